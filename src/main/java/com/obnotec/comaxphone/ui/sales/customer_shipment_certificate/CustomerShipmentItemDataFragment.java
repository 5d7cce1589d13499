/*
 * Shows one item line of a customer shipment for editing: barcode, name, quantity, a conversion
 * value, and optionally price, discount and net price. The host calls setItemEntity, and
 * optionally setEditable, setMishtach and setSwDateTokef, before the view is created, because
 * onCreateView reads those fields at once. Quantity and conversion are linked by two text watchers
 * that recompute each other through the item's getProductCmtAmr factor. The two flags stop the
 * watchers from triggering each other in a loop. The host then reads the edits back through
 * getNewItem, getNewCmt and the other getters, and receives performClick and setParamSwVAT
 * callbacks through the interface it must implement.
 */
package com.obnotec.comaxphone.ui.sales.customer_shipment_certificate;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.objects.Mishtach;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class CustomerShipmentItemDataFragment extends Fragment {

    CustomerShipmentItemEntity mShipmentItemEntity;
    ItemEntity mItemEntity;
    ICustomerShipmentItemDataFragmentInteraction mListener;
    EditText amount_et;
    EditText conversion_et;
    EditText current_price_et;
    EditText discount_et;
    TextView barcode_tv, size_unit_tv;
    TextView net_price_et;
    TextView name_tv;
    LinearLayout price_ll;
    LinearLayout conversionLine;
    /**
     * flagAmara is set just before the conversion watcher writes into amount_et, so the amount
     * watcher skips that one change. flagQty does the same for writes into conversion_et. Each
     * watcher clears the other's flag when it runs.
     */
    private Boolean flagAmara = false;
    private Boolean flagQty = false;
    /**
     * When true, a stored quantity is not copied into amount_et, and the SwDefaultToCmt1 rule
     * below may add one to the amount.
     */
    private Boolean update = false;
    private boolean isEditable = true;
    private CustomerEntity mSelectedCustomer;
    private Mishtach mishtach = null;
    /**
     * Only the value "1" makes getNewItem copy the mishtach expiration date into the entity.
     */
    private String SwDateTokef = "0";
    private DateFormat viewFormat;

    public CustomerShipmentItemDataFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_customer_shipment_item_data, container, false);
        barcode_tv = (TextView) v.findViewById(R.id.barcode_tv);
        name_tv = (TextView) v.findViewById(R.id.name_tv);
        amount_et = (EditText) v.findViewById(R.id.amount_et);
        conversion_et = (EditText) v.findViewById(R.id.conversion_et);
        size_unit_tv = (TextView) v.findViewById(R.id.size_unit_tv);
        current_price_et = (EditText) v.findViewById(R.id.current_price_et);
        discount_et = (EditText) v.findViewById(R.id.discount_et);
        net_price_et = (TextView) v.findViewById(R.id.net_price_et);
        price_ll = v.findViewById(R.id.price_ll);
        conversionLine = v.findViewById(R.id.conversionLine);

        amount_et.requestFocus();

        // Needs mShipmentItemEntity, mItemEntity and mListener to be set already, which
        // setItemEntity and onAttach do.
        if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {

            barcode_tv.setText(mShipmentItemEntity.convertToItemEntity().getAlternativeItem());

        } else {
            barcode_tv.setText(mShipmentItemEntity.getBarcode());
        }
        // A setting of "2" hides the conversion row. A setting of "1" leaves it visible but does
        // not link it to the quantity.
        if (Cache.getInstance().getMesofon_470_AmaraM().equals("2")) {
            conversionLine.setVisibility(View.GONE);
        } else {
            conversionLine.setVisibility(View.VISIBLE);
        }
        name_tv.setText(mItemEntity.getProductName());
        size_unit_tv.setText(mItemEntity.getSizeUnitName());
        // Items whose getForeseeable is not 1 accept only whole numbers in the keyboard.
        if (mItemEntity.getForeseeable() != 1) {
            amount_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        double amount = mItemEntity.getAdditionalCmt();
        // A positive getAdditionalCmt fills the quantity and immediately calls the host's
        // performClick. Otherwise an existing quantity is shown, but only when this is not an
        // update. For example, quantity 24 with factor 12 shows conversion "2.00", and a factor of
        // 1 or less shows "-".
        if (amount > 0) {
            amount_et.setText(String.valueOf(amount));
            if (!Cache.getInstance().getMesofon_470_AmaraM().equals("1")) {
                if (mItemEntity.getProductCmtAmr() > 1) {
                    conversion_et.setText(String.format("%.2f", amount / mItemEntity.getProductCmtAmr()));
                } else conversion_et.setText("-");
            }
            mListener.performClick();
        } else {
            if (mShipmentItemEntity.getQuantity() > 0 && !update) {
                amount_et.setText(String.format("%.2f", mShipmentItemEntity.getQuantity()));
                if (mItemEntity.getProductCmtAmr() > 1) {
                    if (!Cache.getInstance().getMesofon_470_AmaraM().equals("1")) {
                        conversion_et.setText(String.format("%.2f", mShipmentItemEntity.getQuantity() / mItemEntity.getProductCmtAmr()));
                    } else {
                        conversion_et.setText(String.valueOf(mShipmentItemEntity.getConversion()));
                    }
                } else {
                    conversion_et.setText("-");
                }
            }
        }
        amount_et.selectAll();
        amount_et.setFocusable(true);
        amount_et.requestFocus();

        // A price is fetched only when the line has neither a price nor a discount. This must run
        // before the price fields are filled below.
        if (mShipmentItemEntity.getDiscount() == 0 && mShipmentItemEntity.getCurrentPrice() == 0) {
            updatePrice();
        }
        if (!UniRequest.isBlockToSalePrices()) {
            price_ll.setVisibility(View.VISIBLE);
            current_price_et.setText(String.format("%.2f", mShipmentItemEntity.getCurrentPrice()));
            if (mShipmentItemEntity.getDiscount() > 0) {
                discount_et.setText(String.format("%.2f", mShipmentItemEntity.getDiscount()));
            }
            updateNetPrice();

            // A setting of "1" makes price and discount read-only, so no watcher is attached and
            // the net price stays as first computed.
            if (Cache.getInstance().getSwLoMhrUpDocs().equals("1")) {
                current_price_et.setEnabled(false);
                discount_et.setEnabled(false);
            } else {
                // One watcher serves both price and discount, and recomputes the net price after
                // every keystroke in either field.
                TextWatcher priceChangeWatcher = new TextWatcher() {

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


                current_price_et.addTextChangedListener(priceChangeWatcher);
                discount_et.addTextChangedListener(priceChangeWatcher);

            }
        }
        // The quantity and conversion fields are linked only when the line is editable and the
        // AmaraM setting is not "1".
        if (isEditable) {
            if (!Cache.getInstance().getMesofon_470_AmaraM().equals("1")) {
                amount_et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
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
                        if (!flagQty) {
                            updateAmounts(editable, conversion_et);

                        }

                        flagQty = false;
                    }
                });
                // The Done key in either field hands control to the host's performClick.
                TextView.OnEditorActionListener onEditorActionListener = (textView, i, keyEvent) -> {
                    if (i == EditorInfo.IME_ACTION_DONE) {
                        mListener.performClick();
                        return true;
                    }
                    return false;
                };
                conversion_et.setOnEditorActionListener(onEditorActionListener);
                amount_et.setOnEditorActionListener(onEditorActionListener);
            }
        } else {
            // A read-only line disables both quantity fields and removes their Done-key handling.
            amount_et.setEnabled(false);
            conversion_et.setEnabled(false);
            amount_et.setOnEditorActionListener(null);
            conversion_et.setOnEditorActionListener(null);
            amount_et.removeTextChangedListener(null);
            conversion_et.removeTextChangedListener(null);
            current_price_et.removeTextChangedListener(null);
            discount_et.removeTextChangedListener(null);
        }
        if (Cache.getInstance().getDocPrefs(DocTypeNumber.CUSTOMER_SHIPMENT).getSwAmaraCursor().trim().equals("2")) {
            conversion_et.requestFocus();
        } else {
            amount_et.requestFocus();
        }
        // With SwDefaultToCmt1 set to "1" on an update, the amount becomes the current amount plus
        // one, and the host is notified. If the field is empty, getNewCmt returns 0, so the field
        // shows "1.00".
        if (Cache.getInstance().getSwDefaultToCmt1().equals("1") && update) {
            amount_et.setText(String.format("%.2f", getNewCmt() + 1));
            mListener.performClick();
        }
        return v;
    }

    /**
     * Looks up the price for this item and customer with the CUSTOMER_SHIPMENT document type. A
     * missing "Mhr" or "AczDis" becomes 0, and "SwMaam" is handed to the host. Any exception is
     * printed, which can leave the entity only partly updated. Requires mSelectedCustomer to be
     * set.
     */
    public void updatePrice() {
        try {
            JSONObject jsonObject = EntitiesSearchTools.getPrice(getContext(), String.valueOf(mShipmentItemEntity.getItem_C()), mSelectedCustomer.getC(), DocTypeNumber.CUSTOMER_SHIPMENT.toString());

            mShipmentItemEntity.setCurrentPrice(jsonObject.optDouble("Mhr", 0));

            mShipmentItemEntity.setDiscount(jsonObject.optDouble("AczDis", 0));
            mListener.setParamSwVAT(jsonObject.optString("SwMaam", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Computes net = price × (100 − discount) / 100. For example, price 50 and discount 10 give
     * "45.00". Empty or unparsable fields count as 0.
     */
    private void updateNetPrice() {

        double current_price = 0;
        if (!current_price_et.getText().toString().trim().equals("")) {
            try {
                current_price = Double.parseDouble(current_price_et.getText().toString().trim());
            } catch (NumberFormatException ignored) {
            }
        }
        // A price above 100000 raises an alert and empties both the price and the net price,
        // without computing a net.
        if (current_price > 100000) {
            Utils.showAlert(getContext(), R.string.incorect_price, current_price_et);
            current_price_et.setText("");
            net_price_et.setText("");

            return;
        }

        double discount = 0;
        if (!discount_et.getText().toString().trim().equals("")) {
            try {
                discount = Double.parseDouble(discount_et.getText().toString().trim());
            } catch (NumberFormatException ignored) {
            }
        }

        net_price_et.setText(String.format("%.2f", current_price * (100 - discount) / 100));
    }

    /**
     * Called from either watcher. It first enforces the limit, then converts the edited value into
     * its partner field. Editing the conversion sets amount = value × factor (3 with factor 12
     * gives "36.00"). Editing the amount sets conversion = value / factor when the factor is above
     * 1, and "-" otherwise.
     */
    private void updateAmounts(Editable editable, EditText view) {
        checkInput(editable, view);
        Double conversion = mItemEntity.getProductCmtAmr();
        String val = editable.toString();
        if (!val.isEmpty()) {
            // Commas and minus signs are removed before parsing, so "1,200" is read as 1200.
            val = val.replaceAll(",", "").replaceAll("-", "");
        }

        // Empty or unusable text empties the partner field instead of computing it.
        if (val.isEmpty() || conversion == null || val.equals(".") || val.equals("-")) {
            if (conversion_et == view) {
                amount_et.setText("");
            } else if (amount_et == view) {
                conversion_et.setText("");
            }
            return;
        }
        try {
            Double cmt = Double.valueOf(val);

            if (conversion_et == view) {
                // Raising flagAmara before setText keeps the amount watcher from feeding the new
                // amount back into the conversion field.
                flagAmara = true;
                amount_et.setText(String.format("%.2f", cmt * conversion));
                // Raising flagQty keeps the "-" written next from re-entering this watcher. The
                // calling watcher then resets the flag.
                flagQty = true;
                if (conversion == 1) {
                    conversion_et.setText("-");

                }

            } else if (amount_et == view) {
                if (conversion > 1) {
                    conversion_et.setText(String.format("%.2f", cmt / conversion));
                } else {
                    conversion_et.setText("-");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The limit is the document's MaxCmt when that parses to a positive number, and 100000
     * otherwise. Text that does not parse as a number, or that is above the limit, is cleared. The
     * caller then sees empty text and empties the partner field.
     */
    private void checkInput(Editable editable, EditText view) {
        double maxPrice = 100000;
        try {
            if (Double.parseDouble(Cache.getInstance().getDocPrefs(DocTypeNumber.CUSTOMER_SHIPMENT).getMaxCmt()) > 0) {
                maxPrice = Double.parseDouble(Cache.getInstance().getDocPrefs(DocTypeNumber.CUSTOMER_SHIPMENT).getMaxCmt());
            }
        } catch (Exception ignored) {

        }
        double price = 0;
        try {
            price = Double.parseDouble(editable.toString());
        } catch (Exception e) {
            editable.clear();
        }
        if (price > maxPrice) {
            Utils.showAlert(getContext(), R.string.exceptional_amount_in_doc, view);
            editable.clear();
        }
    }

    /**
     * Must be called before the fragment's view is created. The entity passed in is the same
     * object that getNewItem later changes and returns.
     */
    public void setItemEntity(CustomerShipmentItemEntity itemEntity, ItemEntity entity, Boolean update, CustomerEntity selectedCustomer) {
        this.mShipmentItemEntity = itemEntity;
        this.mItemEntity = entity;
        this.update = update;
        this.mSelectedCustomer = selectedCustomer;
    }

    /**
     * Copies the screen values into the entity. The quantity and conversion change only when their
     * fields hold a positive number, and price and discount overwrite while sale prices are shown.
     */
    public CustomerShipmentItemEntity getNewItem() {
        // An amount that is not numeric makes parseDouble throw here. A zero or negative amount
        // leaves the stored quantity unchanged.
        if (!amount_et.getText().toString().trim().equals("")) {
            if (Double.parseDouble(amount_et.getText().toString().trim()) > 0) {
                mShipmentItemEntity.setQuantity(Double.parseDouble(amount_et.getText().toString().trim()));
            }
        }
        // getNewConversion returns 0 for "-", an empty field or unparsable text, so in those cases
        // the stored conversion is kept.
        if (getNewConversion() > 0) {
            mShipmentItemEntity.setConversion(Double.parseDouble(conversion_et.getText().toString().trim()));
        }

        if (!UniRequest.isBlockToSalePrices()) {
            mShipmentItemEntity.setCurrentPrice(getCurrentPrice());
            mShipmentItemEntity.setDiscount((getDiscount()));
        }
        if (mishtach != null) {
            mShipmentItemEntity.setMishtachNo(mishtach.getMlayMishtachC());
            if (SwDateTokef.equals("1")) {

                // Rewrites the mishtach date from the day/month/year form to the month/day/year
                // form, with strict parsing. When parsing fails, the expiration date is left
                // unchanged.
                viewFormat = new SimpleDateFormat("dd/MM/yyyy");
                viewFormat.setLenient(false);
                DateFormat dBFormat = new SimpleDateFormat("MM/dd/yyyy");
                dBFormat.setLenient(false);
                String dateTokef = mishtach.getDateTokef();
                Date date = null;
                try {
                    date = viewFormat.parse(dateTokef);
                    if (dBFormat.format(date) != null) {
                        dBFormat.format(date);
                        mShipmentItemEntity.setExpirationDate(dBFormat.format(date));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

        }
        return mShipmentItemEntity;
    }

    public long getItemC() {
        return mItemEntity.getC();
    }

    /**
     * Returns the amount field's value when it is positive, and 0 when the field is empty or not
     * positive. Text that is not numeric throws.
     */
    public double getNewCmt() {
        if (!amount_et.getText().toString().trim().equals("")) {
            if (Double.parseDouble(amount_et.getText().toString().trim()) > 0) {
                return Double.parseDouble(amount_et.getText().toString().trim());
            }
        }
        return 0;
    }

    /**
     * Unlike getNewCmt, any parse failure here returns 0 instead of throwing.
     */
    public double getNewConversion() {
        double newConversion = 0.0;
        try {
            if (!conversion_et.getText().toString().trim().equals("")) {
                if (Double.parseDouble(conversion_et.getText().toString().trim()) > 0) {
                    newConversion = Double.parseDouble(conversion_et.getText().toString().trim());
                }
            }
        } catch (Exception ignored) {
        }
        return newConversion;
    }

    /**
     * An empty field gives 0. Text that is not numeric throws NumberFormatException.
     */
    public double getCurrentPrice() {
        if (!current_price_et.getText().toString().trim().equals("")) {
            return Double.parseDouble(current_price_et.getText().toString().trim());
        } else {
            return 0.0;
        }
    }

    public double getDiscount() {
        if (!discount_et.getText().toString().trim().equals("")) {
            return Double.parseDouble(discount_et.getText().toString().trim());
        } else {
            return 0.0;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ICustomerShipmentItemDataFragmentInteraction) {
            mListener = (ICustomerShipmentItemDataFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ICustomerShipmentItemDataFragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setMishtach(Mishtach mishtach) {
        this.mishtach = mishtach;
    }

    public Long getMishtachNo() {
        if (mishtach != null) {
            return mishtach.getMlayMishtachC();
        } else return null;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public void setSwDateTokef(String swDateTokef) {
        SwDateTokef = swDateTokef;
    }

    /**
     * Implemented by the host. performClick is called to act on the entered quantity, and
     * setParamSwVAT receives the "SwMaam" value from the price lookup.
     */
    public interface ICustomerShipmentItemDataFragmentInteraction {
        void performClick();

        void setParamSwVAT(String swVAT);
    }
}
