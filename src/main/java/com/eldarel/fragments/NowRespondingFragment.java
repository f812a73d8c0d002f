/*
 * Shows the responders currently answering, in two tabs: the own-agency list is handled by a child
 * NowRespondingUsList fragment, and the mutual aid list is built here from a server response and
 * grouped by subscriber. Mutual aid sort preferences are read with a GET and changed through a
 * slide-out filter menu on phones or a dialog on tablets, then saved with a PUT. Both replies pass
 * through onServerRequestFinished, which stores the sort string in DataManager and the local
 * database and then reloads the list through loadResponsePreferences. The refresh action toggles
 * an auto-refresh mode: one timer re-requests every 30 seconds, and a second timer ends the mode
 * after the agency's configured interval. The onMutualAid flag, set by the tab bar, decides which
 * list each refresh, filter and broadcast acts on.
 */
package com.eldarel.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import com.fingerprintjs.android.fingerprint.Configuration;
import com.fingerprintjs.android.fingerprint.Fingerprinter;
import com.fingerprintjs.android.fingerprint.FingerprinterFactory;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.activities.MainContainerActivity;
import com.eldarel.beans.Agency;
import com.eldarel.beans.ResponderData;
import com.eldarel.beans.ResponderPreferences;
import com.eldarel.beans.RespondersDisplayedInformationFilter;
import com.eldarel.beans.ResponseCodeFilter;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.database.DataSource;
import com.eldarel.enums.FireBaseAnalyticsEnums;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ResponderPreferencesField;
import com.eldarel.enums.ResponderPreferencesOrder;
import com.eldarel.enums.ResponderPreferencesSection;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.extensions.MenuItemExtensionKt;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.NowrespondinglistBinding;
import com.eldarel.listeners.RespondNowControlActionsListener;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.BroadcastMessageHelper;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.manager.StructuredIncidentHelper;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.notifications.WakeLocker;
import com.eldarel.requests.ResponderRequests;
import com.eldarel.ui.AppAlertDialog;
import com.eldarel.ui.apptabbarview.AppTabBarView;
import com.eldarel.ui.apptabbarview.AppTabData;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.ui.nowrespondingfilters.NowRespondingFiltersDialog;
import com.eldarel.ui.nowrespondingfilters.NowRespondingFiltersMenu;
import com.eldarel.viewholders.NowRespondingViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function6;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the replies to its own mutual aid and device requests as a ServerResponseListener, and
 * receives button and response-sent events from the child list and the embedded respond-now
 * control.
 */
public class NowRespondingFragment extends BaseFragment implements ServerResponseListener, RespondNowControlActionsListener {

    /**
     * Argument keys read in onCreate and copied into the child list, so a view opened from the
     * incident carousel can focus on one incident.
     */
    public static final String IS_OPEN_FROM_CAROUSEL = "isOpenFromCarousel";
    public static final String CAROUSEL_INCIDENT_ID = "carouselIncidentId";

    /**
     * Own-agency sort fields and directions; only loadResponsePreferences writes them, and the
     * filter menu reads the child list's copies instead.
     */
    private String firstSort = null;
    private String secondSort = null;
    private String firstOrder = null;
    private String secondOrder = null;

    /**
     * Mutual aid sort field names and one shared direction, kept as strings that mirror the
     * integer codes in mutualAidPreferences and are passed to the filter menu or dialog.
     */
    private String firstSortForMutual = null;
    private String secondSortForMutual = null;
    private String orderForMutual = null;

    private List<TableSection> ourAgencyResponders;
    /**
     * One TableSection per mutual aid subscriber, rebuilt by setMutualAidResponders; it stays null
     * until the first load, and the table's data source then reports zero sections.
     */
    private List<TableSection> mutualAidResponders;

    private DataManager dataManager;
    private DataSource dataSource;
    private ArrayList<ResponseCodeFilter> responsesFilter;
    /**
     * Read once from DataManager at creation; it decides whether the filter UI offers the
     * clear-responders action.
     */
    private boolean canClearNowResponding;

    private RelativeLayout filterLabel;
    private ResponderPreferences responderPreferences;
    private ResponderPreferences mutualAidPreferences;
    private Activity mActivity;
    /**
     * A non-null refreshTimer means auto refresh is running, and autoRefresh uses that as its
     * on/off switch.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * Ends the auto-refresh mode after the agency interval; cancelAutoRefresh clears it together
     * with refreshTimer.
     */
    private Timer stopRefreshTimer;
    private NowRespondingFragment mFragment;
    private TextView autoRefreshLabel;
    private TabletDashboard tabletDashboardListener;
    private TabletLists tabletListsListener;
    private NowRespondingUsList respondNowUsList;
    private String firebaseToken;
    /**
     * Set when mutual aid filters are applied, and cleared after a GET of the preferences has been
     * processed.
     */
    private boolean onPutMutualAid;
    /**
     * True while the second (mutual aid) tab is selected.
     */
    private boolean onMutualAid;
    /**
     * Filled asynchronously by fingerprintedId; if the token callback runs first, it is still
     * null, and JSONObject.put then leaves the FingerprintId key out.
     */
    private String fingerprintId;

