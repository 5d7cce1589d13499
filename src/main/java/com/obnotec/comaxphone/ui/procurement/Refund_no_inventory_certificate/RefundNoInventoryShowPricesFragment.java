/*
 * Displays a refund certificate's price totals and lets the user change the document discount: the
 * sum before discount, the discount as percent and amount, the sum before VAT, the VAT and the
 * total. Call setItems before the view is created, because onCreateView reads every total from
 * that certificate. Call setListener before a percent is confirmed. Confirming a percent asks the
 * listener to recalculate and then rereads the certificate's totals. Confirming an amount only
 * recomputes the shown figures and changes neither the certificate nor the listener.
 */
package com.obnotec.comaxphone.ui.procurement.Refund_no_inventory_certificate;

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
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateItemEntity;
import com.obnotec.comaxphone.utils.Cache;

import java.util.ArrayList;

public class RefundNoInventoryShowPricesFragment extends Fragment {

    private LinearLayout discount_Doc_ll;
    private EditText discount_Doc_et;
    private EditText discount_precent_Doc_et;
    private OnShowPricesInteractionListener listener;
    private TextView sum_tv;
    private TextView sum_before_vat_tv;
    private TextView sum_including_vat_tv;
    private TextView vat_sum_tv;
    RefundNoInventoryCertificateEntity selectedCertificate;
    ArrayList<RefundNoInventoryCertificateItemEntity> mItems;
    /**
     * A percentage of beforeDiscount, not an amount: 10 on a sum of 200 shows a discount amount of
     * 20.00.
     */
    double mDiscountDoc = 0d;
    double beforeDiscount;
    double beforeVat;
    double vat;
    double afterVat;

    public RefundNoInventoryShowPricesFragment() {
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


        // Every figure comes from selectedCertificate, so setItems must run first; the
        // mDiscountDoc passed to setItems is replaced here by the certificate's own value.
        beforeDiscount = selectedCertificate.getBeforeDiscount();
        beforeVat = selectedCertificate.getBeforeVat();
        mDiscountDoc = selectedCertificate.getDiscountDoc();
        vat = selectedCertificate.getVat();
        afterVat = selectedCertificate.getTotal();

        sum_tv.setText(String.format("%.2f", (beforeDiscount)));
        discount_precent_Doc_et.setText(String.format("%.2f", (mDiscountDoc)));
        // The amount field is derived from the percent: a sum of 500 at 4% shows 20.00.
        discount_Doc_et.setText(String.format("%.2f", ((beforeDiscount * mDiscountDoc) / 100)));
        sum_before_vat_tv.setText(String.format("%.2f", (beforeVat)));
        vat_sum_tv.setText(String.format("%.2f", (vat)));
        sum_including_vat_tv.setText(String.format("%.2f", (afterVat)));
        discount_precent_Doc_et.setOnEditorActionListener((v, actionId, event) -> {
            // Only the Done action triggers recalculation; returning false leaves the action
            // unconsumed for the editor's default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                OnEditorAction();

            }
            return false;
        });

        discount_Doc_et.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (!discount_Doc_et.getText().toString().trim().equals("")) {
                    // Turns the typed amount back into a percent of beforeDiscount. For example,
                    // 30 off 600 gives 5%, then 570.00 before VAT, 96.90 VAT at the fixed 17%, and
                    // 666.90 in total.
                    double mCurrentDiscount = (Double.parseDouble(discount_Doc_et.getText().toString().trim()) / beforeDiscount) * 100;
                    double beforVat = (beforeDiscount * (100 - mCurrentDiscount)) / 100;
                    discount_precent_Doc_et.setText(String.format("%.2f", (mCurrentDiscount)));
                    sum_before_vat_tv.setText(String.format("%.2f", (beforVat)));
                    vat_sum_tv.setText(String.format("%.2f", (beforVat * 0.17)));
                    sum_including_vat_tv.setText(String.format("%.2f", (beforVat * 1.17)));
                } else {
                    // An empty amount resets the field to 0.00 and restores the certificate's own
                    // before-VAT and VAT figures, showing their sum as the total. The percent
                    // field keeps whatever it held.
                    discount_Doc_et.setText(String.format("%.2f", (0d)));
                    sum_before_vat_tv.setText(String.format("%.2f", (beforeVat)));
                    vat_sum_tv.setText(String.format("%.2f", (vat)));
                    sum_including_vat_tv.setText(String.format("%.2f", (beforeVat + vat)));

                }
            }
            return false;
        });
        // When the cached setting equals "1", the whole document-discount row is hidden.
        if (Cache.getInstance().getSwLoMhrUpDocs().equals("1")) {
            discount_Doc_ll.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * The listener is expected to apply the percent to selectedCertificate, after which the
     * updated totals are read back into the fields; a blank field sends 0. beforeDiscount is not
     * reread, so the sum line keeps the value loaded in onCreateView.
     */
    private void OnEditorAction() {
        if (!discount_precent_Doc_et.getText().toString().trim().equals("")) {
            listener.calcData(Double.parseDouble(discount_precent_Doc_et.getText().toString().trim()));
        } else {
            listener.calcData(0d);

        }
        beforeVat = selectedCertificate.getBeforeVat();
        mDiscountDoc = selectedCertificate.getDiscountDoc();
        vat = selectedCertificate.getVat();
        afterVat = selectedCertificate.getTotal();
        sum_tv.setText(String.format("%.2f", (beforeDiscount)));
        discount_precent_Doc_et.setText(String.format("%.2f", (mDiscountDoc)));
        discount_Doc_et.setText(String.format("%.2f", ((beforeDiscount * mDiscountDoc) / 100)));
        sum_before_vat_tv.setText(String.format("%.2f", (beforeVat)));
        vat_sum_tv.setText(String.format("%.2f", (vat)));
        sum_including_vat_tv.setText(String.format("%.2f", (afterVat)));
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
     * Returns the percent currently typed, or 0 when blank. Text that is not a number makes
     * parseDouble throw NumberFormatException.
     */
    public Double getDiscount() {
        if (!discount_precent_Doc_et.getText().toString().trim().equals("")) {
            return Double.parseDouble(discount_precent_Doc_et.getText().toString().trim());
        } else {
            return 0.0;
        }

    }

    /**
     * Implemented by the host; calcData receives the discount percent the user confirmed with
     * Done.
     */
    public interface OnShowPricesInteractionListener {
        void calcData(Double discount);


    }
    /**
     * Must run before the fragment's view is created, since onCreateView dereferences
     * selectedCertificate.
     */
    public void setItems(ArrayList<RefundNoInventoryCertificateItemEntity> mItems,
                         double mDiscountDoc, RefundNoInventoryCertificateEntity selectedCertificate) {
        this.mItems = mItems;
        this.mDiscountDoc = mDiscountDoc;
        this.selectedCertificate=selectedCertificate;
    }
    public void setListener(OnShowPricesInteractionListener listener) {
        this.listener = listener;
    }

}
