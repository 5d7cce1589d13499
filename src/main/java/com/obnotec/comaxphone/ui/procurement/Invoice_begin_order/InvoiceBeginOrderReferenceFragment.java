/*
 * Collects the header of a supplier invoice: reference number, date and time, supplier, source
 * store, optional worker, review amounts, remarks and whether prices include VAT. The host must
 * call setSupplier, and may call setFromStore and setmListener, before the view is built, because
 * onCreateView reads the supplier and any stored store straight away. onCreateView fills in
 * defaults and wires the pickers and editors. It also decides whether the source store is the
 * current store or must be picked through the listener's store selector. The host then reads the
 * entries through the getters, which turn text into numbers or into the month-first date form.
 */
package com.obnotec.comaxphone.ui.procurement.Invoice_begin_order;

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
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.datasource.WorkerDataSource;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.ui.common.activity.IHostToolbarActivity;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class InvoiceBeginOrderReferenceFragment extends Fragment
        implements View.OnClickListener {

    /**
     * Set only by showIsPricesWithVat; it stays false until that call finds the flag in the
     * supplier lookup.
     */
    boolean priceWithVat = false;
    TextView ref_from_store_tv;
    TextView ref_number_et, hour_tv, date;
    TextView ref_supplier_tv;
    LinearLayout worker_ll, ll_review_sum;
    EditText worker_et;
    EditText review_sum_number_et;
    TextView ref_review_number_et;
    EditText remark_et;
    TextView prices_with_vat_tv;
    WorkerDataSource mWorkerDataSource;
    WorkerEntity mWorker;
    private DateFormat fromFormat, toFormat;
    SupplierEntity mSupplier;
    /**
     * The current store's type is compared with this value to decide whether the user must choose
     * the source store.
     */
    private Long MaralogTypeStore = 14L;
    ICertificateNewFirstFragmentInteraction mListener;
    IHostToolbarActivity iHostToolbarActivityListener;
    /**
     * Source store. It is null until setFromStore is called or onCreateView sets it to the current
     * store, and a non-null value makes onCreateView show it instead of opening the selector.
     */
    StoreEntity mStoreEntity = null;

    public InvoiceBeginOrderReferenceFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh instance onCreate runs before onCreateView, so the field is still null here
        // and the soft keyboard is forced open.
        if (ref_number_et == null)
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                    InputMethodManager.SHOW_FORCED, 0);
        mWorkerDataSource = WorkerDataSource.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_entry_certificate_reference, container, false);

        ref_from_store_tv = view.findViewById(R.id.ref_from_store_tv);
        ref_supplier_tv = view.findViewById(R.id.ref_supplier_tv);
        ref_review_number_et = view.findViewById(R.id.ref_review_number_et);
        ref_number_et = view.findViewById(R.id.ref_number_et);
        worker_ll = view.findViewById(R.id.worker_ll);
        ll_review_sum = view.findViewById(R.id.ll_review_sum);
        remark_et = view.findViewById(R.id.remark_et);
        worker_et = view.findViewById(R.id.worker_et);
        review_sum_number_et = view.findViewById(R.id.review_sum_number_et);
        prices_with_vat_tv = view.findViewById(R.id.prices_with_vat_tv);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Reads the supplier, so setSupplier must have been called before the view is built.
        ref_supplier_tv.setText(mSupplier.getSuppliersName());
        hour_tv = view.findViewById(R.id.hourValStock);
        date = view.findViewById(R.id.dateVal);

        // The hour and date fields start at the current moment; the user can replace them through
        // the pickers in onClick.
        DateFormat hourFormat = new SimpleDateFormat("HH:mm");
        String time = hourFormat.format(Calendar.getInstance().getTime());
        hour_tv.setText(time);

        // Non-lenient formats make getDate reject impossible dates, such as day 31 of a 30-day
        // month, instead of rolling them over. Day-first is the on-screen form and month-first is
        // the form handed to callers.
        fromFormat = new SimpleDateFormat("dd/MM/yyyy");
        fromFormat.setLenient(false);
        toFormat = new SimpleDateFormat("MM/dd/yyyy");
        toFormat.setLenient(false);

        String dateFormat = fromFormat.format(Calendar.getInstance().getTime());
        date.setText(dateFormat);

        hour_tv.setOnClickListener(this);
        date.setOnClickListener(this);

        // A flag of "0" hides the review-sum row; any other value shows it.
        if (Cache.getInstance().getMesofion_250_schum_Bikoret().equals("0")) {
            ll_review_sum.setVisibility(View.GONE);
        } else
            ll_review_sum.setVisibility(View.VISIBLE);


        iHostToolbarActivityListener = (IHostToolbarActivity) getActivity();
        // Next stays hidden until a reference is typed, overriding the VISIBLE that onAttach set.
        iHostToolbarActivityListener.setOnNextButtonVisibility(View.GONE);

        ref_number_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String ref = ref_number_et.getText().toString().trim();
                // Shows Next once the trimmed reference is not empty; clearing the field later
                // does not hide it again.
                if (ref != null && !ref.equals(""))
                    iHostToolbarActivityListener.setOnNextButtonVisibility(View.VISIBLE);
            }
        });

        // The worker row is shown only when the flag is not "0"; otherwise it keeps its layout
        // visibility and mWorker stays null.
        if (!Cache.getInstance().getDocSwSelectByUser().equals("0")) {
            worker_ll.setVisibility(View.VISIBLE);
            worker_et.setOnEditorActionListener((v, actionId, event) -> {
                boolean consumed = false;
                // On Done, an empty field does nothing. Otherwise the code is looked up: on a
                // match the first worker is kept and its name shown, and with no match the worker
                // and field are cleared and an alert appears. Only a match consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    if (!worker_et.getText().toString().equals("")) {
                        List<WorkerEntity> workers = mWorkerDataSource.findByKod(worker_et.getText().toString());
                        if (workers != null && !workers.isEmpty()) {
                            mWorker = workers.get(0);
                            worker_et.setText(mWorker.getNm());
                            consumed = true;
                        } else {
                            mWorker = null;
                            Utils.showAlert(getContext(), R.string.invalid_worker_code);
                            worker_et.setText("");
                        }
                    }
                }
                return consumed;
            });
        }

        // With no store chosen yet, the current store is looked up by its key. If its type equals
        // MaralogTypeStore and the supplier flag equals 1, the selector opens at once and the
        // label stays blank and clickable so the selector can be reopened. Otherwise the current
        // store becomes the source store and the label ignores clicks.
        if (mStoreEntity == null) {
            if (StoreDataSource.getInstance().findByC(UniRequest.store.getC()).get(0).getStoreType().equals(MaralogTypeStore)
                    && mSupplier.getSwSupplyMarlog().equals(1)
                    ) {
                mListener.openStoreSelector();
                ref_from_store_tv.setText("");


                ref_from_store_tv.setOnClickListener((v) -> {
                    mListener.openStoreSelector();
                });

            } else {
                ref_from_store_tv.setText(getString(R.string.code_name, UniRequest.store.getCode(), UniRequest.store.getName()));
                mStoreEntity = StoreDataSource.getInstance().findByC(UniRequest.store.getC()).get(0);
                ref_from_store_tv.setOnClickListener(null);
            }
        } else {
            // A store is already set, for example after the selector returned, so the same test
            // only decides whether the label stays clickable; the stored store is shown without
            // reopening the selector.
            if (StoreDataSource.getInstance().findByC(UniRequest.store.getC()).get(0).getStoreType().equals(MaralogTypeStore)
                    && mSupplier.getSwSupplyMarlog().equals(1)
                    ) {
                ref_from_store_tv.setOnClickListener((v) -> {
                    mListener.openStoreSelector();
                });
            } else {
                ref_from_store_tv.setOnClickListener(null);

            }
            ref_from_store_tv.setText(getString(R.string.code_name, String.valueOf(mStoreEntity.getCode()), mStoreEntity.getName()));
        }


        // Focus is requested after a short delay so it lands once the view is in place.
        new Handler().postDelayed(() -> {
            if (ref_number_et != null) {
                ref_number_et.requestFocus();
            }
        }, 5);
        // Only the first key event reaches this listener. Anything but an Enter key-up
        // removes it at once. An Enter key-up is consumed, focus stays in the field, and the
        // listener is then removed.
        ref_number_et.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                new Handler().postDelayed(() -> {
                    if (ref_number_et != null) {
                        ref_number_et.requestFocus();
                        ref_number_et.setOnKeyListener(null);
                    }
                }, 10);
                return true;
            } else {
                ref_number_et.setOnKeyListener(null);
                return false;
            }
        });
        return view;
    }


    /**
     * Asks EntitiesSearchTools about this supplier for the supplier-invoice document type. A
     * SwMaam value of "1" marks prices as including VAT; any other or missing value marks them as
     * excluding it. A null answer or any exception leaves both the label and priceWithVat
     * unchanged.
     */
    public void showIsPricesWithVat() {
        JSONObject jsonObject = null;
        try {
            jsonObject = EntitiesSearchTools.getIsPriceWithVat(getContext(), "",
                    mSupplier.getStrC(), DocTypeNumber.SUPPLIER_INVOICE.toString(), true);
            if (jsonObject != null) {
                if (jsonObject.optString("SwMaam", "0").trim().equals("1")) {
                    prices_with_vat_tv.setText(R.string.prices_with_vat);
                    priceWithVat = true;
                } else {
                    prices_with_vat_tv.setText(R.string.prices_without_vat);
                    priceWithVat = false;
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hourValStock:
                // The picker opens at the current time, not at the shown one, and pads both parts
                // to two digits, so 9 and 5 become "09:05".
                TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), (timePicker, i, i1) -> hour_tv.setText(new StringBuilder().append(i < 10 ? "0" : "").append(i)
                        .append(":").append(i1 < 10 ? "0" : "").append(i1)), Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                        Calendar.getInstance().get(Calendar.MINUTE), true);
                timePickerDialog.show();

                break;
            case R.id.dateVal:
                DatePickerFragment.showDatePickerFragment(date);
                break;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setSupplier(SupplierEntity supplier) {
        mSupplier = supplier;
    }

    /**
     * Returns the parsed reference, or -1 when the field is empty or the number is not above zero;
     * "0012" gives 12 and "-5" gives -1. Text that is not a whole number makes parseLong throw to
     * the caller.
     */
    public long getRefNumber() {
        String ref = ref_number_et.getText().toString().trim();
        if (ref != null && !ref.equals("") && Long.parseLong(ref) > 0)
            return Long.parseLong(ref);
        else
            return -1;
    }

    public String getTime() {
        String time = hour_tv.getText().toString().trim();
        if (time != null)
            return time;
        else
            return "";
    }

    /**
     * Parses the day-first text and rewrites it month-first, so day and month swap places and the
     * year is unchanged. Text that fails strict parsing is logged and yields an empty string.
     */
    public String getDate() {
        String dateLocal = "";
        toFormat.setLenient(false);
        String dateStr = date.getText().toString().trim();
        try {
            Date date = fromFormat.parse(dateStr);
            dateLocal = toFormat.format(date);
            if (dateLocal == null)
                dateLocal = "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateLocal;
    }

    /**
     * Empty text gives 0; otherwise the trimmed text is parsed, and text that is not a number,
     * including spaces alone, throws to the caller.
     */
    public Double getReview_number() {
        if (!ref_review_number_et.getText().toString().equals(""))
            return Double.parseDouble(ref_review_number_et.getText().toString().trim());
        else
            return 0d;
    }

    public WorkerEntity getWorker() {
        return mWorker;
    }

    public boolean getpriceWithVat() {
        return priceWithVat;
    }

    public void showRefNumberError() {
        ref_number_et.setError(getString(R.string.enter_reference));
    }

    public String getSupplier() {
        String supplier = ref_supplier_tv.getText().toString().trim();
        if (supplier.isEmpty())
            supplier = "";
        return supplier;
    }

    public String getRemarks() {
        String remarks = remark_et.getText().toString().trim();
        if (remarks.isEmpty())
            remarks = "";
        return remarks;
    }

    public void requestFocusRefNumber() {
        ref_number_et.requestFocus();
    }

    /**
     * The label is set only in onCreateView, so a store set afterwards is shown once the view is
     * rebuilt; getFromStoreEntity returns it at once.
     */
    public void setFromStore(StoreEntity storeEntity) {
        mStoreEntity = storeEntity;
    }

    public StoreEntity getFromStoreEntity() {
        return mStoreEntity;
    }

    public void setmListener(ICertificateNewFirstFragmentInteraction mListener) {
        this.mListener = mListener;
    }

    /**
     * Unlike getReview_number, any parse failure here yields 0 instead of an exception.
     */
    public double getSumReviewNumber() {
        try {

            if (!review_sum_number_et.getText().toString().equals(""))
                return Double.parseDouble(review_sum_number_et.getText().toString().trim());

        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interaction interface. It becomes the listener and its Next
        // button is made visible, until onCreateView hides it again.
        if (context instanceof ICertificateNewFirstFragmentInteraction) {
            mListener = (ICertificateNewFirstFragmentInteraction) context;
            mListener.setOnNextButtonVisibility(View.VISIBLE);
        } else
            throw new RuntimeException(context.toString()
                    + " must implement ICertificateNewFirstFragmentInteraction");
    }

    /**
     * Host callbacks: openStoreSelector brings up the store choice and setOnNextButtonVisibility
     * toggles Next.
     */
    public interface ICertificateNewFirstFragmentInteraction {
        void openStoreSelector();

        void setOnNextButtonVisibility(int visibility);

        void performClick();
    }
}
