/*
 * Holds one onboarding page's title, highlighted title part, description, drawable resource id and
 * two nullable button labels.
 */
package com.eldarel.viewmodel

import androidx.annotation.DrawableRes

data class IncidentMappingOnboardingPageData(
        val title: String,
        val highLightedTitleText: String,
        val description: String,
        @DrawableRes val animationResourceId: Int,
        val leftButtonText: String?,
        val rightButtonText: String?
)
