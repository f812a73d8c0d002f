/*
 * Holds typed references to the three views of the emergency_contact layout: a FrameLayout, a
 * TabletSectionBar and an AppTableView. The inflate overloads end in
 * ViewDataBinding.inflateInternal with that layout id. The bind overloads recover the binding from
 * a view already inflated from the layout. The forms without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.tabletsectionbar.TabletSectionBar;

public abstract class EmergencyContactBinding extends ViewDataBinding {
  @NonNull
  public final AppTableView appTAbleViewEmergencyContact;

  /**
   * Root of the layout (slot 0 in the implementation class); its background and padding change
   * with the isTablet resource.
   */
  @NonNull
  public final FrameLayout layoutEmergencyContact;

  /**
   * Shown only when isTablet is true, as set by the implementation class.
   */
  @NonNull
  public final TabletSectionBar tabletSectionBarEmergencyContact;

  /**
   * The parent keeps _localFieldCount for observable fields; the implementation class passes 0.
   * The three view references never change afterwards.
   */
  protected EmergencyContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTableView appTAbleViewEmergencyContact, FrameLayout layoutEmergencyContact,
      TabletSectionBar tabletSectionBarEmergencyContact) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appTAbleViewEmergencyContact = appTAbleViewEmergencyContact;
    this.layoutEmergencyContact = layoutEmergencyContact;
    this.tabletSectionBarEmergencyContact = tabletSectionBarEmergencyContact;
  }

  @NonNull
  public static EmergencyContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends layout parameters and the caller attaches the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EmergencyContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EmergencyContactBinding>inflateInternal(inflater, R.layout.emergency_contact, root, attachToRoot, component);
  }

  @NonNull
  public static EmergencyContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EmergencyContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the returned tree is detached.
    return ViewDataBinding.<EmergencyContactBinding>inflateInternal(inflater, R.layout.emergency_contact, null, false, component);
  }

  public static EmergencyContactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EmergencyContactBinding bind(@NonNull View view, @Nullable Object component) {
    // Passing this layout's id is what makes the cast to EmergencyContactBinding hold.
    return (EmergencyContactBinding)bind(component, view, R.layout.emergency_contact);
  }
}
