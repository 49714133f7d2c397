package com.fenmelin.skyalbum.bean;

/**
 * A picture shown in the beautify pager: its path.
 */
public class ImageStr {
	private String image_src;

	public String getImage_src() {
		return image_src;
	}

	public void setImage_src(String image_src) {
		this.image_src = image_src;
	}
}
