/*
 * Fills in the whiteboard binding: at construction it finds the layout's views by index, and on
 * each rebind it switches their look between tablet and phone by reading the R.bool.isTablet
 * resource. invalidateAll sets the single dirty bit and asks for a rebind. executeBindings takes
 * and clears that bit under the object's lock and, when it was set, applies background,
 * visibility, title and padding. No variables or observable fields are bound, so only
 * invalidateAll causes work.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.eldarel.ir.R;
import com.eldarel.ui.BindingsKt;

public class WhiteboardBindingImpl extends WhiteboardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the array that mapBindings fills; slots 0 to 2 hold the root
        // and two views found by their binding tags rather than by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.singleListItemWhiteBoard, 3);
        sViewsWithIds.put(R.id.separator, 4);
        sViewsWithIds.put(R.id.fragment_webview_whiteboard, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final com.eldarel.ui.tabletsectionbar.TabletSectionBar mboundView2;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public WhiteboardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, since the highest index used is 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private WhiteboardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.webkit.WebView) bindings[5]
            , (android.view.View) bindings[4]
            , (com.eldarel.ui.SingleListItem) bindings[3]
            , (android.widget.FrameLayout) bindings[0]
            );
        this.mboundView1 = (LinearLayout) bindings[1];
        // Clears the tag that mapping used to find this view.
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.eldarel.ui.tabletsectionbar.TabletSectionBar) bindings[2];
        this.mboundView2.setTag(null);
        this.whiteboardLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first pass, so the resource-driven properties are applied once the views
        // exist.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which may be set from another thread while executeBindings
        // reads it.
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
            // No variables are declared, so nothing is stored and every id is reported as set.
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
            // Copying and clearing inside the lock means an invalidateAll that arrives during the
            // work below sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isTabletTabletSectionBar = false;
        boolean isTabletLayoutLinearLayoutCompat = false;
        boolean isTabletFrameLayout = false;

        if ((dirtyFlags & 0x1L) != 0) {



                // read isTablet.TabletSectionBar
                isTabletTabletSectionBar = mboundView2.getResources().getBoolean(R.bool.isTablet);
                // read isTablet.LinearLayout
                isTabletLayoutLinearLayoutCompat = mboundView1.getResources().getBoolean(R.bool.isTablet);
                // read isTablet
                isTabletFrameLayout = whiteboardLayout.getResources().getBoolean(R.bool.isTablet);
        }
        // Records in the local copy which branch of each tablet check applies; for example, 0x40
        // marks a tablet section bar and 0x20 a phone one.
        if ((dirtyFlags & 0x1L) != 0) {
            if(isTabletTabletSectionBar) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }
        if ((dirtyFlags & 0x1L) != 0) {
            if(isTabletLayoutLinearLayoutCompat) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }
        if ((dirtyFlags & 0x1L) != 0) {
            if(isTabletFrameLayout) {
                    dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x2L;
                        dirtyFlags |= 0x8L;
            }
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // On a tablet the container gets the section drawable; otherwise it gets the
            // transparent color, cast to Integer so that both branches yield an object.
            BindingsKt.setBackground(this.mboundView1, ((mboundView1.getResources().getBoolean(R.bool.isTablet)) ? (AppCompatResources.getDrawable(mboundView1.getContext(), R.drawable.tablet_section_container)) : ((java.lang.Integer) (getColorFromResource(mboundView1, R.color.transparent)))));

            // When isTablet is false the section bar is GONE, so the title set next is not shown.
            mboundView2.setVisibility(((mboundView2.getResources().getBoolean(R.bool.isTablet)) ? View.VISIBLE : View.GONE));
            this.mboundView2.setTitle(mboundView2.getResources().getString(R.string.menu_whiteboard));

            BindingsKt.setBackground(this.whiteboardLayout, ((whiteboardLayout.getResources().getBoolean(R.bool.isTablet)) ? (getColorFromResource(whiteboardLayout, R.color.tablet_screen_background_color)) : (getColorFromResource(whiteboardLayout, R.color.screen_background_color))));

            // getDimension returns pixels as a float: border_padding on a tablet and size0 on a
            // phone, applied to all four sides.
            ViewBindingAdapter.setPadding(this.whiteboardLayout, ((whiteboardLayout.getResources().getBoolean(R.bool.isTablet)) ? (whiteboardLayout.getResources().getDimension(R.dimen.border_padding)) : (whiteboardLayout.getResources().getDimension(R.dimen.size0))));
        }
    }
}
