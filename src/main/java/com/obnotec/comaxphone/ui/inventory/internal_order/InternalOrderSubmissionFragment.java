/*
 * Shows a summary of an internal order (destination, reference, line count, total quantity, time
 * and date), takes a signature and sends the order. setCertificateEntity and setItems must be
 * called before the view is created, because onCreateView reads both. A submit tap is guarded by
 * disableSubmit and requires a signature. The signature is then encoded as base64 JPEG, and the
 * order is saved locally as finished before the network request. Success marks the order
 * transmitted, stores the returned document number and clears the balance items; an error marks it
 * unfinished again and re-enables submit.
 */
package com.obnotec.comaxphone.ui.inventory.internal_order;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.datasource.InternalOrderDataSource;
import com.obnotec.comaxphone.database.datasource.InternalOrderItemByBalaceDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderItemEntity;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.util.BitmapUtil;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.views.PaintView;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class InternalOrderSubmissionFragment extends Fragment {

    private TextView to_store_tv;
    private TextView reference_tv;
    private TextView lines_tv;
    private TextView amount_tv;
    private TextView date_tv;
    private TextView delete_sign;
    private String mToStore;

    private LinearLayout paint_container;
    private PaintView signature = null;
    /**
     * Static, so it is shared by every instance; it is reset to null on each view creation and
     * whenever the signature is cleared.
     */
    static Bitmap signBmp;
    private List<InternalOrderItemEntity> mItems;
    private InternalOrderEntity internalOrderEntity;

    private DateFormat saveFormat;
    private DateFormat viewFormat;

    /**
     * Set when a submission starts; cleared when no signature was drawn or the request fails, and
     * left set after success so the order cannot be sent twice.
     */
    private boolean disableSubmit = false;


    public InternalOrderSubmissionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_internal_order_submission, container, false);

        to_store_tv = (TextView) rootView.findViewById(R.id.to_store_tv);
        reference_tv = (TextView) rootView.findViewById(R.id.reference_tv);
        lines_tv = (TextView) rootView.findViewById(R.id.lines_tv);
        amount_tv = (TextView) rootView.findViewById(R.id.amount_tv);
        date_tv = (TextView) rootView.findViewById(R.id.date_tv);
        paint_container = (LinearLayout) rootView.findViewById(R.id.paint_container);
        // internalOrderEntity and mItems are used directly here, so a NullPointerException follows
        // if they were not set before the view is created.
        mToStore = internalOrderEntity.getToStoreCode();
        to_store_tv.setText(mToStore + " - " + internalOrderEntity.getToStoreName());
        reference_tv.setText(internalOrderEntity.getReference());
        lines_tv.setText(String.valueOf(mItems.size()));
        amount_tv.setText(String.valueOf(getTotalItemsQuantity()));

        saveFormat = new SimpleDateFormat("MM/dd/yyyy");
        saveFormat.setLenient(false);
        viewFormat = new SimpleDateFormat("dd/MM/yyyy");

        viewFormat.setLenient(false);
        String date = "";
        Date d;
        try {
            // The stored month-first date is shown day-first after the time, e.g. "10:30 -
            // 14/03/yyyy"; if it fails to parse, only the time and separator remain.
            d = saveFormat.parse(internalOrderEntity.getDate());
            date = viewFormat.format(d);
            if (date == null) {
                date = "";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        date_tv.setText(internalOrderEntity.getTime() + " - " + date);

        delete_sign = (TextView) rootView.findViewById(R.id.delete_sign);
        // Clearing replaces the drawing view with a fresh unsigned PaintView rather than erasing
        // the existing one, so isSigned starts false again.
        delete_sign.setOnClickListener(view -> {
            signBmp = null;
            paint_container.removeView(signature);
            signature = null;
            signature = new PaintView(getActivity(), null, signBmp);
            signature.setIsSigned(false);
            signature.setBackgroundColor(Color.WHITE);
            paint_container.addView(signature);
        });

        signBmp = null;
        signature = new PaintView(getActivity(), null, signBmp);
        signature.setIsSigned(false);
        signature.setBackgroundColor(Color.WHITE);
        paint_container.addView(signature);

        return rootView;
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
     * Sums item quantities as doubles, e.g. 2 and 1.5 give 3.5; an empty list gives 0.0.
     */
    public double getTotalItemsQuantity() {
        double res = 0;
        for (InternalOrderItemEntity e : mItems) {
            res += e.getQuantity();
        }
        return res;
    }

    /**
     * Without a signature the guard is released so the user can sign and tap submit again.
     */
    private void checkSign() {
        if (signature.isSigned()) {
            getSign();
        } else {
            if (!signature.isSigned()) {
                disableSubmit = false;
                ExceptionDialog.showExceptionDialogOK(getActivity(), R.string.msg_must_sign, R.string.empty);
            }
        }
    }

    /**
     * The drawing cache is copied into a separate bitmap, since the cache is owned by the view and
     * can be rebuilt later.
     */
    private void getSign() {
        signature.setDrawingCacheEnabled(true);
        signBmp = signature.getDrawingCache();
        signBmp = signBmp.copy(signBmp.getConfig(), signBmp.isMutable());
        submit(signBmp);
    }

    public void setItems(List<InternalOrderItemEntity> items) {
        mItems = items;
    }

    public void setCertificateEntity(InternalOrderEntity certificateEntity) {
        this.internalOrderEntity = certificateEntity;
    }

    /**
     * The flag is set before any checks, so a second tap during the same submission returns at
     * once.
     */
    public void onSubmitClicked() {
        if (disableSubmit) {
            return;
        }
        disableSubmit = true;
        checkSign();
    }

    public void submit(Bitmap bitmap) {
        WaitDialog waitDialog = new WaitDialog(getContext());
        waitDialog.show();
        // A null bitmap leaves the signature as an empty string; otherwise it is compressed to
        // JPEG at quality 50, base64-encoded and then passed through BitmapUtil.resizeBase64Image.
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        String encodedImage = "";
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bao);
            encodedImage = Base64.encodeToString(bao.toByteArray(), Base64.DEFAULT);
            encodedImage = BitmapUtil.resizeBase64Image(encodedImage);
        }
        // Today's date in month-first form is sent as the submission date, separately from the
        // order's own date and time.
        String date = "";
        try {
            date = saveFormat.format(Calendar.getInstance().getTime());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The order is saved as finished before the request, so a local copy exists even if the
        // request fails; onError then saves it again with finished set to false.
        internalOrderEntity.setSignatureBase64(encodedImage);
        internalOrderEntity.setFinished(true);
        InternalOrderDataSource.getInstance().insertOrReplace(internalOrderEntity);

        getNetworkManager().submitInternalOrder(
                Cache.getInstance().getBranch(),
                internalOrderEntity,
                internalOrderEntity.getReference(),
                date,
                mItems,
                internalOrderEntity.getDate(),
                internalOrderEntity.getTime(),
                new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        int msgTextId = R.string.the_certificate_was_received;

                        // optString returns "" for a missing key; a message containing "DocReg"
                        // switches the dialog text to report that the document already exists on
                        // the server.
                        String msg = result.optString("Msg");
                        if (msg.contains("DocReg")) {
                            msgTextId = R.string.doc_exist_in_server;
                        }
                        internalOrderEntity.setTransmitted(true);
                        if (result != null) {
                            String docNum = result.optString("Doc");
                            internalOrderEntity.setDocNum(docNum);
                        }
                        InternalOrderDataSource.getInstance().insertOrReplace(internalOrderEntity);
                        // After a successful send, all balance-based item rows are deleted.
                        InternalOrderItemByBalaceDataSource.getInstance().deleteAll();

                        // Once the fragment is no longer attached, the UI steps are skipped; the
                        // order has already been saved as transmitted by then.
                        if (getActivity() == null) {
                            return;
                        }
                        ((InternalOrderActivity) getActivity()).clearAllSelections();
                        waitDialog.dismiss();
                        // Either button finishes the activity; the "new" choice (whichButton true)
                        // also restarts it with the same intent, which begins a fresh order.
                        YesNoDialog.showYesNoDialog(getContext(),
                                msgTextId, R.string.new_, R.string.exit,
                                (dialog, whichButton) -> {
                                    getActivity().finish();
                                    if (whichButton) {
                                        Intent intent = getActivity().getIntent();
                                        getActivity().finish();
                                        startActivity(intent);
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e, String error) {
                        // The order is saved again as unfinished and the guard is released, so the
                        // same order can be resubmitted.
                        internalOrderEntity.setFinished(false);
                        disableSubmit = false;
                        InternalOrderDataSource.getInstance().insertOrReplace(internalOrderEntity);
                        waitDialog.dismiss();
                        // The error text is matched case-insensitively against fixed messages to
                        // choose between the no-connection, parameter-locked and generic failure
                        // alerts.
                        if ("No network connection".equalsIgnoreCase(e.getMessage())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle(R.string.alert);
                            builder.setMessage(R.string.not_connected);
                            builder.show();
                        } else if ("Parameter Locked".equalsIgnoreCase(e.getMessage())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle(R.string.alert);
                            builder.setMessage(R.string.parameter_locked);
                            builder.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle(R.string.alert);
                            builder.setMessage(R.string.request_fail);
                            builder.show();
                        }
                    }
                });
    }

    /**
     * Protected so a subclass can supply a different network manager.
     */
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

}
