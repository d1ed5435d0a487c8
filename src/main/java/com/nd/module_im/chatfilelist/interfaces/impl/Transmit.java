/*
 * Runs and tracks file transfers for chat contacts: each download or upload request builds or
 * reuses a TransmitDentry record, wraps it in a transmitter of the matching kind, registers this
 * class as its listener, starts it and keeps it in mTransmiters. Transmitters report back through
 * the TransmitListener callbacks, which save the record through TransmitDbOperator and then pass
 * the event to every registered ITransmitObserver. Type 0 records are paired with
 * DownloadTransmiter, type 1 with UploadTransmiter and type 2 with UploadTransmiterWithoutMessage.
 * onLogin initialises the transfer database and onLogout stops every transfer before closing it.
 */
package com.nd.module_im.chatfilelist.interfaces.impl;

import android.text.TextUtils;

import com.nd.android.sdp.dm.utils.MD5Utils;
import com.nd.module_im.chatfilelist.bean.FileDentry;
import com.nd.module_im.chatfilelist.bean.TransmitDentry;
import com.nd.module_im.chatfilelist.db.TransmitDbOperator;
import com.nd.module_im.chatfilelist.interfaces.ITransmit;
import com.nd.module_im.chatfilelist.interfaces.ITransmitObserver;
import com.nd.module_im.chatfilelist.model.ITransmiter;
import com.nd.module_im.chatfilelist.model.impl.DownloadTransmiter;
import com.nd.module_im.chatfilelist.model.impl.UploadTransmiter;
import com.nd.module_im.chatfilelist.model.impl.UploadTransmiterWithoutMessage;
import com.nd.module_im.chatfilelist.utils.FileInfoUtil;

import java.io.File;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

public class Transmit implements ITransmit, ITransmiter.TransmitListener{

	/**
	 * Created lazily by getInstance; the null check is repeated inside the class lock so two
	 * threads racing on the first call still create one instance.
	 */
	private static Transmit instance = null;
	
	public static Transmit getInstance() {
		if (instance == null) {
			synchronized (Transmit.class) {
				if (instance == null) {
					instance = new Transmit();
				}
			}
		}
		return instance;
	}
	
	private Transmit() {
	}
	
	@Override
	public void onLogin() {
		TransmitDbOperator.getInstance().initDb();
	}
	
	@Override
	public void onLogout() {
		// quit runs first so every transmitter is detached and closed before the database it
		// reports into is closed.
		quit();
		TransmitDbOperator.getInstance().close();
	}

	/**
	 * Observers receiving every transmitter callback; Vector.add keeps duplicates, so an observer
	 * added twice gets each event twice and needs two removeTransmitObserver calls.
	 */
	private Vector<ITransmitObserver> mTransmitObservers = new Vector<ITransmitObserver>();
	/**
	 * Transmitters currently owned by this class; each is found by its TransmitDentry and is
	 * detached, closed and removed when its transfer ends, is deleted, is finished or is replaced.
	 */
	private Vector<ITransmiter> mTransmiters = new Vector<ITransmiter>();
	
	@Override
	public void quit(){
		// Observers are dropped first, and each listener is cleared before close, so nothing a
		// transmitter reports while shutting down is saved or forwarded.
		mTransmitObservers.clear();
		for(ITransmiter transmiter: mTransmiters){
			transmiter.setTransmitListener(null);
			transmiter.close();
		}
		mTransmiters.clear();
	}
	
	@Override
	public List<TransmitDentry> getTransmitList(int conType, long conId){
		return TransmitDbOperator.getInstance().getTransmitingList( conType, conId);
	}
	
	@Override
	public void addTransmitObserver(ITransmitObserver observer) {
		mTransmitObservers.add(observer);
	}

	@Override
	public void removeTransmitObserver(ITransmitObserver observer) {
		mTransmitObservers.remove(observer);
	}
	
	@Override
	public boolean isAddedObserver(ITransmitObserver pObserver) {
		// A null observer is reported as not added instead of being searched for.
		return pObserver != null && mTransmitObservers.contains(pObserver);
	}
	
