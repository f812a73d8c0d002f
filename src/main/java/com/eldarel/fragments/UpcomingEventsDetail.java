/*
 * Shows one calendar event in a sectioned table so it can be viewed, created, edited, answered or
 * deleted. The event comes from DataManager in onCreate; a null value means a new event, which
 * gets default times. onCreateView copies the event into the fragment's fields, and the table's
 * row callbacks read and change those fields. onStart loads the member list and then the group
 * list, and marks the event's current reminder recipients. Saving copies the fields back into the
 * event, checks them, and posts or puts its JSON. Each server reply reaches
 * onServerRequestFinished, which acts on the request's ServerMethod.
 */
package com.eldarel.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.beans.Agency;
import com.eldarel.beans.EventReminderGroup;
import com.eldarel.beans.EventReminderMember;
import com.eldarel.beans.MessagingContact;
import com.eldarel.beans.RecurrenceDailyOptions;
import com.eldarel.beans.RecurrenceHourlyOptions;
import com.eldarel.beans.RecurrenceMonthlyOptions;
import com.eldarel.beans.RecurrenceWeeklyOptions;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.beans.UpcomingEventDetailResponse;
import com.eldarel.beans.UpcomingEventResponse;
import com.eldarel.database.DataSource;
import com.eldarel.enums.AppInputType;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.RecurrenceType;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.enums.UserType;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.EventdetailBinding;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.model.MemberItem;
import com.eldarel.model.MessagingGroupItem;
import com.eldarel.ui.AppAlertDialog;
import com.eldarel.ui.appbutton.AppButtonStyle;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.ButtonRowViewHolder;
import com.eldarel.viewholders.CheckBoxRowViewHolder;
import com.eldarel.viewholders.InputRowViewHolder;
import com.eldarel.viewholders.MultipleColumnsRowViewHolder;
import com.eldarel.viewholders.TitleAndDetailRowViewHolder;
import com.eldarel.viewholders.TitleAndTwoDetailsRowViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * All server replies come back through the single onServerRequestFinished callback, which tells
 * the requests apart by their ServerMethod, so any new request type needs a branch there.
 */
public class UpcomingEventsDetail extends BaseFragment implements ServerResponseListener {
    private DataManager dataManager;
    private AppTableView upcomingEventDetailsListView;
    private Tools tools;

    /**
     * Set in onCreate from DataManager, or replaced in onCreateView by a fresh instance for a new
     * event, so it is not null once the view exists; row callbacks and storeEvent write into it
     * directly.
     */
    private UpcomingEventDetailResponse event;
    private DateTimePickerFragment dateTimePicker;

    private String dateStarts = "", dateEnds = "", subject = "",
            location = "", description = "",
            eventStartTime = "", eventStartDate = "",
            eventEndTime = "", eventEndDate = "",
            remindBeforeSelected;

    /**
     * Checkbox states that the table binds from and writes to; storeEvent copies them into the
     * event when saving.
     */
    private boolean allDayIsChecked = false, remindToIsChecked = false, notifyAfterSavingIsChecked = false,
            remindInvitedByEmailIsChecked = false, remindInvitedByTextMessagesIsChecked = false,
            recurrenceIsChecked = false;

    /**
     * Detail text of the remind-to row, such as "3 Selected", or empty when nothing is selected;
     * showSelectedMembers rebuilds it.
     */
    private String remindToInfoDetail;
    /**
     * The date part and the time part of dateStarts and dateEnds, split on "T".
     */
    private String[] dateTimeStarts, dateTimeEnds;
    /**
     * Summary shown under the recurrence checkbox; saveEvent treats an empty value as "no
     * recurrence" even when the box is checked.
     */
    private String recurrenceInfoDetail = "";

    /**
     * Labels such as "Attending: 4" shown in the three-column counters row.
     */
    private String counterAttending, counterNotAttending, counterUnsure;
    /**
     * Stays null until the MEMBER_LIST reply or the member picker fills it; onStart fetches the
     * list only while it is still null.
     */
    private MessagingContact[] memberList;
    private MessagingContact[] groupList;

    /**
     * Request codes that onActivityResult uses to tell the member picker result from the
     * recurrence editor result.
     */
    private static final int MEMBERS_LIST_REQUEST_CODE = 100;
    private static final int RECURRENCE_REQUEST_CODE = 101;

    /**
     * View types returned by viewTypeFor; createViewHolderForRow and bindData both switch on them,
     * so the three places must agree.
     */
    private static final int ROW_TYPE_NORMAL = 1;
    private static final int ROW_TYPE_INPUT = 2;
    private static final int ROW_TYPE_CHECK = 3;
    private static final int ROW_TYPE_MULTIPLE = 4;
    private static final int ROW_TYPE_TITLE_AND_DETAIL = 5;
    private static final int ROW_TYPE_BUTTON = 6;

    /**
     * These flags decide how many sections and section-2 rows exist, and every row index in
     * section 2 is shifted by how many of the two respond rows are visible.
     */
    private boolean respondCountersIsVisible = true, respondIsVisible = true, deleteOptionIsVisible = true;
    /**
     * Index into the "Not Sure", "Attending", "Not Attending" list, which matches the numeric
     * response code sent to the server.
     */
    private int attendResponseSelectedIndex = 0;
    /**
     * Bundle shared with the recurrence editor; saveEvent reads the keys "recurrence",
     * "recurrenceType", "isByEndDate", "ocurrences" and "endDate" from it, whichever screen
     * produced it.
     */
    private Bundle recurrenceData;

