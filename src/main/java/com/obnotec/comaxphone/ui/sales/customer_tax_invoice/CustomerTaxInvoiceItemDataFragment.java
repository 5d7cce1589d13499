/*
 * Edits one customer tax invoice line. The host hands over the line, its catalog item and the
 * customer through setItemEntity before the view is built. onCreateView then fills the fields,
 * fetches price and discount through updatePrice when both are zero, and wires the watchers. When
 * the Amara setting is not "1", the quantity and conversion fields stay in step through
 * updateAmounts, using productCmtAmr as the factor, while flagAmara and flagQty stop each
 * programmatic write from echoing back. The host reads the edited values through getNewItem and
 * the other getters, and must implement the nested interface to receive the back, VAT-flag and
 * click callbacks.
 */
package com.obnotec.comaxphone.ui.sales.customer_tax_invoice;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.CustomerEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import org.json.JSONObject;

public class CustomerTaxInvoiceItemDataFragment extends Fragment {

    EditText amount_et;
    LinearLayout conversionLine;
    EditText conversion_et;
    EditText current_price_et;
    EditText discount_et;
    LinearLayout price_ll;
    TextView barcode_tv;
    TextView name_tv;
    TextView size_unit_tv;
    TextView net_price_et;

    CustomerTaxInvoiceItemEntity mCustomerTaxInvoiceItemEntity;
    ItemEntity mItemEntity;
    CustomerEntity mSelectedCustomer;
    /**
     * Set just before updateAmounts writes the quantity field from a conversion edit, so the
     * quantity watcher skips that one change and then resets the flag.
     */
    private Boolean flagAmara = false;
    ICustomerTaxInvoiceItemDataFragmentInteraction mListener;
    /**
     * Set before a quantity edit writes the conversion field, and after a conversion edit writes
     * quantity, so the conversion watcher skips the echoed change; that watcher resets it after
     * every change it sees.
     */
    private Boolean flagQty = false;
    /**
     * Comes from setItemEntity: when true the stored quantity is not prefilled, and with
     * SwDefaultToCmt1 equal to "1" the quantity is preset to the current value plus one.
     */
    private Boolean update = false;

    public CustomerTaxInvoiceItemDataFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the soft keyboard open so quantity can be typed at once; ADJUST_RESIZE shrinks
        // the window instead of letting the keyboard cover the fields.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_tax_invoice_item_data, container, false);
        barcode_tv = view.findViewById(R.id.barcode_tv);
        name_tv = view.findViewById(R.id.name_tv);
        amount_et = view.findViewById(R.id.amount_et);
        conversion_et=view.findViewById(R.id.conversion_et);
        size_unit_tv = view.findViewById(R.id.size_unit_tv);
        current_price_et = view.findViewById(R.id.current_price_et);
        discount_et = view.findViewById(R.id.discount_et);
        net_price_et = view.findViewById(R.id.net_price_et);
        price_ll=view.findViewById(R.id.price_ll);
        conversionLine=view.findViewById(R.id.conversionLine);

        // With getMesofon_SwPrtHalufi equal to 1, the alternative item code from the converted
        // entity is shown in place of the barcode.
        if (Cache.getInstance().getMesofon_SwPrtHalufi()==1) {
            barcode_tv.setText(mCustomerTaxInvoiceItemEntity.convertToItemEntity().getAlternativeItem());
        } else {
           barcode_tv.setText(mCustomerTaxInvoiceItemEntity.getBarcode());
        }
        name_tv.setText(mCustomerTaxInvoiceItemEntity.getProductName());
        size_unit_tv.setText(mCustomerTaxInvoiceItemEntity.getSize());


