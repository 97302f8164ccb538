package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

import api.ApiResponse;

/**
 * One page of the user's study-hour records. Kotlin callers use both getter calls and property
 * syntax on it, so it is a plain Java bean.
 */
public class StudyRecordListResponseBean extends ApiResponse {
    private List<StudyRecordListResponseData> data;
    private StudyRecordListResponsePage page;

    public List<StudyRecordListResponseData> getData() {
        return data;
    }

    public void setData(List<StudyRecordListResponseData> data) {
        this.data = data;
    }

    public StudyRecordListResponsePage getPage() {
        return page;
    }

    public void setPage(StudyRecordListResponsePage page) {
        this.page = page;
    }
}
