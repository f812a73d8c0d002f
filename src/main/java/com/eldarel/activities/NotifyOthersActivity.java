/*
 * Shows five email address rows that can be edited, when own-profile editing is allowed, and saved
 * as the addresses to notify. onCreate copies the NotificationAddress objects from the intent's
 * "data" extra and spreads their emails into a five-slot array by each address's position. The
 * table binds row i to slot i and writes edits back into it. Pressing Done runs
 * saveAddressInformation, which validates the slots, builds the list to post and sends it; the
 * reply in onServerRequestFinished closes the screen on success.
 */
package com.eldarel.activities;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.eldarel.beans.NotificationAddress;
import com.eldarel.beans.NotifyOthersPost;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.InputRowViewHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class NotifyOthersActivity extends BaseActionBarActivity implements ServerResponseListener {

	// UI
	private AppTableView emailAddressList;
	/**
	 * Addresses as received, kept so saving can reuse their ids and blank out positions the user
	 * has emptied; null when the extra has none.
	 */
	private NotificationAddress[] notificationAddresses;

	private boolean isEditing = false;
	/**
	 * One slot per row; null or empty slots are treated as unset.
	 */
	private final String[] emailsAddresses = new String[5];
	/**
	 * Read once when the activity object is constructed, not refreshed later.
	 */
	private final boolean canEditOwnProfile = DataManager.getInstance().isAllowEditOwnProfile();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DataBindingUtil.setContentView(this, R.layout.notifyothers);
		setCenteredTitle(R.string.notify_others_when_i_respond);
		enableBackButton();

		final String[] titles = new String[]{getString(R.string.address_1), getString(R.string.address_2),
				getString(R.string.address_3),
				getString(R.string.address_4), getString(R.string.address_5)};

		emailAddressList = findViewById(R.id.tableView);

		// Load email addresses
		Bundle bundle = getIntent().getExtras();
		Parcelable[] parcelableAddressList = bundle.getParcelableArray("data");

		if (parcelableAddressList != null) {
			notificationAddresses = new NotificationAddress[parcelableAddressList.length];
			System.arraycopy(parcelableAddressList, 0, notificationAddresses, 0, parcelableAddressList.length);
			// Put all current notification objects in an array, and map it by position
			for (NotificationAddress notificationAddress : notificationAddresses) {
				// Each position must lie in 0..4, the range of emailsAddresses; a later address
				// with the same position overwrites an earlier one.
				emailsAddresses[notificationAddress.getPosition()] = notificationAddress.getEmail();
			}
		}

		emailAddressList.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
			@Override
			public int numberOfSections() {
				return 1;
			}

			@Override
			public int numberOfRowsInSection(int section) {
				return 5;
			}

			@Override
			public int viewTypeFor(int row, int section) {
				return 1;
			}

			@Override
			public void bindData(AppTableViewBaseViewHolder viewHolder, int row, int section) {
				InputRowViewHolder inputRowViewHolder = (InputRowViewHolder) viewHolder;

				InputRowViewHolder.InputRowData inputRowData = new InputRowViewHolder.InputRowData(titles[row],
						emailsAddresses[row], null, isEditing, null, isEditing ? null : "Not provided", isEditing);
				inputRowViewHolder.bindData(inputRowData, (s, integer) -> {
					emailsAddresses[row] = s;
					return null;
				});
			}

			@Override
			public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int viewType) {
				return InputRowViewHolder.newInstance(parent);
			}

			@Override
			public void didStartRefreshing(AppTableView appTableView) {
				// No pull to refresh setup
			}

			@Override
			public String noContentMessage() {
				return null;
			}

			@Override
			public Pair<String, String> textsForHeaderInSection(int section) {
				return null;
			}
		});
		emailAddressList.reloadData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (canEditOwnProfile) {
			// When editing is not allowed no menu is inflated, and true is returned without
			// calling super.
			int menuId = isEditing ? R.menu.menu_done : R.menu.menu_edit;
			getMenuInflater().inflate(menuId, menu);
			return super.onCreateOptionsMenu(menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_action_edit) {
			isEditing = true;
			emailAddressList.reloadData();
			invalidateOptionsMenu();
			return true;
		} else if (item.getItemId() == R.id.menu_action_done) {
			// Editing stays on when validation fails, and turns off as soon as the request is
			// sent, before the server answers.
			isEditing = !saveAddressInformation();
			invalidateOptionsMenu();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Ensures the contents of each of the email fields is valid
	 *
	 * @param notificationAddresses [Out Parameter] A list containing all of the currently set email addresses.
	 * @return false if any of the set addresses is invalid
	 */
	private boolean validateEmailAddress(List<NotificationAddress> notificationAddresses) {
		for (int index = 0; index < emailsAddresses.length; index++) {
			if (emailsAddresses[index] != null && !emailsAddresses[index].isEmpty()) {
				if (!Tools.isValidEmail(emailsAddresses[index])) {
					// Stops at the first invalid address, so the list may hold only some of the
					// entries; saveAddressInformation discards it in that case.
					return false;
				}

				// Each valid address gets id 0 and the member id from SharedPreferencesManager,
				// with its row index as position.
				notificationAddresses.add(new NotificationAddress(0, emailsAddresses[index], Integer.parseInt(SharedPreferencesManager.getMemberId()), index));
			}
		}

		return true;
	}

	/**
	 * Sends the current list of email addresses to the server to be saved.
	 *
	 * @return false if the addresses are invalid
	 */
	private boolean saveAddressInformation() {
		List<NotificationAddress> notificationAddressList = new ArrayList<>();

		if (!validateEmailAddress(notificationAddressList)) {
			UIMessagesManager.showToast(this, "Invalid Address", UIMessagesManager.ToastDuration.LONG);
			return false;
		}

		showProgressDialog();

		// Merges the old addresses into the new list: for example, with stored addresses at
		// positions 0 and 2, and the user keeping slot 0, clearing slot 2 and filling slot 4, the
		// list ends with slot 0 carrying its stored id, slot 4 with id 0, and a stored-id entry
		// for position 2 with an empty email.
		if (notificationAddresses != null) {
			for (NotificationAddress notificationAddress : notificationAddresses) {
				boolean isNewDevice = true;
				for (NotificationAddress addressToBeAdded : notificationAddressList) {
					if (notificationAddress.getPosition() == addressToBeAdded.getPosition()) {
						addressToBeAdded.setAddressNotificationId(notificationAddress.getAddressNotificationId());
						isNewDevice = false;
					}
				}

				if (isNewDevice) {
					notificationAddressList.add(new NotificationAddress(notificationAddress.getAddressNotificationId(), "", Integer.parseInt(SharedPreferencesManager.getMemberId()), notificationAddress.getPosition()));
				}
			}
		}

		NotifyOthersPost notifications = new NotifyOthersPost(notificationAddressList);
		new ServerCommunication(NotifyOthersActivity.this, this, HttpType.Post,
				ServerMethod.SAVE_NOTIFY_OTHERS_INFORMATION, null, Tools.getJsonFromObject(notifications)).execute();

		return true;
	}

	@Override
	public void onServerRequestFinished(ServerResponse serverResponse) {
		if (serverResponse.isSuccessful()) {
			hideProgressDialog();
			UIMessagesManager.showToast(this, "Success");
			finish();
		} else {
			// On failure the screen stays open, but isEditing was already cleared when the request
			// was sent.
			hideProgressDialog();
			UIMessagesManager.showToast(this, "Error saving address information");
		}
	}
}
