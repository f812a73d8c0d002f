/*
 * Shows one incident's additional-information templates in a single-section table, and opens an
 * HTML template in a section activity when its row is tapped. onCreate reads the arguments that
 * newInstance wrote. onCreateView installs a table delegate that reads the templates field each
 * time it binds. onViewCreated observes the view model's templates and then requests them; each
 * result hides the progress dialog, stores the list and switches between the list and the "no
 * information" view. The refresh menu item repeats the same request, and each row tap first sends
 * an analytics event built from the caller application and openFromMap values.
 */
package com.eldarel.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.eldarel.beans.TemplateData
import com.eldarel.activities.BaseSectionActivity
import com.eldarel.enums.SectionFragmentType
import com.eldarel.ir.R
import com.eldarel.ir.databinding.FragmentIncidentAdditionalInformationBinding
import com.eldarel.manager.FireBaseAnalyticsParameterValidator
import com.eldarel.services.FireBaseAnalyticsSender
import com.eldarel.ui.apptableview.AppTableView
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate
import com.eldarel.viewholders.SingleRowViewHolder
import com.eldarel.viewmodel.IncidentAdditionalInformationViewModel

/**
 * Bundle keys for the fragment arguments; newInstance writes, and onCreate reads, INCIDENT_ID,
 * CALLER_APPLICATION_TYPE and OPEN_FROM_MAP.
 */
private const val INCIDENT_ID = "incidentId"
private const val CALLER_APPLICATION_TYPE = "rsosCallerApplication"
private const val OPEN_FROM_MAP = "openFromMap"
private const val OPEN_FROM_INCIDENT_CAROUSEL_UX = "openFromIncidentCarouselUx"
private const val OPEN_FROM_CALLER_LOCATION_UX = "openFromCallerLocationUX"
private const val OPEN_FROM_CAD_INCIDENT_DETAIL_UX = "openFromCADIncidentDetailUx"

class IncidentAdditionalInformationFragment : BaseFragment() {

    /**
     * Built lazily so the activity's Application is available to the factory; it is first touched
     * in onViewCreated, when the fragment is attached, and touching it while detached throws
     * IllegalArgumentException. The provider is scoped to this fragment, so the view model and its
     * LiveData are kept across configuration changes.
     */
    private val viewModel: IncidentAdditionalInformationViewModel by lazy {
        val activity = this.activity ?: throw IllegalArgumentException("You can only access " +
        "the viewModel after onActivityCreated()")

        val viewModelFactory = IncidentAdditionalInformationViewModel.Factory(activity.application)

        ViewModelProvider(this, viewModelFactory).get(IncidentAdditionalInformationViewModel::class.java)
    }

    private var incidentId: Long = 0
    private var callerApplication: String? = null

    private var openFromMap = false

