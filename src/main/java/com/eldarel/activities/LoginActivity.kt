/*
 * Runs the add-agency login screen and the forgotten-credentials flows. For login, the typed
 * values are kept in the view model and sent to AuthRequests.login. A successful token is then
 * exchanged through oAuthLogin, and setToken stores the agency and launches
 * AgencySettingsActivity, whose result restarts the task on ListAgenciesActivity. For recovery,
 * ServerCommunication requests report back to onServerRequestFinished, which branches on the
 * ServerMethod. The phone path chains request code, then validate code, then pick an agency, then
 * FORGOT_PASSWORD. The phoneNumber, isPasswordRecoverByPhone and recoveryResponse fields carry
 * state between these asynchronous steps.
 */
package com.eldarel.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.gson.Gson
import com.eldarel.beans.Agency
import com.eldarel.beans.AuthResponse
import com.eldarel.beans.LoginData
import com.eldarel.beans.ServerResponse
import com.eldarel.beans.Token
import com.eldarel.beans.Tools
import com.eldarel.database.DataSource
import com.eldarel.enums.AppInputType
import com.eldarel.enums.HttpType
import com.eldarel.enums.RequestResult
import com.eldarel.enums.ServerMethod
import com.eldarel.fragments.AlertListFragment
import com.eldarel.implementations.ServerCommunication
import com.eldarel.ir.R
import com.eldarel.ir.databinding.LoginBinding
import com.eldarel.listeners.ServerResponseListener
import com.eldarel.manager.DataManager
import com.eldarel.manager.UIMessagesManager
import com.eldarel.model.RecoverCredentialsResponse
import com.eldarel.model.RecoveredMembers
import com.eldarel.requests.AuthRequests
import com.eldarel.ui.AppAlertDialog
import com.eldarel.ui.appInput.AppInput
import com.eldarel.viewmodel.LoginViewModel
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class LoginActivity : BaseActionBarActivity(), ServerResponseListener {

    /**
     * Registered as a property initializer because activity result launchers must be registered
     * before the activity is started. The returned result is ignored: whatever the settings screen
     * returns, every activity in this task is closed and the agency list opens fresh.
     */
    private val agencySettingsActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        finishAffinity()

        val intent = Intent(this, ListAgenciesActivity::class.java)
        startActivity(intent)
    }

    /**
     * Intent extra keys read in onCreate: one marks that a further agency is being added, the
     * other enables the back button.
     */
    companion object {
        const val ADDING_AGENCY_KEY = "AddingAgency"
        const val HAS_OTHER_AGENCIES = "HasOtherAgencies"
    }

    /**
     * Shared singleton, used here only to reach the tracking service before a new agency is
     * stored.
     */
    private val dataManager = DataManager.getInstance()
    private var datasource: DataSource? = null
    /**
     * Number typed in the phone recovery dialog, kept so that the later code dialog can send it
     * together with the code.
     */
    var phoneNumber: String? = null
    /**
     * Holds the three typed fields so they survive configuration changes; initInputs copies them
     * back into the views.
     */
    val viewModel: LoginViewModel by viewModels()

    /**
     * Cursor position saved across the show/hide password toggle, because swapping the
     * transformation method moves the selection.
     */
    private var lastPosition = 0

    private var addingNewAgency = false

    private lateinit var binding: LoginBinding

    /**
     * True while the password is shown as plain text; the first tap on the eye icon sets it and
     * removes the masking.
     */
    private var isPassword = false
    /**
     * Set when a phone code request is sent and cleared in onServerRequestFinished once that
     * method's response arrives.
     */
    private var isPasswordRecoverByPhone = false
    /**
     * Members parsed from the validate-code response; showAgenciesList reads them by list index.
     */
    private var recoveryResponse: RecoverCredentialsResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated through data binding with no parent, then set as the content view.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.login, null, false)
        setContentView(binding.root)

        setCenteredTitle(R.string.txt_add_new_agency)

        AlertListFragment.makeRequest = false
        datasource = DataSource(this)

        // Without extras, addingNewAgency stays false and no back button is shown.
        intent.extras?.let { args ->
            addingNewAgency = args.getBoolean(ADDING_AGENCY_KEY)
            if (args.getBoolean(HAS_OTHER_AGENCIES, false)) {
                enableBackButton()
            }
        }
        initButtons()
        initInputs()

        // The savedInstanceState check keeps onboarding from reopening on recreation, such as
        // rotation; it opens only on a fresh start with no stored agencies.
        if (savedInstanceState == null && datasource!!.allAgencies.isEmpty()) {
            openOnboardingActivity()
        }
    }

    private fun initButtons() {
        binding.aboutTheAppButton.setOnClickListener {
            this.openOnboardingActivity()
        }

        // getDimension returns pixels as a float, and toInt truncates it; for example 287.5
        // becomes 287.
        val width = resources.getDimension(R.dimen.login_components_width).toInt()
        binding.appButtonLogin.width = width
        binding.termsAndConditionsAppButton.width = width
        binding.ManagementApiAppButton.width = width
        binding.appForgotCredentialsButton.width = width
        binding.stillNeedHelpLoginAppButton.width = width

        val widthAbout = resources.getDimension(R.dimen.about_app_button_width).toInt()
        binding.aboutTheAppButton.width = widthAbout

        binding.appButtonLogin.setOnClickListener {
            Tools.hideKeyboard(this)
            // The predicate trims every character up to and including space, control characters
            // included, at both ends; "  acme\t" becomes "acme".
            val agency = viewModel.agencyName.trim { it <= ' ' }
            val pass = viewModel.password.trim { it <= ' ' }
            val userName = viewModel.userName.trim { it <= ' ' }
            // Any blank field stops the login with a dialog, so no request is sent with missing
            // values.
            if (agency.isEmpty() || userName.isEmpty() || pass.isEmpty()) {
                //Dialog here: fill all fields
                showAlertDialog(null, getString(com.eldarel.ir.R.string.please_fill_all_fields_message),
                    null, listOf(AppAlertDialog.Button(getString(com.eldarel.ir.R.string.ok))), "fillAllFieldsDialog")
                return@setOnClickListener
            }
            // The duplicate check runs only when adding a further agency; a matching stored agency
            // stops the login with a toast.
            if (addingNewAgency && datasource!!.checkLocalAgency(agency, userName, pass)) {
                UIMessagesManager.showToast(applicationContext, getString(com.eldarel.ir.R.string.agency_already_exists_message),
                    UIMessagesManager.ToastDuration.LONG)
                return@setOnClickListener
            }
            // The last flag is false here; the session-busy retry in callToken sends the same data
            // with it set to true.
            val loginData = LoginData(userName, agency, pass, true, false)
            callToken(loginData)
        }

        binding.appForgotCredentialsButton.setOnClickListener {
            // Option 0 is the forgotten password and option 1 the forgotten agency or username, so
            // index 1 opens the email prompt and index 0 opens the phone prompt.
            showAlertDialog(getString(R.string.what_did_you_forget), null,
                listOf(getString(R.string.forgot_password), getString(R.string.forgot_agency_or_username)),
                listOf(AppAlertDialog.Button(getString(com.eldarel.ir.R.string.cancel))),
                "forgotCredentialsDialog") { index ->
                run {
                    askForPhoneNumberOrEmail(index == 1)
                }
            }
        }

        binding.termsAndConditionsAppButton.setOnClickListener {
            // Hands the terms page address to whichever app handles ACTION_VIEW, normally a
            // browser.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-vendor.example/v3/Pages/Termsofuse.aspx"))
            startActivity(intent)
        }

        binding.ManagementApiAppButton.setOnClickListener {
            // The management screen opens only when no agency is stored, and this activity is then
            // finished; otherwise a toast asks the user to remove all agencies first.
            if (DataSource(applicationContext).allAgencies.size == 0) {
                startActivity(Intent(applicationContext, ManagementApiActivity::class.java))
                finish()
            } else {
                UIMessagesManager.showToast(applicationContext, getString(com.eldarel.ir.R.string.before_remove_all_agency_message),
                    UIMessagesManager.ToastDuration.LONG)
            }
        }

        binding.stillNeedHelpLoginAppButton.setOnClickListener {
            val intent = Intent(this, HelpLoggingActivity::class.java)
            startActivity(intent)
        }
    }

    private fun initInputs() {
        // Restored values are written before the watchers are attached, so the views show what the
        // view model already holds.
        binding.inputAgencyName.inputText = viewModel.agencyName
        binding.inputUserName.inputText = viewModel.userName
        binding.inputPass.inputText = viewModel.password

        binding.inputAgencyName.setTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every keystroke copies the whole current text into the view model, so the view
                // model never lags behind the field.
                viewModel.agencyName = s.toString()
            }
            override fun afterTextChanged(s: Editable?) { }
        })
        binding.inputUserName.setTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.userName = s.toString()
            }
            override fun afterTextChanged(s: Editable?) { }
        })
        binding.inputPass.setTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.password = s.toString()
            }
            override fun afterTextChanged(s: Editable?) { }
        })

        // Reads the state before flipping it: when plain text is showing, the icon becomes
        // enabled_eye and masking returns. The cursor is put back where it was, so a cursor at
        // position 5 is still at 5 after the toggle.
        binding.inputPass.onRightIconTouch = {
            lastPosition = binding.inputPass.input.selectionEnd
            binding.inputPass.inputIconRight = AppCompatResources.getDrawable(this,
                if (isPassword) R.drawable.enabled_eye else R.drawable.disabled_eye)
            isPassword = !isPassword
            binding.inputPass.input.transformationMethod = if (isPassword) null else PasswordTransformationMethod.getInstance()
            binding.inputPass.input.setSelection(lastPosition)
            binding.inputPass.inputIconRightColor = ContextCompat.getColor(this, R.color.eye_color)
        }

        // Opens with the agency field focused, since it is the first of the three fields.
        binding.inputAgencyName.input.requestFocus()
    }

    private fun openOnboardingActivity() {
        startActivity(Intent(this@LoginActivity, AppOnboardingActivity::class.java))
    }

    /**
     * Thin wrapper that builds an AppAlertDialog and shows it under the given fragment manager
     * tag; options turn it into a list dialog whose taps go to onListItemClick.
     */
    private fun showAlertDialog(title: String? = null, message: String? = null, options:
        List<String>? = null, buttons: List<AppAlertDialog.Button>? = null, dialogTag: String,
            onListItemClick: ((Int) -> Unit)? = null) {
        val dialog = AppAlertDialog(title, message, buttons, null, options, onListItemClick)
        dialog.show(supportFragmentManager, dialogTag)
    }

    /**
     * Two-step login. The first response must parse into a Token, and its token string is then
     * sent to oAuthLogin. The progress dialog is hidden and shown again between the steps. Failed
     * statuses are mapped to dialogs below, and a null response ends in the else branch.
     */
    fun callToken(loginData: LoginData) {
        showProgressDialog()
        AuthRequests.login(this, loginData) { response ->
            hideProgressDialog()
            when {
                response?.isSuccessful == true -> {
                    val token = Tools.getObjectFromJson(response.responseString, Token::class.java)
                    token?.let {
                        showProgressDialog()
                        val accessToken = token.token

                        // setToken accepts a null result; in that case the access and refresh
                        // tokens are stored as null and the expiry as 0.
                        AuthRequests.oAuthLogin(this, accessToken) { result, _ ->
                            hideProgressDialog()
                            setToken(token, result)
                        }
                    }
                }
                // Not Acceptable means the session is busy. Choosing Yes (button index 1) reads
                // the fields again and calls this method recursively with the force flag set.
                response?.getResponseStatus() == RequestResult.RequestResultNotAcceptable -> {
                    val title = getString(com.eldarel.ir.R.string.session_busy)
                    val msg = getString(com.eldarel.ir.R.string.session_busy_message)

                    val dialog = AppAlertDialog(title, msg, listOf(
                        AppAlertDialog.Button(getString(com.eldarel.ir.R.string.txt_no), AppAlertDialog.ButtonStyle.Neutral),
                        AppAlertDialog.Button(getString(com.eldarel.ir.R.string.txt_yes))
                    ), onButtonClick = { which ->
                        if (which == 1) {
                            //GENERATE TOKEN WITH FORCE LOGIN TRUE
                            val agency = viewModel.agencyName.trim { it <= ' ' }
                            val pass = viewModel.password.trim { it <= ' ' }
                            val userName = viewModel.userName.trim { it <= ' ' }
                            val loginDataForce = LoginData(userName, agency, pass, true, true)

                            callToken(loginDataForce)
                        }
                    })
                    dialog.show(supportFragmentManager, "forgotCredentialsDialog")
                }
                // Conflict is shown as blocked account access; no server message is used.
                response?.getResponseStatus() == RequestResult.RequestResultConflict -> {
                    val msg = getString(com.eldarel.ir.R.string.account_access_blocked)

                    showDialog("", msg)
                }
                // Unauthorized shows the server's message when it has one, and the generic error
                // text otherwise.
                response?.getResponseStatus() == RequestResult.RequestResultUnauthorized -> {
                    val msg = response.errorMessage ?: getString(com.eldarel.ir.R.string.generic_error)
                    showDialog("", msg)
                }
                else -> {
                    // Catches every other status and a null response; the safe call falls back to
                    // the generic error text.
                    val msg = response?.errorMessage ?: getString(com.eldarel.ir.R.string.generic_error)
                    showDialog("", msg)
                }
            }
        }
    }

    /**
     * The username is URL-encoded because it travels in a GET request, so "john doe" becomes
     * "john+doe"; the agency is sent as given. If encoding fails, the raw name is sent. The result
     * arrives in onServerRequestFinished as FORGOT_PASSWORD.
     */
    fun requestPassword(agency: String, user: String) {
        var user = user
        try {
            user = URLEncoder.encode(user, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        showProgressDialog()
        val sc = ServerCommunication(
            this,
            this,
            HttpType.Get,
            ServerMethod.FORGOT_PASSWORD,
            arrayOf<Any>(agency, user),
            null
        )
        sc.execute()
    }

    fun recoverCredentialsByPhone(phone: String) {
        showProgressDialog()
        // The flag is set before the request so that a failed reply can be handled as a phone
        // recovery in onServerRequestFinished.
        isPasswordRecoverByPhone = true
        val sc = ServerCommunication(
            this,
            this,
            HttpType.Get,
            ServerMethod.RECOVER_CREDENTIALS_REQUEST_CODE,
            arrayOf(phone),
            null
        )
        sc.execute()
    }

    /**
     * Sends the email for recovery; onServerRequestFinished handles the reply under
     * RECOVER_CREDENTIALS_BY_EMAIL.
     */
    fun recoverCredentialsByEmail(email: String) {
        showProgressDialog()
        val sc = ServerCommunication(
            this,
            this,
            HttpType.Get,
            ServerMethod.RECOVER_CREDENTIALS_BY_EMAIL,
            arrayOf(email),
            null
        )
        sc.execute()
    }

    private fun showAgenciesList(recoveryResponse: RecoverCredentialsResponse) {
        // Declared first as a nullable var so the click lambdas can refer to the dialog they
        // belong to.
        var dialog: AppAlertDialog? = null
        dialog = AppAlertDialog(getString(R.string.recover_credentials_select_agency), null,
            listOf(AppAlertDialog.Button(getString(com.eldarel.ir.R.string.cancel))),
            onButtonClick = {
                dialog?.dismiss()
            },
            recoveryResponse.membersListLabeled.toList(),
            onListItemClick = { which ->
                val member = recoveryResponse.members[which]
                val email = member.email
                if (email != null && email.isNotEmpty()) {
                    // The tapped index is used directly on members, so membersListLabeled must
                    // keep the same order. Only a member with a non-empty email gets a password
                    // request; otherwise a message is shown and the list stays open.
                    dialog?.dismiss()
                    requestPassword(member.agencyLogin, member.username)
                } else {
                    showDialog("", getString(com.eldarel.ir.R.string.recover_credentials_by_email_message))
                }
            })

        dialog?.show(supportFragmentManager, "selectAgencyDialog")
    }

    fun askForPhoneNumberOrEmail(isForEmail: Boolean = false) {
        // Inflates a separate input view and embeds it in the alert dialog so the user can type
        // inside it.
        val factory = this?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val inputBinding: ViewDataBinding = DataBindingUtil.inflate(factory, R.layout.input_for_alert_dialog, null, false)
        inputBinding.executePendingBindings()

        val dialogView: View = inputBinding.root

        val input: AppInput = dialogView.findViewById(R.id.app_input)
        input.inputType = if (isForEmail) AppInputType.EMAIL else AppInputType.NUMBER

        // The dialog view is held to 60dp converted to pixels, and the input to 40 pixels less; at
        // density 2 that gives 120 and 80.
        val min = Tools.getPixelsFromDp(60, applicationContext)
        input.inputMinHeight = min - 40
        input.setMinimumHeight(min)

        var dialog: AppAlertDialog? = null
        dialog = AppAlertDialog(getString(com.eldarel.ir.R.string.recover_credentials_title),
            getString(if (isForEmail) com.eldarel.ir.R.string.recover_credentials_by_email
                else com.eldarel.ir.R.string.recover_credentials_by_phone),
            listOf(AppAlertDialog.Button(getString(com.eldarel.ir.R.string.cancel), AppAlertDialog.ButtonStyle.Neutral),
                AppAlertDialog.Button(getString(com.eldarel.ir.R.string.ok))),
            onButtonClick = { which ->
                if (which == 1) {
                    // Spaces are stripped only from phone numbers, so "555 123 4" is sent as
                    // "5551234"; emails are kept as typed.
                    var enteredText = if (isForEmail) input.inputText else input.inputText.replace(" ", "")

                    // The dialog is dismissed only on valid input, so a bad email or an empty
                    // number shows a toast and keeps the dialog open for another try.
                    if (isForEmail) {
                        if (!Tools.isValidEmail(enteredText)) {
                            UIMessagesManager.showToast(this, getString(com.eldarel.ir.R.string.recover_credentials_by_email_valid),
                                UIMessagesManager.ToastDuration.LONG)
                        } else {
                            dialog?.dismiss()
                            recoverCredentialsByEmail(enteredText)
                        }
                    } else if (enteredText.isEmpty()) {
                        UIMessagesManager.showToast(this, getString(com.eldarel.ir.R.string.recover_credentials_by_phone_empty),
                            UIMessagesManager.ToastDuration.LONG)
                    } else {
                        dialog?.dismiss()
                        // Stored before sending so that askForRecoveryCode can pass the same
                        // number to validateCode later.
                        phoneNumber = enteredText
                        recoverCredentialsByPhone(enteredText)
                    }
                } else {
                    dialog?.dismiss()
                }
            }, null, null, dialogView, false, true)

        dialog?.show(supportFragmentManager, "enterNewCredentialsDialog")
    }

    override fun onPause() {
        super.onPause()
        // Hides any progress dialog still showing when the activity leaves the foreground.
        hideProgressDialog()
    }

    /**
     * Stops and clears the tracking service only when it exists and is running, before the agency
     * is stored.
     */
    private fun stopTrackingIfNeeded() {
        // Stop tracking if it is running.
        if (dataManager.trackingService != null && dataManager.trackingService.isTracking) dataManager.trackingService.stopAndClear { }
    }

    /**
     * Stores a new agency from the trimmed fields and the token data, then opens its settings.
     * subscriberId and memberId go through Long.valueOf, which throws NumberFormatException on
     * non-numeric text. The expiry defaults to 0 when authData or its expiresIn is null.
     */
    fun setToken(token: Token, authData: AuthResponse?) {
        stopTrackingIfNeeded()

        val agency = viewModel.agencyName.trim { it <= ' ' }
        val pass = viewModel.password.trim { it <= ' ' }
        val userName = viewModel.userName.trim { it <= ' ' }
        val newAgency = datasource!!.addAgency(
            Agency(userName, pass, agency, token.subscriberName, token.displayName,
                token.userType, java.lang.Long.valueOf(token.subscriberId), java.lang.Long.valueOf(token.memberId), token.token,
                "", "", false, 0, "",
                false, "", false, "", false, "",
                false, "", false, authData?.accessToken,
                authData?.refreshToken, authData?.expiresIn?.toLong() ?: 0L)
        )

        // The settings result is handled by agencySettingsActivityLauncher, which then reopens the
        // agency list.
        val intent = AgencySettingsActivity.createIntent(this, newAgency)
        agencySettingsActivityLauncher.launch(intent)
    }

    /**
     * Single callback for every ServerCommunication request on this screen. It branches on
     * serverResponse.method, so each request's follow-up dialog is chosen here.
     */
    override fun onServerRequestFinished(serverResponse: ServerResponse) {
        hideProgressDialog()
        // Cleared as soon as the code request returns, whatever its outcome.
        if (serverResponse.method === ServerMethod.RECOVER_CREDENTIALS_REQUEST_CODE) isPasswordRecoverByPhone = false

        if (serverResponse.isSuccessful) {
            if (serverResponse.method === ServerMethod.FORGOT_PASSWORD) {
                val msg = getString(com.eldarel.ir.R.string.recover_credentials_by_email_message)
                showDialog("", msg)
            } else if (serverResponse.method === ServerMethod.RECOVER_CREDENTIALS_REQUEST_CODE) {
                // A body holding the literal text "null" means the number was not matched, so a
                // toast is shown and the phone prompt opens again; any other body moves on to code
                // entry.
                if (serverResponse.responseString != "null") {
                    askForRecoveryCode()
                } else {
                    UIMessagesManager.showToast(this, getString(com.eldarel.ir.R.string.recover_credentials_by_phone_invalid),
                        UIMessagesManager.ToastDuration.SHORT)
                    askForPhoneNumberOrEmail()
                }
            } else if (serverResponse.method === ServerMethod.RECOVER_CREDENTIALS_VALIDATE_CODE) {
                // The body is parsed as a JSON array of members. Any parse error is only printed,
                // and no list is shown.
                try {
                    val gson = Gson()

                    recoveryResponse = RecoverCredentialsResponse()
                    recoveryResponse!!.members = gson.fromJson(serverResponse.responseString,
                        Array<RecoveredMembers>::class.java)

                    showAgenciesList(recoveryResponse!!)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (serverResponse.method === ServerMethod.RECOVER_CREDENTIALS_BY_EMAIL) {
                // Same literal "null" check: no match shows a toast asking for an email in the
                // member profile and reopens the email prompt.
                if (serverResponse.responseString != "null") {
                    val msg = getString(com.eldarel.ir.R.string.recover_credentials_by_email_message)
                    showDialog("", msg)
                } else {
                    UIMessagesManager.showToast(this, getString(com.eldarel.ir.R.string.required_email_in_your_member_profile),
                        UIMessagesManager.ToastDuration.LONG)
                    askForPhoneNumberOrEmail(true)
                }
            }
        } else if (serverResponse.method === ServerMethod.RECOVER_CREDENTIALS_VALIDATE_CODE ||
            serverResponse.method === ServerMethod.RECOVER_CREDENTIALS_REQUEST_CODE) {
            val msg = serverResponse.errorMessage
            val dialog = AppAlertDialog(null, msg, listOf(AppAlertDialog.Button(
                getString(com.eldarel.ir.R.string.txt_ok)
            )),
                onButtonClick = { which ->
                    if (serverResponse.method === ServerMethod.RECOVER_CREDENTIALS_VALIDATE_CODE &&
                        serverResponse.requestResult === RequestResult.RequestResultConflict)  {
                        askForRecoveryCode()
                    }
                })
            dialog.show(supportFragmentManager, "notificationDialog")
        } else if (!serverResponse.isSuccessful && isPasswordRecoverByPhone) {
            val notificationDialog = AppAlertDialog(null, getString(com.eldarel.ir.R.string.phone_number_not_recognized),
                listOf(AppAlertDialog.Button(getString(com.eldarel.ir.R.string.ok))))
            notificationDialog.show(this, "passwordRecoveryByPhone")
            isPasswordRecoverByPhone = false
        } else {
            // Remaining failures show the server's message, or the generic error text when there
            // is none.
            showDialog("", serverResponse.errorMessage ?: getString(com.eldarel.ir.R.string.generic_error))
        }
    }

    /**
     * Code-entry dialog built like the phone prompt. Input is numeric and capped at 6 characters,
     * and spaces are removed before sending.
     */
    fun askForRecoveryCode() {
        val factory = this?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val inputBinding: ViewDataBinding = DataBindingUtil.inflate(factory, R.layout.input_for_alert_dialog, null, false)
        inputBinding.executePendingBindings()

        val dialogView: View = inputBinding.root

        val input: AppInput = dialogView.findViewById(R.id.app_input)
        input.inputType = AppInputType.NUMBER
        input.inputMaxLength = 6

        val min = Tools.getPixelsFromDp(60, applicationContext)
        input.inputMinHeight = min - 40
        input.setMinimumHeight(min)

        var dialog: AppAlertDialog? = null
        dialog = AppAlertDialog(getString(com.eldarel.ir.R.string.recover_credentials_title),
            getString(com.eldarel.ir.R.string.recover_credentials_by_code),
            listOf(AppAlertDialog.Button(getString(com.eldarel.ir.R.string.cancel), AppAlertDialog.ButtonStyle.Neutral),
                AppAlertDialog.Button(getString(com.eldarel.ir.R.string.ok))),
            onButtonClick = { which ->
                if (which == 1) {
                    val code = input.inputText.replace(" ", "")
                    if (code.isEmpty()) {
                        UIMessagesManager.showToast(this, getString(com.eldarel.ir.R.string.recover_credentials_by_code_empty),
                            UIMessagesManager.ToastDuration.LONG)
                    } else {
                        dialog?.dismiss()
                        // Sends the code with the number kept in the phoneNumber field since the
                        // phone prompt.
                        validateCode(phoneNumber, code)
                    }
                } else {
                    dialog?.dismiss()
                }
            }, null, null, dialogView, false, true)

        dialog?.show(supportFragmentManager, "recoveryCodeDialog")
    }

    /**
     * Sends the number and code; a success reply brings the member list into
     * onServerRequestFinished for the agency choice.
     */
    fun validateCode(phoneNumber: String?, code: String) {
        showProgressDialog()
        val sc = ServerCommunication(
            this,
            this,
            HttpType.Get,
            ServerMethod.RECOVER_CREDENTIALS_VALIDATE_CODE,
            arrayOf(phoneNumber, code),
            null
        )
        sc.execute()
    }

    /**
     * Message dialog with a single OK button; every call shares the "notificationDialog" tag.
     */
    private fun showDialog(title: String, message: String) {
        val dialog = AppAlertDialog(title, message, listOf(AppAlertDialog.Button(
            getString(com.eldarel.ir.R.string.ok))
        ))
        dialog.show(supportFragmentManager, "notificationDialog")
    }
}
