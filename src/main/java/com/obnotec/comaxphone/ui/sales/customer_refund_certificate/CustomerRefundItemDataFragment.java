/*
 * Edits one line of a customer refund. The user enters the quantity either directly in amount_et
 * or divided by the item's getProductCmtAmr factor in conversion_et, and sees price, discount and
 * net price unless sale prices are blocked. The host calls setItemEntity first. onCreateView then
 * fills the fields and wires watchers that keep the two quantity fields in step through
 * updateAmounts, and the host reads the result back with getNewItem. Two flags shared by the
 * watchers keep one field's programmatic update from bouncing back into the other.
 */
package com.obnotec.comaxphone.ui.sales.customer_refund_certificate;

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
import com.obnotec.comaxphone.database.entities.CustomerEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerRefundItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import org.json.JSONObject;

public class CustomerRefundItemDataFragment extends Fragment {

    ItemEntity mItemEntity;
    CustomerRefundItemEntity mRefundItemEntity;

    TextView barcode_tv;
    TextView name_tv;
    EditText amount_et;
    TextView size_unit_tv;
    LinearLayout price_ll;
    EditText conversion_et;
    EditText current_price_et;
    EditText discount_et;
    TextView net_price_et;

    ICustomerRefundItemDataFragmentInteraction mListener;
    /**
     * flagAmara is raised just before code writes amount_et from a conversion_et edit, so the
     * amount watcher ignores that write. flagQty does the same for writes to conversion_et. Each
     * watcher clears its own flag once it has checked it, so a flag covers only the next change.
     */
    private Boolean flagAmara = false;
    private Boolean flagQty = false;
    /**
     * True when an existing line is edited: the quantity prefill from the entity is skipped, and
     * the SwDefaultToCmt1 step at the end of onCreateView may run.
     */
    private Boolean update = false;
    private CustomerEntity mSelectedCustomer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the soft keyboard open as the fragment is created.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_customer_refund_item_data, container, false);

        barcode_tv = rootView.findViewById(R.id.barcode_tv);
        name_tv = rootView.findViewById(R.id.name_tv);
        amount_et = rootView.findViewById(R.id.amount_et);
        conversion_et = rootView.findViewById(R.id.conversion_et);
        size_unit_tv = rootView.findViewById(R.id.size_unit_tv);
        current_price_et = rootView.findViewById(R.id.current_price_et);
        discount_et = rootView.findViewById(R.id.discount_et);
        net_price_et = rootView.findViewById(R.id.net_price_et);
        price_ll = rootView.findViewById(R.id.price_ll);

        // With getMesofon_SwPrtHalufi equal to 1 the screen shows the item's alternative item code
        // instead of the stored barcode.
        if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
            String barcode = mRefundItemEntity.convertToItemEntity().getAlternativeItem();
            barcode_tv.setText(barcode);
        } else {
            barcode_tv.setText(mRefundItemEntity.getBarcode());
        }

        name_tv.setText(mItemEntity.getProductName());
        size_unit_tv.setText(mItemEntity.getSizeUnitName());


        // Items whose getForeseeable is not 1 get a plain number input for the amount, which takes
        // whole numbers only.
        if (mItemEntity.getForeseeable() != 1)
            amount_et.setInputType(InputType.TYPE_CLASS_NUMBER);

        // A positive getAdditionalCmt wins; otherwise a stored quantity is shown only for a new
        // line. With a factor of 6 and a quantity of 12 the fields read 12.00 and 2.00, and a
        // factor of 1 or less shows "-". The watchers are not attached yet, so these writes do not
        // run updateAmounts.
        double additionalCmt = mItemEntity.getAdditionalCmt();
        if (additionalCmt > 0) {
            amount_et.setText(String.valueOf(additionalCmt));
            if (mItemEntity.getProductCmtAmr() > 1)
                conversion_et.setText(String.format("%.2f", (additionalCmt / mItemEntity.getProductCmtAmr())));
            else
                conversion_et.setText("-");
        } else if ((mRefundItemEntity.getQuantity() > 0) && (!update)) {
            amount_et.setText(String.format("%.2f", mRefundItemEntity.getQuantity()));
            if (mItemEntity.getProductCmtAmr() > 1)
                conversion_et.setText(String.format("%.2f", mRefundItemEntity.getQuantity() / mItemEntity.getProductCmtAmr()));
            else
                conversion_et.setText("-");

        }

        // A line with neither price nor discount is priced through updatePrice before the price
        // fields are filled below, so the looked-up values are what the user sees.
        if ((mRefundItemEntity.getDiscount() == 0) && (mRefundItemEntity.getCurrentPrice() == 0))
            updatePrice();

        amount_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // A write made by updateAmounts for a conversion_et edit is skipped here.
                // Otherwise flagQty is raised so the conversion watcher ignores the text
                // updateAmounts is about to set there.
                if (!flagAmara) {

                    flagQty = true;
                    // converse:
                    updateAmounts(s, amount_et);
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

                if (!flagQty) {
                    /// converse:
                    updateAmounts(s, conversion_et);
                }
                flagQty = false;

            }
        });

        // The price block is made visible and filled only when sale prices are not blocked.
        if (!UniRequest.isBlockToSalePrices()) {
            price_ll.setVisibility(View.VISIBLE);
            current_price_et.setText(String.format("%.2f", mRefundItemEntity.getCurrentPrice()));
            if (mRefundItemEntity.getDiscount() > 0)
                discount_et.setText(String.format("%.2f", mRefundItemEntity.getDiscount()));
            updateNetPrice();
            // With getSwLoMhrUpDocs equal to "1" price and discount are read-only; otherwise one
            // shared watcher recomputes the net price after any change to either field.
            if (Cache.getInstance().getSwLoMhrUpDocs().equals("1")) {
                current_price_et.setEnabled(false);
                discount_et.setEnabled(false);
            } else {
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
            }
        }

        // Done on either quantity field consumes the action and triggers the host's performClick;
        // other actions return false and are left to the keyboard.
        TextView.OnEditorActionListener onEditorActionListener = (v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                handled = true;
                mListener.performClick();
            }

            return handled;
        };

        conversion_et.setOnEditorActionListener(onEditorActionListener);
        amount_et.setOnEditorActionListener(onEditorActionListener);

        // SwAmaraCursor "2" starts the cursor in the converted field; any other value starts it in
        // the amount.
        String swAmara = Cache.getInstance().getDocPrefs(DocTypeNumber.CUSTOMER_REFUND).getSwAmaraCursor().trim();
        if (swAmara.equals("2"))
            conversion_et.requestFocus();
        else
            amount_et.requestFocus();

        // When editing with SwDefaultToCmt1 "1", the field gets one more than it holds (1.00 when
        // empty) and is submitted at once; Next adds it to the line, e.g. 3 becomes 4. The
        // watchers are attached by now, so the converted field updates too.
        if (Cache.getInstance().getSwDefaultToCmt1().equals("1") && update) {
            amount_et.setText(String.format("%.2f", getNewCmt() + 1));
            mListener.performClick();
        }

        return rootView;
    }

    /**
     * Looks the price up for this item, the selected customer and the refund's invoice. Mhr
     * becomes the current price and AczDis the discount, each 0 when the key is missing. SwMaam
     * goes to the host, so mListener must already be attached. Any exception is printed and not
     * rethrown.
     */
    public void updatePrice() {

        try {

            JSONObject jsonObject = EntitiesSearchTools.getIsPriceWithVat(this.getContext(), String.valueOf(mRefundItemEntity.getItem_C()),
                    String.valueOf(mSelectedCustomer.getC()), DocTypeNumber.CUSTOMER_REFUND.toString(),
                    false, CustomerRefundActivity.mCustomerRefundEntity.getInvoiceC(), "item");

            mRefundItemEntity.setCurrentPrice(jsonObject.optDouble("Mhr", 0));
            mRefundItemEntity.setDiscount(jsonObject.optDouble("AczDis", 0));
            mListener.setParamSwVAT(jsonObject.optString("SwMaam", ""));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Net price is the price less a percentage discount: 50 and 10 give 45.00. Empty or unreadable
     * fields count as 0.
     */
    private void updateNetPrice() {
        double price = current_price_et.getText().toString().trim().equals("") ? 0 :
                parseOrZero(current_price_et.getText().toString().trim());
        // A price above 100000 is rejected with an alert, and both the price and net fields are
        // cleared.
        if (price > 100000) {
            Utils.showAlert(getContext(), R.string.incorect_price, current_price_et);
            current_price_et.setText("");
            net_price_et.setText("");
            return;
        }
        double discount = discount_et.getText().toString().trim().equals("") ? 0 :
                parseOrZero(discount_et.getText().toString().trim());
        net_price_et.setText(String.format("%.2f", (price * (100 - discount) / 100)));
    }

    private double parseOrZero(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Copies a quantity edit into the other field using the getProductCmtAmr factor. With a factor
     * of 6, typing 3 in conversion_et writes 18.00 to amount_et, and typing 18 in amount_et writes
     * 3.00 to conversion_et. checkInput runs first and may clear the edited text, and then the
     * other field is cleared too.
     */
    private void updateAmounts(Editable s, EditText etSender) {
        checkInput(s, etSender);
        Double convertCmtToQty = mItemEntity.getProductCmtAmr();
        String string = s.toString();
        if (!string.isEmpty()) {
            // Commas and minus signs are dropped before parsing, so "1,200" reads as 1200 and "-4"
            // as 4.
            string = string.replaceAll(",", "");
            string = string.replaceAll("-", "");
        }
        // An empty field or a lone "." cannot be parsed, so the else branch clears the other field
        // instead.
        if (!(string.isEmpty()) && !(convertCmtToQty == null) && (!string.equals(".") && !string.equals("-"))) {
            try {
                Double textToConvert = Double.valueOf(string);
                if (conversion_et == etSender) {
                    // converse
                    flagAmara = true;
                    amount_et.setText(String.format("%.2f", (textToConvert * convertCmtToQty)));

                    // Raised so the "-" written below for a factor of 1 does not start another
                    // update through the conversion watcher.
                    flagQty = true;
                    if (convertCmtToQty == 1)
                        conversion_et.setText("-");
                } else if (amount_et == etSender) {
                    if (convertCmtToQty > 1)
                        conversion_et.setText(String.format("%.2f", (textToConvert / convertCmtToQty)));
                    else
                        conversion_et.setText("-");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (conversion_et == etSender) {
                flagAmara = true;
                amount_et.setText("");
            } else if (amount_et == etSender)
                conversion_et.setText("");

        }
    }

    /**
     * Rejects a quantity above the MaxCmt document preference by alerting and clearing the text.
     * When that preference is missing, unreadable or not positive, the limit is 100000. Text that
     * does not parse counts as 0 and passes.
     */
    private void checkInput(Editable s, EditText etSender) {
        Double maxPrefCmt = 100000d;
        Double inserted = 0d;
        try {
            maxPrefCmt = Double.parseDouble(Cache.getInstance().getDocPrefs(DocTypeNumber.CUSTOMER_REFUND).getMaxCmt()) > 0 ?
                    Double.parseDouble(Cache.getInstance().getDocPrefs(DocTypeNumber.CUSTOMER_REFUND).getMaxCmt()) : maxPrefCmt;
        } catch (Exception ignored) {
        }
        try {
            inserted = Double.parseDouble(s.toString());
        } catch (Exception ignored) {
        }

        if (inserted > maxPrefCmt) {
            Utils.showAlert(getContext(), R.string.exceptional_amount_in_doc, etSender);
            s.clear();
        }

    }

    /**
     * Must be called before the view is created, since onCreateView reads both entities and
     * updatePrice reads the customer.
     */
    public void setItemEntity(CustomerRefundItemEntity mRefundItemEntity, ItemEntity mItemEntity, Boolean update, CustomerEntity mSelectedCustomer) {
        this.mRefundItemEntity = mRefundItemEntity;
        this.mItemEntity = mItemEntity;
        this.update = update;
        this.mSelectedCustomer = mSelectedCustomer;
    }

    /**
     * Writes the field values back into the same entity and returns it. Price and discount are
     * written only while sale prices are shown, so a blocked user's line keeps the looked-up ones.
     */
    public CustomerRefundItemEntity getNewItem() {
        mRefundItemEntity.setQuantity(getNewCmt());
        if (!UniRequest.isBlockToSalePrices()) {
            mRefundItemEntity.setCurrentPrice(getCurrentPrice());
            mRefundItemEntity.setDiscount(getDiscount());
        }
        return mRefundItemEntity;
    }

    public long getItemC() {
        return mItemEntity.getC();
    }

    /**
     * Returns the typed amount when it is positive. An empty field, a lone "." or a value of 0 or
     * less gives 0.
     */
    public double getNewCmt() {
        return (!amount_et.getText().toString().trim().equals("") && !amount_et.getText().toString().trim().equals(".") && Double.parseDouble(amount_et.getText().toString().trim()) > 0) ?
                Double.parseDouble(amount_et.getText().toString().trim()) : 0;
    }

    /**
     * Returns the converted quantity when it is positive, and 1 when the field is empty or not
     * positive.
     */
    public double getNewCmtAmr() {
        return (!conversion_et.getText().toString().trim().equals("") && Double.parseDouble(conversion_et.getText().toString().trim()) > 0)
                ? Double.parseDouble(conversion_et.getText().toString().trim()) : 1;
    }

    /**
     * An empty price field counts as 0.
     */
    public double getCurrentPrice() {
        return (!current_price_et.getText().toString().trim().equals("")) ? Double.parseDouble(current_price_et.getText().toString().trim()) : 0;
    }

    /**
     * An empty discount field counts as 0.
     */
    public double getDiscount() {
        return (!discount_et.getText().toString().trim().equals("")) ? Double.parseDouble(discount_et.getText().toString().trim()) : 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interaction interface; any other host fails with a
        // RuntimeException as the fragment attaches.
        if (context instanceof ICustomerRefundItemDataFragmentInteraction) {
            mListener = (ICustomerRefundItemDataFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ICustomerRefundItemDataFragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * performClick is called on Done and by the SwDefaultToCmt1 step; setParamSwVAT receives the
     * SwMaam value from each price lookup.
     */
    public interface ICustomerRefundItemDataFragmentInteraction {
        void performClick();

        void setParamSwVAT(String paramSwVAT);
    }
}
