/*
 * Binds the tips_fragment views and styles them for tablet or phone from the R.bool.isTablet
 * resource. The constructor maps eight slots: the root FrameLayout and the inner LinearLayout at 0
 * and 1, the section bar and refresh button at 2 and 3, and the four views in the id table at 4 to
 * 7. It then clears tags and calls invalidateAll. The scheduled executeBindings reads isTablet,
 * picks the background, padding and bar visibility, and sets up the refresh button and the bar
 * title.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.eldarel.ir.R;
import com.eldarel.ui.BindingsKt;
import com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment;

public class TipsFragmentBindingImpl extends TipsFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Lists four views by id for slots 4 to 7; slots 0 to 3, which the constructor also casts,
        // have no entry in this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appTabBarViewTipsFragment, 4);
        sViewsWithIds.put(android.R.id.tabcontent, 5);
        sViewsWithIds.put(R.id.webView1, 6);
        sViewsWithIds.put(R.id.webView2, 7);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public TipsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private TipsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.eldarel.ui.apptabbarview.AppTabBarView) bindings[4]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton) bindings[3]
            , (android.widget.FrameLayout) bindings[5]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBar) bindings[2]
            , (android.webkit.WebView) bindings[6]
            , (android.webkit.WebView) bindings[7]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Clears tags only on the four views that executeBindings later writes to, then tags the
        // root with this binding.
        this.refreshAlertsButtonTipsFragment.setTag(null);
        this.tabletSectionBarTipsFragment.setTag(null);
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

    /**
     * Holds no variables; every id is reported as set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the dirty bits under the lock so that an invalidateAll arriving while
        // views are being updated is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // isTablet is read through three views' resources, and each result drives a different
        // view: the bar's visibility, the root's background and padding, and the inner layout's
        // background.
        boolean androidxModifierIsTabletTabletSectionBarTipsFragment = false;
        boolean kotlinScalarCast = false;
        boolean androidxModifierIsTabletMboundView0 = false;
        boolean kotlinScalarCast2 = false;
        boolean androidxModifierIsTabletMboundView1 = false;
        boolean kotlinScalarCast4 = false;
        float mboundView0Padding = 0f;
        Object mboundView1Background = null;
        if ((dirtyFlags & 0x1L) != 0) {

                // read tabletSectionBarTipsFragment.getResources().getBoolean(R.bool.isTablet)
                androidxModifierIsTabletTabletSectionBarTipsFragment = tabletSectionBarTipsFragment.getResources().getBoolean(R.bool.isTablet);
                kotlinScalarCast = androidxModifierIsTabletTabletSectionBarTipsFragment;
                // read mboundView0.getResources().getBoolean(R.bool.isTablet)
                androidxModifierIsTabletMboundView0 = mboundView0.getResources().getBoolean(R.bool.isTablet);
                kotlinScalarCast2 = androidxModifierIsTabletMboundView0;
                // read mboundView1.getResources().getBoolean(R.bool.isTablet)
                androidxModifierIsTabletMboundView1 = mboundView1.getResources().getBoolean(R.bool.isTablet);
                kotlinScalarCast4 = androidxModifierIsTabletMboundView1;
            // The branch bits are OR-ed into the local copy only; mDirtyFlags was already cleared
            // and is not changed here.
            if((dirtyFlags & 0x1L) != 0) {
                if(kotlinScalarCast) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x1L) != 0) {
                if(kotlinScalarCast2) {
                        dirtyFlags |= 0x104L;
                }
                else {
                        dirtyFlags |= 0x82L;
                }
            }
            if((dirtyFlags & 0x1L) != 0) {
                if(kotlinScalarCast4) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // With isTablet true, the root gets tablet_screen_background_color and the
                // border_padding dimension; with it false, the root gets screen_background_color
                // and the size0 dimension as padding.
                BindingsKt.setBackground(mboundView0, kotlinScalarCast2 ? (getColorFromResource(mboundView0, R.color.tablet_screen_background_color)) : (getColorFromResource(mboundView0, R.color.screen_background_color)));
                // getDimension converts the resource to pixels as a float; the value is only
                // applied to the view in the second block.
                mboundView0Padding = (kotlinScalarCast2) ? (mboundView0.getResources().getDimension(R.dimen.border_padding)) : (mboundView0.getResources().getDimension(R.dimen.size0));
                // tablets get the section container drawable, phones a transparent color
                mboundView1Background = (kotlinScalarCast4) ? (AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.tablet_section_container)) : (Integer.valueOf(getColorFromResource(mboundView1, R.color.transparent)));
        }
        if ((dirtyFlags & 0x1L) != 0) {

                // Padding and the inner background are applied here after both have been chosen;
                // the root background was already set in the first block under the same bit.
                ViewBindingAdapter.setPadding(this.mboundView0, mboundView0Padding);
                com.eldarel.ui.BindingsKt.setBackground(this.mboundView1, mboundView1Background);
                // On every pass with bit 0x1 set, the refresh button is aligned right and given
                // the ic_action_refresh drawable, whatever isTablet is.
                this.refreshAlertsButtonTipsFragment.setAlignment(TabletSectionBarButtonAlignment.RIGHT);
                this.refreshAlertsButtonTipsFragment.setImageResource(AppCompatResources.getDrawable(this.refreshAlertsButtonTipsFragment.getContext(), R.drawable.ic_action_refresh));
                // The section bar is shown only when isTablet is true and set to GONE otherwise,
                // then titled from R.string.features_tips.
                this.tabletSectionBarTipsFragment.setVisibility(kotlinScalarCast ? View.VISIBLE : View.GONE);
                this.tabletSectionBarTipsFragment.setTitle(this.tabletSectionBarTipsFragment.getResources().getString(R.string.features_tips));
        }
    }

    /**
     * Returns false for any field, since the local field count is zero and nothing is observed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
