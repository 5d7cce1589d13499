/*
 * Shows the stock-based procurement recommendation table and lets the user edit it and turn it
 * into an order. Once created, it asks the host for the stored parameters and then for the
 * recommendation, which arrives in setRecommendation and builds the adapter. The toolbar search
 * and checkbox filter the full loaded list, and cancel restores it. Row clicks edit suggested
 * quantities or balances. The toolbar menu builds order lines from rows with a positive quantity
 * and either saves them as an order or opens a reception dialog.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_by_stock;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.model.ParamsBtStock;
import com.obnotec.comaxphone.api.model.RecommendationByStock;
import com.obnotec.comaxphone.api.model.RecommendationByStockResponse;
import com.obnotec.comaxphone.api.requests.SaveNewOrderProcurementTask;
import com.obnotec.comaxphone.objects.QtyPrtSpk;
import com.obnotec.comaxphone.ui.common.Search;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.fragment.HostedBaseFragment;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.ui.recommendation.BalanceUpdateDialog;
import com.obnotec.comaxphone.ui.recommendation.ColorsLegendDialog;
import com.obnotec.comaxphone.ui.recommendation.DialogNewProcurement;
import com.obnotec.comaxphone.ui.recommendation.ReceptionInventoryDialog;
import com.obnotec.comaxphone.ui.recommendation.ViewImageDialog;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.views.LoadMoreScrollListenerRecycler;

import java.util.ArrayList;
import java.util.List;

public class ProcurementByStockFragment extends HostedBaseFragment<IProcurementFragmentHost> implements IProcurementFragment,
        View.OnClickListener, ProcurementByStockAdapter.IProcurementClickListener {

    /**
     * Larger tables hide the recommendation button that fills in quantities.
     */
    private static final int BULK_SIZE = 100;
    private ProcurementByStockAdapter adapter;
    private RecyclerView list;
    private Button submit;
    private EditText date;
    private TextView totalRows;
    /**
     * Taken from the negated skip flag when the request starts and handed to each new adapter.
     */
    private boolean save;
    /**
     * The supplier and department come from the stored parameters. The search needs at least one
     * of them, and the supplier goes to the save task.
     */
    private String sup = null;
    private String dep = null;
    /**
     * Null until the first response arrives; the menu button does nothing before then.
     */
    ParamsBtStock params;
    /**
     * The full list as loaded. The adapter may show a filtered copy, and cancel detects that by
     * object identity.
     */
    private List<RecommendationByStock> salesRecommendations;
    private TextView recomenCpy;
    /**
     * Rows split from the response's semicolon lists. Row 0's length bounds positions, row 2 goes
     * to the reception dialog, and row 4 receives picked dates. Before any response, each of the
     * seven rows is null.
     */
    private String[][] param = new String[7][];
    /**
     * Stays -1 until a response arrives; a value above 0 makes the balance dialog require a cause.
     */
    int TMlayOnLine = -1;


    public static ProcurementByStockFragment newInstance() {
        return new ProcurementByStockFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_procurement, container, false);
        init(v);
        return v;
    }

    private void init(View view) {
        totalRows = view.findViewById(R.id.totalRows);
        submit = view.findViewById(R.id.submitBtn);
        date = view.findViewById(R.id.params_date);
        recomenCpy = view.findViewById(R.id.recommendation);
        list = view.findViewById(R.id.list);

        view.findViewById(R.id.optionsBtn).setOnClickListener(this);
        view.findViewById(R.id.reception_order).setOnClickListener(this);
        view.findViewById(R.id.recommendation_save).setOnClickListener(this);
        view.findViewById(R.id.colors_legend).setOnClickListener(this);
        recomenCpy.setOnClickListener(this);
        date.setOnClickListener(this);
        submit.setOnClickListener(this);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(llm);
        list.setScrollbarFadingEnabled(true);
        list.addOnScrollListener(new LoadMoreScrollListenerRecycler(llm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The stored parameters are requested first, so sup and dep are set before the
        // recommendation is fetched.
        host.getProcurementData();
        host.checkIfRecommendationExist();
    }

    @Override
    public void setProcurementData(String[][] proParams) {
        // Only the first entry of rows 0 and 1 is kept: supplier, then department.
        this.sup = proParams[0][0];
        this.dep = proParams[1][0];
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reconfigures the shared toolbar on every start and registers this fragment for cancel
        // and next clicks, which arrive in onClick with the toolbar's ids.
        host.setQuery("", false);
        host.setToolbarTitle(R.string.recommendation_procurement);
        host.setSearchViewVisibility(View.VISIBLE);
        host.setSearchHint(R.string.search_by_name_code);
        host.setOnCancelListener(this);
        host.setOnNextListener(this);
        host.setOnNextButtonVisibility(View.VISIBLE);
        host.setNextBtnBackgroundResource(R.drawable.hamburger_without_frame);
        host.setOnSearchEditorActionListener(searcher);
        host.setOnSearchQueryTextListener(searcher);
        host.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                // A first cancel undoes a search or checkbox filter by restoring the full list; a
                // cancel with the full list showing goes back a step.
                if (adapter != null && salesRecommendations != adapter.getItems()) {
                    adapter.setItems(salesRecommendations);
                } else {
                    host.onBackPressed();
                }
                break;
            case R.id.actionBarNext:

                if (params == null) {
                    break;
                }
                // The ordering flag from the response is passed to the menu dialog; the save and
                // submit paths below read the same flag.
                DialogNewProcurement.showDialogNewProcurementWithOrderBy(getActivity(), params.getSwAzmanaCmtAmr(), new DialogNewProcurement.INewProcurementSelectionListener() {
                    @Override
                    public void onColorSelected(DialogNewProcurement dialog) {
                        dialog.dismiss();
                        ColorsLegendDialog.showColorsLegendDialog(getContext());
                    }


                    @Override
                    public void onSaveSelected(DialogNewProcurement dialog) {
                        dialog.dismiss();
                        if (salesRecommendations == null) {
                            ExceptionDialog.showExceptionDialog(getContext(), R.string.items_no_choose, R.string.empty, R.string.empty);
                            return;
                        }
                        ArrayList<QtyPrtSpk> qtyPrts = new ArrayList<>();
                        for (RecommendationByStock item : salesRecommendations) {
                            QtyPrtSpk e = createQtyPrtSpk(item);
                            if (e != null) {

                                // Only items whose carton size is above 1 are adjusted. With flag
                                // "1" the carton-based quantity is kept. Otherwise it is rounded
                                // up to whole cartons: for example, a quantity of 24 with a carton
                                // size of 12 stays 24.
                                if (item.getCmtAmr() > 1) {
                                    if (params.getSwAzmanaCmtAmr().equals("1")) {
                                        e.setQty(e.getQty());
                                    } else {
                                        // Rounds up to a whole number of cartons: a quantity of 14
                                        // with a carton size of 12 gives ceil(14/12) × 12 = 24.
                                        e.setQty(Math.ceil(e.getQty() / item.getCmtAmr()) * item.getCmtAmr());
                                    }
                                }
                                qtyPrts.add(e);
                            }
                        }
                        if (qtyPrts.size() > 0) {
                            new SaveNewOrderProcurementTask(getActivity(), getActivity(), qtyPrts, false).execute(sup);
                        } else {
                            ExceptionDialog.showExceptionDialog(getContext(), R.string.items_no_choose, R.string.empty, R.string.empty);
                        }
                    }

                    @Override
                    public void onSubmitSelected(DialogNewProcurement dialog) {
                        dialog.dismiss();
                        if (salesRecommendations == null) {
                            ExceptionDialog.showExceptionDialog(getContext(), R.string.items_no_choose, R.string.empty, R.string.empty);
                            return;
                        }
                        ArrayList<QtyPrtSpk> qtyPrtSpks = new ArrayList<>();
                        ArrayList<String> spkNmC = new ArrayList<>();
                        ArrayList<String> spkC = new ArrayList<>();
                        int spkPosition = 0;
                        for (RecommendationByStock item : salesRecommendations) {
                            QtyPrtSpk tem = createQtyPrtSpk(item);
                            if (tem != null) {
                                qtyPrtSpks.add(tem);
                            }
                            // Names are paired with their supplier codes only for items with a
                            // non-empty name, capped at row 0's length. The counter counts
                            // collected pairs, not item positions.
                            if (param != null && !item.getSpkNm().equals("") && param[0].length > spkPosition) {
                                spkNmC.add(item.getSpkNm());
                                spkC.add(item.getSpk());
                                spkPosition++;
                            }

                        }
                        if (qtyPrtSpks.size() > 0) {
                            // Opens only when at least one item has a positive quantity; the list
                            // of dates from row 2 and the supplier go along.
                            ReceptionInventoryDialog.showReceptionInventoryDialog(getContext(), getActivity(), qtyPrtSpks, param[2], sup, spkNmC, spkC, "רישום הזמנה מהמלצה לפי מאגר המלצות");
                        } else {
                            ExceptionDialog.showExceptionDialog(getContext(), R.string.items_no_choose, R.string.empty, R.string.empty);
                        }
                    }

                    @Override
                    public void onOptionsSelected(DialogNewProcurement dialog) {
                        dialog.dismiss();
                    }

                    private QtyPrtSpk createQtyPrtSpk(RecommendationByStock item) {
                        // Null or non-positive quantities give null, so such items never reach
                        // either order path. With flag "1", the quantity counts cartons: 3 × 12 =
                        // 36. Otherwise it is rounded up to whole cartons: 14 with a carton size
                        // of 12 gives 24.
                        Double aDouble = item.getSupak();
                        if (aDouble != null && aDouble > 0) {
                            QtyPrtSpk tem = new QtyPrtSpk();
                            if (params.getSwAzmanaCmtAmr().equals("1")) {
                                tem.setQty(item.getSupak() * item.getCmtAmr());
                            } else {
                                tem.setQty(Math.ceil(item.getSupak() / item.getCmtAmr()) * item.getCmtAmr());
                            }
                            tem.setSpkC(item.getSpk());
                            tem.setCode(item.getC().toString());
                            return tem;
                        } else {
                            return null;
                        }
                    }
                });
                break;
            case R.id.recommendation:
                if (adapter != null) {
                    // Switches the adapter to procurement mode and redraws every row.
                    adapter.setProcurement(true);
                    adapter.notifyDataSetChanged();
                }
                break;

        }
    }

    @Override
    public void executeSalesRecommendationRequest(boolean cbSkip) {
        // Stored before the request, because setRecommendation passes it to the adapter it
        // creates.
        save = !cbSkip;
        host.getRecommendation("", cbSkip);

    }

    @Override
    public void setRecommendation(RecommendationByStockResponse body) {
        params = body.getParams();
        // The rows are built in a fixed order that the index uses elsewhere depend on, and the
        // last row is left null.
        TMlayOnLine = params.getTMlayOnLine();
        String[][] newString;
        newString = new String[][]{
                params.getItratDaysSpk1().split(";"),
                params.getItratDaysSpkDay1().split(";"),
                params.getItratDaysSpkDate1().split(";"),
                params.getItratDaysSpkDay2().split(";"),
                params.getItratDaysSpkDate2().split(";"),
                params.getItratDaysSpk2().split(";"),
                null
        };
        param = newString;
        salesRecommendations = body.getTable();

        // An empty table creates no adapter and leaves any previous adapter in place.
        if (salesRecommendations.size() != 0) {
            if (salesRecommendations.size() > BULK_SIZE) {
                recomenCpy.setVisibility(View.GONE);
            }
            // When row 0 has a single entry, the adapter gets no rows at all, although param still
            // keeps them for the order dialogs.
            if (newString[0].length == 1) {
                newString = null;
            } else {
                recomenCpy.setVisibility(View.GONE);
                totalRows.setText(getString(R.string.lists_num, String.valueOf(body.getTable().size())));
            }
            // A new adapter is built for every response, using the latest params and save flag.
            adapter = new ProcurementByStockAdapter(getActivity(), this, params, newString, save);
            adapter.setItems(salesRecommendations);
            adapter.setHasMoreRows(body.getHasMoreRows());
            totalRows.setVisibility(View.GONE);
            list.setAdapter(adapter);
        }


    }

    @Override
    public void hideSubmit() {
        submit.setVisibility(View.GONE);
    }


    @Override
    public void onItemClicked(RecommendationByStock item, int position) {

    }

    @Override
    public void onDateClicked(TextView date, int position) {
        DatePickerFragment.showDatePickerFragment(date, dialogInterface -> {
            // The picked date is written into row 4 at the row's position, but only while row 0 is
            // long enough.
            if (param != null && param[0].length > position) {
                param[4][position] = date.getText().toString();
            }
        });
    }

    @Override
    public void onImageClicked(RecommendationByStock item, int position) {
        if (!TextUtils.isEmpty(item.getPicSrc())) {
            ViewImageDialog.showViewImageDialog(getActivity(), item, 3);
        }
    }

    @Override
    public void onRecommendationClicked(RecommendationByStock item, int position) {
        // Toggles the suggested quantity. If it is empty, it is filled from the recommended
        // amount, divided by the carton size when flag "1" is set and the carton size is above 1
        // (24 with 12 gives 2). Otherwise it is cleared to 0.
        if (item.getSupak() == null || item.getSupak() == 0) {
            if (item.getMumlaz() != null && item.getMumlaz() != 0) {
                if (params.getSwAzmanaCmtAmr().equals("1") && item.getCmtAmr() > 1) {
                    item.setSupak(item.getMumlaz() / item.getCmtAmr());
                } else {
                    item.setSupak(item.getMumlaz());
                }
            }
        } else {
            item.setSupak(0d);
        }
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onRestClicked(RecommendationByStock item, int position) {
        BalanceUpdateDialog balanceUpdateDialog = new BalanceUpdateDialog(getActivity());
        // A cause can be chosen only when TMlayOnLine is above 0.
        balanceUpdateDialog.setRecommendationByStock(item, TMlayOnLine > 0);
        balanceUpdateDialog.setOnDismissListener(dialogInterface -> {
            BalanceUpdateDialog dialog = (BalanceUpdateDialog) dialogInterface;
            String answer = dialog.getAnswer();
            int couse = dialog.getSelectedCouseType();
            // An empty answer sends nothing. When a cause is required but none was picked (-1),
            // the cause picker opens instead, and the request goes to the presenter through the
            // host only once a cause is set.
            if (!TextUtils.isEmpty(answer)) {
                if (TMlayOnLine > 0 && couse == -1) {
                    balanceUpdateDialog.showSelectCauseDialog();
                } else {
                    host.updateProcurementBalance(item, answer, position, couse);
                }
            }
        });
        balanceUpdateDialog.show();

    }

    @Override
    public void updateProcurement(double mumlaz, double suggestion, RecommendationByStock item, int position) {
        // Changes the item object that both the full and the filtered lists hold, so filters keep
        // the new values; only that row is redrawn.
        item.setMumlaz(mumlaz);
        item.setItraV(suggestion);
        item.setSwUpData(1);
        adapter.notifyItemChanged(position);
    }


    private final Search searcher = new Search(2000L) {
        @Override
        public void onSearchStart(String query) {
            // Filters the full loaded list by name, or by the code or barcode rounded to a whole
            // number: a code of 123.0 becomes "123", which the query "12" matches. An empty query
            // shows the full list again.
            if (TextUtils.isEmpty(dep) && TextUtils.isEmpty(sup)) {
                ExceptionDialog.showExceptionDialog(getContext(), R.string.choose_sup_or_dep, R.string.empty, R.string.empty);
            } else {
                List<RecommendationByStock> items = salesRecommendations;
                if (salesRecommendations != null && !TextUtils.isEmpty(query)) {
                    items = new ArrayList<>();
                    for (RecommendationByStock item : salesRecommendations) {
                        String code = String.valueOf(Math.round(item.getKod()));
                        String barcode = String.valueOf(Math.round(item.getBarKod()));
                        if (item.getNm().contains(query) || code.contains(query) || barcode.contains(query)) {
                            items.add(item);
                        }
                    }
                }
                if (adapter != null) {
                    adapter.setItems(items);
                    if (host != null) {
                        // The search text is selected so the next query replaces it.
                        host.selectedAllSearchEditText();
                    }
                }
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            List<RecommendationByStock> items = salesRecommendations;
            // The list may not be loaded yet when the checkbox is toggled
            if (isChecked && salesRecommendations != null) {
                items = new ArrayList<>();
                for (RecommendationByStock item : salesRecommendations) {
                    // Keeps rows with a positive suggested quantity whose name lacks a fixed
                    // marker text; unchecking shows the full list again.
                    if (!item.getNm().contains("פריט חסום במחסן") && item.getSupak() != null && item.getSupak() > 0) items.add(item);
                }
            }
            if (adapter != null) {
                adapter.setItems(items);
                if (host != null) {
                    host.selectedAllSearchEditText();
                }
            }
        }
    };
}
