/*
 * Carries a remark payload: an int edit flag and a list of remark items. Each item has ids, remark
 * text, creator and updater names and times as strings, two deletion markers and an int timestamp.
 * Accessors store and return values as given, except getId and getModuleRemark, which report a
 * null field as an empty string.
 */
package com.lordator.bp_road.entity;

import java.util.List;

public class RemarkBean {

    /**
     * Reads as 0 when never set.
     */
    private int IsEdit;
    /**
     * Null until setRemark runs, so callers that iterate it must check first.
     */
    private List<RemarkItemBean> Remark;

    public int getIsEdit() {
        return IsEdit;
    }

    public void setIsEdit(int IsEdit) {
        this.IsEdit = IsEdit;
    }

    public List<RemarkItemBean> getRemark() {
        return Remark;
    }

    public void setRemark(List<RemarkItemBean> Remark) {
        this.Remark = Remark;
    }

    public static class RemarkItemBean {

        private String CreateUserName;
        private String Type;

        public String getCreateUserName() {
            return CreateUserName;
        }

        public void setCreateUserName(String createUserName) {
            CreateUserName = createUserName;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        private String Id;
        private String DatastatusinfoId;
        private String ModuleId;
        private String ModuleRemark;

        private String CreateTime;
        private String CreateUser;
        private String CreateRolename;
        /**
         * IsDeleted (int) and IsDelete (boolean) are separate fields; no accessor keeps them in
         * step, so each must be set on its own.
         */
        private int IsDeleted;
        /**
         * An int, so it can hold values only up to 2147483647.
         */
        private int Timestamp;
        private boolean IsDelete;
        private boolean IsDataEntity;

        private String UpdateUser;
        private String UpdateTime;

        public String getId() {
            // A null id comes back as an empty string, so callers can compare or concatenate it
            // without a null check; an id set to empty looks the same.
            return Id==null?"":Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getDatastatusinfoId() {
            return DatastatusinfoId;
        }

        public void setDatastatusinfoId(String DatastatusinfoId) {
            this.DatastatusinfoId = DatastatusinfoId;
        }

        public String getModuleId() {
            return ModuleId;
        }

        public void setModuleId(String ModuleId) {
            this.ModuleId = ModuleId;
        }

        public String getModuleRemark() {
            // Same null-to-empty rule as getId; the field itself stays null.
            return ModuleRemark==null?"":ModuleRemark;
        }

        public void setModuleRemark(String ModuleRemark) {
            this.ModuleRemark = ModuleRemark;
        }

        /**
         * Unlike getId and getModuleRemark, the remaining getters return null for an unset field.
         */
        public String getCreateUser() {
            return CreateUser;
        }

        public void setCreateUser(String CreateUser) {
            this.CreateUser = CreateUser;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getCreateRolename() {
            return CreateRolename;
        }

        public void setCreateRolename(String CreateRolename) {
            this.CreateRolename = CreateRolename;
        }

        public String getUpdateUser() {
            return UpdateUser;
        }

        public void setUpdateUser(String updateUser) {
            UpdateUser = updateUser;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            UpdateTime = updateTime;
        }

        public int getIsDeleted() {
            return IsDeleted;
        }

        public void setIsDeleted(int isDeleted) {
            IsDeleted = isDeleted;
        }

        public int getTimestamp() {
            return Timestamp;
        }

        public void setTimestamp(int timestamp) {
            Timestamp = timestamp;
        }

        /**
         * The doubled Is in isIsDelete and isIsDataEntity comes from the field names, and callers
         * must use these exact names.
         */
        public boolean isIsDelete() {
            return IsDelete;
        }

        public void setIsDelete(boolean isDelete) {
            IsDelete = isDelete;
        }

        public boolean isIsDataEntity() {
            return IsDataEntity;
        }

        public void setIsDataEntity(boolean dataEntity) {
            IsDataEntity = dataEntity;
        }
    }
}
