/*
 * Holds the images, shadow flag, texts and button labels for one onboarding page; a null field
 * means that page has none.
 */
package com.eldarel.viewmodel

import androidx.annotation.DrawableRes

data class AppOnboardingPageData(
    @DrawableRes val phoneImageResource: Int,
    @DrawableRes val tabletImageResource: Int?,
    val withBottomShadow: Boolean,
    val title: String?,
    val highLightedText: String?,
    val body: String?,
    val leftButtonText: String?,
    val rightButtonText: String?
)
