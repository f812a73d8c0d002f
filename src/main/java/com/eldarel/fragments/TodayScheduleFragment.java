/*
 * Shows the shifts for one chosen day in a single-section table, fetched from the server by
 * subscriber and date. The day is held in two fields kept in step. dateCad is a year-month-day
 * string that is sent to the server and saved across recreation, and currentDate is a Calendar
 * used for stepping and for seeding the date picker. The arrow buttons, the date picker and each
 * onStart update the date and then call callTodaySchedule, and onServerRequestFinished parses the
 * JSON array into todayshiftitem and reloads the table. On tablets, loading state goes to a
 * TabletShifts listener instead of the progress dialog.
 */
package com.eldarel.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.TodayShiftResponse;
import com.eldarel.beans.Tools;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.TodayscheduleBinding;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.SingleRowViewHolder;

import java.util.ArrayList;
import java.util.Calendar;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayScheduleFragment extends BaseFragment implements ServerResponseListener, View.OnClickListener {

    private static final String SELECTED_DATE_KEY = "selectedDate";
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0,
                              int year, int month, int day) {

            // The picker's month is 0-based, so March arrives as 2 and is written as 3 before
            // addZero. The string is then parsed back into currentDate so later arrow steps start
            // from the picked day.
            dateCad = String.valueOf(year) + "-" + tools.addZero(month + 1) + "-" + tools.addZero(day);
            changedate.setText(tools.dateFormatStrFull(dateCad));
            currentDate.setTime(tools.strToFORMATYYYYMMDD(dateCad));
            callTodaySchedule();
        }
    };
    /**
     * The table's rows, replaced as a whole by each parsed reply and read by position in the data
     * source.
     */
    private ArrayList<TodayShiftResponse> todayshiftitem;
    private String dateCad = "";
    private Button changedate;
    private Tools tools;
    private Calendar currentDate;
    private DataManager dataManager;  //holds the data
    /**
     * Tells whether the current binding's table has its data source attached; onCreateView resets
     * it because each new view brings a fresh table.
     */
    private boolean isTableViewDelegated = false;
    private TodayscheduleBinding binding;
    private TabletShifts listener;

    public TodayScheduleFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        mFirebaseAnalytics.setCurrentScreen(requireActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());
        tools = new Tools();
        dataManager = DataManager.getInstance();
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A fresh start uses today's date. After recreation the saved string is restored and
        // currentDate is rebuilt from it, so both fields match the last day shown.
        if (savedInstanceState == null) {
            initDate();
        } else {
            dateCad = savedInstanceState.getString(SELECTED_DATE_KEY);
            currentDate = Calendar.getInstance();
            currentDate.setTime(tools.strToFORMATYYYYMMDD(dateCad));
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.todayschedule, container, false);
        isTableViewDelegated = false;
        View v = binding.getRoot();

        v.findViewById(R.id.todayschedule_button_left).setOnClickListener(this);
        v.findViewById(R.id.todayschedule_button_rigth).setOnClickListener(this);
        changedate = v.findViewById(R.id.todayschedule_button_date);
        // dateCad is already set in onCreate, so the button shows the day before any data arrives.
        changedate.setText(tools.dateFormatStrFull(dateCad));
        changedate.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.todayschedule_button_left:
                dateChanged(false);
                break;
            case R.id.todayschedule_button_rigth:
                dateChanged(true);
                break;
            case R.id.todayschedule_button_date:
                showDatePicker();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetches on every start, so the table is refreshed each time the fragment becomes visible
        // again.
        callTodaySchedule();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the date string is saved; the shifts are fetched again in onStart.
        outState.putString(SELECTED_DATE_KEY, dateCad);
    }

    /**
     * On tablets this must be set before the first load, since showLoading uses the listener for
     * every request there.
     */
    public void setListener(TabletShifts listener) {
        this.listener = listener;
    }

    /**
     * call when the date changed using the left or right buttons
     */
    private void dateChanged(boolean goUp) {
        // Calendar.add rolls over months and years, so stepping right from 31 December gives 1
        // January of the next year, and the new string is built from the rolled Calendar.
        currentDate.add(Calendar.DATE, goUp ? 1 : -1);
        String dateCad = currentDate.get(Calendar.YEAR) + "-" + tools.addZero(currentDate.get(Calendar.MONTH) + 1) + "-" + tools.addZero(currentDate.get(Calendar.DATE));
        this.dateCad = dateCad;
        changedate.setText(tools.dateFormatStrFull(dateCad));
        callTodaySchedule();

    }

    /**
     * init the current date
     */
    public void initDate() {
        currentDate = Calendar.getInstance();
        dateCad = currentDate.get(Calendar.YEAR) + "-" + tools.addZero(currentDate.get(Calendar.MONTH) + 1) + "-" + tools.addZero(currentDate.get(Calendar.DATE));
        currentDate.setTime(tools.strToFORMATYYYYMMDD(dateCad));
    }

    private void showDatePicker() {
        // Seeds the picker from currentDate, with the month passed 0-based; the choice comes back
        // through ondate.
        DatePickerFragment date = new DatePickerFragment(2, 2);
        Bundle args = new Bundle();
        args.putInt("year", currentDate.get(Calendar.YEAR));
        args.putInt("month", currentDate.get(Calendar.MONTH));
        args.putInt("day", currentDate.get(Calendar.DATE));
        date.setArguments(args);
        date.setCallBack(ondate);
        date.show(getFragmentManager(), "Date Picker");
    }

    private void showMembersDialog(String membersInShift) {
        TextView txtTitle = new TextView(getActivity());
        txtTitle.setBackgroundResource(R.drawable.background_white);
        txtTitle.setTextAppearance(getActivity(), R.style.MicroBold_Black);
        txtTitle.setText(membersInShift);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.txt_members));
        // Each comma-separated part becomes one list row with no tap action, so "A,B" gives two
        // rows.
        String[] arrMembersInShift = membersInShift.split(",");
        builder.setItems(arrMembersInShift, null);
        builder
                .setNegativeButton("OK", null)
                .show();
    }

    /**
     * call the today's schedule with server its method
     */
    public void callTodaySchedule() {
        showLoading(true);
        // Sends the subscriber id and dateCad as request arguments; the reply arrives in
        // onServerRequestFinished.
        new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.TODAY_SHIFTS,
                new Object[]{SharedPreferencesManager.getSubscriberId(), dateCad}, null).execute();
    }

    private void showLoading(boolean isLoading) {
        // Tablets report loading to the host through the listener; phones use the base fragment's
        // progress dialog.
        if (isTablet) {
            listener.showOrHideLoading(isLoading);
        } else {
            if (isLoading) {
                showProgressDialog();
            } else {
                hideProgressDialog();
            }
        }
    }

    private void setShifts(String request) {
        // A new list is made before parsing, so if an element fails, the rows read before it are
        // still shown; an empty array shows zero rows.
        todayshiftitem = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(request);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                TodayShiftResponse todayshift = Tools.getObjectFromJson(obj.toString(), TodayShiftResponse.class);
                todayshiftitem.add(todayshift);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The data source is attached once per view; later responses just reload the table.
        if (!isTableViewDelegated) {
            setAppTableViewDataSourceAndDelegate();
            isTableViewDelegated = true;
            binding.tableViewTodaySchedule.reloadData();
        } else {
            binding.tableViewTodaySchedule.reloadData();
        }
    }

    /**
     * called when {@link ServerCommunication} is finished (and has result)
     */
    @Override
    public void onServerRequestFinished(ServerResponse response) {
        // Loading is cleared for any result; on failure the table keeps its previous rows.
        showLoading(false);
        if (response.isSuccessful()) {
            setShifts(response.getResponseString());
        }
    }

    private void setAppTableViewDataSourceAndDelegate() {
        binding.tableViewTodaySchedule.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
            @Override
            public void bindData(AppTableViewBaseViewHolder holder, int position, int section) {
                // position indexes todayshiftitem directly, since there is only one section.
                TodayShiftResponse item = todayshiftitem.get(position);
                SingleRowViewHolder.SingleRowData singleRowData = new SingleRowViewHolder.SingleRowData(
                        tools.convertDate(item.getHalfHour(), 1),
                        item.getMembers(),
                        true,
                        null,
                        R.drawable.ic_row_arrow,
                        ContextCompat.getColor(getContext(), R.color.table_list_item_text_red_color),
                        2
                );
                ((SingleRowViewHolder) holder).bind(singleRowData, position, integer -> {
                    String membersInShift = item.getMembers();
                    showMembersDialog(membersInShift);
                    return null;
                });
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int viewType) {
                // Every row uses SingleRowViewHolder whatever the view type, which the cast in
                // bindData relies on.
                return SingleRowViewHolder.newInstance(parent);
            }

            @Override
            public int numberOfSections() {
                return 1;
            }

            @Override
            public int numberOfRowsInSection(int section) {
                // Read at reload time, so it reflects the list set by the latest setShifts.
                return todayshiftitem.size();
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                // Null header texts and a null no-content message leave the table with no header
                // and no empty-state text.
                return null;
            }

            @Override
            public String noContentMessage() {
                return null;
            }

            @Override
            public void didStartRefreshing(AppTableView appTableView) {
            }

            @Override
            public int viewTypeFor(int row, int section) {
                return 1;
            }
        });
    }
}
