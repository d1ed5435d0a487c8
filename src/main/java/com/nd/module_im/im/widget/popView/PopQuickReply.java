/*
 * Shows a list of quick-reply texts in a ListView that the caller supplies inside a
 * RelativeLayout. setListView must come before show. The first show loads the replies and builds
 * the adapter, and later shows reload them into the same adapter; both size the list from the
 * reply count, the stored keyboard height and the given height. Replies come from setQuickReply
 * when given, and otherwise from the local reply store, which is seeded with resource defaults the
 * first time. A tap reports the entry's text, or opens the edit screen from the settings entry,
 * and then hides the list.
 */
package com.nd.module_im.im.widget.popView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.common.storage.PreferenceStore;
import com.nd.module_im.R;
import com.nd.module_im.common.singleton.IMConfig;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.im.activity.QuickReplyAcitivty;
import com.nd.module_im.im.adapter.QuickReplyAdapter;
import com.nd.module_im.im.bean.QuickReply;
import com.nd.module_im.im.bean.QuickReplyList;
import com.nd.module_im.im.db.QuickReplyOperator;
import com.nd.module_im.im.widget.quick_replay.QuickReplayItemView;
import com.nd.sdp.android.common.res.StyleUtils;

public class PopQuickReply {

    private Context mContext;
    private ListView listView;
    private QuickReplyList mReplyList;
    /**
     * Becomes true on the first show and decides between building and updating the list.
     */
    private boolean mIsInit = false;
    private QuickReplyAdapter mQuickReplyAdapter;
    private ListView lvQuickReply;
    
    public long usrId;
    
    /**
     * When true, the stored-reply path appends a settings entry, and the click handler treats the
     * last position as that entry.
     */
    private boolean mbIsAllowEdit = true;
    
    private boolean mbIsToEdit = false; 
    
    /**
     * Replies set by the caller. When non-empty they replace the stored replies, and no settings
     * entry is added.
     */
    private String[] mPostQuickReplies;
    
    private int mItemHeight;
    
    /**
     * The list never grows taller than five rows; further entries scroll.
     */
    private static final int MAX_ITEM = 5;
    
