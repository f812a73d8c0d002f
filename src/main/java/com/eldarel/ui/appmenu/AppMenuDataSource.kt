/*
 * Supplies the menu's rows to MenuAdapter; by default the list is empty and every row has view
 * type 1.
 */
package com.eldarel.ui.appmenu

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

interface AppMenuDataSource {

    fun viewTypeFor(row: Int) = 1

    fun numberOfRows(): Int = 0

    fun createViewHolderForRow(parent: ViewGroup, type: Int): RecyclerView.ViewHolder

    fun bindData(holder: RecyclerView.ViewHolder, row: Int) {}
}
