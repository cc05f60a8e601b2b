/*
 * Subclasses the support-library FileProvider without adding anything.
 */
package com.zenreren.zxyd.utils;

import android.support.v4.content.FileProvider;

public class ZXYDFileProvider extends FileProvider {
}
