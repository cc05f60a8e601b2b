/*
 * Wraps one request bean under a single key; Gson's defaults turn null data into {}.
 */
package com.zenreren.zxyd.base;

/**
 * Envelope of every request: Gson writes it as {"data": <request bean>} into the jdata field.
 */
public class BaseRequest {
    private Object data;

    public BaseRequest(Object data) {
        this.data = data;
    }
}
