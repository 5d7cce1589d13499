/*
 * Asks whether to print a sales document; on yes it fetches the totals, prints on the mini printer
 * and raises the print counter. The buttons only record the choice in answer, and onDismiss acts
 * on it once the dialog has closed. After the first print a fresh instance is shown to offer a
 * copy. Utils.finishOrRestart runs when the user declines, or after a copy when not opened from
 * the showcase.
 */
package com.obnotec.comaxphone.ui.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceEntity;
import com.obnotec.comaxphone.printer.MiniPrinterFunctions;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseSalesItem;
import com.obnotec.comaxphone.utils.Utils;

import org.json.JSONObject;

public class PrintYesNoDialog extends ComaxDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * Set true by the confirm button before dismiss and left false by cancel, so onDismiss can
     * tell the two apart.
     */
    private boolean answer = false;
    private IShowcaseSalesItem printDocument;
    private Activity activity;
    private Boolean isFromShowcaseSaleDoc;

    private WaitDialog waitDialog;

    public PrintYesNoDialog(Context context, IShowcaseSalesItem Document, Activity activity, Boolean isShowcase) {
        super(context, R.layout.dialog_yes_no, true, 0.9, 0.3);
        this.activity = activity;
        this.printDocument = Document;
        this.isFromShowcaseSaleDoc = isShowcase;
        TextView message = findViewById(R.id.message);
        TextView confirmButton = findViewById(R.id.ok);
        TextView cancelButton = findViewById(R.id.cancel);

        // A counter of 0 shows the first-print question and any other value the copy question; the
        // counter must not be null.
        message.setText(Document.getPrintCounter().equals(0) ? R.string.wanna_print_dialog : R.string.copy_print_dialog);
        setCancelable(false);
        cancelButton.setOnClickListener(this);
        // Setting answer before dismiss matters because the dismiss listener reads it immediately.
        confirmButton.setOnClickListener(v -> {
            answer = true;
            dismiss();
        });
        setOnDismissListener(this);
    }

    public static void showYesNoDialog(Context context, IShowcaseSalesItem Document, Activity activity, Boolean isShowcase) {
        new PrintYesNoDialog(context, Document, activity, isShowcase).show();
    }

    public interface IYesNoDialogResultListener {
        void onDismiss(DialogInterface dialog, boolean answer);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                answer = true;
                break;
            case R.id.cancel:
                answer = false;
                break;
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Declining, for either the original or a copy, finishes or restarts through Utils with
        // the received-certificate message.
        if (answer)
            printToStarPrint(0);
        else {
            Utils.finishOrRestart(R.string.the_certificate_was_received, getActivity());
        }
    }


    /**
     * cnt counts allocation retries and starts at 0; one WaitDialog is created on the first call
     * and reused by every retry.
     */
    public void printToStarPrint(int cnt) {

        if (waitDialog == null)
            waitDialog = new WaitDialog(getContext());
        waitDialog.show();
        Long spool = 0L;

        if (printDocument instanceof CustomerTaxInvoiceEntity)
            spool = ((CustomerTaxInvoiceEntity) printDocument).getSpool_IsraelInvoicesC();

        ComaxPhoneApplication.getInstance().getNetworkManager().getInfoForPrint(printDocument, spool,
                new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        String numAllocation = "-1";
                        printDocument.setBeforeVat(result.optDouble("ScmBeforeMaam", 0d));
                        printDocument.setCustomerBalance(result.optDouble("Obligo", 0d));
                        printDocument.setBeforeDiscount(result.optDouble("ScmBeforeDis", 0d));
                        printDocument.setTotal(result.optDouble("Scm", 0d));
                        printDocument.setVat(result.optDouble("Scm_Maam", 0d));

                        // numAllocation stays "-1" for non-invoice documents, so only tax invoices
                        // can trigger the retry below.
                        if (printDocument instanceof CustomerTaxInvoiceEntity) {

                            numAllocation = result.optString("Allocation_Num", "").trim();

                            ((CustomerTaxInvoiceEntity) printDocument).setAllocation_Num(numAllocation);

                        }

                        // Allocation number not assigned yet: retry up to 5 times, once a second
                        if (numAllocation.equals("0") && cnt < 5) {
                            // Calls with cnt 0 to 4 may reschedule, so there are at most five
                            // retries, about five seconds in all; after that the ticket prints
                            // even with allocation "0".
                            new Handler().postDelayed(() -> {
                                printToStarPrint(cnt+1);
                            }, 1000);
                            return;
                        }

                        waitDialog.dismiss();

                        MiniPrinterFunctions.PrintTicketHeLang(getContext(), printDocument);

                        printDocument.setPrintCounter(printDocument.getPrintCounter() + 1);
                        // A counter of exactly 1 means the original was just printed, so a new
                        // dialog offers a copy; for later prints finishOrRestart runs only outside
                        // the showcase flow.
                        if (printDocument.getPrintCounter().equals(1)) {
                            showYesNoDialog(getContext(), printDocument, activity, isFromShowcaseSaleDoc);
                        } else if (!isFromShowcaseSaleDoc) {
                            Utils.finishOrRestart(R.string.the_certificate_was_received, getActivity());
                        }
                    }

                    @Override
                    public void onError(Throwable t, String errorMessage) {
                        // On error only the wait dialog closes: nothing is printed, the counter is
                        // unchanged and nothing finishes.
                        waitDialog.dismiss();
                    }
                });
    }


}
