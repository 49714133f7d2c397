package com.fenmelin.skyalbum.bean;

import java.io.Serializable;

/**
 * A user in a list (likers, followers, following). followers: this user follows the current user.
 */
public class UserData implements Serializable {
	private static final long serialVersionUID = 1L;
	public String uid;
	public String nickname;
	public String icon_image_uri;
	public int gender;
	public String description;
	public boolean followers;

	public String getUid() {
		return uid;
	}

	public String getIcon_image_uri() {
		return icon_image_uri;
	}
}
