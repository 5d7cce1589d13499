/*
 * Collects the header fields of a transfer certificate: source and target branches, date, time,
 * worker, remarks, car number, driver name and order document. onCreateView builds the form and
 * prefills date and time, either from a certificate passed in earlier through
 * setCurrentCertificate or from the current clock. Flags from Cache decide which optional rows are
 * shown. The host reads the entered values through the getters, which read the views directly, so
 * they only work after onCreateView has run. Dates are shown day-first and returned month-first.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer.certificate_transfer_order;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.WorkerDataSource;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateEntity;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.view_model.IBranch;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TransferOrderReferenceFragment extends Fragment implements View.OnClickListener {

    /**
     * Must be set through setCurrentCertificate before onCreateView to prefill date and time from
     * it; when null, the current clock is used instead.
     */
    TransferCertificateEntity transferCertificateEntity = null;
    EditText worker_et;
    /**
     * Holds the worker from the last lookup; it becomes null when a lookup finds no match and
     * stays unchanged when the field is empty.
     */
    WorkerEntity mWorker;
    WorkerDataSource mWorkerDataSource = new WorkerDataSource();
    EditText remarks_et;
    EditText remarks_in_et;
    EditText order_et;
    EditText car_number_et;
    EditText driver_name_et;
    TextView from_store_tv;
    TextView to_store_tv;
    ITransferNewReferenceFragmentInteraction mListener;
    private EditText details_et;
    /**
     * Copies of the remark texts; the getters re-read the fields, so these copies only matter
     * between edits.
     */
    private String remarks = "";
    private String remarksIn = "";
    /**
     * Created in onCreateView, so getDate and setDateToView depend on the view having been built.
     */
    private DateFormat viewFormat;
    private DateFormat saveFormat;

    TextView date, hour_tv;
    public Long orderC = 0L;
    /**
     * Copied into the order field in onCreateView when it is not empty, so it must be set before
     * the view is created.
     */
    public String orderDoc = "";
    LinearLayout worker_ll, car_number_ll, driver_name_ll, order_ll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interaction interface, or attaching throws.
        if (context instanceof ITransferNewReferenceFragmentInteraction) {
            mListener = (ITransferNewReferenceFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ITransferNewReferenceFragmentInteraction");
        }
    }

    public interface ITransferNewReferenceFragmentInteraction {
        void performClick();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_order_certificate_reference, container, false);
        // Resize mode keeps the form fields above the keyboard while it is open.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        worker_ll = (LinearLayout) view.findViewById(R.id.worker_ll);
        car_number_ll = (LinearLayout) view.findViewById(R.id.car_number_ll);
        driver_name_ll = (LinearLayout) view.findViewById(R.id.driver_name_ll);
        order_ll = (LinearLayout) view.findViewById(R.id.order_ll);
        from_store_tv = (TextView) view.findViewById(R.id.from_store_tv);
        to_store_tv = (TextView) view.findViewById(R.id.to_store_tv);
        remarks_et = (EditText) view.findViewById(R.id.notes_et);
        remarks_in_et = (EditText) view.findViewById(R.id.remarks_in_et);
        worker_et = (EditText) view.findViewById(R.id.worker_et);
        order_et = (EditText) view.findViewById(R.id.order_et);
        hour_tv = view.findViewById(R.id.hourValStock);
        car_number_et = (EditText) view.findViewById(R.id.car_number_et);
        driver_name_et = (EditText) view.findViewById(R.id.driver_name_et);
        date = view.findViewById(R.id.dateVal);
        from_store_tv.setText(getString(R.string.code_name, UniRequest.store.getCode(), UniRequest.store.getName()));
        // The logged-in store is shown as the source and also registered as the application's
        // from-branch.
        ComaxPhoneApplication.getInstance().setFromBranch(UniRequest.store);
        // The target branch must already be set on the application, because its code and name are
        // read here without a null check.
        IBranch branch = ComaxPhoneApplication.getInstance().getToBranch();
        to_store_tv.setText(getString(R.string.code_name, branch.getBranchCode(), branch.getBranchName()));
        details_et = (EditText) view.findViewById(R.id.details_et);
        // Non-lenient parsing rejects impossible values such as day 32 or month 13 instead of
        // rolling them into the next month.
        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        viewFormat.setLenient(false);
        saveFormat = new SimpleDateFormat("MM/dd/yyyy");
        saveFormat.setLenient(false);
        if(transferCertificateEntity != null){
            // The saved date is month-first and is converted to day-first for display; a text that
            // does not parse is shown unchanged.
            date.setText(setDateToView(transferCertificateEntity.getDate()));
            hour_tv.setText(transferCertificateEntity.getTime());
        }else {
            date.setText(viewFormat.format(Calendar.getInstance().getTime()));
            hour_tv.setText(new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()));
        }

        // The worker row, the worker lookup and both remark watchers are set up only when this
        // cache flag is not "0".
        if (!Cache.getInstance().getDocSwSelectByUser().equals("0")) {
            worker_ll.setVisibility(View.VISIBLE);
            worker_et.setOnEditorActionListener((TextView textView, int actionId, KeyEvent keyEvent) -> {
                boolean handled = false;
                // The lookup runs only on the Done or Next action and only when the field has
                // text.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (!worker_et.getText().toString().equals("")) {
                        List<WorkerEntity> workers = mWorkerDataSource.findByKodNmAndStore(worker_et.getText().toString());
                        // On no match, handled is true, which consumes the action so focus stays
                        // in the field while the alert is shown.
                        if (workers == null || workers.isEmpty()) {
                            mWorker = null;
                            handled = true;
                            Utils.showAlert(getContext(), R.string.invalid_worker_code);
                        } else {
                            // The first match is taken, and the typed code is replaced by the
                            // worker's name; handled stays false, so the default action still
                            // runs.
                            mWorker = workers.get(0);
                            worker_et.setText(mWorker.getNm());
                        }
                    }
                }
                return handled;
            });
            remarks_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    remarks = remarks_et.getText().toString().trim();
                }
            });
            remarks_in_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    remarksIn = remarks_in_et.getText().toString().trim();
                }
            });

        }
        // Car number and driver name rows are shown only when this flag is exactly "1", and hidden
        // otherwise.
        if (Cache.getInstance().getMesofon_470_SwMustCar().equals("1")) {
            car_number_ll.setVisibility(View.VISIBLE);
            driver_name_ll.setVisibility(View.VISIBLE);
        } else {
            car_number_ll.setVisibility(View.GONE);
            driver_name_ll.setVisibility(View.GONE);
        }
        // The order row stays as the layout defines it when this flag is "0".
        if (!Cache.getInstance().getMesofon_SwBegin416().equals("0")) {
            order_ll.setVisibility(View.VISIBLE);
        }
        if (!orderDoc.equals("")) {
            order_et.setText(orderDoc);
        }
        hour_tv.setOnClickListener(this);
        date.setOnClickListener(this);
        // Focus starts in the order field whether or not its row is visible.
        order_et.requestFocus();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public String getCarNumber() {
        // This getter and the ones below read the views directly and fail if called before
        // onCreateView.
        return car_number_et.getText().toString().trim();
    }

    public String getDriverName() {
        return driver_name_et.getText().toString().trim();
    }

    public String getTime() {
        // Trimmed text is never null, so the text itself is always returned.
        String returnedVal = hour_tv.getText().toString().trim();
        return returnedVal != null ? returnedVal : "";
    }

    /**
     * Reads the day-first text shown on screen and returns it month-first, with day and month
     * positions swapped; text that does not parse gives an empty string.
     */
    public String getDate() {
        saveFormat.setLenient(false);
        String returnedVal = date.getText().toString().trim();
        try {
            Date tDate = viewFormat.parse(returnedVal);
            if (saveFormat.format(tDate) != null) {
                returnedVal = saveFormat.format(tDate);
                return returnedVal;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Inverse of getDate: a month-first string becomes day-first, and an unparseable string comes
     * back unchanged.
     */
    private String setDateToView(String date) {
        String returnedDate = date;
        try {
            Date tDate = saveFormat.parse(date);
            if (viewFormat.format(tDate) != null) {
                returnedDate = viewFormat.format(tDate);
                return  returnedDate;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returnedDate;
    }

    public String getRemarks() {
        // Refreshes the stored copy from the field before returning the trimmed text.
        remarks = remarks_et.getText().toString().trim();
        return !remarks.isEmpty() ? remarks : "";
    }

    public String getRemarksIn() {
        remarksIn = remarks_in_et.getText().toString().trim();
        return !remarksIn.isEmpty() ? remarksIn : "";
    }

    public String getDetails() {
        // Returns the trimmed details text; empty text gives an empty string.
        return !details_et.getText().toString().trim().isEmpty() ? details_et.getText().toString().trim() : "";
    }

    public String getOrderDoc() {
        return !order_et.getText().toString().trim().isEmpty() ? order_et.getText().toString().trim() : "";
    }

    /**
     * Only affects the form when it is called before onCreateView.
     */
    public void setCurrentCertificate(TransferCertificateEntity entity) {
        transferCertificateEntity = entity;

    }

    public WorkerEntity getWorker() {
        // Null until a lookup succeeds, and again after a failed one.
        return mWorker;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hourValStock:
                // When this stocktaking preference is "1", the time cannot be changed.
                if (Cache.getInstance().getStocktakingPrefsInstance().getHourNoChange().equals("1"))
                    return;

                TimePickerDialog mTimePicker;
                // The picker opens at the current clock time, not at the shown time, and pads with
                // zeros, e.g. 9 and 5 become "09:05".
                mTimePicker = new TimePickerDialog(getContext(), (timePicker, selectedHour, selectedMinute) ->
                        hour_tv.setText((selectedHour < 10 ? "0" : "") + selectedHour + ":" + (selectedMinute < 10 ? "0" : "") + "" + selectedMinute), Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true);//Yes 24 hour time
                mTimePicker.show();
                break;
            case R.id.dateVal:
                // The date view is handed to the shared date picker helper.
                DatePickerFragment.showDatePickerFragment(date);
                break;
        }
    }
}
