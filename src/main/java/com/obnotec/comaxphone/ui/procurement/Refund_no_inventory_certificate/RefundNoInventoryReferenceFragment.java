/*
 * Shows and collects the header of a refund-without-inventory document: source store, supplier,
 * reference number, remarks, an optional worker and the refund cause fields. The owner must call
 * setSupplier, and setEntities when editing a saved document, before the fragment is created.
 * onCreate builds the cause-type choices from the supplier, and onCreateView prefills the fields
 * from those entities. The return-type mode in the document preferences decides which cause rows
 * appear. The three dialog methods update the chosen cause, cause type and internal cause that the
 * getters return, and the internal-cause dialog filters its choices by the current cause type.
 */
package com.obnotec.comaxphone.ui.procurement.Refund_no_inventory_certificate;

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
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateEntity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefundNoInventoryReferenceFragment extends Fragment {
    /**
     * Supplier type that, together with either of the two LkC values checked in onCreate, keeps
     * cause type 1 out of causesType.
     */
    private static final Integer MARLOG_SUPPLIER = 22;
    LinearLayout ref_number_ll;
    LinearLayout doc_cause_ll;
    LinearLayout doc_cause_internal_ll;
    LinearLayout doc_cause_type_ll;
    LinearLayout worker_ll;
    TextView from_store_tv;
    TextView supplier_tv;
    TextView doc_cause_tv;
    TextView doc_cause_internal_tv,doc_cause_type_tv;
    EditText ref_number_et;
    public EditText worker_et;
    EditText remark_et;
    private RefundCauseEntity mDocCause;
    private EDICauseEntity mEDICauseEntity;
    SupplierEntity mSupplier;
    WorkerEntity mWorker;
    RefundNoInventoryCertificateEntity m_RefundCertificateEntity = null;
    /**
     * returnTypeRequired is the preference mode, and the switch handles 0 to 3. returnTypeDefualt
     * is mode 2's preferred cause type before it is shifted by one.
     */
    Integer returnTypeRequired = 0,returnTypeDefualt = 0;
    /**
     * Chosen key into causesType, where 0 means no type is chosen.
     */
    private Integer mCauseType = 0;
    /**
     * Key 0 maps to an empty label and is always present. Keys 1 and 2 are added only when the
     * supplier allows them, so the map holds one to three entries.
     */
    Map<Integer, String> causesType;
    WorkerDataSource mWorkerDataSource= new WorkerDataSource();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        causesType = new HashMap<>();
        // mSupplier must already be set by setSupplier, or this dereference throws
        // NullPointerException. The flag needs one of the two LkC values and also a supplier type
        // equal to MARLOG_SUPPLIER.
        boolean isMarlogSupplier = (UniRequest.LkC.equals("3244") || UniRequest.LkC.equals("4399")) &&
                (mSupplier.getSpkType().equals(MARLOG_SUPPLIER));
        // Marlog suppliers get no "good merchandise" cause type
        if ((mSupplier.getRadioHechzerBy()!=1 || !mSupplier.getListReturnType1().trim().equals("")) && !isMarlogSupplier)
            causesType.put(1, "סחורה טובה");
        // Type 2 is offered when the supplier's radio value is not 1 or its type 2 list is
        // non-empty; unlike type 1, it ignores the supplier-type flag.
        if (mSupplier.getRadioHechzerBy()!=1 || !mSupplier.getListReturnType2().trim().equals(""))
            causesType.put(2, "סחורה פגומה");
        // The empty entry is always present, so the type dialog also offers a blank choice, and
        // picking it sets the type back to 0.
        causesType.put(0, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refund_no_inventory_certificate_reference, container, false);
        ref_number_ll = (LinearLayout) view.findViewById(R.id.ref_number_ll);
        doc_cause_internal_ll = (LinearLayout) view.findViewById(R.id.doc_cause_internal_ll);
        doc_cause_ll = (LinearLayout) view.findViewById(R.id.doc_cause_ll);
        worker_ll = (LinearLayout) view.findViewById(R.id.worker_ll);
        from_store_tv = (TextView) view.findViewById(R.id.from_store_tv);
        supplier_tv = (TextView) view.findViewById(R.id.supplier_tv);
        ref_number_et = (EditText) view.findViewById(R.id.ref_number_et);
        worker_et = (EditText) view.findViewById(R.id.worker_et);
        doc_cause_tv = (TextView) view.findViewById(R.id.doc_cause_tv);
        doc_cause_type_ll = (LinearLayout) view.findViewById(R.id.doc_cause_type_ll);
        doc_cause_type_tv = (TextView) view.findViewById(R.id.doc_cause_type_tv);
        doc_cause_internal_tv = (TextView) view.findViewById(R.id.doc_cause_internal_tv);
        remark_et = (EditText) view.findViewById(R.id.remark_et);
        DocPrefsEntity docPrefsEntity = Cache.getInstance().getDocPrefs(DocTypeNumber.REFUND_NO_INVENTORY_CERTIFICATE);
        // A value outside 0 to 3 matches no case, so every cause row keeps its layout default.
        returnTypeRequired            = Integer.parseInt(docPrefsEntity.getSwMustReturnType_Doc().trim());

        switch (returnTypeRequired){
            // Mode 0 asks for no cause at document level.
            case 0:{
                doc_cause_type_ll.setVisibility(View.GONE);
                doc_cause_internal_ll.setVisibility(View.GONE);
                doc_cause_ll.setVisibility(View.GONE);

                break;
            }
            // Mode 1 lets the user pick a cause type and, for type 1, a refund cause, which the
            // type dialog reveals. An edited document restores its stored type.
            case 1:{
                doc_cause_type_ll.setVisibility(View.VISIBLE);
                doc_cause_internal_ll.setVisibility(View.GONE);

                if (m_RefundCertificateEntity != null) {
                    // If the stored type is not a key in causesType, get returns null and the
                    // label shows empty.
                    mCauseType = Integer.valueOf(m_RefundCertificateEntity.getDocCauseType());
                    doc_cause_type_tv.setText(causesType.get(mCauseType));
                }
                if (mDocCause != null)
                    doc_cause_tv.setText(mDocCause.getKod()+" - "+ mDocCause.getName());

                break;
            }
            case 2:{
                doc_cause_type_ll.setVisibility(View.VISIBLE);
                doc_cause_internal_ll.setVisibility(View.VISIBLE);
                doc_cause_ll.setVisibility(View.GONE);
                // Mode 2 preselects the type from the BM preference shifted by one, so 0 becomes
                // type 1 and 1 becomes type 2. The label is shown only if the supplier allows that
                // type.
                returnTypeDefualt = Integer.parseInt(docPrefsEntity.getSwMustReturnType_BM());
                mCauseType = returnTypeDefualt+1;
                if (causesType.containsKey(mCauseType))
                        doc_cause_type_tv.setText(causesType.get(mCauseType));
                doc_cause_internal_tv.setOnClickListener(v -> {
                    showDocRefundCausesInternalDialog();
                });
                // An edited document's stored type replaces that default.
                if (m_RefundCertificateEntity != null) {
                    mCauseType = Integer.valueOf(m_RefundCertificateEntity.getDocCauseType());
                    doc_cause_type_tv.setText(causesType.get(mCauseType));
                }
                if (mEDICauseEntity != null)
                    doc_cause_internal_tv.setText(mEDICauseEntity.getKod()+" - "+ mEDICauseEntity.getName());
                break;
            }
            // Mode 3 hides every document-level cause row; in this mode, and in mode 2, the item
            // adapter shows a cause on each row instead.
            case 3:{
                doc_cause_type_ll.setVisibility(View.GONE);
                doc_cause_internal_ll.setVisibility(View.GONE);
                doc_cause_ll.setVisibility(View.GONE);
                break;
            }
        }
        // These listeners are attached in every mode, but they only matter when their rows are
        // visible.
        doc_cause_ll.setOnClickListener(v -> {
            showDocRefundCausesDialog();
        });
        doc_cause_tv.setOnClickListener(v -> {
            showDocRefundCausesDialog();
        });
        doc_cause_type_tv.setOnClickListener(v -> {
            showItemRefundCausesTypeDialog();
        });

        // This runs after the switch, so for a new document it overrides mode 2's default. With
        // two entries, key 0 plus one allowed type, the second key in the key set's iteration
        // order is preselected.
        if(causesType.size() == 2 && m_RefundCertificateEntity == null){
            ArrayList<Integer> keys = new ArrayList<>(causesType.keySet());
            mCauseType = keys.get(1);
            doc_cause_type_tv.setText(causesType.get(mCauseType));
        }
        from_store_tv.setText(getString(R.string.code_name, UniRequest.store.getCode(), UniRequest.store.getName()));
        // The current store is also recorded as the source branch on the application object.
        ComaxPhoneApplication.getInstance().setFromBranch(UniRequest.store);
        supplier_tv.setText(mSupplier.getSuppliersName());
        // The worker row appears only when the DocSwSelectByUser preference is not "0".
        if(!Cache.getInstance().getDocSwSelectByUser().equals("0")) {
            worker_ll.setVisibility(View.VISIBLE);
            // On Done with text entered, the first worker returned by findByKodNmAndStore is
            // stored, and its name replaces the text. No match clears both mWorker and the field
            // and shows an alert. The listener returns true only on a match, so in every other
            // case the action is left unconsumed.
            worker_et.setOnEditorActionListener((v, actionId, event) -> {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!worker_et.getText().toString().equals("")) {
                        List<WorkerEntity> list = mWorkerDataSource.findByKodNmAndStore(worker_et.getText().toString());
                        if (list != null && !list.isEmpty()) {
                            mWorker = list.get(0);
                            worker_et.setText(mWorker.getNm());
                            handled = true;
                        } else {
                            mWorker = null;
                            Utils.showAlert(getContext(), R.string.invalid_worker_code);
                            worker_et.setText("");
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

    public void setSupplier(SupplierEntity supplier) {
        this.mSupplier = supplier;
    }

    public void setDocCause(RefundCauseEntity docCause) {
        this.mDocCause = docCause;
    }


    /**
     * Returns 0 for blank, zero or negative input: " 0042 " gives 42 and "-3" gives 0. Text that
     * is not a valid long makes parseLong throw NumberFormatException. ref_number_et exists only
     * after onCreateView.
     */
    public long getRefNumber() {
        String refNumber = ref_number_et.getText().toString().trim();
        if(refNumber == null || refNumber.equals("") || Long.parseLong(refNumber) <= 0){
            return 0L;
        }else{
            return Long.parseLong(refNumber);
        }
    }

    /**
     * Returns the trimmed remark, which is empty when only whitespace was typed.
     */
    public String getRemarks() {
        String remarks = remark_et.getText().toString().trim();
        if(remarks.isEmpty()){
            remarks = "";
        }
        return remarks;
    }

    public RefundCauseEntity getDocCause() {
        return mDocCause;
    }

    public EDICauseEntity getDocCauseInternal() {
        return mEDICauseEntity;
    }
    /**
     * Returns 0 for none, or 1 or 2, as last set by a default, a saved document or the type
     * dialog.
     */
    public Integer getDocCauseType() {
        return mCauseType;
    }

    /**
     * Lists every refund cause by name; because the names are added in dbList order, the chosen
     * index maps straight back into dbList.
     */
    public void showDocRefundCausesDialog() {
        List<RefundCauseEntity> dbList = RefundCauseDataSource.getInstance().loadAll();
        List<String> list = new ArrayList<>();
        for (RefundCauseEntity item : dbList) {
            list.add(item.getName());
        }
        CharSequence[] cs = list.toArray(new CharSequence[list.size()]);
        Dialogs.showEDICausesDialogWithCustomTitle(getContext(), R.string.refund_causes, cs, (dialog, which) -> {
            mDocCause = dbList.get(which);
            doc_cause_tv.setText(mDocCause.getKod()+" - "+mDocCause.getName());
        });
    }

    /**
     * values and keySet of the unchanged map iterate in the same order, so the chosen index maps
     * back to its key.
     */
    public void showItemRefundCausesTypeDialog() {
        CharSequence[] cs = causesType.values().toArray(new CharSequence[causesType.size()]);
        Dialogs.showEDICausesDialogWithCustomTitle(getContext(), R.string.refund_cause_Type, cs, (dialog, which) -> {
            ArrayList<Integer> keys = new ArrayList<>(causesType.keySet());
            Integer fNum = keys.get(which);
                // Outside mode 2, choosing type 1 shows the refund cause row and any other type
                // hides it. In mode 2 the internal cause is cleared, because its allowed choices
                // depend on the type.
                if(returnTypeRequired != 2) {
                    if(fNum == 1)
                        doc_cause_ll.setVisibility(View.VISIBLE);
                    else
                        doc_cause_ll.setVisibility(View.GONE);
                }else {
                    mEDICauseEntity = null;
                    doc_cause_internal_tv.setText("");
                }
            mCauseType = fNum;
            doc_cause_type_tv.setText(causesType.get(fNum));
        });
    }

    /**
     * A supplier with radio value 1 limits the choices to its own comma-separated code list for
     * the current type. The two LkC values use a fixed code list for each type, and any other case
     * lists every cause. In the first two cases the method returns without a dialog while no type
     * is chosen.
     */
    public void showDocRefundCausesInternalDialog() {
        List<EDICauseEntity> dbList = EDICauseDataSource.getInstance().loadAll();
        List<EDICauseEntity> list = new ArrayList<EDICauseEntity>();
        List<String> list2 = new ArrayList<String>();
        String[] strMustList = new String[0];
        if(mSupplier.getRadioHechzerBy() == 1){
            if(mCauseType == 0)return;
            if(mCauseType == 1){
                strMustList = mSupplier.getListReturnType1().trim().split(",");
            }else{
                strMustList = mSupplier.getListReturnType2().trim().split(",");
            }
        }else if (UniRequest.LkC.equals("3244") || UniRequest.LkC.equals("4399")){
            if(mCauseType == 0)return;
            if(mCauseType == 1){
                strMustList = new String[]{"13","16","20","21","22","25","41"};
            }else{
                strMustList = new String[]{"11","12","15","21","25","41"};
            }
        }

        // list and list2 are filled in step, so the dialog index picks the matching entity.
        // strMustList stays empty only when neither branch above ran, and then nothing is
        // filtered.
        for (EDICauseEntity item : dbList) {
            if(strMustList.length > 0) {
                if (Arrays.asList(strMustList).contains(item.getKod())) {
                    list2.add(item.getName());
                    list.add(item);
                }
            }else{
                list2.add(item.getName());
                list.add(item);
            }
        }
        CharSequence[] cs = list2.toArray(new CharSequence[list2.size()]);
        Dialogs.showEDICausesDialogWithCustomTitle(getContext(), R.string.refund_cause_internal, cs, (dialog, which) -> {
            mEDICauseEntity = list.get(which);
            doc_cause_internal_tv.setText(mEDICauseEntity.getKod()+" - "+mEDICauseEntity.getName());
        });
    }

    /**
     * Null until a worker code is matched, and set back to null by a failed lookup.
     */
    public WorkerEntity getWorker() {
        return mWorker;
    }

    public void showRefNumberError() {
        ref_number_et.setError(getString(R.string.enter_reference));
    }

    public void requestFocusRefNumber() {
        ref_number_et.requestFocus();
    }

    /**
     * Prefills an edited document. Call it before onCreateView, which reads these fields to
     * restore the cause type and the cause labels.
     */
    public void setEntities(RefundNoInventoryCertificateEntity docEntity, EDICauseEntity edicEntity, RefundCauseEntity docCauseEntity) {
        this.m_RefundCertificateEntity = docEntity;
        this.mEDICauseEntity = edicEntity;
        this.mDocCause = docCauseEntity;
    }
}
