/*
 * Collects the closing details of an entry certificate and writes them onto the certificate entity
 * before storing it: a red-point flag with the worker who gave it and a reason, remarks, a drawn
 * signature and up to three photos. The host activity must pass in the entity with
 * setCertificateEntity, and optionally a review number, before the view is created, because
 * onCreateView reads both to fill the summary. Submitting checks the red-point, reason and
 * signature rules from the cached preferences, then saveData stores the entity and calls
 * saveSubmitData on the listener. Saving skips those checks and goes through checkSignForSaving
 * and saveDoc, which store the entity and offer to restart or exit. Photos come from camera or
 * gallery intents, are added to the images list in onActivityResult, and setImages shows that list
 * in three image views.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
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
import com.obnotec.comaxphone.ui.util.BitmapUtil;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Formatter;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.views.PaintView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link EntryCertificateSubmissionFragment.OnSubmissionInteractionListener} interface
 * to handle interaction events.
 */

public class EntryCertificateSubmissionFragment extends Fragment {

    /**
     * Request code passed with the storage and camera permission requests made from selectImage.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult to tell a camera file
     * result from a gallery URI result.
     */
    private final int PICK_IMAGE_CAMERA = 1, PICK_IMAGE_GALLERY = 2;
    /**
     * Certificate being completed. It is set by setCertificateEntity and must be set before
     * onCreateView, which reads it straight away.
     */
    private EntryCertificateEntity mCertificateEntity;
    private StoreEntity mSelectedStore;
    private TextView from_store_tv;
    private TextView supplier_tv;
    private TextView reference_tv;
    private TextView lines_tv;
    private TextView amount_tv;
    private List<String> typeList;
    private Button prices_button;
    private LinearLayout givered_red_point_ll;
    private LinearLayout givered_red_point_couse_ll;
    private TextView givered_red_point_couse_tv;
    private EditText remark_et;
    private CheckBox red_point_cb;
    private EditText givered_red_point_tv;
    /**
     * Expected total quantity from a review step, where 0 means there is none. It is compared with
     * the item total after both are cut to int, so 10.4 and 10.9 count as equal.
     */
    private double mReview_number = 0.0;
    /**
     * Index into causes of the chosen red-point reason, or -1 when none is chosen. setupSpinner
     * applies it only when it is within typeList's range.
     */
    private int countType = -1;
    private LinearLayout paint_container;
    private LinearLayout add_img_ll;
    /**
     * Drawing surface for the signature. Its isSigned state decides whether saveDoc gets a bitmap
     * and whether the must-sign rule blocks submitting.
     */
    private PaintView signature = null;
    private LinearLayout signLine;
    private Button save_button;
    private Button ok_button;
    WaitDialog waitDialog;


    ImageView add_image_iv, img1_iv, img2_iv, img3_iv;
    TextView add_image_tv;
    String mCameraFileName;
    /**
     * Photo bitmaps in the order they were added. selectImage caps the list at three, one per
     * image view.
     */
    private List<Bitmap> images = new ArrayList<Bitmap>();

    private OnSubmissionInteractionListener mListener;
    /**
     * Items copied from the entity in setCertificateEntity. They are used for the line count, the
     * quantity total and the correction-quantity check.
     */
    private ArrayList<EntryCertificateItemEntity> mItems = new ArrayList<>();
    /**
     * Code of the worker who gave the red point, filled by the worker lookup. Empty means none,
     * and submit rejects that when the FromOved preference is "1".
     */
    private String givered_red_pointC = "";
    /**
     * Red-point reasons, loaded once by setCauses. The reason field's click handler does nothing
     * while this is null.
     */
    private List<RedSignatureCauseEntity> causes;
    private WorkerDataSource mWorkerDataSource;
    private DocPrefsEntity entryPrefs;
    /**
     * Becomes true once the user answers the red-point suggestion, so the next submit skips the
     * suggestion whatever the answer was.
     */
    private Boolean ask_already_before;

