/*
 * Shows one item's entry form for an internal order and hands back what the user typed. The host
 * must call the five-argument setItemEntity before the view is created, because onCreateView reads
 * the item, the open order and the flags it sets. Two text watchers keep the quantity field and
 * the conversion field in step through updateAmounts, using the item's ProductCmtAmr as the ratio
 * and two flags to stop each field's update from echoing back. When the cached setting allows, it
 * also requests the item's stock balance in the order's source and target stores. The host then
 * reads the result through getNewItem or the getNewCmt, getNewCmtAmr and getRemark getters.
 */
package com.obnotec.comaxphone.ui.inventory.internal_order;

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

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderItemEntity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Formatter;
import com.obnotec.comaxphone.utils.Utils;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * creates item entities to add to a docs adapter.
 * A simple {@link Fragment} subclass.
 */
public class InternalOrderItemDataFragment extends Fragment {

    EditText amount_et,conversion_et,remark_et;
    TextView barcode_tv,name_tv,size_unit_tv;
    TextView from_store_tv,to_store_tv,from_store_balance_tv,to_store_balance_tv;
    LinearLayout balance_ll;
    ItemEntity mItemEntity;
    /**
     * showExistingQty prefills the fields from the item's existing quantity, update fills the
     * remark from the existing order line, and flagAmara and flagQty mark a change made by code so
     * the other field's watcher skips it.
     */
    private Boolean showExistingQty = false, update = false,flagAmara=false,flagQty=false;
    /**
     * The open order whose source and target store codes drive the balance request and its labels.
     */
    InternalOrderEntity  sSelectedOpenDoc;
    /**
     * The order line being edited; getNewItem writes the entered values into this same object and
     * returns it.
     */
    InternalOrderItemEntity mInternalOrderItemEntity;
    private final Formatter formatter = Formatter.getInstance();

