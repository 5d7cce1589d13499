/*
 * Edits one line of a refund certificate: the returned quantity, its conversion-unit count, the
 * buy price and discount, the return cause, the expiration date and a remark. The host must call
 * setItemEntity (and setChooseRefundCause before it, if used) before the view is built, because
 * onCreateView reads the entities, supplier prefs and listener at once. Text watchers keep the
 * quantity and conversion fields in step and recompute the net price as the user types. The host
 * reads the result back through getNewItem and the getters, and the listener receives the confirm
 * action and the VAT flag from the price lookup.
 */
package com.obnotec.comaxphone.ui.procurement.refund_certificate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.obnotec.comaxphone.database.datasource.EDICauseDataSource;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.EDICauseEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateItemEntity;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings({"deprecation", "RedundantCollectionOperation"})
public class RefundCertificateItemDataFragment extends Fragment {
    // Receives the confirm action and the VAT flag; set in setItemEntity and used without a null
    // check.
    ITransferNewItemDataFragmentInteraction mListener;
    // The line being edited; getNewItem writes the user's values back into this same object.
    RefundCertificateItemEntity mRefundCertificateItemEntity;
    ItemEntity mItemEntity;
    SupplierEntity mSupplier;
    // Input fields; quantity (amount_et) and conversion count (conversion_et) are linked through
    // the item's conversion factor.
    EditText amount_et, conversion_et,
            buy_price_et, discount_et, remark_et;
    TextView
            barcode_tv, name_tv, size_unit_tv, item_cause_tv, conversionInfo;
    TextView
            net_price_et;
    LinearLayout item_cause_ll;
    LinearLayout
            conversionLine;
    private LinearLayout remark_ll;
    LinearLayout price_ll;
    private LinearLayout expiration_date_ll;
    private TextView expiration_date_tv;
    private DateFormat viewFormat;

    // Set while code writes into amount_et, so the amount watcher skips that change instead of
    // recomputing the conversion field.
    private Boolean flagAmara=false;
    // Set while code writes into conversion_et, so the conversion watcher skips that change; the
    // two flags stop the fields from updating each other in a loop.
    private Boolean flagQty = false;

