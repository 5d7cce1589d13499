/*
 * Shows one order-gathering item line and collects the picker's input for it: an optional location
 * check, a barcode check, and a quantity that can be typed either in units or as a figure
 * converted through the item's cmtAmr. The hosting activity must implement the nested listener
 * interface. It gets clicks and checks through that interface, then reads the results back through
 * getters such as getCollectedQuantity, getSurface and isNoInInventory. setItemEntity must be
 * called before the view is created, because onCreateView reads mItemEntity throughout. Public
 * boolean flags hold shared state: overlay flags and isBackPressed pause the focus-loss checks,
 * and flagAmara and flagQty keep the two quantity watchers from re-triggering each other.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_10;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.InputType;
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
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the focus listener for the barcode field's focus-loss check, and the Sidra listener
 * so a chosen Sidra row is sent back to onSidraClicked.
 */
public class OG10ItemDataFragment extends Fragment implements View.OnFocusChangeListener, SidraListFragment.OnSidraListInteractionListener {


    LinearLayout main_layout_ll;
    AppCompatImageView   img_item_iv;
    TextView             group_name_tv, size_name_tv, color_name_tv, halufi_tv, name_tv;
    EditText             qty_et, barcode_validation_et, conversion_et, column_et, line_et, height_et;
    TextView             qty_in_order_tv, location_balance_tv, location_tv, sum_lines_tv, sidra_tv, ok_plus;
    TextView            barcode_tv, surface_tv, balance_tv, balance_txt_tv;
    AppCompatButton      no_in_inventory_btn, surface_btn, remark_btn, alternative_item_btn, change_location_btn;
    Button               exit_larg_img;
    LinearLayout         surface_ll, data_ll, barcode_validation_ll, location_validation_ll, sidra_ll;
    ImageView           expanded_image;
    RelativeLayout      larg_img_layout;

    OrderGatheringItemEntity mItemEntity;
    /**
     * Set just before performClick so the host can tell this confirm came from ok_plus. No code
     * here clears it again.
     */
    public      boolean      clickOk_plus_another_location = false;
    /**
     * Set by both the no-in-inventory button and the alternative-item button before they call the
     * host, and read back through isNoInInventory.
     */
    public      boolean      noInInventory                 = false;
    /**
     * Set when conversion_et's path writes into qty_et, so the qty watcher skips that one
     * programmatic change and then clears the flag.
     */
    public      boolean      flagAmara                     = false;
    /**
     * Set by the qty watcher so the conversion watcher ignores the text that updateAmounts writes
     * into conversion_et.
     */
    public      boolean      flagQty                       = false;
    /**
     * While true, the remark dialog opens on its own when the view is created. The host turns it
     * off through setFirstOpen.
     */
    public      boolean      isFirstOpen                   = true;
    /**
     * Holds the last result the host passed to checkBarcodeResult.
     */
    public      boolean      isValide                      = false;
    public      boolean      isBackPressed                 = false;
    public      boolean      isItemLocationsOpen           = false;
    public      boolean      isLargeImageShow              = false;
    public      boolean      isAlternativeItemsOpen        = false;
    /**
     * True while validateLocation is running or its error dialog is still open, so focus changes
     * caused by that work don't start a second check.
     */
    public      boolean      beginCheckLocation            = false;
    /**
     * Holds String.valueOf of the Long given to setAlternativeItemC, which is the text "null" for
     * a null argument.
     */
    String      alternativeItemC                           = "";
    onIOrderGatheringItemInteractionListener mListener;

    public OG10ItemDataFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the screen from mItemEntity and a set of Cache settings. Every listener is wired
        // here, and initial focus is placed last, once all visibility and focusability choices are
        // made.
        View view = inflater.inflate(R.layout.fragment_order_gathering_item_data, container, false);

        main_layout_ll = view.findViewById(R.id.main_layout_ll);
        surface_ll = view.findViewById(R.id.surface_ll);
        data_ll = view.findViewById(R.id.data_ll);
        barcode_validation_ll = view.findViewById(R.id.barcode_validation_ll);
        location_validation_ll = view.findViewById(R.id.location_validation_ll);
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
        expanded_image = view.findViewById(R.id.expanded_image);
        larg_img_layout = view.findViewById(R.id.larg_img_layout);
        exit_larg_img = view.findViewById(R.id.exit_larg_img);
        change_location_btn = view.findViewById(R.id.change_location_btn);
        ok_plus = view.findViewById(R.id.ok_plus);
        height_et = view.findViewById(R.id.height_et);
        column_et = view.findViewById(R.id.column_et);
        line_et = view.findViewById(R.id.line_et);

