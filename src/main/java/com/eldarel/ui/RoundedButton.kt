/*
 * A compound button: it inflates a layout holding a layered background, a text view and an icon,
 * and exposes properties whose setters push each value straight into those child views. The
 * background is a LayerDrawable whose layers are looked up by id, so the fill colour goes to one
 * layer and the shadow and border colours go to five stacked layers. Every setter touches views
 * that only exist once initView has run in the constructor.
 */
package com.eldarel.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.eldarel.ir.R

class RoundedButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var backgroundLayout: View
    private lateinit var textView: TextView
    private lateinit var imageContainer: View
    private lateinit var imageView: ImageView

    enum class ButtonShape { Circle, Rounded }

    /**
     * Each change loads a fresh background drawable, which resets every layer to its resource
     * colours. The fill colour is reapplied here, but colours from setBorderColor are not, so call
     * setBorderColor after setting the shape.
     */
    var buttonShape: ButtonShape = ButtonShape.Circle
        set(value) {
            field = value
            val circle = value == ButtonShape.Circle
            backgroundLayout.layoutParams.width = if (circle) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
            backgroundLayout.layoutParams.height = if (circle) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
            // Mutating gives this view its own drawable state, so recolouring its layers does not
            // change other views using the same resource.
            backgroundLayout.background = ContextCompat.getDrawable(context, if (circle) R.drawable.circle_background_with_shadow else R.drawable.rounded_background_with_shadow)?.mutate()
            setBackgroundColor()
        }

    var buttonColor: Int = Color.WHITE
        set(value) {
            field = value
            setBackgroundColor()
        }

    var buttonIcon: Drawable? = null
        set(value) {
            field = value
            imageView.setImageDrawable(field)
            imageContainer.isVisible = field != null
        }

    /**
     * There is no backing field: the getter reads the text view. An empty string hides the text
     * view so it takes no space.
     */
    var buttonText: String
        get() = textView.text.toString()
        set(value) {
            textView.text = value
            textView.isVisible = value.isNotEmpty()
        }

    var buttonTextColor: Int = Color.BLACK
        set(value) {
            field = value
            textView.setTextColor(field)
        }

    /**
     * The value is applied in pixels, not sp, so the default 14f means 14 px.
     */
    var buttonTextSize: Float = 14f
        set(value) {
            field = value
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, field)
        }

    var buttonIconColor: Int = Color.BLACK
        set(value) {
            field = value
            imageView.setColorFilter(field)
        }

    init {
        initView()
    }

    /**
     * Inflating with this as the root attaches the layout's views to the button. The lookups below
     * must finish before any property setter runs, or the lateinit views throw.
     */
    private fun initView() {
        inflate(context, R.layout.rounded_button, this)
        backgroundLayout = findViewById(R.id.backgroundLayout)
        textView = findViewById(R.id.textView)
        imageView = findViewById(R.id.imageView)
        imageContainer = findViewById(R.id.imageContainer)
    }

    /**
     * The background must be a LayerDrawable that has a GradientDrawable layer with this id. Any
     * other background fails the cast and throws.
     */
    private fun setBackgroundColor() {
        (((backgroundLayout.background as LayerDrawable).findDrawableByLayerId(R.id.colorLayerDrawable)) as GradientDrawable).setColor(buttonColor)
    }

    /**
     * Shadow floors 1 to 4 all get dropShadowColor, and only floor 5 gets borderColor.
     */
    fun setBorderColor(borderColor: Int, dropShadowColor: Int) {
        (((backgroundLayout.background as LayerDrawable).findDrawableByLayerId(R.id.shadowStackFloor1)) as GradientDrawable).setColor(dropShadowColor)
        (((backgroundLayout.background as LayerDrawable).findDrawableByLayerId(R.id.shadowStackFloor2)) as GradientDrawable).setColor(dropShadowColor)
        (((backgroundLayout.background as LayerDrawable).findDrawableByLayerId(R.id.shadowStackFloor3)) as GradientDrawable).setColor(dropShadowColor)
        (((backgroundLayout.background as LayerDrawable).findDrawableByLayerId(R.id.shadowStackFloor4)) as GradientDrawable).setColor(dropShadowColor)
        (((backgroundLayout.background as LayerDrawable).findDrawableByLayerId(R.id.shadowStackFloor5)) as GradientDrawable).setColor(borderColor)
    }
}
