/*
 * Edits the supplied quantity of one transfer-order line. The host activity must implement
 * ITransferItemDataFragmentInteraction, which onAttach enforces, and must call setItemEntity
 * before the view is created. When the line already has a positive quantity, the field is
 * prefilled with it. Tapping the ordered amount copies that amount into the field, and both this
 * tap and the keyboard's Done action call performClick on the listener. The host then reads the
 * value through checkValidation and updateData, which both go through getSupplied.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer.certificate_transfer_order;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateItemEntity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class TransferOrderItemDataFragment extends Fragment {

    TextView barcode_tv, name_tv, amount_tv, conversionInfo;
    EditText supplied_et;
    Button supplied_btn;
    ItemEntity mItemEntity;
    TransferCertificateItemEntity mtransferItemEntity;
    /**
     * True by default and cleared when the field is prefilled with the line's quantity. While true,
     * getSupplied adds the entered amount to the quantity already on the line instead of replacing it.
     */
    Boolean toAdd = true;
    ITransferItemDataFragmentInteraction mListener;

    public TransferOrderItemDataFragment() {
    }

    public void setItemEntity(ItemEntity mItemEntity, TransferCertificateItemEntity mTransferItemEntity) {

        this.mItemEntity = mItemEntity;
        this.mtransferItemEntity = mTransferItemEntity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizes the window for the keyboard and forces the soft keyboard open as soon as the
        // fragment is created, before any view exists.
        getActivity().getWindow().setSoftInputMode(WindowManager.
                LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager) getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_order_item_data, container, false);

        barcode_tv = view.findViewById(R.id.barcode_tv);
        name_tv = view.findViewById(R.id.name_tv);
        amount_tv = view.findViewById(R.id.amount_tv);
        supplied_et = view.findViewById(R.id.supplied_et);
        supplied_btn = view.findViewById(R.id.supplied_btn);
        conversionInfo = view.findViewById(R.id.conversionInfo);

        name_tv.setText(mtransferItemEntity.getProductName());
        // When the cached SwPrtHalufi setting is 1, the item's alternative item code replaces the
        // line barcode.
        if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
            barcode_tv.setText(mItemEntity.getAlternativeItem());
        } else barcode_tv.setText(mtransferItemEntity.getBarcode());

        amount_tv.setText(String.format("%.2f", mtransferItemEntity.getOrderQty()));
        amount_tv.setPaintFlags(amount_tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        amount_tv.setOnClickListener(v -> {
            // Locale.US keeps a dot as the decimal separator, so getSupplied can parse the text
            // with Double.parseDouble. For example, 12.5 becomes "12.50".
            supplied_et.setText(String.format(Locale.US, "%.2f", mtransferItemEntity.getOrderQty()));
            mListener.performClick();
        });

        conversionInfo.setVisibility(View.VISIBLE);

        // A positive existing quantity prefills the field and turns off add mode, so the value
        // entered replaces the quantity instead of adding to it.
        if (mtransferItemEntity.getQuantity() > 0) {
            supplied_et.setText(String.format(Locale.US, "%.2f", mtransferItemEntity.getQuantity()));
            toAdd = false;
        }

        // Decimal input is allowed only when getForeseeable is 1; every other item takes whole
        // numbers.
        if (mItemEntity.getForeseeable() == 1) {
            supplied_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            supplied_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        supplied_et.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mListener.performClick();
                handled = true;
            }
            return handled;
        });
        // request focus for showing keyboard
        supplied_et.requestFocus();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ITransferItemDataFragmentInteraction) {
            mListener = (ITransferItemDataFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ITransferItemDataFragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Parses the trimmed field and treats blank as 0. In add mode the result is the entered value
     * plus the line's current quantity, for example 0 plus 4 gives 4. Otherwise the entered value
     * is returned as is, so a prefilled 3.00 edited to 5 gives 5. Text that is not a number makes
     * parseDouble throw.
     */
    public Double getSupplied() {
        Double enteredValue = 0.0;
        if (!supplied_et.getText().toString().trim().equals(""))
            enteredValue = Double.parseDouble(supplied_et.getText().toString().trim());


        if (toAdd)
            return enteredValue + mtransferItemEntity.getQuantity();
        else
            return enteredValue;
    }

    public Boolean checkValidation() {
        // Only a result of exactly 0 is rejected with an alert; negative results pass.
        if (getSupplied() == 0) {
            Utils.showAlert(getContext(), R.string.please_enter_amount);
            return false;
        }
        return true;
    }

    /**
     * Writes getSupplied into the same line object the fragment was given and returns it. A 0 is
     * stored without any check, so checkValidation should run first.
     */
    public TransferCertificateItemEntity updateData() {
        mtransferItemEntity.setQuantity(getSupplied());

        return mtransferItemEntity;
    }

    /**
     * Rounds half-up through a BigDecimal built from the exact double value; a negative places
     * argument throws. For example, round(0.125, 2) gives 0.13.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    public TransferCertificateItemEntity getTransferItemEntity() {
        return mtransferItemEntity;
    }


    /**
     * Callbacks the host activity must provide. performClick is invoked both on the ordered-amount
     * tap and on the Done action.
     */
    public interface ITransferItemDataFragmentInteraction {
        void performClick();

        void hideKeyboard();
    }

}
