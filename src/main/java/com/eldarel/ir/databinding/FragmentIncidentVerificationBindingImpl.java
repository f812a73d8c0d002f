/*
 * Binds the incident-verification layout's root, two buttons and two text views. After each
 * invalidateAll it gives the cancel button the DARK_OUTLINE style and a cancel title, and gives
 * the validate button a validate title, all read from resources at that time. The text views are
 * only exposed to callers. No field or variable is observed, so the dirty flags change only
 * through invalidateAll.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldarel.ir.R;

public class FragmentIncidentVerificationBindingImpl extends FragmentIncidentVerificationBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The two text views have no binding tags and are found by id in slots 3 and 4. Slots 0 to
        // 2, the root and the two buttons, are found through their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.eldarel.ir.R.id.texViewAddress, 3);
        sViewsWithIds.put(com.eldarel.ir.R.id.texViewIncidentDetail, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootConstraintLayout;
    private long mDirtyFlags = -1L;
    public FragmentIncidentVerificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0, cancel at 1, validate at 2, address at 3 and detail at 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentIncidentVerificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The text views go into the base fields as they are; only the tagged views get their tags
        // cleared below.
        super(bindingComponent, root, 0
            , (com.eldarel.ui.appbutton.AppButton) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.eldarel.ui.appbutton.AppButton) bindings[2]
            );
        // Cancel, root and validate are exactly the views found through tags; the id-found text
        // views keep their tags.
        this.cancelButton.setTag(null);
        this.rootConstraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootConstraintLayout.setTag(null);
        this.validateButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit used, and it asks for one full rebind.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These stay null unless bit 0x1 is set, and in that case the apply block is skipped as
        // well.
        java.lang.String cancelButtonButtonTitleJavaLangObjectNullCancelButtonGetResourcesGetStringRStringCancel = null;
        java.lang.String validateButtonButtonTitleJavaLangStringValidate = null;
        com.eldarel.ui.appbutton.AppButtonStyle cancelButtonButtonStyleComPkgUiAppbuttonAppButtonStyleDARKOUTLINE = null;

        // Both titles are read through each button's own resources, so they follow the current
        // configuration on every full rebind.
        if ((dirtyFlags & 0x1L) != 0) {

                    // read com.eldarel.ui.appbutton.AppButtonStyle.DARK_OUTLINE
                    cancelButtonButtonStyleComPkgUiAppbuttonAppButtonStyleDARKOUTLINE = com.eldarel.ui.appbutton.AppButtonStyle.DARK_OUTLINE;

                // read cancelButton.getResources().getString(R.string.cancel)
                cancelButtonButtonTitleJavaLangObjectNullCancelButtonGetResourcesGetStringRStringCancel = cancelButton.getResources().getString(R.string.cancel);
                // read validateButton.getResources().getString(R.string.validate)
                validateButtonButtonTitleJavaLangStringValidate = validateButton.getResources().getString(R.string.validate);
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // The style is set before the title on the cancel button.
            this.cancelButton.setButtonStyle(cancelButtonButtonStyleComPkgUiAppbuttonAppButtonStyleDARKOUTLINE);
            this.cancelButton.setButtonTitle(cancelButtonButtonTitleJavaLangObjectNullCancelButtonGetResourcesGetStringRStringCancel);
            // The validate button gets its title only; whatever style it had is left as it was.
            this.validateButton.setButtonTitle(validateButtonButtonTitleJavaLangStringValidate);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so any id and value are ignored and true is returned.
        return true;
    }
}
