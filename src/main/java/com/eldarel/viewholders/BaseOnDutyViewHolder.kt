/*
 * Base for on-duty rows: it finds the name, position, station, on-duty-at and until views in the
 * ondutyrow layout, and lets subclasses fill them and show or hide the optional ones from display
 * filters. Subclasses build their view with inflateView and reach a shared Tools instance through
 * getTools.
 */
package com.eldarel.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.eldarel.beans.RespondersDisplayedInformationFilter
import com.eldarel.beans.Tools
import com.eldarel.enums.OnDutyPreferencesField
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import kotlin.jvm.JvmStatic

open class BaseOnDutyViewHolder constructor(itemView: View) : AppTableViewBaseViewHolder(itemView) {
  private val tools: Tools = Tools()
  protected val name: TextView = itemView.findViewById(R.id.ondutyrow_name)
  protected val positionTextView: TextView = itemView.findViewById(R.id.ondutyrow_position)
  protected val station: TextView = itemView.findViewById(R.id.ondutyrow_station)
  protected val onDutyAt: TextView = itemView.findViewById(R.id.ondutyrow_ondutyat)
  protected val until: TextView = itemView.findViewById(R.id.ondutyrow_until)
  private val untilLabel: TextView = itemView.findViewById(R.id.addshift_starts_time);

  protected fun getTools(): Tools = tools

  /**
   * For each of position, on-duty-for (station), on-duty-at and until, the first filter whose
   * field maps to it decides: enabled shows the view, disabled hides it with GONE. A null list or
   * a missing filter leaves the view VISIBLE, so a list holding only a disabled POSITION filter
   * hides just positionTextView.
   */
  protected fun validateVisibility(respondersDisplayedInformationFilters: List<RespondersDisplayedInformationFilter>?) {

    val positionFilter = respondersDisplayedInformationFilters?.find {
      OnDutyPreferencesField.fromRawValue(it.field) == OnDutyPreferencesField.POSITION
    }

    positionTextView.visibility =
      if (positionFilter != null) (if (positionFilter.filterEnabled) View.VISIBLE else View.GONE) else View.VISIBLE
    val onDutyForFilter = respondersDisplayedInformationFilters?.find {
      OnDutyPreferencesField.fromRawValue(it.field) == OnDutyPreferencesField.ON_DUTY_FOR
    }

    station.visibility =
      if (onDutyForFilter != null) (if (onDutyForFilter.filterEnabled) View.VISIBLE else View.GONE) else View.VISIBLE

    val onDutyAtFilter = respondersDisplayedInformationFilters?.find {
      OnDutyPreferencesField.fromRawValue(it.field) == OnDutyPreferencesField.ON_DUTY_AT
    }

    onDutyAt.visibility =
      if (onDutyAtFilter != null) (if (onDutyAtFilter.filterEnabled) View.VISIBLE else View.GONE) else View.VISIBLE

    val untilFilter = respondersDisplayedInformationFilters?.find {
      OnDutyPreferencesField.fromRawValue(it.field) == OnDutyPreferencesField.UNTIL
    }

    val untilVisibility =
      if (untilFilter != null) (if (untilFilter.filterEnabled) View.VISIBLE else View.GONE) else View.VISIBLE

    // The until value and its label share one visibility, so they show or hide together.
    until.visibility = untilVisibility
    untilLabel.visibility = untilVisibility
  }

  companion object {
    /**
     * Inflates ondutyrow without attaching it, for subclass factories to wrap in their holder.
     */
    @JvmStatic
    protected fun inflateView(parent: ViewGroup): View =
      LayoutInflater.from(parent.context).inflate(R.layout.ondutyrow, parent, false)
  }
}
