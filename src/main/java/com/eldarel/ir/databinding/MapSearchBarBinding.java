/*
 * Declares the binding type for the map_search_bar layout, exposing eleven of its views as public
 * final fields: an EditText, an AppButton, a TextView, two RoundedButtons, two ImageViews and four
 * layouts. The protected constructor assigns each field once from its arguments. The static
 * inflate and bind overloads create or attach an instance; the shorter ones add DataBindingUtil's
 * default component and call the deprecated forms, which call ViewDataBinding.inflateInternal or
 * bind with R.layout.map_search_bar.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.RoundedButton;
import com.eldarel.ui.appbutton.AppButton;

public abstract class MapSearchBarBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout backgroundLayout;
    @NonNull
    public final AppButton cancelButton;
    @NonNull
    public final TextView clearTextButton;
    @NonNull
    public final FrameLayout framelayoutCancelButtonContainer;
    @NonNull
    public final LinearLayout linearLayoutContainerFloatingButtons;
    @NonNull
    public final RoundedButton roundedButtonMapSearchBar;
    @NonNull
    public final RoundedButton roundedButtonMapSearchBarColapseExpand;
    @NonNull
    public final EditText searchField;
    @NonNull
    public final LinearLayout searchTypeContainer;
    @NonNull
    public final ImageView searchTypeIcon;
    @NonNull
    public final ImageView switchButton;

    /**
     * Views of the same type, e.g. the three LinearLayouts or the two ImageViews, are told apart
     * only by position, so subclasses must keep this argument order.
     */
    protected MapSearchBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout backgroundLayout, AppButton cancelButton, TextView clearTextButton,
        FrameLayout framelayoutCancelButtonContainer,
        LinearLayout linearLayoutContainerFloatingButtons,
        RoundedButton roundedButtonMapSearchBar,
        RoundedButton roundedButtonMapSearchBarColapseExpand, EditText searchField,
        LinearLayout searchTypeContainer, ImageView searchTypeIcon, ImageView switchButton) {
        // _localFieldCount tells the superclass how many observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundLayout = backgroundLayout;
        this.cancelButton = cancelButton;
        this.clearTextButton = clearTextButton;
        this.framelayoutCancelButtonContainer = framelayoutCancelButtonContainer;
        this.linearLayoutContainerFloatingButtons = linearLayoutContainerFloatingButtons;
        this.roundedButtonMapSearchBar = roundedButtonMapSearchBar;
        this.roundedButtonMapSearchBarColapseExpand = roundedButtonMapSearchBarColapseExpand;
        this.searchField = searchField;
        this.searchTypeContainer = searchTypeContainer;
        this.searchTypeIcon = searchTypeIcon;
        this.switchButton = switchButton;
    }

    /**
     * With attachToRoot true the new view is added to root; with false, root only supplies layout
     * parameters, and a null root gives none.
     */
    @NonNull
    public static MapSearchBarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MapSearchBarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<MapSearchBarBinding>inflateInternal(inflater, R.layout.map_search_bar, root, attachToRoot, component);
    }

    @NonNull
    public static MapSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MapSearchBarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent and without attaching, so the root gets no parent layout
        // parameters until a caller adds it.
        return ViewDataBinding.<MapSearchBarBinding>inflateInternal(inflater, R.layout.map_search_bar, null, false, component);
    }

    /**
     * Wraps a view already inflated from map_search_bar instead of inflating a new one.
     */
    @NonNull
    public static MapSearchBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MapSearchBarBinding bind(@NonNull View view, @Nullable Object component) {
        // The superclass bind returns a general binding, so the result is cast to this type.
        return (MapSearchBarBinding)bind(component, view, R.layout.map_search_bar);
    }
}
