/*
 * Sends an HTTP request to one of several configured base URLs and then interprets the result.
 * executeRequest builds the headers from the stored, decrypted login record (authorization,
 * device-profile sync stamp, caller extras), runs HTTPRequestManager inside BackgroundTaskHelper,
 * and hands the response to validateResponseAndNotify. That step maps the status to an optional
 * toast or a credential prompt. On success only, it reads sync and alert headers, which pass to
 * the validate helpers; these compare server dates with stored ones, write newer ones through
 * DataSource and broadcast new content. The caller's listener is invoked last, with the raw
 * response or null.
 */
package com.eldarel.implementations

import android.content.Context

import com.eldarel.beans.Agency
import com.eldarel.beans.LastContentUpdateHeaderAlert
import com.eldarel.beans.Tools
import com.eldarel.database.DataSource
import com.eldarel.enums.HttpType
import com.eldarel.enums.MenuItemsEnum
import com.eldarel.enums.RequestApi
import com.eldarel.enums.RequestResult
import com.eldarel.enums.ServerMethod
import com.eldarel.extensions.toDate
import com.eldarel.fragments.AlertListFragment
import com.eldarel.interfaces.InterfaceIaR
import com.eldarel.ir.R
import com.eldarel.manager.BackgroundTaskHelper
import com.eldarel.manager.BroadcastMessageHelper
import com.eldarel.manager.DataManager
import com.eldarel.manager.JWTHelper
import com.eldarel.manager.Singleton
import com.eldarel.manager.UIMessagesManager

/**
 * Centralized HTTP request executor for server communication
 *
 * This class handles:
 * - Authentication header injection (token or JWT bearer)
 * - Version header ("Version: 2.9.2")
 * - Last-Modified-Device-Profile header for data synchronization
 * - Response validation and error handling
 * - Response header processing (alerts, content updates, data sync)
 */
class ServerCommunicationV2 {

