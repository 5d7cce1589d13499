/*
 * Runs the last step of a refund certificate: it shows the summary, collects a signature, up to
 * three photos and approval details, then either saves the document locally or submits it. The
 * host activity must implement OnSubmissionInteractionListener, and setCertificateEntity must be
 * called before the view is built, because onCreateView reads the entity and its items. Submission
 * is a chain of calls, each started from the previous one's callback: onSubmitClicked, checkData,
 * checkCloseMonth, getSign, sendImages once per photo, then submit. Saving takes the shorter path
 * onSaveClicked, checkSignForSaving, saveDoc. The entity is written to RefundCertificateDataSource
 * at several points, so local storage tracks its finished and transmitted flags.
 */
package com.obnotec.comaxphone.ui.procurement.refund_certificate;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.obnotec.comaxphone.database.datasource.RefundCertificateDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateItemEntity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.util.BitmapUtil;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Formatter;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.views.PaintView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class RefundCertificateSubmissionFragment extends Fragment {
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell a camera
     * shot from a gallery pick.
     */
    private final int PICK_IMAGE_CAMERA = 1;
    private final int PICK_IMAGE_GALLERY = 2;

    private String mFromStore = "";
    /**
     * Path of the temporary file the camera writes into; selectImage sets it and onActivityResult
     * reads it back to load and then delete the photo.
     */
    private String mCameraFileName = "";
    /**
     * Defaults to "0" unless setDocIntarnalCause is called, and is sent unchanged with the submit
     * request.
     */
    private String mIntarnalCause = "0";
    private RefundCertificateEntity mRefundCertificateEntity;
    private List<RefundCertificateItemEntity> mItems;
    private OnSubmissionInteractionListener mListener;
    private TextView from_store_tv;
    private TextView supplier_tv;
    private TextView reference_tv;
    private TextView lines_tv;
    private TextView amount_tv;
    private TextView approval_type_tv;
    private Button ok_button;
    private Button save_button;
    private Button prices_button;

    WaitDialog waitDialog;

    private LinearLayout driver_name_ll;
    private LinearLayout car_number_ll;
    private EditText car_number_et;
    private EditText driver_name_et;
    private LinearLayout approval_type_ll;


    private TextView add_image_tv;
    ImageView add_image_iv, img1_iv, img2_iv, img3_iv;
    /**
     * Photos picked so far, in display order; selectImage refuses to add a fourth, and setImages
     * maps indexes 0 to 2 onto img1_iv to img3_iv.
     */
    private List<Bitmap> images = new ArrayList<>();
    private LinearLayout paint_container;
    private PaintView signature = null;
    /**
     * Static, so it is shared by every instance of the fragment; onCreateView resets it to null so
     * a new screen never starts with an earlier signature.
     */
    static Bitmap signBmp = null;
    private LinearLayout signLine;
    private LinearLayout add_img_ll;
    /**
     * Maps the approval type stored on the entity to the label shown for it; key 0 has an empty
     * label and stands for "not chosen yet", which checkData treats as missing.
     */
    Map<Integer, String> ishurType = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * Вкл. принудительно клавиатуру
         */
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // The branch code and name of the cached warehouse are formatted once here and shown in
        // from_store_tv.
        mFromStore = getString(R.string.code_name, Cache.getInstance().getWarehouse().getBranchCode(), Cache.getInstance().getWarehouse().getBranchName());
        ishurType.put(0, "");
        ishurType.put(1, "למחסן");
        ishurType.put(2, "לספק");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Reads mRefundCertificateEntity and mItems without null checks, so setCertificateEntity
        // has to run before the fragment is added.
        View view = inflater.inflate(R.layout.fragment_refund_certificate_submission, container, false);

        from_store_tv = (TextView) view.findViewById(R.id.from_store_tv);
        supplier_tv = (TextView) view.findViewById(R.id.supplier_tv);
        reference_tv = (TextView) view.findViewById(R.id.reference_tv);
        lines_tv = (TextView) view.findViewById(R.id.lines_tv);
        amount_tv = (TextView) view.findViewById(R.id.amount_tv);

        ok_button = (Button) view.findViewById(R.id.ok_button);
        ok_button.setOnClickListener(v -> onSubmitClicked());

        save_button = (Button) view.findViewById(R.id.save_button);
        save_button.setOnClickListener(v -> onSaveClicked());

        prices_button = (Button) view.findViewById(R.id.prices_button);
        prices_button.setOnClickListener(v -> mListener.onShowPricesClick());

        signLine = (LinearLayout) view.findViewById(R.id.signLine);

        paint_container = view.findViewById(R.id.paint_container);


        driver_name_ll = view.findViewById(R.id.driver_name_ll);
        car_number_ll = view.findViewById(R.id.car_number_ll);
        approval_type_ll = view.findViewById(R.id.approval_type_ll);
        car_number_et = view.findViewById(R.id.car_number_et);
        driver_name_et = view.findViewById(R.id.driver_name_et);
        approval_type_tv = view.findViewById(R.id.approval_type_tv);

        from_store_tv.setText(mFromStore);
        supplier_tv.setText(getString(R.string.code_name, String.valueOf(mRefundCertificateEntity.getSupplierCode()),
                mRefundCertificateEntity.getSupplierName()));
        reference_tv.setText(mRefundCertificateEntity.getRef());
        lines_tv.setText(String.valueOf(mItems.size()));
        amount_tv.setText(String.valueOf(getTotalItemsQuantity()));


        add_img_ll = view.findViewById(R.id.add_img_ll);

        add_image_tv = view.findViewById(R.id.add_image_tv);
        add_image_iv = view.findViewById(R.id.add_image_iv);

        img1_iv = view.findViewById(R.id.img1_iv);
        img2_iv = view.findViewById(R.id.img2_iv);
        img3_iv = view.findViewById(R.id.img3_iv);

        // The signature pad is built with the freshly cleared static bitmap and marked unsigned,
        // so checkData will require a new signature when signing is mandatory.
        signBmp = null;
        signature = new PaintView(getActivity(), null, signBmp);
        signature.setIsSigned(false);
        signature.setBackgroundColor(Color.WHITE);
        paint_container.addView(signature);

        // The visibility of each section comes from cached flags: prices are hidden when buying
        // prices are blocked, the signature line only appears when signing is mandatory ("1"), and
        // approval selection only when the approval flag is "1".
        if (UniRequest.isBlockToBuyPrices())
            prices_button.setVisibility(View.GONE);
        if (!Cache.getInstance().getMesofon_271_SwMustSign().equals("1"))
            signLine.setVisibility(View.GONE);

        if (Cache.getInstance().getMesofion_271_Ishur().equals("1")) {
            approval_type_ll.setVisibility(View.VISIBLE);
            approval_type_ll.setOnClickListener(v -> showIshurTypeDialog());
        }

        // A reference that is already filled in is checked against the server straight away, so a
        // duplicate is caught before the user submits.
        if (!mRefundCertificateEntity.getRef().equals("")) {
            checkReferanceNumber(mRefundCertificateEntity.getRef());
        }
        add_img_ll.setVisibility(View.GONE);
        // The photo section starts hidden and is shown only when SwPic271 is "1"; checkData reads
        // that visibility to decide whether a photo is required.
        if (Cache.getInstance().getSwPic271().equals("1")) {
            add_img_ll.setVisibility(View.VISIBLE);
            add_image_iv.setOnClickListener(v -> selectImage());
            add_image_tv.setOnClickListener(v -> selectImage());
            img1_iv.setOnLongClickListener(v -> deleteImage(v.getId()));
            img2_iv.setOnLongClickListener(v -> deleteImage(v.getId()));
            img3_iv.setOnLongClickListener(v -> deleteImage(v.getId()));
        }
        // Created before setImages because later steps show this dialog; sendImages replaces it
        // with a new one when it starts at position 0.
        waitDialog = new WaitDialog(getContext());
        setImages();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity supplies the prices button action; any other host fails fast here
        // instead of failing later when the button is tapped.
        if (context instanceof OnSubmissionInteractionListener) {
            mListener = (OnSubmissionInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnSubmissionInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Adds up item quantities, not lines; items with quantities 2 and 3.5 give 5.5, while lines_tv
     * would show 2. An empty list gives 0.
     */
    public double getTotalItemsQuantity() {
        double result = 0;
        for (RefundCertificateItemEntity item : mItems) {
            result += item.getQuantity();
        }

        return result;
    }

    /**
     * Checks run in a fixed order, and the first failure shows a message and stops: signature,
     * then at least one photo when the photo section is visible, then approval details. Only when
     * all pass does the flow go on to checkCloseMonth.
     */
    private void checkData() {
        if (!signature.isSigned() && Cache.getInstance().getMesofon_271_SwMustSign().equals("1")) {
            MessageDialog.showDialog(getActivity(), R.string.msg_must_sign);
            return;
        }
        if (add_img_ll.getVisibility() == View.VISIBLE && images.size() == 0) {
            MessageDialog.showDialog(getActivity(), "חובה לצלם תמונה");
            return;
        }

        if (Cache.getInstance().getMesofion_271_Ishur().equals("1")) {
            // Type 0 means no choice yet, so the chooser is opened instead of an error. Type 2
            // needs both car number and driver name. Type 1 needs nothing more.
            switch (mRefundCertificateEntity.getApprovalType()) {
                case 0:
                    showIshurTypeDialog();
                    return;
                case 2:
                    if (car_number_et.getText().toString().trim().equals("")) {
                        Utils.showAlert(getContext(), R.string.please_enter_car_num, car_number_et);
                        return;
                    }
                    if (driver_name_et.getText().toString().trim().equals("")) {
                        Utils.showAlert(getContext(), R.string.please_enter_driver_name, driver_name_et);
                        return;
                    }
                    break;
            }
        }


        checkCloseMonth();
    }

    /**
     * Clears all three slots first, so that after a deletion the photos shift left and the freed
     * last slot shows empty rather than a stale photo.
     */
    public void setImages() {
        img1_iv.setImageBitmap(null);
        img2_iv.setImageBitmap(null);
        img3_iv.setImageBitmap(null);
        if (images.size() > 0)
            img1_iv.setImageBitmap(images.get(0));
        if (images.size() > 1)
            img2_iv.setImageBitmap(images.get(1));
        if (images.size() > 2)
            img3_iv.setImageBitmap(images.get(2));
        RefundCertificateActivity.hideKeyboard(getContext(), getActivity().getCurrentFocus());
    }

    /**
     * Limits the photos to three, makes sure the camera and storage permissions are granted, then
     * offers camera, gallery or cancel. The result comes back through onActivityResult.
     */
    private void selectImage() {
        if (images.size() >= 3) {
            Utils.showAlert(getContext(), R.string.add_only_3_images);
            return;
        }
        try {
            PackageManager pm = getActivity().getPackageManager();
            int hasPermReadSD = pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getPackageName());
            int hasPermCamera = pm.checkPermission(Manifest.permission.CAMERA, getActivity().getPackageName());

            // When a permission is missing, the permission is requested and the method returns
            // without showing the menu, so the user has to tap again after granting it.
            if (hasPermCamera != PackageManager.PERMISSION_GRANTED || hasPermReadSD != PackageManager.PERMISSION_GRANTED) {
                if (hasPermReadSD != PackageManager.PERMISSION_GRANTED)
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSION_REQUEST_CODE);
                if (hasPermCamera != PackageManager.PERMISSION_GRANTED)
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.CAMERA},PERMISSION_REQUEST_CODE);

                return;
            }

            final CharSequence[] items = {"צילום תמונה", "בחירה מגלריה", "ביטול"};

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("בחר");
            builder.setItems(items, (dialog, item) -> {
                if (items[item].equals("צילום תמונה")) {
                    // On Android 11 and later without all-files access, the user is sent to the
                    // system settings screen (request code 1000) and no photo is taken on this
                    // tap.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!Environment.isExternalStorageManager()) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                            Uri uri = Uri.fromParts("package", ComaxPhoneApplication.getInstance().getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, 1000);
                            return;
                        }
                    }
                    dialog.dismiss();
                    final Intent intentPicture = new Intent("android.media.action.IMAGE_CAPTURE");

                    final File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/COMAXimage");
                    if (!dir.exists()) dir.mkdir();

                    // The name uses a random number below 10000; any existing file with that name
                    // is deleted and recreated empty, so the camera writes into a fresh file.
                    String fileName = "Image-" + new Random().nextInt(10000) + ".jpg";

                    final File file = new File(dir, fileName);
                    if (file.exists()) file.delete();
                    try {
                        file.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Kept in a field because the camera result arrives later in onActivityResult,
                    // which rebuilds the URI from this path.
                    mCameraFileName = file.getPath();

                    Uri outPath = null;

                    outPath = FileProvider.getUriForFile(getContext(), "com.your.package.fileProvider",
                            new File(mCameraFileName));

                    intentPicture.putExtra(MediaStore.EXTRA_OUTPUT, outPath);
                    startActivityForResult(intentPicture, PICK_IMAGE_CAMERA);
                } else if (items[item].equals("בחירה מגלריה")) {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, PICK_IMAGE_GALLERY);

                } else if (items[item].equals("ביטול")) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Camera Permission error 2", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Maps the pressed view to its photo index. Returning false when that slot is empty (for
     * example a long press on img2_iv when only one photo exists: i = 1, size 1) leaves the long
     * press unhandled. Otherwise removal waits for the user to confirm.
     */
    private boolean deleteImage(int id) {
        int i = -1;
        switch (id) {
            case R.id.img1_iv:
                i = 0;
                break;
            case R.id.img2_iv:
                i = 1;
                break;
            case R.id.img3_iv:
                i = 2;
                break;
        }
        if (images.size() <= i)
            return false;
        final int index = i;
        YesNoDialog.showYesNoDialog(getContext(), R.string.delete_image, (dialog, yes) -> {
            if (yes) {
                images.remove(index);
                setImages();
            }
        });
        return true;
    }

    /**
     * Copies the pad's drawing cache into signBmp so the bitmap stays valid when the cache is
     * rebuilt, then starts uploading photos from position 0. submit later encodes this signBmp.
     */
    private void getSign() {
        signature.setDrawingCacheEnabled(true);

        signBmp = signature.getDrawingCache();
        if (signBmp != null) {
            signBmp = signBmp.copy(signBmp.getConfig(), signBmp.isMutable());
        }
        sendImages(getImagesBase64(), 0);
    }

    /**
     * Each photo is compressed to JPEG at quality 50, Base64 encoded, and passed to
     * BitmapUtil.resizeBase64Image with 1000 by 1000. Null bitmaps are skipped, so the list can be
     * shorter than images.
     */
    public List<String> getImagesBase64() {
        List<String> list = new ArrayList<>();
        for (Bitmap bmp : images) {
            String encodeStr = "";
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            if (bmp != null) {
                int size = bmp.getByteCount();
                bmp.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                encodeStr = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                String str = BitmapUtil.resizeBase64Image(encodeStr, 1000, 1000);
                list.add(str);
            }
        }
        return list;
    }

    /**
     * An unsigned pad saves the document with no signature, and saveDoc then stores an empty
     * signature string.
     */
    private void checkSignForSaving() {
        if (signature.isSigned()) {
            getSignForSaving();
        } else if (!signature.isSigned()) {
            saveDoc(null);
        }
    }

    /**
     * Unlike getSign, this does not check the drawing cache for null before copying it; it is only
     * reached when the pad reports a signature.
     */
    private void getSignForSaving() {
        signature.setDrawingCacheEnabled(true);
        signBmp = signature.getDrawingCache();
        signBmp = signBmp.copy(signBmp.getConfig(), signBmp.isMutable());
        saveDoc(signBmp);
    }

    public void setDocIntarnalCause(String intarnalCause) {
        mIntarnalCause = intarnalCause;
    }

    /**
     * Resets the entity's items before caching the item list, so the line count and total quantity
     * on screen come from the freshly loaded items.
     */
    public void setCertificateEntity(RefundCertificateEntity certificateEntity) {
        this.mRefundCertificateEntity = certificateEntity;
        mRefundCertificateEntity.resetItems();
        mItems = this.mRefundCertificateEntity.getItems();
    }

    public void onSubmitClicked() {
        checkData();
    }

    public void onSaveClicked() {
        checkSignForSaving();

    }

    /**
     * Marks the entity finished and stamps the finish date, date, time and branch. It encodes the
     * signature and stores the entity locally before the network call, so a finished record exists
     * even if the request fails.
     */
    public void submit() {
        if (Cache.getInstance().getMesofion_271_Ishur().equals("1")) {
            mRefundCertificateEntity.setCarNum(car_number_et.getText().toString().trim());
            mRefundCertificateEntity.setDriverName(driver_name_et.getText().toString().trim());
        }
        mRefundCertificateEntity.setFinished(true);
        mRefundCertificateEntity.setFinishDate(new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date()));


        /**
         * Перезаписываем время
         */
        mRefundCertificateEntity.setDate(new SimpleDateFormat("MM/dd/yyyy").format(new Date()));
        mRefundCertificateEntity.setTime(new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()));

        mRefundCertificateEntity.setBranchC(Cache.getInstance().getBranch().getC());

        waitDialog.show();

        String encodeStr = "";
        if (signBmp != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            signBmp.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            encodeStr = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            encodeStr = BitmapUtil.resizeBase64Image(encodeStr);
        }
        mRefundCertificateEntity.setSignatureBase64(encodeStr);
        RefundCertificateDataSource.getInstance().insertOrReplace(mRefundCertificateEntity);

        // Sends the number of photos along with the document; the photos themselves were already
        // uploaded by sendImages under the same guid.
        getNetworkManager().submitRefundCertificateNew(getContext(), mRefundCertificateEntity, mIntarnalCause, encodeStr, images.size(), new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // A null result still closes the screen, but the entity is not flagged as
                // transmitted.
                if (result != null) {
                    mRefundCertificateEntity.setTransmitted(true);
                    RefundCertificateDataSource.getInstance().insertOrReplace(mRefundCertificateEntity);
                }

                if (getActivity() != null)
                    ((RefundCertificateActivity) getActivity()).clearAllSelections();
                waitDialog.dismiss();

                ok_button.setEnabled(false);

                if (getActivity() != null)
                    Utils.finishOrRestart(R.string.the_certificate_was_received, getActivity());
            }

            @Override
            public void onError(Throwable error, String errorMessage) {
                waitDialog.dismiss();
                // With no network the document stays finished and the screen closes. Any other
                // error clears the finished flag and saves it, so the user can submit again.
                if ("No network connection".equals(error.getMessage())) {
                    Utils.finishOrRestart(R.string.no_connection_will_upload_after, getActivity());
                } else {
                    Utils.showAlert(getContext(), R.string.request_fail);
                    mRefundCertificateEntity.setFinished(false);
                    RefundCertificateDataSource.getInstance().insertOrReplace(mRefundCertificateEntity);
                }
            }
        });
    }

    /**
     * Uploads one photo per call and calls itself again from the success callback, so uploads
     * happen one at a time in order. With two photos, positions 0 and 1 upload as image numbers 1
     * and 2, and position 2 reaches submit. If an upload fails, an alert is shown and the chain
     * stops without submitting.
     */
    public void sendImages(List<String> images, int pos) {
        if (pos == 0) waitDialog = new WaitDialog(getContext());
        waitDialog.show();
        if (images.size() <= pos) {
            submit();
            return;
        }
        waitDialog.setMessage("תמונה מספר " + (pos + 1));
        getNetworkManager().addImage(mRefundCertificateEntity.getGuid(), false, images.get(pos), (pos + 1), DocTypeNumber.REFUND_CERTIFICATE, new IRequestResultListener() {
            @Override
            public void onSuccess(Object result) {
                sendImages(images, pos + 1);
            }

            @Override
            public void onError(Throwable error, String errorMessage) {
                Utils.showAlert(getContext(), R.string.image_too_large, error.getMessage());
                waitDialog.dismiss();
            }
        });
    }

    private void checkCloseMonth() {
/** проверить MesofonSwCloseMonth_V2 */
        if (Cache.getInstance().getMesofon_SwCloseMonth_V2() == 1) {
            try {
                waitDialog.show();
                Date date = new Date();
                getNetworkManager().checkSupplierCloseMonth(mRefundCertificateEntity.getSupplierC(), Formatter.formatDDMMYYYY(date), new IRequestResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        waitDialog.dismiss();
                        getSign();
                    }

                    @Override
                    public void onError(Throwable error, String errorMessage) {
                        waitDialog.dismiss();

                        Utils.showAlert(getContext(), R.string.remarks, "לא ניתן לקלוט תעודה לספק זה בתאריך זה לאחר סגירת חודש");
                    }
                });
            } catch (Exception e) {
            }
        } else {
            getSign();
        }
    }

    /**
     * Saves the current state without marking it finished; the parameter hides the static signBmp.
     * Car number and driver name are stored only when approval selection is enabled, matching
     * submit.
     */
    public void saveDoc(Bitmap signBmp) {
        WaitDialog waitDialog = new WaitDialog(getContext());
        waitDialog.show();
        String encodeStr = "";
        if (signBmp != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            signBmp.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            encodeStr = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            encodeStr = BitmapUtil.resizeBase64Image(encodeStr);
        }
        mRefundCertificateEntity.setSignatureBase64(encodeStr);
        if (Cache.getInstance().getMesofion_271_Ishur().equals("1")) {
            mRefundCertificateEntity.setCarNum(car_number_et.getText().toString().trim());
            mRefundCertificateEntity.setDriverName(driver_name_et.getText().toString().trim());
        }
        RefundCertificateDataSource.getInstance().insertOrReplace(mRefundCertificateEntity);
        waitDialog.dismiss();
        Utils.finishOrRestart(R.string.doc_saved, getActivity());
    }

    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    /**
     * Non-cancelable prompt for a different reference, shown when the server reports the current
     * one as in use. OK runs checkReferanceNumber again, so the prompt repeats until a reference
     * is accepted or the check errors.
     */
    public void showChangeLangDialog() {
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_with_edittext, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        EditText ref_et = (EditText) dialogView.findViewById(R.id.ref_et);
        dialogBuilder.setTitle(R.string.customer_ref_in_used);
        dialogBuilder.setMessage(R.string.enter_reference_else);

        dialogBuilder.setPositiveButton(R.string.o_k, (dialog, whichButton) -> {
            checkReferanceNumber(ref_et.getText().toString().trim());
        });

        dialogBuilder.create().show();
    }

    /**
     * A server Result of 1 means the reference is taken. Any other result, and any network error,
     * stores the reference on the entity. A text that does not parse as a long is stored as 0; for
     * example "12A" becomes 0.
     */
    private void checkReferanceNumber(String refStr) {
        getNetworkManager().checkRef(DocTypeNumber.REFUND_CERTIFICATE, String.valueOf(mRefundCertificateEntity.getSupplierC()), refStr, mRefundCertificateEntity.getStoreC(), new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Integer res = 0;
                res = Integer.valueOf(result.optInt("Result", 0));
                if (res == 1) {
                    showChangeLangDialog();
                } else {
                    long ref = 0;
                    try {
                        ref = Long.parseLong(refStr);
                    } catch (Exception e) {
                    }
                    mRefundCertificateEntity.setReference(ref);
                    RefundCertificateDataSource.getInstance().insertOrReplace(mRefundCertificateEntity);
                    reference_tv.setText(mRefundCertificateEntity.getRef());
                }
            }

            @Override
            public void onError(Throwable error, String errorMessage) {
                long ref = 0;
                try {
                    ref = Long.parseLong(refStr);
                } catch (Exception e) {
                }

                mRefundCertificateEntity.setReference(ref);
                RefundCertificateDataSource.getInstance().insertOrReplace(mRefundCertificateEntity);
                reference_tv.setText(mRefundCertificateEntity.getRef());


            }
        });
    }

    public void showIshurTypeDialog() {

        // The labels and keys are both read from the same unmodified HashMap, whose values() and
        // keySet() iterate in the same order, so the position picked maps to the matching key.
        Dialogs.showEDICausesDialogWithCustomTitle(getContext(), R.string.certificate_approval, this.ishurType.values().toArray(new CharSequence[this.ishurType.size()]), (dialog, which) -> {

            int key = new ArrayList<Integer>(ishurType.keySet()).get(which);
            approval_type_tv.setText(ishurType.get(key));
            mRefundCertificateEntity.setApprovalType(key);

            // Only type 2 shows the car number and driver name fields, which checkData then
            // requires.
            if (key == 2) {
                car_number_ll.setVisibility(View.VISIBLE);
                driver_name_ll.setVisibility(View.VISIBLE);
            } else {
                car_number_ll.setVisibility(View.GONE);
                driver_name_ll.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A camera photo is read back through the same FileProvider URI and the temporary file
            // is then deleted. A gallery pick is read from the returned URI. Any exception is
            // printed and skips setImages, leaving the list unchanged.
            if (requestCode == PICK_IMAGE_CAMERA && resultCode == android.app.Activity.RESULT_OK) {
                Uri outPath = FileProvider.getUriForFile(getContext(), "com.your.package.fileProvider", new File(mCameraFileName));
                images.add(MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), outPath));
                new File(mCameraFileName).delete();
            } else if (requestCode == PICK_IMAGE_GALLERY) {
                Uri uri = data.getData();
                images.add(MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri));
            }
            setImages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnSubmissionInteractionListener {
        void onShowPricesClick();
    }


}
