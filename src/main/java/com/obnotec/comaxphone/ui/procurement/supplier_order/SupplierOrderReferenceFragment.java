/*
 * Collects the header details of a supplier order: source store and supplier, document date and
 * time, up to two reference numbers and an optional worker chosen by code. The host calls
 * setSupplier, and optionally setCurrentCertificate, before the view is created, because
 * onCreateView reads both to fill in the fields. Flags in Cache decide which reference rows and
 * whether the worker row appear. The host reads the entries back through the getters, which
 * convert the shown day-first date to month-first, and flags reference problems through the two
 * error methods; Done in a reference field calls the host's performClick.
 */
package com.obnotec.comaxphone.ui.procurement.supplier_order;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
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
import com.obnotec.comaxphone.database.datasource.WorkerDataSource;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderEntity;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SupplierOrderReferenceFragment extends Fragment implements View.OnClickListener {
    TextView sup_order_ref_from_store_tv, sup_order_ref_supplier_tv, sup_order_ref_number_et, sup_order_ref_number_et_2, date, hour_tv;
    SupplierEntity mSupplier;
    private ISupplierOrderDataFragmentInteraction mListener;
    LinearLayout worker_ll, linearLayoutRef, linearLayoutRef2;
    EditText worker_et;
    WorkerDataSource mWorkerDataSource;
    WorkerEntity mWorker;
    SupplierOrderEntity supplierOrderEntity = null;
    /**
     * viewFormat is the day-first form shown on screen and saveFormat the month-first form used
     * for stored dates; both are created strict in onCreateView, so the date getters need the view
     * to exist.
     */
    private DateFormat saveFormat, viewFormat;

    public SupplierOrderReferenceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWorkerDataSource = WorkerDataSource.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supplier_order_reference, container, false);

        sup_order_ref_from_store_tv = view.findViewById(R.id.ref_from_store_tv);
        sup_order_ref_supplier_tv = view.findViewById(R.id.ref_supplier_tv);
        sup_order_ref_number_et = view.findViewById(R.id.ref_number_et);
        sup_order_ref_number_et_2 = view.findViewById(R.id.ref_number_et_2);
        worker_ll = view.findViewById(R.id.worker_ll);
        worker_et = view.findViewById(R.id.worker_et);
        hour_tv = view.findViewById(R.id.hourValStock);
        date = view.findViewById(R.id.dateVal);

        sup_order_ref_from_store_tv.setText(getString(R.string.code_name, UniRequest.store.getCode(), UniRequest.store.getName()));
        // Showing the store also records it as the source branch on the application object.
        ComaxPhoneApplication.getInstance().setFromBranch(UniRequest.store);
        // mSupplier must have been set through setSupplier before this runs.
        sup_order_ref_supplier_tv.setText(mSupplier.getSuppliersName());

        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        viewFormat.setLenient(false);
        saveFormat = new SimpleDateFormat("MM/dd/yyyy");
        saveFormat.setLenient(false);

        // An existing order's stored date is shown converted to day-first and its time as stored;
        // a new order starts at the current date and the current time in HH:mm.
        if (supplierOrderEntity != null) {
            date.setText(setDateToView(supplierOrderEntity.getDate()));
            hour_tv.setText(supplierOrderEntity.getTime());
        } else {
            date.setText(viewFormat.format(Calendar.getInstance().getTime()));
            hour_tv.setText(new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()));
        }
        hour_tv.setOnClickListener(this);
        date.setOnClickListener(this);

        // The worker row appears only when this flag is anything but "0"; otherwise nothing ever
        // sets mWorker and it stays null.
        if (!Cache.getInstance().getDocSwSelectByUser().equals("0")) {
            worker_ll.setVisibility(View.VISIBLE);
            worker_et.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
                boolean res = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!worker_et.getText().toString().equals("")) {
                        // On Done with non-empty text the code is looked up: no match clears the
                        // field and mWorker and shows an alert, while a match takes the first
                        // result, replaces the typed code with the worker's name and consumes the
                        // action.
                        List<WorkerEntity> foundList = mWorkerDataSource.findByKod(worker_et.getText().toString());
                        if ((foundList == null) || (foundList.isEmpty())) {
                            mWorker = null;
                            Utils.showAlert(getContext(), R.string.invalid_worker_code);
                            worker_et.setText("");
                        } else {
                            mWorker = foundList.get(0);
                            worker_et.setText(mWorker.getNm());
                            res = true;
                        }
                    }
                }
                return res;
            });
        }
        // Done in either reference field consumes the action and hands control to the host through
        // performClick; any other action returns false and keeps its default handling.
        sup_order_ref_number_et.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            boolean res = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                res = true;
                mListener.performClick();
            }
            return res;
        });
        sup_order_ref_number_et_2.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            boolean res = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                res = true;
                mListener.performClick();
            }
            return res;
        });

        linearLayoutRef = (LinearLayout) view.findViewById(R.id.ref);
        linearLayoutRef2 = (LinearLayout) view.findViewById(R.id.ref2);
        // "0" and "1" both show the first reference row and focus its field, "2" hides it, and any
        // other value leaves the layout's own visibility; the second row follows its own flag the
        // same way but takes no focus.
        if (Cache.getInstance().getMesofion_216_Ref().equals("0") || Cache.getInstance().getMesofion_216_Ref().equals("1")) {
            linearLayoutRef.setVisibility(View.VISIBLE);
            sup_order_ref_number_et.requestFocus();
        }
        if (Cache.getInstance().getMesofion_216_Ref().equals("2")) {
            linearLayoutRef.setVisibility(View.GONE);
        }
        if (Cache.getInstance().getMesofion_216_Ref2().equals("0") || Cache.getInstance().getMesofion_216_Ref2().equals("1")) {
            linearLayoutRef2.setVisibility(View.VISIBLE);
        }
        if (Cache.getInstance().getMesofion_216_Ref2().equals("2")) {
            linearLayoutRef2.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hourValStock:
                // When this setting is "1" the hour is locked and taps on the time do nothing.
                if (Cache.getInstance().getStocktakingPrefsInstance().getHourNoChange().equals("1")) {
                    break;
                } else {
                    // The 24-hour picker opens at the current time rather than the time shown, and
                    // pads single digits so 9 and 5 become 09:05.
                    TimePickerDialog mTimePicker = new TimePickerDialog(getContext(), (timePicker, selectedHour, selectedMinute) -> {
                        String hour = (selectedHour < 10) ? "0" + selectedHour : "" + selectedHour;
                        String minute = (selectedMinute < 10) ? "0" + selectedMinute : "" + selectedMinute;
                        hour_tv.setText(hour + ":" + minute);
                    }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true);
                    mTimePicker.show();
                    break;
                }

            case R.id.dateVal:
                // The date view itself is passed to DatePickerFragment, which handles the picking.
                DatePickerFragment.showDatePickerFragment(date);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ISupplierOrderDataFragmentInteraction; any other context stops
        // here with a RuntimeException.
        if (context instanceof SupplierOrderReferenceFragment.ISupplierOrderDataFragmentInteraction) {
            mListener = (SupplierOrderReferenceFragment.ISupplierOrderDataFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSupListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setSupplier(SupplierEntity supplier) {
        this.mSupplier = supplier;
    }

    public long getRefNumber() {

        // Trimmed text of the first reference field: empty gives 0, a positive number gives its
        // value and zero or a negative gives 0, so "  42 " gives 42 and "-3" gives 0; text that is
        // not a whole number makes Long.parseLong throw NumberFormatException.
        String ref = sup_order_ref_number_et.getText().toString().trim();
        if (ref == null || ref.equals("")) {
            return 0;
        } else if (Long.parseLong(ref) > 0) {
            return Long.parseLong(ref);
        } else {
            return 0;
        }
    }

    public long getRef2Number() {

        // Same rules as getRefNumber, applied to the second reference field.
        String ref2 = sup_order_ref_number_et_2.getText().toString().trim();
        if (ref2 == null || ref2.equals("")) {
            return 0;
        } else if (Long.parseLong(ref2) > 0) {
            return Long.parseLong(ref2);
        } else {
            return 0;
        }
    }

    public String getTime() {

        // Returns the time text trimmed, in whatever form it was shown.
        String time = hour_tv.getText().toString().trim();
        if (time == null) {
            return "";
        } else {
            return time;
        }
    }

    public String getDate() {

        saveFormat.setLenient(false);
        String d = date.getText().toString().trim();
        try {
            // Parses the day-first text strictly and reformats it month-first, so day and month
            // swap places and the year stays; text that does not parse, such as an impossible day,
            // is logged and gives an empty string.
            Date dateComponent = viewFormat.parse(d);
            if (saveFormat.format(dateComponent) == null) {
                return "";
            } else return saveFormat.format(dateComponent);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public WorkerEntity getWorker() {
        return mWorker;
    }

    /**
     * Must be called before the view is created for the order's own date and time to be shown
     * instead of the current ones.
     */
    public void setCurrentCertificate(SupplierOrderEntity cert) {
        this.supplierOrderEntity = cert;
    }

    /**
     * Reverse of getDate: a month-first stored date becomes day-first, and a string that cannot be
     * parsed is returned unchanged.
     */
    private String setDateToView(String date) {
        try {
            Date dateComponent = saveFormat.parse(date);
            if (viewFormat.format(dateComponent) != null) {
                return viewFormat.format(dateComponent);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Implemented by the host activity; performClick is invoked when Done is pressed in either
     * reference field.
     */
    public interface ISupplierOrderDataFragmentInteraction {
        void performClick();
    }

    public void showRefNumberError(int errCode) {
        // Codes 1 and 2 set different error messages on the first reference field; any other code
        // leaves it unchanged.
        switch (errCode) {
            case 1:
                sup_order_ref_number_et.setError(getString(R.string.enter_reference));
                break;
            case 2:
                sup_order_ref_number_et.setError(getString(R.string.enter_reference_exist));
                break;
        }
    }

    public void showRef2NumberError(int errCode) {
        // Same codes as showRefNumberError, applied to the second reference field with its own
        // messages.
        switch (errCode) {
            case 1:
                sup_order_ref_number_et_2.setError(getString(R.string.enter_reference2));
                break;
            case 2:
                sup_order_ref_number_et_2.setError(getString(R.string.enter_reference2_exist));
                break;
        }
    }
}
