/*
 * Builds the header screen of an entry certificate against open orders: supplier, source store,
 * reference and review numbers, date, hour, remark, an optional worker and whether prices include
 * VAT. The host must call setSupplier, and may call setFromStore, before the view is created,
 * because onCreateView reads mSupplier and mStoreEntity straight away. onCreateView fills defaults
 * from the current time and from Cache switches, wires the listeners and picks the source store
 * from UniRequest.store. The host then reads the entered values back through the getters. The host
 * activity serves both as IEntryCertificateNewFirstFragmentInteraction, for the store selector and
 * the next button, and as IHostToolbarActivity.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate_open_orders;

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

public class OpenOrdersEntryCertificateReferenceFragment extends Fragment implements
        View.OnClickListener {

    TextView ref_supplier_tv;
    TextView ref_from_store_tv;
    TextView ref_number_et;
    TextView ref_review_number_et;
    EditText remark_et;
    EditText worker_et;
    TextView prices_with_vat_tv;
    TextView hour_tv;
    TextView date;
    LinearLayout worker_ll;
    /**
     * Must be set through setSupplier before onCreateView, which reads its name and its
     * SwSupplyMarlog flag.
     */
    SupplierEntity mSupplier;
    LinearLayout work_with_vat_line_ll;
    WorkerDataSource mWorkerDataSource;
    WorkerEntity mWorker;
    /**
     * Set only by showIsPricesWithVat; it stays false when the VAT line is hidden or the lookup
     * yields nothing.
     */
    boolean priceWithVat = false;
    /**
     * fromFormat parses the day-first date shown on screen, and toFormat renders the month-first
     * form that getDate returns.
     */
    private DateFormat fromFormat;
    private DateFormat toFormat;
    /**
     * Compared with the first matching store's type to decide whether the user has to pick the
     * source store.
     */
    private Long MaralogTypeStore = 14L;
    /**
     * Set either by setFromStore or by onCreateView's default branch; once it is non-null, a
     * re-created view keeps that store instead of choosing again.
     */
    StoreEntity mStoreEntity = null;
    IEntryCertificateNewFirstFragmentInteraction mListener;
    IHostToolbarActivity iHostToolbarActivityListener;

    public OpenOrdersEntryCertificateReferenceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ref_number_et is assigned only in onCreateView, so on first creation it is still null
        // here and the soft keyboard is forced open for typing the reference.
        if (ref_number_et == null) {
            InputMethodManager imm =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

        mWorkerDataSource = WorkerDataSource.getInstance();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entry_certificate_reference, container, false);
        ref_from_store_tv = (TextView) view.findViewById(R.id.ref_from_store_tv);
        ref_supplier_tv = (TextView) view.findViewById(R.id.ref_supplier_tv);
        ref_review_number_et = (TextView) view.findViewById(R.id.ref_review_number_et);
        ref_number_et = (TextView) view.findViewById(R.id.ref_number_et);
        worker_ll = (LinearLayout) view.findViewById(R.id.worker_ll);
        work_with_vat_line_ll = (LinearLayout) view.findViewById(R.id.work_with_vat_line_ll);
        remark_et = (EditText) view.findViewById(R.id.remark_et);
        worker_et = (EditText) view.findViewById(R.id.worker_et);
        prices_with_vat_tv = (TextView) view.findViewById(R.id.prices_with_vat_tv);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //set supplier and date
        ref_supplier_tv.setText(mSupplier.getSuppliersName());
        hour_tv = (TextView) view.findViewById(R.id.hourValStock);
        date = (TextView) view.findViewById(R.id.dateVal);
        // The hour defaults to the current time in 24-hour HH:mm form.
        hour_tv.setText(new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()));
        fromFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Non-lenient parsing makes an out-of-range day or month fail to parse instead of rolling
        // over into the next month.
        fromFormat.setLenient(false);
        toFormat = new SimpleDateFormat("MM/dd/yyyy");
        toFormat.setLenient(false);
        date.setText(fromFormat.format(Calendar.getInstance().getTime()));

        hour_tv.setOnClickListener(this);
        // The date can be tapped to open the picker only when the switch equals "0"; otherwise it
        // stays at today.
        boolean no_date_change = Cache.getInstance().getMesofon_270_SwNoChangeDate().equals("0");
        if (no_date_change)
            date.setOnClickListener(this);
        else date.setOnClickListener(null);

        // The host must also implement IHostToolbarActivity, otherwise this cast throws. The next
        // button starts hidden until a reference number is typed.
        iHostToolbarActivityListener = (IHostToolbarActivity) getActivity();
        iHostToolbarActivityListener.setOnNextButtonVisibility(View.GONE);

        ref_number_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String name = ref_number_et.getText().toString().trim();
                // This only turns the button on; the GONE set above is the only place in this
                // class that hides it.
                if (name != null && !name.equals("")) {
                    iHostToolbarActivityListener.setOnNextButtonVisibility(View.VISIBLE);
                }
            }
        });

        // The VAT line, and the lookup behind it, run only when the switch equals "1".
        boolean w_with_VAT = Cache.getInstance().getSwShowVatInLines().equals("1");
        if (w_with_VAT) {
            work_with_vat_line_ll.setVisibility(View.VISIBLE);
            showIsPricesWithVat();
        } else {
            work_with_vat_line_ll.setVisibility(View.GONE);
        }

        // The worker entry is shown for any switch value other than "0".
        boolean w_with_Worker = !Cache.getInstance().getDocSwSelectByUser().equals("0");

        if (w_with_Worker) {
            worker_ll.setVisibility(View.VISIBLE);
            //if worker was scanned, we show it in the screen
            worker_et.setOnEditorActionListener((v, actionId, event) -> {
                // On Done with text, the typed code is looked up. An unknown code clears both the
                // field and mWorker. A known code keeps the first match and replaces the code with
                // the worker's name; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Enter was pressed
                    if (!worker_et.getText().toString().equals("")) {
                        //check if worker is exist in db
                        List<WorkerEntity> worker = mWorkerDataSource.findByKod(worker_et.getText().toString());
                        if (worker == null || worker.isEmpty()) {
                            mWorker = null;
                            Utils.showAlert(getContext(), R.string.invalid_worker_code);
                            worker_et.setText("");
                            return false;
                        }
                        mWorker = worker.get(0);
                        worker_et.setText(mWorker.getNm());
                        return true;
                    }
                }
                return false;
            });

        }
        //----text view from store------
        List<StoreEntity> stores = StoreDataSource.getInstance().findByC(UniRequest.store.getC());
        // Requires at least one store whose C matches the current UniRequest store.
        StoreEntity firstStore = stores.get(0);
        if (mStoreEntity == null) {
            // When that store is of type MaralogTypeStore and the supplier's SwSupplyMarlog equals
            // 1, the selector opens at once and the field stays empty and tappable. Otherwise the
            // current store is shown and cannot be changed.
            if (firstStore.getStoreType().equals(MaralogTypeStore) && mSupplier.getSwSupplyMarlog().equals(1)) {
                mListener.openStoreSelector();
                ref_from_store_tv.setText("");
                ref_from_store_tv.setOnClickListener(v -> mListener.openStoreSelector());
            } else {
                ref_from_store_tv.setText(getString(R.string.code_name, UniRequest.store.getCode(), UniRequest.store.getName()));
                //set store entity from stores
                StoreDataSource storeDataSource = StoreDataSource.getInstance();
                List<StoreEntity> sl = storeDataSource.findByC(UniRequest.store.getC());
                // The first store with the current C becomes the default source store returned by
                // getFromStoreEntity.
                mStoreEntity = sl.get(0);
                ref_from_store_tv.setOnClickListener(null);
            }
        } else {
            if (firstStore.getStoreType().equals(MaralogTypeStore) && mSupplier.getSwSupplyMarlog().equals(1)) {
                // A store was already chosen, so only the tap handler is rewired, using the same
                // rule as above, and the chosen store is displayed.
                ref_from_store_tv.setOnClickListener(v -> mListener.openStoreSelector());
            } else ref_from_store_tv.setOnClickListener(null);
            ref_from_store_tv.setText(getString(R.string.code_name, String.valueOf(mStoreEntity.getCode()),
                    mStoreEntity.getName()));
        }
        //----text view from store------
        new Handler().postDelayed(() -> {
            // Runs 5 ms later, after the view has been returned, so the focus request lands on an
            // attached field.
            if (ref_number_et != null) {
                ref_number_et.requestFocus();
            }
        }, 5);

        // Any event other than an Enter key-up removes this listener at once, so it handles only
        // the first key event. An Enter key-up is consumed and refocuses the field after 10 ms.
        ref_number_et.setOnKeyListener((view12, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    new Handler().postDelayed(() -> {
                        if (ref_number_et != null) {
                            ref_number_et.requestFocus();
                            ref_number_et.setOnKeyListener(null);
                        }
                    }, 10);
                    return true;
                }
            }
            ref_number_et.setOnKeyListener(null);
            return false;
        });
        return view;
    }

    /**
     * Looks up the supplier's entry-certificate settings. A SwMaam of "1" means prices include
     * VAT, and a missing key counts as "0". A null result or any exception leaves both the label
     * and priceWithVat unchanged.
     */
    public void showIsPricesWithVat() {
        try {
            JSONObject docJson = EntitiesSearchTools.getIsPriceWithVat(getContext(), "", mSupplier.getStrC(),
                    DocTypeNumber.ENTRY_CERTIFICATE.toString(), true);
            if (docJson != null) {
                String priceWithVatStr = docJson.optString("SwMaam", "0").trim();
                if (priceWithVatStr.equals("1")) {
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

    /**
     * A date tap opens the picker, which writes into the date view. An hour tap is ignored when
     * HourNoChange is "1"; otherwise a 24-hour picker opens at the current time and writes a
     * zero-padded value, so 9 and 5 become "09:05".
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dateVal:
                DatePickerFragment.showDatePickerFragment(date);
                break;
            case R.id.hourValStock:
                if (Cache.getInstance().getStocktakingPrefsInstance().getHourNoChange().equals("1")) {
                    return;
                }
                Calendar cal = Calendar.getInstance();
                int h = cal.get(Calendar.HOUR_OF_DAY);
                int m = cal.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), (timePicker, i, i1) -> {
                    hour_tv.setText(new StringBuilder()
                            .append(i < 10 ? "0" : "")
                            .append(i)
                            .append(":")
                            .append(i1 < 10 ? "0" : "")
                            .append(i1));
                }, h, m, true);
                timePickerDialog.show();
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
     * Returns the number only when it is positive. Blank text, "0" or a negative value yields -1,
     * and non-numeric text makes Long.parseLong throw NumberFormatException.
     */
    public long getRefNumber() {
        String ref = ref_number_et.getText().toString().trim();
        if (ref != null && !ref.equals("") && Long.parseLong(ref) > 0) {
            return Long.parseLong(ref);
        }
        return -1;
    }

    /**
     * The trimmed text is never null, so the empty-string fallback is not reached.
     */
    public String getTime() {
        String hour = hour_tv.getText().toString().trim();
        if (hour != null) return hour;
        return "";
    }

    /**
     * Converts the displayed dd/MM/yyyy into MM/dd/yyyy, so 07/04/yyyy becomes 04/07/yyyy. Text
     * that cannot be parsed yields "".
     */
    public String getDate() {
        toFormat.setLenient(false);
        String d = date.getText().toString().trim();
        try {
            Date date1 = fromFormat.parse(d);
            if (toFormat.format(date1) != null)
                return toFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * An empty field gives 0.0; otherwise the trimmed text is parsed as a double.
     */
    public Double getReview_number() {
        if (!ref_review_number_et.getText().toString().equals(""))
            return Double.parseDouble(ref_review_number_et.getText().toString().trim());
        else return 0.0;
    }

    /**
     * Null unless a known worker code was confirmed with Done.
     */
    public WorkerEntity getWorker() {
        return mWorker;
    }

    public boolean getpriceWithVat() {
        return priceWithVat;
    }

    /**
     * Puts the error on the reference field, typically after getRefNumber returned -1.
     */
    public void showRefNumberError() {
        ref_number_et.setError(getString(R.string.enter_reference));
    }

    public String getSupplier() {
        String supp = ref_supplier_tv.getText().toString().trim();
        if (supp.isEmpty()) return "";
        return supp;
    }

    public String getRemarks() {
        String s = remark_et.getText().toString().trim();
        if (s.isEmpty()) return "";
        return s;
    }

    public void requestFocusRefNumber() {
        ref_number_et.requestFocus();
    }

    /**
     * Takes effect on the next onCreateView, which shows this store instead of choosing one.
     */
    public void setFromStore(StoreEntity storeEntity) {
        mStoreEntity = storeEntity;
    }

    public StoreEntity getFromStoreEntity() {
        return mStoreEntity;
    }

    /**
     * onAttach overwrites this with the host activity whenever the fragment attaches.
     */
    public void setmListener(IEntryCertificateNewFirstFragmentInteraction listener) {
        this.mListener = listener;
    }

    /**
     * Shows the next button at attach time; onCreateView then hides it again until a reference is
     * typed.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IEntryCertificateNewFirstFragmentInteraction) {
            mListener = (IEntryCertificateNewFirstFragmentInteraction) context;
            mListener.setOnNextButtonVisibility(View.VISIBLE);

        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IEntryCertificateNewFirstFragmentInteraction");
        }
    }

    /**
     * performClick is declared here but not called within this fragment.
     */
    public interface IEntryCertificateNewFirstFragmentInteraction {
        void openStoreSelector();

        void setOnNextButtonVisibility(int visibility);

        void performClick();
    }
}
