/*
 * Holds four strings, a content title, a data content, a version and a SaveModuleBson value,
 * passed through unchanged by plain accessors; all start null.
 */
package com.lordator.bp_road.entity;

public class ConfigEntity {



    private String ContentTitle;

    private String DataContent;

    /**
     * Version is kept as plain text; nothing here parses or compares it, unlike
     * ConfigRoot.compareTo.
     */
    private String Version;

    private String SaveModuleBson;

    public String getContentTitle() {
        return ContentTitle;
    }

    public void setContentTitle(String ContentTitle) {
        this.ContentTitle = ContentTitle;
    }

    public String getDataContent() {
        return DataContent;
    }

    public void setDataContent(String DataContent) {
        this.DataContent = DataContent;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    public String getSaveModuleBson() {
        return SaveModuleBson;
    }

    public void setSaveModuleBson(String saveModuleBson) {
        SaveModuleBson = saveModuleBson;
    }
}
