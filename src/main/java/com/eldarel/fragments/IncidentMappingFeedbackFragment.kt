/*
 * Builds a five-section feedback form on a table view: editable user fields, read-only device
 * details, a multi-line description, an attachment grid and a send button. Every form value lives
 * in the view model's feedbackSupportData, which onCreate creates only when it is absent, so typed
 * values survive view recreation. Row binders read from that object and write back into it through
 * small switches keyed by row index. An attachment tap records the slot on the view model and
 * opens the document picker; a new file is stored in that slot and the attachment section is
 * reloaded. The send button asks the view model to validate and send, and shows a toast with the
 * outcome.
 */
package com.eldarel.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.eldarel.beans.Attachment
import com.eldarel.beans.Tools
import com.eldarel.enums.AppInputType
import com.eldarel.ir.databinding.FragmentIncidentMappingFeedbackBinding
import com.eldarel.manager.DocumentPickerHelper
import com.eldarel.manager.UIMessagesManager
import com.eldarel.ui.appbutton.AppButtonStyle
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate
import com.eldarel.viewholders.ButtonRowViewHolder
import com.eldarel.viewholders.ImagesPickerGridViewHolder
import com.eldarel.viewholders.InputRowViewHolder
import com.eldarel.viewholders.TitleAndDetailRowViewHolder
import com.eldarel.viewmodel.IncidentMappingFeedbackViewModel

/**
 * View types returned by viewTypeFor and mapped back to holder classes in createViewHolderForRow;
 * the values only need to be distinct.
 */
private const val ROW_TYPE_INPUT = 1
private const val ROW_TYPE_DETAIL = 2
private const val ROW_TYPE_IMAGE = 3
private const val ROW_TYPE_BUTTON = 4

/**
 * Row positions inside the device section, matching the four rows that numberOfRowsInSection
 * reports for it.
 */
private const val DEVICE_TYPE_INDEX = 0
private const val DEVICE_MODEL_INDEX = 1
private const val DEVICE_OS_INDEX = 2
private const val APP_VERSION_INDEX = 3

/**
 * Section order on screen; numberOfSections returns 5 to cover indexes 0 to 4, so adding a section
 * means changing both.
 */
private const val SECTION_USER = 0
private const val SECTION_DEVICE = 1
private const val SECTION_DESCRIPTION = 2
private const val SECTION_ATTACHMENTS = 3
private const val SECTION_SEND = 4

/**
 * Feedback form about the incident map: the user's and agency's details, the device details, a
 * description and up to four attachments, sent through the view model.
 */
class IncidentMappingFeedbackFragment : BaseFragment() {
    private lateinit var binding: FragmentIncidentMappingFeedbackBinding
    private lateinit var viewModel: IncidentMappingFeedbackViewModel
    /**
     * Stays null when the host is not an AppCompatActivity, and attachmentClicked then does
     * nothing after recording the index.
     */
    private var documentPickerHelper: DocumentPickerHelper? = null

