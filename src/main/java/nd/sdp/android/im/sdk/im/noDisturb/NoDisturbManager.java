/*
 * Tracks which conversations are set to do-not-disturb, keeping a lazily loaded in-memory list
 * mirrored in the local database. sync pages through changes since the last saved sync time from
 * NoDisturbCom on an IO thread, and setNoDisturb sends a single change through NoDisturbCom. Both
 * feed each result to saveOrDelete, which updates the database, the cache and the observers.
 * isNoDisturb answers only from the cache, loading it from the database on first use. clear drops
 * the cache so the next query reloads it, and the single enum constant makes this a process-wide
 * singleton.
 */
package nd.sdp.android.im.sdk.im.noDisturb;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.imUtils.IMSharedPreferenceUtils;
import nd.sdp.android.im.core.policy.noDisturb.NoDisturbCom;
import nd.sdp.android.im.core.policy.noDisturb.NoDisturbDbOperator;
import nd.sdp.android.im.core.policy.noDisturb.NoDisturbDetail;
import nd.sdp.android.im.core.policy.noDisturb.NoDisturbSimple;
import nd.sdp.android.im.core.policy.noDisturb.NoDisturbSimpleList;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 消息免打扰接口
 *
 */
public enum NoDisturbManager {
    INSTANCE;

    /**
     * Cache of do-not-disturb entries; null means not yet loaded, and clear sets it back to null.
     */
    private List<NoDisturbDetail> mNoDisturbDetails;
    private ArrayList<INoDisturbObserver> mNoDisturbObservers = new ArrayList<>();

    /**
     * Shared-preference key for the updateTime of the last page received, used as the start time
     * of the next sync.
     */
    private static final String KEY_NO_DISTURB_SYN_TIME = "KEY_NO_DISTURB_SYN_TIME";

    /**
     * A page that comes back with exactly this many entries triggers a request for the next page.
     */
    private static final int QUERY_PAGE_SIZE = 200;

    /**
     * Loads only while the field is null, so an empty list from the database stays cached until
     * clear.
     */
    private void getFromDbIfNull() {
        if (mNoDisturbDetails == null) {
            mNoDisturbDetails = NoDisturbDbOperator.getAll();
        }
    }


    /**
     * 添加监听
     */
    public void addNoDisturbObserver(INoDisturbObserver pINoDisturbObserver) {
        // An observer already in the list is not added again, and null is ignored.
        if (pINoDisturbObserver != null && !mNoDisturbObservers.contains(pINoDisturbObserver)) {
            mNoDisturbObservers.add(pINoDisturbObserver);
        }
    }

    /**
     * 释放监听
     */
    public void removeNoDisturbObserver(INoDisturbObserver pINoDisturbObserver) {
        if (pINoDisturbObserver != null) {
            mNoDisturbObservers.remove(pINoDisturbObserver);
        }
    }

    /**
     * 是否是免打扰会话
     *
     * @param pConversationId 会话ID
     * @return true:是免打扰，否则不是(查找内存缓存)
     */
    public boolean isNoDisturb(String pConversationId) {
        // A null id is never do-not-disturb; the first non-null query may load the cache from the
        // database.
        return (pConversationId != null) && isInCache(pConversationId);
    }


