/*
 * Binds the default variant of the collapsible container layout. The constructor maps five slots:
 * the root container at 0, the incidents and responders buttons at 1 and 2 (found by tag), and the
 * page indicator and carousel at 3 and 4 (found by id). It passes null for the row layout and for
 * the audio, CAD and digital buttons, which this layout lacks. The first executeBindings styles
 * both buttons as circles with shared background and icon colors, each with its own icon and
 * label. That styling is reapplied only after another invalidateAll.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class ViewChildCollapsibleContainerBindingImpl extends ViewChildCollapsibleContainerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only the indicator and the carousel are found by id, at slots 3 and 4; both must stay
        // below the array size of 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mappingPageIndicator, 3);
        sViewsWithIds.put(R.id.incidentsList, 4);
    }

    private long mDirtyFlags = -1;

    public ViewChildCollapsibleContainerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots, indices 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ViewChildCollapsibleContainerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 (carousel) comes before slot 3 (indicator) because the base constructor's
        // parameter order differs from the slot order. The nulls fill the fields this layout has
        // no views for.
        super(bindingComponent, root, 0
                , (View) bindings[0]
                , (com.eldarel.ui.IncidentsCarouselView) bindings[4]
                , null
                , (com.eldarel.ui.appPageIndicator.AppNumericPageIndicator) bindings[3]
                , (com.eldarel.ui.RoundedButton) null
                , (com.eldarel.ui.RoundedButton) null
                , (com.eldarel.ui.RoundedButton) null
                , (com.eldarel.ui.RoundedButton) bindings[1]
                , (com.eldarel.ui.RoundedButton) bindings[2]
        );
        // These three views were found by binding tags, so their tags are cleared; the id-mapped
        // views are untouched.
        this.incidentsContainer.setTag(null);
        this.viewIncidentsList.setTag(null);
        this.viewRespondersList.setTag(null);
        setRootTag(root);
        // Last step, so the two buttons are assigned before their styling is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0 is used, because the styling has no inputs that could change
            // independently.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or invalidateAll until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any id and stores nothing, since the layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are cleared under the lock, so an invalidateAll racing with this pass sets
            // a fresh bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Colors, drawables and strings are looked up through each button's own context and
        // resources on every pass. AppCompatResources.getDrawable also loads vector drawables on
        // older API levels.
        if ((dirtyFlags & 0x1L) != 0) {
            this.viewIncidentsList.setButtonColor(getColorFromResource(viewIncidentsList, R.color.map_button_background_color));
            this.viewIncidentsList.setButtonIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(viewIncidentsList.getContext(), R.drawable.ic_list));
            this.viewIncidentsList.setButtonText(viewIncidentsList.getResources().getString(R.string.incidents));
            this.viewIncidentsList.setButtonIconColor(getColorFromResource(viewIncidentsList, R.color.map_button_text_and_icon_color));
            // Circle is set last for each button, after its color, icon, text and icon color.
            this.viewIncidentsList.setButtonShape(com.eldarel.ui.RoundedButton.ButtonShape.Circle);
            // The responders button matches the incidents button except for its icon and word.
            this.viewRespondersList.setButtonColor(getColorFromResource(viewRespondersList, R.color.map_button_background_color));
            this.viewRespondersList.setButtonIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(viewRespondersList.getContext(), R.drawable.ic_responders));
            this.viewRespondersList.setButtonText(viewRespondersList.getResources().getString(R.string.responders));
            this.viewRespondersList.setButtonIconColor(getColorFromResource(viewRespondersList, R.color.map_button_text_and_icon_color));
            this.viewRespondersList.setButtonShape(com.eldarel.ui.RoundedButton.ButtonShape.Circle);
        }
    }

}
