// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which
// no registry serves; written for this build. Each database URL has its own tree, kept in memory
// for the life of the process.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();

    private final Repo repo = new Repo();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        String key = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        FirebaseDatabase database = INSTANCES.get(key);
        if (database == null) {
            database = new FirebaseDatabase();
            INSTANCES.put(key, database);
        }
        return database;
    }

    /**
     * Forgets every tree with its listeners, so that each run of the app in one JVM starts from an
     * empty database with no listener left by the activities of an earlier run.
     */
    public static synchronized void resetAll() {
        INSTANCES.clear();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(repo, "");
    }
}
