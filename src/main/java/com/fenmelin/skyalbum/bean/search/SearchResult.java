/*
 * Read-only record of one found user: uid, nickname, a separate name field and avatar address,
 * each exposed only by a getter.
 */
package com.fenmelin.skyalbum.bean.search;

/**
 * One user found by v1/user/find_users.json.
 */
public class SearchResult {
	private String uid;
	private String nickname;
	private String name;
	private String icon_image_uri;

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getName() {
		return name;
	}

	public String getIcon_image_uri() {
		return icon_image_uri;
	}
}
