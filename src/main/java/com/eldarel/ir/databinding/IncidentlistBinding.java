/*
 * Declares the typed view references for the incidentlist layout, including two table views, three
 * section bar image buttons and a tab bar. It also provides static entry points that inflate or
 * bind that layout. Every field is public, final and set once by the protected constructor, which
 * a concrete subclass calls with the views it found. All creation routes end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.incidentlist, and
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptabbarview.AppTabBarView;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.tabletsectionbar.TabletSectionBar;
import com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton;

public abstract class IncidentlistBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout filteredListLabel;

  @NonNull
  public final TabletSectionBarImageButton incidentsFilterButton;

  @NonNull
  public final LinearLayout incidentsLayoutRoot;

  @NonNull
  public final AppTableView incidentsListview;

  @NonNull
  public final TabletSectionBarImageButton incidentsRefreshButton;

  @NonNull
  public final TabletSectionBarImageButton incidentsSearchButton;

  /**
   * Typed as plain View, so only View methods are available on it.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView separatorText;

  @NonNull
  public final AppTabBarView tabBar;

  @NonNull
  public final TabletSectionBar tabletSectionBar;

  @NonNull
  public final AppTableView ttdListview;

  /**
   * Arguments must arrive in the same order as the fields they fill. Swapping two of the three
   * image buttons would still compile, yet each would be stored under the other's name.
   */
  protected IncidentlistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout filteredListLabel, TabletSectionBarImageButton incidentsFilterButton,
      LinearLayout incidentsLayoutRoot, AppTableView incidentsListview,
      TabletSectionBarImageButton incidentsRefreshButton,
      TabletSectionBarImageButton incidentsSearchButton, View separator, TextView separatorText,
      AppTabBarView tabBar, TabletSectionBar tabletSectionBar, AppTableView ttdListview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filteredListLabel = filteredListLabel;
    this.incidentsFilterButton = incidentsFilterButton;
    this.incidentsLayoutRoot = incidentsLayoutRoot;
    this.incidentsListview = incidentsListview;
    this.incidentsRefreshButton = incidentsRefreshButton;
    this.incidentsSearchButton = incidentsSearchButton;
    this.separator = separator;
    this.separatorText = separatorText;
    this.tabBar = tabBar;
    this.tabletSectionBar = tabletSectionBar;
    this.ttdListview = ttdListview;
  }

  /**
   * With attachToParent false, parent only lends layout parameters and the returned root stays
   * detached.
   */
  @NonNull
  public static IncidentlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IncidentlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<IncidentlistBinding>inflateInternal(inflater, R.layout.incidentlist, parent, attachToParent, component);
  }

  /**
   * Inflates with no parent at all, so the root carries no layout parameters from a container.
   */
  @NonNull
  public static IncidentlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form that takes the component explicitly; null is accepted and passed through.
   */
  @Deprecated
  @NonNull
  public static IncidentlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IncidentlistBinding>inflateInternal(inflater, R.layout.incidentlist, null, false, component);
  }

  /**
   * Attaches to an existing view tree from this layout instead of inflating a new one.
   */
  @NonNull
  public static IncidentlistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IncidentlistBinding bind(@NonNull View view, @Nullable Object component) {
    return (IncidentlistBinding) bind(component, view, R.layout.incidentlist);
  }
}
