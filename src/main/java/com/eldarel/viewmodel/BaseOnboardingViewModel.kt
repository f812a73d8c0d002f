/*
 * Keeps onboarding pager state in Compose state, so composables that read numberOfPages or
 * currentPage recompose when they change. initProperties must run first, because updateCurrentPage
 * ignores every index until a page count is set.
 */
package com.eldarel.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

class BaseOnboardingViewModel : ViewModel() {
    var numberOfPages by mutableStateOf(0)
        private set
    var currentPage by mutableStateOf(0)
        private set
    var isTablet = false
    var isLandscape = false

    fun initProperties(numberOfPages: Int) {
        if (numberOfPages < 0) throw Exception("numberOfPages must be zero or greater")

        this.numberOfPages = numberOfPages
    }

    fun updateCurrentPage(currentPage: Int) {
        if (currentPage < 0 || currentPage >= numberOfPages) return
        this.currentPage = currentPage
    }
}
