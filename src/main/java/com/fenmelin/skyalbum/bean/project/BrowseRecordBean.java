package com.fenmelin.skyalbum.bean.project;

import com.fenmelin.skyalbum.http.response.BaseResponse;

import java.util.List;

/**
 * Answer of v1/project/paged_browse.json: one page of the ids of projects the user has viewed.
 */
public class BrowseRecordBean extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ProjectIds> projects;

        public List<ProjectIds> getProjects() {
            return projects;
        }

        public static class ProjectIds {
            private String projectId;

            public String getProjectId() {
                return projectId;
            }
        }
    }
}
