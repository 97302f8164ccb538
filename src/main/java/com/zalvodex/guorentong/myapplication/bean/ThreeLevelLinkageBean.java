package com.zalvodex.guorentong.myapplication.bean;

/**
 * One category of a three-level category picker: its id, its parent's id and its level; id 0 is
 * the "all" entry of its parent. Callers read and write the fields directly and also call
 * getId(), so it is a plain Java bean.
 */
public class ThreeLevelLinkageBean {
    public long id;
    public long parentId;
    public String name;
    public int level;

    public long getId() {
        return id;
    }
}
