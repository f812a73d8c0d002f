/*
 * Gives typed access to the views of the image selector list item and creates it either by
 * inflating R.layout.image_selector_list_item or by wrapping a root that is already inflated.
 * Every inflate and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with that layout id. The overloads without a component pass DataBindingUtil's default component.
 * ImageSelectorListItemBindingImpl finds the views and passes them into the protected constructor,
 * which stores each one once.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public abstract class ImageSelectorListItemBinding extends ViewDataBinding {
  @NonNull
  public final Button btnChooseFile;

  @NonNull
  public final Button btnDeleteFile;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final ImageView ivImage;

  /**
   * layout is the item's root view itself, slot 0 in the subclass's binding array, not one of its
   * children.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvImageFileName;

  @NonNull
  public final TextView tvImageRequirements;

  @NonNull
  public final TextView tvTitle;

  /**
   * The views arrive already found and are stored once. The subclass passes a _localFieldCount of
   * 0, so no observable fields get listeners.
   */
  protected ImageSelectorListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnChooseFile, Button btnDeleteFile, LinearLayout buttonsLayout, ImageView ivImage,
      LinearLayout layout, TextView tvImageFileName, TextView tvImageRequirements,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChooseFile = btnChooseFile;
    this.btnDeleteFile = btnDeleteFile;
    this.buttonsLayout = buttonsLayout;
    this.ivImage = ivImage;
    this.layout = layout;
    this.tvImageFileName = tvImageFileName;
    this.tvImageRequirements = tvImageRequirements;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ImageSelectorListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is false, root only supplies layout params and the item is not added to it.
   * When it is true, the item becomes a child of root immediately.
   */
  @NonNull
  @Deprecated
  public static ImageSelectorListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ImageSelectorListItemBinding>inflateInternal(inflater, R.layout.image_selector_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static ImageSelectorListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the item's XML root are not applied.
   */
  @NonNull
  @Deprecated
  public static ImageSelectorListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ImageSelectorListItemBinding>inflateInternal(inflater, R.layout.image_selector_list_item, null, false, component);
  }

  public static ImageSelectorListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an inflated image selector item, and the result is cast to this
   * type.
   */
  @Deprecated
  public static ImageSelectorListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ImageSelectorListItemBinding)bind(component, view, R.layout.image_selector_list_item);
  }
}
