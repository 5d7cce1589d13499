/*
 * Provides the edit form for one transfer line: it shows the item's barcode and name and takes a
 * quantity and a location made of line, column and level. An optional second quantity field is
 * linked to the first through the item's conversion rate. The host calls setItemEntity before
 * showing the form and later receives location-picker requests through the listener, and
 * setLocation stores the picked location, which onStart copies into the fields. The host then
 * calls getLocationForCheckBalance to validate and build the balance-check request, and
 * getUpdateItem to write the values back into the same TransferItemLocation. Two flags stop the
 * linked quantity fields from updating each other in a loop.
 */
package com.obnotec.comaxphone.ui.marlog.transfer_for_return;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

public class TransferForReturnItemDataFragment extends Fragment {

    onITransferForReutrnItemInteractionListener mListener;
    TransferItemLocation mTransferItem;
    TextView name_tv;
    TextView barcode_tv;
    EditText amount_et;
    EditText conversion_et;
    EditText line_et;
    EditText column_et;
    EditText level_et;
    LinearLayout conversion_ll;

    Button location_list_btn;
    /**
     * Set by setItemEntity, and read by the host to decide whether the confirmed line must be
     * appended to its list.
     */
    boolean isNewItem;
    /**
     * Raised just before code writes amount_et from the conversion field, so the amount watcher
     * skips that write instead of recomputing the conversion.
     */
    private Boolean flagAmara;
    /**
     * Raised when the amount changes, so the conversion watcher skips the write that follows. That
     * watcher clears it again.
     */
    private Boolean flagQty;

    /**
     * Both flags start false, so the boxed Booleans are never null when the watchers unbox them.
     */
    public TransferForReturnItemDataFragment() {
        flagAmara = flagQty = false;
    }

    /**
     * Looked up in onCreateView from the transfer item's code. It can be null, and then no
     * conversion rate exists and the location button passes null to the host.
     */
    ItemEntity itemEntity;
    /**
     * The host activity must implement this, and onAttach enforces it.
     */
    public interface onITransferForReutrnItemInteractionListener {
        void showItemLocations(ItemEntity itemEntity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs setItemEntity to have been called first, because mTransferItem is read right away.
        View view = inflater.inflate(R.layout.fragment_transfer_for_return_item_data, container, false);

        itemEntity = ItemDataSource.getInstance().findByItemC(
                String.valueOf(mTransferItem.getItemC()));

        barcode_tv = (TextView) view.findViewById(R.id.barcode_tv);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        amount_et = (EditText) view.findViewById(R.id.amount_et);
        line_et = (EditText) view.findViewById(R.id.line_et);
        column_et = (EditText) view.findViewById(R.id.column_et);
        level_et = (EditText) view.findViewById(R.id.level_et);
        location_list_btn = (Button) view.findViewById(R.id.location_list_btn);
        conversion_et = (EditText) view.findViewById(R.id.conversion_et);
        conversion_ll = (LinearLayout) view.findViewById(R.id.conversion_ll);


        barcode_tv.setText(mTransferItem.getItemBarcode());
        name_tv.setText(mTransferItem.getItemName());

        // When SwWorkWithAlfaMikum is "1", location parts are uppercase text. Otherwise they take
        // the number keyboard.
        if (Cache.getInstance().getSwWorkWithAlfaMikum().equals("1")) {
            line_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            column_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            level_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        } else {
            line_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            column_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            level_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // a scanned location barcode fills line, column and level at once
        View.OnKeyListener onKeyListener = (v, keyCode, event) -> {
            // Reacts only to Enter key-up and splits the field's text through setBarcodeLocation
            // into line, column and level. A null result leaves the fields as they are, and
            // returning false lets the key event continue to default handling.
            if (event.getAction() == KeyEvent.ACTION_UP
                    && keyCode == KeyEvent.KEYCODE_ENTER) {
                AppCompatEditText currentEditText = (AppCompatEditText) v;
                String[] location = EntitiesSearchTools.setBarcodeLocation(
                        currentEditText.getText().toString());
                if (location != null) {
                    line_et.setText(location[0]);
                    column_et.setText(location[1]);
                    level_et.setText(location[2]);
                }
            }
            return false;
        };

        line_et.setOnKeyListener(onKeyListener);
        column_et.setOnKeyListener(onKeyListener);
        level_et.setOnKeyListener(onKeyListener);


        if (itemEntity != null) {
            // Items whose foreseeable value is not 1 get the integer keyboard. Otherwise the
            // layout's input type stays.
            if (itemEntity.getForeseeable() != 1) {
                amount_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }


        location_list_btn.setOnClickListener(v -> {
            // mListener is null after detach, and then the button does nothing.
            if (mListener != null) {
                mListener.showItemLocations(itemEntity);
            }
        });

        // When Mesofon_Mikum_Amara is "1", the conversion row is shown, the linked watchers are
        // attached and focus goes to the conversion field. Otherwise no watchers are attached and
        // the amount field works alone.
        if (!Cache.getInstance().getMesofon_Mikum_Amara().equals("1")) {
            conversion_ll.setVisibility(View.GONE);
            amount_et.requestFocus();

        } else {
            conversion_ll.setVisibility(View.VISIBLE);
            setAmraEditText();
            setAmountEditText();
            conversion_et.requestFocus();
        }

        // Refills the quantity when an existing line is edited, and zero leaves the field empty.
        // In conversion mode the watchers are already attached, so this also fills the conversion
        // field.
        if (mTransferItem.getQty() > 0) {
            amount_et.setText(String.format("%.2f", mTransferItem.getQty()));
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            line_et.setText(mTransferItem.getLine());
            column_et.setText(mTransferItem.getColumn());
            level_et.setText(mTransferItem.getHeight());
        } catch (Exception e) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Takes the hosting context as the listener, and a context that does not implement the
        // interface throws at once.
        if (context instanceof onITransferForReutrnItemInteractionListener) {
            mListener = (onITransferForReutrnItemInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement onIOrderGatheringItemInteractionListener");
        }
    }


    private void setAmountEditText() {
        amount_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A change the user makes here raises flagQty so the conversion field's reaction
                // is skipped. A change written from the conversion side is skipped here because
                // flagAmara is up, and flagAmara is always cleared afterwards.
                if (!flagAmara) {
                    flagQty = true;
                    updateAmounts(s, amount_et);
                }
                flagAmara = false;
            }
        });
    }

