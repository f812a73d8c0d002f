/*
 * Drives a screen for creating one shift and sends it to the server as a SchedulingPost. Defaults
 * or saved state seed the shift as text date strings and row labels in onCreateView. Then a
 * request chain runs: GET_AGENCY_TILE, then MEMBER_LIST, then getCurrentUserData, which installs
 * the table's data source. Table rows open pickers and screens whose results write back into those
 * shared fields through callbacks and onActivityResult. Save runs validateSchedulePermissions and
 * then postAddShift. A reply flagged as an overlap, or a Conflict status, asks the user and
 * resends with the overlap flag set.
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
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.beans.AgencyTile;
import com.eldarel.beans.Complex;
import com.eldarel.beans.Day;
import com.eldarel.beans.End;
import com.eldarel.beans.MemberPosition;
import com.eldarel.beans.MemberSchedule;
import com.eldarel.beans.MemberX;
import com.eldarel.beans.MessagingContact;
import com.eldarel.beans.Month;
import com.eldarel.beans.OnDutyCategory;
import com.eldarel.beans.OndutyCategoriesResponse;
import com.eldarel.beans.OndutyLocationsResponse;
import com.eldarel.beans.RecurrenceDailyOptions;
import com.eldarel.beans.RecurrenceMonthlyOptions;
import com.eldarel.beans.RecurrenceWeeklyOptions;
import com.eldarel.beans.Recurrences;
import com.eldarel.beans.Scheduling;
import com.eldarel.beans.SchedulingPost;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Simple;
import com.eldarel.beans.SubscriberSchedule;
import com.eldarel.beans.Tools;
import com.eldarel.beans.Week;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.RecurrenceType;
import com.eldarel.enums.RequestResult;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.AddshiftBinding;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.model.MemberItem;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.CheckBoxRowViewHolder;
import com.eldarel.viewholders.MessageRowViewHolder;
import com.eldarel.viewholders.SingleRowViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every server reply arrives in onServerRequestFinished, which tells the agency tile, member list
 * and shift post apart by serverResponse.getMethod(). The table cannot be built until the first
 * two have succeeded, and a save cannot build its payload without the agency tile.
 */
public class AddShiftFragment extends BaseFragment implements ServerResponseListener {

    //region Constants
    private static final int RECURRENCE_REQUEST_CODE = 100;
    /**
     * Keys for the saved-instance Bundle. Each one is written in onSaveInstanceState and read back
     * under the same key in onCreateView, so renaming only one side silently loses that value on
     * recreation.
     */
    private static final String RECURRENCE_BUNDLE_KEY = "recurrenceBundle";
    private static final String IS_RECURRENCE_SELECTED = "recurrenceSelected";
    private static final String IS_MEMBERS = "isMembers";
    private static final String IS_PRE_POPULATE = "prePopulate";
    private static final String ON_DUTY_AT_KEY = "onDutyAt";
    private static final String ON_DUTY_FOR_ID_KEY = "onDutyForID";
    private static final String DATE_START_KEY = "dateStart";
    private static final String DATE_END_KEY = "dateEnd";
    private static final String SELECTED_MEMBER_KEY = "selectedMember";
    private static final String USER_NAME_KEY = "userName";
    private static final String MEMBER_SELECTED_LIST_KEY = "memberSelectedList";
    private static final String GROUP_SELECTED_LIST_KEY = "groupSelectedList";
    private static final String MEMBERS_KEY = "members";
    private static final String GROUPS_KEY = "groups";
    private static final String TXT_MEMBERS_KEY = "txtMembers";
    //endregion

    //region Members
    private ArrayList<OndutyCategoriesResponse> categories;
    /**
     * Start and end of the shift as text shaped like "yyyy-MM-dd'T'HH:mm:00". They feed the date
     * rows, the picker's initial values and the payload. dateTime reads them at fixed character
     * offsets, so every writer must keep exactly this shape.
     */
    private String dateStarts = "";
    private String dateEnds = "";
    /**
     * Category id that is posted as onDutyCategoryId (narrowed to int). Its display text lives in
     * txtOnDutyFor, resolved through getCategoryDescriptionForId.
     */
    private long ondutyforid;
    /**
     * Location from defaults, a restore or a pre-populated member. It only seeds txtOnDutyAt,
     * which the location picker later overwrites and which is what gets posted and saved.
     */
    private String onDutyAtValue;
    private DataManager dataManager;
    private List<Integer> groups;
    private List<MemberSchedule> members;
    private Tools tools;
    /**
     * Used only to build the initial date strings. Later code re-parses dateStarts and dateEnds
     * whenever it needs a Date.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Permission flags read once in onCreate. validateSchedulePermissions checks canEditAllMembers
     * first, then these three from the widest down.
     */
    private boolean allowFuture;
    private boolean allowCurrentFuture;
    private boolean allowPastCurrentFuture;
    /**
     * Besides skipping the date permission checks, this sets the table shape. True gives 8 base
     * rows instead of 6, adding the pre-populate and other-members rows, and makes the user row
     * clickable.
     */
    private boolean canEditAllMembers;
    private AddshiftBinding binding;
    /**
     * Request codes for the single and multi member pickers. onActivityResult tells results apart
     * by these and by RECURRENCE_REQUEST_CODE, so all three must differ.
     */
    private int MEMBERS_LIST_RESULT_SINGLE = 200;
    /**
     * View-type ids returned by viewTypeFor. createViewHolderForRow compares the view type against
     * the literals 0, 1 and 2, so these values must stay in step with it.
     */
    private final int CHECKBOX_STYLE = 0, SINGLEROW_STYLE = 1, SIMPLE_MESSAGE_STYLE = 2;
    private int MEMBERS_LIST_RESULT_MULTIPLE = 300;
    /**
     * Each of these two flags adds one row (the recurrence summary or the members summary).
     * Changing either one changes the row count that viewTypeFor and bindData use to pick a
     * layout.
     */
    private boolean isRecurrenceSelected = false;
    private boolean isThisShiftForOtherSelected = false;
    /**
     * When set, choosing a user in the single-member picker replaces location, category and times
     * with that member's defaults.
     */
    private boolean isPrePopulated = false;
    /**
     * Filled by the GET_AGENCY_TILE reply. postAddShift reads its screen name and time zone, so
     * that request must have succeeded before a save.
     */
    private AgencyTile agencyTile;
    /**
     * Extras Bundle returned by the recurrence screen. It is handed back to that screen on reopen,
     * read by key in postAddShift, and saved whole across recreation.
     */
    private Bundle recurrenceData;
    /**
     * The member the shift is for; postAddShift refuses to send while it or its id is null. It is
     * set by the single picker, restored from state, or filled with the logged-in member by
     * getCurrentUserData.
     */
    private MessagingContact selectedMember;
    /**
     * Display names of the chosen members, then the chosen groups, in picker order. They are
     * joined into txtMembers for the summary row.
     */
    private List<String> otherMembersLabel;
    /**
     * The whole arrays last returned by the multi picker, with selected and unselected entries
     * both kept. openOtherMembersList sends them back so the picker reopens in the same state.
     */
    private MessagingContact[] groupSelectedList;
    private MessagingContact[] memberSelectedList;
    /**
     * Texts shown in the table rows. postAddShift requires txtStarts, txtEnds, txtOnDutyAt and
     * txtOnDutyFor to be non-empty before it sends anything.
     */
    private String txtUserName = "", txtOnDutyAt = "", txtOnDutyFor = "", txtStarts = "", txtStartsTime="",txtEnds="", txtEndsTime = "", txtRecurrence = "", txtMembers = "";
    /**
     * Becomes true only after getCurrentUserData installs the data source. Date and location
     * updates reload the table only then, so earlier changes just update the fields and appear on
     * the first full load.
     */
    private boolean isDelegated = false;
    //endregion

    //region Override Methods
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reads cached lookups and permissions from DataManager before onCreateView runs, because
        // that method and the table depend on them.
        super.onCreate(savedInstanceState);

