/*
 * Argument-free callback; the implementer tracks which page comes next.
 */
package com.zenreren.zxyd.listener;

// The list has been scrolled to its end and wants the next page.
public interface LoadMoreListener {
    void onLoadMore();
}
