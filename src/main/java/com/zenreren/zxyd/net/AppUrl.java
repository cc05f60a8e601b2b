/*
 * Read once when the class loads, so changing the property later has no effect on this value.
 */
package com.zenreren.zxyd.net;

/**
 * The one backend endpoint. Read from the system property zxyd.api.url so a run or a test can point
 * the app at another server; not a compile-time constant on purpose.
 */
public class AppUrl {
    public static final String APP_URL = System.getProperty("zxyd.api.url", "http://app.site.example/zxyd/api/");
}
