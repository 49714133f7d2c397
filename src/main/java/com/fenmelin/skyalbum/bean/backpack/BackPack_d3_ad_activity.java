/*
 * Describes one serializable activity entry inside a backpack: the linked product, a profile text
 * and an int status.
 */
package com.fenmelin.skyalbum.bean.backpack;

import java.io.Serializable;

public class BackPack_d3_ad_activity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Nested product details; because this class is Serializable, BackPack_d3_ad_product must be
	 * Serializable too, or serializing an activity that holds a product fails.
	 */
	private BackPack_d3_ad_product d3_ad_product;

	private String activity_profile;

	/**
	 * Defaults to 0 when no value has been set.
	 */
	private int status;

	public BackPack_d3_ad_product getD3_ad_product() {
		return d3_ad_product;
	}

	public void setD3_ad_product(BackPack_d3_ad_product d3_ad_product) {
		this.d3_ad_product = d3_ad_product;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getActivity_profile() {
		return activity_profile;
	}

	public void setActivity_profile(String activity_profile) {
		this.activity_profile = activity_profile;
	}

	/**
	 * Prints the product through its own toString, so the whole nested product appears on one
	 * line.
	 */
	@Override
	public String toString() {
		return "BackPack_d3_ad_activity{" +
				"d3_ad_product=" + d3_ad_product +
				", activity_profile='" + activity_profile + '\'' +
				", status=" + status +
				'}';
	}

}
