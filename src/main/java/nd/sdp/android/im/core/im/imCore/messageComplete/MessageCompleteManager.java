/*
 * Fills gaps in the locally recorded inbox ids after login by asking the server for the missing
 * ranges, walking from the newest id downward. startCompleteMessages loads the stored ids and
 * sends the first request through IMMessageTransportManager. Each later continueCompleteMessages
 * call resumes below the id it is given. Completion stops when the ids run back without a gap to a
 * message a day or more older than mLoginTime, when the id was finished on the previous run, or on
 * a Long.MAX_VALUE marker. deleteExpiredData then prunes old rows, saves the highest id and sets
 * the state to CONNECT.
 */
package nd.sdp.android.im.core.im.imCore.messageComplete;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.IMSDKConst;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMMessageTransportManager;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMStateManager;
import nd.sdp.android.im.core.im.imUtils.IMSharedPreferenceUtils;
import nd.sdp.android.im.core.im.messagePool.UnknownMessagePool;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;

/**
 * 消息中心服务inboxid缺失时的补偿操作
 *
 */
public enum MessageCompleteManager {

    INSTANCE;

    //每次请求的默认条目数
    private static final int    COUNT_PER_REQUEST = 20;
    //支持最大的补齐时间，单位秒
    private static final long   MAX_COMPLETE_DURATION = 60 * 60 * 24;
    //最多一次补齐的条目，用于保护
    private static final int    MAX_REQUEST_COUNT = 100;
    //关键key
    private static final String KEY_LAST_MAX_INBOX_ID = "maxInboxIdLastTime";

    /**
     * Cache of stored items with the largest inbox id first. startCompleteMessages fills it and
     * getFirstDiscontinuousInbox narrows it to the items below the last start id, so
     * continueCompleteMessages relies on an earlier start.
     */
    private List<InboxItem>     mInboxItems;
    private long                 mLoginTime;
    private long                 mStartInboxId;
    /**
     * Wall-clock start of the run, used for the total time logged in deleteExpiredData.
     */
    private long                 startTime;

    /**
     * Sets login time.
     *
     * @param pLoginTime
     *            login time
     */
    public void setLoginTime(long pLoginTime) {
        mLoginTime = pLoginTime;
    }

    /**
     * 启动消息逆序补齐流程
     *
     * @param pInboxId
     *            起始inbox id
     */
    public void startCompleteMessages(long pInboxId) {
        startTime = System.currentTimeMillis();
        Log.d(IMSDKConst.LOG_TAG + MessageCompleteManager.class.getSimpleName(), "pending startCompleteMessages:" + pInboxId);
        // Ids below 1 leave nothing to complete, so the state goes straight to CONNECT; the cache,
        // the expired-row cleanup and the saved max id are all left untouched.
        if (pInboxId < 1) {
            IMStateManager.getInstance().setConnectState(IMConnectionStatus.CONNECT);
            return;
        }

        // 初始化inboxId列表
        mInboxItems = initInboxItems();
        long startInboxId;
        // 是否需要去掉部分补齐流程
        if (pInboxId > 0) {
            // 尝试读取最后一次离线消息
            if (mInboxItems.isEmpty()) {
                // With no local rows there is nothing to compare against, so the first page of 20
                // is requested from pInboxId itself.
                IMMessageTransportManager.getInstance().getInboxMessage(pInboxId,
                        COUNT_PER_REQUEST);
                return;
            }
            //上次已补齐到该inbox id，直接结束补齐
            if(isInboxIdAlreadyCompleted(pInboxId)) {
                // The max id saved on the previous run is at least pInboxId, so that range is
                // already covered and the run finishes without a request.
                deleteExpiredData();
                return;
            }
            // Adding one makes getFirstDiscontinuousInbox begin its check at pInboxId, because it
            // starts from start - 1.
            startInboxId = pInboxId + 1;
        } else {
            startInboxId = mInboxItems.isEmpty() ? Long.MAX_VALUE : mInboxItems.get(0)
                    .getInboxId();
        }

        long[] data = getFirstDiscontinuousInbox(startInboxId);
        long ask = data[0];
        // 0 is the stop signal from getFirstDiscontinuousInbox.
        if (ask == 0) {
            deleteExpiredData();
            return;
        }
        Log.d(IMSDKConst.LOG_TAG + MessageCompleteManager.class.getSimpleName(), "startCompleteMessages:" + ask + ",count=" + data[1]);
        IMMessageTransportManager.getInstance().getInboxMessage(ask, (int) data[1]);
    }

    private List<InboxItem> initInboxItems() {
        return InboxDbOperator.getAllLocalInbox();
    }


