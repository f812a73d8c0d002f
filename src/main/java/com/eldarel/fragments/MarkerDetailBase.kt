/*
 * Base fragment for marker detail screens. It inflates the marker detail layout through view
 * binding, lets subclasses pick the options menu, binds the coordinate, address and audit views,
 * and finishes the host activity with a result. onCreateView sets `binding`, but the protected
 * view fields are assigned only in initViews, so a subclass must call it with the inflated view
 * before reading them. `isNew` must be set before that call, because initViews reads it once to
 * decide whether to hide the audit section.
 */
package com.eldarel.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.eldarel.ir.R
import com.eldarel.ir.databinding.FragmentMarkerDetailBinding
import com.eldarel.manager.DataManager

open class MarkerDetailBase : BaseFragment() {
    @JvmField
    protected var dataManager: DataManager

    @JvmField
    protected var isNew: Boolean
    protected lateinit var latitudeTextView: TextView
    protected lateinit var longitudeTextView: TextView
    protected lateinit var streetNumberEditText: EditText
    protected lateinit var streetNameEditText: EditText
    protected lateinit var cityEditText: EditText
    protected lateinit var stateEditText: EditText
    protected lateinit var countryEditText: EditText
    protected lateinit var deleteMarkerButton: Button
    lateinit var binding: FragmentMarkerDetailBinding

    protected lateinit var addedByTextView: TextView
    protected lateinit var addedOnTextView: TextView
    protected lateinit var lastUpdatedByTextView: TextView
    protected lateinit var lastUpdatedOnTextView: TextView

    /**
     * `dataManager` comes from DataManager.getInstance() and `isNew` starts false, so the audit
     * section stays visible unless a subclass sets the flag.
     */
    init {
        dataManager = DataManager.getInstance()
        isNew = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the options menu callbacks are not invoked, and getMenuResource would
        // never be used.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMarkerDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu resource comes from getMenuResource, so a subclass can swap the default save
        // menu by overriding it.
        inflater.inflate(getMenuResource(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    protected open fun initViews(view: View) {
        latitudeTextView = view.findViewById(R.id.markerLatitude)
        longitudeTextView = view.findViewById(R.id.markerLongitude)
        // Address fields are shown read-only
        streetNumberEditText = view.findViewById(R.id.markerStreetNumber)
        // A null key listener stops keyboard input on the EditText, and the same is done for each
        // address field below.
        streetNumberEditText.setKeyListener(null)
        streetNameEditText = view.findViewById(R.id.markerStreetName)
        streetNameEditText.setKeyListener(null)
        cityEditText = view.findViewById(R.id.markerCity)
        cityEditText.setKeyListener(null)
        stateEditText = view.findViewById(R.id.markerState)
        stateEditText.setKeyListener(null)
        countryEditText = view.findViewById(R.id.markerCountry)
        countryEditText.setKeyListener(null)

        addedByTextView = view.findViewById(R.id.markerAddedBy);
        addedOnTextView = view.findViewById(R.id.markerAddedOn);
        lastUpdatedByTextView = view.findViewById(R.id.markerLastUpdatedBy);
        lastUpdatedOnTextView = view.findViewById(R.id.markerLastUpdatedOn);
        deleteMarkerButton = view.findViewById(R.id.buttonDeleteMarker)

        // When `isNew` is true, the added-by, added-on and last-updated views are removed from the
        // layout with GONE, so they take up no space.
        if (isNew) {
            view.findViewById<View>(R.id.markerAdditionalInfoLayout).visibility = View.GONE
        }
    }

    open fun getMenuResource(): Int {
        return R.menu.menu_save
    }

    protected fun close(saved: Boolean, data: Intent?) {
        // A `saved` value of true maps to RESULT_OK and false maps to RESULT_CANCELED. `data` is
        // passed with either result, and the safe calls skip both steps if the fragment has no
        // activity.
        activity?.setResult(if (saved) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
        activity?.finish()
    }

    /**
     * Closes without result data, the same as close(saved, null).
     */
    protected fun close(saved: Boolean) {
        close(saved, null)
    }

    companion object {
        const val MARKER_DATA_JSON_ARG = "markerDataJson"
    }
}
