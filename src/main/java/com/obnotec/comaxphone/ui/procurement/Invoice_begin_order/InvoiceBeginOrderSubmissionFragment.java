/*
 * Shows a summary of one supplier invoice (store, supplier, reference, line count, summed
 * quantity), captures a hand signature on a PaintView and an optional red-point worker and cause,
 * then either sends the invoice to the server or only stores it locally. setCertificateEntity must
 * be called before the view is created, since onCreateView reads the entity and its items straight
 * away. The OK button runs the review-sum check, then the signature rule, then captures the bitmap
 * and submits. The save button skips both checks. Both paths encode the signature the same way and
 * write the entity through SupplierInvoiceDataSource; the host activity must implement
 * OnSubmissionInteractionListener.
 */
package com.obnotec.comaxphone.ui.procurement.Invoice_begin_order;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.DocPrefDataSource;
import com.obnotec.comaxphone.database.datasource.RedSignatureCauseDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierInvoiceDataSource;
import com.obnotec.comaxphone.database.datasource.WorkerDataSource;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.RedSignatureCauseEntity;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceItemEntity;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.procurement.entry_certificate.SelectCauseDialog;
import com.obnotec.comaxphone.ui.util.BitmapUtil;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.views.PaintView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InvoiceBeginOrderSubmissionFragment extends Fragment {
	private TextView from_store_tv;
	private TextView supplier_tv;
	private TextView reference_tv;
	private TextView lines_tv;
	private TextView amount_tv;
	private Button ok_button;
	private Button save_button;
	private Button prices_button;
	private LinearLayout paint_container;
	private LinearLayout signLine;
	private LinearLayout red_point_ll;
	private SupplierInvoiceEntity mCertificateEntity;
	private List<String> typeList;
	private PaintView signature = null;
	private ArrayList<SupplierInvoiceItemEntity> mItems = new ArrayList<>();
	private OnSubmissionInteractionListener mListener;
	/**
	 * Static, so it is shared by every instance of this fragment; onCreateView resets it to null
	 * before building a fresh PaintView.
	 */
	static Bitmap  signBmp;
	private CheckBox red_point_cb;
	private LinearLayout givered_red_point_ll;
	private LinearLayout givered_red_point_couse_ll;
	private EditText givered_red_point_tv;
	private TextView givered_red_point_couse_tv;
	/**
	 * Code (getC) of the worker resolved from the red-point text field; cleared when the box is
	 * unchecked, the lookup fails or any non-DONE editor action fires.
	 */
	private String givered_red_pointC = "";
	private List<RedSignatureCauseEntity> causes;
	private DocPrefsEntity invoicePrefs;
	private DocPrefDataSource mDocPrefDataSource;
	private WorkerDataSource mWorkerDataSource;
	/**
	 * Zero disables the quantity check in onCreateView; any positive value is compared with the
	 * summed item quantities.
	 */
	private double mReview_number = 0;

	/**
	 * Index into causes and typeList of the chosen red-point cause; -1 means none chosen yet.
	 */
	private int countType = -1;
	private StoreEntity mSelectedStore = null;
	private Boolean ask_already_before;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mWorkerDataSource = WorkerDataSource.getInstance();
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		mWorkerDataSource = WorkerDataSource.getInstance();
		mDocPrefDataSource = DocPrefDataSource.getInstance();

		// Takes the first preference row of type "250" when the lookup returns a non-empty list;
		// otherwise invoicePrefs stays null.
		if (mDocPrefDataSource.findByType("250") != null
				&& !mDocPrefDataSource.findByType("250").isEmpty()) {
			invoicePrefs = mDocPrefDataSource.findByType("250").get(0);
		}
		ask_already_before = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_entry_certificate_submission, container, false);

		from_store_tv = (TextView) view.findViewById(R.id.from_store_tv);
		supplier_tv = (TextView) view.findViewById(R.id.supplier_tv);
		reference_tv = (TextView) view.findViewById(R.id.reference_tv);
		lines_tv = (TextView) view.findViewById(R.id.lines_tv);
		amount_tv = (TextView) view.findViewById(R.id.amount_tv);

		ok_button = (Button) view.findViewById(R.id.ok_button);
		ok_button.setOnClickListener(view1 -> onSubmitClicked());
		save_button = (Button) view.findViewById(R.id.save_button);
		save_button.setOnClickListener(view1 -> onSaveClicked());

		prices_button = (Button) view.findViewById(R.id.prices_button);
		prices_button.setOnClickListener(view1 -> mListener.onShowPricesClick());

		signLine = (LinearLayout) view.findViewById(R.id.signLine);
		paint_container = (LinearLayout) view.findViewById(R.id.paint_container);
		red_point_ll = (LinearLayout) view.findViewById(R.id.red_point_ll);
		givered_red_point_ll = (LinearLayout) view.findViewById(R.id.givered_red_point_ll);
		givered_red_point_couse_ll = (LinearLayout) view.findViewById(R.id.givered_red_point_couse_ll);
		givered_red_point_tv = (EditText) view.findViewById(R.id.givered_red_point_tv);
		givered_red_point_couse_tv = (TextView) view.findViewById(R.id.givered_red_point_couse_tv);
		red_point_cb = (CheckBox) view.findViewById(R.id.red_point_cb);


		// mCertificateEntity is dereferenced here, so a fragment shown without
		// setCertificateEntity throws NullPointerException.
		from_store_tv.setText(getString(R.string.code_name,
				String.valueOf(mCertificateEntity.getStoreCode()),
				mCertificateEntity.getStoreNm()));
		supplier_tv.setText(getString(R.string.code_name,
				String.valueOf(mCertificateEntity.getSupplierCode()),
				mCertificateEntity.getSupplierName()));
		reference_tv.setText(mCertificateEntity.getRef());
		lines_tv.setText(String.valueOf(mItems.size()));
		// Shows the summed quantities, not money: items with quantities 2 and 3.5 show 5.5.
		amount_tv.setText(String.valueOf(getTotalItemsQuantity()));

		signBmp = null;
		signature = new PaintView(getActivity(), null, signBmp);
		signature.setIsSigned(false);
		signature.setBackgroundColor(Color.WHITE);
		paint_container.addView(signature);

		// The prices button is shown only when buy prices are not blocked; its click goes to the
		// host activity's listener.
		if (!UniRequest.isBlockToBuyPrices()) {
			prices_button.setVisibility(View.VISIBLE);
		} else {
			prices_button.setVisibility(View.GONE);
		}


		// The checkbox copies its state into the entity's red-point flag. When checked, the cause
		// row is shown only if the trimmed SwRedPoint_Reason preference is 1; a non-numeric value
		// makes Integer.valueOf throw NumberFormatException.
		red_point_cb.setOnCheckedChangeListener((compoundButton, b) -> {
			mCertificateEntity.setRedPoint(b);
			if (b) {
				givered_red_point_ll.setVisibility(View.VISIBLE);
				givered_red_point_tv.requestFocus();
				Integer red_point_cause = Integer.valueOf( Cache.getInstance().getDocPrefs(DocTypeNumber.SUPPLIER_INVOICE).getSwRedPoint_Reason().trim() );
				if (red_point_cause == 1) {
					givered_red_point_couse_ll.setVisibility(View.VISIBLE);
					givered_red_point_couse_tv.setVisibility(View.VISIBLE);
				} else {
					givered_red_point_couse_ll.setVisibility(View.GONE);
					givered_red_point_couse_tv.setVisibility(View.GONE);
				}
			} else {
				// Unchecking clears the worker code and text but leaves any cause text already
				// shown.
				givered_red_point_ll.setVisibility(View.GONE);
				givered_red_pointC = "";
				givered_red_point_tv.setText("");
			}
		});


		// On DONE with non-blank text the worker is looked up by code or name and the first match
		// wins: its code is kept and its name replaces the typed text. With no match an alert is
		// shown, the field is cleared and false is returned. Blank text or any other action clears
		// the stored code and returns false, so default handling continues.
		givered_red_point_tv.setOnEditorActionListener((v, actionId, event) -> {
			boolean handled = false;
			givered_red_point_tv.setFocusable(true);
			if (actionId == EditorInfo.IME_ACTION_DONE
					&& !givered_red_point_tv.getText().toString().trim().equals("")) {
				List<WorkerEntity> workers = mWorkerDataSource.findByKodNmAndStore(givered_red_point_tv.getText().toString());
				if (workers != null && !workers.isEmpty()) {
					givered_red_pointC = workers.get(0).getC();
					givered_red_point_tv.setText(workers.get(0).getNm());
				} else {
					givered_red_pointC = "";
					Utils.showAlert(getContext(), R.string.invalid_worker_code);
					givered_red_point_tv.setText("");
					return false;
				}
				handled = true;
			} else {
				givered_red_pointC = "";
			}
			return handled;
		});

		// Does nothing until onActivityCreated has loaded causes.
		givered_red_point_couse_tv.setOnClickListener(v -> {
			if (causes == null)
				return;

			SelectCauseDialog.showSelectCauseDialog(
					getActivity(), causes, (cause, countType) -> {
						// A null cause clears the text; a cause whose numeric kod is positive
						// stores the dialog's index and refreshes the label; kod zero or below
						// leaves the label unchanged. A non-numeric kod makes parseInt throw.
						if (cause == null) {
							givered_red_point_couse_tv.setText("");
						} else if (!(Integer.parseInt(cause.getKod()) <= 0)) {
							InvoiceBeginOrderSubmissionFragment.this.countType = countType;
							setupSpinner();
						}
					});
		});

		// The signature row is hidden unless SwMustSign_SpkInvoice is "1"; checkData reads the
		// same flag to make signing mandatory.
		if (!Cache.getInstance().getSwMustSign_SpkInvoice().equals("1"))
			signLine.setVisibility(View.GONE);

		// Only warns and does not block: with a review number of 10 and items of 4 and 5 (total 9)
		// the alert appears.
		if ((mReview_number > 0) && (mReview_number != getTotalItemsQuantity())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(R.string.alert);
			builder.setMessage(R.string.total_review__amount_differfrom_input_amount);
			builder.show();
		}

		return view;
	}

	/**
	 * Blocks submission when a positive review sum differs exactly from the entity total. Review
	 * 100 against total 99.5 shows the alert and returns false; review 0 always passes.
	 */
	private boolean SumReview() {
		if ((mCertificateEntity.getSumReview_number() > 0) && (mCertificateEntity.getSumReview_number() != mCertificateEntity.getTotal().doubleValue())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(R.string.alert);
			builder.setMessage(R.string.no_fit_sum_review);
			builder.show();
			return false;
		}
		return true;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Attaching to a host that lacks the interface fails at once with a RuntimeException, so
		// the prices click can never reach a null listener.
		if (context instanceof OnSubmissionInteractionListener) {
			mListener = (OnSubmissionInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnSubmissionInteractionListener");
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Causes load here, after onCreateView, which is why the cause click handler checks for
		// null.
		setCauses();
	}


	@Override
	public void onDetach() {
		super.onDetach();

	}

	/**
	 * Plain sum of item quantities; an empty item list gives 0.
	 */
	public double getTotalItemsQuantity() {
		double result = 0;
		for (SupplierInvoiceItemEntity item : mItems) {
			result += item.getQuantity();
		}
		return result;
	}

	/**
	 * Loads causes from the database once and keeps them in the field, but rebuilds the name list
	 * on every call, then reapplies any chosen index.
	 */
	public void setCauses() {
		if (causes == null) {
			causes = new RedSignatureCauseDataSource().loadAll();
		}
		typeList = new ArrayList<>();
		int size = causes.size();
		for (int i = 0; i < size; i++) {
			typeList.add(i, causes.get(i).getName());
		}
		setupSpinner();
	}

	private void setupSpinner() {
		// Shows the chosen cause only when an index was chosen and it is within the name list,
		// which has the same size as causes.
		if (countType != -1 && typeList != null) {
			if (typeList.size() > countType) {
				givered_red_point_couse_tv.setText(String.valueOf(causes.get(countType).getNm()));
			}
		}
	}


	/**
	 * Order matters: the review-sum check runs first, then the mandatory-signature rule, and only
	 * then is the bitmap captured and submitted.
	 */
	private void checkData() {
		if (!SumReview())
			return;

		if (!signature.isSigned() &&
				Cache.getInstance().getSwMustSign_SpkInvoice().equals("1")) {
			ExceptionDialog.showExceptionDialogOK(getActivity(), R.string.msg_must_sign, R.string.empty);
		} else {
			getSign();
		}
	}

	/**
	 * The drawing cache bitmap is copied so the signature outlives the view's cache; a null cache
	 * passes null to submit, which stores an empty signature string.
	 */
	private void getSign() {
		signature.setDrawingCacheEnabled(true);
		signBmp = signature.getDrawingCache();
		if (signBmp != null)
			signBmp = signBmp.copy(signBmp.getConfig(), signBmp.isMutable());
		submit(signBmp);
	}

	/**
	 * Saving never requires a signature; an unsigned pad saves with a null bitmap.
	 */
	private void checkSignForSaving() {
		if (signature.isSigned()) {
			getSignForSaving();
		} else if (!signature.isSigned()) {
			saveDoc(null);
		}

	}

	/**
	 * Captures and copies the drawing cache exactly as getSign does, then hands it to saveDoc
	 * instead of submit.
	 */
	private void getSignForSaving() {
		signature.setDrawingCacheEnabled(true);
		signBmp = signature.getDrawingCache();
		signBmp = signBmp.copy(signBmp.getConfig(), signBmp.isMutable());

		saveDoc(signBmp);

	}

	/**
	 * mItems is not cleared here, so calling this twice appends the items a second time and
	 * doubles the shown line count and quantity.
	 */
	public void setCertificateEntity(SupplierInvoiceEntity mCertificateEntity) {
		this.mCertificateEntity = mCertificateEntity;
		this.mCertificateEntity.resetItems();
		mItems.addAll(this.mCertificateEntity.getItems());
	}

	public void setmSelectedStore(StoreEntity mSelectedStore) {
		this.mSelectedStore = mSelectedStore;
	}

	public void setReview_number(double mReview_number) {
		this.mReview_number = mReview_number;
	}

	public void onSubmitClicked() {
		checkData();

	}

	public void onSaveClicked() {
		checkSignForSaving();
	}

	/**
	 * Compresses the signature to JPEG at quality 50, Base64-encodes it and resizes it through
	 * BitmapUtil. The entity is marked finished and stored before the network call, so a failed
	 * send still leaves the finished document in the local database.
	 */
	public void submit(Bitmap bitmap) {

		final WaitDialog waitDialog = new WaitDialog(getContext());
		waitDialog.show();

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		String strBase64 = "";
		if (bitmap != null) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
			strBase64 = Base64.encodeToString(os.toByteArray(), Base64.DEFAULT);
			strBase64 = BitmapUtil.resizeBase64Image(strBase64);
		}

		mCertificateEntity.setSignatureBase64(strBase64);
		mCertificateEntity.setFinished(true);
		SupplierInvoiceDataSource.getInstance().insertOrReplace(mCertificateEntity);

		getNetworkManager().submitSupplierInvoice(Cache.getInstance().getBranch(), mCertificateEntity, mItems, new IRequestResultListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject entity) {
				// Only a non-null response marks the entity transmitted and stores it again; the
				// OK button is disabled so the document cannot be sent twice.
				if (entity != null) {
					mCertificateEntity.setTransmitted(true);
					SupplierInvoiceDataSource.getInstance().insertOrReplace(mCertificateEntity);
				}
				waitDialog.dismiss();
				ok_button.setEnabled(false);
				int msg = R.string.the_certificate_was_received;
				// If Msg contains "DocReg" the server already holds the document; a missing key or
				// null response throws here and keeps the default message.
				try {
					if (entity.getString("Msg").contains("DocReg"))
						msg = R.string.doc_exist_in_server;
				}catch (Exception e){}
				Utils.finishOrRestart(msg, getActivity());
			}

			@Override
			public void onError(Throwable cause, String message) {
				waitDialog.dismiss();
				// An error whose message is "No network connection" (any case) closes the screen
				// with the saved-locally notice; any other error shows the server message and
				// leaves the screen open for another try.
				if ("No network connection".equalsIgnoreCase(cause.getMessage())) {
					Utils.finishOrRestart(R.string.no_connection_will_saved_local, getActivity());
				} else {
					MessageDialog.showDialog(getContext(), message);
				}
			}
		});
	}

	/**
	 * Encodes the signature like submit but does not mark the entity finished and sends nothing;
	 * the wait dialog is shown and dismissed within the same call.
	 */
	public void saveDoc(Bitmap bitmap) {

		WaitDialog waitDialog = new WaitDialog(getContext());
		waitDialog.show();

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		String strBase64 = "";
		if (bitmap != null) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
			strBase64 = Base64.encodeToString(os.toByteArray(), Base64.DEFAULT);
			strBase64 = BitmapUtil.resizeBase64Image(strBase64);
		}

		mCertificateEntity.setSignatureBase64(strBase64);
		SupplierInvoiceDataSource.getInstance().insertOrReplace(mCertificateEntity);

		waitDialog.dismiss();
		Utils.finishOrRestart(R.string.doc_saved, getActivity());
	}

	/**
	 * Takes the network manager from the application singleton on each call; being protected, a
	 * subclass can override it.
	 */
	protected INetworkManager getNetworkManager() {
		return ComaxPhoneApplication.getInstance().getNetworkManager();
	}

	/**
	 * Implemented by the host activity; onAttach enforces this, and the prices button calls it.
	 */
	public interface OnSubmissionInteractionListener {
		void onShowPricesClick();
	}
}
