/*
 * Shows one entry-certificate line taken from an open order and lets the user edit its quantity,
 * conversion amount, correction quantity, buy price, discount, bonus, remark and expiration date.
 * The host passes the line entity, item and supplier through setItemAndSupplier before the view is
 * built, because onCreateView reads them directly. Flags from the shared Cache and the host's
 * document prefs decide which rows are shown and which fields can be edited. The quantity and
 * conversion fields keep each other in step through text watchers guarded by flagAmara and
 * flagQty. getNewItem checks the form, writes the values back into the same entity it was given,
 * and returns it, or returns null after showing an alert.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate_open_orders;

import android.app.DatePickerDialog;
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
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateItemEntity;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONObject;

public class OpenOrdersEntryCertificateItemDataFragment extends Fragment{


    private EditText buy_price_et;
    private EditText discount_et;
    private EditText net_price_et;
    private EditText amount_et, tikun_et;
    private EditText conversion_et;
    private EditText remark_et;
    private LinearLayout remark_ll, tikunLine, conversion_ll;
    private TextView barcode_tv;
    private TextView size_unit_tv;
    private TextView name_tv;
    private TextView expiration_date_tv;
    private LinearLayout expiration_date_ll;
    private CheckBox bonus_cb;
    private IEntryCertificateNewItemDataFragmentInteraction mListener;
    /**
     * When true, the entity's stored quantity is not put into the amount field.
     */
    private Boolean update = false;
    private DateFormat viewFormat;
    private LinearLayout price_ll;
    private TextView sell_price_tv;
    private LinearLayout sell_price_ll;
    private String tikun;
    EntryCertificateItemEntity mEntryItemEntity;
    ItemEntity mItemEntity;
    private SupplierEntity mSupplierEntity;

    /**
     * Each flag tells one watcher to skip its next change. Typing in amount_et sets flagQty, so
     * the conversion text written back does not recompute the amount. Typing in conversion_et
     * leads updateAmounts to set flagAmara, so the amount it writes does not recompute the
     * conversion. Each watcher then resets the other side's flag.
     */
    private Boolean flagAmara = false, flagQty = false;

    /**
     * Upper limit for a typed quantity. checkInput replaces it with the prefs MaxCmt value when
     * that parses to more than zero, and the new value stays for later checks.
     */
    double maxAmount = 100000;

    private StoreEntity mSelectedStore = null;
    /**
     * Expected as month/day/year separated by "/", as onClick splits it. It is the earliest day
     * the restricted picker allows.
     */
    private String date = "";
    /**
     * Set in onCreateView when both the selected store and the item have SwDateTokef "1". It makes
     * the expiration date required and switches the picker to the bounded dialog.
     */
    private boolean restrictDate = false;
    private Double orderedQuantity = null;
    /**
     * Applied to the entity in getNewItem only when the host has set it.
     */
    private Long line_C = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the soft keyboard open as soon as the fragment is created.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entry_certificate_item_data, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        barcode_tv = view.findViewById(R.id.barcode_tv);
        name_tv = view.findViewById(R.id.name_tv);
        expiration_date_tv = view.findViewById(R.id.expiration_date_tv);
        amount_et = view.findViewById(R.id.amount_et);
        tikun_et = view.findViewById(R.id.tikun_et);
        conversion_et = view.findViewById(R.id.conversion_et);

        size_unit_tv = view.findViewById(R.id.size_unit_tv);
        remark_ll = view.findViewById(R.id.remark_ll);
        sell_price_ll = view.findViewById(R.id.sell_price_ll);
        tikunLine = view.findViewById(R.id.tikunLine);
        price_ll = view.findViewById(R.id.price_ll);
        expiration_date_ll = view.findViewById(R.id.expiration_date_Line);
        conversion_ll = view.findViewById(R.id.conversion_ll);
        sell_price_tv = view.findViewById(R.id.sell_price_tv);
        buy_price_et = view.findViewById(R.id.buy_price_et);
        discount_et = view.findViewById(R.id.discount_et);
        net_price_et = view.findViewById(R.id.net_price_et);
        remark_et = view.findViewById(R.id.entry_certificate_remark_et);
        bonus_cb = view.findViewById(R.id.bonus_cb);

        // Flag value 1 shows the item's alternative code in place of the barcode.
        if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
            barcode_tv.setText(mEntryItemEntity.convertToItemEntity().getAlternativeItem());
        } else {
            barcode_tv.setText(mEntryItemEntity.getBarcode());
        }
        name_tv.setText(mEntryItemEntity.getProductName());
        size_unit_tv.setText(mEntryItemEntity.getSize());

        // Held in a field because getNewItem reads it again. It must be non-null, and "1" shows
        // the correction row.
        tikun = Cache.getInstance().getMasofon_Sw270Lines_Tikun();
        if (tikun.equals("1")) {
            tikunLine.setVisibility(View.VISIBLE);
            if(mEntryItemEntity.getQuantityTikun() != null){
                tikun_et.setText(String.format("%.2f", mEntryItemEntity.getQuantityTikun()));
            }
            // Writes every parsable edit straight into the entity, so the correction quantity is
            // kept even if getNewItem is never called.
            tikun_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateQuantityTikun();
                }
            });

        } else {
            tikunLine.setVisibility(View.GONE);
        }


        // Items whose getForeseeable is not 1 get a plain number input type without the decimal
        // flag, so only whole numbers can be typed.
        if(mItemEntity.getForeseeable() != 1){
            amount_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Prefill order: a positive additional quantity wins, otherwise the entity's quantity is
        // used when not updating. With 24 and ProductCmtAmr 12 the amount shows "24.0" and the
        // conversion shows "2.00". These texts are set before the watchers below are attached, so
        // they do not trigger updateAmounts.
        double additionalQuantity = mItemEntity.getAdditionalCmt();

        if (additionalQuantity > 0.0) {
            amount_et.setText(String.valueOf(additionalQuantity));
            if (mItemEntity.getProductCmtAmr() > 1) {
                conversion_et.setText(String.format("%.2f", (additionalQuantity / mItemEntity.getProductCmtAmr())));
            } else conversion_et.setText("-");
        } else if (mEntryItemEntity.getQuantity() > 0.0 && !update) {
            amount_et.setText(String.valueOf(mEntryItemEntity.getQuantity()));
            if (mItemEntity.getProductCmtAmr() > 1) {
                conversion_et.setText(String.format("%.2f", (mEntryItemEntity.getQuantity() / mItemEntity.getProductCmtAmr())));
            } else conversion_et.setText("-");
        }

        bonus_cb.setChecked(mEntryItemEntity.getBonus());

        // An Enter key-up is consumed, and focus returns to the amount after 10 ms before the
        // listener removes itself. Any other key event removes the listener at once and is passed
        // on.
        amount_et.setOnKeyListener((v, keyCode, event) -> {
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

        // Done or an unspecified action from the keyboard is treated as pressing the host's
        // button.
        amount_et.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                mListener.performClick();
                return true;
            }
            return false;
        });

        if (Cache.getInstance().getMesofon_270_Amara())
            conversion_et.requestFocus();
        else amount_et.requestFocus();

        // Recomputes the conversion from the typed quantity, unless this change was written by
        // updateAmounts from the conversion field.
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
        // Recomputes the quantity from the typed conversion, unless this change was written by
        // updateAmounts from the amount field.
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

        // Prices are fetched only when both are zero. This runs before the fields are filled so
        // the fetched values are shown.
        if (mEntryItemEntity.getBuyPrice() == 0.0 && mEntryItemEntity.getDiscount() == 0.0) {
            updatePrice();
        }

        // When buy prices are blocked the whole price row stays as laid out, and the net price is
        // never computed.
        if (!UniRequest.isBlockToBuyPrices()) {
            price_ll.setVisibility(View.VISIBLE);
            buy_price_et.setText(String.format("%.2f", mEntryItemEntity.getBuyPrice()));
            discount_et.setText(String.format("%.2f", mEntryItemEntity.getDiscount()));

            if (mEntryItemEntity.getQuantityTikun() != null && mEntryItemEntity.getQuantityTikun() > 0) {
                tikun_et.setText(String.format("%.2f", mEntryItemEntity.getQuantityTikun()));
            }

            updateNetPrice();
            // With SwLoMhrUpDocs "0" both fields stay editable and one shared watcher recomputes
            // the net price. Any other value disables them.
            if (Cache.getInstance().getSwLoMhrUpDocs().equals("0")) {
                TextWatcher et = new TextWatcher() {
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
                buy_price_et.addTextChangedListener(et);
                discount_et.addTextChangedListener(et);

                // Returning false lets the keyboard action run its default behaviour.
                buy_price_et.setOnEditorActionListener((textView, i, keyEvent) -> {

                    return false;
                });
            } else {
                buy_price_et.setEnabled(false);
                discount_et.setEnabled(false);
            }
        }

        // The sell price row is shown only when the flag is "1", compared after trimming and
        // ignoring case.
        if (Cache.getInstance().getMesofon_270_SwShowSaleMhr().trim().equalsIgnoreCase("1")) {
            sell_price_ll.setVisibility(View.VISIBLE);
            sell_price_tv.setText(String.format("%.2f", mEntryItemEntity.getCurrentPrice()));
        } else {
            sell_price_ll.setVisibility(View.GONE);
        }
        // Without the remark flag the row is hidden and cleared, so getRemark returns an empty
        // string.
        if (!Cache.getInstance().getMesofon_SwLineRem270().equals("1")) {
            remark_ll.setVisibility(View.GONE);
            remark_et.setText("");
        }

        // Display format day/month/year. Non-lenient parsing rejects out-of-range days and months
        // in getDate.
        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        viewFormat.setLenient(false);

        expiration_date_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!expiration_date_tv.getText().toString().equals("")) {
                    if (update || mEntryItemEntity != null) {
                        expiration_date_tv.requestFocus();
                    }
                }
            }
        });
        // With no entity and no update the field starts at today. Otherwise the entity's stored
        // month-first date is converted for display and its remark is restored.
        if (!update && mEntryItemEntity == null) {
            Calendar c = Calendar.getInstance();
            Date newDate = c.getTime();
            expiration_date_tv.setText(viewFormat.format(newDate));
        } else {
            expiration_date_tv.setText(setDateToView(mEntryItemEntity.getExpirationDate()));
            remark_et.setText(mEntryItemEntity.getRemark());
        }
        expiration_date_tv.setOnClickListener(this::onClick);

        if (Cache.getInstance().getMesofon_270_Amara()) {
            conversion_ll.setVisibility(View.VISIBLE);
        } else {
            conversion_ll.setVisibility(View.GONE);
        }

        // The row is shown when both the document prefs and the item set the expiration flag to
        // "1". Nothing here hides it, so its default visibility comes from the layout.
        if (Cache.getInstance().getDocPrefs(DocTypeNumber.ENTRY_CERTIFICATE).getSwExpirationDate().equals("1")
                && mItemEntity.getSwExpirationDate().equals("1")) {
            expiration_date_ll.setVisibility(View.VISIBLE);
        }

        // Falls back to the item built from the line entity so the store rule below can still be
        // checked.
        if(mItemEntity == null && mEntryItemEntity != null) {
            mItemEntity = mEntryItemEntity.convertToItemEntity();
        }
        if(mItemEntity != null){
            if(mSelectedStore != null && mSelectedStore.getSwDateTokef().equals("1")
                    && mItemEntity.getSwDateTokef().equals("1")){
                expiration_date_ll.setVisibility(View.VISIBLE);
                restrictDate = true;
            }
        }
        // A hidden date row gets empty text, so getDate returns "" and getNewItem saves no date.
        if(expiration_date_ll.getVisibility() == View.GONE){
            expiration_date_tv.setText("");
        }
        amount_et.requestFocus();
        return view;
    }

    public OpenOrdersEntryCertificateItemDataFragment() {
    }


    /**
     * In restricted mode, with a start date set, opens a system dialog at that date, parsed as
     * month/day/year, and sets it as the minimum so earlier days cannot be picked. Otherwise the
     * shared DatePickerFragment writes into the text view.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.expiration_date_tv) {
            if (restrictDate && !date.equals("")) {
                String[] splittedDate = date.split("/");
                int year = Integer.parseInt(splittedDate[2]);
                int month = Integer.parseInt(splittedDate[0]) - 1; // In constructor Month start from 0(January) to 11(December).
                int day = Integer.parseInt(splittedDate[1]);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),fromDialogListener, year, month, day);
                datePickerDialog.getDatePicker().setMinDate(Date.parse(date));
                datePickerDialog.show();
            } else {
                DatePickerFragment.showDatePickerFragment(expiration_date_tv);
            }
        }
    }
    /**
     * Formats the picked day as dd/MM/yyyy, the same pattern as viewFormat, so getDate can parse
     * it back.
     */
    private DatePickerDialog.OnDateSetListener fromDialogListener = new DatePickerDialog.OnDateSetListener() {
      @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
          SimpleDateFormat mdformat = new SimpleDateFormat("dd/MM/yyyy");
          GregorianCalendar gregorianCalendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
          mdformat.setCalendar(gregorianCalendar);
          String dateString = mdformat.format(gregorianCalendar.getTime());
          expiration_date_tv.setText(dateString);
            }
    };

    /**
     * Converts a stored MM/dd/yyyy date to the dd/MM/yyyy display form. Empty or unparsable text
     * is returned unchanged. The argument must be non-null, and viewFormat must already be set.
     */
    private String setDateToView(String date) {
        if (!date.equals("")) {
            Date newDate = null;

            try {
                newDate = new SimpleDateFormat("MM/dd/yyyy").parse(date);
                if (viewFormat.format(newDate) != null) {
                    return viewFormat.format(newDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Inverse of setDateToView: parses the displayed dd/MM/yyyy text strictly and returns it as
     * MM/dd/yyyy. Empty or invalid text gives "".
     */
    public String getDate() {
        if (!expiration_date_tv.getText().toString().equals("")) {
            DateFormat formatedDate = new SimpleDateFormat("MM/dd/yyyy");
            formatedDate.setLenient(false);
            String date = expiration_date_tv.getText().toString().trim();
            Date newDate = null;
            try {
                newDate = viewFormat.parse(date);
                if (formatedDate.format(newDate) != null) {
                    return formatedDate.format(newDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Looks up the price by item code, supplier code and document type. It copies Mhr into the buy
     * price, AczDis into the discount and MhrSell into the current price, using 0 for missing
     * keys, and passes SwMaam to the host. Exceptions are ignored, so a failed lookup leaves the
     * earlier prices in place.
     */
    public void updatePrice(){
        try {

            JSONObject jsonObject = EntitiesSearchTools.getPrice(getContext(),
                    String.valueOf(mEntryItemEntity.getItem_C()),
                    mSupplierEntity.getC(),
                    DocTypeNumber.ENTRY_CERTIFICATE.toString());

            if (jsonObject != null) {
                mEntryItemEntity.setBuyPrice(jsonObject.optDouble("Mhr", 0.0));
                mEntryItemEntity.setDiscount(jsonObject.optDouble("AczDis", 0.0));
                mEntryItemEntity.setCurrentPrice(jsonObject.optDouble("MhrSell", 0.0));
                mListener.setParamSwVAT(jsonObject.optString("SwMaam",""));
            }

        } catch (Exception e) {

        }
    }

    /**
     * Empty or non-numeric text is ignored, so the entity keeps the last valid correction
     * quantity.
     */
    private void updateQuantityTikun(){
        if(! tikun_et.getText().toString().trim().equals("")) {
            try {
                double cmtTikun = Double.parseDouble(tikun_et.getText().toString().trim());
                mEntryItemEntity.setQuantityTikun(cmtTikun);
            } catch (NumberFormatException ignored) {
            }
        }
    }

    /**
     * Net price is buy × (100 − discount) / 100. For example, buy 50 with discount 10 gives 45.00.
     * An empty field counts as 0. A buy price over 100000 alerts and clears both the buy and net
     * fields. Parse errors leave the net field unchanged.
     */
    private void updateNetPrice() {
        try {
            double buy = 0.0, disc = 0.0, res;
            if (!buy_price_et.getText().toString().trim().equals("")) {
                buy = Double.parseDouble(buy_price_et.getText().toString().trim());
            }
            if (buy > 100000) {
                Utils.showAlert(getContext(), R.string.incorect_price, buy_price_et);
                buy_price_et.setText("");
                net_price_et.setText("");
                return;
            }

            if (!discount_et.getText().toString().trim().equals("")) {
                disc = Double.parseDouble(discount_et.getText().toString().trim());
            }
            res = (buy * (100 - disc)) / 100;
            net_price_et.setText(String.format("%.2f", res));
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs the limit check first, which may clear the text. Commas and minus signs are then
     * stripped. Conversion 3 with ProductCmtAmr 12 writes amount "36.00". Amount 36 gives
     * conversion "3.00", or "-" when the factor is not above 1. Empty text, ".", or a null factor
     * clears the other field.
     */
    private void updateAmounts(Editable s, EditText currentEditText) {

        checkInput(s, currentEditText);

        Double qty = mItemEntity.getProductCmtAmr();
        String dqty = s.toString();

        if(!dqty.isEmpty()){
            dqty = dqty.replaceAll(",","");
            dqty = dqty.replaceAll("-","");
        }

        if (!dqty.isEmpty() && qty != null && !dqty.equals(".") && !dqty.equals("-")) {
            try {

                Double d = Double.valueOf(dqty);

                if (conversion_et == currentEditText) {   //wr - quantity

                    // Set before writing the amount so the amount watcher skips this change.
                    flagAmara = true;
                    amount_et.setText(String.format("%.2f",  d * qty));
                    // Keeps the conversion watcher from recomputing when the "-" placeholder is
                    // written just below.
                    flagQty = true;
                    if (qty == 1)
                        conversion_et.setText("-");
                } else if (amount_et == currentEditText) {    //cmt - wr
                    if (qty > 1)
                        conversion_et.setText(String.format("%.2f", d / qty));
                    else conversion_et.setText("-");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (conversion_et == currentEditText) {   //wr
                flagAmara = true;
                amount_et.setText("");
            } else if (amount_et == currentEditText) {    //cmt
                conversion_et.setText("");
            }
        }
    }

    /**
     * Text that does not parse counts as 0 and never exceeds the limit. Clearing an over-limit
     * value fires the watcher again with empty text, which clears the paired field too.
     */
    private void checkInput(Editable s, EditText et) {
        double kmut = 0.0;

        try {
            if (Double.parseDouble(mListener.getEntryPrefsEntity().getMaxCmt()) > 0)
                maxAmount = Double.parseDouble(mListener.getEntryPrefsEntity().getMaxCmt());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            kmut = Double.parseDouble(s.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (kmut > maxAmount) {
            Utils.showAlert(getContext(), R.string.exceptional_amount_in_doc, et);
            s.clear();
        }

    }

    /**
     * Clears the amount before handing it out. Through the watcher this also clears the conversion
     * field.
     */
    public EditText getAmount_et() {
        amount_et.setText("");
        return amount_et;
    }

    /**
     * Must be called before the view is created, since onCreateView dereferences the line entity
     * and the item without checking them.
     */
    public void setItemAndSupplier(EntryCertificateItemEntity mEntryItemEntity, ItemEntity itemEntity, SupplierEntity supplierEntity, boolean update) {
        mItemEntity = itemEntity;
        this.mEntryItemEntity = mEntryItemEntity;
        this.mSupplierEntity = supplierEntity;
        this.update = update;
    }

    /**
     * Checks in this order: amount present, remark when required for a general item, expiration
     * date when required by the visible row, the restriction or the prefs, the store rule, then a
     * numeric amount. Each failure alerts and returns null.
     */
    public EntryCertificateItemEntity getNewItem() {
        if (amount_et.getText().toString().trim().equals("")) {
            Utils.showAlert(getActivity(), R.string.please_enter_amount);
            return null;
        }
        if (remark_et.getText().toString().trim().equals("") && Cache.getInstance().getMesofon_SwLineRem270().equals("1") && mItemEntity.getSwGeneralItem().equals("1")) {
            Utils.showAlert(getActivity(), R.string.remark_is_must);
            remark_et.requestFocus();
            return null;
        }
        if((expiration_date_tv.getText().toString().trim().equals("") && expiration_date_ll.getVisibility() == View.VISIBLE)
                || (expiration_date_tv.getText().toString().trim().equals("") && restrictDate) ||

                (expiration_date_tv.getText().toString().trim().equals("") && Cache.getInstance().getDocPrefs(DocTypeNumber.ENTRY_CERTIFICATE).getSwExpirationDate().equals("1")
                        && mItemEntity.getSwExpirationDate().equals("1"))){
                    Utils.showAlert(getActivity(), R.string.date_tokef_is_must, expiration_date_tv);
            return null;
        }
        if(mSelectedStore != null && mItemEntity != null){
            if(mSelectedStore.getSwDateTokef().equals("1")
                    && mItemEntity.getSwDateTokef().equals("1")
            && expiration_date_tv.getText().toString().trim().equals("")){
                Utils.showAlert(getActivity(), R.string.date_tokef_is_must, expiration_date_tv);
                return null;
            }
        }
        double newAmount;
        try {
            newAmount = Double.parseDouble(amount_et.getText().toString().trim());
        } catch (NumberFormatException e) {
            Utils.showAlert(getActivity(), R.string.please_enter_amount);
            return null;
        }

        // A zero or negative amount passes validation but leaves the entity's earlier quantity in
        // place.
        if (newAmount > 0.0) {
            mEntryItemEntity.setQuantity(Double.parseDouble(amount_et.getText().toString().trim()));
        }
        if(tikun.equals("1")){
            String cmtTikunString = tikun_et.getText().toString().trim();
            if(!cmtTikunString.equals("")){
                double cmtTikun = Double.parseDouble(cmtTikunString);
                mEntryItemEntity.setQuantityTikun(cmtTikun);
            }
        }
        // Reached only after every check has passed, so the host's next button appears only for an
        // accepted line.
        mListener.setOnNextButtonVisibility(View.VISIBLE);

        mEntryItemEntity.setBonus(getBonus());
        mEntryItemEntity.setBuyPrice(getBuyPrice());
        mEntryItemEntity.setDiscount(getDiscount());
        mEntryItemEntity.setExpirationDate(getDate());
        mEntryItemEntity.setRemark(getRemark());
        if(line_C != null){
            mEntryItemEntity.setLine_c(line_C);
        }
        // The same instance passed to setItemAndSupplier, now updated, not a copy.
        return mEntryItemEntity;
    }

    public long getItemC() {
        return mItemEntity.getC();
    }

    /**
     * Returns the typed quantity only when it is positive, otherwise 0.
     */
    public double getNewCmt() {
        if (!amount_et.getText().toString().trim().equals("") && !amount_et.getText().toString().trim().equals(".") && Double.parseDouble(amount_et.getText().toString().trim()) > 0.0) {
            return Double.parseDouble(amount_et.getText().toString().trim());
        }
        return 0.0;
    }

    public EditText getRemark_et() {
        return remark_et;
    }

    /**
     * The "-" placeholder, empty text, or any value up to 1 all give 1.0.
     */
    public double getNewCmtAmr() {
        if (!conversion_et.getText().toString().trim().equals("")
                && !conversion_et.getText().toString().trim().equals("-")
                && Double.parseDouble(conversion_et.getText().toString().trim()) > 1.0) {
            return Double.parseDouble(conversion_et.getText().toString().trim());
        }
        return 1.0;
    }

    /**
     * Null, not 0, when the field is empty, so callers can tell whether a value was entered.
     */
    public Double getCmtTikun() {
        if(! tikun_et.getText().toString().trim().equals("")){
            return Double.parseDouble(tikun_et.getText().toString().trim());
        }
        return null;
    }

    public String getRemark() {
        return remark_et.getText().toString();
    }

    public Boolean getBonus() {
        return bonus_cb.isChecked();
    }

    /**
     * An empty field means no discount.
     */
    public double getDiscount() {
        if (!discount_et.getText().toString().trim().equals("")) {
            return Double.parseDouble(discount_et.getText().toString().trim());
        } else {
            return 0.0;
        }
    }

    /**
     * An empty field gives a buy price of 0.
     */
    public double getBuyPrice() {
        if (!buy_price_et.getText().toString().trim().equals("")) {
            return Double.parseDouble(buy_price_et.getText().toString().trim());
        } else {
            return 0.0;
        }
    }

    /**
     * The host activity must implement the interaction interface, or attaching throws a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IEntryCertificateNewItemDataFragmentInteraction) {
            mListener = (IEntryCertificateNewItemDataFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IEntryCertificateNewItemDataFragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public LinearLayout get_expiration_date_ll() {
        return expiration_date_ll;
    }

    public TextView get_expiration_date_tv() {
        return expiration_date_tv;
    }



    /**
     * Host callbacks: document prefs that supply the quantity limit, the Done-key click,
     * next-button visibility, and the VAT flag from the price lookup.
     */
    public interface IEntryCertificateNewItemDataFragmentInteraction {
        DocPrefsEntity getEntryPrefsEntity();

        void performClick();

        void setOnNextButtonVisibility(int visibility);

        void setParamSwVAT(String swMaam);
    }

    public void setmSelectedStore(StoreEntity mSelectedStore) {
        this.mSelectedStore = mSelectedStore;
    }

    /**
     * Read only by onClick when restrictDate is on. It must be month/day/year with "/" separators.
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Stored and returned as is. Nothing in this class reads it otherwise.
     */
    public void setOrderedQuantity(Double orderedQuantity) {
        this.orderedQuantity = orderedQuantity;
    }

    public void setLine_C(Long line_C) {
        this.line_C = line_C;
    }

    public Double getOrderedQuantity(){
        return orderedQuantity;
    }

    /**
     * Clearing the amount fires its watcher, which also empties the conversion field, before focus
     * moves there.
     */
    public void setCursorAmount() {
        amount_et.setText("");
        amount_et.requestFocus();
    }
}
