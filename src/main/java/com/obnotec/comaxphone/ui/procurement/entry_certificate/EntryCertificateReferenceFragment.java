/*
 * Collects the header of an entry certificate: reference number, review number, date, time,
 * remark, an optional worker and the source store, which the hosting activity reads back through
 * the getters. setSupplier must be called before the view is built, because onCreateView reads the
 * supplier at once. setFromStore and setDate only show their values if called before onCreateView.
 * onCreateView hides the toolbar's next button, and the reference field's watcher shows it again
 * once that field has text. The source store is picked through the listener's store selector when
 * the current store has type 14 and the supplier's Marlog flag is 1; otherwise the current store
 * is used.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate;

import android.annotation.SuppressLint;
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
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Formatter;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class EntryCertificateReferenceFragment extends Fragment implements View.OnClickListener {

    TextView ref_supplier_tv;
    TextView ref_from_store_tv;
    TextView ref_review_number_et;
    TextView ref_number_et;
    TextView hour_tv;
    TextView date;
    EditText remark_et, worker_et;
    TextView prices_with_vat_tv;
    LinearLayout worker_ll, work_with_vat_line_ll;
    /**
     * Set only by showIsPricesWithVat, so it stays false when the VAT line is hidden or the lookup
     * yields nothing.
     */
    boolean priceWithVat = false;

    /**
     * Compared with the current store's type to decide whether the source store is chosen from the
     * selector.
     */
    private Long MaralogTypeStore = 14L;
    /**
     * Null until the host calls setFromStore or onCreateView resolves the current store;
     * onCreateView branches on it.
     */
    StoreEntity mStoreEntity = null;

    IHostToolbarActivity iHostToolbarActivityListener;

    private DateFormat fromFormat, toFormat;

    /**
     * Kept on the fragment, not the view, so a date chosen in the picker or set through setDate
     * survives the view being rebuilt; empty means today.
     */
    String dateStr = "";

    IEntryCertificateNewFirstFragmentInteraction mListener;

    SupplierEntity mSupplier;
    WorkerEntity mWorker;
    WorkerDataSource mWorkerDataSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view fields are null until the first onCreateView, so the soft keyboard is forced
        // open only when this instance is created for the first time.
        if (ref_number_et == null) {
            //open keyboard
            InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

        mWorkerDataSource = WorkerDataSource.getInstance();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_entry_certificate_reference, container, false);

        ref_from_store_tv = v.findViewById(R.id.ref_from_store_tv);
        ref_supplier_tv = v.findViewById(R.id.ref_supplier_tv);
        ref_review_number_et = v.findViewById(R.id.ref_review_number_et);
        ref_number_et = v.findViewById(R.id.ref_number_et);
        worker_ll = v.findViewById(R.id.worker_ll);
        work_with_vat_line_ll = v.findViewById(R.id.work_with_vat_line_ll);
        remark_et = v.findViewById(R.id.remark_et);
        worker_et = v.findViewById(R.id.worker_et);
        prices_with_vat_tv = v.findViewById(R.id.prices_with_vat_tv);
        // Resize rather than pan, so the form shrinks above the keyboard opened in onCreate.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        // Reads the supplier given to setSupplier, which must already have been called.
        ref_supplier_tv.setText(mSupplier.getSuppliersName());
        hour_tv = v.findViewById(R.id.hourValStock);
        date = v.findViewById(R.id.dateVal);
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        hour_tv.setText(timeFormat.format(Calendar.getInstance().getTime()));


        // fromFormat is the day-first form shown on screen, and toFormat is the month-first form
        // that getDate returns.
        fromFormat = new SimpleDateFormat("dd/MM/yyyy");
        toFormat = new SimpleDateFormat("MM/dd/yyyy");

        // Non-lenient parsing makes an out-of-range day, such as 31 in month 02, fail to parse
        // instead of rolling into the next month.
        fromFormat.setLenient(false);
        toFormat.setLenient(false);

        // Only fills today's date when nothing was stored, so a date from setDate or the picker is
        // kept.
        if (dateStr.equals(""))
            dateStr = fromFormat.format(Calendar.getInstance().getTime());
        date.setText(dateStr);

        hour_tv.setOnClickListener(this);
        // The date can only be changed when this cache switch is "0"; any other value leaves the
        // date fixed.
        if (Cache.getInstance().getMesofon_270_SwNoChangeDate().equals("0"))
            date.setOnClickListener(this);
        else date.setOnClickListener(null);

        iHostToolbarActivityListener = (IHostToolbarActivity) getActivity();
        iHostToolbarActivityListener.setOnNextButtonVisibility(View.GONE);

        ref_number_et.requestFocus();
        // A one-shot key listener. On an Enter key-up it consumes the key and, after 10 ms, puts
        // focus back on the field and removes itself. Any other event removes it at once and is
        // passed on.
        ref_number_et.setOnKeyListener((view, keyCode, event) -> {

            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // The short delay lets the Enter event finish before focus is restored, so
                    // Enter does not move focus away from the reference field.
                    new Handler().postDelayed(() -> {
                        if (ref_number_et != null) {
                            ref_number_et.requestFocus();
                            ref_number_et.setOnKeyListener(null);
                        }
                    }, 10);
                    return true;
                }
            }
            // Removing the listener here means later keys, including a second Enter, get the
            // default behaviour.
            ref_number_et.setOnKeyListener(null);
            return false;
        });

        ref_number_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the next button as soon as the trimmed text is non-empty; nothing in this
                // watcher hides it again.
                String num = ref_number_et.getText().toString().trim();
                if (num != null && !num.equals(""))
                    iHostToolbarActivityListener.setOnNextButtonVisibility(View.VISIBLE);
            }
        });

        // The VAT line and its lookup happen only when SwShowVatInLines is "1".
        if (Cache.getInstance().getSwShowVatInLines().equals("1")) {
            work_with_vat_line_ll.setVisibility(View.VISIBLE);
            showIsPricesWithVat();
        } else work_with_vat_line_ll.setVisibility(View.GONE);

        // The worker row is shown for any value other than "0".
        if (!Cache.getInstance().getDocSwSelectByUser().equals("0")) {
            worker_ll.setVisibility(View.VISIBLE);
            worker_et.setOnEditorActionListener((textView, i, keyEvent) -> {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    if (!worker_et.getText().toString().equals("")) {
                        // On Done with non-empty text, the first match becomes mWorker and the
                        // field is replaced by that worker's name; true is returned only for a
                        // match.
                        List<WorkerEntity> mWorkerList = mWorkerDataSource.findByKodNmAndStore(worker_et.getText().toString());
                        if (mWorkerList != null && !mWorkerList.isEmpty()) {
                            mWorker = mWorkerList.get(0);
                            worker_et.setText(mWorker.getNm());
                            return true;
                        } else {
                            // A code with no match clears any earlier worker, shows an alert and
                            // empties the field.
                            mWorker = null;
                            Utils.showAlert(getContext(), R.string.invalid_worker_code, worker_et);
                            worker_et.setText("");
                        }
                    }
                }
                return false;
            });
        }


        // With no source store yet, the store is resolved from the current store in
        // UniRequest.store, using the first match of findByC.
        if (mStoreEntity == null) {
            //if the current store is a Marlog store and the supplier supplies Marlog, the source store is picked from a list

            if (StoreDataSource.getInstance().findByC(UniRequest.store.getC()).get(0).getStoreType().equals(MaralogTypeStore) &&
                    mSupplier.getSwSupplyMarlog().equals(1)) {

                // The selector opens at once and the field stays blank; tapping the field reopens
                // it until the host supplies a store through setFromStore.
                mListener.openStoreSelector();
                ref_from_store_tv.setText("");
                ref_from_store_tv.setOnClickListener(view -> mListener.openStoreSelector());
            } else {
                ref_from_store_tv.setText(getString(R.string.code_name, UniRequest.store.getCode(), UniRequest.store.getName()));
                // Otherwise the current store itself is the source store.
                mStoreEntity = StoreDataSource.getInstance().findByC(UniRequest.store.getC()).get(0);
                // If the store's closing date has passed, a dialog is shown and dismissing it
                // finishes the whole activity.
                if (Utils.dateIsOver(mStoreEntity.getDateClose_BuyAnd470()))
                    MessageDialog.showDialog(getContext(), R.string.canot_create_doc_in_this_store, dialog -> getActivity().finish());
                ref_from_store_tv.setOnClickListener(null);
            }

        } else {
            // A store is already set, for example after the selector returned. The field stays
            // tappable under the same rule, and shows the chosen store's code and name.
            if (StoreDataSource.getInstance().findByC(UniRequest.store.getC()).get(0).getStoreType().equals(MaralogTypeStore) &&
                    mSupplier.getSwSupplyMarlog().equals(1)) {
                ref_from_store_tv.setOnClickListener(view -> mListener.openStoreSelector());
            } else ref_from_store_tv.setOnClickListener(null);
            ref_from_store_tv.setText(getString(R.string.code_name, String.valueOf(mStoreEntity.getCode()), mStoreEntity.getName()));
        }

        ref_number_et.requestFocus();
        return v;
    }

    /**
     * Looks up the supplier's VAT setting for this document type and updates priceWithVat and its
     * label. A null result or any exception leaves both unchanged.
     */
    public void showIsPricesWithVat() {
        try {
            JSONObject item = EntitiesSearchTools.getIsPriceWithVat(getContext(), "", mSupplier.getStrC(), DocTypeNumber.ENTRY_CERTIFICATE.toString(), true);
            if (item != null) {
                // A missing SwMaam counts as "0". Only a trimmed value of exactly "1" means prices
                // include VAT.
                priceWithVat = item.optString("SwMaam", "0").trim().equals("1");
                if (priceWithVat)
                    prices_with_vat_tv.setText(R.string.prices_with_vat);
                else prices_with_vat_tv.setText(R.string.prices_without_vat);
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Opens the time or date picker for the tapped field. The date listener is only set when dates
     * may change.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hourValStock: {
                // When HourNoChange is "1", the hour cannot be edited.
                if (Cache.getInstance().getStocktakingPrefsInstance().getHourNoChange().equals("1"))
                    return;
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(getContext(), (timePicker, selectedHour, selectedMinute) -> {
                    // Pads to two digits in 24-hour form, for example hour 9 and minute 5 give
                    // "09:05". The picker starts at the current time, not at the shown value.
                    hour_tv.setText(String.valueOf((selectedHour < 10 ? "0" : "") + selectedHour + ":"
                            + (selectedMinute < 10 ? "0" : "") + selectedMinute));
                }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true);
                mTimePicker.show();
            }
            break;
            case R.id.dateVal: {
                // When the picker is dismissed, its text is copied into dateStr, so onCreateView
                // shows the same date if the view is rebuilt.
                DatePickerFragment.showDatePickerFragment(date, onDismissListener -> dateStr = date.getText().toString());
            }
            break;
        }

    }

    /**
     * The host activity must implement the interaction interface; attaching makes the next button
     * visible until onCreateView hides it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IEntryCertificateNewFirstFragmentInteraction) {
            mListener = (IEntryCertificateNewFirstFragmentInteraction) context;
            mListener.setOnNextButtonVisibility(View.VISIBLE);
        } else {
            throw new RuntimeException(context.toString() + " must implement IEntryCertificateNewFirstFragmentInteraction");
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
     * Returns the reference only when it is positive. Empty, zero or negative input gives -1; for
     * example "0" gives -1. Non-numeric text makes parseLong throw NumberFormatException.
     */
    public long getRefNumber() {
        String num = ref_number_et.getText().toString().trim();
        if (num != null && !num.equals("")) {
            // The value is parsed a second time to return it.
            if (Long.parseLong(num) > 0)
                return Long.parseLong(num);
            else return -1L;
        } else return -1;
    }

    public String getTime() {
        String hour = hour_tv.getText().toString().trim();
        if (hour != null)
            return hour;
        else return "";
    }

    /**
     * Converts the shown day-first date to month-first. For example day 05 and month 03 become
     * "03/05/…" with the same year. Text that does not parse returns "".
     */
    public String getDate() {
        toFormat.setLenient(false);
        String docDate = date.getText().toString().trim();
        Date date;

        try {
            // fromFormat is non-lenient, so impossible dates fail here and give "".
            date = fromFormat.parse(docDate);
            if (toFormat.format(date) != null)
                return toFormat.format(date);
            else return "";
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * An empty field gives 0; other text is parsed as a double, and non-numeric text throws
     * NumberFormatException.
     */
    public Double getReview_number() {
        return !ref_review_number_et.getText().toString().trim().equals("") ? Double.parseDouble(ref_review_number_et.getText().toString().trim()) : 0;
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
            return "";
        else return supplier;
    }

    public String getRemarks() {
        String remarks = remark_et.getText().toString().trim();
        if (remarks.isEmpty())
            return "";
        else return remarks;
    }

    public void requestFocusRefNumber() {
        ref_number_et.requestFocus();
    }

    public void setFromStore(StoreEntity entity) {
        mStoreEntity = entity;
    }

    public StoreEntity getFromStoreEntity() {
        return mStoreEntity;
    }

    /**
     * Reformats the incoming date through Formatter into dateStr. A failure is ignored and keeps
     * the previous value; the result only appears when onCreateView runs next.
     */
    public void setDate(String date) {
        try {
            dateStr = Formatter.formatDDMMYYYY(Formatter.parseMMDDYYYY(date));
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets the listener without onAttach, for code that needs it before attaching.
     */
    public void setmListener(IEntryCertificateNewFirstFragmentInteraction mListener) {
        this.mListener = mListener;
    }

    /**
     * This interface must be implemented by activities that contain this fragment to allow an
     * interaction in this fragment to be communicated to the activity.
     */
    public interface IEntryCertificateNewFirstFragmentInteraction {
        void setOnNextButtonVisibility(int visibility);

        void performClick();

        void openStoreSelector();
    }

}
