/*
 * Collects the reference number, remarks, incoming remarks and details for a transfer to a target
 * store. It also displays the source store taken from UniRequest.store and the target store.
 * setToStore must be called before the view is created, because onCreateView reads the target's
 * code and name. The getters read the text fields on demand, so they only work after onCreateView.
 * View creation also records the source store on the application singleton as the from-branch.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_to_freezing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class TransferToFreezingReferenceFragment extends Fragment {

    EditText details_et,
            ref_number_et,
            remarks_et,
            remarks_in_et;
    TextView from_store_tv, to_store_tv;
    /**
     * Set by setToStore and dereferenced in onCreateView, so it must be non-null by then.
     */
    StoreEntity toStore;
    /**
     * Holds the certificate passed to setCurrentCertificate.
     */
    TransferCertificateEntity transferCertificateEntity = null;

    private DateFormat viewFormat,
            saveFormat;

    /**
     * Hold the last trimmed values read by getRemarks and getRemarksIn.
     */
    private String remarks = "", remarksIn = "";


    public TransferToFreezingReferenceFragment() {
    }

    public void setToStore(StoreEntity toStore) {
        this.toStore = toStore;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_transfer_to_freezing_reference, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        from_store_tv = view.findViewById(R.id.from_store_tv);
        to_store_tv = view.findViewById(R.id.to_store_tv);

        ref_number_et = view.findViewById(R.id.ref_number_et);

        remarks_et = view.findViewById(R.id.notes_et);
        remarks_in_et = view.findViewById(R.id.remarks_in_et);

        // Fills the code_name format string with the current store's code and name.
        from_store_tv.setText(getString(R.string.code_name, UniRequest.store.getCode(), UniRequest.store.getName()));

        // A side effect of building the view: the application-wide singleton gets the current
        // store as its from-branch.
        ComaxPhoneApplication.getInstance().setFromBranch(UniRequest.store);

        to_store_tv.setText(getString(R.string.code_name, toStore.getBranchCode(), toStore.getBranchName()));
        details_et = view.findViewById(R.id.details_et);

        // Non-lenient parsing rejects impossible fields, such as a day of 32, instead of rolling
        // them into the next month.
        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        viewFormat.setLenient(false);

        saveFormat = new SimpleDateFormat("MM/dd/yyyy");
        saveFormat.setLenient(false);
        // Puts the cursor in the reference field first.
        ref_number_et.setFocusable(true);
        ref_number_et.requestFocus();
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Trims the text and returns 0 when it is empty or not positive. For example, " 42 " gives 42
     * and "-5" gives 0. Text that is not a number makes parseLong throw a NumberFormatException to
     * the caller.
     */
    public long getRefNumber() {
        String refNumStr = ref_number_et.getText().toString().trim();
        if (refNumStr == null || refNumStr.equals("") || Long.parseLong(refNumStr) <= 0) {
            return 0;
        }
        return Long.parseLong(refNumStr);
    }

    /**
     * Applies the same rules as getRefNumber and returns the same value.
     */
    public long get() {
        String refNumStr = ref_number_et.getText().toString().trim();
        if (refNumStr == null || refNumStr.equals("") || Long.parseLong(refNumStr) <= 0) {
            return 0;
        }
        return Long.parseLong(refNumStr);
    }

    /**
     * Returns the trimmed remarks text, or an empty string when it is blank, and also caches the
     * text in remarks.
     */
    public String getRemarks() {
        remarks = remarks_et.getText().toString().trim();
        if (!remarks.isEmpty()) {
            return remarks;
        }
        return "";
    }

    /**
     * Same behaviour as getRemarks, but for the incoming-remarks field, cached in remarksIn.
     */
    public String getRemarksIn() {
        remarksIn = remarks_in_et.getText().toString().trim();
        if (!remarksIn.isEmpty()) {
            return remarksIn;
        }
        return "";
    }


    /**
     * Returns the trimmed details text, or an empty string when it is blank.
     */
    public String getDetails() {
        if (!details_et.getText().toString().trim().isEmpty())
            return details_et.getText().toString().trim();
        return "";
    }

    public void setCurrentCertificate(TransferCertificateEntity certificateEntity) {
        this.transferCertificateEntity = certificateEntity;
    }


    /**
     * Marks the reference field with the enter_reference message as its error.
     */
    public void showRefNumberError() {
        ref_number_et.setError(getString(R.string.enter_reference));
    }
}
