/*
 * Gives typed access to the fourteen views of one digital_alert_list_item row. These run from the
 * FrameLayout root and content layout to the details button and the text fields for type, company,
 * date, direction and description. The static inflate and bind methods resolve
 * R.layout.digital_alert_list_item through ViewDataBinding, which creates the concrete subclass.
 * That subclass hands the located views to the protected constructor, where each is kept in a
 * final field.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.appbutton.AppButton;

public abstract class DigitalAlertListItemBinding extends ViewDataBinding {
  @NonNull
  public final AppButton btnDetails;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout digitalAlertDetailContainer;

  @NonNull
  public final ImageView ivIconType;

  /**
   * Root of the row. It receives slot 0 of the mapped views, whereas every other field comes from
   * a view located by id.
   */
  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final LinearLayout layoutCompany;

  @NonNull
  public final LinearLayout lytTitleTile;

  @NonNull
  public final TextView tvLbTitleCompany;

  @NonNull
  public final TextView tvTitleCompany;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtDescriptionNoConsist;

  @NonNull
  public final TextView txtDirection;

  @NonNull
  public final TextView txtType;

  /**
   * Views arrive in alphabetical order of field name. Several share a type (two FrameLayouts, two
   * LinearLayouts, seven TextViews), so a swapped argument still compiles but puts the wrong view
   * in the field.
   */
  protected DigitalAlertListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppButton btnDetails, ConstraintLayout contentLayout,
      FrameLayout digitalAlertDetailContainer, ImageView ivIconType, FrameLayout layout,
      LinearLayout layoutCompany, LinearLayout lytTitleTile, TextView tvLbTitleCompany,
      TextView tvTitleCompany, TextView txtDate, TextView txtDescription,
      TextView txtDescriptionNoConsist, TextView txtDirection, TextView txtType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDetails = btnDetails;
    this.contentLayout = contentLayout;
    this.digitalAlertDetailContainer = digitalAlertDetailContainer;
    this.ivIconType = ivIconType;
    this.layout = layout;
    this.layoutCompany = layoutCompany;
    this.lytTitleTile = lytTitleTile;
    this.tvLbTitleCompany = tvLbTitleCompany;
    this.tvTitleCompany = tvTitleCompany;
    this.txtDate = txtDate;
    this.txtDescription = txtDescription;
    this.txtDescriptionNoConsist = txtDescriptionNoConsist;
    this.txtDirection = txtDirection;
    this.txtType = txtType;
  }

  /**
   * Passing a parent with attachToRoot false gives the row that parent's layout parameters without
   * adding it, leaving insertion to the caller.
   */
  @NonNull
  public static DigitalAlertListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DigitalAlertListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DigitalAlertListItemBinding>inflateInternal(inflater, R.layout.digital_alert_list_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the row's root has no layout parameters from a container.
   */
  @NonNull
  public static DigitalAlertListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DigitalAlertListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DigitalAlertListItemBinding>inflateInternal(inflater, R.layout.digital_alert_list_item, null, false, component);
  }

  /**
   * Expects the root view of an already inflated row of this layout.
   */
  public static DigitalAlertListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DigitalAlertListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (DigitalAlertListItemBinding)bind(component, view, R.layout.digital_alert_list_item);
  }
}
