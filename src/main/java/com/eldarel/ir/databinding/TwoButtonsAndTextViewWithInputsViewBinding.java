/*
 * Holds typed references to the five views of R.layout.two_buttons_and_text_view_with_inputs_view
 * and offers static factories that inflate that layout or bind to an existing view of it.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent() to the
 * deprecated overloads. Those overloads call ViewDataBinding.inflateInternal or bind with this
 * layout id. A subclass sets each final view field once through the protected constructor.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public abstract class TwoButtonsAndTextViewWithInputsViewBinding extends ViewDataBinding {


    // views
    @NonNull
    public final com.eldarel.ui.appbutton.AppButton appButtonTwoButtonsAndTextView1;
    @NonNull
    public final com.eldarel.ui.appbutton.AppButton appButtonTwoButtonsAndTextView2;
    @NonNull
    public final com.eldarel.ui.applateraltextandinput.AppLateralTextAndInput appLateralTextAndInputTwoButtonsView;
    @NonNull
    public final LinearLayout linearLayout5;

    /**
     * Arguments are positional: two buttons, the lateral text-and-input view, the linear layout
     * and the text view, in that order, matching the subclass casts.
     */
    protected TwoButtonsAndTextViewWithInputsViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.eldarel.ui.appbutton.AppButton appButtonTwoButtonsAndTextView1
        , com.eldarel.ui.appbutton.AppButton appButtonTwoButtonsAndTextView2
        , com.eldarel.ui.applateraltextandinput.AppLateralTextAndInput appLateralTextAndInputTwoButtonsView
        , LinearLayout linearLayout5
        , TextView textView10
        ) {
        // _localFieldCount is the number of observable fields tracked; the shown subclass passes
        // 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.appButtonTwoButtonsAndTextView1 = appButtonTwoButtonsAndTextView1;
        this.appButtonTwoButtonsAndTextView2 = appButtonTwoButtonsAndTextView2;
        this.appLateralTextAndInputTwoButtonsView = appLateralTextAndInputTwoButtonsView;
        this.linearLayout5 = linearLayout5;
        // textView10 is final but declared below. Java allows it to be assigned here regardless of
        // where the declaration sits in the class.
        this.textView10 = textView10;
    }
    @NonNull
    public final TextView textView10;
    @NonNull
    public static TwoButtonsAndTextViewWithInputsViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component and forwards to the overload below.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object.
     * @param inflater The LayoutInflater used to inflate the View
     */
    @NonNull
    @Deprecated
    public static TwoButtonsAndTextViewWithInputsViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only provides layout parameters for the inflated view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.two_buttons_and_text_view_with_inputs_view, root, attachToRoot, component);
    }
    @NonNull
    public static TwoButtonsAndTextViewWithInputsViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Supplies the default component to the parentless overload below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object.
     * @param inflater The LayoutInflater used to inflate the View
     */
    @NonNull
    @Deprecated
    public static TwoButtonsAndTextViewWithInputsViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the layout's root gets no parent-derived layout parameters
        // here.
        return ViewDataBinding.inflateInternal(inflater, R.layout.two_buttons_and_text_view_with_inputs_view, null, false, component);
    }
    public static TwoButtonsAndTextViewWithInputsViewBinding bind(@NonNull View view) {
        // Uses the default component, like the inflate overloads without one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static TwoButtonsAndTextViewWithInputsViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view is the root of an inflated
        // two_buttons_and_text_view_with_inputs_view layout.
        return (TwoButtonsAndTextViewWithInputsViewBinding)bind(component, view, R.layout.two_buttons_and_text_view_with_inputs_view);
    }
}
