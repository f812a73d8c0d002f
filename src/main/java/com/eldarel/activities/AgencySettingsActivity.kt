/*
 * Lets the member choose, for one stored agency, which pushes the device receives, their
 * ringtones, the speaking voice and the page the app opens on, and then registers the device with
 * those choices. onCreate loads the agency and its settings row by login id, fills the four flags
 * and the ringtone defaults, and wires a four-section table to them. For a device that already has
 * a server id, it then replaces those values with the server's copy. Each row's picker writes into
 * the flags or into agencySettings and reloads the table. save sends the flags and ringtones to
 * the server, and only on success writes the whole settings row and the new device id to the
 * database.
 */
package com.eldarel.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.apollographql.apollo3.api.Optional
import com.eldarel.adapters.VoicesRowAdapter
import com.eldarel.ir.MyApp
import com.eldarel.beans.Agency
import com.eldarel.beans.AgencySettings
import com.eldarel.beans.DevicePreferences
import com.eldarel.beans.MemberDNDInput
import com.eldarel.beans.Tools
import com.eldarel.database.DataSource
import com.eldarel.enums.AppDefaultInitialPage
import com.eldarel.ir.R
import com.eldarel.ir.databinding.AgencysettingsBinding
import com.eldarel.manager.DataManager
import com.eldarel.manager.SharedPreferencesManager
import com.eldarel.manager.UIMessagesManager
import com.eldarel.model.DoNotDisturb
import com.eldarel.requests.DeviceRequests
import com.eldarel.requests.MemberRequests
import com.eldarel.requests.TTDRequests
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate
import com.eldarel.viewholders.CheckBoxRowViewHolder
import com.eldarel.viewholders.SingleRowViewHolder
import com.eldarel.viewholders.TitleAndDetailRowViewHolder
import com.fingerprintjs.android.fingerprint.Configuration
import com.fingerprintjs.android.fingerprint.FingerprinterFactory

/**
 * -- Description: The push settings of one stored agency on this device. Saving registers the
 * device with the agency (POST devices) and stores the device id that the server gives it; the
 * screen then ends with RESULT_OK. Its callers (splash, login, agency list) move on to the agency
 * list whatever it returns.
 */
class AgencySettingsActivity : BaseActionBarActivity() {

    companion object {
        /**
         * The extra that createIntent fills with the login id; onCreate reads it back with -1 as
         * the fallback when the extra is absent.
         */
        private const val ID_LOGIN_KEY = "idLogin"
        private const val DO_NOT_DISTURB_REQUEST = 1
        /**
         * Base of the ringtone request codes. pickRingtone adds the row index, so rows 0 to 3 use
         * 10 to 13, and onActivityResult subtracts it again; the range sits above
         * DO_NOT_DISTURB_REQUEST, so the two kinds of result don't collide.
         */
        private const val RINGTONE_REQUEST = 10
        /** The voices the pushes and the map speak with, by the names they look the setting up under. */
        private val VOICES = hashMapOf("Female" to "en-us-x-tpf-local", "Male" to "en-us-x-iol-local")

        /**
         * JvmStatic lets Java callers write AgencySettingsActivity.createIntent without going
         * through Companion.
         */
        @JvmStatic
        fun createIntent(context: Context, idLogin: Int): Intent {
            return Intent(context, AgencySettingsActivity::class.java).putExtra(ID_LOGIN_KEY, idLogin)
        }
    }

    /** One toggle row: its title and where its value is read from and written to. */
    private class ToggleRow(val titleId: Int, val read: () -> Boolean, val write: (Boolean) -> Unit)

    /** One ringtone row: its title and the setting it picks. */
    private class RingtoneRow(val titleId: Int, val read: () -> String?, val write: (String) -> Unit)

    private lateinit var binding: AgencysettingsBinding
    private lateinit var datasource: DataSource
    private lateinit var agency: Agency
    private lateinit var agencySettings: AgencySettings
    /**
     * Keys the agency, its settings row, the settings update-or-insert and the device id update in
     * save.
     */
    private var idLogin = -1
    /**
     * Sent with the device preferences in save; it stays null until the fingerprint callback or
     * the ANDROID_ID fallback in fingerprintedId assigns it.
     */
    private var fingerprintId: String? = null

    /**
     * These start true, but onCreate overwrites them from the stored settings, and the server's
     * copy may overwrite them again; the checkboxes change them and save sends them.
     */
    private var incidentsEnabled = true
    private var messagesEnabled = true
    private var digitalAlertsEnabled = true
    private var regionalNoticesEnabled = true

