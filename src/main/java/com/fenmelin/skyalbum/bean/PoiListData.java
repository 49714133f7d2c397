package com.fenmelin.skyalbum.bean;

/**
 * A place near the user: its id, name and address.
 */
public class PoiListData {
	private String uid;
	private String name;
	private String address;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
