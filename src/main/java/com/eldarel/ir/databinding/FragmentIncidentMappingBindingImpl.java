/*
 * Concrete binding for the incident mapping layout. The constructor locates 26 views in one
 * mapBindings pass, wraps the view stub in a proxy, links the included map_right_buttons binding
 * as a child, clears lookup tags and schedules a first rebind. When dirty bit 0x2 is set,
 * executeBindings applies constant button styles, titles, icons and colors, plus a visibility that
 * depends on a tablet resource. It then always executes the child binding and, once one exists,
 * the stub's binding. Invalidation, pending checks and the lifecycle owner are forwarded to the
 * child so both stay in step.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.BR;
import com.eldarel.ir.R;

public class FragmentIncidentMappingBindingImpl extends FragmentIncidentMappingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the 26 binding slots. It declares that the view in slot 7 includes
        // map_right_buttons and that the included binding is stored in slot 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(26);
        sIncludes.setIncludes(7
            , new String[] {"map_right_buttons"}
            , new int[] {8}
            , new int[] {com.eldarel.ir.R.layout.map_right_buttons});
        // Covers the views found by id, slots 9 through 25. Slots 0 through 7 are found through
        // binding tags, and slot 8 is filled by the include.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.webView, 9);
        sViewsWithIds.put(R.id.viewHeader, 10);
        sViewsWithIds.put(R.id.incidentDetailContainer, 11);
        sViewsWithIds.put(R.id.fragmentIncidentMappingViewStub, 12);
        sViewsWithIds.put(R.id.bottomActionsContainer, 13);
        sViewsWithIds.put(R.id.current_response_container, 14);
        sViewsWithIds.put(R.id.current_response_label, 15);
        sViewsWithIds.put(R.id.current_response_value, 16);
        sViewsWithIds.put(R.id.moreOptionsLayout, 17);
        sViewsWithIds.put(R.id.itemsListTopDivider, 18);
        sViewsWithIds.put(R.id.incidentVerificationCollapsibleContainer, 19);
        sViewsWithIds.put(R.id.incidentVerificationViewContainer, 20);
        sViewsWithIds.put(R.id.mapSearchBar, 21);
        sViewsWithIds.put(R.id.containerAdressListsFragmentIncidentMapping, 22);
        sViewsWithIds.put(R.id.fragmentIncidentMappingAddressSuggestions, 23);
        sViewsWithIds.put(R.id.fragmentIncidentMappingW3wSuggestionsRecyclerView, 24);
        sViewsWithIds.put(R.id.cover, 25);
    }

    public FragmentIncidentMappingBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentIncidentMappingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for the child binding. Slots are cast to the
        // declared types in field order. Each null argument leaves that field null in this class,
        // and bindings[12] is a raw ViewStub wrapped in a new ViewStubProxy.
        super(bindingComponent, root, 1
            , (com.eldarel.ui.appbutton.AppButton) bindings[2]
            , null
            , (com.eldarel.ui.appbutton.AppButton) bindings[4]
            , (com.eldarel.ui.appbutton.AppButton) bindings[3]
            , null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (com.eldarel.ui.RoundedButton) bindings[6]
            , (com.eldarel.ui.collapsiblecontainer.CollapsibleContainer) bindings[1]
            , (android.widget.FrameLayout) bindings[22]
            , (android.view.View) bindings[7]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.view.View) bindings[25]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , null
            , null
            , null
            , null
            , (android.widget.ListView) bindings[23]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[12])
            , (androidx.recyclerview.widget.RecyclerView) bindings[24]
            , null
            , (android.widget.FrameLayout) bindings[11]
            , (com.eldarel.ui.collapsiblecontainer.CollapsibleContainer) bindings[19]
            , (android.widget.FrameLayout) bindings[20]
            , (android.view.View) bindings[18]
            , (com.eldarel.ir.databinding.MapRightButtonsBinding) bindings[8]
            , (com.eldarel.ui.MapSearchBar) bindings[21]
            , (android.widget.LinearLayout) bindings[17]
            , null
            , null
            , null
            , null
            , null
            , (android.widget.RelativeLayout) bindings[0]
            , null
            , null
            , null
            , (android.view.View) bindings[10]
            , null
            , (android.webkit.WebView) bindings[9]
            );
        // Replaced by 0x2 when invalidateAll runs at the end of this constructor.
        this.mDirtyFlags = 0xffffffffffffffffL;
        this.actionDefault.setTag(null);
        this.actionMoreOptions.setTag(null);
        this.actionStatus.setTag(null);
        this.buttonSearch.setTag(null);
        this.collapsibleContainer.setTag(null);
        this.containerFloatingButtonsIncidentMapping.setTag(null);
        this.containerMapSearchBarFragmentIncidentMapping.setTag(null);
        // Gives the proxy this binding as its container before the stub can inflate, so the stub's
        // binding is tied to this one.
        this.fragmentIncidentMappingViewStub.setContainingBinding(this);
        // Links the child to this binding, so the child's rebind requests are routed here and one
        // pass can execute both.
        setContainedBinding(this.mapRightButtonsContainer);
        this.parentLayoutFragmentIncidentMapping.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns only bit 0x2, the constant-setup bit. The child is invalidated on its
                // own, and requestRebind then schedules the shared pass.
                mDirtyFlags = 0x2L;
        }
        mapRightButtonsContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending work for this binding.
        if (mapRightButtonsContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist; every id and value is ignored and true is returned.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the child uses the same lifecycle owner as this binding.
        mapRightButtonsContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the child binding; any other id is ignored and reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeMapRightButtonsContainer((com.eldarel.ir.databinding.MapRightButtonsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMapRightButtonsContainer(com.eldarel.ir.databinding.MapRightButtonsBinding MapRightButtonsContainer, int fieldId) {
        // Only a change of all fields sets bit 0x1 and reports true; any other field id from the
        // child returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays false unless bit 0x2 is set, and it is read only inside the block below that tests
        // the same bit.
        boolean androidxDatabindingViewDataBindingSafeUnboxContainerMapSearchBarFragmentIncidentMappingResourcesGetBooleanIsTablet = false;
        // Resolves R.bool.isTablet through the search bar container's own resources.
        if ((dirtyFlags & 0x2L) != 0) {
            // read containerMapSearchBarFragmentIncidentMapping.getResources().getBoolean(R.bool.isTablet)
            androidxDatabindingViewDataBindingSafeUnboxContainerMapSearchBarFragmentIncidentMappingResourcesGetBooleanIsTablet = androidx.databinding.ViewDataBinding.safeUnbox(containerMapSearchBarFragmentIncidentMapping.getResources().getBoolean(R.bool.isTablet));
        }

        if ((dirtyFlags & 0x2L) != 0) {

            // Constant styling: actionDefault and actionStatus get RED style, actionMoreOptions
            // gets DARK_OUTLINE, and titles, icon drawables and colors are resolved from resources
            // against each view.
            this.actionDefault.setButtonStyle(com.eldarel.ui.appbutton.AppButtonStyle.RED);
            this.actionDefault.setButtonTitle(this.actionDefault.getResources().getString(R.string.default_response_title));
            this.actionMoreOptions.setButtonIconColor(getColorFromResource(this.actionMoreOptions, R.color.bottom_actions_vertical_dots_color));
            this.actionMoreOptions.setButtonTitle(this.actionMoreOptions.getResources().getString(R.string.more_options));
            this.actionMoreOptions.setButtonIconLeft(AppCompatResources.getDrawable(this.actionMoreOptions.getContext(), R.drawable.ic_vertical_dots));
            this.actionMoreOptions.setButtonStyle(com.eldarel.ui.appbutton.AppButtonStyle.DARK_OUTLINE);
            this.actionStatus.setButtonIconColor(getColorFromResource(this.actionStatus, R.color.bottom_actions_arrow_color));
            this.actionStatus.setButtonTitle(this.actionStatus.getResources().getString(R.string.status));
            this.actionStatus.setButtonIconLeft(AppCompatResources.getDrawable(this.actionStatus.getContext(), R.drawable.ic_arrow_down));
            this.actionStatus.setButtonStyle(com.eldarel.ui.appbutton.AppButtonStyle.RED);
            this.buttonSearch.setButtonColor(getColorFromResource(this.buttonSearch, R.color.map_button_background_color));
            this.buttonSearch.setButtonIcon(AppCompatResources.getDrawable(this.buttonSearch.getContext(), R.drawable.ic_action_search));
            this.buttonSearch.setButtonIconColor(getColorFromResource(this.buttonSearch, R.color.search_icon_color));
            this.collapsibleContainer.setExpandDirection(com.eldarel.ui.collapsiblecontainer.CollapsibleContainerExpandDirection.TOP);
            // For example, when isTablet resolves to true the search bar container becomes GONE;
            // when it is false it becomes VISIBLE.
            this.containerMapSearchBarFragmentIncidentMapping.setVisibility(androidxDatabindingViewDataBindingSafeUnboxContainerMapSearchBarFragmentIncidentMappingResourcesGetBooleanIsTablet ? View.GONE : View.VISIBLE);
        }
        // Runs outside the flag check, so every pass also executes the child's pending bindings,
        // even when nothing in this binding was dirty.
        executeBindingsOn(mapRightButtonsContainer);
        // getBinding is null until the stub has inflated, so the stub's binding is executed only
        // once it exists.
        if (fragmentIncidentMappingViewStub.getBinding() != null) {
            executeBindingsOn(fragmentIncidentMappingViewStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
