/*
 * Shows the summary of one EDI certificate (store, supplier, reference, line count, totals of
 * ordered and supplied quantity), collects a signature, an optional red point with its giver and
 * cause, a remark, an optional worker and up to three photos, and then saves everything onto the
 * certificate entity. The host must call setCertificateEntity before onCreate, must implement
 * IEDISubmitionFragmentInteraction (checked in onAttach), and loads the red point causes through
 * onActivityCreated. Input listeners write straight into mCertificateEntity and into the fields
 * mWorker, countType and images. onSubmitClicked runs a chain of checks driven by Cache flags and
 * the entry-certificate prefs, and only then calls SaveData, which stores the entity through
 * EdiCertificateDataSource and tells the host through saveSubmitData.
 */
package com.obnotec.comaxphone.ui.procurement.EDI;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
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
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.EdiCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.RedSignatureCauseDataSource;
import com.obnotec.comaxphone.database.datasource.WorkerDataSource;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.RedSignatureCauseEntity;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiItemEntity;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.procurement.entry_certificate.SelectCauseDialog;
import com.obnotec.comaxphone.ui.util.BitmapUtil;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.views.PaintView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The certificate and its items come from the host, not from fragment arguments, so they are not
 * restored when the fragment is recreated.
 */
public class EDISubmissionFragment extends Fragment {

    /**
     * Set in onAttach; setImages uses it to hide the keyboard, and SaveData uses it to pass
     * control back to the host after saving.
     */
    private IEDISubmitionFragmentInteraction mListener;

    private TextView from_store_tv;
    private TextView supplier_tv;
    private TextView reference_tv;
    private TextView lines_tv;
    private TextView amount_tv;
    private TextView supplied_tv;

    private EditText remark_et;
    private Button ok_button;

    private LinearLayout signLine;
    private LinearLayout paint_container;

    private CheckBox red_point_cb;
    private LinearLayout red_point_couse_ll;
    private TextView red_point_couse_tv;

    private LinearLayout add_img_ll;
    ImageView add_image_iv;
    TextView add_image_tv;
    ImageView img1_iv;
    ImageView img2_iv;
    ImageView img3_iv;

    private LinearLayout givered_red_point_ll;
    private EditText givered_red_point_tv;
    /**
     * Stays null until onActivityCreated calls setCauses, and is loaded only once; taps on the
     * cause text are ignored while it is null.
     */
    private List<RedSignatureCauseEntity> causes;
    /**
     * Holds the cause names in the same order as causes; setupSpinner only uses its size as a
     * bound for countType.
     */
    private List<String> typeList;

    /**
     * Static, so it is shared by every instance; onCreateView resets it to null, and SaveData
     * fills it from the signature view.
     */
    static Bitmap signBmp;

    private static final int PERMISSION_REQUEST_CODE = 200;

    private WorkerEntity mWorker;
    private WorkerDataSource mWorkerDataSource;
    private DocPrefsEntity entryPrefs;
    private String mFromStore;
    String mCameraFileName;
    private final int PICK_IMAGE_CAMERA = 1;
    private final int PICK_IMAGE_GALLERY = 2;
    /**
     * Holds at most three photos (selectImage enforces the limit), and index 0, 1 and 2 map to
     * img1_iv, img2_iv and img3_iv.
     */
    private List<Bitmap> images = new ArrayList<>();
    EditText worker_et;
    LinearLayout worker_ll;

    private PaintView signature = null;
    private EdiCertificateEntity mCertificateEntity;
    private ArrayList<EdiItemEntity> mItems = new ArrayList<>();
    /**
     * Index into causes of the chosen red point cause; -1 means none has been chosen yet.
     */
    private int countType = -1;
    /**
     * Makes the "totals differ, mark a red point?" question appear only once; the first answer
     * clears it.
     */
    private boolean aspForRedPoint = true;
    /**
     * Answer to the auto red point question; SaveData copies it onto the entity.
     */
    private boolean IsRedPoint_Auto = false;

