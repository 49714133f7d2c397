package com.fenmelin.skyalbum.bean;

import com.baidu.mapapi.model.LatLng;

/**
 * A place near the user: its id, name, address and position (null when unknown).
 */
public class PoiListData {
	private String uid;
	private String name;
	private String address;
	private LatLng location;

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

	public LatLng getLocation() {
		return location;
	}

	public void setLocation(LatLng location) {
		this.location = location;
	}
}