    /**
     * 增量同步免打扰列表
     */
    public void sync() {
        // Runs on RxJava's io scheduler, so sync returns at once; the subscriber has no handlers.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> pSubscriber) {
                long lastTime = IMSharedPreferenceUtils.getLong(KEY_NO_DISTURB_SYN_TIME);
                // Starts at offset 0, so the result is the total number of entries processed
                // across all pages.
                int queryCount = queryIncrement(0, lastTime);
                // The UI is refreshed only when at least one entry arrived.
                if (queryCount > 0) {
                    MessageDispatcher.instance.dispatchRefreshUIMessage();
                }
                pSubscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Fetches one page from offset pStart for changes since pTime and applies each entry. It then
     * saves the page's updateTime and, on a full page, recurses with the advanced offset but the
     * same pTime. It returns the offset after the last entry. For example, 450 changes give pages
     * of 200, 200 and 50, offsets 0→200→400→450, and the call returns 450.
     */
    private int queryIncrement(int pStart, long pTime) {
        NoDisturbSimpleList pNoDisturbSimpleList = NoDisturbCom.getIncrement(pTime, pStart, QUERY_PAGE_SIZE);
        if (pNoDisturbSimpleList != null && pNoDisturbSimpleList.entities != null && !pNoDisturbSimpleList.entities.isEmpty()) {
            String log = "getIncrement:time=" + pTime + ",start=" + pStart + ",result:" + pNoDisturbSimpleList.entities.size();
            for (NoDisturbSimple tNoDisturbSimple : pNoDisturbSimpleList.entities) {
                log += "\n" + tNoDisturbSimple.convid + ",time=" + pNoDisturbSimpleList.updateTime;
                // Every entry in a page gets the page-level updateTime as its modify time.
                saveOrDelete(tNoDisturbSimple, pNoDisturbSimpleList.updateTime);
            }
            Log.d(IMSDKConst.LOG_TAG, log);
            // Saved after each page; later pages in this run still query with the original pTime,
            // and only the next sync uses the saved value.
            IMSharedPreferenceUtils.saveLong(KEY_NO_DISTURB_SYN_TIME, pNoDisturbSimpleList.updateTime);
            pStart += pNoDisturbSimpleList.entities.size();
            // 满页时继续拉取下一页
            if (pNoDisturbSimpleList.entities.size() == QUERY_PAGE_SIZE) {
                pStart = queryIncrement(pStart, pTime);
            }
        } else {
            Log.d(IMSDKConst.LOG_TAG, "getIncrement no result:" + pTime + ",start=" + pStart);
        }
        return pStart;
    }

    /**
     * A no_disturb of 0 removes the conversation from the database and the cache. Any other value
     * is saved and cached unless already cached. Observers receive true only when no_disturb
     * equals 1.
     */
    public void saveOrDelete(NoDisturbSimple pSimple, long pLastTime) {
        if (pSimple != null) {
            if (pSimple.no_disturb == 0) {
                NoDisturbDbOperator.delete(pSimple.convid);
                removeFromCache(pSimple.convid);
            } else {
                // Returning here also skips observer notification, so repeated adds of a cached
                // conversation report nothing.
                if (isInCache(pSimple.convid)) {
                    return;
                }
                NoDisturbDetail detail = new NoDisturbDetail();
                detail.setIsNoDisturb(pSimple.no_disturb);
                detail.setConversationId(pSimple.convid);
                detail.setModifyTime(pLastTime);
                NoDisturbDbOperator.saveOrUpdate(detail);
                if (mNoDisturbDetails == null) {
                    mNoDisturbDetails = new ArrayList<>();
                }
                synchronized (mNoDisturbDetails) {
                    if (!mNoDisturbDetails.contains(detail)) {
                        mNoDisturbDetails.add(detail);
                    }
                }
            }
            // Runs after both removal and addition.
            for (INoDisturbObserver tINoDisturbObserver : mNoDisturbObservers) {
                tINoDisturbObserver.onNoDisturbStatusChanged(pSimple.convid, pSimple.no_disturb == 1);
            }
        }
    }

    /**
     * Breaking right after remove stops the for-each loop before its iterator is used again on the
     * modified list, and it removes only the first match.
     */
    private void removeFromCache(String pConversationId) {
        if (pConversationId != null && mNoDisturbDetails != null && !mNoDisturbDetails.isEmpty()) {
            synchronized (mNoDisturbDetails) {
                for (NoDisturbDetail noDisturbDetail : mNoDisturbDetails) {
                    if (pConversationId.equals(noDisturbDetail.getConversationId())) {
                        mNoDisturbDetails.remove(noDisturbDetail);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 设置免打扰状态
     *
     * @param pConversationId 会话ID
     * @param pIsNoDisturb    是否免打扰
     * @return true:成功 否则失败
     */
    public boolean setNoDisturb(String pConversationId, boolean pIsNoDisturb) {
        // Stays false for a null id or when NoDisturbCom returns null, leaving the cache
        // untouched.
        boolean setSuccess = false;
        if (pConversationId != null) {
            NoDisturbDetail pDetail = NoDisturbCom.setNoDisturb(pConversationId, pIsNoDisturb);
            if (pDetail != null) {
                // The server's detail is applied exactly like a synced entry, so the database,
                // cache and observers change the same way.
                saveOrDelete(pDetail.getSimple(), pDetail.getModifyTime());
                MessageDispatcher.instance.dispatchRefreshUIMessage();
                setSuccess = true;
            }
        }
        return setSuccess;
    }

    /**
     * Presence of any entry counts as do-not-disturb, because entries with no_disturb 0 are
     * removed rather than stored.
     */
    private boolean isInCache(String pConversationId) {
        boolean isNoDisturb = false;
        if (pConversationId != null) {
            getFromDbIfNull();
            synchronized (mNoDisturbDetails) {
                for (NoDisturbDetail tNoDisturbDetail : mNoDisturbDetails) {
                    if (pConversationId.equals(tNoDisturbDetail.getConversationId())) {
                        isNoDisturb = true;
                        break;
                    }
                }
            }
        }
        return isNoDisturb;
    }

    /**
     * 清除缓存数据
     */
    public void clear() {
        if (mNoDisturbDetails != null) {
            synchronized (mNoDisturbDetails) {
                mNoDisturbDetails.clear();
            }
            // Nulling after clearing makes the next isInCache reload from the database.
            mNoDisturbDetails = null;
        }
    }

}