    public EntryCertificateSubmissionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWorkerDataSource = WorkerDataSource.getInstance();
        // Pan mode moves the window so the focused field stays above the keyboard, rather than
        // resizing the layout.
        getActivity().getWindow().setSoftInputMode
                (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mWorkerDataSource = WorkerDataSource.getInstance();
        // Preferences read once here for submit checks. The checkbox listener reads them again
        // from Cache on each change.
        entryPrefs = Cache.getInstance().getDocPrefs(DocTypeNumber.ENTRY_CERTIFICATE);
        ask_already_before = new Boolean(false);
        waitDialog = new WaitDialog(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entry_certificate_submission, container, false);
        from_store_tv = (TextView) view.findViewById(R.id.from_store_tv);
        supplier_tv = (TextView) view.findViewById(R.id.supplier_tv);
        reference_tv = (TextView) view.findViewById(R.id.reference_tv);
        lines_tv = (TextView) view.findViewById(R.id.lines_tv);
        amount_tv = (TextView) view.findViewById(R.id.amount_tv);
        remark_et = (EditText) view.findViewById(R.id.remark_et);
        ok_button = view.findViewById(R.id.ok_button);
        ok_button.setOnClickListener((v) -> onSubmitClicked());
        save_button = view.findViewById(R.id.save_button);
        save_button.setOnClickListener((v) -> onSaveClicked());

        prices_button = view.findViewById(R.id.prices_button);
        prices_button.setOnClickListener((v) -> mListener.onShowPricesClick());

        signLine = (LinearLayout) view.findViewById(R.id.signLine);
        paint_container = (LinearLayout) view.findViewById(R.id.paint_container);
        givered_red_point_ll = (LinearLayout) view.findViewById(R.id.givered_red_point_ll);
        givered_red_point_couse_ll = (LinearLayout) view.findViewById(R.id.givered_red_point_couse_ll);
        givered_red_point_tv = (EditText) view.findViewById(R.id.givered_red_point_tv);
        givered_red_point_couse_tv = (TextView) view.findViewById(R.id.givered_red_point_couse_tv);
        red_point_cb = (CheckBox) view.findViewById(R.id.red_point_cb);
        add_img_ll = (LinearLayout) view.findViewById(R.id.add_img_ll);
        add_image_tv = (TextView) view.findViewById(R.id.add_image_tv);
        add_image_iv = (ImageView) view.findViewById(R.id.add_image_iv);
        img1_iv = (ImageView) view.findViewById(R.id.img1_iv);
        img2_iv = (ImageView) view.findViewById(R.id.img2_iv);
        img3_iv = (ImageView) view.findViewById(R.id.img3_iv);

        // Summary fields are filled from the entity and mItems, so setCertificateEntity must have
        // run before this.
        from_store_tv.setText(getString(R.string.code_name, mCertificateEntity.getStoreCode(), mCertificateEntity.getStoreName()));
        supplier_tv.setText(getString(R.string.code_name, String.valueOf(mCertificateEntity.getSupplierCode()), mCertificateEntity.getSupplierName()));
        reference_tv.setText(mCertificateEntity.getRef());
        lines_tv.setText(String.valueOf(mItems.size()));
        // Shown with two decimals; for example, quantities 1.5 and 2 display as "3.50".
        amount_tv.setText(String.format("%.2f", getTotalItemsQuantity()));

        // The static signBmp is cleared so the new PaintView starts blank. The same static later
        // holds each captured signature.
        signBmp = null;
        signature = new PaintView(getActivity(), null, signBmp);
        signature.setIsSigned(false);
        signature.setBackgroundColor(Color.WHITE);
        paint_container.addView(signature);


        // The prices button is shown only when buy prices are not blocked.
        if (!UniRequest.isBlockToBuyPrices()) {
            prices_button.setVisibility(View.VISIBLE);
        } else {
            prices_button.setVisibility(View.GONE);
        }
        remark_et.setText(mCertificateEntity.getRemarks());

        // Checking the box shows the giver field and focuses it, and shows the reason row only
        // when SwRedPoint_Reason parses to 1. Unchecking hides the giver field and clears both its
        // code and text, but leaves any chosen reason on the entity.
        red_point_cb.setOnCheckedChangeListener((button, value) -> {
            if (value) {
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

        // On Done with non-empty text, the typed code is looked up. A match stores the worker's C
        // and replaces the text with the name. No match clears both and shows an alert. Any other
        // editor action, including Done on empty text, clears the stored code while leaving the
        // text as it is.
        givered_red_point_tv.setOnEditorActionListener((textView, index, event) -> {
            givered_red_point_tv.setFocusable(true);
            boolean consumed = false;
            if (index == EditorInfo.IME_ACTION_DONE && !(givered_red_point_tv.getText().toString().trim().equals(""))) {
                List<WorkerEntity> workerList = mWorkerDataSource.findByKodNmAndStore(
                        givered_red_point_tv.getText().toString());
                if (workerList != null && !workerList.isEmpty()) {
                    // When several workers match, the first is used.
                    givered_red_pointC = workerList.get(0).getC();
                    givered_red_point_tv.setText(workerList.get(0).getNm());
                } else {
                    givered_red_pointC = "";
                    Utils.showAlert(getContext(), R.string.invalid_worker_code);
                    givered_red_point_tv.setText("");
                    return consumed;
                }
                consumed = true;
            } else {
                givered_red_pointC = "";
            }
            return consumed;
        });


        // Opens the reason picker. A null cause clears the choice and the entity's cause. A cause
        // whose Kod parses to zero or less is ignored. Otherwise the index is kept and
        // setupSpinner applies it.
        givered_red_point_couse_tv.setOnClickListener(view1 -> {
            if (causes == null) {
                return;
            }

            SelectCauseDialog.showSelectCauseDialog(getActivity(), causes, (cause, index) -> {
                if (cause == null) {
                    givered_red_point_couse_tv.setText("");
                    countType = -1;
                    mCertificateEntity.setRedSignatureCause("");
                    return;
                } else if (Integer.parseInt(cause.getKod()) <= 0) {
                    return;
                }
                countType = index;
                setupSpinner();
            });
        });

        // The signature row is hidden unless must-sign is "1". The signature view is still
        // created, and its state is still read when saving.
        if (!Cache.getInstance().getMesofon_270_SwMustSign().equals("1")) {
            signLine.setVisibility(View.GONE);
        }

        // Warns on opening when a review number exists and differs from the item total after both
        // are cut to int. For example, 12.0 against 11.0 warns, but 11.0 against 11.7 does not.
        if ((int) mReview_number > 0) {
            if ((int) mReview_number != (int) getTotalItemsQuantity()) {
                Utils.showAlert(getContext(), R.string.total_review__amount_differfrom_input_amount);
            }
        }

        // The photo controls are wired only when SwPic is "1". Otherwise the add row keeps the
        // visibility set in the layout.
        if (Cache.getInstance().getMasofon_SwPic().equals("1")) {
            add_img_ll.setVisibility(View.VISIBLE);

            View.OnClickListener adder = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectImage();
                }
            };
            add_image_iv.setOnClickListener(adder);
            add_image_tv.setOnClickListener(adder);

            View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press on a thumbnail starts deletion of the photo in that slot.
                    return deleteImage(view.getId());
                }
            };

            img1_iv.setOnLongClickListener(onLongClickListener);
            img2_iv.setOnLongClickListener(onLongClickListener);
            img3_iv.setOnLongClickListener(onLongClickListener);
        }

