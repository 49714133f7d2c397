package com.fenmelin.skyalbum.bean;

/**
 * EventBus message: a key and a text (e.g. 10038 with the downloaded apk path, or "updataHead").
 */
public class MessageEvent {
	private int mKey;
	private String message;

	public MessageEvent(int mKey, String message) {
		this.mKey = mKey;
		this.message = message;
	}

	public MessageEvent(String message) {
		this.message = message;
	}

	public int getmKey() {
		return mKey;
	}

	public String getMessage() {
		return message;
	}
}
