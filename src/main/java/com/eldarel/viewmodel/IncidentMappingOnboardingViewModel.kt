/*
 * Builds a fixed list of five incident-mapping onboarding pages from string and drawable resources
 * and keeps it in a property that only this class can set. Callers must call initData with a
 * Context before reading pages, because pages is null until then. Each call rebuilds the whole
 * list and replaces the previous one.
 */
package com.eldarel.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.eldarel.ir.R

class IncidentMappingOnboardingViewModel : ViewModel() {

    /**
     * Stays null until initData runs; outside code can read the list but never assign it.
     */
    var pages: List<IncidentMappingOnboardingPageData>? = null
        private set

    /**
     * Resolves every text through the given Context at call time, so the strings follow that
     * Context's current locale and configuration. Calling it again replaces pages with freshly
     * resolved texts.
     */
    fun initData(context: Context) {
        // The skip and next labels are looked up once and reused by the first four pages.
        val skipText = context.getString(R.string.onboarding_skip_action)
        val nextText = context.getString(R.string.onboarding_next_action)
        // Pages keep list order, first to fifth, and each passes the left label before the right
        // one. The fifth page passes null for the left label and uses the start label in place of
        // next.
        pages = listOf(
                IncidentMappingOnboardingPageData(
                        context.getString(R.string.incident_mapping_onboarding_first_screen_title),
                        context.getString(R.string.incident_mapping_onboarding_first_screen_title_highlighted_text),
                        context.getString(R.string.incident_mapping_onboarding_first_screen_description),
                        R.drawable.incident_mapping_onboarding_page_1,
                        skipText,
                        nextText),
                IncidentMappingOnboardingPageData(
                        context.getString(R.string.incident_mapping_onboarding_second_screen_title),
                        context.getString(R.string.incident_mapping_onboarding_second_screen_title_highlighted_text),
                        context.getString(R.string.incident_mapping_onboarding_second_screen_description),
                        R.drawable.incident_mapping_onboarding_page_2,
                        skipText,
                        nextText),
                IncidentMappingOnboardingPageData(
                        context.getString(R.string.incident_mapping_onboarding_third_screen_title),
                        context.getString(R.string.incident_mapping_onboarding_third_screen_title_highlighted_text),
                        context.getString(R.string.incident_mapping_onboarding_third_screen_description),
                        R.drawable.incident_mapping_onboarding_page_3,
                        skipText,
                        nextText),
                IncidentMappingOnboardingPageData(
                        context.getString(R.string.incident_mapping_onboarding_fourth_screen_title),
                        context.getString(R.string.incident_mapping_onboarding_fourth_screen_title_highlighted_text),
                        context.getString(R.string.incident_mapping_onboarding_fourth_screen_description),
                        R.drawable.incident_mapping_onboarding_page_4,
                        skipText,
                        nextText),
                IncidentMappingOnboardingPageData(
                        context.getString(R.string.incident_mapping_onboarding_fifth_screen_title),
                        context.getString(R.string.incident_mapping_onboarding_fifth_screen_title_highlighted_text),
                        context.getString(R.string.incident_mapping_onboarding_fifth_screen_description),
                        R.drawable.incident_mapping_onboarding_page_5,
                        null,  //we hide skip button on last page
                        context.getString(R.string.onboarding_start_action))
        )
    }
}
