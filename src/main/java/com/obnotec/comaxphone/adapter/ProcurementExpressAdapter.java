/*
 * Displays sales recommendations as rows of a RecyclerView and turns what the user types into
 * per-item order quantities for a supplier. Each bind fills one row from a SalesRecommendation,
 * hides fields whose value is zero, colours the name and code, and may show a supplier header
 * built from the params table. Typed order quantities live in sumPrt, one QtyPrtSpk per item code,
 * converted by the item's CmtAmr factor according to preferences and the static mainStatus.
 * Pressing Done in a row's order field sends sumPrt to SaveNewOrderProcurementExpressTask for that
 * row's supplier. Tapping the balance opens a dialog whose answer goes to UpdateBalanceTask, and
 * the reply then redraws the rows.
 */
package com.obnotec.comaxphone.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.model.SalesRecommendation;
import com.obnotec.comaxphone.api.model.SalesRecommendationResponse;
import com.obnotec.comaxphone.api.requests.SaveNewOrderProcurementExpressTask;
import com.obnotec.comaxphone.api.requests.UpdateBalanceTask;
import com.obnotec.comaxphone.objects.QtyPrtSpk;
import com.obnotec.comaxphone.ui.activity.ExpressProcurementAct;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.ui.recommendation.BalanceUpdateDialog;
import com.obnotec.comaxphone.utils.Formatter;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.IPrefs;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the rows and the collected order list in one object, so the holders, the dialogs and the
 * callers of getSumPrt all read and write the same lists. The query callbacks do not filter the
 * rows.
 */
