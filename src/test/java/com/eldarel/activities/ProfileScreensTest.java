/*
 * Robolectric tests for the profile screens reached from Settings in the main container's drawer,
 * run through an AppRun harness. Most tests follow one loop: openRow opens a screen, the edit menu
 * item is clicked, a field is typed or a row is toggled, the save item is clicked, and the test
 * waits for the screen to finish. backTo then returns to the list, and openRow reopens the screen
 * to check that the change persisted. Rows and fields are found by the text they show, using
 * recursive view-tree walks (findRecycler, checkBox, inputShowing). Some tests change server data
 * directly with run.http or run.server.store(), and dialogs are found by tag through
 * SignInTest.dialogView.
 */
package com.eldarel.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldarel.AppRun;
import com.eldarel.PickedDocuments;
import com.eldarel.beans.Tools;
import com.eldarel.database.DataSource;
import com.eldarel.enums.MenuItemsEnum;
import com.eldarel.enums.NfirsAccessLevel;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;
import com.eldarel.ui.appInput.AppInput;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The profile jobs, run against the stand-in back end the way the app reaches them: the seeded
 * member opens the main container, then Settings from its drawer, and the screens of its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    /**
     * Upper bound for every run.waitFor in this class.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(20);

    private AppRun run;

    @Before
    public void startStandIn() throws Exception {
        run = AppRun.start();
    }

    @After
    public void stopStandIn() throws Exception {
        run.close();
    }

    @Test
    public void settingsListTheProfileScreens() throws Exception {
        UserProfileActivity profile = openProfile();
        // String.valueOf of the whole text list is the failure message, so a miss shows everything
        // that was on screen.
        List<String> text = AppRun.screenText(profile);
        assertTrue(String.valueOf(text), text.contains(profile.getString(R.string.txt_contact_information)));
        assertTrue(String.valueOf(text), text.contains(profile.getString(R.string.txt_address)));
    }

    @Test
    public void sessionTakenOverElsewhereGoesOnAfterThePasswordIsEnteredAgain() throws Exception {
        MainContainerActivity main = run.openMainContainer();
        // The session token stored before the takeover, compared with the stored token after the
        // password is entered again.
        String before = new DataSource(main).getDecryptedAgency(DataManager.getInstance().getIdLogin()).getToken();
        // Signing in elsewhere with OverrideSession ends the app's current session on the server,
        // so the next call the app makes from Settings finds the session gone.
        signInElsewhere();

        UserProfileActivity profile = openSettings(main);
        // The first dialog is tagged passwordChangedDialog; tapping its enter-password button
        // replaces it with the dialog tagged login_dialog.
        run.waitFor(() -> SignInTest.dialogView(profile, "passwordChangedDialog") != null, TIMEOUT);
        assertTrue(SignInTest.tap(SignInTest.dialogView(profile, "passwordChangedDialog"), profile.getString(R.string.password_changed_enter_password_text)));
        run.waitFor(() -> SignInTest.dialogView(profile, "login_dialog") != null, TIMEOUT);
        View login = SignInTest.dialogView(profile, "login_dialog");
        // The password field is found as the AppInput currently showing empty text, the first such
        // field in depth-first order.
        inputShowing(login, "").input.setText("Engine51!");
        assertTrue(SignInTest.tap(login, profile.getString(R.string.ok)));

        // The login dialog closes only after signing in succeeds, so the stored token is read
        // after that point.
        run.waitFor(() -> SignInTest.dialogView(profile, "login_dialog") == null, TIMEOUT);
        String after = new DataSource(main).getDecryptedAgency(DataManager.getInstance().getIdLogin()).getToken();
        assertNotEquals("the new session's token is stored", before, after);
    }

    @Test
    public void savedContactInformationShowsWhenTheScreenOpensAgain() throws Exception {
        // The current contact email is the text used to find the field, and the replacement must
        // show when the screen reopens.
        editedFieldShowsAgain(openProfile(), R.string.txt_contact_information, ContactInformationActivity.class,
                R.id.menu_action_save, "jsmith@demofire.example", "john.smith@demofire.example");
    }

    @Test
    public void pagerGroupAlertTurnedOnStaysOnWhenTheScreenOpensAgain() throws Exception {
        UserProfileActivity profile = openProfile();
        // The pager-group list loads asynchronously, so the test waits for the group's name before
        // looking up its row.
        TTDInformationActivity ttd = openRow(profile, R.string.ttd_userprofile_row, TTDInformationActivity.class);
        run.waitFor(() -> AppRun.screenText(ttd).contains("County Fire Dispatch"), TIMEOUT);
        CheckBox alert = pagerGroupRow(ttd, "County Fire Dispatch").findViewById(R.id.pager_group_alert_check);
        // The starting state is recorded so the test passes whichever way the seeded alert is set;
        // after saving it must be the opposite.
        boolean was = alert.isChecked();
        assertTrue(AppRun.click(alert));
        assertTrue(shadowOf(ttd).clickMenuItem(R.id.menu_action_save));
        // The screen finishes only after its save completes, so the list it returns to can show
        // the saved value.
        run.waitFor(ttd::isFinishing, TIMEOUT);

        backTo(profile);
        TTDInformationActivity again = openRow(profile, R.string.ttd_userprofile_row, TTDInformationActivity.class);
        run.waitFor(() -> AppRun.screenText(again).contains("County Fire Dispatch"), TIMEOUT);
        assertEquals(!was, ((CheckBox) pagerGroupRow(again, "County Fire Dispatch").findViewById(R.id.pager_group_alert_check)).isChecked());
    }

    @Test
    public void savedAddressEmergencyContactAndNotifyOthersAddressShowWhenTheScreensOpenAgain() throws Exception {
        UserProfileActivity profile = openProfile();
        // The three screens use different save items: the address and notify-others screens use
        // menu_action_done, the emergency contact screen uses menu_action_save.
        editedFieldShowsAgain(profile, R.string.txt_address, AddressActivity.class, R.id.menu_action_done, "12 Elm Street", "40 Oak Avenue");
        editedFieldShowsAgain(profile, R.string.txt_emergency_contact_info, EmergencyContactInformationActivity.class,
                R.id.menu_action_save, "", "Mary Smith");
        editedFieldShowsAgain(profile, R.string.notify_others_when_i_respond, NotifyOthersActivity.class,
                R.id.menu_action_done, "", "captain@demofire.example");
    }

    @Test
    public void aNotifyOthersAddressChangedBeforeTheListScrollsIsSaved() throws Exception {
        UserProfileActivity profile = openProfile();
        // First saves an address so the next edit changes a value that already exists.
        editedFieldShowsAgain(profile, R.string.notify_others_when_i_respond, NotifyOthersActivity.class,
                R.id.menu_action_done, "", "captain@demofire.example");
        NotifyOthersActivity notify = openRow(profile, R.string.notify_others_when_i_respond, NotifyOthersActivity.class);
        assertTrue(shadowOf(notify).clickMenuItem(R.id.menu_action_edit));
        run.settle(Duration.ofMillis(300));
        // In edit mode the field is found by the address saved above and overwritten with a new
        // one.
        type(inputShowing(notify.getWindow().getDecorView(), "captain@demofire.example"), "chief@demofire.example");
        // Scrolling to the last address binds its row before the member saves.
        scrolledTo(notify, notify.getString(R.string.address_5));
        // The save runs after the scroll, so the changed address must survive its row being
        // rebound while other rows are bound.
        assertTrue(shadowOf(notify).clickMenuItem(R.id.menu_action_done));
        run.waitFor(notify::isFinishing, TIMEOUT);

        backTo(profile);
        NotifyOthersActivity again = openRow(profile, R.string.notify_others_when_i_respond, NotifyOthersActivity.class);
        // The new address must be on the reopened screen, which proves the edit made before
        // scrolling was the one saved.
        assertTrue(String.valueOf(AppRun.screenText(again)), AppRun.screenText(again).contains("chief@demofire.example"));
    }

    @Test
    public void mandatoryFieldsPermissionsAndCustomFieldsShowTheMembersRecord() throws Exception {
        UserProfileActivity profile = openProfile();
        MandatoryFieldsActivity mandatory = openRow(profile, R.string.txt_mandatory_fields, MandatoryFieldsActivity.class);
        // The mandatory-fields screen shows the seeded member's first name, last name and username
        // as text.
        assertTrue(String.valueOf(AppRun.screenText(mandatory)), AppRun.screenText(mandatory).containsAll(List.of("John", "Smith", "jsmith")));
        mandatory.finish();

        backTo(profile);
        SystemPermisionsActivity permissions = openRow(profile, R.string.txt_system_permissions, SystemPermisionsActivity.class);
        // Each permission row is found by its title string, and its check box is the first one
        // found inside the row.
        assertTrue(checkBox(row(permissions, permissions.getString(R.string.txt_edit_my_schedule_f))).isChecked());
        assertFalse(checkBox(row(permissions, permissions.getString(R.string.txt_edit_my_schedule_pcf))).isChecked());
        permissions.finish();

        // Only a member who manages all members edits custom fields: the seeded member sees them.
        backTo(profile);
        CustomFieldsActivity custom = openRow(profile, R.string.custom_fields, CustomFieldsActivity.class);
        assertTrue(String.valueOf(AppRun.screenText(custom)), AppRun.screenText(custom).containsAll(List.of("Shirt Size", "L")));
        // findItem returns null here, meaning the screen offers this member no edit action for
        // custom fields.
        assertNull(shadowOf(custom).getOptionsMenu().findItem(R.id.menu_action_edit));
    }

    @Test
    public void importantUpdatesAndNfirsChoicesShowWhenTheScreensOpenAgain() throws Exception {
        UserProfileActivity profile = openProfile();
        ImportantUpdatesActivity updates = openRow(profile, R.string.receive_important_updates, ImportantUpdatesActivity.class);
        assertTrue(shadowOf(updates).clickMenuItem(R.id.menu_action_edit));
        // choose selects position 1 of the titled dropdown, and the reopened screen must show that
        // same position.
        choose(updates, updates.getString(R.string.important_updates_title), 1);
        assertTrue(shadowOf(updates).clickMenuItem(R.id.menu_action_save));
        run.waitFor(updates::isFinishing, TIMEOUT);

        backTo(profile);
        NfirsActivity nfirs = openRow(profile, R.string.nfirs_userprofile_row, NfirsActivity.class);
        assertTrue(shadowOf(nfirs).clickMenuItem(R.id.menu_action_edit));
        run.settle(Duration.ofMillis(300));
        // The member has no personnel id: saved without one, the screen asks for it.
        assertTrue(shadowOf(nfirs).clickMenuItem(R.id.menu_action_save));
        // ShadowToast keeps the most recent toast, and its view is read as a TextView to get the
        // message.
        assertEquals("Personnel Id is required", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // Another member of the agency holds personnel id 7001: the server refuses it, the screen stays.
        AppInput personnelId = inputShowing(nfirs.getWindow().getDecorView(), "");
        type(personnelId, "7001");
        // The spinner position is the enum's ordinal, so this relies on the dropdown listing
        // access levels in NfirsAccessLevel order.
        choose(nfirs, nfirs.getString(R.string.select_nfirs_access), NfirsAccessLevel.FULL.ordinal());
        assertTrue(shadowOf(nfirs).clickMenuItem(R.id.menu_action_save));
        // Polls until a toast starting with the duplicate-id message appears; the null check
        // covers the time before any toast has been shown.
        run.waitFor(() -> ShadowToast.getLatestToast() != null
                && ((TextView) ShadowToast.getLatestToast().getView()).getText().toString().startsWith("Personnel Id Already Exist"), TIMEOUT);
        // The screen must stay open after the refusal, so the member can correct the id without
        // losing the other choices.
        assertFalse(nfirs.isFinishing());
        type(personnelId, "4521");
        assertTrue(shadowOf(nfirs).clickMenuItem(R.id.menu_action_save));
        run.waitFor(nfirs::isFinishing, TIMEOUT);

        backTo(profile);
        ImportantUpdatesActivity updatesAgain = openRow(profile, R.string.receive_important_updates, ImportantUpdatesActivity.class);
        // The dropdown row is found again by its title, and the position saved earlier must still
        // be selected.
        assertEquals(1, spinner(row(updatesAgain, updatesAgain.getString(R.string.important_updates_title))).getSelectedItemPosition());
        updatesAgain.finish();
        backTo(profile);
        NfirsActivity nfirsAgain = openRow(profile, R.string.nfirs_userprofile_row, NfirsActivity.class);
        // The reopened NFIRS screen shows the accepted id and the display name of the FULL level.
        assertTrue(String.valueOf(AppRun.screenText(nfirsAgain)), AppRun.screenText(nfirsAgain).containsAll(List.of("4521", NfirsAccessLevel.FULL.getName())));
    }

    @Test
    public void anotherDeviceRemovedAndADispatchCenterChosenStayWhenTheScreensOpenAgain() throws Exception {
        UserProfileActivity profile = openProfile();
        // Registers a second device on the server with the member's own token, so the devices list
        // has an entry other than the current one.
        asMember("POST", "devices", "{\"DeviceToken\":\"tablet-token\",\"DeviceModel\":\"Station Tablet\",\"version\":\"2.9.2\"}");
        ActivatedDevicesActivity devices = openRow(profile, R.string.activated_mobile_devices, ActivatedDevicesActivity.class);
        assertTrue(shadowOf(devices).clickMenuItem(R.id.menu_action_edit));
        run.settle(Duration.ofMillis(300));
        // Device rows show the model followed by "(App version: x)", and the delete check box sits
        // in that row.
        tick(row(devices, "Station Tablet(App version: 2.9.2)").findViewById(R.id.delete_checkbox));
        assertTrue(shadowOf(devices).clickMenuItem(R.id.menu_action_done));
        run.waitFor(devices::isFinishing, TIMEOUT);

        backTo(profile);
        ActivatedDevicesActivity devicesAgain = openRow(profile, R.string.activated_mobile_devices, ActivatedDevicesActivity.class);
        String shown = String.valueOf(AppRun.screenText(devicesAgain));
        assertFalse(shown, shown.contains("Station Tablet"));
        // The device running the test is still listed under Tools.getDeviceModel(), so only the
        // ticked device was removed.
        assertTrue(shown, shown.contains(Tools.getDeviceModel() + "(App version: "));
        devicesAgain.finish();

        backTo(profile);
        IncidentInformationActivity incidents = openRow(profile, R.string.txt_incident_info, IncidentInformationActivity.class);
        assertTrue(shadowOf(incidents).clickMenuItem(R.id.menu_action_edit));
        // The dispatch-center row can be off screen, so it is scrolled into view first; clicking
        // the row toggles its check box.
        View regional = scrolledTo(incidents, "Regional EMS Dispatch");
        assertTrue(AppRun.click(regional));
        assertTrue(checkBox(regional).isChecked());
        assertTrue(shadowOf(incidents).clickMenuItem(R.id.menu_action_done));
        run.waitFor(incidents::isFinishing, TIMEOUT);

        backTo(profile);
        IncidentInformationActivity again = openRow(profile, R.string.txt_incident_info, IncidentInformationActivity.class);
        // The choice survives the reopen, read from the same row scrolled into view again.
        assertTrue(checkBox(scrolledTo(again, "Regional EMS Dispatch")).isChecked());
    }

    @Test
    public void aDeviceTickedForRemovalStaysTickedWhenTheListScrollsAndIsRemoved() throws Exception {
        UserProfileActivity profile = openProfile();
        // Eight extra devices make the list longer than the screen, so scrolling reuses row views
        // for other devices.
        for (int i = 1; i <= 8; i++) {
            asMember("POST", "devices", "{\"DeviceToken\":\"tablet-token-" + i + "\",\"DeviceModel\":\"Tablet " + i + "\",\"version\":\"2.9.2\"}");
        }
        ActivatedDevicesActivity devices = openRow(profile, R.string.activated_mobile_devices, ActivatedDevicesActivity.class);
        assertTrue(shadowOf(devices).clickMenuItem(R.id.menu_action_edit));
        run.settle(Duration.ofMillis(300));
        tick(row(devices, "Tablet 1(App version: 2.9.2)").findViewById(R.id.delete_checkbox));
        // The member scrolls down the list and back up: the rows are reused for other devices.
        RecyclerView rows = findRecycler(devices.getWindow().getDecorView());
        // Twenty steps of 100 px down, then twenty steps of 100 px back up, settling 50 ms after
        // each, returning to the top with every row rebound at least once.
        for (int step : new int[]{100, -100}) {
            for (int i = 0; i < 20; i++) {
                rows.scrollBy(0, step);
                run.settle(Duration.ofMillis(50));
            }
        }
        // The tick must still show after its view was reused, which means the ticked state is kept
        // per device, not per row view.
        assertTrue(((CheckBox) row(devices, "Tablet 1(App version: 2.9.2)").findViewById(R.id.delete_checkbox)).isChecked());
        assertTrue(shadowOf(devices).clickMenuItem(R.id.menu_action_done));
        run.waitFor(devices::isFinishing, TIMEOUT);

        backTo(profile);
        String shown = String.valueOf(AppRun.screenText(openRow(profile, R.string.activated_mobile_devices, ActivatedDevicesActivity.class)));
        // Only the ticked device is gone; "Tablet 2(" shows that the other added devices remain.
        assertFalse(shown, shown.contains("Tablet 1("));
        assertTrue(shown, shown.contains("Tablet 2("));
    }

    @Test
    public void firstDigitalAlertSubscriptionShowsWhenTheScreenOpensAgain() throws Exception {
        UserProfileActivity profile = openProfile();
        // Digital alerts open in the section host, so the screen is typed as BaseSectionActivity.
        BaseSectionActivity alerts = openRow(profile, R.string.digital_alerts_information, BaseSectionActivity.class);
        run.waitFor(() -> AppRun.screenText(alerts).contains("Vehicle Crash"), TIMEOUT);
        // The subscription starts unticked, so a ticked box on reopening can only come from this
        // save.
        assertFalse(checkBox(row(alerts, "Vehicle Crash")).isChecked());
        assertTrue(shadowOf(alerts).clickMenuItem(R.id.menu_action_edit));
        run.settle(Duration.ofMillis(300));
        assertTrue(AppRun.click(row(alerts, "Vehicle Crash")));
        assertTrue(shadowOf(alerts).clickMenuItem(R.id.menu_action_done));
        run.waitFor(alerts::isFinishing, TIMEOUT);

        backTo(profile);
        BaseSectionActivity again = openRow(profile, R.string.digital_alerts_information, BaseSectionActivity.class);
        run.waitFor(() -> AppRun.screenText(again).contains("Vehicle Crash"), TIMEOUT);
        assertTrue(checkBox(row(again, "Vehicle Crash")).isChecked());
    }

    @Test
    public void textMessageAddressHelpListsTheCarriers() throws Exception {
        UserProfileActivity profile = openProfile();
        ContactInformationActivity contact = openRow(profile, R.string.txt_contact_information, ContactInformationActivity.class);
        // The info icon in the message-address row opens the help screen, which becomes the top
        // activity.
        assertTrue(AppRun.click(row(contact, contact.getString(R.string.txt_message_address)).findViewById(R.id.ivInfo)));
        run.waitFor(() -> run.top() instanceof TextMessageInfoActivity, TIMEOUT);
        TextMessageInfoActivity help = (TextMessageInfoActivity) run.top();
        run.settle(Duration.ofMillis(300));
        assertTrue(String.valueOf(AppRun.screenText(help)), AppRun.screenText(help).containsAll(List.of("AT&T", "number@txt.att.net")));
    }

    @Test
    public void membershipStatusAndUploadedPhotoShowWhenTheScreenOpensAgain() throws Exception {
        UserProfileActivity profile = openProfile();
        MembershipPreferenceActivity membership = openRow(profile, R.string.txt_membership_information, MembershipPreferenceActivity.class);
        assertTrue(shadowOf(membership).clickMenuItem(R.id.menu_action_edit));
        run.settle(Duration.ofMillis(300));
        assertTrue(AppRun.click(membership.findViewById(R.id.btnChooseFile)));
        // The choose-file button starts a picker for a result, and the test reads that intent
        // instead of a real picker.
        Intent picker = shadowOf(membership).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picked image's URI is delivered as the picker's result, the same way a system picker
        // returns a document.
        shadowOf(membership).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(pickedImage("avatar.png")));
        // The delete button shows once the picked file has been accepted, so it is what the test
        // waits on.
        run.waitFor(() -> membership.findViewById(R.id.btnDeleteFile).isShown(), TIMEOUT);
        String status = membership.getString(R.string.membership_status);
        pick(membership, status, "Probationary");
        assertTrue(shadowOf(membership).clickMenuItem(R.id.menu_action_done));
        run.waitFor(membership::isFinishing, TIMEOUT);

        backTo(profile);
        MembershipPreferenceActivity again = openRow(profile, R.string.txt_membership_information, MembershipPreferenceActivity.class);
        // The picked image is uploaded compressed (as JPEG) and the profile keeps its name.
        assertTrue(String.valueOf(AppRun.screenText(again)), AppRun.screenText(again).contains("avatar.jpg"));
        // The status row is scrolled into view on the reopened screen, and its text must include
        // the chosen status.
        assertTrue(AppRun.screenText(scrolledTo(again, status)).contains("Probationary"));
    }

    @Test
    public void aPhotoPickedWhileEditingShowsItsFileName() throws Exception {
        MembershipPreferenceActivity membership = openRow(openProfile(), R.string.txt_membership_information, MembershipPreferenceActivity.class);
        assertTrue(shadowOf(membership).clickMenuItem(R.id.menu_action_edit));
        run.settle(Duration.ofMillis(300));
        assertTrue(AppRun.click(membership.findViewById(R.id.btnChooseFile)));
        Intent picker = shadowOf(membership).getNextStartedActivityForResult().intent;
        shadowOf(membership).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(pickedImage("avatar.png")));
        run.waitFor(() -> membership.findViewById(R.id.btnDeleteFile).isShown(), TIMEOUT);
        TextView name = membership.findViewById(R.id.tvImageFileName);
        // Only the name's prefix is checked, so whichever extension the screen shows while
        // editing, the test still passes.
        assertTrue(name.getText().toString(), name.isShown() && name.getText().toString().startsWith("avatar."));
        // PickedDocuments.readOnMainThread records whether the picked document was read on the
        // main thread; it must stay false.
        assertFalse("a picked file is copied off the main thread", PickedDocuments.readOnMainThread);
    }

    @Test
    public void aMemberWhoManagesAllMembersSavesACustomFieldAndTheCategory() throws Exception {
        // Signs in as a second seeded member with its own credentials, then opens Settings from
        // that member's drawer.
        UserProfileActivity profile = openSettings(run.openMainContainer("achen", "Captain2!"));
        String contactRow = profile.getString(R.string.txt_contact_information);
        run.waitFor(() -> AppRun.screenText(profile).contains(contactRow), TIMEOUT);
        // This member's custom field has a saved value, which is changed and must show when the
        // screen reopens.
        editedFieldShowsAgain(profile, R.string.custom_fields, CustomFieldsActivity.class, R.id.menu_action_save, "XL", "XXL");

        MembershipPreferenceActivity membership = openRow(profile, R.string.txt_membership_information, MembershipPreferenceActivity.class);
        assertTrue(shadowOf(membership).clickMenuItem(R.id.menu_action_edit));
        String category = membership.getString(R.string.txt_membership_category);
        // pick taps the category row and then the choice in the dialog that row opens.
        pick(membership, category, "EMT");
        assertTrue(shadowOf(membership).clickMenuItem(R.id.menu_action_done));
        run.waitFor(membership::isFinishing, TIMEOUT);

        backTo(profile);
        MembershipPreferenceActivity again = openRow(profile, R.string.txt_membership_information, MembershipPreferenceActivity.class);
        assertTrue(String.valueOf(AppRun.screenText(again)), AppRun.screenText(scrolledTo(again, category)).contains("EMT"));
    }

    @Test
    public void aCustomDateFieldNeverFilledOpensThePickerOnToday() throws Exception {
        MainContainerActivity main = run.openMainContainer("achen", "Captain2!");
        // The agency adds a date field that the member has no value for yet.
        com.google.gson.JsonObject lastPhysical = new com.google.gson.JsonObject();
        lastPhysical.addProperty("CustomFieldId", 3);
        lastPhysical.addProperty("ColumnName", "Last Physical");
        lastPhysical.addProperty("TypeOfColumn", 1);
        lastPhysical.addProperty("CustomFieldType", 0);
        lastPhysical.addProperty("EditionType", true);
        stubs.server.Store store = run.server.store();
        com.google.gson.JsonObject achen = store.memberByUsername(store.agencyByLoginName("demofire"), "achen");
        stubs.server.Store.profile(achen).getAsJsonArray("CustomFields").add(lastPhysical);
        store.touchProfile(achen);

        UserProfileActivity profile = openSettings(main);
        String contactRow = profile.getString(R.string.txt_contact_information);
        run.waitFor(() -> AppRun.screenText(profile).contains(contactRow), TIMEOUT);
        CustomFieldsActivity custom = openRow(profile, R.string.custom_fields, CustomFieldsActivity.class);
        // With no value, the field row shows the "Not provided" text next to the field's name.
        assertTrue(String.valueOf(AppRun.screenText(custom)), AppRun.screenText(custom).containsAll(List.of("Last Physical", "Not provided")));
        assertTrue(shadowOf(custom).clickMenuItem(R.id.menu_action_edit));
        run.settle(Duration.ofMillis(300));
        // Tapping the row in edit mode opens a date picker, read back through ShadowDialog as the
        // latest dialog.
        assertTrue(AppRun.click(row(custom, "Last Physical")));

        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(picker), picker instanceof android.app.DatePickerDialog && picker.isShowing());
        java.util.Calendar today = java.util.Calendar.getInstance();
        android.widget.DatePicker shown = ((android.app.DatePickerDialog) picker).getDatePicker();
        // Calendar.MONTH and DatePicker.getMonth are both zero-based, so the three values compare
        // directly.
        assertEquals(List.of(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH), today.get(java.util.Calendar.DAY_OF_MONTH)),
                List.of(shown.getYear(), shown.getMonth(), shown.getDayOfMonth()));
    }

    /** Edits the field showing {@code before}, saves, and finds {@code after} on the screen opened again. */
    private void editedFieldShowsAgain(UserProfileActivity profile, int row, Class<? extends Activity> screen, int save,
            String before, String after) throws Exception {
        // Reopening the screen after it has finished is what shows the value came back from
        // storage, not from the open screen.
        Activity edited = openRow(profile, row, screen);
        assertTrue(shadowOf(edited).clickMenuItem(R.id.menu_action_edit));
        run.settle(Duration.ofMillis(300));
        // The field is found by the text it shows before editing, so before must match the stored
        // value exactly.
        type(inputShowing(edited.getWindow().getDecorView(), before), after);
        assertTrue(shadowOf(edited).clickMenuItem(save));
        run.waitFor(edited::isFinishing, TIMEOUT);

        backTo(profile);
        Activity again = openRow(profile, row, screen);
        assertTrue(String.valueOf(AppRun.screenText(again)), AppRun.screenText(again).contains(after));
        // Finishes the reopened screen and waits for the list again, so the next call starts from
        // the Settings list.
        again.finish();
        backTo(profile);
    }

    /** The row of the visible pager-group list that names the group. */
    private static View pagerGroupRow(Activity screen, String group) {
        // Only rows attached as child views are searched, so the group must be on screen;
        // otherwise an AssertionError lists the text that was there.
        RecyclerView rows = findRecycler(screen.findViewById(R.id.agencyTableView));
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppRun.screenText(rows.getChildAt(i)).contains(group)) return rows.getChildAt(i);
        }
        throw new AssertionError(group + " not in " + AppRun.screenText(rows));
    }

    /** The visible row of the screen's list that shows the text. */
    private static View row(Activity screen, String text) {
        // Uses the first RecyclerView found in the window, and only among rows currently attached.
        RecyclerView rows = findRecycler(screen.getWindow().getDecorView());
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppRun.screenText(rows.getChildAt(i)).contains(text)) return rows.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + AppRun.screenText(rows));
    }

    private static CheckBox checkBox(View view) {
        // Depth-first search returning the view itself or its first CheckBox descendant, or null
        // when the row has none.
        if (view instanceof CheckBox) return (CheckBox) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CheckBox found = checkBox(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static void tick(CheckBox box) {
        AppRun.click(box); // a check box toggles itself; no click listener answers
        assertTrue(box.isChecked());
    }

    private static Spinner spinner(View row) {
        // Each dropdown row holds its spinner under the id dropDownSpinnerItem.
        return row.findViewById(R.id.dropDownSpinnerItem);
    }

    /** Picks an entry of the titled dropdown row. */
    private void choose(Activity screen, String title, int position) throws Exception {
        // Settles before selecting so the row is bound, and after so the selection has been
        // handled before the next step.
        run.settle(Duration.ofMillis(300));
        spinner(row(screen, title)).setSelection(position);
        run.settle(Duration.ofMillis(300));
    }

    /** Taps the titled row of the membership screen and the choice in the list it opens. */
    private void pick(MembershipPreferenceActivity screen, String title, String choice) throws Exception {
        assertTrue(AppRun.click(scrolledTo(screen, title)));
        // The choice list is a dialog tagged chooseCategoryOrStatusDialog, which appears after the
        // row is tapped.
        run.waitFor(() -> SignInTest.dialogView(screen, "chooseCategoryOrStatusDialog") != null, TIMEOUT);
        assertTrue(SignInTest.tap(SignInTest.dialogView(screen, "chooseCategoryOrStatusDialog"), choice));
    }

    /** The row of the screen's list that shows the text, scrolled into view. */
    private View scrolledTo(Activity screen, String text) throws Exception {
        // Scrolls to positions 0, 1, 2 and so on until the text appears among the attached rows or
        // the adapter's count runs out; row() then fails if the text is still not shown.
        run.settle(Duration.ofMillis(300));
        RecyclerView rows = findRecycler(screen.getWindow().getDecorView());
        for (int i = 0; i < rows.getAdapter().getItemCount() && !AppRun.screenText(rows).contains(text); i++) {
            rows.scrollToPosition(i);
            run.settle(Duration.ofMillis(100));
        }
        return row(screen, text);
    }

    /** A call of the stand-in's API under the member's session, as another device of theirs makes it. */
    private void asMember(String method, String path, String json) throws Exception {
        // Reads the token stored for the current login, so the HTTP call runs under the app's own
        // session.
        String token = new DataSource(run.top()).getDecryptedAgency(DataManager.getInstance().getIdLogin()).getToken();
        run.http(method, path, token, json);
    }

    /** An image in a document provider, as the system picker hands it back (name and size, then its bytes). */
    private static Uri pickedImage(String name) throws Exception {
        // A blank 64x64 ARGB bitmap compressed to PNG at quality 100 gives real image bytes.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // PickedDocuments.pick registers the bytes under the given name and returns the URI the
        // picker result carries.
        return PickedDocuments.pick(name, png.toByteArray());
    }

    /** Taps the row of the settings list with that title, scrolling it into view first. */
    private <T extends Activity> T openRow(UserProfileActivity profile, int title, Class<T> screen) throws Exception {
        // The row's text comes from the profile's string resources, so the match follows the app's
        // wording.
        String text = profile.getString(title);
        RecyclerView rows = findRecycler(profile.findViewById(R.id.tableView));
        // The list is filled asynchronously; more than one item is taken as loaded before any
        // search starts.
        run.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1, TIMEOUT);
        // Scrolls position by position until the title is among the attached rows or the count
        // runs out.
        for (int i = 0; i < rows.getAdapter().getItemCount() && !AppRun.screenText(rows).contains(text); i++) {
            rows.scrollToPosition(i);
            run.settle(Duration.ofMillis(100));
        }
        // SignInTest.tap must find and tap the row with the title; the failure message lists the
        // rows shown.
        assertTrue(String.valueOf(AppRun.screenText(rows)), SignInTest.tap(rows, text));
        run.waitFor(() -> screen.isInstance(run.top()), TIMEOUT);
        // The opened screen gets 500 ms to load its data before the test reads it.
        run.settle(Duration.ofMillis(500));
        // The cast is checked by waitFor above, which required the top activity to be an instance
        // of screen.
        return screen.cast(run.top());
    }

    /** Types into the field the way the member does: it takes the focus first. */
    private static void type(AppInput field, String text) {
        // Focus is asserted first, so a field that cannot take focus fails here instead of being
        // set silently.
        assertTrue(field.input.requestFocus());
        field.input.setText(text);
    }

    /** The member is back on the list when the screen over it closes: it resumes and reloads. */
    private void backTo(Activity shown) throws Exception {
        // Waits until the closed screen is gone and the list is the top activity again.
        run.waitFor(() -> run.top() == shown, TIMEOUT);
        // One second for the list's resume and reload to finish before it is searched.
        run.settle(Duration.ofSeconds(1));
    }

    private static RecyclerView findRecycler(View view) {
        // Depth-first search returning the first RecyclerView at or under the view, or null when
        // there is none.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The member signs in on another device, which ends the app's session. */
    private void signInElsewhere() throws Exception {
        // No token is passed because this call signs in; OverrideSession ends the session the app
        // holds.
        run.http("POST", "tokens", null, "{\"Username\":\"jsmith\",\"Agency\":\"demofire\",\"Password\":\"Engine51!\","
                + "\"AllowApparatusLogin\":true,\"OverrideSession\":true}");
    }

    /** Opens Settings from the drawer of the main container, as the member does. */
    private UserProfileActivity openProfile() throws Exception {
        // Returns only after the contact-information row shows, which means the settings list has
        // loaded.
        UserProfileActivity profile = openSettings(run.openMainContainer());
        String contactRow = profile.getString(R.string.txt_contact_information);
        run.waitFor(() -> AppRun.screenText(profile).contains(contactRow), TIMEOUT);
        return profile;
    }

    private UserProfileActivity openSettings(MainContainerActivity main) throws Exception {
        MainContainerTest.tapDrawer(main, MenuItemsEnum.Settings);
        // Settings is a separate activity, so it is found as the top activity once the drawer tap
        // starts it.
        run.waitFor(() -> run.top() instanceof UserProfileActivity, TIMEOUT);
        return (UserProfileActivity) run.top();
    }

    private static AppInput inputShowing(View view, String text) {
        // contentEquals compares the field's current CharSequence with text, so the first AppInput
        // whose text matches exactly is returned, depth-first.
        if (view instanceof AppInput && text.contentEquals(((AppInput) view).input.getText())) return (AppInput) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AppInput found = inputShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
