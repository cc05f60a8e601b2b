/*
 * Holds the app's external files folder path with a trailing slash, computed once by the static
 * initializer from the application context kept in MyApplication.
 */
package com.zenreren.zxyd.utils;

import com.zenreren.zxyd.base.MyApplication;

import java.io.File;

/**
 * Folders of the app. rootDir is the app's own external files folder, ending with "/"; it is set
 * when the class is first used, which is after MyApplication.onCreate.
 */
public final class AppPaths {
    public static String rootDir = externalFilesDir();

    private AppPaths() {
    }

    private static String externalFilesDir() {
        File dir = MyApplication.mappContext.getExternalFilesDir(null);
        return dir.getAbsolutePath() + "/";
    }
}
