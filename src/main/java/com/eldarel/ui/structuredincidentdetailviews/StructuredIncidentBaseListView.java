package com.eldarel.ui.structuredincidentdetailviews;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldarel.ui.structuredincidenttextview.StructuredIncidentTextView;

/**
 * Base of the structured-incident views that show a title above a list. A subclass inflates its
 * layout in initViews() and hands its title view, list and layout manager to this class, which then
 * keeps the title, the list's adapter and the title's styles.
 *
 * Written in Java because its Kotlin callers use both forms, the property ({@code adapter = ...})
 * and the accessor ({@code setAdapter(...)}, {@code getAdapter()}), which only a Java class offers.
 */
public abstract class StructuredIncidentBaseListView extends ConstraintLayout {

    private StructuredIncidentTextView textViewTitle;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter<?> adapter;
    private String title;

    public StructuredIncidentBaseListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Inflates the subclass's layout and calls the setters below with its views. */
    protected abstract void initViews();

    protected void setTextViewTitle(StructuredIncidentTextView textViewTitle) {
        this.textViewTitle = textViewTitle;
        if (title != null) textViewTitle.setTitleText(title);
    }

    protected void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (adapter != null) recyclerView.setAdapter(adapter);
    }

    protected void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /** A divider between the rows, in the direction of the list's layout manager. */
    protected void initItemDecorationToList() {
        int orientation = DividerItemDecoration.VERTICAL;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation();
        }
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), orientation));
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
        if (textViewTitle != null) textViewTitle.setTitleText(title == null ? "" : title);
    }

    @Nullable
    public RecyclerView.Adapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(@Nullable RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        if (recyclerView != null) recyclerView.setAdapter(adapter);
    }

    /** Colour, font, size (dp) and icon of the title; the icon is tinted with iconColor. */
    public void setTitleStyles(int textColor, Typeface typeface, int textSize, @Nullable Drawable icon, int iconColor) {
        if (textViewTitle == null) return;
        textViewTitle.setTitleColor(textColor);
        textViewTitle.setTitleFont(typeface);
        textViewTitle.setTitleTextSize(textSize);
        textViewTitle.setTitleIconColor(iconColor);
        textViewTitle.setTitleIcon(icon);
    }
}
