/*
 * Displays and edits the price summary of one supplier invoice entity: subtotal, document discount
 * as a percent and as an amount, net before VAT, VAT and total. setItems must run before the view
 * is created, because onCreateView reads every figure from the entity it supplies; setListener
 * must run before any discount edit. A percent or amount edit goes through the listener's calcData
 * and then re-reads the entity. An edited total is split back into VAT, net and discount here and
 * saved straight to the database. The cached fields beforeVat, vat, afterVat and mDiscountDoc
 * mirror the entity after each edit.
 */
package com.obnotec.comaxphone.ui.procurement.supplier_invoice;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.datasource.SupplierInvoiceDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceItemEntity;
import com.obnotec.comaxphone.utils.Cache;

import java.util.ArrayList;

public class SupplierInvoiceShowPricesFragment extends Fragment {

    private OnShowPricesInteractionListener listener;
    private TextView sum_tv;
    private EditText discount_Doc_et;
    private EditText discount_precent_Doc_et;
    private TextView sum_before_vat_tv;
    private TextView vat_sum_tv;
    private EditText sum_including_vat_tv;
    ArrayList<SupplierInvoiceItemEntity> mItems;
    double mDiscountDoc = 0;
    double sum = 0;
    double beforeDiscount;
    double beforeVat;
    double vat;
    double afterVat;
    long ParentEntityId;
    SupplierInvoiceEntity selectedCertificate;
    boolean isVatFree;
    boolean customerIsVatFree;
    private double totalVatRatio;
    private LinearLayout discount_Doc_ll;

    boolean fromDiscount = true;

