/*
 * Read-only record of one AR project: its id, name, profile text, image address, browse count and
 * time window as strings. toString prints only the id and name.
 */
package com.fenmelin.skyalbum.bean.project;

/**
 * One AR project of v1/arProject/list.json.
 */
public class ProjectListData {
    private String id;
    private String project_name;
    private String project_profile;
    private String image_uri;
    /**
     * Held as int, so a count above Integer.MAX_VALUE cannot be stored.
     */
    private int browse_volume;
    /**
     * Start and end times stay as plain strings; any parsing is left to the callers.
     */
    private String begin_time;
    private String end_time;

    public String getId() {
        return id;
    }

    public String getProject_name() {
        return project_name;
    }

    public String getProject_profile() {
        return project_profile;
    }

    public String getImage_uri() {
        return image_uri;
    }

    public int getBrowse_volume() {
        return browse_volume;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    @Override
    public String toString() {
        return "ProjectListData{id='" + id + "', project_name='" + project_name + "'}";
    }
}
