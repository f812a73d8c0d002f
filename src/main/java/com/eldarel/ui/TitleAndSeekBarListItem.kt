/*
 * Wraps a title, a value label and a SeekBar in one layout, and maps the SeekBar's zero-based
 * progress onto the integer range set by seekBarMinValue, seekBarMaxValue and step. The range
 * setters resize the bar through setMaxValue. seekBarCurrentValue and the change listener convert
 * between value and progress with value = progress * step + min. Every setter touches the inflated
 * views, which initView fills during construction.
 */
package com.eldarel.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.eldarel.ir.R

class TitleAndSeekBarListItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var seekBar: SeekBar

    private lateinit var tvSeekBarValue: TextView
    private lateinit var tvTitle: TextView

    var title: String? = null
        set(value) {
            field = value
            tvTitle.text = value
        }

    var seekBarCurrentValue: Int = 0
        get() {
            // Reads the bar, not the backing field, so a value off the step grid snaps down: with
            // min 10 and step 5, setting 27 stores progress 3 and reads back 25. A step of 0 makes
            // the division throw ArithmeticException.
            return seekBar.progress * step + seekBarMinValue
        }
        set(value) {
            field = value
            tvSeekBarValue.text = field.toString()
            seekBar.progress = (value - seekBarMinValue) / step
        }

    var seekBarMinValue: Int = 0
        set(value) {
            field = value
            setMaxValue()
        }

    var seekBarMaxValue: Int = 100
        set(value) {
            field = value
            setMaxValue()
        }

    var step: Int = 1
        set(value) {
            field = value
            setMaxValue()
        }

    var onSeekBarValueChanged: ((value: Int) -> Unit)? = null
        set(value) {
            field = value
            if (value != null) {
                seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(
                        seekBar: SeekBar?,
                        value: Int,
                        fromUser: Boolean
                    ) {
                        // Also runs when seekBarCurrentValue moves the bar from code, because
                        // fromUser is ignored. It calls whatever callback the property holds at
                        // that moment.
                        val newValue = (value * step) + seekBarMinValue
                        tvSeekBarValue.text = newValue.toString()
                        onSeekBarValueChanged?.invoke(newValue)
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        // Ничего не делаем
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        // Ничего не делаем
                    }

                })
            } else {
                seekBar.setOnSeekBarChangeListener(null)
            }
        }

    init {
        initView()
    }

    fun initView() {
        inflate(context, R.layout.title_and_seek_bar_list_item, this)
        tvTitle = findViewById(R.id.tvTitle)
        tvSeekBarValue = findViewById(R.id.tvSeekBarValue)
        seekBar = findViewById(R.id.seekBar)
    }

    private fun setMaxValue() {
        // Integer division drops a partial last step: min 0, max 100 and step 30 give max 3, so
        // the highest reachable value is 90.
        seekBar.max = (seekBarMaxValue - seekBarMinValue) / step
    }
}
