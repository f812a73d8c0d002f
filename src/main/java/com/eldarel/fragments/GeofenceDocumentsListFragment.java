/*
 * Shows a ListView over a list of documents that it fills from a MAID server request.
 * onViewCreated sends the request with the subscriber id and the marker ids.
 * onServerRequestFinished replaces the list's contents with the parsed reply and refreshes the
 * adapter. A tap passes the document's location and file name to the file viewer screen.
 */
package com.eldarel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldarel.adapters.GeofenceDocumentAdapter;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.model.GeofenceDocument;

import java.util.ArrayList;

/**
 * The documents of the geofences at the point the user tapped on the map. The "maidarray"
 * argument holds the geofences' marker ids, comma-separated; tapping a document opens it in the
 * file viewer.
 */
public class GeofenceDocumentsListFragment extends BaseFragment implements ServerResponseListener {

    private ListView listView;
    /**
     * The adapter is given this list and the click handler reads it by position, so its contents
     * are cleared and refilled rather than the list being replaced.
     */
    private final ArrayList<GeofenceDocument> documents = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setAdapter(new GeofenceDocumentAdapter(requireActivity(), documents));
        listView.setOnItemClickListener((parent, view, position, id) -> openDocument(documents.get(position)));
        return listView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String ids = getArguments() == null ? null : getArguments().getString("maidarray");
        // With no ids or an empty string, no request is sent, no progress dialog appears and the
        // list stays empty.
        if (ids == null || ids.isEmpty()) return;
        showProgressDialog();
        new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.MAID,
                new Object[]{SharedPreferencesManager.getSubscriberId(), ids}, null).execute();
    }

    @Override
    public void onServerRequestFinished(ServerResponse response) {
        hideProgressDialog();
        // The progress dialog is hidden first in every case. A failed reply, or one that arrives
        // after the fragment is detached, leaves the list as it was.
        if (!isAdded() || !response.isSuccessful()) return;
        documents.clear();
        ArrayList<GeofenceDocument> received = Tools.getObjectArrayFromJson(response.getResponseString(), GeofenceDocument.class);
        // A null parse result leaves the list empty, since it was cleared just before.
        if (received != null) documents.addAll(received);
        ((GeofenceDocumentAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    private void openDocument(GeofenceDocument document) {
        Intent intent = Tools.createBaseSectionActivityIntent(getActivity(), SectionFragmentType.FILE_VIEWER);
        intent.putExtra("fileUrl", document.getLocation());
        intent.putExtra("fileName", document.getFileName());
        startActivity(intent);
    }
}
