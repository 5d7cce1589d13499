/*
 * Binds Invoice items to rows showing the date, payment date, type and document, reference, amount
 * and balance. Amounts are formatted according to their size and shown in red when negative. The
 * balance and its label are hidden when the balance matches the amount, so a balance appears only
 * when it differs from the amount.
 */
package com.obnotec.comaxphone.ui.sales.customers;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.Invoice;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.adapter.CommonViewHolder;

import java.text.DecimalFormat;

public class InvoicesAdapter extends CommonRecyclerAdapter<Invoice> {


    InvoicesAdapter(Context context, IOnItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public CommonViewHolder<Invoice> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InvoiceVH(inflater.inflate(R.layout.new_invoice_list_item, parent, false));
    }

    private class InvoiceVH extends CommonViewHolder<Invoice> {
        private final TextView date, pay_date,doc,asmachta,sum,balanceTxt,balance;

        InvoiceVH(View view) {
            super(view);
            // The holder is also stored as the row's tag, so code that has only the view can get
            // back to the holder.
            view.setTag(this);
            date = view.findViewById(R.id.date);
            pay_date = view.findViewById(R.id.pay_date);
            doc = view.findViewById(R.id.doc);
            asmachta = view.findViewById(R.id.asmachta);
            sum = view.findViewById(R.id.sum);
            balance = view.findViewById(R.id.balance);
            balanceTxt = view.findViewById(R.id.balanceTxt);
        }

        @Override
        public void setItem(Invoice invoice, int position) {
            date.setText(invoice.getDate());
            pay_date.setText(invoice.getPayment_date());
            doc.setText( invoice.getType() + " / " + invoice.getDocument());
            // checkoutReference runs before getReference is read, so the reference shown is the
            // value after that call.
            invoice.checkoutReference();
            asmachta.setText(String.valueOf(invoice.getReference()));
            // Amounts beyond ±999 use the grouped pattern, which drops trailing zeros, so 1234.5
            // shows as 1,234.5. Smaller amounts always get two decimals, so 12.5 shows as 12.50.
            // Both formats follow the default locale's separators.
            DecimalFormat decimalFormat = new DecimalFormat("###,###.##");
            Double invoiceSum = invoice.getMoney();
            if (invoiceSum > 999 || invoiceSum < -999) {
                sum.setText(decimalFormat.format(invoiceSum));
            } else sum.setText(String.format("%.2f", invoiceSum));

            if(invoiceSum<0){
            sum.setTextColor(Color.RED);
            }else{
                sum.setTextColor(context.getResources().getColor(R.color.gray));
            }

            Double balanceSum = invoice.getBalance1();
            // When the text forms are equal, the balance and its label are hidden with INVISIBLE,
            // which keeps their space. Otherwise both are shown, and the balance is formatted the
            // same way as the amount.
            if(balanceSum.toString().equals(invoiceSum.toString())) {
                balance.setText("");
                balance.setVisibility(View.INVISIBLE);
                balanceTxt.setVisibility(View.INVISIBLE);
            }else{
                balance.setVisibility(View.VISIBLE);
                balanceTxt.setVisibility(View.VISIBLE);
                if (balanceSum > 999 || balanceSum < -999) {
                    balance.setText(decimalFormat.format(balanceSum));
                } else balance.setText(String.format("%.2f", balanceSum));
            }
            // The color is set in both cases so that a recycled row never keeps the red color from
            // a previous negative balance.
            if(balanceSum<0){
                balance.setTextColor(Color.RED);
            }else{
                balance.setTextColor(context.getResources().getColor(R.color.gray));
            }

            // This later check decides the balance's final visibility. When the balance equals the
            // amount it becomes GONE, which frees its space, while balanceTxt keeps the INVISIBLE
            // state set above.
            if(balanceSum.equals(invoiceSum))
                balance.setVisibility(View.GONE);
            else
                balance.setVisibility(View.VISIBLE);
            }
        }
    }
