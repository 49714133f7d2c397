/*
 * Holds the uid, nickname, avatar address and gender of a comment's author; toString prints only
 * uid and nickname.
 */
package com.fenmelin.skyalbum.bean.comment;

/**
 * The author of a comment.
 */
public class CommentUser {
	public String uid;
	public String nickname;
	public String icon_image_uri;
	public int gender;

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	@Override
	public String toString() {
		return "CommentUser{uid='" + uid + "', nickname='" + nickname + "'}";
	}
}
