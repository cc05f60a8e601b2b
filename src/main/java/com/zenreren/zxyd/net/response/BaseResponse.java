/*
 * Base of every backend answer class here; it holds only the two status strings, so each subclass
 * adds just its own datas field.
 */
package com.zenreren.zxyd.net.response;

/**
 * Every answer carries ret ("ok" = success) and return_msg (the message on failure).
 */
public class BaseResponse {
    private String ret;
    private String return_msg;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }
}
