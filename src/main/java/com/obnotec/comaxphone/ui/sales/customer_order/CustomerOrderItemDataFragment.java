/*
 * Shows one order line's item details and lets the user edit its quantity, plus a second quantity
 * linked to it through the item's getProductCmtAmr factor. When sale prices are not blocked, it
 * also lets the user edit the price and discount and shows a live net price. The host must call
 * setItemEntity before the view is created, because onCreateView reads the item, the order line
 * and the order; the getters read the edit fields, so they work only once the view exists. Two
 * text watchers keep amount_et and conversion_et in step, and flagAmara and flagQty stop each
 * update from echoing back into the field that started it. getNewItem adds the typed amount to the
 * line's existing quantity and returns the same line object.
 */
package com.obnotec.comaxphone.ui.sales.customer_order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderItemEntity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Formatter;
import com.obnotec.comaxphone.utils.Utils;

public class CustomerOrderItemDataFragment extends Fragment {
    TextView barcode_tv;
    TextView name_tv;
    EditText amount_et;
    TextView size_unit_tv;
    EditText conversion_et;
    EditText current_price_et;
    EditText discount_et;
    EditText net_price_et;
    LinearLayout price_ll;

    /**
     * Built from mCustomerOrderItemEntity by setItemEntity; supplies the barcode, name, size unit
     * and the factor between the two quantity fields.
     */
    ItemEntity mItemEntity;
    CustomerOrderItemEntity mCustomerOrderItemEntity;
    CustomerOrderEntity orderEntity;
    private final Formatter formatter = Formatter.getInstance();
    /**
     * Set just before updateAmounts writes amount_et from conversion_et, so the amount watcher
     * skips that one change and then resets the flag.
     */
    private Boolean flagAmara = false;
    /**
     * Set by the amount watcher before it writes conversion_et, so the conversion watcher skips
     * that change and resets the flag; updateAmounts also lowers it when parsing fails, because
     * then no write comes to reset it.
     */
    private Boolean flagQty = false;
    /**
     * When true, an existing line quantity is not copied into the fields at startup.
     */
    private Boolean update = false;