        // The images field outlives the view, so this shows photos added earlier and then focuses
        // the remarks field.
        setImages();

        // For the two listed LkC values, or when the month-close check is on, the submit button
        // and the listener's next button stay hidden until the server confirms that the supplier's
        // month is open for the certificate date.
        if (UniRequest.LkC.equals("1438") || UniRequest.LkC.equals("4280") || Cache.getInstance().getMesofon_SwCloseMonth_V2() == 1) {
            try {
                ok_button.setVisibility(View.INVISIBLE);
                mListener.setOnNextButtonVisibility(View.GONE);
                waitDialog.show();

                // The entity stores the date as MM/dd/yyyy, but the request sends it as
                // dd/MM/yyyy.
                Date date = Formatter.parseMMDDYYYY(mCertificateEntity.getDate());
                getNetworkManager().checkSupplierCloseMonth(mCertificateEntity.getSupplierC(), Formatter.formatDDMMYYYY(date), new IRequestResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean status) {
                        //we are ok
                        waitDialog.dismiss();
                        ok_button.setVisibility(View.VISIBLE);
                        mListener.setOnNextButtonVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onError(Throwable error, String messsage) {
                        // For the two LkC values, the user is offered today's date, written in the
                        // same MM/dd/yyyy form that is read above. Accepting stores the entity and
                        // shows the buttons again. Declining, or any other LkC, which gets only an
                        // alert, leaves the buttons hidden.
                        waitDialog.dismiss();

                        /*
                            the month is closed for this date;
                            ask the user whether to use the current date instead
                         */
                        if (UniRequest.LkC.equals("1438") || UniRequest.LkC.equals("4280")) {
                            YesNoDialog.showYesNoDialogStr(getContext(), "לא ניתן לקלוט תעודה לספק זה בתאריך זה לאחר סגירת חודש.\n" + " האם ברצונך לקלוט על התאריך הנוכחי?", (di, d) -> {
                                if (d) {
                                    Calendar c = Calendar.getInstance();
                                    SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
                                    String formattedDate = df.format(c.getTime());
                                    mCertificateEntity.setDate(formattedDate);
                                    EntryCertificateDataSource.getInstance().insertOrReplace(mCertificateEntity);
                                    ok_button.setVisibility(View.VISIBLE);
                                    mListener.setOnNextButtonVisibility(View.VISIBLE);
                                }
                            });

                        } else {
                            Utils.showAlert(getContext(), R.string.remarks, "לא ניתן לקלוט תעודה לספק זה בתאריך זה לאחר סגירת חודש");
                            waitDialog.dismiss();
                        }

                    }
                });
            } catch (Exception e) {
            }
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, otherwise attaching fails immediately.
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
        // Reasons are loaded here, after the view exists, so setupSpinner can write the current
        // reason into its text view.
        setCauses();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Adds up the quantities of mItems; with no items it returns 0.
     */
    public double getTotalItemsQuantity() {
        double amount = 0;
        for (EntryCertificateItemEntity item : mItems) {
            amount += item.getQuantity();
        }
        return amount;
    }

