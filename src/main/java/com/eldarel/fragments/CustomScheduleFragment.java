/*
 * Shows one day's custom shift schedule, fetched from the server for the date held in dateCad, and
 * lets the user step a day back or forward, pick a date, or edit the stored schedule settings (a
 * start date and two sort keys). onCreate fixes dateCad and builds currentDate from it, and
 * onStart calls callCustom. Both server requests report back to onServerRequestFinished, which
 * tells them apart by method: CUSTOM_SHIFTS responses fill customshiftitem and reload the table,
 * while MEMBER_PREFERENCES responses commit the edited settings and fetch again. dateCad and
 * currentDate must always describe the same day, and EDITMODE decides which of the two uses a
 * picked date serves.
 */
package com.eldarel.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.beans.CustomShiftResponse;
import com.eldarel.beans.MemberPreferences;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.database.DataSource;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.extensions.DateExtensionKt;
import com.eldarel.extensions.StringExtensionKt;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.interfaces.InterfaceIaR;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.CustomscheduleBinding;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.ui.AppAlertDialog;
import com.eldarel.ui.SingleListItem;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.FourTextRowsViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the ServerResponseListener for both of its own requests and as the click handler for the
 * date button and the two arrow buttons.
 */
public class CustomScheduleFragment extends BaseFragment implements ServerResponseListener, View.OnClickListener {

    /**
     * Bundle key under which dateCad survives recreation; onCreate reads it back.
     */
    private static final String SELECTED_DATE_KEY = "selectedDate";

    private CustomscheduleBinding binding;
    private DataManager dataManager;
    /**
     * Calendar copy of dateCad, used for day arithmetic and to seed the browsing date picker; each
     * change is formatted back into dateCad.
     */
    private Calendar currentDate;

    /**
     * One response per entry; each entry becomes a table section with a single row.
     */
    private ArrayList<CustomShiftResponse> customshiftitem = new ArrayList<>();
    /**
     * dateCad is the selected day as yyyy-MM-dd and is sent as the CUSTOM_SHIFTS parameter; the
     * other three hold the edit dialog's pending values, which are only sent on OK.
     */
    private String dateCad = "", starts = "", firstSort = "", secondSort = "";
    /**
     * Indexes into InterfaceIaR.CUSTOMSORT; these are what MEMBER_PREFERENCES receives, not the
     * label strings.
     */
    private int firstSortIdToSend, secondSortIdToSend;
    private Tools tools;
    /**
     * EDITMODE true sends a picked date to the edit dialog's start field instead of changing the
     * browsed day.
     */
    private boolean EDITMODE = false, isDelegated = false;
    private Button changedate;
    /**
     * Used only on tablets; showLoading calls it whenever isTablet is set, so setListener must run
     * before the first callCustom there.
     */
    private TabletShifts listener;
    private SingleListItem startsItem, firstSortItem, secondSortItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics.getInstance(requireContext()).setCurrentScreen(requireActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());

        tools = new Tools();
        dataManager = DataManager.getInstance();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Phones get the filter menu; on tablets the section bar button opens the same editor
        // instead.
        setHasOptionsMenu(!isTablet);

        // A fresh start shows today; a recreated fragment keeps the day that was being viewed.
        if (savedInstanceState == null) {
            dateCad = DateExtensionKt.toFormattedString(new Date(), "yyyy-MM-dd");
        } else {
            dateCad = savedInstanceState.getString(SELECTED_DATE_KEY);
        }

