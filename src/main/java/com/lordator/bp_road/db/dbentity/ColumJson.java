/*
 * Plain mutable holder for one content record: a boxed id, string project, module, visit and user
 * identifiers, a content title, a data content string and a version string. It is filled either
 * all at once through the eight-argument constructor or piece by piece through setters, and no
 * value is validated or converted.
 */
package com.lordator.bp_road.db.dbentity;

public class ColumJson {
    /**
     * Boxed Long, so the id can stay null while the other fields are filled.
     */
    private Long id;
    private String projectId;
    private String moduleid;
    private String VisitId;
    private String ContentTitle;
    private String DataContent;
    private String Version;
    private String Userid;

    /**
     * Arguments are assigned in declared order without checks; because seven of them are Strings,
     * swapping two such as visitId and contentTitle still compiles and stores each value in the
     * other's field.
     */
    public ColumJson(Long id, String projectId, String moduleid, String visitId, String contentTitle,
                     String dataContent, String version, String userid) {
        this.id = id;
        this.projectId = projectId;
        this.moduleid = moduleid;
        VisitId = visitId;
        ContentTitle = contentTitle;
        DataContent = dataContent;
        Version = version;
        Userid = userid;
    }

    /**
     * Leaves every field null, the id included.
     */
    public ColumJson() {
    }

    public String getUserid() {
        return this.Userid;
    }

    public void setUserid(String Userid) {
        this.Userid = Userid;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getModuleid() {
        return this.moduleid;
    }

    public void setModuleid(String moduleid) {
        this.moduleid = moduleid;
    }

    public String getVisitId() {
        return this.VisitId;
    }

    public void setVisitId(String VisitId) {
        this.VisitId = VisitId;
    }

    public String getContentTitle() {
        return this.ContentTitle;
    }

    public void setContentTitle(String ContentTitle) {
        this.ContentTitle = ContentTitle;
    }

    public String getDataContent() {
        return this.DataContent;
    }

    public void setDataContent(String DataContent) {
        this.DataContent = DataContent;
    }

    public String getVersion() {
        return this.Version;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

}
