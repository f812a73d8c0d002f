// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which
// no registry serves; written for this build. One database: its tree and its listeners.
//
// A node of the tree is null (absent), a String, Boolean, Long or Double, or a TreeMap of child
// key to node that is never empty. Maps in the tree are never changed once stored: a write copies
// the maps along its path, so a snapshot keeps the tree as it was. After each write every
// listener's view is computed again, and the events for what changed are posted to the main
// Looper, child events before value events.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Holds one database's tree and all its listeners in this object. Each write is applied to the
 * tree at once, and the events it causes are then posted to the main Looper. The real client also
 * keeps a local cache in sync with a server.
 */
final class Repo {
    /** Keys that are 32-bit integers come first, in numeric order; then the rest as text. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = intKey(a);
        Integer ib = intKey(b);
        if (ia != null && ib != null) {
            return ia.compareTo(ib);
        }
        if (ia != null) {
            return -1;
        }
        if (ib != null) {
            return 1;
        }
        return a.compareTo(b);
    };

    private static final String PUSH_CHARS =
            "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static long lastPushTime;
    private static int pushSequence;

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    static Integer intKey(String key) {
        if (key.isEmpty() || key.length() > 11 || key.equals("-0")) {
            return null;
        }
        int start = key.charAt(0) == '-' ? 1 : 0;
        if (start == key.length() || (key.charAt(start) == '0' && key.length() > start + 1)) {
            return null;
        }
        for (int i = start; i < key.length(); i++) {
            if (key.charAt(i) < '0' || key.charAt(i) > '9') {
                return null;
            }
        }
        long value = Long.parseLong(key);
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? (int) value : null;
    }

    static String[] split(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments.toArray(new String[0]);
    }

    static String join(String base, String relative) {
        StringBuilder joined = new StringBuilder();
        for (String segment : split(base + "/" + relative)) {
            joined.append(joined.length() == 0 ? "" : "/").append(segment);
        }
        return joined.toString();
    }

    static Object childAt(Object node, String path) {
        for (String segment : split(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    /** The node with value put at segments[index..]; the maps on the way are copied. */
    private static Object with(Object node, String[] segments, int index, Object value) {
        if (index == segments.length) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                copy.put((String) entry.getKey(), entry.getValue());
            }
        }
        Object child = with(copy.get(segments[index]), segments, index + 1, value);
        if (child == null) {
            copy.remove(segments[index]);
        } else {
            copy.put(segments[index], child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** A key of 20 characters that sorts after every key made before it. */
    static synchronized String pushKey() {
        long now = System.currentTimeMillis();
        if (now <= lastPushTime) {
            pushSequence++;
        } else {
            lastPushTime = now;
            pushSequence = 0;
        }
        // The real client builds a 20-character key from 8 timestamp characters and 12 random
        // characters, drawn from a 64-character alphabet that includes '-' and '_'. This key is a
        // fixed dash, then 8 base-62 time digits, then 4 base-62 digits counting pushes made in
        // the same millisecond, then 7 random lowercase letters. Ordering still comes from the
        // time and count digits, because 0-9, A-Z and a-z sort in that order as text.
        StringBuilder key = new StringBuilder("-");
        appendDigits(key, lastPushTime, 8);
        appendDigits(key, pushSequence, 4);
        for (int i = 0; i < 7; i++) {
            key.append((char) ('a' + (int) (Math.random() * 26)));
        }
        return key.toString();
    }

    private static void appendDigits(StringBuilder out, long value, int width) {
        char[] digits = new char[width];
        for (int i = width - 1; i >= 0; i--) {
            digits[i] = PUSH_CHARS.charAt((int) (value % PUSH_CHARS.length()));
            value /= PUSH_CHARS.length();
        }
        out.append(digits);
    }

    synchronized Object read(String path) {
        return childAt(root, path);
    }

    /** Stores each value (a tree node, null to delete) at base/key, then raises the events. */
    synchronized void write(String base, Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            root = with(root, split(join(base, entry.getKey())), 0, entry.getValue());
        }
        List<Runnable> events = new ArrayList<>();
        for (Registration registration : registrations) {
            if (registration.child != null) {
                registration.refresh(root, events);
            }
        }
        for (Registration registration : registrations) {
            if (registration.value != null) {
                registration.refresh(root, events);
            }
        }
        post(events);
    }

    synchronized void add(Registration registration) {
        registrations.add(registration);
        List<Runnable> events = new ArrayList<>();
        registration.refresh(root, events);
        post(events);
    }

    synchronized void remove(Query query, Object listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration registration = it.next();
            if ((registration.value == listener || registration.child == listener)
                    && registration.query.equals(query)) {
                registration.active = false;
                it.remove();
            }
        }
    }

    static void post(List<Runnable> events) {
        if (events.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Runnable event : events) {
                event.run();
            }
        });
    }

    /** One listener on one query. A single-value listener is a registration never added. */
    static final class Registration {
        final Query query;
        final ValueEventListener value;
        final ChildEventListener child;
        volatile boolean active = true;
        private boolean delivered;
        private Object lastNode;
        private LinkedHashMap<String, Object> lastChildren = new LinkedHashMap<>();

        Registration(Query query, ValueEventListener value, ChildEventListener child) {
            this.query = query;
            this.value = value;
            this.child = child;
        }

        void refresh(Object root, List<Runnable> events) {
            Object node = childAt(root, query.path);
            if (value != null) {
                Object filtered = query.filter(node);
                if (!delivered || !Objects.equals(filtered, lastNode)) {
                    delivered = true;
                    lastNode = filtered;
                    DataSnapshot snapshot = new DataSnapshot(query.getRef(), filtered, query);
                    events.add(() -> {
                        if (active) {
                            value.onDataChange(snapshot);
                        }
                    });
                }
            } else {
                LinkedHashMap<String, Object> children = query.view(node);
                diff(lastChildren, children, events);
                lastChildren = children;
            }
        }

        private void diff(LinkedHashMap<String, Object> before, LinkedHashMap<String, Object> after,
                          List<Runnable> events) {
            DatabaseReference ref = query.getRef();
            for (Map.Entry<String, Object> entry : before.entrySet()) {
                if (!after.containsKey(entry.getKey())) {
                    DataSnapshot snapshot = new DataSnapshot(ref.child(entry.getKey()), entry.getValue(), null);
                    events.add(() -> {
                        if (active) {
                            child.onChildRemoved(snapshot);
                        }
                    });
                }
            }
            List<String> afterKeys = new ArrayList<>(after.keySet());
            for (int i = 0; i < afterKeys.size(); i++) {
                String key = afterKeys.get(i);
                if (!before.containsKey(key)) {
                    String previous = i == 0 ? null : afterKeys.get(i - 1);
                    DataSnapshot snapshot = new DataSnapshot(ref.child(key), after.get(key), null);
                    events.add(() -> {
                        if (active) {
                            child.onChildAdded(snapshot, previous);
                        }
                    });
                }
            }
            // A changed child has moved when the kept child before it is no longer the same one.
            List<String> keptBefore = new ArrayList<>();
            for (String key : before.keySet()) {
                if (after.containsKey(key)) {
                    keptBefore.add(key);
                }
            }
            List<String> keptAfter = new ArrayList<>();
            for (String key : afterKeys) {
                if (before.containsKey(key)) {
                    keptAfter.add(key);
                }
            }
            List<Runnable> changes = new ArrayList<>();
            for (int i = 0; i < afterKeys.size(); i++) {
                String key = afterKeys.get(i);
                if (!before.containsKey(key) || Objects.equals(before.get(key), after.get(key))) {
                    continue;
                }
                String previous = i == 0 ? null : afterKeys.get(i - 1);
                DataSnapshot snapshot = new DataSnapshot(ref.child(key), after.get(key), null);
                int oldIndex = keptBefore.indexOf(key);
                int newIndex = keptAfter.indexOf(key);
                String keptPreviousBefore = oldIndex == 0 ? null : keptBefore.get(oldIndex - 1);
                String keptPreviousAfter = newIndex == 0 ? null : keptAfter.get(newIndex - 1);
                if (!Objects.equals(keptPreviousBefore, keptPreviousAfter)) {
                    events.add(() -> {
                        if (active) {
                            child.onChildMoved(snapshot, previous);
                        }
                    });
                }
                changes.add(() -> {
                    if (active) {
                        child.onChildChanged(snapshot, previous);
                    }
                });
            }
            events.addAll(changes);
        }
    }
}
