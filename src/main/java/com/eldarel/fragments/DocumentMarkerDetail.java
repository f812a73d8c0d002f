/*
 * Edits a document marker and its attached files, then sends the changes to the server in a chain
 * of requests. The marker is taken from dataManager on create, and its files are listed by name.
 * Files are added or edited through a separate detail activity, and a context menu removes them;
 * removed files that are already stored are queued for deletion. Saving posts or puts the marker,
 * keeps the returned id, uploads files one at a time from the head of the list, then deletes the
 * queued files one at a time. Each server callback starts the next request until nothing remains
 * and the screen closes.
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

public class DocumentMarkerDetail extends MarkerDetailBase implements ServerResponseListener {

    private EditText descriptionEditText;
    private ExpandedListView listViewFiles;
    private MarkerData markerData;
    /**
     * Id returned by the marker request. While it is 0, the marker has not yet been sent from this
     * screen, so saveMarker sends the marker first; once it is set, saving only resumes the file
     * steps.
     */
    private long currentMarkerId;
    /**
     * Set before each marker request so that onServerRequestFinished can tell a marker delete,
     * which closes the screen, from a marker save, which starts the file uploads.
     */
    private boolean isDeleting;
    /**
     * Serves the same purpose for DOCUMENT_FILE replies. When true, the finished request removed
     * the head of deletedFiles; when false, it uploaded the head of the marker's files.
     */
    private boolean deletingFile;
    /**
     * Records whether the detail activity was opened for a new file, because onActivityResult must
     * then insert the file it returns.
     */
    private boolean addingNewFile;
    /**
     * Removed files that have a server id; the list stays null until the first such removal. Files
     * with an id of 0 or less are dropped from the list without any request.
     */
    private ArrayList<DocumentFile> deletedFiles;
    /**
     * Request code that ties the detail activity's result back to onActivityResult.
     */
    private static int DOCUMENT_FILE = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null file list is replaced with an empty one, so later code can size and index it
        // without null checks.
        markerData = (MarkerData) dataManager.getNecessaryInfo();

        if (markerData.getFiles() == null) {
            markerData.setFiles(new ArrayList<DocumentFile>());
        }

        // A marker id of 0 or below marks an unsaved marker. This selects POST over PUT when
        // saving and skips filling the audit fields.
        isNew = markerData.getMarkerId() <= 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View theView = inflater.inflate(R.layout.document_marker_detail, container, false);
        initViews(theView);
        return theView;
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
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("Options");

        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.context_menu_delete, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The position matches the index in markerData's files, because the adapter is rebuilt
        // from that list after every change.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (item.getItemId() == R.id.menu_item_delete) {
            DocumentFile file = markerData.getFiles().get(info.position);
            markerData.getFiles().remove(info.position);
            // Rebuilding the list right after the removal keeps row positions in step with the
            // indexes of the files.
            setListItems();
            if (file.getFileId() > 0) {
                if (deletedFiles == null) {
                    deletedFiles = new ArrayList<>();
                }
                deletedFiles.add(file);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void initViews(View theView) {
        super.initViews(theView);

        descriptionEditText = (EditText) theView.findViewById(R.id.markerDescription);

        theView.findViewById(R.id.addFileButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the list at 10 files: with 10 already present, an alert is shown instead of
                // opening the detail screen.
                if (markerData.getFiles().size() < 10) {
                    showDocumentFileDetail(null);
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Limit Reached")
                            .setMessage("You can only add up to 10 files")
                            .setNegativeButton("OK", null).show();
                }
            }
        });

        listViewFiles = (ExpandedListView) theView.findViewById(R.id.listViewFiles);

        // Registering the list is what makes a long press open the delete menu built in
        // onCreateContextMenu.
        registerForContextMenu(listViewFiles);
        listViewFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // Opens the detail screen for the tapped file. On return, only the adapter is
                // rebuilt; the entry in the list is not replaced.
                showDocumentFileDetail(markerData.getFiles().get(position));
            }
        });

        setMarkerData();

        // The crossing-street and main-located-on rows are hidden on this screen.
        theView.findViewById(R.id.markerCrossingStreetRow).setVisibility(View.GONE);
        theView.findViewById(R.id.markerMainLocatedOnRow).setVisibility(View.GONE);

        // Without delete permission, the button is hidden instead of being wired to the
        // confirmation dialog.
        if (dataManager.isCanDeleteMarkers()) {
            deleteMarkerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Delete Marker")
                            .setMessage("Are you sure you want to delete this Marker?")
                            .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                @Override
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

    private void setMarkerData() {
        descriptionEditText.setText(markerData.getDescription());
        latitudeTextView.setText(String.valueOf(markerData.getLatitude()));
        longitudeTextView.setText(String.valueOf(markerData.getLongitude()));

        streetNumberEditText.setText(markerData.getStreetNumber());
        // Clearing the key listener leaves the address text visible but not editable from the
        // keyboard; saveMarker still reads these fields back.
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
            // Shows only the first 10 characters, so a 19-character timestamp is cut to 10, while
            // a null value or one shorter than 10 shows as empty.
            addedOnTextView.setText(markerData.getAddedOn() != null && markerData.getAddedOn().length() >= 10 ? markerData.getAddedOn().substring(0, 10) : "");
            lastUpdatedByTextView.setText(markerData.getLastUpdatedBy());
            lastUpdatedOnTextView.setText(markerData.getUpdatedOn() != null && markerData.getUpdatedOn().length() >= 10 ? markerData.getUpdatedOn().substring(0, 10) : "");
        }

        setListItems();
    }

    private ArrayList<String> documentNames() {
        ArrayList<String> items = new ArrayList<>();
        for (DocumentFile file : markerData.getFiles()) {
            items.add(file.getName());
        }
        return items;
    }

    private void setListItems() {
        ArrayList<String> items = documentNames();
        // A new adapter is created on each call, rather than the old one being updated.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items);
        listViewFiles.setAdapter(adapter);
    }

    private void showDocumentFileDetail(DocumentFile file) {
        // A null file means the detail screen is creating a new file; onActivityResult relies on
        // this flag.
        addingNewFile = file == null;
        dataManager.setNecessaryInfo(file);
        startActivityForResult(Tools.createBaseSectionActivityIntent(getActivity(), SectionFragmentType.DOCUMENT_FILE_DETAIL), DOCUMENT_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result carrying this screen's request code is handled here; every other
        // result goes to the base class.
        if (resultCode == Activity.RESULT_OK && requestCode == DOCUMENT_FILE) {
            if (addingNewFile) {
                // A new file is read back from dataManager and inserted at index 0; for an edited
                // file, only the list is refreshed.
                markerData.getFiles().add(0, (DocumentFile) dataManager.getNecessaryInfo());
            }
            setListItems();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void saveMarker() {
        // The marker is already stored, so only the queued uploads and deletions are sent.
        if (currentMarkerId > 0) {
            saveFile();
            return;
        }
        // At least one file is required before the marker itself can be sent.
        if (markerData.getFiles().size() <= 0) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Error")
                    .setMessage("You must select at least 1 file")
                    .setNegativeButton("OK", null).show();
            return;
        }
        String description = descriptionEditText.getText().toString();
        // An empty description leaves the marker's earlier description in place.
        if (description.length() > 0) {
            markerData.setDescription(description);
        }
        markerData.setStreetName(streetNameEditText.getText().toString());
        markerData.setStreetNumber(streetNumberEditText.getText().toString());
        markerData.setCity(cityEditText.getText().toString());
        markerData.setState(stateEditText.getText().toString());
        markerData.setCountry(countryEditText.getText().toString());

        // A documents flag is set only for an existing marker, that is, only for the PUT request.
        if (!isNew) {
            markerData.SetDocumentsFlag("drag");
        }

        // Clearing this flag routes the reply to the file-upload step instead of closing the
        // screen.
        isDeleting = false;
        showProgressDialog();
        // Uses POST for a new marker and PUT for an existing one. The second path argument is left
        // empty here, while deleteMarker passes the marker id in that slot.
        ServerCommunication communication = new ServerCommunication(getActivity(), this, isNew ? HttpType.Post : HttpType.Put,
                ServerMethod.MARKERS_WITH_DOCUMENTS, new Object[]{SharedPreferencesManager.getSubscriberId(), ""},
                Tools.getJsonFromObject(markerData));
        communication.execute();
    }

    private void deleteMarker() {
        isDeleting = true;
        showProgressDialog();
        new ServerCommunication(getActivity(), this, HttpType.Delete, ServerMethod.MARKERS_WITH_DOCUMENTS,
                new Object[]{SharedPreferencesManager.getSubscriberId(),
                        String.valueOf(markerData.getMarkerId())}, null).execute();
    }

    private void saveFile() {
        // Always uploads the head of the list, and a successful reply removes that head and calls
        // back here. With 3 files, this makes 3 POSTs and then moves on to deleteFile.
        if (markerData.getFiles() != null && markerData.getFiles().size() > 0) {
            deletingFile = false;
            // The boolean is true for an upload here and false for the removal in deleteFile.
            DocumentFilePost filePost = new DocumentFilePost(markerData.getFiles().get(0), currentMarkerId, true);
            showProgressDialog();
            new ServerCommunication(getActivity(), this, HttpType.Post, ServerMethod.DOCUMENT_FILE, null, Tools.getJsonFromObject(filePost)).execute();
        } else {
            deleteFile();
        }
    }

    private void deleteFile() {
        // Works through deletedFiles one request at a time, the same way saveFile works through
        // the marker's files.
        if (deletedFiles != null && deletedFiles.size() > 0) {
            deletingFile = true;
            DocumentFilePost filePost = new DocumentFilePost(deletedFiles.get(0), currentMarkerId, false);
            showProgressDialog();
            new ServerCommunication(getActivity(), this, HttpType.Delete, ServerMethod.DOCUMENT_FILE, null, Tools.getJsonFromObject(filePost)).execute();
        } else {
            // With nothing left to upload or delete, the screen closes.
            close(true);
        }
    }

    @Override
    public void onServerRequestFinished(ServerResponse response) {
        hideProgressDialog();
        // A failed reply only hides the progress dialog. The lists and currentMarkerId are left
        // unchanged, so saving again resumes at the step that failed.
        if (response.isSuccessful()) {
            if (response.getMethod() == ServerMethod.MARKERS_WITH_DOCUMENTS) {
                if (isDeleting) {
                    close(true);
                } else {
                    // The reply body is read as the id of the stored marker, and every file
                    // request after this one is sent against that id.
                    currentMarkerId = Long.valueOf(response.getResponseString());
                    saveFile();
                }
            } else if (response.getMethod() == ServerMethod.DOCUMENT_FILE) {
                if (deletingFile) {
                    // The head of deletedFiles is the file just deleted, so it is dropped before
                    // the next one is sent.
                    deletedFiles.remove(0);
                    deleteFile();
                } else {
                    // The head of the file list is the file just uploaded, so it is removed before
                    // the next upload.
                    markerData.getFiles().remove(0);
                    saveFile();
                }
            }
        }
    }
}
