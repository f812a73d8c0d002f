/*
 * Declares the binding type for the whiteboard layout (R.layout.whiteboard). It holds direct,
 * non-null references to four of that layout's views and offers static factories that either
 * inflate the layout or attach to a view that is already inflated. Each factory without a
 * component argument passes DataBindingUtil's default component to its overload. That overload
 * hands the layout id to ViewDataBinding's inflate or bind helper, which builds the concrete
 * subclass, and the subclass passes the views it finds to the protected constructor.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;
import com.eldarel.ui.SingleListItem;

public abstract class WhiteboardBinding extends ViewDataBinding {

    @NonNull
    public final WebView fragmentWebviewWhiteboard;

    @NonNull
    public final View separator;

    @NonNull
    public final SingleListItem singleListItemWhiteBoard;

    @NonNull
    public final FrameLayout whiteboardLayout;

    /**
     * Receives views already located in the inflated tree, in the fixed order the subclass
     * supplies, plus the count of observed fields, which the whiteboard subclass sets to zero.
     */
    protected WhiteboardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , WebView fragmentWebviewWhiteboard, View separator, SingleListItem singleListItemWhiteBoard
        , FrameLayout whiteboardLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentWebviewWhiteboard = fragmentWebviewWhiteboard;
        this.separator = separator;
        this.singleListItemWhiteBoard = singleListItemWhiteBoard;
        this.whiteboardLayout = whiteboardLayout;
    }

    @NonNull
    public static WhiteboardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the returned root view
        // is not added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance typed as Object.
     */
    @NonNull
    @Deprecated
    public static WhiteboardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<WhiteboardBinding>inflateInternal(inflater, R.layout.whiteboard, root, attachToRoot, component);
    }

    @NonNull
    public static WhiteboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance typed as Object.
     */
    @NonNull
    @Deprecated
    public static WhiteboardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller must add the returned root view
        // to a hierarchy itself.
        return ViewDataBinding.<WhiteboardBinding>inflateInternal(inflater, R.layout.whiteboard, null, false, component);
    }

    public static WhiteboardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance typed as Object.
     */
    @Deprecated
    public static WhiteboardBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id passed here, not the view, decides which binding class is built, so view
        // should be the root of an inflated whiteboard layout for the cast to hold.
        return (WhiteboardBinding)bind(component, view, R.layout.whiteboard);
    }
}
