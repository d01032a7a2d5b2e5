package com.lordator.bp_road.entity;

import java.util.List;

/**
 * One project domain of the user with the projects the user owns in it.
 */
public class SelectProject {

    private String ProjectDomainName;
    private List<OwnProjectBean> OwnProject;

    public String getProjectDomainName() {
        return ProjectDomainName;
    }

    public List<OwnProjectBean> getOwnProject() {
        return OwnProject;
    }

    public static class OwnProjectBean {
        private String ProjectId;
        private String ProjectName;

        public String getProjectId() {
            return ProjectId;
        }

        public String getProjectName() {
            return ProjectName;
        }
    }
}
