/*
 * Collects the destination location and quantity for an item location transfer, after showing the
 * source location, item name and total quantity passed in through setters. onCreateView reads
 * those fields directly, so setItem must give a non-null item and setCmtAmr a numeric string
 * before the view is created. When the Cache Mesofon_Mikum_Amara flag is "1" and mCmtAmr is above
 * zero, two text watchers keep the quantity and amara fields in step by dividing or multiplying by
 * mCmtAmr. Otherwise the amara row is hidden. The location fields use the same alfa-mikum input
 * mode and Enter-to-parse barcode handling as the first step, then move focus to the next input.
 */
package com.obnotec.comaxphone.ui.inventory.item_location_transfer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

public class ItemLocationSecondFragment extends Fragment {

    private TextView from_location_tv;
    private TextView item_name_tv;
    private TextView quantity_tv;
    /**
     * Bound to the sug_mikum_tv view. It shows the total quantity converted with mCmtAmr.
     */
    private TextView amara_tv;
    private EditText to_line_et;
    private EditText to_column_et;
    private EditText to_level_et;
    private EditText to_quantity_et;
    private EditText to_amara_et;

    /**
     * Row with the amara input. It is hidden unless the conversion is enabled and mCmtAmr is
     * positive.
     */
    private LinearLayout to_amara_ll;
    private TextWatcher locationBarcodeParser;

