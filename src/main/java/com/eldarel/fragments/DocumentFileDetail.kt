/*
 * Edits a single document record and returns it to the hosting activity. The record is parsed from
 * a JSON argument in onCreate and shown as four one-row table sections: file, name, notes and
 * permission. Edits in those rows are written straight into documentFile. Choosing a file opens
 * the system picker, and the chosen content is copied into the cache directory, compressed if it
 * is an image, and size-checked before being attached. The OK menu action validates the record,
 * puts its JSON and any new file path into the activity result, and finishes the activity.
 */
package com.eldarel.fragments

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.eldarel.beans.DocumentFile
import com.eldarel.beans.Tools
import com.eldarel.ir.R
import com.eldarel.manager.UIMessagesManager
import com.eldarel.ui.apptableview.AppTableView
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate
import com.eldarel.viewholders.InputRowViewHolder
import com.eldarel.viewholders.RadioGroupViewHolder
import com.eldarel.viewholders.SingleRowViewHolder
import id.zelory.compressor.Compressor
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.runBlocking
import kotlin.jvm.JvmStatic

class DocumentFileDetail : BaseFragment() {

    /**
     * Shared state for the table callbacks, the picker callback and validateAndSave; it is
     * assigned in onCreate, so none of them may run before that.
     */
    lateinit var documentFile: DocumentFile
    private lateinit var tableView: AppTableView


    companion object {
        /**
         * Used both as the argument key for the incoming JSON and as the result extra key for the
         * outgoing JSON.
         */
        const val DOCUMENT_JSON_DATA = "documentJsonData"
        const val FILE_PATH = "filePath"

        @JvmStatic
        fun newInstance(jsonData: String?) = DocumentFileDetail().apply {
            arguments = Bundle().apply {
                putString(DOCUMENT_JSON_DATA, jsonData)
            }
        }
    }

    /**
     * The values are the view types returned by viewTypeFor and mapped back in
     * createViewHolderForRow.
     */
    private enum class RowType(val value: Int) {
        Single(0),
        Input(1),
        RadioGroup(2);

        companion object {
            @JvmStatic
            fun fromValue(value: Int) = RowType.values().firstOrNull { it.value == value }
        }
    }

