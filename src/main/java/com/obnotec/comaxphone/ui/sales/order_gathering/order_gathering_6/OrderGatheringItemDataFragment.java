/*
 * Shows one order-gathering line item and collects the picked quantity, with an optional barcode
 * check, a surface number and a series (sidra) choice. The host activity passes in the item and
 * order through setItemEntity before the view is built, and must implement the listener interface
 * that onAttach checks. Barcode checks and "done" clicks go out to that listener, and the barcode
 * verdict comes back through checkBarcodeResult. Two text watchers keep the unit field and the
 * conversion field in step, using flags so that a programmatic setText is not echoed back.
 * Visibility, focus and blocking rules read settings from the Cache singleton and static fields of
 * OrderGatheringActivity, while series lookups and updates go through the network manager and post
 * their UI changes back with runOnUiThread.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_6;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.obnotec.comaxphone.database.datasource.OrderGatheringItemLocationDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemLocationEntity;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragment_new.Sidra_list.SidraListFragment;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringOrder;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the focus listener of the barcode field, so losing focus can start a barcode
 * check, and as the series list callback.
 */
public class OrderGatheringItemDataFragment extends Fragment implements View.OnFocusChangeListener, SidraListFragment.OnSidraListInteractionListener {

    /**
     * Read at once by onCreateView, so setItemEntity must run before the view is created.
     */
    OrderGatheringItemEntity mItemEntity;

    /**
     * Set to true by the ok_plus button just before it asks the listener to perform the click. It
     * is public so code outside the fragment can read it, and nothing here sets it back to false.
     */
    public boolean clickOk_plus_another_location = false;
    /**
     * Set by both the not-in-inventory and alternative-item buttons and exposed through
     * isNoInInventory. It is never cleared in this class.
     */
    boolean noInInventory = false;
    /**
     * Set just before updateAmounts writes qty_et from the conversion field, so the qty watcher
     * skips that one change. The qty watcher then resets it to false.
     */
    boolean flagAmara = false;
    /**
     * Set before the qty watcher calls updateAmounts, and again after a conversion-driven write,
     * so the conversion watcher ignores the echo. The conversion watcher resets it to false.
     */
    boolean flagQty = false;
    /**
     * While true, a non-empty remark pops up by itself when the view is built. The host clears it
     * through setFirstOpen.
     */
    boolean isFirstOpen = true;
    /**
     * Last verdict passed to checkBarcodeResult.
     */
    boolean isValide = false;
    /**
     * This flag and the three flags below it each suppress the focus-loss barcode check in
     * onFocusChange while they are true.
     */
    boolean isBackPressed = false;

    boolean isItemLocationsOpen = false;
    boolean isLargeImageShow = false;
    boolean isAlternativeItemsOpen = false;

    /**
     * Assigned in onAttach. Every button and barcode path below calls into it without a null
     * check.
     */
    onIOrderGatheringItemInteractionListener mListener;

    //items view
    TextView  name_tv, barcode_tv, qty_in_order_tv, location_tv, location_balance_tv, balance_tv, balance_txt_tv;
    TextView sidra_tv, ok_plus, group_name_tv, halufi_tv, color_name_tv, size_name_tv, surface_tv;
    LinearLayout data_ll, sidra_ll, surface_ll;
    EditText qty_et, barcode_validation_et, conversion_et;
    TextView sum_lines_tv;
    AppCompatButton no_in_inventory_btn, surface_btn, remark_btn, change_location_btn;
    AppCompatButton alternative_item_btn;

    AppCompatImageView img_item_iv;

    //larg image layout
    LinearLayout main_layout_ll, barcode_validation_ll;
    ImageView expanded_image;
    RelativeLayout larg_img_layout;
    Button exit_larg_img;
    /**
     * Holds the alternative item code as text, set through setAlternativeItemC.
     */
    String alternativeItemC = "";
    /**
     * Supplies the order code for the surface-close request and the document type that
     * checkBarcodeResult tests.
     */
    OrderGatheringOrder mSelectedOrder = null;

