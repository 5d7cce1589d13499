/*
 * Shows the money totals of a selected customer shipment and lets the user change a document-wide
 * discount, either as a percentage or as an amount. setItems must supply the
 * CustomerShipmentEntity before onCreateView reads the starting totals from it, and setListener
 * must run before Done is pressed in the percentage field. A percentage goes to the listener's
 * calcData, and the fragment then shows whatever the entity holds afterwards. An amount is turned
 * into a percentage and new totals on screen only, without touching the entity or the listener.
 * Both fields are disabled when the cached getSwLoMhrUpDocs flag is "1".
 */
package com.obnotec.comaxphone.ui.sales.customer_shipment_certificate;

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
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentItemEntity;
import com.obnotec.comaxphone.utils.Cache;

import java.util.ArrayList;

public class CustomerShipmentShowPricesFragment extends Fragment {

    private TextView sum_tv, sum_before_vat_tv, vat_sum_tv, sum_including_vat_tv;
    private EditText discount_Doc_et, discount_precent_Doc_et;
    private OnShowPricesInteractionListener listener;
    private LinearLayout discount_Doc_ll;
    ArrayList<CustomerShipmentItemEntity> mItems;

    CustomerShipmentEntity selectedCertificate;

    /**
     * Cached copies of the entity's totals; beforeDiscount is read only in onCreateView, so later
     * redisplays keep the value from view creation.
     */
    double beforeVat,beforeDiscount,vat,afterVat;

    double mDiscountDoc = 0.0;

    public CustomerShipmentShowPricesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_supplier_invoice_show_prices, container, false);
        sum_tv = view.findViewById(R.id.sum_tv);
        discount_Doc_et = view.findViewById(R.id.discount_Doc_et);
        discount_precent_Doc_et = view.findViewById(R.id.discount_precent_Doc_et);
        sum_before_vat_tv = view.findViewById(R.id.sum_before_vat_tv);
        vat_sum_tv = view.findViewById(R.id.vat_sum_tv);
        sum_including_vat_tv = view.findViewById(R.id.sum_including_vat_tv);
        discount_Doc_ll = view.findViewById(R.id.discount_Doc_ll);

        // Read without a null check, so setItems must have run first.
        beforeDiscount=selectedCertificate.getBeforeDiscount();
        beforeVat=selectedCertificate.getBeforeVat();
        mDiscountDoc = selectedCertificate.getDiscountDoc();
        vat=selectedCertificate.getVat();
        afterVat=selectedCertificate.getTotal();

        sum_tv.setText(String.format("%.2f", beforeDiscount));
        discount_precent_Doc_et.setText(String.format("%.2f",mDiscountDoc));
        // The discount amount is derived from the percentage, e.g. beforeDiscount 200 at 10
        // percent shows 20.00.
        discount_Doc_et.setText(String.format("%.2f",(beforeDiscount * mDiscountDoc) / 100));
        sum_before_vat_tv.setText(String.format("%.2f",beforeVat));
        vat_sum_tv.setText(String.format("%.2f",vat));
        sum_including_vat_tv.setText(String.format("%.2f",afterVat));
        // Done in the percentage field triggers OnEditorAction; returning false leaves the action
        // unconsumed.
        discount_precent_Doc_et.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                OnEditorAction();
            }
            return false;
        });
        discount_Doc_et.setOnEditorActionListener((v, actionId, event) -> {
            //הנחה בשקלים עבור כל הקבלה
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String valueText = discount_Doc_et.getText().toString().trim();
                double valueShekel;
                try {
                    // Empty text counts as 0, and unparsable text leaves every field unchanged.
                    valueShekel = valueText.equals("") ? 0.0 : Double.parseDouble(valueText);
                } catch (NumberFormatException e) {
                    return false;
                }
                // Converts the amount to a percentage and recomputes the shown totals from
                // beforeDiscount. For example, 20 on 200 gives 10 percent, a base of 180.00, 30.60
                // in the vat field (0.17 of the base) and a total of 210.60 (1.17 times the base).
                // When beforeDiscount is 0 the percentage is forced to 0 to avoid dividing by
                // zero.
                double discountPrecentDoc = beforeDiscount == 0 ? 0.0 : valueShekel / beforeDiscount * 100;
                double discount_value_doc = (beforeDiscount * (100 - discountPrecentDoc)) / 100;
                discount_precent_Doc_et.setText(String.format("%.2f",discountPrecentDoc));
                sum_before_vat_tv.setText(String.format("%.2f",discount_value_doc));
                vat_sum_tv.setText(String.format("%.2f",discount_value_doc * 0.17));
                sum_including_vat_tv.setText(String.format("%.2f",discount_value_doc * 1.17));
            } else {
                // Any action other than Done resets the amount to 0.00 and shows the stored
                // beforeVat and vat, with their sum as the total.
                discount_Doc_et.setText(String.format("%.2f", 0.0));
                sum_before_vat_tv.setText(String.format("%.2f", beforeVat));
                vat_sum_tv.setText(String.format("%.2f", vat));
                sum_including_vat_tv.setText(String.format("%.2f",beforeVat + vat));
            }
            return false;
        });

        // When the cached flag is "1", neither discount field can be edited, so the totals stay as
        // loaded.
        if (Cache.getInstance().getSwLoMhrUpDocs().equals("1")) {
            discount_precent_Doc_et.setEnabled(false);
            discount_Doc_et.setEnabled(false);
        }
        return view;
    }

    /**
     * Sends the typed percentage to the listener, with empty meaning 0, then redisplays from
     * selectedCertificate, so both the totals and the percentage field show what the entity holds
     * after calcData. Unparsable text skips the call and is overwritten by the stored values.
     */
    private void OnEditorAction() {
        try {
            if (!discount_precent_Doc_et.getText().toString().trim().equals(""))
                listener.calcData(Double.parseDouble(discount_precent_Doc_et.getText().toString().trim()));
            else
                listener.calcData(0.0);
        } catch (NumberFormatException e) {
            // Unparsable text: the stored values are shown again below.
        }
        beforeVat=selectedCertificate.getBeforeVat();
        mDiscountDoc = selectedCertificate.getDiscountDoc();
        vat=selectedCertificate.getVat();
        afterVat=selectedCertificate.getTotal();

        // beforeDiscount is not reloaded here, so the sum and the derived amount use the value
        // read in onCreateView.
        sum_tv.setText(String.format("%.2f", beforeDiscount));
        discount_precent_Doc_et.setText(String.format("%.2f",mDiscountDoc));
        discount_Doc_et.setText(String.format("%.2f",(beforeDiscount * mDiscountDoc) / 100));
        sum_before_vat_tv.setText(String.format("%.2f",beforeVat));
        vat_sum_tv.setText(String.format("%.2f",vat));
        sum_including_vat_tv.setText(String.format("%.2f",afterVat));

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
     * Reads the percentage field and returns 0.0 when it is empty; non-numeric text makes
     * Double.parseDouble throw NumberFormatException.
     */
    public Double getDiscount() {
        return !discount_precent_Doc_et.getText().toString().trim().equals("")
                ? Double.parseDouble(discount_precent_Doc_et.getText().toString().trim()) : 0.0;
    }

    /**
     * discountDoc is kept only until onCreateView replaces mDiscountDoc with the entity's own
     * getDiscountDoc.
     */
    public void setItems(ArrayList<CustomerShipmentItemEntity> items, double discountDoc, CustomerShipmentEntity selectedCertificate) {
        this.mItems = items;
        this.mDiscountDoc = discountDoc;
        this.selectedCertificate=selectedCertificate;
    }

    public void setListener(OnShowPricesInteractionListener listener) {
        this.listener = listener;
    }


    /**
     * calcData receives the document discount percentage; whatever it changes on
     * selectedCertificate is what OnEditorAction shows afterwards.
     */
    public interface OnShowPricesInteractionListener {
        void calcData(Double DiscountDoc);
    }
}
