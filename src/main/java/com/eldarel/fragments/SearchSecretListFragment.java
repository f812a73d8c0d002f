/*
 * Shows a search form whose table has a start date row, an end date row, a free-text content row
 * and a search button. Each DatePickerDialog writes the picked day into its calendar, re-formats
 * it as MM/dd/yyyy into starts or ends, and reloads the matching row so the table shows it. On
 * search, the two calendars are compared. If the end is not before the start, the date strings and
 * the typed text go back to the host activity as RESULT_OK extras and the activity is finished;
 * otherwise a toast is shown and the form stays open.
 */
package com.eldarel.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.SecretSearchBinding;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.ui.appbutton.AppButtonStyle;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.ButtonRowViewHolder;
import com.eldarel.viewholders.InputRowViewHolder;
import com.eldarel.viewholders.TitleAndDetailRowViewHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kotlin.Pair;

public class SearchSecretListFragment extends BaseFragment {

    /**
     * Replaced on each onCreateView; the date label updates and the table source all go through
     * it.
     */
    private SecretSearchBinding binding;

    /**
     * Formatted MM/dd/yyyy strings shown in the two date rows and returned as extras; empty means
     * not yet initialised, and onCreateView then fills them with today.
     */
    private String starts="", ends="";

    private DatePickerDialog.OnDateSetListener dateStarts,dateEnds;

    private DatePickerDialog dialogStarts, dialogEnds;

    /**
     * Latest text reported by the content input row, sent as the "content" extra; it stays empty
     * if nothing was typed.
     */
    private String content="";

    /**
     * View types returned by viewTypeFor and matched in createViewHolderForRow; any type other
     * than DATE_STYLE or INPUT_STYLE gets a button row.
     */
    private final int DATE_STYLE=0;
    private final int INPUT_STYLE=1;
    private final int BUTTON_STYLE=2;

    /**
     * Hold the selected start and end days; the picker listeners mutate them in place and the
     * search button compares them.
     */
    private Calendar mystartCalendar, myendCalendar;

    public SearchSecretListFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Retaining the instance keeps the calendars, strings and content across configuration
        // changes, so the null and empty checks in onCreateView keep earlier picks instead of
        // resetting to today.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(requireContext());
        analytics.setCurrentScreen(requireActivity(), getClass().getSimpleName(), getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = SecretSearchBinding.inflate(inflater, container, false);

        // Only true on first creation; a retained calendar keeps the end day picked earlier.
        if (myendCalendar == null) {
            myendCalendar = Calendar.getInstance();
            myendCalendar.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
        }

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        String myend=sdf.format(myendCalendar.getTime());

        // Adding zero years leaves the current time, so the start date also defaults to today.
        Calendar myCalendar=Calendar.getInstance();
        myCalendar.add(Calendar.YEAR,0);

        if (mystartCalendar == null) {
            mystartCalendar = myCalendar;
        }

        // mystart comes from the fresh calendar rather than mystartCalendar, but it is only used
        // while starts is still empty, which is the first pass, when both hold today.
        String mystart=sdf.format(myCalendar.getTime());

        if (starts.equals("")){
            starts=mystart;
        }
        if (ends.equals("")){
            ends=myend;
        }

        // DatePickerDialog reports a zero-based month, the same base as Calendar.MONTH, so it is
        // stored unchanged.
        dateStarts=(view, year, month, dayOfMonth) -> {
            mystartCalendar.set(Calendar.YEAR, year);
            mystartCalendar.set(Calendar.MONTH, month);
            mystartCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            updatestartLabel();
        };
        // The picker opens on the calendar's current day; it is rebuilt on each onCreateView, so
        // it starts from the retained selection.
        dialogStarts=new DatePickerDialog(getContext(), dateStarts, mystartCalendar.get(Calendar.YEAR), mystartCalendar.get(Calendar.MONTH),
                mystartCalendar.get(Calendar.DAY_OF_MONTH));



        dateEnds=(view, year, month, dayOfMonth) -> {
            myendCalendar.set(Calendar.YEAR, year);
            myendCalendar.set(Calendar.MONTH, month);
            myendCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            updateendLabel();
        };
        dialogEnds=new DatePickerDialog(getContext(), dateEnds, myendCalendar.get(Calendar.YEAR), myendCalendar.get(Calendar.MONTH),
                myendCalendar.get(Calendar.DAY_OF_MONTH));

        setAppTableViewSourceDataAndDelegate();

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideProgressDialog();
    }

