/*
 * Binds a list of SalesRecommendation rows into RecyclerView cards used to build an order, and
 * keeps sumPrt, a list of QtyPrtSpk quantities keyed by item code, in step with the order field.
 * The adapter owns a private copy of the rows, and onBindViewHolder hands each row and its
 * position to ViewHolder.setItem. setItem fills the fields, hides those whose value is zero, picks
 * the name colour and draws group and supplier headers by comparing the row with the one before
 * it. Binding also appends to spks, spksName and spksCode, so their contents depend on which rows
 * have been bound and in what order. Taps and the order field's Done action go through
 * ViewHolder's onClick and onEditorAction, which open balance, date, image and confirmation
 * dialogs and write results back into the row or into sumPrt.
 */
package com.obnotec.comaxphone.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.model.SalesRecommendation;
import com.obnotec.comaxphone.api.model.SalesRecommendationResponse;
import com.obnotec.comaxphone.api.requests.UpdateBalanceTask;
import com.obnotec.comaxphone.objects.QtyPrtSpk;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.ui.recommendation.BalanceUpdateDialog;
import com.obnotec.comaxphone.ui.recommendation.ViewImageDialog;
import com.obnotec.comaxphone.utils.Formatter;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.interfaces.IPrefs;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over its own copy of the recommendation rows, with one procurement_list_item layout per
 * row; it also receives search text through QueryChange.
 */
@Deprecated
public class ProcurementAdapter extends RecyclerView.Adapter<ProcurementAdapter.ViewHolder> implements QueryChange{
    /**
     * Row storage that every position indexes into, including the previous-row lookups used for
     * headers; only addItems and clear change it after construction.
     */
    private final List<SalesRecommendation> mSalesRecommendation;
    private final Context context;
    /**
     * Written only by onQueryTextChange, and only when the new text is empty.
     */
    private String searchByCodeQuery = "";
    /**
     * Comma-joined supplier codes, each added once, in the order rows are bound rather than list
     * order; for example "A,B" becomes "A,B,C" when a row with supplier C is bound.
     */
    private String spks = "";
    /**
     * The caller's list, kept by reference; when flagProc is false, binding uses it to restore
     * saved quantities into the order field.
     */
    private ArrayList<QtyPrtSpk> savePrt;
    /**
     * Returns the live list, so callers see later edits made by the order field's watcher and
     * dialogs.
     */
    public ArrayList<QtyPrtSpk> getSumPrt() {
        return sumPrt;
    }
    public String getSpks() {
        return spks;
    }
    /**
     * Current order quantities, normally one entry per item code. It starts with the same
     * QtyPrtSpk objects as savePrt, so setQty on a shared entry changes both lists.
     */
    private final ArrayList<QtyPrtSpk> sumPrt;
    private final LayoutInflater mLayoutInflater;
    private final SalesRecommendationResponse salesRecommendationResponse;
    /**
     * Unboxed in setItem, so it must not be null; true takes quantities from each row's getSupak,
     * false takes them from savePrt.
     */
    private final Boolean flagProc;
    /**
     * When true, a positive surplus pre-fills the order field and a negative one clears it;
     * changing it affects only rows bound afterwards.
     */
    private Boolean byProcurement = false;
    /**
     * Scratch dates shared by all rows; a failed parse leaves the last value, which may come from
     * a different row.
     */
    private Date convertedDate = new Date(), convertedDate2 = new Date();
    /**
     * Per-supplier header text, indexed [part][header number]; null means no supplier headers are
     * drawn.
     */
    private final String[][] params;
    /**
     * Name and code of each supplier whose header has been bound, once per supplier code, in
     * the order the headers were bound.
     */
    private ArrayList<String> spksName, spksCode;

    /**
     * Live lists, filled in header-bind order and never reset, not even by clear.
     */
    public ArrayList<String> getSpksName() {
        return spksName;
    }

    public ArrayList<String> getSpksCode() {
        return spksCode;
    }

    /**
     * A null row list is treated as empty; the rows are copied into a new list, so later changes
     * to the caller's list do not reach the adapter.
     */
    public ProcurementAdapter(Context context, List<SalesRecommendation> salesRecommendation, SalesRecommendationResponse salesRecommendationResponse, ArrayList<QtyPrtSpk> savePrt,Boolean flagProc, String[][] params) {
        this.context = context;
        mLayoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        salesRecommendation = salesRecommendation != null ? salesRecommendation : new ArrayList<>();
        mSalesRecommendation = new ArrayList<>();
        mSalesRecommendation.addAll(salesRecommendation);
        this.salesRecommendationResponse = salesRecommendationResponse;
        this.flagProc = flagProc;
        sumPrt = new ArrayList<>();
        if (savePrt != null) {
            // sumPrt gets its own list but shares the entries with savePrt.
            sumPrt.addAll(savePrt);
        }
        this.savePrt = savePrt;
        this.params = params;
        spksName = new ArrayList<>();
        spksCode = new ArrayList<>();
    }

