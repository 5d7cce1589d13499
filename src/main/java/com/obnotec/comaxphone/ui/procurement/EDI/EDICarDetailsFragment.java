/*
 * Collects a driver's name, car number and a hand-drawn signature for an EDI step, and forwards
 * the OK button to the host activity. The signature is drawn on a PaintView added to a container
 * at view creation. getDriverSignature turns it into a JPEG at quality 50, encodes it as Base64
 * and passes it through BitmapUtil.resizeBase64Image. It returns an empty string if nothing was
 * signed. The host must implement IEDICarDetailsFragmentInteraction.
 */
package com.obnotec.comaxphone.ui.procurement.EDI;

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

public class EDICarDetailsFragment extends Fragment {

    public EditText driver_name_et;
    public EditText car_num_et;
   private Button ok_button;
    private IEDICarDetailsFragmentInteraction mListener;
    private LinearLayout paint_container;
    private PaintView signature = null;
    /**
     * Static, so it is shared by every instance of this fragment; onCreateView resets it to null
     * for each new signature pad.
     */
    static Bitmap signBmp;

    public EDICarDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode keeps the focused field visible without resizing the layout holding the
        // signature pad.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.fragment_edi_car_details, container, false);

        driver_name_et = v.findViewById(R.id.driver_name_et);
        car_num_et = v.findViewById(R.id.car_num_et);
        ok_button = v.findViewById(R.id.ok_button);
        // The null check guards clicks that arrive after the listener is gone.
        ok_button.setOnClickListener(view -> {if(mListener != null)mListener.performClick();});


        paint_container = v.findViewById(R.id.paint_container);
        signBmp = null;
        // A new pad is created unsigned on each view creation, so any earlier signature is
        // dropped.
        signature = new PaintView(getActivity(),  null, signBmp);
        signature.setIsSigned(false);
        signature.setBackgroundColor(Color.WHITE);
        paint_container.addView(signature);

        return v;
    }


    public String getDriverName() {
        return driver_name_et.getText().toString().trim();
    }

    public String getCarNumber() {
        return car_num_et.getText().toString().trim();
    }


    public String getDriverSignature() {
        // An unsigned pad gives "" instead of an image of a blank pad.
        if (!signature.isSigned())
            return "";
        signature.setDrawingCacheEnabled(true);
        signBmp = signature.getDrawingCache();
        // The copy gives a bitmap apart from the view's drawing cache, which the view owns and may
        // reuse.
        signBmp = signBmp.copy( signBmp.getConfig(), signBmp.isMutable() );

        String bitmapB64StringData = "";

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if(signBmp != null) {
            signBmp.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            // Base64.DEFAULT inserts line breaks into the output; the string is then resized
            // before returning.
            bitmapB64StringData = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
            bitmapB64StringData = BitmapUtil.resizeBase64Image(bitmapB64StringData);
        }
        return bitmapB64StringData;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the interface throws a RuntimeException.
        if (context instanceof IEDICarDetailsFragmentInteraction) {
            mListener = (IEDICarDetailsFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IEDICarDetailsFragmentInteraction");
        }
    }

    public interface IEDICarDetailsFragmentInteraction {
        public void performClick();
    }
}
