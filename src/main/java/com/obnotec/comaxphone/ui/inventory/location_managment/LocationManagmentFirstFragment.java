/*
 * Collects the three location coordinates (line, column and level), either typed or from a scanned
 * location barcode. Pressing Enter in any field passes that field's text to
 * EntitiesSearchTools.setBarcodeLocation; when it returns an array, its first three entries are
 * spread across the fields. A cached setting chooses between uppercase text and numeric-only
 * input. The activity reads the trimmed values through the getters once the view exists.
 */
package com.obnotec.comaxphone.ui.inventory.location_managment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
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

public class LocationManagmentFirstFragment extends Fragment {

    private TextWatcher locationBarcodeParser;

    private EditText line_et;
    private EditText column_et;
    private EditText level_et;

    public LocationManagmentFirstFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_location_management_first, container, false);
        line_et = (EditText) view.findViewById(R.id.line_et);
        column_et = (EditText) view.findViewById(R.id.column_et);
        level_et = (EditText) view.findViewById(R.id.level_et);

        line_et.requestFocus();
        line_et.setCursorVisible(true);

        // A scanned location barcode fills in all three fields at once
        View.OnKeyListener keyListener = ((v, keyCode, event) -> {
            // Reacting only to ACTION_UP handles each Enter press once. Returning false leaves the
            // key to normal processing.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                AppCompatEditText et = (AppCompatEditText) v;
                String item_code = et.getText().toString();

                String location[] = EntitiesSearchTools.setBarcodeLocation(item_code);

                // A null result means the text was not read as a location, so the fields keep what
                // was typed.
                if (location != null) {
                    line_et.setText(location[0]);
                    column_et.setText(location[1]);
                    level_et.setText(location[2]);
                }
            }

            return false;
        });

        // When the cached setting is "1", all three fields take uppercase text; otherwise they
        // accept digits only.
        if (Cache.getInstance().getSwWorkWithAlfaMikum().equals("1")) {
            line_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            column_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            level_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        } else {
            line_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            column_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            level_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        line_et.setOnKeyListener(keyListener);
        column_et.setOnKeyListener(keyListener);
        level_et.setOnKeyListener(keyListener);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Focus is re-requested on start and on resume, so returning to this step puts the cursor
        // in the line field.
        line_et.requestFocus();
        line_et.setCursorVisible(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        line_et.requestFocus();
        line_et.setCursorVisible(true);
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
     * The getters require onCreateView to have run, because the fields are assigned there. Their
     * trimmed results are what toItemSelection checks for emptiness.
     */
    public String getLine() {
        return line_et.getText().toString().trim();
    }

    public String getColumn() {
        return column_et.getText().toString().trim();
    }

    public String getLevel() {
        return level_et.getText().toString().trim();
    }
}
