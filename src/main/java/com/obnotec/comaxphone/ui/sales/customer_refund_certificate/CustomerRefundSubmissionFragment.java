/*
 * Shows a summary of a customer refund document and captures a signature, then either submits the
 * document to the server or saves it locally. The host must call setCustomer and
 * setCertificateEntity before the view is created, because onCreateView reads both. Submitting
 * runs checkSign, then getSign, then submit. submit encodes the signature, writes the document to
 * the local store, sends it through the network manager, and on success marks it transmitted and
 * offers printing or finishes. Saving runs checkSignForSaving and then saveDoc, which updates the
 * local record and finishes. The host context must implement OnSubmissionInteractionListener, and
 * the success path also casts the activity to CustomerRefundActivity.
 */
package com.obnotec.comaxphone.ui.sales.customer_refund_certificate;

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
import com.obnotec.comaxphone.database.datasource.CustomerRefundDataSource;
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

public class CustomerRefundSubmissionFragment extends Fragment {

    /**
     * Assigned in onAttach from the host context; the prices button calls onShowPricesClick on it.
     */
    OnSubmissionInteractionListener mListener;

    /**
     * Built once in onCreate from the cached warehouse's branch code and name, using the same
     * code_name format as the customer label.
     */
    private String mFromStore;

    /**
     * Last captured signature bitmap, shared by the submit and save paths; onCreateView resets it
     * to null before passing it to the new PaintView.
     */
    static Bitmap signBmp;

    private Button ok_button, save_button, prices_button;

    private TextView from_store_tv, customer_tv, reference_tv, remark_tv, details_tv, internal_remark_tv, lines_tv, amount_tv;
    private LinearLayout signLine, paint_container;
    private PaintView signature = null;

    /**
     * Created on first use by submit or saveDoc and then reused; finishOrStartAgain dismisses it,
     * so it must exist before that method runs.
     */
    WaitDialog waitDialog;

    /**
     * mCustomerEntity and mCertificateEntity come only from the setters and must be set before
     * onCreateView; mItems is the certificate's item list, read after resetItems.
     */
    private CustomerEntity mCustomerEntity;
    private List<CustomerRefundItemEntity> mItems;
    private CustomerRefundEntity mCertificateEntity;

    /**
     * Both formats are strict (non-lenient), so parsing an impossible date such as 31/02 fails
     * instead of rolling over; the view format is day-first and the save format is month-first.
     */
    private DateFormat viewFormat;
    private DateFormat saveFormat;

    public CustomerRefundSubmissionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // toggleSoftInput flips the keyboard state, so it shows the keyboard if hidden and hides
        // it if shown.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

        mFromStore = getString(R.string.code_name,
                Cache.getInstance().getWarehouse().getBranchCode(),
                Cache.getInstance().getWarehouse().getBranchName());

        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        viewFormat.setLenient(false);
        saveFormat = new SimpleDateFormat("MM/dd/yyyy");
        saveFormat.setLenient(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_customer_refund_submission, container, false);

        from_store_tv = (TextView) view.findViewById(R.id.from_store_tv);
        customer_tv = (TextView) view.findViewById(R.id.customer_tv);
        reference_tv = (TextView) view.findViewById(R.id.reference_tv);
        remark_tv = (TextView) view.findViewById(R.id.remark_tv);
        internal_remark_tv = (TextView) view.findViewById(R.id.internal_remark_tv);
        details_tv = (TextView) view.findViewById(R.id.details_tv);
        lines_tv = (TextView) view.findViewById(R.id.lines_tv);
        amount_tv = (TextView) view.findViewById(R.id.amount_tv);

        ok_button = (Button) view.findViewById(R.id.ok_button);
        // Both document buttons route through the sign checks before any network or database work.
        ok_button.setOnClickListener(v -> onSubmitClicked());

        save_button = (Button) view.findViewById(R.id.save_button);
        save_button.setOnClickListener(v -> onSaveClicked());

        prices_button = (Button) view.findViewById(R.id.prices_button);
        // The prices screen is handled entirely by the host activity.
        prices_button.setOnClickListener(v -> mListener.onShowPricesClick());

        signLine = (LinearLayout) view.findViewById(R.id.signLine);
        paint_container = (LinearLayout) view.findViewById(R.id.paint_container);

