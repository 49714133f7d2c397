/*
 * Wraps the page as result.projects, so callers go through getResult() and then getProjects().
 * Nothing here guards against a missing result, so check it for null first.
 */
package com.fenmelin.skyalbum.bean.project;

import com.fenmelin.skyalbum.http.response.BaseResponse;

import java.util.List;

/**
 * Answer of v1/project/paged_project.json: one page of projects.
 */
public class DiscoveryProjectsBean extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<DiscoveryProjectBean> projects;

        public List<DiscoveryProjectBean> getProjects() {
            return projects;
        }
    }
}
