// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which
// no registry serves; written for this build. An unchanging view of one node; the children of a
// query's snapshot come in the query's order.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object node;
    private final Query order;

    DataSnapshot(DatabaseReference ref, Object node, Query order) {
        this.ref = ref;
        this.node = node;
        this.order = order;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), Repo.childAt(node, path), null);
    }

    public boolean exists() {
        return node != null;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            Map<?, ?> ordered = order != null ? order.view(node) : (Map<?, ?>) node;
            for (Map.Entry<?, ?> entry : ordered.entrySet()) {
                children.add(new DataSnapshot(ref.child((String) entry.getKey()), entry.getValue(), null));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /** A String, Boolean, Long, Double, Map or List, or null when the node is absent. */
    public Object getValue() {
        return Mapper.toPlain(node);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) Mapper.fromTree(node, valueType);
    }
}
