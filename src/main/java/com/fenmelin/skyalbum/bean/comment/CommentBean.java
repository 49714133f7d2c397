package com.fenmelin.skyalbum.bean.comment;

import com.fenmelin.skyalbum.http.response.BaseResponse;

import java.util.List;

/**
 * A page of comments of v1/node/comment/list.json, with the envelope's row and page counts.
 */
public class CommentBean extends BaseResponse {
	private List<CommentData> data;

	public List<CommentData> getData() {
		return data;
	}
}
