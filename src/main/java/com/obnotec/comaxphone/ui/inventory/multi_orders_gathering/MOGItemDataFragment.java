/*
 * Shows one order-gathering line for picking and collects the picked quantity, the surface and a
 * scanned barcode for the host activity to read. The host must call setItemEntity before the view
 * is built, because onCreateView fills every label from mItemEntity. A barcode is sent to the
 * host's checkBarcode when the validation field loses focus or gets IME_ACTION_DONE, and the host
 * reports back through checkBarcodeResult. The quantity and conversion fields mirror each other
 * through two text watchers, with flagQty and flagAmara stopping each programmatic update from
 * echoing back. Several Cache switches decide which fields show, which are focusable and whether
 * over-order quantities are blocked.
 */
package com.obnotec.comaxphone.ui.inventory.multi_orders_gathering;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragment_new.Sidra_list.SidraListFragment;
import com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_0.OG0Activity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host activity is read through the getters (getCollectedQuantity, getSurface,
 * getBarcodeValidation, isNoInInventory), and it is informed through the listener interface
 * declared at the bottom.
 */
public class MOGItemDataFragment extends Fragment implements View.OnFocusChangeListener, SidraListFragment.OnSidraListInteractionListener {
    TextView surface_tv, sum_lines_tv, qty_in_order_tv, balance_tv, sidra_tv, name_tv,
            barcode_tv, group_name_tv, halufi_tv, color_name_tv, size_name_tv, location_tv;

    LinearLayout data_ll, sidra_ll, barcode_validation_ll, surface_ll, main_layout_ll;