    private ImageButton filtersButton;
    private NowRespondingFiltersMenu filtersMenu;
    public AppTabBarView tabBarView;
    private AppTableView nowRespondingListMutualAid;
    /**
     * Passed to the child list so it can write its responder count into the badge of tab 0.
     */
    private Function1<String, Unit> updateTabCount;
    /**
     * Passed to initTabs so that a recreated view in the same fragment instance reopens on the
     * last selected tab.
     */
    private int tabBarViewPositionSelected = 0;

    private boolean isOpenFromCarousel = false;
    /**
     * -1 means no carousel incident was supplied.
     */
    private Long carouselIncidentId = -1L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up analytics, data access, the response code filters and the menu visibility from
        // the fragment arguments.
        super.onCreate(savedInstanceState);

        mFragment = this;

        FirebaseAnalytics.getInstance(requireContext()).setCurrentScreen(requireActivity(), getClass().getSimpleName(), this.getClass().getSimpleName());

        dataManager = DataManager.getInstance();
        dataSource = new DataSource(requireContext());

        // If the filters can't be loaded, the stack trace is printed and responsesFilter stays
        // null.
        try {
            responsesFilter = dataSource.getResponseCodeFiltersForAgencyId(dataManager.getIdLogin());
        } catch (Exception e) {
            e.printStackTrace();
        }

        canClearNowResponding = dataManager.isCanClearNowResponding();

        responderPreferences = new ResponderPreferences();
        mutualAidPreferences = new ResponderPreferences();

        // By default the options menu appears only on phones.
        setHasOptionsMenu(!isTablet);

        if (getArguments() != null) {
            isOpenFromCarousel = getArguments().getBoolean(IS_OPEN_FROM_CAROUSEL, false);
            carouselIncidentId = getArguments().getLong(CAROUSEL_INCIDENT_ID, -1L);
            // Whenever arguments exist, this overrides the line above: the menu shows exactly when
            // the fragment was opened from the carousel. A phone fragment with arguments but no
            // carousel flag therefore has no menu, and a tablet carousel fragment has one.
            setHasOptionsMenu(isOpenFromCarousel);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NowrespondinglistBinding binding = DataBindingUtil.inflate(inflater, R.layout.nowrespondinglist, container, false);
        View rootView = binding.getRoot();

        filtersMenu = rootView.findViewById(R.id.filtersMenu);
        tabBarView = rootView.findViewById(R.id.appTabBarView);
        // Index 0 is the own agency and index 1 is mutual aid; every position check below depends
        // on this order.
        tabBarView.initTabs(new ArrayList<AppTabData>(){{
            add(new AppTabData(getString(R.string.my_agency), null));
            add(new AppTabData(getString(R.string.mutual_aid), null));
        }}, tabBarViewPositionSelected);

        // Returns null, which Kotlin reads as Unit.
        updateTabCount = s -> {
            tabBarView.updateTabCounter(0, s);

            return null;
        };

        respondNowUsList = new NowRespondingUsList();
        respondNowUsList.isOpenFromCarousel = isOpenFromCarousel;
        respondNowUsList.carouselIncidentId = carouselIncidentId;
        // A static field, so it holds the callback of the most recently created view across all
        // instances.
        NowRespondingUsList.updateNumberOfResponders = updateTabCount;
        // On first creation the child is added; after recreation the fragment manager has already
        // restored it, so it is found by tag and only its parent and listeners are wired again.
        if (savedInstanceState == null) {
            respondNowUsList.setParentFragment(this);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.usframelayout, respondNowUsList, "respondNowUsList").commit();
        } else {
            respondNowUsList = (NowRespondingUsList) getChildFragmentManager().findFragmentByTag("respondNowUsList");
            respondNowUsList.setParentFragment(this);
        }
        respondNowUsList.setListener(this);
        respondNowUsList.setTabletDashboardListener(tabletDashboardListener);
        respondNowUsList.setTabletListsListener(tabletListsListener);

        View mutualAidLayout = rootView.findViewById(R.id.mutualaidlayout);
        // On a tab switch, the handler swaps which list is visible, shows the badge only on the
        // selected tab and starts a load for the newly shown list.
        tabBarView.setOnTabSelected(position -> {
            tabBarViewPositionSelected = position;
            onMutualAid = position == 1;

            if (respondNowUsList != null) {
                respondNowUsList.visibilityResponderList(onMutualAid ? View.GONE : View.VISIBLE);
            }

            mutualAidLayout.setVisibility(onMutualAid ? View.VISIBLE : View.GONE);

            // The GET starts a chain that ends in a fresh mutual aid list; reloadData redraws the
            // data already held in the meantime.
            if (onMutualAid) {
                getMutualAidPreferences();
                nowRespondingListMutualAid.reloadData();
            } else {
                respondNowUsList.getResponderPreferences();
            }

            if (position == 0) {
                tabBarView.showOrHideTabCounter(0, true);
                tabBarView.showOrHideTabCounter(1, false);
            } else {
                tabBarView.showOrHideTabCounter(1, true);
                tabBarView.showOrHideTabCounter(0, false);
            }

            // The filter indicator changes with the tab, because areFiltersActive is always false
            // on mutual aid.
            refreshMenu();

            return null;
        });

