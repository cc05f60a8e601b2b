/*
 * Zero-argument Kotlin function that reads the saved user name from ApkCommentReader on each
 * invoke. INSTANCE is one shared stateless copy.
 */
package com.zenreren.zxyd.activity.fragment;

import com.zenreren.zxyd.utils.ApkCommentReader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TextSupplier extends Lambda<String> implements Function0<String> {
    public static final TextSupplier INSTANCE = new TextSupplier();

    TextSupplier() {
        super(0);
    }

    @Override
    public final String invoke() {
        return ApkCommentReader.instance.getSavedUserName();
    }
}
