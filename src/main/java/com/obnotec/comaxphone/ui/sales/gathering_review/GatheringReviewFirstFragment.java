/*
 * Shows the store name and an order-number field that the activity reads through getOrderNumber
 * when next is pressed.
 */
package com.obnotec.comaxphone.ui.sales.gathering_review;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;

public class GatheringReviewFirstFragment extends Fragment {
    private EditText order_et;
    private TextView store_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_gathering_review_first, container, false);
        order_et = rootView.findViewById(R.id.order_et);
        store_tv = rootView.findViewById(R.id.store_name_tv);
        // %S upper-cases the formatted arguments; the store name comes from the static
        // UniRequest.store.
        store_tv.setText(String.format(" %S %S ", "מחסן", UniRequest.store.getName()));

        // Order numbers are limited to 7 characters
        order_et.setOnEditorActionListener((v, actionId, event) -> {
            boolean value = false;
            // Input longer than seven characters is cut to its first seven, as "12345678" becomes
            // "1234567", and returning true consumes the editor action; shorter input keeps the
            // default action.
            if (!order_et.getText().toString().trim().equals("") && order_et.getText().toString().length() > 7) {
                order_et.setText(order_et.getText().toString().substring(0, 7));
                value = true;
            }
            return value;
        });

        return rootView;
    }

    /**
     * Returns the raw, untrimmed text, and the activity trims it only to test for emptiness;
     * order_et is set only once onCreateView has run.
     */
    public String getOrderNumber() {
        return order_et.getText().toString();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }
}
