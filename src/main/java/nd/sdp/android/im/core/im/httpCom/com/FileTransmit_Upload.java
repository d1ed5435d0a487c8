/*
 * Uploads a message's file. It checks the message, content type, conversation and entity group
 * type, and fails through the listener at the first one missing. It then picks an upload type and
 * a locally cached session and hands the entity to the content service. The base class's
 * session-refresh callback can later replace that session with one from the server, using the same
 * uploadType. On success the returned url and md5 are written to the file.
 */
package nd.sdp.android.im.core.im.httpCom.com;

import android.text.TextUtils;
import android.util.Log;

import com.nd.contentService.ContentService;
import com.nd.contentService.ContentServiceException;
import com.nd.contentService.ContentServiceUploadEntity;

import nd.sdp.android.im.contact.group.GroupSession;
import nd.sdp.android.im.contact.group.groupFile.GroupFileSession;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.httpCom.SessionProvider;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 上传IM文件
 */
public class FileTransmit_Upload extends AbstractTransmit {
	@Override
	public void doRequest(SDPFileImpl sdpFile) throws ContentServiceException {
		// As with download, file is still unset, so this failure reaches no file.
		if (null == sdpFile) {
			transmitListener.onFail("upload fail", "null sdp file", 0);
			return;
		}
		file = sdpFile;
		message = sdpFile.getMessage();

		if (null == message) {
			transmitListener.onFail(file.getPath(),
					"the file doesn't attach to any message", 0);
			return;
		}

		String sType = message.getContentType();
		if (null == sType) {
			transmitListener.onFail(file.getPath(), "unknown ims file type", 0);
			return;
		}
		ContentType type = ContentType.getTypeByString(sType);
		if (null == type) {
			transmitListener.onFail(file.getPath(),
					"unknown ims file type:" + sType, 0);
			return;
		}
		final ContentServiceUploadEntity entity = new ContentServiceUploadEntity();

		IConversation conversation = _IMManager.instance
				.getConversation(message.getConversationId());
		if (null == conversation) {
			transmitListener.onFail(file.getPath(), "can't find conversation:"
					+ message.getConversationId(), 0);
			return;
		}
		EntityGroupType entityGroupType = conversation.getEntityGroupType();
		if (null == entityGroupType) {
			transmitListener.onFail(file.getPath(),
					"empty entity group type:" + message.getConversationId(), 0);
			return;
		}

		String gid;
		// Only a FILE message in a GROUP conversation uses the group-file session (type 1);
		// everything else, such as an image in a group or a file in any other conversation, uses
		// type 0.
		if (entityGroupType.equals(EntityGroupType.GROUP)
				&& type.equals(ContentType.FILE)) {
			entity.uploadType = 1;
		} else {
			entity.uploadType = 0;
		}
		try {
			entity.file = sdpFile.getTransmitFile();
			if (null == entity.file) {
				transmitListener.onFail(file.getPath(), "upload file is null", 0);
				return;
			}
		} catch (IMException e) {
			e.printStackTrace();
			transmitListener.onFail(file.getPath(), e.getMessage(),
					0);
			return;
		}
		// The group id here comes from the local lookup; the refresh callback asks the server
		// instead.
		gid = getGid(message, true);		
		if(entity.uploadType == 1) {
			GroupFileSession grpSession = SessionProvider.instance
					.getGroupFileSession(gid);
			
			// With no cached session, the entity's session and path are left unset.
			if(null != grpSession){
				entity.session = grpSession.getSession();
				entity.path = grpSession.getPath();
			}
		}else if(entity.uploadType == 0) {
			GroupSession grpSession = SessionProvider.instance
					.getSession(gid);
			
			if(null != grpSession){
				entity.session = grpSession.getSession();
			    entity.path = grpSession.getPath(sdpFile);
			}
		}

		String uploadingFileTempName = file.getName();
		// Falls back to the on-disk file name when the file has no name of its own.
		if(TextUtils.isEmpty(uploadingFileTempName)){
			uploadingFileTempName = entity.file.getName();
		}
		// strip the suffix added to rotated images
		if (uploadingFileTempName
				.endsWith("_rotate")) {
			// replace removes every occurrence, not just the ending; for example
			// "a_rotate_b_rotate" becomes "a_b".
			uploadingFileTempName = uploadingFileTempName.replace(
					"_rotate", "");
		}

		entity.fileName = uploadingFileTempName;
		entity.fileMd5 = sdpFile.getMd5();

		Log.d("xxxxxxHYK", "entity.fileMd5 = " + entity.fileMd5);

		// The base class listeners passed here route progress, success, failure and session
		// refresh back through AbstractTransmit.
		ContentService.instance.doUpload(IMSDKGlobalVariable.getContext(),
				entity, 10240, -1, -1, transmitListener, exceptionListener, true);
	}

	@Override
	protected void processSuccess(String desc, String md5) {
		if (file != null) {
			if (!TextUtils.isEmpty(md5)) {
				file.setMd5(md5);
			}
			// For uploads, the service's desc is kept as the file's url.
			file.setUrl(desc);
			file.onSuccess();
		}

	}
}
