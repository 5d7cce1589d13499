/*
 * Shows one order-gathering line (barcode, name, ordered and collected amounts, location, balance,
 * picture) and collects a validation barcode for it. The barcode goes to the host through
 * onIOrderGatheringItemInteractionListener.checkBarcode, either on the keyboard Done action or
 * when the field loses focus, and the host answers through checkBarcodeResult, which adds the
 * scanned quantity and one unit to the two amount fields. When getSwFreeAmara is false, qty_et and
 * conversion_et convert into each other through updateAmounts using getCmtAmr; otherwise a
 * package-list dialog supplies the totals. setItemEntity must be called before the view is
 * created, and the host activity must implement the listener, or onAttach throws.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_7;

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
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.OrderGathering7SurfaceItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGathering7SurfaceItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to focus changes only for barcode_validation_et, which registers this fragment in
 * onCreateView.
 */
public class OG7ItemDataFragment extends Fragment implements View.OnFocusChangeListener {

    TextView
            barcode_tv,
            name_tv,
            conversion_tv,
            sum_lines_tv,
            qty_in_order_tv,
            location_balance_tv,
            location_tv,
            balance_tv,
            balance_txt_tv,
            surface_tv,
            unit_tv5;
    EditText
            qty_et, barcode_validation_et,
            conversion_et;
    LinearLayout main_layout_ll, surface_ll,qty_list_ll;
    OrderGatheringItemEntity mItemEntity;
    onIOrderGatheringItemInteractionListener mListener;
    AppCompatButton remark_btn, no_in_inventory_btn, surface_btn,alternative_item_btn;
    AppCompatImageView img_item_iv;
    ImageView expanded_image;
    Button exit_larg_img;
    RelativeLayout larg_img_layout;

    /**
     * flagAmara is set before the conversion path writes qty_et so the qty_et watcher skips that
     * write, and flagQty is set by the qty_et watcher so the conversion_et watcher skips the echo;
     * each watcher resets the other side's flag after it runs.
     */
    boolean flagAmara = false;
    boolean flagQty = false;
    /**
     * Only ever set to true here, by the not-in-inventory and alternative-item buttons; the host
     * reads it through isNoInInventory.
     */
    boolean noInInventory = false;
    /**
     * While true, a non-empty remark pops up automatically when the view is built.
     */
    boolean isFirstOpen = true;
    boolean isValide = false;
    boolean isBackPressed = false;
    boolean isLargeImageShow = false;
    boolean isAlternativeItemsOpen = false;
    /**
     * Comma-joined list of barcodes already accepted for this line, seeded from the entity and
     * used to reject repeat scans.
     */
    public String ScanedBarcode = "";
    /**
     * One entry per accepted scan, holding that scan's quantity with three decimals, appended
     * after the entity's stored list.
     */
    public List<String> qtyList = new ArrayList<>();

    OrderGathering7SurfaceItemDataSource dataSource;

    /**
     * Packages stored for this order line; the same list object is handed to ItemQtyListDialog,
     * summed after it closes and returned by getPackageList.
     */
    private List<OrderGathering7SurfaceItemEntity> packageList;


    String alternativeItemC = "";



    public OG7ItemDataFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every line below reads mItemEntity, so a fragment shown without setItemEntity fails at
        // the first getter.
        View view = inflater.inflate(R.layout.fragment_order_gathering_7_item_data, container, false);
        main_layout_ll = view.findViewById(R.id.main_layout_ll);
        surface_ll = view.findViewById(R.id.surface_ll);
        qty_list_ll = view.findViewById(R.id.qty_list_ll);
        surface_tv = view.findViewById(R.id.surface_tv);
        barcode_tv = view.findViewById(R.id.item_barcode_tv);
        name_tv = view.findViewById(R.id.item_name_tv);
        qty_et = view.findViewById(R.id.qty_et);
        barcode_validation_et = view.findViewById(R.id.barcode_validation_et);
        conversion_et = view.findViewById(R.id.conversion_et);
        conversion_tv = view.findViewById(R.id.conversion_tv);
        sum_lines_tv = view.findViewById(R.id.sum_lines_tv);
        qty_in_order_tv = view.findViewById(R.id.qty_in_order_tv);
        location_balance_tv = view.findViewById(R.id.location_balance_tv);
        location_tv = view.findViewById(R.id.location_tv);
        balance_tv = view.findViewById(R.id.balance_tv);
        balance_txt_tv = view.findViewById(R.id.balance_txt_tv);
        no_in_inventory_btn = view.findViewById(R.id.no_in_inventory_btn);
        surface_btn = view.findViewById(R.id.surface_btn);
        remark_btn = view.findViewById(R.id.remark_btn);
        alternative_item_btn = view.findViewById(R.id.alternative_item_btn);
        img_item_iv = view.findViewById(R.id.img_item_iv);
        expanded_image = view.findViewById(R.id.expanded_image);
        larg_img_layout = view.findViewById(R.id.larg_img_layout);
        exit_larg_img = view.findViewById(R.id.exit_larg_img);
        unit_tv5 = view.findViewById(R.id.unit_tv5);

