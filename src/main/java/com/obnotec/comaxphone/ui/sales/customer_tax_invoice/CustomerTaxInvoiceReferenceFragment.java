/*
 * Shows and collects the reference details of a customer tax invoice: store and customer captions,
 * a reference number, a document date, a time, and a second date held in the cus_invoice_date_asp
 * field. The host must call setCustomer, and may call setCustomerTaxInvoiceEntity, before the view
 * is created. If an entity is given, its stored dates and time fill the fields; otherwise earlier
 * edits kept in the date, hour and dateAsp fields are used, or else the current date and time.
 * Text watchers keep those fields in step with the views, so the values survive a rebuilt view.
 * Tapping a field opens a date or time picker, and the getters read the views back, converting
 * dates from the shown dd/MM/yyyy form to MM/dd/yyyy.
 */
package com.obnotec.comaxphone.ui.sales.customer_tax_invoice;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.CustomerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceEntity;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Cache;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CustomerTaxInvoiceReferenceFragment extends Fragment implements View.OnClickListener {
    TextView cus_invoice_ref_from_store_tv, cus_invoice_ref_customer_tv;
    EditText cus_invoice_ref_number_et;
    EditText cus_invoice_ref_review_number_et;

    LinearLayout cus_invoice_date_asp_ll;
    TextView cus_invoice_date_asp_tv;

    TextView hour_tv, dateTv;
    /**
     * viewFormat is dd/MM/yyyy for display and saveFormat is MM/dd/yyyy for the entity and the
     * getters; both are created in onCreateView, so the getters below need the view to exist
     * first.
     */
    private DateFormat viewFormat, saveFormat;
    CustomerEntity mCustomer;

    /**
     * Last text of the three fields, as captured by the text watchers; these outlive the view, so
     * a rebuilt view shows them instead of the current date and time.
     */
    String dateAsp = null;
    String hour;
    String date;

    Calendar calendar;
    int mDateAspYear;
    int mDateAspMonth;
    int mDateAspDay;
    DatePickerDialog.OnDateSetListener mOnDateSetListener;

    String mDateAspString = "";
    CustomerTaxInvoiceEntity customerTaxInvoiceEntity = null;

    public CustomerTaxInvoiceReferenceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken once per fragment; it supplies the default second date when neither an entity nor
        // an earlier edit gives one, while the default time and date use a fresh Calendar each
        // time.
        calendar = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_customer_tax_invoice_reference,
                container, false);

        cus_invoice_ref_from_store_tv = v.findViewById(R.id.cus_invoice_ref_from_store_tv);
        cus_invoice_ref_customer_tv = v.findViewById(R.id.cus_invoice_ref_customer_tv);
        cus_invoice_ref_number_et = v.findViewById(R.id.cus_invoice_ref_number_et);
        cus_invoice_ref_review_number_et = v.findViewById(R.id.cus_invoice_ref_review_number_et);

        cus_invoice_date_asp_ll = v.findViewById(R.id.cus_invoice_date_asp_ll);
        cus_invoice_date_asp_tv = v.findViewById(R.id.cus_invoice_date_asp_tv);

        cus_invoice_ref_number_et.requestFocus();

        // Needs UniRequest.store to be set; the same store is also recorded on the application
        // instance as the source branch.
        cus_invoice_ref_from_store_tv.setText(getString(R.string.code_name,
                UniRequest.store.getCode(), UniRequest.store.getName()));
        ComaxPhoneApplication.getInstance().setFromBranch(UniRequest.store);
        // mCustomer must already be set through setCustomer; the caption reads name, then " - ",
        // then code.
        cus_invoice_ref_customer_tv.setText(mCustomer.getNm().concat(" - ").concat(mCustomer.getKod()));

        hour_tv = v.findViewById(R.id.hourValStock);
        dateTv = v.findViewById(R.id.dateVal);
        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Non-lenient parsing rejects out-of-range parts such as month 13 instead of rolling them
        // into the next year.
        viewFormat.setLenient(false);
        saveFormat = new SimpleDateFormat("MM/dd/yyyy");
        saveFormat.setLenient(false);

        if (customerTaxInvoiceEntity != null) {
            try {
                // Entity dates are stored MM/dd/yyyy and shown dd/MM/yyyy; if this parse fails,
                // the next line is skipped and both views keep their layout text.
                dateTv.setText(viewFormat.format(saveFormat.parse(customerTaxInvoiceEntity.getDate())));
                cus_invoice_date_asp_tv.setText(viewFormat.format(saveFormat.parse(customerTaxInvoiceEntity.getDateAsp())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            hour_tv.setText(customerTaxInvoiceEntity.getTime());


        } else {
            // Without an entity, each field prefers the value a watcher captured earlier and falls
            // back to now; an empty string counts as missing.
            if (dateAsp != null && !dateAsp.isEmpty()) {
                cus_invoice_date_asp_tv.setText(dateAsp);
            } else {
                cus_invoice_date_asp_tv.setText(viewFormat.format(calendar.getTime()));
            }


            if (hour != null && !hour.isEmpty()) {
                hour_tv.setText(hour);
            } else {
                // Zero-padded 24-hour time, so 9:05 in the morning shows as 09:05.
                hour_tv.setText(String.format("%02d:%02d",
                        Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE)));
            }


            if (date != null && !date.isEmpty()) {
                dateTv.setText(date);
            } else {
                dateTv.setText(viewFormat.format(Calendar.getInstance().getTime()));
            }
        }
        cus_invoice_date_asp_tv.setOnClickListener(this);
        hour_tv.setOnClickListener(this);
        dateTv.setOnClickListener(this);


        // The watchers are attached after the initial text is set, so they capture only later
        // changes, whether typed or written by a picker.
        dateTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                date = dateTv.getText().toString().trim();

            }
        });

        hour_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                hour = hour_tv.getText().toString().trim();
            }
        });
        cus_invoice_date_asp_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                dateAsp = cus_invoice_date_asp_tv.getText().toString().trim();
            }
        });

        // Only an Enter release is consumed: focus is requested again after 10 ms and the listener
        // removes itself. The first other key event also removes the listener and is passed on, so
        // the listener acts on at most one event.
        cus_invoice_ref_number_et.setOnKeyListener((view, keyCode, keyEvent) -> {

            if ((keyEvent.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                new Handler().postDelayed(() -> {
                    if (cus_invoice_ref_number_et != null) {

                        cus_invoice_ref_number_et.requestFocus();
                        cus_invoice_ref_number_et.setOnKeyListener(null);
                    }
                }, 10);

                return true;
            }
            cus_invoice_ref_number_et.setOnKeyListener(null);
            return false;
        });

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    public void setCustomer(CustomerEntity mCustomer) {
        this.mCustomer = mCustomer;
    }

    public void setCustomerTaxInvoiceEntity(CustomerTaxInvoiceEntity customerTaxInvoiceEntity) {
        this.customerTaxInvoiceEntity = customerTaxInvoiceEntity;
    }

    /**
     * Returns the typed number when it is above zero, and 0 when the field is empty or the number
     * is zero or negative, so 0 stands for no usable reference; text that Long.parseLong cannot
     * read throws NumberFormatException.
     */
    public long getRefNumber() {
        String numRef = cus_invoice_ref_number_et.getText().toString().trim();
        if (numRef != null && !numRef.equals("")) {
            long ref = Long.parseLong(numRef);
            if (ref > 0)
                return ref;
        }
        return 0;
    }

    /**
     * Returns the time text as shown, which is HH:mm when set by the default or by this fragment's
     * time picker.
     */
    public String getTime() {
        String timeHour = hour_tv.getText().toString().trim();
        if (timeHour != null) {
            return timeHour;
        }
        return "";
    }

    /**
     * Converts the shown dd/MM/yyyy date to MM/dd/yyyy; text that does not parse prints a stack
     * trace and yields an empty string.
     */
    public String getDateTv() {
        saveFormat.setLenient(false);

        String dataAsp = dateTv.getText().toString().trim();
        Date date;
        try {
            date = viewFormat.parse(dataAsp);
            if (saveFormat.format(date) != null) {
                return saveFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }


    public void showRefNumberError() {
        cus_invoice_ref_number_et.setError(getString(R.string.enter_reference));
    }

    /**
     * Same conversion as getDateTv, applied to the second date field.
     */
    public String getDateAspString() {
        saveFormat.setLenient(false);

        String dataAsp = cus_invoice_date_asp_tv.getText().toString().trim();
        Date date;
        try {
            date = viewFormat.parse(dataAsp);
            if (saveFormat.format(date) != null) {
                return saveFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void openDatePickerDialog(View v) {
        DatePickerDialog dpd = new DatePickerDialog(
                getContext(),
                mOnDateSetListener,
                mDateAspYear,
                mDateAspMonth + 1,
                mDateAspDay);

        dpd.show();
    }

    @Override
    public void onClick(View view) {
        // Both date fields hand their own view to DatePickerFragment; any text written into them
        // is picked up by the watchers above.
        switch (view.getId()) {
            case R.id.dateVal:
                DatePickerFragment.showDatePickerFragment(dateTv);
                break;
            case R.id.hourValStock:
                // When the stocktaking preference HourNoChange is "1", tapping the time does
                // nothing.
                if (Cache.getInstance().getStocktakingPrefsInstance().getHourNoChange().equals("1"))
                    return;
                // Opens at the current time in 24-hour mode and writes the chosen time as
                // zero-padded HH:mm.
                TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        hour_tv.setText(String.format("%02d:%02d", hourOfDay, minute));
                    }
                }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true
                );
                timePickerDialog.show();

                break;
            case R.id.cus_invoice_date_asp_tv:
                DatePickerFragment.showDatePickerFragment(cus_invoice_date_asp_tv);
                break;
        }
    }
}
