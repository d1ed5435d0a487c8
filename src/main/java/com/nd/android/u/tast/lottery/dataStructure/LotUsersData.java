/*
 * Pairs two LotUserData records, either assigned directly or parsed from JSON. Each initLotUser
 * method creates its slot on first use and then reuses that instance, so later calls overwrite the
 * record in place and earlier returned references see the change. Getters return null until a slot
 * is filled.
 */
package com.nd.android.u.tast.lottery.dataStructure;

import java.io.Serializable;

import org.json.JSONObject;

public class LotUsersData implements Serializable {
	private static final long serialVersionUID = 1L;
	private LotUserData lotUser1 = null;
	private LotUserData lotUser2 = null;

	public LotUsersData() {

	}

	public void initLotUser1(JSONObject jsonObj) {
		if (this.lotUser1 == null) {
			this.lotUser1 = new LotUserData();
		}
		this.lotUser1.initLotUser(jsonObj);

	}

	public void initLotUser2(JSONObject jsonObj) {
		if (this.lotUser2 == null) {
			this.lotUser2 = new LotUserData();
		}
		this.lotUser2.initLotUser(jsonObj);
	}

	public LotUserData getLotUser1() {
		return lotUser1;
	}

	public void setLotUser1(LotUserData data) {
		this.lotUser1 = data;
	}

	public LotUserData getLotUser2() {
		return lotUser2;
	}

	public void setLotUser2(LotUserData data) {
		this.lotUser2 = data;

	}
}
