/*
 * Serializable wrapper around one LoginMBResponse.DatasBean. The constructor and setter store the
 * given reference, null included, and the getter returns it unchanged.
 */
package com.zenreren.zxyd.entity;

import com.zenreren.zxyd.net.response.LoginMBResponse;

import java.io.Serializable;

public class LoginMBDataHolder implements Serializable {
    private LoginMBResponse.DatasBean mDatas = null;

    public LoginMBDataHolder(LoginMBResponse.DatasBean mDatas) {
        this.mDatas = mDatas;
    }

    public LoginMBResponse.DatasBean getmDatas() {
        return mDatas;
    }

    public void setmDatas(LoginMBResponse.DatasBean mDatas) {
        this.mDatas = mDatas;
    }
}
