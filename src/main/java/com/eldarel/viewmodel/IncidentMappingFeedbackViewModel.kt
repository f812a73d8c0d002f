/*
 * Backs a feedback form. createTechSupportInstance fills an IncidentMapFeedbackData from the
 * stored agency and the device details, and the form then edits that data and the attachment
 * slots. validateDataAndSendFeedbackIfNecessary checks the fields and uploads the data with any
 * attached files. createTechSupportInstance must run first, because validation dereferences
 * feedbackSupportData with !!. Results come back only through the onFeedbackSent and onError
 * callbacks, with one message for each failure.
 */
package com.eldarel.viewmodel

import android.app.Application
import android.content.Context
import android.os.Build

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.eldarel.beans.Agency
import com.eldarel.beans.Attachment
import com.eldarel.beans.IncidentMapFeedbackData
import com.eldarel.beans.Tools
import com.eldarel.database.DataSource
import com.eldarel.ir.R
import com.eldarel.manager.DataManager
import com.eldarel.requests.IncidentRequests

import java.io.File

class IncidentMappingFeedbackViewModel(application: Application) : AndroidViewModel(application) {

    var feedbackSupportData: IncidentMapFeedbackData? = null
    var selectedAttachmentIndex:Int = 0
    val INCIDENT_ISSUE_TYPE:String = "an app issue"
    /**
     * Four fixed attachment slots; null marks an empty slot, and filled slots need not be next to
     * each other.
     */
    var attachments = arrayOfNulls<Attachment>(4)
    private val dataSource = DataSource(application.applicationContext)

    val deviceTypeOptions = arrayOf("Android Phone", "Android Tablet", "iPhone", "iPad", "Other")
    private var openedFrom:String = ""
    val rowLabelsFirstSection = arrayOf(application.applicationContext.getString(R.string.your_name),
        application.applicationContext.getString(R.string.agency_name),
        application.applicationContext.getString(R.string.agency_log_in_name),
        application.applicationContext.getString(R.string.your_email),
        application.applicationContext.getString(R.string.your_phone))

    /**
     * Queried and decrypted from the database on every access, so createTechSupportInstance reads
     * it three times.
     */
    val agency:Agency
        get() = dataSource.getDecryptedAgency(DataManager.getInstance().idLogin)

    /**
     * Replaces any earlier feedbackSupportData; the device type is "Android Tablet" at index 1
     * when isTablet is true and "Android Phone" at index 0 otherwise.
     */
    fun createTechSupportInstance(isTablet: Boolean, appSection: String) {
        openedFrom = appSection
        // Email, phone, description and visibility keep their default values
        feedbackSupportData = IncidentMapFeedbackData(
            agency.displayName,
            agency.longName,
            agency.shortName,
            deviceType = deviceTypeOptions[if (isTablet) 1 else 0],
            modelDevice = Tools.getDeviceModel(),
            deviceOperativeSystemVersion = "Android " + Build.VERSION.RELEASE,
            issueType = INCIDENT_ISSUE_TYPE,
            clientIp = Tools.getIPAddress(),
            appVersion = "2.9.2",
            appSection = appSection,
        )
    }

    /**
     * Compares by File equality, so the same path in any slot counts as a match; the loop keeps
     * scanning after a hit, but the result does not change.
     */
    fun fileExistsOnAttachments(file: File):Boolean {
        var exists = false
        for(attachment in attachments) {
            if(attachment != null && attachment.file == file) {
                exists = true
            }
        }

        return exists
    }

    /**
     * Checks the fields in a fixed order and reports only the first failure: name, agency and
     * login name, then email, phone, device model, OS version and description.
     */
    fun validateDataAndSendFeedbackIfNecessary(context: Context,onFeedbackSent: () -> Unit, onError: (String) -> Unit) {
        if(feedbackSupportData!!.userFullName.isEmpty()) {
            onError("Invalid name")
            return
        } else if(feedbackSupportData!!.userAgencyName.isEmpty()) {
            onError("Invalid agency")
            return
        } else if(feedbackSupportData!!.userLoginName.isEmpty()) {
            onError("Invalid agency's log-in name")
            return
        }

        // Strips leading and trailing spaces and control characters and stores the result back, so
        // the trimmed email is kept even when a later check fails.
        feedbackSupportData!!.userEmail = feedbackSupportData!!.userEmail.trim { it <= ' ' }
        if(feedbackSupportData!!.userEmail.isEmpty() || !Tools.isValidEmail(feedbackSupportData!!.userEmail)) {
            onError("Invalid email")
        } else if(feedbackSupportData!!.phone.isEmpty()) {
            onError("Invalid Phone")
        } else if(feedbackSupportData!!.modelDevice.isEmpty()) {
            onError("Invalid device model")
        } else if(feedbackSupportData!!.deviceOperativeSystemVersion.isEmpty()) {
            onError("Invalid device operative system")
        } else if(feedbackSupportData!!.detailedDescription.isEmpty()) {
            onError("Invalid description")
        } else {
            val selectedAttachmentList: MutableList<File> = ArrayList()
            var noAttachments = true
            for(i in attachments) {
                if(i != null) {
                    noAttachments = false
                    break
                }
            }

            if (!noAttachments) {
                // Files are collected in slot order, and empty slots are skipped.
                for (attachment in attachments) {
                    if (attachment != null)
                        selectedAttachmentList.add(attachment.file)
                }
            }

            // visible is 1 when every slot is empty and 0 when at least one file is attached.
            feedbackSupportData!!.visible = if (noAttachments) 1 else 0
            IncidentRequests.uploadIncidentFeedback(context, feedbackSupportData!!, selectedAttachmentList.toList()) { isSuccess ->
                if(isSuccess == true) {
                    onFeedbackSent()
                } else {
                    onError("Unexpected server error")
                }
            }
        }
    }

    /**
     * The wildcard entries accept any image or video subtype alongside the listed document
     * formats.
     */
    val mimeTypes = arrayOf(
        "application/msword",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .doc & .docx
        "application/vnd.ms-excel",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // .xls & .xlsx
        "application/pdf",
        "image/*",
        "video/*"
    )

    class Factory(val app: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(IncidentMappingFeedbackViewModel::class.java)) {
                return IncidentMappingFeedbackViewModel(app) as T
            }
            throw IllegalArgumentException("Unable to construct view model")
        }
    }
}
