/*
 * Shows the stored agencies as a table with one row per section and lets the user open, configure
 * or remove each one. Tapping a row stops tracking that belongs to another agency, builds a Token
 * from the decrypted agency record and stores it as the selected agency. It then loads cached data
 * from the database or the server, may start syncing TTD device settings, and opens the main
 * container before finishing. Removal logs out through AuthRequests and then posts a SUBSCRIPTION
 * request through ServerCommunication; when that succeeds, onServerRequestFinished deletes the
 * agency's files, database row and list entry. deletedAgencyIndex and isDeleteSessionBusy hold the
 * pending removal between the request and its response.
 */
package com.eldarel.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.apollographql.apollo3.ApolloClient;
import com.fingerprintjs.android.fingerprint.Configuration;
import com.fingerprintjs.android.fingerprint.DeviceIdResult;
import com.fingerprintjs.android.fingerprint.FingerprintResult;
import com.fingerprintjs.android.fingerprint.Fingerprinter;
import com.fingerprintjs.android.fingerprint.FingerprinterFactory;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.eldarel.beans.Agency;
import com.eldarel.beans.AgencySettings;
import com.eldarel.beans.ChatDevice;
import com.eldarel.beans.DeleteAgencyPost;
import com.eldarel.beans.SecureCrypto;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Token;
import com.eldarel.beans.Tools;
import com.eldarel.database.DataSource;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.fragments.AlertListFragment;
import com.eldarel.implementations.FileDownloader;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.MyApp;
import com.eldarel.ir.R;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.AppFilesManager;
import com.eldarel.manager.BackgroundTaskHelper;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.RealtimeDataManager;
import com.eldarel.requests.AuthRequests;
import com.eldarel.requests.TTDRequests;
import com.eldarel.services.TrackingService;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.AgencyRowViewHolder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Implements ServerResponseListener so that the ServerCommunication requests built with this
 * activity as listener report back to onServerRequestFinished.
 */
public class ListAgenciesActivity extends BaseActionBarActivity implements ServerResponseListener {

    /**
     * Intent extra key whose value is compared against Agency.getIdLogin(), not against a list
     * index. A missing extra reads as -1, meaning no agency is currently in use.
     */
    public static final String CURRENT_SELECTED_AGENCY = "lastAgencyIndex";

    private AppTableView agenciesListView;
    private String agencyName;
    private DataSource datasource;
    /**
     * Loaded once in onCreate from the database. Each agency is one table section, so a section
     * number, a row callback index and deletedAgencyIndex all index this list directly.
     */
    private List<Agency> agencyArray;
    private DataManager dataManager;
    /**
     * Read from the "appShortcutID" extra (-1 when absent) and passed unchanged to the main
     * container as "appshortcutid".
     */
    private int appShortcutId;
    private int currentIdLoginSelected;
    /**
     * Index into agencyArray of the agency whose removal is in progress. It is set right after the
     * logout starts and read by removeAgencyDirectory and removeAgency when the SUBSCRIPTION
     * response arrives.
     */
    private int deletedAgencyIndex;