	@Override
	public TransmitDentry download(FileDentry dentry, String localPath, String md5, int conType, long conId) {
		File file = new File(localPath);
		// File.deleteOnExit only schedules removal of this path for when the JVM terminates;
		// nothing is deleted at this point.
		file.deleteOnExit();
		
		TransmitDentry.TransmitDentryBuilder transmitDentryBuilder = new TransmitDentry.TransmitDentryBuilder();
		transmitDentryBuilder.setDentryId(dentry.getDentryId());
		transmitDentryBuilder.setLocalPath(localPath);
		transmitDentryBuilder.setRemotePath(dentry.getPath());
		// Type 0 marks a download record, and state 0 is the state every new transfer starts in,
		// the one finishTransmit and resumeTransmit test for.
		transmitDentryBuilder.setType(0);
		transmitDentryBuilder.setState(0);
		transmitDentryBuilder.setSize(dentry.getSize());
		transmitDentryBuilder.setContactType( conType );
		transmitDentryBuilder.setContactId( conId );
		transmitDentryBuilder.setMd5( md5 );
		
		TransmitDentry transmitDentry = transmitDentryBuilder.builder();
		
		// Any transmitter already tracking an equal record is detached and closed first, so
		// repeating a download replaces the old task instead of running beside it.
		removeTransmiter(transmitDentry);
		
		// Saved before the transmitter starts, so the record already exists when the first state
		// or progress callback updates it.
		TransmitDbOperator.getInstance().updateOrSave( transmitDentry);

		ITransmiter transmiter = new DownloadTransmiter(transmitDentry, conType, conId, md5);
		transmiter.setTransmitListener(this);
		transmiter.start();
		mTransmiters.add(transmiter);
		return transmitDentry;
	}
	
	@Override
	public TransmitDentry download(TransmitDentry dentry, int pConType, long pConId, String md5) {
		File file = new File(dentry.getLocalPath());
		file.deleteOnExit();
		
		// Resetting the record to state 0 lets an existing record run again; its local path, size
		// and remote path are kept as they are.
		dentry.setState(0);
		
		removeTransmiter(dentry);
		
		TransmitDbOperator.getInstance().updateOrSave( dentry);

		ITransmiter transmiter = new DownloadTransmiter(dentry, pConType, pConId, md5);
		transmiter.setTransmitListener(this);
		transmiter.start();
		mTransmiters.add(transmiter);
		return dentry;
	}

	@Override
	public TransmitDentry upload(String localPath, int conType, long conId, String conversationId) {
		TransmitDentry transmitDentry;
		File newfile = new File(localPath);
		// A missing local file yields null and starts nothing.
		if (!newfile.exists()) {
            transmitDentry = null;
        }else{
			TransmitDentry.TransmitDentryBuilder transmitDentryBuilder = new TransmitDentry.TransmitDentryBuilder();
			transmitDentryBuilder.setLocalPath(localPath);
			UUID rndDentryId = UUID.randomUUID();
			transmitDentryBuilder.setDentryId(rndDentryId);
			transmitDentryBuilder.setType(1);
			transmitDentryBuilder.setState(0);
			transmitDentryBuilder.setSize(newfile.length());
			transmitDentryBuilder.setContactType(conType);
			transmitDentryBuilder.setContactId(conId);

			// If hashing throws, the record keeps an empty md5 and the upload still starts.
			String md5= "";

			try {
				md5 = MD5Utils.getFileMd5(localPath);
			} catch (Exception e) {
				e.printStackTrace();
			}

			transmitDentryBuilder.setMd5( md5);
			transmitDentry = transmitDentryBuilder.builder();

			// The record is not saved here; the first onTransmitStateChage or onTransmitProgress
			// callback writes it to the database.
			ITransmiter transmiter = new UploadTransmiter(transmitDentry,conType, conId, conversationId);
			transmiter.setTransmitListener(this);
			transmiter.start();
			mTransmiters.add(transmiter);
		}
		return transmitDentry;
	}

