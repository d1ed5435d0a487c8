/*
 * Presents the files of one chat contact as a single FileInfo list. The list merges cloud-disk
 * entries (FileDentry) with local transfer records (TransmitDentry), matched by dentry id.
 * onActivityCreate must run first: it stores the contact type, contact id and conversation id,
 * registers the transfer observer and loads the transfer records. onActivityDestroy cancels the
 * tracked requests and unregisters the observer. getFirstFileInfo builds the list from upload
 * transfers followed by disk entries, and getNextFileInfo appends older pages keyed on updateAt.
 * SDK work runs on the RxJava io scheduler, and results come back on the Android main thread.
 * Subclasses supply conversation lookup, upload, re-upload and the delete-permission check.
 */
package com.nd.module_im.chatfilelist.presenter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.ChatFileParams;
import com.nd.module_im.chatfilelist.ChatFileSdk;
import com.nd.module_im.chatfilelist.bean.FileDentry;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.bean.FileState;
import com.nd.module_im.chatfilelist.bean.FileType;
import com.nd.module_im.chatfilelist.bean.TransmitDentry;
import com.nd.module_im.chatfilelist.exception.ChatFileException;
import com.nd.module_im.chatfilelist.interfaces.ITransmitObserver;
import com.nd.module_im.chatfilelist.presenter.IChatFileListPresenter;
import com.nd.module_im.chatfilelist.utils.ChatFileExceptionUtils;
import com.nd.module_im.chatfilelist.utils.FileInfoUtil;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.core.utils.SdCardUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class ChatFileListPresenter_Base implements IChatFileListPresenter {
	/**
	 * Page size for every network list query. A returned page holding exactly this many entries is
	 * taken to mean another page may exist.
	 */
	protected static final int PAGE_LIMIT_SIZE = 20;
	protected IView mView;
	/**
	 * Rows shown by the view. It stays null until the first load completes, so the upload
	 * callbacks check it before inserting.
	 */
	protected List<FileInfo> mFileInfos;
	/**
	 * Disk entries loaded so far, newest first by updateAt. getNextFileInfo uses the last element
	 * as its paging cursor.
	 */
	protected List<FileDentry> mFileDentrys;
	/**
	 * Transfer records for the current contact, filled by onActivityCreate. The lookups and upload
	 * callbacks dereference it, so onActivityCreate must run before them.
	 */
	protected List<TransmitDentry> mTransmitDentrys;
	protected int mContactType;
	protected long mContactId;
	protected String mConversationId;
	/**
	 * Starts true. It is cleared by an offline first load and by any page shorter than
	 * PAGE_LIMIT_SIZE.
	 */
	protected boolean mHasNextPage = true;
	protected Context mContext;

	public ChatFileListPresenter_Base(Context ctx, IView view) {
		mView = view;
		mContext = ctx;
	}

	/**
	 * Linear search by dentry id equality. It returns null when the disk list is not loaded yet or
	 * no entry matches.
	 */
	protected FileDentry getFileDentryByFileInfo(FileInfo info) {
		if (mFileDentrys != null) {
			for(FileDentry dentry : mFileDentrys) {
				if (dentry.getDentryId().equals(info.getDentryId())) {
					return dentry;
				}
			}
		}
		return null;
	}

	/**
	 * Maps a reported transfer back to its displayed row. When it returns null, the state and
	 * progress callbacks do nothing, and onException passes a null row to the view.
	 */
	protected FileInfo getFileInfoByTransmitDentry(TransmitDentry dentry) {
		if (mFileInfos != null) {
			for(FileInfo info : mFileInfos) {
				if (info.getDentryId().equals(dentry.getDentryId())) {
					return info;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the presenter's own transfer record for a row. The observer writes state and
	 * progress into it, so the copy in mTransmitDentrys matches the object the SDK reported.
	 */
	protected TransmitDentry getTransmitDentryByFileInfo(FileInfo info) {
		if (mFileInfos != null) {
			for(TransmitDentry dentry : mTransmitDentrys) {
				if (info.getDentryId().equals(dentry.getDentryId())) {
					return dentry;
				}
			}
		}
		return null;
	}

	/**
	 * Overload taking a FileDentry that returns the transfer record with the same dentry id.
	 * fileDentry2FileInfo uses it to carry over path, state and progress. deleteDownloadFile uses
	 * it to remove the transfer along with the disk entry.
	 */
	protected TransmitDentry getFileInfoByTransmitDentry(FileDentry dentry) {
		if (mFileInfos != null) {
			for(TransmitDentry transmitDentry : mTransmitDentrys) {
				if (transmitDentry.getDentryId().equals(dentry.getDentryId())) {
					return transmitDentry;
				}
			}
		}
		return null;
	}

	
	/**
	 * Registered in onActivityCreate and removed in onActivityDestroy. It turns SDK transfer
	 * events into row updates and view callbacks.
	 */
	protected ITransmitObserver mTransmitObserver = new ITransmitObserver() {
		@Override
		public void onTransmitStateChage(TransmitDentry transmitDentry, int preState, int state) {
			if (mView != null) {
				FileInfo fileInfo = getFileInfoByTransmitDentry(transmitDentry);
				if (fileInfo != null) {
					FileState preFileState = fileInfo.getState();
					// The numeric transfer state is converted to FileState. The previous state is
					// kept first so the view receives both the old and the new value.
					FileState fileState = FileInfoUtil.transmitState2FileState(state);
					fileInfo.setState(fileState);
					//同步property中的状态
					TransmitDentry tempTransmitDentry = getTransmitDentryByFileInfo(fileInfo);
					// The record held in mTransmitDentrys may be a different object from the
					// reported one, so it is updated too. Later lookups then see the new state.
					if (tempTransmitDentry != null) {
						tempTransmitDentry.setState(state);
					}


					// 类型1、2为上传，状态2为传输完成
					if ((transmitDentry.getType() == 1 ||
							transmitDentry.getType() == 2) &&
							state == 2) {
						// A finished upload (type 1 or 2, state 2) drops its upload row through
						// onFileUploadSuccess. This happens before the view callback below, which
						// still receives the detached FileInfo.
						onFileUploadSuccess(transmitDentry, fileInfo);
					}
					// 类型0为下载
					if (transmitDentry.getType() == 0 &&
							transmitDentry.getState() == 2) {
						// A finished download points the row at the transfer's local path when the
						// row has no path or a different one.
						String localPath = fileInfo.getFilePath();
						if (TextUtils.isEmpty(localPath) ||
								!localPath.equals(transmitDentry.getLocalPath())) {
							//更新文件路径为下载路径
							fileInfo.setFilePath(transmitDentry.getLocalPath());
						}
					}

					// The view is notified last, after the row, the record and the path have all
					// been updated.
					mView.onFileInfoStateChage(fileInfo, preFileState, fileState);
				}
			}
		}

		@Override
		public void onTransmitProgress(TransmitDentry transmitDentry, long transmitSize, long allSize) {
			if (mView != null) {
				FileInfo fileInfo = getFileInfoByTransmitDentry(transmitDentry);
				if (fileInfo != null) {
					// A non-positive total is replaced by the row's known size. For example,
					// transmitSize 512, allSize 0 and a file size of 2048 reach the view as 512 of
					// 2048.
					if (allSize <= 0) {
						allSize = fileInfo.getSize();
					}

					fileInfo.setmTransmitSize(transmitSize);
					// Any progress event marks the row TRANSMITTING, whatever its earlier state.
					fileInfo.setState(FileState.TRANSMITTING);

					//同步property中进度
					TransmitDentry tempTransmitDentry = getTransmitDentryByFileInfo(fileInfo);
					if (tempTransmitDentry != null) {
						tempTransmitDentry.setTransmitSize(transmitSize);
					}
					mView.onFileInfoTransmitChage(fileInfo, transmitSize, allSize);
				}
			}
		}

		@Override
		public void onException(TransmitDentry dentry,  Exception e) {
			if (mView != null) {
				FileInfo fileInfo = getFileInfoByTransmitDentry(dentry);
				// A ChatFileException becomes toast text through errorCode2String. Any other
				// exception goes to the view together with the row, which may be null.
				if (e instanceof ChatFileException) {
					ChatFileException ce = (ChatFileException)e;
					String errorStr = ChatFileExceptionUtils.errorCode2String(ce);
					mView.toast(errorStr);
				} else {
					mView.onException(fileInfo, e);
				}
			}
		}

		@Override
		public void onUploadSuccess(final TransmitDentry transmitDentry, final String dentryId) {
				// The finished upload's record is stored first, so the row built later in
				// onFileUploadSucsGetDentrySucs picks up its path and state. The dentry id must
				// parse as a UUID, otherwise fromString throws and the stream ends in the empty
				// onError.
				mTransmitDentrys.add(transmitDentry);
				Observable.create(new Observable.OnSubscribe<FileDentry>() {
					@Override
					public void call(Subscriber<? super FileDentry> subscriber) {
						try {
							// Runs on the io thread and fetches the uploaded file's disk entry
							// from the network for this contact.
							FileDentry fileDentry = ChatFileSdk.instance.getFileList().getFileDentryNet(UUID.fromString(dentryId), null, mContactType, mContactId);
							subscriber.onNext(fileDentry);
						} catch (Exception e) {
							e.printStackTrace();
							subscriber.onError(e);
						} finally {
							subscriber.onCompleted();
						}
					}
				}).subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new rx.Subscriber<FileDentry>() {
							@Override
							public void onCompleted() {
							}

							@Override
							public void onError(Throwable e) {
							}

							@Override
							public void onNext(FileDentry o) {
								// Runs on the main thread and inserts the new disk entry at the
								// head of the list.
								onFileUploadSucsGetDentrySucs(o);
							}
						});

		}
	};

	protected boolean hasNextPage() {
		return mHasNextPage;
	}
	/**
	 * Builds a download-type row from a disk entry. A matching transfer record supplies the local
	 * path, state and transferred size; without one the row is TRANSMIT_UNSTART with no path.
	 */
	protected FileInfo fileDentry2FileInfo(FileDentry fileDentry) {
		FileInfo info = new FileInfo();
		info.setFileName(fileDentry.getName());
		info.setOwnUid(fileDentry.getUid());
		info.setSize(fileDentry.getSize());
		info.setDentryId(fileDentry.getDentryId());
		info.setType(FileType.DOWNLOAD);
		info.setMd5(fileDentry.getMd5());
		info.setMime(fileDentry.getMIME());

		//存在传输信息
		TransmitDentry transmitDentry = getFileInfoByTransmitDentry(fileDentry);

		if (transmitDentry != null) {
			info.setFilePath(transmitDentry.getLocalPath());
			info.setState(FileInfoUtil.transmitState2FileState(transmitDentry.getState()));
			info.setmTransmitSize(transmitDentry.getTransmitSize());
		} else {
			info.setState(FileState.TRANSMIT_UNSTART);
		}
		return info;
	}

	/**
	 * Converts each entry in order. The argument must not be null, because the loop dereferences
	 * it.
	 */
	protected List<FileInfo> getFileInfosFromFileDentry(List<FileDentry> fileDentrys) {
		List<FileInfo> fileInfos = new ArrayList<FileInfo>();
		for (FileDentry fileDentry: fileDentrys) {
			FileInfo fileInfo = fileDentry2FileInfo(fileDentry);
			fileInfos.add(fileInfo);
		}

		return fileInfos;
	}

	/**
	 * Only non-download transfers produce a row. The name is the text after the last '/', so
	 * "/sdcard/docs/a.pdf" gives "a.pdf", and a path without '/' gives lastIndexOf -1, which keeps
	 * the whole string.
	 */
	protected FileInfo transmitDentry2FileInfo(TransmitDentry transmitDentry) {
		FileInfo fileInfo = null;

		//下载类型(0)的传输不生成文件信息
		if (transmitDentry.getType() != 0) {
			String localPath = transmitDentry.getLocalPath();
			int nameIndex = localPath.lastIndexOf("/");
			String name = localPath.substring(nameIndex + 1,localPath.length());

			fileInfo = new FileInfo();
			fileInfo.setFileName(name);
			// Upload rows are owned by the local sender uid from ChatFileParams, not by a uid
			// taken from the transfer.
			fileInfo.setOwnUid(ChatFileParams.getFromUid());
			fileInfo.setSize(transmitDentry.getSize());
			fileInfo.setDentryId(transmitDentry.getDentryId());
			fileInfo.setMd5(transmitDentry.getMd5());
			fileInfo.setType(FileType.UPLOAD);
			fileInfo.setFilePath(transmitDentry.getLocalPath());
			fileInfo.setState(FileInfoUtil.transmitState2FileState(transmitDentry.getState()));
			fileInfo.setmTransmitSize(transmitDentry.getTransmitSize());
		}

		return fileInfo;
	}

	/**
	 * Null results from download transfers are skipped, so only upload rows are returned.
	 */
	protected List<FileInfo> getFileInfosFromTransmitDentry(List<TransmitDentry> transmitDentrys) {
		List<FileInfo> fileInfos = new ArrayList<FileInfo>();
		for (TransmitDentry transmitDentry: transmitDentrys) {
			FileInfo fileInfo = transmitDentry2FileInfo(transmitDentry);
			if (fileInfo != null) {
				fileInfos.add(fileInfo);
			}
		}

		return fileInfos;
	}

	/**
	 * Non-null while a conversation lookup is running. getConversationId ignores calls until the
	 * lookup completes or fails and clears the field.
	 */
	protected Subscription mGetConversationSub;
	@Override
	public void getConversationId(final int contactType, final long contactId) {
		if (mGetConversationSub == null) {
			mView.showPending();
			mGetConversationSub = Observable.create(new Observable.OnSubscribe<IConversation>() {
				@Override
				public void call(Subscriber<? super IConversation> subscriber) {
					try {
						// The subclass lookup runs on the io thread, so it may block.
						IConversation conversation =  getConversation(contactId);
						subscriber.onNext(conversation);
					} catch (Exception e) {
						e.printStackTrace();
						subscriber.onError(e);
					} finally {
						// onCompleted also runs after onError. RxJava's SafeSubscriber wrapper
						// delivers only the first terminal event, so the subscriber sees one
						// ending.
						subscriber.onCompleted();
					}
				}
			}).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new rx.Subscriber<IConversation>() {
						@Override
						public void onCompleted() {
							mView.clearPending();
							mGetConversationSub = null;
						}

						@Override
						public void onError(Throwable e) {
							mView.clearPending();
							mGetConversationSub = null;
							// A failed lookup shows the error message and finishes the view.
							if (e != null) {
								mView.toast(e.getMessage());
								mView.finishView();
							}
						}

						@Override
						public void onNext(IConversation o) {
                        mView.onGetConversation(o);
						}
					});
		}
	}


	/**
	 * 获得第一屏页面的文件列表。规则为：有网络就调网络接口，没网络调本地接口
	 * @return 文件列表
	 * @throws Exception
	 */
	protected List<FileDentry> getFirstFrameFileInfo() throws Exception {
		List<FileDentry> fileDentries;

		// Offline, every locally stored entry is loaded at once and paging is switched off.
		// Online, the first PAGE_LIMIT_SIZE entries are fetched with no filter, newest updateAt
		// first.
		if (!NetWorkUtils.isNetworkAvaiable(mContext)) {
			fileDentries = ChatFileSdk.instance.getFileList().getFileDentryAllListLocal(mContactType, mContactId);
			mHasNextPage = false;
		} else {
			fileDentries = ChatFileSdk.instance.getFileList().getFileDentryListNet(null, PAGE_LIMIT_SIZE, "updateAt desc", mContactType, mContactId);
		}

		return fileDentries;
	}

	protected Subscription mGetNextFileInfoSubscribe;
	
	@Override
	public void getFirstFileInfo() {
		// Cancels any next-page request still running, so an old page is not appended to the
		// freshly rebuilt list.
		if (mGetNextFileInfoSubscribe != null) {
			mGetNextFileInfoSubscribe.unsubscribe();
			mGetNextFileInfoSubscribe = null;
		}

		mView.showPending();
		Observable.create(new Observable.OnSubscribe<List<FileDentry>>() {
			@Override
			public void call(Subscriber<? super List<FileDentry>> t) {
				try {
					List<FileDentry> r = getFirstFrameFileInfo();
					t.onNext(r);
				} catch (Exception e) {
					e.printStackTrace();
					t.onError(e);
				} finally {
					t.onCompleted();
				}
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<List<FileDentry>>() {
					@Override
					public void onCompleted() {
						mView.clearPending();
					}

					@Override
					public void onError(Throwable e) {
						mView.clearPending();
						// A DaoException with status code 400 is treated as an empty list, not as
						// an error, so no toast appears.
						if (e instanceof DaoException) {
							DaoException daoe = (DaoException) e;
							//程序第1次使用，没有取过网盘列表接口时，本地没有数据引发的异常处理
							if (daoe.getStatus().getCode() == 400) { //TODO 待修改成静态final的关键字
								onEmptyDentryInit();
								return;
							}
						}
						mView.toast(e.getMessage());
					}

					@Override
					public void onNext(List<FileDentry> t) {
						if (t != null) {
							// Both lists are replaced outright. Rows added earlier by uploads are
							// rebuilt from mTransmitDentrys.
							mFileDentrys = t;
							mFileInfos = new ArrayList<FileInfo>();


                        /*
                        需要先增加传输文件中的信息，然后才是网盘文件中的信息
                        因为如果传输文件和本地文件id重复，需要用传输文件镐换掉本地文件中的文件信息
                         */
							List<FileInfo> tempFileInfos = getFileInfosFromTransmitDentry(mTransmitDentrys);
							mFileInfos.addAll(tempFileInfos);

							tempFileInfos = getFileInfosFromFileDentry(t);
							mFileInfos.addAll(tempFileInfos);

							//是否有下一页
							mHasNextPage = (t.size() == PAGE_LIMIT_SIZE);

							mView.onGetFileInfoComplete(mFileInfos, mHasNextPage);
						}
					}
				});
	}

	/**
	 * Leaves the presenter in a loaded but empty state and still reports completion, so later code
	 * that adds to the lists finds them non-null.
	 */
	private void onEmptyDentryInit() {
		mFileDentrys = new ArrayList<>();
		mFileInfos = new ArrayList<>();
		mHasNextPage = false;

		mView.onGetFileInfoComplete(mFileInfos, mHasNextPage);
	}

	//是否拥有删除下载文件的权限
	protected abstract boolean hasRightToDelete(FileInfo fileInfo);
	
	
	//删除已下载文件中的一项
	protected void deleteDownloadFile(final FileInfo fileInfo) {
		// Deleting a disk file needs a network connection. It is refused while the row is
		// transferring or when no matching disk entry is loaded.
		if (!NetWorkUtils.isNetworkAvaiable(mContext)) {
			mView.toast(R.string.chat_net_not_work);
		} else {
			final FileDentry fileDentry = getFileDentryByFileInfo(fileInfo);

			if (fileInfo.getState() == FileState.TRANSMITTING) {
				mView.toast(R.string.chat_cant_delte_file_transmiting);
			} else if (fileDentry == null) {
				mView.toast("dentry is empty");
			} else {
				mView.showPending();
				Observable.create(new Observable.OnSubscribe<Boolean>() {
							@Override
							public void call(Subscriber<? super Boolean> t) {
								try {
									if (fileDentry != null) {
										boolean result = ChatFileSdk.instance.getFileList().deleteFileDentry(fileDentry, mContactType, mContactId);
										t.onNext(result);
									} else {
										t.onNext(false);
									}
								} catch (Exception e) {
									e.printStackTrace();
									t.onError(e);
								} finally {
									t.onCompleted();
								}
							}
						}).subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<Boolean>() {
							@Override
							public void onCompleted() {
								mView.clearPending();
							}

							@Override
							public void onError(Throwable e) {
								mView.clearPending();
								mView.toast(e.getMessage());
							}

							@Override
							public void onNext(Boolean t) {
								if (t) {
									// Runs on the main thread after the SDK reports success. It
									// removes the row and the disk entry, then any transfer record
									// for the same dentry, both from the list and from the SDK.
									mFileInfos.remove(fileInfo);
									mFileDentrys.remove(fileDentry);

									//如果一个文件不止在传输列表中，并且存在dentry，在下载本地磁盘中，将文件实体删除
									TransmitDentry transmitDentry = getFileInfoByTransmitDentry(fileDentry);
									if (transmitDentry != null) {
										mTransmitDentrys.remove(transmitDentry);
										ChatFileSdk.instance.getTransmit().deleteTransmit(transmitDentry);
									}
								}

								// The view is told the outcome for both true and false results. It
								// is not called on an exception, which only clears pending and
								// shows a toast.
								mView.onFileDeleteComplete(t, fileInfo);
							}
						});
			}
		}
	}

	@Override
	public void forwardFile(FileInfo fileInfo) {
		try {
			// Forwarding works only for rows with a loaded disk entry. The message is built from
			// the entry's md5, and its local path is the SD cache directory concatenated directly
			// with the file name.
			FileDentry fileDentry = getFileDentryByFileInfo(fileInfo);
			if (fileDentry != null) {

				String md5 = fileDentry.getMd5();
				String fileName = fileInfo.getFileName();
				long fileSize = fileInfo.getSize();
				String fileLocalPath = String.format("%s%s", SdCardUtils.getSDCardCacheDir(mContext), fileInfo.getFileName());
				ISDPMessage message = MessageFactory.createFileMessageByMd5(md5, fileName, fileSize, fileLocalPath);
				message.setIsForwardMsg(true); //按转发消息发送
				// The message is flagged as forwarded before the contact picker opens. An
				// IMException from building it is only printed.
				SelectContactManager.startSelectContactActivityByForward(mContext, message);
			}
		} catch (IMException e) {
			e.printStackTrace();
		}
	}

	//删除已下载或传输中的文件(包含网盘和本地文件)
	@Override
	public void deleteFile(FileInfo fileInfo) {

		// 上传文件(本地文件)
		if (fileInfo.getType() == FileType.UPLOAD) {

			// Upload rows are deleted without the permission check. Download rows go through
			// hasRightToDelete first.
			deleteUploadFile(fileInfo);
		} else {// 下载文件(网盘文件)

			if (hasRightToDelete(fileInfo)) {
				deleteDownloadFile(fileInfo);
			}
		}
	}

	@Override
	public boolean onFileSelected(Context context, FileInfo fileInfo) {
		// The base implementation reports every selection as unhandled.
		return false;
	}

	@Override
	public void getNextFileInfo() {
		// The subscription field also acts as a guard, so at most one next-page request runs at a
		// time.
		if (hasNextPage() && mGetNextFileInfoSubscribe == null) {
			mGetNextFileInfoSubscribe = Observable.create(new Observable.OnSubscribe<List<FileDentry>>() {
				@Override
				public void call(Subscriber<? super List<FileDentry>> t) {
					try {
						//获得filter，暂时按修改时间过滤
						FileDentry lastFileDentry = mFileDentrys.get(mFileDentrys.size() - 1);
						String filter = "updateAt lt " + lastFileDentry.getUpdateAt();

						List<FileDentry> tempFileDentries = ChatFileSdk.instance.getFileList().getFileDentryListNet(filter, PAGE_LIMIT_SIZE, "updateAt desc", mContactType, mContactId);
						t.onNext(tempFileDentries);
					} catch (Exception e) {
						e.printStackTrace();
						t.onError(e);
					} finally {
						t.onCompleted();
					}
				}
			}).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new rx.Subscriber<List<FileDentry>>() {
						@Override
						public void onCompleted() {
							mView.clearPending();
							mGetNextFileInfoSubscribe = null;
						}

						@Override
						public void onError(Throwable e) {
							mGetNextFileInfoSubscribe = null;
							mView.toast(e.getMessage());
						}

						@Override
						public void onNext(List<FileDentry> t) {
							if (t != null) {
								// The new page is appended to both lists in arrival order, after
								// the rows already shown.
								mFileDentrys.addAll(t);
								List<FileInfo> tempFileInfos = getFileInfosFromFileDentry(t);
								mFileInfos.addAll(tempFileInfos);

								// The same full-page rule as the first load decides whether paging
								// continues.
								mHasNextPage = (t.size() == PAGE_LIMIT_SIZE);
								mView.onGetFileInfoComplete(mFileInfos, mHasNextPage);

								//重置下个文件请求实例
								mGetNextFileInfoSubscribe = null;
							}
						}
					});
		}
	}

	/**
	 * 保存到网盘，发出一个事件，业务模块进行网盘保存操作。
	 */
	@Override
	public void saveToNetDisk(FileInfo fileInfo) {
		// Does nothing for a null row or a row with no loaded disk entry.
		if (fileInfo == null) {
			return;
		}

		FileDentry dentry = getFileDentryByFileInfo(fileInfo);
		if (dentry == null) {
			return;
		}

		MapScriptable<String, String> params = new MapScriptable<String, String>();
		// The md5 and the disk entry's name form the event payload under the keys "md5" and
		// "filename".
		params.put("md5", dentry.getMd5());
		params.put("filename", dentry.getName());
		AppFactory.instance().triggerEvent(mContext, "event_save_to_netdisk", params);
	}

	/**
	 * 下载文件
	 * @param fileInfo
	 * @return 是否已加入传输列表
	 */
	@Override
	public boolean downloadFile(FileInfo fileInfo) {
		boolean result = false;

		// The tracking event fires before any check, so it is recorded even when no download
		// starts.
		EventAspect.triggerEvent("IM_talk_set_file", "下载文件");
		//已有传输记录则从传输记录下载，否则从网盘dentry下载
		TransmitDentry transmitDentry = ChatFileSdk.instance.getTransmit().getTransmitDentry(fileInfo.getDentryId().toString());

		//取到传输dentry
		if (transmitDentry != null) {
			// The md5 comes from the disk entry when one is loaded; otherwise null is passed to
			// the SDK.
			String md5 = null;
			FileDentry fileDentry = getFileDentryByFileInfo(fileInfo);
			if (fileDentry != null) {
				md5 = fileDentry.getMd5();
			}

			transmitDentry = ChatFileSdk.instance.getTransmit().download(transmitDentry, mContactType, mContactId, md5);
		} else {
			//从文件dentry下载
			final FileDentry fileDentry = getFileDentryByFileInfo(fileInfo);
			if (fileDentry == null) {
				return result;
			}
			// A new download needs a local path from FileInfoUtil. An empty path returns false
			// before anything is queued.
			String localPath = FileInfoUtil.getPersonChatLocalPath(fileDentry.getName());
			if (TextUtils.isEmpty(localPath)) {
				return result;
			}

			transmitDentry = ChatFileSdk.instance.getTransmit().download(fileDentry, localPath, fileDentry.getMd5(), mContactType, mContactId);
		}

		// Removing before adding keeps a single copy of the record, now at the end. Both contains
		// and remove rely on TransmitDentry equality.
		if (mTransmitDentrys.contains(transmitDentry)) {
			mTransmitDentrys.remove(transmitDentry);
		}
		mTransmitDentrys.add(transmitDentry);

		//此时已经成功将文件加入到传输列表中，应该改变下文件的状态
		FileState preState = fileInfo.getState();

		fileInfo.setState(FileState.TRANSMITTING);
		fileInfo.setFilePath(transmitDentry.getLocalPath());

		mView.onFileInfoStateChage(fileInfo,preState,FileState.TRANSMITTING);
		return true;
	}

	@Override
	public void upload(final String localPath) {
		Observable.create(new Observable.OnSubscribe<TransmitDentry>() {
					@Override
					public void call(Subscriber<? super TransmitDentry> subscriber) {
						try {
							// The subclass starts the upload on the io thread. A null result
							// returns early, and the finally block still completes the stream
							// without emitting.
							TransmitDentry transmitDentry = uploadFile(localPath);
							if (transmitDentry == null) {
								return;
							}
							subscriber.onNext(transmitDentry);
						} catch (Exception e) {
							e.printStackTrace();
							subscriber.onError(e);
						} finally {
							subscriber.onCompleted();
						}
					}
				  }).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new rx.Subscriber<TransmitDentry>() {
						@Override
						public void onCompleted() {
						}

						@Override
						public void onError(Throwable e) {
							Log.e("upload faild...","haha");
							e.printStackTrace();
							mView.toast(R.string.chat_uploading_file_faild);
						}

						@Override
						public void onNext(TransmitDentry transmitDentry) {
							// The new transfer goes to the head of both lists. If the list is not
							// loaded yet, the row is skipped here, and the next getFirstFileInfo
							// builds it from mTransmitDentrys.
							mTransmitDentrys.add(0, transmitDentry);
							FileInfo fileInfo = transmitDentry2FileInfo(transmitDentry);

							//文件列表已加载时才更新fileinfos
							if (fileInfo != null && mFileInfos != null) {
								mFileInfos.add(0, fileInfo);
								mView.onGetFileInfoComplete(mFileInfos, mHasNextPage);
							}
						}
					});
	}

	@Override
	public void upload(final FileInfo fileInfo) {
		Observable.create(new Observable.OnSubscribe<TransmitDentry>() {
			@Override
			public void call(Subscriber<? super TransmitDentry> subscriber) {
				try {
					TransmitDentry transmitDentry;
					//是否从传输列表中找到文件了
					transmitDentry = getTransmitDentryByFileInfo(fileInfo);
					if (transmitDentry == null) {
						transmitDentry = uploadFile(fileInfo.getFilePath());
					} else {
						reuploadFile(transmitDentry, mConversationId);
					}

					subscriber.onNext(transmitDentry);
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				} finally {
					subscriber.onCompleted();
				}
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new rx.Subscriber<TransmitDentry>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						mView.toast(R.string.chat_uploading_file_faild);
					}

					@Override
					public void onNext(TransmitDentry transmitDentry) {
						// A re-uploaded record is already in the list, so only a new record gets
						// added, at the head.
						if (transmitDentry != null && !mTransmitDentrys.contains(transmitDentry)) {
							mTransmitDentrys.add(0, transmitDentry);
						}
					}
				});


	}

	@Override
	public void quickUpload(final String name, final String dentryId, final String md5) {
		Observable.create(new Observable.OnSubscribe<TransmitDentry>() {
			@Override
			public void call(Subscriber<? super TransmitDentry> subscriber) {
				try {
					// Hands the name, dentry id and md5 to the SDK quickUploadWithoutMsg, along
					// with the contact and conversation ids.
					TransmitDentry transmitDentry = ChatFileSdk.instance.getTransmit().quickUploadWithoutMsg(name, dentryId, md5, mContactType, mContactId, mConversationId);
					subscriber.onNext(transmitDentry);
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				} finally {
					subscriber.onCompleted();
				}
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new rx.Subscriber<TransmitDentry>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						mView.toast(R.string.chat_uploading_file_faild);
					}

					@Override
					public void onNext(TransmitDentry transmitDentry) {
						FileInfo fileInfo1 = transmitDentry2FileInfo(transmitDentry);
						// transmitDentry2FileInfo returns null for download entries, which are not
						// added to the list here.
						if (fileInfo1 != null && mFileInfos != null) {
							// Unlike upload(String), which prepends, the row is appended at the
							// end. The record is inserted at the head only if it is not already
							// held.
							mFileInfos.add(fileInfo1);
							mView.onGetFileInfoComplete(mFileInfos, mHasNextPage);
						}
						if (!mTransmitDentrys.contains(transmitDentry)) {
							mTransmitDentrys.add(0, transmitDentry);
						}
					}
				});
	}

	@Override
	public boolean pause(FileInfo fileInfo) {
		// Returns true once a pause request is sent for a known transfer. It does not reflect
		// whether the SDK actually paused it.
		boolean result = false;
		if (fileInfo != null) {
			TransmitDentry transmitDentry = getTransmitDentryByFileInfo(fileInfo);
			if (transmitDentry != null) {
				ChatFileSdk.instance.getTransmit().pauseTransmit(transmitDentry);
				result = true;
			}
		}

		return result;
	}

	@Override
	public boolean resume(FileInfo fileInfo) {
		// Returns true once a resume request is sent. The contact type and id set in
		// onActivityCreate go with the request.
		boolean result = false;

		if (fileInfo != null) {
			TransmitDentry transmitDentry = getTransmitDentryByFileInfo(fileInfo);
			if (transmitDentry != null) {
				ChatFileSdk.instance.getTransmit().resumeTransmit(transmitDentry, mContactType, mContactId);
				result = true;
			}
		}

		return result;
	}

	@Override
	public void onActivityCreate(int type, long contactId, String conversationid) {
		// These ids are read by every later SDK call, so this must run before loading, uploading
		// or deleting.
		mContactType = type;
		mContactId = contactId;

		mConversationId = conversationid;
		ChatFileSdk.instance.getTransmit().addTransmitObserver(mTransmitObserver);
		// The observer is registered before the transfer list is fetched.
		mTransmitDentrys = ChatFileSdk.instance.getTransmit().getTransmitList(mContactType, mContactId);
	}
	
	@Override
	public void onActivityDestroy() {
		// Only the conversation lookup and the next-page request are tracked and cancelled here.
		if (mGetConversationSub != null) {
			mGetConversationSub.unsubscribe();
			mGetConversationSub = null;
		}

		if (mGetNextFileInfoSubscribe != null) {
			mGetNextFileInfoSubscribe.unsubscribe();
			mGetNextFileInfoSubscribe = null;
		}
		// After this, SDK transfer events no longer reach this presenter or its view.
		ChatFileSdk.instance.getTransmit().removeTransmitObserver(mTransmitObserver);
	}


	/**
	 * getConversation runs on the io thread. uploadFile may return null, which upload(String)
	 * treats as nothing started. reuploadFile receives the current conversation id.
	 */
	public abstract IConversation getConversation(long contactId) throws Exception;
	protected abstract TransmitDentry uploadFile(String localPath);
	protected abstract void reuploadFile(TransmitDentry transmitDentry, String mConversationId);

	/**
	 * 文件上传成功后，需要根据文件类型的不同进行不同的操作
	 */
	protected void onFileUploadSuccess(final TransmitDentry transmitDentry,
									   final FileInfo fileInfo) {

		// The upload row and its record are dropped. The finished file comes back as a
		// download-type row once onFileUploadSucsGetDentrySucs inserts its disk entry.
		mTransmitDentrys.remove(transmitDentry);
		mFileInfos.remove(fileInfo);
	}

	/**
	 * 上传成功后，需要根据文件类型的不同进行不同的操作
	 * @param fileDentry
	 */
	protected void onFileUploadSucsGetDentrySucs(final FileDentry fileDentry) {
		// The entry goes first, which matches the newest-first order. fileDentry2FileInfo finds
		// the record that onUploadSuccess has just added, so the new row carries its path and
		// state.
		mFileDentrys.add(0, fileDentry);
		FileInfo fileInfo = fileDentry2FileInfo(fileDentry);
		mFileInfos.add(0, fileInfo);

		mView.onGetFileInfoComplete(mFileInfos, mHasNextPage);
	}


	//删除上传文件
	protected void deleteUploadFile(FileInfo fileInfo) {
		//上传中不允许删除
		if (fileInfo.getState() == FileState.TRANSMITTING) {
			// Uploads in progress cannot be deleted. Only failed uploads are removed, and any
			// other state falls through with no action.
			mView.toast(R.string.chat_cant_delete_uploading_file);
		} else if (fileInfo.getState() == FileState.TRANSMIT_FAIL) {
			//上传失败允许删除
			TransmitDentry transmitDentry = getTransmitDentryByFileInfo(fileInfo);
			if (transmitDentry != null) {

				//删除本地文件列表持久化文件，从FileInfos删除，从mConversation.deleteMessage(),从messageDb.table.deleteMessages();
				ChatFileSdk.instance.getTransmit().deleteTransmit(transmitDentry);

				// The chat message linked to the transfer is looked up by message id. It is
				// deleted only if it is a file message and the conversation is found.
				ISDPMessage iMessage = MessageDbOperator.getMessage(mConversationId, transmitDentry.getMsgId());
				if (iMessage != null && iMessage instanceof IFileMessage) {
					IConversation conversation = _IMManager.instance.getConversation(mConversationId);
					if (conversation != null) {
						conversation.deleteMessage(iMessage);
					}
				}

				//刷新当前列表
				mFileInfos.remove(fileInfo);
				// The row is removed and the view refreshed only when a transfer record existed
				// for it.
				mView.onGetFileInfoComplete(mFileInfos, mHasNextPage);
			}
		}
	}
}
