/*
 * Shows an editable detail screen for one map marker that arrives as JSON. The marker is parsed
 * into the view model and some fields are normalized. A Sections object then decides which table
 * sections appear and in what order. A table-view data source maps each section index to a header,
 * a row count, a row type and a row binding, and writes edits straight back into
 * viewModel.markerData. Attached files go through a separate document detail screen launched for a
 * result, with filePosition telling whether the result adds or replaces a file. Saving and
 * deleting run through the view model behind a progress dialog and call close on success.
 */
package com.eldarel.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.eldarel.activities.BaseSectionActivity
import com.eldarel.beans.DocumentFile
import com.eldarel.beans.MarkerData
import com.eldarel.beans.Tools
import com.eldarel.enums.MarkerTypes
import com.eldarel.enums.SectionFragmentType
import com.eldarel.extensions.capitalize
import com.eldarel.extensions.roundToNextMinutesInterval
import com.eldarel.extensions.toDate
import com.eldarel.extensions.toFormattedDate
import com.eldarel.extensions.toFormattedString
import com.eldarel.ir.R
import com.eldarel.manager.UIMessagesManager
import com.eldarel.ui.AppAlertDialog
import com.eldarel.ui.appbutton.AppButtonStyle
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate
import com.eldarel.viewholders.ActionsRowViewHolder
import com.eldarel.viewholders.ButtonRowViewHolder
import com.eldarel.viewholders.CheckBoxRowViewHolder
import com.eldarel.viewholders.InputRowViewHolder
import com.eldarel.viewholders.SingleRowViewHolder
import com.eldarel.viewholders.TitleAndDetailRowViewHolder
import com.eldarel.viewmodel.MarkerDetailViewModel
import java.io.File
import java.util.Calendar
import java.util.Date
import kotlin.math.min

class MarkerDetailFragment : MarkerDetailBase() {

