/*
 * Declares the binding type for the zoom choice layout (R.layout.zoomchoice). It keeps direct,
 * non-null references to the options layout, the radio group, the routing checkbox item and the
 * zoom seek bar item. Static factories either inflate the layout or attach to a view that is
 * already inflated. Overloads without a component pass DataBindingUtil's default component on, and
 * the component-taking forms give ViewDataBinding the layout id so it builds the concrete
 * subclass, which supplies the views to the constructor.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.CheckBoxListItem;
import com.eldarel.ui.TitleAndSeekBarListItem;
import com.eldarel.ui.appradiogroup.AppRadioGroup;

public abstract class ZoomchoiceBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout additionalOptionsLayout;

    @NonNull
    public final AppRadioGroup appRadioGroup;

    @NonNull
    public final CheckBoxListItem displayRoutingLayout;

    @NonNull
    public final TitleAndSeekBarListItem zoomLayout;

    /**
     * Receives the four views already located in the inflated tree, in the order the subclass
     * passes them, plus the count of observed fields, which the subclass sets to zero.
     */
    protected ZoomchoiceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout additionalOptionsLayout, AppRadioGroup appRadioGroup
        , CheckBoxListItem displayRoutingLayout, TitleAndSeekBarListItem zoomLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.additionalOptionsLayout = additionalOptionsLayout;
        this.appRadioGroup = appRadioGroup;
        this.displayRoutingLayout = displayRoutingLayout;
        this.zoomLayout = zoomLayout;
    }

    @NonNull
    public static ZoomchoiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the returned root is
        // not added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance typed as Object.
     */
    @NonNull
    @Deprecated
    public static ZoomchoiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ZoomchoiceBinding>inflateInternal(inflater, R.layout.zoomchoice, root, attachToRoot, component);
    }

    @NonNull
    public static ZoomchoiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance typed as Object.
     */
    @NonNull
    @Deprecated
    public static ZoomchoiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates without a parent, so the returned root has no layout parameters from a
        // container and must be added to a hierarchy by the caller.
        return ViewDataBinding.<ZoomchoiceBinding>inflateInternal(inflater, R.layout.zoomchoice, null, false, component);
    }

    public static ZoomchoiceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance typed as Object.
     */
    @Deprecated
    public static ZoomchoiceBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id, not the view, selects the binding class, so view should be the root of an
        // inflated zoom choice layout for the cast to hold.
        return (ZoomchoiceBinding)bind(component, view, R.layout.zoomchoice);
    }
}
