/*
 * Response type that adds a single projectARData record, arProject, to what BaseResponse carries;
 * toString prints only that record, not any inherited fields.
 */
package com.fenmelin.skyalbum.bean.project;

import com.fenmelin.skyalbum.http.response.BaseResponse;

public class ProjectBean extends BaseResponse{

    private projectARData arProject;

    public projectARData getArProject() {
        return arProject;
    }

    public void setArProject(projectARData arProject) {
        this.arProject = arProject;
    }

    @Override
    public String toString() {
        return "ProjectBean{" +
                "arProject=" + arProject +
                '}';
    }
}
