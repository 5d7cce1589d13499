/*
 * Shows one gathering-task item and collects the user's input for it. The host sets the item and
 * document type with setItemEntity before the view is created, onCreateView fills the labels from
 * that item and wires the inputs, and the host reads results back through getCollectedQuantity,
 * getBarcodeValidation and isNoInInventory. The user scans into the barcode field first.
 * checkBarcode compares the scan with the item's barcodes and, on a match, moves focus to
 * whichever quantity field is focusable, otherwise it shows an error dialog. The quantity and
 * conversion fields are kept in step by updateAmounts, with flagAmara and flagQty stopping each
 * field's watcher from converting back when the other field writes into it.
 */
package com.obnotec.comaxphone.ui.inventory.tasks_gathering;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

public class TaskGatheringItemDataFragment extends Fragment implements View.OnFocusChangeListener {

    /**
     * Changed and read only through setNoInInventory and isNoInInventory; the no-in-inventory
     * button does not touch it.
     */
    boolean noInInventory = false;
    /**
     * Set just before updateAmounts writes into qty_et from the conversion field, so the qty_et
     * watcher skips that one change and then clears the flag.
     */
    boolean flagAmara = false;
    /**
     * Set by the qty_et watcher before it updates conversion_et, so the conversion watcher skips
     * the change it causes; the conversion watcher clears it after every change.
     */
    boolean flagQty = false;
    boolean isFirstOpen = true;
    /**
     * Also set while the Enter-key check runs; checkBarcode clears it on a match, or when the
     * wrong-barcode dialog is dismissed.
     */
    boolean isBackPressed = false;
    TaskItem mItemEntity;
    onITaskGatheringItemInteractionListener mListener;
    TextView name_tv, qty_in_order_tv, unit_tv5;
    TextView barcode_tv, location_tv, sum_lines_tv, balance_tv;
    EditText qty_et, barcode_validation_et, conversion_et;
    AppCompatButton no_in_inventory_btn, change_location_btn;
    /**
     * Set by setItemEntity; 416 leaves only conversion_et editable and any other value leaves only
     * qty_et editable.
     */
    int doc_type = 0;


