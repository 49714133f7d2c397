/*
 * Extends ResultResponse with the comment returned after sending one.
 */
package com.fenmelin.skyalbum.bean.comment;

import com.fenmelin.skyalbum.http.response.ResultResponse;

public class SendCommentBean extends ResultResponse {
	private CommentData comment;

	public CommentData getComment() {
		return comment;
	}

	public void setComment(CommentData comment) {
		this.comment = comment;
	}

	@Override
	public String toString() {
		return "SendCommentBean{" +
				"comment=" + comment +
				'}';
	}

}
