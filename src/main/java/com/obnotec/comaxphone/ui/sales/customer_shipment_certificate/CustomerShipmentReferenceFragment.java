/*
 * Shows and collects the header of a customer shipment document: the source store and customer as
 * read-only text, a reference number, a document date, a time and a second date held in
 * cus_shipment_date_asp_tv. The host must implement ICustomerShipmentReferenceFragmentInteraction,
 * which onAttach checks, and must call setCustomer (and optionally setCustomerShipmentEntity)
 * before the view is created. onCreateView fills the fields from the entity if there is one.
 * Otherwise it uses the date, hour and dateAsp values that text watchers remembered from an
 * earlier view, and failing that the current date and time. The host reads the values back through
 * getRefNumber, getTime, getDateTv and getDateAspString, and the two date getters turn the shown
 * day-first text into month-first text.
 */
package com.obnotec.comaxphone.ui.sales.customer_shipment_certificate;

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

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.CustomerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentEntity;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Cache;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CustomerShipmentReferenceFragment extends Fragment implements View.OnClickListener {

    /**
     * Must be set through setCustomer before onCreateView, which reads its name and code with no
     * null check.
     */
    CustomerEntity mCustomer;
    ICustomerShipmentReferenceFragmentInteraction mListener;
    /**
     * When non-null, onCreateView shows its stored values instead of the remembered or current
     * ones; its dates are parsed with the month-first saveFormat.
     */
    CustomerShipmentEntity customerShipmentEntity = null;
    EditText cus_shipment_ref_number_et, cus_shipment_ref_review_number_et;
    /**
     * date, hour and dateAsp mirror the date, time and second-date text views through text
     * watchers, so they stay on this instance when the view is destroyed and rebuilt, and they
     * seed the new view.
     */
    String date;
    String hour;
    TextView hour_tv;
    Calendar calendar;
    /**
     * viewFormat is dd/MM/yyyy for display and saveFormat is MM/dd/yyyy for the entity and the
     * getters; both are non-lenient, so text such as day 32 throws ParseException rather than
     * rolling over into the next month.
     */
    private DateFormat saveFormat, viewFormat;
    TextView dateTv, cus_shipment_date_asp_tv, cus_shipment_ref_from_store_tv, cus_shipment_ref_customer_tv;
    LinearLayout cus_shipment_date_asp_ll;
    String dateAsp = null;

    public CustomerShipmentReferenceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once per fragment instance and used only as the default second date, so that
        // default is the day the fragment was created.
        calendar = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_shipment_reference, container, false);
        cus_shipment_ref_from_store_tv = view.findViewById(R.id.cus_shipment_ref_from_store_tv);
        cus_shipment_ref_customer_tv = view.findViewById(R.id.cus_shipment_ref_customer_tv);
        cus_shipment_ref_number_et = view.findViewById(R.id.cus_shipment_ref_number_et);
        cus_shipment_ref_review_number_et = view.findViewById(R.id.cus_shipment_ref_review_number_et);
        cus_shipment_date_asp_ll = view.findViewById(R.id.cus_shipment_date_asp_ll);
        cus_shipment_date_asp_tv = view.findViewById(R.id.cus_shipment_date_asp_tv);
        cus_shipment_ref_number_et.requestFocus();
        // Pressing Done on the reference number keyboard hands off to the host's performClick and
        // returns true so the editor skips its own Done handling; mListener is set in onAttach,
        // which runs before the view is created.
        cus_shipment_ref_number_et.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                handled = true;
                mListener.performClick();
            }
            return handled;
        });

        cus_shipment_ref_from_store_tv.setText(getString(R.string.code_name, UniRequest.store.getCode(), UniRequest.store.getName()));
        // Records the current UniRequest.store as the from-branch on the application instance each
        // time the view is built, in addition to showing it as code and name.
        ComaxPhoneApplication.getInstance().setFromBranch(UniRequest.store);
        cus_shipment_ref_customer_tv.setText(mCustomer.getNm().concat(" - ").concat(mCustomer.getKod()));

        hour_tv = view.findViewById(R.id.hourValStock);
        dateTv = view.findViewById(R.id.dateVal);
        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        viewFormat.setLenient(false);
        saveFormat = new SimpleDateFormat("MM/dd/yyyy");
        saveFormat.setLenient(false);

        if (customerShipmentEntity != null) {
            try {
                // Both entity dates share one try block, so if the first fails to parse the second
                // keeps its layout text; the time on the following line is set either way.
                dateTv.setText(viewFormat.format(saveFormat.parse(customerShipmentEntity.getDate())));
                cus_shipment_date_asp_tv.setText(viewFormat.format(saveFormat.parse(customerShipmentEntity.getDateAsp())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            hour_tv.setText(customerShipmentEntity.getTime());
        } else {
            // Without an entity each field falls back on its own: remembered text first, then the
            // current date or time, e.g. five past nine in the morning shows as 09:05.
            if (dateAsp != null && !dateAsp.isEmpty())
                cus_shipment_date_asp_tv.setText(dateAsp);
            else
                cus_shipment_date_asp_tv.setText(viewFormat.format(calendar.getTime()));
            if (hour != null && !hour.isEmpty())
                hour_tv.setText(hour);
            else
                hour_tv.setText(String.format("%02d:%02d", Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                        Calendar.getInstance().get(Calendar.MINUTE)));
            if (date != null && !date.isEmpty())
                dateTv.setText(date);
            else
                dateTv.setText(viewFormat.format(Calendar.getInstance().getTime()));

        }
        cus_shipment_date_asp_tv.setOnClickListener(this);
        hour_tv.setOnClickListener(this);
        dateTv.setOnClickListener(this);
        // The watchers are added after the initial setText calls, so those calls don't fire them;
        // later changes, including those made by the pickers, update the trimmed date, hour and
        // dateAsp.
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

        cus_shipment_date_asp_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                dateAsp = cus_shipment_date_asp_tv.getText().toString().trim();
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws a RuntimeException if the host context does not implement the interaction
        // interface, because the Done handler calls mListener without a check.
        if (context instanceof ICustomerShipmentReferenceFragmentInteraction) {
            mListener = (ICustomerShipmentReferenceFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ICustomerShipmentReferenceFragmentInteraction");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Each date field opens DatePickerFragment bound to its own text view, and the chosen
            // value reaches date or dateAsp through the watcher.
            case R.id.cus_shipment_date_asp_tv:
                DatePickerFragment.showDatePickerFragment(cus_shipment_date_asp_tv);
                break;
            case R.id.dateVal:
                DatePickerFragment.showDatePickerFragment(dateTv);
                break;
            case R.id.hourValStock:
                // When the stocktaking preference getHourNoChange is "1", tapping the time does
                // nothing, so the time stays fixed.
                if (Cache.getInstance().getStocktakingPrefsInstance().getHourNoChange().equals("1"))
                    break;
                // The 24-hour picker starts at the current time rather than the shown value and
                // writes HH:mm back, e.g. hour 14 and minute 7 become 14:07.
                new TimePickerDialog(getContext(), (view, hourOfDay, minute) ->
                        hour_tv.setText(String.format("%02d:%02d", hourOfDay, minute)),
                        Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true).show();

                break;
        }
    }

    public void setCustomer(CustomerEntity customer) {
        this.mCustomer = customer;
    }

    public void setCustomerShipmentEntity(CustomerShipmentEntity customerShipmentEntity) {
        this.customerShipmentEntity = customerShipmentEntity;
    }

    /**
     * Returns 0 for empty, zero or negative input, e.g. " 42 " gives 42 and "-3" gives 0; text
     * that is not a whole number makes Long.parseLong throw NumberFormatException to the caller.
     */
    public long getRefNumber() {
        String refNumString = cus_shipment_ref_number_et.getText().toString().trim();
        return (refNumString != null && !refNumString.equals("") && Long.parseLong(refNumString) > 0) ? Long.parseLong(refNumString) : 0;
    }

    /**
     * Returns the trimmed time text as shown, which is HH:mm when this fragment set it; nothing is
     * parsed.
     */
    public String getTime() {
        String tmpHour = hour_tv.getText().toString().trim();
        return tmpHour != null ? tmpHour : "";
    }

    /**
     * Converts the shown dd/MM/yyyy date to MM/dd/yyyy, e.g. 05/03/YYYY becomes 03/05/YYYY, and
     * returns an empty string when the text can't be parsed, such as an empty field or an
     * out-of-range day.
     */
    public String getDateTv() {
        String tmpDate;
        saveFormat.setLenient(false);
        tmpDate = dateTv.getText().toString().trim();
        try {
            Date mDate = viewFormat.parse(tmpDate);
            if (saveFormat.format(mDate) != null) {
                return saveFormat.format(mDate);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void showRefNumberError() {
        cus_shipment_ref_number_et.setError(getString(R.string.enter_reference));
    }

    /**
     * Applies the same conversion as getDateTv to the second date field and returns the same empty
     * string on unparsable text.
     */
    public String getDateAspString() {
        String tmpDate;
        saveFormat.setLenient(false);
        tmpDate = cus_shipment_date_asp_tv.getText().toString().trim();
        try {
            Date mDate = viewFormat.parse(tmpDate);
            if (saveFormat.format(mDate) != null) {
                return saveFormat.format(mDate);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Implemented by the hosting context; performClick is invoked when Done is pressed in the
     * reference number field.
     */
    public interface ICustomerShipmentReferenceFragmentInteraction {
        void performClick();
    }
}
