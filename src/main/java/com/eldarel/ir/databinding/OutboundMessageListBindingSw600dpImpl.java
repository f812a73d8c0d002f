/*
 * Binds the tablet (sw600dp) variant of outbound_message_list, whose section bar and three image
 * buttons get fixed values from the layout rather than from variables. The public constructor maps
 * five tagged views into slots. The private constructor stores them, clears their tags and marks
 * the binding dirty with 0x1. When the library runs executeBindings, that bit sets every button's
 * alignment and drawable and the bar's title from a string resource. Only the initial value and
 * invalidateAll set the bit, so these values are applied once per invalidation.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.eldarel.ir.R;
import com.eldarel.ui.tabletsectionbar.TabletSectionBar;
import com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment;
import com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton;

/**
 * Binds layout-sw600dp/outbound_message_list: the section bar's title and its three buttons' side
 * and image. The bar moves its buttons to their side once each has been given an alignment.
 */
public class OutboundMessageListBindingSw600dpImpl extends OutboundMessageListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because all five views are located through their binding tags, not by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slot 1; receives its title in executeBindings.
     */
    @NonNull
    private final TabletSectionBar tabletSectionBar;
    @NonNull
    private final TabletSectionBarImageButton refreshMessagesButton;
    @NonNull
    private final TabletSectionBarImageButton writeMessageButton;
    @NonNull
    private final TabletSectionBarImageButton moreOptionsButton;

    public OutboundMessageListBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 is the root, 1 the section bar, 2 to 4 its buttons (refresh, write, more options).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private OutboundMessageListBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // Each cast must match the view class at that slot in the layout, or construction throws
        // ClassCastException.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each setTag(null) clears the binding tag string once mapBindings has used it to find the
        // view.
        this.mboundView0.setTag(null);
        this.tabletSectionBar = (TabletSectionBar) bindings[1];
        this.tabletSectionBar.setTag(null);
        this.refreshMessagesButton = (TabletSectionBarImageButton) bindings[2];
        this.refreshMessagesButton.setTag(null);
        this.writeMessageButton = (TabletSectionBarImageButton) bindings[3];
        this.writeMessageButton.setTag(null);
        this.moreOptionsButton = (TabletSectionBarImageButton) bindings[4];
        this.moreOptionsButton.setTag(null);
        setRootTag(root);
        // Must come last: it sets 0x1 and requests a rebind, and that rebind reads the five fields
        // assigned above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag executeBindings tests, so this is what makes the next
                // pass reapply the constant values.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True after construction or invalidateAll until executeBindings has taken the flags.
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
        // The flags are copied and cleared under the lock, so an invalidateAll during the pass
        // sets 0x1 again for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after construction dirtyFlags is 0x1, and 0x1 & 0x1 is nonzero, so all seven
        // setters run; a second pass without invalidateAll sees 0 and changes nothing.
        if ((dirtyFlags & 0x1L) != 0) {
                this.refreshMessagesButton.setAlignment(TabletSectionBarButtonAlignment.RIGHT);
                // AppCompatResources resolves the drawable with the button's own context, so
                // vector drawables and theme attributes follow that view's theme.
                this.refreshMessagesButton.setImageResource(AppCompatResources.getDrawable(this.refreshMessagesButton.getContext(), R.drawable.ic_action_refresh));
                this.writeMessageButton.setAlignment(TabletSectionBarButtonAlignment.RIGHT);
                this.writeMessageButton.setImageResource(AppCompatResources.getDrawable(this.writeMessageButton.getContext(), R.drawable.ic_action_new_chat));
                this.moreOptionsButton.setAlignment(TabletSectionBarButtonAlignment.RIGHT);
                this.moreOptionsButton.setImageResource(AppCompatResources.getDrawable(this.moreOptionsButton.getContext(), R.drawable.ic_vertical_dots));
                // The title is read from the bar's resources, so it follows that view's current
                // configuration.
                this.tabletSectionBar.setTitle(this.tabletSectionBar.getResources().getString(R.string.menu_messaging));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
