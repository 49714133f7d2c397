/*
 * Holds one comment or like notice as plain strings: comment and node ids, target and source user
 * ids, the content, the sender's nickname and icon image URI, a creation time and a node image
 * URI. Getters and setters only copy values and nothing is checked, so any field may stay null.
 */
package com.fenmelin.skyalbum.bean.msg;

public class Un_comment_likeData {
	 /**
	  * Ids such as cid, targetUid, sourceUid and nid are Strings, so they are compared as text,
	  * not as numbers.
	  */
	 private String cid; //cid
	 private String targetUid; //目标id
	 private String sourceUid;
	 private String nid;  //nid
	 private String content; //内容
	 private String nickName;  //昵称
	 private String sourceIconImageUri;
	 /**
	  * The creation time is a String and is never parsed here.
	  */
	 private String created;
	 /**
	  * Named v as it stands; kept as an unchecked String like the other fields.
	  */
	 private String v;
	 /**
	  * A second image URI besides sourceIconImageUri; both are plain strings with no format check.
	  */
	 private String nodeImageUri;
	 
	 
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getTargetUid() {
		return targetUid;
	}
	public void setTargetUid(String targetUid) {
		this.targetUid = targetUid;
	}
	public String getSourceUid() {
		return sourceUid;
	}
	public void setSourceUid(String sourceUid) {
		this.sourceUid = sourceUid;
	}
	public String getNid() {
		return nid;
	}
	public void setNid(String nid) {
		this.nid = nid;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getSourceIconImageUri() {
		return sourceIconImageUri;
	}
	public void setSourceIconImageUri(String sourceIconImageUri) {
		this.sourceIconImageUri = sourceIconImageUri;
	}
	public String getCreated() {
		return created;
	}
	public void setCreated(String created) {
		this.created = created;
	}
	public String getV() {
		return v;
	}
	public void setV(String v) {
		this.v = v;
	}
	
	
	public String getNodeImageUri() {
		return nodeImageUri;
	}
	public void setNodeImageUri(String nodeImageUri) {
		this.nodeImageUri = nodeImageUri;
	}
	/**
	 * Prints every field in declaration order, writing null for any field not set.
	 */
	@Override
	public String toString() {
		return "Un_comment_likeData [cid=" + cid + ", targetUid=" + targetUid
				+ ", sourceUid=" + sourceUid + ", nid=" + nid + ", content="
				+ content + ", nickName=" + nickName + ", sourceIconImageUri="
				+ sourceIconImageUri + ", created=" + created + ", v=" + v
				+ ", nodeImageUri=" + nodeImageUri + "]";
	}
	 
	
     
}
