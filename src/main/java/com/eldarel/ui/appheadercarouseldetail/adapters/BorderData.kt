/*
 * Holds a border colour and a drop-shadow colour as mutable Int values.
 */
package com.eldarel.ui.appheadercarouseldetail.adapters

data class BorderData(var borderColor: Int, var dropShadowColor: Int)
