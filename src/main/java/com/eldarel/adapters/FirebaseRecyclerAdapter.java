package com.eldarel.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.common.ChangeEventType;
import com.firebase.ui.database.ChangeEventListener;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.firebase.ui.database.ObservableSnapshotArray;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A RecyclerView adapter over a Firebase query that keeps its own list of models. The query's
 * change events are parsed by the options' parser and handed to {@link #onChildUpdate}, where the
 * subclass applies them to {@link #list}; a removed child is handed over as it was last parsed.
 * Stopping leaves the list as it is.
 */
public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements ChangeEventListener {

    private final ObservableSnapshotArray<T> snapshots;
    private final Map<String, T> lastParsed = new HashMap<>();

    public final List<T> list = new ArrayList<>();

    /**
     * filterable tells that the subclass narrows its list through {@link #filterCondition}.
     */
    public FirebaseRecyclerAdapter(@NonNull FirebaseRecyclerOptions<T> options, boolean filterable) {
        this.snapshots = options.getSnapshots();
    }

    public void startListening() {
        if (!snapshots.isListening(this)) {
            snapshots.addChangeEventListener(this);
        }
    }

    public void stopListening() {
        snapshots.removeChangeEventListener(this);
    }

    @Override
    public void onChildChanged(@NonNull ChangeEventType type, @NonNull DataSnapshot snapshot, int newIndex, int oldIndex) {
        T model;
        if (type == ChangeEventType.REMOVED) {
            model = lastParsed.remove(snapshot.getKey());
            if (model == null) {
                return;
            }
        } else {
            model = snapshots.get(newIndex);
            lastParsed.put(snapshot.getKey(), model);
        }
        onChildUpdate(model, type, snapshot, newIndex, oldIndex);
    }

    @Override
    public void onDataChanged() {
    }

    @Override
    public void onError(@NonNull DatabaseError error) {
    }

    /**
     * Applies one change of the query to {@link #list}.
     */
    protected abstract void onChildUpdate(@NonNull T model, @NonNull ChangeEventType type, @NonNull DataSnapshot snapshot, int newIndex, int oldIndex);

    /**
     * Whether a model matches a filter pattern; every model does unless overridden.
     */
    protected boolean filterCondition(T model, String filterPattern) {
        return true;
    }

    @NonNull
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindViewHolder(holder, position, getItem(position));
    }

    protected abstract void onBindViewHolder(@NonNull VH holder, int position, @NonNull T model);
}