    /**
     * Builds typeList as a list of names parallel to causes, so one picker index points to the
     * same reason in both lists. It then reapplies the current choice.
     */
    public void setCauses() {
        if (causes == null) {
            RedSignatureCauseDataSource causeDataSource = new RedSignatureCauseDataSource();
            causes = causeDataSource.loadAll();
        }

        typeList = new ArrayList<>();
        int c = causes.size();
        for (int i = 0; i < c; i++) {
            typeList.add(i, causes.get(i).getName());
        }
        setupSpinner();
    }

    /**
     * Applies countType by showing the reason's Nm and storing its C on the entity as a string. It
     * does nothing when countType is -1 or out of range.
     */
    private void setupSpinner() {
        if (countType != -1 && typeList != null
                && typeList.size() > countType) {
            givered_red_point_couse_tv.setText(String.valueOf(causes.get(countType).getNm()));
            mCertificateEntity.setRedSignatureCause(String.valueOf(causes.get(countType).getC()));
        }
    }


    /**
     * Static, so it is shared by every instance of this fragment and holds the most recent
     * signature capture.
     */
    static Bitmap signBmp;

    /**
     * Captures the signature from the view's drawing cache, compresses it to JPEG at quality 50,
     * and Base64-encodes and resizes it through BitmapUtil. It then writes the giver code,
     * red-point flag, signature and remarks, stores the entity and notifies the listener. Photos
     * are not encoded here; getImagesBase64 provides them to callers.
     */
    private void saveData() {
        signature.setDrawingCacheEnabled(true);
        signBmp = signature.getDrawingCache();
        if (signBmp != null) {
            // The drawing-cache bitmap belongs to the view, so a copy keeps the captured signature
            // independent of later cache changes.
            Bitmap cpysignBmp = signBmp.copy(signBmp.getConfig(), signBmp.isMutable());
            signBmp = cpysignBmp;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String encodedImage = "";
        if (signBmp != null) {
            signBmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);

            encodedImage = BitmapUtil.resizeBase64Image(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
        }
        mCertificateEntity.setGiveredRedPoint(givered_red_pointC);
        mCertificateEntity.setIsRedPoint(red_point_cb.isChecked());
        mCertificateEntity.setSignatureBase64(encodedImage);
        mCertificateEntity.setRemarks(getRemarks());


        EntryCertificateDataSource.getInstance().insertOrReplace(mCertificateEntity);

        if (mListener != null) {
            mListener.saveSubmitData();
        }
    }

    /**
     * On the save path, a signed view provides a bitmap. An unsigned one leads to saveDoc(null),
     * which stores an empty signature string.
     */
    private void checkSignForSaving() {
        if (signature.isSigned()) {
            getSignForSaving();
        } else if (!signature.isSigned()) {
            saveDoc(null);
        }
    }


    /**
     * Same capture and copy as in saveData, used only when the view reports that it is signed. The
     * copy is then handed to saveDoc.
     */
    private void getSignForSaving() {
        signature.setDrawingCacheEnabled(true);
        signBmp = signature.getDrawingCache();
        Bitmap cpysignBmp = signBmp.copy(signBmp.getConfig(), signBmp.isMutable());
        signBmp = cpysignBmp;

        saveDoc(signBmp);
    }


    /**
     * Must be called before the view is created, because onCreateView reads the entity and mItems.
     * The items are appended to mItems, so each call adds to whatever earlier calls put there.
     */
    public void setCertificateEntity(EntryCertificateEntity entryCertificateEntity) {
        mCertificateEntity = entryCertificateEntity;
        mCertificateEntity.resetItems();
        mItems.addAll(mCertificateEntity.getItems());
    }

    public void setmSelectedStore(StoreEntity mSelectedStore) {
        this.mSelectedStore = mSelectedStore;
    }

    /**
     * Read when the view opens and again on submit to compare against the item total.
     */
    public void setReview_number(double review_number) {
        mReview_number = review_number;
    }


    /**
     * Order of checks: unless red point is checked or the user was already asked, a red point is
     * suggested and the method returns. Then the giver is required when FromOved is "1", a reason
     * when SwMustRedPoint is "1", and a signature when must-sign is "1". Each failed check returns
     * without saving.
     */
    public void onSubmitClicked() {
        if (!red_point_cb.isChecked() && !ask_already_before) {
            // For example, review 20 against total 18 triggers the suggestion, and a review number
            // of 0 skips the comparison. If Sw270Lines_Tikun is "1", any item with a correction
            // quantity also triggers it.
            Boolean enter_red_point = ((int) mReview_number > 0 && (int) mReview_number != (int) getTotalItemsQuantity());

            if (!enter_red_point) {
                if (Cache.getInstance().getMasofon_Sw270Lines_Tikun().equals("1")) {
                    for (EntryCertificateItemEntity item : mItems) {
                        if (item.getQuantityTikun() != null) {
                            enter_red_point = true;
                            break;
                        }
                    }
                }
            }
            if (enter_red_point) {
                // Either answer sets ask_already_before, so the next press goes straight to the
                // checks. Answering yes checks the box, and its listener then shows the giver
                // field.
                YesNoDialog.showYesNoDialog(getContext(), R.string.review_amount_not_met_check_red_point, (di, d) -> {
                    if (d) {
                        red_point_cb.setChecked(true);
                    }
                    ask_already_before = true;
                });
                return;
            }
        }

        // the worker who gave the red point is required
        if (Cache.getInstance().getMesofion_270_RedPoint_SwFromOved().equals("1")) {
            if (red_point_cb.isChecked()) {
                if (givered_red_pointC.equals("")) {
                    Utils.showAlert(getContext(), R.string.givered_red_point_request);
                    return;
                }
            }
        }

        // the red point reason is required
        if (red_point_cb.isChecked()) {
            if (givered_red_point_couse_tv.getText().toString().equals("")) {
                if (entryPrefs.getSwMustRedPoint().equals("1")) {
                    ExceptionDialog.showExceptionDialogOK(getContext(), R.string.reason_sign_must_enter, R.string.empty);
                    return;
                }
            }
        }

        // a signature is required
        if (!signature.isSigned()) {
            if (Cache.getInstance().getMesofon_270_SwMustSign().equals("1")) {
                ExceptionDialog.showExceptionDialogOK(getActivity(), R.string.msg_must_sign, R.string.empty);
                return;
            }
        }


        // With red point checked and SwRedPoint_Auto set to "1", the user's yes or no is stored on
        // the entity and updated at once. Only yes goes on to saveData.
        if (red_point_cb.isChecked()) {
            /** משיכות אוטומטיות */
            if (entryPrefs.getSwRedPoint_Auto().equals("1")) {
                YesNoDialog.showYesNoDialog(getContext(), R.string.sw_red_point_auto, (dialogInterface, confirm) -> {
                    mCertificateEntity.setIsRedPoint_Auto(confirm);
                    EntryCertificateDataSource.getInstance().update(mCertificateEntity);
                    if (confirm) {
                        saveData();
                    }
                });
            } else {
                saveData();
            }

        } else {
            saveData();
        }


    }


    /**
     * Saves without any of the submit checks, and does not write the red-point fields.
     */
    public void onSaveClicked() {
        checkSignForSaving();
    }

    /**
     * Stores the signature, empty when sign is null, and the remarks. It then asks "new" or
     * "exit". Both answers finish the activity, and "new" relaunches it with the same intent.
     */
    public void saveDoc(Bitmap sign) {
        waitDialog.show();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String encodedImage = "";
        if (sign != null) {
            sign.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] b = baos.toByteArray();
            encodedImage = BitmapUtil.resizeBase64Image(Base64.encodeToString(b, Base64.DEFAULT));
        }
        mCertificateEntity.setSignatureBase64(encodedImage);
        mCertificateEntity.setRemarks(getRemarks());

        EntryCertificateDataSource.getInstance().insertOrReplace(mCertificateEntity);

        waitDialog.dismiss();
        YesNoDialog.showYesNoDialog(getContext(),
                R.string.doc_saved, R.string.new_, R.string.exit, (dialogInterface, isNew) -> {
                    getActivity().finish();
                    if (isNew) {
                        Intent intent = getActivity().getIntent();
                        getActivity().finish();
                        startActivity(intent);
                    }
                });

    }


