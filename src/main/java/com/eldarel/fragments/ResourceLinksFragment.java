/*
 * Shows resource links fetched from the server for the current subscriber in two tabbed lists, and
 * opens a tapped link with an ACTION_VIEW intent. onCreateView inflates the layout, lets the tab
 * bar switch which list container is visible, gives each table a data source and starts one GET
 * request behind a progress dialog. When the response arrives, onServerRequestFinished parses it
 * into ResourceLink objects, splits them by isAgency into the department list and the IaR list,
 * reloads both tables and hides the dialog. Both data sources read the two item fields, so each
 * table has no rows until the response is handled.
 */
package com.eldarel.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.activities.MainContainerActivity;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.ResourcesFragmentBinding;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.model.ResourceLink;
import com.eldarel.ui.apptabbarview.AppTabBarView;
import com.eldarel.ui.apptabbarview.AppTabData;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.SingleRowViewHolder;

import java.util.ArrayList;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;

public class ResourceLinksFragment extends BaseFragment implements ServerResponseListener, View.OnClickListener {

	private AppTableView iarListView;
	private AppTableView deptListView;

	ArrayList<ResourceLink> iarResourcesItems;
	ArrayList<ResourceLink> deptResourcesItems;

	View iarResourcesLayout;
	View deptResourcesLayout;

	/**
	 * True only while the second tab (index 1) is selected; set in setCurrentContent.
	 */
	boolean onDeptResources = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Obtain the FirebaseAnalytics instance.
		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this.requireContext());

		firebaseAnalytics.setCurrentScreen(requireActivity(), getClass().getSimpleName(), getClass().getSimpleName());

		// The options menu is registered only when isTablet is false.
		setHasOptionsMenu(!isTablet);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		ResourcesFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.resources_fragment, container, false);
		View rootView = binding.getRoot();

		iarResourcesLayout = rootView.findViewById(R.id.iar_resources);
		deptResourcesLayout = rootView.findViewById(R.id.dept_resources);

		iarListView = rootView.findViewById(R.id.iarList);
		deptListView = rootView.findViewById(R.id.deptList);


		AppTabBarView tabView = rootView.findViewById(R.id.appTabBarView);
		// The order of these tabs fixes their indices: index 0 shows the IaR layout and index 1
		// the department layout, matching setCurrentContent.
		tabView.initTabs(new ArrayList<AppTabData>() {{
			add(new AppTabData("IaR Resources", null));
			add(new AppTabData("Department Resources", null));
		}});

		// The listener is a Kotlin function type, so the Java lambda returns null for its Unit
		// result; invalidating the menu makes onCreateOptionsMenu run again.
		tabView.setOnTabSelected(integer -> {
			setCurrentContent(integer);
			getActivity().invalidateOptionsMenu();
			return null;
		});

		iarListView.setAppTableViewDataSourceAndDelegate(new BaseIncidentListDataSourceAndDelegate(false) {
			@Override
			public int numberOfRowsInSection(int section) {
				// The list is null until the response is parsed, so the table shows zero rows
				// before then.
				return iarResourcesItems != null ? iarResourcesItems.size() : 0;
			}
		});

		deptListView.setAppTableViewDataSourceAndDelegate(new BaseIncidentListDataSourceAndDelegate(true) {
			@Override
			public int numberOfRowsInSection(int section) {
				return deptResourcesItems != null ? deptResourcesItems.size() : 0;
			}
		});

		// The dialog stays up until onServerRequestFinished or onPause hides it; the request's
		// only parameter is the stored subscriber id.
		showLoading(true);
		(new ServerCommunication(getContext(), this, HttpType.Get, ServerMethod.RESOURCE_LINKS, new Object[]{SharedPreferencesManager.getSubscriberId()}, null)).execute();

		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing before calling super leaves this screen with an empty menu, whatever items were
		// there before.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The exact class is compared, so a subclass of MainContainerActivity would not get the
		// title set.
		if (activity.getClass() == MainContainerActivity.class) {
			((MainContainerActivity) activity).setActionBarTitle(getString(R.string.resources));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the dialog if the fragment leaves the screen before the response arrives.
		hideProgressDialog();
	}

	private void showLoading(boolean show) {
		if (show) {
			showProgressDialog();
		} else {
			hideProgressDialog();
		}
	}

	@Override
	public void onServerRequestFinished(ServerResponse response) {
		setResources(response.getResponseString());
		showLoading(false);
	}

	private void setResources(String response) {
		ArrayList<ResourceLink> data = new ArrayList<>();
		// Both lists are replaced on every call, so a repeated response does not append
		// duplicates.
		iarResourcesItems = new ArrayList<>();
		deptResourcesItems = new ArrayList<>();

		try {
			JSONArray responseArray = new JSONArray(response);
			for (int i = 0; i < responseArray.length(); i++) {
				ResourceLink resourceLink = Tools.getObjectFromJson(responseArray.getJSONObject(i).toString(), ResourceLink.class);
				data.add(resourceLink);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// For example, three links where the first and third have isAgency true give two
		// department rows and one IaR row.
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isAgency())
				deptResourcesItems.add(data.get(i));
			else
				iarResourcesItems.add(data.get(i));
		}

		// Reloading makes each table re-read its row count from the new lists.
		iarListView.reloadData();
		deptListView.reloadData();
	}

	private void setCurrentContent(int tabIndex) {
		// Any index other than 1 shows the IaR layout.
		onDeptResources = tabIndex == 1;

		iarResourcesLayout.setVisibility(onDeptResources ? View.GONE : View.VISIBLE);
		deptResourcesLayout.setVisibility(onDeptResources ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shared by both tables: isDeptList chooses which list bindData reads, and each instance must
	 * override numberOfRowsInSection or the base version throws.
	 */
	private class BaseIncidentListDataSourceAndDelegate implements AppTableViewDataSourceAndDelegate {
		private final boolean isDeptList;

		BaseIncidentListDataSourceAndDelegate(boolean isDeptList) {
			this.isDeptList = isDeptList;
		}

		@Override
		public int numberOfSections() {
			return 1;
		}

		@Override
		public int numberOfRowsInSection(int section) {
			throw new UnsupportedOperationException("Must be overridden");
		}

		@Override
		public Pair<String, String> textsForHeaderInSection(int section) {
			return null;
		}

		@Override
		public int viewTypeFor(int row, int section) {
			return 1;
		}

		@Override
		public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int viewType) {
			// Every row uses view type 1 in a single section with no header.
			return SingleRowViewHolder.newInstance(parent, Integer.valueOf(1));
		}

		@Override
		public void bindData(AppTableViewBaseViewHolder holder, int row, int section) {

			// The row index is valid only because numberOfRowsInSection reports the size of the
			// same list.
			ResourceLink resourceLink = isDeptList ? deptResourcesItems.get(row) : iarResourcesItems.get(row);

			SingleRowViewHolder.SingleRowData cellData = new SingleRowViewHolder.SingleRowData(
					resourceLink.getTitle(),
					null,
					true,
					null,
					null
			);
			((SingleRowViewHolder) holder).bind(cellData, row, integer -> {
				// The URL is read when the row is tapped, parsed into a Uri and handed to
				// whichever activity handles ACTION_VIEW.
				String url = resourceLink.getURL();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				return null;
			});
		}

		@Override
		public String noContentMessage() {
			return null;
		}

		@Override
		public void didStartRefreshing(AppTableView view) {

		}
	}
}
