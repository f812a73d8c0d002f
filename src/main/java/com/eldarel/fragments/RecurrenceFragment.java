/*
 * Edits one recurrence rule (hourly, daily, weekly or monthly) together with an end condition
 * (after N occurrences, or by a date) and hands it back to the hosting activity as a Bundle.
 * onCreate takes the input Bundle from the arguments or from saved state, and uses it to seed the
 * selected type and the end date. onCreateView builds the tab bar and a two-section AppTableView.
 * The table's data-source callbacks read the fragment's fields when binding rows and write them
 * back as the user types or picks. Each tab switch runs setCurrentContent, which resets the
 * occurrence cap, reloads any stored options for a matching type and rebinds the table. The OK
 * menu item validates the fields, serializes them through getRecurrenceObject and finishes the
 * activity with RESULT_OK.
 */
package com.eldarel.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;

import com.eldarel.beans.RecurrenceDailyOptions;
import com.eldarel.beans.RecurrenceHourlyOptions;
import com.eldarel.beans.RecurrenceMonthlyOptions;
import com.eldarel.beans.RecurrenceOptionsBase;
import com.eldarel.beans.RecurrenceWeeklyOptions;
import com.eldarel.beans.Tools;
import com.eldarel.enums.AppInputType;
import com.eldarel.enums.RecurrenceType;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.RecurrencecontainerBinding;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.ui.AppAlertDialog;
import com.eldarel.ui.appbutton.AppButton;
import com.eldarel.ui.appbutton.AppButtonStyle;
import com.eldarel.ui.applateraltextandinput.AppLateralTextAndInput;
import com.eldarel.ui.applateraltextandinput.AppLateralTextViewAndTwoInputs;
import com.eldarel.ui.apptabbarview.AppTabBarView;
import com.eldarel.ui.apptabbarview.AppTabData;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.util.InputFilterMinMax;
import com.eldarel.viewholders.CheckBoxRowViewHolder;
import com.eldarel.viewholders.InputRowViewHolder;
import com.eldarel.viewholders.LateralTextViewsAndAppInputViewHolder;
import com.eldarel.viewholders.RadioGroupViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * All editor state lives in plain fields. These are shared by the lifecycle methods, the table's
 * bind callbacks and the dialog listeners. Callbacks write the fields as the user edits, and
 * getRecurrenceObject, validateValues and getRecurrenceInfo read them back when OK is tapped.
 */
public class RecurrenceFragment extends BaseRecurrenceFragment implements View.OnClickListener {

    /**
     * Set from getActivity in onCreate and passed to every InputFilterMinMax built in
     * adjustFilterRecurrence and setCurrentContent.
     */
    private Context mContext;
    private Tools tools;
    private RecurrencecontainerBinding binding;
    /**
     * Key under which recurrenceData is written in onSaveInstanceState and read back in onCreate
     * after recreation.
     */
    private static final String RECURRENCE_BUNDLE_KEY = "recurrenceBundle";
    /**
     * Input bundle from the arguments or saved state. The code reads the keys "recurrence",
     * "recurrenceType", "ocurrences", "isByEndDate", "endDate" and "isEvent" from it. It is
     * assigned only in onCreate, so the bundle saved on recreation is the one that came in, not
     * the current edits.
     */
    private Bundle recurrenceData;
    /**
     * Type chosen by the tab bar. getSelectedTabIndex and setCurrentContent switch on it, so it
     * must be non-null before onCreateView runs; switching on a null enum throws
     * NullPointerException.
     */
    private RecurrenceType selectedRecurrence;
    private boolean isEvent;
    /**
     * End date as year-month-day text separated by hyphens. showDatePicker parses it by fixed
     * character offsets, so every writer must keep that layout.
     */
    private String endDate;
    /**
     * Stays true except during the first setCurrentContent call in onCreateView when incoming data
     * holds a recurrence. During that call the passed "ocurrences" count is kept; every later tab
     * switch resets the count to 1.
     */
    private boolean isSavedInstanceStateNull = true;
    /**
     * Count for the "end after" option. adjustFilterRecurrence only ever lowers it to fit the
     * current cap. Empty input stores 0, which validateCurrentValues rejects.
     */
    private int numberOfRecurrences = 1;
    /**
     * isEndAfter and isEndBy are kept as opposites by the section-1 radio listener and by
     * onCreateView. Exactly one should be true at a time.
     */
    private boolean isEndAfter = true;
    private boolean isEndBy = false;
    /**
     * Max-value filter for the end-after input. setCurrentContent replaces it per type and
     * adjustFilterRecurrence narrows it; it takes effect only when section 1 is next bound.
     */
    private InputFilter filter;
    /**
     * Type whose controls are currently shown. It is set only by setCurrentContent and drives
     * every switch in getRecurrenceInfo, getRecurrenceObject, validateValues and the table
     * callbacks.
     */
    private RecurrenceType lastFragmentSelected;
    private boolean hasArguments = false;
    /**
     * Day flags written by the weekly checkbox rows and by checkSelectedDays. getSelectedDays
     * turns them into the serialized day list.
     */
    private boolean monday;
    private boolean tuesday;
    private boolean wednesday;
    private boolean thursday;
    private boolean friday;
    private boolean saturday;
    private boolean sunday;


    /**
     * View-type codes returned by viewTypeFor and matched in createViewHolderForRow. The two
     * methods must use the same values.
     */
    private  final int RADIO_GROUP_STYLE = 0;
    private  final int LATERAL_TEXT_AND_INPUT_STYLE = 1;
    private  final int CHECK_BOX_STYLE = 2;
    /**
     * Hour interval for the hourly rule; empty input stores 0, which validateValues rejects.
     */
    private int hours = 1;
    private int numberOfDays = 1;
    /**
     * Daily radio pair, kept as opposites by the daily selection listener. isEveryDays makes
     * numberOfDays count and get validated.
     */
    private boolean isEveryDays = true;
    private boolean isEveryWeekday = false;
    /**
     * Scratch value that carries the current day's flag from the row switch into
     * checkboxVH.bindData.
     */
    private boolean isCheckedWeekly;
    private int numberOfWeeks = 1;
    /**
     * Monthly radio pair. isFirstMonthly selects "day N of every X months"; isSecondMonthly
     * selects "the position/period of every X months".
     */
    private boolean isFirstMonthly = true;
    private boolean isSecondMonthly = false;
    /**
     * Day of the month for the first monthly option. Validation only checks that it is a positive
     * integer.
     */
    private int day = 1;
    /**
     * Month intervals are kept apart for the two monthly options. numberOfMonths1 belongs to the
     * day-of-month option and numberOfMonths2 to the position/period option, so toggling radios
     * keeps each value.
     */
    private int numberOfMonths1 = 1;
    private int numberOfMonths2 = 1;
    /**
     * Labels offered by postions. The chosen one becomes leftButtonTitle, is lowercased into the
     * monthly frequency on save, and is capitalized again on restore to match these entries.
     */
    private static final String [] RECURRENCESMONTHLYCOMBOPOSITION = {
            "First", "Second", "Third","Fourth", "Last" };
    /**
     * Labels offered by periods. The chosen one becomes rightButtonTitle and takes the same
     * lowercase-on-save, capitalize-on-restore path as the positions.
     */
    private static final String[] RECURRENCESMONTHLYCOMBOPERIODDAYS = {"Day","Weekday" , "Weekend day", "Sunday" ,
            "Monday" , "Tuesday", "Wednesday", "Thursday","Friday", "Saturday"};

