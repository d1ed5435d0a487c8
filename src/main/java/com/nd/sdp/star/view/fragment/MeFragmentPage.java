/*
 * Drives the user's own profile tab. Each time the page is shown it reloads the stored profile
 * through a cache command, whose listener first delivers cached data and then server data on the
 * main handler. loadData binds the name, avatar, level, rank, tasks and mall products to the
 * views. mMeInfo holds the last bound profile, so unchanged sections can be skipped, and
 * mMeInfoPostTime throttles repeated reloads. EventBus events set flags that take effect later: a
 * portrait refresh or a pending tab switch. afterCreate must run initView before initEvent, and
 * the EventBus registration made in initEvent is undone in onDestroy.
 */
package com.nd.sdp.star.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.FansCmd;
import com.nd.sdp.star.command.MeInfoCacheCmd;
import com.nd.sdp.star.command.WareCmd;
import com.nd.sdp.star.communication.eventBus.MeInfoUpdateEvent;
import com.nd.sdp.star.communication.eventBus.SwitchMainTabEvent;
import com.nd.sdp.star.model.domain.AwardNumInfo;
import com.nd.sdp.star.model.domain.HonorCountInfo;
import com.nd.sdp.star.model.domain.MeInfo;
import com.nd.sdp.star.model.domain.PblInfo;
import com.nd.sdp.star.model.domain.ProductInfo;
import com.nd.sdp.star.model.domain.TaskInfo;
import com.nd.sdp.star.model.domain.UserInfo;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.ActivityStack;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.util.SharePreferenceUtils;
import com.nd.sdp.star.util.ValidateUtil;
import com.nd.sdp.star.view.activity.MainTabActivity;
import com.nd.sdp.star.view.activity.fans.FansRankingListActivity;
import com.nd.sdp.star.view.activity.fans.GradeHighRankingActivity;
import com.nd.sdp.star.view.activity.fans.GradeLowRankingActivity;
import com.nd.sdp.star.view.activity.mall.OrderListActivity;
import com.nd.sdp.star.view.activity.me.MyHonorActivity;
import com.nd.sdp.star.view.activity.me.MyWallPaperListActivity;
import com.nd.sdp.star.view.activity.me.PersonalHomepageActivity;
import com.nd.sdp.star.view.activity.me.RankDetailActivity;
import com.nd.sdp.star.view.activity.me.SelectLocationActivity2;
import com.nd.sdp.star.view.activity.me.SignCalendarActivity;
import com.nd.sdp.star.view.activity.setting.MePersonalDataActivity;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.base.BaseFragment;
import com.nd.sdp.star.view.base.MeScrollView;
import com.nd.sdp.star.view.dialog.NoCacheLoadingDlg;
import com.nd.sdp.star.view.widget.MeMallListView;
import com.nd.sdp.star.view.widget.MeTaskListView;
import com.nd.sdp.star.view.widget.floatingactionbutton.NdFloatActionsMenu;
import com.nd.sdp.star.view.widget.floatingactionbutton.NdFloatingActionButton;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import de.greenrobot.event.EventBus;

public class MeFragmentPage extends BaseFragment {

    /**
     * Request code used when the user has no district yet and must pick a location before the fans
     * ranking can be opened.
     */
    private static final int SELECT_LOCATION_REQUEST_CODE    = 518;

    /**
     * True between onShow and onHide. MeInfoUpdateEvent reloads immediately only while this is
     * true; otherwise the next onShow reloads anyway.
     */
    private boolean mbFragmentVisible = false;

    /**
     * Set in onAttach; when null, isMainTabActivity looks up the host on the activity stack
     * instead.
     */
    private MainTabActivity    mMainTabActivity;

    @Override
	public String toString(){
		return super.toString();
	}

