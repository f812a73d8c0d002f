/*
 * Drives an onboarding sequence of animated pages whose content comes from the screen's own view
 * model, plugged into the hooks of BaseOnboardingActivity. initProperties must run first, because
 * it fills the page list that every later hook reads with a non-null assertion. Each page stacks
 * an animation over its title and description, and button texts come from the same page item.
 * Navigation advances through the inherited viewModel until the left button or the last page ends
 * the activity.
 */
package com.eldarel.activities

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.eldarel.ui.onboardingcomponents.OnboardingComponents
import com.eldarel.viewmodel.IncidentMappingOnboardingViewModel

class IncidentMappingOnboardingActivity : BaseOnboardingActivity() {
    private val incidentMappingOnboardingViewModel:
            IncidentMappingOnboardingViewModel by viewModels()

    override fun initProperties() {
        super.initProperties()
        // The value 5 is passed to the inherited viewModel before the page data is loaded.
        viewModel.initProperties(5)
        incidentMappingOnboardingViewModel.initData(this)
    }

    @Composable
    override fun ViewForPage(page: Int) {
        // Throws if pages is still null, so initData must already have run; page must be a valid
        // index.
        val pages = incidentMappingOnboardingViewModel.pages!!
        val item = pages[page]

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 0.6 and 0.4 weights split the column's height between the animation and the
            // text.
            ImageAnimationComponent(
                modifier =
                Modifier
                    .weight(0.6f)
                    .fillMaxWidth(),
                animationRes = item.animationResourceId
            )
            Box(
                modifier = Modifier
                    .weight(0.4f)
                    .padding(top = 30.dp),
                contentAlignment = Alignment.TopStart,
                content = {
                    OnboardingComponents
                        .OnboardingTitleAndDescription(
                            title = item.title,
                            highlightedTitle = item.highLightedTitleText,
                            description = item.description
                        )
                },
            )
        }

    }

    @Composable
    private fun ImageAnimationComponent(modifier: Modifier, animationRes: Int) {
        // The factory runs only when the view is created, so the animation starts once per view
        // instance.
        AndroidView(
            factory = { context ->
                ImageView(context).apply {
                    setImageDrawable(
                        AppCompatResources
                            .getDrawable(context, animationRes)
                    )
                    (drawable as AnimationDrawable)
                        .start()
                }
            }, modifier = modifier
        )
    }

    override fun textsForButtonsInPage(page: Int): Pair<String?, String?> {
        val pages = incidentMappingOnboardingViewModel.pages!!
        val item = pages[page]
        // Either text may be null and is passed on unchanged.
        return Pair(first = item.leftButtonText, second = item.rightButtonText)
    }

    override fun onButtonClick(buttonPosition: OnBoardingButtonPosition, page: Int): Int? {
        // With 3 pages, page 2 ends the activity, while the right button on page 0 sets the page
        // to 1.
        return if (buttonPosition == OnBoardingButtonPosition.LEFT ||
            page == incidentMappingOnboardingViewModel.pages!!.size - 1
        ) {
            // Returns null after finishing, so no page change is reported.
            finish()
            null
        } else {
            viewModel.updateCurrentPage(page + 1)
            viewModel.currentPage
        }
    }

}
