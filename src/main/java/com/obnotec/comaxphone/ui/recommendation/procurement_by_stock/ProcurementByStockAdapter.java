/*
 * Binds each RecommendationByStock in the adapter's items to one list row. The view holder looks
 * up its views once in its constructor, and setItem fills, colors, shows or hides them for each
 * item. setItem also decides whether the supplier and grouping headers appear by comparing the
 * item with the previous entry in items. The order-quantity field writes back into the item's
 * supak: afterTextChanged stores each parsed value, and the Done action may scale or round it by
 * getCmtAmr and asks for confirmation when it exceeds getMumlaz. Clicks are forwarded to the
 * listener, and the ParamsBtStock and params table given to the constructor are shared by all
 * rows.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_by_stock;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.model.ParamsBtStock;
import com.obnotec.comaxphone.api.model.RecommendationByStock;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.adapter.CommonViewHolder;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.Formatter;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.Utils;

import java.text.ParseException;
import java.util.Calendar;

/**
 * Recycler adapter for the procurement-by-stock list; every row uses the same layout and the same
 * view holder.
 */
class ProcurementByStockAdapter extends CommonRecyclerAdapter<RecommendationByStock> {

    /**
     * Shared by all rows. getSwRikuz picks the header labels and turns the second header on,
     * getItratDaysSpkDate2 ends the days range, and getSwAzmanaCmtAmr chooses between multiplying
     * and rounding up on Done.
     */
    private final ParamsBtStock recommendationParams;
    /**
     * Table indexed as params[row][adapterPosition]; setItem reads rows 0 to 5 only for a row that
     * opens a new supplier header.
     */
    private final String[][] params;
    /**
     * When true, setItem rewrites the order field from supak with two decimals after all other
     * binding.
     */
    private final boolean save;
    /**
     * Set and read only through setProcurement and isProcurement; row binding does not consult it.
     */
    private boolean procurement;

    /**
     * The listener goes to the base class, and onClick later casts it to IProcurementClickListener
     * for the extra callbacks.
     */
    ProcurementByStockAdapter(Context context, IProcurementClickListener listener,
                              ParamsBtStock params, String[][] stringArray, boolean save) {
        super(context, listener);
        recommendationParams = params;
        this.params = stringArray;
        this.save = save;
    }

