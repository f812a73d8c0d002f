/*
 * Shows the user's upcoming events in an AppTableView, either as a fixed window fetched with
 * GET_EVENTS_DAYS or, after a date-range search, as a paged search result fetched with
 * GET_EVENT_SEARCH. Every request goes through ServerCommunication with this fragment as listener,
 * and onServerRequestFinished sorts replies by ServerMethod: it refills upcomingEventsList and
 * reloads the table, updates the paging fields, or opens the event detail screen. Taps on a row
 * fetch its detail. A long-press menu, offered only when DataManager allows managing events,
 * deletes an event. For recurring events, a dialog first asks whether the action covers one
 * occurrence or all future ones. The fields isSearching, currentPage, maxRows, recurrenceID and
 * selectedRecurrence carry state between the UI callbacks and the server replies.
 */
package com.eldarel.fragments;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.activities.MainContainerActivity;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.beans.UpcomingEventDetailResponse;
import com.eldarel.beans.UpcomingEventResponse;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.UpcomingeventslistBinding;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.ui.appbutton.AppButtonStyle;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.ButtonRowViewHolder;
import com.eldarel.viewholders.PagerControlsRowViewHolder;
import com.eldarel.viewholders.TitleWithInputAndButtonRowViewHolder;
import com.eldarel.viewholders.UpcomingEventsViewHolder;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own ServerResponseListener, so the replies to all four request types arrive
 * in the same onServerRequestFinished method and must be told apart by their ServerMethod.
 */
public class UpcomingEventsFragment extends BaseFragment implements ServerResponseListener {

    private boolean isDeletion = false;
    /**
     * These are filled only when the fragment is created with arguments. After the first event
     * list loads, they are used once to open that event's detail.
     */
    private String eventIdFromPush, eventStartFromPush;
    /**
     * Captured when a row's detail is requested and consumed by openEventDetail, which clears it
     * again so it cannot carry over to the next event opened.
     */
    private String recurrenceID;

    private static final int SEARCH_EVENT_REQUEST = 120;
    private static final int ROW_TYPE_NORMAL = 1;
    private static final int ROW_TYPE_MULTIPLE = 2;
    private static final int ROW_TYPE_BUTTON = 3;
    private static final int ROW_TYPE_CONTROLS = 4;

    /**
     * Holds the start of the tapped occurrence only when the user chose "This and all future". The
     * detail reply applies it only if the returned event is itself recurring.
     */
    private String selectedRecurrence;

    private AppTableView upcomingEventsListView;
    private ArrayList<UpcomingEventResponse> upcomingEventsList;
    private DataManager dataManager;
    private TabletLists listener;

    private String searchStart, searchEnd;
    /**
     * True only between a successful search result in onActivityResult and a tap on "Clear
     * Filters". While true, the table gains a control section and loading uses the paged search
     * request.
     */
    private Boolean isSearching;
    private TextView labelEventsDisplayedDays;

    /**
     * Kept as text because it is shown in, and read back from, the entry-count input row. The
     * input handler accepts only positive integers, so it can always be parsed as a divisor.
     */
    private String maxRows = "10";

    //Section search
    private String pageCounterTxt = "Page 01 of 01";
    int totalRows;

    /**
     * Recomputed from TotalRows on each search reply. currentPage is 1-based and is sent with the
     * search request.
     */
    int totalPages;
    int currentPage = 1;
    /**
     * Cleared on the first list reply, so later refreshes do not reopen the pushed event.
     */
    private boolean isFromPush = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        firebaseAnalytics.setCurrentScreen(requireActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());

        dataManager = DataManager.getInstance();
        setHasOptionsMenu(!isTablet); // tablets use their own buttons instead of the options menu

        upcomingEventsList = new ArrayList<>();
        isSearching = false;