    public CustomerOrderItemDataFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_customer_shipment_item_data, container, false);

        barcode_tv = v.findViewById(R.id.barcode_tv);
        name_tv = v.findViewById(R.id.name_tv);
        amount_et = v.findViewById(R.id.amount_et);
        conversion_et = v.findViewById(R.id.conversion_et);
        size_unit_tv = v.findViewById(R.id.size_unit_tv);
        price_ll=v.findViewById(R.id.price_ll);
        current_price_et=v.findViewById(R.id.current_price_et);
        discount_et=v.findViewById(R.id.discount_et);
        net_price_et=v.findViewById(R.id.net_price_et);

        amount_et.requestFocus();

        // mItemEntity and mCustomerOrderItemEntity stay null until setItemEntity runs, so a view
        // created before that call throws here.
        barcode_tv.setText(mItemEntity.getItemBarcode());
        name_tv.setText(mItemEntity.getName());
        size_unit_tv.setText(mItemEntity.getSizeUnitName());

        // Fields are prefilled before any watcher is attached, so these setText calls do not run
        // updateAmounts. With additionalCmt 24 and factor 12, the fields show 24.0 and the
        // formatted value of 2.
        double qm = mItemEntity.getAdditionalCmt();
        if (qm > 0) {
            amount_et.setText(String.valueOf(qm));
            if (mItemEntity.getProductCmtAmr() > 0) {
                conversion_et.setText(formatter.formatValueTowDig2(qm / mItemEntity.getProductCmtAmr()));
            }
        }else if (mCustomerOrderItemEntity.getQuantity() > 0 && !update) {
                amount_et.setText(String.valueOf(mCustomerOrderItemEntity.getQuantity()));
            if (mItemEntity.getProductCmtAmr() <= 0) {
                mItemEntity.setAmaraCalculatedQty(1.0);
                }
            conversion_et.setText(String.valueOf(mItemEntity.getAmaraCalculatedQty()));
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
                // Typing in amount_et raises flagQty, and updateAmounts writes conversion_et; that
                // field's watcher then sees flagQty, skips and lowers it. Without the flags each
                // field would keep rewriting the other.
                if (!flagAmara) {
                    flagQty = true;
                    updateAmounts(editable, amount_et);
                }
                // Reset after every change, so only the single write made by updateAmounts is
                // skipped.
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
                // Typing in conversion_et reaches updateAmounts here, which raises flagAmara
                // before writing amount_et so the amount watcher skips that write.
                if (!flagQty) {
                    updateAmounts(editable, conversion_et);
                }
                flagQty = false;
            }
        });

        if (!UniRequest.isBlockToSalePrices()) {
            price_ll.setVisibility(View.VISIBLE);
            // "%.2f" follows the default locale; the discount field is left empty when the stored
            // discount is zero.
            current_price_et.setText(String.format("%.2f",mCustomerOrderItemEntity.getCurrentPrice()));

            if (mCustomerOrderItemEntity.getDiscount()>0)
                discount_et.setText(String.format("%.2f",mCustomerOrderItemEntity.getDiscount()));
            // Computes the net price once for the prefilled values, before any price watcher
            // exists.
            updateNetPrice();
            if (allowedUpdPrice()) {
                // One watcher serves both fields, since the net price depends on both. When
                // updating is not allowed, both fields are disabled instead and the net price
                // stays as computed above.
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        updateNetPrice();
                    }
                };
                current_price_et.addTextChangedListener(textWatcher);
                discount_et.addTextChangedListener(textWatcher);

                // Returning false leaves the editor action to its default handling.
                current_price_et.setOnEditorActionListener((v1, actionId, event) -> {
                    return false;
                });
            } else {
                current_price_et.setEnabled(false);
                current_price_et.setFocusable(false);
                discount_et.setEnabled(false);
            }
        }


        return v;
    }
    /**
     * Price editing is allowed only when the cached getSwLoMhrUpDocs value is "0" and either the
     * order's getMainCopmanyCustomerC is 0 or the activity's getMoveToComp_SwUpMhr is "1". Needs
     * orderEntity from setItemEntity and a set CustomerOrderActivity.docPrefsEntity.
     */
    private boolean allowedUpdPrice(){
        return Cache.getInstance().getSwLoMhrUpDocs().equals("0")&&
                (orderEntity.getMainCopmanyCustomerC()==0 ||
                        CustomerOrderActivity.docPrefsEntity.getMoveToComp_SwUpMhr().equals("1"));
    }

    /**
     * Converts the edited field's value into the other field. Editing conversion_et writes the
     * value times the factor into amount_et; editing amount_et writes the value divided by the
     * factor into conversion_et, or a blank when the factor is 0. With factor 12, typing 3 in
     * conversion_et gives 36 in amount_et, and typing 30 in amount_et gives 2.5 formatted. Empty
     * text, a lone "." or a null factor blanks the other field.
     */
    private void updateAmounts(Editable editable, EditText editText) {
        // If checkInput clears the field, editable is empty from here on and the else branch
        // blanks the other field.
        checkInput(editable, editText);

        Double productCmtAmr = mItemEntity.getProductCmtAmr();
        String accountQ = editable.toString();

        // Commas are stripped before parsing, so "1,250" parses as 1250.
        if (!accountQ.isEmpty()) accountQ= accountQ.replaceAll(",", "");

        if (!accountQ.isEmpty() && productCmtAmr != null && !accountQ.equals(".")) {
            try {
                double q = Double.valueOf(accountQ);
                if (conversion_et == editText) {
                    flagAmara = true;
                    amount_et.setText(formatter.formatValueTowDig2(q * productCmtAmr));
                } else if (amount_et == editText) {
                    conversion_et.setText(productCmtAmr != 0 ? formatter.formatValueTowDig2(q / productCmtAmr) : "");
                }
            } catch (Exception e) {
                // A parse failure writes nothing to conversion_et, so flagQty is lowered here;
                // otherwise the next change typed into conversion_et would be skipped.
                flagQty = false;
                e.printStackTrace();
            }
        } else {
            if (conversion_et == editText) {
                flagAmara = true;
                amount_et.setText("");
            } else if (amount_et == editText) {
                conversion_et.setText("");
            }
        }
    }

    /**
     * Alerts and clears the field when its value exceeds MaxCmt, or 100000 when MaxCmt is not
     * positive or does not parse. A field that fails to parse leaves the value at 0, so nothing is
     * cleared. Clearing fires the field's watcher again with empty text.
     */
    private void checkInput(Editable editable, EditText editText) {
        double docMax = 100000;
        double edtVal= 0;
        try {
            edtVal = Double.parseDouble(editable.toString());
        }catch (Exception ignored){}
        try {
            if (Double.parseDouble(CustomerOrderActivity.docPrefsEntity.getMaxCmt()) > 0)
                docMax = Double.parseDouble(CustomerOrderActivity.docPrefsEntity.getMaxCmt());
        }catch (Exception ignored){}
        if (edtVal > docMax){
            Utils.showAlert(getContext(), R.string.exceptional_amount_in_doc, editText);
            editable.clear();
        }
    }

    /**
     * Net price is price times (100 − discount) / 100, written with two decimals: price 50 and
     * discount 10 give 45.00. Empty fields count as 0, and text that fails to parse leaves the net
     * price as it was.
     */
    private void updateNetPrice() {
        try {
             double curPrice =0;
            double disc = 0d;
            if (!current_price_et.getText().toString().trim().equals("")){
                curPrice=Double.parseDouble(current_price_et.getText().toString().trim());
            }
            // A price over 100000 raises an alert and clears both fields. When the price watcher
            // is attached, clearing the price fires it and writes 0.00 to the net price before the
            // next line blanks it.
            if (curPrice>100000){
                Utils.showAlert(getContext(), R.string.incorect_price, current_price_et);
                current_price_et.setText("");
                net_price_et.setText("");
                return;
            }
            if (!discount_et.getText().toString().trim().equals("")){
                disc=Double.parseDouble(discount_et.getText().toString().trim());
            }
            double net_price=curPrice*(100-disc)/100;
            net_price_et.setText(String.format("%.2f",net_price));
        } catch (Exception err) { }
    }


    /**
     * Must run before the view is created; the item is converted once here and reused by every
     * later step.
     */
    public void setItemEntity(CustomerOrderItemEntity customerOrderItemEntity,boolean update, CustomerOrderEntity orderEntity) {
        this.mCustomerOrderItemEntity = customerOrderItemEntity;
        this.mItemEntity = customerOrderItemEntity.convertToItemEntity();
        this.update = update;
        this.orderEntity =orderEntity;
    }



    /**
     * Adds the typed amount to the line's existing quantity rather than replacing it, so a line
     * with quantity 5 and amount 3 returns quantity 8. An amount that is empty, "." or not
     * positive leaves the quantity alone. A positive conversion value goes to
     * setAmaraCalculatedQty on a new convertToItemEntity() result. Text that Double.parseDouble
     * rejects throws NumberFormatException out of this method.
     */
    public CustomerOrderItemEntity  getNewItem(){
        double quantity=mCustomerOrderItemEntity.getQuantity();
        if (!amount_et.getText().toString().trim().equals("") && !amount_et.getText().toString().trim().equals("."))
            if (Double.parseDouble(amount_et.getText().toString().trim())>0)
                mCustomerOrderItemEntity
                        .setQuantity(quantity+Double.parseDouble(amount_et.getText().toString().trim()));

         if (!conversion_et.getText().toString().trim().equals(""))
             if (Double.parseDouble(conversion_et.getText().toString().trim())>0)
        mCustomerOrderItemEntity
                .convertToItemEntity().setAmaraCalculatedQty(Double.parseDouble(conversion_et.getText().toString().trim()));
        return mCustomerOrderItemEntity;
    }
    public long getItemC(){
        return mCustomerOrderItemEntity.getItem_C();

    }
    /**
     * Returns the typed amount when it is positive and 0 otherwise; empty text or a lone "." gives
     * 0 without parsing.
     */
    public double getNewCmt(){
if (!amount_et.getText().toString().trim().equals("")&& !amount_et.getText().toString().trim().equals(".")&&
    Double.parseDouble(amount_et.getText().toString().trim())>0)
    return Double.parseDouble(amount_et.getText().toString().trim());
    return 0;
    }
    /**
     * Returns the conversion value when it is positive; an empty or non-positive field gives 1. A
     * lone "." is not screened here and throws NumberFormatException.
     */
    public double getNewCmtAmr(){
        if (!conversion_et.getText().toString().trim().equals("")
                && Double.parseDouble(conversion_et.getText().toString().trim())>0)
            return Double.parseDouble(conversion_et.getText().toString().trim());
        return 1;
    }
    /**
     * An empty field gives 0; other text that does not parse throws NumberFormatException.
     */
    public double getDiscount(){
        if (!discount_et.getText().toString().trim().equals(""))
            return Double.parseDouble(discount_et.getText().toString().trim());
        return 0;
    }
    public double getPrice(){
        if (!current_price_et.getText().toString().trim().equals(""))
            return Double.parseDouble(current_price_et.getText().toString().trim());
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
