/*
 * Asks for the password of the agency stored under the current login id and logs in again with it.
 * onCreateDialog loads that agency's user and short name, builds a password input as the dialog's
 * custom view and routes the OK button to login(). login() sends the credentials and parses a
 * Token from a successful response. It then runs the OAuth request with that token, writes the
 * token fields through DataManager and DataSource, and dismisses the dialog. onDismiss forwards to
 * the listener given by setOnDismissListener.
 */
package com.eldarel.fragments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.inputmethod.InputMethodManager

import com.eldarel.beans.LoginData
import com.eldarel.beans.Token
import com.eldarel.beans.Tools
import com.eldarel.database.DataSource
import com.eldarel.implementations.HTTPRequestResponse
import com.eldarel.ir.R
import com.eldarel.manager.DataManager
import com.eldarel.requests.AuthRequests
import com.eldarel.ui.AppAlertDialog
import com.eldarel.ui.LoadingDialog
import com.eldarel.ui.appInput.AppInput

/**
 * The constructor values only seed fields: onCreateDialog replaces the username, agency, password
 * input and loading dialog, so only the listener passed here survives dialog creation.
 */
class LoginDialog @JvmOverloads constructor(private var editTextUsername: String? = null, private var editTextAgency: String? = null,
                  private var editTextPassword: AppInput? = null, private var listener: DialogInterface.OnDismissListener? = null,
                  private var loadingDialog: LoadingDialog? = null) : AppAlertDialog(){

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // The agency is looked up by DataManager's idLogin, and the same id keys the updates
        // written after a successful login.
        val agency = DataSource(activity).getDecryptedAgency(DataManager.getInstance().idLogin)

        loadingDialog = LoadingDialog(activity)

        editTextUsername = agency.user
        editTextAgency = agency.shortName
        editTextPassword = AppInput(requireContext()).apply {
            inputTitleText = ""
            inputText = ""
            inputHintText = getString(R.string.password_changed_password_text)
        }

        title = getString(R.string.password_changed_enter_password_text)

        buttons = listOf(
                AppAlertDialog.Button(getString(R.string.cancel), AppAlertDialog.ButtonStyle.Neutral),
                AppAlertDialog.Button(getString(R.string.ok))
        )

        // The index follows the order of the buttons list, so 0 is Cancel and 1 is OK.
        onButtonClick = f@{ which ->

            // Index 1 is the OK button
            if(which == 1) {

                val imm: InputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(editTextPassword!!.windowToken, 0);

                login()

            } else {
                dismiss()
            }
        }

        manualDismiss = true

        customView = editTextPassword

        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener is dereferenced with !!, so dismissing without calling setOnDismissListener
        // first throws.
        listener!!.onDismiss(dialog)
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        this.listener = listener
    }

    private fun login() {

        // Whitespace-only input counts as empty and stops here with an alert, so no request is
        // sent. The untrimmed text is what gets sent below.
        if (editTextPassword!!.inputText.trim() == "") {

            AppAlertDialog(
                    title = "",
                    message = getString(R.string.password_changed_fill_fields_dialog_message),
                    buttons = listOf(AppAlertDialog.Button(getString(R.string.ok)))
            ).show(requireActivity().supportFragmentManager, "fillFieldsDialog")

            return
        }

        showLoadingDialog()

        val loginData = LoginData(editTextUsername, editTextAgency, editTextPassword!!.inputText, true, true)

        AuthRequests.login(requireContext(), loginData) { loginResponse: HTTPRequestResponse? ->

            // Login request has finished - dismiss loading dialog and display errors
            dismissLoadingDialog()

            // A null or unsuccessful response only shows an error alert and leaves this dialog
            // open, so the user can retry.
            if (loginResponse != null && loginResponse.isSuccessful) {

                val token = Tools.getObjectFromJson(loginResponse.responseString, Token::class.java)

                // A second loading dialog covers the OAuth call, because the first was dismissed
                // when the login response arrived.
                showLoadingDialog()

                AuthRequests.oAuthLogin(requireContext(), token.token) { authResponse, error ->

                    // OAuth request has finished - dismiss loading dialog
                    dismissLoadingDialog()

                    // The token data is stored whatever the OAuth outcome. The error argument is
                    // not read, and only a non-null authResponse adds auth tokens.
                    val manager = DataManager.getInstance()
                    // The login id and agency name are kept from the manager, while the member,
                    // subscriber, token and user type come from the new Token.
                    manager.setSelectedAgencyData(manager.idLogin, token.memberId, token.subscriberId, token.token, token.userType, manager.agencyName)

                    val data = DataSource(activity)
                    data.updateAgency(manager.idLogin, token.displayName, token.userType,
                            java.lang.Long.valueOf(token.subscriberId), java.lang.Long.valueOf(token.memberId), token.token)

                    //If the authentication was successful, save the agency's authentication tokens
                    if (authResponse != null) {
                        data.updateAgencyAuthTokens(manager.idLogin, authResponse)
                    }

                    dismiss()

                }

            } else {
                // Display an error message
                AppAlertDialog(getString(R.string.password_changed_error_dialog_title),
                        getString(R.string.password_changed_error_dialog_message),
                        listOf(AppAlertDialog.Button(getString(R.string.ok)))
                ).show(requireActivity().supportFragmentManager, "errorDialog")
            }
        }
    }

    private fun showLoadingDialog() {
        // Showing is skipped while the activity is finishing, and the !! assumes onCreateDialog
        // already created the loading dialog.
        if (!requireActivity().isFinishing) {
            loadingDialog!!.show()
        }
    }

    internal fun dismissLoadingDialog() {
        // The dialog is dismissed only when it exists, is showing and the activity is not
        // finishing, so calling this twice in a row is harmless.
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing && !requireActivity().isFinishing) loadingDialog!!.dismiss()
        }
    }

}
