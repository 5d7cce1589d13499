/*
 * Collects the driver, the car and a drawn signature for a refund approval document and confirms
 * the document on the server. The host calls checkData with the document JSON; it checks the
 * signature, then the driver, then the car, and only when all pass does it call submit. submit
 * captures the signature, sends the document's Counter and Doc values with the car, driver and
 * encoded image through ishurDoc, and on success offers to start a new approval or exit.
 */
package com.obnotec.comaxphone.ui.procurement.Refund_Certificate_Approval;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.util.BitmapUtil;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.views.PaintView;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class RefundApprovalSubmitFragment extends Fragment {

    EditText driver_et;
    EditText car_et;
    private PaintView signature = null;
    /**
     * Static, so it is shared by all instances; onCreateView resets it and submit fills it from
     * the signature view.
     */
    static Bitmap signBmp;

    private LinearLayout paint_container;

    public RefundApprovalSubmitFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refund_approval_submit, container, false);

        driver_et = (EditText) view.findViewById(R.id.driver_et);
        car_et = (EditText) view.findViewById(R.id.car_et);

        paint_container = (LinearLayout) view.findViewById(R.id.paint_container);
        // Resetting here keeps a bitmap left by an earlier screen from being sent with this
        // document.
        signBmp = null;
        signature = new PaintView(getActivity(), null, signBmp);
        signature.setIsSigned(false);
        signature.setBackgroundColor(Color.WHITE);
        paint_container.addView(signature);

        return view;
    }

    /**
     * Checks stop at the first failure, which shows its alert and leaves the document unsent; the
     * driver and car alerts also receive their field, and whitespace-only text counts as empty.
     */
    public void checkData(JSONObject doc) {

        if (!signature.isSigned()) {
            Utils.showAlert(getContext(), R.string.msg_must_sign);
            return;
        }
        if (driver_et.getText().toString().trim().isEmpty()) {
            Utils.showAlert(getContext(), R.string.press_driver, driver_et);
            return;
        }
        if (car_et.getText().toString().trim().isEmpty()) {
            Utils.showAlert(getContext(), R.string.press_car, car_et);
            return;
        }
        submit(doc);
    }

    public void submit(JSONObject doc) {
        final WaitDialog waitDialog = new WaitDialog(getContext());
        waitDialog.show();

        // When the view is signed, its drawing cache is copied into a separate bitmap; otherwise
        // signBmp keeps whatever value it already holds, and a null value makes the image an empty
        // string.
        if (signature.isSigned()) {
            signature.setDrawingCacheEnabled(true);
            signBmp = signature.getDrawingCache();
            signBmp = signBmp.copy(signBmp.getConfig(), signBmp.isMutable());
        }

        // The signature is encoded as JPEG at quality 50, then Base64 with default flags, then
        // passed through BitmapUtil.resizeBase64Image.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String imageB64 = "";
        if (signBmp != null) {
            signBmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            imageB64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            imageB64 = BitmapUtil.resizeBase64Image(imageB64);
        }

        // A missing Counter or Doc key becomes an empty string, and all four text values are
        // trimmed before sending.
        ComaxPhoneApplication.getInstance().getNetworkManager()
                .ishurDoc(doc.optString("Counter", "").trim(),
                        doc.optString("Doc", "").trim(),
                        car_et.getText().toString().trim(),
                        driver_et.getText().toString().trim(),
                        imageB64, new IRequestResultListener() {
                            @Override
                            public void onSuccess(Object result) {
                                waitDialog.dismiss();
                                // Both answers finish the activity; choosing new also restarts it
                                // with the intent that launched it.
                                YesNoDialog.showYesNoDialog(getContext(), R.string.doc_confirmed,
                                        R.string.new_, R.string.exit, (dialog, restart) -> {
                                            getActivity().finish();
                                            if (restart) {
                                                Intent intent = getActivity().getIntent();
                                                getActivity().finish();
                                                startActivity(intent);
                                            }
                                        });
                            }

                            @Override
                            public void onError(Throwable e, String errorMessage) {
                                waitDialog.dismiss();
                                // Every failure shows the same server-error alert, whatever the
                                // cause.
                                Utils.showAlert(getContext(), R.string.server_error);

                            }
                        });
    }
}
