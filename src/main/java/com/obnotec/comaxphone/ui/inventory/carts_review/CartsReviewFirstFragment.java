/*
 * Collects the cart id and return date for the review. The date picker writes into a text view, a
 * text watcher mirrors that text into a field, and onStart writes the field back, so the date
 * survives when the view is rebuilt after the user returns from the package list. The activity
 * reads both values through the getters and calls checkData before using them.
 */
package com.obnotec.comaxphone.ui.inventory.carts_review;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;

public class CartsReviewFirstFragment extends Fragment {
    EditText cart_id_et;
    TextView return_date_tv;
    LinearLayout return_date_ll;
    /**
     * Starts empty, which checkData treats as no date chosen.
     */
    String returnDate = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first_carts_review, container, false);
        return_date_tv = (TextView) view.findViewById(R.id.return_date_tv);
        cart_id_et = (EditText) view.findViewById(R.id.cart_id_et);
        return_date_ll = (LinearLayout) view.findViewById(R.id.return_date_ll);
        // The picker fills the text view directly; the watcher below copies that value into
        // returnDate.
        return_date_ll.setOnClickListener(v -> DatePickerFragment.showDatePickerFragment(return_date_tv));
        return_date_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                returnDate = return_date_tv.getText().toString();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores the saved date into a freshly created view, which also fires the watcher and
        // leaves returnDate unchanged.
        return_date_tv.setText(returnDate);
    }

    /**
     * Reads the live text field, so it only works while the view exists.
     */
    public String getCart() {
        return cart_id_et.getText().toString();
    }

    public String getReturnDate() {
        return returnDate;
    }

    /**
     * Both fields are reset to the normal style first so an earlier error mark clears; checks stop
     * at the first failure, so a missing date is only flagged once a cart id is entered.
     */
    public boolean checkData() {
        cart_id_et.setBackgroundResource(R.drawable.bg_border_bottom_medium_gray);
        return_date_tv.setBackgroundResource(R.drawable.bg_border_bottom_medium_gray);
        if (getCart().equals("")) {
            cart_id_et.requestFocus();
            cart_id_et.setBackgroundResource(R.drawable.bg_border_bottom_medium_error);
            return false;
        }
        if (returnDate.equals("")) {
            return_date_tv.setBackgroundResource(R.drawable.bg_border_bottom_medium_error);
            return false;
        }
        return true;
    }
}
