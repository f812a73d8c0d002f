package com.eldarel.ui.appPageIndicator

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.eldarel.ir.R

/**
 * Composable that draws a page indicator as a row of small circles
 *
 * Dependencies, only Compose
 *
 * @param modifier used to decorate or add behavior to UI elements
 * @param numberOfElements is used to know how many items will be displayed in the indicator
 * @param elementSize represent the dimensions of every element in the indicator
 * @param selectedElementPosition represents the position of the selected element
 * @param selectedElementColor a representation of the color of the active element
 * @param unselectedElementColor a depiction of an inactive element's color
 * @param spaceBetweenDots represents the separation between every item in the indicator
 */
@Composable
fun AppPageIndicatorCompose(
    modifier: Modifier = Modifier,
    numberOfElements: Int = 4,
    elementSize : Dp = 15.dp,
    selectedElementPosition : Int = 0,
    selectedElementColor : Color = colorResource(id = R.color.app_page_indicator_selected),
    unselectedElementColor: Color = colorResource(id = R.color.app_page_indicator_not_selected),
    spaceBetweenDots: Dp = 1.dp
) {
    // Center groups the dots in the middle when the modifier makes the row wider than its content.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {

        // A count of zero or less draws no dots. A selected position outside 0 until the count
        // leaves every dot unselected.
        for (x in 0 until numberOfElements)
            // The padding is applied on both sides of each dot, so 1.dp leaves 2.dp between dots
            // and 1.dp at each end. Because the padding comes before size, elementSize is the size
            // of the circle alone. Clipping before the background keeps the colour inside the
            // circle.
            Box(
                modifier = Modifier
                    .padding(spaceBetweenDots, 0.dp)
                    .size(elementSize)
                    .clip(CircleShape)
                    .background(
                        if (x == selectedElementPosition) selectedElementColor else unselectedElementColor
                    )
            )

    }
}
