package com.fenmelin.skyalbum.bean;

import com.fenmelin.skyalbum.http.response.BaseResponse;

import java.util.List;

/**
 * A page of users (likers, followers, following) with the envelope's row and page counts.
 */
public class UserBean extends BaseResponse {
	public List<UserData> users;

	public List<UserData> getUsers() {
		return users;
	}

	public void setUsers(List<UserData> users) {
		this.users = users;
	}
}
