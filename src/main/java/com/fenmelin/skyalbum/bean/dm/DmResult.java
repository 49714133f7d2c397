/*
 * Mutable holder for one message: every field has a getter and a setter, and toString prints all
 * six fields.
 */
package com.fenmelin.skyalbum.bean.dm;

/**
 * One private message of a conversation (rid): sender, receiver, text and times.
 */
public class DmResult {
	private String rid;
	/**
	 * Sender and receiver ids are long here, while DMRelation keeps its ids as strings, so copying
	 * them into a relation row needs a conversion.
	 */
	private long from_uid;
	private long to_uid;
	private String msg_content;
	/**
	 * Both times stay as the text that was set; nothing in this class parses or compares them.
	 */
	private String created_at;
	private String last_update;

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public long getFrom_uid() {
		return from_uid;
	}

	public void setFrom_uid(long from_uid) {
		this.from_uid = from_uid;
	}

	public long getTo_uid() {
		return to_uid;
	}

	public void setTo_uid(long to_uid) {
		this.to_uid = to_uid;
	}

	public String getMsg_content() {
		return msg_content;
	}

	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getLast_update() {
		return last_update;
	}

	public void setLast_update(String last_update) {
		this.last_update = last_update;
	}

	@Override
	public String toString() {
		return "DmResult{rid='" + rid + "', from_uid=" + from_uid + ", to_uid=" + to_uid
				+ ", msg_content='" + msg_content + "', created_at='" + created_at
				+ "', last_update='" + last_update + "'}";
	}
}
