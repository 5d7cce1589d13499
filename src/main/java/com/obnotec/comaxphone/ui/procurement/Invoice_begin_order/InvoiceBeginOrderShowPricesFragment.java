/*
 * Shows a supplier invoice's totals and lets the user change the document discount: the sum before
 * discount, the discount as percent and amount, the sum before VAT, the VAT and the total.
 * setItems must supply the invoice before the view is built, since onCreateView reads its totals
 * at once. A percent confirmed with Done goes to the listener's calcData, and the totals are then
 * reread from the invoice. An amount confirmed with Done is turned into a percent, and the totals
 * are recomputed here without the listener.
 */
package com.obnotec.comaxphone.ui.procurement.Invoice_begin_order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceItemEntity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class InvoiceBeginOrderShowPricesFragment extends Fragment {
    /**
     * Sum before discount. It is read once in onCreateView and not reread later, so all discount
     * maths is based on it.
     */
    double beforeDiscount;
    double beforeVat;
    double vat;
    double afterVat;
    private OnShowPricesInteractionListener listener;
    List<SupplierInvoiceItemEntity> mItems;
    SupplierInvoiceEntity selectedCertificate;
    private TextView sum_tv;
    private EditText discount_Doc_et;
    private EditText discount_precent_Doc_et;
    private TextView sum_before_vat_tv;
    private TextView vat_sum_tv;
    private TextView sum_including_vat_tv;
    /**
     * Seeded by setItems, then overwritten from the invoice in onCreateView and after each
     * calcData.
     */
    double mDiscountDoc = 0.0D;
    boolean mPricesWithVat = false;
    private LinearLayout discount_Doc_ll;


    public InvoiceBeginOrderShowPricesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supplier_invoice_show_prices, container, false);
        sum_tv = view.findViewById(R.id.sum_tv);
        discount_Doc_et = view.findViewById(R.id.discount_Doc_et);
        discount_precent_Doc_et = view.findViewById(R.id.discount_precent_Doc_et);
        sum_before_vat_tv = view.findViewById(R.id.sum_before_vat_tv);
        vat_sum_tv = view.findViewById(R.id.vat_sum_tv);
        sum_including_vat_tv = view.findViewById(R.id.sum_including_vat_tv);
        discount_Doc_ll = view.findViewById(R.id.discount_Doc_ll);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        beforeDiscount = selectedCertificate.getBeforeDiscount();
        beforeVat = selectedCertificate.getBeforeVat();
        mDiscountDoc = selectedCertificate.getDiscountDoc();
        vat = selectedCertificate.getVat();
        afterVat = selectedCertificate.getTotal();


        sum_tv.setText(String.format("%.2f", beforeDiscount));
        discount_precent_Doc_et.setText(String.format("%.2f", mDiscountDoc));
        // The amount comes from the percent: 200 at 5 percent shows 10.00.
        double d = beforeDiscount * mDiscountDoc / 100;
        discount_Doc_et.setText(String.format("%.2f", d));
        sum_before_vat_tv.setText(String.format("%.2f", beforeVat));
        vat_sum_tv.setText(String.format("%.2f", vat));
        sum_including_vat_tv.setText(String.format("%.2f", afterVat));

        discount_precent_Doc_et.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                OnEditorAction();
            }
            return false;
        });

        // A confirmed amount is turned into a percent of beforeDiscount, and the sums are
        // recomputed with a constant 0.17 factor for VAT. For example, amount 10 on 200 gives 5.00
        // percent, 190.00 before VAT, 32.30 VAT and 222.30 total. None of this reaches the
        // listener or the invoice.
        discount_Doc_et.setOnEditorActionListener((v, actionId, event) -> {


            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (!discount_Doc_et.getText().toString().trim().equals("")) {
                    double discount = Double.parseDouble(discount_Doc_et.getText().toString().trim());
                    double percent = discount / beforeDiscount * 100;
                    double discounted = beforeDiscount * (100 - percent) / 100;
                    discount_precent_Doc_et.setText(String.format("%.2f", percent));
                    sum_before_vat_tv.setText(String.format("%.2f", discounted));
                    vat_sum_tv.setText(String.format("%.2f", discounted * 0.17));
                    double afterVat = discounted * 1.17;
                    sum_including_vat_tv.setText(String.format("%.2f", afterVat));
                } else {
                    discount_Doc_et.setText(String.format("%.2f", 0.0));
                    sum_before_vat_tv.setText(String.format("%.2f", beforeVat));
                    vat_sum_tv.setText(String.format("%.2f", vat));
                    sum_including_vat_tv.setText(String.format("%.2f", (beforeVat + vat)));
                }
            }

            return false;
        });

        // A flag of "1" hides the discount row.
        if (Cache.getInstance().getSwLoMhrUpDocs().equals("1")) {
            discount_Doc_ll.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * An empty percent is passed as 0. calcData runs first, so the fields reread below show
     * whatever it left in the invoice, and the percent field is rewritten from the invoice's
     * discount.
     */
    private void OnEditorAction() {
        if (!discount_precent_Doc_et.getText().toString().trim().equals(""))
            listener.calcData(Double.parseDouble(discount_precent_Doc_et.getText().toString().trim()));
        else
            listener.calcData(0.0);

        beforeVat = selectedCertificate.getBeforeVat();
        mDiscountDoc = selectedCertificate.getDiscountDoc();
        vat = selectedCertificate.getVat();
        afterVat = selectedCertificate.getTotal();
        sum_tv.setText(String.format("%.2f", beforeDiscount));
        discount_precent_Doc_et.setText(String.format("%.2f", mDiscountDoc));
        double d = beforeDiscount * mDiscountDoc / 100;
        discount_Doc_et.setText(String.format("%.2f", d));
        sum_before_vat_tv.setText(String.format("%.2f", beforeVat));
        vat_sum_tv.setText(String.format("%.2f", vat));
        sum_including_vat_tv.setText(String.format("%.2f", afterVat));
    }

    private double getOrginalPrice(double price) {
        if (!Cache.getInstance().getWorkWithVAT()) {
            return Utils.addVAT(price);
        }
        return price;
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
     * Returns the percent field. After an amount edit it holds the derived percent rounded to two
     * decimals; empty text gives 0.
     */
    public Double getDiscount() {
        if (!discount_precent_Doc_et.getText().toString().trim().equals(""))
            return Double.parseDouble(discount_precent_Doc_et.getText().toString().trim());
        else
            return 0.0;
    }


    /**
     * Must be called before onCreateView. The invoice object is kept by reference and reread after
     * each calcData.
     */
    public void setItems(ArrayList<SupplierInvoiceItemEntity> items, double
            discountDoc, boolean pricesWithVat, SupplierInvoiceEntity certificateProductsEntity)
    {
        mItems = items;
        mDiscountDoc = discountDoc;
        mPricesWithVat = pricesWithVat;
        selectedCertificate = certificateProductsEntity;
    }

    public void setListener(OnShowPricesInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host to recompute the invoice for a new discount percent.
     */
    public interface OnShowPricesInteractionListener {
        void calcData(Double discount);
    }

}
