/*
 * Shows a summary of one entry approval certificate and submits it to the server. The host must
 * call setCertificateEntity before onCreate, because onCreate and onCreateView read
 * mCertificateEntity and mItems. The summary shows the store, supplier, reference, line count, and
 * the summed quantity and supplied totals. Submitting stamps a date, saves the certificate locally
 * and sends it through the network manager. On success it marks the certificate transmitted and
 * finished and offers to start a new one. On failure it either hands off to Utils.finishOrRestart
 * for a missing connection or shows an alert.
 */
package com.obnotec.comaxphone.ui.procurement.EntryCertificateApproval;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.datasource.EntryApprovalDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalItemEntity;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class EntryCertificateApprovalSubmissionFragment extends Fragment {
    private TextView from_store_tv;
    private TextView supplier_tv;
    private TextView reference_tv;
    private TextView lines_tv;
    private TextView amount_tv;
    private TextView supplied_tv;
    private TextView entry_certificate_tv;
    private Button ok_button;
    private EntryApprovalCertificateEntity mCertificateEntity;

    private ArrayList<EntryApprovalItemEntity> mItems = new ArrayList<>();

    private String mFromStore;
    public EntryCertificateApprovalSubmissionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs mCertificateEntity to be set already, otherwise it throws. The code_name format
        // takes the code first and then the name.
        mFromStore = getString(R.string.code_name, mCertificateEntity.getStoreCode(),mCertificateEntity.getStoreName());
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entry_approval_submission, container, false);
        from_store_tv = (TextView) view.findViewById(R.id.from_store_tv);
        supplier_tv = (TextView) view.findViewById(R.id.supplier_tv);
        reference_tv = (TextView) view.findViewById(R.id.reference_tv);
        lines_tv = (TextView) view.findViewById(R.id.lines_tv);
        amount_tv = (TextView) view.findViewById(R.id.amount_tv);
        supplied_tv = (TextView) view.findViewById(R.id.supplied_tv);
        entry_certificate_tv = (TextView) view.findViewById(R.id.entry_certificate_tv);
        ok_button = (Button) view.findViewById(R.id.ok_button);

        ok_button.setOnClickListener(v -> onSubmitClicked());

        from_store_tv.setText(mFromStore);
        entry_certificate_tv.setText(mCertificateEntity.getDocNum());
        supplier_tv.setText(getString(R.string.code_name,String.valueOf(mCertificateEntity.getSupplierCode()),mCertificateEntity.getSupplierName()));
        reference_tv.setText(mCertificateEntity.getRef());
        lines_tv.setText(String.valueOf(mItems.size()));
        // Both totals use two decimals in the default locale. For example, 5.5 is shown as "5.50".
        amount_tv.setText(String.format("%.2f",getTotalItemsQuantity()));
        supplied_tv.setText(String.format("%.2f",getTotalItemsSupplied()));

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Adds getQuantity over every item. With no items it returns 0, shown as "0.00". For example,
     * quantities 2.5 and 3 give 5.5.
     */
    public double getTotalItemsQuantity(){
        double totalQuantity = 0d;
        for(EntryApprovalItemEntity entryNewItemEntity : mItems){
            totalQuantity += entryNewItemEntity.getQuantity();
        }
        return totalQuantity;
    }

    /**
     * Same summation as getTotalItemsQuantity, but over getSupplied.
     */
    public double getTotalItemsSupplied(){
        double totalQuantity = 0d;
        for(EntryApprovalItemEntity entryNewItemEntity : mItems){
            totalQuantity += entryNewItemEntity.getSupplied();
        }
        return totalQuantity;
    }

    /**
     * resetItems runs before getItems is read. mItems is not cleared first, so a second call
     * appends to the items already held.
     */
    public void setCertificateEntity(EntryApprovalCertificateEntity certificateEntity){
        mCertificateEntity = certificateEntity;
        mCertificateEntity.resetItems();
        mItems.addAll(mCertificateEntity.getItems());
    }


    /**
     * The OK button stays enabled until a successful reply arrives, so each tap before then starts
     * another submit.
     */
    public void onSubmitClicked(){
        submit();
    }

    public void submit() {
        final WaitDialog waitDialog = new WaitDialog(getContext());
        waitDialog.show();
        // The date uses month/day/year form. It is set before the local save so that the stored
        // copy carries it.
        mCertificateEntity.setSubmissioDate(new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()));
        // The certificate is stored locally before the network call, so it is kept even when the
        // request fails. On success it is updated again with the new flags.
        EntryApprovalDataSource.getInstance().insertOrReplace(mCertificateEntity);
        getNetworkManager().submitEntryApproval(mCertificateEntity, new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                waitDialog.dismiss();
                ok_button.setEnabled(false);
                mCertificateEntity.setTransmitted(true);
                mCertificateEntity.setFinished(true);
                EntryApprovalDataSource.getInstance().update(mCertificateEntity);
                final Activity activity = getActivity();
                // The reply can arrive after the fragment has detached. In that case the dialog is
                // skipped, but the local update above has already been written.
                if (activity == null) return;
                // The activity is finished whatever the choice. Confirming "new" restarts it with
                // its own intent, with EDI_DONE set to the certificate's getEdi_C value.
                YesNoDialog.showYesNoDialog(activity, R.string.the_certificate_was_received, R.string.new_, R.string.exit, (dialog, confirmed) -> {
                    activity.finish();
                    if(confirmed){
                        Intent intent = activity.getIntent();
                        intent.putExtra("EDI_DONE",mCertificateEntity.getEdi_C());
                        activity.finish();
                        activity.startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(Throwable throwable, String message) {
                waitDialog.dismiss();
                // A missing connection is recognised only by comparing the exception message text,
                // ignoring case. Any other error shows the generic failure alert.
                if("No network connection".equalsIgnoreCase(throwable.getMessage())){
                    Utils.finishOrRestart(R.string.no_connection_will_saved_local, getActivity());
                } else Utils.showAlert(getContext(), R.string.request_fail);
            }
        });
    }


    /**
     * Protected, so a subclass can override it to supply a different network manager.
     */
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

}
