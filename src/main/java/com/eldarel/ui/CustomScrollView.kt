package com.eldarel.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * The scroll view of the residential plan building content.
 */
class CustomScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr)
