/*
 * Shows a document's price totals: the sum before discount, the document discount as percent and
 * amount, the sum before VAT, the VAT and the total including VAT. The screen calls setItems, plus
 * setiShowcaseSalesItem or setiShowcaseEntryItem, before the view is created. onCreateView then
 * picks the sales or entry source by document type and writes each figure with two decimals.
 * getDiscount reads the percent back from the displayed text, so it works only after onCreateView
 * has run.
 */
package com.obnotec.comaxphone.ui.docs_showcase.showDocItemsData;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.DocType;
import com.obnotec.comaxphone.database.entities.docs_entities.IDocItem;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseDoc;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseEntryItem;
import com.obnotec.comaxphone.ui.docs_showcase.IShowcaseSalesItem;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;

public class CertificateShowPricesFragment extends Fragment {

    private TextView sum_tv;
    private TextView discount_Doc_et;
    private TextView discount_precent_Doc_et;
    private TextView sum_before_vat_tv;
    private TextView vat_sum_tv;
    private TextView sum_including_vat_tv;
    double mDiscountDoc = 0.0;
    DocType mDocType;
    double sum = 0.0;
    List<IDocItem> mItems;

    /**
     * Price source for customer shipment, tax invoice, refund and order documents; it must be set
     * before the view is created when the type is one of these.
     */
    IShowcaseSalesItem iShowcaseSalesItem;
    /**
     * Price source for entry certificate, refund certificate and supplier invoice documents,
     * needed under the same timing rule.
     */
    IShowcaseEntryItem iShowcaseEntryItem;
    IShowcaseDoc iShowcaseDoc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_show_prices, container, false);
        sum_tv = (TextView) v.findViewById(R.id.sum_tv);
        discount_Doc_et = (TextView) v.findViewById(R.id.discount_Doc_et);
        discount_precent_Doc_et = (TextView) v.findViewById(R.id.discount_precent_Doc_et);
        sum_before_vat_tv = (TextView) v.findViewById(R.id.sum_before_vat_tv);
        vat_sum_tv = (TextView) v.findViewById(R.id.vat_sum_tv);
        sum_including_vat_tv = (TextView) v.findViewById(R.id.sum_including_vat_tv);
        sum = 0;
        // Recreated by the system (rotation, process restore) without setItems: the totals stay
        // empty until the screen, started again, replaces it.
        if (iShowcaseDoc == null)
            return v;
        // The document discount is a percentage read from the document itself, not from the sales
        // or entry source.
        double mDiscDocPrecent = iShowcaseDoc.getDiscountDoc();
        // The two flags pick the price source; a type in neither group leaves all six fields with
        // their layout text.
        boolean isFullDoc = (mDocType == DocType.CUSTOMER_SHIPMENT | mDocType == DocType.CUSTOMER_TAX_INVOICE | mDocType == DocType.CUSTOMER_REFUND | mDocType == DocType.CUSTOMER_ORDER);
        boolean isEntryDoc = (mDocType == DocType.ENTRY_CERTIFICATE | mDocType == DocType.REFUND_CERTIFICATE | mDocType == DocType.SUPPLIER_INVOICE);
        if (isFullDoc){
            sum_tv.setText(String.format("%.2f", iShowcaseSalesItem.getBeforeDiscount()));
            discount_precent_Doc_et.setText(String.format("%.2f", mDiscDocPrecent));
            // The discount amount is derived from the percent, e.g. a sum of 200.00 with 10
            // percent gives 200.00 * 10 / 100 = 20.00.
            discount_Doc_et.setText(String.format("%.2f", (iShowcaseSalesItem.getBeforeDiscount() * mDiscDocPrecent) / 100.0));
            sum_before_vat_tv.setText(String.format("%.2f", iShowcaseSalesItem.getBeforeVat()));
            vat_sum_tv.setText(String.format("%.2f", iShowcaseSalesItem.getVat()));
            sum_including_vat_tv.setText(String.format("%.2f", iShowcaseSalesItem.getTotal()));
        }else if (isEntryDoc){
            sum_tv.setText(String.format("%.2f", iShowcaseEntryItem.getBeforeDiscount()));
            discount_precent_Doc_et.setText(String.format("%.2f", mDiscDocPrecent));
            discount_Doc_et.setText(String.format("%.2f", (iShowcaseEntryItem.getBeforeDiscount() * mDiscDocPrecent) / 100.0));
            sum_before_vat_tv.setText(String.format("%.2f", iShowcaseEntryItem.getBeforeVat()));
            vat_sum_tv.setText(String.format("%.2f", iShowcaseEntryItem.getVat()));
            sum_including_vat_tv.setText(String.format("%.2f", iShowcaseEntryItem.getTotal()));
        }
        return v;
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
     * Parses the displayed percent with the default locale's NumberFormat, which matches the
     * default-locale String.format used to write it, so a comma decimal separator round-trips.
     * Blank text gives 0.0, and text that does not parse is rethrown as NumberFormatException.
     */
    public Double getDiscount() {
        if (!discount_precent_Doc_et.getText().toString().trim().equals("")) {
            try {
                return NumberFormat.getInstance().parse(discount_precent_Doc_et.getText().toString().trim()).doubleValue();
            } catch (ParseException e) {
                throw new NumberFormatException(e.getMessage());
            }
        } else {
            return 0.0;
        }
    }

    /**
     * Only stores references; nothing is drawn until the next onCreateView, so calling this after
     * the view exists does not refresh the totals.
     */
    public void setItems(IShowcaseDoc iShowcaseDoc, List<IDocItem> mItems, double mDiscountDoc, DocType mDocType) {
        this.mItems = mItems;
        this.mDiscountDoc = mDiscountDoc;
        this.mDocType = mDocType;
        this.iShowcaseDoc = iShowcaseDoc;
    }


    public void setiShowcaseSalesItem(IShowcaseSalesItem iShowcaseSalesItem) {
        this.iShowcaseSalesItem = iShowcaseSalesItem;
    }

    public void setiShowcaseEntryItem(IShowcaseEntryItem iShowcaseEntryItem) {
        this.iShowcaseEntryItem = iShowcaseEntryItem;
    }
}