    /**
     * items must not be null; notifyDataSetChanged rebinds every visible row, which re-runs the
     * header and spks logic.
     */
    public void addItems(List<SalesRecommendation> items) {
        mSalesRecommendation.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Empties the rows only; spks, spksName, spksCode and sumPrt keep what earlier binds put in
     * them.
     */
    public void clear() {
        mSalesRecommendation.clear();
        notifyDataSetChanged();
    }

    @Override
    public ProcurementAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = mLayoutInflater.inflate(R.layout.procurement_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProcurementAdapter.ViewHolder holder, int position) {
        // The position is passed along so setItem can compare this row with the one above it.
        holder.setItem(mSalesRecommendation.get(position), position);
    }

    /**
     * Splits an amount of the form "N (M)" into its parts: "24 (6)" loses its parentheses to
     * become "24 6" and then ["24", "6"], while "24" gives ["24"]. It returns a non-null array in
     * both branches.
     */
    private String[] checkAndFixAmount(String type) {
        String[] arr = null;
        // Only a space followed by "(" triggers the split; "24(6)" stays a single element and
        // fails to parse later.
        if (type.contains(" (")) {
            type = type.replace("(", "");
            type = type.replace(")", "");
            arr = type.split(" ");
        } else {
            arr = new String[1];
            arr[0] = type;
        }
        return arr;
    }

    @Override
    public int getItemCount() {
        // The list is final and set in the constructor, so the null branch never applies in
        // practice; an empty list gives 0.
        return mSalesRecommendation == null ? 0 : mSalesRecommendation.size();
    }

    public void setProcurement(Boolean procurement) {
        byProcurement = procurement;
    }

    /**
     * Returns false in every case and never filters the rows; it only resets the stored query to
     * empty when the new text is empty and differs from it after trimming.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (newText.isEmpty()) {
            if (searchByCodeQuery.trim().compareTo(newText.trim()) != 0) {
                searchByCodeQuery = newText;
            }
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Preferences from the application singleton; the mumlaz tap reads the boxes setting from
     * here.
     */
    private IPrefs getPrefs() {
        return ComaxPhoneApplication.getInstance().getPrefs();
    }

    /**
     * One recycled row. It handles taps on the row, the balance, the date and the surplus fields,
     * and the Done action of the order field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, TextView.OnEditorActionListener {

        final TextView id, name, mivzaType, itraV, growthOf, avgprevSale, prevSale, weekSell, monthSell, orderedQty, onAzmana, odef, mumlaz, fromDate, toDate,
                daysForCalcAmlazaRcs, daysForCalcAmlazaRcs_NoSale,
                sell, days, sellMivza, sellYomi, zefiMchr, zefiMchrMivza, zefiMchrNetoMivza, itratMivza, aczMadafMin,
                q1234, aczGibuyMivzaMhr, mhrKnia_Next, mhrKnia_Now,
                locating, kizuz_display, temporarily_display,
                sort, sort_id, sort_name, spk, date2_day, params_date, param;

        final View item_sale;
        final LinearLayout zefiMchrMivzaView, zefiMchrMivzaNetoView, itratMivzaView, aczGibuyMivzaMhrView, sellMivzaView, sellView,
                sellYomiView, zefiMchrView, mhrKnia_NextView, mhrKnia_NowView,  aczMadafMinView, q1234View,
                byGrowthOfView, avgprevSaleView, prevSaleView,
                locating_view, kizuz_displayView, temporarily_displayView,
                sort_title,sort_title_spk, surplusView, supOrderView;

        final EditText oredrTo, stockShelf;
        final ImageView image;
        /**
         * Default gray text colour, used where a value is not negative.
         */
        private final int COLOR = Color.parseColor("#FF6D6D6D");
        /**
         * Watcher attached to oredrTo for the item currently bound; setItem removes it first and
         * creates a new one at the end.
         */
        private TextWatcher orderWatcher;

        /**
         * Looks up every view once per holder; the click and editor listeners are set here, so
         * they are not set again on rebinds.
         */
        public ViewHolder(View itemView) {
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
            surplusView = (LinearLayout) itemView.findViewById(R.id.surplus);
            supOrderView = (LinearLayout) itemView.findViewById(R.id.suppOrder);
            oredrTo = (EditText) itemView.findViewById(R.id.toOrder);
            image = (ImageView) itemView.findViewById(R.id.item_img);
            stockShelf = (EditText) itemView.findViewById(R.id.stocktaking_shelf);

            oredrTo.setOnEditorActionListener(this);
            itemView.setOnClickListener(this);
            itraV.setOnClickListener(this);
            // Guarded because the layout may lack params_date; the other click targets are used
            // without a check.
            if (params_date != null )params_date.setOnClickListener(this);

            mumlaz.setOnClickListener(this);
        }

        /**
         * Binds one row. Its group and supplier headers are decided from the rows above it in the
         * list; spks, spksName and spksCode collect the suppliers of the rows bound so far.
         */
        public void setItem(final SalesRecommendation item, final int position) {
            // Detached before any setText below; otherwise each text change made while binding
            // would run the previous item's watcher and write under that item's code in sumPrt.
            if (orderWatcher != null) oredrTo.removeTextChangedListener(orderWatcher);
            // A null row returns early, and the views keep whatever the previous item put in them.
            if (item == null) return;
            // Linear search of spks for this row's supplier code; index ends equal to the array
            // length only when the code is absent, and then it is appended.
            int index=0;
            if (!TextUtils.isEmpty(item.getSpk())) {
                if (!spks.isEmpty()) {
                    String[] spksArr = spks.split(",");
                    while (index < spksArr.length && !spksArr[index].equals(item.getSpk())) {
                        index++;
                    }
                    if (index>spksArr.length || index==spksArr.length)
                        spks += ("," + item.getSpk());
                } else {
                    spks += (item.getSpk());
                }
            }

            final Formatter formatter = Formatter.getInstance();
            // Reused for several formatted values below.
            String normalVal = formatter.formatRoundValue(item.getMivzaType());
            if (item.getKod() != null) {
                id.setText(String.valueOf(Math.round(item.getKod())));
            } else {
                id.setText("");
            }
            // getNm must be non-null, because it is trimmed here and checked again for the blocked
            // marker text further down.
            name.setText(item.getNm().trim());
            mivzaType.setText(normalVal);

            // A negative balance turns red; the underline marks the field that onClick turns into
            // a balance-update dialog.
            if (item.getItraV() < 0) {
                itraV.setTextColor(Color.RED);
            } else {
                itraV.setTextColor(COLOR);
            }
            itraV.setPaintFlags(itraV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            itraV.setText(formatter.formatRoundValue(item.getItraV()));

            // The asterisk appears after the balance dialog's task has written new values into
            // this row and set its update flag.
            if (item.getUpdate()) {
                itraV.setText(formatter.formatRoundValue(item.getItraV()) + "*");
            }

            normalVal = formatter.formatRoundValue(item.getWeekSell());
            weekSell.setText(normalVal);
            if (item.getWeekSell() < 0) {
                weekSell.setTextColor(Color.RED);
            } else {
                weekSell.setTextColor(COLOR);
            }

            // The ordered quantity shows only when positive; the suppOrder row further down shows
            // for any non-zero value, including negatives.
            if (item.getOnAzmama() > 0) {
                orderedQty.setText(formatter.formatRoundValue(item.getOnAzmama()));
            } else {
                orderedQty.setText("");
            }

            normalVal = formatter.formatRoundValue(item.getMonthSell());
            monthSell.setText(normalVal);

            if (item.getMonthSell() < 0) {
                monthSell.setTextColor(Color.RED);
            } else {
                monthSell.setTextColor(COLOR);
            }

            // Two decimals; zero or a negative value leaves the shelf field empty.
            if (item.getMlayMadaf() > 0) {
                stockShelf.setText(String.format("%.2f", item.getMlayMadaf()));
            } else {
                stockShelf.setText("");
            }

            mumlaz.setPaintFlags(mumlaz.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Null or zero surplus hides the surplus row and empties mumlaz. A positive value goes
            // into the tappable mumlaz field and, in procurement mode, pre-fills the order field. A
            // negative value is shown in red in the surplus row and clears both fields.
            Double surplus = item.getMumlaz();
            if (surplus != null && surplus != 0) {
                surplusView.setVisibility(View.VISIBLE);

                String surplusAmlaza = formatter.formatRoundValue(surplus);

                if (surplus > 0) {

                    // The row was made visible just above, so a positive surplus ends with the
                    // surplus row hidden.
                    surplusView.setVisibility(View.GONE);

                    odef.setTextColor(COLOR);
                    if  (byProcurement)oredrTo.setText(surplusAmlaza);
                    mumlaz.setText(surplusAmlaza);

                    // Produces text such as "24 (6)", the form that checkAndFixAmount splits when
                    // mumlaz is tapped.
                    if (item.getCmtAmr() != 0) {
                        mumlaz.setText(mumlaz.getText() + " (" + item.getCmtAmr().toString() + ")");
                    }

                } else {
                    odef.setText(surplusAmlaza);
                    odef.setTextColor(Color.RED);
                    mumlaz.setText("");
                    if  (byProcurement)oredrTo.setText("");
                }
            } else {
                surplusView.setVisibility(View.GONE);
                mumlaz.setText("");
            }

            //רמת הנתונה בה הפריט ייחשב כחסום במחסן ולא יוכל להיבחר להזמנה
            if (item.getNm().trim().contains("פריט חסום במחסן")) {
                // INVISIBLE rather than GONE, so the field keeps its space and the row layout does
                // not shift.
                oredrTo.setVisibility(View.INVISIBLE);
            } else {
                oredrTo.setVisibility(View.VISIBLE);
            }
            // Precedence for the order field: the surplus pre-fill is replaced by a non-null
            // orderTo, and that in turn may be replaced by the flagProc or savePrt step below. A
            // null orderTo leaves the earlier text.
            Double orderTo = item.getOrderTo();

            if (orderTo != null) {
                if (orderTo > 0) {
                    oredrTo.setText(formatter.formatRoundValue(orderTo));
                } else {
                    oredrTo.setText("");
                }
            }

            // The group title appears on the first row and where the group code differs from the
            // previous row's in the list. Consecutive rows of the same group therefore share one
            // title. When grouping mode is "5", the code is hidden and only the name is shown.
            String kodRikuz = item.getKodRikuz();
            // kodRikuz must be non-null because it is trimmed; the group is compared with the raw
            // list row above, not with what is currently on screen.
            if (item.getNmRikuz() != null && kodRikuz.trim().length() > 0
                    && (position == 0 || !kodRikuz.equals(mSalesRecommendation.get(position - 1).getKodRikuz()))) {
                sort_title.setVisibility(View.VISIBLE);
                // The swRikuz of the response params must be non-null, and so must the params
                // object itself.
                if (!salesRecommendationResponse.getParams().getSwRikuz().equals("5"))
                sort_id.setText("(" + kodRikuz.trim() + ")");
                else sort_id.setText("");
                if (item.getNmRikuz() != null){
                    sort_name.setText(item.getNmRikuz().trim());
                }
            } else sort_title.setVisibility(View.GONE);
            // A supplier header is drawn on the first row and where the supplier name differs from
            // the previous row's, if params still has a column for it. params rows 0 to 5 hold the
            // text parts for header number i, the count of supplier changes above this row. Once i
            // reaches the length of params[0], no further headers appear.
            int i = 0;
            // Counts supplier-name changes from row 0 up to this row. For the names A, A, B, B, C,
            // position 4 gives i = 2, so its header reads column 2 of params. Each bind costs time
            // proportional to the position.
            for (int k = 1; k <= position; k++)
                if (!mSalesRecommendation.get(k).getSpkNm().equals(mSalesRecommendation.get(k - 1).getSpkNm())) i++;
            // getSpkNm must be non-null for this row and the one above; params[0].length limits
            // how many supplier headers can appear.
            if (params != null && (position == 0 || !item.getSpkNm().equals(mSalesRecommendation.get(position - 1).getSpkNm())) && params[0].length>i){
                // Records a supplier only the first time its header is bound, so the lists keep
                // one entry per code.
                if (!spksCode.contains(item.getSpk())) {
                    spksName.add(item.getSpkNm());
                    spksCode.add(item.getSpk());
                }
                sort_title_spk.setVisibility(View.VISIBLE);
                spk.setText(item.getSpkNm());
                // The sentence is built from fixed text parts and params rows 0 to 3 of column i.
                param.setText("יסופק בעוד " + params[0][i] + " ימים ביום  " + params[1][i] + " ה- " + params[2][i] +" ואמור להספיק עד ליום " + params[3][i] + " ה- " );
                params_date.setText(params[4][i]);
                date2_day.setText(" (" + params[5][i] + " ימים) ");
            } else sort_title_spk.setVisibility(View.GONE);
                // Labels the grouping level for codes "1" to "5"; any other code leaves the text
                // from the previous bind of this holder.
                switch (salesRecommendationResponse.getParams().getSwRikuz()) {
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
            // Any non-zero value shows the row, negative ones included.
            if (item.getOnAzmama() != 0) {
                supOrderView.setVisibility(View.VISIBLE);
                onAzmana.setText(formatter.formatRoundValue(item.getOnAzmama()));
            } else {
                supOrderView.setVisibility(View.GONE);
            }

            // Both the day count and the amount must be non-zero; otherwise the whole block is
            // hidden.
            if (item.getDaysForCalcAmlazaRcs() != 0 && item.getSellMivza() != 0) {
                sellMivzaView.setVisibility(View.VISIBLE);
                daysForCalcAmlazaRcs.setText(formatter.formatRoundValue(item.getDaysForCalcAmlazaRcs()));
                sellMivza.setText(formatter.formatRoundValue(item.getSellMivza()));
            } else {
                sellMivzaView.setVisibility(View.GONE);
            }

            // Shows a day range from today to the response's second supplier date, which is parsed
            // day-first here.
            if (item.getSwAmlazaByDayOfTheWeek() == 1) {
                Date date = Calendar.getInstance().getTime();
                days.setVisibility(View.VISIBLE);
                try {
                    // If the parse fails, convertedDate keeps its previous value, so the range
                    // ends on a stale date instead of failing.
                    convertedDate = Formatter.parseDDMMYYYY(salesRecommendationResponse.getParams().getItratDaysSpkDate2());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                days.setText(Formatter.formatEE(date.getTime()) + " - " + Formatter.formatEE(convertedDate.getTime()));
            } else {
                days.setVisibility(View.GONE);
            }

            // Uses formatValue rather than formatRoundValue, as do the two purchase-price rows
            // below.
            if (item.getSellYomi() != 0) {
                sellYomiView.setVisibility(View.VISIBLE);
                sellYomi.setText(formatter.formatValue(item.getSellYomi()));
            } else {
                sellYomiView.setVisibility(View.GONE);
            }

            // Shows the same day count and amount as the sellMivza block, but in the no-sale views
            // and gated only by the switch.
            if (item.getSw216CalcAmlaza() == 1) {
                sellView.setVisibility(View.VISIBLE);
                daysForCalcAmlazaRcs_NoSale.setText(formatter.formatRoundValue(item.getDaysForCalcAmlazaRcs()));
                sell.setText(formatter.formatRoundValue(item.getSellMivza()));
            } else {
                sellView.setVisibility(View.GONE);
            }

            // The growth value needs both a non-zero zefiMchrMivza and the switch set to 1.
            if (item.getZefiMchrMivza() != 0 && item.getSw216CalcAmlaza() == 1) {
                byGrowthOfView.setVisibility(View.VISIBLE);
                growthOf.setText(formatter.formatRoundValue(item.getMekdemGidolMechira()));
            } else {
                byGrowthOfView.setVisibility(View.GONE);
            }


            // zefiMchrMivza controls the neto view, while getZ controls zefiMchrMivzaView two
            // blocks down.
            if (item.getZefiMchrMivza() != 0) {
                zefiMchrMivzaNetoView.setVisibility(View.VISIBLE);
                zefiMchrNetoMivza.setText(formatter.formatRoundValue(item.getZefiMchrMivzaMechashzv()));
            } else {
                zefiMchrMivzaNetoView.setVisibility(View.GONE);
            }

            if (item.getZefiMchr() != 0) {
                zefiMchrView.setVisibility(View.VISIBLE);
                zefiMchr.setText(formatter.formatRoundValue(item.getZefiMchr()));
            } else {
                zefiMchrView.setVisibility(View.GONE);
            }

            if (item.getZ() != 0) {
                zefiMchrMivzaView.setVisibility(View.VISIBLE);
                zefiMchrMivza.setText(formatter.formatRoundValue(item.getZ()));
            } else {
                zefiMchrMivzaView.setVisibility(View.GONE);
            }

            if (item.getItratMivza() != 0) {
                itratMivzaView.setVisibility(View.VISIBLE);
                itratMivza.setText(formatter.formatRoundValue(item.getItratMivza()));
            } else {
                itratMivzaView.setVisibility(View.GONE);
            }

            // Three cases: with the switch at 0, both rows show, each hidden if its own value is
            // zero. With a non-zero switch and a zero aczGibuyMivzaMhr, both are hidden. Otherwise
            // aczGibuyMivzaMhr shows and q1234 is hidden.
            if (item.getSw216CalcAmlaza() == 0) {
                aczGibuyMivzaMhrView.setVisibility(View.VISIBLE);
                q1234View.setVisibility(View.VISIBLE);
                if (item.getAczMekademMivzaBuy() != 0) {
                    aczGibuyMivzaMhr.setText(formatter.formatRoundValue(item.getAczMekademMivzaBuy()));
                } else {
                    aczGibuyMivzaMhrView.setVisibility(View.GONE);
                }
                if (item.getQ1234() != 0) {
                    q1234.setText(formatter.formatRoundValue(item.getQ1234()));
                } else {
                    q1234View.setVisibility(View.GONE);
                }
            } else if (item.getAczGibuyMivzaMhr() == 0){
                q1234View.setVisibility(View.GONE);
                aczGibuyMivzaMhrView.setVisibility(View.GONE);
            } else {
                if (item.getAczGibuyMivzaMhr() != 0) {
                    aczGibuyMivzaMhr.setText(formatter.formatRoundValue(item.getAczGibuyMivzaMhr()));
                } else {
                    aczGibuyMivzaMhrView.setVisibility(View.GONE);
                }
                q1234View.setVisibility(View.GONE);
            }

            // Location shows only when the line is non-blank; column and floor are joined as they
            // are, even if null.
            if (item.getLine() != null && item.getLine().trim().length() > 0) {
                locating_view.setVisibility(View.VISIBLE);
                locating.setText("ש-" + item.getLine() + "  ט-" + item.getColumn() + " ק-" + item.getFloor());
            } else {
                locating_view.setVisibility(View.GONE);
            }

            // Dates arrive month-first here, unlike the day-first parse above. On a parse failure,
            // only the amount is shown, without dates.
            if (item.getMivzaSell() != 0) {
                try {
                    convertedDate = Formatter.parseMMDDYYYY(item.getFromDateMivzaKodem());
                    convertedDate2 = Formatter.parseMMDDYYYY(item.getToDateMivzaKodem());
                    prevSale.setText(formatter.formatRoundValue(item.getMivzaSell()) + " (" + Formatter.formatEE(convertedDate.getTime()) + " - " + Formatter.formatEE(convertedDate2.getTime()) + ")");
                } catch (ParseException e) {
                    e.printStackTrace();
                    prevSale.setText(formatter.formatRoundValue(item.getMivzaSell()));
                }
                prevSaleView.setVisibility(View.VISIBLE);
            } else {
                prevSaleView.setVisibility(View.GONE);
            }

            // The previous-sale daily average needs both the previous-sale amount and the average
            // to be non-zero.
            if (item.getMivzaSell() != 0 && item.getSellYomiMivzaKodem() != 0) {
                avgprevSaleView.setVisibility(View.VISIBLE);
                avgprevSale.setText(formatter.formatRoundValue(item.getSellYomiMivzaKodem()));
            } else {
                avgprevSaleView.setVisibility(View.GONE);
            }

            // Runs after the switch branches above, so q1234View's final visibility depends only
            // on whether q1234 is zero.
            if (item.getQ1234() != 0) {
                q1234View.setVisibility(View.VISIBLE);
                q1234.setText(formatter.formatRoundValue(item.getQ1234()));
            } else {
                q1234View.setVisibility(View.GONE);
            }

            if (item.getAczMadafMin() != 0) {
                aczMadafMinView.setVisibility(View.VISIBLE);
                aczMadafMin.setText(formatter.formatRoundValue(item.getAczMadafMin()));
            } else {
                aczMadafMinView.setVisibility(View.GONE);
            }

            if (item.getMhrKnia_Now() != 0) {
                mhrKnia_NowView.setVisibility(View.VISIBLE);
                mhrKnia_Now.setText(formatter.formatValue(item.getMhrKnia_Now()));
            } else {
                mhrKnia_NowView.setVisibility(View.GONE);
            }

            if (item.getMhrKnia_Next() != 0) {
                mhrKnia_NextView.setVisibility(View.VISIBLE);
                mhrKnia_Next.setText(formatter.formatValue(item.getMhrKnia_Next()));
            } else {
                mhrKnia_NextView.setVisibility(View.GONE);
            }

            // The date views show only when both dates are non-null.
            if (item.getCmtViewTmp() != 0) {
                temporarily_displayView.setVisibility(View.VISIBLE);
                temporarily_display.setText(formatter.formatRoundValue(item.getCmtViewTmp()));
                if (item.getMikumFromDate() != null && item.getMikumToDate() != null) {
                    fromDate.setVisibility(View.VISIBLE);
                    fromDate.setText(item.getMikumFromDate());
                    toDate.setVisibility(View.VISIBLE);
                    toDate.setText(item.getMikumToDate());
                } else {
                    fromDate.setVisibility(View.GONE);
                    toDate.setVisibility(View.GONE);
                }
            } else {
                temporarily_displayView.setVisibility(View.GONE);
            }

            // kizuzBama shows only when it is non-zero and differs from cmtViewTmp: with 3 and 3
            // it is hidden, with 3 and 5 it shows 5.
            if (item.getCmtViewTmp() != item.getKizuzBama()) {
                if (item.getKizuzBama() != 0) {
                    kizuz_displayView.setVisibility(View.VISIBLE);
                    kizuz_display.setText(formatter.formatRoundValue(item.getKizuzBama()));
                } else {
                    kizuz_displayView.setVisibility(View.GONE);
                }
            } else {
                kizuz_displayView.setVisibility(View.GONE);
            }

            // This setText runs before the watcher is attached, so the sumPrt upsert is done here
            // explicitly, keyed by getC.
            if (flagProc) {
                // getSupak is read and unboxed for the comparison; a null or zero supply leaves
                // the order field as the earlier steps set it.
                if (item.getSupak() != null && item.getSupak() != 0) {
                    oredrTo.setText(String.format("%.2f", item.getSupak()));
                    QtyPrtSpk qtyPrtSpk = new QtyPrtSpk();
                    qtyPrtSpk.setQty(item.getSupak());
                    qtyPrtSpk.setSpkC(item.getSpk());
                    qtyPrtSpk.setCode(item.getC().toString());
                    boolean found = false;
                    // Updates the quantity of every entry with the same code and adds a new entry
                    // only when none matched.
                    for (QtyPrtSpk cmpr : sumPrt) {
                        if (cmpr.getCode().equals(qtyPrtSpk.getCode())) {
                            cmpr.setQty(qtyPrtSpk.getQty());
                            found = true;
                        }
                    }
                    if (!found) sumPrt.add(qtyPrtSpk);
                }
            } else {
                // Restores saved quantities: a savePrt entry whose code equals the row's getKod
                // text fills the order field and is added to sumPrt if contains does not find it.
                if (savePrt != null) {
                    for (QtyPrtSpk tmp:savePrt) {
                        if (item.getKod() != null && tmp.getCode().equals(item.getKod().toString())){
                            oredrTo.setText(formatter.formatValue(tmp.getQty()));
                            if (!sumPrt.contains(tmp)) sumPrt.add(tmp);
                        }
                    }
                }
            }

            // Colour order: with getDifDate positive, green if the swEndMivza switch is 1, else
            // pink when itratMivza exceeds difDate, else blue. Otherwise purple if onot is 1,
            // orange if swNew is 1, else gray. A swMhrUp value of 1 overrides all of these.
            final Resources res = context.getResources();
            if (item.getDifDate() > 0) {
                if (item.getSwEndMivza() == 1) {
                    name.setTextColor(res.getColor(R.color.medium_green));
                    id.setTextColor(res.getColor(R.color.medium_green));
                } else {
                    if (item.getItratMivza()>item.getDifDate()) {
                        name.setTextColor(res.getColor(R.color.medium_pink));
                        id.setTextColor(res.getColor(R.color.medium_pink));
                    } else {
                        name.setTextColor(res.getColor(R.color.medium_blue));
                        id.setTextColor(res.getColor(R.color.medium_blue));
                    }
                }
            } else {
                if (item.getOnot() == 1) {
                    name.setTextColor(res.getColor(R.color.purple));
                    id.setTextColor(res.getColor(R.color.purple));
                } else {
                    if (item.getSwNew() == 1) {
                        name.setTextColor(res.getColor(R.color.orange));
                        id.setTextColor(res.getColor(R.color.orange));
                    } else {
                        name.setTextColor(res.getColor(R.color.medium_gray));
                        id.setTextColor(res.getColor(R.color.medium_gray));
                    }
                }
            }
            if (item.getSwMhrUp() == 1) {
                name.setTextColor(res.getColor(R.color.light_blue));
                id.setTextColor(res.getColor(R.color.light_blue));
            }

            // Captures this row's item, so edits are stored under its getC code. All three
            // callbacks run the same update, so each edit is applied several times.
            // beforeTextChanged sees the old text, and the last call sees the final text: typing
            // "2" after "1" sets 1 and then 12.
            orderWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    updateSumPrt(s);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateSumPrt(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateSumPrt(s);
                }

                // Empty text removes the row's entry. Other text is parsed as a double and
                // upserted. Text such as "12 (6)" fails to parse and leaves sumPrt unchanged.
                private void updateSumPrt(CharSequence s) {
                    if (s.toString().isEmpty()) {
                        QtyPrtSpk qtyPrtSpk = new QtyPrtSpk();
                        qtyPrtSpk.setCode(item.getC().toString());
                        QtyPrtSpk delRecord = qtyPrtSpk;
                        boolean found = false;
                        // Keeps the last entry with a matching code, and only that one entry is
                        // removed.
                        for (QtyPrtSpk cmpr : sumPrt) {
                            if (cmpr.getCode().equals(qtyPrtSpk.getCode())) {
                                delRecord = cmpr;
                                found = true;
                            }
                        }
                        if (found) sumPrt.remove(delRecord);
                    } else {
                        try {
                            QtyPrtSpk qtyPrtSpk = new QtyPrtSpk();
                            qtyPrtSpk.setQty(Double.parseDouble(s.toString()));
                            qtyPrtSpk.setSpkC(item.getSpk());
                            qtyPrtSpk.setCode(item.getC().toString());
                            boolean found = false;
                            for (QtyPrtSpk cmpr : sumPrt) {
                                if (cmpr.getCode().equals(qtyPrtSpk.getCode())) {
                                    cmpr.setQty(qtyPrtSpk.getQty());
                                    found = true;
                                }
                            }
                            if (!found) sumPrt.add(qtyPrtSpk);
                        } catch (NumberFormatException e){
                            e.printStackTrace();
                        }
                    }
                }
            };
            // Attached after every setText above, so binding itself never runs the watcher.
            oredrTo.addTextChangedListener(orderWatcher);

            // A non-empty image reference shows the image icon and makes it open ViewImageDialog
            // for this item with the value 3.
            if (!TextUtils.isEmpty(item.getImage())) {
                image.setImageResource(R.drawable.ic_image_48);
                image.setOnClickListener(mView1 -> ViewImageDialog.showViewImageDialog(context, item, 3));
            } else {
                image.setImageResource(R.drawable.ic_no_image_48);
            }
        }

        @Override
        public void onClick(View v) {
            // Tapping the row toggles the detail section. setItem does not reset it, so a recycled
            // holder keeps its expanded or collapsed state.
            if (v == itemView) {
                if (item_sale.getVisibility() == View.VISIBLE) {
                    item_sale.setVisibility(View.GONE);
                } else {
                    item_sale.setVisibility(View.VISIBLE);
                }
            } else if (v == params_date) {
                // The picker receives the date view itself.
                DatePickerFragment.showDatePickerFragment(params_date);
            }
            else if (v == itraV) {
                // The position and row are captured at tap time; the task's result is written into
                // that row object even if the list has changed since.
                final int position = getAdapterPosition();
                final SalesRecommendation salesRecommendation = mSalesRecommendation.get(position);
                BalanceUpdateDialog dialog = new BalanceUpdateDialog(context);
                // Work starts only when the dialog is dismissed with a non-empty answer; that
                // answer and the row's getC code are sent to UpdateBalanceTask.
                dialog.setOnDismissListener(di -> {
                    String result = ((BalanceUpdateDialog) di).getAnswer();
                    if (!TextUtils.isEmpty(result)) {
                        new UpdateBalanceTask(context) {
                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                // A null response or a JSON error leaves the row unchanged.
                                // Otherwise Mumlaz and ItraV from the first element of "Table"
                                // replace the row's values.
                                if (s != null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        JSONArray jsonArray = jsonObject.getJSONArray("Table");
                                        JSONObject jsonArrayJSONObject = jsonArray.getJSONObject(0);
                                        salesRecommendation.setMumlaz(jsonArrayJSONObject.getDouble("Mumlaz"));
                                        salesRecommendation.setItraV(jsonArrayJSONObject.getDouble("ItraV"));
                                        salesRecommendation.setUpdate(true);
                                        // A full rebind redraws the row with its new balance, its
                                        // asterisk and its recomputed surplus.
                                        notifyDataSetChanged();
                                        notifyItemChanged(position);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }.execute(String.valueOf(salesRecommendation.getC()), result);
                    }
                });
                dialog.show();
            }
            else if (v == mumlaz) {
                // Toggles the order field: if it is empty, the surplus amount is copied into it,
                // and if not, it is cleared. Either change runs the watcher, so sumPrt follows.
                if (oredrTo.getText().toString().isEmpty()) {
                    String inputValue = mumlaz.getText().toString();
                    String[] values = checkAndFixAmount(inputValue);
                    if (values != null) {
                        // With boxes enabled and a unit count present, the amount is converted to
                        // boxes: "24 (6)" gives 24 / 6 = 4, and "10 (4)" gives 2.5, which
                        // Math.round makes 3. Otherwise the first number is copied as it is.
                        if (getPrefs().getWorkWithBoxesExpress() && values.length > 1) {
                            Double unitsInBox  = Double.valueOf(values[1]);
                            Double result = Double.valueOf(values[0]) / unitsInBox;
                            oredrTo.setText(String.valueOf((int)Math.round(result)));
                        } else {
                            oredrTo.setText(values[0]);
                        }
                    } else {
                        oredrTo.setText("");
                    }

                } else {
                    // A second tap clears the field, and the watcher then removes the row's entry
                    // from sumPrt.
                    oredrTo.setText("");
                }
            }
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Done action is handled; for it the method returns true, which tells the
            // editor the action was consumed.
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                final SalesRecommendation item = mSalesRecommendation.get(getAdapterPosition());
                String result = oredrTo.getText().toString();
                if (!result.isEmpty()) {
                    // Only the part before " (" is checked, so "15 (6)" is compared as 15.
                    String[] values = checkAndFixAmount(result);
                    double resubByInput;
                    try {
                        resubByInput = Double.parseDouble(values[0]);
                    } catch (NumberFormatException e) {
                        // Non-numeric text consumes the action without asking anything.
                        return true;
                    }
                    Double amlaza = item.getMumlaz();

                    // A null surplus skips the check. With a surplus of 10, entering 15 opens the
                    // confirmation and entering 8 does not.
                    if (amlaza != null && amlaza < resubByInput) {

                        YesNoDialog.showYesNoDialog(context, R.string.bigger_from_amlaza, R.string.o_k, R.string.cancel, (dialog, answer) -> {
                            // Cancelling clears the field, which also runs the watcher, and then
                            // removes the captured row's entry by its getC code if one is still
                            // present.
                            if (!answer) {
                                oredrTo.setText("");
                                QtyPrtSpk qtyPrtSpk = new QtyPrtSpk();
                                qtyPrtSpk.setCode(item.getC().toString());
                                QtyPrtSpk delRecord = qtyPrtSpk;
                                boolean found = false;
                                for (QtyPrtSpk cmpr : sumPrt) {
                                    if (cmpr.getCode().equals(qtyPrtSpk.getCode())) {
                                        delRecord = cmpr;
                                        found = true;
                                    }
                                }
                                if (found) sumPrt.remove(delRecord);
                            }
                        });
                    }
                }
                // Set whenever the action is Done, whether or not the confirmation dialog was
                // opened.
                handled = true;
            }
            return handled;
        }
    }
}
