package com.zalvodex.guorentong.myapplication.bean;

/**
 * One entry of a filter list: the name shown and the code sent with the query. Callers use the
 * fields directly as well as the accessors, so it is a plain Java bean.
 */
public class SearchListBean {
    public String name;
    public String code;

    public SearchListBean() {
    }

    public SearchListBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
