/*
 * Shows one order-gathering line (barcode, name, ordered and collected quantities, stock location)
 * and collects the picker's validation scan, quantity and current balance. setItemEntity must be
 * called before the view is created, because onCreateView reads mItemEntity at once, and the host
 * activity must implement onIOrderGatheringItemInteractionListener. A scan is sent to the
 * listener's checkBarcode, and the answer comes back through checkBarcodeResult, which either
 * reselects the scan field or adds to or focuses the quantity. The quantity and conversion fields
 * keep each other in step through updateAmounts, with flagAmara and flagQty stopping each
 * programmatic setText from echoing back. The caller reads the entered values through getters such
 * as getCollectedQuantity and getCurrent_balance.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_10_OLD;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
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
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.OrderGatheringItemLocationDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemLocationEntity;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.squareup.picasso.Picasso;

/**
 * A simple {@link Fragment} subclass.
 */
public class OG10ItemDataFragment_OLD extends Fragment implements View.OnFocusChangeListener {

    TextView barcode_tv;
    TextView name_tv;
    AppCompatButton surface_btn, remark_btn, img_btn;

    LinearLayout main_layout_ll, current_balance_ll, surface_ll, data_ll;
    EditText qty_et, conversion_et, barcode_validation_et, current_balance_et;
    public boolean clickOk_plus_another_location = false;
    boolean noInInventory = false;
    OrderGatheringItemEntity mItemEntity;
    onIOrderGatheringItemInteractionListener mListener;
    /**
     * Set just before updateAmounts writes qty_et from the conversion field, so the qty_et watcher
     * skips that change instead of recalculating the conversion field; the watcher clears it.
     */
    boolean flagAmara = false;
    /**
     * Set while a qty_et edit drives updateAmounts, so the conversion_et watcher ignores the text
     * written into it; the conversion watcher clears it.
     */
    boolean flagQty = false;
    TextView sum_lines_tv, qty_in_order_tv, location_balance_tv, location_tv, surface_tv, balance_tv, group_name_tv, halufi_tv, color_name_tv, size_name_tv;
    /**
     * While true, a non-empty remark pops up by itself when the view is created; setFirstOpen
     * turns this off.
     */
    boolean isFirstOpen = true;
    LinearLayout barcode_validation_ll;
    boolean isValide = false;
    /**
     * This flag, isItemLocationsOpen and isLargeImageShow each block the focus-loss barcode check
     * in onFocusChange while set.
     */
    boolean isBackPressed = false;
    boolean isItemLocationsOpen = false;

    boolean isLargeImageShow = false;
    ImageView expanded_image;
    RelativeLayout larg_img_layout;
    Button exit_larg_img;


