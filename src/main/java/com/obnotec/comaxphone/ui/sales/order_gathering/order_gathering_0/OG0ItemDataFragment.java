/*
 * Shows one order line being gathered and collects its picked quantity, optional surface number,
 * validation barcode and Sidra choice. The host calls setItemEntity before the view is created,
 * must implement onIOrderGatheringItemInteractionListener, and later reads results through
 * getCollectedQuantity, getSurface, isNoInInventory and getCloseSurfaceAfterUpdateItem. Barcode
 * text goes to the host through checkBarcode, and the verdict comes back through
 * checkBarcodeResult, which may add one to the quantity for each scan. The quantity and conversion
 * fields are kept in step by updateAmounts using the line's CmtAmr factor, with flagAmara and
 * flagQty stopping each programmatic setText from echoing back.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_0;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragment_new.Sidra_list.SidraListFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

public class OG0ItemDataFragment extends Fragment implements View.OnFocusChangeListener , SidraListFragment.OnSidraListInteractionListener {
	/**
	 * Set in onAttach, which throws if the host context does not implement the interface, so it is
	 * never null once the fragment is attached.
	 */
	onIOrderGatheringItemInteractionListener mListener;

	OrderGatheringItemEntity mItemEntity;

	LinearLayout main_layout_ll, surface_ll, data_ll, barcode_validation_ll;
	TextView surface_tv, barcode_tv, name_tv,halufi_tv,color_name_tv,size_name_tv,group_name_tv, qty_in_order_tv, sum_lines_tv, balance_tv,sidra_tv;
	EditText qty_et, conversion_et, barcode_validation_et;
	AppCompatButton surface_btn, remark_btn, no_in_inventory_btn, img_btn;
	/**
	 * flagAmara and flagQty break the loop between the two quantity watchers; isBackPressed and
	 * isLargeImageShow stop onFocusChange from sending a barcode check while they are true.
	 */
	boolean noInInventory = false, flagAmara = false, flagQty = false, isFirstOpen = true, isValide = false, isBackPressed = false, isLargeImageShow = false, barcodeScanning=false, closeSurfaceAfterUpdateItem=false;
	ImageView  expanded_image;

	Button exit_larg_img;
	RelativeLayout larg_img_layout;
	LinearLayout sidra_ll;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_gathering_0_item_data, container, false);

		main_layout_ll = view.findViewById(R.id.main_layout_ll);
		surface_ll = view.findViewById(R.id.surface_ll);
		data_ll = view.findViewById(R.id.data_ll);
		barcode_validation_ll = view.findViewById(R.id.barcode_validation_ll);
		surface_tv = view.findViewById(R.id.surface_tv);
		barcode_tv = view.findViewById(R.id.item_barcode_tv);
		name_tv = view.findViewById(R.id.item_name_tv);
		qty_et = view.findViewById(R.id.qty_et);
		barcode_validation_et = view.findViewById(R.id.barcode_validation_et);
		conversion_et = view.findViewById(R.id.conversion_et);
		sum_lines_tv = view.findViewById(R.id.sum_lines_tv);
		qty_in_order_tv = view.findViewById(R.id.qty_in_order_tv);
		balance_tv = view.findViewById(R.id.balance_tv);
		no_in_inventory_btn = view.findViewById(R.id.no_in_inventory_btn);
		surface_btn = view.findViewById(R.id.surface_btn);
		remark_btn = view.findViewById(R.id.remark_btn);
		img_btn = view.findViewById(R.id.img_btn);
		expanded_image = view.findViewById(R.id.expanded_image);
		larg_img_layout = view.findViewById(R.id.larg_img_layout);
		exit_larg_img = view.findViewById(R.id.exit_larg_img);
		sidra_tv = view.findViewById(R.id.sidra_tv);
		sidra_ll = view.findViewById(R.id.sidra_ll);



		// mItemEntity must already be set through setItemEntity, otherwise these calls throw.
		barcode_tv.setText(mItemEntity.getItemBarcode());
		name_tv.setText(mItemEntity.getItemName().trim());



		// no_amara stays 0 when the cached value is missing or not numeric, which selects the
		// plain display below.
		int no_amara=0;
		try{
			no_amara = Integer.parseInt(Cache.getInstance().getDoc_600_No_Amara());


		}catch (Exception e )
		{}

		if (no_amara >1 &&  mItemEntity.getCmtAmr()>1) {
			// For example, 24 ordered units with CmtAmr 6 gives d = 4, shown as "4.00" followed by
			// "24" in parentheses.
			double d= mItemEntity.getQuantityInOrder()/ mItemEntity.getCmtAmr();
			qty_in_order_tv.setText( String.format("%.2f", d) +"  ("+ String.format("%.0f", mItemEntity.getQuantityInOrder()) +" יחי' )");

		} else {
			qty_in_order_tv.setText( String.format("%.2f", mItemEntity.getQuantityInOrder()));

		}
		balance_tv.setText(String.format("%.2f", mItemEntity.getBalance()));
		// Collected and ordered amounts are formatted with no decimals, so 2.6 of 5 is shown as 3
		// of 5.
		sum_lines_tv.setText("לוקט "+ String.format("%.0f", mItemEntity.getCollectedQuantity())+" מתוך "+String.format("%.0f", mItemEntity.getQuantityInOrder()));

		// The detail TextViews are looked up only in this branch, so they stay null when the
		// setting is not "2".
		if(Cache.getInstance().getMesofon_LikutSwPrt_Halufi().equals("2")) {

			data_ll.setVisibility(View.VISIBLE);
			name_tv.setVisibility(View.GONE);

			group_name_tv = view.findViewById(R.id.group_name_tv);
			halufi_tv = view.findViewById(R.id.halufi_tv);
			color_name_tv = view.findViewById(R.id.color_name_tv);
			size_name_tv = view.findViewById(R.id.size_name_tv);


			group_name_tv.setText(mItemEntity.getGroupName());
			halufi_tv.setText(mItemEntity.getAlternativeItem());
			color_name_tv.setText(mItemEntity.getColorName());
			size_name_tv.setText(mItemEntity.getSizeName());
		}
		else
		{
			data_ll.setVisibility(View.GONE);
			name_tv.setVisibility(View.VISIBLE);
		}

		// The surface row appears only when at least one of the two cached settings is "1".
		if (!Cache.getInstance().getSwLikutCloseMishtah().trim().equals("1") && !Cache.getInstance().getMasofon_SwScan_Mishtach().equals("1")) {
			surface_ll.setVisibility(View.GONE);
			surface_btn.setVisibility(View.GONE);

		} else {
			surface_ll.setVisibility(View.VISIBLE);
			surface_btn.setVisibility(View.VISIBLE);
			// A line with surface 0 takes the activity-wide OG0Activity.SURFACE; in scan mode the
			// shared value always replaces the line's own surface.
			Integer 	mSurface=mItemEntity.getSurface()==0?OG0Activity.SURFACE:mItemEntity.getSurface();
			mSurface=Cache.getInstance().getMasofon_SwScan_Mishtach().equals("1")?OG0Activity.SURFACE:mSurface;
			surface_tv.setText(String.valueOf(mSurface));
		}
		// A previously entered amount prefills the field; zero or less leaves it empty.
		double enteredQtyInDocLine = mItemEntity.getmAdditionalCmt();
		if (enteredQtyInDocLine > 0) {
			qty_et.setText(String.format("%.2f", enteredQtyInDocLine));
		}
		if (!mItemEntity.getRemark().equals("")) {
			remark_btn.setVisibility(View.VISIBLE);
			remark_btn.setOnClickListener(view1 -> Utils.showAlert(getContext(), R.string.remark, mItemEntity.getRemark()));
			// The remark pops up by itself only while isFirstOpen is true; setFirstOpen(false)
			// stops it from reappearing when the view is rebuilt.
			if (isFirstOpen) {
				remark_btn.performClick();
			}
		}

		//------  Mesofon_LikutDefCmt-----------------------------------------
		if (Cache.getInstance().getMesofon_LikutDefCmt().equals("1")) {
			// With the default-quantity setting "1" the fields cannot take focus, so the quantity
			// changes only through scans handled in checkBarcodeResult.
			qty_et.setFocusable(false);
			conversion_et.setFocusable(false);
		} else {
			qty_et.setFocusable(true);
			conversion_et.setFocusable(true);
		}
		// The host reads isNoInInventory after its performClick runs, so the flag is set first.
		no_in_inventory_btn.setOnClickListener(view1 -> {
			noInInventory = true;
			mListener.performClick();

		});

		// On confirmation, scan mode sets a one-shot flag for the host to read and triggers its
		// confirm action; otherwise the shared surface counter is increased directly.
		surface_btn.setOnClickListener(view1 -> YesNoDialog.showYesNoDialog(getContext(), R.string.close_surface, (dialog, which) -> {
			if (which) {

				if(Cache.getInstance().getMasofon_SwScan_Mishtach().equals("1")) {
					closeSurfaceAfterUpdateItem=true;
					mListener.performClick();

				}else {
					OG0Activity.SURFACE++;
				}

			}
		}));

		// isLargeImageShow is set before the main layout is hidden, so the barcode field losing
		// focus does not fire a check. The picture path is built from the item code and the branch
		// company.
		img_btn.setOnClickListener(view1 -> {
			isLargeImageShow = true;
			main_layout_ll.setVisibility(View.GONE);
			larg_img_layout.setVisibility(View.VISIBLE);
			final String imageURL = "https://images.example/Max2000Upload/" + UniRequest.LkC + "/Prt_Pic/" + Cache.getInstance().getBranch().getPrt_company() + "/" + mItemEntity.getItemC() + ".jpg";
			Picasso.with(getContext())
					.load(imageURL)
					.into(expanded_image);

		});
		exit_larg_img.setOnClickListener(v -> {
			larg_img_layout.setVisibility(View.GONE);
			main_layout_ll.setVisibility(View.VISIBLE);
			isLargeImageShow = false;
		});

			// Done with non-empty text sends the barcode to the host. Other actions only clear
			// focus in default-quantity mode, and that loss of focus itself triggers the check in
			// onFocusChange.
			barcode_validation_et.setOnEditorActionListener((v, actionId, event) -> {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (!v.getText().toString().trim().equals("")) {
						mListener.checkBarcode(mItemEntity, barcode_validation_et.getText().toString().trim());
					}
				}else {
					if (Cache.getInstance().getMesofon_LikutDefCmt().equals("1")) {
						{
							v.clearFocus();
						}
					}
				}
				return false;
			});

           barcode_validation_et.setOnFocusChangeListener(this::onFocusChange);

			// A user edit sets flagQty so the conversion watcher skips the echo. For example,
			// typing 12 with CmtAmr 6 writes "2.00" to conversion_et; that watcher sees flagQty,
			// skips, and resets it.
			qty_et.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {

					if (!flagAmara) {
						flagQty = true;
						updateAmounts(s, qty_et);
					}
					flagAmara = false;
				}

				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {

				}
			});

			// This mirrors the quantity watcher. The flagQty reset here also clears the flag that
			// updateAmounts leaves set after writing qty_et.
			conversion_et.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
					if (!flagQty) {
						updateAmounts(s, conversion_et);
					}
					flagQty = false;
				}

				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {

				}
			});
