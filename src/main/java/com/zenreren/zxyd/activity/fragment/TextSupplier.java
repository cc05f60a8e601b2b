package com.zenreren.zxyd.activity.fragment;

import a.c.a.a_2;
import a.c.b.k;

import com.zenreren.zxyd.utils.ApkCommentReader;

/**
 * Supplies the user name saved by ApkCommentReader through one shared instance.
 */
final class TextSupplier extends k<String> implements a_2<String> {
    public static final TextSupplier INSTANCE = new TextSupplier();

    TextSupplier() {
        super(0);
    }

    @Override
    public final String invoke() {
        return ApkCommentReader.instance.getSavedUserName();
    }
}
