/*
 * Gives typed access to the views of the addshift layout. The static inflate and bind methods
 * create or attach a binding for R.layout.addshift and return it as this abstract type. A subclass
 * finds the AppTableView and passes it up through the constructor, so callers reach it as a field.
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

public abstract class AddshiftBinding extends ViewDataBinding {
  @NonNull
  public final AppTableView appTableViewAddShift;

  protected AddshiftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTableView appTableViewAddShift) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appTableViewAddShift = appTableViewAddShift;
  }

  @NonNull
  public static AddshiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component and delegates to the four-argument form, so callers
    // need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddshiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root; otherwise root only informs
    // the layout parameters.
    return ViewDataBinding.<AddshiftBinding>inflateInternal(inflater, R.layout.addshift, root, attachToRoot, component);
  }

  @NonNull
  public static AddshiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddshiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the returned root
    // view itself.
    return ViewDataBinding.<AddshiftBinding>inflateInternal(inflater, R.layout.addshift, null, false, component);
  }

  public static AddshiftBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddshiftBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated. The cast assumes that view came from the addshift
    // layout.
    return (AddshiftBinding)bind(component, view, R.layout.addshift);
  }
}
