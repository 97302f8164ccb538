package com.zalvodex.guorentong.myapplication.bean;

import api.ApiResponse;

/**
 * The open course detail reply; its data is the same as TrainLessonDetailBean's. Kotlin callers
 * use both getter calls and property syntax on it, so it is a plain Java bean.
 */
public class TrainLessonDetailResponseBean extends ApiResponse {
    private TrainLessonDetailBean.DataBean data;

    public TrainLessonDetailBean.DataBean getData() {
        return data;
    }

    public void setData(TrainLessonDetailBean.DataBean data) {
        this.data = data;
    }
}
