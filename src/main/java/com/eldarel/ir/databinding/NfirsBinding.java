/*
 * Binding for the nfirs layout, exposing its single table view plus static factories that inflate
 * the layout or attach to an existing view of it. Every factory goes through ViewDataBinding with
 * R.layout.nfirs, and the subclass returned there fills the final field through the protected
 * constructor.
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

public abstract class NfirsBinding extends ViewDataBinding {
  @NonNull
  public final AppTableView appTableViewNfirs;

  /**
   * Stores the one view the subclass found. The field is final and set only here.
   */
  protected NfirsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTableView appTableViewNfirs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appTableViewNfirs = appTableViewNfirs;
  }

  @NonNull
  public static NfirsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NfirsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload that takes a parent ends here. The overloads without a component
    // argument pass the default component.
    return ViewDataBinding.<NfirsBinding>inflateInternal(inflater, R.layout.nfirs, root, attachToRoot, component);
  }

  @NonNull
  public static NfirsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NfirsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and no attach, the caller must add getRoot() to a container itself.
    return ViewDataBinding.<NfirsBinding>inflateInternal(inflater, R.layout.nfirs, null, false, component);
  }

  public static NfirsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NfirsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base result and holds only for a view inflated from R.layout.nfirs.
    return (NfirsBinding)bind(component, view, R.layout.nfirs);
  }
}
