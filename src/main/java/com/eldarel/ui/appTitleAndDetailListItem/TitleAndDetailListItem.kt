/*
 * Custom row view that inflates a title, a detail text, an info icon and an indicator into itself,
 * then drives them through properties whose setters update those child views immediately. The init
 * block binds the children before any setter can run. Property initializers only assign backing
 * fields and skip the setters, so the layout's own defaults show until a caller sets something.
 */
package com.eldarel.ui.appTitleAndDetailListItem

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.eldarel.ir.R

class TitleAndDetailListItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        initView()
    }

    private lateinit var textViewTitle: TextView
    lateinit var textViewDetail: TextView
    private lateinit var ivInfo: ImageView
    private lateinit var indicator: View

    var title: String = ""
        set(value) {
            field = value
            textViewTitle.text = value
        }
    var showArrowIndicator: Boolean = true
        set(value) {
            field = value
            if (!value) {
                indicator.visibility = View.GONE
            } else {
                indicator.visibility = View.VISIBLE
            }
        }
    /**
     * Shares textViewDetail with spannableDetail, so whichever was set last decides the text and
     * the visibility; a null or empty value hides the view.
     */
    var detail: String? = null
        set(value) {
            field = value

            textViewDetail.visibility = if (value.isNullOrEmpty()){
                View.GONE
            }else{
                View.VISIBLE
            }

            textViewDetail.text = value
        }
    var spannableDetail: SpannableString? = null
        set(value) {
            field = value

            textViewDetail.visibility = if (value.isNullOrEmpty()){
                View.GONE
            }else{
                View.VISIBLE
            }

            textViewDetail.text = value
        }
    /**
     * -1 means leave the detail view's input type unchanged; any other value is passed straight to
     * the TextView.
     */
    var inputType: Int = -1
        set(value) {
            field = value
            if (value != -1) {
                textViewDetail.inputType = value
            }
        }

    /**
     * The info icon shows only while a callback is set. The listener bound once in initView reads
     * this field on every click, so replacing the callback needs no rebinding.
     */
    var onInfoClick: (() -> Unit)? = null
        set(value) {
            field = value

            ivInfo.visibility =  if (value == null) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

    fun initView() {
        inflate(context, R.layout.title_and_detail_list_item, this)
        textViewTitle = findViewById(R.id.tvTitle)
        ivInfo = findViewById(R.id.ivInfo)
        textViewDetail = findViewById(R.id.tvDetail)
        indicator = findViewById(R.id.indicator)

        ivInfo.setOnClickListener {
            onInfoClick?.invoke()
        }
    }
}
