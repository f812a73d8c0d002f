/*
 * Shows the subscriber's apparatus list in a table, and lets members with edit permission switch
 * an apparatus between status 1 and 2 with a note. The list request can also repeat on a timer.
 * Both the list request and the status post go through ServerCommunication with this fragment as
 * listener. onServerRequestFinished sorts the replies by server method: it either fills the shared
 * apparatuses list or requests the list again after a status change. Auto refresh keeps two timers
 * and a task in fields, and onDestroyView cancels them so no timer keeps calling into a view that
 * is gone.
 */
package com.eldarel.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.beans.ApparatusResponse;
import com.eldarel.beans.ApparatusStatusChanges;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.database.DataSource;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.ApparatuslistBinding;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.notifications.WakeLocker;
import com.eldarel.ui.AppAlertDialog;
import com.eldarel.ui.appInput.AppInput;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.ApparatusViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApparatusFragment extends BaseFragment implements ServerResponseListener {

    /**
     * Set by the host through setListener; used only on tablets to show or hide loading, and while
     * null, loading is not shown on tablets.
     */
    private TabletLists listener;
    /**
     * Null until the first successful list reply; it is replaced as a whole on each reply, never
     * appended to.
     */
    private List<ApparatusResponse> apparatuses;
    private AppTableView apparatusTable;
    private TextView autoRefreshLabel;

    private DataManager dataManager;
    /**
     * The repeating list refresh; non-null only while auto refresh is on.
     */
    private TimerTask refreshTask;
    /**
     * Also serves as the on/off flag for auto refresh: autoRefresh cancels when it is non-null and
     * starts otherwise.
     */
    private Timer refreshTimer;
    /**
     * Ends an auto refresh session once the agency interval has passed.
     */
    private Timer stopRefreshTimer;
    public static final String OPEN_FROM_TABLET_BUT_SHOW_AS_PHONE = "openFromTabletButShowAsPhone";
    private boolean openedFromTabletButShowAsPhone = false;

    /**
     * Read once in onCreate, so a permission change takes effect only when the fragment is created
     * again.
     */
    private boolean hasPermissionToEdit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        mFirebaseAnalytics.setCurrentScreen(requireActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());

        dataManager = DataManager.getInstance();
        hasPermissionToEdit = dataManager.isCanEditApparatusStatus();

        if (this.getArguments() != null) {
            openedFromTabletButShowAsPhone = this.requireArguments().getBoolean(OPEN_FROM_TABLET_BUT_SHOW_AS_PHONE, false);
        }

        // The options menu refresh item appears on phones and on tablets shown as phones; a plain
        // tablet uses the refresh button in the top bar instead.
        setHasOptionsMenu(!isTablet || openedFromTabletButShowAsPhone);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ApparatuslistBinding binding = DataBindingUtil.inflate(inflater, R.layout.apparatuslist, container, false);
        View view = binding.getRoot();

        autoRefreshLabel = view.findViewById(R.id.apparatusAutoRefreshLabel);

        if (isTablet) {
            view.findViewById(R.id.apparatusRefreshButton).setOnClickListener(v -> autoRefresh());
            // In phone style on a tablet, the tablet top bar and separator are hidden, so the
            // options menu refresh is the only refresh control left.
            if (openedFromTabletButShowAsPhone) {
                view.findViewById(R.id.apparatusTopBar).setVisibility(View.GONE);
                view.findViewById(R.id.viewSeparatorApparatus).setVisibility(View.GONE);
                view.findViewById(R.id.apparatus_layout).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.screen_background_color));
            }
        }

        // The first list request starts as soon as the view is built; its reply fills the table in
        // setApparatuses.
        callApparatusList();

        apparatusTable = view.findViewById(R.id.apparatus_list);
        apparatusTable.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
            @Override
            public int numberOfSections() {
                // Each apparatus is its own section with one row, and an empty table while the
                // list is still null.
                return apparatuses != null ? apparatuses.size() : 0;
            }

            @Override
            public int numberOfRowsInSection(int section) {
                return 1;
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                return null;
            }

            @Override
            public int viewTypeFor(int section, int row) {
                return 1;
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int type) {
                return ApparatusViewHolder.newInstance(parent);
            }

            @Override
            public void bindData(AppTableViewBaseViewHolder holder, int section, int row) {
                ApparatusResponse apparatus = apparatuses.get(row);
                ((ApparatusViewHolder) holder).bindData(apparatus, () -> {
                    // Taps from members without permission only show a toast. Otherwise the dialog
                    // is given the opposite status: 1 becomes 2, 2 becomes 1, and any other status
                    // becomes -1.
                    if (hasPermissionToEdit) {
                        ShowDialogChangeStatus(apparatus.getId(), changeStatus(apparatus.getStatusId()));
                    } else {
                        UIMessagesManager.showToast(getActivity(), "You do not have permission in your member profile to change the apparatus status");
                    }
                    return null;
                });
            }

            @Override
            public String noContentMessage() {
                return getString(R.string.no_apparatus);
            }

            @Override
            public void didStartRefreshing(AppTableView tableView) {
                // Pull to refresh toggles auto refresh like the button does, so pulling while it
                // is active stops it. The spinner ends at once, without waiting for the reply.
                autoRefresh();
                apparatusTable.endRefreshing();
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_refresh) {
            autoRefresh();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        // Stops the timers and wake lock before the view goes away, because timer tasks call
        // getActivity and touch autoRefreshLabel.
        cancelAutoRefresh();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaves no progress dialog showing over a paused screen, including one still open from a
        // status post.
        hideProgressDialog();
    }

    public void callApparatusList() {
        showLoading(true);
        // GET request for the apparatus list with the subscriber id as its only argument; the
        // reply arrives in onServerRequestFinished.
        new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.APPARATUS, new Object[]{SharedPreferencesManager.getSubscriberId()}, null).execute();
    }

    public void ShowDialogChangeStatus(long apparatusID, int newStatusId) {
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewDataBinding inflaterBinding = DataBindingUtil.inflate(inflater, R.layout.input_for_alert_dialog, null, false);
        inflaterBinding.executePendingBindings();
        View viewInfo = inflaterBinding.getRoot();
        final AppInput appInput = viewInfo.findViewById(R.id.app_input);

        appInput.setInputTitleText(getString(R.string.txt_hint_change_status_apparatus));
        // 150 dp is turned into pixels for the dialog height; the text field gets 40 pixels less
        // than that.
        int appInputHeight = Tools.getPixelsFromDp(150, getContext());
        appInput.setInputMinHeight(appInputHeight - 40);
        appInput.setMinimumHeight(appInputHeight);
        appInput.setInputGravity(Gravity.TOP);

        ArrayList<AppAlertDialog.Button> buttons = new ArrayList<AppAlertDialog.Button>() {{
            add(new AppAlertDialog.Button(getString(R.string.cancel), AppAlertDialog.ButtonStyle.Neutral));
            add(new AppAlertDialog.Button(getString(R.string.save)));
        }};
        AppAlertDialog appAlertDialog = new AppAlertDialog(getString(R.string.txt_change_status), null, buttons,
                which -> {
                    // Button index follows the list order, 0 for Cancel and 1 for Save, so only
                    // Save posts; the note is trimmed first.
                    if (which == 1) {
                        postAppartusStatus(apparatusID, newStatusId, appInput.getInputText().trim());
                    }
                    return null;
                }, null,
                null,
                viewInfo);
        appAlertDialog.show(getActivity().getSupportFragmentManager(), "changeApparatusStatusDialog");
    }

    public void postAppartusStatus(long apparatusID, int newStatusId, String note) {
        ApparatusStatusChanges apparatusStatusChanges = new ApparatusStatusChanges(apparatusID, newStatusId, note);
        showProgressDialog();
        // POST with the member id as argument and the status change as JSON body. It uses the
        // progress dialog directly instead of showLoading, so the response handler hides that
        // dialog itself on both success and failure.
        new ServerCommunication(getActivity(), this, HttpType.Post, ServerMethod.APPARATUS_STATUS_CHANGES, new Object[]{SharedPreferencesManager.getMemberId()},
                Tools.getJsonFromObject(apparatusStatusChanges)).execute();
    }

    /**
     * Toggles auto refresh. When active, the list is refreshed every 30 seconds until the agency's
     * auto refresh interval has passed; without an interval the list is refreshed once.
     */
    private void autoRefresh() {
        if (refreshTimer != null) {
            cancelAutoRefresh();
        } else {
            DataSource dataSource = new DataSource(getActivity());
            int autoRefreshMinutes = dataSource.getDBAgencySettings(dataManager.getIdLogin()).getAutoRefreshInterval();
            // For example, 5 minutes gives 1000 * 60 * 5 = 300000 ms. A value of zero or less
            // means no auto refresh. The int product overflows for intervals above 35791 minutes.
            int autoRefreshMilliseconds = 1000 * 60 * autoRefreshMinutes;
            if (autoRefreshMilliseconds > 0) {
                autoRefreshLabel.setVisibility(View.VISIBLE);
                UIMessagesManager.showToast(getActivity(), "Auto refresh active");
                refreshTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the timer thread; refresh moves the request onto the UI thread.
                        refresh();
                        Log.d("Enter refresh", "timer refresh 30 seconds");
                    }
                };

                final Timer stopTimer = new Timer();
                stopRefreshTimer = stopTimer;
                stopRefreshTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        getActivity().runOnUiThread(() -> {
                            // A stop task from an earlier session may fire after the user has
                            // started a new one. The identity check lets only the current
                            // session's stop timer cancel auto refresh.
                            if (stopRefreshTimer == stopTimer) {
                                cancelAutoRefresh();
                            }
                        });
                        Log.d("autoRefresh finished", "autoRefresh finished");
                    }
                }, autoRefreshMilliseconds);

                WakeLocker.acquire(getActivity(), 30 * 1000);
                refreshTimer = new Timer();
                // The first refresh runs at once, then every 30 seconds; with 5 minutes that is at
                // 0, 30, 60 ... seconds until the stop timer fires at 300000 ms.
                refreshTimer.schedule(refreshTask, 0, 30 * 1000);
            } else {
                // Without an agency interval, the button acts as a single refresh and leaves
                // refreshTimer null, so the next tap refreshes again instead of cancelling.
                refresh();
            }
        }
    }

    private void refresh() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callApparatusList();
            }
        });
    }

    /**
     * Can be called when nothing is running. Each field is nulled after cancelling so a later
     * autoRefresh call sees auto refresh as off and starts a fresh session.
     */
    private void cancelAutoRefresh() {
        WakeLocker.release();

        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        if (stopRefreshTimer != null) {
            stopRefreshTimer.cancel();
            stopRefreshTimer = null;
        }

        // The label change is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                autoRefreshLabel.setVisibility(View.GONE);
            }
        });
    }

    private void showLoading(boolean showLoading) {
        // On tablets loading is shown by the host through the listener, on phones by the
        // fragment's own progress dialog.
        if (isTablet) {
            if (listener != null) {
                listener.showOrHideLoading(showLoading);
            }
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

    private void setApparatuses(String newValues) {
        // The old list is dropped first. If parsing fails partway, the items parsed before the
        // error are kept and still shown. Each array element is turned back into a string and
        // mapped to ApparatusResponse.
        apparatuses = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(newValues);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String jsonString = jsonObject.toString();
                ApparatusResponse apparatus = Tools.getObjectFromJson(jsonString, ApparatusResponse.class);
                apparatuses.add(apparatus);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apparatusTable.reloadData();
    }

    @Override
    public void onServerRequestFinished(ServerResponse response) {
        if (response.isSuccessful()) {
            if (response.getMethod() == ServerMethod.APPARATUS) {
                showLoading(false);
                setApparatuses(response.getResponseString());
            } else if (response.getMethod() == ServerMethod.APPARATUS_STATUS_CHANGES) {
                // After a successful status change, the list is requested again so the table shows
                // the new status.
                hideProgressDialog();
                UIMessagesManager.showToast(getActivity(), "Status changed");
                callApparatusList();
            }
        } else {
            showLoading(false);
            // A failed status post also hides its own progress dialog, which showLoading does not
            // hide on tablets.
            if (response.getMethod() == ServerMethod.APPARATUS_STATUS_CHANGES) {
                hideProgressDialog();
            }
        }
    }

    /**
     * Swaps status 1 and 2; any other input gives -1, for example 3 gives -1.
     */
    public int changeStatus(int currentStatus) {
        int newStatus = -1;
        if (currentStatus == 1) {
            newStatus = 2;
        } else if (currentStatus == 2) {
            newStatus = 1;
        }
        return newStatus;
    }
}
