/*
 * Declares the view fields of the incidentlist_ux layout and the static entry points that inflate
 * that layout or attach to an already inflated view. Each overload without a component argument
 * passes DataBindingUtil's default component to the deprecated overload of the same shape. That
 * overload calls ViewDataBinding.inflateInternal, or bind, with R.layout.incidentlist_ux and casts
 * the result. A subclass constructor supplies the views, and because the fields are final they
 * stay fixed for the binding's lifetime.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptabbarview.AppTabBarView;
import com.eldarel.ui.tabletsectionbar.TabletSectionBar;
import com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton;

public abstract class IncidentlistUxBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout audioIncidentsContainer;

  @NonNull
  public final FrameLayout cadIncidentsContainer;

  @NonNull
  public final FrameLayout digitalAlertsContainer;

  @NonNull
  public final TabletSectionBarImageButton incidentsFilterButton;

  @NonNull
  public final LinearLayout incidentsLayoutRoot;

  @NonNull
  public final TabletSectionBarImageButton incidentsRefreshButton;

  @NonNull
  public final TabletSectionBarImageButton incidentsSearchButton;

  @NonNull
  public final AppTabBarView tabBar;

  @NonNull
  public final TabletSectionBar tabletSectionBar;

  /**
   * Views are matched by parameter position, not layout order. A subclass that swaps two arguments
   * of the same type, such as the three FrameLayouts or the three image buttons, still compiles
   * but binds the wrong view.
   */
  protected IncidentlistUxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout audioIncidentsContainer, FrameLayout cadIncidentsContainer,
      FrameLayout digitalAlertsContainer, TabletSectionBarImageButton incidentsFilterButton,
      LinearLayout incidentsLayoutRoot, TabletSectionBarImageButton incidentsRefreshButton,
      TabletSectionBarImageButton incidentsSearchButton, AppTabBarView tabBar,
      TabletSectionBar tabletSectionBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioIncidentsContainer = audioIncidentsContainer;
    this.cadIncidentsContainer = cadIncidentsContainer;
    this.digitalAlertsContainer = digitalAlertsContainer;
    this.incidentsFilterButton = incidentsFilterButton;
    this.incidentsLayoutRoot = incidentsLayoutRoot;
    this.incidentsRefreshButton = incidentsRefreshButton;
    this.incidentsSearchButton = incidentsSearchButton;
    this.tabBar = tabBar;
    this.tabletSectionBar = tabletSectionBar;
  }

  /**
   * Inflates under root and attaches only when attachToRoot is true. With a null root nothing is
   * attached, and the layout params of the XML root are not applied.
   */
  @NonNull
  public static IncidentlistUxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static IncidentlistUxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (IncidentlistUxBinding)ViewDataBinding.<IncidentlistUxBinding>inflateInternal(inflater, R.layout.incidentlist_ux, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and never attaches, the same as inflate(inflater, null, false).
   */
  @NonNull
  public static IncidentlistUxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static IncidentlistUxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (IncidentlistUxBinding)ViewDataBinding.<IncidentlistUxBinding>inflateInternal(inflater, R.layout.incidentlist_ux, null, false, component);
  }

  /**
   * For a view already inflated from incidentlist_ux. The cast to this type assumes the binding
   * belongs to that layout.
   */
  public static IncidentlistUxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static IncidentlistUxBinding bind(@NonNull View view, @Nullable Object component) {
    return (IncidentlistUxBinding)bind(component, view, R.layout.incidentlist_ux);
  }
}
