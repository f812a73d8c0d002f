/*
 * Shows four labelled rows (first name, last name, user name, password) whose values come from the
 * string array in the launching intent's "data" extra. The anonymous data source draws one section
 * with one row per title and binds each row's title and value by the same index, so the extra must
 * hold at least four entries in that order. When Tools.isApparatus() is false, the user name and
 * password rows get an action that opens an explanatory alert built by generateAlertDialog.
 */
package com.eldarel.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.eldarel.beans.Tools;
import com.eldarel.ir.R;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.TitleAndDetailRowViewHolder;

import kotlin.Pair;

/**
 * Displays the required fields.
 */
public class MandatoryFieldsActivity extends BaseActionBarActivity {

	// UI
	private AppTableView mandatoryFieldsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DataBindingUtil.setContentView(this, R.layout.mandatoryfields);
		setCenteredTitle(R.string.txt_mandatory_fields);
		enableBackButton();

		Bundle bundle = getIntent().getExtras();
		// Indexed by row in bindData, so entry 0 is the first name and entry 3 the password; a
		// shorter array throws when that row binds.
		final String[] data = bundle.getStringArray("data");
		final String[] titles = new String[]{getString(R.string.txt_first_name), getString(R.string.txt_last_name), getString(R.string.txt_user_name), getString(R.string.txt_password)};

		mandatoryFieldsList = findViewById(R.id.tableView);

		mandatoryFieldsList.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
			@Override
			public int numberOfSections() {
				return 1;
			}

			@Override
			public int numberOfRowsInSection(int section) {
				return titles.length;
			}

			@Override
			public int viewTypeFor(int row, int section) {
				return 1;
			}

			@Override
			public void bindData(AppTableViewBaseViewHolder viewHolder, int row, int section) {
				TitleAndDetailRowViewHolder titleAndDetailRowViewHolder = (TitleAndDetailRowViewHolder) viewHolder;
				// Row 3 is the password row, so only it gets the password text variation; rows 0
				// and 1 never get an info action, and no row gets one when Tools.isApparatus() is
				// true.
				titleAndDetailRowViewHolder.bindData(titles[row], data[row],
					true, row == 3 ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT,
					null, Tools.isApparatus() || row == 0 || row == 1 ? null : () -> {
						switch (row) {
							case 2:
								generateAlertDialog(R.string.txt_user_name, R.string.user_name_info).show();
								break;
							case 3:
								generateAlertDialog(R.string.txt_password, R.string.password_info).show();
								break;
							}
							// The callback is a Kotlin function type, so it returns null in place
							// of Unit.
							return null;
						});
			}

			@Override
			public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int viewType) {
				return TitleAndDetailRowViewHolder.newInstance(parent);
			}

			@Override
			public void didStartRefreshing(AppTableView appTableView) {
				// No pull to refresh setup
			}

			/**
			 * No header
			 *
			 * @param section The index of the section
			 * @return Pair<title, subtitle>
			 */
			@Override
			public Pair<String, String> textsForHeaderInSection(int section) {
				return null;
			}

			@Override
			public String noContentMessage() {
				return null;
			}
		});
	}

	/**
	 * Generate a new AlertDialog
	 *
	 * @param titleId ID of the title
	 * @param messageId ID of the message
	 */
	private AlertDialog generateAlertDialog(int titleId, int messageId) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		// The negative button has no listener, so tapping OK only dismisses the dialog.
		alertDialog.setTitle(titleId).setMessage(messageId).setNegativeButton("OK", null);

		return alertDialog.create();
	}
}