    /**
     * The section 0 rows in display order. Each pair of lambdas reads or writes one flag field, so
     * bindData needs no switch on the row index.
     */
    private val rows = listOf(
        ToggleRow(R.string.agency_settings_incidents, { incidentsEnabled }, { incidentsEnabled = it }),
        ToggleRow(R.string.agency_settings_messages, { messagesEnabled }, { messagesEnabled = it }),
        ToggleRow(R.string.agency_settings_digital_alerts, { digitalAlertsEnabled }, { digitalAlertsEnabled = it }),
        ToggleRow(R.string.agency_settings_regional_notices, { regionalNoticesEnabled }, { regionalNoticesEnabled = it })
    )

    /**
     * These lambdas read agencySettings only when they are called, which is after onCreate assigns
     * it; a call before that would throw for the uninitialised lateinit property. The list order
     * sets both the row order in section 2 and each row's request code offset.
     */
    private val ringtoneRows = listOf(
        RingtoneRow(R.string.agency_settings_incident_ringtone, { agencySettings.incidentRingtone }, { agencySettings.incidentRingtone = it }),
        RingtoneRow(R.string.agency_settings_message_ringtone, { agencySettings.messagingRingtone }, { agencySettings.messagingRingtone = it }),
        RingtoneRow(R.string.agency_settings_digital_alert_ringtone, { agencySettings.digitalAlertRingtone }, { agencySettings.digitalAlertRingtone = it }),
        RingtoneRow(R.string.agency_settings_regional_notice_ringtone, { agencySettings.regionalNoticesRingtone }, { agencySettings.regionalNoticesRingtone = it })
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.agencysettings)

        idLogin = intent.getIntExtra(ID_LOGIN_KEY, -1)
        datasource = DataSource(this)
        // Both lookups use the id from the intent, so a missing extra (-1) is passed through to
        // DataSource unchanged.
        agency = datasource.getDecryptedAgency(idLogin)
        agencySettings = datasource.getDBAgencySettings(idLogin)

        setCenteredTitle(agency.longName ?: getString(R.string.agency_settings_title))
        fingerprintedId()

        // The device requests are sent with this agency's member, subscriber and token.
        DataManager.getInstance().setSelectedAgencyData(idLogin, agency.memberId.toString(), agency.subscriberId.toString(),
            agency.token, agency.userType, agency.shortName)

