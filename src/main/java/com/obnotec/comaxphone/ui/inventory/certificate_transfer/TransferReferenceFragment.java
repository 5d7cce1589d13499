/*
 * Collects the header of a transfer certificate: reference number, date and time, source and
 * destination branches, an optional target store, worker, car and driver, remarks and details. The
 * host activity implements ITransferNewReferenceFragmentInteraction. It is told when Done is
 * pressed on the reference number and when the target store row is tapped, and it passes the
 * chosen store back through setTargetStore. setCurrentCertificate and setTargetStore must be
 * called before onCreateView for their values to appear. The public getters read the views
 * directly, so they work only after the view exists. Dates are shown as dd/MM/yyyy and converted
 * to MM/dd/yyyy for storage.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.datasource.WorkerDataSource;
import com.obnotec.comaxphone.database.entities.StoreEntity;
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

import org.json.JSONObject;

public class TransferReferenceFragment extends Fragment implements View.OnClickListener {
    EditText ref_number_et;
    EditText worker_et;
    TextView hour_tv;
    TextView date;
    TextView from_store_tv;
    TextView to_store_tv;
    TextView target_store_tv;
    EditText car_number_et;
    LinearLayout car_number_ll;
    EditText driver_name_et;
    LinearLayout driver_name_ll;
    LinearLayout worker_ll;
    LinearLayout target_store_ll;
    private EditText details_et;
    /**
     * When non-null at view creation, its stored date and time prefill the fields; otherwise the
     * current date and time are used.
     */
    TransferCertificateEntity transferCertificateEntity = null;
    EditText remarks_et;
    EditText remarks_in_et;
    ITransferNewReferenceFragmentInteraction mListener;
    /**
     * JSON object read with keys C, Kod and Nm. It is shown in onCreateView and copied into an
     * entity by initTargetStore.
     */
    JSONObject targetStore = null;
    /**
     * Worker resolved from the code typed in worker_et; null until a lookup succeeds and reset to
     * null when one fails.
     */
    WorkerEntity mWorker;
    WorkerDataSource mWorkerDataSource = new WorkerDataSource();
    private String remarks = "";
    private String remarksIn = "";
    /**
     * Both formats are created in onCreateView, so getDate and setDateToView cannot run before it.
     */
    private DateFormat viewFormat;
    private DateFormat saveFormat;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TransferReferenceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ITransferNewReferenceFragmentInteraction) {
            mListener = (ITransferNewReferenceFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnGridListFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_transfer_certificate_reference, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //local init
        worker_ll = rootView.findViewById(R.id.worker_ll);
        target_store_ll = rootView.findViewById(R.id.target_store_ll);
        car_number_ll = rootView.findViewById(R.id.car_number_ll);
        driver_name_ll = rootView.findViewById(R.id.driver_name_ll);
        from_store_tv = rootView.findViewById(R.id.from_store_tv);
        to_store_tv = rootView.findViewById(R.id.to_store_tv);
        ref_number_et = rootView.findViewById(R.id.ref_number_et);
        remarks_et = rootView.findViewById(R.id.notes_et);
        remarks_in_et = rootView.findViewById(R.id.remarks_in_et);
        worker_et = rootView.findViewById(R.id.worker_et);
        hour_tv = rootView.findViewById(R.id.hourValStock);
        car_number_et = rootView.findViewById(R.id.car_number_et);
        driver_name_et = rootView.findViewById(R.id.driver_name_et);
        date = rootView.findViewById(R.id.dateVal);
        target_store_tv = rootView.findViewById(R.id.target_store_tv);
        // The source branch is always the current UniRequest.store, which is also recorded as the
        // application's from-branch.
        from_store_tv.setText(getString(R.string.code_name, UniRequest.store.getCode(), UniRequest.store.getName()));
        ComaxPhoneApplication.getInstance().setFromBranch(UniRequest.store);
        IBranch toBranch = ComaxPhoneApplication.getInstance().getToBranch();
        to_store_tv.setText(getString(R.string.code_name, toBranch.getBranchCode(), toBranch.getBranchName()));
        StoreEntity toSt = StoreDataSource.getInstance().findByStoreC(toBranch.getBranchC());
        // The target store row is shown only when the destination store's type equals LINK_STORE.
        // A tap sends the displayed date to the host, which chooses the store.
        if (toSt != null && toSt.getStoreType().equals(TransferActivity.LINK_STORE)) {
            target_store_ll.setVisibility(View.VISIBLE);
            target_store_ll.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.chooseTargetStore(date.getText().toString());
                }
            });
        }
        details_et = rootView.findViewById(R.id.details_et);

        //Date init
        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Non-lenient parsing rejects impossible values, such as a day of 32, instead of rolling
        // them into the next month.
        viewFormat.setLenient(false);
        saveFormat = new SimpleDateFormat("MM/dd/yyyy");
        saveFormat.setLenient(false);

        // An existing certificate's date is stored in MM/dd/yyyy and is converted to the display
        // format here.
        if (transferCertificateEntity != null) {
            date.setText(setDateToView(transferCertificateEntity.getDate()));
            hour_tv.setText(transferCertificateEntity.getTime());
        } else {
            date.setText(viewFormat.format(Calendar.getInstance().getTime()));
            // The time uses the 24-hour HH:mm form, matching what the time picker writes back.
            hour_tv.setText(new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()));
        }

        //Worker init
        if (!Cache.getInstance().getDocSwSelectByUser().equals("0")) {
            worker_ll.setVisibility(View.VISIBLE);

            // On Done or Next with non-empty text, the code is looked up and the first match is
            // taken, with its name replacing the code. With no match, mWorker is cleared, an alert
            // is shown and the action is consumed. Empty text leaves mWorker unchanged.
            worker_et.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (!worker_et.getText().toString().equals("")) {
                        List<WorkerEntity> l = mWorkerDataSource.findByKodNmAndStore(worker_et.getText().toString());
                        if (l != null && !l.isEmpty()) {
                            mWorker = l.get(0);
                            worker_et.setText(mWorker.getNm());
                        } else {
                            mWorker = null;
                            Utils.showAlert(getContext(), R.string.invalid_worker_code);
                            return true;
                        }
                    }
                }
                return false;
            });

            //Remarks init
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

        //car number and driver name init
        if (Cache.getInstance().getMesofon_470_SwMustCar().equals("1")) {
            car_number_ll.setVisibility(View.VISIBLE);
            driver_name_ll.setVisibility(View.VISIBLE);
        } else {
            car_number_ll.setVisibility(View.GONE);
            driver_name_ll.setVisibility(View.GONE);
        }

        //Listeners init
        ref_number_et.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mListener.performClick();
                return true;
            }
            return false;
        });


        // setTargetStore only stores the object, and the label is filled here when the view is
        // created.
        if (targetStore != null) {
            target_store_tv.setText(getString(R.string.code_name, targetStore.optString("Kod", ""), targetStore.optString("Nm", "")));
        }
        hour_tv.setOnClickListener(this);
        date.setOnClickListener(this);

        ref_number_et.setFocusable(true);
        ref_number_et.requestFocus();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Trims the text and returns it only when it is a positive number. " 42 " gives 42, while "0",
     * "-5" or empty give 0. Non-numeric text makes Long.parseLong throw NumberFormatException.
     */
    public long getRefNumber() {
        String s = ref_number_et.getText().toString().trim();
        if (s != null && !s.equals("")) {
            if (Long.parseLong(s) > 0)
                return Long.parseLong(s);
        }
        return 0;
    }

    /**
     * Same logic and result as getRefNumber.
     */
    public long get() {
        String s = ref_number_et.getText().toString().trim();
        if (s != null && !s.equals("")) {
            if (Long.parseLong(s) > 0)
                return Long.parseLong(s);
        }
        return 0;
    }

    public String getCarNumber() {
        return car_number_et.getText().toString().trim();
    }

    public String getDriverName() {
        return driver_name_et.getText().toString().trim();
    }

    /**
     * Returns the trimmed time text, for example "09:05".
     */
    public String getTime() {
        String s = hour_tv.getText().toString().trim();
        if (s != null)
            return s;
        return "";
    }

    /**
     * Parses the displayed dd/MM/yyyy text and re-emits it as MM/dd/yyyy, so day 05 of month 03
     * shown as 05/03/yyyy becomes 03/05/yyyy. Text that does not parse yields "".
     */
    public String getDate() {
        saveFormat.setLenient(false);
        String dateVal = date.getText().toString().trim();
        Date d = null;
        try {
            d = viewFormat.parse(dateVal);
            if (saveFormat.format(d) != null) {
                return saveFormat.format(d);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reverse of getDate. If the stored value does not parse as MM/dd/yyyy, it is returned
     * unchanged so that something still displays.
     */
    private String setDateToView(String date) {
        Date d = null;
        try {
            d = saveFormat.parse(date);
            if (viewFormat.format(d) != null) {
                return viewFormat.format(d);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Reads the view directly and refreshes the cached field, so the result does not depend on the
     * watcher having been registered.
     */
    public String getRemarks() {
        remarks = remarks_et.getText().toString().trim();
        return remarks.isEmpty() ? "" : remarks;
    }

    public String getRemarksIn() {
        remarksIn = remarks_in_et.getText().toString().trim();
        return remarksIn.isEmpty() ? "" : remarksIn;
    }

    public String getDetails() {
        return details_et.getText().toString().trim().isEmpty() ? "" : details_et.getText().toString().trim();
    }

    public void setCurrentCertificate(TransferCertificateEntity transferCertificateEntity) {
        this.transferCertificateEntity = transferCertificateEntity;
    }

    public void setTargetStore(JSONObject t) {
        targetStore = t;
    }

    public JSONObject getTargetStore() {
        return targetStore;
    }

    /**
     * Copies the chosen store's C, Kod and Nm into the entity, using "" for missing keys. With no
     * store chosen, the entity is left untouched.
     */
    public void initTargetStore(TransferCertificateEntity p) {
        if (targetStore != null) {
            p.setTargetStoreC(targetStore.optString("C", ""));
            p.setTargetStoreCode(targetStore.optString("Kod", ""));
            p.setTargetStoreName(targetStore.optString("Nm", ""));
        }
    }

    public WorkerEntity getWorker() {
        return mWorker;
    }

    public void showRefNumberError() {
        ref_number_et.setError(getString(R.string.enter_reference));
    }

    /**
     * A date tap opens the shared date picker, which writes into the date view. An hour tap opens
     * a 24-hour picker starting at the current time, unless the HourNoChange setting is "1", which
     * locks the time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dateVal:
                DatePickerFragment.showDatePickerFragment(date);
                break;
            case R.id.hourValStock:
                if (Cache.getInstance().getStocktakingPrefsInstance().getHourNoChange().equals("1")) {
                    return;
                }
                TimePickerDialog dialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        // Zero-pads both parts, so hour 9 and minute 5 become "09:05", the same
                        // HH:mm form used at startup.
                        hour_tv.setText(new StringBuilder().append(hour < 10 ? "0" : "").append(hour).append(":").append(minute < 10 ? "0" : "").append(minute).toString());
                    }
                }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true);
                dialog.show();
                break;
        }
    }

    public interface ITransferNewReferenceFragmentInteraction {

        void performClick();

        void chooseTargetStore(String doc_date);
    }
}
