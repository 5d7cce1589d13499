/*
 * Shows one order-gathering line and collects the picker's input for it: item details, ordered and
 * collected quantities, location, surface and an optional Sidra choice. The host must call
 * setItemEntity before the view is created, because onCreateView reads mItemEntity throughout. A
 * scanned barcode goes to the host through checkBarcode, and the outcome returns through
 * checkBarcodeResult, which steps the quantity or moves focus. The unit quantity and the pack
 * quantity fields mirror each other through updateAmounts, with two guard flags stopping the text
 * watchers from echoing. The host then reads the results through getCollectedQuantity, getSurface,
 * isNoInInventory and getCurrentLocation.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_8;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGatheringItemLocationDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemBySurfaceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemLocationEntity;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragment_new.Sidra_list.SidraListFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as focus listener for the barcode field and as the Sidra list listener, so onSidraClicked
 * runs both from that interface and from the list dialog opened here.
 */
public class OG8ItemDataFragment extends Fragment implements View.OnFocusChangeListener, SidraListFragment.OnSidraListInteractionListener {
    TextView surface_tv, barcode_tv, name_tv, qty_in_order_tv, location_balance_tv, sum_lines_tv, location_tv, balance_tv, balance_txt_tv;
    EditText qty_et, conversion_et;
    EditText barcode_validation_et;
    AppCompatImageView img_item_iv;
    LinearLayout surface_ll, main_layout_ll, data_ll, barcode_validation_ll;
    AppCompatButton no_in_inventory_btn, surface_btn, remark_btn;
    TextView amr_tv, sidra_tv;
    TextView color_name_tv, size_name_tv, halufi_tv, group_name_tv;
    LinearLayout sidra_ll;
    ImageView expanded_image;
    RelativeLayout larg_img_layout;
    Button exit_larg_img;
    AppCompatButton change_location_btn;
    TextView ok_plus;

    /**
     * Set to true just before the ok-plus button calls performClick, so the host can tell this
     * confirm apart from a plain one; nothing in this class sets it back to false.
     */
    public  boolean clickOk_plus_another_location = false;

    /**
     * Set only by the no-in-inventory button before it calls performClick; the host reads it
     * through isNoInInventory.
     */
    boolean noInInventory = false;
    // Guard flags so the quantity and conversion fields don't update each other in a loop
    boolean flagAmara = false;
    boolean flagQty = false;

     /**
      * While true, onCreateView opens the remark dialog by itself; the host clears it through
      * setFirstOpen so the remark is not shown again on later view creations.
      */
     boolean isFirstOpen = true;
     boolean isValide = false;
     /**
      * When any of these four flags is true, onFocusChange does not send the barcode field's text
      * to the host, so that leaving the field for the back key, the locations screen or the large
      * image does not start a check.
      */
     boolean isBackPressed = false;
     boolean isItemLocationsOpen = false;
     boolean isLargeImageShow = false;
     boolean isAlternativeItemsOpen = false;




    /**
     * Set in onAttach from the host activity; every button that needs the host goes through it.
     */
    onIOrderGatheringItemInteractionListener mListener;
    /**
     * The line being gathered; setLocation and onSidraClicked change it in place, so the host sees
     * the same object through getmItemEntity.
     */
    OrderGatheringItemBySurfaceEntity mItemEntity;

    /**
     * Implemented by the host activity. performClick is called by the ok-plus and no-in-inventory
     * buttons only after they set their flag, so the host can read that flag while it handles the
     * click.
     */
    public interface onIOrderGatheringItemInteractionListener {
        void checkBarcode(OrderGatheringItemBySurfaceEntity mItemEntity, String barcode);

        void showItemLocationsFragment(Long itemC, String itemName, String itemBarcode);

        void performClick();
    }

