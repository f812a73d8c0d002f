/*
 * Declares the typed view references for the incidentdetail layout and the static entry points
 * that create them. Each public final field is set once by the protected constructor, which a
 * concrete subclass such as IncidentdetailBindingImpl calls with views pulled from its binding
 * array. The inflate overloads route to ViewDataBinding.inflateInternal with
 * R.layout.incidentdetail, and the bind overloads wrap an already inflated view. Overloads without
 * a component fill in DataBindingUtil.getDefaultComponent().
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.appbutton.AppButton;
import com.eldarel.ui.apptabbarview.AppTabBarView;
import com.eldarel.ui.nowrespondingfilters.NowRespondingFiltersMenu;
import com.eldarel.ui.tabletsectionbar.TabletSectionBar;
import com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton;

public abstract class IncidentdetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final ImageButton btnRapidSOS;

  @NonNull
  public final AppButton buttonResponseStatus;

  @NonNull
  public final AppButton buttonViewLocation;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final NowRespondingFiltersMenu filtersMenu;

  @NonNull
  public final TabletSectionBarImageButton incidentDetailBackButton;

  @NonNull
  public final RelativeLayout incidentDetailContainer;

  /**
   * This is the layout root. IncidentdetailBindingImpl takes it from slot 0 and sets its
   * background according to device type.
   */
  @NonNull
  public final RelativeLayout incidentDetailLayout;

  @NonNull
  public final TabletSectionBar incidentDetailTopBar;

  @NonNull
  public final TextView incidentdetailMessage;

  @NonNull
  public final TextView incidentdetailTitle;

  @NonNull
  public final LinearLayout layoutCallerDistance;

  @NonNull
  public final TextView lblRespondNowMessage;

  @NonNull
  public final TabletSectionBarImageButton nowRespondingOptionsButton;

  @NonNull
  public final TabletSectionBarImageButton refreshButtonRadE;

  @NonNull
  public final LinearLayout respondNowLayout;

  @NonNull
  public final FrameLayout respondersContainer;

  @NonNull
  public final LinearLayout responseStatusButtonLayout;

  @NonNull
  public final ScrollView scrollDetailIncident;

  /**
   * Typed as plain View, so only View methods are reachable here; in IncidentdetailBindingImpl it
   * fills slot 16, located by its id.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final AppTabBarView tabBar;

  @NonNull
  public final TextView tvCallerLocation;

  /**
   * Parameters follow the field order one to one; a subclass passing views in a different order
   * would store them under the wrong names or fail the cast at its call site. _localFieldCount is
   * the number of observable fields the superclass tracks, and IncidentdetailBindingImpl passes 0.
   */
  protected IncidentdetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnPlay, ImageButton btnRapidSOS, AppButton buttonResponseStatus,
      AppButton buttonViewLocation, FrameLayout contentLayout, NowRespondingFiltersMenu filtersMenu,
      TabletSectionBarImageButton incidentDetailBackButton, RelativeLayout incidentDetailContainer,
      RelativeLayout incidentDetailLayout, TabletSectionBar incidentDetailTopBar,
      TextView incidentdetailMessage, TextView incidentdetailTitle,
      LinearLayout layoutCallerDistance, TextView lblRespondNowMessage,
      TabletSectionBarImageButton nowRespondingOptionsButton,
      TabletSectionBarImageButton refreshButtonRadE, LinearLayout respondNowLayout,
      FrameLayout respondersContainer, LinearLayout responseStatusButtonLayout,
      ScrollView scrollDetailIncident, View separator, AppTabBarView tabBar,
      TextView tvCallerLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPlay = btnPlay;
    this.btnRapidSOS = btnRapidSOS;
    this.buttonResponseStatus = buttonResponseStatus;
    this.buttonViewLocation = buttonViewLocation;
    this.contentLayout = contentLayout;
    this.filtersMenu = filtersMenu;
    this.incidentDetailBackButton = incidentDetailBackButton;
    this.incidentDetailContainer = incidentDetailContainer;
    this.incidentDetailLayout = incidentDetailLayout;
    this.incidentDetailTopBar = incidentDetailTopBar;
    this.incidentdetailMessage = incidentdetailMessage;
    this.incidentdetailTitle = incidentdetailTitle;
    this.layoutCallerDistance = layoutCallerDistance;
    this.lblRespondNowMessage = lblRespondNowMessage;
    this.nowRespondingOptionsButton = nowRespondingOptionsButton;
    this.refreshButtonRadE = refreshButtonRadE;
    this.respondNowLayout = respondNowLayout;
    this.respondersContainer = respondersContainer;
    this.responseStatusButtonLayout = responseStatusButtonLayout;
    this.scrollDetailIncident = scrollDetailIncident;
    this.separator = separator;
    this.tabBar = tabBar;
    this.tvCallerLocation = tvCallerLocation;
  }

  /**
   * Inflates a fresh view tree for the layout. With attachToParent false, parent only supplies
   * layout parameters and the returned root is not added to it.
   */
  @NonNull
  public static IncidentdetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument is handed to inflateInternal unchanged and may be null.
   */
  @Deprecated
  @NonNull
  public static IncidentdetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<IncidentdetailBinding>inflateInternal(inflater, R.layout.incidentdetail, parent, attachToParent, component);
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container until it is
   * added to one.
   */
  @NonNull
  public static IncidentdetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IncidentdetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IncidentdetailBinding>inflateInternal(inflater, R.layout.incidentdetail, null, false, component);
  }

  /**
   * Wraps a view that already holds the incidentdetail tree instead of inflating a new one.
   */
  @NonNull
  public static IncidentdetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IncidentdetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on ViewDataBinding.bind creating a binding for R.layout.incidentdetail; the
    // layout id passed here selects that type.
    return (IncidentdetailBinding) bind(component, view, R.layout.incidentdetail);
  }
}