    /**
     * Registered as a property initializer so registration happens during fragment construction,
     * as the Activity Result API expects. Any result other than RESULT_OK, such as a cancel,
     * leaves the record untouched.
     */
    private val documentPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data!!
                createTemporaryFile(data)?.let {
                    documentFile.fileData = it
                    documentFile.fileName = it.name
                    // Section 0, row 0 is the file row, so only it is redrawn to show the new file
                    // name.
                    tableView.reloadRow(0, 0)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument and malformed JSON both end in a fresh DocumentFile rather than a
        // crash.
        documentFile = arguments?.getString(DOCUMENT_JSON_DATA)?.let {
            try {
                Gson().fromJson(it, DocumentFile::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        } ?: DocumentFile()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding =
            DataBindingUtil.inflate<ViewDataBinding>(
                inflater,
                R.layout.document_file_detail,
                container,
                false
            )
        val rootView = binding.root
        // Without this, onCreateOptionsMenu is not called and the OK action never appears.
        setHasOptionsMenu(true)
        tableView = rootView.findViewById(R.id.tableView)
        // Each of the four sections has exactly one row, so the section index alone decides
        // header, view type and binding.
        tableView.appTableViewDataSourceAndDelegate = object : AppTableViewDataSourceAndDelegate {
            override fun numberOfSections(): Int = 4
            override fun numberOfRowsInSection(section: Int): Int = 1
            override fun textsForHeaderInSection(section: Int): Pair<String, String?>? {
                val title = when (section) {
                    0 -> R.string.txt_file
                    1 -> R.string.txt_name
                    2 -> R.string.notes
                    else -> R.string.permission
                }
                return Pair(requireContext().getString(title), null)
            }

            // Only sections 0 to 3 occur, so the else branch is reached by no current section.
            override fun viewTypeFor(row: Int, section: Int) =
                when (section) {
                    0 -> RowType.Single.value
                    3 -> RowType.RadioGroup.value
                    1, 2 -> RowType.Input.value
                    else -> RowType.RadioGroup.value
                }

            override fun createViewHolderForRow(parent: ViewGroup, type: Int) =
                when (RowType.fromValue(type)!!) {
                    RowType.Single -> SingleRowViewHolder.newInstance(parent)
                    RowType.Input -> InputRowViewHolder.newInstance(parent)
                    RowType.RadioGroup -> RadioGroupViewHolder.newInstance(parent)
                }

            override fun bindData(holder: AppTableViewBaseViewHolder, row: Int, section: Int) {
                when (section) {
                    // Shows the picked or stored file name, or a placeholder when there is none;
                    // tapping the row opens the picker.
                    0 -> (holder as SingleRowViewHolder).run {
                        bind(
                            documentFile.fileName ?: getString(R.string.not_selected)
                        ) {
                            showFileBrowser()
                        }
                    }

                    1 -> (holder as InputRowViewHolder).run {
                        val inputRowData = InputRowViewHolder.InputRowData(
                            detail = documentFile.name
                        )
                        // Each text change is written into the record at once, so nothing has to
                        // be read back from the views on save.
                        bindData(inputRowData, { text, row ->
                            documentFile.name = text
                        })
                    }

                    2 -> (holder as InputRowViewHolder).run {
                        // Notes are capped at 150 characters.
                        val inputRowData = InputRowViewHolder.InputRowData(
                            detail = documentFile.notes,
                            inputMaxLength = 150,
                            heightForInput = 48
                        )
                        bindData(inputRowData, { text, row ->
                            documentFile.notes = text
                        })
                    }

                    3 -> {
                        // The order must match the label order below: index 0 "O" is private, 1
                        // "A" is open, 2 "S" is mutual aid. A null or unknown permissionType gives
                        // indexOf -1, which is passed on as the selection. Choosing the second
                        // label stores "A".
                        val documentPermissions: List<String> = listOf("O", "A", "S")
                        val selectedPermission =
                            documentPermissions.indexOf(documentFile.permissionType)
                        (holder as RadioGroupViewHolder).run {
                            bindData(
                                listOf(
                                    getString(R.string.txt_private),
                                    getString(R.string.open),
                                    getString(R.string.mutual_aid)
                                ),
                                selectedPermission
                            ) { which ->
                                documentFile.permissionType = documentPermissions[which]
                            }
                        }
                    }
                }
            }
        }

        return rootView
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_ok, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_action_ok) {
            // Hiding the keyboard first lets the user see the toast if validation fails.
            Tools.hideKeyboard(activity)
            validateAndSave()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun validateAndSave() {
        // Checks run in order and only the first failure is reported. A file counts as present
        // when a new one was picked or the record already has a positive fileId. For example, with
        // fileId 0, no fileData and an empty name, only the file message is shown.
        val warningMessage = if (documentFile.fileData == null && documentFile.fileId <= 0) {
            getString(R.string.required_file_message)
        } else if  (
            documentFile.name.isNullOrEmpty()
        ) {
            getString(R.string.required_file_name_message)
        } else if  (
            documentFile.permissionType.isNullOrEmpty()
        ) {
            getString(R.string.required_permission_level_message)
        } else null
        if (!warningMessage.isNullOrEmpty()) {
            UIMessagesManager.showToast(
                requireContext(),
                warningMessage,
                UIMessagesManager.ToastDuration.LONG
            )
            return
        }
        // Null notes are replaced with an empty string before the record is serialized.
        if (documentFile.notes == null) {
            documentFile.notes = ""
        }
        val intent = Intent()
        intent.putExtra(DOCUMENT_JSON_DATA, Tools.getJsonFromObject(documentFile))
        // The path is sent only for a newly picked file; a record that keeps its stored file
        // (fileId > 0) returns JSON alone.
        documentFile.fileData?.let {
            if (it.path != null) {
                intent.putExtra(FILE_PATH, it.path)
            }
        }
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }

    fun showFileBrowser() {
        var pickerIntent = Intent(Intent.ACTION_GET_CONTENT)
        pickerIntent.addCategory(Intent.CATEGORY_OPENABLE)
        val mimeTypes = arrayOf(
            "application/msword", // Word 97 - 2003
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // Word 2007 - 2010
            "application/vnd.ms-excel", // Excel 97 - 2003
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", //Excel 2007 - 2010
            "application/pdf", // pdf
            "image/*" //image
        )
        pickerIntent.type = "*/*"
        pickerIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        documentPickerLauncher.launch(pickerIntent)
    }


    /**
     * Returns a file copied into the cache directory, or null if the URI is missing, the cursor is
     * empty, the name or size is unknown, copying fails, or the result reaches 10 MB. A later file
     * with the same display name overwrites the earlier copy.
     */
    private fun createTemporaryFile(data: Intent): File? {
        var file: File? = null
        var size: String? = null
        data.data?.let { returnUri ->
            val returnCursor: Cursor? =
                requireActivity().contentResolver.query(returnUri, null, null, null, null, null)
            returnCursor.use {
                // An empty cursor yields null, which skips every later step.
                if (it != null && it.moveToFirst()) {
                    // get file name
                    val nameIndex: Int = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val name: String? = it.getString(nameIndex)

                    // get file size
                    val sizeIndex: Int = it.getColumnIndex(OpenableColumns.SIZE)
                    if (it.isNull(sizeIndex)) {
                        size = null
                    } else {
                        size = it.getString(sizeIndex)
                    }
                    Pair(name, size)
                } else null
            }?.let { pair ->
                if (pair.first == null || pair.second == null) return@let null
                val outputDir: File = requireContext().cacheDir
                // keep only the last path segment so the copy stays inside the cache directory
                val outputFile: File = File(outputDir, File(pair.first).name)
                var inputStream: InputStream? = null
                var outputStream: FileOutputStream? = null
                try {
                    inputStream = requireContext().contentResolver.openInputStream(returnUri)
                    outputStream = FileOutputStream(outputFile)
                    // Copies in 1 KB chunks until read returns -1 at end of stream.
                    var read = 0
                    val bufferSize = 1024
                    val buffers = ByteArray(bufferSize)
                    while (inputStream!!.read(buffers)
                            .also { read = it } > 0
                    ) {
                        outputStream.write(buffers, 0, read)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@let null
                } finally {
                    try {
                        outputStream?.close()
                        inputStream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                // If compression throws, the uncompressed copy is returned instead.
                if (isImage(outputFile)) {
                    try {
                        // runBlocking waits for the suspending compress call so the compressed
                        // file can be returned directly from this function.
                        val compressedImage = runBlocking {
                            Compressor.compress(requireContext(), outputFile)
                        }
                        return@let compressedImage
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return@let outputFile
            }?.let {
                // The size is compared in whole kilobytes: 10,485,759 bytes gives 10239 and is
                // accepted, while 10,485,760 bytes gives 10240 and is rejected.
                if (it.length() / 1024 < 10240) {
                    file = it
                } else {
                    // On rejection, file stays null, so the picker callback leaves the record and
                    // the row unchanged.
                    UIMessagesManager.showToast(
                        requireActivity(),
                        "File size cannot exceed 10 MB",
                        UIMessagesManager.ToastDuration.LONG
                    )
                }
            }
        }
        return file
    }

    /**
     * A bounds-only decode reads just the header without allocating pixels. outWidth and outHeight
     * stay -1 when the file cannot be decoded as a bitmap, which marks it as not an image.
     */
    private fun isImage(file: File): Boolean {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.absolutePath, options)
        return options.outWidth != -1 && options.outHeight != -1
    }

}
