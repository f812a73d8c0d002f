/*
 * A binding for the digital alerts filter screen that only applies fixed styling. A static id map
 * puts the options container in slot 4 and the button row in slot 5. mapBindings fills the
 * remaining slots from binding tags: 0 the root ConstraintLayout, 1 the table, 2 clear-all and 3
 * filter. The constructor clears the tags only on those tagged views, then invalidates.
 * executeBindings, when bit 0x1 is set, turns off pull-to-refresh, sets the large header and gives
 * the two buttons their outline and solid dark styles.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class FragmentFilterDigitalAlertsBindingImpl extends FragmentFilterDigitalAlertsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The two id-mapped views carry no binding tag, which is why the constructor never calls
        // setTag(null) on them.
        sViewsWithIds.put(R.id.digital_alerts_filter_options_container, 4);
        sViewsWithIds.put(R.id.app_button_layout, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentFilterDigitalAlertsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots are needed: four views found by tag in slots 0 to 3, plus the two id-mapped
        // views in slots 4 and 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentFilterDigitalAlertsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (com.eldarel.ui.apptableview.AppTableView) bindings[1]
            , (com.eldarel.ui.appbutton.AppButton) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.eldarel.ui.appbutton.AppButton) bindings[3]
            );
        this.appTableViewDigitalAlertsFilter.setTag(null);
        this.clearAll.setTag(null);
        this.filterDigitalAlerts.setTag(null);
        // The root ConstraintLayout has no public field. It is kept privately only so that its tag
        // can be cleared.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so binding the same root again returns this instance.
        setRootTag(root);
        // Sets the dirty bit so the first pass applies the table and button styles.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The only bit used. Assigning it replaces the all-ones value the field starts
                // with.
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
        // There are no variables, so every variableId is reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared in one locked step, so an invalidateAll during the
            // pass sets the bit again for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The bit is set after construction and after each invalidateAll, so these fixed styles
        // are applied again on every such pass.
        if ((dirtyFlags & 0x1L) != 0) {
                this.appTableViewDigitalAlertsFilter.setEnablePullToRefresh(false);
                this.appTableViewDigitalAlertsFilter.setHeaderStyle(com.eldarel.ui.apptableview.AppTableViewHeaderStyle.LARGE);
                // Clear-all gets the outlined dark style and the filter button gets the solid dark
                // style, so the two actions look different.
                this.clearAll.setButtonStyle(com.eldarel.ui.appbutton.AppButtonStyle.DARK_OUTLINE);
                this.filterDigitalAlerts.setButtonStyle(com.eldarel.ui.appbutton.AppButtonStyle.DARK);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
