/*
 * Collects the header fields of a refund certificate: reference number, car number and driver
 * name, worker, remarks, and the cause type with either a document cause or an internal EDI cause.
 * The host must call setSupplier before the fragment is created, because onCreate builds the
 * cause-type choices from the supplier. Any calls to setEntities, setCarNum and setDriverName must
 * also come first, because onCreateView prefills fields from those values. Cache settings decide
 * which sections are visible, and the chosen cause type then limits which internal causes the
 * internal-cause dialog offers. The host reads the results back through the getters and marks
 * invalid fields through the error methods.
 */
package com.obnotec.comaxphone.ui.procurement.refund_certificate;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.obnotec.comaxphone.database.datasource.EDICauseDataSource;
import com.obnotec.comaxphone.database.datasource.RefundCauseDataSource;
import com.obnotec.comaxphone.database.datasource.WorkerDataSource;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.EDICauseEntity;
import com.obnotec.comaxphone.database.entities.RefundCauseEntity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateEntity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 */
public class RefundCertificateReferenceFragment extends Fragment {

    EditText ref_number_et, car_number_et, driver_name_et, worker_et, remark_et;

    TextView from_store_tv, supplier_tv;
    TextView doc_cause_tv, doc_cause_internal_tv, doc_cause_type_tv;

    /**
     * The chosen document cause; it is set by setDocCause, setEntities or the document-cause
     * dialog.
     */
    private RefundCauseEntity mDocCause;
    /**
     * The chosen internal cause; it is cleared whenever the cause type changes while the return
     * type setting is 2.
     */
    private EDICauseEntity mEDICauseEntity;

    private DateFormat fromFormat;
    private DateFormat toFormat;

    SupplierEntity mSupplier;
    LinearLayout car_number_ll, ref_number_ll, driver_name_ll, doc_cause_internal_ll, doc_cause_ll, worker_ll;

    RefundCertificateEntity m_RefundCertificateEntity = null;

    private String mCarNum = "";
    private String mDriverName = "";

    /**
     * Maps each cause type key to its label. Key 0 is always present with an empty label, and keys
     * 1 and 2 are added only when the supplier allows them.
     */
    Map<Integer, String> causesType;
    /**
     * The currently selected cause type key; 0 means none has been chosen.
     */
    private Integer mCauseType = 0;
    Integer carParamsRequired = 0;
    /**
     * returnTypeRequired holds the document's return type setting, cases 0 to 3 being handled in
     * onCreateView; returnTypeDefualt is the default cause type, used only when that setting is 2.
     */
    Integer returnTypeRequired = 0, returnTypeDefualt = 0;

    /**
     * Compared with the supplier's SpkType to decide whether type 1 is withheld.
     */
    private static final Integer MARLOG_SUPPLIER = 22;
    LinearLayout doc_cause_type_ll;

    WorkerDataSource mWorkerDataSource = new WorkerDataSource();
    WorkerEntity mWorker;

    public RefundCertificateReferenceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        causesType = new HashMap<>();

        // The supplier's SpkType is checked only for the two LkC values; for any other LkC this
        // flag is false. mSupplier must already be set, or this throws NullPointerException.
        boolean isMarlogSupplier = UniRequest.LkC.equals("3244") || UniRequest.LkC.equals("4399") ? mSupplier.getSpkType().equals(MARLOG_SUPPLIER) : false;

        // Type 1 is offered unless the supplier's RadioHechzerBy is 1 and its ListReturnType1 is
        // blank, and it is never offered when the flag above is true.
        if ((mSupplier.getRadioHechzerBy() != 1 || !mSupplier.getListReturnType1().trim().equals("")) && !isMarlogSupplier) {
            causesType.put(1, "סחורה טובה");
        }
        // Type 2 follows the same rule with ListReturnType2, with no SpkType check.
        if (mSupplier.getRadioHechzerBy() != 1 || !mSupplier.getListReturnType2().trim().equals("")) {
            causesType.put(2, "סחורה פגומה");
        }
        // Once key 0 is added, the map holds one to three entries.
        causesType.put(0, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refund_certificate_reference, container, false);

        car_number_ll = view.findViewById(R.id.car_number_ll);
        ref_number_ll = view.findViewById(R.id.ref_number_ll);
        driver_name_ll = view.findViewById(R.id.driver_name_ll);
        doc_cause_internal_ll = view.findViewById(R.id.doc_cause_internal_ll);
        doc_cause_ll = view.findViewById(R.id.doc_cause_ll);
        worker_ll = view.findViewById(R.id.worker_ll);

        from_store_tv = view.findViewById(R.id.from_store_tv);
        supplier_tv = view.findViewById(R.id.supplier_tv);

        ref_number_et = view.findViewById(R.id.ref_number_et);

