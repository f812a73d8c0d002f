/*
 * Tablet-layout main screen that chooses the first section on a fresh start and builds tablet
 * fragments for menu options. The start-up order is: a recognised app shortcut first, then a
 * notification through checkIfNotification, then the agency's default page, most of which open
 * IncidentMapping with a shortcut value as appShortcutID. A pending notification is held in the
 * inherited notificationMessageId and isDispatch fields plus eventStart. getNotificationBundle
 * turns them into fragment arguments and clears the id and the flag. The options menu adds a
 * night-mode toggle.
 */
package com.eldarel.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.eldarel.beans.AgencySettings;
import com.eldarel.enums.AppDefaultInitialPage;
import com.eldarel.enums.AppShortcutAction;
import com.eldarel.enums.IncidentTypes;
import com.eldarel.enums.MenuItemsEnum;
import com.eldarel.fragments.IncidentMappingFragment;
import com.eldarel.fragments.TabletLists;
import com.eldarel.fragments.TabletMessaging;
import com.eldarel.fragments.TabletNavigationDrawerFragment;
import com.eldarel.fragments.TabletShifts;
import com.eldarel.ir.MyApp;
import com.eldarel.ir.R;
import com.eldarel.manager.DarkModeManager;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;

public class MainTabletContainerActivity extends BaseMainContainerActivity {

