/*
 * Shows the price summary of a selected entry certificate and lets the user change the document
 * discount, either as a percent or as an amount. setItems must supply the certificate before
 * onCreateView, which copies its totals into fields and text views. A percent confirmed with Done
 * goes to the host through calcData, and the totals are then reloaded from the same certificate
 * object. An amount confirmed with Done is converted to a percent, and the totals are computed and
 * shown locally without calling the host.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate_open_orders;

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
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateItemEntity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OpenOrdersEntryCertificateShowPricesFragment extends Fragment {


    private TextView sum_tv;
    private EditText discount_Doc_et;
    private EditText discount_precent_Doc_et;
    private TextView sum_before_vat_tv;
    private TextView vat_sum_tv;
    private TextView sum_including_vat_tv;
    private LinearLayout discount_Doc_ll;

    List<EntryCertificateItemEntity> mItems;
    /**
     * The discount percent; onCreateView overwrites the value from setItems with the certificate's
     * own discount.
     */
    double mDiscountDoc = 0;
    boolean mPricesWithVat = false;
    /**
     * Must be set through setListener before the user confirms a percent, because onAttach does
     * not set it.
     */
    private OnShowPricesInteractionListener listener;

    /**
     * Totals cached from the certificate. beforeDiscount is loaded only in onCreateView and is the
     * base for converting between amount and percent.
     */
    double beforeVat, vat, afterVat, beforeDiscount;
    EntryCertificateEntity selectedCertificate;
    public OpenOrdersEntryCertificateShowPricesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supplier_invoice_show_prices, container,
                false);
        sum_tv = (TextView) view.findViewById(R.id.sum_tv);
        discount_Doc_et = (EditText) view.findViewById(R.id.discount_Doc_et);
        discount_precent_Doc_et = (EditText) view.findViewById(R.id.discount_precent_Doc_et);
        sum_before_vat_tv = (TextView) view.findViewById(R.id.sum_before_vat_tv);
        vat_sum_tv = (TextView) view.findViewById(R.id.vat_sum_tv);
        sum_including_vat_tv = (TextView) view.findViewById(R.id.sum_including_vat_tv);
        discount_Doc_ll = (LinearLayout) view.findViewById(R.id.discount_Doc_ll);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        beforeDiscount = selectedCertificate.getBeforeDiscount();
        beforeVat = selectedCertificate.getBeforeVat();
        mDiscountDoc = selectedCertificate.getDiscountDoc();
        vat = selectedCertificate.getVat();
        afterVat = selectedCertificate.getTotal();

        sum_tv.setText(String.format("%.2f", beforeDiscount));
        discount_precent_Doc_et.setText(String.format("%.2f", mDiscountDoc));
        // The amount is derived from the percent: beforeDiscount 200 at 10% shows 20.00.
        discount_Doc_et.setText(String.format("%.2f", (beforeDiscount * mDiscountDoc) / 100));
        sum_before_vat_tv.setText(String.format("%.2f", beforeVat));
        vat_sum_tv.setText(String.format("%.2f", vat));
        sum_including_vat_tv.setText(String.format("%.2f", afterVat));

        // Returning false lets the editor carry on with its default Done handling after the
        // recalculation.
        discount_precent_Doc_et.setOnEditorActionListener((textView, i, keyEvent) -> {

            if (i == EditorInfo.IME_ACTION_DONE) {
                OnEditorAction();
            }
            return false;
        });

        discount_Doc_et.setOnEditorActionListener((textView, i, keyEvent) -> {

            if (i == EditorInfo.IME_ACTION_DONE) {
                if (!discount_Doc_et.getText().toString().trim().equals("")) {
                    // Converts the amount into a percent of beforeDiscount and applies a fixed
                    // 0.17 factor. With beforeDiscount 200 and an amount of 20, this gives 10%, a
                    // net of 180, 30.60 added and a total of 210.60. A local beforeVat shadows the
                    // field, so only the text views change.
                    double discDocVal = Double.parseDouble(
                            discount_Doc_et.getText().toString().trim());
                    //calculate percent without vat
                    double percentDiscDoc = (discDocVal / beforeDiscount) * 100;
                    double beforeVat = beforeDiscount * (100 - percentDiscDoc) / 100;
                    discount_precent_Doc_et.setText(String.format("%.2f", percentDiscDoc));
                    sum_before_vat_tv.setText(String.format("%.2f", beforeVat));
                    vat_sum_tv.setText(String.format("%.2f", 0.17 * beforeVat));
                    sum_including_vat_tv.setText(String.format("%.2f", beforeVat * 1.17));
                } else {
                    // An empty amount resets both discount fields to 0.00 and restores the cached
                    // net and VAT, showing their sum as the total.
                    discount_Doc_et.setText(String.format("%.2f", 0.00));
                    discount_precent_Doc_et.setText(String.format("%.2f", 0.00));
                    sum_before_vat_tv.setText(String.format("%.2f", beforeVat));
                    vat_sum_tv.setText(String.format("%.2f", vat));
                    sum_including_vat_tv.setText(String.format("%.2f", beforeVat + vat));
                }
            }
            return false;

        });

        //hide discount line when the flag is set
        if(Cache.getInstance().getSwLoMhrUpDocs().equals("1")){
            // Hides the whole discount line when SwLoMhrUpDocs equals "1"; the totals stay
            // visible.
            discount_Doc_ll.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * A blank percent is sent as 0.0. The reload that follows reads the same selectedCertificate,
     * so new figures appear only if calcData changed that object; beforeDiscount is not reloaded.
     */
    private void OnEditorAction() {
        //send discount to calc the prices
        if (!discount_precent_Doc_et.getText().toString().trim().equals("")) {
            listener.calcData(Double.parseDouble(
                    discount_precent_Doc_et.getText().toString().trim()));
        } else listener.calcData(0.0);


        beforeVat = selectedCertificate.getBeforeVat();
        mDiscountDoc = selectedCertificate.getDiscountDoc();
        vat = selectedCertificate.getVat();
        afterVat = selectedCertificate.getTotal();
        sum_tv.setText(String.format("%.2f", beforeDiscount));
        discount_precent_Doc_et.setText(String.format("%.2f", mDiscountDoc));
        discount_Doc_et.setText(String.format("%.2f", ((beforeDiscount * mDiscountDoc) / 100)));
        sum_before_vat_tv.setText(String.format("%.2f", beforeVat));
        vat_sum_tv.setText(String.format("%.2f", vat));
        sum_including_vat_tv.setText(String.format("%.2f", afterVat));

    }

    /**
     * Returns x unchanged when Cache reports working with VAT; otherwise it returns
     * Utils.addVAT(x).
     */
    private double getOrginalPrice(double x) {
        if (Cache.getInstance().getWorkWithVAT())
            return x;
        else
            return Utils.addVAT(x);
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
     * Reads the percent field, with blank text meaning 0.0.
     */
    public Double getDiscount() {
        if (!discount_precent_Doc_et.getText().toString().trim().equals(""))
            return Double.parseDouble(discount_precent_Doc_et.getText().toString().trim());
        else return 0.0;
    }

    /**
     * Must be called before onCreateView, which dereferences selectedCertificate. The discount
     * passed in here is replaced by the certificate's own value.
     */
    public void setItems(ArrayList<EntryCertificateItemEntity> items, double
            discount, boolean pricesWithVat, EntryCertificateEntity selectedCertificate) {
        mItems = items;
        mDiscountDoc = discount;
        mPricesWithVat = pricesWithVat;
        this.selectedCertificate = selectedCertificate;
    }

    public void setListener(OnShowPricesInteractionListener listener) {
        this.listener = listener;
    }

    public interface OnShowPricesInteractionListener {
        void calcData(Double discount_Doc);
    }


}
