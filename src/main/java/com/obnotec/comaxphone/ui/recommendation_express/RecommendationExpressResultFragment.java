/*
 * Shows one recommendation result for an item and supplier and takes the amount to order.
 * setupResult fills the screen only when setSupplier, setItem and setSalesRecommendationResponse
 * have all been called, and onCreateView runs it once. User input goes to the host through
 * IResultFragmentInteraction: stock balance edits go to updateStockBalance, and saveRecommendation
 * checks the amount, converts boxes to units when that preference is on, and applies min/max
 * limits before passing the amount on. The host is cast to RecommendationExpressActivity to toggle
 * its next button, and the fragment shares the static RecommendationExpressActivity.lastSuppliers.
 */
package com.obnotec.comaxphone.ui.recommendation_express;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RecommendationExpressResultFragment extends Fragment {

    /**
     * Upper bound on the amount as typed, checked before any box-to-unit conversion.
     */
    private final double MAX_QTY = 50000;
    TextView item_name_tv, item_barcode_tv, week_sale_tv, month_sale_tv, mivza_tv,
            ordered_from_suppliers_tv, hamlaza_tv, amara_tv, pesach_tv, stock_balance_update_tv,
            supplier_refund_block_tv;
    EditText stock_balance_et, to_order_et;
    FloatingActionButton save_fab;
    LinearLayout pesach_ll, sale_ll, to_order_ll;
    /**
     * Five unit labels, all filled with the same unit name in setupResult.
     */
    List<TextView> unitTextViews = new ArrayList<>();
    private SupplierEntity mSupplierEntity;
    private ItemEntity mItemEntity;
    /**
     * Set in onAttach; onDetach leaves it set.
     */
    private IResultFragmentInteraction mListener;

    private RecommendationExpressObject mRecommendationExpressObject;

    public RecommendationExpressResultFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommendation_express_result, container, false);

        pesach_ll = view.findViewById(R.id.pesach_ll);
        item_name_tv = view.findViewById(R.id.item_name_tv);
        item_barcode_tv = view.findViewById(R.id.item_barcode_tv);
        week_sale_tv = view.findViewById(R.id.week_sale_tv);
        month_sale_tv = view.findViewById(R.id.month_sale_tv);
        mivza_tv = view.findViewById(R.id.mivza_tv);
        ordered_from_suppliers_tv = view.findViewById(R.id.ordered_from_suppliers_tv);
        hamlaza_tv = view.findViewById(R.id.hamlaza_tv);
        amara_tv = view.findViewById(R.id.sug_mikum_tv);
        pesach_tv = view.findViewById(R.id.pesach_tv);
        stock_balance_update_tv = view.findViewById(R.id.stock_balance_update_tv);
        supplier_refund_block_tv = view.findViewById(R.id.supplier_refund_block_tv);
        to_order_ll = view.findViewById(R.id.to_order_ll);
        sale_ll = view.findViewById(R.id.sale_ll);
        stock_balance_et = view.findViewById(R.id.stock_balance_et);

        ((RecommendationExpressActivity) getActivity()).setOnNextButtonVisibility(View.INVISIBLE);

        to_order_et = view.findViewById(R.id.to_order_et);
        to_order_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text written while the field is disabled, such as the not-available message set
                // by setupResult, leaves the next button as it was.
                if (to_order_et.isEnabled()) {
                    String text = s.toString().trim();
                    if (!text.isEmpty())
                        ((RecommendationExpressActivity) getActivity()).setOnNextButtonVisibility(View.VISIBLE);
                    else
                        ((RecommendationExpressActivity) getActivity()).setOnNextButtonVisibility(View.INVISIBLE);
                }
            }
        });

        save_fab = view.findViewById(R.id.save_fab);
        save_fab.setOnClickListener(v -> saveRecommendation());
        // The save button is hidden here, but its click handler is still wired.
        save_fab.setVisibility(View.GONE);

        unitTextViews.add((TextView) view.findViewById(R.id.unit_tv1));
        unitTextViews.add((TextView) view.findViewById(R.id.unit_tv2));
        unitTextViews.add((TextView) view.findViewById(R.id.unit_tv3));
        unitTextViews.add((TextView) view.findViewById(R.id.unit_tv4));
        unitTextViews.add((TextView) view.findViewById(R.id.unit_tv5));

        // Runs before the stock watcher is added, so the value setupResult writes into
        // stock_balance_et does not trigger that watcher.
        setupResult();

        stock_balance_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // Shows the update link whenever the trimmed text differs from getItraV. For
                // example, with getItraV "12.00", typing "12.5" shows the link, and typing back
                // "12.00" hides it.
                if (!text.equals(mRecommendationExpressObject.getItraV().trim())) {
                    stock_balance_update_tv.setVisibility(View.VISIBLE);
                } else {
                    stock_balance_update_tv.setVisibility(View.INVISIBLE);
                }
            }
        });

        stock_balance_update_tv.setOnClickListener(v -> {
            // Drops the "*" marker that setupResult adds when getSwUpData is "1", so "* 15" is
            // sent as "15".
            String value = stock_balance_et.getText().toString().replace("*", "").trim();
            mListener.updateStockBalance(value);
        });

        hamlaza_tv.setOnClickListener(v -> {
            // Tapping the recommended amount copies it into the order field, but only while that
            // field is editable.
            if (to_order_et.isEnabled()) {
                Double amt = Double.parseDouble(hamlaza_tv.getText().toString().trim());
                if (ComaxPhoneApplication.getInstance().getPrefs().getWorkWithBoxesExpress()){
                    // In boxes mode, the amount is divided by getCmtAmr and truncated toward zero.
                    // For example, 25 / 6 = 4.17 becomes 4, shown as "4.00". Without boxes, 25
                    // shows as "25.00".
                    amt = (double) ((int) (amt/ Double.parseDouble(mRecommendationExpressObject.getCmtAmr())));
                }
                String string_tmp = String.format("%.2f", amt);
                to_order_et.setText(string_tmp);
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IResultFragmentInteraction) {
            mListener = (IResultFragmentInteraction) context;
        } else {
            // The host must implement IResultFragmentInteraction; otherwise attaching fails with
            // this exception.
            throw new RuntimeException(context.toString() + " must implement " + "" + "" + "" + "" + "IResultFragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setupResult() {
        // Does nothing unless all three inputs have been set.
        if (mRecommendationExpressObject != null && mItemEntity != null && mSupplierEntity != null) {
            // Any exception here skips the rest of this block and is only printed; the colour
            // block below still runs.
            try {
                item_name_tv.setText(mRecommendationExpressObject.getNm());
                item_barcode_tv.setText(String.valueOf(mItemEntity.getRBarCode()));
                for (TextView tv : unitTextViews) {
                    tv.setText(mRecommendationExpressObject.getMidaNm());
                }
                week_sale_tv.setText(mRecommendationExpressObject.getWeekSell());
                month_sale_tv.setText(mRecommendationExpressObject.getMonthSell());
                // A getMivzaType of "0" shows a fixed Hebrew message. Any other value shows the
                // name, with the date range on a second line.
                mivza_tv.setText(mRecommendationExpressObject.getMivzaType().trim().equals("0") ? "לא קיים מבצע" : mRecommendationExpressObject.getMivzaNm() + "\n" + "(" + mRecommendationExpressObject.getFromDateMivza() + " - " + mRecommendationExpressObject.getToDateMivza() + ")");

                // Defaults to a single space, so a starred field for a zero balance becomes "* ".
                String stockBalance = " ";
                // This is an exact string match, so only "0.00" leaves the field unset; "0" or
                // "0.0" would be shown.
                if (!mRecommendationExpressObject.getItraV().equals("0.00")) {
                    stock_balance_et.setText(mRecommendationExpressObject.getItraV());
                    stockBalance = mRecommendationExpressObject.getItraV();
                }

                boolean isUpdateItra05 = mRecommendationExpressObject.getSwUpData().trim().equals("1");
                if (isUpdateItra05) {
                    stock_balance_et.setText("* " + stockBalance.trim());
                }

                // A getSupak of "0.00" clears the field; any other string is shown as it is.
                if (!mRecommendationExpressObject.getSupak().equals("0.00")) {
                    to_order_et.setText(mRecommendationExpressObject.getSupak());
                } else {
                    to_order_et.setText("");
                }

                ordered_from_suppliers_tv.setText(mRecommendationExpressObject.getOnAzmama());
                hamlaza_tv.setText(mRecommendationExpressObject.getMumlaz());
                amara_tv.setText(mRecommendationExpressObject.getCmtAmr());

                // The extra row appears only when getSwNosaf_2 is "1", showing the item's
                // additional number.
                if (mRecommendationExpressObject.getSwNosaf_2().trim().equals("1")) {
                    pesach_ll.setVisibility(View.VISIBLE);
                    pesach_tv.setText(mItemEntity.getAdditionalNum());
                } else {
                    pesach_ll.setVisibility(View.GONE);
                }

                boolean isMarlog = mRecommendationExpressObject.getSwItraMarlog().trim().equals("1");
                // This runs after the getSupak text is set, so the not-available message replaces
                // any amount and the field is locked.
                if (isMarlog) {
                    to_order_et.setEnabled(false);
                    to_order_et.setText(getResources().getText(R.string.not_available_marlog));
                }

                boolean isBlocked16 = mRecommendationExpressObject.isBlockPrt();
                // Locks the order field and paints the name and bar code red. The name colour is
                // set again in the colour block, which also picks red for blocked items.
                if (isBlocked16) {
                    to_order_et.setEnabled(false);
                    item_name_tv.setTextColor(getActivity().getResources().getColor(R.color.red_error));
                    item_barcode_tv.setTextColor(getActivity().getResources().getColor(R.color.red_error));
                }

                // lastSuppliers collects ",code," tokens from getC(), so each supplier without a
                // delivery day today is prompted only once while that static string lasts. Yes
                // keeps this screen and hides the keyboard. No finishes the activity and restarts
                // it with the same intent.
                if (!mSupplierEntity.isSwHzmToday() && !RecommendationExpressActivity.lastSuppliers.contains("," + mSupplierEntity.getC() + ",")) {
                    RecommendationExpressActivity.lastSuppliers += "," + mSupplierEntity.getC() + ",";
                    YesNoDialog.showYesNoDialog(getContext(), R.string.not_delivery_day, (dialog, which) -> {
                        if (which) {
                            mListener.hideKeyboard(getActivity());
                        } else {
                            Intent intent = getActivity().getIntent();
                            getActivity().finish();
                            startActivity(intent);
                        }
                    });
                }

                // A positive getSupak means an amount already exists, so the user is alerted.
                // Parsing a non-numeric value throws and skips the lines after it in this block.
                if (Double.parseDouble(mRecommendationExpressObject.getSupak()) > 0)
                    showAlert(R.string.recommendation_order_amount_exists);

                // Shown only when the supplier has a non-blank stop date.
                if (mSupplierEntity.getSupplierDateStopHechzer() != null && !mSupplierEntity.getSupplierDateStopHechzer().trim().isEmpty())
                    supplier_refund_block_tv.setText("ספק זה חסום להחזר מתאריך " + mSupplierEntity.getSupplierDateStopHechzer().trim());

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Picks the name colour. For example, with getDifDate 3, getSwEndMivza 0 and
            // getItratMivza 5, 5 > 3 gives pink; with getSwEndMivza 1 it would be green, and with
            // getItratMivza 2 it would be blue.
            try {
                Resources resources = getActivity().getResources();
                int defaultNameColor = resources.getColor(R.color.black);
                int itemColor;
                if (Double.parseDouble(mRecommendationExpressObject.getDifDate()) > 0) {
                    if (Double.parseDouble(mRecommendationExpressObject.getSwEndMivza()) == 1)
                        itemColor = resources.getColor(R.color.medium_green);
                    else if (Double.parseDouble(mRecommendationExpressObject.getItratMivza()) > Double.parseDouble(mRecommendationExpressObject.getDifDate()))
                        itemColor = resources.getColor(R.color.medium_pink);
                    else
                        itemColor = resources.getColor(R.color.medium_blue);
                } else {
                    // When getDifDate is not positive, getOnot 1 gives purple, then getSwNew 1
                    // gives orange, and otherwise the colour is gray.
                    if (Double.parseDouble(mRecommendationExpressObject.getOnot()) == 1)
                        itemColor = resources.getColor(R.color.purple);
                    else if (Double.parseDouble(mRecommendationExpressObject.getSwNew()) == 1)
                        itemColor = resources.getColor(R.color.orange);
                    else
                        itemColor = resources.getColor(R.color.medium_gray);
                }
                // A blocked item is always red, overriding whichever colour was chosen above.
                if (mRecommendationExpressObject.isBlockPrt())
                    itemColor = resources.getColor(R.color.red_error);

                item_name_tv.setTextColor(itemColor);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * These setters only store their values; the view changes only when setupResult runs
     * afterwards.
     */
    protected void setSupplier(SupplierEntity supplier) {
        mSupplierEntity = supplier;
    }

    protected void setItem(ItemEntity item) {
        mItemEntity = item;
    }

    protected void setSalesRecommendationResponse(RecommendationExpressObject recommendationExpressObject) {
        mRecommendationExpressObject = recommendationExpressObject;
    }

    protected void saveRecommendation() {
        // A blank field shows an error and nothing is saved.
        if (to_order_et.getText().toString().trim().isEmpty())
            to_order_et.setError(getContext().getResources().getString(R.string.invalid_amount));
        else {
            double amount = Double.parseDouble(to_order_et.getText().toString().trim());
            // An amount above the limit is rejected and the field is cleared before anything else
            // is checked.
            if (amount > MAX_QTY) {
                to_order_et.setError(getContext().getResources().getString(R.string.exceptional_amount_blocked));
                to_order_et.setText("");
                return;
            }
            // Boxes are converted to units. For example, 4 boxes with a getCmtAmr of 6 become 24.
            if (ComaxPhoneApplication.getInstance().getPrefs().getWorkWithBoxesExpress())
                amount *= Double.parseDouble(mRecommendationExpressObject.getCmtAmr());

            // Min and max limits apply only when getSwMlayMin is "2"; any other value skips them.
            if (mRecommendationExpressObject.getSwMlayMin().equals("2")) {
                // The product limits apply only when getItratMivza is exactly "0.0". Each limit is
                // multiplied by getMumlaz, and a limit of 0 turns that side off. For example, a
                // min of 2 with getMumlaz 10 rejects 15, since 15 < 20.
                if (mRecommendationExpressObject.getItratMivza().equals("0.0")) {
                    if (Double.parseDouble(mRecommendationExpressObject.getMekademMin_Prt()) > 0 && amount < Double.parseDouble(mRecommendationExpressObject.getMekademMin_Prt()) * Double.parseDouble(mRecommendationExpressObject.getMumlaz())) {
                        Utils.showAlert(getActivity(), R.string.amount_small_min);
                        to_order_et.setText("");
                        return;
                    } else if (Double.parseDouble(mRecommendationExpressObject.getMekademMax_Prt()) > 0 && amount > Double.parseDouble(mRecommendationExpressObject.getMekademMax_Prt()) * Double.parseDouble(mRecommendationExpressObject.getMumlaz())) {
                        Utils.showAlert(getActivity(), R.string.amount_big_max);
                        to_order_et.setText("");
                        return;
                    }
                } else if (Double.parseDouble(mRecommendationExpressObject.getItratMivza()) > 0) {
                    if (Double.parseDouble(mRecommendationExpressObject.getMekademMin_Mivtza()) > 0 && amount < Double.parseDouble(mRecommendationExpressObject.getMekademMin_Mivtza()) * Double.parseDouble(mRecommendationExpressObject.getMumlaz())) {
                        Utils.showAlert(getActivity(), R.string.amount_small_min);
                        to_order_et.setText("");
                        return;
                    } else if (Double.parseDouble(mRecommendationExpressObject.getMekademMax_Mivtza()) > 0 && amount > Double.parseDouble(mRecommendationExpressObject.getMekademMax_Mivtza()) * Double.parseDouble(mRecommendationExpressObject.getMumlaz())) {
                        Utils.showAlert(getActivity(), R.string.amount_big_max);
                        to_order_et.setText("");
                        return;
                    }
                }
            }
            // The amount passed on is in units, after any box conversion.
            mListener.saveRecommendation(amount);
        }
    }

    /**
     * Shows a plain alert titled with R.string.alert and the given message, with no buttons set.
     */
    public void showAlert(int text) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setTitle(R.string.alert);
        alert.setMessage(text);
        alert.show();
    }

    /**
     * Implemented by the host activity and bound in onAttach; this is the only way results leave
     * the fragment.
     */
    public interface IResultFragmentInteraction {
        void hideKeyboard(Activity activity);

        void saveRecommendation(double amount);

        void updateStockBalance(String value);
    }
}
