/*
 * Lists the three header variants: compact, compact with counter, and large.
 */
package com.eldarel.ui.apptableview

enum class AppTableViewHeaderStyle {
    COMPACT, COMPACT_WITH_COUNTER, LARGE
}
