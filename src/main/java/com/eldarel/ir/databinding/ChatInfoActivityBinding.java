/*
 * Provides inflate and bind entry points for chat_info_activity, which has no views or variables
 * bound to fields. Overloads without a component pass DataBindingUtil.getDefaultComponent() to the
 * deprecated ones.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

/**
 * The chat_info_activity layout: a scrolling text, with no bound views.
 */
public abstract class ChatInfoActivityBinding extends ViewDataBinding {

  /**
   * Takes no view arguments because the binding has no fields to fill.
   */
  protected ChatInfoActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ChatInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the layout is added to root. Otherwise root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChatInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.chat_info_activity through inflateInternal with the given component.
    return ViewDataBinding.<ChatInfoActivityBinding>inflateInternal(inflater, R.layout.chat_info_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ChatInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached view. An activity can pass getRoot() to setContentView.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChatInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ChatInfoActivityBinding>inflateInternal(inflater, R.layout.chat_info_activity, null, false, component);
  }

  public static ChatInfoActivityBinding bind(@NonNull View view) {
    // The view must be inflated from chat_info_activity.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChatInfoActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class that wraps view.
    return (ChatInfoActivityBinding)bind(component, view, R.layout.chat_info_activity);
  }
}
