/*
 * Builds an AlertDialog list from the fragment arguments and sends taps to the ItemSelected
 * receiver given to setListener. The receiver is held only in a field that nothing here saves, so
 * it has to be set on this instance before the dialog is shown.
 */
package com.eldarel.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.eldarel.ir.R;

/**
 * Lists the "arrayItems" argument under the "title" argument. Tapping an item reports its index
 * and text through onSelectItem and closes the list; the cancel button reports
 * onDialogNegativeClick.
 */
public class ItemsPickerFragment extends DialogFragment {

    public interface ItemSelected {
        void onDialogPositiveClick();

        void onDialogNegativeClick();

        void onSelectItem(int indexSelected, String itemSelectedText);
    }

    private ItemSelected listener;

    public void setListener(ItemSelected listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // When there are no arguments, an empty bundle is used instead, so the dialog opens with
        // no title and no items rather than failing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // This is kept final so the click handler can index it: which is the tapped position, so
        // which 2 reports items[2].
        final String[] items = args.getStringArray("arrayItems") != null ? args.getStringArray("arrayItems") : new String[0];

        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setItems(items, (dialog, which) -> {
                    // With no listener set, a tap still closes the list but reports nothing.
                    if (listener != null) {
                        listener.onSelectItem(which, items[which]);
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    if (listener != null) {
                        listener.onDialogNegativeClick();
                    }
                })
                .create();
    }
}