    /**
     * Re-formats the start calendar into starts and reloads the start row so bindData redraws it
     * with the new text.
     */
    private void updatestartLabel() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        starts= (sdf.format(mystartCalendar.getTime()));
        binding.tableViewSecretSearch.reloadRow(0,0);
    }

    /**
     * Same as updatestartLabel for the end calendar and the end row.
     */
    private void updateendLabel() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        ends = sdf.format(myendCalendar.getTime());
        binding.tableViewSecretSearch.reloadRow(1,0);
    }

    /**
     * Table layout: section 0 has row 0 for the start date, row 1 for the end date and row 2 for
     * the content input; section 1 has the single search button row.
     */
    private void setAppTableViewSourceDataAndDelegate() {
        binding.tableViewSecretSearch.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {

            @Override
            public void bindData(AppTableViewBaseViewHolder viewHolder, int row, int section) {
                if (section==0) {
                    // Tapping a date row shows its picker; the lambda returns null because the
                    // callback must return a value.
                    if (row==0){
                        ((TitleAndDetailRowViewHolder) viewHolder).bindData(getString(R.string.txt_starts), starts, ()->{
                           dialogStarts.show();
                            return null;
                        });
                    } else if(row==1){
                        ((TitleAndDetailRowViewHolder) viewHolder).bindData(getString(R.string.txt_ends), ends, ()->{
                            dialogEnds.show();
                            return null;
                        });
                    } else if(row==2){
                        InputRowViewHolder.InputRowData inputRow = new InputRowViewHolder.InputRowData(getString(R.string.txt_content),null, null, true, null, getString(R.string.txt_write_here));
                        ((InputRowViewHolder)viewHolder).bindData(inputRow, (text, number) -> {
                            // Overwrites content on each report from the input row, so the button
                            // reads the most recent text.
                            content=text;
                            return null;
                        });
                    }
                } else if (section==1){
                    ButtonRowViewHolder.ButtonRowData buttonRow = new ButtonRowViewHolder.ButtonRowData(getString(R.string.search), true, 150, AppButtonStyle.RED, 17, R.drawable.btn_search, true);
                    ((ButtonRowViewHolder)viewHolder).bindData(buttonRow, ()->{
                        // Year is compared first, then DAY_OF_YEAR. A start on day 300 of year N
                        // and an end on day 10 of year N+1 pass on the year test. Days 200 and 150
                        // in the same year fail and show the toast. Time of day is ignored, so the
                        // same day passes.
                        int startYear = mystartCalendar.get(Calendar.YEAR);
                        int endYear = myendCalendar.get(Calendar.YEAR);
                        // Valid when the end date is on or after the start date
                        if (endYear > startYear || (endYear == startYear
                                && myendCalendar.get(Calendar.DAY_OF_YEAR) >= mystartCalendar.get(Calendar.DAY_OF_YEAR))) {
                        Log.d("start", String.valueOf(mystartCalendar.get(Calendar.DAY_OF_YEAR)));
                        Log.d("end", String.valueOf(myendCalendar.get(Calendar.DAY_OF_YEAR)));
                        // Extras carry the formatted strings, not the calendars, so the receiver
                        // gets MM/dd/yyyy text; setResult runs before finish so the caller
                        // receives this intent with RESULT_OK.
                        Intent returnIntent = new Intent();

                        returnIntent.putExtra("dateend",ends);
                        returnIntent.putExtra("datestart",starts);
                        returnIntent.putExtra("content", content);

                        getActivity().setResult(Activity.RESULT_OK,returnIntent);
                        getActivity().finish();
                    }else {
                        Log.d("start", String.valueOf(mystartCalendar.get(Calendar.DAY_OF_YEAR)));
                        Log.d("end", String.valueOf(myendCalendar.get(Calendar.DAY_OF_YEAR)));
                        // An invalid range leaves the screen open so both dates can be picked
                        // again.
                        UIMessagesManager.showToast(getContext(), "Invalid dates", UIMessagesManager.ToastDuration.SHORT);
                    }
                        return null;
                    });
                }
            }

            @Override
            public int numberOfSections() {
                return 2;
            }

            @Override
            public int numberOfRowsInSection(int section) {
                // Must agree with bindData and viewTypeFor: three rows in section 0 and one in
                // section 1.
                return section==0?3:1;
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                // Only section 0 gets the "between" header; section 1 returns null.
                return section==0?new Pair<>(getString(R.string.between),""):null;
            }

            @Override
            public int viewTypeFor(int row, int section) {
                if (section==0){
                    if (row==0||row==1){
                        return DATE_STYLE;
                    } else if(row==2){
                        return INPUT_STYLE;
                    }
                } else if(section==1){
                    return BUTTON_STYLE;
                }
                // Fallback for positions outside the layout above; createViewHolderForRow maps it
                // to a button row.
                return 6;
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int viewType) {
                if (viewType==DATE_STYLE){
                    return TitleAndDetailRowViewHolder.newInstance(parent);
                } else if(viewType==INPUT_STYLE) {
                    return InputRowViewHolder.newInstance(parent);
                } else {
                    return ButtonRowViewHolder.newInstance(parent);
                }
            }

            @Override
            public void didStartRefreshing(AppTableView objTableView) {

            }

            @Override
            public String noContentMessage() {
                return null;
            }
        });
    }
}
