/*
 * Loads a sales recommendation for one supplier and product from the Retrofit service and shows
 * its rows in a RecyclerView through ProcurementExpressAdapter. onCreateView binds the views,
 * including the date field. onActivityCreated then reads the arguments and sends the request,
 * which reads that date field. In onStart the fragment takes over the activity's toolbar buttons.
 * next toggles a DialogNew menu with settings, informative and color-legend actions. cancel, shown
 * as save here, sends the adapter's chosen quantities through SaveNewOrderProcurementExpressTask.
 */
package com.obnotec.comaxphone.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.adapter.ProcurementExpressAdapter;
import com.obnotec.comaxphone.api.TopTanServiceFactory;
import com.obnotec.comaxphone.api.model.SalesRecommendation;
import com.obnotec.comaxphone.api.model.SalesRecommendationResponse;
import com.obnotec.comaxphone.api.requests.Encrypter;
import com.obnotec.comaxphone.api.requests.SaveNewOrderProcurementExpressTask;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.objects.QtyPrtSpk;
import com.obnotec.comaxphone.ui.activity.ExpressProcurementAct;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.fragment.BaseFragment;
import com.obnotec.comaxphone.ui.recommendation.ColorsLegendDialog;
import com.obnotec.comaxphone.ui.recommendation.InformativeDialog;
import com.obnotec.comaxphone.views.DialogNew;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class ProcurementExpressFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cast from getActivity in onCreateView, so the host has to be ExpressProcurementAct.
     */
    private ExpressProcurementAct myActivity;
    private ProcurementExpressAdapter adapter;
    private EditText date;
    private TextView totalRows;
    private RecyclerView list;
    private String sup, sort;
    private DialogNew dialog_new;
    private View dialogContainer;
    /**
     * Set to true before each request and passed to the adapter.
     */
    private Boolean save;
    /**
     * Kept after loading so InformativeDialog can reuse it; it stays null when the body was null.
     */
    private SalesRecommendationResponse salesRecommendationResponse;
    private List<SalesRecommendation> subSalesRecommendation = null;
    private WaitDialog loading;
    private String productCode = "";
    private String work_without_stoke = "";
    /**
     * Seven slots. Only indexes 0 to 5 are filled from the response, so index 6 stays null when
     * the array reaches the adapter and InformativeDialog.
     */
    private final String[][] param = new String[7][];
    /**
     * Null until a save click copies the adapter's selection into it. The adapter is built with
     * the current value, which is null on first load.
     */
    private ArrayList<QtyPrtSpk> sumPrt = null;

    /**
     * These keys must match those read in onActivityCreated, including the spelling
     * "Work_wothout_stoke".
     */
    public static ProcurementExpressFragment newInstance(String sup, String product, String work_with_stoke) {
        ProcurementExpressFragment f = new ProcurementExpressFragment();
        Bundle args = new Bundle();
        args.putString("sup", sup);
        args.putString("ProductCode", product);
        args.putString("Work_wothout_stoke", work_with_stoke);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_procurement_express, container, false);
        date = (EditText) view.findViewById(R.id.params_date);
        totalRows = (TextView) view.findViewById(R.id.totalRows);
        list = (RecyclerView) view.findViewById(R.id.list);
        LinearLayout paramsView = (LinearLayout) view.findViewById(R.id.params_view);
        date.setOnClickListener(this);
        date.requestFocusFromTouch();
        // The sort mode sent with the request is fixed at "1".
        sort = String.valueOf(1);
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        list.setScrollbarFadingEnabled(true);
        myActivity = (ExpressProcurementAct) getActivity();
        dialog_new = (DialogNew) view.findViewById(R.id.dialogView);
        dialogContainer = view.findViewById(R.id.dialogContainer);
        dialog_new.setContainer(dialogContainer);
        dialogContainer.setOnClickListener(this);

        // Clears the activity's search text and focus. This sends an empty string to the
        // activity's onQueryTextChange, which resets its filterText.
        SearchView seachView = (SearchView) myActivity.findViewById(R.id.searchView);
        seachView.setQuery("", true);
        seachView.clearFocus();
        paramsView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments, no request is sent and the list stays empty.
        if (args != null) {
            sup = args.getString("sup");
            productCode = args.getString("ProductCode");
            work_without_stoke = args.getString("Work_wothout_stoke");
            SalesRecommendationRequestExpress();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start and replaces the activity's own listeners on these views with this
        // fragment. The activity reclaims them in reload and onBackPressed.
        myActivity.findViewById(R.id.actionBarNext).setOnClickListener(this);
        myActivity.findViewById(R.id.cancel).setOnClickListener(this);
    }


    private void SalesRecommendationRequestExpress() {
        // The wait dialog shown here is dismissed in every callback branch. An empty date is sent
        // as an encrypted null, and a null supplier is sent as a plain null.
        save = true;
        loading = new WaitDialog(getActivity());
        loading.show();

        String prtStore = UniRequest.store.getC();
        String dateText = date.getText().toString();

        if (dateText.isEmpty()) {
            dateText = null;
        }

        TopTanServiceFactory.getInstance().getRetrofit().getSaleRecommendation_express(
                Encrypter.encrypt("table"),
                Encrypter.encrypt(UniRequest.LkC),
                Encrypter.encrypt(UniRequest.SwSQL),
                Encrypter.encrypt(getCache().getBranch().getC()),
                Encrypter.encrypt(UniRequest.UserC),
                sup != null ? Encrypter.encrypt(sup) : null,
                Encrypter.encrypt(productCode),
                Encrypter.encrypt(work_without_stoke),
                Encrypter.encrypt(prtStore),
                Encrypter.encrypt(sort),
                Encrypter.encrypt(""),
                Encrypter.encrypt(dateText),
                Encrypter.encrypt("false"),
                Encrypter.encrypt(""),
                Encrypter.encrypt(""),
                Encrypter.encrypt(""),
                Encrypter.encrypt("0")
        ).enqueue(new Callback<SalesRecommendationResponse>() {
            @Override
            public void onResponse(Call<SalesRecommendationResponse> call, Response<SalesRecommendationResponse> re) {
                salesRecommendationResponse = re.body();
                // Retrofit gives a null body for an unsuccessful HTTP response. Then only the wait
                // dialog closes and the list keeps any earlier adapter.
                if (salesRecommendationResponse == null) {
                    loading.dismiss();
                    return;
                }
                // Each field is a ';'-separated list; for example "7;14;30" becomes ["7", "7",
                // "30"] only in shape, that is, three entries.
                param[0] = salesRecommendationResponse.getParams().getItratDaysSpk1().split(";");
                param[1] = salesRecommendationResponse.getParams().getItratDaysSpkDay1().split(";");
                param[2] = salesRecommendationResponse.getParams().getItratDaysSpkDate1().split(";");
                param[3] = salesRecommendationResponse.getParams().getItratDaysSpkDay2().split(";");
                param[4] = salesRecommendationResponse.getParams().getItratDaysSpkDate2().split(";");
                param[5] = salesRecommendationResponse.getParams().getItratDaysSpk2().split(";");

                subSalesRecommendation = new ArrayList<>();
                subSalesRecommendation = salesRecommendationResponse.getTable();
                // One entry means the field held no ';' (an empty string also splits to one
                // entry). Then the row count is hidden and the adapter gets null instead of the
                // parameters. For example "7" takes this branch and "7;14" the other, which shows
                // the table size.
                if (param[0].length == 1) {
                    totalRows.setVisibility(View.GONE);
                    adapter = new ProcurementExpressAdapter(getActivity(), subSalesRecommendation, salesRecommendationResponse, sumPrt, save, null, myActivity);
                } else {
                    String result = getString(R.string.exists, salesRecommendationResponse.getTable().size());
                    totalRows.setText(result);
                    adapter = new ProcurementExpressAdapter(getActivity(), subSalesRecommendation, salesRecommendationResponse, sumPrt, save, param, myActivity);
                }
                list.setAdapter(adapter);
                loading.dismiss();

            }

            @Override
            public void onFailure(Call<SalesRecommendationResponse> call, Throwable t) {
                // On a network or parsing failure only the stack trace is printed and the dialog
                // closed; nothing is shown to the user.
                t.printStackTrace();
                loading.dismiss();

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogContainer:
                dialog_new.animateHide();
                break;
            case R.id.actionBarNext:
                // next toggles the menu. Each time it opens, the three button handlers are
                // assigned again.
                if (dialogContainer.getVisibility() == View.VISIBLE) {
                    dialog_new.animateHide();
                } else {
                    dialog_new.setSaveButton(v1 -> {
                        dialog_new.animateHide();
                        CheckBox workWithFraction = (CheckBox) dialog_new.findViewById(R.id.work_with_boxes_CB);
                        // Stores the boxes choice in preferences, sets the adapter's static
                        // mainStatus to 1 and redraws the rows.
                        boolean isWorkWithFraction = workWithFraction.isChecked();
                        getPrefs().setWorkWithBoxesExpress(isWorkWithFraction);
                        ProcurementExpressAdapter.mainStatus = 1;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    });
                    dialog_new.setSubmitButton(v12 -> {
                        dialog_new.animateHide();
                        new InformativeDialog(getActivity(), salesRecommendationResponse, param, myActivity).show();
                    });
                    dialog_new.setColorButton(v13 -> {
                        dialog_new.animateHide();
                        ColorsLegendDialog.showColorsLegendDialog(getContext());
                    });
                    dialog_new.animateShow();
                }
                break;
            case R.id.cancel:
                // Saving starts only when the adapter holds a non-empty selection, sent with the
                // supplier code. A null adapter, a null selection or an empty one all show the
                // same items_no_choose dialog.
                if (adapter != null) {
                    if (adapter.getSumPrt() != null) {
                        sumPrt = adapter.getSumPrt();
                        if (sumPrt != null && sumPrt.size() > 0) {
                            new SaveNewOrderProcurementExpressTask(getActivity(), sumPrt, false, (ExpressProcurementAct) getActivity()).execute(sup);
                        } else
                            ExceptionDialog.showExceptionDialog(getActivity(), R.string.items_no_choose, R.string.empty, R.string.empty);
                    } else {
                        ExceptionDialog.showExceptionDialog(getActivity(), R.string.items_no_choose, R.string.empty, R.string.empty);
                    }
                } else {
                    ExceptionDialog.showExceptionDialog(getActivity(), R.string.items_no_choose, R.string.empty, R.string.empty);
                }

                break;
        }
    }


}