    /**
     * templates backs the table delegate and stays null until the first result arrives, which
     * numberOfRowsInSection reports as zero rows.
     */
    private var templatesList: AppTableView? = null
    private var templates: List<TemplateData>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked and the refresh item does not
        // appear.
        setHasOptionsMenu(true)
        // requireArguments throws IllegalStateException when the fragment has no arguments, so
        // instances must come from newInstance; a missing key yields 0, null or false.
        incidentId = requireArguments().getLong(INCIDENT_ID)
        callerApplication = requireArguments().getString(CALLER_APPLICATION_TYPE)
        openFromMap = requireArguments().getBoolean(OPEN_FROM_MAP)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View?{
        val binding = DataBindingUtil.inflate<FragmentIncidentAdditionalInformationBinding>(inflater,
            R.layout.fragment_incident_additional_information,
            container,
            false)

        // The delegate reads the templates field on every query, so it can be installed before
        // data exists; setData calls reloadData to make the table query it again.
        templatesList = binding.root.findViewById(R.id.templatesList)
        templatesList?.appTableViewDataSourceAndDelegate =
            object : AppTableViewDataSourceAndDelegate {
                override fun numberOfSections(): Int {
                    return 1
                }

                override fun numberOfRowsInSection(section: Int): Int {
                    return templates?.size ?: 0
                }

                override fun createViewHolderForRow(
                    parent: ViewGroup,
                    type: Int
                ): AppTableViewBaseViewHolder {
                    return SingleRowViewHolder.newInstance(parent)
                }

                override fun bindData(
                    holder: AppTableViewBaseViewHolder,
                    row: Int,
                    section: Int
                ) {
                    // bindData is only asked for rows below numberOfRowsInSection, which is 0
                    // while templates is null, so the non-null assertion relies on setData
                    // assigning the list before it reloads.
                    val template = templates!![row]
                    // An HTML template shows its title with an arrow and no inline text; a plain
                    // template shows its rendered text inline and no arrow.
                    val data = SingleRowViewHolder.SingleRowData(
                        template.title,
                        if (!template.isHTML) { template.renderedTemplate } else { null },
                        template.isHTML,
                        null,
                        if (template.isHTML) { R.drawable.ic_row_arrow } else { null })

                    (holder as SingleRowViewHolder).bind(data, row) {
                        // On Click
                        sendOpenExtraInformationFireBaseEvent(template.title)

                        // The tap passes the title and rendered template as the "title" and "html"
                        // extras of a section activity opened with type HTML_CONTENT; the handler
                        // is attached to plain rows as well as HTML rows.
                        val args = bundleOf(
                            "title" to template.title,
                            "html" to template.renderedTemplate
                        )
                        val intent = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.HTML_CONTENT, args)
                        startActivity(intent)
                    }
                }
            }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops callbacks once the view is destroyed and avoids
        // stacking observers when the view is recreated; each emission dismisses the progress
        // dialog that getData showed.
        viewModel.templates.observe(viewLifecycleOwner) {
            hideProgressDialog()
            setData(it)
        }

        getData()
    }

    private fun getData() {
        showProgressDialog()

        viewModel.getData(incidentId)
    }

    private fun setData(templates: List<TemplateData>?) {
        // Views are looked up through the current view each time; the safe calls make the
        // visibility changes no-ops when there is no view.
        val noInformation = view?.findViewById<TextView>(R.id.tvNoInformation)
        val layoutInformation = view?.findViewById<View>(R.id.layoutInformation)

        this.templates = templates

        // A null list and an empty list both show the "no information" message; reloadData runs
        // only for a non-empty list, so the hidden table keeps its previously bound rows.
        if (!templates.isNullOrEmpty()) {
            noInformation?.visibility = View.GONE
            layoutInformation?.visibility = View.VISIBLE

            templatesList?.reloadData()
        } else {
            layoutInformation?.visibility = View.GONE
            noInformation?.visibility = View.VISIBLE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_refresh, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_action_refresh -> {
                getData()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun sendOpenExtraInformationFireBaseEvent(dataSourceTitle: String) {
        FireBaseAnalyticsSender.trackRapidSOSAdditionalInformationClick(
            requireContext(),
            dataSourceTitle,
            FireBaseAnalyticsParameterValidator.getUserType(),
            FireBaseAnalyticsParameterValidator.getIncidentApplicationType(callerApplication),
            openFromMap
        )
    }

    companion object {

        /**
         *
         * @param incidentId the current incident id.
         * @param openFromMap the boolean value which is used for fire base integration.
         * @param callerApplication application id to identify the caller device type
         *
         * @return A new instance of fragment IncidentAdditionalInformationFragment.
         */
        @JvmStatic
        fun newInstance(incidentId: Long, openFromMap: Boolean, callerApplication: String?)
                = IncidentAdditionalInformationFragment().apply {
            // All three values are written here, including a null callerApplication.
            arguments = Bundle().apply {
                putLong(INCIDENT_ID, incidentId)
                putString(CALLER_APPLICATION_TYPE, callerApplication)
                putBoolean(OPEN_FROM_MAP, openFromMap)
            }
        }
    }
}
