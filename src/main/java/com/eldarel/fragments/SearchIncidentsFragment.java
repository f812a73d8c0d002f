/*
 * Lets the user pick a date range, fetches matching incidents from the server one page at a time,
 * and returns the tapped incident to the launching activity. incidentSearch sends the start and
 * end labels with dashes, the subscriber id, the current page and the page size. The reply arrives
 * in onServerRequestFinished; setIncidents parses it and recomputes totalpages, and
 * showIncidentsList binds the rows and the page counter. The search, page-size and four paging
 * buttons each adjust currentpage before calling incidentSearch, so currentpage, totalpages and
 * currentMaxRows are state shared between the buttons and the response handling. Tapping a row
 * puts its id, reformatted arrival time, body and verified status into a RESULT_OK intent and
 * finishes the activity.
 */
package com.eldarel.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.activities.BaseListFragment;
import com.eldarel.adapters.SearchIncidentsAdapter;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.database.DataSource;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.listeners.BackPressedListener;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.model.SearchIncidentItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchIncidentsFragment extends BaseListFragment
        implements ServerResponseListener, BackPressedListener {

    /**
     * The picked range; the retained instance keeps it across configuration changes, and each
     * calendar is only created when null.
     */
    private Calendar mystartCalendar;
    private Calendar myendCalendar;
    private Button searchBtn, setMaxRowsBtn, firstPageBtn, leftPageBtn, rightPageBtn, lastPageBtn;
    private TextView ends, starts, pageCounter;
    private View startDateBtn, endDateBtn, entriesRow, controlsRow, listViewContainer;
    private EditText maxRows;
    /**
     * The page size, sent to the server as text and divided into the total row count in
     * setIncidents; it is only ever "10" or a value that passed the 10 to 50 check, so that
     * division never sees zero.
     */
    private String currentMaxRows;
    private static final int INCIDENT_REQUEST_CODE = 100;
    View view;
    /**
     * currentpage is 1-based; totalpages stays 0 until a response has been parsed, which leaves
     * the next and last buttons inert before the first search.
     */
    int currentpage = 1, totalpages;
    /**
     * Dispatcher ids the host passes in; null when the launching intent has none.
     */
    private ArrayList<Integer> dispatchersToExclude;

    public ArrayList<Integer> getDispatchersToExclude() {
        return dispatchersToExclude;
    }

    public void setDispatchersToExclude(ArrayList<Integer> dispatchersToExclude) {
        this.dispatchersToExclude = dispatchersToExclude;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps currentpage, totalpages and the picked dates across
        // configuration changes; onCreateView still resets the page size.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        mFirebaseAnalytics.setCurrentScreen(requireActivity(), getClass().getSimpleName(), getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.incident_search, container, false);
        startDateBtn = view.findViewById(R.id.searchincident_starts_row);
        endDateBtn = view.findViewById(R.id.searchincident_ends_row);
        starts = view.findViewById(R.id.searchincident_starts_date);
        ends = view.findViewById(R.id.searchincident_ends_date);
        maxRows = view.findViewById(R.id.MaxRows);
        pageCounter = view.findViewById(R.id.pagecounter);
        searchBtn = view.findViewById(R.id.searchBtn);
        setMaxRowsBtn = view.findViewById(R.id.setMaxRows);
        firstPageBtn = view.findViewById(R.id.btn_firstpage);
        leftPageBtn = view.findViewById(R.id.btn_leftpage);
        rightPageBtn = view.findViewById(R.id.btn_rightpage);
        lastPageBtn = view.findViewById(R.id.btn_lastpage);
        entriesRow = view.findViewById(R.id.searchincident_max_rows);
        controlsRow = view.findViewById(R.id.incident_search_control);
        listViewContainer = view.findViewById(R.id.listviewcontainer);

        if (myendCalendar == null) {
            // The end date defaults to now; the labels below are filled only when the inflated
            // layout leaves them empty.
            myendCalendar = Calendar.getInstance();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String sdate = sdf.format(myendCalendar.getTime());
        if (ends.getText().toString().isEmpty()) {
            ends.setText(sdate);
        }
        // Default date is one year ago
        if (mystartCalendar == null) {
            mystartCalendar = Calendar.getInstance();
            mystartCalendar.add(Calendar.YEAR, -1);
        }
        sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String strDate = sdf.format(mystartCalendar.getTime());
        if (starts.getText().toString().isEmpty()) {
            starts.setText(strDate);
        }
        currentMaxRows = "10";
        final DatePickerDialog.OnDateSetListener datestarts = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Only the date fields change; the time of day set when the calendar was created
                // stays.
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
        startDateBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fresh dialog is built on each tap, opening at the calendar's current date with
                // no minimum date set.
                new DatePickerDialog(getContext(), datestarts, mystartCalendar
                        .get(Calendar.YEAR), mystartCalendar.get(Calendar.MONTH),
                        mystartCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        endDateBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(getContext(), dateends, myendCalendar
                        .get(Calendar.YEAR), myendCalendar.get(Calendar.MONTH), myendCalendar
                        .get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // The page-size row, paging controls and list stay hidden until the first search makes
        // them visible.
        entriesRow.setVisibility(View.GONE);
        controlsRow.setVisibility(View.GONE);
        listViewContainer.setVisibility(View.GONE);
        searchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new search always starts from page 1, so an old page number is not applied to
                // a different range.
                currentpage = 1;
                incidentSearch();
            }
        });
        setMaxRowsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Length is checked before parsing, so input longer than three characters is
                // rejected without parsing it; for example "5" and "75" show the toast, while "25"
                // becomes the page size.
                if (maxRows.getText().toString().isEmpty()
                        || maxRows.getText().length() > 3
                        || Integer.parseInt(maxRows.getText().toString()) > 50
                        || Integer.parseInt(maxRows.getText().toString()) < 10) {
                    Toast.makeText(requireContext(), "The number of entries must be between 10 and 50", Toast.LENGTH_LONG).show();
                } else {
                    // A new page size changes the page boundaries, so the search restarts at page
                    // 1.
                    currentpage = 1;
                    currentMaxRows = maxRows.getText().toString();
                    incidentSearch();
                }
            }
        });
        firstPageBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                currentpage = 1;
                incidentSearch();
            }
        });
        leftPageBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pages are 1-based, so there is no previous page while on page 1.
                if (currentpage != 1) {
                    currentpage = currentpage - 1;
                    incidentSearch();
                }
            }
        });
        rightPageBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before any response totalpages is 0, so this does nothing; on page 3 of 3 it
                // also does nothing.
                if (currentpage < totalpages) {
                    currentpage = currentpage + 1;
                    incidentSearch();
                }
            }
        });
        lastPageBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipped when the last result held no entries and totalpages is 0.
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
        hideProgressDialog();
    }

    public void incidentSearch() {
        entriesRow.setVisibility(View.VISIBLE);
        controlsRow.setVisibility(View.VISIBLE);
        listViewContainer.setVisibility(View.VISIBLE);
        new DataSource(getActivity());
        // Parameters are positional; the dates go out as the labels with slashes turned into
        // dashes, so MM/dd/yyyy becomes MM-dd-yyyy, followed by the subscriber id, the page and
        // the page size as strings.
        Object[] params =
                {
                        starts.getText().toString().replace("/", "-"),
                        ends.getText().toString().replace("/", "-"),
                        SharedPreferencesManager.getSubscriberId(),
                        String.valueOf(currentpage),
                        currentMaxRows
                };
        // The progress dialog shown here is hidden in onServerRequestFinished for any outcome, or
        // in onPause.
        showLoading(true);
        // This fragment is passed as the listener, so the reply comes back through
        // onServerRequestFinished.
        new ServerCommunication(this.getActivity(), this, HttpType.Get, ServerMethod.SEARCH_INCIDENTS, params, null).execute();
    }

    private void showIncidentsList(final List<SearchIncidentItem> values) {
        // A detached fragment leaves the old list in place and an empty result clears it; the
        // page counter is still updated.
        if (values != null && isAdded()) {
            ArrayAdapter<SearchIncidentItem> adapter = new SearchIncidentsAdapter(getActivity(), values);
            adapter.notifyDataSetChanged();

            setListAdapter(adapter);

            // The listener captures this page's list, so each position indexes into the rows
            // currently shown.
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int messageid = values.get(position).getID();
                    String body = values.get(position).getBody();
                    String datetime = values.get(position).getArrivedOn();
                    Boolean verifiedStatus = values.get(position).getVerifiedStatus();
                    String strDate;
                    try {
                        // The arrival time is reformatted from the server's 12-hour text to a
                        // 24-hour ISO-style form with milliseconds, for example 2:07:09 PM becomes
                        // 14:07:09.000; any failure sends an empty string instead.
                        strDate = Tools.getStringFromDate(Tools.getDateFromString(datetime,
                                "M/dd/yyyy h:mm:ss a"), "yyyy-MM-dd'T'HH:mm:ss.SSS");
                    } catch (Exception e) {
                        e.printStackTrace();
                        strDate = "";
                    }
                    openIncident(messageid, strDate, body, verifiedStatus);

                }
            });
        }
        // Shown as, for example, "Page 2 of 3", using the totalpages from the latest parsed
        // response.
        pageCounter.setText("Page " + currentpage + " of " + totalpages);
    }

    private void showLoading(boolean show) {
        if (show) {
            showProgressDialog();
        } else {
            hideProgressDialog();
        }
    }


    /**
     * Uses the same pattern as the default labels, so incidentSearch always receives MM/dd/yyyy
     * text to convert.
     */
    private void updatestartLabel() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        starts.setText(sdf.format(mystartCalendar.getTime()));
    }

    private void updateendLabel() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        ends.setText(sdf.format(myendCalendar.getTime()));
    }

    /**
     * The click handler passes an int id, which is widened to long, so the "messageid" extra is
     * stored as a long.
     */
    private void openIncident(long messageId, String arrivedOn, String body, Boolean verifiedStatus) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("messageid", messageId);
        returnIntent.putExtra("arrivedOn", arrivedOn);
        returnIntent.putExtra("body", body);
        returnIntent.putExtra("verifiedStatus", verifiedStatus);
        // The host activity receives RESULT_OK with the incident and is closed.
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }

    /**
     * Each JSON entry carries the total row count, so the page count is rounded up: 23 rows at 10
     * per page gives 2 + 1 = 3 pages. The last entry decides; an empty array sets totalpages
     * to 0.
     */
    private void setIncidents(String response) {
        ArrayList<SearchIncidentItem> values = new ArrayList<>();
        SearchIncidentItem dp;
        JSONArray entries;
        // Reset first so a reply that fails to parse leaves totalpages at 0 rather than at the
        // previous value.
        totalpages = 0;
        try {
            entries = new JSONArray(response);
            for (int m = 0; m < entries.length(); m++) {
                // Each entry is mapped onto SearchIncidentItem through Tools.getObjectFromJson.
                dp = Tools.getObjectFromJson(entries.getJSONObject(m).toString(), SearchIncidentItem.class);
                values.add(dp);
                totalpages = dp.getTotalRows() / Integer.parseInt(currentMaxRows) + ((dp.getTotalRows() % Integer.parseInt(currentMaxRows)) == 0 ? 0 : 1);
            }
        } catch (JSONException e) {
            // On a JSON error, the entries parsed before it are still shown, with totalpages taken
            // from the last of them.
            e.printStackTrace();
        }
        showIncidentsList(values);
    }

    @Override
    public void onServerRequestFinished(ServerResponse serverResponse) {
        // Progress is hidden on every reply; on failure the list and the page counter are left as
        // they were.
        showLoading(false);
        boolean success = serverResponse.isSuccessful();

        if (success) {
            setIncidents(serverResponse.getResponseString());
        }
    }

    @Override
    public void onBackPressed() {
        // Only sets RESULT_CANCELED with an empty intent; this method does not finish the activity
        // itself.
        Intent returnIntent = new Intent();
        getActivity().setResult(Activity.RESULT_CANCELED, returnIntent);
    }

}
