/*
 * Implements the friend, friend-request, blacklist, friend-group and concern features as one
 * process-wide singleton that sits between callers, the data modules and the registered observers.
 * Calls made directly by callers run on the caller's thread and call the server through
 * FriendDaoManager or one of three lazily created modules; most of them declare DaoException.
 * Incoming changes arrive through the on* callbacks, from FriendSyner (once initFriends registers
 * this object as its listener) or from the FriendNotifyProcessor that init registers for system
 * notifications. Most of these callbacks write the local store on an RxJava io thread and then
 * notify observers on the Android main thread. Observers are kept in five Vectors, one per kind of
 * change, and both paths share them.
 */
package nd.sdp.android.im.sdk.friend.impl;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Vector;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.friend.FriendSyner;
import nd.sdp.android.im.contact.friend.IFriendAction;
import nd.sdp.android.im.contact.friend.db.FriendDbOperator;
import nd.sdp.android.im.contact.friend.db.FriendRequestsDbOperator;
import nd.sdp.android.im.contact.friend.http.FriendDaoManager;
import nd.sdp.android.im.contact.friend.model.Concern;
import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.contact.friend.model.ResultGetFriends;
import nd.sdp.android.im.contact.friend.module.BlackListModule;
import nd.sdp.android.im.contact.friend.module.ConcernModule;
import nd.sdp.android.im.contact.friend.module.FriendModule;
import nd.sdp.android.im.contact.friend.processor.FriendNotifyProcessor;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.imCore.businessProcessor.BusinessProcessorFactory;
import nd.sdp.android.im.core.utils.IMErrorLogger;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.IBlackListChangedObserver;
import nd.sdp.android.im.sdk.friend.IFriendChangedObserver;
import nd.sdp.android.im.sdk.friend.IFriendGroupChangedObserver;
import nd.sdp.android.im.sdk.friend.IFriendRequestChangedObserver;
import nd.sdp.android.im.sdk.friend.MyFriends;
import nd.sdp.android.im.sdk.im.concern.IConcernObserver;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * One object plays three roles: FriendSyner's listener, the object handed to
 * FriendNotifyProcessor, and the public MyFriends API. Sync results, pushed notifications and user
 * calls therefore all act on the same modules and the same observer lists.
 */
