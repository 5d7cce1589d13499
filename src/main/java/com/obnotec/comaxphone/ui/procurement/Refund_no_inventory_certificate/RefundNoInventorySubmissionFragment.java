/*
 * Final step of a refund certificate without inventory. It shows the store, supplier, reference,
 * line count and total quantity, captures a signature, and either submits the certificate to the
 * server or saves it locally. setCertificateEntity must run before the view is created, and
 * onAttach requires the host to implement OnSubmissionInteractionListener. Each view creation asks
 * the server whether the reference is taken; if it is, a dialog keeps asking until a free one is
 * chosen. Submitting marks the certificate finished, stores it and sends it, then marks it
 * transmitted on success or unfinished on error. Both submit and save end in a dialog that closes
 * the activity or restarts it.
 */
package com.obnotec.comaxphone.ui.procurement.Refund_no_inventory_certificate;

import android.app.AlertDialog;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.RefundNoInventoryCertificateDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateItemEntity;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.util.BitmapUtil;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.views.PaintView;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class RefundNoInventorySubmissionFragment extends Fragment {

    private OnSubmissionInteractionListener mListener;

    private RefundNoInventoryCertificateEntity mCertificateEntity;
    private List<RefundNoInventoryCertificateItemEntity> mItems;
    /**
     * Filled in onCreate with the warehouse branch code and name through the code_name string
     * format.
     */
    private String mFromStore = "";
    private TextView from_store_tv;
    private TextView supplier_tv;
    private TextView reference_tv;
    private TextView lines_tv;
    private TextView amount_tv;
    private Button ok_button;
    private Button prices_button;
    private PaintView signature = null;
    private Button save_button;
    private LinearLayout paint_container;
    /**
     * Internal cause code sent with the submission; it stays "0" unless setDocIntarnalCause is
     * called first.
     */
    private String mIntarnalCause = "0";
    private LinearLayout signLine;

    public RefundNoInventorySubmissionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for the soft keyboard each time the fragment is created.
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        mFromStore = getString(R.string.code_name, Cache.getInstance().getWarehouse().getBranchCode(),
                Cache.getInstance().getWarehouse().getBranchName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refund_no_inventory_certificate_submission, container, false);

        from_store_tv = view.findViewById(R.id.from_store_tv);
        supplier_tv = view.findViewById(R.id.supplier_tv);
        reference_tv = view.findViewById(R.id.reference_tv);
        lines_tv = view.findViewById(R.id.lines_tv);
        amount_tv = view.findViewById(R.id.amount_tv);
        ok_button = view.findViewById(R.id.ok_button);
        ok_button.setOnClickListener(v -> onSubmitClicked());
        save_button = view.findViewById(R.id.save_button);
        save_button.setOnClickListener(v -> onSaveClicked());
        prices_button = view.findViewById(R.id.prices_button);
        prices_button.setOnClickListener(v -> mListener.onShowPricesClick());
        signLine = view.findViewById(R.id.signLine);
        paint_container = view.findViewById(R.id.paint_container);

        from_store_tv.setText(mFromStore);
        // Supplier code and name use the same code_name format as the store line.
        supplier_tv.setText(getString(R.string.code_name, String.valueOf(mCertificateEntity.getSupplierCode()),
                mCertificateEntity.getSupplierName()));
        reference_tv.setText(mCertificateEntity.getRef());

        lines_tv.setText(String.valueOf(mItems.size()));
        // Total of item quantities, as opposed to the line count shown above.
        amount_tv.setText(String.valueOf(getTotalItemsQuantity()));

        // signBmp is static, so it is cleared before a blank signature pad is built with no
        // starting bitmap.
        signBmp = null;
        signature = new PaintView(getActivity(), null, signBmp);
        signature.setIsSigned(false);
        signature.setBackgroundColor(Color.WHITE);
        paint_container.addView(signature);

        // The prices button is hidden when buying prices are blocked.
        if (UniRequest.isBlockToBuyPrices()) {
            prices_button.setVisibility(View.GONE);
        }
        // The signature row shows only when the must-sign setting is "1"; checkData applies the
        // same setting on submit.
        if (!Cache.getInstance().getMesofon_271_SwMustSign().equals("1")) {
            signLine.setVisibility(View.GONE);
        }

        // Runs on every view creation, so coming back to this screen repeats the reference check.
        checkReferanceNumber(String.valueOf(mCertificateEntity.getReference()));

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interface, otherwise attaching throws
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
     * Quantities 2, 1.5 and 3 give 6.5; an empty item list gives 0.
     */
    public double getTotalItemsQuantity(){
        double quantity = 0d;
        for (RefundNoInventoryCertificateItemEntity item : mItems){
            quantity += item.getQuantity();
        }
        return quantity;
    }

    private void checkData() {
        // Submission stops with a message only when the pad is unsigned and signing is required;
        // otherwise the pad is captured and sent even when unsigned.
        if (!signature.isSigned() && Cache.getInstance().getMesofon_271_SwMustSign().equals("1")) {
            ExceptionDialog.showExceptionDialogOK(getActivity(), R.string.msg_must_sign, R.string.empty);
            return;
        }
        getSign();
    }

    private void getSign() {
        // The drawing cache belongs to the view, so the bitmap is copied with the same config and
        // mutability before it is kept and sent.
        signature.setDrawingCacheEnabled(true);
        signBmp = signature.getDrawingCache();
        if (signBmp != null) {
            boolean isMutable = signBmp.isMutable();
            Bitmap.Config config = signBmp.getConfig();
            signBmp = signBmp.copy(config, isMutable);
        }
        submit(signBmp);
    }

    /**
     * Saving never requires a signature: a signed pad is captured, and an unsigned one saves with
     * no signature.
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
        // Called only when the pad reports signed; the cache is copied so the saved image is
        // detached from the view's cache.
        boolean isMutable = signBmp.isMutable();
        Bitmap.Config config = signBmp.getConfig();
        signBmp = signBmp.copy(config, isMutable);
        saveDoc(signBmp);
    }

    public void setDocIntarnalCause(String docIntarnalCause) {
        mIntarnalCause = docIntarnalCause;
    }

    /**
     * resetItems runs before the item list is taken, so mItems reflects the entity after the
     * reset. onCreateView reads both fields, so this must be called first.
     */
    public void setCertificateEntity(RefundNoInventoryCertificateEntity certificateEntity){
        mCertificateEntity = certificateEntity;
        mCertificateEntity.resetItems();
        mItems = mCertificateEntity.getItems();
    }


    /**
     * Static, so every instance of this fragment shares the one bitmap.
     */
    static Bitmap signBmp;

    public void onSubmitClicked() {
        checkData();
    }

    public void onSaveClicked() {
        checkSignForSaving();
    }

    public void submit(Bitmap sign) {
        // The certificate is marked finished and stored before the request, so a local record
        // exists whatever the network outcome.
        mCertificateEntity.setFinished(true);
        Date currentDate = new Date();
        // The finish date holds date and minutes as MM/dd/yyyy HH:mm and the date field only
        // MM/dd/yyyy; the time is read from a separate Calendar call.
        mCertificateEntity.setFinishDate(new SimpleDateFormat("MM/dd/yyyy HH:mm").format(currentDate));
        mCertificateEntity.setDate(new SimpleDateFormat("MM/dd/yyyy").format(currentDate));
        Date date = Calendar.getInstance().getTime();
        mCertificateEntity.setTime(new SimpleDateFormat("HH:mm").format(date));
        mCertificateEntity.setBranchC(Cache.getInstance().getBranch().getC());
        RefundNoInventoryCertificateDataSource.getInstance().insertOrReplace(mCertificateEntity);
        final WaitDialog waitDialog = new WaitDialog(getContext());
        waitDialog.show();

        String mSignature = "";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (sign != null) {
            // The signature is sent as JPEG at quality 50, Base64-encoded, then resized by
            // BitmapUtil; with no bitmap an empty string is sent.
            sign.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            mSignature = BitmapUtil.resizeBase64Image(Base64.encodeToString(byteArray, Base64.DEFAULT));
        }
        getNetworkManager().submitRefundNoInventoryCertificate(getContext(), mCertificateEntity,mIntarnalCause,mSignature,
                new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Only a non-null result marks the certificate transmitted. In every case
                        // selections are cleared and OK is disabled, blocking another submit from
                        // this screen.
                        if (result != null) {
                            mCertificateEntity.setTransmitted(true);
                            RefundNoInventoryCertificateDataSource.getInstance().insertOrReplace(mCertificateEntity);
                        }
                        ((RefundNoInventoryActivity) getActivity()).clearAllSelections();
                        waitDialog.dismiss();
                        ok_button.setEnabled(false);
                        // Both answers finish the activity; choosing new then restarts it with its
                        // original intent for a fresh certificate.
                        YesNoDialog.showYesNoDialog(getContext(), R.string.the_certificate_was_received, R.string.new_, R.string.exit, (dialog, which) -> {
                            getActivity().finish();
                            if (which) {
                                Intent i = getActivity().getIntent();
                                getActivity().finish();

                                startActivity(i);

                            }
                        });


                    }

                    @Override
                    public void onError(Throwable t, String error) {
                        waitDialog.dismiss();
                        // The finished flag is reverted and stored again, so the local record no
                        // longer counts as finished after a failed send.
                        mCertificateEntity.setFinished(false);
                        String a = t.getMessage();
                        RefundNoInventoryCertificateDataSource.getInstance().insertOrReplace(mCertificateEntity);
                        // The no-network case is recognised by the exact exception message and
                        // shows the error text under a not-connected title. Any other failure
                        // shows the generic request_fail alert.
                        if (a.equals("No network connection")) {
                            waitDialog.dismiss();
                            Utils.showAlert(RefundNoInventorySubmissionFragment.this.getContext(), R.string.not_connected, error);
                        } else {
                            Utils.showAlert(getContext(), R.string.request_fail);
                        }
                    }
                });
    }

    /**
     * Stores the certificate locally with its signature as Base64, or an empty string when there
     * is none. It neither marks the certificate finished nor contacts the server.
     */
    public void saveDoc(Bitmap sign) {

        final WaitDialog waitDialog = new WaitDialog(getContext());
        waitDialog.show();

        String mSignature = "";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        if (sign != null) {
            sign.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            mSignature = BitmapUtil.resizeBase64Image(Base64.encodeToString(byteArray, Base64.DEFAULT));
        }

        mCertificateEntity.setSignatureBase64(mSignature);
        RefundNoInventoryCertificateDataSource.getInstance().insertOrReplace(mCertificateEntity);
        waitDialog.dismiss();
        YesNoDialog.showYesNoDialog(getContext(), R.string.doc_saved, R.string.new_, R.string.exit, (dialog, which) -> {
            getActivity().finish();
            if (which) {
                Intent i = getActivity().getIntent();
                getActivity().finish();
                startActivity(i);
            }
        });


    }

    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    /**
     * Shown when the reference is already in use. It cannot be cancelled, and OK re-runs the check
     * with the new text, or shows the dialog again when the text is not a number. The dialog
     * therefore repeats until a free reference is entered or the check fails.
     */
    public void showChangeLangDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = this.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_with_edittext, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        final EditText editText = dialogView.findViewById(R.id.ref_et);
        dialogBuilder.setTitle(R.string.customer_ref_in_used);
        dialogBuilder.setMessage(R.string.enter_reference_else);

        dialogBuilder.setPositiveButton(R.string.o_k, (dialog, whichButton) -> {
            String ref = editText.getText().toString().trim();
            try {
                // The parsed value is discarded; the parse only checks that the text fits a long,
                // because checkReferanceNumber parses it again on success.
                Long.parseLong(ref);
            } catch (NumberFormatException e) {
                showChangeLangDialog();
                return;
            }
            checkReferanceNumber(ref);
        });
        AlertDialog b = dialogBuilder.create();
        b.show();
    }

    private void checkReferanceNumber(String ref) {
        // Asks the server whether ref is already used for this document type, supplier and store.
        getNetworkManager().checkRef(DocTypeNumber.REFUND_NO_INVENTORY_CERTIFICATE, String.valueOf(mCertificateEntity.getSupplierC()), ref, mCertificateEntity.getStoreC(), new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Integer res = 0;
                // A missing "Result" counts as 0. A result of 1 reopens the dialog, and any other
                // value stores ref as the reference.
                res = Integer.valueOf(result.optInt("Result", 0));
                if (res == 1) {
                    showChangeLangDialog();
                } else {
                    mCertificateEntity.setReference(Long.parseLong(ref));
                    RefundNoInventoryCertificateDataSource.getInstance().insertOrReplace(mCertificateEntity);
                }
            }

            @Override
            public void onError(Throwable t, String error) {
                // When the check itself fails, the reference is accepted as entered and stored.
                mCertificateEntity.setReference(Long.parseLong(ref));
                RefundNoInventoryCertificateDataSource.getInstance().insertOrReplace(mCertificateEntity);
            }
        });
    }

    /**
     * Implemented by the host activity; the prices button calls onShowPricesClick.
     */
    public interface OnSubmissionInteractionListener {
        void onShowPricesClick();
    }

}
