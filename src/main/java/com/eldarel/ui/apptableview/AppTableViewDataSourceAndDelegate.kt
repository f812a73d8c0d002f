package com.eldarel.ui.apptableview

import android.view.ViewGroup

/**
 * Provides mechanisms for the AppTableView to retrieve information about the number of sections and rows,
 * as well as the texts to display in the section headers.
 */
interface AppTableViewDataSourceAndDelegate {
    /**
     * A single section unless overridden.
     */
    fun numberOfSections(): Int = 1

    /**
     * Null means no empty-state message.
     */
    fun noContentMessage(): String? = null

    /**
     * This is the only count without a default, so every implementation must supply it.
     */
    fun numberOfRowsInSection(section: Int): Int

    /**
     * By default, this method returns `1`. If the table contains multiple types of rows, subclasses can override this method for
     * specific types of rows.
     */
    fun viewTypeFor(row: Int, section: Int): Int = 1

    /**
     * Subclasses must implement this method to provide the [RecyclerView.ViewHolder] for the given row.
     *
     * Must return a [AppTableViewBaseViewHolder] as it uses some specific features from it
     */
    fun createViewHolderForRow(parent: ViewGroup, type: Int): AppTableViewBaseViewHolder

    /** Optional method where subclasses can bind their data to the row's ViewHolder
     * Receives the [AppTableViewBaseViewHolder] so it doesn't need to be recast
     */
    fun bindData(holder: AppTableViewBaseViewHolder, row: Int, section: Int) {}

    /**
     * Returns the primary and secondary header texts for the given section, or null for no header texts
     */
    fun textsForHeaderInSection(section: Int): Pair<String?, String?>? = null

    /** Called when the table view starts refreshing.
     */
    fun didStartRefreshing(tableView: AppTableView) {}
}
