/*
 * Serializable wrapper around one LtFloatBean from the bottom-menu response. The constructor and
 * setter store the given reference, null included, and getmBean returns that same reference.
 */
package com.zenreren.zxyd.entity;

import com.zenreren.zxyd.net.response.BottomMenuDataResponse;

import java.io.Serializable;

public class LtFloatBeanHolder implements Serializable {
    private BottomMenuDataResponse.DatasBean.LtFloatBean mBean;

    public LtFloatBeanHolder(BottomMenuDataResponse.DatasBean.LtFloatBean mBean) {
        this.mBean = mBean;
    }

    public BottomMenuDataResponse.DatasBean.LtFloatBean getmBean() {
        return mBean;
    }

    public void setmBean(BottomMenuDataResponse.DatasBean.LtFloatBean mBean) {
        this.mBean = mBean;
    }
}
