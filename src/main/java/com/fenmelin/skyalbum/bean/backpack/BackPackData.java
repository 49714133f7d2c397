package com.fenmelin.skyalbum.bean.backpack;

import java.io.Serializable;

/**
 * One prize in the user's backpack (v1/advert/user_pack.json): the activity it came from, when it
 * was won, how many days it stays valid, its state and its redeem code.
 */
public class BackPackData implements Serializable {
	private static final long serialVersionUID = 1L;
	private BackPack_d3_ad_activity d3_ad_activity;
	private String created_at;
	private int expiry_date;
	private int status;
	private String redeem_code;

	public BackPack_d3_ad_activity getD3_ad_activity() {
		return d3_ad_activity;
	}

	public String getCreated_at() {
		return created_at;
	}

	public int getExpiry_date() {
		return expiry_date;
	}

	public int getStatus() {
		return status;
	}

	public String getRedeem_code() {
		return redeem_code;
	}
}
