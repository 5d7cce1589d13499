/*
 * Collects the search criteria: item, surfcase, and a location split into line, column and height.
 * A cached flag decides whether location parts accept letters or digits only. Pressing Enter in
 * any location field passes that field's text to EntitiesSearchTools.setBarcodeLocation, and a
 * non-null result fills all three parts at once. The activity reads the trimmed values through the
 * getters; they rely on onCreateView having bound the fields.
 */
package com.obnotec.comaxphone.ui.inventory.surface_location;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

public class SurfcaseLocationSearchFragment extends Fragment {

    EditText surfcase_et;
    EditText item_et;
    EditText location_line_et;
    EditText location_column_et;
    EditText location_height_et;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_surfcase_location_search, container, false);

        surfcase_et = (EditText) view.findViewById(R.id.surfcase_et);
        item_et = (EditText) view.findViewById(R.id.item_et);
        location_line_et = (EditText) view.findViewById(R.id.location_line_et);
        location_column_et = (EditText) view.findViewById(R.id.location_column_et);
        location_height_et = (EditText) view.findViewById(R.id.location_height_et);
        // A flag of "1" allows letters, capitalised automatically, in the location parts; any
        // other value restricts them to digits.
        if (Cache.getInstance().getSwWorkWithAlfaMikum().equals("1")) {
            location_line_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            location_column_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            location_height_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        } else {
            location_line_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            location_column_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            location_height_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // On Enter, try to parse a scanned location barcode into line/column/height
        View.OnKeyListener onKeyListener = (v, keyCode, event) -> {
            // Only the key-up event is handled, so one Enter press is processed once rather than
            // for both down and up.
            if (event.getAction() == KeyEvent.ACTION_UP &&
                    keyCode == KeyEvent.KEYCODE_ENTER) {
                // The text comes from whichever of the three location fields received the key,
                // since all share this listener.
                String barcode = ((AppCompatEditText) v).getText().toString();
                String[] values = EntitiesSearchTools.setBarcodeLocation(barcode);
                // A null result leaves the fields untouched; otherwise its first three entries go
                // to line, column and height in that order.
                if (values != null) {
                    location_line_et.setText(values[0]);
                    location_column_et.setText(values[1]);
                    location_height_et.setText(values[2]);
                }
            }
            // Returning false leaves the event unconsumed, so the field's default Enter handling
            // still runs.
            return false;
        };

        location_line_et.setOnKeyListener(onKeyListener);
        location_column_et.setOnKeyListener(onKeyListener);
        location_height_et.setOnKeyListener(onKeyListener);

        // Hints show the cached display names for the three location parts.
        location_line_et.setHint(Cache.getInstance().getSLine_Nm());
        location_column_et.setHint(Cache.getInstance().getSColumn_Nm());
        location_height_et.setHint(Cache.getInstance().getSHeight_Nm());

        return view;
    }

    public String getItem() {
        // Both text getters return the trimmed field, so a field holding only spaces reads as an
        // empty string.
        return item_et.getText().toString().trim();
    }

    public String getSurfcase() {
        return surfcase_et.getText().toString().trim();
    }

    public String[] getLocation() {
        // The location counts only when all three parts are non-blank; e.g. line "3", column "12"
        // and a blank height returns null.
        if(location_line_et.getText().toString().trim().equals("") ||
                location_column_et.getText().toString().trim().equals("") ||
                location_height_et.getText().toString().trim().equals("")) {
            return null;
        }
        return new String[]{
                location_line_et.getText().toString().trim(),
                location_column_et.getText().toString().trim(),
                location_height_et.getText().toString().trim()};
    }
}
