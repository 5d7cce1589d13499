/*
 * Shows a summary of the rows about to be returned, namely how many rows there are and their total
 * quantity, and collects the destination line, column and level. The caller must pass the rows to
 * setItemList before the view is created, because onCreateView reads them at once to fill the
 * summary. Afterwards the caller asks getReturnLocation for the entered location, which is null
 * while any of the three fields is blank. A scanned location barcode entered in any one field is
 * split and spread across all three.
 */
package com.obnotec.comaxphone.ui.marlog.transfer_for_return;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class TransferForReturnSubmissionFragment extends Fragment {

    private TextView lines_tv;
    private TextView items_tv;
    private EditText line_et;
    private EditText column_et;
    private EditText level_et;
    /**
     * Set by setItemList and read only in onCreateView, so it must be non-null by the time the
     * view is built.
     */
    private List<TransferItemLocation> mItemList;

    public TransferForReturnSubmissionFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_transfer_for_return_submition, container, false);
        lines_tv = view.findViewById(R.id.lines_tv);
        items_tv = view.findViewById(R.id.items_tv);
        line_et = view.findViewById(R.id.line_et);
        column_et = view.findViewById(R.id.column_et);
        level_et = view.findViewById(R.id.level_et);

        // A count of rows, not of units: three rows show "3" whatever their quantities.
        lines_tv.setText(String.valueOf(mItemList.size()));
        // Adds up the quantities, e.g. rows of 2 and 1.5 give 3.5, shown as "3.50" in the default
        // locale.
        Double totalItems = 0.0;
        for (TransferItemLocation transferItem:mItemList) {
            totalItems += transferItem.getQty();
        }
        items_tv.setText(String.format("%.2f", totalItems));

        // A setting of "1" allows letters, typed as capitals; any other value limits the three
        // fields to numbers.
        if (Cache.getInstance().getSwWorkWithAlfaMikum().equals("1")) {
            line_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            column_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            level_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        } else {
            line_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            column_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            level_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        View.OnKeyListener onKeyListener = (v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                // On release of Enter, the text of whichever field is in use goes to
                // setBarcodeLocation; a non-null result fills line, column and level from its
                // first three elements.
                String[] splittedBarcodeLocation = EntitiesSearchTools.setBarcodeLocation(((AppCompatEditText) v).getText().toString());
                if (splittedBarcodeLocation != null) {
                    line_et.setText(splittedBarcodeLocation[0]);
                    column_et.setText(splittedBarcodeLocation[1]);
                    level_et.setText(splittedBarcodeLocation[2]);
                }
            }
            // Returning false leaves the key event to the field's normal handling as well.
            return false;
        };

        line_et.setOnKeyListener(onKeyListener);
        column_et.setOnKeyListener(onKeyListener);
        level_et.setOnKeyListener(onKeyListener);

        return view;
    }

    public void setItemList(List<TransferItemLocation> itemList) {
        mItemList = itemList;
    }

    public ItemLocation getReturnLocation(){
        // Each field is trimmed first, so a field holding only spaces counts as blank.
        if (line_et.getText().toString().trim().equals("") || column_et.getText().toString().trim().equals("")
                || level_et.getText().toString().trim().equals("")) {
            // The line field is the one tinted and focused, whichever of the three is blank.
            line_et.setBackgroundTintList(getResources().getColorStateList(R.color.red_error));
            line_et.requestFocus();
            // Null tells the caller that no complete location is ready yet.
            return null;
        }
        ItemLocation returnItemLocation = new ItemLocation();
        // Trimmed values are stored, e.g. " 4 " becomes "4".
        returnItemLocation.setLine(line_et.getText().toString().trim());
        returnItemLocation.setColumn(column_et.getText().toString().trim());
        returnItemLocation.setLevel(level_et.getText().toString().trim());

        return returnItemLocation;
    }

}
