/*
 * Gives typed access to seven views of the alerts_fragment layout: two LinearLayout sections, an
 * alerts table, a tab bar, a web view, and a section bar with its image button. The static inflate
 * and bind methods create or attach a binding for R.layout.alerts_fragment and return it as this
 * abstract type. A subclass looks up the views and passes them to the constructor in parameter
 * order. Each field is set once and stays non-null.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptabbarview.AppTabBarView;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.tabletsectionbar.TabletSectionBar;
import com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton;

public abstract class AlertsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout alerts;

  @NonNull
  public final AppTableView alertsList;

  @NonNull
  public final LinearLayout announcements;

  @NonNull
  public final AppTabBarView appTabBarView;

  @NonNull
  public final TabletSectionBarImageButton refreshAlertsButton;

  @NonNull
  public final TabletSectionBar tabletSectionBar;

  @NonNull
  public final WebView webView;

  protected AlertsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout alerts, AppTableView alertsList, LinearLayout announcements,
      AppTabBarView appTabBarView, TabletSectionBarImageButton refreshAlertsButton,
      TabletSectionBar tabletSectionBar, WebView webView) {
    // Parameters run in alphabetical order of the fields. The subclass must pass the array slots
    // in that same order, or a view lands in the wrong field.
    super(_bindingComponent, _root, _localFieldCount);
    this.alerts = alerts;
    this.alertsList = alertsList;
    this.announcements = announcements;
    this.appTabBarView = appTabBarView;
    this.refreshAlertsButton = refreshAlertsButton;
    this.tabletSectionBar = tabletSectionBar;
    this.webView = webView;
  }

  @NonNull
  public static AlertsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlertsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root; with it false, root only informs
    // the layout parameters.
    return ViewDataBinding.<AlertsFragmentBinding>inflateInternal(inflater, R.layout.alerts_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static AlertsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlertsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached from any parent, leaving the caller to place the root view.
    return ViewDataBinding.<AlertsFragmentBinding>inflateInternal(inflater, R.layout.alerts_fragment, null, false, component);
  }

  public static AlertsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AlertsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view. The cast assumes the view was inflated from alerts_fragment.
    return (AlertsFragmentBinding)bind(component, view, R.layout.alerts_fragment);
  }
}