    /**
     * Gets first discontinuous inbox.
     *
     * @param pStartInboxId
     *            the p start inbox id
     * @return the first discontinuous inbox
     */
    private long[] getFirstDiscontinuousInbox(long pStartInboxId) {
        long[] data = new long[2];
        // res is the next id expected to be present; each matching item moves it down by one.
        long res = pStartInboxId - 1;
        List<InboxItem> usefulItems = getUsefulItemsFromCache(pStartInboxId);
        if (usefulItems.isEmpty()) {
            data[0] = res;
            data[1] = COUNT_PER_REQUEST;

            return data;
        }

        long lastMsgTime = 0;
        for (InboxItem item : usefulItems) {
            // Example: start 101 with cached ids 100, 99, 95: res goes 100, 99, 98, then 95 breaks
            // the run, so the request starts at 98 for 98 - 95 = 3 ids (98, 97, 96).
            if(item.getInboxId() == res) {
                --res;
                lastMsgTime = item.getMsgTime();
            } else {
                //找到第一个不连续的位置，请求中间缺失的部分
                mInboxItems = usefulItems;
                data[0] = res;
                data[1] = res - item.getInboxId();
                // A large gap is fetched at most 100 ids at a time; the next continue call finds
                // whatever is left.
                if(data[1] > MAX_REQUEST_COUNT) {
                    data[1] = MAX_REQUEST_COUNT;
                }
                return data;
            }
        }

        // Every item matched, so lastMsgTime is the time of the lowest id in the run; if that is a
        // day or more before login, the run reaches far enough back and 0 ends completion.
        if (lastMsgTime > 0  && isMsgTimeExceeded(lastMsgTime)) {
            data[0] = 0;
            return data;
        }
        // Otherwise the next 20 ids below the run are requested; if the run reached id 1, res is 0
        // here and the callers treat that as finished too.
        data[0] = res;
        data[1] = COUNT_PER_REQUEST;

        return data;
    }

    /**
     * Gets useful items from cache.
     *
     * @param startInboxId
     *            the start inbox id
     * @return the useful items from cache
     */
    private List<InboxItem> getUsefulItemsFromCache(long startInboxId) {
        ArrayList<InboxItem> result = new ArrayList<InboxItem>();
        if (mInboxItems.isEmpty()) {
            return result;
        }
        int sz = mInboxItems.size();
        for (int i = 0; i < sz; ++i) {
            InboxItem item = mInboxItems.get(i);
            // The list is descending, so once one id is below startInboxId all later ones are too,
            // and that tail is copied into the new list.
            if (item.getInboxId() < startInboxId) {
                result.addAll(mInboxItems.subList(i, mInboxItems.size()));
                break;
            }
        }
        return result;
    }

    /**
     * Is msg time exceeded boolean.
     *
     * @param pMsgTimeInSecond
     *      pMsgTimeInSecond
     *
     * @return the boolean
     */
    private boolean isMsgTimeExceeded(long pMsgTimeInSecond) {
        // Example: with mLoginTime 100000 and a message time of 13600, 86400 has passed, which
        // equals MAX_COMPLETE_DURATION and counts as exceeded.
        long timePassed = mLoginTime - pMsgTimeInSecond;
        Log.d(IMSDKConst.LOG_TAG + MessageCompleteManager.class.getSimpleName(), "timePassed:" + timePassed);
        return timePassed >= MAX_COMPLETE_DURATION;
    }

    /**
     * 更新逆序消息完毕流程
     *
     * @param pInboxId
     *      pInboxId
     * @param pMsgTimeInMillisecond
     *            msg time in millisecond
     */
    public void continueCompleteMessages(long pInboxId, long pMsgTimeInMillisecond) {
        Log.d(IMSDKConst.LOG_TAG + MessageCompleteManager.class.getSimpleName(), "pending continueCompleteMessages:" + pInboxId + ",time:" + pMsgTimeInMillisecond);

        // Long.MAX_VALUE from the caller is treated as the end-of-data marker.
        if (pInboxId == Long.MAX_VALUE) {
            deleteExpiredData();
            return;
        }

        if (isInboxIdAlreadyCompleted(pInboxId)) {
            deleteExpiredData();
            return;
        }

        // The raw value goes through translateMsgTime so it is in the same units as the stored
        // msgTime values compared with mLoginTime.
        if ( isMsgTimeExceeded(translateMsgTime(pMsgTimeInMillisecond))) {
            deleteExpiredData();
            return;
        }

        // Passing pInboxId as the start makes the next request cover the ids below the one just
        // received.
        long[] data = getFirstDiscontinuousInbox(pInboxId);
        long ask = data[0];
        if (ask == 0) {
            deleteExpiredData();
            return;
        }
        Log.d(IMSDKConst.LOG_TAG + MessageCompleteManager.class.getSimpleName(), "continueCompleteMessages:" + ask + ",count:" + data[1]);
        IMMessageTransportManager.getInstance().getInboxMessage(ask, (int) data[1]);
    }