    EditText qty_et, barcode_validation_et, conversion_et;
    AppCompatButton no_in_inventory_btn, img_btn, remark_btn, surface_btn;
    Button exit_larg_img;
    ImageView expanded_image;
    RelativeLayout larg_img_layout;
    /**
     * Set only through setItemEntity and dereferenced throughout onCreateView, so it must not be
     * null when the view is created.
     */
    OrderGatheringItemEntity mItemEntity;
    /**
     * Taken from the host in onAttach, where a host that does not implement the interface throws,
     * so it is non-null after attachment.
     */
    onIOrderGatheringItemInteractionListener mListener;
    /**
     * flagAmara and flagQty are one-shot guards between the two quantity watchers; isBackPressed
     * and isLargeImageShow suppress the barcode check on focus loss; isValide holds the last
     * checkBarcodeResult outcome.
     */
    boolean noInInventory = false, flagAmara = false, flagQty = false, isFirstOpen = true
            , isValide = false, isBackPressed = false, isLargeImageShow = false, barcodeScanning = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order_gathering_0_item_data, container, false);
        main_layout_ll = v.findViewById(R.id.main_layout_ll);
        surface_ll = v.findViewById(R.id.surface_ll);
        data_ll = v.findViewById(R.id.data_ll);
        barcode_validation_ll = v.findViewById(R.id.barcode_validation_ll);
        surface_tv = v.findViewById(R.id.surface_tv);
        barcode_tv = v.findViewById(R.id.item_barcode_tv);
        name_tv = v.findViewById(R.id.item_name_tv);
        qty_et = v.findViewById(R.id.qty_et);
        barcode_validation_et = v.findViewById(R.id.barcode_validation_et);
        conversion_et = v.findViewById(R.id.conversion_et);
        sum_lines_tv = v.findViewById(R.id.sum_lines_tv);
        qty_in_order_tv = v.findViewById(R.id.qty_in_order_tv);
        balance_tv = v.findViewById(R.id.balance_tv);
        no_in_inventory_btn = v.findViewById(R.id.no_in_inventory_btn);
        surface_btn = v.findViewById(R.id.surface_btn);
        remark_btn = v.findViewById(R.id.remark_btn);
        img_btn = v.findViewById(R.id.img_btn);
        expanded_image = v.findViewById(R.id.expanded_image);
        larg_img_layout = v.findViewById(R.id.larg_img_layout);
        exit_larg_img = v.findViewById(R.id.exit_larg_img);
        sidra_tv = v.findViewById(R.id.sidra_tv);
        sidra_ll = v.findViewById(R.id.sidra_ll);
        location_tv = v.findViewById(R.id.location_tv);

        barcode_tv.setText(mItemEntity.getItemBarcode());
        name_tv.setText(mItemEntity.getItemName().trim());

        // A missing or non-numeric Doc_600_No_Amara setting leaves numAmara at 0, which selects
        // the plain quantity display below.
        int numAmara = 0;
        try {
            numAmara = Integer.parseInt(Cache.getInstance().getDoc_600_No_Amara());
        } catch (Exception e) {
        }

        // With both values above 1 the order quantity is shown divided by getCmtAmr, plus the raw
        // units; e.g. 24 units with getCmtAmr 12 gives "2.00" followed by 24 in parentheses.
        if (numAmara > 1 && mItemEntity.getCmtAmr() > 1) {
            double num = mItemEntity.getQuantityInOrder() / mItemEntity.getCmtAmr();
            qty_in_order_tv.setText(String.format("%.2f", num) + "  (" + String.format("%.0f", mItemEntity.getQuantityInOrder()) + " יחי\' )");
        } else {
            qty_in_order_tv.setText(String.format("%.2f", mItemEntity.getQuantityInOrder()));
        }

        balance_tv.setText(String.format("%.2f", mItemEntity.getBalance()));
        sum_lines_tv.setText("לוקט " + String.format("%.0f", mItemEntity.getCollectedQuantity()) + " מתוך " + String.format("%.0f", mItemEntity.getQuantityInOrder()));
        location_tv.setText(String.format("%s/%s/%s", mItemEntity.getLocationLine(), mItemEntity.getLocationColumn(), mItemEntity.getLocationHeight()));
        // Only the setting "2" swaps the single name label for the group, alternative-item, color
        // and size block, and those four views are looked up only in that branch.
        if (Cache.getInstance().getMesofon_LikutSwPrt_Halufi().equals("2")) {
            data_ll.setVisibility(View.VISIBLE);
            name_tv.setVisibility(View.GONE);
            group_name_tv = v.findViewById(R.id.group_name_tv);
            halufi_tv = v.findViewById(R.id.halufi_tv);
            color_name_tv = v.findViewById(R.id.color_name_tv);
            size_name_tv = v.findViewById(R.id.size_name_tv);
            group_name_tv.setText(mItemEntity.getGroupName());
            halufi_tv.setText(mItemEntity.getAlternativeItem());
            color_name_tv.setText(mItemEntity.getColorName());
            size_name_tv.setText(mItemEntity.getSizeName());
        } else {
            data_ll.setVisibility(View.GONE);
            name_tv.setVisibility(View.VISIBLE);
        }

        if (Cache.getInstance().getSwLikutCloseMishtah().trim().equals("1")) {
            surface_ll.setVisibility(View.VISIBLE);
            surface_btn.setVisibility(View.VISIBLE);
            Integer sur = mItemEntity.getSurface();
            // An entity surface of 0 falls back to the shared OG0Activity.SURFACE counter, which
            // getSurface later reads back from this label.
            sur = sur == 0 ? OG0Activity.SURFACE : sur;
            surface_tv.setText(String.valueOf(sur));
        } else {
            surface_ll.setVisibility(View.GONE);
            surface_btn.setVisibility(View.GONE);
        }

        // A previously entered additional amount is restored into qty_et, which also fires its
        // watcher and fills the conversion field.
        double cmtBeforeUpdate = mItemEntity.getmAdditionalCmt();
        if (cmtBeforeUpdate > 0) {
            qty_et.setText(String.format("%.2f", cmtBeforeUpdate));
        }

        if (!mItemEntity.getRemark().equals("")) {
            remark_btn.setVisibility(View.VISIBLE);
            remark_btn.setOnClickListener(v1 -> Utils.showAlert(getContext(), R.string.remark, mItemEntity.getRemark()));
            // The remark pops up automatically only while isFirstOpen is true, so
            // setFirstOpen(false) before the view is rebuilt stops it reappearing.
            if (isFirstOpen) {
                remark_btn.performClick();
            }
        }

        // With LikutDefCmt "1" both quantity fields cannot take focus, so the quantity changes
        // only through checkBarcodeResult adding one per valid scan.
        if (Cache.getInstance().getMesofon_LikutDefCmt().equals("1")) {
            qty_et.setFocusable(false);
            conversion_et.setFocusable(false);
        } else {
            qty_et.setFocusable(true);
            conversion_et.setFocusable(true);
        }

        // The flag is set before notifying the host so that isNoInInventory already returns true
        // when the host handles performClick.
        no_in_inventory_btn.setOnClickListener(v1 -> {
            noInInventory = true;
            mListener.performClick();
        });

        surface_btn.setOnClickListener(v1 -> {
            YesNoDialog.showYesNoDialog(getContext(), R.string.close_surface, (dialogInterface, which) -> {
                if (which) {
                    // Only the shared static counter is raised, not this item's label, so the new
                    // value appears for items created afterwards whose surface is 0.
                    OG0Activity.SURFACE += 1;
                }
            });
        });

        img_btn.setOnClickListener(v1 -> {
            // The flag is raised before the main layout is hidden, so the focus loss this causes
            // on the barcode field does not start a barcode check in onFocusChange.
            isLargeImageShow = true;
            main_layout_ll.setVisibility(View.GONE);
            larg_img_layout.setVisibility(View.VISIBLE);
            String image = "https://images.example/Max2000Upload/" + UniRequest.LkC + "/Prt_Pic/" + Cache.getInstance().getBranch().getPrt_company() + "/" + mItemEntity.getItemC() + ".jpg";
            Picasso.with(getContext()).load(image).into(expanded_image);
        });

        exit_larg_img.setOnClickListener(v1 -> {
            larg_img_layout.setVisibility(View.GONE);
            main_layout_ll.setVisibility(View.VISIBLE);
            isLargeImageShow = false;

        });

        // Returning false leaves default editor handling in place; an empty field on DONE sends
        // nothing.
        barcode_validation_et.setOnEditorActionListener((v1, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (!v1.getText().toString().trim().equals("")) {
                    mListener.checkBarcode(mItemEntity, barcode_validation_et.getText().toString().trim());
                }
            } else {
                // In scan-count mode any other action clears focus, which sends the barcode
                // through onFocusChange instead.
                if (Cache.getInstance().getMesofon_LikutDefCmt().equals("1"))
                    v1.clearFocus();
            }
            return false;
        });

        barcode_validation_et.setOnFocusChangeListener(this::onFocusChange);

        qty_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // When qty_et was set by updateAmounts from the conversion field, flagAmara is true
            // and the echo is skipped; the flag is then reset so the next real edit is handled.
            // flagQty is raised first so the conversion field's own watcher skips the value
            // written back to it.
            @Override
            public void afterTextChanged(final Editable s) {
                if (!flagAmara) {
                    flagQty = true;
                    updateAmounts(s, qty_et);
                }
                flagAmara = false;
            }
        });

        conversion_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Mirrors the qty watcher: an update caused by a qty_et edit arrives with flagQty true
            // and is skipped, and flagQty is cleared afterwards either way.
            @Override
            public void afterTextChanged(final Editable s) {
                if (!flagQty) {
                    updateAmounts(s, conversion_et);
                }
                flagQty = false;
            }
        });

        // The series row and its click handlers exist only when getSwSidra equals 1; otherwise
        // sidra_ll keeps its layout visibility.
        if (mItemEntity.getSwSidra().equals(1)) {
            sidra_ll.setVisibility(View.VISIBLE);
            sidra_tv.setText(mItemEntity.getSidra());
            sidra_ll.setOnClickListener(v1 -> {
                openSidraListDialog();
            });

            sidra_tv.setOnClickListener(v1 -> {
                openSidraListDialog();
            });
        }

        // Focus starts on the barcode field so a scanner's input lands there without a tap.
        barcode_validation_et.requestFocus();
        barcode_validation_et.setOnTouchListener((v1, event) -> {
            int inType = barcode_validation_et.getInputType(); // backup the input type
            barcode_validation_et.setInputType(InputType.TYPE_NULL); // disable soft input
            barcode_validation_et.onTouchEvent(event); // call native handler
            barcode_validation_et.setInputType(inType); // restore input type
            barcode_validation_et.setFocusable(true);
            barcode_validation_et.setCursorVisible(true);
            barcode_validation_et.setShowSoftInputOnFocus(false);
            barcode_validation_et.requestFocus();
            return true; // consume touch event
        });
        return v;
    }

    /**
     * Must be called before the fragment's view is created; barcodeScanning is only stored and
     * returned by barcodeIsScanning.
     */
    public void setItemEntity(OrderGatheringItemEntity itemEntity, boolean barcodeScanning) {
        mItemEntity = itemEntity;
        this.barcodeScanning = barcodeScanning;
    }

    /**
     * Empty, zero or negative text gives 0.0; otherwise the typed value is parsed again and
     * returned, e.g. "3.50" gives 3.5.
     */
    public double getCollectedQuantity() {
        if (!qty_et.getText().toString().trim().equals("") && Double.parseDouble(qty_et.getText().toString().trim()) > 0) {
            return Double.parseDouble(qty_et.getText().toString().trim());
        } else {
            return 0.0;
        }
    }

    public double getQuantityInOrder() {
        return mItemEntity.getQuantityInOrder();
    }

    /**
     * Returns the number shown in surface_tv, which onCreateView filled from the entity or the
     * shared counter; empty text gives 0.
     */
    public Integer getSurface() {
        if (!surface_tv.getText().toString().trim().equals("")) {
            return Integer.parseInt(surface_tv.getText().toString().trim());
        } else {
            return 0;
        }
    }

    public String getBarcodeValidation() {
        return barcode_validation_et.getText().toString();
    }

    public boolean isNoInInventory() {
        return noInInventory;
    }

    /**
     * Called by the host with the outcome of checkBarcode; isValide keeps the last result.
     */
    public void checkBarcodeResult(boolean b) {
        this.isValide = b;

        // A failed check selects the scanned text so the next scan replaces it.
        // setBackPressed(false) lets focus-loss checks run again.
        if (!b) {
            barcode_validation_et.selectAll();
            barcode_validation_et.requestFocus();
            setBackPressed(false);
        } else {
            // Scan-count mode: each valid scan raises the quantity by one after dropping any
            // fraction, e.g. "2.50" becomes 3.
            if (Cache.getInstance().getMesofon_LikutDefCmt().equals("1")) {
                String qtyStr = qty_et.getText().toString().trim();
                qtyStr = qtyStr.isEmpty() ? "0" : qtyStr;

                int qty = (int) Double.parseDouble(qtyStr);
                int plusOne = qty + 1;
                // With SwBlockOverQty "1", a step past the order quantity is refused: with 3
                // ordered and 3 collected, plusOne 4 clears the barcode and shows setAlert instead
                // of writing 4.
                if (Cache.getInstance().getSwBlockOverQty().equals("1") && plusOne <= mItemEntity.getQuantityInOrder()) {
                    qty_et.setText(String.valueOf(plusOne));
                } else if (Cache.getInstance().getSwBlockOverQty().equals("1") && plusOne > mItemEntity.getQuantityInOrder()) {
                    barcode_validation_et.setText("");
                    barcode_validation_et.requestFocus();
                    setAlert();
                } else if (!Cache.getInstance().getSwBlockOverQty().equals("1"))
                    qty_et.setText(String.valueOf(plusOne));

                // Selecting the scanned text lets the next scan overwrite it rather than append.
                barcode_validation_et.selectAll();
                barcode_validation_et.requestFocus();
            } else {
                // In manual mode focus moves to the quantity field for typing, if it can take
                // focus.
                if (qty_et.isFocusable()) {
                    qty_et.requestFocus();
                } else {
                    barcode_validation_et.selectAll();
                    barcode_validation_et.requestFocus();
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof onIOrderGatheringItemInteractionListener) {
            mListener = (onIOrderGatheringItemInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement onIOrderGatheringItemInteractionListener");
        }
    }

    /**
     * Keeps qty_et (units) and conversion_et (units divided by getCmtAmr) in step; the caller's
     * watcher has already set the flag that stops the resulting setText from looping back.
     */
    private void updateAmounts(Editable s, EditText editText) {
        Double cmt = mItemEntity.getCmtAmr();

        String t = s.toString();

        // Commas and minus signs are stripped, so "1,200" is read as 1200 and a negative entry as
        // positive.
        if (!t.isEmpty()) {
            t = t.replaceAll(",", "");
            t = t.replaceAll("-", "");
        }

        // A lone "." is not parsed, and a null getCmtAmr skips the update entirely.
        if (!t.isEmpty() && cmt != null && !t.equals(".") && !t.equals("-")) {
            try {
                Double value = Double.valueOf(t);

                // The typed value, in units, is compared with the order quantity. The block
                // applies only when SwBlockOverQty is "1" and
                // Mesofon_Likut_BlockCmt_Menael is empty.
                double units = conversion_et == editText ? value * cmt : value;
                // Example: 10 ordered, getCmtAmr 12, conversion typed 1 gives 12 units, which is
                // blocked, and the early return leaves the other field unchanged.
                if ((units > mItemEntity.getQuantityInOrder()) && (Cache.getInstance().getSwBlockOverQty().equals("1")) && (Cache.getInstance().getMesofon_Likut_BlockCmt_Menael().equals(""))) {
                    if (!Cache.getInstance().getMesofon_LikutDefCmt().equals("1"))
                        qty_et.setText("");

                    Utils.showAlert(getActivity(), R.string.alert, "לא ניתן להוסיף כמות, כמות גבוהה מהמותר");
                    return;
                }

                Double calculus = 0.0;
                // Conversion edit: qty_et gets value times getCmtAmr, e.g. 3 with 12 gives
                // "36.00"; flagAmara stops the qty watcher recomputing, and flagQty makes the
                // conversion watcher skip the "-" written when getCmtAmr is 1.
                if (conversion_et == editText) {
                    calculus = value * cmt;
                    flagAmara = true;
                    qty_et.setText(String.format("%.2f", calculus));
                    flagQty = true;
                    if (cmt == 1) {
                        conversion_et.setText("-");
                    }
                } else if (qty_et == editText) {
                    // Quantity edit: 24 with getCmtAmr 12 writes "2.00" to conversion_et; a factor
                    // of 1 or less writes "-" since there is no conversion.
                    if (cmt > 1) {
                        calculus = value / cmt;
                        conversion_et.setText(String.format("%.2f", calculus));
                    } else {
                        conversion_et.setText("-");
                    }
                }

                // calculus is the value just written to the other field; above 99999 the quantity
                // is cleared and an alert shown.
                if (calculus > 99999) {
                    qty_et.setText("");
                    Utils.showAlert(getActivity(), R.string.alert, "כמות גבוהה מהמותר");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Clearing one field clears the other; flagAmara keeps the emptied qty_et from
            // clearing conversion_et again.
            if (conversion_et == editText) {
                flagAmara = true;
                qty_et.setText("");
            } else if (qty_et == editText) {
                conversion_et.setText("");
            }
        }
    }

    /**
     * Read only in onCreateView, so it affects the remark popup the next time the view is created.
     */
    public void setFirstOpen(boolean firstOpen) {
        isFirstOpen = firstOpen;
    }

    /**
     * While isBackPressed is true, leaving the barcode field does not trigger a barcode check.
     */
    public void setBackPressed(boolean isBackPressed) {
        this.isBackPressed = isBackPressed;
    }

    public OrderGatheringItemEntity getmItemEntity() {
        return mItemEntity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The dismiss listener clears the barcode and puts focus back on it, so the next scan starts
     * from an empty field however the dialog is closed.
     */
    public void setAlert() {
        AlertDialog.Builder items1 = new AlertDialog.Builder(getActivity());
        items1.setTitle(R.string.alert);
        items1.setMessage("לא ניתן להוסיף כמות, כמות גבוהה מהמותר");
        items1.setOnDismissListener(dialog -> {
            try {
                barcode_validation_et.setText("");
                barcode_validation_et.requestFocus();
            } catch (Exception e) {
            }


        });
        items1.show();
    }

    /**
     * A wait dialog stays up during the network request and is dismissed on both success and error
     * before any UI is shown.
     */
    public void openSidraListDialog() {
        WaitDialog dialog = new WaitDialog(getContext());
        dialog.show();
        getNetworkManager().getSidraList(mItemEntity.getItemC(), new IRequestResultListener<JSONArray>() {
            @Override
            public void onSuccess(JSONArray result) {
                dialog.dismiss();
                // An empty result shows an alert and no picker; UI work is posted with
                // runOnUiThread.
                if (result.length() == 0) {
                    getActivity().runOnUiThread(() -> Utils.showAlert(getContext(), R.string.empty, "לא קיימות סדרות לפריט"));
                    return;
                }

                // Labels are built in the same order as the result array, so the index picked in
                // the dialog points straight back to its JSON object.
                CharSequence[] sidrot = new CharSequence[result.length()];
                try {
                    for (int i = 0; i < result.length(); i++) {
                        sidrot[i] = result.getJSONObject(i).optString("Sidra").trim();
                    }
                } catch (Exception e) {
                }

                getActivity().runOnUiThread(() -> {
                    Dialogs.showEDICausesDialogWithCustomTitle(getContext(), R.string.Sidra, sidrot, (dialogInterface, i) -> {
                        try {
                            onSidraClicked(result.getJSONObject(i));
                        } catch (Exception e) {
                        }
                    });
                });
            }

            @Override
            public void onError(Throwable error, String errorDescription) {
                dialog.dismiss();
                getActivity().runOnUiThread(() -> Utils.showAlert(getContext(), R.string.server_error));
            }
        });
    }

    /**
     * Kept as an overridable method so a subclass can supply another INetworkManager.
     */
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    @Override
    public void onFocusChange(View v, boolean b) {
        // Only losing focus matters: a non-empty barcode is sent to the host unless isBackPressed
        // or the large image view suppresses it.
        if (!b) {
            boolean empty = ((EditText) v).getText().toString().trim().isEmpty();
            if (!empty && (!isBackPressed) && (!isLargeImageShow)) {
                mListener.checkBarcode(mItemEntity, barcode_validation_et.getText().toString().trim());
            }
        }
    }

    @Override
    public void onSidraClicked(JSONObject obj) {
        WaitDialog dialog = new WaitDialog(getContext());
        dialog.show();

        // A missing SidraC key is sent as 0.
        getNetworkManager().updateSidraInOrderLine(mItemEntity.getOrderLineC(), obj.optInt("SidraC", 0), new IRequestResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                dialog.dismiss();
                // The entity is updated only after the server confirms, then the label is
                // refreshed on the UI thread; a false result leaves the entity unchanged and shows
                // a server error.
                if (result) {
                    mItemEntity.setSidraC(obj.optInt("SidraC", 0));
                    mItemEntity.setSidra(obj.optString("Sidra", "").trim());
                    mItemEntity.setCmtSidra(obj.optDouble("CmtItra", 0));
                    // Choosing a new series resets both series flags to 0 and takes its quantity
                    // from CmtItra.
                    mItemEntity.setSwPagTokefSidra(0);
                    mItemEntity.setSwHsmSidra(0);
                    getActivity().runOnUiThread(() -> sidra_tv.setText(mItemEntity.getSidra()));
                } else {
                    Utils.showAlert(getContext(), R.string.server_error);
                }
            }

            @Override
            public void onError(Throwable error, String errorDescription) {
                dialog.dismiss();
                Utils.showAlert(getContext(), R.string.server_error);
            }
        });

    }

    /**
     * The keyboard request is posted 30 ms later on the calling thread's Looper.
     */
    public void showKeyboard(Context context) {
        try {
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one, such as the UI thread.
            new Handler().postDelayed(() ->
            {
                InputMethodManager imm1 = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.showSoftInput(qty_et, InputMethodManager.SHOW_IMPLICIT);
            }, 30);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the flag given to setItemEntity; nothing in this class changes it.
     */
    public boolean barcodeIsScanning() {
        return barcodeScanning;
    }

    /**
     * Implemented by the host activity: checkBarcode validates a scanned barcode and should answer
     * through checkBarcodeResult; performClick is triggered by the not-in-inventory button.
     */
    public interface onIOrderGatheringItemInteractionListener {
        void checkBarcode(OrderGatheringItemEntity itemEntity, String barcode);

        void performClick();
    }
}
