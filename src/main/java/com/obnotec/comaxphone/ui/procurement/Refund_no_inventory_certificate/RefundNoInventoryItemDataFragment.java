/*
 * Edits one line of a refund-without-inventory certificate: quantity, pack count, buy price,
 * discount, cause, a supplied choice and a remark. The host must call setItemEntity before the
 * view is created, because onCreateView reads the line, item and supplier it stores. If
 * setChooseRefundCause is used, it has to come before setItemEntity. onCreateView fills the fields
 * from the line, the item and cached settings, then attaches watchers that keep quantity and packs
 * in step and recompute the net price. The host reads results back through getNewItem and the
 * getters, and is told through ITransferNewItemDataFragmentInteraction when the user confirms or
 * when a price lookup returns its VAT flag.
 */
package com.obnotec.comaxphone.ui.procurement.Refund_no_inventory_certificate;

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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.EDICauseDataSource;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.EDICauseEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateItemEntity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class RefundNoInventoryItemDataFragment extends Fragment {

    TextView barcode_tv;
    TextView name_tv;
    TextView conversionInfo;
    EditText amount_et;
    LinearLayout conversionLine;
    EditText conversion_et;
    EditText buy_price_et;
    TextView net_price_et;
    TextView size_unit_tv;
    EditText discount_et;
    EditText remark_et;
    RefundNoInventoryCertificateItemEntity mRefundCertificateItemEntity;
    ITransferNewItemDataFragmentInteraction mListener;
    LinearLayout price_ll;
    private LinearLayout remark_ll;
    LinearLayout item_cause_ll;
    TextView item_cause_tv;
    /**
     * Set true just before code writes amount_et from a pack count, so the amount watcher skips
     * that one event instead of converting back.
     */
    private Boolean flagAmara = false;
    /**
     * Set true before code writes conversion_et, so the conversion watcher skips that write. Each
     * watcher resets the other's flag after its event.
     */
    private Boolean flagQty = false;
    ItemEntity mItemEntity;
    private Boolean update = false;
    EDICauseEntity mEDICauseEntity;
    SupplierEntity mSupplier;
    DocPrefsEntity refundPrefs;
    /**
     * Read only inside setItemEntity, so it must be set before that call to have any effect.
     */
    boolean chooseRefundCuase = false;
    /**
     * When false, the cause dialog does not open.
     */
    boolean mChangeCause = true;
    private DateFormat viewFormat;
    Spinner dropdown;
    /**
     * Cause codes from item_by_cmin split on commas. In cause mode 2, only causes whose code
     * appears here are offered.
     */
    String[] arrayCauseByType = new String[]{};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the soft keyboard to show as soon as the fragment is created. amount_et takes
        // focus later in onCreateView.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_refund_no_inventory_certificate_new_item_data, container, false);
        item_cause_ll = rootView.findViewById(R.id.item_cause_ll);
        conversionLine = rootView.findViewById(R.id.conversionLine);
        barcode_tv = rootView.findViewById(R.id.barcode_tv);
        name_tv = rootView.findViewById(R.id.name_tv);
        amount_et = rootView.findViewById(R.id.amount_et);
        conversion_et = rootView.findViewById(R.id.conversion_et);
        size_unit_tv = rootView.findViewById(R.id.size_unit_tv);
        item_cause_tv = rootView.findViewById(R.id.item_cause_tv);
        buy_price_et = rootView.findViewById(R.id.buy_price_et);
        discount_et = rootView.findViewById(R.id.discount_et);
        net_price_et = rootView.findViewById(R.id.net_price_et);
        conversionInfo = rootView.findViewById(R.id.conversionInfo);
        price_ll = rootView.findViewById(R.id.price_ll);
        remark_et = rootView.findViewById(R.id.refund_certificate_remark_et);
        remark_ll = rootView.findViewById(R.id.remark_ll);
        amount_et.requestFocus();
        // When Mesofon_SwPrtHalufi is 1, the item's alternative item code is shown in place of the
        // line's barcode.
        if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
            barcode_tv.setText(mItemEntity.getAlternativeItem());
        } else {
            barcode_tv.setText(mRefundCertificateItemEntity.getBarcode());
        }
        name_tv.setText(mItemEntity.getName());
        size_unit_tv.setText(mItemEntity.getSizeUnitName());

        // Items whose Foreseeable is not 1 get plain number input, which allows no decimal point.
        // Otherwise the layout's input type stands.
        if (mItemEntity.getForeseeable() != 1)
            amount_et.setInputType(InputType.TYPE_CLASS_NUMBER);

        // For the starting quantity, a positive AdditionalCmt on the item wins; failing that, a
        // positive stored quantity on a line that is not being updated is used. For example, 24
        // with ProductCmtAmr 12 gives packs "2.00", and a factor of 1 or less shows "-". These
        // writes run before the watchers are attached, so they trigger no conversion.
        double cmt = mItemEntity.getAdditionalCmt();
        if (cmt > 0) {
            amount_et.setText(String.valueOf(cmt));
            if (mItemEntity.getProductCmtAmr() > 1)
                conversion_et.setText(String.format("%.2f", (cmt / mItemEntity.getProductCmtAmr())));
            else {
                conversion_et.setText("-");
            }
        } else if (mRefundCertificateItemEntity.getQuantity() > 0 && !update) {
            amount_et.setText(String.valueOf(mRefundCertificateItemEntity.getQuantity()));
            if (mItemEntity.getProductCmtAmr() > 1)
                conversion_et.setText(String.format("%.2f", (mRefundCertificateItemEntity.getQuantity() / mItemEntity.getProductCmtAmr())));
            else {
                conversion_et.setText("-");
            }
        }

        // Acts on the first key event only. An Enter key-up is consumed, and the listener is
        // removed after a 10 ms delayed refocus of amount_et. Any other event removes the listener
        // at once and is passed on.
        amount_et.setOnKeyListener((view, i, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP &&
                    i == KeyEvent.KEYCODE_ENTER) {
                new Handler().postDelayed(() -> {
                    if (amount_et != null) {
                        amount_et.requestFocus();
                        amount_et.setOnKeyListener(null);
                    }
                }, 10);
                return true;
            }
            amount_et.setOnKeyListener(null);
            return false;
        });

        // Done on the keyboard, or any Enter key event, confirms the line through the host's
        // performClick.
        amount_et.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if ((actionId == EditorInfo.IME_ACTION_DONE)
                    || (keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                mListener.performClick();
                return true;
            }
            return false;
        });

        amount_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Skipped once when flagAmara marks a write from updateAmounts. Otherwise flagQty
                // is raised first, so the resulting write to conversion_et is not converted back
                // into quantity.
                if (!flagAmara) {
                    flagQty = true;
                    updateAmounts(editable, amount_et);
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
            public void afterTextChanged(Editable editable) {
                // Converts packs to quantity unless flagQty marks the text as written by code.
                // Clearing flagQty after every event lets the next user edit through.
                if (!flagQty) {
                    updateAmounts(editable, conversion_et);
                }
                flagQty = false;
            }
        });
        refundPrefs = Cache.getInstance().getDocPrefs(DocTypeNumber.REFUND_NO_INVENTORY_CERTIFICATE);

        // SwMustReturnType_Doc values 2 and 3 show the cause row, and any other value hides it. A
        // value that is not a number makes parseInt throw, here and again in
        // showItemRefundCausesDialog.
        Integer swMustReturnType_Doc = Integer.parseInt(refundPrefs.getSwMustReturnType_Doc().trim());
        if (swMustReturnType_Doc != 2 && swMustReturnType_Doc != 3) {
            item_cause_ll.setVisibility(View.GONE);
        } else {
            item_cause_ll.setVisibility(View.VISIBLE);
            item_cause_ll.setOnClickListener(v -> {
                showItemRefundCausesDialog();
            });
            item_cause_tv.setOnClickListener(v -> {
                showItemRefundCausesDialog();
            });
            item_cause_tv.setText(mRefundCertificateItemEntity.getItemCauseC() + " - " + mRefundCertificateItemEntity.getItemCauseName());
        }
        // A cause passed in through setItemEntity overrides the line's stored cause and is written
        // into the line.
        if (mEDICauseEntity != null) {
            mRefundCertificateItemEntity.setItemCauseC(mEDICauseEntity.getKod());
            mRefundCertificateItemEntity.setItemCauseName(mEDICauseEntity.getName());
            item_cause_tv.setText(mRefundCertificateItemEntity.getItemCauseC() + " - " + mRefundCertificateItemEntity.getItemCauseName());
        }

        // The price row is shown only when buy prices are not blocked. A SwLoMhrUpDocs of "1"
        // keeps the price and discount read-only.
        if (!UniRequest.isBlockToBuyPrices()) {
            price_ll.setVisibility(View.VISIBLE);
            if (Cache.getInstance().getSwLoMhrUpDocs().equals("1")) {
                buy_price_et.setEnabled(false);
                discount_et.setEnabled(false);
            }
        }
        // A line with neither a price nor a discount fetches both from the price lookup before the
        // fields are filled.
        if (mRefundCertificateItemEntity.getBuyPrice() == 0 && mRefundCertificateItemEntity.getDiscount() == 0) {
            updatePrice();
        }
        buy_price_et.setText(String.format("%.2f", mRefundCertificateItemEntity.getBuyPrice()));

        // The discount is shown only when positive, so an empty field stands for zero.
        if (mRefundCertificateItemEntity.getDiscount() > 0) {
            discount_et.setText(String.format("%.2f", mRefundCertificateItemEntity.getDiscount()));
        }
        updateNetPrice();

        // Shared by the price and discount fields. It is attached after the initial fills, so
        // those fills do not trigger it.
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
        amount_et.requestFocus();
        // The remark row appears only when Mesofon_SwLineRem271 is "1"; otherwise it is hidden and
        // emptied.
        if (!Cache.getInstance().getMesofon_SwLineRem271().equals("1")) {
            remark_ll.setVisibility(View.GONE);
            remark_et.setText("");
        }
        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        viewFormat.setLenient(false);
        if (update || mRefundCertificateItemEntity != null) {
            remark_et.setText(mRefundCertificateItemEntity.getRemark());
        }
        // The spinner has two fixed choices. The line's SwSupplied value is used as the selected
        // index, and getNewItem stores the position back, so the value moves both ways as index 0
        // or 1.
        dropdown = rootView.findViewById(R.id.spinner1);
        String[] items = new String[]{"חוסר", "עודף"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items);
        dropdown.setAdapter(adapter);
        dropdown.setSelection(mRefundCertificateItemEntity.getSwSupplied());
        setAmara();
        return rootView;
    }

    /**
     * Mesofion_271_Amara controls the pack row. "0" shows it with focus on quantity, "1" shows it
     * with focus and cursor on packs, and "2" hides it. Any other value leaves visibility as the
     * layout sets it.
     */
    private void setAmara(){
        if (Cache.getInstance().getMesofion_271_Amara().equals("0")){
            setAmaraUnitSize();
            conversionLine.setVisibility(View.VISIBLE);
            amount_et.requestFocus();
        }else if(Cache.getInstance().getMesofion_271_Amara().equals("1")){
            setAmaraUnitSize();
            conversionLine.setVisibility(View.VISIBLE);
            conversion_et.requestFocus();
            conversion_et.setCursorVisible(true);
        }else if(Cache.getInstance().getMesofion_271_Amara().equals("2")){
            conversionLine.setVisibility(View.GONE);
            amount_et.requestFocus();
        }
    }

    /**
     * Labels the pack row with the item's SizeAmrName. When no item was given, it falls back to
     * the line converted to an item.
     */
    private void setAmaraUnitSize(){
        if (mItemEntity != null){
            conversionInfo.setText(mItemEntity.getSizeAmrName());
        }else if (mRefundCertificateItemEntity != null){
            conversionInfo.setText(mRefundCertificateItemEntity.convertToItemEntity().getSizeAmrName());
        }
    }

    /**
     * Looks up the price for the line's item and the supplier's code. Mhr becomes the buy price
     * and AczDis the discount, each 0 when missing, and SwMaam is passed to the host. A failing
     * lookup is printed and leaves the line as it was. Needs mSupplier and mListener from
     * setItemEntity.
     */
    public void updatePrice() {
        if (!UniRequest.isBlockToBuyPrices()) {
            try {
                final JSONObject price = EntitiesSearchTools.getPrice(getContext(), String.valueOf(mRefundCertificateItemEntity.getItem_C()), mSupplier.getC(), "271");
                mRefundCertificateItemEntity.setBuyPrice(price.optDouble("Mhr", 0));
                mRefundCertificateItemEntity.setDiscount(price.optDouble("AczDis", 0));
                mListener.setParamSwVAT(price.optString("SwMaam", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Net = price × (100 − discount) / 100; for example, 50 with a discount of 10 gives 45.00.
     * Text that is not a number counts as 0.
     */
    private void updateNetPrice() {
        double buy_price = !buy_price_et.getText().toString().trim().equals("") ?
                parseOrZero(buy_price_et.getText().toString().trim()) : 0;
        // A price over 100000 is refused: an alert shows and both price fields are emptied instead
        // of computing a net price.
        if (buy_price > 100000) {
            Utils.showAlert(getContext(), R.string.incorect_price, buy_price_et);
            buy_price_et.setText("");
            net_price_et.setText("");
            return;
        }
        double discount = !discount_et.getText().toString().trim().equals("") ?
                parseOrZero(discount_et.getText().toString().trim()) : 0;
        double net_price = (buy_price * (100 - discount)) / 100;
        net_price_et.setText(String.format("%.2f", net_price));
    }

    /**
     * Lets updateNetPrice accept half-typed input such as "." as 0 instead of throwing.
     */
    private double parseOrZero(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Converts between quantity and packs in whichever direction the edited field (currentEditText) requires.
     * For example, 3 packs with a factor of 12 set the quantity to "36.00".
     */
    private void updateAmounts(Editable editable, EditText currentEditText) {
        // Runs first, so an over-limit value is cleared before conversion. Clearing re-enters the
        // watcher with empty text, which empties the other field.
        checkInput(editable, currentEditText);
        Double conversion = mItemEntity.getProductCmtAmr();
        String str = editable.toString();
        // Commas and minus signs are removed, so "1,200" becomes "1200". Empty text or a lone "."
        // empties the other field.
        if (!str.isEmpty())
            str = str.replaceAll(",", "").replaceAll("-", "");
        if (str.isEmpty() || conversion == null || str.equals(".") || str.equals("-")) {
            if (conversion_et == currentEditText) {
                flagAmara = true;
                amount_et.setText("");
            } else if (amount_et == currentEditText)
                conversion_et.setText("");
        } else {
            try {
                Double input = Double.valueOf(str);
                // When packs are edited, quantity is packs times the factor. flagAmara is set so
                // the amount watcher does not convert back. With a factor of 1 the pack field is
                // reset to "-", and flagQty keeps that write from being converted.
                if (conversion_et == currentEditText) {
                    flagAmara = true;
                    amount_et.setText(String.format("%.2f", (input * conversion)));
                    flagQty = true;
                    if (conversion == 1) conversion_et.setText("-");
                } else if (amount_et == currentEditText) {
                    if (conversion > 1) {
                        conversion_et.setText(String.format("%.2f", (input / conversion)));
                    } else
                        conversion_et.setText("-");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The limit is the document's MaxCmt when it parses to a positive number, else 100000. Text
     * that is not a number counts as 0 and passes. Over the limit, an alert shows and the edited
     * text is cleared.
     */
    private void checkInput(Editable editable, EditText currentEditText) {
        double max = 100000, qty = 0;
        try {
            if (Double.parseDouble(refundPrefs.getMaxCmt()) > 0)
                max = Double.parseDouble(refundPrefs.getMaxCmt());
        } catch (Exception ignored) {

        }
        try {
            qty = Double.parseDouble(editable.toString());
        } catch (Exception ignored) {

        }
        if (qty > max) {
            Utils.showAlert(getContext(), R.string.exceptional_amount_in_doc, currentEditText);
            editable.clear();
        }
    }

    /**
     * Must run before onCreateView. item_by_cmin must not be null, since it is split on commas
     * into the codes allowed in cause mode 2. When the supplier's RadioHechzerBy is 2 and
     * setChooseRefundCause(true) came first, the passed cause is dropped so the line keeps its
     * own.
     */
    public void setItemEntity(RefundNoInventoryCertificateItemEntity itemEntity, ItemEntity mItemEntity, boolean update, EDICauseEntity causeEntity, boolean mChangeCause, SupplierEntity supplier, String item_by_cmin, ITransferNewItemDataFragmentInteraction mListener) {
        mRefundCertificateItemEntity = itemEntity;
        this.mItemEntity = mItemEntity;
        this.update = update;
        this.mSupplier = supplier;
        this.mChangeCause = mChangeCause;
        this.mListener = mListener;
        arrayCauseByType = item_by_cmin.split(",");

        if (mSupplier.getRadioHechzerBy().equals(2) && chooseRefundCuase)
            this.mEDICauseEntity = null;
        else
            this.mEDICauseEntity = causeEntity;
    }

    public void setChooseRefundCause(boolean chooseRefundCause) {
        this.chooseRefundCuase = chooseRefundCause;
    }

    public String getRemark() {
        return remark_et.getText().toString().trim();
    }

    /**
     * Quantity and price are written only when positive, so a cleared field keeps the old value.
     * An empty discount resets to 0, and a typed zero replaces the previous discount.
     */
    public RefundNoInventoryCertificateItemEntity getNewItem() {
        // Every value is read from the widgets, so the view must exist. Non-empty text other than
        // "." that is not a number throws NumberFormatException from these parses.
        if (!amount_et.getText().toString().trim().equals("") && !amount_et.getText().toString().trim().equals(".") &&
                Double.parseDouble(amount_et.getText().toString().trim()) > 0)
            mRefundCertificateItemEntity.setQuantity(Double.parseDouble(amount_et.getText().toString().trim()));
        if (!buy_price_et.getText().toString().trim().equals("") &&
                Double.parseDouble(buy_price_et.getText().toString().trim()) > 0)
            mRefundCertificateItemEntity.setBuyPrice(Double.parseDouble(buy_price_et.getText().toString().trim()));
        if (!discount_et.getText().toString().trim().equals("")) {
            if (Double.parseDouble(discount_et.getText().toString().trim()) >= 0)
                mRefundCertificateItemEntity.setDiscount(Double.parseDouble(discount_et.getText().toString().trim()));
        } else mRefundCertificateItemEntity.setDiscount(0d);
        // The supplied choice and the remark are always overwritten from the view.
        mRefundCertificateItemEntity.setSwSupplied(dropdown.getSelectedItemPosition());
        mRefundCertificateItemEntity.setRemark(getRemark());
        return mRefundCertificateItemEntity;
    }

    public long getItemC() {
        return mRefundCertificateItemEntity.getItem_C();
    }

    /**
     * Returns the quantity in the field when positive, else 0. showItemRefundCausesDialog uses a
     * non-zero result to decide whether to confirm the line.
     */
    public double getNewCmt() {
        if (!amount_et.getText().toString().trim().equals("") && !amount_et.getText().toString().trim().equals(".") &&
                Double.parseDouble(amount_et.getText().toString().trim()) > 0)
            return Double.parseDouble(amount_et.getText().toString().trim());
        else return 0D;
    }

    /**
     * Returns the raw field value without the 100000 check in updateNetPrice. Text that is not a
     * number throws NumberFormatException.
     */
    public double getBuyPrice() {
        if (!buy_price_et.getText().toString().trim().equals(""))
            return Double.parseDouble(buy_price_et.getText().toString().trim());
        else return 0D;
    }

    /**
     * An empty field gives 0. Text that is not a number throws NumberFormatException.
     */
    public double getDiscount() {
        if (!discount_et.getText().toString().trim().equals(""))
            return Double.parseDouble(discount_et.getText().toString().trim());
        else return 0D;
    }

    /**
     * Index in the two-item spinner, as getNewItem stores it.
     */
    public int getSwSupplied() {
        return dropdown.getSelectedItemPosition();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Does nothing when mChangeCause is false. In mode 2 only causes whose code is in
     * arrayCauseByType are listed; in every other mode all stored causes are listed. mTemp keeps
     * entities in the same order as the names, so the dialog's index picks the matching entity.
     */
    public void showItemRefundCausesDialog() {
        if (!mChangeCause)
            return;
        final List<EDICauseEntity> mCauses = EDICauseDataSource.getInstance().loadAll();
        final List<EDICauseEntity> mTemp = new ArrayList<>();
        Integer swMustReturnType_Doc = Integer.parseInt(refundPrefs.getSwMustReturnType_Doc().trim());
        final List<CharSequence> causeTexts = new ArrayList<>();
        for (EDICauseEntity cause : mCauses) {
            if (swMustReturnType_Doc == 2) {
                if (Arrays.asList(arrayCauseByType).contains(cause.getKod())) {
                    causeTexts.add(cause.getName());
                    mTemp.add(cause);
                }
            } else {
                causeTexts.add(cause.getName());
                mTemp.add(cause);
            }
        }
        CharSequence[] causeSequences = causeTexts.toArray(new CharSequence[causeTexts.size()]);
        Dialogs.showEDICausesDialogWithCustomTitle(getContext(), R.string.refund_causes,
                causeSequences, (dialog, which) -> {
                    // The chosen cause goes to the line and its label at once. If a positive
                    // quantity is already entered, the line is also confirmed through
                    // performClick.
                    EDICauseEntity causeEntity = mTemp.get(which);
                    mRefundCertificateItemEntity.setItemCauseC(causeEntity.getKod());
                    mRefundCertificateItemEntity.setItemCauseName(causeEntity.getName());
                    item_cause_tv.setText(causeEntity.getKod() + " - " + causeEntity.getName());
                    if (getNewCmt() != 0)
                        mListener.performClick();
                });
    }

    /**
     * Implemented by the host. performClick confirms the line on keyboard Done or Enter, or after
     * a cause is chosen with a quantity entered. setParamSwVAT receives the price lookup's SwMaam
     * value.
     */
    public interface ITransferNewItemDataFragmentInteraction {
        public void performClick();

        public void setParamSwVAT(String paramSwVAT);
    }
}
