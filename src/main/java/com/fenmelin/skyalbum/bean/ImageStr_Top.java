package com.fenmelin.skyalbum.bean;

/**
 * A thumbnail of the beautify strip: a picture path, or "+" for the add tile.
 */
public class ImageStr_Top {
	private String image_src;

	public String getImage_src() {
		return image_src;
	}

	public void setImage_src(String image_src) {
		this.image_src = image_src;
	}
}
