/*
 * Read-only banner record: the image and title are for display, content_uri is the page to open,
 * and the four share_ fields carry the title, text, link and icon used when sharing.
 */
package com.fenmelin.skyalbum.bean.operate;

/**
 * One banner of v1/operate/public_banner_list.json: its image, type (1 = needs login), target page
 * and share texts.
 */
public class WorldBannerData {
	private String img_uri;
	/**
	 * Only read through getType; nothing in this class checks which values are allowed.
	 */
	private int type;
	private String content_uri;
	private String title;
	private String share_title;
	private String share_content;
	private String share_uri;
	private String share_ico_uri;

	public String getImg_uri() {
		return img_uri;
	}

	public int getType() {
		return type;
	}

	public String getContent_uri() {
		return content_uri;
	}

	public String getTitle() {
		return title;
	}

	public String getShare_title() {
		return share_title;
	}

	public String getShare_content() {
		return share_content;
	}

	public String getShare_uri() {
		return share_uri;
	}

	public String getShare_ico_uri() {
		return share_ico_uri;
	}
}
