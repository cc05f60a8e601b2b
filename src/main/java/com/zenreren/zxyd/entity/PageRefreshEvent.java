/*
 * Immutable event whose only field, the page name, is fixed at construction.
 */
package com.zenreren.zxyd.entity;

// Asks the page named by a web page to refresh.
public class PageRefreshEvent {
    private String pageName;

    public PageRefreshEvent(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }
}
