/*
 * Holds typed references to the twelve views of the ttdincidentdetail layout, among them an audio
 * player control, two app buttons, three message TextViews and a tablet section bar with a back
 * image button. Callers get an instance from inflate, which builds the tree from
 * R.layout.ttdincidentdetail, or from bind, which wraps a tree that is already inflated. Both
 * routes go through ViewDataBinding with a supplied component or the default one. The constructor
 * assigns each field once.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.flexbox.FlexboxLayout;
import com.eldarel.ir.R;
import com.eldarel.ui.appbutton.AppButton;
import com.eldarel.ui.tabletsectionbar.TabletSectionBar;
import com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton;

public abstract class TtdincidentdetailBinding extends ViewDataBinding {
  /**
   * The implementation sets this control's padding from R.bool.isTablet.
   */
  @NonNull
  public final PlayerControlView audioPlayer;

  /**
   * The implementation styles this button red and titles it from R.string.response_status.
   */
  @NonNull
  public final AppButton buttonResponseStatus;

  /**
   * The implementation styles this button blue and titles it from R.string.map_it.
   */
  @NonNull
  public final AppButton buttonViewLocation;

  @NonNull
  public final TextView incidentdetailMessage;

  @NonNull
  public final TextView incidentdetailMessage2;

  @NonNull
  public final TextView incidentdetailMessage4;

  @NonNull
  public final FlexboxLayout layoutAudioPlayerTTDIncidentDetail;

  @NonNull
  public final FrameLayout respondNowLayout;

  @NonNull
  public final LinearLayout responseStatusButtonLayout;

  /**
   * The implementation shows this bar only when R.bool.isTablet is true and titles it from
   * R.string.ttd_incident_detail.
   */
  @NonNull
  public final TabletSectionBar tabletSectionBarTTDIncidentDetail;

  /**
   * The implementation shows this back button only on tablets, aligned left with the ic_arrow_back
   * image.
   */
  @NonNull
  public final TabletSectionBarImageButton ttIncidentDetailAudioBack;

  @NonNull
  public final View ttdTTDIncidentDetailAudioSeparator;

  /**
   * Parameters arrive in the order the subclass reads them from its bindings array, and each one
   * is stored as given.
   */
  protected TtdincidentdetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PlayerControlView audioPlayer, AppButton buttonResponseStatus, AppButton buttonViewLocation,
      TextView incidentdetailMessage, TextView incidentdetailMessage2, TextView incidentdetailMessage4,
      FlexboxLayout layoutAudioPlayerTTDIncidentDetail, FrameLayout respondNowLayout,
      LinearLayout responseStatusButtonLayout, TabletSectionBar tabletSectionBarTTDIncidentDetail,
      TabletSectionBarImageButton ttIncidentDetailAudioBack, View ttdTTDIncidentDetailAudioSeparator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioPlayer = audioPlayer;
    this.buttonResponseStatus = buttonResponseStatus;
    this.buttonViewLocation = buttonViewLocation;
    this.incidentdetailMessage = incidentdetailMessage;
    this.incidentdetailMessage2 = incidentdetailMessage2;
    this.incidentdetailMessage4 = incidentdetailMessage4;
    this.layoutAudioPlayerTTDIncidentDetail = layoutAudioPlayerTTDIncidentDetail;
    this.respondNowLayout = respondNowLayout;
    this.responseStatusButtonLayout = responseStatusButtonLayout;
    this.tabletSectionBarTTDIncidentDetail = tabletSectionBarTTDIncidentDetail;
    this.ttIncidentDetailAudioBack = ttIncidentDetailAudioBack;
    this.ttdTTDIncidentDetailAudioSeparator = ttdTTDIncidentDetailAudioSeparator;
  }

  @NonNull
  public static TtdincidentdetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TtdincidentdetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout parameters for the new tree's top view, and it becomes that view's
    // parent only when attachToRoot is true.
    return ViewDataBinding.<TtdincidentdetailBinding>inflateInternal(inflater, R.layout.ttdincidentdetail, root, attachToRoot, component);
  }

  @NonNull
  public static TtdincidentdetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TtdincidentdetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With null and false, the tree is returned without a parent container.
    return ViewDataBinding.<TtdincidentdetailBinding>inflateInternal(inflater, R.layout.ttdincidentdetail, null, false, component);
  }

  public static TtdincidentdetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TtdincidentdetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the top of a tree inflated from R.layout.ttdincidentdetail, because the
    // result is cast to this type.
    return (TtdincidentdetailBinding)bind(component, view, R.layout.ttdincidentdetail);
  }
}
