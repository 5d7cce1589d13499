/*
 * Collects the header of a supplier invoice: reference number, date, time, review numbers, remark,
 * allocation number and, when enabled, the worker. It exposes these through getters that the host
 * activity reads. Before the view is built, the host supplies the supplier and, for an existing
 * invoice, the invoice entity. onCreateView then fills in the store and supplier names, seeds date
 * and time from the entity or from the clock, and shows or hides sections according to Cache
 * flags. Dates are shown as dd/MM/yyyy and converted to MM/dd/yyyy when read, and pressing Done in
 * the reference field calls the host's performClick.
 */
package com.obnotec.comaxphone.ui.procurement.supplier_invoice;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.WorkerDataSource;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceEntity;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SupplierInvoiceReferenceFragment extends Fragment implements View.OnClickListener {
    SupplierEntity mSupplier;
    /**
     * Set only by the worker-code lookup. It stays null until a code matches and is reset to null
     * when a code is not found.
     */
    WorkerEntity mWorker;
    private ISupplierInvoiceDataFragmentInteraction mListener;
    /**
     * The day-first pattern used on screen. Both formats are non-lenient, so an impossible day or
     * month fails to parse instead of rolling over.
     */
    private DateFormat viewFormat;
    /**
     * The month-first pattern returned to the host by getDate and expected in the entity's stored
     * date.
     */
    private DateFormat saveFormat;
    TextView hour_tv;
    TextView date;
    LinearLayout allocation_num_ll;
    TextView sup_invoice_ref_from_store_tv;
    TextView sup_invoice_ref_supplier_tv;
    TextView sup_invoice_ref_number_et;
    TextView sup_invoice_ref_review_number_et;
    TextView sup_invoice_ref_review_sum_number_et;
    EditText remark_et;
    EditText sup_invoice_allocation_num_et;
    WorkerDataSource mWorkerDataSource;
    EditText worker_et;
    LinearLayout worker_ll;
    LinearLayout ll_review_sum;
    /**
     * Set through setCurrentCertificate. When it is non-null, the date and time fields start from
     * this entity instead of the current clock.
     */
    SupplierInvoiceEntity supplierInvoiceEntity = null;

    public SupplierInvoiceReferenceFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reference field is assigned only in onCreateView, so on a first creation it is still
        // null here and the soft keyboard is toggled.
        if (sup_invoice_ref_number_et == null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        }

        mWorkerDataSource = WorkerDataSource.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_supplier_invoice_reference, container, false);
        ll_review_sum = fragmentView.findViewById(R.id.ll_review_sum);
        allocation_num_ll = fragmentView.findViewById(R.id.allocation_num_ll);
        sup_invoice_ref_from_store_tv = fragmentView.findViewById(R.id.sup_invoice_ref_from_store_tv);
        sup_invoice_ref_supplier_tv = fragmentView.findViewById(R.id.sup_invoice_ref_supplier_tv);
        sup_invoice_ref_number_et = fragmentView.findViewById(R.id.sup_invoice_ref_number_et);
        sup_invoice_ref_review_number_et = fragmentView.findViewById(R.id.sup_invoice_ref_review_number_et);
        remark_et = fragmentView.findViewById(R.id.remark_et);
        sup_invoice_ref_review_sum_number_et = fragmentView.findViewById(R.id.sup_invoice_ref_review_sum_number_et);
        sup_invoice_allocation_num_et = fragmentView.findViewById(R.id.sup_invoice_allocation_num_et);

        // A flag value of "0" hides the review-sum section. Any other value shows it.
        if (Cache.getInstance().getMesofion_250_schum_Bikoret().equals("0")) {
            ll_review_sum.setVisibility(View.GONE);
        } else {
            ll_review_sum.setVisibility(View.VISIBLE);
        }
        worker_ll = fragmentView.findViewById(R.id.worker_ll);
        worker_et = fragmentView.findViewById(R.id.worker_et);
        hour_tv = fragmentView.findViewById(R.id.hourValStock);
        date = fragmentView.findViewById(R.id.dateVal);
        sup_invoice_ref_from_store_tv.setText(getString(R.string.code_name, UniRequest.store.getCode(),
                UniRequest.store.getName()));
        // Records the current store as the application's from-branch while this screen is set up.
        ComaxPhoneApplication.getInstance().setFromBranch(UniRequest.store);
        // setSupplier must have been called before the view is created, because the supplier's
        // name is read here.
        sup_invoice_ref_supplier_tv.setText(mSupplier.getSuppliersName());

        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        viewFormat.setLenient(false);
        saveFormat = new SimpleDateFormat("MM/dd/yyyy");
        saveFormat.setLenient(false);
        if (supplierInvoiceEntity != null) {
            // Converts the stored month-first date to the day-first view form. If it cannot be
            // parsed, the stored text is shown unchanged.
            date.setText(setDateToView(supplierInvoiceEntity.getDate()));
            hour_tv.setText(supplierInvoiceEntity.getTime());

        } else {
            // A new invoice starts with today's date and the current time as HH:mm.
            date.setText(viewFormat.format(Calendar.getInstance().getTime()));

            hour_tv.setText(new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()));
            if (ll_review_sum.isShown())
                sup_invoice_ref_review_sum_number_et.setText(String.valueOf(supplierInvoiceEntity.getSumReview_number()));
        }
        hour_tv.setOnClickListener(this);
        date.setOnClickListener(this);
        // Any value other than "0" turns on worker entry by code.
        if (!Cache.getInstance().getDocSwSelectByUser().equals("0")) {
            worker_ll.setVisibility(View.VISIBLE);
            // On Done with non-empty text, the code is looked up and the first match is taken. The
            // field then shows the worker's name, and the action is consumed. With no match, the
            // worker is cleared, an alert is shown and the field is emptied. Empty text leaves the
            // worker unchanged. In every case except a match, false is returned so the default
            // Done handling still runs.
            worker_et.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!worker_et.getText().toString().equals("")) {
                        List<WorkerEntity> workerEntities = mWorkerDataSource.findByKod(worker_et.getText().toString());
                        if (workerEntities != null && !workerEntities.isEmpty()) {
                            mWorker = workerEntities.get(0);
                            worker_et.setText(mWorker.getNm());
                            return true;
                        } else {
                            mWorker=null;
                            Utils.showAlert(getContext(), R.string.invalid_worker_code);
                            worker_et.setText("");
                        }
                    }
                }
                return false;
            });
        }
        // The allocation section is hidden by default and shown only when the work-with-model flag
        // equals 1.
        allocation_num_ll.setVisibility(View.GONE);

        if (Cache.getInstance().getSwWork_With_Model() == 1) {
            allocation_num_ll.setVisibility(View.VISIBLE);
            sup_invoice_allocation_num_et.setOnClickListener(v -> {
                // Each tap swaps between TYPE_CLASS_NUMBER and TYPE_CLASS_TEXT. Any other
                // input type is left as it is.
                if (sup_invoice_allocation_num_et.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                    sup_invoice_allocation_num_et.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (sup_invoice_allocation_num_et.getInputType() == InputType.TYPE_CLASS_TEXT) {
                    sup_invoice_allocation_num_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            });

        }


        sup_invoice_ref_number_et.requestFocus();


        // On the first Enter key release keep focus on the reference field; the listener is then removed
        sup_invoice_ref_number_et.setOnKeyListener((v, keyCode, event) -> {
            // Any key event other than an Enter release removes this listener at once and is not
            // consumed. That includes the Enter key-down, which arrives before the release.
            if ((event.getAction() == KeyEvent.ACTION_UP) && keyCode == KeyEvent.KEYCODE_ENTER) {
                // The 10 ms delay lets the Enter release finish being handled before focus is
                // requested again.
                new Handler().postDelayed(() -> {
                    if (sup_invoice_ref_number_et != null) {
                        sup_invoice_ref_number_et.requestFocus();
                        sup_invoice_ref_number_et.setOnKeyListener(null);
                    }
                }, 10);

                return true;
            }
            sup_invoice_ref_number_et.setOnKeyListener(null);
            return false;
        });
        // Done on the reference field triggers the host's performClick and consumes the action.
        // Other editor actions are not handled here.
        sup_invoice_ref_number_et.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                handled = true;
                mListener.performClick();
            }
            return handled;
        });
        sup_invoice_ref_number_et.requestFocus();


        return fragmentView;
    }

    @Override
    public void onClick(View v) {
        // Tapping the time field opens a 24-hour time picker. Tapping the date field opens the
        // shared date picker, which writes into the date TextView.
        int id = v.getId();
        switch (id) {
            case R.id.hourValStock:
                TimePickerDialog dialog =
                        new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> hour_tv.setText(new StringBuilder().append((hourOfDay < 10) ? "0" : "").append(hourOfDay).append(":").append((minute < 10) ? "0" : "").append(minute).toString()), Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true);
                dialog.show();
                break;
            case R.id.dateVal:
                DatePickerFragment.showDatePickerFragment(date);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ISupplierInvoiceDataFragmentInteraction, or attaching
        // throws a RuntimeException.
        if (context instanceof ISupplierInvoiceDataFragmentInteraction) {
            mListener = (ISupplierInvoiceDataFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSupListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setSupplier(SupplierEntity mSupplier) {
        this.mSupplier = mSupplier;
    }

    /**
     * Returns the trimmed number only when it is greater than zero. For example, " 42 " gives 42,
     * while "0" or an empty field gives -1. Text that is not a whole number makes Long.parseLong
     * throw NumberFormatException.
     */
    public long getRefNumber() {
        String refText = sup_invoice_ref_number_et.getText().toString();
        refText = refText.trim();
        if (refText != null && !refText.equals("")) {
            if (Long.parseLong(refText) > 0) {
                return Long.parseLong(refText);
            } else {
                return -1;
            }
        }
        return -1;
    }


    /**
     * Returns the time field's text with surrounding spaces removed, normally in HH:mm form.
     */
    public String getTime() {
        String time = hour_tv.getText().toString();
        time = time.trim();
        if (time != null) {
            return time;
        }

        return "";
    }

    /**
     * Parses the shown day-first date and reformats it month-first, so day 31 of month 01 is
     * returned with 01 first and 31 second. Text that does not parse, such as a day 31 in month 02
     * under non-lenient parsing, prints a stack trace and yields an empty string.
     */
    public String getDate() {
        saveFormat.setLenient(false);
        Date date;
        String dateText = null;
        String dateText1 = this.date.getText().toString();
        dateText1 = dateText1.trim();
        try {
            date = viewFormat.parse(dateText1);
            if (saveFormat.format(date) != null) {
                dateText = saveFormat.format(date);
                return dateText;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * The emptiness check uses the untrimmed text, so only a truly empty field gives 0.0. Other
     * text is trimmed and passed to Double.parseDouble, which throws on non-numeric input.
     */
    public double getReview_number() {
        if (!sup_invoice_ref_review_number_et.getText().toString().equals("")) {
            return Double.parseDouble(sup_invoice_ref_review_number_et.getText().toString().trim());
        } else {
            return 0.0;
        }
    }

    /**
     * Follows the same rule as getReview_number, applied to the review-sum field.
     */
    public double getSumReviewNumber() {
        if (!sup_invoice_ref_review_sum_number_et.getText().toString().equals("")) {
            return Double.parseDouble(sup_invoice_ref_review_sum_number_et.getText().toString().trim());
        } else {
            return 0.0;
        }
    }

    /**
     * Returns the remark with surrounding whitespace removed. A blank field gives an empty string.
     */
    public String getRemarks() {
        String remark = remark_et.getText().toString();
        remark = remark.trim();
        if (remark.isEmpty())
            return "";
        return remark;
    }

    /**
     * Returns the allocation number trimmed. A blank field gives an empty string.
     */
    public String getAllocationNum() {
        String remark = sup_invoice_allocation_num_et.getText().toString();
        remark = remark.trim();
        if (remark.isEmpty())
            return "";
        return remark;
    }

    public WorkerEntity getWorker() {
        return mWorker;
    }

    /**
     * Call this before the view is created, so onCreateView can seed the date and time from the
     * existing invoice.
     */
    public void setCurrentCertificate(SupplierInvoiceEntity
                                              supplierInvoiceEntity) {
        this.supplierInvoiceEntity = supplierInvoiceEntity;
    }

    /**
     * Turns a stored month-first date into day-first for display and returns the input unchanged
     * when it does not parse.
     */
    private String setDateToView(String oldDate) {
        Date dateFromDb;
        String dateToView;
        try {
            dateFromDb = saveFormat.parse(oldDate);
            if (viewFormat.format(dateFromDb) != null) {
                dateToView = viewFormat.format(dateFromDb);
                return dateToView;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return oldDate;
    }

    /**
     * Error code 1 asks for a reference and code 2 reports that the reference already exists. Any
     * other code leaves the field without an error.
     */
    public void showRefNumberError(int errCode) {
        switch (errCode) {
            case 1:
                sup_invoice_ref_number_et.setError(getString(R.string.enter_reference));
                break;
            case 2:
                sup_invoice_ref_number_et.setError(getString(R.string.enter_reference_exist));
                break;
        }
    }

    /**
     * Clears the reference field and focuses it so a new number can be entered.
     */
    public void requestFocusRefNumber() {
        sup_invoice_ref_number_et.setText("");
        sup_invoice_ref_number_et.requestFocus();
    }


    /**
     * Implemented by the host activity. performClick is invoked when Done is pressed in the
     * reference field.
     */
    public interface ISupplierInvoiceDataFragmentInteraction {
        void performClick();
    }
}
