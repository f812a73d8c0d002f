/*
 * A binding for the chats list that picks its look from the R.bool.isTablet resource. The
 * constructor maps six tagged views, with the root FrameLayout, an inner LinearLayout, the section
 * bar, both buttons and the table in slots 0 to 5. It clears their tags and calls invalidateAll.
 * When the single dirty bit is set, executeBindings reads the flag from three views' resources. It
 * then picks the root's background color and padding, the inner container's background, and the
 * section bar's visibility, and it also sets the fixed icons, alignments, header style and title.
 * mDirtyFlags is the shared state, guarded by synchronizing on the instance.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.eldarel.ir.R;

public class FragmentChatsListBindingImpl extends FragmentChatsListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No id map is used, so mapBindings finds every view by its binding tag, and the
        // constructor clears all six tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public FragmentChatsListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The six slots are: 0 the root FrameLayout, 1 the LinearLayout, 2 the section bar, 3 the
        // information button, 4 the new-message button and 5 the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentChatsListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton) bindings[3]
            , (com.eldarel.ui.apptableview.AppTableView) bindings[5]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton) bindings[4]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBar) bindings[2]
            );
        this.chatInformation.setTag(null);
        this.chatsTable.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.messagingNewMessage.setTag(null);
        this.tabletSectionBar.setTag(null);
        setRootTag(root);
        // Ensures the first executeBindings runs with bit 0x1 set, so the resource-dependent
        // styling is applied at least once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only bit set outside executeBindings. Assigning it resets the
                // all-ones starting value.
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
        // The layout declares no variables, so every variableId is reported as accepted.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so field changes never mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // A copy is taken and the flags cleared under the lock. A concurrent invalidateAll
            // then leads to a fresh pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These stay false when bit 0x1 is clear. The block that reads them is guarded by the same
        // bit, so the false defaults are never applied.
        boolean isTablet = false;
        boolean isTablet1 = false;
        boolean isTablet2 = false;
        if((dirtyFlags & 0x1L) != 0) {
                // The flag is read separately through the root, the section bar and the inner
                // container. Each value drives only the styling of the view it was read from.
                isTablet = this.mboundView0.getResources().getBoolean(R.bool.isTablet);
                isTablet1 = this.tabletSectionBar.getResources().getBoolean(R.bool.isTablet);
                isTablet2 = this.mboundView1.getResources().getBoolean(R.bool.isTablet);
            if((dirtyFlags & 0x1L) != 0) {
                // These ORs change only the local copy. mDirtyFlags itself is not touched here.
                dirtyFlags |= isTablet ? 0x44L : 0x22L;
            }
            if((dirtyFlags & 0x1L) != 0) {
                dirtyFlags |= isTablet1 ? 0x100L : 0x80L;
            }
            if((dirtyFlags & 0x1L) != 0) {
                dirtyFlags |= isTablet2 ? 0x10L : 0x8L;
            }
        }
        if ((dirtyFlags & 0x1L) != 0) {
                // The fixed settings are both buttons aligned right with their drawables, the
                // large table header, and the chats menu string as the section bar title.
                this.chatInformation.setAlignment(com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment.RIGHT);
                this.chatInformation.setImageResource(androidx.appcompat.content.res.AppCompatResources.getDrawable(chatInformation.getContext(), R.drawable.ic_get_information));
                this.chatsTable.setHeaderStyle(com.eldarel.ui.apptableview.AppTableViewHeaderStyle.LARGE);
                // When R.bool.isTablet is true, the root gets tablet_screen_background_color and
                // border_padding. When it is false, the root gets screen_background_color and the
                // size0 dimension.
                com.eldarel.ui.BindingsKt.setBackground(this.mboundView0, isTablet ? getColorFromResource(this.mboundView0, R.color.tablet_screen_background_color) : getColorFromResource(this.mboundView0, R.color.screen_background_color));
                ViewBindingAdapter.setPadding(this.mboundView0, isTablet ? this.mboundView0.getResources().getDimension(R.dimen.border_padding) : this.mboundView0.getResources().getDimension(R.dimen.size0));
                // The inner container gets the tablet_section_container drawable when the flag is
                // true, otherwise the transparent color. The result is passed as Object because
                // the two branches have different types.
                com.eldarel.ui.BindingsKt.setBackground(this.mboundView1, (java.lang.Object)(isTablet2 ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mboundView1.getContext(), R.drawable.tablet_section_container)) : (getColorFromResource(this.mboundView1, R.color.transparent))));
                this.messagingNewMessage.setAlignment(com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment.RIGHT);
                this.messagingNewMessage.setImageResource(androidx.appcompat.content.res.AppCompatResources.getDrawable(messagingNewMessage.getContext(), R.drawable.ic_action_new_chat));
                // With the flag false, GONE removes the section bar from layout entirely, so its
                // two buttons are not shown either.
                this.tabletSectionBar.setVisibility(isTablet1 ? View.VISIBLE : View.GONE);
                this.tabletSectionBar.setTitle(this.tabletSectionBar.getResources().getString(R.string.menu_chats));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
