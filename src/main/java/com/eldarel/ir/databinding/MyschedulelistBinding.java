/*
 * Holds direct references to the ten views of the myschedulelist layout and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. Every
 * factory ends in the ViewDataBinding machinery with R.layout.myschedulelist, and the subclass it
 * returns fills the final fields through the protected constructor. Callers reach views through
 * these public fields instead of looking them up by id. The fields are final, so they never change
 * after construction.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.tabletsectionbar.TabletSectionBar;
import com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton;

public abstract class MyschedulelistBinding extends ViewDataBinding {
  @NonNull
  public final AppTableView appTableViewMyScheduleList;

  @NonNull
  public final TabletSectionBarImageButton myScheduleListConfigurationButton;

  @NonNull
  public final TabletSectionBarImageButton myScheduleListNewShiftButton;

  @NonNull
  public final TextView myschedulelistName;

  @NonNull
  public final TextView myschedulelistPosition;

  @NonNull
  public final RelativeLayout paginationControllersLayout;

  @NonNull
  public final ImageButton paginationLeft;

  @NonNull
  public final ImageButton paginationRight;

  @NonNull
  public final ImageButton selectMemberButton;

  @NonNull
  public final TabletSectionBar tabletSectionBarCustomSchedule;

  /**
   * Receives the views the subclass has already located and stores each one once. _localFieldCount
   * tells the base class how many observable fields to track, and the subclass passes zero.
   */
  protected MyschedulelistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTableView appTableViewMyScheduleList,
      TabletSectionBarImageButton myScheduleListConfigurationButton,
      TabletSectionBarImageButton myScheduleListNewShiftButton, TextView myschedulelistName,
      TextView myschedulelistPosition, RelativeLayout paginationControllersLayout,
      ImageButton paginationLeft, ImageButton paginationRight, ImageButton selectMemberButton,
      TabletSectionBar tabletSectionBarCustomSchedule) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appTableViewMyScheduleList = appTableViewMyScheduleList;
    this.myScheduleListConfigurationButton = myScheduleListConfigurationButton;
    this.myScheduleListNewShiftButton = myScheduleListNewShiftButton;
    this.myschedulelistName = myschedulelistName;
    this.myschedulelistPosition = myschedulelistPosition;
    this.paginationControllersLayout = paginationControllersLayout;
    this.paginationLeft = paginationLeft;
    this.paginationRight = paginationRight;
    this.selectMemberButton = selectMemberButton;
    this.tabletSectionBarCustomSchedule = tabletSectionBarCustomSchedule;
  }

  /**
   * Uses the default binding component. root supplies layout parameters for the top view, and
   * attachToRoot decides whether the new hierarchy is also added to root.
   */
  @NonNull
  public static MyschedulelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyschedulelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload that takes a parent ends here, each pointing at the same layout
    // resource.
    return ViewDataBinding.<MyschedulelistBinding>inflateInternal(inflater, R.layout.myschedulelist, root, attachToRoot, component);
  }

  @NonNull
  public static MyschedulelistBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the top view gets no layout parameters from a container and is not attached,
    // so the caller must add getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MyschedulelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MyschedulelistBinding>inflateInternal(inflater, R.layout.myschedulelist, null, false, component);
  }

  /**
   * Wraps a view that was inflated elsewhere from this same layout, using the default component.
   */
  public static MyschedulelistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyschedulelistBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind call returns a general ViewDataBinding, so the cast narrows it. It holds only
    // for a view inflated from R.layout.myschedulelist.
    return (MyschedulelistBinding)bind(component, view, R.layout.myschedulelist);
  }
}