    public EDISubmissionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads mCertificateEntity, so setCertificateEntity must already have been called when the
        // fragment is created.
        mFromStore = getString(R.string.code_name, mCertificateEntity.getStoreCode(), mCertificateEntity.getStoreName());
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mWorkerDataSource = WorkerDataSource.getInstance();
        // These entry-certificate prefs decide whether a red point cause is mandatory and whether
        // the auto red point question is asked on submit.
        entryPrefs = Cache.getInstance().getDocPrefs(DocTypeNumber.ENTRY_CERTIFICATE);
        IsRedPoint_Auto = false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_edi_submission, container, false);

        from_store_tv = (TextView)view.findViewById(R.id.from_store_tv);
        supplier_tv = (TextView)view.findViewById(R.id.supplier_tv);
        reference_tv = (TextView)view.findViewById(R.id.reference_tv);
        lines_tv = (TextView)view.findViewById(R.id.lines_tv);
        amount_tv = (TextView)view.findViewById(R.id.amount_tv);
        supplied_tv = (TextView)view.findViewById(R.id.supplied_tv);


        remark_et = (EditText) view.findViewById(R.id.remark_et);
        worker_et = (EditText) view.findViewById(R.id.worker_et);
        ok_button = (Button)view.findViewById(R.id.ok_button);

        ok_button.setOnClickListener(v -> onSubmitClicked());

        signLine = (LinearLayout) view.findViewById(R.id.signLine);

        paint_container = (LinearLayout)view.findViewById(R.id.paint_container);

        givered_red_point_ll = (LinearLayout) view.findViewById(R.id.givered_red_point_ll);
        red_point_couse_ll = (LinearLayout) view.findViewById(R.id.red_point_couse_ll);
        givered_red_point_tv = (EditText) view.findViewById(R.id.givered_red_point_tv);
        red_point_couse_tv = (TextView)view.findViewById(R.id.red_point_couse_tv);
        worker_ll = (LinearLayout) view.findViewById(R.id.worker_ll);

        add_img_ll = (LinearLayout)view.findViewById(R.id.add_img_ll );
        add_image_tv = (TextView) view.findViewById(R.id.add_image_tv);
        add_image_iv = (ImageView)view. findViewById(R.id.add_image_iv);
        img1_iv = (ImageView) view.findViewById(R.id.img1_iv);
        img2_iv = (ImageView) view.findViewById(R.id.img2_iv);
        img3_iv = (ImageView) view.findViewById(R.id.img3_iv);
        // The photo row and its listeners exist only when this flag is "1"; otherwise no photo can
        // be added, and getImagesBase64 returns an empty list.
        if(Cache.getInstance().getMasofon_SwPic().equals("1")) {
            add_img_ll.setVisibility(View.VISIBLE);
            View.OnClickListener clickListener = v-> selectImage();
            add_image_iv.setOnClickListener(clickListener);
            add_image_tv.setOnClickListener(clickListener);
            // Passes the view id, so deleteImage can work out which slot was long-pressed.
            View.OnLongClickListener longClickListener = v -> deleteImage(v.getId());
            img1_iv.setOnLongClickListener(longClickListener);
            img2_iv.setOnLongClickListener(longClickListener);
            img3_iv.setOnLongClickListener(longClickListener);
        }

        red_point_cb = (CheckBox)view.findViewById(R.id.red_point_cb);

        from_store_tv.setText(mFromStore);
        supplier_tv.setText(getString(R.string.code_name, String.valueOf(mCertificateEntity.getSupplierCode()), mCertificateEntity.getSupplierName()));
        reference_tv.setText(mCertificateEntity.getRef());
        // Uses mItems, which setCertificateEntity filled from the entity's items.
        lines_tv.setText(String.valueOf(mItems.size()));
        // Totals are shown with two decimals in the default locale; for example, item quantities
        // 2.5 and 3 are shown as "5.50".
        amount_tv.setText(String.format("%.2f", getTotalItemsQuantity()));
        supplied_tv.setText(String.format("%.2f", getTotalItemsSupplied()));

        // Clears any signature kept by an earlier instance, so the new PaintView starts blank.
        signBmp = null;
        signature = new PaintView(getActivity(), null, signBmp);
        signature.setIsSigned(false);
        signature.setBackgroundColor(Color.WHITE);
        paint_container.addView(signature);

        // The signature area is shown only when the must-sign flag is "1"; onSubmitClicked checks
        // the same flag before it demands a signature.
        if (!Cache.getInstance().getMesofon_270_SwMustSign().equals("1")) {
            signLine.setVisibility(View.GONE);
        }

        // Checking the box shows the giver field, and the cause picker as well, but only when the
        // trimmed reason flag parses to the integer 1. Unchecking hides the giver field and clears
        // the giver on both the entity and the field.
        red_point_cb.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b) {
                givered_red_point_ll.setVisibility(View.VISIBLE);
                givered_red_point_tv.requestFocus();

                if(Integer.valueOf(Integer.parseInt(Cache.getInstance().getDocPrefs(DocTypeNumber.ENTRY_CERTIFICATE).getSwRedPoint_Reason().trim())) == 1) {
                    red_point_couse_ll.setVisibility(View.VISIBLE);
                    red_point_couse_tv.setVisibility(View.VISIBLE);
                }
                else {
                    red_point_couse_ll.setVisibility(View.GONE);
                    red_point_couse_tv.setVisibility(View.GONE);
                }
            }
            else {
                givered_red_point_ll.setVisibility(View.GONE);
                mCertificateEntity.setGivered_red_point("");
                givered_red_point_tv.setText("");
            }
        });

        givered_red_point_tv.setOnEditorActionListener((textView, i, keyEvent) -> {
            boolean handled = false;
            givered_red_point_tv.setFocusable(true);
            if (i == EditorInfo.IME_ACTION_DONE && !givered_red_point_tv.getText().toString().trim().equals("")) {
                // Looks up workers that match the typed text. The first match's C becomes the
                // giver stored on the entity, and its Nm replaces the typed text.
                List<WorkerEntity> mEntries = mWorkerDataSource.findByKodNmAndStore(givered_red_point_tv.getText().toString());

                if (mEntries != null && !mEntries.isEmpty()) {
                    mCertificateEntity.setGivered_red_point(mEntries.get(0).getC());
                    givered_red_point_tv.setText(mEntries.get(0).getNm());
                    handled = true;
                } else {
                    mCertificateEntity.setGivered_red_point("");
                    Utils.showAlert(getContext(), R.string.invalid_worker_code);
                    givered_red_point_tv.setText("");
                    handled = false;
                }
            } else {
                // Any other editor action, or Done on blank text, clears the stored giver, so the
                // approver check in onSubmitClicked then sees "".
                mCertificateEntity.setGivered_red_point("");
            }
            return handled;
        });

        red_point_couse_tv.setOnClickListener(view12 -> {
            if (causes == null)
                return;

            // The callback receives the chosen cause and its position in causes.
            SelectCauseDialog.showSelectCauseDialog(getActivity(), causes, (cause, positionSelectCause) -> {
                // A null cause only clears the text; countType and the cause already stored on the
                // entity stay as they were.
                if (cause == null) {
                    red_point_couse_tv.setText("");
                } else {
                    // The cause's kod is parsed as an integer; a value of 0 or less is ignored,
                    // which keeps the earlier choice.
                    if (Integer.parseInt(cause.getKod()) <= 0)
                        return;

                    countType = positionSelectCause;

                    // Shows the chosen cause and writes it onto the entity.
                    setupSpinner();
                }
            });
        });

        // The worker field appears unless this flag is "0"; when it stays hidden, mWorker stays
        // null and SaveData falls back to UniRequest.UserC.
        if (!Cache.getInstance().getDocSwSelectByUser().equals("0")) {
            worker_ll.setVisibility(View.VISIBLE);
            worker_et.setOnEditorActionListener((textView, i, keyEvent) -> {
                boolean handled = false;
                if (i == EditorInfo.IME_ACTION_DONE && !worker_et.getText().toString().trim().equals("")) {
                    List<WorkerEntity> mEntries = mWorkerDataSource.findByKodNmAndStore(worker_et.getText().toString());

                    if (mEntries != null && !mEntries.isEmpty()) {
                        // The first matching worker becomes the submitting worker; if nothing
                        // matches, mWorker is cleared so that the check on submit fails.
                        mWorker = mEntries.get(0);
                        handled = true;
                        worker_et.setText(mWorker.getNm());
                    } else {
                        mWorker = null;
                        Utils.showAlert(getContext(), R.string.invalid_worker_code);
                        worker_et.setText("");
                    }
                }
                return handled;
            });
        }

        // Fills the thumbnails from images (empty on first creation) and moves focus to the
        // remark.
        setImages();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Causes are loaded here, after the view exists, because setupSpinner may write into
        // red_point_couse_tv.
        setCauses();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Sums item quantities as doubles; onSubmitClicked compares this sum with
     * getTotalItemsSupplied using exact inequality.
     */
    public double getTotalItemsQuantity() {
        double result = 0;
        for (EdiItemEntity item : mItems)
            result += item.getQuantity();
        return result;
    }

    public double getTotalItemsSupplied() {
        double result = 0;
        for (EdiItemEntity item : mItems)
            result += item.getSupplied();
        return result;
    }

    /**
     * The database is read only while causes is null; typeList is rebuilt from the cached list on
     * every call.
     */
    public void setCauses() {
        if (causes == null) {
            RedSignatureCauseDataSource redSignatureCauseDataSource =  new RedSignatureCauseDataSource();
            causes = redSignatureCauseDataSource.loadAll();
        }

        typeList = new ArrayList<>();
        for (int i = 0; i < causes.size(); i++) {
            typeList.add(i, causes.get(i).getName());
        }

        setupSpinner();
    }

    /**
     * Shows the cause's Nm and stores its C as a string on the entity. The size check keeps
     * countType inside the list; for example, countType 2 with only two causes does nothing.
     */
    private void setupSpinner() {
        if (countType != -1 && typeList != null && typeList.size() > countType) {
            red_point_couse_tv.setText(String.valueOf(causes.get(countType).getNm()));
            mCertificateEntity.setRedSignatureCause(String.valueOf(causes.get(countType).getC()));
        }
    }

    /**
     * Resets the entity's items and then appends them to mItems; calling it a second time appends
     * the same items again.
     */
    public void setCertificateEntity(EdiCertificateEntity certificateEntity) {
        mCertificateEntity =  certificateEntity;
        mCertificateEntity.resetItems();
        mItems.addAll(mCertificateEntity.getItems());
    }

    /**
     * Checks run in a fixed order and each one returns early: approver giver, mandatory cause,
     * signature, the one-time red point question, worker, and then the optional auto red point
     * question. The screen is saved only when every check passes.
     */
    public void onSubmitClicked() {
        // When red points must come from an approver, a checked box needs a giver that is neither empty nor "0".
        if(Cache.getInstance().getMesofion_270_RedPoint_SwFromOved().equals("1") && red_point_cb.isChecked() && (mCertificateEntity.getGivered_red_point().equals("0") || mCertificateEntity.getGivered_red_point().equals(""))) {
            Utils.showAlert(getContext(), R.string.givered_red_point_request);
            return;
        }

        // When a cause is mandatory and none is shown, this opens the picker instead of saving, so
        // the user has to press OK again.
        if (red_point_cb.isChecked() && red_point_couse_tv.getText().toString().equals("") && entryPrefs.getSwMustRedPoint().equals("1")) {
            red_point_couse_tv.performClick();
            return;
        }

        // A signature is required only under the same flag that shows the signature area.
        if (!signature.isSigned() && Cache.getInstance().getMesofon_270_SwMustSign().equals("1")) {
            ExceptionDialog.showExceptionDialogOK(getActivity(), R.string.msg_must_sign, R.string.empty);
            return;
        }

        // If totals differ, for example quantity 10 against supplied 8, the user is asked once
        // whether to mark a red point. Whatever the answer, aspForRedPoint becomes false and this
        // press returns, so the next press skips the question.
        if(aspForRedPoint & !red_point_cb.isChecked() && getTotalItemsQuantity() != getTotalItemsSupplied() ) {
            YesNoDialog.showYesNoDialog(getContext(), R.string.ask_red_point, (dialog, which) -> {
                if(which) {
                   red_point_cb.setChecked(true);
                }

                aspForRedPoint = false;
            });

            return;
        }

        // When Utils.workerCodeValid rejects mWorker, focus moves to the worker field and nothing
        // is saved.
        if (!Utils.workerCodeValid(getContext(), mWorker)) {
            worker_et.requestFocus();
            return;
        }

        // With auto red point enabled, data is saved only when the user answers yes; a no leaves
        // everything unsaved and the OK button still enabled.
        if(red_point_cb.isChecked() && entryPrefs.getSwRedPoint_Auto().equals("1")) {
            YesNoDialog.showYesNoDialog(getContext(), R.string.sw_red_point_auto, (dialog, which) -> {
                IsRedPoint_Auto = which;
                if (IsRedPoint_Auto) {
                    SaveData();
                }
            });
        }
        else {
        SaveData();
        }
    }

    public void SaveData() {
        // Disabled before saving to block repeated submits; nothing in this method enables it
        // again.
        ok_button.setEnabled(false);
        if (signature.isSigned()) {
            signature.setDrawingCacheEnabled(true);
            // The drawing cache is copied so the signature bitmap does not depend on the view's
            // cache after this point.
            signBmp = signature.getDrawingCache();
            signBmp = signBmp.copy(signBmp.getConfig(), signBmp.isMutable());
        }
        // If there is no signature, signBmp is still null from onCreateView, and an empty string
        // is stored as the signature.
        String  base64="";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (signBmp != null) {
            // The signature is compressed as JPEG at quality 50, encoded with Base64.DEFAULT, and
            // then passed through BitmapUtil.resizeBase64Image.
            signBmp.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            byte[] b = byteArrayOutputStream.toByteArray();
            base64 = Base64.encodeToString(b, Base64.DEFAULT);
            base64 = BitmapUtil.resizeBase64Image(base64);
        }

        mCertificateEntity.setSignatureBase64(base64);
        mCertificateEntity.setRedPoint(red_point_cb.isChecked());
        mCertificateEntity.setRemark(remark_et.getText().toString().trim());
        mCertificateEntity.setIsRedPoint_Auto(IsRedPoint_Auto);
        // Without a chosen worker, the current request user's C is stored as the worker.
        mCertificateEntity.setWorkerC(mWorker == null ? UniRequest.UserC : mWorker.getC());

        // The entity is saved before the host is notified, so the host sees the stored data.
        EdiCertificateDataSource.getInstance().insertOrReplace(mCertificateEntity);

        if (mListener != null)
            mListener.saveSubmitData();
    }

    /**
     * Each photo is compressed as JPEG at quality 50 and encoded with NO_WRAP, unlike the
     * signature, and null entries are skipped. The list keeps the order of images.
     */
    public List<String> getImagesBase64() {
        List<String> base64List = new ArrayList<>();
        for(Bitmap b: images) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            if(b != null) {
                b.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                byte[] bImage = byteArrayOutputStream.toByteArray();
                String base64 = Base64.encodeToString(bImage, Base64.NO_WRAP);
                base64List.add(base64);
            }
        }
        return base64List;
    }

    /**
     * All three slots are cleared and then filled by index, so a removal shifts later photos left;
     * for example, removing the first of three leaves slot three empty.
     */
    public void setImages() {
        img1_iv.setImageBitmap(null);
        img2_iv.setImageBitmap(null);
        img3_iv.setImageBitmap(null);
        if(images.size() > 0)
            img1_iv.setImageBitmap(images.get(0));
        if(images.size() > 1)
            img2_iv.setImageBitmap(images.get(1));
        if(images.size() > 2)
            img3_iv.setImageBitmap(images.get(2));
        remark_et.requestFocus();
        // Hides the keyboard 70 ms after the remark takes focus; mListener must already be set by
        // onAttach.
        new Handler().postDelayed(() -> mListener.hideKeyboard(), 70);
    }

    private void selectImage() {

        // The limit of three matches the three thumbnail slots.
        if(images.size() >= 3) {
            Utils.showAlert(getContext(), R.string.add_only_3_images);
            return;
        }

        try {
            PackageManager pm = getActivity().getPackageManager();
            int hasPerm = pm.checkPermission(Manifest.permission.CAMERA, getActivity().getPackageName());
            // Without the camera permission, it only requests the permission and shows no dialog,
            // so the user has to tap again once the permission is granted.
            if (hasPerm == PackageManager.PERMISSION_GRANTED) {

                final CharSequence[] options = { "צילום תמונה", "בחירה מגלריה", "ביטול" };
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("בחר");
                // The listener chooses an action by comparing the tapped label with the option
                // strings, so labels and comparisons must change together.
                builder.setItems(options, (dialog, item) -> {
                    if (options[item].equals("צילום תמונה")) {
                        dialog.dismiss();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The photo is written into a folder under external storage, which is
                        // created when it does not exist.
                        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/COMAXimage");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // The file name uses a random number from 0 to 9999, and an old file with
                        // the same name is deleted first.
                        String fname = "Image-" + new Random().nextInt(10000) + ".jpg";
                        File imageFile = new File(file, fname);
                        if (imageFile.exists())
                            imageFile.delete();
                        try {
                            imageFile.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The path is kept in a field because the camera result arrives later in
                        // onActivityResult, which rebuilds the same URI from it.
                        mCameraFileName = imageFile.getPath();
                        Uri outputFileUri = FileProvider.getUriForFile(getContext(), "com.your.package.fileProvider", new File( mCameraFileName ));

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                        startActivityForResult(intent, PICK_IMAGE_CAMERA);
                    } else if (options[item].equals("בחירה מגלריה")) {
                        dialog.dismiss();
                        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(pickPhoto, PICK_IMAGE_GALLERY);
                    } else if (options[item].equals("ביטול")) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
            }

        }catch (Exception e){
            // Any exception raised while checking the permission or building the dialog ends in
            // this toast.
            Toast.makeText(getActivity(), "Camera Permission error 2", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Maps the long-pressed view to its slot in images. An empty slot returns false and leaves the
     * long press unconsumed; otherwise the photo is removed only after the user confirms.
     */
    private boolean deleteImage(int id) {
        final int index;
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
            default:
                index = -1;
                break;
        }
        if(images.size() <= index)
            return false;

        YesNoDialog.showYesNoDialog(getContext(), R.string.delete_image, (dialog, which) -> {
            if(which) {
                images.remove(index);
                setImages();
            }
        });

        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the callback interface; any other context throws at
        // attach time.
        if (context instanceof IEDISubmitionFragmentInteraction) {
            mListener = (IEDISubmitionFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IEDIItemListInteractionListener");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        try {
            super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
            // Cancelled or failed picks are ignored and change nothing.
            if (resultCode != Activity.RESULT_OK)
                return;
            if (requestCode == PICK_IMAGE_CAMERA){
                // Reads the captured photo through the same FileProvider URI and then deletes the
                // temporary file, so only the in-memory bitmap is kept.
                Uri outputFileUri = FileProvider.getUriForFile(getContext(), "com.your.package.fileProvider", new File( mCameraFileName ));
                images.add(MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), outputFileUri));
                File file = new File(mCameraFileName);
                if(file.exists())
                    file.delete();
            }else if (requestCode == PICK_IMAGE_GALLERY){
                // Gallery picks return the image's content URI in the intent data.
                Uri selectedImagePath = imageReturnedIntent.getData();
                images.add(MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImagePath));
            }
            setImages();
        } catch (Exception error) {
            // Any failure while loading the bitmap is shown to the user in a message dialog.
            MessageDialog.showDialog(getActivity(), error.getMessage().toString());
            error.printStackTrace();
        }
    }

    /**
     * hideKeyboard is called from setImages, and saveSubmitData is called after SaveData has
     * stored the certificate.
     */
    public interface IEDISubmitionFragmentInteraction {
        void hideKeyboard();
        void saveSubmitData();
    }

    /**
     * Gives access to the network manager held by the application singleton.
     */
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

}
