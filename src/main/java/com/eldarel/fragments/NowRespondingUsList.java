/*
 * Shows the logged-in agency's current responders in a sectioned AppTableView, sorted and filtered
 * by saved preferences. A reload starts with getResponderPreferences (GET) or
 * postResponderPreferences (POST), and onServerRequestFinished turns the reply into a sort string
 * kept in DataManager and DataSource. loadResponsePreferences then splits that string into the
 * sort fields, and getRespondersApp requests the responders with them. setNowRespondersUs drops
 * responders whose response code filter is disabled and groups the rest into TableSection objects
 * in ourAgencyResponders, which the table delegate reads for sections, headers and rows. onCreate
 * must run before any reload because it creates dataSource, responsesFilter and
 * responderPreferences.
 */
package com.eldarel.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.gson.Gson;
import com.eldarel.beans.ResponderData;
import com.eldarel.beans.ResponderPreferences;
import com.eldarel.beans.ResponseCodeFilter;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.database.DataSource;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ResponderPreferencesField;
import com.eldarel.enums.ResponderPreferencesOrder;
import com.eldarel.enums.ResponderPreferencesSection;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.StructuredIncidentHelper;
import com.eldarel.requests.ResponderRequests;
import com.eldarel.ui.AppAlertDialog;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.NowRespondingViewHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class NowRespondingUsList extends BaseFragment implements ServerResponseListener {

    private DataManager dataManager;
    private DataSource dataSource;
    private BaseFragment parentFragment;
    /**
     * Sort tokens written by loadResponsePreferences and turned into numeric codes by
     * getRespondersApp.
     */
    public String firstSort = null;
    public String secondSort = null;
    public String firstOrder = null;
    public String secondOrder = null;
    private ResponderPreferences responderPreferences;
    /**
     * Response code filters for the login id; setNowRespondersUs appends codes it has not seen
     * yet.
     */
    private ArrayList<ResponseCodeFilter> responsesFilter;
    /**
     * Sort tokens used when onMutualAid is set; one order token, orderForMutual, applies to both
     * keys.
     */
    private String firstSortForMutual = null;
    private String secondSortForMutual = null;
    private String orderForMutual = null;
    private NowRespondingFragment listenerNowResponding;

    private boolean onMutualAid;
    private NowRespondingUsList mFragment;


    private View usLayout;
    private AppTableView nowRespondingListUs;
    /**
     * Sections backing the table delegate; null until the first load, then replaced as a whole on
     * each load.
     */
    private List<TableSection> ourAgencyResponders;
    private boolean canClearNowResponding;
    public boolean isOpenFromCarousel = false;
    /**
     * Only an id above 0, together with isOpenFromCarousel, triggers the carousel regrouping.
     */
    public Long carouselIncidentId = -1L;

    private TabletDashboard tabletDashboardListener;
    private TabletLists tabletListsListener;

    /**
     * Receives the responder count as text on every responder reply; it is invoked directly, so it
     * must be assigned before a reply arrives.
     */
    public static Function1<String, Unit> updateNumberOfResponders;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragment = this;
        dataManager = DataManager.getInstance();
        dataSource = new DataSource(requireContext());

        //get responses filters
        try {
            // If this read throws, the failure is only printed and responsesFilter keeps its
            // previous value.
            responsesFilter = dataSource.getResponseCodeFiltersForAgencyId(dataManager.getIdLogin());
        } catch (Exception e) {
            e.printStackTrace();
        }

        canClearNowResponding = dataManager.isCanClearNowResponding();
        // Starts empty; a GET reply replaces it, and postResponderPreferences and getRespondersApp
        // overwrite its four sort values.
        responderPreferences = new ResponderPreferences();
    }

    public void setTabletDashboardListener(TabletDashboard listener) {
        tabletDashboardListener = listener;
    }

    public void setTabletListsListener(TabletLists listener) {
        tabletListsListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.now_responding_us_list, container, false);
        View view = binding.getRoot();


        usLayout = view.findViewById(R.id.uslayout_list);
        // Hidden until getResponderPreferences starts the first load.
        usLayout.setVisibility(View.GONE);

        nowRespondingListUs = view.findViewById(R.id.nowrespondinglist_us);
        nowRespondingListUs.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
            @Override
            public void didStartRefreshing(@NonNull AppTableView tableView) {
                // Pull-to-refresh only forwards to the parent, and the spinner is ended at once
                // without waiting for any request.
                if (listenerNowResponding != null) {
                    listenerNowResponding.autoRefresh();
                }
                nowRespondingListUs.endRefreshing();
            }

            @Override
            public void bindData(@NonNull AppTableViewBaseViewHolder viewHolder, int row, int section) {
                NowRespondingViewHolder holder = (NowRespondingViewHolder) viewHolder;
                // Section and row index straight into ourAgencyResponders, so the delegate counts
                // must come from the same list.
                ResponderData data = ourAgencyResponders.get(section).getResponders().get(row);

                // The unlink action is only offered for responders linked to an incident
                holder.bindData(data,
                        !ourAgencyResponders.isEmpty() && data.getIncidentId() > 0 && canClearNowResponding ? (() -> {
                            showUnlinkedDialog(data.getMemberId(), data.getIncidentId());
                            return null;
                        }) : null,
                        dataSource.getRespondersDisplayedInformationFilters(dataManager.getIdLogin(), ResponderPreferencesSection.NowResponding));
            }

            @NonNull
            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                TableSection tableSection = ourAgencyResponders.get(section);
                // Header shows the trimmed section title and its responder count as text.
                return new Pair<>(tableSection.title.trim(), tableSection.getRespondersCount() + "");
            }

            @Override
            public int numberOfSections() {
                // Before the first load the table reports zero sections instead of failing on the
                // null list.
                return ourAgencyResponders != null ? ourAgencyResponders.size() : 0;
            }

            @NonNull
            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(@NonNull ViewGroup container, int viewType) {
                return NowRespondingViewHolder.newInstance(container);
            }

            @Override
            public int numberOfRowsInSection(int section) {
                return ourAgencyResponders.get(section).getRespondersCount();
            }

            @NonNull
            @Override
            public String noContentMessage() {
                return getString(R.string.empty_responders_list_message);
            }

            @Override
            public int viewTypeFor(int row, int section) {
                // Every row uses NowRespondingViewHolder, so a single view type is enough.
                return 1;
            }
        });

        return view;
    }

    private void showUnlinkedDialog(Long memberId, Long incidentId) {
        if(getActivity() != null) {
            AppAlertDialog appAlertDialog = new AppAlertDialog(getString(R.string.confirm_title_unlink_responder),
                    getString(R.string.confirm_msg_unlink_responder),
                    new ArrayList<AppAlertDialog.Button>() {{
                        add(new AppAlertDialog.Button(getString(R.string.txt_no), AppAlertDialog.ButtonStyle.Primary));
                        add(new AppAlertDialog.Button(getString(R.string.txt_yes), AppAlertDialog.ButtonStyle.Primary));
                    }}, which -> {
                        // Index 1 is the "Yes" button because the buttons were added No first,
                        // then Yes. After a successful unlink the whole
                        // preferences-then-responders load runs again.
                        if (which == 1) {
                            ResponderRequests.unlinkResponder(requireContext(), memberId, incidentId, success -> {
                                if (success)
                                    getResponderPreferences();
                                return null;
                            });
                        }
                        return null;
                    });
            appAlertDialog.show(getActivity().getSupportFragmentManager(), "UnlinkedDialog");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a progress dialog from staying on screen after the fragment leaves the foreground.
        hideProgressDialog();
    }

    public void setParentFragment(BaseFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    public void setListener(NowRespondingFragment listener){
        listenerNowResponding = listener;
    }

    /**
     * Arguments arrive as sort, order, sort, order; postResponderPreferences takes the same order,
     * so its first and third parameters are sort fields and its second and fourth are orders.
     */
    public void updateFilters(String firstSort, String firstOrder, String secondSort, String secondOrder) {
        //get responses filters
        responsesFilter = dataSource.getResponseCodeFiltersForAgencyId(dataManager.getIdLogin());
        // Response code filters are read again so changes saved since onCreate apply to the next
        // list.
        postResponderPreferences(firstSort, firstOrder, secondSort, secondOrder);
    }

    @Override
    public void onServerRequestFinished(ServerResponse serverResponse) {
        if(serverResponse.isSuccessful()) {
            switch (serverResponse.getMethod()) {
                case RESPONDER_PREFERENCES:
                    showLoading(false);
                    // Only a GET reply carries preferences in its body; after a POST the values
                    // set locally in postResponderPreferences are kept.
                    if (serverResponse.getRequestType() == HttpType.Get) {
                        Gson gson = new Gson();
                        responderPreferences = gson.fromJson(serverResponse.getResponseString(), ResponderPreferences.class);
                    }

                    if(!onMutualAid) {
                        String firstSortText = ResponderPreferencesField.parseToInt(responderPreferences.getFirstSort());
                        String secondSortText = ResponderPreferencesField.parseToInt(responderPreferences.getSecondSort());
                        String firstOrderText = ResponderPreferencesOrder.parseToInt(responderPreferences.getFirstOrder());
                        String secondOrderText = ResponderPreferencesOrder.parseToInt(responderPreferences.getSecondOrder());
                        // Builds "<firstSort> <firstOrder>,<secondSort> <secondOrder>", the
                        // comma-and-space format that loadResponsePreferences splits later.
                        String responderPreference = firstSortText + " " + firstOrderText + "," + secondSortText + " " + secondOrderText;
                        dataManager.setNowRespondingSorts(responderPreference);
                        dataSource.updateNowRespondingSorts(responderPreference, dataManager.getIdLogin());
                    } else {
                        // In mutual aid mode both keys get the same order token.
                        dataManager.setNowRespondingSorts(firstSortForMutual + " " + orderForMutual + "," + secondSortForMutual + " " + orderForMutual);
                        dataSource.updateNowRespondingSorts(firstSortForMutual + " " + orderForMutual + "," + secondSortForMutual + " " + orderForMutual, dataManager.getIdLogin());
                    }

                    // Every successful preferences reply, GET or POST, ends in a responder fetch.
                    loadResponsePreferences();
                    break;

            }
        } else {
            // On failure only the loading indicator is cleared; the shown list stays as it was.
            showLoading(false);
        }
    }

    public void getResponderPreferences() {
        showLoading(true);
        // usLayout comes from onCreateView, so this must not be called before the view exists.
        usLayout.setVisibility(View.VISIBLE);
        new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.RESPONDER_PREFERENCES, null, null, false, true).execute();
    }

    public void postResponderPreferences(String first, String second, String third, String fourth) {
        int firstSortValue = ResponderPreferencesField.parseToString(first);
        int secondSortValue = ResponderPreferencesField.parseToString(third);
        int firstOrderValue = ResponderPreferencesOrder.parseToString(second);
        int secondOrderValue = ResponderPreferencesOrder.parseToString(fourth);

        responderPreferences.setFirstSort(firstSortValue);
        responderPreferences.setFirstOrder(firstOrderValue);
        responderPreferences.setSecondSort(secondSortValue);
        responderPreferences.setSecondOrder(secondOrderValue);

        showLoading(true);
        // The preferences go out as JSON with null fields kept, and the reply comes back through
        // onServerRequestFinished as a Post.
        new ServerCommunication(getActivity(), this, HttpType.Post, ServerMethod.RESPONDER_PREFERENCES, null, Tools.getJsonFromObjectWithNulls(responderPreferences), false, true).execute();
    }

    public void visibilityResponderList(int visibility) {
        // The null check lets the parent call this before the view has been created.
        if(usLayout != null) {
            usLayout.setVisibility(visibility);
        }
    }

    /**
     * Converts the text sort fields set by loadResponsePreferences into the numeric codes the
     * responder request takes.
     */
    private void getRespondersApp() {
        int first = ResponderPreferencesField.parseToString(firstSort);
        int second = ResponderPreferencesField.parseToString(secondSort);
        int third = ResponderPreferencesOrder.parseToString(firstOrder);
        int fourth = ResponderPreferencesOrder.parseToString(secondOrder);

        JSONObject json = new JSONObject();
        try {
            json.put("firstSort", first);
            json.put("secondSort", second);
            json.put("firstOrder", third);
            json.put("secondOrder", fourth);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Keeps the in-memory preferences in step with the values used for this request.
        responderPreferences.setFirstSort(first);
        responderPreferences.setFirstOrder(third);
        responderPreferences.setSecondSort(second);
        responderPreferences.setSecondOrder(fourth);


        showLoading(true);

        ResponderRequests.getResponders(
                requireContext(),
                first,
                second,
                third,
                fourth,
                responders -> {
                    setNowRespondersUs(responders);
                    showLoading(false);
                    // The count is the size of the server list before response code filtering, so
                    // it can be larger than the number of rows shown.
                    updateNumberOfResponders.invoke(Integer.toString(responders.size()));
                    return null;
                }
        );
    }

    /**
     * Filters by response code and fills ourAgencyResponders, then reloads the table. Each
     * responder is kept when a filter with its respondingTo key is enabled. A code with no filter
     * is added as an enabled filter, saved, and the responder is shown.
     */
    private void setNowRespondersUs(List<ResponderData> listApp) {
        // keep only the responders whose response code filter is enabled
        ArrayList<ResponderData> accepted = new ArrayList<>();

        if (listApp != null && !listApp.isEmpty()) {
            for (int i = 0; i < listApp.size(); i++) {
                ResponderData app = listApp.get(i);

                boolean newResponseType = true;
                for (ResponseCodeFilter response : responsesFilter) {
                    if (response.getKeyentry().equals(app.getRespondingTo())) {
                        //if filter is disabled => remove the app from the list
                        if (response.isEnabled() && !accepted.contains(app)) {
                            accepted.add(app);
                        }
                        newResponseType = false;
                    }
                }

                // If the responding to have not been added yet, add it to the responses filter.
                if (newResponseType) {
                    // The new filter is appended to the list being scanned, so later responders
                    // with the same code match it in the inner loop.
                    responsesFilter.add(new ResponseCodeFilter(dataManager.getIdLogin(), app.getRespondingTo(), true));
                    // The whole filter list is written back each time a new code appears.
                    dataSource.updateResponseCodeFiltersForAgencyId(dataManager.getIdLogin(), responsesFilter);
                    accepted.add(app);
                }
            }
        }

        // A fresh list on every call; with nothing accepted the table ends up with zero sections.
        ourAgencyResponders = new ArrayList<>();
        if (!accepted.isEmpty()) { // Allow Linking Responders -> Group by Incident Id else add all Responders to one section
            if(dataManager.isAllowLinkingResponders()) {
                // order by no incident section
                accepted.sort((responder1, responder2) -> {
                    // A pair that includes id 0 is compared ascending, which puts the no-incident
                    // group first; other pairs are descending. For example, ids [5, 0, 9] become
                    // [0, 9, 5].
                    if (responder1.getIncidentId() == 0 || responder2.getIncidentId() == 0) {
                        return Long.compare(responder1.getIncidentId(), responder2.getIncidentId());
                    } else {
                        return Long.compare(responder2.getIncidentId(), responder1.getIncidentId());
                    }
                });

                TableSection currentSection = null;
                for (ResponderData responder : accepted) {
                    // A new section starts whenever the incident id changes, which groups
                    // responders correctly only because the sort made equal ids adjacent.
                    if(currentSection == null || responder.getIncidentId() != currentSection.id) {
                        String title;
                        if (responder.getIncidentId() > 0) {
                            // The section title comes from the first responder in the group.
                            // Structured incidents use the helper's title and fall back to the
                            // message body when that title is empty.
                            if (getContext() != null && Boolean.TRUE.equals(responder.isStructured())) {
                                title = StructuredIncidentHelper.INSTANCE.getTitleToDisplay(responder.getIncidentMainData(), getContext());
                                if (title.isEmpty()) {
                                    title = responder.getMessageBody();
                                }
                            } else {
                                title = responder.getMessageBody();
                            }
                        } else {
                            // Responders with id 0 share a fixed "no incident" title.
                            title = getString(R.string.now_responding_no_incident_selected_title);
                        }
                        currentSection = new TableSection(responder.getIncidentId(), title);
                        ourAgencyResponders.add(currentSection);
                    }
                    currentSection.addResponder(responder);
                }

                // if the Now Responding list have been opened from the Incident Carousel, regroup the sections around the carousel incident
                if(isOpenFromCarousel && carouselIncidentId > 0 && !ourAgencyResponders.isEmpty()) {
                    // This receives the filtered list, so the other-incidents section only
                    // includes responders whose response code filter is enabled.
                    sortRespondersWhenListOpenFromCarousel(accepted);
                }
            } else {
                // Without responder linking, every accepted responder goes into one section with
                // id 0, in filter order.
                TableSection section = new TableSection(0, getString(R.string.txt_now_responding));
                section.setResponders(accepted);
                ourAgencyResponders.add(section);
            }
        }
        // The table is reloaded even when the list is empty, so stale rows are cleared.
        nowRespondingListUs.reloadData();
        nowRespondingListUs.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the sections around the carousel incident. Its section comes first and is renamed,
     * the no-incident section comes next, and all other responders with an incident go into one
     * section with id -1. The per-incident sections built earlier for those other incidents are
     * dropped.
     */
    private void sortRespondersWhenListOpenFromCarousel(List<ResponderData> responders) {
        List<TableSection> tableSections = new ArrayList<>();
        TableSection incidentsSection = null;

        TableSection noIncidentSection = null;
        for (TableSection section: ourAgencyResponders) {
            if(section.id == carouselIncidentId) {
                incidentsSection = section;
            } else if (section.id == 0) {
                noIncidentSection = section;
            }
        }

        if(incidentsSection != null) {
            tableSections.add(incidentsSection);
            incidentsSection.id = carouselIncidentId;
            incidentsSection.title = getString(R.string.section_title_current_incident);
        }

        if(noIncidentSection != null) {
            tableSections.add(noIncidentSection);
        }
        ourAgencyResponders = tableSections;


        List<ResponderData> withConnectedIncidents = new ArrayList<>();
        for (ResponderData responder : responders) {
            // Collected from the filtered list, leaving out the carousel incident and responders
            // with no incident.
            if (responder.getIncidentId() != carouselIncidentId && responder.getIncidentId() != 0) {
                withConnectedIncidents.add(responder);
            }
        }

        if(!withConnectedIncidents.isEmpty()) {
            // order by subscriber id, then by incident id descending
            withConnectedIncidents.sort((responder1, responder2) -> {
                // Sorted by subscriber id, then by incident id descending, so each (subscriber,
                // incident) pair forms one adjacent run.
                if(responder1.getSubscriberId() == responder2.getSubscriberId()) {
                    return Long.compare(responder2.getIncidentId(), responder1.getIncidentId());
                }
                return Long.compare(responder1.getSubscriberId(), responder2.getSubscriberId());
            });

            TableSection section = new TableSection(-1, getString(R.string.section_title_other_incidents));
            ResponderData headerResponder = null;
            for (int i = 0; i < withConnectedIncidents.size(); i++) {
                ResponderData responder = withConnectedIncidents.get(i);
                ResponderData prevResponder = i > 0 ? withConnectedIncidents.get(i-1) : null;

                // A responder that continues the previous run only raises the counter on that
                // run's first responder. For example, (s1,i7),(s1,i7),(s1,i4) gives the first row
                // a sub-header counter of 2 and the third a sub-header with counter 1.
                if(prevResponder != null && prevResponder.getSubscriberId() == responder.getSubscriberId() && prevResponder.getIncidentId() == responder.getIncidentId()) {
                    if(headerResponder != null) {
                        headerResponder.setSubHeaderCounter(headerResponder.getSubHeaderCounter() + 1);
                    }
                } else {
                    // Sub-header text follows the same title rules as section titles.
                    if (responder.getIncidentId() > 0) {
                        if (getContext() != null && Boolean.TRUE.equals(responder.isStructured())) {
                            String title = StructuredIncidentHelper.INSTANCE.getTitleToDisplay(responder.getIncidentMainData(), getContext());
                            if (title.isEmpty()) {
                                title = responder.getMessageBody();
                            }
                            responder.setSubHeaderText(title);
                        } else {
                            responder.setSubHeaderText(responder.getMessageBody());
                        }
                    } else {
                        responder.setSubHeaderText(getString(R.string.now_responding_no_incident_selected_title));
                    }
                    headerResponder = responder;
                    // Counters are set on the ResponderData objects themselves, so they are reset
                    // to 1 each time a new run starts.
                    responder.setSubHeaderCounter(1);
                }

                section.addResponder(responder);
            }

            ourAgencyResponders.add(section);
        }
    }

    /**
     * Splits the stored sort string on "," and then on " ". The first two parts must each hold two
     * tokens, or indexing fails. An empty string, or one with fewer than two parts, leaves the
     * fields unchanged, and the responder fetch still runs.
     */
    public void loadResponsePreferences() {
        String nowRespondingSortPreferences = dataManager.getNowRespondingSorts();
        if (nowRespondingSortPreferences != null && nowRespondingSortPreferences.length() > 0) {
            String[] sections = nowRespondingSortPreferences.split(",");
            if (sections.length >= 2) {
                String[] firstOption = sections[0].split(" ");
                String[] secondOption = sections[1].split(" ");

                if(!onMutualAid) {
                    firstSort = firstOption[0];
                    firstOrder = firstOption[1];
                    secondSort = secondOption[0];
                    secondOrder = secondOption[1];
                } else {
                    firstSortForMutual = firstOption[0];
                    secondSortForMutual = secondOption[0];
                    // The order becomes "asc" if "asc" appears anywhere in the string, otherwise
                    // "desc".
                    orderForMutual = !nowRespondingSortPreferences.contains("asc") ? "desc" : "asc";
                }
            }
        }

        getRespondersApp();
    }

    private void showLoading(boolean show) {
        // On a tablet the dashboard listener is preferred, then the lists listener. Without
        // either, or on a phone, the progress dialog is used.
        if(isTablet) {
            if(tabletDashboardListener != null) {
                tabletDashboardListener.showOrHideLoading(show);
                return;
            } else if(tabletListsListener != null) {
                tabletListsListener.showOrHideLoading(show);
                return;
            }
        }

        if(show) {
            showProgressDialog();
        } else {
            hideProgressDialog();
        }
    }

    public void refresh() {
        // Runs the reload on the UI thread because getResponderPreferences changes views.
        getActivity().runOnUiThread(this::getResponderPreferences);
    }

    /**
     * One table section. Its id is the incident id, 0 for responders without an incident and -1
     * for the carousel's other-incidents group. The responder list is created on the first
     * addResponder call.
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
            if(responders == null) {
                responders = new ArrayList<>();
            }
            responders.add(responder);
        }

        public int getRespondersCount() {
            // A section with no responders yet counts as 0 rows.
            return responders != null ? responders.size() : 0;
        }
    }

}
