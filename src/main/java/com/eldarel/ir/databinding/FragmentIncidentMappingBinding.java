/*
 * Declares typed references to the views of the incident mapping layout. These cover the web view,
 * the map search bar with its address and W3w suggestion lists, the incident detail and
 * verification containers, the bottom action buttons, and an included block of map buttons exposed
 * as its own binding. Static factories inflate or bind the layout through the data binding
 * library, which constructs a concrete subclass that passes every field into the protected
 * constructor. The shown implementation fills 26 of the 42 fields and passes null for the other
 * 16, so code that touches a field must know whether that view exists.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.eldarel.ir.R;
import com.eldarel.ui.MapSearchBar;
import com.eldarel.ui.RoundedButton;
import com.eldarel.ui.appbutton.AppButton;
import com.eldarel.ui.collapsiblecontainer.CollapsibleContainer;

public abstract class FragmentIncidentMappingBinding extends ViewDataBinding {
  /**
   * Default-response button; the implementation gives it RED style and its title string when
   * bindings execute.
   */
  @NonNull
  public final AppButton actionDefault;

  /**
   * Null in the shown implementation. The same holds for actionStatusTablet,
   * currentStatusTrackableIcon, the three defaultResponse views, imageView3, the five nextResponse
   * views, respondNowButtonsContainer, rightButtonsContainer, viewApparatusList and
   * viewRespondersList, so each needs a null check before use.
   */
  @NonNull
  public final ConstraintLayout actionDefaultTablet;

  /**
   * Receives the more-options title, a vertical-dots left icon, a color resource for that icon and
   * DARK_OUTLINE style during the constant setup.
   */
  @NonNull
  public final AppButton actionMoreOptions;

  /**
   * Receives the status title, a down-arrow left icon and RED style during the constant setup.
   */
  @NonNull
  public final AppButton actionStatus;

  @NonNull
  public final ConstraintLayout actionStatusTablet;

  @NonNull
  public final ConstraintLayout bottomActionsContainer;

  /**
   * Receives background color, search icon and icon color from resources during the constant
   * setup.
   */
  @NonNull
  public final RoundedButton buttonSearch;

  /**
   * Given expand direction TOP by the implementation.
   */
  @NonNull
  public final CollapsibleContainer collapsibleContainer;

  @NonNull
  public final FrameLayout containerAdressListsFragmentIncidentMapping;

  /**
   * Typed as plain View because it is the host of the included map_right_buttons layout; that
   * layout's views are reached through mapRightButtonsContainer, not through this field.
   */
  @NonNull
  public final View containerFloatingButtonsIncidentMapping;

  /**
   * Set to GONE when the isTablet boolean resource is true and VISIBLE otherwise, each time a full
   * invalidation is executed.
   */
  @NonNull
  public final RelativeLayout containerMapSearchBarFragmentIncidentMapping;

  @NonNull
  public final View cover;

  @NonNull
  public final LinearLayout currentResponseContainer;

  @NonNull
  public final TextView currentResponseLabel;

  @NonNull
  public final TextView currentResponseValue;

  @NonNull
  public final ImageView currentStatusTrackableIcon;

  @NonNull
  public final TextView defaultResponseLabel;

  @NonNull
  public final ImageView defaultResponseTrackableIcon;

  @NonNull
  public final TextView defaultResponseValue;

  @NonNull
  public final ListView fragmentIncidentMappingAddressSuggestions;

  /**
   * A proxy, not a view. The stub's layout is inflated later, and until then the proxy's binding
   * is null, which is why the implementation checks getBinding before executing it.
   */
  @NonNull
  public final ViewStubProxy fragmentIncidentMappingViewStub;

  @NonNull
  public final RecyclerView fragmentIncidentMappingW3wSuggestionsRecyclerView;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final FrameLayout incidentDetailContainer;

  @NonNull
  public final CollapsibleContainer incidentVerificationCollapsibleContainer;

  @NonNull
  public final FrameLayout incidentVerificationViewContainer;

  @NonNull
  public final View itemsListTopDivider;

  /**
   * A child binding rather than a view. The implementation forwards invalidation, pending-binding
   * checks and the lifecycle owner to it, and executes it on every pass.
   */
  @NonNull
  public final MapRightButtonsBinding mapRightButtonsContainer;

  @NonNull
  public final MapSearchBar mapSearchBar;

  @NonNull
  public final LinearLayout moreOptionsLayout;

  @NonNull
  public final TextView nextResponseLabel;

  @NonNull
  public final LinearLayout nextResponseTablet;

  @NonNull
  public final ConstraintLayout nextResponseTabletContainer;

  @NonNull
  public final ImageView nextResponseTrackableIcon;

  @NonNull
  public final TextView nextResponseValue;

  @NonNull
  public final RelativeLayout parentLayoutFragmentIncidentMapping;

  @NonNull
  public final LinearLayout respondNowButtonsContainer;

  @NonNull
  public final LinearLayout rightButtonsContainer;

  @NonNull
  public final AppButton viewApparatusList;

  @NonNull
  public final View viewHeader;

  @NonNull
  public final AppButton viewRespondersList;

  @NonNull
  public final WebView webView;

  /**
   * Parameter order must match the argument order used by the subclass constructor exactly. Many
   * parameters share a type (four AppButton, several TextView, LinearLayout and ConstraintLayout),
   * so a swap would still compile yet wire the wrong view.
   */
  protected FragmentIncidentMappingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppButton actionDefault, ConstraintLayout actionDefaultTablet,
      AppButton actionMoreOptions, AppButton actionStatus, ConstraintLayout actionStatusTablet,
      ConstraintLayout bottomActionsContainer, RoundedButton buttonSearch,
      CollapsibleContainer collapsibleContainer,
      FrameLayout containerAdressListsFragmentIncidentMapping,
      View containerFloatingButtonsIncidentMapping,
      RelativeLayout containerMapSearchBarFragmentIncidentMapping, View cover,
      LinearLayout currentResponseContainer, TextView currentResponseLabel,
      TextView currentResponseValue, ImageView currentStatusTrackableIcon,
      TextView defaultResponseLabel, ImageView defaultResponseTrackableIcon,
      TextView defaultResponseValue, ListView fragmentIncidentMappingAddressSuggestions,
      ViewStubProxy fragmentIncidentMappingViewStub,
      RecyclerView fragmentIncidentMappingW3wSuggestionsRecyclerView, ImageView imageView3,
      FrameLayout incidentDetailContainer,
      CollapsibleContainer incidentVerificationCollapsibleContainer,
      FrameLayout incidentVerificationViewContainer, View itemsListTopDivider,
      MapRightButtonsBinding mapRightButtonsContainer, MapSearchBar mapSearchBar,
      LinearLayout moreOptionsLayout, TextView nextResponseLabel, LinearLayout nextResponseTablet,
      ConstraintLayout nextResponseTabletContainer, ImageView nextResponseTrackableIcon,
      TextView nextResponseValue, RelativeLayout parentLayoutFragmentIncidentMapping,
      LinearLayout respondNowButtonsContainer, LinearLayout rightButtonsContainer,
      AppButton viewApparatusList, View viewHeader, AppButton viewRespondersList,
      WebView webView) {
    // _localFieldCount is 1 in the shown implementation: one slot, used for the observed child
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionDefault = actionDefault;
    this.actionDefaultTablet = actionDefaultTablet;
    this.actionMoreOptions = actionMoreOptions;
    this.actionStatus = actionStatus;
    this.actionStatusTablet = actionStatusTablet;
    this.bottomActionsContainer = bottomActionsContainer;
    this.buttonSearch = buttonSearch;
    this.collapsibleContainer = collapsibleContainer;
    this.containerAdressListsFragmentIncidentMapping = containerAdressListsFragmentIncidentMapping;
    this.containerFloatingButtonsIncidentMapping = containerFloatingButtonsIncidentMapping;
    this.containerMapSearchBarFragmentIncidentMapping = containerMapSearchBarFragmentIncidentMapping;
    this.cover = cover;
    this.currentResponseContainer = currentResponseContainer;
    this.currentResponseLabel = currentResponseLabel;
    this.currentResponseValue = currentResponseValue;
    this.currentStatusTrackableIcon = currentStatusTrackableIcon;
    this.defaultResponseLabel = defaultResponseLabel;
    this.defaultResponseTrackableIcon = defaultResponseTrackableIcon;
    this.defaultResponseValue = defaultResponseValue;
    this.fragmentIncidentMappingAddressSuggestions = fragmentIncidentMappingAddressSuggestions;
    this.fragmentIncidentMappingViewStub = fragmentIncidentMappingViewStub;
    this.fragmentIncidentMappingW3wSuggestionsRecyclerView = fragmentIncidentMappingW3wSuggestionsRecyclerView;
    this.imageView3 = imageView3;
    this.incidentDetailContainer = incidentDetailContainer;
    this.incidentVerificationCollapsibleContainer = incidentVerificationCollapsibleContainer;
    this.incidentVerificationViewContainer = incidentVerificationViewContainer;
    this.itemsListTopDivider = itemsListTopDivider;
    this.mapRightButtonsContainer = mapRightButtonsContainer;
    this.mapSearchBar = mapSearchBar;
    this.moreOptionsLayout = moreOptionsLayout;
    this.nextResponseLabel = nextResponseLabel;
    this.nextResponseTablet = nextResponseTablet;
    this.nextResponseTabletContainer = nextResponseTabletContainer;
    this.nextResponseTrackableIcon = nextResponseTrackableIcon;
    this.nextResponseValue = nextResponseValue;
    this.parentLayoutFragmentIncidentMapping = parentLayoutFragmentIncidentMapping;
    this.respondNowButtonsContainer = respondNowButtonsContainer;
    this.rightButtonsContainer = rightButtonsContainer;
    this.viewApparatusList = viewApparatusList;
    this.viewHeader = viewHeader;
    this.viewRespondersList = viewRespondersList;
    this.webView = webView;
  }

  @NonNull
  public static FragmentIncidentMappingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless one was set through DataBindingUtil.
    // attachToRoot decides whether the inflated view is added to root or root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIncidentMappingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library resolves R.layout.fragment_incident_mapping to its concrete subclass, which
    // locates the views and calls the protected constructor.
    return ViewDataBinding.<FragmentIncidentMappingBinding>inflateInternal(inflater, R.layout.fragment_incident_mapping, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIncidentMappingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIncidentMappingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false returns a detached root without container layout parameters.
    return ViewDataBinding.<FragmentIncidentMappingBinding>inflateInternal(inflater, R.layout.fragment_incident_mapping, null, false, component);
  }

  public static FragmentIncidentMappingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentIncidentMappingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of a hierarchy inflated from the incident mapping layout.
    return (FragmentIncidentMappingBinding)bind(component, view, R.layout.fragment_incident_mapping);
  }
}
