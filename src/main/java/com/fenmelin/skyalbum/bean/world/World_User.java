/*
 * Profile of one user with follow flags and counts. It is Serializable so it can be passed between
 * screens. Only following has a setter, so callers can flip the follow state locally.
 */
package com.fenmelin.skyalbum.bean.world;

import java.io.Serializable;

/**
 * The author of a story, or the owner of a timeline. following: the current user follows them;
 * followers: they follow the current user.
 */
public class World_User implements Serializable {
	/**
	 * Fixed at 1 so serialized copies stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	public String uid;
	public String nickname;
	public String icon_image_uri;
	public int gender;
	public String description;
	public String birthday;
	public boolean following;
	public boolean followers;
	public int followers_count;
	public int following_count;
	/**
	 * collection_count and collections are public and appear in toString, but they have no
	 * getters; code reads them as fields.
	 */
	public int collection_count;
	public boolean collections;

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getIcon_image_uri() {
		return icon_image_uri;
	}

	public boolean isFollowing() {
		return following;
	}

	public void setFollowing(boolean following) {
		this.following = following;
	}

	public boolean isFollowers() {
		return followers;
	}

	@Override
	public String toString() {
		// Lists all twelve fields, counts and flags included.
		return "World_User{uid='" + uid + "', nickname='" + nickname + "', icon_image_uri='"
				+ icon_image_uri + "', gender=" + gender + ", description='" + description
				+ "', birthday='" + birthday + "', following=" + following + ", followers="
				+ followers + ", followers_count=" + followers_count + ", following_count="
				+ following_count + ", collection_count=" + collection_count + ", collections="
				+ collections + "}";
	}
}
