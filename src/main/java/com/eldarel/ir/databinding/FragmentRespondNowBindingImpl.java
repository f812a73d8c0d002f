/*
 * Locates the views of fragment_respond_now, passes them into the parent's fields, and applies
 * fixed settings to the incidents table and the send button. The public constructor fills a
 * 12-slot array with mapBindings. Slot 0 is the root ConstraintLayout, slots 1 and 2 are the
 * tagged table and button, and slots 3 to 11 come from the id table in the static block. It then
 * clears the tags, records itself on the root and calls invalidateAll, whose flag makes the later
 * executeBindings apply the settings once.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class FragmentRespondNowBindingImpl extends FragmentRespondNowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each id to its slot; R.id.separator, for example, lands in slot 5 and becomes the
        // separator field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linearLayout4, 3);
        sViewsWithIds.put(R.id.linearLayout11, 4);
        sViewsWithIds.put(R.id.separator, 5);
        sViewsWithIds.put(R.id.main_more_incidents_container, 6);
        sViewsWithIds.put(R.id.more_incidents_container, 7);
        sViewsWithIds.put(R.id.linearLayout6, 8);
        sViewsWithIds.put(R.id.separator_status, 9);
        sViewsWithIds.put(R.id.statusRadioGroup, 10);
        sViewsWithIds.put(R.id.app_button_layout, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentRespondNowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 covers root slot 0, tagged slots 1 and 2, and id slots 3 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentRespondNowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[11]
            , (com.eldarel.ui.apptableview.AppTableView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (com.eldarel.ui.appbutton.AppButton) bindings[2]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[9]
            , (com.eldarel.ui.appradiogroup.AppRadioGroup) bindings[10]
            );
        // Binding tags are cleared once the views are found, leaving the view tags free.
        this.appTableViewRespondNowIncidents.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.sendResponseButton.setTag(null);
        // Stores this binding on the root so it can be found from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag, and it covers all of this layout's fixed settings.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it now.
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
        // The layout has no variables; any id returns true and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and reset happen under the lock, so an invalidateAll during the view updates
            // sets the flag again rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0) {

                this.appTableViewRespondNowIncidents.setEnablePullToRefresh(false);
                this.appTableViewRespondNowIncidents.setHeaderStyle(com.eldarel.ui.apptableview.AppTableViewHeaderStyle.LARGE);
                this.sendResponseButton.setButtonStyle(com.eldarel.ui.appbutton.AppButtonStyle.RED);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