        // Unless getForeseeable is 1, quantity is limited to plain digits with no decimal point;
        // otherwise the layout's own input type stays.
        if (mItemEntity.getForeseeable() != 1) {
            amount_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // A positive additional quantity on the item takes priority over the line's stored
        // quantity.
        double cmtDeriska = mItemEntity.getAdditionalCmt();

        // These prefills run before the watchers below are attached, so setText does not trigger
        // the sync and the conversion is computed here directly: 24 with a factor of 12 gives
        // 2.00.
        if (cmtDeriska > 0) {
            amount_et.setText(String.valueOf(cmtDeriska));
            if (!Cache.getInstance().getMesofon_650_Amara().equals("1")){
                conversion_et.setText(String.format("%.2f",(cmtDeriska / mItemEntity.getProductCmtAmr())));}

            // The quantity is already known here, so the host is notified at once.
            mListener.performClick();
        } else if (mCustomerTaxInvoiceItemEntity.getQuantity() > 0 && !update) {
            amount_et.setText(String.valueOf(mCustomerTaxInvoiceItemEntity.getQuantity()));
            if (!Cache.getInstance().getMesofon_650_Amara().equals("1")){
                conversion_et.setText(String.format("%.2f",(mCustomerTaxInvoiceItemEntity.getQuantity() / mItemEntity.getProductCmtAmr())));}
            else if (mCustomerTaxInvoiceItemEntity.getConversion() > 0){
                conversion_et.setText(String.valueOf(mCustomerTaxInvoiceItemEntity.getConversion()));
            }
        }
        amount_et.selectAll();
        amount_et.setFocusable(true);
        amount_et.requestFocus();

        // The two-way sync between quantity and conversion exists only when the Amara setting is
        // not "1"; in that mode neither field gets a watcher or a Done action.
        if (!Cache.getInstance().getMesofon_650_Amara().equals("1")){
            amount_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Skips a change written by a conversion edit; for a user edit, flagQty marks
                    // the conversion write that updateAmounts is about to make.
                    if (!flagAmara) {flagQty = true;   updateAmounts(s, amount_et);
                    }
                    flagAmara=false;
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
                    if (!flagQty) { updateAmounts(s, conversion_et);
                    }
                    flagQty=false;
                }
            });

            // Pressing Done on either field reports to the host through performClick and consumes
            // the action; other actions fall through.
            TextView.OnEditorActionListener onActionListener = (TextView view1, int actionId, KeyEvent event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    mListener.performClick();
                    return true;
                }
                return false;
            };
            conversion_et.setOnEditorActionListener(onActionListener);
            amount_et.setOnEditorActionListener(onActionListener);
        }
        // A price and discount both at zero count as not yet loaded, so they are fetched here;
        // this must come before the price block below, which displays the entity's values.
        if (mCustomerTaxInvoiceItemEntity.getDiscount()==0 && mCustomerTaxInvoiceItemEntity.getCurrentPrice()==0) {
            updatePrice();
        }

        // SwAmaraCursor "2" starts the cursor in the conversion field, overriding the earlier
        // focus on quantity.
        if (Cache.getInstance().getDocPrefs(DocTypeNumber.CUSTOMER_TAX_INVOICE).getSwAmaraCursor().trim().equals("2")){

            conversion_et.requestFocus();
        }
        else{
            amount_et.requestFocus();
        }

        // When sale prices are blocked, the price row keeps its layout visibility and no price
        // watchers are added.
        if (!UniRequest.isBlockToSalePrices()) {
            price_ll.setVisibility(View.VISIBLE);
            current_price_et.setText(String.format("%.2f",mCustomerTaxInvoiceItemEntity.getCurrentPrice()));

            // A zero discount leaves the field empty, which getDiscount and updateNetPrice both
            // read as 0.
            if (mCustomerTaxInvoiceItemEntity.getDiscount()>0) {discount_et.setText(String.format("%.2f",mCustomerTaxInvoiceItemEntity.getDiscount()));}
            updateNetPrice();
            // SwLoMhrUpDocs "1" locks price and discount; otherwise every edit of either field
            // recomputes the net price.
            if (Cache.getInstance().getSwLoMhrUpDocs().equals("1")){
                current_price_et.setEnabled(false);
                discount_et.setEnabled(false);
            } else {
                current_price_et.addTextChangedListener(new TextWatcher() {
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
                });
                discount_et.addTextChangedListener(new TextWatcher() {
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
                });
            }
        }


        // Runs after the watchers exist, so the new quantity also updates the conversion field: an
        // empty field becomes 1.00 and a field holding 4 becomes 5.00, and then the host is
        // notified.
        if (Cache.getInstance().getSwDefaultToCmt1().equals("1") && update){
            amount_et.setText(String.format("%.2f",getNewCmt()+1));
            mListener.performClick();
        }
        return view;
    }

    /**
     * Net price is price times (100 - discount) / 100, with empty fields read as 0, so 50 at a 10
     * discount gives 45.00. A price above 100000 raises an alert and clears both price and net,
     * and text that fails to parse leaves the net field unchanged.
     */
    private void updateNetPrice() {
        try {
            double oldPrice = current_price_et.getText().toString().trim().equals("") ? 0 : Double.parseDouble(current_price_et.getText().toString().trim());
            if (oldPrice > 100000) {
                Utils.showAlert(getContext(), R.string.incorect_price, current_price_et);
                current_price_et.setText("");
                net_price_et.setText("");
                return;
            }
            double discount = discount_et.getText().toString().trim().equals("")?0:Double.parseDouble(discount_et.getText().toString().trim());
            net_price_et.setText(String.format("%.2f",oldPrice*(100-discount)/100));
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Derives the partner field from the edited one, with productCmtAmr as units per conversion:
     * quantity 24 with factor 12 sets conversion 2.00, and conversion 3 sets quantity 36.00.
     * Commas and minus signs are stripped first, and empty text, a lone point or a null factor
     * clear the partner field instead. A quantity edit with a factor of 1 or less shows "-" in
     * conversion, as does a conversion edit with a factor of exactly 1.
     */
    private void updateAmounts(Editable s, EditText amounts) {
        checkInput(s, amounts);
        Double cmtAmr = mItemEntity.getProductCmtAmr();
        String data = s.toString();
        if (!data.isEmpty()) {
            data = data.replaceAll(",", "");
            data = data.replaceAll("-","");
        }
        if (data.isEmpty() || cmtAmr == null || data.equals(".") || data.equals("-")) {
            if (conversion_et == amounts) {
                flagAmara=true;
                amount_et.setText("");
            } else if (amount_et == amounts) {
                conversion_et.setText("");
            }
            return;
        }

        try {
            double cmt = Double.valueOf(data);
            if (conversion_et==amounts) {
                flagAmara=true;
                amount_et.setText(String.format("%.2f", (cmt * cmtAmr)));
                // Makes the conversion watcher ignore the "-" that may be written below; the
                // calling watcher clears this flag afterwards.
                flagQty = true;
                if (cmtAmr==1.0) {
                    conversion_et.setText("-");}
            } else if (amount_et == amounts) {
                if (cmtAmr > 1) {
                conversion_et.setText(String.format("%.2f", (cmt / cmtAmr)));
                } else { conversion_et.setText("-"); }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the field and shows an alert when the typed value exceeds the maximum. The maximum
     * comes from getMaxCmt when that is positive and is 100000 otherwise. A typed value that does
     * not parse leaves current at 0, so the field is kept.
     */
    private void checkInput(Editable s, EditText amounts) {
        double current = 0;
        double maxCmt = 100000.0;
        try {
            if (Double.parseDouble(Cache.getInstance().getDocPrefs(DocTypeNumber.CUSTOMER_TAX_INVOICE).getMaxCmt()) > 0) {
                maxCmt = Double.parseDouble(Cache.getInstance().getDocPrefs(DocTypeNumber.CUSTOMER_TAX_INVOICE).getMaxCmt());
            }
        } catch (Exception e) {
        }
        try {
            current = Double.parseDouble(s.toString());
        } catch (Exception e) {
        }
        if (current > maxCmt) {
            Utils.showAlert(getContext(), R.string.exceptional_amount_in_doc, amounts);
            // s is cleared in place, so updateAmounts, which reads s after this call, sees empty
            // text and empties the partner field too.
            s.clear();
        }
    }



    /**
     * Looks up the price for this item and customer on the tax invoice doc type. Mhr is stored as
     * the current price and AczDis as the discount, each 0 when absent, and SwMaam goes to the
     * host. On any failure, when prices are shown and SwLoMhrUpDocs is "0", a not-connected dialog
     * opens, and dismissing it calls the host's onBackPressed.
     */
    public void updatePrice() {
        try {
        JSONObject cacheObj = EntitiesSearchTools.getPrice(getContext(), String.valueOf(mCustomerTaxInvoiceItemEntity.getItem_C()),mSelectedCustomer.getC(), DocTypeNumber.CUSTOMER_TAX_INVOICE.toString());

            mCustomerTaxInvoiceItemEntity.setCurrentPrice(cacheObj.optDouble("Mhr", 0));
            mCustomerTaxInvoiceItemEntity.setDiscount(cacheObj.optDouble("AczDis",0));
            mListener.setParamSwVAT(cacheObj.optString("SwMaam",""));
        } catch (Exception e){
            if (!UniRequest.isBlockToSalePrices() && Cache.getInstance().getSwLoMhrUpDocs().equals("0")) {
                MessageDialog.showDialog(getContext(), R.string.not_connected, dialog -> mListener.onBackPressed());
            }
        }
    }

    /**
     * Must be called before the view is created, since onCreateView reads the line and the item,
     * and updatePrice reads the customer.
     */
    public void setItemEntity(CustomerTaxInvoiceItemEntity customerTaxInvoiceItemEntity, ItemEntity itemEntity, Boolean update, CustomerEntity selectedCustomer) {
        mItemEntity = itemEntity;
        this.update=update;
        mSelectedCustomer = selectedCustomer;
        mCustomerTaxInvoiceItemEntity=customerTaxInvoiceItemEntity;
    }


    /**
     * Writes the screen values into the same entity instance and returns it. Quantity and
     * conversion are written only when positive, so an empty or zero field keeps the stored value.
     * Price and discount are overwritten while sale prices are shown, and an empty field becomes 0.
     */
    public CustomerTaxInvoiceItemEntity getNewItem() {
        try {
            if (!amount_et.getText().toString().trim().equals("") &&
                    Double.parseDouble(amount_et.getText().toString().trim()) > 0) {
                mCustomerTaxInvoiceItemEntity.setQuantity(Double.parseDouble(amount_et.getText().toString().trim()));
            }
        } catch (NumberFormatException e) {
        }

        if (!conversion_et.getText().toString().trim().equals("") &&
                !conversion_et.getText().toString().trim().equals("-") &&
                Double.parseDouble(conversion_et.getText().toString().trim()) > 0) {
            mCustomerTaxInvoiceItemEntity.setConversion(Double.parseDouble(conversion_et.getText().toString().trim()));
        }
        if (!UniRequest.isBlockToSalePrices()) {
            mCustomerTaxInvoiceItemEntity.setCurrentPrice(getCurrentPrice());
            mCustomerTaxInvoiceItemEntity.setDiscount(getDiscount());
        }
        return mCustomerTaxInvoiceItemEntity;
    }

    public long getItemC() {
        return mCustomerTaxInvoiceItemEntity.getItem_C();
    }


    /**
     * Returns the typed quantity when it is positive, and 0 for empty text, a lone point or a
     * value of 0 or less.
     */
    public double getNewCmt() {
        if (!amount_et.getText().toString().trim().equals("") && !amount_et.getText().toString().trim().equals(".") &&
                Double.parseDouble(amount_et.getText().toString().trim()) > 0) {
            return Double.parseDouble(amount_et.getText().toString().trim());
        }
        return 0;
    }

    /**
     * Returns 0 for empty text, the "-" placeholder, non-positive values and any text that fails
     * to parse.
     */
    public double getNewConversion(){
        double res=0;
        try {
            if (!conversion_et.getText().toString().trim().equals("") &&
                    !conversion_et.getText().toString().trim().equals("-") &&
                    Double.parseDouble(conversion_et.getText().toString().trim()) > 0) {
                res = Double.parseDouble(conversion_et.getText().toString().trim());
            }
        }
        catch(Exception e){}
            return res;
    }

    /**
     * Empty text counts as 0; getNewItem stores this value on the entity while prices are shown.
     */
    public double getCurrentPrice() {
        if (!current_price_et.getText().toString().trim().equals("") ) {
            return Double.parseDouble(current_price_et.getText().toString().trim());
        }
        return 0;
    }
    public double getDiscount() {
        if (!discount_et.getText().toString().trim().equals("") ) {
            return Double.parseDouble(discount_et.getText().toString().trim());
        }
        return 0;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity serves as the listener, so attaching to any other context fails at
        // once.
        if (context instanceof ICustomerTaxInvoiceItemDataFragmentInteraction) {
            mListener = (ICustomerTaxInvoiceItemDataFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ICustomerTaxInvoiceItemDataFragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    /**
     * Host callbacks: onBackPressed after a failed price lookup, setParamSwVAT with the looked-up
     * VAT flag, and performClick when quantity is prefilled or Done is pressed.
     */
    public interface ICustomerTaxInvoiceItemDataFragmentInteraction {
        void onBackPressed();
        void setParamSwVAT(String swMaam);
        void performClick();
    }

}
