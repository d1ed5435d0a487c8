/*
 * Keeps one shared instance that refreshes the user's phone privilege from the network and caches
 * it in IMConfig. updatePrivilege fetches the value on an IO thread, saves the flag and the time
 * of the save, and then reports the result or the error to the optional listener on the main
 * thread. hasPhonePrivilege reads the cached flag, and close cancels any request in flight and
 * drops the listener.
 */
package com.nd.module_im.im.util;

import com.nd.module_im.common.singleton.IMConfig;
import com.nd.module_im.im.bean.Privilege;
import com.nd.module_im.im.dao.GetPrivilegeDao;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class PrivilegeManager {

	private static PrivilegeManager instance;
	private Subscription mSubUpdatePrivilege;
	private IUpdatePrivilegeListener mListener;

	public static PrivilegeManager getInstance() {
		if (instance == null) {
			synchronized (PrivilegeManager.class) {
				if (instance == null) {
					instance = new PrivilegeManager();
				}
			}
		}
		return instance;
	}

	private PrivilegeManager() {

	}

	public void setUpdatePrivilegeListener(final IUpdatePrivilegeListener listener) {
		mListener = listener;
	}

	public interface IUpdatePrivilegeListener {
		void onUpdatePrivilegeSucs(Privilege privilege);

		void onUpdatePrivilegeFaild(Exception exception);
	}

	private Privilege getPrivilegeNet() throws DaoException {
		GetPrivilegeDao dao = new GetPrivilegeDao();
		return dao.get(null);
	}

	private void savePrivilege(final Privilege privilge) {
		if (privilge != null) {
			IMConfig.getInstance().setPhonePrivilege(privilge.isPhonePrivilege());
			IMConfig.getInstance().setPrivilegeUpdateTime(System.currentTimeMillis());
		}
	}

	/**
	 * The update time is saved only when a non-null privilege arrives, so a failure or a null
	 * result leaves the one-day window open and the next call tries again.
	 */
	public void updatePrivilege() {
		long curTime = System.currentTimeMillis();

		// refresh at most once a day
		if (curTime - IMConfig.getInstance().getPrivilegeUpdateTime() >= 86400000L) {
			// Cancels the previous request first, so at most one is in flight and only its result
			// reaches the listener.
			if (mSubUpdatePrivilege != null) {
				mSubUpdatePrivilege.unsubscribe();
			}
			mSubUpdatePrivilege = Observable.create(new Observable.OnSubscribe<Privilege>() {

				@Override
				public void call(Subscriber<? super Privilege> s) {
					try {
						Privilege privilge = getPrivilegeNet();
						savePrivilege(privilge);
						s.onNext(privilge);
					} catch (Exception e) {
						e.printStackTrace();
						s.onError(e);
					} finally {
						s.onCompleted();
					}
				}
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Privilege>() {
				@Override
				public void onCompleted() {
					mSubUpdatePrivilege = null;
				}

				@Override
				public void onError(Throwable e) {
					mSubUpdatePrivilege = null;
					// The callbacks run on the main thread because of observeOn, and they are
					// skipped when no listener is set.
					if (mListener != null) {
						mListener.onUpdatePrivilegeFaild((Exception)e);
					}
				}

				@Override
				public void onNext(Privilege t) {
					if (mListener != null) {
						mListener.onUpdatePrivilegeSucs(t);
					}
				}

			});
		}

	}

	/**
	 * After close, results from later updates reach no one until setUpdatePrivilegeListener is
	 * called again.
	 */
	public void close() {
		if (mSubUpdatePrivilege != null) {
			mSubUpdatePrivilege.unsubscribe();
			mSubUpdatePrivilege = null;
		}
		
		if (mListener != null) {
			mListener = null;
		}
	}
	
	public boolean hasPhonePrivilege() {
		return IMConfig.getInstance().hasPhonePrivilege();
	}
	
}
