/*
 * Collects the header fields of a customer refund made from an open order and hands them back
 * through getters. Before the view is built, setCustomer must supply the customer and the order,
 * because onCreateView reads both to fill the reference and customer lines. The host activity must
 * implement the nested interface, which receives the keyboard Done action from the reference
 * field. The time and date labels start from the kept hour and date strings, or from the current
 * clock when those are empty. Text watchers copy every edit back into those strings, so a rebuilt
 * view shows the same values.
 */
package com.obnotec.comaxphone.ui.sales.customer_refund_begin_order_certificate;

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
import com.obnotec.comaxphone.objects.OpenOrder;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Cache;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CustomerRefundBeginOrderReferenceFragment extends Fragment implements View.OnClickListener {

    // region fields
    ICustomerRefundReferenceFragmentInteraction mListener;
    /**
     * Customer and selected order given by setCustomer; both must be non-null before onCreateView
     * runs.
     */
    CustomerEntity mCustomer;
    OpenOrder openOrder;
    TextView cus_refund_ref_from_store_tv;
    TextView cus_refund_ref_customer_tv;
    EditText cus_refund_ref_number_et;
    EditText cus_refund_ref_remark_et;
    EditText cus_refund_ref_internal_remark_et;
    EditText cus_refund_ref_details_et;
    TextView hour_tv;
    TextView dateTv;

    /**
     * Dates are shown as day/month/year and returned by getDateTv as month/day/year. Both formats
     * are strict, so impossible days fail to parse instead of rolling over.
     */
    private DateFormat viewFormat;
    private DateFormat saveFormat;
    LinearLayout invoice_ll;
    EditText invoice_tv;
    Calendar calendar;
    /**
     * Last text of the time and date labels, kept by the watchers and reused when the view is
     * created again; null or empty falls back to the current clock.
     */
    String hour;
    String date;
    // endregion

    // region override methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calendar = Calendar.getInstance();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        cus_refund_ref_number_et.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                handled = true;
                mListener.performClick();
            }
            return handled;
        });

        // The reference comes from the chosen order and the field is made non-focusable, so it is
        // shown rather than typed.
        cus_refund_ref_number_et.setText(openOrder.getRef());
        cus_refund_ref_number_et.setFocusable(false);

        // Writes the current store as the sending branch both on screen and on the application
        // object, so this side effect repeats each time the view is built.
        cus_refund_ref_from_store_tv.setText(getString(R.string.code_name, UniRequest.store.getCode(), UniRequest.store.getName()));
        ComaxPhoneApplication.getInstance().setFromBranch(UniRequest.store);
        cus_refund_ref_customer_tv.setText(mCustomer.getNm().concat(" - ").concat(mCustomer.getKod()));
        hour_tv = view.findViewById(R.id.hourValStock);
        dateTv = view.findViewById(R.id.dateVal);

        // The invoice row is made visible only when the cached setting equals "1"; otherwise it
        // keeps the visibility the layout gives it.
        if (Cache.getInstance().getMesofon_SwMhrFrom652().equals("1")) {
            invoice_ll.setVisibility(View.VISIBLE);
        }
        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        viewFormat.setLenient(false);
        saveFormat = new SimpleDateFormat("MM/dd/yyyy");
        saveFormat.setLenient(false);
        if (hour != null && !hour.isEmpty()) {
            hour_tv.setText(hour);
        } else {
            hour_tv.setText(new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()));
        }
        if (date != null && !date.isEmpty()) {
            dateTv.setText(date);
        } else {
            dateTv.setText(viewFormat.format(Calendar.getInstance().getTime()));
        }
        hour_tv.setOnClickListener(this);
        dateTv.setOnClickListener(this);
        // The watchers keep date and hour in step with the labels, whether the labels were changed
        // by the pickers or restored above.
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ICustomerRefundReferenceFragmentInteraction) {
            mListener = (ICustomerRefundReferenceFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ICustomerRefundReferenceFragmentInteraction");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dateVal:
                // The date picker writes its result straight into dateTv, and the watcher then
                // copies it to date.
                DatePickerFragment.showDatePickerFragment(dateTv);
                break;
            case R.id.hourValStock:
                // The time can be changed only when the stocktaking hour-lock setting is not "1";
                // otherwise a tap does nothing.
                if (!Cache.getInstance().getStocktakingPrefsInstance().getHourNoChange().equals("1")) {
                    // The picker opens at the current clock, not at the shown time, and writes a
                    // zero-padded 24-hour value, e.g. hour 9 and minute 5 become "09:05".
                    TimePickerDialog timePickerDialog = new TimePickerDialog(
                            this.getContext(), (timePicker, hourOfDay, min) -> hour_tv.setText(String.format("%02d:%02d", hourOfDay, min)), Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true);
                    timePickerDialog.show();
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    // endregion

    // region public methods
    public void setCustomer(CustomerEntity customer, OpenOrder selectedOrder) {
        mCustomer = customer;
        openOrder = selectedOrder;
    }

    /**
     * Returns the trimmed reference as a number, or -1 when it is empty or negative. Text that is
     * not a whole number is not caught here, so parseLong's NumberFormatException reaches the
     * caller.
     */
    public long getRefNumber() {
        String refStr = cus_refund_ref_number_et.getText().toString().trim();
        if (refStr != null && !refStr.equals("") && Long.parseLong(refStr) >= 0)
            return Long.parseLong(refStr);
        else return -1;
    }

    public String getTime() {
        String time = hour_tv.getText().toString().trim();
        if (time != null) {
            return time;
        } else {
            return "";
        }
    }

    /**
     * Parses the shown day/month/year text and re-emits it as month/day/year, so the day and month
     * fields swap places. Text that fails the strict parse, such as a 31st of February, is logged
     * and yields an empty string.
     */
    public String getDateTv() {
        saveFormat.setLenient(false);
        String dateString = dateTv.getText().toString().trim();
        try {
            Date date = viewFormat.parse(dateString);
            if (saveFormat.format(date) != null) {
                return saveFormat.format(date);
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
        if(!isValid)
            cus_refund_ref_number_et.setError(getString(R.string.enter_reference));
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

    // endregion

    public String getInvoice() {
        return invoice_tv.getText().toString().trim();
    }

    // region interface
    public interface ICustomerRefundReferenceFragmentInteraction {
        void performClick();
    }
    // endregion
}
