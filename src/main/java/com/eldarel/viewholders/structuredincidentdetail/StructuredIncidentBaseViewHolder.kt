/*
 * Shared RecyclerView holder type for the structured incident detail rows.
 */
package com.eldarel.viewholders.structuredincidentdetail

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class StructuredIncidentBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
