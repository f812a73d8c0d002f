/*
 * Base binding for the tips_fragment layout, holding final references to its tab bar, the
 * tabcontent FrameLayout, two WebViews, and a TabletSectionBar with a refresh image button. A
 * subclass passes these views to the protected constructor. Callers get an instance through the
 * static inflate overloads, which all end in inflateInternal with R.layout.tips_fragment, or
 * through bind for a view that is already inflated. Overloads without a component argument pass
 * DataBindingUtil's default component.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptabbarview.AppTabBarView;
import com.eldarel.ui.tabletsectionbar.TabletSectionBar;
import com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton;

public abstract class TipsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppTabBarView appTabBarViewTipsFragment;

  @NonNull
  public final TabletSectionBarImageButton refreshAlertsButtonTipsFragment;

  /**
   * This container is found under the framework id android.R.id.tabcontent, not an app id.
   */
  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final TabletSectionBar tabletSectionBarTipsFragment;

  @NonNull
  public final WebView webView1;

  @NonNull
  public final WebView webView2;

  /**
   * Every view argument is stored as given; the local field count goes to ViewDataBinding and is
   * zero in the subclass, so no observable fields are tracked.
   */
  protected TipsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTabBarView appTabBarViewTipsFragment,
      TabletSectionBarImageButton refreshAlertsButtonTipsFragment, FrameLayout tabcontent,
      TabletSectionBar tabletSectionBarTipsFragment, WebView webView1, WebView webView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appTabBarViewTipsFragment = appTabBarViewTipsFragment;
    this.refreshAlertsButtonTipsFragment = refreshAlertsButtonTipsFragment;
    this.tabcontent = tabcontent;
    this.tabletSectionBarTipsFragment = tabletSectionBarTipsFragment;
    this.webView1 = webView1;
    this.webView2 = webView2;
  }

  @NonNull
  public static TipsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TipsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TipsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TipsFragmentBinding>inflateInternal(inflater, R.layout.tips_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with a null parent and attachToRoot false, so the caller must add the
   * returned root to a container itself.
   */
  @NonNull
  @Deprecated
  public static TipsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TipsFragmentBinding>inflateInternal(inflater, R.layout.tips_fragment, null, false, component);
  }

  public static TipsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TipsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (TipsFragmentBinding)bind(component, view, R.layout.tips_fragment);
  }
}
