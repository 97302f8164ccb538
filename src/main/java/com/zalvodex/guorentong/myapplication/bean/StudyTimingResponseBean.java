package com.zalvodex.guorentong.myapplication.bean;

import api.ApiResponse;

/**
 * The reply to a study-timing report: the play position and study progress the server holds,
 * whether the time limit was reached (showTimeLimitFlag, set by the app when validProgress is 1)
 * and, when a clock-in is due, its record id, image code and rules (clockInBean is filled by the
 * app). Kotlin callers use both accessor calls and property syntax on it, so it is a plain Java
 * bean.
 */
public class StudyTimingResponseBean extends ApiResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String videoProgress;
        private String progress;
        private Integer validProgress;
        private Integer clockinType;
        private Integer countDown;
        private String imageCode;
        private ClockInBean clockInBean;
        private boolean showTimeLimitFlag;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVideoProgress() {
            return videoProgress;
        }

        public void setVideoProgress(String videoProgress) {
            this.videoProgress = videoProgress;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public Integer getValidProgress() {
            return validProgress;
        }

        public void setValidProgress(Integer validProgress) {
            this.validProgress = validProgress;
        }

        public Integer getClockinType() {
            return clockinType;
        }

        public void setClockinType(Integer clockinType) {
            this.clockinType = clockinType;
        }

        public Integer getCountDown() {
            return countDown;
        }

        public void setCountDown(Integer countDown) {
            this.countDown = countDown;
        }

        public String getImageCode() {
            return imageCode;
        }

        public void setImageCode(String imageCode) {
            this.imageCode = imageCode;
        }

        public ClockInBean getClockInBean() {
            return clockInBean;
        }

        public void setClockInBean(ClockInBean clockInBean) {
            this.clockInBean = clockInBean;
        }

        public boolean getShowTimeLimitFlag() {
            return showTimeLimitFlag;
        }

        public void setShowTimeLimitFlag(boolean showTimeLimitFlag) {
            this.showTimeLimitFlag = showTimeLimitFlag;
        }
    }
}
