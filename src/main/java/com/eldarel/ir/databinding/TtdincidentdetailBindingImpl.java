/*
 * Concrete binding for ttdincidentdetail. The constructor maps the tree into a 13-slot array,
 * passes the slots to the superclass fields, clears the tags of views located without ids,
 * registers the binding on the root and calls invalidateAll. The pass that bit 0 triggers reads
 * R.bool.isTablet and sets the audio player padding, the two button styles and titles, the root
 * background, the section bar's visibility and title, and the back button's visibility, alignment
 * and image. mDirtyFlags is shared by invalidateAll, hasPendingBindings and executeBindings, and
 * each of them reads or writes it under the object lock. There are no variables or observed
 * fields, so only invalidateAll brings back a pass that changes views.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class TtdincidentdetailBindingImpl extends TtdincidentdetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Id entries fill slots 6 to 12; slots 0 to 5 (root, section bar, back button, audio
        // player, location button, status button) are views located without an id entry.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.incidentdetail_message2, 6);
        sViewsWithIds.put(R.id.incidentdetail_message, 7);
        sViewsWithIds.put(R.id.ttdTTDIncidentDetailAudioSeparator, 8);
        sViewsWithIds.put(R.id.layoutAudioPlayerTTDIncidentDetail, 9);
        sViewsWithIds.put(R.id.incidentdetail_message4, 10);
        sViewsWithIds.put(R.id.respondNowLayout, 11);
        sViewsWithIds.put(R.id.responseStatusButtonLayout, 12);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public TtdincidentdetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size, covering slots 0 through 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private TtdincidentdetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order rather than slot order, so slot 7
        // becomes incidentdetailMessage and slot 6 becomes incidentdetailMessage2.
        super(bindingComponent, root, 0
            , (com.google.android.exoplayer2.ui.PlayerControlView) bindings[3]
            , (com.eldarel.ui.appbutton.AppButton) bindings[5]
            , (com.eldarel.ui.appbutton.AppButton) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (com.google.android.flexbox.FlexboxLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBar) bindings[1]
            , (com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton) bindings[2]
            , (android.view.View) bindings[8]
            );
        // Resets the tags of the views in slots 0 to 5, which were found through those tags.
        this.audioPlayer.setTag(null);
        this.buttonResponseStatus.setTag(null);
        this.buttonViewLocation.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tabletSectionBarTTDIncidentDetail.setTag(null);
        this.ttIncidentDetailAudioBack.setTag(null);
        // Records this binding on the root view, so bind on that view can return it.
        setRootTag(root);
        // Queues the first pass; without it, none of the tablet-dependent styling is applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced rather than ORed, so any earlier bits collapse to bit 0.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Keeps no variables: every id and value is accepted and dropped.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no field change schedules a pass.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so an invalidateAll during this
            // pass is kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isTabletTtIncidentDetailAudioBack0 = false;
        boolean tabletSectionResources = false;
        boolean isTabletRelativeLayout1 = false;
        boolean isTabletTabletSectionBarTTDIncidentDetail2 = false;

        // Four separate reads, each through a different view's Resources, of the same
        // R.bool.isTablet resource.
        if ((dirtyFlags & 0x1L) != 0) {
            // read com.eldarel.ir.R.bool.isTablet
            isTabletTtIncidentDetailAudioBack0 = ttIncidentDetailAudioBack.getResources().getBoolean(R.bool.isTablet);
            // read com.eldarel.ir.R.bool.isTablet
            tabletSectionResources = audioPlayer.getResources().getBoolean(R.bool.isTablet);
            // read com.eldarel.ir.R.bool.isTablet
            isTabletRelativeLayout1 = mboundView0.getResources().getBoolean(R.bool.isTablet);
            // read com.eldarel.ir.R.bool.isTablet
            isTabletTabletSectionBarTTDIncidentDetail2 = tabletSectionBarTTDIncidentDetail.getResources().getBoolean(R.bool.isTablet);
        }
        // Records each result in the local copy: the back button as 0x4 or 0x2, the audio player
        // as 0x40 or 0x20, the root as 0x100 or 0x80, and the section bar as 0x10 or 0x8, with the
        // higher bit meaning tablet.
        if ((dirtyFlags & 0x1L) != 0) {
            if(isTabletTtIncidentDetailAudioBack0) {
                    dirtyFlags |= 0x4L;
            }
            else {
                    dirtyFlags |= 0x2L;
            }
        }
        if((dirtyFlags & 0x1L) != 0) {
            if(tabletSectionResources) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }
        if((dirtyFlags & 0x1L) != 0) {
            if(isTabletRelativeLayout1) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }
        if((dirtyFlags & 0x1L) != 0) {
            if(isTabletTabletSectionBarTTDIncidentDetail2) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }

        if ((dirtyFlags & 0x1L) != 0) {
            // Example: on a tablet the padding comes from R.dimen.size10, otherwise from
            // R.dimen.size8; getDimension yields pixels, and the adapter applies that value to all
            // four sides.
            androidx.databinding.adapters.ViewBindingAdapter.setPadding(this.audioPlayer, this.audioPlayer.getResources().getBoolean(R.bool.isTablet) ? this.audioPlayer.getResources().getDimension(R.dimen.size10) : this.audioPlayer.getResources().getDimension(R.dimen.size8));
            // Both button styles and titles are the same on every device.
            this.buttonResponseStatus.setButtonStyle(com.eldarel.ui.appbutton.AppButtonStyle.RED);
            this.buttonResponseStatus.setButtonTitle(this.buttonResponseStatus.getResources().getString(R.string.response_status));
            this.buttonViewLocation.setButtonStyle(com.eldarel.ui.appbutton.AppButtonStyle.BLUE);
            this.buttonViewLocation.setButtonTitle(this.buttonViewLocation.getResources().getString(R.string.map_it));
            // With isTablet true, the root receives the tablet_section_container drawable;
            // otherwise it receives the screen_background_color value as an Integer.
            com.eldarel.ui.BindingsKt.setBackground(this.mboundView0, this.mboundView0.getResources().getBoolean(R.bool.isTablet) ? (android.graphics.drawable.Drawable) androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mboundView0.getContext(), R.drawable.tablet_section_container) : (java.lang.Integer) ViewDataBinding.getColorFromResource(this.mboundView0, R.color.screen_background_color));
            // The section bar and the back button below are VISIBLE only when isTablet is true and
            // GONE otherwise.
            this.tabletSectionBarTTDIncidentDetail.setVisibility(this.tabletSectionBarTTDIncidentDetail.getResources().getBoolean(R.bool.isTablet) ? android.view.View.VISIBLE : android.view.View.GONE);
            this.tabletSectionBarTTDIncidentDetail.setTitle(this.tabletSectionBarTTDIncidentDetail.getResources().getString(R.string.ttd_incident_detail));
            this.ttIncidentDetailAudioBack.setVisibility(this.ttIncidentDetailAudioBack.getResources().getBoolean(R.bool.isTablet) ? android.view.View.VISIBLE : android.view.View.GONE);
            this.ttIncidentDetailAudioBack.setAlignment(com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment.LEFT);
            // The back arrow is loaded through AppCompatResources using the button's own context.
            this.ttIncidentDetailAudioBack.setImageResource((android.graphics.drawable.Drawable) androidx.appcompat.content.res.AppCompatResources.getDrawable(this.ttIncidentDetailAudioBack.getContext(), R.drawable.ic_arrow_back));
        }
    }
    // dirty flag: bit 0 requests a full rebind, all bits set before the first pass
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
