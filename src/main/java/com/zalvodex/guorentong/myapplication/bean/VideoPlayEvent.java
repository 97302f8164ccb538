/*
 * Holds one play-tracker event as a mutable bean. The constructor sets all fourteen fields at once
 * in a fixed order, and each field then has its own getter and setter. courseId and videoType are
 * primitives and always carry a value, while the other ids, times and durations are boxed Long and
 * may be null.
 */
package com.zalvodex.guorentong.myapplication.bean;

/**
 * One video play event for the play tracker: what happened (eventType, eventAction), to which
 * course and video, where in it (playTime, seconds) and in which project, segment and item;
 * null ids are unknown. Kotlin callers use both setter calls and property syntax on it, so it is
 * a plain Java bean.
 */
public class VideoPlayEvent {
    private String eventType;
    private String eventAction;
    private long courseId;
    private String contentType;
    private String courseType;
    /**
     * Unboxing a null one of these Long fields into a long, as in long v = getVideoId(), throws
     * NullPointerException.
     */
    private Long videoId;
    private Long playTime;
    private Long actionTimeId;
    private Long projectId;
    private Long segId;
    private Long itemId;
    private Long videoDuration;
    private Long courseDuration;
    private int videoType;

    /**
     * Eight of the arguments are Long in a row, from videoId to courseDuration, so swapping two
     * still compiles; each call has to follow this order.
     */
    public VideoPlayEvent(String eventType, String eventAction, long courseId, String contentType,
                          String courseType, Long videoId, Long playTime, Long actionTimeId, Long projectId,
                          Long segId, Long itemId, Long videoDuration, Long courseDuration, int videoType) {
        this.eventType = eventType;
        this.eventAction = eventAction;
        // courseId is a primitive long, so a Java caller passing a null Long throws
        // NullPointerException on unboxing, and an unknown course cannot be recorded as null.
        this.courseId = courseId;
        this.contentType = contentType;
        this.courseType = courseType;
        this.videoId = videoId;
        this.playTime = playTime;
        this.actionTimeId = actionTimeId;
        this.projectId = projectId;
        this.segId = segId;
        this.itemId = itemId;
        this.videoDuration = videoDuration;
        this.courseDuration = courseDuration;
        this.videoType = videoType;
    }

    /**
     * The getX and setX names are what let Kotlin read and write these as properties; renaming one
     * breaks every property access to it.
     */
    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventAction() {
        return eventAction;
    }

    public void setEventAction(String eventAction) {
        this.eventAction = eventAction;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public Long getVideoId() {
        return videoId;
    }

    public void setVideoId(Long videoId) {
        this.videoId = videoId;
    }

    public Long getPlayTime() {
        return playTime;
    }

    /**
     * Setters change the event in place, so an event object reused for a later report keeps every
     * field that is not set again.
     */
    public void setPlayTime(Long playTime) {
        this.playTime = playTime;
    }

    public Long getActionTimeId() {
        return actionTimeId;
    }

    public void setActionTimeId(Long actionTimeId) {
        this.actionTimeId = actionTimeId;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public Long getSegId() {
        return segId;
    }

    public void setSegId(Long segId) {
        this.segId = segId;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public Long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(Long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public Long getCourseDuration() {
        return courseDuration;
    }

    public void setCourseDuration(Long courseDuration) {
        this.courseDuration = courseDuration;
    }

    public int getVideoType() {
        return videoType;
    }

    /**
     * videoType has no null state; until this is called it holds whatever the constructor was
     * given.
     */
    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
