/*
 * Runs one file transfer for a message. A subclass's doRequest sets file and message, then passes
 * the two listeners below to the content service, and the service's callbacks come back here. On
 * success the full byte count is recorded and the subclass's processSuccess takes over. Progress
 * reports are thinned out before they reach the file, and failures and exceptions go to
 * file.onFail. When the service asks for a session refresh, a fresh session is fetched from the
 * server for the group id resolved through the message's conversation.
 */
package nd.sdp.android.im.core.im.httpCom.com;

import android.util.Log;

import com.nd.contentService.ContentServiceExceptionListener;
import com.nd.contentService.ContentServiceTransmitListener;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.group.GroupSession;
import nd.sdp.android.im.contact.group.groupFile.GroupFileSession;
import nd.sdp.android.im.core.entityGroup.EntityGroupManager;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.httpCom.SessionProvider;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

public abstract class AbstractTransmit implements IFileTransmit {

	/**
	 * The file being transferred, set by the subclass's doRequest before any service call; the
	 * null checks below cover callbacks fired before it is set.
	 */
	protected SDPFileImpl file;
	protected SDPMessageImpl message;

	protected ContentServiceExceptionListener exceptionListener = new ContentServiceExceptionListener() {
		@Override
		public void onException(String src, String desc, boolean flag,
				Exception e) {
			if(file != null){
				file.onFail(e);
			}
		}
	};

	protected ContentServiceTransmitListener transmitListener = new ContentServiceTransmitListener() {
		@Override
		public void onSuccess(String src, String desc, String md5) {
			if (file != null) {
				// Marks the transfer as complete by setting the transmitted bytes to the full
				// size; when the size is zero or negative the earlier count is left as it is.
				long len = file.getFilesize();
				if (len > 0) {
					file.setTransmitBytes(len);
				}
			}
			processSuccess(desc, md5);

		}

		@Override
		public void onProgressed(String src, long len, long max) {
			processProgress(len, max);
		}

		@Override
		public void onFail(String src, String desc, int errorCode) {
			if(file != null){
				file.onFail(new Exception(desc));
			}
		}

		@Override
		public void onRefreshSession(ContentServiceUploadEntity entity)
				throws ResourceException {
			if(null == entity){
				return;
			}
			SDPMessageImpl message = file.getMessage();
			if(null == message){
				return;
			}			
			// uploadType 0 refreshes a plain group session whose path depends on the file, and 1
			// refreshes a group-file session; any other value, or a null session from the server,
			// leaves the entity unchanged.
			if (entity.uploadType == 0) {				
				GroupSession session = SessionProvider.instance.getSessionFromServer(getGid(message, false));
                 if(null != session){
                 	entity.session = session.getSession();
                 	entity.path = session.getPath(file);
                 }
			} else if(entity.uploadType == 1) {
				GroupFileSession session = SessionProvider.instance.getGroupFileSessionFromServer(getGid(message, false));
				if(null != session){
					entity.session = session.getSession();
				    entity.path = session.getPath();   
                }             
			}
		}

		@Override
		public boolean isCancelled(String src) {
			// Reports the file's force-stop flag, so the service can stop a transfer in mid-run.
			return file.isForceStop();
		}
	};

	/**
	 * Receives the service's desc and md5 once a transfer succeeds; each subclass decides what
	 * desc means for the file.
	 */
	protected abstract void processSuccess(String desc, String md5);

	/**
	 * The denominator is the file size, or the service's max when the size is unknown. Example:
	 * size 1000 and stored progress 0.3 give now 30; len 450 gives 45, a gap of 15 over 10, so it
	 * is applied; len 350 gives a gap of 5 and is skipped, unless no bytes have been recorded yet.
	 */
	protected void processProgress(long len, long max){
		if (file != null) {
			double now = file.getTransmitProgress() * 100;
			double max2 = file.getFilesize();
			if (max2 <= 0 && max > 0) {
				max2 = max;
			}
			if (max2 <= 0) {
				return;
			}
			final double newLen = (len / max2) * 100;
			if (newLen - now > 10 || file.getTransmitBytes() == 0) {
				Log.e("HYK", "newProgress - curProgress = " + (newLen - now));
				// Stores the service's max, not max2, as the file size.
				file.setFilesize(max);
				file.setTransmitBytes(len);
				file.onProgress();
			}
		}
	}
	
	/**
	 * Returns an empty string when the message or its conversation is missing; isLocal chooses a
	 * local lookup or a server lookup by entity group type and conversation id.
	 */
	protected String getGid(SDPMessageImpl message, boolean isLocal){
		String gid = "";
		if(null == message){
			return gid;
		}
		IConversation conversation = ConversationManager.instance.getConversation(message.getConversationId());
        if(conversation == null){
			return gid;
		}        
		EntityGroupType entityGroupType = conversation.getEntityGroupType();
	    if (isLocal) {
			gid = EntityGroupManager.getEntityGroupIdFromLocal(entityGroupType, message.getConversationId());
		} else {
			gid = EntityGroupManager.getEntityGroupIdFromServer(entityGroupType, message.getConversationId());
		}
		return gid;
	}
	@Override
	public String getShareFileUrl(String fileOwnerId, String conversationId,
                                  ContentType messageContentType) {
		// Both subclasses inherit this, so neither provides a share url.
		return null;
	}

}
