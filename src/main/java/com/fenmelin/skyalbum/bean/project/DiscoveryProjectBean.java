/*
 * Carries one project's texts, images, video, popularity, time window, share texts and jump
 * target. It is Serializable so it can be put into an Intent extra, and its fields are reachable
 * only through getters.
 */
package com.fenmelin.skyalbum.bean.project;

import java.io.Serializable;

/**
 * One project of v1/project/paged_project.json; passed to the details screen as "ProjectDeta".
 * beginDate and endDate are epoch milliseconds.
 */
public class DiscoveryProjectBean implements Serializable {
    /**
     * Fixed at 1 so a serialized copy stays readable while the class shape stays compatible;
     * change it when fields change incompatibly.
     */
    private static final long serialVersionUID = 1L;
    private String projectId;
    private String projectName;
    private String projectDetails;
    private int popularity;
    private String imageUri;
    private String subImageUrl;
    private String videoUri;
    /**
     * beginDate and endDate share one unit, so they can be compared directly with each other or
     * with System.currentTimeMillis().
     */
    private long beginDate;
    private long endDate;
    private String shareTitle;
    private String shareDesc;
    private String shareWeiboDesc;
    /**
     * JumpUriMsgBean must also be Serializable, or serializing this bean fails with
     * NotSerializableException whenever this field is non-null.
     */
    private JumpUriMsgBean jumpUriMsg;

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectDetails() {
        return projectDetails;
    }

    public int getPopularity() {
        return popularity;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getSubImageUrl() {
        return subImageUrl;
    }

    public String getVideoUri() {
        return videoUri;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareWeiboDesc() {
        return shareWeiboDesc;
    }

    public JumpUriMsgBean getJumpUriMsg() {
        return jumpUriMsg;
    }
}
