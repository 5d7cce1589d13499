/*
 * Quantity-entry screen for one item: it shows the barcode, name, conversion amount and, if
 * enabled, the additional number, with an editable quantity field. setItem must be called before
 * the view is created, because onCreateView reads the item from it. The host's Next button is
 * visible only while the field holds non-blank text. The Done key calls the listener's
 * performClick, and the activity reads the value through getQtyToOrder.
 */
package com.obnotec.comaxphone.ui.inventory.combined_order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.ItemEntity;

import java.util.Locale;

public class CombinedOrderSubmissionFragment extends Fragment {

    private TextView conversion_tv;
    private TextView name_tv;
    private TextView barcode_tv;
    private EditText to_order_et;
    private ItemEntity mItemEntity;
    /**
     * Preset quantity; above 0 it fills the field when the view is created.
     */
    private double mQtyToOrder = 0;
    /**
     * 0 hides the additional-number row; any other value shows it.
     */
    private Integer mIsShowItemAdditionalNum=0;
    private TextView ItemAdditionalNum_tv;
    private LinearLayout ItemAdditionalNum_ll;
    private OnSubmissionFragmentInteractionListener mListener;

    public CombinedOrderSubmissionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the soft keyboard open so the quantity can be typed at once.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);

        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_combined_order_submission, container, false);

        barcode_tv = view.findViewById(R.id.barcode_tv);
        name_tv = view.findViewById(R.id.name_tv);
        conversion_tv = view.findViewById(R.id.conversion_tv);
        to_order_et = view.findViewById(R.id.to_order_et);
        ItemAdditionalNum_ll=view.findViewById(R.id.ItemAdditionalNum_ll);
        ItemAdditionalNum_tv=view.findViewById(R.id.ItemAdditionalNum_tv);
        barcode_tv.setText(String.valueOf(mItemEntity.getBarKod()));
        name_tv.setText(mItemEntity.getName());
        // Formatted with no decimals in the default locale, so 12.0 shows "12" and 2.6 rounds to
        // "3".
        conversion_tv.setText(String.format("%.0f", mItemEntity.getProductCmtAmr()));

        if(mIsShowItemAdditionalNum == 0){
            ItemAdditionalNum_ll.setVisibility(View.GONE);
        } else {

            ItemAdditionalNum_tv.setText(mItemEntity.getAdditionalNum());
        }
        ((CombinedOrderActivity) getActivity()).setOnNextButtonVisibility(View.INVISIBLE);
        // Next starts hidden and follows the field: text that trims to empty, such as "  ", keeps
        // it hidden.
        to_order_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!s.toString().trim().isEmpty()) {
                    ((CombinedOrderActivity) getActivity()).setOnNextButtonVisibility(View.VISIBLE);
                } else {
                    ((CombinedOrderActivity) getActivity()).setOnNextButtonVisibility(View.INVISIBLE);
                }
            }
        });
        // Done acts like Next; other editor actions return false so the default handling still
        // runs.
        to_order_et.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mListener.performClick();
                handled = true;
            }
            return handled;
        });
        // The watcher is already attached, so this setText makes Next visible; Locale.US keeps '.'
        // as the decimal separator so parseDouble can read it back, for example 4 becomes "4.00".
        if (mQtyToOrder > 0) {

            to_order_et.setText(String.format(Locale.US, "%.2f", mQtyToOrder));
        }
        return view;
    }

    /**
     * Blank or whitespace-only text gives 0; otherwise the text is parsed as-is, and parseDouble
     * itself ignores surrounding whitespace, so " 3.5 " gives 3.5.
     */
    public double getQtyToOrder() {
        if (!to_order_et.getText().toString().trim().equals("")) {
            return Double.parseDouble(to_order_et.getText().toString());

        } else {
            return 0;
        }
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
    /**
     * Values are held only in fields, not in fragment arguments.
     */
    protected void setItem(ItemEntity itemEntity, double qtyToOrder,Integer isShowItemAdditionalNum, OnSubmissionFragmentInteractionListener listener) {
        this.mItemEntity = itemEntity;
        this.mQtyToOrder = qtyToOrder;
        this.mListener = listener;
        this.mIsShowItemAdditionalNum = isShowItemAdditionalNum;


    }
    /**
     * Implemented by the host so the Done key can trigger its Next action.
     */
    public interface OnSubmissionFragmentInteractionListener {
        void performClick();
    }


}
