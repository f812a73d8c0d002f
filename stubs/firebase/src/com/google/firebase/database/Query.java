// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which
// no registry serves; written for this build.
//
// Children are ordered by the value at orderByChild's path (absent, then false, true, numbers,
// strings, then objects), ties and the default order by key. Every child's order value is absent
// in the default order, so startAt(null, key) starts at a key there. Bounds take a key as well:
// a child passes startAt when (value, key) is not before the bound, and a bound without a key
// compares the value only.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Query {
    final Repo repo;
    final String path;
    private final String orderByChild;
    private final boolean hasStart;
    private final Object startValue;
    private final String startKey;
    private final boolean hasEnd;
    private final Object endValue;
    private final String endKey;
    private final int limitFirst;

    Query(Repo repo, String path) {
        this(repo, path, null, false, null, null, false, null, null, 0);
    }

    private Query(Repo repo, String path, String orderByChild, boolean hasStart, Object startValue,
                  String startKey, boolean hasEnd, Object endValue, String endKey, int limitFirst) {
        this.repo = repo;
        this.path = path;
        this.orderByChild = orderByChild;
        this.hasStart = hasStart;
        this.startValue = startValue;
        this.startKey = startKey;
        this.hasEnd = hasEnd;
        this.endValue = endValue;
        this.endKey = endKey;
        this.limitFirst = limitFirst;
    }

    public Query orderByChild(String path) {
        return new Query(repo, this.path, Repo.join("", path), hasStart, startValue, startKey,
                hasEnd, endValue, endKey, limitFirst);
    }

    public Query startAt(String value, String key) {
        return new Query(repo, path, orderByChild, true, value, key, hasEnd, endValue, endKey, limitFirst);
    }

    public Query endAt(double value) {
        return new Query(repo, path, orderByChild, hasStart, startValue, startKey, true, value, null, limitFirst);
    }

    public Query equalTo(double value) {
        return new Query(repo, path, orderByChild, true, value, null, true, value, null, limitFirst);
    }

    public Query equalTo(boolean value) {
        return new Query(repo, path, orderByChild, true, value, null, true, value, null, limitFirst);
    }

    public Query limitToFirst(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Limit must be a positive integer!");
        }
        return new Query(repo, path, orderByChild, hasStart, startValue, startKey, hasEnd, endValue, endKey, limit);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(repo, path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        repo.add(new Repo.Registration(this, listener, null));
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        repo.add(new Repo.Registration(this, null, listener));
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(getRef(), filter(repo.read(path)), this);
        List<Runnable> events = new ArrayList<>();
        events.add(() -> listener.onDataChange(snapshot));
        Repo.post(events);
    }

    public void removeEventListener(ValueEventListener listener) {
        repo.remove(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        repo.remove(this, listener);
    }

    public Task<DataSnapshot> get() {
        return Tasks.forResult(new DataSnapshot(getRef(), filter(repo.read(path)), this));
    }

    private boolean isDefault() {
        return orderByChild == null && !hasStart && !hasEnd && limitFirst == 0;
    }

    /** The node as this query sees it: only the children that pass, or the node itself. */
    Object filter(Object node) {
        if (isDefault()) {
            return node;
        }
        LinkedHashMap<String, Object> children = view(node);
        if (children.isEmpty()) {
            return null;
        }
        TreeMap<String, Object> filtered = new TreeMap<>(Repo.KEY_ORDER);
        filtered.putAll(children);
        return filtered;
    }

    /** The children that pass the bounds and the limit, in this query's order. */
    LinkedHashMap<String, Object> view(Object node) {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        if (!(node instanceof Map)) {
            return result;
        }
        List<Map.Entry<?, ?>> entries = new ArrayList<>(((Map<?, ?>) node).entrySet());
        entries.sort(Comparator.comparing((Map.Entry<?, ?> entry) -> orderValue(entry.getValue()), Query::compareValues)
                .thenComparing(entry -> (String) entry.getKey(), Repo.KEY_ORDER));
        for (Map.Entry<?, ?> entry : entries) {
            String key = (String) entry.getKey();
            Object value = orderValue(entry.getValue());
            if (hasStart && compareToBound(value, key, startValue, startKey) < 0) {
                continue;
            }
            if (hasEnd && compareToBound(value, key, endValue, endKey) > 0) {
                continue;
            }
            if (limitFirst > 0 && result.size() == limitFirst) {
                break;
            }
            result.put(key, entry.getValue());
        }
        return result;
    }

    private Object orderValue(Object child) {
        return orderByChild == null ? null : Repo.childAt(child, orderByChild);
    }

    private static int compareToBound(Object value, String key, Object boundValue, String boundKey) {
        int byValue = compareValues(value, boundValue);
        if (byValue != 0 || boundKey == null) {
            return byValue;
        }
        return Repo.KEY_ORDER.compare(key, boundKey);
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 2 : 1;
        }
        if (value instanceof Number) {
            return 3;
        }
        if (value instanceof String) {
            return 4;
        }
        return 5;
    }

    static int compareValues(Object a, Object b) {
        int byRank = Integer.compare(rank(a), rank(b));
        if (byRank != 0) {
            return byRank;
        }
        if (a instanceof Long && b instanceof Long) {
            return Long.compare((Long) a, (Long) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        Query query = (Query) other;
        return repo == query.repo && path.equals(query.path)
                && Objects.equals(orderByChild, query.orderByChild)
                && hasStart == query.hasStart && Objects.equals(startValue, query.startValue)
                && Objects.equals(startKey, query.startKey)
                && hasEnd == query.hasEnd && Objects.equals(endValue, query.endValue)
                && Objects.equals(endKey, query.endKey) && limitFirst == query.limitFirst;
    }

    @Override
    public int hashCode() {
        return Objects.hash(System.identityHashCode(repo), path, orderByChild, startValue, startKey,
                endValue, endKey, limitFirst);
    }
}
