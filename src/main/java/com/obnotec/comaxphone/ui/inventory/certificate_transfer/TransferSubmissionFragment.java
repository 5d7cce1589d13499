/*
 * Final step of a transfer certificate between stores: it shows a summary of the certificate
 * passed in through the setters, collects a signature that may be required or optional, and then
 * either transmits the certificate or only stores it locally. The host must call
 * setmTransferCertificateEntity, setItems, setReference and the three remark setters before the
 * fragment is created, because onCreate and onCreateView read them straight away. The OK button
 * runs checkSign, getSign and then submit, which saves the entity, sends it with its items through
 * the network manager, and marks it transmitted and finished when the reply is non-null. The save
 * button runs checkSignForSaving and then saveDoc, which only updates the local record. Both paths
 * store the signature on the entity as a Base64 string of a JPEG.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer;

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

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.datasource.TransferCertificateDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateItemEntity;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.util.BitmapUtil;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.views.PaintView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class TransferSubmissionFragment extends Fragment {


    /**
     * Summary labels, filled once in onCreateView from the values set before the fragment was
     * created.
     */
    private TextView from_store_tv, to_store_tv, reference_tv, lines_tv, amount_tv,
            remarks_tv, remarks_in_tv, details_tv, target_store_tv;
    private Button ok_button, save_button;
    /**
     * The values from here down to mTransferCertificateEntity are dereferenced directly in
     * onCreate and onCreateView, so each must be non-null by then.
     */
    private long mReference;
    private String mDetails, mRemarks, mRemarksIn;
    private ArrayList<TransferCertificateItemEntity> mItems;
    private TransferCertificateEntity mTransferCertificateEntity;


    /**
     * Surface the user signs on; a new one is created and added to paint_container each time the
     * view is built.
     */
    private PaintView signature = null;
    /**
     * Static, so every instance shares it; it holds the last captured signature copy and is reset
     * to null whenever a view is built.
     */
    static Bitmap signBmp;
    private LinearLayout paint_container, signLine;
    private LinearLayout target_store_ll;
    /**
     * Shown as "code name" strings; they are built in onCreate from the entity.
     */
    private String mFromStore = "", mToStore = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Formats the store code and name through R.string.code_name, which is why the entity must
        // already be set when onCreate runs.
        mFromStore = getString(R.string.code_name,
                mTransferCertificateEntity.getFromStoreCode(),
                mTransferCertificateEntity.getFromStoreName());
        mToStore = getString(R.string.code_name,
                mTransferCertificateEntity.getToStoreCode(),
                mTransferCertificateEntity.getToStoreName());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_certificate_submission, container,
                false);

        from_store_tv = view.findViewById(R.id.from_store_tv);
        to_store_tv = view.findViewById(R.id.to_store_tv);
        reference_tv = view.findViewById(R.id.reference_tv);
        lines_tv = view.findViewById(R.id.lines_tv);
        amount_tv = view.findViewById(R.id.amount_tv);
        remarks_tv = view.findViewById(R.id.remarks_tv);
        remarks_in_tv = view.findViewById(R.id.remarks_in_tv);
        target_store_tv = view.findViewById(R.id.target_store_tv);
        details_tv = view.findViewById(R.id.details_tv);
        ok_button = view.findViewById(R.id.ok_button);
        ok_button.setOnClickListener(v -> onSubmitClicked());

        save_button = view.findViewById(R.id.save_button);
        save_button.setOnClickListener(v -> onSaveClicked());

        signLine = view.findViewById(R.id.signLine);
        paint_container = view.findViewById(R.id.paint_container);
        target_store_ll = view.findViewById(R.id.target_store_ll);

        from_store_tv.setText(mFromStore);
        to_store_tv.setText(mToStore);
        reference_tv.setText(String.valueOf(mReference));
        lines_tv.setText(String.valueOf(mItems.size()));
        amount_tv.setText(String.valueOf(getTotalItemsQuantity()));


        // Long texts are cut for display: a 25-character remark shows its first 19 characters plus
        // "..", while a remark of exactly 20 characters is shown whole; tapping the label opens
        // the full text.
        if (mRemarks.length() > 20) {
            String shortRemarks = mRemarks.substring(0, 19) + "..";
            remarks_tv.setText(shortRemarks);
        } else
            remarks_tv.setText(mRemarks);
        if (mRemarksIn.length() > 20) {
            String shortRemarks = mRemarksIn.substring(0, 19) + "..";
            remarks_in_tv.setText(shortRemarks);
        } else
            remarks_in_tv.setText(mRemarksIn);
        if (mDetails.length() > 20) {
            String shortRemarks = mDetails.substring(0, 19) + "..";
            details_tv.setText(shortRemarks);
        } else
            details_tv.setText(mDetails);


        // The target store row stays in its layout-defined visibility unless the target store code
        // is non-blank; getTargetStoreC must not return null here because it is trimmed directly.
        if (!mTransferCertificateEntity.getTargetStoreC().trim().equals("")) {
            target_store_ll.setVisibility(View.VISIBLE);
            target_store_tv.setText(getString(R.string.code_name,
                    mTransferCertificateEntity.getTargetStoreCode(),
                    mTransferCertificateEntity.getTargetStoreName()));
        }
        // Each tap opens the full, untruncated text in a message dialog; nothing happens when the
        // text is empty.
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

        // Clears any signature left in the shared static field by an earlier screen before it is
        // handed to the new PaintView.
        signBmp = null;
        signature = new PaintView(getActivity(), null, signBmp);
        signature.setIsSigned(false);
        signature.setBackgroundColor(Color.WHITE);
        paint_container.addView(signature);

        // The signature line is hidden unless the cached flag equals "1"; the same flag makes
        // signing mandatory in checkSign.
        if (!Cache.getInstance().getMesofon_470Ishur_SwMustSign().equals("1"))
            signLine.setVisibility(View.GONE);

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
     * Sums the quantities of all items, so 2.5 and 3 give 5.5; an empty list gives 0.0.
     */
    public double getTotalItemsQuantity() {
        double quantity = 0.0;
        for (TransferCertificateItemEntity item : mItems) {
            quantity += item.getQuantity();
        }
        return quantity;
    }


    /**
     * When the flag is "1" and nothing is drawn, it shows an error and stops; otherwise it
     * submits, signed or not.
     */
    private void checkSign() {
        if (!signature.isSigned() && Cache.getInstance()
                .getMesofon_470Ishur_SwMustSign().equals("1")) {
            ExceptionDialog.showExceptionDialogOK(getActivity(),
                    R.string.msg_must_sign, R.string.empty);
        } else {
            getSign();
        }
    }

    /**
     * The drawing cache bitmap is copied so the image passed on is separate from the view's cache;
     * if the cache is null, submit receives null and sends an empty signature string.
     */
    private void getSign() {
        signature.setDrawingCacheEnabled(true);
        signBmp = signature.getDrawingCache();
        if (signBmp != null)
            signBmp = signBmp.copy(signBmp.getConfig(), signBmp.isMutable());
        submit(signBmp);
    }

    /**
     * Saving never requires a signature: an unsigned document is saved with null, which stores an
     * empty signature string.
     */
    private void checkSignForSaving() {
        if (signature.isSigned())
            getSignForSaving();
        else if (!signature.isSigned())
            saveDoc(null);
    }

    /**
     * Captures the drawn signature the same way as getSign but hands the copy to saveDoc.
     */
    private void getSignForSaving() {
        signature.setDrawingCacheEnabled(true);
        signBmp = signature.getDrawingCache();
        signBmp = signBmp.copy(signBmp.getConfig(), signBmp.isMutable());
        saveDoc(signBmp);
    }

    public void setReference(long reference) {
        this.mReference = reference;
    }

    public void setmRemarks(String remarks) {
        this.mRemarks = remarks;
    }

    public void setmRemarksIn(String remarksIn) {
        this.mRemarksIn = remarksIn;
    }

    public void setmDetails(String details) {
        this.mDetails = details;
    }

    public void setItems(ArrayList<TransferCertificateItemEntity> items) {
        this.mItems = items;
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
     * The signature is JPEG-compressed at quality 50, Base64-encoded and then passed through
     * BitmapUtil.resizeBase64Image; the same string is stored on the entity and sent with the
     * request.
     */
    public void submit(Bitmap paintBitmap) {


        final WaitDialog waitDialog = new WaitDialog(getContext());
        waitDialog.show();

        String encodedImage = "";

        if (paintBitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            paintBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] b = baos.toByteArray();
            encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
            encodedImage = BitmapUtil.resizeBase64Image(encodedImage);
        }

        mTransferCertificateEntity.setSignatureBase64(encodedImage);
        // The entity is written locally before the request, so the certificate and its signature
        // are kept even if sending fails.
        TransferCertificateDataSource.getInstance().insertOrReplace(mTransferCertificateEntity);

        getNetworkManager().submitTransferCertificateNew(getContext(),
                Cache.getInstance().getBranch(),
                mTransferCertificateEntity,
                mItems,
                encodedImage,
                new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Only a non-null reply marks the certificate transmitted and finished; a
                        // null reply still closes the screen.
                        if (response != null) {
                            mTransferCertificateEntity.setTransmitted(true);
                            mTransferCertificateEntity.setFinished(true);

                            TransferCertificateDataSource.getInstance().insertOrReplace(mTransferCertificateEntity);
                        }
                        // Clears the selections in the host activity only when that host is a
                        // TransferActivity.
                        if (getActivity() instanceof TransferActivity)
                            ((TransferActivity) getActivity()).clearAllSelections();
                        waitDialog.dismiss();
                        // Disabled after success so the same certificate is not submitted again
                        // from this screen.
                        ok_button.setEnabled(false);
                        if (getActivity() != null)
                            Utils.finishOrRestart(R.string.the_certificate_was_received, getActivity());
                    }

                    @Override
                    public void onError(Throwable throwable, String s) {

                        waitDialog.dismiss();
                        // An error whose message equals "No network connection" closes the screen
                        // with the saved-locally notice, since the record was already stored; any
                        // other error shows its message and leaves the screen open.
                        if ("No network connection".equals(throwable.getMessage()))
                            Utils.finishOrRestart(R.string.no_connection_will_saved_local, getActivity());
                        else
                            MessageDialog.showDialog(getContext(), throwable.getMessage());
                    }
                });
    }

    /**
     * Encodes the signature as submit does, but calls update instead of insertOrReplace and never
     * contacts the network; the wait dialog is dismissed within the same call.
     */
    public void saveDoc(Bitmap paintBitmap) {

        final WaitDialog waitDialog = new WaitDialog(getContext());
        waitDialog.show();

        String encodedImage = "";

        if (paintBitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            paintBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] b = baos.toByteArray();
            encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
            encodedImage = BitmapUtil.resizeBase64Image(encodedImage);
        }

        mTransferCertificateEntity.setSignatureBase64(encodedImage);
        TransferCertificateDataSource.getInstance().update(mTransferCertificateEntity);

        waitDialog.dismiss();
        Utils.finishOrRestart(R.string.doc_saved, getActivity());
    }

    /**
     * Because this is protected, a subclass can override it to supply another network manager; by
     * default it comes from the application singleton.
     */
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

}
