/*
 * Shows a date picker dialog with either a Monday-first grid of days for one month or, when
 * onlyMonth is set, a three-column grid of the twelve months of one year. currentDate holds the
 * month or year on display, and selectedDate holds the chosen day. showCalendar must run before
 * navigation works, since it fills the 21-year window that the buttons and
 * updateCalendarComponents check against. Every change of view rewrites the shared
 * calendarComponents list and has the adapter redraw it. A pick from the grid or from the today or
 * tomorrow button goes through selectedDate, which reports the date to the listener and cancels
 * the dialog.
 */
package com.eldarel.ui.appcalendar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.adapters.AppCalendarAdapter
import com.eldarel.adapters.AppCalendarItem
import com.eldarel.ir.R
import com.eldarel.ui.appbutton.AppButton
import com.eldarel.ui.appbutton.AppButtonStyle
import com.eldarel.ui.appdropdownitem.AppDropdownItem
import com.eldarel.ui.appdropdownitem.AppDropdownItemStyle
import java.util.Calendar

class AppCalendarDialog(context: Context,
                        private var onlyMonth: Boolean = false): AlertDialog(context) {
    /**
     * Labels are in Calendar.MONTH order, so a dropdown index or grid position is used directly as
     * the MONTH field value, with Jan as 0.
     */
    private val months = listOf("Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec")
    private var dateListener: ((Calendar) -> Unit)? = null
    /**
     * Year strings from ten years before to ten after the shown year, 21 in all. The list is empty
     * until showCalendar fills it, and it bounds the prev and next buttons.
     */
    private var years: List<String> = listOf()

    /**
     * The month on screen, or the year in month-only mode. updateCalendarComponents pins its day
     * to 1 and steps it through the neighbouring months, leaving it on the shown month.
     */
    private var currentDate = Calendar.getInstance()
    private var selectedDate = Calendar.getInstance()
    /**
     * One list instance is shared with the adapter, and each rebuild clears and refills it in
     * place, so it must not be reassigned.
     */
    private val calendarComponents: ArrayList<AppCalendarItem> = ArrayList()
    private var dropMonths: AppDropdownItem? = null
    private var dropYears: AppDropdownItem? = null
    private var yearText: TextView? = null
    private var calendarAdapter: AppCalendarAdapter? = null

    init {
        init()
    }
    private fun init() {
        val parentView = LayoutInflater.from(context).inflate(R.layout.app_calendar_layout, null)
        // Taps on a grid item come back through selectedDate, which also closes the dialog.
        calendarAdapter = AppCalendarAdapter(context, calendarComponents,{ date->
            selectedDate(date)
        },onlyMonth)
        parentView.findViewById<RecyclerView>(R.id.calendar_recycler_view).apply {
            // Seven columns match the padded week rows built in updateCalendarComponents, and
            // three columns give four rows of months.
            layoutManager = GridLayoutManager(context,if(onlyMonth)3 else 7)
            adapter = calendarAdapter
         }
        dropMonths = parentView.findViewById(R.id.dropdown_months)
        dropYears = parentView.findViewById(R.id.dropdown_years)
        // Month-only mode hides the day and action sections and both dropdowns, and shows the year
        // as plain text instead.
        if(onlyMonth){
            parentView.findViewById<LinearLayout>(R.id.days_container).visibility = View.GONE
            parentView.findViewById<LinearLayout>(R.id.separator).visibility = View.GONE
            parentView.findViewById<LinearLayout>(R.id.actions_container).visibility = View.GONE
            yearText = parentView.findViewById(R.id.year_text)
            yearText?.visibility = View.VISIBLE
            dropMonths?.visibility = View.GONE
            dropYears?.visibility = View.GONE
        }else{
            // actions
            parentView.findViewById<AppButton>(R.id.btn_today).apply {
                buttonStyle = AppButtonStyle.DARK_OUTLINE
                buttonTitle = context.getString(R.string.txt_today)
                setOnClickListener {
                    // Both dates are reset so that today's month is shown and today is marked,
                    // then selectedDate reports the date and cancels the dialog.
                    currentDate = Calendar.getInstance()
                    selectedDate = Calendar.getInstance()
                    selectedDate(selectedDate)
                }
            }
            parentView.findViewById<AppButton>(R.id.btn_tomorrow).apply {
                buttonStyle = AppButtonStyle.DARK_OUTLINE
                buttonTitle = context.getString(R.string.txt_tomorrow)
                visibility = if (onlyMonth) View.GONE else View.VISIBLE
                setOnClickListener {
                    currentDate = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH,1) }
                    selectedDate = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH,1) }
                    selectedDate(selectedDate)
                }
            }
            //dropdown
            dropMonths?.apply {
                dropDownItemStyle = AppDropdownItemStyle.TEXT_DARK
                elementsArray = months
                // it is the dropdown index, which equals the Calendar.MONTH value because months
                // follows that order.
                onItemSelected = {
                    currentDate.set(Calendar.MONTH,it)
                    updateCalendarComponents()
                }
                setWidthWrapParent()
            }
            dropYears?.apply {
                dropDownItemStyle = AppDropdownItemStyle.TEXT_DARK
                // it indexes into years, whose items are only set in showCalendar.
                onItemSelected = {
                    currentDate.set(Calendar.YEAR,years[it].toInt())
                    updateCalendarComponents()
                }
                setWidthWrapParent()
            }
        }
        parentView.findViewById<AppButton>(R.id.btn_prev_month).apply {
            buttonStyle = AppButtonStyle.PLAIN
            buttonTitle = context.getString(R.string.pager_left)
            buttonIconLeft = AppCompatResources.getDrawable(context, R.drawable.left_arrow)
            setOnClickListener {
                // A clone is stepped first so that currentDate moves only if the target year stays
                // within years. For example, with a 2014–2034 window, going back from January 2014
                // would reach 2013, so the click is ignored.
                val year = (currentDate.clone() as Calendar).apply { if(onlyMonth) add(Calendar.YEAR,-1) else add(Calendar.MONTH,-1) }.get(Calendar.YEAR)
                if(year >= years.first().toInt()){
                    if(onlyMonth)currentDate.add(Calendar.YEAR,-1)else currentDate.add(Calendar.MONTH,-1)
                    updateCalendarComponents()
                }
            }
        }
        parentView.findViewById<AppButton>(R.id.btn_next_month).apply {
            buttonStyle = AppButtonStyle.PLAIN
            buttonTitle = context.getString(R.string.pager_right)
            buttonIconRight = AppCompatResources.getDrawable(context, R.drawable.right_arrow)
            setOnClickListener {
                // Same check going forward: the step is one year in month-only mode and one month
                // otherwise, so December of the last year cannot advance.
                val year = (currentDate.clone() as Calendar).apply { if(onlyMonth) add(Calendar.YEAR,1) else add(Calendar.MONTH,1) }.get(Calendar.YEAR)
                if(year <= years.last().toInt()){
                    if(onlyMonth)currentDate.add(Calendar.YEAR,1)else currentDate.add(Calendar.MONTH,1)
                    updateCalendarComponents()
                }
            }
        }
        setView(parentView)
    }
    /**
     * Stores the date and rebuilds so the mark moves, then reports to the listener before
     * cancelling the dialog.
     */
    fun selectedDate(date: Calendar){
        selectedDate = date
        updateCalendarComponents()
        dateListener?.invoke(selectedDate)
        this@AppCalendarDialog.cancel()
    }
    fun showCalendar(dateListener: (Calendar)->Unit, date: Calendar? = null){
        this.dateListener = dateListener
        if(date != null){
            // Clones keep later set and add calls on currentDate and selectedDate from changing
            // the caller's Calendar.
            currentDate = date.clone() as Calendar
            selectedDate = date.clone() as Calendar
        }
        show()
        // The window is centred on currentDate's year, which is the passed date or else the time
        // of construction.
        years = ArrayList<String>().apply {
            val year = currentDate.get(Calendar.YEAR)
            for (i in (year-10) .. (year+10))add(i.toString())
        }
        dropYears?.elementsArray = years
        // Copies the existing attributes so that only the width changes, to a fixed 775 pixels.
        window?.attributes = with(WindowManager.LayoutParams()) {
            copyFrom(window!!.attributes)
            width = 775
            this
        }
        updateCalendarComponents()
    }
    private fun updateCalendarComponents(){
        // Does nothing when the shown year is outside years, and that includes any call before
        // showCalendar, while the list is still empty.
        val yearIndex = years.indexOf(currentDate.get(Calendar.YEAR).toString())
        if(yearIndex > -1){
            // Day 1 gives the weekday the month starts on, and it keeps the later month steps from
            // clamping; 31 January plus one month would otherwise land on a shorter February day.
            currentDate.set(Calendar.DAY_OF_MONTH,1)
            if(onlyMonth) {
                yearText?.text = years[yearIndex]
                calendarComponents.clear()
                months.size.also{
                    for (i in 0 until it) {
                        val date = currentDate.clone() as Calendar
                        date.set(Calendar.MONTH, i)
                        // Each item's date is the first of month i in the shown year, and only
                        // month and year are compared for the mark.
                        val selected = selectedDate.get(Calendar.MONTH) == i && selectedDate.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR)
                        calendarComponents.add(AppCalendarItem(i, selected, date))
                    }
                }
            }else{
                dropYears?.setSelectedItem(yearIndex)
                dropMonths?.setSelectedItem(currentDate.get(Calendar.MONTH))
                val firstDay = currentDate.get(Calendar.DAY_OF_WEEK)
                //previous days
                currentDate.add(Calendar.MONTH, -1)
                val lastCount = currentDate.getActualMaximum(Calendar.DAY_OF_MONTH)
                // Counts the leading days needed for a Monday-first week: Monday gives 0,
                // Wednesday (4) gives 2, and Sunday (1) gives 7 - 2 + 1 = 6.
                val priorCount = if (firstDay >= Calendar.MONDAY) firstDay.minus(Calendar.MONDAY) else (7.minus(Calendar.MONDAY)).plus(firstDay)
                calendarComponents.clear()
                // Fills in the last priorCount days of the previous month, passing false as the
                // second argument. For example, priorCount 2 after a 31-day month gives days 30
                // and 31.
                for (i in 0 until priorCount) calendarComponents.add(AppCalendarItem((lastCount-priorCount+i) + 1, false,
                    Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH,(lastCount-priorCount+i)+1); set(Calendar.MONTH,currentDate.get(Calendar.MONTH)); set(Calendar.YEAR,currentDate.get(Calendar.YEAR)) }))
                //current days
                currentDate.add(Calendar.MONTH, 1)
                val maxCount = currentDate.getActualMaximum(Calendar.DAY_OF_MONTH)
                // Days of the shown month pass true as the second argument, and last comes whether
                // the day, month and year all equal selectedDate.
                for (i in 1 .. maxCount) calendarComponents.add(AppCalendarItem(i, true,
                    Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH,i); set(Calendar.MONTH,this@AppCalendarDialog.currentDate.get(Calendar.MONTH)); set(Calendar.YEAR,this@AppCalendarDialog.currentDate.get(Calendar.YEAR)) },selectedDate.get(Calendar.DAY_OF_MONTH) == i  && selectedDate.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH) && selectedDate.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR)))
                //forward days
                currentDate.add(Calendar.MONTH, 1)
                var dayCount = 1
                // Pads with next-month days until the rows are full weeks. For example, 6 leading
                // days plus 30 days gives 36, so 6 more make 42.
                while ((calendarComponents.size % 7) != 0) {
                    calendarComponents.add(AppCalendarItem(dayCount, false, Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH,dayCount); set(Calendar.MONTH,currentDate.get(Calendar.MONTH)); set(Calendar.YEAR,currentDate.get(Calendar.YEAR)) }))
                    dayCount++
                }
                // Undoes the net forward step of -1, +1, +1 so that currentDate ends on the shown
                // month again.
                currentDate.add(Calendar.MONTH, -1)
            }
            // The whole list was rebuilt, so the adapter redraws every item.
            calendarAdapter?.notifyDataSetChanged()
        }
    }
}