    public OrderGatheringItemDataFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view and fills it from mItemEntity, then applies the Cache settings in order. It
     * wires every listener and finally picks which field gets the first focus.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_gathering_item_data, container, false);

        main_layout_ll = view.findViewById(R.id.main_layout_ll);
        surface_ll = view.findViewById(R.id.surface_ll);
        data_ll = view.findViewById(R.id.data_ll);
        barcode_validation_ll = view.findViewById(R.id.barcode_validation_ll);

        surface_tv = view.findViewById(R.id.surface_tv);

        barcode_tv = view.findViewById(R.id.item_barcode_tv);
        name_tv = view.findViewById(R.id.item_name_tv);

        qty_et = view.findViewById(R.id.qty_et);
        barcode_validation_et = view.findViewById(R.id.barcode_validation_et);
        conversion_et = view.findViewById(R.id.conversion_et);
        sum_lines_tv = view.findViewById(R.id.sum_lines_tv);
        qty_in_order_tv = view.findViewById(R.id.qty_in_order_tv);
        location_balance_tv = view.findViewById(R.id.location_balance_tv);
        location_tv = view.findViewById(R.id.location_tv);
        balance_tv = view.findViewById(R.id.balance_tv);
        balance_txt_tv = view.findViewById(R.id.balance_txt_tv);

        no_in_inventory_btn = view.findViewById(R.id.no_in_inventory_btn);
        surface_btn = view.findViewById(R.id.surface_btn);
        remark_btn = view.findViewById(R.id.remark_btn);
        img_item_iv = view.findViewById(R.id.img_item_iv);
        alternative_item_btn = view.findViewById(R.id.alternative_item_btn);

        sidra_tv = view.findViewById(R.id.sidra_tv);
        sidra_ll = view.findViewById(R.id.sidra_ll);

        //larg image layout
        expanded_image = view.findViewById(R.id.expanded_image);
        larg_img_layout = view.findViewById(R.id.larg_img_layout);
        exit_larg_img = view.findViewById(R.id.exit_larg_img);


        change_location_btn = view.findViewById(R.id.change_location_btn);

        ok_plus = view.findViewById(R.id.ok_plus);
        // The flag is raised before performClick so that it is already set while the listener
        // handles the click.
        ok_plus.setOnClickListener(v -> {
            clickOk_plus_another_location = true;
            mListener.performClick();
        });

        //items
        barcode_tv.setText(mItemEntity.getItemBarcode());
        name_tv.setText(mItemEntity.getItemName().trim());

        // A non-numeric or missing setting leaves no_amara at 0, which turns off the package
        // display below.
        int no_amara = 0;
        try {
            no_amara = Integer.parseInt(Cache.getInstance().getDoc_600_No_Amara());
        } catch (Exception e) {
            //not number string
        }

        // With packages enabled and a package size above 1, the order is shown in packages plus
        // units. For example, 24 units with a package size of 6 give "4.00" followed by 24 units
        // in parentheses.
        if (no_amara > 1 && mItemEntity.getCmtAmr() > 1) {
            double qty_in_ins = (mItemEntity.getQuantityInOrder() / mItemEntity.getCmtAmr());
            qty_in_order_tv.setText(String.format("%.2f", qty_in_ins)
                    + "  (" + String.format("%.0f", mItemEntity.getQuantityInOrder()) + " יחי' )");
        } else {
            qty_in_order_tv.setText(String.format("%.2f", mItemEntity.getQuantityInOrder()));
        }

        location_balance_tv.setText(String.format("%.2f", mItemEntity.getBalance()));
        // Location is shown as line/column/height, for example 3/B/2.
        location_tv.setText(String.format("%s/%s/%s", mItemEntity.getLocationLine(), mItemEntity.getLocationColumn(), mItemEntity.getLocationHeight()));
        // Collected and ordered amounts are rounded to whole numbers here, even though quantities
        // elsewhere keep two decimals.
        sum_lines_tv.setText("לוקט " + String.format("%.0f", mItemEntity.getCollectedQuantity()) + " מתוך " +
                String.format("%.0f", mItemEntity.getQuantityInOrder()));

        // Setting "2" swaps the name line for the detail block. The detail views are looked up
        // only inside this branch, so those fields stay null otherwise.
        if(Cache.getInstance().getMesofon_LikutSwPrt_Halufi().equals("2")) {
            data_ll.setVisibility(View.VISIBLE);
            name_tv.setVisibility(View.GONE);

            group_name_tv = view.findViewById(R.id.group_name_tv);
            halufi_tv = view.findViewById(R.id.halufi_tv);
            color_name_tv = view.findViewById(R.id.color_name_tv);
            size_name_tv = view.findViewById(R.id.size_name_tv);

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

            // An item surface of 0 falls back to the activity-wide current SURFACE. For example,
            // item 0 with SURFACE 4 shows 4.
            Integer s = mItemEntity.getSurface() == 0 ? OrderGatheringActivity.SURFACE : mItemEntity.getSurface();
            surface_tv.setText(String.valueOf(s));

        } else {
            surface_ll.setVisibility(View.GONE);
            surface_btn.setVisibility(View.GONE);
        }

        // The watchers are only added further down, so this prefill does not run updateAmounts,
        // and conversion_et stays empty until the user edits.
        double additionalCMT = mItemEntity.getmAdditionalCmt();
        if (additionalCMT > 0)
            qty_et.setText(String.format("%.2f", additionalCMT));

        //Mlay_SwWorkMikumType
        if (Cache.getInstance().getMesofon_Mlay_SwWorkMikumType().equals("1")) {
            ok_plus.setVisibility(View.GONE);
            balance_txt_tv.setText("יתרה במחסן");
        }

        //LikutSwChangeMikum
        if (OrderGatheringActivity.SwLikutIzunStockLocation.equals(1)) {
            ok_plus.setVisibility(View.GONE);
            change_location_btn.setVisibility(View.GONE);
        } else {
            // Location change is offered only for setting "2". It hands item code, name and
            // barcode to the listener, which shows the locations screen.
            if (Cache.getInstance().getLikutSwChangeMikum().equals("2")) {
                change_location_btn.setVisibility(View.VISIBLE);
                change_location_btn.setOnClickListener(view1 ->
                        mListener.showItemLocationsFragment(mItemEntity.getItemC(),
                                mItemEntity.getItemName(), mItemEntity.getItemBarcode()));
            } else {
                change_location_btn.setVisibility(View.GONE);
            }
        }


        // getRemark must not be null here. A non-empty remark gets a button, and on first open it
        // is clicked at once to show the remark.
        if (!(mItemEntity.getRemark().equals(""))) {
            remark_btn.setVisibility(View.VISIBLE);
            remark_btn.setOnClickListener(view12 -> Utils.showAlert(getContext(),
                    R.string.remark, mItemEntity.getRemark()));

            if (isFirstOpen)
                remark_btn.performClick();
        }

        // With setting "1" the quantity fields can't be focused. The quantity then grows only by
        // scanning, in checkBarcodeResult.
        if (Cache.getInstance().getMesofon_LikutDefCmt().equals("1")) {
            qty_et.setFocusable(false);
            conversion_et.setFocusable(false);
        } else {
            qty_et.setFocusable(true);
            conversion_et.setFocusable(true);
        }

        no_in_inventory_btn.setOnClickListener(v -> {
            if (!(OrderGatheringActivity.SwLikutIzunStockLocation.equals(1))) {
                noInInventory = true;
                mListener.performClick();
            }
        });

        // Closing a surface moves the shared static SURFACE counter on by one. The increment is
        // seen by later reads such as the surface default in onCreateView.
        surface_btn.setOnClickListener(view1 -> {
            YesNoDialog.showYesNoDialog(getContext(), R.string.close_surface, (dialogInterface, isYes) -> {

                if (isYes) {
                    //notify to server
                    if (UniRequest.LkC.equals("4318") || UniRequest.LkC.equals("3292")) {
                        WaitDialog waitDialog = new WaitDialog(getContext());
                        waitDialog.show();

                        ComaxPhoneApplication.getInstance().getNetworkManager()
                                .createTransferDocBeginSurface(OrderGatheringActivity.SURFACE, mSelectedOrder.getOrderC(), new IRequestResultListener<Boolean>() {

                                    @Override
                                    public void onSuccess(Boolean result) {
                                        waitDialog.dismiss();
                                        OrderGatheringActivity.SURFACE = OrderGatheringActivity.SURFACE + 1;
                                    }

                                    @Override
                                    public void onError(Throwable t, String message) {
                                        waitDialog.dismiss();
                                        MessageDialog.showDialog(getContext(), R.string.server_error);
                                    }
                                });
                    } else {
                        OrderGatheringActivity.SURFACE = OrderGatheringActivity.SURFACE + 1;
                    }
                }
            });
        });

        //larg image
        img_item_iv.setOnClickListener(view1 -> {

            isLargeImageShow = true;
            main_layout_ll.setVisibility(View.GONE);
            larg_img_layout.setVisibility(View.VISIBLE);

            // The image path is built from LkC, the branch company and the item code, with ".jpg"
            // added.
            String image_url = "https://www.item-images.example/Max2000Upload/" + UniRequest.LkC + "/Prt_Pic/" +
                    Cache.getInstance().getBranch().getPrt_company() + "/" +
                    mItemEntity.getItemC() + ".jpg";
            Picasso.with(getContext())
                    .load(image_url)
                    .into(expanded_image);
        });

        // Restores the main layout and clears the flag, so focus-loss barcode checks work again.
        exit_larg_img.setOnClickListener(view1 -> {

            larg_img_layout.setVisibility(View.GONE);
            main_layout_ll.setVisibility(View.VISIBLE);

            isLargeImageShow = false;
        });

        // Only the Done action with non-blank text starts a check. The trimmed text goes to the
        // listener, whose answer arrives later through checkBarcodeResult.
        barcode_validation_et.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // Returning false leaves the event unconsumed, so default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE && !v.getText().toString().trim().equals("")) {
                mListener.checkBarcode(mItemEntity, barcode_validation_et.getText().toString().trim());
            }

            return false;
        });

        // Losing focus with text also starts a check, subject to the flags tested in
        // onFocusChange.
        barcode_validation_et.setOnFocusChangeListener(this::onFocusChange);

        alternative_item_btn.setOnClickListener(view1 -> {
            // The flag is raised before the listener runs, so isNoInInventory already returns true
            // while the alternative item is handled.
            noInInventory = true;
            mListener.onAlternativeItemClicked(mItemEntity);
        });

        qty_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Skips the recompute when the conversion field wrote this text. Otherwise it
                // raises flagQty so that the conversion field's echo is ignored.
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
                // Skips its own recompute when the qty side wrote this text, then clears the flag
                // for the next real edit.
                if (!flagQty)
                    updateAmounts(s, conversion_et);

                flagQty = false;
            }
        });

        //add item_C.jpg, Branch.Prt_company
        try {
            String image_url = "https://www.item-images.example/Max2000Upload/" + UniRequest.LkC + "/Prt_Pic/" +
                    Cache.getInstance().getBranch().getPrt_company() + "/" +
                    mItemEntity.getItemC() + ".jpg";
            Picasso.with(getContext()).load(image_url)
                    .error(R.drawable.no_photo_250px_new)
                    .resize(100, 100)
                    .into(img_item_iv);
        } catch (Exception e) {
        }

        // The series row is shown and clickable only when SwSidra is 1. Both the row and its text
        // open the same list.
        if (mItemEntity.getSwSidra().equals(1)) {
            sidra_ll.setVisibility(View.VISIBLE);
            sidra_tv.setText(mItemEntity.getSidra());

            sidra_ll.setOnClickListener(view1 -> openSidraListDialog());
            sidra_tv.setOnClickListener(view1 -> openSidraListDialog());
        }

        // Barcode checking is off only for setting "0", and then first focus goes to the
        // conversion field when No_Amara is "2", or else to qty. Otherwise the barcode field gets
        // focus.
        if (Cache.getInstance().getMesofon_LikutChkBarKod().equals("0")){
            if(Cache.getInstance().getDoc_600_No_Amara().equals("2"))
                conversion_et.requestFocus();
            else
                qty_et.requestFocus();
        } else
            barcode_validation_et.requestFocus();

        return view;
    }

    /**
     * Must be called before the fragment's view is created, because onCreateView reads both
     * values.
     */
    public void setItemEntity(OrderGatheringItemEntity mItemEntity, OrderGatheringOrder selectedOrder) {
        this.mItemEntity = mItemEntity;
        mSelectedOrder = selectedOrder;
    }

    /**
     * An empty, non-positive or non-numeric entry, such as a lone ".", counts as 0.
     */
    public double getCollectedQuantity() {
        // For example, "2.5" gives 2.5, while "-3", "0", "" and "." all give 0.
        try {
            if (qty_et.getText().toString().trim().equals("")
                    || Double.parseDouble(qty_et.getText().toString().trim()) <= 0)
                return 0;

            return Double.parseDouble(qty_et.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double getQuantityInOrder() {
        return mItemEntity.getQuantityInOrder();
    }

    /**
     * Reads the text shown on screen rather than the entity, so it returns the SURFACE default
     * when the item's own value was 0. Empty text gives 0.
     */
    public Integer getSurface() {
        if (!surface_tv.getText().toString().trim().equals(""))
            return Integer.parseInt(surface_tv.getText().toString().trim());

        return 0;
    }

    public String getBarcodeValidation() {
        // Returned untrimmed, unlike the trimmed text that is sent to checkBarcode.
        return barcode_validation_et.getText().toString();
    }

    public boolean isNoInInventory() {
        return noInInventory;
    }

    /**
     * The host calls this with the verdict after checkBarcode. A rejected code is selected for
     * rescanning. An accepted code adds one unit in scan-to-count mode, or else moves focus on.
     */
    public void checkBarcodeResult(boolean isValide) {
        this.isValide = isValide;

        if (!isValide) {
            barcode_validation_et.selectAll();
            barcode_validation_et.requestFocus();

            // Only records the flag read in onFocusChange.
            setBackPressed(false);

        } else if (Cache.getInstance().getMesofon_LikutDefCmt().equals("1")) {
            // Empty text counts as 0, and the cast drops any fraction, so "3.75" becomes 3.
            String qty = qty_et.getText().toString().trim();
            qty = qty.isEmpty() ? "0" : qty;
            int i_qty = (int) Double.parseDouble(qty);

            // This checks the count after the increment. For example, with 4 of 5 collected, 5 > 5
            // is false and the scan counts, but with 5 of 5, 6 > 5 blocks it and shows the alert.
            if (Cache.getInstance().getSwBlockOverQty().equals("1") && (i_qty + 1) > mItemEntity.getQuantityInOrder()) {
                barcode_validation_et.setText("");
                barcode_validation_et.requestFocus();

                setAlert();
            } else {
                // The pre-increment makes the doc-type test below use the new count. The setText
                // also fires the qty watcher, which updates the conversion field.
                qty_et.setText(String.valueOf(++i_qty));
                // For document type 416, reaching exactly the ordered quantity finishes the line
                // automatically through performClick.
                if (mSelectedOrder.getDocType() == 416 && i_qty == mItemEntity.getQuantityInOrder())
                    mListener.performClick();
                barcode_validation_et.setText("");
                barcode_validation_et.selectAll();
                barcode_validation_et.requestFocus();
            }
        } else if (qty_et.isFocusable()) {
            qty_et.requestFocus();
        } else {
            barcode_validation_et.selectAll();
            barcode_validation_et.requestFocus();
        }
    }

    // container Activity must implement this interface
    public interface onIOrderGatheringItemInteractionListener {

        /**
         * Expected to answer later by calling checkBarcodeResult on this fragment.
         */
        void checkBarcode(OrderGatheringItemEntity mItemEntity, String barcode);

        /**
         * Called for every finishing action here, and the flags noInInventory and
         * clickOk_plus_another_location tell them apart.
         */
        void performClick();

        void onAlternativeItemClicked(OrderGatheringItemEntity mItemEntity);

        /**
         * Called with the item code, name and barcode of the current line.
         */
        void showItemLocationsFragment(Long item_c, String item_name, String item_barcode);
    }

    /**
     * Fails at once if the host does not implement the listener, instead of failing at the first
     * click.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof onIOrderGatheringItemInteractionListener) {
            mListener = (onIOrderGatheringItemInteractionListener) context;
        } else
            throw new RuntimeException(context.toString() + " must implement onIOrderGatheringItemInteractionListener");
    }

    /**
     * Mirrors an edit into the other quantity field using the package size amr. For example, with
     * amr 6, typing 2 in conversion sets qty to 12.00, and typing 12 in qty sets conversion to
     * 2.00. With amr 1, conversion shows "-".
     */
    private void updateAmounts(Editable editable, EditText toUpdate) {

        Double amr = mItemEntity.getCmtAmr(); //amara
        double v;
        double converted = 0;

        String newValue = editable.toString();
        // Commas and minus signs are removed, so "1,200" is read as 1200 and "-5" as 5.
        if (!newValue.isEmpty())
            newValue = newValue.replaceAll(",", "").replaceAll("-", "");


        // Empty, "." or a missing package size go to the final branch, which clears the other
        // field.
        if (!newValue.isEmpty() && amr != null && !newValue.equals(".") && !newValue.equals("-")) {
            try {
                v = Double.valueOf(newValue);

                // The limit is compared in units, so a conversion entry is first multiplied by
                // amr. The block applies only when SwBlockOverQty is "1" and the manager override
                // setting is empty.
                if (((conversion_et == toUpdate ? v * amr : v) > mItemEntity.getQuantityInOrder()) &&
                        Cache.getInstance().getSwBlockOverQty().equals("1")
                        && Cache.getInstance().getMesofon_Likut_BlockCmt_Menael().equals("")) {

                    // Clearing qty re-enters the qty watcher with empty text, which also empties
                    // conversion_et through the final branch, so both fields end up blank.
                    if (!Cache.getInstance().getMesofon_LikutDefCmt().equals("1"))
                        qty_et.setText("");
                    Utils.showAlert(getActivity(), R.string.alert, "לא ניתן להוסיף כמות, כמות גבוהה מהמותר");

                    return;
                }

                if (conversion_et == toUpdate) { //amara
                    converted = v * amr;
                    // flagAmara stops the qty watcher from recomputing this write. flagQty, raised
                    // afterwards, makes the conversion watcher ignore the "-" written just below.
                    flagAmara = true;
                    qty_et.setText(String.format("%.2f", converted));
                    flagQty = true;

                    if (amr == 1) {
                        conversion_et.setText("-");
                    }

                } else if (qty_et == toUpdate) {
                    // Only package sizes above 1 give a real conversion. Sizes of 1 or less show
                    // "-".
                    if (amr > 1) {
                        converted = v / amr;
                        conversion_et.setText(String.format("%.2f", converted));
                    } else {
                        conversion_et.setText("-");
                    }
                }

                // converted stays 0 on the qty path when amr is 1 or less, so this cap only acts
                // after a real conversion above 99999.
                if (converted > 99999) {
                    qty_et.setText("");
                    Utils.showAlert(getActivity(), R.string.alert, "כמות גבוהה מהמותר");
                }

            } catch (Exception Ex) {
                Ex.printStackTrace();
            }

        } else {
            if (conversion_et == toUpdate) {
                // Raising flagAmara keeps the qty watcher from running on the cleared text.
                flagAmara = true;
                qty_et.setText("");
            } else if (qty_et == toUpdate)
                conversion_et.setText("");
        }

    }

    /**
     * Only the entity changes. location_tv keeps the text set in onCreateView.
     */
    public void setLocation(ItemLocation location) {
        mItemEntity.setLocationLine(location.getLine());
        mItemEntity.setLocationColumn(location.getColumn());
        mItemEntity.setLocationHeight(location.getLevel());
    }

    public void setFirstOpen(boolean firstOpen) {
        isFirstOpen = firstOpen;
    }

    /**
     * The host sets this around back navigation, and checkBarcodeResult clears it after a rejected
     * code.
     */
    public void setBackPressed(boolean isBackPressed) {
        this.isBackPressed = isBackPressed;
    }

    public void setIsItemLocationsOpen(boolean isItemLocationsOpen) {
        this.isItemLocationsOpen = isItemLocationsOpen;
    }

    public OrderGatheringItemEntity getmItemEntity() {
        return mItemEntity;
    }

    /**
     * Looks up the stored location row by order line and the entity's current line, column and
     * height. If none exists, it builds a new entity from the item without saving it here.
     */
    public OrderGatheringItemLocationEntity getCurrentLocation() {

        OrderGatheringItemLocationEntity res = OrderGatheringItemLocationDataSource.getInstance().findByLineCAndLocation(mItemEntity.getOrderLineC(),
                mItemEntity.getLocationLine(),
                mItemEntity.getLocationColumn(),
                mItemEntity.getLocationHeight());
        if (res == null) {
            res = new OrderGatheringItemLocationEntity(mItemEntity);
        }

        return res;

    }

    /**
     * Shows a wait dialog, fetches the item's series list, then opens a chooser of trimmed names.
     * Choosing one passes that series' JSON object to onSidraClicked.
     */
    public void openSidraListDialog() {

        WaitDialog waitDialog = new WaitDialog(getContext());
        waitDialog.show();

        getNetworkManager().getSidraList(mItemEntity.getItemC(), new IRequestResultListener<JSONArray>() {
            @Override
            public void onSuccess(JSONArray result) {
                waitDialog.dismiss();
                // An empty list shows an alert and no chooser.
                if (result.length() == 0){
                    getActivity().runOnUiThread(() -> Utils.showAlert(getContext(), R.string.empty, "לא קיימות סדרות לפריט"));
                    return;
                }

                CharSequence[] cArray = new CharSequence[result.length()];
                try {
                    for (int x = 0; x < result.length(); x++) {
                        cArray[x] = result.getJSONObject(x).optString("Sidra").trim();
                    }
                } catch (Exception e) {
                }

                // The chooser is posted with runOnUiThread, so it opens on the UI thread whichever
                // thread delivers the callback.
                getActivity().runOnUiThread(() ->
                        Dialogs.showEDICausesDialogWithCustomTitle(getContext(), R.string.Sidra,
                                cArray, (dialog, item1) -> {
                                    try {
                                        onSidraClicked(result.getJSONObject(item1));
                                    } catch (Exception e) {
                                    }
                                }));
            }

            @Override
            public void onError(Throwable t, String message) {
                waitDialog.dismiss();
                Utils.showAlert(getContext(), R.string.server_error);
            }
        });
    }

    /**
     * Updates the series on the server first. Only a true result copies SidraC, the name and
     * CmtItra into the entity, resets the two series flags to 0 and refreshes the label. Missing
     * keys default to 0 or "".
     */
    @Override
    public void onSidraClicked(JSONObject obj) {
        WaitDialog waitDialog = new WaitDialog(getContext());
        waitDialog.show();

        getNetworkManager().updateSidraInOrderLine(mItemEntity.getOrderLineC(), obj.optInt("SidraC", 0), new IRequestResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                waitDialog.dismiss();
                if(result) {
                    mItemEntity.setSidraC(obj.optInt("SidraC", 0));
                    mItemEntity.setSidra(obj.optString("Sidra","").trim());
                    mItemEntity.setCmtSidra(obj.optDouble("CmtItra", 0));
                    mItemEntity.setSwPagTokefSidra(0);
                    mItemEntity.setSwHsmSidra(0);

                    getActivity().runOnUiThread(() -> {
                        sidra_tv.setText(mItemEntity.getSidra());
                    });
                } else {
                    Utils.showAlert(getContext(), R.string.server_error);
                }
            }

            @Override
            public void onError(Throwable t, String message) {
                waitDialog.dismiss();
                Utils.showAlert(getContext(), R.string.server_error);
            }
        });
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
     * Dismissing the alert clears and refocuses the barcode field, ready for the next scan. The
     * try block covers a view that may no longer be usable.
     */
    public void setAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.alert);
        builder.setMessage("לא ניתן להוסיף כמות, כמות גבוהה מהמותר");
        builder.setOnDismissListener(dialogInterface -> {
            try {
                barcode_validation_et.setText("");
                barcode_validation_et.requestFocus();
            } catch (Exception e) {
            }
        });
        builder.show();
    }

    /**
     * The series requests use this method, while the surface-close request calls the application
     * directly.
     */
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    public void setIsAlternativeItemsOpen(boolean isAlternativeItemsOpen) {
        this.isAlternativeItemsOpen = isAlternativeItemsOpen;
    }

    @Override
    public void onFocusChange(View v, boolean focus) {
        // The check runs only when focus is lost with non-blank text and none of the four screen
        // flags is set. It always sends the barcode field's text, whichever view is passed as v.
        if (!focus && !((EditText)v).getText().toString().trim().isEmpty()
                && !isBackPressed && !isItemLocationsOpen && !isLargeImageShow && !isAlternativeItemsOpen){

            mListener.checkBarcode(mItemEntity, barcode_validation_et.getText().toString().trim());
        }
    }

    public void setAlternativeItemC(Long alternativeItemC) {
        // Stored as text, so a code of 123 is kept as "123".
        this.alternativeItemC = String.valueOf(alternativeItemC);
    }
}
