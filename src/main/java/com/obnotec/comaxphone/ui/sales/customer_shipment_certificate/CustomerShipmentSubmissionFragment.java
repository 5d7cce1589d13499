/*
 * Shows a summary of one customer shipment document (source branch, customer, reference, line
 * count, total quantity and date) with a signature pad, then either saves it locally or submits it
 * to the server. The host must call setCertificateEntity and setCustomer before the view is
 * created, because onCreateView reads both, and the host activity must implement
 * OnSubmissionInteractionListener. Submitting first stores the signed entity through
 * CustomerShipmentDataSource, may merge item lines for some LkC values, and then calls the network
 * manager. On success the entity is marked transmitted and finished, and an email or a print
 * prompt may follow before finishOrStartAgain ends or restarts the flow.
 */
package com.obnotec.comaxphone.ui.sales.customer_shipment_certificate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.CustomerShipmentDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerShipmentItemDataSource;
import com.obnotec.comaxphone.database.entities.CustomerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentItemEntity;
import com.obnotec.comaxphone.printer.MiniPrinterFunctions;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.PrintYesNoDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.util.BitmapUtil;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.views.PaintView;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CustomerShipmentSubmissionFragment extends Fragment {

    /**
     * Created on first use by submit or saveDoc and reused afterwards; finishOrStartAgain and the
     * non-connection error path dismiss it.
     */
    WaitDialog waitDialog;
    //UI
    private TextView from_store_tv;
    private TextView reference_tv;
    private TextView asp_date_tv;
    private TextView customer_tv;
    private TextView lines_tv;
    private TextView amount_tv;
    private Button ok_button;
    private Button prices_button;
    private Button save_button;

    private LinearLayout paint_container;
    private LinearLayout signLine;
    /**
     * Static, so it is shared by every instance; onCreateView resets it to null and the get-sign
     * methods overwrite it with a copy of the captured signature.
     */
    static Bitmap signBmp;
    private PaintView signature = null;

    private CustomerShipmentEntity mCertificateEntity;
    private CustomerEntity mCustomerEntity;
    private List<CustomerShipmentItemEntity> mItems;


    OnSubmissionInteractionListener mListener;

    /**
     * Built once in onCreate from the cached warehouse's branch code and name.
     */
    private String mFromStore;
    /**
     * The stored date is month-first (saveFormat) and shown day-first (viewFormat); with lenient
     * parsing off, an impossible value such as month 13 throws instead of rolling over.
     */
    private DateFormat viewFormat, saveFormat;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFromStore = getString(R.string.code_name, Cache.getInstance().getWarehouse().getBranchCode(), Cache.getInstance().getWarehouse().getBranchName());

        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        viewFormat.setLenient(false);

        saveFormat = new SimpleDateFormat("MM/dd/yyyy");
        saveFormat.setLenient(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_customer_shipment_submission, container, false);

        from_store_tv = (TextView) v.findViewById(R.id.from_store_tv);
        customer_tv = (TextView) v.findViewById(R.id.customer_tv);
        reference_tv = (TextView) v.findViewById(R.id.reference_tv);
        lines_tv = (TextView) v.findViewById(R.id.lines_tv);
        amount_tv = (TextView) v.findViewById(R.id.amount_tv);
        asp_date_tv = (TextView) v.findViewById(R.id.asp_date_tv);
        ok_button = (Button) v.findViewById(R.id.ok_button);
        // The OK button starts the signature check and server submission, and the save button
        // stores the document locally only.
        ok_button.setOnClickListener(view -> onSubmitClicked());
        save_button = v.findViewById(R.id.save_button);
        save_button.setOnClickListener(view -> onSaveClicked());
        prices_button = v.findViewById(R.id.prices_button);
        prices_button.setOnClickListener(view -> mListener.onShowPricesClick());
        signLine = (LinearLayout) v.findViewById(R.id.signLine);

        paint_container = (LinearLayout) v.findViewById(R.id.paint_container);
        from_store_tv.setText(mFromStore);

        // Needs setCustomer to have been called, or mCustomerEntity is null here.
        String customerString = getString(R.string.code_name, String.valueOf(mCustomerEntity.getKod()), mCustomerEntity.getNm());
        customer_tv.setText(customerString);
        reference_tv.setText(String.valueOf(mCertificateEntity.getReference()));
        // The line count is the item list size, while the amount is the summed quantity with two
        // decimals, e.g. quantities 1.5 and 2 show as "3.50".
        lines_tv.setText(String.valueOf(mItems.size()));
        amount_tv.setText(String.format("%.2f", getTotalItemsQuantity()));

        // If the stored date does not parse, the date field keeps its layout text and only the
        // stack trace is printed.
        try {
            Date asp = saveFormat.parse(mCertificateEntity.getDateAsp());
            asp_date_tv.setText(viewFormat.format(asp));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Each view creation starts with a blank, unsigned pad and no prior bitmap.
        signBmp = null;
        signature = new PaintView(getActivity(), null, signBmp);
        signature.setIsSigned(false);

        signature.setBackgroundColor(Color.WHITE);


        paint_container.addView(signature);
        if (UniRequest.isBlockToSalePrices())
            prices_button.setVisibility(View.GONE);
        // The same cached flag value "1" that makes checkSign demand a signature also decides
        // whether the signature line is shown.
        if (!Cache.getInstance().getMesofon_670_SwMustSign().equals("1")) {
            signLine.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; otherwise the fragment fails at attach time with a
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
     * Sums getQuantity over mItems, so an empty item list gives 0.
     */
    public double getTotalItemsQuantity() {
        double total = 0;
        for (CustomerShipmentItemEntity item : mItems) {
            total += item.getQuantity();
        }
        return total;
    }

    private void checkSign() {
        // Submission is refused only when the pad is unsigned and the must-sign flag is "1"; in
        // every other case it proceeds, with or without a signature.
        if (!signature.isSigned() && Cache.getInstance().getMesofon_670_SwMustSign().equals("1")) {
            ExceptionDialog.showExceptionDialogOK(getActivity(), R.string.msg_must_sign, R.string.empty);
        } else {
            getSign();
        }
    }


    private void getSign() {
        // The drawing cache is copied so the image sent on stays separate from the bitmap the view
        // keeps for itself; if the cache is null, submit receives null and sends an empty
        // signature.
        signature.setDrawingCacheEnabled(true);
        signBmp = signature.getDrawingCache();
        if (signBmp != null)
            signBmp = signBmp.copy(signBmp.getConfig(), signBmp.isMutable());
        submit(signBmp);
    }


    /**
     * Saving never requires a signature; an unsigned pad saves with null, which becomes an empty
     * signature string.
     */
    private void checkSignForSaving() {
        if (signature.isSigned())
            getSignForSaving();
        else if (!signature.isSigned())
            saveDoc(null);
    }

    private void getSignForSaving() {
        signature.setDrawingCacheEnabled(true);
        signBmp = signature.getDrawingCache();
        signBmp = signBmp.copy(signBmp.getConfig(), signBmp.isMutable());
        saveDoc(signBmp);
    }

    /**
     * The entity's items are reset before being read so mItems holds a fresh list, and mItems is
     * the entity's own list rather than a copy.
     */
    public void setCertificateEntity(CustomerShipmentEntity mCertificateEntity) {
        this.mCertificateEntity = mCertificateEntity;
        mCertificateEntity.resetItems();
        mItems = this.mCertificateEntity.getItems();
    }

    public void setCustomer(CustomerEntity mCustomerEntity) {
        this.mCustomerEntity = mCustomerEntity;
    }

    public void onSubmitClicked() {
        checkSign();
    }

    public void onSaveClicked() {
        checkSignForSaving();
    }

    /**
     * submit the document
     * after checking states
     */
    public void submit( Bitmap signature) {
        // The signature is encoded as JPEG at quality 50, then Base64, then passed through
        // BitmapUtil.resizeBase64Image; without a signature the empty string is stored.
        if (waitDialog == null)
            waitDialog = new WaitDialog(getContext());
        waitDialog.show();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String encodedImage = "";
        if (signature != null) {
            signature.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] b = baos.toByteArray();
            encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
            encodedImage = BitmapUtil.resizeBase64Image(encodedImage);
        }
        String cur_date = mCertificateEntity.getDateAsp();
        mCertificateEntity.setDateAsp(cur_date);
        mCertificateEntity.setSignatureBase64(encodedImage);
        // add to db (if transmission fails to user saved it)
        CustomerShipmentDataSource.getInstance().insertOrReplace(mCertificateEntity);

        // For these LkC values the user chooses between R.string.concentrated and
        // R.string.detailed; a positive answer runs SumMuiltiItemLine on the stored lines of this
        // entity's id and reloads mItems so the merged lines are sent, and either answer ends in
        // submitToServer.
        if (UniRequest.LkC.equals("5216") || UniRequest.LkC.equals("5448") || UniRequest.LkC.equals("4318")) {
            YesNoDialog.showYesNoDialogStr(getContext()
                    , "הפקת מסמך ללקוח"
                    , R.string.concentrated
                    , R.string.detailed
                    , (dialog, action) -> {
                        if (action) {
                            mCertificateEntity.resetItems();
                            CustomerShipmentItemDataSource.getInstance().SumMuiltiItemLine(mCertificateEntity.getId());
                            mCertificateEntity.resetItems();
                            mItems = mCertificateEntity.getItems();
                        }
                        submitToServer();
                    }, false, false, false);
        } else {
            submitToServer();
        }

    }

    private void submitToServer() {
        // Sends the cached branch, the entity, the customer and mItems; the callbacks below decide
        // whether the flow finishes, mails, prints or stays open.
        getNetworkManager().submitCustomerShipment(Cache.getInstance().getBranch(), mCertificateEntity, mCustomerEntity, mItems, new IRequestResultListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) {

                // "Doc" becomes the document number, and "MlayDocC" is kept only for the optional
                // email request.
                mCertificateEntity.setDocNum(jsonObject.optString("Doc"));
                String mlayDocC = jsonObject.optString("MlayDocC");

                if (jsonObject != null) {
                    mCertificateEntity.setTransmitted(true);
                    mCertificateEntity.setFinished(true);
                    CustomerShipmentDataSource.getInstance().insertOrReplace(mCertificateEntity);
                }

                ((CustomerShipmentActivity) getActivity()).clearAllSelections();
                // Disabled so the same document cannot be submitted again from this screen.
                ok_button.setEnabled(false);
                // "SwToSendMail" defaults to false; when true, both outcomes of the mail request
                // show a toast and call finishDoc(0), and an empty error text falls back to a
                // fixed message.
                boolean swSendEmail = jsonObject.optBoolean("SwToSendMail", false);
                if (swSendEmail) {
                    getNetworkManager().sendDocInMail(Cache.getInstance().getBranch(), mCustomerEntity, "670", mlayDocC, mCertificateEntity.getDocNum(), new IRequestResultListener<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            Toast.makeText(getContext(), R.string.email_is_send, Toast.LENGTH_LONG).show();
                            finishDoc(0);
                        }

                        @Override
                        public void onError(Throwable throwable, String s) {
                            String error = "";
                            if (s.equals("")) {
                                error = "מייל לא נשלח";
                            } else {
                                error = s;
                            }
                            Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
                            finishDoc(0);
                        }
                    });
                } else {
                    // A "Msg" value containing "DocReg" switches the closing message to
                    // doc_exist_in_server.
                    String message = jsonObject.optString("Msg");
                    int messageId = R.string.the_certificate_was_received;
                    if (message.contains("DocReg")) {
                        messageId = R.string.doc_exist_in_server;
                    }
                    finishDoc(messageId);
                }

            }

            @Override
            public void onError(Throwable throwable, String errorMessage) {
                // Only a throwable whose message is "No network connection", in any letter case,
                // counts as offline; the entity was already stored in submit, so the flow ends
                // with the saved-locally message, while any other error leaves the screen open
                // with an alert.
                if ("No network connection".equalsIgnoreCase(throwable.getMessage())) {
                    finishOrStartAgain(R.string.no_connection_will_saved_local);
                } else {
                    waitDialog.dismiss();
                    Utils.showAlert(getContext(), R.string.request_fail, errorMessage);
                }
            }
        });
    }

    /**
     * A messageId of 0 means the default the_certificate_was_received; the print prompt is offered
     * only when sale prices are not blocked and the printer check passes.
     */
    public void finishDoc(int messageId) {
        if (UniRequest.isBlockToSalePrices() || !MiniPrinterFunctions.CheckPrinterStatus()) {
            finishOrStartAgain(messageId == 0 ? R.string.the_certificate_was_received : messageId);
        } else {
            PrintYesNoDialog.showYesNoDialog(getContext(), mCertificateEntity, getActivity(), false);
        }
    }

    /*
     saves the doc as it is currently in the db
     only difference is signature
     */
    public void saveDoc(Bitmap signature) {

        // Uses the same signature encoding as submit, but updates the stored entity and contacts
        // no server.
        if (waitDialog == null)
            waitDialog = new WaitDialog(getContext());
        waitDialog.show();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String encodedImage = "";
        if (signature != null) {
            signature.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] b = baos.toByteArray();
            encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
            encodedImage = BitmapUtil.resizeBase64Image(encodedImage);
        }
        mCertificateEntity.setSignatureBase64(encodedImage);
        CustomerShipmentDataSource.getInstance().update(mCertificateEntity);
        finishOrStartAgain(R.string.doc_saved);
    }

    /**
     * dismisses the wait dialog and
     * decides whether to finish or start again
     */
    public void finishOrStartAgain(Integer messageId) {

        // Assumes submit or saveDoc has already created waitDialog.
        waitDialog.dismiss();
        Utils.finishOrRestart(messageId, getActivity());
    }

    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    /**
     * Implemented by the hosting activity
     */
    public interface OnSubmissionInteractionListener {
        /**
         * Called when the prices button is tapped.
         */
        void onShowPricesClick();
    }

}
