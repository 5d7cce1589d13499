/*
 * Shows a summary of a package transfer certificate before sending, then either submits it to the
 * server or saves it locally. The host passes in the reference, remarks, details, target store,
 * package list and certificate entity through the setters. All of these must be set before
 * onCreateView, which reads every one of them to fill the labels. The OK button runs submit, which
 * stores the entity, sends it with the item list through the network manager and closes the screen
 * through Utils.finishOrRestart on success or on a no-network failure. The save button updates the
 * stored entity and closes. The hosting activity must implement the nested listener interface.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer_pack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.TransferPackCertificateDataSource;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.PackageEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferPackCertificateEntity;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.views.PaintView;

import java.util.ArrayList;

import org.json.JSONObject;

public class TransferPackSubmissionFragment extends Fragment {

    /**
     * Host activity, set in onAttach; submit clears its next and cancel listeners after a
     * successful reply.
     */
    private OnTransferPackSubmissionInteractionListener mListener;


    private TextView from_store_tv;
    private TextView to_store_tv;
    private TextView reference_tv;
    private TextView lines_tv;
    private TextView amount_tv;

    private TextView remarks_tv;
    private TextView remarks_in_tv;
    private TextView details_tv;
    private Button ok_button;
    private Button  save_button;

    private LinearLayout signLine;
    private LinearLayout paint_container;
    private PaintView signature = null;
    /**
     * Static, so it is shared by every instance of this fragment; onCreateView resets it to null
     * before building the signature pad.
     */
    static Bitmap signBmp;

    private long mReference;
    private String mRemarks;
    private String mRemarksIn;
    private String mDetails;

    private StoreEntity mToStore = null;
    private ArrayList<PackageEntity> mItems;
    /**
     * Certificate record that submit and saveDoc persist; submit sets its transmitted and finished
     * flags when the reply is not null.
     */
    private TransferPackCertificateEntity mTransferPackCertificateEntity;

    WaitDialog waitDialog;

    public TransferPackSubmissionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        waitDialog = new WaitDialog(getContext());
        View view = inflater.inflate(R.layout.fragment_transfer_pack_certificate_submission, container, false);
        from_store_tv = view.findViewById(R.id.from_store_tv);
        to_store_tv = view.findViewById(R.id.to_store_tv);
        reference_tv = view.findViewById(R.id.reference_tv);
        lines_tv = view.findViewById(R.id.lines_tv);
        amount_tv = view.findViewById(R.id.amount_tv);
        remarks_tv = view.findViewById(R.id.remarks_tv);
        remarks_in_tv = view.findViewById(R.id.remarks_in_tv);
        details_tv = view.findViewById(R.id.details_tv);

        ok_button = view.findViewById(R.id.ok_button);
        ok_button.setOnClickListener(view1 -> onSubmitClicked());

        save_button = view.findViewById(R.id.save_button);
        save_button.setOnClickListener(view1 -> onSaveClicked());

        signLine = view.findViewById(R.id.signLine);
        paint_container = view.findViewById(R.id.paint_container);

        // The source store comes from the static UniRequest.store rather than from a setter, while
        // the target store needs setmToStore to have been called first.
        from_store_tv.setText(getString(R.string.code_name, UniRequest.store.getCode(), UniRequest.store.getName()));
        to_store_tv.setText(getString(R.string.code_name, String.valueOf(mToStore.getCode()), mToStore.getName()));
        reference_tv.setText(String.valueOf(mReference));

        lines_tv.setText(String.valueOf(mItems.size()));
        amount_tv.setText(String.valueOf(getTotalItemsQuantity()));

        // Long texts are cut for the label: a 9-character remark shows its first 7 characters plus
        // "..", while one of 8 or fewer characters shows in full; tapping the label opens the full
        // text.
        if (mRemarks.length() > 8) {
            String s = mRemarks.substring(0, 7) + "..";
            remarks_tv.setText(s);
        } else
            remarks_tv.setText(mRemarks);

        if (mRemarksIn.length() > 8) {
            String s = mRemarksIn.substring(0, 7) + "..";
            remarks_in_tv.setText(s);
        } else
            remarks_in_tv.setText(mRemarksIn);

        if (mDetails.length() > 8) {
            String s = mDetails.substring(0, 7) + "..";
            details_tv.setText(s);
        } else
            details_tv.setText(mDetails);

        remarks_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty remark opens no dialog, so tapping the label then does nothing.
                if (!mRemarks.isEmpty())
                    Dialogs.showMsgDialog(getContext(), R.string.remark, mRemarks, true);
            }
        });
        remarks_in_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mRemarksIn.isEmpty())
                    Dialogs.showMsgDialog(getContext(), R.string.certificate_remarks_in, mRemarksIn, true);
            }
        });
        details_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mDetails.isEmpty())
                    Dialogs.showMsgDialog(getContext(), R.string.details_certifiacte, mDetails, true);
            }
        });

        // Cleared first so the pad built next starts blank instead of reusing a bitmap from an
        // earlier instance.
        signBmp = null;
        signature = new PaintView(getActivity(), null, signBmp);
        signature.setIsSigned(false);
        signature.setBackgroundColor(Color.WHITE);
        paint_container.addView(signature);

        // The signature row is shown only when the cached setting is exactly "1"; any other value
        // hides it.
        if (!Cache.getInstance().getMesofon_470Ishur_SwMustSign().equals("1"))
            signLine.setVisibility(View.GONE);

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interface; attaching to any other context throws at once.
        if (context instanceof OnTransferPackSubmissionInteractionListener) {
            mListener = (OnTransferPackSubmissionInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Sums each package's amount after converting it with intValue, so with a fractional amount
     * type each fraction is dropped first: 2.5 and 1.5 give 2 + 1 = 3. An empty item list gives 0.
     */
    public Integer getTotalItemsQuantity() {
        Integer res = 0;
        for (PackageEntity item : mItems) {
            res = res + item.getAmountInLikot().intValue();
        }
        return res;
    }

    public void setReference(long ref) {
        mReference = ref;
    }

    public void setmRemarks(String mRemarks) {
        this.mRemarks = mRemarks;
    }

    public void setmRemarksIn(String mRemarksIn) {
        this.mRemarksIn = mRemarksIn;
    }

    public void setmDetails(String mDetails) {
        this.mDetails = mDetails;
    }

    public void setItems(ArrayList<PackageEntity> items){
        mItems = items;
    }

    public void setmTransferPackCertificateEntity(TransferPackCertificateEntity certificateEntity){
        mTransferPackCertificateEntity = certificateEntity;
    }


    public void onSubmitClicked() {
        submit();
    }

    public void onSaveClicked(){
        saveDoc();
    }

    public void submit() {
        waitDialog.show();

        // Stored before the request, so the certificate exists locally even if sending fails.
        TransferPackCertificateDataSource.getInstance().insertOrReplace(mTransferPackCertificateEntity);

        getNetworkManager().submitTransferPackCertificateNew(Cache.getInstance().getBranch(), mTransferPackCertificateEntity, mItems,new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Only a non-null reply marks the record transmitted and finished and stores it
                // again; a null reply still disables OK and closes the screen below.
                if (result != null) {
                    mTransferPackCertificateEntity.setTransmitted(true);
                    mTransferPackCertificateEntity.setFinished(true);
                    TransferPackCertificateDataSource.getInstance().insertOrReplace(mTransferPackCertificateEntity);
                }

                waitDialog.dismiss();
                ok_button.setEnabled(false);
                // Clearing the host's toolbar listeners and disabling OK stop further actions on
                // this screen while it closes.
                mListener.setOnCancelListener(null);
                mListener.setOnNextListener(null);
                Utils.finishOrRestart(R.string.the_certificate_was_received, getActivity());
            }

            @Override
            public void onError(Throwable t, String err) {
                waitDialog.dismiss();
                // Only this exact exception message closes the screen with the saved-locally
                // notice, relying on the insertOrReplace above. Any other failure shows an alert
                // and leaves the screen open, so OK can be pressed again.
                if ("No network connection".equals(t.getMessage()))
                    Utils.finishOrRestart(R.string.no_connection_will_saved_local, getActivity());
                else
                    Utils.showAlert(getContext(), R.string.request_fail);
            }
        });
    }

    public void saveDoc() {
        waitDialog.show();
        // Runs synchronously, so the wait dialog is shown and dismissed around a single call;
        // unlike submit, it calls update rather than insertOrReplace and sends nothing over the
        // network.
        TransferPackCertificateDataSource.getInstance().update(mTransferPackCertificateEntity);
        waitDialog.dismiss();
        Utils.finishOrRestart(R.string.doc_saved, getActivity());
    }

    /**
     * Protected so a subclass can supply a different network manager.
     */
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    /**
     * Implemented by the hosting activity so the fragment can control its toolbar buttons.
     */
    public interface OnTransferPackSubmissionInteractionListener {
        /**
         * After a successful reply, submit passes null here to detach the toolbar handler.
         */
        void setOnNextListener(View.OnClickListener listener);

        void setOnCancelListener(View.OnClickListener listener);

    }

    public void setmToStore(StoreEntity mToStore) {
        this.mToStore = mToStore;
    }
}