        car_number_et = view.findViewById(R.id.car_number_et);
        driver_name_et = view.findViewById(R.id.driver_name_et);
        worker_et = view.findViewById(R.id.worker_et);

        doc_cause_tv = view.findViewById(R.id.doc_cause_tv);
        doc_cause_type_ll = view.findViewById(R.id.doc_cause_type_ll);
        doc_cause_type_tv = view.findViewById(R.id.doc_cause_type_tv);
        doc_cause_internal_tv = view.findViewById(R.id.doc_cause_internal_tv);

        remark_et = view.findViewById(R.id.remark_et);

        // Non-lenient parsing rejects out-of-range dates such as 31/02 instead of rolling them
        // over.
        fromFormat = new SimpleDateFormat("dd/MM/yyyy");
        fromFormat.setLenient(false);
        toFormat = new SimpleDateFormat("MM/dd/yyyy");
        toFormat.setLenient(false);

        // A setting of "2" hides the reference number row.
        if (Cache.getInstance().getMesofion_271_Ref().equals("2")) {
            ref_number_ll.setVisibility(View.GONE);
        }
        // The car and driver rows appear only when car entry is required and the approval setting
        // is not "1"; they are prefilled from the values set before this call.
        if (Cache.getInstance().getMesofon_271_SwMustCar().equals("1")
                && !Cache.getInstance().getMesofion_271_Ishur().equals("1")) {
            carParamsRequired = 1;
            car_number_ll.setVisibility(View.VISIBLE);
            driver_name_ll.setVisibility(View.VISIBLE);
            car_number_et.setText(mCarNum);
            driver_name_et.setText(mDriverName);
        } else {
            carParamsRequired = 0;
            car_number_ll.setVisibility(View.GONE);
            driver_name_ll.setVisibility(View.GONE);
        }

        // The return type setting of the document decides which cause fields are shown
        DocPrefsEntity docPrefs = Cache.getInstance().getDocPrefs(DocTypeNumber.REFUND_CERTIFICATE);
        // Trimmed and parsed, so a non-numeric setting throws NumberFormatException; values
        // outside 0 to 3 match no case and leave the cause rows at their layout defaults.
        returnTypeRequired = Integer.parseInt(docPrefs.getSwMustReturnType_Doc().trim());
        switch (returnTypeRequired) {
            case 0:
                doc_cause_type_ll.setVisibility(View.GONE);
                doc_cause_internal_ll.setVisibility(View.GONE);
                doc_cause_ll.setVisibility(View.GONE);
                break;
            // doc_cause_ll is not changed here; the cause-type dialog shows it once type 1 is
            // chosen.
            case 1:
                doc_cause_type_ll.setVisibility(View.VISIBLE);
                doc_cause_internal_ll.setVisibility(View.GONE);

                // When an existing certificate was passed in, its stored cause type replaces the
                // current one.
                if (m_RefundCertificateEntity != null) {
                    mCauseType = Integer.valueOf(m_RefundCertificateEntity.getDocCauseType());
                    doc_cause_type_tv.setText(causesType.get(mCauseType));
                }

                if (mDocCause != null)
                    doc_cause_tv.setText(mDocCause.getKod() + " - " + mDocCause.getName());
                break;
            case 2:
                doc_cause_type_ll.setVisibility(View.VISIBLE);
                doc_cause_internal_ll.setVisibility(View.VISIBLE);
                doc_cause_ll.setVisibility(View.GONE);
                // The setting is zero-based while the map keys start at 1, so "0" gives type 1 and
                // "1" gives type 2. A key missing from the map leaves the label unchanged,
                // although mCauseType keeps the value.
                returnTypeDefualt = Integer.parseInt(docPrefs.getSwMustReturnType_BM());
                mCauseType = returnTypeDefualt + 1;

                if (causesType.containsKey(mCauseType))
                    doc_cause_type_tv.setText(causesType.get(mCauseType));

                doc_cause_internal_tv.setOnClickListener(v -> showDocRefundCausesInternalDialog());

                // An existing certificate's type overrides the default computed above.
                if (m_RefundCertificateEntity != null) {
                    mCauseType = Integer.valueOf(m_RefundCertificateEntity.getDocCauseType());
                    doc_cause_type_tv.setText(causesType.get(mCauseType));
                }

                if (mEDICauseEntity != null)
                    doc_cause_internal_tv.setText(mEDICauseEntity.getKod() + " - " + mEDICauseEntity.getName());
                break;
            case 3:
                doc_cause_type_ll.setVisibility(View.GONE);
                doc_cause_internal_ll.setVisibility(View.GONE);
                doc_cause_ll.setVisibility(View.GONE);
                break;
        }

