/*
 * Gives typed, final references to the views of the incident additional-information layout, plus
 * static factories that either inflate that layout or attach to a view already inflated from it.
 * Each factory ends in one of two data binding library calls, inflateInternal or bind, keyed on
 * R.layout.fragment_incident_additional_information. The library builds a concrete subclass that
 * fills these fields, and callers then use the fields directly instead of looking views up by id.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptableview.AppTableView;

public abstract class FragmentIncidentAdditionalInformationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivRapidSOSName;

  @NonNull
  public final LinearLayout layoutInformation;

  @NonNull
  public final AppTableView templatesList;

  @NonNull
  public final TextView tvNoInformation;

  @NonNull
  public final TextView tvRefreshMessage;

  /**
   * Called by a subclass once it has located the views in the inflated hierarchy. _localFieldCount
   * tells the base class how many observable fields to track. Each view reference is assigned once
   * here and never changes.
   */
  protected FragmentIncidentAdditionalInformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivRapidSOSName, LinearLayout layoutInformation,
      AppTableView templatesList, TextView tvNoInformation, TextView tvRefreshMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivRapidSOSName = ivRapidSOSName;
    this.layoutInformation = layoutInformation;
    this.templatesList = templatesList;
    this.tvNoInformation = tvNoInformation;
    this.tvRefreshMessage = tvRefreshMessage;
  }

  @NonNull
  public static FragmentIncidentAdditionalInformationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which stays null unless one was set through DataBindingUtil.
    // With attachToRoot true the inflated view is added to root; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIncidentAdditionalInformationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentIncidentAdditionalInformationBinding>inflateInternal(inflater, R.layout.fragment_incident_additional_information, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIncidentAdditionalInformationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIncidentAdditionalInformationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the returned root view is detached and gets no layout parameters until it is
    // added to a container.
    return ViewDataBinding.<FragmentIncidentAdditionalInformationBinding>inflateInternal(inflater, R.layout.fragment_incident_additional_information, null, false, component);
  }

  public static FragmentIncidentAdditionalInformationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentIncidentAdditionalInformationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of a hierarchy inflated from this same layout.
    return (FragmentIncidentAdditionalInformationBinding)bind(component, view, R.layout.fragment_incident_additional_information);
  }
}
