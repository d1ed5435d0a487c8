/*
 * Represents a file attached to an IM message and drives its upload or download. upload() and
 * download() record the operation type and hand the file to FileTransmitManager, which keeps it in
 * its in-progress list. The transfer layer then reports back through onProgress, onSuccess or
 * onFail, which set the status and, for an upload or download, remove the file from that list and
 * notify MessageDispatcher. After a successful upload, onSuccess sends the owning message through
 * its conversation. The owning message, set with setMessage, must be present before local paths
 * can be resolved, because getTransmitFile and getDownloadFile derive the location from it.
 */
package nd.sdp.android.im.core.im.fileImpl;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.httpCom.FileTransmitManager;
import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.fileDb.fileDao.DownloadFileDao;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.FileTransmitStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.file.ISDPFile;

/**
 * <PRE>
 * Implement ISDPFile
 *
 * </PRE>
 *
 */
public class SDPFileImpl implements ISDPFile{
    /**
     * Prefix stripped by getMimeType, so "application/pdf" is reported as "pdf".
     */
    private static final String APPLICATION_PRE = "application/";

    private String mName;
    protected String mUrl;
    /**
     * Starts empty rather than null, and getMd5 also maps null to "", so callers of getMd5 never
     * receive null.
     */
    private String mMd5 = "";
    /**
     * Local path; while null, getPath fills it lazily from getTransmitFile.
     */
    private String mPath;
    private long mFilesize;
    /**
     * Cached ratio, recomputed on every getTransmitProgress call.
     */
    private double mTransmitProgress = 0;
    private String mMimeType;
    /**
     * Bytes moved so far; divided by mFilesize to give the progress ratio.
     */
    private long mTransmitBytes;
    /**
     * Null until setStatus or one of the transfer callbacks assigns it.
     */
    private FileTransmitStatus mStatus;
    // 0: upload, 1: download, -1: none
    private int mOpType = -1;
    /**
     * Last failure passed to onFail; upload clears it before each attempt, download does not.
     */
    private Exception mErrorMsg;

    /**
     * Owning message, used for path resolution, equality and dispatching status changes.
     */
    SDPMessageImpl fileOwner;
    /**
     * Set by forceStop(); once true, the callbacks still update status and list membership but
     * skip sending, marking the message failed and dispatching.
     */
    boolean forceStop = false;
    public SDPFileImpl() {
    }

    public SDPMessageImpl getMessage(){
        return fileOwner;
    }

    public void setMessage(SDPMessageImpl message){
        fileOwner = message;
    }


