/*
 * Row data for a recent-winners list: a header row carries a rank and count, and a prize row
 * carries the prize and its winners. The constructor used decides which fields are filled, and the
 * others stay 0 or null. isHead is taken as passed rather than set by the constructor.
 */
package com.nd.android.u.tast.lottery.vo;

import java.util.List;

/**
 * 最近中奖记录列表的一行：等级标题行或奖品行
 */
public class RecentLotteryRecord {

	private boolean mIsHead;
	private int mRank;
	private int mCount;
	private String mPrizeName;
	private String mPrizeDentryId;
	/**
	 * Kept as passed, not copied.
	 */
	private List<UserLotteryRecord> mUserLotteryRecordList;

	/**
	 * 等级标题行
	 */
	public RecentLotteryRecord(boolean isHead, int rank, int count) {
		mIsHead = isHead;
		mRank = rank;
		mCount = count;
	}

	/**
	 * 奖品行
	 */
	public RecentLotteryRecord(boolean isHead, String prizeName, String prizeDentryId,
			List<UserLotteryRecord> userLotteryRecordList) {
		mIsHead = isHead;
		mPrizeName = prizeName;
		mPrizeDentryId = prizeDentryId;
		mUserLotteryRecordList = userLotteryRecordList;
	}

	public boolean isHead() {
		return mIsHead;
	}

	public int getRank() {
		return mRank;
	}

	public int getCount() {
		return mCount;
	}

	public String getPrizeName() {
		return mPrizeName;
	}

	public String getPrizeDentryId() {
		return mPrizeDentryId;
	}

	public List<UserLotteryRecord> getUserLotteryRecordList() {
		return mUserLotteryRecordList;
	}

	/**
	 * 一条用户中奖记录
	 */
	public static class UserLotteryRecord {
		private long mId;
		private long mUid;
		private long mDate;
		private String mUserName;
		private String mDepartment;

		public UserLotteryRecord(long id, long uid, long date) {
			mId = id;
			mUid = uid;
			mDate = date;
		}

		public long getId() {
			return mId;
		}

		public long getUid() {
			return mUid;
		}

		public long getDate() {
			return mDate;
		}

		public String getUserName() {
			return mUserName;
		}

		public void setUserName(String userName) {
			mUserName = userName;
		}

		public String getDepartment() {
			return mDepartment;
		}
	}
}
