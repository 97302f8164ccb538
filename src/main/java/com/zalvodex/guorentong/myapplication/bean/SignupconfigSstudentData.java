package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

/**
 * One business field of the sign-up form: dictType says how it is filled (0 a two-level choice,
 * 1 text up to dictLength characters, 5 a number from minValue to dictLength with dicFormat
 * decimals, ...); value, firstValue and secondValue hold what the user entered or chose. isShow
 * and isRequired are 1 when the field shows and must be filled. Kotlin callers use both accessor
 * calls and property syntax on it, so it is a plain Java bean.
 */
public class SignupconfigSstudentData {
    private String dictId;
    private String name;
    private Integer dictType;
    private Integer dictLength;
    private Integer minValue;
    private Integer dicFormat;
    private String value;
    private String firstValue;
    private String firstValueId;
    private String secondValue;
    private String secondValueId;
    private List<DicsAllChildrenResponseData> secondList;
    private List<SignupconfigSstudentChildren> childrenList;
    private Integer isShow;
    private Integer isRequired;

    public String getDictId() {
        return dictId;
    }

    public void setDictId(String dictId) {
        this.dictId = dictId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getDictType() {
        return dictType;
    }

    public void setDictType(Integer dictType) {
        this.dictType = dictType;
    }

    public Integer getDictLength() {
        return dictLength;
    }

    public void setDictLength(Integer dictLength) {
        this.dictLength = dictLength;
    }

    public Integer getMinValue() {
        return minValue;
    }

    public void setMinValue(Integer minValue) {
        this.minValue = minValue;
    }

    public Integer getDicFormat() {
        return dicFormat;
    }

    public void setDicFormat(Integer dicFormat) {
        this.dicFormat = dicFormat;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFirstValue() {
        return firstValue;
    }

    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    public String getFirstValueId() {
        return firstValueId;
    }

    public void setFirstValueId(String firstValueId) {
        this.firstValueId = firstValueId;
    }

    public String getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

    public String getSecondValueId() {
        return secondValueId;
    }

    public void setSecondValueId(String secondValueId) {
        this.secondValueId = secondValueId;
    }

    public List<DicsAllChildrenResponseData> getSecondList() {
        return secondList;
    }

    public List<SignupconfigSstudentChildren> getChildrenList() {
        return childrenList;
    }

    public void setSecondList(List<DicsAllChildrenResponseData> secondList) {
        this.secondList = secondList;
    }

    public Integer isShow() {
        return isShow;
    }

    public Integer isRequired() {
        return isRequired;
    }
}
