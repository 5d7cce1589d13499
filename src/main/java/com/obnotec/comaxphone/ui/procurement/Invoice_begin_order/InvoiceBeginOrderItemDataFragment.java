/*
 * Edits one supplier-invoice line in a fragment. It shows the item's identity, takes a quantity
 * and an optional converted quantity, a tikun quantity, buy price, discount, remark, bonus flag
 * and expiration date, then validates them and writes them back into the line entity. The host
 * calls setItemAndSupplier, and optionally setmSelectedStore, setDate and setLine_C, before the
 * view is built, because onCreateView reads those values and Cache switches to fill, show or hide
 * fields. Text watchers keep amount and conversion in step through the shared flagAmara and
 * flagQty fields, and recompute the net price from buy price and discount. getNewItem returns the
 * edited entity, or null after showing an alert when a required field is empty.
 */
package com.obnotec.comaxphone.ui.procurement.Invoice_begin_order;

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
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceItemEntity;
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

/**
 * Holds the entities being edited plus UI flags. None of its views exist until onCreateView runs,
 * so the public methods that read views need the view built first.
 */
public class InvoiceBeginOrderItemDataFragment extends Fragment {
    /**
     * Host activity, cast in onAttach and cleared in onDetach. It supplies the max-amount prefs,
     * the Next button, the VAT switch and the Done action.
     */
    private ICertificateNewItemDataFragmentInteraction mListener;
    private LinearLayout remark_ll, sell_price_ll, tikunLine, price_ll, expiration_date_ll, conversion_ll;
    private EditText amount_et, tikun_et, net_price_et, conversion_et;
    private EditText buy_price_et, discount_et, remark_et;
    private TextView barcode_tv, name_tv, expiration_date_tv, size_unit_tv, sell_price_tv;
    private CheckBox bonus_cb;
    /**
     * Line being edited. getNewItem mutates this same instance and returns it rather than building
     * a new one.
     */
    SupplierInvoiceItemEntity mInvoiceItemEntity;
    /**
     * Catalog item behind the line. Its ProductCmtAmr is the factor between the amount and
     * conversion fields.
     */
    ItemEntity mItemEntity;
    private SupplierEntity mSupplierEntity;
    private DateFormat viewFormat;
    /**
     * Tikun switch, read from Cache in onCreateView. getNewItem stores a tikun quantity only when
     * it is "1".
     */
    private String tikun;
    /**
     * flagAmara and flagQty stop the amount and conversion watchers from re-running each other
     * when one writes into the other. update marks an existing line and stops the quantity being
     * prefilled from the entity.
     */
    private Boolean flagAmara = false, flagQty = false, update = false;
    /**
     * Upper limit for amount and conversion input. checkInput replaces it with the prefs maximum
     * whenever that is positive, and the new value stays for later checks.
     */
    double maxAmount= 100000;
    private StoreEntity mSelectedStore=null;
    /**
     * Minimum expiration date in month/day/year order, used only when restrictDate is on.
     */
    private String date="";
    /**
     * Set in onCreateView when both the selected store and the item require an expiration date. It
     * makes the date mandatory and bounds the picker.
     */
    private boolean restrictDate = false;
    private Double orderedQuantity= null;
    /**
     * Line key that getNewItem copies into the entity when it is set.
     */
    private Long line_C = null;


    public InvoiceBeginOrderItemDataFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the soft keyboard open as soon as the fragment is created, so quantity entry can
        // start without a tap.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_entry_certificate_item_data, container, false);
        // Resize mode lets the form shrink above the keyboard instead of being covered by it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        barcode_tv = (TextView) rootView.findViewById(R.id.barcode_tv);
        name_tv = (TextView) rootView.findViewById(R.id.name_tv);
        expiration_date_tv = (TextView) rootView.findViewById(R.id.expiration_date_tv);
        amount_et = (EditText) rootView.findViewById(R.id.amount_et);
        tikun_et = (EditText) rootView.findViewById(R.id.tikun_et);
        conversion_et = (EditText) rootView.findViewById(R.id.conversion_et);
        size_unit_tv = (TextView) rootView.findViewById(R.id.size_unit_tv);
        remark_ll = (LinearLayout) rootView.findViewById(R.id.remark_ll);
        sell_price_ll = (LinearLayout) rootView.findViewById(R.id.sell_price_ll);
        tikunLine = (LinearLayout) rootView.findViewById(R.id.tikunLine);
        price_ll = (LinearLayout) rootView.findViewById(R.id.price_ll);
        expiration_date_ll = (LinearLayout) rootView.findViewById(R.id.expiration_date_Line);
        conversion_ll = (LinearLayout) rootView.findViewById(R.id.conversion_ll);
        sell_price_tv = (TextView) rootView.findViewById(R.id.sell_price_tv);
        buy_price_et = (EditText) rootView.findViewById(R.id.buy_price_et);
        discount_et = (EditText) rootView.findViewById(R.id.discount_et);
        net_price_et = (EditText) rootView.findViewById(R.id.net_price_et);
        remark_et = (EditText) rootView.findViewById(R.id.entry_certificate_remark_et);
        bonus_cb = (CheckBox) rootView.findViewById(R.id.bonus_cb);