//---------------------SIDRA ----------------------
		if(mItemEntity.getSwSidra().equals(1))
		{
			// The Sidra row appears only when getSwSidra equals 1; both the row and its text open
			// the same list.
			sidra_ll.setVisibility(View.VISIBLE);
			sidra_tv.setText(mItemEntity.getSidra());
			sidra_ll.setOnClickListener(v -> openSidraListDialog());

			sidra_tv.setOnClickListener(v ->openSidraListDialog() );
		}

		// When opened from a scan, the quantity field gets focus and the keyboard; otherwise focus
		// goes to barcode validation.
		if (barcodeScanning) {
			// the keyboard is shown after a short delay, see showKeyboard
			showKeyboard(getContext());
			qty_et.setShowSoftInputOnFocus(true);
			qty_et.requestFocus();
		} else {

			barcode_validation_et.requestFocus();
		}

		return view;
	}


	/**
	 * Must run before onCreateView, which reads both values.
	 */
	public void setItemEntity(OrderGatheringItemEntity itemEntity,boolean barcodScan) {
		mItemEntity = itemEntity;
		barcodeScanning=barcodScan;
	}

	public double getCollectedQuantity() {
		// Empty, non-positive or non-numeric text, such as a lone ".", counts as 0.
		try {
			if (qty_et.getText().toString().trim().equals("") || Double.parseDouble(qty_et.getText().toString().trim()) <= 0) {
				return 0;
			} else {
				return Double.parseDouble(qty_et.getText().toString().trim());
			}
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public double getQuantityInOrder() {
		return mItemEntity.getQuantityInOrder();
	}

	/**
	 * An empty surface text gives 0; the displayed text comes from an integer, so parsing it back
	 * succeeds.
	 */
	public Integer getSurface() {
		if (surface_tv.getText().toString().trim().equals("")) {
			return 0;
		} else {
			return Integer.parseInt(surface_tv.getText().toString().trim());
		}
	}

	public String getBarcodeValidation() {
		return barcode_validation_et.getText().toString();
	}

	public boolean isNoInInventory() {
		return noInInventory;
	}

	/**
	 * In default-quantity mode each valid scan adds one unit. With the block setting "1" the count
	 * stops at the ordered amount: ordered 5 and field "4.00" gives 5, and the next scan alerts
	 * instead. Without the block setting it always adds one.
	 */
	public void checkBarcodeResult(boolean result) {
		isValide = result;
		if (result) {
			if(	Cache.getInstance().getMesofon_LikutDefCmt().equals("1") ){
				String like = qty_et.getText().toString().trim();
				// qty_et may hold a decimal text such as "3.00"
				int lakat = (int) Double.parseDouble(like.isEmpty() ? "0" : like);

					// Setting qty_et here fires its watcher, which recomputes the conversion
					// field.
					if (Cache.getInstance().getSwBlockOverQty().equals("1") &&(lakat+1)<=mItemEntity.getQuantityInOrder()) {
					int newlakat=lakat+1;
					qty_et.setText(String.valueOf(newlakat));
				} else {

						if (Cache.getInstance().getSwBlockOverQty().equals("1")&&(lakat+1)>mItemEntity.getQuantityInOrder()) {//no more

							barcode_validation_et.setText("");
							barcode_validation_et.requestFocus();
							setAlert();




						} else
						{
							int like_qty=lakat+1;
							qty_et.setText(String.valueOf(like_qty));


						}


				}
				// The barcode field is cleared and focused so the next scan starts from empty
				// text.
				barcode_validation_et.setText("");
				barcode_validation_et.selectAll();
				barcode_validation_et.requestFocus();

			}else if (qty_et.isFocusable()) {

				qty_et.requestFocus();

			} else {
				barcode_validation_et.selectAll();
				barcode_validation_et.requestFocus();

			}
		} else {
			barcode_validation_et.selectAll();
			barcode_validation_et.requestFocus();
			// After a failed check, back-press suppression is reset so the next loss of focus
			// sends a check again.
			setBackPressed(false);

		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof onIOrderGatheringItemInteractionListener) {
			mListener = (onIOrderGatheringItemInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement onIOrderGatheringItemInteractionListener");
		}
	}

	/**
	 * Strips commas and minus signs, parses the number and converts it between units and the
	 * conversion count using CmtAmr. For example, with CmtAmr 6, conversion "3" writes "18.00" to
	 * quantity and quantity "12" writes "2.00" to conversion. With a factor of 1, conversion shows
	 * "-".
	 */
	private void updateAmounts(Editable s, EditText et_target) {
		Double amara = mItemEntity.getCmtAmr();
		String input = s.toString();
		if (!input.isEmpty()) {

			// remove '-' and ','
			input = input.replaceAll(",", "").replaceAll("-", "");
		}

		if (!input.isEmpty() && amara != null && (!input.equals(".")) && (!input.equals("-"))) {
			try {
				Double num = Double.valueOf(input);
				Double result = 0.00;
				// The limit is checked in units, so a conversion entry is multiplied by the factor
				// first.
				if ((conversion_et == et_target ? num * amara : num) > mItemEntity.getQuantityInOrder()) {
					// The block applies only when the block setting is "1" and the Menael setting
					// is empty; outside default-quantity mode the typed quantity is also cleared.
					if (Cache.getInstance().getSwBlockOverQty().equals("1")&& Cache.getInstance().getMesofon_Likut_BlockCmt_Menael().equals("")) {
						if(!Cache.getInstance().getMesofon_LikutDefCmt().equals("1"))
						{
							qty_et.setText("");
						}

						Utils.showAlert(getActivity(), R.string.alert, "לא ניתן להוסיף כמות, כמות גבוהה מהמותר");
						return;
					}
				}

				if (conversion_et == et_target) {

					result = num * amara;
					// flagAmara is set before writing qty_et so its watcher skips recomputing
					// conversion_et; flagQty then covers the "-" write below.
					flagAmara = true;
					qty_et.setText(String.format("%.2f", result));
					flagQty = true;
					if (amara == 1) {
						conversion_et.setText("-");
					}
				} else if (qty_et == et_target) {
					if (amara > 1) {
						result = num / amara;
						conversion_et.setText(String.format("%.2f", result));
					} else {
						conversion_et.setText("-");
					}
				}

				// result counts only when this call computed one; for a quantity entry with a
				// factor of 1 or less it stays 0.
				if (result > 99999) {
					qty_et.setText("");
					Utils.showAlert(getActivity(), R.string.alert, "כמות גבוהה מהמותר");
				}

			} catch (Exception e) {
				// Parse failures are only printed, leaving the partner field unchanged.
				e.printStackTrace();
			}
		} else {
			// Empty, "." or "-" input clears the partner field; flagAmara stops the quantity
			// watcher from clearing conversion back.
			if (conversion_et == et_target) {
				flagAmara = true;
				qty_et.setText("");
			} else if (qty_et == et_target) {
				conversion_et.setText("");
			}
		}
	}

	public void setFirstOpen(boolean firstOpen) {
		isFirstOpen = firstOpen;
	}

	public void setBackPressed(boolean onBackPressed) {
		isBackPressed = onBackPressed;
	}

	public OrderGatheringItemEntity getmItemEntity() {
		return mItemEntity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * checkBarcode asks the host to validate, and its answer must come back through
	 * checkBarcodeResult; performClick runs the host's confirm action.
	 */
	public interface onIOrderGatheringItemInteractionListener {
		void checkBarcode(OrderGatheringItemEntity entity, String barcode);

		void performClick();
	}

	public void setAlert(){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		dialogBuilder.setTitle(R.string.alert);
		dialogBuilder.setMessage("לא ניתן להוסיף כמות, כמות גבוהה מהמותר");



		// Dismissing the alert clears and refocuses the barcode field so scanning can continue.
		dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				try {

				barcode_validation_et.setText("");
				barcode_validation_et.requestFocus();
				}catch (Exception e){}

			}
		});




		dialogBuilder.show();


	}

	/**
	 * The wait dialog covers the request. Results are shown through runOnUiThread, and nothing is
	 * shown when the fragment has no activity. An empty array alerts; otherwise each entry's
	 * trimmed "Sidra" text is listed, and the chosen index maps back into the same array for
	 * onSidraClicked.
	 */
	public void openSidraListDialog()
	{
		WaitDialog waitDialog = new WaitDialog(getContext());
		waitDialog.show();
		getNetworkManager().getSidraList(mItemEntity.getItemC(), new IRequestResultListener<JSONArray>() {
			@Override
			public void onSuccess(final JSONArray array) {
				waitDialog.dismiss();
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				if (array.length() == 0) {
					activity.runOnUiThread(() -> Utils.showAlert(activity, R.string.empty, "לא קיימות סדרות לפריט"));
					return;
				}
				CharSequence[] causesList = new CharSequence[array.length()];
				try {
					for (int i = 0; i < array.length(); i++) {
						causesList[i] = array.getJSONObject(i).optString("Sidra").trim();
					}
				}catch (Exception e){}
				activity.runOnUiThread(() -> Dialogs.showEDICausesDialogWithCustomTitle(activity, R.string.Sidra, causesList, (dialog, which) -> {
					try {
						JSONObject obj = array.getJSONObject(which);
						onSidraClicked(obj);
					} catch (Exception e) {

					}
				}));
			}

			@Override
			public void onError(Throwable error, String error_description) {
				waitDialog.dismiss();
				Activity activity = getActivity();
				if (activity != null) {
					activity.runOnUiThread(() -> Utils.showAlert(activity, R.string.server_error));
				}
			}
		});
	}

	protected INetworkManager getNetworkManager() {
		return ComaxPhoneApplication.getInstance().getNetworkManager();
	}


	/**
	 * Losing focus with non-empty text sends the barcode for checking, unless a back press or the
	 * large image is in progress.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {

			if (!((EditText) v).getText().toString().trim().isEmpty() && !isBackPressed && !isLargeImageShow) {
				mListener.checkBarcode(mItemEntity, barcode_validation_et.getText().toString().trim());

			}
		}
	}

	/**
	 * Sends SidraC, or 0 when it is absent. On a true response the line's Sidra fields are copied
	 * from obj, and its two Sidra switches are reset to 0 before the label is refreshed.
	 */
	@Override
	public void onSidraClicked(JSONObject obj) {
		WaitDialog waitDialog = new WaitDialog(getContext());
		waitDialog.show();
		getNetworkManager().updateSidraInOrderLine(mItemEntity.getOrderLineC(), obj.optInt("SidraC", 0), new IRequestResultListener<Boolean>() {
			@Override
			public void onSuccess(Boolean response) {
				waitDialog.dismiss();
				if (response) {
					//updated! -> update in mItem.
					mItemEntity.setSidraC(obj.optInt("SidraC", 0));
					mItemEntity.setSidra(obj.optString("Sidra", "").trim());
					mItemEntity.setCmtSidra(obj.optDouble("CmtItra", 0));

					mItemEntity.setSwPagTokefSidra(0);
					mItemEntity.setSwHsmSidra(0);
					Activity activity = getActivity();
					if (activity != null) {
						activity.runOnUiThread(() -> sidra_tv.setText(mItemEntity.getSidra()));
					}



				} else {
					Utils.showAlert(getContext(), R.string.server_error);
				}

			}

			@Override
			public void onError(Throwable error, String error_description) {
				waitDialog.dismiss();
				Utils.showAlert(getContext(), R.string.server_error);
			}
		});
	}

	/**
	 * A one-shot read: the flag is cleared on return, so the host sees true only once per
	 * confirmation.
	 */
	public boolean getCloseSurfaceAfterUpdateItem() {
		boolean temp=	closeSurfaceAfterUpdateItem;
		closeSurfaceAfterUpdateItem=false;
		return temp;
	}
	/**
	 * The request is posted 30 ms later on the current looper, so it runs after onCreateView has
	 * returned and qty_et has asked for focus.
	 */
	public void showKeyboard( Context context) {

		try {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(qty_et, InputMethodManager.SHOW_IMPLICIT);
				}
			}, 30);
		}catch (Exception e){}

	}

	/**
	 * True when setItemEntity was called for a scanned item.
	 */
	public boolean barcodeIsScanning() {
	return barcodeScanning;
	}
}