    @Override
    public CommonViewHolder<RecommendationByStock> onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.procurement_by_stock_list_item, parent, false);
        return new SaleRecommendationVH(view);
    }

    /**
     * Adds per-field callbacks to the inherited onItemClicked, which handles taps on the row as a
     * whole.
     */
    interface IProcurementClickListener extends IOnItemClickListener<RecommendationByStock> {
        void onRecommendationClicked(RecommendationByStock item, int position);

        void onRestClicked(RecommendationByStock item, int position);

        void onImageClicked(RecommendationByStock item, int position);

        /**
         * Receives the TextView itself rather than an item, so the listener can write a chosen
         * date straight into it.
         */
        void onDateClicked(TextView view, int position);
    }

    /**
     * One instance serves as editor-action, click and text-change listener for its own row, so
     * every handler resolves the item through getAdapterPosition.
     */
    private class SaleRecommendationVH extends CommonViewHolder<RecommendationByStock>
            implements TextView.OnEditorActionListener, View.OnClickListener, TextWatcher {

        /**
         * Gray used for non-negative numbers; negative values switch to red.
         */
        private final int COLOR = Color.parseColor("#FF6D6D6D");
        private final Formatter formatter = Formatter.getInstance();
        final TextView id;
        final TextView name;
        final TextView mivzaType;
        final TextView itraV;
        final TextView growthOf;
        final TextView avgprevSale;
        final TextView prevSale;
        final TextView weekSell, monthSell,
                orderedQty,
                onAzmana, odef, mumlaz,
                fromDate, toDate, daysForCalcAmlazaRcs, daysForCalcAmlazaRcs_NoSale, sell;
        final TextView days;
        final TextView sellMivza;
        final TextView sellYomi;
        private final View item_sale;
        private final LinearLayout zefiMchrMivzaView;
        private final LinearLayout zefiMchrMivzaNetoView;
        private final LinearLayout itratMivzaView;
        private final LinearLayout aczGibuyMivzaMhrView;
        private final LinearLayout sellMivzaView;
        private final LinearLayout sellView;
        private final LinearLayout sellYomiView;
        private final LinearLayout zefiMchrView;
        private final LinearLayout mhrKnia_NextView;
        private final LinearLayout mhrKnia_NowView;
        private final LinearLayout aczMadafMinView;
        private final LinearLayout q1234View;
        private final LinearLayout byGrowthOfView;
        private final LinearLayout avgprevSaleView;
        private final LinearLayout prevSaleView;
        private final TextView locating;


        private final TextView zefiMchr, zefiMchrMivza, zefiMchrNetoMivza,
                itratMivza, aczMadafMin, q1234, aczGibuyMivzaMhr, mhrKnia_Next,
                mhrKnia_Now, amara;
        private final EditText orderTo;
        private final LinearLayout locating_view;
        private final TextView params_date, date2_day, params, sort;
        private final LinearLayout sort_title;
        private final View sort_title1_line;
        private final TextView sort_id, sort_name1, spk, sort1, sort_id1, sort_name;
        private final LinearLayout sort_title_spk, sort_title1, surplusView, supOrderView;
        private final View item_ll;
        private final ImageView image;
        private final TextView kizuz_display, temporarily_display;
        private final LinearLayout kizuz_displayView, temporarily_displayView;

        SaleRecommendationVH(View itemView) {
            super(itemView);
            id = itemView.findViewById(R.id.id);
            name = itemView.findViewById(R.id.name);
            mivzaType = itemView.findViewById(R.id.sale);
            itraV = itemView.findViewById(R.id.balance);
            growthOf = itemView.findViewById(R.id.byGrowthOf_val);
            avgprevSale = itemView.findViewById(R.id.prev_sales_avg_val);
            prevSale = itemView.findViewById(R.id.prev_sales_val);
            weekSell = itemView.findViewById(R.id.weekSale);
            monthSell = itemView.findViewById(R.id.monthSale);
            orderedQty = itemView.findViewById(R.id.ordered_qty);
            onAzmana = itemView.findViewById(R.id.suppOrder_val);
            odef = itemView.findViewById(R.id.surplus_val);
            mumlaz = itemView.findViewById(R.id.mumlaz);

            item_sale = itemView.findViewById(R.id.item_sale);

            fromDate = itemView.findViewById(R.id.fromDate);
            toDate = itemView.findViewById(R.id.toDate);
            daysForCalcAmlazaRcs = itemView.findViewById(R.id.day_last_val);
            daysForCalcAmlazaRcs_NoSale = itemView.findViewById(R.id.day_no_sale_val);
            sell = itemView.findViewById(R.id.sales_val);
            days = itemView.findViewById(R.id.days);
            sellMivza = itemView.findViewById(R.id.sum_last_val);
            sellYomi = itemView.findViewById(R.id.avg_dayly_val);
            zefiMchr = itemView.findViewById(R.id.sales_until_supp_val);
            zefiMchrMivza = itemView.findViewById(R.id.sales_until_supp_sum_val);
            zefiMchrNetoMivza = itemView.findViewById(R.id.sales_until_supp_sale_val); // дельта продаж до поставки
            itratMivza = itemView.findViewById(R.id.balance_days_val);
            aczMadafMin = itemView.findViewById(R.id.min_display_percent_val);
            q1234 = itemView.findViewById(R.id.current_quarterly_percent_val);
            aczGibuyMivzaMhr = itemView.findViewById(R.id.backup_percent_val); // резев
            mhrKnia_Next = itemView.findViewById(R.id.price_buy_next_supply_val);
            mhrKnia_Now = itemView.findViewById(R.id.price_buy_soon_supply_val);
            orderTo = itemView.findViewById(R.id.toOrder);

            image = itemView.findViewById(R.id.item_img);
            amara = itemView.findViewById(R.id.amara);
            zefiMchrMivzaView = itemView.findViewById(R.id.sales_until_supp_sum);
            zefiMchrMivzaNetoView = itemView.findViewById(R.id.sales_until_supp_sale);
            itratMivzaView = itemView.findViewById(R.id.balance_days);
            aczGibuyMivzaMhrView = itemView.findViewById(R.id.backup_percent);
            sellMivzaView = itemView.findViewById(R.id.sum_last);
            sellView = itemView.findViewById(R.id.sales);
            sellYomiView = itemView.findViewById(R.id.avg_dayly);
            zefiMchrView = itemView.findViewById(R.id.sales_until_supp);
            mhrKnia_NextView = itemView.findViewById(R.id.price_buy_next_supply);
            mhrKnia_NowView = itemView.findViewById(R.id.price_buy_soon_supply);
            aczMadafMinView = itemView.findViewById(R.id.min_display_percent);
            q1234View = itemView.findViewById(R.id.current_quarterly_percent);
            byGrowthOfView = itemView.findViewById(R.id.byGrowthOf);
            avgprevSaleView = itemView.findViewById(R.id.prev_sales_avg);
            prevSaleView = itemView.findViewById(R.id.prev_sales);
            locating_view = itemView.findViewById(R.id.locating);
            locating = itemView.findViewById(R.id.locating_val);
            kizuz_display = itemView.findViewById(R.id.kizuz_display_val);
            temporarily_display = itemView.findViewById(R.id.temporarily_display_val);
            kizuz_displayView = itemView.findViewById(R.id.kizuz_display);
            temporarily_displayView = itemView.findViewById(R.id.temporarily_display);
            sort_title = itemView.findViewById(R.id.sort_tytle);
            sort_id = itemView.findViewById(R.id.id_sort);
            sort_name = itemView.findViewById(R.id.name_sort);

            sort_title1 = itemView.findViewById(R.id.sort_tytle1);
            sort_id1 = itemView.findViewById(R.id.id_sort1);
            sort_name1 = itemView.findViewById(R.id.name_sort1);
            sort_title1_line = itemView.findViewById(R.id.sort_tytle1_line);
            sort1 = itemView.findViewById(R.id.sort1);

            sort_title_spk = itemView.findViewById(R.id.sort_tytle_spk);
            spk = itemView.findViewById(R.id.spk);
            date2_day = itemView.findViewById(R.id.date2_day);
            params_date = itemView.findViewById(R.id.params_date);
            params = itemView.findViewById(R.id.params);
            sort = itemView.findViewById(R.id.sort);
            surplusView = itemView.findViewById(R.id.surplus);
            supOrderView = itemView.findViewById(R.id.suppOrder);

            this.item_ll = itemView.findViewById(R.id.item_ll);


            // The underline marks the balance and mumlaz values as tappable; both forward to
            // listener callbacks in onClick.
            itraV.setPaintFlags(itraV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            mumlaz.setPaintFlags(mumlaz.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            orderTo.setOnEditorActionListener(this);
            itemView.setOnClickListener(this);
            itraV.setOnClickListener(this);
            if (params_date != null)
                params_date.setOnClickListener(this);
            mumlaz.setOnClickListener(this);
            // The watcher is attached once per holder, so each orderTo.setText in setItem also
            // runs afterTextChanged and writes the parsed value back into the bound item's supak.
            orderTo.addTextChangedListener(this);
            image.setOnClickListener(this);

        }

        /**
         * Rows are recycled, so almost every view is set in both directions (visible and gone,
         * text and empty) to clear whatever the previous item left behind.
         */
        @Override
        public void setItem(final RecommendationByStock item, final int position) {
            if (item == null) {
                return;
            }
            // set input type by sw_shakil
            if (item.getSwShakil() == 1) {
                orderTo.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                orderTo.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            // CmtAmr with two digits, followed by the trimmed unit name.
            amara.setText(formatter.formatValueTowDig(item.getCmtAmr()) + " " + item.getMidaNm().trim());
            id.setText(item.getKodLabelValue());
            mivzaType.setText(formatter.formatRoundValue(item.getMivzaType()));
            setValAndColor(weekSell, item.getWeekSell());
            setValAndColor(monthSell, item.getMonthSell());


            int balanceColor = item.getItraV() < 0 ? Color.RED : COLOR;
            itraV.setTextColor(balanceColor);
            itraV.setText(formatter.formatValueTowDig(item.getItraV()));
            // An asterisk is appended to the balance only when SwUpData is exactly "1".
            if (item.getSwUpData().equals("1"))
                itraV.setText(itraV.getText() + "*");

            String nameStr = item.getNm().trim();
            // A blocked item hides the order field with INVISIBLE, which keeps its layout space,
            // appends a fixed suffix to the name and switches to a red background.
            if (item.isBlockPrt()) {
                orderTo.setVisibility(View.INVISIBLE);
                nameStr += " / פריט חסום";
                item_ll.setBackgroundResource(R.color.edi_red_item_bg);
            } else {
                orderTo.setVisibility(View.VISIBLE);
                item_ll.setBackgroundResource(R.color.grey_light);
            }


            name.setText(nameStr);

            // Runs after the block branch, so a name containing this phrase hides the field even
            // where that branch just made it visible.
            if (nameStr.contains("פריט חסום במחסן"))
                orderTo.setVisibility(View.INVISIBLE);

            // Cleared first so a recycled row shows nothing unless az is positive; a negative az
            // still appears in onAzmana but never here.
            orderedQty.setText("");
            Double az = item.getOnAzmama();
            if (az == 0) {
                supOrderView.setVisibility(View.GONE);
            } else {
                supOrderView.setVisibility(View.VISIBLE);
                String azVal = formatter.formatRoundValue(az);
                onAzmana.setText(azVal);
                if (az > 0) {
                    orderedQty.setText(azVal);
                }
            }
            // Null or zero hides the surplus row. A positive value also hides it and shows the
            // amount in the mumlaz view instead. Only a negative value leaves the surplus row
            // visible, with the amount in red.
            Double mumlaz = item.getMumlaz();
            if (mumlaz == null || mumlaz == 0) {
                surplusView.setVisibility(View.GONE);
                this.mumlaz.setText("");
            } else {
                surplusView.setVisibility(View.VISIBLE);
                String mumlazVal = formatter.formatRoundValue(mumlaz);
                if (mumlaz > 0) {
                    surplusView.setVisibility(View.GONE);
                    odef.setTextColor(COLOR);
                    this.mumlaz.setText(mumlazVal);
                    if (item.getCmtAmr() != 0) {
                        // The package count is rounded to whole units; for example, mumlaz 25 and
                        // CmtAmr 6 give 4.17, so "(4) " is put before the amount.
                        String format = String.format("%.0f", mumlaz / item.getCmtAmr());
                        this.mumlaz.setText("(" + format + ") " + this.mumlaz.getText());
                    }
                } else {
                    odef.setText(mumlazVal);
                    odef.setTextColor(Color.RED);
                    this.mumlaz.setText("");
                }
            }

            // A non-positive or null supak leaves the field empty; either way the watcher then
            // stores the parsed result.
            Double order = item.getSupak();
            if (order != null && order > 0) {
                orderTo.setText(formatter.formatRoundValue(order));
            } else {
                orderTo.setText("");
            }

            // A supplier header is shown on the first row and where this row's supplier name
            // differs from the previous row's in the list. The params rows 0 to 5 are read at this
            // row's position, so each must be at least as long as params[0].
            if (ProcurementByStockAdapter.this.params != null && (position == 0 || !item.getSpkNm().equals(items.get(position - 1).getSpkNm())) && ProcurementByStockAdapter.this.params[0].length > position) {
                sort_title_spk.setVisibility(View.VISIBLE);
                spk.setText(item.getSpkNm());
                // Rows 0 to 3 fill the sentence text, row 4 goes into the tappable date and row 5
                // is the bracketed day count.
                String txt = "יסופק בעוד " + ProcurementByStockAdapter.this.params[0][position] + " ימים ביום  " + ProcurementByStockAdapter.this.params[1][position] + " ה- "
                        + ProcurementByStockAdapter.this.params[2][position] + " ואמור להספיק עד ליום " + ProcurementByStockAdapter.this.params[3][position] + " ה- ";
                params.setText(txt);
                params_date.setText(ProcurementByStockAdapter.this.params[4][position]);
                date2_day.setText("(" + ProcurementByStockAdapter.this.params[5][position] + " ימים)");
            } else {
                sort_title_spk.setVisibility(View.GONE);

            }
            String recommendationType = recommendationParams.getSwRikuz();
            // Values 5 to 7 also label the second header through sort1; any other value leaves
            // both labels as they were.
            switch (recommendationType) {
                case "1":
                    sort.setText(R.string.dep);
                    break;
                case "2":
                    sort.setText(R.string.groupTxt);
                    break;
                case "3":
                    sort.setText(R.string.subGroup);
                    break;
                case "4":
                    sort.setText(R.string.degem);
                    break;
                case "5":
                    sort1.setText(R.string.recommendation);
                    sort.setText(R.string.department);
                    break;
                case "6":
                    sort1.setText(R.string.recommendation);
                    sort.setText(R.string.subGroup);
                    break;
                case "7":
                    sort1.setText(R.string.new_items);
                    sort.setText(R.string.subGroup);
                    sort_name1.setVisibility(View.GONE);
                    break;
            }

            // -1 marks "no previous row compared"
            Double rikuz0_1 = -1d;
            // A null or non-positive KodRikuz0 counts as 0, and the previous row is normalized the
            // same way, so both sides compare on equal terms.
            Double rikuz0_2 = item.getKodRikuz0() != null && item.getKodRikuz0() > 0 ? item.getKodRikuz0() : 0d;
            // The second header appears only when the normalized KodRikuz0 changes from the
            // previous row; on the first row rikuz0_1 stays -1, so it always shows there. For
            // example, 3.0 after 3.0 hides it, and 4.0 after 3.0 shows "4.00".
            if (recommendationParams.getSwRikuz().equals("5") || recommendationParams.getSwRikuz().equals("6") || recommendationParams.getSwRikuz().equals("7")) {
                if (getAdapterPosition() > 0) {
                    rikuz0_1 = items.get(getAdapterPosition() - 1).getKodRikuz0() != null && items.get(getAdapterPosition() - 1).getKodRikuz0() > 0 ? items.get(getAdapterPosition() - 1).getKodRikuz0() : 0d;
                }
                if (!rikuz0_1.equals(rikuz0_2)) {
                    sort_title1.setVisibility(View.VISIBLE);
                    sort_title1_line.setVisibility(View.VISIBLE);
                    String format = String.format("%.2f", rikuz0_2);
                    sort_name1.setText(format);
                } else {
                    sort_title1.setVisibility(View.GONE);
                    sort_title1_line.setVisibility(View.GONE);
                }
            }
            String rikuzKod = item.getKodRikuz();
            boolean kodRikuz1 = rikuzKod != null && rikuzKod.trim().length() > 0;
            // The first header needs a non-blank KodRikuz and one of three triggers: the second
            // header changed (only possible once rikuz0_1 was compared), this is the first row, or
            // KodRikuz differs from the previous row. The position == 0 test short-circuits before
            // index -1 is read.
            boolean kodRikuz2 = kodRikuz1 && ((rikuz0_1 != -1 && !rikuz0_1.equals(rikuz0_2)) || position == 0 || !rikuzKod.equals(items.get(getAdapterPosition() - 1).getKodRikuz()));
            boolean kodRikuz = kodRikuz1 && kodRikuz2;

            if (kodRikuz) {
                sort_title.setVisibility(View.VISIBLE);
                sort_id.setText("(" + rikuzKod.trim() + ")");
                if (item.getNmRikuz() != null)
                    sort_name.setText(item.getNmRikuz().trim());
            } else {
                sort_title.setVisibility(View.GONE);
            }

            // The pair shows only when both the day count and the SellMivza amount are non-zero.
            if (item.getDaysForCalcAmlazaRcs() != 0 && item.getSellMivza() != 0) {
                sellMivzaView.setVisibility(View.VISIBLE);
                daysForCalcAmlazaRcs.setText(formatter.formatRoundValue(item.getDaysForCalcAmlazaRcs()));
                sellMivza.setText(formatter.formatRoundValue(item.getSellMivza()));
            } else {
                sellMivzaView.setVisibility(View.GONE);
            }
            // Shows a weekday range from today to ItratDaysSpkDate2, which is parsed as
            // day-month-year; a parse failure is only logged.
            if (item.getSwAmlazaByDayOfTheWeek() == 1) {
                java.util.Date currentDateTime = Calendar.getInstance().getTime();
                days.setVisibility(View.VISIBLE);
                try {
                    java.util.Date currentDate2 = Formatter.parseDDMMYYYY(recommendationParams.getItratDaysSpkDate2());
                    days.setText(Formatter.formatEE(currentDateTime.getTime()) + " - " + Formatter.formatEE(currentDate2.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else {
                days.setVisibility(View.GONE);
            }
            // With Sw216CalcAmlaza set, the same day count and SellMivza amount appear in the
            // sales row, without the non-zero check used above.
            if (item.getSw216CalcAmlaza() == 1) {
                sellView.setVisibility(View.VISIBLE);
                daysForCalcAmlazaRcs_NoSale.setText(formatter.formatRoundValue(item.getDaysForCalcAmlazaRcs()));
                sell.setText(formatter.formatRoundValue(item.getSellMivza()));
            } else {
                sellView.setVisibility(View.GONE);
            }
            if (item.getZefiMchrMivza() != 0 && item.getSw216CalcAmlaza() == 1) {
                byGrowthOfView.setVisibility(View.VISIBLE);
                growthOf.setText(formatter.formatRoundValue(item.getMekdemGidolMechira()));
            } else {
                byGrowthOfView.setVisibility(View.GONE);
            }
            // With Sw216CalcAmlaza at 0, the backup row shows AczMekademMivzaBuy and q1234 follows
            // its own value. Otherwise the backup row shows AczGibuyMivzaMhr, and when that is
            // zero q1234 is hidden as well.
            if (item.getSw216CalcAmlaza() == 0) {
                setValNotZero_Round(aczGibuyMivzaMhr, aczGibuyMivzaMhrView, item.getAczMekademMivzaBuy());
                setValNotZero_Round(q1234, q1234View, item.getQ1234());
            } else {
                if (!setValNotZero_Round(aczGibuyMivzaMhr, aczGibuyMivzaMhrView, item.getAczGibuyMivzaMhr())) {
                    q1234View.setVisibility(View.GONE);
                }
            }
            if (item.getMivzaSell() != 0) {
                try {
                    // These dates are parsed as month-day-year, unlike ItratDaysSpkDate2. On a
                    // parse failure only the amount is shown, without dates.
                    java.util.Date currentDate1 = Formatter.parseMMDDYYYY(item.getFromDateMivzaKodem());
                    java.util.Date currentDate2 = Formatter.parseMMDDYYYY(item.getToDateMivzaKodem());
                    prevSaleView.setVisibility(View.VISIBLE);
                    prevSale.setText(formatter.formatRoundValue(item.getMivzaSell()) + " (" + Formatter.formatEE(currentDate1.getTime()) + " - " + Formatter.formatEE(currentDate2.getTime()) + ")");
                } catch (ParseException e) {
                    e.printStackTrace();
                    prevSaleView.setVisibility(View.VISIBLE);
                    prevSale.setText(formatter.formatRoundValue(item.getMivzaSell()));
                }
            } else {
                prevSaleView.setVisibility(View.GONE);
            }
            if (item.getMivzaSell() != 0 && item.getSellYomiMivzaKodem() != 0) {
                avgprevSaleView.setVisibility(View.VISIBLE);
                avgprevSale.setText(formatter.formatRoundValue(item.getSellYomiMivzaKodem()));
            } else {
                avgprevSaleView.setVisibility(View.GONE);
            }
            // Each helper call shows its row only for a non-zero value and hides it otherwise.
            setValNotZero_Round(zefiMchrNetoMivza, zefiMchrMivzaNetoView, item.getZefiMchrMivza());
            setValNotZero_Round(zefiMchr, zefiMchrView, item.getZefiMchr());
            setValNotZero_Round(zefiMchrMivza, zefiMchrMivzaView, item.getZ());
            setValNotZero_Round(itratMivza, itratMivzaView, item.getItratMivza());
            // Kept hidden where the backup row above hid it (Sw216CalcAmlaza set, backup zero).
            if (item.getSw216CalcAmlaza() == 0 || item.getAczGibuyMivzaMhr() != 0)
                setValNotZero_Round(q1234, q1234View, item.getQ1234());
            setValNotZero_Round(aczMadafMin, aczMadafMinView, item.getAczMadafMin());
            setValNotZero_Format(sellYomi, sellYomiView, item.getSellYomi());
            setValNotZero_Format(mhrKnia_Now, mhrKnia_NowView, item.getMhrKnia_Now());
            setValNotZero_Format(mhrKnia_Next, mhrKnia_NextView, item.getMhrKnia_Next());
            // The temporary-display dates are handled only when CmtViewTmp is non-zero, and they
            // show only when both date strings are present.
            if (setValNotZero_Round(temporarily_display, temporarily_displayView, item.getCmtViewTmp())) {
                if (item.getMikumFromDate() != null && item.getMikumToDate() != null) {
                    fromDate.setVisibility(View.VISIBLE);
                    fromDate.setText(item.getMikumFromDate());
                    toDate.setVisibility(View.VISIBLE);
                    toDate.setText(item.getMikumToDate());
                } else {
                    fromDate.setVisibility(View.GONE);
                    toDate.setVisibility(View.GONE);
                }
            }
            Double az2 = item.getKizuzBama();
            // Double.equals compares values, so the offset row shows only when KizuzBama differs
            // from CmtViewTmp; a null CmtViewTmp never matches.
            if (az2 != null && !az2.equals(item.getCmtViewTmp())) {
                setValNotZero_Round(kizuz_display, kizuz_displayView, az2);
            } else {
                kizuz_displayView.setVisibility(View.GONE);
            }

            // Runs last, so in save mode a non-zero supak such as 12 replaces the rounded text
            // with "12.00".
            if (save && item.getSupak() != null && item.getSupak() != 0) {
                String ord = String.format("%.2f", item.getSupak());
                orderTo.setText(ord);
            }
            // цвета
            Resources res = context.getResources();
            int nCol = res.getColor(R.color.medium_gray);
            // With a positive DifDate: green when SwEndMivza is 1, pink when ItratMivza exceeds
            // DifDate, otherwise blue. For example, ItratMivza 10 and DifDate 7 give pink.
            if (item.getDifDate() > 0) {
                if (item.getSwEndMivza() == 1)
                    nCol = res.getColor(R.color.medium_green);
                else {
                    if (item.getItratMivza() > item.getDifDate())
                        nCol = res.getColor(R.color.medium_pink);
                    else
                        nCol = res.getColor(R.color.medium_blue);
                }
            } else {
                if (item.getOnot() == 1)
                    nCol = res.getColor(R.color.purple);
                else if (item.getSwNew() == 1)
                    nCol = res.getColor(R.color.orange);
            }
            if (item.getSwMhrUp() == 1)
                nCol = res.getColor(R.color.light_blue);
            if (item.getAkz_Cmt() != 0)
                nCol = res.getColor(R.color.light_green);
            if (item.isBlockPrt()) {
                nCol = res.getColor(R.color.red_error);
            }
            name.setTextColor(nCol);
            id.setTextColor(nCol);

            // The icon only signals whether a picture source exists; tapping it calls
            // onImageClicked.
            int id = TextUtils.isEmpty(item.getPicSrc()) ? R.drawable.ic_menu_white_18dp : R.drawable.ic_image_48;
            image.setImageResource(id);
        }

        /**
         * Whole-number text, red when negative and gray otherwise.
         */
        private void setValAndColor(TextView textView, Double value) {
            int color = value < 0 ? Color.RED : COLOR;
            textView.setTextColor(color);
            String txt = formatter.formatRoundValue(value);
            textView.setText(txt);
        }

        /**
         * Same show-or-hide rule as setValNotZero_Round, but it uses formatValue instead of the
         * rounded format.
         */
        private void setValNotZero_Format(TextView tv, LinearLayout view, Double val) {
            if (val != 0) {
                view.setVisibility(View.VISIBLE);
                tv.setText(formatter.formatValue(val));
            } else
                view.setVisibility(View.GONE);

        }

        /**
         * Returns whether the row was shown, so callers can hide or fill dependent rows (q1234,
         * the temporary-display dates) in step.
         */
        private boolean setValNotZero_Round(TextView tv, LinearLayout view, Double val) {
            if (val != 0) {
                view.setVisibility(View.VISIBLE);
                tv.setText(formatter.formatRoundValue(val));
                return true;
            } else
                view.setVisibility(View.GONE);
            return false;
        }

        // Returns -1 for an empty or non-numeric field; drops a "(n)" part after the first space
        private double getOrderValue() {
            String value = orderTo.getText().toString();
            if (!value.isEmpty()) {
                // Both a typed decimal comma and a comma produced by "%.2f" under a comma locale
                // become a dot before parsing.
                if (value.contains(","))
                    value = value.replace(",", ".");
                // Keeps only the number before the space; for example, "12 (2)" becomes "12 2" and
                // then 12.
                if (value.contains(" ("))
                    value = value.replace("(", "").replace(")", "").split(" ")[0];

                try {
                    return Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
            return -1;
        }

        /**
         * Views are matched by identity. Each branch except the date passes the item at the
         * current adapter position; the date passes the view itself.
         */
        @Override
        public void onClick(View view) {
            if (view == itemView) {
                int pos = getAdapterPosition();
                RecommendationByStock recommendation = items.get(pos);
                if (listener != null) {
                    listener.onItemClicked(recommendation, pos);
                }
            } else if (view == params_date) {
                if (listener != null) {
                    ((IProcurementClickListener) listener).onDateClicked(params_date, getAdapterPosition());
                }
            } else if (view == image) {
                if (listener != null) {
                    int pos = getAdapterPosition();
                    RecommendationByStock recommendation = items.get(pos);
                    ((IProcurementClickListener) listener).onImageClicked(recommendation, pos);
                }
            } else if (view == itraV) {
                if (listener != null) {
                    int pos = getAdapterPosition();
                    RecommendationByStock recommendation = items.get(pos);
                    ((IProcurementClickListener) listener).onRestClicked(recommendation, pos);
                }
            } else if (view == mumlaz) {
                if (listener != null) {
                    int pos = getAdapterPosition();
                    RecommendationByStock recommendation = items.get(pos);
                    ((IProcurementClickListener) listener).onRecommendationClicked(recommendation, pos);
                }
            }
        }

        /**
         * Required by TextWatcher; only afterTextChanged acts.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Runs on every edit and on each setText from setItem. A parsable value is stored into
         * supak right away.
         */
        @Override
        public void afterTextChanged(final Editable s) {
            double value = getOrderValue();
            if (value != -1) {
                RecommendationByStock recommendation = items.get(getAdapterPosition());
                recommendation.setSupak(value);
            }
            // Above 99999 the alert is shown, the field is cleared and supak is set to 0. The
            // clear fires this watcher again, but an empty field parses to -1, so that pass stores
            // nothing.
            if (value > 99999) {
                Utils.showAlert(context, R.string.exceptional_amount_blocked, orderTo);
                orderTo.setText("");
                RecommendationByStock recommendation = items.get(getAdapterPosition());
                recommendation.setSupak(0d);
            }
        }

        /**
         * Only the Done action is handled; every other action returns false so the default
         * handling runs.
         */
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard();

                // An empty field makes getOrderValue return -1: nothing was entered, so the field
                // is neither multiplied nor rounded and the Done action is not consumed.
                if (getOrderValue() == -1)
                    return false;

                double value;

                // Multiplying applies when SwAzmanaCmtAmr is "1" or CmtAmr is not above 1
                // (including 0). The product, for example 3 times 6 giving 18, is used only for
                // the mumlaz comparison and is not written back.
                if (recommendationParams.getSwAzmanaCmtAmr().equals("1") || !(items.get(getAdapterPosition()).getCmtAmr()>1)) {
                    value = getOrderValue() * items.get(getAdapterPosition()).getCmtAmr();
                } else {
                    // round up to a whole number of packages
                    double ceil = Math.ceil(getOrderValue()
                            / items.get(getAdapterPosition()).getCmtAmr())
                            * items.get(getAdapterPosition()).getCmtAmr();
                    value = ceil;
                    orderTo.setText(String.format("%.2f", ceil));
                }

                // Returning true consumes the Done action.
                if (value != -1) {
                    RecommendationByStock recommendation = items.get(getAdapterPosition());
                    // The dialog appears only when the computed value exceeds a non-null mumlaz.
                    // Cancel clears the field and zeroes supak; OK stores the field's current
                    // number, not the multiplied value.
                    if (recommendation.getMumlaz() != null && recommendation.getMumlaz() < value) {
                        YesNoDialog.showYesNoDialog(context, R.string.bigger_from_amlaza,
                                R.string.o_k, R.string.cancel, (dialog, which) -> {
                                    if (!which) {
                                        orderTo.setText("");
                                        recommendation.setSupak(0d);
                                    } else {
                                        recommendation.setSupak(getOrderValue());
                                    }
                                });
                    }
                    return true;
                }
                return false;
            }
            return false;
        }

        /**
         * Any failure to get or use the input manager is only logged, so the Done handling
         * continues.
         */
        public void hideKeyboard() {
            try {
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(orderTo.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the flag for isProcurement; row binding does not read it.
     */
    public void setProcurement(boolean b) {
        procurement = b;
    }

    public boolean isProcurement() {
        return procurement;
    }
}
