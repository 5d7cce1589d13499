/*
 * Checks one refresh task against what the user enters: a scanned item barcode, a location (line,
 * column, level) and a quantity. setItem must be called with the task JSON before the view is
 * built, because onCreateView reads Cmt, CmtAmr, MidaAmrIn and Prt from it. When CmtAmr is above
 * 1, a conversion field is shown and kept in step with the quantity (quantity = conversion ×
 * CmtAmr) through one shared text watcher and two guard flags. The host receives item scans
 * through checkBarcode and must call setCheckBarcode once it accepts a scan. checkData then checks
 * the barcode flag, the location against SLineTo/SColumnTo/SHeightTo, and a nonzero quantity, in
 * that order.
 */
package com.obnotec.comaxphone.ui.marlog.refresh;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import org.json.JSONObject;

public class RefreshValidationFragment extends Fragment implements TextWatcher {
    /**
     * Set in onAttach from the host context and cleared in onDetach, so it is only non-null while
     * the fragment is attached.
     */
    IRefreshValidationInteractionListener mListener;
    /**
     * Becomes true only through setCheckBarcode, and any edit to the item field sets it back to
     * false, so checkData requires an accepted scan made after the last change to that field.
     */
    boolean checkBarcode = false;
    public EditText line_et;
    public EditText column_et;
    public EditText level_et;
    public EditText item_et;
    public EditText qty_et;
    public EditText conversion_et;

    private JSONObject mItem;
    private LinearLayout conversion_ll;
    private TextView conversion_label;
    /**
     * Conversion factor read from the item, defaulting to 1; any value above 1 switches on the
     * conversion field.
     */
    int CmtAmr = 1;
    /**
     * Guard flags that stop the quantity and conversion watchers from recomputing each other
     * without end: a flag raised before a programmatic setText makes the other field's
     * afterTextChanged skip its update once and then lower the flag.
     */
    private Boolean flagAmara = false;
    private Boolean flagQty = false;

