/*
 * Tells whether an adapter position lies between the first and last visible items, or null when
 * the layout manager is not a LinearLayoutManager.
 */
package com.eldarel.extensions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.isItemVisible(position: Int): Boolean? =
    (layoutManager as? LinearLayoutManager)?.run {
        position in findFirstVisibleItemPosition()..findLastVisibleItemPosition()
    }
