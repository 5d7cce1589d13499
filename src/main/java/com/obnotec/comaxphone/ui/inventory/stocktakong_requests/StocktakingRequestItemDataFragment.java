/*
 * Edits the counted quantity of one request line. setItemEntity must be called before the view is
 * created, because onCreateView reads mItem. The typed value is written back only by saveItemData,
 * which the host's Next handler calls. In scan mode the field can be pre-filled with the count
 * plus one, and onResume can confirm it at once through the host.
 */
package com.obnotec.comaxphone.ui.inventory.stocktakong_requests;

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
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

public class StocktakingRequestItemDataFragment extends Fragment {
    StocktakingRequestItem mItem;
    EditText amount_et;
    TextView name_tv;
    TextView barcode_tv;
    IStockTakingRequestDateInteractionListener mListener;
    boolean swScan;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the soft keyboard open for quantity entry.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_refund_item_data, container, false);
        barcode_tv = view.findViewById(R.id.barcode_tv);
        name_tv = view.findViewById(R.id.name_tv);
        amount_et = view.findViewById(R.id.amount_et);
        view.findViewById(R.id.size_unit_tv).setVisibility(View.GONE);
        view.findViewById(R.id.conversionLine).setVisibility(View.GONE);
        barcode_tv.setText(String.valueOf(mItem.getItemCode()));
        name_tv.setText(mItem.getItemName());
        // A zero count leaves the field empty rather than showing 0.00.
        if (mItem.getQty() > 0)
            amount_et.setText(String.format("%.2f", mItem.getQty()));
        ((EditText) view.findViewById(R.id.amount_et)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkInput(editable, amount_et);
            }
        });
        amount_et.setOnEditorActionListener((v, actionId, event) -> {
            boolean result = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                result = true;
                // The Done key triggers the host's Next, which saves and returns to the list.
                mListener.performClick();
            }
            return result;
        });

        // With flag "1" each scan adds one to the stored count, for example 2 becomes 3.00.
        if (swScan && Cache.getInstance().getMesofon_Sfira_Cmt_Brera().equals("1")) {
            amount_et.setText(String.format("%.2f", mItem.getQty() + 1));
        }
        amount_et.requestFocus();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any value other than "0" confirms a scanned item immediately, so repeated scans count
        // without a tap.
        if (swScan && !Cache.getInstance().getMesofon_Sfira_SwEnterCmt().equals("0")) {
            mListener.performClick();
        }
    }

    /**
     * The limit is the positive parsed maxCmtErr, otherwise 100000; a parse failure keeps 100000.
     * Example: limit 100 and typed 150 gives an alert and clears the field. That clear re-enters
     * this watcher with empty text, which reads as 0 and passes.
     */
    private void checkInput(Editable s, EditText mAmountView) {
        double mQuantity = getQty();
        double maxQty = 100000d;
        try {
            if (Double.parseDouble(Cache.getInstance().getStocktakingPrefsInstance().getMaxCmtErr()) > 0d) {
                maxQty = Double.parseDouble(Cache.getInstance().getStocktakingPrefsInstance().getMaxCmtErr());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mQuantity > maxQty) {
            Utils.showAlert((getContext()), R.string.exceptional_amount_in_doc, mAmountView);
            s.clear();
        }
    }


    public void setItemEntity(StocktakingRequestItem item, boolean swScan) {
        mItem = item;
        this.swScan = swScan;
    }

    /**
     * Rejects empty, non-numeric or non-positive input with a message, returning false so the host
     * stays on this screen.
     */
    public boolean saveItemData() {
        if (getQty() <= 0d) {
            MessageDialog.showDialog(getContext(), R.string.enter_quantity);
            return false;
        }
        mItem.setQty(getQty());
        return true;
    }

    /**
     * Empty, unparseable or non-positive text all yield 0, so callers only need to test for a
     * value above 0.
     */
    private double getQty() {
        try {
            if (amount_et.getText().toString().trim().equals("")) {
                return 0d;
            } else if (Double.parseDouble(amount_et.getText().toString().trim()) > 0.00d) {
                return Double.parseDouble(amount_et.getText().toString().trim());
            } else {
                return 0d;
            }
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, or attaching throws.
        if (context instanceof IStockTakingRequestDateInteractionListener) {
            mListener = (IStockTakingRequestDateInteractionListener) context;
        } else
            throw new RuntimeException(context.toString() + " must implement IStockTakingRequestDateInteractionListener");
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    protected interface IStockTakingRequestDateInteractionListener {
        void performClick();
    }
}