        // A switch value of 1 shows the alternative item code instead of the barcode.
        // mInvoiceItemEntity and mItemEntity are dereferenced from here on, so setItemAndSupplier
        // has to run before the view is created.
        if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1){
            barcode_tv.setText(mInvoiceItemEntity.convertToItemEntity().getAlternativeItem());
        }else {
            barcode_tv.setText(mInvoiceItemEntity.getBarcode());
        }
        name_tv.setText(mInvoiceItemEntity.getProductName());
        size_unit_tv.setText(mInvoiceItemEntity.getSize());
        tikun = Cache.getInstance().getMasofon_Sw270Lines_Tikun();
        // With tikun on, the row is shown and prefilled to two decimals, and each edit is copied
        // straight into the entity through updateQuantityTikun.
        if (tikun.equals("1")) {
            tikunLine.setVisibility(View.VISIBLE);
            if (mInvoiceItemEntity.getQuantityTikun()!=null){
                tikun_et.setText(String.format("%.2f", mInvoiceItemEntity.getQuantityTikun()));
            }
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
            tikun_et.removeTextChangedListener(null);
        }
        // Items whose getForeseeable is not 1 get TYPE_CLASS_NUMBER without the decimal flag,
        // which limits the field to whole numbers.
        if (mItemEntity.getForeseeable() != 1) {
            amount_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // The item's estimated amount wins over the line's stored quantity. Text is set before the
        // watchers below are attached, so these prefills do not run updateAmounts. Example:
        // estimated 24 with factor 6 gives amount "24.0" and conversion "4.00"; a factor of 1 or
        // less shows "-".
        double estimatedAmount = mItemEntity.getAdditionalCmt();
        if (estimatedAmount > 0){
            amount_et.setText(String.valueOf(estimatedAmount));
            if (mItemEntity.getProductCmtAmr()>1)
                conversion_et.setText(String.format("%.2f", (estimatedAmount/mItemEntity.getProductCmtAmr())));
            else
                conversion_et.setText("-");
        }
        else if (mInvoiceItemEntity.getQuantity() > 0 && !update) {
            // The stored quantity is prefilled only for a new line; when update is true the field
            // is left empty.
            amount_et.setText(String.valueOf(mInvoiceItemEntity.getQuantity()));
            if (mItemEntity.getProductCmtAmr()>1)
                conversion_et.setText(String.format("%.2f", (mInvoiceItemEntity.getQuantity()/ mItemEntity.getProductCmtAmr())));
            else
                conversion_et.setText("-");
        }

        bonus_cb.setChecked(mInvoiceItemEntity.getBonus());

        // Only the first key event reaches this listener, which removes itself either way. An
        // Enter release is consumed and focus returns to the amount field 10 ms later, while any
        // other first event passes through normally.
        amount_et.setOnKeyListener((v, keyCode, event) -> {
            // Consume the first Enter key release and keep the focus on the amount field.
            if ((event.getAction() == KeyEvent.ACTION_UP)
                    && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                new Handler().postDelayed(() -> {
                    if (amount_et != null) {
                        amount_et.requestFocus();
                        amount_et.setOnKeyListener(null);
                    }
                }, 10);
                return true;
            } else {
                amount_et.setOnKeyListener(null);
                return false;
            }
        });

        // Done, or the IME_NULL action sent for an Enter key, hands off to the host through
        // performClick.
        amount_et.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if ((actionId == EditorInfo.IME_ACTION_DONE) ||
                    (actionId == EditorInfo.IME_NULL)) {
                mListener.performClick();
                handled = true;
            }
            return handled;
        });

        // The Amara switch picks the starting focus, but amount_et asks for focus again at the end
        // of onCreateView.
        if (Cache.getInstance().getMesofon_270_Amara()) {
            // set focus on quantity.
            conversion_et.requestFocus();
        } else {
            // set focus on amount.
            amount_et.requestFocus();
        }

        // Amount edits refresh the conversion field. Setting flagQty first makes the conversion
        // watcher skip the echo and reset flagQty. flagAmara is true only while updateAmounts
        // writes into this field from the conversion side, and it is cleared here once that echo
        // is skipped.
        amount_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!flagAmara) {
                    flagQty = true;
                    updateAmounts(s, amount_et);
                }
                flagAmara = false;
            }
        });

        // Conversion edits refresh the amount field unless flagQty says this text came from
        // updateAmounts. flagQty is reset after every change, so the next user edit is handled.
        // Example with factor 12: typing 3 here writes "36.00" into the amount field without
        // looping back.
        conversion_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!flagQty)
                    updateAmounts(s, conversion_et);
                flagQty = false;
            }
        });

        // Looks up supplier prices only when the line has neither a buy price nor a discount. It
        // runs before the fields below are filled, so they show the looked-up values.
        if (mInvoiceItemEntity.getBuyPrice() == 0 && mInvoiceItemEntity.getDiscount() == 0.0)
            updatePrice();


        // When buy prices are blocked this block is skipped, and the price fields are not filled
        // by this method.
        if (!UniRequest.isBlockToBuyPrices()) {
            price_ll.setVisibility(View.VISIBLE);
            buy_price_et.setText(String.format("%.2f", mInvoiceItemEntity.getBuyPrice()));
            discount_et.setText(String.format("%.2f", mInvoiceItemEntity.getDiscount()));
            if (mInvoiceItemEntity.getQuantityTikun()!= null && mInvoiceItemEntity.getQuantityTikun() > 0 )
                tikun_et.setText(String.format("%.2f", mInvoiceItemEntity.getQuantityTikun()));
            updateNetPrice();
            // A SwLoMhrUpDocs value of "0" allows price editing, and one watcher shared by both
            // fields recomputes the net price on each change. Any other value disables both
            // fields.
            if (Cache.getInstance().getSwLoMhrUpDocs().equals("0")) {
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
                buy_price_et.addTextChangedListener(textWatcher);
                discount_et.addTextChangedListener(textWatcher);

                // Returning false leaves the editor action to the default handling.
                buy_price_et.setOnEditorActionListener((v, actionId, event) -> false);
            } else {
                buy_price_et.setEnabled(false);
                discount_et.setEnabled(false);
            }
        }

        // The sell price row shows only for a switch of "1", compared after trimming and ignoring
        // case.
        if (Cache.getInstance().getMesofon_270_SwShowSaleMhr().trim().equalsIgnoreCase("1")) {
            sell_price_ll.setVisibility(View.VISIBLE);
            sell_price_tv.setText(String.format("%.2f", mInvoiceItemEntity.getCurrentPrice()));
        } else {
            sell_price_ll.setVisibility(View.GONE);
        }

        // Without the remark switch the row is hidden and emptied, so getNewItem stores an empty
        // remark.
        if (!Cache.getInstance().getMesofon_SwLineRem270().equals("1")) {
            remark_ll.setVisibility(View.GONE);
            remark_et.setText("");
        }

        // Display format for expiration dates. Non-lenient parsing makes getDate reject impossible
        // dates, such as day 32, instead of rolling them over.
        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        viewFormat.setLenient(false);
        expiration_date_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Moves focus to the date once it holds text, for a line being updated or any
                // existing line entity.
                if (!expiration_date_tv.getText().toString().equals("") && (update || mInvoiceItemEntity != null))
                    expiration_date_tv.requestFocus();
            }
        });
        // The field defaults to today only when there is no entity. Otherwise the stored
        // month/day/year date is converted for display and the stored remark is restored.
        if (!update && mInvoiceItemEntity == null)
            expiration_date_tv.setText(viewFormat.format(Calendar.getInstance().getTime()));
        else {
            expiration_date_tv.setText(setDateToView(mInvoiceItemEntity.getExpirationDate()));
            remark_et.setText(mInvoiceItemEntity.getRemark());
        }
        // Clicks go to onClick, which chooses the date dialog.
        expiration_date_tv.setOnClickListener(this::onClick);

        if (Cache.getInstance().getMesofon_270_Amara())
            conversion_ll.setVisibility(View.VISIBLE);
        else
            conversion_ll.setVisibility(View.GONE);

        // The row is shown when both the entry-certificate doc prefs and the item ask for an
        // expiration date.
        if (Cache.getInstance().getDocPrefs(DocTypeNumber.ENTRY_CERTIFICATE).getSwExpirationDate().equals("1")
                && mItemEntity.getSwExpirationDate().equals("1"))
            expiration_date_ll.setVisibility(View.VISIBLE);

        // Fills mItemEntity from the line when it is null, so the store check below and later
        // methods have an item.
        if (mItemEntity == null && mInvoiceItemEntity != null)
            mItemEntity = mInvoiceItemEntity.convertToItemEntity();
        // A store and an item SwDateTokef of "1" both show the row and turn on restrictDate, which
        // makes the date mandatory and limits the picker.
        if (mItemEntity != null && mSelectedStore != null && mSelectedStore.getSwDateTokef().equals("1") && mItemEntity.getSwDateTokef().equals("1")) {
            expiration_date_ll.setVisibility(View.VISIBLE);
            restrictDate = true;
        }
        // With the row still hidden the date is cleared, so getDate returns an empty string and no
        // date is saved.
        if (expiration_date_ll.getVisibility() == View.GONE)
            expiration_date_tv.setText("");
        // This focus request comes after the Amara-based choice above.
        amount_et.requestFocus();
        return rootView;
    }

    /**
     * Writes the picked date back as dd/MM/yyyy. DatePicker months are zero-based, as
     * GregorianCalendar expects, so the month passes through unchanged.
     */
    private DatePickerDialog.OnDateSetListener fromDialogListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    GregorianCalendar calendar = new GregorianCalendar(year, month, day);
                    simpleDateFormat.setCalendar(calendar);

                    String string = simpleDateFormat.format(calendar.getTime());
                    expiration_date_tv.setText(string);
                }
            };

    /**
     * Opens a picker for the expiration field: the native dialog with a minimum date when
     * restrictDate is on and date is set, or else the shared DatePickerFragment.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.expiration_date_tv:
                if (restrictDate && !date.equals("")) {
                    // date is split as month/day/year. Part 2 is the year, part 0 minus one is the
                    // zero-based month and part 1 is the day, so the dialog opens on that date.
                    String[] arrdate = date.split("/");
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), fromDialogListener, Integer.parseInt(arrdate[2]), Integer.parseInt(arrdate[0]) - 1, Integer.parseInt(arrdate[1]));
                    // Date.parse turns the same string into milliseconds, so earlier days can't be
                    // picked.
                    datePickerDialog.getDatePicker().setMinDate(Date.parse(date));
                    datePickerDialog.show();
                } else
                    DatePickerFragment.showDatePickerFragment(expiration_date_tv);
                break;
        }
    }

    /**
     * Converts a server date in MM/dd/yyyy to the dd/MM/yyyy view format. An empty or unparsable
     * string is returned unchanged, and the argument must be non-null.
     */
    private String setDateToView(String afterFormatting) {
        if (!afterFormatting.equals("")) {
            try {
                DateFormat serverFormat = new SimpleDateFormat("MM/dd/yyyy");
                Date fromServer = serverFormat.parse(afterFormatting);

                if (viewFormat.format(fromServer) != null) {
                    afterFormatting = viewFormat.format(fromServer);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return afterFormatting;
    }

    /**
     * Reverse of setDateToView: reads the dd/MM/yyyy text and returns it as MM/dd/yyyy. It returns
     * an empty string when the field is empty or fails strict parsing.
     */
    public String getDate() {
        if (!expiration_date_tv.getText().toString().equals("")) {
            DateFormat serverFormat = new SimpleDateFormat("MM/dd/yyyy");
            serverFormat.setLenient(false);
            String dateOntheVIew = expiration_date_tv.getText().toString().trim();
            Date fromServer;
            try {
                fromServer = viewFormat.parse(dateOntheVIew);
                if (serverFormat.format(fromServer) != null)
                    dateOntheVIew = serverFormat.format(fromServer);
                return dateOntheVIew;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * Fills buy price, discount and sell price on the line from the supplier price lookup and
     * passes the SwMaam value to the host. Missing keys default to 0.0 or an empty string, and a
     * null result leaves the line untouched.
     */
    public void updatePrice() {
        // using try catch if there is no price found. prevention from crush.
        try {
            JSONObject priceMap = EntitiesSearchTools.getPrice(getContext(), String.valueOf(mInvoiceItemEntity.getItem_C()),
                    mSupplierEntity.getC(), DocTypeNumber.ENTRY_CERTIFICATE.toString());
            if (priceMap != null) {
                mInvoiceItemEntity.setBuyPrice(priceMap.optDouble("Mhr", 0.0));
                mInvoiceItemEntity.setDiscount(priceMap.optDouble("AczDis", 0.0));
                mInvoiceItemEntity.setCurrentPrice(priceMap.optDouble("MhrSell", 0.0));
                mListener.setParamSwVAT(priceMap.optString("SwMaam", ""));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Copies the tikun field into the line on every edit. An empty field leaves the previous value
     * in place.
     */
    private void updateQuantityTikun() {
        if (!tikun_et.getText().toString().trim().equals("")) {
            double quantityTikun = Double.parseDouble(tikun_et.getText().toString().trim());
            mInvoiceItemEntity.setQuantityTikun(quantityTikun);
        }
    }

    /**
     * Net price is buy price times (100 - discount) / 100, with empty fields read as 0: buy 50 and
     * discount 10 give "45.00". A buy price over 100000 shows an alert and clears both buy and
     * net. Unparsable text is ignored and leaves the net price as it was.
     */
    private void updateNetPrice() {
        try {
            double buyPrice;
            double discount;
            if (!buy_price_et.getText().toString().trim().equals(""))
                buyPrice = Double.parseDouble(buy_price_et.getText().toString().trim());
            else
                buyPrice = 0.0;
            if (buyPrice > 100000) {
                Utils.showAlert(getContext(), R.string.incorect_price, buy_price_et);
                buy_price_et.setText("");
                net_price_et.setText("");
                return;
            }
            if (!discount_et.getText().toString().trim().equals(""))
                discount = Double.parseDouble(discount_et.getText().toString().trim());
            else
                discount = 0;
            net_price_et.setText(String.format("%.2f", buyPrice * (100 - discount) / 100));
        } catch (Exception ignore) {
        }
    }

    /**
     * Writes the other field of the amount/conversion pair from this one's text, after checkInput
     * enforces the maximum. Commas and minus signs are stripped before parsing. An empty result, a
     * lone "." or a null factor clears the other field.
     */
    private void updateAmounts(Editable s, EditText _view) {
        checkInput(s, _view);
        Double conversionFactor = mItemEntity.getProductCmtAmr();

        String qtyOrAmount = s.toString();
        if (!qtyOrAmount.isEmpty())
            qtyOrAmount = qtyOrAmount.replaceAll(",", "").replaceAll("-", "");
        if (!qtyOrAmount.isEmpty() && conversionFactor != null && !qtyOrAmount.equals(".") && !qtyOrAmount.equals("-"))
            try {
                // Both directions round to two decimals. From the amount side, conversion = amount
                // / factor when the factor is above 1, else "-"; for example, amount 24 with
                // factor 12 gives "2.00".
                double quantity = Double.valueOf(qtyOrAmount);
                // From the conversion side, amount = conversion x factor. flagAmara stops the
                // amount watcher from answering, and flagQty lets the "-" written for a factor of
                // exactly 1 pass without another round.
                if (conversion_et == _view) {
                    flagAmara = true;
                    amount_et.setText(String.format("%.2f", (quantity * conversionFactor)));
                    flagQty = true;
                    if (conversionFactor == 1.0) {
                        conversion_et.setText("-");
                    }
                } else if (amount_et == _view)
                    if (conversionFactor> 1)
                        conversion_et.setText(String.format("%.2f", (quantity / conversionFactor)));
                    else
                        conversion_et.setText("-");
            } catch (Exception e) {
                e.printStackTrace();
            }
        else {
            // Empty input on one side empties the other. flagAmara is set first so that emptying
            // the amount does not echo back.
            if (conversion_et == _view) {
                flagAmara = true;
                amount_et.setText("");
            } else if (amount_et == _view)
                conversion_et.setText("");
        }
    }

    /**
     * Rejects a value above maxAmount by alerting and clearing the text, which re-runs the field's
     * watcher with an empty value. Text that doesn't parse counts as 0 and also skips reading the
     * prefs maximum, since both calls sit in the same try.
     */
    private void checkInput(Editable s, EditText _view) {
        double intVal = 0;
        try {
            intVal = Double.parseDouble(s.toString());
            if (Double.parseDouble(mListener.getPrefsEntity().getMaxCmt()) > 0)
                maxAmount =Double.parseDouble(mListener.getPrefsEntity().getMaxCmt());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (intVal > maxAmount) {
            Utils.showAlert(getContext(), R.string.exceptional_amount_in_doc, _view);
            s.clear();
        }
    }

    /**
     * Must be called before the view is created. It stores the line, its item, the supplier used
     * for the price lookup and whether an existing line is being updated.
     */
    public void setItemAndSupplier(SupplierInvoiceItemEntity itemEntity, ItemEntity _mItemEntity, SupplierEntity supplierEntity, boolean _update) {
        mItemEntity = _mItemEntity;

        mInvoiceItemEntity = itemEntity;
        mSupplierEntity = supplierEntity;
        update = _update;

    }

    /**
     * Validates in order: an amount is present; a remark is present when the remark switch is on
     * and the item is general; an expiration date is present when its row is visible, restrictDate
     * is on, or the prefs and item require one. Each failure alerts and returns null. On success
     * the fields are written into mInvoiceItemEntity and the host's Next button is shown.
     */
    public SupplierInvoiceItemEntity getNewItem() {
        if (amount_et.getText().toString().trim().equals("") || amount_et.getText().toString().trim().equals(".")) {
            Utils.showAlert(getActivity(), R.string.please_enter_amount);
            return null;
        } else if (remark_et.getText().toString().trim().equals("") &&
                Cache.getInstance().getMesofon_SwLineRem270().equals("1") &&
                mItemEntity.getSwGeneralItem().equals("1")) {
            Utils.showAlert(getActivity(), R.string.remark_is_must);
            remark_et.requestFocus();
            return null;
        } else if ((expiration_date_tv.getText().toString().trim().equals("") && expiration_date_ll.getVisibility() == View.VISIBLE)
                || (expiration_date_tv.getText().toString().trim().equals("") && restrictDate)
                || (expiration_date_tv.getText().toString().trim().equals("") &&
                Cache.getInstance().getDocPrefs(DocTypeNumber.ENTRY_CERTIFICATE).getSwExpirationDate().equals("1")
                && mItemEntity.getSwExpirationDate().equals("1"))) {
            Utils.showAlert(getActivity(), R.string.date_tokef_is_must, expiration_date_tv);
            return null;
        }
        else if (mSelectedStore != null && mItemEntity != null && mSelectedStore.getSwDateTokef().equals("1") &&
                mItemEntity.getSwDateTokef().equals("1") && expiration_date_tv.getText().toString().trim().equals("")) {
            Utils.showAlert(getActivity(), R.string.date_tokef_is_must, expiration_date_tv);
            return null;
        }
        // A quantity of zero or less is not written, so the line keeps its previous quantity.
        if (Double.parseDouble(amount_et.getText().toString().trim()) > 0){
            mInvoiceItemEntity.setQuantity(Double.parseDouble(amount_et.getText().toString().trim()));}
        if (tikun.equals("1") && !tikun_et.getText().toString().trim().equals("")) {
            mInvoiceItemEntity.setQuantityTikun(Double.parseDouble(tikun_et.getText().toString().trim()));
        }
        mListener.setOnNextButtonVisibility(View.VISIBLE);
        mInvoiceItemEntity.setBonus(getBonus());
        mInvoiceItemEntity.setBuyPrice(getBuyPrice());
        mInvoiceItemEntity.setDiscount(getDiscount());
        mInvoiceItemEntity.setExpirationDate(getDate());
        mInvoiceItemEntity.setRemark(getRemark());
        if (line_C != null)
            mInvoiceItemEntity.setLine_c(line_C);
        return mInvoiceItemEntity;
    }

    /**
     * Item key of mItemEntity, which needs setItemAndSupplier to have run first.
     */
    public long getItemC() {
        return mItemEntity.getC();
    }

    /**
     * Returns the amount when it is positive, else 0. An empty field or a lone "." also gives 0.
     */
    public double getNewCmt() {
        if (!amount_et.getText().toString().trim().equals("") && !amount_et.getText().toString().trim().equals(".") && Double.parseDouble(amount_et.getText().toString().trim()) > 0) {
            return Double.parseDouble(amount_et.getText().toString().trim());
        }
        return 0.0D;
    }

    public EditText getRemark_et() {
        return remark_et;
    }

    /**
     * Returns the conversion value only when it is above 1. Empty, "-", or any value of 1 or less
     * gives 1.0, matching the "-" shown for a factor of 1.
     */
    public double getNewCmtAmr() {
        if (!conversion_et.getText().toString().trim().equals("") && !conversion_et.getText().toString().trim().equals("-") && Double.parseDouble(conversion_et.getText().toString().trim()) > 1) {
            return Double.parseDouble(conversion_et.getText().toString().trim());
        }
        return 1.0;
    }

    /**
     * Returns null when the tikun field is empty, so callers can tell no value from zero.
     */
    public Double getCmtTikun() {
        if (!tikun_et.getText().toString().trim().equals("")) {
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
     * An empty discount field counts as 0.
     */
    public double getDiscount() {
        if (!discount_et.getText().toString().trim().equals("")) {
            return Double.parseDouble(discount_et.getText().toString().trim());
        } else {
            return 0;
        }
    }

    /**
     * An empty buy price field counts as 0.
     */
    public double getBuyPrice() {
        if (!buy_price_et.getText().toString().trim().equals("")) {
            return Double.parseDouble(buy_price_et.getText().toString().trim());
        } else {
            return 0;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interface; any other context fails on attach.
        if (context instanceof ICertificateNewItemDataFragmentInteraction) {
            mListener = (ICertificateNewItemDataFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ICertificateNewItemDataFragmentInteraction");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to the activity.
        mListener = null;
    }

    public LinearLayout get_expiration_date_ll() {
        return expiration_date_ll;
    }

    public TextView get_expiration_date_tv() {
        return expiration_date_tv;
    }

    /**
     * Clears the amount field before returning it, so every call empties it.
     */
    public EditText getAmount_et() {
        amount_et.setText("");
        return amount_et;
    }

    public void setmSelectedStore(StoreEntity mSelectedStore) {
        this.mSelectedStore = mSelectedStore;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Stored only for callers to read back through getOrderedQuantity.
     */
    public void setOrderedQuantity(Double orderedQuantity) {
        this.orderedQuantity = orderedQuantity;
    }

    public void setLine_C(Long line_C) {
        this.line_C = line_C;
    }

    public Double getOrderedQuantity() {
        return orderedQuantity;
    }

    /**
     * Empties the amount field and focuses it for the next entry.
     */
    public void setCursorAmount() {
        amount_et.setText("");
        amount_et.requestFocus();
    }

    /**
     * Contract the host activity implements: prefs holding the amount maximum, control of the Next
     * button, the SwMaam value from the price lookup, and the action run when Done is pressed in
     * the amount field.
     */
    public interface ICertificateNewItemDataFragmentInteraction {
        DocPrefsEntity getPrefsEntity();

        void setOnNextButtonVisibility(int visibility);

        void setParamSwVAT(String parameters);

        void performClick ();
    }


}
