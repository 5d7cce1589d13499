/*
 * A Fragment that edits one line of an entry certificate: it shows the item's barcode, name and
 * size and lets the user enter a quantity, an optional conversion quantity, a tikun quantity, a
 * buy price and discount (the net price is worked out from them), an expiration date, a remark and
 * a bonus flag. The host activity implements IEntryCertificateNewItemDataFragmentInteraction and
 * must call setItemAndSupplier and setmSelectedStore before the view is built, because
 * onCreateView reads the entities and the store directly. The amount and conversion fields are
 * kept in step through text watchers, and two shared flags stop each watcher from reacting to the
 * other's writes. When the host calls getNewItem, the fields are checked and then written back
 * into the same entity object that was passed in.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate;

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
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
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

public class EntryCertificateItemDataFragment extends Fragment {

    /**
     * Host activity, set in onAttach and cleared in onDetach; every callback below assumes the
     * fragment is attached.
     */
    private IEntryCertificateNewItemDataFragmentInteraction mListener;
    private SupplierEntity mSupplierEntity;
    ItemEntity mItemEntity;
    /**
     * Line entity being edited, supplied by setItemAndSupplier; getNewItem fills it and returns
     * this same object.
     */
    EntryCertificateItemEntity mEntryItemEntity;
    private TextView barcode_tv;
    private LinearLayout price_ll;
    private LinearLayout sell_price_ll;
    private EditText amount_et;
    private TextView sell_price_tv;
    private TextView size_unit_tv;
    private EditText tikun_et;
    private TextView name_tv;
    private EditText conversion_et;
    private EditText buy_price_et;
    EditText discount_et;
    private TextView expiration_date_tv;
    private EditText remark_et;
    private CheckBox bonus_cb;
    private EditText net_price_et;
    private LinearLayout expiration_date_ll;
    private LinearLayout remark_ll;
    private LinearLayout conversion_ll;
    View conversion_list_v;
    private TextView conversionInfo;
    private LinearLayout tikunLine;
    private String tikun;
    /**
     * flagAmara is set when code writes into amount_et on behalf of conversion_et, so the amount
     * watcher skips one update; flagQty does the same for conversion_et. Each watcher resets its
     * own flag after running, so only a single write is suppressed.
     */
    private Boolean flagAmara = false;
    private Boolean flagQty = false;
    private Boolean update = false;
    /**
     * Upper limit for typed quantities; checkInput replaces it with the preference MaxCmt whenever
     * that parses to a positive number, and updateQuantityTikun reuses whatever value it last
     * held.
     */
    double maxAmount = 100000;
    private StoreEntity mSelectedStore = null;
    /**
     * Date string in MM/dd/yyyy order, given by setDate; onClick uses it as the starting and
     * minimum date of the restricted picker.
     */
    private String date = "";
    /**
     * True only when both the selected store and the item have SwDateTokef equal to "1"; it
     * selects the restricted picker and makes the date mandatory.
     */
    private boolean restrictDate = false;
    private Double orderedQuantity = null;
    /**
     * Copied onto the entity in getNewItem only when non-null.
     */
    private Long line_C = null;
    /**
     * Non-lenient dd/MM/yyyy format created in onCreateView; setDateToView and getDate both depend
     * on it, so neither may run before the view exists.
     */
    private DateFormat viewFormat;
    /**
     * Set from the conversion list dialog each time it is dismissed, and read by the host through
     * printSticker().
     */
    private boolean printSticker = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the soft keyboard open as soon as the fragment is created, before any field has
        // focus.
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entry_certificate_item_data,
                container, false);
        // Resize mode keeps the lower fields reachable while the keyboard takes up part of the
        // window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        barcode_tv = (TextView) view.findViewById(R.id.barcode_tv);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        expiration_date_tv = (TextView) view.findViewById(R.id.expiration_date_tv);
        amount_et = (EditText) view.findViewById(R.id.amount_et);
        tikun_et = (EditText) view.findViewById(R.id.tikun_et);
        conversion_et = (EditText) view.findViewById(R.id.conversion_et);
        size_unit_tv = (TextView) view.findViewById(R.id.size_unit_tv);
        remark_ll = (LinearLayout) view.findViewById(R.id.remark_ll);
        conversion_list_v = view.findViewById(R.id.conversion_list_v);
        sell_price_ll = (LinearLayout) view.findViewById(R.id.sell_price_ll);
        tikunLine = (LinearLayout) view.findViewById(R.id.tikunLine);
        price_ll = (LinearLayout) view.findViewById(R.id.price_ll);
        expiration_date_ll = (LinearLayout) view.findViewById(R.id.expiration_date_Line);
        conversion_ll = (LinearLayout) view.findViewById(R.id.conversion_ll);
        conversionInfo = (TextView) view.findViewById(R.id.conversionInfo);
        sell_price_tv = (TextView) view.findViewById(R.id.sell_price_tv);
        buy_price_et = (EditText) view.findViewById(R.id.buy_price_et);
        discount_et = (EditText) view.findViewById(R.id.discount_et);
        net_price_et = (EditText) view.findViewById(R.id.net_price_et);
        remark_et = (EditText) view.findViewById(R.id.entry_certificate_remark_et);
        bonus_cb = (CheckBox) view.findViewById(R.id.bonus_cb);

        // With the cache switch equal to 1, the barcode row shows the item's alternative item code
        // instead of the barcode.
        if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
            barcode_tv.setText(mEntryItemEntity.convertToItemEntity().getAlternativeItem());
        } else {
            barcode_tv.setText(mEntryItemEntity.getBarcode());
        }
        name_tv.setText(mEntryItemEntity.getProductName());
        size_unit_tv.setText(mEntryItemEntity.getSize());

        // Read once here; getNewItem checks the same value to decide whether tikun_et is saved.
        tikun = Cache.getInstance().getMasofon_Sw270Lines_Tikun();
        if (tikun.equals("1")) {
            tikunLine.setVisibility(View.VISIBLE);
            if (mEntryItemEntity.getQuantityTikun() != null) {
                tikun_et.setText(String.format("%.2f",
                        mEntryItemEntity.getQuantityTikun()));
            }
            tikun_et.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateQuantityTikun();

                }
            });
        } else {
            tikunLine.setVisibility(View.GONE);
        }
        // Items whose Foreseeable is not 1 get a plain integer keypad, with no decimal point or
        // sign.
        if (mItemEntity.getForeseeable() != 1) {
            amount_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // Prefill order: a positive AdditionalCmt on the item wins; otherwise the entry's stored
        // quantity is used, but not in update mode. For example, AdditionalCmt 12 with
        // ProductCmtAmr 6 gives amount "12.0" and conversion "2.00". The watchers are only added
        // further down, so these writes do not trigger updateAmounts.
        double additionalCmt = mItemEntity.getAdditionalCmt();
        if (additionalCmt > 0) {
            amount_et.setText(String.valueOf(additionalCmt));
            if (mItemEntity.getProductCmtAmr() > 1) {
                conversion_et.setText(String.format("%.2f",
                        additionalCmt / mItemEntity.getProductCmtAmr()));
            } else {
                conversion_et.setText("-");
            }
        } else {
            if (mEntryItemEntity.getQuantity() > 0 && !update) {
                amount_et.setText(String.valueOf(mEntryItemEntity.getQuantity()));
                if (mItemEntity.getProductCmtAmr() > 1) {
                    conversion_et.setText(String.format("%.2f",
                            mEntryItemEntity.getQuantity() / mItemEntity.getProductCmtAmr()));
                } else {
                    conversion_et.setText("-");
                }
            }
        }

        // The initial state is set before the listener is attached, so loading a bonus line does
        // not raise the confirmation dialog.
        bonus_cb.setChecked(mEntryItemEntity.getBonus());
        // Only a check (not an uncheck), and only when the entry prefs have SwPrtBonus "1", asks
        // for confirmation; the answer sets both the checkbox and the entity. Unchecking leaves
        // the entity as it was, but getNewItem reads the checkbox anyway.
        bonus_cb.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            if (isChecked && mListener.getEntryPrefsEntity().getSwPrtBonus().equals("1")) {
                YesNoDialog.showYesNoDialog(getContext(),
                        R.string.bonus_checked, (dialog, which) -> {
                            if (which) {
                                bonus_cb.setChecked(true);
                                mEntryItemEntity.setBonus(true);
                            } else {
                                bonus_cb.setChecked(false);
                                mEntryItemEntity.setBonus(false);
                            }
                        });
            }
        });

        // One-shot key listener: an Enter key-up is consumed and, after 10 ms, focus returns to
        // amount_et and the listener is removed. Any other key event removes the listener at once
        // and returns false, so normal key handling goes on.
        amount_et.setOnKeyListener((v, keyCode, event) -> {
            if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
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

        // The keyboard's Done action, or IME_NULL (sent for a hardware Enter), makes the host run
        // its performClick.
        amount_et.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                handled = true;
                mListener.performClick();
            }
            return handled;
        });

        amount_et.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed by the user: flagQty is raised first so that the conversion watcher
                // ignores the value updateAmounts writes into conversion_et.
                if (!flagAmara) {
                    flagQty = true;
                    updateAmounts(s,amount_et);
                }
                flagAmara = false;
            }
        });
        conversion_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skipped when the write came from the amount watcher; flagQty is cleared either
                // way, so the next user edit is handled.
                if (!flagQty) {
                    updateAmounts(s,conversion_et);
                }
                flagQty = false;
            }
        });
        // A price lookup is done only when the line has neither a buy price nor a discount, so
        // prices already on the line are not overwritten.
        if (mEntryItemEntity.getBuyPrice() == 0 && mEntryItemEntity.getDiscount() == 0) {
            updatePrice();
        }
        // The buy price, discount and net price block is shown only when buy prices are not
        // blocked for the user.
        if (!UniRequest.isBlockToBuyPrices()) {
            price_ll.setVisibility(View.VISIBLE);
            buy_price_et.setText(String.format("%.2f", mEntryItemEntity.getBuyPrice()));
            if (mEntryItemEntity.getDiscount() > 0) {
                discount_et.setText(String.format("%.2f", mEntryItemEntity.getDiscount()));
            }
            if (mEntryItemEntity.getQuantityTikun() != null && mEntryItemEntity.getQuantityTikun() > 0) {
                tikun_et.setText(String.format("%.2f", mEntryItemEntity.getQuantityTikun()));
            }
            // Works out the net price once from the prefilled values, before any watcher exists.
            updateNetPrice();
            // With SwLoMhrUpDocs "0" the user may edit price and discount and the net price
            // follows each change; any other value makes both fields read-only.
            if (Cache.getInstance().getSwLoMhrUpDocs().equals("0")) {
                TextWatcher textWatcher = new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        updateNetPrice();
                    }
                };
                buy_price_et.addTextChangedListener(textWatcher);
                discount_et.addTextChangedListener(textWatcher);

                // Returning false leaves the keyboard's default editor action, such as moving to
                // the next field, in place.
                buy_price_et.setOnEditorActionListener((v, actionId, event) -> false);
            } else {
                buy_price_et.setEnabled(false);
                buy_price_et.setFocusable(false);
                discount_et.setEnabled(false);
            }
        }

        // The selling price row appears only when the switch, after trim and case-insensitively,
        // equals "1".
        if (Cache.getInstance().getMesofon_270_SwShowSaleMhr().trim().equalsIgnoreCase("1")) {
            sell_price_ll.setVisibility(View.VISIBLE);
            sell_price_tv.setText(String.format("%.2f",
                    mEntryItemEntity.getCurrentPrice()));
        } else {
            sell_price_ll.setVisibility(View.GONE);
        }
        // With line remarks turned off, the remark row is hidden and its text cleared, so
        // getRemark returns an empty string.
        if (!Cache.getInstance().getMesofon_SwLineRem270().equals("1")) {
            remark_ll.setVisibility(View.GONE);
            remark_et.setText("");
        }
        // Non-lenient parsing rejects an out-of-range day or month instead of rolling it into the
        // next month.
        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        viewFormat.setLenient(false);
        expiration_date_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty date written into the field, by the picker or by the code below,
                // moves focus to it.
                if (!expiration_date_tv.getText().toString().equals("")) {
                    if (update || mEntryItemEntity != null) {
                        expiration_date_tv.requestFocus();
                    }
                }
            }
        });
        if (update || mEntryItemEntity != null) {

            // The stored date is kept as MM/dd/yyyy; setDateToView shows it as dd/MM/yyyy. Without
            // an entity, today's date is shown.
            expiration_date_tv.setText(setDateToView(mEntryItemEntity.getExpirationDate()));
            remark_et.setText(mEntryItemEntity.getRemark());
        } else {
            Date currentDate = Calendar.getInstance().getTime();
            expiration_date_tv.setText(viewFormat.format(currentDate));
        }
        // Method reference to onClick below, which picks the kind of date picker.
        expiration_date_tv.setOnClickListener(this::onClick);

        // Builds the item from the line entity when the host passed no ItemEntity.
        if (mItemEntity == null && mEntryItemEntity != null) {
            mItemEntity = mEntryItemEntity.convertToItemEntity();
        }

        // The conversion label is the item's size name, followed by the pack count when it is
        // above 1; a count of 12 gives "<name> (12)".
        if (Cache.getInstance().getMesofon_270_Amara()) {
            conversion_ll.setVisibility(View.VISIBLE);
            String conversionText;
            if (mItemEntity != null) {
                conversionText = mItemEntity.getSizeAmrName().trim();
                if (mItemEntity.getProductCmtAmr() > 1) {
                    conversionText = conversionText + " ("
                            + String.format("%.0f", mItemEntity.getProductCmtAmr()) + ")";
                }
            } else if (mEntryItemEntity != null) {
                conversionText = mEntryItemEntity.convertToItemEntity().getSizeAmrName();
            } else {
                conversionText = "";
            }
            conversionInfo.setText(conversionText);
        } else {
            conversion_ll.setVisibility(View.GONE);
        }
        // The expiration row becomes visible when both the entry-certificate doc prefs and the
        // item have SwExpirationDate "1".
        if (Cache.getInstance().getDocPrefs(DocTypeNumber.ENTRY_CERTIFICATE).getSwExpirationDate()
                        .equals("1")
                && mItemEntity.getSwExpirationDate().equals("1")) {
            expiration_date_ll.setVisibility(View.VISIBLE);
        }

        // The store and item SwDateTokef flags also show the row and turn on the restricted picker
        // and the mandatory-date rule.
        if (mItemEntity != null && mSelectedStore != null &&
                mSelectedStore.getSwDateTokef().equals("1")
                && mItemEntity.getSwDateTokef().equals("1")) {
            expiration_date_ll.setVisibility(View.VISIBLE);
            restrictDate = true;
        }
        // A hidden date row has its text emptied, including the default date set above, so getDate
        // returns "".
        if (expiration_date_ll.getVisibility() == View.GONE) {
            expiration_date_tv.setText("");
        }
        // Initial focus goes to the conversion field when conversion is enabled and the pack count
        // is above 1; otherwise it goes to the amount.
        if (Cache.getInstance().getMesofon_270_Amara() && mItemEntity.getProductCmtAmr() > 1) {
            conversion_et.requestFocus();
        } else {
            amount_et.requestFocus();
        }

        // mSelectedStore must already be set here, since its StrC selects the switch value without
        // a null check.
        if (Cache.getInstance().getMesofon_270_SwInsMishtahim(mSelectedStore.getStrC()).equals("1")) {
            conversion_list_v.setVisibility(View.VISIBLE);
            conversion_list_v.setOnClickListener(v -> {
                ItemConversionListDialog dialog = new ItemConversionListDialog(getActivity(),
                        mEntryItemEntity.getConversionList());
                // On dismiss, the entries that parse as integers are summed and joined with
                // commas, and any others are skipped: "2", "x", "3" gives total 5 and list "2,3".
                // Writing the total into conversion_et triggers its watcher, which recomputes
                // amount_et.
                dialog.setOnDismissListener(dialog1 -> {
                    int totalQty = 0;
                    String stringList = "";

                    for (String qtyStr : dialog.qtyList) {
                        try {
                            int qty = Integer.parseInt(qtyStr);
                            totalQty += qty;
                            if (!stringList.equals("")) {
                                stringList += ",";
                            }
                            stringList += qtyStr;
                        } catch (Exception ignore) {
                        }
                    }
                    conversion_et.setText(String.valueOf(totalQty));
                    mEntryItemEntity.setConversionList(stringList);
                    printSticker = dialog.print;
                });
                dialog.show();
            });
        }

        // In update mode with SwDefCmt "1", the amount is set to 1 (the watcher syncs conversion)
        // and the host's performClick runs at once.
        if (Cache.getInstance().getMesofon_270_SwDefCmt().equals("1") && update) {
            amount_et.setText("1");
            mListener.performClick();
        }

        return view;
    }

    /**
     * When the date is restricted and a starting date is known, the native picker opens on that
     * date with it as the minimum. Otherwise DatePickerFragment writes the chosen date into the
     * text view.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.expiration_date_tv) {
            if (restrictDate && !date.equals("")) {

                // date is MM/dd/yyyy
                String[] str = date.split("/");
                int dateYear = Integer.parseInt(str[2]);
                // DatePickerDialog months are zero-based, so 1 is subtracted from the month part
                // of MM/dd/yyyy.
                int dateMonth = Integer.parseInt(str[0]) - 1;
                int dateDate = Integer.parseInt(str[1]);

                DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                        this.fromDialogListener,
                        dateYear, dateMonth, dateDate);
                // Date.parse reads the same MM/dd/yyyy string and returns epoch milliseconds, the
                // unit setMinDate expects.
                dpd.getDatePicker().setMinDate(Date.parse(date));
                dpd.show();
            } else {
                DatePickerFragment.showDatePickerFragment(expiration_date_tv);
            }
        }
    }

    /**
     * Converts a stored MM/dd/yyyy string to dd/MM/yyyy for display. An empty or unparsable input
     * is returned unchanged. The parser here is lenient, unlike viewFormat.
     */
    private String setDateToView(String date) {

        if (!date.equals("")) {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
            try {
                Date date1 = format.parse(date);
                if (viewFormat.format(date1) != null) {
                    return viewFormat.format(date1);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Reverse of setDateToView: reads the dd/MM/yyyy field with the strict viewFormat and returns
     * MM/dd/yyyy, or "" when the field is empty or does not parse.
     */
    public String getDate() {
        String result = "";
        if (!expiration_date_tv.getText().toString().equals("")) {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
            format.setLenient(false);
            String convertDate = expiration_date_tv.getText().toString().trim();

            try {
                Date date1 = viewFormat.parse(convertDate);
                if (format.format(date1) != null) {
                    return format.format(date1);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Looks up the supplier price for this item and document type. A missing key defaults to 0,
     * except SwMaam, which defaults to "" and is passed to the host. Any exception leaves the
     * entity unchanged.
     */
    public void updatePrice() {
        try {
            JSONObject price = EntitiesSearchTools.getPrice(getContext(),
                    String.valueOf(mEntryItemEntity.getItem_C()), mSupplierEntity.getC(),
                    DocTypeNumber.ENTRY_CERTIFICATE.toString());
            if (price != null) {
                mEntryItemEntity.setBuyPrice(price.optDouble("Mhr", 0F));
                mEntryItemEntity.setDiscount(price.optDouble("AczDis", 0F));
                mEntryItemEntity.setCurrentPrice(price.optDouble("MhrSell", 0F));
                mListener.setParamSwVAT(price.optString("SwMaam", ""));
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * A tikun value above maxAmount brings up an alert and clears the field. The clear triggers
     * the watcher again, but empty text stops it there. Non-numeric text is ignored.
     */
    private void updateQuantityTikun() {
        if (!tikun_et.getText().toString().trim().equals("")) {
            try {
                if (Double.parseDouble(tikun_et.getText().toString().trim())
                        > maxAmount) {

                    Utils.showAlert(getContext(),
                            R.string.exceptional_amount_in_doc,
                            tikun_et);

                    tikun_et.setText("");
                }
            } catch (NumberFormatException e) {
                // ignore
            }
        }
    }

    /**
     * Net price = buy price × (100 − discount) / 100; a buy price of 50 with discount 10 gives
     * "45.00". Empty fields count as 0, and parse errors leave the net price as it was.
     */
    private void updateNetPrice() {
        try {
            double buyPrice = 0F;
            if (!buy_price_et.getText().toString().trim().equals("")) {
                buyPrice = Double.parseDouble(buy_price_et.getText()
                        .toString().trim());
            }
            // Above 100000, both fields are cleared. Clearing buy_price_et re-runs this method
            // through the watcher and writes "0.00", which the next line then overwrites with "".
            if (buyPrice > 100000) {

                Utils.showAlert(getContext(), R.string.incorect_price,
                        buy_price_et);
                buy_price_et.setText("");
                net_price_et.setText("");
                return;
            }
            double discount = 0F;
            if (!discount_et.getText().toString().trim().equals("")) {
                discount = Double.parseDouble(discount_et.getText()
                        .toString().trim());
            }
            double newPrice = buyPrice * (100 - discount) / 100F;
            net_price_et.setText(String.format("%.2f", newPrice));
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Syncs the other field after one of them changes: first the limit check, then commas and
     * minus signs are removed ("1,200" becomes "1200"). Conversion to amount multiplies by the
     * pack count (3 × 12 gives "36.00"); amount to conversion divides (36 / 12 gives "3.00"), or
     * shows "-" when the count is not above 1.
     */
    private void updateAmounts(Editable s,EditText et) {

        checkInput(s,et);
        Double productCmtAmrN = mItemEntity.getProductCmtAmr();
        String amouStr = s
                .toString();
        if (!amouStr.isEmpty()) {
            amouStr = amouStr.replaceAll(",", "").replaceAll("-",
                    "");
        }
        if (!amouStr.isEmpty() && productCmtAmrN != null
                && !amouStr.equals(".") && !amouStr.equals("-")) {
            try {
                Double cmtN = Double.valueOf(amouStr);
                if (conversion_et == et) {
                    // Raised just before writing amount_et so the amount watcher skips this write;
                    // flagQty is raised after it so that any "-" written back into conversion_et
                    // is ignored.
                    flagAmara = true;
                    amount_et.setText(String.format("%.2f", cmtN * productCmtAmrN));
                    flagQty = true;
                    if (productCmtAmrN == 1.0) {
                        conversion_et.setText("-");
                    }
                } else {
                    if (amount_et == et) {
                        if (productCmtAmrN > 1) {
                            conversion_et.setText(String.format("%.2f", cmtN / productCmtAmrN));
                        } else {
                            conversion_et.setText("-");
                        }
                    }
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        } else {
            // An empty or lone "." input clears the opposite field, and flagAmara again guards the
            // write into amount_et.
            if (conversion_et == et) {
                flagAmara = true;
                amount_et.setText("");
            } else if (amount_et == et) {
                conversion_et.setText("");
            }
        }
    }

    /**
     * Text that does not parse counts as 0 and passes. A value above the limit brings up an alert
     * and clears the Editable in place, which fires that field's watcher again with empty text.
     */
    private void checkInput(Editable s,EditText et) {
        double cmt = 0F;
        try {
            if (Double.parseDouble(mListener.getEntryPrefsEntity().getMaxCmt()) > 0) {
                maxAmount = Double.parseDouble(mListener.getEntryPrefsEntity().getMaxCmt());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            cmt = (Double.parseDouble(s.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cmt > maxAmount) {

            Utils.showAlert(getContext(),
                    R.string.exceptional_amount_in_doc,et);

            s.clear();
        }
    }

    /**
     * Must run before onCreateView, which reads all three entities; update changes the prefill and
     * the SwDefCmt auto-submit.
     */
    public void setItemAndSupplier(EntryCertificateItemEntity _mEntryItemEntity,
                                   ItemEntity _mItemEntity, SupplierEntity _mSupplierEntity, boolean update) {
        mItemEntity = _mItemEntity;
        mEntryItemEntity = _mEntryItemEntity;
        mSupplierEntity = _mSupplierEntity;
        this.update = update;
    }

    /**
     * Returns null after the first failing check, in this order: positive amount, remark on a
     * general item when remarks are on, expiration date when required, the store date rule, and a
     * discount no higher than 100. On success it shows the host's next button and writes every
     * field into mEntryItemEntity.
     */
    public EntryCertificateItemEntity getNewItem() {

        if (getNewCmt() == 0.0) {

            Utils.showAlert(getActivity(), R.string.please_enter_amount,amount_et);
            return null;
        }
        if (remark_et.getText().toString().trim().equals("") && Cache.getInstance().getMesofon_SwLineRem270().equals("1")  && mItemEntity.getSwGeneralItem().equals("1")) {
                Utils.showAlert(getActivity(), R.string.remark_is_must);
                remark_et.requestFocus();
                return null;

        }
        // The date is mandatory when the row is visible, when restrictDate holds, or when both
        // SwExpirationDate flags are "1".
        if ((expiration_date_tv.getText().toString().trim().equals("") && (expiration_date_ll
                .getVisibility() == View.VISIBLE) || (expiration_date_tv
                .getText().toString().trim().equals("") && restrictDate)
                || (expiration_date_tv.getText().toString().trim().equals("")
                &&  Cache.getInstance().getDocPrefs(DocTypeNumber.ENTRY_CERTIFICATE)
                .getSwExpirationDate().equals("1")
                && mItemEntity.getSwExpirationDate().equals("1")))) {

            Utils.showAlert(getActivity(), R.string.date_tokef_is_must,expiration_date_tv);
            return null;
        }

        if (mSelectedStore != null && mItemEntity != null) {
            if (mSelectedStore.getSwDateTokef().equals("1") && mItemEntity.getSwDateTokef().equals("1")) {
                if (expiration_date_tv.getText().toString().trim().equals("")) {

                    Utils.showAlert(getActivity(), R.string.date_tokef_is_must,expiration_date_tv);
                    return null;
                }
            }
        }
        if (getDiscount() > 100) {
            Utils.showAlert(getActivity(), R.string.incorect_discount,discount_et);
            return null;
        }

        // Only non-empty tikun text is saved, so an empty field keeps the entity's earlier value.
        if (tikun.equals("1") && !tikun_et.getText().toString().trim().equals("")) {
            mEntryItemEntity.setQuantityTikun(Double.parseDouble(tikun_et.getText()
                    .toString().trim()));
        }

        mEntryItemEntity.setQuantity(getNewCmt());
        mListener.setOnNextButtonVisibility(View.VISIBLE);
        mEntryItemEntity.setBonus(getBonus());
        mEntryItemEntity.setBuyPrice(getBuyPrice());
        mEntryItemEntity.setDiscount(getDiscount());
        mEntryItemEntity.setExpirationDate(getDate());
        mEntryItemEntity.setRemark(getRemark());
        if (line_C != null) {
            mEntryItemEntity.setLine_c(line_C);
        }
        return mEntryItemEntity;
    }

    public long getItemC() {
        return mItemEntity.getC();
    }

    /**
     * Returns 0 for empty, non-positive or unparsable text; getNewItem treats 0 as no amount
     * entered.
     */
    public double getNewCmt() {
        double rtn = 0.0;
        try {
            if (!amount_et.getText().toString().trim().equals("")
                    && Double.parseDouble(amount_et.getText()
                    .toString().trim()) > 0) {
                rtn = Double.parseDouble(amount_et.getText()
                        .toString().trim());
            }
        } catch (Exception e) {
            // ignore

        }
        return rtn;
    }

    public EditText getRemark_et() {
        return this.remark_et;
    }

    /**
     * Returns the conversion value only when it is above 1; empty text, "-" and values up to 1 all
     * give 1.0.
     */
    public double getNewCmtAmr() {
        if (!conversion_et.getText().toString().trim().equals("") && !conversion_et
                .getText().toString().trim().equals("-") && Double.parseDouble(conversion_et.getText()
                .toString().trim()) > 1) {
            return Double.parseDouble(conversion_et.getText()
                    .toString().trim());
        }
        return 1.0;
    }

    /**
     * Null stands for an empty field; non-numeric text throws NumberFormatException to the caller.
     */
    public Double getCmtTikun() {
        if (!tikun_et.getText().toString().trim().equals("")) {
            return Double.parseDouble(tikun_et.getText()
                    .toString().trim());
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
     * Empty text gives 0; non-numeric text throws NumberFormatException, which getNewItem does not
     * catch.
     */
    public double getDiscount() {
        if (!discount_et.getText().toString().trim().equals("")) {
            return Double.parseDouble(discount_et.getText()
                    .toString().trim());
        }
        return 0;
    }

    public double getBuyPrice() {
        if (!buy_price_et.getText().toString().trim().equals("")) {
            return Double.parseDouble(buy_price_et.getText()
                    .toString().trim());
        }
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interaction interface, or attaching fails at once.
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
     * Clears the amount text as a side effect before handing out the field.
     */
    public EditText getAmount_et() {
        this.amount_et.setText("");
        return this.amount_et;
    }

    /**
     * Host callbacks: performClick runs on Done and on SwDefCmt auto-submit,
     * setOnNextButtonVisibility is called after a successful getNewItem, setParamSwVAT receives
     * the looked-up SwMaam, and getEntryPrefsEntity supplies SwPrtBonus and MaxCmt.
     */
    public interface IEntryCertificateNewItemDataFragmentInteraction {
        void performClick();

        void setOnNextButtonVisibility(int visibility);

        void setParamSwVAT(String swVat);

        DocPrefsEntity getEntryPrefsEntity();
    }

    public void setmSelectedStore(StoreEntity mSelectedStore) {
        this.mSelectedStore = mSelectedStore;
    }

    /**
     * Shows the restricted picker's result as dd/MM/yyyy; monthOfYear is already zero-based, as
     * GregorianCalendar expects.
     */
    private DatePickerDialog.OnDateSetListener fromDialogListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    GregorianCalendar date = new GregorianCalendar(year,
                            monthOfYear, dayOfMonth);
                    sdf.setCalendar(date);
                    String dateStr = sdf.format(date.getTime());
                    expiration_date_tv.setText(dateStr);
                }
            };

    /**
     * Expected in MM/dd/yyyy order, which onClick splits on "/".
     */
    public void setDate(String _date) {
        date = _date;
    }

    /**
     * Kept only so the host can read it back through getOrderedQuantity.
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
     * Empties the amount and moves focus to it; the amount watcher then clears the conversion
     * field.
     */
    public void setCursorAmount() {
        amount_et.setText("");
        amount_et.requestFocus();
    }

    public boolean printSticker() {
        return printSticker;
    }
}
