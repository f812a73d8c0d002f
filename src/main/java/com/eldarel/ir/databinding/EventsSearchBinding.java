/*
 * Gives typed access to the two views of the events_search layout, and creates that access either
 * by inflating the layout or by attaching to a view that is already inflated. Each inflate
 * overload ends in ViewDataBinding.inflateInternal with R.layout.events_search, and each bind
 * overload ends in the inherited bind with the same layout id. The data binding library uses that
 * id to pick the class that implements this abstract one. Overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent(). The two view fields are final and are set once, in
 * the protected constructor.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptableview.AppTableView;

public abstract class EventsSearchBinding extends ViewDataBinding {
  @NonNull
  public final AppTableView listSearchingEvents;

  @NonNull
  public final LinearLayout searchEventsLayout;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks.
   * EventsSearchBindingImpl passes 0 because it observes nothing.
   */
  protected EventsSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTableView listSearchingEvents, LinearLayout searchEventsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listSearchingEvents = listSearchingEvents;
    this.searchEventsLayout = searchEventsLayout;
  }

  @NonNull
  public static EventsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false and a non-null root, LayoutInflater takes layout params from root
    // but does not add the inflated view to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static EventsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EventsSearchBinding>inflateInternal(inflater, R.layout.events_search, root, attachToRoot, component);
  }

  @NonNull
  public static EventsSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static EventsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root is not attached and gets no layout params from a
    // parent.
    return ViewDataBinding.<EventsSearchBinding>inflateInternal(inflater, R.layout.events_search, null, false, component);
  }

  public static EventsSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static EventsSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only when view is the root of an inflated events_search layout, because the layout id
    // passed here must match the view the library finds.
    return (EventsSearchBinding)bind(component, view, R.layout.events_search);
  }
}
