/*
 * Adds a hook, empty by default, that runs when the table needs its next page.
 */
package com.eldarel.ui.paginatedapptableview

import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate

interface PaginatedAppTableViewDataSourceAndDelegate: AppTableViewDataSourceAndDelegate {

    fun didStartLoadingMoreData() {}

}