        // The presence of any arguments marks the fragment as opened from a push message, even if
        // the two keys are missing.
        if (getArguments() != null) {
            eventIdFromPush = getArguments().getString("MessageId");
            eventStartFromPush = getArguments().getString("EventStart");
            isFromPush = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result, whatever its request code, switches the list into search mode
        // with the returned date range and restarts paging at page 1 before reloading.
        if (resultCode == Activity.RESULT_OK) {
            searchStart = data.getExtras().getString("datestart");
            searchEnd = data.getExtras().getString("dateend");
            isSearching = true;
            currentPage = 1;
            labelEventsDisplayedDays.setText(searchStart + " to " + searchEnd);
            getUpcomingEventsList();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        UpcomingeventslistBinding binding = DataBindingUtil.inflate(inflater, R.layout.upcomingeventslist, container, false);
        View view = binding.getRoot();

        labelEventsDisplayedDays = view.findViewById(R.id.lblDisplayedDays);
        labelEventsDisplayedDays.setText(R.string.upcoming_events_displayed_days);
        String[] recurrenceOptions = new String[]{"Only This", "This and all future"};
        upcomingEventsListView = view.findViewById(R.id.list_upcomingevents);
        // In search mode, section 0 holds three control rows and section 1 holds the events.
        // Otherwise there is a single section of events. viewTypeFor, numberOfRowsInSection and
        // bindData must agree on this layout.
        upcomingEventsListView.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {

            @Override
            public void didStartRefreshing(AppTableView tableView) {
                // The refresh indicator is ended right after the request is sent, not when the
                // reply arrives. Loading feedback comes from showLoading instead.
                getUpcomingEventsList();
                upcomingEventsListView.endRefreshing();
            }

            @Override
            public void bindData(AppTableViewBaseViewHolder holder, int row, int section) {
                if (holder.getItemViewType() == ROW_TYPE_MULTIPLE) {
                    // The input row shows the current page size. On confirm, the new value
                    // replaces it and the search restarts from page 1.
                    TitleWithInputAndButtonRowViewHolder.TitleWithInputAndButtonRowData rowData = new TitleWithInputAndButtonRowViewHolder.TitleWithInputAndButtonRowData(getString(R.string.number_entries), maxRows, getString(R.string.ok));
                    ((TitleWithInputAndButtonRowViewHolder) holder).bindData(rowData, result -> {
                        int rows;
                        try {
                            rows = Integer.parseInt(result);
                        } catch (NumberFormatException e) {
                            return null;
                        }
                        // Non-numeric, zero and negative entries are ignored and leave maxRows
                        // unchanged, which keeps the page-count division in
                        // onServerRequestFinished from dividing by zero.
                        if (rows <= 0) return null;
                        maxRows = String.valueOf(rows);
                        currentPage = 1;
                        upcomingEventsList.clear();
                        getUpcomingEventsList();
                        return null;
                    });
                } else if (holder.getItemViewType() == ROW_TYPE_CONTROLS) {
                    ((PagerControlsRowViewHolder) holder).bindData(pageCounterTxt, button -> {
                        // Each pager button changes currentPage and refetches. Left stops at page
                        // 1 and right stops at totalPages, so for example with 3 pages, right on
                        // page 3 does nothing.
                        if (Objects.equals(button, "buttonFirst")) {
                            currentPage = 1;
                            upcomingEventsList.clear();
                            getUpcomingEventsList();
                        } else if (Objects.equals(button, "buttonLeft")) {
                            if (currentPage != 1) {
                                currentPage--;
                                upcomingEventsList.clear();
                                getUpcomingEventsList();
                            }
                        } else if (Objects.equals(button, "buttonRight")) {
                            if (currentPage < totalPages) {
                                currentPage++;
                                upcomingEventsList.clear();
                                getUpcomingEventsList();
                            }
                        } else if (Objects.equals(button, "buttonLast")) {
                            // With zero pages this still goes to page 1 rather than page 0, so the
                            // request never asks for a page below 1.
                            currentPage = Math.max(totalPages, 1);
                            upcomingEventsList.clear();
                            getUpcomingEventsList();
                        }
                        return null;
                    });
                } else if (holder.getItemViewType() == ROW_TYPE_BUTTON) {
                    ButtonRowViewHolder.ButtonRowData rowData = new ButtonRowViewHolder.ButtonRowData("Clear Filters", true, 150, AppButtonStyle.PLAIN, Gravity.START);
                    ((ButtonRowViewHolder) holder).bindData(rowData, () -> {
                        // Leaves search mode and restores the default label. The reload then takes
                        // the days-based branch, and the control section disappears when the table
                        // is rebuilt.
                        isSearching = false;
                        labelEventsDisplayedDays.setText(R.string.upcoming_events_displayed_days);
                        getUpcomingEventsList();
                        return null;
                    });
                } else {
                    // Here row is the index within the events section, which in search mode is
                    // section 1, so it maps directly into upcomingEventsList.
                    final UpcomingEventResponse item = upcomingEventsList.get(row);
                    ((UpcomingEventsViewHolder) holder).bindData(item,
                            () -> {
                                // The first callback handles a normal tap and opens the detail.
                                // Recurring events first ask whether to open only this occurrence
                                // or this and all future ones.
                                if (hasRecurrence(item)) {
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                    alertDialog.setTitle("Edit");
                                    alertDialog.setItems(recurrenceOptions, (dialog, which) -> {
                                        // The index follows recurrenceOptions: 0 is "Only This"
                                        // and 1 is "This and all future".
                                        boolean showsAllFuture = (which == 1);
                                        getUpcomingEventsDetail(item, showsAllFuture);
                                    });
                                    alertDialog.setNegativeButton("Cancel", null);
                                    alertDialog.show();
                                } else {
                                    getUpcomingEventsDetail(item, false);
                                }
                                return null;
                            },
                            () -> {
                                // The second callback opens the delete menu. Users without
                                // event-management rights get no menu at all.
                                if (dataManager.isCanManageEvents()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle(R.string.txt_event);
                                    builder.setItems(new String[]{"Delete"}, (dialog, which) -> {
                                        if (hasRecurrence(item)) {
                                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                            alertDialog.setTitle("Delete");
                                            alertDialog.setItems(recurrenceOptions, (dialog1, whichOne) -> {
                                                // For recurring events, the scope choice is followed
                                                // by a question about notifying attendees. The
                                                // answer becomes the notifyGuests flag of the delete
                                                // request.
                                                boolean showsAllFuture = (whichOne == 1);
                                                AlertDialog.Builder notifyAttendeesBuilder = new AlertDialog.Builder(getActivity());
                                                notifyAttendeesBuilder.setTitle("Notify Invited Attendees");
                                                notifyAttendeesBuilder.setPositiveButton("Yes", (dialog2, which1) -> {
                                                    deleteUpcomingEventsDetail(item, showsAllFuture, true);
                                                });
                                                notifyAttendeesBuilder.setNegativeButton("No", (dialog2, which1) -> {
                                                    deleteUpcomingEventsDetail(item, showsAllFuture, false);
                                                });
                                                notifyAttendeesBuilder.show();
                                            });
                                            alertDialog.setNegativeButton("Cancel", null);
                                            alertDialog.show();
                                        } else {
                                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                            alertDialog.setTitle("Delete Event");
                                            alertDialog.setMessage("Are you sure you wish to delete the selected event?");
                                            alertDialog.setPositiveButton("Yes", (dialog1, whichx) -> {
                                                AlertDialog.Builder notifyAttendeesBuilder = new AlertDialog.Builder(getActivity());
                                                notifyAttendeesBuilder.setTitle("Notify Invited Attendees");
                                                notifyAttendeesBuilder.setPositiveButton("Yes", (dialog2, which1) -> {
                                                    deleteUpcomingEventsDetail(item, true, true);
                                                });
                                                notifyAttendeesBuilder.setNegativeButton("No", (dialog2, which1) -> {
                                                    deleteUpcomingEventsDetail(item, true, false);
                                                });
                                                notifyAttendeesBuilder.show();
                                                getUpcomingEventsList();

                                            });
                                            alertDialog.setNegativeButton("No", null);
                                            alertDialog.show();
                                        }
                                    });
                                    builder.setNegativeButton("Cancel", null);
                                    builder.show();
                                }
                                return null;
                            }
                    );
                }
            }

            @Override
            public int viewTypeFor(int row, int section) {
                // Rows 0, 1 and 2 of the control section map to the entry-count input, the pager
                // and the clear-filters button. Every row of the events section uses the normal
                // event row.
                if (isSearching && section == 0) {
                    switch (row) {
                        case 0:
                            return ROW_TYPE_MULTIPLE;
                        case 1:
                            return ROW_TYPE_CONTROLS;
                        default:
                            return ROW_TYPE_BUTTON;
                    }
                }
                return ROW_TYPE_NORMAL;
            }

            @Override
            public int numberOfSections() {
                // The extra section exists only in search mode.
                return isSearching ? 2 : 1;
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int viewType) {
                if (viewType == ROW_TYPE_MULTIPLE) {
                    return TitleWithInputAndButtonRowViewHolder.newInstance(parent);
                } else if (viewType == ROW_TYPE_CONTROLS) {
                    return PagerControlsRowViewHolder.newInstance(parent);
                } else if (viewType == ROW_TYPE_BUTTON) {
                    return ButtonRowViewHolder.newInstance(parent);
                } else {
                    return UpcomingEventsViewHolder.newInstance(parent);
                }
            }

            @Override
            public int numberOfRowsInSection(int section) {
                // The control section always has three rows. Event rows fall back to 0 if the list
                // is null.
                return (section == 0 && isSearching) ? 3 : (upcomingEventsList != null ? upcomingEventsList.size() : 0);
            }

            @Override
            public String noContentMessage() {
                return getString(R.string.empty_upcoming_events_list_message);
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                return null;
            }
        });

        if (isTablet) {
            //set refresh button to tablets' layout
            View buttonRefresh = view.findViewById(R.id.eventsListRefreshButton);
            // Tablets get on-screen buttons because the options menu is turned off for them in
            // onCreate. These buttons repeat the refresh, new-event and search menu actions.
            buttonRefresh.setOnClickListener(v -> getUpcomingEventsList());

            ImageButton newEventButton = view.findViewById(R.id.eventsListNewButton);
            // The new-event button opens the detail screen with no detail object and is hidden
            // from users who cannot manage events.
            if (dataManager.isCanManageEvents()) {
                newEventButton.setOnClickListener(v -> openEventDetail(null));
            } else {
                newEventButton.setVisibility(View.GONE);
            }

            ImageButton search = view.findViewById(R.id.menu_action_search);
            search.setOnClickListener(view1 -> {
                Intent filtersIntent = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.SEARCH_EVENTS);
                startActivityForResult(filtersIntent, 19021);
            });
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set title if the fragment is on main activity
        if (activity.getClass() == MainContainerActivity.class) {
            MainContainerActivity mainActivity = (MainContainerActivity) activity;
            mainActivity.setActionBarTitle("Events");
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Clearing first leaves only this fragment's items. Managers get a menu that includes
        // adding an event, and other users get refresh and search only.
        menu.clear();
        int resMenu;

        if (dataManager.isCanManageEvents()) {
            resMenu = R.menu.upcomingevents;
        } else {
            resMenu = R.menu.menu_refresh_and_search;
        }
        inflater.inflate(resMenu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        int idx = item.getItemId();
        if (idx == R.id.addEvent) {
            openEventDetail(null);
            return true;
        } else if (idx == R.id.menu_action_refresh) {
            getUpcomingEventsList();
            return true;
        } else if (idx == R.id.menu_action_search) {
            //open the event search
            Intent filtersIntent = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.SEARCH_EVENTS);
            startActivityForResult(filtersIntent, 19021);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading on every start refreshes the list after returning from the detail or search
        // screens.
        getUpcomingEventsList();
    }

    private void getUpcomingEventsList() {
        // Outside search mode, the only parameter is this fixed value of 45.
        int days = 45;
        if (isSearching) {
            // The assignments inside the array rewrite the stored dates with "/" replaced by "-".
            // Later page requests resend the already converted values, and the replacement leaves
            // them unchanged.
            Object[] params = {SharedPreferencesManager.getSubscriberId(), searchStart = searchStart.replace("/", "-"), searchEnd = searchEnd.replace("/", "-"), currentPage, maxRows};
            showLoading(true);
            new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.GET_EVENT_SEARCH, params, null).execute();
        } else {
            Object[] params = {days};
            showLoading(true);
            new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.GET_EVENTS_DAYS, params, null).execute();
        }
    }

