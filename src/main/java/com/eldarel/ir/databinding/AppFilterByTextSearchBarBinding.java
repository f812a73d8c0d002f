/*
 * Exposes the four views of the app_filter_by_text_search_bar layout as final fields. It also
 * offers static factories that inflate that layout or bind a root that is already inflated.
 * Overloads without a component argument pass DataBindingUtil's default component to the overloads
 * that take one, and those hand the layout resource to ViewDataBinding. The concrete subclass
 * fills the fields through the protected constructor.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public abstract class AppFilterByTextSearchBarBinding extends ViewDataBinding {
  /**
   * Root view of the inflated layout; the subclass passes it from slot 0 of its binding array.
   */
  @NonNull
  public final RelativeLayout appFilterByTextSearchBarParentLayout;

  @NonNull
  public final RelativeLayout containerIcon;

  @NonNull
  public final ImageView icSearchByTextSearchBar;

  @NonNull
  public final EditText searchField;

  /**
   * Only the subclass calls this, with views already found in the inflated tree. _localFieldCount
   * is the number of observable fields the base class tracks, and the subclass passes zero.
   */
  protected AppFilterByTextSearchBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout appFilterByTextSearchBarParentLayout, RelativeLayout containerIcon,
      ImageView icSearchByTextSearchBar, EditText searchField) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appFilterByTextSearchBarParentLayout = appFilterByTextSearchBarParentLayout;
    this.containerIcon = containerIcon;
    this.icSearchByTextSearchBar = icSearchByTextSearchBar;
    this.searchField = searchField;
  }

  @NonNull
  public static AppFilterByTextSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AppFilterByTextSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.app_filter_by_text_search_bar under root. When attachToRoot is false, root
    // only supplies layout params, as with LayoutInflater.
    return ViewDataBinding.<AppFilterByTextSearchBarBinding>inflateInternal(inflater, R.layout.app_filter_by_text_search_bar, root, attachToRoot, component);
  }

  @NonNull
  public static AppFilterByTextSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AppFilterByTextSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so nothing is attached and the root's layout params are not resolved
    // against a container.
    return ViewDataBinding.<AppFilterByTextSearchBarBinding>inflateInternal(inflater, R.layout.app_filter_by_text_search_bar, null, false, component);
  }

  /**
   * Same as the overload below, using DataBindingUtil's default component.
   */
  public static AppFilterByTextSearchBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static AppFilterByTextSearchBarBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of app_filter_by_text_search_bar; the base-class result is cast
    // down to this type.
    return (AppFilterByTextSearchBarBinding)bind(component, view, R.layout.app_filter_by_text_search_bar);
  }
}