public class ProcurementExpressAdapter extends RecyclerView.Adapter<ProcurementExpressAdapter.ViewHolder>
        implements View.OnClickListener, QueryChange {

    /**
     * Starts empty; the only other value onQueryTextChange stores here is an empty query.
     */
    private String searchByCodeQuery = "";
    /**
     * Static, so its value is shared by every instance of this adapter. Zero means a
     * server-supplied quantity (supak) is stored as it is and a confirmed Done applies the box
     * conversion again; any other value converts supak by CmtAmr.
     */
    public static int mainStatus;
    /**
     * Holds the last non-empty answer from the balance dialog; it is sent to UpdateBalanceTask
     * together with the item code.
     */
    private String balance_fixed;

    private final LayoutInflater mLayoutInflater;
    /**
     * The adapter's own copy of the rows. Positions in this list are the positions used for
     * openFlag, the params columns and the previous-row check for supplier headers.
     */
    private final List<SalesRecommendation> mSalesRecommendation;
    private final SalesRecommendationResponse salesRecommendationResponse;
    /**
     * The order being built: at most one QtyPrtSpk per item code is kept by the update loops,
     * since they change an entry with a matching code rather than add a second one. getSumPrt
     * hands out this same list, not a copy.
     */
    private final ArrayList<QtyPrtSpk> sumPrt;
    /**
     * The saved order passed to the constructor. When flagProc is false, rows whose getKod string
     * equals an entry's code show that entry's quantity when bound.
     */
    private ArrayList<QtyPrtSpk> savePrt = null;
    /**
     * Scratch entry shared by all rows and callbacks. Each path makes a new one before use, so
     * none of them relies on a value left by another.
     */
    private QtyPrtSpk qtyPrt;
    /**
     * Sized to the row count at construction and in addItems. setItem writes openFlag[position],
     * so its length must cover every bound position.
     */
    private boolean[] openFlag;
    /**
     * Indexed as params[row][position]. Rows 0 to 5 feed the supplier header text and the date
     * fields, and params[0].length limits which positions can get a header.
     */
    private final String[][] params;
    private final Context context;
    /**
     * Set by getItemCount when the list has exactly one row and never cleared here. From then on
     * every bind calls Utils.showKeyboard on the order field.
     */
    private boolean toShowKeyboard;
    /**
     * Shared "found" marker for the code-lookup loops over sumPrt. Each loop resets it to false
     * before scanning.
     */
    private Boolean flag;
    /**
     * Comma-separated supplier codes gathered as rows are bound. A code is appended only if the
     * string does not already contain it.
     */
    private String spks = "";
    /**
     * Filled in step with spksCode, one entry per supplier whose header is shown; a name and its
     * code share the same index.
     */
    private ArrayList<String> spksName;
    private ArrayList<String> spksCode;
    private final ExpressProcurementAct myActivity;

    /**
     * When true, a row whose supak is non-zero shows that quantity on bind and records it in
     * sumPrt directly. When false, quantities come from savePrt instead.
     */
    private final Boolean flagProc;

    /**
     * When true, each bind puts the item's Mumlaz into the order field, or clears the field if
     * Mumlaz is not positive.
     */
    private Boolean byProcurement = false;
    /**
     * Adapter-wide, so a failed parse in setItem leaves the date from an earlier row, or the
     * construction time, in the text.
     */
    private Date convertedDate=new Date();
    private Date convertedDate2=new Date();


    /**
     * Set by every ViewHolder.setItem, so it refers to whichever row was bound last and not to any
     * particular row.
     */
    private SalesRecommendation salesRecommendation;

    /**
     * Copies the rows into a new list, treating a null list as empty. sumPrt starts as a copy of
     * savePrt, and savePrt itself is kept for the per-row lookups in setItem.
     */
    public ProcurementExpressAdapter(@NonNull Context context,
                                     List<SalesRecommendation> salesRecommendation, SalesRecommendationResponse salesRecommendationResponse,ArrayList<QtyPrtSpk> savePrt,
                                     Boolean flagProc, String[][] params, ExpressProcurementAct myActivity) {
        super();
        mLayoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.myActivity = myActivity;
        if (salesRecommendation == null) {
            salesRecommendation = new ArrayList<>();
        }
        mSalesRecommendation = new ArrayList<>();
        mSalesRecommendation.addAll(salesRecommendation);
        this.salesRecommendationResponse = salesRecommendationResponse;
        // Sized from the incoming list; after a null argument this is an empty array.
        openFlag = new boolean[salesRecommendation.size()];
        this.flagProc = flagProc;
        sumPrt = new ArrayList<>();
        // Seeding sumPrt means a saved order can be sent again without its rows being bound or
        // edited first.
        if (savePrt != null) {
            sumPrt.addAll(savePrt);
        }
        this.savePrt = savePrt;
        this.params= params;
        spksName=new ArrayList<>();
        spksCode=new ArrayList<>();
    }

    /**
     * Both getters return the live lists, which only hold suppliers whose header has already been
     * bound. Rows that were never scrolled to are missing.
     */
    public ArrayList<String> getSpksName() {
        return spksName;
    }
    public ArrayList<String> getSpksCode() {
        return spksCode;
    }

    /**
     * Appends the items and builds a fresh all-false openFlag for the larger size, then redraws
     * every row.
     */
    public void addItems(List<SalesRecommendation> items) {
        mSalesRecommendation.addAll(items);
        openFlag = new boolean[mSalesRecommendation.size()];
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.procurement_list_item_express, parent, false);

        return new ViewHolder(v);
    }

    /**
     * Hands the row and its position to the holder. All the display and listener logic lives in
     * ViewHolder.setItem.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setItem(mSalesRecommendation.get(position), position);

    }

    /**
     * The live order list, including quantities restored from savePrt and those typed or confirmed
     * in the rows.
     */
    public ArrayList<QtyPrtSpk> getSumPrt() {
        return sumPrt;
    }


    /**
     * A null list counts as zero rows. A count of exactly one switches on the keyboard for binds
     * from then on.
     */
    @Override
    public int getItemCount() {
        int count = (mSalesRecommendation == null) ? 0 : mSalesRecommendation.size();
        if (count == 1) {
            toShowKeyboard = true;
        }
        return count;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Only affects rows bound after the call; nothing here redraws the rows already shown.
     */
    public void setProcurement(Boolean b) {
        byProcurement = b;
    }

    /**
     * Removes the rows and redraws, but sumPrt, spksName and spksCode keep their entries.
     */
    public void clear() {
        mSalesRecommendation.clear();
        notifyDataSetChanged();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Only an empty query is stored, and only when the trimmed stored query differs from it.
     * Returning false leaves the search view's default handling in place.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (newText.isEmpty() && searchByCodeQuery.trim().compareTo(newText.trim()) != 0) {
            searchByCodeQuery = newText;
        }
        return false;
    }


    /**
     * Holds the views of one row. It listens for clicks on the balance, the Mumlaz text and the
     * header date, and for editor actions on the order field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            TextView.OnEditorActionListener {
        private final TextView name;
        private final TextView mumlaz;
        private final TextView id;
        private final TextView mivzaType;
        private final TextView itraV;

        private final EditText conversion;
        private final LinearLayout mivza_layout;
        private final TextView growthOf, avgprevSale, prevSale, weekSell, monthSell, orderedQty, onAzmana, odef, daysForCalcAmlazaRcs, sellMivza,
                daysForCalcAmlazaRcs_NoSale, sell, zefiMchr, zefiMchrMivza, zefiMchrNetoMivza, itratMivza, sellYomi, params_date,
                aczMadafMin, q1234, aczGibuyMivzaMhr,
                fromDate, toDate,
                locating, kizuz_display, temporarily_display, supplier_sort, sort_name, spk, days, date2_day, param;

        private final LinearLayout sort_title_spk;
        private final LinearLayout zefiMchrMivzaView, zefiMchrMivzaNetoView, itratMivzaView, aczGibuyMivzaMhrView, sellMivzaView, sellView,
                sellYomiView, zefiMchrView, surplusView, supOrderView, aczMadafMinView, q1234View, byGrowthOfView, avgprevSaleView,
                prevSaleView, locating_view, kizuz_displayView, temporarily_displayView;
        private final EditText oredrTo;
        private final EditText stockShelf;
        private final View wOrderedQty;
        /**
         * The order-field watcher from the last bind. It is kept so the next bind can detach it
         * before changing the field's text.
         */
        private TextWatcher orderWatcher;
        /**
         * The item this holder last bound. The click and editor-action handlers use it, so they
         * act on this row even though the adapter-level field may point at another.
         */
        private SalesRecommendation salesRecommendation;

        /**
         * Looks up every view once per holder. Row clicks and Done on the order field are routed
         * to this holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            id = itemView.findViewById(R.id.id);
            name = itemView.findViewById(R.id.name);
            mivzaType = itemView.findViewById(R.id.sale);
            itraV = itemView.findViewById(R.id.balance);

            mivza_layout = itemView.findViewById(R.id.mivza_layout);

            growthOf = itemView.findViewById(R.id.byGrowthOf_val);
            avgprevSale = itemView.findViewById(R.id.prev_sales_avg_val);
            prevSale = itemView.findViewById(R.id.prev_sales_val);
            weekSell = itemView.findViewById(R.id.weekSale);
            monthSell = itemView.findViewById(R.id.monthSale);
            orderedQty = itemView.findViewById(R.id.ordered_qty);
            onAzmana = itemView.findViewById(R.id.suppOrder_val);
            odef = itemView.findViewById(R.id.surplus_val);
            mumlaz = itemView.findViewById(R.id.mumlaz);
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
            zefiMchrNetoMivza = itemView.findViewById(R.id.sales_until_supp_sale_val);
            itratMivza = itemView.findViewById(R.id.balance_days_val);
            aczMadafMin = itemView.findViewById(R.id.min_display_percent_val);
            q1234 = itemView.findViewById(R.id.current_quarterly_percent_val);
            aczGibuyMivzaMhr = itemView.findViewById(R.id.backup_percent_val);

            zefiMchrMivzaView = itemView.findViewById(R.id.sales_until_supp_sum);
            zefiMchrMivzaNetoView = itemView.findViewById(R.id.sales_until_supp_sale);
            itratMivzaView = itemView.findViewById(R.id.balance_days);
            aczGibuyMivzaMhrView = itemView.findViewById(R.id.backup_percent);
            sellMivzaView = itemView.findViewById(R.id.sum_last);
            sellView = itemView.findViewById(R.id.sales);
            sellYomiView = itemView.findViewById(R.id.avg_dayly);
            zefiMchrView = itemView.findViewById(R.id.sales_until_supp);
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
            supplier_sort = itemView.findViewById(R.id.supplier_sort);
            sort_name = itemView.findViewById(R.id.name_sort);
            sort_title_spk = itemView.findViewById(R.id.sort_tytle_spk);
            spk = itemView.findViewById(R.id.spk);
            date2_day = itemView.findViewById(R.id.date2_day);
            params_date = itemView.findViewById(R.id.params_date);
            param = itemView.findViewById(R.id.params);




            supOrderView = itemView.findViewById(R.id.suppOrder);
            surplusView = itemView.findViewById(R.id.surplus);
            oredrTo = itemView.findViewById(R.id.toOrder);
            stockShelf = itemView.findViewById(R.id.stocktaking_shelf);

            conversion = itemView.findViewById(R.id.amara_editText);
            wOrderedQty = itemView.findViewById(R.id.w_ordered_qty);

            itemView.setOnClickListener(this);
            oredrTo.setOnEditorActionListener(this);
        }

        /**
         * Fills the row from the item in a set order. It detaches the old watcher, writes the
         * display fields and the prefilled quantity, then attaches a new order watcher. Because of
         * that order, text set during the bind never reaches sumPrt through the watcher.
         */
        public void setItem(SalesRecommendation salesRecommendation, int position) {
            ProcurementExpressAdapter.this.salesRecommendation = salesRecommendation;
            this.salesRecommendation = salesRecommendation;
            // Without this, setting the recycled field's text for the new item would run the
            // previous item's watcher and write that quantity under the previous item's code.
            if (orderWatcher != null) {
                oredrTo.removeTextChangedListener(orderWatcher);
            }
            // Records the position on the row view; the click handlers themselves use
            // getAdapterPosition or the bound item.
            itemView.setTag(position);
            Formatter f = Formatter.getInstance();
            if (salesRecommendation != null) {

                // Collect the distinct supplier codes as a comma-separated list
                String mtmSpk=salesRecommendation.getSpk();
                // Example: with spks "12,40" and code "40", the loop stops at i = 1, so nothing is
                // added. With code "7", i reaches 2, the length, and spks becomes "12,40,7".
                if (!TextUtils.isEmpty(mtmSpk)) {
                    if (!spks.isEmpty()) {
                        String[] spk = spks.split(",");
                        int i;
                        for (i = 0; i < spk.length; i++) {
                            if (spk[i].equals(mtmSpk)) {
                                break;
                            }
                        }
                        // Reaching the array length means no element matched, so the code is new.
                        if (i > spk.length || i == spk.length) {
                            spks += ("," + mtmSpk);
                        }
                    } else {
                        spks += mtmSpk;
                    }
                }


                // Attached on every bind so the balance of any row opens the update dialog.
                itraV.setOnClickListener(this);


                name.setText(salesRecommendation.getNm().trim());

                monthSell.setText(String.format("%.0f", salesRecommendation.getMonthSell()));
                if (salesRecommendation.getKod() != null) {
                    id.setText(String.valueOf(Math.round(salesRecommendation.getKod())));
                } else {
                    id.setText("");
                }
                // A MivzaType of 0 hides both the mivza layout and its value.
                if (salesRecommendation.getMivzaType() != 0) {
                    mivza_layout.setVisibility(View.VISIBLE);
                    mivzaType.setVisibility(View.VISIBLE);
                    mivzaType.setText(String.format("%.0f", salesRecommendation.getMivzaType()));
                } else {
                    mivza_layout.setVisibility(View.GONE);
                    mivzaType.setVisibility(View.GONE);
                }
                // A negative balance is shown in red, any other balance in the default grey.
                if (salesRecommendation.getItraV() < 0) {
                    itraV.setTextColor(Color.RED);
                } else {
                    itraV.setTextColor(Color.parseColor("#FF6D6D6D"));
                }
                // A null balance prints as 0. A trailing "*" marks an item whose balance was
                // changed through the dialog, because the update reply calls setUpdate(true).
                Double balance = salesRecommendation.getItraV();
                balance = balance == null ? 0.00 : balance;
                String update="";
                if (salesRecommendation.getUpdate()){update="*";}
                itraV.setText(String.format("%.0f", balance) + update);

                weekSell.setText(String.format("%.0f", salesRecommendation.getWeekSell()));
                if (salesRecommendation.getWeekSell() < 0) {
                    weekSell.setTextColor(Color.RED);
                } else {
                    weekSell.setTextColor(Color.parseColor("#FF6D6D6D"));
                }


                // The ordered-quantity text and its container show only for a positive OnAzmama.
                if (salesRecommendation.getOnAzmama() > 0) {
                    orderedQty.setVisibility(View.VISIBLE);
                    wOrderedQty.setVisibility(View.VISIBLE);
                    orderedQty.setText(String.format("%.0f", salesRecommendation.getOnAzmama()));
                } else {
                    orderedQty.setVisibility(View.GONE);
                    wOrderedQty.setVisibility(View.GONE);
                }

                if (salesRecommendation.getMonthSell() < 0) {
                    monthSell.setTextColor(Color.RED);
                } else {
                    monthSell.setTextColor(Color.parseColor("#FF6D6D6D"));
                }

                // For a non-positive MlayMadaf the field is not written, so a recycled row keeps
                // the text it showed before.
                if (salesRecommendation.getMlayMadaf() > 0) {
                    stockShelf.setText(String.format("%.0f", salesRecommendation.getMlayMadaf()));
                }
                // Writes the Mumlaz text as "<value> (<CmtAmr>)" when CmtAmr is non-zero. The
                // Mumlaz click handler splits this exact format to work out a box count.
                if (salesRecommendation.getMumlaz() > 0) {
                    mumlaz.setText(f.formatValueNum(salesRecommendation.getMumlaz()));
                    Double amr = salesRecommendation.getCmtAmr();
                    if (amr != 0) {
                        mumlaz.setText(mumlaz.getText() + " (" + amr + ')');
                        conversion.setText(String.valueOf(amr));
                    }
                } else {
                    mumlaz.setText("");
                }

                // The supplier label is only ever made visible here. An empty supplier name leaves
                // it as the recycled row had it.
                String nmSupplier=salesRecommendation.getSpkNm();
                if(!nmSupplier.isEmpty()){
                    supplier_sort.setVisibility(View.VISIBLE);
                    supplier_sort.setText(context.getString(R.string.supplier2, nmSupplier.trim()));
                }


                // The header shows only at the first row of a supplier, decided from the previous
                // row in the list, and only when params has a column for this position.
                if (params!=null&&(position==0||!nmSupplier.equals(mSalesRecommendation.get(position-1).getSpkNm()))&& params[0].length>position)
                {
                    // Each supplier header adds its name and code to the lists once.
                    if (!spksCode.contains(salesRecommendation.getSpk())) {
                        // Each supplier code is recorded once, even if its header shows again
                        // after scrolling or after the rows change.
                        spksName.add(nmSupplier);
                        spksCode.add(salesRecommendation.getSpk());
                    }
                    // Example: at position 3, the header shows if row 2 has a different supplier
                    // name and params[0] has more than 3 entries. The texts then come from
                    // params[0..5][3].
                    sort_title_spk.setVisibility(View.VISIBLE);
                    spk.setText(nmSupplier);
                    // Rows 0 to 3 of params at this position fill the sentence. Row 4 is the
                    // editable date and row 5 the day count in brackets.
                    param.setText("יסופק בעוד "+params[0][position]+" ימים ביום  "+params[1][position]+" ה- "+params[2][position] +
                            " ואמור להספיק עד ליום "+params[3][position]+" ה- ");
                    params_date.setText(params[4][position]);
                    date2_day.setText("("+params[5][position]+" ימים)");
                    params_date.addTextChangedListener(changeDate);
                    params_date.setOnClickListener(this);
                }else {
                    sort_title_spk.setVisibility(View.GONE);
                }

                // The label for the grouping key comes first, then the group name.
                StringBuilder builder = new StringBuilder();
                String nmRikuzKey = salesRecommendationResponse.getParams().getSwRikuz();
                // Only keys "1" to "5" add a label. Any other SwRikuz leaves the builder empty, so
                // the text starts with the space before the name.
                switch (nmRikuzKey){
                    case "1":
                        builder.append(context.getString(R.string.dep));
                        break;
                    case "2":
                        builder.append(context.getString(R.string.groupTxt));
                        break;
                    case "3":
                        builder.append(context.getString(R.string.subGroup));
                        break;
                    case "4":
                        builder.append(context.getString(R.string.degem));
                        break;
                    case "5":
                        builder.append(context.getString(R.string.locating));
                        break;
                }
                // Example: with key "2" and name "A", the text reads as the groupTxt string, then
                // " A (A)". With key "5" the bracketed repeat is left off.
                String nmRikuz=salesRecommendation.getNmRikuz();
                if (nmRikuz != null && nmRikuz.trim().length() > 0) {
                    sort_name.setVisibility(View.VISIBLE);

                    builder.append(" ");
                    builder.append(nmRikuz.trim());
                    builder.append(" ");
                    if (!salesRecommendationResponse.getParams().getSwRikuz().equals("5")) {
                        builder.append("(");
                        builder.append(nmRikuz.trim());
                        builder.append(")");
                    }
                    sort_name.setText(builder.toString());
                } else {
                    sort_name.setVisibility(View.GONE);
                }

                // Unlike the ordered-quantity line above, this field shows for any non-zero
                // OnAzmama, negative values included.
                if (salesRecommendation.getOnAzmama() != 0) {
                    supOrderView.setVisibility(View.VISIBLE);
                    onAzmana.setText(f.formatRoundValue(salesRecommendation.getOnAzmama()));
                } else {
                    supOrderView.setVisibility(View.GONE);
                }
                // The surplus line ends up visible only when Mumlaz is negative, and then it is
                // shown in red. For a positive Mumlaz it is hidden again.
                if (salesRecommendation.getMumlaz() != 0) {
                    surplusView.setVisibility(View.VISIBLE);
                    if (salesRecommendation.getMumlaz() < 0) {
                        odef.setText(f.formatRoundValue(salesRecommendation.getMumlaz()));
                        odef.setTextColor(Color.RED);
                    } else {
                        surplusView.setVisibility(View.GONE);
                        odef.setTextColor(Color.parseColor("#FF6D6D6D"));
                    }
                } else {
                    surplusView.setVisibility(View.GONE);
                }

                // Needs both the day count and SellMivza to be non-zero; either one at zero hides
                // the line.
                if (salesRecommendation.getDaysForCalcAmlazaRcs() != 0 && salesRecommendation.getSellMivza() != 0) {
                    sellMivzaView.setVisibility(View.VISIBLE);
                    daysForCalcAmlazaRcs.setText(f.formatRoundValue(salesRecommendation.getDaysForCalcAmlazaRcs()));
                    sellMivza.setText(f.formatRoundValue(salesRecommendation.getSellMivza()));
                } else {
                    sellMivzaView.setVisibility(View.GONE);
                }
                // The day range runs from today's weekday to the weekday of ItratDaysSpkDate2,
                // both formatted by Formatter.formatEE.
                if (salesRecommendation.getSwAmlazaByDayOfTheWeek() == 1) {
                    Date today = Calendar.getInstance().getTime();
                    days.setVisibility(View.VISIBLE);
                    try {
                        // The date string is parsed as MMDDYYYY. On a ParseException,
                        // convertedDate keeps the last value it held.
                        convertedDate=Formatter.parseMMDDYYYY(salesRecommendationResponse.getParams().getItratDaysSpkDate2());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    days.setText(Formatter.formatEE(today.getTime()) + " - " + Formatter.formatEE(convertedDate.getTime()));
                } else {
                    days.setVisibility(View.GONE);
                }

                // The daily average shows only when it is non-zero, using formatValue rather than
                // the rounded format.
                if (salesRecommendation.getSellYomi() != 0) {
                    sellYomiView.setVisibility(View.VISIBLE);
                    sellYomi.setText(f.formatValue(salesRecommendation.getSellYomi()));
                } else {
                    sellYomiView.setVisibility(View.GONE);
                }

                // With Sw216CalcAmlaza equal to 1, the same day count and SellMivza are shown
                // again in the sales line.
                if (salesRecommendation.getSw216CalcAmlaza() == 1) {
                    sellView.setVisibility(View.VISIBLE);
                    daysForCalcAmlazaRcs_NoSale.setText(f.formatRoundValue(salesRecommendation.getDaysForCalcAmlazaRcs()));
                    sell.setText(f.formatRoundValue(salesRecommendation.getSellMivza()));
                } else {
                    sellView.setVisibility(View.GONE);
                }

                // Growth is shown only for items with a non-zero ZefiMchrMivza under the 216
                // calculation. The value shown comes from getMekdemGidolMechira.
                if (salesRecommendation.getZefiMchrMivza() != 0 && salesRecommendation.getSw216CalcAmlaza() == 1) {
                    byGrowthOfView.setVisibility(View.VISIBLE);
                    growthOf.setText(f.formatRoundValue(salesRecommendation.getMekdemGidolMechira()));
                } else {
                    byGrowthOfView.setVisibility(View.GONE);
                }
                // The line is chosen by ZefiMchrMivza but shows ZefiMchrMivzaMechashzv.
                if (salesRecommendation.getZefiMchrMivza() != 0) {
                    zefiMchrMivzaNetoView.setVisibility(View.VISIBLE);
                    zefiMchrNetoMivza.setText(f.formatRoundValue(salesRecommendation.getZefiMchrMivzaMechashzv()));
                } else {
                    zefiMchrMivzaNetoView.setVisibility(View.GONE);
                }
                if (salesRecommendation.getZefiMchr() != 0) {
                    zefiMchrView.setVisibility(View.VISIBLE);
                    zefiMchr.setText(f.formatRoundValue(salesRecommendation.getZefiMchr()));
                } else {
                    zefiMchrView.setVisibility(View.GONE);
                }


                // This line is decided by getZ, although its views are the ones named after
                // ZefiMchrMivza.
                if (salesRecommendation.getZ() != 0) {
                    zefiMchrMivzaView.setVisibility(View.VISIBLE);
                    zefiMchrMivza.setText(f.formatRoundValue(salesRecommendation.getZ()));
                } else {
                    zefiMchrMivzaView.setVisibility(View.GONE);
                }
                if (salesRecommendation.getItratMivza() != 0) {
                    itratMivzaView.setVisibility(View.VISIBLE);
                    itratMivza.setText(f.formatRoundValue(salesRecommendation.getItratMivza()));
                } else {
                    itratMivzaView.setVisibility(View.GONE);
                }

                // Without the 216 calculation, the backup line shows AczMekademMivzaBuy. The q1234
                // visibility chosen in this block is decided again further down from Q1234 alone.
                if (salesRecommendation.getSw216CalcAmlaza() == 0) {
                    aczGibuyMivzaMhrView.setVisibility(View.VISIBLE);
                    q1234View.setVisibility(View.VISIBLE);
                    if (salesRecommendation.getAczMekademMivzaBuy() != 0) {
                        aczGibuyMivzaMhr.setText(f.formatRoundValue(salesRecommendation.getAczMekademMivzaBuy()));
                    } else {
                        aczGibuyMivzaMhrView.setVisibility(View.GONE);
                    }
                    if (salesRecommendation.getQ1234() != 0) {
                        q1234.setText(f.formatRoundValue(salesRecommendation.getQ1234()));
                    } else {
                        q1234View.setVisibility(View.GONE);
                    }
                } else {
                    // With the 216 calculation, a non-zero AczGibuyMivzaMhr is written but its
                    // line is not made visible here. A zero value hides both lines.
                    if (salesRecommendation.getAczGibuyMivzaMhr() != 0) {
                        aczGibuyMivzaMhr.setText(f.formatRoundValue(salesRecommendation.getAczGibuyMivzaMhr()));
                    } else {
                        q1234View.setVisibility(View.GONE);
                        aczGibuyMivzaMhrView.setVisibility(View.GONE);
                    }
                }

                // The location line joins the row, column and floor values after fixed prefixes,
                // and shows only when the row value is not blank.
                String line = salesRecommendation.getLine();
                if (line != null && line.trim().length() > 0) {
                    locating_view.setVisibility(View.VISIBLE);
                    locating.setText("ש-" + line + "  ט-" + salesRecommendation.getColumn() + " ק-" + salesRecommendation.getFloor());
                } else {
                    locating_view.setVisibility(View.GONE);
                }
                // Both previous-sale dates are parsed as MMDDYYYY into the shared date fields. If
                // either parse fails, the range shows the earlier dates instead.
                if (salesRecommendation.getMivzaSell() != 0) {
                    try {
                        convertedDate=Formatter.parseMMDDYYYY(salesRecommendation.getFromDateMivzaKodem());
                        convertedDate2=Formatter.parseMMDDYYYY(salesRecommendation.getToDateMivzaKodem());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    prevSaleView.setVisibility(View.VISIBLE);
                    prevSale.setText(f.formatRoundValue(salesRecommendation.getMivzaSell())+
                            " (" + Formatter.formatEE(convertedDate.getTime()) +
                            " - " + Formatter.formatEE(convertedDate2.getTime()) + ")");
                } else {
                    prevSaleView.setVisibility(View.GONE);
                }
                // The daily average of the previous sale needs both the previous sale and its
                // daily average to be non-zero.
                if (salesRecommendation.getMivzaSell() != 0 && salesRecommendation.getSellYomiMivzaKodem() != 0) {
                    avgprevSaleView.setVisibility(View.VISIBLE);
                    avgprevSale.setText(f.formatRoundValue(salesRecommendation.getSellYomiMivzaKodem()));
                } else {
                    avgprevSaleView.setVisibility(View.GONE);
                }
                // This overrides any q1234 visibility set above: the line shows exactly when Q1234
                // is non-zero.
                if (salesRecommendation.getQ1234() != 0) {
                    q1234View.setVisibility(View.VISIBLE);
                    q1234.setText(f.formatRoundValue(salesRecommendation.getQ1234()));
                } else {
                    q1234View.setVisibility(View.GONE);
                }

                if (salesRecommendation.getAczMadafMin() != 0) {
                    aczMadafMinView.setVisibility(View.VISIBLE);
                    aczMadafMin.setText(f.formatRoundValue(salesRecommendation.getAczMadafMin()));
                } else {
                    aczMadafMinView.setVisibility(View.GONE);
                }
                // The from and to dates show only when both are present, and only inside a
                // non-zero temporary display.
                if (salesRecommendation.getCmtViewTmp() != 0) {
                    temporarily_displayView.setVisibility(View.VISIBLE);
                    temporarily_display.setText(f.formatRoundValue(salesRecommendation.getCmtViewTmp()));
                    if (salesRecommendation.getMikumFromDate() != null
                            && salesRecommendation.getMikumToDate() != null) {
                        fromDate.setVisibility(View.VISIBLE);
                        fromDate.setText(salesRecommendation.getMikumFromDate());
                        toDate.setVisibility(View.VISIBLE);
                        toDate.setText(salesRecommendation.getMikumToDate());
                    } else {
                        fromDate.setVisibility(View.GONE);
                        toDate.setVisibility(View.GONE);
                    }
                } else {
                    temporarily_displayView.setVisibility(View.GONE);
                }

                // The offset line is shown only when KizuzBama is non-zero and differs from
                // CmtViewTmp.
                if (!salesRecommendation.getCmtViewTmp().equals(salesRecommendation.getKizuzBama())) {
                    if (salesRecommendation.getKizuzBama() != 0) {
                        kizuz_displayView.setVisibility(View.VISIBLE);
                        kizuz_display.setText(f.formatRoundValue(salesRecommendation.getKizuzBama()));
                    } else {
                        kizuz_displayView.setVisibility(View.GONE);
                    }
                } else {
                    kizuz_displayView.setVisibility(View.GONE);
                }



                // This runs while no watcher is attached, so it records the prefilled supak in
                // sumPrt itself, replacing the quantity of any entry with the same code.
                if (flagProc) {
                    Double supak = salesRecommendation.getSupak();
                    if (supak != null && supak != 0) {
                        oredrTo.setText(String.format("%.0f", supak));
                        qtyPrt = new QtyPrtSpk();
                        // Example: supak 25 with CmtAmr 12. With mainStatus 0 the stored quantity
                        // is 25. Otherwise, in box mode it becomes 25 * 12 = 300, and outside box
                        // mode ceil(25 / 12) * 12 = 36.
                        if (mainStatus==0) {
                            qtyPrt.setQty(supak);
                        } else {
                            if (getPrefs().getWorkWithBoxesExpress()) {
                                double mAmrDouble = salesRecommendation.getCmtAmr();
                                double mEdit = Double.parseDouble(oredrTo.getText().toString());
                                if (mAmrDouble != 0) {
                                    mEdit = mEdit * mAmrDouble;
                                }
                                qtyPrt.setQty(mEdit);
                            } else {
                                // Outside box mode, a quantity is rounded up to whole boxes. When
                                // CmtAmr or the result is zero, setQty is not called, and the
                                // entry keeps whatever QtyPrtSpk holds by default.
                                double mAmrDouble = salesRecommendation.getCmtAmr();
                                double mEdit = Double.parseDouble(oredrTo.getText().toString());
                                if (mAmrDouble != 0 && mEdit != (mAmrDouble * 0)) {
                                    mEdit = Double.parseDouble(String.valueOf(Math.ceil(mEdit / mAmrDouble))) * mAmrDouble;
                                    if (mEdit != 0) {
                                        qtyPrt.setQty(mEdit);
                                    }
                                }
                            }
                        }

                        // Entries are keyed by the string of getC and carry the supplier code that
                        // the save task is run with.
                        qtyPrt.setSpkC(salesRecommendation.getSpk());
                        qtyPrt.setCode(salesRecommendation.getC().toString());

                        // Updates every entry with a matching code; a new entry is added only when
                        // none matched.
                        flag = false;
                        for (QtyPrtSpk q : sumPrt) {
                            if (q.getCode().equals(qtyPrt.getCode())) {
                                q.setQty(qtyPrt.getQty());
                                flag = true;
                            }
                        }
                        if (!flag) {
                            sumPrt.add(qtyPrt);
                        }
                    }
                } else if (savePrt != null) {
                    // Restores a saved quantity to the field by comparing the entry's code with
                    // getKod, and adds that same entry object to sumPrt once.
                    for (QtyPrtSpk p : savePrt) {
                        if (p.getCode().equals(salesRecommendation.getKod().toString())) {
                            oredrTo.setText(String.format("%.0f", p.getQty()));
                            if (!sumPrt.contains(p)) {
                                sumPrt.add(p);
                            }
                        }
                    }
                }
                // Set before the watcher is attached, so this Mumlaz value shows in the field
                // without changing sumPrt.
                if (byProcurement) {
                    if (salesRecommendation.getMumlaz() > 0) {
                        oredrTo.setText(String.format("%.0f", salesRecommendation.getMumlaz()));
                    } else {
                        oredrTo.setText("");
                    }
                }
                // The colour is picked in priority order. A positive DifDate gives green, pink or
                // blue by SwEndMivza and ItratMivza; otherwise the choice is purple, orange or
                // grey.
                Resources r = context.getResources();
                if (salesRecommendation.getDifDate() > 0) {
                    if (salesRecommendation.getSwEndMivza() == 1) {
                        name.setTextColor(r.getColor(R.color.medium_green));
                        id.setTextColor(r.getColor(R.color.medium_green));
                    } else if (salesRecommendation.getItratMivza() > salesRecommendation.getDifDate()) {
                        name.setTextColor(r.getColor(R.color.medium_pink));
                        id.setTextColor(r.getColor(R.color.medium_pink));
                    } else {
                        name.setTextColor(r.getColor(R.color.medium_blue));
                        id.setTextColor(r.getColor(R.color.medium_blue));
                    }
                } else {
                    if (salesRecommendation.getOnot() == 1) {
                        name.setTextColor(r.getColor(R.color.purple));
                        id.setTextColor(r.getColor(R.color.purple));
                    } else if (salesRecommendation.getSwNew() == 1) {
                        name.setTextColor(r.getColor(R.color.orange));
                        id.setTextColor(r.getColor(R.color.orange));
                    } else {
                        name.setTextColor(r.getColor(R.color.medium_gray));
                        id.setTextColor(r.getColor(R.color.medium_gray));
                    }
                }
                // Applied last, so SwMhrUp equal to 1 overrides every colour chosen above.
                if (salesRecommendation.getSwMhrUp() == 1) {
                    name.setTextColor(r.getColor(R.color.light_blue));
                    id.setTextColor(r.getColor(R.color.light_blue));
                }

                // A new watcher replaces the previous one on every bind. Text set earlier in this
                // method is therefore not seen by this bind's watcher.
                orderWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // Clearing the field removes this item's entry from sumPrt, so the item
                        // drops out of the order that gets saved.
                        if (s.toString().equals("")) {
                            qtyPrt = new QtyPrtSpk();
                            qtyPrt.setCode(salesRecommendation.getC().toString());
                            flag = false;
                            for (QtyPrtSpk q : sumPrt) {
                                if (q.getCode().equals(qtyPrt.getCode())) {
                                    flag = true;
                                    qtyPrt = q;
                                }
                            }
                            if (flag) {
                                sumPrt.remove(qtyPrt);
                            }

                        } else {
                            // Converts the typed value the same way as the prefill path but
                            // without the mainStatus check. Box mode with factor 4 turns "3" into
                            // 12, and non-box mode turns "10" into 12.
                            try {
                                qtyPrt = new QtyPrtSpk();
                                if (getPrefs().getWorkWithBoxesExpress()) {
                                    double mAmrDouble = salesRecommendation.getCmtAmr();
                                    double mEdit = Double.parseDouble(oredrTo.getText().toString());
                                    if (mAmrDouble != 0) {
                                        mEdit = mEdit * mAmrDouble;
                                    }
                                    qtyPrt.setQty(mEdit);
                                } else {
                                    double mAmrDouble = salesRecommendation.getCmtAmr();
                                    double mEdit = Double.parseDouble(oredrTo.getText().toString());
                                    // In non-box mode a zero factor or a zero quantity leaves the
                                    // quantity unset, but the entry is still added or its code
                                    // matched.
                                    if (mAmrDouble != 0 && mEdit != (mAmrDouble * 0)) {
                                        mEdit = Double.parseDouble(String.valueOf(Math.ceil(mEdit / mAmrDouble))) * mAmrDouble;
                                        if (mEdit != 0) {
                                            qtyPrt.setQty(mEdit);
                                        }
                                    }
                                }

                                qtyPrt.setSpkC(salesRecommendation.getSpk());
                                qtyPrt.setCode(salesRecommendation.getC().toString());

                                // A matching entry takes the new quantity; otherwise the new entry
                                // is appended.
                                flag = false;
                                for (QtyPrtSpk q : sumPrt) {
                                    if (q.getCode().equals(qtyPrt.getCode())) {
                                        q.setQty(qtyPrt.getQty());
                                        flag = true;
                                    }
                                }
                                if (!flag) {
                                    sumPrt.add(qtyPrt);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                };
                oredrTo.addTextChangedListener(orderWatcher);

                stockShelf.addTextChangedListener(new TextWatcher() {
                    String pre;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        pre = String.valueOf(0.012645);
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                // Marks the bound position closed. Positions beyond the array length would throw
                // here.
                openFlag[position] = false;
                // The Mumlaz text becomes clickable only when the item name does not contain the
                // fixed marker text. The click handler checks the same text again.
                if (!name.getText().toString().trim().contains("פריט חסום במחסן")) {
                    mumlaz.setOnClickListener(this);
                }
                // Once the single-row case has been seen, each bind calls Utils.showKeyboard on
                // the order field.
                if (toShowKeyboard) {
                    Utils.showKeyboard(oredrTo);
                }
            }
        }

        /**
         * Attached to params_date on each bind that shows a supplier header; none of its callbacks
         * acts on the text.
         */
        final TextWatcher changeDate = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        /**
         * Dispatches on the view that was clicked: the Mumlaz text fills or clears the order
         * field, the balance opens the update dialog, and the header date opens a date picker.
         */
        @Override
        public void onClick(View view) {
            if (view == mumlaz) {
                // Inside onClick and onEditorAction, salesRecommendation is the item bound to this
                // row; the itraV branch instead uses getAdapterPosition.
                if (!salesRecommendation.getNm().trim().contains("פריט חסום במחסן")) {
                    // An empty order field is filled and a filled one is cleared, so repeated taps
                    // toggle the field. Both setText calls go through the attached watcher and
                    // update sumPrt.
                    if (oredrTo.getText().toString().isEmpty()) {
                        String tmpMumlz = mumlaz.getText().toString();
                        String[] value = null;
                        // "40 (12.0)" becomes "40 12.0" and then splits into ["40", "12.0"].
                        // Without brackets, value stays null.
                        if (tmpMumlz.contains(" (")) {
                            tmpMumlz = tmpMumlz.replace("(", "").replace(")", "");
                            value = tmpMumlz.split(" ");
                        }
                        // Example: Mumlaz 40 and factor 12 give Math.round(40 / 12.0) = 3 boxes.
                        // Outside box mode, or without a factor, the field is left empty.
                        if (getPrefs().getWorkWithBoxesExpress() && value != null) {
                            Double amir = Double.valueOf(value[1]);
                            Double mumlaz = Double.valueOf(value[0]);
                            int val = (int) Math.round(mumlaz / amir);
                            oredrTo.setText(String.valueOf(val));
                        } else {
                            oredrTo.setText("");
                        }

                    } else {
                        oredrTo.setText("");
                    }
                } else {
                    Toast.makeText(context, R.string.item_blocked, Toast.LENGTH_SHORT).show();
                }
            }else if(view==itraV) {
                // The position is read at click time, and the item at that position is the one
                // updated when the reply arrives.
                int position = getAdapterPosition();
                SalesRecommendation sr = mSalesRecommendation.get(position);
                final BalanceUpdateDialog balanceUpdateDialog = new BalanceUpdateDialog(context);
                balanceUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The answer is read once the dialog is dismissed. An empty answer sends
                        // nothing.
                        String answer = balanceUpdateDialog.getAnswer();
                        balance_fixed = answer;
                        if (!TextUtils.isEmpty(answer)) {
                            UpdateBalanceTask updateBalanceTask = new UpdateBalanceTask(context) {
                                @Override
                                protected void onPostExecute(String s) {
                                    super.onPostExecute(s);

                                    // A null reply is ignored. Otherwise the first row of the
                                    // "Table" array supplies the new Mumlaz and ItraV, and a JSON
                                    // error leaves the item as it was.
                                    if (s != null) {
                                        try {
                                            JSONObject obj = new JSONObject(s).getJSONArray("Table").getJSONObject(0);

                                            sr.setMumlaz(obj.getDouble("Mumlaz"));
                                            sr.setItraV(obj.getDouble("ItraV"));
                                            sr.setUpdate(true);
                                            // The full refresh rebinds every row, so the new
                                            // balance, its "*" marker and the new Mumlaz text all
                                            // show.
                                            notifyDataSetChanged();
                                            notifyItemChanged(position);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            };
                            // The task gets the item code as a string and the answer typed into
                            // the dialog.
                            updateBalanceTask.execute(String.valueOf(sr.getC()), balance_fixed);
                        }
                    }
                });
                balanceUpdateDialog.show();


            }else if(view == params_date){
                // The picker writes its chosen date back into the header's date field, with
                // container code 1.
                DatePickerFragment date = new DatePickerFragment();
                date.setContainer(params_date, (short) 1);
                date.show(ComaxPhoneApplication.getInstance().getCurrentActivity().getSupportFragmentManager(),
                        "datePicker");
            }
        }

        /**
         * Only Done on the order field is handled and consumed. An empty field consumes the action
         * without saving, and every other action falls through to the default.
         */
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (v == oredrTo) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Keeps only the number before " (" if the text has that form; the rest is
                    // parsed as a double.
                    String p = oredrTo.getText().toString();
                    if (!p.isEmpty()) {
                        if (p.contains(" (")) {
                            p = p.replace("(", "").replace(")", "");
                            String[] pp = p.split(" ");
                            p = pp[0];
                        }
                        double pDouble = Double.parseDouble(p);
                        // Ordering more than Mumlaz asks for confirmation first. An amount within
                        // Mumlaz saves sumPrt straight away for this row's supplier.
                        if (salesRecommendation.getMumlaz() < pDouble) {
                            YesNoDialog.showYesNoDialog(context,
                                    R.string.bigger_from_amlaza,
                                    R.string.o_k, R.string.cancel, (dialog, which) -> {
                                        // Declining removes this item's entry from sumPrt, so the
                                        // larger quantity is not ordered.
                                        if (!which) {
                                            qtyPrt = new QtyPrtSpk();
                                            qtyPrt.setCode(salesRecommendation.getC().toString());
                                            flag = false;
                                            for (QtyPrtSpk q : getAdapter().sumPrt) {
                                                if (q.getCode().equals(qtyPrt.getCode())) {
                                                    flag = true;
                                                    qtyPrt = q;
                                                }
                                            }
                                            if (flag) {
                                                getAdapter().sumPrt.remove(qtyPrt);
                                            }

                                        } else {
                                            // The emptiness check comes before this item's
                                            // quantity is written. With an empty sumPrt, the error
                                            // dialog shows and nothing is added.
                                            if (getAdapter().sumPrt != null && getAdapter().sumPrt.size() > 0) {
                                                dialog.dismiss();
                                                // With mainStatus 0 the typed amount is converted
                                                // again and written through setQtyForItem. Any other
                                                // status keeps the quantity the watcher stored.
                                                if(mainStatus==0) {
                                                    if (getAdapter().getPrefs().getWorkWithBoxesExpress()) {
                                                        double mAmrDouble =salesRecommendation.getCmtAmr();
                                                        double mEdit = pDouble;
                                                        if (mAmrDouble != 0) {
                                                            mEdit = mEdit * mAmrDouble;
                                                        }
                                                        // This writes to this item's entry in sumPrt,
                                                        // looked up by its code.
                                                        getAdapter().setQtyForItem(salesRecommendation, mEdit);
                                                    } else {
                                                        double mAmrDouble = salesRecommendation.getCmtAmr();
                                                        double mEdit = pDouble;
                                                        if (mAmrDouble != 0 && mEdit != (mAmrDouble * 0)) {
                                                            mEdit = Double.parseDouble(String.valueOf(Math.ceil(mEdit / mAmrDouble))) * mAmrDouble;
                                                            if (mEdit != 0) {
                                                                getAdapter().setQtyForItem(salesRecommendation, mEdit);
                                                            }
                                                        }
                                                    }
                                                }

                                                // The whole of sumPrt is sent, entries for other
                                                // suppliers included, and the task is run with this
                                                // row's supplier code.
                                                SaveNewOrderProcurementExpressTask saveNewOrderProcurementTask =
                                                        new SaveNewOrderProcurementExpressTask(getAdapter().context,
                                                                getAdapter().sumPrt, false, myActivity);
                                                saveNewOrderProcurementTask.execute(salesRecommendation.getSpk());

                                            } else {
                                                ExceptionDialog.showExceptionDialog(getAdapter().context,
                                                        R.string.items_no_choose, R.string.empty, R.string.empty);
                                            }
                                        }
                                    });
                        } else {
                            // Below or at Mumlaz the list is sent as it stands, so the quantity
                            // comes from the watcher's last edit.
                            if (sumPrt != null && sumPrt.size() > 0) {
                                SaveNewOrderProcurementExpressTask saveNewOrderProcurementTask =
                                        new SaveNewOrderProcurementExpressTask(context, sumPrt, false, myActivity);
                                saveNewOrderProcurementTask.execute(salesRecommendation.getSpk());
                            } else {
                                ExceptionDialog.showExceptionDialog(context,
                                        R.string.items_no_choose, R.string.empty, R.string.empty);
                            }
                        }

                    }
                    // Returning true consumes Done, so the keyboard's default action does not run
                    // as well.
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Gives the dialog lambda a direct reference to the enclosing adapter for its fields and
     * helpers.
     */
    private ProcurementExpressAdapter getAdapter() {
        return this;
    }

    /**
     * Sets qty on every entry whose code equals this item's getC string. If none matches, it
     * appends a new entry with the item's supplier code.
     */
    private void setQtyForItem(SalesRecommendation item, double qty) {
        String code = item.getC().toString();
        boolean found = false;
        for (QtyPrtSpk q : sumPrt) {
            if (q.getCode().equals(code)) {
                q.setQty(qty);
                found = true;
            }
        }
        if (!found) {
            QtyPrtSpk q = new QtyPrtSpk();
            q.setQty(qty);
            q.setSpkC(item.getSpk());
            q.setCode(code);
            sumPrt.add(q);
        }
    }


    /**
     * Preferences are read from the application instance on each call, so a change to box mode
     * applies from the next bind or edit.
     */
    private IPrefs getPrefs() {
        return ComaxPhoneApplication.getInstance().getPrefs();
    }
}
