package com.zalvodex.guorentong.myapplication.bean;

/**
 * The study requirement of an open course and how far the user is: classHourConfig 0 shows
 * hours and durations (seconds), any other value hides them. Kotlin callers use both getter
 * calls and property syntax on it, so it is a plain Java bean.
 */
public class OpenCourseRequireAndSituationResponseData {
    private Integer classHourConfig;
    private Integer classHour;
    private String finishDuration;
    private String remainDuration;
    private Integer userHour;

    public Integer getClassHourConfig() {
        return classHourConfig;
    }

    public void setClassHourConfig(Integer classHourConfig) {
        this.classHourConfig = classHourConfig;
    }

    public Integer getClassHour() {
        return classHour;
    }

    public void setClassHour(Integer classHour) {
        this.classHour = classHour;
    }

    public String getFinishDuration() {
        return finishDuration;
    }

    public void setFinishDuration(String finishDuration) {
        this.finishDuration = finishDuration;
    }

    public String getRemainDuration() {
        return remainDuration;
    }

    public void setRemainDuration(String remainDuration) {
        this.remainDuration = remainDuration;
    }

    public Integer getUserHour() {
        return userHour;
    }

    public void setUserHour(Integer userHour) {
        this.userHour = userHour;
    }
}
