/*
 * Final step of a supplier invoice: shows the store, supplier, reference, line count and total
 * quantity, collects an optional signature on a PaintView, and either submits or saves the
 * document. The host activity must implement OnSubmissionInteractionListener, and
 * setSupplierInvoiceEntity and setItems must be called before the view is created. Submitting runs
 * a chain: SumReview checks the money total, onSubmitClicked checks the quantity review and may
 * ask about the red point, checkSign enforces a signature when one is required, getSign captures
 * it, and submit stores and sends the document. Saving skips every check and only stores the
 * signature through saveDoc.
 */
package com.obnotec.comaxphone.ui.procurement.supplier_invoice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.SupplierInvoiceDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceItemEntity;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.util.BitmapUtil;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.views.PaintView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class SupplierInvoiceSubmissionFragment extends Fragment {

    private OnSubmissionInteractionListener mListener;
    private TextView from_store_tv;
    private TextView supplier_tv;
    private TextView reference_tv;
    private TextView lines_tv;
    private TextView amount_tv;
    private CheckBox red_point_cb;
    private ArrayList<SupplierInvoiceItemEntity> mItems;
    private SupplierInvoiceEntity mSupplierInvoiceEntity;
    private String mFromStore;
    private Button ok_button;
    private Button save_button;
    /**
     * Set once the red point question has been answered, so a later press of OK skips the quantity
     * question.
     */
    private Boolean ask_already_before;
    private Button prices_button;

    private PaintView signature = null;
    private LinearLayout paint_container;
    private LinearLayout signLine;
    /**
     * Static, so every instance of this fragment shares it; onCreateView resets it to null before
     * building the signature pad.
     */
    static Bitmap signBmp = null;

    private InputMethodManager imm;

    public SupplierInvoiceSubmissionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

        // Uses the same code_name format as the supplier line, filled with the current warehouse's
        // branch code and name.
        mFromStore = getString(R.string.code_name, Cache.getInstance().getWarehouse().getBranchCode(), Cache.getInstance().getWarehouse().getBranchName());
        ask_already_before = new Boolean(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_supplier_invoice_submission, container, false);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        from_store_tv = view.findViewById(R.id.from_store_tv);
        supplier_tv = view.findViewById(R.id.supplier_tv);
        reference_tv = view.findViewById(R.id.reference_tv);
        lines_tv = view.findViewById(R.id.lines_tv);
        amount_tv = view.findViewById(R.id.amount_tv);
        red_point_cb = view.findViewById(R.id.red_point_cb);
        ok_button = view.findViewById(R.id.ok_button);
        ok_button.setOnClickListener(v -> onSubmitClicked());
        save_button = view.findViewById(R.id.save_button);
        save_button.setOnClickListener(v -> onSaveClicked());
        prices_button = view.findViewById(R.id.prices_button);
        // Opening the prices screen is left to the host activity.
        prices_button.setOnClickListener(v -> mListener.onShowPricesClick());
        paint_container = view.findViewById(R.id.paint_container);

        from_store_tv.setText(mFromStore);
        supplier_tv.setText(getString(R.string.code_name, String.valueOf(mSupplierInvoiceEntity.getSupplierCode()), mSupplierInvoiceEntity.getSupplierName()));
        reference_tv.setText(mSupplierInvoiceEntity.getRef());
        lines_tv.setText(String.valueOf(mItems.size()));
        // Shows the sum of item quantities, not a money amount.
        amount_tv.setText(String.format("%.2f", getTotalItemsQuantity()));
        // The red point flag goes straight into the entity, but it is only stored when the
        // document is submitted or saved.
        red_point_cb.setOnCheckedChangeListener((buttonView, isChecked) -> mSupplierInvoiceEntity.setRedPoint(isChecked));

        signBmp = null;
        // A fresh, unsigned pad is created every time the view is built, so a signature does not
        // survive re-creating the view.
        signature = new PaintView(getActivity(), null, signBmp);
        signature.setIsSigned(false);
        signature.setBackgroundColor(Color.WHITE);
        paint_container.addView(signature);
        signLine = view.findViewById(R.id.signLine);

        // The prices button is hidden when buy prices are blocked, and the signature line is
        // hidden unless the must-sign switch equals "1".
        if (UniRequest.isBlockToBuyPrices()) prices_button.setVisibility(View.GONE);
        if (!Cache.getInstance().getSwMustSign_SpkInvoice().equals("1")) signLine.setVisibility(View.GONE);

        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

        // Warns on opening when a positive review quantity differs from the item total, e.g. a
        // review of 10 against quantities 4 and 5. A review of 0 turns the check off. The warning
        // blocks nothing; onSubmitClicked checks again.
        if (mSupplierInvoiceEntity.getReview_number() > 0 && mSupplierInvoiceEntity.getReview_number() != getTotalItemsQuantity()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            dialog.setTitle(R.string.alert);
            dialog.setMessage(R.string.total_review__amount_differfrom_input_amount);
            dialog.show();
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
     * Sums item quantities; an empty list gives 0.
     */
    public double getTotalItemsQuantity() {
        double total = 0;
        for (SupplierInvoiceItemEntity item : mItems) {
            total += item.getQuantity();
        }
        return total;
    }

    /**
     * Blocks submission only when the pad is unsigned and the must-sign switch equals "1";
     * otherwise it goes on to submit, signed or not.
     */
    private void checkSign() {
        if (!signature.isSigned() && Cache.getInstance().getSwMustSign_SpkInvoice().equals("1")) {
            ExceptionDialog.showExceptionDialogOK(getActivity(), R.string.msg_must_sign, R.string.empty);
        } else {
            getSign();
        }
    }

    private void getSign() {
        // The pad is captured through its drawing cache whether or not it was signed, so an
        // unsigned pad is sent as a blank image.
        signature.setDrawingCacheEnabled(true);
        signBmp = signature.getDrawingCache();

        if (signBmp != null) {
            // Copies the bitmap so it no longer depends on the view's drawing cache, which the
            // view may rebuild or release.
            signBmp = signBmp.copy(signBmp.getConfig(), signBmp.isMutable());
        }

        submit(signBmp);
    }
    /**
     * A signed pad is captured and stored; an unsigned one is saved with an empty signature
     * string.
     */
    private void checkSignForSaving() {
        if (signature.isSigned()){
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

    public void setSupplierInvoiceEntity(SupplierInvoiceEntity entity) {
        mSupplierInvoiceEntity = entity;
    }

    public void setItems(ArrayList<SupplierInvoiceItemEntity> items) {
        mItems = items;
    }

    /**
     * Runs the submit checks in order. Each failing check shows a dialog and returns, so the user
     * must press OK again.
     */
    public void onSubmitClicked() {
        if (!SumReview()) return;

        double reviewTotalAmount = mSupplierInvoiceEntity.getReview_number();
        boolean notFitTikun = false;
        // The quantity question is asked at most once, and not at all when the red point is
        // already checked.
        if (!red_point_cb.isChecked() && !ask_already_before) {
            // E.g. a review quantity of 10 against an item total of 9 counts as a mismatch; the
            // comparison is exact on doubles.
            notFitTikun = reviewTotalAmount > 0 && reviewTotalAmount != getTotalItemsQuantity();
            // When that switch equals "1", any item with a non-null tikun quantity also counts as
            // a mismatch.
            if (!notFitTikun && Cache.getInstance().getMasofon_Sw250Lines_Tikun().equals("1")) {
                for (SupplierInvoiceItemEntity entity : mItems) {
                    if (entity.getQuantityTikun() != null) {
                        notFitTikun = true;
                        break;
                    }
                }
            }
            if (notFitTikun) {
                YesNoDialog.showYesNoDialog(getContext(), R.string.review_amount_not_met_check_red_point, new YesNoDialog.IYesNoDialogResultListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface, boolean yes_clicked) {
                        // Answering yes checks the red point. Either answer marks the question as
                        // asked, and the user then presses OK again to continue.
                        if (yes_clicked) red_point_cb.setChecked(true);
                        ask_already_before = true;
                    }
                });
                return;

            }
        }

        checkSign();
    }

    /**
     * Returns false and shows an alert when a positive sum review differs from the entity total,
     * e.g. 500 against 498.50. A sum review of 0 or less skips the check.
     */
    private boolean SumReview() {
        if (mSupplierInvoiceEntity.getSumReview_number() > 0 && mSupplierInvoiceEntity.getSumReview_number() != mSupplierInvoiceEntity.getTotal()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            dialog.setTitle(R.string.alert);
            dialog.setMessage(R.string.no_fit_sum_review);
            dialog.show();

            return false;
        }
        return true;
    }

    public void onSaveClicked() {
        checkSignForSaving();
    }

    /**
     * Encodes the bitmap as JPEG at quality 50, then as Base64, then passes it through
     * resizeBase64Image; a null bitmap leaves an empty string. The entity is marked finished and
     * stored before the request, so it stays in the database if sending fails.
     */
    public void submit(final Bitmap bmp) {
        final WaitDialog dialog = new WaitDialog(getContext());
        dialog.show();

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        String signatureBase64 = "";
        if (bmp != null) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            signatureBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
            signatureBase64 = BitmapUtil.resizeBase64Image(signatureBase64);
        }

        mSupplierInvoiceEntity.setSignatureBase64(signatureBase64);
        mSupplierInvoiceEntity.setFinished(true);
        SupplierInvoiceDataSource.getInstance().insertOrReplace(mSupplierInvoiceEntity);

        getNetworkManager().submitSupplierInvoice(Cache.getInstance().getBranch(), mSupplierInvoiceEntity, mItems, new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resultData) {
                // Only a non-null response marks the document as transmitted.
                if (resultData != null) {
                    mSupplierInvoiceEntity.setTransmitted(true);
                    SupplierInvoiceDataSource.getInstance().insertOrReplace(mSupplierInvoiceEntity);
                }
                ((SupplierInvoiceActivity) getActivity()).clearAllSelections();
                dialog.dismiss();
                ok_button.setEnabled(false);
                int message = R.string.the_certificate_was_received;
                try {
                    // A Msg containing "DocReg" switches to the already-exists message. A null
                    // response or a missing key throws here, and the default message stays.
                    if (resultData.getString("Msg").contains("DocReg")) message = R.string.doc_exist_in_server;
                } catch (Exception e) {
                    // nothing
                }
                Utils.finishOrRestart(message, getActivity());
            }
            @Override
            public void onError(Throwable throwable, String message) {
                dialog.dismiss();
                // Only a "No network connection" message closes the screen with the saved-locally
                // notice. Any other error shows its message and leaves the screen open.
                if ("No network connection".equalsIgnoreCase(throwable.getMessage())) {
                    Utils.finishOrRestart(R.string.no_connection_will_saved_local, getActivity());
                } else {
                    MessageDialog.showDialog(getContext(), message);
                }
            }
        });
    }

    /**
     * Stores the signature with update rather than insertOrReplace, and neither marks the document
     * finished nor sends it. The work is synchronous, so the wait dialog closes before
     * finishOrRestart.
     */
    public void saveDoc(final Bitmap bmp) {
        final WaitDialog dialog = new WaitDialog(getContext());
        dialog.show();

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        String signatureBase64 = "";
        if (bmp != null) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            signatureBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
            signatureBase64 = BitmapUtil.resizeBase64Image(signatureBase64);
        }

        mSupplierInvoiceEntity.setSignatureBase64(signatureBase64);
        SupplierInvoiceDataSource.getInstance().update(mSupplierInvoiceEntity);

        dialog.dismiss();
        Utils.finishOrRestart(R.string.doc_saved, getActivity());
    }

    /**
     * Protected and non-final, so a subclass can override the network manager used by submit.
     */
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    public interface OnSubmissionInteractionListener {
        void onShowPricesClick();
    }
}
