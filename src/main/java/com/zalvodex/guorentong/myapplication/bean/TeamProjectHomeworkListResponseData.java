package com.zalvodex.guorentong.myapplication.bean;

/**
 * One homework of a face-to-face class: its template, course and the user's submission and review
 * state; start and end are epoch milliseconds as strings. homeworkState (0 not started, 1 open,
 * 2 closed) and type (0 first of its course, 1 later ones) are set by the app. Kotlin callers use
 * both getter calls and property syntax on it, so it is a plain Java bean.
 */
public class TeamProjectHomeworkListResponseData {
    private String taskMemberId;
    private String taskTemplateId;
    private String courseId;
    private String courseName;
    private String startTime;
    private String endTime;
    private Integer submitStatus;
    private Integer reviewStatus;
    private int viewFlag;
    private String returnReason;
    private int homeworkState;
    private int type;

    public String getTaskMemberId() {
        return taskMemberId;
    }

    public void setTaskMemberId(String taskMemberId) {
        this.taskMemberId = taskMemberId;
    }

    public String getTaskTemplateId() {
        return taskTemplateId;
    }

    public void setTaskTemplateId(String taskTemplateId) {
        this.taskTemplateId = taskTemplateId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getSubmitStatus() {
        return submitStatus;
    }

    public void setSubmitStatus(Integer submitStatus) {
        this.submitStatus = submitStatus;
    }

    public Integer getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(Integer reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public int getViewFlag() {
        return viewFlag;
    }

    public void setViewFlag(int viewFlag) {
        this.viewFlag = viewFlag;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    public int getHomeworkState() {
        return homeworkState;
    }

    public void setHomeworkState(int homeworkState) {
        this.homeworkState = homeworkState;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
