/*
 * Renders calendar cells as buttons, one per AppCalendarItem, labelled with the day number or,
 * when onlyMonth is set, the short month name. Tapping a cell passes that item's Calendar to
 * onSelectedDate. The current day, or the current month in month mode, gets a filled rounded
 * background and a contrasting text colour. Other cells are reset to no background, because
 * holders are recycled.
 */
package com.eldarel.adapters

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.ir.R
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * onlyMonth decides both the row layout inflated in onCreateViewHolder and the label format in
 * onBindViewHolder, so both follow the same flag.
 */
class AppCalendarAdapter(
    var context: Context,
    var calendarComponents: MutableList<AppCalendarItem>,
    var onSelectedDate: (Calendar) -> Unit,
    var onlyMonth: Boolean,
) : RecyclerView.Adapter<AppCalendarAdapter.CalendarViewHolder>() {
    inner class CalendarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The cell is a Button, so its text, colours, background and click listener are all
         * rewritten on each bind.
         */
        var dayLabel: Button = itemView.findViewById(R.id.calendar_day_textview)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarViewHolder {
        var view: View
        if (onlyMonth) {
            view = LayoutInflater.from(context)
                .inflate(R.layout.app_calendar_month_item, parent, false)
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.app_calendar_item, parent, false)
        }

        return CalendarViewHolder(view)
    }

    override fun getItemCount(): Int {
        return calendarComponents.size
    }

    override fun onBindViewHolder(holder: CalendarViewHolder, position: Int) {
        var calendarItem = calendarComponents[position]

        if (onlyMonth) {
            // The "MMM" pattern uses the default locale, so a March date shows that locale's
            // abbreviated month name rather than a number.
            var sdf = SimpleDateFormat("MMM")
            holder.dayLabel.text = sdf.format(calendarItem.date.time)
        } else {
            holder.dayLabel.text = calendarItem.day.toString()
        }

        // The listener is set again on every bind so that a recycled holder reports the date of
        // the item it now shows.
        holder.dayLabel.setOnClickListener {
            onSelectedDate(calendarItem.date)
        }

        //current day
        if (calendarItem.currentDay || (onlyMonth && calendarItem.currentMonth)) {
            // A cornerRadius of 55 pixels on a plain GradientDrawable gives the highlighted cell
            // its rounded shape.
            val drawable = GradientDrawable()
            drawable.cornerRadius = 55f
            drawable.setColor(ContextCompat.getColor(context, R.color.app_calendar_text_color))
            holder.dayLabel.background = drawable
            holder.dayLabel.setTextColor(ContextCompat.getColor(context, R.color.app_calendar_selected_text_color))
            return
        } else {
            // The background is cleared because a recycled holder may still carry the highlight
            // drawable from an earlier bind.
            holder.dayLabel.background = null
            // In month mode every cell that is not highlighted uses the main text colour, while in
            // day mode days outside the shown month get the secondary colour.
            if (calendarItem.currentMonth || onlyMonth) {
                holder.dayLabel.setTextColor(ContextCompat.getColor(context, R.color.app_calendar_text_color))
            } else {
                holder.dayLabel.setTextColor(ContextCompat.getColor(context, R.color.app_calendar_secondary_text_color))
            }
        }
    }

}
