/*
 * Carries one message made of a function name, an event, a function id, two int codes, a URL and a
 * list of UnityDataList entries, with plain getters and setters and a toString for logging.
 * Nothing is validated: the two ints default to 0 and the object fields, the list included, stay
 * null until set.
 */
package com.fenmelin.skyalbum.bean;

import java.util.List;

public class UnityData {
	private String fun;// 功能函数
	private String event;
	private String fun_id;
	private int type;
	private int userinfo;
	private String url;
	/**
	 * Stays null until setData is called; getData returns the same list reference, so callers that
	 * change it change this object's contents.
	 */
	private List<UnityDataList> data;

	public String getFun() {
		return fun;
	}

	public void setFun(String fun) {
		this.fun = fun;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(int userinfo) {
		this.userinfo = userinfo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<UnityDataList> getData() {
		return data;
	}

	public void setData(List<UnityDataList> data) {
		this.data = data;
	}

	public String getFun_id() {
		return fun_id;
	}

	public void setFun_id(String fun_id) {
		this.fun_id = fun_id;
	}

	/**
	 * Prints data through the list's own toString, which calls each UnityDataList's toString in
	 * turn.
	 */
	@Override
	public String toString() {
		return "UnityData [fun=" + fun + ", event=" + event + ", fun_id="
				+ fun_id + ", type=" + type + ", userinfo=" + userinfo
				+ ", url=" + url + ", data=" + data + "]";
	}

}
