package com.eldarel.viewholders

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

class RespondNowRadioGroupViewHolder(itemView: View) :
    RadioGroupViewHolder(itemView) {


    /**
     * Ignores the given background and keeps the radio group without one.
     */
    override fun setBackground(background: Drawable) {
        appRadioGroup.background = null
    }

    companion object {
        /**
         * Built through the parent's inflateView, so the view satisfies the parent's AppRadioGroup
         * cast.
         */
        @JvmStatic
        fun newInstance(parent: ViewGroup) =
            RespondNowRadioGroupViewHolder(RadioGroupViewHolder.inflateView(parent))
    }
}
