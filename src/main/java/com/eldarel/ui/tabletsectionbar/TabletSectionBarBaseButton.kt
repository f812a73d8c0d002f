/*
 * Holds a bar button's left or right alignment, LEFT by default, and calls onAlignmentSet on every
 * assignment, even of the same value, so TabletSectionBar can move the button to its side.
 */
package com.eldarel.ui.tabletsectionbar

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

open class TabletSectionBarBaseButton @JvmOverloads constructor(context: Context,
                                                                attrs: AttributeSet? = null,
                                                                defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The default comes from the initializer, which bypasses the setter, so on its own it never
     * triggers onAlignmentSet.
     */
    var alignment: TabletSectionBarButtonAlignment? = TabletSectionBarButtonAlignment.LEFT
    set(value){
        field = value
        onAlignmentSet?.invoke()
    }

    var onAlignmentSet: (() -> Unit)? = null
}
