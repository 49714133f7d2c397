/*
 * Carries the basic data of one project: its name and texts, share texts and links, a
 * public-visibility code, resource, image, video and template URIs, time strings and a view count.
 * Every field is read and written through its own getter and setter with no checks or conversion,
 * and toString prints all of them.
 */
package com.fenmelin.skyalbum.bean.project;

/**
 * 活动基本信息
 */
public class projectARData {
    /**
     * Identifier kept as a String, so it is never parsed as a number here; it is null until set.
     */
    private String id;
    private String project_name;
    private String project_profile;//活动简介
    private String project_details;//活动详情
    private String share_desc;//分享描述
    private String share_weibo_desc;//微博分享描述
    /**
     * Like the other URI fields, this is kept as plain text and is never validated or resolved in
     * this class.
     */
    private String share_icon_uri;//分享图标uri
    /**
     * Unlike the other fields, this name is camelCase, so any mapping that follows field names
     * uses the key shareTitle here rather than an underscored form.
     */
    private String shareTitle;
    private String share_uri;//分享链接
    /**
     * Left unset, this int reads as 0, the same as the not-public case, so a missing value and an
     * explicit 0 can't be told apart.
     */
    private int is_public_map;//是否是公有项目，1 普通公共项目，2 地图公共项目，0 不公共
    private String resource_file_uri;//AR资源文件
    private String image_uri;
    private String video_uri;
    /**
     * Begin, end, creation and update times are all raw strings; no format is checked or parsed
     * here, so ordering or comparing them needs parsing first.
     */
    private String begin_time;
    private String end_time;
    private String created_at;
    private String last_update;
    /**
     * Left unset, the count reads as 0 rather than null.
     */
    private int browse_volume;//浏览次数
    private String template_uri;//模版资源文件binary 包含书卡和步骤

    public String getId() {

        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getProject_profile() {
        return project_profile;
    }

    public void setProject_profile(String project_profile) {
        this.project_profile = project_profile;
    }

    public String getProject_details() {
        return project_details;
    }

    public void setProject_details(String project_details) {
        this.project_details = project_details;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getShare_icon_uri() {
        return share_icon_uri;
    }

    public void setShare_icon_uri(String share_icon_uri) {
        this.share_icon_uri = share_icon_uri;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShare_uri() {
        return share_uri;
    }

    public void setShare_uri(String share_uri) {
        this.share_uri = share_uri;
    }

    public int getIs_public_map() {
        return is_public_map;
    }

    /**
     * Accepts any int; values other than 0, 1 and 2 are stored unchanged.
     */
    public void setIs_public_map(int is_public_map) {
        this.is_public_map = is_public_map;
    }

    public String getResource_file_uri() {
        return resource_file_uri;
    }

    public void setResource_file_uri(String resource_file_uri) {
        this.resource_file_uri = resource_file_uri;
    }


    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public int getBrowse_volume() {
        return browse_volume;
    }

    public void setBrowse_volume(int browse_volume) {
        this.browse_volume = browse_volume;
    }

    public String getImage_uri() {
        return image_uri;
    }

    public void setImage_uri(String image_uri) {
        this.image_uri = image_uri;
    }

    public String getVideo_uri() {
        return video_uri;
    }

    public void setVideo_uri(String video_uri) {
        this.video_uri = video_uri;
    }

    public String getTemplate_uri() {
        return template_uri;
    }

    public void setTemplate_uri(String template_uri) {
        this.template_uri = template_uri;
    }

    public String getShare_weibo_desc() {
        return share_weibo_desc;
    }

    public void setShare_weibo_desc(String share_weibo_desc) {
        this.share_weibo_desc = share_weibo_desc;
    }

    /**
     * Prints all nineteen fields; string values are wrapped in single quotes and the two ints are
     * not, so a null string shows as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "projectARData{" +
                "id='" + id + '\'' +
                ", project_name='" + project_name + '\'' +
                ", project_profile='" + project_profile + '\'' +
                ", project_details='" + project_details + '\'' +
                ", share_desc='" + share_desc + '\'' +
                ", share_weibo_desc='" + share_weibo_desc + '\'' +
                ", share_icon_uri='" + share_icon_uri + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", share_uri='" + share_uri + '\'' +
                ", is_public_map=" + is_public_map +
                ", resource_file_uri='" + resource_file_uri + '\'' +
                ", image_uri='" + image_uri + '\'' +
                ", video_uri='" + video_uri + '\'' +
                ", begin_time='" + begin_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", created_at='" + created_at + '\'' +
                ", last_update='" + last_update + '\'' +
                ", browse_volume=" + browse_volume +
                ", template_uri='" + template_uri + '\'' +
                '}';
    }
}