    public TaskGatheringItemDataFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_task_gathering_item_data, container, false);
        barcode_tv = v.findViewById(R.id.item_barcode_tv);
        name_tv = v.findViewById(R.id.item_name_tv);
        location_tv = v.findViewById(R.id.location_tv);
        qty_et = v.findViewById(R.id.qty_et);
        barcode_validation_et = v.findViewById(R.id.barcode_validation_et);
        conversion_et = v.findViewById(R.id.conversion_et);
        sum_lines_tv = v.findViewById(R.id.sum_lines_tv);
        qty_in_order_tv = v.findViewById(R.id.qty_in_order_tv);
        balance_tv = v.findViewById(R.id.balance_tv);
        unit_tv5 = v.findViewById(R.id.unit_tv5);
        no_in_inventory_btn = v.findViewById(R.id.no_in_inventory_btn);
        change_location_btn = v.findViewById(R.id.change_location_btn);

        // mItemEntity must already be set through setItemEntity, since it is dereferenced here
        // with no null check.
        barcode_tv.setText(mItemEntity.getItemBarcode());
        name_tv.setText(mItemEntity.getItemName().trim());
        // Amounts get two decimals when the local item record has getForeseeable() equal to 1;
        // otherwise %.0f rounds them, e.g. 3.5 shows as 4.
        ItemEntity item = ItemDataSource.getInstance().findByItemC(String.valueOf(mItemEntity.itemC));
        String amountFormat = "%.0f";
        if (item != null && item.getForeseeable() == 1)
            amountFormat = "%.2f";

        // The cached Position_Struct_RTL value "1" shows height/column/line, and any other value
        // shows line/column/height.
        if (Cache.getInstance().getPosition_Struct_RTL().equals("1")) {
            location_tv.setText(String.format("%s/%s/%s", mItemEntity.getLocationHeight()
                    , mItemEntity.getLocationColumn(), mItemEntity.getLocationLine()));
        } else {
            location_tv.setText(String.format("%s/%s/%s", mItemEntity.getLocationLine()
                    , mItemEntity.getLocationColumn(), mItemEntity.getLocationHeight()));
        }

        String unit = "";

        if (doc_type == 416) {
            // The integer conversion is widened to double, so 24 with conversion 6 gives 4.0 and
            // is not truncated; a zero conversion gives Infinity, or NaN for a zero quantity,
            // instead of throwing.
            double qty = mItemEntity.getQty() / mItemEntity.getConversion();

            if (item != null)
                unit = " ( " + qty + " " + item.getSizeAmrName() + " )";
            // Only one input stays focusable, and checkBarcode later sends focus to whichever one
            // it is.
            qty_et.setFocusable(false);
        } else
            conversion_et.setFocusable(false);

        qty_in_order_tv.setText(String.format(amountFormat, mItemEntity.getQty()) + unit);
        unit_tv5.setText("( " + mItemEntity.getConversion() + " )");
        balance_tv.setText(String.format(amountFormat, mItemEntity.getBalance()));
        // The summary label always uses whole numbers, whatever amountFormat is.
        sum_lines_tv.setText("לוקט " + String.format("%.0f", mItemEntity.getCollectedQty()) + " מתוך " + String.format("%.0f", mItemEntity.getQty()));

        change_location_btn.setOnClickListener(view -> {
            if (mListener != null)
                mListener.showItemLocationsFragment(mItemEntity.itemC, mItemEntity.itemName, mItemEntity.itemBarcode);
        });

        no_in_inventory_btn.setOnClickListener(view -> mListener.onNoInInventoryBtnClick(mItemEntity));

        // With setBackPressed(true) the focus loss caused by checkBarcode does not run the check
        // a second time. Returning false leaves the key event unconsumed.
        barcode_validation_et.setOnKeyListener((v1, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                if (!barcode_validation_et.getText().toString().trim().equals("")) {
                    setBackPressed(true);
                    checkBarcode();
                }
            }

            return false;
        });

        barcode_validation_et.setOnFocusChangeListener(this::onFocusChange);


        // Done or Enter in either quantity field is forwarded to the host's performClick and
        // consumed; other actions pass through.
        TextView.OnEditorActionListener doneActionListener = (v1, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                mListener.performClick();
                handled = true;
            }
            return handled;
        };
        qty_et.setOnEditorActionListener(doneActionListener);
        conversion_et.setOnEditorActionListener(doneActionListener);

        qty_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                // The no-in-inventory button is visible only while the quantity field is blank.
                if (qty_et.getText().toString().trim().equals(""))
                    no_in_inventory_btn.setVisibility(View.VISIBLE);
                else
                    no_in_inventory_btn.setVisibility(View.GONE);

                // A set flagAmara means this change came from updateAmounts copying the conversion
                // value, so it is not converted back; the flag is cleared either way.
                if (!flagAmara) {
                    flagQty = true;
                    updateAmounts(s, qty_et);
                }

                flagAmara = false;
            }
        });

        conversion_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // A set flagQty means this text was written by updateAmounts from qty_et, so it is
                // skipped once and the flag is cleared.
                if (!flagQty) {
                    updateAmounts(s, conversion_et);
                }

                flagQty = false;
            }
        });

        // Focus starts on the barcode field so the scan is the first input.
        barcode_validation_et.requestFocus();
        return v;
    }

    /**
     * Returns true when the trimmed scan equals the main barcode or appears in
     * getAdditionalBarcodeList, which is searched for the scan wrapped in commas: ",111,222,"
     * matches 222 but not 22, and an entry matches only with a comma on each side of it.
     */
    public boolean checkBarcode() {
        boolean returnFlag = true;
        // Validate the barcode
        if (mItemEntity.getItemBarcode().equals(barcode_validation_et.getText().toString().trim())
                || mItemEntity.getAdditionalBarcodeList().contains("," + barcode_validation_et.getText().toString().trim() + ",")
        ) {
            if (qty_et.isFocusable()) {
                qty_et.requestFocus();
                // The keyboard is requested 30 ms after the focus change, through a Handler on the
                // current thread's looper.
                new Handler().postDelayed(() -> {
                    InputMethodManager imm =
                            (InputMethodManager) ComaxPhoneApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(qty_et, InputMethodManager.SHOW_IMPLICIT);
                }, 30);
            } else {
                conversion_et.requestFocus();

                new Handler().postDelayed(() -> {
                    InputMethodManager imm =
                            (InputMethodManager) ComaxPhoneApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(conversion_et, InputMethodManager.SHOW_IMPLICIT);
                }, 30);
            }
            // Clearing isBackPressed lets later focus loss validate again.
            setBackPressed(false);
        } else {
            // wrong barcode
            MessageDialog.showDialog(getContext(), R.string.wrong_barcode, dialog -> {
                barcode_validation_et.selectAll();
                barcode_validation_et.requestFocus();
                setBackPressed(false);
            });

            returnFlag = false;
        }

        return returnFlag;
    }

    public void setItemEntity(TaskItem itemEntity, int doc_type) {
        this.mItemEntity = itemEntity;

        this.doc_type = doc_type;
    }

    public double getCollectedQuantity() {
        // Blank, zero, negative or NaN entries give 0; text such as "1,5" makes parseDouble throw
        // NumberFormatException.
        if (qty_et.getText().toString().trim().equals("") || !(Double.parseDouble(qty_et.getText().toString().trim()) > 0))
            return 0;
        else
            return Double.parseDouble(qty_et.getText().toString().trim());
    }

    public double getQuantityInOrder() {
        return mItemEntity.getQty();
    }


    public String getBarcodeValidation() {
        return barcode_validation_et.getText().toString();
    }

    public boolean isNoInInventory() {
        return noInInventory;
    }

    public void setNoInInventory(boolean noInInventory) {
        this.noInInventory = noInInventory;
    }

    /**
     * Throws if the host does not implement the listener, so mListener is non-null once the
     * fragment is attached.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof onITaskGatheringItemInteractionListener) {
            mListener = (onITaskGatheringItemInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement onITaskGatheringItemInteractionListener");
        }
    }

    public interface onITaskGatheringItemInteractionListener {
        void onNoInInventoryBtnClick(TaskItem itemEntity);

        void showItemLocationsFragment(Long itemCode, String itemName, String itemBarcode);

        void performClick();
    }

    /**
     * Converts using the item's integer conversion: a conversion_et value is multiplied into
     * qty_et and a qty_et value is divided into conversion_et, e.g. with conversion 12, 3 gives
     * 36.00 and 30 gives 2.50.
     */
    private void updateAmounts(Editable s, EditText edt) {
        int amarba = mItemEntity.getConversion();
        String value = s.toString();
        if (!value.isEmpty()) {
            // Commas and minus signs are stripped, so "1,200" parses as 1200 and "-5" as 5.
            value = value.replaceAll(",", "");
            value = value.replaceAll("-", "");
        }
        // Blank text, a lone "." or a zero conversion skips conversion and clears the other field
        // instead.
        if (!value.isEmpty() && amarba != 0 && !value.equals(".") && !value.equals("-"))
            try {

                Double value2 = Double.valueOf(value);

                // The over-order check compares in qty_et units, so a conversion value of 3 with
                // conversion 12 becomes 36 and exceeds an order of 30; it applies only when
                // SwBlockOverQty is "1" and Mesofon_Likut_BlockCmt_Menael is empty.
                if ((conversion_et == edt ? value2 * amarba : value2) > mItemEntity.getQty() && Cache.getInstance().getSwBlockOverQty().equals("1")
                        && Cache.getInstance().getMesofon_Likut_BlockCmt_Menael().equals("")) {

                    // qty_et is cleared unless Mesofon_LikutDefCmt is "1"; the field being typed
                    // in keeps its text.
                    if (!Cache.getInstance().getMesofon_LikutDefCmt().equals("1")) {
                        qty_et.setText("");
                    }

                    Utils.showAlert(getActivity(), R.string.alert, "לא ניתן להוסיף כמות, כמות גבוהה מהמותר");

                    return;
                }

                Double valueToShow = 0.0;
                if (conversion_et == edt) {
                    valueToShow = value2 * amarba;
                    // The flag must be set before setText, because the qty_et watcher runs inside
                    // that call.
                    flagAmara = true;
                    qty_et.setText(String.format("%.2f", valueToShow));
                    flagQty = true;
                } else if (qty_et == edt) {
                    valueToShow = value2 / amarba;
                    conversion_et.setText(String.format("%.2f", valueToShow));
                }

                // The limit applies to the computed value, so input from qty_et is checked through
                // its conversion_et figure, yet qty_et is the field cleared.
                if (valueToShow > 99999) {
                    qty_et.setText("");
                    Utils.showAlert(getActivity(), R.string.alert, "כמות גבוהה מהמותר");
                }

            } catch (Exception e) {
                // Double.valueOf rejects leftovers such as "1.2.3"; the error is only logged and
                // neither field changes.
                e.printStackTrace();
            }
        else {
            // Clearing either field clears the other, and flagAmara again stops the qty_et watcher
            // from reacting.
            if (conversion_et == edt) {
                flagAmara = true;
                qty_et.setText("");
            } else if (qty_et == edt) {
                conversion_et.setText("");
            }
        }
    }

    public void changeLocation(ItemLocation itemLocation) {
        // Only the held item changes; location_tv is set only in onCreateView, so it shows the new
        // location only when the view is created again.
        mItemEntity.setLocationLine(itemLocation.getLine());
        mItemEntity.setLocationColumn(itemLocation.getColumn());
        mItemEntity.setLocationHeight(itemLocation.getLevel());
    }

    public void setFirstOpen(boolean firstOpen) {
        this.isFirstOpen = firstOpen;
    }

    /**
     * While isBackPressed is true, losing focus does not validate the barcode.
     */
    public void setBackPressed(boolean isBackPressed) {
        this.isBackPressed = isBackPressed;
    }

    public TaskItem getmItemEntity() {
        return mItemEntity;
    }

    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    public void onFocusChange(View v, boolean hasFocus) {
        // Validates when the barcode field loses focus with non-blank text, unless suppressed by
        // setBackPressed(true).
        if (!hasFocus && !((EditText) v).getText().toString().trim().isEmpty() && !isBackPressed) {
            // The cast means this listener works only on EditText views; onCreateView registers it
            // on the barcode field.
            checkBarcode();
        }
    }

    public void showKeyboard(Context context) {
        // Only posting the task is inside the try; an exception thrown later in the delayed task
        // is not caught here.
        try {
            new Handler().postDelayed(() -> {
                InputMethodManager imm =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(qty_et, InputMethodManager.SHOW_IMPLICIT);
            }, 30);

        } catch (Exception e) {
        }
    }
}
