/*
 * Shows a date picker dialog and, when the user confirms with the positive button, writes the
 * chosen date into a given TextView in a fixed text format. The static show methods create the
 * fragment, attach the target view and format, and show it on the current activity's support
 * fragment manager. Pressing either button runs onClick, which copies the picker's day, month and
 * year into the public fields and records whether the choice was confirmed. onDismiss then writes
 * those fields into the TextView only if it was confirmed, and always forwards the dismissal to an
 * optional listener.
 */
package com.obnotec.comaxphone.ui.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener, DialogInterface.OnDismissListener, DialogInterface.OnClickListener {


    /**
     * Optional listener that is told of every dismissal, whether confirmed or not.
     */
    private DialogInterface.OnDismissListener listener = null;
    public static final short DD_MM_YYYY = 1;
    private static final short MM_DD_YYYY = 2;
    /**
     * Set by onClick. It stays false when the dialog closes without the positive button, and the
     * TextView is then left unchanged.
     */
    private boolean ok = false;
    private short format = DD_MM_YYYY;
    /**
     * Chosen date, with the month counted from 1 rather than from 0 as in DatePicker and Calendar.
     */
    public int year = 0;
    public int month = 0;
    public int day = 0;
    private TextView container = null;
    private DatePickerDialog dpd;

    public static void showDatePickerFragment(TextView container, DialogInterface.OnDismissListener listener){
        DatePickerFragment dpf = getDatePickerFragment(container, DD_MM_YYYY);
        dpf.setOnDismissListener(listener);
        // Shown under the tag datePicker; the dismiss listener is set before show is called.
        dpf.show(ComaxPhoneApplication.getInstance().getCurrentActivity().getSupportFragmentManager(), "datePicker");
    }
    public static void showDatePickerFragment(TextView container){
        showDatePickerFragment(container, DD_MM_YYYY, "datePicker");
    }

    private static void showDatePickerFragment(TextView container, short format, String tag){
        DatePickerFragment dpf = getDatePickerFragment(container, format);
        dpf.show(ComaxPhoneApplication.getInstance().getCurrentActivity().getSupportFragmentManager(), tag);
    }

    private static DatePickerFragment getDatePickerFragment(TextView container, short format){
        DatePickerFragment dpf = new DatePickerFragment();
        dpf.setContainer(container, format);
        return dpf;
    }

    private void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        // The picker always opens on today's date. These locals shadow the fields, so a date
        // chosen earlier is not reused.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        dpd = new DatePickerDialog(getActivity(), this, year, month, day);
        // Both buttons go to this fragment's onClick, which is where the confirm flag is set.
        dpd.setButton(dpd.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), this);
        dpd.setButton(dpd.BUTTON_POSITIVE, getResources().getString(R.string.o_k), this);

        return dpd;
    }

    public void setContainer(TextView container, short format) {
        this.container = container;
        this.format = format;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        this.day = day;
        // DatePicker months run from 0 to 11, so 1 is added to store the calendar month.
        this.month = month+1;
        this.year = year;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (ok && container != null) {
            // Day 5 and month 3 give "05/03/" followed by the year, because a single digit gets a
            // leading zero.
            if (format == DD_MM_YYYY) {
                container.setText(((day<10)? "0" : "") + day + "/"
                        + ((month<10)? "0" : "") + month + "/"
                        + year);
            } else if (format == MM_DD_YYYY) {
                container.setText(((month<10)? "0" : "") + month + "/"
                        + ((day<10)? "0" : "") + day + "/"
                        + year);
            } else {
                // Any other format value writes only the month and the year, for example "03/"
                // followed by the year.
                container.setText(((month<10)? "0" : "") + month + "/"
                        + year);
            }
        }

        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The picker values are read for both buttons, but only the positive button marks the
        // choice as confirmed.
        day = dpd.getDatePicker().getDayOfMonth();
        month = dpd.getDatePicker().getMonth() + 1;
        year = dpd.getDatePicker().getYear();
        if (which == dpd.BUTTON_NEGATIVE) {
            ok = false;
        } else if (which == dpd.BUTTON_POSITIVE) {
            ok = true;
        }
    }
}
