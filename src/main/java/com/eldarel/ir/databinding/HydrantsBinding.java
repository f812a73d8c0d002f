/*
 * Gives typed access to every view of the hydrants map screen and creates that access either by
 * inflating R.layout.hydrants or by wrapping a root view that is already inflated. Each inflate
 * and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with that
 * layout id. The overloads that take no component supply the one that
 * DataBindingUtil.getDefaultComponent returns. HydrantsBindingImpl finds the views in the tree and
 * passes them into the protected constructor, which stores each one once in a final field.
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

public abstract class HydrantsBinding extends ViewDataBinding {
  /**
   * The fields below are set only in the constructor and never reassigned. They are annotated
   * non-null, and each one refers to a view inside the inflated hydrants layout.
   */
  @NonNull
  public final LinearLayout LinearLayoutFire;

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

  @NonNull
  public final RoundedButton hydrantsButtonAction;

  @NonNull
  public final RoundedButton hydrantsButtonCancelActionMenu;

  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final ListView listViewHydrantsSearchResult;

  @NonNull
  public final MapSearchBar mapSearchBar;

  @NonNull
  public final RoundedButton measureDistanceBtn;

  @NonNull
  public final WebView webViewHydrants;

  /**
   * The views arrive already found and cast by the subclass, in this parameter order.
   * _localFieldCount tells ViewDataBinding how many observable-field listener slots to reserve,
   * and HydrantsBindingImpl passes 0.
   */
  protected HydrantsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout LinearLayoutFire, RoundedButton btnToolbar1, RoundedButton btnToolbar2,
      RoundedButton btnToolbar3, RoundedButton btnToolbar4, RoundedButton buttonHydrantsMapViews,
      RoundedButton buttonHydrantsMyLocation, RelativeLayout headerContainer,
      LinearLayout hydrantsActionMenu, RoundedButton hydrantsButtonAction,
      RoundedButton hydrantsButtonCancelActionMenu, LinearLayout layoutButtons,
      ListView listViewHydrantsSearchResult, MapSearchBar mapSearchBar,
      RoundedButton measureDistanceBtn, WebView webViewHydrants) {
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
    this.layoutButtons = layoutButtons;
    this.listViewHydrantsSearchResult = listViewHydrantsSearchResult;
    this.mapSearchBar = mapSearchBar;
    this.measureDistanceBtn = measureDistanceBtn;
    this.webViewHydrants = webViewHydrants;
  }

  /**
   * Fills in whatever component was registered through DataBindingUtil.setDefaultComponent, which
   * may be none.
   */
  @NonNull
  public static HydrantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Follows LayoutInflater rules. When attachToRoot is false, root only supplies layout params and
   * the new view is not added to it. When it is true, the view is added to root immediately.
   */
  @NonNull
  @Deprecated
  public static HydrantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HydrantsBinding>inflateInternal(inflater, R.layout.hydrants, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the XML root are not applied.
   */
  @NonNull
  public static HydrantsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Behaves like the four-argument form with a null root and attachToRoot set to false.
   */
  @NonNull
  @Deprecated
  public static HydrantsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<HydrantsBinding>inflateInternal(inflater, R.layout.hydrants, null, false, component);
  }

  /**
   * The view passed in must be the root of a hydrants layout that is already inflated.
   */
  public static HydrantsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HydrantsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the binding registered for R.layout.hydrants being a HydrantsBinding.
    return (HydrantsBinding)bind(component, view, R.layout.hydrants);
  }
}
