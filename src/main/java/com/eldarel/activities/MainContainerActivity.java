/*
 * Phone-layout main screen that chooses which section fragment to show at start-up and builds the
 * fragment for each menu option. onCreate sets up the toolbar, crash reporting and the navigation
 * drawer. Only when the view model has no selected section does it route to a notification target,
 * an app-shortcut target or the agency's default page. A pending notification lives in the
 * inherited notificationMessageId and isDispatch fields and in eventStart. checkIfNotification
 * fills them before selecting a section, and getNotificationBundle turns them into fragment
 * arguments and then clears the id and the flag.
 */
package com.eldarel.activities;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.eldarel.beans.AgencySettings;
import com.eldarel.enums.AppDefaultInitialPage;
import com.eldarel.enums.AppShortcutAction;
import com.eldarel.enums.MenuItemsEnum;
import com.eldarel.fragments.DashboardFragment;
import com.eldarel.fragments.IncidentMappingFragment;
import com.eldarel.fragments.NavigationDrawerFragment;
import com.eldarel.fragments.OutboundMessageListFragment;
import com.eldarel.fragments.ShiftsMenuFragment;
import com.eldarel.fragments.UpcomingEventsFragment;
import com.eldarel.ir.R;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.map.MapFragment;

public class MainContainerActivity extends BaseMainContainerActivity {

    /**
     * Set from an EventReminder notification's extras in checkIfNotification and copied into the
     * bundle by getNotificationBundle, which does not clear it.
     */
    private String eventStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Collection is switched on and reports are tagged with the stored member id on every
        // creation of this screen.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        FirebaseCrashlytics.getInstance().setUserId(SharedPreferencesManager.getMemberId());

        // Agency settings for the current login; the default page below comes from them.
        AgencySettings settings = dataSource.getDBAgencySettings(dataManager.getIdLogin());

