package com.eldarel.fragments

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.adapters.MarkerTypeItemsAdapter
import com.eldarel.beans.MarkerType
import com.eldarel.listeners.MarkerTypeListListener

/**
 * Lists the marker types the user may add; picking one reports it (to the callback given to the
 * constructor, or to the listener) and closes the list.
 */
class MarkerTypeListFragment() : DialogFragment() {

    private var markerTypes: List<MarkerType> = emptyList()
    private var onMarkerTypeSelected: ((MarkerType) -> Unit)? = null
    private var listener: MarkerTypeListListener? = null

    /** The type images the caller already has; the list loads each type's image itself. */
    private var images: Array<Bitmap?>? = null

    constructor(markerTypes: List<MarkerType>, onMarkerTypeSelected: (MarkerType) -> Unit) : this() {
        this.markerTypes = markerTypes
        this.onMarkerTypeSelected = onMarkerTypeSelected
    }

    fun setMarkerTypes(markerTypes: List<MarkerType>) {
        this.markerTypes = markerTypes
    }

    fun setListener(listener: MarkerTypeListListener?) {
        this.listener = listener
    }

    fun setImages(images: Array<Bitmap?>?) {
        this.images = images
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The types, the callback and the listener are not kept in the saved state, so a list
        // that the system recreates would be empty and report to no one: it closes instead.
        if (savedInstanceState != null) dismiss()
    }

    /** Shows the list over the given fragment, in its child fragment manager. */
    fun show(host: Fragment, tag: String?) {
        show(host.childFragmentManager, tag)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        list.adapter = MarkerTypeItemsAdapter(context, markerTypes) { position ->
            val markerType = markerTypes[position]
            onMarkerTypeSelected?.invoke(markerType)
            listener?.markerTypeSelected(markerType)
            dismiss()
        }
        return AlertDialog.Builder(context)
            .setView(list)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
