/*
 * Shows price totals for a supplier order and lets the user apply a document-level discount either
 * as a percentage or as an amount. setItems must be called before the view is created, since
 * onCreateView sums the items' discounted line prices and seeds the percentage field from the
 * given discount. Done in either discount field recomputes the other field and the after-discount,
 * tax and total figures with a fixed 0.17 rate, and getDiscount reads back the percentage. A Cache
 * flag can hide the discount row, though the figures are still computed.
 */
package com.obnotec.comaxphone.ui.procurement.supplier_order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderItemEntity;
import com.obnotec.comaxphone.utils.Cache;

import java.util.ArrayList;
import java.util.Locale;

public class SupplierOrderShowPricesFragment extends Fragment {
    ArrayList<SupplierOrderItemEntity> mItems;
    private TextView sum_tv, sum_before_vat_tv, vat_sum_tv, sum_including_vat_tv;
    private EditText discount_Doc_et, discount_precent_Doc_et;

    private LinearLayout discount_Doc_ll;
    double mDiscountDoc = 0;
    /**
     * Sum of all discounted line prices before the document discount; both discount fields compute
     * from it.
     */
    double sum = 0;


    public SupplierOrderShowPricesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supplier_order_show_prices, container, false);

        sum_tv = view.findViewById(R.id.sum_tv);
        discount_Doc_et = view.findViewById(R.id.discount_Doc_et);
        discount_precent_Doc_et = view.findViewById(R.id.discount_precent_Doc_et);
        sum_before_vat_tv = view.findViewById(R.id.sum_before_vat_tv);
        vat_sum_tv = view.findViewById(R.id.vat_sum_tv);
        sum_including_vat_tv = view.findViewById(R.id.sum_including_vat_tv);
        discount_Doc_ll = view.findViewById(R.id.discount_Doc_ll);

        sum = 0;
        for (SupplierOrderItemEntity item : mItems) {
            // Each line is price times quantity less its own percentage discount: price 10,
            // quantity 3 and discount 20 give 30 × 80 / 100 = 24.
            double uQ = item.getBuyPrice() * item.getQuantity();
            double sumWithDis = uQ * (100 - item.getDiscount()) / 100;

            sum += sumWithDis;
        }

        sum_tv.setText(String.format("%.2f", sum));
        sum_before_vat_tv.setText(String.format("%.2f", sum));
        // Display figures use the default locale and a fixed 0.17 factor, so a sum of 100 shows
        // 17.00 tax and 117.00 total.
        vat_sum_tv.setText(String.format("%.2f", sum * 0.17));
        sum_including_vat_tv.setText(String.format("%.2f", sum * 1.17));

        // Editable fields are formatted with Locale.US so their decimal point can be read back by
        // Double.parseDouble.
        discount_precent_Doc_et.setText(String.format(Locale.US, "%.2f", mDiscountDoc));

        // Applies the starting percentage at once so the amount and totals match it before the
        // user types anything.
        OnEditorAction();

        discount_precent_Doc_et.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                OnEditorAction();
            }
            // Returning false leaves the keyboard's default Done handling in place; the amount
            // listener below does the same.
            return false;
        });

        discount_Doc_et.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (!discount_Doc_et.getText().toString().trim().equals("")) {
                    double dis = Double.parseDouble(discount_Doc_et.getText().toString().trim());
                    // Turns the amount into a percentage of sum: with sum 200 an amount of 30
                    // gives 15%, leaving 170.00 before tax, 28.90 tax and 198.90 total.
                    double disPre = dis / sum * 100;
                    double sumDis = sum * (100 - disPre) / 100;

                    discount_precent_Doc_et.setText(String.format(Locale.US, "%.2f", disPre));
                    sum_before_vat_tv.setText(String.format("%.2f", sumDis));
                    vat_sum_tv.setText(String.format("%.2f", sumDis * 0.17));
                    sum_including_vat_tv.setText(String.format("%.2f", sumDis * 1.17));
                } else {
                    // An empty amount resets both discount fields to zero and restores the
                    // undiscounted figures.
                    discount_Doc_et.setText(String.format(Locale.US, "%.2f", 0.0));
                    discount_precent_Doc_et.setText(String.format(Locale.US, "%.2f", 0.0));
                    sum_tv.setText(String.format("%.2f", sum));
                    sum_before_vat_tv.setText(String.format("%.2f", sum));
                    vat_sum_tv.setText(String.format("%.2f", sum * 0.17));
                    sum_including_vat_tv.setText(String.format("%.2f", sum * 1.17));
                }
            }
            return false;
        });

        if (Cache.getInstance().getSwLoMhrUpDocs().equals("1")) {
            discount_Doc_ll.setVisibility(View.GONE);
        }

        return view;
    }

    private void OnEditorAction() {
        if (!discount_precent_Doc_et.getText().toString().trim().equals("")) {
            // Percentage to amount: with sum 200 and 15% the amount field shows 30.00 and the
            // after-discount figure 170.00; an empty percentage sets the amount to zero and shows
            // the undiscounted figures.
            double disPre = Double.parseDouble(discount_precent_Doc_et.getText().toString().trim());
            double sumDis = sum * (100 - disPre) / 100;
            double dis = sum * disPre / 100;

            discount_Doc_et.setText(String.format(Locale.US, "%.2f", dis));
            sum_before_vat_tv.setText(String.format("%.2f", sumDis));
            vat_sum_tv.setText(String.format("%.2f", sumDis * 0.17));
            sum_including_vat_tv.setText(String.format("%.2f", sumDis * 1.17));
        } else {
            discount_Doc_et.setText(String.format(Locale.US, "%.2f", 0.0));
            sum_tv.setText(String.format("%.2f", sum));
            sum_before_vat_tv.setText(String.format("%.2f", sum));
            vat_sum_tv.setText(String.format("%.2f", sum * 0.17));
            sum_including_vat_tv.setText(String.format("%.2f", sum * 1.17));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public Double getDiscount() {
        // Returns the percentage field's value; empty gives 0.0, and text that is not a number
        // makes Double.parseDouble throw NumberFormatException.
        if (!discount_precent_Doc_et.getText().toString().trim().equals("")) {
            return Double.parseDouble(discount_precent_Doc_et.getText().toString().trim());
        }
        return 0.0;
    }

    public void setItems(ArrayList<SupplierOrderItemEntity> items, double discount) {
        // Keeps the list reference and the starting percentage; they take effect at the next
        // onCreateView, which needs mItems to be non-null.
        this.mItems = items;
        this.mDiscountDoc = discount;
    }
}
