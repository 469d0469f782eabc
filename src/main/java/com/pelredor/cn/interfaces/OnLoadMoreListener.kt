package com.pelredor.cn.interfaces

/**
 * Called by a list adapter when its last rows come into view.
 */
interface OnLoadMoreListener {
    fun onLoadMore(position: Int)
}
