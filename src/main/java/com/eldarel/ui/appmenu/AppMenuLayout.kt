/*
 * A menu view that inflates its binding at construction and pushes each property into the bound
 * views when it is set: the title text, the bottom button's label and visibility, and a
 * MenuAdapter wrapping the data source on the list. Taps on the close and bottom buttons are
 * passed to delegate, and nothing happens while it is null.
 */
package com.eldarel.ui.appmenu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.eldarel.ir.databinding.AppMenuLayoutBinding

class AppMenuLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private lateinit var binding: AppMenuLayoutBinding

    var menuTitle: String? = null
        set(value) {
            field = value
            binding.menuTitle.setText(value)
        }
    var buttonText: String? = null
        set(value) {
            field = value
            binding.bottomButton.buttonTitle = value ?: ""
            // Null and empty text both hide the button, and the label is then set to the empty
            // string.
            binding.bottomButton.visibility = if (value.isNullOrEmpty()) GONE else VISIBLE
        }
    var dataSource: AppMenuDataSource? = null
        set(value) {
            field = value
            // Every assignment builds a fresh adapter, so the list reloads from row 0; null
            // removes the adapter and the list shows nothing.
            binding.tableView.adapter = value?.let { MenuAdapter(it) }
        }
    var delegate: AppMenuDelegate? = null

    init {
        // The setters above write to binding, so initView must run before any of them is called;
        // it runs here, during construction.
        initView()
    }

    private fun initView() {
        binding = AppMenuLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        binding.closeButton.setOnClickListener {
            delegate?.onClose()
        }
        binding.bottomButton.setOnClickListener {
            delegate?.onButtonClick()
        }
    }
}
