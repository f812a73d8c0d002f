/*
 * Binds the emergency contact layout and switches its look on the boolean resource isTablet.
 * mapBindings fills four slots: the root FrameLayout at 0, an inner LinearLayout at 1, the section
 * bar at 2 and the table at 3. The constructor's invalidateAll sets bit 0x1. The next
 * executeBindings then reads isTablet through three views and sets the table's header and refresh
 * behaviour. It also picks the root background and padding and the inner container background, and
 * shows or hides the titled section bar.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.eldarel.ir.R;
import com.eldarel.ui.BindingsKt;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewHeaderStyle;
import com.eldarel.ui.tabletsectionbar.TabletSectionBar;

public class EmergencyContactBindingImpl extends EmergencyContactBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView1;

    public EmergencyContactBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 root FrameLayout, 1 inner LinearLayout, 2 TabletSectionBar, 3
        // AppTableView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private EmergencyContactBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppTableView) bindings[3]
            , (FrameLayout) bindings[0]
            , (TabletSectionBar) bindings[2]
            );
        this.appTAbleViewEmergencyContact.setTag(null);
        this.layoutEmergencyContact.setTag(null);
        // The inner LinearLayout has no field in the parent class, so this class keeps it for its
        // tablet-dependent background.
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.tabletSectionBarEmergencyContact.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit covers every binding here, so an invalidation rereads isTablet and
                // restyles all four views.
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy is taken and cleared under the lock, so an invalidateAll during the pass
            // sets a new bit rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These start false but are read only under bit 0x1, where they are first assigned from
        // the resources.
        boolean tabletSectionBarEmergencyContactBooleanGetResourcesGetBoolean0 = false;
        boolean mboundView1BooleanGetResourcesGetBoolean0 = false;
        boolean layoutEmergencyContactBooleanGetResourcesGetBoolean0 = false;

        if ((dirtyFlags & 0x1L) != 0) {
            // isTablet is read once through each of three views, and each value drives only the
            // view it was read from.
            layoutEmergencyContactBooleanGetResourcesGetBoolean0 = this.layoutEmergencyContact.getResources().getBoolean(R.bool.isTablet);
            mboundView1BooleanGetResourcesGetBoolean0 = this.mboundView1.getResources().getBoolean(R.bool.isTablet);
            tabletSectionBarEmergencyContactBooleanGetResourcesGetBoolean0 = this.tabletSectionBarEmergencyContact.getResources().getBoolean(R.bool.isTablet);
            if ((dirtyFlags & 0x1L) != 0) {
                dirtyFlags |= layoutEmergencyContactBooleanGetResourcesGetBoolean0 ? 80L : 40L;
            }
            if ((dirtyFlags & 0x1L) != 0) {
                dirtyFlags |= mboundView1BooleanGetResourcesGetBoolean0 ? 256L : 128L;
            }
            if ((dirtyFlags & 0x1L) != 0) {
                dirtyFlags |= tabletSectionBarEmergencyContactBooleanGetResourcesGetBoolean0 ? 4L : 2L;
            }
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // Pull-to-refresh is off and the header large on every device.
            this.appTAbleViewEmergencyContact.setEnablePullToRefresh(false);
            this.appTAbleViewEmergencyContact.setHeaderStyle(AppTableViewHeaderStyle.LARGE);
            // Tablet gives the root tablet_screen_background_color; otherwise it gets
            // screen_background_color. getColorFromResource resolves the id to a color int through
            // the root's context.
            BindingsKt.setBackground(this.layoutEmergencyContact, getColorFromResource(this.layoutEmergencyContact, (((layoutEmergencyContactBooleanGetResourcesGetBoolean0) ? R.color.tablet_screen_background_color : R.color.screen_background_color))));
            // getDimension returns pixels as a float, and this setPadding applies it to all four
            // sides: border_padding on a tablet, size0 otherwise.
            ViewBindingAdapter.setPadding(this.layoutEmergencyContact, ((layoutEmergencyContactBooleanGetResourcesGetBoolean0) ? this.layoutEmergencyContact.getResources().getDimension(R.dimen.border_padding) : this.layoutEmergencyContact.getResources().getDimension(R.dimen.size0)));
            // The two branches differ in type: a tablet gets the tablet_section_container
            // drawable, and otherwise a boxed color int for transparent is passed.
            // BindingsKt.setBackground therefore receives an Object either way.
            BindingsKt.setBackground(this.mboundView1, (((mboundView1BooleanGetResourcesGetBoolean0) ? AppCompatResources.getDrawable(this.mboundView1.getContext(), R.drawable.tablet_section_container) : Integer.valueOf(getColorFromResource(this.mboundView1, (R.color.transparent))))));
            // With isTablet false the bar is GONE and takes no space, yet its title below is still
            // set on each pass.
            this.tabletSectionBarEmergencyContact.setVisibility((((tabletSectionBarEmergencyContactBooleanGetResourcesGetBoolean0) ? View.VISIBLE : View.GONE)));
            this.tabletSectionBarEmergencyContact.setTitle((this.tabletSectionBarEmergencyContact.getResources().getString(R.string.emergency_contact)));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
