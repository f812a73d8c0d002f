/*
 * Hosts one full-screen section whose fragment is chosen by the SectionFragmentType carried in the
 * launching intent. On first creation, addSection maps that type to a fragment, a toolbar title
 * and a subtitle, then adds the fragment to the container. On recreation, onCreate does not
 * rebuild the section. Instead it restores the toolbar state that onSaveInstanceState stored and
 * re-links the back-press listener to the fragment the FragmentManager restored. createIntent
 * builds the launching intent by putting the type into the extras, and the toolbar's up button
 * notifies the listener, if any, before finishing.
 */
package com.eldarel.activities

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.view.MenuItem
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.eldarel.beans.MapDirections
import com.eldarel.enums.FireBaseAnalyticsEnums
import com.eldarel.enums.SectionFragmentType
import com.eldarel.extensions.capitalizeWords
import com.eldarel.fragments.AddShiftFragment
import com.eldarel.fragments.ApparatusFragment
import com.eldarel.fragments.AudioIncidentListFragment
import com.eldarel.fragments.CADIncidentListFragment
import com.eldarel.fragments.CreateMessageFragment
import com.eldarel.fragments.CustomScheduleFragment
import com.eldarel.fragments.DigitalAlertsListFragment
import com.eldarel.fragments.DocumentFileDetail
import com.eldarel.fragments.DummyNotificationsFragment
import com.eldarel.fragments.EventAttendeesFragment
import com.eldarel.fragments.FileViewer
import com.eldarel.fragments.FilterDigitalAlertsFragment
import com.eldarel.fragments.FireLineMarkerDetail
import com.eldarel.fragments.GeofenceDocumentsListFragment
import com.eldarel.fragments.HTMLContentFragment
import com.eldarel.fragments.HydrantDetailFragment
import com.eldarel.fragments.IncidentAdditionalInformationFragment
import com.eldarel.fragments.IncidentDetailFragment
import com.eldarel.fragments.IncidentListFragmentUX
import com.eldarel.fragments.IncidentMappingFeedbackFragment
import com.eldarel.fragments.IncidentsFilterFragment
import com.eldarel.fragments.MapSettingsFragment
import com.eldarel.fragments.MapStepsFragment
import com.eldarel.fragments.MarkerDetailFragment
import com.eldarel.fragments.MarkersFragment
import com.eldarel.fragments.MembersListFragment
import com.eldarel.fragments.MyScheduleDetailsFragment
import com.eldarel.fragments.MyScheduleFragment
import com.eldarel.fragments.NowRespondingFragment
import com.eldarel.fragments.OutboundMessageDetailFragment
import com.eldarel.fragments.PdfRenderFragment
import com.eldarel.fragments.PetsDetailsFragment
import com.eldarel.fragments.RecurrenceFragment
import com.eldarel.fragments.ReferralFragment
import com.eldarel.fragments.ResidentalPlanFullScreenImage
import com.eldarel.fragments.ResidentialPlanDetail
import com.eldarel.fragments.ResidentialPlanImages
import com.eldarel.fragments.RespondNowFragment
import com.eldarel.fragments.RespondNowIncidentPickerFragment
import com.eldarel.fragments.ResponseStatusFragment
import com.eldarel.fragments.ScheduledMessagesFragment
import com.eldarel.fragments.SearchAudioIncidentsFragment
import com.eldarel.fragments.SearchEventsFragment
import com.eldarel.fragments.SearchIncidentsFragment
import com.eldarel.fragments.SearchSecretListFragment
import com.eldarel.fragments.SecretListDetailFragment
import com.eldarel.fragments.TTDDetailFragment
import com.eldarel.fragments.TechSupportFragment
import com.eldarel.fragments.TemplatesFragment
import com.eldarel.fragments.TodayScheduleFragment
import com.eldarel.fragments.UpcomingEventsDetail
import com.eldarel.fragments.UserProfileDigitalAlertsInformationFragment
import com.eldarel.fragments.WebContentFragment
import com.eldarel.fragments.WhoLivesHereFragment
import com.eldarel.ir.R
import com.eldarel.listeners.BackPressedListener
import com.eldarel.manager.DataManager
import com.eldarel.map.MapFragment

