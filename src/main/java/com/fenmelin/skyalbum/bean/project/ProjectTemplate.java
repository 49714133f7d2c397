/*
 * Wraps the scene file address as result.projectTemplateUri, read through
 * getResult().getProjectTemplateUri(); check result for null before reading the address.
 */
package com.fenmelin.skyalbum.bean.project;

import com.fenmelin.skyalbum.http.response.BaseResponse;

/**
 * Answer of v1/project/template.json: the scene file of a project.
 */
public class ProjectTemplate extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String projectTemplateUri;

        public String getProjectTemplateUri() {
            return projectTemplateUri;
        }
    }
}