        // These listeners are attached for every return type, even when the row is hidden.
        doc_cause_ll.setOnClickListener(v -> showDocRefundCausesDialog());
        doc_cause_tv.setOnClickListener(v -> showDocRefundCausesDialog());

        doc_cause_type_tv.setOnClickListener(v -> showItemRefundCausesTypeDialog());

        // Two entries means key 0 plus exactly one of 1 or 2. For a new certificate, the key at
        // index 1 of the key set's iteration order becomes the preselected type.
        if (causesType.size() == 2 && m_RefundCertificateEntity == null) {
            int k = 1;
            mCauseType = new ArrayList<Integer>(causesType.keySet()).get(k);
            doc_cause_type_tv.setText(causesType.get(mCauseType));
        }

        from_store_tv.setText(getString(R.string.code_name, UniRequest.store.getCode(), UniRequest.store.getName()));
        // Also records the current store as the source branch on the application object.
        ComaxPhoneApplication.getInstance().setFromBranch(UniRequest.store);

        supplier_tv.setText(mSupplier.getSuppliersName());

        // The worker row appears unless this setting is "0".
        if (!Cache.getInstance().getDocSwSelectByUser().equals("0")) {
            worker_ll.setVisibility(View.VISIBLE);

            // On the Done action with non-empty text, looks up workers by that text. No match
            // clears mWorker, shows an alert, empties the field and returns false. A match keeps
            // the first result, replaces the text with the worker's name and returns true.
            worker_et.setOnEditorActionListener((v, actionId, event) -> {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!worker_et.getText().toString().equals("")) {
                        List<WorkerEntity> workerEntities = mWorkerDataSource.findByKodNmAndStore(worker_et.getText().toString());
                        if (workerEntities == null || workerEntities.isEmpty()) {
                            mWorker = null;

                            Utils.showAlert(getContext(), R.string.invalid_worker_code);

                            worker_et.setText("");
                        } else {
                            mWorker = workerEntities.get(0);
                            worker_et.setText(mWorker.getNm());
                            handled = true;
                        }
                    }
                }
                return handled;
            });
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setSupplier(SupplierEntity supplierEntity) {
        mSupplier = supplierEntity;
    }

    public void setDocCause(RefundCauseEntity refundCauseEntity) {
        mDocCause = refundCauseEntity;
    }

    public void setCarNum(String carNum) {
        mCarNum = carNum;
    }

    public void setDriverName(String driverName) {
        mDriverName = driverName;
    }

    /**
     * Returns 0 for blank or non-positive input: "123" gives 123, while "-5" and "" give 0.
     * Non-numeric text, or a number too large for a long, throws NumberFormatException.
     */
    public long getRefNumber() {
        String refNumber = ref_number_et.getText().toString().trim();
        if (refNumber != null && !refNumber.equals("")) {
            if (Long.parseLong(refNumber) > 0)
                return Long.parseLong(refNumber);
            else
                return 0;
        }
        return 0;
    }

    /**
     * Returns the trimmed text, so a field holding only spaces yields "".
     */
    public String getCarNum() {
        String carNum = car_number_et.getText().toString().trim();
        if (carNum != null) {
            return carNum;
        }
        return "";
    }

    public String getDriverName() {
        String driverName = driver_name_et.getText().toString().trim();
        if (driverName != null) {
            return driverName;
        }
        return "";
    }

    public String getWorkerCode() {
        String workerCode = worker_et.getText().toString().trim();
        if (workerCode != null) {
            return workerCode;
        }
        return "";
    }

    public String getRemarks() {
        String remarks = remark_et.getText().toString().trim();
        if (remarks != null && !remarks.isEmpty()) {
            return remarks;
        }
        return "";
    }

    public RefundCauseEntity getDocCause() {
        return mDocCause;
    }

    public EDICauseEntity getDocCauseInternal() {
        return mEDICauseEntity;
    }

    /**
     * Returns 0 when no type has been chosen.
     */
    public Integer getDocCauseType() {
        return mCauseType;
    }

    //doc refund causes dialog
    public void showDocRefundCausesDialog() {

        // Lists every stored refund cause by name; the picked index maps back to the same position
        // in this list, and the label then shows code and name.
        final List<RefundCauseEntity> refundCauses = RefundCauseDataSource.getInstance().loadAll();

        List<String> refundCauseStrings = new ArrayList<String>();

        for (RefundCauseEntity r : refundCauses) {
            refundCauseStrings.add(r.getName());
        }

        CharSequence[] causes = refundCauseStrings.toArray(new CharSequence[refundCauseStrings.size()]);

        Dialogs.showEDICausesDialogWithCustomTitle(getContext(), R.string.refund_causes, causes, (d, i) -> {

            mDocCause = refundCauses.get(i);

            doc_cause_tv.setText(mDocCause.getKod() + " - " + mDocCause.getName());
        });
    }

    //item refund causes type dialog
    public void showItemRefundCausesTypeDialog() {

        // Lists the labels in the map's value order and maps the picked index back through the key
        // set, which iterates in the same order, so each label lines up with its key.
        Dialogs.showEDICausesDialogWithCustomTitle(getContext(), R.string.refund_cause_Type, causesType.values().toArray(new CharSequence[causesType.size()]), (d, i) -> {

            mCauseType = new ArrayList<Integer>(causesType.keySet()).get(i);

            // For return type settings other than 2, choosing type 1 reveals the document-cause
            // row and any other type hides it. For setting 2, the internal cause is cleared
            // because its allowed list depends on the type.
            if (returnTypeRequired != 2) {
                if (mCauseType == 1) {
                    doc_cause_ll.setVisibility(View.VISIBLE);
                } else {
                    doc_cause_ll.setVisibility(View.GONE);
                }
            } else {
                mEDICauseEntity = null;
                doc_cause_internal_tv.setText("");
            }

            doc_cause_type_tv.setText(causesType.get(mCauseType));
        });
    }

    // doc refund causes internal dialog
    public void showDocRefundCausesInternalDialog() {

        // Builds the internal-cause choices from all stored EDI causes, filtered by cause type.
        // When the supplier's RadioHechzerBy is 1, type 1 uses the supplier's comma-separated list
        // 1 and any other non-zero type uses list 2. Otherwise only the two LkC values use fixed
        // code lists per type. With no type chosen in either branch the dialog does not open, and
        // when no list applies every cause is offered.
        final List<EDICauseEntity> pickedCausesPrefs = EDICauseDataSource.getInstance().loadAll();
        List<EDICauseEntity> returnTypeOne = new ArrayList<EDICauseEntity>();

        List<String> EDICStrings = new ArrayList<String>();

        String Causes[] = {};
        if (mSupplier.getRadioHechzerBy() == 1) {
            if (mCauseType == 0) {
                return;
            } else if (mCauseType == 1) {
                Causes = mSupplier.getListReturnType1().trim().split(",");
            } else {
                Causes = mSupplier.getListReturnType2().trim().split(",");
            }
        } else {
            if (UniRequest.LkC.equals("3244") || UniRequest.LkC.equals("4399")) {
                if (mCauseType == 0) {
                    return;
                } else if (mCauseType == 1) {
                    Causes = new String[]{"13", "16", "20", "21", "22", "25", "41"};
                } else {
                    Causes = new String[]{"11", "12", "15", "21", "25", "41"};
                }
            }
        }

        // Causes match on exact code text. returnTypeOne stays parallel to EDICStrings so that the
        // picked index maps back to its entity.
        for (EDICauseEntity r : pickedCausesPrefs) {
            if (Causes.length > 0) {
                if (Arrays.asList(Causes).contains(r.getKod())) {
                    EDICStrings.add(r.getName());
                    returnTypeOne.add(r);
                }
            } else {
                EDICStrings.add(r.getName());
                returnTypeOne.add(r);
            }

        }

        CharSequence[] causes = EDICStrings.toArray(new CharSequence[EDICStrings.size()]);

        Dialogs.showEDICausesDialogWithCustomTitle(getContext(), R.string.refund_cause_internal, causes, (d, i) -> {
            mEDICauseEntity = returnTypeOne.get(i);
            doc_cause_internal_tv.setText(mEDICauseEntity.getKod() + " - " + mEDICauseEntity.getName());
        });
    }

    /**
     * Null until a worker code is matched, and reset to null by a failed lookup.
     */
    public WorkerEntity getWorker() {
        return mWorker;
    }

    /**
     * This and the following error and focus methods use views bound in onCreateView, so they must
     * not be called before it.
     */
    public void showRefNumberError() {
        ref_number_et.setError(getString(R.string.enter_reference));
    }

    public void showCarNumError() {
        car_number_et.setError(getString(R.string.please_fill_field));
    }

    public void showDriverNameError() {
        driver_name_et.setError(getString(R.string.please_fill_field));
    }

    public void requestFocusRefNumber() {
        ref_number_et.requestFocus();
    }

    /**
     * Must be called before onCreateView for an existing certificate's cause type and causes to be
     * prefilled; a null certificate keeps the defaults.
     */
    public void setEntities(RefundCertificateEntity certificateEntity, EDICauseEntity EDICauseEntity, RefundCauseEntity refundCauseEntity) {
        m_RefundCertificateEntity = certificateEntity;
        mEDICauseEntity = EDICauseEntity;
        mDocCause = refundCauseEntity;
    }
}