class BaseSectionActivity : BaseActionBarActivity() {
    /**
     * Assigned in onCreate before initBar or onSaveInstanceState can read it, so both may use it
     * without a check.
     */
    private lateinit var toolbar: MaterialToolbar
    /**
     * Set only for the SearchIncidentsFragment and SearchAudioIncidentsFragment sections and null
     * for every other section. When it is null, the up button just finishes the activity.
     */
    private var backPressedListener: BackPressedListener? = null
    /**
     * Saved under SHOW_BACK_BUTTON and read back on recreation, so a recreated activity passes
     * setEnableBackButton the same value it used on first creation.
     */
    private var showBackButton: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_section)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // A null bundle means first creation. Building the section only then avoids adding a
        // second fragment on top of the one the FragmentManager restores after a configuration
        // change.
        if (savedInstanceState == null) {
            addSection()
        } else {
            showBackButton = savedInstanceState.getBoolean(SHOW_BACK_BUTTON)
            // The listener reference itself is not saved, so it is recovered from the type of the
            // restored container fragment. These two types are exactly the sections that assign
            // the listener in addSection.
            backPressedListener = when (val restored = supportFragmentManager.findFragmentById(R.id.container)) {
                is SearchIncidentsFragment -> restored
                is SearchAudioIncidentsFragment -> restored
                else -> null
            }
            // The toolbar text and centering are not kept by the activity across recreation, so
            // they are reapplied from the keys written in onSaveInstanceState. A title that was
            // null when saved comes back as null.
            initBar(
                title = savedInstanceState.getString(SECTION_TITLE_KEY),
                subTitle = savedInstanceState.getString(SECTION_SUBTITLE_KEY),
                isMiddleTitle = savedInstanceState.getBoolean(SHOW_CENTERED_TITLE)
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the toolbar's up button. The search fragments get their
        // onBackPressed call before finish(), and returning true marks the press as handled. Every
        // other item falls through to the superclass.
        if (item.itemId == android.R.id.home) {
            backPressedListener?.onBackPressed()
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // title and subtitle are CharSequence values, so they are stored as strings. Each is null
        // when there is no support action bar or no text is set.
        outState.putString(SECTION_TITLE_KEY, supportActionBar?.title?.toString())
        outState.putString(SECTION_SUBTITLE_KEY, supportActionBar?.subtitle?.toString())
        // Reads the live centering flag from the toolbar, which initBar set on first creation or
        // on the previous restore.
        outState.putBoolean(SHOW_CENTERED_TITLE, toolbar.isTitleCentered)
        outState.putBoolean(SHOW_BACK_BUTTON, showBackButton)
    }

    /**
     * Shared by the first-creation and restore paths so both configure the bar in the same order:
     * centering, title, subtitle, then the back button.
     */
    private fun initBar(title: String?, subTitle: String?, isMiddleTitle: Boolean) {
        toolbar.isTitleCentered = isMiddleTitle
        setBarTitle(title)
        setBarSubtitle(subTitle)
        setEnableBackButton(showBackButton)
    }

    /**
     * Reads the section type, then each branch sets a title, creates the child fragment and, for
     * some types, passes arguments. A missing type, or one not listed, reaches the else branch.
     * The child stays null, so no bar setup runs and no fragment is added.
     */
    private fun addSection() {
        val type: SectionFragmentType?
        if (Build.VERSION.SDK_INT >= 33) {
            type = intent.getSerializableExtra(FRAGMENT_TYPE_KEY, SectionFragmentType::class.java)
        } else {
            type = intent.getSerializableExtra(FRAGMENT_TYPE_KEY) as? SectionFragmentType
        }
        // Branches that never assign title (HYDRANT_DETAIL, FIRE_LINE_DETAIL, MARKER_DETAIL) show
        // an empty title. Every section shows the agency name as subtitle except the digital
        // alerts information section, which clears it.
        var title: String? = ""
        var subTitle: String? = DataManager.getInstance().agencyName
        var child: Fragment? = null
        when (type) {
            SectionFragmentType.EVENT_DETAIL -> {
                // The title depends on the shared DataManager state: "New Event" when
                // necessaryInfo is null, "Edit Event" otherwise.
                title =
                    if (DataManager.getInstance().necessaryInfo == null) "New Event" else "Edit Event"
                child = UpcomingEventsDetail()
            }

            SectionFragmentType.INCIDENT_DETAIL -> {
                title = "CAD Incident Detail"
                child = IncidentDetailFragment()
                // The fragment receives the whole extras bundle, including the section type entry
                // that createIntent added.
                child.arguments = this.intent.extras
            }

            SectionFragmentType.MAP -> {
                title = "Mapping"
                child = MapFragment()
                child.arguments = this.intent.extras
            }

            SectionFragmentType.MESSAGE_DETAIL -> {
                title = "Message Detail"
                child = OutboundMessageDetailFragment()
                // Only these two keys are copied. Because createIntent always puts the type into
                // the extras, intent.extras is non-null for intents built there. getLong yields 0
                // and getBoolean yields false when a key is absent.
                val bundle = Bundle()
                bundle.putLong("messageid", intent.extras!!.getLong("messageid"))
                bundle.putBoolean("isDispatch", intent.extras!!.getBoolean("isDispatch"))
                child.arguments = bundle
            }

            SectionFragmentType.NEW_MESSAGE -> {
                title = "New Message"
                child = CreateMessageFragment()
                val bundle = Bundle()
                // messageType and json are copied only when messageType is present. Without it,
                // the fragment gets an empty bundle.
                if (this.intent.extras!!.containsKey("messageType")) {
                    bundle.putSerializable(
                        "messageType",
                        this.intent.getSerializableExtra("messageType")
                    )
                    bundle.putString("json", this.intent.getStringExtra("json"))
                }
                child.arguments = bundle
            }

            SectionFragmentType.MEMBERS_LIST -> {
                title = this.getString(R.string.contacts)
                // The elvis defaults apply only when extras is null. On a present bundle, missing
                // keys already give false, 0 and null; the null is then replaced by "".
                val hideGroups = intent.extras?.getBoolean("hideGroups") ?: false
                val selectedChecksLimit = intent.extras?.getInt("selectedChecksLimit") ?: 0
                val selectedChecksLimitMessage =
                    intent.extras?.getString("selectedChecksLimitMessage") ?: ""
                child = MembersListFragment.newInstance(
                    hideGroups,
                    selectedChecksLimit,
                    selectedChecksLimitMessage
                )
            }

            SectionFragmentType.HYDRANTS -> {
                title = "Hydrants"
                child = MarkersFragment()
                val bundle = Bundle()
                // A missing location is read as null through the nullable cast. A value of another
                // type throws ClassCastException.
                bundle.putParcelable("location", intent.extras!!["location"] as Location?)
                child.arguments = bundle
            }

            SectionFragmentType.HYDRANT_DETAIL -> {
                val markerDataJson = intent.getStringExtra("markerDataJson")
                // The JSON is passed through even when null. The marker detail branch below
                // differs because it requires a non-null value.
                child = HydrantDetailFragment.newInstance(markerDataJson)
            }

            SectionFragmentType.RESIDENTIAL_DETAIL -> {
                title = this.getString(R.string.rp_residential_plan_detail)
                child = ResidentialPlanDetail()
            }

            SectionFragmentType.RESIDENTIAL_PETS -> {
                title = this.getString(R.string.rp_pets_or_service_animals)
                child = PetsDetailsFragment()
            }

            SectionFragmentType.RESIDENTIAL_WHOLIVES -> {
                title = this.getString(R.string.rp_who_lives_here)
                child = WhoLivesHereFragment()
            }

            SectionFragmentType.FIRE_LINE_DETAIL -> {
                val markerDataJson = intent.getStringExtra("markerDataJson")
                child = FireLineMarkerDetail.newInstance(markerDataJson)
            }

            SectionFragmentType.MARKER_DETAIL -> {
                val markerDataJson = intent.getStringExtra("markerDataJson")
                // The !! throws when markerDataJson was not supplied.
                child = MarkerDetailFragment.newInstance(markerDataJson!!)
            }

            SectionFragmentType.MY_SCHEDULE -> {
                title = "Schedule"
                child = MyScheduleFragment()
            }

            SectionFragmentType.MY_SCHEDULE_DETAIL -> {
                title = "Shift Details"
                child = MyScheduleDetailsFragment()
                child.arguments = this.intent.extras
            }

            SectionFragmentType.NEW_SHIFT -> {
                title = "New Shift"
                child = AddShiftFragment()
            }

            SectionFragmentType.RECURRENCE -> {
                title = "Recurrence"
                child = RecurrenceFragment()
                child.arguments = this.intent.extras
            }

            SectionFragmentType.CUSTOM_SCHEDULE -> {
                title = "Custom Schedule"
                child = CustomScheduleFragment()
            }

            SectionFragmentType.TODAYS_SCHEDULE -> {
                title = "Today's Schedule"
                child = TodayScheduleFragment()
            }

            SectionFragmentType.RESPONSE_STATUS -> {
                // The title is the last name held by DataManager, not fixed text.
                title = DataManager.getInstance().userLastName
                val openToResponseFrom =
                    intent.extras?.getSerializable("openToResponseFrom") as FireBaseAnalyticsEnums.OpenFromToRespond
                child = ResponseStatusFragment.newInstance(openToResponseFrom)
            }

            SectionFragmentType.FILE_VIEWER -> {
                val fileUrl = intent.getStringExtra("fileUrl")
                // An explicit fileName wins. Otherwise the title is the text after the last '/'.
                // For example, "docs/plan.pdf" gives lastIndexOf 4 and the substring "plan.pdf".
                // With no '/', the index is -1, so the whole string is used.
                if (intent.extras!!.containsKey("fileName")) {
                    title = intent.getStringExtra("fileName")
                } else {
                    title = fileUrl!!.substring(fileUrl.lastIndexOf('/') + 1, fileUrl.length)
                }
                child = FileViewer()
                child.arguments = this.intent.extras
            }

            SectionFragmentType.DOCUMENT_FILE_DETAIL -> {
                title = "Document"
                val documentJsonData = intent.getStringExtra("documentJsonData")
                child = DocumentFileDetail.newInstance(documentJsonData)
            }

            SectionFragmentType.TECH_SUPPORT -> {
                title = "Tech Support"
                child = TechSupportFragment()
            }

            SectionFragmentType.INCIDENT_MAPPING_FEEDBACK -> {
                title = this.getString(R.string.incident_map_feedback)
                // The !! makes this extra mandatory for this section.
                val openedFrom = intent.getStringExtra(IncidentMappingFeedbackFragment.OPENED_FROM)
                child = IncidentMappingFeedbackFragment.newInstance(openedFrom!!)
            }

            SectionFragmentType.DUMMY_NOTIFICATIONS -> {
                title = "Test Notifications"
                child = DummyNotificationsFragment()
            }

            SectionFragmentType.REFERRAL -> {
                title = this.getString(R.string.menu_freebenefits)
                child = ReferralFragment()
            }

            SectionFragmentType.TEMPLATES -> {
                title = "Templates"
                child = TemplatesFragment()
            }

            SectionFragmentType.SCHEDULED -> {
                title = "Scheduled"
                child = ScheduledMessagesFragment()
            }

            SectionFragmentType.SEARCH_INCIDENTS -> {
                title = "Search Incidents"
                child = SearchIncidentsFragment()
                // getIntegerArrayListExtra returns null when the key is absent, so the fragment
                // may receive null.
                child.dispatchersToExclude =
                    intent.getIntegerArrayListExtra("dispatchersToExclude")
                // Registers the fragment so the up button calls its onBackPressed before
                // finishing. onCreate re-derives this link after recreation.
                backPressedListener = child
            }

            SectionFragmentType.FILTER_INCIDENTS -> {
                title = "Filter"
                val isIncidentFilterActive = intent.getBooleanExtra("isIncidentFilterActive", false)
                val incidentFilterStartDate = intent.getStringExtra("incidentFilterStartDate")
                val incidentFilterEndDate = intent.getStringExtra("incidentFilterEndDate")
                val incidentFilterSort = intent.getIntExtra("incidentFilterSort", 0)
                val incidentFilterEnableSort =
                    intent.getBooleanExtra("incidentFilterEnableSort", true)
                child = IncidentsFilterFragment.newInstance(
                    isActiveFilter = isIncidentFilterActive,
                    startDate = incidentFilterStartDate,
                    endDate = incidentFilterEndDate,
                    enableStatusSelection = incidentFilterEnableSort,
                    statusSelected = if (!incidentFilterEnableSort) 0 else incidentFilterSort
                )
            }

            SectionFragmentType.SEARCH_EVENTS -> {
                title = "Search Events"
                child = SearchEventsFragment()
            }

            SectionFragmentType.EVENT_ATTENDEES -> {
                title = "Event Attendees"
                child = EventAttendeesFragment()
            }

            SectionFragmentType.MAID -> {
                title = "Geofence's Documents"
                child = GeofenceDocumentsListFragment()
                val bundle = Bundle()
                bundle.putString("maidarray", intent.extras!!.getString("maidarray"))
                child.arguments = bundle
            }

            SectionFragmentType.SECRET_DETAIL -> {
                title = "Secret List Detail"
                child = SecretListDetailFragment()
                val bundle = Bundle()
                bundle.putString("secretlist", intent.extras!!.getString("secretlist"))
                child.arguments = bundle
            }

            SectionFragmentType.SEARCH_SECRET_DETAIL -> {
                title = "Search Secret List"
                child = SearchSecretListFragment()
            }

            SectionFragmentType.RESIDENTAL_IMAGES -> {
                title = "Images"
                child = ResidentialPlanImages()
            }

            SectionFragmentType.RESIDENTAL_FULL_IMAGE -> {
                title = "Residential Plan Images"
                child = ResidentalPlanFullScreenImage()
            }

            SectionFragmentType.TTD_INCIDENT_DETAIL -> {
                title = this.getString(R.string.ttd_incident_detail)
                child = TTDDetailFragment()
                child.arguments = this.intent.extras
            }

            SectionFragmentType.SEARCH_TTD_INCIDENTS -> {
                title = "Search Audio Incidents"
                // Defaults to true when the caller did not set the flag.
                val openedFrom = intent.getBooleanExtra("audioIncidentsSearchOpenFrom", true)
                child = SearchAudioIncidentsFragment.newInstance(openedFrom)
                // Same listener registration as the search incidents section.
                backPressedListener = child
            }

            SectionFragmentType.INCIDENT_ADDITIONAL_INFORMATION -> {
                title =
                    this.getString(R.string.additional_information).capitalizeWords()
                // getLong falls back to 0 when incidentId is missing, but the !! throws if the
                // intent has no extras at all.
                val incidentId = intent.extras!!.getLong("incidentId", 0)
                val rsosApplication = intent.extras!!.getString("rsosCallerApplication")
                val openFromMap = intent.extras!!.getBoolean("openFromMap")
                child = IncidentAdditionalInformationFragment.newInstance(
                    incidentId,
                    openFromMap,
                    rsosApplication
                )
            }

            SectionFragmentType.APPARATUS_LIST -> {
                val extras = intent.extras
                title = "Apparatus"
                child = ApparatusFragment()
                // With no extras, the fragment is created without arguments rather than with a
                // false flag.
                if (extras != null) {
                    child.arguments = bundleOf(
                        "openFromTabletButShowAsPhone"
                        to extras.getBoolean("openFromTabletButShowAsPhone", false)
                    )
                }
            }

            SectionFragmentType.HTML_CONTENT -> {
                val bundle = intent.extras!!
                // getString with a default returns "" when the key is missing or mapped to null,
                // so the title is never null here.
                title = bundle.getString("title", "")
                // The HTML body is required, and the !! throws if it is missing.
                val html = bundle.getString("html")!!
                child = HTMLContentFragment.newInstance(html)
            }

            SectionFragmentType.WEB_CONTENT -> {
                val bundle = intent.extras!!
                title = bundle.getString("title", "")
                // The URL is required. The title fallback works as in the HTML branch.
                val contentUrl = bundle.getString("contentUrl")!!
                child = WebContentFragment.newInstance(contentUrl)
            }

            SectionFragmentType.PDF_CONTENT -> {
                val bundle = intent.extras!!
                title = bundle.getString("title", "")
                val contentUrl = bundle.getString("contentUrl")!!
                // pageIndex defaults to 0 when absent.
                val pageIndex = bundle.getInt("pageIndex")
                child = PdfRenderFragment.newInstance(contentUrl, pageIndex)
            }

            SectionFragmentType.RESPOND_NOW -> {
                title = getString(R.string.respond_now)
                child = RespondNowFragment.newInstance()
            }

            SectionFragmentType.RESPOND_NOW_INCIDENT_PICKER -> {
                title = getString(R.string.respond_now_incident_picker_section_title)
                val exclude = intent.getIntegerArrayListExtra("dispatchersToExclude")

                // exclude is null when the caller supplied no list.
                child = RespondNowIncidentPickerFragment.newInstance(exclude)
            }

            SectionFragmentType.MAP_SETTINGS -> {
                title = getString(R.string.mapping_settings)
                val showEditMarkers = intent.getBooleanExtra("showEditMarkersButton", false)
                val showMarkersDistancesOptions =
                    intent.getBooleanExtra("showMarkersDistanceFromIncidentOptions", false)
                child = MapSettingsFragment.newInstance(
                    showEditMarkersButton = showEditMarkers,
                    showDistanceFromIncidentOptions = showMarkersDistancesOptions
                )
            }

            SectionFragmentType.INCIDENTS_UX -> {
                title = getString(R.string.incidents)
                // Same API-level split as the section type read, so an unexpected value type
                // yields null on older versions.
                val initialTab = if (SDK_INT >= TIRAMISU) {
                    intent.getSerializableExtra(
                        "initialTab",
                        IncidentListFragmentUX.IncidentsTab::class.java
                    )
                } else {
                    intent.getSerializableExtra("initialTab") as? IncidentListFragmentUX.IncidentsTab
                }
                child = IncidentListFragmentUX.newInstance(initialTab)
            }

            SectionFragmentType.CAD_INCIDENTS_LIST -> {
                title = getString(R.string.cad_incidents)
                child = CADIncidentListFragment()
            }

            SectionFragmentType.AUDIO_INCIDENTS_LIST -> {
                title = getString(R.string.audio_incidents)
                child = AudioIncidentListFragment()
            }

            SectionFragmentType.DIGITAL_ALERTS_LIST -> {
                title = getString(R.string.digital_alerts)
                child = DigitalAlertsListFragment()
            }

            SectionFragmentType.NOW_RESPONDING_LIST -> {
                title = getString(R.string.txt_now_responding)
                child = NowRespondingFragment()

                val bundle = Bundle()
                val isOpenFromCarousel = intent.getBooleanExtra("isOpenFromCarousel", false)
                // -1 stands for no incident when the extra is absent.
                val carouselIncidentId = intent.getLongExtra("carouselIncidentId", -1)
                bundle.putBoolean("isOpenFromCarousel", isOpenFromCarousel)
                bundle.putLong("carouselIncidentId", carouselIncidentId)
                child.arguments = bundle
            }

            SectionFragmentType.MAP_STEPS -> {
                title = getString(R.string.txt_view_directions)
                // The untyped call is used on every API level, and the non-null cast throws if the
                // extra is missing or of another type.
                val mapDirections = intent.getSerializableExtra("mapDirections") as MapDirections

                child = MapStepsFragment.newInstance(mapDirections)
            }

            SectionFragmentType.USER_PROFILE_DIGITAL_ALERTS_INFORMATION -> {
                title = getString(R.string.digital_alerts_information)
                // Also centers the title and removes the agency subtitle, making this the only
                // section with that bar layout.
                showBackButton = true
                subTitle = null
                // -1 is passed when loginId is missing.
                val loginId = intent.getIntExtra("loginId", -1)
                child = UserProfileDigitalAlertsInformationFragment.newInstance(loginId)
            }

            SectionFragmentType.FILTER_DIGITAL_ALERTS -> {
                title = getString(R.string.filter_txt)
                val isDigitalAlertsFilterActive =
                    intent.getBooleanExtra("isDigitalAlertsFilterActive", false)
                val digitalAlertsFilterStartDate =
                    intent.getStringExtra("digitalAlertsFilterStartDate")
                val digitalAlertsFilterEndDate =
                    intent.getStringExtra("digitalAlertsFilterEndDate")
                val digitalAlertsFilterSort = intent.getIntExtra("digitalAlertsFilterSort", 0)
                val digitalAlertsFilterEnableSort =
                    intent.getBooleanExtra("digitalAlertsFilterEnableSort", true)
                val selectedTypes: ArrayList<String>
                // This split uses <= 33, so API 33 takes the untyped path here, unlike the >= 33
                // check above. Both calls exist on 33. Either way, the unchecked cast to a
                // non-null list throws if the extra is absent.
                if (Build.VERSION.SDK_INT <= 33) {
                    selectedTypes =
                        intent.getSerializableExtra("selectedTypesToFilter") as ArrayList<String>
                } else {
                    selectedTypes = intent.getSerializableExtra(
                        "selectedTypesToFilter",
                        ArrayList::class.java
                    ) as ArrayList<String>
                }

                child = FilterDigitalAlertsFragment.newInstance(
                    isFilterActive = isDigitalAlertsFilterActive,
                    startDate = digitalAlertsFilterStartDate,
                    endDate = digitalAlertsFilterEndDate,
                    enableSort = digitalAlertsFilterEnableSort,
                    sortBy = if (!digitalAlertsFilterEnableSort) 0 else digitalAlertsFilterSort,
                    listOfSelectedTypes = selectedTypes
                )
            }

            else -> {}
        }

        // Only the digital alerts information section shows a centered title
        val showCenteredTitle =
            type == SectionFragmentType.USER_PROFILE_DIGITAL_ALERTS_INFORMATION
        // The bar is set up only when a fragment was chosen, so an unknown type leaves both the
        // toolbar and the container as the layout defines them.
        if (child != null) {
            initBar(title = title, subTitle = subTitle, isMiddleTitle = showCenteredTitle)

            // Runs only on first creation. After recreation, the FragmentManager restores the
            // fragment itself, which is why onCreate skips addSection then. commit() applies the
            // transaction asynchronously.
            supportFragmentManager.beginTransaction().add(R.id.container, child).commit()
        }
    }

    /**
     * Public, so callers other than initBar can retitle the bar later. It has no effect when there
     * is no support action bar.
     */
    fun setBarTitle(title: String?) {
        supportActionBar?.title = title
    }

    /**
     * Same as setBarTitle for the subtitle. A null subtitle removes it.
     */
    fun setBarSubtitle(subtitle: String?) {
        supportActionBar?.subtitle = subtitle
    }

    companion object {
        /**
         * The single key shared by createIntent, which writes the type, and addSection, which
         * reads it.
         */
        private const val FRAGMENT_TYPE_KEY = "SectionFragmentType"
        /**
         * These four keys are used only for this activity's own saved instance state, never in the
         * launching intent.
         */
        private const val SECTION_TITLE_KEY = "sectionTitle"
        private const val SECTION_SUBTITLE_KEY = "sectionSubtitle"
        private const val SHOW_CENTERED_TITLE = "showCenteredTitle"
        private const val SHOW_BACK_BUTTON = "showBackButton"

        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context,
            fragmentType: SectionFragmentType,
            inputExtras: Bundle? = null
        ): Intent {
            // A supplied bundle is used directly, not copied, so the caller's own Bundle gains the
            // section type entry.
            val extras = inputExtras ?: Bundle()
            with(extras) {
                putSerializable(FRAGMENT_TYPE_KEY, fragmentType)
            }
            // putExtras copies the bundle's entries into the intent, so the type and any caller
            // extras reach addSection through intent.extras.
            return Intent(context, BaseSectionActivity::class.java).putExtras(extras)
        }
    }
}
