/*
 * Watches a RecyclerView laid out by a LinearLayoutManager and, on each scroll event, reads four
 * edge positions (first and last, partly or fully visible). A matching overridable hook is called
 * only when one of those positions moves to a real index. Subclasses override only the hooks they
 * need, and the others do nothing. The last positions are kept per instance, so one instance
 * shared by two lists would mix their state.
 */
package com.eldarel.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class OnScrollAndItemVisibleChangeListener : RecyclerView.OnScrollListener() {

    /**
     * Starting at NO_POSITION (-1) means the first valid index seen, even 0, always fires its
     * hook.
     */
    private var mFirstVisibleItemPosition: Int = RecyclerView.NO_POSITION
    private var mFirstCompletelyVisibleItemPosition: Int = RecyclerView.NO_POSITION
    private var mLastVisibleItemPosition: Int = RecyclerView.NO_POSITION
    private var mLastCompletelyVisibleItemPosition: Int = RecyclerView.NO_POSITION

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // GridLayoutManager extends LinearLayoutManager, so grids pass this check; any other
        // layout manager gets no callbacks at all.
        if (recyclerView.layoutManager !is LinearLayoutManager){
            return
        }
        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
        val firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
        val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
        val lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition()
        // A -1 result, as with an empty list or no fully shown item, is skipped and the stored
        // value stays. So stored 3, then -1, then 3 again fires nothing.
        if (mFirstVisibleItemPosition != firstVisibleItemPosition && firstVisibleItemPosition>=0) {
            // The value is stored before the hook runs, so a hook that scrolls again compares
            // against the new index.
            mFirstVisibleItemPosition = firstVisibleItemPosition
            onFirstVisibleItemChange(recyclerView, firstVisibleItemPosition)
        }
        if (mFirstCompletelyVisibleItemPosition != firstCompletelyVisibleItemPosition && firstCompletelyVisibleItemPosition>=0) {
            mFirstCompletelyVisibleItemPosition = firstCompletelyVisibleItemPosition
            onFirstCompletelyVisibleItemChange(
                recyclerView,
                firstCompletelyVisibleItemPosition
            )
        }
        if (mLastVisibleItemPosition != lastVisibleItemPosition && lastVisibleItemPosition>=0) {
            mLastVisibleItemPosition = lastVisibleItemPosition
            onLastVisibleItemChange(recyclerView, lastVisibleItemPosition)
        }
        if (mLastCompletelyVisibleItemPosition != lastCompletelyVisibleItemPosition && lastCompletelyVisibleItemPosition>=0) {
            mLastCompletelyVisibleItemPosition = lastCompletelyVisibleItemPosition
            onLastCompletelyVisibleItemChange(recyclerView, lastCompletelyVisibleItemPosition)
        }

    }

    open  fun onFirstVisibleItemChange(recyclerView: RecyclerView, position: Int) {}
    open  fun onFirstCompletelyVisibleItemChange(recyclerView: RecyclerView, position: Int) {}
    open  fun onLastVisibleItemChange(recyclerView: RecyclerView, position: Int) {}
    open fun onLastCompletelyVisibleItemChange(recyclerView: RecyclerView, position: Int) {}

}
