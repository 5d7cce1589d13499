/*
 * Shows one entry-approval line so the user can edit its supplied amount and pick a cause for it.
 * setEntryApprovalItemEntity must be called before the view is built, because onCreateView reads
 * the entity at once. The host activity must implement the interaction interface, and onAttach
 * enforces this. The host gets performClick when the user taps the ordered amount, presses Done or
 * picks a cause. getUpdateItem then returns the entity with the parsed supplied value, or returns
 * null after opening the cause dialog. The cause dialog reads the static parallel lists causeNames
 * and causes on EntryCertificateApprovalActivity.
 */
package com.obnotec.comaxphone.ui.procurement.EntryCertificateApproval;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.Cause;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalItemEntity;
import com.obnotec.comaxphone.utils.Dialogs;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class EntryCertificateApprovalItemDataFragment extends Fragment {
    IEntryApprovalItemDataFragmentInteraction mListener;
    /**
     * Set only through the setter, and must be non-null by the time onCreateView runs.
     */
    EntryApprovalItemEntity entryApprovalItemEntity;
    EditText supplied_et;
    TextView item_cause_tv, barcode_tv, name_tv, conversionInfo, amount_tv;
    LinearLayout item_cause_ll;

    public void setEntryApprovalItemEntity(EntryApprovalItemEntity entryApprovalItemEntity) {
        this.entryApprovalItemEntity = entryApprovalItemEntity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the soft keyboard open as the fragment is created; together with requestFocus
        // below, typing goes straight into supplied_et.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entry_approval_item_data, container, false);

        item_cause_ll = (LinearLayout) view.findViewById(R.id.item_cause_ll);
        barcode_tv = (TextView) view.findViewById(R.id.barcode_tv);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        amount_tv = (TextView) view.findViewById(R.id.amount_tv);

        item_cause_tv = (TextView) view.findViewById(R.id.item_cause_tv);
        supplied_et = (EditText) view.findViewById(R.id.supplied_et);
        conversionInfo = (TextView) view.findViewById(R.id.conversionInfo);

        name_tv.setText(entryApprovalItemEntity.getProductName());
        barcode_tv.setText(entryApprovalItemEntity.getBarcode());
        // This label uses the default locale, while supplied_et uses Locale.US so that parseDouble
        // in getSupplied can read the dot decimal separator back.
        amount_tv.setText(String.format("%.2f", entryApprovalItemEntity.getQuantity()) );

        amount_tv.setPaintFlags(amount_tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        amount_tv.setOnClickListener((v) -> {
            // Copies the ordered quantity into the field, e.g. 3.456 becomes "3.46", then notifies
            // the host as if the line were confirmed.
            supplied_et.setText(  String.format(Locale.US, "%.2f",entryApprovalItemEntity.getQuantity())  );
            mListener.performClick();
        });

        supplied_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        supplied_et.setText(  String.format(Locale.US, "%.2f",entryApprovalItemEntity.getSupplied())  );


        // getCauseName must be non-null; an empty name keeps the label's layout text.
        if(!entryApprovalItemEntity.getCauseName().equals("")){
            item_cause_tv.setText(entryApprovalItemEntity.getCauseName());
        }

        supplied_et.requestFocus();

        item_cause_ll.setOnClickListener((v) -> {showItemRefundCausesDialog();});
        item_cause_tv.setOnClickListener((v) -> {showItemRefundCausesDialog(); });

        // Only the Done action notifies the host and consumes the event; other actions return
        // false so default handling runs.
        supplied_et.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mListener.performClick();
                handled = true;
            }
            return handled;
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof  IEntryApprovalItemDataFragmentInteraction) {
            mListener = (IEntryApprovalItemDataFragmentInteraction) context;
        } else {
            // A host without the interface fails here, at attach time, rather than on the first
            // callback.
            throw new RuntimeException(context.toString() + " must implement IEDIItemDataFragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Blank or whitespace-only input counts as 0.0; any other text goes to parseDouble after
     * trimming, and text that does not parse also counts as 0.0.
     */
    private Double getSupplied() {
        if (!supplied_et.getText().toString().trim().equals("")){
            try {
                return  Double.parseDouble(supplied_et.getText().toString().trim());
            } catch (NumberFormatException e) {
                return 0.0;
            }
        } else {
            return 0.0;
        }
    }

    /**
     * Compares the typed amount with the quantity rounded to 2 places, using exact Double
     * equality. For quantity 4.999 (rounded 5.0), typing "5" passes. Typing "4" with cause code
     * null or "0" opens the cause dialog and returns null. In that case the entity is left
     * unchanged.
     */
    public EntryApprovalItemEntity getUpdateItem() {
        Double supplied = getSupplied();
        // a supplied amount differing from the ordered quantity requires a cause
        if ( !supplied.equals(round(entryApprovalItemEntity.getQuantity(), 2)) &&
                ((entryApprovalItemEntity.getCauseC() == null) ||
                        (entryApprovalItemEntity.getCauseC().equals("0"))))
        {
            showItemRefundCausesDialog();
            return null;

        }
        // Writes into the same entity instance handed to the setter, so every holder of that
        // reference sees the new supplied value.
        entryApprovalItemEntity.setSupplied(supplied);
        return entryApprovalItemEntity;
    }

    public void showItemRefundCausesDialog(){
        // The chosen index i is used on causes, so causeNames and causes must have the same size
        // and order.
        CharSequence[] causes_title = EntryCertificateApprovalActivity.causeNames.toArray(new CharSequence[EntryCertificateApprovalActivity.causeNames.size()]);

        Dialogs.showEDICausesDialogWithCustomTitle(getContext(), R.string.refund_causes,
                causes_title, (dialogInterface, i) -> {
                    Cause currentCause = EntryCertificateApprovalActivity.causes.get(i);
                    entryApprovalItemEntity.setCauseName(currentCause.getName());
                    entryApprovalItemEntity.setCauseC(currentCause.getKod());
                    item_cause_tv.setText(currentCause.getName());
                    mListener.performClick();
                });
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, so 2.675 (stored slightly below) rounds
     * HALF_UP to 2.67. Negative places throw.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * performClick is sent after each user action that changes this line.
     */
    public interface IEntryApprovalItemDataFragmentInteraction {
        void performClick();
        void hideKeyboard();
    }
}
