/*
 * Collects the final details for closing a gathering order: an optional document date, a print
 * counter, a package type and a split quantity. setOrder must be called before the view is
 * created, because onCreateView reads the order number at once and the date watcher writes back to
 * that order. Which rows appear depends on cached device settings and on the order's
 * split-quantity flag. updateData checks the visible rows and copies their values into the order.
 * When input is missing, it shows a message and returns false.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OrderGatheringSubmissionFragment extends Fragment {


    EditText split_qty_et;
    EditText print_counter_et;
    TextView order_tv;
    TextView document_date_tv;
    Spinner package_spnr;
    LinearLayout customet_details_ll;
    LinearLayout split_qty_ll;
    LinearLayout package_type_ll;
    LinearLayout document_date_ll;
    OrderGatheringOrder order;

    public OrderGatheringSubmissionFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_gathering_submission, container, false);
        document_date_tv = view.findViewById(R.id.document_date_tv);
        order_tv = view.findViewById(R.id.order_tv);
        document_date_ll = view.findViewById(R.id.document_date_ll);
        customet_details_ll = view.findViewById(R.id.customet_details_ll);
        print_counter_et = view.findViewById(R.id.print_counter_et);
        split_qty_ll = view.findViewById(R.id.split_qty_ll);
        split_qty_et = view.findViewById(R.id.split_qty_et);
        package_type_ll = view.findViewById(R.id.package_type_ll);
        package_spnr = view.findViewById(R.id.package_spnr);

        // Throws if setOrder was not called first.
        order_tv.setText(order.getOrderNum());


        //if document date need to update manually
        if (!Cache.getInstance().getMesofon_SwCreateDocBikoret().equals("0") ||
                Cache.getInstance().getMesofon_LikutCreateDocType().equals("0") ||
                Cache.getInstance().getMesofon_LikutCreateDocType().equals("470")) {
            // The date row shows only when SwCreateDocBikoret is "0" and the doc type setting is
            // neither "0" nor "470"; in any other case it is hidden.
            document_date_ll.setVisibility(View.GONE);
        } else {
            document_date_ll.setVisibility(View.VISIBLE);
            // The row starts with the date that setOrder stamped on the order.
            document_date_tv.setText(order.getDocumentDate());
            // Every text change, including one made by the date picker, is written straight into
            // the order, so the date needs no separate save step.
            document_date_tv.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    order.setDocumentDate(editable.toString());
                }
            });

            document_date_ll.setOnClickListener(v -> {
                // The picker receives the TextView itself, and the chosen date reaches the order
                // only through the watcher above.
                DatePickerFragment.showDatePickerFragment(document_date_tv);
            });
        }

        // The customer details row needs SwPrintLk other than "0" and Print_End equal to "0". The
        // package row starts hidden there and appears only when SwPrintLk is "3".
        if (!Cache.getInstance().getMasofon_SwPrintLk().equals("0") &&
                Cache.getInstance().getMasofon_Print_End().equals("0")) {
            customet_details_ll.setVisibility(View.VISIBLE);
            package_type_ll.setVisibility(View.GONE);
            if (Cache.getInstance().getMasofon_SwPrintLk().equals("3")) {
                package_type_ll.setVisibility(View.VISIBLE);
                // The blank first entry forces a real choice, because updateData rejects it. The
                // stored package type is the selected index, so 1 to 3 map to the three listed
                // types.
                String[] packageTypes = {"", "02 - חבילה", "03 - חבילה גדולה", "05 - משטח"};
                package_spnr.setAdapter(new ArrayAdapter(getContext(), R.layout.support_simple_spinner_dropdown_item, packageTypes));
            }
        } else {
            customet_details_ll.setVisibility(View.GONE);
        }

        // Hidden by default and shown only for orders flagged to show the split quantity.
        split_qty_ll.setVisibility(View.GONE);
        if (order.isSwShowSplitQty()) {
            split_qty_ll.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Blank or non-numeric text, such as "abc", gives 0, which updateData treats as missing when
     * the customer row is visible.
     */
    public int getPrintCounter() {
        if (!print_counter_et.getText().toString().equals("")) {
            try {
                return Integer.parseInt(print_counter_et.getText().toString());
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Blank or non-numeric text gives 1; an entered "0" still returns 0.
     */
    public int getSplitQty() {
        if (!split_qty_et.getText().toString().equals("")) {
            try {
                return Integer.parseInt(split_qty_et.getText().toString());
            } catch (Exception e) {
                return 1;
            }
        }
        return 1;
    }

    public void setOrder(OrderGatheringOrder order) {
        this.order = order;
        // Stamps the order with today's date as dd/MM/yyyy, replacing any document date it had.
        // This is the format getDocumentDate(format) expects to parse.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date date = Calendar.getInstance().getTime();
        order.setDocumentDate(formatter.format(date));
    }

    /**
     * Needs the view to exist. The checks run in order, so a missing print counter is reported
     * before a blank package type. Package type, print counter and split quantity are written only
     * after both checks pass.
     */
    public boolean updateData() {
        if (customet_details_ll.getVisibility() == View.VISIBLE && getPrintCounter() == 0) {
            Utils.showAlert(getContext(), R.string.enter_print_counter, print_counter_et);
            return false;
        } else if (package_type_ll.getVisibility() == View.VISIBLE && package_spnr.getSelectedItem().equals("")) {
            MessageDialog.showDialog(getContext(), "יש לבחור סוג חבילה");
            return false;
        }
        order.setPackageType(package_spnr.getSelectedItemPosition());
        order.setPrintCounter(getPrintCounter());
        order.setSplitQty(getSplitQty());
        return true;
    }
}
