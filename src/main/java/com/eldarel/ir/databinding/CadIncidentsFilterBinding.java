/*
 * Gives typed access to the four views of cad_incidents_filter: the select-all item, the filter
 * RecyclerView, a message TextView and a ProgressBar. Callers obtain an instance from inflate,
 * with or without a parent, or from bind on an existing view. Each short form forwards
 * DataBindingUtil.getDefaultComponent() to the deprecated overload that does the work.
 * CadIncidentsFilterBindingImpl builds the object and supplies the views.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.eldarel.ir.R;
import com.eldarel.ui.CheckBoxListItem;

/**
 * Binding for the cad_incidents_filter layout: the dispatch destinations to show, with select-all.
 */
public abstract class CadIncidentsFilterBinding extends ViewDataBinding {
  /**
   * Supplied from bindings slot 2.
   */
  @NonNull
  public final RecyclerView filterList;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView message;

  /**
   * Supplied from bindings slot 1.
   */
  @NonNull
  public final CheckBoxListItem selectAllOptionsLayout;

  /**
   * The arguments are in alphabetical order and must stay aligned with the casts in the subclass.
   */
  protected CadIncidentsFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView filterList, ProgressBar loading, TextView message, CheckBoxListItem selectAllOptionsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterList = filterList;
    this.loading = loading;
    this.message = message;
    this.selectAllOptionsLayout = selectAllOptionsLayout;
  }

  @NonNull
  public static CadIncidentsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only provides layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static CadIncidentsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.cad_incidents_filter through inflateInternal using component.
    return (CadIncidentsFilterBinding)ViewDataBinding.<CadIncidentsFilterBinding>inflateInternal(inflater, R.layout.cad_incidents_filter, root, attachToRoot, component);
  }

  @NonNull
  public static CadIncidentsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached layout that the caller must attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static CadIncidentsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (CadIncidentsFilterBinding)ViewDataBinding.<CadIncidentsFilterBinding>inflateInternal(inflater, R.layout.cad_incidents_filter, null, false, component);
  }

  public static CadIncidentsFilterBinding bind(@NonNull View view) {
    // The view must have been inflated from cad_incidents_filter.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static CadIncidentsFilterBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id chooses the binding class for view.
    return (CadIncidentsFilterBinding)bind(component, view, R.layout.cad_incidents_filter);
  }
}
