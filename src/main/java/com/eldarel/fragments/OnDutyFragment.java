/*
 * Shows two on-duty lists, one for the member's own agency and one for mutual-aid agencies,
 * fetched from the server and shown in switchable tabs. Responses arrive through
 * onServerRequestFinished, which parses them into TableSection groups that the two AppTableView
 * adapters read. The agency list is trimmed by stored location filters and its sorts are saved on
 * the server and then locally. The mutual-aid list is sorted in memory with stable sorts and
 * grouped by subscriber. A toggled auto-refresh runs timers that refetch every 30 seconds until
 * the agency's configured interval ends.
 */
package com.eldarel.fragments;

import android.os.Bundle;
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
import com.eldarel.beans.MemberPreferences;
import com.eldarel.beans.MutualAidOnDuty;
import com.eldarel.beans.OnDutyResponse;
import com.eldarel.beans.OndutyLocationFilter;
import com.eldarel.beans.RespondersDisplayedInformationFilter;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.database.DataSource;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ResponderPreferencesSection;
import com.eldarel.enums.ServerMethod;
import com.eldarel.extensions.MenuItemExtensionKt;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.OndutylistBinding;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.notifications.WakeLocker;
import com.eldarel.ui.apptabbarview.AppTabBarView;
import com.eldarel.ui.apptabbarview.AppTabData;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.ui.ondutyfilters.OnDutyFiltersDialog;
import com.eldarel.ui.ondutyfilters.OnDutyFiltersMenu;
import com.eldarel.viewholders.MutualAidOnDutyViewHolder;
import com.eldarel.viewholders.OnDutyViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function5;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnDutyFragment extends BaseFragment implements ServerResponseListener {

    /**
     * Side filter menu used on phones; tablets open OnDutyFiltersDialog instead.
     */
    private OnDutyFiltersMenu filtersMenu;

    /**
     * Gets loading-state calls on tablets only; stays null until setListener is called, and
     * showLoading skips it while null.
     */
    private TabletLists listener;
    private DataManager dataManager;
    /**
     * True while the second (mutual-aid) tab is selected; decides which sorts and filters the
     * filter UI and onApplyFilters read and write.
     */
    private boolean onMutualAid;

    private AppTableView onDutyListUs;
    private AppTableView onDutyListMutualAid;
    /**
     * Sections backing each table; null until the first response is parsed, which the
     * numberOfSections methods treat as zero sections.
     */
    private List<TableSection> usOnDuties;
    private List<TableSection> mutualAidOnDuties;

    /**
     * Auto-refresh state: refreshTimer runs refreshTask every 30 s, and stopRefreshTimer ends the
     * run once; a non-null refreshTimer means auto-refresh is on.
     */
    private TimerTask refreshTask;
    private Timer refreshTimer;
    private Timer stopRefreshTimer;
    private TextView autoRefreshLabel;
    private ArrayList<OndutyLocationFilter> onDutyFilter;

    /**
     * Agency sorts held as field name plus one shared "asc" or "desc" order; saved together as
     * "first order,second order", for example "memberlname asc,membercat asc".
     */
    private String firstSort = null;
    private String secondSort = null;
    private String order = null;
    private String mutualFirstSort = null;
    private String mutualSecondSort = null;
    private String mutualOrder = null;
    /**
     * Last parsed mutual-aid rows, kept so a sort change can be re-sorted and regrouped without a
     * new request.
     */
    private ArrayList<MutualAidOnDuty> onDutyItemsMutualAid;
    private DataSource dataSource;
    private ImageButton filtersButton;
    /**
     * Callback shared by the filter menu and dialog. The mutual-aid branch stores the sorts
     * locally and re-sorts the rows already held. The agency branch saves location and
     * displayed-information filters, reloads the location filters from the database, and posts the
     * sort string; it does not save sorts locally here, as that happens only when the server
     * reports success. Returns null to satisfy the Unit result type.
     */
    private final Function5<String, String, String, List<OndutyLocationFilter>, List<RespondersDisplayedInformationFilter>, Unit> onApplyFilters = (sort1, sort2, order, locationFilters, respondersDisplayedInformationFilters) -> {

        if (onMutualAid) {
            mutualFirstSort = sort1;
            mutualSecondSort = sort2;
            mutualOrder = order;
            String sorts = mutualFirstSort + " " + mutualOrder + "," + mutualSecondSort + " " + mutualOrder;
            dataSource.updateMutualOnDutySorts(sorts, dataManager.getIdLogin());
            dataManager.setMutualOnDutySorts(sorts);

            applyMutualSorts(onDutyItemsMutualAid);
            bindMutualOnDuties(onDutyItemsMutualAid);
        } else {
            firstSort = sort1;
            secondSort = sort2;
            OnDutyFragment.this.order = order;
            dataSource.updateOnDutyLocationFiltersForAgencyId(dataManager.getIdLogin(), locationFilters);
            onDutyFilter = dataSource.getOndutyLocationFiltersForAgencyId(dataManager.getIdLogin());
            dataSource.updateRespondersDisplayedInformationFilters(dataManager.getIdLogin(), respondersDisplayedInformationFilters);
            String sorts = firstSort + " " + OnDutyFragment.this.order + "," + secondSort + " " + OnDutyFragment.this.order;
            postAgencySettings(sorts);
        }

        refreshMenu();

        return null;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports this screen under the class's simple name for both screen name and screen class.
        FirebaseAnalytics.getInstance(requireContext()).setCurrentScreen(requireActivity(), getClass().getSimpleName(), getClass().getSimpleName());
        dataManager = DataManager.getInstance();
        dataSource = new DataSource(getActivity());
        // Sorts are parsed here, before any view or request exists, so that the first mutual-aid
        // response can be sorted.
        init();
        // Phones use the action-bar refresh and filter items; tablets use buttons in the layout
        // instead.
        setHasOptionsMenu(!isTablet);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        OndutylistBinding binding = DataBindingUtil.inflate(inflater, R.layout.ondutylist, container, false);
        View view = binding.getRoot();

        filtersMenu = view.findViewById(R.id.filtersMenu);

        AppTabBarView appTabBarView = view.findViewById(R.id.appTabBarView);
        appTabBarView.initTabs(new ArrayList<AppTabData>() {{
            add(new AppTabData(getString(R.string.my_agency), null));
            add(new AppTabData(getString(R.string.mutual_aid), null));
        }});

        // Index 1 is the mutual-aid tab. Only one list stays visible, and the menu is refreshed
        // because the filter indicator depends on the tab.
        appTabBarView.setOnTabSelected(tabIndex -> {
            onMutualAid = tabIndex == 1;

            onDutyListUs.setVisibility(onMutualAid ? View.GONE : View.VISIBLE);
            onDutyListMutualAid.setVisibility(onMutualAid ? View.VISIBLE : View.GONE);

            refreshMenu();

            return null;
        });

        onDutyListUs = view.findViewById(R.id.onDutyListUs);

        onDutyListUs.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
            @Override
            public void didStartRefreshing(AppTableView appTableView) {
                autoRefresh();
                onDutyListUs.endRefreshing();
            }

            @Override
            public void bindData(AppTableViewBaseViewHolder viewHolder, int position, int section) {
                // Displayed-information filters are read from the database for every bound row, so
                // changes apply on the next reload.
                OnDutyResponse onDuty = (OnDutyResponse) usOnDuties.get(section).getOnDuties().get(position);
                ((OnDutyViewHolder) viewHolder).bindData(onDuty, dataSource.getRespondersDisplayedInformationFilters(dataManager.getIdLogin(), ResponderPreferencesSection.OnDuty));
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                TableSection tableSection = usOnDuties.get(section);

                // Header shows the section title and its row count as text.
                return new Pair<>(tableSection.title, tableSection.getOnDutiesCount() + "");
            }

            @Override
            public int numberOfSections() {
                return usOnDuties != null ? usOnDuties.size() : 0;
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int viewType) {
                return OnDutyViewHolder.newInstance(parent);
            }

            @Override
            public int viewTypeFor(int position, int section) {
                // A single row type, so every row gets an OnDutyViewHolder.
                return 1;
            }

            @Override
            public int numberOfRowsInSection(int section) {
                return usOnDuties.get(section).getOnDutiesCount();
            }

            @Override
            public String noContentMessage() {
                return getString(R.string.empty_on_duties_list_message);
            }
        });

        onDutyListMutualAid = view.findViewById(R.id.onDutyListMutualAid);

        onDutyListMutualAid.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
            @Override
            public void didStartRefreshing(AppTableView appTableView) {
                autoRefresh();
                onDutyListMutualAid.endRefreshing();
            }

            @Override
            public void bindData(AppTableViewBaseViewHolder viewHolder, int position, int section) {
                // Same table wiring as the agency list, but rows come from mutualAidOnDuties and
                // are grouped into one section per subscriber.
                MutualAidOnDuty onDuty = (MutualAidOnDuty) mutualAidOnDuties.get(section).getOnDuties().get(position);
                ((MutualAidOnDutyViewHolder) viewHolder).bindData(onDuty);
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                TableSection tableSection = mutualAidOnDuties.get(section);

                return new Pair<>(tableSection.title, tableSection.getOnDutiesCount() + "");
            }

            @Override
            public int numberOfSections() {
                return mutualAidOnDuties != null ? mutualAidOnDuties.size() : 0;
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int viewType) {
                return MutualAidOnDutyViewHolder.newInstance(parent);
            }

            @Override
            public int viewTypeFor(int position, int section) {
                return 1;
            }

            @Override
            public int numberOfRowsInSection(int section) {
                return mutualAidOnDuties.get(section).getOnDutiesCount();
            }

            @Override
            public String noContentMessage() {
                return getString(R.string.empty_on_duties_list_message);
            }
        });

        autoRefreshLabel = view.findViewById(R.id.onDutyAutoRefreshLabel);

        // Location filters must be loaded before callOnDutyList, because setUsOnDuties iterates
        // and extends this list.
        onDutyFilter = dataSource.getOndutyLocationFiltersForAgencyId(dataManager.getIdLogin());
        if (isTablet) {
            View refreshButton = view.findViewById(R.id.onDutyRefreshButton);
            refreshButton.setOnClickListener(v -> autoRefresh());

            filtersButton = view.findViewById(R.id.onDutyOptionsButton);
            filtersButton.setOnClickListener(v -> showFiltersDialog());

            refreshMenu();
        }
        callOnDutyList();
        // setMutualOnDuties clears this list, so it must exist by the time a MAID_ONDUTY response
        // is handled.
        onDutyItemsMutualAid = new ArrayList<>();

        return view;
    }

    /**
     * Splits stored sort strings into fields and order. For "memberlname asc,membercat asc", order
     * becomes "asc", removing " asc" leaves "memberlname,membercat", and the split gives both
     * fields. Any string containing "asc" is read as ascending, and with fewer than two parts the
     * fields stay null.
     */
    private void init() {
        String sorts = dataManager.getOnDutySorts();
        if (sorts != null && sorts.length() > 0) {
            order = sorts.contains("asc") ? "asc" : "desc";
            sorts = sorts.replace(" " + order, "");
            String[] sortsArr = sorts.split(",");
            if (sortsArr.length >= 2) {
                firstSort = sortsArr[0];
                secondSort = sortsArr[1];
            }
        }

        sorts = dataManager.getMutualOnDutySorts();
        // "0" or an empty value means no mutual-aid sort is stored, so a default of last name
        // ascending is saved both in memory and in the database and then parsed the same way.
        if (sorts != null && sorts.length() > 0 && !sorts.equals("0")) {
            mutualOrder = sorts.contains("asc") ? "asc" : "desc";
            sorts = sorts.replace(" " + mutualOrder, "");
            String[] sortsArr = sorts.split(",");
            if (sortsArr.length >= 2) {
                mutualFirstSort = sortsArr[0];
                mutualSecondSort = sortsArr[1];
            }
        } else {
            sorts = "memberlname asc,memberlname asc";
            dataManager.setMutualOnDutySorts(sorts);
            dataSource.updateMutualOnDutySorts(sorts, dataManager.getIdLogin());
            mutualOrder = "asc";
            sorts = sorts.replace(" " + mutualOrder, "");
            String[] sortsArr = sorts.split(",");
            if (sortsArr.length >= 2) {
                mutualFirstSort = sortsArr[0];
                mutualSecondSort = sortsArr[1];
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh_and_filter, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_refresh) {
            autoRefresh();
        } else if (item.getItemId() == R.id.menu_action_filter) {
            showFiltersMenu();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideProgressDialog();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // On phones, onPrepareOptionsMenu reruns after refreshMenu invalidates the menu, which
        // updates the dot marking active filters.
        MenuItem filterMenuItem = menu.findItem((R.id.menu_action_filter));
        if (filterMenuItem != null)
            MenuItemExtensionKt.showDot(filterMenuItem, requireContext(), areFiltersActive());

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroyView() {
        // Stops timers so that no refresh reaches the activity after the view is gone.
        cancelAutoRefresh();
        super.onDestroyView();
    }

    /**
     * Filters count as active when any stored location filter is disabled. The mutual-aid tab has
     * no location filters, so it always reports false.
     */
    private boolean areFiltersActive() {
        if (onMutualAid) {
            return false;
        }

        for (OndutyLocationFilter filter : dataSource.getOndutyLocationFiltersForAgencyId(dataManager.getIdLogin())) {
            if (!filter.isEnabled())
                return true;
        }
        return false;
    }

    // Open the filter.
    private void showFiltersMenu() {
        // Passes the current tab's sorts, with no location filters on the mutual-aid tab, and the
        // shared onApplyFilters callback.
        filtersMenu.initMenu(onMutualAid,
                onMutualAid ? mutualFirstSort : firstSort,
                onMutualAid ? mutualSecondSort : secondSort,
                onMutualAid ? mutualOrder : order,
                onMutualAid ? null :
                        dataSource.getOndutyLocationFiltersForAgencyId(dataManager.getIdLogin()),
                dataSource.getRespondersDisplayedInformationFilters(dataManager.getIdLogin(), ResponderPreferencesSection.OnDuty),
                onApplyFilters);
        filtersMenu.open();
    }

    // Open the filter.
    private void showFiltersDialog() {
        // Tablet version of showFiltersMenu; it takes the same arguments and is shown as a dialog
        // fragment tagged "OnDutyFiltersDialog".
        final OnDutyFiltersDialog popup = new OnDutyFiltersDialog(onMutualAid,
                onMutualAid ? mutualFirstSort : firstSort, onMutualAid ?
                mutualSecondSort : secondSort, onMutualAid ?
                mutualOrder : order, onMutualAid ?
                null : dataSource.getOndutyLocationFiltersForAgencyId(dataManager.getIdLogin()),
                dataSource.getRespondersDisplayedInformationFilters(dataManager.getIdLogin(), ResponderPreferencesSection.OnDuty),
                onApplyFilters);
        popup.show(OnDutyFragment.this, "OnDutyFiltersDialog");
    }

    /**
     * Tablets swap the filter button icon directly; phones invalidate the options menu so that
     * onPrepareOptionsMenu redraws the dot.
     */
    private void refreshMenu() {
        if (isTablet) {
            filtersButton.setImageResource(areFiltersActive() ? R.drawable.ic_action_filter_active : R.drawable.ic_action_filter);
        } else {
            requireActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Sends only the combined sort string as member preferences for the current member. A
     * successful MEMBER_PREFERENCES response then stores the sorts and refetches both lists.
     */
    private void postAgencySettings(String sorts) {
        MemberPreferences memberPreferences = new MemberPreferences();
        memberPreferences.setOnScheduleSort(sorts);
        showLoading(true);
        new ServerCommunication(getActivity(), this, HttpType.Post, ServerMethod.MEMBER_PREFERENCES, new Object[]{SharedPreferencesManager.getMemberId()}, Tools.getJsonFromObject(memberPreferences)).execute();
    }

    // ------------------------------------------------------
    // WEBSERVICE CALL
    // ------------------------------------------------------
    public void callOnDutyList() {
        // Two independent requests, one per tab, each turning loading on. Each successful response
        // turns it off when handled, and any failed response also turns it off.
        showLoading(true);
        new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.ON_DUTIES, new Object[]{SharedPreferencesManager.getMemberId()}, null).execute();
        showLoading(true);
        new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.MAID_ONDUTY, new Object[]{SharedPreferencesManager.getMemberId()}, null, false, true).execute();
    }

    /**
     * Toggles auto-refresh. If it is running, it is cancelled. Otherwise the agency interval in
     * minutes becomes milliseconds, for example 5 → 300000. The lists are then fetched at once and
     * every 30 s until stopRefreshTimer fires, about ten fetches for 5 minutes. An interval of
     * zero or less only fetches once.
     */
    protected void autoRefresh() {
        if (refreshTimer != null) {
            cancelAutoRefresh();
        } else {
            int miliseconds = new DataSource(getActivity()).getDBAgencySettings(dataManager.getIdLogin()).getAutoRefreshInterval() * 60 * 1000; // min * sec * ms
            if (miliseconds > 0) {
                // The label marks that auto-refresh is running; cancelAutoRefresh hides it again.
                autoRefreshLabel.setVisibility(View.VISIBLE);
                UIMessagesManager.showToast(requireActivity(), "Auto refresh active");
                refreshTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's thread, so refresh hands the work to the UI thread.
                        refresh();
                    }
                };
                stopRefreshTimer = new Timer();
                stopRefreshTimer.schedule(new TimerTask() {
                    public void run() {
                        cancelAutoRefresh();
                    }
                }, miliseconds);
                // Wake lock held for 30 s and released in cancelAutoRefresh.
                WakeLocker.acquire(getActivity(), 30000); // 30 s wake lock
                refreshTimer = new Timer();
                long interval = 30 * 1000;
                refreshTimer.schedule(refreshTask, 0, interval);
            } else {
                refresh();
            }
        }
    }

    private void refresh() {
        // Posts to the UI thread because timers call this from background threads.
        getActivity().runOnUiThread(this::callOnDutyList);
    }

    /**
     * Can be called from the UI thread or from stopRefreshTimer's thread, so the label change is
     * posted to the UI thread. Every timer reference is cleared so that the next autoRefresh call
     * starts a new run rather than cancelling.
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
        getActivity().runOnUiThread(() -> autoRefreshLabel.setVisibility(View.GONE));
    }

    /**
     * Tablets report loading to the host listener; phones show or hide this fragment's progress
     * dialog.
     */
    private void showLoading(boolean loading) {
        if (isTablet) {
            if (listener != null) {
                listener.showOrHideLoading(loading);
            }
        } else {
            if (loading) {
                showProgressDialog();
            } else {
                hideProgressDialog();
            }
        }
    }

    public void setListener(TabletLists listener) {
        this.listener = listener;
    }

    /**
     * Keeps only rows whose location has an enabled filter. A location with no filter is added as
     * enabled, saved to the database and shown. For example, a row at a new station is shown and
     * gets a filter, while a row at a disabled station is dropped. All kept rows go into one
     * titled section, or no section if nothing is kept.
     */
    private void setUsOnDuties(String response) {
        ArrayList<Object> items = new ArrayList<>();
        try {
            JSONArray itemsArray = new JSONArray(response);

            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject obj = itemsArray.getJSONObject(i);
                OnDutyResponse onDutyItem = Tools.getObjectFromJson(obj.toString(), OnDutyResponse.class);

                boolean isNewLocation = true;
                for (OndutyLocationFilter filter : onDutyFilter) {
                    if (filter.getLocation().equals(onDutyItem.getOnDutyAt())) {
                        isNewLocation = false;
                        // contains stops a row being added twice when more than one filter has the
                        // same location.
                        if (filter.isEnabled() && !items.contains(onDutyItem))
                            items.add(onDutyItem);
                    }
                }

                if (isNewLocation) {
                    onDutyFilter.add(new OndutyLocationFilter(dataManager.getIdLogin(), onDutyItem.getOnDutyAt(), true));
                    dataSource.updateOnDutyLocationFiltersForAgencyId(dataManager.getIdLogin(), onDutyFilter);
                    items.add(onDutyItem);
                }
            }

            usOnDuties = new ArrayList<>();

            if (items.size() > 0) {
                TableSection tableSection = new TableSection(0, getString(R.string.us_on_duty));
                tableSection.setOnDuties(items);
                usOnDuties.add(tableSection);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        onDutyListUs.reloadData();
    }

    /**
     * Replaces the held rows in place, sorts them with the current mutual sorts and regroups them.
     * Rows parsed before a JSON error are kept.
     */
    private void setMutualOnDuties(String response) {
        onDutyItemsMutualAid.clear();

        try {
            JSONArray itemsArray = new JSONArray(response);

            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject obj = itemsArray.getJSONObject(i);
                MutualAidOnDuty onDutyItem = Tools.getObjectFromJson(obj.toString(), MutualAidOnDuty.class);
                onDutyItemsMutualAid.add(onDutyItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        applyMutualSorts(onDutyItemsMutualAid);

        bindMutualOnDuties(onDutyItemsMutualAid);
    }

    /**
     * Starts a new section each time the subscriber id changes between adjacent rows. It depends
     * on the final sort by subscriber full name to keep one subscriber's rows together, and a
     * subscriber whose rows are split gets more than one section.
     */
    private void bindMutualOnDuties(ArrayList<MutualAidOnDuty> items) {
        TableSection tableSection = null;
        mutualAidOnDuties = new ArrayList<>();
        long lastSubscriberId = 0;

        for (int i = 0; i < items.size(); i++) {
            MutualAidOnDuty item = items.get(i);
            if (item.getSubscriber().getSubscriberId().intValue() != lastSubscriberId) {
                lastSubscriberId = item.getSubscriber().getSubscriberId().intValue();
                tableSection = new TableSection(item.getSubscriber().getSubscriberId().intValue(), item.getSubscriber().getSubscriberFullName());
                mutualAidOnDuties.add(tableSection);
            }

            tableSection.addOnDutiesItem(item);
        }

        onDutyListMutualAid.reloadData();
    }

    @Override
    public void onServerRequestFinished(ServerResponse response) {
        if (response.isSuccessful()) {
            if (response.getMethod() == ServerMethod.ON_DUTIES) {
                setUsOnDuties(response.getResponseString());
                showLoading(false);
            } else if (response.getMethod() == ServerMethod.MAID_ONDUTY) {
                setMutualOnDuties(response.getResponseString());
                showLoading(false);
            } else if (response.getMethod() == ServerMethod.MEMBER_PREFERENCES) {
                // Sorts are persisted only after the server accepts them; both lists are then
                // refetched.
                dataManager.setOnDutySorts(firstSort + " " + order + "," + secondSort + " " + order);
                dataSource.updateOnDutySorts(firstSort + " " + order + "," + secondSort + " " + order, dataManager.getIdLogin());
                showLoading(false);
                callOnDutyList();
            }
        } else {
            showLoading(false);
        }
    }

    /**
     * Sorting by the secondary key first and then the primary key with stable sorts gives the
     * order subscriber name, then primary, then secondary. For rows A(first 2, second 1), B(first
     * 1, second 2) and C(first 1, second 1) under one subscriber, ascending order gives C, B, A.
     */
    private void applyMutualSorts(ArrayList<MutualAidOnDuty> items) {
        applySecondMutualSort(items);
        applyFirstMutualSort(items);
    }

    private void applyFirstMutualSort(ArrayList<MutualAidOnDuty> items) {
        // Reversing before the field sort as well keeps rows that tie on this field in the order
        // the second sort left them.
        if (mutualOrder.contains("desc")) {
            Collections.reverse(items);
        }

        // Unknown field names leave the order unchanged, and only the reversals and the
        // subscriber-name sort apply.
        switch (mutualFirstSort) {
            case "memberlname":
                items.sort(Comparator.comparing(MutualAidOnDuty::getLastName));
                break;
            case "membercat":
                items.sort(Comparator.comparing(MutualAidOnDuty::getPosition));
                break;
            case "instationorhome":
                items.sort(Comparator.comparing(MutualAidOnDuty::getOnDutyFor));
                break;
            case "untilat":
                items.sort(Comparator.comparing(MutualAidOnDuty::getUntil));
                break;
            case "memberstation":
                items.sort(Comparator.comparing(MutualAidOnDuty::getOnDutyAt));
                break;
        }

        // Second reversal makes this field descending, while the first reversal keeps ties in the
        // order the secondary pass left them.
        if (mutualOrder.contains("desc")) {
            Collections.reverse(items);
        }

        // Final stable sort by subscriber name groups rows for bindMutualOnDuties and keeps the
        // field ordering inside each group.
        items.sort(Comparator.comparing(o -> o.getSubscriber().getSubscriberFullName()));
    }

    private void applySecondMutualSort(ArrayList<MutualAidOnDuty> items) {
        // Secondary pass: sorts by this field, reverses for descending, then regroups by
        // subscriber name; applyFirstMutualSort runs after it and keeps this order for ties.
        switch (mutualSecondSort) {
            case "memberlname":
                items.sort(Comparator.comparing(MutualAidOnDuty::getLastName));
                break;
            case "membercat":
                items.sort(Comparator.comparing(MutualAidOnDuty::getPosition));
                break;
            case "instationorhome":
                items.sort(Comparator.comparing(MutualAidOnDuty::getOnDutyFor));
                break;
            case "untilat":
                items.sort(Comparator.comparing(MutualAidOnDuty::getUntil));
                break;
            case "memberstation":
                items.sort(Comparator.comparing(MutualAidOnDuty::getOnDutyAt));
                break;
        }

        if (mutualOrder.contains("desc")) {
            Collections.reverse(items);
        }

        items.sort(Comparator.comparing(o -> o.getSubscriber().getSubscriberFullName()));
    }

    /**
     * Table section: a title with a row count in the header, plus its rows. Rows are either set as
     * a whole list or added one by one, with the list created on first add.
     */
    private static class TableSection {
        private long id;
        private String title;
        private ArrayList<Object> onDuties;

        public TableSection(long id, String title) {
            this.id = id;
            this.title = title;
        }

        public List<Object> getOnDuties() {
            return onDuties;
        }

        public void setOnDuties(ArrayList<Object> onDuties) {
            this.onDuties = onDuties;
        }

        public void addOnDutiesItem(Object onDuty) {
            if (onDuties == null)
                onDuties = new ArrayList<>();
            onDuties.add(onDuty);
        }

        /**
         * Zero when no rows were ever set or added.
         */
        public int getOnDutiesCount() {
            return onDuties != null ? onDuties.size() : 0;
        }
    }
}
