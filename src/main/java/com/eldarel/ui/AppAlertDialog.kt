/*
 * Shows a modal alert built from one inflated layout, with an optional title and message, either a
 * custom view or a tappable list of strings, and a row or column of buttons. The configuration is
 * passed to the constructor and kept in protected properties. onSaveInstanceState writes it to the
 * saved-state bundle, and restoreData reads it back at the start of onCreateDialog, before the
 * views are filled. A tap on a list item or button goes from its view holder to the adapter's
 * index callback. That callback publishes a fragment result on the dialog's parent fragment
 * manager, calls the legacy lambda, and then dismisses unless manualDismiss is set. The
 * companion's setActionListeners listens on the same fragment manager that the matching show
 * overload uses, and hands the caller the dialog identifier and the tapped index.
 */
package com.eldarel.ui

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.ir.R
import com.eldarel.ui.appbutton.AppButton
import com.eldarel.ui.appbutton.AppButtonStyle

open class AppAlertDialog @JvmOverloads constructor(
    title: String? = null,
    message: String? = null,
    buttons: List<Button>? = null,
    @Deprecated("onButtonClick is deprecated, set this callback using AppAlertDialog.setResultListener")
    var onButtonClick: ((Int) -> Unit)? = null,
    listItems: List<String>? = null,
    @Deprecated("onListItemClick is deprecated, set this callback using AppAlertDialog.setResultListener")
    protected var onListItemClick: ((Int) -> Unit)? = null,
    protected var customView: View? = null,
    cancelable: Boolean = true,
    protected var manualDismiss: Boolean = false,
    private var dialogIdentifier: String? = null
) : DialogFragment() {

    companion object {

        /**
         * Request keys shared by setFragmentResult in onCreateDialog and setFragmentResultListener
         * below; both sides must use the same strings or results are never delivered.
         */
        private const val onButtonClickRequestKey = "onButtonClick"
        private const val onListItemClickRequestKey = "onListItemClick"
        /**
         * Keys inside each result bundle; dialogIdentifierKey also names the identifier's entry in
         * the saved-state bundle.
         */
        private const val selectedIndexKey = "selectedIndex"
        private const val dialogIdentifierKey = "dialogIdentifier"

        /**
         * to listen to the click events of the dialog's buttons and items as a List
         */
        @JvmStatic
        @JvmOverloads
        fun setActionListeners(
            activity: AppCompatActivity,
            onButtonClick: ((String?, Int) -> Unit)? = null,
            onListItemClick: ((String?, Int) -> Unit)? = null
        ) {
            // Uses supportFragmentManager, the same manager show(activity, tag) adds the dialog
            // to, so the dialog's parentFragmentManager results reach these listeners.
            setActionListeners(activity.supportFragmentManager, activity, onButtonClick, onListItemClick)
        }

        /**
         * to listen to the click events of the dialog's buttons and items as a List
         */
        @JvmStatic
        @JvmOverloads
        fun setActionListeners(
            fragment: Fragment, onButtonClick: ((String?, Int) -> Unit)? = null,
            onListItemClick: ((String?, Int) -> Unit)? = null
        ) {
            // Uses childFragmentManager to match show(fragment, tag); listening on a different
            // manager than the one used to show the dialog would receive nothing.
            setActionListeners(fragment.childFragmentManager, fragment, onButtonClick, onListItemClick)
        }

        /**
         * Each listener is registered only when non-null and is bound to lifecycleOwner.
         * Registering again for the same request key on the same manager replaces the earlier
         * listener.
         */
        private fun setActionListeners(
            fragmentManager: FragmentManager, lifecycleOwner: LifecycleOwner,
            onButtonClick: ((String?, Int) -> Unit)? = null,
            onListItemClick: ((String?, Int) -> Unit)? = null
        ) {
            if (onButtonClick != null) {
                fragmentManager.setFragmentResultListener(onButtonClickRequestKey, lifecycleOwner) { _, bundle ->
                    onButtonClick(bundle.getString(dialogIdentifierKey), bundle.getInt(selectedIndexKey))
                }
            }
            if (onListItemClick != null) {
                fragmentManager.setFragmentResultListener(onListItemClickRequestKey, lifecycleOwner) { _, bundle ->
                    onListItemClick(bundle.getString(dialogIdentifierKey), bundle.getInt(selectedIndexKey))
                }
            }
        }
    }

    /**
     * Constructor values are copied into mutable properties so that restoreData can overwrite them
     * when the fragment is recreated.
     */
    protected var title: String? = title
    protected var message: String? = message
    protected var buttons: List<Button>? = buttons
    protected var listItems: List<String>? = listItems

    /**
     * Set in onCreateDialog only when there are buttons; enableOrDisableButton uses it to refresh
     * a single row.
     */
    private var buttonsRecyclerView: RecyclerView? = null

    init {
        // Applied at construction; the flag is also saved as isCancelable and restored in
        // restoreData.
        setCancelable(cancelable)
    }

    /**
     * Only these values go into the bundle; the click lambdas and customView are not written.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(dialogIdentifierKey, dialogIdentifier)
        outState.putString("title", title)
        outState.putString("message", message)
        // Each Button is stored through its own Parcelable implementation; a null list is stored
        // as null.
        outState.putParcelableArray("buttons", buttons?.toTypedArray())
        outState.putStringArray("listItems", listItems?.toTypedArray())
        outState.putBoolean("isCancelable", isCancelable)
        outState.putBoolean("manualDismiss", manualDismiss)
    }

    /**
     * The keys read here must match the ones written in onSaveInstanceState exactly.
     */
    @Suppress("DEPRECATION")
    private fun restoreData(savedInstanceState: Bundle) {
        dialogIdentifier = savedInstanceState.getString(dialogIdentifierKey)
        title = savedInstanceState.getString("title")
        message = savedInstanceState.getString("message")
        // API 33 and later use the typed overload; older versions read an untyped array and keep
        // only its Button elements.
        val buttons: Array<Button>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            savedInstanceState.getParcelableArray("buttons", Button::class.java)
        } else {
            savedInstanceState.getParcelableArray("buttons")?.filterIsInstance<Button>()?.toTypedArray()
        }
        this.buttons = buttons?.toList()
        this.listItems = savedInstanceState.getStringArray("listItems")?.toList()
        this.setCancelable(savedInstanceState.getBoolean("isCancelable"))
        this.manualDismiss = savedInstanceState.getBoolean("manualDismiss")
    }

    @Deprecated(
        "Don't use this method, use show(activity, tag) or show(fragment, tag)",
        ReplaceWith("show(activity, tag) or show(fragment, tag)")
    )
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }

    fun show(activity: AppCompatActivity, tag: String) {
        super.show(activity.supportFragmentManager, tag)
    }

    fun show(fragment: Fragment, tag: String) {
        super.show(fragment.childFragmentManager, tag)
    }

    /**
     * Saved state is restored first, so every check below sees the restored title, message,
     * buttons and list.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        if (savedInstanceState != null) {
            restoreData(savedInstanceState)
        }

        // Inflated with no parent; the AlertDialog built at the end hosts this view.
        val rootView = layoutInflater.inflate(R.layout.app_alert_dialog, null)

        // Title and message views are made visible only when their text is non-empty.
        if (!title.isNullOrEmpty()) {
            rootView.findViewById<TextView>(R.id.title).apply {
                text = title
                visibility = View.VISIBLE
            }
        }

        if (!message.isNullOrEmpty()) {
            rootView.findViewById<TextView>(R.id.message).apply {
                text = message
                visibility = View.VISIBLE
            }
        }

        // A custom view takes precedence: when it is set, the list is not shown even if listItems
        // is non-empty.
        if (customView != null) {
            rootView.findViewById<FrameLayout>(R.id.customViewContainer).apply {
                addView(customView)
                visibility = View.VISIBLE
            }
        } else {
            if (!listItems.isNullOrEmpty()) {
                val itemsListContainer = rootView.findViewById<View>(R.id.itemsListContainer)
                // With neither title nor message, the top padding of the root and of the list
                // container is removed and the top divider is hidden, so the list starts at the
                // dialog's top edge.
                if (title.isNullOrEmpty()) {
                    if (message.isNullOrEmpty()) {
                        rootView.setPadding(rootView.paddingLeft, 0, rootView.paddingRight, rootView.paddingBottom)
                        itemsListContainer.setPadding(
                            itemsListContainer.paddingLeft, 0,
                            itemsListContainer.paddingRight, itemsListContainer.paddingBottom
                        )
                        itemsListContainer.findViewById<View>(R.id.itemsListTopDivider).visibility = View.GONE
                    }
                }
                // With no buttons, the bottom padding and the bottom divider are removed, so the
                // list ends at the dialog's bottom edge.
                if (buttons.isNullOrEmpty()) {
                    rootView.setPadding(rootView.paddingLeft, rootView.paddingTop, rootView.paddingRight, 0)
                    itemsListContainer.findViewById<View>(R.id.itemsListBottomDivider).visibility = View.GONE
                }
                val listItemsRecyclerView = rootView.findViewById<RecyclerView>(R.id.rvList)
                val itemDecorator = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                ContextCompat.getColor(requireContext(), R.color.app_alert_list_item_divider_color).let {
                    itemDecorator.setDrawable(ColorDrawable(it))
                }
                listItemsRecyclerView.addItemDecoration(itemDecorator)
                // listItems is known to be non-empty here. A tap publishes the result first, then
                // calls the legacy lambda, then dismisses unless manualDismiss is set.
                listItemsRecyclerView.adapter = ItemsListAdapter(listItems!!) {
                    parentFragmentManager.setFragmentResult(
                        onListItemClickRequestKey,
                        bundleOf(dialogIdentifierKey to dialogIdentifier, selectedIndexKey to it)
                    )
                    onListItemClick?.invoke(it)
                    if (!manualDismiss) {
                        dismiss()
                    }
                }
                itemsListContainer.visibility = View.VISIBLE
            }
        }

        if (!buttons.isNullOrEmpty()) {
            // Fewer than three buttons share one row, one column each; three or more stack in a
            // single column. For example, 2 buttons give spanCount 2, 1 gives 1, and 4 give 1.
            val fewButtons = this.buttons!!.size < 3
            buttonsRecyclerView = rootView.findViewById(R.id.rvButtons)
            // The cast requires the layout to give rvButtons a GridLayoutManager; any other
            // manager throws here.
            val layoutManager = (this.buttonsRecyclerView!!.layoutManager as GridLayoutManager)
            layoutManager.spanCount = if (fewButtons) this.buttons!!.size else 1
            this.buttonsRecyclerView!!.adapter = ButtonsAdapter(this.buttons!!) {
                parentFragmentManager.setFragmentResult(
                    onButtonClickRequestKey,
                    bundleOf(dialogIdentifierKey to dialogIdentifier, selectedIndexKey to it)
                )
                onButtonClick?.invoke(it)
                if (!manualDismiss) {
                    dismiss()
                }
            }
            this.buttonsRecyclerView!!.visibility = View.VISIBLE
            // Two buttons side by side get a divider between columns; three or more get dividers
            // between rows. A single button gets no divider, and the list shrinks to wrap it.
            if (this.buttons!!.size > 1) {
                val itemDecorator = DividerItemDecoration(
                    this.context,
                    if (fewButtons) DividerItemDecoration.HORIZONTAL else DividerItemDecoration.VERTICAL
                )
                itemDecorator.setDrawable(
                    ContextCompat.getDrawable(
                        this.requireContext(),
                        R.drawable.app_alert_buttons_divider
                    )!!
                )
                this.buttonsRecyclerView!!.addItemDecoration(itemDecorator)
            } else {
                this.buttonsRecyclerView!!.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        // The dialog theme comes from R.style.AppAlertDialog; the standard title and buttons are
        // not used, only rootView.
        return AlertDialog.Builder(this.context, R.style.AppAlertDialog).setView(rootView).create()
    }

    /**
     * Indexes at or past the end are ignored. This must run after onCreateDialog, because
     * buttonsRecyclerView and its adapter are asserted non-null. The flag is changed on the shared
     * Button and then that row is rebound, and since enabled is parceled, it survives recreation.
     */
    fun enableOrDisableButton(index: Int, enabled: Boolean) {
        if (!buttons.isNullOrEmpty() && buttons!!.size > index) {
            buttons!![index].enabled = enabled
            buttonsRecyclerView!!.adapter!!.notifyItemChanged(index)
        }
    }

    /**
     * enabled is mutable so enableOrDisableButton can change it in place; the adapter reads it
     * again on each bind.
     */
    data class Button @JvmOverloads constructor(
        val text: String,
        val buttonStyle: ButtonStyle = ButtonStyle.Primary,
        var enabled: Boolean = true
    ) : Parcelable {
        @Suppress("unused")
        companion object CREATOR : Parcelable.Creator<Button> {
            /**
             * Fields are read in the same order writeToParcel writes them: text, the style's
             * value, then enabled as 1 or 0. A value that fromValue doesn't recognise throws.
             */
            override fun createFromParcel(parcel: Parcel): Button {
                return Button(
                    parcel.readString()!!,
                    ButtonStyle.fromValue(parcel.readInt())!!,
                    parcel.readInt() == 1
                )
            }

            override fun newArray(size: Int): Array<Button?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(text)
            parcel.writeInt(buttonStyle.value)
            parcel.writeInt(if (enabled) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * value is the number that is parceled, so changing the numbers makes saved Buttons unreadable
     * or maps them to another style.
     */
    enum class ButtonStyle(val value: Int) {
        Primary(1), Secondary(2), Neutral(3); // default is Primary

        @Suppress("unused")
        companion object {
            @JvmStatic
            fun fromValue(value: Int): ButtonStyle? {
                // Returns null when no entry has the given value, for example 0 or 4.
                return entries.firstOrNull { it.value == value }
            }
        }
    }

    private class ButtonsAdapter(
        val buttons: List<Button>,
        val onButtonClick: (Int) -> Unit
    ) :
        RecyclerView.Adapter<ButtonViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
            // Buttons are created in code rather than inflated. A lone button wraps its width,
            // matching the list width set to wrap_content in onCreateDialog.
            val appButton = AppButton(parent.context)
            if (buttons.size == 1) {
                appButton.setWrapContentWidth()
            }
            return ButtonViewHolder(appButton, onButtonClick)
        }

        override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
            // The bound position is the index reported on a tap, and it matches the index into the
            // buttons list passed to the dialog.
            holder.bindData(buttons[position], position)
        }

        override fun getItemCount(): Int {
            return buttons.size
        }
    }

    private class ButtonViewHolder(itemView: View, val onButtonClick: (Int) -> Unit) : RecyclerView.ViewHolder(itemView) {

        val appButton: AppButton = itemView as AppButton

        fun bindData(button: Button, position: Int) {
            appButton.buttonTitle = button.text
            appButton.isEnabled = button.enabled
            // The dialog's three styles map onto AppButton styles: Primary to RED, Secondary to
            // DARK, Neutral to DARK_OUTLINE.
            val appButtonStyle = when (button.buttonStyle) {
                ButtonStyle.Primary -> AppButtonStyle.RED
                ButtonStyle.Secondary -> AppButtonStyle.DARK
                ButtonStyle.Neutral -> AppButtonStyle.DARK_OUTLINE
            }
            appButton.buttonStyle = appButtonStyle
            // The listener is replaced on every bind, so a recycled view reports its current
            // position.
            appButton.setOnClickListener {
                onButtonClick.invoke(position)
            }
        }
    }

    private class ItemsListAdapter(
        val items: List<String>,
        val onListItemClick: (Int) -> Unit
    ) :
        RecyclerView.Adapter<ItemsListViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemsListViewHolder {
            // Inflated with its parent but not attached, so the item layout's own layout
            // parameters apply inside the list.
            return ItemsListViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.app_alert_list_item, parent, false),
                onListItemClick
            )
        }

        override fun onBindViewHolder(holder: ItemsListViewHolder, position: Int) {
            holder.bindData(items[position], position)
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    private class ItemsListViewHolder(itemView: View, val onListItemClick: (Int) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The cast requires the root of app_alert_list_item to be a TextView.
         */
        val textView: TextView = itemView as TextView

        fun bindData(title: String, position: Int) {
            textView.text = title
            // Set on every bind so a reused row reports the index it is bound to now.
            itemView.setOnClickListener {
                onListItemClick.invoke(position)
            }
        }
    }
}
