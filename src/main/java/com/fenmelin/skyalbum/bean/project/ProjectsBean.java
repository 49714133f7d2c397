package com.fenmelin.skyalbum.bean.project;

import com.fenmelin.skyalbum.http.response.BaseResponse;

import java.util.List;

/**
 * Answer of v1/project/list.json: the projects asked for by id.
 */
public class ProjectsBean extends BaseResponse {
    private List<Project> result;

    public List<Project> getResult() {
        return result;
    }
}
