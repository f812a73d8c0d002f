/*
 * Turns a RadioGroup of three buttons, inflated once at construction, into a two- or three-option
 * selector. Call init before selectOption, because selectOption reads the values that init stores.
 * init sets the button labels, hides the center button when there are two values, and installs or
 * removes the change listener. With two values, index 1 maps to the right button, and the listener
 * reports that same mapping back.
 */
package com.eldarel.ui.appsegmentedcontrol

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.eldarel.ir.R

class SegmentedControl @JvmOverloads constructor(context : Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0) : ConstraintLayout(context, attrs, defStyleAttr)
{
	private lateinit var segmentedControl:RadioGroup
	private lateinit var btnSegmentedLeft:RadioButton
	private lateinit var btnSegmentedCenter:RadioButton
	private lateinit var btnSegmentedRight:RadioButton

	private lateinit var values:List<String>

	init
	{
		initView()
	}

	private fun initView()
	{
		inflate(context, R.layout.segmented_control, this)

		segmentedControl = findViewById(R.id.segmentedControl)
		btnSegmentedLeft = findViewById(R.id.btnSegmentedLeft)
		btnSegmentedCenter = findViewById(R.id.btnSegmentedCenter)
		btnSegmentedRight = findViewById(R.id.btnSegmentedRight)
	}

	fun init(values:List<String>, selectedIndex : Int? = null, onSelectionChange : ((index:Int) -> Unit)? = null)
	{
		// A list of 1 or 4 labels throws before any view is touched.
		if (values.size < 2 || values.size > 3)
		{
			throw Exception("Invalid amount of values, it must be an array with 2 or 3 values")
		}

		this.values = values

		btnSegmentedCenter.visibility = if (values.size == 3) VISIBLE else GONE

		btnSegmentedLeft.text = values[0]

		if (values.size == 3)
		{
			btnSegmentedCenter.text = values[1]
			btnSegmentedRight.text = values[2]
		}
		else
		{
			btnSegmentedRight.text = values[1]
		}

		if (onSelectionChange != null)
		{
			segmentedControl.setOnCheckedChangeListener { _, optionSelectedId ->

				// A cleared selection reports no id and is not passed on
				if (optionSelectedId == NO_ID) return@setOnCheckedChangeListener

				// With only two values the right button reports index 1
				onSelectionChange(
					if (optionSelectedId == R.id.btnSegmentedLeft)
						0
					else if (optionSelectedId == R.id.btnSegmentedRight && values.size == 3)
						2
					else
						1
				)
			}
		}
		else
		{
			// Without this, a callback from an earlier init call would keep firing for the new
			// labels.
			segmentedControl.setOnCheckedChangeListener(null)
		}

		if (selectedIndex != null)
		{
			selectOption(selectedIndex)
		}
		else
		{
			// Clearing reports NO_ID, which the listener ignores, so no callback follows.
			segmentedControl.clearCheck()
		}
	}

	fun selectOption(index:Int)
	{
		// With 2 values, index 1 maps to the right button, and index 2 or any other number also
		// falls through to right.
		val optionViewId = if (index == 0) R.id.btnSegmentedLeft else if (index == 1) (if (values.size == 3) R.id.btnSegmentedCenter else R.id.btnSegmentedRight) else R.id.btnSegmentedRight

		segmentedControl.check(optionViewId)
	}
}