    /**
     * Current captions of the two monthly picker buttons. They are set only when the monthly tab
     * is shown, and getRecurrenceObject reads them only in the Monthly case.
     */
    private String leftButtonTitle;
    private String rightButtonTitle;


    /**
     * Caps the end-after count by dividing a per-type constant by the interval text. It lowers
     * numberOfRecurrences if it now exceeds the cap, installs a new filter and rebinds section 1.
     * Examples: hourly "8" gives 17520/8 = 2190, clamped to 999. Daily "7" gives 730/7 = 104,
     * weekly "2" gives 104/2 = 52, and monthly "3" gives 24/3 = 8. Text that fails to parse, such
     * as an empty field, leaves the divisor at 1, so the cap is the full constant. A typed "0"
     * makes the integer division throw ArithmeticException.
     */
    public void adjustFilterRecurrence(String sNum) {
        int recurrence = -1;
        int value = numberOfRecurrences;

        if(selectedRecurrence == RecurrenceType.Hourly) {
            recurrence = 17520;
            int numHours=1;
            try {
                // The caught parse failure is only printed; the divisor keeps its default of 1.
                numHours = Integer.parseInt(sNum);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            numHours = recurrence/numHours;
            // Only the hourly cap gets this extra 999 clamp, because 17520 divided by a small
            // interval exceeds it. For example, 17520/10 = 1752 becomes 999.
            if (numHours > 999) numHours = 999;
            // The count is only lowered, never raised. Shortening the interval later leaves a
            // smaller count in place.
            if (value > numHours) numberOfRecurrences = numHours;

            // The new filter is used only when section 1 rebinds, which the reloadSection call at
            // the end triggers.
            filter = new InputFilterMinMax(mContext, "1", String.valueOf(numHours));

        } else if(selectedRecurrence == RecurrenceType.Daily) {
            recurrence = 730;
            int numDays=1;
            try {
                numDays = Integer.parseInt(sNum);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            numDays = recurrence/numDays;
            if (numDays > recurrence)  numDays = recurrence;
            if (value > numDays) numberOfRecurrences = numDays;

            filter = new InputFilterMinMax(mContext, "1", String.valueOf(numDays));

        } else if(selectedRecurrence == RecurrenceType.Weekly) {
            recurrence = 104;
            int numWeeks=1;
            try {
                numWeeks = Integer.parseInt(sNum);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            numWeeks = recurrence/numWeeks;
            if (numWeeks > recurrence) numWeeks = recurrence;
            if (value > numWeeks) numberOfRecurrences = numWeeks;

            filter = new InputFilterMinMax(mContext, "1", String.valueOf(numWeeks));

        } else if(selectedRecurrence == RecurrenceType.Monthly) {
            recurrence = 24;
            int numMonths=1;
            try {
                numMonths = Integer.parseInt(sNum);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            numMonths = recurrence/numMonths;
            if (numMonths > recurrence) numMonths = recurrence;
            if (value > numMonths) numberOfRecurrences = numMonths;

            filter = new InputFilterMinMax(mContext, "1", String.valueOf(numMonths));
        }

        // Section 1 holds the end-condition row, so rebinding it applies the new filter and shows
        // any lowered count.
        binding.appTableViewRecurrenceContainer.reloadSection(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        tools = new Tools();
        // Needed for onCreateOptionsMenu to be called, which adds the OK item.
        setHasOptionsMenu(true);

        // The first creation reads the caller's arguments. After recreation, the bundle saved in
        // onSaveInstanceState takes its place.
        if (savedInstanceState == null)
            recurrenceData = getArguments();
        else
            recurrenceData = savedInstanceState.getBundle(RECURRENCE_BUNDLE_KEY);

        // Must follow the recurrenceData assignment because it reads isEvent, recurrenceType and
        // endDate from that bundle.
        setCurrentRecurrence();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the same input bundle again, not the edited fields.
        outState.putBundle(RECURRENCE_BUNDLE_KEY, recurrenceData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the tabs, installs the table data source, restores the end condition from
        // incoming data, then shows the content for the selected type.
        binding = DataBindingUtil.inflate(inflater, R.layout.recurrencecontainer, container, false);
        View view = binding.getRoot();
        AppTabBarView tabBar = view.findViewById(R.id.appTabBarView);

        // The Hourly tab is added only for events. In all other cases tab positions start at
        // Daily, one lower than the type order used below.
        tabBar.initTabs(new ArrayList<AppTabData>() {{
            if(isEvent) {
                add(new AppTabData(getString(R.string.txt_hourly), null));
            }
            add(new AppTabData(getString(R.string.txt_daily), null));
            add(new AppTabData(getString(R.string.txt_weekly), null));
            add(new AppTabData(getString(R.string.txt_monthly), null));
        }}, getSelectedTabIndex());
        tabBar.setOnTabSelected((tab) -> {
            // Undoes the shift. For a non-event, tab 0 becomes index 1, which is Daily, and tab 2
            // becomes 3, which is Monthly.
            int index = isEvent ? tab : tab + 1;

            switch(index) {
                case 0: selectedRecurrence = RecurrenceType.Hourly; break;
                case 1: selectedRecurrence = RecurrenceType.Daily; break;
                case 2: selectedRecurrence = RecurrenceType.Weekly; break;
                case 3: selectedRecurrence = RecurrenceType.Monthly;
            }

            // Swaps in the new type's default filter and stored options, then rebinds the table.
            setCurrentContent();
            return null;
        });

        // The data source must be in place before any reloadData call below or in
        // setCurrentContent.
        setAppTableViewSourceDataAndDelegate();
        String recurrence = "";

        // Only incoming data with a "recurrence" entry restores the occurrence count and end mode;
        // otherwise the field defaults stay.
        if(recurrenceData != null) {
            recurrence = recurrenceData.getString("recurrence");

            if(recurrence != null) {
                numberOfRecurrences = recurrenceData.getInt("ocurrences");
                // Lets the following setCurrentContent keep the restored "ocurrences" value
                // instead of resetting it to 1.
                isSavedInstanceStateNull = false;

                // A stored end-by mode flips the radio pair. The end date itself was already read
                // in setCurrentRecurrence.
                if(recurrenceData.getBoolean("isByEndDate")) {
                    isEndAfter = false;
                    isEndBy = true;
                }

                binding.appTableViewRecurrenceContainer.reloadData();
            }
        }

        setCurrentContent();
        // Reset so that any later tab switch starts the occurrence count at 1.
        isSavedInstanceStateNull = true;

        return view;
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by others, so only the OK item from menu_ok is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_ok, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemID =  item.getItemId();

        if (itemID == R.id.menu_action_ok) {
            Tools.hideKeyboard(getActivity());

            if(validateCurrentValues()) {
                Intent resultIntent = new Intent();
                resultIntent.putExtras(getRecurrenceBundle());
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getActivity().finish();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The keys match the ones this fragment reads on input, except "isEvent", which is not
     * written. "ocurrences" is written only in end-after mode; a reader calling getInt then gets
     * Bundle's default of 0. The end date is always included, even in end-after mode.
     */
    private Bundle getRecurrenceBundle() {
        Bundle data = new Bundle();
        data.putString("recurrence", getRecurrenceJson());
        data.putSerializable("recurrenceType", selectedRecurrence);
        data.putString("recurrenceInfo", getCurrentRecurrenceInfo());
        data.putBoolean("isByEndDate", isEndBy);
        if (isEndAfter) data.putInt("ocurrences", numberOfRecurrences);
        data.putString("endDate", endDate);

        return data;
    }

    /**
     * The type-specific check runs first. The occurrence count is checked only when that check
     * passes and end-after is selected, so at most one message is shown.
     */
    private boolean validateCurrentValues() {
        String messageError = validateValues();

        if(messageError == null) {
            if(isEndAfter) {
                String number = String.valueOf(numberOfRecurrences);

                // String.valueOf of an int is digits with an optional leading minus. The pattern
                // therefore rejects negatives, and the zero test catches a field left empty.
                if(!number.matches("\\d+") || numberOfRecurrences == 0) {
                    messageError = "The selected number of ocurrences is not valid";
                }
            }
        }

        if(messageError != null) {
            UIMessagesManager.showToast(getActivity(), messageError, UIMessagesManager.ToastDuration.LONG);
            return false;
        }

        return true;
    }

    /**
     * Appends the end condition to the rule text. Example: daily every 2 days, ending after 5,
     * gives "Every 2 day(s), end after 5 ocurrence(s)".
     */
    public String getCurrentRecurrenceInfo() {
        String info = getRecurrenceInfo();
        String ending = isEndAfter ?  "end after " + numberOfRecurrences + " ocurrence(s)" :  "end by " + endDate;

        return info + ", " + ending;
    }

    @Override
    public String getRecurrenceInfo() {
        switch (lastFragmentSelected) {
            case Hourly:
                RecurrenceHourlyOptions hourOptions = (RecurrenceHourlyOptions) getRecurrenceObject();
                return "Recur every " + hourOptions.getHours() + " hour(s)";
            case Weekly:
                RecurrenceWeeklyOptions weekOptions = (RecurrenceWeeklyOptions) getRecurrenceObject();
                // Days appear in the Sunday-first order produced by getSelectedDays, joined by
                // getDaysInfo. For example, Monday and Friday give "on: mon, fri".
                return "Recur every " + weekOptions.getEveryWeek() + " week(s) on: " + getDaysInfo(weekOptions.getDayList());
            case Monthly:
                // day N of every x months, or the position/period of every x months
                RecurrenceMonthlyOptions monthlyOptions = (RecurrenceMonthlyOptions) getRecurrenceObject();
                // Example for the second option: "Last", "Weekday" and 2 months give "The last
                // weekday of every 2 month(s)", since the options hold lowercased labels.
                return isFirstMonthly ? "Day " + monthlyOptions.getDayMonth() + " of every " + monthlyOptions.getEveryMonth() + " month(s)"
                        :
                        "The " + monthlyOptions.getMonthlyFrequency()+ " " + monthlyOptions.getMonthlyPeriod() + " of every "
                                + monthlyOptions.getEveryMonth() + " month(s)";
            case Daily:
                RecurrenceDailyOptions dailyOptions = (RecurrenceDailyOptions) getRecurrenceObject();
                // Weekday mode ignores the day count in the text even though the count is still
                // stored.
                return dailyOptions.isEveryWeekday() ? "Every weekday" : "Every " + dailyOptions.getEveryDay() + " day(s)";
            default:
                return null;
        }
    }

    @Override
    public RecurrenceOptionsBase getRecurrenceObject() {
        int number;

        switch (lastFragmentSelected) {
            case Hourly:
                String numberHours = String.valueOf(hours);
                number = numberHours.equals("") ||  numberHours.length() == 0 ? 0 : Integer.parseInt(numberHours);
                return new RecurrenceHourlyOptions(number);
            case Daily:
                String numberDays = String.valueOf(numberOfDays);
                if(isEveryDays) {
                    number = numberDays.equals("") || numberDays.length() == 0 ? 0 : Integer.parseInt(numberDays);
                }
                else {
                    // Weekday mode still passes numberOfDays, so the bean carries whatever count
                    // was last entered.
                    number = Integer.parseInt(numberDays);
                }
                return new RecurrenceDailyOptions(number, isEveryWeekday);
            case Weekly:
                String numberWeeks = String.valueOf(numberOfWeeks);
                number = numberWeeks.equals("") ||  numberWeeks.length() == 0 ? 0 : Integer.parseInt(numberWeeks);
                // Null when no day is ticked. validateValues rejects that case before OK can
                // serialize it.
                String[] selectedDays = getSelectedDays();
                return new RecurrenceWeeklyOptions(number, selectedDays);
            case Monthly:
                String stringDay = String.valueOf(day);

                // The day field fills the day slot in both monthly modes. The position/period mode
                // simply carries the last day value.
                number = (isFirstMonthly && (stringDay.equals("") || stringDay.length() == 0)) ?
                        0 : Integer.parseInt(stringDay);

                // Takes the month interval of the active option, so each option's value survives
                // switching radios.
                String sNumberMonths = String.valueOf(isFirstMonthly ? numberOfMonths1 : numberOfMonths2);
                int numberMonths = sNumberMonths.equals("") ||  sNumberMonths.length() == 0 ? 0 : Integer.parseInt(sNumberMonths);

                // Labels are lowercased with Locale.US so the stored text does not depend on the
                // device locale. setCurrentContent capitalizes the first letter again when
                // restoring.
                String frequency = leftButtonTitle.trim();
                String period = rightButtonTitle.trim();
                return new RecurrenceMonthlyOptions(isFirstMonthly, number, numberMonths,
                        frequency.toLowerCase(Locale.US), period.toLowerCase(Locale.US));
            default:
                return null;
        }
    }

    @Override
    public String getRecurrenceJson() {
        // The JSON string is what the result bundle carries under "recurrence". setCurrentContent
        // parses it back into the matching options class.
        return Tools.getJsonFromObject(getRecurrenceObject());
    }

    @Override
    public String validateValues() {
        String response = null;
        String data;

        switch (lastFragmentSelected) {
            case Hourly:
                data = String.valueOf(hours);
                if(!data.matches("\\d+") || hours == 0) {
                    response = "The selected number of hours is not valid";
                }
                break;
            case Daily:
                data = String.valueOf(numberOfDays);

                // In every-weekday mode the day count is not checked at all.
                if(isEveryDays) {
                    if (!data.matches("\\d+") || Integer.valueOf(data) == 0) {
                        response = "The selected number of days is not valid";
                    }
                }
                break;
            case Weekly:
                data = String.valueOf(numberOfWeeks);
                if(!data.matches("\\d+") || Integer.valueOf(data) == 0) {
                    response = "The selected number of weeks is not valid";
                } else {
                    // At least one ticked day is required once the week interval passes.
                    String selectedDays[] = getSelectedDays();

                    if(selectedDays == null) {
                        response = "You must select at least one day of the week";
                    }
                }
                break;
            case Monthly:
                // Only the fields of the active monthly option are checked. The day and first
                // interval apply to mode one; the second interval alone applies to mode two.
                if(isFirstMonthly) {
                    data = String.valueOf(day);
                    if(!data.matches("\\d+") || Integer.valueOf(data) == 0) {
                        response = "The selected day is not valid";
                    } else {
                        data = String.valueOf(numberOfMonths1);

                        if(!data.matches("\\d+") || Integer.valueOf(data) == 0) {
                            response = "The selected number of months is not valid";
                        }
                    }
                } else {
                    data = String.valueOf(numberOfMonths2);

                    if(!data.matches("\\d+") || Integer.valueOf(data) == 0) {
                        response = "The selected number of months is not valid";
                    }
                }
            // The Monthly case has no break and continues here, which only breaks, so the result
            // is unchanged.
            default:
                break;
        }

        return response;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Maps the type to its tab position, shifted down by one for non-events because no Hourly tab
     * exists then. Example: a non-event Weekly gives 1. -1 remains only if no case matches.
     */
    private int getSelectedTabIndex() {
        int index = -1;

        switch (selectedRecurrence) {
            case Hourly: index = 0; break;
            case Daily: index = isEvent ? 1 : 0 ; break;
            case Weekly: index = isEvent ? 2 : 1; break;
            case Monthly: index = isEvent ? 3 : 2; break;
        }

        return  index;
    }

    /**
     * Shows the controls for selectedRecurrence. Each case installs the type's default occurrence
     * filter, sets lastFragmentSelected and resets or restores the count. Stored options are
     * loaded only when this type equals the incoming "recurrenceType". Switching back to that tab
     * later loads the stored values over any edits made on it.
     */
    private void setCurrentContent() {
        RecurrenceType recurrenceSelected = null;

        if(recurrenceData != null) {
            String recurrence = recurrenceData.getString("recurrence");

            if(recurrence != null) {
                Bundle savedData = new Bundle();
                savedData.putString("recurrence", recurrenceData.getString("recurrence"));
                // Stays null when there is no incoming recurrence, so none of the restore branches
                // below run.
                recurrenceSelected = (RecurrenceType) recurrenceData.get("recurrenceType");
            }
        }

        switch (selectedRecurrence) {
            case Hourly:
                RecurrenceHourlyOptions options = null;
                // Initial caps per type are 999, 730, 104 and 24. adjustFilterRecurrence narrows
                // them once an interval is typed.
                filter = new InputFilterMinMax(mContext, "1", "999");
                // Bundle.getInt returns 0 when "ocurrences" is absent, for example when the
                // incoming rule was end-by.
                numberOfRecurrences = isSavedInstanceStateNull ? 1 : recurrenceData.getInt("ocurrences");
                lastFragmentSelected = RecurrenceType.Hourly;

                if (recurrenceSelected == RecurrenceType.Hourly) {
                    hasArguments = true;
                    // The JSON is read from the fragment arguments. A null parse result leaves the
                    // current hours value in place.
                    options = Tools.getObjectFromJson(getArguments().getString("recurrence"), RecurrenceHourlyOptions.class);
                    if(options != null) {
                        hours = options.getHours();
                    }
                }

                break;
            case Daily:
                filter = new InputFilterMinMax(mContext, "1", "730");
                lastFragmentSelected = RecurrenceType.Daily;
                numberOfRecurrences = isSavedInstanceStateNull ? 1 : recurrenceData.getInt("ocurrences");

                if (recurrenceSelected == RecurrenceType.Daily) {
                    hasArguments = true;
                    RecurrenceDailyOptions dayOptions = Tools.getObjectFromJson(getArguments().getString("recurrence"), RecurrenceDailyOptions.class);
                    if(dayOptions != null) {
                        numberOfDays = dayOptions.getEveryDay();

                        // A stored weekday rule flips the daily radio pair to its second option;
                        // numberOfDays still takes the stored day count.
                        if(dayOptions.isEveryWeekday()) {
                            isEveryWeekday = true;
                            isEveryDays = false;
                        }
                    }
                }

                break;
            case Weekly:
                filter = new InputFilterMinMax(mContext, "1", "104");
                lastFragmentSelected = RecurrenceType.Weekly;
                numberOfRecurrences = isSavedInstanceStateNull ? 1 : recurrenceData.getInt("ocurrences");

                if (recurrenceSelected == RecurrenceType.Weekly) {
                    RecurrenceWeeklyOptions weeklyOptions = Tools.getObjectFromJson(getArguments().getString("recurrence"), RecurrenceWeeklyOptions.class);
                    hasArguments = true;

                    if(weeklyOptions != null) {
                        numberOfWeeks = weeklyOptions.getEveryWeek();

                        // checkSelectedDays only sets flags to true, so days ticked on this tab
                        // before a reload stay ticked.
                        checkSelectedDays(weeklyOptions.getDayList());
                    }
                }
                break;
            case Monthly:

                filter = new InputFilterMinMax(mContext, "1", "24");

                numberOfRecurrences = isSavedInstanceStateNull ? 1 : recurrenceData.getInt("ocurrences");
                lastFragmentSelected = RecurrenceType.Monthly;
                leftButtonTitle = getString(R.string.txt_first);
                String txt = getString(R.string.txt_day);
                // Both buttons start at the first entry of their label arrays, so a fresh monthly
                // tab shows "First" and "Day".
                leftButtonTitle = RECURRENCESMONTHLYCOMBOPOSITION[0];
                rightButtonTitle = RECURRENCESMONTHLYCOMBOPERIODDAYS[0];

                if (recurrenceSelected == RecurrenceType.Monthly) {
                    RecurrenceMonthlyOptions monthlyOptions = Tools.getObjectFromJson(getArguments().getString("recurrence"), RecurrenceMonthlyOptions.class);
                    hasArguments = true;
                    if(monthlyOptions != null) {
                        // The isEveryMonth flag chooses the day-of-month option; otherwise the
                        // stored position and period fill the two buttons.
                        if(monthlyOptions.isEveryMonth()) {

                            day = monthlyOptions.getDayMonth();
                            numberOfMonths1 = monthlyOptions.getEveryMonth();

                            isFirstMonthly = true;
                            isSecondMonthly = false;

                        } else {
                            String period = monthlyOptions.getMonthlyPeriod();
                            // Capitalizes only the first character so the stored lowercase text
                            // matches the array labels. For example, "weekend day" becomes
                            // "Weekend day".
                            period = Character.toUpperCase(period.charAt(0)) +
                                    period.substring(1);

                            rightButtonTitle = period;

                            String monthlyFrequency = monthlyOptions.getMonthlyFrequency();


                            monthlyFrequency = Character.toUpperCase(monthlyFrequency.charAt(0)) +
                                    monthlyFrequency.substring(1);

                            leftButtonTitle = monthlyFrequency;
                            numberOfMonths2 = monthlyOptions.getEveryMonth();
                            isFirstMonthly = false;
                            isSecondMonthly = true;
                        }
                    }
                }
                break;

        }

        // Rebinds every section so the new type's rows and the section-1 filter take effect.
        binding.appTableViewRecurrenceContainer.reloadData();
    }

    private void setCurrentRecurrence() {
        // by default events recur hourly, everything else daily
        isEvent = recurrenceData != null && recurrenceData.getBoolean("isEvent");

        // Bundle.get returns null for a missing key, so an input bundle without "recurrence" also
        // gets the default type and today's end date.
        if(recurrenceData == null || recurrenceData.get("recurrence") == null) {
            selectedRecurrence = isEvent ? RecurrenceType.Hourly : RecurrenceType.Daily;
            endDate = getDate();
        } else {
            // With a stored recurrence, the type and end date come from the bundle. A missing
            // "recurrenceType" leaves selectedRecurrence null.
            selectedRecurrence = (RecurrenceType) recurrenceData.get("recurrenceType");
            endDate = recurrenceData.getString("endDate");
        }
    }

    /**
     * Today's date from the device calendar. Calendar months are zero-based, hence the +1.
     * showDatePicker later reads the month from characters 5–6, so addZero must produce two
     * characters.
     */
    public String getDate() {

        Calendar cale = Calendar.getInstance();
        String year = "" + cale.get(Calendar.YEAR);
        String month = tools.addZero(cale.get(Calendar.MONTH) + 1);
        String day = tools.addZero(cale.get(Calendar.DAY_OF_MONTH));
        return year + "-" + month + "-" + day;

    }

    /**
     * Receives the picked date and stores it in the same layout as getDate, adding 1 to the
     * zero-based month. It then rebinds the table so the end-by button shows the new value.
     */
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {

            String m = tools.addZero(monthOfYear + 1);
            String d = tools.addZero(dayOfMonth);
            endDate = year + "-" + m + "-" + d;
            binding.appTableViewRecurrenceContainer.reloadData();
        }
    };

    /**
     * Opens the picker at the current endDate. The year is taken from characters 0–3, the month
     * from 5–6 minus one because pickers count months from zero, and the day from character 8
     * onward.
     */
    private void showDatePicker() {
        DatePickerFragment date = new DatePickerFragment(0, 2);
        // Set up current date into dialog
        Bundle args = new Bundle();
        args.putInt("year", Integer.parseInt(endDate.substring(0, 4)));
        args.putInt("month", Integer.parseInt(endDate.substring(5, 7)) - 1);
        args.putInt("day", Integer.parseInt(endDate.substring(8)));
        date.setArguments(args);

        // Set call back to capture selected date
        date.setCallBack(ondate);
        date.show(getFragmentManager(), "Date Picker");
    }


    private void setAppTableViewSourceDataAndDelegate() {
        // Section 0 holds the controls of the shown type and section 1 holds the end condition.
        // Every method here switches on section and lastFragmentSelected in that order.
        binding.appTableViewRecurrenceContainer.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
            @Override
            public int numberOfSections() {
                return 2;
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                // Neither section has a header text.
                if(section == 1) {
                    return null;
                } else {
                    return null;
                }
            }

            @Override
            public int numberOfRowsInSection(int section) {
                // Weekly needs 8 rows: the interval input in row 0 and the seven day checkboxes in
                // rows 1–7. Every other case fits in one row.
                if(section == 1) {
                    return 1;
                }
                else if (lastFragmentSelected == RecurrenceType.Weekly) {
                    return 8;
                } else {
                    return 1;
                }
            }

            @Override
            public int viewTypeFor(int row, int section) {
                if(section == 1 ) return RADIO_GROUP_STYLE;
                else if(lastFragmentSelected == RecurrenceType.Hourly) return LATERAL_TEXT_AND_INPUT_STYLE;
                else if(lastFragmentSelected == RecurrenceType.Daily) return RADIO_GROUP_STYLE;
                else if(lastFragmentSelected == RecurrenceType.Weekly) {
                    if(row == 0) return LATERAL_TEXT_AND_INPUT_STYLE;
                    else return CHECK_BOX_STYLE;
                } else if(lastFragmentSelected == RecurrenceType.Monthly) return RADIO_GROUP_STYLE;
                else return RADIO_GROUP_STYLE;
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int viewType) {

                // Unknown codes fall back to a radio group, the same as section 1.
                if(viewType == RADIO_GROUP_STYLE) {
                    return RadioGroupViewHolder.newInstance(parent);
                } else if(viewType == CHECK_BOX_STYLE) {
                    return CheckBoxRowViewHolder.newInstance(parent);
                } else if(viewType == LATERAL_TEXT_AND_INPUT_STYLE) {
                    return LateralTextViewsAndAppInputViewHolder.newInstance(parent);
                } else  {
                    return RadioGroupViewHolder.newInstance(parent);
                }

            }

            @Override
            public void bindData(AppTableViewBaseViewHolder viewHolder, int row, int section) {

                if(section == 1) {
                    RadioGroupViewHolder viewHolderRadioGroup = (RadioGroupViewHolder) viewHolder;

                    // The end-condition group has two options: option 0 builds the "end after N
                    // occurrences" input, option 1 builds the "end by" date button. The initial
                    // selection comes from isEndAfter.
                    viewHolderRadioGroup.bindData(2, (rbPosition) -> {
                        View view;

                        if (rbPosition == 0) {
                            view = LayoutInflater.from(getContext()).inflate(R.layout.lateral_texts_and_input_vh, null, false);
                            AppLateralTextAndInput lateralTextAndInput = view.findViewById(R.id.lateralTextAndInputVH);
                            LinearLayout layoutLateralTextAndInput = view.findViewById(R.id.layoutLateralTextsAndInputViewHolder);
                            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutLateralTextAndInput.setLayoutParams(params);

                            // The input shows the current count and passes isEndAfter in the slot
                            // that the daily and monthly rows fill with their own mode flags.
                            lateralTextAndInput.setInputData(new InputRowViewHolder.InputRowData(null, String.valueOf(numberOfRecurrences), null, isEndAfter, null, null, true, AppInputType.NUMBER));
                            lateralTextAndInput.setLeftText(getString(R.string.text_end_after));
                            lateralTextAndInput.setRightText(getString(R.string.txt_ocurrences));
                            // Uses whatever filter adjustFilterRecurrence or setCurrentContent
                            // installed last, which is why those methods rebind this section.
                            lateralTextAndInput.setInputFilter(filter);
                            lateralTextAndInput.setOnTextChanged((textNewParam) -> {
                                // Empty text is stored as 0, which validateCurrentValues then
                                // reports as an invalid count.
                                String text = textNewParam.isEmpty() ? "0" : textNewParam;
                                numberOfRecurrences = Integer.parseInt(text);
                                return null;
                            }) ;
                        } else {
                            view = LayoutInflater.from(getContext()).inflate(R.layout.lateral_text_and_appbutton_view, null, false);
                            TextView textView = view.findViewById(R.id.textView6);
                            AppButton appButton = view.findViewById(R.id.appButtonLateralText);
                            textView.setText(getString(R.string.txt_endby));

                            appButton.setButtonTitle(endDate);
                            appButton.setButtonStyle(AppButtonStyle.PLAIN);
                            // The date button is enabled and given a click listener only in end-by
                            // mode. After the selection changes, reloadData rebuilds it with the
                            // new state.
                            appButton.setEnabled(isEndBy);
                            appButton.setOnClickListener(isEndBy ? (View v) -> showDatePicker() : null);
                            appButton.setWrapContentWidth(20);
                        }

                        return view;
                    }, isEndAfter ? 0 : 1, (index) -> {
                        // Keeps the pair opposite, then rebinds the whole table so both option
                        // views are rebuilt for the new mode.
                        if(index == 0) {
                            isEndAfter = true;
                            isEndBy = false;
                        } else  {
                            isEndAfter = false;
                            isEndBy = true;
                        }

                        binding.appTableViewRecurrenceContainer.reloadData();

                        return null;
                    });
                } else if(lastFragmentSelected == RecurrenceType.Hourly) {
                    LateralTextViewsAndAppInputViewHolder latTexts = (LateralTextViewsAndAppInputViewHolder) viewHolder;
                    // With no arguments at all, the input starts from the number1 string resource;
                    // otherwise it shows the current hours value.
                    InputRowViewHolder.InputRowData inputRowObject = new InputRowViewHolder.InputRowData(null,
                            getArguments() == null ? getString(R.string.number1) : String.valueOf(hours),
                            null,
                            true,
                            null,
                            null,
                            true,
                            AppInputType.NUMBER);

                    latTexts.bindData(inputRowObject, getString(R.string.txt_every), getString(R.string.txt_hours), (valueParam) -> {
                        // Each change reinstalls the 1–999 filter on the hours input before the
                        // occurrence cap is recomputed from the new value.
                        latTexts.setInputFilter(new InputFilterMinMax(getContext(), "1", "999"));
                        // As on the weekly tab, an exception from adjusting the cap (the binding
                        // itself sets the text, while the table is laid out) is swallowed so the
                        // hours below are still stored.
                        try { adjustFilterRecurrence(valueParam);
                        } catch (Exception e) {}
                        // Empty text becomes 0 here, which validateValues rejects as invalid
                        // hours.
                        String value = valueParam.isEmpty() ? "0" : valueParam;
                        hours = Integer.parseInt(value);
                        return Unit.INSTANCE;
                    });
                } else if(lastFragmentSelected == RecurrenceType.Daily) {
                    RadioGroupViewHolder radioGroupVH = (RadioGroupViewHolder) viewHolder;
                    InputRowViewHolder.InputRowData dailyData = new InputRowViewHolder.InputRowData(null,
                            String.valueOf(numberOfDays),
                            null,
                            isEveryDays,
                            null,
                            null,
                            true,
                            AppInputType.NUMBER);


                    // Option 0 is "every N days" with an input, option 1 is a plain "every
                    // weekday" label. The initial selection follows isEveryDays.
                    radioGroupVH.bindData(2, (rbPosition) -> {

                        View view;

                        if(rbPosition == 0) {
                            view = LayoutInflater.from(getActivity()).inflate(R.layout.lateral_texts_and_input_vh, null, false);
                            AppLateralTextAndInput lateralTextAndInput = view.findViewById(R.id.lateralTextAndInputVH);
                            LinearLayout layoutLateralTextAndInput = view.findViewById(R.id.layoutLateralTextsAndInputViewHolder);
                            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutLateralTextAndInput.setLayoutParams(params);

                            lateralTextAndInput.setRightText(getString(R.string.txt_days));
                            lateralTextAndInput.setLeftText(getString(R.string.txt_every));
                            lateralTextAndInput.setInputData(dailyData);
                            // The day interval is limited to 1–730, the same as the Daily default
                            // occurrence cap.
                            lateralTextAndInput.setInputFilter(new InputFilterMinMax(getContext(), "1", "730"));
                            lateralTextAndInput.setOnTextChanged((valueParam) -> {
                                // Recomputes the occurrence cap from the new day interval.
                                // Example: 10 gives 730/10 = 73.
                                adjustFilterRecurrence(valueParam);
                                String value = valueParam.isEmpty() ? "0" : valueParam;
                                numberOfDays = Integer.parseInt(value);
                                return Unit.INSTANCE;
                            });
                        } else {
                            TextView textView = new TextView(getActivity());
                            textView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.soleil_regular));
                            textView.setTextSize(16.0f);
                            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.app_alert_list_item_text_color));
                            textView.setText(getString(R.string.txt_everyweekday));
                            view = textView;
                        }

                        return view;
                    }, isEveryDays ? 0 : 1, (rbPositionParam) -> {
                        if(rbPositionParam == 0) {
                            isEveryDays = true;
                            isEveryWeekday = false;
                            adjustFilterRecurrence(String.valueOf(numberOfDays));
                        } else {
                            isEveryDays = false;
                            isEveryWeekday = true;
                            adjustFilterRecurrence(String.valueOf(numberOfDays));
                        }

                        binding.appTableViewRecurrenceContainer.reloadRow(row, section);

                        return null;
                    });
                } else if(lastFragmentSelected == RecurrenceType.Weekly) {
                    if (row == 0) {
                        LateralTextViewsAndAppInputViewHolder latTexts = (LateralTextViewsAndAppInputViewHolder) viewHolder;
                        InputRowViewHolder.InputRowData inputRowObject = new InputRowViewHolder.InputRowData(null,
                                String.valueOf(numberOfWeeks),
                                null,
                                true,
                                null,
                                null,
                                true,
                                AppInputType.NUMBER);

                        // The week interval uses the same update pattern as the hours row.
                        // Example: 4 weeks gives a cap of 104/4 = 26 occurrences.
                        latTexts.bindData(inputRowObject, getString(R.string.txt_recurrence_every), getString(R.string.txt_weekson), (numberWeeks) -> {
                            latTexts.setInputFilter(new InputFilterMinMax(getContext(), "1", "999"));
                            try { adjustFilterRecurrence(numberWeeks);
                            } catch (Exception e) {}
                            String value = numberWeeks.isEmpty() ? "0" : numberWeeks;
                            numberOfWeeks = Integer.parseInt(value);
                            return null;
                        });
                    } else {
                        // Rows 1–7 map to Monday through Sunday. Each row shows its stored flag
                        // and gets a callback that writes the new checked state back to that flag.
                        CheckBoxRowViewHolder checkboxVH = (CheckBoxRowViewHolder) viewHolder;
                        String text = "";
                        Function1<Boolean, Unit> weekOption = null;

                        switch (row) {
                            case 1: {
                                text = getString(R.string.txt_monday);
                                isCheckedWeekly = monday;
                                weekOption = (eventEmitter) -> {
                                    monday = eventEmitter;
                                    isCheckedWeekly = monday;
                                    return null;
                                };
                                break;
                            }
                            case 2: {
                                text = getString(R.string.txt_tuesday);
                                isCheckedWeekly = tuesday;
                                weekOption = (eventEmitter) -> {
                                    tuesday = eventEmitter;
                                    isCheckedWeekly = tuesday;
                                    return null;
                                };
                                break;
                            }

                            case 3: {
                                text = getString(R.string.txt_wednesday);
                                isCheckedWeekly = wednesday;
                                weekOption = (eventEmitter) -> {
                                    wednesday = eventEmitter;
                                    isCheckedWeekly = wednesday;
                                    return null;
                                };
                                break;
                            }

                            case 4: {
                                text = getString(R.string.txt_thursday);
                                isCheckedWeekly = thursday;
                                weekOption = (eventEmitter) -> {
                                    thursday = eventEmitter;
                                    isCheckedWeekly = thursday;
                                    return null;
                                };
                                break;
                            }

                            case 5: {
                                text = getString(R.string.txt_friday);
                                isCheckedWeekly = friday;
                                weekOption = (eventEmitter) -> {
                                    friday = eventEmitter;
                                    isCheckedWeekly = friday;
                                    return null;
                                };
                                break;
                            }

                            case 6: {
                                text =  getString(R.string.txt_saturday);
                                isCheckedWeekly = saturday;
                                weekOption = (eventEmitter) -> {
                                    saturday = eventEmitter;
                                    isCheckedWeekly = saturday;
                                    return null;
                                };
                                break;
                            }

                            case 7: {
                                text =  getString(R.string.txt_sunday);
                                isCheckedWeekly = sunday;
                                weekOption = (eventEmitter) -> {
                                    sunday = eventEmitter;
                                    isCheckedWeekly = sunday;
                                    return null;
                                };
                                break;
                            }
                        }

                        // If a row number outside 1–7 were ever bound, it would get empty text,
                        // the last scratch value and a null callback.
                        checkboxVH.bindData(text, isCheckedWeekly, weekOption);
                    }
                } else if(lastFragmentSelected == RecurrenceType.Monthly) {
                    RadioGroupViewHolder radioGroupVH = (RadioGroupViewHolder) viewHolder;

                    // Option 0 holds two inputs (day, and month interval); option 1 holds the
                    // position and period buttons plus its own month interval. The initial
                    // selection follows isFirstMonthly.
                    radioGroupVH.bindData(2, (rbPos) -> {

                        View view;

                        if(rbPos == 0) {

                            view = LayoutInflater.from(getActivity()).inflate(R.layout.app_lateral_text_and_two_inputs_vh, null, false);
                            AppLateralTextViewAndTwoInputs appLatTextsInputs = view.findViewById(R.id.lateralTextAndInputVH);
                            appLatTextsInputs.setLeftText(getString(R.string.txt_day));
                            appLatTextsInputs.setMiddleText(getString(R.string.txt_ofevery));
                            appLatTextsInputs.setRightText(getString(R.string.txt_months));

                            Function1<String, Unit> onTextChangeLeft = (newValue) -> {
                                String value = newValue.isEmpty() ? "0" : newValue;
                                // Stores the day of the month; empty text becomes 0, which
                                // validateValues reports as an invalid day.
                                day = Integer.parseInt(value);
                                return null;
                            };

                            Function1<String, Unit> onTextChangeRight = (newValue) -> {
                                // Recomputes the occurrence cap from this option's month interval.
                                // Example: 3 gives 24/3 = 8.
                                adjustFilterRecurrence(newValue);
                                String value = newValue.isEmpty() ? "0" : newValue;
                                numberOfMonths1 = Integer.parseInt(value);
                                return null;
                            };

                            InputRowViewHolder.InputRowData leftInputData = new InputRowViewHolder.InputRowData(null,
                                    String.valueOf(day),
                                    null,
                                    isFirstMonthly,
                                    null,
                                    null,
                                    true,
                                    AppInputType.NUMBER);

                            InputRowViewHolder.InputRowData rightInputData = new InputRowViewHolder.InputRowData(null,
                                    String.valueOf(numberOfMonths1),
                                    null,
                                    isFirstMonthly,
                                    null,
                                    null,
                                    true,
                                    AppInputType.NUMBER);

                            appLatTextsInputs.setInputDataLeft(leftInputData);
                            appLatTextsInputs.setInputDataRight(rightInputData);

                            appLatTextsInputs.setOnLeftTextChanged(onTextChangeLeft);
                            appLatTextsInputs.setOnRightTextChanged(onTextChangeRight);
                            // The month interval input of this option is limited to 1–12.
                            appLatTextsInputs.setInputFilterRight(new InputFilterMinMax(getContext(), "1", "12"));
                        } else {
                            view = LayoutInflater.from(getActivity()).inflate(R.layout.two_buttons_and_text_view_with_inputs_view, null, false);
                            TextView textView10 = view.findViewById(R.id.textView10);
                            AppButton appButtonTwoButtonsAndTextView1 = view.findViewById(R.id.appButtonTwoButtonsAndTextView1);
                            // Both picker buttons are enabled, and get click listeners below, only
                            // when the second option is selected.
                            appButtonTwoButtonsAndTextView1.setEnabled(isSecondMonthly);
                            appButtonTwoButtonsAndTextView1.setWrapContentWidth(40);
                            AppButton appButtonTwoButtonsAndTextView2 = view.findViewById(R.id.appButtonTwoButtonsAndTextView2);
                            appButtonTwoButtonsAndTextView2.setEnabled(isSecondMonthly);
                            appButtonTwoButtonsAndTextView2.setWrapContentWidth(40);

                            AppLateralTextAndInput appLateralTextAndInput  = view.findViewById(R.id.appLateralTextAndInputTwoButtonsView);
                            Function1<String, Unit> onTextChangeRight = (newValue) -> {
                                // Same cap update as the first option, but stored in
                                // numberOfMonths2 so the two options keep separate intervals.
                                adjustFilterRecurrence(newValue);
                                String value = newValue.isEmpty() ? "0" : newValue;
                                numberOfMonths2 = Integer.parseInt(value);
                                return Unit.INSTANCE;
                            };
                            textView10.setText(getString(R.string.txt_the));
                            appButtonTwoButtonsAndTextView2.setButtonStyle(AppButtonStyle.PLAIN);
                            appButtonTwoButtonsAndTextView1.setButtonStyle(AppButtonStyle.PLAIN);
                            appButtonTwoButtonsAndTextView1.setButtonTitle(leftButtonTitle);
                            appButtonTwoButtonsAndTextView2.setButtonTitle(rightButtonTitle);

                            // The buttons open the position and period pickers, whose listeners
                            // update the titles and rebind the table.
                            appButtonTwoButtonsAndTextView1.setOnClickListener(isSecondMonthly ? (v) -> postions() : null);
                            appButtonTwoButtonsAndTextView2.setOnClickListener(isSecondMonthly ? (v) -> periods() : null);
                            InputRowViewHolder.InputRowData inputRowData = new InputRowViewHolder.InputRowData(null,
                                    String.valueOf(numberOfMonths2),
                                    null,
                                    isSecondMonthly,
                                    null,
                                    null,
                                    true,
                                    AppInputType.NUMBER);

                            appLateralTextAndInput.setLeftText(getString(R.string.txt_ofevery));
                            appLateralTextAndInput.setRightText(getString(R.string.txt_months));
                            appLateralTextAndInput.setInputData(inputRowData);
                            appLateralTextAndInput.setOnTextChanged(onTextChangeRight);
                            appLateralTextAndInput.setInputFilter(new InputFilterMinMax(getContext(), "1", "12"));
                        }

                        return view;
                    }, isFirstMonthly ? 0 : 1, (rbPos) -> {
                        // Flips the monthly pair and rebinds only this row, which rebuilds both
                        // option views with the new enabled states.
                        if(rbPos == 0) {
                            isFirstMonthly = true;
                            isSecondMonthly = false;
                        } else {
                            isFirstMonthly = false;
                            isSecondMonthly = true;
                        }

                        binding.appTableViewRecurrenceContainer.reloadRow(row, section);

                        return null;
                    });
                }
            }

            @Override
            public String noContentMessage() {
                return null;
            }

            @Override
            public void didStartRefreshing(AppTableView appTableView) {

            }
        });
    }

    /**
     * Turns stored day codes back into flags, ignoring case. Codes other than the seven
     * three-letter ones are ignored, and a null array does nothing. Flags are only set, never
     * cleared.
     */
    private void checkSelectedDays(String[] selectedDays) {
        if (selectedDays != null) {
            for (String day : selectedDays) {
                day = day.toLowerCase(Locale.US);
                switch (day) {
                    case "mon":
                        monday = true;
                        break;
                    case "tue":
                        tuesday = true;
                        break;
                    case "wed":
                        wednesday = true;
                        break;
                    case "thu":
                        thursday = true;
                        break;
                    case "fri":
                        friday = true;
                        break;
                    case "sat":
                        saturday = true;
                        break;
                    case "sun":
                        sunday = true;
                        break;
                }
            }
        }
    }


       /**
        * Builds the day list in Sunday-first order, or returns null when no day is ticked.
        * Example: Monday and Friday produce "mon,fri,", which becomes "mon,fri" after the trailing
        * comma is removed and then splits into ["mon", "fri"].
        */
       private String[] getSelectedDays() {
        String daysString = "";

        if (sunday) daysString += "sun,";
        if (monday) daysString += "mon,";
        if (tuesday) daysString += "tue,";
        if (wednesday) daysString += "wed,";
        if (thursday) daysString += "thu,";
        if (friday) daysString += "fri,";
        if (saturday) daysString += "sat,";

        if (daysString.length() == 0) {
            return null;
        }

        if (daysString.length() > 0) {
            daysString = daysString.substring(0, daysString.length() - 1);
        }

        return daysString.split(",");
    }


    /**
     * Joins the days with ", ". For example, ["mon", "fri"] gives "mon, fri, " and then "mon, fri"
     * after the last two characters are dropped. A null array gives an empty string.
     */
    private String getDaysInfo(String[] daysList) {
        String days = "";
        if (daysList != null) {
            for (String day : daysList) {
                days += day + ", ";
            }
            if (days.length() > 0) {
                days = days.substring(0, days.length() - 2);
            }
        }
        return days;
    }

    /**
     * radioDay and radioThe recompute the occurrence cap from the month interval of the first and
     * second monthly option respectively.
     */
    public void radioDay() {
        adjustFilterRecurrence(String.valueOf(numberOfMonths1));
    }

    public void radioThe() {
        adjustFilterRecurrence(String.valueOf(numberOfMonths2));
    }

    /**
     * Shows the position labels with a Cancel button. A picked index becomes leftButtonTitle, and
     * the table is rebound so the button caption updates.
     */
    public void postions() {
        List<AppAlertDialog.Button> btnList = new ArrayList<AppAlertDialog.Button>();
        btnList.add(new AppAlertDialog.Button(getString(R.string.cancel),
                AppAlertDialog.ButtonStyle.Primary));

        List<String> listRecurrenceMonthlyComboPosition = Arrays.asList(RECURRENCESMONTHLYCOMBOPOSITION);
        Function1<Integer, Unit> listener = null;
        listener = (index)-> {
            // The index selects from the same array the dialog list was built from, so it stays
            // within its five entries.
            leftButtonTitle = RECURRENCESMONTHLYCOMBOPOSITION[index];
            leftButtonTitle = leftButtonTitle.trim();
            binding.appTableViewRecurrenceContainer.reloadData();
            return Unit.INSTANCE;
        };

        AppAlertDialog  dialog = new AppAlertDialog(getString(R.string.txt_choice), null, btnList, null, listRecurrenceMonthlyComboPosition, listener);
        dialog.show(getActivity().getSupportFragmentManager(), "positionsAlertDialog");
    }
    /**
     * Shows the period labels in the same way. The picked entry becomes rightButtonTitle, which
     * getRecurrenceObject lowercases into the monthly period.
     */
    public void periods() {
        List<AppAlertDialog.Button> btnList = new ArrayList<AppAlertDialog.Button>();
        btnList.add(new AppAlertDialog.Button(getString(R.string.cancel),
                AppAlertDialog.ButtonStyle.Primary));

        List<String> listRecurrenceMonthlyPeriodDays = Arrays.asList(RECURRENCESMONTHLYCOMBOPERIODDAYS);
        Function1<Integer, Unit> listener = null;
        listener = (index)-> {
            // The index selects from the array the dialog list was built from, so it stays within
            // its ten entries.
            rightButtonTitle = RECURRENCESMONTHLYCOMBOPERIODDAYS[index];
            rightButtonTitle = rightButtonTitle.trim();
            binding.appTableViewRecurrenceContainer.reloadData();
            return Unit.INSTANCE;
        };

        AppAlertDialog  dialog = new AppAlertDialog(getString(R.string.txt_choice), null, btnList, null, listRecurrenceMonthlyPeriodDays, listener);
        dialog.show(getActivity().getSupportFragmentManager(), "periodsAlertDialog");
    }
}
