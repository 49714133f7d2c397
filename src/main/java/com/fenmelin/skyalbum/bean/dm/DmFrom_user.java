/*
 * Read-only holder of the sender's numeric uid, nickname, avatar address and gender; it has
 * getters but no setters.
 */
package com.fenmelin.skyalbum.bean.dm;

/**
 * The sender (from_user) of a private-letter conversation.
 */
public class DmFrom_user {
	private long uid;
	private String nickname;
	private String icon_image_uri;
	private int gender;

	public long getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getIcon_image_uri() {
		return icon_image_uri;
	}

	public int getGender() {
		return gender;
	}
}
