/*
 * Provides the first-step form: line, from-column and till-column fields plus an order spinner.
 * The activity reads them through the getters, which need onCreateView to have run.
 */
package com.obnotec.comaxphone.ui.marlog.refresh;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.obnotec.comaxphone.R;

public class RefreshFirstFragment extends Fragment {

    public EditText line_et, till_column_et, from_column_et;
    private Spinner order_by_spnr;


    public RefreshFirstFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refresh_first, container, false);

        line_et = view.findViewById(R.id.line_et);
        till_column_et = view.findViewById(R.id.till_column_et);
        from_column_et = view.findViewById(R.id.from_column_et);


        order_by_spnr=view.findViewById(R.id.order_by_spnr);

        // Two order choices; getOrder returns the selected position, 0 or 1, which the activity
        // sends as the order.
        String[] arr = new String[] {"איתור אחסנה","איתור ליקוט"};
        order_by_spnr.setAdapter(new ArrayAdapter<String>(getContext(),  R.layout.support_simple_spinner_dropdown_item, arr));

        return view;
    }

    /**
     * Input is trimmed, so a line of only spaces reads as "" and the activity rejects it.
     */
    public String getLine(){
        return line_et.getText().toString().trim();
    }

    public String getFromColumn(){
        return from_column_et.getText().toString().trim();
    }
    public String getTillColumn(){
        return till_column_et.getText().toString().trim();
    }

    public Integer getOrder() { return order_by_spnr.getSelectedItemPosition(); }




}
