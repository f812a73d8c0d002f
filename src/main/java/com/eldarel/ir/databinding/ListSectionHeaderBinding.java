/*
 * Base type for the section header binding. It holds the tvTitle view and the last value given to
 * the text variable, and it offers static ways to inflate or bind R.layout.list_section_header.
 * The concrete subclass implements setText, which stores into mText and schedules the title
 * update; getText only reads mText back. The short inflate and bind overloads supply
 * DataBindingUtil's default component before forwarding to the deprecated ones.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

/**
 * Binding for list_section_header: one title whose text is the bindable variable text.
 */
public abstract class ListSectionHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  /**
   * Written only by the subclass's setText. It is null until the first call and holds the value
   * the title receives on the next rebind.
   */
  @Bindable
  protected String mText;

  protected ListSectionHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }

  /**
   * The subclass stores the value in mText, sets a dirty bit, notifies BR.text listeners and
   * requests a rebind.
   */
  public abstract void setText(@Nullable String text);

  @Nullable
  public String getText() {
    // Returns the stored value, which can differ from what tvTitle shows until the pending rebind
    // has run.
    return mText;
  }

  @NonNull
  public static ListSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ListSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root still lends its layout parameters to the inflated header
    // without receiving it as a child.
    return ViewDataBinding.<ListSectionHeaderBinding>inflateInternal(inflater, R.layout.list_section_header, root, attachToRoot, component);
  }

  @NonNull
  public static ListSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ListSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the header comes back detached, and the caller is responsible for adding it
    // to a view group.
    return ViewDataBinding.<ListSectionHeaderBinding>inflateInternal(inflater, R.layout.list_section_header, null, false, component);
  }

  public static ListSectionHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ListSectionHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to have been inflated from list_section_header, because that layout id
    // selects the binding class.
    return (ListSectionHeaderBinding)bind(component, view, R.layout.list_section_header);
  }
}
