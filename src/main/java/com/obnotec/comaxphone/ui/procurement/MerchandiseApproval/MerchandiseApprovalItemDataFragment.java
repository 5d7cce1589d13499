/*
 * Shows one merchandise-approval line and lets the user enter its supplied quantity. It fills
 * read-only fields from the entity passed to setItemEntity. When getUpdateItem is called, it
 * writes the supplied total and a refund cause back into that same entity. setItemEntity must run
 * before the view is created, because onCreateView reads the entity straight away. The host
 * activity must implement IItemDataFragmentInteraction; onAttach stores it as mListener, and the
 * fragment calls performClick whenever the user confirms an entry. Causes come from the shared
 * MerchandiseApprovalActivity.causes list, and the current choice is kept in the cause field
 * between calls.
 */
package com.obnotec.comaxphone.ui.procurement.MerchandiseApproval;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.entities.Cause;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalItemEntity;
import com.obnotec.comaxphone.ui.common.dialog.UpdateItemQtyDialog;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MerchandiseApprovalItemDataFragment extends Fragment {

    /**
     * Selects how getSupplied counts. When false, the typed value is added to the quantity the
     * entity already records as supplied. When true, the typed value is the whole total. Only the
     * quantity dialog sets it to true.
     */
    boolean updateSupplied = false;
    MerchandiseApprovalItemEntity merchandiseApprovalItemEntity;
    Long supplierC;
    /**
     * Cause chosen for this line. It is restored from the entity's cause code when the view is
     * created, set by the cause dialog or by automatic matching, and cleared when the dialog
     * changes the amount or the amount equals the ordered quantity.
     */
    Cause cause;

    /**
     * Must be called before the view is created. supplierC is used later to look up the supplier
     * whose cause codes filter the cause dialog.
     */
    public void setItemEntity(MerchandiseApprovalItemEntity merchandiseApprovalItemEntity, Long SupplierC) {
        this.merchandiseApprovalItemEntity = merchandiseApprovalItemEntity;
        this.supplierC = SupplierC;
    }

    TextView barcode_tv;
    TextView name_tv;
    TextView amount_tv;
    TextView amountLbl;
    TextView amara1, amara1_et, amara2, amara2_et;
    EditText supplied_et;
    EditText discount_percent_et;
    TextView sale_price_tv;
    TextView remark_tv;
    TextView item_cause_tv;
    TextView qty_collected_et;
    Button update_supplied_btn;
    ImageView tree_btn;
    LinearLayout item_cause_ll, conversion_ll;
    private DateFormat viewFormat;
    IItemDataFragmentInteraction mListener;
    LinearLayout tchula_ll;
    TextView tchula_label_tv, tchula_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        viewFormat.setLenient(false);
        // Forces the soft keyboard open as soon as the fragment is created, so the quantity can be
        // typed at once.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchandise_approval_item_data, container, false);

        barcode_tv = (TextView) view.findViewById(R.id.barcode_tv);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        amount_tv = (TextView) view.findViewById(R.id.amount_tv);
        qty_collected_et = (TextView) view.findViewById(R.id.qty_collected_et);
        supplied_et = (EditText) view.findViewById(R.id.supplied_et);
        amara1_et = (TextView) view.findViewById(R.id.amara1_et);

        amara2_et = (TextView) view.findViewById(R.id.amara2_et);
        amara2 = (TextView) view.findViewById(R.id.amara2);
        amara1 = (TextView) view.findViewById(R.id.amara1);
        discount_percent_et = (EditText) view.findViewById(R.id.discount_percent_et);
        sale_price_tv = (TextView) view.findViewById(R.id.sale_price_tv);
        item_cause_ll = (LinearLayout) view.findViewById(R.id.item_cause_ll);
        conversion_ll = (LinearLayout) view.findViewById(R.id.conversion_ll);
        remark_tv = (TextView) view.findViewById(R.id.remark_tv);
        item_cause_tv = (TextView) view.findViewById(R.id.item_cause_tv);
        update_supplied_btn = (Button) view.findViewById(R.id.update_supplied_btn);
        tree_btn = (ImageView) view.findViewById(R.id.tree_btn);
        amountLbl = (TextView) view.findViewById(R.id.amountLbl);
        tchula_ll = (LinearLayout) view.findViewById(R.id.tchula_ll);
        tchula_label_tv = (TextView) view.findViewById(R.id.tchula_label_tv);
        tchula_tv = (TextView) view.findViewById(R.id.tchula_tv);

        // Cleared before matching, so a cause is restored only when its code equals the entity's
        // stored cause code. If no code matches, the name is still shown but cause stays null.
        cause = null;

        if (!merchandiseApprovalItemEntity.getCauseName().equals("")) {
            for (Cause c : MerchandiseApprovalActivity.causes) {
                if (c.getKod() != null && c.getKod().equals(merchandiseApprovalItemEntity.getCauseC())) {
                    cause = c;
                    break;
                }
            }
            item_cause_tv.setText(merchandiseApprovalItemEntity.getCauseName());
        }

        name_tv.setText(merchandiseApprovalItemEntity.getProductName());
        // When this setting is 1, the alternative item code is shown in place of the barcode; the
        // list adapter follows the same rule.
        if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
            barcode_tv.setText(merchandiseApprovalItemEntity.getAlternativeItem());
        } else {
            barcode_tv.setText(merchandiseApprovalItemEntity.getBarcode());
        }


        // Tapping the underlined ordered amount copies it into the supplied field and puts the
        // cursor at the end, as a shortcut for a full delivery.
        View.OnClickListener onAmountClickListener = v -> {
            supplied_et.setText(String.format("%.2f", merchandiseApprovalItemEntity.getQuantity()));
            supplied_et.setSelection(supplied_et.getText().length());
        };
        sale_price_tv.setText(String.format("%.2f", merchandiseApprovalItemEntity.getCurrentPrice()));
        amount_tv.setText(String.format("%.2f", merchandiseApprovalItemEntity.getQuantity()));
        amount_tv.setPaintFlags(amount_tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        amount_tv.setOnClickListener(onAmountClickListener);

        // Carton view shows the ordered quantity divided by units per carton: 24 ordered with 6
        // per carton shows 4.00. At 0 or below, both carton views turn invisible but keep their
        // space.
        if (merchandiseApprovalItemEntity.getCmtAmr() > 0) {
            double cmtqty = merchandiseApprovalItemEntity.getQuantity() / merchandiseApprovalItemEntity.getCmtAmr();
            amara1.setText("קרטון  " + "(" + String.format("%.2f", merchandiseApprovalItemEntity.getCmtAmr()) + ")");
            amara1_et.setText(String.format("%.2f", cmtqty));
        } else {
            amara1.setVisibility(View.INVISIBLE);
            amara1_et.setVisibility(View.INVISIBLE);

        }

        // Inner-pack view appears only for a pack size above 1: 24 ordered with 12 per pack shows
        // 2.00. Otherwise the label is removed from the layout.
        if (merchandiseApprovalItemEntity.getMidaAmrInParseDouble() > 1) {
            double midaqty = merchandiseApprovalItemEntity.getQuantity() / merchandiseApprovalItemEntity.getMidaAmrInParseDouble();
            amara2.setText("אינר" + " (" + String.format("%.2f", merchandiseApprovalItemEntity.getMidaAmrInParseDouble()) + ")");
            amara2_et.setText(String.format("%.2f", midaqty));
        } else {
            amara2.setVisibility(View.GONE);
        }

        remark_tv.setText(merchandiseApprovalItemEntity.getRemark());

        // Quantity supplied earlier is shown apart from supplied_et, which starts empty;
        // getSupplied adds the new entry to it unless updateSupplied is set.
        if (merchandiseApprovalItemEntity.getSupplied() > 0) {
            qty_collected_et.setText(String.format("%.2f", merchandiseApprovalItemEntity.getSupplied()));
        }

        tchula_ll.setVisibility(View.GONE);
        if (!merchandiseApprovalItemEntity.getMidaTchula().equals("")) {
            tchula_ll.setVisibility(View.VISIBLE);
            tchula_label_tv.setText(merchandiseApprovalItemEntity.getMidaTchula().trim());
            tchula_tv.setText(String.format("%.2f", merchandiseApprovalItemEntity.getPriceMidaTchula()));

        }

        // Decimal input is allowed only when getIsForeseeable is 1; otherwise the keyboard accepts
        // whole numbers.
        if (merchandiseApprovalItemEntity.getIsForeseeable() == 1) {
            supplied_et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            supplied_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // The Done key hands control to the host through performClick. Returning true consumes the
        // action; other editor actions fall through.
        supplied_et.setOnEditorActionListener((v, keyCode, event) -> {
            boolean b = false;
            if (keyCode == EditorInfo.IME_ACTION_DONE) {
                mListener.performClick();
                b = true;
            }
            return b;
        });

        update_supplied_btn.setOnClickListener(
                v -> showUpdateDialog());

        // The tree button is made visible and wired only when getSwTree is 1; a tap passes the
        // whole entity to the host.
        if (merchandiseApprovalItemEntity.getSwTree() == 1) {
            tree_btn.setVisibility(View.VISIBLE);
            tree_btn.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.showItemTreeList(merchandiseApprovalItemEntity);
                }
            });
        }

        // When this setting is "1", the ordered amount, its label and the conversion block are all
        // removed from the layout.
        if (Cache.getInstance().getMasofon_NotShowQtyInConf250().equals("1")) {
            amount_tv.setVisibility(View.GONE);
            amountLbl.setVisibility(View.GONE);
            conversion_ll.setVisibility(View.GONE);
        }

        // The keyboard is requested 40 ms after focus, once the returned view has had time to
        // attach.
        supplied_et.requestFocus();
        new Handler().postDelayed(() -> {
            mListener.showKeyboard();
        }, 40);
        return view;
    }

    /**
     * An amount confirmed here replaces the supplied total instead of adding to it, and clears
     * cause so getUpdateItem works the cause out again. An invalid entry shows an alert and leaves
     * the dialog open.
     */
    private void showUpdateDialog() {
        UpdateItemQtyDialog dialog = new UpdateItemQtyDialog(getContext());
        dialog.setOnOKClickListener(view -> {
            if (dialog.checkValid()) {
                supplied_et.setText(String.format("%.2f", dialog.getPrice()));
                updateSupplied = true;
                cause = null;
                dialog.dismiss();
                mListener.performClick();
            } else {
                Utils.showAlert(getContext(), R.string.invalid_amount);
            }
        });
        dialog.show();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the interface throws at once, so
        // mListener is never null after a successful attach.
        if (context instanceof IItemDataFragmentInteraction)
            mListener = (IItemDataFragmentInteraction) context;
        else

            throw new RuntimeException(context.toString() + " must implement IEDIItemDataFragmentInteraction");
    }

    public List<String> causeNames;

    /**
     * If the supplied total is above or below the ordered quantity and the matching automatic
     * cause is found in the list, that cause is taken and performClick is called without showing a
     * dialog. Otherwise the dialog lists causes that have a code only when the supplier is found
     * and does not exclude that code. Causes with no code are always listed. causeNames and causes
     * are filled in step, so a dialog index maps to its cause.
     */
    public void showItemRefundCausesDialog() {

        causeNames = new ArrayList<>();
        List<Cause> causes = new ArrayList<>();
        int i = 0;
        SupplierEntity supplier = SupplierDataSource.getInstance().findBySupplierC(supplierC);
        Double supplied = getSupplied();
        for (Cause cause : MerchandiseApprovalActivity.causes) {
            if (cause.getName().equals("עודפי אספקה") && supplied > merchandiseApprovalItemEntity.getQuantity()) {
                //if supplied more
                this.cause = cause;
                item_cause_tv.setText(cause.getName());

                mListener.performClick();
                return;
            }
            if (cause.getName().equals("כמות לא תואמת") && supplied < merchandiseApprovalItemEntity.getQuantity()) {
                //if supplied less
                this.cause = cause;
                item_cause_tv.setText(cause.getName());

                mListener.performClick();
                return;
            }
            // The supplier field is searched as a comma-delimited list: code 5 is left out if it
            // contains ",5,". When no supplier is found, every cause with a code is skipped.
            if (cause.getKod() != null && supplier != null && !supplier.getHasimat_EDIRegType().contains("," + cause.getKod() + ",")) {
                causeNames.add(i, cause.getName());
                causes.add(cause);
            } else {
                if (cause.getKod() != null) {
                    continue;
                }
                causes.add(cause);
                causeNames.add(i, cause.getName());
            }
            i++;
        }
        CharSequence[] items = causeNames.toArray(new CharSequence[causeNames.size()]);
        // Picking an entry with no code only closes the dialog; only a cause with a code is stored
        // and triggers performClick.
        Dialogs.showEDICausesDialogWithCustomTitle(getContext(), R.string.refund_causes, items, (d, n) -> {
            if (causes.get(n) != null && causes.get(n).getKod() != null) {
                cause = causes.get(n);
                item_cause_tv.setText(cause.getName());
                mListener.performClick();
            }
            d.dismiss();
        });
    }

    /**
     * Shows no dialog. It returns the automatic cause for over- or under-supply, using the same
     * name tests as showItemRefundCausesDialog, or null when the amounts are equal or no name
     * matches.
     */
    public Cause getRefundCausesDialog() {
        Double supplied = getSupplied();
        for (Cause cause : MerchandiseApprovalActivity.causes) {
            if (cause.getName().equals("עודפי אספקה") && supplied > merchandiseApprovalItemEntity.getQuantity()) {
                //if supplied more
                return cause;
            }
            if (cause.getName().equals("כמות לא תואמת") && supplied < merchandiseApprovalItemEntity.getQuantity()) {
                //if supplied less
                return cause;
            }

        }
        return null;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Empty or unparsable text counts as 0. Example: the entity already has 10 supplied and 5 is
     * typed; the result is 15, or 5 when updateSupplied is true.
     */
    private Double getSupplied() {
        Double newSupplied = 0.0;
        if (!supplied_et.getText().toString().trim().equals("")) {
            try {
                newSupplied = Double.parseDouble(supplied_et.getText().toString().trim());
            } catch (NumberFormatException e) {
                newSupplied = 0.0;
            }
        }

        if (updateSupplied) return newSupplied;
        Double totalQty = newSupplied + merchandiseApprovalItemEntity.getSupplied();
        return totalQty;
    }

    /**
     * Returns null when the host must wait. This happens when the amount is over 99999 (alert
     * shown, field selected) or a cause is still needed (cause dialog opened; its choice calls
     * performClick so the host can try again). An automatic cause overrides a manual one, and a
     * manual cause is kept only when no automatic cause applies.
     */
    public MerchandiseApprovalItemEntity getUpdateItem() {
       Double supplied = getSupplied();
        if (supplied > 99999) {
            Utils.showAlert(getContext(), R.string.exceptional_amount_blocked);
            supplied_et.requestFocus();
            supplied_et.selectAll();
            return null;
        } else if (supplied.equals(merchandiseApprovalItemEntity.getQuantity())) {
            cause = null;
        } else {
            Cause partialCause = getRefundCausesDialog();
            if (partialCause == null && cause == null) {
                showItemRefundCausesDialog();
                return null;
            } else if (partialCause != null) {
                cause = partialCause;
            }
        }
        // The entity is changed in place, and the same object given to setItemEntity is returned.
        merchandiseApprovalItemEntity.setSupplied(supplied);

        if (cause == null) {
            // Code "0" with an empty name means no cause; the list adapter colours any other code
            // as a partial line.
            merchandiseApprovalItemEntity.setCauseC("0");
            merchandiseApprovalItemEntity.setCauseName("");
        } else {
            merchandiseApprovalItemEntity.setCauseC(cause.getKod());
            merchandiseApprovalItemEntity.setCauseName(cause.getName());
        }
        return merchandiseApprovalItemEntity;
    }

    /**
     * Callbacks the host activity provides. performClick is how the fragment asks the host to act
     * on the current entry.
     */
    public interface IItemDataFragmentInteraction {
        void hideKeyboard();

        void performClick();

        void showKeyboard();

        void showItemTreeList(MerchandiseApprovalItemEntity item);
    }
}