        barcode_tv.setText(mItemEntity.getItemBarcode());
        name_tv.setText(mItemEntity.getItemName().trim());

        // Stays 0 when the cached setting is missing or not numeric, which turns off the
        // unit-based display below.
        int amara = 0;
        try {
            amara = Integer.parseInt(Cache.getInstance().getDoc_600_No_Amara());
        } catch (Exception e) { }
        ItemEntity itemData = ItemDataSource.getInstance().findByItemC(String.valueOf(mItemEntity.getItemC()));
        String midaamr = "";
        double qtyInOrder = mItemEntity.getQuantityInOrder();
        // Unit display needs both the setting and a pack size above 1; for example, 24 ordered
        // with CmtAmr 6 shows "4.00 <unit code> (24 <size unit>)".
        if (amara > 1 && mItemEntity.getCmtAmr() > 1) {
            double cmtInOrder = qtyInOrder / mItemEntity.getCmtAmr();

            // An empty code or "0" counts as having no unit label, so only the number is shown.
            if (!mItemEntity.getMidaAmrInKod().equals("") && !mItemEntity.getMidaAmrInKod().equals("0")) {
                midaamr = mItemEntity.getMidaAmrInKod();
            }

            qty_in_order_tv.setText(String.format("%.2f", cmtInOrder) + " " + midaamr + " (" + String.format("%.0f", qtyInOrder) + " " + (itemData != null ? itemData.getSizeUnitName().trim() : "") + ")");
        } else {
            // For SwShakil lines the ordered amount is shown as a whole AmrInOrder count rather
            // than a decimal quantity.
            if (mItemEntity.getSwShakil()) { qty_in_order_tv.setText(String.format("%.0f", mItemEntity.getAmrInOrder())); }
            else { qty_in_order_tv.setText(String.format("%.2f", qtyInOrder)); }
        }

        location_balance_tv.setText(String.format("%.2f", mItemEntity.getBalance()));
        // Location is printed as line/column/height.
        location_tv.setText(String.format("%s/%s/%s", mItemEntity.getLocationLine(),
                mItemEntity.getLocationColumn(),
                mItemEntity.getLocationHeight()));
        // Progress reads as collected out of ordered, using Amr counts for SwShakil lines and
        // quantities otherwise.
        if (mItemEntity.getSwShakil()) { sum_lines_tv.setText("לוקט " + String.format("%.0f", mItemEntity.getCollectedAmr()) + " מתוך " + String.format("%.0f", mItemEntity.getAmrInOrder()) ); }
        else { sum_lines_tv.setText("לוקט " + String.format("%.0f", mItemEntity.getCollectedQuantity()) + " מתוך " + String.format("%.0f", mItemEntity.getQuantityInOrder()) ); }


        packageList = OrderGathering7SurfaceItemDataSource.getInstance().findByOrderLineC(mItemEntity.getOrderLineC());
        qty_list_ll.setOnClickListener(v -> {
            ItemQtyListDialog dialog = new ItemQtyListDialog(getContext(), mItemEntity, packageList,dataSource);
            // After the dialog closes, the fields are rebuilt from the list: packages of 1.2 and
            // 0.8 give qty_et "2.000" and conversion_et "2".
            dialog.setOnDismissListener(dialog1 -> {
                double qty = 0;
                for( OrderGathering7SurfaceItemEntity entity : packageList){
                    qty += entity.getQty();
                }
                qty_et.setText(String.format("%.3f",qty) );
                conversion_et.setText(String.valueOf(packageList.size()));
            });
            dialog.show();
        });


