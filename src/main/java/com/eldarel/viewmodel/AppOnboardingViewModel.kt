/*
 * Builds the fixed five-page onboarding content from app resources and keeps it in a ViewModel.
 * Callers must call initData with a Context before reading pages, because pages stays null until
 * then. Each call rebuilds the list, so it picks up the strings of the current configuration.
 */
package com.eldarel.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.eldarel.ir.R

class AppOnboardingViewModel : ViewModel() {
    /**
     * Null until initData runs. Only this class can replace it, and it then holds five pages in
     * display order.
     */
    var pages: List<AppOnboardingPageData>? = null
        private set

    fun initData(context: Context) {
        // The Skip and Next labels are read once and shared by the first three pages. The fourth
        // page has no left button and shows the start label on the right.
        val skipButtonText = context.getString(R.string.onboarding_skip_action)
        val nextButtonText = context.getString(R.string.onboarding_next_action)
        // Pages one, four and five pass a landscape tablet image and true for the bottom shadow;
        // pages two and three pass null and false. The fifth page has no title, highlight or body,
        // only the back label on its left button.
        pages = listOf(
            AppOnboardingPageData(
                R.drawable.onboarding_first_screen_image_phone,
                R.drawable.onboarding_first_screen_image_landscape,
                true,
                context.getString(R.string.onboarding_first_screen_title),
                context.getString(R.string.onboarding_first_screen_highlight_title),
                context.getString(R.string.onboarding_first_body_text),
                skipButtonText,
                nextButtonText
            ),
            AppOnboardingPageData(
                R.drawable.onboarding_second_screen_image_phone,
                null,
                false,
                context.getString(R.string.onboarding_second_screen_title),
                context.getString(R.string.onboarding_second_screen_highlight_title),
                context.getString(R.string.onboarding_second_body_text),
                skipButtonText,
                nextButtonText
            ),
            AppOnboardingPageData(
                R.drawable.onboarding_third_screen_image_phone,
                null,
                false,
                context.getString(R.string.onboarding_third_screen_title),
                context.getString(R.string.onboarding_third_screen_highlight_title),
                context.getString(R.string.onboarding_third_body_text),
                skipButtonText,
                nextButtonText
            ),
            AppOnboardingPageData(
                R.drawable.onboarding_fourth_screen_image_phone,
                R.drawable.onboarding_fourth_screen_image_landscape,
                true,
                context.getString(R.string.onboarding_fourth_screen_title),
                context.getString(R.string.onboarding_fourth_screen_highlight_title),
                context.getString(R.string.onboarding_fourth_body_text),
                null,
                context.getString(R.string.onboarding_start_action)
            ),
            AppOnboardingPageData(
                R.drawable.onboarding_fifth_screen_image_phone,
                R.drawable.onboarding_fifth_screen_image_landscape,
                true,
                null,
                null,
                null,
                context.getString(R.string.onboarding_back_action),
                null
            )
        )
    }
}
