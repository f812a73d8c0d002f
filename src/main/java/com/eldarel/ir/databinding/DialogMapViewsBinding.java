/*
 * Holds typed references to the views of the dialog_map_views layout: a radio group, an options
 * layout and two checkbox items. Static factories either inflate R.layout.dialog_map_views or wrap
 * a tree that already exists. Every path ends in a ViewDataBinding helper, and the subclass fills
 * the public final fields through the protected constructor.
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
import com.eldarel.ui.CheckBoxListItem;
import com.eldarel.ui.appradiogroup.AppRadioGroup;

public abstract class DialogMapViewsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout additionalOptionsLayout;

  @NonNull
  public final AppRadioGroup appRadioGroup;

  @NonNull
  public final CheckBoxListItem poiCheckbox;

  @NonNull
  public final CheckBoxListItem usngCheckbox;

  /**
   * The subclass passes views in this order, cast from slots 4, 3, 2 and 1 of its bindings array.
   */
  protected DialogMapViewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout additionalOptionsLayout, AppRadioGroup appRadioGroup,
      CheckBoxListItem poiCheckbox, CheckBoxListItem usngCheckbox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.additionalOptionsLayout = additionalOptionsLayout;
    this.appRadioGroup = appRadioGroup;
    this.poiCheckbox = poiCheckbox;
    this.usngCheckbox = usngCheckbox;
  }

  @NonNull
  public static DialogMapViewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the DataBindingUtil default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogMapViewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates dialog_map_views under root, attaching only when attachToRoot is true.
    return ViewDataBinding.<DialogMapViewsBinding>inflateInternal(inflater, R.layout.dialog_map_views, root, attachToRoot, component);
  }

  @NonNull
  public static DialogMapViewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the parentless overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogMapViewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With null and false the root has no parent and no container layout params.
    return ViewDataBinding.<DialogMapViewsBinding>inflateInternal(inflater, R.layout.dialog_map_views, null, false, component);
  }

  public static DialogMapViewsBinding bind(@NonNull View view) {
    // Binds an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogMapViewsBinding bind(@NonNull View view, @Nullable Object component) {
    // The library resolves the binding class for this layout id, and the result is cast to this
    // type.
    return (DialogMapViewsBinding)bind(component, view, R.layout.dialog_map_views);
  }
}
