/*
 * Singleton registry and dispatcher for file transfers in progress. transmit records the file in a
 * synchronized Vector, validates the owning message's content type, and asks FileTransmitFactory
 * for a transmitter matching the file's operation type and content type. remove, contains and
 * getFile find entries through SDPFileImpl.equals, so matching is by owning message and URL rather
 * than identity.
 */
package nd.sdp.android.im.core.im.httpCom;

import com.nd.contentService.ContentServiceException;

import java.util.Vector;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.httpCom.com.FileTransmitFactory;
import nd.sdp.android.im.core.im.httpCom.com.IFileTransmit;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;

public enum FileTransmitManager {
	instance;
	private Vector<SDPFileImpl> mTransmittingFile = new Vector<SDPFileImpl>();
	public void transmit(SDPFileImpl file) throws IMException{
        if(file == null){
            throw new IMException(10,"the file is lost while transmitting");
        }
		int opType  = file.getOpType();
        SDPMessageImpl message = file.getMessage();
        // Added before validation, so a failure below leaves the entry in place; SDPFileImpl's
        // callers route the exception to onFail, which removes it.
        this.mTransmittingFile.add(file);
        String contentType = message.getContentType();
        if (contentType == null) {
            throw new IMException(12,
                    "unknow ims file type");
        }
        
        ContentType ct = ContentType.getTypeByString(contentType);
        if(ct == null){
        	throw new IMException(12,
                    "unknow ims file type:" + contentType);
        }
        
        IFileTransmit trans = FileTransmitFactory.instance.getShareFile(opType,
                ct);
        // Content-service failures are rethrown as IMException code 22 with the same message.
        try {
			trans.doRequest(file);
		} catch (ContentServiceException e) {
            e.printStackTrace();
			throw new IMException(22,e.getMessage());
		}
	}
	public void remove(SDPFileImpl file){
		if(file != null){
			this.mTransmittingFile.remove(file);
		}
	}
	public boolean contains(SDPFileImpl file){
		return (file == null ? false:this.mTransmittingFile.contains(file));
	}
	/**
	 * Returns the stored instance equal to the argument, which may be a different object holding
	 * the live transfer state; null if absent.
	 */
	public SDPFileImpl getFile(SDPFileImpl sdpFile){
        SDPFileImpl result = null;
        if(sdpFile != null){
            int index = this.mTransmittingFile.indexOf(sdpFile);
            if(index > -1){
                result = this.mTransmittingFile.get(index);
            }
        }
        return result;
	}
}
