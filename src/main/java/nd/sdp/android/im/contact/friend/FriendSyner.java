/*
 * Keeps the local friend data in step with the server by comparing revision numbers. update
 * fetches the server's revision set on an io thread, then startSyn launches five separate jobs:
 * tags, friends, friend requests, blacklist and concerns. Each job compares its revision stored in
 * FriendConfig with the server's and then either fully reinitializes, syncs incrementally or does
 * nothing. While a job runs, its Subscription field is set, which makes a second start of that job
 * return early; the field is cleared when the job finishes. init must supply the modules before
 * update, because a job whose module is null is skipped.
 */
package nd.sdp.android.im.contact.friend;

import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.friend.http.FriendDaoManager;
import nd.sdp.android.im.contact.friend.model.FriendSynRevison;
import nd.sdp.android.im.contact.friend.module.BlackListModule;
import nd.sdp.android.im.contact.friend.module.ConcernModule;
import nd.sdp.android.im.contact.friend.module.FriendModule;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FriendSyner {
    /**
     * Server status code that asks for a full reload. When a sync throws a DaoException with this
     * code, the job reinitializes the whole list and stores the server revision.
     */
    private static final int FULL_UPDATE_REQUST_CODE = 409;

    /**
     * Singleton instance, created lazily in getInstance and reset to null by close, so the next
     * getInstance builds a fresh object.
     */
    private static FriendSyner _instance = null;

    private BlackListModule mBlackListModule;
    private FriendModule mFriendModule;
    private ConcernModule mConcernModule;
    /**
     * Replaced on each update and read on io threads for the stored revisions; it is null before
     * the first update.
     */
    private FriendConfig mConfig;

    private OnSynListener   mListener;

    /**
     * Revision set last fetched from the server. startSyn does nothing until it is set, and each
     * job reads its own field of it as the target revision.
     */
    private FriendSynRevison mFriendSynVersion;

    /**
     * A job's field is non-null from its start until one of its callbacks runs; its start method
     * returns early while the field is set.
     */
    private Subscription mGetRevisionSub;
    private Subscription mTagUpdateSub;
    private Subscription mFriendUpdateSub;
    private Subscription mFriendRequestUpdateSub;
    private Subscription mBlackListUpdateSub;
    private Subscription mConcernUpdateSub;

    /**
     * 单例
     */
    public static FriendSyner getInstance() {
        // Double-checked creation: the inner test stops two threads that both saw null from
        // building two instances.
        if (_instance == null) {
            synchronized (FriendSyner.class) {
                if (_instance == null) {
                    _instance = new FriendSyner();
                }
            }
        }
        return _instance;
    }


    /**
     * 初始化
     */
    public void init(FriendModule friendModule,BlackListModule blackListModule,ConcernModule concernModule){
        // Only stores the modules the jobs use; nothing starts until update is called.
        mFriendModule = friendModule;
        mBlackListModule = blackListModule;
        mConcernModule = concernModule;
    }

    /**
     * 设置回调监听器
     * @param listener {@link OnSynListener}
     */
    public void setListener(OnSynListener listener){
        // Listener callbacks are delivered on the main thread through observeOn, and only after a
        // job has initialized, synced or reloaded its data.
        mListener = listener;
    }

    /**
     * 去初始化
     */
    public void close(){
        // Unsubscribing detaches each running subscriber, so its callbacks stop being delivered.
        if(null != mGetRevisionSub){
            mGetRevisionSub.unsubscribe();
            mGetRevisionSub = null;
        }

        if(null != mTagUpdateSub){
            mTagUpdateSub.unsubscribe();
            mTagUpdateSub = null;
        }

        if(null != mFriendUpdateSub){
            mFriendUpdateSub.unsubscribe();
            mFriendUpdateSub = null;
        }


        if(null != mFriendRequestUpdateSub){
            mFriendRequestUpdateSub.unsubscribe();
            mFriendRequestUpdateSub = null;
        }


        if(null != mBlackListUpdateSub){
            mBlackListUpdateSub.unsubscribe();
            mBlackListUpdateSub = null;
        }

        if(null != mConcernUpdateSub){
            mConcernUpdateSub.unsubscribe();
            mConcernUpdateSub = null;
        }


        // Dropping these references and the singleton means a later getInstance returns a new
        // object that needs init and setListener again.
        mConfig = null;
        mFriendModule = null;
        mBlackListModule = null;
        mListener = null;
        _instance = null;
    }

    /**
     * Same pattern as the other four jobs: skip if the module is missing or a run is in progress;
     * otherwise do the work on an io thread and report back on the main thread.
     */
    private void startTagSyn(){
        if(null == mFriendModule){
            return;
        }
        if(null != mTagUpdateSub){
            // 同步中
            return;
        }

        //标签同步
        mTagUpdateSub = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    // localRev is -1 when no tag revision was ever saved. rev starts as the
                    // server's revision, so the full-init branch saves that value.
                    long localRev = mConfig.getSynTagRev();
                    long rev = mFriendSynVersion.tagRev;
                    // Example: stored -1 runs initFriendGroup and saves the server revision;
                    // stored 5 with server 8 syncs from 5 and saves whatever synFriendGroup
                    // returns; stored 8 or higher takes the else branch.
                    if(localRev == -1){
                        //重新初始化
                        mFriendModule.initFriendGroup();
                    }else if(localRev < mFriendSynVersion.tagRev){
                        //同步
                        rev = mFriendModule.synFriendGroup(localRev);
                    }else {
                        // Already current: returning skips the save and onNext, so the listener is
                        // not called, but the finally block still completes the stream and the
                        // field is cleared.
                        return;
                    }
                    // 保存版本号
                    mConfig.saveSynTagRev(rev);

                    // The null value only signals that data changed; the subscriber reacts by
                    // firing onInitFriendGroup.
                    subscriber.onNext(null);
                }catch (DaoException de){
                    de.printStackTrace();
                    // A 409 falls back to a full reload and stores the server revision, as if
                    // nothing had been synced before. Any other DaoException is reported as an
                    // error.
                    if(de.getStatus().getCode() == FULL_UPDATE_REQUST_CODE){
                        try {
                            mFriendModule.initFriendGroup();
                            mConfig.saveSynTagRev(mFriendSynVersion.tagRev);
                            subscriber.onNext(null);
                        }catch (Exception e){
                            e.printStackTrace();
                            subscriber.onError(e);
                        }

                    }else {
                        subscriber.onError(de);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    subscriber.onError(e);
                }finally {
                    // Runs on every path, including the early return, so the stream ends and the
                    // subscriber clears its field.
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // Clearing the field in each callback lets the next update start this job
                        // again.
                        mTagUpdateSub = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mTagUpdateSub = null;
                    }

                    @Override
                    public void onNext(Object o) {
                        mTagUpdateSub = null;
                        if(null != mListener){
                            mListener.onInitFriendGroup();
                        }
                    }
                });
    }

    private void startFriendSyn(){
        if (null == mFriendModule){
            return;
        }
        if(null != mFriendUpdateSub){
            //同步中
            return;
        }

        //好友版本同步
        mFriendUpdateSub = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    long localRev = mConfig.getSynFriendRev();
                    long rev = mFriendSynVersion.friendRev;
                    // Same revision rules as the tag job, using friendRev: -1 means a full
                    // initFriends, a lower value means synFriends from the stored revision, and an
                    // equal or higher value means no work.
                    if(localRev == -1){
                        //重新初始化
                        mFriendModule.initFriends();
                    }else if(localRev < mFriendSynVersion.friendRev){
                        //同步
                        rev = mFriendModule.synFriends(localRev);
                    }else {
                        return;
                    }

                    // 保存版本号
                    mConfig.saveSynFriendRev(rev);


                    subscriber.onNext(null);
                }catch (DaoException de){
                    de.printStackTrace();
                    // On 409 the whole friend list is reloaded and the server's friendRev is
                    // saved, so the next update compares against that value.
                    if(de.getStatus().getCode() == FULL_UPDATE_REQUST_CODE){
                        try {
                            mFriendModule.initFriends();
                            mConfig.saveSynFriendRev(mFriendSynVersion.friendRev);
                            subscriber.onNext(null);
                        }catch (Exception e){
                            subscriber.onError(e);
                            e.printStackTrace();
                        }
                    }else{
                        subscriber.onError(de);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    subscriber.onError(e);
                }finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        mFriendUpdateSub = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mFriendUpdateSub = null;
                    }

                    @Override
                    public void onNext(Object o) {
                        mFriendUpdateSub = null;
                        if(null != mListener){
                            mListener.onInitFriend();
                        }
                    }
                });
    }

    private void startFriendRequestSyn(){
        if(null == mFriendModule){
            return;
        }
        if(null != mFriendRequestUpdateSub){
            //同步中
            return;
        }

        // 好友请求同步
        mFriendRequestUpdateSub = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    long localRev = mConfig.getSynFriendRequestRev();
                    long rev = mFriendSynVersion.requestRev;
                    // Stored -1 triggers initFriendsRequest; a stored revision below requestRev
                    // syncs from that revision; otherwise the job ends with no save and no
                    // callback.
                    if(localRev == -1){
                        mFriendModule.initFriendsRequest();
                    }else if(localRev < mFriendSynVersion.requestRev){
                        //同步
                        rev = mFriendModule.synFriendRequest(localRev);
                    }else {
                        return;
                    }
                    // 保存版本号
                    mConfig.saveSynFriendRequestRev(rev);
                    subscriber.onNext(null);
                }catch (DaoException de){
                    de.printStackTrace();
                    // A 409 reloads all requests and saves requestRev.
                    if(de.getStatus().getCode() == FULL_UPDATE_REQUST_CODE){
                        try {
                            mFriendModule.initFriendsRequest();
                            mConfig.saveSynFriendRequestRev(mFriendSynVersion.requestRev);
                            subscriber.onNext(null);
                        }catch (Exception e){
                            subscriber.onError(e);
                            e.printStackTrace();
                        }

                    }else {
                        subscriber.onError(de);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    subscriber.onError(e);
                }finally {
                    subscriber.onCompleted();
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        mFriendRequestUpdateSub = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mFriendRequestUpdateSub = null;
                    }

                    @Override
                    public void onNext(Object o) {
                        mFriendRequestUpdateSub = null;
                        if(null != mListener){
                            mListener.onInitFriendRequest();
                        }
                    }
                });
    }

    /**
     * Guarded by mBlackListModule rather than mFriendModule, so the blacklist job can run even
     * when the friend module is missing.
     */
    private void startBlackListSyn(){
        if(null == mBlackListModule){
            return;
        }
        if(null != mBlackListUpdateSub){
            //同步中
            return;
        }

        //  同步黑名单
        mBlackListUpdateSub = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    long localRev = mConfig.getSynBlackListRev();
                    long rev = mFriendSynVersion.blackListRev;
                    // With stored 3 and server 7, synBlackList(3) runs and its returned revision
                    // is saved; with stored 7, nothing is done.
                    if(localRev == -1){
                        //重新初始化
                        mBlackListModule.initBlackList();
                    }else if(localRev < mFriendSynVersion.blackListRev){
                        //同步
                        rev = mBlackListModule.synBlackList(localRev);

                    }else {
                        return;
                    }
                    // 保存版本号
                    mConfig.saveSynBlackListRev(rev);
                    subscriber.onNext(null);
                }catch (DaoException de){
                    de.printStackTrace();
                    if(de.getStatus().getCode() == FULL_UPDATE_REQUST_CODE){
                        try {
                            mBlackListModule.initBlackList();
                            mConfig.saveSynBlackListRev(mFriendSynVersion.blackListRev);
                            subscriber.onNext(null);
                        }catch (Exception e){
                            subscriber.onError(e);
                            e.printStackTrace();
                        }

                    }else {
                        subscriber.onError(de);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    subscriber.onError(e);
                }finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        mBlackListUpdateSub = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBlackListUpdateSub = null;
                    }

                    @Override
                    public void onNext(Object o) {
                        mBlackListUpdateSub = null;
                        if(null != mListener){
                            mListener.onInitBlackList();
                        }
                    }
                });
    }

    private void startConcernsSyn(){
        if(null == mConcernModule){
            return;
        }
        if(null != mConcernUpdateSub){
            //同步中
            return;
        }
        mConcernUpdateSub = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    long localRev = mConfig.getSynConcernRev();
                    long rev = mFriendSynVersion.concernRev;
                    // rev holds concernRev at this point, so comparing with rev is the same test
                    // the other jobs make against the server field.
                    if(localRev == -1){
                        //重新初始化
                        mConcernModule.initConcern();
                    } else if (localRev < rev) {
                        rev = mConcernModule.synConcern(localRev);
                    } else {
                        return;
                    }
                    mConfig.saveSynConcernRev(rev);
                    subscriber.onNext(null);
                }catch (DaoException de){
                    de.printStackTrace();
                    // 409 fallback: a full initConcern, then the server's concernRev is stored.
                    if(de.getStatus().getCode() == FULL_UPDATE_REQUST_CODE){
                        try {
                            mConcernModule.initConcern();
                            mConfig.saveSynConcernRev(mFriendSynVersion.concernRev);
                            subscriber.onNext(null);
                        }catch (Exception e){
                            subscriber.onError(e);
                            e.printStackTrace();
                        }

                    }else {
                        subscriber.onError(de);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    subscriber.onError(e);
                }finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        mConcernUpdateSub = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mConcernUpdateSub = null;
                    }

                    @Override
                    public void onNext(Object o) {
                        mConcernUpdateSub = null;
                        if(null != mListener){
                            mListener.onInitConcern();
                        }
                    }
                });
    }

    /**
     * 开始同步
     */
    private void startSyn() {
        // Runs only after a revision has been fetched. Every sync, including friend requests and
        // concerns, is started from here.
        if (null != mFriendSynVersion) {
            //标签
            startTagSyn();
            // Each call returns as soon as it has subscribed, so these jobs run side by side on io
            // threads and their listener callbacks may arrive in any order.
            startFriendSyn();
            startFriendRequestSyn();
            startBlackListSyn();
            startConcernsSyn();
        }
    }


    /**
     * 开始更新
     */
    public void update(){
        // A revision fetch already in flight makes this call a no-op; sync jobs that are still
        // running are left to their own guards.
        if(null != mGetRevisionSub){
            //正在获取同步版本号
            return;
        }
        // Each update builds a new FriendConfig, so the preferences file is reopened and follows
        // the current user id if it has changed since the last update.
        mConfig = new FriendConfig();
        // 获取同步版本号
        Observable<FriendSynRevison> revisionObservable = Observable.create(new Observable.OnSubscribe<FriendSynRevison>() {
            @Override
            public void call(Subscriber<? super FriendSynRevison> subscriber) {
                try {
                    // The fetch runs synchronously on the io thread. An exception goes to onError,
                    // which clears the field without starting any sync.
                    FriendSynRevison friendSynRevison = FriendDaoManager.getFriendSynRevison(null);
                    subscriber.onNext(friendSynRevison);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io());
        // No observeOn is applied, so these callbacks, and startSyn with them, run on the io
        // thread that did the fetch.
        Subscriber<FriendSynRevison> revisionSubscriber = new Subscriber<FriendSynRevison>() {
                    @Override
                    public void onCompleted() {
                        mGetRevisionSub = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mGetRevisionSub = null;
                    }

                    @Override
                    public void onNext(FriendSynRevison friendSynRevison) {
                        // The revision must be stored before startSyn runs, because startSyn and
                        // every job read mFriendSynVersion for their targets.
                        mFriendSynVersion = friendSynRevison;
                        mGetRevisionSub = null;
                        startSyn();
                    }
                };
        // The field is set before subscribing, so a fetch that finishes quickly clears it
        // afterwards instead of being overwritten by a later assignment.
        mGetRevisionSub = revisionSubscriber;
        revisionObservable.subscribe(revisionSubscriber);
    }

    /**
     * 同步接口
     */
    public interface OnSynListener{
        /**
         * 结束初始化标签
         */
        void onInitFriendGroup();

        /**
         * 结束初始化好友
         */
        void onInitFriend();

        /**
         * 结束初始化好友请求
         */
        void onInitFriendRequest();

        /**
         * 结束初始化黑名单
         */
        void onInitBlackList();

        /**
         * Called after the concern list was initialized, synced or reloaded.
         */
        void onInitConcern();
    }
}
