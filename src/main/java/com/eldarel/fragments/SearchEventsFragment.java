/*
 * Lets the user pick a start date and an end date for an event search, then hands them back to the
 * launching activity. Two retained calendars hold the picked dates. Each date picker writes into
 * its calendar and then redraws the matching MM/dd/yyyy label. The search button accepts the range
 * only when the end falls on the same calendar day as the start or later; it then returns both
 * label texts as the activity result and finishes the activity, and otherwise it shows a toast.
 * Both dialogs are dismissed when the view is destroyed.
 */
package com.eldarel.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.ir.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SearchEventsFragment extends BaseFragment
{
    /**
     * Hold the chosen start and end dates; because the instance is retained they outlive the view,
     * so onCreateView only creates them when still null.
     */
    private Calendar mystartCalendar;
    private Calendar myendCalendar;
    /**
     * Built once per view in onCreateView and reused on every tap; onDestroyView dismisses them.
     */
    private DatePickerDialog dialogstarts, dialogends;
    private Button searchButton;
    private TextView ends, starts;
    View view;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Called before super.onCreate so the fragment and its calendars survive configuration
        // changes, keeping picked dates when the view is rebuilt.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        // Reports the screen to analytics, with the class's simple name as both the screen name
        // and the class override.
        mFirebaseAnalytics.setCurrentScreen(requireActivity(), getClass().getSimpleName(),getClass().getSimpleName());
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        view = inflater.inflate(R.layout.events_search, container, false);
        View eventEndRow = view.findViewById(R.id.searchevent_ends_row);
        View eventStartRow = view.findViewById(R.id.searchevents_starts_row);
        starts = view.findViewById(R.id.searchevents_starts_date);
        ends = view.findViewById(R.id.searchevent_ends_date);
        searchButton = view.findViewById(R.id.searchBtn);

        //datepicker Start
            if (myendCalendar == null)
            {
                // The end date defaults to the current moment; a calendar kept from an earlier
                // view is reused as is.
                myendCalendar = Calendar.getInstance();
                myendCalendar.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
            }

            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            String sdate = sdf.format(myendCalendar.getTime());
            // Labels are filled only when the inflated layout leaves them empty.
            if (ends.getText().toString().isEmpty())
            {
                ends.setText(sdate);
            }
        // Default date is Today
            if (mystartCalendar == null)
            {
                mystartCalendar = Calendar.getInstance();
                // Adding zero years leaves the current moment, so start and end both begin as
                // today.
                mystartCalendar.add(Calendar.YEAR,0);
            }
            String strDate = sdf.format(mystartCalendar.getTime());
            if (starts.getText().toString().isEmpty())
            {
                starts.setText(strDate);
            }
            final DatePickerDialog.OnDateSetListener startdate = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    // Only year, month and day change; the time of day set when the calendar was
                    // created stays, which is why the search check compares whole days.
                    mystartCalendar.set(Calendar.YEAR, year);
                    mystartCalendar.set(Calendar.MONTH, monthOfYear);
                    mystartCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updatestartLabel();
                }
            };
            dialogstarts = new DatePickerDialog(this.getContext(), startdate, mystartCalendar
                    .get(Calendar.YEAR), mystartCalendar.get(Calendar.MONTH),
                    mystartCalendar.get(Calendar.DAY_OF_MONTH));
            // The earliest selectable start is the current time minus one second, so today stays
            // selectable while past days are blocked.
            dialogstarts.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis() - 1000);
            eventStartRow.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialogstarts.show();

                }
            });
        //datepicker End
            final DatePickerDialog.OnDateSetListener enddate = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth)
                {
                    myendCalendar.set(Calendar.YEAR, year);
                    myendCalendar.set(Calendar.MONTH, monthOfYear);
                    myendCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateendLabel();
                }

            };

            dialogends = new DatePickerDialog(this.getContext(), enddate, myendCalendar
                    .get(Calendar.YEAR), myendCalendar.get(Calendar.MONTH), myendCalendar
                    .get(Calendar.DAY_OF_MONTH));
            // The end picker's lower bound is read from the start calendar only here, when the
            // view is built; a start picked later does not move it, so the search button's check
            // is what keeps the order.
            dialogends.getDatePicker().setMinDate(mystartCalendar.getTimeInMillis());
            eventEndRow.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogends.show();

                }
            });
            searchButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Compare by calendar date, ignoring the time of day
                    if(myendCalendar.get(Calendar.YEAR) > mystartCalendar.get(Calendar.YEAR)
                            || (myendCalendar.get(Calendar.YEAR) == mystartCalendar.get(Calendar.YEAR)
                            && myendCalendar.get(Calendar.DAY_OF_YEAR) >= mystartCalendar.get(Calendar.DAY_OF_YEAR)))
                    {
                        // An end in a later year passes whatever its day of year; within the same
                        // year, start day 120 with end day 119 fails and reaches the toast.
                        Log.d("start", String.valueOf(mystartCalendar.get(Calendar.DAY_OF_YEAR)));
                        Log.d("end", String.valueOf(myendCalendar.get(Calendar.DAY_OF_YEAR)));
                        Intent returnIntent = new Intent();
                        // The extras carry the label text in MM/dd/yyyy form (US locale) rather
                        // than the calendars themselves.
                        returnIntent.putExtra("dateend",ends.getText());
                        returnIntent.putExtra("datestart",starts.getText());
                        // The host activity receives RESULT_OK with both dates and is closed.
                        getActivity().setResult(Activity.RESULT_OK,returnIntent);
                        getActivity().finish();
                    }
                    else
                    {
                        Log.d("start", String.valueOf(mystartCalendar.get(Calendar.DAY_OF_YEAR)));
                        Log.d("end", String.valueOf(myendCalendar.get(Calendar.DAY_OF_YEAR)));
                        Toast.makeText(getContext(),"Invalid dates",Toast.LENGTH_SHORT).show();
                    }


                }
            });
            return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the inherited progress dialog so it is not left showing while the fragment is
        // paused.
        hideProgressDialog();
    }

    @Override
    public void onDestroyView() {
        // Dismissing before super.onDestroyView keeps a shown dialog from outliving the view it
        // was created for.
        if (dialogstarts != null) {
            dialogstarts.dismiss();
        }
        if (dialogends != null) {
            dialogends.dismiss();
        }
        super.onDestroyView();
    }

    private void updatestartLabel()
    {
        // Uses the same pattern as the defaults, so labels keep one format whether they were set
        // at start or by a picker.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        starts.setText(sdf.format(mystartCalendar.getTime()));
    }

    private void updateendLabel()
    {

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        ends.setText(sdf.format(myendCalendar.getTime()));

    }
}