        // The surface section appears only when this setting is "1"; a surface of 0 on the entity
        // falls back to the shared OG7Activity.SURFACE.
        if(Cache.getInstance().getSwLikutCloseMishtah().trim().equals("1")){
            surface_ll.setVisibility(View.VISIBLE);
            surface_btn.setVisibility(View.VISIBLE);
            Integer surface = mItemEntity.getSurface() == 0 ? OG7Activity.SURFACE : mItemEntity.getSurface();
            surface_tv.setText(String.valueOf(surface));
        }else {
            surface_ll.setVisibility(View.GONE);
            surface_btn.setVisibility(View.GONE);
        }

        // Filled before the text watchers are attached further down, so this prefill does not
        // trigger a conversion.
        double getmAdditionalCmt = mItemEntity.getmAdditionalCmt();
        if (getmAdditionalCmt > 0) {
            String qtyStr = String.format("%.3f", getmAdditionalCmt);
            qty_et.setText(qtyStr);
        }


        if (Cache.getInstance().getMesofon_Mlay_SwWorkMikumType().equals("1")) {
            balance_txt_tv.setText("יתרה במחסן");
        }

        // An empty remark keeps the button in its layout state and adds no click handler.
        if (!mItemEntity.getRemark().equals("")) {
            remark_btn.setVisibility(View.VISIBLE);
            remark_btn.setOnClickListener(v -> Utils.showAlert(getContext(), R.string.remark, mItemEntity.getRemark()));
            if (isFirstOpen) {
                remark_btn.performClick();
            }
        }

        // Marks the line as not in inventory and lets the host act on it; the host can read the
        // mark through isNoInInventory.
        no_in_inventory_btn.setOnClickListener(v -> {
            noInInventory = true;
            mListener.performClick();
        });

        surface_btn.setOnClickListener(v -> {
            // A yes answer advances the static surface counter shared with OG7Activity.
            YesNoDialog.showYesNoDialog(getContext(), R.string.close_surface, (dialog, isYes) -> {
                if (isYes) {
                    OG7Activity.SURFACE = OG7Activity.SURFACE + 1;
                }
            });
        });

        // isLargeImageShow is set first so that the barcode field losing focus while the image is
        // open does not send the barcode.
        img_item_iv.setOnClickListener(view1 -> {
            isLargeImageShow = true;
            main_layout_ll.setVisibility(View.GONE);
            larg_img_layout.setVisibility(View.VISIBLE);
            String currentPicURL = "https://www.pictures.example/Max2000Upload/" + UniRequest.LkC + "/Prt_Pic/" + Cache.getInstance().getBranch().getPrt_company() + "/" + mItemEntity.getItemC() + ".jpg";
            Picasso.with(getContext()).load(currentPicURL).into(expanded_image);
        });

        exit_larg_img.setOnClickListener(view12 -> {
            larg_img_layout.setVisibility(View.GONE);
            main_layout_ll.setVisibility(View.VISIBLE);
            isLargeImageShow = false;
        });

        // The alternative-item button also sets noInInventory before handing the entity to the
        // host.
        alternative_item_btn.setVisibility(View.VISIBLE);
        alternative_item_btn.setOnClickListener(v -> {
        noInInventory = true;
        mListener.onAlternativeItemClicked(mItemEntity);
        });
        // Any key in the barcode field re-arms checkBarcode, so a new scan after a valid one is
        // checked again; returning false lets the key still reach the field.
        barcode_validation_et.setOnKeyListener(( View  v ,  int  keyCode ,  KeyEvent  event ) ->
                {
                    checkBarcode = true;
                    return  false ;
                });

        barcode_validation_et.setOnEditorActionListener((TextView v ,  int  actionId ,
                                                         KeyEvent  event ) ->
        {
            // Only the Done action sends; blank text is ignored here, and checkBarcode is re-armed
            // either way.
            if  ( actionId  ==  EditorInfo.IME_ACTION_DONE)
            {

                checkBarcode = true;
                if(!v.getText().toString().trim().equals("")) {
                    mListener.checkBarcode(mItemEntity, getBarcodeValidation());
                }
            }
            return  false ;
        });


