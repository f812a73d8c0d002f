/*
 * Binds the tablet-width incident detail layout to the views of TtdincidentdetailBinding and, on
 * each full rebind, applies fixed styling that depends only on resources. The constructor maps a
 * thirteen-slot view array, clears the lookup tags and calls invalidateAll. invalidateAll sets
 * mDirtyFlags to 0x1 and schedules executeBindings. executeBindings takes a snapshot of the flags
 * and clears them under the instance lock, then acts only if bit 0x1 was set. It reads the
 * isTablet boolean resource to pick the audio player padding, the root background, and whether the
 * section bar and back button are shown.
 */
package com.eldarel.ir.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.eldarel.ir.R;
import com.eldarel.ui.BindingsKt;
import com.eldarel.ui.appbutton.AppButtonStyle;
import com.eldarel.ui.tabletsectionbar.TabletSectionBarButtonAlignment;

/**
 * No variables or observable fields feed this binding; its only mutable state is mDirtyFlags, and
 * every read or write of it synchronizes on the instance.
 */
public class TtdincidentdetailBindingSw600dpImpl extends TtdincidentdetailBinding {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to binding-array slots 6–12 for views without a binding tag; slots 0–5 are
        // located by their tags instead.
        sViewsWithIds = new SparseIntArray();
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
    private final RelativeLayout mboundView0;

    /**
     * mapBindings walks root and fills a 13-element array whose indexes are the slot numbers cast
     * below; slot 0 is the root RelativeLayout.
     */
    public TtdincidentdetailBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private TtdincidentdetailBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: for example,
        // the player control view is slot 3 and the section bar is slot 1. Pairing a parameter
        // with the wrong slot gives a ClassCastException at inflation.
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
        // Once mapping is done, the tags used to find each bound view are reset to null.
        this.audioPlayer.setTag(null);
        this.buttonResponseStatus.setTag(null);
        this.buttonViewLocation.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tabletSectionBarTTDIncidentDetail.setTag(null);
        this.ttIncidentDetailAudioBack.setTag(null);
        // Stores this binding on the root view, so a later lookup for that view returns this
        // instance.
        setRootTag(root);
        // Guarantees that the first executeBindings pass applies every static attribute.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets only bit 0x1 because every branch in executeBindings tests that bit alone.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction or invalidateAll until executeBindings clears the flags.
        // It takes the same lock that those writes use.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and value and returns true without storing anything; executeBindings
        // reads no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, a field change never triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the clear happen in one locked step. An invalidateAll that arrives
        // during the pass sets the bit again and leads to another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isTablet = false;
        boolean isTablet1 = false;
        boolean isTablet2 = false;
        boolean isTablet3 = false;

        if ((dirtyFlags & 0x1L) != 0) {
            isTablet = this.ttIncidentDetailAudioBack.getResources().getBoolean(R.bool.isTablet);
        }
        if ((dirtyFlags & 0x1L) != 0) {
            isTablet1 = this.tabletSectionBarTTDIncidentDetail.getResources().getBoolean(R.bool.isTablet);
        }
        if ((dirtyFlags & 0x1L) != 0) {
            isTablet2 = this.mboundView0.getResources().getBoolean(R.bool.isTablet);
        }
        if ((dirtyFlags & 0x1L) != 0) {
            isTablet3 = this.audioPlayer.getResources().getBoolean(R.bool.isTablet);
        }
        if ((dirtyFlags & 0x1L) != 0) {
            if(isTablet3) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }
        if ((dirtyFlags & 0x1L) != 0) {
            if(isTablet2) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }
        if ((dirtyFlags & 0x1L) != 0) {
            if(isTablet) {
                    dirtyFlags |= 0x4L;
            }
            else {
                    dirtyFlags |= 0x2L;
            }
        }
        if ((dirtyFlags & 0x1L) != 0) {
            if(isTablet1) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }
        float playerPadding = 0f;
        // Chooses the audio player padding from R.dimen.size10 when isTablet is true and
        // R.dimen.size8 otherwise. getDimension returns the value already converted to pixels as a
        // float.
        if ((dirtyFlags & 0x1L) != 0) {
            Resources playerResources = this.audioPlayer.getResources();
            playerPadding = playerResources.getBoolean(R.bool.isTablet)
                    ? playerResources.getDimension(R.dimen.size10)
                    : playerResources.getDimension(R.dimen.size8);
        }

        // Every setter runs only when bit 0x1 was set, which happens on the first pass and after
        // each invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {
            // Applies the single padding value computed above, re-read on each pass.
            ViewBindingAdapter.setPadding(this.audioPlayer, playerPadding);
            this.buttonResponseStatus.setButtonStyle(AppButtonStyle.RED);
            this.buttonResponseStatus.setButtonTitle(this.buttonResponseStatus.getResources().getString(R.string.response_status));
            this.buttonViewLocation.setButtonStyle(AppButtonStyle.BLUE);
            this.buttonViewLocation.setButtonTitle(this.buttonViewLocation.getResources().getString(R.string.map_it));
            // tablets get the section container drawable, phones a plain background color
            BindingsKt.setBackground(this.mboundView0, this.mboundView0.getResources().getBoolean(R.bool.isTablet)
                    ? AppCompatResources.getDrawable(this.mboundView0.getContext(), R.drawable.tablet_section_container)
                    : Integer.valueOf(getColorFromResource(this.mboundView0, R.color.screen_background_color)));
            // The section bar is VISIBLE only when isTablet is true and GONE otherwise, so it
            // takes no layout space on other configurations.
            this.tabletSectionBarTTDIncidentDetail.setVisibility(this.tabletSectionBarTTDIncidentDetail.getResources().getBoolean(R.bool.isTablet) ? View.VISIBLE : View.GONE);
            this.tabletSectionBarTTDIncidentDetail.setTitle(this.tabletSectionBarTTDIncidentDetail.getResources().getString(R.string.ttd_incident_detail));
            // The back button follows the same isTablet rule as the section bar.
            this.ttIncidentDetailAudioBack.setVisibility(this.ttIncidentDetailAudioBack.getResources().getBoolean(R.bool.isTablet) ? View.VISIBLE : View.GONE);
            this.ttIncidentDetailAudioBack.setAlignment(TabletSectionBarButtonAlignment.LEFT);
            this.ttIncidentDetailAudioBack.setImageResource(AppCompatResources.getDrawable(this.ttIncidentDetailAudioBack.getContext(), R.drawable.ic_arrow_back));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
