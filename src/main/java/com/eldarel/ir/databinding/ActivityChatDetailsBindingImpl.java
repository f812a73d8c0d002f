/*
 * Concrete binding for activity_chat_details. The constructor takes the root ScrollView and the
 * two title-and-detail rows from three mapped slots, then marks everything dirty. executeBindings
 * sets each row's title from a string resource once it sees dirty bit 0x1. There are no variables
 * or observable fields to rebind later.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityChatDetailsBindingImpl extends ActivityChatDetailsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final com.eldarel.ui.appTitleAndDetailListItem.TitleAndDetailListItem mboundView1;
    @NonNull
    private final com.eldarel.ui.appTitleAndDetailListItem.TitleAndDetailListItem mboundView2;

    public ActivityChatDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the ScrollView root, and 1 and 2 are the two rows whose titles are
        // set.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityChatDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.eldarel.ui.appTitleAndDetailListItem.TitleAndDetailListItem) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.eldarel.ui.appTitleAndDetailListItem.TitleAndDetailListItem) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 0x1 and requests a rebind, so the titles are filled in on the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A concurrent invalidateAll then sets
        // the bit again and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after invalidateAll the flags are 0x1, so both titles are set; a later pass
        // with no invalidation sees 0 and skips them.
        if ((dirtyFlags & 0x1L) != 0) {
            this.mboundView1.setTitle(mboundView1.getResources().getString(com.eldarel.ir.R.string.notifications_text));
            this.mboundView2.setTitle(mboundView2.getResources().getString(com.eldarel.ir.R.string.ringtoneTitle));
        }
        // batch finished
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