    /**
     * Index of the file being edited in the document detail screen, or -1 when the launch is for a
     * new attachment. showDocumentFileDetail sets it before each launch, and the result handler
     * reads it.
     */
    private var filePosition = -1
    /**
     * Assigned in initData and replaced in showMarkerTypesDialog. Every data source callback
     * compares section indexes against it, so it must exist before the table asks for data.
     */
    private lateinit var sections : MarkerDetailFragment.Sections
    /**
     * Registered when the fragment is constructed, as the Activity Result API requires before the
     * fragment starts. A result other than RESULT_OK, or one without documentJsonData, leaves the
     * file list untouched.
     */
    private val documentDetailLauncher : ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){

        if (it.resultCode == Activity.RESULT_OK){

            it.data?.let { data ->
                data.getStringExtra("documentJsonData")?.let { jsonData ->

                    val resultFile = Tools.getObjectFromJson(jsonData, DocumentFile::class.java).apply {

                        // Here "it" is the ActivityResult. The file path travels as a separate
                        // extra and is attached to the parsed DocumentFile as a File. When the
                        // extra is absent, fileData keeps whatever the JSON produced.
                        it.data!!.getStringExtra("filePath")?.let {
                            fileData = File(it)
                        }

                    }

                    // When the marker has no list yet, an empty one is created and stored on the
                    // marker, so the add below lands in markerData.files itself.
                    val files = viewModel.markerData!!.files ?: ArrayList<DocumentFile>().apply { viewModel.markerData!!.files = this }

                    // With filePosition -1 the document is appended and the whole section is
                    // reloaded, because the row count changes: with maxFiles 3, one file plus the
                    // button row becomes two files plus the button. Otherwise the entry at
                    // filePosition is replaced and only its row is redrawn.
                    if ( filePosition < 0 ){
                        files += resultFile
                        binding.tableView.reloadSection(sections.files)
                    }
                    else {
                        files[filePosition] = resultFile
                        binding.tableView.reloadRow(filePosition, sections.files)
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(markerDataJson : String) =
            MarkerDetailFragment().apply {
                // The marker travels in the arguments under "markerDataJson", which initData
                // parses. initData and Sections dereference markerData and its markerTypeId with
                // !!.
                arguments = Bundle().apply {
                    putString("markerDataJson", markerDataJson)
                }
            }
    }

    /**
     * Scoped to this fragment and built on first access with the activity's Application. Accessing
     * it while the fragment has no activity throws IllegalArgumentException.
     */
    internal val viewModel : MarkerDetailViewModel by lazy {
        ViewModelProvider(this, MarkerDetailViewModel.Factory(
                activity?.application ?: throw IllegalArgumentException("You can only access the viewModel after onActivityCreated()")
        )
            ).get(MarkerDetailViewModel::class.java)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initData must run first, because the data source installed by initViews reads sections,
        // which initData creates.
        initData()
        initViews()
    }

    override fun onOptionsItemSelected(item: MenuItem)  : Boolean {

        if ( item.itemId == R.id.menu_action_save ){

            Tools.hideKeyboard(activity)
            showProgressDialog()

            // save takes a completion callback and also returns a value. A non-null return is
            // treated as an immediate message: the progress dialog is hidden and the message is
            // shown as a long toast. Otherwise the callback hides the dialog and, on success,
            // closes with the result intent; on failure the screen stays open.
            viewModel.save{success, resultIntent ->

                hideProgressDialog()

                if ( success )
                    close(true, resultIntent)
            }?.let {

                hideProgressDialog()
                UIMessagesManager.showToast(requireContext(), it, UIMessagesManager.ToastDuration.LONG)
            }

            // The save item is reported as handled whatever the outcome of save. Other items fall
            // through to the superclass.
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun initData(){

        // A JsonSyntaxException leaves markerData null instead of propagating out of this method.
        viewModel.markerData = try {
            Gson().fromJson(requireArguments().getString("markerDataJson")!!, MarkerData::class.java)
        }
        catch (ex : JsonSyntaxException){
            null
        }

        (activity as? BaseSectionActivity)?.setBarTitle(viewModel.markerTypeData?.name)

        viewModel.markerData?.let {

            it.endDate?.let {

                // Only end dates longer than 16 characters are converted. The first 16 characters,
                // a yyyy-MM-dd HH:mm value, are reformatted to MM/dd/yyyy HH:mm, the format the
                // end-date row and its picker parse. Shorter values are kept as they are.
                if ( it.isNotEmpty() && it.length > 16 && viewModel.markerData != null ){

                    viewModel.markerData!!.endDate = it.substring(0,16).toFormattedDate("yyyy-MM-dd HH:mm","MM/dd/yyyy HH:mm")
                }
            }
        }

        // The drawing-mode row indexes drawingModes with drawingMode!!, so a Geofence without a
        // mode gets 0, the first entry, the polygon.
        if ( MarkerTypes.fromValue(viewModel.markerData!!.markerTypeId.toInt()) == MarkerTypes.Geofence
            && viewModel.markerData?.drawingMode == null
        ){
            viewModel.markerData?.drawingMode = 0
        }

        // Built last so the section layout reflects the final marker data.
        sections = Sections(viewModel )
    }

    /**
     * The Int values are the view types handed to the table view. fromValue maps them back and
     * returns null for unknown values, which the !! in createViewHolderForRow turns into an
     * exception.
     */
    private enum class RowTypes( val value : Int){
        Single(1), TitleAndDetail(2), Input(3), CheckBox(4), Button(5), File(6);

        companion object {
            @JvmStatic
            fun fromValue(el : Int) = values().find{it.value == el}
        }
    }

    private fun initViews () {

        binding.tableView.appTableViewDataSourceAndDelegate = object : AppTableViewDataSourceAndDelegate {
                    override fun numberOfSections(): Int {
                        return sections.totalSections
                    }

                    override fun textsForHeaderInSection(section: Int): Pair<String, String?>? {

                        val text = when {

                            section == sections.markerType -> getString(R.string.marker_type)
                            section == sections.markerName -> getString(R.string.name).capitalize()
                            section == sections.description -> getString(R.string.txt_description)
                            section == sections.endDate  -> getString(R.string.txt_end_date)
                            section == sections.drawingMode  -> getString(R.string.geofence_type)
                            // The files header receives maxFiles as a format argument, so the
                            // shown limit follows the view model.
                            section == sections.files  -> getString(R.string.txt_files_with_limit, viewModel.maxFiles)

                            else -> null
                        }

                        return text?.let { Pair(it, null) }
                    }

                    override fun numberOfRowsInSection(section: Int): Int {
                        return when {

                            // Seven rows match the address branch of bindData: rows 0 to 5 map to
                            // fields, and the last row falls to country.
                            section == sections.address -> 7
                            // Four rows: added by, added on, last updated by and last updated on.
                            section == sections.markerEditionInfo -> 4
                            // With maxFiles 3 and one file this gives min(3, 2) = 2, one file row
                            // plus the attach button. With three files it gives min(3, 4) = 3, so
                            // the button row disappears once the limit is reached.
                            section == sections.files -> min( viewModel.maxFiles, (viewModel.markerData?.files?.size ?: 0 ) + 1 ) // The plus 1 accounts for the extra button to add files

                            else -> 1
                        }
                    }

                    override fun viewTypeFor(row: Int, section: Int): Int {

                        return when {
                            section == sections.markerName || section == sections.description -> RowTypes.Input
                            section == sections.endDate -> RowTypes.CheckBox
                            // Rows below the file count show files. The row right after them is
                            // the attach button.
                            section == sections.files -> if (row < (viewModel.markerData?.files?.size ?: 0) ) RowTypes.File else RowTypes.Button
                            section == sections.address || section == sections.markerEditionInfo -> RowTypes.TitleAndDetail
                            section == sections.deleteMarker -> RowTypes.Button
                            else -> RowTypes.Single
                        }.value
                    }

                    override fun createViewHolderForRow(parent: ViewGroup, type: Int): AppTableViewBaseViewHolder {

                        // Each view type creates exactly one holder class. bindData casts the
                        // holder for each section, so viewTypeFor, this mapping and those casts
                        // must change together.
                        return when(RowTypes.fromValue(type)!!){
                            RowTypes.Single -> SingleRowViewHolder.newInstance(parent)
                            RowTypes.TitleAndDetail -> TitleAndDetailRowViewHolder.newInstance(parent)
                            RowTypes.Input -> InputRowViewHolder.newInstance(parent)
                            RowTypes.CheckBox -> CheckBoxRowViewHolder.newInstance(parent)
                            RowTypes.Button -> ButtonRowViewHolder.newInstance(parent)
                            RowTypes.File -> ActionsRowViewHolder.newInstance(parent)
                        }

                    }

                    override fun bindData(holder: AppTableViewBaseViewHolder, row: Int, section: Int) {

                        if ( section == sections.markerType ){

                            (holder as SingleRowViewHolder).bind(viewModel.markerTypeData?.name){
                                showMarkerTypesDialog()
                            }
                        }
                        else if ( section == sections.markerName ) {

                            // A HouseNumber marker gets an IME Next action on its name field, and
                            // every other type gets Send.
                            val markerType = MarkerTypes.fromValue(viewModel.markerData!!.markerTypeId.toInt())

                            (holder as InputRowViewHolder).apply {
                                bindData(
                                    InputRowViewHolder.InputRowData(
                                        detail = viewModel.markerData!!.name,
                                        keyboardButtonOption = when {
                                            markerType == MarkerTypes.HouseNumber -> EditorInfo.IME_ACTION_NEXT
                                            else -> EditorInfo.IME_ACTION_SEND
                                        }
                                    ),
                                    onTextChangeListener = { text, _ ->
                                        viewModel.markerData!!.name = text
                                    }
                                )
                            }
                        }
                        else if ( section == sections.description ){
                            (holder as InputRowViewHolder).apply {
                                // The description accepts at most 150 characters, and its text is
                                // aligned to the top. Each change is written straight into
                                // markerData.
                                bindData(
                                    InputRowViewHolder.InputRowData(
                                        detail = viewModel.markerData!!.description,
                                        inputMaxLength =  150,
                                        inputGravity = Gravity.TOP
                                    ),
                                    onTextChangeListener = { text, _ ->
                                        viewModel.markerData!!.description = text
                                    }
                                )
                            }
                        }
                        else if ( section == sections.drawingMode ){

                            // The list order is the numeric meaning of drawingMode: 0 polygon, 1
                            // rectangle, 2 circle. The row label is taken from it by index, and
                            // the index clicked in the dialog is stored back as drawingMode before
                            // the row is redrawn.
                            val drawingModes = listOf(getString(R.string.polygon), getString(R.string.rectangle), getString(R.string.circle))

                            (holder as SingleRowViewHolder).let {

                                it.bind(drawingModes[(viewModel.markerData!!.drawingMode!!.toInt())]) {

                                    AppAlertDialog(listItems = drawingModes,
                                        onListItemClick = {

                                            viewModel.markerData?.drawingMode = it.toLong()
                                            binding.tableView.reloadRow(row, section)
                                        }
                                    )
                                        .show(requireActivity().supportFragmentManager, "DrawingModesDialog")
                                }
                            }
                        }
                        else if ( section == sections.files ){

                            // A row index equal to the file count is the attach button. A null
                            // list counts as zero files, so a marker without files shows only the
                            // button.
                            if ( row == (viewModel.markerData?.files?.size ?: 0) ){

                                (holder as ButtonRowViewHolder).apply {
                                    bindData(

                                        ButtonRowViewHolder.ButtonRowData(
                                            title = getString(R.string.attach_file),
                                            buttonStyle = AppButtonStyle.PLAIN
                                        )
                                    ){

                                        // The limit is checked again on tap, treating a null list
                                        // as empty. Below the limit, the document detail screen
                                        // opens with no file and position -1, so the result is
                                        // appended.
                                        if ( viewModel.markerData?.files != null && viewModel.markerData!!.files!!.size >= viewModel.maxFiles ){

                                            AppAlertDialog(
                                                title = getString(R.string.limit_reached),
                                                message = getString(R.string.files_limit_reached_message, viewModel.maxFiles),
                                                buttons = listOf( AppAlertDialog.Button(getString(R.string.ok)) ),
                                            )
                                                .show(requireActivity().supportFragmentManager, "LimitMessageDialog")
                                        }
                                        else {
                                            showDocumentFileDetail()
                                        }
                                    }
                                }
                            }
                            else {

                                // Erasing removes the file through the view model and reloads the
                                // whole section, since every later row shifts. Tapping the row or
                                // its edit icon opens the detail screen with this row's index, so
                                // the result replaces the file in place.
                                val documentFile = viewModel.markerData!!.files!![row]

                                (holder as ActionsRowViewHolder).apply {

                                    bindData(
                                        ActionsRowViewHolder.ActionsRowData(
                                            title = documentFile.name,
                                            primaryImageResource = R.drawable.ic_action_erase,
                                            secondaryImageResource = R.drawable.ic_action_edit
                                        ),
                                        index = row,
                                        onItemClick = {
                                            showDocumentFileDetail(documentFile, row)
                                        },
                                        primaryOptionClick = {
                                            viewModel.removeFile(row)
                                            binding.tableView.reloadSection(section)
                                        },
                                        secondaryOptionClick = {
                                            showDocumentFileDetail(documentFile, row)
                                        }
                                    )
                                }
                            }
                        }
                        else if ( section == sections.endDate ) {

                            val endDate = viewModel.markerData?.endDate
                            // The box is checked only when an end date of at least 16 characters
                            // is stored.
                            val isSelected = (endDate != null && endDate.isNotEmpty() && endDate.length >= 16)

                            (holder as CheckBoxRowViewHolder).apply {
                                // Checking opens the picker seeded with the stored date parsed as
                                // MM/dd/yyyy HH:mm. Unchecking clears endDate. Either way the row
                                // is reloaded so the checkbox and title reflect the stored value.
                                bindData(
                                        title = viewModel.markerData?.endDate ?: getString(R.string.not_selected),
                                        isChecked = isSelected,
                                        onItemCheckedChange = { isChecked ->
                                    if ( isChecked )
                                        showDateSelector(viewModel.markerData?.endDate?.toDate("MM/dd/yyyy HH:mm")){

                                            // A null date means the picker was cancelled. endDate
                                            // is left as it was, and the reload below restores the
                                            // checkbox to match it.
                                            if ( it != null )
                                                viewModel.markerData?.endDate = it.toFormattedString("MM/dd/yyyy HH:mm")

                                            binding.tableView.reloadRow(row, section)
                                        }
                                    else {
                                        viewModel.markerData?.endDate = null
                                        binding.tableView.reloadRow(row, section)
                                    }
                                }
                                )
                            }
                        }
                        else if ( section == sections.address ){

                            // Rows 0 to 5 map to latitude, longitude, street number, street name,
                            // city and state. Any other row, which can only be row 6 given the
                            // count of 7, shows the country.
                            val fieldData = when {

                                row == 0 -> Pair(getString(R.string.latitude),viewModel.markerData?.latitude.toString() )
                                row == 1 -> Pair(getString(R.string.longitude),viewModel.markerData?.longitude.toString() )
                                row == 2 -> Pair(getString(R.string.street_number), viewModel.markerData?.streetNumber )
                                row == 3 -> Pair(getString(R.string.street_name),viewModel.markerData?.streetName )
                                row == 4 -> Pair(getString(R.string.city), viewModel.markerData?.city )
                                row == 5 -> Pair(getString(R.string.state), viewModel.markerData?.state )
                                else -> Pair(getString(R.string.country), viewModel.markerData?.country )
                            }

                            (holder as TitleAndDetailRowViewHolder).bindData(fieldData.first, fieldData.second)
                        }
                        else if ( section == sections.markerEditionInfo ){

                            val editionFieldData = when {

                                row == 0 -> Pair(getString(R.string.added_by), viewModel.markerData?.addedBy )
                                row == 1 -> {

                                    var date = viewModel.markerData?.addedOn

                                    // Only the first 10 characters of a longer timestamp are
                                    // shown, the date part, so a value such as yyyy-MM-dd HH:mm:ss
                                    // is cut to yyyy-MM-dd.
                                    if ( date != null && date.length > 10 ){
                                        date = date.substring(0, 10)
                                    }

                                    Pair(getString(R.string.added_on), date )
                                }
                                row == 2 -> Pair(getString(R.string.last_updates_by),viewModel.markerData?.lastUpdatedBy )
                                else -> {

                                    var date = viewModel.markerData?.updatedOn

                                    // Same truncation to the first 10 characters as the added-on
                                    // date.
                                    if ( date != null && date.length > 10 ){
                                        date = date.substring(0, 10)
                                    }

                                    Pair(getString(R.string.last_updated_on), date )
                                }
                            }

                            (holder as TitleAndDetailRowViewHolder).bindData(editionFieldData.first, editionFieldData.second)
                        }
                        else if ( section == sections.deleteMarker ){
                            (holder as ButtonRowViewHolder).apply {
                                bindData(
                                    ButtonRowViewHolder.ButtonRowData(
                                        title = getString(R.string.delete_this_marker),
                                        buttonStyle = AppButtonStyle.RED
                                    )){
                                    // The buttons are No at index 0 and Yes at index 1. Only index
                                    // 1 starts the deletion, and No simply dismisses the dialog.
                                    AppAlertDialog(
                                        title = getString(R.string.delete_marker),
                                        message = getString(R.string.delete_marker_question),
                                        buttons = listOf(AppAlertDialog.Button(getString(R.string.txt_no), AppAlertDialog.ButtonStyle.Neutral),
                                            AppAlertDialog.Button(getString(R.string.txt_yes))),
                                        onButtonClick = {

                                            if ( it == 1 ){

                                                showProgressDialog()

                                                // The progress dialog is hidden when the view model
                                                // reports back, and the screen closes with true only
                                                // on success.
                                                viewModel.deleteMarker { success ->

                                                    hideProgressDialog()

                                                    if ( success )
                                                        close(true)
                                                }
                                            }
                                        }
                                    )
                                        .show(requireActivity().supportFragmentManager, "DeleteMarkerConfirmationDialog")
                                }

                            }
                        }
                    }
                }
        
    }

    /**
     * Fetches the allowed marker types asynchronously behind a progress dialog, then shows them in
     * a list. Picking one sets the new type on the view model and updates the bar title. Sections
     * is rebuilt, because the visible sections depend on the type, and the whole table is reloaded
     * instead of single rows.
     */
    internal fun showMarkerTypesDialog(){

        showProgressDialog()

        viewModel.getValidMarkerTypes { markerTypes ->

            hideProgressDialog()

            val dialog = MarkerTypeListFragment(markerTypes){
                viewModel.setNewMarkerType(it.markerTypeID.toLong())
                (activity as? BaseSectionActivity)?.setBarTitle(viewModel.markerTypeData?.name)
                sections = Sections(viewModel)
                binding.tableView.reloadData()
            }

            dialog.show(requireActivity().supportFragmentManager, "markerTypesDialog")
        }
    }

    /**
     * Opens a date and time picker with a 30-minute step. With no current date, it starts from the
     * current time passed through roundToNextMinutesInterval(30). The callback receives the chosen
     * Date on set, ignoring the other onSet arguments, or null on cancel.
     */
    internal fun showDateSelector(currentDate : Date?, onDateSelected : (Date?) -> Unit ){

        val datePicker = DateTimePickerFragment(requireActivity(), object : DateTimePickerFragment.ICustomDateTimeListener {

            override fun onCancel() {
                onDateSelected(null)
            }

            override fun onSet(dialog: Dialog, calendarSelected: Calendar, dateSelected: Date, year: Int, monthFullName: String, monthShortName: String, monthNumber: Int, date: Int, weekDayFullName: String, weekDayShortName: String, hour24: Int, hour12: Int, min: Int, sec: Int, AM_PM: String) {

                onDateSelected(dateSelected)
            }
        },30).apply {

            setDate( currentDate ?: Date().roundToNextMinutesInterval(30) )

            showDialogWithMinutes()
        }
    }

    /**
     * Called with no arguments for a new attachment and with the file and its row for an edit.
     * filePosition is stored before the launch so the result handler knows whether to append or
     * replace. The file is sent as JSON under documentJsonData, which is null for a new file.
     */
    internal fun showDocumentFileDetail(documentFile: DocumentFile? = null, position: Int = -1){

        filePosition = position

        val bundle = Bundle().apply {
            putString("documentJsonData", documentFile?.let { Tools.getJsonFromObject(it) } )
        }

        val intent = BaseSectionActivity.createIntent(requireActivity(), SectionFragmentType.DOCUMENT_FILE_DETAIL, bundle)

        documentDetailLauncher.launch(intent)
    }


    // Assigns consecutive indexes to the sections shown for the marker; hidden sections keep -1
    class Sections (vm : MarkerDetailViewModel ){
        /**
         * Each field is a table section index, or -1 when the section is hidden. -1 never equals a
         * real section index, so the data source's section checks skip hidden sections.
         */
        var markerType : Int = -1
        var markerName : Int = -1
        var description : Int = -1
        var endDate : Int = -1
        var drawingMode : Int = -1
        var files : Int = -1
        var address : Int = -1
        var markerEditionInfo : Int = -1
        var deleteMarker : Int = -1

        var totalSections = 0

        /**
         * Example: an existing Geofence whose type has an end date, viewed by a user who may
         * delete markers. That gives description 0, endDate 1, drawingMode 2, files 3, address 4,
         * markerEditionInfo 5, deleteMarker 6 and totalSections 7, while markerType and markerName
         * stay -1.
         */
        init {
            val markerTypeEnum = MarkerTypes.fromValue(vm.markerData!!.markerTypeId.toInt())
            var currentSection = 0

            // The marker-type section appears only for types other than these four. For those
            // four, the table offers no way to open showMarkerTypesDialog.
            if (markerTypeEnum != MarkerTypes.MarkerWithLabel && markerTypeEnum != MarkerTypes.HouseNumber
                && markerTypeEnum != MarkerTypes.MarkerWithDocuments && markerTypeEnum != MarkerTypes.Geofence ) {

                markerType = currentSection
                currentSection += 1
            }

            // Only MarkerWithLabel and HouseNumber markers get an editable name section.
            if (markerTypeEnum == MarkerTypes.MarkerWithLabel || markerTypeEnum == MarkerTypes.HouseNumber) {

                markerName = currentSection
                currentSection += 1
            }

            // Description and address are the only sections every marker type shows.
            description = currentSection
            currentSection += 1

            if (vm.markerTypeData?.hasEndDate() == true) {

                endDate = currentSection
                currentSection += 1
            }

            if (markerTypeEnum == MarkerTypes.Geofence) {

                drawingMode = currentSection
                currentSection += 1
            }

            // The file attachment section appears for MarkerWithDocuments and Geofence markers.
            if (markerTypeEnum == MarkerTypes.MarkerWithDocuments || markerTypeEnum == MarkerTypes.Geofence) {

                files = currentSection
                currentSection += 1
            }

            address = currentSection
            currentSection += 1

            // Edition info appears only for a saved marker with markerId above 0. The delete
            // button additionally needs canDeleteMarkers, so a new marker never shows it.
            if ( vm.markerData?.markerId != null && vm.markerData!!.markerId > 0 ) {
                markerEditionInfo = currentSection
                currentSection += 1

                if ( vm.canDeleteMarkers  ) {
                    deleteMarker = currentSection
                    currentSection += 1
                }
            }

            // The count of visible sections, returned by numberOfSections, is one past the last
            // index handed out.
            totalSections = currentSection
        }
    }
}
