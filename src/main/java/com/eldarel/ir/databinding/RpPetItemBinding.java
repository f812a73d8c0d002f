/*
 * Declares the text-view fields for the rp_pet_item layout, plus static factories that either
 * inflate that layout or bind an already inflated view. Overloads without a component delegate to
 * ones passing DataBindingUtil.getDefaultComponent(), so every path ends in inflateInternal or
 * bind with the same layout id. The fields are final and set once by the constructor, which a
 * concrete subclass calls with the located views.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public abstract class RpPetItemBinding extends ViewDataBinding {
  /**
   * Most value views pair with a ...Lbl caption view. All are public, non-null and never
   * reassigned after construction.
   */
  @NonNull
  public final AppCompatTextView caged;

  @NonNull
  public final AppCompatTextView cagedLbl;

  @NonNull
  public final AppCompatTextView dangerous;

  @NonNull
  public final AppCompatTextView dangerousLbl;

  /**
   * label has no ...Lbl or value partner among these fields.
   */
  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView nameLbl;

  @NonNull
  public final AppCompatTextView service;

  @NonNull
  public final AppCompatTextView serviceLbl;

  @NonNull
  public final AppCompatTextView type;

  @NonNull
  public final AppCompatTextView typeLbl;

  @NonNull
  public final AppCompatTextView typelocation;

  @NonNull
  public final AppCompatTextView typelocationLbl;

  @NonNull
  public final AppCompatTextView weight;

  @NonNull
  public final AppCompatTextView weightLbl;

  /**
   * All fifteen view parameters share the type AppCompatTextView. A subclass passing them in the
   * wrong order still compiles but points fields at the wrong views, so the order must match the
   * subclass's casts.
   */
  protected RpPetItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView caged, AppCompatTextView cagedLbl, AppCompatTextView dangerous,
      AppCompatTextView dangerousLbl, AppCompatTextView label, AppCompatTextView name,
      AppCompatTextView nameLbl, AppCompatTextView service, AppCompatTextView serviceLbl,
      AppCompatTextView type, AppCompatTextView typeLbl, AppCompatTextView typelocation,
      AppCompatTextView typelocationLbl, AppCompatTextView weight, AppCompatTextView weightLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.caged = caged;
    this.cagedLbl = cagedLbl;
    this.dangerous = dangerous;
    this.dangerousLbl = dangerousLbl;
    this.label = label;
    this.name = name;
    this.nameLbl = nameLbl;
    this.service = service;
    this.serviceLbl = serviceLbl;
    this.type = type;
    this.typeLbl = typeLbl;
    this.typelocation = typelocation;
    this.typelocationLbl = typelocationLbl;
    this.weight = weight;
    this.weightLbl = weightLbl;
  }

  @NonNull
  public static RpPetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, which may be null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RpPetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only supplies layout parameters for the inflated
    // view and the view is not added to it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.rp_pet_item, root, attachToRoot, component);
  }

  @NonNull
  public static RpPetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RpPetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no layout parameters from a container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.rp_pet_item, null, false, component);
  }

  public static RpPetItemBinding bind(@NonNull View view) {
    // For a view that is already inflated, e.g. a list item view, instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RpPetItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of bind for this layout id is cast to this abstract type.
    return (RpPetItemBinding)bind(component, view, R.layout.rp_pet_item);
  }
}
