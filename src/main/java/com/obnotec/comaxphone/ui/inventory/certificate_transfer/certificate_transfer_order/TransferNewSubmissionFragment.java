/*
 * Shows a transfer certificate before it is sent: source and destination store, reference, line
 * count, total supplied quantity and shortened remarks, plus a signature pad. The host must call
 * setmTransferCertificateEntity, setItems, setmRemarks, setmRemarksIn and setmDetails before the
 * fragment is created, because onCreate and onCreateView read those fields directly. The OK button
 * runs checkSign, then getSign, then submit. submit stores the entity as finished, posts it
 * through the network manager and, on success, marks it transmitted. The save button runs
 * checkSignForSaving, then getSignForSaving or saveDoc, which only updates the local record. Both
 * paths end in a dialog that closes the activity or relaunches it for a new document.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer.certificate_transfer_order;

import android.content.Context;
import android.content.Intent;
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

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.datasource.TransferCertificateDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateItemEntity;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.util.BitmapUtil;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.views.PaintView;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class TransferNewSubmissionFragment extends Fragment {
    /**
     * Holds the last captured signature bitmap. It is static, so every instance shares it, and
     * onCreateView clears it before building a new pad.
     */
    static Bitmap signBmp;
    private TextView from_store_tv, to_store_tv, reference_tv, lines_tv, amount_tv, remarks_tv, remarks_in_tv, details_tv;
    private PaintView signature = null;
    private LinearLayout paint_container, signLine;
    private String mRemarks, mRemarksIn, mDetails;
    private List<TransferCertificateItemEntity> mItems;
    private Button save_button, ok_button;
    private TransferCertificateEntity mTransferCertificateEntity;
    /**
     * Formatted code-and-name labels for the two stores, built once in onCreate from the entity.
     */
    private String mFromStore = "", mToStore = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entity must already be set here, or this line throws. The R.string.code_name
        // template receives the store code and the store name as its two arguments.
        mFromStore = getString(R.string.code_name, mTransferCertificateEntity.getFromStoreCode(), mTransferCertificateEntity.getFromStoreName());
        mToStore = getString(R.string.code_name, mTransferCertificateEntity.getToStoreCode(), mTransferCertificateEntity.getToStoreName());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_certificate_submission, container, false);

        from_store_tv = view.findViewById(R.id.from_store_tv);
        to_store_tv = view.findViewById(R.id.to_store_tv);
        reference_tv = view.findViewById(R.id.reference_tv);
        lines_tv = view.findViewById(R.id.lines_tv);
        amount_tv = view.findViewById(R.id.amount_tv);
        remarks_tv = view.findViewById(R.id.remarks_tv);

        remarks_in_tv = view.findViewById(R.id.remarks_in_tv);
        details_tv = view.findViewById(R.id.details_tv);

        ok_button = view.findViewById(R.id.ok_button);
        ok_button.setOnClickListener(v -> onSubmitClicked());

        save_button = view.findViewById(R.id.save_button);
        save_button.setOnClickListener(v -> onSaveClicked());
        signLine = view.findViewById(R.id.signLine);

        paint_container = view.findViewById(R.id.paint_container);

        from_store_tv.setText(mFromStore);
        to_store_tv.setText(mToStore);
        reference_tv.setText(String.valueOf(mTransferCertificateEntity.getReference()));
        lines_tv.setText(String.valueOf(mItems.size()));
        // The total sums each line's supplied quantity, not the ordered quantity. For example,
        // lines with 2.0 and 3.5 show 5.5.
        Double amount = getTotalItemsQuantity();
        amount_tv.setText(String.valueOf(amount));
        String remark;
        // Text longer than 8 characters is cut to its first 7 plus "..", so "Deliver by truck"
        // shows "Deliver..". Text of exactly 8 characters is shown whole. The three remark strings
        // must be non-null or length() throws.
        if (mRemarks.length() > 8) {
            remark = mRemarks.substring(0, 7) + "..";
            remarks_tv.setText(remark);
        } else remarks_tv.setText(mRemarks);

        if (mRemarksIn.length() > 8) {
            remark = mRemarksIn.substring(0, 7) + "..";
            remarks_in_tv.setText(remark);
        } else remarks_in_tv.setText(mRemarksIn);

        if (mDetails.length() > 8) {
            remark = mDetails.substring(0, 7) + "..";
            details_tv.setText(remark);
        } else details_tv.setText(mDetails);

        // Tapping a shortened field opens its full text in a message dialog. An empty text opens
        // nothing.
        remarks_tv.setOnClickListener(v -> {
            if (!mRemarks.isEmpty())
                Dialogs.showMsgDialog(getContext(), R.string.remark, mRemarks, true);
        });
        remarks_in_tv.setOnClickListener(v -> {
            if (!mRemarksIn.isEmpty())
                Dialogs.showMsgDialog(getContext(), R.string.certificate_remarks_in, mRemarksIn, true);
        });
        details_tv.setOnClickListener(v -> {
            if (!mDetails.isEmpty())
                Dialogs.showMsgDialog(getContext(), R.string.details_certifiacte, mDetails, true);
        });


        // Resetting signBmp first means the new PaintView starts blank instead of showing a
        // signature captured by an earlier instance.
        signBmp = null;
        signature = new PaintView(getActivity(), null, signBmp);
        signature.setIsSigned(false);
        signature.setBackgroundColor(Color.WHITE);
        paint_container.addView(signature);

        // The signature line is hidden unless the cached must-sign setting equals "1". The same
        // setting decides in checkSign whether an unsigned pad blocks submission.
        if (!Cache.getInstance().getMesofon_470Ishur_SwMustSign().equals("1")) {
            signLine.setVisibility(View.GONE);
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

    /**
     * Adds getQuantity over mItems. An empty list gives 0.0.
     */
    public double getTotalItemsQuantity() {
        double result = 0;
        for (TransferCertificateItemEntity itemEntity : mItems) {
            result += itemEntity.getQuantity();
        }

        return result;
    }

    /**
     * An error dialog blocks submission only when the pad is unsigned and signing is required. In
     * every other case the pad is captured and submitted, so an unsigned pad is still sent when
     * signing is optional.
     */
    private void checkSign() {
        if (!signature.isSigned() && Cache.getInstance().getMesofon_470Ishur_SwMustSign().equals("1"))
            ExceptionDialog.showExceptionDialogOK(getActivity(), R.string.msg_must_sign, R.string.empty);
        else {
            getSign();
        }
    }

    /**
     * Enables the view's drawing cache and copies the cached bitmap, so the image passed on is a
     * separate bitmap from the cache. If no cache bitmap is produced, submit receives null and
     * sends an empty signature.
     */
    private void getSign() {
        signature.setDrawingCacheEnabled(true);
        signBmp = signature.getDrawingCache();
        if (signBmp != null)
            signBmp = signBmp.copy(signBmp.getConfig(), signBmp.isMutable());
        submit(signBmp);
    }

    /**
     * Saving never requires a signature. A signed pad is captured the same way as in getSign; an
     * unsigned one is saved with a null bitmap.
     */
    private void checkSignForSaving() {
        if (signature.isSigned()) {
            getSignForSaving();
        } else if (!signature.isSigned()) {
            saveDoc(null);
        }
    }

    private void getSignForSaving() {
        signature.setDrawingCacheEnabled(true);
        signBmp = signature.getDrawingCache();
        if (signBmp != null)
            signBmp = signBmp.copy(signBmp.getConfig(), signBmp.isMutable());
        saveDoc(signBmp);
    }

    /**
     * The three text setters feed both the shortened labels and the full-text dialogs in
     * onCreateView, so they must run before the view is created.
     */
    public void setmRemarks(String mRemarks) {
        this.mRemarks = mRemarks;
    }

    public void setmRemarksIn(String mRemarks) {
        this.mRemarksIn = mRemarks;
    }

    public void setmDetails(String mRemarks) {
        this.mDetails = mRemarks;
    }

    public void setItems(List<TransferCertificateItemEntity> items) {
        mItems = items;
    }

    public void setmTransferCertificateEntity(TransferCertificateEntity transferCertificateEntity) {
        mTransferCertificateEntity = transferCertificateEntity;
    }

    public void onSubmitClicked() {
        checkSign();
    }

    public void onSaveClicked() {

        checkSignForSaving();
    }

    /**
     * Keeps a wait dialog up for the whole request. The entity is stored as finished before the
     * network call, so that state remains in the local database even when the call fails. The
     * entity, its items and the signature are then sent for the branch held in the cache.
     */
    public void submit(Bitmap signatureBmp) {
        WaitDialog waitDialog = new WaitDialog(getContext());
        waitDialog.show();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        String signatureBase64 = "";
        // The signature is compressed to JPEG at quality 50, Base64-encoded with flags 0 and
        // passed through BitmapUtil.resizeBase64Image. Without a bitmap the signature stays an
        // empty string.
        if (signatureBmp != null) {
            signatureBmp.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            byte[] byte_arr = stream.toByteArray();
            signatureBase64 = Base64.encodeToString(byte_arr, 0);
            signatureBase64 = BitmapUtil.resizeBase64Image(signatureBase64);
        }

        mTransferCertificateEntity.setSignatureBase64(signatureBase64);
        mTransferCertificateEntity.setFinished(true);
        TransferCertificateDataSource.getInstance().insertOrReplace(mTransferCertificateEntity);
        getNetworkManager().submitTransferCertificateNew(getContext(), Cache.getInstance().getBranch(), mTransferCertificateEntity,
                mItems,
                signatureBase64, new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Only a non-null result marks the entity transmitted, calls
                        // deleteLinesQty0 for its id and saves it again. A null result still
                        // clears the selections and shows the completion dialog.
                        if (result != null) {


                            mTransferCertificateEntity.setTransmitted(true);
                            TransferCertificateDataSource.getInstance().deleteLinesQty0(mTransferCertificateEntity.getId());
                            TransferCertificateDataSource.getInstance().insertOrReplace(mTransferCertificateEntity);

                        }
                        ((TransferOrderActivity) getActivity()).clearAllSelections();
                        waitDialog.dismiss();
                        // Disabling OK stops the same certificate from being submitted again while
                        // the dialog is open.
                        ok_button.setEnabled(false);
                        YesNoDialog.showYesNoDialog(getContext(),
                                R.string.the_certificate_was_received,
                                R.string.new_,
                                R.string.exit,
                                (dialog, newGrant) -> {
                                    // Either answer finishes the activity. Choosing "new" also
                                    // restarts it with its original intent.
                                    getActivity().finish();
                                    if (newGrant) {
                                        Intent intent = getActivity().getIntent();
                                        getActivity().finish();
                                        startActivity(intent);
                                    }
                                });


                    }

                    @Override
                    public void onError(Throwable throwable, String msg) {
                        waitDialog.dismiss();
                        // Only a throwable whose message is exactly "No network connection" gets
                        // the not-connected alert; any other error gets the generic failure alert.
                        // The entity remains stored as finished but not transmitted.
                        if ("No network connection".equals(throwable.getMessage())) {
                            Utils.showAlert(getContext(), R.string.not_connected);
                        } else {
                            Utils.showAlert(getContext(), R.string.request_fail);
                        }
                    }
                });
    }

    /**
     * Encodes the signature the same way as submit, but only updates the local record: it leaves
     * the finished flag unchanged and sends nothing over the network.
     */
    public void saveDoc(Bitmap signatureBmp) {

        WaitDialog waitDialog = new WaitDialog(getContext());
        waitDialog.show();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        dateFormat.format(cal.getTime());
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        String signatureBase64 = "";
        if (signatureBmp != null) {
            signatureBmp.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            byte[] byte_arr = stream.toByteArray();
            signatureBase64 = Base64.encodeToString(byte_arr, 0);
            signatureBase64 = BitmapUtil.resizeBase64Image(signatureBase64);
        }

        mTransferCertificateEntity.setSignatureBase64(signatureBase64);

        TransferCertificateDataSource.getInstance().update(mTransferCertificateEntity);
        waitDialog.dismiss();
        YesNoDialog.showYesNoDialog(getContext(), R.string.doc_saved, R.string.new_, R.string.exit,
                (dialog, newGrant) -> {
                    getActivity().finish();
                    if (newGrant) {
                        Intent intent = getActivity().getIntent();
                        getActivity().finish();
                        startActivity(intent);
                    }
                });

    }

    /**
     * The manager comes from the application singleton. The method is protected, so a subclass can
     * return a different one.
     */
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }
}
