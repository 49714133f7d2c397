/*
 * Response object that adds a World_User and a list of WorldData records to what BaseResponse
 * holds; both are plain fields with unchecked accessors, and toString prints both.
 */
package com.fenmelin.skyalbum.bean.world;

import com.fenmelin.skyalbum.http.response.BaseResponse;

import java.util.List;

public class WorldBean extends BaseResponse {
	public World_User user;
	public List<WorldData> data;

	public World_User getUser() {
		return user;
	}

	public void setUser(World_User user) {
		this.user = user;
	}

	public List<WorldData> getData() {
		return data;
	}

	public void setData(List<WorldData> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "WorldBean{user=" + user + ", data=" + data + "}";
	}

}
