/*
 * Collects a referral (agency, contact, phone, email, county, state, notes) through a
 * three-section table and posts it to the server. The table delegate reads the seven string fields
 * to fill its input rows and writes them back from each row's text callback, so those fields hold
 * the whole form state. The send menu item validates the fields, shows a progress dialog and posts
 * the JSON-serialized Referral. onServerRequestFinished hides the dialog and, on success, shows a
 * thank-you alert whose button finishes the activity; the fields are saved to and restored from
 * the instance-state bundle.
 */
package com.eldarel.fragments

import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldarel.beans.Referral
import com.eldarel.beans.ServerResponse
import com.eldarel.beans.Tools
import com.eldarel.enums.AppInputType
import com.eldarel.enums.HttpType
import com.eldarel.enums.ServerMethod
import com.eldarel.implementations.ServerCommunication
import com.eldarel.ir.R
import com.eldarel.ir.databinding.ReferralBinding
import com.eldarel.listeners.ServerResponseListener
import com.eldarel.manager.UIMessagesManager
import com.eldarel.ui.AppAlertDialog
import com.eldarel.ui.apptableview.AppTableView
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate
import com.eldarel.viewholders.InputRowViewHolder
import com.eldarel.viewholders.MessageRowViewHolder

class ReferralFragment : BaseFragment(), ServerResponseListener {

	/**
	 * Assigned in onCreateView and dereferenced with !! by createAppTableViewSourceAndDelegate, so
	 * that method must run only after this is set.
	 */
	private var dataBinding: ReferralBinding? = null

	/**
	 * Every form value starts empty, and validateFields treats an empty string as missing.
	 */
	private var theirAgency      = ""
	private var theirContact     = ""
	private var theirPhone       = ""
	private var theirEmail       = ""
	private var theirCounty      = ""
	private var theirState       = ""
	private var theirNotes       = ""

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Reports this screen to analytics, using the class's simple name as both the screen name
		// and the class override.
		val firebaseAnalytics = FirebaseAnalytics.getInstance(this.requireContext())
		firebaseAnalytics.setCurrentScreen(
			this.requireActivity(),
			this.javaClass.simpleName, this.javaClass.simpleName
		)

		// Setting the options menu.
		setHasOptionsMenu(true)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		@Suppress("LocalVariableName")
		val dataBinding_ = DataBindingUtil.inflate<ReferralBinding?>(
			inflater,
			R.layout.referral,
			container,
			false
		)
		// Stored before the table setup below because createAppTableViewSourceAndDelegate reads
		// this.dataBinding, not the local.
		this.dataBinding = dataBinding_

		createAppTableViewSourceAndDelegate()

		return dataBinding_!!.root
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		// Drops items that other menu owners added so that only the entries from menu_send appear.
		menu.clear()
		inflater.inflate(R.menu.menu_send, menu)

		super.onCreateOptionsMenu(menu, inflater)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// Only the send action is consumed here; every other item falls through to the base class.
		if (item.itemId == R.id.menu_action_send) {
			Tools.hideKeyboard(this.activity)
			sendData()
			return true
		}