    public InternalOrderItemDataFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_internal_order_item_data, container, false);
        barcode_tv = view.findViewById(R.id.barcode_tv);
        name_tv = view.findViewById(R.id.name_tv);
        amount_et = view.findViewById(R.id.amount_et);
        conversion_et = view.findViewById(R.id.conversion_et);
        size_unit_tv = view.findViewById(R.id.size_unit_tv);
        remark_et = view.findViewById(R.id.remark_et);
        balance_ll = view.findViewById(R.id.balance_ll);
        from_store_tv = view.findViewById(R.id.from_store_tv);
        to_store_tv = view.findViewById(R.id.to_store_tv);
        from_store_balance_tv = view.findViewById(R.id.from_store_balance_tv);
        to_store_balance_tv = view.findViewById(R.id.to_store_balance_tv);
        barcode_tv.setText(mItemEntity.getProductBarcode());
        name_tv.setText(mItemEntity.getName());
        size_unit_tv.setText(mItemEntity.getSizeUnitName());
        // Prefills only when the existing quantity is positive; a non-positive ProductCmtAmr makes
        // the shown conversion 1.0.
        if(showExistingQty){
            if(mItemEntity.getProductCmt() >0){
                // Set before the watchers below are attached, so the prefill does not start a
                // recalculation of the conversion field.
                amount_et.setText(String.valueOf(mItemEntity.getProductCmt()));
                if (mItemEntity.getProductCmtAmr()<=0 ){
                    mItemEntity.setAmaraCalculatedQty(1.0);
                }
                conversion_et.setText(String.valueOf(mItemEntity.getAmaraCalculatedQty()));
            }
        }
        amount_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For a user edit here, flagQty is raised and updateAmounts writes conversion_et,
                // whose watcher sees flagQty, skips the update and lowers it. flagAmara is lowered
                // afterwards because an edit that came from the conversion side was skipped with
                // it raised.
                if (!flagAmara) {
                    flagQty = true;
                    updateAmounts(editable, amount_et);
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
                // Mirrors the quantity watcher: a user edit here lets updateAmounts raise
                // flagAmara before it writes amount_et, so that watcher skips it; a change written
                // from the quantity side arrives with flagQty raised and is skipped.
                if (!flagQty) {
                    updateAmounts(editable, conversion_et);
                }
                flagQty = false;
            }
        });

        // When editing an existing line, mInternalOrderItemEntity must already be set here.
        if(update){
            remark_et.setText(mInternalOrderItemEntity.getRemark());
        }

        // Any cached value other than "0" shows the balance panel; the balances arrive later
        // through the callback.
        if(!Cache.getInstance().getMesofon_SwShowItra().equals("0")){
            balance_ll.setVisibility(View.VISIBLE);

            ComaxPhoneApplication.getInstance().getNetworkManager().GetItemBalanceInStore(mItemEntity.getC(),sSelectedOpenDoc.getFromStoreC(),sSelectedOpenDoc.getToStoreC(), new IRequestResultListener<JSONArray>() {
                @Override
                public void onSuccess(JSONArray result) {
                    try{
                        DecimalFormat df = new DecimalFormat("#,###,###.##");

                        // At most the first two rows are read. A row whose trimmed StoreKod equals
                        // the source store code fills the source labels, and any other row fills
                        // the target labels. The pattern groups thousands and keeps up to two
                        // decimals, so 1234.5 shows as 1,234.5, and a missing Itra shows 0.
                        if (result.length() > 0) {
                            JSONObject jason = result.getJSONObject(0);
                            if(jason.optString("StoreKod","0").trim().equals(sSelectedOpenDoc.getFromStoreCode())) {
                                from_store_tv.setText("י. מלאי למחסן "+sSelectedOpenDoc.getFromStoreCode()+":");
                                from_store_balance_tv.setText(df.format(jason.optDouble("Itra",0)));
                            }
                            else{
                                to_store_tv.setText("י. מלאי ממחסן "+sSelectedOpenDoc.getToStoreCode()+":");
                                to_store_balance_tv.setText(df.format(jason.optDouble("Itra",0)));
                            }
                        }
                        if (result.length() > 1) {
                            JSONObject jason = result.getJSONObject(1);
                            if(jason.optString("StoreKod","0").trim().equals(sSelectedOpenDoc.getFromStoreCode())) {
                                from_store_tv.setText("י. מלאי למחסן "+sSelectedOpenDoc.getFromStoreCode()+":");
                                from_store_balance_tv.setText(df.format(jason.optDouble("Itra",0)));
                            }
                            else{
                                to_store_tv.setText("י. מלאי ממחסן "+sSelectedOpenDoc.getToStoreCode()+":");
                                to_store_balance_tv.setText(df.format(jason.optDouble("Itra",0)));
                            }
                        }
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

                // A failed balance request leaves the panel labels as they were laid out.
                @Override
                public void onError(Throwable error, String msg) {

                }
            });
        }

        // Focusing and selecting all lets typing replace any prefilled quantity.
        amount_et.requestFocus();
        amount_et.selectAll();
        return view;
    }

    /**
     * With ProductCmtAmr 12, typing 2 in the conversion field writes 24 to the quantity field, and
     * typing 24 in the quantity field writes 2 to the conversion field, both through the
     * formatter. Commas are removed before parsing. Empty input, a lone dot, or a null or zero
     * ratio clear the other field instead of dividing. Text that fails to parse, such as 1.2.3,
     * leaves the other field unchanged.
     */
    private void updateAmounts(Editable editable, EditText field) {
        checkInput(editable, field);
        Double amara = mItemEntity.getProductCmtAmr();
        String value = editable.toString();
        if (!value.isEmpty()) {
            value = value.replaceAll(",", "");
        }
        if (value.isEmpty() || amara == null || amara == 0 || value.equals(".")) {
            if (conversion_et == field) {
                flagAmara = true;
                amount_et.setText("");
            } else if (amount_et == field)
                conversion_et.setText("");
        } else {
            try {
                Double number = Double.valueOf(value);
                if (conversion_et == field) {
                    flagAmara = true;
                    amount_et.setText(formatter.formatValueTowDig2(number * amara));
                } else if (amount_et == field) {
                    conversion_et.setText(formatter.formatValueTowDig2(number / amara));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Clears the field and alerts when the value exceeds the limit. The limit is 100000 unless the
     * internal-order doc prefs give a positive MaxCmt. Input that does not parse counts as 0. If
     * MaxCmt fails to parse, the limit stays 100000.
     */
    private void checkInput(Editable editable, EditText field) {
        double max = 100000;
        double value = 0;
        try {
            if(Double.parseDouble(Cache.getInstance().getDocPrefs(DocTypeNumber.INTERNAL_ORDER).getMaxCmt()) > 0) {
                max = Double.parseDouble(Cache.getInstance().getDocPrefs(DocTypeNumber.INTERNAL_ORDER).getMaxCmt());
            }
        } catch (Exception e) {
        }
        try {
            value = Double.parseDouble(editable.toString());
        } catch (Exception e) {
        }
        if (value > max) {
            Utils.showAlert(getContext(), R.string.exceptional_amount_in_doc, field);
            editable.clear();
        }
    }

    /**
     * Replaces only the order line; the item, the open order and the flags keep their earlier
     * values.
     */
    public void setItemEntity(InternalOrderItemEntity item) {
        this.mInternalOrderItemEntity = item;
    }

    /**
     * The last argument b is stored as showExistingQty, which controls the prefill and how
     * getNewItem computes the quantity.
     */
    public void setItemEntity(InternalOrderItemEntity item, ItemEntity itemEntity,
                              boolean update, InternalOrderEntity openDoc,boolean b) {
        this.mItemEntity = itemEntity;
        this.mInternalOrderItemEntity = item;
        this.update=update;
        this.showExistingQty = b;
        this.sSelectedOpenDoc = openDoc;
    }

    public InternalOrderItemEntity getNewItem() {
        // A prefilled field already holds the existing quantity, so the base is 0 and the entered
        // value replaces it rather than adding to it.
        double prodcmt = (showExistingQty && mItemEntity.getProductCmt() > 0) ? 0 : mItemEntity.getProductCmt();
        // A blank entry, a lone dot or a value that is not positive leaves the stored quantity
        // unchanged.
        if (!amount_et.getText().toString().trim().equals("") && !amount_et.getText().toString().trim().equals(".") && Double.parseDouble(amount_et.getText().toString().trim())>0) {
            // Unless the existing quantity was prefilled, the stored quantity adds the entry to
            // the existing ProductCmt: 5 existing plus 3 entered gives 8.
            mInternalOrderItemEntity.setQuantity(prodcmt + Double.parseDouble(amount_et.getText().toString().trim()));
        }
        // The conversion is stored only when it is positive; otherwise the line keeps its previous
        // conversion.
        if (!conversion_et.getText().toString().trim().equals("")&& Double.parseDouble(conversion_et.getText().toString().trim())>0) {
            mInternalOrderItemEntity.setConversion(Double.parseDouble(conversion_et.getText().toString().trim()));
        }
        if (!remark_et.getText().toString().trim().equals("")){
            // The test uses the trimmed text but the untrimmed text is stored; a blank remark
            // keeps the line's previous remark.
            mInternalOrderItemEntity.setRemark(remark_et.getText().toString());
        }
        return mInternalOrderItemEntity;
    }
    public long getItemC() {
       return mItemEntity.getC();
    }

    /**
     * Returns only the entered quantity, without the existing ProductCmt that getNewItem may add;
     * returns 0 when the field is blank, a dot or not positive.
     */
    public double getNewCmt(){
        if (!amount_et.getText().toString().trim().equals("")&& !amount_et.getText().toString().trim().equals(".")&& Double.parseDouble(amount_et.getText().toString().trim())>0) {
            return Double.parseDouble(amount_et.getText().toString().trim());
        }
        return 0;
    }

    /**
     * Defaults to 1 when the conversion field is blank or not positive.
     */
    public double getNewCmtAmr(){
        if (!conversion_et.getText().toString().trim().equals("")&& Double.parseDouble(conversion_et.getText().toString().trim())>0) {
            return Double.parseDouble(conversion_et.getText().toString().trim());
        }
        return 1;
    }
    public String getRemark() {
        if (!remark_et.getText().toString().trim().equals("")){
            return remark_et.getText().toString().trim();
        }
        return "";
    }
    public void focusOnRemark() {
        remark_et.requestFocus();
    }

    /**
     * Toggles instead of only showing, so calling it while the keyboard is open hides it.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface IInternalOrderItemDataFragmentInteraction {
        void performClick();
        DocPrefsEntity getEntryPrefsEntity();
        void setOnNextButtonVisibility(int visibility);
    }
}
