/*
 * Shows a summary of a supplier order (source branch, supplier, references, line count and total
 * quantity) above a signature pad, and then either submits or saves the order. The host must pass
 * the order and its items through setSupplierOrderEntity and setItems before the view is created,
 * and must implement OnSubmissionInteractionListener. Submitting requires a signature. The
 * captured bitmap is JPEG-encoded to Base64 and the order is stored locally as finished before it
 * is sent through the network manager. Saving accepts an unsigned order and only updates the
 * stored signature. The static signBmp holds the latest captured signature and is reset whenever
 * the view is built.
 */
package com.obnotec.comaxphone.ui.procurement.supplier_order;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.SupplierOrderDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierOrderItemEntity;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.util.BitmapUtil;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.views.PaintView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class SupplierOrderSubmissionFragment extends Fragment
{

	private Button save_button;
	private Button ok_button;
	private Button prices_button;
	private TextView from_store_tv;
	private TextView supplier_tv;
	private TextView reference_tv;
	private TextView reference2_tv;
	private TextView lines_tv;
	private TextView amount_tv;
	private String mFromStore;
	private LinearLayout paint_container;
	/**
	 * Created in onCreateView and placed in paint_container; its isSigned flag decides whether
	 * submit is allowed and whether a save carries a signature.
	 */
	private PaintView signature = null;
	private OnSubmissionInteractionListener mListener;
	private SupplierOrderEntity mSupplierOrderEntity;
	private ArrayList<SupplierOrderItemEntity> mItems;
	LinearLayout linearLayoutRef;
	LinearLayout linearLayoutRef2;
	private InputMethodManager imm;
	/**
	 * Static, so it outlives a single fragment instance; onCreateView clears it before handing it
	 * to a new PaintView.
	 */
	static Bitmap signBmp = null;

	public SupplierOrderSubmissionFragment()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Formats the cached warehouse branch code and name with the same code_name pattern used
		// for the supplier line.
		mFromStore = getString(R.string.code_name, Cache.getInstance().getWarehouse().getBranchCode(), Cache
				.getInstance().getWarehouse().getBranchName());
		imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View v = inflater.inflate(R.layout.fragment_supplier_order_submission, container, false);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		from_store_tv = v.findViewById(R.id.from_store_tv);
		supplier_tv = v.findViewById(R.id.supplier_tv);
		reference_tv = v.findViewById(R.id.reference_tv);
		reference2_tv = v.findViewById(R.id.reference2_tv);
		lines_tv = v.findViewById(R.id.lines_tv);
		amount_tv = v.findViewById(R.id.amount_tv);

		ok_button = v.findViewById(R.id.ok_button);
		ok_button.setOnClickListener(view -> onSubmitClicked());

		save_button = v.findViewById(R.id.save_button);
		save_button.setOnClickListener(view -> onSaveClicked());

		prices_button = v.findViewById(R.id.prices_button);
		prices_button.setOnClickListener(view -> mListener.onShowPricesClick());

		paint_container = v.findViewById(R.id.paint_container);

		from_store_tv.setText(mFromStore);
		// Reads mSupplierOrderEntity and mItems, so both setters must have run before the view is
		// inflated, or these calls fail on null.
		supplier_tv.setText(getString(R.string.code_name, String.valueOf(mSupplierOrderEntity.getSupplierCode()), mSupplierOrderEntity
				.getSupplierName()));
		reference_tv.setText(String.valueOf(mSupplierOrderEntity.getRef()));
		reference2_tv.setText(String.valueOf(mSupplierOrderEntity.getReference2()));
		lines_tv.setText(String.valueOf(mItems.size()));
		amount_tv.setText(String.valueOf(getTotalItemsQuantity()));

		// Cleared here so that a signature captured by an earlier instance is not passed into the
		// new pad.
		signBmp = null;
		signature = new PaintView(getActivity(), null, signBmp);
		signature.setIsSigned(false);
		signature.setBackgroundColor(Color.WHITE);
		paint_container.addView(signature);

		// When buy prices are blocked, the prices button is removed so onShowPricesClick cannot be
		// reached.
		if (UniRequest.isBlockToBuyPrices())
		{
			prices_button.setVisibility(View.GONE);
		}

		linearLayoutRef = v.findViewById(R.id.ref);
		linearLayoutRef2 = v.findViewById(R.id.ref2);

		// The cached Mesofion_216_Ref setting controls the reference row: "0" or "1" shows it and
		// "2" hides it. Any other value leaves the visibility set by the layout. The Ref2 checks
		// below work the same way for the second reference row.
		if (Cache.getInstance().getMesofion_216_Ref().equals("0") || Cache.getInstance().getMesofion_216_Ref()
				.equals("1"))
		{
			linearLayoutRef.setVisibility(View.VISIBLE);
		}
		if (Cache.getInstance().getMesofion_216_Ref().equals("2"))
		{
			linearLayoutRef.setVisibility(View.GONE);
		}
		if (Cache.getInstance().getMesofion_216_Ref2().equals("0") || Cache.getInstance().getMesofion_216_Ref2()
				.equals("1"))
		{
			linearLayoutRef2.setVisibility(View.VISIBLE);
		}
		if (Cache.getInstance().getMesofion_216_Ref2().equals("2"))
		{
			linearLayoutRef2.setVisibility(View.GONE);
		}
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		return v;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		if (context instanceof OnSubmissionInteractionListener)
		{
			mListener = (OnSubmissionInteractionListener) context;
		}
		else
		{
			// Fails fast at attach time so that prices_button never calls a missing listener.
			throw new RuntimeException(context.toString()
					+ " must implement OnSubmissionInteractionListener");
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	/**
	 * Adds up the quantities of all items, not the number of lines. For example, items with
	 * quantities 1.5 and 3 give 4.5, and an empty list gives 0.
	 */
	public double getTotalItemsQuantity()
	{
		double num = 0;
		for (SupplierOrderItemEntity item : mItems)
		{
			num += item.getQuantity();
		}
		return num;
	}

	private void checkSign()
	{
		// An unsigned submit only shows the must-sign dialog and sends nothing.
		if (signature.isSigned())
		{
			getSign();
		}
		else if (!signature.isSigned())
		{
			ExceptionDialog.showExceptionDialogOK(getActivity(), R.string.msg_must_sign, R.string.empty);
		}
	}

	private void getSign()
	{
		signature.setDrawingCacheEnabled(true);
		// The drawing cache bitmap belongs to the view and is reused when it redraws, so a copy is
		// taken to keep the signature fixed for encoding.
		signBmp = signature.getDrawingCache();
		signBmp = signBmp.copy(signBmp.getConfig(), signBmp.isMutable());
		submit(signBmp);
	}

	/*
	==================== sign for saving

	 */

	private void checkSignForSaving()
	{
		// Unlike submit, saving does not require a signature; an unsigned save stores an empty
		// signature string.
		if (signature.isSigned())
		{
			getSignForSaving();
		}
		else if (!signature.isSigned())
		{
			saveDoc(null);
		}
	}

	private void getSignForSaving()
	{
		signature.setDrawingCacheEnabled(true);
		signBmp = signature.getDrawingCache();
		signBmp = signBmp.copy(signBmp.getConfig(), signBmp.isMutable());
		saveDoc(signBmp);
	}

	public void setSupplierOrderEntity(SupplierOrderEntity supplierOrderEntity)
	{
		this.mSupplierOrderEntity = supplierOrderEntity;
	}

	public void setItems(ArrayList<SupplierOrderItemEntity> items)
	{
		this.mItems = items;
	}

	public void onSubmitClicked()
	{
		checkSign();
	}

	public void onSaveClicked()
	{
		checkSignForSaving();
	}


	/*
	send doc
	 */

	public void submit(Bitmap bitmap)
	{
		final WaitDialog waitDialog = new WaitDialog(getContext());
		waitDialog.show();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Stays empty when no bitmap is given, so the entity always receives a non-null string.
		String encodedImage = "";
		if (bitmap != null)
		{
			// JPEG at quality 50, then Base64, then passed through BitmapUtil.resizeBase64Image
			// before being stored on the entity.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
			encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			encodedImage = BitmapUtil.resizeBase64Image(encodedImage);
		}

		mSupplierOrderEntity.setSignatureBase64(encodedImage);
		// Saved locally as finished before the request, so the order stays stored as finished even
		// if the network call fails.
		mSupplierOrderEntity.setFinished(true);
		SupplierOrderDataSource.getInstance().insertOrReplace(mSupplierOrderEntity);

		getNetworkManager().saveSupplierOrder(mSupplierOrderEntity, new IRequestResultListener<JSONObject>()
		{
			@Override
			public void onSuccess(JSONObject object)
			{
				// A null response still counts as success, but the order is then not marked
				// transmitted.
				if (object != null)
				{
					mSupplierOrderEntity.setTransmitted(true);
					SupplierOrderDataSource.getInstance().insertOrReplace(mSupplierOrderEntity);
				}


				// SDoc is the returned document number with its commas removed, so "1,234" becomes
				// "1234". If SDoc is absent or the response is null, the number is "***".
				mSupplierOrderEntity.setDocNum(object != null ? object.optString("SDoc", "***").replace(",", "") : "***");
				SupplierOrderDataSource.getInstance().update(mSupplierOrderEntity);
				((SupplierOrderActivity) getActivity()).clearAllSelections();
				waitDialog.dismiss();
				// Disabling OK after success keeps a second tap from sending the order again.
				ok_button.setEnabled(false);
				Utils.finishOrRestart(R.string.the_certificate_was_received, getActivity());
			}

			@Override
			public void onError(Throwable throwable, String errorMessage)
			{
				waitDialog.dismiss();
				// Matches the message text exactly, ignoring case, to pick the not-connected
				// alert. Otherwise the server's message is shown, or a generic failure if that
				// message is empty.
				if (throwable != null && "No network connection".equalsIgnoreCase(throwable.getMessage()))
				{
					Utils.showAlert(getContext(), R.string.not_connected);
				}
				else if (!errorMessage.isEmpty())
				{
					Utils.showAlert(getContext(), R.string.alert, errorMessage);
				}
				else
				{
					Utils.showAlert(getContext(), R.string.request_fail);
				}
			}
		});
	}
	//save doc
	public void saveDoc(Bitmap bitmap)
	{
		final WaitDialog waitDialog = new WaitDialog(getContext());
		waitDialog.show();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		String encodedImage = "";
		if (bitmap != null)
		{
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
			encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			encodedImage = BitmapUtil.resizeBase64Image(encodedImage);
		}

		// Only the signature changes here. The finished and transmitted flags stay as they are,
		// and update is used instead of insertOrReplace.
		mSupplierOrderEntity.setSignatureBase64(encodedImage);

		SupplierOrderDataSource.getInstance().update(mSupplierOrderEntity);
		waitDialog.dismiss();

		Utils.finishOrRestart(R.string.doc_saved, getActivity());

	}

	protected INetworkManager getNetworkManager()
	{
		return ComaxPhoneApplication.getInstance().getNetworkManager();
	}

	public interface OnSubmissionInteractionListener
	{
		void onShowPricesClick();
	}
}