        // Reports the screen to Firebase Analytics, using the class's simple name as both screen
        // name and class override.
        FirebaseAnalytics.getInstance(requireContext()).setCurrentScreen(requireActivity(), getClass().getSimpleName(), getClass().getSimpleName());

        tools = new Tools();
        dataManager = DataManager.getInstance();
        // The category list is captured once. The picker's item array and
        // getCategoryDescriptionForId both walk it, and a pick is mapped back by index, so its
        // order must not change while the screen lives.
        this.categories = dataManager.getCategories();
        // Keeps the soft keyboard hidden on entry. setHasOptionsMenu makes the fragment receive
        // onCreateOptionsMenu for the save action.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setHasOptionsMenu(true);

        canEditAllMembers = dataManager.isAllowAllMembersSchedule();

        // These lists are created here because onCreateView restores into them with addAll; they
        // must exist before that runs.
        groups = new ArrayList<>();
        members = new ArrayList<>();
        otherMembersLabel = new ArrayList<>();
        //Permissions
        allowFuture = dataManager.isAllowFutureSchedule();
        allowCurrentFuture = dataManager.isAllowCurrentFutureSchedule();
        allowPastCurrentFuture = dataManager.isAllowPastCurrentFutureSchedule();
    }

    /**
     * Builds the binding, then fills state either fresh or from the saved Bundle, derives the row
     * labels, and starts the agency tile request. The table gets no data source here; that happens
     * at the end of the request chain in getCurrentUserData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.addshift, container, false);
        View viewRoot = binding.getRoot();
        // Default user label from the stored first and last name. On restore, the saved label
        // replaces it.
        if(dataManager.getUserFirstName() != null) {
            txtUserName = dataManager.getUserFirstName().trim() + " " + dataManager.getUserLastName();
        }

        //region Init date range and selectedOnDutyAt
        if (savedInstanceState == null) {
            // Fresh screen: selectedMember stays null so getCurrentUserData can fill it with the
            // logged-in member. Start is the current time passed to
            // Tools.roundDateToNextMinutesInterval with 15, and end adds the DataManager default
            // shift length in minutes to that start.
            selectedMember = null;
            onDutyAtValue = dataManager.getDefaultDutyLocation();
            ondutyforid = dataManager.getDefaultDutyCategory();

            startDate = Tools.roundDateToNextMinutesInterval(new Date(), 15);
            endDate = Tools.addMinutesToDate(dataManager.getDefaultDutyShiftLength(), startDate);
            dateStarts = Tools.getStringFromDate(startDate, "yyyy-MM-dd'T'HH:mm:00");
            dateEnds = Tools.getStringFromDate(endDate, "yyyy-MM-dd'T'HH:mm:00");
        } else {
            // The restored on-duty-at value is the txtOnDutyAt label saved earlier, so a location
            // picked before recreation comes back through onDutyAtValue.
            onDutyAtValue = savedInstanceState.getString(ON_DUTY_AT_KEY);
            ondutyforid = savedInstanceState.getLong(ON_DUTY_FOR_ID_KEY);
            dateStarts = savedInstanceState.getString(DATE_START_KEY);
            dateEnds = savedInstanceState.getString(DATE_END_KEY);
            recurrenceData = savedInstanceState.getBundle(RECURRENCE_BUNDLE_KEY);
            if (recurrenceData != null) {
                txtRecurrence = recurrenceData.getString("recurrenceInfo");
            }
            isThisShiftForOtherSelected = savedInstanceState.getBoolean(IS_MEMBERS);
            isRecurrenceSelected = savedInstanceState.getBoolean(IS_RECURRENCE_SELECTED);
            isPrePopulated = savedInstanceState.getBoolean(IS_PRE_POPULATE);
            // The member, picker arrays and members list were saved as JSON by
            // Tools.getJsonFromObject and are parsed back here with the matching class.
            selectedMember = Tools.getObjectFromJson(savedInstanceState.getString(SELECTED_MEMBER_KEY), MessagingContact.class);
            txtUserName = savedInstanceState.getString(USER_NAME_KEY, txtUserName);
            memberSelectedList = Tools.getObjectFromJson(savedInstanceState.getString(MEMBER_SELECTED_LIST_KEY), MessagingContact[].class);
            groupSelectedList = Tools.getObjectFromJson(savedInstanceState.getString(GROUP_SELECTED_LIST_KEY), MessagingContact[].class);
            members.addAll(Arrays.asList(Tools.getObjectFromJson(savedInstanceState.getString(MEMBERS_KEY), MemberSchedule[].class)));
            // onSaveInstanceState always writes GROUPS_KEY as a copied ArrayList, possibly empty.
            // Its values are appended to the list made in onCreate.
            groups.addAll(savedInstanceState.getIntegerArrayList(GROUPS_KEY));
            txtMembers = savedInstanceState.getString(TXT_MEMBERS_KEY, "");

        }
        //endregion
        txtOnDutyAt = onDutyAtValue;
        // Labels are derived after both branches so fresh and restored state follow one path. A
        // category id with no match gives an empty label, and postAddShift then rejects the save.
        txtOnDutyFor = getCategoryDescriptionForId(ondutyforid);
        setStartDate();
        setEndDate();
        // The progress dialog stays up across both GET_AGENCY_TILE and MEMBER_LIST. It is hidden
        // after the member list is handled, or in onPause.
        showProgressDialog();
        // Starts the chain. The reply handler for this request issues MEMBER_LIST, and that reply
        // builds the table.
        new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.GET_AGENCY_TILE, new Object[]{SharedPreferencesManager.getSubscriberId()}, null, false).execute();
        return viewRoot;
    }

    /**
     * Opens the members screen for one member with groups hidden. The result returns under
     * MEMBERS_LIST_RESULT_SINGLE as JSON in "selectedMembers".
     */
    private void showMembersList() {
        Intent intent = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.MEMBERS_LIST);
        intent.putExtra("isFromSchedule", true);
        intent.putExtra("hideGroups", true);
        intent.putExtra("isMultiMembers", false);
        startActivityForResult(intent, MEMBERS_LIST_RESULT_SINGLE);
    }

    /**
     * Sends the arrays last returned, as JSON, so earlier picks show as chosen. The result returns
     * under MEMBERS_LIST_RESULT_MULTIPLE with both "selectedMembers" and "selectedGroups".
     */
    private void openOtherMembersList() {
        Intent intent = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.MEMBERS_LIST);
        intent.putExtra("isFromSchedule", true);
        intent.putExtra("selectedGroups", Tools.getJsonFromObject(groupSelectedList));
        intent.putExtra("selectedMembers", Tools.getJsonFromObject(memberSelectedList));
        startActivityForResult(intent, MEMBERS_LIST_RESULT_MULTIPLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items added by other menus, so only the save action from
        // menu_save remains.
        menu.clear();
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The permission check runs first; postAddShift then checks the field values itself.
        // Returning true marks the tap as handled even when either check refuses.
        if (item.getItemId() == R.id.menu_action_save) {
            if (validateSchedulePermissions()) {
                postAddShift(false);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Recurrence result: the whole extras Bundle replaces recurrenceData. An empty
        // "recurrenceInfo" means no rule was chosen, so the flag is cleared and the summary row
        // drops out on reload.
        if (requestCode == RECURRENCE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            recurrenceData = data.getExtras();
            txtRecurrence = recurrenceData.getString("recurrenceInfo");
            if (txtRecurrence.isEmpty()) {
                isRecurrenceSelected = false;
            }
            binding.appTableViewAddShift.reloadData();
        } else if (requestCode == MEMBERS_LIST_RESULT_SINGLE && resultCode == Activity.RESULT_OK) {
            // Every selected entry overwrites selectedMember in turn, so if several come back the
            // last selected one wins. The table reloads for each selected entry.
            MessagingContact[] membersSelected = Tools.getObjectFromJson(data.getStringExtra("selectedMembers"), MessagingContact[].class);
            for (MessagingContact memberSelected : membersSelected) {
                if (memberSelected.isSelected()) {
                    selectedMember = memberSelected;
                    txtUserName = selectedMember.getName();
                    if (isPrePopulated) {
                        onDutyAtValue = selectedMember.getDefaultLocation();
                        ondutyforid = selectedMember.getDefaultCategory();
                        // Pre-populate takes the chosen member's default location, category and
                        // shift length, in place of the DataManager defaults used on a fresh
                        // screen. The start is recomputed from the current time, so times picked
                        // earlier are discarded.
                        startDate = Tools.roundDateToNextMinutesInterval(new Date(), 15);
                        endDate = Tools.addMinutesToDate(selectedMember.getDefaultShiftDuration(), startDate);
                        dateStarts = Tools.getStringFromDate(startDate, "yyyy-MM-dd'T'HH:mm:00");
                        dateEnds = Tools.getStringFromDate(endDate, "yyyy-MM-dd'T'HH:mm:00");
                        txtOnDutyAt = onDutyAtValue;
                        txtOnDutyFor = getCategoryDescriptionForId(ondutyforid);
                        setStartDate();
                        setEndDate();
                    }
                    binding.appTableViewAddShift.reloadData();
                }
            }
        } else if (requestCode == MEMBERS_LIST_RESULT_MULTIPLE && resultCode == Activity.RESULT_OK) {
            // Multi result rebuilds all three lists from scratch, so entries deselected in the
            // picker disappear. Each member id is parsed with Integer.parseInt, which throws
            // NumberFormatException for a non-numeric id.
            members.clear();
            groups.clear();
            otherMembersLabel.clear();
            MessagingContact[] membersSelected = Tools.getObjectFromJson(data.getStringExtra("selectedMembers"), MessagingContact[].class);
            // Keeps the full returned array, including unselected entries, for the next
            // openOtherMembersList call.
            memberSelectedList = membersSelected;
            for (MessagingContact memberSelected : membersSelected) {
                if (memberSelected.isSelected()) {
                    members.add(new MemberSchedule(memberSelected.getColorBorder(), memberSelected.getDefaultCategory(),
                            memberSelected.getDefaultLocation(), memberSelected.getDefaultShiftDuration(),
                            memberSelected.getLastName(), memberSelected.getMaxResponseTime(), Integer.parseInt(memberSelected.getId()),
                            memberSelected.getFirstName(), memberSelected.getPosition(), memberSelected.getPositionId(),
                            memberSelected.getProfileImage()));
                    otherMembersLabel.add(memberSelected.getName());
                }
            }
            MessagingContact[] groupsSelected = Tools.getObjectFromJson(data.getStringExtra("selectedGroups"), MessagingContact[].class);
            groupSelectedList = groupsSelected;
            for (MessagingContact groupSelected : groupsSelected) {
                if (groupSelected.isSelected()) {
                    groups.add(Integer.valueOf(groupSelected.getId()));
                    otherMembersLabel.add(groupSelected.getName());
                }
            }
            // Members come first, then groups, joined with commas; members A and B plus group G
            // give "A,B,G". When nothing is selected the flag is cleared, which removes the
            // summary row.
            txtMembers = TextUtils.join(",", otherMembersLabel);
            if (txtMembers.isEmpty()) {
                isThisShiftForOtherSelected = false;
            }
            binding.appTableViewAddShift.reloadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the progress dialog so it does not outlive the screen when the user leaves during
        // a request.
        hideProgressDialog();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // The location label txtOnDutyAt is saved rather than onDutyAtValue, so a picked location
        // survives. Object state is stored as JSON strings and groups as a fresh ArrayList, as
        // putIntegerArrayList requires.
        outState.putString(ON_DUTY_AT_KEY, txtOnDutyAt);
        outState.putLong(ON_DUTY_FOR_ID_KEY, ondutyforid);
        outState.putString(DATE_START_KEY, dateStarts);
        outState.putString(DATE_END_KEY, dateEnds);
        outState.putBundle(RECURRENCE_BUNDLE_KEY, recurrenceData);
        outState.putBoolean(IS_RECURRENCE_SELECTED, isRecurrenceSelected);
        outState.putBoolean(IS_PRE_POPULATE, isPrePopulated);
        outState.putBoolean(IS_MEMBERS, isThisShiftForOtherSelected);
        outState.putString(SELECTED_MEMBER_KEY, Tools.getJsonFromObject(selectedMember));
        outState.putString(USER_NAME_KEY, txtUserName);
        outState.putString(MEMBER_SELECTED_LIST_KEY, Tools.getJsonFromObject(memberSelectedList));
        outState.putString(GROUP_SELECTED_LIST_KEY, Tools.getJsonFromObject(groupSelectedList));
        outState.putString(MEMBERS_KEY, Tools.getJsonFromObject(members.toArray(new MemberSchedule[0])));
        outState.putIntegerArrayList(GROUPS_KEY, new ArrayList<>(groups));
        outState.putString(TXT_MEMBERS_KEY, txtMembers);
    }
    //endregion

    //region Methods
    private void openRecurrence() {
        // Earlier extras are passed back so the recurrence screen opens with the previous rule.
        // Its result comes back under RECURRENCE_REQUEST_CODE.
        Intent intent = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.RECURRENCE);
        if (recurrenceData != null) {
            intent.putExtras(recurrenceData);
        }
        startActivityForResult(intent, RECURRENCE_REQUEST_CODE);
    }

    /**
     * Re-parses the date strings, checks every required value, and builds exactly one Scheduling
     * for selectedMember. That Scheduling goes into a SchedulingPost with the extra members,
     * groups and optional recurrence, posted as SHIFT_POST. Pass false for a first attempt and
     * true to resend after the user accepts an overlap.
     */
    public void postAddShift(boolean overlapped) {
        Date startDateObj = tools.strToFORMATYYYYMMDDHHMM(dateStarts);
        Date endDateObj = tools.strToFORMATYYYYMMDDHHMM(dateEnds);

        // "MMMM" gives the full month name and "HH:mm" a 24-hour time, both in the default locale.
        SimpleDateFormat currentDateFormatStartMonth = new SimpleDateFormat("MMMM");
        SimpleDateFormat currentDateFormatStartTime = new SimpleDateFormat("HH:mm");

        Calendar calendarDateStart = Calendar.getInstance();
        calendarDateStart.setTime(startDateObj);

        Calendar calendarDateEnd = Calendar.getInstance();
        calendarDateEnd.setTime(endDateObj);

        // The check requires: both strings parse, start strictly before end (equal times are
        // rejected), all four labels non-empty, and a member with an id. If any part fails, only a
        // toast is shown and nothing is sent.
        if (startDateObj != null
                && endDateObj != null
                && startDateObj.before(endDateObj)
                && txtStarts.length() > 0
                && txtEnds.length() > 0
                && txtOnDutyAt.length() > 0
                && txtOnDutyFor.length() > 0
                && selectedMember != null && selectedMember.getId() != null) {

            Recurrences recurrences = new Recurrences();
            List<Scheduling> schedulingList = new ArrayList<>();
            SchedulingPost schedulingPost = new SchedulingPost();

            Scheduling scheduling = new Scheduling();
            scheduling.setSchedulingId(0);
            // The subscriber id is stored as text and parsed with Integer.valueOf; the same value
            // fills the nested SubscriberSchedule.
            scheduling.setSubscriberId(Integer.valueOf(SharedPreferencesManager.getSubscriberId()));
            scheduling.setSubscriber(new SubscriberSchedule(agencyTile.getScreenName(), Integer.valueOf(SharedPreferencesManager.getSubscriberId())));
            scheduling.setTimeZone(agencyTile.getTimeZone());
            scheduling.setMemberId(Integer.parseInt(selectedMember.getId()));
            scheduling.setName(selectedMember.getFirstName());
            scheduling.setLastName(selectedMember.getLastName());
            scheduling.setMember(new MemberX(selectedMember.getLastName(), Integer.parseInt(selectedMember.getId()), selectedMember.getFirstName()));
            scheduling.setPositionId(selectedMember.getPositionId());
            scheduling.setPosition(selectedMember.getPosition());
            scheduling.setMemberPosition(new MemberPosition(selectedMember.getPosition(), selectedMember.getPositionId()));
            scheduling.setColorBorder(selectedMember.getColorBorder());
            scheduling.setImageUrl(selectedMember.getProfileImage());
            // Calendar.MONTH is zero-based, so +1 gives 1 to 12. Day of month and year are used as
            // they come.
            scheduling.setDayStart(calendarDateStart.get(Calendar.DAY_OF_MONTH));
            scheduling.setMonthStart(calendarDateStart.get(Calendar.MONTH) + 1);
            scheduling.setMonthNameStart(currentDateFormatStartMonth.format(startDateObj));
            scheduling.setYearStart(calendarDateStart.get(Calendar.YEAR));
            scheduling.setStart(currentDateFormatStartTime.format(startDateObj));
            // The shift start and end texts come from tools.convertDate with code 13, the same
            // helper that setStartDate and setEndDate call with codes 8 and 1.
            scheduling.setShiftStart(tools.convertDate(dateStarts, 13));
            scheduling.setDayEnd(calendarDateEnd.get(Calendar.DAY_OF_MONTH));
            scheduling.setMonthEnd(calendarDateEnd.get(Calendar.MONTH) + 1);
            scheduling.setYearEnd(calendarDateEnd.get(Calendar.YEAR));
            scheduling.setUntil(currentDateFormatStartTime.format(endDateObj));
            scheduling.setShiftEnd(tools.convertDate(dateEnds, 13));
            // The category id is narrowed to int. The id and trimmed description are sent both as
            // flat fields and inside OnDutyCategory.
            scheduling.setOnDutyCategoryId((int)ondutyforid);
            scheduling.setOnDutyFor(txtOnDutyFor.trim());
            OnDutyCategory onDutyCategory = new OnDutyCategory((int)ondutyforid, txtOnDutyFor.trim());
            scheduling.setOnDutyCategory(onDutyCategory);
            scheduling.setOnDutyAt(txtOnDutyAt.trim());
            scheduling.setSpecialShift(false);
            scheduling.setRecurrenceShiftId(0);
            // The list always holds this single Scheduling. Other people receive the same shift
            // through the groups and members lists set below.
            schedulingList.add(scheduling);

            schedulingPost.setSchedulingList(schedulingList);
            schedulingPost.setGroups(groups);
            schedulingPost.setMembers(members);
            // A first attempt sends null here; a resend after the user confirms an overlap sends
            // false. The reply's isOverlapped value then decides whether onServerRequestFinished
            // asks again.
            schedulingPost.setOverlapped(overlapped ? false : null);

            //region Recurrence
            if (isRecurrenceSelected && recurrenceData != null) {
                // Recurrence is sent only when the checkbox is on and a Bundle exists. The keys,
                // including the spelling "ocurrences", must match what the recurrence screen puts
                // in its result.
                recurrences.setEnd(new End(recurrenceData.getString("endDate"), recurrenceData.getBoolean("isByEndDate"), recurrenceData.getInt("ocurrences")));
                schedulingPost.setHasRecurrence(true);
                // Afterwards only one of day, week or month is set and the other two are
                // explicitly null. The rule itself is the JSON stored under "recurrence", parsed
                // into the options class for that type.
                RecurrenceType recurrenceType = (RecurrenceType) recurrenceData.get("recurrenceType");
                switch (recurrenceType) {
                    case Daily: {
                        RecurrenceDailyOptions recurrenceDaily = Tools.getObjectFromJson(recurrenceData.getString("recurrence"), RecurrenceDailyOptions.class);
                        recurrences.setDay(new Day(recurrenceDaily.getEveryDay(), recurrenceDaily.isEveryWeekday()));
                        recurrences.setMonth(null);
                        recurrences.setWeek(null);
                        break;
                    }
                    case Weekly: {
                        RecurrenceWeeklyOptions recurrenceWeekly = Tools.getObjectFromJson(recurrenceData.getString("recurrence"), RecurrenceWeeklyOptions.class);
                        recurrences.setWeek(new Week(Arrays.asList(recurrenceWeekly.getDayList()), recurrenceWeekly.getEveryWeek()));
                        recurrences.setDay(null);
                        recurrences.setMonth(null);
                        break;
                    }
                    case Monthly: {
                        RecurrenceMonthlyOptions recurrenceMonth = Tools.getObjectFromJson(recurrenceData.getString("recurrence"), RecurrenceMonthlyOptions.class);
                        // When isEveryMonth is set, a Simple built from getDayMonth and
                        // getEveryMonth is sent with no Complex. Otherwise a Complex from period,
                        // frequency and getEveryMonth is sent with no Simple.
                        if (recurrenceMonth.isEveryMonth()) {
                            recurrences.setMonth(new Month(null, new Simple(recurrenceMonth.getDayMonth(), recurrenceMonth.getEveryMonth())));
                        } else {
                            recurrences.setMonth(new Month(new Complex(recurrenceMonth.getMonthlyPeriod(), recurrenceMonth.getMonthlyFrequency(), recurrenceMonth.getEveryMonth()), null));
                        }
                        recurrences.setDay(null);
                        recurrences.setWeek(null);
                        break;
                    }
                }
                schedulingPost.setRecurrences(recurrences);
            } else {
                schedulingPost.setRecurrences(null);
            }
            //endregion
            showProgressDialog();
            // The reply arrives in onServerRequestFinished under SHIFT_POST, where the progress
            // dialog shown here is hidden again.
            new ServerCommunication(getActivity(), this, HttpType.Post, ServerMethod.SHIFT_POST, null, Tools.getJsonFromObject(schedulingPost), false, true).execute();
        } else {
            // A single generic toast covers every failed check, so it does not say which value is
            // wrong.
            UIMessagesManager.showToast(getActivity(), "Please make sure all shift values are correct.", UIMessagesManager.ToastDuration.LONG);
        }

    }

    /**
     * Shows the date-time picker preset from the stored string. On confirm it rewrites dateStarts
     * or dateEnds, chosen by start, and refreshes the matching labels; cancel changes nothing.
     */
    public void dateTime(final boolean start) {
        DateTimePickerFragment dateTimePickerFragment = new DateTimePickerFragment(getActivity(), new DateTimePickerFragment.ICustomDateTimeListener() {

            @Override
            public void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year, String monthFullName, String monthShortName, int monthNumber, int date, String weekDay, String weekDayShort, int hour24, int hour12, int min, int sec, String AM_PM) {
                if (start) {
                    // The month gets +1 because the picker month is zero-based, mirroring the -1
                    // passed to setDate below. Each field goes through tools.addZero; the fixed
                    // offsets used below assume every field except the year is two characters
                    // wide.
                    dateStarts = year + "-" + tools.addZero(monthNumber + 1) + "-" + tools.addZero(date) + "T" + tools.addZero(hour24) + ":" + tools.addZero(min) + ":00";
                    setStartDate();
                } else {
                    dateEnds = year + "-" + tools.addZero(monthNumber + 1) + "-" + tools.addZero(date) + "T" + tools.addZero(hour24) + ":" + tools.addZero(min) + ":00";
                    setEndDate();
                }
            }

            @Override
            public void onCancel() {
            }
        });

        dateTimePickerFragment.set24HourFormat(true);
        // The offsets read the "yyyy-MM-dd'T'HH:mm" shape: 0–4 year, 5–7 month, 8–10 day, 11–13
        // hour, 14–16 minute. The month drops by one to match the picker's zero-based month.
        String storedDate = start ? dateStarts : dateEnds;
        if (storedDate.length() > 0) {
            dateTimePickerFragment.setDate(Integer.parseInt(storedDate.substring(0, 4)), Integer.parseInt(storedDate.substring(5, 7)) - 1, Integer.parseInt(storedDate.substring(8, 10)));
            dateTimePickerFragment.setTimeIn24HourFormat(Integer.parseInt(storedDate.substring(11, 13)), Integer.parseInt(storedDate.substring(14, 16)));
        } else {
            // With no stored string, the picker opens on the current date and hour with minutes
            // set to zero.
            Calendar calendar = Calendar.getInstance();
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), 0);
            dateTimePickerFragment.setDate(calendar);
        }
        dateTimePickerFragment.showDialogWithMinutes();
    }

    /**
     * Recomputes the start date and time labels from dateStarts using convertDate codes 8 and 1.
     * The table reloads only after the data source exists.
     */
    private void setStartDate() {
        txtStarts = tools.convertDate(dateStarts, 8);
        txtStartsTime = tools.convertDate(dateStarts, 1);
        if(isDelegated) {
            binding.appTableViewAddShift.reloadData();
        }
    }

    /**
     * Same as setStartDate, for dateEnds and the end labels.
     */
    private void setEndDate() {
        txtEnds = tools.convertDate(dateEnds, 8);
        txtEndsTime = tools.convertDate(dateEnds, 1);
        if(isDelegated) {
            binding.appTableViewAddShift.reloadData();
        }
    }

    /**
     * Shows the location list. A pick changes only txtOnDutyAt, the value that is posted and
     * saved; onDutyAtValue is left as it was.
     */
    void showDialogLocations(String title, String[] items) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putStringArray("arrayItems", items);
        ItemsPickerFragment itemsPickerFragment = new ItemsPickerFragment();
        itemsPickerFragment.setListener(new ItemsPickerFragment.ItemSelected() {
            @Override
            public void onDialogPositiveClick() {

            }

            @Override
            public void onDialogNegativeClick() {

            }

            @Override
            public void onSelectItem(int indexSelected, String itemSelectedText) {
                txtOnDutyAt = itemSelectedText;
                if(isDelegated) {
                    binding.appTableViewAddShift.reloadData();
                }
            }
        });
        itemsPickerFragment.setArguments(bundle);
        itemsPickerFragment.show(getFragmentManager(), "dialogitems");
    }

    /**
     * Shows the category list. The picked index is mapped straight into categories, which works
     * only because categories() built the item array in that list's order.
     */
    void showDialogCategories(String title, String[] items) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putStringArray("arrayItems", items);
        ItemsPickerFragment itemsPickerFragment = new ItemsPickerFragment();
        itemsPickerFragment.setListener(new ItemsPickerFragment.ItemSelected() {
            @Override
            public void onDialogPositiveClick() {
            }

            @Override
            public void onDialogNegativeClick() {
            }

            @Override
            public void onSelectItem(int indexSelected, String itemSelectedText) {
                // The id comes from the list entry at the picked index, and the label from the
                // picked text.
                ondutyforid = categories.get(indexSelected).getId();
                txtOnDutyFor = itemSelectedText;
                binding.appTableViewAddShift.reloadData();
            }
        });
        itemsPickerFragment.setArguments(bundle);
        itemsPickerFragment.show(getFragmentManager(), "dialogitems");
    }

    /**
     * Builds the picker items from each location's station name. If DataManager has no location
     * list, no dialog appears.
     */
    private void locations() {
        ArrayList<OndutyLocationsResponse> locations = dataManager.getLocations();
        if(locations != null) {
            String[] locationsArray = new String[locations.size()];
            for (int i = 0; i < locations.size(); i++) {
                locationsArray[i] = locations.get(i).getStation();
            }
            showDialogLocations(getResources().getString(R.string.txt_onduty_at), locationsArray);
        }
    }

    /**
     * The description array keeps the same order as categories, which showDialogCategories relies
     * on when mapping a pick back to an id.
     */
    private void categories() {
        if(categories != null) {
            String[] categoriesArray = new String[categories.size()];
            for (int i = 0; i < categories.size(); i++) {
                categoriesArray[i] = categories.get(i).getDescription();
            }
            showDialogCategories(getResources().getString(R.string.txt_onduty_for), categoriesArray);
        }
    }

    /**
     * Linear scan that returns the first matching description, or "" when no category has the id.
     */
    private String getCategoryDescriptionForId(long categoryId) {
        for (OndutyCategoriesResponse category : categories) {
            if (category.getId() == categoryId) {
                return category.getDescription();
            }
        }

        return "";
    }

    @Override
    public void onServerRequestFinished(ServerResponse serverResponse) {
        // On success, the reply is routed by the request it answers.
        if (serverResponse.getRequestResult() == RequestResult.RequestResultSuccess) {
            switch (serverResponse.getMethod()) {
                case SHIFT_POST: {
                    hideProgressDialog();
                    // The reply is read as a SchedulingPost. isOverlapped is a Boolean that may be
                    // null, so it is null-checked before unboxing.
                    SchedulingPost schedulingPost = new Gson().fromJson(serverResponse.getResponseString(), SchedulingPost.class);
                    if (schedulingPost.isOverlapped() != null && schedulingPost.isOverlapped()) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Shift overlap")
                                .setMessage("This shift will overlap an existing one, continue?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Yes reposts the same form with overlapped set to true.
                                        // No only closes the dialog and leaves the form as it is.
                                        postAddShift(true);
                                    }
                                })
                                .setNegativeButton("No", null)
                                .show();
                    } else {
                        UIMessagesManager.showToast(getActivity(), "The shift was saved successfully.", UIMessagesManager.ToastDuration.LONG);
                        // RESULT_OK tells the launching activity that a shift was saved, and then
                        // this screen closes.
                        requireActivity().setResult(Activity.RESULT_OK);
                        requireActivity().finish();
                    }
                }
                break;
                case GET_AGENCY_TILE: {
                    agencyTile = new Gson().fromJson(serverResponse.getResponseString(), AgencyTile.class);
                    // Stores the tile, then asks for the member list with the subscriber id and 1.
                    // The progress dialog stays up until that reply.
                    new ServerCommunication(getContext(), this, HttpType.Get, ServerMethod.MEMBER_LIST, new Object[]{SharedPreferencesManager.getSubscriberId(), 1}, null).execute();
                }
                break;
                case MEMBER_LIST: {
                    // Builds the table from the member list before hiding the progress dialog.
                    getCurrentUserData(serverResponse.getResponseString());
                    hideProgressDialog();
                }
                break;
                default:
                    break;
            }
        } else if (serverResponse.getRequestResult() == RequestResult.RequestResultConflict) {
            hideProgressDialog();
            new AlertDialog.Builder(getActivity())
                    .setTitle("Shift overlap")
                    .setMessage("This shift will overlap an existing one, continue?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            postAddShift(true);
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();
        } else if (serverResponse.getMethod() == ServerMethod.SHIFT_POST) {
            // Among failed requests, only a failed SHIFT_POST shows a message here.
            hideProgressDialog();
            UIMessagesManager.showToast(getActivity(), "The shift could not be saved. Please try again.", UIMessagesManager.ToastDuration.LONG);
        }
    }

    /**
     * Parses the member list as a JSON array, using it only to find the logged-in member, and then
     * installs the table data source. If parsing throws, the error is printed, the table stays
     * unconfigured and isDelegated stays false.
     */
    private void getCurrentUserData(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                // parse a single member entry
                MemberItem userDetail = Tools.getObjectFromJson(jsonArray.getJSONObject(i).toString(), MemberItem.class);
                // Only the entry whose member id equals the stored member id becomes
                // selectedMember, and only when no member is set yet (such as one restored after
                // recreation). With no match, selectedMember keeps its earlier value.
                if(selectedMember == null && userDetail.getMemberId().equals(SharedPreferencesManager.getMemberId())) {
                    // Builds the contact from the MemberItem fields in the order the
                    // MessagingContact constructor takes them.
                    selectedMember = new MessagingContact(userDetail.getMemberId(), userDetail.getMemberFullName(), userDetail.isSelected(), userDetail.getName(), userDetail.getLastName(), userDetail.getMaxResponseTime(),
                            userDetail.getPosition(),  userDetail.getPositionId(), userDetail.getDefaultLocation(), userDetail.getDefaultCategory(), userDetail.getDefaultShiftDuration(),
                            userDetail.getProfileImage(), userDetail.getColorBorder());
                }
            }
            // The data source is set before isDelegated turns true and before the first reload.
            // Reloading earlier would run with no data source.
            setAppTableViewDataSourceAndDelegate(); // First configuration
            isDelegated = true;
            binding.appTableViewAddShift.reloadData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the current permissions allow the shift's dates, and shows a toast
     * explaining the refusal otherwise. The checks run from widest to narrowest, and the first
     * flag that is set decides the result.
     */
    private boolean validateSchedulePermissions() {

        Date currentDate = Calendar.getInstance().getTime();

        Date startDateObj = tools.strToFORMATYYYYMMDDHHMM(dateStarts);
        Date endDateObj = tools.strToFORMATYYYYMMDDHHMM(dateEnds);


        // Anyone allowed to schedule all members skips the date checks entirely.
        if (canEditAllMembers) {
            return true;
        } else {
            if (allowPastCurrentFuture) {
                return true;
            } else if (allowCurrentFuture) {
                // Only the end is compared here. A shift that started before now but ends after
                // now passes, and so does an end equal to now, since before() is strict.
                if (endDateObj.before(currentDate)) { // if end date is before of the current date?

                    UIMessagesManager.showToast(requireContext(), "You do not have permission to add, edit or delete past shifts", UIMessagesManager.ToastDuration.LONG);
                    return false;
                }
                return true;
            } else if (allowFuture) {
                // The start must be strictly after now, so a shift starting at this exact moment
                // is refused.
                if (startDateObj.after(currentDate)) {
                    return true;
                }

                UIMessagesManager.showToast(requireContext(), "You do not have permission to add, edit or delete current/past shifts", UIMessagesManager.ToastDuration.LONG);
                return false;
            }

            // With none of the date flags set, every save is refused.
            UIMessagesManager.showToast(requireContext(), "You do not have permission to add, edit or delete shifts", UIMessagesManager.ToastDuration.LONG);
            return false;
        }
    }

    /**
     * Installs the data source for the single-section table. Its row count and row meanings follow
     * canEditAllMembers and the two selection flags.
     */
    private void setAppTableViewDataSourceAndDelegate() {
        binding.appTableViewAddShift.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
            @Override
            public int numberOfSections() {
                return 1;
            }

            @Override
            public int numberOfRowsInSection(int section) {
                // For example, canEditAllMembers with recurrence on and other members off gives 8
                // + 1 = 9 rows; without that permission and with recurrence on it gives 6 + 1 = 7.
                int amountRows = canEditAllMembers ? 8 : 6;
                if(isRecurrenceSelected) {
                    amountRows++;
                }
                if(isThisShiftForOtherSelected) {
                    amountRows++;
                }
                return amountRows;
            }

            @Override
            public int viewTypeFor(int row, int section) {

                // The layout is chosen by the row count, which is recomputed on each call. With 6
                // rows, only row 5, the recurrence checkbox, is a checkbox.
                if (numberOfRowsInSection(section) == 6) {
                    if (row == 5) {  // Checkbox row by Recurrence
                        return CHECKBOX_STYLE;
                    } else {
                        return SINGLEROW_STYLE;
                    }
                } else if (numberOfRowsInSection(section) == 7) {
                    // With 7 rows (no edit-all permission, recurrence on), row 6 shows the
                    // recurrence summary.
                    if (row == 5) {  // Checkbox row by Recurrence
                        return CHECKBOX_STYLE;
                    } else if (row == 6) {
                        return SIMPLE_MESSAGE_STYLE;
                    } else {
                        return SINGLEROW_STYLE;
                    }

                } else if (numberOfRowsInSection(section) == 8) {
                    // With 8 rows, rows 0, 6 and 7 are the pre-populate, recurrence and
                    // other-members checkboxes.
                    if (row == 1 || row == 2 || row == 3 || row == 4 || row == 5) {
                        return SINGLEROW_STYLE;
                    } else {
                        return CHECKBOX_STYLE;
                    }
                } else if (numberOfRowsInSection(section) == 9) {
                    // Nine rows occur with either flag alone, so the flag decides which row is the
                    // summary. Recurrence puts its summary at 7 and the other-members checkbox at
                    // 8; otherwise the checkbox is at 7 and the members summary at 8.
                    if(isRecurrenceSelected) {
                        return row != 0 && row != 6 && row != 8 ? (row == 7 ? SIMPLE_MESSAGE_STYLE : SINGLEROW_STYLE) : CHECKBOX_STYLE;
                    } else if(isThisShiftForOtherSelected) {
                        return row != 0 && row != 6 && row != 7 ? (row == 8 ? SIMPLE_MESSAGE_STYLE : SINGLEROW_STYLE) : CHECKBOX_STYLE;
                    }
                } else if (numberOfRowsInSection(section) == 10) {
                    // With 10 rows, rows 0, 6 and 8 are checkboxes, rows 7 and 9 are the
                    // recurrence and members summaries, and the rest are single rows.
                    return row != 0 && row != 6 && row != 8 ? (row != 7 && row != 9 ? SINGLEROW_STYLE : SIMPLE_MESSAGE_STYLE) : CHECKBOX_STYLE;
                }

                // Any case not matched above falls back to 0, the same value as CHECKBOX_STYLE.
                return 0;
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int viewType) {
                // Maps the view-type literals to holders; a value outside 0 to 2 gets no holder.
                if (viewType == 0)
                    return CheckBoxRowViewHolder.newInstance(parent);
                if (viewType == 1)
                    return SingleRowViewHolder.newInstance(parent);
                if (viewType == 2)
                    return MessageRowViewHolder.newInstance(parent);
                return null;
            }

            @Override
            public void bindData(@NonNull AppTableViewBaseViewHolder holder, int row, int section) {
                // Row meanings here must mirror viewTypeFor, because each branch casts the holder
                // to the type that method chose. A mismatch throws ClassCastException.
                if (numberOfRowsInSection(section) == 6) {
                    if (row == 0) {
                        // Six or seven rows occur only without canEditAllMembers, since that
                        // permission gives at least 8, so this user row never gets a click
                        // handler.
                        SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getString(R.string.txt_user), txtUserName, canEditAllMembers);
                        ((SingleRowViewHolder) holder).bind(data, row, canEditAllMembers ? (obj) -> {
                            showMembersList();
                            return null;
                        } : null);
                    } else if (row == 1) {
                        SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getString(R.string.txt_onduty_at), txtOnDutyAt, true);
                        ((SingleRowViewHolder) holder).bind(data, row, (obj) -> {
                            locations();
                            return null;
                        });
                    } else if (row == 2) {
                        SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getString(R.string.txt_onduty_for), txtOnDutyFor, true);
                        ((SingleRowViewHolder) holder).bind(data, row, (obj) -> {
                            categories();
                            return null;
                        });
                    } else if (row == 3) {
                        int startTimePos;
                        // Shows the date, two spaces, then the time, and colours only the time
                        // span. The span start comes from indexOf, which finds the first
                        // occurrence of the time text.
                        String txt =  txtStarts + "  " + txtStartsTime;
                        Spannable wordtoSpan = new SpannableString(txt);
                        startTimePos = txt.indexOf(txtStartsTime);
                        wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.table_list_item_text_red_color)), startTimePos, startTimePos + txtStartsTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getString(R.string.txt_starts), txtStarts, true, null, R.drawable.ic_row_arrow,null, null, wordtoSpan);
                        ((SingleRowViewHolder) holder).bind(data, row, (obj) -> {
                            dateTime(true);
                            return null;
                        });
                    } else if (row == 4) {
                        int startTimePos;
                        String txt =  txtEnds + "  " + txtEndsTime;
                        Spannable wordtoSpan = new SpannableString(txt);
                        startTimePos = txt.indexOf(txtEndsTime);
                        wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.table_list_item_text_red_color)), startTimePos, startTimePos + txtEndsTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getString(R.string.txt_ends), txtEnds, true, null, R.drawable.ic_row_arrow,null, null, wordtoSpan);
                        ((SingleRowViewHolder) holder).bind(data, row, (obj) -> {
                            dateTime(false);
                            return null;
                        });
                    } else if (row == 5) {
                        CheckBoxRowViewHolder.CheckBoxRowData data = new CheckBoxRowViewHolder.CheckBoxRowData(getString(R.string.txt_recurrence), isRecurrenceSelected);
                        ((CheckBoxRowViewHolder) holder).bindData(data, checked -> {
                            // Checking opens the recurrence screen, and the summary row appears on
                            // the reload after its result. Unchecking reloads at once to drop the
                            // row, but recurrenceData is kept.
                            isRecurrenceSelected = checked;
                            if (isRecurrenceSelected) {
                                openRecurrence();
                            } else {
                                binding.appTableViewAddShift.reloadData();
                            }
                            return null;
                        });
                    }
                } else if (numberOfRowsInSection(section) == 7) {
                    if (row == 0) {
                        // Same user row as the six-row layout; the seventh row only adds the
                        // recurrence summary below.
                        SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getString(R.string.txt_user), txtUserName, canEditAllMembers);
                        ((SingleRowViewHolder) holder).bind(data, row, canEditAllMembers ? (obj) -> {
                            showMembersList();
                            return null;
                        } : null);
                    } else if (row == 1) {
                        SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getString(R.string.txt_onduty_at), txtOnDutyAt, true);
                        ((SingleRowViewHolder) holder).bind(data, row, (obj) -> {
                            locations();
                            return null;
                        });
                    } else if (row == 2) {
                        SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getString(R.string.txt_onduty_for), txtOnDutyFor, true);
                        ((SingleRowViewHolder) holder).bind(data, row, (obj) -> {
                            categories();
                            return null;
                        });
                    } else if (row == 3) {
                        int startTimePos;
                        String txt =  txtStarts + "  " + txtStartsTime;
                        Spannable wordtoSpan = new SpannableString(txt);
                        startTimePos = txt.indexOf(txtStartsTime);
                        wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.table_list_item_text_red_color)), startTimePos, startTimePos + txtStartsTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getString(R.string.txt_starts), txtStarts, true, null, R.drawable.ic_row_arrow,null, null, wordtoSpan);
                        ((SingleRowViewHolder) holder).bind(data, row, (obj) -> {
                            dateTime(true);
                            return null;
                        });
                    } else if (row == 4) {
                        int startTimePos;
                        String txt =  txtEnds + "  " + txtEndsTime;
                        Spannable wordtoSpan = new SpannableString(txt);
                        startTimePos = txt.indexOf(txtEndsTime);
                        wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.table_list_item_text_red_color)), startTimePos, startTimePos + txtEndsTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getString(R.string.txt_ends), txtEnds, true, null, R.drawable.ic_row_arrow,null, null, wordtoSpan);
                        ((SingleRowViewHolder) holder).bind(data, row, (obj) -> {
                            dateTime(false);
                            return null;
                        });
                    } else if (row == 5) {
                        CheckBoxRowViewHolder.CheckBoxRowData data = new CheckBoxRowViewHolder.CheckBoxRowData(getString(R.string.txt_recurrence), isRecurrenceSelected);
                        ((CheckBoxRowViewHolder) holder).bindData(data, checked -> {
                            isRecurrenceSelected = checked;
                            if (isRecurrenceSelected) {
                                openRecurrence();
                            } else {
                                binding.appTableViewAddShift.reloadData();
                            }
                            return null;
                        });
                    } else if (row == 6) {
                        ((MessageRowViewHolder) holder).bindData(txtRecurrence);
                    }
                } else if (numberOfRowsInSection(section) == 8) {
                    if (row == 0) {
                        ((CheckBoxRowViewHolder) holder).bindData(getString(R.string.pre_populate_text), isPrePopulated, checked -> {
                            // Toggling pre-populate calls reloadRow(0, 1) rather than reloadData,
                            // and it changes no other field until the next single-member pick.
                            isPrePopulated = checked;
                            binding.appTableViewAddShift.reloadRow(0,1);
                            return null;
                        });
                    } else if (row == 1) {
                        // From here the rows match the six-row layout shifted down by one, because
                        // the pre-populate checkbox occupies row 0.
                        SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getString(R.string.txt_user), txtUserName, canEditAllMembers);
                        ((SingleRowViewHolder) holder).bind(data, row, canEditAllMembers ? (obj) -> {
                            showMembersList();
                            return null;
                        } : null);
                    } else if (row == 2) {
                        SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getString(R.string.txt_onduty_at), txtOnDutyAt, true);
                        ((SingleRowViewHolder) holder).bind(data, row, (obj) -> {
                            locations();
                            return null;
                        });
                    } else if (row == 3) {
                        SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getString(R.string.txt_onduty_for), txtOnDutyFor, true);
                        ((SingleRowViewHolder) holder).bind(data, row, (obj) -> {
                            categories();
                            return null;
                        });
                    } else if (row == 4) {
                        int startTimePos;
                        String txt =  txtStarts + "  " + txtStartsTime;
                        Spannable wordtoSpan = new SpannableString(txt);
                        startTimePos = txt.indexOf(txtStartsTime);
                        wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.table_list_item_text_red_color)), startTimePos, startTimePos + txtStartsTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getString(R.string.txt_starts), txtStarts, true, null, R.drawable.ic_row_arrow,null, null, wordtoSpan);
                        ((SingleRowViewHolder) holder).bind(data, row, (obj) -> {
                            dateTime(true);
                            return null;
                        });
                    } else if (row == 5) {
                        int startTimePos;
                        String txt =  txtEnds + "  " + txtEndsTime;
                        Spannable wordtoSpan = new SpannableString(txt);
                        startTimePos = txt.indexOf(txtEndsTime);
                        wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.table_list_item_text_red_color)), startTimePos, startTimePos + txtEndsTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getString(R.string.txt_ends), txtEnds, true, null, R.drawable.ic_row_arrow,null, null, wordtoSpan);
                        ((SingleRowViewHolder) holder).bind(data, row, (obj) -> {
                            dateTime(false);
                            return null;
                        });
                    } else if (row == 6) {
                        CheckBoxRowViewHolder.CheckBoxRowData data = new CheckBoxRowViewHolder.CheckBoxRowData(getString(R.string.txt_recurrence), isRecurrenceSelected);
                        ((CheckBoxRowViewHolder) holder).bindData(data, checked -> {
                            isRecurrenceSelected = checked;
                            if (isRecurrenceSelected) {
                                openRecurrence();
                            } else {
                                binding.appTableViewAddShift.reloadData();
                            }
                            return null;
                        });
                    } else if (row == 7) {
                        CheckBoxRowViewHolder.CheckBoxRowData data = new CheckBoxRowViewHolder.CheckBoxRowData(getString(R.string.add_this_same_shift), isThisShiftForOtherSelected);
                        ((CheckBoxRowViewHolder) holder).bindData(data, checked -> {
                            // Unchecking empties the members and groups that would be posted.
                            // txtMembers, otherMembersLabel and the picker arrays are left as they
                            // were, so reopening the picker starts from the old picks.
                            isThisShiftForOtherSelected = checked;
                            if (isThisShiftForOtherSelected) {
                                openOtherMembersList();
                            } else {
                                members.clear();
                                groups.clear();
                                binding.appTableViewAddShift.reloadData();
                            }
                            return null;
                        });
                    }
                } else if (numberOfRowsInSection(section) == 9) {
                    if (row == 0) {
                        ((CheckBoxRowViewHolder) holder).bindData(getString(R.string.pre_populate_text), isPrePopulated, checked -> {
                            isPrePopulated = checked;
                            binding.appTableViewAddShift.reloadRow(0,1);
                            return null;
                        });
                    } else if (row == 1) {
                        SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getString(R.string.txt_user), txtUserName, canEditAllMembers);
                        ((SingleRowViewHolder) holder).bind(data, row, canEditAllMembers ? (obj) -> {
                            showMembersList();
                            return null;
                        } : null);
                    } else if (row == 2) {
                        SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getString(R.string.txt_onduty_at), txtOnDutyAt, true);
                        ((SingleRowViewHolder) holder).bind(data, row, (obj) -> {
                            locations();
                            return null;
                        });
                    } else if (row == 3) {
                        SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getString(R.string.txt_onduty_for), txtOnDutyFor, true);
                        ((SingleRowViewHolder) holder).bind(data, row, (obj) -> {
                            categories();
                            return null;
                        });
                    } else if (row == 4) {
                        int startTimePos;
                        String txt =  txtStarts + "  " + txtStartsTime;
                        Spannable wordtoSpan = new SpannableString(txt);
                        startTimePos = txt.indexOf(txtStartsTime);
                        wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.table_list_item_text_red_color)), startTimePos, startTimePos + txtStartsTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getString(R.string.txt_starts), txtStarts, true, null, R.drawable.ic_row_arrow,null, null, wordtoSpan);
                        ((SingleRowViewHolder) holder).bind(data, row, (obj) -> {
                            dateTime(true);
                            return null;
                        });
                    } else if (row == 5) {
                        int startTimePos;
                        String txt =  txtEnds + "  " + txtEndsTime;
                        Spannable wordtoSpan = new SpannableString(txt);
                        startTimePos = txt.indexOf(txtEndsTime);
                        wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.table_list_item_text_red_color)), startTimePos, startTimePos + txtEndsTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getString(R.string.txt_ends), txtEnds, true, null, R.drawable.ic_row_arrow,null, null, wordtoSpan);
                        ((SingleRowViewHolder) holder).bind(data, row, (obj) -> {
                            dateTime(false);
                            return null;
                        });
                    } else if (row == 6) {
                        CheckBoxRowViewHolder.CheckBoxRowData data = new CheckBoxRowViewHolder.CheckBoxRowData(getString(R.string.txt_recurrence), isRecurrenceSelected);
                        ((CheckBoxRowViewHolder) holder).bindData(data, checked -> {
                            isRecurrenceSelected = checked;
                            if (isRecurrenceSelected) {
                                openRecurrence();
                            } else {
                                binding.appTableViewAddShift.reloadData();
                            }
                            return null;
                        });
                    } else if (row == 7) {
                        // In the nine-row layout, row 7 is the recurrence summary when recurrence
                        // is on, and otherwise the other-members checkbox.
                        if(isRecurrenceSelected) {
                            ((MessageRowViewHolder) holder).bindData(txtRecurrence);
                        } else {
                            CheckBoxRowViewHolder.CheckBoxRowData data = new CheckBoxRowViewHolder.CheckBoxRowData(getString(R.string.add_this_same_shift), isThisShiftForOtherSelected);
                            ((CheckBoxRowViewHolder) holder).bindData(data, checked -> {
                                isThisShiftForOtherSelected = checked;
                                if (isThisShiftForOtherSelected) {
                                    openOtherMembersList();
                                } else {
                                    members.clear();
                                    groups.clear();
                                    binding.appTableViewAddShift.reloadData();
                                }
                                return null;
                            });
                        }
                    } else if (row == 8) {
                        // Row 8 is the members summary when only other members are on, and
                        // otherwise the other-members checkbox after the recurrence summary.
                        if(!isRecurrenceSelected) {
                            ((MessageRowViewHolder) holder).bindData(txtMembers);
                        } else {
                            CheckBoxRowViewHolder.CheckBoxRowData data = new CheckBoxRowViewHolder.CheckBoxRowData(getString(R.string.add_this_same_shift), isThisShiftForOtherSelected);
                            ((CheckBoxRowViewHolder) holder).bindData(data, checked -> {
                                isThisShiftForOtherSelected = checked;
                                if (isThisShiftForOtherSelected) {
                                    openOtherMembersList();
                                } else {
                                    members.clear();
                                    groups.clear();
                                    binding.appTableViewAddShift.reloadData();
                                }
                                return null;
                            });
                        }
                    }
                } else if (numberOfRowsInSection(section) == 10) {
                    // The ten-row layout appears only with edit-all permission and both flags on,
                    // so both summaries are present.
                    if (row == 0) {
                        ((CheckBoxRowViewHolder) holder).bindData(getString(R.string.pre_populate_text), isPrePopulated, checked -> {
                            isPrePopulated = checked;
                            binding.appTableViewAddShift.reloadRow(0,1);
                            return null;
                        });
                    } else if (row == 1) {
                        SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getString(R.string.txt_user), txtUserName, canEditAllMembers);
                        ((SingleRowViewHolder) holder).bind(data, row, canEditAllMembers ? (obj) -> {
                            showMembersList();
                            return null;
                        } : null);
                    } else if (row == 2) {
                        SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getString(R.string.txt_onduty_at), txtOnDutyAt, true);
                        ((SingleRowViewHolder) holder).bind(data, row, (obj) -> {
                            locations();
                            return null;
                        });
                    } else if (row == 3) {
                        SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getString(R.string.txt_onduty_for), txtOnDutyFor, true);
                        ((SingleRowViewHolder) holder).bind(data, row, (obj) -> {
                            categories();
                            return null;
                        });
                    } else if (row == 4) {
                        int startTimePos;
                        String txt =  txtStarts + "  " + txtStartsTime;
                        Spannable wordtoSpan = new SpannableString(txt);
                        startTimePos = txt.indexOf(txtStartsTime);
                        wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.table_list_item_text_red_color)), startTimePos, startTimePos + txtStartsTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getString(R.string.txt_starts), txtStarts, true, null, R.drawable.ic_row_arrow,null, null, wordtoSpan);
                        ((SingleRowViewHolder) holder).bind(data, row, (obj) -> {
                            dateTime(true);
                            return null;
                        });
                    } else if (row == 5) {
                        int startTimePos;
                        String txt =  txtEnds + "  " + txtEndsTime;
                        Spannable wordtoSpan = new SpannableString(txt);
                        startTimePos = txt.indexOf(txtEndsTime);
                        wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.table_list_item_text_red_color)), startTimePos, startTimePos + txtEndsTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getString(R.string.txt_ends), txtEnds, true, null, R.drawable.ic_row_arrow,null, null, wordtoSpan);
                        ((SingleRowViewHolder) holder).bind(data, row, (obj) -> {
                            dateTime(false);
                            return null;
                        });
                    } else if (row == 6) {
                        CheckBoxRowViewHolder.CheckBoxRowData data = new CheckBoxRowViewHolder.CheckBoxRowData(getString(R.string.txt_recurrence), isRecurrenceSelected);
                        ((CheckBoxRowViewHolder) holder).bindData(data, checked -> {
                            isRecurrenceSelected = checked;
                            if (isRecurrenceSelected) {
                                openRecurrence();
                            } else {
                                binding.appTableViewAddShift.reloadData();
                            }
                            return null;
                        });
                    } else if (row == 7) {
                        ((MessageRowViewHolder) holder).bindData(txtRecurrence);
                    } else if (row == 8) {
                        // The other-members checkbox sits between the two summaries, at row 8; its
                        // own summary follows at row 9.
                        CheckBoxRowViewHolder.CheckBoxRowData data = new CheckBoxRowViewHolder.CheckBoxRowData(getString(R.string.add_this_same_shift), isThisShiftForOtherSelected);
                        ((CheckBoxRowViewHolder) holder).bindData(data, checked -> {
                            isThisShiftForOtherSelected = checked;
                            if (isThisShiftForOtherSelected) {
                                openOtherMembersList();
                            } else {
                                members.clear();
                                groups.clear();
                                binding.appTableViewAddShift.reloadData();
                            }
                            return null;
                        });
                    } else if(row == 9) {
                        ((MessageRowViewHolder) holder).bindData(txtMembers);
                    }
                }
            }

            @Override
            public void didStartRefreshing(AppTableView tableView) {

            }

            // The single section has no header, so no header texts are returned.
            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                return null;
            }

            @Override
            public String noContentMessage() {
                // The table always has rows, so no empty-state message is given.
                return null;
            }
        });
    }
    //endregion

}
