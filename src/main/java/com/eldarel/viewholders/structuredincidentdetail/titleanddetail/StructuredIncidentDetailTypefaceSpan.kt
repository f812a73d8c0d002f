/*
 * Forces one fixed Typeface onto the paint both when text is drawn and when it is measured, so
 * measured widths match the font that is rendered.
 */
package com.eldarel.viewholders.structuredincidentdetail.titleanddetail

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class StructuredIncidentDetailTypefaceSpan(private val newType: Typeface) : TypefaceSpan("") {

    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, newType)
    }

    private fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
        paint.typeface = tf
    }
}