        // The drawer fragment comes from the layout, so it must be looked up after setContentView
        // and before setUp or any selectItem call.
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        // The agency name from the launching intent becomes the toolbar subtitle.
        String agencyName = getIntent().getStringExtra("agency");
        getSupportActionBar().setSubtitle(agencyName);

        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (androidx.drawerlayout.widget.DrawerLayout) findViewById(R.id.drawer_layout));

        // If the view model already holds a selected section, all start-up routing, including the
        // drawer opening for AppMenu, is skipped.
        if (getViewModel().selectedMenuSection == null) {
            AppDefaultInitialPage appDefaultInitialPage = AppDefaultInitialPage.fromRawValue(settings.getDefaultFragment());

            // -1 means the launch carried no shortcut id.
            int quickActionAppShortcutId = getIntent().getIntExtra("appshortcutid", -1);

            // checkIfNotification runs first and already selects a section when it recognises the
            // notification. Because of the short-circuit, the shortcut check is then skipped, but
            // the block below still maps the id, which may be -1.
            if (checkIfNotification() || quickActionAppShortcutId != -1) {
                AppShortcutAction shortcutAction = AppShortcutAction.fromRawValue(quickActionAppShortcutId);
                // All three incident shortcuts open IncidentMapping and pass the raw shortcut id
                // on as appShortcutID.
                if (shortcutAction == AppShortcutAction.OpenLatestIncident || shortcutAction == AppShortcutAction.MapLatestIncident ||
                shortcutAction == AppShortcutAction.OpenIncidentsList) {

                    Bundle args = new Bundle();
                    args.putInt("appShortcutID", quickActionAppShortcutId);
                    mNavigationDrawerFragment.selectItem(MenuItemsEnum.IncidentMapping, args);
                } else if (shortcutAction == AppShortcutAction.OpenNowResponding) {
                    mNavigationDrawerFragment.selectItem(MenuItemsEnum.Dashboard);
                }
            } else {
                // Without a notification or shortcut, the default page picks the section. For
                // example, IncidentsList opens IncidentMapping with OpenIncidentsList's value as
                // appShortcutID, while AppMenu shows the Dashboard. Values not listed select
                // nothing.
                if (appDefaultInitialPage == AppDefaultInitialPage.NowResponding || appDefaultInitialPage == AppDefaultInitialPage.AppMenu) {
                    mNavigationDrawerFragment.selectItem(MenuItemsEnum.Dashboard);
                } else if (appDefaultInitialPage == AppDefaultInitialPage.IncidentsList) {
                    Bundle args = new Bundle();
                    args.putInt("appShortcutID", AppShortcutAction.OpenIncidentsList.getValue());
                    mNavigationDrawerFragment.selectItem(MenuItemsEnum.IncidentMapping, args);
                } else if (appDefaultInitialPage == AppDefaultInitialPage.MostRecentIncidentDetails) {
                    Bundle args = new Bundle();
                    args.putInt("appShortcutID", AppShortcutAction.OpenLatestIncident.getValue());
                    mNavigationDrawerFragment.selectItem(MenuItemsEnum.IncidentMapping, args);
                } else if (appDefaultInitialPage == AppDefaultInitialPage.Chats) {
                    mNavigationDrawerFragment.selectItem(MenuItemsEnum.Chats);
                } else if (appDefaultInitialPage == AppDefaultInitialPage.QuickShift) {
                    mNavigationDrawerFragment.selectItem(MenuItemsEnum.SpecialShifts);
                } else if (appDefaultInitialPage == AppDefaultInitialPage.Messaging) {
                    mNavigationDrawerFragment.selectItem(MenuItemsEnum.Messaging);
                } else if (appDefaultInitialPage == AppDefaultInitialPage.IncidentMap) {
                    mNavigationDrawerFragment.selectItem(MenuItemsEnum.IncidentMapping);
                }
            }

            // For AppMenu the drawer is opened on top of whatever section was selected, on the
            // notification and shortcut paths as well.
            if (appDefaultInitialPage == AppDefaultInitialPage.AppMenu) {
                mNavigationDrawerFragment.openDrawer();
            }
        }

        // Runs on every onCreate, whether or not routing was skipped.
        getViewModel().checkAndRegisterDevicesInFirebase();
    }

    /**
     * Dashboard, OnDuty and Apparatus share one DashboardFragment that opens on the chosen option
     * and is reported as the Dashboard selection. Incidents is reported as IncidentMapping.
     * Options not listed are delegated to the base class.
     */
    @Override
    protected MenuSelection onMenuItemSelected(MenuItemsEnum option, Bundle savedInstanceState) {
        MenuSelection selection = new MenuSelection(option);

        switch (option) {
            case Dashboard:
            case OnDuty:
            case Apparatus: {
                selection.setSelectedMenuOption(MenuItemsEnum.Dashboard);
                DashboardFragment dashboardFragment = new DashboardFragment();
                selection.setFragment(dashboardFragment);
                dashboardFragment.setInitialPage(option);
            } break;
            case Incidents: {
                IncidentMappingFragment fragment = IncidentMappingFragment.newInstance();

                selection.setSelectedMenuOption(MenuItemsEnum.IncidentMapping);
                selection.setFragment(fragment);

                // A non-null bundle becomes the fragment's arguments as-is; without one the
                // fragment opens with OpenIncidentsList.
                if (savedInstanceState != null) {
                    fragment.setArguments(savedInstanceState);
                } else {
                    Bundle args = new Bundle();
                    args.putInt("appShortcutID", AppShortcutAction.OpenIncidentsList.getValue());
                    fragment.setArguments(args);
                }
            } break;
            case Shifts: {
                ShiftsMenuFragment fragment = new ShiftsMenuFragment();
                selection.setFragment(fragment);
            } break;
            case Messaging: {
                OutboundMessageListFragment fragment = new OutboundMessageListFragment();
                selection.setFragment(fragment);
                // A pending notification id is turned into arguments here. getNotificationBundle
                // clears it, so a later opening of this section gets no arguments.
                if (notificationMessageId != null) {
                    fragment.setArguments(getNotificationBundle());
                }
            } break;
            case Mapping:
                MapFragment fragment = new MapFragment();
                selection.setFragment(fragment);
                break;
            case UpcomingEvents: {
                UpcomingEventsFragment upcomingEventsFragment = new UpcomingEventsFragment();
                selection.setFragment(upcomingEventsFragment);
                // For an EventReminder the bundle also carries eventStart.
                if (notificationMessageId != null) {
                    upcomingEventsFragment.setArguments(getNotificationBundle());
                }
            } break;
            default:
                return super.onMenuItemSelected(option, savedInstanceState);
        }

        return selection;
    }

    /**
     * Shows the title of the section a fragment opened; refreshMenu rebuilds the options menu for
     * it.
     */
    public void setActionBarTitleAndRefreshMenu(String title, boolean refreshMenu) {
        setActionBarTitle(title);
        if (refreshMenu) {
            invalidateOptionsMenu();
        }
    }

    public void openDashboard() {
        mNavigationDrawerFragment.selectItem(MenuItemsEnum.Dashboard);
    }

    /**
     * Settings are re-read on each call. Beta users of the incident map get IncidentMapping,
     * everyone else gets Incidents.
     */
    public void openIncidentsList() {

        AgencySettings settings = dataSource.getDBAgencySettings(dataManager.getIdLogin());
        if (settings.isBetaUserForIncidentMap()) {
            mNavigationDrawerFragment.selectItem(MenuItemsEnum.IncidentMapping);
        } else {
            mNavigationDrawerFragment.selectItem(MenuItemsEnum.Incidents);
        }
    }

    /**
     * Extends the base bundle according to the intent's Notification extra. Chat stores the id as
     * a string. TTDAlert stores it under both key spellings and adds a Notification marker.
     * EventReminder adds the id and eventStart. Every other type is parsed as a number, so "12345"
     * is stored as 12345L under both keys.
     */
    @Override
    protected Bundle getNotificationBundle() {
        Bundle bundle = super.getNotificationBundle();

        if (getIntent().getExtras().getString("Notification").equals("Chat")) {
            bundle.putString("MessageId", notificationMessageId);
        } else if (getIntent().getExtras().getString("Notification").equals("TTDAlert")) {
            bundle.putString("MessageId", notificationMessageId);
            bundle.putString("messageid", notificationMessageId);
            bundle.putString("Notification", "TTDAlert");
        } else if (getIntent().getExtras().getString("Notification").equals("EventReminder")) {
            bundle.putString("MessageId", notificationMessageId);
            bundle.putString("EventStart", eventStart);
        } else {
            long longId = Long.valueOf(notificationMessageId);
            bundle.putLong("messageid", longId);
            bundle.putLong("MessageId", longId);
        }
        // The dispatch flag is only written when true, so a missing key means not dispatched.
        if (isDispatch) {
            bundle.putBoolean("isDispatch", isDispatch);
        }

        // Clearing the pending state here keeps later menu selections from reattaching the same
        // notification.
        isDispatch = false;
        notificationMessageId = null;

        return bundle;
    }

    /**
     * Returns true only when the intent has a Notification extra of a known type and a section was
     * selected for it. It returns false when there are no extras, no Notification, or an unknown
     * type. The MessageId read first is the default pending id for every branch.
     */
    private boolean checkIfNotification() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            String notification = extras.getString("Notification");

            if (notification != null) {
                notificationMessageId = extras.getString("MessageId");

                // These types consume the pending id at once by building the bundle before
                // selecting. The other types leave it pending until getNotificationBundle runs.
                if (notification.equals("Incident") || notification.equals("TTDAlert")) {
                    mNavigationDrawerFragment.selectItem(MenuItemsEnum.IncidentMapping, getNotificationBundle());
                } else if (notification.equals("OutboundMessage")) {
                    notificationMessageId = extras.getString("MessageId");
                    isDispatch = false;
                    mNavigationDrawerFragment.selectItem(MenuItemsEnum.Messaging);
                } else if (notification.equals("DispatcherOutboundMessage")) {
                    notificationMessageId = extras.getString("MessageId");
                    // The dispatcher variant sets isDispatch, so the Messaging bundle gets
                    // isDispatch=true.
                    isDispatch = true;
                    mNavigationDrawerFragment.selectItem(MenuItemsEnum.Messaging);
                } else if (notification.equals("EventReminder")) {
                    // Event reminders are keyed by MongoId rather than MessageId.
                    notificationMessageId = extras.getString("MongoId");
                    eventStart = extras.getString("EventStart");
                    mNavigationDrawerFragment.selectItem(MenuItemsEnum.UpcomingEvents);
                } else if (notification.equals("Chat") || notification.equals("Chat-Delete")) {
                    // Chat needs both the global switch and the member-level switch. Chat keeps
                    // its message id, while Chat-Delete clears it so Chats opens without one.
                    if (dataManager.getChatSettings().isEnableChatFeatureGlobally() && dataManager.isEnableChatFeature()) {
                        if (notification.equals("Chat")) {
                            notificationMessageId = extras.getString("MessageId");
                        } else {
                            notificationMessageId = null;
                        }
                        mNavigationDrawerFragment.selectItem(MenuItemsEnum.Chats);
                    } else {
                        getIntent().getExtras().clear();
                        notificationMessageId = null;
                        // The maintenance text is shown when the global switch is off; otherwise
                        // the member-level switch is the one that is off.
                        String chatErrorMessage = !dataManager.getChatSettings().isEnableChatFeatureGlobally() ?
                                "Chat is currently undergoing maintenance, please check back soon. Thank you." :
                                "This feature has been disabled by your local IaR system administrator.";
                        new AlertDialog.Builder(this)
                                .setMessage(chatErrorMessage)
                                .setPositiveButton("Ok", null)
                                .show();
                        // After the dialog, the user lands on the Dashboard instead of Chats.
                        mNavigationDrawerFragment.selectItem(MenuItemsEnum.Dashboard);
                    }
                } else if (notification.equals("RegionalNotice")){
                    notificationMessageId = extras.getString("MessageId");
                    isDispatch = false;
                    // Regional notices open the Whiteboard and are never treated as dispatch.
                    mNavigationDrawerFragment.selectItem(MenuItemsEnum.Whiteboard);
                } else if (notification.equals("DigitalAlert")) {
                    // Uses the base bundle directly. This skips this class's numeric parsing, and
                    // the pending id and dispatch flag are cleared afterwards.
                    Bundle args = super.getNotificationBundle();
                    // The id stays a string here, as read from the extras.
                    args.putString("MessageId", extras.getString("MessageId"));
                    mNavigationDrawerFragment.selectItem(MenuItemsEnum.IncidentMapping, args);
                    notificationMessageId = null;
                    isDispatch = false;
                } else {
                    // An unknown type yields false, so onCreate falls back to the default page
                    // unless a shortcut id is present.
                    return false;
                }

                return true;
            }
        }

        return false;
    }
}