    /**
     * Delete expired data.
     */
    private void deleteExpiredData() {
        // The cutoff is one day before login. getItemBefore returns the row it orders first among
        // those at or before the cutoff, and deleteInbox then removes every row with a smaller
        // inbox id but keeps that row.
        long deadTime = mLoginTime - MAX_COMPLETE_DURATION;
        InboxItem inboxItem = InboxDbOperator.getItemBefore(deadTime);
        if(inboxItem != null){
            String tag = "deleteExpiredData:" + inboxItem.getInboxId() + "," + inboxItem.getMsgTime();
            if(!mInboxItems.isEmpty()) {
                // Because the cache is descending, its last element holds the smallest id.
                InboxItem localEarliestItem = mInboxItems.get(mInboxItems.size() - 1);
                tag += ",local earliest item's id=" + localEarliestItem.getInboxId();
            }

            Log.d(IMSDKConst.LOG_TAG + MessageCompleteManager.class.getSimpleName(), tag);
            InboxDbOperator.deleteInbox(inboxItem.getInboxId());
        }

        //保存这次最后一条消息的inboxid
        saveMaxInboxIdThisTime();

        //通知前端sdk，连接完成
        IMStateManager.getInstance().setConnectState(IMConnectionStatus.CONNECT);
        Log.d("MessageCompleteManager", "total time cost:" + (System.currentTimeMillis() - startTime));
    }

    /**
     * on receive message item.
     *
     * @param pInboxId
     *      pInboxId
     * @param pMsgTimeInSecond
     *            pMsgTimeInSecond
     */
    public void saveInboxData(long pInboxId, long pMsgTimeInSecond) {
        // Ids and times below 1 are ignored, so only positive inputs reach the table.
        if(pInboxId < 1 || pMsgTimeInSecond < 1){
            return;
        }

        InboxItem newItem = new InboxItem();
        // Stored times use the same translation as the times checked in continueCompleteMessages,
        // so both compare the same way with mLoginTime.
        newItem.setMsgTime(translateMsgTime(pMsgTimeInSecond));
        newItem.setInboxId(pInboxId);
        InboxDbOperator.saveOperation(newItem);
    }

    private long translateMsgTime(long pMsgTimeInMillisecond){
        // Keeps only the upper 32 bits of the value; for example 5L << 32 becomes 5.
        return pMsgTimeInMillisecond >> 32;
    }

    private void debug(String prefix, List<InboxItem> pInboxItems){
        // The %d is filled in by String.format with the elapsed milliseconds after the list has
        // been rendered.
        String result = prefix + " use %d find missing inboxItems:\n";
        long startTime = System.currentTimeMillis();
        int count = 0;
        if(pInboxItems == null || pInboxItems.isEmpty()){
            result += "null";
        }else{
            long id = pInboxItems.get(0).getInboxId();
            long lastId = pInboxItems.get(pInboxItems.size() - 1).getInboxId();
            for(InboxItem i : pInboxItems){
                // Walking down from the first id, each id missing between consecutive items is
                // written in braces; a line break follows every 20 entries.
                while(id != i.getInboxId() && id > lastId){
                    result += "{" + id + "},";
                    if(count == 19){
                        result += "\n";
                        count = 0;
                    } else {
                        ++count;
                    }
                    --id;
                }
                result += id + ",";
                if(count == 19){
                    result += "\n";
                    count = 0;
                } else {
                    ++count;
                }
                --id;
            }
        }
        long totalTime = System.currentTimeMillis() - startTime;
        Log.d("MessageCompleteManager", String.format(result, totalTime));
    }

    private void saveMaxInboxIdThisTime() {
        // 如果有未知消息。不执行保存id的逻辑,等下次连接再说吧~
        if(!UnknownMessagePool.instance.isEmpty()){
            Log.d("MessageCompleteManager", "there is still some unknown messages," +
                    "saveMaxInboxIdThisTime cancelled");
        }else{
            // Long.MAX_VALUE lets every row through, so this is the row getItemBefore orders first
            // by msg_time across the whole table.
            InboxItem maxInbox = InboxDbOperator.getItemBefore(Long.MAX_VALUE);
            if(maxInbox != null){
                if(UnknownMessagePool.instance.isEmpty()){
                    IMSharedPreferenceUtils.saveLong(KEY_LAST_MAX_INBOX_ID, maxInbox.getInboxId());
                } else{
                    Log.d("MessageCompleteManager", "message complete finished," +
                            "but there is some messages remain unknown");
                }
            }
        }
    }

    private boolean isInboxIdAlreadyCompleted(long pInboxId){
        long maxInboxIdLastTime = IMSharedPreferenceUtils.getLong(KEY_LAST_MAX_INBOX_ID);
        // True when the id saved by saveMaxInboxIdThisTime is at least pInboxId.
        return maxInboxIdLastTime >= pInboxId;
    }

}
