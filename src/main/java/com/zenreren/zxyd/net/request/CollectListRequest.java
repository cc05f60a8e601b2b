/*
 * Immutable. page is an int, so Gson writes it unquoted, for example "page":2.
 */
package com.zenreren.zxyd.net.request;

/**
 * COLLECT_LIST: one page of the user's collected items.
 */
public class CollectListRequest {
    private String openid;
    private int page;

    public CollectListRequest(String openid, int page) {
        this.openid = openid;
        this.page = page;
    }
}