        // isTrue maps null or any text other than "true" (in any case) to off, so a settings row
        // that was never saved shows incidents, messages and regional notices unchecked.
        incidentsEnabled = isTrue(agencySettings.incidentEnabled)
        messagesEnabled = isTrue(agencySettings.messagingEnabled)
        // Digital alerts alone count a missing value as on: null gives true here, while "false"
        // still gives false.
        digitalAlertsEnabled = agencySettings.digitalAlertEnabled == null || isTrue(agencySettings.digitalAlertEnabled)
        regionalNoticesEnabled = isTrue(agencySettings.regionalNoticesEnable)
        // The pushes parse these ringtones; a regional notice plays the push's own sound while its
        // ringtone is empty.
        val defaultRingtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE).toString()
        // Only a missing ringtone takes the device default, so a stored pick survives; the
        // regional notice ringtone falls back to "" instead.
        agencySettings.incidentRingtone = agencySettings.incidentRingtone ?: defaultRingtone
        agencySettings.messagingRingtone = agencySettings.messagingRingtone ?: defaultRingtone
        agencySettings.digitalAlertRingtone = agencySettings.digitalAlertRingtone ?: defaultRingtone
        agencySettings.regionalNoticesRingtone = agencySettings.regionalNoticesRingtone ?: ""

        // Section 0 holds the push toggles, section 1 the row that opens the Do-Not-Disturb settings,
        // section 2 the ringtones and the voice, section 3 the page the main container opens on.
        binding.tableView.appTableViewDataSourceAndDelegate = object : AppTableViewDataSourceAndDelegate {
            override fun numberOfSections(): Int = 4

            // Section 0 has one row per toggle (4), section 2 has the four ringtones plus the
            // voice row (5), and sections 1 and 3 have a single row each.
            override fun numberOfRowsInSection(section: Int): Int = when (section) {
                0 -> rows.size
                2 -> ringtoneRows.size + 1
                else -> 1
            }

            // Maps sections to view types: section 0 gives 1 (checkbox), section 1 gives 2 (single
            // row), and sections 2 and 3 give 3 (minOf(4, 3) for section 3, title and detail). The
            // holder choice below and the casts in bindData depend on this mapping.
            override fun viewTypeFor(row: Int, section: Int): Int = minOf(section + 1, 3)

            override fun textsForHeaderInSection(section: Int): Pair<String?, String?> = Pair(getString(when (section) {
                0 -> R.string.agency_settings_notifications
                1 -> R.string.txt_do_not_distub_settings
                2 -> R.string.agency_settings_ringtones
                else -> R.string.agency_settings_default_page
            }), null)

            override fun createViewHolderForRow(parent: ViewGroup, type: Int): AppTableViewBaseViewHolder = when (type) {
                1 -> CheckBoxRowViewHolder.newInstance(parent)
                2 -> SingleRowViewHolder.newInstance(parent)
                else -> TitleAndDetailRowViewHolder.newInstance(parent)
            }

            // Sections 1, 3 and 2 each return early, so the toggle code at the end runs only for
            // section 0; each cast holds only because viewTypeFor chose the matching holder for
            // that section.
            override fun bindData(holder: AppTableViewBaseViewHolder, row: Int, section: Int) {
                if (section == 1) {
                    (holder as SingleRowViewHolder).bind(getString(R.string.txt_do_not_distub_settings)) { openDoNotDisturb() }
                    return
                }
                if (section == 3) {
                    (holder as TitleAndDetailRowViewHolder).bindData(getString(R.string.agency_settings_default_page), defaultPage().getDescription(this@AgencySettingsActivity)) { pickDefaultPage() }
                    return
                }
                if (section == 2) {
                    // The voice row comes after the last ringtone, at index ringtoneRows.size (4),
                    // and rows 0 to 3 are the ringtones.
                    if (row == ringtoneRows.size) {
                        (holder as TitleAndDetailRowViewHolder).bindData(getString(R.string.agency_settings_voice), agencySettings.voiceLanguage) { pickVoice() }
                    } else {
                        (holder as TitleAndDetailRowViewHolder).bindData(getString(ringtoneRows[row].titleId), ringtoneTitle(ringtoneRows[row].read())) { pickRingtone(row) }
                    }
                    return
                }
                // A tap only changes the field through the row's write lambda; nothing is stored
                // or sent until save.
                val toggle = rows[row]
                (holder as CheckBoxRowViewHolder).bindData(getString(toggle.titleId), toggle.read(), { checked ->
                    toggle.write(checked)
                })
            }
        }

        // A device already registered with the agency shows what the server holds for it.
        if (agency.deviceId > 0) {
            // The dialog is hidden in the callback whatever the outcome.
            showProgressDialog()
            DeviceRequests.getDevicePreferencesByDeviceId(this, agency.deviceId) { success, preferences ->
                hideProgressDialog()
                // Only the first preferences entry is used. A failed call, a null list or an empty
                // one leaves the values loaded from the database in place.
                val stored = preferences?.firstOrNull()
                if (success && stored != null) {
                    incidentsEnabled = stored.isIncidentNotificationsEnabled
                    messagesEnabled = stored.isMessageNotificationsEnabled
                    digitalAlertsEnabled = stored.isDigitalAlertNotificationsEnabled
                    regionalNoticesEnabled = stored.isRegionalNoticeNotificationsEnabled
                    // A null server ringtone keeps the local value or the default set above.
                    stored.incidentRingtone?.let { agencySettings.incidentRingtone = it }
                    stored.messageRingtone?.let { agencySettings.messagingRingtone = it }
                    stored.digitalAlertRingtone?.let { agencySettings.digitalAlertRingtone = it }
                    stored.regionalNoticeRingtone?.let { agencySettings.regionalNoticesRingtone = it }
                    // Reloading is needed because the rows bind by reading the fields at bind
                    // time.
                    binding.tableView.reloadData()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_done, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_action_done -> {
                // save returns at once and the result arrives in its callback, so the item is
                // reported as handled straight away.
                save()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Registers the device with the chosen settings; on success the settings and the device id are
     * stored and the screen closes with RESULT_OK. On failure it stays open.
     */
    fun save() {
        // The arguments are positional: the ringtones come in the order incident, digital alert,
        // message, then the flags in the same order, with the regional notice flag and ringtone
        // last. The voice and the default page are not included; they reach only the local row
        // written on success.
        val preferences = DevicePreferences(
            SharedPreferencesManager.getDeviceToken(this), 0,
            agencySettings.incidentRingtone, agencySettings.digitalAlertRingtone, agencySettings.messagingRingtone,
            incidentsEnabled, digitalAlertsEnabled, messagesEnabled,
            Tools.getDeviceModel(), agency.deviceId, Tools.getVersion(this), fingerprintId,
            regionalNoticesEnabled, agencySettings.regionalNoticesRingtone)

        showProgressDialog()
        DeviceRequests.saveDevicePreferences(this, preferences) { saved ->
            hideProgressDialog()
            // A null reply or a device id of zero or less counts as failure. Nothing is written
            // and the screen stays open, so done can be tapped again.
            if (saved == null || saved.deviceId <= 0) {
                UIMessagesManager.showToast(this, getString(R.string.agency_settings_save_failed), UIMessagesManager.ToastDuration.LONG)
                return@saveDevicePreferences
            }
            // The flags are stored as text through toText, so isTrue can read them back on the
            // next open.
            agencySettings.incidentEnabled = toText(incidentsEnabled)
            agencySettings.messagingEnabled = toText(messagesEnabled)
            agencySettings.digitalAlertEnabled = toText(digitalAlertsEnabled)
            agencySettings.regionalNoticesEnable = toText(regionalNoticesEnabled)
            agencySettings.idLogin = idLogin
            // The check is made with the login id as text; when it finds an existing row it
            // updates that row, and otherwise it inserts a new one.
            if (datasource.checkLocalAgencySettings(idLogin.toString())) {
                datasource.updateAgencySettings(agencySettings)
            } else {
                datasource.addAgencySettings(agencySettings)
            }
            // Once the device id is stored, the next open of this screen sees deviceId > 0 and
            // loads the server's copy.
            datasource.updateDeviceId(saved.deviceId, idLogin)

            setResult(RESULT_OK)
            finish()
        }
    }

    /** Opens the device's ringtone picker on the row's ringtone; the pick comes back in onActivityResult. */
    private fun pickRingtone(row: Int) {
        val current = ringtoneRows[row].read()
        val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(ringtoneRows[row].titleId))
            .putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, if (current.isNullOrEmpty()) null else Uri.parse(current))
        // Example: row 2 (digital alert) is started with code 12.
        startActivityForResult(intent, RINGTONE_REQUEST + row)
    }

    /**
     * A null or empty setting shows no detail text, and a URI that RingtoneManager can't resolve
     * to a ringtone also gives null.
     */
    private fun ringtoneTitle(uri: String?): String? =
        if (uri.isNullOrEmpty()) null else RingtoneManager.getRingtone(this, Uri.parse(uri))?.getTitle(this)

    /** Lists the voices, each with its sample; the one picked is kept for saving. */
    private fun pickVoice() {
        val adapter = VoicesRowAdapter(this, VOICES)
        AlertDialog.Builder(this)
            .setTitle(R.string.agency_settings_voice)
            .setAdapter(adapter) { _, which ->
                agencySettings.voiceLanguage = adapter.getItem(which)
                // voiceLanguage is kept only in agencySettings, and it reaches the database only
                // through a successful save.
                binding.tableView.reloadData()
            }
            .setOnDismissListener { adapter.destroy() }
            .show()
    }

    /**
     * A missing or unknown raw value falls back to NowResponding, which is also the choice that
     * pickDefaultPage then preselects.
     */
    private fun defaultPage(): AppDefaultInitialPage =
        AppDefaultInitialPage.fromRawValue(agencySettings.defaultFragment) ?: AppDefaultInitialPage.NowResponding

    /** Lists the pages the main container can open on; the one picked is kept for saving. */
    private fun pickDefaultPage() {
        val pages = AppDefaultInitialPage.values()
        AlertDialog.Builder(this)
            .setTitle(R.string.agency_settings_default_page)
            .setSingleChoiceItems(pages.map { it.getDescription(this) }.toTypedArray(), defaultPage().ordinal) { dialog, which ->
                agencySettings.defaultFragment = pages[which].value
                binding.tableView.reloadData()
                // The dialog closes on the first tap, so it works without an OK button.
                dialog.dismiss()
            }
            .show()
    }

    /** Opens the Do-Not-Disturb screen with the member's settings as the server holds them. */
    private fun openDoNotDisturb() {
        showProgressDialog()
        MemberRequests.getDoNotDisturbSettings(this) { settings ->
            hideProgressDialog()
            // A null or empty reply shows the generic error, and the Do-Not-Disturb screen is not
            // opened.
            val stored = settings?.firstOrNull()
            if (stored == null) {
                UIMessagesManager.showToast(this, getString(R.string.generic_error))
                return@getDoNotDisturbSettings
            }
            val intent = Intent(this, DoNotDisturbSettingsActivity::class.java)
                .putExtra("isIncidentsEnabled", incidentsEnabled)
                .putExtra("doNotDisturbResponse", Tools.getJsonFromObject(stored))
            // The incidents flag passed along is the current one on screen, even if it has not
            // been saved.
            startActivityForResult(intent, DO_NOT_DISTURB_REQUEST)
        }
    }

    /** Saves what the Do-Not-Disturb screen hands back: the REST settings and the member's TTD DND record. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Read before the branches; for a Do-Not-Disturb result this is simply null.
        val picked = data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
        // Trace: a pick on row 2 returns code 12, and since 12 >= 10 it writes row 12 - 10 = 2. A
        // cancelled pick, or a null URI such as the picker's Silent entry, falls through; the
        // check below then returns because 12 is not 1.
        if (requestCode >= RINGTONE_REQUEST && resultCode == RESULT_OK && picked != null) {
            ringtoneRows[requestCode - RINGTONE_REQUEST].write(picked.toString())
            binding.tableView.reloadData()
            return
        }
        if (requestCode != DO_NOT_DISTURB_REQUEST || resultCode != RESULT_OK || data == null) return
        // If either extra is missing or doesn't parse, that object is null and its save below is
        // skipped.
        val settings = Tools.getObjectFromJson(data.getStringExtra("doNotDisturbResponse"), DoNotDisturb::class.java)
        val ttd = Tools.getObjectFromJson(data.getStringExtra("ttdDND"), MemberDNDInput::class.java)
        // The two saves run independently and share this callback, so each failure shows its own
        // toast and both may appear.
        val failed = { saved: Boolean ->
            if (!saved) UIMessagesManager.showToast(this, getString(R.string.generic_error))
        }
        if (settings != null) MemberRequests.saveDoNotDisturbSettings(this, settings, failed)
        // The TTD record goes through the app's Apollo client after conversion to the generated
        // input type.
        if (ttd != null) TTDRequests.saveMemberDND((application as MyApp).apolloClient, ttd.toInput(), failed)
    }

    /**
     * presentIfNotNull turns each null field into Absent, so Apollo leaves that field out of the
     * mutation input instead of sending null.
     */
    private fun MemberDNDInput.toInput() = com.eldarel.type.MemberDNDInput(
        Optional.presentIfNotNull(subscriberId), Optional.presentIfNotNull(memberId), Optional.presentIfNotNull(doNotDisturb),
        Optional.presentIfNotNull(hourBegin), Optional.presentIfNotNull(hourEnd), Optional.presentIfNotNull(devices),
        Optional.presentIfNotNull(permanent), Optional.presentIfNotNull(dndPreAlertPagerGroupIds),
        Optional.presentIfNotNull(dndAlertPagerGroupIds), Optional.presentIfNotNull(isActive),
        Optional.presentIfNotNull(modifiedMemberId), Optional.presentIfNotNull(dndPrimaryEmailAddress),
        Optional.presentIfNotNull(dndSecondaryEmailAddress), Optional.presentIfNotNull(dndTextMessageAddress),
        Optional.presentIfNotNull(dndPushNotification))

    /** The settings keep their flags as the text "true" or "false", the table's default and the readers' form. */
    private fun isTrue(value: String?): Boolean = value.equals("True", ignoreCase = true)

    /**
     * Writes lowercase text, while isTrue accepts any case, so "True" and "true" both read back as
     * on.
     */
    private fun toText(value: Boolean): String = if (value) "true" else "false"

    /**
     * If creating the fingerprinter or requesting the fingerprint throws, fingerprintId takes the
     * device's ANDROID_ID. Otherwise it is set whenever the library calls back with its result.
     */
    private fun fingerprintedId() {
        try {
            val fingerprinter = FingerprinterFactory.getInstance(applicationContext, Configuration(3))
            fingerprinter.getFingerprint { result -> fingerprintId = result.fingerprint }
        } catch (e: Exception) {
            fingerprintId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        }
    }
}
