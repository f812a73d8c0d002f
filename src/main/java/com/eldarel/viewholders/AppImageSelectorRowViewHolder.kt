/*
 * Shows one image-selection row in a list: an optional title, the chosen file name with its
 * thumbnail, a requirements note, and choose and delete buttons. newInstance inflates the row
 * layout, and bindData then fills every view from an ImageSelectorRowData and attaches the
 * optional click callbacks. bindData stores the row's enabled flag, which setBackground reads
 * later, so bindData should run first for the background to match the row's state.
 */
package com.eldarel.viewholders

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

@SuppressLint("SetTextI18n")
class AppImageSelectorRowViewHolder(itemView: View) :
        AppTableViewBaseViewHolder(itemView) {

    companion object {

        @JvmStatic
        fun newInstance(parent: ViewGroup): AppImageSelectorRowViewHolder {
            // Passing false for attachToRoot uses the parent only for layout parameters; the list
            // adds the view itself.
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.image_selector_list_item, parent, false)
            return AppImageSelectorRowViewHolder(itemView)
        }
    }

    private val title: TextView = itemView.findViewById(R.id.tvTitle)
    private val fileName: TextView = itemView.findViewById(R.id.tvImageFileName)
    private val image: ImageView = itemView.findViewById(R.id.ivImage)
    private val requirementsInfo: TextView = itemView.findViewById(R.id.tvImageRequirements)
    private val buttonsLayout: LinearLayout = itemView.findViewById(R.id.buttonsLayout)
    private val chooseFile: Button = itemView.findViewById(R.id.btnChooseFile)
    private val deleteFile: Button = itemView.findViewById(R.id.btnDeleteFile)
    private val layout: LinearLayout = itemView.findViewById(R.id.layout)

    /**
     * Stays true until the first bindData call.
     */
    private var isEnabled = true

    fun bindData(data: ImageSelectorRowData, chooseFileClick: (() -> Unit)? = null,
                 deleteFileClick: (() -> Unit)? = null) {
        isEnabled = data.enabled

        // Only a null title hides the view; an empty title stays visible but blank.
        this.title.visibility = if (data.title != null) View.VISIBLE else View.GONE
        this.title.text = data.title.orEmpty()
        this.fileName.text = data.imageFileName.orEmpty()
        this.requirementsInfo.text = data.imageRequirementsInfo.orEmpty()
        this.requirementsInfo.visibility = if (isEnabled) View.VISIBLE else View.GONE
        this.buttonsLayout.visibility = if (isEnabled) View.VISIBLE else View.GONE

        // The check reads the text after orEmpty, so a null file name and an empty one both take
        // the no-file branch.
        if (this.fileName.text.isNotEmpty()) {
            this.deleteFile.visibility = if (this.isEnabled) View.VISIBLE else View.GONE
            this.fileName.visibility = View.VISIBLE
            this.image.visibility = View.VISIBLE

            Glide.with(this.itemView.context)
                    .load(data.imagePath)
                    .into(this.image)
        } else {
            // An enabled row hides the missing name and leaves the choose button to the user. A
            // disabled row has no buttons, so it shows "Not Provided" instead.
            this.fileName.visibility = if (this.isEnabled) View.GONE else View.VISIBLE
            this.fileName.text = "Not Provided"
            this.image.visibility = View.GONE
            this.deleteFile.visibility = View.GONE
        }

        // Clearing the listener when no callback is given stops a reused holder from keeping an
        // earlier row's action.
        if (chooseFileClick != null) {
            this.chooseFile.setOnClickListener {
                chooseFileClick()
            }
        } else this.chooseFile.setOnClickListener(null)


        if (deleteFileClick != null) {
            this.deleteFile.setOnClickListener {
                deleteFileClick()
            }
        } else this.deleteFile.setOnClickListener(null)
    }

    override fun setBackground(background: Drawable) {
        // Uses the enabled flag saved by the most recent bindData.
        itemView.background = getEnabledOrDisabledBackground(this.isEnabled, background)
    }

    data class ImageSelectorRowData @JvmOverloads constructor(
            val title: String?,
            val imageFileName: String?,
            val imagePath: String?,
            val imageRequirementsInfo: String?,
            val enabled: Boolean = true
    )
}
