/*
 * Base binding for the tablet hydrants layout. It holds final references to the map container and
 * WebView, the search bar, the section bar, the search result list, and the rounded buttons of the
 * toolbar and action menu. TabletHydrantsBindingImpl passes the views to the constructor in
 * parameter order after mapBindings has located them. The static inflate and bind methods create
 * or attach an instance for R.layout.tablet_hydrants, and the shorter overloads pass
 * DataBindingUtil's default component.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.MapSearchBar;
import com.eldarel.ui.RoundedButton;
import com.eldarel.ui.tabletsectionbar.TabletSectionBar;
import com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton;

public abstract class TabletHydrantsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout LinearLayoutFire;

  /**
   * On every binding pass, TabletHydrantsBindingImpl gives all four btnToolbar buttons a red
   * background with white icon and text colour. Buttons 1, 2 and 4 also get their icon and word
   * there.
   */
  @NonNull
  public final RoundedButton btnToolbar1;

  @NonNull
  public final RoundedButton btnToolbar2;

  @NonNull
  public final RoundedButton btnToolbar3;

  @NonNull
  public final RoundedButton btnToolbar4;

  @NonNull
  public final RoundedButton buttonHydrantsMapViews;

  @NonNull
  public final RoundedButton buttonHydrantsMyLocation;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final LinearLayout hydrantsActionMenu;

  /**
   * executeBindings gives this button a shape, colour and text size, but no icon or word.
   */
  @NonNull
  public final RoundedButton hydrantsButtonAction;

  @NonNull
  public final RoundedButton hydrantsButtonCancelActionMenu;

  @NonNull
  public final TabletSectionBarImageButton hydrantsOptionsButton;

  @NonNull
  public final LinearLayout layoutButtons;

  /**
   * Found by ID only, and executeBindings sets nothing on it.
   */
  @NonNull
  public final ListView listViewHydrantsSearchResult;

  @NonNull
  public final RelativeLayout mapContainer;

  @NonNull
  public final MapSearchBar mapSearchBar;

  @NonNull
  public final RoundedButton measureDistanceBtn;

  @NonNull
  public final TabletSectionBar tabletSectionBar;

  @NonNull
  public final WebView webViewHydrants;

  /**
   * _localFieldCount is the number of observed local fields; TabletHydrantsBindingImpl passes 0.
   * Parameters are ordered by field name, with LinearLayoutFire first. Callers must keep to this
   * order, because many neighbours share the RoundedButton type and a swap would still compile.
   */
  protected TabletHydrantsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout LinearLayoutFire, RoundedButton btnToolbar1, RoundedButton btnToolbar2,
      RoundedButton btnToolbar3, RoundedButton btnToolbar4, RoundedButton buttonHydrantsMapViews,
      RoundedButton buttonHydrantsMyLocation, RelativeLayout headerContainer,
      LinearLayout hydrantsActionMenu, RoundedButton hydrantsButtonAction,
      RoundedButton hydrantsButtonCancelActionMenu,
      TabletSectionBarImageButton hydrantsOptionsButton, LinearLayout layoutButtons,
      ListView listViewHydrantsSearchResult, RelativeLayout mapContainer, MapSearchBar mapSearchBar,
      RoundedButton measureDistanceBtn, TabletSectionBar tabletSectionBar, WebView webViewHydrants) {
    super(_bindingComponent, _root, _localFieldCount);
    this.LinearLayoutFire = LinearLayoutFire;
    this.btnToolbar1 = btnToolbar1;
    this.btnToolbar2 = btnToolbar2;
    this.btnToolbar3 = btnToolbar3;
    this.btnToolbar4 = btnToolbar4;
    this.buttonHydrantsMapViews = buttonHydrantsMapViews;
    this.buttonHydrantsMyLocation = buttonHydrantsMyLocation;
    this.headerContainer = headerContainer;
    this.hydrantsActionMenu = hydrantsActionMenu;
    this.hydrantsButtonAction = hydrantsButtonAction;
    this.hydrantsButtonCancelActionMenu = hydrantsButtonCancelActionMenu;
    this.hydrantsOptionsButton = hydrantsOptionsButton;
    this.layoutButtons = layoutButtons;
    this.listViewHydrantsSearchResult = listViewHydrantsSearchResult;
    this.mapContainer = mapContainer;
    this.mapSearchBar = mapSearchBar;
    this.measureDistanceBtn = measureDistanceBtn;
    this.tabletSectionBar = tabletSectionBar;
    this.webViewHydrants = webViewHydrants;
  }

  @NonNull
  public static TabletHydrantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabletHydrantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the new tree is added to root. When it is false, root only
    // supplies layout parameters.
    return ViewDataBinding.<TabletHydrantsBinding>inflateInternal(inflater, R.layout.tablet_hydrants, root, attachToRoot, component);
  }

  @NonNull
  public static TabletHydrantsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabletHydrantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root view gets no layout parameters from a container.
    return ViewDataBinding.<TabletHydrantsBinding>inflateInternal(inflater, R.layout.tablet_hydrants, null, false, component);
  }

  public static TabletHydrantsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TabletHydrantsBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a tablet_hydrants tree.
    return (TabletHydrantsBinding)bind(component, view, R.layout.tablet_hydrants);
  }
}
