package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

import api.ApiResponse;

/**
 * One page of the enrolments of an elective project; extra carries the server time (ct) and the
 * root selection id. Java, because its Kotlin callers use both getExtra() and extra.
 */
public class ChooseProjectEnrollListResponseBean extends ApiResponse {
    private List<ChooseProjectEnrollListResponseData> data;
    private PageBean page;
    private ExtraBean extra;

    public List<ChooseProjectEnrollListResponseData> getData() { return data; }
    public void setData(List<ChooseProjectEnrollListResponseData> data) { this.data = data; }
    public PageBean getPage() { return page; }
    public void setPage(PageBean page) { this.page = page; }
    public ExtraBean getExtra() { return extra; }
    public void setExtra(ExtraBean extra) { this.extra = extra; }

    public static class PageBean {
        private Integer pageSize;
        private String totalCount;

        public Integer getPageSize() { return pageSize; }
        public String getTotalCount() { return totalCount; }
    }

    public static class ExtraBean {
        private Long ct;
        private String rootSelId;
        private Integer enable;

        public Long getCt() { return ct; }
        public String getRootSelId() { return rootSelId; }
        public Integer getEnable() { return enable; }
    }
}
