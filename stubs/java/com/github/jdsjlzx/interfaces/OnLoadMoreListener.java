/* Stand-in for LRecyclerView's (com.github.jdsjlzx) load-more listener: the list was scrolled to its end. */
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