        // When the location check is on, the barcode, conversion and quantity fields are made
        // unfocusable. Only a matching location in validateLocation makes them focusable again.
        if (Cache.getInstance().getMesofon_LikutChkMikum().equals("1")) {
            location_validation_ll.setVisibility(View.VISIBLE);
            // Alphanumeric locations use upper-case text input, so typed letters match stored ones
            // in validateLocation's exact, case-sensitive comparison; otherwise the fields take
            // digits only.
            if (Cache.getInstance().getSwWorkWithAlfaMikum().equals("1")) {
                line_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                column_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                height_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            } else {
                line_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                column_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                height_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            barcode_validation_et.setFocusable(false);
            conversion_et.setFocusable(false);
            qty_et.setFocusable(false);

            // Focus leaving the location fields runs validation, except while back is pressed, an
            // overlay is open, or a check is already running. A move between the three fields does
            // not, so the location can be typed field by field. beginCheckLocation stops the dialog
            // and the cleared fields from starting a second check.
            View.OnFocusChangeListener onFocusChangeListener = (v, hasFocus) -> {
                if (!hasFocus && !line_et.hasFocus() && !column_et.hasFocus() && !height_et.hasFocus()
                        && !isBackPressed && !isItemLocationsOpen && !isLargeImageShow && !isAlternativeItemsOpen && !beginCheckLocation) {
                    validateLocation();
                }
            };

            line_et.setOnFocusChangeListener(onFocusChangeListener);
            column_et.setOnFocusChangeListener(onFocusChangeListener);
            height_et.setOnFocusChangeListener(onFocusChangeListener);

            // Enter in any of the three fields first tries to split the field's text into line,
            // column and height with EntitiesSearchTools.setBarcodeLocation. When that returns
            // null, the fields are kept as typed, and they are checked either way. Returning false
            // lets the key event go on to default handling.
            View.OnKeyListener onKeyListener = (v, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                    String[] locationArray = EntitiesSearchTools.setBarcodeLocation(((AppCompatEditText) v).getText().toString());
                    if (locationArray != null) {
                        line_et.setText(locationArray[0]);
                        column_et.setText(locationArray[1]);
                        height_et.setText(locationArray[2]);
                    }
                    validateLocation();
                }
                return false;
            };
            line_et.setOnKeyListener(onKeyListener);
            column_et.setOnKeyListener(onKeyListener);
            height_et.setOnKeyListener(onKeyListener);
        } else {
            location_validation_ll.setVisibility(View.GONE);
        }

        alternative_item_btn.setVisibility(View.GONE);

        // ok_plus confirms the item through the host's performClick, just like the main confirm,
        // but marks the confirm first.
        ok_plus.setOnClickListener((View v) -> {
            clickOk_plus_another_location = true;
            mListener.performClick();
        });

        barcode_tv.setText(mItemEntity.getItemBarcode());
        name_tv.setText(mItemEntity.getItemName().trim());

        // Stays 0 if the setting isn't an integer, which turns off the converted display below.
        int numAmara = 0;
        try {
            numAmara = Integer.parseInt(Cache.getInstance().getDoc_600_No_Amara());
        } catch (Exception ignored) {
        }

        // Example: quantityInOrder 24 and cmtAmr 6 show "4.00" followed by 24 units in brackets.
        // If cmtAmr is 1 or less, or the setting isn't above 1, only the plain quantity is shown.
        if (numAmara > 1 && mItemEntity.getCmtAmr() > 1) {
            double qty_AmarItem = mItemEntity.getQuantityInOrder() / mItemEntity.getCmtAmr();
            qty_in_order_tv.setText(String.format("%.2f", qty_AmarItem) + "  (" + String.format("%.0f", mItemEntity.getQuantityInOrder()) + " יחי' )");
        } else {
            qty_in_order_tv.setText(String.format("%.2f", mItemEntity.getQuantityInOrder()));
        }