    /**
     * Records the screen in analytics under the class's simple name, picks up the event chosen on
     * the previous screen, and offers the save menu only to users who may manage events.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        mFirebaseAnalytics.setCurrentScreen(requireActivity(), getClass().getSimpleName(), getClass().getSimpleName());

        tools = new Tools();
        dataManager = DataManager.getInstance();
        // A null result means a new event; onCreateView then builds a default one.
        event = (UpcomingEventDetailResponse) dataManager.getNecessaryInfo();

        if (dataManager.isCanManageEvents()) {
            setHasOptionsMenu(true);
        }

        // Prefills the recurrence editor for an existing recurring event, and lets saveEvent send
        // the same rule back when the user does not open the editor.
        if (event != null && event.isHasRecurrence()) {
            recurrenceData = createRecurrenceBundle();
        }
    }


    /**
     * Builds the table and fills the fields it binds from. The delegate is set before the fields
     * are seeded, and the seeding code runs when the method returns, which is before the first
     * bind.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventdetailBinding binding = DataBindingUtil.inflate(inflater, R.layout.eventdetail, container, false);
        View view = binding.getRoot();

        // Title lookups by row: the first section by row; the second by row; the third holds the
        // respond title and then remind-to and notify-after-saving; the fourth by row, including
        // remind-before and recurrence.
        String[] firstSectionTitles = new String[]{getString(R.string.txt_subject),
                getString(R.string.txt_location),
                getString(R.string.txt_description)};

        String[] secondSectionTitles = new String[]{getString(R.string.txt_starts),
                getString(R.string.txt_ends),
                getString(R.string.txt_all_day)};
        String[] thirdSectionTitles = new String[]{getString(R.string.going),
                getString(R.string.txt_remind_to),
                getString(R.string.txt_notify_after_saving)};
        String[] fourthSectionTitles = new String[]{getString(R.string.txt_email),
                getString(R.string.txt_text_message),
                getString(R.string.txt_remind_before),
                getString(R.string.txt_recurrence)
        };

        upcomingEventDetailsListView = view.findViewById(R.id.list_event_details);
        // Section layout: 0 holds subject, location and description inputs; 1 holds start, end and
        // all-day; 2 holds the optional respond and counters rows plus remind-to and
        // notify-after-saving; 3 holds email, text, remind-before and recurrence; 4 holds the
        // delete button.
        upcomingEventDetailsListView.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
            @Override
            public int numberOfSections() {
                // Section 4, the delete button, exists only while deleteOptionIsVisible is set.
                return deleteOptionIsVisible ? 5 : 4;
            }

            @Override
            public int numberOfRowsInSection(int section) {
                // Two fixed checkbox rows plus one row for each visible respond row: 4 with both
                // shown, 3 with one, 2 with none.
                if (section == 2) {
                    return !respondIsVisible && !respondCountersIsVisible ? 2 :
                            !respondIsVisible || !respondCountersIsVisible ? 3 : 4;
                }
                if (section == 3) {
                    return 4;
                }
                if (section == 4) {
                    return 1;
                } else {
                    return 3;
                }
            }

            @Override
            public int viewTypeFor(int row, int section) {
                // Section 2 rows are matched after the fixed cases. With both respond rows
                // visible, row 0 is the response picker and row 1 is the counters. With only the
                // counters visible, they sit at row 0. Every remaining row in sections 1 to 3 is a
                // checkbox.
                if (section == 0) {
                    return ROW_TYPE_INPUT;
                } else if (section == 1 && (row == 0 || row == 1) || section == 3 && row == 2) {
                    return ROW_TYPE_NORMAL;
                } else if (respondCountersIsVisible && section == 2 && row == (respondIsVisible ? 1 : 0)) {
                    return ROW_TYPE_MULTIPLE;
                } else if (respondIsVisible && section == 2 && row == 0) {
                    return ROW_TYPE_TITLE_AND_DETAIL;
                } else if (section == 4) {
                    return ROW_TYPE_BUTTON;
                } else {
                    return ROW_TYPE_CHECK;
                }
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int rowType) {
                if (rowType == ROW_TYPE_INPUT) {
                    return InputRowViewHolder.newInstance(parent);
                } else if (rowType == ROW_TYPE_CHECK) {
                    return CheckBoxRowViewHolder.newInstance(parent);
                } else if (rowType == ROW_TYPE_MULTIPLE) {
                    return MultipleColumnsRowViewHolder.newInstance(parent);
                } else if (rowType == ROW_TYPE_TITLE_AND_DETAIL) {
                    return TitleAndDetailRowViewHolder.newInstance(parent);
                } else if (rowType == ROW_TYPE_BUTTON) {
                    return ButtonRowViewHolder.newInstance(parent);
                } else {
                    return TitleAndTwoDetailsRowViewHolder.newInstance(parent);
                }
            }

            @Override
            public void bindData(AppTableViewBaseViewHolder viewHolder, int row, int section) {
                // Input rows bind from the subject, location and description fields rather than
                // from the event, so edits survive rebinding until storeEvent copies them.
                if (viewHolder.getItemViewType() == ROW_TYPE_INPUT) {
                    String textString = "";

                    if (row == 0) {
                        textString = subject;
                    } else if (row == 1) {
                        textString = location;
                    } else {
                        textString = description;
                    }

                    // Only the description row passes the 150 argument and top gravity. The two
                    // flags that follow come from the manage-events permission, so viewers see
                    // these values read-only.
                    InputRowViewHolder.InputRowData rowData = new InputRowViewHolder.InputRowData(
                            firstSectionTitles[row],
                            textString,
                            row == 2 ? 150 : null,
                            dataManager.isCanManageEvents(),
                            row == 2 ? Gravity.TOP : Gravity.CENTER_VERTICAL,
                            null,
                            dataManager.isCanManageEvents(),AppInputType.TEXT_MULTI_LINE);

                    ((InputRowViewHolder) viewHolder).bindData(rowData, (text, aBoolean) -> {
                        // Writes each edit straight back into the matching field; nothing goes to
                        // the event until save.
                        if (row == 0) {
                            subject = text;
                        } else if (row == 1) {
                            location = text;
                        } else {
                            description = text;
                        }
                        return null;
                    });
                } else if (viewHolder.getItemViewType() == ROW_TYPE_NORMAL) {
                    // This branch serves the start and end rows of section 1 and the remind-before
                    // row, which is row 2 of section 3.
                    String title = section == 1 ? secondSectionTitles[row] : fourthSectionTitles[row];
                    String textDetail = "";
                    String textDate = "";

                    if (section == 1) {
                        if (row == 0) {
                            textDetail = eventStartTime;
                        } else {
                            textDetail = eventEndTime;
                        }
                    }
                    // Start and end rows show the date label in the second detail slot; the
                    // remind-before row shows the chosen lead time there and leaves the first
                    // detail empty.
                    if (section == 1) {
                        textDate = row == 0 ? eventStartDate : eventEndDate;
                    } else {
                        textDate = remindBeforeSelected;
                    }

                    TitleAndTwoDetailsRowViewHolder.TitleAndTwoDetails rowData = new TitleAndTwoDetailsRowViewHolder.TitleAndTwoDetails(title, textDetail, textDate, dataManager.isCanManageEvents());

                    ((TitleAndTwoDetailsRowViewHolder) viewHolder).bindData(rowData, () -> {
                        // Start and end open the date-time picker, and row 0 selects the start
                        // value; the remind-before row opens the lead-time list.
                        if (section == 1) {
                            dateTime(row == 0, row, section);
                        } else if (section == 3) {
                            showRemindBeforeOptionsDialog(row, section);
                        }
                        return null;
                    });
                } else if (viewHolder.getItemViewType() == ROW_TYPE_CHECK) {
                    String textDetail = "";

                    // The index into thirdSectionTitles skips the respond title. With both respond
                    // rows visible, rows 2 and 3 map to indexes 1 and 2. With one visible, rows 1
                    // and 2 map to 1 and 2. With none, rows 0 and 1 map to 1 and 2.
                    String title = section == 1 ? secondSectionTitles[row] : section == 2 ? thirdSectionTitles[respondIsVisible || respondCountersIsVisible ? (respondIsVisible && respondCountersIsVisible ? row - 1 : row) : row + 1] : fourthSectionTitles[row];

                    // The default covers the all-day row of section 1; sections 2 and 3 replace it
                    // in the switches below.
                    boolean isChecked = allDayIsChecked;

                    if (section == 2) {
                        // Turns the section-2 row into 0 for remind-to or 1 for
                        // notify-after-saving, whatever respond rows come first; the same rule
                        // reappears in the click handler and in showSelectedMembers.
                        int rowSum = respondIsVisible || respondCountersIsVisible ? (respondIsVisible && respondCountersIsVisible ? row - 2 : row - 1) : row;
                        switch (rowSum) {
                            case 0: {
                                isChecked = remindToIsChecked;
                                textDetail = remindToInfoDetail;
                            }
                            break;
                            case 1: {
                                isChecked = notifyAfterSavingIsChecked;
                                break;
                            }
                        }
                    } else if (section == 3) {
                        switch (row) {
                            case 0: {
                                isChecked = remindInvitedByEmailIsChecked;
                                break;
                            }
                            case 1: {
                                isChecked = remindInvitedByTextMessagesIsChecked;
                                break;
                            }
                            case 3: {
                                isChecked = recurrenceIsChecked;
                                textDetail = recurrenceInfoDetail;
                            }
                            break;
                        }
                    }

                    CheckBoxRowViewHolder.CheckBoxRowData rowData = new CheckBoxRowViewHolder.CheckBoxRowData(title, textDetail, isChecked, dataManager.isCanManageEvents());

                    ((CheckBoxRowViewHolder) viewHolder).bindData(rowData, aBoolean -> {
                        switch (section) {
                            case 1: {
                                // Checking all-day moves both ends to midnight of their own days,
                                // with code 8 for the date label and code 1 for the time label, as
                                // elsewhere. A start time of 14:30 becomes 00:00:00 on the same
                                // date. Unchecking changes no times.
                                allDayIsChecked = aBoolean;
                                if (aBoolean) {
                                    dateStarts = event.getEventStart();
                                    dateEnds = event.getEventEnd();
                                    // Reads the values from the event, not from dateStarts or
                                    // dateEnds, because the picker writes both places.
                                    dateTimeStarts = dateStarts.split("T");
                                    dateTimeEnds = dateEnds.split("T");
                                    dateStarts = dateTimeStarts[0] + "T" + "00:00:00";
                                    dateEnds = dateTimeEnds[0] + "T" + "00:00:00";
                                    eventStartDate = tools.convertDate(dateStarts, 8);
                                    eventStartTime = tools.convertDate(dateStarts, 1);
                                    event.setEventStart(dateStarts);
                                    eventEndDate = tools.convertDate(dateEnds, 8);
                                    eventEndTime = tools.convertDate(dateEnds, 1);
                                    event.setEventEnd(dateEnds);
                                    // Reloads all of section 1 so the start and end rows show
                                    // midnight.
                                    upcomingEventDetailsListView.reloadSection(section);
                                }
                            }
                            break;

                            case 2: {
                                // Same row shift as in the bind step, so a click on the remind-to
                                // row changes remind-to whatever respond rows sit above it.
                                int rowSum = row;
                                if (respondIsVisible || respondCountersIsVisible) {
                                    if (respondIsVisible && respondCountersIsVisible) {
                                        rowSum = row - 2;
                                    } else {
                                        rowSum = row - 1;
                                    }
                                }
                                switch (rowSum) {
                                    case 0: {
                                        remindToIsChecked = aBoolean;
                                        if (aBoolean) {
                                            // Checking remind-to opens the member and group
                                            // picker; unchecking keeps the earlier picks, and
                                            // saveEvent ignores them unless notify-after-saving is
                                            // on.
                                            goToMembersList();
                                        }
                                    }
                                    break;
                                    case 1: {
                                        notifyAfterSavingIsChecked = aBoolean;
                                        break;
                                    }
                                }
                            }
                            break;
                            case 3: {
                                switch (row) {
                                    case 0: {
                                        remindInvitedByEmailIsChecked = aBoolean;
                                        break;
                                    }
                                    case 1: {
                                        remindInvitedByTextMessagesIsChecked = aBoolean;
                                        break;
                                    }
                                    case 3: {
                                        recurrenceIsChecked = aBoolean;
                                        if (aBoolean) {
                                            // Checking recurrence opens the recurrence editor. A
                                            // cancelled editor leaves recurrenceInfoDetail as it
                                            // was, and saveEvent turns recurrence off if that
                                            // detail is still empty.
                                            goToRecurrenceSection();
                                        }
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                        return null;
                    });
                } else if (viewHolder.getItemViewType() == ROW_TYPE_MULTIPLE) {
                    // The counters row is always enabled, so even users who cannot manage events
                    // can open the attendee lists.
                    MultipleColumnsRowViewHolder.MultipleColumnsRowData rowData = new MultipleColumnsRowViewHolder.MultipleColumnsRowData(counterAttending, counterNotAttending, counterUnsure, true);

                    ((MultipleColumnsRowViewHolder) viewHolder).bindData(rowData, () -> {
                        if (section == 2) {
                            clearFocus();
                            // Passes the event's three attendee strings under the keys the
                            // attendee screen reads.
                            Intent i = Tools.createBaseSectionActivityIntent(getActivity(), SectionFragmentType.EVENT_ATTENDEES);
                            i.putExtra("attending", event.getAttendingStr());
                            i.putExtra("notattending", event.getNotAttendingStr());
                            i.putExtra("notsure", event.getNotSureStr());
                            startActivity(i);
                        }
                        return null;
                    });
                } else if (viewHolder.getItemViewType() == ROW_TYPE_TITLE_AND_DETAIL) {
                    // The list position equals the server's response code: 0 Not Sure, 1
                    // Attending, 2 Not Attending.
                    ArrayList<String> stringList = new ArrayList<>();
                    if (section == 2) {
                        stringList.add("Not Sure");
                        stringList.add("Attending");
                        stringList.add("Not Attending");

                        // Re-read from the event on every bind, so the reload after a successful
                        // respond call shows the new answer.
                        attendResponseSelectedIndex = Integer.parseInt(event.getResponse());
                    }
                    ((TitleAndDetailRowViewHolder) viewHolder).bindData(thirdSectionTitles[row], stringList.get(attendResponseSelectedIndex),
                            true, -1, () -> {

                                // Picking an option stores the code on the event at once and sends
                                // it to the server. The reply only reloads this row and does not
                                // restore the old answer when the call fails.
                                new AppAlertDialog(null, null, null, null, stringList, aInteger -> {
                                    if (section == 2) {
                                        attendResponseSelectedIndex = aInteger;
                                        event.setResponse(String.valueOf(aInteger));

                                        // The event start is parsed from its ISO-like text and
                                        // sent in the compact yyyyMMddHHmmss form.
                                        SimpleDateFormat dateStart = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                                        SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                                        Date d = new Date();

                                        // If parsing fails, d keeps the current time, so the
                                        // compact date sent is the time of the tap.
                                        try {
                                            d = dateStart.parse(event.getEventStart());
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        // The compact start date is sent only when the selected
                                        // recurrence start date equals the fixed
                                        // "0001-01-01T00:00:00" text; otherwise the last value is
                                        // empty. The recurrence id falls back to "0" when absent.
                                        Object[] parameters = {
                                                SharedPreferencesManager.getMemberId(), // MEMBER ID
                                                event.getResponse(), // RESPONSE:_0:NOT SURE _1:ATTENDING _2:NOT ATTENDING
                                                "0",
                                                event.getRecurrenceID() != null ? event.getRecurrenceID() : "0",
                                                event.getId(),
                                                event.getSelectedRecurrenceStartDate().equals("0001-01-01T00:00:00") ? s.format(d): ""
                                        };

                                        // Sent without a progress dialog; onServerRequestFinished
                                        // then reloads row 0 of section 2.
                                        new ServerCommunication(getContext(), UpcomingEventsDetail.this, HttpType.Get, ServerMethod.UPCOMINGEVENTS_RESPOND, parameters, null).execute();
                                    }

                                    return null;
                                }, null).show(getActivity().getSupportFragmentManager(), "attendEventDialog");

                                return null;
                            });
                } else if (viewHolder.getItemViewType() == ROW_TYPE_BUTTON) {
                    // The button is enabled only for users who may manage events, although section
                    // 4 is shown only for them anyway.
                    ButtonRowViewHolder.ButtonRowData rowData = new ButtonRowViewHolder.ButtonRowData("Delete",
                            dataManager.isCanManageEvents(), null,
                            AppButtonStyle.RED, Gravity.CENTER, null,
                            true);

                    ((ButtonRowViewHolder) viewHolder).bindData(rowData, () -> {
                        if (section == 4) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                            builder.setTitle("Confirm");
                            String message = event.isHasRecurrence() ? "Are you sure you want to delete this and all future events?" : "Are you sure you want to delete this event?";
                            builder.setMessage(message);

                            // A second dialog asks whether to notify attendees, and both answers
                            // go on to delete; only "No" on the first dialog cancels.
                            builder.setPositiveButton("Yes", (dialog, which) -> {
                                AlertDialog.Builder notifyAttendeesBuilder = new AlertDialog.Builder(getActivity());
                                notifyAttendeesBuilder.setTitle("Notify Invited Attendees");
                                notifyAttendeesBuilder.setPositiveButton("Yes", (dialog1, which1) -> deleteUpcomingEvent(true));
                                notifyAttendeesBuilder.setNegativeButton("No", (dialog1, which1) -> deleteUpcomingEvent(false));
                                notifyAttendeesBuilder.show();
                            });

                            builder.setNegativeButton("No", null);
                            builder.show();
                        }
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

            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                // Only the reminder section has a header.
                if (section == 3) {
                    return new Pair<>(getString(R.string.txt_remind_via), "");
                } else {
                    return null;
                }
            }
        });

        // For an existing event, copies its values into the fields the table binds from, then
        // decides which optional rows to show.
        if (event != null) {
            // The stored agency for the logged-in id supplies the user type used just below.
            Agency agency = new DataSource(getActivity()).getDecryptedAgency(dataManager.getIdLogin());
            subject = event.getSubject();
            location = event.getLocation();
            description = event.getDescription();

            if (dataManager.isCanManageEvents()) {
                deleteOptionIsVisible = true;
            } else {
                deleteOptionIsVisible = false;
            }

            // A response of "-1", or an agency whose user type matches UserType.Apparatus, hides
            // the response picker row; the counters row stays.
            if (event.getResponse().equals("-1") || agency.getUserType() == UserType.Apparatus.value) {
                respondIsVisible = false;
            } else {
                event.setResponse(event.getResponse());
            }
            // Missing or empty start and end values leave the fields empty, and dateTime then
            // opens the picker at the current hour.
            if (event.getEventStart() != null && !event.getEventStart().equals("")) {
                eventStartDate = tools.convertDate(event.getEventStart(), 8);
                // Characters 11 to 16 of "yyyy-MM-dd'T'HH:mm:ss" are HH:mm, so "…T14:30:00" shows
                // "14:30".
                eventStartTime = event.getEventStart().substring(11, 16);
                dateStarts = event.getEventStart();
            }
            if (event.getEventEnd() != null && !event.getEventEnd().equals("")) {
                eventEndDate = tools.convertDate(event.getEventEnd(), 8);
                eventEndTime = event.getEventEnd().substring(11, 16);
                dateEnds = event.getEventEnd();
            }

            // Turns stored minutes into the same wording as the remind-before list, which
            // storeEvent parses back. For example 5 gives "5 minutes", 60 gives "1 hour", 120
            // gives "2 hours" and 1440 gives "1 day"; zero or less gives "-".
            if (event.getReminderRecurrenceBeforeEvent() <= 0) {
                remindBeforeSelected = "-";

            } else if (event.getReminderRecurrenceBeforeEvent() < 60) {
                remindBeforeSelected = String.format("%s minutes", event.getReminderRecurrenceBeforeEvent());
            } else if (event.getReminderRecurrenceBeforeEvent() == 60) {
                remindBeforeSelected = "1 hour";
            } else if (event.getReminderRecurrenceBeforeEvent() < 720) {
                remindBeforeSelected = String.format("%s hours", event.getReminderRecurrenceBeforeEvent() / 60);
            } else if (event.getReminderRecurrenceBeforeEvent() < 1440) {
                // Values from 720 up to 1439 minutes are shown as fractional days, so 720 gives
                // "0.5 days", matching that list option.
                remindBeforeSelected = String.format("%s days", event.getReminderRecurrenceBeforeEvent() / 1440.0f);
            } else if (event.getReminderRecurrenceBeforeEvent() == 1440) {
                remindBeforeSelected = "1 day";
            } else if (event.getReminderRecurrenceBeforeEvent() > 1440) {
                remindBeforeSelected = String.format("%s days", event.getReminderRecurrenceBeforeEvent() / 1440.0f);
            }
            allDayIsChecked = event.isIsAllDayEvent();
            remindInvitedByEmailIsChecked = event.isSendEmailReminder();
            remindInvitedByTextMessagesIsChecked = event.isSendTextReminder();
            notifyAfterSavingIsChecked = event.isSendReminderNotificationAfterSave();
            recurrenceIsChecked = event.isHasRecurrence();

            recurrenceInfoDetail = event.getRecurrenceInfo() != null ? event.getRecurrenceInfo() :
                    "";

            counterAttending = String.format("Attending: %s", event.getAttending());
            counterNotAttending = String.format("Not Attending: %s", event.getNotAttending());
            counterUnsure = String.format("Not Sure: %s", event.getUnsure());

            // When the server sent no summary for a recurring event, one is built locally from the
            // recurrence options.
            if (((event.getRecurrenceInfo() == null) || (event.getRecurrenceInfo().equals("")))
                    && event.isHasRecurrence()) {
                getRecurrenceInfo();
            }

            // Any stored reminder member or group turns the remind-to checkbox on; the "N
            // Selected" detail comes later, once the lists load.
            if ((event.getEventReminderMembers().length != 0)
                    || event.getEventReminderGroups().length != 0) {
                remindToIsChecked = true;
            }

            if (remindToInfoDetail != "" && remindToInfoDetail != null) {
                remindToIsChecked = true;
            }

        } else {
            // A new event hides delete and both respond rows, checks notify-after-saving, and
            // starts with a 5-minute reminder.
            deleteOptionIsVisible = false;
            respondIsVisible = false;
            respondCountersIsVisible = false;
            notifyAfterSavingIsChecked = true;
            event = new UpcomingEventDetailResponse();
            event.setReminderRecurrenceBeforeEvent(5);
            remindBeforeSelected = "5 minutes";
            Calendar calendar = Calendar.getInstance();
            int min;
            int currentMinute = calendar.get(Calendar.MINUTE);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // Moves the start to the next half hour: at 10:10 it becomes 10:30, and at 10:45 it
            // becomes 11:00. At exactly 30 minutes the start stays at :30 of the same hour.
            if (currentMinute >= 31) {
                hour += 1;
            }
            min = calendar.get(Calendar.MINUTE) >= 31 ? 0 : 30;
            // The calendar carries an hour past 23 into the next day (month, year).
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, min);
            // Seconds are written as 00, giving the same "yyyy-MM-dd'T'HH:mm:ss" shape the
            // substring reads in dateTime expect.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:00", Locale.US);

            dateStarts = format.format(calendar.getTime());
            eventStartDate = tools.convertDate(dateStarts, 8);
            eventStartTime = tools.convertDate(dateStarts, 1);
            event.setEventStart(dateStarts);
            // The default end is 30 minutes after the start, so a start of 11:00 ends at 11:30,
            // and the calendar carries the change across midnight.
            calendar.add(Calendar.MINUTE, 30);
            dateEnds = format.format(calendar.getTime());

            eventEndDate = tools.convertDate(dateEnds, 8);
            eventEndTime = tools.convertDate(dateEnds, 1);
            event.setEventEnd(dateEnds);
        }

        return view;
    }

    /**
     * Starts the chained load: MEMBER_LIST first, whose reply sends MESSAGING_GROUP_LIST. Once
     * memberList is set, a later onStart, such as after returning from the picker, does not reload
     * and so keeps the user's picks.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (memberList == null) {
            showProgressDialog();
            new ServerCommunication(getContext(),
                    this,
                    HttpType.Get,
                    ServerMethod.MEMBER_LIST,
                    new Object[]{
                            SharedPreferencesManager.getSubscriberId(),
                            0
                    },
                    null).execute();
        }
    }

    /**
     * Runs only when onCreate enabled the menu, which needs the manage-events permission; clearing
     * first keeps other save entries out.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Save runs the whole checking and upload path in saveEvent; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_action_save) {
            saveEvent();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only OK results are used; a cancelled picker or editor changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MEMBERS_LIST_REQUEST_CODE) {
                // The picker returns JSON arrays whose selected flags mark the chosen contacts;
                // these arrays replace both lists.
                memberList = Tools.getObjectFromJson(data.getStringExtra("selectedMembers"), MessagingContact[].class);
                groupList = Tools.getObjectFromJson(data.getStringExtra("selectedGroups"), MessagingContact[].class);

                showSelectedMembers();
            } else if (requestCode == RECURRENCE_REQUEST_CODE) {
                // Keeps the whole returned bundle for saveEvent and shows its summary in the
                // recurrence row, row 3 of section 3.
                recurrenceData = data.getExtras();
                recurrenceInfoDetail = recurrenceData.getString("recurrenceInfo");
                upcomingEventDetailsListView.reloadRow(3, 3);
            }
        }
    }

    /**
     * Every option is a number then a unit word, which storeEvent splits on the first space, so
     * new options must keep that "value unit" form.
     */
    private void showRemindBeforeOptionsDialog(final int row, final int section) {
        final String[] options = new String[]{"-",
                "5 minutes",
                "10 minutes",
                "15 minutes",
                "30 minutes",
                "1 hour",
                "2 hours",
                "4 hours",
                "8 hours",
                "0.5 days",
                "1 day",
                "2 days"};

        new AlertDialog.Builder(getActivity())
                .setTitle("Remind Before")
                .setItems(options, (dialogInterface, i) -> {
                    remindBeforeSelected = options[i];
                    upcomingEventDetailsListView.reloadRow(row, section);
                }).setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Counts the selected entries of both lists and shows the total on the remind-to row.
     */
    private void showSelectedMembers() {
        int currentSelected = 0;
        int rowSum = 0;

        if (memberList != null) {
            for (MessagingContact currentItem : memberList) {
                if (currentItem.isSelected()) {
                    currentSelected++;
                }
            }
        }

        if (groupList != null) {
            for (MessagingContact currentItem : groupList) {
                if (currentItem.isSelected()) {
                    currentSelected++;
                }
            }
        }

        // Two selected members and one selected group give "3 Selected"; none gives empty text.
        remindToInfoDetail = currentSelected > 0 ? (currentSelected + " Selected") : "";
        // The remind-to row sits at row 2, 1 or 0 of section 2, depending on how many respond rows
        // are visible.
        if (respondIsVisible || respondCountersIsVisible) {
            if (respondIsVisible && respondCountersIsVisible) {
                rowSum = 2;
            } else {
                rowSum = 1;
            }
        }

        upcomingEventDetailsListView.reloadRow(rowSum, 2);
    }

    /**
     * Builds reminder entries from the selected members, with ids parsed as Long; a null list
     * gives an empty array.
     */
    private EventReminderMember[] getSelectedMembers() {
        ArrayList<EventReminderMember> dataArr = new ArrayList<>();

        for (MessagingContact currentItem : memberList != null ? memberList : new MessagingContact[0]) {
            if (currentItem.isSelected()) {
                dataArr.add(new EventReminderMember(Long.valueOf(currentItem.getId()), currentItem.getFirstName(), currentItem.getLastName()));
            }
        }

        return dataArr.toArray(new EventReminderMember[dataArr.size()]);
    }

    /**
     * The group version of getSelectedMembers; only the id is carried over.
     */
    private EventReminderGroup[] getSelectedGroups() {
        ArrayList<EventReminderGroup> dataArr = new ArrayList<>();

        for (MessagingContact currentItem : groupList != null ? groupList : new MessagingContact[0]) {
            if (currentItem.isSelected()) {
                dataArr.add(new EventReminderGroup(Long.valueOf(currentItem.getId())));
            }
        }

        return dataArr.toArray(new EventReminderGroup[dataArr.size()]);
    }

    /**
     * Hides the keyboard and drops focus before another screen opens.
     */
    private void clearFocus() {
        Tools.hideKeyboard(getActivity());
        if (getActivity().getCurrentFocus() != null) {
            getActivity().getCurrentFocus().clearFocus();
        }
    }

    /**
     * Sends the current lists as JSON so the picker opens with earlier picks marked; the result
     * comes back in onActivityResult.
     */
    private void goToMembersList() {
        clearFocus();
        Intent i = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.MEMBERS_LIST);
        i.putExtra("selectedGroups", Tools.getJsonFromObject(groupList));
        i.putExtra("selectedMembers", Tools.getJsonFromObject(memberList));
        startActivityForResult(i, MEMBERS_LIST_REQUEST_CODE);
    }

