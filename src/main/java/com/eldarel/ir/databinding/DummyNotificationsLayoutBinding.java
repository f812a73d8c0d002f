/*
 * Holds typed references to the views of the dummy_notifications_layout resource: two TextViews,
 * two LinearLayouts and six AppButtons, each assigned once in the constructor. Every static entry
 * point ends in ViewDataBinding. The inflate overloads call inflateInternal with that layout id,
 * and bind recovers the binding for a view already inflated from it. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent() into the deprecated forms that
 * take an Object component.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.appbutton.AppButton;

public abstract class DummyNotificationsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView helpGuideTv;

  @NonNull
  public final TextView labelOption;

  /**
   * Root of the layout; the implementation class fills it from binding slot 0.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final AppButton sendAlertButton;

  @NonNull
  public final AppButton sendDigitalAlertButton;

  @NonNull
  public final AppButton sendDispatchButton;

  @NonNull
  public final AppButton sendOutboundButton;

  @NonNull
  public final AppButton sendPreAlertButton;

  @NonNull
  public final AppButton sendStructuredIncidentPush;

  /**
   * Located by view id rather than by a binding tag, as is labelOption and helpGuideTv.
   */
  @NonNull
  public final LinearLayout testNotificationsLayout;

  /**
   * _localFieldCount is the number of observable fields the subclass watches, and the
   * implementation class passes 0. The final fields bind this object to one view tree for its
   * whole life.
   */
  protected DummyNotificationsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView helpGuideTv, TextView labelOption, LinearLayout layout, AppButton sendAlertButton,
      AppButton sendDigitalAlertButton, AppButton sendDispatchButton, AppButton sendOutboundButton,
      AppButton sendPreAlertButton, AppButton sendStructuredIncidentPush,
      LinearLayout testNotificationsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.helpGuideTv = helpGuideTv;
    this.labelOption = labelOption;
    this.layout = layout;
    this.sendAlertButton = sendAlertButton;
    this.sendDigitalAlertButton = sendDigitalAlertButton;
    this.sendDispatchButton = sendDispatchButton;
    this.sendOutboundButton = sendOutboundButton;
    this.sendPreAlertButton = sendPreAlertButton;
    this.sendStructuredIncidentPush = sendStructuredIncidentPush;
    this.testNotificationsLayout = testNotificationsLayout;
  }

  @NonNull
  public static DummyNotificationsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root; with false, root only supplies layout
    // parameters and the caller must attach the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DummyNotificationsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DummyNotificationsLayoutBinding>inflateInternal(inflater, R.layout.dummy_notifications_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DummyNotificationsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DummyNotificationsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned tree is detached and takes no layout parameters from a
    // container.
    return ViewDataBinding.<DummyNotificationsLayoutBinding>inflateInternal(inflater, R.layout.dummy_notifications_layout, null, false, component);
  }

  public static DummyNotificationsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DummyNotificationsLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here is what lets ViewDataBinding build or return a binding of this
    // layout, which makes the cast hold.
    return (DummyNotificationsLayoutBinding)bind(component, view, R.layout.dummy_notifications_layout);
  }
}
