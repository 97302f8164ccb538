package com.zalvodex.guorentong.myapplication.bean;

import api.ApiResponse;

/**
 * The user as a student of the course's organisation; its name and id go into the video
 * watermark. Kotlin callers use both getter calls and property syntax on it, so it is a plain
 * Java bean.
 */
public class OrgstudentInfoBean extends ApiResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private StudentBean student;

        public StudentBean getStudent() {
            return student;
        }

        public void setStudent(StudentBean student) {
            this.student = student;
        }

        public static class StudentBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
