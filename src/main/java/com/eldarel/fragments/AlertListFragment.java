/*
 * Fragment with two tabs: a table of system-wide alerts and an HTML announcement shown in a
 * WebView. Building the view wires the table to alertItems, sets up tab switching and the WebView,
 * then fetches the alert list. Each reply comes back through onServerRequestFinished. An
 * alert-list reply fills alertItems, or puts in one placeholder alert when the list is empty, and
 * reloads the table. Every alert-list reply, failed ones too, then starts the announcement
 * request. The first announcement's message is loaded into the WebView. The progress dialog shown
 * before each request is hidden on every reply and on pause.
 */
package com.eldarel.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.activities.MainContainerActivity;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.AlertsFragmentBinding;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.model.WideAlert;
import com.eldarel.ui.apptabbarview.AppTabBarView;
import com.eldarel.ui.apptabbarview.AppTabData;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.ui.tabletsectionbar.TabletSectionBar;
import com.eldarel.ui.tabletsectionbar.TabletSectionBarBaseButton;
import com.eldarel.viewholders.SingleRowViewHolder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertListFragment extends BaseFragment implements ServerResponseListener {

    public static boolean makeRequest;
    /**
     * The only code checked in onActivityResult; a RESULT_OK result for it opens the dashboard.
     */
    private static final int INCIDENT_REQUEST_CODE = 100;

    private AppTableView alertsListView;
    /**
     * Stays null until the first alert-list reply; the data source treats null as zero rows, and
     * setAlerts replaces the whole list each time.
     */
    ArrayList<WideAlert> alertItems;

    /**
     * Chooses the starting tab: true selects index 1 (Announcements) and false selects index 0
     * (Alerts).
     */
    private boolean showAnnouncementsFirst;
    private static final String SHOW_ANNOUNCEMENTS_FIRST = "Show Announcements First";
    View alertsLayout;
    View announcementsLayout;
    private WebView webView;

    /**
     * Stores the flag in the fragment arguments rather than a field, so it is read again in
     * onCreate when the system recreates the fragment.
     */
    public static AlertListFragment newInstance(boolean showAnnouncementsFirst) {
        AlertListFragment f = new AlertListFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_ANNOUNCEMENTS_FIRST, showAnnouncementsFirst);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        mFirebaseAnalytics.setCurrentScreen(requireActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());
        // Only phones get the options-menu refresh item; on tablets the section bar's refresh
        // button does the same job.
        if (!isTablet) {
            setHasOptionsMenu(true);
        }
        Bundle args = getArguments();
        // With no arguments the flag stays false, so the Alerts tab opens first.
        if (args != null) {
            showAnnouncementsFirst = args.getBoolean(SHOW_ANNOUNCEMENTS_FIRST);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        AlertsFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.alerts_fragment, container, false);
        View rootView = binding.getRoot();
        alertsListView = rootView.findViewById(R.id.alertsList);
        // A single section whose row count follows alertItems, with every row using the same
        // single-row holder and view type.
        alertsListView.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate(){

            @Override
            public int numberOfSections() {
                return 1;
            }

            @Override
            public String noContentMessage() {
                return null;
            }

            @Override
            public int numberOfRowsInSection(int i) {
                return (alertItems != null ? alertItems.size() : 0);
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup viewGroup, int i) {
                return SingleRowViewHolder.newInstance(viewGroup);
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int i) {
                return null;
            }

            @Override
            public int viewTypeFor(int i, int i1) {
                return 1;
            }

            @Override
            public void bindData(AppTableViewBaseViewHolder appTableViewBaseViewHolder, int row, int section) {
                WideAlert alert = alertItems.get(row);
                // Only "\r\n" pairs become spaces so the message reads as one line; a lone "\n" is
                // left as it is.
                String message = alert.getMessage().replace("\r\n", " ");

                String dateTime = new Tools().convertDate(alert.getDate(), 6);

                SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(
                        message,
                        dateTime,
                        false,
                        null,
                        null
                );

                ((SingleRowViewHolder) appTableViewBaseViewHolder).bind(data, row, null);
            }

            @Override
            public void didStartRefreshing(AppTableView appTableView) {

            }
        });

        // On tablets, only the refreshAlertsButton press reloads; other bar buttons are ignored.
        if (isTablet) {
            TabletSectionBar tabletSectionBar = rootView.findViewById(R.id.tabletSectionBar);
            tabletSectionBar.setOnBarButtonClick(new Function1<TabletSectionBarBaseButton, Unit>() {
                @Override
                public Unit invoke(TabletSectionBarBaseButton button) {
                    if (button.getId() == R.id.refreshAlertsButton) {
                        callAlertList();
                    }
                    return null;
                }
            });
        }

        AppTabBarView tabBarView = rootView.findViewById(R.id.appTabBarView);
        // Tab order matters: index 0 is Alerts and index 1 is Announcements, matching the index ==
        // 1 test in setCurrentContent.
        tabBarView.initTabs(new ArrayList<AppTabData>() {{
            add(new AppTabData("Alerts", null));
            add(new AppTabData("Announcements", null));
        }}, showAnnouncementsFirst ? 1 : 0);

        alertsLayout = rootView.findViewById(R.id.alerts);
        announcementsLayout = rootView.findViewById(R.id.announcements);
        // Switching tabs swaps the visible layout and invalidates the options menu, so
        // onCreateOptionsMenu runs again.
        tabBarView.setOnTabSelected(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer index) {
                setCurrentContent(index);
                getActivity().invalidateOptionsMenu();
                return null;
            }
        });
        // Applies the starting visibility directly, so the layouts match the tab chosen in
        // initTabs before any tab event arrives.
        setCurrentContent(showAnnouncementsFirst ? 1 : 0);

        webView = rootView.findViewById(R.id.webView);
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));
        WebSettings settings = webView.getSettings();
        // JavaScript is on, and the wide viewport with overview mode scales the announcement page
        // to fit the view's width.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Links in the announcement open in an external app
        webView.setWebViewClient(new MyBrowser() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
                return true;
            }
        });

        // Starts the request chain; the announcement is fetched only after the alert-list reply
        // arrives.
        callAlertList();

        return rootView;
    }

    /**
     * Loads any clicked URL inside the same WebView and reports it as handled; the anonymous
     * client above overrides this behaviour.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Index 1 shows announcements and hides alerts; any other index, for example 0, shows alerts
     * and hides announcements.
     */
    private void setCurrentContent(int index) {
        boolean showAnnouncement = (index == 1);
        alertsLayout.setVisibility((showAnnouncement) ? View.GONE : View.VISIBLE);
        announcementsLayout.setVisibility((showAnnouncement) ? View.VISIBLE : View.GONE);
    }

    /*
     * -------- Menu --------
     * */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items already in the menu, so after inflating, the refresh item is
        // the only content added here.
        menu.clear();
        inflater.inflate(R.menu.menu_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refreshing reloads the alerts, and that reply triggers a fresh announcement request.
        if (item.getItemId() == R.id.menu_action_refresh) {
            callAlertList();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The test compares exact classes, so a subclass of MainContainerActivity does not get the
        // title set.
        if (activity.getClass() == MainContainerActivity.class) {
            ((MainContainerActivity) activity).setActionBarTitle("System Alerts");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Casts the host to MainContainerActivity; any other host type would throw
        // ClassCastException here.
        if (requestCode == INCIDENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ((MainContainerActivity) getActivity()).openDashboard();
        }
    }

    /*
     * -------- Fragment Life Cycle Methods  --------
     * */

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the dialog from staying up while paused if a request is still in flight; the later
        // reply calls hide again.
        hideProgressDialog();
    }

    /*
     * Server: Methods
     * */
    public void callAlertList() {
        // Sends a GET for WIDE_ALERT_LIST with no arguments; the reply comes back to this fragment
        // through onServerRequestFinished.
        showLoading(true);
        new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.WIDE_ALERT_LIST, null, null).execute();
    }

    public void callAnnouncement() {
        showLoading(true);
        // Passes the stored subscriber id as the request's only argument.
        new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.ANNOUNCEMENT_LIST, new Object[]{SharedPreferencesManager.getSubscriberId()}, null).execute();
    }

    private void showAnnouncement(String responseString) {
        // An empty message leaves whatever the WebView already shows.
        if (!responseString.isEmpty()) {
            try {
                // The UTF-8 bytes are base64-encoded so loadData receives the HTML unchanged; as
                // plain data, characters like '#' and '%' would be read as URL syntax.
                byte[] WebByte = responseString.getBytes("UTF-8");
                String base64 = Base64.encodeToString(WebByte, Base64.DEFAULT);
                webView.loadData(base64, "text/html", "base64");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private void showLoading(boolean show) {
        if (show) {
            showProgressDialog();
        } else {
            hideProgressDialog();
        }
    }

    //create Data
    private void setAlerts(String response) {

        // The list is replaced even when parsing fails, so a bad reply clears the earlier alerts.
        alertItems = new ArrayList<>();
        WideAlert alertItem;

        try {
            // A parse error ends the loop, but items added before the failing element stay in the
            // list.
            JSONArray json = new JSONArray(response);

            for (int i = 0; i < json.length(); i++) {

                String arrayInString = json.getJSONObject(i).toString();
                alertItem = Tools.getObjectFromJson(arrayInString, WideAlert.class);
                alertItems.add(alertItem);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The placeholder is built as a one-element JSON array and passed back into setAlerts. add
        // runs for that element whatever getObjectFromJson returns, so the inner list has size 1
        // and the recursion stops after one level.
        if (alertItems.size() == 0) {
            JSONObject json = new JSONObject();
            try {
                json.put("alertID", 1);
                json.put("message", "This is where you will see important system-wide alerts when they are released by the Dispatchly administrators.  There are no system alerts at this time.");
                json.put("date", "");

                JSONArray jsonArray = new JSONArray();
                jsonArray.put(json);
                setAlerts(jsonArray.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // In the placeholder case this runs twice, once in the inner call and once here, both
        // showing the same one-item list.
        alertsListView.reloadData();
    }

    //Delegate Method
    @Override
    public void onServerRequestFinished(ServerResponse serverResponse) {
        // The dialog is hidden for every reply, whether it succeeded or not.
        showLoading(false);
        if (serverResponse.isSuccessful()) {
            if (serverResponse.getMethod() == ServerMethod.WIDE_ALERT_LIST) {
                setAlerts(serverResponse.getResponseString());
            } else if (serverResponse.getMethod() == ServerMethod.ANNOUNCEMENT_LIST) {
                try {
                    // Only the first announcement is used; an empty array makes getJSONObject(0)
                    // throw JSONException, which leaves the WebView unchanged.
                    JSONArray arrays = new JSONArray(serverResponse.getResponseString());
                    JSONObject obj = arrays.getJSONObject(0);
                    String message = obj.getString("message");
                    showAnnouncement(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Placed outside the success check, so a failed alert-list reply still starts the
        // announcement request. Announcement replies start nothing further, so the chain ends
        // there.
        if (serverResponse.getMethod() == ServerMethod.WIDE_ALERT_LIST) {
            callAnnouncement();
        }
    }


}
