/*
 * Binds the incident-mapping layout used for the sw600dp resource qualifier. It collects 35 views
 * of an inflated tree into fixed slots and hands them to the base binding. On each rebind it
 * applies fixed styles, icons, colors, titles and expand directions to the buttons and containers.
 * The included map-right-buttons layout is held as a nested binding and observed as local field 0,
 * and a view stub may later supply a second nested binding. State lives in mDirtyFlags under the
 * instance lock: invalidateAll or a change in the nested binding sets bits, and executeBindings
 * takes and clears them, does the work they call for, then runs the nested bindings.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.eldarel.ir.R;

public class FragmentIncidentMappingBindingSw600dpImpl extends FragmentIncidentMappingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 35 slots must match the count passed to mapBindings. Slot 3 is the view that hosts
        // the include, and the included layout's binding is stored in slot 9, which the
        // constructor reads as the MapRightButtonsBinding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(35);
        sIncludes.setIncludes(3, 
            new java.lang.String[] {"map_right_buttons"},
            new int[] {9},
            new int[] {com.eldarel.ir.R.layout.map_right_buttons});
        // Views with no binding tag are located by id and placed in slots 10 to 34; slots 0 to 8
        // are filled from tags, so no id entry exists for them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.eldarel.ir.R.id.webView, 10);
        sViewsWithIds.put(com.eldarel.ir.R.id.viewHeader, 11);
        sViewsWithIds.put(com.eldarel.ir.R.id.mapSearchBar, 12);
        sViewsWithIds.put(com.eldarel.ir.R.id.respondNowButtonsContainer, 13);
        sViewsWithIds.put(com.eldarel.ir.R.id.action_default_tablet, 14);
        sViewsWithIds.put(com.eldarel.ir.R.id.default_response_label, 15);
        sViewsWithIds.put(com.eldarel.ir.R.id.default_response_value, 16);
        sViewsWithIds.put(com.eldarel.ir.R.id.default_response_trackable_icon, 17);
        sViewsWithIds.put(com.eldarel.ir.R.id.actionStatusTablet, 18);
        sViewsWithIds.put(com.eldarel.ir.R.id.current_response_label, 19);
        sViewsWithIds.put(com.eldarel.ir.R.id.current_response_value, 20);
        sViewsWithIds.put(com.eldarel.ir.R.id.imageView3, 21);
        sViewsWithIds.put(com.eldarel.ir.R.id.current_status_trackable_icon, 22);
        sViewsWithIds.put(com.eldarel.ir.R.id.next_response_tablet_container, 23);
        sViewsWithIds.put(com.eldarel.ir.R.id.next_response_label, 24);
        sViewsWithIds.put(com.eldarel.ir.R.id.next_response_tablet, 25);
        sViewsWithIds.put(com.eldarel.ir.R.id.next_response_value, 26);
        sViewsWithIds.put(com.eldarel.ir.R.id.next_response_trackable_icon, 27);
        sViewsWithIds.put(com.eldarel.ir.R.id.containerAdressListsFragmentIncidentMapping, 28);
        sViewsWithIds.put(com.eldarel.ir.R.id.fragmentIncidentMappingAddressSuggestions, 29);
        sViewsWithIds.put(com.eldarel.ir.R.id.fragmentIncidentMappingW3wSuggestionsRecyclerView, 30);
        sViewsWithIds.put(com.eldarel.ir.R.id.incidentDetailContainer, 31);
        sViewsWithIds.put(com.eldarel.ir.R.id.fragmentIncidentMappingViewStub, 32);
        sViewsWithIds.put(com.eldarel.ir.R.id.incidentVerificationViewContainer, 33);
        sViewsWithIds.put(com.eldarel.ir.R.id.rightButtonsContainer, 34);
    }
    /**
     * Bit 0x2 asks for a full rebind, and bit 0x1 records a change in the included binding. The
     * starting value of -1 (all bits set) lasts only until the constructor's invalidateAll sets
     * the flags to exactly 0x2.
     */
    private long mDirtyFlags = -1L;
    public FragmentIncidentMappingBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view tree and returns the 35-element slot array that the
        // private constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private FragmentIncidentMappingBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for the included binding. Each null stands for
        // a view the base class declares but this layout variant lacks. Slot 32 is wrapped in a
        // ViewStubProxy so its content can be inflated later.
        super(bindingComponent, root, 1
            , null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (com.eldarel.ui.appbutton.AppButton) bindings[8]
            , null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , null
            , (com.eldarel.ui.RoundedButton) bindings[2]
            , (com.eldarel.ui.collapsiblecontainer.CollapsibleContainer) bindings[4]
            , (android.widget.FrameLayout) bindings[28]
            , (android.view.View) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , null
            , null
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ListView) bindings[29]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[32])
            , (androidx.recyclerview.widget.RecyclerView) bindings[30]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.FrameLayout) bindings[31]
            , (com.eldarel.ui.collapsiblecontainer.CollapsibleContainer) bindings[5]
            , (android.widget.FrameLayout) bindings[33]
            , null
            , (com.eldarel.ir.databinding.MapRightButtonsBinding) bindings[9]
            , (com.eldarel.ui.MapSearchBar) bindings[12]
            , null
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[34]
            , (com.eldarel.ui.appbutton.AppButton) bindings[6]
            , (android.view.View) bindings[11]
            , (com.eldarel.ui.appbutton.AppButton) bindings[7]
            , (android.webkit.WebView) bindings[10]
            );
        // These nine calls cover exactly slots 0 to 8, the views mapBindings found through their
        // tags; resetting the tags frees them for app use. Slots reached by id keep whatever tag
        // they had.
        this.actionMoreOptions.setTag(null);
        this.buttonSearch.setTag(null);
        this.collapsibleContainer.setTag(null);
        this.containerFloatingButtonsIncidentMapping.setTag(null);
        this.containerMapSearchBarFragmentIncidentMapping.setTag(null);
        // Ties any binding the stub inflates later to this one, which is what lets executeBindings
        // reach it through getBinding.
        this.fragmentIncidentMappingViewStub.setContainingBinding(this);
        this.incidentVerificationCollapsibleContainer.setTag(null);
        // Links the included binding to this one as its container, so the two work as a unit.
        setContainedBinding(this.mapRightButtonsContainer);
        this.parentLayoutFragmentIncidentMapping.setTag(null);
        this.viewApparatusList.setTag(null);
        this.viewRespondersList.setTag(null);
        // Marks the root so the binding can be looked up again from its root view.
        setRootTag(root);
        // Runs last so that every field above is assigned before a rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (mapRightButtonsContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mapRightButtonsContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMapRightButtonsContainer((com.eldarel.ir.databinding.MapRightButtonsBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 counts. For example, with the flags at 0, this call leaves 0x1 and returns
     * true; the next executeBindings then skips both 0x2 blocks but still runs the included
     * binding.
     */
    private boolean onChangeMapRightButtonsContainer(com.eldarel.ir.databinding.MapRightButtonsBinding MapRightButtonsContainer, int fieldId) {
        if (fieldId == 0) {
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
        // These locals keep their defaults (null, 0, false) unless bit 0x2 is set, and in that
        // case the apply block below does not read them either.
        android.graphics.drawable.Drawable viewRespondersListButtonIconLeftJavaLangObjectNullDrawableDraw0 = null;
        boolean isTablet = false;
        android.graphics.drawable.Drawable viewApparatusListButtonIconLeftJavaLangObjectNullDrawableDraw0 = null;
        int viewApparatusListButtonIconColorColorBottomActionsVerticalDotsColor = 0;
        android.graphics.drawable.Drawable actionMoreOptionsButtonIconLeftJavaLangObjectNullDrawableDraw0 = null;
        int actionMoreOptionsButtonIconColorColorBottomActionsVerticalDotsColor = 0;
        int buttonSearchButtonIconColorColorSearchIconColor = 0;
        android.graphics.drawable.Drawable buttonSearchButtonIconJavaLangObjectNullDrawableDraw0 = null;
        int buttonSearchButtonColorColorMapButtonBackgroundColor = 0;
        int containerMapSearchBarFragmentIncidentMappingAndroidViewViewGONEContainerMapSearchBarFragmentIncidentMappingGetResourcesGetBooleanRIdIsTablet = 0;
        com.eldarel.ui.appbutton.AppButtonStyle viewRespondersListButtonStyleComPkgUiAppbuttonAppButtonStyleSIMPLE = null;
        com.eldarel.ui.appbutton.AppButtonStyle actionMoreOptionsButtonStyleComPkgUiAppbuttonAppButtonStyleSIMPLE = null;
        int viewRespondersListButtonIconColorColorBottomActionsVerticalDotsColor = 0;
        com.eldarel.ui.collapsiblecontainer.CollapsibleContainerExpandDirection incidentVerificationCollapsibleContainerValueComPkgUiCollapsiblecontainerCollapsibleContainerExpandDirectionRIGHT = null;
        com.eldarel.ui.appbutton.AppButtonStyle viewApparatusListButtonStyleComPkgUiAppbuttonAppButtonStyleSIMPLE = null;
        com.eldarel.ui.collapsiblecontainer.CollapsibleContainerExpandDirection collapsibleContainerValueComPkgUiCollapsiblecontainerCollapsibleContainerExpandDirectionRIGHT = null;

        // Colors come from each view's own resources through getColorFromResource, and drawables
        // through AppCompatResources with each view's context. All of these reads happen only on a
        // full invalidation.
        if ((dirtyFlags & 0x2L) != 0) {

                // read containerMapSearchBarFragmentIncidentMapping.getResources().getBoolean(R.bool.isTablet)
                isTablet = containerMapSearchBarFragmentIncidentMapping.getResources().getBoolean(R.bool.isTablet);
                if((dirtyFlags & 0x2L) != 0) {
                    if(isTablet) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                // the search bar container is hidden on tablets
                containerMapSearchBarFragmentIncidentMappingAndroidViewViewGONEContainerMapSearchBarFragmentIncidentMappingGetResourcesGetBooleanRIdIsTablet = isTablet ? View.GONE : View.VISIBLE;


                    // read actionMoreOptions.getResources().getColor(R.color.bottom_actions_vertical_dots_color)
                    actionMoreOptionsButtonIconColorColorBottomActionsVerticalDotsColor = getColorFromResource(actionMoreOptions, R.color.bottom_actions_vertical_dots_color);
                    // read com.eldarel.ui.appbutton.AppButtonStyle.SIMPLE
                    actionMoreOptionsButtonStyleComPkgUiAppbuttonAppButtonStyleSIMPLE = com.eldarel.ui.appbutton.AppButtonStyle.SIMPLE;
                    // read AppCompatResources.getDrawable(actionMoreOptions.getContext(), R.drawable.ic_vertical_dots)
                    actionMoreOptionsButtonIconLeftJavaLangObjectNullDrawableDraw0 = AppCompatResources.getDrawable(actionMoreOptions.getContext(), R.drawable.ic_vertical_dots);
                    // read buttonSearch.getResources().getColor(R.color.map_button_background_color)
                    buttonSearchButtonColorColorMapButtonBackgroundColor = getColorFromResource(buttonSearch, R.color.map_button_background_color);
                    // read AppCompatResources.getDrawable(buttonSearch.getContext(), R.drawable.ic_action_search)
                    buttonSearchButtonIconJavaLangObjectNullDrawableDraw0 = AppCompatResources.getDrawable(buttonSearch.getContext(), R.drawable.ic_action_search);
                    // read buttonSearch.getResources().getColor(R.color.search_icon_color)
                    buttonSearchButtonIconColorColorSearchIconColor = getColorFromResource(buttonSearch, R.color.search_icon_color);
                    // read com.eldarel.ui.collapsiblecontainer.CollapsibleContainerExpandDirection.RIGHT
                    collapsibleContainerValueComPkgUiCollapsiblecontainerCollapsibleContainerExpandDirectionRIGHT = com.eldarel.ui.collapsiblecontainer.CollapsibleContainerExpandDirection.RIGHT;
                    // read com.eldarel.ui.collapsiblecontainer.CollapsibleContainerExpandDirection.RIGHT
                    incidentVerificationCollapsibleContainerValueComPkgUiCollapsiblecontainerCollapsibleContainerExpandDirectionRIGHT = com.eldarel.ui.collapsiblecontainer.CollapsibleContainerExpandDirection.RIGHT;
                    // read com.eldarel.ui.appbutton.AppButtonStyle.SIMPLE
                    viewApparatusListButtonStyleComPkgUiAppbuttonAppButtonStyleSIMPLE = com.eldarel.ui.appbutton.AppButtonStyle.SIMPLE;
                    // read AppCompatResources.getDrawable(viewApparatusList.getContext(), R.drawable.ic_apparatus)
                    viewApparatusListButtonIconLeftJavaLangObjectNullDrawableDraw0 = AppCompatResources.getDrawable(viewApparatusList.getContext(), R.drawable.ic_apparatus);
                    // read viewApparatusList.getResources().getColor(R.color.bottom_actions_vertical_dots_color)
                    viewApparatusListButtonIconColorColorBottomActionsVerticalDotsColor = getColorFromResource(viewApparatusList, R.color.bottom_actions_vertical_dots_color);
                    // read com.eldarel.ui.appbutton.AppButtonStyle.SIMPLE
                    viewRespondersListButtonStyleComPkgUiAppbuttonAppButtonStyleSIMPLE = com.eldarel.ui.appbutton.AppButtonStyle.SIMPLE;
                    // read AppCompatResources.getDrawable(viewRespondersList.getContext(), R.drawable.ic_responders)
                    viewRespondersListButtonIconLeftJavaLangObjectNullDrawableDraw0 = AppCompatResources.getDrawable(viewRespondersList.getContext(), R.drawable.ic_responders);
                    // read viewRespondersList.getResources().getColor(R.color.bottom_actions_vertical_dots_color)
                    viewRespondersListButtonIconColorColorBottomActionsVerticalDotsColor = getColorFromResource(viewRespondersList, R.color.bottom_actions_vertical_dots_color);
        }
        // This uses the same 0x2 test as above, so the setters apply only after a full
        // invalidation. A value later changed directly on one of these views stays until the next
        // invalidateAll. Each title is set before its icon, which would fill a button with none.
        if ((dirtyFlags & 0x2L) != 0) {

            // Titles are read from string resources at the moment they are applied, unlike the
            // colors and drawables, which were resolved in the first block.
            this.actionMoreOptions.setButtonIconColor(actionMoreOptionsButtonIconColorColorBottomActionsVerticalDotsColor);
            this.actionMoreOptions.setButtonTitle(this.actionMoreOptions.getResources().getString(R.string.more_options));
            this.actionMoreOptions.setButtonIconLeft(actionMoreOptionsButtonIconLeftJavaLangObjectNullDrawableDraw0);
            this.actionMoreOptions.setButtonStyle(actionMoreOptionsButtonStyleComPkgUiAppbuttonAppButtonStyleSIMPLE);
            // The search button gets a background color, an icon and an icon tint, but no title or
            // style.
            this.buttonSearch.setButtonColor(buttonSearchButtonColorColorMapButtonBackgroundColor);
            this.buttonSearch.setButtonIcon(buttonSearchButtonIconJavaLangObjectNullDrawableDraw0);
            this.buttonSearch.setButtonIconColor(buttonSearchButtonIconColorColorSearchIconColor);
            // Both collapsible containers expand to the right in this layout variant.
            this.collapsibleContainer.setExpandDirection(collapsibleContainerValueComPkgUiCollapsiblecontainerCollapsibleContainerExpandDirectionRIGHT);
            // For example, when R.bool.isTablet is true, the computed value is View.GONE and the
            // search bar container disappears; otherwise it is View.VISIBLE.
            this.containerMapSearchBarFragmentIncidentMapping.setVisibility(containerMapSearchBarFragmentIncidentMappingAndroidViewViewGONEContainerMapSearchBarFragmentIncidentMappingGetResourcesGetBooleanRIdIsTablet);
            this.incidentVerificationCollapsibleContainer.setExpandDirection(incidentVerificationCollapsibleContainerValueComPkgUiCollapsiblecontainerCollapsibleContainerExpandDirectionRIGHT);
            this.viewApparatusList.setButtonStyle(viewApparatusListButtonStyleComPkgUiAppbuttonAppButtonStyleSIMPLE);
            this.viewApparatusList.setButtonTitle(this.viewApparatusList.getResources().getString(R.string.menu_apparatus));
            this.viewApparatusList.setButtonIconLeft(viewApparatusListButtonIconLeftJavaLangObjectNullDrawableDraw0);
            this.viewApparatusList.setButtonIconColor(viewApparatusListButtonIconColorColorBottomActionsVerticalDotsColor);
            this.viewRespondersList.setButtonStyle(viewRespondersListButtonStyleComPkgUiAppbuttonAppButtonStyleSIMPLE);
            this.viewRespondersList.setButtonTitle(this.viewRespondersList.getResources().getString(R.string.responders));
            this.viewRespondersList.setButtonIconLeft(viewRespondersListButtonIconLeftJavaLangObjectNullDrawableDraw0);
            this.viewRespondersList.setButtonIconColor(viewRespondersListButtonIconColorColorBottomActionsVerticalDotsColor);
        }
        // This runs on every pass, even when only 0x1 or no bit of this binding was dirty. The
        // included binding's own flags decide what it redoes.
        executeBindingsOn(mapRightButtonsContainer);
        // The stub's binding is null until the stub has been inflated, so before that nothing runs
        // here.
        if (this.fragmentIncidentMappingViewStub.getBinding() != null) {
            executeBindingsOn(this.fragmentIncidentMappingViewStub.getBinding());
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