public class MyFriendsImpl implements FriendSyner.OnSynListener, IFriendAction,
		MyFriends {
	/**
	 * Must be volatile for the double-checked locking in getInstance. Without it, another thread
	 * could see a non-null reference before the constructor, including the processor registration
	 * in init, has finished.
	 */
	private static volatile MyFriendsImpl _instance;
	
	private FriendModule mFriendModule;
	private BlackListModule mBlackListModule;
	private ConcernModule mConcernModule;
	/**
	 * Each list keeps observers in insertion order and allows duplicates, so an observer added
	 * twice is called twice and needs two removals. Vector synchronizes each single add and
	 * remove, but the plain for-each notify loops use its fail-fast iterator. An observer must not
	 * add or remove observers from inside such a callback.
	 */
	private Vector<IFriendChangedObserver> mFriendChangedListeners = new Vector<IFriendChangedObserver>();
	private Vector<IBlackListChangedObserver> mBlackListChangedListeners = new Vector<IBlackListChangedObserver>();
	private Vector<IFriendGroupChangedObserver> mIFriendGroupChangedObservers = new Vector<IFriendGroupChangedObserver>();
	private Vector<IFriendRequestChangedObserver> mIFriendRequestChangedObservers = new Vector<IFriendRequestChangedObserver>();
	private Vector<IConcernObserver> mIConcernObservers = new Vector<IConcernObserver>();
	

	/**
	 * Private so that getInstance is the only creator. Because the constructor runs init, the
	 * notification processor is registered when the singleton is first requested.
	 */
	private MyFriendsImpl() {
		init();
	}

	/**
	 * The unsynchronized first check keeps later calls lock-free. The second check, inside the
	 * class lock, stops two threads that both saw null from each building an instance.
	 */
	public static MyFriendsImpl getInstance() {

		if (_instance == null) {
			synchronized (MyFriendsImpl.class) {
				if (_instance == null) {
					_instance = new MyFriendsImpl();
				}
			}
		}
		return _instance;
	}

	/**
	 * A null observer is stored as is. The Rx-based notify helpers filter it out, but the plain
	 * for-each loops would throw NullPointerException, so callers must pass non-null observers to
	 * every add method.
	 */
	@Override
	public void addFriendChangedObserver(IFriendChangedObserver observer) {
		mFriendChangedListeners.add(observer);
	}

	@Override
	public void removeFriendChangedObserver(IFriendChangedObserver observer) {
		mFriendChangedListeners.remove(observer);
	}

	@Override
	public void addBlackListChangedObserver(IBlackListChangedObserver observer) {
		mBlackListChangedListeners.add(observer);
	}

	@Override
	public void removeBlackListChangedObserver(
			IBlackListChangedObserver observer) {
		mBlackListChangedListeners.remove(observer);

	}

	@Override
	public void addFriendGroupChangedObserver(
			IFriendGroupChangedObserver observer) {
		mIFriendGroupChangedObservers.add(observer);
	}

	@Override
	public void removeFriendGroupChangedObserver(
			IFriendGroupChangedObserver observer) {
		mIFriendGroupChangedObservers.remove(observer);
	}

	@Override
	public void addFriendRequestChangedObserver(
			IFriendRequestChangedObserver observer) {
		mIFriendRequestChangedObservers.add(observer);
	}

	@Override
	public void removeFriendRequestChangedObserver(
			IFriendRequestChangedObserver observer) {
		mIFriendRequestChangedObservers.remove(observer);
	}
	@Override
	public void addConcernObserver(IConcernObserver observer) {
		mIConcernObservers.add(observer);
	}

	@Override
	public void removeConcernObserver(IConcernObserver observer) {
		mIConcernObservers.remove(observer);
	}
	/**
	 * The server delete runs first, and the local copy is cleared only when the server reports
	 * success. A false result or a DaoException leaves local state untouched, and no observer is
	 * notified here.
	 */
	@Override
	public boolean deleteFriendRequest(final String uri) throws DaoException {

		boolean ret = FriendDaoManager.deleteFriendRequest(uri);
		if (ret) {
			getFriendModule().onDeleteFriendRequest(uri);
		}
		return ret;

	}

	@Override
	public boolean addFriend(FriendRequest friendRequest) throws DaoException {
		// A single-element policy array goes with the request. The module decides how the array is
		// used, and its result is returned unchanged.
		String[] polices = new String[]{"friend_without_approval"};
		return this.getFriendModule().addFriend(friendRequest, polices);
	}

	/**
	 * 移除好友
	 */
	@Override
	public boolean removeFriend(String uid) throws DaoException {
			// The module performs the removal. Observers are told only on success, asynchronously
			// through notifyRemoveFriend, so they may hear of it after this method has already
			// returned true.
			boolean success = this.getFriendModule().removeFriend(uid);
			if(success) {
				notifyRemoveFriend(uid);
				return true;
			}
		return false;
	}

	/**
	 * 批准好友申请
	 */
	@Override
	public boolean acceptFriend(String uid, long groupId) throws DaoException{
		// The server approval runs first, so a DaoException from it aborts the method before any
		// friend is added or the request is touched. onAddFriend loads the friend on an io thread,
		// so the friend may not be stored locally yet when this method returns true.
		this.approveFriendRequest(uid, groupId, true);
		//接受好友申请后实际上已经添加了对方为好友,所以手动通知产生好友添加回调
		this.onAddFriend(uid);
		//更新原有的请求
		FriendRequest request = this.getFriendModule().getFriendRequest(uid);
		// Only a request that is already stored locally is updated. State 0 is the same code that
		// approveFriendRequest sends for an acceptance.
		if(request != null) {
			request.state = 0;
			this.getFriendModule().updateFriendRequest(request);
		}
		return true;
	}


	/**
	 * 拒绝好友申请
	 */
	@Override
	public boolean rejectFriend(String uid) throws DaoException{
		// Group id 0 is passed because a rejection places nobody in a group. The server call runs
		// before the local update, so a DaoException leaves the stored request as it was.
		this.approveFriendRequest(uid, 0, false);
		FriendRequest request = this.getFriendModule().getFriendRequest(uid);
		if(request != null) {
			// State 1 is the same code that approveFriendRequest sends for a rejection.
			request.state = 1;
			this.getFriendModule().updateFriendRequest(request);
		}
		return true;

	}

	/**
	 * 删除好友申请
	 */
	@Override
	public boolean removeFriendRequest(String uid) throws DaoException{
		// Returns true whenever the module call completes without throwing; failures show up only
		// as a DaoException.
		this.getFriendModule().removeFriendRequest(uid);
		return true;

	}

	/**
	 * 获取好友申请列表
	 */
	@Override
	public List<FriendRequest> getLocalFriendRequestListByPage(int offset, int count) {
		//load from local db
		if(offset < 0) {
			// Only negative offsets are rejected; an offset of 0 is accepted.
			throw new IllegalArgumentException(" start offset must >0");
		}
		FriendRequestsDbOperator db = FriendFactory.getFriendRequestDbOperator(IMSDKGlobalVariable.getContext());
		// count is passed through unchanged, so -1 reaches the operator as -1. The read runs on
		// the caller's thread against the local database only, with no server call.
		return db.get(offset, count == -1 ? -1: count);
	}

	@Override
	public void approveFriendRequest(String uid, long groupid, boolean accept) throws DaoException {
		// The boolean becomes the server's code: true sends 0 and false sends 1. For example,
		// acceptFriend(uid, 5) sends (uid, 5, 0) and rejectFriend(uid) sends (uid, 0, 1).
		FriendDaoManager.approvalAddFriendRequest(uid, groupid, accept ? 0 : 1);
	}

	/**
	 * 添加好友到黑名单
	 */
	@Override
	public boolean addBlackList(String uid) throws DaoException{
		// Observers hear of the change only when the module returns true. They are notified
		// through notifyAddBlackListCallback, which delivers on the main thread after this method
		// returns.
		boolean ret = getBlackListModule().addBlackList(uid);
		if(ret) {
			notifyAddBlackListCallback(uid);
			return true;
		}
		return false;
	}

	/**
	 * 从黑名单移除
	 */
	@Override
	public boolean removeBlackList(String uid) throws DaoException{
		// Same pattern as addBlackList: a false result or a DaoException means no observer is
		// notified.
		boolean ret = getBlackListModule().removeBlackList(uid);
		if(ret) {
			notifyRemoveBlackListCallback(uid);
			return true;
		}
		return false;
	}

	@Override
	public FriendGroup createFriendGroup(String name) throws DaoException {
		// A null group means nothing was created, and no observer is notified. Otherwise
		// onAddFriendGroup stores the group locally and notifies asynchronously, so the group is
		// returned before observers see it.
		FriendGroup group = getFriendModule().createFriendGroup(name);
		if (null != group) {
			onAddFriendGroup(group);
		}
		return group;
	}

	@Override
	public void deleteFriendGroup(long groupId) throws DaoException {
		// The local removal and the notification run only if the server deletion did not throw.
		// Both happen on other threads after this method returns.
		getFriendModule().deleteFriendGroup(groupId);
		onRemoveFriendGroup(groupId);
	}

	@Override
	public List<FriendGroup> getFriendGroupList() throws Exception {
		return getFriendModule().getFriendGroupList();
	}

	@Override
	public ResultGetFriends getFriendListByPage(long friendGroupId, int offset, int count) {

		// Negative offsets are rejected; 0 is allowed.
		if(offset < 0) {
			throw new IllegalArgumentException(" start offset must >0");
		}
		FriendDbOperator db = FriendFactory.getFriendDbOperator(IMSDKGlobalVariable.getContext());
		// A count of -1 reads the whole group and ignores offset; any other count pages. For
		// example, offset 40 with count 20 calls db.get(friendGroupId, 40, 20), while offset 40
		// with count -1 calls db.get(friendGroupId).
		return count == -1 ? db.get(friendGroupId) : db.get(friendGroupId, offset, count);
	}

	@Override
	public List<String> getBlackListByPage(int offset, int count) {
		return getBlackListModule().getBlackListByPage(offset, count);
	}

	@Override
	public String getConversationId(String uri) {
		// Looks only at the friends known to the local module. A uri that is not a friend yields
		// null, not an exception.
		Friend f = this.getFriendModule().getFriendById(uri);

		if(f != null) {
			return f.getConvId();
		} else {
			return null;
		}
	}

	@Override
	public String getUri(String conversationId) {
		// The reverse of getConversationId: maps a conversation id back to the friend's user id,
		// or null when no local friend has that conversation.
		Friend f = getFriendModule().getFriendByConvId(conversationId);

		return f != null ? f.getUserId() : null;
	}

	@Override
	public List<FriendRequest> getFriendRequestListByPage(String userid, int offset, int count) {
		return this.getFriendModule().getFriendRequestListByPage(userid, offset, count);
	}

	@Override
	public List<FriendRequest> getAllFriendRequestListLocal() {
		return getFriendModule().getAllFriendRequestLocal();
	}

	private void init() {
		// Fourteen notification types covering friend, friend-request, friend-group, blacklist and
		// concern events.
		SystemNotify notifyType [] = new SystemNotify[] {
			SystemNotify.FRIEND_ADDED,
			SystemNotify.FRIEND_REMOVED,
			SystemNotify.FRIEND_REQUESTED,
			SystemNotify.FRIEND_REFUSED,
			SystemNotify.FRIEND_APPROVAL_CONVERSATION,
			SystemNotify.FRIEND_EDIT,
			SystemNotify.FRIEND_WITHOUT_APPROVAL,
			SystemNotify.FRIEND_GROUP_ADD,
			SystemNotify.FRIEND_GROUP_DEL,
			SystemNotify.FRIEND_GROUP_MODIFY,
			SystemNotify.BLACK_ADD,
			SystemNotify.BLACK_REMOVE,
			SystemNotify.CONCERN_ADD,
			SystemNotify.CONCERN_DELETE,
		};



		// One processor instance, which receives this object, is registered for all fourteen
		// types.
		FriendNotifyProcessor friendNotifyProcessor = new FriendNotifyProcessor(this);

		for(SystemNotify notify: notifyType) {
			BusinessProcessorFactory.instance.registerBusinessProcessor(notify, friendNotifyProcessor);
		}

	}


	/**
	 * The sync setup runs synchronously on the caller's thread, and the friend policy then loads
	 * on an io thread. This method returns before the policy load finishes.
	 */
	public void initFriends() {

		getInstance().initFriendModule();
		
		Observable.create(new Observable.OnSubscribe<Void>() {

			@Override
			public void call(Subscriber<? super Void> subscriber) {
				try {
					// Any exception from the policy load is printed and passed to mOnError, which
					// logs it; nothing is rethrown to the caller of initFriends.
					getInstance().initFriendPolicy();
				} catch (Exception e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
				subscriber.onCompleted();
			}

		}).subscribeOn(Schedulers.io()).subscribe(new Action1<Void>() {
			@Override
			public void call(Void syncTimeChecker) {

			}
		}, mOnError);
	}

	private void initFriendModule() {
		// FriendSyner receives the same module instances that this class uses, so sync writes and
		// direct calls share one FriendModule, one BlackListModule and one ConcernModule.
		FriendSyner.getInstance().init(getFriendModule(), getBlackListModule(),
				getConcernModule());
		// The listener is set before update() so that any callback produced by this update already
		// finds this object registered.
		FriendSyner.getInstance().setListener(this);
		FriendSyner.getInstance().update();
	}
	private void initFriendPolicy() throws Exception{
		getFriendModule().initFriendPolicy();
	}

	/**
	 * Created lazily with double-checked locking on this object; the blacklist and concern getters
	 * follow the same pattern.
	 */
	public FriendModule getFriendModule() {
		if (mFriendModule == null) {
			synchronized (this) {
				if (mFriendModule == null) {
					mFriendModule = new FriendModule();
				}
			}
		}
		return mFriendModule;
	}

	
	/**
	 * Runs on whatever thread calls it, unlike the Rx-based helpers, which switch to the main
	 * thread.
	 */
	private void notifyFriendRequestInit() {
		for (IFriendRequestChangedObserver observer : mIFriendRequestChangedObservers) {
			observer.onInitFriendRequest();
		}

	}
	private void notifyConcernInit() {
		for (IConcernObserver observer : mIConcernObservers) {
			observer.onInitConcern();
		}

	}
	private void notifyFriendRequestReceive(FriendRequest firendRequest) {
		for (IFriendRequestChangedObserver observer : mIFriendRequestChangedObservers) {
			observer.onReceiveFriendRequest(firendRequest);
		}

	}
	private void notifyFriendRequestStateChanged(FriendRequest firendRequest) {
		for (IFriendRequestChangedObserver observer : mIFriendRequestChangedObservers) {
			observer.onFriendRequestStateChanged(firendRequest);
		}

	}
	
	private void notifyFriendRequestRemove(String uri) {
		for (IFriendRequestChangedObserver observer : mIFriendRequestChangedObservers) {
			observer.onRemoveFriendRequest(uri);
		}
		
	}

	private void notifyFriendDataInit() {
		for (IFriendChangedObserver observer : mFriendChangedListeners) {
			observer.onFriendDataInit();
		}
	}
	private void notifyAddFriend(Friend friend) {
		for (IFriendChangedObserver listener : mFriendChangedListeners) {
			listener.onAddFriend(friend);
		}
	}
	/**
	 * Goes through notifyFriendAction, so observers receive the uri on the main thread after this
	 * method returns.
	 */
	private void notifyRemoveFriend(final String friends) {

		notifyFriendAction(new Action1<IFriendChangedObserver>() {
			@Override
			public void call(IFriendChangedObserver observer) {
				observer.onRemoveFriend(friends);
			}
		});
	}
	private void notifyEditFriend(Friend friend) {
		for (IFriendChangedObserver listener : mFriendChangedListeners) {
			listener.onFriendInfoChanged(friend);
		}
	}

	/**
	 * Iterates the friend observer Vector on an io thread, drops null entries and runs the action
	 * for each remaining observer on the Android main thread. If an observer throws, the rest are
	 * not called and the error goes to mOnError.
	 */
	private void notifyFriendAction(final Action1<IFriendChangedObserver> subscribe) {

		Observable.from(mFriendChangedListeners)
				.filter(new Func1<IFriendChangedObserver, Boolean>() {
					@Override
					public Boolean call(IFriendChangedObserver friendChangedObserver) {
						return friendChangedObserver != null;
					}
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(subscribe, mOnError);
	}

	/**
	 * Shared error sink for every Rx chain in this class. The error is printed, then logged with
	 * its cause and message and wrapped in a new Exception. It is not rethrown, so failures in
	 * background work never reach the original caller.
	 */
	Action1<Throwable> mOnError = new Action1<Throwable>() {
		@Override
		public void call(Throwable throwable) {
			throwable.printStackTrace();

			IMErrorLogger.log(MyFriendsImpl.class, "cause:" + throwable.getCause() + "\n message:" + throwable.getMessage(),
					new Exception(throwable));
		}
	};

	@Override
	public void onAddFriend(final String uri) {

		// A null or empty uri is ignored, and no observer hears anything.
		if(TextUtils.isEmpty(uri)) {
			return;
		}
		// The module fetches the friend on an io thread, and observers are notified on the main
		// thread. A DaoException goes to mOnError, and then no observer is called.
		Observable.create(new Observable.OnSubscribe<Friend>() {
						@Override
						public void call(Subscriber<? super Friend> subscriber) {
							try {
								Friend f = getFriendModule().onAddFriend(uri);
								subscriber.onNext(f);
							} catch (DaoException e) {
								subscriber.onError(e);
							}
							subscriber.onCompleted();
						}
					}).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<Friend>() {
						@Override
						public void call(Friend friend) {
							notifyAddFriend(friend);
						}
					}, mOnError);
	}

	@Override
	public void onReceiveFriendRequest(final FriendRequest friendRequest) {

		if(friendRequest != null) {
			// The request is stored first, and observers receive it only if storing did not throw.
			// Observers get the same object that was passed in.
			Observable.create(new Observable.OnSubscribe<FriendRequest>() {

				@Override
				public void call(Subscriber<? super FriendRequest> subscriber) {
					try {
						getFriendModule().addFriendRequest(friendRequest);
						subscriber.onNext(friendRequest);
					} catch (Exception e) {
						subscriber.onError(e);
					}
					subscriber.onCompleted();
				}
			}).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1<FriendRequest>() {
				@Override
				public void call(FriendRequest fr) {
					notifyFriendRequestReceive(fr);
				}
			}, mOnError);
		}
	}

	@Override
	public void onFriendRequestStateChanged(final FriendRequest friendRequest) {
		if(friendRequest != null) {
			// Observers receive the value that updateFriendRequest returns, not the argument
			// passed in.
			Observable.create(new Observable.OnSubscribe<FriendRequest>() {

				@Override
				public void call(Subscriber<? super FriendRequest> subscriber) {
					try {
						FriendRequest fr = getFriendModule().updateFriendRequest(friendRequest);
						subscriber.onNext(fr);
					} catch (Exception e) {
						subscriber.onError(e);
					}
					subscriber.onCompleted();
				}
			}).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1<FriendRequest>() {
				@Override
				public void call(FriendRequest fr) {
					notifyFriendRequestStateChanged(fr);
				}
			}, mOnError);
		}

	}

	@Override
	public void onFriendRequestRemove(final String uri) {

		if(TextUtils.isEmpty(uri)) {
			return;
		}
		
		// Observers get the uri whatever Boolean the module returns; only an exception from the
		// removal stops the notification.
		Observable.create(new Observable.OnSubscribe<Boolean>() {

			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				try {
					Boolean ret = getFriendModule().removeLocalFriendRequest(uri);
					subscriber.onNext(ret);
				} catch (Exception e) {
					subscriber.onError(e);
				}
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1<Boolean>() {
			@Override
			public void call(Boolean result) {
				notifyFriendRequestRemove(uri);
			}
		}, mOnError);
	}

	@Override
	public void onAddFriend(final Friend friend) {
		if(friend == null) {
			return;
		}

		// map is used for its side effect: the friend is saved locally on an io thread and then
		// passed unchanged to the main-thread notification.
		Observable.just(friend).map(new Func1<Friend, Friend>() {
			@Override
			public Friend call(Friend friend) {
				getFriendModule().addLocalFriend(friend);
				return friend;
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Friend>() {
			@Override
			public void call(Friend friend) {
				notifyAddFriend(friend);
			}
		}, mOnError);
	}

	@Override
	public void onRemoveFriend(final String uri) {

		// The uri goes to the local removal on an io thread and then to notifyRemoveFriend on the
		// main thread. That helper hops again, through io back to the main thread, before
		// observers run.
		Observable.just(uri).map(new Func1<String, String>() {
			@Override
			public String call(String uri) {
				getFriendModule().removeLocalFriend(uri);
				return uri;
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
			@Override
			public void call(String uri) {
				notifyRemoveFriend(uri);
			}
		}, mOnError);
	}

	@Override
	public void onEditFriend(final Friend friend) {
		// The edit is written locally on an io thread and then announced with the same Friend
		// object through notifyEditFriend's plain loop on the main thread.
		Observable.just(friend).map(new Func1<Friend, Friend>() {
			@Override
			public Friend call(Friend friend) {
				getFriendModule().onEditFriend(friend);
				return friend;
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Friend>() {
			@Override
			public void call(Friend friend) {
				notifyEditFriend(friend);
			}
		}, mOnError);

	}

	/**
	 * Same lazy double-checked creation as getFriendModule, and the same lock: this object, shared
	 * by all three module getters.
	 */
	public BlackListModule getBlackListModule() {
		if (mBlackListModule == null) {
			synchronized (this) {
				if (mBlackListModule == null) {
					mBlackListModule = new BlackListModule();
				}
			}
		}

		return mBlackListModule;
	}

	public ConcernModule getConcernModule() {
		if (mConcernModule == null) {
			synchronized (this) {
				if (mConcernModule == null) {
					mConcernModule = new ConcernModule();
				}
			}
		}

		return mConcernModule;
	}

	private void notifyBlackListInit() {
		for (IBlackListChangedObserver observer : mBlackListChangedListeners) {
			observer.onInited();
		}
	}
	private void notifyAddBlackList(String uri) {
		for (IBlackListChangedObserver listener : mBlackListChangedListeners) {
			listener.onAddBlackList(uri);
		}
	}
	private void notifyRemoveBlackList(String uri) {
		for (IBlackListChangedObserver listener : mBlackListChangedListeners) {
			listener.onRemoveBlackList(uri);
		}
	}

	/**
	 * Used by the direct addBlackList call. The onAddBlacklist callback uses the plain
	 * notifyAddBlackList loop instead.
	 */
	private void notifyAddBlackListCallback(final String uri) {
		notifyBlackListAction(new Action1<IBlackListChangedObserver>() {
			@Override
			public void call(IBlackListChangedObserver observer) {
				observer.onAddBlackList(uri);
			}
		});
	}
	private void notifyRemoveBlackListCallback(final String uri) {
		notifyBlackListAction(new Action1<IBlackListChangedObserver>() {
			@Override
			public void call(IBlackListChangedObserver observer) {
				observer.onRemoveBlackList(uri);
			}
		});
	}
	/**
	 * Same io-then-main flow as notifyFriendAction, with null filtering, for blacklist observers.
	 */
	private void notifyBlackListAction(Action1<IBlackListChangedObserver> subsctibe) {
		Observable.from(mBlackListChangedListeners)
				.filter(new Func1<IBlackListChangedObserver, Boolean>() {
					@Override
					public Boolean call(
							IBlackListChangedObserver blackListChangedObserver) {
						return blackListChangedObserver != null;
					}
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(subsctibe, mOnError);
	}
	


	@Override
	public void onAddBlacklist(final String uri) {
		// filter doubles as the write step. The module applies the change on an io thread, and
		// only a true result lets the uri through to observers; false ends the chain with no
		// notification.
		Observable.just(uri).filter(new Func1<String, Boolean>() {
			@Override
			public Boolean call(String uri) {
				return getBlackListModule().onAddBlacklist(uri);
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
			@Override
			public void call(String uri) {
				notifyAddBlackList(uri);
			}
		}, mOnError);
	}
	@Override
	public void onRemoveBlacklist(final String uri) {
		// Mirror of onAddBlacklist: observers hear of the removal only when the module returns
		// true.
		Observable.just(uri).filter(new Func1<String, Boolean>() {
			@Override
			public Boolean call(String uri) {
				return getBlackListModule().onRemoveBlacklist(uri);
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
			@Override
			public void call(String uri) {
				notifyRemoveBlackList(uri);
			}
		}, mOnError);
	}

	@Override
	public boolean isInBlackList(String uid) {
		return getBlackListModule().isInBlackList(uid);
	}

	@Override
	public boolean isMyFriend(String uid) {
		return getFriendModule().isMyFriend(uid);
	}

	@Override
	public Friend getFriendLocal(String uid) {
		Friend friend = getFriendModule().getFriendById(uid);
		return friend;
	}
	@Override
	public int getAddFriendPolicy() {
		return getFriendModule().getAddFriendPolicy();
	}
	@Override
	public long getOrgId() {
		return getFriendModule().getOrgId();
	}

	
	private void notifyAddConcern(Concern concern) {
		for (IConcernObserver observer : mIConcernObservers) {
			observer.onAddConcern(concern);
		}
	}
	
	private void notifyDeleteConcern(String concernUid) {
		for (IConcernObserver observer : mIConcernObservers) {
			observer.onDeleteConcern(concernUid);
		}
	}

	/**
	 * Same io-then-main delivery as notifyFriendAction, for concern observers; onInitConcern uses
	 * it.
	 */
	private void notifyConcernAction(Action1<IConcernObserver> subsctibe) {
		Observable.from(mIConcernObservers)
				.filter(new Func1<IConcernObserver, Boolean>() {
					@Override
					public Boolean call(
							IConcernObserver concernObserver) {
						return concernObserver != null;
					}
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(subsctibe, mOnError);
	}
	
	@Override
	public Concern addConcern(String uri) throws DaoException {
		// The concern is created remotely and then cached locally only if no local row exists yet.
		// This direct call notifies no concern observer.
		Concern concern = getConcernModule().addConcern(uri);
		if (null != concern) {
			getConcernModule().saveConcernDbOnNotExist(concern);
		}
		return concern;
	}
	@Override
	public boolean removeConcern(String uri)  throws DaoException {
		// The local row is removed only after the server call returns true; false returns without
		// touching the local database.
		if (getConcernModule().deleteConcern(uri)) {
			getConcernModule().removeConcernDb(uri);
			return true;
		}
		return false;
	}
	@Override
	public List<Concern> getAllConcernLocal() {
		return getConcernModule().getAllConcernDb();
	}

	@Override
	public Concern getConcernLocal(String uid) {
		return getConcernModule().getConcernDb(uid);
	}
	
	@Override
	public Concern setConcernShake(String uid, int shake) {
		// A local-only setting: the concern must already be in the database, or nothing is saved
		// and null is returned. The whole record is replaced, carrying the new shake value.
		Concern concern =getConcernModule().getConcernDb(uid);
		if (null != concern) {
			concern.shake = shake;
			getConcernModule().replaceConcernDb(concern);
		}
		return concern;
	}
	@Override
	public Concern setConcernRingPath(String uid, String ringPath) {
		// Same read, modify and replace steps as setConcernShake, for the ring path.
		Concern concern =getConcernModule().getConcernDb(uid);
		if (null != concern) {
			concern.ringPath = ringPath;
			getConcernModule().replaceConcernDb(concern);
		}
		return concern;
	}
	@Override
	public Concern getConcern(String uid) throws DaoException{
		// Fetches from the server and caches the result if it is not stored yet, so a later
		// getConcernLocal can find it.
		Concern concern = getConcernModule().getConcern(uid);
		if (null != concern) {
			getConcernModule().saveConcernDbOnNotExist(concern);
		}
		return concern;
	}
	@Override
	public void onAddConcern(final Concern concern) {
		// filter always returns true. It only runs the save on an io thread before observers are
		// notified on the main thread with the same concern.
		Observable.just(concern).filter(new Func1<Concern, Boolean>() {

			@Override
			public Boolean call(Concern param) {
				getConcernModule().saveConcernDbOnNotExist(param);
				return true;
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Concern>() {
			@Override
			public void call(Concern param) {
				notifyAddConcern(param);
			}
		}, mOnError);
	}
	@Override
	public void onDeleteConcern(final String concernUid) {
		Observable.just(concernUid).filter(new Func1<String, Boolean>() {

			@Override
			public Boolean call(String param) {
				// Uses the captured concernUid, which equals param, so observers get exactly the
				// uid that was removed locally.
				getConcernModule().removeConcernDb(concernUid);
				return true;
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
			@Override
			public void call(String param) {
				notifyDeleteConcern(param);;
			}
		}, mOnError);
	}


	/**
	 * Same io-then-main delivery, with null filtering, for friend-group observers; the rename, add
	 * and remove notifications all go through it.
	 */
	private void notifyFriendGroupAction(Action1<IFriendGroupChangedObserver> subsctibe) {
		Observable.from(mIFriendGroupChangedObservers)
				.filter(new Func1<IFriendGroupChangedObserver, Boolean>() {
					@Override
					public Boolean call(IFriendGroupChangedObserver friendGroupChangedObserver) {
						return friendGroupChangedObserver != null;
					}
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(subsctibe, mOnError);
	}

	private void notifyRenameFriendGroup(final FriendGroup friendGroup) {
		notifyFriendGroupAction(new Action1<IFriendGroupChangedObserver>() {
			@Override
			public void call(IFriendGroupChangedObserver observer) {
				observer.onRenameFriendGroup(friendGroup);
			}
		});
	}

	private void notifyAddFriendGroup(final FriendGroup friendGroup) {
		notifyFriendGroupAction(new Action1<IFriendGroupChangedObserver>() {
			@Override
			public void call(IFriendGroupChangedObserver observer) {
				observer.onAddFriendGroup(friendGroup);
			}
		});
	}

	private void notifyRemoveFriendGroup(final long groupId) {
		notifyFriendGroupAction(new Action1<IFriendGroupChangedObserver>() {
			@Override
			public void call(IFriendGroupChangedObserver observer) {
				observer.onRemoveFriendGroup(groupId);
			}
		});
	}
	private void notifyInitedFriendGroup() {
		for (IFriendGroupChangedObserver observer : mIFriendGroupChangedObservers) {
			observer.onInitFriendGroup();
		}
	}

	@Override
	public void onEditFriendGroup(final FriendGroup friendGroup) {
		// The group is written locally on an io thread, and observers are then told it was
		// renamed, with the same object.
		Observable.just(friendGroup).map(new Func1<FriendGroup, FriendGroup>() {
			@Override
			public FriendGroup call(FriendGroup friendGroup) {
				getFriendModule().editLocalFriendGroup(friendGroup);
				return friendGroup;
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<FriendGroup>() {
			@Override
			public void call(FriendGroup param) {
				notifyRenameFriendGroup(param);
			}
		}, mOnError);
	}

	@Override
	public void onAddFriendGroup(final FriendGroup friendGroup) {
		// Also used by createFriendGroup after a successful server create. It stores the group
		// locally and then notifies through notifyAddFriendGroup, which delivers on the main
		// thread.
		Observable.just(friendGroup).map(new Func1<FriendGroup, FriendGroup>() {

			@Override
			public FriendGroup call(FriendGroup friendGroup) {
				getFriendModule().addLocalFriendGroup(friendGroup);
				return friendGroup;
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<FriendGroup>() {
			@Override
			public void call(FriendGroup friendGroup) {
				notifyAddFriendGroup(friendGroup);
			}
		}, mOnError);
	}

	@Override
	public void onRemoveFriendGroup(final long groupId) {
		// groupId is boxed to Long for the Rx chain. The local removal happens on io and the
		// notification on the main thread.
		Observable.just(groupId).map(new Func1<Long, Long>() {
			@Override
			public Long call(Long groupId) {
				getFriendModule().removeLocalFriendGroup(groupId);
				return groupId;
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
			@Override
			public void call(Long groupId) {
				notifyRemoveFriendGroup(groupId);
			}
		}, mOnError);
	}
	@Override
	public void onInitFriendGroup() {
		// This and the next three init callbacks do no local work; they call the plain notify
		// loops, so observers run on whatever thread delivers the callback.
		notifyInitedFriendGroup();
	}


	@Override
	public void onInitFriend() {
		notifyFriendDataInit();
	}

	@Override
	public void onInitFriendRequest() {
		notifyFriendRequestInit();
	}

	@Override
	public void onInitBlackList() {
		notifyBlackListInit();
	}

	@Override
	public void onInitConcern() {
		// Unlike the other init callbacks, concern init goes through notifyConcernAction, so
		// concern observers are called on the main thread and null entries are skipped.
		notifyConcernAction(new Action1<IConcernObserver>() {
			@Override
			public void call(IConcernObserver iConcernObserver) {
				iConcernObserver.onInitConcern();
			}
		});
	}
}
