/*
 * Exposes the five named views of the fragment_audio_incident_detail layout and builds that
 * binding by inflation or from an existing view. The header carousel, the date and message texts,
 * a second message text and an ExoPlayer PlayerControlView are held as final fields. The subclass
 * assigns them through the protected constructor in its own slot order. Every inflate path reaches
 * inflateInternal and every bind path reaches the inherited bind, both with
 * R.layout.fragment_audio_incident_detail. The overloads without a component fall back to
 * DataBindingUtil.getDefaultComponent().
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.eldarel.ir.R;
import com.eldarel.ui.appheadercarouseldetail.AppHeaderCarouselDetail;

public abstract class FragmentAudioIncidentDetailBinding extends ViewDataBinding {
  /**
   * The player's control bar. Callers connect it to a player themselves, because nothing shown
   * here sets one.
   */
  @NonNull
  public final PlayerControlView fragmentAudioIncidentPlayer;

  @NonNull
  public final AppHeaderCarouselDetail headerAudioIncident;

  @NonNull
  public final TextView incidentDetailDate;

  @NonNull
  public final TextView incidentDetailMessage;

  @NonNull
  public final TextView tvMessage;

  /**
   * The parameter order differs from the Impl's slot order. For example, the player comes first
   * here but sits in slot 4.
   */
  protected FragmentAudioIncidentDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PlayerControlView fragmentAudioIncidentPlayer,
      AppHeaderCarouselDetail headerAudioIncident, TextView incidentDetailDate,
      TextView incidentDetailMessage, TextView tvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentAudioIncidentPlayer = fragmentAudioIncidentPlayer;
    this.headerAudioIncident = headerAudioIncident;
    this.incidentDetailDate = incidentDetailDate;
    this.incidentDetailMessage = incidentDetailMessage;
    this.tvMessage = tvMessage;
  }

  @NonNull
  public static FragmentAudioIncidentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. attachToRoot decides whether the inflated root is
    // added to root or only takes layout params from it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static FragmentAudioIncidentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id passed here is how the library picks FragmentAudioIncidentDetailBindingImpl
    // for the inflated view.
    return ViewDataBinding.<FragmentAudioIncidentDetailBinding>inflateInternal(inflater, R.layout.fragment_audio_incident_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAudioIncidentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static FragmentAudioIncidentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false leave the inflated view detached, with no parent layout
    // params.
    return ViewDataBinding.<FragmentAudioIncidentDetailBinding>inflateInternal(inflater, R.layout.fragment_audio_incident_detail, null, false, component);
  }

  public static FragmentAudioIncidentDetailBinding bind(@NonNull View view) {
    // Uses the default component. The view must be the root of an inflated
    // fragment_audio_incident_detail layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static FragmentAudioIncidentDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the library returning the binding registered for this layout id.
    return (FragmentAudioIncidentDetailBinding)bind(component, view, R.layout.fragment_audio_incident_detail);
  }
}