    public SupplierInvoiceShowPricesFragment() {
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
        sum_including_vat_tv = view.findViewById(R.id.sum_including_vat_et);
        discount_Doc_ll = view.findViewById(R.id.discount_Doc_ll);

        // The percent field accepts only digits, a dot and a minus sign, so a negative discount
        // can be typed.
        discount_precent_Doc_et.setKeyListener(DigitsKeyListener.getInstance("0123456789.-"));

        // The editable total field is shown and the read-only total text view is hidden, so the
        // user can type a target total.
        sum_including_vat_tv.setVisibility(View.VISIBLE);
        view.findViewById(R.id.sum_including_vat_tv).setVisibility(View.GONE);

        beforeDiscount = selectedCertificate.getBeforeDiscount();
        beforeVat = selectedCertificate.getBeforeVat();
        mDiscountDoc = selectedCertificate.getDiscountDoc();
        vat = selectedCertificate.getVat();
        afterVat = selectedCertificate.getTotal();

        sum_tv.setText(String.format("%.2f", beforeDiscount));
        discount_precent_Doc_et.setText(String.format("%.2f", mDiscountDoc));
        discount_Doc_et.setText(String.format("%.2f", (beforeDiscount * mDiscountDoc / 100)));
        sum_before_vat_tv.setText(String.format("%.2f", beforeVat));
        vat_sum_tv.setText(String.format("%.2f", vat));
        sum_including_vat_tv.setText(String.format("%.2f", afterVat));

        // VAT share of the total, used for the back-calculation in OnEditorAction2; e.g. VAT 20 on
        // a total of 120 gives 16.67. A zero total gives 0 instead of dividing by zero. It is
        // computed once, from the figures loaded here.
        totalVatRatio = afterVat == 0 ? 0 : vat / afterVat * 100;

        discount_precent_Doc_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Both Done and Next recalculate from the percent field.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    fromDiscount = true;
                    OnEditorAction();
                }
                // Returning false leaves the event unconsumed, so the keyboard's default Done or
                // Next handling still runs.
                return false;
            }
        });
        // On Done, the typed amount is turned into a percent of beforeDiscount, e.g. 20 off 200
        // gives 10% and a net of 180. Empty text counts as 0; any other text must parse as a
        // number, or parseDouble throws.
        discount_Doc_et.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String discountText = discount_Doc_et.getText().toString().trim();
                double discountAmount = discountText.equals("") ? 0.0 : Double.parseDouble(discountText);
                double docDiscount = discountAmount / (beforeDiscount) * (100.00);
                discount_precent_Doc_et.setText(String.format("%.2f", docDiscount));
                OnEditorAction();
            } else {
                // Any action other than Done restores the amount, net, VAT and total from the
                // cached figures; here the total is shown as beforeVat plus vat.
                discount_Doc_et.setText(String.format("%.2f", (beforeDiscount * mDiscountDoc / 100)));
                sum_before_vat_tv.setText(String.format("%.2f", beforeVat));
                vat_sum_tv.setText(String.format("%.2f", vat));
                sum_including_vat_tv.setText(String.format("%.2f", (beforeVat + vat)));
            }
            fromDiscount = false;
            return false;
        });
        sum_including_vat_tv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    fromDiscount = false;
                    OnEditorAction2();
                }
                return false;
            }
        });
        // When the cached switch equals "1", the whole document-discount row is hidden.
        if (Cache.getInstance().getSwLoMhrUpDocs().equals("1")) discount_Doc_ll.setVisibility(View.GONE);
        return view;
    }

    /**
     * Reads the percent field, counting empty or unparsable text as 0, and hands it to the
     * listener. It then reloads net, discount, VAT and total from the entity, so the fields show
     * whatever calcData left there. beforeDiscount is not reloaded and stays as read in
     * onCreateView.
     */
    private void OnEditorAction() {
        double percent;
        try {
            percent = Double.parseDouble(discount_precent_Doc_et.getText().toString().trim());
        } catch (NumberFormatException e) {
            percent = 0.0;
        }
        // listener is only set through setListener; reaching this line before that throws
        // NullPointerException.
        listener.calcData(percent);
        beforeVat = selectedCertificate.getBeforeVat();
        mDiscountDoc = selectedCertificate.getDiscountDoc();
        vat = selectedCertificate.getVat();
        afterVat = selectedCertificate.getTotal();

        sum_tv.setText(String.format("%.2f", beforeDiscount));
        discount_precent_Doc_et.setText(String.format("%.2f", mDiscountDoc));
        // The amount is derived from the percent, e.g. a subtotal of 200 at 10% shows 20.00.
        discount_Doc_et.setText(String.format("%.2f", (beforeDiscount * mDiscountDoc / 100)));
        sum_before_vat_tv.setText(String.format("%.2f", beforeVat));
        vat_sum_tv.setText(String.format("%.2f", vat));
        sum_including_vat_tv.setText(String.format("%.2f", afterVat));
        fromDiscount = false;
    }

    /**
     * Works backwards from the typed total, keeping the VAT share found at view creation. With
     * beforeDiscount 100 and a share of 16.67%, typing 96 gives VAT 16, net 80, a discount of 20
     * and 20%. The results are written to the entity and persisted here without calling the
     * listener.
     */
    private void OnEditorAction2() {
        double afterVat1 = getSum_including_vat_tv();
        double vat1 = afterVat1 * totalVatRatio / 100;
        double beforeVat1 = afterVat1 - vat1;
        double discount = beforeDiscount - beforeVat1;
        // A zero subtotal gives a 0% discount instead of dividing by zero.
        double discountRatio = beforeDiscount == 0 ? 0 : discount / beforeDiscount * 100;

        sum_tv.setText(String.format("%.2f", beforeDiscount));
        discount_precent_Doc_et.setText(String.format("%.2f", discountRatio));
        discount_Doc_et.setText(String.format("%.2f", discount));
        sum_before_vat_tv.setText(String.format("%.2f", beforeVat1));
        vat_sum_tv.setText(String.format("%.2f", vat1));

        mDiscountDoc = discountRatio;
        selectedCertificate.setDiscountDoc(discountRatio);
        selectedCertificate.setBeforeVat(beforeVat1);
        selectedCertificate.setVat(vat1);
        selectedCertificate.setTotal(afterVat1);
        beforeVat = beforeVat1;
        vat = vat1;
        afterVat = afterVat1;
        // Persists the entity at once, so the typed total is stored even if the screen is left
        // without saving.
        SupplierInvoiceDataSource.getInstance().insertOrReplace(selectedCertificate);
        fromDiscount = true;
    }

    public interface OnShowPricesInteractionListener {
        void calcData(Double discount);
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
     * Returns the cached percent, or 0 when the percent field is blank.
     */
    public Double getDiscount() {
        if (!discount_precent_Doc_et.getText().toString().trim().equals("")) return mDiscountDoc;
        else return 0.0;
    }

    /**
     * Parses the total field; blank text gives 0, while other non-numeric text makes parseDouble
     * throw NumberFormatException.
     */
    public Double getSum_including_vat_tv() {
        if (!sum_including_vat_tv.getText().toString().trim().equals(""))
            return Double.parseDouble(sum_including_vat_tv.getText().toString().trim());
        return 0.0;
    }

    /**
     * Must be called before the view is created. Items are only stored, and the discount given
     * here is overwritten from the entity in onCreateView.
     */
    public void setItems(ArrayList<SupplierInvoiceItemEntity> items, double discount, SupplierInvoiceEntity selectedCertificate) {
        this.mItems = items;
        this.mDiscountDoc = discount;
        this.selectedCertificate = selectedCertificate;
    }

    public void setListener(OnShowPricesInteractionListener listener) {
        this.listener = listener;
    }
}
