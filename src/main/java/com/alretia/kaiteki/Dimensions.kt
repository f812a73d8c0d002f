package com.alretia.kaiteki

import android.content.res.Resources
import kotlin.math.roundToInt

/**
 * Converts dp to whole pixels with the density of the device's screen.
 */
fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
