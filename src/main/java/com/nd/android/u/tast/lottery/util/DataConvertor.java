/*
 * Turns lottery SDK beans into the module's own display beans by copying fields one to one. Record
 * conversions also turn the millisecond timestamp into text through timeStampToDate. The group
 * conversion maps each item through lotteryRecord2LotUserData, so list entries always get the
 * short "MM-dd" date. Prize and prize-combination objects are mapped both to LotUserData and to
 * LotPrise, depending on which view needs them.
 */
package com.nd.android.u.tast.lottery.util;

import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.lottery.sdk.bean.PrizeComb;
import com.nd.android.u.tast.lottery.bean.Raffles;
import com.nd.android.u.tast.lottery.dataStructure.LotPrise;
import com.nd.android.u.tast.lottery.dataStructure.LotUserData;
import com.nd.android.u.tast.lottery.dataStructure.RafflesListPublic;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class DataConvertor {
	private DataConvertor(){}
	/**
	 * The caller picks the date pattern here, unlike lotteryRecord2LotUserData, which always uses
	 * "MM-dd".
	 */
	public static Raffles lotteryRecord2Raffles(LotteryRecord lotteryRecord, String format){
		Raffles r = new Raffles();
		r.setId(lotteryRecord.getId());
		// getType feeds the flag field and getStatus feeds prize_status, so the names differ
		// between the two beans.
		r.setCreate_dt(timeStampToDate(lotteryRecord.getCreateDate(), format));
		r.setPrize_id(lotteryRecord.getPrizeId());
		r.setPrize_name(lotteryRecord.getPrizeName());
		r.setUId(lotteryRecord.getUid());
		r.setUserName(lotteryRecord.getUserName());
		r.setFlag(lotteryRecord.getType());
		r.setPrize_status(lotteryRecord.getStatus());
		r.setComment(lotteryRecord.getComment());
		r.setRank(lotteryRecord.getRank());
		r.setImageId(lotteryRecord.getImageId());
		return r;
	}
	
	/**
	 * The timestamp is read as milliseconds since the epoch, because it is passed to new
	 * Date(long). It is formatted in the device's default time zone and locale. For example, the
	 * pattern "MM-dd" gives a two-digit month, a dash and a two-digit day.
	 */
	public static String timeStampToDate(long timeStamp, String format) {
		String timeStr = null;
		try {
			// A new formatter is made on each call, so no SimpleDateFormat is shared between
			// threads.
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Date date = new Date(timeStamp);
			timeStr = sdf.format(date);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			timeStr = "err date";
		}
		return timeStr;
	}
	
	public static RafflesListPublic lotteryRecordGroup2RafflesListPublic(LotteryRecordGroup lotteryRecordGroup){
		RafflesListPublic r = new RafflesListPublic();
		// allTotal and total both take the group's count, so the two always match after
		// conversion.
		r.setAllTotal(lotteryRecordGroup.getCount());
		r.setTotal(lotteryRecordGroup.getCount());
		r.setRank(lotteryRecordGroup.getRank());
		
		List<LotUserData> lotUserDatas = new ArrayList<LotUserData>();
		// Items keep the group's order, and each is converted with the fixed "MM-dd" date.
		for(LotteryRecord lotteryRecord :lotteryRecordGroup.getItems()) {
			lotUserDatas.add(lotteryRecord2LotUserData(lotteryRecord));
		}
		
		r.setLotUserData(lotUserDatas);
		return r;
	}
	
	public static LotUserData lotteryRecord2LotUserData(LotteryRecord lotteryRecord){
		LotUserData lotUserData = new LotUserData();
		
		lotUserData.setId(lotteryRecord.getId());
		lotUserData.setUid(lotteryRecord.getUid());
		lotUserData.setUser_name(lotteryRecord.getUserName());
		lotUserData.setRank(lotteryRecord.getRank());
		lotUserData.setPrize_id(lotteryRecord.getPrizeId());
		lotUserData.setPrize_name(lotteryRecord.getPrizeName());
		lotUserData.setCreate_dt(timeStampToDate(lotteryRecord.getCreateDate(), "MM-dd"));
		lotUserData.setFlag(lotteryRecord.getType());
		lotUserData.setImageId(lotteryRecord.getImageId());
		return lotUserData;
	}
	
	/**
	 * No user fields are set here, so uid and user_name stay at whatever LotUserData starts with.
	 */
	public static LotUserData prize2LotUserData(Prize prize){
		LotUserData lotUserData = new LotUserData();
		
		lotUserData.setId(prize.getId());
		lotUserData.setRank(prize.getRank());
		lotUserData.setPrize_name(prize.getPrizeName());
		lotUserData.setPrize_id(prize.getPrizeId());
		lotUserData.setShort_name(prize.getShortName());
		lotUserData.setCate_id(prize.getCateId());
		lotUserData.setFlag(prize.getType());
		lotUserData.setImageId(prize.getImageId());
		lotUserData.setComment(prize.getComment());
		
		return lotUserData;
	}

	/**
	 * The combination's own id becomes the cateId, which lets it line up with prizes whose
	 * getCateId points to it.
	 */
	public static LotPrise prizeComb2LotPrise(PrizeComb pc) {
		LotPrise lotPrise = new LotPrise();
		lotPrise.setCateId(pc.getId());
		lotPrise.setCate_name(pc.getName());
		lotPrise.setRank(pc.getRank());
		lotPrise.setImageId(pc.getImageId());
		return lotPrise;
	}
	
	/**
	 * The category name comes from the prize's combination name, so a prize and its combination
	 * show the same category text.
	 */
	public static LotPrise prize2LotPrise(Prize prize) {
		LotPrise lotPrise = new LotPrise();
		lotPrise.setPrize_id(prize.getPrizeId());
		lotPrise.setPrize_name(prize.getPrizeName());
		lotPrise.setShort_name(prize.getShortName());
		lotPrise.setCateId(prize.getCateId());
		lotPrise.setCate_name(prize.getPrizeCombName());
		lotPrise.setRank(prize.getRank());
		lotPrise.setImageId(prize.getImageId());
		return lotPrise;
	}
}
