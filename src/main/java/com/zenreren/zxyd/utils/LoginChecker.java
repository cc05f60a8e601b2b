/*
 * Treats the user as logged in when the saved user name read through ApkCommentReader is
 * non-empty.
 */
package com.zenreren.zxyd.utils;

/**
 * A user is logged in once an open id has been saved.
 */
public final class LoginChecker {

    private LoginChecker() {
    }

    public static boolean isLoggedIn() {
        return !"".equals(ApkCommentReader.instance.getSavedUserName());
    }
}
