/*
 * Drives the options screen for a procurement-by-stock recommendation: it shows the chosen
 * supplier, department, sort and delivery date, and fills a six-row parameter array that goes to
 * the host when Next is pressed. The host calls setupData with the current selections; the
 * fragment updates its fields, fills the supplier and department rows, and calls host.getParams.
 * The host later calls setParams with a server response; the fragment shows a summary and the
 * delivery date. Any change to the date text recomputes the day count from today and asks the host
 * for options data again. init runs from onCreateView, so the views exist before onActivityCreated
 * first calls host.getOptionsData(true).
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_by_stock;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ProcurementByStockOptionsFragment extends HostedBaseFragment<IProcurementOptionsFragmentHost> implements IProcurementOptionsFragment, View.OnClickListener {

    /**
     * Holds the last supplier code seen by setupData; a call with a null supplier leaves it
     * unchanged, so params[0][0] keeps that code.
     */
    private String sup = null;
    private String sort;
    private LinearLayout paramsView;
    private TextView date;
    private TextView from_supplier;
    private TextView from_department;
    private TextView days;
    private TextView paramsTV;
    private TextView day_spk2;
    private TextView sort_by;
    /**
     * Rows of code and name: row 0 supplier, row 1 department, row 2 sort index, row 3 days text,
     * and row 4 gets "0" when a supplier is given; column 1 is only used for names and row 5 is
     * not written in this class.
     */
    private final String[][] params = new String[6][2];
    /**
     * Day count sent to host.getParams; it starts empty and is written by the date watcher and by
     * setParams.
     */
    String daysSupplier = "";
    /**
     * Starts at -1 and is passed with params to host.showProcurement on Next; nothing in this
     * class changes it.
     */
    int TMlayOnLine = -1;

    public static ProcurementByStockOptionsFragment newInstance() {
        return new ProcurementByStockOptionsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_options_procurement_by_stock, container, false);
        init(v);
        return v;
    }

    /**
     * Must run before any host callback, because setupData and setParams write to the views found
     * here.
     */
    private void init(View v) {
        paramsView =  v.findViewById(R.id.params_view);
        from_supplier = v.findViewById(R.id.from_sup);
        from_department = v.findViewById(R.id.from_dep);
        days = v.findViewById(R.id.days);
        paramsTV = v.findViewById(R.id.params);
        date = v.findViewById(R.id.params_date);
        day_spk2 = v.findViewById(R.id.date2_day);
        sort_by = v.findViewById(R.id.sort_by);

        // The supplier and department fields also use this fragment as their click listener.
        v.findViewById(R.id.from_sup).setOnClickListener(this);
        v.findViewById(R.id.from_dep).setOnClickListener(this);
        date.setOnClickListener(this);
        days.setOnClickListener(this);

        // Fires on every change to the date text, including the one made by setParams, so a
        // server-supplied date also recomputes daysSupplier.
        date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Number of days from today to the chosen date
                try {
                    Calendar cal1 = Calendar.getInstance();
                    Calendar cal2 = Calendar.getInstance();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                    // Today is formatted and parsed again so that cal1 sits at midnight, like the
                    // parsed chosen date; a 71-hour gap across a clock change gives 2.96 days,
                    // which rounds to 3.
                    cal1.setTime(dateFormat.parse(new SimpleDateFormat("dd/MM/yyyy").format(new Date())));
                    cal2.setTime(dateFormat.parse(s.toString()));
                    long milliSecond = cal2.getTimeInMillis() -
                            cal1.getTimeInMillis();
                    // Rounded to whole days, and a date before today gives a negative
                    // count.
                    long days = Math.round(milliSecond / (double) TimeUnit.DAYS.toMillis(1));

                    day_spk2.setText("(" + days + " ימים)");
                    daysSupplier = String.valueOf(days);
                    // The host is asked for options data with false here, unlike the single true
                    // request sent from onActivityCreated.
                    host.getOptionsData(false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        date.requestFocus();
        // The days field starts at 7, and Next copies that value into params row 3 unless the user
        // changes it.
        days.setText("7");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        host.getOptionsData(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        host.setToolbarTitle(R.string.recommendation_procurement);
        // This fragment is handed to the host as its cancel and next listener, which is how
        // onClick can receive the actionBarNext and cancel ids.
        host.setOnCancelListener(this);
        host.setOnNextButtonVisibility(View.VISIBLE);
        host.setOnNextListener(this);
        host.setSearchViewVisibility(View.GONE);
        host.setNextBtnBackgroundResource(R.drawable.v_white_new);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.params_date:
                try {
                    DatePickerFragment.showDatePickerFragment(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.days:
                // Tapping the days field clears any error shown on it.
                days.setError(null);
                break;

            case R.id.actionBarNext:
                // Rows 2 and 3 are filled at click time, so they carry the latest sort and days
                // text; rows 0, 1 and 4 come from earlier setupData calls.
                params[2][0] = sort;
                params[3][0] = days.getText().toString();
                host.showProcurement(params, "", TMlayOnLine);
                break;

            case R.id.cancel:
                host.onBackPressed();
                break;
        }
    }

    @Override
    public void setupData(Department department, ISupplier supplier, String sortBy, String index, boolean onLayOnLine) {

        from_supplier.setError(null);
        if (supplier != null) {
            params[4][0] = "0";
            sup = String.valueOf(supplier.getSuppliersCode());
            from_supplier.setText(supplier.getSuppliersName());
        } else {
            params[0][1] = null;
            from_supplier.setText("");
        }

        params[0][0] = sup;
        if (sup != null && supplier != null) {
            params[0][1] = supplier.getSuppliersName();
        }
        from_department.setError(null);
        String dep = null;
        if (department != null) {
            dep = department.getCode();
            from_department.setText(department.getName());
            params[1][1] = department.getName();
        } else {
            from_department.setText(R.string.without_department);
            from_department.setTextColor(Color.RED);
            params[1][1] = null;
        }

        params[1][0] = dep;

        // An empty date field is sent to the host as null rather than as an empty string.
        String dateTxt = date.getText().toString();

        if (TextUtils.isEmpty(dateTxt)) {
            dateTxt = null;
        }

        sort_by.setText(sortBy);
        sort = index;
        // An empty sort index falls back to a fixed default value before it is sent.
        if (sort.isEmpty())
            sort = "פריט";

        // daysSupplier is whatever the watcher or setParams wrote last; onLayOnLine is passed
        // through unchanged.
        host.getParams(dateTxt, sort, dep, sup, daysSupplier, onLayOnLine);
    }

    @Override
    public void setParams(SalesRecommendationResponse salesRecommendation) {
        // Each field is a ';'-separated list, and only its first entry is used. Slots 1, 3, 8 and
        // 9 of arr are never read.
        SalesRecommendationResponse.Params param = salesRecommendation.getParams();
        String[][] arr = new String[10][];
        arr[0] = param.getItratDaysSpk1().split(";");
        arr[1] = param.getItratDaysSpkDay1().split(";");
        arr[2] = param.getItratDaysSpkDate1().split(";");
        arr[3] = param.getItratDaysSpkDay2().split(";");
        arr[4] = param.getItratDaysSpkDate2().split(";");
        arr[5] = param.getItratDaysSpk2().split(";");
        arr[6] = param.getItratDaysSpkDate1_Save().split(";");
        arr[7] = param.getItratDaysSpkDate2_Save().split(";");

        // The first entry of the sixth field is stored first; setting the date below fires the
        // watcher, which replaces it with a count from today if the date parses.
        daysSupplier = arr[5][0];

        paramsView.setVisibility(View.VISIBLE);
        paramsTV.setText("יסופק בעוד " + arr[0][0] + " ימים ביום  " + arr[6][0] + " ה- " + arr[2][0] + " ואמור להספיק עד ליום " + arr[7][0] + " ה- ");
        // Besides showing the date, this fires the watcher above, which also calls
        // host.getOptionsData(false).
        date.setText(arr[4][0]);
        date.setPaintFlags(date.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Runs after the watcher, so this label shows the server's count even where the watcher
        // computed a different one.
        day_spk2.setText("(" + arr[5][0] + " ימים)");
    }
}
