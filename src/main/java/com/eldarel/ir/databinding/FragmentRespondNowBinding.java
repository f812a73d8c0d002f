/*
 * Gives typed access to the views of the fragment_respond_now layout and provides the static
 * methods that produce it. A caller either inflates the layout with an inflate overload or wraps
 * an already inflated root with bind. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated Object-typed ones. Both routes end in
 * ViewDataBinding, which creates a concrete subclass such as FragmentRespondNowBindingImpl. That
 * subclass hands the located views to the protected constructor, which stores each once in a final
 * field.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.appbutton.AppButton;
import com.eldarel.ui.appradiogroup.AppRadioGroup;
import com.eldarel.ui.apptableview.AppTableView;

/**
 * Abstract: a subclass finds the views and applies the layout's fixed settings, while this class
 * only holds the view fields.
 */
public abstract class FragmentRespondNowBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout appButtonLayout;

  @NonNull
  public final AppTableView appTableViewRespondNowIncidents;

  @NonNull
  public final LinearLayout linearLayout11;

  @NonNull
  public final ConstraintLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final ConstraintLayout mainMoreIncidentsContainer;

  @NonNull
  public final LinearLayout moreIncidentsContainer;

  @NonNull
  public final AppButton sendResponseButton;

  @NonNull
  public final View separator;

  @NonNull
  public final View separatorStatus;

  @NonNull
  public final AppRadioGroup statusRadioGroup;

  /**
   * _localFieldCount goes straight to ViewDataBinding as the count of observed fields; the views
   * arrive in the same order as the fields they fill.
   */
  protected FragmentRespondNowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout appButtonLayout, AppTableView appTableViewRespondNowIncidents,
      LinearLayout linearLayout11, ConstraintLayout linearLayout4, LinearLayout linearLayout6,
      ConstraintLayout mainMoreIncidentsContainer, LinearLayout moreIncidentsContainer,
      AppButton sendResponseButton, View separator, View separatorStatus,
      AppRadioGroup statusRadioGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appButtonLayout = appButtonLayout;
    this.appTableViewRespondNowIncidents = appTableViewRespondNowIncidents;
    this.linearLayout11 = linearLayout11;
    this.linearLayout4 = linearLayout4;
    this.linearLayout6 = linearLayout6;
    this.mainMoreIncidentsContainer = mainMoreIncidentsContainer;
    this.moreIncidentsContainer = moreIncidentsContainer;
    this.sendResponseButton = sendResponseButton;
    this.separator = separator;
    this.separatorStatus = separatorStatus;
    this.statusRadioGroup = statusRadioGroup;
  }

  @NonNull
  public static FragmentRespondNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the process-wide default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentRespondNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // As with LayoutInflater, root supplies layout params, and the result is added to root only
    // when attachToRoot is true.
    return ViewDataBinding.<FragmentRespondNowBinding>inflateInternal(inflater, R.layout.fragment_respond_now, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRespondNowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentRespondNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attaching, the root view gets no parent layout params until a caller
    // adds it somewhere.
    return ViewDataBinding.<FragmentRespondNowBinding>inflateInternal(inflater, R.layout.fragment_respond_now, null, false, component);
  }

  @NonNull
  public static FragmentRespondNowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentRespondNowBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_respond_now layout; the generic result is
    // cast to this type.
    return (FragmentRespondNowBinding)bind(component, view, R.layout.fragment_respond_now);
  }
}
