/*
 * Shows one shift, passed in as JSON in the fragment arguments, as a one-section table with rows
 * for start, end, on-duty location and on-duty category, plus a transfer row when allowed. Tapping
 * a row opens a picker or dialog that updates a field and reloads that row once the table delegate
 * is installed. Save checks the permission flags from DataManager and that start is before end,
 * asks about future occurrences when the shift is recurrent, and sends a PUT. Transfer picks one
 * member through the members list, confirms, and sends a transfer request, repeating it with a
 * bypass flag when the server reports an overlap. An onDutyforId of -1 locks the shift: no save
 * menu, and row taps do nothing.
 */
package com.eldarel.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.beans.MessagingContact;
import com.eldarel.beans.OnDutyCategory;
import com.eldarel.beans.OndutyCategoriesResponse;
import com.eldarel.beans.OndutyLocationsResponse;
import com.eldarel.beans.SchedulePut;
import com.eldarel.beans.Scheduling;
import com.eldarel.beans.SchedulingTransferShift;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.RequestResult;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.MyscheduledetailsBinding;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.SingleRowViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MyScheduleDetailsFragment extends BaseFragment implements ServerResponseListener {

    /**
     * Set in onCreateView; its table view is the target of every reloadRow call below.
     */
    MyscheduledetailsBinding binding;
    /**
     * Request code for the members list started in transferShiftTo; onActivityResult only acts on
     * results carrying this code.
     */
    private int MEMBERS_LIST_RESULT_SINGLE = 200;
    private DataManager dataManager;
    /**
     * Permission flags are read once in onCreate; validateSchedulePermissions checks them in a
     * fixed order and the first one that applies decides.
     */
    private boolean canEditAllMembers;
    private boolean allowFuture;
    private boolean allowCurrentFuture;
    private boolean allowPastCurrentFuture;
    private Scheduling scheduling;
    private ArrayList<OndutyCategoriesResponse> categories;
    private Tools tools;
    /**
     * Display text for rows 0 and 1. Only setStartDate and setEndDate recompute these four fields
     * from dateTimeStarts and dateTimeEnds.
     */
    private String starts = "";
    private String startsTime = "";
    private String ends = "";
    private String endsTime = "";
    private String onDutyAt = "";
    /**
     * A value of -1 marks a shift that cannot be edited. With no scheduling argument it stays 0,
     * so editing is not blocked.
     */
    private int onDutyforId;
    private String onDutyFor = "";
    /**
     * Held as "yyyy-MM-dd'T'HH:mm:00". The pickers read fixed offsets: year 0-3, month 5-6, day
     * 8-9, hour 11-12, minute 14-15. Any change to this layout breaks them.
     */
    private String dateTimeStarts;
    /**
     * A non-empty value makes saveShift ask whether to update all future shifts before sending.
     */
    private String recurrentshiftid;
    private String dateTimeEnds;
    private boolean updateall;
    /**
     * Decided once in onCreateView. It selects between 4 and 5 table rows.
     */
    private boolean showTransferShift;
    /**
     * Kept so the overlap confirmation in onServerRequestFinished can resend the transfer to the
     * same member.
     */
    private MessagingContact memberToTransferShift;
    /**
     * Passed to the members list so the shift's current member cannot be picked as the transfer
     * target.
     */
    private int currentMemberId;
    private boolean saving;

    /**
     * Bundle keys under which onSaveInstanceState writes the edited values.
     */
    private static final String ON_DUTY_AT_KEY = "onDutyAt";
    private static final String ON_DUTY_FOR_ID_KEY = "onDutyForID";
    private static final String ON_DUTY_FOR_DESCRIPTION_KEY = "onDutyFor";
    private static final String DATE_START_KEY = "dateStart";
    private static final String DATE_END_KEY = "dateEnd";
    private static final String RECURRENCE_ID_KEY = "recurrenceId";

    /**
     * Parses the "scheduling" argument again on every call, so each call returns a new object.
     * Gson returns null when the argument string is null.
     */
    public Scheduling getScheduling() {
        Gson gson = new Gson();
        return gson.fromJson(getArguments().getString("scheduling"), Scheduling.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics.getInstance(requireContext()).setCurrentScreen(requireActivity(),getClass().getSimpleName(), getClass().getSimpleName());
        dataManager = DataManager.getInstance();
        tools = new Tools();
        // Cached list. categories() uses the index of a dialog item to look up the matching entry
        // here.
        categories = dataManager.getCategories();
        saving = false;

        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
        canEditAllMembers = dataManager.isAllowAllMembersSchedule();
        allowFuture = dataManager.isAllowFutureSchedule();
        allowCurrentFuture = dataManager.isAllowCurrentFutureSchedule();
        allowPastCurrentFuture = dataManager.isAllowPastCurrentFutureSchedule();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = MyscheduledetailsBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        // When no shift is passed, the string fields keep their defaults and dateTimeStarts and
        // dateTimeEnds stay null.
        if (getScheduling() != null) {
            scheduling = getScheduling();
            onDutyAt  = scheduling.getOnDutyAt();
            onDutyforId = scheduling.getOnDutyCategory().getOnDutyCategoryId();
            onDutyFor = scheduling.getOnDutyCategory().getOnDutyFor();
            // Converts the server start time through Tools, using the shift's start time zone,
            // into the local string layout the pickers expect. The end time below uses
            // getTimeZoneEnd, so the two ends can use different zones.
            dateTimeStarts = Tools.getStringFromDate(Tools.dateFromUTCWithOffset(tools.strToFORMATYYYYMMDDHHMM(scheduling.getShiftStart()), scheduling.getTimeZone()), "yyyy-MM-dd'T'HH:mm:00");
            // The table delegate is not installed yet, so isDelegated is false and no row reload
            // happens here. The rows read these fields when first bound.
            setStartDate();
            dateTimeEnds = Tools.getStringFromDate(Tools.dateFromUTCWithOffset(tools.strToFORMATYYYYMMDDHHMM(scheduling.getShiftEnd()), scheduling.getTimeZoneEnd()), "yyyy-MM-dd'T'HH:mm:00");
            setEndDate();
            recurrentshiftid = scheduling.getRecurrentShiftMongoId();
            currentMemberId = scheduling.getMemberId();

            // Must run after dateTimeEnds is set, because it parses that string.
            showTransferShift = validateSchedulePermissionsForTransferShift();

        }
        // Installed last so the first bind already sees every field set above.
        setAppTableViewDataSourceAndDelegate();
        return root;
    }
    //########### Menu ############

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears existing items first, so the save item appears only when this call adds it.
        menu.clear();
        // Locked shifts (onDutyforId -1) get no save item.
        if(onDutyforId != -1){
            inflater.inflate(R.menu.menu_save , menu);
        }
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_action_save) {
            // Checked again at tap time because the menu may have been built before the category
            // changed.
            if (onDutyforId != -1) {
                if (validateSchedulePermissions()) {
                    saveShift();
                }
                return true;
            } else {
                UIMessagesManager.showToast(getActivity(), "You can't edit special shifts", UIMessagesManager.ToastDuration.LONG);
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    //########## MENU FINISH #################

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == MEMBERS_LIST_RESULT_SINGLE && resultCode == Activity.RESULT_OK) {
            // Every selected contact opens its own confirmation and overwrites
            // memberToTransferShift. With more than one selection, the field ends up holding the
            // last contact, while each dialog sends its own item.
            for (final MessagingContact item : Tools.getObjectFromJson(data.getStringExtra("selectedMembers"), MessagingContact[].class)) {
                if (item.isSelected()) {
                    memberToTransferShift = item;
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getResources().getString(R.string.txt_transfer_shift))
                            .setMessage("Are you sure you want to transfer this shift to \"" + item.getName() + "\"?")
                            .setPositiveButton("Transfer", (dialog, which) -> sendTransferShift(item, false))
                            .setNegativeButton("Cancel", null)
                            .show();
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any progress dialog left from a pending request when the fragment is paused.
        hideProgressDialog();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ON_DUTY_AT_KEY, onDutyAt);
        // The int id is widened to long by putLong.
        outState.putLong(ON_DUTY_FOR_ID_KEY, onDutyforId);
        outState.putString(ON_DUTY_FOR_DESCRIPTION_KEY, onDutyFor);
        outState.putString(DATE_START_KEY, dateTimeStarts);
        outState.putString(DATE_END_KEY, dateTimeEnds);
        outState.putString(RECURRENCE_ID_KEY, recurrentshiftid);
    }


    /**
     * Lists station names in the same order as dataManager.getLocations(), so the tapped index
     * selects the matching location. The trimmed station name becomes onDutyAt and row 2 is
     * reloaded.
     */
    public void locations() {

        ArrayList<OndutyLocationsResponse> locations = dataManager.getLocations();

        final String[] locationsArray = new String[locations.size()];

        for (int i = 0; i < locations.size(); i++) {
            locationsArray[i] = locations.get(i).getStation();
        }


        new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.txt_onduty_at))
                .setItems(locationsArray, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onDutyAt = locations.get(which).getStation().trim();
                        // Guards against reloading before the table delegate exists.
                        if (isDelegated) {
                            binding.tableViewMyScheduleDetails.reloadRow(2, 0);
                        }                    }
                })
                .setNegativeButton("Cancel", null)
                .show();

    }

    /**
     * Same pattern as locations(), over the cached categories. The tapped entry sets both
     * onDutyforId and the trimmed description, then row 3 is reloaded.
     */
    public void categories() {

        String[] dutyForArray = new String[categories.size()];

        for (int i = 0; i < categories.size(); i++) {
            dutyForArray[i] = categories.get(i).getDescription();
        }

        new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.txt_onduty_for))
                .setItems(dutyForArray, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onDutyforId = categories.get(which).getId();
                        onDutyFor = categories.get(which).getDescription().trim();
                        if (isDelegated) {
                            binding.tableViewMyScheduleDetails.reloadRow(3, 0);
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();

    }

    /**
     * Opens a 24-hour date-time picker seeded from dateTimeStarts and writes the chosen value back
     * in the same layout. The picker's months are zero-based: the seed subtracts 1 and the result
     * adds 1, so a month field of "03" is seeded as 2 and written back as 03.
     */
    public void dateTimeStarts() {

        DateTimePickerFragment dateTimePickerFragment = new DateTimePickerFragment(getActivity(), new DateTimePickerFragment.ICustomDateTimeListener() {
            @Override
            public void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year, String monthFullName, String monthShortName,
                              int monthNumber, int day, String weekDayFullName, String weekDayShortName, int hour24, int hour12, int min, int sec, String AM_PM) {
                String hourText = String.valueOf(tools.addZero(hour24));
                // Seconds are always written as ":00". Every part goes through tools.addZero
                // because the substring offsets assume two-digit fields.
                dateTimeStarts = String.valueOf(year + "-" + tools.addZero(monthNumber + 1) + '-' + tools.addZero(day) + "T" + hourText + ":" + tools.addZero(min) + ":00");
                setStartDate();
            }

            @Override
            public void onCancel() {
                //Handle date is not selected and cancel picker dialog.
            }
        });

        dateTimePickerFragment.set24HourFormat(true);
        // Reads the fixed offsets of dateTimeStarts. It throws if the field is null, which happens
        // only when no shift was passed in.
        dateTimePickerFragment.setDate(Integer.parseInt(dateTimeStarts.substring(0, 4)), Integer.parseInt(dateTimeStarts.substring(5, 7)) - 1, Integer.parseInt(dateTimeStarts.substring(8, 10)));
        dateTimePickerFragment.setTimeIn24HourFormat(Integer.parseInt(dateTimeStarts.substring(11, 13)), Integer.parseInt(dateTimeStarts.substring(14, 16)));
        dateTimePickerFragment.showDialogWithMinutes();

    }

    /**
     * Mirror of dateTimeStarts() for dateTimeEnds. Its result is shown in row 1 through
     * setEndDate.
     */
    public void dateTimeEnd() {

        DateTimePickerFragment dateTimePickerFragment = new DateTimePickerFragment(getActivity(), new DateTimePickerFragment.ICustomDateTimeListener() {
            @Override
            public void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year, String monthFullName, String monthShortName,
                              int monthNumber, int day, String weekDayFullName, String weekDayShortName, int hour24, int hour12, int min, int sec, String AM_PM) {
                String hourText = String.valueOf(tools.addZero(hour24));
                dateTimeEnds = String.valueOf(year + "-" + tools.addZero(monthNumber + 1) + '-' + tools.addZero(day) + "T" + hourText + ":" + tools.addZero(min) + ":00");

                setEndDate();
            }

            @Override
            public void onCancel() {
                //Handle date is not selected and cancel picker dialog.
            }
        });

        dateTimePickerFragment.set24HourFormat(true);
        dateTimePickerFragment.setDate(Integer.parseInt(dateTimeEnds.substring(0, 4)), Integer.parseInt(dateTimeEnds.substring(5, 7)) - 1, Integer.parseInt(dateTimeEnds.substring(8, 10)));
        dateTimePickerFragment.setTimeIn24HourFormat(Integer.parseInt(dateTimeEnds.substring(11, 13)), Integer.parseInt(dateTimeEnds.substring(14, 16)));
        dateTimePickerFragment.showDialogWithMinutes();

    }

    /**
     * Opens the members list in single-selection mode, without groups and without the current
     * member. The choice comes back to onActivityResult under request code 200.
     */
    public void transferShiftTo() {

        Intent i = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.MEMBERS_LIST);
        i.putExtra("isFromSchedule", true);
        i.putExtra("hideGroups", true);
        i.putExtra("isMultiMembers", false);
        i.putExtra("memberIdToRemove", currentMemberId);

        startActivityForResult(i, MEMBERS_LIST_RESULT_SINGLE);

    }

    @Override
    public void onServerRequestFinished(ServerResponse response) {
        // Only successful results are acted on. Any other result only hides the progress
        // dialog; ServerCommunication shows the error.
        if (response.getRequestResult() != RequestResult.RequestResultSuccess) {
            hideProgressDialog();
        } else {
            // Only SHIFT_PUT and TRANSFER_SHIFT are handled. A successful result for any other
            // method changes nothing here.
            switch (response.getMethod()) {
                case SHIFT_PUT:
                    hideProgressDialog();
                    // Closes the hosting activity once the update succeeds.
                    requireActivity().finish();
                    break;
                case TRANSFER_SHIFT:
                    hideProgressDialog();
                    final SchedulingTransferShift responseShift = new Gson().fromJson(response.getResponseString(), SchedulingTransferShift.class);

                    // isOverlapped is a nullable Boolean. Checking for null first avoids an
                    // unboxing NullPointerException.
                    if (responseShift.isOverlapped() != null && responseShift.isOverlapped()) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("You are creating an overlapped shift")
                                .setMessage("Are you sure you want to continue?")
                                .setPositiveButton("Yes", (dialog, which) -> sendTransferShift(memberToTransferShift, true))
                                .setNegativeButton("No", null)
                                .show();
                    } else {
                        UIMessagesManager.showToast(getActivity(), "Shift transferred successfully.", UIMessagesManager.ToastDuration.LONG);
                        requireActivity().finish();
                    }
                    break;
            }
        }
    }

    /**
     * Combines the edited strings and fields with ids copied from the original scheduling into a
     * SchedulePut. Calendar months are zero-based, so 1 is added: a start month index of 2 is sent
     * as 3. start and until carry only HH:mm, so a start of "...T09:30:00" gives "09:30". The
     * calendar fields are read in the device's default time zone.
     */
    public void sendPut(boolean allFutureShifts) {
        SimpleDateFormat sdfDate = new SimpleDateFormat("HH:mm");

        Date startTime = tools.strToFORMATYYYYMMDDHHMM(dateTimeStarts);
        Calendar calendarStart = Calendar.getInstance();//get instance of the calendar
        calendarStart.setTime(startTime);

        Date endTime = tools.strToFORMATYYYYMMDDHHMM(dateTimeEnds);
        Calendar calendarEnd = Calendar.getInstance();//get instance of the calendar
        calendarEnd.setTime(endTime);

        SchedulePut schedule = new SchedulePut();

        schedule.setMemberId(scheduling.getMemberId());
        schedule.setRecurrenceShiftId(scheduling.getRecurrenceShiftId());
        schedule.setRecurrenceShiftMongoId(scheduling.getRecurrentShiftMongoId());
        schedule.setOnDutyCategoryId(onDutyforId);
        schedule.setOnDutyAt(onDutyAt);
        schedule.setSchedulingId(scheduling.getSchedulingId());
        schedule.setDayEnd(calendarEnd.get(Calendar.DAY_OF_MONTH));
        schedule.setMonthStart(calendarStart.get(Calendar.MONTH) + 1);
        schedule.setOnDutyFor(onDutyFor);
        schedule.setYearStart(calendarStart.get(Calendar.YEAR));
        schedule.setShiftEnd(dateTimeEnds);
        schedule.setYearEnd(calendarEnd.get(Calendar.YEAR));
        schedule.setMonthEnd(calendarEnd.get(Calendar.MONTH) + 1);
        schedule.setStart(sdfDate.format(startTime));
        schedule.setSubscriberId(scheduling.getSubscriberId());
        schedule.setUntil(sdfDate.format(endTime));
        schedule.setOnDutyCategory(new OnDutyCategory(onDutyforId, onDutyFor));
        schedule.setId(scheduling.getId());
        // Only the start time zone is sent, although the start and end were converted with
        // separate zones.
        schedule.setTimeZone(scheduling.getTimeZone());
        schedule.setDayStart(calendarStart.get(Calendar.DAY_OF_MONTH));
        schedule.setShiftStart(dateTimeStarts);
        schedule.setUpdateAll(allFutureShifts);

        saving = true;
        showProgressDialog();
        // The result arrives in onServerRequestFinished as SHIFT_PUT; the progress dialog shown
        // above is hidden there.
        new ServerCommunication(getActivity(), this, HttpType.Put, ServerMethod.SHIFT_PUT, null, Tools.getJsonFromObject(schedule), false, true).execute();
    }

    /**
     * item.getId() is a String and Integer.parseInt throws if it is not numeric. bypass false
     * sends null for the last field, not false. The request goes out as an HTTP DELETE, and the
     * reply is handled under TRANSFER_SHIFT.
     */
    public void sendTransferShift(MessagingContact item, boolean bypass) {
        SchedulingTransferShift schedulingTransferShift = new SchedulingTransferShift(
                scheduling.getId(),
                scheduling.getSchedulingId(),
                Integer.parseInt(item.getId()),
                scheduling.getName(),
                item.getName(),
                bypass ? Boolean.valueOf(true) : null
        );
        showProgressDialog();
        new ServerCommunication(getActivity(), this, HttpType.Delete, ServerMethod.TRANSFER_SHIFT, null, Tools.getJsonFromObject(schedulingTransferShift), false, true).execute();
    }

    /**
     * Positive sends the PUT with updateAll true, negative with false. The dialog's own boolean is
     * only stored in updateall.
     */
    private void updateDialog() {

        AskMyScheduleDetailFragment askMyScheduleDetailFragment = new AskMyScheduleDetailFragment();

        askMyScheduleDetailFragment.setListener(new AskMyScheduleDetailFragment.NoticeDialogListener() {
            @Override
            public void onDialogPositiveClick(boolean set) {
                updateall = set;
                sendPut(true);

            }

            @Override
            public void onDialogNegativeClick(boolean set) {
                updateall = set;
                sendPut(false);
            }
        });

        askMyScheduleDetailFragment.show(getFragmentManager(), "askForrecurrentshiftid");
    }

    /**
     * The start must be strictly before the end, so equal times such as 10:00 to 10:00 are
     * rejected. Recurrent shifts go through updateDialog; all others are sent directly with
     * updateAll false.
     */
    private void saveShift() {
        Date startTime = tools.strToFORMATYYYYMMDDHHMM(dateTimeStarts);
        Date endTime = tools.strToFORMATYYYYMMDDHHMM(dateTimeEnds);

        if (startTime.before(endTime) && endTime.after(startTime)) {
            if (recurrentshiftid != null && !recurrentshiftid.isEmpty()) {
                updateDialog();
            } else {
                sendPut(false);
            }
        } else {
            UIMessagesManager.showToast(getActivity(), " Verify range of the dates.");
        }
    }

    /**
     * Stays false until the table delegate is installed. It stops setStartDate and setEndDate from
     * reloading rows during onCreateView.
     */
    private boolean isDelegated = false;

    /**
     * Row indexes are fixed: 0 start, 1 end, 2 location, 3 category, 4 transfer. The reloadRow
     * calls elsewhere use the same numbers.
     */
    private void setAppTableViewDataSourceAndDelegate() {

        binding.tableViewMyScheduleDetails.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
            @Override
            public int numberOfSections() {
                return 1;
            }

            @Override
            public int numberOfRowsInSection(int section) {
                // The transfer row exists only when showTransferShift was true at view creation.
                return showTransferShift ? 5 : 4;
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parentView, int rowViewType) {
                return SingleRowViewHolder.newInstance(parentView);
            }

            @Override
            public void bindData(AppTableViewBaseViewHolder baseViewHolder, int row, int section) {
                String title = "";
                String value = null;
                SpannableString specialValue = null;
                Function1<Integer, Unit> clickAction = null;

                // The red span starts at the first occurrence of the time text in "date time",
                // which is normally just after the date and the space.
                if (row == 0) {
                    title = getString(R.string.txt_starts);
                    String fullString = starts + " " + startsTime;
                    specialValue = new SpannableString(fullString);
                    int start = fullString.indexOf(startsTime);
                    specialValue.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.table_list_item_text_red_color)), start, start + startsTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Taps on a locked shift (onDutyforId -1) are swallowed. The lambda returns
                    // null to satisfy Function1<Integer, Unit>.
                    clickAction = integer -> {
                        if(onDutyforId != -1){
                            dateTimeStarts();
                        }
                        return null;
                    };
                } else if (row == 1) {
                    title = getString(R.string.txt_ends);
                    String fullString = ends + " " + endsTime;
                    specialValue = new SpannableString(fullString);
                    int start = fullString.indexOf(endsTime);
                    specialValue.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.table_list_item_text_red_color)), start, start + endsTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    clickAction = integer -> {
                        if(onDutyforId != -1){
                            dateTimeEnd();
                        }
                        return null;
                    };
                } else if (row == 2) {
                    title = getString(R.string.txt_onduty_at);
                    value = onDutyAt;
                    clickAction = integer -> {
                        if(onDutyforId != -1){
                            locations();
                        }
                        return null;
                    };
                } else if (row == 3) {
                    title = getString(R.string.txt_onduty_for);
                    value = onDutyFor;
                    clickAction = integer -> {
                        if(onDutyforId != -1){
                            categories();
                        }
                        return null;
                    };
                } else if (row == 4) {
                    title = getString(R.string.txt_transfer_shift);
                    clickAction = integer -> {
                        if(onDutyforId != -1){
                            transferShiftTo();
                        }
                        return null;
                    };
                }

                // value is null for rows 0, 1 and 4. Rows 0 and 1 show specialValue instead, and
                // row 4 shows only its title.
                SingleRowViewHolder.SingleRowData rowData = new SingleRowViewHolder.SingleRowData(
                        title,
                        value,
                        true,
                        null,
                        R.drawable.ic_row_arrow,
                        null,
                        null,
                        specialValue
                );
                SingleRowViewHolder viewHolder = (SingleRowViewHolder) baseViewHolder;
                viewHolder.bind(rowData, row, clickAction);
            }

            @Override
            public String noContentMessage() {
                return null;
            }

            @Nullable
            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                return null;
            }

            @Override
            public int viewTypeFor(int row, int section) {
                return 0;
            }

            @Override
            public void didStartRefreshing(AppTableView tableView) {

            }
        });
        // From here on, field changes reload their rows immediately.
        isDelegated = true;
    }

    /**
     * Splits dateTimeStarts into a date text and a time text through tools.convertDate, then
     * refreshes row 0 if the table is live.
     */
    private void setStartDate() {
        starts = tools.convertDate(dateTimeStarts, 8);
        startsTime = tools.convertDate(dateTimeStarts, 1);
        if (isDelegated) {
            binding.tableViewMyScheduleDetails.reloadRow(0, 0);
        }
    }

    /**
     * Same as setStartDate for the end, refreshing row 1.
     */
    private void setEndDate() {
        ends = tools.convertDate(dateTimeEnds, 8);
        endsTime = tools.convertDate(dateTimeEnds, 1);
        if (isDelegated) {
            binding.tableViewMyScheduleDetails.reloadRow(1, 0);
        }
    }

    /**
     * Returns true when the shift may be saved; on refusal it shows a toast saying why. The flags
     * are checked from broadest to narrowest. For a shift that started an hour ago and ends in an
     * hour, allowCurrentFuture accepts it but allowFuture alone rejects it.
     */
    private boolean validateSchedulePermissions() {
        Date dateNow = Calendar.getInstance().getTime();
        Date startTime = tools.strToFORMATYYYYMMDDHHMM(dateTimeStarts);
        Date endTime = tools.strToFORMATYYYYMMDDHHMM(dateTimeEnds);

        // Allow editing canEditAllMembers is true. (CAN EDIT ANY SHIFT, ON ANY DATE)
        if (canEditAllMembers) {
            return true;
        }

        // Allow editing if allowPastCurrentFutureSchedule is true. (CAN EDIT PAST, CURRENT OR FUTURE SHIFTS)
        if (allowPastCurrentFuture) {
            return true;
        }

        // If allowCurrentFuture is true, the shift cannot be past. (CAN ONLY EDIT CURRENT OR FUTURE SHIFTS)
        if (allowCurrentFuture) {
            // Only shifts that have already ended are refused, so a shift in progress passes.
            if (endTime.before(dateNow)) {
                UIMessagesManager.showToast(getActivity(), "You do not have permission to add, edit or delete past shifts", UIMessagesManager.ToastDuration.LONG);
                return false;
            } else {
                return true;
            }
        }

        // If allowFuture is true, the shift cannot be past or current. (CAN ONLY EDIT FUTURE SHIFTS)
        if (allowFuture) {
            // The start must be strictly after now, so an in-progress shift is refused.
            if (startTime.after(dateNow)) {
                return true;
            } else {
                UIMessagesManager.showToast(requireContext(), "You do not have permission to add, edit or delete current/past shifts", UIMessagesManager.ToastDuration.LONG);
                return false;
            }
        }

        // Otherwise, cannot edit.
        UIMessagesManager.showToast(requireContext(), "You do not have permission to add, edit or delete shifts", UIMessagesManager.ToastDuration.LONG);
        return false;
    }

    /**
     * Runs once in onCreateView against the loaded end time, so later edits to the end date do not
     * add or remove the transfer row.
     */
    private boolean validateSchedulePermissionsForTransferShift() {
        Date dateNow = Calendar.getInstance().getTime();
        Date endTime = tools.strToFORMATYYYYMMDDHHMM(dateTimeEnds);

        // Transfer requires canEditAllMembers and a shift that has not ended yet.
        return canEditAllMembers && endTime.after(dateNow);
    }

}
