/*
 * Serializable wrapper around one RbFloatBean from the bottom-menu response. The constructor and
 * setter store the given reference, null included, and getmBean returns that same reference.
 */
package com.zenreren.zxyd.entity;

import com.zenreren.zxyd.net.response.BottomMenuDataResponse;

import java.io.Serializable;

public class RbFloatBeanHolder implements Serializable {
    private BottomMenuDataResponse.DatasBean.RbFloatBean mBean;

    public RbFloatBeanHolder(BottomMenuDataResponse.DatasBean.RbFloatBean mBean) {
        this.mBean = mBean;
    }

    public BottomMenuDataResponse.DatasBean.RbFloatBean getmBean() {
        return mBean;
    }

    public void setmBean(BottomMenuDataResponse.DatasBean.RbFloatBean mBean) {
        this.mBean = mBean;
    }
}
