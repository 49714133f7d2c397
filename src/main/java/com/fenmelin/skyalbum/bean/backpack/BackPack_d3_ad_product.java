/*
 * Holds a product's id, name, business name, profile text and image URI as plain strings, is
 * serializable so it can travel inside BackPack_d3_ad_activity, and has a toString for logs.
 */
package com.fenmelin.skyalbum.bean.backpack;

import java.io.Serializable;

public class BackPack_d3_ad_product implements Serializable {

	/**
	 * Fixed at 1L; changing it or the field set can make data serialized earlier fail to read
	 * back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a String, not a number, so any id format is held unchanged.
	 */
	private String product_id;

	private String product_name;

	private String business_name;

	private String product_profile;

	/**
	 * Stored as plain text; nothing here checks that it is a well-formed URI.
	 */
	private String product_img_uri;

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getBusiness_name() {
		return business_name;
	}

	public void setBusiness_name(String business_name) {
		this.business_name = business_name;
	}

	public String getProduct_profile() {
		return product_profile;
	}

	public void setProduct_profile(String product_profile) {
		this.product_profile = product_profile;
	}

	public String getProduct_img_uri() {
		return product_img_uri;
	}

	public void setProduct_img_uri(String product_img_uri) {
		this.product_img_uri = product_img_uri;
	}

	/**
	 * Each string is wrapped in single quotes, so a null field prints as 'null' and an empty one
	 * as ''.
	 */
	@Override
	public String toString() {
		return "BackPack_d3_ad_product{" +
				"product_id='" + product_id + '\'' +
				", product_name='" + product_name + '\'' +
				", business_name='" + business_name + '\'' +
				", product_profile='" + product_profile + '\'' +
				", product_img_uri='" + product_img_uri + '\'' +
				'}';
	}

}
