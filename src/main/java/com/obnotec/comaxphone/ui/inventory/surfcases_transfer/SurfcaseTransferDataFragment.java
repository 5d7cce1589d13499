/*
 * Shows one surfcase transfer line and lets the user enter its destination line, column and
 * height. The owner must call setItem before the view is built, because onCreateView reads the
 * item at once to fill the read-only fields and prefill the three destination fields. The row
 * labels and the destination input type come from the shared Cache. Pressing Enter in any
 * destination field passes its text to EntitiesSearchTools.setBarcodeLocation, and when that
 * returns a location, all three fields are filled at once. getLocation later reads them back for
 * the caller.
 */
package com.obnotec.comaxphone.ui.inventory.surfcases_transfer;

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
import com.obnotec.comaxphone.database.entities.docs_entities.SurfcaseTransferLineEntity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

/**
 * A fragment representing a single SurfcaseTransfer detail screen.
 */
public class SurfcaseTransferDataFragment extends Fragment {

    TextView
            surface_tv,
            barcode_tv,
            item_name_tv,
            quantity_tv,
            date_tokef_tv,
            location_tv,
            line_tv,
            column_tv,
            height_tv;

    EditText
            to_line_et,
            to_column_et,
            to_height_et;

    /**
     * Set through setItem, and must be non-null by the time onCreateView runs, since every
     * read-only field is filled from it there.
     */
    SurfcaseTransferLineEntity item;

    public SurfcaseTransferDataFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_surfcase_data, container, false);

        to_height_et = rootView.findViewById(R.id.to_height_et);
        to_column_et = rootView.findViewById(R.id.to_column_et);
        to_line_et = rootView.findViewById(R.id.to_line_et);
        surface_tv = rootView.findViewById(R.id.surface_tv);
        barcode_tv = rootView.findViewById(R.id.barcode_tv);
        item_name_tv = rootView.findViewById(R.id.item_name_tv);
        quantity_tv = rootView.findViewById(R.id.quantity_tv);
        date_tokef_tv = rootView.findViewById(R.id.date_tokef_tv);
        location_tv = rootView.findViewById(R.id.location_tv);
        line_tv = rootView.findViewById(R.id.line_tv);
        column_tv = rootView.findViewById(R.id.column_tv);
        height_tv = rootView.findViewById(R.id.height_tv);

        // The line, column and height captions are taken from Cache rather than fixed strings, so
        // they follow whatever the cache holds.
        line_tv.setText(Cache.getInstance().getSLine_Nm());
        column_tv.setText(Cache.getInstance().getSColumn_Nm());
        height_tv.setText(Cache.getInstance().getSHeight_Nm());

        surface_tv.setText(String.valueOf(item.getSurfcaseCode()));
        barcode_tv.setText(item.getBarcode());
        item_name_tv.setText(item.getProductName());
        quantity_tv.setText(String.valueOf(item.getQuantity()));
        date_tokef_tv.setText(item.getExpirationDate());
        // The origin is shown as line / column / height, e.g. 4 / 12 / 2.
        location_tv.setText(item.getFromLine() + " / " + item.getFromColumn() + " / " + item.getFromHeight());

        to_line_et.setText(item.getToLine());
        to_column_et.setText(item.getToColumn());
        to_height_et.setText(item.getToHeight());

        // When the cached flag equals "1", the destination fields take upper-case text, so values
        // such as A12 can be typed; any other value limits them to digits.
        if (Cache.getInstance().getSwWorkWithAlfaMikum().equals("1")) {
            to_height_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            to_column_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            to_line_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        } else {
            to_height_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            to_column_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            to_line_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // One listener serves all three fields, so scanning a location barcode into any of them
        // fills line, column and height together from positions 0, 1 and 2 of the returned array.
        View.OnKeyListener keyListener = (view, i, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_ENTER) {
                String barcode = ((AppCompatEditText) view).getText().toString();
                String[] loc = EntitiesSearchTools.setBarcodeLocation(barcode);

                if (loc != null) {
                    to_line_et.setText(loc[0]);
                    to_column_et.setText(loc[1]);
                    to_height_et.setText(loc[2]);
                }
            }
            // Returning false leaves the key event unconsumed, so the field's own Enter handling
            // still runs.
            return false;
        };

        to_height_et.setOnKeyListener(keyListener);
        to_column_et.setOnKeyListener(keyListener);
        to_line_et.setOnKeyListener(keyListener);

        return rootView;
    }

    public void setItem(SurfcaseTransferLineEntity item) {
        this.item = item;
    }

    /**
     * Returns the trimmed destination as {line, column, height}, or null if any of the three is
     * blank; e.g. " 5 ", "B", "" gives null, while "5", "B", "3" gives {"5", "B", "3"}.
     */
    public String[] getLocation() {
        if (to_line_et.getText().toString().trim().equals("") || to_column_et.getText().toString().trim().equals("")
                || to_height_et.getText().toString().trim().equals("")) {
            return null;
        }
        return new String[]{to_line_et.getText().toString().trim(), to_column_et.getText().toString().trim(),
                to_height_et.getText().toString().trim()};
    }

}