    private onItemSelectListener mItemSelectListener;
    private AdapterView.OnItemClickListener itemClickListener =new AdapterView.OnItemClickListener() {
    	
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	
        	// When editing is allowed, the last entry is the settings item
        	if(mbIsAllowEdit && position == mReplyList.size() - 1) {
        		Intent intent = new Intent(mContext, QuickReplyAcitivty.class);
        		
    			// The context may be a theme wrapper, so the underlying activity is looked up to
    			// start the edit screen.
    			Activity activity = StyleUtils.contextThemeWrapperToActivity(mContext);
            	activity.startActivity(intent);
            	mbIsToEdit = true;
        		
        	} else if(mItemSelectListener != null) {
        		mItemSelectListener.onItemSelect(position, ((QuickReply) mReplyList.get(position)).getText());
        	}
            // Either way, the list is hidden after a tap.
            dismiss();
        }
    };

    public PopQuickReply(Context context,long usrId) {
        mContext = context;
        this.usrId=usrId;
    }
    public void setAllowEdit(boolean isAllowEdit) {
    	mbIsAllowEdit = isAllowEdit;
    }
    
    public void setOnItemSelectListener(onItemSelectListener onItemSelectListener) {
    	mItemSelectListener = onItemSelectListener;
    }

    /**
     * Must follow setListView, because it sets the adapter and RelativeLayout params on
     * lvQuickReply.
     */
    private void buildWindow(View attachView, int height) {
        mIsInit = true;
        
        getReplyTexts();
        mQuickReplyAdapter = new QuickReplyAdapter(mContext, mReplyList);
        mQuickReplyAdapter.setState(QuickReplayItemView.ITEM_STATE.POP_STATE);
        lvQuickReply.setAdapter(mQuickReplyAdapter);
        lvQuickReply.setOnItemClickListener(itemClickListener);
        
        // Each row is taken as 48 dp, converted to pixels for this screen.
        mItemHeight = DisplayUtil.dip2px(mContext, 48);
        
        int h = mReplyList.size() * mItemHeight; 
        int maxHeight = (MAX_ITEM) * mItemHeight; 
        h = Math.min(h, maxHeight);
        
        // The keyboard height is read from preferences and is 0 when it was never stored.
        int inputerHeigh = PreferenceStore.getInt("keyboard_height", 0);
        maxHeight = height -inputerHeigh - DisplayUtil.dip2px(mContext, 25.f);
        // For example, at 2 px per dp a row is 96 px. Seven entries want 672 px and the five-row
        // cap gives 480. With height 1200, keyboard height 600 and a 50 px margin the room is 550,
        // so the list gets 480 px.
        h = Math.min(h, maxHeight);
        
        // The list takes half the width of the anchor view.
        int w = attachView.getWidth() / 2;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lvQuickReply.getLayoutParams();
        lp.width = w;
        lp.height = h;
        lvQuickReply.setLayoutParams(lp);
    }
    
    /**
     * Uses the same sizing as buildWindow, but keeps the existing adapter and only swaps in the
     * reloaded list.
     */
    private void updateWindow(View attachView, int height) {
        getReplyTexts();
        
        mItemHeight = DisplayUtil.dip2px(mContext, 48);
        
        int h = mReplyList.size() * mItemHeight; 
        int maxHeight = (MAX_ITEM) * mItemHeight; 
        h = Math.min(h, maxHeight);
        
        int inputerHeigh = PreferenceStore.getInt("keyboard_height", 0);
        maxHeight = height -inputerHeigh - DisplayUtil.dip2px(mContext, 25.f);
        h = Math.min(h, maxHeight);
        
        int w = attachView.getWidth() / 2;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lvQuickReply.getLayoutParams();
        lp.width = w;
        lp.height = h;
        lvQuickReply.setLayoutParams(lp);
        mQuickReplyAdapter.setData(mReplyList);
        mQuickReplyAdapter.notifyDataSetChanged();
    }
    
    public void setListView(ListView lv){
		lvQuickReply=lv;
	}
    
    private boolean isInPopUpWindow(int touchX, int touchY) {
        if (listView == null) {
            return false;
        }
        Rect rect = new Rect();
        listView.getGlobalVisibleRect(rect);
        return rect.contains(touchX, touchY);
    }
    
    /**
     * Before the first show there is no adapter, so only the list is reloaded here; it is loaded
     * again when shown.
     */
    public void refreshQuickReply() {
    	getReplyTexts();
    	if(mQuickReplyAdapter != null) {
    		mQuickReplyAdapter.setData(mReplyList);
    		mQuickReplyAdapter.setState(QuickReplayItemView.ITEM_STATE.POP_STATE);
    		mQuickReplyAdapter.notifyDataSetChanged();
    	}
    }
    
    public void setQuickReply(String[] quickReplies) {
    	mPostQuickReplies = quickReplies;
    }
    
	/**
	 * Fills mReplyList from the caller's replies when any were given; otherwise it reads the
	 * store, seeding and marking it on first use, and appends the settings entry if editing is
	 * allowed.
	 */
	public void getReplyTexts() {
		if( mPostQuickReplies != null && mPostQuickReplies.length > 0) {
			if(mReplyList == null) {
				mReplyList = new QuickReplyList();
			}
			
    		// The same list object is cleared and refilled, so an adapter holding it sees the new
    		// entries.
    		mReplyList.clear();
    		
    		for(String str : mPostQuickReplies) {
    			QuickReply quickReply = new QuickReply();
    			quickReply.setText(str);
    			mReplyList.add(quickReply);
    		}
    	} else {
    		
        	// When the system language differs from the one the defaults were stored in, the
        	// store's defaults are synced and the current language is recorded.
        	if(!IMConfig.getInstance().getDefaultQuickReplyLanguage().equals(CommonUtils.getCurrSysLanguage())) {
        		QuickReplyOperator.getInstance().synDefaultReplyLanguage();
        		IMConfig.getInstance().setDefaultQuickReplyLanguageWithCurr();
        	}
        	
    		mReplyList = QuickReplyOperator.getInstance().getReply();
    		
    		// Seeding runs once, because the init flag is set even when stored replies already
    		// existed. Deleting every reply later therefore does not bring the defaults back.
    		if (!IMConfig.getInstance().getIsQuickReplyInit()) {
    			if (mReplyList == null || mReplyList.size() == 0) {
    				String[] defaultQuickReply = mContext.getResources().getStringArray(R.array.default_quick_reply);
    				mReplyList = new QuickReplyList();
    				int id = 0;
    				int len = defaultQuickReply.length;
    				for(int i=0;i<len;i++) {
    				    // Each default gets its array index as both order and resource id; for
    				    // example, the third default gets 2 for both.
    				    id = i;
    				    String strValue = defaultQuickReply[i];
    				        QuickReply quickReply = new QuickReply();
    				        quickReply.setText(strValue);
    				        quickReply.setOrder(i);
    				        quickReply.setResId(id);
    				        mReplyList.add(quickReply);
    				        QuickReplyOperator.getInstance().insertReply(quickReply);
    				}
    			}
    			
    			IMConfig.getInstance().setQuickReplyInit(true);
    		}
    		
    		// Covers a store that returned null after initialisation, so the settings entry can
    		// still be appended.
    		if (mReplyList == null) {
    			mReplyList = new QuickReplyList();
    		}
    		if(mbIsAllowEdit) {
	    		QuickReply set = new QuickReply();
	    		set.setText(mContext.getString(R.string.chat_set));
	    		mReplyList.add(set);
    		}
    	}
	}
    
    public void show(View attachView, int height){
    	 if(!mIsInit) {
         	buildWindow(attachView, height);
         } else {
         	updateWindow(attachView, height);
         }
    	 
    	 // Scrolls back to the first entry each time the list is shown.
    	 lvQuickReply.setSelection(0);
    	 lvQuickReply.setVisibility(View.VISIBLE);
    }
    
    public void dismiss() {
        if (lvQuickReply != null) {
        	lvQuickReply.setVisibility(View.GONE);
        }
    }
    
    public boolean isShow() {
    	// Needs setListView to have been called first.
    	return lvQuickReply.getVisibility() == View.VISIBLE;
    }
    
    public interface onItemSelectListener {
    	public void onItemSelect(int position, String text);
    }
}
