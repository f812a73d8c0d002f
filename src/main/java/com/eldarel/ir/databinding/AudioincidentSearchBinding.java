/*
 * Gives typed access to the fifteen views with ids in audioincident_search, from the start and end
 * date rows to the page buttons and the list container. The constructor takes the views in the
 * same order as the fields, which is not the order of their slots. AudioincidentSearchBindingImpl
 * looks each view up and passes them in that order, and the inflate and bind overloads work as in
 * the other bindings.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.eldarel.ir.R;

/**
 * Binding for the audioincident_search layout: the date range, page size and page controls above the found audio incidents.
 */
public abstract class AudioincidentSearchBinding extends ViewDataBinding {
  /**
   * Slot 10 in the Impl, the view with R.id.btn_firstpage.
   */
  @NonNull
  public final Button btnFirstpage;

  /**
   * Slot 14, R.id.btn_lastpage.
   */
  @NonNull
  public final Button btnLastpage;

  /**
   * Slot 11, R.id.btn_leftpage.
   */
  @NonNull
  public final Button btnLeftpage;

  /**
   * Slot 13, R.id.btn_rightpage.
   */
  @NonNull
  public final Button btnRightpage;

  /**
   * Slot 9, R.id.incident_search_control; a LinearLayout holding the page buttons and counter,
   * which take slots 10 to 14.
   */
  @NonNull
  public final LinearLayout incidentSearchControl;

  /**
   * Slot 15, R.id.listviewcontainer, the last view registered.
   */
  @NonNull
  public final FrameLayout listviewcontainer;

  /**
   * Slot 7, R.id.MaxRows; the capital letter comes from the view id. As an EditText, its text may
   * be empty or not a number, so any reader must handle that.
   */
  @NonNull
  public final EditText MaxRows;

  /**
   * Slot 12, R.id.pagecounter, between the left and right page buttons.
   */
  @NonNull
  public final TextView pagecounter;

  /**
   * Slot 5, R.id.searchBtn.
   */
  @NonNull
  public final Button searchBtn;

  /**
   * Slot 4, R.id.searchincident_ends_date, inside the ends row in slot 3.
   */
  @NonNull
  public final TextView searchincidentEndsDate;

  /**
   * Slot 3, R.id.searchincident_ends_row.
   */
  @NonNull
  public final LinearLayout searchincidentEndsRow;

  /**
   * Slot 6, R.id.searchincident_max_rows, the row for MaxRows and setMaxRows.
   */
  @NonNull
  public final LinearLayout searchincidentMaxRows;

  /**
   * Slot 2, R.id.searchincident_starts_date, inside the starts row in slot 1.
   */
  @NonNull
  public final TextView searchincidentStartsDate;

  /**
   * Slot 1, R.id.searchincident_starts_row, the first view registered.
   */
  @NonNull
  public final LinearLayout searchincidentStartsRow;

  /**
   * Slot 8, R.id.setMaxRows.
   */
  @NonNull
  public final Button setMaxRows;

  protected AudioincidentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnFirstpage, Button btnLastpage, Button btnLeftpage, Button btnRightpage, LinearLayout incidentSearchControl, FrameLayout listviewcontainer, EditText MaxRows, TextView pagecounter, Button searchBtn, TextView searchincidentEndsDate, LinearLayout searchincidentEndsRow, LinearLayout searchincidentMaxRows, TextView searchincidentStartsDate, LinearLayout searchincidentStartsRow, Button setMaxRows) {
    // Parameters follow field order, not slot order, so the Impl must cast each slot in this
    // sequence. Swapping two arguments of the same type, such as two Buttons, would compile and
    // quietly cross the fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnFirstpage = btnFirstpage;
    this.btnLastpage = btnLastpage;
    this.btnLeftpage = btnLeftpage;
    this.btnRightpage = btnRightpage;
    this.incidentSearchControl = incidentSearchControl;
    this.listviewcontainer = listviewcontainer;
    this.MaxRows = MaxRows;
    this.pagecounter = pagecounter;
    this.searchBtn = searchBtn;
    this.searchincidentEndsDate = searchincidentEndsDate;
    this.searchincidentEndsRow = searchincidentEndsRow;
    this.searchincidentMaxRows = searchincidentMaxRows;
    this.searchincidentStartsDate = searchincidentStartsDate;
    this.searchincidentStartsRow = searchincidentStartsRow;
    this.setMaxRows = setMaxRows;
  }

  @NonNull
  public static AudioincidentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static AudioincidentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (AudioincidentSearchBinding)ViewDataBinding.<AudioincidentSearchBinding>inflateInternal(inflater, R.layout.audioincident_search, root, attachToRoot, component);
  }

  @NonNull
  public static AudioincidentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root stays detached and the caller attaches getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static AudioincidentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (AudioincidentSearchBinding)ViewDataBinding.<AudioincidentSearchBinding>inflateInternal(inflater, R.layout.audioincident_search, null, false, component);
  }

  /**
   * Wraps a view already inflated from audioincident_search.
   */
  public static AudioincidentSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static AudioincidentSearchBinding bind(@NonNull View view, @Nullable Object component) {
    return (AudioincidentSearchBinding)bind(component, view, R.layout.audioincident_search);
  }
}
