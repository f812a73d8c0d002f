/*
 * Shows a paged list of one member's shifts from a chosen start date, and lets the user add, open
 * or delete those shifts. When the view is first created with no member chosen, it fetches the
 * agency tile, then the member list, and picks the signed-in member from that list before it
 * requests any shifts. Each reply arrives in onServerRequestFinished, which branches on the server
 * method. callShifts reads startDate, selectedMember, currentPage and agencyTile, so all four must
 * be set before it runs. The pagination arrows, the date picker, member selection, a returned new
 * shift and a finished delete all end by calling it.
 */
package com.eldarel.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.beans.AgencyTile;
import com.eldarel.beans.MessagingContact;
import com.eldarel.beans.Scheduling;
import com.eldarel.beans.SchedulingDelete;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.MyschedulelistBinding;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.model.MemberItem;
import com.eldarel.ui.AppAlertDialog;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.MyScheduleRowViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment passes itself as the ServerResponseListener for every request it starts, so all
 * replies come back to the one onServerRequestFinished below.
 */
public class MyScheduleFragment extends BaseFragment implements ServerResponseListener {

    /**
     * One-based page number sent with each shift request. The pagination arrows move it up and
     * down, and choosing a new member resets it to 1.
     */
    private int currentPage = 1;
    private TabletShifts listener;
    private MyschedulelistBinding binding;
    private ImageButton selectUserButton;
    /**
     * Request code that matches the member picker started by selectUserButton to its result in
     * onActivityResult.
     */
    private int MEMBERS_LIST_RESULT_SINGLE = 200;
    /**
     * Member whose shifts are listed. It stays null until the member-list reply or the picker sets
     * it. onCreateView checks whether it is null to decide whether loading starts from the agency
     * tile or goes straight to the shifts.
     */
    private MessagingContact selectedMember;
    /**
     * This flag and the three below are read once in onCreate. validateSchedulePermissions checks
     * them in a fixed order, and the first one that is true decides.
     */
    private boolean canEditAllMembers;
    private boolean allowCurrentFuture;
    private boolean allowFuture;
    private boolean allowPastCurrentFuture;
    private TextView name;
    private TextView position;
    private RelativeLayout paginationLayout;
    private ImageButton paginationLeft;
    private ImageButton paginationRight;
    /**
     * Current page of shifts. The table's row callbacks read it by index, so replacing it and
     * reloading the table updates what is shown.
     */
    private List<Scheduling> myscheduleitem;
    private DataManager dataManager;
    /**
     * Comes from the GET_AGENCY_TILE reply. Its time zone is sent with every shift request.
     */
    private AgencyTile agencyTile;
    /**
     * Date from which shifts are requested. It is set to now on a first load and replaced by
     * whatever date is picked in the date picker.
     */
    private Date startDate;

    private Tools tools = new Tools();
    /**
     * Tracks whether the table's data source has been attached to the current binding. It is reset
     * in onCreateView because each new view gets a new table.
     */
    private boolean isDelegated = false;

