/*
 * Holds one browse-history entry: project name, image URI, profile text and view count. It has
 * plain getters and setters and sends no change notification.
 */
package com.fenmelin.skyalbum.model;

public class BrowseRecordsModel extends TitleModel {
    private String project_name;
    private String image_uri;
    private String project_profile;
    /**
     * Kept as an int here, while ProjectDetailsModel stores its browse volume as a String, so
     * moving a value between the two needs a conversion.
     */
    private int browse_volume;
    public String getProject_name() {
        return project_name;
    }
    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }
    public String getImage_uri() {
        return image_uri;
    }
    public void setImage_uri(String image_uri) {
        this.image_uri = image_uri;
    }

    public String getProject_profile() {
        return project_profile;
    }

    public void setProject_profile(String project_profile) {
        this.project_profile = project_profile;
    }

    public int getBrowse_volume() {
        return browse_volume;
    }

    public void setBrowse_volume(int browse_volume) {
        this.browse_volume = browse_volume;
    }
}
