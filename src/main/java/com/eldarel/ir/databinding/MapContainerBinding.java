/*
 * Holds typed references to the views of the map container layout: a search bar, an address list,
 * a suggestion list, a web view, a section bar with its buttons, and several rounded buttons.
 * Static factories either inflate R.layout.map_container or attach to a view tree already inflated
 * from it. Overloads without a component forward DataBindingUtil.getDefaultComponent() to
 * deprecated twins, which call into ViewDataBinding. That call returns a concrete subclass whose
 * constructor fills every final field through the protected constructor here. The class holds no
 * variables and no binding logic.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.eldarel.ir.R;
import com.eldarel.ui.MapSearchBar;
import com.eldarel.ui.RoundedButton;
import com.eldarel.ui.tabletsectionbar.TabletSectionBar;
import com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton;
import com.eldarel.ui.tabletsectionbar.TabletSectionBarTextButton;

/**
 * Abstract, so instances come from the inflate and bind factories or a subclass, never from direct
 * construction.
 */
public abstract class MapContainerBinding extends ViewDataBinding {
  @NonNull
  public final ListView addressResultsListView;

  @NonNull
  public final RoundedButton btnResponseStatus;

  @NonNull
  public final RoundedButton buttonViews;

  @NonNull
  public final RelativeLayout buttonsLayout;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final RoundedButton maidButton;

  @NonNull
  public final RelativeLayout mapContainer;

  @NonNull
  public final MapSearchBar mapSearchBar;

  /**
   * The full-screen and options controls are image buttons while the navigate control is a text
   * button, so their types differ even though all three come from the section bar family.
   */
  @NonNull
  public final TabletSectionBarImageButton mappingFullScreenButton;

  @NonNull
  public final TabletSectionBarTextButton mappingNavigateButton;

  @NonNull
  public final TabletSectionBarImageButton mappingOptionsButton;

  @NonNull
  public final RoundedButton measureDistanceButton;

  @NonNull
  public final RoundedButton moreOptionsBtn;

  @NonNull
  public final RoundedButton myLocationButton;

  @NonNull
  public final RoundedButton playButton;

  @NonNull
  public final RoundedButton switchDestinationMarkerButton;

  @NonNull
  public final TabletSectionBar tabletSectionBar;

  @NonNull
  public final RoundedButton validateLocationButton;

  @NonNull
  public final RecyclerView w3wSuggestionsRecyclerView;

  @NonNull
  public final WebView webView;

  /**
   * Parameters follow field-name order in ASCII, from addressResultsListView to webView. A
   * subclass must pass views in this sequence: nine share the RoundedButton type, three are
   * RelativeLayout and two are TabletSectionBarImageButton, so a misordered argument compiles but
   * binds the wrong view.
   */
  protected MapContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView addressResultsListView, RoundedButton btnResponseStatus, RoundedButton buttonViews,
      RelativeLayout buttonsLayout, RelativeLayout headerContainer, RoundedButton maidButton,
      RelativeLayout mapContainer, MapSearchBar mapSearchBar,
      TabletSectionBarImageButton mappingFullScreenButton,
      TabletSectionBarTextButton mappingNavigateButton,
      TabletSectionBarImageButton mappingOptionsButton, RoundedButton measureDistanceButton,
      RoundedButton moreOptionsBtn, RoundedButton myLocationButton, RoundedButton playButton,
      RoundedButton switchDestinationMarkerButton, TabletSectionBar tabletSectionBar,
      RoundedButton validateLocationButton, RecyclerView w3wSuggestionsRecyclerView, WebView webView) {
    // super must run first; it records the component, the root and the observable-field count
    // before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.addressResultsListView = addressResultsListView;
    this.btnResponseStatus = btnResponseStatus;
    this.buttonViews = buttonViews;
    this.buttonsLayout = buttonsLayout;
    this.headerContainer = headerContainer;
    this.maidButton = maidButton;
    this.mapContainer = mapContainer;
    this.mapSearchBar = mapSearchBar;
    this.mappingFullScreenButton = mappingFullScreenButton;
    this.mappingNavigateButton = mappingNavigateButton;
    this.mappingOptionsButton = mappingOptionsButton;
    this.measureDistanceButton = measureDistanceButton;
    this.moreOptionsBtn = moreOptionsBtn;
    this.myLocationButton = myLocationButton;
    this.playButton = playButton;
    this.switchDestinationMarkerButton = switchDestinationMarkerButton;
    this.tabletSectionBar = tabletSectionBar;
    this.validateLocationButton = validateLocationButton;
    this.w3wSuggestionsRecyclerView = w3wSuggestionsRecyclerView;
    this.webView = webView;
  }

  @NonNull
  public static MapContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; when attachToRoot is true the inflated tree is added
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MapContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.map_container and returns its binding; the type argument
    // only fixes the return type.
    return ViewDataBinding.<MapContainerBinding>inflateInternal(inflater, R.layout.map_container, root, attachToRoot, component);
  }

  @NonNull
  public static MapContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root has no container layout params until the
    // caller adds it somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MapContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form but with a null root and attachToRoot false.
    return ViewDataBinding.<MapContainerBinding>inflateInternal(inflater, R.layout.map_container, null, false, component);
  }

  public static MapContainerBinding bind(@NonNull View view) {
    // Attaches to an existing view tree instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MapContainerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on R.layout.map_container being the id passed with the view.
    return (MapContainerBinding)bind(component, view, R.layout.map_container);
  }
}
