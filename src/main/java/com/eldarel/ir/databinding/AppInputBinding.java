/*
 * Declares the six views of the app_input layout as final fields. It also declares six nullable
 * bindable values for the input's text, hint, minimum height, gravity and side icons. Each value
 * has a getter here and an abstract setter that the subclass implements. The fields are protected
 * so the subclass writes them directly, and the getters return whatever the last setter call
 * stored, or null before any call. The inflate and bind overloads pass DataBindingUtil's default
 * component on to ViewDataBinding along with R.layout.app_input.
 */
package com.eldarel.ir.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public abstract class AppInputBinding extends ViewDataBinding {
  /**
   * Constructor parameters follow field order, not slot order: the subclass passes slot 4 here,
   * and passes the root LinearLayout from slot 0 as layout.
   */
  @NonNull
  public final EditText genericInput;

  @NonNull
  public final ConstraintLayout inputContainer;

  @NonNull
  public final ImageView inputLeftImage;

  @NonNull
  public final ImageView inputRightImage;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvTitle;

  /**
   * Backs getInputText; it is null until setInputText, or setVariable with that value's id, stores
   * a value.
   */
  @Bindable
  protected String mInputText;

  @Bindable
  protected String mInputHintText;

  /**
   * Boxed, so null can mean no height has been set, and callers that unbox it must check for null
   * first.
   */
  @Bindable
  protected Integer mInputMinHeight;

  @Bindable
  protected Integer mInputGravity;

  /**
   * The Drawable is kept by reference exactly as it was passed in.
   */
  @Bindable
  protected Drawable mInputIconLeft;

  @Bindable
  protected Drawable mInputIconRight;

  protected AppInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText genericInput, ConstraintLayout inputContainer, ImageView inputLeftImage,
      ImageView inputRightImage, LinearLayout layout, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.genericInput = genericInput;
    this.inputContainer = inputContainer;
    this.inputLeftImage = inputLeftImage;
    this.inputRightImage = inputRightImage;
    this.layout = layout;
    this.tvTitle = tvTitle;
  }

  /**
   * The subclass implements this, and its setVariable routes one variable id here.
   */
  public abstract void setInputText(@Nullable String inputText);

  @Nullable
  public String getInputText() {
    return mInputText;
  }

  public abstract void setInputHintText(@Nullable String inputHintText);

  @Nullable
  public String getInputHintText() {
    return mInputHintText;
  }

  public abstract void setInputMinHeight(@Nullable Integer inputMinHeight);

  @Nullable
  public Integer getInputMinHeight() {
    return mInputMinHeight;
  }

  public abstract void setInputGravity(@Nullable Integer inputGravity);

  @Nullable
  public Integer getInputGravity() {
    return mInputGravity;
  }

  public abstract void setInputIconLeft(@Nullable Drawable inputIconLeft);

  @Nullable
  public Drawable getInputIconLeft() {
    return mInputIconLeft;
  }

  public abstract void setInputIconRight(@Nullable Drawable inputIconRight);

  @Nullable
  public Drawable getInputIconRight() {
    return mInputIconRight;
  }

  @NonNull
  public static AppInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AppInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.app_input under root. When attachToRoot is false, root only supplies
    // layout params.
    return ViewDataBinding.<AppInputBinding>inflateInternal(inflater, R.layout.app_input, root, attachToRoot, component);
  }

  @NonNull
  public static AppInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AppInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root is detached and its layout params are not resolved
    // against a container.
    return ViewDataBinding.<AppInputBinding>inflateInternal(inflater, R.layout.app_input, null, false, component);
  }

  public static AppInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static AppInputBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of app_input; the base-class result is narrowed by the cast.
    return (AppInputBinding)bind(component, view, R.layout.app_input);
  }
}
