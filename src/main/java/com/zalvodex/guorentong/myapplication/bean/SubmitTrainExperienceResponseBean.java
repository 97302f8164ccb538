package com.zalvodex.guorentong.myapplication.bean;

import api.ApiResponse;

/**
 * The reply to saving (flag 1, stamped on by the app) or submitting a training record. Kotlin
 * callers use both setter calls and property syntax on it, so it is a plain Java bean.
 */
public class SubmitTrainExperienceResponseBean extends ApiResponse {
    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
