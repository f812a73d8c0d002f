/*
 * Runs a five-page app onboarding flow whose pages are drawn from data the onboarding view model
 * loads in initProperties. The shared base view model holds the current page, device form and
 * orientation, and every composable reads those flags to pick sizes. Each page is split into an
 * image band and a body band. The last page swaps the title text for a logo and two buttons: one
 * closes the activity and one opens a web page. Page data must be loaded before any page or button
 * text is requested, because both read the page list with a non-null assertion.
 */
package com.eldarel.activities

import android.content.Intent
import android.net.Uri
import androidx.activity.viewModels
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.eldarel.ir.R
import com.eldarel.ui.onboardingcomponents.OnboardingComponents
import com.eldarel.viewmodel.AppOnboardingPageData
import com.eldarel.viewmodel.AppOnboardingViewModel

class AppOnboardingActivity : BaseOnboardingActivity() {
    /**
     * Scoped to this activity through viewModels(), so it survives configuration changes and holds
     * the per-page texts and image resources.
     */
    private val appOnboardingViewModel: AppOnboardingViewModel by viewModels()

    override fun initProperties() {
        super.initProperties()
        // The page count of 5 must match the page indices hard-coded in onButtonClick (0 to 4) and
        // the size of the list that initData loads.
        viewModel.initProperties(5)
        appOnboardingViewModel.initData(this)
    }

