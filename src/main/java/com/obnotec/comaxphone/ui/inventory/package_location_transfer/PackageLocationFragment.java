/*
 * Manages a form for moving a package from one storage location to another. The form has a source
 * location (line, column, level), a package barcode and a destination location (line, column,
 * level). Pressing Enter in a location field passes that field's text to
 * EntitiesSearchTools.setBarcodeLocation, and a non-null result fills all three fields of that
 * location. When the view is built, a source location saved by the hosting activity in its shared
 * preferences fills the source fields. The activity reads every value through the getters when the
 * user submits.
 */
package com.obnotec.comaxphone.ui.inventory.package_location_transfer;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

public class PackageLocationFragment extends Fragment {
    /**
     * All seven fields are null until onCreateView assigns them, so the getters below must only be
     * called after the view exists.
     */
    private EditText from_line_et, from_column_et, from_level_et, package_et, to_line_et, to_column_et, to_level_et;


    public PackageLocationFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_package_location, container, false);

        from_line_et = view.findViewById(R.id.line_et);
        from_column_et = view.findViewById(R.id.column_et);
        from_level_et = view.findViewById(R.id.level_et);
        package_et = view.findViewById(R.id.package_et);
        to_line_et = view.findViewById(R.id.to_line_et);
        to_column_et = view.findViewById(R.id.to_column_et);
        to_level_et = view.findViewById(R.id.to_level_et);
        // Source line gets the first focus. A saved source location further down moves the focus
        // to the package field instead.
        from_line_et.requestFocus();

        //SET ON KEY EVENT FOR EDIT TEXT
        View.OnKeyListener keyListener = (v, keyCode, event) -> {
            // Only the key-up of Enter is acted on, so one press parses the text once rather than
            // on both down and up.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                // The cast requires every field using this listener to be an AppCompatEditText.
                String barcode = ((AppCompatEditText) v).getText().toString();
                String[] data = EntitiesSearchTools.setBarcodeLocation(barcode);
                if (data != null) {
                    // The parsed array must hold at least three entries: index 0 is the line, 1
                    // the column and 2 the level.
                    from_line_et.setText(data[0]);
                    from_column_et.setText(data[1]);
                    from_level_et.setText(data[2]);
                    package_et.requestFocus();

                }
            }
            return false;
        };
        from_line_et.setOnKeyListener(keyListener);
        from_column_et.setOnKeyListener(keyListener);
        from_level_et.setOnKeyListener(keyListener);

        package_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Enter here is consumed and only moves focus on to the destination. The package text is
        // never parsed.
        package_et.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {

                to_line_et.requestFocus();
                return true;
            }
            return false;
        });
        // Works like the source listener but fills the destination fields and leaves the focus
        // where it is.
        View.OnKeyListener keyListener1 = (v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                String barcode = ((AppCompatEditText) v).getText().toString();
                String[] data = EntitiesSearchTools.setBarcodeLocation(barcode);
                if (data != null) {
                    to_line_et.setText(data[0]);
                    to_column_et.setText(data[1]);
                    to_level_et.setText(data[2]);
                }
            }
            return false;
        };
        to_line_et.setOnKeyListener(keyListener1);
        to_column_et.setOnKeyListener(keyListener1);
        to_level_et.setOnKeyListener(keyListener1);

        String saveLocation = PackageLocationTransferActivity.sharedPref.getString("save_from_location", "");
        if (!saveLocation.equals("")) {
            String[] data = saveLocation.split("_");
            from_line_et.setText(data[0]);
            from_column_et.setText(data[1]);
            from_level_et.setText(data[2]);
            package_et.requestFocus();
        }

        return view;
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
     * Each getter returns the raw, untrimmed text. The activity does the blank checks itself.
     */
    public String getLevel() {
        return from_level_et.getText().toString();
    }

    public String getLine() {
        return from_line_et.getText().toString();
    }

    public String getColumn() {
        return from_column_et.getText().toString();
    }


    public String getToLevel() {
        return to_level_et.getText().toString();
    }

    public String getToLine() {
        return to_line_et.getText().toString();
    }

    public String getToColumn() {
        return to_column_et.getText().toString();
    }

    public String getPackageBarcode() {
        return package_et.getText().toString();
    }
}
