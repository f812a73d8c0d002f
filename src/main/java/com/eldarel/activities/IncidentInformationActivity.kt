/*
 * Shows and edits a member's dispatch delivery settings: five delivery toggles, a priority
 * messaging number and the list of incident destinations the member receives. onCreate reads the
 * toggles, the priority address, four emails and the address flags from the intent extras. It
 * requests the destinations from the server and wires an AppTableView whose three sections read
 * and write the activity's fields directly. Edit sets isEditing and redraws the rows so their
 * inputs become enabled, and done runs validateData, which shows a toast, shows the relay warning
 * or posts the settings. onServerRequestFinished finishes the activity after a save reply and
 * treats any other successful reply as the destinations list.
 */
package com.eldarel.activities

import android.app.AlertDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.google.gson.Gson
import com.eldarel.beans.DispatchAddresses
import com.eldarel.beans.DispatchInformationPost
import com.eldarel.beans.IncidentDestinations
import com.eldarel.beans.ServerResponse
import com.eldarel.beans.Tools
import com.eldarel.enums.AppInputType
import com.eldarel.enums.HttpType
import com.eldarel.enums.ServerMethod
import com.eldarel.implementations.ServerCommunication
import com.eldarel.ir.R
import com.eldarel.listeners.ServerResponseListener
import com.eldarel.manager.DataManager
import com.eldarel.manager.SharedPreferencesManager
import com.eldarel.manager.UIMessagesManager
import com.eldarel.ui.apptableview.AppTableView
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate
import com.eldarel.viewholders.CheckBoxRowViewHolder
import com.eldarel.viewholders.InputRowViewHolder

import kotlin.Pair

class IncidentInformationActivity : BaseActionBarActivity(), ServerResponseListener {

