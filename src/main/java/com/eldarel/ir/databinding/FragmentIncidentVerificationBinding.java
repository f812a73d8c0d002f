/*
 * Declares the binding type for the incident-verification layout, which exposes two AppButtons and
 * two TextViews. The constructor stores the four views once, and the static inflate and bind
 * helpers load R.layout.fragment_incident_verification or wrap a view already inflated from it.
 * The concrete subclass chooses which array slot feeds each field.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.appbutton.AppButton;

public abstract class FragmentIncidentVerificationBinding extends ViewDataBinding {
  @NonNull
  public final AppButton cancelButton;

  @NonNull
  public final TextView texViewAddress;

  @NonNull
  public final TextView texViewIncidentDetail;

  @NonNull
  public final AppButton validateButton;

  protected FragmentIncidentVerificationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppButton cancelButton, TextView texViewAddress,
      TextView texViewIncidentDetail, AppButton validateButton) {
    // The base constructor runs first, then the four fields are set in declaration order.
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.texViewAddress = texViewAddress;
    this.texViewIncidentDetail = texViewIncidentDetail;
    this.validateButton = validateButton;
  }

  @NonNull
  public static FragmentIncidentVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentIncidentVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding cast to this type.
    return ViewDataBinding.<FragmentIncidentVerificationBinding>inflateInternal(inflater, R.layout.fragment_incident_verification, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIncidentVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentIncidentVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the result is always detached.
    return ViewDataBinding.<FragmentIncidentVerificationBinding>inflateInternal(inflater, R.layout.fragment_incident_verification, null, false, component);
  }

  @NonNull
  public static FragmentIncidentVerificationBinding bind(@NonNull View view) {
    // The view must be the root of an inflated fragment_incident_verification layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentIncidentVerificationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up or creates the binding for the view under this layout id.
    return (FragmentIncidentVerificationBinding)bind(component, view, R.layout.fragment_incident_verification);
  }
}
