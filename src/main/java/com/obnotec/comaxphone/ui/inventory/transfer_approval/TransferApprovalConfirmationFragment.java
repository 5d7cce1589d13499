/*
 * Shows a transfer certificate for approval, collects a drawn signature and, when the document
 * preferences require it, a receiving worker, then submits the approval over the network. Before
 * the view is built, setTransferCertificate must be called, because onCreateView copies the
 * document number and store name into the screen only once. onCreateView also captures the
 * calendar that getDate and getTime read, so those getters depend on it having run. The OK button
 * checks the signature, then the worker rule, and only then calls
 * sendTransferApprovalConfirmation. That method encodes the signature into the certificate, sends
 * it, and reports success through submissionResultDelegate.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_approval;

import android.content.Context;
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
import com.obnotec.comaxphone.ui.util.BitmapUtil;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.views.PaintView;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.List;

public class TransferApprovalConfirmationFragment extends Fragment
{
    /**
     * Default instance, replaced through setTransferCertificate; the view reads it only in
     * onCreateView, so a later replacement is not reflected on screen.
     */
    private TransferCertificate                 mTransferCertificate = new TransferCertificate();
    /**
     * Set once per onCreateView, so the date and time shown are those of view creation, not of
     * submission.
     */
    private Calendar                            mCalendar            ;

    TextView                                 confirmation_id_tv             ;
    TextView                                 from_store_tv                  ;
    EditText                                 worker_et                      ;
    LinearLayout                             worker_ll                      ;
    private TextView                         confirmation_date_tv           ;
    private TextView                         confirmation_time_tv           ;
    private Button                           confirmation_ok_button         ;
    private Button                           remark_button                  ;
    private LinearLayout                     confirmation_paint_container   ;
    /**
     * Receiving worker resolved from worker_et; it stays null until a lookup matches, is reset to
     * null on a failed lookup, and is passed as is to the network call.
     */
    WorkerEntity                             mWorker                        ;


    PaintView                                          signature              = null;
    /**
     * Notified only from the success callback, always with true; the error path does not call it.
     */
    public TransferApprovalConfirmationFragment.SubmissionResult   submissionResultDelegate = null;

    /**
     * Static, so it is shared by every instance; each onCreateView resets it to null before
     * building the PaintView.
     */
    static Bitmap mSignatureBitmap;

    public static TransferApprovalConfirmationFragment newInstance()
    {
        TransferApprovalConfirmationFragment fragment = new TransferApprovalConfirmationFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view;

        view = inflater.inflate( R.layout.fragment_transfer_approval_confirmation, container, false );

        confirmation_date_tv                = view.findViewById( R.id.confirmation_date_tv             );
        confirmation_time_tv                = view.findViewById( R.id.confirmation_time_tv             );
        confirmation_id_tv                  = view.findViewById( R.id.confirmation_id_tv               );
        confirmation_paint_container        = view.findViewById( R.id.confirmation_paint_container     );
        confirmation_ok_button              = view.findViewById( R.id.confirmation_ok_button           );
        remark_button                       = view.findViewById(R.id.remark_button);
        from_store_tv                       = view.findViewById(R.id.from_store_tv);
        worker_ll                           = view.findViewById(R.id.worker_ll);
        worker_et                           = view.findViewById(R.id.worker_et);

        mCalendar = Calendar.getInstance();

        confirmation_date_tv.setText(getDate());
        confirmation_time_tv.setText(getTime());
        confirmation_id_tv.setText(mTransferCertificate.getCertificate_Doc());
        from_store_tv.setText(mTransferCertificate.getCertificate_StoreNm());

        // The PaintView is created fresh on each view creation, so a previous signature is not
        // carried over.
        mSignatureBitmap = null;
        signature = new PaintView( getActivity(), null, mSignatureBitmap );

        // The OK handler relies on isSigned, so it starts false until the user draws.
        signature.setIsSigned(false);
        signature.setBackgroundColor(Color.WHITE);

        confirmation_paint_container.addView(signature);
        // Checks run in a fixed order: signature first, then the required worker, and only when
        // both pass is anything sent.
        confirmation_ok_button.setOnClickListener(view1 -> {
            if (!signature.isSigned()) {
                Toast.makeText(getContext(), "נא לחתום", Toast.LENGTH_LONG).show();
            } else if (Cache.getInstance().getDocPrefs(DocTypeNumber.TRANSFER_CERTIFICATE).getSwMustReceiveSign().equals("1") && mWorker == null) {
                MessageDialog.showDialog(getContext(), "הכנס עובד מקבל");
                worker_et.requestFocus();
            } else {
                sendTransferApprovalConfirmation();
            }
        });
        remark_button.setOnClickListener(view1 -> {
            // With both remark kinds present, one CustomDialog shows both; with only one, it alone
            // is shown through showError; with neither, a fixed message is shown.
            if (!mTransferCertificate.getmCertificate_Remarks().isEmpty() && !mTransferCertificate.getmCertificate_RemarksIn().isEmpty()) {
                new CustomDialog(getActivity(), "הערה", mTransferCertificate.getmCertificate_Remarks(), "הערה פנימית",
                        mTransferCertificate.getmCertificate_RemarksIn()).show();
            } else if (!mTransferCertificate.getmCertificate_Remarks().isEmpty()) {
                showError(R.string.remarks, mTransferCertificate.getmCertificate_Remarks());
            } else if (!mTransferCertificate.getmCertificate_RemarksIn().isEmpty()) {
                showError(R.string.remarks, mTransferCertificate.getmCertificate_RemarksIn());
            } else {
                showError(R.string.remarks, "אין הערות להצגה");
            }
        });
        if (Cache.getInstance().getDocPrefs(DocTypeNumber.TRANSFER_CERTIFICATE).getSwMustReceiveSign().equals("1"))
        {
            worker_ll.setVisibility(View.VISIBLE);
            // The lookup runs only on the Next or Done action with non-empty text, not on every
            // keystroke.
            worker_et.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE)
                {
                    if (!worker_et.getText().toString().equals(""))
                    {
                        // The first match wins, and the field text is then replaced by the
                        // worker's name.
                        List<WorkerEntity> worker = WorkerDataSource.getInstance().findByKodNmAndStore(worker_et.getText().toString());
                        if (worker == null || worker.isEmpty())
                        {
                            mWorker = null;
                            Utils.showAlert(getContext(), R.string.invalid_worker_code);
                            // Returning true consumes the action, so the keyboard's default
                            // Next/Done handling is skipped and the user stays on the field to
                            // correct the code.
                            return true;
                        }
                        else
                        {
                            mWorker = worker.get(0);
                            worker_et.setText(mWorker.getNm());
                        }
                    }
                }
                // Returning false lets the normal IME behaviour continue after a successful lookup
                // or an ignored action.
                return false;
            });
        }
        else
        {
            // When hidden, mWorker stays null, which is allowed because the OK check only demands
            // a worker when the flag is "1".
            worker_ll.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach( context );
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    // Interfaces

    public interface SubmissionResult
    {
        void onSubmitResult( boolean isSuccess );
    }

    // Setters

    public void setTransferCertificate( TransferCertificate transferCertificate )
    {
        mTransferCertificate = transferCertificate;
    }

    // Getters

    public String getDate()
    {
        // Calendar.MONTH is zero-based, hence the +1; for example day 5 with MONTH 2 yields
        // "05/03/" followed by the four-digit year.
        int cDay    = mCalendar.get( Calendar.DAY_OF_MONTH) ;
        int cMonth  = mCalendar.get( Calendar.MONTH ) + 1   ;
        int cYear   = mCalendar.get( Calendar.YEAR )        ;

        String day      = cDay   < 10 ? "0" + cDay   : "" + cDay        ;
        String month    = cMonth < 10 ? "0" + cMonth : "" + cMonth      ;
        String year     = Integer.toString( cYear )                     ;

        return day + "/" + month + "/" + year;
    }

    public String getTime()
    {
        // HOUR_OF_DAY gives a 24-hour clock; hour 9 and minute 7 yield "09:07".
        int cHours      = mCalendar.get( Calendar.HOUR_OF_DAY   ) ;
        int cMinutes    = mCalendar.get( Calendar.MINUTE        ) ;

        String hours    = cHours   < 10 ? "0" + cHours   : "" + cHours   ;
        String minutes  = cMinutes < 10 ? "0" + cMinutes : "" + cMinutes ;

        return hours + ":" + minutes;
    }

    // Communication

    public void sendTransferApprovalConfirmation()
    {
        WaitDialog  msgDlg  = new WaitDialog(getContext());
        String      sign    = "";

        msgDlg.show();

        // The drawing cache must be enabled before getDrawingCache so it returns a bitmap of what
        // the user drew.
        signature.setDrawingCacheEnabled( true );

        Bitmap                  tempBitmap;
        ByteArrayOutputStream   byteArrayOutputStream;
        byte[]                  byteArray;

        tempBitmap = signature.getDrawingCache();
        // Copying detaches the pixels from the view's cache bitmap before compressing.
        tempBitmap = tempBitmap.copy( tempBitmap.getConfig(), tempBitmap.isMutable());
        byteArrayOutputStream = new ByteArrayOutputStream();

        if ( tempBitmap != null )
        {
            // The signature is sent as Base64 of a quality-50 JPEG, run through
            // BitmapUtil.resizeBase64Image; if no bitmap is available the signature stays "".
            tempBitmap.compress( Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream );
            byteArray   = byteArrayOutputStream.toByteArray();
            sign        = Base64.encodeToString( byteArray, Base64.DEFAULT );
            sign        = BitmapUtil.resizeBase64Image(sign);
        }
        // The signature travels inside the certificate, so it must be set before
        // transferApprovalByItems is called.
        mTransferCertificate.setSignature(sign);
        ComaxPhoneApplication.getInstance().getNetworkManager()
                .transferApprovalByItems(false, mTransferCertificate, mWorker, new IRequestResultListener<Boolean>()
                {
                    @Override
                    public void onSuccess( Boolean result )
                    {
                        // The wait dialog is dismissed on both outcomes so the screen is not left
                        // blocked.
                        msgDlg.dismiss();
                        ExceptionDialog.showExceptionDialog( getContext(), R.string.tranfer_approval_dialog_ok, R.string.programs_transfer_approval , R.string.o_k);
                        submissionResultDelegate.onSubmitResult( true );
                    }

                    @Override
                    public void onError( Throwable throwable, String message )
                    {
                        msgDlg.dismiss();
                        ExceptionDialog.showExceptionDialogOK( getContext(), R.string.tranfer_approval_dialog_soft_fail, R.string.programs_transfer_approval);
                    }
                });
    }

    /**
     * Also used to display plain remarks, not only errors.
     */
    public void showError(int titleId, String msgStr)
    {
        Dialogs.showMsgDialog(getActivity(), titleId, msgStr, true);
    }
}
