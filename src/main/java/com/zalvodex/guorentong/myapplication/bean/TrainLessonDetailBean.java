/*
 * Wraps an open course's detail reply in three nested levels: the reply, then DataBean, then
 * CourseBean. A caller reaches the course through getData().getCourse().
 * TrainLessonDetailResponseBean reuses this DataBean, so a change here changes both replies. Each
 * level is a nullable reference, so every step of that chain needs a null check.
 */
package com.zalvodex.guorentong.myapplication.bean;

import api.ApiResponse;

/**
 * An open course's detail: state 1 means enrolment is suspended; loginViewState 1 shows the
 * course to members only. Kotlin callers use both getter calls and property syntax on it, so it
 * is a plain Java bean.
 */
public class TrainLessonDetailBean extends ApiResponse {
    /**
     * Starts null and no constructor sets it, so getData returns null until the field is set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private CourseBean course;

        public CourseBean getCourse() {
            return course;
        }

        public void setCourse(CourseBean course) {
            this.course = course;
        }

        /**
         * No field has an initialiser, so anything the reply leaves out stays null, or 0 for the
         * primitive state.
         */
        public static class CourseBean {
            private String id;
            private String name;
            private String logoPath;
            private String orgName;
            private String keywords;
            /**
             * As a primitive int, an absent state and a state of 0 read the same, whereas the
             * flags below are Integer and can be null.
             */
            private int state;
            /**
             * A null here throws NullPointerException if a Java caller unboxes it, as in int v =
             * getLoginViewState().
             */
            private Integer loginViewState;
            private Integer isCourseMember;
            private Integer validityState;
            private Integer parentPublishState;
            /**
             * Like orgName, videoId has only a getter here, so code can read it but not set it.
             */
            private String videoId;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public String getVideoId() {
                return videoId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getOrgName() {
                return orgName;
            }

            public String getLogoPath() {
                return logoPath;
            }

            public void setLogoPath(String logoPath) {
                this.logoPath = logoPath;
            }

            public String getKeywords() {
                return keywords;
            }

            public void setKeywords(String keywords) {
                this.keywords = keywords;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public Integer getLoginViewState() {
                return loginViewState;
            }

            public void setLoginViewState(Integer loginViewState) {
                this.loginViewState = loginViewState;
            }

            public Integer getIsCourseMember() {
                return isCourseMember;
            }

            public void setIsCourseMember(Integer isCourseMember) {
                this.isCourseMember = isCourseMember;
            }

            public Integer getValidityState() {
                return validityState;
            }

            public void setValidityState(Integer validityState) {
                this.validityState = validityState;
            }

            public Integer getParentPublishState() {
                return parentPublishState;
            }

            public void setParentPublishState(Integer parentPublishState) {
                this.parentPublishState = parentPublishState;
            }
        }
    }
}
