package com.zalvodex.guorentong.myapplication.bean;

import api.ApiResponse;

/**
 * How a project's sign-up is configured: whether the user belongs to the organising unit,
 * whether enrolment is limited, and the required fields and business fields (comma-separated
 * ids). Kotlin callers use both getter calls and property syntax on it, so it is a plain Java
 * bean.
 */
public class StudentSignUpConfigResponseBean extends ApiResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private Boolean belongsToEnt;
        private InfoBean info;

        public Boolean getBelongsToEnt() {
            return belongsToEnt;
        }

        public void setBelongsToEnt(Boolean belongsToEnt) {
            this.belongsToEnt = belongsToEnt;
        }

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public static class InfoBean {
            private Integer enrollmentLimit;
            private String requiredFields;
            private String requiredBusinessFields;

            public Integer getEnrollmentLimit() {
                return enrollmentLimit;
            }

            public void setEnrollmentLimit(Integer enrollmentLimit) {
                this.enrollmentLimit = enrollmentLimit;
            }

            public String getRequiredFields() {
                return requiredFields;
            }

            public void setRequiredFields(String requiredFields) {
                this.requiredFields = requiredFields;
            }

            public String getRequiredBusinessFields() {
                return requiredBusinessFields;
            }

            public void setRequiredBusinessFields(String requiredBusinessFields) {
                this.requiredBusinessFields = requiredBusinessFields;
            }
        }
    }
}