    /**
     * The isEvent extra is added after the saved bundle, so it always ends up true.
     */
    private void goToRecurrenceSection() {
        clearFocus();
        Intent i = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.RECURRENCE);
        if (recurrenceData != null) {
            i.putExtras(recurrenceData);
        }
        i.putExtra("isEvent", true);
        startActivityForResult(i, RECURRENCE_REQUEST_CODE);
    }

    /**
     * Only the first non-null options type, checked in the order hourly, daily, weekly then
     * monthly, goes into the bundle. With none set, both the rule and the type are null.
     */
    private Bundle createRecurrenceBundle() {
        Bundle bundle = null;
        String ruleJson = null;
        RecurrenceType type = null;

        if (event.getRecurrenceHourlyOptions() != null) {
            type = RecurrenceType.Hourly;
            ruleJson = Tools.getJsonFromObject(event.getRecurrenceHourlyOptions());
        } else if (event.getRecurrenceDailyOptions() != null) {
            type = RecurrenceType.Daily;
            ruleJson = Tools.getJsonFromObject(event.getRecurrenceDailyOptions());
        } else if (event.getRecurrenceWeeklyOptions() != null) {
            type = RecurrenceType.Weekly;
            ruleJson = Tools.getJsonFromObject(event.getRecurrenceWeeklyOptions());
        } else if (event.getRecurrenceMonthlyOptions() != null) {
            type = RecurrenceType.Monthly;
            ruleJson = Tools.getJsonFromObject(event.getRecurrenceMonthlyOptions());
        }

        // The key spelled "ocurrences" must match the spelling saveEvent reads back.
        bundle = new Bundle();
        bundle.putString("recurrence", ruleJson);
        bundle.putSerializable("recurrenceType", type);
        bundle.putBoolean("isByEndDate", event.isRecurrenceEndsByEndDate());
        bundle.putInt("ocurrences", event.getRecurrenceEndsAfterOccurrences());
        // Keeps only the yyyy-MM-dd part of the end date.
        bundle.putString("endDate", event.getRecurrenceEndDate().substring(0,10));

        return bundle;
    }

    /**
     * Opens the date-time picker for the start (start true) or the end, and writes the pick into
     * the string, the labels and the event. The row and section let it reload the touched row and
     * the all-day row.
     */
    public void dateTime(final boolean start, final int indexRow, final int indexSection) {
        Calendar calendar;
        dateTimePicker = new DateTimePickerFragment(getActivity(), new DateTimePickerFragment.ICustomDateTimeListener() {
            @Override
            public void onSet(Dialog dialog, Calendar calendarSelected,
                              Date dateSelected, int year, String monthFullName,
                              String monthShortName, int monthNumber, int date,
                              String weekDayFullName, String weekDayShortName,
                              int hour24, int hour12, int min, int sec,
                              String AM_PM) {
                if (start) {
                    // The picker's month is zero-based, as the setDate call below shows, so one is
                    // added. tools.addZero pads each part so the string keeps the fixed positions
                    // read later.
                    dateStarts = year + "-" + tools.addZero(monthNumber + 1) + "-" + tools.addZero(date) + "T" + tools.addZero(hour24) + ":" + tools.addZero(min) + ":00";
                    dateTimeStarts = dateStarts.split("T");

                    // Any time other than midnight clears all-day. The all-day row is row 2,
                    // reached as indexRow + 2 from the start row (0) and indexRow + 1 from the end
                    // row (1).
                    if (!dateTimeStarts[1].equals("00:00:00")) {
                        allDayIsChecked = false;
                        upcomingEventDetailsListView.reloadRow(indexRow + 2, indexSection);
                    }

                    eventStartDate = tools.convertDate(dateStarts, 8);
                    eventStartTime = tools.convertDate(dateStarts, 1);
                    event.setEventStart(dateStarts);
                } else {
                    dateEnds = year + "-" + tools.addZero(monthNumber + 1) + "-" + tools.addZero(date) + "T" + tools.addZero(hour24) + ":" + tools.addZero(min) + ":00";
                    dateTimeEnds = dateEnds.split("T");

                    if (!dateTimeEnds[1].equals("00:00:00")) {
                        allDayIsChecked = false;
                        upcomingEventDetailsListView.reloadRow(indexRow + 1, indexSection);
                    }

                    eventEndDate = tools.convertDate(dateEnds, 8);
                    eventEndTime = tools.convertDate(dateEnds, 1);
                    event.setEventEnd(dateEnds);
                }

                upcomingEventDetailsListView.reloadRow(indexRow, indexSection);
            }

            @Override
            public void onCancel() {
            }
        }, 15);

        dateTimePicker.set24HourFormat(true);

        // Opens the picker on the current value of the side being edited.
        String dateString = start ? dateStarts : dateEnds;

        if (dateString.length() > 0) {
            // Reads year, month, day, hour and minute at fixed positions of
            // "yyyy-MM-dd'T'HH:mm:ss", taking one from the month to get the picker's zero-based
            // month.
            dateTimePicker.setDate(Integer.parseInt(dateString.substring(0, 4)), Integer.parseInt(dateString.substring(5, 7)) - 1, Integer.parseInt(dateString.substring(8, 10)));
            dateTimePicker.setTimeIn24HourFormat(Integer.parseInt(dateString.substring(11, 13)), Integer.parseInt(dateString.substring(14, 16)));
        } else {
            // With no current value, the picker opens at the start of the current hour.
            calendar = Calendar.getInstance();
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), 0);
            dateTimePicker.setDate(calendar);
        }

        dateTimePicker.showDialogWithMinutes();
    }

    /**
     * Copies the edited fields and checkboxes into the event. It turns the remind-before label
     * back into minutes, the reverse of the wording built in onCreateView.
     */
    public void storeEvent() {
        event.setSubject(subject);
        event.setLocation(location);
        event.setDescription(description);
        event.setReminder(remindToIsChecked);

        // "-" or empty text means no reminder, stored as 0 minutes.
        if (remindBeforeSelected.equals("-") || remindBeforeSelected.equals("")) {
            event.setReminderRecurrenceBeforeEvent(0);
        } else {
            // The number before the first space is scaled by the unit: "15 minutes" gives 15, "2
            // hours" gives 120, "0.5 days" gives 720 and "1 day" gives 1440.
            double value = Double.valueOf(remindBeforeSelected.split(" ")[0]);

            if (remindBeforeSelected.contains("minute")) {
                event.setReminderRecurrenceBeforeEvent((int) value);
            } else if (remindBeforeSelected.contains("hour")) {
                value = value * 60;
                event.setReminderRecurrenceBeforeEvent((int) value);
            } else if (remindBeforeSelected.contains("day")) {
                value = value * 1440;
                event.setReminderRecurrenceBeforeEvent((int) value);
            }
        }

        event.setIsAllDayEvent(allDayIsChecked);
        event.setSendEmailReminder(remindInvitedByEmailIsChecked);
        event.setSendTextReminder(remindInvitedByTextMessagesIsChecked);
        event.setSendReminderNotificationAfterSave(notifyAfterSavingIsChecked);
        event.setHasRecurrence(recurrenceIsChecked);
    }

    /**
     * Saves in this order: copy fields into the event, settle the recurrence, check the subject,
     * check the dates, check the recipients, then send. Each failed check shows a toast and sends
     * nothing.
     */
    public void saveEvent() {
        storeEvent();

        // A checked recurrence box with no summary counts as no recurrence.
        if (recurrenceInfoDetail.length() == 0) {
            recurrenceIsChecked = false;
        }

        // The chosen type's options are rebuilt from the bundle JSON and the other three types are
        // cleared, so the event carries exactly one rule.
        if (recurrenceIsChecked && recurrenceData != null) {
            event.setRecurrenceEndsByEndDate(recurrenceData.getBoolean("isByEndDate"));
            event.setRecurrenceEndDate(recurrenceData.getString("endDate"));
            event.setRecurrenceEndsAfterOccurrences(recurrenceData.getInt("ocurrences"));

            switch ((RecurrenceType) recurrenceData.get("recurrenceType")) {
                case Hourly: {
                    RecurrenceHourlyOptions value = Tools.getObjectFromJson(recurrenceData.getString("recurrence"), RecurrenceHourlyOptions.class);
                    event.setRecurrenceHourlyOptions(value);
                    event.setRecurrenceDailyOptions(null);
                    event.setRecurrenceWeeklyOptions(null);
                    event.setRecurrenceMonthlyOptions(null);
                    break;
                }
                case Daily: {
                    RecurrenceDailyOptions value = Tools.getObjectFromJson(recurrenceData.getString("recurrence"), RecurrenceDailyOptions.class);
                    event.setRecurrenceHourlyOptions(null);
                    event.setRecurrenceDailyOptions(value);
                    event.setRecurrenceWeeklyOptions(null);
                    event.setRecurrenceMonthlyOptions(null);
                    break;
                }
                case Monthly: {
                    RecurrenceMonthlyOptions value = Tools.getObjectFromJson(recurrenceData.getString("recurrence"), RecurrenceMonthlyOptions.class);
                    event.setRecurrenceHourlyOptions(null);
                    event.setRecurrenceDailyOptions(null);
                    event.setRecurrenceWeeklyOptions(null);
                    event.setRecurrenceMonthlyOptions(value);
                    break;
                }
                case Weekly: {
                    RecurrenceWeeklyOptions value = Tools.getObjectFromJson(recurrenceData.getString("recurrence"), RecurrenceWeeklyOptions.class);
                    event.setRecurrenceHourlyOptions(null);
                    event.setRecurrenceDailyOptions(null);
                    event.setRecurrenceWeeklyOptions(value);
                    event.setRecurrenceMonthlyOptions(null);
                    break;
                }
                default:
                    break;
            }
        } else {
            // Without recurrence, all rule fields are cleared, including the end date and the
            // parent id.
            event.setHasRecurrence(false);
            event.setRecurrenceDailyOptions(null);
            event.setRecurrenceEndDate(null);
            event.setRecurrenceHourlyOptions(null);
            event.setRecurrenceMonthlyOptions(null);
            event.setRecurrenceParentId(null);
            event.setRecurrenceWeeklyOptions(null);
        }

        // Rejects an empty subject before any date check.
        if (!event.getSubject().equals("")) {
            if (!endsBeforeStarting()) {
                // A new event, or one with no answer, starts with the "Not Sure" code 0.
                if (event.getEventId() == null || event.getResponse().equals("")) {
                    event.setResponse("0");
                }

                // When either reminder option is on, at least one member or group must be picked;
                // otherwise both recipient arrays are set to null before sending.
                if (remindToIsChecked || notifyAfterSavingIsChecked) {
                    EventReminderMember[] membersList = getSelectedMembers();
                    EventReminderGroup[] groupsList = getSelectedGroups();

                    if ((membersList.length != 0) || (groupsList.length != 0)) {
                        event.setEventReminderMembers(membersList);
                        event.setEventReminderGroups(groupsList);
                        sendEventToServer();
                    } else {
                        UIMessagesManager.showToast(getActivity(), "You must select at least one member or group");
                    }
                } else {
                    event.setEventReminderMembers(null);
                    event.setEventReminderGroups(null);
                    sendEventToServer();
                }
            } else {
                UIMessagesManager.showToast(getActivity(), "Please enter a valid date");
            }
        } else {
            UIMessagesManager.showToast(getActivity(), "Please enter a Subject");
        }
    }

    /**
     * Sets the recurrence link fields and sends the event as JSON, creating or updating it; the
     * reply goes to onServerRequestFinished.
     */
    private void sendEventToServer() {

        // When both an event id and a rule exist, only a debug line is logged. Otherwise an
        // existing id with recurrence unchecked clears hasRecurrence, and a rule copies the event
        // id and start into the parent and occurrence fields.
        if ((event.getEventId() != null && event.getRecurrenceRule() != null)) {
            Log.d("Event", "sendEventToServer: no id no rule");
        } else {
            if (event.getEventId() != null && !recurrenceIsChecked) {
                event.setHasRecurrence(false);
            }
            if (event.getRecurrenceRule() != null) {
                event.setRecurrenceParentMongoId(event.getEventId());
                event.setOccurrenceDate(event.getEventStart());
            }
        }

        showProgressDialog();

        // getId, not getEventId, picks the request: null means Post with SAVE_EVENT, anything else
        // means Put with UPDATE_EVENT.
        ServerCommunication serverCommunication = new ServerCommunication(
                getActivity(),
                this,
                event.getId() == null ? HttpType.Post : HttpType.Put,
                event.getId() == null ? ServerMethod.SAVE_EVENT : ServerMethod.UPDATE_EVENT,
                new Object[]{SharedPreferencesManager.getSubscriberId()},
                Tools.getJsonFromObject(event));

        serverCommunication.execute();
    }

    /**
     * Returns true when the end is before the start, and also when the dates cannot be parsed,
     * since the result starts as true. Either way saveEvent then refuses to save.
     */
    private boolean endsBeforeStarting() {
        boolean result = true;

        try {
            Date d1 = Tools.getDateFromString(event.getEventStart(), "yyyy-MM-dd'T'HH:mm:ss");
            Date d2 = Tools.getDateFromString(event.getEventEnd(), "yyyy-MM-dd'T'HH:mm:ss");

            int comparison = d1.compareTo(d2);
            result = comparison > 0;

            // Equal start and end are allowed only for all-day events; an all-day event at
            // midnight on both sides passes, while a timed event with equal times fails.
            if (comparison == 0) {
                result = !event.isIsAllDayEvent();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Builds the recurrence summary shown under the checkbox from whichever options object is set,
     * using the same hourly, daily, weekly, monthly order as createRecurrenceBundle. With none
     * set, recurrenceInfoDetail is left unchanged.
     */
    public void getRecurrenceInfo() {
        String info = "";

        if (event.getRecurrenceHourlyOptions() != null) {
            info = "Recur every " + event.getRecurrenceHourlyOptions().getHours() + " hour(s),";
        } else if (event.getRecurrenceDailyOptions() != null) {
            if (event.getRecurrenceDailyOptions().isEveryWeekday()) {
                info = "Every weekday, ";
            } else {
                info = "Every " + event.getRecurrenceDailyOptions().getEveryDay() + " day(s), ";
            }
        } else if (event.getRecurrenceWeeklyOptions() != null) {
            // Days are matched by three-letter lowercase codes. Every 2 weeks on "mon" and "wed",
            // ending after 5, gives "Recur Every 2 week(s) on: Monday, Wednesday, end after 5
            // ocurrence(s)".
            ArrayList<String> daysList = new ArrayList<>();
            daysList.addAll(Arrays.asList(event.getRecurrenceWeeklyOptions().getDayList()));
            info = "Recur Every " + event.getRecurrenceWeeklyOptions().getEveryWeek() + " week(s) on: ";
            info += daysList.contains("sun") ? "Sunday, " : "";
            info += daysList.contains("mon") ? "Monday, " : "";
            info += daysList.contains("tue") ? "Tuesday, " : "";
            info += daysList.contains("wed") ? "Wednesday, " : "";
            info += daysList.contains("thu") ? "Thursday, " : "";
            info += daysList.contains("fri") ? "Friday, " : "";
            info += daysList.contains("sat") ? "Saturday, " : "";
        } else if (event.getRecurrenceMonthlyOptions() != null) {
            if (event.getRecurrenceMonthlyOptions().isEveryMonth()) {
                info = "Day " + event.getRecurrenceMonthlyOptions().getDayMonth() + " of every " + event.getRecurrenceMonthlyOptions().getEveryMonth() + " month(s), ";
            } else {
                info = "The " + event.getRecurrenceMonthlyOptions().getMonthlyFrequency() + " " + event.getRecurrenceMonthlyOptions().getMonthlyPeriod() + " of every " + event.getRecurrenceMonthlyOptions().getEveryMonth() + " month(s), ";
            }
        }

        // The end clause uses the first ten characters of the end date, or the occurrence count.
        if (info.length() > 0) {
            info += (event.isRecurrenceEndsByEndDate() ? "end by " + event.getRecurrenceEndDate().substring(0,10) : "end after " + event.getRecurrenceEndsAfterOccurrences() + " ocurrence(s)");
            recurrenceInfoDetail = info;
        }
    }

    /**
     * Marks the event's stored reminder recipients as selected in whichever lists are loaded,
     * matching ids as Long, then refreshes the remind-to detail. Both setMembers and setGroups
     * call it, so it can run twice.
     */
    public void getReminders() {

        if (memberList != null) {
            EventReminderMember[] dataArr = event.getEventReminderMembers();
            ArrayList<Long> membersIds = new ArrayList<>();

            for (EventReminderMember currentItem : dataArr) {
                membersIds.add(currentItem.getMemberID());
            }

            for (MessagingContact currentItem : memberList) {
                if (membersIds.contains(Long.valueOf(currentItem.getId()))) {
                    currentItem.setSelected(true);
                }
            }
        }

        if (groupList != null) {
            EventReminderGroup[] dataArr = event.getEventReminderGroups();
            ArrayList<Long> groupsIds = new ArrayList<>();

            for (EventReminderGroup currentItem : dataArr) {
                groupsIds.add(currentItem.getGroupID());
            }

            for (MessagingContact currentItem : groupList) {
                if (groupsIds.contains(Long.valueOf(currentItem.getId()))) {
                    currentItem.setSelected(true);
                }
            }
        }

        showSelectedMembers();
    }

    /**
     * Replaces memberList with every member from the reply, all unselected, then re-applies the
     * event's stored picks. A JSONException is only logged.
     */
    private void setMembers(String jsonStr) {
        MessagingContact[] membersList = new MessagingContact[0];
        JSONArray jsonArray;

        try {
            jsonArray = new JSONArray(jsonStr);
            membersList = new MessagingContact[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {
                MemberItem item = Tools.getObjectFromJson(jsonArray.getJSONObject(i).toString(), MemberItem.class);
                membersList[i] = new MessagingContact(item.getMemberId(), item.getMemberFullName(), false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Assigned even when parsing fails, so memberList is no longer null and onStart will not
        // request it again.
        memberList = membersList;

        // Re-applies stored picks only when the event has reminder data, which new events do not.
        if ((event.getEventReminderMembers() != null) || (event.getEventReminderGroups() != null)) {
            getReminders();
        }
    }

    /**
     * The group version of setMembers; ids are stored as strings so getReminders and
     * getSelectedGroups can parse them as Long.
     */
    private void setGroups(String jsonStr) {
        MessagingContact[] messagingGroups = new MessagingContact[0];
        JSONArray jsonArray;

        try {
            jsonArray = new JSONArray(jsonStr);
            messagingGroups = new MessagingContact[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {
                MessagingGroupItem item = Tools.getObjectFromJson(jsonArray.getJSONObject(i).toString(), MessagingGroupItem.class);
                messagingGroups[i] = new MessagingContact(String.valueOf(item.getGroupId()), item.getGroupTitle(), false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        groupList = messagingGroups;

        if ((event.getEventReminderMembers() != null) || (event.getEventReminderGroups() != null)) {
            getReminders();
        }
    }

    private boolean hasRecurrence(UpcomingEventResponse item) {
        String ruleStr = item.getRecurrenceRule();
        String parentId = item.getRecurrenceParentId();
        boolean hasRule = ruleStr != null && ruleStr.length() != 0;
        boolean isChild = parentId != null;

        return hasRule || isChild;
    }

    /**
     * Sends the delete request for this event along with whether to notify attendees; success
     * closes the screen in onServerRequestFinished.
     */
    private void deleteUpcomingEvent(boolean isEmailReminder) {
        // Both dates are cut to their first 19 characters, the "yyyy-MM-dd'T'HH:mm:ss" part. A
        // recurring event sends only the selected occurrence start, and a single event sends only
        // its own start.
        Object[] parameters = {
                event.getEventId(), // EVENT ID
                recurrenceIsChecked ? "" : event.getEventStart().substring(0, 19), // ORIGINAL DATE
                recurrenceIsChecked ? event.getSelectedRecurrenceStartDate().substring(0, 19) : "", //SELECTED RECURRENCE START DATE
                isEmailReminder // NOTIFY ATTENDEES
        };

        showProgressDialog();
        new ServerCommunication(getActivity(),
                this,
                HttpType.Delete,
                ServerMethod.DELETE_EVENT,
                parameters,
                null).execute();
    }

    /**
     * Every reply first hides the progress dialog. An unsuccessful reply does nothing more, so a
     * failed save or delete keeps the screen open.
     */
    @Override
    public void onServerRequestFinished(ServerResponse serverResponse) {
        hideProgressDialog();
        if (serverResponse.isSuccessful()) {
            // After a save, update or delete, shared member and group picks are cleared and the
            // host activity closes.
            if (serverResponse.getMethod() == ServerMethod.SAVE_EVENT ||
                    serverResponse.getMethod() == ServerMethod.UPDATE_EVENT ||
                    serverResponse.getMethod() == ServerMethod.DELETE_EVENT) {
                dataManager.deselectMembersAndGroups();
                getActivity().finish();
            } else if (serverResponse.getMethod() == ServerMethod.MEMBER_LIST) {
                // The group list is requested only after the members are set, so getReminders runs
                // with memberList already filled when the groups arrive.
                setMembers(serverResponse.getResponseString());
                showProgressDialog();
                new ServerCommunication(getContext(),
                        this,
                        HttpType.Get,
                        ServerMethod.MESSAGING_GROUP_LIST,
                        new Object[]{
                                SharedPreferencesManager.getSubscriberId()
                        },
                        null).execute();
            } else if (serverResponse.getMethod() == ServerMethod.MESSAGING_GROUP_LIST) {
                setGroups(serverResponse.getResponseString());
            } else if (serverResponse.getMethod() == ServerMethod.UPCOMINGEVENTS_RESPOND) {
                // Rebinds the response row, row 0 of section 2, which re-reads the updated
                // response code from the event.
                upcomingEventDetailsListView.reloadRow(0, 2);
            }
        }
    }
}