    /**
     * Shown as given, and defaults to empty when setFromLocationString is never called.
     */
    private String mFromLocationString = "";
    private ItemEntity mItem = null;
    /**
     * Conversion factor between quantity and amara, kept as text and parsed each time it is used.
     */
    private String mCmtAmr = "";
    private String mTotCmt = "";

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ItemLocationSecondFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_location_second, container, false);
        from_location_tv = (TextView) view.findViewById(R.id.from_location_tv);
        item_name_tv = (TextView) view.findViewById(R.id.item_name_tv);
        quantity_tv = (TextView) view.findViewById(R.id.quantity_tv);
        amara_tv = (TextView) view.findViewById(R.id.sug_mikum_tv);
        to_line_et = (EditText) view.findViewById(R.id.to_line_et);
        to_column_et = (EditText) view.findViewById(R.id.to_column_et);
        to_level_et = (EditText) view.findViewById(R.id.to_level_et);
        to_quantity_et = (EditText) view.findViewById(R.id.to_quantity_et);
        to_amara_et = (EditText) view.findViewById(R.id.to_amara_et);
        to_amara_ll = (LinearLayout) view.findViewById(R.id.to_amara_ll);

        from_location_tv.setText(mFromLocationString);
        item_name_tv.setText(mItem.getItemName());
        quantity_tv.setText(mTotCmt);
        // Shows the total divided by mCmtAmr to two decimals. For example, a total of 24 and
        // mCmtAmr of 6 give 4.00. When mCmtAmr is zero or less, the view keeps its layout text.
        if (Double.parseDouble(mCmtAmr) > 0) {
            String amara = String.format("%.2f", (Double.parseDouble(mTotCmt) / Double.parseDouble(mCmtAmr)));
            amara_tv.setText(amara);
        }
        TextWatcher cmtAmrWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The focus check runs only while the user types in this field. It stops the
                // setText from the other watcher from triggering this one and bouncing values back
                // and forth.
                if (to_quantity_et.hasFocus() && !editable.toString().trim().isEmpty()) {
                    try {
                        // For example, typing 12 with mCmtAmr 6 writes 2.00. Text that does not
                        // parse, such as a lone ".", is logged and leaves the amara field
                        // unchanged.
                        String amara = String.format("%.2f", (Double.parseDouble(editable.toString()) / Double.parseDouble(mCmtAmr)));
                        to_amara_et.setText(amara);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        TextWatcher amraCmtWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirror of the quantity watcher. It reacts only while the amara field has focus,
                // for the same reason.
                if (to_amara_et.hasFocus() && !editable.toString().trim().isEmpty()) {
                    try {
                        // For example, 2.5 with mCmtAmr 4 writes 10.00 into the quantity field.
                        String cmt = String.format("%.2f", Double.parseDouble(editable.toString()) * Double.parseDouble(mCmtAmr));
                        to_quantity_et.setText(cmt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // The watchers are attached only in this case, so with the row hidden, the quantity is
        // never converted.
        if (Cache.getInstance().getMesofon_Mikum_Amara().equals("1") && Double.parseDouble(mCmtAmr) > 0) {
            to_quantity_et.addTextChangedListener(cmtAmrWatcher);
            to_amara_et.addTextChangedListener(amraCmtWatcher);
            // The item's size name labels both conversion fields unless it is empty or "0".
            if (!mItem.getSizeAmrName().equals("") && !mItem.getSizeAmrName().equals("0")) {
                ((TextView) view.findViewById(R.id.to_conversion_tv)).setText(mItem.getSizeAmrName());
                ((TextView) view.findViewById(R.id.from_conversion_tv)).setText(mItem.getSizeAmrName());
            }
        } else {
            to_amara_ll.setVisibility(View.GONE);
        }

        if (Cache.getInstance().getSwWorkWithAlfaMikum().equals("1")) {
            // Text mode with a click toggle, as in the first step, so the destination uses the
            // same location format as the source.
            to_line_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            to_column_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            to_level_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            setOnClickListener(to_line_et);
            setOnClickListener(to_column_et);
            setOnClickListener(to_level_et);
        } else {
            to_line_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            to_column_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            to_level_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Numeric mode removes any toggle listener, so clicking cannot switch these fields to
            // text.
            to_line_et.setOnClickListener(null);
            to_column_et.setOnClickListener(null);
            to_level_et.setOnClickListener(null);
        }
        View.OnKeyListener onKeyListener = (v, keyCode, event) -> {
            // Runs once per Enter press on key release. Returning true consumes the key, so the
            // default Enter handling does not also move focus.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                String barcodeString = ((AppCompatEditText) v).getText().toString();
                String[] split = EntitiesSearchTools.setBarcodeLocation(barcodeString);
                if (split != null) {
                    // Parts are read at indexes 0 to 2. A null result leaves the location fields
                    // as typed, but focus still moves on.
                    to_line_et.setText(split[0]);
                    to_column_et.setText(split[1]);
                    to_level_et.setText(split[2]);

                }
                // Picks the next field from the flag and mCmtAmr, matching when the amara row is shown.
                if (Cache.getInstance().getMesofon_Mikum_Amara().equals("1") && Double.parseDouble(mCmtAmr) > 0) {
                    to_amara_et.requestFocus();
                } else {
                    to_quantity_et.requestFocus();
                }
                return true;
            }
            // Other keys and the Enter key-down pass through to the field's normal handling.
            return false;
        };
        to_line_et.setOnKeyListener(onKeyListener);
        to_column_et.setOnKeyListener(onKeyListener);
        to_level_et.setOnKeyListener(onKeyListener);
        // The form starts on the destination line field, the first value to enter.
        to_line_et.requestFocus();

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

    public void setOnFocus() {
        // Lets the host return focus to the destination line field with its text selected, so a
        // new scan replaces it.
        to_line_et.setSelectAllOnFocus(true);
        to_line_et.requestFocus();
    }

    // Clicking toggles the field between numeric and upper-case text input
    public void setOnClickListener(EditText e) {

        e.setOnClickListener(v -> {
            // Only these two exact input types are switched. A field with any other mix of flags
            // stays as it is.
            if (e.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                e.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            } else if (e.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS)) {
                e.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });

    }

    public void setFromLocationString(String fromLocation) {
        // The setters only store values. onCreateView reads them once, so calling a setter later
        // does not update a view already shown.
        mFromLocationString = fromLocation;
    }

    public void setItem(ItemEntity itemEntitiy) {
        // Must be non-null before the view is created, since onCreateView reads the item's name
        // and size name.
        mItem = itemEntitiy;
    }

    public void setCmtAmr(String cmtAmr) {
        // Must parse as a number before the view is created. A value of zero or less turns the
        // amara conversion off.
        mCmtAmr = cmtAmr;
    }

    public void setTotCmt(String totCmt) {
        // Used for the total-quantity text and, when mCmtAmr is positive, for the amara shown
        // beside it.
        this.mTotCmt = totCmt;
    }

    public String getToLine() {
        return to_line_et.getText().toString();
    }

    public String getToColumn() {
        return to_column_et.getText().toString();
    }

    public String getToLevel() {
        return to_level_et.getText().toString();
    }

    /**
     * Returns the typed or converted quantity text as it stands. Formatting is only applied when a
     * watcher wrote it.
     */
    public String getToQuantity() {
        return to_quantity_et.getText().toString();
    }

    public String getToAmr() {
        // Returns the field text even when the amara row is hidden. In that case it is whatever
        // the field holds, empty by default.
        return to_amara_et.getText().toString();
    }


}
