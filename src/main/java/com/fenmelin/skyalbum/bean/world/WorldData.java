/*
 * Serializable record for one world entry: text fields, counters, flags for the current user, a
 * World_GEO location, a list of World_PicIds and a World_User. All fields are public and also have
 * getters and setters that read and write them directly with no checking. The one getter that adds
 * logic is getUser, which never returns null.
 */
package com.fenmelin.skyalbum.bean.world;

import java.io.Serializable;
import java.util.List;

public class WorldData implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Because the fields are public, writing a field directly and calling its setter have the same
	 * effect; no setter validates or normalises its value.
	 */
	public String nid;//string 世界空间公示ID
	public String created_at;//string 记录产生日期
	public String title;//string 记录标题
	public String content;//clob 记录描述
	public String keyword;//string 记录相关关键字
	public String transfer_3d;//string 是否可以传输3D模型数据
	/**
	 * The counters are plain ints that stay 0 unless set, and nothing here keeps them consistent
	 * with the per-user flags below.
	 */
	public int comments_count;//int 评论数量
	public int browse_count;//int 被访问量
	public int likes_count;//int 点赞数量
	public int collection_count;//int 被收藏量
	/**
	 * These flags default to false when the data leaves them unset.
	 */
	public boolean comments;//boolean 当前用户是否评论过
	public boolean likes;//boolean 当前用户是否点赞过
	public boolean collections;//boolean 是否被收藏
	public String share_uri;//string 分享地址
	public World_GEO geo;//Object GEO数据
	public List<World_PicIds> pic_ids;//List 图集ID列表
	public World_User user;
	
	public String getNid() {
		return nid;
	}
	public void setNid(String nid) {
		this.nid = nid;
	}
	public String getCreated_at() {
		return created_at;
	}
	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getTransfer_3d() {
		return transfer_3d;
	}
	public void setTransfer_3d(String transfer_3d) {
		this.transfer_3d = transfer_3d;
	}
	public int getComments_count() {
		return comments_count;
	}
	public void setComments_count(int comments_count) {
		this.comments_count = comments_count;
	}

	public int getLikes_count() {
		return likes_count;
	}
	public void setLikes_count(int likes_count) {
		this.likes_count = likes_count;
	}
	public int getCollection_count() {
		return collection_count;
	}
	public void setCollection_count(int collection_count) {
		this.collection_count = collection_count;
	}
	public boolean isComments() {
		return comments;
	}
	public void setComments(boolean comments) {
		this.comments = comments;
	}
	public boolean isLikes() {
		return likes;
	}
	public void setLikes(boolean likes) {
		this.likes = likes;
	}
	public boolean isCollections() {
		return collections;
	}
	public void setCollections(boolean collections) {
		this.collections = collections;
	}
	public World_GEO getGeo() {
		return geo;
	}
	public void setGeo(World_GEO geo) {
		this.geo = geo;
	}
	public List<World_PicIds> getPic_ids() {
		return pic_ids;
	}
	public void setPic_ids(List<World_PicIds> pic_ids) {
		this.pic_ids = pic_ids;
	}
	public World_User getUser() {
		// Unlike the other getters, this one never returns null: a missing user is replaced by an
		// empty World_User and stored, so later calls get the same object. toString reads the
		// field directly, so it prints null until this getter has run once.
		if(user == null){
			user = new World_User();
		}
		return user;
	}
	public void setUser(World_User user) {
		this.user = user;
	}
	/**
	 * A static accessor for the serialization constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getShare_uri() {
		return share_uri;
	}
	public void setShare_uri(String share_uri) {
		this.share_uri = share_uri;
	}
	public int getBrowse_count() {
		return browse_count;
	}
	public void setBrowse_count(int browse_count) {
		this.browse_count = browse_count;
	}
	@Override
	public String toString() {
		// Nested objects and the pic_ids list are printed through their own toString, and null
		// fields print as "null".
		return "WorldData{nid='" + nid + "', created_at='" + created_at
				+ "', title='" + title + "', content='" + content + "', keyword='"
				+ keyword + "', transfer_3d='" + transfer_3d
				+ "', comments_count=" + comments_count + ", browse_count="
				+ browse_count + ", likes_count=" + likes_count
				+ ", collection_count=" + collection_count + ", comments="
				+ comments + ", likes=" + likes + ", collections="
				+ collections + ", share_uri='" + share_uri + "', geo=" + geo
				+ ", pic_ids=" + pic_ids + ", user=" + user + "}";
	}
	
	
	
	
}
