/*
 * Collects the first-step inputs of the cart transfer: the source cart, the target cart and a
 * return date chosen through a date picker. The activity reads them through the getters and calls
 * checkData before fetching packages. returnDate is held in a field rather than read from the
 * view, so it survives the view being rebuilt and is written back in onStart.
 */
package com.obnotec.comaxphone.ui.inventory.carts_transfer;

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

public class CartsTransferFirstFragment extends Fragment {

    LinearLayout return_date_ll;
    TextView return_date_tv;
    EditText from_cart_id_et, to_cart_id_et;

    String returnDate = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.fragment_first_carts_transfer, container, false);


        return_date_tv = (TextView) myView.findViewById(R.id.return_date_tv);
        from_cart_id_et = (EditText) myView.findViewById(R.id.from_cart_id_et);
        to_cart_id_et = (EditText) myView.findViewById(R.id.to_cart_id_et);
        return_date_ll = (LinearLayout) myView.findViewById(R.id.return_date_ll);
        // Tapping the date row opens the picker, which is handed the date TextView, and moves
        // focus to the target cart field.
        return_date_ll.setOnClickListener(clickedView -> {
            DatePickerFragment.showDatePickerFragment(return_date_tv);
            to_cart_id_et.requestFocus();
        });

        return_date_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies every change of the date text into returnDate, the value that
                // getReturnDate and checkData use.
                returnDate = return_date_tv.getText().toString();
            }
        });
        return myView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Restores the date into a rebuilt view, for example when the activity shows this same
        // fragment instance again.
        return_date_tv.setText(returnDate);
    }

    public String getFromCart() {
        return from_cart_id_et.getText().toString();
    }

    public String getToCart() {
        return to_cart_id_et.getText().toString();
    }

    public String getReturnDate() {
        return returnDate;
    }

    public boolean checkData() {
        // All three fields are reset to the normal background first, so an error mark left by an
        // earlier failed check is cleared.
        from_cart_id_et.setBackgroundResource(R.drawable.bg_border_bottom_medium_gray);
        to_cart_id_et.setBackgroundResource(R.drawable.bg_border_bottom_medium_gray);
        return_date_tv.setBackgroundResource(R.drawable.bg_border_bottom_medium_gray);
        // Fields are checked in the order source, target, date. The first empty one is marked and
        // the check stops, leaving later fields unmarked. The date field is marked but gets no
        // focus.
        if (getFromCart().equals("")) {
            from_cart_id_et.requestFocus();
            from_cart_id_et.setBackgroundResource(R.drawable.bg_border_bottom_medium_error);
            return false;
        }
        if (getToCart().equals("")) {
            to_cart_id_et.requestFocus();
            to_cart_id_et.setBackgroundResource(R.drawable.bg_border_bottom_medium_error);
            return false;
        }
        if (returnDate.equals("")) {
            return_date_tv.setBackgroundResource(R.drawable.bg_border_bottom_medium_error);
            return false;
        }
        return true;
    }

}
