/*
 * Extends ResultResponse with a serializable list of BackPackData items, the contents of a
 * backpack.
 */
package com.fenmelin.skyalbum.bean.backpack;

import com.fenmelin.skyalbum.http.response.ResultResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 背包信息实体
 */
public class BackPackBean extends ResultResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<BackPackData> result;

	/**
	 * The getter and setter are named data but read and write the field named result.
	 */
	public List<BackPackData> getData() {
		return result;
	}

	public void setData(List<BackPackData> result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "BackPackBean{" +
				"result=" + result +
				'}';
	}

}