    @Composable
    override fun ViewForPage(page: Int) {
        // Throws if initData has not filled the page list; initProperties runs it, so that must
        // happen before composition.
        val pages = appOnboardingViewModel.pages!!
        val pageData = pages[page]
        // The image fills and crops the width only on a tablet that has its own tablet image. A
        // tablet without one falls back to the phone image and keeps FillHeight scaling.
        val isImageFillWidth =
            viewModel.isTablet && pageData.tabletImageResource != null
        val imageResource =
            if (viewModel.isTablet) pageData.tabletImageResource ?: pageData.phoneImageResource
            else pageData.phoneImageResource
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // The 0.55 and 0.45 weights split the column's height, so the image takes just over
            // half the page and the body takes the rest.
            ImageComponent(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.55f),
                imageRes = imageResource,
                withShadow = pageData.withBottomShadow,
                fillSize = isImageFillWidth
            )
            BodyComponent(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.45f),
                data = pageData,
                isLast = page == appOnboardingViewModel.pages!!.size - 1
            )
        }
    }

    /**
     * Returns texts for buttons according to current page.
     *
     * @param page Current displaying page.
     * @return A Pair of texts for the left and right buttons.
     */
    override fun textsForButtonsInPage(page: Int): Pair<String?, String?> {
        val pages = appOnboardingViewModel.pages!!
        val pageData = pages[page]
        // Either text may be null; the pair is passed back exactly as stored in the page data.
        return Pair(pageData.leftButtonText, pageData.rightButtonText)
    }

    /**
     * Handles left or right button clicks.
     *
     * According to current page:
     *  On pages 0 to 2 the left button jumps to the last page, any other button goes to the next page.
     *  On page 3 the right button goes to the next page.
     *  On page 4 the left button goes back to the previous page.
     */
    override fun onButtonClick(buttonPosition: OnBoardingButtonPosition, page: Int): Int? {
        // Page 3 ignores a left press and page 4 ignores a right press, so those buttons leave the
        // page unchanged. Example: on page 1, RIGHT moves to 2 and LEFT jumps to 4.
        when (page) {
            in 0..2 -> {
                viewModel.updateCurrentPage(if (buttonPosition != OnBoardingButtonPosition.LEFT) page + 1 else 4)
            }

            3 -> {
                viewModel.apply {
                    if (buttonPosition == OnBoardingButtonPosition.RIGHT)
                        updateCurrentPage(page + 1)
                }
            }

            4 -> {
                viewModel.apply {
                    if (buttonPosition == OnBoardingButtonPosition.LEFT)
                        updateCurrentPage(page - 1)
                }
            }
        }
        // Read back after any update, so it reflects the new page, or the unchanged one when no
        // branch moved it.
        return viewModel.currentPage
    }

    @Composable
    private fun ImageComponent(
        modifier: Modifier,
        imageRes: Int,
        withShadow: Boolean,
        fillSize: Boolean
    ) {
        Box(
            modifier = modifier,
            Alignment.TopStart
        ) {
            Image(
                painter = painterResource(id = imageRes),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                contentScale = if (fillSize)
                    ContentScale.Crop
                else
                    ContentScale.FillHeight
            )
            // The gradient covers the bottom 20% of the image and fades from transparent to the
            // screen background colour, blending the image into the body below.
            if (withShadow)
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.2f)
                        .align(Alignment.BottomCenter)
                        .background(Brush.verticalGradient(listOf(Color.Transparent,
                            colorResource(R.color.screen_background_color)
                        ))))
        }
    }

    @Composable
    private fun BodyComponent(
        modifier: Modifier,
        data: AppOnboardingPageData,
        isLast: Boolean
    ) {
        Column(
            modifier = modifier.padding(top = 30.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Non-last pages need title, highlighted text and body to be non-null, or the
            // assertions throw during composition.
            if (isLast)
                BodyForLastPage()
            else
                OnboardingComponents.OnboardingTitleAndDescription(
                    data.title!!,
                    data.highLightedText!!,
                    data.body!!,
                    viewModel.isTablet
                )
        }
    }

    @Composable
    private fun BodyForLastPage() {
        Image(
            painter = painterResource(R.drawable.onboarding_iar_logo),
            contentDescription = null,
            modifier = Modifier.width(if (viewModel.isTablet) 300.dp else 250.dp)
        )
        // Only a tablet in landscape places the buttons side by side. Each gets half of 90% of the
        // width, minus the 30 dp gap.
        if (viewModel.isTablet && viewModel.isLandscape)
            Row(
                modifier = Modifier
                    .fillMaxWidth(0.9f)
                    .padding(top = 30.dp)
            ) {
                LoginButton(
                    Modifier.weight(1f)
                )
                Spacer(Modifier.width(30.dp))
                FreeTrialButton(
                    Modifier.weight(1f)
                )
            }
        else
            Column(
                modifier = Modifier
                    .fillMaxWidth(if (viewModel.isTablet) 0.65f else 0.8f)
                    .padding(top = 30.dp)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LoginButton(Modifier.fillMaxWidth())
                Spacer(modifier = Modifier.height(30.dp))
                FreeTrialButton(Modifier.fillMaxWidth())
            }
    }

    @Composable
    private fun LoginButton(
        modifier: Modifier
    ) {
        val text = stringResource(id = R.string.onboarding_login_button_text)
        val textColor = colorResource(id = R.color.onboarding_login_button_text_color)
        val backgroundColor = colorResource(id = R.color.onboarding_login_button_back_ground_color)
        OnboardingButton(
            modifier = modifier,
            text = text,
            textColor = textColor,
            borderColor = colorResource(id = R.color.onboarding_button_border_color),
            borderSize = if (viewModel.isTablet) 4.dp else 3.dp,
            backgroundColor = backgroundColor,
            onClickAction = { finish() }
        )
    }

    @Composable
    private fun FreeTrialButton(
        modifier: Modifier
    ) {
        val text = stringResource(id = R.string.onboarding_free_trail_button_text)
        val textColor = colorResource(id = R.color.onboarding_free_trail_button_text_color)
        val backgroundColor =
            colorResource(id = R.color.onboarding_free_trial_button_back_ground_color)
        // No border colour is passed, so this button is drawn without a border.
        OnboardingButton(
            modifier = modifier,
            text = text,
            textColor = textColor,
            backgroundColor = backgroundColor,
            onClickAction = {
                ContextCompat.startActivity(
                    this,
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/free-trial/")),
                    null
                )
            }
        )
    }

    @Composable
    private fun OnboardingButton(
        modifier: Modifier,
        text: String,
        textColor: Color,
        borderColor: Color? = null,
        borderSize: Dp = 2.dp,
        backgroundColor: Color,
        onClickAction: () -> Unit
    ) {
        // The border size takes effect only when a border colour is given, so the 2 dp default
        // applies just to callers that pass a colour without a size.
        Button(
            onClick = onClickAction,
            modifier = modifier.height(if (viewModel.isTablet) 80.dp else 60.dp),
            shape = RectangleShape,
            border = if (borderColor != null) BorderStroke(borderSize, borderColor) else null,
            colors = ButtonDefaults.buttonColors(backgroundColor)
        ) {
            // Text is limited to two lines so long localized labels stay inside the fixed 60 dp or
            // 80 dp button height.
            Text(
                text = text,
                color = textColor,
                fontSize = if (viewModel.isTablet) 25.sp else 17.sp,
                fontFamily = FontFamily(Font(R.font.soleil_bold)),
                maxLines = 2
            )
        }
    }
}
