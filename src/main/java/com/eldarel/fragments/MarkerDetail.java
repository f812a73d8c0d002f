/*
 * Shows one marker taken from dataManager so the user can edit its name, description, type and
 * optional end date, then creates, updates or deletes it on the server. onCreate reads the marker,
 * decides whether it is new and whether its type uses an end date. initViews fills the views from
 * the marker and wires the click handlers. markerData is the state the date picker, type picker
 * and saveMarker all write into before it is sent as JSON. Server replies return through
 * onServerRequestFinished, which closes the screen on success.
 */
package com.eldarel.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldarel.beans.MarkerData;
import com.eldarel.beans.MarkerType;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.DownloadImageTask;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.listeners.DownloadImagesTaskListener;
import com.eldarel.listeners.MarkerTypeListListener;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.SharedPreferencesManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The three listener interfaces let the image download, the type picker and the server request
 * call back into this same instance.
 */
public class MarkerDetail extends MarkerDetailBase implements ServerResponseListener, MarkerTypeListListener, DownloadImagesTaskListener{

	/**
	 * Edited in place: each setter call here changes the object that is later serialized by
	 * saveMarker or used by deleteMarker.
	 */
	private MarkerData markerData;	
	private EditText nameEditText, descriptionEditText;
	private LinearLayout endDateLayout;
	private TextView textViewMarkerType, textViewEndDate;
	/**
	 * Starts from the marker's current type and is recomputed in markerTypeSelected, so it follows
	 * the type chosen on screen.
	 */
	private boolean hasEndDate;
	private CheckBox checkBoxEndDateEnabled;
	
