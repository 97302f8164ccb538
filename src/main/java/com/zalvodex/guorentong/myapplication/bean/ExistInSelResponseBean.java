package com.zalvodex.guorentong.myapplication.bean;

import api.ApiResponse;

/**
 * Reply telling whether the user belongs to a unit; clickFlag is the request's, set by the
 * requester. Java, because its Kotlin callers use both setClickFlag() and clickFlag.
 */
public class ExistInSelResponseBean extends ApiResponse {
    private boolean data;
    private int clickFlag;

    public boolean getData() { return data; }
    public void setData(boolean data) { this.data = data; }
    public int getClickFlag() { return clickFlag; }
    public void setClickFlag(int clickFlag) { this.clickFlag = clickFlag; }
}
