/*
 * Shows the totals of a customer refund document (sum before discount, discount as percent and
 * amount, sum before VAT, VAT and total) and lets the user change the document discount. setItems
 * and setListener must be called before use: onCreateView reads selectedCertificate, and Done on
 * the percentage field passes its value to the listener's calcData. After calcData returns, the
 * totals are re-read from the same entity, so changes the listener makes to it appear here.
 * Editing the discount amount instead recomputes the totals on screen without calling the
 * listener.
 */
package com.obnotec.comaxphone.ui.sales.customer_refund_certificate;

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
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundItemEntity;
import com.obnotec.comaxphone.utils.Cache;

import java.util.ArrayList;
import java.util.Locale;

public class CustomerRefundShowPricesFragment extends Fragment {

    private TextView sum_tv;
    private EditText discount_Doc_et;
    private EditText discount_precent_Doc_et;
    private TextView sum_before_vat_tv;
    private TextView vat_sum_tv;
    private TextView sum_including_vat_tv;
    private LinearLayout discount_Doc_ll;

    /**
     * beforeDiscount is read from the entity only in onCreateView; OnEditorAction refreshes the
     * other three from the entity after calcData.
     */
    double beforeDiscount, beforeVat, vat, afterVat;

    double mDiscountDoc = 0;
    ArrayList<CustomerRefundItemEntity> mItems;
    CustomerRefundEntity selectedCertificate;

    private OnShowPricesInteractionListener listener;

    public CustomerRefundShowPricesFragment() {
        // Required empty public constructor
    }

    public interface OnShowPricesInteractionListener {
        void calcData(Double discountPrecent);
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


        // set the text from entity
        beforeDiscount = selectedCertificate.getBeforeDiscount();
        beforeVat = selectedCertificate.getBeforeVat();
        mDiscountDoc = selectedCertificate.getDiscountDoc();
        vat = selectedCertificate.getVat();
        afterVat = selectedCertificate.getTotal();

        sum_tv.setText(String.format("%.2f", beforeDiscount));
        // The percentage is written with Locale.US so its decimal point can be read back by
        // Double.parseDouble in OnEditorAction and getDiscount.
        discount_precent_Doc_et.setText(String.format(Locale.US, "%.2f", mDiscountDoc));
        // Discount amount is derived from the percentage: 200 before discount at 10% shows 20.00.
        discount_Doc_et.setText(String.format("%.2f", beforeDiscount * mDiscountDoc / 100));
        sum_before_vat_tv.setText(String.format("%.2f", beforeVat));
        vat_sum_tv.setText(String.format("%.2f", vat));
        sum_including_vat_tv.setText(String.format("%.2f", afterVat));


        // Returning false leaves the Done action unconsumed, so the keyboard still performs its
        // default handling.
        discount_precent_Doc_et.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                OnEditorAction();
            }
            return false;
        });

        discount_Doc_et.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (!discount_Doc_et.getText().toString().trim().equals("")) {
                    double discountDoc = Double.parseDouble(discount_Doc_et.getText().toString().trim());
                    // Converts the amount back to a percentage and recomputes the totals: 20 of
                    // 200 gives 10%, 180.00 before VAT, 30.60 VAT at 0.17 and a total of 210.60.
                    // These values change on screen only; the listener is not called. A zero
                    // beforeDiscount gives a percentage of 0.
                    double discPrecent = beforeDiscount == 0.0 ? 0.0 : discountDoc / beforeDiscount * 100;
                    double newBeforeVat = beforeDiscount * (100 - discPrecent) / 100;
                    discount_precent_Doc_et.setText(String.format(Locale.US, "%.2f", discPrecent));
                    sum_before_vat_tv.setText(String.format("%.2f", newBeforeVat));
                    vat_sum_tv.setText(String.format("%.2f", newBeforeVat * 0.17));
                    sum_including_vat_tv.setText(String.format("%.2f", newBeforeVat * 1.17));
                } else {

                    // An empty amount is reset to 0.00 and the totals fall back to the entity's
                    // stored values, with the total computed as beforeVat plus vat.
                    discount_Doc_et.setText(String.format("%.2f", 0.0));
                    sum_before_vat_tv.setText(String.format("%.2f", beforeVat));
                    vat_sum_tv.setText(String.format("%.2f", vat));
                    sum_including_vat_tv.setText(String.format("%.2f", beforeVat + vat));
                }


            }
            return false;
        });

        // When the cached flag equals "1", both discount fields are disabled and the totals are
        // display-only.
        if (Cache.getInstance().getSwLoMhrUpDocs().equals("1")) {
            discount_precent_Doc_et.setEnabled(false);
            discount_Doc_et.setEnabled(false);
        }

        return view;
    }

    /**
     * An empty percentage is sent as 0.0; text that Double.parseDouble cannot read throws
     * NumberFormatException. listener must have been set through setListener.
     */
    private void OnEditorAction() {
        if (!discount_precent_Doc_et.getText().toString().trim().equals("")) {
            listener.calcData(Double.parseDouble(discount_precent_Doc_et.getText().toString().trim()));
        } else listener.calcData(0.0);

        // Re-read after calcData so the screen shows whatever the listener wrote into
        // selectedCertificate; the percentage field is also overwritten with the entity's
        // discount.
        beforeVat = selectedCertificate.getBeforeVat();
        mDiscountDoc = selectedCertificate.getDiscountDoc();
        vat = selectedCertificate.getVat();
        afterVat = selectedCertificate.getTotal();

        sum_tv.setText(String.format("%.2f", beforeDiscount));
        discount_precent_Doc_et.setText(String.format(Locale.US, "%.2f", mDiscountDoc));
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
     * Reads the percentage field, not the amount field; empty text gives 0.0.
     */
    public Double getDiscount() {
        if (!discount_precent_Doc_et.getText().toString().trim().equals(""))
            return Double.parseDouble(discount_precent_Doc_et.getText().toString().trim());
        return Double.parseDouble("0.0");
    }


    /**
     * The discount argument is replaced by the entity's own discount when the view is built, so
     * the entity is the value that counts on screen.
     */
    public void setItems(ArrayList<CustomerRefundItemEntity> items, double discount, CustomerRefundEntity customerRefundEntity) {
        mItems = items;
        mDiscountDoc = discount;
        selectedCertificate = customerRefundEntity;
    }

    /**
     * Must be called before the user presses Done on the percentage field, since the listener is
     * not taken from the host in onAttach.
     */
    public void setListener(OnShowPricesInteractionListener listener) {
        this.listener = listener;
    }
}
