/*
 * Keeps a pull-to-refresh microblog list in step with local broadcasts, as an abstract base for
 * list activities. onCreate first lets the subclass set mAllowHandleLocal, then registers one
 * receiver for general update and delete broadcasts and, if the flag is set, a second one for
 * microblogs posted from this device. onDestroy unregisters the same receivers. Local posts live
 * both in mLocalMicroblogListCache and in the adapter's data, and the handlers update both,
 * matching entries by their local creation time. Subclasses supply the add and delete callbacks
 * and may veto a local add.
 */
package com.nd.android.weiboui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weiboui.adapter.MicroblogListAdapter;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.constant.ListRequestState;
import com.nd.android.weiboui.task.ListAsyncGetInfoTask;
import com.nd.android.weiboui.utils.weibo.ConvertTweetListUtils;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.commonResource.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class MicroblogListBaseActivity extends BaseActivity implements PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>, ListAsyncGetInfoTask.IGetInfoResult{
	
	private static final String TAG = "MbListBaseActivity";
	
	protected ListRequestState mState;
	//用于判断是否还有资源可加载，true：还有更多资源，false：没有更多资源
    protected boolean mHasMoreMicroblog;
    
    /**
     * Read right after setAllowHandleLocal in onCreate; a subclass may also set
     * mLocalBroadcastAction there, otherwise "refresh_local_microblog" is used.
     */
    protected boolean mAllowHandleLocal = false;
    protected String  mLocalBroadcastAction;
	
	protected MicroblogListAdapter mAdapter;
    protected PullToRefreshListView mListView;
    protected LocalBroadcastManager mLocalBroadcastManager;
    //本地微博缓存列表
    protected List<MicroblogInfoExt> mLocalMicroblogListCache;
	
	public MicroblogListBaseActivity(){
		mLocalBroadcastAction = null;
		mLocalMicroblogListCache = new ArrayList<MicroblogInfoExt>();
		mState = ListRequestState.NORMAL;
        mHasMoreMicroblog = true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Must run before the flag is read below. If the flag changes later, onDestroy would
	    // unregister a receiver that was never registered, or leave one registered.
	    setAllowHandleLocal();
	    mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
	    if(mAllowHandleLocal){
	    	if(mLocalBroadcastAction == null){
	    		mLocalBroadcastAction = "refresh_local_microblog";
	    	}
	        mLocalBroadcastManager.registerReceiver(mLocalWeiboReceiver, new IntentFilter(mLocalBroadcastAction));
	    }
        mLocalBroadcastManager.registerReceiver(mUpdateWeiboReceiver, new IntentFilter("refresh_microblog"));
	}
	
	protected abstract void setAllowHandleLocal();
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    if(mAllowHandleLocal){
	    	mLocalBroadcastManager.unregisterReceiver(mLocalWeiboReceiver);
	    }
	    mLocalBroadcastManager.unregisterReceiver(mUpdateWeiboReceiver);
	}
	
	protected BroadcastReceiver mLocalWeiboReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields 0, which matches no branch, so the broadcast is ignored.
            int actionType = intent.getIntExtra("broadcast_action_type", 0);
            // 6: add, 8: refresh, 7: delete local microblog
            if (actionType == 6) {
                handleAddLocalMicroblogBroadcast(intent);
            } else if(actionType == 8){
                handleRefreshLocalMicroblogBroadcast(intent);
            }else if(actionType == 7){
                handleDelLocalMicroblogBroadcast(intent);
            }
        }
    };
    
    protected BroadcastReceiver mUpdateWeiboReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mAdapter == null) {
                return;
            }
            int action = intent.getIntExtra("broadcast_action_type", 0);
            // 3: delete microblog
            if(action == 3){
            	handleDelMicroblogBroadcast(intent);
            }else{
            	mAdapter.refreshMicroblogInfo(intent);
            }
        }
    };
    
    private void handleAddLocalMicroblogBroadcast(Intent intent){
    	if(mAdapter == null || mListView == null){
    		return;
    	}
    	MicroblogInfoExt ti = (MicroblogInfoExt)intent.getSerializableExtra("topicinfo");
    	// Subclasses can override interceptAddLocal to drop the post; the default returns false,
    	// so the post is added.
    	boolean bIntercept = interceptAddLocal(ti);
		if(bIntercept){
			return;
		}
    	ConvertTweetListUtils.convertTopic(ti, true);
		// Inserted at index 0 of both the cache and the adapter list so the new post shows at the
		// top; the adapter is then set on the list view again.
		mLocalMicroblogListCache.add(0, ti);
		List<MicroblogInfoExt> tiList = mAdapter.getMicroblogData();
		tiList.add(0, ti);
		mAdapter.setMicroblogData(tiList);
	    mListView.setAdapter(mAdapter);
	    onAddMicroblog();
    }
    
    protected boolean interceptAddLocal(MicroblogInfoExt ti){
    	return false;
    }
    
    private void handleRefreshLocalMicroblogBroadcast(Intent intent){
        if (mAdapter == null) {
            return;
        }
        MicroblogInfoExt ti = (MicroblogInfoExt)intent.getSerializableExtra("topicinfo");
        // localCreateAt is the key that matches a local placeholder in the cache and the adapter
        // list; it defaults to 0 when absent.
        long localCreatedAt = intent.getLongExtra("localCreateAt", 0);
        int findPos = 0;
        boolean needAdd = true;
        int size;
        List<MicroblogInfoExt> tiList = null;
        // A non-null topicinfo means the send succeeded and the placeholder is replaced. Null
        // means it failed, and the placeholder is marked as failed.
        if(ti != null){
        	//发送成功
    		size = mLocalMicroblogListCache.size();
        	boolean bFound = false;
        	for(findPos = 0; findPos < size; findPos++){
        		if (UiBusinessHelper.checkIsTargetLocalMicroblog(mLocalMicroblogListCache.get(findPos), localCreatedAt)) {
        			mLocalMicroblogListCache.remove(findPos);
        			bFound = true;
        			break;
        		}
        	}
        	// If no cache entry matches, the method returns before notifyDataSetChanged, leaving
        	// the adapter untouched.
        	if(!bFound){
        		return;
        	}
        	tiList = mAdapter.getMicroblogData();
        	for(MicroblogInfoExt temp : tiList){
    			// Mids are compared with ==. If the server copy is already in the list, the
    			// placeholder is only removed and nothing is added.
    			if(temp.getMid() == ti.getMid()){
    				//此微博id已存在
    				needAdd = false;
    				break;
    			}
    		}
        	size = tiList.size();
        	for(findPos = 0; findPos < size; findPos++){
        		if (UiBusinessHelper.checkIsTargetLocalMicroblog(tiList.get(findPos), localCreatedAt)) {
        			if(needAdd){
        				ConvertTweetListUtils.convertTopic(ti, true);
        				// The new item goes after any run of local posts below the placeholder.
        				// Example: [L0, L1, S] with L0 matching at 0: insertIndex moves from 1 to
        				// 2 because L1 is local, and stops at S. This gives [L0, L1, ti, S];
        				// removing index 0 leaves [L1, ti, S]. Because insertIndex is always
        				// greater than findPos, findPos still points at the placeholder when it is
        				// removed.
        				int insertIndex = findPos + 1;
        				while(insertIndex < size){
        					//如果当前原位置向下是本地微博，则插入位置向后推
        					if(!WeiboUtil.isLocalMicroblog(tiList.get(insertIndex))){
        						break;
        					}
        					insertIndex++;
        				}
        				tiList.add(insertIndex, ti);
        			}
        			tiList.remove(findPos);
        			mAdapter.setMicroblogData(tiList);
        			break;
        		}
        	}
        }else{
        	tiList = mAdapter.getMicroblogData();
        	for(MicroblogInfoExt d : tiList){
        		if(UiBusinessHelper.checkIsTargetLocalMicroblog(d, localCreatedAt)){
        			// The failed flag is set on the post parameters, so an entry without them is
        			// only logged.
        			if(d.getPostParam() != null){
        				d.getPostParam().setIsFailToSend(true);
        			}else{
        				Log.e(TAG, "刷新本地微博异常，PostParam == null");
        			}
        			break;
        		}
        	}
        }
        // Runs on both paths, even when no entry matched.
        mAdapter.notifyDataSetChanged();
    }
    
    private void handleDelLocalMicroblogBroadcast(Intent intent){
        if (mAdapter == null) {
            return;
        }
        long localCreatedAt = intent.getLongExtra("localCreateAt", 0);
        int size;
        int i;
        // Only the first match is removed from the cache and then from the adapter list; a match
        // in one does not require a match in the other.
        size = mLocalMicroblogListCache.size();
        for (i = 0; i < size; i++) {
        	if (UiBusinessHelper.checkIsTargetLocalMicroblog(mLocalMicroblogListCache.get(i), localCreatedAt)) {
        		mLocalMicroblogListCache.remove(i);
        		break;
        	}
        }
        //获取适配器中的所有数据，查找匹配的本地微博
        List<MicroblogInfoExt> mOldMicroblogList = mAdapter.getMicroblogData();
        i = 0;
        size = mOldMicroblogList.size();
        for (; i < size; i++) {
        	if (UiBusinessHelper.checkIsTargetLocalMicroblog(mOldMicroblogList.get(i), localCreatedAt)) {
        		//删除匹配的本地微博
        		mOldMicroblogList.remove(i);
        		mAdapter.setMicroblogData(mOldMicroblogList);
        		mAdapter.notifyDataSetChanged();
        		break;
        	}
        }
        // Called whether or not anything was removed.
        onDelMicroblog();
    }
    
    protected void handleDelMicroblogBroadcast(Intent intent){
    	if (mAdapter == null) {
            return;
        }
    	List<MicroblogInfoExt> list = mAdapter.getMicroblogData();
        // An empty or null list returns early, so onDelMicroblog is not called in that case.
        if(list == null || list.isEmpty()){
        	return;
        }
    	String tweetId = intent.getStringExtra("tweet_id");
    	// The entry is removed by the tweet_id string extra, changing the adapter's list in place
    	// before notifying it.
    	UiBusinessHelper.removeMicroblogById(list, tweetId);
        mAdapter.notifyDataSetChanged();
        onDelMicroblog();
    }
    
    protected abstract void onDelMicroblog();
    
    protected abstract void onAddMicroblog();

}
