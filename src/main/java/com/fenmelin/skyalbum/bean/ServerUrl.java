package com.fenmelin.skyalbum.bean;

/**
 * A server entry of the server-switch list: id, name and address.
 */
public class ServerUrl {
	private int id;
	private String name;
	private String url;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
