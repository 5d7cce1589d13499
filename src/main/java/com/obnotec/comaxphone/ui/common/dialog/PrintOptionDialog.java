/*
 * Offers a choice between sending a document to a print server and printing it locally on a mini
 * printer. The server choice is handed to the caller's IOnResultListener. The local choice shows a
 * WaitDialog, fetches totals from the network, prints a ticket, increments the print counter and
 * saves the document through the data source for its entity type. Every button click dismisses
 * this dialog at once, so the network callback runs after it has closed.
 */
package com.obnotec.comaxphone.ui.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.datasource.CustomerRefundDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerShipmentDataSource;
import com.obnotec.comaxphone.database.datasource.CustomerTaxInvoiceDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceEntity;
import com.obnotec.comaxphone.printer.MiniPrinterFunctions;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseDoc;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseSalesItem;

import org.json.JSONObject;

public class PrintOptionDialog extends ComaxDialog implements View.OnClickListener {

    public interface IOnResultListener {
        void sendToPrintServer(IShowcaseDoc isd);
    }

    private IShowcaseDoc item;
    private Context context;
    private IOnResultListener listener;

    /**
     * The constructor is private, so this is the only way to obtain the dialog, and it always
     * shows it.
     */
    public static void showPrintOptionDialog(Context context, IShowcaseDoc item, IOnResultListener listener) {
        new PrintOptionDialog(context, item, listener).show();
    }

    private PrintOptionDialog(Context context, IShowcaseDoc item, IOnResultListener listener) {
        super(context, R.layout.dialog_print_option, true, 0.7, 0.3);
        this.item = item;
        this.context = context;
        this.listener = listener;
        // The buttons can be bound here because the super constructor has already inflated the
        // layout.
        init();
    }

    private void init() {
        Button toServer_btn = findViewById(R.id.printServer_btn);
        Button toPrint_btn = findViewById(R.id.print_btn);
        Button cancel_btn = findViewById(R.id.cancel);
        toServer_btn.setOnClickListener(this);
        toPrint_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.printServer_btn:
                listener.sendToPrintServer(item);
                break;

            case R.id.print_btn:
                final WaitDialog waitDialog = new WaitDialog(getContext());
                waitDialog.show();
                // The local path needs the document to implement IShowcaseSalesItem as well;
                // otherwise this cast throws ClassCastException.
                final IShowcaseSalesItem showcaseSalesItem = (IShowcaseSalesItem) item;

                // Only tax invoices carry a spool value; every other document requests print info
                // with spool 0.
                Long spool = 0L;

                if (showcaseSalesItem instanceof CustomerTaxInvoiceEntity)
                    spool = ((CustomerTaxInvoiceEntity) showcaseSalesItem).getSpool_IsraelInvoicesC();

                ComaxPhoneApplication.getInstance().getNetworkManager().getInfoForPrint(showcaseSalesItem, spool,
                        new IRequestResultListener<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                // Each total falls back to 0 when its key is missing or not
                                // numeric, so a partial response still prints, with zeros.
                                showcaseSalesItem.setBeforeVat(result.optDouble("ScmBeforeMaam", 0d));
                                showcaseSalesItem.setCustomerBalance(result.optDouble("Obligo", 0d));
                                showcaseSalesItem.setBeforeDiscount(result.optDouble("ScmBeforeDis", 0d));
                                showcaseSalesItem.setTotal(result.optDouble("Scm", 0d));
                                showcaseSalesItem.setVat(result.optDouble("Scm_Maam", 0d));

                                MiniPrinterFunctions.PrintTicketHeLang(getContext(), showcaseSalesItem);

                                // The new counter is saved only for shipment, refund and tax
                                // invoice entities; any other type keeps it in memory alone.
                                showcaseSalesItem.setPrintCounter(showcaseSalesItem.getPrintCounter() + 1);
                                if (showcaseSalesItem instanceof CustomerShipmentEntity) {
                                    CustomerShipmentDataSource.getInstance().update((CustomerShipmentEntity) showcaseSalesItem);
                                } else if (showcaseSalesItem instanceof CustomerRefundEntity) {
                                    CustomerRefundDataSource.getInstance().update((CustomerRefundEntity) showcaseSalesItem);
                                } else if (showcaseSalesItem instanceof CustomerTaxInvoiceEntity) {
                                    CustomerTaxInvoiceDataSource.getInstance().update((CustomerTaxInvoiceEntity) showcaseSalesItem);

                                }

                                waitDialog.dismiss();

                            }

                            @Override
                            public void onError(Throwable t, String errorMessage) {
                                // On failure nothing is printed or counted, and the server's
                                // message appears as a short toast.
                                waitDialog.dismiss();
                                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
        }


        // Reached for every button, Cancel included, right after the chosen action has started.
        dismiss();
    }
}
