/*
 * Flower ranking list that reuses the count and items fields of BaseDataList and adds a readable
 * text dump of its entries.
 */
package com.nd.android.backpacksystem.sdk.bean;

/**
 * 鲜花排行榜列表
 */
public class FlowerRankList extends BaseDataList<FlowerRank> {

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("count:").append(getCount()).append("\nitems:\n");
		
		// A null or empty list prints a single "empty" line.
		if (getItems() == null || getItems().isEmpty()) {
			sb.append("\tempty");
		} else {
			for (FlowerRank f: getItems()) {
				sb.append("\trankId:").append(f.getRankId())
					.append(", uid:").append(f.getUid())
					.append(", amount:").append(f.getAmount())
					.append("\n");
			}
		}
		
		return sb.toString();
	}

}
