/*
 * Gson model for one colour/value entry. Each of its five string fields is bound by
 * @SerializedName to the JSON key of the same name, with plain getters and setters. Fields missing
 * from the JSON stay null.
 */
package com.zenreren.zxyd.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ColorValueItem implements Serializable {
    @SerializedName("color")
    private String color;

    @SerializedName("outvalue")
    private String outvalue;

    public String getOutvalue() {
        return outvalue;
    }

    public void setOutvalue(String outvalue) {
        this.outvalue = outvalue;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue_pre() {
        return value_pre;
    }

    public void setValue_pre(String value_pre) {
        this.value_pre = value_pre;
    }

    public String getValue_next() {
        return value_next;
    }

    public void setValue_next(String value_next) {
        this.value_next = value_next;
    }

    /**
     * These fields are declared after the accessors. Field order has no effect on Gson mapping or
     * on access.
     */
    @SerializedName("value")
    private String value;

    @SerializedName("value_pre")
    private String value_pre;

    @SerializedName("value_next")
    private String value_next;
}
