package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

import api.ApiResponse;

/**
 * Reply with the entries of a dictionary named by its English name; engName and clickFlag are the
 * request's, set by the requester. Java, because its Kotlin callers use both setEngName() and
 * engName.
 */
public class EngNameResponseBean extends ApiResponse {
    private List<EngNameResponseData> data;
    private String engName;
    private Boolean clickFlag;

    public List<EngNameResponseData> getData() { return data; }
    public void setData(List<EngNameResponseData> data) { this.data = data; }
    public String getEngName() { return engName; }
    public void setEngName(String engName) { this.engName = engName; }
    public Boolean getClickFlag() { return clickFlag; }
    public void setClickFlag(Boolean clickFlag) { this.clickFlag = clickFlag; }
}
