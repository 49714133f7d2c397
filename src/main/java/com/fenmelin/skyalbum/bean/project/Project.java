/*
 * Holds one project's texts, image address, popularity and dates, all as strings. Every field is
 * read-only except popularity, which setPopularity can overwrite.
 */
package com.fenmelin.skyalbum.bean.project;

/**
 * One project of v1/project/list.json, shown as a browse-history row. Dates are
 * "yyyy-MM-dd HH:mm:ss".
 */
public class Project {
    private String projectName;
    private String projectDesc;
    private String imageUrl;
    /**
     * Popularity is text here, unlike the int popularity of DiscoveryProjectBean, so the two
     * cannot be mixed without a conversion.
     */
    private String popularity;
    private String beginDate;
    private String endDate;

    public String getProjectName() {
        return projectName;
    }

    public String getProjectDesc() {
        return projectDesc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPopularity() {
        return popularity;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
