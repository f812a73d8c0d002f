/*
 * Lets the user edit a geofence marker: its drawing mode picked from three shapes, a description,
 * and a list of up to ten document files, with the address fields shown but not typeable. The
 * marker and its file list come from dataManager in onCreate, and file edits go to a separate
 * section activity and return through dataManager as well. Saving is a chain of server calls
 * driven by onServerRequestFinished: first the marker itself, whose reply gives its id, then one
 * upload per reply for each file, then one delete per reply for each removed file, and finally the
 * host activity finishes. Deleting the whole marker is a single request behind a confirmation
 * dialog.
 */
package com.eldarel.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.eldarel.beans.DocumentFile;
import com.eldarel.beans.DocumentFilePost;
import com.eldarel.beans.MarkerData;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.ui.ExpandedListView;

import java.util.ArrayList;
import java.util.List;

public class GeofenceMarkerDetail extends MarkerDetailBase implements
		ServerResponseListener {
	/**
	 * Tells the MARKERS_WITH_DOCUMENTS replies apart: true after deleteMarker, false after
	 * saveMarker, since both requests use that same server method.
	 */
	private boolean isDeleting;

	private ExpandedListView listViewFiles;
	private Spinner geofenceTypeSpinner;
	private EditText descriptionEditText;
	private MarkerData markerData;

	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult to recognise
	 * the document file detail result.
	 */
	private static int DOCUMENT_FILE = 100;
	/**
	 * Set by showDocumentFileDetail because the activity result does not say whether a file was
	 * added or edited; only an add inserts the returned file.
	 */
	private boolean addingNewFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing file list is replaced by an empty one, so later size checks and loops need no
		// null tests.
		markerData = (MarkerData) dataManager.getNecessaryInfo();
		if (markerData.getFiles() == null) {
			markerData.setFiles(new ArrayList<DocumentFile>());
		}

		// A marker without a positive id has not been stored yet; this picks POST over PUT on save
		// and skips the audit fields.
		isNew = markerData.getMarkerId() <= 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.geofence_marker_detail, container, false);
		initViews(view);
		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_action_save) {
			Tools.hideKeyboard(getActivity());
			saveMarker();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
									ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("Options");
		MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.context_menu_delete, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		if (item.getItemId() == R.id.menu_item_delete) {
			// The context menu position indexes markerData's files directly, because setListItems
			// builds the adapter in that same order.
			DocumentFile file = markerData.getFiles().get(info.position);
			markerData.getFiles().remove(info.position);
			setListItems();
			// Only files with a positive id are queued for a delete request later; a file added in
			// this session is simply dropped from the list.
			if (file.getFileId() > 0) {
				if (deletedFiles == null) {
					deletedFiles = new ArrayList<DocumentFile>();
				}
				deletedFiles.add(file);
			}
			return true;
		} else {
			return super.onContextItemSelected(item);
		}
	}

	@Override
	protected void initViews(View view) {
		super.initViews(view);

		geofenceTypeSpinner = (Spinner) view.findViewById(R.id.geofence_spinner);
		List<String> list = new ArrayList<String>();
		list.add("Polygon");
		list.add("Rectangle");
		list.add("Circle");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, list);
		geofenceTypeSpinner.setAdapter(dataAdapter);
		// The drawing mode is the spinner index: 0 Polygon, 1 Rectangle, 2 Circle. A marker with
		// no mode gets 0, so it is never saved as null.
		if (markerData.getDrawingMode() != null) {
			geofenceTypeSpinner.setSelection((int) markerData.getDrawingMode().longValue());
		} else {
			markerData.setDrawingMode((long) 0);
			geofenceTypeSpinner.setSelection(0);
		}
		geofenceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
				markerData.setDrawingMode((long) position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter) {
			}
		});

		descriptionEditText = (EditText) view
				.findViewById(R.id.markerDescription);

		View addFileButton = view.findViewById(R.id.addFileButton);
		addFileButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With 9 files the detail screen opens for a tenth; with 10 the limit alert shows
				// instead.
				if (markerData.getFiles().size() < 10) {
					showDocumentFileDetail(null);
				} else {
					AlertDialog.Builder alert = new AlertDialog.Builder(
							getActivity());
					alert.setTitle("Limit Reached");
					alert.setMessage("You can only add up to 10 files");
					alert.setNegativeButton("OK", null);
					alert.show();
				}
			}
		});

		listViewFiles = (ExpandedListView) view
				.findViewById(R.id.listViewFiles);
		// Long-pressing a row opens the delete context menu handled in onContextItemSelected; a
		// plain tap opens that file for editing.
		registerForContextMenu(listViewFiles);
		listViewFiles
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						showDocumentFileDetail(markerData.getFiles().get(
								position));
					}
				});
		setMarkerData();

		// Hide row for marker type of Geofence
		view.findViewById(R.id.markerCrossingStreetRow).setVisibility(View.GONE);
		view.findViewById(R.id.markerMainLocatedOnRow).setVisibility(View.GONE);

		if (dataManager.isCanDeleteMarkers()) {
			deleteMarkerButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AlertDialog.Builder alert = new AlertDialog.Builder(
							getActivity());
					alert.setTitle("Delete Marker");
					alert.setMessage("Are you sure you want to delete this Marker?");
					alert.setPositiveButton("YES",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									deleteMarker();
								}
							});
					alert.setNegativeButton("NO",
							null);
					alert.show();
				}
			});
		} else {
			deleteMarkerButton.setVisibility(View.GONE);
		}
	}

	private void setMarkerData() {
		descriptionEditText.setText(markerData.getDescription());
		latitudeTextView.setText(String.valueOf(markerData.getLatitude()));
		longitudeTextView.setText(String.valueOf(markerData.getLongitude()));
		streetNumberEditText.setText(markerData.getStreetNumber());
		// Clearing the key listener stops typing into the address fields; saveMarker still copies
		// their text back into markerData.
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
			// Only the first 10 characters of the timestamp are shown; a value that is null or
			// shorter than 10 shows as empty instead of making substring throw.
			addedOnTextView.setText(markerData.getAddedOn() != null
					&& markerData.getAddedOn().length() >= 10 ? markerData
					.getAddedOn().substring(0, 10) : "");
			lastUpdatedByTextView.setText(markerData.getLastUpdatedBy());
			lastUpdatedOnTextView.setText(markerData.getUpdatedOn() != null
					&& markerData.getUpdatedOn().length() >= 10 ? markerData
					.getUpdatedOn().substring(0, 10) : "");
		}

		setListItems();
	}

	private ArrayList<String> documentNames() {
		ArrayList<String> coll = new ArrayList<String>();
		for (DocumentFile file : markerData.getFiles()) {
			coll.add(file.getName());
		}

		return coll;
	}

	/**
	 * A fresh adapter is built from the current file names each time, so every change to
	 * markerData's files needs this call to show up.
	 */
	private void setListItems() {
		ArrayList<String> items = documentNames();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, items);

		listViewFiles.setAdapter(adapter);
	}

	private void showDocumentFileDetail(DocumentFile file) {
		// A null file means a new one; the file, or null, reaches the detail screen through
		// dataManager, which also carries the result back.
		addingNewFile = file == null;
		dataManager.setNecessaryInfo(file);
		startActivityForResult(
				Tools.createBaseSectionActivityIntent(getActivity(),
						SectionFragmentType.DOCUMENT_FILE_DETAIL), DOCUMENT_FILE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A new file is read back from dataManager and inserted at the top of the list.
		if (resultCode == Activity.RESULT_OK && requestCode == DOCUMENT_FILE) {
			if (addingNewFile) {
				// Inserted at index 0, so the newest file is first both in the list and in the
				// upload order used by nextFileToUpload.
				markerData.getFiles().add(0,
						(DocumentFile) dataManager.getNecessaryInfo());
			}
			setListItems();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void saveMarker() {
		// The marker is already stored, so only the uploads and deletions left are sent.
		if (currentMarkerId > 0) {
			saveFile();
			return;
		}
		// A marker not yet stored must carry at least one file; with none, nothing is sent.
		if (markerData.getFiles().size() <= 0) {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setTitle("Error");
			alert.setMessage("You must select at least 1 file");
			alert.setNegativeButton("OK", null);
			alert.show();
			return;
		}

		String description = descriptionEditText.getText().toString();
		// An empty description field leaves markerData's existing description unchanged rather
		// than clearing it.
		if (description.length() > 0) {
			markerData.setDescription(description);
		}

		markerData.setStreetName(streetNameEditText.getText().toString());
		markerData.setStreetNumber(streetNumberEditText.getText().toString());
		markerData.setCity(cityEditText.getText().toString());
		markerData.setState(stateEditText.getText().toString());
		markerData.setCountry(countryEditText.getText().toString());

		if (!isNew) {
			markerData.SetDocumentsFlag("drag");
		}

		isDeleting = false;
		showProgressDialog();
		ServerCommunication communication = new ServerCommunication(
				getActivity(), this, isNew ? HttpType.Post
				: HttpType.Put, ServerMethod.MARKERS_WITH_DOCUMENTS,
				new Object[] { SharedPreferencesManager.getSubscriberId(), ""
				}, Tools.getJsonFromObject(markerData));
		communication.execute();
	}

	private void deleteMarker() {
		isDeleting = true;
		showProgressDialog();
		// The marker is addressed by subscriber id and marker id with no body; a successful reply
		// closes the screen.
		ServerCommunication communication = new ServerCommunication(
				getActivity(), this, HttpType.Delete,
				ServerMethod.MARKERS_WITH_DOCUMENTS, new Object[] {
				SharedPreferencesManager.getSubscriberId(),
				String.valueOf(markerData.getMarkerId()) }, null);
		communication.execute();
	}

	// Files
	private ArrayList<DocumentFile> deletedFiles;
	private boolean deletingFile;
	/**
	 * Files already posted during this save, so a save retried after a failed reply resumes with
	 * the next file instead of posting earlier ones again.
	 */
	private final ArrayList<DocumentFile> uploadedFiles = new ArrayList<DocumentFile>();
	/**
	 * Zero until the marker request succeeds.
	 */
	private long currentMarkerId;
	/**
	 * Result handed to the host activity when the chain ends; while it is null the chain ends with
	 * close(true).
	 */
	private Intent intent;

	/**
	 * Uploads are sent one per round trip. Only the first file not yet uploaded is posted here,
	 * and the next one is posted from onServerRequestFinished. With no files left, the chain moves
	 * on to deletions.
	 */
	private void saveFile() {
		DocumentFile nextFile = nextFileToUpload();
		if (nextFile != null) {
			deletingFile = false;
			// The boolean is true here and false in deleteFile; the same post object describes
			// both an upload and a deletion.
			DocumentFilePost file = new DocumentFilePost(nextFile, currentMarkerId, true);
			showProgressDialog();
			ServerCommunication communication = new ServerCommunication(
					getActivity(), this, HttpType.Post,
					ServerMethod.DOCUMENT_FILE, null,
					Tools.getJsonFromObject(file));
			communication.execute();
		} else {
			deleteFile();
		}
	}

	/**
	 * Returns the first file in list order that uploadedFiles does not contain, or null when all
	 * are sent; onServerRequestFinished calls it again after the reply to find which file that
	 * reply belongs to.
	 */
	private DocumentFile nextFileToUpload() {
		for (DocumentFile file : markerData.getFiles()) {
			if (!uploadedFiles.contains(file)) {
				return file;
			}
		}
		return null;
	}

	private void deleteFile() {
		// Each deletion sends the head of deletedFiles; its reply removes that entry, so the next
		// call sends the following one.
		if (deletedFiles != null && deletedFiles.size() > 0) {
			deletingFile = true;
			DocumentFilePost file = new DocumentFilePost(
					deletedFiles.get(0), currentMarkerId, false);
			showProgressDialog();
			ServerCommunication communication = new ServerCommunication(
					getActivity(), this, HttpType.Delete,
					ServerMethod.DOCUMENT_FILE, null,
					Tools.getJsonFromObject(file));
			communication.execute();
		} else {
			// Both lists are done: the activity finishes with the marker details when the marker
			// reply has built the intent.
			if (intent != null) {
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			} else {
				close(true);
			}
		}
	}

	@Override
	public void onServerRequestFinished(ServerResponse response) {
		hideProgressDialog();

		// A failed reply only hides the progress dialog; currentMarkerId, uploadedFiles and
		// deletedFiles keep their values, so the next save continues where the chain stopped.
		if (response.isSuccessful()) {
			if (response.getMethod() == ServerMethod.MARKERS_WITH_DOCUMENTS) {
				if (isDeleting) {
					close(true);
				} else {
					// The reply body is the stored marker's id; a body that is not a number makes
					// Long.valueOf throw NumberFormatException.
					currentMarkerId = Long.valueOf(response.getResponseString());
					saveFile();

					intent = new Intent(getActivity(), MarkersFragment.class);
					intent.putExtra("name", markerData.getName());
					intent.putExtra("description", markerData.getDescription());
					intent.putExtra("markerID", String.valueOf(currentMarkerId));
					intent.putExtra("drawingMode", String.valueOf(markerData.getDrawingMode()));
					intent.putExtra("isNew", String.valueOf(isNew));
				}
			} else if (response.getMethod() == ServerMethod.DOCUMENT_FILE) {
				// Each DOCUMENT_FILE reply advances its list: a sent deletion is removed at index
				// 0, a sent upload is marked uploaded, and the next one is sent. This continues
				// until both are done. markerData's files stay in place during the save.
				if (deletingFile) {
					deletedFiles.remove(0);
					deleteFile();
				} else {
					uploadedFiles.add(nextFileToUpload());
					saveFile();
				}
			}
		}
	}
}
