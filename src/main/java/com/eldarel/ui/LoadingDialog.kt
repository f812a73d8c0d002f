package com.eldarel.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

/**
 * A modal, borderless spinner shown while a request runs. It cannot be cancelled by the user; the
 * screen that shows it dismisses it.
 */
class LoadingDialog(context: Context?) : Dialog(requireNotNull(context) { "LoadingDialog needs a context" }) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(ProgressBar(this.context).apply { isIndeterminate = true })
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