    /**
     * 获取name
     */
    @Override
    public String getName() {
        // A null name yields "" with no extension added.
        if (mName == null) {
            return "";

        }
        // For "folder/xml" messages the extension is appended even when the name already has a
        // dot, e.g. "docs" with mime "application/zip" gives "docs.zip".
        if (fileOwner != null && "folder/xml".equals(fileOwner.getContentType())) {
            return mName + "." + this.getMimeType();
        }
        // Names without a dot get the simplified mime type as extension, e.g. "report" with
        // "application/pdf" gives "report.pdf".
        if (mName.indexOf(".") < 0) {
            return mName + "." + this.getMimeType();
        }
        return mName;

    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * 获取url
     */
    @Override
    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * 获取md5
     */
    @Override
    public String getMd5() {
        return mMd5 == null ? "" : mMd5;
    }

    public void setMd5(String mMd5) {
        this.mMd5 = mMd5;
    }

    /**
     * 获取path
     */
    @Override
    public String getPath() {

        // Resolved once and cached; resolution errors (no owning message, no URL, unknown content
        // type) are printed and leave the result null, so a later call tries again.
        if (mPath == null) {
            try {
                File file = getTransmitFile();
                if (file != null) {
                    mPath = file.getAbsolutePath();
                }
            } catch (IMException e) {
                e.printStackTrace();
            }
        }
        return mPath;
    }

    public void setPath(String mLocalPath) {
        this.mPath = mLocalPath;
    }

    /**
     * 获取mimeType
     */
    @Override
    public String getMimeType() {
        // Only types with the "application/" prefix are shortened; "image/png" is returned
        // unchanged.
        if (mMimeType != null && mMimeType.startsWith(APPLICATION_PRE)) {
            return mMimeType.replace(APPLICATION_PRE, "");
        }
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        this.mMimeType = mimeType;
    }

    /**
     * 获取fileSize
     */
    @Override
    public long getFilesize() {
        return mFilesize;
    }

    public void setFilesize(long size) {
        mFilesize = size;
    }

    public void setTransmitBytes(long size) {
        this.mTransmitBytes = size;
    }

    /**
     * 获取传输大小。即传输的数据大小。
     */
    @Override
    public long getTransmitBytes() {
        return mTransmitBytes;
    }

    /**
     * 获取传输的状态
     */
    @Override
    public FileTransmitStatus getStatus() {

        return mStatus;
    }


    public void setStatus(FileTransmitStatus status) {
        this.mStatus = status;
    }

    /**
     * 获取传输进度
     */
    @Override
    public double getTransmitProgress() {
        // A zero size returns 0 instead of dividing by it; otherwise e.g. 512 of 2048 bytes gives
        // 0.25.
        if (mFilesize == 0) {
            return 0;
        }
        this.mTransmitProgress = (double)mTransmitBytes / mFilesize;
        return this.mTransmitProgress;
    }

    /**
     * 异步接口，下载已上传的文件。会把状态抛给Sdk注册的相关回调。
     */
    @Override
    public void download() throws IMException {
        // Does nothing if an equal file (same owning message and URL) is already in transit.
        if (!FileTransmitManager.instance.contains(this)) {
            // A complete local copy is reported as success without any network transfer.
            if (isFileExists()) {
                onSuccess();
                return;
            }
            if (!NetWorkUtils.isNetworkAvaiable(IMSDKGlobalVariable.getContext())) {
                setStatus(FileTransmitStatus.TRANSMIT_FAIL);
                onFail(new IMException(11, "network invalid"));
            }
            // Marks this as a download so FileTransmitManager picks the download transmitter and
            // the callbacks take the download branch.
            this.mOpType = 1;
            try {
                // Validation or transfer errors go to onFail, which also removes the file from the
                // in-progress list.
                FileTransmitManager.instance.transmit(this);
            } catch (IMException e) {
                onFail(e);
            }
        }
    }
    
    /**
     * 判断文件是否存在
     */
    @Override
    public boolean isFileExists() {

    	
    	try {
			File file = getTransmitFile();
			// Counts as present only if the file exists and its length exactly equals the expected
			// size, which must be positive; a partial or zero-size file is treated as missing.
			if(file.exists() && file.length() == mFilesize && mFilesize > 0){
				return true;
			}
		} catch (IMException e) {
			// An unresolvable location, such as no owning message or no URL, means the file is
			// treated as absent.
			e.printStackTrace();
			return false;
		}
    	return false;
    }
    
    public void upload() {
        this.mErrorMsg = null;
        // Operation type 0 selects the upload transmitter and the send branch of the callbacks.
        this.mOpType = 0;
        try {
            FileTransmitManager.instance.transmit(this);
        } catch (IMException e) {
            onFail(e);
        }
    }

    public int getOpType() {
        return this.mOpType;
    }

    public void onSuccess() {
        // Status is set first so listeners notified below see TRANSMIT_SUCCESS.
        this.mStatus = FileTransmitStatus.TRANSMIT_SUCCESS;
        switch (mOpType) {
            // After an upload the owning message is sent unless stopped; with no owning message
            // the method returns before the list removal in case 1.
            case 0:// send
                try {
                    if (!forceStop) {
                        SDPMessageImpl message =  getMessage();
                        if(null == message){
                        	return;
                        }
                        
                        message.setIsForwardMsg(false);
                        // A missing conversation turns the success into a failure via onFail.
                        ConversationImpl imManager = (ConversationImpl) _IMManager.instance.getConversation(message.getConversationId());
                        if(null == imManager){
                            throw new IMException(20, "get conversation fail");
                        }
                        message.setFile(this);
                        // When the path field holds the same string as the md5, it is replaced by
                        // the file name before the message is sent.
                        if(mMd5 != null && mMd5.equals(mPath)){
                            this.mPath = this.mName;
                        }
                        imManager.doSend(message);
                    }
                } catch (IMException e) {
                    e.printStackTrace();
                    onFail(e);
                    // onFail has already removed the file and dispatched, so returning avoids
                    // doing it twice.
                    return;
                }
            // Upload success falls through to here, so both operations drop the file from the
            // manager's list; with mOpType -1 neither case runs and only the status changes.
            case 1:
                FileTransmitManager.instance.remove(this);
                if (!forceStop) {
                    MessageDispatcher.instance.onMessageTransmitStatusChanged(getMessage(), this);
                } else {
                    LogUtils.d(IMSDKConst.LOG_TAG + " file transmit is force stop on success");
                }

                break;
        }

    }

    public void onFail(Exception e) {
        this.mErrorMsg = e;
        this.mStatus = FileTransmitStatus.TRANSMIT_FAIL;
        // Same fall-through as onSuccess: an upload also marks the owning message SEND_FAIL before
        // the shared removal and dispatch.
        switch (mOpType) {
            case 0:// send
                if (!forceStop) {
                    getMessage().setStatus(MessageStatus.SEND_FAIL);
                }
            case 1:
                FileTransmitManager.instance.remove(this);
                if (!forceStop) {
                    MessageDispatcher.instance.onMessageTransmitStatusChanged(getMessage(), this);
                } else {
                    LogUtils.d(IMSDKConst.LOG_TAG + " file transmit is force stop on fail");
                }
                break;
        }
    }

    public void onProgress() {
        // Dispatches on every call, regardless of forceStop.
        this.mStatus = FileTransmitStatus.TRANSMITTING;
        MessageDispatcher.instance.onMessageTransmitStatusChanged(getMessage(), this);
    }
    
    @Override
    public File getTransmitFile() throws IMException{
        SDPMessageImpl message = getMessage();
     	// Requires an owning message, since the download location is derived from it.
     	if(message == null){
     		throw new IMException(9,"the file doesn't attach to any message");
     	}
     	
     	File file = null;
     	// An explicitly set path wins; otherwise the location comes from the download record or
     	// the URL.
     	if(TextUtils.isEmpty(this.mPath)){
    		file = getDownloadFile(message);
    	}else{
    		if(this.mPath.equals(this.mMd5)){
    		}
    		file = new File(mPath);
    	}
     	return file;
    }
    public File getDownloadFile(SDPMessageImpl message) throws IMException{
        if(message == null){
            throw new IMException(9,"message is lost");
        }
        if(TextUtils.isEmpty(this.mUrl)){
            throw new IMException(13,"file url not set correctly");
        }
        File file = null;
        DownloadFileDao dlf = new DownloadFileDao();
        // Looks up a recorded download path keyed by local message id concatenated with the URL,
        // e.g. id "42" and URL "abc" give key "42abc".
        String path = dlf.queryFilepath(message.getLocalMsgID() + this.mUrl);
        if(path != null){
            file = new File(path);
        }else{
            message.getConversationId();
            String contentType = message.getContentType();
            if ( contentType == null) {
            	throw new IMException(12,
                        "unknow ims file type");
            }
            
            ContentType ct = ContentType.getTypeByString(contentType);
            if(ct == null){
            	throw new IMException(12,
                        "unknow ims file type:" + contentType);
            }
            
            // Without a record, the name is URL + "_" + raw name (without getName's extension) in
            // the directory for the message's content type; other content types throw code 12.
            switch (ct) {
                case AUDIO:
                    file = FilePathManager.getAudioCacheFile(IMSDKGlobalVariable.getContext(),
                            this.mUrl + "_" + mName, false);
                    break;
                case VIDEO:
                    file = FilePathManager.getVideoFile(IMSDKGlobalVariable.getContext(),
                            this.mUrl + "_" + mName, false);
                    break;
                case PICTURE:
                    file = FilePathManager.getImageFile(IMSDKGlobalVariable.getContext(), this.mUrl + "_" + mName,false);
                    break;
                case FILE:
                    file = FilePathManager.getDownloadFile(IMSDKGlobalVariable.getContext(), this.mUrl + "_" + mName, false);

                    break;
                default:
                    throw new IMException(12,
                            "unknow ims file type");
            }

        }
        return file;
    }

    @Override
    public boolean equals(Object o){
        // Equal only when both files have owning messages that are equal and URLs that are both
        // null or equal; FileTransmitManager's lookups rely on this.
        if(o == null || !(o instanceof SDPFileImpl)){
            return false;
        }
        if(this.fileOwner == null){
            return false;
        }
        SDPFileImpl sdpFile = (SDPFileImpl)o;
        if(sdpFile.fileOwner == null){
            return false;
        }

        return this.fileOwner.equals(sdpFile.fileOwner)
                && ((mUrl == null && sdpFile.mUrl == null) || (sdpFile.mUrl != null && mUrl!= null && mUrl.equals(sdpFile.mUrl)));
    }

    @Override
    public int hashCode(){
        // Hash comes from the URL, else the path, else the identity hash.
        if(null != mUrl){
            return mUrl.hashCode();
        }else if(null != this.mPath){
            return mPath.hashCode();
        }else{
            return super.hashCode();
        }
    }

    @Override
    public Exception getErrorMsg() {
        return this.mErrorMsg;
    }
    
    @Override
    public void deleteLocalFile() {
    	try {
			// Deletes the location derived from the download record or URL, not an explicitly set
			// mPath; errors are printed and ignored.
			File file = getDownloadFile(getMessage());
			if(file != null && file.exists()){
				file.delete();
			}
		} catch (IMException e) {
			e.printStackTrace();
		}
    }
    public void forceStop(){
        this.forceStop = true;
    }
    public boolean isForceStop(){
        return this.forceStop;
    }
    @Override
    public MapScriptable getCollectionContent(MapScriptable content){

        if(content == null){
            return null;
        }
        // Identifies the file by one source in priority order: md5, then an existing local path,
        // then the URL as "dentryId"; with none of these it logs and returns null.
        if(!TextUtils.isEmpty(mMd5)){
            content.put("md5",mMd5);
        }else if(!TextUtils.isEmpty(mPath) && new File(mPath).exists()){
            content.put("local_path",mPath);
        }else{
            if(TextUtils.isEmpty(mUrl)){
                Logger.e("SDPFile","get file collection content fail, file data is empty");
                return null;
            }
            content.put("dentryId",mUrl);
        }
        content.put("filename",mName);
        // Puts the raw mime type, not the shortened form from getMimeType.
        content.put("mime", mMimeType);
        content.put("size", mFilesize);
        return content;
    }
}
