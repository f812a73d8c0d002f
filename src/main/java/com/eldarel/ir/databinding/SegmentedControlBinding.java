/*
 * Declares the typed binding for the segmented_control layout: a RadioGroup root with left, center
 * and right RadioButtons exposed as public fields. Static inflate overloads create a new view tree
 * from R.layout.segmented_control, and bind overloads wrap a tree that already exists. The
 * overloads without a component fetch DataBindingUtil's default and forward to the deprecated
 * ones, which call ViewDataBinding directly.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public abstract class SegmentedControlBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.RadioButton btnSegmentedCenter;
    @NonNull
    public final android.widget.RadioButton btnSegmentedLeft;
    @NonNull
    public final android.widget.RadioButton btnSegmentedRight;
    @NonNull
    public final android.widget.RadioGroup segmentedControl;

    /**
     * Arguments run center, left, right, then the group, so a subclass must pass its mapped views
     * in that order; a swap among the three RadioButton arguments would still compile.
     */
    protected SegmentedControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RadioButton btnSegmentedCenter, RadioButton btnSegmentedLeft, RadioButton btnSegmentedRight,
        RadioGroup segmentedControl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSegmentedCenter = btnSegmentedCenter;
        this.btnSegmentedLeft = btnSegmentedLeft;
        this.btnSegmentedRight = btnSegmentedRight;
        this.segmentedControl = segmentedControl;
    }

    @NonNull
    public static SegmentedControlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated

    @NonNull
    public static SegmentedControlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // attachToRoot decides whether the new RadioGroup is added to root or only given root's
        // layout parameters.
        return ViewDataBinding.<SegmentedControlBinding>inflateInternal(inflater, R.layout.segmented_control, root, attachToRoot, component);
    }

    @NonNull
    public static SegmentedControlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated

    @NonNull
    public static SegmentedControlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passes no parent and false, so the returned tree is detached.
        return ViewDataBinding.<SegmentedControlBinding>inflateInternal(inflater, R.layout.segmented_control, null, false, component);
    }


    public static SegmentedControlBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SegmentedControlBinding bind(@NonNull View view, @Nullable Object component) {
        // The view is expected to be the root of a segmented_control layout.
        return (SegmentedControlBinding)bind(component, view, R.layout.segmented_control);
    }
}
