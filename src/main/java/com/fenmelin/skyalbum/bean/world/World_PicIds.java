package com.fenmelin.skyalbum.bean.world;

import java.io.Serializable;

/**
 * One picture of a story: its address and its size in pixels.
 */
public class World_PicIds implements Serializable {
	private static final long serialVersionUID = 1L;
	public String uri;
	public float width;
	public float height;

	public String getUri() {
		return uri;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return "World_PicIds{uri='" + uri + "', width=" + width + ", height=" + height + "}";
	}
}