	/**
	 * Priority messaging address as stored; once ten digits are typed a domain suffix is appended,
	 * so its length can exceed 10.
	 */
	private var priorityAddressValue = ""
	/**
	 * Null until the destinations reply is parsed; section 2 shows no rows while null, and
	 * validateData refuses to save then.
	 */
	internal var dispatchers: Array<IncidentDestinations>? = null
	internal var dispatchInformationList: AppTableView? = null
	/**
	 * These five flags back the section 0 rows in order, reached by index 0 to 4 through setData
	 * and getData.
	 */
	private var isPrimaryChecked: Boolean = false
	private var isSecondaryChecked: Boolean = false
	private var isTextMessageChecked: Boolean = false
	private var isPagerAddressChecked: Boolean = false
	private var isPriorityAddressChecked: Boolean = false
	/**
	 * validateEmail reads indices 0 to 3, so this array needs at least four entries.
	 */
	private var emails: Array<String>? = null
	private var isEditing: Boolean = false
	private var canEditOwnProfile: Boolean = false
	/**
	 * Per-index flags for which addresses are on file; validateData checks indices 1 to 3 against
	 * the secondary, text and pager toggles.
	 */
	private var addressData: BooleanArray? = null
	/**
	 * Passed to the input row on its next bind so that a rewritten value keeps the cursor where it
	 * belongs.
	 */
	internal var cursorPositionInInput: Int? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.incidentinformation)
		setCenteredTitle(R.string.txt_incident_info)
		enableBackButton()

		val extras = intent.extras!!
		// Each index of the "data" array sets one toggle through setData; indices past 4 are
		// ignored.
		for (i in extras.getBooleanArray("data")!!.indices) {
			setData(i, extras.getBooleanArray("data")!![i])
		}
		priorityAddressValue = extras.getString("priorityAddress") ?: ""
		emails = extras.getStringArray("emails")
		canEditOwnProfile = DataManager.getInstance().isAllowEditOwnProfile
		addressData = extras.getBooleanArray("addresses")

		// The request starts before the table is wired; its reply reloads the table when it
		// arrives.
		callIncidentDestinations()

		// Titles for the section 0 rows, indexed by row in the same order that setData uses.
		val primaryRowRes = arrayOf(
				getString(R.string.txt_primary_email),
				getString(R.string.txt_secundary_email),
				getString(R.string.txt_message),
				getString(R.string.txt_pager_address),
				getString(R.string.txt_priority_address))

		dispatchInformationList = findViewById(R.id.tableView)

		dispatchInformationList?.appTableViewDataSourceAndDelegate = object : AppTableViewDataSourceAndDelegate {
			override fun numberOfSections(): Int {
				return 3
			}

			// Section 0 always has five toggle rows and section 1 has the single priority input.
			override fun numberOfRowsInSection(section: Int): Int {
				return when {
					section == 0 -> 5
					section == 1 -> 1
					else -> if (dispatchers == null) 0 else dispatchers!!.size
				}
			}

			override fun viewTypeFor(row: Int, section: Int): Int {
				return if (section == 1) ROW_TYPE_INPUT else ROW_TYPE_CHECK
			}

			override fun bindData(holder: AppTableViewBaseViewHolder, row: Int, section: Int) {

				// The info dialog listener is given only when the member may edit their own
				// profile and Tools.isApparatus() is false; otherwise it is null.
				val listener = if (Tools.isApparatus() || !canEditOwnProfile) null else {
					{
						generateAlertDialog(R.string.priority_address_title,
								R.string.priority_address_info).show()
					}
				}

				if (section == 1) {
					// When not editing, the field is disabled and shows "Not provided" as its
					// hint. A max length of 10 allows exactly ten digits to be typed, and once the
					// stored value carries the suffix the limit becomes 20.
					val data = InputRowViewHolder.InputRowData(
							title = getString(R.string.txt_priority_address_verizon_only),
							detail = priorityAddressValue,
							enabled = isEditing, inputHint = if (isEditing) null else "Not provided",
							inputType = AppInputType.NUMBER,
							inputMaxLength = if (priorityAddressValue.length >= 10) 20 else 10,
							keyboardButtonOption = EditorInfo.IME_ACTION_DONE)
					(holder as InputRowViewHolder).bindData(data, { value, cursorPosition ->
						if (row == 0) {
							when {
								// Typing the tenth digit, for example "5551234567", stores the
								// digits plus the domain suffix, moves the cursor one ahead and
								// redraws the row so the field shows the stored text.
								value.length == 10 -> {
									priorityAddressValue = value + "@vzvmg.biz"
									cursorPositionInInput = cursorPosition + 1
									dispatchInformationList?.reloadRow(row, section)
								}
								value.length > 10 -> {
									// An edit inside the digits keeps only digit characters, which
									// drops the suffix; for example, inserting a digit into the
									// ten digits leaves eleven digits stored.
									if (cursorPosition < 10) {
										priorityAddressValue = value.replace("[^0-9]".toRegex(), "")
										cursorPositionInInput = cursorPosition
									} else {
										// Typing after the digits cuts the stored value to its
										// first nine characters and puts the cursor at 9.
										priorityAddressValue = priorityAddressValue.substring(0, 9)
										cursorPositionInInput = 9
									}
									dispatchInformationList?.reloadRow(row, section)
								}
								else -> priorityAddressValue = value
							}
						}
					}, listener, cursorPositionInInput)
				} else {
					// Section 0 reads the toggle flags and section 2 reads the destination at that
					// row; dispatchers is set whenever section 2 has rows.
					val isChecked = if (section == 0) getData(row) else dispatchers!![row].isAssigned
					val rowTitle = if (section == 0) primaryRowRes[row] else dispatchers!![row].name
					val data = CheckBoxRowViewHolder.CheckBoxRowData(rowTitle, "", isChecked, isEditing)
					(holder as CheckBoxRowViewHolder).bindData(data, {
						if (section == 0)
							setData(row, it)
						else
							dispatchers!![row].setAssigned(it)
					})

				}
			}

			override fun textsForHeaderInSection(section: Int): Pair<String, String?>? {
				// Section 1 gets no header, because a null title makes this method return null.
				val title: String? = when (section) {
					0 -> getString(R.string.txt_dispatch_delivery_to)
					1 -> null
					2 -> getString(R.string.txt_incidents_i_get)
					else -> null
				}
				return if (title != null) Pair(title, null) else null
			}

			override fun createViewHolderForRow(parent: ViewGroup, viewType: Int): AppTableViewBaseViewHolder {

				return if (viewType == ROW_TYPE_INPUT) {
					InputRowViewHolder.newInstance(parent)
				} else CheckBoxRowViewHolder.newInstance(parent)
			}

		}
	}

	override fun onPause() {
		super.onPause()
		// Hides the progress dialog on every pause, even while a request is still running.
		hideProgressDialog()
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		// Members who may not edit get no menu items; otherwise edit or done is shown depending on
		// isEditing, and invalidateOptionsMenu swaps them.
		if (canEditOwnProfile) {
			menuInflater.inflate(if (isEditing) R.menu.menu_done else R.menu.menu_edit, menu)
			return super.onCreateOptionsMenu(menu)
		}
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == R.id.menu_action_edit) {
			isEditing = true
			// Redraws every row so the rows bind again with enabled inputs.
			dispatchInformationList!!.reloadData()
			invalidateOptionsMenu()
			return true
		}
		if (item.itemId == R.id.menu_action_done) {
			// validateData returns true whenever no error message is shown. This includes when the
			// relay warning dialog appears in place of the save, so editing still ends then. While
			// the destinations are not loaded it asks for them again and returns false.
			isEditing = !validateData()
			invalidateOptionsMenu()
			return true
		}
		return super.onOptionsItemSelected(item)
	}

	private fun callIncidentDestinations() {
		showProgressDialog()
		// The member id is sent as the request argument, and the reply reaches
		// onServerRequestFinished because this activity is the listener.
		ServerCommunication(this, this, HttpType.Get, ServerMethod.INCIDENT_DESTINATIONS,
				arrayOf<Any>(SharedPreferencesManager.getMemberId()), null).execute()
	}

	internal fun setData(i: Int, value: Boolean) {
		when (i) {
			0 -> isPrimaryChecked = value
			1 -> isSecondaryChecked = value
			2 -> isTextMessageChecked = value
			3 -> isPagerAddressChecked = value
			4 -> isPriorityAddressChecked = value
		}
	}

	private fun getData(i: Int): Boolean {
		return when (i) {
			0 -> isPrimaryChecked
			1 -> isSecondaryChecked
			2 -> isTextMessageChecked
			3 -> isPagerAddressChecked
			4 -> isPriorityAddressChecked
			else -> false
		}
	}

	/**
	 * The checks run in order and each match overwrites errorMessage, so only the last failing
	 * check is shown; for example, the secondary toggle without an address plus no assigned
	 * destination shows only the dispatch-type message.
	 */
	private fun validateData(): Boolean {
		var result = true
		var errorMessage = ""
		if (isSecondaryChecked && !addressData!![1]) {
			errorMessage = getString(R.string.dispatch_information_delivery_to_secondary_email_address)
		}
		if (isTextMessageChecked && !addressData!![2]) {
			errorMessage = getString(R.string.dispatch_information_delivery_to_text_message_address)
		}
		if (isPagerAddressChecked && !addressData!![3]) {
			errorMessage = getString(R.string.dispatch_information_delivery_to_pager_address)
		}
		// The priority toggle needs the stored address to be at least ten characters long.
		if (isPriorityAddressChecked && priorityAddressValue.length < 10) {
			errorMessage = getString(R.string.dispatch_information_delivery_to_priority_messaging_address)
		}

		// Only digits are counted here, so an address with one to nine digits fails.
		if (priorityAddressValue.replace("[^0-9]".toRegex(), "").isNotEmpty()
				&& priorityAddressValue.replace("[^0-9]".toRegex(), "").length < 10) {
			errorMessage = getString(R.string.invalid_priority_messaging_address)
		}

		// A local copy lets the null check narrow the type for the code below.
		val loadedDispatchers = dispatchers
		if (loadedDispatchers == null) {
			callIncidentDestinations()
			return false
		}
		val isAnyActive = loadedDispatchers.find { it.isAssigned } != null
		// Any delivery toggle that is on needs at least one assigned destination.
		if ((isPrimaryChecked || isSecondaryChecked || isTextMessageChecked ||
						isPagerAddressChecked || isPriorityAddressChecked) && !isAnyActive) {
			errorMessage = getString(R.string.invalid_type_of_dispatch_selected)
		}

		if (!errorMessage.isEmpty()) {
			UIMessagesManager.showToast(this, errorMessage, UIMessagesManager.ToastDuration.LONG)
			result = false
		} else {
			// With no error, a relay-domain conflict shows the warning in place of a save; result
			// stays true in both branches.
			if (validateEmail(isAnyActive)) {
				generateAlertDialog(R.string.warning, R.string.relay_member_info).show()
			} else {
				showProgressDialog()
				saveDispatchInformation()
			}
		}
		return result
	}

	/**
	 * Called only after validateData has found dispatchers loaded, so the non-null assertion below
	 * holds on that path.
	 */
	private fun saveDispatchInformation() {
		val dispatchAddresses = DispatchAddresses()
		dispatchAddresses.incidentSendToPrimaryAddress = isPrimaryChecked
		dispatchAddresses.incidentSendToSecondaryAddress = isSecondaryChecked
		dispatchAddresses.incidentSendToTextMessage = isTextMessageChecked
		dispatchAddresses.incidentSendToPager = isPagerAddressChecked
		dispatchAddresses.incidentSendToPriorityMessaging = isPriorityAddressChecked
		dispatchAddresses.priorityMessagingAddress = priorityAddressValue
		val post = DispatchInformationPost(dispatchAddresses, dispatchers!!)
		ServerCommunication(this, this, HttpType.Post, ServerMethod.DISPATCH_INFORMATION, null,
				Tools.getJsonFromObject(post)).execute()
	}

	override fun onServerRequestFinished(response: ServerResponse) {
		hideProgressDialog()
		if (response.isSuccessful) {
			// Any other successful response is read as the destinations list. A parse failure
			// shows a message and leaves the current list shown, and a failed response only hides
			// the progress dialog.
			if (response.method == ServerMethod.DISPATCH_INFORMATION) {
				// A successful save closes the screen.
				UIMessagesManager.showToast(this, "Success", UIMessagesManager.ToastDuration.SHORT)
				finish()
			} else {
				try {
					// Replacing the array discards any unsaved checkbox changes on destinations.
					dispatchers = Gson().fromJson(
							response.responseString,
							Array<IncidentDestinations>::class.java)
					dispatchInformationList!!.reloadData()
				} catch (ex: Exception) {
					ex.printStackTrace()
					UIMessagesManager.showToast(this, "Could not load incident destinations",
							UIMessagesManager.ToastDuration.LONG)
				}
			}
		}
	}

	internal fun generateAlertDialog(title: Int, message: Int): AlertDialog {
		val builder = AlertDialog.Builder(this)
		// The single OK button only dismisses the dialog.
		builder.setTitle(title).setMessage(message).setNegativeButton("OK", null)
		return builder.create()
	}

	// Returns true when a relay-domain address is combined with an active dispatch setting.
	private fun validateEmail(isAnyActive: Boolean): Boolean {
		val domains = arrayOf("mailtest.example", "mailalerts.example")
		val emailChecking = arrayOfNulls<String>(4)
		// Keeps the text after the first "@"; an address with no "@" is kept whole, because
		// indexOf returns -1 and the substring starts at 0.
		emailChecking[0] = emails!![0].substring(emails!![0].indexOf("@") + 1)
		emailChecking[1] = emails!![1].substring(emails!![1].indexOf("@") + 1)
		emailChecking[2] = emails!![2].substring(emails!![2].indexOf("@") + 1)
		emailChecking[3] = emails!![3].substring(emails!![3].indexOf("@") + 1)
		var isEmail0 = 0
		var isEmail1 = 0
		var isEmail2 = 0
		var isEmail3 = 0
		// A flag becomes 1 when its domain part contains any listed domain as a substring.
		for (domain in domains) {
			if (emailChecking[0]!!.contains(domain)) isEmail0 = 1
			if (emailChecking[1]!!.contains(domain)) isEmail1 = 1
			if (emailChecking[2]!!.contains(domain)) isEmail2 = 1
			if (emailChecking[3]!!.contains(domain)) isEmail3 = 1
		}
		// A relay-domain primary address triggers the warning for any toggle, any assigned
		// destination or a non-empty priority address. Each of addresses 1 to 3 triggers it only
		// together with its own toggle, an assigned destination or a priority address.
		return if (isEmail0 != 0) {
			(isPrimaryChecked || isSecondaryChecked || isTextMessageChecked ||
					isPagerAddressChecked || isPriorityAddressChecked || isAnyActive ||
					priorityAddressValue != "")
		} else {
			isEmail1 != 0 && isSecondaryChecked || isEmail1 != 0 && isAnyActive ||
					isEmail1 != 0 && priorityAddressValue != "" ||
					isEmail2 != 0 && isTextMessageChecked || isEmail2 != 0 &&
					isAnyActive || isEmail2 != 0 && priorityAddressValue != "" ||
					isEmail3 != 0 && isPagerAddressChecked ||
					isEmail3 != 0 && isAnyActive || isEmail3 != 0 && priorityAddressValue != ""
		}
	}

	companion object {
		/**
		 * View types that viewTypeFor returns and createViewHolderForRow uses to pick the holder.
		 */
		private const val ROW_TYPE_CHECK = 1
		private const val ROW_TYPE_INPUT = 2
	}
}
