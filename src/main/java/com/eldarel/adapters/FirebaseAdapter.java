/*
 * Contract for adapters that follow a FirebaseUI observable snapshot array, started and stopped
 * with a lifecycle and read by position.
 */
package com.eldarel.adapters;

import androidx.lifecycle.LifecycleObserver;

import com.firebase.ui.database.ChangeEventListener;
import com.firebase.ui.database.ObservableSnapshotArray;

interface FirebaseAdapter<T> extends ChangeEventListener, LifecycleObserver {
    void startListening();

    void stopListening();

    ObservableSnapshotArray<T> getSnapshots();

    T getItem(int position);
}
