/*
 * Holds direct references to the views of a structured incident list item and runs the
 * data-binding lifecycle for them, but binds no values. mapBindings walks the inflated tree once.
 * It puts the root in slot 0 and each view whose ID is listed in sViewsWithIds in its mapped slot.
 * The private constructor then hands those slots, cast to their view types, to the superclass. The
 * flag set by invalidateAll keeps hasPendingBindings true until executeBindings clears it, and
 * clearing it is all executeBindings does.
 */
package com.eldarel.ir.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldarel.ir.R;

public class StructuredIncidentListItemBindingImpl extends StructuredIncidentListItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view ID to its slot in the bindings array, 1 through 18. Slot 0 is the root,
        // so mapBindings is asked for 19 slots. A new view reference needs an entry here with a
        // free slot and a matching cast below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.createdAtLabel, 1);
        sViewsWithIds.put(R.id.incidentTypeLabel, 2);
        sViewsWithIds.put(R.id.incidentAddressLabel, 3);
        sViewsWithIds.put(R.id.locationLabel, 4);
        sViewsWithIds.put(R.id.crossStreetLabel, 5);
        sViewsWithIds.put(R.id.latLongLabel, 6);
        sViewsWithIds.put(R.id.approximatedLocationLabel, 7);
        sViewsWithIds.put(R.id.infoContainer, 8);
        sViewsWithIds.put(R.id.infoLabelDot, 9);
        sViewsWithIds.put(R.id.infoText, 10);
        sViewsWithIds.put(R.id.txtBodyPlainText, 11);
        sViewsWithIds.put(R.id.countersContainer, 12);
        sViewsWithIds.put(R.id.lytUnitsPreview, 13);
        sViewsWithIds.put(R.id.prwLbTextUnits, 14);
        sViewsWithIds.put(R.id.lytCommentsPreview, 15);
        sViewsWithIds.put(R.id.imageView5, 16);
        sViewsWithIds.put(R.id.prwLbTextComments, 17);
        sViewsWithIds.put(R.id.btnViewMoreDetails, 18);
    }
    /**
     * Starts with every bit set, and the constructor's invalidateAll narrows it to 0x1. Any
     * nonzero value means a binding pass is pending.
     */
    private long mDirtyFlags = -1L;

    public StructuredIncidentListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private StructuredIncidentListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Argument order must match the superclass constructor, and each cast must match the view
        // in that slot. For example, approximatedLocationLabel is put at 7, so bindings[7] is cast
        // to TextView. The 0 is the count of observed local fields, which is why onFieldChange has
        // nothing to react to.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (com.eldarel.ui.appbutton.AppButton) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (com.eldarel.ui.structuredincidenttextview.StructuredIncidentTextView) bindings[5]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (com.eldarel.ui.structuredincidenttextview.StructuredIncidentTextView) bindings[6]
            , (com.eldarel.ui.structuredincidenttextview.StructuredIncidentTextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            );
        // Clears the tag that located the root. setRootTag then stores this binding on the root so
        // it can be looked up from the view.
        this.contentLayout.setTag(null);
        setRootTag(root);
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
            // Reports success for any variable ID without storing the value, because this binding
            // keeps no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
