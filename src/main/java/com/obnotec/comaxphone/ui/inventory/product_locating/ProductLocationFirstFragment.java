/*
 * Collects a storage location as three fields (line, column, level) and hands them out through
 * getters that return "0" for a blank field. When the cache switch getSwWorkWithAlfaMikum is "1",
 * the fields take capitalised text and each gets a click listener that flips it between numeric
 * and text input; otherwise they are numeric only. One key listener on all three fields reacts to
 * Enter by passing the line field's text to EntitiesSearchTools.setBarcodeLocation. When that
 * returns parts, they are spread over the three fields. The fields are assigned in onCreateView,
 * so the getters need the view to exist first.
 */
package com.obnotec.comaxphone.ui.inventory.product_locating;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

public class ProductLocationFirstFragment extends Fragment {

    private EditText line_et;
    private EditText column_et;
    private EditText level_et;
    private TextWatcher locationBarcodeParser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product_locations_first, container, false);

        line_et = view.findViewById(R.id.line_et);
        column_et = view.findViewById(R.id.column_et);
        level_et = view.findViewById(R.id.level_et);
        line_et.requestFocus();
        // Only the exact string "1" selects text input; any other value, including empty, takes
        // the numeric branch.
        if (Cache.getInstance().getSwWorkWithAlfaMikum().equals("1")) {
            line_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            column_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            level_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            setOnClickListener(line_et);
            setOnClickListener(column_et);
            setOnClickListener(level_et);
        } else {
            line_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            column_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            level_et.setInputType(InputType.TYPE_CLASS_NUMBER);

            // Clearing the listeners leaves numeric-only fields with no click toggle between input
            // types.
            line_et.setOnClickListener(null);
            column_et.setOnClickListener(null);
            level_et.setOnClickListener(null);
        }

        // A scanned location barcode in the line field is split into line, column and level
        View.OnKeyListener onKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Acting only on key release means one Enter press, which sends both a down and an
                // up event, is handled once.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            // The text is always read from the line field, whichever field got the
                            // Enter; a null result leaves all three fields unchanged.
                            String[] loc = EntitiesSearchTools.setBarcodeLocation(line_et.getText().toString());
                            if (loc != null) {
                                line_et.setText(loc[0]);
                                column_et.setText(loc[1]);
                                level_et.setText(loc[2]);
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Returning false leaves the key event unconsumed, so the field's own Enter
                // handling still runs.
                return false;
            }
        };

        // The same listener instance serves all three fields.
        line_et.setOnKeyListener(onKeyListener);
        column_et.setOnKeyListener(onKeyListener);
        level_et.setOnKeyListener(onKeyListener);

        return view;
    }

    // Toggles the field between numeric and text input on each click
    public void setOnClickListener(EditText editText) {
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comparison is against the exact flag combinations, so only the two input
                // types set in onCreateView toggle; any other type is left as it is.
                if(editText.getInputType() == InputType.TYPE_CLASS_NUMBER)
                {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                }
                else if(editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS)){
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void startLocationsSearch() {
        String line = getLine();
        String column = getColumn();
        String level = getLevel();

        if (line.isEmpty() && column.isEmpty() && level.isEmpty()) {
        }
    }

    /**
     * Trims the text and returns "0" when nothing is left, e.g. "  7 " gives "7" and "   " gives
     * "0"; getColumn and getLevel follow the same rule.
     */
    public String getLine() {
        String line = line_et.getText().toString().trim();
        if (!line.isEmpty())
            return line;
        else
            return "0";
    }

    public String getColumn() {
        String col = column_et.getText().toString().trim();
        if (!col.isEmpty())
            return col;
        else
            return "0";
    }

    public String getLevel() {
        String lev = level_et.getText().toString().trim();
        if (!lev.isEmpty())
            return lev;
        else
            return "0";
    }

    public interface IProductLocationFirstFragmentInteraction {
        public void itemSearchByText();
    }
}
