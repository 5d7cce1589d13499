/*
 * Shows one planogram item's details with an editable order quantity, and fetches a recommended
 * quantity and allows a balance correction. The caller must pass the item through setPlanogramItem
 * before the view is built, because onCreateView reads it at once. onCreateView fills the fields,
 * loads the picture and starts the recommendation request, whose callback fills the recommendation
 * text later. Tapping the balance opens a dialog, and updateBalance sends the answer and redraws
 * it through refreahBalanceView. getData writes the parsed order field back into the same item
 * object and returns it.
 */
package com.obnotec.comaxphone.ui.procurement.planogram;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.recommendation.BalanceUpdateDialog;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Formatter;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlanogramItemDataFragment extends Fragment {

    /**
     * Item being shown and edited. It is only assigned through setPlanogramItem and must be
     * non-null when onCreateView runs.
     */
    PlanogramItem planogramItem;

    private TextView name_item_tv;
    private TextView barcode_item_tv;
    private TextView sale_price_tv;
    private TextView tagmul_price_tv;
    private TextView balance_tv;
    private TextView qty_from_supplier_tv;
    private TextView month_sales_tv;
    private TextView week_sales_tv;
    private EditText order_et;
    private TextView recommendation_tv;
    private ImageView item_img;
    private TextView conversion_tv;

    private final Formatter formatter = Formatter.getInstance();
    private TextView plus_btn;
    private TextView minus_btn;
    AVLoadingIndicatorView spiner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Toggles the soft keyboard while the fragment is created; hideKeyboard, called at the end
        // of onCreateView, then posts a hide so the order field has focus with the keyboard
        // closed.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.planogram_item_data, container, false);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the order field and buttons
        // are not covered.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        name_item_tv = (TextView) view.findViewById(R.id.name_item_tv);
        barcode_item_tv = (TextView) view.findViewById(R.id.barcode_item_tv);
        sale_price_tv = (TextView) view.findViewById(R.id.sale_price_tv);
        tagmul_price_tv = (TextView) view.findViewById(R.id.tagmul_price_tv);
        balance_tv = (TextView) view.findViewById(R.id.balance_tv);
        qty_from_supplier_tv = (TextView) view.findViewById(R.id.qty_from_supplier_tv);
        month_sales_tv = (TextView) view.findViewById(R.id.month_sales_tv);
        week_sales_tv = (TextView) view.findViewById(R.id.week_sales_tv);
        order_et = (EditText) view.findViewById(R.id.order_et);
        item_img = (ImageView) view.findViewById(R.id.item_img);
        recommendation_tv = (TextView) view.findViewById(R.id.recommendation_tv);
        spiner = (AVLoadingIndicatorView) view.findViewById(R.id.spiner);
        conversion_tv = (TextView) view.findViewById(R.id.conversion_tv);
        plus_btn = (TextView) view.findViewById(R.id.plus_btn);
        minus_btn = (TextView) view.findViewById(R.id.minus_btn);

        name_item_tv.setText(planogramItem.getItemName());
        barcode_item_tv.setText(planogramItem.getItemBarcode());
        sale_price_tv.setText(formatter.formatValueTowDig(planogramItem.getSalePrice()));
        qty_from_supplier_tv.setText(formatter.formatValueTowDig(planogramItem.getOrderedQty()));
        month_sales_tv.setText(formatter.formatValueTowDig(planogramItem.getMonthSales()));
        week_sales_tv.setText(formatter.formatValueTowDig(planogramItem.getWeekSales()));
        tagmul_price_tv.setText(formatter.formatValueTowDig(planogramItem.getMivzaPrice()));
        refreahBalanceView();

        // A zero or negative stored quantity leaves the field blank instead of showing 0.
        if (planogramItem.getQtyToOrder() > 0)
            order_et.setText(formatter.formatValueTowDig(planogramItem.getQtyToOrder()));

        // The picture path is built from the request constant, the current branch's company and
        // the item code. Picasso shows the placeholder drawable when the load fails.
        String url = "https://www.pictures.example/Max2000Upload/"
                + UniRequest.LkC
                + "/Prt_Pic/"
                + Cache.getInstance().getBranch().getPrt_company()
                + "/"
                + planogramItem.getItemC()
                + ".jpg";
        Picasso.with(getContext()).load(url)
                .error(R.drawable.no_photo_250px_new)
                .into(this.item_img);
        // The answer is read when the dialog is dismissed, so an empty answer, such as from
        // cancelling, sends no update.
        balance_tv.setOnClickListener(v -> {
            BalanceUpdateDialog dialog = new BalanceUpdateDialog(getActivity());
            dialog.setOnDismissListener(dialog1 -> {
                String balance = ((BalanceUpdateDialog) dialog1).getAnswer();
                if (!TextUtils.isEmpty(balance)) {
                    updateBalance(balance);

                }
            });
            dialog.show();
        });

        // The conversion factor is shown only above 1; a factor of 12 shows "( 12 )".
        if (planogramItem.getCmtAmr() > 1) {
            conversion_tv.setText("( " + planogramItem.getCmtAmr() + " )");
        }

        // The spinner stays visible until one of the two callbacks below hides it.
        spiner.setVisibility(View.VISIBLE);

        ComaxPhoneApplication.getInstance().getNetworkManager().getRecommendationExpress(planogramItem.getItemC().toString(), planogramItem.getSupplier().toString(), null,
                "1", Cache.getInstance().getBranch(), "1", new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            spiner.setVisibility(View.GONE);
                            // Only the first row of "Table" is used, and a missing "Mumlaz" counts
                            // as 0.0. Any exception here is caught silently, leaving the
                            // recommendation text as it was.
                            JSONArray arr = result.getJSONArray("Table");
                            if (arr != null && arr.length() > 0) {
                                JSONObject item = arr.getJSONObject(0);
                                planogramItem.setRecommendation(item.optDouble("Mumlaz", 0.0));
                                recommendation_tv.setText(formatter.formatValueTowDig(planogramItem.getRecommendation()));

                                // With a conversion factor above 1, the recommendation is also
                                // given in converted units: 24 with a factor of 12 appends 2 and
                                // the unit from getMidaAmrIn. The underline marks it as tappable,
                                // and a tap copies that converted 2 into the order field.
                                if (planogramItem.getCmtAmr() > 1 && planogramItem.getRecommendation() > 0) {
                                    recommendation_tv.setText(recommendation_tv.getText() + " (" +
                                            formatter.formatValueTowDig(planogramItem.getRecommendation() / planogramItem.getCmtAmr()) + " " + planogramItem.getMidaAmrIn() + " )");
                                    recommendation_tv.setPaintFlags(recommendation_tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                                    recommendation_tv.setOnClickListener(v -> {
                                        order_et.setText(formatter.formatValueTowDig(planogramItem.getRecommendation() / planogramItem.getCmtAmr()));
                                    });
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onError(Throwable err, String message) {
                        spiner.setVisibility(View.GONE);
                    }
                });

        // Plus adds one to the parsed field, so "abc" or an empty field becomes 1.
        plus_btn.setOnClickListener(view1 -> {
            double val = 0;
            try {
                // Text that is not a number, including an empty field, counts as 0.
                val = getOrderedQty();
            } catch (Exception e) {
            }
            val++;
            order_et.setText(formatter.formatValueTowDig(val));
        });

        // Minus subtracts one and clamps at zero, so 0.5 becomes 0 rather than -0.5.
        minus_btn.setOnClickListener(view1 -> {
            double val = 0;
            try {
                val = getOrderedQty();
            } catch (Exception e) {
            }
            val--;
            if (val < 0) val = 0;
            order_et.setText(formatter.formatValueTowDig(val));
        });

        // Focus goes to the order field first, then the delayed hide closes the keyboard that
        // onCreate toggled.
        order_et.requestFocus();
        hideKeyboard();

        return view;

    }

    /**
     * Sends the typed balance string with the item code and supplier, showing a wait dialog until
     * a callback dismisses it. On success, index 1 of the returned array becomes the item's
     * balance and the item is flagged as updated, so the redrawn balance gets a star. On error
     * only the dialog closes and the balance stays as it was.
     */
    private void updateBalance(String balance) {
        WaitDialog dialog = new WaitDialog(getContext());
        dialog.show();
        ComaxPhoneApplication.getInstance().getNetworkManager().updateProcurementBalance(
                String.valueOf(planogramItem.getItemC()),
                balance,
                planogramItem.getSupplier(),
                -1,
                new IRequestResultListener<Double[]>() {
                    @Override
                    public void onSuccess(Double[] result) {
                        dialog.dismiss();
                        planogramItem.setBalance(result[1]);
                        planogramItem.setBalanceIsUpdated(true);
                        refreahBalanceView();

                    }

                    @Override
                    public void onError(Throwable err, String message) {
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * Redraws the balance from the item. The underline marks it as tappable, and a "*" is appended
     * when the balance was changed through updateBalance.
     */
    private void refreahBalanceView() {
        balance_tv.setText(formatter.formatValueTowDig(planogramItem.getBalance()));
        balance_tv.setPaintFlags(balance_tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        if (planogramItem.getBalanceIsUpdated()) {
            balance_tv.setText(balance_tv.getText() + "*");
        }
    }

    /**
     * Overwrites the item's quantity with the parsed field, so a blank or non-numeric field stores
     * 0.
     */
    public PlanogramItem getData() {
        planogramItem.setQtyToOrder(getOrderedQty());
        return planogramItem;
    }

    public void setPlanogramItem(PlanogramItem planogramItem) {
        this.planogramItem = planogramItem;
    }

    /**
     * Commas are stripped before parsing, so "1,250" gives 1250. Anything unparsable gives 0.
     */
    private double getOrderedQty() {
        double qty = 0;
        try {
            qty = Double.parseDouble(order_et.getText().toString().trim().replace(",", ""));
        } catch (Exception ex) {
        }
        return qty;
    }

    /**
     * The hide runs 10 ms later on the calling thread's Looper, which new Handler() requires. With
     * no focused view, a new unattached View supplies the window token. Exceptions from scheduling
     * are only printed.
     */
    public void hideKeyboard() {
        try {
            new Handler().postDelayed(() -> {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusedView = getActivity().getCurrentFocus();
                if (focusedView == null) {
                    focusedView = new View(getContext());
                }
                inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
