/*
 * A binding for fragment_audio_incident_detail that only locates views and never writes to them. A
 * static id map sends five view ids to slots 1 to 5. mapBindings fills a six-slot array, with the
 * root RelativeLayout found by its tag in slot 0, and the constructor hands the slots to the
 * superclass. The dirty-flag methods follow the usual lock-guarded pattern, but executeBindings
 * only clears the flags because the layout has no expressions to apply.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class FragmentAudioIncidentDetailBindingImpl extends FragmentAudioIncidentDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views listed here are found by id rather than by binding tag. This is why the
        // constructor clears the tag on the root only.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.headerAudioIncident, 1);
        sViewsWithIds.put(R.id.incident_detail_date, 2);
        sViewsWithIds.put(R.id.incident_detail_message, 3);
        sViewsWithIds.put(R.id.fragmentAudioIncidentPlayer, 4);
        sViewsWithIds.put(R.id.tvMessage, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentAudioIncidentDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots are needed: the root in slot 0 plus the five mapped views in slots 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentAudioIncidentDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.exoplayer2.ui.PlayerControlView) bindings[4]
            , (com.eldarel.ui.appheadercarouseldetail.AppHeaderCarouselDetail) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // The root has no id entry, so it is reached only through its slot and is kept privately.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that a later bind on the same root finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One dirty bit covers the whole layout. Assigning it also replaces the all-ones
                // starting value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no variables, any variableId is reported as accepted.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are cleared under the lock so that hasPendingBindings reports false
            // afterwards. No view is updated, since nothing depends on the flags.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
