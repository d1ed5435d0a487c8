/*
 * Runs the backpack screen: a ViewPager whose two pages come from MainTabContentAdapter. In main
 * state a SwitchLayout tab header is kept in step with the pager. Loading goes through fetchData,
 * which starts a FetchData AsyncTask for the pager's current page. Its background step fills the
 * BackpackSystemData singleton from the backpack SDK and the local DBHelper cache, and its UI step
 * tells that page's child fragment to redraw. Child pages call fetchData again for pull-to-refresh
 * and paging, and EventBus string events trigger redraws or a full reload.
 */
package com.nd.android.backpacksystem.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.adapter.MainTabContentAdapter;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.db.DBHelper;
import com.nd.android.backpacksystem.helper.Utils;
import com.nd.android.backpacksystem.helper.ToastUtils;
import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.bean.SysBusiness;
import com.nd.android.backpacksystem.sdk.contants.BackpackConfig;
import com.nd.android.backpacksystem.widget.SwitchLayout;
import com.nd.android.common.widget.recorder.library.AudioRecordManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BackpackMainFragment extends BackpackBaseFragment {

    /**
     * Key for the fragment type, read from the launching intent and also used as the argument key
     * when GiftBoxFragment.newInstance builds a child page.
     */
    public final static String FRAGMENT_TYPE = "fragment_type";
    public final static String RECEIVE_NEW_GIFT = "receive_new_gift";
    private DBHelper dbHelper;
    private MainTabContentAdapter mTabContentAdapter;
    private SwitchLayout mSlTab;
    private ImageView mIvNewTipIcon;
    /**
     * Preferences file "im_backpack_system_sp", which holds the last refresh timestamps for item
     * types and system businesses.
     */
    private SharedPreferences mSharedPreferences = null;
    private long updateTime;
    private boolean mIsNeedBackButton = true;

    /**
     * Reset to true in every onActivityCreated; the first time page 1 is selected after that, one
     * extra full fetch runs for it and the flag is cleared.
     */
    private boolean mIsfirstTimeLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_backpack_main, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = mActivity.getIntent();
        if (intent != null) {
            // Falls back to 260 when the extra is absent; the base class state checks used below
            // read mFragmentType.
            mFragmentType = intent.getIntExtra(FRAGMENT_TYPE, 260);
            String isNeed = intent.getStringExtra("key_need_back_button");
            // Only the exact string "noneed" hides the back button; a missing or different value
            // keeps it shown.
            if ("noneed".equals(isNeed)) {
                mIsNeedBackButton = false;
            } else {
                mIsNeedBackButton = true;
            }
        }
        boolean isMainState = isMainState();
        boolean isMyGiftState = isMyGiftState();
        // Stays 0 unless the fragment is in my-gift state and has an intent, in which case the
        // "uid" extra (default 0) is passed to the adapter.
        int sendUserId = 0;
        if (isMainState || isMyGiftState) {
            if (isMyGiftState && intent != null) {
                sendUserId = intent.getIntExtra("uid", 0);
            }
        }
        Log.d("@@", "mTabContentAdapter: " + mTabContentAdapter);
        // The adapter is built once per fragment instance, so a repeated onActivityCreated reuses
        // the existing child pages instead of recreating them.
        if (mTabContentAdapter == null) {
            mTabContentAdapter = new MainTabContentAdapter(getFragmentManager(), mFragmentType, sendUserId);
        }
        mSharedPreferences = mActivity.getSharedPreferences("im_backpack_system_sp",
            Context.MODE_PRIVATE);
        // FetchData.doInBackground closes this helper after every load; later loads keep using the
        // same instance.
        dbHelper = new DBHelper(mActivity);
        updateTime = mSharedPreferences.getLong("key_item_type_updatetime", 0);
        mIsfirstTimeLoad = true;
        initMainHeader();
        initMainTabContent();
        Log.i("@@", "onActivityCreated");
        // The initial load is a full reload with the spinner shown, for whatever page the pager
        // shows now; it runs last because fetchData reads mVpContent, which initMainTabContent
        // sets.
        fetchData(true, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so onEventMainThread receives posts for
        // the whole lifetime of the fragment.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIvNewTipIcon != null) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops any audio playback started from the gift pages once the screen is destroyed.
        AudioRecordManager.stopPlayer();
    }

    /**
     * initHeader from the base class must run first because it supplies mBtnHeaderLeft and
     * mTvHeaderTitle. The tab header is built only in main state; otherwise mSlTab and
     * mIvNewTipIcon stay null, which the page listener checks through mSlTab.
     */
    private void initMainHeader() {
        initHeader();
        if (!mIsNeedBackButton) {
            mBtnHeaderLeft.setVisibility(View.GONE);
        }
        // Must be set before any FetchData runs, since both its pre and post steps toggle this
        // spinner.
        mPbLoading = (ProgressBar) mRootView.findViewById(R.id.pbLoading);
        mTvHeaderTitle.setVisibility(View.GONE);
        if (isMainState()) {
            mSlTab = (SwitchLayout) mRootView.findViewById(R.id.slTab);
            mSlTab.setVisibility(View.VISIBLE);
            mSlTab.setLeftTabText(getResources().getString(R.string.header_tab_my_gift));
            mSlTab.setRightTabText(getResources().getString(R.string.header_tab_backpack));
            mSlTab.setTabSelectCallBack(mTabSelectCallBack);
            mIvNewTipIcon = (ImageView) mRootView.findViewById(R.id.ivNewTipIcon);
            mRootView.findViewById(R.id.rlHeaderTab).setVisibility(View.VISIBLE);
        }
    }

    private void initMainTabContent() {
        mVpContent = (ViewPager) mRootView.findViewById(R.id.vpContent);
        mVpContent.setAdapter(mTabContentAdapter);
        // The page listener is attached only in main state, so outside it there is no tab syncing
        // and no lazy first load of page 1.
        if (isMainState()) {
            initPageChangeListener();
            mVpContent.setOnPageChangeListener(mPageChangeListener);
        }
    }

    /**
     * Tapping a tab only moves the pager; the resulting onPageSelected then calls
     * tabToLeft/tabToRight with false, so the tab widget and the pager always end up on the same
     * side.
     */
    private SwitchLayout.TabSelectCallBack mTabSelectCallBack = new SwitchLayout.TabSelectCallBack() {

        @Override
        public void selectRightTab() {
            mVpContent.setCurrentItem(1);
        }

        @Override
        public void selectLeftTab() {
            mVpContent.setCurrentItem(0);
        }
    };

    private ViewPager.OnPageChangeListener mPageChangeListener;

    private void initPageChangeListener() {
        mPageChangeListener = new ViewPager.OnPageChangeListener() {

            // Selecting page 0 stops audio playback. Selecting page 1 hides the new-gift tip icon,
            // clears unread state and, on its first visit since onActivityCreated, starts a full
            // reload of that page. mIvNewTipIcon is set in the same main-state branch as mSlTab,
            // so it is present whenever this branch runs.
            @Override
            public void onPageSelected(int position) {
                Log.d("@@", "onPageSelected:" + position);
                if (mSlTab != null) {
                    if (position == 0) {
                        mSlTab.tabToLeft(false);
                        AudioRecordManager.stopPlayer();
                    } else {
                        mSlTab.tabToRight(false);
                        mIvNewTipIcon.setVisibility(View.GONE);
                        GiftBoxFragment.clearUnreadGiftMsg();
                        if (mIsfirstTimeLoad) {
                            fetchData(true, false);
                            mIsfirstTimeLoad = false;
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
    }

    /**
     * Load outcome handed from the background step to the UI step: OK means shared data changed
     * and the page should redraw, EMPTY means a next-page request returned nothing, and ERROR
     * makes the UI step show a failure toast.
     */
    private enum Return {
        OK,
        EMPTY,
        ERROR,
        ;
    }

    /**
     * The page is fixed from the pager's current item at call time. clearOldData true reloads from
     * offset 0 and replaces the shared lists; false appends the next page, starting after the rows
     * already held. isPullRefresh skips the spinner and later ends the pull indicator. Each call
     * starts a new task, even when one is already running.
     */
    public void fetchData(boolean clearOldData, boolean isPullRefresh) {
        int tab = mVpContent.getCurrentItem();
        Log.d("@@", "@@ curr tab:" + tab);
        new FetchData(clearOldData, isPullRefresh, tab).execute();
    }

    /**
     * Runs on the background thread. On the append path the offset is the number of items already
     * held, so with 40 items cached it requests 20 items starting at 40, and an empty reply yields
     * EMPTY.
     */
    private Return prepairData4MyGift(boolean clearOldData) {
        Return result;
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        if (!clearOldData) {
            try {
                List<Item> itemList;
                itemList = MyGiftFragment.fetchMyItemList(mActivity, BackpackSystemData.INSTANCE.getMyItemSize(),
                    BackpackConfig.FETCH_SIZE_EACH_TIME_20);
                if (itemList == null || itemList.isEmpty()) {
                    result = Return.EMPTY;
                } else {
                    BackpackSystemData.INSTANCE.appendItems(itemList);
                    result = Return.OK;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = Return.ERROR;
            }
        } else {
            List<Item> itemList;
            boolean needRefreshData = false;
            try {
                long t;
                t = System.currentTimeMillis();
                itemList = MyGiftFragment.fetchMyItemList(mActivity, 0, BackpackConfig.FETCH_SIZE_EACH_TIME_20);
                Log.i("@@ Performance Log", "fetchMyItemList cost: " + (System.currentTimeMillis() - t));
                t = System.currentTimeMillis();
                // A full reload needs a type for every item. If any typeId is found neither in the
                // memory cache nor in the database, the whole type list is downloaded; otherwise
                // all types are read from the database.
                for (Item item : itemList) {
                    if (!BackpackSystemData.INSTANCE.isItemTypeCached(item.getTypeId())) {
                        if (!dbHelper.isItemTypeExist(item.getTypeId())) {
                            needRefreshData = true;
                            break;
                        }
                    }
                }
                Log.i("@@ Performance Log", "isItemTypeExist cost: " + (System.currentTimeMillis() - t));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("@@", "fetchData, getItemTypeList err:" + e.getMessage());
                return Return.ERROR;
            }
            if (needRefreshData) {
                List<ItemType> tmpList;
                int offset = 0;
                try {
                    // Pages through types 100 at a time until a short page arrives. For example,
                    // 250 types take requests at offsets 0, 100 and 200, which return 100, 100 and
                    // 50. Exactly 200 types take a third request that returns 0.
                    do {
                        tmpList = BackpackManager.getInstance().getItemTypeService()
                            .getItemTypeList(0, offset, BackpackConfig.FETCH_SIZE_EACH_TIME_100);
                        itemTypes.addAll(tmpList);
                        offset += tmpList.size();
                    } while (tmpList.size() >= BackpackConfig.FETCH_SIZE_EACH_TIME_100);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("@@", "fetchData, getItemTypeList err:" + e.getMessage());
                }
                if (!itemTypes.isEmpty()) {
                    // All inserts share one transaction, and the refresh timestamp is stored only
                    // when at least one type was written.
                    dbHelper.beginTransaction();
                    for (ItemType itemType : itemTypes) {
                        dbHelper.insertOrUpdateItemType(itemType, true);
                    }
                    dbHelper.endTransaction();
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    editor.putLong("key_item_type_updatetime", System.currentTimeMillis());
                    editor.commit();
                }
            } else {
                itemTypes = dbHelper.getAllItemType();
            }
            // ERROR only when there are items but no types to describe them; no items and no types
            // still count as OK.
            if (!itemList.isEmpty() && itemTypes.isEmpty()) {
                result = Return.ERROR;
            } else {
                // Order matters: old items are cleared, then the types are loaded, then the first
                // page of items is appended, so the shared list holds only the fresh page.
                BackpackSystemData.INSTANCE.replaceItem(null);
                BackpackSystemData.INSTANCE.insertOrUpdateItemTypes(itemTypes);
                BackpackSystemData.INSTANCE.appendItems(itemList);
                result = Return.OK;
            }
        }
        return result;
    }

    /**
     * Same shape as the my-gift loader but for received-gift logs: appends are offset by the
     * number of logs already held, and a full reload replaces the logs and reloads system
     * businesses.
     */
    private Return prepareData4GiftBox(boolean clearOldData) {
        Return result;
        List<SysBusiness> sysBussinesslist = new ArrayList<SysBusiness>();
        if (!clearOldData) {
            try {
                List<ItemLog> itemLogList;
                itemLogList = GiftBoxFragment.fetchRecvList(mActivity, BackpackSystemData.INSTANCE.getReceiveItemSize(),
                    BackpackConfig.FETCH_SIZE_EACH_TIME_20);
                if (itemLogList == null || itemLogList.isEmpty()) {
                    result = Return.EMPTY;
                } else {
                    BackpackSystemData.INSTANCE.appendItemLogs(itemLogList);
                    result = Return.OK;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = Return.ERROR;
            }
        } else {
            List<ItemLog> itemLogList;
            try {
                long t;
                t = System.currentTimeMillis();
                itemLogList = GiftBoxFragment.fetchRecvList(mActivity, 0, BackpackConfig.FETCH_SIZE_EACH_TIME_20);
                Log.i("@@ Performance Log", "fetchRecvList cost: " + (System.currentTimeMillis() - t));
            } catch (Exception e) {
                e.printStackTrace();
                // A failed log fetch returns before any shared data is touched, so the previous
                // list stays on screen.
                return Return.ERROR;
            }
            long sysUpdateTime = mSharedPreferences.getLong("key_sys_business_updatetime", 0);
            boolean needToRefresh = false;
            if (needToRefresh) {
                try {
                    sysBussinesslist = BackpackManager.getInstance().getSysBusinessService()
                        .getSysBusinessList(sysUpdateTime, 0, BackpackConfig.FETCH_SIZE_EACH_TIME_50);
                    Log.d("@@", "fetchData, getSysBusinessList: list.size=" + sysBussinesslist.size());
                    if (!sysBussinesslist.isEmpty()) {
                        dbHelper.beginTransaction();
                        for (SysBusiness sysBusiness : sysBussinesslist) {
                            dbHelper.insertOrUpdateSysBussiness(sysBusiness);
                        }
                        dbHelper.endTransaction();
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putLong("key_sys_business_updatetime", System.currentTimeMillis());
                        editor.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("@@", "fetchData, getSysBusinessList err:" + e.getMessage());
                }
            } else {
                sysBussinesslist = dbHelper.getAllSysBussiness();
            }
            // Clear logs, load businesses, then append the first page, mirroring the item, type
            // and clear order of the my-gift reload.
            BackpackSystemData.INSTANCE.replaceItemLogs(null);
            BackpackSystemData.INSTANCE.insertOrUpdateSysBusineses(sysBussinesslist);
            BackpackSystemData.INSTANCE.appendItemLogs(itemLogList);
            result = Return.OK;
        }
        return result;
    }

    /**
     * The page index is captured when the task is built, so a tab switch during the load still
     * delivers the result to the page that asked. onPreExecute and onPostExecute run on the UI
     * thread, and doInBackground runs on a worker thread.
     */
    private class FetchData extends AsyncTask<Boolean, Void, Return> {

        private long t = 0;
        private int mCurrTab = 0;
        private boolean mIsPullRefresh = false;
        private boolean mIsClearOldData = false;

        FetchData(boolean clearOldData, boolean isPullRefresh, int currTab) {
            mIsPullRefresh = isPullRefresh;
            mIsClearOldData = clearOldData;
            mCurrTab = currTab;
            // Start time for the total-cost log written in onPostExecute.
            t = System.currentTimeMillis();
        }

        @Override
        protected void onPreExecute() {
            if (!mIsPullRefresh) {
                mPbLoading.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Return doInBackground(Boolean... params) {
            Log.i("@@ Performance Log", "doInBackground start up");
            long t2 = System.currentTimeMillis();
            Return result = Return.OK;
            // Any page index other than 0 or 1 loads nothing and reports OK.
            switch (mCurrTab) {
                case 0: {
                    result = prepairData4MyGift(mIsClearOldData);
                    break;
                }
                case 1: {
                    result = prepareData4GiftBox(mIsClearOldData);
                    break;
                }
            }
            // Closed after every load, whatever its outcome.
            dbHelper.close();
            Log.i("Performance Log", "network cost: " + (System.currentTimeMillis() - t2));
            return result;
        }

        @Override
        protected void onPostExecute(Return result) {
            // Hidden for every result, including pull refreshes where it was never shown.
            mPbLoading.setVisibility(View.GONE);
            // Child fragments are not updated while the activity is finishing; the spinner has
            // already been hidden above.
            if (!mActivity.isFinishing()) {
                switch (mCurrTab) {
                    case 0: {
                        // The adapter returns null if this page's fragment does not exist yet;
                        // then neither the pull indicator nor the toast is handled.
                        MyGiftFragment myGiftFragment = mTabContentAdapter.getMyGiftFragment();
                        Log.d("@@", "myGiftFragment" + myGiftFragment);
                        if (myGiftFragment != null) {
                            if (mIsPullRefresh) {
                                myGiftFragment.refreshComplete();
                            }
                            if (result == Return.OK) {
                                // EMPTY falls through with no redraw and no toast, which is the
                                // normal end of paging.
                                myGiftFragment.notifyListData();
                            } else if (result == Return.ERROR) {
                                ToastUtils.display(mActivity, mActivity.getString(R.string.get_data_fail));
                            }
                        }
                        break;
                    }
                    case 1: {
                        GiftBoxFragment giftBoxFragment = mTabContentAdapter.getGiftBoxFragment();
                        Log.d("@@", "giftBoxFragment" + giftBoxFragment);
                        if (giftBoxFragment != null) {
                            if (mIsPullRefresh) {
                                giftBoxFragment.refreshComplete();
                            }
                            if (result == Return.OK) {
                                // Page 1 pushes the shared log list directly, while page 0's
                                // fragment reads the shared data itself in notifyListData.
                                giftBoxFragment.initData(BackpackSystemData.INSTANCE.getItemLogList());
                            } else if (result == Return.ERROR) {
                                ToastUtils.display(mActivity, mActivity.getString(R.string.get_data_fail));
                            }
                        }
                        break;
                    }
                }
                Log.i("@@ Performance Log", "refresh total cost: " + (System.currentTimeMillis() - t));
            }
        }
    }

    /**
     * EventBus calls this on the main thread for String posts, and empty or null events are
     * ignored. The fixed "send_finish_select_gift_person_activity" event redraws both pages from
     * shared data without fetching. Any other text is parsed as JSON, and only a
     * "string_backpack_event_type" of "string_backpack_lotter_return" triggers a full reload of
     * the current page. Text that is not JSON, or that lacks the key, ends in a caught
     * JSONException.
     */
    public void onEventMainThread(String event) {
        if (!TextUtils.isEmpty(event)) {
            if (event.equals("send_finish_select_gift_person_activity")) {
                MyGiftFragment myGiftFragment = mTabContentAdapter.getMyGiftFragment();
                GiftBoxFragment giftBoxFragment = mTabContentAdapter.getGiftBoxFragment();
                // Either child fragment may be missing if the pager has not built that page.
                if (myGiftFragment != null) {
                    myGiftFragment.notifyListData();
                }
                if (giftBoxFragment != null) {
                    giftBoxFragment.notifyListData();
                }
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(event);
                    String eventType = jsonObject.getString("string_backpack_event_type");
                    if (eventType.equals("string_backpack_lotter_return")) {
                        fetchData(true, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