    public RefreshValidationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refresh_validate_location, container, false);

        line_et = (EditText) view.findViewById(R.id.line_et);
        column_et = (EditText) view.findViewById(R.id.column_et);
        level_et = (EditText) view.findViewById(R.id.level_et);
        item_et = (EditText) view.findViewById(R.id.item_et);
        conversion_et = (EditText) view.findViewById(R.id.conversion_et);
        qty_et = (EditText) view.findViewById(R.id.qty_et);

        conversion_ll = (LinearLayout) view.findViewById(R.id.conversion_ll);
        conversion_label = (TextView) view.findViewById(R.id.conversion_label);

        // Depends on setItem having been called first; mItem is read here with no null check.
        CmtAmr = mItem.optInt("CmtAmr", 1);


        // The watchers are registered before the prefill on the next lines, so the prefill itself
        // triggers a sync. Example: Cmt 12 and CmtAmr 4 set qty to "12.00", and the watcher then
        // sets conversion to "3.00".
        this.qty_et.addTextChangedListener(this);
        this.conversion_et.addTextChangedListener(this);


        qty_et.setText(String.format("%.2f", mItem.optDouble("Cmt", 0)));
        conversion_ll.setVisibility(View.GONE);

        if (CmtAmr > 1) {
            conversion_ll.setVisibility(View.VISIBLE);

            // Raised so that setting the conversion text below does not feed back into qty_et
            // through afterTextChanged.
            this.flagQty = true;
            conversion_et.setText(String.format("%.2f", (mItem.optDouble("Cmt", 0) / CmtAmr)));

            if (!mItem.optString("MidaAmrIn", "").trim().equals("")) {
                conversion_label.setText(mItem.optString("MidaAmrIn", "").trim());
            } else {
                conversion_label.setText("המרה");
            }

        }
        // Done or Enter on the item field sends the trimmed text and the item's Prt (0 if absent)
        // to the host. The text is then selected so the next scan replaces it. Returning false
        // lets the default editor handling continue.
        item_et.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (!v.getText().toString().trim().equals("")) {
                    Long prt = mItem.optLong("Prt", 0);

                    mListener.checkBarcode(v.getText().toString().trim(), prt);
                    item_et.selectAll();
                }
            }
            return false;
        });

        item_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkBarcode = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The location fields take uppercase text when SwWorkWithAlfaMikum is "1"; otherwise they
        // take numbers only.
        if (Cache.getInstance().getSwWorkWithAlfaMikum().equals("1")) {
            line_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            column_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            level_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        } else {
            line_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            column_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            level_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // When Enter is released in any location field, that field's text is passed to
        // setBarcodeLocation. A non-null result fills all three fields from its first three
        // entries, so one scanned location barcode completes line, column and level.
        View.OnKeyListener locationKeyListener = (view13, keyCode, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP &&
                    keyCode == KeyEvent.KEYCODE_ENTER) {
                String barcode = ((AppCompatEditText) view13).getText().toString();
                String[] array = EntitiesSearchTools.setBarcodeLocation(barcode);
                if (array != null) {
                    line_et.setText(array[0]);
                    column_et.setText(array[1]);
                    level_et.setText(array[2]);
                }
            }
            return false;
        };

        line_et.setOnKeyListener(locationKeyListener);
        column_et.setOnKeyListener(locationKeyListener);
        level_et.setOnKeyListener(locationKeyListener);

        // Starts in text mode so the tap toggle below has a known state to switch from.
        item_et.setInputType(InputType.TYPE_CLASS_TEXT);

        // Each tap switches the keyboard between text and numbers. In number mode with
        // Mesofon_SwPrtHalufi equal to 1, a minus sign is also allowed.
        item_et.setOnClickListener(v -> {
            if (item_et.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                item_et.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (item_et.getInputType() == InputType.TYPE_CLASS_TEXT) {
                item_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1)
                    item_et.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; otherwise attaching fails at once with a
        // RuntimeException.
        if (context instanceof IRefreshValidationInteractionListener) {
            mListener = (IRefreshValidationInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IRefreshInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Stops at the first failed check, shows a message or field error, moves focus to the field to
     * fix, and returns false. The location comparison is exact against the trimmed item values, so
     * an entry with a stray space does not match.
     */
    public boolean checkData() {
        if (!checkBarcode) {
            MessageDialog.showDialog(getContext(), R.string.scan_item, dialog -> {
                this.item_et.requestFocus();
                mListener.hideKeyboard();
            });
            return false;
        }
        if (line_et.getText().toString().equals("") || column_et.getText().toString().equals("") || level_et.getText().toString().equals("")) {
            MessageDialog.showDialog(getContext(), R.string.scan_location, dialog -> {
                line_et.requestFocus();
                line_et.selectAll();
                mListener.hideKeyboard();
            });
            return false;
        }
        if (!line_et.getText().toString().equals(mItem.optString("SLineTo", "").trim()) || !column_et.getText().toString().equals(mItem.optString("SColumnTo", "").trim()) || !level_et.getText().toString().equals(mItem.optString("SHeightTo", "").trim())) {
            MessageDialog.showDialog(getContext(), R.string.invalid_location, dialog -> {
                line_et.requestFocus();
                line_et.selectAll();
                mListener.hideKeyboard();
            });
            return false;
        }
        // Only qty_et is parsed. When a conversion is in use, the error is still placed on the
        // conversion field, because that is where the user types and qty_et is derived from it.
        if (getQty() == 0) {
            if (CmtAmr > 1) {
                conversion_et.requestFocus();
                conversion_et.selectAll();
                conversion_et.setError("הקש ערך");
            } else {
                qty_et.requestFocus();
                qty_et.selectAll();
                qty_et.setError("הזן כמות");
            }
            return false;
        }
        return true;
    }

    /**
     * Empty or unparseable text gives 0, which checkData treats as no quantity. For example,
     * "12.00" returns 12.0.
     */
    public double getQty() {
        try {
            return Double.parseDouble(qty_et.getText().toString());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Focuses whichever field the user types the amount into: the conversion field when CmtAmr is
     * above 1, otherwise qty_et.
     */
    public void focusOnQty() {
        if (CmtAmr > 1) {
            conversion_et.requestFocus();
            conversion_et.selectAll();
        } else {
            qty_et.requestFocus();
            qty_et.selectAll();
        }
    }

    /**
     * Both quantity and conversion report here, and the source is found by comparing Editable hash
     * codes. Example with CmtAmr 4: typing 2 in conversion raises flagAmara and sets qty to
     * "8.00". The nested qty callback sees flagAmara, skips its update and lowers it, and the
     * outer call then lowers flagQty.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (qty_et.getText().hashCode() == editable.hashCode()) {
            if (!flagAmara) {
                this.flagQty = true;
                updateAmounts(editable, qty_et);
            }
            this.flagAmara = false;
        } else if (conversion_et.getText().hashCode() == editable.hashCode()) {
            if (!flagQty) {
                this.flagAmara = true;
                updateAmounts(editable, conversion_et);
            }
            this.flagQty = false;
        }
    }

    /**
     * Validates the text with checkInput first, then removes commas. A "-" is replaced by the
     * current qty value, or removed if qty is empty. A parsable value fills the other field; empty
     * text, "." or "-" clears it. Parse failures are printed and leave the other field unchanged.
     * Example: CmtAmr 6 and qty "30" give conversion "5.00".
     */
    private void updateAmounts(Editable editable, EditText editText) {
        checkInput(editable, editText);
        try {
            String txtAmarA = editable.toString();
            if (!txtAmarA.isEmpty()) {
                txtAmarA = txtAmarA.replaceAll(",", "");
                if (!qty_et.getText().toString().trim().isEmpty()) {
                    try {
                        // A "-" is the placeholder shown in the conversion field when CmtAmr is 1,
                        // so it resolves to the current quantity.
                        txtAmarA = txtAmarA.replaceAll("-", String.format("%.2f", Double.parseDouble(qty_et.getText().toString().trim())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    txtAmarA = txtAmarA.replaceAll("-", "");
                }
            }

            if (!txtAmarA.trim().isEmpty() && CmtAmr > 0 && !txtAmarA.equals(".") && !txtAmarA.equals("-")) {
                Double amarA = Double.valueOf(txtAmarA);
                if (conversion_et == editText) {
                    this.flagAmara = true;
                    qty_et.setText(String.format("%.2f", amarA * CmtAmr));
                    this.flagQty = true;

                    // With a factor of 1 the conversion field shows only the "-" placeholder, not
                    // a number.
                    if (CmtAmr == 1) {
                        conversion_et.setText("-");
                    }
                } else if (qty_et == editText) {
                    if (CmtAmr > 1) {
                        conversion_et.setText(String.format("%.2f", amarA / CmtAmr));
                    } else
                        conversion_et.setText("-");
                }
            } else {
                if (conversion_et == editText) {
                    qty_et.setText("");
                } else if (qty_et == editText) {
                    conversion_et.setText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Values above 100000 bring up a warning dialog and the field is cleared. Text that does not
     * parse counts as 0, so it never triggers the warning. Clearing the Editable fires the
     * watchers again with empty text.
     */
    private void checkInput(Editable editable, EditText editText) {
        double input = 0;
        try {
            input = Double.parseDouble(editable.toString());
        } catch (Exception e) {
        }
        if (input > 100000) {
            MessageDialog.showDialog(getContext(), R.string.exceptional_amount_in_doc, (dialogInterface) -> {
                editText.requestFocus();
                editText.selectAll();
            });
            editable.clear();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Called by the host after it accepts a scanned barcode; focus moves on to the line field. Any
     * exception here is swallowed, so a call made before the view exists still sets the flag.
     */
    public void setCheckBarcode() {
        checkBarcode = true;
        try {
            line_et.requestFocus();
            mListener.hideKeyboard();
        } catch (Exception e) {
        }
    }

    /**
     * Must be called before onCreateView, which reads this object without a null check.
     */
    public void setItem(JSONObject mItem) {
        this.mItem = mItem;
    }

    public JSONObject getItem() {
        return mItem;
    }

    /**
     * Implemented by the hosting activity: checkBarcode receives the scanned text and the item's
     * Prt, and hideKeyboard is called after focus changes.
     */
    protected interface IRefreshValidationInteractionListener {
        void checkBarcode(String scanner, Long prt);

        void hideKeyboard();
    }
}
