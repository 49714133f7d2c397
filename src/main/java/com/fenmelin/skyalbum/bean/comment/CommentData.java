/*
 * Holds one comment with public fields, its author and, through reply_comment, the comment it
 * answers.
 */
package com.fenmelin.skyalbum.bean.comment;

public class CommentData {
	public String cid;
	public String subject;
	public String content;
	public String created_at;
	public CommentUser user;
	/**
	 * Is itself a CommentData, so toString prints the whole chain of replies through nested calls.
	 */
	public CommentData reply_comment;// 该评论针对的评论
	@Override
	public String toString() {
		return "CommentData [cid=" + cid + ", subject=" + subject
				+ ", content=" + content + ", created_at=" + created_at
				+ ", user=" + user + ", reply_comment=" + reply_comment + "]";
	}
	
	
}
