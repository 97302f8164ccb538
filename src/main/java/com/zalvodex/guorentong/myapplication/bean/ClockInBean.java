package com.zalvodex.guorentong.myapplication.bean;

import java.util.HashMap;
import java.util.List;

/**
 * The clock-in settings of a course as the clock-in plug-in hands them to a player: whether
 * clock-in is on (mClockIn 0), how (type, rule, timing, count-down, number of clock-ins, forced)
 * and at which points (mICourseClockInList, videosClockMap by video id). Java, because its Kotlin
 * callers use both the accessors (getmClockIn()) and the properties (mClockInRule).
 */
public class ClockInBean {
    private int mClockIn;
    private int mClockInType;
    private int mClockInRule;
    private int mClockInNum;
    private int mClockInTiming;
    private int mClockInCountDown;
    private int mForceClock;
    private List<Integer> mICourseClockInList;
    private HashMap<String, List<Integer>> videosClockMap;

    public int getmClockIn() { return mClockIn; }
    public void setmClockIn(int mClockIn) { this.mClockIn = mClockIn; }
    public int getmClockInType() { return mClockInType; }
    public void setmClockInType(int mClockInType) { this.mClockInType = mClockInType; }
    public int getmClockInRule() { return mClockInRule; }
    public void setmClockInRule(int mClockInRule) { this.mClockInRule = mClockInRule; }
    public int getmClockInNum() { return mClockInNum; }
    public void setmClockInNum(int mClockInNum) { this.mClockInNum = mClockInNum; }
    public int getmClockInTiming() { return mClockInTiming; }
    public void setmClockInTiming(int mClockInTiming) { this.mClockInTiming = mClockInTiming; }
    public int getmClockInCountDown() { return mClockInCountDown; }
    public void setmClockInCountDown(int mClockInCountDown) { this.mClockInCountDown = mClockInCountDown; }
    public int getmForceClock() { return mForceClock; }
    public void setmForceClock(int mForceClock) { this.mForceClock = mForceClock; }
    public List<Integer> getmICourseClockInList() { return mICourseClockInList; }
    public void setmICourseClockInList(List<Integer> mICourseClockInList) { this.mICourseClockInList = mICourseClockInList; }
    public HashMap<String, List<Integer>> getVideosClockMap() { return videosClockMap; }
    public void setVideosClockMap(HashMap<String, List<Integer>> videosClockMap) { this.videosClockMap = videosClockMap; }
}