	/**
	 * 滚动布局
	 */
	private MeScrollView mSvMeWholeScroll;
	/**
	 * 上部布局
	 */
	private LinearLayout mLlMeHead;
	private ImageButton mImMeHeadButton;
	private TextView mBtnMeHeadHonor;
	private ImageButton mImMeSex;
	private TextView mTvMeName;
	private TextView mTvMeLocation;
	private TextView mTvMeSignature;
    private LinearLayout mLlMyRankingLinear;
	private LinearLayout mLlMeLevelRankLine;
	private TextView mTvMeLevelRank;
	private ImageView mIvMeLevelRankImg;
	private TextView mTvMeLevelRankOffset;
	private TextView mTvMeLevelRankLocation;
	private LinearLayout mLlMeRankLine; // 查看等级帮排名
	/**
	 * Trophy icon; getRankAwardInfo makes it visible only when the server says an award can be
	 * fetched.
	 */
	private ImageView showRankAward;
	/**
	 * 等级相关布局
	 */
	private TextView mTvMeLevel;
	private ProgressBar mPbMeLevelProgress;
	private TextView mTvMeLevelText;

    private LinearLayout   mStartStoragePageBut; // 跳转到荣誉界面Button

    private TextView myhornor_num_tv;// 荣誉数量

    /**
     * 任务布局
     */
    private MeTaskListView mLlMeTaskListView;

    /**
     * 商城布局
     */
	private MeMallListView mLlMeMallListView;

	/**
	 * 滚动页面顶部布局
	 */
	private LinearLayout mLlMeHead2;
	/**
	 * Avatar and name in the floating header mLlMeHead2, filled with the same values as the main
	 * header.
	 */
	private ImageButton mImMeHeadButton2;
	private TextView mTvMeName2;

    /**
     * fab菜单
     */
	private NdFloatActionsMenu mImMeToolButton;

	/**
	 * 我的缓存信息
	 */
	private MeInfo mMeInfo;
    /**
     * Time in milliseconds of the last accepted reload. It is reset to 0 when server data arrives
     * or the load fails, so the next reload is never throttled after either.
     */
    private long mMeInfoPostTime;

	/**
	 * 主线程handler
	 */
	private Handler mHandler = new Handler();

	/** 标记是否需要切换到另一个MainTab */
	private boolean mbSwitchMainTab = false;
	/** 需要切换到另一个MainTab的标签页ID */
	private MainTabActivity.FragmentEnum miSwitchTabID;

	/**
	 * 标记需要更新Portrait
	 */
	private boolean mPictureUpdate;


	@Override
	protected int getViewLayout() {
		return R.layout.fragment_me;
	}

	@Override
	protected void afterCreate(View root,Bundle bundle) {
		initView();
		initEvent();

	}
	@Override
    protected void onStatusBarTranslucent(Bundle savedInstanceState, int height ) {
	    if(mLlMeHead2 != null) {
	        mLlMeHead2.setPadding(mLlMeHead2.getPaddingLeft(), mLlMeHead2.getPaddingTop()+height,
	                mLlMeHead2.getPaddingRight(), mLlMeHead2.getPaddingBottom());
	    }
	}

	@Override
	public void onShow() {
		super.onShow();

		mbFragmentVisible = true;

		//从数据库加载信息
	    reloadMeInfoFromDb();

	    // A tab switch requested by SwitchMainTabEvent is deferred until this page shows. The flag
	    // is cleared first so the switch happens only once.
	    if( mbSwitchMainTab ) {
	        mbSwitchMainTab = false;
	        if( isMainTabActivity() ) {
                mMainTabActivity.setTabSelection( miSwitchTabID );
            }
	    }

		onUmPageStart("MeFragmentPage");

        // Refreshes the honor count on every show, separately from the profile load.
        getHonorCount();
	}

