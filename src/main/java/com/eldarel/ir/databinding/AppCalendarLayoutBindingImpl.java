/*
 * Wires the root LinearLayout and eleven ID-found views of the app_calendar_layout layout. It has
 * no bound expressions. Only the root carries a binding tag (slot 0), and the other views fill
 * slots 1 to 11 through the ID map. The constructor clears the root's tag, sets the root tag and
 * calls invalidateAll. That makes hasPendingBindings true until the next executeBindings, which
 * only clears the flags because there is nothing to apply.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class AppCalendarLayoutBindingImpl extends AppCalendarLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Built in a local and stored first; the entries are then added to the same object the
        // field refers to.
        android.util.SparseIntArray jpViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds = jpViewsWithIds;
        // Each ID gets its own slot from 1 to 11; slot 0 stays reserved for the tagged root.
        jpViewsWithIds.put(R.id.actions_container, 1);
        jpViewsWithIds.put(R.id.btn_today, 2);
        jpViewsWithIds.put(R.id.btn_tomorrow, 3);
        jpViewsWithIds.put(R.id.separator, 4);
        jpViewsWithIds.put(R.id.btn_prev_month, 5);
        jpViewsWithIds.put(R.id.dropdown_months, 6);
        jpViewsWithIds.put(R.id.dropdown_years, 7);
        jpViewsWithIds.put(R.id.year_text, 8);
        jpViewsWithIds.put(R.id.btn_next_month, 9);
        jpViewsWithIds.put(R.id.days_container, 10);
        jpViewsWithIds.put(R.id.calendar_recycler_view, 11);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AppCalendarLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots are needed because slot 11, the RecyclerView, is the highest index in the
        // ID map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private AppCalendarLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's alphabetical parameter order. So slot 1 becomes
        // actionsContainer, slot 9 btnNextMonth and slot 5 btnPrevMonth.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (com.eldarel.ui.appbutton.AppButton) bindings[9]
            , (com.eldarel.ui.appbutton.AppButton) bindings[5]
            , (com.eldarel.ui.appbutton.AppButton) bindings[2]
            , (com.eldarel.ui.appbutton.AppButton) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (com.eldarel.ui.appdropdownitem.AppDropdownItem) bindings[6]
            , (com.eldarel.ui.appdropdownitem.AppDropdownItem) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root had a binding tag, so it is the only view whose tag is cleared.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Still raises the dirty bit, so a first pass is scheduled even though it will apply
        // nothing.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit, so plain assignment is used.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true from invalidateAll until the next executeBindings clears the flags,
            // even though no value is ever applied.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The copied flags are never read afterwards; the pass only resets the shared field under
        // the lock.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
