package com.nd.module_im.chatfilelist.presenter;

import android.content.Context;

import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.bean.FileState;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Contract between a chat file list screen and its presenter; the presenter drives loading,
 * upload, download, delete and forwarding, and reports results back through IView.
 */
public interface IChatFileListPresenter
{

    /**
     * 视图用于接收通知的接口
     */
    interface IView
    {
        /**
         * 获取会话
         *
         * @param conversation 会话
         */
        public void onGetConversation(IConversation conversation);

        /**
         * 结束页面
         */
        public void finishView();

        /**
         * 获取文件完成
         *
         * @param fileInfos  文件
         * @param hasNextPage 是否还有下一页
         */
        public void onGetFileInfoComplete(final List<FileInfo> fileInfos, final boolean hasNextPage);

        /**
         * 文件的状态改变
         *
         * @param fileInfo   文件
         * @param state      新的状态
         * @param preState   旧的状态
         */
        public void onFileInfoStateChage(FileInfo fileInfo, FileState state, FileState preState);

        /**
         * 文件的传输进度改变
         *
         * @param fileInfo    文件
         * @param current     当前进度
         * @param total       总进度
         */
        public void onFileInfoTransmitChage(FileInfo fileInfo, long current, long total);

        /**
         * 异常
         */
        public void onException(FileInfo fileInfo, Exception e);

        /**
         * 文件删除完成
         *
         * @param fileInfo  文件
         * @param isSuccess 删除是否成功
         */
        public void onFileDeleteComplete(boolean isSuccess, FileInfo fileInfo);

        /**
         * 清空未完成任务
         */
        public void clearPending();

        /**
         * 显示异步任务
         */
        public void showPending();

        /**
         * 显示异步任务
         *
         * @param resId 显式的文字的资源的id
         */
        public void showPending(int resId);

        /**
         * Shows a short message from a string resource id; the group and one-to-one presenters
         * call this to explain why a delete was refused.
         */
        public void toast(int resId);

        /**
         * Same as toast(int) but with literal text, for messages not held in resources.
         */
        public void toast(String string);
    }

    /**
     * 上传文件
     *
     * @param binary 二进制文件
     */
    void upload(String binary);

    /**
     * 获取会话信息
     *
     * @param contactType Constant.ContactType
     * @param contactId   群或者联系人Id
     */
    void getConversationId(int contactType, long contactId);

    /**
     * 文件上传
     *
     * @param fileInfo 文件信息
     */
    void upload(FileInfo fileInfo);

    /**
     * 转发文件
     *
     * @param fileInfo 文件信息
     */
    void forwardFile(FileInfo fileInfo);


    /**
     * 根据文件ID快速上传，即文件服务器上有md5重复的文件，可直接上传成功
     *
     * @param md5   文件的md5
     * @param fsId  文件服务器上的fsId
     * @param name  指定上传到服务器上的文件名字
     */
    void quickUpload(String md5, String fsId, String name);

    /**
     * 保存文件到网盘
     *
     * @param fileInfo 文件信息
     */
    void saveToNetDisk(final FileInfo fileInfo);

    /**
     * 删除文件
     *
     * @param fileInfo 文件信息
     */
    void deleteFile(final FileInfo fileInfo);

    /**
     * 获取下一页的文件
     */
    void getNextFileInfo();

    /**
     * 获取第一页的文件
     */
    void getFirstFileInfo();

    /**
     * 暂停任务
     *
     * @param fileInfo 文件信息
     */
    boolean pause(FileInfo fileInfo);

    /**
     * 恢复任务
     *
     * @param fileInfo 文件信息
     */
    boolean resume(FileInfo fileInfo);

    /**
     * 下载文件
     *
     * @param fileInfo 文件信息
     */
    public boolean downloadFile(final FileInfo fileInfo);

    /**
     * 在Activity的OnCreate中被调用
     *
     * @param contactType Constant.ContactType
     * @param contactId   群或者联系人Id
     * @param uriRaw      uri字符串
     */
    void onActivityCreate(int contactType, long contactId, String uriRaw);

    /**
     * 在Activity的OnDestroy中被调用
     */
    void onActivityDestroy();

    /**
     * 文件选中
     *
     * @param context  上下文
     * @param fileInfo 文件信
     * @return 是否选文件成功
     */
    public boolean onFileSelected(Context context, FileInfo fileInfo);
}
