/*
 * Exposes the two views of the audio_incident_list layout: the AppTableView for audio incidents
 * and the FrameLayout around it. The inflate overloads end in inflateInternal with
 * R.layout.audio_incident_list, and bind wraps an existing view. AudioIncidentListBindingImpl
 * gives the root FrameLayout to the constructor as audioIncidentsListLayout, so that field and
 * getRoot() are the same view.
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

/**
 * Binding for the audio_incident_list layout: the audio incident table in its container.
 */
public abstract class AudioIncidentListBinding extends ViewDataBinding {
  /**
   * Filled from the view with id R.id.appTableViewAudioIncidents, slot 1 in the Impl.
   */
  @NonNull
  public final AppTableView appTableViewAudioIncidents;

  /**
   * Receives slot 0 in the Impl, which is the layout's root view.
   */
  @NonNull
  public final FrameLayout audioIncidentsListLayout;

  protected AudioIncidentListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTableView appTableViewAudioIncidents, FrameLayout audioIncidentsListLayout) {
    // The Impl passes 0 local fields because nothing in the layout is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.appTableViewAudioIncidents = appTableViewAudioIncidents;
    this.audioIncidentsListLayout = audioIncidentsListLayout;
  }

  @NonNull
  public static AudioIncidentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which can be null when none is registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static AudioIncidentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (AudioIncidentListBinding)ViewDataBinding.<AudioIncidentListBinding>inflateInternal(inflater, R.layout.audio_incident_list, root, attachToRoot, component);
  }

  @NonNull
  public static AudioIncidentListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the FrameLayout root is not attached and has no container layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static AudioIncidentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (AudioIncidentListBinding)ViewDataBinding.<AudioIncidentListBinding>inflateInternal(inflater, R.layout.audio_incident_list, null, false, component);
  }

  /**
   * Wraps a view already inflated from audio_incident_list.
   */
  public static AudioIncidentListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static AudioIncidentListBinding bind(@NonNull View view, @Nullable Object component) {
    return (AudioIncidentListBinding)bind(component, view, R.layout.audio_incident_list);
  }
}