        // Must run after dateCad is set, because it parses dateCad into currentDate.
        setCustomScheduleOptions();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CustomscheduleBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        view.findViewById(R.id.customschedule_button_left).setOnClickListener(this);
        view.findViewById(R.id.customschedule_button_rigth).setOnClickListener(this);
        changedate = view.findViewById(R.id.customschedule_button_date);
        // changedate has to be assigned first, and dateCad was already set in onCreate.
        setDateButtonText();
        changedate.setOnClickListener(this);
        if (isTablet) {
            // The listener returns null as the Kotlin Unit result of the callback.
            binding.tabletSectionBarCustomSchedule.setOnBarButtonClick((button) -> {
                if (button.getId() == R.id.customScheduleBarImageButton) {
                    EDITMODE = true;
                    customScheduleEdit();
                }
                return null;
            });
        }
        return view;
    }

    // Date Picker OnDateSetListener
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        // The same listener serves both pickers. The EDITMODE value at the time of the pick
        // decides whether the day being viewed changes or only the pending start date.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months are zero-based, hence the +1. The string must parse as yyyy-MM-dd,
            // since currentDate is rebuilt from it.
            String picked = year + "-" + tools.addZero(monthOfYear + 1) + "-" + tools.addZero(dayOfMonth);
            // Browsing: the day is replaced and the schedule fetched again. Editing: only starts
            // and its subtitle change, and nothing is sent until OK.
            if (!EDITMODE) {
                customshiftitem.clear();
                dateCad = picked;
                currentDate.setTime(tools.strToFORMATYYYYMMDD(dateCad));
                setDateButtonText();
                callCustom();
            } else {
                starts = picked;
                startsItem.setSubtitle(starts);
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.customschedule_button_date:
                // Cancelling the edit dialog does not clear EDITMODE, so it is reset here before
                // the picker opens for browsing.
                EDITMODE = false;
                showDatePicker(false);
                break;
            case R.id.customschedule_button_left:
                // The arrows move exactly one day through dateChanged.
                dateChanged(false);
                break;
            case R.id.customschedule_button_rigth:
                dateChanged(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps entries from piling up if the menu is built again.
        menu.clear();
        inflater.inflate(R.menu.menu_filter, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opens the editor with EDITMODE set, so a start date picked inside it goes to starts.
        if (id == R.id.action_filter) {
            EDITMODE = true;
            customScheduleEdit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetches again each time the fragment starts, for whatever dateCad then holds.
        callCustom();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // save currently selected date for recreating fragment
        outState.putString(SELECTED_DATE_KEY, dateCad);
    }

    /**
     * Calendar.add rolls over month and year boundaries. For example, stepping forward from the
     * last day of a month gives the first day of the next month, and dateCad is rebuilt from that
     * result.
     */
    private void dateChanged(boolean isIncreased) {
        // Emptied before the request; setShifts replaces the list when the response arrives.
        customshiftitem.clear();
        currentDate.add(Calendar.DATE, isIncreased ? 1 : -1);
        dateCad = DateExtensionKt.toFormattedString(currentDate.getTime(), "yyyy-MM-dd");
        setDateButtonText();
        callCustom();
    }

    private void setCustomScheduleOptions() {
        currentDate = Calendar.getInstance();
        currentDate.setTime(tools.strToFORMATYYYYMMDD(dateCad));
        // Starting sort indexes come from DataManager and are overwritten only after a successful
        // save.
        firstSortIdToSend = dataManager.getCustomScheduleFirstSort();
        secondSortIdToSend = dataManager.getCustomScheduleSecondSort();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideProgressDialog();
    }

    /**
     * Builds the edit dialog from the customscheduleedit layout, with rows for start date, first
     * sort and second sort. Picks only change the pending fields; the OK button is what posts
     * them.
     */
    private void customScheduleEdit() {
        ViewDataBinding wrapperBinder = DataBindingUtil.inflate(
                getActivity().getLayoutInflater(),
                R.layout.customscheduleedit,
                null,
                false);

        wrapperBinder.executePendingBindings();

        View viewCustomschedule = wrapperBinder.getRoot();

        String customScheduleStartDate = dataManager.getCustomScheduleStartDate();

        // Keeps the first 10 characters of the stored start date, its yyyy-MM-dd part. With
        // nothing stored, the current dateCad is used; a stored string shorter than 10 characters
        // would throw here.
        starts = customScheduleStartDate != null ? customScheduleStartDate.substring(0, 10) : dateCad;
        // The stored indexes are used directly as CUSTOMSORT positions, so they must be in range.
        firstSort = InterfaceIaR.CUSTOMSORT[firstSortIdToSend].trim();
        secondSort = InterfaceIaR.CUSTOMSORT[secondSortIdToSend].trim();
        startsItem = viewCustomschedule.findViewById(R.id.singleListItemStarts);
        startsItem.setTitle(getString(R.string.txt_starts));
        startsItem.setSubtitle(starts);
        // EDITMODE is already true on every path into this method, so the picked date lands in
        // starts.
        startsItem.setOnClickListener((view) -> showDatePicker(true));
        firstSortItem = viewCustomschedule.findViewById(R.id.singleListItemWhiteFirstSort);
        firstSortItem.setTitle(getString(R.string.txt_first_sort));
        firstSortItem.setSubtitle(firstSort);
        firstSortItem.setOnClickListener((view) -> {
            showListDialog(getString(R.string.txt_first_sort), InterfaceIaR.CUSTOMSORT, (data) -> {
                // The list dialog passes the tapped position, which becomes both the index to send
                // and the shown label.
                firstSortIdToSend = data;
                firstSort = InterfaceIaR.CUSTOMSORT[data].trim();
                firstSortItem.setSubtitle(firstSort);
                return null;
            });
        });
        secondSortItem = viewCustomschedule.findViewById(R.id.singleListItemSecondSort);
        secondSortItem.setTitle(getString(R.string.txt_second_sort));
        secondSortItem.setSubtitle(secondSort);
        secondSortItem.setOnClickListener((view) -> {
            showListDialog(getString(R.string.txt_second_sort), InterfaceIaR.CUSTOMSORT, (data) -> {
                secondSortIdToSend = data;
                secondSort = InterfaceIaR.CUSTOMSORT[data].trim();
                secondSortItem.setSubtitle(secondSort);
                return null;
            });
        });

        AppAlertDialog.Button alertOKButton = new AppAlertDialog.Button(getString(R.string.txt_ok));
        AppAlertDialog.Button alertCancelButton = new AppAlertDialog.Button(getString(R.string.cancel), AppAlertDialog.ButtonStyle.Neutral);

        // Cancel sits at index 0 and OK at index 1; the callback below relies on this order.
        List<AppAlertDialog.Button> buttons = new ArrayList<AppAlertDialog.Button>() {{
            add(alertCancelButton);
            add(alertOKButton);
        }};

        AppAlertDialog dialog = new AppAlertDialog(
                getString(R.string.txt_edit),
                null,
                buttons,
                (index) -> {
                    // Only OK acts. If any field is blank a toast is shown and nothing is sent;
                    // EDITMODE is cleared either way.
                    if (index == 1) {
                        if (starts.trim().length() > 0 && firstSort.trim().length() > 0 && secondSort.trim().length() > 0) {
                            // The browsed day jumps to the new start date at once, but the
                            // schedule is fetched again only after the server confirms the save.
                            currentDate.setTime(tools.strToFORMATYYYYMMDD(starts));
                            dateCad = DateExtensionKt.toFormattedString(currentDate.getTime(), "yyyy-MM-dd");
                            setDateButtonText();
                            postAgencySettings();
                        } else
                            UIMessagesManager.showToast(getActivity(), "Please fill all the fields.");
                        EDITMODE = false;
                    }
                    return null;
                },
                null,
                null,
                viewCustomschedule
        );
        dialog.show(getActivity().getSupportFragmentManager(), "editCustomScheduleDialog");
    }

    /**
     * Posts the pending start date and sort indexes for the current member. DataManager and the
     * local database are updated only in onServerRequestFinished, after the post succeeds.
     */
    public void postAgencySettings() {
        MemberPreferences memberPreferences = new MemberPreferences();
        memberPreferences.setCustomScheduleFirstSort(firstSortIdToSend);
        memberPreferences.setCustomScheduleSecondSort(secondSortIdToSend);
        memberPreferences.setCustomScheduleStartDate(starts.trim());
        showProgressDialog();
        new ServerCommunication(getActivity(), this, HttpType.Post, ServerMethod.MEMBER_PREFERENCES, new Object[]{SharedPreferencesManager.getMemberId()}, Tools.getJsonFromObject(memberPreferences)).execute();
    }

    private void showDatePicker(boolean startDate) {
        DatePickerFragment datePickerFragment = new DatePickerFragment(2, 2);
        // For the start date a fresh Calendar is used so currentDate is left unchanged; for
        // browsing, currentDate is only read.
        Calendar calendar = startDate ? Calendar.getInstance() : currentDate;
        if (startDate) {
            String customScheduleStartDate = dataManager.getCustomScheduleStartDate();
            String date = customScheduleStartDate != null ? customScheduleStartDate.substring(0, 10) : dateCad;
            calendar.setTime(tools.strToFORMATYYYYMMDD(date));
        }
        Bundle b = new Bundle();
        // Calendar months are zero-based, as DatePicker expects, so no adjustment is made here.
        b.putInt("year", calendar.get(Calendar.YEAR));
        b.putInt("month", calendar.get(Calendar.MONTH));
        b.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
        datePickerFragment.setArguments(b);
        datePickerFragment.setCallBack(ondate);
        datePickerFragment.show(getFragmentManager(), "Date Picker");
    }

    /**
     * GET for the member id and dateCad; the result arrives in onServerRequestFinished and goes to
     * setShifts.
     */
    public void callCustom() {
        showLoading(true);
        new ServerCommunication(
                getActivity(), this, HttpType.Get, ServerMethod.CUSTOM_SHIFTS,
                new Object[]{SharedPreferencesManager.getMemberId(), dateCad},
                null).execute();
    }

    private void showListDialog(String title,
                                String[] options,
                                Function1<Integer, Unit> onItemClick) {

        // Cancel is the only button; tapping an option calls onItemClick with its index.
        AppAlertDialog.Button cancelButton = new AppAlertDialog.Button(getString(R.string.txt_cancel));

        List<AppAlertDialog.Button> buttons = new ArrayList<>();
        buttons.add(cancelButton);

        AppAlertDialog dialog = new AppAlertDialog(title, null, buttons, null, Arrays.asList(options), onItemClick);

        dialog.show(getActivity().getSupportFragmentManager(), "OptionsDialog");
    }

    public void setListener(TabletShifts listener) {
        this.listener = listener;
    }

    /**
     * Tablets show loading through the host listener, phones through the progress dialog.
     */
    private void showLoading(boolean isVisible) {
        if (isTablet)
            listener.showOrHideLoading(isVisible);
        else if (isVisible)
            showProgressDialog();
        else
            hideProgressDialog();
    }

    /**
     * Replaces the list with a new one built from the JSON array; an empty array gives zero
     * sections. On a JSONException the stack trace is printed and any items parsed before the
     * error are kept.
     */
    private void setShifts(String data) {
        customshiftitem = new ArrayList<CustomShiftResponse>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                CustomShiftResponse item = Tools.getObjectFromJson(object.toString(), CustomShiftResponse.class);
                customshiftitem.add(item);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!isDelegated)
            setAppTableViewDataSourceAndDelegate();

        // Makes the table read customshiftitem again.
        binding.tableViewCustomSchedule.reloadData();
    }

    @Override
    public void onServerRequestFinished(ServerResponse response) {
        // Requests are told apart by method, since both report to this one callback.
        if (response.isSuccessful()) {
            if (response.getMethod() == ServerMethod.MEMBER_PREFERENCES) {
                hideProgressDialog();
                // The pending values become the stored defaults, so the next edit dialog and
                // start-date picker open from them. They are also written to the local database
                // for the current login.
                dataManager.setCustomScheduleStartDate(starts.trim());
                dataManager.setCustomScheduleFirstSort(firstSortIdToSend);
                dataManager.setCustomScheduleSecondSort(secondSortIdToSend);

                DataSource dbSource = new DataSource(getActivity());
                dbSource.updateCustomScheduleSettings(starts.trim(), firstSortIdToSend, secondSortIdToSend, dataManager.getIdLogin());

                UIMessagesManager.showToast(getActivity(), "Data sent");
                // dateCad was set to the new start date on OK, so this fetches that day.
                callCustom();
            } else if (response.getMethod() == ServerMethod.CUSTOM_SHIFTS) {
                showLoading(false);
                setShifts(response.getResponseString());
            }
        } else {
            // On failure both indicators are hidden and the pending values are not committed, so
            // DataManager keeps the previous settings.
            hideProgressDialog();
            showLoading(false);
        }
    }

    private void setAppTableViewDataSourceAndDelegate() {

        // Each person is one section: the header shows name and position on two lines, and a
        // single row shows the shift details.
        binding.tableViewCustomSchedule.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
            @Override
            public int numberOfSections() {
                return customshiftitem.size();
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                CustomShiftResponse customShiftResponse = customshiftitem.get(section);
                return new Pair<>(customShiftResponse.getName().trim() + "\n" + customShiftResponse.getPosition().trim(), "");
            }

            @Override
            public void didStartRefreshing(AppTableView appTableView) {

            }

            @Override
            public String noContentMessage() {
                return null;
            }

            @Override
            public int numberOfRowsInSection(int section) {
                return 1;
            }

            @Override
            public int viewTypeFor(int section, int row) {
                return 0;
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int viewType) {
                return FourTextRowsViewHolder.newInstance(parent);
            }

            @Override
            public void bindData(AppTableViewBaseViewHolder viewHolder, int section, int row) {
                CustomShiftResponse customShiftResponse = customshiftitem.get(row);
                FourTextRowsViewHolder.TemplateRowTextViewsData templateRowTextViewsData = new FourTextRowsViewHolder.TemplateRowTextViewsData(
                        getString(R.string.txt_initial_date),
                        getString(R.string.txt_end_date),
                        getString(R.string.txt_onduty_for),
                        getString(R.string.txt_onduty_at));
                // An end value containing "9999" is shown as "Unknown" instead of being converted.
                String end = customShiftResponse.getEnd().contains("9999") ? "Unknown" : tools.convertDate(customShiftResponse.getEnd(), 11);
                ((FourTextRowsViewHolder) viewHolder).bindData(
                        tools.convertDate(customShiftResponse.getStart(), 11),
                        end,
                        customShiftResponse.getOnDutyFor().trim(),
                        customShiftResponse.getOnDutyAt().trim(),
                        null,
                        null,
                        templateRowTextViewsData);
            }
        });
    }

    private void setDateButtonText() {
        // Turns the stored yyyy-MM-dd string into a full month name, a day without a leading zero
        // and a four-digit year for the button label.
        changedate.setText(StringExtensionKt.toFormattedDate(dateCad, "yyyy-MM-dd", "MMMM d, yyyy"));
    }
}
