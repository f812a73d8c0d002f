/*
 * Shows custom fields for editing, choosing a row layout and behaviour from each field's column
 * type and writing user changes straight back into the CustomField objects in the array. Type 2
 * rows hold an edit text whose value is saved when the keyboard's done, next or search action or
 * Enter fires. Type 1 rows open a CustomDatePickerDialog and store the picked date as MM/dd/yyyy,
 * and type 3 rows store "1" or "0" from a check box. A field can be changed only if it is an
 * edition type or the adapter was built with canEditAll; otherwise tapping the row shows a toast.
 */
package com.eldarel.adapters;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldarel.beans.CustomField;
import com.eldarel.ir.R;
import com.eldarel.ui.CustomDatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CustomFieldRowAdapterEditable extends BaseAdapter {

    private Context context;
    private CustomField[] customFields;


    /**
     * When true, every field is editable regardless of its own edition flag.
     */
    private boolean manageAll;

    public CustomFieldRowAdapterEditable(Context context, CustomField[] customFields, boolean canEditAll) {
        this.context = context;
        this.customFields = customFields;
        this.manageAll = canEditAll;
    }

    private class ViewHolder {
        TextView bigTextView;
        EditText smallEditTextView;
        CheckBox checkBox;
        TextView smallTextView;
        TextWatcher textWatcher;
    }

    @Override
    public int getViewTypeCount() {
        // Column types are used directly as view types, so each field's column type must lie
        // between 0 and 3.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return customFields[position].getTypeOfColumn();
    }

    @Override
    public int getCount() {
        return customFields.length;
    }

    @Override
    public CustomField getItem(int position) {
        return customFields[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final int type = getItemViewType(position);
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Type 0, or any type not matched below, falls back to the text layout; such rows get
            // only the big label bound.
            int res = R.layout.big_and_small_labels_row_editable;
            switch (type) {

                case 1:
                    res = R.layout.big_and_small_labels_row_editable;
                    break;
                case 2:
                    res = R.layout.big_and_small_labels_row_date_editable;
                    break;
                case 3:
                    res = R.layout.big_label_and_check_box_row_editable;
                    break;
            }

            convertView = mInflater.inflate(res, parent, false);

            holder = new ViewHolder();
            holder.bigTextView = convertView.findViewById(R.id.bigTextView);
            // Each type looks up only the view its binding branch uses, so a recycled row of the
            // same type already has it.
            switch (type) {
                case 1:
                    holder.smallTextView = convertView.findViewById(R.id.smallTextView);
                    break;
                case 2:
                    holder.smallEditTextView = convertView.findViewById(R.id.smallEditTextView);
                    break;
                case 3:
                    holder.checkBox = convertView.findViewById(R.id.checkBoxValue);
                    break;
            }

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        final CustomField myField = customFields[position];
        holder.bigTextView.setText(myField.getColumnName());

        switch (type) {

            case 1:
            case 2:

                // Listeners are reassigned on every bind because a recycled row may still carry
                // the ones set for another field.
                if (type == 2) {

                    // A read-only field gets an unfocusable, disabled edit text and a row that
                    // shows a toast; the else branch restores focus and clears the row listener so
                    // a reused row drops an earlier field's lock.
                    if (!myField.isEditionType() && !manageAll) {

                        holder.smallEditTextView.setFocusable(false);
                        holder.smallEditTextView.setEnabled(false);

                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(context, "You don't haver permission to edit this field", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {

                        holder.smallEditTextView.setFocusableInTouchMode(true);
                        holder.smallEditTextView.setEnabled(true);
                        convertView.setOnClickListener(null);
                    }


                    holder.smallEditTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            // Returning true consumes the action; the typed text is stored only
                            // here, so text left without done, next, search or Enter is not
                            // written to the field.
                            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                                    actionId == EditorInfo.IME_ACTION_DONE ||
                                    actionId == EditorInfo.IME_ACTION_NEXT ||
                                    event != null &&
                                            event.getAction() == KeyEvent.ACTION_DOWN &&
                                            event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                                // the user is done typing.

                                myField.setValue(v.getText().toString());


                                hideKeyboardFrom(context, v);

                                return true;
                            }
                            return false; // pass on to other listeners.
                        }
                    });

                    final ViewHolder rowHolder = holder;
                    holder.smallEditTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Each tap removes the previous watcher before adding a new one, so
                            // watchers do not pile up on the reused edit text.
                            if (rowHolder.textWatcher != null) {
                                rowHolder.smallEditTextView.removeTextChangedListener(rowHolder.textWatcher);
                            }
                            rowHolder.textWatcher = new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    System.out.println(s.toString() + " " + start + " " + count + " " + after);
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    System.out.println(s.toString() + " " + start + " " + count);
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    System.out.println(s.toString());
                                    // Keeps the cursor at the end of the text after every change.
                                    rowHolder.smallEditTextView.setSelection(rowHolder.smallEditTextView.getText().length());
                                }
                            };
                            rowHolder.smallEditTextView.addTextChangedListener(rowHolder.textWatcher);

                        }
                    });
                    // Set after the listeners, so a watcher already attached by an earlier tap
                    // also sees this change.
                    holder.smallEditTextView.setText(myField.getValue());

                } else {

                    final ViewHolder rowHolder = holder;
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Checked at tap time, against the field bound to the row when the
                            // listener was set.
                            if (!myField.isEditionType() && !manageAll) {
                                Toast.makeText(context, "You don't haver permission to edit this field", Toast.LENGTH_SHORT).show();
                                return;
                            }


                            Calendar origCal = Calendar.getInstance();
                            // Locale.US makes the MM/dd/yyyy pattern parse the same whatever the
                            // device locale; if the stored value does not parse, the calendar
                            // stays at the current date and time.
                            SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                            try {
                                if (myField.getValue() != null) {
                                    origCal.setTime(df.parse(myField.getValue()));
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            CustomDatePickerDialog datePicker = new CustomDatePickerDialog(context);
                            datePicker.setTitle("Set Date");
                            datePicker.showDatePicker(new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                    // DatePicker months start at 0, hence month + 1: month 0 and
                                    // day 5 become 01/05 followed by the year, and the label and
                                    // the field get the same string.
                                    rowHolder.smallTextView.setText(String.format("%02d", month + 1) + "/" + String.format("%02d", dayOfMonth) + "/" + year);

                                    myField.setValue(String.format("%02d", month + 1) + "/" + String.format("%02d", dayOfMonth) + "/" + year);
                                }
                            }, origCal);
                        }
                    });

                    holder.smallTextView.setText(myField.getValue());
                }
                break;

            case 3:

                // Same lock as the text rows: a disabled check box and a toast on the row.
                if (!myField.isEditionType() && !manageAll) {

                    holder.checkBox.setEnabled(false);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(context, "You don't haver permission to edit this field", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {

                    holder.checkBox.setEnabled(true);
                    convertView.setOnClickListener(null);
                }


                // Each tap writes "1" or "0" into the field, the same form that is parsed below
                // when the row is rebound.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (((CheckBox) v).isChecked()) {
                            myField.setValue("1");
                        } else {
                            myField.setValue("0");
                        }
                    }
                });

                // An empty or null value shows unchecked; any other value must parse as an
                // integer, and only 1 checks the box.
                if (myField.getValue() != null && myField.getValue().length() > 0) {
                    holder.checkBox.setChecked(Integer.valueOf(myField.getValue()) == 1);
                } else {
                    holder.checkBox.setChecked(false);
                }
                break;


        }

        return convertView;
    }

    /**
     * Hides the soft keyboard using the given view's window token; it is static because it needs
     * no adapter state.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
