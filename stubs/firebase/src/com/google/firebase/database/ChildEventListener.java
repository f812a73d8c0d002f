// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which
// no registry serves; written for this build. previousChildName is the key of the child just
// before this one in the query's order, or null when it is the first.
package com.google.firebase.database;

public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}
