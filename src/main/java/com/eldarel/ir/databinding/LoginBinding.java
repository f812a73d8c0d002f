/*
 * Holds typed references to the views of the login layout and offers static factories that either
 * inflate that layout or attach to a view tree already inflated from it. Each factory without a
 * component argument forwards DataBindingUtil.getDefaultComponent() to its deprecated twin. That
 * twin hands R.layout.login to ViewDataBinding, which returns the concrete subclass that fills
 * every final field through the protected constructor. The fields are final and set once, so
 * callers may keep them for the binding's lifetime.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.appInput.AppInput;
import com.eldarel.ui.appbutton.AppButton;

/**
 * LoginBindingImpl supplies the view lookup and the values pushed into the views; callers use only
 * the fields and factories declared here.
 */
public abstract class LoginBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout ButtonsContainer;

  @NonNull
  public final ConstraintLayout LoginContainer;

  @NonNull
  public final AppButton ManagementApiAppButton;

  @NonNull
  public final LinearLayout aboutAppButtonContainer;

  @NonNull
  public final AppButton aboutTheAppButton;

  @NonNull
  public final TextView addshiftStartsTime;

  @NonNull
  public final TextView addshiftStartsTime2;

  @NonNull
  public final AppButton appButtonLogin;

  @NonNull
  public final LinearLayout appButtonLoginContainer;

  @NonNull
  public final AppButton appForgotCredentialsButton;

  @NonNull
  public final LinearLayout appForgotCredentialsButtonContainer;

  @NonNull
  public final AppInput inputAgencyName;

  @NonNull
  public final AppInput inputPass;

  @NonNull
  public final AppInput inputUserName;

  @NonNull
  public final ConstraintLayout loginMainLayout;

  @NonNull
  public final ScrollView loginScroll;

  @NonNull
  public final AppButton stillNeedHelpLoginAppButton;

  @NonNull
  public final LinearLayout stillNeedHelpLoginAppButtonContainer;

  @NonNull
  public final AppButton termsAndConditionsAppButton;

  /**
   * Views arrive in field-name order, uppercase names first, not in layout order. LoginBindingImpl
   * must pass them in exactly this sequence: several share a type, such as seven AppButton
   * parameters, so a swapped argument still compiles but binds the wrong view.
   */
  protected LoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout ButtonsContainer, ConstraintLayout LoginContainer,
      AppButton ManagementApiAppButton, LinearLayout aboutAppButtonContainer,
      AppButton aboutTheAppButton, TextView addshiftStartsTime, TextView addshiftStartsTime2,
      AppButton appButtonLogin, LinearLayout appButtonLoginContainer,
      AppButton appForgotCredentialsButton, LinearLayout appForgotCredentialsButtonContainer,
      AppInput inputAgencyName, AppInput inputPass, AppInput inputUserName,
      ConstraintLayout loginMainLayout, ScrollView loginScroll,
      AppButton stillNeedHelpLoginAppButton, LinearLayout stillNeedHelpLoginAppButtonContainer,
      AppButton termsAndConditionsAppButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ButtonsContainer = ButtonsContainer;
    this.LoginContainer = LoginContainer;
    this.ManagementApiAppButton = ManagementApiAppButton;
    this.aboutAppButtonContainer = aboutAppButtonContainer;
    this.aboutTheAppButton = aboutTheAppButton;
    this.addshiftStartsTime = addshiftStartsTime;
    this.addshiftStartsTime2 = addshiftStartsTime2;
    this.appButtonLogin = appButtonLogin;
    this.appButtonLoginContainer = appButtonLoginContainer;
    this.appForgotCredentialsButton = appForgotCredentialsButton;
    this.appForgotCredentialsButtonContainer = appForgotCredentialsButtonContainer;
    this.inputAgencyName = inputAgencyName;
    this.inputPass = inputPass;
    this.inputUserName = inputUserName;
    this.loginMainLayout = loginMainLayout;
    this.loginScroll = loginScroll;
    this.stillNeedHelpLoginAppButton = stillNeedHelpLoginAppButton;
    this.stillNeedHelpLoginAppButtonContainer = stillNeedHelpLoginAppButtonContainer;
    this.termsAndConditionsAppButton = termsAndConditionsAppButton;
  }

  /**
   * root supplies layout params for the inflated tree and, when attachToRoot is true, also becomes
   * its parent.
   */
  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.login and returns the binding built for it; the explicit
    // type argument only fixes the return type.
    return ViewDataBinding.<LoginBinding>inflateInternal(inflater, R.layout.login, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no container layout params and the caller must
   * add it to a hierarchy itself.
   */
  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the three-argument path but with a null root and attachToRoot false.
    return ViewDataBinding.<LoginBinding>inflateInternal(inflater, R.layout.login, null, false, component);
  }

  /**
   * Attaches to an existing view tree inflated from the login layout instead of inflating a new
   * one.
   */
  public static LoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind returns the base type; the cast relies on R.layout.login
    // being the id passed alongside the view.
    return (LoginBinding)bind(component, view, R.layout.login);
  }
}
