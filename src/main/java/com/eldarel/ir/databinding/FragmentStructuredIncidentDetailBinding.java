/*
 * Gives typed access to the views of the fragment_structured_incident_detail layout: a header
 * carousel, a RecyclerView, a scrolling plain-text body with a date, and a message text. The
 * static inflate and bind methods are the entry points. Those without a component forward
 * DataBindingUtil.getDefaultComponent() to the deprecated Object-typed overloads. ViewDataBinding
 * creates the concrete subclass, which passes the located views to the protected constructor,
 * where each is kept in a final field.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.eldarel.ir.R;
import com.eldarel.ui.appheadercarouseldetail.AppHeaderCarouselDetail;

/**
 * Carries no variables or settings of its own, only the six view fields.
 */
public abstract class FragmentStructuredIncidentDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppHeaderCarouselDetail headerStructuredDetailCADIncident;

  @NonNull
  public final RecyclerView recyclerViewStructuredIncidentDetail;

  @NonNull
  public final ScrollView scrollBodyPlainText;

  @NonNull
  public final TextView tvBodyPlainText;

  @NonNull
  public final TextView tvBodyPlainTextDate;

  @NonNull
  public final TextView tvMessage;

  /**
   * The six views arrive in field order; _localFieldCount goes unchanged to ViewDataBinding.
   */
  protected FragmentStructuredIncidentDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppHeaderCarouselDetail headerStructuredDetailCADIncident,
      RecyclerView recyclerViewStructuredIncidentDetail, ScrollView scrollBodyPlainText,
      TextView tvBodyPlainText, TextView tvBodyPlainTextDate, TextView tvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerStructuredDetailCADIncident = headerStructuredDetailCADIncident;
    this.recyclerViewStructuredIncidentDetail = recyclerViewStructuredIncidentDetail;
    this.scrollBodyPlainText = scrollBodyPlainText;
    this.tvBodyPlainText = tvBodyPlainText;
    this.tvBodyPlainTextDate = tvBodyPlainTextDate;
    this.tvMessage = tvMessage;
  }

  @NonNull
  public static FragmentStructuredIncidentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the process-wide default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentStructuredIncidentDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // root provides the layout params; the result is added to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentStructuredIncidentDetailBinding>inflateInternal(inflater, R.layout.fragment_structured_incident_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStructuredIncidentDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentStructuredIncidentDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as passing a null root and attachToRoot false to the overload above.
    return ViewDataBinding.<FragmentStructuredIncidentDetailBinding>inflateInternal(inflater, R.layout.fragment_structured_incident_detail, null, false, component);
  }

  @NonNull
  public static FragmentStructuredIncidentDetailBinding bind(@NonNull View view) {
    // Uses the default component set through DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentStructuredIncidentDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated fragment_structured_incident_detail layout; the
    // generic result is cast to this type.
    return (FragmentStructuredIncidentDetailBinding)bind(component, view, R.layout.fragment_structured_incident_detail);
  }
}
