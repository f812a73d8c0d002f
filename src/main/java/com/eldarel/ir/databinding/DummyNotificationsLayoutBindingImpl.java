/*
 * Wires the views of the notifications layout into the binding and gives all six buttons the red
 * style. The public constructor has mapBindings fill a ten-slot array. Slots 0 to 6 are found
 * through the tags on the views, and slots 7 to 9 through the view ids in sViewsWithIds. The
 * private constructor passes those slots to the parent's fields and calls invalidateAll. That call
 * sets the single dirty bit, and the next executeBindings applies AppButtonStyle.RED to each
 * button.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.appbutton.AppButton;
import com.eldarel.ui.appbutton.AppButtonStyle;

public class DummyNotificationsLayoutBindingImpl extends DummyNotificationsLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views without a binding tag are found by id: labelOption goes to slot 7,
        // testNotificationsLayout to 8 and help_guide_tv to 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.labelOption, 7);
        sViewsWithIds.put(R.id.testNotificationsLayout, 8);
        sViewsWithIds.put(R.id.help_guide_tv, 9);
    }

    public DummyNotificationsLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover the seven tagged views (0 to 6) plus the three id-located ones.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DummyNotificationsLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is not field order: slot 1 is sendDispatchButton, 2 sendOutboundButton, 3
        // sendAlertButton, 4 sendPreAlertButton, 5 sendDigitalAlertButton and 6
        // sendStructuredIncidentPush. Changing the layout means checking each cast against its
        // slot.
        super(bindingComponent, root, 0
            , (TextView) bindings[9]
            , (TextView) bindings[7]
            , (LinearLayout) bindings[0]
            , (AppButton) bindings[3]
            , (AppButton) bindings[5]
            , (AppButton) bindings[1]
            , (AppButton) bindings[2]
            , (AppButton) bindings[4]
            , (AppButton) bindings[6]
            , (LinearLayout) bindings[8]
            );
        // Only the tagged views, slots 0 to 6, have their tag cleared; the three views found by id
        // keep theirs.
        this.layout.setTag(null);
        this.sendAlertButton.setTag(null);
        this.sendDigitalAlertButton.setTag(null);
        this.sendDispatchButton.setTag(null);
        this.sendOutboundButton.setTag(null);
        this.sendPreAlertButton.setTag(null);
        this.sendStructuredIncidentPush.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The one bit governs all six button styles.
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
        // Nothing is stored, and every call returns true whatever the id or value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so a field change never triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are swapped out under the lock, so a concurrent invalidateAll sets a new
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // All six buttons get the same style in one pass, so a button added to the layout
            // needs its own line here.
            this.sendAlertButton.setButtonStyle(AppButtonStyle.RED);
            this.sendDigitalAlertButton.setButtonStyle(AppButtonStyle.RED);
            this.sendDispatchButton.setButtonStyle(AppButtonStyle.RED);
            this.sendOutboundButton.setButtonStyle(AppButtonStyle.RED);
            this.sendPreAlertButton.setButtonStyle(AppButtonStyle.RED);
            this.sendStructuredIncidentPush.setButtonStyle(AppButtonStyle.RED);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