    private ApolloClient apolloClient;
    /**
     * Read from preferences and "" when never stored. It is sent in the removal post and in every
     * TTD device-settings request.
     */
    private String deviceToken;
    private String subscriberName;
    /**
     * Filled in by the fingerprint callback, or with ANDROID_ID when the fingerprinter setup
     * throws; it is sent with TTD edit and save requests.
     */
    private String fingerprintId;
    /**
     * True only when onCreate received a "deleteAgencySessionBusy" extra. After removing an agency
     * that is not the selected one, it makes removeAgency send the user to LoginActivity to add an
     * agency. removeAgency always resets it.
     */
    private boolean isDeleteSessionBusy = false;
    private AppFilesManager filesManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.listagencies);
        setCenteredTitle(R.string.txt_agencies, R.color.white);

        // Starts the fingerprint request here, because its result is only needed later, when a
        // tapped row leads to the TTD settings sync.
        fingerprintedId();

        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                "MyPreferences", Context.MODE_PRIVATE);
        deviceToken = prefs.getString("deviceToken", "");

        AlertListFragment.makeRequest = true;

        apolloClient = ((MyApp) getApplication()).getApolloClient();

        datasource = new DataSource(this);
        dataManager = DataManager.getInstance();
        filesManager = new AppFilesManager(this);

        dataManager.setNecessaryInfo(null);

        // A value above -1 means the user came from an agency already in use, which enables the
        // back button below.
        currentIdLoginSelected = getIntent().getIntExtra(CURRENT_SELECTED_AGENCY, -1);

        agencyArray = datasource.getAllAgencies();
        appShortcutId = getIntent().getIntExtra("appShortcutID", -1);

        agenciesListView = findViewById(R.id.listViewAgencies);
        agenciesListView.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {

            // One section per agency, each with one row, so the section number equals the agency's
            // position in agencyArray.
            @Override
            public int numberOfSections() {
                return agencyArray != null ? agencyArray.size() : 0;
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
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int viewType) {
                return AgencyRowViewHolder.newInstance(parent);
            }

            @Override
            public void bindData(AppTableViewBaseViewHolder holder, int cellPosition, int section) {

                // The logo bitmap stays null when no logo URL is stored or the file is not on disk
                // yet, and the row is bound without an image.
                Agency agency = agencyArray.get(section);

                Bitmap b = null;

                // For subscriber 42 this gives the private main path + "Agency/42/Logo";
                // removeAgencyDirectory later deletes the whole "Agency/42" folder.
                String logoDirectoryPath = filesManager.getPrivateMainPath() + "Agency/" + agency.getSubscriberId() + "/Logo";
                String agencyLogoName = datasource.getLastUrlAgencyLogo(agency.getIdLogin());

                // needsDownloadAgencyLogoFromServer also creates or clears this folder. When the
                // file exists, it is decoded down-sampled for a 100x100 target. With no stored URL
                // the check returns true, but the name test below skips the download, so nothing
                // is fetched.
                if (!needsDownloadAgencyLogoFromServer(logoDirectoryPath, agency.getIdLogin())) {
                    if (agencyLogoName != null && !agencyLogoName.isEmpty()) {
                        String logoFilePath = logoDirectoryPath + "/" + dataManager.separateNameOfImageFromUrl(agencyLogoName);
                        b = filesManager.decodeSampledBitmapFromPath(logoFilePath, 100, 100);
                    }
                } else {
                    if (agencyLogoName != null && !agencyLogoName.isEmpty()) {
                        String logoFilePath = logoDirectoryPath + "/" + dataManager.separateNameOfImageFromUrl(agencyLogoName);
                        // After a download that saved the file the section is reloaded, so
                        // bindData runs again and reads the saved file.
                        downloadAgencyLogo(logoFilePath, agencyLogoName, () -> {
                            if (filesManager.directoryOrFileExists(logoFilePath)) {
                                agenciesListView.reloadSection(section);
                            }
                            return null;
                        });
                    }
                }
                ((AgencyRowViewHolder) holder).bind(agency, section, index -> {

                    // Running tracking is stopped and cleared only when it belongs to another
                    // subscriber or member; tracking for this same agency keeps running.
                    TrackingService trackingService = dataManager.getTrackingService();
                    if (trackingService != null && trackingService.isTracking()) {
                        if (trackingService.currentTrackingSubscriberId() != agency.getSubscriberId() ||
                                trackingService.currentTrackingMemberId() != agency.getMemberId()) {
                            dataManager.stopMemberTrackingAndClear(getApplicationContext());
                        }
                    }

                    // Both names are stored before callToken, because setToken writes agencyName
                    // into DataManager and openMainContainer puts both names into its intent.
                    setSubscriberName(SecureCrypto.decrypt(agency.getLongName()));
                    setAgencyName(SecureCrypto.decrypt(agency.getShortName()));

                    callToken(agency.getIdLogin());
                    return null;
                }, index -> {
                    openAgencySettings(index);
                    return null;
                }, index -> {
                    showConfirmDeleteDialog(index);
                    return null;
                }, b);
            }

            @Override
            public int viewTypeFor(int indexPath, int section) {
                return 1;
            }

            @Override
            public void didStartRefreshing(AppTableView refreshControl) {
            }

            @Override
            public String noContentMessage() {
                return null;
            }
        });

        if (currentIdLoginSelected > -1) {
            enableBackButton();
        }

        // The extra is removed once read, so later reads of this intent do not start the same
        // removal again. With an empty list nothing is removed and the flag keeps its default
        // false.
        if (agencyArray.size() > 0) {
            int deleteSessionIdLogin = getIntent().getIntExtra("deleteAgencySessionBusy", -1);
            getIntent().removeExtra("deleteAgencySessionBusy");
            if (deleteSessionIdLogin > -1) {
                isDeleteSessionBusy = true;
                deleteAgencySessionBusy(deleteSessionIdLogin);
            } else {
                isDeleteSessionBusy = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Before leaving, the previously used agency is read back from the database and set again
        // as the selected agency in DataManager. The real back navigation runs inside that
        // callback, only after the data is restored.
        if (currentIdLoginSelected > 0) {
            datasource.getDecryptedAgency(currentIdLoginSelected, agency -> {
                dataManager.setSelectedAgencyData(
                        currentIdLoginSelected,
                        String.valueOf(agency.getMemberId()),
                        String.valueOf(agency.getSubscriberId()),
                        agency.getToken(),
                        agency.getUserType(),
                        agency.getShortName());
                ListAgenciesActivity.super.onBackPressed();
                return null;
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Linear search by idLogin. It returns -1 when the current agency is not in the list or none
     * was passed, so removeAgency's comparison then never matches.
     */
    private int getIndexLastSelectedAgency() {

        for (int i = 0; i < agencyArray.size(); i++) {
            if (currentIdLoginSelected == agencyArray.get(i).getIdLogin()) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_new, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int menuItemId = item.getItemId();
        // Opens login in add-agency mode, telling it that other agencies already exist.
        if (menuItemId == R.id.menu_action_add_new) {
            Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
            loginIntent.putExtra("AddingAgency", true);
            loginIntent.putExtra("HasOtherAgencies", true);
            startActivity(loginIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setSubscriberName(String name) {
        subscriberName = name;
    }

    /**
     * Reads the agency again, decrypted, by idLogin, and copies its token, ids, names and user
     * type into a Token for setToken.
     */
    public void callToken(int idLogin) {
        Agency agency = datasource.getDecryptedAgency(idLogin);

        Token token = new Token(agency.getToken(),
                String.valueOf(agency.getMemberId()),
                String.valueOf(agency.getSubscriberId()),
                agency.getLongName(),
                agency.getDisplayName(),
                agency.getUserType());

        setToken(idLogin, token);
    }


    /**
     * On "yes" the handler prunes this device from the agency's Firebase device list, deletes the
     * stored TTD settings, logs out and then posts the removal. deletedAgencyIndex is set at once,
     * before any response arrives.
     */
    public void showConfirmDeleteDialog(int index) {
        Agency agency = agencyArray.get(index);
        new AlertDialog.Builder(this)
                .setTitle("Remove " + SecureCrypto.decrypt(agency.getLongName()) + "?")
                .setMessage(R.string.txt_msg_delete_agency)
                .setPositiveButton(getResources().getString(R.string.txt_yes), (dialog, which) -> {
                    DeleteAgencyPost deleteAgencyPost = new DeleteAgencyPost(SecureCrypto.decrypt(agency.getUser()), SecureCrypto.decrypt(agency.getPassword()), SecureCrypto.decrypt(agency.getShortName()), deviceToken, agency.getUserType());

                    // The Firebase instance is chosen by the agency's mailing country; the node is
                    // members/<memberId>/devices.
                    DatabaseReference agencyDeviceChatReference = Tools.getFirebaseInstance(datasource.getMailingCountryForAgencyId(agency.getIdLogin())).child("members").child(String.valueOf(agency.getMemberId())).child("devices");
                    agencyDeviceChatReference.addListenerForSingleValueEvent(new ValueEventListener() {
                        // Collects every device whose id differs from this agency's device id.
                        final List<ChatDevice> agencyDevices = new ArrayList<>();

                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            // The node ends up holding the kept devices, or is removed when none
                            // were kept; when the node has no children nothing is written.
                            for (DataSnapshot data : dataSnapshot.getChildren()) {
                                ChatDevice dev = data.getValue(ChatDevice.class);
                                if (dev.getDeviceId() != agency.getDeviceId()) {
                                    agencyDevices.add(dev);
                                }
                                if (agencyDevices.size() != 0) {
                                    agencyDeviceChatReference.setValue(agencyDevices);
                                } else {
                                    agencyDeviceChatReference.removeValue();
                                }
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError error) {

                        }
                    });

                    // TTD settings are deleted only when a TTD device id is stored and
                    // Tools.isApparatus() is false; the result is only logged.
                    if (datasource.getDBAgencySettings(agency.getIdLogin()).getTtdDeviceId() != null) {
                        if (!Tools.isApparatus()) {
                            String ttdDeviceId = datasource.getDBAgencySettings(agency.getIdLogin()).getTtdDeviceId();
                            TTDRequests.deleteDeviceSettings(apolloClient, ttdDeviceId, aBoolean -> {
                                Log.d("TTD: ", "Device settings deleted: " + aBoolean);
                                return null;
                            });
                        }
                    }

                    // Hidden again in onServerRequestFinished, whatever the response.
                    showProgressDialog();
                    AuthRequests.oAuthLogOut(
                            this,
                            agency.getSubscriberId(),
                            () -> {
                                new ServerCommunication(ListAgenciesActivity.this, ListAgenciesActivity.this, HttpType.Post, ServerMethod.SUBSCRIPTION, null, Tools.getJsonFromObject(deleteAgencyPost)).execute();
                                return null;
                            });
                    deletedAgencyIndex = index;
                }).setNegativeButton(getResources().getString(R.string.txt_no), null).show();

    }

    /**
     * Same logout-then-post flow as the confirm dialog, without the Firebase and TTD cleanup. It
     * does nothing when no agency matches idLogin; if several match, the last one's index is kept.
     */
    public void deleteAgencySessionBusy(int idLogin) {
        for (int i = 0; i < agencyArray.size(); i++) {
            Agency agency = agencyArray.get(i);
            if (agency.getIdLogin() == idLogin) {
                DeleteAgencyPost deleteAgencyPost = new DeleteAgencyPost(SecureCrypto.decrypt(agency.getUser()), SecureCrypto.decrypt(agency.getPassword()), SecureCrypto.decrypt(agency.getShortName()), deviceToken, agency.getUserType());

                showProgressDialog();
                AuthRequests.oAuthLogOut(
                        this,
                        agency.getSubscriberId(),
                        () -> {
                            new ServerCommunication(ListAgenciesActivity.this, ListAgenciesActivity.this, HttpType.Post, ServerMethod.SUBSCRIPTION, null, Tools.getJsonFromObject(deleteAgencyPost)).execute();
                            return null;
                        });

                deletedAgencyIndex = i;
            }
        }
    }

    public void setToken(int idLogin, Token token) {
        // Listeners tied to the previously selected agency are dropped before the new selection is
        // stored in DataManager.
        RealtimeDataManager.clearListenersAndDisconnect();

        dataManager.setSelectedAgencyData(
                idLogin,
                token.getMemberId(),
                token.getSubscriberId(),
                token.getToken(),
                token.getUserType(),
                agencyName);

        // These three fetches are started without waiting for them; opening the main container
        // does not depend on their results.
        DataManager.getAndSaveSubscriberData(this, idLogin, datasource);
        DataManager.getAndSaveSubscriberFeatures(this, idLogin, datasource, null);
        DataManager.getAndSaveDigitalAlertTypes(this, idLogin);

        // A null or empty last-update value means this agency has no cache yet, so it is loaded
        // from the server with a progress dialog. On failure the list stays open. Otherwise the
        // cache is read from the database.
        String lastUpdateCache = datasource.getLastUpdate(dataManager.getIdLogin());
        if (lastUpdateCache == null || lastUpdateCache.length() == 0) {
            showProgressDialog();
            DataManager.getAndStoreAgencyCacheData(this, dataManager.getIdLogin(), null, (isSuccess, error) -> {
                hideProgressDialog();
                if (isSuccess) {
                    // The ids are parsed back from the strings that callToken built with
                    // String.valueOf, so the conversion returns the original ints.
                    checkTTDDataAndOpenMainContainer(Integer.parseInt(token.getMemberId()), idLogin, Integer.parseInt(token.getSubscriberId()));
                }
                return null;
            });
            return;
        }
        dataManager.readCacheDataFromDB(this, () -> {
            checkTTDDataAndOpenMainContainer(Integer.parseInt(token.getMemberId()), idLogin, Integer.parseInt(token.getSubscriberId()));
            return null;
        });
    }

    private void checkTTDDataAndOpenMainContainer(int memberId, int idLogin, int subscriberId) {
        // The TTD sync only starts its requests; any exception while starting them is printed and
        // ignored. The main container then opens at once, without waiting for TTD callbacks.
        if (!Tools.isApparatus() && dataManager.isTTDSettingsAllowed()) {
            try {
                updateTTDToken(memberId, idLogin, subscriberId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        openMainContainer();
    }

    private void openAgencySettings(int selectedIndex) {
        startActivity(AgencySettingsActivity.createIntent(this, agencyArray.get(selectedIndex).getIdLogin()));
    }

    private void openMainContainer() {
        // isTablet comes from the base activity and picks the tablet or phone container.
        Intent mainContainerIntent = new Intent(getApplicationContext(), isTablet ? MainTabletContainerActivity.class : MainContainerActivity.class);
        mainContainerIntent.putExtra("agency", agencyName);
        mainContainerIntent.putExtra("subscribername", subscriberName);
        mainContainerIntent.putExtra("isFirstLoad", true);

        // CLEAR_TOP plus finish() means this list is not kept on the back stack under the main
        // container.
        mainContainerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainContainerIntent.putExtra("appshortcutid", appShortcutId);

        startActivity(mainContainerIntent);

        finish();
    }

    /**
     * Deletes the Agency/<subscriberId> folder, logos included, and must run before removeAgency,
     * which drops the list entry at deletedAgencyIndex.
     */
    private void removeAgencyDirectory() {
        String agencyDirectory = filesManager.getPrivateMainPath() + "Agency/" + agencyArray.get(deletedAgencyIndex).getSubscriberId();
        if (filesManager.directoryOrFileExists(agencyDirectory)) {
            filesManager.deleteDirectory(agencyDirectory);
        }
        removeAgency();
    }
    private void removeAgency() {
        Agency agencyToBeRemoved = agencyArray.get(deletedAgencyIndex);

        // GPS tracking for the removed member is stopped whether or not it is the selected agency.
        if (dataManager.isGPSTrackingOn(agencyToBeRemoved.getMemberId())) {
            dataManager.stopGPSTrakingService(this);
        }

        // The selected agency's index is taken before the list shrinks, so it is comparable with
        // deletedAgencyIndex. For example, with agencies at 0, 1 and 2, removing index 1 while
        // idLogin points to index 1 means the selected agency was removed.
        int selectedAgencyIndex = getIndexLastSelectedAgency();
        if (deletedAgencyIndex == selectedAgencyIndex) {
            TrackingService trackingService = dataManager.getTrackingService();
            if (trackingService != null && trackingService.isTracking()) {
                trackingService.stopAndClear(null);
            }
        }

        // Removes the agency from the database, from the list and from the table, in that order.
        datasource.deleteAgency(agencyToBeRemoved.getIdLogin());
        agencyArray.remove(deletedAgencyIndex);
        agenciesListView.reloadData();

        // Removing the last agency finishes every activity in this task affinity and goes to
        // login.
        if (agencyArray.size() == 0) {
            Intent authenticationIntent = new Intent(ListAgenciesActivity.this, LoginActivity.class);
            ListAgenciesActivity.this.finishAffinity();
            startActivity(authenticationIntent);
        } else {
            // When the selected agency was removed, the list restarts with no
            // CURRENT_SELECTED_AGENCY extra, so back navigation to that agency is no longer
            // offered.
            if (deletedAgencyIndex == selectedAgencyIndex) {
                closeAllOtherActivitiesAndReloadCurrent();
                hideBackButton();
            } else if (isDeleteSessionBusy) {
                finish();
                Intent mainContainerIntent = new Intent(getApplicationContext(), LoginActivity.class);
                mainContainerIntent.putExtra("AddingAgency", true);
                startActivity(mainContainerIntent);
            }
        }
        isDeleteSessionBusy = false;
    }

    /**
     * Starts a new list instance with no transition animation, then finishes this activity and the
     * others below it in the same affinity.
     */
    private void closeAllOtherActivitiesAndReloadCurrent() {
        Intent listAgenciesIntent = new Intent(this, ListAgenciesActivity.class);

        startActivity(listAgenciesIntent);
        overridePendingTransition(0, 0);
        ListAgenciesActivity.this.finishAffinity();
    }

    @Override
    public void onServerRequestFinished(ServerResponse response) {
        hideProgressDialog();
        // A failed or different response only hides the progress dialog, and the agency stays
        // listed.
        if (response.isSuccessful() && response.getMethod() == ServerMethod.SUBSCRIPTION) {
            removeAgencyDirectory();
        }
    }

    /**
     * Two independent requests start in parallel: one syncs this device's TTD settings, the other
     * loads pager group subscriptions. bellDuration (0) is sent as the alerts limit when new
     * settings are created.
     */
    private void updateTTDToken(int memberId, int idLogin, int subscriberId) {
        int bellDuration = 0;

        TTDRequests.getDeviceSettings(apolloClient, memberId, deviceToken, ttdDeviceSettings -> {
            // Settings count as existing when the response is non-null and has a pre-alert flag.
            // The edit sends back their current alert flags, ringtones and limit, together with
            // this device token and fingerprintId.
            if (ttdDeviceSettings != null && ttdDeviceSettings.isPreAlertActive() != null) {
                // Existing settings in TTD: edit them
                TTDRequests.editDeviceSettings(apolloClient, memberId, ttdDeviceSettings.get_id(), deviceToken, ttdDeviceSettings.isPreAlertActive(), ttdDeviceSettings.getRingtonePreAlert(), ttdDeviceSettings.isAlertActive(), ttdDeviceSettings.getRingtoneAlert(), ttdDeviceSettings.getAlertsLimit(), fingerprintId, deviceSettings -> {
                    String updatedTTDDeviceId = deviceSettings == null ? null : deviceSettings.get_id();
                    Log.d("TTD Token", "Updated TTD Settings: " + updatedTTDDeviceId);

                    // The returned id is stored in the agency's database settings, which is where
                    // the removal dialog later looks for it.
                    if (deviceSettings != null && deviceSettings.get_id() != null) {
                        AgencySettings dbSettings = datasource.getDBAgencySettings(idLogin);
                        dbSettings.setTtdDeviceId(updatedTTDDeviceId);
                        datasource.updateAgencySettings(dbSettings);
                    }

                    return null;
                });
            } else {
                // No settings in TTD: save them
                TTDRequests.saveDeviceSettings(apolloClient, memberId, deviceToken, true, "IaR-minitor5", true, "IaR-minitor5", bellDuration, fingerprintId, deviceSettings -> {
                    String savedTTDDeviceSettings = deviceSettings == null ? null : deviceSettings.get_id();
                    Log.d("TTD Device Settings", "Created TTD Settings: " + savedTTDDeviceSettings);

                    if (savedTTDDeviceSettings != null) {
                        AgencySettings dbSettings = datasource.getDBAgencySettings(idLogin);
                        dbSettings.setTtdDeviceId(savedTTDDeviceSettings);
                        datasource.updateAgencySettings(dbSettings);
                    }

                    return null;
                });
            }
            return null;
        });

        // Either list may be null. Both are merged into one list, empty when both are null, and
        // stored on DataManager.
        TTDRequests.getPagerGroupsSubscriptions(apolloClient, memberId, subscriberId, (subscriptionsP, subscriptionsS) -> {
            ArrayList subscriptions = new ArrayList<>();
            if (subscriptionsP != null) {
                subscriptions.addAll(subscriptionsP);
            }
            if (subscriptionsS != null) {
                subscriptions.addAll(subscriptionsS);
            }
            dataManager.setPagerGroupSubscriptions(subscriptions);
            return null;
        });
    }


    /**
     * The fingerprint string is kept in fingerprintId, while the device id is only printed. If
     * creating the configuration or the fingerprinter, or starting either request, throws,
     * fingerprintId falls back to ANDROID_ID.
     */
    private void fingerprintedId() {
        try {
// Getting fingerprinter instance
            Configuration configuration = new Configuration(3);
            Fingerprinter fingerprinter = FingerprinterFactory.getInstance(getApplicationContext(), configuration);
// Requesting fingerprint
            Function1<? super FingerprintResult, Unit> fingerprintListener = fingerprintResult -> {
                String fingerprint = fingerprintResult.getFingerprint();
                ListAgenciesActivity.this.fingerprintId = fingerprint;
                System.out.println("fingerprint: " + fingerprint);
                return null;
            };
            fingerprinter.getFingerprint(fingerprintListener);
            Function1<? super DeviceIdResult, Unit> deviceIdListener = deviceIdResult -> {
                String deviceId = deviceIdResult.getDeviceId();
                System.out.println("deviceId: " + deviceId);
                return null;
            };
            fingerprinter.getDeviceId(deviceIdListener);
        } catch (Exception e) {
            fingerprintId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    /**
     * Returns true unless the logo file named after the stored URL exists. As side effects, it
     * creates the logo folder when a URL is stored, and empties or creates the folder when none is
     * stored.
     */
    private boolean needsDownloadAgencyLogoFromServer(String logoPath, int idLogin) {
        boolean logoExists = false;
        String agencyLogoName = datasource.getLastUrlAgencyLogo(idLogin);
        if (agencyLogoName != null && !agencyLogoName.isEmpty()) {
            String logoFilePath = logoPath + "/" + dataManager.separateNameOfImageFromUrl(agencyLogoName);
            if (!filesManager.directoryOrFileExists(logoPath)) {
                filesManager.createDirectory(logoPath, false);
            }
            if (filesManager.directoryOrFileExists(logoFilePath)) {
                logoExists = true;
            }
        } else {
            deleteAgencyLogoIfExists(logoPath);
        }

        return !logoExists;
    }

    /**
     * Clears the folder's files when it exists and has any; otherwise creates it, so the folder
     * exists afterwards in either case.
     */
    private void deleteAgencyLogoIfExists(String logoPath) {
        if (filesManager.directoryOrFileExists(logoPath)) {
            if (filesManager.directoryHaveFiles(logoPath)) {
                filesManager.deleteAllFromDirectory(logoPath, false);
            }
        } else {
            filesManager.createDirectory(logoPath, false);
        }
    }

    /**
     * onFinished runs whether the save fails, succeeds or the bitmap is null, so the caller is
     * always told when the attempt ends.
     */
    private void downloadAgencyLogo(String filePath, String urlAgencyLogoImage, Function0<Unit> onFinished) {
        // The bitmap is PNG-encoded and written on a background task. PNG is lossless, so the
        // quality value 100 does not change the output. A write failure is printed, and onFinished
        // still runs from the second callback.
        FileDownloader.downloadImage(urlAgencyLogoImage, bitmap -> {
            if (bitmap != null) {
                BackgroundTaskHelper.execute(() -> {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                    byte[] blob = bytes.toByteArray();
                    try {
                        filesManager.saveByteArrayInDirectory(filePath, blob);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }, o -> {
                    onFinished.invoke();
                    return null;
                });
            } else {
                onFinished.invoke();
            }
            return null;
        });
    }

}
