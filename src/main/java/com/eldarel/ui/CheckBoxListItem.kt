/*
 * A list row that shows a title, an optional subtitle, a checkbox and an optional info icon, and
 * flips the checkbox when the whole row is tapped. Each property setter pushes its value straight
 * into the child views that initView binds during construction. Tapping the row updates checked
 * and then reports the new state through onItemCheckedChange.
 */
package com.eldarel.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.eldarel.ir.R

class CheckBoxListItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    var title: String? = null
        set(value) {
            field = value
            tvTitle.text = value
        }

    var subtitle: String? = null
        set(value) {
            field = value
            tvSubtitle.text = value
            // A null or empty subtitle hides the view entirely, so "" gives GONE rather than an
            // empty line.
            tvSubtitle.visibility = if (!value.orEmpty().isEmpty()) View.VISIBLE else View.GONE
        }

    var checked: Boolean = false
        set(value) {
            field = value
            checkItem.isChecked = value
        }

    var disabled: Boolean = false
        set(value) {
            field = value
            checkItem.isEnabled = !value
        }

    var onItemCheckedChange: ((Boolean)->Unit)? = null

    var onInfoIconClick: (()->Unit)? = null
        set(value) {
            field = value
            ivInfo.visibility = if (value == null) View.GONE else View.VISIBLE
            if(value == null) {
                ivInfo.setOnClickListener(null)
            } else {
                // The click reads the property at click time, so a later non-null reassignment is
                // picked up without rebinding.
                ivInfo.setOnClickListener {
                    onInfoIconClick?.invoke()
                }
            }
        }

    var checkBoxLeftAlignment = false
        set(value) {
            // The guard keeps repeated sets from reordering; index 0 puts the checkbox first in
            // the LinearLayout, index 1 puts it after the first remaining child.
            if (value != field) {
                field = value
                layout.apply {
                    removeView(checkItem)
                    addView(checkItem, if (value) 0 else 1)
                }
            }
        }

    private lateinit var layout: LinearLayout
    private lateinit var tvTitle: TextView
    private lateinit var tvSubtitle: TextView
    private lateinit var checkItem: CheckBox
    private lateinit var ivInfo: ImageView

    init {
        initView()
    }

    fun initView() {
        inflate(context, R.layout.check_box_list_item, this)

        layout = findViewById(R.id.layout)
        tvTitle = findViewById(R.id.tvTitle)
        tvSubtitle = findViewById(R.id.tvSubtitle)
        checkItem = findViewById(R.id.cbItem)
        ivInfo = findViewById(R.id.ivInfo)

        // The checkbox ignores its own taps so that only the row listener toggles it, which keeps
        // checked and the box in step.
        checkItem.isClickable = false
        setOnClickListener {
            if (!disabled) {
                checked = !checked
                // This reports the box's state after the toggle, e.g. true when the row went from
                // unchecked to checked.
                onItemCheckedChange?.invoke(checkItem.isChecked)
            }
        }
    }

}
