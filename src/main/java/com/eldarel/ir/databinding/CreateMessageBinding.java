/*
 * Holds typed references to the views of the create_message layout and offers static factories
 * that either inflate that layout or attach to a view tree that is already inflated. Each factory
 * ends in a ViewDataBinding helper keyed by R.layout.create_message. The concrete subclass then
 * passes the found views to the protected constructor, which stores them in the public final
 * fields. Use inflate to create a new view tree and bind when the layout already exists.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptableview.AppTableView;

public abstract class CreateMessageBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnAddRecipient;

  @NonNull
  public final Button btnMail;

  @NonNull
  public final Button btnPager;

  @NonNull
  public final Button btnText;

  @NonNull
  public final ConstraintLayout createMessageTableLayout;

  @NonNull
  public final TextView lblNames;

  @NonNull
  public final TextView lblTo;

  @NonNull
  public final LinearLayout lytSendoptions;

  @NonNull
  public final RelativeLayout lytSubmenu;

  @NonNull
  public final AppTableView tableView;

  /**
   * The subclass casts the views out of its bindings array and must pass them in exactly this
   * parameter order. The local field count goes to ViewDataBinding unchanged.
   */
  protected CreateMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnAddRecipient, Button btnMail, Button btnPager, Button btnText,
      ConstraintLayout createMessageTableLayout, TextView lblNames, TextView lblTo,
      LinearLayout lytSendoptions, RelativeLayout lytSubmenu, AppTableView tableView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddRecipient = btnAddRecipient;
    this.btnMail = btnMail;
    this.btnPager = btnPager;
    this.btnText = btnText;
    this.createMessageTableLayout = createMessageTableLayout;
    this.lblNames = lblNames;
    this.lblTo = lblTo;
    this.lytSendoptions = lytSendoptions;
    this.lytSubmenu = lytSubmenu;
    this.tableView = tableView;
  }

  @NonNull
  public static CreateMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with whatever default component DataBindingUtil
    // currently holds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CreateMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates create_message under root, attaches it only when attachToRoot is true, and returns
    // the binding created for the new tree.
    return ViewDataBinding.<CreateMessageBinding>inflateInternal(inflater, R.layout.create_message, root, attachToRoot, component);
  }

  @NonNull
  public static CreateMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CreateMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root has no parent, and no layout
    // params are taken from a container.
    return ViewDataBinding.<CreateMessageBinding>inflateInternal(inflater, R.layout.create_message, null, false, component);
  }

  public static CreateMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CreateMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The library picks the binding class registered for this layout id, and the result is cast to
    // this abstract type.
    return (CreateMessageBinding)bind(component, view, R.layout.create_message);
  }
}