        nowRespondingListMutualAid = rootView.findViewById(R.id.nowrespondinglist_mutualaid);
        // The data source serves mutualAidResponders with one header per subscriber and one row
        // per responder.
        nowRespondingListMutualAid.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
            @Override
            public int numberOfSections() {
                return mutualAidResponders != null ? mutualAidResponders.size() : 0;
            }

            @Override
            public int numberOfRowsInSection(int section) {
                return mutualAidResponders.get(section).getRespondersCount();
            }

            @Override
            public int viewTypeFor(int row, int section) {
                // Every row uses the same view type.
                return 1;
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                TableSection tableSection = mutualAidResponders.get(section);
                // The header pairs the trimmed subscriber name with that section's responder count
                // as text.
                return new Pair<>(tableSection.title.trim(), tableSection.getRespondersCount() + "");
            }

            @Override
            public @NonNull String noContentMessage() {
                return getString(R.string.empty_responders_list_message);
            }

            @Override
            public @NonNull AppTableViewBaseViewHolder createViewHolderForRow(@NonNull ViewGroup parent, int viewType) {
                return NowRespondingViewHolder.newInstance(parent);
            }

            @Override
            public void bindData(@NonNull AppTableViewBaseViewHolder baseViewHolder, int row, int section) {
                ResponderData responder = mutualAidResponders.get(section).getResponders().get(row);

                NowRespondingViewHolder holder = (NowRespondingViewHolder) baseViewHolder;
                holder.bindData(responder);
            }