	/**
	 * Null until the first tap on the type row; afterwards it holds bitmaps for the URLs from
	 * getMarkerTypeURLS, in that order, and is reused.
	 */
	private Bitmap[] markerTypeImages;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		markerData = (MarkerData) dataManager.getNecessaryInfo();
		// A marker id of zero or below counts as new, which selects POST instead of PUT and hides
		// the added/updated info.
		isNew = markerData.getMarkerId() <= 0;
		hasEndDate  = dataManager.getMarkerTypeWithId(markerData.getMarkerTypeId()).hasEndDate();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.marker_detail, container, false);
		initViews(view);
		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_action_save) {
			Tools.hideKeyboard(getActivity());
			saveMarker();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void initViews(View view) {
		super.initViews(view);

		nameEditText = (EditText) view.findViewById(R.id.markerName);
		// Type 50 allows five characters in the name and every other type four, so a six-character
		// name on type 50 is cut at input.
		nameEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(markerData.getMarkerTypeId() == 50L ? 5 : 4) });

		descriptionEditText = (EditText) view.findViewById(R.id.markerDescription);

		endDateLayout = (LinearLayout) view.findViewById(R.id.endDateLayout);
		
		checkBoxEndDateEnabled = (CheckBox) view.findViewById(R.id.checkBoxEndDateEnabled);
		textViewEndDate = (TextView) view.findViewById(R.id.textViewEndDate);
		// Checking the box opens the picker; unchecking it leaves the stored date, which
		// saveMarker then replaces with null.
		checkBoxEndDateEnabled.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (checkBoxEndDateEnabled.isChecked())
					showDateSelector();
			}
		});
		
		// The whole row opens the picker whatever the checkbox state, and picking a date checks
		// the box.
		view.findViewById(R.id.endDateRow).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDateSelector();
			}
		});
		
		if (!hasEndDate)
			endDateLayout.setVisibility(View.GONE);
		
		
		// Must run after the end date views are found above, because it writes into
		// textViewEndDate and the checkbox.
		setMarkerData();
		
		view.findViewById(R.id.markerCrossingStreetRow).setVisibility(View.GONE);
		view.findViewById(R.id.markerMainLocatedOnRow).setVisibility(View.GONE);

		textViewMarkerType = (TextView) view.findViewById(R.id.textViewMarkerType);

		// Marker types 24 and 50 carry a written name instead of a selectable type
		if (markerData.getMarkerTypeId() == 24L || markerData.getMarkerTypeId() == 50L) {
			view.findViewById(R.id.markerTypeLayout).setVisibility(View.GONE);
		} else {
			// Other types hide the name field and show a tappable type name instead.
			view.findViewById(R.id.markerNameRow).setVisibility(View.GONE);
			textViewMarkerType.setText(dataManager.getMarkerTypeWithId(markerData.getMarkerTypeId()).getName());
			textViewMarkerType.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The first tap downloads the type images behind a progress dialog and
					// continues in imagesDownloaded; later taps open the list at once from the
					// cache.
					if (markerTypeImages == null) {
						showProgressDialog();
						DownloadImageTask task = new DownloadImageTask();
						task.setListener(MarkerDetail.this);
						task.execute(getMarkerTypeURLS());
					} else {
						showMarkerTypeList();
					}
				}
			});
		}
		
		// Without delete permission the button is hidden and gets no handler.
		if (dataManager.isCanDeleteMarkers()) {
			deleteMarkerButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					new AlertDialog.Builder(getActivity())
					.setTitle("Delete Marker")
					.setMessage("Are you sure you want to delete this Marker?")
					.setPositiveButton("YES", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							deleteMarker();
						}
					})
					.setNegativeButton("NO", null)
					.show();
				}
			});
		} else {
			deleteMarkerButton.setVisibility(View.GONE);
		}
	}
	
	private ArrayList<MarkerType> getValidMarkerTypes() {
		ArrayList<MarkerType> markerTypes = new ArrayList<>();
		for (MarkerType markerType : dataManager.getMarkerTypes()) {
			// Types 25, 24, 50 and 1 are left out, so the picker cannot move a marker into or out
			// of the named types handled above.
			if (markerType.getMarkerTypeID() != 25 && markerType.getMarkerTypeID() != 24 && markerType.getMarkerTypeID() != 50 && markerType.getMarkerTypeID() != 1)
				markerTypes.add(markerType);
		}
		
		return markerTypes;
	}
	
	private String[] getMarkerTypeURLS() {
		ArrayList<MarkerType> markerTypes = getValidMarkerTypes();
		
		// Same size and order as getValidMarkerTypes, so downloaded image i belongs to type i in
		// the list shown by showMarkerTypeList.
		String[] markerTypeURLS = new String[markerTypes.size()];
		for (int i = 0; i < markerTypeURLS.length; i++)
			markerTypeURLS[i] = markerTypes.get(i).getImageFile();
		
		return markerTypeURLS;
	}
	
	private void showMarkerTypeList() {
		MarkerTypeListFragment markerTypeListFragment = new MarkerTypeListFragment();
		markerTypeListFragment.setListener(this);
		markerTypeListFragment.setMarkerTypes(getValidMarkerTypes());
		markerTypeListFragment.setImages(markerTypeImages);
		markerTypeListFragment.show(getActivity().getSupportFragmentManager(), "marker_types_list");
	}
	
	private void showDateSelector() {
		// The picker works in 30-minute steps, matching the 30 passed to
		// roundDateToNextMinutesInterval for the default date below.
		DateTimePickerFragment dateTimePickerFragment = new DateTimePickerFragment(getActivity(), new DateTimePickerFragment.ICustomDateTimeListener() {
			public void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year, String monthFullName, String monthShortName, int monthNumber, int date, String weekDayFullName, String weekDayShortName, int hour24, int hour12, int min, int sec, String AM_PM) {
				checkBoxEndDateEnabled.setChecked(true);
				textViewEndDate.setText(Tools.getStringFromDate(dateSelected, "MM/dd/yyyy HH:mm"));
				// Stores the displayed text so the end date is kept in the MM/dd/yyyy HH:mm form
				// that saveMarker parses.
				markerData.setEndDate(textViewEndDate.getText().toString());
			}
			public void onCancel() {}
		}, 30);
	
		Date date = Tools.roundDateToNextMinutesInterval(new Date(), 30);
		// A stored end date of at least 16 characters replaces the default; if it fails to parse,
		// the default from the line above stays.
		if (markerData.getEndDate() != null && markerData.getEndDate().length() >= 16) {
			try {
				date = Tools.getDateFromString(markerData.getEndDate(), "MM/dd/yyyy HH:mm");
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		dateTimePickerFragment.setDate(date);
		dateTimePickerFragment.showDialogWithMinutes();
	}

	private void setMarkerData() {
		nameEditText.setText(markerData.getName());
		descriptionEditText.setText(markerData.getDescription());
		latitudeTextView.setText(String.valueOf(markerData.getLatitude()));
		longitudeTextView.setText(String.valueOf(markerData.getLongitude()));
		
		streetNumberEditText.setText(markerData.getStreetNumber());
		// Removing the key listener keeps the address fields from being typed into while they
		// still show text; saveMarker reads them back anyway.
		streetNumberEditText.setKeyListener(null);
		streetNameEditText.setText(markerData.getStreetName());
		streetNameEditText.setKeyListener(null);
		cityEditText.setText(markerData.getCity());
		cityEditText.setKeyListener(null);
		stateEditText.setText(markerData.getState());
		stateEditText.setKeyListener(null);
		countryEditText.setText(markerData.getCountry());
		countryEditText.setKeyListener(null);
	
		if (!isNew) {
			addedByTextView.setText(markerData.getAddedBy());
			// Only the first ten characters are shown; a null or shorter value shows an empty
			// string.
			addedOnTextView.setText(markerData.getAddedOn() != null && markerData.getAddedOn().length() >= 10 ? markerData.getAddedOn().substring(0, 10) : "");
			lastUpdatedByTextView.setText(markerData.getLastUpdatedBy());
			lastUpdatedOnTextView.setText(markerData.getUpdatedOn() != null && markerData.getUpdatedOn().length() >= 10 ? markerData.getUpdatedOn().substring(0, 10) : "");
		}

		// The server value is read as yyyy-MM-dd HH:mm from its first 16 characters and written
		// back in MM/dd/yyyy HH:mm, so the picker and saveMarker parse one format; a parse failure
		// leaves the text and checkbox untouched.
		if (hasEndDate && markerData.getEndDate() != null && markerData.getEndDate().length() >= 16) {
			Date date;
			try {
				date = Tools.getDateFromString(markerData.getEndDate().substring(0, 16), "yyyy-MM-dd HH:mm");
				textViewEndDate.setText(Tools.getStringFromDate(date, "MM/dd/yyyy HH:mm"));
				markerData.setEndDate(textViewEndDate.getText().toString());
				
				checkBoxEndDateEnabled.setChecked(true);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void saveMarker() {
		// Named types need a non-empty name; an empty one shows a toast and nothing is sent.
		if (markerData.getMarkerTypeId() == 24L || markerData.getMarkerTypeId() == 50L) {
			String name = nameEditText.getText().toString();
			if (name.length() <= 0) {
				Toast.makeText(getActivity(), "Please write a name for this marker", Toast.LENGTH_LONG).show();
				return;
			}
			markerData.setName(name);
		}
		
		String errorMessage = null;
		// The date is only checked when the type uses an end date and the box is ticked; in every
		// other case it is set to null before sending.
		if (hasEndDate && checkBoxEndDateEnabled.isChecked()) {
			if (markerData.getEndDate() == null || markerData.getEndDate().length() <= 0) {
				errorMessage = "Select a valid date or disable it";
			} else {
				Date date = null;
				try {
					date = Tools.getDateFromString(markerData.getEndDate(), "MM/dd/yyyy HH:mm");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// A date that cannot be parsed, or one equal to or before the current moment,
				// blocks the save with an alert.
				if (date == null)
					errorMessage = "invalid End Date format";
				else if (date.compareTo(new Date()) <= 0)
					errorMessage = "End date must be later than now";
			}
		} else
			markerData.setEndDate(null);
		
		if (errorMessage != null) {
			new AlertDialog.Builder(getActivity())
			.setTitle("Invalid End Date")
			.setMessage(errorMessage)
			.setNegativeButton("OK", null)
			.show();
			return;
		}
		
		String description = descriptionEditText.getText().toString();
		// An empty description keeps the previous value instead of clearing it.
		if (description.length() > 0)
			markerData.setDescription(description);
		
		markerData.setStreetName(streetNameEditText.getText().toString());
		markerData.setStreetNumber(streetNumberEditText.getText().toString());
		markerData.setCity(cityEditText.getText().toString());
		markerData.setState(stateEditText.getText().toString());

		showProgressDialog();

		ServerCommunication markerRequest;
		// New markers are POSTed and existing ones PUT; named types go to MARKERS_WITH_LABEL, and
		// the path gets the subscriber id and an empty second part.
		markerRequest = new ServerCommunication(
				getActivity(), 
				this,
				isNew ? HttpType.Post : HttpType.Put, 
						markerData.getMarkerTypeId() == 24L || markerData.getMarkerTypeId() == 50L  ? 
								ServerMethod.MARKERS_WITH_LABEL : ServerMethod.MARKERS, 
						new Object[] {SharedPreferencesManager.getSubscriberId(), ""}, 
						Tools.getJsonFromObject(markerData));
		markerRequest.execute();
	}

	private void deleteMarker() {
		showProgressDialog();

		ServerCommunication deleteMarkerRequest;
		// Uses the same endpoint choice as saving, with the marker id as the second path part and
		// no body.
		deleteMarkerRequest = new ServerCommunication(
				getActivity(), 
				this,
				HttpType.Delete, 
						markerData.getMarkerTypeId() == 24L || markerData.getMarkerTypeId() == 50L  ? 
								ServerMethod.MARKERS_WITH_LABEL : ServerMethod.MARKERS, 
						new Object[] {SharedPreferencesManager.getSubscriberId(), String.valueOf(markerData.getMarkerId()) }, 
						null);
		deleteMarkerRequest.execute();
	}

	/**
	 * Cached so later taps on the type row skip the download.
	 */
	public void imagesDownloaded(Bitmap[] images) {
		hideProgressDialog();

		markerTypeImages = images;
		showMarkerTypeList();
	}

	public void markerTypeSelected(MarkerType markerType) {
		textViewMarkerType.setText(markerType.getName());
		markerData.setMarkerTypeId(markerType.getMarkerTypeID());
		
		// The end date section is shown or hidden for the new type; a date already stored stays in
		// markerData but saveMarker clears it if the section is hidden.
		hasEndDate  = dataManager.getMarkerTypeWithId(markerData.getMarkerTypeId()).hasEndDate();
		endDateLayout.setVisibility(hasEndDate ? View.VISIBLE : View.GONE);
	}

	public void onServerRequestFinished(ServerResponse serverResponse) {
		// The dialog is hidden on any reply; on failure the screen stays open with the edits kept.
		hideProgressDialog();
		if (serverResponse.isSuccessful()) {
			close(true);
		}
	}
}
