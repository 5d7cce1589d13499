/*
 * Shows a summary of one entry certificate (store, supplier, reference, line count, total
 * quantity), captures a signature and optional red-point details, then either sends the
 * certificate to the server or saves it locally. The host sets the certificate with
 * setCertificateEntity before the view is created, because onCreateView reads it at once. Submit
 * runs onSubmitClicked's checks, then checkData, getSign and submit. Save runs checkSignForSaving
 * and then saveDoc. The worker code in givered_red_pointC, the cause index countType and the
 * static signBmp are written by the UI handlers and read when the entity is filled.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate_open_orders;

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
import com.obnotec.comaxphone.database.datasource.EntryCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.RedSignatureCauseDataSource;
import com.obnotec.comaxphone.database.datasource.WorkerDataSource;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.RedSignatureCauseEntity;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateItemEntity;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.procurement.entry_certificate.SelectCauseDialog;
import com.obnotec.comaxphone.ui.util.BitmapUtil;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.views.PaintView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OpenOrdersEntryCertificateSubmissionFragment extends Fragment {

    private OnSubmissionInteractionListener mListener;

    private TextView from_store_tv;
    private TextView supplier_tv;
    private TextView reference_tv;
    private TextView lines_tv;
    private TextView amount_tv;
    private Button ok_button;
    private Button save_button;
    private Button prices_button;

    private PaintView signature = null;
    private LinearLayout signLine;
    private LinearLayout paint_container;
    private LinearLayout red_point_ll, givered_red_point_ll, givered_red_point_couse_ll;
    private EditText givered_red_point_tv;
    private TextView givered_red_point_couse_tv;
    private CheckBox red_point_cb;

    private ArrayList<EntryCertificateItemEntity> mItems = new ArrayList<>();

    private EntryCertificateEntity mCertificateEntity;
    /**
     * Static, so it is shared by every instance. onCreateView resets it to null before building a
     * new signature pad.
     */
    static Bitmap signBmp;

    /**
     * The C value of the worker found by code lookup. An empty string means no valid worker has
     * been entered.
     */
    private String givered_red_pointC = "";
    private List<RedSignatureCauseEntity> causes;
    /**
     * Zero means no review quantity was given, which turns off the quantity comparisons below.
     */
    private double mReview_number = 0;
    private DocPrefDataSource mDocPrefDataSource;
    private List<String> typeList;
    /**
     * Becomes true after the first red-point prompt is answered, so later submits skip the prompt.
     */
    private Boolean ask_already_before;
    /**
     * Index into causes for the chosen red-point cause. -1 means none chosen.
     */
    private int countType = -1;
    private StoreEntity mSelectedStore = null;
    private DocPrefsEntity entryPrefs;
    private WorkerDataSource mWorkerDataSource;

    public OpenOrdersEntryCertificateSubmissionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWorkerDataSource = WorkerDataSource.getInstance();

        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mWorkerDataSource = WorkerDataSource.getInstance();
        mDocPrefDataSource = DocPrefDataSource.getInstance();
        // Keeps the first preferences row of type "270", or leaves entryPrefs null when there is
        // none.
        if (mDocPrefDataSource.findByType("270") != null && !mDocPrefDataSource.findByType("270").isEmpty())
            entryPrefs = mDocPrefDataSource.findByType("270").get(0);

        ask_already_before = new Boolean(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entry_certificate_submission, container, false);

        from_store_tv = (TextView) view.findViewById(R.id.from_store_tv);
        supplier_tv = (TextView) view.findViewById(R.id.supplier_tv);
        reference_tv = (TextView) view.findViewById(R.id.reference_tv);
        lines_tv = (TextView) view.findViewById(R.id.lines_tv);
        amount_tv = (TextView) view.findViewById(R.id.amount_tv);
        ok_button = (Button) view.findViewById(R.id.ok_button);
        ok_button.setOnClickListener(clickedView -> onSubmitClicked());
        save_button = (Button) view.findViewById(R.id.save_button);
        save_button.setOnClickListener(clickedView -> onSaveClicked());
        prices_button = (Button) view.findViewById(R.id.prices_button);
        prices_button.setOnClickListener(clickedView -> mListener.onShowPricesClick());

        signLine = (LinearLayout) view.findViewById(R.id.signLine);
        paint_container = (LinearLayout) view.findViewById(R.id.paint_container);
        red_point_ll = (LinearLayout) view.findViewById(R.id.red_point_ll);
        givered_red_point_ll = (LinearLayout) view.findViewById(R.id.givered_red_point_ll);
        givered_red_point_couse_ll = (LinearLayout) view.findViewById(R.id.givered_red_point_couse_ll);
        givered_red_point_tv = (EditText) view.findViewById(R.id.givered_red_point_tv);
        givered_red_point_couse_tv = (TextView) view.findViewById(R.id.givered_red_point_couse_tv);
        red_point_cb = (CheckBox) view.findViewById(R.id.red_point_cb);

        // mCertificateEntity must already be set here, or these calls throw a
        // NullPointerException.
        from_store_tv.setText(getString(R.string.code_name, mCertificateEntity.getStoreCode(), mCertificateEntity.getStoreName()));
        supplier_tv.setText(getString(R.string.code_name, String.valueOf(mCertificateEntity.getSupplierCode()), mCertificateEntity.getSupplierName()));
        reference_tv.setText(mCertificateEntity.getRef());
        lines_tv.setText(String.valueOf(mItems.size()));
        amount_tv.setText(String.valueOf(getTotalItemsQuantity()));

        signBmp = null;
        // The pad starts from a null bitmap and is marked unsigned, so isSigned stays false until
        // the user draws.
        signature = new PaintView(getActivity(), null, signBmp);
        signature.setIsSigned(false);
        signature.setBackgroundColor(Color.WHITE);
        paint_container.addView(signature);

        // Buying prices can be viewed only when UniRequest does not block them.
        if (!UniRequest.isBlockToBuyPrices()) {
            prices_button.setVisibility(View.VISIBLE);
        } else {
            prices_button.setVisibility(View.GONE);
        }

        // Ticking the box shows the worker-code field. The cause row shows only when the cached
        // SwRedPoint_Reason setting parses to 1. A value that is not a number throws
        // NumberFormatException. Unticking clears the worker code and its text but keeps any
        // chosen cause.
        red_point_cb.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                givered_red_point_ll.setVisibility(View.VISIBLE);
                givered_red_point_tv.requestFocus();
                if (Integer.valueOf(Integer.parseInt(Cache.getInstance().getDocPrefs(DocTypeNumber.ENTRY_CERTIFICATE).getSwRedPoint_Reason().trim())) == 1) {
                    givered_red_point_couse_ll.setVisibility(View.VISIBLE);
                    givered_red_point_couse_tv.setVisibility(View.VISIBLE);
                } else {
                    givered_red_point_couse_ll.setVisibility(View.GONE);
                    givered_red_point_couse_tv.setVisibility(View.GONE);
                }
            } else {
                givered_red_point_ll.setVisibility(View.GONE);
                givered_red_pointC = "";
                givered_red_point_tv.setText("");
            }
        });

        // Only the Done action with non-blank text looks up workers. The first match's C is stored
        // and its name replaces the typed code. No match shows an alert and clears the field. Any
        // other action clears the stored code. Returning true only on a match marks the action as
        // handled.
        givered_red_point_tv.setOnEditorActionListener((textViewName, actionId, keyEventName) -> {
            boolean result = false;
            givered_red_point_tv.setFocusable(true);
            if (actionId == EditorInfo.IME_ACTION_DONE && !givered_red_point_tv.getText().toString().trim().equals("")) {
                List<WorkerEntity> workerEntities = mWorkerDataSource.findByKodNmAndStore(givered_red_point_tv.getText().toString());
                if (workerEntities != null && !workerEntities.isEmpty()) {
                    givered_red_pointC = workerEntities.get(0).getC();
                    givered_red_point_tv.setText(workerEntities.get(0).getNm());
                    result = true;
                } else {
                    givered_red_pointC = "";
                    Utils.showAlert(getContext(), R.string.invalid_worker_code);
                    givered_red_point_tv.setText("");
                }
            } else {
                givered_red_pointC = "";
            }
            return result;
        });
        givered_red_point_couse_tv.setOnClickListener(clickedView -> {
            // causes is loaded in onActivityCreated, so a tap before then does nothing.
            if (causes == null) {
                return;
            }
            // The lambda parameter countType shadows the field. The field is updated only when the
            // cause code parses above 0. Choosing nothing clears the text, the chosen index and
            // the cause on the entity.
            SelectCauseDialog.showSelectCauseDialog(getActivity(), causes, (redSignatureCause, countType) -> {
                if (redSignatureCause == null) {
                    givered_red_point_couse_tv.setText("");
                    this.countType = -1;
                    mCertificateEntity.setRedSignatureCause("");
                } else if (Integer.parseInt(redSignatureCause.getKod()) > 0) {
                    this.countType = countType;
                    // Shows the chosen cause's name and writes its C into the certificate.
                    setupSpinner();
                }
            });
        });

        // The signature row is shown only when the must-sign setting is "1", the same flag
        // checkData enforces.
        if (!Cache.getInstance().getMesofon_270_SwMustSign().equals("1")) {
            signLine.setVisibility(View.GONE);
        }

        // Warns once each time the view is built. For example, a review number of 10 with item
        // quantities 4 and 5 (total 9) shows the alert.
        if (mReview_number > 0 && mReview_number != getTotalItemsQuantity()) {
            AlertDialog.Builder mInputAmountDialog = new AlertDialog.Builder(getContext());
            mInputAmountDialog.setTitle(R.string.alert);
            mInputAmountDialog.setMessage(R.string.total_review__amount_differfrom_input_amount);
            mInputAmountDialog.show();
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        // Run after the view exists because setupSpinner may write to the cause text view.
        setCauses();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Sums the quantity of every item. An empty list gives 0.
     */
    public double getTotalItemsQuantity() {
        double total = 0;
        for (EntryCertificateItemEntity item : mItems) {
            total += item.getQuantity();
        }

        return total;
    }

    /**
     * Loads causes from the database only once. typeList is rebuilt with the names in the same
     * order, so an index into it also indexes causes. The current selection is then shown again.
     */
    public void setCauses() {
        if (causes == null) {
            RedSignatureCauseDataSource dataSource = new RedSignatureCauseDataSource();
            causes = dataSource.loadAll();
        }
        typeList = new ArrayList<>();
        for (int i = 0, l = causes.size(); i < l; i++) {
            typeList.add(i, causes.get(i).getName());
        }
        setupSpinner();
    }

    private void setupSpinner() {
        // The bounds check against typeList keeps a stale countType from indexing past the end of
        // causes.
        if (countType != -1 && typeList != null && typeList.size() > countType) {
            givered_red_point_couse_tv.setText(String.valueOf(causes.get(countType).getNm()));
            mCertificateEntity.setRedSignatureCause(String.valueOf(causes.get(countType).getC()));
        }
    }

    private void checkData() {
        // An unsigned pad blocks submitting only when the must-sign setting is "1". Otherwise the
        // unsigned drawing is taken as is.
        if (!signature.isSigned() && Cache.getInstance().getMesofon_270_SwMustSign().equals("1")) {
            ExceptionDialog.showExceptionDialogOK(getActivity(), R.string.msg_must_sign, R.string.empty);
        } else {
            getSign();
        }
    }

    private void getSign() {
        // The drawing cache is copied so the submitted bitmap does not share pixels with the
        // view's cache. If the cache is null, submit gets null and sends an empty signature.
        signature.setDrawingCacheEnabled(true);
        Bitmap b = signature.getDrawingCache();//get the bitmap
        signBmp = b;
        if (b != null) {
            signBmp = b.copy(b.getConfig(), signBmp.isMutable());
        }
        submit(signBmp);
    }

    private void checkSignForSaving() {
        // Saving never requires a signature. An unsigned pad saves with an empty signature string.
        if (signature.isSigned()) {
            getSignForSaving();
        } else if(!signature.isSigned()) {
            // save the document without a signature
            saveDoc(null);
        }
    }

    private void getSignForSaving() {
        // Reached only when the pad is signed, and the copy reads the drawing cache without a null
        // check.
        signature.setDrawingCacheEnabled(true);
        Bitmap b = signature.getDrawingCache();//get the bitmap
        signBmp = b;
        signBmp = b.copy(b.getConfig(), signBmp.isMutable());
        saveDoc(signBmp);
    }

    /**
     * resetItems runs before the items are copied into mItems, which supplies the line count,
     * total quantity and Tikun checks.
     */
    public void setCertificateEntity(EntryCertificateEntity entryCertificateEntity) {
        mCertificateEntity = entryCertificateEntity;
        mCertificateEntity.resetItems();
        mItems.addAll(mCertificateEntity.getItems());
    }

    public void setmSelectedStore(StoreEntity mSelectedStore) {
        this.mSelectedStore = mSelectedStore;
    }

    public void setReview_number(double review_number) {
        // Zero turns off both the mismatch alert in onCreateView and the red-point prompt in
        // onSubmitClicked.
        mReview_number = review_number;
    }

    public void onSubmitClicked() {
        // The checks run in order. First, while the box is unticked and no prompt has been
        // answered, a review mismatch asks whether to mark a red point. When the Tikun setting is
        // "1", so does any item with a QuantityTikun. Either answer sets ask_already_before, and
        // the method returns, so the user must tap again. For example, review 10 with total 9 and
        // answer No lets the next tap proceed without a red point.
        if (!red_point_cb.isChecked() && !ask_already_before) {
            Boolean exceptions = mReview_number > 0 && mReview_number != getTotalItemsQuantity();
            if (!exceptions && Cache.getInstance().getMasofon_Sw270Lines_Tikun().equals("1")) {
                for (EntryCertificateItemEntity item : mItems) {
                    if (item.getQuantityTikun() != null) {
                        exceptions = true;
                        break;
                    }
                }
            }
            if (exceptions) {
                YesNoDialog.showYesNoDialog(getContext(),
                        R.string.review_amount_not_met_check_red_point,
                        (dialog, which) -> {
                    if (which) {
                        red_point_cb.setChecked(true);
                    }
                    ask_already_before = true;
                });
                return;
            }
        }
        // When the red-point-from-worker setting is "1", a ticked box needs a looked-up worker
        // code.
        if (Cache.getInstance().getMesofion_270_RedPoint_SwFromOved().equals("1")
                && red_point_cb.isChecked() && givered_red_pointC.equals("")) {
            Utils.showAlert(getContext(), R.string.givered_red_point_request);
            return;
        } else if (red_point_cb.isChecked() && givered_red_point_couse_tv.getText().toString().equals("")
                && entryPrefs != null && entryPrefs.getSwMustRedPoint().equals("1")) {
            ExceptionDialog.showExceptionDialogOK(getContext(), R.string.reason_sign_must_enter, R.string.empty);
            return;
        }
        checkData();
    }

    public void onSaveClicked() {
        checkSignForSaving();
    }

    public void submit(Bitmap bitmap) {
        // Encodes the signature as a quality-50 JPEG in Base64, passed through resizeBase64Image.
        // With no bitmap the string stays empty.
        final WaitDialog waitDialog = new WaitDialog(getContext());
        waitDialog.show();

        String encoded = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            encoded = BitmapUtil.resizeBase64Image(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
        }
        // The red-point fields are written even when the box is unticked. The worker code is then
        // whatever givered_red_pointC holds, usually "".
        mCertificateEntity.setGiveredRedPoint(givered_red_pointC);
        mCertificateEntity.setIsRedPoint(red_point_cb.isChecked());
        mCertificateEntity.setSignatureBase64(encoded);
        // Stored locally before sending, so the certificate exists on the device even if the
        // request fails.
        EntryCertificateDataSource.getInstance().insertOrReplace(mCertificateEntity);
        getNetworkManager().submitEntryCertificateNew(getContext(), Cache.getInstance().getBranch(), mCertificateEntity, mCertificateEntity.getIsRedPoint(), mCertificateEntity.getGiveredRedPoint(),  new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // On success the certificate is marked transmitted and finished and stored again.
                // The cast requires the host to be OpenOrdersEntryCertificateActivity.
                mCertificateEntity.setTransmitted(true);
                mCertificateEntity.setFinished(true);
                EntryCertificateDataSource.getInstance().insertOrReplace(mCertificateEntity);
                ((OpenOrdersEntryCertificateActivity)getActivity()).clearAllSelections();
                waitDialog.dismiss();
                ok_button.setEnabled(false);
                Utils.finishOrRestart(R.string.the_certificate_was_received, getActivity());
            }

            @Override
            public void onError(Throwable error, String message) {
                waitDialog.dismiss();
                // Only an error whose message equals "No network connection", ignoring case,
                // closes the screen with the saved-locally notice. Other errors show an alert and
                // leave the screen open for another try.
                if ("No network connection".equalsIgnoreCase(error.getMessage())) {
                    Utils.finishOrRestart(R.string.no_connection_will_saved_local, getActivity());
                } else {
                    Utils.showAlert(getContext(), R.string.request_fail);
                }
            }
        });
    }

    public void saveDoc(Bitmap bitmap) {
        // Unlike submit, this stores only the signature. The red-point fields are not set and the
        // certificate is not marked transmitted. The work runs on the calling thread, so the wait
        // dialog is dismissed at once.
        final WaitDialog waitDialog = new WaitDialog(getContext());
        waitDialog.show();

        String encoded = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            encoded = BitmapUtil.resizeBase64Image(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
        }
        mCertificateEntity.setSignatureBase64(encoded);
        EntryCertificateDataSource.getInstance().insertOrReplace(mCertificateEntity);
        waitDialog.dismiss();
        Utils.finishOrRestart(R.string.doc_saved, getActivity());
    }

    /**
     * Protected so a subclass can supply a different network manager.
     */
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnSubmissionInteractionListener {
        void onShowPricesClick();
    }
}
