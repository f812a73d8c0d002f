/*
 * Holds the mutable settings for one rounded button in a row, from shape, colours, text and icon
 * to border, layout params and a click callback that receives the clicked view.
 */
package com.eldarel.ui.appheadercarouseldetail.adapters

import android.graphics.drawable.Drawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.eldarel.ui.RoundedButton

data class RoundedButtonRowData @JvmOverloads constructor(var tag: String = "",
                                var buttonShape: RoundedButton.ButtonShape? = null,
                                var buttonColor: Int? = null,
                                var buttonText: String? = null,
                                var buttonTextColor: Int? = null,
                                var buttonTextSize: Float? = null,
                                var buttonIcon: Drawable? = null,
                                var buttonIconColor: Int? = null,
                                var borderData: BorderData? = null,
                                var layoutParams: ConstraintLayout.LayoutParams? = null,
                                var onClickListener: ((clickedButton: View?) -> Unit)? = null)