    companion object {
        private const val TIMEOUT_LIMIT = 30000

        /**
         * Execute an HTTP request to the server
         *
         * @param context Current Activity/Context
         * @param loginRowId Login ID (optional for credentials calls on first entry)
         * @param httpType HTTP method (GET, POST, PUT, DELETE)
         * @param serverMethod Server endpoint method (enum)
         * @param urlParams Values for the endpoint's placeholders
         * @param json Request body (for POST/PUT)
         * @param additionalHeaders Extra headers beyond standard ones
         * @param requestApi Which API endpoint to use (default: Api; null also means Api)
         * @param addAuthorizationToken Whether to add Authorization header
         * @param validateLastModifiedDeviceProfile Whether to check for data updates
         * @param checkIfThereIsNewAlertsContent Whether to process alert headers
         * @param showErrorMessages Whether to show Toast error messages
         * @param askForCredentials Whether to ask for the user's credentials when the request is not acceptable
         * @param onRequestFinishListener Callback with final HTTPRequestResponse
         */
        @JvmStatic
        @JvmOverloads
        fun executeRequest(
            context: Context,
            loginRowId: Int? = null,
            httpType: HttpType,
            serverMethod: ServerMethod,
            urlParams: Array<Any>? = null,
            json: String? = null,
            additionalHeaders: Map<String, String>? = null,
            requestApi: RequestApi? = RequestApi.Api,
            addAuthorizationToken: Boolean = true,
            validateLastModifiedDeviceProfile: Boolean = true,
            checkIfThereIsNewAlertsContent: Boolean = true,
            showErrorMessages: Boolean = true,
            askForCredentials: Boolean = true,
            onRequestFinishListener: ((HTTPRequestResponse?) -> Unit)? = null
        ) {
            // BackgroundTaskHelper.execute takes two lambdas. The value of the first, the
            // HTTPRequestResponse returned by HTTPRequestManager.execute(), is the result passed
            // to the second, which validates it and notifies the listener. Headers are rebuilt
            // from a fresh DataSource read on each call.
            BackgroundTaskHelper.execute({
                // 1. Get current agency/login info
                val db = DataSource(context)
                // Without a loginRowId no agency is loaded, so neither the Authorization nor the
                // Last-Modified-Device-Profile header is added; only Version and any additional
                // headers are sent.
                val agency = if (loginRowId != null) {
                    db.getDecryptedAgency(loginRowId)
                } else null

                // 2. Prepare headers
                val headers = hashMapOf<String, String>().apply {
                    // Version header - always included
                    put("Version", "2.9.2")

                    // Authorization header (if needed)
                    if (addAuthorizationToken && agency != null) {
                        // Token auth is the default for every API. For ApiGateway a valid JWT
                        // swaps it for a Bearer header. A missing or expired JWT keeps the Token
                        // header and adds jwt-exchange: yes, so an expired JWT with token abc
                        // sends Authorization "Token abc" plus the exchange flag.
                        var authHeader = "Token ${agency.token}"

                        // Check JWT expiration for ApiGateway requests
                        if (requestApi == RequestApi.ApiGateway) {
                            if (agency.authAccessToken != null &&
                                !JWTHelper.isJWTExpired(agency.authAccessToken!!)
                            ) {
                                authHeader = "Bearer ${agency.authAccessToken}"
                            } else {
                                // JWT missing or expired - request token exchange
                                put("jwt-exchange", "yes")
                            }
                        }

                        put("Authorization", authHeader)
                    }

                    // Last-Modified-Device-Profile header
                    if (validateLastModifiedDeviceProfile && agency != null) {
                        // The !! holds because agency is non-null only when loginRowId was given.
                        // A null or empty stored value falls back to a fixed date, so the header
                        // always carries one; subscriberId 12 and memberId 7 give "12;7;<date>".
                        val lastUpdate = db.getLastUpdate(loginRowId!!)
                        val dateStr = if (lastUpdate.isNullOrEmpty()) {
                            "Sat, 01 Jan 2000 00:00:00 GMT"
                        } else {
                            lastUpdate
                        }
                        val header = "${agency.subscriberId};${agency.memberId};$dateStr"
                        // Additional headers are put after this, so a caller key spelled exactly
                        // "Version", "Authorization" or this header name replaces the value set
                        // here. A different capitalization adds a second entry instead.
                        put("Last-Modified-Device-Profile", header)
                    }

                    // Additional custom headers
                    additionalHeaders?.forEach { (key, value) ->
                        put(key, value)
                    }
                }

                // 3. Build full URL based on API type
                val baseApiUrl = when (requestApi) {
                    // A null requestApi is treated the same as Api. Base URLs are read from
                    // InterfaceIaR.serverConfig inside the block on each call, so a changed
                    // configuration applies to the next request.
                    RequestApi.Api, null -> InterfaceIaR.serverConfig.apiUrl
                    RequestApi.Tracking -> InterfaceIaR.serverConfig.trackingApiUrl
                    RequestApi.Coordinator -> InterfaceIaR.serverConfig.coordinatorApiUrl
                    RequestApi.MyLS -> InterfaceIaR.serverConfig.communityApiUrl
                    RequestApi.Auth -> InterfaceIaR.serverConfig.authUrl
                    RequestApi.ApiGateway -> InterfaceIaR.serverConfig.apiGatewayUrl
                }
                // The path from serverMethod.getURI(urlParams) is appended with no separator, so
                // any slash between base URL and path must come from one of them.
                val fullUrl = "$baseApiUrl${serverMethod.getURI(urlParams)}"

                // 4. Execute request
                HTTPRequestManager(
                    url = fullUrl,
                    requestType = httpType.value,
                    json = json,
                    headers = headers,
                    timeOut = TIMEOUT_LIMIT
                ).execute()

            }, { result ->
                validateResponseAndNotify(
                    context = context,
                    response = result,
                    loginRowId = loginRowId,
                    apiToUse = requestApi,
                    validateLastModifiedDeviceProfile = validateLastModifiedDeviceProfile,
                    checkIfThereIsNewAlertsContent = checkIfThereIsNewAlertsContent,
                    // A refused sign-in (401/403 to TOKEN) is the caller's to show, as in ServerCommunication.
                    showErrors = showErrorMessages && !(serverMethod == ServerMethod.TOKEN &&
                        result?.getResponseStatus() == RequestResult.RequestResultUnauthorized),
                    askForCredentials = askForCredentials,
                    onFinished = onRequestFinishListener
                )
            })
        }

        /**
         * Internal method: Validate response and handle errors
         */
        private fun validateResponseAndNotify(
            context: Context,
            response: HTTPRequestResponse?,
            loginRowId: Int?,
            apiToUse: RequestApi?,
            validateLastModifiedDeviceProfile: Boolean,
            checkIfThereIsNewAlertsContent: Boolean,
            showErrors: Boolean,
            askForCredentials: Boolean,
            onFinished: ((HTTPRequestResponse?) -> Unit)?
        ) {
            var errorMessage: String? = null

            // A null response takes the null branch and statuses without their own branch fall to
            // else. Only success reads headers. Conflict stays silent and NotAcceptable prompts
            // for credentials instead, so errorMessage stays null for both and no toast is shown.
            when (response?.getResponseStatus()) {
                RequestResult.RequestResultSuccess -> {
                    // Process headers only on success
                    if (validateLastModifiedDeviceProfile && loginRowId != null) {
                        // The !! holds because a non-null status implies a non-null response. Only
                        // the first header value is read, and it is handed to
                        // DataManager.checkDataManagerUpdate together with the login.
                        val lastModHeader = response!!.getFirstHeaderValue("Last-Modified-Device-Profile")
                        if (lastModHeader != null) {
                            // Check for data updates
                            DataManager.checkDataManagerUpdate(lastModHeader, loginRowId, context)
                        }
                    }

                    // Validate alert headers
                    if (checkIfThereIsNewAlertsContent && AlertListFragment.makeRequest && loginRowId != null) {
                        // AlertListFragment.makeRequest is a shared static flag; while it is
                        // false, alert headers are ignored on every response, even when the caller
                        // asked for them.
                        validateAlertHeaders(context, loginRowId, response!!)
                    }
                }
                RequestResult.RequestResultConflict -> {
                    // Conflict - silent (no error message)
                }
                RequestResult.RequestResultUnauthorized -> {
                    // Not permitted
                    errorMessage = context.getString(R.string.not_permitted_operation_message)
                }
                RequestResult.RequestResultNotAcceptable -> {
                    // Ask the user for credentials again
                    if (askForCredentials && loginRowId != null) {
                        // Without loginRowId, or with askForCredentials off, a NotAcceptable
                        // response reaches the listener with no prompt and no message at all.
                        DataManager.askForUserCredentials(context, loginRowId)
                    }
                }
                RequestResult.RequestResultUnavailable -> {
                    // Service unavailable
                    errorMessage = context.getString(R.string.service_unavailable)
                }
                RequestResult.RequestResultUnexpected -> {
                    // Unexpected server error
                    errorMessage = context.getString(R.string.unexpected_server_error)
                }
                RequestResult.RequestResultNotFound -> {
                    // Resource not found - silent for ApiGateway requests
                    if (apiToUse != RequestApi.ApiGateway) {
                        // For ApiGateway a NotFound response shows no toast, though the listener
                        // still receives it.
                        errorMessage = context.getString(R.string.error_connecting_to_server)
                    }
                }
                null -> {
                    // No response
                    errorMessage = context.getString(R.string.generic_error)
                }
                else -> {
                    // Other errors
                    errorMessage = context.getString(R.string.error_connecting_to_server)
                }
            }

            // Show error toast if needed
            if (showErrors && errorMessage != null) {
                // The toast is shown before the listener runs, and only when showErrors is on and
                // a branch set a message.
                UIMessagesManager.showToast(
                    context,
                    errorMessage,
                    UIMessagesManager.ToastDuration.LONG
                )
            }

            // Call finish callback
            onFinished?.invoke(response)
        }

        /**
         * Validate and process alert headers from server responses
         */
        private fun validateAlertHeaders(
            context: Context,
            loginRowId: Int,
            response: HTTPRequestResponse
        ) {
            val db = DataSource(context)
            // The agency is read again from the database rather than reused from the request; if
            // the login row no longer exists, all alert headers are skipped.
            val agency = db.getDecryptedAgency(loginRowId) ?: return

            // Process Last-System-Alert header
            val lastSystemAlert = response.getFirstHeaderValue("Last-System-Alert")
            // An empty Last-System-Alert is skipped, while the other two headers are processed
            // even when empty; each header is handled independently, so any subset may be present.
            if (lastSystemAlert != null && lastSystemAlert.isNotEmpty()) {
                validateNewSystemAlert(context, agency, db, lastSystemAlert)
            }

            // Process Last-Modified-Dispatcher header
            val lastModDispatcher = response.getFirstHeaderValue("Last-Modified-Dispatcher")
            if (lastModDispatcher != null) {
                validateNewRegionalAlert(context, agency, db, lastModDispatcher)
            }

            // Process Last-Content-Update header (JSON)
            val lastContentUpdate = response.getFirstHeaderValue("Last-Content-Update")
            if (lastContentUpdate != null) {
                validateNewSystemAlertAndAnnouncement(context, agency, db, lastContentUpdate)
            }
        }

        /**
         * Process Last-System-Alert header
         * Pipe-separated: index 3 secret alert date, index 4 secret list flag,
         * index 5 tips date, index 6 features date
         */
        private fun validateNewSystemAlert(
            context: Context,
            agency: Agency,
            db: DataSource,
            lastSystemAlert: String
        ) {
            val singleton = Singleton.getInstance()
            // Fields 0 to 2 are not read. Each later field is handled only if present, so a
            // five-field value such as "a|b|c|<date>|True" updates the secret date and the
            // permission but leaves tips, features and featuresTab unchanged.
            val values = lastSystemAlert.split("|")

            // Secret alert date (index 3)
            if (values.size >= 4) {
                // The " GMT" suffix is removed before parsing, and the string is stored without
                // it, so stored and received dates share one format.
                val secretAlertDateStr = values[3].replace(" GMT", "")
                val agencySecretDate = agency.secretAlertDate?.toDate("E, dd MMM yyyy HH:mm:ss")
                val receivedSecretDate = secretAlertDateStr.toDate("E, dd MMM yyyy HH:mm:ss")

                // Three cases: no stored date records the received one with true; a strictly later
                // received date records it with false and may broadcast. An equal, earlier or
                // unparsable received date changes nothing. The tips, features and regional blocks
                // below follow the same pattern.
                when {
                    agencySecretDate == null -> {
                        db.updateSecretAlert(secretAlertDateStr, true, agency.subscriberId)
                    }
                    receivedSecretDate != null && receivedSecretDate.after(agencySecretDate) -> {
                        db.updateSecretAlert(secretAlertDateStr, false, agency.subscriberId)
                        // Broadcasts fire only when this agency is the login currently held by
                        // DataManager, so responses for other stored logins update the database
                        // silently.
                        if (agency.idLogin == DataManager.getInstance().idLogin) {
                            BroadcastMessageHelper.sendNewContentAvailableBroadcast(
                                context,
                                true,
                                MenuItemsEnum.SecretList
                            )
                        }
                    }
                }
            }

            // Secret list permission (index 4)
            if (values.size >= 5) {
                val settings = db.getDBAgencySettings(agency.idLogin)
                // Only the exact string "True" grants permission; "true" or any other value
                // revokes it and also turns off isShowSecretList. The settings row is saved in
                // both cases.
                if (values[4] == "True") {
                    DataManager.getInstance().setAllowSecretList(true)
                } else {
                    DataManager.getInstance().setAllowSecretList(false)
                    settings.isShowSecretList = false
                }
                db.updateAgencySettings(settings)
            }

            // Tips date (index 5)
            if (values.size >= 6) {
                val tipsDateStr = values[5].replace(" GMT", "")
                val agencyTipsDate = agency.lastTipsDate?.toDate("E, dd MMM yyyy HH:mm:ss")
                val receivedTipsDate = tipsDateStr.toDate("E, dd MMM yyyy HH:mm:ss")

                when {
                    agencyTipsDate == null -> {
                        db.updateTips(tipsDateStr, true, agency.subscriberId)
                    }
                    receivedTipsDate != null && receivedTipsDate.after(agencyTipsDate) -> {
                        db.updateTips(tipsDateStr, false, agency.subscriberId)
                        if (agency.idLogin == DataManager.getInstance().idLogin) {
                            BroadcastMessageHelper.sendNewContentAvailableBroadcast(
                                context,
                                true,
                                MenuItemsEnum.TipsAndFeatures
                            )
                        }
                    }
                }
            }

            // Features date (index 6)
            if (values.size >= 7) {
                val featuresAlertDateStr = values[6].replace(" GMT", "")
                val agencyFeatureDate = agency.lastFeaturesDate?.toDate("E, dd MMM yyyy HH:mm:ss")
                val receivedFeatureDate = featuresAlertDateStr.toDate("E, dd MMM yyyy HH:mm:ss")

                // featuresTab is reset on every response carrying field 6 and set back to true
                // only when a newer features date arrives, so it reflects just the latest such
                // response.
                singleton.featuresTab = false

                when {
                    agencyFeatureDate == null -> {
                        db.updateFeatures(featuresAlertDateStr, true, agency.subscriberId)
                    }
                    receivedFeatureDate != null && receivedFeatureDate.after(agencyFeatureDate) -> {
                        singleton.featuresTab = true
                        db.updateFeatures(featuresAlertDateStr, false, agency.subscriberId)
                        if (agency.idLogin == DataManager.getInstance().idLogin) {
                            BroadcastMessageHelper.sendNewContentAvailableBroadcast(
                                context,
                                true,
                                MenuItemsEnum.TipsAndFeatures
                            )
                        }
                    }
                }
            }
        }

        /**
         * Process Last-Modified-Dispatcher header
         * Format: "dispatcher|date"
         */
        private fun validateNewRegionalAlert(
            context: Context,
            agency: Agency,
            db: DataSource,
            lastModDispatcher: String
        ) {
            val values = lastModDispatcher.split("|")

            // Exactly two fields are required; "North|<date>" can set dispatcher "North", while a
            // value with an extra "|" is ignored entirely.
            if (values.size == 2) {
                val singleton = Singleton.getInstance()
                // Before any date comparison, the dispatcher is also taken when the regional alert
                // is unchecked and a stored date exists, so an unchecked alert keeps a dispatcher
                // name even without a newer date.
                if (!agency.regionalAlertChecked && agency.regionalAlertDate?.isNotEmpty() == true) {
                    singleton.dispatcher = values[0]
                }

                val regionalAlertDateStr = values[1].replace(" GMT", "")
                val agencyRegionalDate = agency.regionalAlertDate?.toDate("E, dd MMM yyyy HH:mm:ss")
                val receivedRegionalDate = regionalAlertDateStr.toDate("E, dd MMM yyyy HH:mm:ss")

                when {
                    agencyRegionalDate == null -> {
                        // With no stored date the received date is recorded, but this branch
                        // leaves singleton.dispatcher as it was.
                        db.updateRegionalNoticeAlert(regionalAlertDateStr, true, agency.subscriberId)
                    }
                    receivedRegionalDate != null && receivedRegionalDate.after(agencyRegionalDate) -> {
                        singleton.dispatcher = values[0]
                        db.updateRegionalNoticeAlert(regionalAlertDateStr, false, agency.subscriberId)
                        if (agency.idLogin == DataManager.getInstance().idLogin) {
                            BroadcastMessageHelper.sendNewContentAvailableBroadcast(
                                context,
                                true,
                                MenuItemsEnum.Whiteboard
                            )
                        }
                    }
                }
            }
        }

        /**
         * Process Last-Content-Update header
         * Format: JSON with alert and announcement objects
         */
        private fun validateNewSystemAlertAndAnnouncement(
            context: Context,
            agency: Agency,
            db: DataSource,
            lastContentUpdate: String
        ) {
            // The parsed object is used without a null check. Alert and announcement may each be
            // absent, which leaves the matching new date null and skips that part below.
            val lastContentUpdateHeaderAlert = Tools.getObjectFromJson(
                lastContentUpdate,
                LastContentUpdateHeaderAlert::class.java
            )

            val alert = lastContentUpdateHeaderAlert.alert
            val announcement = lastContentUpdateHeaderAlert.announcement

            // Parse dates
            val newAlertDate = alert?.lastAlert?.replace(" GMT", "")
                ?.toDate("E, dd MMM yyyy HH:mm:ss")
            val newAnnouncementDate = announcement?.lastAlert?.replace(" GMT", "")
                ?.toDate("E, dd MMM yyyy HH:mm:ss")

            // Initialize dates if null or empty (first time)
            if (agency.announcementsDate?.isEmpty() != false) {
                db.updateAnnouncements("Thu, 07 Jul 2016 17:28:11", true, agency.subscriberId)
                agency.announcementsDate = "Thu, 07 Jul 2016 17:28:11"
            }
            if (agency.alertDate?.isEmpty() != false) {
                db.updateAlert("Thu, 07 Jul 2016 17:28:11", "Alert", true, agency.subscriberId)
                agency.alertDate = "Thu, 07 Jul 2016 17:28:11"
            }

            // Current dates
            val currentAlertDate = agency.alertDate?.toDate("E, dd MMM yyyy HH:mm:ss")
            val currentAnnouncementDate = agency.announcementsDate?.toDate("E, dd MMM yyyy HH:mm:ss")

            // Store the newer dates reported by the server
            if (currentAlertDate != null && newAlertDate != null && newAlertDate.after(currentAlertDate)) {
                // The !! holds because newAlertDate is non-null only when lastAlert was. The
                // stored value drops " GMT" like the other dates.
                db.updateAlert(alert.lastAlert!!.replace(" GMT", ""), "Alert", false, agency.subscriberId)
                if (agency.idLogin == DataManager.getInstance().idLogin) {
                    BroadcastMessageHelper.sendNewContentAvailableBroadcast(
                        context,
                        true,
                        MenuItemsEnum.Alerts
                    )
                }
            }
            if (currentAnnouncementDate != null && newAnnouncementDate != null && newAnnouncementDate.after(currentAnnouncementDate)) {
                // Announcements follow the alert logic but are stored through updateAnnouncements,
                // which takes no type label.
                db.updateAnnouncements(announcement.lastAlert!!.replace(" GMT", ""), false, agency.subscriberId)
                if (agency.idLogin == DataManager.getInstance().idLogin) {
                    BroadcastMessageHelper.sendNewContentAvailableBroadcast(
                        context,
                        true,
                        MenuItemsEnum.Announcements
                    )
                }
            }
        }
    }
}