    /**
     * Returns the remarks trimmed, so text made only of whitespace becomes "".
     */
    public String getRemarks() {
        String remarksText = remark_et.getText().toString().trim();
        return remarksText.isEmpty() ? "" : remarksText;
    }


    /**
     * Encodes each non-null photo as JPEG at quality 50 with Base64 NO_WRAP, unlike the signature,
     * which uses DEFAULT plus resizing. Order is kept, but null entries are skipped, so positions
     * can shift.
     */
    public List<String> getImagesBase64() {
        List<String> imagesBase64 = new ArrayList<>();
        for (Bitmap b : images) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            if (b != null) {
                b.getByteCount();
                b.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                byte[] bytes = baos.toByteArray();

                imagesBase64.add(Base64.encodeToString(bytes, Base64.NO_WRAP));
            }
        }
        return imagesBase64;
    }

    /**
     * All three views are cleared first so removed photos disappear. For example, after deleting
     * the first of two photos, img1 shows the former second photo and img2 is emptied. Then the
     * remarks field takes focus, and after 100 ms the listener hides the keyboard for the focused
     * view.
     */
    public void setImages() {
        img1_iv.setImageBitmap(null);
        img2_iv.setImageBitmap(null);
        img3_iv.setImageBitmap(null);
        if (images.size() > 0) {
            img1_iv.setImageBitmap(images.get(0));
        }
        if (images.size() > 1) {
            img2_iv.setImageBitmap(images.get(1));
        }
        if (images.size() > 2) {
            img3_iv.setImageBitmap(images.get(2));
        }
        remark_et.requestFocus();
        (new Handler()).postDelayed(() ->
                mListener.hideKeyboard(getActivity().getCurrentFocus()), 100);
    }

    /**
     * Needs both storage-read and camera permission. If either is missing, only the missing ones
     * are requested and no menu opens, so the user taps again after granting.
     */
    private void selectImage() {
        if (images.size() >= 3) {
            Utils.showAlert(getContext(), R.string.add_only_3_images);
            return;
        }

        try {
            PackageManager pm = getActivity().getPackageManager();
            int hasPerm = pm.checkPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    getActivity().getPackageName());
            int hasPermCamera = pm.checkPermission(
                    Manifest.permission.CAMERA,
                    getActivity().getPackageName());

            if (hasPermCamera == PackageManager.PERMISSION_GRANTED &&
                    hasPerm == PackageManager.PERMISSION_GRANTED) {
                // The click handler compares against these same labels, so a changed label must be
                // changed in both places.
                final CharSequence[] items = {"צילום תמונה", "בחירה מגלריה",
                        "ביטול"};


                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("בחר");
                builder.setItems(items, (dialogInterface, i) -> {
                    if (items[i].equals("צילום תמונה")) {
                        // On Android 11 and later, the camera option first requires all-files
                        // access. Without it, the settings screen opens and the menu stays up.
                        // Request code 1000 matches no branch in onActivityResult, which then only
                        // refreshes the thumbnails.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if (!Environment.isExternalStorageManager()) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                Uri uri = Uri.fromParts("package", ComaxPhoneApplication.getInstance().getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, 1000);
                                return;
                            }
                        }
                        dialogInterface.dismiss();

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The file goes in a folder under external storage, named with a random
                        // number from 0 to 9999. An existing file with that name is replaced.
                        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/COMAXimage");
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        Random random = new Random();
                        String imageName = "Image-" + random.nextInt(10000) + ".jpg";
                        File f = new File(file, imageName);
                        if (f.exists()) {
                            f.delete();
                        }
                        try {
                            f.createNewFile();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The path is kept so onActivityResult can read the photo and then delete
                        // the file.
                        mCameraFileName = f.getPath();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(
                                        getContext(),
                                        "com.your.package.fileProvider",
                                        new File(mCameraFileName)
                                )
                        );

                        startActivityForResult(intent, PICK_IMAGE_CAMERA);

                    } else if (items[i].equals("בחירה מגלריה")) {
                        dialogInterface.dismiss();
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                        startActivityForResult(intent, PICK_IMAGE_GALLERY);
                    } else if (items[i].equals("ביטול")) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            } else {
                if (hasPerm != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                            },
                            EntryCertificateSubmissionFragment.PERMISSION_REQUEST_CODE);
                }

                if (hasPermCamera != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{
                                    Manifest.permission.CAMERA
                            },
                            EntryCertificateSubmissionFragment.PERMISSION_REQUEST_CODE);
                }
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Camera Permission error 2", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Maps a thumbnail's view id to its slot. For the three thumbnails it returns true, consuming
     * the long press, only when that slot holds a photo, and it removes the photo only after the
     * user confirms.
     */
    private boolean deleteImage(int id) {
        int index = -1;
        switch (id) {
            case R.id.img1_iv:
                index = 0;
                break;
            case R.id.img2_iv:
                index = 1;
                break;
            case R.id.img3_iv:
                index = 2;
                break;
        }
        if (images.size() > index) {
            // The lambda below needs an effectively final copy of the index.
            int position = index;
            YesNoDialog.showYesNoDialog(getContext(), R.string.delete_image, (di, yesRemove) -> {
                if (yesRemove) {
                    images.remove(position);
                    setImages();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Protected, so a subclass can supply a different network manager.
     */
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == PICK_IMAGE_CAMERA && resultCode != Activity.RESULT_OK) {
                new File(mCameraFileName).delete();
            } else if (requestCode == PICK_IMAGE_CAMERA) {
                Uri orgPhotoUri = FileProvider.getUriForFile(
                        getContext(),
                        "com.your.package.fileProvider",
                        new File(mCameraFileName)
                );
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(),
                        orgPhotoUri);
                images.add(bitmap);
                new File(mCameraFileName).delete();
            } else if (requestCode == PICK_IMAGE_GALLERY && resultCode == Activity.RESULT_OK) {
                Uri imageUri = data.getData();
                Bitmap bitmap1 = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                images.add(bitmap1);
            }
            setImages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks the host activity supplies: open the prices screen, finish after submit saves, set
     * the next button's visibility during the month check, and hide the keyboard.
     */
    public interface OnSubmissionInteractionListener {

        void onShowPricesClick();

        void saveSubmitData();

        void setOnNextButtonVisibility(int visibility);

        void hideKeyboard(View v);
    }

}
