/*
 * Edits one supplier order line: quantity, pack count, buy price, discount, and a computed net
 * price. setItemEntity must be called before the view is created, because onCreateView reads both
 * the product and the order line to fill the form. Two text watchers keep the quantity and
 * pack-count fields in step through each other's conversion factor, and the flags flagAmara and
 * flagQty stop a programmatic write from echoing back into the other field. The host reads the
 * results through getNewItem and the getters, and the keyboard's Done action is forwarded to the
 * host's performClick.
 */
package com.obnotec.comaxphone.ui.procurement.supplier_order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderItemEntity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.util.Locale;

public class SupplierOrderItemDataFragment  extends Fragment {

    /**
     * The order line being edited; getNewItem writes the form values into this same instance and
     * returns it.
     */
    private SupplierOrderItemEntity supplierOrderItem;
    TextView barcode_tv;
    TextView name_tv;
    EditText amount_et;
    EditText conversion_et;
    EditText buy_price_et;
    EditText discount_et;
    TextView size_unit_tv;
    TextView net_price_et;

    TextView conversionInfo;
    LinearLayout price_ll;
    /**
     * Raised just before a write to amount_et that was derived from the pack count, so the amount
     * watcher skips exactly one change; the watcher always resets it.
     */
    private Boolean flagAmara = false;
    private ISupplierOrderItemDataFragmentInteraction mListener;
    /**
     * Raised before a write to conversion_et that was derived from the quantity, so the conversion
     * watcher skips its next change and then resets it.
     */
    private Boolean flagQty = false;
    /**
     * True when an existing line is being edited; only then is a stored non-zero quantity
     * prefilled.
     */
    private Boolean update = false;
    ItemEntity mItemEntity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the soft keyboard to open as soon as the fragment is created.
        InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supplier_order_item_data, container, false);
        barcode_tv = (TextView) view.findViewById(R.id.barcode_tv);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        amount_et = (EditText) view.findViewById(R.id.amount_et);
        conversion_et = (EditText) view.findViewById(R.id.conversion_et);
        size_unit_tv = (TextView) view.findViewById(R.id.size_unit_tv);
        buy_price_et = (EditText) view.findViewById(R.id.buy_price_et);
        discount_et = (EditText) view.findViewById(R.id.discount_et);
        net_price_et = (TextView) view.findViewById(R.id.net_price_et);
        conversionInfo = (TextView) view.findViewById(R.id.conversionInfo);
        price_ll = (LinearLayout) view.findViewById(R.id.price_ll);

        // Both supplierOrderItem and mItemEntity are dereferenced here and below, so they must
        // have been supplied through setItemEntity.
        barcode_tv.setText(supplierOrderItem.getBarcode());
        amount_et.requestFocus();
        name_tv.setText(supplierOrderItem.getProductName());
        size_unit_tv.setText(mItemEntity.getSizeUnitName());
        // Products whose foreseeable value is not 1 get integer-only input; otherwise the layout's
        // input type is kept.
        if (mItemEntity.getForeseeable()!=1){
            amount_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // A positive additional quantity on the product takes precedence over the line's stored
        // quantity. The watchers are attached only after this point, so this prefill does not fill
        // the pack-count field.
        double additionalCmt = mItemEntity.getAdditionalCmt();
        if (additionalCmt > 0){
            amount_et.setText(String.valueOf(additionalCmt));
        } else {
            if (supplierOrderItem.getQuantity() != 0 && update !=false ){
                amount_et.setText(String.valueOf(supplierOrderItem.getQuantity()));
            }
        }
        // The price section is shown only when buy prices are not blocked. Values are formatted
        // with Locale.US so the decimal mark is a dot, which Double.parseDouble can read back.
        if (!UniRequest.isBlockToBuyPrices()) {
            price_ll.setVisibility(View.VISIBLE);
            buy_price_et.setText(String.format(Locale.US, "%.2f", supplierOrderItem.getBuyPrice()));
            // A zero discount leaves the field blank, which is read as 0 later.
            if (supplierOrderItem.getDiscount() > 0) {
                discount_et.setText(String.format(Locale.US, "%.2f", supplierOrderItem.getDiscount()));
            }
            updateNetPrice();
            // When this cached setting is "1", price and discount are shown but cannot be edited.
            if (Cache.getInstance().getSwLoMhrUpDocs().equals("1")){
                buy_price_et.setEnabled(false);
                discount_et.setEnabled(false);
            }
        }


        // Only the Done action is consumed; any other action returns false and keeps its default
        // behaviour.
        amount_et.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mListener.performClick();
                handled = true;
            }
            return handled;
        });
        //calc relative fields
        amount_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //check if from triggering update
                if (flagAmara == false) {
                    //flag qty so updateAmounts only by amaras
                    flagQty = true;
                    updateAmounts(editable, amount_et);
                }
                // Cleared after every change, so a single derived write is suppressed and the next
                // user edit is processed.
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
                // Skips the change when the quantity watcher caused it, then clears the flag.
                if (flagQty == false) {
                    updateAmounts(editable, conversion_et);
                }
                flagQty = false;
            }
        });
        // Shared by the price and discount fields: any edit to either one recomputes the net
        // price.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateNetPrice();
            }
        };
        buy_price_et.addTextChangedListener(textWatcher);
        discount_et.addTextChangedListener(textWatcher);


        // When this cached setting is "1", the label next to the pack-count field shows the pack
        // size name.
        if (Cache.getInstance().getMesofion_216_Amara().equals("1")){
            if (mItemEntity != null){
                conversionInfo.setText(mItemEntity.getSizeAmrName());
            }else if (supplierOrderItem != null){
                conversionInfo.setText(supplierOrderItem.convertToItemEntity().getSizeAmrName());
                conversion_et.requestFocus();

            }
        } else{
            amount_et.requestFocus();
        }



        return view;
    }

    /**
     * Blank or "." counts as 0. The net price is price times (100 minus discount) over 100; for
     * example, price 50 and discount 10 give 45.00. A price above 100000 raises an alert and
     * clears both price fields instead. The result is formatted in the default locale.
     */
    private void updateNetPrice() {
        double price = 0;
        if (!buy_price_et.getText().toString().trim().equals("") && !buy_price_et.getText().toString().trim().equals(".")){
            price = Double.parseDouble(buy_price_et.getText().toString().trim());
        }
        if (price > 100000){
            Utils.showAlert(getContext(), R.string.incorect_price, buy_price_et);
            buy_price_et.setText("");
            net_price_et.setText("");
            return;
        }
        double discount = 0;
        if (!discount_et.getText().toString().trim().equals("") && !discount_et.getText().toString().trim().equals(".")){
            discount = Double.parseDouble(discount_et.getText().toString().trim());
        }
        double price_net = price * (100-discount) / 100;
        net_price_et.setText(String.format("%.2f",price_net));
    }

    /**
     * Validates the edited field against the quantity limit, then strips commas and minus signs
     * before parsing. conversionConst is the number of units per pack. Editing packs sets quantity
     * = packs × const, e.g. 3 × 12 writes "36.00". Editing quantity sets packs = quantity / const
     * when const > 1, e.g. 36 / 12 writes "3.00"; otherwise it writes "-". Blank or "." input
     * clears the other field.
     */
    private void updateAmounts( Editable editable, EditText current_et){

        checkInput(editable, current_et);
        Double conversionConst = mItemEntity.getProductCmtAmr();
        String text = editable.toString();
        if (!text.isEmpty()) {
            text = text.replaceAll(",", "");
            text = text.replaceAll("-", "");//for stop - input
        }
        if (!text.isEmpty() && conversionConst != null && !text.equals(".")) {
            try {
                Double amount = Double.valueOf(text);

                if (conversion_et == current_et) {
                    // Set before the write below so that the quantity watcher does not recompute
                    // the pack count from the derived quantity.
                    flagAmara = true;
                    double qty = amount * conversionConst;
                    amount_et.setText(String.format("%.2f", qty));
                    // A quantity derived from packs is also checked against the limit.
                    checkInput(amount_et.getText(), amount_et);
                    // Set so that the conversion watcher skips its next change, such as the "-"
                    // written just below.
                    flagQty = true;
                    if (conversionConst == 1) {
                        conversion_et.setText("-");
                    }
                } else if (amount_et == current_et) {
                    if (conversionConst > 1)
                        conversion_et.setText(String.format("%.2f", amount / conversionConst));
                    else   conversion_et.setText("-");

                }
            } catch (Exception e) {
                // A parse failure is only logged, and the other field keeps its previous text.
                e.printStackTrace();
            }

        } else {
            if (conversion_et == current_et) {
                flagAmara = true;
                amount_et.setText("");
            } else if (amount_et == current_et) {
                conversion_et.setText("");
            }
        }

    }

    /**
     * The limit defaults to 100000 and is replaced by the supplier order document's max quantity
     * when that parses to a positive number. Unparsable text leaves quantity at 0, which passes.
     * For example, with a max of 500, entering 600 shows an alert and clears the field; clearing
     * the Editable fires the field's watchers again.
     */
    private void checkInput( Editable editable, EditText current_et) {

        double quantity = 0;
        double maxCmt = 100000;
        try {
            quantity =  Double.parseDouble(editable.toString());
            if (Double.parseDouble(Cache.getInstance().getDocPrefs(DocTypeNumber.SUPPLIER_ORDER).getMaxCmt()) > 0){
                maxCmt = Double.parseDouble(Cache.getInstance().getDocPrefs(DocTypeNumber.SUPPLIER_ORDER).getMaxCmt());
            }
        } catch (Exception ignore) {
        }
        if (quantity > maxCmt){
            Utils.showAlert(getContext(), R.string.exceptional_amount_in_doc, current_et);
            editable.clear();
        }
    }

    /**
     * Must run before onCreateView; the fragment keeps these references rather than copies.
     */
    public void setItemEntity(ItemEntity entity, boolean isUpdate, SupplierOrderItemEntity supplierOrderItem) {
        mItemEntity = entity;
        update = isUpdate;
        this.supplierOrderItem = supplierOrderItem;
    }


    /**
     * Returns null after an alert when the amount is blank or ".". A zero amount keeps the line's
     * previous quantity. The pack count is stored only when the field holds a number: values above
     * 1 are kept and anything else becomes 1.0, while blank or "-" leaves it unchanged. A blank
     * price leaves the old price, and a blank discount is stored as 0.0.
     */
    public SupplierOrderItemEntity getNewItem() {
        if (amount_et.getText().toString().trim().equals("") || amount_et.getText().toString().trim().equals(".")){
            Utils.showAlert(getActivity(), R.string.please_enter_amount, amount_et);
            return null;
        }

        if (Double.parseDouble(amount_et.getText().toString().trim()) != 0) {
            supplierOrderItem.setQuantity(Double.parseDouble(amount_et.getText().toString().trim()));
        }
        if (!conversion_et.getText().toString().trim().equals("") && !conversion_et.getText().toString().trim().equals("-") ) {
            if (Double.parseDouble(conversion_et.getText().toString().trim()) > 1)
                supplierOrderItem.setConversion(Double.parseDouble(conversion_et.getText().toString().trim()));
            else
                supplierOrderItem.setConversion(1.0);
        }
        if (!buy_price_et.getText().toString().trim().equals("")){
            supplierOrderItem.setBuyPrice(Double.parseDouble(buy_price_et.getText().toString().trim()));
        }
        if (!discount_et.getText().toString().trim().equals("")){
            supplierOrderItem.setDiscount(Double.parseDouble(discount_et.getText().toString().trim()));
        } else {
            supplierOrderItem.setDiscount(0.0);
        }
        return supplierOrderItem;
    }

    /**
     * Item code of the line being edited, read directly from the order line.
     */
    public long getItemC() {
        return supplierOrderItem.getItem_C();
    }

    /**
     * Returns 0 for a blank, "." or zero amount, and otherwise the parsed amount.
     */
    public double getNewCmt() {
        if (amount_et.getText().toString().trim().equals("") || amount_et.getText().toString().trim().equals(".") ||
                (Double.parseDouble(amount_et.getText().toString().trim()) == 0)) {
            return 0;
        } else return Double.parseDouble(amount_et.getText().toString().trim());
    }

    /**
     * A blank field gives 0; other text is parsed as a double.
     */
    public double getBuyPrice() {
        if (!buy_price_et.getText().toString().trim().equals("")) {
            return Double.parseDouble(buy_price_et.getText().toString().trim());
        } else return 0;
    }

    public double getDiscount() {
        if (!discount_et.getText().toString().trim().equals("")) {
            return Double.parseDouble(discount_et.getText().toString().trim());
        } else return 0;
    }

    /**
     * Returns the pack count only when it is a number above 1; blank, "-" or 1 or less all give 1.
     */
    public double getNewCmtAmr() {
        if (!conversion_et.getText().toString().trim().equals("") && !conversion_et.getText().toString().trim().equals("-")
                && (Double.parseDouble(conversion_et.getText().toString().trim()) > 1)) {
            return Double.parseDouble(conversion_et.getText().toString().trim());
        } else return 1;
    }

    public SupplierOrderItemDataFragment() {
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ISupplierOrderItemDataFragmentInteraction) {
            mListener = (ISupplierOrderItemDataFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSupListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The host must implement this interface. performClick is called on the Done key;
     * setOnNextButtonVisibility is not called from this fragment.
     */
    public interface ISupplierOrderItemDataFragmentInteraction {

        void performClick();

        void setOnNextButtonVisibility(int visibility);
    }
}
