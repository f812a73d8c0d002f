/*
 * Typed holder for fragment_marker_detail that exposes an AppTableView field. It offers static
 * inflate and bind entry points keyed on R.layout.fragment_marker_detail. Overloads without a
 * component substitute DataBindingUtil.getDefaultComponent() and forward to the component-taking
 * forms, which call the library's inflateInternal or bind. The concrete subclass supplies the
 * table view from its mapped slots.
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
import com.eldarel.ui.apptableview.AppTableView;

/**
 * Binds the marker detail layout. The table view is the layout root itself.
 */
public abstract class FragmentMarkerDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppTableView tableView;

  protected FragmentMarkerDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppTableView tableView) {
    // The local field count is handed to ViewDataBinding unchanged; the concrete class passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.tableView = tableView;
  }

  @NonNull
  public static FragmentMarkerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the table is added to root; otherwise root only provides layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMarkerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id drives both inflation and the choice of concrete binding class.
    return ViewDataBinding.<FragmentMarkerDetailBinding>inflateInternal(inflater, R.layout.fragment_marker_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMarkerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMarkerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root's XML layout params are not resolved against a container.
    return ViewDataBinding.<FragmentMarkerDetailBinding>inflateInternal(inflater, R.layout.fragment_marker_detail, null, false, component);
  }

  public static FragmentMarkerDetailBinding bind(@NonNull View view) {
    // Uses the default component, matching what the inflate overloads would produce.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMarkerDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires that the view was inflated from R.layout.fragment_marker_detail.
    return (FragmentMarkerDetailBinding)bind(component, view, R.layout.fragment_marker_detail);
  }
}
