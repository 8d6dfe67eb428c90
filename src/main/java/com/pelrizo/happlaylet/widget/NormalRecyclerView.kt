/*
 * Wraps a RecyclerView in a SwipeRefreshLayout inside this frame; the adapter is given the items
 * list, and addData edits it and tells the adapter to redraw. Pull-to-refresh stays off until
 * setLoadData gives a loader, finishLoad stops its spinner, and a downward scroll that hits the
 * bottom calls the loader from setLoadMore.
 */
package com.pelrizo.happlaylet.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drakeet.multitype.MultiTypeAdapter

/** A pull-to-refresh list with a MultiType adapter; reaching its end asks for more. */
class NormalRecyclerView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val adapter = MultiTypeAdapter()
    val recyclerView = RecyclerView(context)
    private val refreshLayout = SwipeRefreshLayout(context)
    private val items = mutableListOf<Any>()
    private var loadMore: (() -> Unit)? = null

    init {
        // Gives the adapter this list; addData changes it and then notifies the adapter.
        adapter.items = items
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                // Fires on each such scroll event while the list is at its end, so it may run
                // several times before new rows arrive.
                if (dy > 0 && !view.canScrollVertically(1)) loadMore?.invoke()
            }
        })
        refreshLayout.isEnabled = false
        // A value of -1 is MATCH_PARENT for both width and height.
        refreshLayout.addView(recyclerView, LayoutParams(-1, -1))
        addView(refreshLayout, LayoutParams(-1, -1))
    }

    /** Separates the rows with dividers. */
    fun setupList() {
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    fun setLoadData(load: () -> Unit) {
        refreshLayout.isEnabled = true
        refreshLayout.setOnRefreshListener { load() }
    }

    fun setLoadMore(load: () -> Unit) {
        loadMore = load
    }

    /** Shows list after the rows already there, or instead of them when refresh. */
    fun addData(list: List<Any>, refresh: Boolean) {
        if (refresh) items.clear()
        items.addAll(list)
        adapter.notifyDataSetChanged()
    }

    fun setData(list: List<Any>, refresh: Boolean) = addData(list, refresh)

    fun finishLoad() {
        refreshLayout.isRefreshing = false
    }
}
