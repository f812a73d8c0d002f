/*
 * Builds a plain AlertDialog for the question and forwards each button tap to the listener given
 * through setListener. The positive button always passes true and the negative always false, so
 * the flag only repeats which callback ran.
 */
package com.eldarel.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.eldarel.ir.R;

/**
 * Asks whether a change to a recurring shift applies to this and all future shifts of the
 * recurrence (positive) or to this shift only (negative).
 */
public class AskMyScheduleDetailFragment extends DialogFragment {

    public interface NoticeDialogListener {
        void onDialogPositiveClick(boolean set);

        void onDialogNegativeClick(boolean set);
    }

    /**
     * Null until setListener is called, and a fragment the system recreates starts with it null
     * again; both handlers check for null, so a tap then reports nothing.
     */
    private NoticeDialogListener listener;

    public void setListener(NoticeDialogListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.ask_my_schedule_detail_message)
                .setPositiveButton(R.string.ask_my_schedule_detail_all_future, (dialog, which) -> {
                    if (listener != null) listener.onDialogPositiveClick(true);
                })
                .setNegativeButton(R.string.ask_my_schedule_detail_this_shift, (dialog, which) -> {
                    if (listener != null) listener.onDialogNegativeClick(false);
                })
                .create();
    }
}