    /**
     * Filled from an EventReminder's extras and read by getNotificationBundle, which never clears
     * it.
     */
    private String eventStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_tablet_container);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The drawer is found in the tablet layout and stored in the inherited field used by every
        // selectItem call.
        mNavigationDrawerFragment = (TabletNavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        // Settings for the current login; their default page drives the routing below.
        AgencySettings settings = dataSource.getDBAgencySettings(dataManager.getIdLogin());

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        FirebaseCrashlytics.getInstance().setUserId(SharedPreferencesManager.getMemberId());

        MyApp app = (MyApp) getApplicationContext();

        // The agency name from the launching intent's extras becomes the window title.
        String agencyNameValue = getIntent().getExtras().getString("agency");
        setTitle(agencyNameValue);

        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (androidx.drawerlayout.widget.DrawerLayout) findViewById(R.id.drawer_layout));
        // Computed outside the saved-state check because the drawer opening at the end of onCreate
        // also uses it when state is restored.
        AppDefaultInitialPage appDefaultInitialPage = AppDefaultInitialPage.fromRawValue(settings.getDefaultFragment());

        // Routing runs only on a fresh start; when state is being restored, no section is selected
        // here.
        if (savedInstanceState == null) {
            int quickActionAppShortcutId = getIntent().getIntExtra("appshortcutid", -1);
            // Any action that fromRawValue recognises, OpenNowResponding included, opens
            // IncidentMapping with its raw id. In that case checkIfNotification is never called,
            // so a shortcut wins over a notification.
            AppShortcutAction shortcutAction = AppShortcutAction.fromRawValue(quickActionAppShortcutId);
            if (shortcutAction != null) {
                Bundle args = new Bundle();
                args.putInt("appShortcutID", quickActionAppShortcutId);
                mNavigationDrawerFragment.selectItem(MenuItemsEnum.IncidentMapping, args);
            } else if (!checkIfNotification()) {
                // These five defaults all open IncidentMapping, and the switch below turns each
                // one into a shortcut action. AppMenu and IncidentMap share OpenIncidentMap, and
                // MostRecentIncidentDetails becomes OpenLatestIncident. The switch covers exactly
                // the five values this condition admits, so appShortcut is set before getValue is
                // called.
                if (appDefaultInitialPage == AppDefaultInitialPage.NowResponding ||
                    appDefaultInitialPage == AppDefaultInitialPage.AppMenu ||
                    appDefaultInitialPage == AppDefaultInitialPage.IncidentsList ||
                    appDefaultInitialPage == AppDefaultInitialPage.MostRecentIncidentDetails ||
                    appDefaultInitialPage == AppDefaultInitialPage.IncidentMap) {
                    AppShortcutAction appShortcut = null;

                    switch (appDefaultInitialPage) {
                        case NowResponding:
                            appShortcut = AppShortcutAction.OpenNowResponding;
                            break;
                        case IncidentMap:
                        case AppMenu:
                            appShortcut = AppShortcutAction.OpenIncidentMap;
                            break;
                        case IncidentsList:
                            appShortcut = AppShortcutAction.OpenIncidentsList;
                            break;
                        case MostRecentIncidentDetails:
                            appShortcut = AppShortcutAction.OpenLatestIncident;
                            break;

                    }

                    Bundle args = new Bundle();
                    args.putInt("appShortcutID", appShortcut.getValue());
                    mNavigationDrawerFragment.selectItem(MenuItemsEnum.IncidentMapping, args);
                } else if (appDefaultInitialPage == AppDefaultInitialPage.Chats) {
                    mNavigationDrawerFragment.selectItem(MenuItemsEnum.Chats);
                } else if (appDefaultInitialPage == AppDefaultInitialPage.QuickShift) {
                    mNavigationDrawerFragment.selectItem(MenuItemsEnum.SpecialShifts);
                } else if (appDefaultInitialPage == AppDefaultInitialPage.Messaging) {
                    mNavigationDrawerFragment.selectItem(MenuItemsEnum.Messaging);
                }
            }
        }

        // Device registration runs on every onCreate, including restores.
        getViewModel().checkAndRegisterDevicesInFirebase();

        // AppMenu opens the drawer even when state was restored.
        if (appDefaultInitialPage == AppDefaultInitialPage.AppMenu) {
            mNavigationDrawerFragment.openDrawer();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the tablet menu inflated here.
        getMenuInflater().inflate(R.menu.menu_tablet, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // After toggling, the stored night-mode state is read back from DarkModeManager instead of
        // being flipped locally, so it matches the theme actually applied.
        if (id == R.id.menu_action_night_mode) {
            DarkModeManager.toggleDarkMode(this);
            DataManager.getInstance().setNightModeActive(DarkModeManager.isAppInDarkMode(this));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Lists and Messaging receive the pending notification bundle when an id is waiting.
     * IncidentMapping defaults to OpenLatestIncident when no bundle is given. Options not listed
     * are delegated to the base class.
     */
    @Override
    protected MenuSelection onMenuItemSelected(MenuItemsEnum option, Bundle savedInstanceState) {
        MenuSelection selection = new MenuSelection(option);

        switch (option) {
            case Lists: {
                TabletLists getFragment = new TabletLists();
                selection.setFragment(getFragment);
                if (notificationMessageId != null) {
                    getFragment.setArguments(getNotificationBundle());
                }
            } break;
            case Messaging: {
                TabletMessaging getFragment = new TabletMessaging();
                selection.setFragment(getFragment);
                if (notificationMessageId != null) {
                    getFragment.setArguments(getNotificationBundle());
                }
            } break;
            case Shifts: {
                TabletShifts fragment = new TabletShifts();
                selection.setFragment(fragment);
            } break;
            case IncidentMapping: {
                IncidentMappingFragment fragment = IncidentMappingFragment.newInstance();
                selection.setFragment(fragment);
                if (savedInstanceState != null) {
                    fragment.setArguments(savedInstanceState);
                } else {
                    Bundle args = new Bundle();
                    args.putInt("appShortcutID", AppShortcutAction.OpenLatestIncident.getValue());
                    fragment.setArguments(args);
                }
            } break;
            default:  {
                return super.onMenuItemSelected(option, savedInstanceState);
            }
        }

        return selection;
    }

    /**
     * Starts from the base bundle. For Chat or EventReminder it first adds the id as a string, and
     * EventReminder also adds eventStart; the null checks let it run after checkIfNotification has
     * removed the Notification extra.
     */
    @Override
    protected Bundle getNotificationBundle() {
        Bundle bundle = super.getNotificationBundle();

        if (getIntent().getExtras().getString("Notification") != null && getIntent().getExtras().getString("Notification").equals("Chat")) {
            bundle.putString("MessageId", notificationMessageId);
        } else if (getIntent().getExtras().getString("Notification") != null &&getIntent().getExtras().getString("Notification").equals("EventReminder")) {
            bundle.putString("MessageId", notificationMessageId);
            bundle.putString("EventStart", eventStart);
        }

        // The numeric parse is always attempted: "987" overwrites MessageId with 987L and sets
        // messageid to 987L. A non-numeric or null id, an EventReminder's MongoId included, takes
        // the catch branch.
        try {
            long messageIdLong = Long.valueOf(notificationMessageId);

            bundle.putLong("messageid", messageIdLong);
            bundle.putLong("MessageId", messageIdLong);
        } catch (NumberFormatException e) {
            e.printStackTrace();

            // In the fallback the id is stored as a string under both key spellings and marked
            // with isTTD=true.
            bundle.putBoolean("isTTD", true);
            bundle.putString("MessageId", notificationMessageId);
            bundle.putString("messageid", notificationMessageId);
        }
        if (isDispatch) {
            bundle.putBoolean("isDispatch",isDispatch);
        }

        // Clearing here means each pending notification is turned into arguments only once.
        notificationMessageId = null;
        isDispatch = false;

        return bundle;
    }

    /**
     * Selects IncidentMapping with the id as a string under messageid and the incident type
     * serialized under detailType.
     */
    public void openDashboardFromIncidentsTabletLists(String messageId, IncidentTypes type) {

        Bundle b = new Bundle();

        b.putString("messageid", messageId);
        b.putSerializable("detailType", type);

        mNavigationDrawerFragment.selectItem(MenuItemsEnum.IncidentMapping, b);
    }

    /**
     * Selects the Dashboard with the id under messageid and isTTD=true.
     */
    public void openDashboardWithTTDIncident(String incidentId) {
        Bundle b = new Bundle();

        b.putString("messageid", incidentId);
        b.putBoolean("isTTD", true);

        mNavigationDrawerFragment.selectItem(MenuItemsEnum.Dashboard, b);
    }

    /**
     * Returns true when a known Notification type routed the user and false when there are no
     * extras, no Notification extra, or an unknown type. Each case starts with MessageId as the
     * pending id.
     */
    private boolean checkIfNotification() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            String notification = extras.getString("Notification");

            if (notification != null) {
                notificationMessageId = extras.getString("MessageId");

                switch (notification) {
                    // These types build their bundle immediately, which consumes the pending id,
                    // and open IncidentMapping with it.
                    case "Incident":
                    case "TTDAlert":
                        mNavigationDrawerFragment.selectItem(MenuItemsEnum.IncidentMapping, getNotificationBundle());
                        break;
                    case "OutboundMessage":
                        mNavigationDrawerFragment.selectItem(MenuItemsEnum.Messaging);
                        break;
                    case "DispatcherOutboundMessage":
                        // Marks the message as a dispatch, so the Messaging bundle carries
                        // isDispatch=true.
                        isDispatch = true;
                        mNavigationDrawerFragment.selectItem(MenuItemsEnum.Messaging);
                        break;
                    case "Chat":
                        // Both the global and the member-level chat switch must be on; otherwise a
                        // dialog explains which one blocks chat and IncidentMapping opens instead.
                        if (dataManager.getChatSettings().isEnableChatFeatureGlobally() && dataManager.isEnableChatFeature()) {
                            notificationMessageId = extras.getString("MessageId");
                            mNavigationDrawerFragment.selectItem(MenuItemsEnum.Chats);
                        } else {
                            // Removing these extras means later reads of the intent, including
                            // getNotificationBundle's checks, no longer see the chat notification.
                            getIntent().removeExtra("Notification");
                            getIntent().removeExtra("MessageId");
                            notificationMessageId = null;
                            String chatErrorMessage = !dataManager.getChatSettings().isEnableChatFeatureGlobally() ?
                                                      "Chat is currently undergoing maintenance, please check back soon. Thank you." :
                                                      "This feature has been disabled by your local IaR system administrator.";
                            new AlertDialog.Builder(this)
                                    .setMessage(chatErrorMessage)
                                    .setPositiveButton("Ok", null)
                                    .show();
                            mNavigationDrawerFragment.selectItem(MenuItemsEnum.IncidentMapping);
                        }
                        break;
                    case "Chat-Delete":
                        if (dataManager.getChatSettings().isEnableChatFeatureGlobally() && dataManager.isEnableChatFeature()) {
                            // A deleted chat opens Chats with no pending message id.
                            notificationMessageId = null;
                            mNavigationDrawerFragment.selectItem(MenuItemsEnum.Chats);
                            break;
                        } else {
                            getIntent().removeExtra("Notification");
                            getIntent().removeExtra("MessageId");
                            notificationMessageId = null;
                            String chatErrorMessage = !dataManager.getChatSettings().isEnableChatFeatureGlobally() ?
                                                       "Chat is currently undergoing maintenance, please check back soon. Thank you." :
                                                       "This feature has been disabled by your local IaR system administrator.";
                            new AlertDialog.Builder(this)
                                    .setMessage(chatErrorMessage)
                                    .setPositiveButton("Ok", null)
                                    .show();
                            mNavigationDrawerFragment.selectItem(MenuItemsEnum.IncidentMapping);
                        }
                        break;
                    case "EventReminder":
                        // Event reminders carry their id under MongoId and open the Lists section,
                        // whose fragment then receives the pending bundle.
                        notificationMessageId = extras.getString("MongoId");
                        eventStart = extras.getString("EventStart");
                        mNavigationDrawerFragment.selectItem(MenuItemsEnum.Lists);
                        break;
                    case "RegionalNotice":
                        // The MessageId read above stays pending, and dispatch is forced off for
                        // regional notices.
                        isDispatch = false;
                        mNavigationDrawerFragment.selectItem(MenuItemsEnum.Whiteboard);
                        break;
                    case "DigitalAlert":
                        // Uses the base bundle directly. This skips this class's numeric parsing,
                        // and the pending id and dispatch flag are cleared afterwards.
                        Bundle args = super.getNotificationBundle();
                        // The id stays a string here, as read from the extras.
                        args.putString("MessageId", extras.getString("MessageId"));
                        mNavigationDrawerFragment.selectItem(MenuItemsEnum.IncidentMapping, args);
                        notificationMessageId = null;
                        isDispatch = false;
                        break;
                    default:
                        // An unknown type yields false, so onCreate falls back to the default
                        // page.
                        return false;
                }
                return true;
            }
        }

        return false;
    }
}
