/*
 * Shows a list of sales-recommendation rows for procurement, lets the user filter it, toggle order
 * quantities and update balances, and sends the chosen rows either to a save-order task or to a
 * reception-inventory dialog. The host supplies the data: once the activity exists, the fragment
 * asks for supplier and department data and whether a recommendation exists, and the host answers
 * through setProcurementData, setRecommendation and updateProcurement. setRecommendation fills the
 * row list and the param arrays, and the submit path, the date picker callback and the search all
 * read those shared fields.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.model.SalesRecommendation;
import com.obnotec.comaxphone.api.model.SalesRecommendationResponse;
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

import java.util.ArrayList;
import java.util.List;

public class ProcurementFragment extends HostedBaseFragment<IProcurementFragmentHost> implements
        IProcurementFragment, View.OnClickListener, ProcurementAdapter.IProcurementClickListener {

    private Button submit;
    private TextView totalRows, recomenCpy;
    private EditText date;
    private RecyclerView list;
    private ProcurementAdapter adapter;
    private List<SalesRecommendation> salesRecommendations;

    /**
     * Filled by setProcurementData; search will not run while both are empty, and sup is passed to
     * the save task and to the reception dialog.
     */
    private String sup = null, dep = null;
    /**
     * Holds the ';'-split parameter strings from the last recommendation response: index 0 bounds
     * positions, index 2 goes to the reception dialog, and index 4 is overwritten by the date
     * picker.
     */
    private String[][] param = new String[7][];
    /**
     * Stores the inverse of the flag given to executeSalesRecommendationRequest and is passed to
     * each adapter built in setRecommendation.
     */
    private boolean save;
    /**
     * Above this many rows, setRecommendation hides the recommendation-copy view.
     */
    private final static int BULK_SIZE = 100;

    public static ProcurementFragment newInstance() {
        return new ProcurementFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_procurement, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        totalRows = view.findViewById(R.id.totalRows);
        submit = view.findViewById(R.id.submitBtn);
        date = view.findViewById(R.id.params_date);
        recomenCpy = view.findViewById(R.id.recommendation);
        list = view.findViewById(R.id.list);
        // onClick acts only on the cancel, next and recommendation ids, so clicks from these other
        // views reach no branch there.
        view.findViewById(R.id.optionsBtn).setOnClickListener(this);
        view.findViewById(R.id.reception_order).setOnClickListener(this);
        view.findViewById(R.id.recommendation_save).setOnClickListener(this);
        view.findViewById(R.id.colors_legend).setOnClickListener(this);
        recomenCpy.setOnClickListener(this);
        date.setOnClickListener(this);
        submit.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(linearLayoutManager);
        list.setScrollbarFadingEnabled(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Supplier and department are requested first and existence is checked second; the answers
        // arrive later through setProcurementData and setRecommendation.
        host.getProcurementData();
        host.checkIfRecommendationExist();
    }

    @Override
    public void setProcurementData(String[][] data) {
        // Row 0 carries the supplier and row 1 the department, the same layout
        // ProcurementOptionsFragment builds in its params.
        sup = data[0][0];
        dep = data[1][0];
    }

    @Override
    public void onStart() {
        super.onStart();
        // The toolbar, next button and search listeners are re-registered with the host each time
        // the fragment starts.
        host.setToolbarTitle(R.string.recommendation_procurement);
        host.setSearchViewVisibility(View.VISIBLE);
        host.setSearchHint(R.string.search_by_name_code  );
        host.setOnCancelListener(this);
        host.setOnNextListener(this);
        host.setOnNextButtonVisibility(View.VISIBLE);
        host.setNextBtnBackgroundResource(R.drawable.hamburger_without_frame );
        host.setOnSearchEditorActionListener(searcher);
        host.setOnSearchQueryTextListener(searcher);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            // This is a reference comparison: a search with a non-empty query gives the adapter a
            // new filtered list, so cancel first restores the full list and only a second cancel
            // finishes the host.
            if (adapter != null && salesRecommendations != adapter.getItems()) {
                adapter.setItems(salesRecommendations);
            } else {
                host.finish();
            }
        } else if (id == R.id.actionBarNext) {
            // The next button opens a menu dialog whose four callbacks handle the legend, save,
            // submit and options choices.
            DialogNewProcurement.showDialogNewProcurement(getActivity(), new DialogNewProcurement.INewProcurementSelectionListener() {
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
                    // Only rows that createQtyPrtSpk accepts, meaning rows with a positive order
                    // quantity, go into the saved order.
                    ArrayList<QtyPrtSpk> spkArrayList = new ArrayList<>();
                    for (SalesRecommendation item : salesRecommendations) {
                        QtyPrtSpk qtyPrtSpk = createQtyPrtSpk(item);
                        if (qtyPrtSpk != null) spkArrayList.add(qtyPrtSpk);
                    }
                    boolean isAutomaticProcurement = false;
                    if (spkArrayList.size() > 0)
                        new SaveNewOrderProcurementTask(getActivity(), spkArrayList, isAutomaticProcurement).execute(sup);
                    else
                        ExceptionDialog.showExceptionDialog(getContext(), R.string.items_no_choose, R.string.empty, R.string.empty);
                }

                // Returns null when orderTo is null, zero, negative or NaN, because !(x > 0) is
                // true for NaN; for example, orderTo 3.0 becomes qty 3.0 together with the row's
                // spk and its getC() code as text.
                private QtyPrtSpk createQtyPrtSpk(SalesRecommendation item) {
                    Double orderTo = item.getOrderTo( );
                    if (orderTo == null || !(orderTo > 0)) {
                        return null;
                    } else {
                        QtyPrtSpk qtyPrtSpk = new QtyPrtSpk();
                        qtyPrtSpk.setQty(item.getOrderTo());
                        qtyPrtSpk.setSpkC(item.getSpk());
                        //TODO check if C can be null
                        qtyPrtSpk.setCode((item.getC()).toString());
                        return qtyPrtSpk;
                    }
                }

                @Override
                public void onSubmitSelected(DialogNewProcurement dialog) {
                    dialog.dismiss();
                    if (salesRecommendations == null) {
                        ExceptionDialog.showExceptionDialog(getContext(), R.string.items_no_choose, R.string.empty, R.string.empty);
                        return;
                    }
                    ArrayList<QtyPrtSpk> spkArrayList = new ArrayList<>();
                    ArrayList<String> spk_day = new ArrayList<>();
                    ArrayList<String> spk_code = new ArrayList<>();
                    // i counts rows whose spk name is non-empty and stops growing at
                    // param[0].length, so if param[0] has 2 entries and 5 rows have names, only
                    // the first 2 names and codes are collected.
                    int i = 0;
                    for (SalesRecommendation item : salesRecommendations) {
                        QtyPrtSpk qtyPrtSpk = createQtyPrtSpk(item);
                        if (qtyPrtSpk != null) spkArrayList.add(qtyPrtSpk);

                        //TODO check this
                        if (param != null && !item.getSpkNm().equals("") && param[0].length > i) {
                            spk_day.add(item.getSpkNm());
                            spk_code.add(item.getSpk());
                            i++;
                        }

                    }
                    // The reception dialog gets the chosen rows, the param[2] dates, the supplier
                    // and the collected spk names and codes.
                    if (spkArrayList.size() > 0)
                        ReceptionInventoryDialog.showReceptionInventoryDialog(getContext(),
                                spkArrayList, param[2], sup, spk_day, spk_code);
                    else
                        ExceptionDialog.showExceptionDialog(getContext(), R.string.items_no_choose, R.string.empty, R.string.empty);
                }

                @Override
                public void onOptionsSelected(DialogNewProcurement dialog) {
                    dialog.dismiss();
                }
            });
        } else if (id == R.id.recommendation && adapter != null) {
            // Switches the adapter into procurement mode and redraws every row.
            adapter.setProcurement(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void executeSalesRecommendationRequest(boolean isSave) {
        // The inverse of isSave is kept for the next adapter, while isSave itself goes to the host
        // request with an empty first argument.
        save = !isSave;
        host.getRecommendation("", isSave);
    }

    @Override
    public void setRecommendation(SalesRecommendationResponse recommendation) {
        SalesRecommendationResponse.Params paramsObject = recommendation.getParams();
        // Only six slots are filled below; the seventh stays null.
        String[][] newParam = new String[7][]; // Init the array with null
        newParam[0] = paramsObject.getItratDaysSpk1().split(";");
        newParam[1] = paramsObject.getItratDaysSpkDay1().split(";");
        newParam[2] = paramsObject.getItratDaysSpkDate1().split(";");
        newParam[3] = paramsObject.getItratDaysSpkDay2().split(";");
        newParam[4] = paramsObject.getItratDaysSpkDate2().split(";");
        newParam[5] = paramsObject.getItratDaysSpk2().split(";");
        // param and the row list are replaced before the empty-table check, so the submit path and
        // the date picker see the new values even when no rows came back.
        param = newParam;

        salesRecommendations = recommendation.getTable();
        // With an empty table the method returns before building an adapter, so whatever adapter
        // the list already has stays attached.
        if (salesRecommendations.size() == 0)
            return;
        if (salesRecommendations.size() > BULK_SIZE) {
            recomenCpy.setVisibility(View.GONE);
        }
        // The adapter gets no params when there is a single entry; the field keeps them
        if (newParam[0].length == 1) {
            newParam = null;
        } else {
            // With more than one param entry, the copy view is hidden and the row count is shown.
            recomenCpy.setVisibility(View.GONE);
            totalRows.setText(getString(R.string.lists_num, String.valueOf(recommendation.getTable().size())));
        }
        adapter = new ProcurementAdapter(getActivity(), this, paramsObject, newParam, save);
        adapter.setItems(salesRecommendations);
        adapter.setHasMoreRows(recommendation.getHasMoreRows());
        // The row count is visible only in the multi-entry case, because newParam was set to null
        // for a single entry.
        totalRows.setVisibility(newParam == null ? View.GONE : View.VISIBLE);
        list.setAdapter(adapter);
    }

    @Override
    public void hideSubmit() {
        submit.setVisibility(View.GONE);
    }

    @Override
    public void onItemClicked(SalesRecommendation item, int position) {

    }

    @Override
    public void onDateClicked(TextView view, final int position) {
        // After a date is picked, the view's text is stored in param[4] at the row position,
        // guarded by param[0]'s length; position 1 with two param entries writes param[4][1].
        DatePickerFragment.showDatePickerFragment(view, di -> {
            if (param != null && param[0].length > position) {
                param[4][position] = view.getText().toString();
            }
        });
    }

    @Override
    public void onImageClicked(SalesRecommendation item, int position) {
        // Only rows with a non-empty image open the viewer.
        if (!TextUtils.isEmpty(item.getImage())) {
            ViewImageDialog.showViewImageDialog(getActivity(), item, 3);
        }
    }

    @Override
    public void onRecommendationClicked(SalesRecommendation item, int position) {
        Double orderTo = item.getOrderTo();
        // Toggle order value between 0 to recommended value
        if (orderTo == null || orderTo == 0) {
            // When the row has no order quantity, it is set from mumlaz, divided by cmtAmr and
            // rounded when cmtAmr is non-zero: mumlaz 25 and cmtAmr 12 give round(2.08) = 2.0. If
            // mumlaz is null or zero, the order stays as it was.
            Double mumlaz = item.getMumlaz();
            if (mumlaz != null && mumlaz != 0) {
                Double cmtAmr = item.getCmtAmr();
                if (cmtAmr != null && cmtAmr != 0) {
                    Double newOrderTo =  Math . round(mumlaz / cmtAmr) * 1d;
                    item.setOrderTo(newOrderTo);
                } else {
                    item.setOrderTo(mumlaz);
                }
            }
        } else {
            item.setOrderTo(0d);
        }
        // Only the changed row is rebound.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onRestClicked(SalesRecommendation item, int position) {
        BalanceUpdateDialog updateDialog = new BalanceUpdateDialog(getActivity());
        // A non-empty answer makes the host update the balance, and the host later calls
        // updateProcurement with the same position.
        updateDialog.setOnDismissListener(dialog -> {
            String answer = ((BalanceUpdateDialog) dialog).getAnswer();
            if (!TextUtils.isEmpty(answer)) {
                host.updateProcurementBalance(item, answer, position);
            }
        });
        updateDialog.show();
    }

    @Override
    public void updateProcurement(double mumlaz, double itraV, SalesRecommendation item, int position) {
        // The new values are written into the shared row object, which is marked as updated, and
        // then only that row is redrawn.
        item.setMumlaz(mumlaz);
        item.setItraV(itraV);
        item.setUpdate(true);
        adapter.notifyItemChanged(position);
    }


    /**
     * onSearchStart filters the full list held in salesRecommendations, never the list currently
     * shown, so each query starts from all rows.
     */
    private final Search searcher = new Search(2000L) {
        @Override
        public void onSearchStart(String query) {
            // Searching requires at least one of department or supplier.
            if (TextUtils.isEmpty(dep) && TextUtils.isEmpty(sup)) {
                ExceptionDialog.showExceptionDialog(getContext(), R.string.choose_sup_or_dep, R.string.empty, R.string.empty);
                return;
            }

            List<SalesRecommendation> tmpList = salesRecommendations;
            // An empty query keeps the original list reference, which also makes the next cancel
            // finish the host. Otherwise a row matches by case-sensitive substring in its name,
            // rounded code or rounded barcode; kod 1234.0 becomes "1234", which matches the query
            // "23".
            if (salesRecommendations != null && !TextUtils.isEmpty(query)) {
                tmpList = new ArrayList<>();
                for (SalesRecommendation item : salesRecommendations) {
                    String code = String.valueOf(Math.round(item.getKod()));
                    String bar_code = String.valueOf((Math.round((item).getBarKod())));
                    if (item.getNm().contains(query) || code.contains(query) || bar_code.contains(query))
                        tmpList.add(item);
                }
            }

            if (adapter != null) {
                adapter.setItems(tmpList);
                // After the list is filtered, the host selects all text in the search field.
                if (host != null) {
                    host.selectedAllSearchEditText();
                }
            }
        }
    };
}
