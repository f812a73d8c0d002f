// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which
// no registry serves; written for this build. A path in one in-memory database; writes are
// applied at once and complete at once.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(Repo repo, String path) {
        super(repo, path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(repo, Repo.join(path, pathString));
    }

    /** A child under a new key that sorts after every key pushed before it. Writes nothing. */
    public DatabaseReference push() {
        return child(Repo.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    @Override
    public DatabaseReference getRef() {
        return this;
    }

    public Task<Void> setValue(Object value) {
        Map<String, Object> values = new HashMap<>();
        values.put("", Mapper.toTree(value));
        repo.write(path, values);
        return Tasks.forResult(null);
    }

    /** Each key is a path below this one; a null value deletes. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<String, Object> values = new HashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            values.put(entry.getKey(), Mapper.toTree(entry.getValue()));
        }
        repo.write(path, values);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }
}