	@Override
	public boolean reUpload(TransmitDentry transmitDentry, String conversationId) {
		boolean re = false;

		String localPath = transmitDentry.getLocalPath();
		File newfile = new File(localPath);
		// Only a type 1 record in state 3 with a dentry id and a local file that still exists is
		// restarted; for example, a type 2 record returns false here and goes through
		// reUploadWithoutMsg instead.
		if (newfile.exists() && transmitDentry.getType() == 1
				&& transmitDentry.getDentryId() != null
				&& transmitDentry.getState() == 3) {


			String md5 =  transmitDentry.getMd5();
			// The md5 is computed only when the stored one is null or empty, and is written back
			// onto the record.
			if(TextUtils.isEmpty( md5 )){
				try {
					md5 = MD5Utils.getFileMd5(localPath);
					transmitDentry.setMd5( md5);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Contact type and id come from the record itself, not from the caller.
			ITransmiter transmiter = new UploadTransmiter(transmitDentry,transmitDentry.getContactType(), transmitDentry.getContactId(),conversationId);
			transmiter.setTransmitListener(this);
			transmiter.start();
			mTransmiters.add(transmiter);

			re = true;
		}

		return re;
	}

	@Override
	public TransmitDentry uploadWithoutMsg(String localPath, int conType, long conId, String conversationId) {
		TransmitDentry transmitDentry;
		File newfile = new File(localPath);
		if (!newfile.exists()) {
			transmitDentry = null;
		}else{
			TransmitDentry.TransmitDentryBuilder transmitDentryBuilder = new TransmitDentry.TransmitDentryBuilder();
			transmitDentryBuilder.setLocalPath(localPath);
			UUID rndDentryId = UUID.randomUUID();
			transmitDentryBuilder.setDentryId(rndDentryId);
			// Type 2 pairs with UploadTransmiterWithoutMessage, the upload that the interface
			// documents as sending no chat message.
			transmitDentryBuilder.setType(2);
			transmitDentryBuilder.setState(0);
			transmitDentryBuilder.setSize(newfile.length());
			transmitDentryBuilder.setContactType(conType);
			transmitDentryBuilder.setContactId(conId);

			String md5= "";

			try {
				md5 = MD5Utils.getFileMd5(localPath);
			} catch (Exception e) {
				e.printStackTrace();
			}

			transmitDentryBuilder.setMd5( md5);
			transmitDentry = transmitDentryBuilder.builder();

			ITransmiter transmiter = new UploadTransmiterWithoutMessage(transmitDentry,conType, conId);
			transmiter.setTransmitListener(this);
			transmiter.start();
			mTransmiters.add(transmiter);
		}
		return transmitDentry;
	}

	@Override
	public TransmitDentry quickUploadWithoutMsg(String name, String dentryId, String md5, int conType, long conId, String conversationId) {
		TransmitDentry.TransmitDentryBuilder transmitDentryBuilder = new TransmitDentry.TransmitDentryBuilder();
		// 获得聊天里面的文件的路径
		String perChatLocalPath = FileInfoUtil.getPersonChatLocalPath( name);
		transmitDentryBuilder.setLocalPath(perChatLocalPath);
		UUID rndDentryId = UUID.randomUUID();
		transmitDentryBuilder.setDentryId(rndDentryId);
		transmitDentryBuilder.setType(2);
		transmitDentryBuilder.setState(0);
		// No local file is read here, so the size is 0 and the md5 is the one the caller supplies;
		// the local path is derived from the file name.
		transmitDentryBuilder.setSize(0L);
		transmitDentryBuilder.setContactType(conType);
		transmitDentryBuilder.setContactId(conId);
		transmitDentryBuilder.setMd5( md5);

		TransmitDentry transmitDentry = transmitDentryBuilder.builder();

		ITransmiter transmiter = new UploadTransmiterWithoutMessage(transmitDentry,conType, conId);
		transmiter.setTransmitListener(this);
		transmiter.start();
		mTransmiters.add(transmiter);

		return transmitDentry;
	}

	@Override
	public boolean reUploadWithoutMsg(TransmitDentry transmitDentry, String conversationId) {
		boolean re = false;

		String localPath = transmitDentry.getLocalPath();
		File newfile = new File(localPath);
		// Same conditions as reUpload, but for type 2 records.
		if (newfile.exists() && transmitDentry.getType() == 2
				&& transmitDentry.getDentryId() != null
				&& transmitDentry.getState() == 3) {


			String md5 =  transmitDentry.getMd5();
			if(TextUtils.isEmpty( md5 )){
				try {
					md5 = MD5Utils.getFileMd5(localPath);
					transmitDentry.setMd5( md5);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			ITransmiter transmiter = new UploadTransmiterWithoutMessage(transmitDentry,transmitDentry.getContactType(), transmitDentry.getContactId());
			transmiter.setTransmitListener(this);
			transmiter.start();
			mTransmiters.add(transmiter);

			re = true;
		}

		return re;
	}

	@Override
	public TransmitDentry getTransmitDentry(String dentryId) {

		TransmitDentry transmitDentry = TransmitDbOperator.getInstance().getTransmitDentry(dentryId);
		return transmitDentry;
	}

	@Override
	public boolean deleteTransmit(TransmitDentry transmitDentry) {
		// A null record returns false; otherwise the database row is deleted by transmit id and
		// true is returned whether or not a live transmitter was found.
		if (transmitDentry == null){
			return false;
		}

		ITransmiter ITransmiter = getITransmiter(transmitDentry);
		if (ITransmiter != null) {
			ITransmiter.setTransmitListener(null);
			ITransmiter.close();
			mTransmiters.remove(ITransmiter);
		}

		TransmitDbOperator.getInstance().delete(transmitDentry.getTransmitId());
		return true;
	}
	
	@Override
	public boolean pauseTransmit(TransmitDentry transmitDentry) {
		boolean re = false;
		
		// Only downloads (type 0) can be paused: state 1 counts as success without touching any
		// transmitter, and a download with no live transmitter returns false.
		if(transmitDentry != null && transmitDentry.getType() == 0){
			if(transmitDentry.getState() == 1){
				re = true;
			}else{
				ITransmiter transmiter = getITransmiter(transmitDentry);
				if(transmiter != null){
					transmiter.pause();
					re = true;
				}
			}
		}
		return re;
	}
	
	@Override
	public boolean resumeTransmit(TransmitDentry transmitDentry, int pConType, long pConId) {
		boolean re = false;
		if(transmitDentry != null && transmitDentry.getType() == 0){
			// State 0 counts as already running and returns true. Any other download state is
			// resumed: a live transmitter is resumed in place, otherwise a new DownloadTransmiter
			// is built with the caller's contact and no md5 and registered like a fresh download.
			if(transmitDentry.getState() == 0){
				re = true;
			}else{
				ITransmiter ITransmiter = getITransmiter(transmitDentry);
				if(ITransmiter == null){
					ITransmiter = new DownloadTransmiter(transmitDentry,pConType, pConId);
					ITransmiter.setTransmitListener(this);
					ITransmiter.start();
					mTransmiters.add(ITransmiter);
				}else{
					ITransmiter.resume();
				}
				re = true;
			}
		}
		
		return re;
	}

	@Override
	public TransmitDentry getUploadDentryByMsgId(String msgId) {
		return TransmitDbOperator.getInstance().getUploadDentryByMsgId(msgId);
	}

	@Override
	public boolean finishTransmit(TransmitDentry transmitDentry){
		boolean re = false;
		// Only a state 0 record is finished: its transmitter is detached and closed, state 3 is
		// saved, and observers are not notified.
		if(transmitDentry != null && transmitDentry.getState() == 0){
			//应该在等待
			ITransmiter ITransmiter = getITransmiter(transmitDentry);
			if (ITransmiter != null) {
				ITransmiter.setTransmitListener(null);
				ITransmiter.close();
				mTransmiters.remove(ITransmiter);
			}


			transmitDentry.setState(3);
			TransmitDbOperator.getInstance().updateOrSave(transmitDentry);
			re = true;
		}

		return re;
	}

	@Override
	public boolean keepFileAfterTransmitSuccess(String localPath, String dentryId,long fileSize, int conType, long conId){
		TransmitDentry.TransmitDentryBuilder transmitDentryBuilder = new TransmitDentry.TransmitDentryBuilder();
		// UUID.fromString throws IllegalArgumentException unless dentryId is a UUID string.
		transmitDentryBuilder.setDentryId(UUID.fromString(dentryId));
		transmitDentryBuilder.setLocalPath(localPath);
		transmitDentryBuilder.setRemotePath("");
		// Saves a type 0, state 2 record with an empty remote path and starts no transmitter;
		// state 2 is the state onUploadSuccess gives when the local file is kept.
		transmitDentryBuilder.setType(0);
		transmitDentryBuilder.setState(2);
		transmitDentryBuilder.setSize(fileSize);
		transmitDentryBuilder.setContactType(conType);
		transmitDentryBuilder.setContactId(conId);

		TransmitDentry transmitDentry = transmitDentryBuilder.builder();
		TransmitDbOperator.getInstance().updateOrSave(transmitDentry);

		return true;
	}

	@Override
	public void onTransmitStateChage(TransmitDentry transmitDentry, int preState, int state) {
		
		// Downloads release their transmitter at state 2 or 3, uploads only at state 3, because a
		// successful upload ends through onUploadSuccess instead.
		if(transmitDentry.getType() == 0 ){
			if(state == 2 || state == 3){
				removeTransmiter(transmitDentry);
			}
		}
		
		if(transmitDentry.getType() == 1 || transmitDentry.getType() == 2){
			// 上传任务结束，要停止掉
			if (state == 3 ) {
				removeTransmiter(transmitDentry);
			}
		}

		// Saved before observers run, so an observer that reads the database sees the new state.
		TransmitDbOperator.getInstance().updateOrSave(transmitDentry);
		
		notifyTransmitStateChage(transmitDentry, preState, state);
	}

	@Override
	public void onUploadSuccess(TransmitDentry transmitDentry, String dentryId) {
		// The upload row is deleted by transmit id, then the same object becomes a type 0 record
		// under the server-assigned dentryId and is saved again, so the finished upload is listed
		// like a downloaded file.
		this.removeTransmiter(transmitDentry);
		TransmitDbOperator.getInstance().delete(transmitDentry.getTransmitId());
		
		transmitDentry.setType(0);

		//如果文件存在本地，将状态设置为上传成功，保持文件。不存在本地将状态设置为上传成功，且文件不存在。
		String localPath = transmitDentry.getLocalPath();
		if( !TextUtils.isEmpty( localPath )&& new File(localPath).exists() ){
			transmitDentry.setState(2);
		}else{
			transmitDentry.setState(4);
		}




		transmitDentry.setDentryId(UUID.fromString(dentryId));
		TransmitDbOperator.getInstance().updateOrSave(transmitDentry);
		
		notifyUploadSuccess(transmitDentry, dentryId);
	}

	@Override
	public void onTransmitProgress(TransmitDentry transmitDentry, long transmitSize, long allSize) {
		// Every progress tick writes the record before notifying observers.
		TransmitDbOperator.getInstance().updateOrSave(transmitDentry);
		notifyTransmitProgress(transmitDentry, transmitSize, allSize);
	}

	@Override
	public void onException(TransmitDentry transmitDentry, Exception e) {
		// Exceptions are only forwarded: the record is not saved and the transmitter stays
		// registered.
		notifyTransmitException(transmitDentry, e);
	}
	
	/**
	 * Linear search using TransmitDentry.equals; the first match wins, and null means there is no
	 * live transmitter for the record.
	 */
	private ITransmiter getITransmiter(TransmitDentry transmitDentry){
		ITransmiter ITransmiterTemp = null;
		for(ITransmiter element : mTransmiters){
			if(element.getTransmitDentry().equals(transmitDentry)){
				ITransmiterTemp = element;
				break;
			}
		}
		return ITransmiterTemp;
	}
	
	private void removeTransmiter(TransmitDentry transmitDentry){
		// The listener is cleared before close so callbacks from the closing transmitter no longer
		// reach this class.
		ITransmiter ITransmiterTemp = getITransmiter(transmitDentry);
		if(ITransmiterTemp != null){
			ITransmiterTemp.setTransmitListener(null);
			ITransmiterTemp.close();
			mTransmiters.remove(ITransmiterTemp);
		}
	}

	
	private void notifyUploadSuccess(TransmitDentry transmitDentry, String dentryId){
		for(ITransmitObserver listener : mTransmitObservers){
			listener.onUploadSuccess(transmitDentry,dentryId);
		}
	}

	private void notifyTransmitStateChage(TransmitDentry transmitDentry, int preState, int state){
		for(ITransmitObserver element : mTransmitObservers){
			element.onTransmitStateChage(transmitDentry, preState, state);
		}
	}
	
	private void notifyTransmitProgress(TransmitDentry transmitDentry, long transmitSize, long allSize){
		for(ITransmitObserver element : mTransmitObservers){
			element.onTransmitProgress(transmitDentry, transmitSize, allSize);
		}
	}
	
	private void notifyTransmitException(TransmitDentry transmitDentry, Exception e){
		for(ITransmitObserver element : mTransmitObservers){
			element.onException(transmitDentry, e);
		}
	}

}
