/*
 * Shows a read-only summary of a customer refund certificate, takes a signature that may be
 * optional or required, and sends the certificate to the server. setCertificateEntity must run
 * before onCreateView, which reads the certificate and item list and looks up the customer by the
 * certificate's customer code. Pressing OK runs checkSign, then getSign, then submit. The
 * signature bitmap is encoded and the certificate is stored locally, and the network result either
 * marks the certificate transmitted and finished or ends the screen with a local-save message. A
 * separate path through onSaveClicked stores the certificate with any signature and ends the
 * screen without sending.
 */
package com.obnotec.comaxphone.ui.sales.customer_refund_begin_order_certificate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.CustomerDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerRefundDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerRefundItemDataSource;
import com.obnotec.comaxphone.database.entities.CustomerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundItemEntity;
import com.obnotec.comaxphone.printer.MiniPrinterFunctions;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.PrintYesNoDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.util.BitmapUtil;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.views.PaintView;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

public class CustomerRefundBeginOrderSubmissionFragment extends Fragment {


    // region fields
    CustomerRefundBeginOrderSubmissionFragment.OnSubmissionInteractionListener mListener;
    private String mFromStore;
    private CustomerEntity mCustomerEntity;
    private TextView from_store_tv;
    private TextView customer_tv;
    private TextView reference_tv;
    private TextView remark_tv;
    private TextView internal_remark_tv;
    private TextView details_tv;
    private TextView lines_tv;
    private TextView amount_tv;
    private PaintView signature = null;
    private CustomerRefundEntity mCertificateEntity;
    private List<CustomerRefundItemEntity> mItems;
    WaitDialog waitDialog;

    /**
     * Static, so it is shared by every instance of this fragment. It is cleared in onCreateView
     * and later holds the copy taken in getSign or getSignForSaving.
     */
    static Bitmap signBmp = null;
    private LinearLayout signLine;
    private LinearLayout paint_container;
    private DateFormat viewFormat;
    private DateFormat saveFormat;

    private Button ok_button;


    // endregion

    // region override methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

        // The sending store shown in the summary comes from the cached warehouse and is read once,
        // when the fragment is created.
        mFromStore = getString(R.string.code_name, Cache.getInstance().getWarehouse().getBranchCode(), Cache.getInstance().getWarehouse().getBranchName());

        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        viewFormat.setLenient(false);
        saveFormat = new SimpleDateFormat("MM/dd/yyyy");
        saveFormat.setLenient(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_refund_submission, container, false);
        from_store_tv = view.findViewById(R.id.from_store_tv);
        customer_tv = view.findViewById(R.id.customer_tv);
        reference_tv = view.findViewById(R.id.reference_tv);
        remark_tv = view.findViewById(R.id.remark_tv);
        internal_remark_tv = view.findViewById(R.id.internal_remark_tv);
        details_tv = view.findViewById(R.id.details_tv);
        lines_tv = view.findViewById(R.id.lines_tv);
        amount_tv = view.findViewById(R.id.amount_tv);
        ok_button = (Button) view.findViewById(R.id.ok_button);
        ok_button.setOnClickListener(v -> onSubmitClicked());
        Button save = (Button) view.findViewById(R.id.save_button);
        // Only the OK button stays visible here; the save and prices buttons are hidden.
        save.setVisibility(View.GONE);
        Button prices = (Button) view.findViewById(R.id.prices_button);
        prices.setVisibility(View.GONE);
        signLine = (LinearLayout) view.findViewById(R.id.signLine);
        paint_container = (LinearLayout) view.findViewById(R.id.paint_container);

        // Replaces any customer given through setCustomer with the one found by the certificate's
        // customer code, so setCertificateEntity must have run first.
        mCustomerEntity = CustomerDataSource.getInstance().findByC(mCertificateEntity.getCustomerC());

