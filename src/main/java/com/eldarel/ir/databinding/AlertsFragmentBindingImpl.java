/*
 * Wires nine views of the alerts_fragment layout and sets their look according to whether
 * R.bool.isTablet is true. Five views carry binding tags (slots 0 to 4), and four are found only
 * by ID (slots 5 to 8). The constructor clears the tags, sets the root tag and calls
 * invalidateAll, which sets bit 0x1 and schedules executeBindings. That method copies and clears
 * the flags under the lock. When bit 0x1 is set, it applies colors, padding, backgrounds, the
 * refresh icon and the section bar's visibility and title. All of these come from resources, not
 * from variables.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class AlertsFragmentBindingImpl extends AlertsFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each ID maps to the array slot mapBindings fills for that view. For example,
        // R.id.webView lands at slot 8, which the constructor passes as webView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appTabBarView, 5);
        sViewsWithIds.put(R.id.alerts, 6);
        sViewsWithIds.put(R.id.announcements, 7);
        sViewsWithIds.put(R.id.webView, 8);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public AlertsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots are needed because the highest slot used is 8. Slots 0 to 4 come from binding
        // tags and 5 to 8 from the ID map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private AlertsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's parameter order, not slot order. So alerts takes slot 6,
        // alertsList takes slot 4 and tabletSectionBar takes slot 2.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (com.eldarel.ui.apptableview.AppTableView) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (com.eldarel.ui.apptabbarview.AppTabBarView) bindings[5]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton) bindings[3]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBar) bindings[2]
            , (android.webkit.WebView) bindings[8]
            );
        // Only the tagged views, slots 0 to 4, have their marker tags cleared. The ID-mapped views
        // are left as they are.
        this.alertsList.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.refreshAlertsButton.setTag(null);
        this.tabletSectionBar.setTag(null);
        setRootTag(root);
        // Schedules the first pass so the tablet-dependent settings are applied after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: the higher bits are only ever set in a local copy
                // inside executeBindings.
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
            // Taking a copy and clearing under the lock lets an invalidation made during this pass
            // survive for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These stay false when bit 0x1 is clear, and in that case no view below is touched.
        boolean mboundView0IsTablet = false;
        boolean tabletSectionBarIsTablet = false;
        boolean mboundView1IsTablet = false;

        if ((dirtyFlags & 0x1L) != 0) {
                mboundView0IsTablet = this.mboundView0.getResources().getBoolean(R.bool.isTablet);
                tabletSectionBarIsTablet = this.tabletSectionBar.getResources().getBoolean(R.bool.isTablet);
                mboundView1IsTablet = this.mboundView1.getResources().getBoolean(R.bool.isTablet);
            // mark the tablet or phone branch of each conditional binding
            if((dirtyFlags & 0x1L) != 0) {
                if(mboundView0IsTablet) {
                        dirtyFlags |= 0x44L;
                }
                else {
                        dirtyFlags |= 0x22L;
                }
            }
            if((dirtyFlags & 0x1L) != 0) {
                if(tabletSectionBarIsTablet) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x1L) != 0) {
                if(mboundView1IsTablet) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        // Every view update is gated on bit 0x1, which is the bit invalidateAll sets.
        if ((dirtyFlags & 0x1L) != 0) {
                this.alertsList.setEnablePullToRefresh(false);
                // Example: on a phone, isTablet is false, so the root gets screen_background_color
                // and size0 padding. On a tablet, it gets tablet_screen_background_color and
                // border_padding.
                com.eldarel.ui.BindingsKt.setBackground(this.mboundView0, this.mboundView0.getResources().getBoolean(R.bool.isTablet) ? getColorFromResource(this.mboundView0, R.color.tablet_screen_background_color) : getColorFromResource(this.mboundView0, R.color.screen_background_color));
                androidx.databinding.adapters.ViewBindingAdapter.setPadding(this.mboundView0, this.mboundView0.getResources().getBoolean(R.bool.isTablet) ? this.mboundView0.getResources().getDimension(R.dimen.border_padding) : this.mboundView0.getResources().getDimension(R.dimen.size0));
                // On tablets, the inner LinearLayout gets the tablet_section_container drawable.
                // Otherwise it gets a transparent color, so the root's background shows through.
                com.eldarel.ui.BindingsKt.setBackground(this.mboundView1, this.mboundView1.getResources().getBoolean(R.bool.isTablet) ? androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mboundView1.getContext(), R.drawable.tablet_section_container) : getColorFromResource(this.mboundView1, R.color.transparent));
                this.refreshAlertsButton.setAlignment(com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment.RIGHT);
                // The icon is loaded through AppCompatResources, which also resolves vector
                // drawables on older platform versions.
                this.refreshAlertsButton.setImageResource(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.refreshAlertsButton.getContext(), R.drawable.ic_action_refresh));
                // GONE rather than INVISIBLE removes the bar from layout on phones, so it takes no
                // space.
                this.tabletSectionBar.setVisibility(this.tabletSectionBar.getResources().getBoolean(R.bool.isTablet) ? android.view.View.VISIBLE : android.view.View.GONE);
                this.tabletSectionBar.setTitle(this.tabletSectionBar.getResources().getString(R.string.alerts_announcements));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
