/*
 * Shows a customer order's totals: sum before discount, discount amount and percent, sum before
 * VAT, VAT and total. setItems must run before onCreateView, which reads every figure from
 * selectedCertificate. setListener must run before the percent field is submitted. Submitting a
 * percent asks the listener to recalculate, then re-reads the figures from the entity. Submitting
 * an amount recomputes the shown figures locally at a fixed 17% rate. Both fields are disabled
 * unless allowedUpdPrice permits changes.
 */
package com.obnotec.comaxphone.ui.sales.customer_order;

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
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderItemEntity;
import com.obnotec.comaxphone.utils.Cache;

import java.util.ArrayList;

public class CustomerOrderShowPricesFragment extends Fragment {

    private TextView sum_tv;
    private EditText discount_Doc_et;
    private EditText discount_precent_Doc_et;
    private TextView sum_before_vat_tv;
    private TextView vat_sum_tv;
    private TextView sum_including_vat_tv;
    double afterVat;
    double vat;
    double beforeVat;
    double beforeDiscount;
    /**
     * Document discount as a percent. It is replaced by the entity's value in onCreateView and
     * after each percent submit.
     */
    double mDiscountDoc = 0.0;

    private OnShowPricesInteractionListener listener;
    ArrayList<CustomerOrderItemEntity> mItems;
    CustomerOrderEntity selectedCertificate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_supplier_invoice_show_prices,
                container, false);

        sum_tv = (TextView) rootView.findViewById(R.id.sum_tv);
        discount_Doc_et = (EditText) rootView.findViewById(R.id.discount_Doc_et);
        discount_precent_Doc_et = (EditText) rootView.findViewById(R.id.discount_precent_Doc_et);
        sum_before_vat_tv = (TextView) rootView.findViewById(R.id.sum_before_vat_tv);
        vat_sum_tv = (TextView) rootView.findViewById(R.id.vat_sum_tv);
        sum_including_vat_tv = (TextView) rootView.findViewById(R.id.sum_including_vat_tv);

        beforeDiscount = selectedCertificate.getBeforeDiscount();
        beforeVat = selectedCertificate.getBeforeVat();
        mDiscountDoc = selectedCertificate.getDiscountDoc();
        vat = selectedCertificate.getVat();
        afterVat = selectedCertificate.getTotal();
        sum_tv.setText(String.format("%.2f", beforeDiscount));
        discount_precent_Doc_et.setText(String.format("%.2f", mDiscountDoc));
        // The amount is derived from the percent: a sum of 200 at 10% shows 20.00.
        discount_Doc_et.setText(String.format("%.2f", (beforeDiscount * mDiscountDoc) / 100));
        sum_before_vat_tv.setText(String.format("%.2f", beforeVat));
        vat_sum_tv.setText(String.format("%.2f", vat));
        sum_including_vat_tv.setText(String.format("%.2f", afterVat));
        // Only Done triggers a recalculation. Returning false keeps the keyboard's default
        // handling.
        discount_precent_Doc_et.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                OnEditorAction();
            }
            return false;
        });

        // Example: an amount of 20 on 200 gives a percent of 10 and an after-discount of 180, so
        // VAT shows 30.60 and the total 210.60. A zero sum yields a 0 percent, avoiding division
        // by zero. These results are only displayed; nothing is passed to the listener or the
        // entity. Any action other than Done resets the display to the entity's figures with a
        // zero amount.
        discount_Doc_et.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String discountString = discount_Doc_et.getText().toString().trim();
                double discount = discountString.equals("") ? 0.0 : Double.parseDouble(discountString);
                double percent = beforeDiscount == 0.0 ? 0.0 : (discount / beforeDiscount) * 100;
                double afterDiscount = (beforeDiscount * (100 - percent)) / 100;
                discount_precent_Doc_et.setText(String.format("%.2f", percent));
                sum_before_vat_tv.setText(String.format("%.2f", afterDiscount));
                vat_sum_tv.setText(String.format("%.2f", afterDiscount * 0.17));
                sum_including_vat_tv.setText(String.format("%.2f", afterDiscount * 1.17));
            } else {
                discount_Doc_et.setText(String.format("%.2f", 0.0));
                sum_before_vat_tv.setText(String.format("%.2f", beforeVat));
                vat_sum_tv.setText(String.format("%.2f", vat));
                sum_including_vat_tv.setText(String.format("%.2f", beforeVat + vat));
            }
            return false;
        });

        if(!allowedUpdPrice()){
            discount_precent_Doc_et.setEnabled(false);
            discount_Doc_et.setEnabled(false);
        }
        return rootView;
    }

    /**
     * Edits are allowed only when the cached flag is "0" and either the order has no main company
     * customer (id 0) or the document preference flag is "1".
     */
    private boolean allowedUpdPrice() {
        return Cache.getInstance().getSwLoMhrUpDocs().equals("0")
                && (selectedCertificate.getMainCopmanyCustomerC().longValue() == 0L
                || CustomerOrderActivity.docPrefsEntity.getMoveToComp_SwUpMhr().equals("1"));
    }

    /**
     * Figures are re-read from selectedCertificate after calcData, so the display shows whatever
     * the listener stored there. beforeDiscount is not re-read and keeps its value from
     * onCreateView.
     */
    private void OnEditorAction() {
        if (!discount_precent_Doc_et.getText().toString().trim().equals("")) {
            listener.calcData(Double.parseDouble(discount_precent_Doc_et.getText().toString().trim()));
        } else {
            listener.calcData(0.0);
        }
        beforeVat = selectedCertificate.getBeforeVat();
        mDiscountDoc = selectedCertificate.getDiscountDoc();
        vat = selectedCertificate.getVat();
        afterVat = selectedCertificate.getTotal();
        sum_tv.setText(String.format("%.2f", beforeDiscount));
        discount_precent_Doc_et.setText(String.format("%.2f", mDiscountDoc));
        discount_Doc_et.setText(String.format("%.2f", (beforeDiscount * mDiscountDoc) / 100));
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
     * Receives the percent entered, or 0.0 when the field is empty.
     */
    public interface OnShowPricesInteractionListener {
        void calcData(Double discount);
    }

    /**
     * Returns the percent field as a number, 0.0 when empty. Non-numeric text makes
     * Double.parseDouble throw.
     */
    public Double getDiscount() {
        if (!discount_precent_Doc_et.getText().toString().trim().equals("")) {
            return Double.parseDouble(discount_precent_Doc_et.getText().toString().trim());
        }
        return 0.0;
    }

    /**
     * Must be called before onCreateView, which dereferences selectedCertificate.
     */
    public void setItems(ArrayList<CustomerOrderItemEntity> mItems, double mDiscountDoc,
                         CustomerOrderEntity selectedCertificate) {
        this.mItems = mItems;
        this.mDiscountDoc = mDiscountDoc;
        this.selectedCertificate = selectedCertificate;
    }

    public void setListener(OnShowPricesInteractionListener listener) {
        this.listener = listener;
    }

}
