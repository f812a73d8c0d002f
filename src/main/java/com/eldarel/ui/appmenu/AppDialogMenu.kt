/*
 * Shows a menu as a dialog fragment: onCreateDialog builds an AppMenuLayout from the title, button
 * text, data source and delegate held here. Each close or button tap goes to the caller's delegate
 * first, and then the dialog dismisses itself.
 */
package com.eldarel.ui.appmenu

import android.app.Dialog
import android.os.Bundle

import com.eldarel.ui.AppAlertDialog

open class AppDialogMenu @JvmOverloads constructor(
    var menuTitle: String? = null,
    var buttonText: String? = null
) : AppAlertDialog() {
    /**
     * This is read in onCreateDialog, so it must be assigned before the dialog is shown, or that
     * read throws UninitializedPropertyAccessException.
     */
    lateinit var dataSource: AppMenuDataSource
    var delegate: AppMenuDelegate? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // dataSource and delegate are not kept in the saved state, so a recreated menu would have
        // nothing to show: it closes instead.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val menuLayout = AppMenuLayout(requireContext()).apply {
            menuTitle = this@AppDialogMenu.menuTitle
            buttonText = this@AppDialogMenu.buttonText
            dataSource = this@AppDialogMenu.dataSource
            // This wrapper forwards to the outer delegate (which may be null) and then dismisses.
            delegate = object: AppMenuDelegate {
                override fun onButtonClick() {
                    this@AppDialogMenu.delegate?.onButtonClick()
                    dismiss()
                }

                override fun onClose() {
                    this@AppDialogMenu.delegate?.onClose()
                    dismiss()
                }
            }
        }
        customView = menuLayout
        return super.onCreateDialog(savedInstanceState)
    }
}
