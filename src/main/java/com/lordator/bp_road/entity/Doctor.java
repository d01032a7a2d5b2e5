/*
 * Holds the signed-in user and the user's projects as Gson fills them from the login reply, and
 * writes itself back to JSON through toString. Each ProjectBean carries that project's roles, two
 * hospital lists and the agreements to sign, all as plain values.
 */
package com.lordator.bp_road.entity;

import com.google.gson.Gson;

import java.util.List;

/**
 * The signed-in user as the login answers it in Data. toString() gives its Gson JSON, which is
 * stored as GET_DOCTOR and read back by App.getDoctor().
 */
public class Doctor {

    /**
     * Gson reads and writes these fields by their exact names, so each name is also the JSON key;
     * renaming one changes the key toString writes and leaves the field unfilled by an answer that
     * still uses the old key.
     */
    private String UserId;
    private String LoginName;
    private String RealName;
    private String Mobile;
    /**
     * Stays null when the answer has no Project key, so getProject can return null.
     */
    private List<ProjectBean> Project;

    @Override
    public String toString() {
        // A fresh Gson with default settings: null fields are left out of the text, and the nested
        // project lists are written in full.
        return new Gson().toJson(this);
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public List<ProjectBean> getProject() {
        return Project;
    }

    public void setProject(List<ProjectBean> project) {
        Project = project;
    }

    /**
     * A project the user works in, with the user's roles, the hospitals of the project and the
     * hospitals in the user's charge.
     */
    public static class ProjectBean {
        private String Id;
        private String ProjectName;
        // 1: CRCs sign the agreements in Sign_Agreement before working
        private int Is_Sign;
        // 1: a new patient starts with the ID card
        private int Isuseidcard;
        private String Sign_Title;
        private List<Agreement> Sign_Agreement;
        private List<RoleListBean> RoleList;
        /**
         * The field shares its name with the nested class; in a type position Java resolves the
         * name to the class, so both lists here hold that class.
         */
        private List<HospitalDDL> HospitalDDL;
        private List<HospitalDDL> ChargeHospital;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getProjectName() {
            return ProjectName;
        }

        public void setProjectName(String projectName) {
            ProjectName = projectName;
        }

        /**
         * An answer without Is_Sign leaves 0 here, so such a project reads as one that needs no
         * signing.
         */
        public int getIs_Sign() {
            return Is_Sign;
        }

        public int getIsuseidcard() {
            return Isuseidcard;
        }

        public String getSign_Title() {
            return Sign_Title;
        }

        /**
         * Returns the parsed list itself, not a copy, so a change to it changes this object and
         * what toString writes next.
         */
        public List<Agreement> getSign_Agreement() {
            return Sign_Agreement;
        }

        public List<RoleListBean> getRoleList() {
            return RoleList;
        }

        /**
         * Swaps the whole list reference; toString then writes the new roles.
         */
        public void setRoleList(List<RoleListBean> roleList) {
            RoleList = roleList;
        }

        public List<HospitalDDL> getHospitalDDL() {
            return HospitalDDL;
        }

        public List<HospitalDDL> getChargeHospital() {
            return ChargeHospital;
        }

        public static class RoleListBean {
            private String Id;
            private String RoleName;
            private String ParentName;

            public String getId() {
                return Id;
            }

            public void setId(String id) {
                Id = id;
            }

            public String getRoleName() {
                return RoleName;
            }

            public void setRoleName(String roleName) {
                RoleName = roleName;
            }

            public String getParentName() {
                return ParentName;
            }
        }

        /**
         * A hospital (centre): its id, name and centre number.
         */
        public static class HospitalDDL {
            private String Id;
            private String Name;
            private String Number;

            public String getId() {
                return Id;
            }

            public String getName() {
                return Name;
            }

            public String getNumber() {
                return Number;
            }
        }

        /**
         * An agreement named in Sign_Title, shown from SignUrl.
         */
        public static class Agreement {
            private String SignName;
            private String SignUrl;

            public String getSignName() {
                return SignName;
            }

            public String getSignUrl() {
                return SignUrl;
            }
        }
    }
}
