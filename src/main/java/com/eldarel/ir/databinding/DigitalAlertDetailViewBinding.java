/*
 * Gives typed, non-null access to the views of the digital_alert_detail_view layout. Every static
 * inflate and bind method ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * that same layout id. The concrete subclass built there passes each located view to the protected
 * constructor, which stores it in a final field. The overloads without a component argument only
 * add DataBindingUtil.getDefaultComponent() and forward, so changing the layout means changing the
 * three calls that name R.layout.digital_alert_detail_view.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.appheadercarouseldetail.AppHeaderCarouselDetail;

public abstract class DigitalAlertDetailViewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout digitalAlertContainer;

  @NonNull
  public final TextView digitalAlertDate;

  @NonNull
  public final TextView digitalAlertDetail;

  @NonNull
  public final FrameLayout digitalAlertDetailContainer;

  @NonNull
  public final AppHeaderCarouselDetail digitalAlertHeaderContainer;

  @NonNull
  public final RelativeLayout digitalAlertLayout;

  @NonNull
  public final ScrollView scrollDigitalAlertContainer;

  @NonNull
  public final TextView tvMessage;

  /**
   * Reached only from a subclass once the views are found. The field count goes to ViewDataBinding
   * unchanged, and all eight views must arrive already resolved, since the fields are final and
   * declared non-null.
   */
  protected DigitalAlertDetailViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout digitalAlertContainer, TextView digitalAlertDate, TextView digitalAlertDetail,
      FrameLayout digitalAlertDetailContainer, AppHeaderCarouselDetail digitalAlertHeaderContainer,
      RelativeLayout digitalAlertLayout, ScrollView scrollDigitalAlertContainer, TextView tvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.digitalAlertContainer = digitalAlertContainer;
    this.digitalAlertDate = digitalAlertDate;
    this.digitalAlertDetail = digitalAlertDetail;
    this.digitalAlertDetailContainer = digitalAlertDetailContainer;
    this.digitalAlertHeaderContainer = digitalAlertHeaderContainer;
    this.digitalAlertLayout = digitalAlertLayout;
    this.scrollDigitalAlertContainer = scrollDigitalAlertContainer;
    this.tvMessage = tvMessage;
  }

  /**
   * As with LayoutInflater, root supplies layout parameters and receives the new tree as a child
   * only when attachToRoot is true.
   */
  @NonNull
  public static DigitalAlertDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DigitalAlertDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DigitalAlertDetailViewBinding>inflateInternal(inflater, R.layout.digital_alert_detail_view, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the caller must add the returned root
   * view to a container itself.
   */
  @NonNull
  public static DigitalAlertDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DigitalAlertDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DigitalAlertDetailViewBinding>inflateInternal(inflater, R.layout.digital_alert_detail_view, null, false, component);
  }

  /**
   * Wraps an already inflated root of this layout instead of inflating a new tree.
   */
  public static DigitalAlertDetailViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DigitalAlertDetailViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (DigitalAlertDetailViewBinding)bind(component, view, R.layout.digital_alert_detail_view);
  }
}
