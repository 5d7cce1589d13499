/*
 * Shows a refund certificate's price summary: the original sum, the document discount as a
 * percentage and as an amount, the sum before VAT, the VAT and the total. setItems must supply the
 * certificate before the view is created, because onCreateView reads every figure from it.
 * Pressing done in the percentage field passes the percentage to the listener's calcData and then
 * reloads the figures from the certificate. Pressing done in the amount field recalculates on
 * screen only, from the cached totals. A cached setting can hide the whole discount row.
 */
package com.obnotec.comaxphone.ui.procurement.refund_certificate;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateItemEntity;
import com.obnotec.comaxphone.utils.Cache;

import java.util.ArrayList;

public class RefundCertificateShowPricesFragment extends Fragment {


    private EditText discount_Doc_et;
    private EditText discount_precent_Doc_et;
    private TextView sum_tv;
    private TextView sum_before_vat_tv;
    private TextView vat_sum_tv;
    private TextView sum_including_vat_tv;
    private LinearLayout discount_Doc_ll;
    private OnShowPricesInteractionListener listener;

    ArrayList<RefundCertificateItemEntity> mItems;

    /**
     * Cached copies of the certificate's totals; beforeDiscount is read only in onCreateView,
     * while the other three are read again after each percentage recalculation.
     */
    double beforeDiscount, beforeVat, vat, afterVat;
    /**
     * A percentage, not an amount; the value given to setItems is replaced by the certificate's
     * own discount in onCreateView.
     */
    double mDiscountDoc = 0;

    RefundCertificateEntity selectedCertificate;

    public RefundCertificateShowPricesFragment() {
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


        View view = inflater.inflate(R.layout.fragment_supplier_invoice_show_prices, container, false);

        sum_tv = view.findViewById(R.id.sum_tv);
        discount_Doc_et = view.findViewById(R.id.discount_Doc_et);
        discount_precent_Doc_et = view.findViewById(R.id.discount_precent_Doc_et);
        sum_before_vat_tv = view.findViewById(R.id.sum_before_vat_tv);
        vat_sum_tv = view.findViewById(R.id.vat_sum_tv);
        sum_including_vat_tv = view.findViewById(R.id.sum_including_vat_tv);
        discount_Doc_ll = view.findViewById(R.id.discount_Doc_ll);

        // selectedCertificate must already be set through setItems, or these reads fail with a
        // NullPointerException.
        beforeDiscount = selectedCertificate.getBeforeDiscount();
        beforeVat = selectedCertificate.getBeforeVat();
        mDiscountDoc = selectedCertificate.getDiscountDoc();
        vat = selectedCertificate.getVat();
        afterVat = selectedCertificate.getTotal();

        sum_tv.setText(String.format("%.2f", beforeDiscount));
        discount_precent_Doc_et.setText(String.format("%.2f", mDiscountDoc));
        // The amount is derived from the percentage, so a sum of 200 at 10 percent shows 20.00.
        discount_Doc_et.setText(String.format("%.2f", beforeDiscount * mDiscountDoc / 100));
        sum_before_vat_tv.setText(String.format("%.2f", beforeVat));
        vat_sum_tv.setText(String.format("%.2f", vat));

        sum_including_vat_tv.setText(String.format("%.2f", afterVat));


        // Returning false leaves the action unconsumed, so the keyboard's default handling for
        // done still runs.
        discount_precent_Doc_et.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                OnEditorAction();
            }
            return false;
        });


        discount_Doc_et.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Blank text resets the amount to zero and shows the certificate's stored sums
                // instead of recalculating.
                if (!discount_Doc_et.getText().toString().trim().equals("")) {
                    // Text that is not a number is ignored.
                    double discount;
                    try {
                        discount = Double.parseDouble(discount_Doc_et.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        return false;
                    }
                    // Turns the typed amount back into a percentage of the original sum. For
                    // example, 50 off 200 gives 25, which leaves 150 before VAT, which is added
                    // at the certificate's own rate.
                    double precent_disc = ((discount / beforeDiscount) * 100);
                    double before_Discount = (beforeDiscount * (100 - precent_disc) / 100);
                    // The VAT rate is taken from the certificate's own VAT and before-VAT sum, and
                    // is zero when that sum is zero so nothing is divided by it. For example, 34
                    // VAT on 200 gives 0.17, so 150 gets 25.50 VAT for a total of 175.50.
                    double vatRate = beforeVat != 0 ? this.vat / beforeVat : 0;
                    double vat = (before_Discount * vatRate);
                    double total = (before_Discount + vat);

                    // Only the views change here; the certificate and the cached fields keep their
                    // values, and getDiscount later reads the percentage written here.
                    discount_precent_Doc_et.setText(String.format("%.2f", precent_disc));
                    sum_before_vat_tv.setText(String.format("%.2f", before_Discount));
                    vat_sum_tv.setText(String.format("%.2f", vat));
                    sum_including_vat_tv.setText(String.format("%.2f", total));
                } else {

                    discount_Doc_et.setText(String.format("%.2f", 0.0));
                    sum_before_vat_tv.setText(String.format("%.2f", beforeVat));
                    double vat = 0;
                    if ((beforeVat * this.vat) != 0) vat = this.vat;
                    vat_sum_tv.setText(String.format("%.2f", vat));
                    sum_including_vat_tv.setText(String.format("%.2f", (beforeVat + this.vat)));


                }


            }
            return false;
        });

        // Hide the document discount row when this setting is on
        if (Cache.getInstance().getSwLoMhrUpDocs().equals("1"))
            discount_Doc_ll.setVisibility(View.GONE);


        return view;
    }

    /**
     * An empty field is sent as 0. After calcData returns, the certificate's totals are read
     * again, so the screen shows whatever the listener changed on it. setListener must have been
     * called before the user presses done.
     */
    private void OnEditorAction() {
        if (!discount_precent_Doc_et.getText().toString().trim().equals(""))
            listener.calcData(Double.parseDouble(discount_precent_Doc_et.getText().toString().trim()));
        else listener.calcData(0.0);


        // beforeDiscount is not read again, so the original sum keeps the value read in
        // onCreateView.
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
     * Reads the percentage from the screen, or 0 when blank. It works only once onCreateView has
     * created the field.
     */
    public Double getDiscount() {
        if (!discount_precent_Doc_et.getText().toString().trim().equals("")) {
            return Double.parseDouble(discount_precent_Doc_et.getText().toString().trim());
        } else return 0.0;
    }

    /**
     * Must be called before the fragment's view is created, since onCreateView relies on
     * selectedCertificate.
     */
    public void setItems(ArrayList<RefundCertificateItemEntity> mItems, double discountDoc,
                         RefundCertificateEntity selectedCertificate) {
        this.mItems = mItems;
        mDiscountDoc = discountDoc;
        this.selectedCertificate = selectedCertificate;

    }

    /**
     * calcData receives the discount as a percentage, not an amount.
     */
    public interface OnShowPricesInteractionListener {
        void calcData(Double discount);
    }

    public void setListener(OnShowPricesInteractionListener listener) {
        this.listener = listener;
    }
}