            @Override
            public void didStartRefreshing(@NonNull AppTableView tableView) {
                autoRefresh();
                nowRespondingListMutualAid.endRefreshing();
            }
        });

        autoRefreshLabel = rootView.findViewById(R.id.nowRespondingAutoRefreshLabel);
        filterLabel = rootView.findViewById(R.id.filteredList_label);

        // Starts the asynchronous fingerprint lookup early so the value is more likely ready when
        // the token upload runs.
        fingerprintedId();

        // Apparatus devices get a response-status button on phones and no respond-now control.
        // Other devices embed the RespondNow control unless the tablet lists screen hosts the
        // fragment.
        if (Tools.isApparatus()) {
            if (!isTablet) {
                rootView.findViewById(R.id.responseStatusButtonLayout).setVisibility(View.VISIBLE);

                rootView.findViewById(R.id.buttonResponseStatus).setOnClickListener(v -> {
                    Intent intent = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.RESPONSE_STATUS);
                    intent.putExtra("openToResponseFrom", FireBaseAnalyticsEnums.OpenFromToRespond.FROM_DASHBOARD);
                    startActivity(intent);
                });
            }
        } else {
            if (tabletListsListener == null) {
                RespondNow respondNowLayout = new RespondNow();
                // Same add-or-restore pattern as the child list; arguments are set only on first
                // creation because a restored fragment keeps its own.
                if (savedInstanceState == null) {
                    respondNowLayout.setParentFragment(this);
                    Bundle args = new Bundle();
                    args.putBoolean("showPhone", true);
                    args.putBoolean("openRespondNowFragment", true);
                    args.putString("rightButtonText","Respond Now");
                    args.putSerializable("openToResponseFrom", FireBaseAnalyticsEnums.OpenFromToRespond.FROM_DASHBOARD);
                    // Only phones get a left button, which leftButtonPressed handles.
                    if (!isTablet)
                        args.putString("leftButtonText", "Incidents");
                    respondNowLayout.setArguments(args);
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.replace(R.id.respondNowLayout, respondNowLayout, "respondNowControl").commit();
                } else {
                    respondNowLayout = (RespondNow) getChildFragmentManager().findFragmentByTag("respondNowControl");
                    respondNowLayout.setParentFragment(this);
                }

                respondNowLayout.setListener(this);
            }
        }

        if (isTablet) {
            // Inside the carousel on a tablet, the top bar and its divider are hidden and the
            // screen background colour is used.
            if (isOpenFromCarousel) {
                rootView.findViewById(R.id.now_responding_layout).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.screen_background_color));
                rootView.findViewById(R.id.nowRespondingTopBar).setVisibility(View.GONE);
                rootView.findViewById(R.id.nowRespondingTopBarBottomLine).setVisibility(View.GONE);
            }

            rootView.findViewById(R.id.nowRespondingRefreshButton).setOnClickListener(v -> {
                autoRefresh();
            });

            filtersButton = rootView.findViewById(R.id.nowRespondingOptionsButton);
            filtersButton.setOnClickListener(v -> showOptionsDialog());

            refreshMenu();
        }

        // The push token is sent only while the activity's extras still say this is the first
        // load.
        if (getActivity().getIntent().getExtras().getBoolean("isFirstLoad", false)) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                    new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            // On failure, the token is stored as an empty string and nothing is
                            // sent.
                            if (!task.isSuccessful()) {
                                Log.w("FirebaseToken", "FCM registration token failed", task.getException());
                                firebaseToken = "";
                            } else {
                                firebaseToken = task.getResult();

                                // The callback can arrive after the fragment is detached, when
                                // requireContext would throw, so all work is skipped in that case.
                                if (isAdded()) {
                                    SharedPreferences preferences = mFragment.requireContext().getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("deviceToken", firebaseToken);
                                    editor.apply();


                                    Agency agency = dataSource.getAgency(dataManager.getIdLogin());

                                    JSONObject obj = new JSONObject();
                                    try {
                                        obj.put("DeviceID", agency.getDeviceId());
                                        obj.put("DeviceToken", firebaseToken);
                                        obj.put("version", Tools.getVersion(mActivity));
                                        obj.put("versionOS", "Android " + Build.VERSION.RELEASE);
                                        obj.put("FingerprintId", fingerprintId);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // The upload needs a positive device id. Clearing the extra
                                    // only here means later view creations in the same activity
                                    // skip the upload only after a send was actually started.
                                    if (agency.getDeviceId() > 0)
                                    {
                                        getActivity().getIntent().putExtra("isFirstLoad", false);
                                        // The reply comes back to onServerRequestFinished, which
                                        // has no case for DEVICE_PREFERENCES, so a successful
                                        // reply changes nothing on screen.
                                        new ServerCommunication(getActivity(), mFragment, HttpType.Put, ServerMethod.DEVICE_PREFERENCES,  null, obj.toString()).execute();
                                    }
                                }
                            }
                        }
                    });
        }

        // Shows 0 on the own-agency badge until the child list reports its count through
        // updateTabCount.
        tabBarView.updateTabCounter(0, "0");

        return rootView;
    }

    /**
     * Sums the row counts of all sections; for example, sections with 3 and 2 responders give 5
     * for the mutual aid badge. It expects mutualAidResponders to be set already.
     */
    private int getTotalOfResponders() {
        int count = 0;
        for (int i = 0, size = mutualAidResponders.size() ; i < size ; i++){
            count += mutualAidResponders.get(i).getRespondersCount();
        }
        return count;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the activity for Tools.getVersion in the token upload.
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }

        // Only tablets listen for the UserResponseSent broadcast, which reloads the own-agency
        // list.
        if (Tools.isTablet(requireContext())) {
            BroadcastMessageHelper.registerReceiver(requireContext(), reloadRespondersList, BroadcastMessageHelper.Action.UserResponseSent);
        }
    }

    /**
     * Removes the broadcast receiver when the fragment detaches.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        BroadcastMessageHelper.unregisterReceiver(requireContext(), reloadRespondersList);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_refresh_and_filter, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // invalidateOptionsMenu in refreshMenu leads here, where a dot is drawn on the filter icon
        // while filters are active.
        final MenuItem item = menu.findItem(R.id.menu_action_filter);
        if (item != null) {
            MenuItemExtensionKt.showDot(item, requireContext(), areFiltersActive());
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Refresh toggles auto refresh. Filter opens the dialog on tablets and the slide-out menu
        // on phones.
        if (item.getItemId() == R.id.menu_action_refresh) {
            autoRefresh();
        } else if (item.getItemId() == R.id.menu_action_filter) {
            if (isTablet) {
                showOptionsDialog();
            } else {
                showFiltersMenu();
            }
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onDestroyView() {
        // Stops all timers before the view goes, because cancelAutoRefresh and the timer tasks
        // touch views and the activity.
        cancelAutoRefresh();

        super.onDestroyView();
    }

    /**
     * Tablets mark the filter state on their own button; phones rebuild the options menu so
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
     * Reads the own-agency response code filters from the database on each call and reports active
     * if any of them is disabled. For example, three filters with one unchecked give true, and an
     * empty list gives false.
     */
    private boolean areFiltersActive(){
        if (onMutualAid) return false;

        ArrayList<ResponseCodeFilter> responseCodeFilters = dataSource.getResponseCodeFiltersForAgencyId(dataManager.getIdLogin());
        for (final ResponseCodeFilter responseCodeFilter : responseCodeFilters) {
            if (!responseCodeFilter.isEnabled()) return true;
        }

        return false;
    }

    /**
     * On mutual aid, the second direction and the response code filters are null because mutual
     * aid stores one direction and no code filters. The own-agency sort values come from the child
     * list.
     */
    private void showFiltersMenu() {
        filtersMenu.initMenu(
                onMutualAid,
                canClearNowResponding,
                onMutualAid ? firstSortForMutual : respondNowUsList.firstSort,
                onMutualAid ? secondSortForMutual : respondNowUsList.secondSort,
                onMutualAid ? orderForMutual : respondNowUsList.firstOrder,
                onMutualAid ? null : respondNowUsList.secondOrder,
                onMutualAid ? null : dataSource.getResponseCodeFiltersForAgencyId(dataManager.getIdLogin()),
                dataSource.getRespondersDisplayedInformationFilters(dataManager.getIdLogin(), ResponderPreferencesSection.NowResponding),
                onClearNowResponding,
                onApplyFilters
        );
        filtersMenu.open();
    }

    /**
     * Gets the same inputs as showFiltersMenu, but shows them in a dialog tagged for this
     * fragment.
     */
    private void showOptionsDialog() {
        NowRespondingFiltersDialog dialog = new NowRespondingFiltersDialog(
                onMutualAid,
                canClearNowResponding,
                onMutualAid ? firstSortForMutual : respondNowUsList.firstSort,
                onMutualAid ? secondSortForMutual : respondNowUsList.secondSort,
                onMutualAid ? orderForMutual : respondNowUsList.firstOrder,
                onMutualAid ? null : respondNowUsList.secondOrder,
                onMutualAid ? null : dataSource.getResponseCodeFiltersForAgencyId(dataManager.getIdLogin()),
                dataSource.getRespondersDisplayedInformationFilters(dataManager.getIdLogin(), ResponderPreferencesSection.NowResponding),
                onClearNowResponding,
                onApplyFilters
        );
        dialog.show(this,"NowRespondingFiltersDialog");
    }

    /**
     * Asks for confirmation first. Index 1 is the yes button because it was added second; after
     * the clear request, loading is hidden in every case and the child reloads only on success.
     */
    private final Function0<Unit> onClearNowResponding = () -> {
        ArrayList<AppAlertDialog.Button> buttons = new ArrayList<>();
        buttons.add(new AppAlertDialog.Button(getString(R.string.txt_no), AppAlertDialog.ButtonStyle.Neutral));
        buttons.add(new AppAlertDialog.Button(getString(R.string.txt_yes)));

        AppAlertDialog appAlertDialog = new AppAlertDialog(
                getString(R.string.clear_responders_dialog_title),
                getString(R.string.clear_responders_dialog_message),
                buttons,
                integerOnClickCallback -> {
                    if (integerOnClickCallback == 1) {
                        showLoading(true);

                        ResponderRequests.sendClearRespondNowRequest(requireContext(), success -> {
                            showLoading(false);

                            if (success) respondNowUsList.loadResponsePreferences();

                            return null;
                        });
                    }

                    return null;
                }
        );

        appAlertDialog.show(requireActivity().getSupportFragmentManager(), "clearRespondersDialog");

        return null;
    };

    /**
     * For mutual aid, only the two sorts and the first direction are sent to the server, and the
     * filter lists are not used. For the own agency, the filters are saved locally and the sorts
     * go to the child. Note that updateFilters takes its arguments in the order (first sort, first
     * order, second sort, second order).
     */
    private final Function6<String, String, String, String, List<ResponseCodeFilter>, List<RespondersDisplayedInformationFilter>, Unit> onApplyFilters = (firstSort, secondSort, firstOrder, secondOrder, responseCodeFilters, displayedInformationFilters) -> {
        if (onMutualAid) {
            onPutMutualAid = true;
            putMutualAidPreferences(firstSort, secondSort, firstOrder);
        } else {
            dataSource.updateResponseCodeFiltersForAgencyId(dataManager.getIdLogin(), responseCodeFilters);
            dataSource.updateRespondersDisplayedInformationFilters(dataManager.getIdLogin(), displayedInformationFilters);
            respondNowUsList.updateFilters(firstSort, firstOrder, secondSort, secondOrder);
        }

        refreshMenu();

        return null;
    };

    /**
     * Requests the mutual aid responders using the integer sort codes held in
     * mutualAidPreferences; the callback builds the sections and hides loading.
     */
    private void getMutualSubscribersApp() {
        showLoading(true);

        ResponderRequests.getMutualAidResponders(requireContext(),
                mutualAidPreferences.getFirstSort(),
                mutualAidPreferences.getSecondSort(),
                mutualAidPreferences.getOrder(), list -> {
            setMutualAidResponders(list);
            showLoading(false);

            return null;
        });
    }

    private void getMutualAidPreferences() {
        showLoading(true);
        // Its reply is handled in onServerRequestFinished, which parses the preferences and then
        // loads the list.
        new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.MUTUAL_AID_PREFERENCES, null, null, false, true).execute();
    }

    /**
     * Converts the chosen names to integer codes for the request body, then converts them back
     * into the string fields so that the menu shows exactly what is saved.
     */
    private void putMutualAidPreferences(String firstSort , String secondSort , String order ){
        int firstSortInt = ResponderPreferencesField.parseToString(firstSort);
        int secondSortInt = ResponderPreferencesField.parseToString(secondSort);
        int orderInt = ResponderPreferencesOrder.parseToString(order);

        mutualAidPreferences.setFirstSort(firstSortInt);
        mutualAidPreferences.setSecondSort(secondSortInt);
        mutualAidPreferences.setOrder(orderInt);

        firstSortForMutual = ResponderPreferencesField.parseToInt(mutualAidPreferences.getFirstSort());
        secondSortForMutual = ResponderPreferencesField.parseToInt(mutualAidPreferences.getSecondSort());
        orderForMutual = ResponderPreferencesOrder.parseToInt(mutualAidPreferences.getOrder());

        // Builds the format that loadResponsePreferences parses, "field direction,field
        // direction", with the shared direction used twice; for first field F, second S and order
        // asc it gives "F asc,S asc".
        String sorts = firstSortForMutual + " " + orderForMutual + "," + secondSortForMutual + " " + orderForMutual;
        dataManager.setNowRespondingSorts(sorts);
        dataSource.updateNowRespondingSorts(sorts, dataManager.getIdLogin());

        showLoading(true);
        // The member id is the request argument and the preferences object, nulls included, is the
        // JSON body. A successful reply calls loadResponsePreferences, which refetches the list.
        new ServerCommunication(getActivity(), this, HttpType.Put, ServerMethod.MUTUAL_AID_PREFERENCES, new Object[] {SharedPreferencesManager.getMemberId()} , Tools.getJsonFromObjectWithNulls(mutualAidPreferences), false, true).execute();
    }

    /**
     * Parses the stored sort string into fields. It needs at least two comma-separated parts, each
     * holding a field and a direction split by a space; otherwise the current values stay.
     */
    public void loadResponsePreferences(){
        String sorts = dataManager.getNowRespondingSorts();

        if (sorts != null && sorts.length() > 0) {
            String[] sortsArr = sorts.split(",");
            if (sortsArr.length >= 2) {
                String[] firstSortArr = sortsArr[0].split(" ");
                String[] secondSortArr = sortsArr[1].split(" ");

                if (!onMutualAid) {
                    firstSort = firstSortArr[0];
                    firstOrder = firstSortArr[1];
                    secondSort = secondSortArr[0];
                    secondOrder = secondSortArr[1];
                } else {
                    firstSortForMutual = firstSortArr[0];
                    secondSortForMutual = secondSortArr[0];
                    // The mutual aid direction is asc if "asc" appears anywhere in the string and
                    // desc otherwise; "F desc,S desc" gives desc.
                    orderForMutual = !sorts.contains("asc") ? "desc" : "asc";
                }
            }
        }

        // Only mutual aid fetches here; the own-agency values are just stored.
        if (onMutualAid) getMutualSubscribersApp();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each time the fragment starts, the own-agency list reloads, unless the mutual aid tab is
        // selected.
        if (!onMutualAid) respondNowUsList.getResponderPreferences();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideProgressDialog();
    }

    /**
     * Tablets use the host's loading indicator, preferring the dashboard listener when both are
     * set, and show nothing if neither is set. Phones use the base fragment's progress dialog.
     */
    public void showLoading(boolean show) {
        if (isTablet) {
            if (tabletDashboardListener != null) {
                tabletDashboardListener.showOrHideLoading(show);
            } else if (tabletListsListener!= null) {
                tabletListsListener.showOrHideLoading(show);
            }
        } else {
            if (show) {
                showProgressDialog();
            } else {
                hideProgressDialog();
            }
        }
    }

    /**
     * Toggles auto refresh. It is synchronized because the stop timer's thread reaches
     * cancelAutoRefresh through the same lock.
     */
    protected synchronized void autoRefresh() {
        if (refreshTimer != null) {
            cancelAutoRefresh();
        } else {
            // The agency setting is in minutes; an interval of 5 gives 5 * 1000 * 60 = 300000 ms
            // before the mode stops.
            int autoRefreshTime = new DataSource(getActivity()).getDBAgencySettings(dataManager.getIdLogin()).getAutoRefreshInterval() * 1000 * 60;

            // With an interval of zero or less, the method does one refresh and starts no timer.
            if (autoRefreshTime > 0) {
                autoRefreshLabel.setVisibility(View.VISIBLE);

                UIMessagesManager.showToast(getActivity(), "Auto refresh active");

                refreshTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the timer thread; refresh moves the work to the UI thread.
                        refresh();

                        Log.d("Enter refresh", "timer refresh 30 seconds");
                    }
                };

                // The local copy lets the stop task check that it still belongs to the current
                // session. If the mode was cancelled and restarted, stopRefreshTimer points to a
                // new timer and the old task returns without cancelling the new session.
                final Timer stopTimer = new Timer();
                stopRefreshTimer = stopTimer;

                stopRefreshTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (NowRespondingFragment.this) {
                            if (stopRefreshTimer != stopTimer) return;
                            cancelAutoRefresh();
                        }
                        Log.d("auto refresh finished", "auto refresh finished");
                    }
                }, autoRefreshTime);

                // Holds a wake lock for 30 seconds; cancelAutoRefresh releases it.
                WakeLocker.acquire(getActivity(), 1000l * 30l);

                refreshTimer = new Timer();
                // The first refresh runs at once (delay 0) and then every 30000 ms until it is
                // cancelled.
                refreshTimer.schedule(refreshTask, 0, 1000 * 30);
            } else {
                refresh();
            }
        }
    }

    /**
     * Can be called from the timer thread, so it posts to the UI thread and then reloads whichever
     * list is visible.
     */
    public void refresh() {
        getActivity().runOnUiThread(() -> {
            if (onMutualAid) {
                getMutualAidPreferences();
            } else {
                respondNowUsList.getResponderPreferences();
            }
        });
    }

    /**
     * Releases the wake lock, cancels the task and both timers, and nulls them so the next
     * autoRefresh call starts a new session instead of cancelling.
     */
    private synchronized void cancelAutoRefresh() {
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

        // Posted to the UI thread because the stop timer's thread can call this method.
        getActivity().runOnUiThread(() -> autoRefreshLabel.setVisibility(View.GONE));
    }

    public void setTabletDashboardListener(TabletDashboard tabletDashboardListener) {
        this.tabletDashboardListener = tabletDashboardListener;
    }

    public void setTabletListsListener(TabletLists tabletListsListener) {
        this.tabletListsListener = tabletListsListener;
    }

    /**
     * One mutual aid subscriber: its id, the name used as the header, and its responders. The list
     * is created on the first add, and the count is 0 while no responder has been added.
     */
    private class TableSection {
        private long id;
        private String title;
        private ArrayList<ResponderData> responders;

        public TableSection(long id, String title) {
            this.id = id;
            this.title = title;
        }

        public List<ResponderData> getResponders() {
            return responders;
        }

        public void setResponders(ArrayList<ResponderData> responders) {
            this.responders = responders;
        }

        public void addResponder(ResponderData responder) {
            if (responders == null) {
                responders = new ArrayList<>();
            }

            responders.add(responder);
        }

        public int getRespondersCount() {
            return responders != null ? responders.size() : 0;
        }
    }

    /**
     * Rebuilds the sections from the server list, which is sorted in place first. Sorting by
     * subscriber id lets each section be made in one pass, whenever the id changes.
     */
    private void setMutualAidResponders(List<ResponderData> respondersList) {
        mutualAidResponders = new ArrayList<TableSection>();

        if (respondersList != null) {
            // Within one subscriber, when linking is allowed, two non-zero incident ids sort
            // descending, and a zero id sorts before any non-zero one. Incidents 7, 0 and 9 end up
            // as 0, 9, 7. Without linking, the order field sorts ascending.
            respondersList.sort((r1, r2) -> {
                if (r1.getSubscriberId() == r2.getSubscriberId()) {
                    if (dataManager.isAllowLinkingResponders()) {
                        if (r1.getIncidentId() != 0 && r2.getIncidentId() != 0) {
                            return Long.compare(r2.getIncidentId(), r1.getIncidentId());
                        } else {
                            return Long.compare(r1.getIncidentId(), r2.getIncidentId());
                        }
                    } else {
                        return Integer.compare(r1.getOrder(), r2.getOrder());
                    }
                } else {
                    return Long.compare(r1.getSubscriberId(), r2.getSubscriberId());
                }
            });

            TableSection currentSection = null;
            // Points to the first responder of the current incident group, which carries the
            // group's sub-header and counter.
            ResponderData validHeaderRespondersData = null;
            for (int i = 0; i < respondersList.size(); i++) {
                ResponderData responder = respondersList.get(i);

                if (currentSection == null || responder.getSubscriberId() != currentSection.id) {
                    currentSection = new TableSection(responder.getSubscriberId(), responder.getSubscriberName());
                    mutualAidResponders.add(currentSection);
                }

                if (dataManager.isAllowLinkingResponders()) {
                    ResponderData previousResponder = null;
                    if (i > 0) {
                        previousResponder = respondersList.get(i - 1);
                    }

                    // A new group starts at the first row or when the subscriber or the incident
                    // changes. The group's head gets the sub-header text and a counter of 1, and
                    // each later member adds 1 to the head. Incidents 9, 9, 7 give a head at the
                    // first 9 with counter 2 and a head at 7 with counter 1.
                    if (previousResponder == null || previousResponder.getSubscriberId() != responder.getSubscriberId() || previousResponder.getIncidentId() != responder.getIncidentId()) {
                        if (responder.getIncidentId() > 0) {
                            // For structured incidents, the helper's title is used, falling back
                            // to the message body when the title is empty; this needs a context.
                            if (getContext() != null && (Boolean.TRUE.equals(responder.isStructured()))) {
                                String message = StructuredIncidentHelper.INSTANCE.getTitleToDisplay(responder.getIncidentMainData(), getContext());
                                if (!message.isEmpty()) {
                                    responder.setSubHeaderText(getString(R.string.now_responding_incident_responding_to) + " " + message);
                                } else {
                                    responder.setSubHeaderText(getString(R.string.now_responding_incident_responding_to) + " " + responder.getMessageBody());
                                }
                            } else {
                                responder.setSubHeaderText(getString(R.string.now_responding_incident_responding_to) + " " + responder.getMessageBody());
                            }
                        } else {
                            // An incident id of zero or less gets the no-incident text instead.
                            responder.setSubHeaderText(getString(R.string.now_responding_no_incident_selected_title));
                        }
                        responder.setSubHeaderCounter(1);

                        validHeaderRespondersData = responder;
                    } else if (validHeaderRespondersData != null) {
                        validHeaderRespondersData.setSubHeaderCounter(validHeaderRespondersData.getSubHeaderCounter() + 1);
                    }
                }

                currentSection.addResponder(responder);
            }
        }

        // Updates the mutual aid badge with the total count and redraws the table.
        tabBarView.updateTabCounter(1, Integer.toString(getTotalOfResponders()));
        nowRespondingListMutualAid.reloadData();
    }

    @Override
    public void onServerRequestFinished(ServerResponse response) {
        if (response.isSuccessful()) {
            switch (response.getMethod()) {
                case MUTUAL_AID_PREFERENCES:
                    showLoading(false);
                    if (response.getRequestType() == HttpType.Get) {
                        // A GET reply replaces the whole preferences object, and control falls
                        // through to the shared code below that derives the string fields and
                        // saves the sort string.
                        mutualAidPreferences = new Gson().fromJson(response.getResponseString(), ResponderPreferences.class);
                    } else if (response.getRequestType() == HttpType.Put) {
                        // After a PUT, the preferences were already updated locally in
                        // putMutualAidPreferences, so only a reload is needed.
                        loadResponsePreferences();
                        break;
                    }

                    firstSortForMutual = ResponderPreferencesField.parseToInt(mutualAidPreferences.getFirstSort());
                    secondSortForMutual = ResponderPreferencesField.parseToInt(mutualAidPreferences.getSecondSort());
                    orderForMutual = ResponderPreferencesOrder.parseToInt(mutualAidPreferences.getOrder());

                    String sorts = firstSortForMutual + " " + orderForMutual + "," + secondSortForMutual + " " + orderForMutual;
                    dataManager.setNowRespondingSorts(sorts);
                    dataSource.updateNowRespondingSorts(sorts, dataManager.getIdLogin());

                    onPutMutualAid = false;

                    // With the mutual aid tab selected, this goes on to fetch the responder list.
                    loadResponsePreferences();

                    break;
            }
        } else {
            showLoading(false);
        }
    }

    @Override
    public void leftButtonPressed() {
        if (!isTablet) {
            if(isOpenFromCarousel){
                if(isFragmentAttached()){
                    requireActivity().finish();
                }
            }else {
                ((MainContainerActivity) getActivity()).openIncidentsList();
            }
        }
    }

    @Override
    public void onResponseSent() {
        if (!onMutualAid) respondNowUsList.getResponderPreferences();
    }

    /**
     * Registered in onAttach on tablets only, it reloads the own-agency list when another screen
     * sends a response.
     */
    private final BroadcastReceiver reloadRespondersList = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (respondNowUsList != null && !onMutualAid) {
                respondNowUsList.getResponderPreferences();
            }
        }
    };

    /**
     * Both lookups report through callbacks. Only the fingerprint is kept for the token upload,
     * while the device id is just printed. If setting up the fingerprinter throws, the platform's
     * ANDROID_ID is used instead.
     */
    private void fingerprintedId() {
        try {
            Fingerprinter fingerprinter = FingerprinterFactory.getInstance(getActivity(), new Configuration(3));

            fingerprinter.getFingerprint(fingerprintResult -> {

                String output = fingerprintResult.getFingerprint();

                System.out.println("fingerprint: " + output);
                fingerprintId = output;
                return null;
            });

            fingerprinter.getDeviceId(deviceIdResult -> {
                String output = deviceIdResult.getDeviceId();

                System.out.println("deviceId: " + output);

                return null;
            });
        } catch (Exception e) {
            fingerprintId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }
}
