/*
 * Gives typed access to the chats list layout: a tablet section bar, two image buttons on it, and
 * the chats table. The binding is built by inflating fragment_chats_list or by attaching to an
 * already inflated root. Every inflate overload calls inflateInternal and every bind overload
 * calls the inherited bind with R.layout.fragment_chats_list. The overloads without a component
 * argument use DataBindingUtil.getDefaultComponent(). The four final fields are assigned once, in
 * the protected constructor, from the subclass's slots.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.tabletsectionbar.TabletSectionBar;
import com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton;

public abstract class FragmentChatsListBinding extends ViewDataBinding {
  /**
   * The right-aligned information button on the section bar, which the Impl gives the
   * ic_get_information icon.
   */
  @NonNull
  public final TabletSectionBarImageButton chatInformation;

  @NonNull
  public final AppTableView chatsTable;

  /**
   * The right-aligned new-chat button on the section bar.
   */
  @NonNull
  public final TabletSectionBarImageButton messagingNewMessage;

  /**
   * The section bar that the Impl shows or hides depending on R.bool.isTablet.
   */
  @NonNull
  public final TabletSectionBar tabletSectionBar;

  /**
   * The arguments arrive from the subclass slots 3, 5, 4 and 2, in that order.
   */
  protected FragmentChatsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabletSectionBarImageButton chatInformation, AppTableView chatsTable,
      TabletSectionBarImageButton messagingNewMessage, TabletSectionBar tabletSectionBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatInformation = chatInformation;
    this.chatsTable = chatsTable;
    this.messagingNewMessage = messagingNewMessage;
    this.tabletSectionBar = tabletSectionBar;
  }

  @NonNull
  public static FragmentChatsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. When attachToRoot is false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static FragmentChatsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id lets the library choose FragmentChatsListBindingImpl for the inflated
    // hierarchy.
    return ViewDataBinding.<FragmentChatsListBinding>inflateInternal(inflater, R.layout.fragment_chats_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChatsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @NonNull
  @Deprecated
  public static FragmentChatsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root stays detached and has no parent layout params.
    return ViewDataBinding.<FragmentChatsListBinding>inflateInternal(inflater, R.layout.fragment_chats_list, null, false, component);
  }

  public static FragmentChatsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static FragmentChatsListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning the binding type registered for
    // fragment_chats_list.
    return (FragmentChatsListBinding)bind(component, view, R.layout.fragment_chats_list);
  }
}