    public OG8ItemDataFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_order_gathering_item_data, container, false);

        main_layout_ll = root.findViewById(R.id.main_layout_ll);
        surface_ll = root.findViewById(R.id.surface_ll);
        data_ll = root.findViewById(R.id.data_ll);
        barcode_validation_ll = root.findViewById(R.id.barcode_validation_ll);
        surface_tv = root.findViewById(R.id.surface_tv);
        barcode_tv = root.findViewById(R.id.item_barcode_tv);
        amr_tv = root.findViewById(R.id.amr_tv);
        name_tv = root.findViewById(R.id.item_name_tv);
        qty_et = root.findViewById(R.id.qty_et);
        barcode_validation_et = root.findViewById(R.id.barcode_validation_et);
        conversion_et = root.findViewById(R.id.conversion_et);
        sum_lines_tv = root.findViewById(R.id.sum_lines_tv);
        qty_in_order_tv = root.findViewById(R.id.qty_in_order_tv);
        location_balance_tv = root.findViewById(R.id.location_balance_tv);
        location_tv = root.findViewById(R.id.location_tv);
        balance_tv = root.findViewById(R.id.balance_tv);
        balance_txt_tv = root.findViewById(R.id.balance_txt_tv);
        no_in_inventory_btn = root.findViewById(R.id.no_in_inventory_btn);
        surface_btn = root.findViewById(R.id.surface_btn);
        remark_btn = root.findViewById(R.id.remark_btn);
        img_item_iv = root.findViewById(R.id.img_item_iv);
        AppCompatButton alternative_item_btn = root.findViewById(R.id.alternative_item_btn);
        // The alternative-item button is always hidden in this fragment.
        alternative_item_btn.setVisibility(View.GONE);
        sidra_tv = root.findViewById(R.id.sidra_tv);
        sidra_ll = root.findViewById(R.id.sidra_ll);
        expanded_image = root.findViewById(R.id.expanded_image);
        larg_img_layout = root.findViewById(R.id.larg_img_layout);
        exit_larg_img = root.findViewById(R.id.exit_larg_img);
        change_location_btn = root.findViewById(R.id.change_location_btn);
        ok_plus = root.findViewById(R.id.ok_plus);

        ok_plus.setOnClickListener(view -> {
            clickOk_plus_another_location = true;
            mListener.performClick();
        });



        barcode_tv.setText(mItemEntity.getItemBarcode());
        name_tv.setText(mItemEntity.getItemName().trim());
        // A non-numeric or missing cache value leaves this at 0, which turns off the pack-based
        // order quantity display below.
        int qtyAmara = 0;
        try {
            qtyAmara = Integer.parseInt(Cache.getInstance().getDoc_600_No_Amara());
        } catch (Exception e) {

        }

        // Looked up only for its size unit name; when no item is found, the unit text is empty.
        ItemEntity item = ItemDataSource.getInstance().findByItemC(mItemEntity.getItemC().toString());

        // The pack label is shown only for packs larger than one, e.g. CmtAmr 12 prints "12"
        // followed by the unit name.
        if (mItemEntity.getCmtAmr() > 1) {
            amr_tv.setVisibility(View.VISIBLE);
            amr_tv.setText(String.format("%.0f", mItemEntity.getCmtAmr()) + " ב" + (item != null ? item.getSizeUnitName() : ""));

        } else {
            amr_tv.setVisibility(View.GONE);
        }


        // With both settings above one, the order is shown in packs with the units in brackets,
        // e.g. QuantityInOrder 30 and CmtAmr 12 give "2.50" followed by "(30 ...)".
        if (qtyAmara > 1 && mItemEntity.getCmtAmr() > 1) {
            double factor = mItemEntity.getQuantityInOrder() / mItemEntity.getCmtAmr();
            qty_in_order_tv.setText(String.format("%.2f",factor) + "  ("+String.format("%.0f", mItemEntity.getQuantityInOrder()) +" יח' )");
        } else {
            qty_in_order_tv.setText(String.format("%.2f", mItemEntity.getQuantityInOrder()));

        }
        location_balance_tv.setText(String.format("%.2f", mItemEntity.getBalance()));
        location_tv.setText(String.format("%s/%s/%s", mItemEntity.getLocationLine(), mItemEntity.getLocationColumn(), mItemEntity.getLocationHeight()));
        // Collected and ordered counts are printed without decimals, so 2.5 collected prints as 2
        // or 3, depending on rounding.
        sum_lines_tv.setText("לוקט " + String.format("%.0f" , mItemEntity.getCollectedQuantity()) + " מתוך " + String.format("%.0f" , mItemEntity.getQuantityInOrder()));

        // When the setting is "2", the detail block with group, alternative item, color and size
        // replaces the plain item name.
        if (Cache.getInstance().getMesofon_LikutSwPrt_Halufi().equals("2")) {
            data_ll.setVisibility(View.VISIBLE);
            name_tv.setVisibility(View.GONE);

            group_name_tv = root.findViewById(R.id.group_name_tv);
            halufi_tv = root.findViewById(R.id.halufi_tv);
            color_name_tv = root.findViewById(R.id.color_name_tv);
            size_name_tv = root.findViewById(R.id.size_name_tv);

            group_name_tv.setText(mItemEntity.getGroupName());
            halufi_tv.setText(mItemEntity.getAlternativeItem());
            color_name_tv.setText(mItemEntity.getColorName());
            size_name_tv.setText(mItemEntity.getSizeName());
        } else {
            data_ll.setVisibility(View.GONE);
            name_tv.setVisibility(View.VISIBLE);
        }

        // Three surface modes. CloseMishtah shows the surface number with a close-surface button.
        // AddMishtach shows the surface code without the button. Otherwise the surface row is
        // hidden. In the first two modes, a zero value on the entity falls back to the activity's
        // current surface.
        if (Cache.getInstance().getSwLikutCloseMishtah().trim().equals("1")) {
            surface_ll.setVisibility(View.VISIBLE);
            surface_btn.setVisibility(View.VISIBLE);

            Integer surface = mItemEntity.getSurface() == 0 ? OG8Activity.SURFACE : mItemEntity.getSurface();
            surface_tv.setText(String.valueOf(surface));
        } else if (Cache.getInstance().getMesofon_LikutAddMishtach().trim().equals("1")) {
            surface_ll.setVisibility(View.VISIBLE);
            surface_btn.setVisibility(View.GONE);

            Integer surface = mItemEntity.getSurfaceCode() == 0 ? OG8Activity.Surface.code : mItemEntity.getSurfaceCode();
            surface_tv.setText(String.valueOf(surface));
        } else {
            surface_ll.setVisibility(View.GONE);
            surface_btn.setVisibility(View.GONE);
        }

        // This runs before the text watchers are attached below, so prefilling the quantity does
        // not run updateAmounts, and the conversion field stays empty.
        double qty = mItemEntity.getmAdditionalCmt();
        if(qty > 0) {
            qty_et.setText(String.format("%.2f", qty));
        }

        // In warehouse location mode the ok-plus button is hidden and the balance caption changes.
        if (Cache.getInstance().getMesofon_Mlay_SwWorkMikumType().equals("1")) {
            ok_plus.setVisibility(View.GONE);
            balance_txt_tv.setText("יתרה במחסן");
        }
        // When SwLikutIzunStockLocation is 1, both location actions are hidden; the
        // no-in-inventory button also does nothing in this mode.
        if (OG8Activity.SwLikutIzunStockLocation.equals(1)) {
            ok_plus.setVisibility(View.GONE);
            change_location_btn.setVisibility(View.GONE);
        } else {
            // Only the setting value "2" lets the picker open the host's item-locations screen.
            if (Cache.getInstance().getLikutSwChangeMikum().equals("2")) {
                change_location_btn.setVisibility(View.VISIBLE);

                change_location_btn.setOnClickListener(v -> {
                    mListener.showItemLocationsFragment(mItemEntity.getItemC(), mItemEntity.getItemName(), mItemEntity.getItemBarcode());
                });
            } else {
                change_location_btn.setVisibility(View.GONE);
            }
        }

        // A non-empty remark gets a button; on the first open it is also clicked at once, so the
        // remark dialog shows before picking starts.
        if (!mItemEntity.getRemark().equals("")) {
            remark_btn.setVisibility(View.VISIBLE);
            remark_btn.setOnClickListener(view -> Utils.showAlert(getContext(), R.string.remark, mItemEntity.getRemark()));
            if(isFirstOpen) {
                remark_btn.performClick();
            }
        }

        // When LikutDefCmt is "1", neither quantity field takes focus, so the quantity grows only
        // through valid scans in checkBarcodeResult.
        if (Cache.getInstance().getMesofon_LikutDefCmt().equals("1")) {
            qty_et.setFocusable(false);
            conversion_et.setFocusable(false);
        } else {
            qty_et.setFocusable(true);
            conversion_et.setFocusable(true);
        }

        // Ignored in stock-location mode, matching the hidden location buttons above.
        no_in_inventory_btn.setOnClickListener(view -> {
            if(!OG8Activity.SwLikutIzunStockLocation.equals(1)) {
                noInInventory = true;
                mListener.performClick();
            }
        });


        // Confirming raises the activity's static surface counter by one; surface_tv on this
        // screen is not refreshed here.
        surface_btn.setOnClickListener(view -> {

            YesNoDialog.showYesNoDialog(getContext(), R.string.close_surface, (dialog, isYes) -> {
                if (isYes) {
                    OG8Activity.SURFACE += 1;
                }
            });
        });

        // The flag set here keeps the barcode field's focus loss, caused by hiding the main
        // layout, from starting a barcode check.
        img_item_iv.setOnClickListener(view1 -> {
            isLargeImageShow = true;
            main_layout_ll.setVisibility(View.GONE);
            larg_img_layout.setVisibility(View.VISIBLE);
            String url = "https://images.example/Max2000Upload/" + UniRequest.LkC + "/Prt_Pic/" + Cache.getInstance().getBranch().getPrt_company() + "/" + mItemEntity.getItemC() + ".jpg";
            Picasso.with(getContext()).load(url).into(expanded_image);
        });

        exit_larg_img.setOnClickListener(c -> {
            larg_img_layout.setVisibility(View.GONE);
            main_layout_ll.setVisibility(View.VISIBLE);
            isLargeImageShow = false;
        });

        // A non-blank barcode is sent on the Done key. Returning false leaves the event
        // unconsumed, so the editor's default Done handling still runs.
        barcode_validation_et.setOnEditorActionListener((textView, actionId, event) -> {

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (!textView.getText().toString().trim().equals("")) {
                    mListener.checkBarcode(mItemEntity, barcode_validation_et.getText().toString().trim());
                }
            }
            return false;
        });
        // Losing focus also sends the barcode, subject to the flags checked in onFocusChange.
        barcode_validation_et.setOnFocusChangeListener(this);

        qty_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                // A typed quantity sets flagQty before updateAmounts writes the conversion field,
                // so that field's watcher skips one round and clears flagQty. A write coming from
                // the conversion side arrives with flagAmara set and is skipped here; flagAmara is
                // then cleared.
                if (!flagAmara) {
                    flagQty = true;
                    updateAmounts(s, qty_et);
                }
                flagAmara = false;
            }
        });

        conversion_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A write made by updateAmounts on the quantity side arrives with flagQty set and
                // is skipped. Only the picker's own edits in this field convert into units.
                if (!flagQty) {
                    updateAmounts(s, conversion_et);
                }
                flagQty = false;
            }
        });
            // Loads a 100x100 thumbnail, with a placeholder on load error; any exception thrown
            // while building the URL is swallowed, so the view is still returned.
            try {

                String url = "https://images.example/Max2000Upload/" + UniRequest.LkC + "/Prt_Pic/" + Cache.getInstance().getBranch().getPrt_company() + "/" + mItemEntity.getItemC() + ".jpg";
                Picasso.with(getContext()).load(url).error(R.drawable.no_photo_250px_new).resize(100, 100).into(img_item_iv);
            } catch (Exception e) {
            }


        // The Sidra row appears only for items whose SwSidra is 1; tapping either the row or its
        // label opens the server list.
        if (mItemEntity.getSwSidra().equals(1)) {
            sidra_ll.setVisibility(View.VISIBLE);
            sidra_tv.setText(mItemEntity.getSidra());
            sidra_ll.setOnClickListener(v -> openSidraListDialog());
            sidra_tv.setOnClickListener(v -> openSidraListDialog());
        }


        // Focus requests run in order, so the last matching one wins. SwAmara "1" directs entry to
        // packs and makes the unit field non-focusable, overriding the focusable setting above;
        // LikutChkBarKod "1" then puts focus on the barcode field.
        if(Cache.getInstance().getMesofon_SwAmara().equals("1")){
            conversion_et.requestFocus();
            qty_et.setFocusable(false);
        }
        else {
            qty_et.requestFocus();
        }
        if(Cache.getInstance().getMesofon_LikutChkBarKod().equals("1")){
            barcode_validation_et.requestFocus();
        }

        return root;
    }

    /**
     * Must be called before onCreateView, which reads the entity without a null check.
     */
    public void setItemEntity(OrderGatheringItemBySurfaceEntity itemEntity) {
        this.mItemEntity = itemEntity;
    }


    /**
     * An empty, non-positive or non-numeric value, such as a lone ".", counts as 0.
     */
    public double getCollectedQuantity() {

        try {
            if (!qty_et.getText().toString().trim().equals("") && Double.parseDouble(qty_et.getText().toString().trim()) > 0) {
                return Double.parseDouble(qty_et.getText().toString().trim());
            } else {
                return 0;
            }
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double getQuantityInOrder() {
        return mItemEntity.getQuantityInOrder();
    }

    /**
     * Parses the displayed surface text; empty text gives 0.
     */
    public Integer getSurface() {
        if (!surface_tv.getText().toString().trim().equals("")) {
            return Integer.parseInt(surface_tv.getText().toString().trim());
        } else {
            return 0;
        }
    }

    /**
     * Returns the raw, untrimmed text, while checkBarcode always receives the trimmed text.
     */
    public String getBarcodeValidation() {
        return barcode_validation_et.getText().toString();
    }

    public boolean isNoInInventory() {
        return noInInventory;
    }

    /**
     * Handles the host's verdict on a scan. When valid and LikutDefCmt is "1", each scan adds one
     * unit. For example, "3.00" becomes "4", and setting that text also refreshes the pack field
     * through the watcher. When valid otherwise, focus moves to the first focusable entry field.
     * When invalid, the barcode text is selected for a rescan.
     */
    public void checkBarcodeResult(boolean isValide) {
        this.isValide = isValide;
        if (isValide) {
            if (Cache.getInstance().getMesofon_LikutDefCmt().equals("1")) {
                String current_qty = qty_et.getText().toString().trim();
                current_qty = current_qty.isEmpty() ? "0" : current_qty;
                // The cast drops decimals, e.g. "2.50" becomes 2, so the next value is 3.
                int tryQty = (int) Double.parseDouble(current_qty);

                // With the over-quantity block on and an order of 4, a field at 3 becomes 4, but a
                // further scan from 4 would give 5 > 4 and shows the alert instead.
                if (Cache.getInstance().getSwBlockOverQty().equals("1") && tryQty + 1 <= mItemEntity.getQuantityInOrder()) {
                    qty_et.setText(String.valueOf(tryQty + 1));
                } else {
                    if (Cache.getInstance().getSwBlockOverQty().equals("1") && tryQty + 1 > mItemEntity.getQuantityInOrder()){

                        barcode_validation_et.setText("");
                        barcode_validation_et.requestFocus();
                        setAlert();
                    } else {
                        qty_et.setText(String.valueOf(tryQty + 1));
                    }
                }

                // The barcode field is cleared after every valid scan in this mode, so the next
                // scan starts empty.
                barcode_validation_et.setText("");
                barcode_validation_et.selectAll();
                barcode_validation_et.requestFocus();

            } else {

                if (qty_et.isFocusable()) {
                    qty_et.requestFocus();
                } else {
                    if (conversion_et.isFocusable()) {
                        conversion_et.requestFocus();
                    } else {
                        barcode_validation_et.selectAll();
                        barcode_validation_et.requestFocus();
                    }
                }
            }

        } else {
            barcode_validation_et.selectAll();
            barcode_validation_et.requestFocus();
            // Passing false here re-enables the focus-loss barcode check.
            setBackPressed(false);
        }
    }

    /**
     * Fails fast with a RuntimeException when the host does not implement the listener, because
     * every button relies on mListener.
     */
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
     * Converts between units and packs using CmtAmr. Commas and minus signs are stripped from the
     * text first. Empty input, a lone "." or a missing CmtAmr clears the other field. Otherwise
     * packs × CmtAmr fills the unit field and units ÷ CmtAmr fills the pack field, e.g. 2 packs of
     * 12 give "24.00" and 30 units give "2.50".
     */
    private void updateAmounts(Editable s, EditText editText) {

        Double cmt = mItemEntity.getCmtAmr();
        double qty = 0;
        String amount = s.toString();

        if (!amount.isEmpty()) {
            // "1,200" becomes "1200", and a leading minus is dropped, so negative entries are read
            // as positive.
            amount = amount.replaceAll(",", "");
            amount = amount.replaceAll("-", "");
        }

        if (amount.isEmpty() || cmt == null || amount.equals(".") || amount.equals("-")) {
            if (conversion_et == editText) {
                // Set so the unit field's watcher skips this clear and does not write back.
                flagAmara = true;
                qty_et.setText("");
            } else if (qty_et == editText) {
                conversion_et.setText("");
            }
        } else {
            try {
                Double s1 = Double.valueOf(amount);


                // The typed value, in units, is checked against the order quantity. The
                // block applies only when SwBlockOverQty is "1" and the Menael setting is empty.
                if ((conversion_et == editText ? s1 * cmt : s1) > mItemEntity.getQuantityInOrder() && Cache.getInstance().getSwBlockOverQty().equals("1") && Cache.getInstance().getMesofon_Likut_BlockCmt_Menael().equals("")) {
                    // When LikutDefCmt is "1", the unit field is left unchanged. In every case the
                    // return skips writing the other field.
                    if (!Cache.getInstance().getMesofon_LikutDefCmt().equals("1")) {
                        qty_et.setText("");
                    }
                    Utils.showAlert(getActivity(), R.string.alert, "לא ניתן להוסיף כמות, כמות גבוהה מהמותר");
                    return;
                }

                if (conversion_et == editText) {
                    qty = s1 * cmt;
                    // flagAmara makes the unit watcher skip this write. flagQty is then set but is
                    // cleared right after, when the pack watcher that called this method finishes.
                    flagAmara = true;
                    qty_et.setText(String.format("%.2f", qty));
                    flagQty = true;
                } else if (qty_et == editText) {
                    qty = s1 / cmt;
                    conversion_et.setText(String.format("%.2f", qty));
                }

                // qty holds the value just written to the other field: units when packs were
                // typed, packs when units were typed.
                if (qty > 99999) {
                    qty_et.setText("");
                    Utils.showAlert(getActivity(), R.string.alert, "כמות גבוהה מהמותר");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Changes only the entity's location; location_tv keeps the text it got in onCreateView.
     */
    public void setLocation(ItemLocation itemLocation) {
        mItemEntity.setLocationLine(itemLocation.getLine());
        mItemEntity.setLocationColumn(itemLocation.getColumn());
        mItemEntity.setLocationHeight(itemLocation.getLevel());
    }

    public void setFirstOpen(boolean firstOpen) {
        isFirstOpen = firstOpen;
    }

    public void setBackPressed(boolean isBackPressed) {
        this.isBackPressed = isBackPressed;
    }

    public void setIsItemLocationsOpen(boolean isItemLocationsOpen) {
        this.isItemLocationsOpen = isItemLocationsOpen;
    }
    public OrderGatheringItemBySurfaceEntity getmItemEntity() {
        return mItemEntity;
    }

    /**
     * Looks up the stored location record for this line at its current location and the activity's
     * current surface; when none is stored, a new entity built from the line is returned without
     * being saved here.
     */
    public OrderGatheringItemLocationEntity getCurrentLocation() {
        OrderGatheringItemLocationEntity locationEntity = OrderGatheringItemLocationDataSource.getInstance().findByLineCAndLocation(mItemEntity.getOrderLineC(), mItemEntity.getLocationLine(), mItemEntity.getLocationColumn(), mItemEntity.getLocationHeight(), OG8Activity.Surface.c);

        if(locationEntity == null) {
            locationEntity = new OrderGatheringItemLocationEntity(mItemEntity, OG8Activity.Surface.c);
        }

        return locationEntity;
    }

    /**
     * Fetches the item's Sidra list behind a wait dialog. An empty list shows an alert; otherwise
     * the trimmed Sidra names fill a picker whose chosen index selects the object at the same
     * index of the response. Every UI change inside the success callback is posted with
     * runOnUiThread.
     */
    public void openSidraListDialog() {
        WaitDialog waitDialog = new WaitDialog(getContext());
        waitDialog.show();

        getNetworkManager().getSidraList(mItemEntity.getItemC(),
                new IRequestResultListener<JSONArray>() {
                    @Override
                    public void onSuccess(JSONArray response) {
                        waitDialog.dismiss();
                        if (response.length() == 0) {
                            getActivity().runOnUiThread(() -> Utils.showAlert(getContext(), R.string.empty, "לא קיימות סדרות לפריט"));
                        } else {
                            CharSequence items[] = new CharSequence[response.length()];

                            try {
                                for (int i = 0; i < response.length(); i++) {
                                    items[i] = response.getJSONObject(i).optString("Sidra").trim();
                                }
                            } catch (Exception e) {

                            }
                            getActivity().runOnUiThread(
                                    () -> Dialogs.showEDICausesDialogWithCustomTitle(
                                            getContext(),
                                            R.string.Sidra,
                                            items,
                                            (dialog, which) -> {
                                                try {
                                                    onSidraClicked(response.getJSONObject(which));
                                                } catch (Exception e) {

                                                }
                                            }
                                    )
                            );
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, String errorMsg) {
                        waitDialog.dismiss();
                        Utils.showAlert(getContext(), R.string.server_error);
                    }
                }
        );

    }

    @Override
    public void onSidraClicked(JSONObject obj) {
        WaitDialog waitDialog = new WaitDialog(getContext());
        waitDialog.show();

        getNetworkManager().updateSidraInOrderLine(mItemEntity.getOrderLineC(), obj.optInt("SidraC", 0),
                new IRequestResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean response) {
                        waitDialog.dismiss();
                        if (response) {
                            mItemEntity.setSidraC(obj.optInt("SidraC", 0));
                            mItemEntity.setSidra(obj.optString("Sidra", "").trim());
                            mItemEntity.setCmtSidra(obj.optDouble("CmtItra", 0));
                            mItemEntity.setSwPagTokefSidra(0);
                            mItemEntity.setSwHsmSidra(0);
                            getActivity().runOnUiThread(() -> sidra_tv.setText(mItemEntity.getSidra()));
                        } else {
                            Utils.showAlert(getContext(), R.string.server_error);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, String errorMsg) {
                        waitDialog.dismiss();
                        Utils.showAlert(getContext(), R.string.server_error);
                    }
                }
        );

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
     * Shows the over-quantity alert; when it is dismissed, the barcode field is cleared and
     * focused again, ready for the next scan.
     */
    public void setAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.alert);
        builder.setMessage("לא ניתן להוסיף כמות, כמות גבוהה מהמותר");
        builder.setOnDismissListener(v -> {
            try {
                barcode_validation_et.setText("");
                barcode_validation_et.requestFocus();
            }catch (Exception e){

            }
        });
        builder.show();
    }

    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(!hasFocus && !((EditText)v).getText().toString().trim().isEmpty() && !isBackPressed && !isItemLocationsOpen && !isLargeImageShow && !isAlternativeItemsOpen){
            mListener.checkBarcode(mItemEntity, barcode_validation_et.getText().toString().trim());
        }
    }
}