    EDICauseEntity mEDICauseEntity;
    // Cause codes allowed when the must-cause preference is 2, split from the comma-separated
    // string given to setItemEntity.
    String[] arrayCauseByType = new String[]{};
    private Boolean update=false;
    DocPrefsEntity refundPrefs;
    // When true and the supplier's getRadioHechzerBy equals 2, setItemEntity drops the incoming
    // cause so the user has to pick one.
    boolean chooseRefundCuase = false;
    // When false, the cause dialog does not open.
    boolean mChangeCause = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard to show as soon as the fragment is created.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_refund_certificate_new_item_data, container, false);
        item_cause_ll = v.findViewById(R.id.item_cause_ll);
        conversionLine = v.findViewById(R.id.conversionLine);
        barcode_tv = v.findViewById(R.id.barcode_tv);
        name_tv = v.findViewById(R.id.name_tv);
        amount_et = v.findViewById(R.id.amount_et);
        conversion_et = v.findViewById(R.id.conversion_et);
        size_unit_tv = v.findViewById(R.id.size_unit_tv);
        item_cause_tv = v.findViewById(R.id.item_cause_tv);
        buy_price_et = v.findViewById(R.id.buy_price_et);
        discount_et = v.findViewById(R.id.discount_et);
        net_price_et = v.findViewById(R.id.net_price_et);
        conversionInfo = v.findViewById(R.id.conversionInfo);
        price_ll = v.findViewById(R.id.price_ll);
        remark_et = v.findViewById(R.id.refund_certificate_remark_et);
        remark_ll = v.findViewById(R.id.remark_ll);
        expiration_date_ll = v.findViewById(R.id.expiration_date_Line);
        expiration_date_tv = v.findViewById(R.id.expiration_date_tv);

        amount_et.requestFocus();

        // With Mesofon_SwPrtHalufi equal to 1 the alternative item code is shown; otherwise the
        // text ends up as the line's own barcode.
        if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
            barcode_tv.setText(mItemEntity.getAlternativeItem());
        } else {
            barcode_tv.setText(mItemEntity.getItemBarcode());
            barcode_tv.setText(mRefundCertificateItemEntity.getBarcode());
        }

        name_tv.setText(mItemEntity.getName());
        size_unit_tv.setText(mItemEntity.getSizeUnitName());


        // Items whose getForeseeable is not 1 get a plain number keyboard with no decimal point.
        if (mItemEntity.getForeseeable() != 1) {
            amount_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // A positive additional quantity takes precedence over the stored one; the stored quantity
        // is shown only when not updating. With a factor of 12 and quantity 24 the conversion
        // field shows 2.00; with a factor of 1 or less it shows "-".
        double newCMT = mItemEntity.getAdditionalCmt();
        if (newCMT > 0) {
            amount_et.setText(String.valueOf(newCMT));
            if (mItemEntity.getProductCmtAmr() > 1) {
                conversion_et.setText(String.format("%.2f", newCMT / mItemEntity.getProductCmtAmr()));
            } else {
                conversion_et.setText("-");
            }
        } else {
            if (mRefundCertificateItemEntity.getQuantity() > 0 && !update) {
                amount_et.setText(String.valueOf(mRefundCertificateItemEntity.getQuantity()));
                if (mItemEntity.getProductCmtAmr() > 1) {
                    conversion_et.setText(String.format("%.2f", mRefundCertificateItemEntity.getQuantity() / mItemEntity.getProductCmtAmr()));
                } else {
                    conversion_et.setText("-");
                }

            }
        }

        // Only the first key event reaches this listener, because every path removes it. On the
        // release of Enter, focus goes back to the quantity
        // field after 10 ms and the key is consumed. Any other key is passed on.
        amount_et.setOnKeyListener((v1, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    new Handler().postDelayed(() -> {
                        if (amount_et != null) {
                            amount_et.requestFocus();
                            amount_et.setOnKeyListener(null);
                        }
                    }, 10);
                    return true;
                }
            }
            amount_et.setOnKeyListener(null);
            return false;
        });

        // Done on the keyboard, or Enter, confirms the line through the listener.
        amount_et.setOnEditorActionListener((v12, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                mListener.performClick();
                handled = true;
            }
            return handled;
        });

        amount_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // A user edit marks flagQty first, so the conversion field's watcher ignores the
                // echo that updateAmounts writes there.
                if(!flagAmara) {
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
            public void afterTextChanged(final Editable editable) {
              // Recomputes the quantity only for user edits; writes coming from the amount watcher
              // are skipped once and the flag is reset.
              if(!flagQty){
                  updateAmounts(editable, conversion_et);
              }
              flagQty = false;
            }

        });

        refundPrefs = Cache.getInstance().getDocPrefs(DocTypeNumber.REFUND_CERTIFICATE);
        // Must-cause preference: 2 or 3 shows the cause row, and 2 also limits the dialog to
        // arrayCauseByType.
        Integer radioMustCause = Integer.parseInt(refundPrefs.getSwMustReturnType_Doc().trim());
        if (radioMustCause == 2 || radioMustCause == 3) {
            item_cause_ll.setVisibility(View.VISIBLE);
            item_cause_ll.setOnClickListener(view -> showItemRefundCausesDialog());
            item_cause_tv.setOnClickListener(view -> showItemRefundCausesDialog());
            item_cause_tv.setText(mRefundCertificateItemEntity.getItemCauseC() + " - " + mRefundCertificateItemEntity.getItemCauseName());

        } else {
            item_cause_ll.setVisibility(View.GONE);
        }
        // A cause passed in by setItemEntity overrides the line's current cause and is shown right
        // away.
        if (mEDICauseEntity != null) {
            mRefundCertificateItemEntity.setItemCauseC(mEDICauseEntity.getKod());
            mRefundCertificateItemEntity.setItemCauseName(mEDICauseEntity.getName());
            item_cause_tv.setText(mRefundCertificateItemEntity.getItemCauseC() + " - " + mRefundCertificateItemEntity.getItemCauseName());
        }

        // Price fields show only when buy prices are not blocked; SwLoMhrUpDocs "1" keeps them
        // visible but read-only.
        if (!UniRequest.isBlockToBuyPrices()) {
            price_ll.setVisibility(View.VISIBLE);

            if (Cache.getInstance().getSwLoMhrUpDocs().equals("1")) {
                buy_price_et.setEnabled(false);
                discount_et.setEnabled(false);
            }
        }
        // The price is looked up only when both price and discount are still zero, and before the
        // fields are filled, so the fetched values are what gets displayed.
        if (mRefundCertificateItemEntity.getBuyPrice() == 0 && mRefundCertificateItemEntity.getDiscount() == 0) {
            updatePrice();
        }
        buy_price_et.setText(String.format("%.2f", mRefundCertificateItemEntity.getBuyPrice()));
        if (mRefundCertificateItemEntity.getDiscount() > 0) {
            discount_et.setText(String.format("%.2f", mRefundCertificateItemEntity.getDiscount()));
        }
        updateNetPrice();

        // Added after the initial texts are set, so filling the fields above does not fire it; any
        // later edit of price or discount recomputes the net price.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNetPrice();
            }
        };
        buy_price_et.addTextChangedListener(textWatcher);
        discount_et.addTextChangedListener(textWatcher);

        amount_et.requestFocus();
        // The remark row shows only when Mesofon_SwLineRem271 is "1"; otherwise the text is
        // cleared so getRemark returns an empty string.
        if (!(Cache.getInstance().getMesofon_SwLineRem271().equals("1"))) {
            remark_ll.setVisibility(View.GONE);
            remark_et.setText("");
        }


        //Initialise ..
        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Non-lenient, so a typed date with an impossible day or month fails to parse and getDate
        // returns an empty string.
        viewFormat.setLenient(false);
        expiration_date_tv.setOnClickListener(this::onClick);


        expiration_date_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Moves focus to the date field once it holds text, for example after the date
                // picker fills it.
                if ((!editable.toString().equals("")) && (update||mRefundCertificateItemEntity != null)) {
                    expiration_date_tv.requestFocus();
                }
            }

        });

        // A new line starts with today's date; an existing line shows its stored date converted to
        // day-first order, plus its remark.
        if (!update && mRefundCertificateItemEntity == null) {
            Calendar c = Calendar.getInstance();
            expiration_date_tv.setText(viewFormat.format(c.getTime()));
        } else {
            expiration_date_tv.setText(setDateToView(mRefundCertificateItemEntity.getExpirationDate()));
            remark_et.setText(mRefundCertificateItemEntity.getRemark());

        }

        // The date row is hidden and cleared unless both the document prefs and the item enable
        // expiration dates; setAmara runs on every path.
        if (!Cache.getInstance().getDocPrefs(DocTypeNumber.REFUND_CERTIFICATE).getSwExpirationDate().equals("1")) {
            expiration_date_ll.setVisibility(View.GONE);
            expiration_date_tv.setText("");
            setAmara();
        } else if (Cache.getInstance().getDocPrefs(DocTypeNumber.REFUND_CERTIFICATE).getSwExpirationDate().equals("1")) {
            if (!mItemEntity.getSwExpirationDate().equals("1")) {
                expiration_date_ll.setVisibility(View.GONE);
                expiration_date_tv.setText("");
                setAmara();
            } else
                setAmara();
        }
        return v;
    }

    //Amara
    private void setAmara() {
        if (Cache.getInstance().getMesofion_271_Amara().equals("0")) {//rchaki
            setAmaraUnitSize();
            conversionLine.setVisibility(View.VISIBLE);
            amount_et.requestFocus();

        } else if (Cache.getInstance().getMesofion_271_Amara().equals("1")) {//CMT
            setAmaraUnitSize();
            conversionLine.setVisibility(View.VISIBLE);
            conversion_et.requestFocus();
            conversion_et.setCursorVisible(true);

        } else if (Cache.getInstance().getMesofion_271_Amara().equals("2")) {//Bli Amara
            conversionLine.setVisibility(View.GONE);
            amount_et.requestFocus();
        }
    }

    // Labels the conversion row with the item's conversion unit name, using the line's converted
    // item when no item entity is set.
    private void setAmaraUnitSize() {
        if (mItemEntity != null) {
            conversionInfo.setText(mItemEntity.getSizeAmrName());
        } else {
            if (mRefundCertificateItemEntity != null) {
                conversionInfo.setText(mRefundCertificateItemEntity.convertToItemEntity().getSizeAmrName());
            }
        }
    }

    //Date
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.expiration_date_tv:
                DatePickerFragment.showDatePickerFragment(expiration_date_tv);
                break;
            default:
                break;
        }
    }

    // Converts a stored month-first date into the day-first view format; an empty string is
    // returned as is, and a string that does not parse is returned unchanged.
    private String setDateToView(String date) {
        //Format the date when view
        if (date.equals("")) {
            return date;
        }
        SimpleDateFormat dateFormat;
        Date date1 = null;
        dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        try {
            date1 = dateFormat.parse(date);
            if (viewFormat.format(date1) != null) {
                return viewFormat.format(date1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    // Converts the shown day-first date back to month-first for storage; an empty or unparseable
    // field yields an empty string.
    public String getDate() {
        //Format the date when database
        if (!expiration_date_tv.getText().toString().equals("")) {
            DateFormat databaseFormat = new SimpleDateFormat("MM/dd/yyyy");
            databaseFormat.setLenient(false);
            String date = expiration_date_tv.getText().toString().trim();
            Date date1 = null;
            try {
                date1 = viewFormat.parse(date);
                if (databaseFormat.format(date1) != null) {
                    return databaseFormat.format(date1);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    // End Date

    public void updatePrice() {
        if (!UniRequest.isBlockToBuyPrices()) {
            try {
                JSONObject jsonObject = EntitiesSearchTools.getPrice(getContext(), String.valueOf(mRefundCertificateItemEntity.getItem_C()), mSupplier.getC(), "271");
                mRefundCertificateItemEntity.setBuyPrice(jsonObject.optDouble("Mhr", 0));
                mRefundCertificateItemEntity.setDiscount(jsonObject.optDouble("AczDis", 0));
                mListener.setParamSwVAT(jsonObject.optString("SwMaam", ""));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // Net price is buy price times (100 − discount) / 100; for price 50 and discount 10 that is
    // 45.00. Empty fields count as 0.
    private void updateNetPrice() {

        double buyPrice = 0;
        double discount = 0;
        if (!buy_price_et.getText().toString().trim().equals("")) {
            buyPrice = Double.parseDouble(buy_price_et.getText().toString().trim());
        }

        // A price above 100000 is refused: an alert shows and both price fields are cleared.
        if (buyPrice > 100000) {
            Utils.showAlert(getContext(), R.string.incorect_price, buy_price_et);
            buy_price_et.setText("");
            net_price_et.setText("");
            return;
        }

        if (!discount_et.getText().toString().trim().equals("")) {
            discount = Double.parseDouble(discount_et.getText().toString().trim());
        }
        double newNetPrice = buyPrice * (100 - discount) / 100;
        net_price_et.setText(String.format("%.2f", newNetPrice));
    }


    // Keeps the other field in step with the one just edited, using the item's conversion factor.
    // With factor 12, typing 24 in quantity gives 2.00, and typing 3 in the conversion field gives
    // 36.00.
    private void updateAmounts(Editable s, EditText view) {
        checkInput(s, view);
        Double cmtQuantity = mItemEntity.getProductCmtAmr();
        String str = s.toString();
        // Commas and minus signs are removed before parsing, so "1,5" is read as 15.
        if (!str.isEmpty()) {
            str = str.replaceAll(",", "");
            str = str.replaceAll("-", "");
        }
        // Empty text or a lone "." clears the other field; flagAmara is set first so clearing the
        // amount does not feed back into the conversion field.
        if (str.isEmpty() || cmtQuantity == null || str.equals(".") || str.equals("-")) {//for input ".", "-" .. only

            if (conversion_et == view) {
                flagAmara = true;
                amount_et.setText("");
            } else if (amount_et == view) {
                conversion_et.setText("");
            }

        } else {
            try {
                Double volChange = Double.valueOf(str);
                if (conversion_et == view) {

                    // Both flags are set around the writes so neither watcher recomputes from
                    // them; with a factor of 1 the conversion field is reset to "-".
                    flagAmara =true;
                    amount_et.setText(String.format("%.2f", volChange * cmtQuantity));
                    flagQty=true;
                    if (cmtQuantity == 1)
                        conversion_et.setText("-");

                } else if (amount_et == view) {
                    if (cmtQuantity > 1) {
                        conversion_et.setText(String.format("%.2f", volChange / cmtQuantity));
                    } else {
                        conversion_et.setText("-");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // The limit is 100000 unless the prefs' max quantity is positive. When the text does not
    // parse, the value stays 0 and the limit is not read. Text above the limit is cleared after an
    // alert, which fires this field's watcher again with empty text.
    private void checkInput(Editable s, EditText view) {
        double exceptionalAmount = 100000;
        double valueInput = 0;
        try {
            valueInput = Double.parseDouble(s.toString());
            if (Double.parseDouble(refundPrefs.getMaxCmt()) > 0)
                exceptionalAmount = Double.parseDouble(refundPrefs.getMaxCmt());
        } catch (Exception ignore) {
        }
        if (valueInput > exceptionalAmount) {
            Utils.showAlert(getContext(), R.string.exceptional_amount_in_doc, view);
            s.clear();
        }
    }

    // Must run before onCreateView, which reads every value stored here. causesByType is split on
    // commas into the allowed cause codes.
    public void setItemEntity(RefundCertificateItemEntity entity, ItemEntity itemEntity, boolean update,EDICauseEntity causeEntity,boolean swChangeCause,SupplierEntity mSupplier, String causesByType, ITransferNewItemDataFragmentInteraction listener) {
        mRefundCertificateItemEntity = entity;
        mItemEntity = itemEntity;
        this.update= update;
        this.mSupplier = mSupplier;
        this.mChangeCause = swChangeCause;
        mListener= listener;
        arrayCauseByType = causesByType.split(",");
        if(this.mSupplier.getRadioHechzerBy().equals(2)&&chooseRefundCuase){
            mEDICauseEntity=null;
        }else {
            mEDICauseEntity = causeEntity;
        }


    }

    // Call before setItemEntity; the flag is read there.
    public void setChooseRefundCause(boolean chooseRefundCause){
        chooseRefundCuase = chooseRefundCause;
    }

    public String getRemark() {
        return remark_et.getText().toString().trim();
    }

    // Returns null after an alert when the date is required but empty. This changes and returns
    // the same entity. Quantity and price overwrite it only when positive, so a typed 0 keeps the
    // old value; a typed 0 discount replaces it. An empty discount resets it to 0.
    public RefundCertificateItemEntity getNewItem() {

        if (expiration_date_tv.getText().toString().trim().equals("") &&
                Cache.getInstance().getDocPrefs(DocTypeNumber.REFUND_CERTIFICATE).getSwExpirationDate().equals("1") &&
                mItemEntity.getSwExpirationDate().equals("1")) {
            Utils.showAlert(getActivity(), R.string.date_tokef_is_must, expiration_date_tv);
            return null;
        }
        if (!amount_et.getText().toString().trim().equals("") && !amount_et.getText().toString().trim().equals(".")) {

            double quantity = Double.parseDouble(amount_et.getText().toString().trim());
            if (quantity > 0)
                mRefundCertificateItemEntity.setQuantity(quantity);
        }
        if (!buy_price_et.getText().toString().trim().equals("")) {
            double newBuyPrice = Double.parseDouble(buy_price_et.getText().toString().trim());
            if (newBuyPrice > 0)
                mRefundCertificateItemEntity.setBuyPrice(newBuyPrice);
        }
        if (!discount_et.getText().toString().trim().equals("")) {
            double newDiscount = Double.parseDouble(discount_et.getText().toString().trim());
            if (newDiscount >= 0)
                mRefundCertificateItemEntity.setDiscount(newDiscount);
        } else {
            mRefundCertificateItemEntity.setDiscount(0.0);
        }

        String date = getDate();
        mRefundCertificateItemEntity.setExpirationDate(date);
        String remark = getRemark();
        mRefundCertificateItemEntity.setRemark(remark);

        return mRefundCertificateItemEntity;
    }

    public long getItemC() {
        return mRefundCertificateItemEntity.getItem_C();
    }

    // Returns the typed quantity when it is positive; an empty field, ".", zero or a negative
    // value gives 0.
    public double getNewCmt() {
        if (!amount_et.getText().toString().trim().equals("") && !amount_et.getText().toString().trim().equals(".")) {
            double newCmt = Double.parseDouble(amount_et.getText().toString().trim());
            if (newCmt > 0)
                return newCmt;
            else return 0;
        }
        return 0;
    }

    // Returns the conversion count only when it is above 1; "-", an empty field or a value such as
    // 0.50 gives 1.
    public double getNewCmtAmr() {
        if (!conversion_et.getText().toString().trim().equals("") && !conversion_et.getText().toString().trim().equals("-")) {
            double newCmtAmr = Double.parseDouble(conversion_et.getText().toString().trim());
            if (newCmtAmr > 1)
                return newCmtAmr;
            else return 1;
        }
        return 1;
    }

    // Raw typed price; an empty field gives 0, with no range check.
    public double getBuyPrice() {
        if (!buy_price_et.getText().toString().trim().equals("")) {
            return Double.parseDouble(buy_price_et.getText().toString().trim());
        }
        return 0;
    }

    public double getDiscount() {
        if (!discount_et.getText().toString().trim().equals("")) {
            return Double.parseDouble(discount_et.getText().toString().trim());
        }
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

    // Host callbacks: performClick confirms the line (from the keyboard or after a cause is
    // chosen), setParamSwVAT receives the VAT flag from the price lookup.
    public interface ITransferNewItemDataFragmentInteraction {
        void performClick();
        void setParamSwVAT(String paramSwMaam);
    }

    // Lists the refund causes, filtered to arrayCauseByType when the must-cause preference is 2.
    // Names and entities are added in the same order, so the chosen index maps straight to the
    // filtered list. Picking a cause stores it on the line and confirms the line if a quantity is
    // entered.
    public void showItemRefundCausesDialog() {
        if (!mChangeCause)
            return;
        List<EDICauseEntity> ediCauseList = EDICauseDataSource.getInstance().loadAll();
        List<EDICauseEntity> ediCauseListfilter = new ArrayList<>();
        Integer radioMustCause = Integer.parseInt(refundPrefs.getSwMustReturnType_Doc().trim());
        List<CharSequence> causesNames = new ArrayList<>();
        for (EDICauseEntity entity : ediCauseList) {
            if (radioMustCause == 2) {
                if (Arrays.asList(arrayCauseByType).contains(entity.getKod())) {
                    causesNames.add(entity.getName());
                    ediCauseListfilter.add(entity);
                }
            } else {
                causesNames.add(entity.getName());
                ediCauseListfilter.add(entity);
            }
        }

        CharSequence[] causes = causesNames.toArray(new CharSequence[causesNames.size()]);
        Dialogs.showEDICausesDialogWithCustomTitle(this.getContext(), R.string.refund_causes, causes, (dialog, which) -> {
            EDICauseEntity newRefundCause = ediCauseListfilter.get(which);
            mRefundCertificateItemEntity.setItemCauseC(newRefundCause.getKod());
            mRefundCertificateItemEntity.setItemCauseName(newRefundCause.getName());
            item_cause_tv.setText(newRefundCause.getKod() + " - " + newRefundCause.getName());

            if (getNewCmt() != 0) {
                mListener.performClick();
            }
        });
    }

    // Expose the date row and field to the host.
    public LinearLayout get_expiration_date_ll(){
        return expiration_date_ll;
    }

    public TextView get_expiration_date_tv(){
        return expiration_date_tv;
    }
}
