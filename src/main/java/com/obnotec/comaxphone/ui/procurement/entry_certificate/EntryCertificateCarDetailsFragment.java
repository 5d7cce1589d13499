/*
 * Collects the driver name, car number and a hand-drawn driver signature for an entry certificate.
 * onCreateView builds the form and puts a blank PaintView into paint_container. The OK button only
 * calls performClick on the host activity, which then reads the input through getDriverName,
 * getCarNumber and getDriverSignature. The signature is turned into a compressed, Base64-encoded
 * JPEG string, or an empty string when nothing is signed.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.util.BitmapUtil;
import com.obnotec.comaxphone.views.PaintView;

import java.io.ByteArrayOutputStream;

public class EntryCertificateCarDetailsFragment extends Fragment {

    /**
     * Static, so every instance shares it; onCreateView resets it to null, and getDriverSignature
     * sets it.
     */
    static Bitmap signBmp;
    public EditText driver_name_et;
    private LinearLayout paint_container;
    private PaintView signature = null;
    public EditText car_num_et;
    private IEntryCarDetailsFragmentInteraction mListener;
    private Button ok_button;

    public EntryCertificateCarDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode moves the window instead of resizing it when the keyboard opens, so the
        // signature area keeps its size.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edi_car_details, container, false);
        driver_name_et = view.findViewById(R.id.driver_name_et);
        car_num_et = view.findViewById(R.id.car_num_et);
        ok_button = view.findViewById(R.id.ok_button);
        // The button sends no data; the host must read the fields back through the getters.
        ok_button.setOnClickListener(clickedView -> {
            if (mListener != null) {
                mListener.performClick();
            }
        });

        paint_container = view.findViewById(R.id.paint_container);
        // Cleared before the PaintView is built, so a new form gets a null bitmap and not the last
        // one captured.
        signBmp=null;
        signature = new PaintView(getActivity(), null, signBmp);
        signature.setIsSigned(false);
        signature.setBackgroundColor(Color.WHITE);
        paint_container.addView(signature);

        return view;
    }

    public String getDriverName () {
        return driver_name_et.getText().toString().trim();
    }

    public String getCarNumber () {
        return car_num_et.getText().toString().trim();
    }

    public String getDriverSignature () {
        // Must be called after onCreateView, because signature is only created there; returns ""
        // while the PaintView reports it is unsigned.
        if (!signature.isSigned()) return "";
        signature.setDrawingCacheEnabled(true);
        signBmp = signature.getDrawingCache();
        // copy the drawing cache so the bitmap does not depend on the view's cache
        signBmp = signBmp.copy(signBmp.getConfig(), signBmp.isMutable());
        String previewImage_base64 = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (signBmp != null) {
            // JPEG at quality 50, then Base64 with DEFAULT flags, which inserts line breaks, and
            // then passed to BitmapUtil.resizeBase64Image, which returns the final string.
            signBmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] imageBytes = baos.toByteArray();
            previewImage_base64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            previewImage_base64 = BitmapUtil.resizeBase64Image(previewImage_base64);
        }
        return previewImage_base64;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interface, or attaching throws a RuntimeException.
        if (context instanceof IEntryCarDetailsFragmentInteraction) {
            mListener = (IEntryCarDetailsFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IEDICarDetailsFragmentInteraction");
        }
    }

    public interface IEntryCarDetailsFragmentInteraction {
        void performClick();
    }
}
