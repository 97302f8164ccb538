/*
 * Holds one enrolment of an elective project as a plain data holder. Every field except
 * meProjectState has only a getter. meProjectState also has a setter, so a caller can store a
 * state it works out and read it back later.
 */
package com.zalvodex.guorentong.myapplication.bean;

/**
 * One enrolment of an elective project; meProjectState is worked out on the client. Java, because
 * its Kotlin callers use both the accessors (getSubid()) and the properties (subid).
 */
public class ChooseProjectEnrollListResponseData {
    /**
     * The boxed Integer, Boolean and Long fields stay null when a value is absent, so callers must
     * check them before unboxing, because unboxing null throws a NullPointerException.
     */
    private String projectId;
    private String subid;
    private String subName;
    private Integer maxCount;
    private Integer realUserCount;
    private Integer signState;
    private Integer failType;
    private Integer checkState;
    private Integer haveSignup;
    private Integer failTypeProject;
    private Boolean inBlacklist;
    private Boolean signupedOnce;
    private Long signupStartTime;
    private Long signupEndTime;
    private String failReason;
    /**
     * A primitive int, so it reads 0 until setMeProjectState is called.
     */
    private int meProjectState;

    public String getProjectId() { return projectId; }
    public String getSubid() { return subid; }
    public String getSubName() { return subName; }
    public Integer getMaxCount() { return maxCount; }
    public Integer getRealUserCount() { return realUserCount; }
    public Integer getSignState() { return signState; }
    public Integer getFailType() { return failType; }
    public Integer getCheckState() { return checkState; }
    public Integer getHaveSignup() { return haveSignup; }
    public Integer getFailTypeProject() { return failTypeProject; }
    public Boolean getInBlacklist() { return inBlacklist; }
    public Boolean getSignupedOnce() { return signupedOnce; }
    public Long getSignupStartTime() { return signupStartTime; }
    public Long getSignupEndTime() { return signupEndTime; }
    public String getFailReason() { return failReason; }
    public int getMeProjectState() { return meProjectState; }
    public void setMeProjectState(int meProjectState) { this.meProjectState = meProjectState; }
}
