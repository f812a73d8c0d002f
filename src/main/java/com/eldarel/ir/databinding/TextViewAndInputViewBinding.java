/*
 * Base binding for the text_view_and_input_view layout, exposing its RelativeLayout container, two
 * TextViews and an AppInput as final fields. The protected constructor only stores the views that
 * a subclass hands in. The static inflate overloads end in inflateInternal with this layout's
 * resource, while the bind overloads attach to an existing view. Each form falls back to the
 * default DataBindingComponent when none is given.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.appInput.AppInput;

public abstract class TextViewAndInputViewBinding extends ViewDataBinding {
  @NonNull
  public final AppInput appInputLateralTextViewsView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final RelativeLayout textViewAndInputLayout;

  /**
   * Parameters come in alphabetical order of field name, so the subclass has to pass its bindings
   * slots in the order 2, 1, 3, 0 to match.
   */
  protected TextViewAndInputViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppInput appInputLateralTextViewsView, TextView textView2, TextView textView4,
      RelativeLayout textViewAndInputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appInputLateralTextViewsView = appInputLateralTextViewsView;
    this.textView2 = textView2;
    this.textView4 = textView4;
    this.textViewAndInputLayout = textViewAndInputLayout;
  }

  /**
   * Inflates with no parent and without attaching, using the default component.
   */
  @NonNull
  public static TextViewAndInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TextViewAndInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overloads take the component as a plain Object and pass it to inflateInternal
   * unchanged.
   */
  @NonNull
  @Deprecated
  public static TextViewAndInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TextViewAndInputViewBinding>inflateInternal(inflater, R.layout.text_view_and_input_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static TextViewAndInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TextViewAndInputViewBinding>inflateInternal(inflater, R.layout.text_view_and_input_view, null, false, component);
  }

  /**
   * Binds to an existing view using the default component.
   */
  public static TextViewAndInputViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TextViewAndInputViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (TextViewAndInputViewBinding)bind(component, view, R.layout.text_view_and_input_view);
  }
}
