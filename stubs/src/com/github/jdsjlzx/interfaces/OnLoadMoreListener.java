/*
 * Stand-in for LRecyclerView (com.github.jdsjlzx), which no registry serves: the listener
 * LRecyclerView calls when the list is scrolled to its end.
 */
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
