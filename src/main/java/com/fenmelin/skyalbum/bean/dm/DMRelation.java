package com.fenmelin.skyalbum.bean.dm;

/**
 * A row of the local unread-conversation table: the conversation id, its two users and the
 * logged-in user it belongs to.
 */
public class DMRelation {
	private String rid;
	private String from_uid;
	private String to_uid;
	private String current_uid;

	public DMRelation() {
	}

	public DMRelation(String rid, String from_uid, String to_uid, String current_uid) {
		this.rid = rid;
		this.from_uid = from_uid;
		this.to_uid = to_uid;
		this.current_uid = current_uid;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getFrom_uid() {
		return from_uid;
	}

	public void setFrom_uid(String from_uid) {
		this.from_uid = from_uid;
	}

	public String getTo_uid() {
		return to_uid;
	}

	public void setTo_uid(String to_uid) {
		this.to_uid = to_uid;
	}

	public String getCurrent_uid() {
		return current_uid;
	}

	public void setCurrent_uid(String current_uid) {
		this.current_uid = current_uid;
	}
}