    private void setAmraEditText() {
        conversion_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips the change when it was written from the amount side, then always lowers
                // flagQty.
                if (!flagQty) {
                    updateAmounts(s, conversion_et);
                }
                flagQty = false;
            }
        });
    }

    /**
     * Converts in both directions with two decimals. With a rate of 12, a conversion of 2 gives an
     * amount of 24.00, and an amount of 30 gives a conversion of 2.50. Commas are stripped before
     * parsing. An empty value, a lone ".", or no rate because no item was found clears the other
     * field instead. A parse failure is printed and ignored.
     */
    private void updateAmounts(Editable s, EditText et) {
        checkInput(s, et);
        Double conversion_rate = itemEntity != null ? itemEntity.getProductCmtAmr() : null;
        String value = s.toString();
        if (!value.isEmpty())
            value = value.replaceAll(",", "");
        if (!value.isEmpty() && (conversion_rate != null) && !value.equals(".")) {
            try {
                Double qty = Double.valueOf(value);
                if (conversion_et == et) {
                    flagAmara = true;
                    amount_et.setText(String.format("%.2f", qty * conversion_rate));
                    flagQty = true;
                } else if (amount_et == et) {
                    conversion_et.setText(String.format("%.2f", qty / conversion_rate));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (conversion_et == et) {
                flagAmara = true;
                amount_et.setText("");
            } else if (amount_et == et) {
                conversion_et.setText("");
            }
        }
    }


    /**
     * Text that does not parse counts as 0. A value above 100,000,000, such as 150000000, shows an
     * alert and clears the field.
     */
    private void checkInput(Editable s, EditText et) {
        double doubleValue = 0;
        try {
            doubleValue = Double.parseDouble(s.toString());
        } catch (Exception e) {
        }
        if (doubleValue > 100000000) {
            Utils.showAlert(getContext(), R.string.exceptional_amount_in_doc, et);
            s.clear();
        }
    }




    /**
     * Must be called before the fragment's view is created.
     */
    public void setItemEntity(TransferItemLocation item, boolean newItem) {
        mTransferItem = item;
        isNewItem = newItem;
    }

    public boolean isNewItem() {
        return isNewItem;
    }

    /**
     * Returns null after marking the problem field. A quantity that is zero or negative marks the
     * conversion field in conversion mode and the amount field otherwise. Any blank location part
     * marks only the line field.
     */
    public ItemLocation getLocationForCheckBalance() {
        if (doubleValue(amount_et.getText().toString()) == 0) {
            if (Cache.getInstance().getMesofon_Mikum_Amara().equals("1")) {
                conversion_et.setBackgroundTintList(getResources().getColorStateList(R.color.red_error));
                conversion_et.requestFocus();
            } else {
                amount_et.setBackgroundTintList(getResources().getColorStateList(R.color.red_error));
                amount_et.requestFocus();
            }
            return null;
        }
        if (line_et.getText().toString().trim().equals("")
                || column_et.getText().toString().trim().equals("")
                || level_et.getText().toString().trim().equals("")) {
            line_et.setBackgroundTintList(getResources().getColorStateList(R.color.red_error));
            line_et.requestFocus();
            return null;
        }

        ItemLocation entity = new ItemLocation(mTransferItem.getItemC(),
                line_et.getText().toString().trim(),
                column_et.getText().toString().trim(),
                level_et.getText().toString().trim());
        // The balance field carries the quantity to check against the location.
        entity.setBalance(Double.parseDouble(amount_et.getText().toString().trim()));

        return entity;
    }

    /**
     * Changes and returns the same object, so for an existing line the host's list entry is
     * updated in place. It parses the amount directly and relies on validation having passed.
     */
    public TransferItemLocation getUpdateItem() {
        mTransferItem.setQty(Double.parseDouble(amount_et.getText().toString().trim()));
        mTransferItem.setLine(line_et.getText().toString().trim());
        mTransferItem.setColumn(column_et.getText().toString().trim());
        mTransferItem.setHeight(level_et.getText().toString().trim());
        return mTransferItem;
    }

    /**
     * Blank text gives 0.0, a positive value is returned, and zero or negative gives 0.0. For
     * example, " 2.5 " gives 2.5 and "-3" gives 0.0.
     */
    public Double doubleValue(String doubleValue) {
        if (!doubleValue.trim().equals(""))
            if (Double.parseDouble(doubleValue.trim()) > 0)
                return Double.parseDouble(doubleValue.trim());
        return 0.0;
    }

    /**
     * Writes only into the transfer item, with level going into height. The fields show the new
     * location when onStart runs.
     */
    public void setLocation(ItemLocation location) {
        mTransferItem.setLine(location.getLine());
        mTransferItem.setColumn(location.getColumn());
        mTransferItem.setHeight(location.getLevel());
    }

    @Override
    public void onDetach() {
        // Clearing the listener keeps the location button from calling a host that is no longer
        // attached.
        super.onDetach();
        mListener = null;
    }
}