    public OG10ItemDataFragment_OLD() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_og_10_item_data, container, false);
        main_layout_ll = (LinearLayout) view.findViewById(R.id.main_layout_ll);
        current_balance_ll = (LinearLayout) view.findViewById(R.id.current_balance_ll);
        surface_ll = (LinearLayout) view.findViewById(R.id.surface_ll);
        data_ll = (LinearLayout) view.findViewById(R.id.data_ll);
        barcode_validation_ll = (LinearLayout) view.findViewById(R.id.barcode_validation_ll);

        surface_tv = (TextView) view.findViewById(R.id.surface_tv);

        barcode_tv = (TextView) view.findViewById(R.id.item_barcode_tv);
        name_tv = (TextView) view.findViewById(R.id.item_name_tv);
        qty_et = (EditText) view.findViewById(R.id.qty_et);
        barcode_validation_et = (EditText) view.findViewById(R.id.barcode_validation_et);
        conversion_et = (EditText) view.findViewById(R.id.conversion_et);
        current_balance_et = (EditText) view.findViewById(R.id.current_balance_et);

        sum_lines_tv = (TextView) view.findViewById(R.id.sum_lines_tv);
        qty_in_order_tv = (TextView) view.findViewById(R.id.qty_in_order_tv);
        location_balance_tv = (TextView) view.findViewById(R.id.location_balance_tv);
        location_tv = (TextView) view.findViewById(R.id.location_tv);
        balance_tv = (TextView) view.findViewById(R.id.balance_tv);

        surface_btn = (AppCompatButton) view.findViewById(R.id.surface_btn);
        remark_btn = (AppCompatButton) view.findViewById(R.id.remark_btn);
        img_btn = (AppCompatButton) view.findViewById(R.id.img_btn);

        expanded_image = (ImageView) view.findViewById(R.id.expanded_image);
        larg_img_layout = (RelativeLayout) view.findViewById(R.id.larg_img_layout);
        exit_larg_img = (Button) view.findViewById(R.id.exit_larg_img);

        current_balance_ll.setVisibility(View.VISIBLE);

        // mItemEntity is read here without a null check, so setItemEntity has to have been called
        // already.
        barcode_tv.setText(mItemEntity.getItemBarcode());
        name_tv.setText(mItemEntity.getItemName().trim());

        qty_in_order_tv.setText(String.format("%.2f", mItemEntity.getOrginalQuantityInOrder()));
        location_balance_tv.setText(String.format("%.2f", mItemEntity.getBalance()));

        // A location whose line, column and height are all "-1" counts as no location, and entry
        // into the scan, quantity and balance fields is blocked.
        if (mItemEntity.getLocationLine().equals("-1") && mItemEntity.getLocationColumn().equals("-1") && mItemEntity.getLocationHeight().equals("-1")) {
            location_tv.setText(R.string.no_location);
            qty_et.setFocusable(false);
            barcode_validation_et.setFocusable(false);
            current_balance_et.setFocusable(false);
        } else {
            location_tv.setText(String.format("%s/%s/%s", mItemEntity.getLocationLine(), mItemEntity.getLocationColumn(), mItemEntity.getLocationHeight()));
        }

        // The collected total adds this pickup to earlier pickups, e.g. 3 now plus 2 before with
        // 10 ordered shows 5 of 10; %.0f rounds, so 4.6 shows as 5.
        sum_lines_tv.setText("לוקט " + String.format("%.0f", mItemEntity.getCollectedQuantity() + mItemEntity.getCollectedQuantityFromPreviousPickup()) + " מתוך " + String.format("%.0f", mItemEntity.getOrginalQuantityInOrder()));
        // A setting of "2" swaps the plain name for the detailed block of group, alternative item,
        // colour and size; those views are only looked up in this branch.
        if (Cache.getInstance().getMesofon_LikutSwPrt_Halufi().equals("2")) {
            data_ll.setVisibility(View.VISIBLE);
            name_tv.setVisibility(View.GONE);
            group_name_tv = (TextView) view.findViewById(R.id.group_name_tv);
            halufi_tv = (TextView) view.findViewById(R.id.halufi_tv);
            color_name_tv = (TextView) view.findViewById(R.id.color_name_tv);
            size_name_tv = (TextView) view.findViewById(R.id.size_name_tv);
            group_name_tv.setText(mItemEntity.getGroupName());
            halufi_tv.setText(mItemEntity.getAlternativeItem());
            color_name_tv.setText(mItemEntity.getColorName());
            size_name_tv.setText(mItemEntity.getSizeName());
        } else {
            data_ll.setVisibility(View.GONE);
            name_tv.setVisibility(View.VISIBLE);
        }
        surface_ll.setVisibility(View.GONE);
        surface_btn.setVisibility(View.GONE);
        // Pre-fills the quantity, e.g. 2.5 shows as "2.50". The watchers are added further down,
        // so this setText does not run updateAmounts.
        double getmAdditionalCmt = mItemEntity.getmAdditionalCmt();
        if (getmAdditionalCmt > 0) {
            qty_et.setText(String.format("%.2f", (getmAdditionalCmt)));
        }

        if (!mItemEntity.getRemark().equals("")) {
            remark_btn.setVisibility(View.VISIBLE);
            remark_btn.setOnClickListener(v -> {
                Utils.showAlert(getContext(), R.string.remark, mItemEntity.getRemark());
            });
            // The remark dialog opens by itself only on the first open; later creations need a tap
            // on the button.
            if (isFirstOpen) {
                remark_btn.performClick();
            }
        }
        if (mItemEntity.isNextItemInTheSameLocation()) {
            location_tv.setBackgroundColor(getResources().getColor(R.color.yellow));
        }

        // Runs after the location check, so it sets qty_et's focusability in both cases. Under "1"
        // the quantity cannot be typed and is counted by scans in checkBarcodeResult.
        if (Cache.getInstance().getMesofon_LikutDefCmt().equals("1")) {
            qty_et.setFocusable(false);
            conversion_et.setFocusable(false);
        } else {
            qty_et.setFocusable(true);
            conversion_et.setFocusable(true);
        }

        // Hides the main layout behind a full-size image of the item. isLargeImageShow stops the
        // scan field's loss of focus from starting a barcode check meanwhile.
        img_btn.setOnClickListener(v -> {

            isLargeImageShow = true;
            main_layout_ll.setVisibility(View.GONE);
            larg_img_layout.setVisibility(View.VISIBLE);
            String url = "https://www.comax.co.il/Max2000Upload/" + UniRequest.LkC + "/Prt_Pic/" + Cache.getInstance().getBranch().getPrt_company() + "/" + mItemEntity.getItemC() + ".jpg";
            Picasso.with(getContext()).load(url).into(expanded_image);

        });
        exit_larg_img.setOnClickListener(v -> {
            larg_img_layout.setVisibility(View.GONE);
            main_layout_ll.setVisibility(View.VISIBLE);
            isLargeImageShow = false;
        });


        // Any key in the scan field re-arms checkBarcode, which a valid result clears, so a new
        // scan is checked again when focus leaves. Returning false lets the key through.
        barcode_validation_et.setOnKeyListener((v, keyCode, event) -> {
            checkBarcode = true;
            return false;
        });

        // Done with non-blank text sends the trimmed scan to the listener; blank input is ignored.
        // Returning false keeps the default Done behaviour.
        barcode_validation_et.setOnEditorActionListener((v, action, event) -> {
            if (action == EditorInfo.IME_ACTION_DONE) {
                checkBarcode = true;
                if (!v.getText().toString().trim().equals("")) {
                    mListener.checkBarcode(mItemEntity, barcode_validation_et.getText().toString().trim());
                }
            }
            return false;
        });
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
                // A change made by updateAmounts from the conversion side is skipped once, and the
                // flag is always cleared here so the next user edit is handled.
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
                // Skips the change written by a qty-driven update and then clears flagQty.
                if (!flagQty) {
                    updateAmounts(s, conversion_et);
                }
                flagQty = false;
            }
        });
        current_balance_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-numeric text keeps the default 99999, which is not above the limit, so it is
                // left alone. A value such as 100000 clears the field and shows an alert.
                String amount = s.toString();
                if (amount.trim().equals("")) return;
                Double amo = 99999D;
                try {
                    amo = Double.valueOf(amount);
                } catch (Exception e) {

                }

                if (amo > 99999) {
                    current_balance_et.setText("");
                    Utils.showAlert(getActivity(), R.string.alert, "כמות גבוהה מהמותר");
                }


            }
        });
        // Scanning starts in the validation field.
        barcode_validation_et.requestFocus();

        return view;
    }


    /**
     * Must come before onCreateView, which reads the entity right away.
     */
    public void setItemEntity(OrderGatheringItemEntity mItemEntity) {
        this.mItemEntity = mItemEntity;
    }

    /**
     * Returns 0 for an empty, non-positive or non-numeric entry, such as a lone ".".
     */
    public double getCollectedQuantity() {
        try {
            if (!qty_et.getText().toString().trim().equals("") && Double.parseDouble(qty_et.getText().toString().trim()) > 0) {
                return Double.parseDouble(qty_et.getText().toString().trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return 0;
    }

    /**
     * Returns -1 when the field is blank. Non-numeric text throws NumberFormatException from
     * Double.parseDouble to the caller.
     */
    public double getCurrent_balance() {
        if (!current_balance_et.getText().toString().trim().equals("")) {
            return Double.parseDouble(current_balance_et.getText().toString().trim());
        }
        return -1;
    }

    /**
     * Returns 0 when the text is blank; otherwise the text is parsed as an integer.
     */
    public Integer getSurface() {
        if (!surface_tv.getText().toString().trim().equals("")) {
            return Integer.parseInt(surface_tv.getText().toString().trim());
        }
        return 0;
    }

    public String getBarcodeValidation() {
        return barcode_validation_et.getText().toString();
    }

    public boolean isNoInInventory() {
        return noInInventory;
    }

    /**
     * While true, leaving the scan field with text in it starts a barcode check. A valid result
     * clears it, so focus moving on afterwards does not check the same scan again.
     */
    boolean checkBarcode = true;

    /**
     * On an invalid barcode the field is refocused and selected for rescanning, and isBackPressed
     * is reset through setBackPressed(false).
     */
    public void checkBarcodeResult(boolean isValide) {
        // The result is stored in isValide before any early return, so it also records a failure.
        this.isValide = isValide;
        if (!isValide) {
            barcode_validation_et.requestFocus();
            barcode_validation_et.selectAll();
            setBackPressed(false);
            return;
        }

        checkBarcode = false;

        // Under "1" each valid scan adds one unit. The text is cut to an int, so "2.00" becomes 2
        // and then "3". With the block set to "1" and 3 ordered, a count already at 3 shows the
        // over-quantity alert, and the value stays 3.
        if (Cache.getInstance().getMesofon_LikutDefCmt().equals("1")) {

            String amount1Txt = qty_et.getText().toString().trim();
            int amount = (int) Double.parseDouble(amount1Txt.isEmpty()?"0":amount1Txt);

            if (Cache.getInstance().getSwBlockOverQty().equals("1") && amount + 1 <= mItemEntity.getQuantityInOrder()) {
                // This setText runs the qty_et watcher, so updateAmounts also recalculates the
                // conversion field.
                qty_et.setText(String.valueOf(amount + 1));
            } else if (Cache.getInstance().getSwBlockOverQty().equals("1") && amount + 1 > mItemEntity.getQuantityInOrder()) {
                barcode_validation_et.requestFocus();
                setAlert();
            } else qty_et.setText(String.valueOf(amount + 1));

            barcode_validation_et.selectAll();
            barcode_validation_et.requestFocus();
        } else {
            // In manual mode focus moves to the quantity field if it takes input, otherwise back
            // to the scanner for the next scan.
            if (qty_et.isFocusable())
                qty_et.requestFocus();
            else {
                barcode_validation_et.selectAll();
                barcode_validation_et.requestFocus();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host cannot receive checkBarcode calls.
        if (context instanceof onIOrderGatheringItemInteractionListener) {
            mListener = (onIOrderGatheringItemInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement onIOrderGatheringItemInteractionListener");
        }
    }

    /**
     * Recalculates the other field from the one that changed, using getCmtAmr as units per
     * conversion unit. With a conversion of 12, entering 2 in conversion_et checks 24 against the
     * order and writes "24.00" to qty_et. Entering 24 in qty_et writes "2.00" to conversion_et. A
     * conversion of 1 or less shows "-".
     */
    private void updateAmounts(Editable s, EditText changedField) {
        Double conversion = mItemEntity.getCmtAmr();
        String desiredAmount = s.toString();
        if (!desiredAmount.isEmpty()) {
            // Commas and minus signs are stripped, so "1,200" parses as 1200 and negative entries
            // become positive.
            desiredAmount = desiredAmount.replaceAll(",", "").replaceAll("-", "");
        }

        // With nothing usable, or no conversion, the other field is cleared. flagAmara keeps the
        // cleared qty_et from clearing conversion_et in turn.
        if (desiredAmount.isEmpty() || conversion == null || desiredAmount.equals(".") || desiredAmount.equals("-")) {
            if (conversion_et == changedField) {
                flagAmara = true;
                qty_et.setText("");
            } else if (qty_et == changedField) {
                conversion_et.setText("");
            }
            return;
        }

        try {
            double desirableDouble = Double.parseDouble(desiredAmount);
            double changeValue = 0;


            double qtyToCheck = conversion_et == changedField ? desirableDouble * conversion : desirableDouble;
            // The limit applies only when SwBlockOverQty is "1". With "0" any amount is accepted,
            // and other values always take the alert branch.
            if ((qtyToCheck <= mItemEntity.getQuantityInOrder() && Cache.getInstance().getSwBlockOverQty().equals("1")) || Cache.getInstance().getSwBlockOverQty().equals("0")) {
                if (conversion_et == changedField) {
                    changeValue = desirableDouble * conversion;
                    flagAmara = true;
                    qty_et.setText(String.format("%.2f", changeValue));
                    flagQty = true;
                    if (conversion == 1) {
                        conversion_et.setText("-");
                    }
                } else if (qty_et == changedField) {
                    if (conversion > 1) {
                        changeValue = desirableDouble / conversion;
                        conversion_et.setText(String.format("%.2f", changeValue));
                    } else {
                        conversion_et.setText("-");
                    }
                }


                // When qty_et drives and the conversion is 1 or less, changeValue stays 0, so only
                // a derived quantity is checked against 99999.
                if (changeValue > 99999) {
                    qty_et.setText("");
                    Utils.showAlert(getActivity(), R.string.alert, "כמות גבוהה מהמותר");
                }

            } else {
                // In scan-count mode the typed quantity is kept and only the alert is shown.
                if (!Cache.getInstance().getMesofon_LikutDefCmt().equals("1")) {
                    qty_et.setText("");
                }
                Utils.showAlert(getActivity(), R.string.alert, "לא ניתן להוסיף כמות, כמות גבוהה מהמותר");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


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
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface onIOrderGatheringItemInteractionListener {
        /**
         * Receives the line and the trimmed scanned text.
         */
        void checkBarcode(OrderGatheringItemEntity mItemEntity, String barcode_validation_et);

        void performClick();
    }

    /**
     * Only the entity's location fields change. location_tv keeps its old text until the view is
     * built again.
     */
    public void setLocation(ItemLocation location) {
        mItemEntity.setLocationLine(location.getLine());
        mItemEntity.setLocationColumn(location.getColumn());
        mItemEntity.setLocationHeight(location.getLevel());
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


    public OrderGatheringItemEntity getmItemEntity() {
        return mItemEntity;
    }

    public OrderGatheringItemLocationEntity getCurrentLocation() {
        // Looks up the stored location row by order line and line/column/height. If none is found,
        // a new entity is built from the item.
        OrderGatheringItemLocationEntity currentLocation = OrderGatheringItemLocationDataSource.getInstance().findByLineCAndLocation(mItemEntity.getOrderLineC(), mItemEntity.getLocationLine(), mItemEntity.getLocationColumn(), mItemEntity.getLocationHeight());
        return currentLocation == null ? new OrderGatheringItemLocationEntity(mItemEntity) : currentLocation;
    }

    public void setAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.alert);
        builder.setMessage("לא ניתן להוסיף כמות, כמות גבוהה מהמותר");
        // When the over-quantity alert closes, the scan field is emptied and refocused for the
        // next scan. Any exception there is swallowed.
        builder.setOnDismissListener(dialog -> {
            try {
                barcode_validation_et.setText("");
                barcode_validation_et.requestFocus();
            } catch (Exception e) {
            }
        });
        builder.show();
    }

    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs only on loss of focus with non-blank text, while checkBarcode is armed and no back
        // press, locations screen or image overlay is active. v is cast to EditText because the
        // listener is only set on the scan field in the shown code.
        if (!checkBarcode) return;
        if (!hasFocus && !((EditText) v).getText().toString().trim().isEmpty() && !isBackPressed && !isItemLocationsOpen && !isLargeImageShow) {
            mListener.checkBarcode(mItemEntity, barcode_validation_et.getText().toString().trim());
        }
    }
}
