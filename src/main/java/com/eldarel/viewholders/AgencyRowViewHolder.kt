/*
 * Fills an agency table row and wires its click targets. bind shows the decrypted long name, an
 * optional decrypted display name, the subscriber ID in brackets and an optional logo. It sends
 * row, edit and delete taps to separate callbacks, each with the bound position, and a null
 * callback makes that tap do nothing. newInstance inflates the row layout without attaching it to
 * the parent.
 */
package com.eldarel.viewholders

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.eldarel.beans.Agency
import com.eldarel.beans.SecureCrypto
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class AgencyRowViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {
    private var agencyName: TextView  = itemView.findViewById(R.id.tvTitle)
    private var userName: TextView    = itemView.findViewById(R.id.tvSubtitle)
    private var agencyId: TextView    = itemView.findViewById(R.id.tvIdAgency)
    private var agencyLogo: ImageFilterView   = itemView.findViewById(R.id.imageFilterViewAgency)
    private var agencyLogoContainer: FrameLayout   = itemView.findViewById(R.id.containerListAgencyLogo)
    private var editButton: ImageView = itemView.findViewById(R.id.editButton)
    private var deleteButton: ImageView =itemView.findViewById(R.id.deleteButton)
    private var layout: android.widget.RelativeLayout = itemView.findViewById(R.id.layout)


    /**
     * Each click lambda captures position at bind time, so the row must be bound again after items
     * move for the callbacks to report the current index.
     */
    fun bind( data: Agency, position: Int, onItemClick: ((Int) -> Unit)?, onEditClick: ((Int) -> Unit)?, onDeleteClick: ((Int) -> Unit)?, logo: Bitmap? = null ) {
        itemView.setOnClickListener {
            onItemClick?.invoke(position)
        }

        editButton.setOnClickListener {
            onEditClick?.invoke(position)
        }

        // For a subscriberId of 42 the label reads [ID# 42].
        val subscriberId = "[ID# ${data.subscriberId}]"
        agencyName.text          = SecureCrypto.decrypt(data.longName)
        // A non-null display name is decrypted even when blank, but the next line hides the view
        // for blank or null values, so only a non-blank name is shown.
        userName.text            = if ( data.displayName != null ) SecureCrypto.decrypt(data.displayName) else ""
        userName.visibility      = if ( !data.displayName.isNullOrBlank() ) View.VISIBLE else View.GONE
        agencyId.text            = subscriberId
        agencyId.visibility      = View.VISIBLE
        // Without a bitmap the whole logo container is collapsed, so no empty image frame is left
        // in the row.
        if(logo != null) {
            agencyLogo.setImageBitmap(logo)
            agencyLogoContainer.visibility = View.VISIBLE
        }
        else{
            agencyLogoContainer.visibility = View.GONE
        }

        deleteButton.setOnClickListener {
            onDeleteClick?.invoke(position)
        }
    }

    /**
     * The drawable passed in is ignored, and the row keeps the background from its layout.
     */
    override fun setBackground(background: Drawable) {
    }


    companion object {
        /**
         * Create a new row that we can add to our table.
         *
         * @param parent layout group to attach the row to.
         *
         * @return a newly created row.
         */
        @JvmStatic
        fun newInstance(parent: ViewGroup) = AgencyRowViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.listagencyrow, parent, false))
    }
}