        from_store_tv.setText(mFromStore);
        customer_tv.setText(getString(R.string.code_name, String.valueOf(mCustomerEntity.getKod()), mCustomerEntity.getNm()));
        reference_tv.setText(String.valueOf(mCertificateEntity.getRef()));
        details_tv.setText(mCertificateEntity.getDetails());
        internal_remark_tv.setText(mCertificateEntity.getInternalRemarks());
        remark_tv.setText(mCertificateEntity.getRemarks());
        lines_tv.setText(String.valueOf(mItems.size()));
        // Lines shows the number of items, and amount shows the sum of their quantities.
        amount_tv.setText(String.valueOf(getTotalItemsQuantity()));
        // The signature pad starts unsigned on a white background each time the view is built.
        signBmp = null;
        signature = new PaintView(getActivity(), null, signBmp);
        signature.setIsSigned(false);
        signature.setBackgroundColor(Color.WHITE);
        paint_container.addView(signature);

        // The signature line is hidden unless the cached must-sign setting equals "1". The same
        // setting decides in checkSign whether an empty pad blocks submission.
        if (!Cache.getInstance().getMesofon_671_SwMustSign().equals("1"))
            signLine.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CustomerRefundBeginOrderSubmissionFragment.OnSubmissionInteractionListener) {
            mListener = (CustomerRefundBeginOrderSubmissionFragment.OnSubmissionInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnSubmissionInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    // endregion

    // region public methods
    public double getTotalItemsQuantity() {
        double res = 0.0;
        for (CustomerRefundItemEntity item : mItems) {
            res += item.getQuantity();
        }
        return res;
    }

    private void checkSign() {
        // An unsigned pad stops submission with a message only when signing is required; otherwise
        // submission goes on with whatever the pad holds.
        if (!signature.isSigned() && Cache.getInstance().getMesofon_671_SwMustSign().equals("1")) {
            ExceptionDialog.showExceptionDialogOK(getActivity(), R.string.msg_must_sign, R.string.empty);
        } else {
            getSign();
        }
    }

    private void getSign() {
        signature.setDrawingCacheEnabled(true);
        // getDrawingCache returns a bitmap owned by the view, so it is copied to keep a snapshot
        // that later redraws of the pad do not change.
        signBmp = signature.getDrawingCache();
        if(signBmp != null) {
            signBmp = signBmp.copy(signBmp.getConfig(), signBmp.isMutable());
        }
        submit(signBmp);
    }

    private void checkSignForSaving() {
        // Saving never requires a signature: a signed pad is captured, and an unsigned one is
        // saved with an empty signature.
        if (signature.isSigned()) {
            getSignForSaving();
        } else if (!signature.isSigned()) {
            saveDoc(null);
        }
    }

    private void getSignForSaving() {
        signature.setDrawingCacheEnabled(true);
        signBmp = signature.getDrawingCache();
        signBmp = signBmp.copy(signBmp.getConfig(), signBmp.isMutable());
        saveDoc(signBmp);
    }

    /**
     * Must be called before the view is created. resetItems runs on the entity before the item
     * list is attached, and the list is kept separately in mItems.
     */
    public void setCertificateEntity(CustomerRefundEntity certificateEntity, List<CustomerRefundItemEntity> items) {
        mCertificateEntity = certificateEntity;
        mCertificateEntity.resetItems();
        mItems = items;
    }

    public void setCustomer(CustomerEntity customer) {
        mCustomerEntity = customer;
    }

    public void onSubmitClicked() {
        checkSign();
    }

    public void onSaveClicked() {
        checkSignForSaving();
    }
    // endregion

    // region interface
    public interface OnSubmissionInteractionListener {
        void hideKeyboard();
    }
    // endregion

    public void submit(Bitmap signBmp) {
        // The wait dialog is created once and reused across attempts.
        if(waitDialog == null){
            waitDialog = new WaitDialog(getContext());
        }
        waitDialog.show();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        String base64_str_customerSign = "";
        // The signature is sent as base64 of a JPEG at quality 50, passed through
        // resizeBase64Image; with no bitmap an empty string is stored.
        if(signBmp != null) {
            signBmp.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            byte[] byte_arr_customerSign = byteArrayOutputStream.toByteArray();
            base64_str_customerSign = Base64.encodeToString(byte_arr_customerSign, Base64.DEFAULT);
            base64_str_customerSign = BitmapUtil.resizeBase64Image(base64_str_customerSign);
        }
        mCertificateEntity.setSignatureBase64(base64_str_customerSign);
        // The certificate is stored locally before the request, so it stays on the device whatever
        // the network result.
        CustomerRefundDataSource.getInstance().insertOrReplace(mCertificateEntity);

        getNetworkManager().submitCustomerRefund(Cache.getInstance().getBranch(), mCertificateEntity, mCustomerEntity, mItems,  true, new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Only a non-null reply records the server's Doc number, marks the certificate
                // transmitted and finished, and stores the items.
                if (jsonObject != null) {
                    mCertificateEntity.setDocNum(jsonObject.optString("Doc"));
                    mCertificateEntity.setTransmitted(true);
                    mCertificateEntity.setFinished(true);
                    CustomerRefundDataSource.getInstance().update(mCertificateEntity);
                    CustomerRefundItemDataSource.getInstance().insertInTx(mItems);
                }
                // OK is disabled after any success reply, so the same certificate is not sent
                // twice from this screen.
                ok_button.setEnabled(false);
                // When prices are not blocked and the printer reports ready, the print prompt
                // replaces the finish message; otherwise the screen ends with a message.
                if (!UniRequest.isBlockToSalePrices() && MiniPrinterFunctions.CheckPrinterStatus()) {
                    waitDialog.dismiss();
                    PrintYesNoDialog.showYesNoDialog(getContext(), mCertificateEntity, getActivity(), false);
                } else {
                    int messageId;
                    // A reply whose Msg contains DocReg means the server already holds the
                    // document.
                    if (jsonObject != null && jsonObject.optString("Msg").contains("DocReg"))
                        messageId = R.string.doc_exist_in_server;
                    else
                        messageId = R.string.the_certificate_was_received;
                    finishOrStartAgain(messageId);
                }
            }

            @Override
            public void onError(Throwable t, String jsonString) {
                // Only the exact "No network connection" text, in any case, ends the screen as a
                // local save. Other errors leave the screen open with an alert, so the user can
                // press OK again.
                if (jsonString.equalsIgnoreCase("No network connection")) {
                    finishOrStartAgain(R.string.no_connection_will_saved_local);
                } else {
                    waitDialog.dismiss();
                    Utils.showAlert(getContext(), R.string.request_fail, jsonString);
                }
            }
        });
    }

    /**
     * Stores the signature the same way submit does, but only updates the local record and ends
     * the screen with a saved message, sending nothing.
     */
    public void saveDoc(Bitmap signBmp) {
        if (waitDialog == null) {
            waitDialog = new WaitDialog(getContext());
        }
        waitDialog.show();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        String base64_str_customerSign = "";
        if (signBmp != null) {
            signBmp.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            byte[] byte_arr_customerSign = byteArrayOutputStream.toByteArray();
            base64_str_customerSign = Base64.encodeToString(byte_arr_customerSign, Base64.DEFAULT);
            base64_str_customerSign = BitmapUtil.resizeBase64Image(base64_str_customerSign);
        }
        mCertificateEntity.setSignatureBase64(base64_str_customerSign);
        CustomerRefundDataSource.getInstance().update(mCertificateEntity);
        finishOrStartAgain(R.string.doc_saved);
    }

    /**
     * Callers must have created waitDialog first, as submit and saveDoc do; Utils.finishOrRestart
     * then receives the message and the activity.
     */
    public void finishOrStartAgain(Integer messageID) {
        waitDialog.dismiss();
        Utils.finishOrRestart(messageID, getActivity());
    }
    
    /**
     * Network access goes through the application's shared manager; because the method is
     * protected, a subclass can override it.
     */
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

}
