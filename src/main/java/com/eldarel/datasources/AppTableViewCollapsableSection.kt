/*
 * Groups body rows under a titled header and carries the header's behaviour type. The first
 * constructor sets the collapsed state and leaves onClick null. The second starts expanded and
 * stores a click listener, which only this class can change afterward. Type converts stored
 * integers back through fromRawValue, which returns null for unknown values.
 */
package com.eldarel.datasources

import android.view.View

class AppTableViewCollapsableSection {
    val sectionTitle: String
    val rows: ArrayList<AppTableViewCollapsableRow>
    var isCollapsed: Boolean
    val type: Type
    var onClick: View.OnClickListener? = null
        private set

    constructor(sectionTitle: String, rows: ArrayList<AppTableViewCollapsableRow>, type: Type, isCollapsed: Boolean) {
        this.sectionTitle = sectionTitle
        this.rows = rows
        this.isCollapsed = isCollapsed
        this.type = type
    }

    constructor(sectionTitle: String, rows: ArrayList<AppTableViewCollapsableRow>, type: Type, onClick: View.OnClickListener?)  {
        this.sectionTitle = sectionTitle
        this.rows = rows
        this.isCollapsed = false
        this.type = type
        this.onClick = onClick
    }

    fun size(): Int {
        return this.rows.size
    }

    enum class Type constructor(var value: Int) {
        COLLAPSABLE(1), ACTIONABLE(2), NONE(3);

        companion object {
            fun fromRawValue(rawValue: Int): Type? {
                if (rawValue == COLLAPSABLE.value) return COLLAPSABLE
                if (rawValue == NONE.value) return NONE
                return if (rawValue == ACTIONABLE.value) ACTIONABLE else null
            }
        }
    }
}
