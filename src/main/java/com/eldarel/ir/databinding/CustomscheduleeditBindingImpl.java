/*
 * Implements the customscheduleedit binding, which finds its views but applies no binding
 * expressions. The constructor locates all seven children by id and the root by tag, then calls
 * invalidateAll. The pass that follows only resets the dirty state, so hasPendingBindings turns
 * false once it has run.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class CustomscheduleeditBindingImpl extends CustomscheduleeditBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Every child view is mapped here by id to slots 1 to 7. Only slot 0, the root
        // LinearLayout, is found by tag.
        sViewsWithIds.put(R.id.separator, 1);
        sViewsWithIds.put(R.id.singleListItemStarts, 2);
        sViewsWithIds.put(R.id.separatorOne, 3);
        sViewsWithIds.put(R.id.singleListItemWhiteFirstSort, 4);
        sViewsWithIds.put(R.id.separatorTwo, 5);
        sViewsWithIds.put(R.id.singleListItemSecondSort, 6);
        sViewsWithIds.put(R.id.separatorThree, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CustomscheduleeditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, indices 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CustomscheduleeditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[5]
            , (com.eldarel.ui.SingleListItem) bindings[6]
            , (com.eldarel.ui.SingleListItem) bindings[2]
            , (com.eldarel.ui.SingleListItem) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root carries a tag to clear, because each other view was found by id.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x1 and schedules a pass, even though that
        // pass only clears them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the whole invalidation state for this layout.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is stored; the method returns true for any id and object.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The zero local field count passed to the parent means no observable field can report a
        // change here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // the layout has no bindings, only the dirty state is cleared
        synchronized(this) {
            // The lock is the same one that invalidateAll and hasPendingBindings take.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