        location_balance_tv.setText(String.format("%.2f", mItemEntity.getBalance()));
        location_tv.setText(String.format("%s/%s/%s", mItemEntity.getLocationLine(), mItemEntity.getLocationColumn(), mItemEntity.getLocationHeight()));
        sum_lines_tv.setText("לוקט " + String.format("%.0f", mItemEntity.getCollectedQuantity()) + " מתוך " + String.format("%.0f", mItemEntity.getQuantityInOrder()));
        // Setting "2" shows the group, alternative, colour and size block in place of the name.
        // Those four views are looked up only in this branch, so their fields stay null otherwise.
        if (Cache.getInstance().getMesofon_LikutSwPrt_Halufi().equals("2")) {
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
            // A surface of 0 on the entity falls back to the activity-wide OG10Activity.SURFACE
            // counter.
            Integer surface = mItemEntity.getSurface() == 0 ? OG10Activity.SURFACE : mItemEntity.getSurface();
            surface_tv.setText(String.valueOf(surface));
        } else {
            surface_ll.setVisibility(View.GONE);
            surface_btn.setVisibility(View.GONE);
        }

        double mAddCmt = mItemEntity.getmAdditionalCmt();
        if (mAddCmt > 0) {
            qty_et.setText(String.format("%.2f", mAddCmt));
        }

        if (Cache.getInstance().getMesofon_Mlay_SwWorkMikumType().equals("1")) {
            ok_plus.setVisibility(View.GONE);
            balance_txt_tv.setText("יתרה במחסן");
        }

        if (OG10Activity.SwLikutIzunStockLocation.equals(1)) {
            ok_plus.setVisibility(View.GONE);
            change_location_btn.setVisibility(View.GONE);
        } else {
            if (Cache.getInstance().getLikutSwChangeMikum().equals("2")) {
                change_location_btn.setVisibility(View.VISIBLE);
                change_location_btn.setOnClickListener((View view1) -> mListener.showItemLocationsFragment(mItemEntity.getItemC(), mItemEntity.getItemName(), mItemEntity.getItemBarcode()));
            } else {
                change_location_btn.setVisibility(View.GONE);
            }
        }

        // A non-empty remark shows the remark button and, on the first open only, clicks it at
        // once so the remark pops up.
        if (!mItemEntity.getRemark().equals("")) {
            remark_btn.setVisibility(View.VISIBLE);
            remark_btn.setOnClickListener(v -> Utils.showAlert(getContext(), R.string.remark, mItemEntity.getRemark()));
            if (isFirstOpen)
                remark_btn.performClick();
        }

        // With the default-quantity setting "1", quantity can't be typed. checkBarcodeResult then
        // adds one unit per valid scan instead. Otherwise both quantity fields are made focusable
        // here, even when the location block above turned that off.
        if (Cache.getInstance().getMesofon_LikutDefCmt().equals("1")) {
            qty_et.setFocusable(false);
            conversion_et.setFocusable(false);
        } else {
            qty_et.setFocusable(true);
            conversion_et.setFocusable(true);
        }

        no_in_inventory_btn.setOnClickListener((View view12) -> {
            if (!OG10Activity.SwLikutIzunStockLocation.equals(1)) {
                noInInventory = true;
                mListener.performClick();
            }
        });

        // After confirmation, either the host prints customer details or the shared surface
        // counter moves up by one. The counter is static on OG10Activity, so later items see the
        // new value.
        surface_btn.setOnClickListener(view13 -> YesNoDialog.showYesNoDialog(getContext(), R.string.close_surface, (dialog, confirmed) -> {
            if (confirmed) {
                if (Cache.getInstance().getMasofon_Print_End().equals("1")) {
                    mListener.printCustomerDetails(false);
                } else {
                    OG10Activity.SURFACE += 1;
                }
            }
        }));

        // The large image covers the form, and isLargeImageShow pauses the focus-loss checks while
        // it is open. exit_larg_img reverses both.
        img_item_iv.setOnClickListener((View view1) -> {
            isLargeImageShow = true;
            main_layout_ll.setVisibility(View.GONE);
            larg_img_layout.setVisibility(View.VISIBLE);
            String PicUrl = "https://www.images.example/Max2000Upload/" + UniRequest.LkC + "/Prt_Pic/" + Cache.getInstance().getBranch().getPrt_company() + "/" + mItemEntity.getItemC() + ".jpg";
            Picasso.with(getContext()).load(PicUrl).into(expanded_image);
        });

