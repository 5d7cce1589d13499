/*
 * Shows a confirmation screen for one transfer certificate: the current date and time, the
 * document number and source store, a signature pad, a remarks button and, when the
 * transfer-certificate preferences require it, a receiving-worker field. setTransferCertificate
 * must be called before the view is built, because onCreateView reads the certificate at once. The
 * OK button checks the signature and, where required, a resolved worker.
 * sendTransferApprovalConfirmation then renders the signature to a JPEG, stores it on the
 * certificate as Base64 and sends it with the worker through the network manager. On success the
 * user either restarts the activity or leaves it; on error an exception dialog is shown.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_approval_item;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.Toast;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.datasource.WorkerDataSource;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.dialog.CustomDialog;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.inventory.transfer_approval.TransferCertificate;
import com.obnotec.comaxphone.ui.util.BitmapUtil;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.views.PaintView;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.List;

public class TransferApprovalItemConfirmationFragment extends Fragment {

    TextView confirmation_id_tv;
    PaintView signature = null;
    /**
     * Static, so it is shared by all instances. onCreateView sets it to null just before creating
     * the pad, so each pad is built with a null bitmap.
     */
    static Bitmap mSignatureBitmap;
    private TextView confirmation_date_tv;
    private TextView confirmation_time_tv;
    private Calendar mCalendar;
    private Button remark_button;
    TextView from_store_tv;
    private Button confirmation_ok_button;
    private LinearLayout confirmation_paint_container;
    /**
     * An empty certificate until setTransferCertificate replaces it.
     */
    private TransferCertificate mTransferCertificate = new TransferCertificate();

    LinearLayout worker_ll;
    EditText worker_et;
    /**
     * Null until a worker code is resolved; both the OK check and the network call read it.
     */
    WorkerEntity mWorker;

    public TransferApprovalItemConfirmationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_approval_confirmation, container, false);

        confirmation_date_tv = view.findViewById(R.id.confirmation_date_tv);
        confirmation_time_tv = view.findViewById(R.id.confirmation_time_tv);
        confirmation_id_tv = view.findViewById(R.id.confirmation_id_tv);
        confirmation_paint_container = view.findViewById(R.id.confirmation_paint_container);
        confirmation_ok_button = view.findViewById(R.id.confirmation_ok_button);
        remark_button = view.findViewById(R.id.remark_button);
        from_store_tv = view.findViewById(R.id.from_store_tv);
        worker_ll = view.findViewById(R.id.worker_ll);
        worker_et = view.findViewById(R.id.worker_et);

        // Captured once, so the date and time shown are those from when the view was created, not
        // from when OK is pressed.
        mCalendar = Calendar.getInstance();


        confirmation_date_tv.setText(getDate());
        confirmation_time_tv.setText(getTime());
        confirmation_id_tv.setText(mTransferCertificate.getCertificate_Doc());
        from_store_tv.setText(mTransferCertificate.getCertificate_StoreNm());
        mSignatureBitmap = null;
        signature = new PaintView(getActivity(), null, mSignatureBitmap);
        signature.setIsSigned(false);
        signature.setBackgroundColor(Color.WHITE);
        confirmation_paint_container.addView(signature);

        confirmation_ok_button.setOnClickListener(v ->
        {
            // The checks run in order, so an unsigned form reports the missing signature even when
            // the worker is also missing. A worker is demanded only when the preference flag
            // equals the string "1".
            if (!signature.isSigned()) {
                Toast.makeText(getContext(), "נא לחתום", Toast.LENGTH_LONG).show();
            } else if (Cache.getInstance().getDocPrefs(DocTypeNumber.TRANSFER_CERTIFICATE).getSwMustReceiveSign().equals("1") && mWorker == null) {
                MessageDialog.showDialog(getContext(), "הכנס עובד מקבל");
                worker_et.requestFocus();

            } else {
                sendTransferApprovalConfirmation();
            }

        });

        remark_button.setOnClickListener(v -> {
                    // If both remark kinds are non-empty, one dialog shows both. Otherwise the
                    // single non-empty one is shown, and if both are empty a fixed message goes
                    // through the same dialog.
                    if (!mTransferCertificate.getmCertificate_Remarks().isEmpty() && !mTransferCertificate.getmCertificate_RemarksIn().isEmpty()) {
                        new CustomDialog(getActivity(), "הערה", mTransferCertificate.getmCertificate_Remarks(),
                                "הערה פנימית", mTransferCertificate.getmCertificate_RemarksIn()).show();
                    } else if (!mTransferCertificate.getmCertificate_Remarks().isEmpty()) {
                        showError(R.string.remarks, mTransferCertificate.getmCertificate_Remarks());
                    } else if (!mTransferCertificate.getmCertificate_RemarksIn().isEmpty()) {
                        showError(R.string.remarks, mTransferCertificate.getmCertificate_RemarksIn());
                    } else {
                        showError(R.string.remarks, "אין הערות להצגה");
                    }
                }
        );

        // The same "1" flag decides whether the worker field is visible and whether OK demands a
        // worker, so the two always agree.
        if (Cache.getInstance().getDocPrefs(DocTypeNumber.TRANSFER_CERTIFICATE).getSwMustReceiveSign().equals("1")) {
            worker_ll.setVisibility(View.VISIBLE);
            worker_et.setOnEditorActionListener((v, actionId, event) -> {
                boolean consumed = false;
                // The lookup runs on Done or Next. An empty field leaves mWorker unchanged.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (!worker_et.getText().toString().equals("")) {
                        List<WorkerEntity> worker = WorkerDataSource.getInstance().findByKodNmAndStore(worker_et.getText().toString());
                        // With no match, mWorker is cleared and the action is consumed so the
                        // editor's default action does not run. With a match, the first result is
                        // used and its name replaces the typed code.
                        if (worker == null || worker.isEmpty()) {
                            mWorker = null;
                            Utils.showAlert(getContext(), R.string.invalid_worker_code);
                            consumed = true;
                        } else {
                            mWorker = worker.get(0);
                            // After this the field holds a name, not a code, so running the action
                            // again looks up the name text.
                            worker_et.setText(mWorker.getNm());
                        }
                    }
                }
                return consumed;
            });
        } else {
            worker_ll.setVisibility(View.GONE);
        }
        return view;
    }

    public void setTransferCertificate(TransferCertificate mTransferCertificate) {
        this.mTransferCertificate = mTransferCertificate;
    }

    /**
     * Builds dd/MM/yyyy with zero padding. Calendar.MONTH counts from zero, hence the +1: day 5
     * and MONTH 2 give 05/03/ followed by the four-digit year.
     */
    public String getDate() {
        int dayOfMonth = mCalendar.get(Calendar.DAY_OF_MONTH);
        int monthOfYear = mCalendar.get(Calendar.MONTH) + 1;
        int year = mCalendar.get(Calendar.YEAR);
        String res = "";
        res += dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
        res += "/" + (monthOfYear < 10 ? "0" + monthOfYear : "" + monthOfYear);
        res += "/" + Integer.toString(year);
        return res;
    }

    /**
     * 24-hour HH:mm with zero padding; for example, hour 9 and minute 7 give 09:07.
     */
    public String getTime() {
        int hours = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minutes = mCalendar.get(Calendar.MINUTE);
        String res = "";
        res += hours < 10 ? "0" + hours : "" + hours;
        res += ":" + (minutes < 10 ? "0" + minutes : "" + minutes);
        return res;
    }

    public void sendTransferApprovalConfirmation() {

        // Both network callbacks dismiss this dialog, so it closes once the request completes
        // either way.
        WaitDialog waitDialog = new WaitDialog(getContext());
        waitDialog.show();

        // With the drawing cache enabled, getDrawingCache returns a bitmap of what is drawn on the
        // pad; copy makes a separate bitmap from it.
        signature.setDrawingCacheEnabled(true);
        Bitmap original = signature.getDrawingCache();
        Bitmap copy = original.copy(original.getConfig(), original.isMutable());
        String signatureBase64 = "";

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (copy != null) {
            // Compressed as JPEG at quality 50, Base64-encoded, then passed through BitmapUtil's
            // resize. If the copy is null, the signature is sent as an empty string.
            copy.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);

            signatureBase64 = BitmapUtil.resizeBase64Image(Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));

        }

        mTransferCertificate.setSignature(signatureBase64);


        // mWorker is null here whenever the worker field was hidden, because nothing else sets it.
        ComaxPhoneApplication.getInstance().getNetworkManager().transferApprovalByItems(TransferApprovalItemActivity.MARLOG, mTransferCertificate, mWorker,
                new IRequestResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        waitDialog.dismiss();
                        YesNoDialog.showYesNoDialog(getContext(),
                                R.string.tranfer_approval_dialog_ok,
                                R.string.new_,
                                R.string.exit,
                                (dialog, which) -> {
                                    // Yes finishes the activity and starts it again with its own
                                    // intent; No only finishes it.
                                    if (which) {
                                        Intent intent = new Intent(getActivity().getIntent());
                                        getActivity().finish();
                                        getActivity().startActivity(intent);
                                    } else {
                                        getActivity().finish();
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable ex, String msg) {
                        waitDialog.dismiss();
                        ExceptionDialog.showExceptionDialogOK(getContext(), R.string.tranfer_approval_dialog_soft_fail, R.string.programs_transfer_approval);
                    }
                });
    }

    /**
     * Shows msg in a message dialog titled by the string resource; the remarks button uses it when
     * at most one kind of remark is present.
     */
    public void showError(int string, String msg) {
        Dialogs.showMsgDialog(getActivity(), string, msg, true);
    }
}
