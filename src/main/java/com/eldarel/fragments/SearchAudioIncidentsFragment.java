/*
 * Lets the user pick a start date, an end date and a page size, then fetches one page of alerts
 * for the stored subscriber through TTDRequests.getAlertsByDate and lists them. Each search and
 * each page button stops any audio, clears the playing-row marker and requests the page that
 * currentpage names; the response then sets totalpages, which bounds the next and last buttons.
 * IncidentsAdapterTTD receives this fragment and the one shared MediaPlayer, and the playing row
 * position is kept in lastAlertPlayingPosition through its setter and getter. Tapping a row opens
 * a detail screen on phones, or hands the alert id back to the host activity on tablets. A second
 * path, onServerRequestFinished, turns a JSON array into SearchIncidentItem rows, and a tap on one
 * of those returns its fields as the activity result.
 */
package com.eldarel.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.apollographql.apollo3.ApolloClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.GetTTDAlertsByDateQuery;
import com.eldarel.GetTTDAlertsQuery;
import com.eldarel.activities.BaseListFragment;
import com.eldarel.adapters.IncidentsAdapterTTD;
import com.eldarel.adapters.SearchIncidentsAdapter;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.ir.MyApp;
import com.eldarel.ir.R;
import com.eldarel.listeners.BackPressedListener;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.model.SearchIncidentItem;
import com.eldarel.requests.TTDRequests;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Incident screen.
 */

