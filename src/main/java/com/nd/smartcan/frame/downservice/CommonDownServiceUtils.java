/*
 * Builds a task id that depends only on the download URL and the save path.
 */
package com.nd.smartcan.frame.downservice;

import com.nd.smartcan.commons.util.language.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * 下载服务工具
 */
public final class CommonDownServiceUtils {

    private CommonDownServiceUtils() {
    }

    /**
     * @return 由下载地址和保存路径确定的任务标识
     */
    public static String generateTaskId(String url, String localFile) {
        try {
            // The same url and file always give the same id, so two callers that start the same
            // download address one task; the || separator joins the two parts before the digest.
            return "downtask_" + StringUtils.getMD5((url + "||" + localFile).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this hashCode branch is not
            // expected to run.
            return "downtask_" + (url + "||" + localFile).hashCode();
        }
    }
}
