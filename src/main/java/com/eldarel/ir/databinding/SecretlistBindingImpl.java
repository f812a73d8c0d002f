/*
 * Binds the secretlist layout, a root FrameLayout holding a LinearLayout with a section bar, a
 * search button and a table view, and styles it for tablet or phone. The constructor maps the five
 * views, clears their tags and sets dirty bit 0x1. The next executeBindings reads R.bool.isTablet
 * from the resources of three views and uses those answers to choose backgrounds, padding and
 * section bar visibility, while the table and search button get fixed settings. With no variables
 * or observed fields, only invalidateAll makes it apply the settings again.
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
import com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment;
import com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton;

public class SecretlistBindingImpl extends SecretlistBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;

    public SecretlistBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five views are mapped by index: 0 root FrameLayout, 1 LinearLayout, 2 section bar, 3
        // search button, 4 table view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SecretlistBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes table view, search button and section bar in that order,
        // hence indices 4, 3, 2.
        super(bindingComponent, root, 0
            , (AppTableView) bindings[4]
            , (TabletSectionBarImageButton) bindings[3]
            , (TabletSectionBar) bindings[2]
            );
        this.appTableViewSecretList.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.searchSecretList.setTag(null);
        this.tabletSectionBarSecretList.setTag(null);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These stay false unless bit 0x1 is dirty, in which case they are read below before any
        // view is styled.
        boolean mboundView0IsTablet = false;
        boolean tabletSectionBarSecretListIsTablet = false;
        boolean mboundView1IsTablet = false;

        if ((dirtyFlags & 0x1L) != 0) {

                mboundView0IsTablet = this.mboundView0.getResources().getBoolean(R.bool.isTablet);
                tabletSectionBarSecretListIsTablet = this.tabletSectionBarSecretList.getResources().getBoolean(R.bool.isTablet);
                mboundView1IsTablet = this.mboundView1.getResources().getBoolean(R.bool.isTablet);
            // Branch bits are ORed into the local copy only: a tablet sets 0x4 and 0x100, a phone
            // 0x2 and 0x80; the next test checks 0x1 alone.
            if(mboundView0IsTablet) {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x2L;
                    dirtyFlags |= 0x80L;
            }
            // Section bar answer: 0x10 for tablet, 0x8 for phone.
            if(tabletSectionBarSecretListIsTablet) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
            // Inner container answer: 0x40 for tablet, 0x20 for phone.
            if(mboundView1IsTablet) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }
        if ((dirtyFlags & 0x1L) != 0) {

                this.appTableViewSecretList.setHeaderStyle(AppTableViewHeaderStyle.LARGE);
                this.appTableViewSecretList.setEnablePullToRefresh(true);

                // Example: isTablet true gives tablet_screen_background_color and border_padding;
                // false gives screen_background_color and the size0 dimension.
                BindingsKt.setBackground(this.mboundView0, getColorFromResource(this.mboundView0,
                        mboundView0IsTablet ? R.color.tablet_screen_background_color : R.color.screen_background_color));
                // getDimension returns the dimension as a float in pixels for the view's current
                // display metrics.
                ViewBindingAdapter.setPadding(this.mboundView0, mboundView0IsTablet
                        ? this.mboundView0.getResources().getDimension(R.dimen.border_padding)
                        : this.mboundView0.getResources().getDimension(R.dimen.size0));

                // tablets get the section container drawable, phones a transparent color
                BindingsKt.setBackground(this.mboundView1, mboundView1IsTablet
                        ? AppCompatResources.getDrawable(this.mboundView1.getContext(), R.drawable.tablet_section_container)
                        : Integer.valueOf(getColorFromResource(this.mboundView1, R.color.transparent)));

                // Unlike the section bar and backgrounds, the search button is set the same way on
                // every device.
                this.searchSecretList.setAlignment(TabletSectionBarButtonAlignment.RIGHT);
                this.searchSecretList.setImageResource(AppCompatResources.getDrawable(this.searchSecretList.getContext(), R.drawable.ic_action_search));

                // GONE on phones removes the section bar from layout, not just from sight, so it
                // takes no space.
                this.tabletSectionBarSecretList.setVisibility(tabletSectionBarSecretListIsTablet ? View.VISIBLE : View.GONE);
                this.tabletSectionBarSecretList.setTitle(this.tabletSectionBarSecretList.getResources().getString(R.string.secretlist_title));
        }
    }
    /**
     * Starts as all ones, then the constructor's invalidateAll narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
