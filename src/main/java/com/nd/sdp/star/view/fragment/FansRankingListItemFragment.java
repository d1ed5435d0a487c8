/*
 * Shows one area's fans ranking for a host as a paged list, with a footer row for the viewer's own
 * rank and a monthly award dialog. Pull, scroll and footer events call getMoreData or
 * getMyPosRoundRank, which post FansCmd requests; results go through refreshListViewAfterGetData,
 * which inserts users at the front or back of the adapter and then updates the footer. The shared
 * mbGettingMore flag keeps one ranking request in flight at a time and is cleared by each refresh
 * method or failure handler. setData must run after onCreateView because it touches the list view.
 * Until setData or setAreaCode supplies an area code, every list fetch is skipped.
 */
package com.nd.sdp.star.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.FansCmd;
import com.nd.sdp.star.model.domain.BaseResult;
import com.nd.sdp.star.model.domain.FansMonthAward;
import com.nd.sdp.star.model.domain.FansRank;
import com.nd.sdp.star.model.domain.FansRankUser;
import com.nd.sdp.star.model.domain.FansWeeklyAward;
import com.nd.sdp.star.model.domain.MyRankInfo;
import com.nd.sdp.star.model.domain.RewardDetail;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.adapter.FansRankListAdapter;
import com.nd.sdp.star.view.base.BaseFragment;
import com.nd.sdp.star.view.commonView.GlobalLoadingListView;
import com.nd.sdp.star.view.dialog.FansRankAwardDlg;
import com.nd.sdp.star.view.dialog.LevelUpDialog;
import com.nd.sdp.star.view.userInterface.ICommonListViewCallBack;
import com.nd.sdp.star.view.userInterface.IGlobalListViewCallBack;
import com.nd.sdp.star.view.userInterface.IRetrieveRewardCallBack;
import com.nd.sdp.star.view.widget.SendFlowerRankingFoot;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sdp.starjay.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FansRankingListItemFragment extends BaseFragment {
	
	// 默认地区代码
	private final static int DEFAULT_AREA_CODE = -1;
	
	// 排行榜自己所在位置向后递增显示人数
	private final static int GET_MY_POS_MY_INDEX = 2;
	
	private String nickname;
	
	// 主播Id
	private long personalUid;
	
	/**
	 * Filled by showAwardDlg from the month award response and sent back by getFansAward, so a
	 * claim uses the id of the dialog last shown.
	 */
	private String rewardId;
	
	// 粉丝头列表
	private GlobalLoadingListView mlvFansRank;
	
	private SendFlowerRankingFoot mFoot;
	
	private Button mbtnRetrieveReward;
	
	// 粉丝排行列表适配器
	private FansRankListAdapter mAdapterFansRank;
	
	// 粉丝领奖回调
	private IRetrieveRewardCallBack mRetrieveRewardCallBack;
	
	/**
	 * Kept as a field so getFansAward's callback can dismiss the same dialog that showAwardDlg
	 * opened.
	 */
	private FansRankAwardDlg dlg;
	
	// 是否正在获取下一页数据
	private boolean mbGettingMore = false;
	
	// 是否需要显示头部
	private boolean mbNeedToShowHeader = false;
	
	// 当前获取粉丝排行所在地区代码
	private int miCurAreaCode = DEFAULT_AREA_CODE;
	
	// 获取下一页数据前是否需要清空列表
	private boolean mbNeedClear = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View contextView = inflater.inflate(R.layout.fans_ranking_list_item_fragment, container, false);
		
		// 初始化布局控件
		mlvFansRank = (GlobalLoadingListView) contextView.findViewById(R.id.lv_ranking);
		
		// 注册回调，当列表需要获取下一页的时候，该回调方法会被调用
		mlvFansRank.setCallBack(mCallBack2);
		
		// 设置粉丝排行列表适配器
		mAdapterFansRank = new FansRankListAdapter(getActivity());
		mlvFansRank.setAdapter(mAdapterFansRank);
		
		// 设置下拉/上拉刷新
		mlvFansRank.setMode(PullToRefreshBase.Mode.BOTH);
		
		mFoot = (SendFlowerRankingFoot)contextView.findViewById(R.id.layout_foot);
		mbtnRetrieveReward = (Button)contextView.findViewById(R.id.btn_action);
		
		// 初始化界面响应事件
		initEvent();
		
		return contextView;
	}
	
	private void initEvent(){
		mbtnRetrieveReward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 领取奖励
				getMonthReward();
			}
		
		});
		
		// Tapping the footer (the viewer's own rank row) reloads the list centred on that rank.
		mFoot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getMyPosRoundRank();
			}
			
		});
	}
	
	@Override
	protected int getViewLayout() {
		return 0;
	}

	@Override
	protected void afterCreate(final View rootView, final Bundle savedInstanceState) {
	}
	
	/**
	 * Get data start position
	 * 
	 * @param bForward Get forward or next
	 * @return Return data start position
	 */
	private int getDataStartAt(boolean bForward) {
		int iStartAt = 0;
		// Start index for the next request: 0 on an empty list, otherwise derived from the rank of
		// the first row (earlier page) or the last row (later page). Example: first row rank 45
		// gives max(0, 45-21) = 24; last row rank 60 gives 60.
		if (mAdapterFansRank.getCount() == 0) {
			iStartAt = 0;
		} else if (bForward) {
			// 获取上一页，需要获取排名在前的20个数据
			int iFirstItemRank = ((FansRankUser) mAdapterFansRank.getItem(0)).getRank();
			iStartAt = Math.max(0, iFirstItemRank - 20 - 1);
		} else {
			// 获取下一页，需要获取排名在后的20个数据
			int iItemSize = mAdapterFansRank.getCount();
			iStartAt = (iItemSize == 0) ? 0 : ((FansRankUser) mAdapterFansRank.getItem(iItemSize - 1)).getRank();
		}
		
		return iStartAt;
	}
	
	/**
	 * Get data count
	 * 
	 * @param bForward Get forward or next
	 * @return Return data count
	 */
	private int getDataCount(boolean bForward) {
		// Page size is 20, but an earlier page is cut short so it ends just before the first
		// loaded rank. First rank 5 gives min(20, 4) = 4, with getDataStartAt returning 0. First
		// rank 1 gives 0, which is reset to 20, so the top 20 are fetched again.
		int iCnt = 20;
		if (bForward && mAdapterFansRank.getCount() > 0) {
			// 获取上一页，需要获取排名在前的20个数据
			int iFirstItemRank = ((FansRankUser) mAdapterFansRank.getItem(0)).getRank();
			iCnt = Math.min(20, iFirstItemRank - 1);
			if (iCnt == 0) {
				// 想上翻阅，但已经领头部了，仍然取20个头部数据
				iCnt = 20;
			}
		}
		
		return iCnt;
	}
	
	/**
	 * Refresh list view after data succeed.
	 */
	private void refreshListViewAfterGetData(boolean bForward,
											 FansRank fansRank) {
		// 当Activity正在被销毁的时候不刷新界面
		if (getActivity().isFinishing()) {
			return;
		}
		// A null result only shows the error toast; the footer keeps its old content.
		if (null == fansRank) {
			Toast.makeText(getActivity(), getActivity().getString(R.string.fans_rank_list_get_err), Toast.LENGTH_SHORT).show();
		} else {
			List<FansRankUser> listFans = Arrays.asList(fansRank.getFansRankUsers());
			// An empty page means there is nothing more in that direction, and the end-of-list
			// marker is shown only once scrolling has passed the loaded rows.
			if (listFans == null || listFans.isEmpty()) {
				// 已经到底了，不需要再显示进度条
				if (mlvFansRank.getCurrScrollLastItem() > mAdapterFansRank.getCount()) {
					mlvFansRank.hasNoMoreData();
				}
			} else {
				if (mbNeedClear) {
					mbNeedClear = false;
					// 重新获取第一页数据，才清空原列表
					mAdapterFansRank.clearRankList();
				}
				
				// The bForward flag from the request decides placement, so an earlier page is
				// prepended and a later page appended, keeping rows in rank order.
				if (bForward) { 
					// 向前获取，新数据加在前面
					mAdapterFansRank.addRankList(0, listFans);
				} else {
					// 向后获取，新数据加在后面
					mAdapterFansRank.addRankList(mAdapterFansRank.getCount(), listFans);
				}
				
				// Checks the new first row after insertion: rank 1 at the top hides the header;
				// anything else shows it so the user can page upward.
				if ((mAdapterFansRank.getItem(0) instanceof FansRankUser) 
					&& ((FansRankUser) mAdapterFansRank.getItem(0)).getRank() == 1) {
					// 已经领到头部第一名了，不需要再显示头部了
					mbNeedToShowHeader = false;
				} else {
					mbNeedToShowHeader = true;
				}
			}
			// Every non-null response also carries the viewer's rank and pending reward amount, so
			// the footer is refreshed even when the page is empty.
			updateFoot(fansRank.getMyRankInfo(), fansRank.getRewardAmount());
		}
		
		// Runs after both the null and non-null branches, which releases the in-flight guard so
		// the next fetch can start.
		mbGettingMore = false;
	}
	
	private void refreshFoot(boolean bForward, FansRank fansRank) {
		// 当Activity正在被销毁的时候不刷新界面
		if (getActivity().isFinishing()) {
			return;
		}
		
		if (null == fansRank) {
			Toast.makeText(getActivity(), getActivity().getString(R.string.fans_rank_list_get_err), Toast.LENGTH_SHORT).show();
		} else {				
			updateFoot(fansRank.getMyRankInfo(), fansRank.getRewardAmount());
		}
		
		mbGettingMore = false;
	}
	
	/**
	 * Runs after a successful award claim: refreshes only the footer, confirms with a toast and
	 * lets the host screen's callback update its district map.
	 */
	private void refreshFootUsingToast(boolean bForward, FansRank fansRank) {
		// 更新照片墙的领奖情况
		if (mRetrieveRewardCallBack != null) {
			// This runs before the finishing check and also on a null result, so the callback
			// always sees the claim's outcome.
			mRetrieveRewardCallBack.refreshDistrictMap(fansRank);
		}

		// 当Activity正在被销毁的时候不刷新界面
		if (getActivity().isFinishing()) {
			return;
		}
		
		if (null == fansRank) {
			Toast.makeText(getActivity(), getActivity().getString(R.string.fans_rank_list_get_err), Toast.LENGTH_SHORT).show();
		} else {				
			updateFoot(fansRank.getMyRankInfo(), fansRank.getRewardAmount());
			Toast.makeText(getActivity(), getActivity().getString(R.string.fans_rank_get_ok), Toast.LENGTH_SHORT).show();
		}
		
		mbGettingMore = false;
	}

	private ICommonListViewCallBack mListViewCallBack = new ICommonListViewCallBack() {

		@Override
		public boolean isNeedToShowHeader() {
			return  mbNeedToShowHeader;
		}

		@Override
		public boolean isNeedToShowFooter() {
			return true;
		}

		@Override
		public boolean isGettingMore() {
			return mbGettingMore;
		}

		@Override
		public void getMore(boolean bForward) {
			FansRankingListItemFragment.this.getMoreData(false, bForward);
		}

		@Override
		public void pullDownRefresh() {
			mbNeedClear = true;
			FansRankingListItemFragment.this.getMoreData(true, false);
		}
	};
	
	/**
	 * Get more data
	 * 
	 * @param bRefresh If bRefresh, start from 0
	 * @param bForward Get forward or next
	 */
	private void getMoreData(boolean bRefresh,
							 final boolean bForward) {
		// Without a real area code there is nothing to ask for, and the guard flag is left unset
		// so a later call can still proceed.
		if (-1 == miCurAreaCode) {
			return;
		}
		
		// 正在获取下一页数据，本次请求直接不再响应
		if (mbGettingMore) {
			return;
		} else {
			mbGettingMore = true;
		}
		
		// A refresh starts at index 0; otherwise getDataStartAt and getDataCount derive the window
		// from the rows already loaded, both using the same direction flag.
		postCommand(FansCmd.getFansRankList((bRefresh ?
				0 : getDataStartAt(bForward)), getDataCount(bForward), miCurAreaCode), new CommandCallback() {

			@Override
			public void onSuccess(Object result) {
				handleResult((FansRank) result);
			}
			
			public void handleResult(FansRank fansRank) {
				refreshListViewAfterGetData(bForward, fansRank);
				// Ends the pull-to-refresh animation after the adapter has been updated.
				mlvFansRank.onRefreshComplete();
			}

			@Override
			public void onFail(Exception e) {
				// Clears the guard and stops the refresh animation before the lifecycle check, so
				// a request that fails while the screen is closing cannot block later fetches.
				mbGettingMore = false;
				mlvFansRank.onRefreshComplete();
				// 当Activity正在被销毁的时候不刷新界面
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				
				// 失败时，判断一下当前网络状态
				if (getActivity() != null
					&& !getActivity().isFinishing()
					&& !NetworkUtil.isNetworkConnected(getActivity())) {
					ToastUtil.show(R.string.login_network_unavailable);
					// With no network and the list already at its end, the bottom loader is turned
					// into the end marker and the generic error toast is skipped.
					if (mlvFansRank.hasArrivedBottom()) {
						mlvFansRank.hasNoMoreData();
						return;
					}
				}
				Toast.makeText(getActivity(), getActivity().getString(R.string.fans_rank_list_get_err), Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 获取粉丝排行榜数据，只更新Foot位置处的信息
	 * 
	 * @param bRefresh
	 * @param bForward
	 */
	private void getMoreDataUsingFoot(boolean bRefresh,
									  final boolean bForward) {
		if (-1 == miCurAreaCode) {
			return;
		}
		
		// This sets the guard without checking it first, so it does not wait for a list fetch that
		// is already running.
		mbGettingMore = true;
		
		postCommand(FansCmd.getFansRankList((bRefresh ?
				0 : getDataStartAt(bForward)), getDataCount(bForward), miCurAreaCode), new CommandCallback() {

			@Override
			public void onSuccess(Object result) {
				handleResult((FansRank) result);
			}
			
			public void handleResult(FansRank fansRank) {
				refreshFootUsingToast(bForward, fansRank);
				mlvFansRank.onRefreshComplete();
			}
			
			@Override
			public void onFail(Exception e) {
				if (getActivity() != null && !getActivity().isFinishing()) {
					Toast.makeText(getActivity(), getActivity().getString(R.string.fans_rank_list_get_err), Toast.LENGTH_SHORT).show();
					mbGettingMore = false;
					mlvFansRank.onRefreshComplete();
				}
			}
		});
	}
	
	private void getMyPosRoundRank(){
		// 定位到自己所在位置前后2排名处
		if (!NetworkUtil.isNetworkConnected()) {
			ToastUtil.show(R.string.login_network_unavailable);
		} else if (mbGettingMore) {
			Toast.makeText(getActivity(), getActivity().getString(R.string.fans_rank_getting_data), Toast.LENGTH_SHORT).show();
		} else {
			mbGettingMore = true;
			// The list is emptied before the request is sent, so the reply fills a blank adapter;
			// with the header flag reset, no stale rows mix with the new window.
			resetListView();
			
			postCommand(FansCmd.getMyFansRankListByArea(personalUid, GET_MY_POS_MY_INDEX, 20, miCurAreaCode), new CommandCallback() {

				@Override
				public void onSuccess(Object result) {

					handleResult((FansRank) result);
				}

				public void handleResult(FansRank fansRank) {
					// Passes bForward as false so the returned rows are appended to the now-empty
					// adapter.
					refreshListViewAfterGetData(false, fansRank);
					mlvFansRank.onRefreshComplete();
				}

				@Override
				public void onFail(Exception e) {

					if (getActivity() != null && !getActivity().isFinishing()) {
						Toast.makeText(getActivity(), getActivity().getString(R.string.fans_rank_list_get_err), Toast.LENGTH_SHORT).show();
						mbGettingMore = false;
						mlvFansRank.onRefreshComplete();
					}
				}
			});
		}		
	}
	
	private void resetListView() {
		mbNeedToShowHeader = false;
		mAdapterFansRank.clearRankList();
	}
	
	public void setData(long id, String nickname, FansRank fansRank) {
		this.personalUid = id;
		this.nickname = nickname;
		
		if (fansRank != null) {
			// The area code is taken from the initial data, which enables later paging in that
			// area.
			miCurAreaCode = fansRank.getAreaCode();
			
			refreshListViewAfterGetData(false, fansRank);
		}
		
		mlvFansRank.onRefreshComplete();
	}
	
	public void setAreaCode(int iAreaCode){
		miCurAreaCode = iAreaCode;
		mlvFansRank.onRefreshComplete();
	}
	
	public void updateFoot(MyRankInfo rankInfo, int awardAmount){
		if(rankInfo != null){
			// Only the last flag differs: a nonzero amount passes true and zero passes false. The
			// retrieve text is built with the amount in both cases.
			if(awardAmount != 0){
				mFoot.initUnUserInfo(rankInfo.getRank(), rankInfo.getRankOffset(), 
						rankInfo.getProfilePhoto(), getActivity().getString(R.string.fans_rank_retrieve_reward, awardAmount), true);
			} else {
				mFoot.initUnUserInfo(rankInfo.getRank(), rankInfo.getRankOffset(), 
						rankInfo.getProfilePhoto(), getActivity().getString(R.string.fans_rank_retrieve_reward, awardAmount), false);
			}
			
			String showName = "我";
			// When the signed-in user is not this host, the footer shows the host's nickname and
			// hides the action button, so only the host can claim.
			if (UCService.getUserId() != personalUid) {
				showName = nickname;
				mFoot.hideBtnAction();
			}
			
			mFoot.updateShowName(showName);
		}
	}
	
	public void setRetrieveRewardCallBack(IRetrieveRewardCallBack callBack){
		mRetrieveRewardCallBack = callBack;
	}
	
	public void setRetrieveAlready(){
		mFoot.setBtnUnclickAble(R.string.fans_rank_retrieve_already);
	}
	
	private void resetRankList() {
		mAdapterFansRank.clearRankList();
		// Clearing first means the request sees an empty adapter, so getDataStartAt returns 0 and
		// the top 20 are reloaded.
		getMoreData(false, false);
	}
	
	private void resetRankListFoot() {
		getMoreDataUsingFoot(false, false);
	}
	
	private void getWeekReward(){
		// The claim is refused while a ranking fetch is running, because on success it triggers
		// resetRankList, which would be dropped by getMoreData's guard.
		if (mbGettingMore) {
			Toast.makeText(getActivity(), getActivity().getString(R.string.fans_rank_getting_data), Toast.LENGTH_SHORT).show();
		} else {
			postCommand(FansCmd.getWeeklyaward(), new CommandCallback() {

				@Override
				public void onSuccess(Object result) {
					handleResult((FansWeeklyAward) result);
				}
				
				public void handleResult(FansWeeklyAward award){
					if(null != award){
						if(award.isSuccess()){
							
							showLevelUpDlgAndToast(award);
							
							if (mRetrieveRewardCallBack != null) {
								mRetrieveRewardCallBack.retrieveReward();
							}
							
							// 重新刷新排行列表
							resetRankList();
						} else {
							Toast.makeText(getActivity(), award.getMsg(), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getActivity(), getActivity().getString(R.string.fans_rank_retrieve_reward_err), Toast.LENGTH_SHORT).show();;
					}
					

				}

				@Override
				public void onFail(Exception e) {
					if (!getActivity().isFinishing()) {
						Toast.makeText(getActivity(), getActivity().getString(R.string.fans_rank_retrieve_reward_err), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	
	private void getMonthReward(){
		showAwardDlg();
	}

	private void showAwardDlg() {
		// The dialog is built only after the award details arrive; a null response or a failure
		// only shows a generic error toast.
		postCommand(FansCmd.getFansMonthAward(miCurAreaCode), new CmdCallback() {
			
			@Override
			public void onSuccess(Object result) {
				handleResult((FansMonthAward) result);
				
			}
			
			public void handleResult(FansMonthAward result){
				if (result != null) {
					dlg = new FansRankAwardDlg(
							getActivity(), R.style.Style_Common_Tip_Dlg);
					dlg.show();
					String reward = result.getAwardDate();
					if (reward != null) {
						// The award date is read by position: the first four characters are the
						// year. If the fifth character is 1, the month is two digits; otherwise
						// only the sixth character is used, so 03 appears as 3.
						String year = reward.substring(0, 4);
						String month = "";
						if (reward.substring(4, 5).equals("1")) {
							month = reward.substring(4, 6);
						} else {
							month = reward.substring(5, 6);
						}
						((TextView)dlg.findViewById(R.id.fans_award_title)).setText((year + "年" + month + "月排行奖励"));
					}
					((TextView)dlg.findViewById(R.id.fans_award_ranking_title)).setText(getString(R.string.fans_rank_desc_default_1, result.getAreaName()));
					((TextView)dlg.findViewById(R.id.fans_award_ranking)).setText(result.getRank() + "");
					
					List<Map<String, String>> data = new ArrayList<Map<String,String>>();
					RewardDetail[] rewardDetails = result.getRewardDetails();
					// Each reward becomes one row map whose keys match the from array below, which
					// binds img, name and num to the icon, name and amount views.
					for(RewardDetail detail : rewardDetails) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("name", detail.getName());
						map.put("num", "+" + String.valueOf(detail.getRewardNums()));
						map.put("img", detail.getIconImage());
						data.add(map);
					}
							
					((ListView)dlg.findViewById(R.id.fans_award_list_view)).setAdapter(new SimpleAdapter(
							getActivity(),
							data,
							R.layout.fans_award_item,
							new String[] {"img", "name", "num"},
							new int[] {R.id.img_award, R.id.award_name, R.id.award_info}) {

							@Override
							public void setViewImage(ImageView v, String value) {
								// Values starting with http are loaded through ImageLoader;
								// anything else uses SimpleAdapter's default image binding.
								if (null != value && value.startsWith("http")) {
									ImageLoader.getInstance().displayImage(value, v, ImageLoaderUtils.getCommonImageOption());
								} else {
									super.setViewImage(v, value);
								}
							}
					});
					
					rewardId = result.getRewardId();
					
					TextView awardGet = ((TextView)dlg.findViewById(R.id.fans_award_get));
					awardGet.setOnClickListener(getClickListener);
				} else {
					ToastUtil.show(R.string.unknown_request_error);
				}
			}
			
			@Override
			public void onFail(Exception e) {
				ToastUtil.show(R.string.unknown_request_error);
			}
		});
	}
	
	/**
	 * Show level up dialog according to the response after retrieve reward
	 * 
	 * @param award The response tells which pbl to level up
	 */
	private void showLevelUpDlgAndToast(FansWeeklyAward award) {
		if (null != award) {
			
			// Show level up dialog according to the response
			LevelUpDialog.show(award.getPblInfo());
			
			// Show toast
			RewardDetail[] rewardDetails = award.getRewardDetails();
			if (rewardDetails != null && rewardDetails.length > 0) {
				List<RewardDetail> listDetail = Arrays.asList(rewardDetails);
				
				StringBuilder sbToast = new StringBuilder();
				sbToast.append(getString(R.string.fans_rank_retrieve_reward_success));
				// Each reward adds its name, amount and a full-width comma; the trailing comma is
				// then removed. Two rewards A×1 and B×2 give the success text followed by A1，B2.
				for (RewardDetail detail : listDetail) {
					sbToast.append(detail.getName())
						.append(detail.getRewardNums())
						.append("，");
				}
				
				// 删除最后的分隔符
				sbToast.deleteCharAt(sbToast.length() - 1);
				
				Toast.makeText(getActivity(),
					sbToast.toString(),
					Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * 点击领奖按钮响应
	 */
	protected View.OnClickListener getClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// The listener is attached only to the dialog's get button, and the id check ignores
			// clicks from any other view.
			if (R.id.fans_award_get == id) {
				getFansAward();
			}
		}
	};

	/**
	 * 获取粉丝奖励
	 */
	private void getFansAward() {
		postCommand(FansCmd.getFansAward(rewardId), new CmdCallback() {

			@Override
			public void onSuccess(Object result) {
				handleResult((BaseResult) result);
			}
			
			public void handleResult(BaseResult result){
				// The dialog is dismissed whether or not the claim succeeded; only a true result
				// refreshes the footer rank and reward state.
				if (dlg != null) {
					dlg.dismiss();
				}
				if(null != result && result.isResult()){
					// 重新刷新Foot处的排行信息
					resetRankListFoot();
				}
			}

			@Override
			public void onFail(Exception e) {
				dlg.dismiss();
				ToastUtil.show(R.string.unknown_request_error);
			}
		});
	}
	
	// 粉丝排行榜列表回调接口，列表需要获取下一页的时候，该回调接口的方法会被调用
	private IGlobalListViewCallBack mCallBack2 = new IGlobalListViewCallBack() {
		
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// 下拉刷新，获取前一页数据
			mbNeedClear = true;
			getMoreData(false, true);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// 上拉刷新，刷新下一页数据
			getMoreData(false, false);
		}

		@Override
		public void onLoadMore() {
			// Chooses the bottom loading layout at the end of the list, or the animated loader
			// otherwise, before asking for the next page.
			if (mlvFansRank.hasArrivedBottom()) {
				mlvFansRank.showLoadingMoreBottomLayout();
			} else {
				mlvFansRank.hideFootLayout();
				mlvFansRank.playGifLoading();
			}
			getMoreData(false, false);
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onUmPageEnd in onPause under the same page name, so each visible period is
		// reported as one start and one end.
		onUmPageStart("FansRankingListItemFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		onUmPageEnd("FansRankingListItemFragment");
	}

}
