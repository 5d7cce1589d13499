/*
 * Shows one transfer line, with its item name, barcode and document quantity, and takes the
 * quantity supplied. setItemEntity must be called before the view is built, and the host must
 * implement ITransferApprovalItemDataFragmentInteraction, or onAttach throws. Pressing Done in the
 * field calls the host's performClick. The public updateLine checks the entered text, asks for
 * confirmation when the value differs from the document quantity, saves the entity and asks the
 * host to show the item list. A text watcher clears any value above 100,000,000 as it is typed.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_approval_item;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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
import com.obnotec.comaxphone.database.datasource.TransferApprovalItemDataSource;
import com.obnotec.comaxphone.database.entities.TransferApprovalItemEntity;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.Utils;

public class TransferApprovalItemDataFragment extends Fragment {

    TextView barcode_tv;
    TextView name_tv;
    TextView amount_tv;
    EditText supplied_et;
    Button supplied_btn;
    TransferApprovalItemEntity mItemEntity;
    ITransferApprovalItemDataFragmentInteraction mListener;
    TextView conversionInfo;
    /**
     * Whole numbers by default; items whose getForeseeable is true switch to two decimals and
     * accept decimal input.
     */
    String format = "%.0f";

    public TransferApprovalItemDataFragment() {
    }

    public void setItemEntity(TransferApprovalItemEntity mItemEntity) {
        this.mItemEntity = mItemEntity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resizes the window around the keyboard and forces the soft keyboard open, so the
        // quantity can be typed at once.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_approval_item_data, container, false);

        barcode_tv = view.findViewById(R.id.barcode_tv);
        name_tv = view.findViewById(R.id.name_tv);
        amount_tv = view.findViewById(R.id.amount_tv);
        supplied_et = view.findViewById(R.id.supplied_et);
        supplied_btn = view.findViewById(R.id.supplied_btn);
        conversionInfo = view.findViewById(R.id.conversionInfo);


        name_tv.setText(mItemEntity.getItemName());
        barcode_tv.setText(mItemEntity.getItemBarcode());
        // With decimals, a document quantity of 3.5 shows as 3.50. Otherwise it shows as 4,
        // because %.0f rounds half up.
        if (mItemEntity.getForeseeable()) {
            supplied_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            format = "%.2f";
        }
        amount_tv.setText(String.format(format, mItemEntity.getDocQty()));
        amount_tv.setPaintFlags(amount_tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Tapping this row, the label or the quantity itself copies the shown document quantity
        // into the supplied field.
        view.findViewById(R.id.amountLine).setOnClickListener(v -> supplied_et.setText(amount_tv.getText()));
        view.findViewById(R.id.amountLbl).setOnClickListener(v -> supplied_et.setText(amount_tv.getText()));
        amount_tv.setOnClickListener(v -> supplied_et.setText(amount_tv.getText()));
        // A negative supplied value leaves the field empty; zero or more is shown in the same
        // format as the document quantity.
        if (mItemEntity.getSupplied() >= 0) {
            supplied_et.setText(String.format(format, mItemEntity.getSupplied()));
        }

        supplied_et.setOnEditorActionListener((v, actionId, event) -> {
            boolean consumed = false;
            // Done is passed to the host instead of saving here. It is consumed, so the editor's
            // default action does not also run.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mListener.performClick();
                consumed = true;
            }
            return consumed;
        });

        supplied_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, so an oversized value is cleared as soon as it is typed.
                checkInput(s, supplied_et);
            }
        });
        supplied_et.requestFocus();
        return view;
    }

    /**
     * An empty or non-numeric field only turns red and saves nothing. When the document quantity is positive, a
     * supplied value that differs asks for confirmation before saving. A document quantity of zero
     * or less saves any value without asking.
     */
    public void updateLine() {
        if (supplied_et.getText().toString().trim().equals("") || !isNumber(supplied_et.getText().toString().trim())) {
            supplied_et.setBackgroundTintList(getResources().getColorStateList(R.color.red_error));
        } else if (mItemEntity.getDocQty() > 0 && !(getSupplied().equals(mItemEntity.getDocQty()))) {

            // Compares with Double.equals on the parsed text. A document quantity of 10 and a
            // typed 10.0 are equal, while 10 and 9.5 bring up the question.
            YesNoDialog.showYesNoDialogStr(getContext(), "כמות סופק שונה מהכמות בתעודה, האם להמשיך?", (dialog, which) -> {
                if (which) {
                    mItemEntity.setSupplied(getSupplied());
                    TransferApprovalItemDataSource.getInstance().insertOrReplace(mItemEntity);
                    mListener.showItemList();
                } else {
                    // Declining saves nothing and selects the field's text so it can be typed
                    // again.
                    supplied_et.requestFocus();
                    supplied_et.selectAll();
                }
            });

        } else {
            mItemEntity.setSupplied(getSupplied());
            // insertOrReplace writes the whole entity, then the host switches back to the list.
            TransferApprovalItemDataSource.getInstance().insertOrReplace(mItemEntity);
            mListener.showItemList();
        }
    }

    /**
     * Accepts anything Double.parseDouble accepts, including forms such as 1e3 or NaN, which
     * getSupplied then parses the same way.
     */
    private boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void checkInput(Editable s, EditText field) {
        // Unparsable text, including an empty field, counts as 0.0 and is left alone; only a
        // parsed value above 100,000,000 triggers the alert.
        double doubleFromET = 0.0;
        try {
            doubleFromET = Double.parseDouble(s.toString());
        } catch (Exception ignore) {
        }
        if (doubleFromET > 100000000) {
            Utils.showAlert(getContext(), R.string.exceptional_amount_in_doc, field);
            // Clearing here runs the watcher again on the empty text, which parses as 0.0 and
            // stops there.
            s.clear();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ITransferApprovalItemDataFragmentInteraction) {
            mListener = (ITransferApprovalItemDataFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IEDIItemDataFragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Empty text gives 0.0. Otherwise the trimmed text is parsed, which throws
     * NumberFormatException on non-numeric text, so call it only after isNumber passes, as
     * updateLine does.
     */
    public Double getSupplied() {
        return (supplied_et.getText().toString().trim().equals("") ? 0.0 : Double.parseDouble(supplied_et.getText().toString().trim()));
    }

    /**
     * performClick is called on Done in the supplied field, and showItemList after each save.
     */
    public interface ITransferApprovalItemDataFragmentInteraction {
        void performClick();

        void showItemList();

        void hideKeyboard();
    }
}
