/*
 * Renders each SalesRecommendation as an expandable procurement row and writes the order quantity
 * typed into the row back to the same item. setItem fills the views from the item, hides detail
 * lines whose values are zero, picks name colours from item flags, and adds group and supplier
 * headers by comparing with the previous item in items. The shared recommendationParams, the
 * params table of delivery text and the save and procurement flags are read during binding, so
 * they must be set before rows are bound. Text in the order field goes through getOrderValue both
 * in afterTextChanged and on the keyboard's done action, which may ask for confirmation first.
 * Taps are forwarded to IProcurementClickListener.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.model.SalesRecommendation;
import com.obnotec.comaxphone.api.model.SalesRecommendationResponse;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.adapter.CommonViewHolder;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.Formatter;
import com.obnotec.comaxphone.utils.TextUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Binds sales recommendations to procurement rows. Supplier and group headers land on the first
 * row of each supplier or group, decided from the previous row in the list.
 */
class ProcurementAdapter extends CommonRecyclerAdapter<SalesRecommendation> {

    /**
     * Source of the grouping mode read through getSwRikuz, which picks the group label and whether
     * the group code is shown in parentheses, and of the supply date used for the weekday range in
     * the days view.
     */
    private final SalesRecommendationResponse.Params recommendationParams;
    /**
     * Table of delivery text for supplier headers, read as params[row][position] for rows 0 to 5;
     * args only checks the length of row 0, so the other five rows must be at least as long as row
     * 0 for every position it reaches.
     */
    private final String[][] params;
    /**
     * When true, a nonzero getSupak value replaces the order field text as the last step of
     * setItem.
     */
    private final boolean save;
    /**
     * Read during setItem to decide whether a positive getMumlaz prefills the order field or a
     * negative one clears it; rows already on screen keep their order field until they are bound
     * again.
     */
    private boolean procurement;

    /**
     * Callbacks fired from the holder's onClick, each with the item at the holder's current
     * adapter position; the inherited onItemClicked fires on a whole-row tap after the row is
     * expanded or collapsed.
     */
    interface IProcurementClickListener extends IOnItemClickListener<SalesRecommendation> {
        void onRestClicked(SalesRecommendation item, int position);

        void onImageClicked(SalesRecommendation item, int position);

        void onRecommendationClicked(SalesRecommendation item, int position);

        void onDateClicked(TextView textView, int position);

    }

    /**
     * p may be null, which turns supplier headers off for every row.
     */
    ProcurementAdapter(Context context, IProcurementClickListener listener, SalesRecommendationResponse.Params recommendationParams, String[][] p, boolean save) {
        super(context, listener);
        this.recommendationParams = recommendationParams;
        this.params = p;
        this.save = save;
    }

