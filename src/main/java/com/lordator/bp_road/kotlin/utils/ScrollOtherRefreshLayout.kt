/*
 * Wraps SwipeRefreshLayout: the pull gesture runs the refresh callback, and a scroll listener on
 * the bound list runs the load-more callback. The loadingMore flag blocks repeat loads until
 * finishLoadMore, and no load starts while refreshing; both callbacks come only from
 * setLoadRefreshMoreDataListener.
 */
package com.lordator.bp_road.kotlin.utils

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet

/**
 * The refresh layout of the list screens: pulling down refreshes, and scrolling the bound list to
 * its end loads more, each until the screen calls finishRefresh or finishLoadMore.
 */
class ScrollOtherRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {
    private var onRefresh: ((ScrollOtherRefreshLayout) -> Unit)? = null
    private var onLoadMore: ((ScrollOtherRefreshLayout) -> Unit)? = null
    private var enableLoadMore = true
    private var loadingMore = false

    fun bindRecycler(recyclerView: RecyclerView?) {
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                // Only a downward scroll that reaches the end counts; a list that fits the screen
                // never scrolls, so dy stays 0 and no load starts.
                if (dy > 0 && enableLoadMore && !loadingMore && !isRefreshing && !view.canScrollVertically(1)) {
                    loadingMore = true
                    onLoadMore?.invoke(this@ScrollOtherRefreshLayout)
                }
            }
        })
    }

    fun setLoadRefreshMoreDataListener(onRefresh: (ScrollOtherRefreshLayout) -> Unit, onLoadMore: (ScrollOtherRefreshLayout) -> Unit) {
        this.onRefresh = onRefresh
        this.onLoadMore = onLoadMore
        setOnRefreshListener { onRefresh(this) }
    }

    fun setEnableRefresh(enable: Boolean) {
        // Turns off the pull gesture only; load more still follows enableLoadMore.
        isEnabled = enable
    }

    fun setEnableLoadMore(enable: Boolean) {
        enableLoadMore = enable
    }

    fun autoRefresh() {
        isRefreshing = true
        onRefresh?.invoke(this)
    }

    fun finishRefresh() {
        isRefreshing = false
    }

    fun finishLoadMore() {
        loadingMore = false
    }
}