        from_store_tv.setText(mFromStore);
        // The customer label reads "code" and "name" through the same code_name format used for
        // the store.
        customer_tv.setText(getString(R.string.code_name, String.valueOf(mCustomerEntity.getKod()), mCustomerEntity.getNm()));
        reference_tv.setText(String.valueOf(mCertificateEntity.getRef()));
        details_tv.setText(mCertificateEntity.getDetails());
        internal_remark_tv.setText(mCertificateEntity.getInternalRemarks());
        remark_tv.setText(mCertificateEntity.getRemarks());
        // lines_tv counts item rows while amount_tv sums their quantities; items with quantities 2
        // and 1.5 show 2 lines and an amount of 3.5.
        lines_tv.setText(String.valueOf(mItems.size()));
        amount_tv.setText(String.valueOf(getTotalItemsQuantity()));

        // The pad is rebuilt blank on every view creation, so a signature drawn before recreation
        // is not carried over.
        signBmp = null;
        signature = new PaintView(getActivity(), null, signBmp);
        // Starts unsigned; checkSign and checkSignForSaving decide their path from this flag.
        signature.setIsSigned(false);
        signature.setBackgroundColor(Color.WHITE);
        paint_container.addView(signature);

        // The same blocking flag also stops the print dialog from being offered after a successful
        // submit.
        if(UniRequest.isBlockToSalePrices())
            prices_button.setVisibility(View.GONE);

