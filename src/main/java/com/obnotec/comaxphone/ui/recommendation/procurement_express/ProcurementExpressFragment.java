/*
 * Shows one procurement recommendation for a single item and turns the quantity typed by the user
 * into an order line. onActivityCreated asks the host to set up procurement. The setupProcurement
 * callback records the supplier id and requests data for the date in the date field. The
 * setProcurement callback stores the response, splits its parameter strings into params and binds
 * the first table row through setItem. On confirm, setupOrderAmount and createQtyPrtSpk combine
 * the order field, the boxes preference and the item's conversion factor into a QtyPrtSpk, which
 * is submitted through the host. Balance edits go to the host, and updateProcurement writes the
 * new values back and redraws through updateView.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_express;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.model.SalesRecommendation;
import com.obnotec.comaxphone.api.model.SalesRecommendationResponse;
import com.obnotec.comaxphone.objects.QtyPrtSpk;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.fragment.HostedBaseFragment;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.ui.recommendation.BalanceUpdateDialog;
import com.obnotec.comaxphone.ui.recommendation.ColorsLegendDialog;
import com.obnotec.comaxphone.ui.recommendation.InformativeDialog;
import com.obnotec.comaxphone.utils.Formatter;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.views.DialogNew;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

// todo break to smaller components
public class ProcurementExpressFragment extends HostedBaseFragment<IProcurementExpressFragmentHost>
        implements IProcurementExpressFragment, View.OnClickListener {

    private EditText date;

    private TextView supplier_sort;

    private TextView odef;
    private TextView itratMivza;

    private TextView mumlaz;//Surplus_days
    private TextView orderedQty;

    private TextView itraV;//Balance
    private TextView aczMadafMin;
    private TextView q1234;
    private TextView aczGibuyMivzaMhr;//BackUp
    private TextView mivzaType;
    private TextView name;
    private TextView id;
    private TextView sort_name;
    private TextView prevSale;
    private TextView growthOf;
    private TextView daysForCalcAmlazaRcs;
    private TextView daysForCalcAmlazaRcs_NoSale;
    private TextView days;
    private TextView sell;
    private TextView sellMivza;
    private TextView totalRows;
    private TextView sellYomi;
    private TextView zefiMchr;
    private TextView zefiMchrMivza;
    private TextView zefiMchrNetoMivza;
    private TextView avgprevSale;
    private TextView paramTV;

    private LinearLayout zefiMchrMivzaNetoView;

    private LinearLayout sort_title_spk;
    private TextView spk;

    private TextView monthSell;
    private TextView weekSell;

    private TextView onAzmana;

    /**
     * setProcurement fills indexes 0 to 5, each with the ';'-separated parts of one parameter
     * string, and setItem reads the same position po from each array. Index 6 is never assigned in
     * this class.
     */
    private final String[][] params = new String[7][];


    private LinearLayout surplusView;
    private LinearLayout supOrderView;
    private LinearLayout zefiMchrMivzaView;
    private LinearLayout itratMivzaView;
    private LinearLayout aczGibuyMivzaMhrView;
    private LinearLayout sellMivzaView;
    private LinearLayout sellYomiView;
    private LinearLayout zefiMchrView;
    private LinearLayout aczMadafMinView;
    private LinearLayout q1234View;
    private LinearLayout byGrowthOfView;
    private LinearLayout sellView;

    private LinearLayout prevSaleView;
    private LinearLayout avgprevSaleView;

    private LinearLayout locating_view;
    private TextView locating;

    private TextView temporarily_display;
    private LinearLayout temporarily_displayView;
    private TextView kizuz_display;

    private LinearLayout kizuz_displayView;
    private TextView fromDate;
    private TextView toDate;

    private CheckBox pesach_cb;

    /**
     * Upper limit for the final order quantity. Confirming a larger quantity is refused, and the
     * order field is cleared.
     */
    private final double MAX_QTY = 50_000d;

    /**
     * Last non-empty or empty answer read from BalanceUpdateDialog when it is dismissed.
     */
    private String balance_fixed;

    private TextView date2_day;

    private TextView to_order;

    public static ProcurementExpressFragment newInstance() {
        return new ProcurementExpressFragment();
    }

    /**
     * Kept so that setItem can parse its date parameter and the popup's submit action can pass the
     * whole response to InformativeDialog.
     */
    private SalesRecommendationResponse salesRecommendationResponse;
    /**
     * The row on screen. It stays null until setProcurement receives a non-empty table, and
     * setItem and the confirm action return early while it is null.
     */
    private SalesRecommendation salesRecommendation;

    private DialogNew dialog_new;
    private View dialogContainer;

    private View dataContainer;

    private EditText oredrTo;
    private EditText stockShelf;//Stocktaking
    private EditText conversion; //Amara

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init must run before setListeners, because the listeners attach to views that init looks
        // up.
        View view = inflater.inflate(R.layout.fragment_procurement_express_n, container, false);
        init(view);
        setListeners();
        return view;
    }

    private void init(View container) {

        date = container.findViewById(R.id.params_date);
        totalRows = container.findViewById(R.id.totalRows);
        paramTV = container.findViewById(R.id.params);

        date.requestFocusFromTouch();

        dialog_new = container.findViewById(R.id.dialogView);
        dialogContainer = container.findViewById(R.id.dialogContainer);
        // Links the popup to its overlay container; onClick checks the container's visibility to
        // decide whether to show or hide the popup.
        dialog_new.setContainer(dialogContainer);

        dataContainer = container.findViewById(R.id.procurementDataContainer);
        // The data area stays hidden until setProcurement receives at least one row.
        dataContainer.setVisibility(View.GONE);

        id = container.findViewById(R.id.id);
        name = container.findViewById(R.id.name);

        mivzaType = container.findViewById(R.id.sale);

        itraV = container.findViewById(R.id.balance);

        growthOf = container.findViewById(R.id.byGrowthOf_val);

        avgprevSale = container.findViewById(R.id.prev_sales_avg_val);
        prevSale = container.findViewById(R.id.prev_sales_val);

        weekSell = container.findViewById(R.id.weekSale);
        monthSell = container.findViewById(R.id.monthSale);

        orderedQty = container.findViewById(R.id.ordered_qty);
        onAzmana = container.findViewById(R.id.suppOrder_val);
        odef = container.findViewById(R.id.surplus_val);
        mumlaz = container.findViewById(R.id.mumlaz);

        fromDate = container.findViewById(R.id.fromDate);
        toDate = container.findViewById(R.id.toDate);

        daysForCalcAmlazaRcs = container.findViewById(R.id.day_last_val);
        daysForCalcAmlazaRcs_NoSale = container.findViewById(R.id.day_no_sale_val);
        sell = container.findViewById(R.id.sales_val);
        days = container.findViewById(R.id.days);
        sellMivza = container.findViewById(R.id.sum_last_val);
        sellYomi = container.findViewById(R.id.avg_dayly_val);
        zefiMchr = container.findViewById(R.id.sales_until_supp_val);
        zefiMchrMivza = container.findViewById(R.id.sales_until_supp_sum_val);
        zefiMchrNetoMivza = container.findViewById(R.id.sales_until_supp_sale_val);
        itratMivza = container.findViewById(R.id.balance_days_val);
        aczMadafMin = container.findViewById(R.id.min_display_percent_val);
        q1234 = container.findViewById(R.id.current_quarterly_percent_val);
        aczGibuyMivzaMhr = container.findViewById(R.id.backup_percent_val);

        zefiMchrMivzaView = container.findViewById(R.id.sales_until_supp_sum);
        zefiMchrMivzaNetoView = container.findViewById(R.id.sales_until_supp_sale);
        itratMivzaView = container.findViewById(R.id.balance_days);
        aczGibuyMivzaMhrView = container.findViewById(R.id.backup_percent);
        sellMivzaView = container.findViewById(R.id.sum_last);
        sellView = container.findViewById(R.id.sales);

        sellYomiView = container.findViewById(R.id.avg_dayly);
        zefiMchrView = container.findViewById(R.id.sales_until_supp);
        aczMadafMinView = container.findViewById(R.id.min_display_percent);
        q1234View = container.findViewById(R.id.current_quarterly_percent);
        byGrowthOfView = container.findViewById(R.id.byGrowthOf);


        avgprevSaleView = container.findViewById(R.id.prev_sales_avg);
        prevSaleView = container.findViewById(R.id.prev_sales);

        locating_view = container.findViewById(R.id.locating);
        locating = container.findViewById(R.id.locating_val);
        kizuz_display = container.findViewById(R.id.kizuz_display_val);
        temporarily_display = container.findViewById(R.id.temporarily_display_val);

        kizuz_displayView = container.findViewById(R.id.kizuz_display);
        temporarily_displayView = container.findViewById(R.id.temporarily_display);

        supplier_sort = container.findViewById(R.id.supplier_sort);
        sort_name = container.findViewById(R.id.name_sort);
        sort_title_spk = container.findViewById(R.id.sort_tytle_spk);
        spk = container.findViewById(R.id.spk);
        date2_day = container.findViewById(R.id.date2_day);

        surplusView = container.findViewById(R.id.surplus);
        supOrderView = container.findViewById(R.id.suppOrder);
        oredrTo = container.findViewById(R.id.toOrder);
        stockShelf = container.findViewById(R.id.stocktaking_shelf);
        conversion = container.findViewById(R.id.amara_editText);
        pesach_cb = container.findViewById(R.id.pesach_cb);
        to_order = container.findViewById(R.id.to_order);
    }

    /**
     * Parses the order field into a number. An empty field gives 0. Text such as "12 (3)" has its
     * parentheses removed and keeps only the first space-separated token, giving 12. A lone "."
     * gives 0. Any other non-numeric text makes Double.parseDouble throw NumberFormatException.
     */
    private double getOrderValue() {
        String order = oredrTo.getText().toString();

        if (order.isEmpty())
            order = "0";

        if (order.contains(" (")) {
            order = order.replace("(", "").replace(")", "").split(" ")[0];
        }

        if (".".equals(order)) {
            order = "0";
        }

        return Double.parseDouble(order);
    }

    /**
     * Writes the rounded value, in red when it is negative and otherwise in colorNum. For example,
     * -4 is shown in red and 4 in the gray that setItem passes.
     */
    private void setValAndColor(TextView val, Double initVal, int colorNum, Formatter formatter) {
        val.setTextColor(initVal < 0 ? Color.RED : colorNum);
        val.setText(formatter.formatRoundValue(initVal));
    }

    /**
     * Shows the row with the full-precision format only for a non-zero value; zero hides the whole
     * row view and leaves the text unchanged.
     */
    private void setValNotZero_Format(TextView val, View view, Double initVal, Formatter formatter) {

        if (initVal != 0) {
            view.setVisibility(View.VISIBLE);
            val.setText(formatter.formatValue(initVal));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Like setValNotZero_Format but rounds the value. It returns whether the row was shown, so
     * setItem can fill or hide dependent fields only when this one is visible.
     */
    private boolean setValNotZero_Round(TextView val, View view, Double initVal, Formatter formatter) {


        if (initVal != 0) {
            view.setVisibility(View.VISIBLE);
            val.setText(formatter.formatRoundValue(initVal));
            return true;
        } else {
            view.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Stores the order quantity on the current row. An empty or zero field falls back to getSupak.
     * In boxes mode with a non-zero factor, the value counts packages and is converted to units: 3
     * packages with a factor of 12 give orderTo 36. If both the field and getSupak are zero, the
     * field is cleared and orderTo is left as it was. This must run before createQtyPrtSpk, which
     * reads getOrderTo.
     */
    private void setupOrderAmount() {

        Double order = getOrderValue();
        if (order == null || order == 0)
            order = salesRecommendation.getSupak();
        if (order != null && order != 0) {

            Double amara = salesRecommendation.getCmtAmr();

            if (amara != null && 0 != amara && getPrefs().getWorkWithBoxesExpress()) {
                salesRecommendation.setOrderTo(order * amara);
            } else {
                salesRecommendation.setOrderTo(order);
            }

        } else
            oredrTo.setText("");
    }

    private void setListeners() {

        itraV.setOnClickListener(this);

        // Tapping the mumlaz value copies it into the order field. In boxes mode the value is
        // divided by the factor and rounded up to whole packages: 25 units with a factor of 12
        // give ceil(2.083) = 3.0, and setupOrderAmount then stores 36 units.
        mumlaz.setOnClickListener(view -> {
            Double suppak = salesRecommendation.getMumlaz();

            if (suppak != null && suppak != 0) {


                Double amr = salesRecommendation.getCmtAmr();
                if (getPrefs().getWorkWithBoxesExpress() && amr != null && amr != 0)
                    oredrTo.setText(String.valueOf(Math.ceil(suppak / amr)));
                else
                    oredrTo.setText(String.valueOf(suppak));
                setupOrderAmount();
            }
        });

        dialogContainer.setOnClickListener(this);
        date.setOnClickListener(this);


        // The label tells whether the field counts packages or units. updateView repeats this
        // after the preference changes.
        if (getPrefs().getWorkWithBoxesExpress())
            to_order.setText(R.string.packages_to_order);
        else
            to_order.setText(R.string.units_to_order);

        dialog_new.setOnSelectionListener(new DialogNew.IDialogNewSelectionListener() {
            @Override
            public void onColorSelected(DialogNew container) {
                container.animateHide();
                ColorsLegendDialog.showColorsLegendDialog(getContext());
            }

            @Override
            public void onSaveSelected(DialogNew container) {
                container.animateHide();
                // The checkbox lives inside the popup. Saving the preference and then calling
                // updateView relabels the field and rebinds the row, which changes how the typed
                // value is read on the next confirm.
                CheckBox cb = dialog_new.findViewById(R.id.work_with_boxes_CB);
                boolean cbVal = cb.isChecked();

                getPrefs().setWorkWithBoxesExpress(cbVal);
                updateView();
            }

            @Override
            public void onSubmitSelected(DialogNew container) {
                container.animateHide();
                new InformativeDialog(getActivity(), salesRecommendationResponse, params, getActivity()).show();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the load: the host is asked to set up procurement.
        host.setupProcurement();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The next button toggles the popup and the cancel button confirms the order. Both are
        // routed to onClick through this.
        host.setNextBtnBackgroundResource(R.drawable.hamburger_without_frame);
        host.setCancelBtnBackgroundResource(R.drawable.save_new_btn);
        host.setOnNextButtonVisibility(View.VISIBLE);
        host.setSearchViewVisibility(View.GONE);
        host.setOnCancelListener(this);
        host.setOnNextListener(this);
    }

    @Override
    public void setupProcurement(Long supId, String supName, String supCode) {
        // The supplier id is kept for submitProcurement on confirm.
        sup = String.valueOf(supId);

        // The request uses whatever text is in the date field at this moment; setItem may have
        // overwritten it from params[4].
        host.getProcurement(date.getText().toString(), "1");//todo check all fields with API
    }


    @Override
    public void setProcurement(SalesRecommendationResponse salesRecommendationResponse) {
        this.salesRecommendationResponse = salesRecommendationResponse;

        // The index order matters: setItem builds its sentence from 0 to 3 and reads the date from
        // 4 and the day count from 5, all at the same position po.
        SalesRecommendationResponse.Params param = this.salesRecommendationResponse.getParams();
        params[0] = param.getItratDaysSpk1().split(";");
        params[1] = param.getItratDaysSpkDay1().split(";");
        params[2] = param.getItratDaysSpkDate1().split(";");
        params[3] = param.getItratDaysSpkDay2().split(";");
        params[4] = param.getItratDaysSpkDate2().split(";");
        params[5] = param.getItratDaysSpk2().split(";");

        List<SalesRecommendation> salesRecommendationList = this.salesRecommendationResponse.getTable();

        // A single entry in params[0] hides the row count; otherwise the count shows the table
        // size.
        if (params[0].length == 1) {
            totalRows.setVisibility(View.GONE);
        } else
            totalRows.setText(getString(R.string.exists, salesRecommendationList.size()));

        // Only the first row is bound. An empty table leaves the data area as it was and
        // salesRecommendation unchanged.
        if (salesRecommendationList.size() > 0) {
            Log.i("PROCUREMENT SET", "--------------------BEGINNING--------------------");
            Log.i("PROCUREMENT SET", salesRecommendationList.get(0).toString());
            Log.i("PROCUREMENT SET", "--------------------END--------------------");
            dataContainer.setVisibility(View.VISIBLE);
            salesRecommendation = salesRecommendationList.get(0);
            setItem(0);
        }
    }

    /**
     * Binds every field from salesRecommendation. po selects the position in the params arrays,
     * and every caller passes 0. Most rows are hidden when their value is zero, and the method is
     * rerun after preference or balance updates.
     */
    private void setItem(int po) {

        if (salesRecommendation == null) {
            return;
        }


        int colorNum = Color.parseColor("#FF6D6D6D");

        Formatter formatter = Formatter.getInstance();

        String item_name = salesRecommendation.getNm().trim();
        // Tapping mumlaz is disabled when the item name contains the fixed blocked-item text.
        mumlaz.setEnabled(!item_name.contains("פריט חסום במחסן"));

        name.setText(item_name);//Name

        setValAndColor(monthSell, salesRecommendation.getMonthSell(), colorNum, formatter);//todo check init value
        setValAndColor(weekSell, salesRecommendation.getWeekSell(), colorNum, formatter);//todo check init value

        // The code is shown rounded to a whole number; a null code leaves the previous text.
        if (salesRecommendation.getKod() != null)
            id.setText(String.valueOf(Math.round(salesRecommendation.getKod().doubleValue())));

        setValNotZero_Round(mivzaType, mivzaType, salesRecommendation.getMivzaType(), formatter);//todo check init value

        Double itrav = salesRecommendation.getItraV();
        if (itrav == null)
            itrav = 0d;
        setValAndColor(itraV, itrav, colorNum, formatter);//todo check init value
        // A '*' marks a balance that updateProcurement has changed.
        if (salesRecommendation.getUpdate())
            itraV.setText(itraV.getText() + "*");

        // The ordered-quantity text is set only when the value is positive; a negative value hides
        // it but keeps the row visible.
        Double supakOrder = salesRecommendation.getOnAzmama();
        if (supakOrder != null && supakOrder != 0) {
            supOrderView.setVisibility(View.VISIBLE);
            String value = formatter.formatRoundValue(supakOrder);
            onAzmana.setText(value);//todo check init value
            if (supakOrder > 0)
                orderedQty.setText(value);//todo check init value
            else orderedQty.setVisibility(View.INVISIBLE);
        } else {
            supOrderView.setVisibility(View.GONE);
        }

        // Shelf stock is written as a whole number only when positive; otherwise the field keeps
        // its earlier text.
        if (salesRecommendation.getMlayMadaf() > 0)
            stockShelf.setText(String.format("%.0f", salesRecommendation.getMlayMadaf()));

        Double amaraDouble = salesRecommendation.getCmtAmr();
        Double supakDouble = salesRecommendation.getMumlaz();
        // A negative value shows the surplus row in red and clears mumlaz. A positive value hides
        // the surplus row and shows mumlaz, followed by the conversion factor through store_data
        // when the factor is non-zero.
        if (supakDouble != null && supakDouble != 0) {
            surplusView.setVisibility(View.VISIBLE);
            if (supakDouble < 0) {
                odef.setText(formatter.formatRoundValue(supakDouble));
                odef.setTextColor(Color.RED);//todo check init value
                mumlaz.setText("");
            } else {
                surplusView.setVisibility(View.GONE);
                odef.setTextColor(colorNum);//todo check init value
                mumlaz.setText(formatter.formatValueNum(supakDouble));

                if (amaraDouble != 0)
                    mumlaz.setText(getString(R.string.store_data, mumlaz.getText(), String.valueOf(amaraDouble)));
            }
        } else {
            surplusView.setVisibility(View.GONE);
        }
        // String.valueOf on the factor, so 12 is shown as "12.0".
        conversion.setText(String.valueOf(amaraDouble));//todo check init value
        String supplierName = salesRecommendation.getSpkNm();
        if (supplierName != null && !supplierName.isEmpty()) {
            supplier_sort.setVisibility(View.VISIBLE);
            supplier_sort.setText(getString(R.string.supplier2, supplierName.trim()));
        }

        // The supplier header and delivery sentence appear only when params holds more than one
        // entry and po is in range. The sentence uses params[0] to params[3] at po. The date field
        // is overwritten with params[4][po], and the day count in parentheses comes from
        // params[5][po].
        if (params != null && supplierName != null && !supplierName.isEmpty() && params[0].length != 1 && params[0].length > po) {
            paramTV.setVisibility(View.VISIBLE);
            sort_title_spk.setVisibility(View.VISIBLE);
            spk.setText(supplierName);
            paramTV.setText("יסופק בעוד " + params[0][po] + " ימים ביום  " + params[1][po]
                    + " ה- " + params[2][po] + " ואמור להספיק עד ליום " + params[3][po] + " ה- ");

            date.setText(params[4][po]);
            date2_day.setText("(" + params[5][po] + " ימים)");

        } else {
            sort_title_spk.setVisibility(View.GONE);
        }

        sort_name.setVisibility(View.GONE);

        // The sellMivza row needs a non-zero day count. The day count text is updated only when
        // sellMivza itself is non-zero.
        Double daysSellNums = salesRecommendation.getDaysForCalcAmlazaRcs();
        if (daysSellNums != 0) {
            //TODO check where other implement of zefiMchrNetoMivza

            if (setValNotZero_Round(sellMivza, sellMivzaView, salesRecommendation.getSellMivza(), formatter))//todo check init value
                daysForCalcAmlazaRcs.setText(formatter.formatRoundValue(salesRecommendation.getDaysForCalcAmlazaRcs()));//todo check init value
        } else {
            sellMivzaView.setVisibility(View.GONE);
        }

        Double valSpkDays = salesRecommendation.getSwAmlazaByDayOfTheWeek();

        // When the flag is 1, shows a range from today to the response's Date2 parameter in EE
        // form. If parsing fails, the view stays visible with its earlier text.
        if (valSpkDays == 1) {
            Date currentTime = Calendar.getInstance().getTime();
            days.setVisibility(View.VISIBLE);
            try {
                Date date = Formatter.parseMMDDYYYY(salesRecommendationResponse.getParams().getItratDaysSpkDate2());
                days.setText(Formatter.formatEE(currentTime.getTime()) + " - " + Formatter.formatEE(date.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else
            days.setVisibility(View.GONE);


        setValNotZero_Format(sellYomi, sellYomiView, salesRecommendation.getSellYomi(), formatter);//todo check init value

        // The flag value 1 enables both the sales row and the growth row below; any other value
        // hides them.
        if (salesRecommendation.getSw216CalcAmlaza() == 1) {//AmlazaRcs
            sellView.setVisibility(View.VISIBLE);//todo check init value
            daysForCalcAmlazaRcs_NoSale.setText(formatter.formatRoundValue(salesRecommendation.getDaysForCalcAmlazaRcs()));//todo check init value
            sell.setText(formatter.formatRoundValue(salesRecommendation.getSellMivza()));//todo check init value
        } else
            sellView.setVisibility(View.GONE);

        if (salesRecommendation.getSw216CalcAmlaza() == 1) {
            setValNotZero_Round(growthOf, byGrowthOfView, salesRecommendation.getMekdemGidolMechira(), formatter);//todo check init value
        } else
            byGrowthOfView.setVisibility(View.GONE);


        setValNotZero_Round(zefiMchrNetoMivza, zefiMchrMivzaNetoView, salesRecommendation.getZefiMchrMivza(), formatter);

        setValNotZero_Round(zefiMchr, zefiMchrView, salesRecommendation.getZefiMchr(), formatter);//todo check init value
        setValNotZero_Round(zefiMchrMivza, zefiMchrMivzaView, salesRecommendation.getZ(), formatter);//todo check init value


        setValNotZero_Round(itratMivza, itratMivzaView, salesRecommendation.getItratMivza(), formatter);//todo check init value


        // With the flag at 0, the backup row shows getAczMekademMivzaBuy and q1234 is filled.
        // Otherwise it shows getAczGibuyMivzaMhr, and q1234 is hidden when that row is hidden.
        if (salesRecommendation.getSw216CalcAmlaza() == 0) {
            setValNotZero_Round(aczGibuyMivzaMhr, aczGibuyMivzaMhrView, salesRecommendation.getAczMekademMivzaBuy(), formatter);//todo check init value
            setValNotZero_Round(q1234, q1234View, salesRecommendation.getQ1234(), formatter);//todo check init value
        } else {

            if (!setValNotZero_Round(aczGibuyMivzaMhr, aczGibuyMivzaMhrView, salesRecommendation.getAczGibuyMivzaMhr(), formatter))//todo check init value
                q1234View.setVisibility(View.GONE);
        }

        // The location row is made visible only for a non-empty line value; otherwise it keeps its
        // earlier visibility and text.
        String lineStr = salesRecommendation.getLine();
        if (!TextUtils.isEmpty(lineStr)) {
            //TODO check text color of array
            locating_view.setVisibility(View.VISIBLE);
            locating.setText("ש-" + lineStr + "  ט-" + salesRecommendation.getColumn() + " ק-" + salesRecommendation.getFloor());//todo examine checked
        }

        // The prior-sale value gets a date range appended; if either date fails to parse, only the
        // plain value remains.
        if (setValNotZero_Round(prevSale, prevSaleView, salesRecommendation.getMivzaSell(), formatter)) {
            try {
                Date from = Formatter.parseMMDDYYYY(salesRecommendation.getFromDateMivzaKodem());
                Date to = Formatter.parseMMDDYYYY(salesRecommendation.getToDateMivzaKodem());
                prevSale.setText(prevSale.getText() + " (" + Formatter.formatEE(from.getTime()) + " - " + Formatter.formatEE(to.getTime()) + ")");
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        if (salesRecommendation.getMivzaSell() != 0) {

            setValNotZero_Round(avgprevSale, avgprevSaleView, salesRecommendation.getSellYomiMivzaKodem(), formatter);
        } else avgprevSaleView.setVisibility(View.GONE);

        // This runs after the branch above, so the visibility of q1234 finally depends only on
        // getQ1234 being non-zero.
        setValNotZero_Round(q1234, q1234View, salesRecommendation.getQ1234(), formatter);

        // The minimum-display row is hidden on every bind.
        aczMadafMinView.setVisibility(View.GONE);

        if (setValNotZero_Round(temporarily_display, temporarily_displayView, salesRecommendation.getCmtViewTmp(), formatter)) {
            // The date range is shown only when both dates are present.
            if (salesRecommendation.getMikumFromDate() != null && salesRecommendation.getMikumToDate() != null) {
                fromDate.setVisibility(View.VISIBLE);
                fromDate.setText(salesRecommendation.getMikumFromDate());
                toDate.setVisibility(View.VISIBLE);
                toDate.setText(salesRecommendation.getMikumToDate());

            } else {
                fromDate.setVisibility(View.GONE);
                toDate.setVisibility(View.GONE);
            }
        }

        // Color for name and code. When getDifDate is above 0: green if SwEndMivza is 1, pink if
        // ItratMivza exceeds DifDate, else blue. Otherwise: purple if Onot is 1, orange if SwNew
        // is 1, else gray. SwMhrUp equal to 1 overrides all of these with light blue. Example:
        // DifDate 5, SwEndMivza 0 and ItratMivza 8 give pink.
        Resources resources = getActivity().getResources();
        int color;
        if (salesRecommendation.getDifDate() > 0) {
            if (salesRecommendation.getSwEndMivza().intValue() == 1)
                color = resources.getColor(R.color.medium_green);

            else if (salesRecommendation.getItratMivza() > salesRecommendation.getDifDate())
                color = resources.getColor(R.color.medium_pink);
            else

                color = resources.getColor(R.color.medium_blue);
        } else {
            if (salesRecommendation.getOnot().intValue() == 1)
                color = resources.getColor(R.color.purple);

            else {
                color = resources.getColor(salesRecommendation.getSwNew().intValue() == 1 ? R.color.orange : R.color.medium_gray);
            }
        }

        if (salesRecommendation.getSwMhrUp().intValue() == 1)
            color = resources.getColor(R.color.light_blue);

        name.setTextColor(color);
        id.setTextColor(color);
    }

    /**
     * Set by setupProcurement and passed to submitProcurement.
     */
    private String sup;

    @Override
    public void onClick(View v) {
        // A single handler for the overlay, the action-bar next button, the cancel button used for
        // confirming, the balance text and the date field.
        final int id = v.getId();
        if (id == R.id.dialogContainer) {
            dialog_new.animateHide();
        } else if (id == R.id.actionBarNext) {
            if (dialogContainer.getVisibility() == View.VISIBLE)
                dialog_new.animateHide();
            else
                dialog_new.animateShow();
        } else if (id == R.id.cancel) {//CONFIRM ORDER
            if (salesRecommendation == null) {
                ExceptionDialog.showExceptionDialog(getActivity(), R.string.items_no_choose, R.string.empty, R.string.empty);
                return;
            }
            // orderTo is recomputed from the field first, because createQtyPrtSpk reads only
            // orderTo.
            setupOrderAmount();
            List<QtyPrtSpk> list = new ArrayList<>();
            QtyPrtSpk qtyPrtSpk = createQtyPrtSpk(salesRecommendation);
            if (qtyPrtSpk != null) {
                list.add(qtyPrtSpk);
            }

            // A null item means there is no positive quantity, so the list is empty and an error
            // is shown. A quantity above MAX_QTY, such as 60000, is blocked, and the field is
            // cleared and focused.
            if (qtyPrtSpk == null || qtyPrtSpk.getQty() <= MAX_QTY) {
                if (list.size() > 0)
                    host.submitProcurement(list, sup);
                else
                    ExceptionDialog.showExceptionDialog(getActivity(), R.string.items_no_choose, R.string.empty, R.string.empty);

            } else {
                ExceptionDialog.showExceptionDialog(getActivity(), R.string.exceptional_amount_blocked, R.string.empty, R.string.empty);
                oredrTo.setText("");
                oredrTo.requestFocus();
            }
        } else if (v == itraV) {
            BalanceUpdateDialog dialog = new BalanceUpdateDialog(getActivity());
            // The answer is read when the dialog is dismissed. Only a non-empty answer is sent to
            // the host, together with the item code.
            dialog.setOnDismissListener(dialog1 -> {
                balance_fixed = ((BalanceUpdateDialog) dialog1).getAnswer();
                if (!TextUtils.isEmpty(balance_fixed)) {

                    host.updateProcurementBalance(String.valueOf(salesRecommendation.getC()), balance_fixed);
                }
            });
            dialog.show();

        } else if(v == date){
            // The picker writes the chosen date into the date field, which setupProcurement reads
            // for its request.
            DatePickerFragment.showDatePickerFragment(date);
        }
    }

    /**
     * Returns null when orderTo is null or not positive. The quantity is rounded to the nearest
     * whole number of packages: 30 units with a factor of 12 give round(2.5) = 3, so 36. With 5
     * units, round(0.42) = 0, so null is returned.
     */
    @Nullable
    private QtyPrtSpk createQtyPrtSpk(@NonNull SalesRecommendation salesRecommendation) {
        Double order = salesRecommendation.getOrderTo();
        if (order != null && order > 0) {
            QtyPrtSpk qtyPrtSpk = new QtyPrtSpk();
            qtyPrtSpk.setSpkC(salesRecommendation.getSpk());
            qtyPrtSpk.setCode(salesRecommendation.getC().toString());
            double amara;
            Double cmtAmr = salesRecommendation.getCmtAmr();
            amara = cmtAmr != null ? cmtAmr : 0;
            // round the quantity to a whole number of packages
            if (amara != 0)
                order = Math.round(order / amara) * amara;
            if (order == 0)
                return null;
            // Shows the final quantity before it is stored on the item.
            Toast.makeText(getContext(), String.valueOf(order), Toast.LENGTH_SHORT).show();
            qtyPrtSpk.setQty(order);
            return qtyPrtSpk;
        } else {
            return null;
        }
    }


    /**
     * Overwrites mumlaz and the balance on the current row and flags the update so setItem appends
     * '*'. This needs salesRecommendation to be non-null.
     */
    @Override
    public void updateProcurement(double mumlaz, double itraV) {
        salesRecommendation.setMumlaz(mumlaz);
        salesRecommendation.setItraV(itraV);
        salesRecommendation.setUpdate(true);
        updateView();
    }

    /**
     * Relabels the order field for the current boxes preference and rebinds row 0.
     */
    private void updateView(){
        if (getPrefs().getWorkWithBoxesExpress())
            to_order.setText(R.string.packages_to_order);
        else
            to_order.setText(R.string.units_to_order);
        setItem(0);
    }
}
