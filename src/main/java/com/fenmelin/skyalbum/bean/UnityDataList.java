package com.fenmelin.skyalbum.bean;

/**
 * One request parameter sent by the Unity scene for Native_Http: key and value.
 */
public class UnityDataList {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
