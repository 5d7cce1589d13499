/*
 * Builds the header screen of a customer refund document: source store, customer, reference
 * number, remarks, details, an optional invoice number, and a date and hour. setCustomer, and
 * optionally setCustomerRefundEntity, must be called before the view is created, because
 * onCreateView reads both; the host activity must implement
 * ICustomerRefundReferenceFragmentInteraction. Date and hour come from the entity when one is set,
 * otherwise from values kept from an earlier view, otherwise from the clock. Text watchers copy
 * each date or hour change back into fields, and the getters read the views, turning the shown
 * day-first date into the month-first form used for saving.
 */
package com.obnotec.comaxphone.ui.sales.customer_refund_certificate;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.CustomerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundEntity;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Cache;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CustomerRefundReferenceFragment extends Fragment implements View.OnClickListener {

    TextView cus_refund_ref_from_store_tv;
    TextView cus_refund_ref_customer_tv;
    EditText cus_refund_ref_number_et;
    EditText cus_refund_ref_internal_remark_et;
    EditText cus_refund_ref_remark_et;
    EditText cus_refund_ref_details_et;
    TextView hour_tv;
    /**
     * Last hour text shown, written by the hour_tv watcher and read again when the view is
     * rebuilt, so a picked time survives view recreation.
     */
    String hour;
    TextView dateTv;
    /**
     * Last date text shown, in the day-first display form, kept across view recreation in the same
     * way as hour.
     */
    String date;
    EditText invoice_tv;
    Calendar calendar;

    LinearLayout invoice_ll;


    CustomerEntity mCustomer;

    ICustomerRefundReferenceFragmentInteraction mListener;

    /**
     * When non-null, its stored date and time fill the fields instead of the kept values or the
     * clock.
     */
    CustomerRefundEntity customerRefundEntity = null;

    public CustomerRefundReferenceFragment() {
        // Required empty public constructor
    }

    public interface ICustomerRefundReferenceFragmentInteraction {
        void performClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        calendar = Calendar.getInstance();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_refund_reference, container, false);

        cus_refund_ref_from_store_tv = view.findViewById(R.id.cus_refund_ref_from_store_tv);
        cus_refund_ref_customer_tv = view.findViewById(R.id.cus_refund_ref_customer_tv);
        cus_refund_ref_number_et = view.findViewById(R.id.cus_refund_ref_number_et);
        cus_refund_ref_internal_remark_et = view.findViewById(R.id.cus_refund_ref_internal_remark_et);
        cus_refund_ref_remark_et = view.findViewById(R.id.cus_refund_ref_remark_et);
        cus_refund_ref_details_et = view.findViewById(R.id.cus_refund_ref_details_et);
        invoice_ll = view.findViewById(R.id.invoice_ll);
        invoice_tv = view.findViewById(R.id.invoice_tv);


        cus_refund_ref_number_et.requestFocus();
        // IME Done on the reference number calls the host's performClick; mListener is assigned in
        // onAttach, which runs before onCreateView.
        cus_refund_ref_number_et.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                handled = true;
                mListener.performClick();
            }
            return handled;
        });

        // The source store comes from the static UniRequest.store, which is also registered as the
        // application's from-branch.
        cus_refund_ref_from_store_tv.setText(getString(R.string.code_name, UniRequest.store.getCode(), UniRequest.store.getName()));
        ComaxPhoneApplication.getInstance().setFromBranch(UniRequest.store);
        // mCustomer must already be set through setCustomer; the text is the name, then " - ",
        // then the code.
        cus_refund_ref_customer_tv.setText(mCustomer.getNm().concat(" - ").concat(mCustomer.getKod()));

        hour_tv =  view.findViewById(R.id.hourValStock);
        dateTv =  view.findViewById(R.id.dateVal);

        // The invoice row keeps the visibility given in the layout unless the cached flag equals
        // "1".
        if (Cache.getInstance().getMesofon_SwMhrFrom652().equals("1"))

            invoice_ll.setVisibility(View.VISIBLE);


        // Dates are shown day/month/year but saved month/day/year; non-lenient parsing rejects
        // impossible values such as day 31 of a 30-day month instead of rolling them over.
        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        viewFormat.setLenient(false);
        saveFormat = new SimpleDateFormat("MM/dd/yyyy");
        saveFormat.setLenient(false);


        if (customerRefundEntity != null)
        {


            try {
                // A stored date that cannot be parsed as month/day/year leaves the date view with
                // its layout text.
                dateTv.setText(viewFormat.format(saveFormat.parse(customerRefundEntity.getDate())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            hour_tv.setText(customerRefundEntity.getTime());
        }
        else
        {
            if(hour != null && !hour.isEmpty())
            {
                hour_tv.setText(hour);
            }else
            {
                // No kept hour, so the current time is shown as 24-hour HH:mm.
                hour_tv.setText(new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()));
            }

            if(date != null && !date.isEmpty())
            {
                dateTv.setText(date);
            }else
            {
                dateTv.setText(viewFormat.format(Calendar.getInstance().getTime()));
            }

        }

        hour_tv.setOnClickListener(this);
        dateTv.setOnClickListener(this);


        // Registered after the initial setText calls, so only later changes, such as picker
        // results, are written to date.
        dateTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                date = dateTv.getText().toString().trim();
            }
        });

        hour_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hour = hour_tv.getText().toString().trim();
            }
        });
        return view;
    }

    private DateFormat viewFormat;
    private DateFormat saveFormat;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ICustomerRefundReferenceFragmentInteraction) {
            mListener = (ICustomerRefundReferenceFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ICustomerRefundReferenceFragmentInteraction");
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId())
        {

            case R.id.dateVal:
                // The date view is handed to DatePickerFragment, which is expected to write the
                // chosen date into it and so trigger the watcher.
                DatePickerFragment.showDatePickerFragment(dateTv);
                break;


            case R.id.hourValStock:

                // When the cached hour-no-change flag equals "1", tapping the hour does nothing.
                if(Cache.getInstance().getStocktakingPrefsInstance().getHourNoChange().equals("1"))
                {

                }else
                {

                    TimePickerDialog mTimePicker;
                    // The picker opens at the current time in 24-hour mode, not at the hour
                    // already shown.
                    mTimePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            // Zero-pads both parts: hour 9 and minute 5 become "09:05"; the new
                            // text reaches hour through the watcher.
                            hour_tv.setText(String.format("%02d:%02d", selectedHour, selectedMinute));
                        }
                    }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true);
                    mTimePicker.show();


                }



                break;






        }


    }




    @Override
    public void onDetach() {
        super.onDetach();

    }

    public void setCustomer(CustomerEntity customer) {
        mCustomer = customer;
    }

    public void setCustomerRefundEntity(CustomerRefundEntity customerRefundEntity) {
        this.customerRefundEntity = customerRefundEntity;
    }

    /**
     * Returns the typed reference as a long, or -1 for empty input or a negative number; text that
     * Long.parseLong cannot read throws NumberFormatException to the caller.
     */
    public long getRefNumber() {
        String input = cus_refund_ref_number_et.getText().toString().trim();
        if (input != null && !input.equals("") && Long.parseLong(input) >= 0) {
            return Long.parseLong(input);
        }
        return -1;
    }

    /**
     * Returns the shown hour text as it stands, without checking its form.
     */
    public String getTime() {
        String input = hour_tv.getText().toString().trim();

        if (input != null) {
            return input;
        }
        return "";
    }

    /**
     * Reparses the shown day-first date and returns it month-first; returns an empty string when
     * the text does not parse. saveFormat is created in onCreateView, so the view must already
     * exist.
     */
    public String getDateTv() {
        saveFormat.setLenient(false);

        String input = dateTv.getText().toString().trim();
        try {
            Date d = viewFormat.parse(input);
            if (saveFormat.format(d) != null) {
                return saveFormat.format(d);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Focus always moves to the reference field; the error text is set only when isValid is false.
     */
    public void showRefNumberError(Boolean isValid) {
        cus_refund_ref_number_et.requestFocus();
        if (!isValid) {
            cus_refund_ref_number_et.setError(getString(R.string.enter_reference));
        }
    }

    public String getRemark() {
        return cus_refund_ref_remark_et.getText().toString().trim();
    }

    public String getInternalRemark() {
        return cus_refund_ref_internal_remark_et.getText().toString().trim();
    }

    public String getDetails() {
        return cus_refund_ref_details_et.getText().toString().trim();
    }

    /**
     * Read even when the invoice row is hidden, in which case it holds whatever the layout field
     * contains.
     */
    public String getInvoice() {
        return invoice_tv.getText().toString().trim();
    }

}
