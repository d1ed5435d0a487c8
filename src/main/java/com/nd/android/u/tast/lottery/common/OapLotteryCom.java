/*
 * Wraps the lottery and backpack SDK services for the lottery screens: it fetches winning records
 * and groups or annotates them, counts tickets held in the backpack, loads the current jackpot's
 * prizes, runs a draw and builds the recent-winners list. Record methods other than
 * getMyLotteryRecords fill in nicknames from the local user cache and leave the name unset on a
 * cache miss. The class has no fields, so calls need no order and each instance is independent.
 * Most methods let DaoException from the SDK propagate; getLotteryTicketCountByItemId swallows it
 * and returns 0.
 */
package com.nd.android.u.tast.lottery.common;

import android.content.Context;

import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.LotteryManager;
import com.nd.android.lottery.sdk.bean.Jackpot;
import com.nd.android.lottery.sdk.bean.JackpotList;
import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroupList;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.lottery.sdk.bean.PrizeComb;
import com.nd.android.lottery.sdk.bean.PrizeList;
import com.nd.android.u.tast.lottery.dataStructure.LotPrise;
import com.nd.android.u.tast.lottery.dataStructure.LotUserData;
import com.nd.android.u.tast.lottery.util.DataConvertor;
import com.nd.android.u.tast.lottery.vo.RecentLotteryRecord;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * oap抽奖服务类
 *
 */
public class OapLotteryCom {

	public static final int LOT_COMMON_TYPE = 10000;
	public static final int LOT_NEWYEAR_TYPE = 10001;
	public static final int LOT_NEWYEAR_2_TYPE = 10002;
	public static final int LOT_ZHENGFU_TYPE = 10003;

	/**
	 * 按等级获取抽奖记录，按奖品ID分组
	 * 
	 * @param rank
	 * @param start
	 * @param pageSize
	 * @return
	 * @throws DaoException.
	 */
	public HashMap<Long, List<LotUserData>> getRecordRankRaffles(int rank, int start,
			int pageSize) throws DaoException {
		// Map from prize id to that prize's winners, in the order the service returns records; it
		// stays empty when the service returns nothing.
		HashMap<Long, List<LotUserData>> list = new HashMap<Long, List<LotUserData>>();
		LotteryRecordGroup lrg = LotteryManager.INSTANCE.getLotteryService().getLotteryRecordByRank(
				start, pageSize, rank);
		List<LotteryRecord> listLRs = null;
		if (lrg != null) {
			listLRs = lrg.getItems();
			if (listLRs != null && listLRs.size() != 0) {
				for (LotteryRecord lotteryRecord : listLRs) {
					// Records with status 0 are skipped; only records with a non-zero status are
					// converted and grouped.
					if (lotteryRecord.getStatus() != 0) {
						User user = User.getUserDetailFromCache(lotteryRecord.getUid(), "nickname");
						if (user != null) {
							lotteryRecord.setUserName(user.getNickName());
						}
						LotUserData lotUserData = DataConvertor.lotteryRecord2LotUserData(lotteryRecord);
						// Groups by prize id: the first record for a prize creates its list and
						// later ones append, e.g. records a, b, c for prizes 5, 7, 5 give {5: [a,
						// c], 7: [b]}.
						if (!list.containsKey(lotUserData.getPrize_id())) {
							List<LotUserData> dataList = new ArrayList<LotUserData>();
							dataList.add(lotUserData);
							list.put(lotUserData.getPrize_id(), dataList);
						} else {
							List<LotUserData> dataList = list.get(lotUserData
									.getPrize_id());
							dataList.add(lotUserData);
						}

					}
				}
			}
		}
		return list;
	}

	/**
	 * 根据物品类型ID获取抽奖券个数
	 * 
	 * @param itemType
	 * @return
	 * @throws DaoException 
	 */
	public int getItemByType(int itemType) throws DaoException {
		// Delegates to getLotteryCount, so the result is the amount summed over all items of the
		// type, not one item's count.
		return getLotteryCount(itemType);
	}

