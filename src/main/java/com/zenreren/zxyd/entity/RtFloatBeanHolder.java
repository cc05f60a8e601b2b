/*
 * Serializable wrapper around one RtFloatBean from the bottom-menu response. The constructor and
 * setter store the given reference, null included, and getmBean returns that same reference.
 */
package com.zenreren.zxyd.entity;

import com.zenreren.zxyd.net.response.BottomMenuDataResponse;

import java.io.Serializable;

public class RtFloatBeanHolder implements Serializable {

    private BottomMenuDataResponse.DatasBean.RtFloatBean mBean;

    public RtFloatBeanHolder(BottomMenuDataResponse.DatasBean.RtFloatBean mBean) {
        this.mBean = mBean;
    }

    public BottomMenuDataResponse.DatasBean.RtFloatBean getmBean() {
        return mBean;
    }

    public void setmBean(BottomMenuDataResponse.DatasBean.RtFloatBean mBean) {
        this.mBean = mBean;
    }
}