    @Override
    public CommonViewHolder<SalesRecommendation> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored and each holder carries every
        // detail line, hiding what an item does not need.
        View itemView = inflater.inflate(R.layout.procurement_list_item, parent, false);
        return new SaleRecommendationVH(itemView);
    }

    public void setProcurement(boolean procurement) {
        this.procurement = procurement;
    }

    public boolean isProcurement() {
        return procurement;
    }

    private class SaleRecommendationVH extends CommonViewHolder<SalesRecommendation> implements TextView.OnEditorActionListener,
            View.OnClickListener, TextWatcher {
        /**
         * Default text colour for values; setValAndColor switches to red for negatives, and odef
         * gets this colour for a positive mumlaz value.
         */
        private final int COLOR = Color.parseColor("#FF6D6D6D");
        private final Formatter formatter = Formatter.getInstance();
        final TextView id, name, mivzaType, itraV, growthOf, avgprevSale, prevSale, weekSell, monthSell, orderedQty, onAzmana, odef, mumlaz, fromDate, toDate;
        final View item_sale;
        final TextView daysForCalcAmlazaRcs, daysForCalcAmlazaRcs_NoSale, sell, days, sellMivza, sellYomi, zefiMchr, zefiMchrMivza, zefiMchrNetoMivza, itratMivza, aczMadafMin, q1234, aczGibuyMivzaMhr, mhrKnia_Next, mhrKnia_Now;
        /**
         * Value and container pairs: each value TextView sits inside one of these LinearLayouts,
         * and setItem hides the container rather than the value when the value is zero.
         */
        final LinearLayout zefiMchrMivzaView, zefiMchrMivzaNetoView, itratMivzaView, aczGibuyMivzaMhrView, sellMivzaView, sellView, sellYomiView, zefiMchrView, mhrKnia_NextView, mhrKnia_NowView, aczMadafMinView, q1234View, byGrowthOfView,
                avgprevSaleView, prevSaleView, locating_view;
        final TextView locating, kizuz_display, temporarily_display, sort_id, sort_name;
        final LinearLayout kizuz_displayView, temporarily_displayView, sort_title, sort_title_spk;
        final TextView spk, date2_day, params_date, param, sort;
        final LinearLayout surplusView, supOrderView;
        final EditText orderTo, stockShelf;
        final ImageView image;
        final LinearLayout item_ll;

        /**
         * Looks up all views once per holder and registers the holder as the editor, text and
         * click listener, so the handlers below find their row through getAdapterPosition rather
         * than a captured item.
         */
        SaleRecommendationVH(View itemView) {
            super(itemView);
            id = (TextView) itemView.findViewById(R.id.id);
            name = (TextView) itemView.findViewById(R.id.name);
            mivzaType = (TextView) itemView.findViewById(R.id.sale);
            itraV = (TextView) itemView.findViewById(R.id.balance);
            growthOf = (TextView) itemView.findViewById(R.id.byGrowthOf_val);
            avgprevSale = (TextView) itemView.findViewById(R.id.prev_sales_avg_val);
            prevSale = (TextView) itemView.findViewById(R.id.prev_sales_val);
            weekSell = (TextView) itemView.findViewById(R.id.weekSale);
            monthSell = (TextView) itemView.findViewById(R.id.monthSale);
            orderedQty = (TextView) itemView.findViewById(R.id.ordered_qty);
            onAzmana = (TextView) itemView.findViewById(R.id.suppOrder_val);
            odef = (TextView) itemView.findViewById(R.id.surplus_val);
            mumlaz = (TextView) itemView.findViewById(R.id.mumlaz);
            item_sale = itemView.findViewById(R.id.item_sale);
            fromDate = (TextView) itemView.findViewById(R.id.fromDate);
            toDate = (TextView) itemView.findViewById(R.id.toDate);

            daysForCalcAmlazaRcs = (TextView) itemView.findViewById(R.id.day_last_val);
            daysForCalcAmlazaRcs_NoSale = (TextView) itemView.findViewById(R.id.day_no_sale_val);
            sell = (TextView) itemView.findViewById(R.id.sales_val);
            days = (TextView) itemView.findViewById(R.id.days);
            sellMivza = (TextView) itemView.findViewById(R.id.sum_last_val);
            sellYomi = (TextView) itemView.findViewById(R.id.avg_dayly_val);
            zefiMchr = (TextView) itemView.findViewById(R.id.sales_until_supp_val);
            zefiMchrMivza = (TextView) itemView.findViewById(R.id.sales_until_supp_sum_val);
            zefiMchrNetoMivza = (TextView) itemView.findViewById(R.id.sales_until_supp_sale_val);
            itratMivza = (TextView) itemView.findViewById(R.id.balance_days_val);
            aczMadafMin = (TextView) itemView.findViewById(R.id.min_display_percent_val);
            q1234 = (TextView) itemView.findViewById(R.id.current_quarterly_percent_val);
            aczGibuyMivzaMhr = (TextView) itemView.findViewById(R.id.backup_percent_val);

            mhrKnia_Next = (TextView) itemView.findViewById(R.id.price_buy_next_supply_val);
            mhrKnia_Now = (TextView) itemView.findViewById(R.id.price_buy_soon_supply_val);

            zefiMchrMivzaView = (LinearLayout) itemView.findViewById(R.id.sales_until_supp_sum);
            zefiMchrMivzaNetoView = (LinearLayout) itemView.findViewById(R.id.sales_until_supp_sale);
            itratMivzaView = (LinearLayout) itemView.findViewById(R.id.balance_days);
            aczGibuyMivzaMhrView = (LinearLayout) itemView.findViewById(R.id.backup_percent);
            sellMivzaView = (LinearLayout) itemView.findViewById(R.id.sum_last);
            sellView = (LinearLayout) itemView.findViewById(R.id.sales);
            sellYomiView = (LinearLayout) itemView.findViewById(R.id.avg_dayly);
            zefiMchrView = (LinearLayout) itemView.findViewById(R.id.sales_until_supp);

            mhrKnia_NextView = (LinearLayout) itemView.findViewById(R.id.price_buy_next_supply);
            mhrKnia_NowView = (LinearLayout) itemView.findViewById(R.id.price_buy_soon_supply);

            aczMadafMinView = (LinearLayout) itemView.findViewById(R.id.min_display_percent);
            q1234View = (LinearLayout) itemView.findViewById(R.id.current_quarterly_percent);
            byGrowthOfView = (LinearLayout) itemView.findViewById(R.id.byGrowthOf);
            avgprevSaleView = (LinearLayout) itemView.findViewById(R.id.prev_sales_avg);
            prevSaleView = (LinearLayout) itemView.findViewById(R.id.prev_sales);
            locating_view = (LinearLayout) itemView.findViewById(R.id.locating);
            locating = (TextView) itemView.findViewById(R.id.locating_val);
            kizuz_display = (TextView) itemView.findViewById(R.id.kizuz_display_val);
            temporarily_display = (TextView) itemView.findViewById(R.id.temporarily_display_val);
            kizuz_displayView = (LinearLayout) itemView.findViewById(R.id.kizuz_display);
            temporarily_displayView = (LinearLayout) itemView.findViewById(R.id.temporarily_display);
            sort_id = (TextView) itemView.findViewById(R.id.id_sort);
            sort_name = (TextView) itemView.findViewById(R.id.name_sort);
            sort_title = (LinearLayout) itemView.findViewById(R.id.sort_tytle);
            sort_title_spk = (LinearLayout) itemView.findViewById(R.id.sort_tytle_spk);
            spk = (TextView) itemView.findViewById(R.id.spk);
            date2_day = (TextView) itemView.findViewById(R.id.date2_day);
            params_date = (TextView) itemView.findViewById(R.id.params_date);
            param = (TextView) itemView.findViewById(R.id.params);
            sort = (TextView) itemView.findViewById(R.id.sort);
            surplusView = itemView.findViewById(R.id.surplus);
            supOrderView = itemView.findViewById(R.id.suppOrder);
            orderTo = itemView.findViewById(R.id.toOrder);
            image = itemView.findViewById(R.id.item_img);
            stockShelf = itemView.findViewById(R.id.stocktaking_shelf);

            item_ll = itemView.findViewById(R.id.item_ll);

            // Underlines the two values that fire listener callbacks when tapped.
            itraV.setPaintFlags(itraV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            mumlaz.setPaintFlags(mumlaz.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            orderTo.setOnEditorActionListener(this);
            itemView.setOnClickListener(this);
            itraV.setOnClickListener(this);
            // Only params_date is null-checked; every other view is used without a check, so each
            // must exist in procurement_list_item.
            if (params_date != null)
                params_date.setOnClickListener(this);

            mumlaz.setOnClickListener(this);
            // The watcher also sees text set by setItem, not just typing, so each bind passes the
            // new order text through afterTextChanged.
            orderTo.addTextChangedListener(this);
            image.setOnClickListener(this);
        }


        /**
         * Binds one row. Several views are written more than once and the last write wins, so the
         * order of steps matters: the order field is set from getMumlaz, then from getOrderTo,
         * then from getSupak in save mode, and the name colour comes from the date and flag
         * checks, then getSwMhrUp, then getSwBlockPrt.
         */
        @Override
        public void setItem(SalesRecommendation item, int position) {
            // A null item returns before any view is touched, so the holder keeps whatever it
            // showed before.
            if (item == null) {
                return;
            }

            // The expanded state lives in the item, so a recycled holder shows the detail block as
            // that item's own toggle left it.
            item_sale.setVisibility(item.isOpen() ? View.VISIBLE : View.GONE);

            id.setText(item.getKodLabelValue());

            mivzaType.setText(formatter.formatRoundValue(item.getMivzaType()));

            // Negative amounts show in red, for example a getItraV of -3; a true getUpdate then
            // appends an asterisk to itraV's text.
            setValAndColor(weekSell, item.getWeekSell());
            setValAndColor(monthSell, item.getMonthSell());
            setValAndColor(itraV, item.getItraV());
            if (item.getUpdate()) {
                itraV.setText(itraV.getText() + "*");
            }

            // A blocked item gets a suffix on its name, a red row background and an order field
            // that is INVISIBLE rather than GONE, so it keeps its space in the layout. Unblocked
            // items restore the grey background and the visible field, which recycled holders
            // need.
            String nm = item.getNm().trim();
            if (item.getSwBlockPrt()) {
                orderTo.setVisibility(View.INVISIBLE);

                nm += " / פריט חסום";
                item_ll.setBackgroundResource(R.color.edi_red_item_bg);
            } else {
                orderTo.setVisibility(View.VISIBLE);
                item_ll.setBackgroundResource(R.color.grey_light);
            }
            name.setText(nm);
            // Checked on the final name text, independent of getSwBlockPrt, so a name that already
            // holds this phrase also hides the order field.
            if (nm.contains("פריט חסום במחסן")) {
                orderTo.setVisibility(View.INVISIBLE);
            }

            // Zero hides the supplier order line; any other value shows in onAzmana, and only a
            // positive one is copied to orderedQty, so -2 shows in onAzmana while orderedQty keeps
            // its earlier text.
            Double onAzmama = item.getOnAzmama();
            if (onAzmama == 0) {
                supOrderView.setVisibility(View.GONE);
            } else {
                supOrderView.setVisibility(View.VISIBLE);
                String onAzmanaValue = formatter.formatRoundValue(onAzmama);
                onAzmana.setText(onAzmanaValue);
                if (onAzmama > 0) {
                    orderedQty.setText(onAzmanaValue);
                }
            }

            // Shows a positive getMlayMadaf with two decimals in the default locale, for example 4
            // as 4.00, and clears the field for zero or less.
            if (item.getMlayMadaf() > 0) {
                stockShelf.setText(String.format("%.2f", item.getMlayMadaf()));
            } else {
                stockShelf.setText("");
            }

            // A null or zero getMumlaz hides the surplus line and empties mumlaz. A positive value
            // such as 6 goes to mumlaz, with a nonzero getCmtAmr appended in parentheses, and the
            // surplus line stays hidden. A negative value such as -4 shows in odef in red on the
            // surplus line and leaves mumlaz empty.
            Double mumlazVal = item.getMumlaz();
            if (mumlazVal != null && mumlazVal != 0) {
                surplusView.setVisibility(View.VISIBLE);
                String mumlazValue = formatter.formatRoundValue(mumlazVal);
                if (mumlazVal > 0) {
                    surplusView.setVisibility(View.GONE);
                    odef.setTextColor(COLOR);
                    if (procurement) {
                        orderTo.setText(mumlazValue);
                    }

                    mumlaz.setText(mumlazValue);
                    if (item.getCmtAmr() != 0)
                        mumlaz.setText(mumlaz.getText() + " (" + item.getCmtAmr().toString() + ")");
                } else {
                    odef.setText(mumlazValue);
                    odef.setTextColor(Color.RED);
                    mumlaz.setText("");
                    if (procurement) {
                        orderTo.setText("");
                    }
                }
            } else {
                surplusView.setVisibility(View.GONE);
                mumlaz.setText("");
            }

            // Only a positive stored order quantity is shown; null, zero or negative clears the
            // field, and that empty text parses to -1 in afterTextChanged, so the stored value is
            // not overwritten.
            Double dblOrderTo = item.getOrderTo();
            if (dblOrderTo != null && dblOrderTo > 0) {
                orderTo.setText(formatter.formatRoundValue(dblOrderTo));
            } else {
                orderTo.setText("");
            }

            String curKodRikuz = item.getKodRikuz();
            String kodRikuz;

            // The group header shows on the first row and where the group code differs from the
            // previous row's in the list.
            if (item.getNmRikuz() != null && curKodRikuz.trim().length() > 0 && (position == 0 || !curKodRikuz.equals(items.get(position - 1).getKodRikuz()))) {
                // With group codes A, A, B in consecutive rows the header shows on rows 0 and 2;
                // the comparison uses the untrimmed codes while the shown code is trimmed.
                sort_title.setVisibility(View.VISIBLE);

                kodRikuz = curKodRikuz.trim();
                // In grouping mode 5 the code is left out and only the group name is shown.
                if (!ProcurementAdapter.this.recommendationParams.getSwRikuz().equals("5")) {
                    kodRikuz = "(" + kodRikuz + ")";
                    sort_id.setText(kodRikuz);
                } else {
                    sort_id.setText("");
                }

                if (item.getNmRikuz() != null) {
                    sort_name.setText(item.getNmRikuz().trim());
                }
            } else {
                sort_title.setVisibility(View.GONE);
            }

            args(item, position); // supplier header, shown when the supplier changes

            // Only modes 1 to 5 set the grouping label; any other value leaves the sort view's
            // text as it was.
            switch (ProcurementAdapter.this.recommendationParams.getSwRikuz()) {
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
                    sort.setText(R.string.locating);
                    break;
            }

            // The last-days line needs both a nonzero day count and a nonzero getSellMivza; 7 days
            // with 0 sales keep it hidden.
            if (item.getDaysForCalcAmlazaRcs() != 0 && item.getSellMivza() != 0) {
                sellMivzaView.setVisibility(View.VISIBLE);
                daysForCalcAmlazaRcs.setText(formatter.formatRoundValue(item.getDaysForCalcAmlazaRcs()));
                sellMivza.setText(formatter.formatRoundValue(item.getSellMivza()));
            } else {
                sellMivzaView.setVisibility(View.GONE);
            }

            // The weekday range runs from the current date to the supply date taken from
            // recommendationParams; a parse failure only prints the stack trace and leaves days
            // visible.
            if (item.getSwAmlazaByDayOfTheWeek() == 1) {
                Date date = Calendar.getInstance().getTime();
                days.setVisibility(View.VISIBLE);
                try {
                    Date spkDate2 = Formatter.parseDDMMYYYY(ProcurementAdapter.this.recommendationParams.getItratDaysSpkDate2());
                    days.setText(Formatter.formatEE(date.getTime()) + " - " + Formatter.formatEE(spkDate2.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                days.setVisibility(View.GONE);
            }

            // Shows the same day count and getSellMivza values as the line above, in other views,
            // whenever getSw216CalcAmlaza is 1, whatever their values.
            if (item.getSw216CalcAmlaza() == 1) {
                sellView.setVisibility(View.VISIBLE);
                daysForCalcAmlazaRcs_NoSale.setText(formatter.formatRoundValue(item.getDaysForCalcAmlazaRcs()));
                sell.setText(formatter.formatRoundValue(item.getSellMivza()));
            } else {
                sellView.setVisibility(View.GONE);
            }

            // The growth line needs a nonzero getZefiMchrMivza and the calculation switch at 1.
            if (item.getZefiMchrMivza() != 0 && item.getSw216CalcAmlaza() == 1) {
                byGrowthOfView.setVisibility(View.VISIBLE);
                growthOf.setText(formatter.formatRoundValue(item.getMekdemGidolMechira()));
            } else {
                byGrowthOfView.setVisibility(View.GONE);
            }

            // The backup line's value depends on the calculation switch: getAczMekademMivzaBuy
            // when it is 0, otherwise getAczGibuyMivzaMhr.
            if (item.getSw216CalcAmlaza() == 0) {
                setValNotZero_Round(aczGibuyMivzaMhr, aczGibuyMivzaMhrView, item.getAczMekademMivzaBuy());
                setValNotZero_Round(q1234, q1234View, item.getQ1234());
            } else {
                if (!setValNotZero_Round(aczGibuyMivzaMhr, aczGibuyMivzaMhrView, item.getAczGibuyMivzaMhr()))
                {
                    q1234View.setVisibility(View.GONE);
                }
            }

            // Location shows only when getLine is non-empty; column and floor are inserted as they
            // are, each after a Hebrew letter prefix.
            if (!TextUtils.isEmpty(item.getLine())) {
                locating_view.setVisibility(View.VISIBLE);
                locating.setText("ש-" + item.getLine() + "  ט-" + item.getColumn() + " ק-" + item.getFloor());
            } else {
                locating_view.setVisibility(View.GONE);
            }

            if (item.getMivzaSell() != 0) {
                try {
                    // Dates arrive as month/day/year here, unlike the day/month/year supply date
                    // above. On a parse failure only the amount is shown, without dates.
                    Date fromDate = Formatter.parseMMDDYYYY(item.getFromDateMivzaKodem());
                    Date toDate = Formatter.parseMMDDYYYY(item.getToDateMivzaKodem());
                    prevSaleView.setVisibility(View.VISIBLE);
                    prevSale.setText(formatter.formatRoundValue(item.getMivzaSell()) + " ("
                            + Formatter.formatEE(fromDate.getTime()) + " - "
                            + Formatter.formatEE(toDate.getTime()) + ")");

                } catch (ParseException e) {
                    e.printStackTrace();
                    prevSaleView.setVisibility(View.VISIBLE);
                    prevSale.setText(formatter.formatRoundValue(item.getMivzaSell()));
                }
            } else {
                prevSaleView.setVisibility(View.GONE);
            }

            // The average line needs both a nonzero previous amount and a nonzero daily average.
            if (item.getMivzaSell() != 0 && item.getSellYomiMivzaKodem() != 0) {
                avgprevSaleView.setVisibility(View.VISIBLE);
                avgprevSale.setText(formatter.formatRoundValue(item.getSellYomiMivzaKodem()));
            } else {
                avgprevSaleView.setVisibility(View.GONE);
            }

            // Each of these lines is hidden when its value is zero; the _Round calls format with
            // formatRoundValue and the _Format calls with formatValue.
            setValNotZero_Round(zefiMchrNetoMivza, zefiMchrMivzaNetoView, item.getZefiMchrMivza());
            setValNotZero_Round(zefiMchr, zefiMchrView, item.getZefiMchr());
            setValNotZero_Round(zefiMchrMivza, zefiMchrMivzaView, item.getZ());
            setValNotZero_Round(itratMivza, itratMivzaView, item.getItratMivza());
            setValNotZero_Round(q1234, q1234View, item.getQ1234());
            setValNotZero_Round(aczMadafMin, aczMadafMinView, item.getAczMadafMin());
            setValNotZero_Format(sellYomi, sellYomiView, item.getSellYomi());
            setValNotZero_Format(mhrKnia_Now, mhrKnia_NowView, item.getMhrKnia_Now());
            setValNotZero_Format(mhrKnia_Next, mhrKnia_NextView, item.getMhrKnia_Next());

            // The date range is only touched when the temporary display value is nonzero; both
            // dates must be non-null to show, otherwise both are hidden.
            if (setValNotZero_Round(temporarily_display, temporarily_displayView, item.getCmtViewTmp())) {
                if (!(item.getMikumFromDate() == null || item.getMikumToDate() == null)) {
                    fromDate.setVisibility(View.VISIBLE);
                    fromDate.setText(item.getMikumFromDate());
                    toDate.setVisibility(View.VISIBLE);
                    toDate.setText(item.getMikumToDate());
                } else {
                    fromDate.setVisibility(View.GONE);
                    toDate.setVisibility(View.GONE);
                }
            }
            // The kizuz line needs a non-null getKizuzBama that passes the != test against
            // getCmtViewTmp, and then a nonzero value.
            Double kizuzBamaValue = item.getKizuzBama();
            if (kizuzBamaValue != null && item.getCmtViewTmp() != kizuzBamaValue) {
                setValNotZero_Round(kizuz_display, kizuz_displayView, kizuzBamaValue);
            } else {
                kizuz_displayView.setVisibility(View.GONE);
            }

            // Last write to the order field in setItem. String.format uses the default locale, so
            // where the decimal separator is a comma 3.5 becomes "3,50", which getOrderValue turns
            // back into 3.5 when the watcher reads it.
            if (ProcurementAdapter.this.save && item.getSupak() != null && item.getSupak() != 0) {
                orderTo.setText(String.format("%.2f", item.getSupak()));
            }

            // With getDifDate 3, getSwEndMivza 0 and getItratMivza 5, 5 > 3 gives pink, and
            // getItratMivza 2 gives blue. With getDifDate 0 or less, getOnot 1 gives purple before
            // getSwNew 1 gives orange, else grey.
            Resources res = ProcurementAdapter.this.context.getResources();
            if (item.getDifDate() > 0) {
                if (item.getSwEndMivza().intValue() == 1) {
                    name.setTextColor(res.getColor(R.color.medium_green));
                    id.setTextColor(res.getColor(R.color.medium_green));
                } else {
                    if (item.getItratMivza() > item.getDifDate()) {
                        name.setTextColor(res.getColor(R.color.medium_pink));
                        id.setTextColor(res.getColor(R.color.medium_pink));
                    } else {
                        name.setTextColor(res.getColor(R.color.medium_blue));
                        id.setTextColor(res.getColor(R.color.medium_blue));
                    }
                }
            } else {
                if (item.getOnot().intValue() == 1) {
                    name.setTextColor(res.getColor(R.color.purple));
                    id.setTextColor(res.getColor(R.color.purple));
                } else if (item.getSwNew().intValue() == 1) {
                    name.setTextColor(res.getColor(R.color.orange));
                    id.setTextColor(res.getColor(R.color.orange));
                } else {
                    name.setTextColor(res.getColor(R.color.medium_gray));
                    id.setTextColor(res.getColor(R.color.medium_gray));
                }

            }
            // These two checks run after the ones above and override them, so a blocked item is
            // red even when getSwMhrUp is 1.
            if (item.getSwMhrUp().intValue() == 1) {
                name.setTextColor(res.getColor(R.color.light_blue));
                id.setTextColor(res.getColor(R.color.light_blue));
            }
            if (item.getSwBlockPrt()) {
                name.setTextColor(res.getColor(R.color.red_error));
                id.setTextColor(res.getColor(R.color.red_error));
            }

            // No image is loaded here; the row only shows one of two icons depending on whether
            // getImage is empty.
            int img = TextUtils.isEmpty(item.getImage()) ? R.drawable.ic_no_image_48 : R.drawable.ic_image_48;
            image.setImageResource(img);
        }

        /**
         * val must be non-null because the comparison unboxes it.
         */
        private void setValAndColor(TextView tv, Double val) {
            tv.setTextColor(val < 0 ? Color.RED : COLOR);
            tv.setText(formatter.formatRoundValue(val));
        }

        /**
         * Same visibility rule as setValNotZero_Round but formats with formatValue and returns
         * nothing; val must be non-null.
         */
        private void setValNotZero_Format(TextView tv, LinearLayout ll, Double val) {
            if (val != 0) {
                ll.setVisibility(View.VISIBLE);
                tv.setText(formatter.formatValue(val));
            } else {
                ll.setVisibility(View.GONE);
            }
        }

        /**
         * Returns whether the line is shown, which setItem uses to chain further steps, as with
         * the temporary display dates.
         */
        private boolean setValNotZero_Round(TextView tv, LinearLayout ll, Double val) {
            if (val != 0) {
                ll.setVisibility(View.VISIBLE);
                tv.setText(formatter.formatRoundValue(val));
                return true;
            } else {
                ll.setVisibility(View.GONE);
                return false;
            }
        }

        /**
         * Shows the supplier header with delivery details from params for this position. It is
         * skipped when params is null, the supplier is the previous row's, or position is past
         * row 0's length.
         */
        private void args(SalesRecommendation item, int position) {

            // params is indexed by the row's list position, not by a supplier count, so a header
            // on row 7 reads column 7. Rows 0 to 3 fill the sentence in param, row 4 goes to
            // params_date and row 5 to the day count in date2_day.
            if (params != null && (position == 0 || !item.getSpkNm().equals(items.get(position - 1).getSpkNm())) && ProcurementAdapter.this.params[0].length > position) {
                sort_title_spk.setVisibility(View.VISIBLE);
                spk.setText(item.getSpkNm());

                param.setText("יסופק בעוד "
                        + ProcurementAdapter.this.params[0][position] + " ימים ביום  "
                        + ProcurementAdapter.this.params[1][position] + " ה- "
                        + ProcurementAdapter.this.params[2][position] + " ואמור להספיק עד ליום "
                        + ProcurementAdapter.this.params[3][position] + " ה- ");

                params_date.setText(ProcurementAdapter.this.params[4][position]);
                date2_day.setText("(" + ProcurementAdapter.this.params[5][position] + " ימים)");
            } else {
                sort_title_spk.setVisibility(View.GONE);
            }
        }

        /**
         * Returns -1 for an empty field, and callers treat -1 as "no value". A decimal comma is
         * accepted, so "12,5" parses as 12.5. A trailing " (x)" part is dropped, so "12 (3)"
         * parses as 12. Any other non-numeric text also returns -1.
         */
        private double getOrderValue() {
            String orderToStr = orderTo.getText().toString();
            if (!orderToStr.isEmpty()) {
                if (orderToStr.contains(",")) {
                    orderToStr = orderToStr.replace(",", ".");
                }
                // The check needs a space before the parenthesis; "12(3)" has none, fails to parse
                // and returns -1.
                if (orderToStr.contains(" ("))
                    orderToStr = orderToStr.replace("(", "").replace(")", "").split(" ")[0];
                try {
                    return Double.parseDouble(orderToStr);
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
            return -1;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the done action is handled; other actions return false so the default handling
            // runs.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                double orderValue = getOrderValue();
                // A typed -1 cannot be told apart from an empty field and is ignored as well.
                // Returning true consumes the done action whether or not a dialog appears.
                if (orderValue != -1) {
                    int position = getAdapterPosition();
                    SalesRecommendation item = items.get(position);
                    // A row without a recommendation asks for no confirmation.
                    if (item.getMumlaz() != null && item.getMumlaz() < orderValue) {
                        // With getMumlaz 10 and a typed 12 the dialog appears. Declining clears
                        // the field, and since the empty text parses to -1 the watcher leaves the
                        // item alone, so setOrderTo(0d) resets it here; accepting stores the typed
                        // value. Without the dialog the watcher has already stored it.
                        YesNoDialog.showYesNoDialog(context,
                                R.string.bigger_from_amlaza, R.string.o_k, R.string.cancel, (dialog, isYes) -> {
                                    if (!isYes) {
                                        orderTo.setText("");
                                        item.setOrderTo(0d);
                                    } else {
                                        item.setOrderTo(orderValue);
                                    }
                                });
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            // The toggle is stored in the item so setItem can restore it, and the detail block is
            // updated directly so no rebind is needed.
            if (v == itemView) {
                int position = getAdapterPosition();
                SalesRecommendation item = items.get(position);

                item.setOpen(!item.isOpen());
                item_sale.setVisibility(item.isOpen() ? View.VISIBLE : View.GONE);

                if (listener != null)
                    listener.onItemClicked(item, position);

            } else if (v == params_date) {
                // Passes the TextView itself and the position, not an item.
                if (listener != null)
                    ((IProcurementClickListener) listener).onDateClicked(params_date, getAdapterPosition());

            } else if (v == image) {
                if (listener != null) {
                    int position = getAdapterPosition();
                    SalesRecommendation item = items.get(position);
                    ((IProcurementClickListener) listener).onImageClicked(item, position);
                }
            } else if (v == itraV) {
                if (listener != null) {
                    int position = getAdapterPosition();
                    SalesRecommendation item = items.get(position);
                    ((IProcurementClickListener) listener).onRestClicked(item, position);
                }

            } else if (v == mumlaz) {
                if (listener != null) {
                    int position = getAdapterPosition();
                    SalesRecommendation item = items.get(position);
                    ((IProcurementClickListener) listener).onRecommendationClicked(item, position);
                }
            }
        }

        /**
         * Only afterTextChanged reacts to edits; this and onTextChanged are required by
         * TextWatcher.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit that parses, including text set by setItem, is stored in the item at the
            // holder's adapter position; empty or unparseable text leaves the stored quantity
            // unchanged.
            double orderValue = getOrderValue();
            if (orderValue != -1) {
                items.get(getAdapterPosition()).setOrderTo(orderValue);
            }
        }
    }
}