public class SearchAudioIncidentsFragment extends BaseListFragment
        implements ServerResponseListener, BackPressedListener {
    /**
     * Request code for the detail screen that openTTDIncident starts on phones.
     */
    private static final int INCIDENT_REQUEST_CODE = 100;
    /**
     * Marker meaning no row is playing, compared against adapter positions wherever the play icon
     * or the player is reset.
     */
    private static final int SEARCH_POSITION_NONE = 999;
    /**
     * One-based page number sent with each request; every path that changes it keeps it at 1 or
     * above.
     */
    int currentpage = 1;
    /**
     * Stays 0 until the first response arrives, so before then the next and last buttons send no
     * request.
     */
    int totalpages;
    View view;
    private View startDateBtn, endDateBtn, listViewContainer;
    private Calendar myendCalendar;
    private TextView starts, ends;
    private Calendar mystartCalendar;
    private Button searchBtn, setMaxRowsBtn, firstPageBtn, leftPageBtn, rightPageBtn, lastPageBtn;
    /**
     * Adapter position of the row whose audio is playing, or SEARCH_POSITION_NONE.
     */
    private int lastAlertPlayingPosition = SEARCH_POSITION_NONE;
    private EditText maxRows;
    private TextView pageCounter;
    /**
     * Page size sent with each request; it changes only through the set button, which keeps it
     * within 10 to 50.
     */
    private int currentMaxRows = 10;
    private SearchAudioIncidentsFragment fragment;
    private ApolloClient apolloClient;
    private View controlsRow;
    private View entriesRow;
    /**
     * One player shared by every adapter that incidentSearch builds; it is created in onCreateView
     * and released in onDestroyView.
     */
    private MediaPlayer player;

    /**
     * openedFrom is kept in the arguments under the extra name the host reads it from.
     */
    public static SearchAudioIncidentsFragment newInstance(boolean openedFrom) {
        SearchAudioIncidentsFragment fragment = new SearchAudioIncidentsFragment();
        Bundle args = new Bundle();
        args.putBoolean("audioIncidentsSearchOpenFrom", openedFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A retained instance keeps these fields, such as the calendars, page and page size, when
        // the activity is recreated, so onCreateView checks the calendars for null instead of
        // resetting them.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        // Reports the screen to Firebase Analytics, with the class's simple name as both screen
        // name and class.
        FirebaseAnalytics.getInstance(requireContext())
                .setCurrentScreen(requireActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.audioincident_search, container, false);


        startDateBtn = (view).findViewById(R.id.searchincident_starts_row);
        endDateBtn = (view).findViewById(R.id.searchincident_ends_row);
        starts = (view).findViewById(R.id.searchincident_starts_date);
        ends = (view).findViewById(R.id.searchincident_ends_date);
        maxRows = view.findViewById(R.id.MaxRows);
        pageCounter = view.findViewById(R.id.pagecounter);

        searchBtn = (view).findViewById(R.id.searchBtn);
        setMaxRowsBtn = (view).findViewById(R.id.setMaxRows);
        firstPageBtn = (view).findViewById(R.id.btn_firstpage);
        leftPageBtn = (view).findViewById(R.id.btn_leftpage);
        rightPageBtn = (view).findViewById(R.id.btn_rightpage);
        lastPageBtn = (view).findViewById(R.id.btn_lastpage);
        entriesRow = (view).findViewById(R.id.searchincident_max_rows);
        controlsRow = (view).findViewById(R.id.incident_search_control);
        listViewContainer = (view).findViewById(R.id.listviewcontainer);
        // Each view shares the one Apollo client that the application object holds.
        apolloClient = ((MyApp) getActivity().getApplication()).getApolloClient();
        fragment = this;
        player = new MediaPlayer();

        // Runs only on the first view; a retained instance keeps the end date the user picked.
        if (myendCalendar == null) {
            myendCalendar = Calendar.getInstance();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        String date = sdf.format(myendCalendar.getTime());
        if (ends.getText().toString() == "") {
            ends.setText(date);
        }


        if (mystartCalendar == null) {
            mystartCalendar = Calendar.getInstance();
            // The default range ends today and starts on the same month and day one year earlier.
            mystartCalendar.add(Calendar.YEAR, -1);
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String startDate = sdf2.format(mystartCalendar.getTime());
        if (starts.getText().toString() == "") {
            starts.setText(startDate);
        }

        // Only year, month and day change; incidentSearch supplies fixed times of day itself.
        final DatePickerDialog.OnDateSetListener datestarts = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                mystartCalendar.set(Calendar.YEAR, year);
                mystartCalendar.set(Calendar.MONTH, monthOfYear);
                mystartCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updatestartLabel();
            }

        };

        final DatePickerDialog.OnDateSetListener dateends = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myendCalendar.set(Calendar.YEAR, year);
                myendCalendar.set(Calendar.MONTH, monthOfYear);
                myendCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateendLabel();
            }

        };

        startDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the calendar's current date; both Calendar and DatePicker
                // count months from 0.
                new DatePickerDialog(getContext(), datestarts, mystartCalendar
                        .get(Calendar.YEAR), mystartCalendar.get(Calendar.MONTH),
                        mystartCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        endDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getContext(), dateends, myendCalendar
                        .get(Calendar.YEAR), myendCalendar.get(Calendar.MONTH),
                        myendCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Result rows, paging controls and the list stay hidden until incidentSearch first shows
        // them.
        entriesRow.setVisibility(View.GONE);
        controlsRow.setVisibility(View.GONE);
        listViewContainer.setVisibility(View.GONE);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search replaces the adapter, so the audio and the marker of the old rows
                // are cleared first.
                lastAlertPlayingPosition = SEARCH_POSITION_NONE;
                validateAndStopPlayer();
                currentpage = 1;
                incidentSearch();
            }

        });

        setMaxRowsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The isEmpty and length checks come first, so short-circuiting keeps an empty
                // field away from parseInt; "5" gives 5, below 10, and shows the toast, while "25"
                // is accepted.
                if (maxRows.getText().toString().isEmpty() || maxRows.getText().length() > 3 || Integer.parseInt(maxRows.getText().toString()) > 50 || Integer.parseInt(maxRows.getText().toString()) < 10) {
                    Toast.makeText(requireContext(), "The number of entries must be between 10 and 50", Toast.LENGTH_LONG).show();
                } else {
                    lastAlertPlayingPosition = SEARCH_POSITION_NONE;
                    validateAndStopPlayer();
                    currentpage = 1;
                    // The page goes back to 1 because a larger page size can leave fewer pages
                    // than the old page number.
                    currentMaxRows = Integer.parseInt(maxRows.getText().toString());
                    incidentSearch();
                }

            }

        });

        firstPageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastAlertPlayingPosition = SEARCH_POSITION_NONE;
                validateAndStopPlayer();
                currentpage = 1;
                incidentSearch();
            }
        });

        leftPageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastAlertPlayingPosition = SEARCH_POSITION_NONE;
                validateAndStopPlayer();
                // On page 1 the audio still stops, but no request is sent.
                if (currentpage != 1) {
                    currentpage = currentpage - 1;
                    incidentSearch();
                }

            }
        });

        rightPageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                lastAlertPlayingPosition = SEARCH_POSITION_NONE;
                validateAndStopPlayer();
                // No request is made from the last page, or before any response has set
                // totalpages.
                if (currentpage < totalpages) {
                    currentpage = currentpage + 1;
                    incidentSearch();
                }
            }
        });

        lastPageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastAlertPlayingPosition = SEARCH_POSITION_NONE;
                validateAndStopPlayer();
                // totalpages is 0 only before the first response, so this button does nothing
                // until then.
                if (totalpages > 0) {
                    currentpage = totalpages;
                    incidentSearch();
                }

            }
        });

        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Audio is stopped when the screen is left, so it does not keep playing in the background.
        validateAndStopPlayer();
        if (lastAlertPlayingPosition != SEARCH_POSITION_NONE) {
            // The list holds views for the shown rows alone, counted from the first one shown. A
            // row scrolled out of view gets the "play" icon when it is bound again.
            View playingRow = getListView().getChildAt(lastAlertPlayingPosition - getListView().getFirstVisiblePosition());
            if (playingRow != null) {
                ImageView playButtonImageView = playingRow.findViewById(R.id.playButton);

                playButtonImageView.setImageResource(R.drawable.play);
            }
        }
        // Hides a dialog that is still showing from a request that has not answered yet.
        hideProgressDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView makes a new player with each view.
        player.release();
    }

    /**
     * Shows the result controls, builds the day range, and asks for page currentpage with
     * currentMaxRows rows; the callback replaces the list adapter and updates the page count.
     */
    public void incidentSearch() {

        showProgressDialog();
        com.eldarel.beans.Tools tools = new com.eldarel.beans.Tools();
        entriesRow.setVisibility(View.VISIBLE);
        controlsRow.setVisibility(View.VISIBLE);
        listViewContainer.setVisibility(View.VISIBLE);

        // Start is midnight of the start day and end is 23:59:59 of the end day, so both chosen
        // days are included in full.
        String firstStart = Tools.getStringFromDate(mystartCalendar.getTime(), "yyyy-MM-dd'T'00:00:00");
        firstStart = tools.convertDate(firstStart, 13);

        String firstEnd = Tools.getStringFromDate(myendCalendar.getTime(), "yyyy-MM-dd'T'23:59:59");
        firstEnd = tools.convertDate(firstEnd, 13);
        // The stored subscriber id must parse as an int, or parseInt throws before any request is
        // sent.
        TTDRequests.getAlertsByDate(apolloClient, Integer.parseInt(SharedPreferencesManager.getSubscriberId()),
                firstStart, firstEnd, currentpage, currentMaxRows, alertsByDate -> {
                    hideProgressDialog();
                    // A failed request reaches here as null. Then only the progress dialog is
                    // hidden, and the list and page counter keep whatever they showed before.
                    if (alertsByDate == null) {
                        return null;
                    }
                    // Building the adapter needs requireContext, which throws once the fragment is
                    // detached, so rows are built only while it is attached.
                    if (isAdded()) {
                        List<GetTTDAlertsQuery.Alert> alertList = new ArrayList<>();
                        // Null entries are skipped; each kept alert is copied field by field into
                        // the GetTTDAlertsQuery.Alert type that IncidentsAdapterTTD takes.
                        for (GetTTDAlertsByDateQuery.Alert alert : alertsByDate.getAlerts()) {
                            if (alert != null) {
                                alertList.add(new GetTTDAlertsQuery.Alert(
                                        alert.get_id(), alert.getCreatedDate(), alert.getAudioUrl(), alert.getPagerGroup(),
                                        alert.getPagerGroupId(), alert.getPreAlertId(), alert.getTextAlert()

                                ));
                            }
                        }
                        // The adapter gets this fragment, the shared player and the isTablet flag
                        // of the base class, so its rows can play audio and report the playing
                        // position.
                        final ArrayAdapter<GetTTDAlertsQuery.Alert> mAdapterTTD = new IncidentsAdapterTTD(requireContext(), fragment, alertList, player, isTablet);

                        mAdapterTTD.notifyDataSetChanged();
                        // The request helper delivers its result on the main thread, so these
                        // posted list view changes run at once.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                getListView().setAdapter(mAdapterTTD);
                                getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The id is read by position from the alerts in the
                                        // response, not from alertList.
                                        String messageId = alertsByDate.getAlerts().get(position).get_id();
                                        openTTDIncident(messageId);
                                    }
                                });

                            }
                        });
                    }
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This is ceiling division: 25 alerts at 10 per page gives 2 + 1 = 3
                            // pages, 20 gives exactly 2, and 0 gives 0, which the next step raises
                            // to 1 so the counter reads "Page 1 of 1".
                            totalpages = alertsByDate.getTotalAlerts().intValue() / currentMaxRows + (alertsByDate.getTotalAlerts().intValue() % currentMaxRows == 0 ? 0 : 1);
                            if (totalpages == 0) {
                                totalpages = 1;
                            }

                            pageCounter.setText("Page " + currentpage +
                                    " of " + totalpages);

                        }
                    });
                    return null;
                });


    }


    /**
     * Populate the list views with the available results.
     *
     * @param values - incidents
     */
    private void showIncidentsList(final List<SearchIncidentItem> values) {
        // A null or empty list, or a detached fragment, leaves the current adapter and click
        // handler as they were.
        if (values != null && values.size() > 0 && isAdded()) {
            ArrayAdapter<SearchIncidentItem> adapter = new SearchIncidentsAdapter(getActivity(), values);
            adapter.notifyDataSetChanged();
            setListAdapter(adapter);
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                    // The row's values are read from the list this adapter was built with, which
                    // the click listener captures.
                    final long messageId = values.get(position).getID();
                    final String body = values.get(position).getBody();
                    final String arrivedOn = values.get(position).getArrivedOn();
                    final Boolean status = values.get(position).getVerifiedStatus();
                    String parsedDate = "";
                    try {
                        // Turns the arrival time from the list's format into the ISO-like form put
                        // in the result extras.
                        Date date = Tools.getDateFromString(arrivedOn, "M/dd/yyyy h:mm:ss a"); // first parse the string to a Date object
                        parsedDate = Tools.getStringFromDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSS"); // then format the date as yyyy-MM-dd'T'HH:mm:ss.SSS
                    } catch (Exception ex) {
                        // On a parse failure parsedDate keeps its empty initial value, and the
                        // incident is still opened with it.
                        ex.printStackTrace();
                    }
                    openIncident(messageId, parsedDate, body, status);
                }
            });
        }
    }

    private void showLoading(boolean loading) {
        if (loading) {
            showProgressDialog();
        } else {
            hideProgressDialog();
        }
    }

    /**
     * Gives the chosen incident back to the calling activity as RESULT_OK extras and closes this
     * screen.
     */
    private void openIncident(long messageId, String arrivedOn, String body, Boolean status) {

        Intent data = new Intent();
        data.putExtra("messageid", messageId);
        data.putExtra("arrivedOn", arrivedOn);
        data.putExtra("body", body);
        data.putExtra("verifiedStatus", status);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    private void openTTDIncident(String messageId) {


        // Phones start a detail screen on top of this one; tablets stop the audio, put the play
        // icon back on the playing row if it is visible, and then return the id so this screen
        // closes.
        if (!isTablet) {
            Intent intent = Tools.createBaseSectionActivityIntent(getActivity(), SectionFragmentType.TTD_INCIDENT_DETAIL);
            intent.putExtra("messageid", messageId);
            startActivityForResult(intent, INCIDENT_REQUEST_CODE);
        } else {
            validateAndStopPlayer();
            if (lastAlertPlayingPosition != SEARCH_POSITION_NONE) {
                View playingRow = getListView().getChildAt(lastAlertPlayingPosition - getListView().getFirstVisiblePosition());
                if (playingRow != null) {
                    ImageView playButtonImageView = playingRow.findViewById(R.id.playButton);

                    playButtonImageView.setImageResource(R.drawable.play);
                }
            }
            openTabletIncident(messageId);
        }

    }


    /**
     * Each array element is turned back into JSON text and mapped to SearchIncidentItem; a
     * JSONException stops parsing at that element, and the items read before it are still shown.
     */
    private void setIncidents(String result) {
        ArrayList<SearchIncidentItem> values = new ArrayList<SearchIncidentItem>();

        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                SearchIncidentItem bean = Tools.getObjectFromJson(
                        item.toString(), SearchIncidentItem.class);
                values.add(bean);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        showIncidentsList(values);
    }


    /**
     * A failed response only hides the progress dialog; the list is left unchanged.
     */
    @Override
    public void onServerRequestFinished(ServerResponse response) {

        // Hide loading
        showLoading(false);

        // Show list
        if (response.isSuccessful()) {
            setIncidents(response.getResponseString());
        }

    }

    /**
     * Uses the same MM/dd/yyyy form as the first label set in onCreateView.
     */
    private void updatestartLabel() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        starts.setText(sdf.format(mystartCalendar.getTime()));
    }

    private void updateendLabel() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        ends.setText(sdf.format(myendCalendar.getTime()));

    }

    /**
     * Only sets RESULT_CANCELED with an empty intent; closing the activity is left to the host.
     */
    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        getActivity().setResult(Activity.RESULT_CANCELED, data);
    }

    /**
     * When the position changes while another row is playing, the player is stopped and the old
     * row gets its play icon back if it is on screen. Passing the same position again leaves the
     * player alone, and passing SEARCH_POSITION_NONE stops whatever row was playing.
     */
    public void setLastAlertPlayingPosition(int lastPosition) {
        // if a different position is sent
        if (lastPosition != lastAlertPlayingPosition) {
            // if an alert was playing before
            if (lastAlertPlayingPosition != SEARCH_POSITION_NONE) {
                validateAndStopPlayer();
                View lastRow = this.getListView().getChildAt(lastAlertPlayingPosition - this.getListView().getFirstVisiblePosition());
                if (lastRow != null) {
                    ImageView lastIcon = lastRow.findViewById(R.id.playButton);
                    lastIcon.setImageResource(R.drawable.play);
                }
            }
        }
        // update last position played
        this.lastAlertPlayingPosition = lastPosition;
    }

    public int getLastAlertPlayingPosition() {
        return lastAlertPlayingPosition;
    }

    /**
     * Only a playing player is stopped and reset to idle, ready for a new source; a paused or idle
     * one is left as it is.
     */
    private void validateAndStopPlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
                player.reset();
            }
        }
    }

    /**
     * Tablet path: returns the alert id with isTTD set to true as RESULT_OK and closes the
     * activity.
     */
    private void openTabletIncident(String messageId) {
        Intent data = new Intent();
        data.putExtra("messageid", messageId);
        data.putExtra("isTTD", true);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
