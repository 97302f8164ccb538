/*
 * Moves the timing target between screens through a Parcel. writeToParcel writes the five fields
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order. The empty constructor with setters builds the bean before it is parcelled; any field
 * left unset travels as 0, or null for courseId.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a study screen times: the course, its project item and segment, the video and where the
 * screen was opened from (openClassTag). Parcelled to the study screens. Kotlin callers use setter
 * calls on it, so it is a plain Java bean.
 */
public class VideoTimingParamBean implements Parcelable {
    private String courseId;
    private long itemId;
    private long segId;
    private long videoIdLong;
    private int openClassTag;

    public VideoTimingParamBean() {
    }

    protected VideoTimingParamBean(Parcel in) {
        // Reads must match writeToParcel in order and type; a new field goes at the same position
        // in both, or every later value shifts.
        courseId = in.readString();
        itemId = in.readLong();
        segId = in.readLong();
        videoIdLong = in.readLong();
        openClassTag = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so an unset courseId comes back as null.
        dest.writeString(courseId);
        dest.writeLong(itemId);
        dest.writeLong(segId);
        dest.writeLong(videoIdLong);
        dest.writeInt(openClassTag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild the bean from a Parcel; without
     * it unparcelling fails.
     */
    public static final Creator<VideoTimingParamBean> CREATOR = new Creator<VideoTimingParamBean>() {
        @Override
        public VideoTimingParamBean createFromParcel(Parcel in) {
            return new VideoTimingParamBean(in);
        }

        @Override
        public VideoTimingParamBean[] newArray(int size) {
            return new VideoTimingParamBean[size];
        }
    };

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getSegId() {
        return segId;
    }

    public void setSegId(long segId) {
        this.segId = segId;
    }

    public long getVideoIdLong() {
        return videoIdLong;
    }

    public void setVideoIdLong(long videoIdLong) {
        this.videoIdLong = videoIdLong;
    }

    public int getOpenClassTag() {
        return openClassTag;
    }

    public void setOpenClassTag(int openClassTag) {
        this.openClassTag = openClassTag;
    }
}
