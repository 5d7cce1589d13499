/*
 * Final screen of the customer tax invoice flow: it shows a summary of the invoice, captures a
 * signature in a PaintView, and then either submits the invoice or saves it locally.
 * setCertificateEntity, setItems and setCustomerEntity must all run before onCreateView, which
 * reads the entity and the item list directly. Submit runs checkSign, getSign and submit, which
 * stores the entity locally, sends it through the network manager and, on success, records the
 * server document number and may offer printing through printToStarPrint. Save runs
 * checkSignForSaving, getSignForSaving and saveDoc, which only updates the local record. Every
 * outcome that leaves the screen goes through finishOrStartAgain or Utils.finishOrRestart.
 */
package com.obnotec.comaxphone.ui.sales.customer_tax_invoice;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.CustomerTaxInvoiceDataSource;
import com.obnotec.comaxphone.database.entities.CustomerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceItemEntity;
import com.obnotec.comaxphone.printer.MiniPrinterFunctions;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.util.BitmapUtil;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.views.PaintView;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class CustomerTaxInvoiceSubmissionFragment extends Fragment {

    /**
     * Assigned in onAttach from the host activity; the prices button forwards its clicks here.
     */
    OnSubmissionInteractionListener mListener;
    /**
     * Static, so it is shared by every instance of this fragment. onCreateView resets it to null,
     * and getSign and getSignForSaving set it to a copy of the drawn signature.
     */
    static Bitmap signBmp;
    private ArrayList<CustomerTaxInvoiceItemEntity> mItems;
    private Button save_button;
    private Button ok_button;
    private CustomerEntity mCustomerEntity;
    private TextView from_store_tv;
    private TextView customer_tv;
    private TextView reference_tv;
    private TextView lines_tv;
    private TextView amount_tv;
    /**
     * The invoice shown and sent by this screen. It must be set before onCreateView, and submit,
     * saveDoc and the print callbacks all change it in place.
     */
    private CustomerTaxInvoiceEntity customerTaxInvoiceEntity;
    private String mFromStore;
    private LinearLayout signLine;
    private TextView asp_date_tv;
    /**
     * viewFormat is day-first for display and saveFormat is month-first for the stored value. Both
     * are non-lenient, so an out-of-range part such as month 13 throws ParseException instead of
     * rolling over into the next year.
     */
    private DateFormat viewFormat;
    private DateFormat saveFormat;

    private Button prices_button;

    public CustomerTaxInvoiceSubmissionFragment() {
    }

    /**
     * Created lazily by submit or saveDoc; printToStarPrint and finishOrStartAgain call it without
     * a null check, so one of those two must run first.
     */
    WaitDialog waitDialog;
    private LinearLayout paint_container;
    private PaintView signature = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

        // Built once from the cached warehouse branch code and name, using the same code_name
        // format as the customer line.
        mFromStore = getString(R.string.code_name, Cache.getInstance().getWarehouse().getBranchCode(), Cache.getInstance().getWarehouse().getBranchName());
        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        viewFormat.setLenient(false);
        saveFormat = new SimpleDateFormat("MM/dd/yyyy");
        saveFormat.setLenient(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_tax_invoice_submission, container, false);

        from_store_tv = view.findViewById(R.id.from_store_tv);
        customer_tv = view.findViewById(R.id.customer_tv);
        reference_tv = view.findViewById(R.id.reference_tv);
        lines_tv = view.findViewById(R.id.lines_tv);
        amount_tv = view.findViewById(R.id.amount_tv);
        asp_date_tv = view.findViewById(R.id.asp_date_tv);
        ok_button = (Button) view.findViewById(R.id.ok_button);
        ok_button.setOnClickListener(v -> onSubmitClicked());
        save_button = (Button) view.findViewById(R.id.save_button);
        save_button.setOnClickListener(v -> onSaveClicked());
        prices_button = (Button) view.findViewById(R.id.prices_button);
        prices_button.setOnClickListener(v -> mListener.onShowPricesClick());


        signLine = view.findViewById(R.id.signLine);
        paint_container = view.findViewById(R.id.paint_container);


        from_store_tv.setText(mFromStore);
        customer_tv.setText(getString(R.string.code_name, String.valueOf(customerTaxInvoiceEntity.getCustomerC()), customerTaxInvoiceEntity.getCustomerName()));

        // The reference is shown only when it is positive; zero or less leaves the field as the
        // layout defines it.
        if (customerTaxInvoiceEntity.getReference() > 0) {
            reference_tv.setText(String.valueOf(customerTaxInvoiceEntity.getReference()));
        }
        lines_tv.setText(String.valueOf(mItems.size()));
        // Shows the summed quantity, not the line count: two lines with quantities 2 and 3.5 show
        // 2 in lines_tv and 5.5 here.
        amount_tv.setText(String.valueOf(getTotalItemsQuantity()));
        // The raw stored text is set first, so it stays visible if the parse below fails; on
        // success it is replaced with the day-first form.
        asp_date_tv.setText(customerTaxInvoiceEntity.getDateAsp());
        try {
            Date date = saveFormat.parse(customerTaxInvoiceEntity.getDateAsp());
            asp_date_tv.setText(viewFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Starts the pad blank and unsigned, so checkSign treats the invoice as unsigned until the
        // user draws on it.
        signBmp = null;
        signature = new PaintView(getActivity(), null, signBmp);
        signature.setIsSigned(false);
        signature.setBackgroundColor(Color.WHITE);
        paint_container.addView(signature);
        // The signature row is shown only when the cached flag equals "1"; checkSign uses the same
        // flag to make signing mandatory.
        if (!Cache.getInstance().getSwMustSign_LkInvoice().equals("1")) {
            signLine.setVisibility(View.GONE);
        }
        // The same blocked-prices flag also suppresses the print prompt after a successful submit.
        if (UniRequest.isBlockToSalePrices()) {
            prices_button.setVisibility(View.GONE);
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails here, at attach time, instead of
        // failing later on a prices click.
        if (context instanceof OnSubmissionInteractionListener) {
            mListener = (OnSubmissionInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnSubmissionInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Adds up each item's quantity; an empty list gives 0.
     */
    public double getTotalItemsQuantity() {
        double amount = 0;
        for (CustomerTaxInvoiceItemEntity entity : mItems) {
            amount += entity.getQuantity();
        }
        return amount;
    }

    /**
     * Stops with a dialog only when signing is mandatory and the pad is unsigned. In every other
     * case it continues to submission, even with an empty pad.
     */
    private void checkSign() {
        if (!signature.isSigned() && Cache.getInstance().getSwMustSign_LkInvoice().equals("1")) {
            ExceptionDialog.showExceptionDialogOK(getActivity(), R.string.msg_must_sign, R.string.empty);
            return;
        } else {
            getSign();
        }
    }

    private void getSign() {
        // Enabling the drawing cache lets the view's rendered content be read as a bitmap. The
        // copy keeps the signature independent of the cache, which the view may reuse.
        signature.setDrawingCacheEnabled(true);
        signBmp = signature.getDrawingCache();
        Bitmap mTmpBmp;
        if (signBmp != null) {
            mTmpBmp = signBmp.copy(signBmp.getConfig(), signBmp.isMutable());
            signBmp = mTmpBmp;
        }
        submit(signBmp);
    }

    public void setCustomerEntity(CustomerEntity customerEntity) {
        mCustomerEntity = customerEntity;
    }

    /**
     * Saving never requires a signature; an unsigned pad passes null, and saveDoc then stores an
     * empty string.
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
        Bitmap mTmpBmp = signature.getDrawingCache();
        signBmp = mTmpBmp.copy(mTmpBmp.getConfig(), mTmpBmp.isMutable());
        saveDoc(signBmp);
    }

    public void setItems(ArrayList<CustomerTaxInvoiceItemEntity> items) {
        mItems = items;
    }

    public void setCertificateEntity(CustomerTaxInvoiceEntity certificateEntityum) {
        customerTaxInvoiceEntity = certificateEntityum;
    }

    public void onSubmitClicked() {
        checkSign();
    }

    public void onSaveClicked() {
        checkSignForSaving();
    }

    public void submit(Bitmap bitmap) {
        if (waitDialog == null) {
            waitDialog = new WaitDialog(getContext());
        }
        waitDialog.show();
        String base64Sig;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (bitmap != null) {
            // Quality 50 keeps the payload small. The result is then passed through
            // resizeBase64Image.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            byte[] byteArray = stream.toByteArray();
            base64Sig = Base64.encodeToString(byteArray, Base64.DEFAULT);
            base64Sig = BitmapUtil.resizeBase64Image(base64Sig);
        } else base64Sig = "";
        // The entity is written locally before the request, so a failed send still leaves the
        // invoice and its signature stored.
        customerTaxInvoiceEntity.setSignatureBase64(base64Sig);
        CustomerTaxInvoiceDataSource.getInstance().insertOrReplace(customerTaxInvoiceEntity);

        getNetworkManager().submitCustomerTaxInvoice(Cache.getInstance().getBranch(), mCustomerEntity, customerTaxInvoiceEntity, mItems, new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject jsonObject) {
                if (jsonObject != null) {
                    // The returned document number and spool id are stored; printToStarPrint later
                    // sends the spool id when it asks for print data.
                    customerTaxInvoiceEntity.setDocNum(jsonObject.optString("Doc"));
                    customerTaxInvoiceEntity.setSpool_IsraelInvoicesC(jsonObject.optLong("Spool_IsraelInvoicesC"));
                    customerTaxInvoiceEntity.setTransmitted(true);
                    customerTaxInvoiceEntity.setFinished(true);
                    CustomerTaxInvoiceDataSource.getInstance().update(customerTaxInvoiceEntity);
                }

                ((CustomerTaxInvoiceActivity) getActivity()).clearAllSelections();

                ok_button.setEnabled(false);
                // A reply whose Msg contains "DocReg" means the server already had the document. A
                // null reply, or any other message, gives the received message.
                int finshId = jsonObject != null && jsonObject.optString("Msg").contains("DocReg") ? R.string.doc_exist_in_server : R.string.the_certificate_was_received;
                waitDialog.dismiss();

                // Printing is offered only when sale prices are not blocked and the printer status
                // check passes; otherwise the screen finishes at once.
                if (!UniRequest.isBlockToSalePrices() && MiniPrinterFunctions.CheckPrinterStatus()) {

                    YesNoDialog.showYesNoDialogStr(getActivity(), "האם ברצונך לשלוח תעודה זו להדפסה?", new YesNoDialog.IYesNoDialogResultListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog, boolean withReturn) {
                            if (withReturn) {
                                // A yes answer starts the first print attempt (retry index 0) as
                                // an original, not a copy.
                                printToStarPrint(0, false);
                            } else {
                                finishOrStartAgain(finshId);
                            }
                        }
                    });

                } else {
                    finishOrStartAgain(finshId);
                }
            }

            @Override
            public void onError(Throwable e, String s) {
                // A no-connection error, matched without regard to case, ends the screen with the
                // saved-locally message, since the entity was already stored above. Any other
                // error keeps the screen open with an alert, so the user can try again.
                if ("No network connection".equalsIgnoreCase(e.getMessage())) {
                    finishOrStartAgain(R.string.no_connection_will_saved_local);
                } else {
                    waitDialog.dismiss();
                    Utils.showAlert(getContext(), R.string.request_fail, s);
                }
            }
        });
    }

    /**
     * indexWaitToSpool counts the retries made while the allocation number is not ready; reprint
     * marks a copy, so the copy prompt is not shown again.
     */
    public void printToStarPrint(int indexWaitToSpool, boolean reprint) {
        waitDialog.show();
        Long spool_IsraelInvoicesC = 0L;
        CustomerTaxInvoiceEntity printCerti = customerTaxInvoiceEntity;
        if (printCerti instanceof CustomerTaxInvoiceEntity) {
            spool_IsraelInvoicesC = printCerti.getSpool_IsraelInvoicesC();
        }

        ComaxPhoneApplication.getInstance().getNetworkManager().getInfoForPrint(printCerti, spool_IsraelInvoicesC, new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Totals and balance are copied from the response, with 0 for any missing key.
                printCerti.setBeforeVat(jsonObject.optDouble("ScmBeforeMaam", 0));
                printCerti.setCustomerBalance(jsonObject.optDouble("Obligo", 0));
                printCerti.setBeforeDiscount(jsonObject.optDouble("ScmBeforeDis", 0));
                printCerti.setTotal(jsonObject.optDouble("Scm", 0));
                printCerti.setVat(jsonObject.optDouble("Scm_Maam", 0));

                String allocation = "-1";
                if (printCerti instanceof CustomerTaxInvoiceEntity) {
                    // A missing key gives an empty string, which is not "0", so printing goes
                    // ahead without a retry.
                    allocation = jsonObject.optString("Allocation_Num", "").trim();
                    printCerti.setAllocation_Num(allocation);
                }

                // Allocation number not ready yet: retry up to 5 times, one second apart
                if (allocation.equals("0") && indexWaitToSpool < 5) {
                    // Indexes 0 to 4 reschedule, so at most five retries follow the first request,
                    // six requests in all. After that the ticket prints even if the value is still
                    // "0".
                    new Handler().postDelayed(() -> printToStarPrint(indexWaitToSpool + 1, reprint), 1000);
                } else {
                    MiniPrinterFunctions.PrintTicketHeLang(getContext(), printCerti);
                    // The counter goes up once per printed ticket, so the copy prompt appears only
                    // after the first original, when the counter reaches 1.
                    printCerti.setPrintCounter(printCerti.getPrintCounter() + 1);
                    waitDialog.dismiss();
                    if (!reprint && printCerti.getPrintCounter().equals(1)) {
                        YesNoDialog.showYesNoDialogStr(getActivity(), "האם ברצונך להדפיס העתק?", new YesNoDialog.IYesNoDialogResultListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog, boolean withReturn) {
                                if (withReturn) {
                                    printToStarPrint(0, true);
                                } else {
                                    finishOrStartAgain(R.string.the_certificate_was_received);
                                }
                            }
                        });

                    } else {
                        // Reached after a copy or any later print; the wait dialog is already
                        // dismissed here, so the shared finish helper is called directly.
                        Utils.finishOrRestart(R.string.the_certificate_was_received, getActivity());
                    }
                }
            }

            @Override
            public void onError(Throwable e, String error) {
                // A failed print lookup still ends with the received message, because the invoice
                // was already transmitted.
                finishOrStartAgain(R.string.the_certificate_was_received);
            }
        });
    }

    /**
     * Encodes the signature the same way submit does, then calls update rather than
     * insertOrReplace, and finishes without any network request.
     */
    public void saveDoc(Bitmap bitmap) {
        if (waitDialog == null) {
            waitDialog = new WaitDialog(getContext());
        }
        waitDialog.show();
        String base64Sig;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            byte[] byteArray = stream.toByteArray();
            base64Sig = Base64.encodeToString(byteArray, Base64.DEFAULT);
            base64Sig = BitmapUtil.resizeBase64Image(base64Sig);
        } else {
            base64Sig = "";
        }
        customerTaxInvoiceEntity.setSignatureBase64(base64Sig);

        CustomerTaxInvoiceDataSource.getInstance().update(customerTaxInvoiceEntity);
        finishOrStartAgain(R.string.doc_saved);
    }

    /**
     * Dismisses the wait dialog, then hands the message to Utils.finishOrRestart, which decides
     * whether the activity ends or starts again.
     */
    public void finishOrStartAgain(final Integer message) {
        waitDialog.dismiss();
        Utils.finishOrRestart(message, getActivity());
    }

    /**
     * submit gets its manager through this method, while printToStarPrint reads the application's
     * manager directly.
     */
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    /**
     * The host activity must implement this; its only callback handles the prices button.
     */
    public interface OnSubmissionInteractionListener {
        void onShowPricesClick();
    }

}
