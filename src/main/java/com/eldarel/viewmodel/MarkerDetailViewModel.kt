/*
 * Holds the marker being edited and its resolved type, checks it, saves it remotely, then uploads
 * its files and deletes removed files one request at a time before reporting back. Setting
 * markerData looks up markerTypeData from the data manager, and setNewMarkerType changes both
 * together. removeFile queues already-stored files in deletedFiles, which are deleted remotely
 * only after a successful save. markerData must be set, with a resolvable type, before save or
 * deleteMarker are called.
 */
package com.eldarel.viewmodel

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.eldarel.beans.DocumentFile
import com.eldarel.beans.DocumentFilePost
import com.eldarel.beans.MarkerData
import com.eldarel.beans.MarkerType
import com.eldarel.enums.MarkerTypes
import com.eldarel.extensions.toDate
import com.eldarel.ir.MyApp
import com.eldarel.ir.R
import com.eldarel.manager.DataManager
import com.eldarel.requests.RemoteFilesRequests
import com.eldarel.requests.SubscriberRequests
import java.util.Date

class MarkerDetailViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Marker data selected
     */
    var markerData: MarkerData? = null
        set(value) {
            field = value
            // Reads back the value just stored. A null marker also clears the type, so the two
            // never point at different markers.
            markerData?.let {
                markerTypeData = dataManager.getMarkerTypeWithId(it.markerTypeId)
            } ?: run {
                markerTypeData = null
            }
        }

    /**
     * Data about marker type selected
     */
    var markerTypeData: MarkerType? = null
        /**
         * Only this class sets the type: through the markerData setter or setNewMarkerType.
         */
        private set(value) {
            field = value
        }

    class Factory(val app: Application): ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds only this view model and throws for any other class.
            return if (modelClass.isAssignableFrom(MarkerDetailViewModel::class.java)) {
                return MarkerDetailViewModel(app) as T
            } else {
                throw IllegalArgumentException("Unable to construct view model")
            }
        }

    }

    /**
     * Updates the type even when no marker is set. The end date is cleared only if the new type
     * resolves and has no end date.
     */
    fun setNewMarkerType(newType: Long) {
        markerData?.markerTypeId = newType
        markerTypeData = dataManager.getMarkerTypeWithId(newType)
        markerTypeData?.let {
            if (!it.hasEndDate()) {
                markerData?.endDate = null
            }
        }
    }

    /**
     * Cached marker types that are not in the excluded list
     */
    private var validMarkers: List<MarkerType>? = null

    /**
     * Get valid marker types, excluding hydrants, house numbers, labels and documents
     */
    fun getValidMarkerTypes(onFinish: (List<MarkerType>) -> Unit) {
        // Filtered once and then cached, so later calls return the same list even if the data
        // manager's types change. onFinish runs synchronously.
        if (validMarkers == null) {
            val invalidMarkers = listOf(
                MarkerTypes.Hydrant,
                MarkerTypes.HouseNumber,
                MarkerTypes.MarkerWithLabel,
                MarkerTypes.MarkerWithDocuments
            )

            validMarkers = dataManager.markerTypes.filter {
                !invalidMarkers.contains(MarkerTypes.fromValue(it.markerTypeID))
            }
        }

        onFinish(validMarkers!!)
    }

    /**
     * Max number of files allowed to upload in marker
     */
    val maxFiles = 10

    /**
     * Data manager providing marker types and permissions
     */
    private val dataManager = DataManager.getInstance()

    /**
     * Whether markers can be deleted
     */
    var canDeleteMarkers: Boolean = dataManager.isCanDeleteMarkers

    /**
     * Files removed from the marker, deleted remotely after saving
     */
    private val deletedFiles = arrayListOf<DocumentFile>()

    /**
     * Remove file from list of files
     */
    fun removeFile(position: Int) {
        // Throws if the marker or its file list is null or the position is out of range. Only
        // files with a positive fileId are queued for remote deletion; for example, removing a
        // file with fileId 15 queues it, while one with fileId 0 is simply dropped.
        val deletedFile = markerData!!.files!![position]
        markerData!!.files!!.removeAt(position)
        if (deletedFile.fileId > 0) {
            deletedFiles.add(deletedFile)
        }
    }

    /**
     * Return string using a context
     */
    private fun getString(context: Context, @StringRes res: Int): String {
        return context.getString(res)
    }

    /**
     * Save marker, upload its files and delete removed ones, then report the result.
     * Returns an error message if validation fails, otherwise null.
     */
    fun save(onFinished: (Boolean, Intent?) -> Unit): String? {
        // A non-null return is a validation message and no request is sent. Null means the save
        // has started, and the outcome arrives later through onFinished.
        val context = (getApplication() as MyApp).applicationContext
        val markerData = markerData
            ?: return getString(context, R.string.generic_error)
        // The Long type id is narrowed to Int to look up the enum value.
        val markerType = MarkerTypes.fromValue(markerData.markerTypeId.toInt())
        if (markerType == MarkerTypes.MarkerWithLabel ||
            markerType == MarkerTypes.HouseNumber) {
            if (markerData.name.isNullOrEmpty()) {
                return getString(context, R.string.empty_marker_name_message)
            }
        }

        // A markerId of zero or below marks a marker not yet stored remotely.
        val isNew = markerData.markerId <= 0
        // Document and geofence markers need at least one file. Existing ones also get
        // documentsFlag set to "drag".
        if (markerType == MarkerTypes.MarkerWithDocuments) {
            if (markerData.files.isNullOrEmpty()) {
                return getString(context, R.string.file_required_message)
            }
            if (!isNew) {
                markerData.documentsFlag = "drag"
            }
        } else if (markerType == MarkerTypes.Geofence) {
            if (markerData.files.isNullOrEmpty()) {
                return getString(context, R.string.file_required_message)
            }
            if (!isNew) {
                markerData.documentsFlag = "drag"
            }
        }

        // Throws if the marker's type could not be resolved.
        markerTypeData!!.run {
            if (hasEndDate()) {
                // A null end date is left alone and an empty one is cleared. A non-empty one must
                // parse with the pattern "MM/dd/yyyy HH:mm" and lie strictly after the current
                // time.
                markerData.endDate?.let { endDate ->
                    if (endDate.isNotEmpty()) {
                        val date = endDate.toDate("MM/dd/yyyy HH:mm") ?: kotlin.run {
                            return getString(context, R.string.invalid_date_format_message)
                        }

                        if (date <= Date()) {
                            return getString(context, R.string.invalid_older_date_message)
                        }
                    } else {
                        markerData.endDate = null
                    }
                }
            } else {
                markerData.endDate = null
            }
        }

        // On success, all uploads finish first, then all deletions, and only then is onFinished
        // called.
        SubscriberRequests.saveMarker(context, markerData) { success, savedMarkerId ->
            if (success) {
                uploadFilesRecursive(savedMarkerId, 0) {

                    deleteFilesRecursive(savedMarkerId, 0) {
                        var returnData: Intent? = null
                        // Only geofence markers return an Intent, carrying the saved id, drawing
                        // mode and whether the marker was new.
                        if (markerType == MarkerTypes.Geofence) {
                            returnData = Intent().apply {
                                putExtra("markerID", savedMarkerId)
                                putExtra("drawingMode", markerData.drawingMode)
                                putExtra("isNew", isNew)
                            }
                        }
                        onFinished(true, returnData)
                    }

                }
            } else {
                // On failure, no files are uploaded or deleted and deletedFiles keeps its entries.
                onFinished(false, null)
            }
        }


        return null
    }

    /**
     * Walks markerData.files by index, re-reading the list at each step, and sends the next upload
     * when the previous request's callback fires. For example, with 3 files indices 0, 1 and 2 are
     * sent; then getOrNull(3) is null and onFinished runs.
     */
    private fun uploadFilesRecursive(markerID: Long, currentIndex: Int, onFinished: () -> Unit){
        val context = (getApplication() as MyApp).applicationContext
        val file = markerData?.files?.getOrNull(currentIndex) ?: kotlin.run {
            onFinished()
            return
        }

        val post = DocumentFilePost(file, markerID, true)
        RemoteFilesRequests.uploadFile(context, post) {
            uploadFilesRecursive(markerID, currentIndex + 1, onFinished)
        }
    }

    /**
     * Same chaining over deletedFiles. The list is not cleared afterwards, so a second save sends
     * these deletions again.
     */
    private fun deleteFilesRecursive(markerID: Long, currentIndex: Int, onFinished: () -> Unit){
        val context = (getApplication() as MyApp).applicationContext
        if (currentIndex < deletedFiles.size) {
            val file = deletedFiles[currentIndex]
            val post = DocumentFilePost(file, markerID, false)
            RemoteFilesRequests.deleteFile(context, post) {
                deleteFilesRecursive(markerID, currentIndex + 1, onFinished)
            }
        } else {
            onFinished()
        }
    }

    /**
     * Requires markerData to be set. The request's Boolean result is passed straight to the
     * caller.
     */
    fun deleteMarker(onFinished: (Boolean) -> Unit) {
        val context = (getApplication() as MyApp).applicationContext
        SubscriberRequests.deleteMarker(context, markerData!!.markerId, markerData!!.markerTypeId) {
            onFinished(it)
        }
    }
}
