/*
 * Shows a summary of a merchandise approval certificate, collects a worker code and a hand-drawn
 * signature, and sends them to the server. The host must call setCertificateEntity before
 * onCreate, because onCreate and onCreateView read the certificate and its items to fill the
 * store, supplier, reference, line count and total fields. The worker field's done action looks up
 * a worker and writes its C value into the certificate. The OK button then runs getSign, which
 * checks the worker and the signature, and then submit, which encodes the signature and calls the
 * network manager. On success the certificate is deleted locally and the user chooses between a
 * new certificate and exiting.
 */
package com.obnotec.comaxphone.ui.procurement.MerchandiseApproval;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.datasource.MerchandiseApprovalCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.MerchandiseApprovalItemDataSource;
import com.obnotec.comaxphone.database.datasource.WorkerDataSource;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalItemEntity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.util.BitmapUtil;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.views.PaintView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MerchandiseApprovalSubmissionFragment extends Fragment {
    /**
     * Certificate being submitted; the worker lookup and submit write to it, so it has to be set
     * before the fragment is created.
     */
    private MerchandiseApprovalCertificateEntity mCertificateEntity;
    private TextView from_store_tv;
    /**
     * Passed unchanged to the submit request together with the certificate and the encoded
     * signature.
     */
    private String mistach;

    private String mFromStore;
    private TextView supplier_tv;
    private TextView reference_tv;
    private TextView lines_tv;
    private TextView amount_tv;
    private TextView supplied_tv;
    private Button ok_button;

    /**
     * Worker chosen through the code lookup; it stays null until a code matches and is reset to
     * null by any failed or non-done editor action, and getSign refuses to submit while
     * Utils.workerCodeValid rejects it.
     */
    private WorkerEntity mWorker=null;

    /**
     * Static, so one signature bitmap is shared by all instances of this fragment; onCreateView
     * resets it to null and getSign fills it just before submit reads it.
     */
    static Bitmap signBmp;
    private PaintView signature = null;
    private WorkerDataSource mWorkerDataSource;
    private LinearLayout paint_container;
    private EditText worker_et;
    private LinearLayout givered_red_point_ll;

    /**
     * Snapshot of the certificate's items, used for the line count and the two totals shown on
     * screen.
     */
    private ArrayList<MerchandiseApprovalItemEntity> mItems=new ArrayList<>();

    public MerchandiseApprovalSubmissionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Formats the source store with the code_name resource from the certificate's store code
        // and name; a null certificate here throws, which is why setCertificateEntity must come
        // first.
        mFromStore = getString(R.string.code_name, mCertificateEntity.getStoreCode(), mCertificateEntity.getStoreName());
        mWorkerDataSource = WorkerDataSource.getInstance();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchandise_approval_submission, container, false);
        from_store_tv = (TextView) view.findViewById(R.id.from_store_tv);
        supplier_tv = (TextView) view.findViewById(R.id.supplier_tv);
        reference_tv = (TextView) view.findViewById(R.id.reference_tv);
        lines_tv = (TextView) view.findViewById(R.id.lines_tv);
        amount_tv = (TextView) view.findViewById(R.id.amount_tv);
        supplied_tv = (TextView) view.findViewById(R.id.supplied_tv);
        ok_button = (Button) view.findViewById(R.id.ok_button);
        ok_button.setOnClickListener((view1) -> onSubmitClicked());
        givered_red_point_ll = (LinearLayout) view.findViewById(R.id.givered_red_point_ll);
        worker_et = (EditText) view.findViewById(R.id.worker_et);


        from_store_tv.setText(mFromStore);
        supplier_tv.setText(getString(R.string.code_name, String.valueOf(mCertificateEntity.getSupplierCode()),
                mCertificateEntity.getSupplierName()));
        reference_tv.setText(mCertificateEntity.getRef());
        lines_tv.setText(String.valueOf(mItems.size()));
        // Totals are shown with two decimals, for example quantities 2.5 and 3 give "5.50", and an
        // empty item list gives "0.00".
        amount_tv.setText(String.format("%.2f", getTotalItemsQuantity()));
        supplied_tv.setText(String.format("%.2f", getTotalItemsSupplied()));
        paint_container = (LinearLayout) view.findViewById(R.id.paint_container);
        // Clearing the shared bitmap first keeps a bitmap left by an earlier screen from being
        // handed to the new PaintView or submitted.
        signBmp = null;
        signature = new PaintView(getActivity(), null, signBmp);
        // The view starts unsigned, and getSign checks isSigned to require a signature before
        // sending.
        signature.setIsSigned(false);
        signature.setBackgroundColor(Color.WHITE);
        paint_container.addView(signature);

        givered_red_point_ll.setVisibility(View.VISIBLE);


        // Look up the worker by the entered code when the user confirms with "done"
        worker_et.setOnEditorActionListener((v, actionId, event) -> {
            worker_et.setFocusable(true);

            boolean retBool = false;

            // Only the done action with non-blank text runs a lookup; the first match becomes the
            // worker, its C value goes into the certificate and the field then shows the worker's
            // name instead of the typed code.
            if (actionId == EditorInfo.IME_ACTION_DONE && !worker_et.getText().toString().trim().equals("")) {
                List<WorkerEntity> lst = mWorkerDataSource.findByKodNmAndStore(worker_et.getText().toString());
                if (lst != null && !lst.isEmpty()) {
                    mWorker = lst.get(0);
                    mCertificateEntity.setWorkerC(lst.get(0).getC());
                    worker_et.setText(lst.get(0).getNm());
                    retBool = true;
                } else {
                    // No match: the certificate's worker is set to "0", the field is cleared and
                    // the alert asks for a valid code.
                    mCertificateEntity.setWorkerC("0");

                    Utils.showAlert(getContext(), R.string.invalid_worker_code);
                    worker_et.setText("");
                    retBool = false;
                    mWorker=null;
                }
            }else {
                // Any other action, or done on blank text, also drops the selected worker, so the
                // code must be confirmed again with done.
                mCertificateEntity.setWorkerC("0");
                mWorker=null;
            }
            // Returning true only after a match marks the action as handled; false lets default
            // handling run.
            return retBool;
        });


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
     * Sums getQuantity over the item snapshot; an empty list gives 0.
     */
    public double getTotalItemsQuantity() {
        double total = 0;
        for (MerchandiseApprovalItemEntity item :
                mItems) {
            total += item.getQuantity();
        }
        return total;
    }

    public double getTotalItemsSupplied() {
        double total = 0;
        for (MerchandiseApprovalItemEntity item :
                mItems) {
            total += item.getSupplied();
        }
        return total;
    }

    /**
     * Stores the certificate and mistach, calls resetItems on the entity and appends its items;
     * mItems is added to rather than replaced, so each call appends after any items already held.
     */
    public void setCertificateEntity(MerchandiseApprovalCertificateEntity certificateEntity, String mistach) {
        mCertificateEntity = certificateEntity;
        this.mistach =mistach;
        mCertificateEntity.resetItems();
        mItems.addAll(mCertificateEntity.getItems());
    }

    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    public void onSubmitClicked() {
        getSign();
    }

    /**
     * Submission runs only after two checks in order, a valid worker and then a drawn signature; a
     * failed worker check moves focus to the worker field.
     */
    private void getSign() {
        if(!Utils.workerCodeValid(getContext(), mWorker)){
            worker_et.requestFocus();
            return;
        }
        signature.setDrawingCacheEnabled(true);
        signBmp = signature.getDrawingCache();
        if (!signature.isSigned()) {
            Utils.showAlert(getContext(), R.string.msg_must_sign);
            return;
        }
        // Copying gives submit a separate bitmap instead of the view's own drawing cache.
        signBmp = signBmp.copy(signBmp.getConfig(), signBmp.isMutable());
        submit();
    }

    private void submit() {
        final WaitDialog waitDialog = new WaitDialog(getContext());
        waitDialog.show();

        // The signature is encoded as JPEG at quality 50, then Base64 with default flags, then
        // passed through BitmapUtil.resizeBase64Image; with no bitmap an empty string is sent.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String imageB64 = "";
        if (signBmp != null) {
            signBmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            imageB64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            imageB64 = BitmapUtil.resizeBase64Image(imageB64);
        }
        getNetworkManager().submitMerchandiseApprovalCertificate(mCertificateEntity,imageB64, mistach, new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Disabling the button keeps this certificate from being sent again from the
                // screen, then the certificate and its items are removed from local storage, with
                // resetItems run before getItems is read for the delete.
                waitDialog.dismiss();
                ok_button.setEnabled(false);
                mCertificateEntity.resetItems();
                MerchandiseApprovalItemDataSource.getInstance().deleteInTx(mCertificateEntity.getItems());
                MerchandiseApprovalCertificateDataSource.getInstance().delete(mCertificateEntity);

                // Both answers finish the activity; choosing new also restarts it with the intent
                // that launched it.
                YesNoDialog.showYesNoDialog(getActivity(), R.string.the_certificate_was_received,
                        R.string.new_, R.string.exit, (dialog, restart) -> {
                            getActivity().finish();
                            if (restart) {
                                Intent intent = getActivity().getIntent();
                                getActivity().finish();
                                getActivity().startActivity(intent);
                            }
                        });
            }

            @Override
            public void onError(Throwable e, String errorMessage) {
                waitDialog.dismiss();
                // Only an exception whose message equals "No network connection", ignoring case,
                // gets the not-connected dialog; every other error, including one with a null
                // message, gets the generic request-failed alert.
                if ("No network connection".equalsIgnoreCase(e.getMessage())){
                    MessageDialog.showDialog(getContext(),R.string.not_connected);
                } else
                    Utils.showAlert(getContext(), R.string.request_fail);
            }
        });
    }
}
