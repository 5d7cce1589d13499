/*
 * Collects the options for a procurement recommendation (supplier, department, sort and day count)
 * into a shared params array and passes it to the host when the next button is pressed. The host
 * first calls setupData, which records supplier and department and asks the host for parameters
 * for that selection. The answer returns through setParams, which shows a delivery description and
 * fills the date field, and the next setupData reads that date back. In params, row 0 is supplier
 * code and name, row 1 department code and name, row 2 sort, row 3 days and row 4 a flag set when
 * a supplier is chosen.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.model.SalesRecommendationResponse;
import com.obnotec.comaxphone.objects.Department;
import com.obnotec.comaxphone.ui.common.fragment.HostedBaseFragment;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.view_model.ISupplier;

public class ProcurementOptionsFragment extends HostedBaseFragment<IProcurementOptionsFragmentHost>
        implements IProcurementOptionsFragment, View.OnClickListener {

    private TextView from_supplier, from_department, days, paramsTV, sort_by, date, day_spk2;
    private LinearLayout paramsView;
    private ColorStateList departmentTextColors;
    private final String[][] params = new String[6][2];
    private String sort, sup = null;

    public static ProcurementOptionsFragment newInstance() {
        return new ProcurementOptionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_options_procurement, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        paramsView = view.findViewById(R.id.params_view);
        from_supplier = view.findViewById(R.id.from_sup);
        from_department = view.findViewById(R.id.from_dep);
        // The department label's original colors are kept so it can switch back from red once a
        // department is chosen.
        departmentTextColors = from_department.getTextColors();
        days = view.findViewById(R.id.days);
        paramsTV = view.findViewById(R.id.params);
        date = view.findViewById(R.id.params_date);
        day_spk2 = view.findViewById(R.id.date2_day);
        sort_by = view.findViewById(R.id.sort_by);
        view.findViewById(R.id.from_sup).setOnClickListener(this);
        view.findViewById(R.id.from_dep).setOnClickListener(this);
        date.setOnClickListener(this);
        days.setOnClickListener(this);
        date.requestFocus();
        // The day count starts at 7.
        days.setText("7");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        host.getOptionsData();
    }


    @Override
    public void onStart() {
        super.onStart();
        host.setToolbarTitle(R.string.recommendation_procurement);
        host.setOnCancelListener(this);
        host.setOnNextButtonVisibility(View.VISIBLE);
        host.setOnNextListener(this);
        host.setSearchViewVisibility(View.GONE);
        host.setNextBtnBackgroundResource(R.drawable.v_white_new );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                host.finish();
                break;
            case R.id.actionBarNext:
                // Sort and days are copied into params only at press time; sort comes from the
                // last setupData, and days is sent as typed.
                params[2][0] = sort;
                params[3][0] = days.getText().toString();
                host.showProcurement(params, "");
                break;
            case R.id.days:
                days.setError(null);
                break;
            case R.id.params_date:
                try {
                    // Any exception from the picker is only printed.
                    DatePickerFragment.showDatePickerFragment(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    public void setupData(Department department, ISupplier supplier, String sortBy, String sort) {
        from_supplier.setError(null);
        String dep = null;
        if(supplier != null) {
            // params[4][0] is set only when a supplier is chosen; without one it keeps its
            // previous value, while the supplier name is cleared.
            params[4][0] = "0";
            sup = String.valueOf(supplier.getSuppliersCode());
            from_supplier.setText(supplier.getSuppliersName());
        } else {
            params[0][1] = null;
            sup = null;
            from_supplier.setText("");
        }

        params[0][0] = sup;
        if(sup != null && supplier != null) {
            params[0][1] = supplier.getSuppliersName();
        }

        from_department.setError(null);
        if (department != null) {
            // Without a department, row 1 holds nulls and the label turns red with the
            // no-department text.
            dep = department.getCode();
            from_department.setText(department.getName());
            from_department.setTextColor(departmentTextColors);
            params[1][1] = department.getName();
        } else {
            from_department.setText(R.string.without_department);
            from_department.setTextColor(Color.RED);
            params[1][1] = null;
        }
        params[1][0] = dep;

        String d = date.getText().toString();
        // An empty date field is sent to the host as null.
        if (TextUtils.isEmpty(d)) {
            d = null;
        }

        sort_by.setText(sortBy);
        // An empty sort is replaced with a fixed default label before it is stored and sent.
        if(sort.isEmpty()) sort = "פריט";
        this.sort = sort;
        host.getParams(d, sort, dep, sup);
    }

    @Override
    public void setParams(SalesRecommendationResponse response) {

        SalesRecommendationResponse.Params item = response.getParams();
        // The response strings are split on ';', but only the first element of each array is used
        // here, and the seventh slot stays null.
        String[][] param = new String[7][];
        param[0] = item.getItratDaysSpk1().split(";");
        param[1] = item.getItratDaysSpkDay1().split(";");
        param[2] = item.getItratDaysSpkDate1().split(";");
        param[3] = item.getItratDaysSpkDay2().split(";");
        param[4] = item.getItratDaysSpkDate2().split(";");
        param[5] = item.getItratDaysSpk2().split(";");

        paramsView.setVisibility(View.VISIBLE);
        // The description is built from the first entries of param 0 to 3, and the date field
        // takes param[4][0], which setupData later reads back as the date.
        paramsTV.setText("יסופק בעוד " + param[0][0] + " ימים ביום  " + param[1][0] + " ה- " + param[2][0] + " ואמור להספיק עד ליום " +  param[3][0] + " ה- ");
        date.setText(param[4][0]);
        day_spk2.setText("(" +param[5][0] + " ימים)");
    }
}
