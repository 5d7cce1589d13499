/*
 * Shows the money totals of a customer tax invoice and lets the user set the document discount
 * either as a percent or as an amount. The host calls setItems with the entity before the view is
 * created, because the totals are read from it then, and calls setListener before any percent
 * edit. Confirming a percent passes it to the listener and then shows the totals read back from
 * the entity. Confirming an amount only recomputes the shown totals here at a fixed 17% rate. The
 * getters return the fields last read from the entity.
 */
package com.obnotec.comaxphone.ui.sales.customer_tax_invoice;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceItemEntity;
import com.obnotec.comaxphone.utils.Cache;

import java.util.ArrayList;

public class CustomerTaxInvoiceShowPricesFragment extends Fragment {

    ArrayList<CustomerTaxInvoiceItemEntity> mItems;
    /**
     * Totals copied from selectedCertificate: beforeDiscount is read only in onCreateView, and the
     * others again after each percent confirmation.
     */
    double beforeDiscount, beforeVat, vat, afterVat;
    CustomerTaxInvoiceEntity selectedCertificate;
    double mDiscountDoc = 0;
    private TextView sum_tv, sum_before_vat_tv, vat_sum_tv, sum_including_vat_tv;
    private EditText discount_precent_Doc_et, discount_Doc_et;
    private OnShowPricesInteractionListener listener;

    public CustomerTaxInvoiceShowPricesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_supplier_invoice_show_prices, container, false);
        sum_tv = v.findViewById(R.id.sum_tv);
        discount_Doc_et = v.findViewById(R.id.discount_Doc_et);
        discount_precent_Doc_et = v.findViewById(R.id.discount_precent_Doc_et);
        sum_before_vat_tv = v.findViewById(R.id.sum_before_vat_tv);
        vat_sum_tv = v.findViewById(R.id.vat_sum_tv);
        sum_including_vat_tv = v.findViewById(R.id.sum_including_vat_tv);


        beforeDiscount = selectedCertificate.getBeforeDiscount();
        beforeVat = selectedCertificate.getBeforeVat();
        mDiscountDoc = selectedCertificate.getDiscountDoc();
        vat = selectedCertificate.getVat();
        afterVat = selectedCertificate.getTotal();

        sum_tv.setText(String.format("%.2f", beforeDiscount));

        discount_precent_Doc_et.setText(String.format("%.2f", mDiscountDoc));
        // Amount is subtotal × percent / 100; for example, 200 at 10% shows 20.00.
        discount_Doc_et.setText(String.format("%.2f", beforeDiscount * mDiscountDoc / 100));
        sum_before_vat_tv.setText(String.format("%.2f", beforeVat));
        vat_sum_tv.setText(String.format("%.2f", vat));
        sum_including_vat_tv.setText(String.format("%.2f", afterVat));


        // Returning false lets the keyboard finish its usual Done handling after the
        // recalculation.
        discount_precent_Doc_et.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                OnEditorAction();
            }
            return false;
        });

        // Amount path: the amount becomes a percent of beforeDiscount and the totals are
        // recomputed here. For example, 20 off 200 gives 10.00%, 180.00 before VAT, 30.60 VAT and
        // 210.60 in total. Neither the listener nor the entity is involved, so the getters keep
        // their earlier values.
        discount_Doc_et.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                String discountText = discount_Doc_et.getText().toString().trim();
                double newDiscount;
                try {
                    // Empty text means no discount; unreadable text returns early and leaves the
                    // shown figures as they were.
                    newDiscount = discountText.equals("") ? 0.0 : Double.parseDouble(discountText);
                } catch (NumberFormatException e) {
                    return false;
                }
                double beforeDiscount_temp = this.beforeDiscount;
                // A zero subtotal yields 0% rather than a division by zero.
                newDiscount = this.beforeDiscount == 0 ? 0.0 : (newDiscount / this.beforeDiscount) * 100;
                beforeDiscount_temp = beforeDiscount_temp * (100 - newDiscount) / 100;
                discount_precent_Doc_et.setText(String.format("%.2f", newDiscount));
                sum_before_vat_tv.setText(String.format("%.2f", beforeDiscount_temp));
                vat_sum_tv.setText(String.format("%.2f", beforeDiscount_temp * 0.17));
                sum_including_vat_tv.setText(String.format("%.2f", beforeDiscount_temp * 1.17));
            } else {
                // Any other editor action restores the figures from the stored fields, with the
                // total shown as beforeVat plus vat.
                discount_Doc_et.setText(String.format("%.2f", beforeDiscount * mDiscountDoc / 100));
                discount_precent_Doc_et.setText(String.format("%.2f", mDiscountDoc));
                sum_before_vat_tv.setText(String.format("%.2f", beforeVat));
                vat_sum_tv.setText(String.format("%.2f", vat));
                sum_including_vat_tv.setText(String.format("%.2f", beforeVat + vat));

            }
            return false;
        });

        discount_precent_Doc_et.setText(String.format("%.2f", mDiscountDoc));


        // When the cached SwLoMhrUpDocs flag is "1", both discount fields are read-only.
        if (Cache.getInstance().getSwLoMhrUpDocs().equals("1")) {
            discount_precent_Doc_et.setEnabled(false);
            discount_Doc_et.setEnabled(false);
        }

        return v;
    }

    /**
     * The listener must be set. It receives the percent, or 0 when the field is empty; for
     * non-numeric text it is not called. Everything except beforeDiscount is then
     * re-read from the entity, so beforeDiscount keeps its value from view creation.
     */
    private void OnEditorAction() {
        try {
            if (!discount_precent_Doc_et.getText().toString().trim().equals(""))
                listener.calcData(Double.parseDouble(discount_precent_Doc_et.getText().toString().trim()));
            else
                listener.calcData(0.0);
        } catch (NumberFormatException e) {
            // Unparsable text: the stored values are shown again below.
        }

        beforeVat = selectedCertificate.getBeforeVat();
        mDiscountDoc = selectedCertificate.getDiscountDoc();
        vat = selectedCertificate.getVat();
        afterVat = selectedCertificate.getTotal();

        sum_tv.setText(String.format("%.2f", beforeDiscount));
        discount_precent_Doc_et.setText(String.format("%.2f", mDiscountDoc));
        discount_Doc_et.setText(String.format("%.2f", beforeDiscount * mDiscountDoc / 100));
        sum_before_vat_tv.setText(String.format("%.2f", beforeVat));
        vat_sum_tv.setText(String.format("%.2f", vat));
        sum_including_vat_tv.setText(String.format("%.2f", afterVat));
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
     * Reads the percent field as typed: empty gives 0, and unreadable text throws
     * NumberFormatException.
     */
    public Double getDiscount() {
        if (!discount_precent_Doc_et.getText().toString().trim().equals(""))
            return Double.parseDouble(discount_precent_Doc_et.getText().toString().trim());
        return Double.valueOf(0);
    }

    public double getAfterVat() {
        return afterVat;
    }

    public double getBeforeVat() {
        return beforeVat;
    }

    public double getVat() {
        return vat;
    }

    /**
     * Must run before onCreateView, which reads selectedCertificate; the discount passed here is
     * replaced by the entity's value when the view is built.
     */
    public void setItems(ArrayList<CustomerTaxInvoiceItemEntity> mItems, double mDiscountDoc, CustomerTaxInvoiceEntity selectedCertificate) {
        this.mItems = mItems;
        this.mDiscountDoc = mDiscountDoc;
        this.selectedCertificate = selectedCertificate;
    }

    public void setListener(OnShowPricesInteractionListener listener) {
        this.listener = listener;
    }

    public interface OnShowPricesInteractionListener {

        /**
         * Receives the confirmed percent; OnEditorAction reads the entity back right after this
         * returns.
         */
        void calcData(Double discount);

    }
}
