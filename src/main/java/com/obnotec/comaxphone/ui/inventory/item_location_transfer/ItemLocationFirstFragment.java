/*
 * Collects the source location (line, column, level) and an item barcode for an item location
 * transfer, and the host reads them back through the string getters. Two settings change the form.
 * When the current store's mishtach switch is "1", a mishtach row is shown, and submitting a code
 * fetches the item on it from the network. When the Cache alfa-mikum flag is "1", the three
 * location fields take upper-case text and switch to numeric input on click. Pressing Enter in a
 * location field passes its text to EntitiesSearchTools.setBarcodeLocation. When that returns
 * parts, they fill all three fields and focus moves to the item field.
 */
package com.obnotec.comaxphone.ui.inventory.item_location_transfer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.objects.Mishtach;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import java.util.List;

public class ItemLocationFirstFragment extends Fragment {

    private EditText line_et;
    private EditText column_et;
    private EditText level_et;
    private EditText item_et;
    private EditText mistach_et;
    /**
     * Row holding the mishtach input. It stays hidden unless the store's mishtach switch is "1".
     */
    private LinearLayout mistach_ll;

    /**
     * Found in onCreateView from UniRequest.store. getProductsBymishtach uses its StrC, and that
     * method is only reached after a successful lookup, because the mishtach row's listener is
     * only attached then.
     */
    StoreEntity store = null;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ItemLocationFirstFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_location_first, container, false);
        line_et = (EditText) view.findViewById(R.id.line_et);
        column_et = (EditText) view.findViewById(R.id.column_et);
        level_et = (EditText) view.findViewById(R.id.level_et);
        item_et = (EditText) view.findViewById(R.id.item_et);
        mistach_et = view.findViewById(R.id.mistach_et);
        mistach_ll = view.findViewById(R.id.mistach_ll);


        // The form starts on the line field, which is the first value to scan or type.
        line_et.requestFocus();

        // Hidden by default, so a store with no record or with the switch off never sees the row.
        mistach_ll.setVisibility(View.GONE);
        store = StoreDataSource.getInstance().findByStoreC(UniRequest.store.getC());
        if (store != null && store.getSwStoreWorkWithMishtachim().equals("1")) {

            mistach_ll.setVisibility(View.VISIBLE);
            mistach_et.setOnEditorActionListener((v, actionId, event) -> {
                // Empty input leaves the event unhandled, so the keyboard's default action still
                // runs.
                if (mistach_et.getText().toString().equals("")) {
                    return false;
                }
                // Handles both the soft keyboard's Done action and a hardware Enter key, such as a
                // scanner's trailing Enter. For IME actions, event may be null, hence the null
                // check.
                if ((actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    getProductsBymishtach(mistach_et.getText().toString());
                    return true;
                }
                return false;
            });

        }
        if (Cache.getInstance().getSwWorkWithAlfaMikum().equals("1")) {
            line_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            column_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            level_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            // Fields start in text mode here, and each click switches between text and numeric
            // input.
            setOnClickListener(line_et);
            setOnClickListener(column_et);
            setOnClickListener(level_et);
        } else {
            line_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            column_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            level_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Numeric mode removes any toggle listener, so clicking cannot switch these fields to
            // text.
            line_et.setOnClickListener(null);
            column_et.setOnClickListener(null);
            level_et.setOnClickListener(null);
        }
        View.OnKeyListener onKeyListener = (v, keyCode, event) -> {
            // Acting only on key release means one Enter press, which sends both a down and an up
            // event, parses the field once.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                String barcodeString = ((AppCompatEditText) v).getText().toString();
                // A null result leaves all three fields as typed. A non-null result is read at
                // indexes 0 to 2, so it must hold at least three parts.
                String[] split = EntitiesSearchTools.setBarcodeLocation(barcodeString);
                if (split != null) {
                    line_et.setText(split[0]);
                    column_et.setText(split[1]);
                    level_et.setText(split[2]);
                    item_et.requestFocus();
                }
            }
            // Always returns false, so Enter still reaches the field's own handling after parsing.
            return false;
        };
        line_et.setOnKeyListener(onKeyListener);
        column_et.setOnKeyListener(onKeyListener);
        level_et.setOnKeyListener(onKeyListener);


        return view;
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

    /**
     * Looks up the item on a mishtach code and, if that item exists locally, fills the item field
     * with its barcode.
     */
    public void getProductsBymishtach(String mishtach_txt) {
        if (mishtach_txt.length() < 2) {
            mistach_et.requestFocus();
            mistach_et.selectAll();
            mistach_et.setError("משטח לא נמצא");
            return;
        }
        // The dialog is closed in both onSuccess and onError, so every network outcome clears it.
        WaitDialog waitDialog = new WaitDialog(getContext());
        waitDialog.show();
        // Drops the first two characters of the pallet code, so "AB1234" sends "1234". Input
        // shorter than two characters is reported as a pallet that was not found.
        String strItemC = mishtach_txt.substring(2, mishtach_txt.toCharArray().length);
        // Sends the store's StrC and the shortened code, with an empty third argument. The result
        // arrives through the listener below.
        ComaxPhoneApplication.getInstance().getNetworkManager().getMishtach(store.getStrC(), strItemC, "", new IRequestResultListener<List<Mishtach>>() {
            @Override
            public void onSuccess(List<Mishtach> result) {
                waitDialog.dismiss();
                Mishtach mishtach = null;
                if (result != null && result.size() > 0) {
                    // Only the first returned mishtach is used. Any others are ignored.
                    mishtach = result.get(0);
                    // Looks up the item in the local database by the mishtach's Prt value. On a
                    // match, the item's barcode goes into the item field, just as if it had been
                    // scanned.
                    ItemEntity itemEntity = ItemDataSource.getInstance().findByItemC(mishtach.getPrt().toString());
                    if (itemEntity != null) {
                        item_et.setText(itemEntity.getBarKod().toString());
                    } else {
                        // The mishtach was found, but its item is not in the local database, so
                        // the item field is left unchanged.
                        MessageDialog.showDialog(getContext(), "פריט לא קיים במסופון");
                    }

                } else {
                    // A null or empty result is reported on the field the same way as input that
                    // is too short, with the text selected for re-entry.
                    mistach_et.requestFocus();
                    mistach_et.selectAll();
                    mistach_et.setError("משטח לא נמצא");

                }
            }

            @Override
            public void onError(Throwable throwable, String message) {
                // A "No network connection" message gets its own not-connected text. Every other
                // failure shows the general error string.
                if (throwable.getMessage().trim().equals("No network connection")) {
                    MessageDialog.showDialog(getContext(), R.string.not_connected);
                } else {
                    MessageDialog.showDialog(getContext(), R.string.error);
                }
                waitDialog.dismiss();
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

    public void setOnFocus() {
        // Lets the host return focus to the line field with its text selected, so the next scan
        // replaces it.
        line_et.setSelectAllOnFocus(true);
        line_et.requestFocus();
    }

    /**
     * The getters return the raw field text, which is empty when nothing was entered. They do no
     * validation.
     */
    public String getLine() {
        return line_et.getText().toString();
    }

    public String getColumn() {
        return column_et.getText().toString();
    }

    public String getLevel() {
        return level_et.getText().toString();
    }

    /**
     * Holds either a scanned barcode or the one filled in from a mishtach lookup.
     */
    public String getItemBarcode() {
        return item_et.getText().toString();
    }


}
