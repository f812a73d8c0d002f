/*
 * Shows incidents in two tabs: CAD incidents, loaded from IncidentRequests, and audio (TTD)
 * alerts, loaded from TTDRequests through the GraphQL client and filtered by pager group filters
 * stored in DataSource. callIncidentList drives each load. The excluded alias list is fetched
 * first, and the CAD request starts only in its callback, because dispatchersToExclude feeds that
 * request. Tapping a row, a search result or a notification bundle opens a detail screen: on phone
 * as a new activity, on tablet through the dashboard or lists listener. Both lists, the filters
 * and a single MediaPlayer live in fields; that player is handed to every audio row, and the index
 * of the row that last started audio is tracked.
 */
package com.eldarel.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.apollographql.apollo3.ApolloClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.GetTTDAlertsQuery;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.activities.MainContainerActivity;
import com.eldarel.activities.MainTabletContainerActivity;
import com.eldarel.activities.TTDInformationActivity;
import com.eldarel.beans.AgencySettings;
import com.eldarel.beans.AliasToExcludePut;
import com.eldarel.beans.PagerGroup;
import com.eldarel.beans.PagerGroupFilter;
import com.eldarel.beans.Tools;
import com.eldarel.database.DataSource;
import com.eldarel.enums.AppDefaultInitialPage;
import com.eldarel.enums.AppShortcutAction;
import com.eldarel.enums.IncidentTypes;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.extensions.MenuItemExtensionKt;
import com.eldarel.ir.MyApp;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.IncidentlistBinding;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.model.Incident;
import com.eldarel.requests.IncidentRequests;
import com.eldarel.requests.MemberRequests;
import com.eldarel.requests.TTDRequests;
import com.eldarel.ui.AudioIncidentsFilterDialog;
import com.eldarel.ui.CADIncidentsFilterDialog;
import com.eldarel.ui.apptabbarview.AppTabBarView;
import com.eldarel.ui.apptabbarview.AppTabData;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.ui.tabletsectionbar.TabletSectionBar;
import com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton;
import com.eldarel.viewholders.IncidentRowViewHolder;
import com.eldarel.viewholders.TTDIncidentViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class IncidentListFragment extends BaseFragment {

	/**
	 * Request code for both detail screens; an OK result for it makes onActivityResult switch the
	 * container activity to its dashboard.
	 */
	private static final int INCIDENT_REQUEST_CODE = 100;

	/**
	 * Request code for CAD search; its OK result carries one incident, which is put at the top of
	 * the list and opened.
	 */
	private static final int SEARCH_INCIDENT_REQUEST = 119;

	/**
	 * Request code for audio search; its OK result carries the string id of the alert to open.
	 */
	private static final int SEARCH_TTD_INCIDENT_REQUEST = 120;

	private ApolloClient apolloClient;

	private DataSource dataSource;

	private DataManager dataManager;

	private AgencySettings agencySettings;

	/**
	 * One player shared by every audio row; onPause and openTTDIncident stop and reset it, and
	 * onDestroy releases it and sets it to null.
	 */
	private MediaPlayer player;

	/**
	 * Null until the first CAD response arrives, and null again whenever that response is null.
	 */
	ArrayList<com.eldarel.model.Incident> incidentItems;

	/**
	 * Holds only alerts that passed the pager group filter; each load replaces the whole list.
	 */
	List<GetTTDAlertsQuery.Alert> audioIncidents;

	/**
	 * Reloaded from DataSource by updateFilterLabel and by the dialog callbacks, so in-memory
	 * additions not yet saved are replaced by the stored list.
	 */
	private ArrayList<PagerGroupFilter> pagerGroupFilters;

	/**
	 * Alias ids left out of the CAD request. callAliasToExclude sets it, or to an empty list when
	 * the server gives none; the CAD filter dialog also sets it. When not empty, the filter dot is
	 * shown.
	 */
	private ArrayList<Integer> dispatchersToExclude;

	/**
	 * Read once from preferences, as an empty string when absent, and sent with the alert request.
	 */
	private String deviceToken;

	private TabletDashboard tabletDashboardListener;

	private TabletLists tabletListsListener;

	/**
	 * -1 when the launching intent has no shortcut extra; any other value selects the auto-open
	 * action in showIncidentsList.
	 */
	private int appShortcutID;

	private AppTableView incidentsListView;

	private AppTableView ttdListView;

	/**
	 * While true and a dashboard listener is set, each list load opens the first incident; the
	 * tablet reload broadcast and a search result set it to false.
	 */
	Boolean openFirst = true;

	private View filterLabel;

	private TabletSectionBarImageButton incidentsFilterButton;

	/**
	 * Child index in ttdListView of the row whose play icon must be reset later; 999 means no row
	 * is recorded.
	 */
	private int lastAlertPlayingPosition = 999;

	private IncidentsTab selectedTab = IncidentsTab.CAD_INCIDENTS;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FirebaseAnalytics.getInstance(requireContext())
				.setCurrentScreen(requireActivity(), getClass().getSimpleName(), getClass().getSimpleName());

		// Phone gets refresh, search and filter through the options menu; tablet gets the same
		// actions from TabletSectionBar buttons.
		setHasOptionsMenu(!isTablet);

		deviceToken =
				requireActivity().getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
						.getString("deviceToken", "");

		player = new MediaPlayer();

		dataManager = DataManager.getInstance();
		dataSource = new DataSource(getContext());
		agencySettings = dataSource.getDBAgencySettings(dataManager.getIdLogin());
		appShortcutID = getActivity().getIntent().getIntExtra("appShortcutID", -1);

		apolloClient = ((MyApp)getActivity().getApplication()).getApolloClient();

		// Check if there is Bundle for this Fragment coming from a notification
		if (getArguments() != null && getArguments().containsKey("messageid")) {
			// Incident ID found, let`s open directly
			boolean isTTD = getArguments().getBoolean("isTTD", false);
			// A notification is treated as an audio alert when isTTD is set or NotificationType
			// equals TTDAlert; any other case opens CAD detail. The arguments bundle is passed
			// through unchanged.
			String notificationType = getArguments().getString("NotificationType", null);
			if (isTTD || "TTDAlert".equals(notificationType)) {
				openTTDIncident(getArguments());
			} else {
				openIncident(getArguments());
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState
	) {
		super.onCreateView(inflater, container, savedInstanceState);
		IncidentlistBinding incidentlistBinding = DataBindingUtil.inflate(
				inflater,
				R.layout.incidentlist,
				container,
				false
		);
		View rootView = incidentlistBinding.getRoot();

		incidentsFilterButton = rootView.findViewById(R.id.incidentsFilterButton);
		filterLabel = rootView.findViewById(R.id.filteredList_label);

		ttdListView = rootView.findViewById(R.id.ttd_listview);
		incidentsListView = rootView.findViewById(R.id.incidents_listview);

		AppTabBarView tabBarView = rootView.findViewById(R.id.tabBar);
		// The audio tab is offered only when TTD is allowed and the device is not an apparatus;
		// callIncidentList uses the same test before fetching alerts.
		if (dataManager.isTTDSettingsAllowed() && !Tools.isApparatus()) {
			tabBarView.setVisibility(View.VISIBLE);
			pagerGroupFilters = dataSource.getPagerGroupFiltersForAgencyId(dataManager.getIdLogin());

			// The starting tab index is 1 (audio) when incidents are disabled and 0 (CAD)
			// otherwise, and setTabData below must match it.
			tabBarView.initTabs(
					new ArrayList<AppTabData>() {
						{
							add(new AppTabData(getString(R.string.cad_incidents), null));
							add(new AppTabData(getString(R.string.audio_incidents), null));
						}
					},
					(!dataManager.areIncidentsEnabled()) ? 1 : 0);
			if (!dataManager.areIncidentsEnabled()) {
				setTabData(IncidentsTab.AUDIO_INCIDENTS);
			} else {
				setTabData(IncidentsTab.CAD_INCIDENTS);
			}
			tabBarView.setOnTabSelected(
					tabIndex -> {
						// Only index 0 maps to CAD; any other index selects audio.
						setTabData((tabIndex == IncidentsTab.CAD_INCIDENTS.getValue()) ? IncidentsTab.CAD_INCIDENTS : IncidentsTab.AUDIO_INCIDENTS);
						return null;
					}
			);
		} else {
			tabBarView.setVisibility(View.GONE);
			setTabData(IncidentsTab.CAD_INCIDENTS);
		}

		incidentsListView.setAppTableViewDataSourceAndDelegate(new BaseIncidentListDataSourceAndDelegate() {
			@Override
			public int numberOfSections() {
				// A null or empty list gives zero sections, whereas the audio table always reports
				// one.
				return ((incidentItems != null) && (incidentItems.size() > 0)) ? 1 : 0;
			}

			@Override
			public int numberOfRowsInSection(int index) {
				return (incidentItems != null) ? incidentItems.size() : 0;
			}

			@Override
			public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int viewType) {
				return IncidentRowViewHolder.newInstance(parent);
			}

			@Override
			public void bindData(AppTableViewBaseViewHolder holder, int row, int section) {
				// The row receives true for a verified address status of 1 or 3 and false for
				// every other value; a tap opens CAD detail without the map.
				Incident incident = incidentItems.get(row);
				((IncidentRowViewHolder)holder).bind(
						incident.getBody(),
						incident.getArrivedOn(),
						(incident.getVerifiedAddressStatus() == 1) || (incident.getVerifiedAddressStatus() == 3),
						() -> {
							openIncident(incident.getId(), false);
							return null;
						});
			}

			@Override
			public String noContentMessage() {
				// The message depends on whether any alias exclusions are active, so an empty list
				// caused by the filter reads differently.
				return (dispatchersToExclude.isEmpty()) ? getString(R.string.empty_incidents_list_message) : getString(R
						.string.respond_now_no_incidents_with_current_alias_filter);
			}
		});

		ttdListView.setAppTableViewDataSourceAndDelegate(new BaseIncidentListDataSourceAndDelegate() {
			@Override
			public int numberOfSections() {
				// Always one section; an empty or null alert list simply yields zero rows.
				return 1;
			}

			@Override
			public int numberOfRowsInSection(int index) {
				return (audioIncidents != null) ? audioIncidents.size() : 0;
			}

			@Override
			public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int viewType) {
				return TTDIncidentViewHolder.newInstance(parent);
			}

			@Override
			public void bindData(AppTableViewBaseViewHolder holder, int row, int section) {
				// Each audio row receives this fragment, the shared player and its own row index
				// along with a tap action that opens the alert by its id.
				GetTTDAlertsQuery.Alert ttdIncident = audioIncidents.get(row);
				((TTDIncidentViewHolder)holder).bind(
						ttdIncident,
						IncidentListFragment.this,
						player,
						row,
						itemClick -> {
							openTTDIncident(ttdIncident.get_id());
							return null;
						}
				);
			}

			@Override
			public String noContentMessage() {
				return getString(R.string.empty_incidents_list_message);
			}
		});

		if (isTablet) {
			TabletSectionBar sectionBar = rootView.findViewById(R.id.tabletSectionBar);
			// Buttons are matched by view id; refresh reloads both tabs, and search and filter act
			// on whichever tab is selected.
			sectionBar.setOnBarButtonClick(buttonPressed -> {
				int id = buttonPressed.getId();
				if (id == R.id.incidentsRefreshButton) {
					callIncidentList();
				} else if (id == R.id.incidentsSearchButton) {
					openIncidentSearch();
				} else if (id == R.id.incidentsFilterButton) {
					showFilterDialog();
				}
				return null;
			});
			// Registered only on tablet, matching the tablet-only unregister in onDestroyView.
			LocalBroadcastManager.getInstance(getContext())
					.registerReceiver(reloadIncidentTablet, new IntentFilter("reloadIncidentTablet"));
		}
		// Both lists load on every view creation, after the tab and its filter label are set up.
		callIncidentList();

		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears existing items before inflating, so the menu holds only the entries from this
		// resource.
		menu.clear();
		inflater.inflate(R.menu.menu_refresh_search_filter, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem searchMenuItem = menu.findItem(R.id.menu_action_search);
		if (searchMenuItem != null) {
			// The search dot is always hidden; the filter dot shows only when at least one alias
			// is excluded.
			MenuItemExtensionKt.showDot(searchMenuItem, requireContext(), false);
		}

		MenuItem filterMenuItem = menu.findItem(R.id.menu_action_filter);
		if (filterMenuItem != null) {
			MenuItemExtensionKt.showDot(filterMenuItem, requireContext(),
				(dispatchersToExclude != null) && !dispatchersToExclude.isEmpty());
		}
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_action_refresh) {
			callIncidentList();
			return true;
		} else if (item.getItemId() == R.id.menu_action_search) {
			openIncidentSearch();
			return true;
		} else if (item.getItemId() == R.id.menu_action_filter) {
			showFilterDialog();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Turns off the open-first behaviour before reloading, so a tablet reload does not reopen the
	 * first incident.
	 */
	private BroadcastReceiver reloadIncidentTablet = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			openFirst = false;
			if (isFragmentAttached()) {
				callIncidentList();
			}

		}
	};

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Activity activity = (Activity)context;
		// Exact class comparison: a subclass of MainContainerActivity does not get the title.
		if (activity.getClass() == MainContainerActivity.class) {
			((MainContainerActivity)activity).setActionBarTitle("Incidents");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// Any result other than OK is ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == IncidentListFragment.INCIDENT_REQUEST_CODE) {
				((MainContainerActivity)getActivity()).openDashboard();
			} else if (requestCode == SEARCH_INCIDENT_REQUEST) {
				long messageId = data.getLongExtra("messageid", -1);
				String arrivedOn = data.getStringExtra("arrivedOn");
				String body = data.getStringExtra("body");
				// A missing verifiedStatus extra defaults to true, which becomes 1; false becomes
				// 0.
				Long verifiedStatus = (data.getBooleanExtra("verifiedStatus", true) ? 1L : 0L);
				com.eldarel.model.Incident inc = new com.eldarel.model.Incident(
						messageId,
						Long.parseLong(SharedPreferencesManager.getSubscriberId()),
						arrivedOn,
						body,
						verifiedStatus
				);
				// Remove from the list if found (to prevent duplication)
				for (Iterator<com.eldarel.model.Incident> iterator = incidentItems.iterator();
						iterator.hasNext(); ) {
					com.eldarel.model.Incident object = iterator.next();
					if (object.getId() == inc.getId()) {
						iterator.remove();
					}
				}
				// After any entry with the same id is removed, the chosen incident appears exactly
				// once, at index 0.
				incidentItems.add(0, inc);
				openIncident(messageId, false);
				// Set after opening, so the reload below does not also auto-open the first row on
				// tablet.
				openFirst = false;
				setIncidentsList();
			} else if (requestCode == SEARCH_TTD_INCIDENT_REQUEST) {
				String messageId = data.getStringExtra("messageid");
				openTTDIncident(messageId);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		//Stop if some audio is playing
		if ((player != null) && player.isPlaying()) {
			player.stop();
			player.reset();
		}

		// Puts the play icon back on the row that was last playing, if that child view still
		// exists.
		if ((lastAlertPlayingPosition != 999) && (ttdListView.getChildAt(lastAlertPlayingPosition) != null)) {
			ImageView playButton = ttdListView.getChildAt(lastAlertPlayingPosition).findViewById(R.id.playButton);
			playButton.setImageResource(R.drawable.play);
		}

		hideProgressDialog();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (isTablet) {
			// Paired with the registration in onCreateView; both happen only on tablet.
			LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(reloadIncidentTablet);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (player != null) {
			// Nulled after release so later null checks on player skip it.
			player.release();
			player = null;
		}
	}

	private void refreshMenu() {
		if (isTablet) {
			// On tablet the active icon shows only on the CAD tab with exclusions present; the
			// audio tab always shows the plain icon.
			incidentsFilterButton.setImageResource(ContextCompat.getDrawable(
					requireContext(),
					(selectedTab == IncidentsTab.CAD_INCIDENTS && dispatchersToExclude != null && !dispatchersToExclude.isEmpty())
							? R.drawable.filter_lines_with_dot_active
							: R.drawable.filter_lines_with_dot
			));
		} else {
			if (isFragmentAttached()) {
				// On phone, invalidating makes the system call onPrepareOptionsMenu again, which
				// redraws the filter dot.
				requireActivity().invalidateOptionsMenu();
			}
		}
	}

	private void setTabData(IncidentsTab type) {
		// selectedTab is set first because updateFilterLabel and refreshMenu both read it.
		selectedTab = type;
		incidentsListView.setVisibility((selectedTab == IncidentsTab.CAD_INCIDENTS) ? View.VISIBLE : View.GONE);
		ttdListView.setVisibility((selectedTab == IncidentsTab.CAD_INCIDENTS) ? View.GONE : View.VISIBLE);

		updateFilterLabel();

		refreshMenu();
	}

	private void openIncidentSearch() {
		// The search type, its extras and the request code all follow the tab: CAD sends the
		// current exclusions, audio sends a false open-from flag.
		Intent intent = BaseSectionActivity.createIntent(
				requireContext(),
				(selectedTab == IncidentsTab.CAD_INCIDENTS)
						? SectionFragmentType.SEARCH_INCIDENTS
						: SectionFragmentType.SEARCH_TTD_INCIDENTS
		);
		if (selectedTab == IncidentsTab.AUDIO_INCIDENTS) {
			intent.putExtra("audioIncidentsSearchOpenFrom", false);
		} else {
			intent.putExtra("dispatchersToExclude", dispatchersToExclude);
		}
		startActivityForResult(intent, (selectedTab == IncidentsTab.CAD_INCIDENTS) ? SEARCH_INCIDENT_REQUEST : SEARCH_TTD_INCIDENT_REQUEST);
	}

	public void callIncidentList() {
		// Incidents are requested only inside the alias callback so they use the fresh exclusions;
		// the alert request below starts at once without waiting for it.
		callAliasToExclude(() -> {
			getIncidents();
			return null;
		});

		if (dataManager.isTTDSettingsAllowed() && !Tools.isApparatus()) {
			TTDRequests.getAlerts(
					apolloClient,
					Integer.parseInt(SharedPreferencesManager.getMemberId()),
					Integer.parseInt(SharedPreferencesManager.getSubscriberId()),
					deviceToken,
					(List<GetTTDAlertsQuery.Alert> alerts) -> {
					// A response after the fragment is detached, or a null list, leaves the
					// current alerts untouched.
					if (isAdded() && (alerts != null)) {
						List<GetTTDAlertsQuery.Alert> filteredAudioIncidents = new ArrayList<>();
						for (GetTTDAlertsQuery.Alert alert : alerts) {
								if (alert != null) {
									boolean alertAlreadyAdded = false;
									boolean groupExist = false;
									// An alert is dropped only when a filter with its group name
									// exists and is unselected. Unknown groups are kept and gain a
									// new selected filter. Example: filters A selected, B
									// unselected; alerts in A, B, C keep A and C and append filter
									// C.
									for (PagerGroupFilter filter : pagerGroupFilters) {
										if (filter.getName().equals(alert.getPagerGroup())) {
											groupExist = true;
											if (!filter.isSelected()) {
												alertAlreadyAdded = true;
												break;
											}
										}
									}
									if (!alertAlreadyAdded) {
										filteredAudioIncidents.add(alert);
									}

									if (!groupExist) {
										pagerGroupFilters.add(
												new PagerGroupFilter(
														alert.getPagerGroupId(),
														alert.getPagerGroup(),
														true));
									}
								}
						}
						// Subscribed groups are merged into the filters before the list is swapped
						// and the table reloaded.
						getPagerGroupSubscriptions();
						audioIncidents = filteredAudioIncidents;
						ttdListView.reloadData();
					}
					return null;
				});
		}
	}

	private void getIncidents() {
		// Skipped when detached, since requireContext would fail there.
		if (isFragmentAttached()) {
			showLoading(true);
			IncidentRequests.getIncidentsWithExcludedAliases(
					requireContext(),
					dataManager.getIdLogin(),
					null,
					dispatchersToExclude,
					false,
					incidents -> {
						showLoading(false);

						// Copies the result into a new list; null stays null, so the table shows
						// no section.
						incidentItems = (incidents != null) ? new ArrayList<Incident>(incidents) : null;
						setIncidentsList();

						return null;
					});
		}
	}

	private void showIncidentsList(List<Incident> incidents) {
		// A null list leaves the table unreloaded, while an empty list reloads it to show the
		// empty state.
		if (incidents != null) {
			if (incidents.size() > 0) {
				if (isAdded()) {
					// Reload at the UI.
					incidentsListView.reloadData();

					// Tablet dashboard only: the first row opens when the fragment has no
					// arguments and openFirst is still true.
					if ((tabletDashboardListener != null) && (getArguments() == null) && openFirst) {
						openIncident(incidents.get(0).getId(), false);
					}

					// Check for shortcut actions overrides (ONLY if using an app shortcut)
					if (appShortcutID == -1) {
						// On first load, open the latest incident if that is the agency's default page
						if (getActivity().getIntent().getExtras().getBoolean("isFirstLoad", false)) {
							// Remove the flag
							getActivity().getIntent().putExtra("isFirstLoad", false);
							// The flag was cleared just above, so this default-page check runs at
							// most once per launch intent.
							if (agencySettings.getDefaultFragment() == AppDefaultInitialPage.MostRecentIncidentDetails
									.getValue()) {
								openIncident(incidents.get(0).getId(), false);
							}
						}
					} else {
						// Both shortcut actions open the first row; the map variant passes openMap
						// true, which takes effect only on phone because the mapit extra is added
						// only there.
						if (appShortcutID == AppShortcutAction.OpenLatestIncident.getValue()) {
							openIncident(incidents.get(0).getId(), false);
						} else if (appShortcutID == AppShortcutAction.MapLatestIncident.getValue()) {
							openIncident(incidents.get(0).getId(), true);
						}
					}
				}
			} else {
				// No incidents
				incidentsListView.reloadData();
			}
		}
	}

	private void showLoading(boolean show) {
		// On tablet the dashboard listener is preferred over the lists listener, and nothing is
		// shown when neither is set; phone uses the progress dialog.
		if (isTablet) {
			if (tabletDashboardListener != null) {
				tabletDashboardListener.showOrHideLoading(show);
			} else if (tabletListsListener != null) {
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

	private void openIncident(long messageId, boolean openMap) {
		Bundle b = new Bundle();
		// The id is stored as a string, which is what both tablet and phone paths read back.
		b.putString("messageid", String.valueOf(messageId));
		if (!isTablet) {
			b.putBoolean("mapit", openMap);
		}
		openIncident(b);
	}

	private void openIncident(Bundle data) {
		// On tablet a dashboard listener opens detail in place; otherwise the container activity
		// flips to its dashboard with the incident id.
		if (isTablet) {
			if (tabletDashboardListener != null) {
				tabletDashboardListener.openIncident(data);
			} else if (tabletListsListener != null) {
				// Flip to "Dashboard" section, but passing an argument to open this specific incident.
				((MainTabletContainerActivity)getActivity()).openDashboardFromIncidentsTabletLists(data.getString
						("messageid"), IncidentTypes.INCIDENTS);
			}
		} else {
			// Phone opens a detail activity, whose OK result returns the user to the dashboard
			// through onActivityResult.
			Intent intent = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.INCIDENT_DETAIL, data);
			startActivityForResult(intent, INCIDENT_REQUEST_CODE);
		}
	}

	private void openTTDIncident(String messageId) {
		Bundle b = new Bundle();
		b.putString("messageid", messageId);
		openTTDIncident(b);
	}

	private void openTTDIncident(Bundle data) {
		// On tablet any playing audio is stopped and its row icon reset before detail opens,
		// because the list stays on screen.
		if (isTablet) {
			//Stop if some audio is playing
			if ((player != null) && player.isPlaying()) {
				player.stop();
				player.reset();
			}

			if ((lastAlertPlayingPosition != 999) && (ttdListView.getChildAt(lastAlertPlayingPosition) != null)) {
				ImageView playButton
						= ttdListView.getChildAt(lastAlertPlayingPosition).findViewById(R.id.playButton);
				playButton.setImageResource(R.drawable.play);
			}
			if (tabletDashboardListener != null) {
				tabletDashboardListener.openTTDIncident(data);
			} else if (tabletListsListener != null) {
				// Flip to "Dashboard" section, but passing an argument to open this specific incident.
				((MainTabletContainerActivity)getActivity()).openDashboardWithTTDIncident(data
						                                                                          .getString("messageid"));
			}
		} else {
			Intent intent = BaseSectionActivity.createIntent(
					requireContext(), SectionFragmentType.TTD_INCIDENT_DETAIL, data);
			// Shares the CAD detail request code, so an OK result from audio detail also opens the
			// dashboard.
			startActivityForResult(intent, INCIDENT_REQUEST_CODE);
		}
	}

	public void setTabletDashboardListener(TabletDashboard listener) {
		tabletDashboardListener = listener;
	}

	public void setTabletListsListener(TabletLists listener) {
		tabletListsListener = listener;
	}

	public void setIncidentsList() {
		showIncidentsList(incidentItems);
	}

	public void setLastAlertPlayingPosition(int position) {
		// Restart player and change image
		if (position != lastAlertPlayingPosition) {
			if (lastAlertPlayingPosition != 999) {
				player.stop();
				player.reset();

				View childLast = ttdListView.getChildAt(lastAlertPlayingPosition);
				if (childLast != null) {
					ImageView playButton = childLast.findViewById(R.id.playButton);
					playButton.setImageResource(R.drawable.play);
				}
			}
		}

		this.lastAlertPlayingPosition = position;
	}

	public int getLastAlertPlayingPosition() {
		return this.lastAlertPlayingPosition;
	}

	public void showFilterDialog() {
		if (selectedTab == IncidentsTab.AUDIO_INCIDENTS) {
			// Sorts the shared list in place by name ignoring case, so the same order is what gets
			// saved on apply.
			Collections.sort(
					pagerGroupFilters, (left, right) ->
							left.getName().toUpperCase().compareTo(right.getName().toUpperCase()));

			final ArrayList<PagerGroupFilter> personalAlerts = new ArrayList<>();
			final ArrayList<PagerGroupFilter> sharedAlerts = new ArrayList<>();

			// Only filters whose id matches a current subscription appear in the dialog. Each is
			// enabled when that group has pre-alert or alert on, and placed under shared or
			// personal. Unmatched filters stay in the list but are not shown.
			for (PagerGroupFilter filter : pagerGroupFilters) {
				PagerGroup matchingPagerGroup = null;
				for (PagerGroup pagerGroup : dataManager.getPagerGroupSubscriptions()) {
					if (filter.getId().equals(pagerGroup.getPagerGroupId())) {
						matchingPagerGroup = pagerGroup;
						break;
					}
				}

				if (matchingPagerGroup != null) {
					filter.setEnabled(matchingPagerGroup.getPreAlert() || matchingPagerGroup.getAlert());

					if (matchingPagerGroup.isSharedPagerGroup()) {
						sharedAlerts.add(filter);
					} else {
						personalAlerts.add(filter);
					}
				}
			}

			AudioIncidentsFilterDialog dialogFragment = new AudioIncidentsFilterDialog(personalAlerts, sharedAlerts,
				() -> {
					// On apply, the filters are saved, the label is updated and both tabs reload.
					dataSource.updatePagerGroupFiltersForAgencyId(dataManager.getIdLogin(), pagerGroupFilters);
					updateFilterLabel();
					callIncidentList();
					return null;
				},
				() -> {
					// The other two callbacks replace the in-memory filters with the stored list;
					// this one also opens TTDInformationActivity.
					pagerGroupFilters = dataSource.getPagerGroupFiltersForAgencyId(dataManager.getIdLogin());
					startActivity(new Intent(requireActivity(), TTDInformationActivity.class));
					return null;
				},
				() -> {
					pagerGroupFilters = dataSource.getPagerGroupFiltersForAgencyId(dataManager.getIdLogin());
					return null;
				});
			dialogFragment.show(getActivity().getSupportFragmentManager(), "audioIncidentsFilterByDialog");
		} else {
			CADIncidentsFilterDialog dialogFragment = new CADIncidentsFilterDialog(
					dispatchersToExclude,
					(aliasesToExclude) -> {
						// The new exclusions apply only to the CAD list: the menu dot refreshes
						// and incidents are fetched again, without calling the alias request
						// again.
						dispatchersToExclude = aliasesToExclude;
						refreshMenu();
						getIncidents();

						return null;
					},
					() -> { return null; });
			dialogFragment.show(getActivity().getSupportFragmentManager(), "cadIncidentsFilterByDialog");
		}
	}

	private void callAliasToExclude(Function0<Unit> onComplete) {
		// Loading shows here and hides in the callback before onComplete runs, and getIncidents
		// then shows it again for the incident request.
		showLoading(true);
		MemberRequests.getAliasToExclude(
				requireContext(),
				dataManager.getIdLogin(),
				(AliasToExcludePut aliasToExclude) -> {
					showLoading(false);

					// A missing list becomes an empty list so later isEmpty checks hold; the menu
					// refreshes only when the server supplied a list.
					if ((aliasToExclude != null) && (aliasToExclude.getAliasToExclude() != null)) {
						dispatchersToExclude = (ArrayList<Integer>)aliasToExclude.getAliasToExclude();
						refreshMenu();
					} else {
						dispatchersToExclude = new ArrayList<>();
					}

					onComplete.invoke();
					return null; });
	}

	private void updateFilterLabel() {
		// Filters are reread from storage; the label shows only on the audio tab when at least one
		// filter is unselected.
		pagerGroupFilters = dataSource.getPagerGroupFiltersForAgencyId(dataManager.getIdLogin());
		boolean isFiltered = false;

		for (PagerGroupFilter filter : pagerGroupFilters) {
			if (!filter.isSelected()) {
				isFiltered = true;
				break;
			}
		}

		if (selectedTab == IncidentsTab.CAD_INCIDENTS) {
			filterLabel.setVisibility(View.GONE);
		} else {
			filterLabel.setVisibility(isFiltered ? View.VISIBLE : View.GONE);
		}
	}

	private void getPagerGroupSubscriptions() {
		// Adds a selected filter for each subscription whose name matches no existing filter name.
		for (PagerGroup pagerGroupSubscription : dataManager.getPagerGroupSubscriptions()) {
			boolean groupExist = false;
			for (PagerGroupFilter filter : pagerGroupFilters) {
				if (pagerGroupSubscription.getPagerGroupName().equals(filter.getName())) {
					groupExist = true;
				}
			}
			if (!groupExist) {
				PagerGroupFilter audioPagerGroup = new PagerGroupFilter(
						pagerGroupSubscription.getPagerGroupId(), pagerGroupSubscription.getPagerGroupName(), true);
				pagerGroupFilters.add(audioPagerGroup);
			}
		}
		// Saves only when the in-memory count exceeds the stored count. Example: 3 stored, 1 added
		// from alerts and 1 from subscriptions gives 5, which is greater than 3, so all 5 are
		// written.
		if (pagerGroupFilters.size() > dataSource.getPagerGroupFiltersForAgencyId(dataManager.getIdLogin()).size()) {
			dataSource.updatePagerGroupFiltersForAgencyId(dataManager.getIdLogin(), pagerGroupFilters);
		}
	}

	/**
	 * Each value equals the tab's index in the tab bar, which the tab selection callback compares
	 * against.
	 */
	private enum IncidentsTab {
		CAD_INCIDENTS(0),
		AUDIO_INCIDENTS(1);

		private final int value;

		IncidentsTab(final int newValue) {
			value = newValue;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Each list overrides the members that throw here; header texts are null, every row uses view
	 * type 1, and pull-to-refresh reloads both tabs.
	 */
	private class BaseIncidentListDataSourceAndDelegate implements AppTableViewDataSourceAndDelegate {

		@Override
		public int numberOfSections() {
			throw new UnsupportedOperationException("Must be overridden");
		}

		@Override
		public Pair<String, String> textsForHeaderInSection(final int section) {
			return null;
		}

		@Override
		public int numberOfRowsInSection(int index) {
			throw new UnsupportedOperationException("Must be overridden");
		}

		@Override
		public int viewTypeFor(int section, int row) { return 1; }

		@Override
		public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int viewType) {
			throw new UnsupportedOperationException("Must be overridden");
		}

		@Override
		public void bindData(AppTableViewBaseViewHolder holder, int row, int section) {
			throw new UnsupportedOperationException("Must be overridden");
		}

		@Override
		public void didStartRefreshing(final AppTableView tableView) {
			callIncidentList();
			// Refreshing ends right after the loads are started; the tables update later from the
			// request callbacks that call reloadData.
			tableView.endRefreshing();
		}

		@Override
		public String noContentMessage() {
			throw new UnsupportedOperationException("Must be overridden");
		}
	}
}
