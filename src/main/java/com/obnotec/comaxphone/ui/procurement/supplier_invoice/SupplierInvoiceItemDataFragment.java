/*
 * Shows one supplier-invoice line for editing: quantity, an alternate-unit quantity, buy price
 * with discount and the net price derived from them, an optional correction quantity, a bonus flag
 * and an optional expiration date. The host must call setItemEntity before the view is created,
 * because onCreateView reads mItemEntity and supplierInvoiceItem to fill every field. The host
 * must also implement ISupplierInvoiceItemDataFragmentInteraction, which onAttach enforces. Text
 * watchers keep amount_et and conversion_et in step through the item's getProductCmtAmr factor.
 * getNewItem validates the fields and writes them back into the same SupplierInvoiceItemEntity,
 * while the other getters read single values straight from the views.
 */
package com.obnotec.comaxphone.ui.procurement.supplier_invoice;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceItemEntity;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SupplierInvoiceItemDataFragment extends Fragment {
	EditText amount_et, conversion_et,  discount_et, tikun_et;
	TextView net_price_et,  barcode_tv, name_tv;
	EditText buy_price_et;
	LinearLayout price_ll,tikunLine;
	TextView  size_unit_tv;
	CheckBox bonus_cb;
	ItemEntity mItemEntity;
	private SupplierInvoiceItemEntity supplierInvoiceItem;
	private LinearLayout expiration_date_ll;
	private TextView expiration_date_tv;
	private DateFormat viewFormat;
	/**
	 * flagAmara is set just before updateAmounts writes amount_et from the conversion field, so
	 * the amount watcher skips recomputing. flagQty is set by the amount watcher so the conversion
	 * watcher skips. Each watcher resets the other's flag once it has run, which stops the two
	 * fields from echoing each other endlessly.
	 */
	private Boolean flagAmara = false, flagQty=false;
	private String tikun;
	/**
	 * Set only through setItemEntity; when true and the item already has a nonzero quantity, that
	 * quantity is shown on open.
	 */
	private Boolean update = false;


	/**
	 * Assigned in onAttach and cleared in onDetach; used to forward the keyboard Done action on
	 * amount_et to the host.
	 */
	private ISupplierInvoiceItemDataFragmentInteraction mListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Forces the soft keyboard open as soon as the fragment is created, so quantity entry can
		// start without a tap.
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_supplier_invoice_item_data, container,
				false);

		// data views
		barcode_tv = v.findViewById(R.id.barcode_tv);
		name_tv = v.findViewById(R.id.name_tv);
		amount_et = v.findViewById(R.id.amount_et);

		tikun_et = v.findViewById(R.id.tikun_et);
		conversion_et = v.findViewById(R.id.conversion_et);
		size_unit_tv = v.findViewById(R.id.size_unit_tv);
		bonus_cb = v.findViewById(R.id.bonus_cb);
		buy_price_et = v.findViewById(R.id.buy_price_et);
		discount_et = v.findViewById(R.id.discount_et);
		net_price_et = v.findViewById(R.id.net_price_et);
		expiration_date_ll= v.findViewById(R.id.expiration_date_Line);
		expiration_date_tv = v.findViewById(R.id.expiration_date_tv);
		price_ll = v.findViewById(R.id.price_ll);
		tikunLine = v.findViewById(R.id.tikunLine);

		// set values
		if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
			barcode_tv.setText(supplierInvoiceItem.convertToItemEntity().getAlternativeItem());
		} else {
			barcode_tv.setText(supplierInvoiceItem.getBarcode());
		}

        amount_et.setFocusable(true);
        amount_et.requestFocus();

		name_tv.setText(supplierInvoiceItem.getProductName());
		size_unit_tv.setText(mItemEntity.getSizeUnitName());


		// putting values from server in text boxes (editTexts)
		tikun = Cache.getInstance().getMasofon_Sw250Lines_Tikun();

		// The correction row appears only when the cached setting is "1". Its watcher writes each
		// parsed edit into the item immediately, whereas the other fields reach the item only in
		// getNewItem.
		if (tikun.equals("1")){
			tikunLine.setVisibility(View.VISIBLE);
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
		}else {
			tikunLine.setVisibility(View.GONE);
		}

		// Unless the item is flagged foreseeable (1), the amount field takes digits only, with no
		// decimal-point input flag.
		if (mItemEntity.getForeseeable() != 1) {
			amount_et.setInputType(InputType.TYPE_CLASS_NUMBER);
		}


		//check first if is there amr quantity
		double additionalCmt = mItemEntity.getAdditionalCmt();
		// A positive additional quantity takes precedence over the item's stored quantity. The
		// conversion field shows quantity divided by the factor, e.g. 24 with factor 6 gives
		// "4.00"; a factor of 1 or less shows "-". These setText calls run before the watchers are
		// attached, so they do not trigger updateAmounts.
		if (additionalCmt>0){
			//yes
			amount_et.setText(String.valueOf(additionalCmt));
			if(mItemEntity.getProductCmtAmr()>1) {
				conversion_et.setText(String.format("%.2f", additionalCmt / mItemEntity.getProductCmtAmr()));
			}else{
				conversion_et.setText("-");
			}
		// else - check if from list
		}else {
			if ((supplierInvoiceItem.getQuantity() != 0) && (update)) {
				amount_et.setText(String.valueOf(supplierInvoiceItem.getQuantity()));
			if(mItemEntity.getProductCmtAmr()>1) {
				conversion_et.setText(String.format("%.2f", supplierInvoiceItem.getQuantity() / mItemEntity.getProductCmtAmr()));
			}else{
				conversion_et.setText("-");
			}

			}
		}

		// The price block is shown only when buy prices are not blocked; with SwLoMhrUpDocs "1",
		// price and discount remain visible but cannot be edited.
		if (!UniRequest.isBlockToBuyPrices()) {
			price_ll.setVisibility(View.VISIBLE);

			if (Cache.getInstance().getSwLoMhrUpDocs().equals("1")) {
				buy_price_et.setEnabled(false);
				discount_et.setEnabled(false);
			}
		}

        // These values are set before netPriceTW is attached, which is why updateNetPrice is
        // called explicitly below to fill the net price once.
        buy_price_et.setText(String.format("%.2f", supplierInvoiceItem.getBuyPrice()));
        if (supplierInvoiceItem.getDiscount() > 0) {
            discount_et.setText(String.format("%.2f", supplierInvoiceItem.getDiscount()));
        }

		if ((supplierInvoiceItem.getQuantityTikun() != null) &&
				(supplierInvoiceItem.getQuantityTikun() > 0)) {
			tikun_et.setText(String.format("%.2f", supplierInvoiceItem.getQuantityTikun()));
		}


        bonus_cb.setChecked(supplierInvoiceItem.getBonus());

		// Pressing Done on the soft keyboard is consumed here and passed to the host's
		// performClick.
		amount_et.setOnEditorActionListener((v1, actionId, event) -> {
			boolean res = false;
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				res = true;
				mListener.performClick();
			}
			return res;
		});

		// On an Enter key-up, refocuses amount_et after a 10 ms delay and then removes this
		// listener. Any other key event removes the listener at once and is not consumed, so the
		// listener acts on at most one event.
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

		// Typing a quantity recalculates the conversion field, unless the change came from
		// updateAmounts writing a converted value.
		amount_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!flagAmara){
					flagQty = true;
					updateAmounts(s,amount_et);
				}
				flagAmara = false;
			}
		});

		// Typing a conversion value recalculates the quantity, unless the change came from the
		// amount watcher's own update.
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
					updateAmounts(s, conversion_et);
				}
				flagQty = false;
			}
		});


		updateNetPrice();

		// A single watcher is shared by price and discount, so either edit recomputes the net
		// price.
		TextWatcher netPriceTW = new TextWatcher() {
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

        buy_price_et.addTextChangedListener(netPriceTW);
        discount_et.addTextChangedListener(netPriceTW);

		// Display format is day-first and strict, so an impossible day or month fails to parse and
		// getDate returns "".
		viewFormat = new SimpleDateFormat("dd/MM/yyyy");
		viewFormat.setLenient(false);

		expiration_date_tv.setOnClickListener(this::onClick);

		// Once the date text becomes non-empty, for example after a pick, focus moves to the date
		// field when updating or when an item is present.
		expiration_date_tv.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!s.toString().equals("")) {
					if(update || (supplierInvoiceItem!=null)) {
						expiration_date_tv.requestFocus();
					}
				}
			}
		});

		// With no item and no update, today's date is shown. Otherwise the stored month-first date
		// is converted to the day-first display.
		if ((!update)&&(supplierInvoiceItem == null)) {
			Date date = Calendar.getInstance().getTime();
			expiration_date_tv.setText(viewFormat.format(date));
		}else {
			expiration_date_tv.setText(setDateToView(supplierInvoiceItem.getExpirationDate()));
		}


		// When the document-level expiration setting is not "1", the row is hidden and its text
		// cleared. getDate then returns "", and getNewItem skips the mandatory-date check.
		if(!Cache.getInstance().getDocPrefs(DocTypeNumber.SUPPLIER_INVOICE).getSwExpirationDate().equals("1")){
			expiration_date_ll.setVisibility(View.GONE);
			expiration_date_tv.setText("");
            amount_et.requestFocus();

        }else {

            if(Cache.getInstance().getDocPrefs(DocTypeNumber.SUPPLIER_INVOICE).getSwExpirationDate().equals("1"))//check if in docs
			{
                // Even when documents use expiration dates, an item whose own flag is not "1"
                // hides the row and clears the date.
                if (!mItemEntity.getSwExpirationDate().equals("1"))//check if the item uses an expiration date
				{
                    expiration_date_ll.setVisibility(View.GONE);
                    expiration_date_tv.setText("");
                }
                amount_et.requestFocus();
                }
			else{
                amount_et.requestFocus();
            }


        }
		return v;
	}

	/**
	 * Also bound as the click listener of expiration_date_tv; it opens the date picker for that
	 * view.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.expiration_date_tv) {
			DatePickerFragment.showDatePickerFragment(expiration_date_tv);
		}
	}

	/**
	 * Turns a stored month-first date into the day-first display form; an empty or unparseable
	 * string is returned unchanged. The input parser is lenient, unlike viewFormat.
	 */
	private String setDateToView(String s) {
			String inputPattern = "MM/dd/yyyy";
			SimpleDateFormat inputFormat;
			Date date;

			if (!s.equals(""))
			try {
				inputFormat = new SimpleDateFormat(inputPattern);
				date = inputFormat.parse(s);
				if(viewFormat.format(date)!=null) {
					s = viewFormat.format(date);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		return s;
	}

	/**
	 * Inverse of setDateToView: parses the shown day-first text strictly and returns it
	 * month-first, or "" when the field is empty or invalid.
	 */
	public String getDate(){
		if (!expiration_date_tv.getText().toString().equals("")) {
			String date;

			String targetPattern = "MM/dd/yyyy";
			DateFormat targetFormat = new SimpleDateFormat(targetPattern);
			targetFormat.setLenient(false);
			date = expiration_date_tv.getText().toString().trim();
			Date d;

			try {
				d = viewFormat.parse(date);
				if(targetFormat.format(d)!=null) {
					return targetFormat.format(d);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return "";
		}else{
			return "";
		}
	}



	/**
	 * Blank or non-numeric text is ignored, so clearing the field leaves the item's previous
	 * correction quantity in place.
	 */
	private void updateQuantityTikun(){
		if (!tikun_et.getText().toString().trim().equals("")) {
			try {
				double tikun = Double.parseDouble(tikun_et.getText().toString().trim());
				supplierInvoiceItem.setQuantityTikun(tikun);
			} catch (NumberFormatException e) {
			}
		}
	}

    /**
     * Net = price × (100 − discount) / 100; e.g. price 50 and discount 10 give 45 → "45.00".
     * Unparseable text counts as 0, and the discount has no range check, so a discount above 100
     * gives a negative net.
     */
    private void updateNetPrice() {
        double price = 0;
        double discount = 0;
        double netPrice;
        if (!buy_price_et.getText().toString().trim().equals("")) {
            try {
                price = Double.parseDouble(buy_price_et.getText().toString().trim());
            } catch (NumberFormatException e) {
            }
        }

		// A price above 100000 raises an alert and clears both fields. Clearing buy_price_et fires
		// the watcher once more, which briefly writes "0.00" before the net price is blanked here.
		if(price>100000){
			Utils.showAlert(getContext(), R.string.incorect_price, buy_price_et);
			buy_price_et.setText("");
			net_price_et.setText("");
			return;
		}
        if (!discount_et.getText().toString().trim().equals("")) {
            try {
                discount = Double.parseDouble(discount_et.getText().toString().trim());
            } catch (NumberFormatException e) {
            }
        }

        netPrice = ((100 - discount) * price) / 100;
        net_price_et.setText(String.format("%.2f", netPrice));
    }

	/**
	 * checkInput runs first and may clear the text. Commas and minus signs are then stripped
	 * before parsing. Example with factor 6: amount "12" sets conversion "2.00", and conversion
	 * "3" sets amount "18.00". Empty text, a lone "." or a null factor clears the opposite field.
	 */
	private void updateAmounts(Editable s, EditText stringEditText) {
		checkInput(s, stringEditText);
		Double conv = mItemEntity.getProductCmtAmr();
		String val = s.toString();
		if (!val.isEmpty())
			val = val.replaceAll(",", "").replaceAll("-", "");
		if (!val.isEmpty() && conv != null && !val.equals(".")) {
		try {
			double value = Double.valueOf(val);
			if (conversion_et == stringEditText) {
				flagAmara = true;
				amount_et.setText(String.format("%.2f", value * conv));
				flagQty = true;
				// With a factor of exactly 1 the converted amount equals the typed value, and the
				// conversion field is reset to "-". flagQty being set keeps that reset from
				// recalculating.
				if (conv == 1) {
					conversion_et.setText("-");
				}
			} else if (amount_et == stringEditText) {
				if (conv > 1) {
					conversion_et.setText(String.format("%.2f", value / conv));
				} else {
					conversion_et.setText("-");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		} else {
			if (conversion_et == stringEditText) {
				flagAmara = true;
				amount_et.setText("");
			} else if (amount_et == stringEditText) {
				conversion_et.setText("");
			}
		}
	}

	/**
	 * The limit defaults to 100000 and is replaced by the document's max quantity when that parses
	 * to a positive number. The raw text is parsed without stripping commas, so "1,000" counts as
	 * 0 and passes.
	 */
	private void checkInput(Editable s, EditText stringEditText) {
		double max =100000;
		double value = 0;
		try {
			if (Double.parseDouble(Cache.getInstance().getDocPrefs(DocTypeNumber.SUPPLIER_INVOICE).getMaxCmt())>0) {
				max = Double.parseDouble(Cache.getInstance().getDocPrefs(DocTypeNumber.SUPPLIER_INVOICE).getMaxCmt());
			}
		} catch(Exception ee){
		}
		try {
			value = Double.parseDouble(s.toString());
		} catch(Exception ee){
		}
		// An over-limit value raises an alert and clears the editable in place, which fires that
		// field's watcher again with empty text.
		if (value>max) {
			Utils.showAlert(getContext(), R.string.exceptional_amount_in_doc, stringEditText);
			s.clear();
		}
	}

	/**
	 * Must be called before onCreateView; the item passed here is the one that getNewItem later
	 * mutates and returns.
	 */
	public void setItemEntity(ItemEntity itemEntity, boolean update, SupplierInvoiceItemEntity item) {
        this.mItemEntity = itemEntity;
        this.update = update;
        supplierInvoiceItem = item;
    }

	/**
	 * Returns null after an alert when the amount is blank or a lone "." or when a required
	 * expiration date is missing. Otherwise it copies the fields into the shared item and returns
	 * it. Numeric fields are parsed without catching NumberFormatException.
	 */
	public SupplierInvoiceItemEntity getNewItem() {

			if (amount_et.getText().toString().trim().equals("") || amount_et.getText().toString().trim().equals(".")) {

				// Even on the missing-amount path, discount, conversion, buy price and correction
				// are written into the item before the alert is shown.
				if (!discount_et.getText().toString().trim().equals("")) {
					supplierInvoiceItem.setDiscount(Double.parseDouble(discount_et.getText().toString().trim()));
				} else {
					supplierInvoiceItem.setDiscount(0);
				}

				if ((!amount_et.getText().toString().trim().equals(""))&&(!amount_et.getText().toString().trim().equals("."))&&((Double.parseDouble(amount_et.getText().toString().trim())!=0))) {
					supplierInvoiceItem.setQuantity(Double.parseDouble(amount_et.getText().toString().trim()));
				}

				if ((!conversion_et.getText().toString().trim().equals("")) && (!conversion_et.getText().toString().trim().equals("-"))) {
					if (Double.parseDouble(conversion_et.getText().toString().trim()) > 1) {
						supplierInvoiceItem.setConversion(Double.parseDouble(conversion_et.getText().toString().trim()));
					}else {
						supplierInvoiceItem.setConversion(1);
					}
				}

				if (!buy_price_et.getText().toString().trim().equals("")) {
					supplierInvoiceItem.setBuyPrice(Double.parseDouble(buy_price_et.getText().toString().trim()));
				}


				if ((tikun.equals("1"))&&(!tikun_et.getText().toString().trim().equals(""))){
					supplierInvoiceItem.setQuantityTikun(Double.parseDouble(tikun_et.getText().toString().trim()));
				}

				if (!discount_et.getText().toString().trim().equals("")) {
					supplierInvoiceItem.setDiscount(Double.parseDouble(discount_et.getText().toString().trim()));
				} else {
					supplierInvoiceItem.setDiscount(0);
				}

			Utils.showAlert(getActivity(), R.string.please_enter_amount, amount_et);
			return null;
		} else if (expiration_date_tv.getText().toString().trim().equals("")&&(Cache.getInstance().getDocPrefs(DocTypeNumber.SUPPLIER_INVOICE).getSwExpirationDate().equals("1"))&&(mItemEntity.getSwExpirationDate().equals("1"))) {
			Utils.showAlert(getActivity(), R.string.date_tokef_is_must, expiration_date_tv);
			return null;
		} else {
			// A zero quantity is not written, so the item keeps its earlier quantity. A conversion
			// of 1 or less is stored as 1, and "-" leaves the existing conversion untouched.
			if (Double.parseDouble(amount_et.getText().toString().trim()) != 0) {
				supplierInvoiceItem.setQuantity(Double.parseDouble(amount_et.getText().toString().trim()));
			}
			if ((tikun.equals("1"))&&(!tikun_et.getText().toString().trim().equals(""))){
				supplierInvoiceItem.setQuantityTikun(Double.parseDouble(tikun_et.getText().toString().trim()));
			}
			if ((!conversion_et.getText().toString().trim().equals("")) && (!conversion_et.getText().toString().trim().equals("-"))) {
				if (Double.parseDouble(conversion_et.getText().toString().trim()) > 1) {
					supplierInvoiceItem.setConversion(Double.parseDouble(conversion_et.getText().toString().trim()));
				} else {
					supplierInvoiceItem.setConversion(1);
				}
			}
			if (!buy_price_et.getText().toString().trim().equals("")) {
				supplierInvoiceItem.setBuyPrice(Double.parseDouble(buy_price_et.getText().toString().trim()));
			}

			if (!discount_et.getText().toString().trim().equals("")) {
				supplierInvoiceItem.setDiscount(Double.parseDouble(discount_et.getText().toString().trim()));
			} else {
				supplierInvoiceItem.setDiscount(0);
			}

			supplierInvoiceItem.setExpirationDate(getDate());
			supplierInvoiceItem.setBonus(getBonus());


			return supplierInvoiceItem;
		}
	}

	public boolean getBonus() {
		return bonus_cb.isChecked();
	}

	public long getItemC() {
		return supplierInvoiceItem.getItem_C();
	}

	/**
	 * Returns 0 for a blank field, a lone "." or a zero value.
	 */
	public double getNewCmt() {
		if ((!amount_et.getText().toString().trim().equals("")) && (!amount_et.getText().toString().trim().equals(".")) && (Double.parseDouble(amount_et.getText().toString().trim()) != 0)) {
			return Double.parseDouble(amount_et.getText().toString().trim());
		} else {
			return 0;
		}
	}

	public double getBuyPrice() {
		if (!buy_price_et.getText().toString().trim().equals(""))
			return Double.parseDouble(buy_price_et.getText().toString().trim());
		else
			return 0;
	}

	public double getDiscount() {
		if (!discount_et.getText().toString().trim().equals(""))
			return Double.parseDouble(discount_et.getText().toString().trim());
		else
			return 0;
	}

	/**
	 * Returns 1 unless the field holds a number greater than 1, matching how getNewItem stores the
	 * conversion.
	 */
	public double getNewCmtAmr() {
		if ((!conversion_et.getText().toString().trim().equals("")) && (!conversion_et.getText().toString().trim().equals("-")) && (Double.parseDouble(conversion_et.getText().toString().trim()) > 1)) {
			return Double.parseDouble(conversion_et.getText().toString().trim());
		} else {
			return 1;
		}
	}

	/**
	 * Returns null rather than 0 for a blank field, so callers can tell "not entered" from zero.
	 */
	public Double getCmtTikun(){
		if (!tikun_et.getText().toString().trim().equals("")) {
			return Double.parseDouble(tikun_et.getText().toString().trim());
		}else {
			return null;
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Attaching to a host that lacks the interaction interface fails immediately with a
		// RuntimeException.
		if (context instanceof ISupplierInvoiceItemDataFragmentInteraction) {
			mListener = (ISupplierInvoiceItemDataFragmentInteraction) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnSupListFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}


	/**
	 * Contract the host activity fulfils; performClick is invoked when Done is pressed in the
	 * quantity field.
	 */
	public static interface ISupplierInvoiceItemDataFragmentInteraction {

		void setOnNextButtonVisibility (int visibility);

		void performClick();
}
	/**
	 * Exposes the expiration row and its text view so the host can show, hide or read them
	 * directly.
	 */
	public LinearLayout get_expiration_date_ll() {
		return expiration_date_ll;

	}

	public TextView get_expiration_date_tv() {
		return expiration_date_tv;
	}
}
