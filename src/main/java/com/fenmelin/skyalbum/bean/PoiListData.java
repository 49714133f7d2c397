package com.fenmelin.skyalbum.bean;

/**
 * A place near the user: its id, name, address and position (0 when unknown).
 */
public class PoiListData {
	private String uid;
	private String name;
	private String address;
	private double latitude;
	private double longitude;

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

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
