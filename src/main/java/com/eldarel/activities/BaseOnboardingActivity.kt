package com.eldarel.activities

import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.CallSuper
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.eldarel.beans.Tools
import com.eldarel.ir.R
import com.eldarel.ui.appPageIndicator.AppPageIndicatorCompose
import com.eldarel.viewmodel.BaseOnboardingViewModel
import kotlinx.coroutines.launch

/**
 * This is the base activity for all onboarding views
 * All of the Onboarding views consists of pageable interfaces with bottom controls
 */
abstract class BaseOnboardingActivity : BaseActivity() {

    // region:: Properties ==============
    /**
     * View model of the base activity
     */
    protected val viewModel: BaseOnboardingViewModel by viewModels()
    // endregion:: Properties ===========

    // region :: Life cycle Methods ==============
    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView so that isTablet and isLandscape are already set when the
        // first composition reads them for font and indicator sizes.
        initProperties()

        setContentView(
            ComposeView(this).apply {
                this.setContent {
                    ContentView()
                }
            }
        )
    }
    // endregion :: Life cycle Methods ===========

    // region ::: Compose Views ===========
    /**
     * Content view of the activity
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun ContentView() {
        // The pager always starts on the first page.
        val pagerState = rememberPagerState(initialPage = 0) { viewModel.numberOfPages }

        // Keyed on pagerState, so the collector starts once per pager state. snapshotFlow emits
        // the current page and then each change, whether from a swipe or from a button scroll.
        // This keeps viewModel.currentPage in step with what is shown.
        LaunchedEffect(pagerState) {
            snapshotFlow { pagerState.currentPage }
                .collect { page ->
                    if (viewModel.currentPage != page) {
                        // Written only when the page differs, so re-emitting the same page causes
                        // no update.
                        viewModel.updateCurrentPage(page)
                    }
                }
        }

        // The pager's weight of 1 gives it all the height left over after the 60dp bottom row.
        Column(
            modifier = Modifier.background(
                colorResource(R.color.screen_background_color)
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // View Pager
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f)
            ) { page ->
                ViewForPage(page = page)
            }

            // Bottom View
            BottomComponents(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp),
                pagerState = pagerState
            )
        }
    }

    /**
     * Bottom components of the view
     * It consists of:
     * Left button
     * App indicator
     * Right button
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun BottomComponents(modifier: Modifier, pagerState: PagerState) {
        val coroutineScope = rememberCoroutineScope()

        // Asks the subclass for the target page and scrolls there if it differs from the shown one
        fun onButtonPressed(position: OnBoardingButtonPosition) {
            // The subclass decides using viewModel.currentPage. The result is then compared with
            // the pager's own page. A null result, or the page already shown, does nothing.
            val newPage = onButtonClick(position, viewModel.currentPage)
            if (newPage != null && newPage != pagerState.currentPage) {
                // scrollToPage suspends, so it runs in the composition's scope. It jumps straight
                // to the page without animating.
                coroutineScope.launch {
                    pagerState.scrollToPage(newPage)
                }
            }
        }

        // Read from viewModel.currentPage, so the button labels follow the page synced by the
        // collector above.
        val textsForButtons = textsForButtonsInPage(viewModel.currentPage)

        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Action Text Left
            ActionText(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
                text = textsForButtons.first
            ) {
                onButtonPressed(OnBoardingButtonPosition.LEFT)
            }

            // App indicator
            AppPageIndicatorCompose(
                modifier = Modifier.weight(2f),
                numberOfElements = viewModel.numberOfPages,
                elementSize = if (viewModel.isTablet) 20.dp else 15.dp,
                selectedElementPosition = viewModel.currentPage,
                selectedElementColor = colorResource(R.color.onboarding_app_page_indicator_selected),
                unselectedElementColor = colorResource(R.color.onboarding_app_page_indicator_not_selected),
                // Padded on both sides of each dot: 8dp between two dots.
                spaceBetweenDots = 4.dp
            )

            // Action Text Right
            ActionText(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
                text = textsForButtons.second
            ) {
                onButtonPressed(OnBoardingButtonPosition.RIGHT)
            }
        }
    }

    /**
     * Action Text button view
     */
    @Composable
    private fun ActionText(modifier: Modifier, text: String?, onClick: () -> Unit) {
        // A null or empty label shows no button. The Spacer takes the same modifier and keeps its
        // weight of 1, so the indicator keeps its place between the two sides.
        if (!text.isNullOrEmpty()) {
            TextButton(
                onClick = { onClick() },
                modifier = modifier
            ) {
                Text(
                    text = text,
                    color = colorResource(R.color.onboarding_text_color),
                    fontSize = if (viewModel.isTablet) 22.sp else 18.sp,
                    fontFamily = FontFamily(Font(R.font.soleil_bold)),
                    textAlign = TextAlign.Center
                )
            }
        } else {
            Spacer(modifier = modifier)
        }
    }
    // endregion ::: Compose Views ===========

    // region::: Click listeners ===========
    /**
     * For every button click, return the page to go to according to the [OnBoardingButtonPosition],
     * or null to stay on the current page
     */
    @CallSuper
    protected open fun onButtonClick(
        buttonPosition: OnBoardingButtonPosition,
        page: Int
    ): Int? {
        // Default: stay on the current page for either button.
        return null
    }
    // endregion::: Click listeners ===========

    // region :: Text for pages ===========
    @CallSuper
    protected open fun textsForButtonsInPage(page: Int): Pair<String?, String?> {
        // Default: no labels, so both sides render as empty spacers.
        return Pair(null, null)
    }
    // endregion :: Text for pages ===========

    // region:: Initialization ===========
    /**
     * Init properties of the class as device specs and other parameters
     */
    @CallSuper
    protected open fun initProperties() {
        // Both flags are read once here from this activity.
        viewModel.isTablet = Tools.isTablet(this)
        viewModel.isLandscape = Tools.isLandscape(this)
    }
    // endregion:: Initialization ===========

    // region:: Abstract methods ===========
    /**
     * Used to draw the page
     */
    @Composable
    protected abstract fun ViewForPage(page: Int)
    // endregion:: Abstract methods ===========
}
