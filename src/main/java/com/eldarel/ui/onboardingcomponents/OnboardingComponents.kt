/*
 * Renders an onboarding header made of a bold two-color title above a scrollable description. The
 * single composable builds an annotated string in which the plain title and the highlighted part
 * get separate color resources. It stacks that string over the description in a column limited to
 * 85% of the available width. The isTablet flag switches both font sizes.
 */
package com.eldarel.ui.onboardingcomponents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.eldarel.ir.R

object OnboardingComponents {
    @Composable
    fun OnboardingTitleAndDescription(
        title: String,
        highlightedTitle: String,
        description: String,
        isTablet: Boolean = false
    ) {
        // Sizes depend only on isTablet: a tablet gets a 34sp title and 23sp description,
        // otherwise 24sp and 18sp.
        val titleSize = if (isTablet) 34.sp else 24.sp
        val descriptionSize = if (isTablet) 23.sp else 18.sp
        Column(
            modifier = Modifier.fillMaxWidth(0.85f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val fontSoleilBold = FontFamily(Font(R.font.soleil_bold))
            val text = buildAnnotatedString {
                withStyle(style = SpanStyle(color = colorResource(R.color.onboarding_text_color))) {
                    // The trailing space separates the two parts, so "Welcome" and "home" render
                    // as "Welcome home"; an empty title still leaves a leading space.
                    append("$title ")
                }
                withStyle(style = SpanStyle(color = colorResource(R.color.onboarding_highlight_title_color))) {
                    append(highlightedTitle)
                }

            }
            // The color comes from the spans, so no color is passed here.
            Text(
                text,
                modifier = Modifier
                    .fillMaxWidth(),
                fontSize = titleSize,
                fontFamily = fontSoleilBold
            )
            // The gap stays 20dp on tablets too.
            Spacer(modifier = Modifier.height(20.dp))
            val fontFamily = FontFamily(
                Font(R.font.soleil_regular)
            )
            // The scroll state is remembered, so the description's scroll position survives
            // recomposition.
            Text(
                text = description,
                modifier = Modifier
                    .verticalScroll(rememberScrollState()),
                color = colorResource(R.color.onboarding_text_color),
                fontSize = descriptionSize,
                fontFamily = fontFamily
            )
        }
    }
}