	/**
	 * 根据物品ID获取抽奖券个数
	 * 
	 * @param itemId
	 * @return
	 */
	public int getLotteryTicketCountByItemId(int itemId) {
		// Returns 0 both when the item is absent and when the lookup throws DaoException, so a
		// failed lookup looks the same as an empty backpack.
		int count = 0;
		Item item;
		try {
			item = BackpackManager.getInstance().getItemService().getItem(itemId);
			if (item != null) {
				count = item.getAmount();
			}
		} catch (DaoException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 获取指定类型物品的总数量
	 * 
	 * @param itemType
	 * @return
	 * @throws DaoException 
	 */
	public int getLotteryCount(int itemType) throws DaoException {
		int totalCount = 0;
		// Sums the amounts of all items returned for the type with the fixed arguments 0 and 100,
		// e.g. items with amounts 2 and 3 give 5.
		List<Item> list = BackpackManager.getInstance().getItemService().getItemList(itemType, 0, 100);
		if (list != null && list.size() > 0) {
			for (Item item : list) {
				totalCount += item.getAmount();
			}
		}
		return totalCount;
	}
	/**
	 * Appends to prizeArrayList the prizes of the first jackpot returned for the type and returns
	 * that jackpot's turn id. It returns -1 when there is no jackpot or it has no prize
	 * combinations, and 0 without calling the service when prizeArrayList is null; the list is
	 * never cleared first.
	 */
	public int getLotList(List<LotPrise> prizeArrayList, int type) throws DaoException{
		int turnid=0;
		if(prizeArrayList!=null){
			JackpotList list=LotteryManager.INSTANCE.getJackpotService().getJackpot(type);
			if(list!=null&&list.getItems()!=null&&list.getItems().size()!=0){
				Jackpot jack=list.getItems().get(0);
				if(jack!=null&&jack.getItems()!=null&&!jack.getItems().isEmpty()){
					// The long turn id is narrowed to int.
					turnid=(int)jack.getTurnId();
					for (PrizeComb prizeComb : jack.getItems()) {
						LotPrise lotPrise=DataConvertor.prizeComb2LotPrise(prizeComb);
						// Prizes whose converted category id is 0 or negative are dropped, so the
						// list can hold fewer entries than the jackpot has combinations.
						if(lotPrise.getCateId()>0){
							prizeArrayList.add(lotPrise);
						}
						
					}
				}else{
					turnid=-1;
				}
				
			}else{
				turnid=-1;
			}
		}
		
		return turnid;
	}
	/**
	 * 抽奖
	 * @param context
	 * @return
	 * @throws DaoException
	 */
	public LotteryResult lottery(Context context,int type) throws DaoException {
		// A null result becomes a DaoException with code -1 and the localized wrong-data message,
		// so callers handle only the exception path.
		LotteryResult result = LotteryManager.INSTANCE.getJackpotService().lottery(type);
		if (result != null) {
			return result;
		} else {
			throw new DaoException(-1,context.getString(R.string.wrong_return_data));
		}


	}
	
	/**
	 * 跑马灯的中奖用户信息
	 * 
	 * @param
	 * @return
	 * @throws DaoException
	 */
	public LotteryRecordGroup getRecordMarqueeRaffles() throws DaoException {
		LotteryRecordGroup list = LotteryManager.INSTANCE.getLotteryService()
				.getLotteryRecordInMarquee();
        // Fills nicknames in place; the group is returned as is, including null, when the service
        // gives nothing.
        if (list != null && list.getItems() != null) {
            for (LotteryRecord lotteryRecord : list.getItems()) {
                User user = User.getUserDetailFromCache(lotteryRecord.getUid(), "nickname");
                if (user != null) {
                    lotteryRecord.setUserName(user.getNickName());
                }
            }
        }

		return list;
	}
	/**
	 * 获取当前用户的抽奖记录列表
	 * @param start start for record searching
	 * @param count next record count.
	 *@throws DaoException
	 */
	
	public LotteryRecordGroup getMyLotteryRecords(int start ,int count,int type) throws DaoException{
		LotteryRecordGroup list=null;
		try {
			 // An AccountException here is printed and swallowed, so the method returns null,
			 // while a DaoException from the record query still propagates.
			 long uid=UCManager.getInstance().getCurrentUser().getUserInfo().getUid();
			list=LotteryManager.INSTANCE.getLotteryService().getLotteryRecordByUser(start, count, uid, type);
		} catch (AccountException e) {
			e.printStackTrace();
		}
		return list;
	}

	
	/**
	 * 获取最近的抽奖记录
	 * @return
	 * @throws DaoException
	 */
	public List<RecentLotteryRecord> getRecentLotteryRecordList(int turnId) throws DaoException{
		// Builds a flat list for a sectioned view: for each rank group of the jackpot's prizes,
		// one header entry (true, rank, winner count) is followed by one entry per prize holding
		// at most two recent winners.
		List<RecentLotteryRecord> result=null;
		PrizeList list=LotteryManager.INSTANCE.getJackpotService().getPrizeListInJackPot(turnId);
		if(list!=null&&list.getItems()!=null){
			// Sorts the prize groups in place by their natural ordering, which fixes the order of
			// the headers.
			java.util.Collections.sort(list.getItems());
			LotteryRecordGroupList recordList=LotteryManager.INSTANCE.getLotteryService().getRecentLotteryRecord();
			if(recordList!=null&&recordList.getItems()!=null){
				result=new ArrayList<RecentLotteryRecord>();
				for (java.util.Iterator<PrizeList.PrizeListGroup> it=list.getItems().iterator();it.hasNext();) {
					PrizeList.PrizeListGroup group=it.next();
					int rank=group.getRank();
					LotteryRecordGroup lrg=getLotteryRecordGroupByRank(rank, recordList.getItems());
					if(lrg!=null&&lrg.getItems()!=null&&!lrg.getItems().isEmpty()){
						// The header count comes from the matching record group; in the else
						// branch the count is 0 and each prize gets a null winner list instead of
						// an empty one.
						RecentLotteryRecord recrod=new RecentLotteryRecord(true, rank, lrg.getCount());
						result.add(recrod);
						for (Prize prize : group.getItems()) {
							List<RecentLotteryRecord.UserLotteryRecord> subList=get2UserLotteryRecordPerTime(prize.getPrizeId(), lrg.getItems());
							RecentLotteryRecord subRecord=new RecentLotteryRecord(false, prize.getPrizeName(),prize.getImageId(), subList);
							result.add(subRecord);
						}
						
					}else{
						RecentLotteryRecord recrod=new RecentLotteryRecord(true, rank, 0);
						result.add(recrod);
						for (Prize prize : group.getItems()) {
							RecentLotteryRecord subRecord=new RecentLotteryRecord(false, prize.getPrizeName(),prize.getImageId(), null);
							result.add(subRecord);
						}
						
					}
				}
			}else{
				// A missing record list or a missing prize list both give an empty list, never
				// null.
				result=new ArrayList<RecentLotteryRecord>(0);
			}
		}else{
			result=new ArrayList<RecentLotteryRecord>(0);
		}
		return result;
	}
	/**
	 * 根据等级获取中奖列表
	 * @param rank
	 * @param list
	 * @return
	 */
	private LotteryRecordGroup getLotteryRecordGroupByRank(int rank,List<LotteryRecordGroup> list){
		// Linear search that returns the first group with the matching rank, or null when the list
		// is null, empty or has no match.
		LotteryRecordGroup result=null;
		if(list==null||list.isEmpty()){
			return result;
		}
		for (LotteryRecordGroup lotteryRecordGroup : list) {
			if(lotteryRecordGroup.getRank()==rank){
				result=lotteryRecordGroup;
				break;
			}
		}
		return result;
	}
	/**
	 * 每个奖品最多取两条中奖记录
	 * @param prizeId
	 * @param recrodList
	 * @return
	 */
	private List<RecentLotteryRecord.UserLotteryRecord> get2UserLotteryRecordPerTime(long prizeId,List<LotteryRecord> recrodList){
		// Scans records in order and keeps the first two for the prize, e.g. records for prizes 3,
		// 4, 3, 3 with prizeId 3 keep the first and third.
		List<RecentLotteryRecord.UserLotteryRecord> result=new ArrayList<RecentLotteryRecord.UserLotteryRecord>(2);
		if(recrodList==null||recrodList.isEmpty()){
			return result;
		}
		for (LotteryRecord lotteryRecord : recrodList) {
			if(lotteryRecord.getPrizeId()==prizeId){
				RecentLotteryRecord.UserLotteryRecord item=new RecentLotteryRecord.UserLotteryRecord(lotteryRecord.getId(), lotteryRecord.getUid(), lotteryRecord.getCreateDate());
				User user = User.getUserDetailFromCache(lotteryRecord.getUid(),
						"nickname");
				if(user!=null){
					item.setUserName(user.getNickName());
				}
				result.add(item);
				// Stops scanning once two winners are found, so later records for the same prize
				// are ignored.
				if(result.size()==2){
					break;
				}
			}
			
		}
		
		return result;
	}
}