        // The signature line is shown only when the cached setting is exactly "1", the same value
        // that makes a signature mandatory in checkSign.
        if (!Cache.getInstance().getMesofon_671_SwMustSign().equals("1"))
            signLine.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time with a
        // RuntimeException.
        if (context instanceof OnSubmissionInteractionListener) {
            mListener = (OnSubmissionInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSubmissionInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Sums getQuantity over mItems, returning 0 for an empty list; mItems must already be set by
     * setCertificateEntity.
     */
    public double getTotalItemsQuantity() {
        double quantity = 0;
        for(CustomerRefundItemEntity entity : mItems) {
            quantity += entity.getQuantity();
        }
        return quantity;
    }


    /**
     * Blocks submission with a dialog only when the pad is unsigned and signing is mandatory;
     * otherwise submission goes ahead, possibly without a signature.
     */
    private void checkSign() {
        if (!signature.isSigned() && Cache.getInstance().getMesofon_671_SwMustSign().equals("1"))
            ExceptionDialog.showExceptionDialogOK(getActivity(), R.string.msg_must_sign, R.string.empty);
        else
            getSign();
    }

    /**
     * Takes the view's drawing cache as the signature image, then copies it so the bitmap passed
     * on is separate from the cache the view owns; a null cache leads to submitting with no
     * signature.
     */
    private void getSign() {
        signature.setDrawingCacheEnabled(true);
        signBmp = signature.getDrawingCache();
        if (signBmp != null)
            signBmp = signBmp.copy(signBmp.getConfig(), signBmp.isMutable());
        submit(signBmp);
    }

    /**
     * Saving never requires a signature; an unsigned pad saves with no image, which stores an
     * empty string.
     */
    private void checkSignForSaving() {
        if (signature.isSigned())
            getSignForSaving();
        else if (!signature.isSigned())
            saveDoc(null);
    }

    /**
     * Same capture as getSign, used only when the pad is marked signed.
     */
    private void getSignForSaving() {
        signature.setDrawingCacheEnabled(true);
        signBmp = signature.getDrawingCache();
        signBmp = signBmp.copy(signBmp.getConfig(), signBmp.isMutable());
        saveDoc(signBmp);
    }

    /**
     * Resets the entity's items and then keeps its item list, which getTotalItemsQuantity, the
     * lines count and the network request all use.
     */
    public void setCertificateEntity(CustomerRefundEntity entity) {
        mCertificateEntity = entity;
        mCertificateEntity.resetItems();
        mItems = mCertificateEntity.getItems();
    }

    public void setCustomer(CustomerEntity entity) {
        mCustomerEntity = entity;
    }

    public void onSubmitClicked() {
        checkSign();
    }

    public void onSaveClicked() {
        checkSignForSaving();
    }

    /**
     * Encodes the signature as JPEG at quality 50, converts it to Base64 and resizes it through
     * BitmapUtil, then stores and sends the document.
     */
    public void submit(Bitmap signBmp) {

        if (waitDialog == null)
            waitDialog = new WaitDialog(getContext());

        waitDialog.show();

        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        // Stays an empty string when there is no signature, so the entity always gets a non-null
        // value.
        String signBase64 = "";

        if (signBmp != null) {
            signBmp.compress(Bitmap.CompressFormat.JPEG, 50, bao);
            byte[] byteArray = bao.toByteArray();
            signBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
            signBase64 = BitmapUtil.resizeBase64Image(signBase64);
        }

        mCertificateEntity.setSignatureBase64(signBase64);
        // The local insert happens before the request, so the document is kept even when the
        // request fails or the device is offline.
        CustomerRefundDataSource.getInstance().insertOrReplace(mCertificateEntity);

        getNetworkManager()
                .submitCustomerRefund(Cache.getInstance().getBranch(), mCertificateEntity, mCustomerEntity, mItems, false, new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {

                        // With a null result the document is not marked transmitted or finished
                        // locally, but the screen still proceeds as a success.
                        if (result != null) {

                            // optString returns an empty string when the "Doc" field is absent.
                            mCertificateEntity.setDocNum(result.optString("Doc"));
                            mCertificateEntity.setTransmitted(true);
                            mCertificateEntity.setFinished(true);
                            CustomerRefundDataSource.getInstance().update(mCertificateEntity);
                        }

                        // If the fragment was detached while the request ran, only the local
                        // update is kept and no UI is touched.
                        if (getActivity() == null)
                            return;

                        ((CustomerRefundActivity) getActivity()).clearAllSelections();

                        // Disables submit so the same document cannot be sent again while the
                        // print dialog is open.
                        ok_button.setEnabled(false);

                        // Printing is offered only when sale prices are not blocked and the
                        // printer check passes; this path dismisses the wait dialog itself because
                        // it does not call finishOrStartAgain.
                        if (!UniRequest.isBlockToSalePrices() && MiniPrinterFunctions.CheckPrinterStatus()){
                            waitDialog.dismiss();
                            PrintYesNoDialog.showYesNoDialog(getContext(),
                                    mCertificateEntity,
                                    getActivity(),
                                    false);
                        } else {
                            // A "Msg" field containing "DocReg" selects the already-exists
                            // message; a null result or any other message selects the received
                            // message.
                            int message = result != null && result.optString("Msg").contains("DocReg") ? R.string.doc_exist_in_server : R.string.the_certificate_was_received;
                            finishOrStartAgain(message);
                        }
                    }

                    @Override
                    public void onError(Throwable error, String message) {
                        // Only this exact text, compared case-insensitively, counts as offline:
                        // the locally stored document is kept and the screen finishes. Any other
                        // error shows an alert and leaves the screen open so the user can retry.
                        if (message.equalsIgnoreCase("No network connection")) {
                            finishOrStartAgain(R.string.no_connection_will_saved_local);
                        } else {
                            waitDialog.dismiss();
                            Utils.showAlert(getContext(), R.string.request_fail, message);
                        }

                    }
                });
    }

    /**
     * Uses the same signature encoding as submit but calls update instead of insertOrReplace,
     * sends nothing, and always finishes with the saved message.
     */
    public void saveDoc(Bitmap signBmp) {
        if (waitDialog == null)
            waitDialog = new WaitDialog(getContext());
        waitDialog.show();

        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        String signBase64 = "";

        if (signBmp != null) {
            signBmp.compress(Bitmap.CompressFormat.JPEG, 50, bao);
            byte[] byteArray = bao.toByteArray();
            signBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
            signBase64 = BitmapUtil.resizeBase64Image(signBase64);
        }

        mCertificateEntity.setSignatureBase64(signBase64);
        CustomerRefundDataSource.getInstance().update(mCertificateEntity);

        finishOrStartAgain(R.string.doc_saved);
    }

    /**
     * Dismisses the wait dialog, then passes the message resource and the activity to
     * Utils.finishOrRestart.
     */
    public void finishOrStartAgain(Integer message) {
        waitDialog.dismiss();
        Utils.finishOrRestart(message, getActivity());
    }

    public interface OnSubmissionInteractionListener {
        void onShowPricesClick();
        void hideKeyboard();
    }

    /**
     * Being protected, this accessor lets a subclass supply a different network manager to submit.
     */
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }
}