		return super.onOptionsItemSelected(item)
	}

	/**
	 * Validates, builds a Referral from the seven fields, shows the progress dialog and posts the
	 * object as JSON to the REFERRAL method, with this fragment as the listener that receives the
	 * reply.
	 */
	private fun sendData() {
		// Validating.
		val errorMessage = validateFields()
		if (errorMessage != null) {
			UIMessagesManager.showToast(
				this.requireContext(),
				errorMessage,
				UIMessagesManager.ToastDuration.LONG
			)
			// A failed check stops here, so no request is made and no progress dialog is shown.
			return
		}

		// Creating the Referral object that will be sent to the server.
		val referral = Referral(
			this.theirAgency,
			this.theirContact,
			this.theirPhone,
			this.theirEmail,
			this.theirCounty,
			this.theirState,
			this.theirNotes
		)

		// Showing the progress dialog.
		showProgressDialog()

		// Calling the server.
		ServerCommunication(
			this.activity,
			this,
			HttpType.Post,
			ServerMethod.REFERRAL,
			null,
			Tools.getJsonFromObject(referral)
		).execute()
	}

	/**
	 * Checks run in order and the first failure wins; e.g. agency "A", contact "B", phone "" and
	 * email "" gives the phone-or-email message even if the email rule would also apply. County,
	 * state and notes are never checked.
	 */
	private fun validateFields(): String? {
		return when {
			this.theirAgency.isEmpty()  -> "Invalid agency"
			this.theirContact.isEmpty() -> "Invalid contact person"
			// At least one way to reach the referred party is required.
			this.theirPhone.isEmpty() && this.theirEmail.isEmpty()
			                            -> "You must provide a phone or an email"
			// Email format is checked only when an email was typed, so a phone-only referral
			// passes.
			this.theirEmail.isNotEmpty() && !Tools.isValidEmail(this.theirEmail)
			                            -> "Invalid email"
			else                        -> null
		}
	}

	override fun onServerRequestFinished(response: ServerResponse) {
		hideProgressDialog()
		// On an unsuccessful response only the progress dialog is hidden and the form stays as
		// typed.
		if (response.isSuccessful()) {
			// Creating the dialog buttons.
			val dialogListener   : ((Int) -> Unit)? = { requireActivity().finish() }
			// A single OK button; the listener ignores its Int argument and finishes the hosting
			// activity.
			val alertDialogButtons = listOf(AppAlertDialog.Button(resources.getString(R.string.txt_ok), AppAlertDialog.ButtonStyle.Primary))
			val dialog = AppAlertDialog(
				null,
				resources.getString(R.string.thanks_for_referral),
				alertDialogButtons,
				dialogListener,
				null,
				null,
				null,
				false
			)
			dialog.show(
				requireActivity().supportFragmentManager,
				"referralFragmentAlertDialog"
			)
		}
	}

	/**
	 * Section 0 is one message row showing MESSAGE as HTML, section 1 holds six labelled
	 * single-field inputs, and section 2 is one multi-line notes input under a "notes" header.
	 */
	private fun createAppTableViewSourceAndDelegate() {
		// Indexed by row within section 1, so this order must match the row-to-field mapping in
		// bindData: 0 agency, 1 contact, 2 phone, 3 email, 4 county, 5 state.
		val secondSectionTitles = arrayOf(
			resources.getString(R.string.referring_agency),
			resources.getString(R.string.contact_person),
			resources.getString(R.string.their_phone),
			resources.getString(R.string.their_email),
			resources.getString(R.string.their_county),
			resources.getString(R.string.their_state_province)
		)
		this.dataBinding!!.tableViewReferral.appTableViewDataSourceAndDelegate =
			object : AppTableViewDataSourceAndDelegate {

				// DATA METHODS
				override fun numberOfSections(): Int {
					return 3
				}

				override fun numberOfRowsInSection(section: Int): Int {
					// E.g. section 1 gives 6 rows; sections 0 and 2 give 1 each.
					return if (section == 1) {
						6
					} else {
						1
					}
				}

				override fun viewTypeFor(row: Int, section: Int): Int {
					// The row is ignored; sections 1 and 2 are inputs and section 0 is the
					// message.
					return when (section) {
						1 -> INPUT_TYPE
						2 -> INPUT_TYPE
						else -> MESSAGE_TYPE
					}
				}

				override fun createViewHolderForRow(parent: ViewGroup, viewType: Int): AppTableViewBaseViewHolder {
					return if (viewType == MESSAGE_TYPE) {
						MessageRowViewHolder.newInstance(parent)
					} else {
						InputRowViewHolder.newInstance(parent)
					}
				}

				override fun bindData(viewHolder: AppTableViewBaseViewHolder, row: Int, section: Int) {
					// Dispatches on the view type that viewTypeFor assigned, matching the holder
					// created in createViewHolderForRow.
					when (viewHolder.itemViewType) {
						MESSAGE_TYPE -> {
							(viewHolder as MessageRowViewHolder).bindData(Html.fromHtml(MESSAGE))
						}
						INPUT_TYPE -> {
							// Row 0 is shared: in section 1 it is the agency, in section 2 (which
							// has only row 0) it is the notes.
							val text = when (row) {
								0 -> {
									if (section == 1) theirAgency
									else theirNotes // Section 2.
								}
								1 -> theirContact
								2 -> theirPhone
								3 -> theirEmail
								4 -> theirCounty
								5 -> theirState
								else -> ""
							}
							// E.g. section 1 row 2 gets PHONE, section 2 gets multi-line text, and
							// the email row 3 stays single-line text.
							val inputType = when {
								section == 2 -> {
									AppInputType.TEXT_MULTI_LINE
								}
								(section == 1) && (row == 2) -> {
									AppInputType.PHONE
								}
								else -> {
									AppInputType.TEXT_SINGLE_LINE
								}
							}
							// Notes get an empty title because the section header labels them, a
							// 150-character limit that section 1 lacks, and top gravity for
							// multi-line entry.
							val rowData = InputRowViewHolder.InputRowData(
								if (section == 2) "" else secondSectionTitles[row],
								text,
								inputMaxLength = if (section == 1) null else 150,
								inputGravity = if (section == 2) Gravity.TOP else Gravity.CENTER_VERTICAL,
								inputType = inputType
							)
							(viewHolder as InputRowViewHolder).bindData(
								rowData,
								{ newText: String, newRow: Int ->
									when (row) {
										// Writes mirror the reads above, so typed text survives
										// when a recycled row is bound again.
										0 -> {
											if (section == 1) theirAgency = newText
											else theirNotes = newText
										}
										1 -> theirContact = newText
										2 -> theirPhone = newText
										3 -> theirEmail = newText
										4 -> theirCounty = newText
										5 -> theirState = newText
									}
								}
							)
						}
					}
				}

				// Only the notes section gets a header, with an empty second text.
				override fun textsForHeaderInSection(section: Int): Pair<String, String>? {
					return if (section == 2) {
						Pair(this@ReferralFragment.resources.getString(R.string.notes), "")
					} else {
						null
					}
				}

				override fun noContentMessage(): String? {
					return null
				}

				override fun didStartRefreshing(tableView: AppTableView) {
					// Nothing here.
				}

			}
	}

	/**
	 * These keys must match the ones read in onViewStateRestored.
	 */
	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)

		outState.putString("AGENCY",  this.theirAgency)
		outState.putString("CONTACT", this.theirContact)
		outState.putString("PHONE",   this.theirPhone)
		outState.putString("EMAIL",   this.theirEmail)
		outState.putString("COUNTY",  this.theirCounty)
		outState.putString("STATE",   this.theirState)
		outState.putString("NOTES",   this.theirNotes)
	}

	override fun onViewStateRestored(savedInstanceState: Bundle?) {
		super.onViewStateRestored(savedInstanceState)

		// A null bundle on first creation keeps the empty defaults, and a missing key also falls
		// back to "".
		savedInstanceState?.let {
			this.theirAgency  = it.getString("AGENCY",  "")
			this.theirContact = it.getString("CONTACT", "")
			this.theirPhone   = it.getString("PHONE",   "")
			this.theirEmail   = it.getString("EMAIL",   "")
			this.theirCounty  = it.getString("COUNTY",  "")
			this.theirState   = it.getString("STATE",   "")
			this.theirNotes   = it.getString("NOTES",   "")
		}
	}

	companion object {
		/**
		 * Rendered with Html.fromHtml, where the \n characters count as plain whitespace, so the
		 * visible paragraph breaks come from the <p> tags.
		 */
		private const val MESSAGE =
			"CHECK OUT OUR REFERRAL REWARDS PROGRAM!\n"                     +
			"We LOVE referrals from our subscribers! We'll provide you with points redeemable for <font color=#C73B3B> cool merchandise </font> " +
			"for every referral that results in a new department or entity subscribing to Acme. " +
			"<a href=\"https://www.company.example/referral-program/\"><b>Click here</b></a> to see what you can get, and to see the details of our Referral Rewards Program.\n\n" +
			"<p>If you're in a department that isn\'t part of a group subscription, your department will also get a <font color=#C73B3B> free month extension </font> " +
			"of its subscription for each referral that results in a new subscription." +
			" Departments that are part of group subscriptions will receive a <font color=#C73B3B> \$25(US) Visa gift card </font> instead of a free month.</p>" +
			"Just complete the fields below with information about who you are referring, we'll reach out to the department you refer, and you'll be on your way!" +
			"<p>(Don't worry, we already know who you are, so we'll automatically have that information when you send this to us!)</p>"
		/**
		 * Only needs to differ from MESSAGE_TYPE, since both values are compared as view types.
		 */
		private const val INPUT_TYPE = 1
		private const val MESSAGE_TYPE = 0
	}

}