        barcode_validation_et.setOnFocusChangeListener(this);
        // Both amount fields stay unfocusable until the mode is decided below, so the requestFocus
        // on the barcode field further down lands there.
        qty_et.setFocusable(false);
        conversion_et.setFocusable(false);

        // The linked conversion runs only when getSwFreeAmara is false; in the other mode the
        // amounts come from the package dialog.
        if (!mItemEntity.getSwFreeAmara()) {
            // The flags keep the two fields from updating each other in a loop
            qty_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // A change caused by the conversion path (flagAmara set) is skipped here, and
                    // the flag is cleared for the next edit.
                    if (!flagAmara) {
                        flagQty = true;
                        updateAmounts(editable, qty_et);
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
                public void afterTextChanged(Editable editable) {
                    // The qty_et watcher sets flagQty before it writes this field, so that write
                    // is not converted back.
                    if (!flagQty) {
                        updateAmounts(editable, conversion_et);
                    }
                    flagQty = false;
                }
            });
        }


        // Loads a 100x100 thumbnail from the item-picture address, with a placeholder drawable on
        // load error; exceptions while building the request are ignored.
        try {
            String currentPicURL = "https://www.pictures.example/Max2000Upload/" + UniRequest.LkC + "/Prt_Pic/" + Cache.getInstance().getBranch().getPrt_company() + "/" + mItemEntity.getItemC() + ".jpg";
            Picasso.with(getContext()).load(currentPicURL).error(R.drawable.no_photo_250px_new).resize(100, 100)
                    .into(img_item_iv);
        } catch (Exception e) {
        }


        unit_tv5.setText("");
        if (itemData != null) {
            unit_tv5.setText(itemData.getSizeUnitName());
        }
        // Same rule as above: the unit code labels the conversion field only when it is neither
        // empty nor "0".
        if (!mItemEntity.getMidaAmrInKod().equals("") && !mItemEntity.getMidaAmrInKod().equals("0")) {
            conversion_tv.setText(mItemEntity.getMidaAmrInKod());
        }

        // Restores earlier scans from the entity, so the duplicate check in checkBarcodeResult
        // also covers scans from before the view was rebuilt.
        ScanedBarcode = mItemEntity.getScanedBarcode();
        qtyList.addAll(mItemEntity.getQtyList());
        barcode_validation_et.requestFocus();


        // In linked mode, focus goes to conversion_et when the pack size is above 1 and to qty_et
        // otherwise; in free mode the package list is shown and its dialog is opened at once.
        if (!mItemEntity.getSwFreeAmara()) {
            qty_et.setFocusable(true);
            qty_et.setFocusableInTouchMode(true);
            conversion_et.setFocusable(true);
            conversion_et.setFocusableInTouchMode(true);
            if (mItemEntity.getCmtAmr() > 1) {
                conversion_et.requestFocus();
            } else {
                qty_et.requestFocus();
            }
            qty_list_ll.setVisibility(View.INVISIBLE);
        } else {
            qty_list_ll.setVisibility(View.VISIBLE);
            barcode_validation_et.selectAll();
            barcode_validation_et.requestFocus();
            qty_list_ll.performClick();
        }
        return view;
    }

    /**
     * Must run before the view is created, since onCreateView reads both values.
     */
    public void setItemEntity(OrderGatheringItemEntity itemEntity, OrderGathering7SurfaceItemDataSource dataSource) {
        mItemEntity = itemEntity;
        this.dataSource = dataSource;
    }


    /**
     * Empty, non-positive or non-numeric text, such as a lone ".", gives 0.
     */
    public double getCollectedQuantity() {
        try {
            if (!qty_et.getText().toString().trim().equals("") &&
                    Double.parseDouble(qty_et.getText().toString().trim()) > 0) {
                return Double.parseDouble(qty_et.getText().toString().trim());
            }
        } catch (NumberFormatException e) {
        }
        return 0;
    }

    /**
     * Same parsing rules as getCollectedQuantity, but any exception gives 0.
     */
    public double getCollectedAmr() {
        double amr = 0;
        try {
            if (!conversion_et.getText().toString().trim().equals("") &&
                    Double.parseDouble(conversion_et.getText().toString().trim()) > 0) {
                amr = Double.parseDouble(conversion_et.getText().toString().trim());
            }
        } catch (Exception e) {
        }
        return amr;
    }





    /**
     * Comes straight from the entity, not from the screen.
     */
    public double getQuantityInOrder() {
        return mItemEntity.getQuantityInOrder();
    }

    /**
     * Blank text gives 0; otherwise the shown surface number is parsed.
     */
    public Integer getSurface() {
        if (!surface_tv.getText().toString().trim().equals("")) {
            return Integer.parseInt(surface_tv.getText().toString().trim());
        }
        return 0;
    }

    public String getBarcodeValidation() {
        return barcode_validation_et.getText().toString().trim();
    }

    public boolean isNoInInventory() {
        return noInInventory;
    }

    /**
     * Called with the outcome of mListener.checkBarcode. An invalid barcode selects the text again
     * for a rescan. setBackPressed(false) clears isBackPressed, so leaving the field checks the
     * barcode again.
     */
    public void checkBarcodeResult(boolean isValide, double qty) {
        // The outcome is stored, and only a valid result clears checkBarcode below.
        this.isValide = isValide;
        if (!isValide) {
            barcode_validation_et.selectAll();
            barcode_validation_et.requestFocus();
            setBackPressed(false);

        } else {
            checkBarcode = false;


            // A quantity of 0 or less adds nothing and only moves focus as below.
            if (qty > 0) {
                // The check looks for the whole barcode as one entry of the comma-joined list.
                if (("," + ScanedBarcode + ",").contains("," + getBarcodeValidation() + ",")) {
                    Utils.showAlert(getContext(), R.string.barcode_is_scaned);
                    barcode_validation_et.selectAll();
                    barcode_validation_et.requestFocus();
                    return;
                }

                // For example, qty_et "2.500" with a scan of 1.25 becomes "3.750", and
                // conversion_et "2" becomes "3"; ScanedBarcode ",111,222" becomes ",111,222,<new
                // code>".
                double quantity = getCollectedQuantity() + qty;
                qty_et.setText(String.format("%.3f", quantity));
                double amara = getCollectedAmr() + 1 ;
              conversion_et.setText(String.format("%.0f", amara));
                ScanedBarcode += "," + getBarcodeValidation();
                qtyList.add(String.format("%.3f",qty));
            }

            System.out.println("debug mItemEntity.getSwFreeAmara()" + mItemEntity.getSwFreeAmara());
            // Same focus and visibility rules as at the end of onCreateView.
            if (!mItemEntity.getSwFreeAmara()) {
                qty_et.setFocusable(true);
                qty_et.setFocusableInTouchMode(true);
                conversion_et.setFocusable(true);
                conversion_et.setFocusableInTouchMode(true);
                if (mItemEntity.getCmtAmr() > 1) {
                    conversion_et.requestFocus();
                } else {
                    qty_et.requestFocus();
                }
                qty_list_ll.setVisibility(View.INVISIBLE);
            } else {
                qty_list_ll.setVisibility(View.VISIBLE);
                barcode_validation_et.selectAll();
                barcode_validation_et.requestFocus();
                qty_list_ll.performClick();
            }



        }
    }


    /**
     * Derives the other amount field from the edited one using the pack size: with CmtAmr 6,
     * typing 3 units gives quantity "18.00", and typing quantity 18 gives "3.00". Commas and minus
     * signs are stripped before parsing.
     */
    private void updateAmounts(Editable editable, EditText editText) {

        Double amr = mItemEntity.getCmtAmr();

        Double qty = 0D;
        String str = editable.toString();

        if (!str.isEmpty()) {
            str = str.replaceAll(",", "");
            str = str.replaceAll("-", "");
        }

        // Text that is empty after stripping, or a lone ".", clears the other field; on the
        // conversion side flagAmara is set first so clearing qty_et does not run back into this
        // method.
        if (str == null || str.isEmpty() || amr == null || str.equals(".")|| str.equals("-")) {
            if (conversion_et == editText) {
                flagAmara = true;
                qty_et.setText("");
            } else if (qty_et == editText) {
                conversion_et.setText("");
            }
            return;
        }

        try {

            qty = Double.valueOf(str);
            Double converted = 0D;
            // && binds tighter than ||, so this passes when SwBlockOverQty is "0", or when it is
            // "1" and the number is within the quantity in order. Any other setting value always
            // rejects. A typed unit count is converted to a quantity before it is compared.
            if ((conversion_et == editText ? qty * amr : qty) <= mItemEntity.getQuantityInOrder() && Cache.getInstance().getSwBlockOverQty().equals("1") || Cache.getInstance().getSwBlockOverQty().equals("0")) {
                if (conversion_et == editText) {
                    converted = qty * amr;
                    flagAmara = true;
                    qty_et.setText((String.format("%.2f", converted)));
                    flagQty = true;
                    // With a pack size of 1 the unit field shows "-"; flagQty was just set, so
                    // that placeholder is not converted.
                    if (amr == 1) conversion_et.setText("-");

                } else if (qty_et == editText) {
                    if (amr > 1) {
                        converted = qty / amr;
                        conversion_et.setText((String.format("%.2f", converted)));
                    } else { conversion_et.setText("-"); }
                }

                // The limit is checked on the derived value, which is a quantity on the unit path
                // and a unit count on the quantity path; above 99999 the quantity is cleared with
                // an alert.
                if (converted > 99999) {
                    qty_et.setText("");
                    Utils.showAlert(getActivity(), R.string.alert, "כמות גבוהה מהמותר");
                }
            } else {
                // On rejection, qty_et is cleared unless LikutDefCmt is "1", and the alert is
                // shown either way.
                if (!Cache.getInstance().getMesofon_LikutDefCmt().equals("1")) {
                    qty_et.setText("");
                }
                Utils.showAlert(getActivity(), R.string.alert, "לא ניתן להוסיף כמות, כמות גבוהה מהמותר");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void setAlternativeItemC(Long alternativeItemC) {
        // String.valueOf on a null Long stores the text "null".
        this.alternativeItemC = String.valueOf(alternativeItemC);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is the only listener source; attaching to any other context throws.
        if (context instanceof onIOrderGatheringItemInteractionListener) {
            mListener = (onIOrderGatheringItemInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement onIOrderGatheringItemInteractionListener");
        }
    }

    /**
     * Controls whether the remark alert opens on its own when the view is built.
     */
    public void setFirstOpen(boolean firstOpen) {
        isFirstOpen = firstOpen;
    }

    /**
     * True stops onFocusChange from sending the barcode.
     */
    public void setBackPressed(boolean isBackPressed) {
        this.isBackPressed = isBackPressed;
    }

    /**
     * While true, losing focus on the barcode field does not send the barcode.
     */
    public void setIsAlternativeItemsOpen(boolean alternativeItemsOpen) {
        isAlternativeItemsOpen = alternativeItemsOpen;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected INetworkManager getNetworkManager() {
        // Taken from the application singleton on each call.
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    /**
     * Gates onFocusChange: cleared by a valid checkBarcodeResult, set again by any key or Done
     * action in the barcode field.
     */
    boolean checkBarcode = true;

    /**
     * Sends the barcode only when the field loses focus with text in it. This is skipped after a
     * valid result (checkBarcode false), after setBackPressed(true), and while the large image or
     * the alternative-items list is shown.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if(!checkBarcode) return;
        // b is false when the field is losing focus.
        if (!b && !((EditText) view).getText().toString().trim().isEmpty() &&
                !isBackPressed &&
                !isLargeImageShow &&
                !isAlternativeItemsOpen) {
            mListener.checkBarcode(mItemEntity, barcode_validation_et.getText().toString().trim());
        }
    }

    public OrderGatheringItemEntity getmItemEntity() {
        return mItemEntity;
    }

    public List<OrderGathering7SurfaceItemEntity> getPackageList() {
        return packageList;
    }

    /**
     * Contract the host activity must implement: it validates barcodes and replies through
     * checkBarcodeResult, and handles the not-in-inventory and alternative-item actions.
     */
    public interface onIOrderGatheringItemInteractionListener {
        void checkBarcode(OrderGatheringItemEntity entity, String barcode);

        void performClick();

        void onAlternativeItemClicked(OrderGatheringItemEntity data);

    }
}
