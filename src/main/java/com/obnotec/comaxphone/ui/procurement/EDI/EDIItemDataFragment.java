/*
 * Shows one EDI certificate line so the user can enter the supplied quantity and, depending on
 * cache and store settings, edit the buy price, discount, cause and expiration date. The host
 * activity must implement IEDIItemDataFragmentInteraction, and setEdiItemEntity must be called
 * before onCreateView, because the view code reads the item, supplier and certificate at once. The
 * fragment keeps the chosen cause, the mismatch flag and toAdd as fields. checkValidation and
 * updateData both read the same input views through getSupplied and the price getters, so a caller
 * that validates first and then updates writes values that passed the checks.
 */
package com.obnotec.comaxphone.ui.procurement.EDI;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.entities.Cause;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiItemEntity;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.ui.procurement.entry_certificate.ItemConversionListDialog;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EDIItemDataFragment extends Fragment {
    TextView barcode_tv, name_tv, amount_tv, size_unit_tv;
    EditText buy_price_et, discount_percent_et;
    TextView sale_price_et;
    EditText supplied_et;
    ImageView tree_btn;
    TextView expiration_date_tv;
    Button supplied_btn;
    Cause cause;

    LinearLayout item_cause_ll, buy_price_ll, discount_percent_ll, sale_price_ll,
            amountLine, expiration_date_ll;

    TextView item_cause_tv;

    IEDIItemDataFragmentInteraction mListener;
    EdiCertificateEntity EDISelected;
    /**
     * Set in onCreate when the cached mismatch setting is "1". It changes how getSupplied counts
     * the typed amount and which quantities require a cause.
     */
    Boolean SwEDIMistach = false;
    /**
     * Stays true until supplied_btn is pressed. getSupplied reads it to choose between adding to
     * the stored amount and replacing it.
     */
    Boolean toAdd = true;
    private DateFormat viewFormat;
    ItemEntity mItemEntity;

    /**
     * Set to true only on the expiration-date path in onCreateView, when the entry-certificate
     * prefs and the item both have SwExpirationDate "1". The store tokef path shows the same line
     * but leaves this false.
     */
    public boolean checkTokefDate;

    EdiItemEntity ediItemEntity;
    public List<String> causeNames;


    //supplier
    SupplierEntity supplier;

    View conversion_list_v;
    TextView conversionInfo;
    LinearLayout tchula_ll;
    TextView tchula_label_tv, tchula_tv;

/**
 * onCreateView dereferences ediItemEntity and EDISelected without null checks. supplier may be
 * null, because checkValidation and showItemRefundCausesDialog test for that.
 */
public void setEdiItemEntity(EdiItemEntity ediItemEntity, SupplierEntity supplier, EdiCertificateEntity EDISelected){
    this.ediItemEntity = ediItemEntity;
    this.supplier = supplier;
    this.EDISelected = EDISelected;
}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwEDIMistach = Cache.getInstance().getMesofon_SwEDIMistach().equals("1");
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The view format is strict, so a day or month out of range fails to parse instead of
        // rolling over. getExpirationDate depends on this when it reads the date text back.
        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        viewFormat.setLenient(false);
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_edi_item_data, container, false);

        item_cause_ll = (LinearLayout) view.findViewById(R.id.item_cause_ll);
        amountLine = (LinearLayout) view.findViewById(R.id.amountLine);
        barcode_tv = (TextView)view.findViewById(R.id.barcode_tv);
        name_tv = (TextView)view.findViewById(R.id.name_tv);
        amount_tv = (TextView)view.findViewById(R.id.amount_tv);
        size_unit_tv = (TextView)view.findViewById(R.id.size_unit_tv);
        item_cause_tv = (TextView)view.findViewById(R.id.item_cause_tv);
        supplied_et = (EditText)view.findViewById(R.id.supplied_et);
        expiration_date_tv = (TextView)view.findViewById(R.id.expiration_date_tv);

        expiration_date_ll = (LinearLayout) view.findViewById(R.id.expiration_date_Line);

        buy_price_et = (EditText)view.findViewById(R.id.buy_price_et);
        discount_percent_et = (EditText)view.findViewById(R.id.discount_percent_et);
        sale_price_et = (TextView) view.findViewById(R.id.sale_price_et);

        buy_price_ll = (LinearLayout) view.findViewById(R.id.buy_price_ll);
        discount_percent_ll = (LinearLayout) view.findViewById(R.id.discount_percent_ll);
        sale_price_ll = (LinearLayout) view.findViewById(R.id.sale_price_ll);

        supplied_btn = view.findViewById(R.id.supplied_btn);
        tree_btn = view.findViewById(R.id.tree_btn);
        conversionInfo = view.findViewById(R.id.conversionInfo);
        conversion_list_v  = view.findViewById(R.id.conversion_list_v);

        tchula_ll = view.findViewById(R.id.tchula_ll);
        tchula_label_tv = view.findViewById(R.id.tchula_label_tv);
        tchula_tv = view.findViewById(R.id.tchula_tv);

        name_tv.setText(ediItemEntity.getProductName());

        // When SwPrtHalufi is 1, the barcode line shows the alternative item code instead of the
        // barcode.
        if ( Cache.getInstance().getMesofon_SwPrtHalufi()==1 ) {
            barcode_tv.setText(ediItemEntity.getAlternativeItem());
        }
        else {
            barcode_tv.setText(ediItemEntity.getBarcode());
        }

        if (Cache.getInstance().getMesofon_SwNotShowQtyEdi().equals("1")) {
            amountLine.setVisibility(View.GONE);
        }

        // The ordered quantity is shown with two decimals, so 5 becomes "5.00". Tapping it copies
        // that value into supplied_et and fires the listener's performClick, unless the item is
        // blocked.
        amount_tv.setText(String.format("%.2f",ediItemEntity.getQuantity()));
        amount_tv.setPaintFlags(amount_tv.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
        amount_tv.setOnClickListener(v -> {
            if (!ediItemEntity.getBlocked()) {
                supplied_et.setText(String.format("%.2f", ediItemEntity.getQuantity()));
                mListener.performClick();
            }
        });

        // Only mismatch mode shows supplied_btn. Pressing it sets toAdd to false, so the typed
        // amount replaces the stored amount instead of adding to it.
        if (SwEDIMistach) {
            supplied_btn.setVisibility(View.VISIBLE);
            conversionInfo.setVisibility(View.GONE);
            supplied_btn.setOnClickListener(v ->{
                toAdd = false;
                mListener.performClick();
            });
        } else {
            supplied_btn.setVisibility(View.GONE);
            conversionInfo.setVisibility(View.VISIBLE);
        }

        // The stored amount is prefilled only outside mismatch mode, or when the item is blocked.
        // In mismatch mode getSupplied adds the stored amount itself, so prefilling it would count
        // it twice.
        if ((ediItemEntity.getSupplied() > 0 && !SwEDIMistach) || ediItemEntity.getIsBlocked()) {
            supplied_et.setText(String.format("%.2f", ediItemEntity.getSupplied()));
        }

        // Decimal entry is allowed only when IsForeseeable is 1. Otherwise the keyboard offers
        // whole numbers only.
        if (ediItemEntity.getIsForeseeable() == 1) {
            supplied_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            supplied_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Buy price and discount are shown unless buy prices are blocked. They stay editable only
        // when SwLoMhrUpDocs is "1" and the certificate's SwEdiFromHzm is not "1". updateData uses
        // a similar condition to decide whether to save them.
        if (!UniRequest.isBlockToBuyPrices()) {
            buy_price_ll.setVisibility(View.VISIBLE);
            discount_percent_ll.setVisibility(View.VISIBLE);
            buy_price_et.setText(String.format("%.2f", ediItemEntity.getCurrentPrice()));
            discount_percent_et.setText(String.format("%.2f", ediItemEntity.getDiscount()));
            if (!Cache.getInstance().getSwLoMhrUpDocs().equals("1") || EDISelected.getSwEdiFromHzm().equals("1")) {
                buy_price_et.setFocusable(false);
                discount_percent_et.setFocusable(false);
            }
        } else {
            buy_price_ll.setVisibility(View.GONE);
            discount_percent_ll.setVisibility(View.GONE);
        }

        // The sale price goes into a TextView, so it is displayed but can't be edited.
        if (!UniRequest.isBlockToSalePrices()) {
            sale_price_ll.setVisibility(View.VISIBLE);
            sale_price_et.setText( String.format("%.2f",ediItemEntity.getSalePrice()));
        }

        // The cause is rebuilt from EDIActivity.causes by matching the kod to the item's stored
        // cause code. If no kod matches, the stored name is still displayed but cause stays null,
        // so checkValidation may ask for a cause again.
        cause = null;

        if (!ediItemEntity.getCauseName().equals("")) {
            for (Cause c : EDIActivity.causes) {
                if (c.getKod() != null && c.getKod().equals(ediItemEntity.getCauseC())) {
                    cause = c;
                    break;
                }
            }
            item_cause_tv.setText(ediItemEntity.getCauseName());
        }

        item_cause_ll.setOnClickListener(v -> showItemRefundCausesDialog());
        item_cause_tv.setOnClickListener(v -> showItemRefundCausesDialog());

        // The keyboard's Done key does the same as a tap on the ordered amount: it calls
        // performClick on the listener.
        supplied_et.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mListener.performClick();
                return true;
            }
            return false;
        });

        supplied_et.requestFocus();
        // The keyboard is requested again 40 ms after supplied_et takes focus.
        new Handler().postDelayed(() -> mListener.showKeyboard(), 40);

        // A blocked item can't have its quantity edited, and the cause dialog opens straight away
        // by clicking item_cause_tv.
        if (ediItemEntity.getBlocked())  {
            supplied_et.clearFocus();
            supplied_et.setFocusable(false);
            item_cause_tv.performClick();
        }

        // date tokef
        expiration_date_ll.setVisibility(View.GONE);
        checkTokefDate = false;
         // The expiration line is shown in two cases: the store and the item both have SwDateTokef
         // "1", or the entry-certificate prefs and the item both have SwExpirationDate "1". If the
         // item isn't found, the line stays hidden.
         mItemEntity  = ItemDataSource.getInstance().findByItemC( String.valueOf(ediItemEntity.getItem_C()));
        StoreEntity storeEntity = StoreDataSource.getInstance().findByStoreC(EDISelected.getStoreC());
        if (mItemEntity != null) {
            if (storeEntity != null)
                if (storeEntity.getSwDateTokef().equals("1"))
                    if (mItemEntity.getSwDateTokef().equals("1")) {
                        expiration_date_ll.setVisibility(View.VISIBLE);
                        checkTokefDate = false;
                    }

            if (Cache.getInstance().getDocPrefs(DocTypeNumber.ENTRY_CERTIFICATE).getSwExpirationDate().equals("1"))
                if (mItemEntity.getSwExpirationDate().equals("1")) {
                    expiration_date_ll.setVisibility(View.VISIBLE);
                    checkTokefDate = true;
                }

            // Shows how many packs the quantity makes. For example, quantity 24 with ProductCmtAmr
            // 6 gives "(4)". When ProductCmtAmr is 1 or less, the text is left empty.
            size_unit_tv.setText(mItemEntity.getProductCmtAmr() > 1 ? "(" + String.format("%.0f", ediItemEntity.getQuantity() / mItemEntity.getProductCmtAmr()) + ")" : "");

        }

        // Stored dates are in MM/dd/yyyy form and are shown as dd/MM/yyyy. getExpirationDate
        // converts them back.
        if (expiration_date_ll.getVisibility() == View.VISIBLE) {
            expiration_date_tv.setText(setDateToView(ediItemEntity.getExpirationDate()));
            expiration_date_tv.setOnClickListener(v -> showDatePicker());
            expiration_date_ll.setOnClickListener(v -> showDatePicker());
        }

        if (ediItemEntity.getSwTree() == 1) {
            tree_btn.setVisibility(View.VISIBLE);
            tree_btn.setOnClickListener(v -> {
                if (mListener != null)
                    mListener.showTreeItems(ediItemEntity);
            });
        }

        // The conversion-list button is shown only when the cached setting for the certificate's
        // EdiStoreC is "1".
        if (Cache.getInstance().getMesofon_270_SwInsMishtahim(EDISelected.getEdiStoreC()).equals("1")) {
            conversion_list_v.setVisibility(View.VISIBLE);

            conversion_list_v.setOnClickListener(v->{
                ItemConversionListDialog d = new ItemConversionListDialog(getActivity(), ediItemEntity.getConversionList());
                d.setOnDismissListener(dialogInterface -> {
                    // When the dialog closes, its entries are summed as whole numbers. An entry
                    // that doesn't parse is skipped and left out of the list. For entries "2", "x"
                    // and "3", quantity is 5 and the list is "2,3". With ProductCmtAmr 6,
                    // supplied_et then shows "30.0". If the item wasn't found, the multiplier
                    // falls back to 1.
                    int quantity = 0;
                    String conversionList = "";

                    for (String qtyText: d.qtyList) {
                        try {
                            int q = Integer.parseInt(qtyText);
                            quantity+=q;
                            if (!conversionList.equals(""))
                                conversionList+=",";
                            conversionList+=qtyText;
                        }catch (Exception ignored){

                        }
                    }
                    // The dialog's print choice is kept here and returned by printSticker().
                    printSticker = d.print;

                    double amr = mItemEntity != null ? mItemEntity.getProductCmtAmr(): 1;

                    supplied_et.setText(String.valueOf(quantity * amr));
                    ediItemEntity.setConversionList(conversionList);
                });

                d.show();
            });
        }
       // set tchula;
        tchula_ll.setVisibility(View.GONE);
        // The tchula line is shown only when the item has a non-empty MidaTchula label. The label
        // is trimmed and the price is shown with two decimals.
        if (!ediItemEntity.getMidaTchula().equals("")){
            tchula_ll.setVisibility(View.VISIBLE);
            tchula_label_tv.setText(ediItemEntity.getMidaTchula().trim());
            tchula_tv.setText(String.format("%.2f", ediItemEntity.getPriceMidaTchula()));
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mListener comes from the host context, so attaching to an activity that doesn't
        // implement the interface throws at once instead of failing later on a null listener.
        if (context instanceof IEDIItemDataFragmentInteraction) {
            mListener = (IEDIItemDataFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IEDIItemDataFragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * An empty field counts as 0. Text that isn't a number throws NumberFormatException, which
     * checkValidation catches, while updateData lets it propagate.
     */
    public Double getSupplied() {
        Double supplied =  0D;
        if (!supplied_et.getText().toString().trim().equals("")) {
            supplied = Double.parseDouble(supplied_et.getText().toString().trim()) ;
        }
        // In mismatch mode, unless the item is blocked, the typed amount is added to the amount
        // already stored for the item, so
        // stored 5 plus typed 3 returns 8. Pressing supplied_btn sets toAdd to false, and the
        // typed amount then replaces the stored one.
        if (toAdd && SwEDIMistach && !ediItemEntity.getIsBlocked()) {
            supplied+= ediItemEntity.getSupplied();

        }

        return supplied;
    }

    /**
     * Empty text gives 0. Non-numeric text throws NumberFormatException to the caller.
     */
    private Double getBuyPrice() {
        Double buyPrice =  0D;
        if (!buy_price_et.getText().toString().trim().equals("")) {
            buyPrice = Double.parseDouble(buy_price_et.getText().toString().trim()) ;
        }
        return buyPrice;
    }
    private Double getDiscountPrecrnt() {
        Double discount =  0D;
        if (!discount_percent_et.getText().toString().trim().equals("")) {
            discount = Double.parseDouble(discount_percent_et.getText().toString().trim()) ;
        }
        return discount;
    }

    /**
     * Runs its checks in order, and the first failure shows an alert, usually refocuses or clears
     * supplied_et, and returns false. A non-numeric supplied value fails quietly and selects the
     * field text.
     */
    public Boolean checkValidation() {
        Double supplied;
        try {
            supplied = getSupplied();
        } catch (NumberFormatException e) {
            supplied_et.requestFocus();
            supplied_et.selectAll();
            return false;
        }
        // When SwStop_OdefEDI is "1", the supplied amount may not exceed the maximum quantity
        // rounded to two places.
        if (Cache.getInstance().getSwStop_OdefEDI().equals("1") && supplied > round(ediItemEntity.getMaxQuantity(), 2)) {
            Utils.showAlert(getContext(), R.string.qualntity_in_EDI_smaller);
            supplied_et.requestFocus();
            supplied_et.selectAll();
            return false;
        }
        // When the entry pref for the certificate's store and supplier flag is "6" and the
        // supplier's 216 rule applies to the store, supplied must fit the ordered amount. With 0
        // ordered, any positive supplied fails. With 10 ordered, 12 supplied fails.
        if (supplier !=null) {
            if (EDIActivity.entryPrefs.getSwNoShiuchEDI(EDISelected.getStoreC(), EDISelected.getIsSupplier()).equals("6")
                    && supplier.isSupplierStoreMust216(EDISelected.getStoreC())) {
                if (supplied > 0 && ediItemEntity.getAmountInOrder() == 0) {
                    Utils.showAlert(getContext(), R.string.item_not_exist_in_order);
                    supplied_et.requestFocus();
                    supplied_et.selectAll();
                    return false;
                } else if (ediItemEntity.getAmountInOrder() < supplied) {
                    Utils.showAlert(getContext(), R.string.qualntity_in_order_biger);
                    supplied_et.requestFocus();
                    supplied_et.selectAll();
                    return false;
                }
            }
        }
        // A visible expiration line with no date blocks saving.
        if (expiration_date_ll.getVisibility() == View.VISIBLE && expiration_date_tv.getText().toString().trim().equals("")) {
            Utils.showAlert(getContext(), R.string.date_tokef_is_must);
            return false;
        }
        // A discount above 100 is rejected.
        if ( getDiscountPrecrnt() > 100) {
            Utils.showAlert(getContext(), R.string.incorect_discount);
            return false;
        }
        // A missing cause opens the cause dialog. In mismatch mode this happens only when supplied
        // exceeds the quantity. Otherwise it happens when supplied is below the quantity or above
        // the maximum. With quantity 10 and maximum 12, outside mismatch mode, supplied 8 opens
        // the dialog. Picking a cause calls performClick, which lets the caller validate again.
        if (

                (supplied  > round(ediItemEntity.getQuantity(),2) && cause == null && SwEDIMistach)
                        ||
                        ((supplied   < round(ediItemEntity.getQuantity(),2) || supplied > ediItemEntity.getMaxQuantity()) && cause == null && !SwEDIMistach)
        ) {
            showItemRefundCausesDialog();

            return false;
        } else if (supplied >= round(ediItemEntity.getQuantity(),2) && supplied <= ediItemEntity.getMaxQuantity()) {

            cause = null;
            ediItemEntity.setCauseName("");
            ediItemEntity.setCauseC("");
        }
        // The limit defaults to 100000. The entry-certificate MaxCmt replaces it only if it parses
        // to a positive number. A parse failure keeps the default. Exceeding the limit empties
        // supplied_et.
        double exceptionalAmount = 100000;
        DocPrefsEntity docPrefsEntity = Cache.getInstance().getDocPrefs(DocTypeNumber.ENTRY_CERTIFICATE);
        try {
            exceptionalAmount = Double.parseDouble(docPrefsEntity.getMaxCmt()) > 0 ? Double.parseDouble(docPrefsEntity.getMaxCmt()) : exceptionalAmount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (supplied  > exceptionalAmount) {
            Utils.showAlert(getContext(),R.string.exceptional_amount_in_doc,supplied_et);
            supplied_et.setText("");
            return false;
        }


        return true;
    }

    /**
     * Writes the view values into the same entity that was passed to setEdiItemEntity and returns
     * it. Supplied goes through getSupplied, so mismatch mode stores the sum of the stored and
     * typed amounts.
     */
    public EdiItemEntity updateData() {
        ediItemEntity.setSupplied(getSupplied());
        if (Cache.getInstance().getSwLoMhrUpDocs().equals("1") && !UniRequest.isBlockToBuyPrices() && EDISelected.getSwEdiFromHzm().equals("0")) {
            ediItemEntity.setCurrentPrice(getBuyPrice());
            ediItemEntity.setDiscountPrecent(getDiscountPrecrnt());
        }
        // The date is written only when the line is visible, converted to MM/dd/yyyy, or as "" if
        // the text doesn't parse.
        if (expiration_date_ll.getVisibility() == View.VISIBLE) {
            ediItemEntity.setExpirationDate(getExpirationDate());
        }
        // With no cause chosen, the entity keeps whatever cause name and code it already had,
        // unless checkValidation cleared them.
        if (cause != null) {
            ediItemEntity.setCauseName(cause.getName());
            ediItemEntity.setCauseC(cause.getKod());
        }

        return ediItemEntity;
    }

    public void showDatePicker() {
        DatePickerFragment.showDatePickerFragment(expiration_date_tv);
    }
    /**
     * Lists causes for the dialog. A cause with a kod is hidden when the supplier's
     * Hasimat_EDIRegType contains ",kod,", so ",3,7," hides kods 3 and 7. Causes without a kod are
     * always listed. shownCauses grows in step with causeNames, so a dialog index maps to the
     * right Cause.
     */
    public  void showItemRefundCausesDialog() {
        causeNames = new ArrayList<>();
        // causes in the order their names are shown
        List<Cause> shownCauses = new ArrayList<>();
        int i = 0;
        for (Cause cause : EDIActivity.causes) {
            if (cause.getKod() != null && (supplier == null || !supplier.getHasimat_EDIRegType().contains("," + cause.getKod() + ",")) ) {
                causeNames.add(i, cause.getName());
            } else {
                if (cause.getKod() != null)
                    continue;
                causeNames.add(i, cause.getName());
            }
            shownCauses.add(cause);
            i++;
        }
        CharSequence[] causesToShow = causeNames.toArray(new CharSequence[causeNames.size()]);
        // Only an entry with a kod becomes the cause, updates the text and triggers performClick.
        // An entry without a kod just closes the dialog.
        Dialogs.showEDICausesDialogWithCustomTitle(getContext(),R.string.refund_causes,causesToShow,(dialogInterface, i1) -> {
            if (shownCauses.get(i1) != null && shownCauses.get(i1).getKod() != null) {
                cause = shownCauses.get(i1);
                item_cause_tv.setText(cause.getName());
                mListener.performClick();
            }
            dialogInterface.dismiss();
        });

    }
    /**
     * new BigDecimal(double) keeps the exact binary value, so HALF_UP rounds that value. For
     * example, round(2.675, 2) gives 2.67, because the stored double is slightly below 2.675.
     * Negative places throw IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
    /**
     * Converts MM/dd/yyyy to dd/MM/yyyy for display. An empty string, or text that fails to parse,
     * is returned unchanged.
     */
    private String setDateToView(String dateString) {
        if (!dateString.equals("")) {
            try {
                // SimpleDateFormat is lenient by default, so this parse accepts out-of-range
                // fields and rolls them over instead of failing.
                Date date = new SimpleDateFormat("MM/dd/yyyy").parse(dateString);
                if (viewFormat.format(date) != null) {
                    return viewFormat.format(date);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return dateString;
    }
    /**
     * Reverses setDateToView: it parses dd/MM/yyyy strictly and returns MM/dd/yyyy. It returns ""
     * for an empty field or text that doesn't parse.
     */
    public String getExpirationDate() {
        if (!expiration_date_tv.getText().toString().equals("")) {
            DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
            df.setLenient(false);
            String dateString = expiration_date_tv.getText().toString().trim();
            Date date;
            try {
                date = viewFormat.parse(dateString);
                if (df.format(date) != null) {
                    return df.format(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Implemented by the host activity. performClick is fired by a tap on the ordered amount, the
     * Done key, supplied_btn and picking a cause. showTreeItems runs only for items with SwTree 1.
     */
    public interface IEDIItemDataFragmentInteraction {
        void hideKeyboard();
        void showKeyboard();
        void performClick();
        void showTreeItems(EdiItemEntity ediItemEntity);
    }
    /**
     * False until a conversion-list dialog closes, and then it holds that dialog's print choice.
     */
    private boolean printSticker = false;

    public boolean printSticker(){
        return printSticker;
    }
    /**
     * Returns the same instance the fragment edits, including any changes made by updateData or
     * the conversion dialog.
     */
    public EdiItemEntity getEdiItemEntity(){
        return ediItemEntity;
    }
}
