/*
 * Shows the totals of a selected entry certificate and lets the user enter a document discount,
 * either as a percentage or as an amount. setItems must be called before the view is built,
 * because onCreateView reads the certificate at once. A confirmed percentage goes to the
 * listener's calcData, and then the totals are reread from the same certificate object, so the
 * screen only changes if calcData updated that object. A confirmed amount is turned into a
 * percentage and the totals are recomputed on screen only, without the listener.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate;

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

public class EntryCertificateShowPricesFragment extends Fragment {

    private TextView sum_tv, sum_before_vat_tv, vat_sum_tv, sum_including_vat_tv;
    private LinearLayout discount_Doc_ll;
    private EditText discount_Doc_et, discount_precent_Doc_et;

    private OnShowPricesInteractionListener listener;
    List<EntryCertificateItemEntity> mItems;
    EntryCertificateEntity selectedCertificate;
    double beforeVat;
    double vat;
    double afterVat;
    double mDiscountDoc = 0;
    boolean mPricesWithVat = false;
    /**
     * Read once in onCreateView and not reread after calcData, so it stays the base for both
     * discount forms.
     */
    double beforeDiscount;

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
        discount_Doc_ll = v.findViewById(R.id.discount_Doc_ll);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        beforeDiscount = selectedCertificate.getBeforeDiscount();
        beforeVat = selectedCertificate.getBeforeVat();

        mDiscountDoc = selectedCertificate.getDiscountDoc();
        vat = selectedCertificate.getVat();
        afterVat = selectedCertificate.getTotal();


        sum_tv.setText(String.format("%.2f", beforeDiscount));
        discount_precent_Doc_et.setText(String.format("%.2f", mDiscountDoc));
        // The amount is the percentage of the pre-discount sum; for example 200 and 10 give 20.00.
        discount_Doc_et.setText(String.format("%.2f", beforeDiscount * mDiscountDoc / 100));
        sum_before_vat_tv.setText(String.format("%.2f", beforeVat));
        vat_sum_tv.setText(String.format("%.2f", vat));
        sum_including_vat_tv.setText(String.format("%.2f", afterVat));

        discount_precent_Doc_et.setOnEditorActionListener((textView, i, keyEvent) -> {

            if (i == EditorInfo.IME_ACTION_DONE)
                OnEditorAction();
            // Returning false lets the keyboard's default Done handling run as well.
            return false;
        });

        discount_Doc_et.setOnEditorActionListener((textView, i, keyEvent) -> {

            if (i == EditorInfo.IME_ACTION_DONE) {
                if (!discount_Doc_et.getText().toString().trim().equals("")) {
                    double discountDoc = Double.parseDouble(discount_Doc_et.getText().toString().trim());
                    // For example a sum of 200 and an amount of 20 give 10%, 180.00 before VAT,
                    // 30.60 in the VAT field and 210.60 in total. These values are only displayed,
                    // not stored in the certificate.
                    double discountPrecentDoc = (discountDoc / beforeDiscount) * 100;
                    double sumAfterDis = beforeDiscount * (100 - discountPrecentDoc) / 100;
                    discount_precent_Doc_et.setText(String.format("%.2f", discountPrecentDoc));
                    sum_before_vat_tv.setText(String.format("%.2f", sumAfterDis));
                    vat_sum_tv.setText(String.format("%.2f", sumAfterDis * 0.17));
                    sum_including_vat_tv.setText(String.format("%.2f", sumAfterDis * 1.17));
                } else {
                    // An empty amount resets both discount fields to zero and restores the
                    // certificate's stored before-VAT sum and VAT; the total shown is their sum.
                    discount_Doc_et.setText(String.format("%.2f", 0d));
                    discount_precent_Doc_et.setText(String.format("%.2f", 0d));
                    sum_before_vat_tv.setText(String.format("%.2f", beforeVat));
                    vat_sum_tv.setText(String.format("%.2f", vat));
                    sum_including_vat_tv.setText(String.format("%.2f", beforeVat + vat));

                }
            }
            return false;
        });

        // When SwLoMhrUpDocs is "1", the discount row is hidden.
        if (Cache.getInstance().getSwLoMhrUpDocs().equals("1"))
            discount_Doc_ll.setVisibility(View.GONE);

        return v;
    }

    /**
     * An empty percentage is sent as 0. The before-VAT, VAT and total values, and the discount
     * itself, are then reread from the certificate.
     */
    private void OnEditorAction() {

        if (!discount_precent_Doc_et.getText().toString().trim().equals(""))
            listener.calcData(Double.parseDouble(discount_precent_Doc_et.getText().toString().trim()));
        else listener.calcData(0d);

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


    private double getOrginalPrice(double afterDiscount) {
        // adds VAT unless prices already include it
        if (Cache.getInstance().getWorkWithVAT())
            return afterDiscount;
        else return Utils.addVAT(afterDiscount);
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
     * Reads the percentage field, not the amount field; an empty field gives 0.
     */
    public Double getDiscount() {
        return !discount_precent_Doc_et.getText().toString().trim().equals("") ? Double.parseDouble(discount_precent_Doc_et.getText().toString().trim()) : 0;
    }

    /**
     * The certificate is kept by reference for onCreateView and OnEditorAction. onCreateView
     * replaces mDiscountDoc with the certificate's own discount.
     */
    public void setItems(ArrayList<EntryCertificateItemEntity> mItems, double mDiscountDoc, boolean mPricesWithVat, EntryCertificateEntity selectedCertificate) {
        this.mItems = mItems;
        this.mDiscountDoc = mDiscountDoc;
        this.mPricesWithVat = mPricesWithVat;
        this.selectedCertificate = selectedCertificate;
    }

    public void setListener(OnShowPricesInteractionListener listener) {
        this.listener = listener;
    }


    public interface OnShowPricesInteractionListener {
        void calcData(Double discountDoc);

    }

}