	@Override
	public void onHide() {
		super.onHide();
		mbFragmentVisible = false;
		onUmPageEnd("MeFragmentPage");
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of initEvent, so events stop reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    private void initView(){

		mSvMeWholeScroll = (MeScrollView) findById(R.id.sv_me_whole_scroll);

		mLlMeHead = (LinearLayout) findById(R.id.ll_me_head);
		mImMeHeadButton = (ImageButton) findById(R.id.im_me_head_button);
		mBtnMeHeadHonor = (TextView) findById(R.id.btn_me_head_honor);
		mImMeSex = (ImageButton) findById(R.id.im_me_sex);
		mTvMeName = (TextView) findById(R.id.tv_me_name);
		mTvMeLocation = (TextView) findById(R.id.tv_me_location);
		mTvMeSignature = (TextView) findById(R.id.tv_me_signature);
		mLlMyRankingLinear = (LinearLayout) findById(R.id.ll_my_ranking_linear);
		mLlMeLevelRankLine = (LinearLayout) findById(R.id.ll_me_level_rank_line);
		mTvMeLevelRank = (TextView) findById(R.id.tv_me_level_rank);
		mIvMeLevelRankImg = (ImageView) findById(R.id.iv_me_level_rank_img);
		mTvMeLevelRankOffset = (TextView) findById(R.id.tv_me_level_rank_offset);
		mTvMeLevelRankLocation = (TextView) findById(R.id.tv_me_level_rank_location);
		showRankAward = (ImageView) findById(R.id.show_rank_award);
		mLlMeRankLine = (LinearLayout) findById(R.id.ll_me_rank_line);
		mTvMeLevel = (TextView) findById(R.id.tv_me_level);
		mPbMeLevelProgress = (ProgressBar) findById(R.id.pb_me_level_progress);
		mTvMeLevelText = (TextView) findById(R.id.tv_me_level_text);

		mLlMeTaskListView = (MeTaskListView) findById(R.id.ll_me_task_list_view);
		mLlMeMallListView = (MeMallListView) findById(R.id.ll_me_mall_list_view);

		mLlMeHead2 = (LinearLayout) findById(R.id.ll_me_head_2);
		mImMeHeadButton2 = (ImageButton) findById(R.id.im_me_head_button_2);
		mTvMeName2 = (TextView) findById(R.id.tv_me_name_2);

		mImMeToolButton = (NdFloatActionsMenu) findById(R.id.im_me_tool_button);

		mStartStoragePageBut = (LinearLayout) findById(R.id.store_start_btn);

		myhornor_num_tv = (TextView) findById(R.id.my_honor_num_tv);

		// The loading dialog is shown only when the network is up. It is anchored to the parent
		// activity when one exists, and closed by loadData or the listener's done().
		if (getActivity() != null && !getActivity().isFinishing() && NetworkUtil.isNetworkConnected(getActivity())) {
			NoCacheLoadingDlg.getInstance(null == getActivity().getParent() ? getActivity():getActivity().getParent()).show();
		}
	}

	/**
	 * 获取荣誉的数量
	 */
	private void getHonorCount() {
	    // On failure nothing changes, so the count keeps its previous text.
	    postCommand(WareCmd.getHonorCount(), new CmdCallback<HonorCountInfo>() {
            @Override
            public void onSuccess(HonorCountInfo result) {
                applyHonorCount(result);
            }

            @Override
            public void onFail(Exception e) {

            }
        });
	}

	private void applyHonorCount(HonorCountInfo result ) {
	    setHonorCount(result);
    }

	private void setHonorCount(HonorCountInfo info) {
        // String.valueOf is needed because setText with a bare int would be read as a string
        // resource id.
        myhornor_num_tv.setText(String.valueOf(info.getHonor_num()));
    }

	private void initEvent(){

		//点击浮动菜单以外的区域时收起菜单
        ((MainTabActivity) getActivity()).registerFragmentTouchListener(new MainTabActivity.FragmentTouchListener() {
            @Override
            public void onTouchevent(MotionEvent event) {
                float x = mImMeToolButton.getX();
                float y = mImMeToolButton.getY();
                if (event.getX() >= x && event.getX() <= (x + mImMeToolButton.getWidth()) && event.getY() >= y && event.getY() <= (y + mImMeToolButton.getHeight())) {
                } else {
                    mImMeToolButton.collapse();
                }
            }
        });

        initPopEvent();

		//打开排行榜列表
		mLlMyRankingLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoRankingActivity();
			}
		});

		mLlMeRankLine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toRankDetailActivity();
			}
		});

		//监听滚动事件
		mSvMeWholeScroll.setScrollViewListener(new MeScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
				// The floating header appears once the scroll passes the main header minus the
				// floating header's height; e.g. heights 400 and 120 make it visible from y=280
				// up.
				int head_height = mLlMeHead.getHeight();
				int head_float_height = mLlMeHead2.getHeight();
				if( y >= head_height - head_float_height ) {
					mLlMeHead2.setVisibility( View.VISIBLE );
				}else {
					mLlMeHead2.setVisibility( View.INVISIBLE );
				}
			}
		});
		mImMeHeadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toPersonalHomepageActivity();
			}
		});
		mImMeHeadButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					toPersonalHomepageActivity();
			}
		});

		mStartStoragePageBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    startStorePriciousPage();
			}
		});

		//注册事件
		EventBus.getDefault().register(this);
	}

	/**
	 * 从数据库重新加载用户信息的缓存
	 *
     */
    public void reloadMeInfoFromDb(){
        // Calls within 1000 ms of the last accepted one are dropped; e.g. accepted at 5000, a call
        // at 5600 returns, one at 6200 proceeds. A stamp of 0 always lets the call through.
        long now = System.currentTimeMillis();
        if( mMeInfoPostTime > 0 && now - mMeInfoPostTime < 1000 ) {
            return;
        }
        mMeInfoPostTime = now;

        LogUtils.i("TAG_MEINFO","加载用户信息:开始");

        // The cache command is keyed by the current user id as a string.
        MeInfoCacheCmd cmd = new MeInfoCacheCmd(String.valueOf(UCService.getUserId()));
        IDataRetrieveListener<MeInfo> listener = new IDataRetrieveListener<MeInfo>() {
            @Override
            public void onCacheDataRetrieve(MeInfo result, boolean hasNext) {
                applyCachedMeInfo(result, hasNext);
            }

            @Override
            public void onServerDataRetrieve(MeInfo result) {
                applyServerMeInfo(result);
            }

            @Override
            public void done() {
            	// Closes the loading dialog when retrieval ends, even if no data was bound.
            	NoCacheLoadingDlg.getInstance(getActivity()).close();
            }

            @Override
            public Handler getCallBackLooperHandler() {
                // All listener callbacks are delivered through mHandler, so they touch views on
                // its thread.
                return mHandler;
            }

            @Override
            public void onException(Exception e) {
                //清除更新标记
                mMeInfoPostTime = 0;
                LogUtils.e("TAG_MEINFO", "e:" + e.getMessage());
            }

            private void applyCachedMeInfo(MeInfo result, boolean hasNext) {
                //如果还没有缓存过结果，再返回页面; 如果有直接调过，就不理会缓存
                if (getActivity() != null && !getActivity().isFinishing() && mMeInfo == null) {
                    loadData(result);
                    LogUtils.i("TAG_MEINFO","加载用户信息:从缓存中加载结束");
                }
            }

            private void applyServerMeInfo(MeInfo result) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    //清除更新标记
                    mMeInfoPostTime = 0;
                    loadData(result);
                    LogUtils.i("TAG_MEINFO","加载用户信息:从服务端中加载结束");
                    LogUtils.printJson(result);
                }
            }
        };

        postCommand(cmd, listener, null, true);
    }

    /**
     * 绑定用户信息
     */
    private void loadData(final MeInfo meInfo){
    	// Closed here as well as in done(), so the dialog disappears as soon as the first data is
    	// bound.
    	NoCacheLoadingDlg.getInstance(getActivity()).close();
        MeInfo oldInfo;
        // An empty MeInfo gives the comparisons below a non-null baseline on the first load.
        if (mMeInfo == null) {
            oldInfo = new MeInfo();
        } else {
            oldInfo = mMeInfo;
        }

        if( null != meInfo ) {
        	if (null != meInfo.getUserInfo()) {
        		// Evicts the portrait URL from the image loader's memory and disk caches on each
        		// load, so the next display of that URL is not served from them.
        		MemoryCacheUtils.removeFromCache(meInfo.getUserInfo().getPicture(), ImageLoader.getInstance().getMemoryCache());
        		DiskCacheUtils.removeFromCache(meInfo.getUserInfo().getPicture(), ImageLoader.getInstance().getDiskCache());
        	}
        	// Each section is rebound only when it differs from what was bound before, avoiding
        	// redundant view updates.
        	if (!ValidateUtil.isSame(meInfo.getPblInfo(), oldInfo.getPblInfo())) {
            	setPblInfo(meInfo.getPblInfo(), meInfo.getUserInfo());
            }
            if (!ValidateUtil.isSame(meInfo.getUserInfo(), oldInfo.getUserInfo())) {
                setUserInfo(meInfo.getUserInfo());
            } else if(mPictureUpdate){
            	mPictureUpdate = false;
            	if( null != meInfo.getUserInfo() &&  null != meInfo.getUserInfo().getPicture() && meInfo.getUserInfo().getPicture().length() > 0 ) {
	            	ImageLoader.getInstance().displayImage(meInfo.getUserInfo().getPicture(), mImMeHeadButton, ImageLoaderUtils.getCircleDisplayOptions());
	        		ImageLoader.getInstance().displayImage(meInfo.getUserInfo().getPicture(), mImMeHeadButton2, ImageLoaderUtils.getCircleDisplayOptions());
            	}
            }

            // The old profile is captured now because mMeInfo is replaced at the end of this
            // method, before the runnable runs.
            final MeInfo info = oldInfo;
           // List binding is deferred by 10 ms and rechecks the activity. Tasks are rebuilt every
           // time; mall products only when they changed.
           mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        initTaskList(meInfo.getTaskInfos(), meInfo.getTotalExp());
                        if (!ValidateUtil.isSame(meInfo.getProductInfos(), info.getProductInfos())) {
                        	initMallList(meInfo.getProductInfos());
                        }
                    }
                }
            },10);

            if (null != meInfo.getUserInfo()) {
                // Stores the portrait URL in login preferences under the given key for use outside
                // this page.
                SharePreferenceUtils.setLoginInfo(getActivity(), "KEY_MY_PORTRAIT_URL", meInfo.getUserInfo().getPicture());
            }

            updateBang(meInfo);
        }

        // Assigned even when null, which clears the baseline so the next cached result can be
        // applied again.
        mMeInfo = meInfo;
    }

    protected void setPblInfo(PblInfo pblInfo, UserInfo info){
		if ( null != pblInfo) {
			if (null != pblInfo.getHonor()) {
				mBtnMeHeadHonor.setText(pblInfo.getHonor());
			}
            mTvMeLevel.setText("Lv." + pblInfo.getLevel());
            // Passes the level to the host tab activity when it can be found.
            updateMainTab( pblInfo.getLevel() );

            int exp = pblInfo.getExp();
			int maxExp = pblInfo.getMaxExp();
            // The max is set before the progress, since ProgressBar clamps progress to the current
            // max; e.g. exp 150 with max 200 shows "150/200".
            mPbMeLevelProgress.setMax(maxExp);
            mPbMeLevelProgress.setProgress(exp);
            mTvMeLevelText.setText(exp + "/" + maxExp);

			setRankAndOffset(pblInfo.getRank(), pblInfo.getRankOffset());
		}
	}

	public void setRankAndOffset(int rank, int rankoffset) {
		// A rank of -1 means no rank: the "no level" text is shown and the rank line hidden.
		if (rank  != -1) {
			mTvMeLevelRank.setText(rank + "");

			// A positive offset shows an up arrow in pink, zero hides both views, and a negative
			// offset shows a down arrow in green with the magnitude; e.g. -3 displays "3".
			if (rankoffset > 0) {
				mIvMeLevelRankImg.setImageResource(R.drawable.my_level_up);
				mIvMeLevelRankImg.setVisibility(View.VISIBLE);
				mTvMeLevelRankOffset.setTextColor(getResources().getColor(R.color.pink_100));
				mTvMeLevelRankOffset.setText(rankoffset + "");
				mTvMeLevelRankOffset.setVisibility(View.VISIBLE);
			} else if (rankoffset == 0) {
				mIvMeLevelRankImg.setVisibility(View.GONE);
				mTvMeLevelRankOffset.setVisibility(View.GONE);
			} else {
				mIvMeLevelRankImg.setImageResource(R.drawable.my_level_down);
				mIvMeLevelRankImg.setVisibility(View.VISIBLE);
				mTvMeLevelRankOffset.setTextColor(getResources().getColor(R.color.green_100));
				mTvMeLevelRankOffset.setText((-rankoffset) + "");
				mTvMeLevelRankOffset.setVisibility(View.VISIBLE);
			}
		} else {
			 mTvMeLevelRankLocation.setText(R.string.grade_no_level);
       	     // The ranking entry stays clickable even without a rank.
       	     mLlMyRankingLinear.setEnabled(true);
       	     mLlMeLevelRankLine.setVisibility(View.GONE);
		}
	}

    private void updateMainTab( int level ) {
        if( isMainTabActivity() ) {
            mMainTabActivity.setLevel(level);
        }
    }

    protected void setUserInfo(UserInfo info){
    	if( null != info ) {
    		String nick = info.getNickname();
    		// Falls back to the username when the nickname is null or empty.
    		if( null == nick || nick.length() == 0 ) {
    			nick = info.getUsername();
    		}
    		mTvMeName.setText(nick);
    		mTvMeName2.setText(nick);
    		// Sex 0 shows the girl icon, 1 the boy icon, and any other value hides the icon.
    		if( 0 == info.getSex() ) {
    	        mImMeSex.setBackgroundResource(R.drawable.my_sex_girl);
                mImMeSex.setVisibility(View.VISIBLE);
    		}else if( 1 == info.getSex() ) {
                mImMeSex.setBackgroundResource(R.drawable.my_sex_boy);
                mImMeSex.setVisibility(View.VISIBLE);
    		}else {
                mImMeSex.setVisibility(View.GONE);
    		}
    		mTvMeLocation.setText(info.getDistrict());
    		mTvMeSignature.setText(info.getSignature());
    		// With no picture URL the avatars keep whatever image they had.
    		if( null != info.getPicture() && info.getPicture().length() > 0 ) {
    		    ImageLoader.getInstance().displayImage(info.getPicture(), mImMeHeadButton, ImageLoaderUtils.getCircleDisplayOptions());
                ImageLoader.getInstance().displayImage(info.getPicture(), mImMeHeadButton2, ImageLoaderUtils.getCircleDisplayOptions());
    		}
    	}

    }

    /**
     * 更新榜信息
     *
     * @param result
     */
    private void updateBang(MeInfo result) {
        // Requires rank info and user info both present; otherwise the rank views are left
        // untouched.
        if (result != null && result.getPblInfo() != null && result.getUserInfo() != null) {
            String bangText = result.getUserInfo().getDistrict();
            if (bangText != null && bangText.length() > 0) {
                	if (result.getPblInfo().getRank() != -1 ) {
	                    // The greedy regex drops everything up to the last '.' or '·'; e.g.
	                    // "A.B·C" becomes "C榜". An empty or null district falls through to the "no
	                    // level" text.
	                    mTvMeLevelRankLocation.setText(bangText.replaceAll(".*[.·]", "") + "榜");
	                    mLlMyRankingLinear.setEnabled(true);
	                    mLlMeLevelRankLine.setVisibility(View.VISIBLE);
                	} else {
                		 mTvMeLevelRankLocation.setText(R.string.grade_no_level);
                		 mLlMyRankingLinear.setEnabled(true);
                 	     mLlMeLevelRankLine.setVisibility(View.GONE);
                	}
            } else {
            	 mTvMeLevelRankLocation.setText(R.string.grade_no_level);
            	 mLlMyRankingLinear.setEnabled(true);
         	     mLlMeLevelRankLine.setVisibility(View.GONE);
            }
        }
    }

    private void getRankAwardInfo() {
    	// On failure the trophy is hidden and the error logged.
    	postCommand(FansCmd.getAllAwardNumInfo(), new CommandCallback<AwardNumInfo>() {
            @Override
            public void onSuccess(AwardNumInfo result) {
            	applyAwardNumInfo(result);
            }

            @Override
            public void onFail(Exception e) {
            	showRankAward.setVisibility( View.GONE );
                LogUtils.e("TAG_MEINFO", "e:" + e.getMessage());
            }

            private void applyAwardNumInfo(AwardNumInfo result) {
            	//如果有未领取的,显示奖杯
				if (result.isCanFetch()) {
					showRankAward.setVisibility(View.VISIBLE);
				} else {
					showRankAward.setVisibility(View.GONE);
				}
            }
        });
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only request 101 is handled: a successful result triggers a reload, still subject to the
		// 1000 ms throttle.
		switch( requestCode ) {
		case 101:{
		    if(resultCode == Activity.RESULT_OK ) {
		    	reloadMeInfoFromDb();
		    }
	    	}
	    	break;
		}

	}

    @SuppressWarnings("UnusedDeclaration")
	public void onEventMainThread(MeInfoUpdateEvent event ) {
        if (event != null ) {
            if(event.getPortraitUpdate()){
                mPictureUpdate = true;
            }
            if(mbFragmentVisible){
                reloadMeInfoFromDb();
            }
        }
    }

	@SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(SwitchMainTabEvent event) {
	    if (event != null ) {
	        mbSwitchMainTab = true;
	        miSwitchTabID = event.getSwitchTabID();
	    }
	}

    protected void initTaskList(TaskInfo[] data, int allExp){
    	// Passes this fragment and the total experience to the task list view along with the
    	// tasks.
    	mLlMeTaskListView.setData(this, data, allExp);
    }

    protected void initMallList(ProductInfo[] data){
    	mLlMeMallListView.setData(data);
    }

    private void initPopEvent() {
		// Each menu button opens its page and then collapses the menu.
		NdFloatingActionButton signButton = (NdFloatingActionButton) findById(R.id.me_signing);
		signButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                startActivity(new Intent(getActivity(), SignCalendarActivity.class));
                mImMeToolButton.collapse();
			}
		});

		NdFloatingActionButton orderButton = (NdFloatingActionButton) findById(R.id.me_order);
		orderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                startActivity(new Intent(getActivity(), OrderListActivity.class));
                mImMeToolButton.collapse();

			}

		});

		NdFloatingActionButton wallPaperButton = (NdFloatingActionButton) findById(R.id.my_wall_paper);
		wallPaperButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				 startActivity(new Intent(getActivity(), MyWallPaperListActivity.class));
				mImMeToolButton.collapse();
			}

		});
		NdFloatingActionButton setButton = (NdFloatingActionButton) findById(R.id.me_person_setting);
		setButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Started for a result with request code 103, which is returned to
				// onActivityResult.
				startActivityForResult( new Intent(getActivity(),MePersonalDataActivity.class),
				        103 );

				mImMeToolButton.collapse();
			}

		});

		NdFloatingActionButton bagButton = (NdFloatingActionButton) findById(R.id.me_backpack);
		bagButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BaseActivity.onUmEvent(getActivity(), "SOCIAL_BACKPACK");
				// Logs the analytics event, then opens the backpack by component page URI through
				// AppFactory.
				AppFactory.instance().goPage(getActivity(), "cmp://com.nd.social.backpack/backpackMain");
				mImMeToolButton.collapse();
			}

		});
	}

	/**
	 * Requires mMeInfo and its rank info to be non-null; the city code and name are passed as
	 * extras.
	 */
	private void gotoLowGradeActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), GradeLowRankingActivity.class);
        intent.putExtra("districtCityCode", mMeInfo.getPblInfo().getCityCode());
        intent.putExtra("districtCity", mMeInfo.getPblInfo().getCityName());
        getActivity().startActivity(intent);
        BaseActivity.onUmEvent(mContext, "GRADE_RANK", "4级以下用户");
    }

    /**
     * Requires mMeInfo with both user and rank info; also passes the user's uid.
     */
    private void gotoHighGradeActivity() {
        Intent intent = new Intent();
        intent.putExtra("UID", mMeInfo.getUserInfo().getUid());
        intent.putExtra("districtCityCode", mMeInfo.getPblInfo().getCityCode());
        intent.putExtra("districtCity", mMeInfo.getPblInfo().getCityName());

        intent.setClass(getActivity(), GradeHighRankingActivity.class);
        getActivity().startActivity(intent);
        BaseActivity.onUmEvent(mContext, "GRADE_RANK", "4级以上用户");
    }

    private void gotoFansRankingListActivity() {
    	if (null != mMeInfo && null != mMeInfo.getUserInfo()) {
    		UserInfo userinfo = mMeInfo.getUserInfo();
    		// A district code above 0 means a location is set, so the fans ranking opens directly.
    		// Otherwise the location picker opens, with the ranking class name as the callback and
    		// a prompt flag.
    		if (userinfo.getDistrictCode() > 0) {
    			Intent intent = new Intent();
    	        intent.putExtra("district", userinfo.getDistrict());
    	        intent.putExtra("districtCode", userinfo.getDistrictCode());
    	        intent.putExtra("uid", UCService.getUserId());
    	        intent.setClass(getActivity(), FansRankingListActivity.class);
    	        getActivity().startActivity(intent);
    		} else {
    			Intent intent = new Intent();
    	        intent.putExtra("callback", FansRankingListActivity.class.getName());
    	        intent.putExtra("showPrompt", true);
    	        intent.putExtra("uid", UCService.getUserId());
    	        intent.setClass(getActivity(), SelectLocationActivity2.class);
    	        startActivityForResult(intent, SELECT_LOCATION_REQUEST_CODE);
	    	}
    	}
    }

	private void gotoRankingActivity() {
		// Does nothing until a profile with user info has been bound.
		if (null != mMeInfo && null != mMeInfo.getUserInfo()) {
    		UserInfo userinfo = mMeInfo.getUserInfo();
			if (userinfo.getDistrictCode() > 0) {
				gotoFansRankingListActivity();
			} else {
				Intent intent = new Intent();
		        intent.putExtra("callback", FansRankingListActivity.class.getName());
		        intent.putExtra("showPrompt", true);
		        intent.putExtra("uid", UCService.getUserId());

		        intent.setClass(getActivity(), SelectLocationActivity2.class);
		        startActivityForResult(intent, SELECT_LOCATION_REQUEST_CODE);
			}
    	}
	}

    private void toRankDetailActivity() {
    	// Identifies the user by the UCService id rather than the loaded profile, so it works
    	// before any profile is loaded.
    	Intent intent = new Intent(getActivity(), RankDetailActivity.class);
    	intent.putExtra("uid", UCService.getUserId());
    	startActivity(intent);
    }

    private void toPersonalHomepageActivity() {
        // Ignored until a profile with user info has been bound; the uid comes from that profile.
        if (null != mMeInfo && null != mMeInfo.getUserInfo()) {
            Intent intent = new Intent(getActivity(), PersonalHomepageActivity.class);
            intent.putExtra("uid", mMeInfo.getUserInfo().getUid());
            startActivity(intent);
        }
    }

	@Override
    public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    // The cast fails with ClassCastException if the host is not a MainTabActivity.
	    mMainTabActivity = (MainTabActivity) activity;
	}

	private boolean isMainTabActivity() {
        boolean brc;
        // do/while(false) serves as a breakable block. A missing reference is replaced by the most
        // recent MainTabActivity on the activity stack and cached in the field.
        do {
            if( mMainTabActivity != null ) {
                brc = true;
                break;
            }
            mMainTabActivity = ActivityStack.getLast( MainTabActivity.class );
            brc = mMainTabActivity != null;
        } while( false );

        return brc;
    }


    public void startStorePriciousPage() {
    	// Opens the honor page; wired to the store button in initEvent.
    	Intent intent = new Intent();
        intent.setClass(getActivity(), MyHonorActivity.class);
        startActivity(intent);
    }

}
