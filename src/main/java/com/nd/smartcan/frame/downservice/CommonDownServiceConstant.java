/*
 * Intent extra keys that a start intent carries, the three order codes, the extras on every status
 * broadcast, and the set of download states, shared by the service and its callers.
 */
package com.nd.smartcan.frame.downservice;

/**
 * 下载服务的状态与意图参数
 */
public final class CommonDownServiceConstant {

    /** 下载地址 */
    public static final String KEY_REMOTE_DOWN_URL = "key_remote_down_url";
    /** 保存路径 */
    public static final String KEY_REMOTE_DOWN_FILE_PATH = "key_remote_down_file_path";
    /** 任务标识（广播的 action） */
    public static final String KEY_DOWN_ORDER_TASK_ID = "key_down_order_task_id";
    /** 非 wifi 网络下是否下载 */
    public static final String KEY_IS_DOWN_IN_NOT_WIFI = "key_is_down_in_not_wifi";
    /** 指令 */
    public static final String KEY_DOWN_ORDER_CODE = "key_down_order_code";
    /** 进度广播的最小间隔（毫秒） */
    public static final String KEY_BROADCAST_TIME = "key_broadcast_time";
    /** 指令：开始（或继续）下载 */
    public static final String VALUE_ORDER_CODE_STATUS_CREATE = "value_order_code_status_create";
    /** 指令：暂停 */
    public static final String VALUE_ORDER_CODE_STATUS_PAUSE = "value_order_code_status_pause";
    /** 指令：停止并删除临时文件 */
    public static final String VALUE_ORDER_CODE_STATUS_STOP = "value_order_code_status_stop";
    /** 广播：状态 */
    public static final String BROADCAST_DOWNLOAD_STATUS = "broadcast_download_status";
    /** 广播：已下载字节数 */
    public static final String BROADCAST_LONG_PROGRESS = "broadcast_long_progress";
    /** 广播：总字节数 */
    public static final String BROADCAST_LONG_TOTAL = "broadcast_long_total";

    /**
     * The class holds only constants and cannot be instantiated.
     */
    private CommonDownServiceConstant() {
    }

    /**
     * 下载状态
     */
    public enum DOWNLOAD_STATUS {
        /**
         * Each status goes into the broadcast as a Serializable enum extra, so a receiver reads it
         * with getSerializableExtra and compares it with these values. BEGIN_FAIL means the run
         * failed before any progress broadcast; FAIL means it failed after one.
         */
        BEGIN, BEGIN_FAIL, DOWNLOADING, FINISH, FAIL, AUTO_PAUSE, MANUAL_PAUSE, STOP
    }
}