        exit_larg_img.setOnClickListener((View view13) -> {
            larg_img_layout.setVisibility(View.GONE);
            main_layout_ll.setVisibility(View.VISIBLE);
            isLargeImageShow = false;
        });

        // The Done action with non-blank text asks the host to check the barcode. Returning false
        // keeps the default IME handling. The result comes back through checkBarcodeResult.
        barcode_validation_et.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE && !v.getText().toString().trim().equals("")) {
                mListener.checkBarcode(mItemEntity, barcode_validation_et.getText().toString().trim());
            }
            return false;
        });
        // Losing focus with text in the field also starts a barcode check; see onFocusChange.
        barcode_validation_et.setOnFocusChangeListener(this::onFocusChange);

        alternative_item_btn.setOnClickListener(view1 -> {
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
                // A change made by the conversion path is skipped once. Any other change marks
                // flagQty before converting, so the conversion watcher ignores the text written
                // back to it.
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
                // The mirror of the qty watcher. flagQty is cleared after every change, so only
                // the one change written by updateAmounts is ignored.
                if (!flagQty) {
                    updateAmounts(s, conversion_et);
                }
                flagQty = false;
            }
        });

        // download item picture
        try {
            // Loads a 100x100 thumbnail and falls back to a placeholder drawable on load errors.
            // Exceptions while building the address are swallowed, so the rest of the screen still
            // appears.
            String PicUrl = "https://www.images.example/Max2000Upload/" + UniRequest.LkC + "/Prt_Pic/" + Cache.getInstance().getBranch().getPrt_company() + "/" + mItemEntity.getItemC() + ".jpg";
            Picasso.with(getContext()).load(PicUrl).error(R.drawable.no_photo_250px_new).resize(100, 100).into(img_item_iv);
        } catch (Exception ignored) {
        }

        // The Sidra row is shown and clickable only when the item's SwSidra is 1. Both the row and
        // its label open the same list.
        if (mItemEntity.getSwSidra().equals(1)) {
            sidra_ll.setVisibility(View.VISIBLE);
            sidra_tv.setText(mItemEntity.getSidra());
            sidra_ll.setOnClickListener(v -> openSidraListDialog());
            sidra_tv.setOnClickListener(v -> openSidraListDialog());
        }

        // Initial focus goes to the location fields when they are shown. Otherwise it follows the
        // same rule as a location match: conversion or quantity when barcode checking is "0", and
        // the barcode field otherwise.
        if (location_validation_ll.getVisibility() == View.VISIBLE) {
            line_et.requestFocus();
        } else {
            // location edit text hidden
            if (Cache.getInstance().getMesofon_LikutChkBarKod().equals("0")) {
                if (Cache.getInstance().getDoc_600_No_Amara().equals("2")) {
                    conversion_et.requestFocus();
                } else {
                    qty_et.requestFocus();
                }
            } else {
                barcode_validation_et.requestFocus();
            }
        }

        return view;
    }

    /**
     * Compares the trimmed typed line, column and height exactly with the entity's values. On a
     * match it unlocks the later fields, moves focus on by the same rule as onCreateView, and
     * returns true. Any exception, such as a null location on the entity, resets the flag and
     * returns false.
     */
    public boolean validateLocation() {
        beginCheckLocation = true;
        try {
            if (mItemEntity.getLocationLine().equals(line_et.getText().toString().trim()) &&
                    mItemEntity.getLocationColumn().equals(column_et.getText().toString().trim()) &&
                    mItemEntity.getLocationHeight().equals(height_et.getText().toString().trim())) {
                barcode_validation_et.setFocusableInTouchMode(true);
                barcode_validation_et.setFocusable(true);
                conversion_et.setFocusableInTouchMode(true);
                conversion_et.setFocusable(true);
                qty_et.setFocusableInTouchMode(true);
                qty_et.setFocusable(true);

                if (Cache.getInstance().getMesofon_LikutChkBarKod().equals("0")) {
                    if (Cache.getInstance().getDoc_600_No_Amara().equals("2")) {
                        conversion_et.requestFocus();
                    } else {
                        qty_et.requestFocus();
                    }
                } else {
                    barcode_validation_et.requestFocus();
                }

                beginCheckLocation = false;
                return true;
            } else {
                // The fields are cleared while beginCheckLocation is still true, so the focus
                // changes this causes don't start a second check. The flag is cleared only when
                // the message dialog is dismissed.
                line_et.setText("");
                column_et.setText("");
                height_et.setText("");
                MessageDialog.showDialog(getContext(),
                        "מיקום שגוי",
                        (dialog -> {
                            line_et.requestFocus();
                            beginCheckLocation = false;
                        }));
                return false;
            }
        } catch (Exception ignored) {
            beginCheckLocation = false;
            return false;
        }
    }

    public void setItemEntity(OrderGatheringItemEntity mItemEntity) {
        this.mItemEntity = mItemEntity;
    }

    /**
     * Empty, non-positive or non-numeric text, such as a lone ".", counts as 0.
     */
    public double getCollectedQuantity() {
        try {
            // Parses the same trimmed text twice, once for the positive test and once for the
            // result.
            if (!qty_et.getText().toString().trim().equals("") && Double.parseDouble(qty_et.getText().toString().trim()) > 0) {
                return Double.parseDouble(qty_et.getText().toString().trim());
            } else {
                return 0.0;
            }
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    public double getQuantityInOrder() {
        return this.mItemEntity.getQuantityInOrder();
    }

    /**
     * Reads back the value shown in surface_tv, which onCreateView fills from an integer. Blank
     * text gives 0.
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
        return this.noInInventory;
    }

    /**
     * The host calls this with the outcome of checkBarcode. With default-quantity "1", each valid
     * scan adds one unit to the quantity truncated to an int, for example "2.50" becomes 3. With
     * SwBlockOverQty "1" and an order of 3, a current 3 would give 4, so it shows the alert
     * instead. Writing qty_et also runs its watcher and updateAmounts.
     */
    public void checkBarcodeResult(boolean res) {
        this.isValide = res;
        if (isValide) {
            if (Cache.getInstance().getMesofon_LikutDefCmt().equals("1")) {
                String s = qty_et.getText().toString().trim();
                int qty = (int) Double.parseDouble(s.isEmpty() ? "0" : s);
                if (Cache.getInstance().getSwBlockOverQty().equals("1") && (qty + 1 <= this.mItemEntity.getQuantityInOrder())) {
                    qty_et.setText(String.valueOf(qty + 1));
                } else {
                    if (Cache.getInstance().getSwBlockOverQty().equals("1") && (qty + 1 > this.mItemEntity.getQuantityInOrder())) {
                        barcode_validation_et.setText("");
                        barcode_validation_et.requestFocus();
                        setAlert();
                    } else {
                        qty_et.setText(String.valueOf(qty + 1));
                    }
                }
                // Whatever the outcome, the barcode field is emptied and focused, ready for the
                // next scan.
                barcode_validation_et.setText("");
                barcode_validation_et.selectAll();
                barcode_validation_et.requestFocus();
            } else {
                // Without default quantity, focus moves on to typing the quantity when that field
                // can take focus, and stays on the barcode field otherwise.
                if (qty_et.isFocusable()) {
                    qty_et.requestFocus();
                } else {
                    barcode_validation_et.selectAll();
                    barcode_validation_et.requestFocus();
                }
            }
        } else {
            // An invalid barcode stays selected so a rescan replaces it. setBackPressed(false)
            // clears isBackPressed so the focus checks work again.
            barcode_validation_et.requestFocus();
            // An invalid barcode stays selected, so the next scan replaces it.
            barcode_validation_et.selectAll();
            setBackPressed(false);
        }
    }

    /**
     * The host context must implement the listener interface. Any other context throws at attach
     * time, so the later mListener calls can't find it null.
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
     * Keeps qty_et, in units, and conversion_et, converted by cmtAmr, consistent. et says which
     * field changed. It checks the over-order limit and the location-stock limit first, then
     * writes the other field.
     */
    private void updateAmounts(Editable s, EditText et) {
        Double convrsion = mItemEntity.getCmtAmr();
        String text = s.toString();
        if (!text.isEmpty())
            text = text.replaceAll(",", "").replaceAll("-", "");
        if (text.isEmpty() || convrsion == null || text.equals(".") || text.equals("-")) {
            // An empty value clears the other field. When qty_et is cleared from the conversion
            // side, flagAmara stops the qty watcher from clearing conversion_et in turn.
            if (conversion_et == et) {
                flagAmara = true;
                qty_et.setText("");
            } else if (qty_et == et) {
                conversion_et.setText("");
            }
            return;
        }
        try {
            double enterQTY = Double.parseDouble(text);
            double qty = 0;
            // The limit is compared in units: the conversion value times cmtAmr, or the typed
            // quantity as is. Example: order 10, cmtAmr 6 and conversion 2 give 12, which is over
            // 10, so it is blocked, but only when the Menael setting is empty.
            if ((conversion_et == et ? enterQTY * convrsion : enterQTY) > mItemEntity.getQuantityInOrder() && Cache.getInstance().getSwBlockOverQty().equals("1")) {
                if (Cache.getInstance().getMesofon_Likut_BlockCmt_Menael().equals("")) {
                    if (!Cache.getInstance().getMesofon_LikutDefCmt().equals("1")) {
                        qty_et.setText("");
                    }
                    Utils.showAlert(getActivity(), R.string.alert, "לא ניתן להוסיף כמות, כמות גבוהה מהמותר");
                    return;
                }
            }
            // This compares the typed number, before any conversion, with the location balance.
            // The dialog doesn't stop the method. On dismiss, the quantity is cleared and then set
            // to the balance when the balance is positive.
            if (Cache.getInstance().getMasofon_StokLocationChk() == 1 && Cache.getInstance().getMesofon_Mlay_SwWorkMikumType().equals("2") && enterQTY > mItemEntity.getBalance()) {
                MessageDialog.showDialog(getContext(),
                        "לא ניתן ללקט כמות גבוהה מהמלאי במיקום",
                        (dialog -> {
                            qty_et.setText("");
                            if (mItemEntity.getBalance() > 0) {
                                qty_et.setText(String.format("%.2f", mItemEntity.getBalance()));
                                qty_et.selectAll();
                            }

                        }));
            }
            // Conversion side: 3 with cmtAmr 6 writes "18.00" into qty_et. flagAmara makes its
            // watcher skip that text, and "-" replaces the conversion text when cmtAmr is 1.
            if (conversion_et == et) {
                qty = enterQTY * convrsion;
                flagAmara = true;
                this.qty_et.setText(String.format("%.2f", qty));
                flagQty = true;
                if (convrsion == 1)
                    this.conversion_et.setText("-");
            } else if (qty_et == et) {

                // Quantity side: 18 with cmtAmr 6 writes "3.00" into conversion_et. A cmtAmr of 1
                // or less shows "-" instead.
                if (convrsion > 1) {
                    qty = enterQTY / convrsion;
                    this.conversion_et.setText(String.format("%.2f", qty));
                } else {
                    this.conversion_et.setText("-");
                }
            }
            // check qty
            if (qty > 99999) {
                this.qty_et.setText("");
                Utils.showAlert(getActivity(), R.string.alert, "כמות גבוהה מהמותר");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the expected location on the entity. Later validateLocation and
     * getCurrentLocation calls use it, and the item's level goes into the height field.
     */
    public void setLocation(ItemLocation location) {
        this.mItemEntity.setLocationLine(location.getLine());
        this.mItemEntity.setLocationColumn(location.getColumn());
        this.mItemEntity.setLocationHeight(location.getLevel());
    }

    public void setFirstOpen(boolean f) {
        this.isFirstOpen = f;
    }

    public void setBackPressed(boolean flag) {
        this.isBackPressed = flag;
    }

    public void setIsItemLocationsOpen(boolean flag) {
        this.isItemLocationsOpen = flag;
    }

    public OrderGatheringItemEntity getmItemEntity() {
        return this.mItemEntity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Callbacks the host activity must provide. Each result of checkBarcode is expected back
     * through checkBarcodeResult. Here printCustomerDetails is only ever called with false.
     */
    public interface onIOrderGatheringItemInteractionListener {
        void performClick();

        void printCustomerDetails(boolean whereThen);

        void checkBarcode(OrderGatheringItemEntity itemEntity, String barcode);

        void showItemLocationsFragment(Long itemC, String itemName, String itemBarcode);

        void onAlternativeItemClicked(OrderGatheringItemEntity itemEntity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Looks up the stored location row for this order line at the entity's current location. If
     * there is none, it builds a new entity from mItemEntity.
     */
    public OrderGatheringItemLocationEntity getCurrentLocation() {

        OrderGatheringItemLocationEntity thisLocation = OrderGatheringItemLocationDataSource.getInstance().findByLineCAndLocation(mItemEntity.getOrderLineC(), mItemEntity.getLocationLine(), mItemEntity.getLocationColumn(), mItemEntity.getLocationHeight());
        return thisLocation != null ? thisLocation : new OrderGatheringItemLocationEntity(mItemEntity);
    }

    /**
     * Shows the over-quantity alert. Dismissing it clears and refocuses the barcode field, and any
     * exception there is ignored.
     */
    public void setAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.alert);
        alertDialogBuilder
                .setMessage("לא ניתן להוסיף כמות, כמות גבוהה מהמותר");
        alertDialogBuilder.setOnDismissListener((DialogInterface dialog) -> {
            try {
                barcode_validation_et.setText("");
                barcode_validation_et.requestFocus();
            } catch (Exception ignored) {
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * A wait dialog covers the network call. Dialogs and alerts for the result are posted with
     * runOnUiThread, and an empty list shows an alert instead of a chooser.
     */
    public void openSidraListDialog() {
        WaitDialog waitDialog = new WaitDialog(getContext());
        waitDialog.show();

        getNetworkManager().getSidraList(mItemEntity.getItemC(), new IRequestResultListener<JSONArray>() {
            @Override
            public void onSuccess(JSONArray result) {
                waitDialog.dismiss();
                if (result.length() == 0) {
                    getActivity().runOnUiThread(() -> Utils.showAlert(getContext(), R.string.empty, "לא קיימות סדרות לפריט"));
                } else {
                    // The labels come from each entry's trimmed "Sidra" value. A parse error stops
                    // the loop and leaves the later labels null.
                    CharSequence[] sidraArray = new CharSequence[result.length()];
                    try {
                        for (int i = 0; i < result.length(); i++)
                            sidraArray[i] = result.getJSONObject(i).optString("Sidra").trim();
                    } catch (Exception ignored) {
                    }

                    // The chosen index selects the matching JSON object, which goes to
                    // onSidraClicked.
                    getActivity().runOnUiThread(() -> Dialogs.showEDICausesDialogWithCustomTitle(getContext(), R.string.Sidra, sidraArray, (dialogInterface, i) -> {
                        try {
                            onSidraClicked(result.getJSONObject(i));
                        } catch (Exception ignored) {
                        }
                    }));
                }
            }

            @Override
            public void onError(Throwable error, String message) {
                waitDialog.dismiss();
                Utils.showAlert(getContext(), R.string.server_error);
            }
        });
    }

    @Override
    public void onSidraClicked(JSONObject sidra) {
        WaitDialog waitDialog = new WaitDialog(getContext());
        waitDialog.show();

        getNetworkManager().updateSidraInOrderLine(mItemEntity.getOrderLineC(), sidra.optInt("SidraC", 0), new IRequestResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                waitDialog.dismiss();
                if (result) {
                    mItemEntity.setSidraC(sidra.optInt("SidraC", 0));
                    mItemEntity.setSidra(sidra.optString("Sidra", "").trim());
                    mItemEntity.setCmtSidra(sidra.optDouble("CmtItra", 0));
                    mItemEntity.setSwPagTokefSidra(0);
                    mItemEntity.setSwHsmSidra(0);

                    getActivity().runOnUiThread(() -> sidra_tv.setText(mItemEntity.getSidra()));
                } else {
                    Utils.showAlert(getContext(), R.string.server_error);
                }
            }

            @Override
            public void onError(Throwable error, String message) {
                waitDialog.dismiss();
                Utils.showAlert(getContext(), R.string.server_error);
            }
        });
    }

    /**
     * Protected, so a subclass can supply its own network manager; by default it comes from the
     * application singleton.
     */
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    public void setIsAlternativeItemsOpen(boolean flag) {
        this.isAlternativeItemsOpen = flag;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && !((EditText) v).getText().toString().trim().isEmpty() && !isBackPressed && !isItemLocationsOpen && !isLargeImageShow && !isAlternativeItemsOpen) {
            mListener.checkBarcode(mItemEntity, barcode_validation_et.getText().toString().trim());
        }
    }

    /**
     * Stores the alternative item code as text in alternativeItemC.
     */
    public void setAlternativeItemC(Long alternativeItem) {
        this.alternativeItemC = String.valueOf(alternativeItem);
    }
}