    companion object {
        const val OPENED_FROM = "openedFrom"

        @JvmStatic
        fun newInstance(openedFrom: String) =
            IncidentMappingFeedbackFragment().apply {
                arguments = Bundle().apply { putString(OPENED_FROM, openedFrom) }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(
            this,
            IncidentMappingFeedbackViewModel.Factory(requireActivity().application)
        )[IncidentMappingFeedbackViewModel::class.java]
        // The view model outlives configuration changes, so the data is created only the first
        // time; creating it again would discard what the user typed. A missing OPENED_FROM
        // argument becomes an empty string.
        if (viewModel.feedbackSupportData == null) {
            viewModel.createTechSupportInstance(
                Tools.isTablet(requireContext()),
                arguments?.getString(OPENED_FROM) ?: ""
            )
        }
        // The picker registers an activity result launcher, which must happen before the
        // activity is started.
        (activity as? AppCompatActivity)?.let { documentPickerHelper = DocumentPickerHelper(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentIncidentMappingFeedbackBinding.inflate(inflater, container, false)
        binding.tableViewIncidentBetaFeedback.appTableViewDataSourceAndDelegate = tableDelegate
        return binding.root
    }

    /**
     * Rows 0 to 3 map to fixed fields and every other index falls through to phone, so this order
     * must match rowLabelsFirstSection; for example, row 4 returns phone. The assertion relies on
     * onCreate having created the data.
     */
    private fun userFieldValue(row: Int): String {
        val data = viewModel.feedbackSupportData!!
        return when (row) {
            0 -> data.userFullName
            1 -> data.userAgencyName
            2 -> data.userLoginName
            3 -> data.userEmail
            else -> data.phone
        }
    }

    /**
     * Uses the same row mapping as userFieldValue and runs from the input callback on every edit.
     */
    private fun setUserFieldValue(row: Int, value: String) {
        val data = viewModel.feedbackSupportData!!
        when (row) {
            0 -> data.userFullName = value
            1 -> data.userAgencyName = value
            2 -> data.userLoginName = value
            3 -> data.userEmail = value
            else -> data.phone = value
        }
    }

    /**
     * Any row above 2 yields the app version, which covers row 3 of the four-row device section.
     */
    private fun deviceFieldTitleAndValue(row: Int): Pair<String, String> {
        val data = viewModel.feedbackSupportData!!
        return when (row) {
            DEVICE_TYPE_INDEX -> Pair("Device type", data.deviceType)
            DEVICE_MODEL_INDEX -> Pair("Device model", data.modelDevice)
            DEVICE_OS_INDEX -> Pair("Operating system", data.deviceOperativeSystemVersion)
            else -> Pair("App version", data.appVersion)
        }
    }

    /**
     * The index is stored before the picker opens because the callback reads it back to choose the
     * slot. A null file or a file already present in the attachments leaves them unchanged.
     */
    private fun attachmentClicked(index: Int) {
        viewModel.selectedAttachmentIndex = index
        val helper = documentPickerHelper ?: return
        helper.showFileBrowser(viewModel.mimeTypes, { file ->
            if (file != null && !viewModel.fileExistsOnAttachments(file)) {
                val name = file.name
                // The extension keeps its dot and is taken from the last one: "report.final.pdf"
                // gives ".pdf", and a name with no dot gives "".
                val extension = if (name.contains('.')) name.substring(name.lastIndexOf('.')) else ""
                viewModel.attachments[viewModel.selectedAttachmentIndex] = Attachment(file, extension)
                // Only the attachment section is reloaded, so the input rows above are not
                // rebound.
                binding.tableViewIncidentBetaFeedback.reloadSection(SECTION_ATTACHMENTS)
            }
        })
    }

    private fun sendFeedback() {
        // The first lambda runs on success, toasting and finishing the host activity; the second
        // receives an error message and shows it as a toast.
        viewModel.validateDataAndSendFeedbackIfNecessary(requireContext(), {
            UIMessagesManager.showToast(requireContext(), "Feedback sent")
            requireActivity().finish()
        }, { error ->
            UIMessagesManager.showToast(requireContext(), error)
        })
    }

    /**
     * Creating this object does not touch viewModel or binding; they are read only when the table
     * calls back, after onCreate and onCreateView have set them.
     */
    private val tableDelegate = object : AppTableViewDataSourceAndDelegate {
        override fun numberOfSections(): Int = 5

        // Only the user section's length depends on the view model's labels; the device section
        // has 4 rows and each remaining section has 1.
        override fun numberOfRowsInSection(section: Int): Int = when (section) {
            SECTION_USER -> viewModel.rowLabelsFirstSection.size
            SECTION_DEVICE -> 4
            else -> 1
        }

        override fun viewTypeFor(row: Int, section: Int): Int = when (section) {
            SECTION_DEVICE -> ROW_TYPE_DETAIL
            SECTION_ATTACHMENTS -> ROW_TYPE_IMAGE
            SECTION_SEND -> ROW_TYPE_BUTTON
            else -> ROW_TYPE_INPUT
        }

        override fun createViewHolderForRow(parent: ViewGroup, type: Int): AppTableViewBaseViewHolder =
            when (type) {
                ROW_TYPE_DETAIL -> TitleAndDetailRowViewHolder.newInstance(parent)
                ROW_TYPE_IMAGE -> ImagesPickerGridViewHolder.newInstance(parent)
                ROW_TYPE_BUTTON -> ButtonRowViewHolder.newInstance(parent)
                else -> InputRowViewHolder.newInstance(parent)
            }

        // The user and send sections return null, so they have no header.
        override fun textsForHeaderInSection(section: Int): Pair<String?, String?>? = when (section) {
            SECTION_DEVICE -> Pair("Device", null)
            SECTION_DESCRIPTION -> Pair("Description", null)
            SECTION_ATTACHMENTS -> Pair("Attachments", null)
            else -> null
        }

        override fun bindData(holder: AppTableViewBaseViewHolder, row: Int, section: Int) {
            when (holder) {
                is InputRowViewHolder -> if (section == SECTION_USER) {
                    val inputType = when (row) {
                        3 -> AppInputType.EMAIL
                        4 -> AppInputType.PHONE
                        else -> AppInputType.TEXT_SINGLE_LINE
                    }
                    holder.bindData(
                        InputRowViewHolder.InputRowData(
                            title = viewModel.rowLabelsFirstSection[row],
                            detail = userFieldValue(row),
                            inputType = inputType
                        ),
                        { text, _ -> setUserFieldValue(row, text) }
                    )
                } else {
                    // The description row has no title and an input height of 150, and it writes
                    // each change straight into detailedDescription.
                    holder.bindData(
                        InputRowViewHolder.InputRowData(
                            detail = viewModel.feedbackSupportData!!.detailedDescription,
                            heightForInput = 150,
                            inputType = AppInputType.TEXT_MULTI_LINE
                        ),
                        { text, _ -> viewModel.feedbackSupportData!!.detailedDescription = text }
                    )
                }

                is TitleAndDetailRowViewHolder -> {
                    val (title, detail) = deviceFieldTitleAndValue(row)
                    holder.bindData(title, detail, false)
                }

                is ImagesPickerGridViewHolder -> {
                    // The grid receives the whole attachments array and passes the tapped slot
                    // index to attachmentClicked.
                    @Suppress("UNCHECKED_CAST")
                    holder.bindData(viewModel.attachments as Array<Attachment>) { index ->
                        attachmentClicked(index)
                    }
                }

                is ButtonRowViewHolder -> holder.bindData(
                    ButtonRowViewHolder.ButtonRowData(
                        title = "Send",
                        buttonStyle = AppButtonStyle.BLUE
                    )
                ) { sendFeedback() }
            }
        }
    }
}