    /**
     * Registered in a field initializer so the launcher exists before the fragment reaches the
     * created state, as the Activity Result API requires. The list is reloaded only when the
     * new-shift screen finishes with RESULT_OK.
     */
    ActivityResultLauncher<Intent> newShiftLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    callShifts();
                }
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics.getInstance(this.requireContext()).setCurrentScreen(this.requireActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());
        dataManager = DataManager.getInstance();
        // Phones get the options menu. Tablets use the section bar buttons set up in onCreateView
        // instead.
        setHasOptionsMenu(!isTablet);
        this.canEditAllMembers = dataManager.isAllowAllMembersSchedule();
        this.allowFuture = dataManager.isAllowFutureSchedule();
        this.allowCurrentFuture = dataManager.isAllowCurrentFutureSchedule();
        this.allowPastCurrentFuture = dataManager.isAllowPastCurrentFutureSchedule();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        binding = MyschedulelistBinding.inflate(inflater, container, false);
        isDelegated = false;
        View view = binding.getRoot();
        name = view.findViewById(R.id.myschedulelist_name);
        position = view.findViewById(R.id.myschedulelist_position);
        selectUserButton = view.findViewById(R.id.select_member_button);
        if (isTablet) {
            // The title depends on whether every member's schedule may be viewed, not only the
            // user's own.
            String title = (dataManager.isAllowAllMembersSchedule()) ? getString(R.string.txt_schedules) : getString(R.string.txt_my_schedule);
            binding.tabletSectionBarCustomSchedule.setTitle(title);
            binding.tabletSectionBarCustomSchedule.setOnBarButtonClick(button -> {
                switch (button.getId()) {
                    case R.id.myScheduleListNewShiftButton:
                        addNewShift();
                        break;
                    case R.id.myScheduleListConfigurationButton:
                        showDatePicker();
                        break;
                }
                return null;
            });
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        paginationLayout = view.findViewById(R.id.pagination_controllers_layout);
        paginationLeft = view.findViewById(R.id.pagination_left);
        paginationRight = view.findViewById(R.id.pagination_right);
        // setShifts hides the left arrow on page 1, so the UI does not move the page below 1.
        paginationLeft.setOnClickListener(v -> {
            currentPage--;
            callShifts();
        });

        paginationRight.setOnClickListener(v -> {
            currentPage++;
            callShifts();
        });

        // The member picker is only offered when all members' schedules may be edited.
        selectUserButton.setVisibility(canEditAllMembers ? View.VISIBLE : View.GONE);
        // Opens the member list as a single-select picker. The chosen contact comes back through
        // onActivityResult under MEMBERS_LIST_RESULT_SINGLE.
        selectUserButton.setOnClickListener(v -> {
            Intent intent = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.MEMBERS_LIST);
            intent.putExtra("isFromSchedule", true);
            intent.putExtra("hideGroups", true);
            intent.putExtra("isMultiMembers", false);
            startActivityForResult(intent, MEMBERS_LIST_RESULT_SINGLE);
        });
        // If the fragment instance already holds a member when its view is rebuilt, the existing
        // startDate and agencyTile are reused and only the shifts are fetched again. Otherwise the
        // agency tile request starts the load chain.
        if (selectedMember == null) {
            startDate = new Date();
            showProgressDialog();
            new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.GET_AGENCY_TILE, new Object[]{SharedPreferencesManager.getSubscriberId()}, null, false).execute();
        } else {
            callShifts();
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {
        // Removes any items already in the menu so that only the my_schedule items are shown.
        menu.clear();
        inflater.inflate(R.menu.my_schedule, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.my_schedule_action_new:
                addNewShift();
                return true;
            case R.id.my_schedule_action_settings:
                showDatePicker();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the progress dialog so that a dialog left by a pending request does not stay
        // visible after the fragment leaves the foreground.
        hideProgressDialog();
    }

    /**
     * The tablet host registers here to receive loading changes from showLoading.
     */
    public void setListener(TabletShifts listener) {
        this.listener = listener;
    }

    private void addNewShift() {
            newShiftLauncher.launch(BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.NEW_SHIFT));
    }

    /**
     * Builds the delete body from the shift's ids and its start time. With deleteAll true, the
     * request covers the whole recurring string; with false, only this occurrence. The
     * SHIFT_DELETE reply shows a toast and reloads the current page.
     */
    private void deleteShift(Scheduling scheduling, boolean deleteAll) {
        SchedulingDelete schedulingDelete = new SchedulingDelete(deleteAll, scheduling.getId(), scheduling.getRecurrenceShiftId(), scheduling.getRecurrentShiftMongoId(),
                scheduling.getSchedulingId(), scheduling.getShiftStart());

        showProgressDialog();
        new ServerCommunication(getActivity(), this, HttpType.Delete, ServerMethod.SHIFT_DELETE, null, new Gson().toJson(schedulingDelete), false, true).execute();
    }

    private void showDatePicker() {
        // The picker always opens on today's date, not on startDate. The date chosen is handled by
        // ondate.
        DatePickerFragment datePicker = new DatePickerFragment(2, 2);
        Bundle bundle = new Bundle();
        Calendar calendar = Calendar.getInstance();
        bundle.putInt("year", calendar.get(Calendar.YEAR));
        bundle.putInt("month", calendar.get(Calendar.MONTH));
        bundle.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));

        datePicker.setArguments(bundle);
        datePicker.setCallBack(ondate);
        datePicker.show(getFragmentManager(), "Date Picker");
    }

    /**
     * Passes the shift to the detail screen as JSON. No result is awaited, so the list is not
     * reloaded when the user comes back.
     */
    public void ShowMyScheduleDetails(Scheduling scheduling) {
        Intent intent = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.MY_SCHEDULE_DETAIL);
        intent.putExtra("scheduling", new Gson().toJson(scheduling));
        startActivity(intent);
    }

    /**
     * Used after a failed request and when the signed-in member is not found. On tablets, a show
     * request never opens the progress dialog; it only tells the listener.
     */
    private void showLoading(boolean show) {
        // On tablets the host also shows loading through listener, when one has been set.
        if (isTablet) {
            if (listener != null) {
                listener.showOrHideLoading(show);
            }
            if (!show) {
                hideProgressDialog();
            }
        } else if (show) {
            showProgressDialog();
        } else {
            hideProgressDialog();
        }
    }

    /**
     * startDate is formatted with the seconds fixed at 00 and converted through convertDate with
     * format 13, then sent with the member id, page, a false flag and the agency time zone.
     * selectedMember and agencyTile must both be non-null here, or the call throws a
     * NullPointerException.
     */
    private void callShifts() {
        showProgressDialog();
        new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.GET_SHIFTS_PAGINATION,
                new Object[]{(new Tools()).convertDate(Tools.getStringFromDate(startDate,
                        "yyyy-MM-dd'T'HH:mm:00"), 13), selectedMember.getId(),
                        currentPage, false, agencyTile.getTimeZone()}
                , null, false, true).execute();
    }
    /**
     * A page is treated as full when it has 20 rows. Page 1 with 20 rows shows the bar with only
     * the right arrow. Page 2 with 7 rows shows only the left arrow. Page 1 with 5 rows hides the
     * bar entirely.
     */
    private void setShifts(List<Scheduling> scheduling) {
        if ((scheduling.size() == 20 || currentPage != 1)) {
            paginationLayout.setVisibility(View.VISIBLE);
            if (currentPage == 1) {
                paginationLeft.setVisibility(View.GONE);
            } else {
                paginationLeft.setVisibility(View.VISIBLE);
            }
            // On page 1 the bar is only visible when the page is full, so the right arrow is shown
            // there.
            if (currentPage == 1 || scheduling.size() == 20) {
                paginationRight.setVisibility(View.VISIBLE);
            } else {
                paginationRight.setVisibility(View.GONE);
            }
        } else {
            paginationLayout.setVisibility(View.GONE);
        }
        // The header always shows the member whose shifts were requested.
        name.setText(selectedMember.getName());
        position.setText(selectedMember.getPosition());
        // The data source is attached once per view. Later loads only swap myscheduleitem and reload, so
        // the row callbacks always read the newest list.
        if (!isDelegated) {
            setAppTableViewDataSourceAndDelegate();
        }
        binding.appTableViewMyScheduleList.reloadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the selectedMembers JSON array. Each contact marked selected becomes
        // selectedMember, resets the page to 1 and starts a shift request, so the last selected
        // contact in the array is the one left set.
        if (requestCode == MEMBERS_LIST_RESULT_SINGLE && resultCode == Activity.RESULT_OK) {
            MessagingContact[] contacts = Tools.getObjectFromJson(data.getStringExtra("selectedMembers"), MessagingContact[].class);
            for (MessagingContact contact : contacts) {
                if (contact.isSelected()) {
                    selectedMember = contact;
                    currentPage = 1;
                    callShifts();
                }
            }
        }
    }

    /**
     * Parses the member list and keeps the entry whose member id equals the stored id of the
     * signed-in user, copying its fields into a MessagingContact. If no entry matches, or the JSON
     * does not parse, selectedMember keeps its earlier value and the error is only printed.
     */
    private void getCurrentUserData(String serverResponse) {

        try {
            JSONArray memberJsonArray = new JSONArray(serverResponse);

            for (int i = 0; i < memberJsonArray.length(); i++) {
                JSONObject jsonObj = memberJsonArray.getJSONObject(i);
                MemberItem member = Tools.getObjectFromJson(jsonObj.toString(), MemberItem.class);
                if (member.getMemberId().equals(SharedPreferencesManager.getMemberId())) {
                    selectedMember = new MessagingContact(member.getMemberId(), member.getMemberFullName(), member.isSelected(),
                            member.getName(), member.getLastName(), member.getMaxResponseTime(), member.getPosition(),
                            member.getPositionId(), member.getDefaultLocation(), member.getDefaultCategory(),
                            member.getDefaultShiftDuration(), member.getProfileImage(), member.getColorBorder());
                }
            }
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Start and end are converted from UTC, each with its own time zone. The all-members and
     * past/current/future flags allow any shift. Current/future rejects a shift that has already
     * ended. Future-only allows a shift only if it starts after now. For example, with now at
     * 12:00 and a shift running 09:00 to 17:00, current/future allows it but future-only refuses
     * it with a toast.
     */
    private boolean validateSchedulePermissions(Scheduling scheduling) {
        Tools tools = new Tools();
        Date now = Calendar.getInstance().getTime();
        Date startDate = Tools.dateFromUTCWithOffset(tools.strToFORMATYYYYMMDDHHMM(scheduling.getShiftStart()), scheduling.getTimeZone());
        Date endDate = Tools.dateFromUTCWithOffset(tools.strToFORMATYYYYMMDDHHMM(scheduling.getShiftEnd()), scheduling.getTimeZoneEnd());

        if (canEditAllMembers) {
            return true;
        } else if (allowPastCurrentFuture) {
            return true;
        } else if (allowCurrentFuture) {
            if (endDate.before(now)) {
                UIMessagesManager.showToast(requireContext(), "You do not have permission to add, edit or delete past shifts", UIMessagesManager.ToastDuration.LONG);
                return false;
            } else {
                return true;
            }
        } else if (allowFuture) {
            if (startDate.after(now)) {
                return true;
            } else {
                UIMessagesManager.showToast(requireContext(), "You do not have permission to add, edit or delete current/past shifts", UIMessagesManager.ToastDuration.LONG);
                return false;
            }
        } else {
            UIMessagesManager.showToast(requireContext(), "You do not have permission to add, edit or delete shifts", UIMessagesManager.ToastDuration.LONG);
            return false;
        }
    }

    /**
     * Only the year, month and day are replaced, so the new startDate keeps the current time of
     * day from Calendar.getInstance. The month is zero-based, as DatePicker supplies it.
     */
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DAY_OF_MONTH, day);
            startDate = c.getTime();

            callShifts();
        }
    };

    /**
     * The agency tile reply leads to the member-list request, and the member-list reply leads to
     * the shift request. Any unsuccessful reply only hides the loading state.
     */
    @Override
    public void onServerRequestFinished(ServerResponse serverResponse) {
        if (serverResponse.isSuccessful()) {
            if (serverResponse.getMethod() == ServerMethod.GET_AGENCY_TILE) {
                agencyTile = new Gson().fromJson(serverResponse.getResponseString(), AgencyTile.class);
                // Page 1 of the member list is requested only after agencyTile has been stored, so
                // it is set before callShifts can run.
                new ServerCommunication(this.getContext(), this, HttpType.Get, ServerMethod.MEMBER_LIST, new Object[]{SharedPreferencesManager.getSubscriberId(), 1}, null).execute();
            } else if (serverResponse.getMethod() == ServerMethod.MEMBER_LIST) {
                getCurrentUserData(serverResponse.getResponseString());
                // If the signed-in member is not in the list, loading stops and no shifts are
                // requested.
                if (selectedMember != null) {
                    callShifts();
                } else {
                    showLoading(false);
                }

            } else if (serverResponse.getMethod() == ServerMethod.GET_SHIFTS_PAGINATION) {
                // A TypeToken keeps the generic element type that Gson needs to build a List of
                // Scheduling.
                Type typeOfT = new TypeToken<List<Scheduling>>() {
                }.getType();
                List<Scheduling> list = new Gson().fromJson(serverResponse.getResponseString(), typeOfT);
                hideProgressDialog();

                // Assigned before setShifts so that the row callbacks read the new page when the
                // table reloads.
                myscheduleitem = list;
                setShifts(list);
                binding.appTableViewMyScheduleList.reloadData();
            } else if (serverResponse.getMethod() == ServerMethod.SHIFT_DELETE) {
                // After a delete, the same page is fetched again with the same member and date.
                UIMessagesManager.showToast(getActivity(), "deleted", UIMessagesManager.ToastDuration.LONG);
                callShifts();
            }

        } else {
            showLoading(false);
        }
    }

    /**
     * One section whose row count follows myscheduleitem. Each row converts its shift times and
     * picks one of three title layouts. The row's open and delete actions call back into this
     * fragment.
     */
    private void setAppTableViewDataSourceAndDelegate() {
        binding.appTableViewMyScheduleList.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
            @Override
            public void didStartRefreshing(AppTableView appTableView) {
            }

            @Override
            public int numberOfSections() {
                return 1;
            }

            @Override
            public int numberOfRowsInSection(int i) {
                // Before the first shift reply the list is null, so the table shows no rows.
                return myscheduleitem != null ? myscheduleitem.size() : 0;
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int i) {
                return null;
            }

            @Override
            public String noContentMessage() {
                return null;
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup viewGroup, int i) {
                return MyScheduleRowViewHolder.newInstance(viewGroup);
            }

            @Override
            public int viewTypeFor(int i, int i1) {
                return 0;
            }

            @Override
            public void bindData(AppTableViewBaseViewHolder holder, int row, int section) {
                Scheduling scheduling = myscheduleitem.get(row);

                // Both ends are converted from UTC with their own time zones, then formatted back
                // to the pattern that convertDate reads.
                Date shiftStart = Tools.dateFromUTCWithOffset(tools.strToFORMATYYYYMMDDHHMM(scheduling.getShiftStart().trim()), scheduling.getTimeZone());
                Date shiftEnd = Tools.dateFromUTCWithOffset(tools.strToFORMATYYYYMMDDHHMM(scheduling.getShiftEnd().trim()), scheduling.getTimeZoneEnd());
                String shiftStartString = Tools.getStringFromDate(shiftStart, "yyyy-MM-dd'T'HH:mm:00");
                String shiftEndString = Tools.getStringFromDate(shiftEnd, "yyyy-MM-dd'T'HH:mm:00");
                Calendar CalendarEnd = Calendar.getInstance();
                CalendarEnd.setTimeInMillis(shiftEnd.getTime());

                String shiftDate;
                String shiftDateTitle;
                String shiftTimeStartTitle;
                String shiftTimeEndTitle;
                Calendar calendarStart = Calendar.getInstance();
                calendarStart.setTime(shiftStart);

                Calendar calendarEnd = Calendar.getInstance();
                calendarEnd.setTime(shiftEnd);

                // An end year of 9999 marks a shift without a known end
                if (CalendarEnd.get(Calendar.YEAR) == 9999) {
                    shiftTimeStartTitle = tools.convertDate(shiftStartString, 8);
                    shiftDateTitle = tools.convertDate(shiftStartString, 1) + " - Unknown";
                    shiftTimeEndTitle = "";
                    shiftDate = "";

                } else if (calendarStart.get(Calendar.DAY_OF_YEAR) == calendarEnd.get(Calendar.DAY_OF_YEAR) && calendarStart.get(Calendar.YEAR) == calendarEnd.get(Calendar.YEAR)) {
                    // Same-day shift: the start time is the time title and the date title joins
                    // the two dates, which are equal here.
                    shiftTimeStartTitle = tools.convertDate(shiftStartString, 8);
                    shiftDateTitle = tools.convertDate(shiftStartString, 1) + " - " + tools.convertDate(shiftEndString, 1);
                    shiftTimeEndTitle = "";
                    shiftDate = "";

                } else {
                    // Multi-day shift: the time title runs from the start time to the end time,
                    // and the start and end dates go in separate fields.
                    shiftTimeStartTitle = tools.convertDate(shiftStartString, 8);
                    shiftTimeEndTitle = " - " + tools.convertDate(shiftEndString, 8);
                    shiftDateTitle = tools.convertDate(shiftStartString, 1);
                    shiftDate = tools.convertDate(shiftEndString, 1);

                }
                ((MyScheduleRowViewHolder) holder).bindData(shiftTimeStartTitle, shiftDateTitle, shiftTimeEndTitle, shiftDate, scheduling.getOnDutyFor().trim(),
                        scheduling.getOnDutyAt().trim(), () -> {
                            // Special shifts get a toast instead of opening the detail screen.
                            if (scheduling.isSpecialShift()) {
                                UIMessagesManager.showToast(getActivity(), "Avail / Unavail Shifts are not editable.", UIMessagesManager.ToastDuration.LONG);
                            } else {
                                ShowMyScheduleDetails(scheduling);
                            }
                            return null;
                        }, () -> {
                            // The delete action only opens the first confirmation dialog; nothing
                            // is deleted yet.
                            showAlertDialogDeleteShift(scheduling);
                            return null;
                        });

            }
        });
        isDelegated = true;
    }

    /**
     * Index 1 is Delete, because Cancel was added first. Permission is checked only after Delete
     * is pressed. A shift with a non-empty recurrent id goes on to the all-or-this choice; any
     * other shift goes to a yes/no confirmation.
     */
    private void showAlertDialogDeleteShift(Scheduling scheduling) {
        List<AppAlertDialog.Button> buttons = new ArrayList<>();
        buttons.add(new AppAlertDialog.Button(getString(R.string.cancel), AppAlertDialog.ButtonStyle.Secondary));
        buttons.add(new AppAlertDialog.Button(getString(R.string.delete), AppAlertDialog.ButtonStyle.Primary));

        AppAlertDialog dialog = new AppAlertDialog(getString(R.string.question_delete_shift), null, buttons, index -> {
            if (index == 1) {
                if (validateSchedulePermissions(scheduling)) {
                    if (scheduling.getRecurrentShiftMongoId() != null && !scheduling.getRecurrentShiftMongoId().isEmpty()) {
                        showAlertDialogDeleteStringOfShifts(scheduling);
                    } else {
                        showAlertDialogConfirmDeleteShift(scheduling);
                    }
                }

            }
            return null;
        });
        dialog.show(getActivity().getSupportFragmentManager(), "deleteShift");

    }

    /**
     * The buttons are indexed 0 for delete all, 1 for delete this and 2 for cancel. So index 0
     * sends deleteAll true and index 1 deletes only this occurrence.
     */
    private void showAlertDialogDeleteStringOfShifts(Scheduling scheduling) {
        List<AppAlertDialog.Button> buttons = new ArrayList<>();
        buttons.add(new AppAlertDialog.Button(getString(R.string.txt_delete_all), AppAlertDialog.ButtonStyle.Secondary));
        buttons.add(new AppAlertDialog.Button(getString(R.string.txt_delete_this), AppAlertDialog.ButtonStyle.Secondary));
        buttons.add(new AppAlertDialog.Button(getString(R.string.cancel), AppAlertDialog.ButtonStyle.Neutral));

        AppAlertDialog dialog = new AppAlertDialog(null, getString(R.string.txt_string_of_shifts), buttons, index -> {
            if (index != 2) {
                deleteShift(scheduling, index == 0);
            }
            return null;
        });

        dialog.show(getActivity().getSupportFragmentManager(), "deleteStringOfShifts");
    }

    /**
     * Yes is index 1. It deletes the single occurrence when the shift has no recurrent id, and
     * otherwise moves on to the all-or-this choice.
     */
    private void showAlertDialogConfirmDeleteShift(Scheduling scheduling) {
        List<AppAlertDialog.Button> buttons = new ArrayList<>();
        buttons.add(new AppAlertDialog.Button(getString(R.string.txt_no), AppAlertDialog.ButtonStyle.Secondary));
        buttons.add(new AppAlertDialog.Button(getString(R.string.txt_yes), AppAlertDialog.ButtonStyle.Primary));

        AppAlertDialog dialog = new AppAlertDialog(getString(R.string.txt_confirm), getString(R.string.txt_delete_shift), buttons, index -> {
            if (index == 1) {
                if (scheduling.getRecurrentShiftMongoId() != null && !scheduling.getRecurrentShiftMongoId().isEmpty()) {
                    showAlertDialogDeleteStringOfShifts(scheduling);
                } else {
                    deleteShift(scheduling, false);
                }
            }
            return null;
        });
        dialog.show(getActivity().getSupportFragmentManager(), "deleteShiftDialog1");
    }
}
