/*
 * Shows a summary of one customer order (store, customer, reference, line count, total quantity,
 * supply date), takes a signature on a PaintView, and then either sends the order to the server or
 * saves it locally. The setters must be called before the view is created, because onCreateView
 * reads the order entity and the item list straight away. The OK button runs checkSign, then
 * getSign, then submit. The save button runs checkSignForSaving, then getSignForSaving or
 * saveDoc(null). The host activity must implement OnSubmissionInteractionListener, and submit's
 * success path also casts it to CustomerOrderActivity.
 */
package com.obnotec.comaxphone.ui.sales.customer_order;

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
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.CustomerOrderDataSource;
import com.obnotec.comaxphone.database.entities.CustomerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderItemEntity;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.util.BitmapUtil;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.views.PaintView;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class CustomerOrderSubmissionFragment extends Fragment {
    /**
     * Assigned in onAttach and used only by the prices button, so clicks rely on the fragment
     * being attached.
     */
    OnSubmissionInteractionListener mListener;
    private TextView from_store_tv;
    private TextView customer_tv;
    private TextView reference_tv;
    private TextView  lines_tv ;
    private TextView amount_tv ;
    private TextView asp_date_tv ;

    private LinearLayout main_company_customer_ll;
    private TextView main_company_customer_tv ;


    private LinearLayout paint_container;
    private PaintView signature = null;
    private Button ok_button;
    private Button save_button;

    private Button prices_button;

    private CustomerEntity mCustomerEntity;
    private CustomerOrderEntity mCustomerOrderEntity;
    private ArrayList<CustomerOrderItemEntity> mItems;

    private String mFromStore;

    /**
     * Static, so it is shared by every instance of this fragment; onCreateView resets it to null
     * before it builds the signature view.
     */
    static Bitmap signBmp;

    /**
     * viewFormat (dd/MM/yyyy) is used only for display, while saveFormat (MM/dd/yyyy) is the
     * pattern the order's supply date is stored in.
     */
    private DateFormat viewFormat;
    private DateFormat saveFormat;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_customer_order_submission, container, false);
        from_store_tv = (TextView) view.findViewById(R.id.from_store_tv);
        customer_tv = (TextView) view.findViewById(R.id.customer_tv);
        reference_tv = (TextView) view.findViewById(R.id.reference_tv);
        lines_tv = (TextView) view.findViewById(R.id.lines_tv);
        amount_tv = (TextView) view.findViewById(R.id.amount_tv) ;
        asp_date_tv = (TextView) view.findViewById(R.id.asp_date_tv);
        ok_button = (Button) view.findViewById(R.id.ok_button);
        ok_button.setOnClickListener((view1)->{onSubmitClicked();});

        save_button = (Button) view.findViewById(R.id.save_button);
        save_button.setOnClickListener((view1)->{onSaveClicked();});

        main_company_customer_ll = (LinearLayout) view.findViewById(R.id.main_company_customer_ll);
        main_company_customer_tv = (TextView) view.findViewById(R.id.main_company_customer_tv) ;

        paint_container = (LinearLayout) view.findViewById(R.id.paint_container);

        prices_button = (Button) view.findViewById(R.id.prices_button) ;
        prices_button.setOnClickListener((view1)-> mListener.onShowPricesClick());


        // Needs setCertificateEntity and setItems to have run before this point; otherwise these
        // calls dereference null fields.
        from_store_tv.setText(mCustomerOrderEntity.getStoreName());
        customer_tv.setText(getString(R.string.code_name, String.valueOf(mCustomerOrderEntity.getCustomerKod()), mCustomerOrderEntity.getCustomerName()));
        reference_tv.setText(String.valueOf(mCustomerOrderEntity.getReference()));
        lines_tv.setText(String.valueOf(mItems.size()));
        amount_tv.setText(String.valueOf(getTotalItemsQuantity()));


        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Non-lenient parsing makes an out-of-range day or month throw ParseException instead of
        // rolling over into another date.
        viewFormat.setLenient(false);
        saveFormat = new SimpleDateFormat("MM/dd/yyyy");
        saveFormat.setLenient(false);

        // When sale prices are blocked, the prices button is hidden, so the listener callback
        // cannot be reached from here.
        if (UniRequest.isBlockToSalePrices()) {
            prices_button.setVisibility(View.GONE);
        }

        // Reparses the stored month-first string and shows it day-first; if parsing fails, the
        // stack trace is printed and the text view keeps its layout default.
        try {
            asp_date_tv.setText(viewFormat.format(saveFormat.parse(mCustomerOrderEntity.getDateAsp())));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The main-company customer row is made visible only for a positive value; for zero or
        // less it keeps whatever visibility the layout gives it.
        if (mCustomerOrderEntity.getMainCopmanyCustomerC()>0){
            main_company_customer_ll.setVisibility(View.VISIBLE);
            main_company_customer_tv.setText(mCustomerOrderEntity.getMainCopmanyCustomerName());
        }

        // Each new view gets a fresh signature pad built from a null bitmap, with its signed flag
        // cleared; checkSign and checkSignForSaving decide their path on that flag.
        signBmp = null;
        signature = new PaintView(getActivity(), null, signBmp);
        signature.setIsSigned(false);
        signature.setBackgroundColor(Color.WHITE);
        paint_container.addView(signature);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the interface fails at once with a RuntimeException,
        // rather than later when the prices button is clicked.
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
     * Adds up the item quantities, so an empty list gives 0 and quantities 2 and 1.5 give 3.5;
     * this is the amount shown on screen.
     */
    public double getTotalItemsQuantity() {
        double q = 0 ;
        for (CustomerOrderItemEntity item : mItems) {
            q=q+item.getQuantity() ;
        }
        return q ;
    }

    /**
     * Submitting requires a signature: an unsigned pad only shows a must-sign message and nothing
     * is stored or sent.
     */
    private void checkSign() {
        if (signature.isSigned()) {
            getSign();
        } else if (!signature.isSigned()) {
            ExceptionDialog.showExceptionDialogOK(getActivity(), R.string.msg_must_sign, R.string.empty);
        }
    }


    /**
     * Takes the pad's drawing cache and copies it, matching the source's config and mutability, so
     * submit encodes a separate bitmap.
     */
    private void getSign() {
        signature.setDrawingCacheEnabled(true);
        Bitmap bmp = signature.getDrawingCache();
        signBmp = bmp;
        signBmp = bmp.copy(bmp.getConfig(), signBmp.isMutable());
        submit(signBmp);
    }




    /**
     * Saving does not require a signature: an unsigned pad goes to saveDoc with null, which stores
     * an empty signature string.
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
        Bitmap bmp = signature.getDrawingCache();
        signBmp = bmp;
        signBmp = bmp.copy(bmp.getConfig(), signBmp.isMutable());
        saveDoc(signBmp);
    }



    /**
     * Despite its name, this stores the customer order entity that onCreateView, submit and
     * saveDoc read and change.
     */
    public void setCertificateEntity(CustomerOrderEntity mCustomerOrderEntity) {
        this.mCustomerOrderEntity = mCustomerOrderEntity;
    }

    public void setCustomer(CustomerEntity mCustomerEntity) {
        this.mCustomerEntity = mCustomerEntity;
    }


    public void setItems(ArrayList<CustomerOrderItemEntity> items) {
        mItems = items;
    }

    public void onSubmitClicked() {
        checkSign();
    }

    public void onSaveClicked() {
        checkSignForSaving();
    }


    /**
     * Marks the order finished and writes it locally before the network call, so the record stays
     * in the database even if the request fails.
     */
    public void submit(Bitmap bmp) {
        final WaitDialog waitDialog = new WaitDialog(getContext());
        waitDialog.show();

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        String encoded = "";
        if (bmp != null) {
            // The signature is compressed to JPEG at quality 50, Base64-encoded, then passed
            // through BitmapUtil.resizeBase64Image; with no bitmap the empty string is stored.
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
            encoded = BitmapUtil.resizeBase64Image(encoded);
        }

        mCustomerOrderEntity.setSignatureBase64(encoded);
        mCustomerOrderEntity.setFinished(true);
        CustomerOrderDataSource.getInstance().insertOrReplace(mCustomerOrderEntity);

        getNetworkManager().submitCustomerOrder(mCustomerOrderEntity, mCustomerEntity, mItems, new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Only a non-null result stores the returned Doc value and marks the order
                // transmitted; a null result still clears the activity's selections and shows the
                // outcome dialog.
                if (result != null) {
                    mCustomerOrderEntity.setDocNum(result.optString("Doc"));
                    mCustomerOrderEntity.setTransmitted(true);
                    CustomerOrderDataSource.getInstance().update(mCustomerOrderEntity);
                }

                ((CustomerOrderActivity)getActivity()).clearAllSelections();
                waitDialog.dismiss();
                // Disabling OK after success stops the same finished order from being sent again
                // from this screen.
                ok_button.setEnabled(false);

                // A Msg containing "DocReg" selects the document-exists message; any other reply,
                // including a null result, selects the received message.
                int resId = result != null && result.optString("Msg").contains("DocReg") ? R.string.doc_exist_in_server :
                        R.string.the_certificate_was_received;
                // Either answer finishes the activity; the "new" answer (true) also restarts it
                // with its original intent, so a blank order can be started.
                YesNoDialog.showYesNoDialog(getContext(), resId, R.string.new_, R.string.exit,
                        (dialog, response) -> {
                            getActivity().finish();

                            if (response) {
                                Intent intent = getActivity().getIntent();
                                getActivity().finish();
                                startActivity(intent);
                            }
                        });

            }

            @Override
            public void onError(Throwable error, String msg) {
                // On failure the order stays stored as finished but not transmitted, the server
                // message is shown, and OK stays enabled so the user can try again.
                waitDialog.dismiss();

                Utils.showAlert(getContext(), R.string.error, msg);

            }


        });



    }




    /**
     * A local-only save: it updates the stored order with the encoded signature but does not mark
     * it finished and makes no network call.
     */
    public void saveDoc(Bitmap bmp) {
        final WaitDialog wd = new WaitDialog(getContext());
        wd.show();

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        String encoded = "";
        if (bmp != null) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
            encoded = BitmapUtil.resizeBase64Image(encoded);
        }

        mCustomerOrderEntity.setSignatureBase64(encoded);
        CustomerOrderDataSource.getInstance().update(mCustomerOrderEntity);
        // The database update runs on this thread, so the wait dialog can be dismissed right after
        // it, before the outcome dialog appears.
        wd.dismiss();

        int resId =  R.string.doc_saved;
        // Same choice as after submitting: both answers finish the activity, and "new" relaunches
        // it with its original intent.
        YesNoDialog.showYesNoDialog(getContext(), resId, R.string.new_, R.string.exit,
                (dialog, response) -> {
                    getActivity().finish();

                    if (response) {
                        Intent intent = getActivity().getIntent();
                        getActivity().finish();
                        startActivity(intent);
                    }
                });

    }




    /**
     * Protected so a subclass can supply a different network manager; by default it comes from the
     * application singleton.
     */
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }




    /**
     * Callback the host activity implements to show prices when the prices button is pressed.
     */
    public interface OnSubmissionInteractionListener {
        void onShowPricesClick();
    }

}
