/*
 * Public-field holder for one prize: its ids, count, name, image id and winners list, which stays
 * null until assigned.
 */
package com.nd.android.u.tast.lottery.dataStructure;

import java.util.List;

public class Prize {

	public int id;
	public long prize_id;
	public int prize_num;
	public String prize_name;
	public String imageId;
	public List<LotUserData> lotUserData=null;
	
}
