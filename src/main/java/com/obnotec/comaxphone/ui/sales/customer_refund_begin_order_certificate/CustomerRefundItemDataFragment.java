/*
 * Shows one order line (barcode, name, ordered quantity, store) and lets the user type the
 * quantity being refunded and pick a store for it. setItemEntity must be called before the view is
 * created, because onCreateView reads the item at once. Every edit of the amount field is checked
 * against a maximum taken from the refund doc prefs. saveItemData then writes a positive amount
 * into the item's supplied quantity. A store picked from the activity's static storeEntities list
 * is written straight into the same item.
 */
package com.obnotec.comaxphone.ui.sales.customer_refund_begin_order_certificate;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.BranchEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.objects.OpenOrderItem;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CustomerRefundItemDataFragment extends Fragment {
    public List<String> storeNames;
    EditText amount_et;
    LinearLayout store_ll;
    TextView store_tv, barcode_tv, name_tv, qty_in_order_tv;
    OpenOrderItem openOrderItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the soft keyboard open as the fragment is created, so that together with the
        // focus request at the end of onCreateView the user can type the amount at once.
        InputMethodManager manager = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_refund_item_data, container, false);

        barcode_tv = view.findViewById(R.id.barcode_tv);
        name_tv = view.findViewById(R.id.name_tv);
        amount_et = view.findViewById(R.id.amount_et);
        store_ll = view.findViewById(R.id.store_ll);
        store_tv = view.findViewById(R.id.store_tv);
        // The layout is shared with other screens, so this screen hides the size unit and
        // conversion views and shows the ordered-quantity row.
        view.findViewById(R.id.size_unit_tv).setVisibility(View.GONE);
        qty_in_order_tv = view.findViewById(R.id.qty_in_order_tv);
        view.findViewById(R.id.qty_in_order_ll).setVisibility(View.VISIBLE);
        view.findViewById(R.id.conversionLine).setVisibility(View.GONE);

        // Two decimals in the device locale, e.g. an ordered quantity of 3 shows as 3.00.
        qty_in_order_tv.setText(String.format("%.2f", openOrderItem.getCmt()));

        barcode_tv.setText(String.valueOf(openOrderItem.getBarkod()));
        name_tv.setText(openOrderItem.getPrt_Nm());
        // Prefills only a positive supplied quantity, so an untouched line opens with an empty
        // field and getQty returns 0 for it.
        if (openOrderItem.getSupplied() > 0.00) {
            amount_et.setText(String.format("%.2f", openOrderItem.getSupplied()));
        }
        // Clearing the field inside checkInput fires this watcher again with empty text, which
        // does not parse, leaves cmt at 0 and so ends without a second alert.
        amount_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkInput(editable, amount_et);
            }
        });

        store_ll.setVisibility(View.VISIBLE);
        store_tv.setText(openOrderItem.getStoreName());
        store_ll.setOnClickListener(v -> showStoreList());

        amount_et.requestFocus();
        return view;
    }

    /**
     * Names are added in the same order as storeEntities, so the index the dialog reports as which
     * points back to the matching entity.
     */
    public void showStoreList() {
        storeNames = new ArrayList<>();

        int i = 0;
        for (BranchEntity branchEntity : CustomerRefundBeginOrderActivity.storeEntities) {
            storeNames.add(i, branchEntity.getName());
            i++;
        }
        CharSequence[] charSequences = storeNames.toArray(new CharSequence[storeNames.size()]);

        Dialogs.showEDICausesDialogWithCustomTitle(getContext(), R.string.stores, charSequences,
                (dialog, which) -> {
                    // Only an entry with a non-null code is taken; any other tap just closes the
                    // dialog and leaves the shown store and the item unchanged.
                    if (CustomerRefundBeginOrderActivity.storeEntities.get(which) != null
                            && CustomerRefundBeginOrderActivity.storeEntities.get(which).getCode() != null) {
                        store_tv.setText(CustomerRefundBeginOrderActivity.storeEntities.get(which).getName());
                        // Changes the object passed to setItemEntity in place, so anything else
                        // holding that reference sees the new store.
                        openOrderItem.setStore(CustomerRefundBeginOrderActivity.storeEntities.get(which));
                    }
                    dialog.dismiss();
                });
    }

    /**
     * The limit is the refund doc prefs maxCmt when it is positive, otherwise 100000. With maxCmt
     * "50", typing 60 raises the alert and clears the field. If maxCmt does not parse, 100000
     * applies. If the typed amount does not parse, cmt stays 0 and nothing is cleared.
     */
    private void checkInput(Editable editable, EditText cmtET) {
        double maxCmt = 100000;
        double cmt = 0;
        try {
            if (Double.parseDouble(Cache.getInstance().getDocPrefs(DocTypeNumber.CUSTOMER_REFUND).getMaxCmt()) > 0) {
                maxCmt = Double.parseDouble(Cache.getInstance().getDocPrefs(DocTypeNumber.CUSTOMER_REFUND).getMaxCmt());
            }
        } catch (Exception ignored) {
        }
        try {
            cmt = Double.parseDouble(editable.toString());
        } catch (Exception ignored) {
        }

        // The check is strictly greater, so with a limit of 50 the amount 50 passes and 50.01 is
        // cleared.
        if (cmt > maxCmt) {
            Utils.showAlert(getContext(), R.string.exceptional_amount_in_doc, cmtET);
            editable.clear();
        }
    }

    /**
     * Keeps the reference, not a copy; saveItemData and the store picker later write into this
     * same object.
     */
    public void setItemEntity(OpenOrderItem openOrderItem) {
        this.openOrderItem = openOrderItem;
    }

    /**
     * getQty yields 0 for empty, non-numeric, zero or negative text, so each of these marks the
     * field with an error and returns false; for example "-2" gives 0 and false, while "4.5"
     * stores 4.5 as supplied and returns true.
     */
    public boolean saveItemData() {
        if (getQty() <= 0) {
            amount_et.setError("הקש כמות");
            return false;
        }
        openOrderItem.setSupplied(getQty());
        return true;
    }

    /**
     * The text is trimmed before parsing, and a value is returned only when it parses and is above
     * 0; a NumberFormatException leaves the result at 0.
     */
    private double getQty() {
        double cmt = 0;
        if (!amount_et.getText().toString().trim().equals("")) {
            try {
                if (Double.parseDouble(amount_et.getText().toString().trim()) > 0) {
                    cmt = Double.parseDouble(amount_et.getText().toString().trim());
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return cmt;
    }
}
