package com.fenmelin.skyalbum.bean;

/**
 * A picture of the system gallery: path, modification time and size text (e.g. "1.2M").
 */
public class PictureInfo {
	private String url;
	private String time;
	private String size;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