    private void getUpcomingEventsDetail(UpcomingEventResponse item, boolean isFromFuture) {

        // Only the first 19 characters of the event start are sent, so the start string must be at
        // least that long. The last parameter is true when just this occurrence was chosen.
        Object[] params = {SharedPreferencesManager.getSubscriberId(), item.getEventID(), item.getEventStart().substring(0, 19), !isFromFuture};

        // State saved here is read when the GET_EVENT_DETAIL reply arrives, because the reply
        // itself does not say which row was tapped.
        recurrenceID = item.getRecurrenceId();
        isDeletion = false;
        if (isFromFuture) {
            selectedRecurrence = item.getEventStart();
        } else {
            selectedRecurrence = null;
        }
        showProgressDialog();
        new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.GET_EVENT_DETAIL, params, null).execute();
    }

    private void deleteUpcomingEventsDetail(UpcomingEventResponse item, boolean isFromFuture, boolean notifyGuests) {

        // The start goes in the second slot for a single occurrence and in the third slot for
        // "this and all future". The unused slot is sent as an empty string.
        Object[] params = {item.getEventID(),
                isFromFuture ? "" : item.getEventStart().substring(0, 19),
                isFromFuture ? item.getEventStart().substring(0, 19) : "",
                notifyGuests
        };

        isDeletion = true;
        showProgressDialog();
        new ServerCommunication(getActivity(), this, HttpType.Delete, ServerMethod.DELETE_EVENT, params, null).execute();
    }

    private boolean hasRecurrence(UpcomingEventResponse item) {
        String recurrenceRule = item.getRecurrenceRule();
        String recurrenceParentId = item.getRecurrenceParentId();

        // An event counts as recurring if it has a non-empty rule or any parent id. An occurrence
        // with an empty rule but a parent id therefore still gets the scope dialogs.
        return (recurrenceRule != null && recurrenceRule.length() != 0) || recurrenceParentId != null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding the progress dialog on pause keeps it from remaining when the user leaves while a
        // request is in flight.
        hideProgressDialog();
    }

    private void openEventDetail(UpcomingEventDetailResponse detail) {

        // Member and group selections are cleared before each opening, so a new or edited event
        // starts without a previous selection.
        dataManager.deselectMembersAndGroups();

        // The captured recurrence ID is copied only onto a detail that does not report recurrence
        // itself, such as a single occurrence fetched from a series.
        if (detail != null && recurrenceID != null) {

            if (!detail.isHasRecurrence()) {
                detail.setRecurrenceID(recurrenceID);
            }
        }

        dataManager.setNecessaryInfo(detail);
        // Cleared after every opening, including the null-detail case, so a later new event does
        // not inherit an old series ID.
        recurrenceID = null;

        Intent intent = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.EVENT_DETAIL);
        startActivity(intent);
    }

    private void showLoading(boolean showLoading) {
        // On tablets, loading is shown by the host listener, and nothing is shown if none was set.
        // On phones, a progress dialog is used.
        if (isTablet) {
            if (listener != null) listener.showOrHideLoading(showLoading);
        } else {
            if (showLoading) {
                showProgressDialog();
            } else {
                hideProgressDialog();
            }
        }
    }

    public void setListener(TabletLists listener) {
        this.listener = listener;
    }

    private void setEvents(String jsonString) {

        // "NoEvents" is a marker string that empties the list, and any other value is parsed as a
        // JSON array of events. A parse error partway keeps the events added before it.
        if (!jsonString.equals("NoEvents")) {
            upcomingEventsList.clear();
            if (isSearching) {
                try {
                    JSONArray events = new JSONArray(jsonString);
                    for (int i = 0; i < events.length(); i++) {
                        JSONObject obj = events.getJSONObject(i);

                        UpcomingEventResponse data = Tools.getObjectFromJson(obj.toString(), UpcomingEventResponse.class);
                        upcomingEventsList.add(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONArray events = new JSONArray(jsonString);
                    for (int i = 0; i < events.length(); i++) {
                        JSONObject obj = events.getJSONObject(i);

                        UpcomingEventResponse data = Tools.getObjectFromJson(obj.toString(), UpcomingEventResponse.class);
                        upcomingEventsList.add(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            upcomingEventsList.clear();
        }
        // The table is rebuilt in every case, which also applies a change in isSearching to the
        // section layout.
        upcomingEventsListView.reloadData();
    }

    @Override
    public void onServerRequestFinished(ServerResponse response) {
        // Replies are sorted by their ServerMethod. Each branch hides the loading indicator that
        // its request showed.
        if (response.isSuccessful()) {
            JSONObject root;
            if (response.getMethod() == ServerMethod.GET_EVENTS_DAYS) {
                showLoading(false);
                setEvents(response.getResponseString());
                // The pushed event is opened only after the list has loaded. It is treated as a
                // single occurrence, so no recurrence state is set for it.
                if (isFromPush) {
                    isFromPush = false;
                    UpcomingEventResponse uer = new UpcomingEventResponse();
                    uer.setId(eventIdFromPush);
                    uer.setEventStart(eventStartFromPush);
                    getUpcomingEventsDetail(uer, false);
                    eventIdFromPush = "";
                }
            } else if (response.getMethod() == ServerMethod.GET_EVENT_SEARCH) {
                showLoading(false);
                try {
                    root = new JSONObject(response.getResponseString());
                    // A total of zero is turned into the "NoEvents" marker. Otherwise the
                    // "Appointment" array is reserialized and handed to setEvents.
                    if (Integer.parseInt(root.getString("TotalRows")) == 0) {
                        setEvents("NoEvents");
                        Log.d("No Events", "No Upcoming Events");
                    } else {
                        setEvents(root.getJSONArray("Appointment").toString());
                    }
                    // If the JSON cannot be parsed, totalRows keeps its previous value, and the
                    // page count below is computed from it.
                    totalRows = Integer.parseInt(root.getString("TotalRows"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Ceiling division, e.g. 25 rows with 10 per page gives 2 + 1 = 3 pages, and 0
                // rows gives 0 pages. maxRows only ever holds a positive number.
                totalPages = totalRows / Integer.parseInt(maxRows) + (totalRows % Integer.parseInt(maxRows) == 0 ? 0 : 1);
                // Zero pages replaces the counter with a no-events message. Otherwise the pager
                // shows for example "Page 2 of 3".
                if (totalPages == 0) {
                    pageCounterTxt = "There are no upcoming events";
                } else {
                    pageCounterTxt = "Page " + currentPage + " of " + totalPages;
                }
            } else if (response.getMethod() == ServerMethod.GET_EVENT_DETAIL) {
                hideProgressDialog();
                UpcomingEventDetailResponse detail = Tools.getObjectFromJson(response.getResponseString(), UpcomingEventDetailResponse.class);
                // A "this and all future" choice marks the start of the chosen occurrence on the
                // fetched detail before it is opened.
                if (selectedRecurrence != null && detail.isHasRecurrence()) {
                    detail.setSelectedRecurrenceStartDate(selectedRecurrence);
                }
                openEventDetail(detail);
            } else if (response.getMethod() == ServerMethod.DELETE_EVENT) {
                hideProgressDialog();
                // After a delete reply, the list is reloaded with the current mode and page.
                getUpcomingEventsList();
            } else if (response.getMethod() == ServerMethod.MEMBER_PREFERENCES) {
                hideProgressDialog();
            }
        } else {
            // On failure, both the list indicator and the dialog are hidden, because either kind
            // of request may have shown them.
            showLoading(false);
            hideProgressDialog();
        }
    }

}
