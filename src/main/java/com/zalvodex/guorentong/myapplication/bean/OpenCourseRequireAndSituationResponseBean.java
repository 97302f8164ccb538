package com.zalvodex.guorentong.myapplication.bean;

import api.ApiResponse;

/**
 * The study requirement reply of an open course. Kotlin callers use both getter calls and
 * property syntax on it, so it is a plain Java bean.
 */
public class OpenCourseRequireAndSituationResponseBean extends ApiResponse {
    private OpenCourseRequireAndSituationResponseData data;

    public OpenCourseRequireAndSituationResponseData getData() {
        return data;
    }

    public void setData(OpenCourseRequireAndSituationResponseData data) {
        this.data = data;
    }
}
