/*
 * Shows one customer's contact details, open debts and a debt bar chart, with the data supplied by
 * the host. After the activity is created the host is asked for the customer, and setCustomer then
 * fills the contact fields and requests debts for the current by_date. The host answers with
 * update(DebtDTO), which rebuilds the debt table and chart. Choosing a spinner item changes
 * by_date and requests debts again. Clicks dial a number, open the invoices screen, go back, or
 * show the chart enlarged in a dialog that hands it back to its container when dismissed.
 */
package com.obnotec.comaxphone.ui.sales.customers;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.responseDto.DebtDTO;
import com.obnotec.comaxphone.objects.Customer;
import com.obnotec.comaxphone.ui.common.fragment.HostedBaseFragment;
import com.obnotec.comaxphone.ui.customview.DebtTableRow;
import com.obnotec.comaxphone.ui.customview.PrevNextNavigationView;
import com.obnotec.comaxphone.utils.ComaxBarGraphUtils;
import com.obnotec.comaxphone.utils.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Receives data through the ICustomerDetailsFragment callbacks and sends every request back
 * through the host; the spinner and navigation view also call into this class.
 */
public class CustomerDetailsFragment extends HostedBaseFragment<ICustomerDetailsFragmentHost>
        implements View.OnClickListener, PrevNextNavigationView.OnPrevNextNavigateViewListener, AdapterView.OnItemSelectedListener, ICustomerDetailsFragment {


    /**
     * Value views and their caption views are shown and hidden in pairs; the text of tel and pel
     * is the number that runCallIntent dials.
     */
    private TextView tel,
            pel,
            grp,
            adress,
            email,
            telTxt,
            pelTxt,
            adressTxt,
            emailTxt,
            grpTxt,
            by_date_title,
            telCall,
            pelCall,
            tvConditionPaymentValue;
    private PrevNextNavigationView navigationByCustomerView;
    /**
     * Set only by setCustomer and read only by setup.
     */
    private Customer customer;
    private LinearLayout graphContainerDoc, gioolHovot, comboGraph;
    /**
     * The spinner position plus one, as a string: position 0 gives "1", meaning document date, and
     * any other position means value date. It is sent to host.checkDebts.
     */
    private String by_date;
    /**
     * Chart from the latest update call; it moves between graphContainerDoc and the enlarge
     * dialog, and it stays null until the first update.
     */
    private GraphicalView gr1;
    /**
     * Title for the enlarge dialog; onItemSelected keeps it in step with the spinner.
     */
    private String title;
    private TableLayout table;
    private Spinner by;


    public CustomerDetailsFragment() {

    }

    /**
     * Takes no arguments, because the customer arrives later through setCustomer.
     */
    public static CustomerDetailsFragment newInstance() {
        CustomerDetailsFragment fragment = new CustomerDetailsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_customer_details, container, false);
        init(view);
        return view;
    }

    private void init(View rootView) {

        table = (TableLayout) rootView.findViewById(R.id.table);
        graphContainerDoc = (LinearLayout) rootView.findViewById(R.id.graphDateDoc);

        by_date_title = (TextView) rootView.findViewById(R.id.by_date_title);

        View payButton = rootView.findViewById(R.id.new_invoice);

        tel = (TextView) rootView.findViewById(R.id.telVal);
        telTxt = (TextView) rootView.findViewById(R.id.telphone);
        pel = (TextView) rootView.findViewById(R.id.pelVal);
        pelTxt = (TextView) rootView.findViewById(R.id.phone);

        email = (TextView) rootView.findViewById(R.id.emailVal);
        emailTxt = (TextView) rootView.findViewById(R.id.email);

        grp = (TextView) rootView.findViewById(R.id.grpVal);
        grpTxt = (TextView) rootView.findViewById(R.id.group);

        gioolHovot = (LinearLayout) rootView.findViewById(R.id.gioolHovot);
        comboGraph = (LinearLayout) rootView.findViewById(R.id.comboGraph);

        adress = (TextView) rootView.findViewById(R.id.adressVal);
        tvConditionPaymentValue = (TextView) rootView.findViewById(R.id.conditionPaymentValue);
        adressTxt = (TextView) rootView.findViewById(R.id.address);

        telCall = (TextView) rootView.findViewById(R.id.telphoneCall);
        pelCall = (TextView) rootView.findViewById(R.id.pelphoneCall);
        // Matches the spinner's default position 0, which is the document-date choice.
        title = getActivity().getResources().getString(R.string.by_document_date);

        by = (Spinner) rootView.findViewById(R.id.by);

        payButton.setOnClickListener(this);

        tel.setOnClickListener(this);
        pel.setOnClickListener(this);
        telCall.setOnClickListener(this);
        pelCall.setOnClickListener(this);
        navigationByCustomerView =
                new PrevNextNavigationView(rootView.findViewById(R.id.navigationByCustomerView));
        navigationByCustomerView.setTitleStyle(R.color.gray, 17);
        navigationByCustomerView.setListener(this);

        by.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_list_item, getActivity().getResources().getStringArray(R.array.date_by)));
        // Set before the listener is attached so that setCustomer has a value even if
        // onItemSelected has not fired yet.
        by_date = String.valueOf(by.getSelectedItemPosition() + 1);
        by.setOnItemSelectedListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only asks for the customer; the fields fill in when setCustomer is called.
        host.getCustomer();
    }

    @Override
    public void setCustomer(Customer customer) {
        // Stores the customer, then fills the fields, then requests debts for the date mode chosen
        // in the spinner.
        this.customer = customer;
        setup();
        host.checkDebts(by_date);
    }

    @Override
    public void onStart() {
        super.onStart();
        host.setToolbarTitle(R.string.title_activity_customers);
        // Lets onClick handle the host's R.id.cancel view, which goes back.
        host.setOnCancelListener(this);
        host.setOnNextButtonVisibility(View.GONE);
        host.setSearchViewVisibility(View.GONE);
    }

    /**
     * Each field, with its caption and any call button, is shown only when it has a value, so a
     * customer without a field hides what the previous one showed.
     */
    private void setup() {
        String name = customer.getName();
        if (!TextUtils.isEmpty(name)) {
            // An empty name leaves the current title unchanged.
            navigationByCustomerView.setTitle(customer.getName());
        }
        String phone = customer.getTel();
        // "0" is treated the same as having no number.
        if (!TextUtils.isEmpty(phone) && !phone.equals("0")) {
            tel.setVisibility(View.VISIBLE);
            telTxt.setVisibility(View.VISIBLE);
            tel.setText(phone);
            telCall.setVisibility(View.VISIBLE);
        } else {
            tel.setVisibility(View.GONE);
            telCall.setVisibility(View.GONE);
            telTxt.setVisibility(View.GONE);
        }
        String pelefon = customer.getPelefon();
        if (!TextUtils.isEmpty(pelefon) && !pelefon.equals("0")) {
            pel.setVisibility(View.VISIBLE);
            pelTxt.setVisibility(View.VISIBLE);
            pel.setText(pelefon);
            pelCall.setVisibility(View.VISIBLE);
        } else {
            pel.setVisibility(View.GONE);
            pelCall.setVisibility(View.GONE);
            pelTxt.setVisibility(View.GONE);
        }
        String mail = customer.getEmail();
        if (!TextUtils.isEmpty(mail)) {
            email.setVisibility(View.VISIBLE);
            emailTxt.setVisibility(View.VISIBLE);
            email.setText(mail);
        } else {
            email.setVisibility(View.GONE);
            emailTxt.setVisibility(View.GONE);
        }

        String groupName = customer.getGroupNm();
        if (!TextUtils.isEmpty(groupName)) {
            grp.setVisibility(View.VISIBLE);
            grpTxt.setVisibility(View.VISIBLE);
            grp.setText(groupName);
        } else {
            grp.setVisibility(View.GONE);
            grpTxt.setVisibility(View.GONE);
        }

        // The address and the city are joined into one text by setupCity. With no address the
        // caption is hidden and the value shows the city alone.
        String customerAddress = customer.getAddress();
        if (!TextUtils.isEmpty(customerAddress)) {
            adress.setVisibility(View.VISIBLE);
            adressTxt.setVisibility(View.VISIBLE);
            String city = customer.getCity();
            setupCity(customerAddress, adress, city);
        } else {
            String city = customer.getCity();
            setupCity("", adress, city);
            adressTxt.setVisibility(View.GONE);
        }
        // A tap on the chart area opens the enlarged chart in onClick.
        graphContainerDoc.setOnClickListener(this);
    }

    /**
     * Joins txt and city with a space and trims the result, so txt "" with city "X" shows "X".
     * With no city the view is hidden even when txt has text.
     */
    private void setupCity(String txt, TextView e, String city) {
        if (!TextUtils.isEmpty(city)) {
            e.setText((txt + " " + city).trim());
        } else {
            e.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the table and chart from scratch. Every debts entry gets a table row, in the map's
     * iteration order. Only the entries before the last one are charted, with text labels at x =
     * 1, 2, and so on.
     */
    private void update(Map<String, Double> debts, Double balance, Double sum, String payType, String payDays) {
        // Clears the rows of the earlier call so that repeated updates don't stack rows.
        table.removeAllViews();

        StringBuilder tvString = new StringBuilder("");
        // The literal text "null" means the value is missing. The two parts are joined with no
        // separator.
        if (!payType.equals("null")) tvString.append(payType);
        if (!payDays.equals("null")) tvString.append(payDays);
        tvConditionPaymentValue.setText(tvString.toString());

        // the last entry is the total and is not charted
        int length = debts.entrySet().size() - 1;
        // Sized to the entries minus the final total.
        double[] value = new double[length];
        XYMultipleSeriesRenderer mRenderer = ComaxBarGraphUtils.buildBarRenderer(new int[]{Color.RED}, Color.parseColor("#ffffff"));
        Iterator<Map.Entry<String, Double>> iterator = debts.entrySet().iterator();
        int index = 0;
        // Example with entries A, B, C: A goes to value[0] with its label at x=1, B goes to
        // value[1] with its label at x=2, and C gets only a table row.
        while (iterator.hasNext()) {
            Map.Entry<String, Double> entry = iterator.next();
            table.addView(getTableDivider());
            table.addView(DebtTableRow.createRow(getActivity(), entry));
            if (iterator.hasNext()) {
                value[index++] = entry.getValue();
                // index is already incremented here, so labels start at 1 and line up with bar
                // positions inside the x range 0.5 to length+0.5.
                mRenderer.addXTextLabel(index, entry.getKey());
            }
        }
        // The total row is always added. The balance row is added only when the balance differs
        // exactly from the sum.
        table.addView(getTableDivider());
        table.addView(DebtTableRow.createRow(getActivity(), R.string.all_sum, sum));
        if (!sum.equals(balance)) {
            table.addView(getTableDivider());
            table.addView(DebtTableRow.createRow(getActivity(), R.string.balance, balance));
        }

        List<double[]> values = new ArrayList<>();
        values.add(value);
        // Both start at 0, so the y range always includes zero.
        double yMax = 0;
        double yMin = 0;
        mRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
        mRenderer.setZoomEnabled(false, false);
        mRenderer.setPanEnabled(false, false);
        for (int i = 0; i < length; i++) {
            yMax = (value[i] > yMax) ? value[i] : yMax;
            yMin = (value[i] < yMin) ? value[i] : yMin;
        }
        // padding is a fifth of the largest absolute value
        double maxAbs = yMax;
        // Example: values 100 and -300 give yMax 100, yMin -300 and maxAbs 300. The padding is 60,
        // so the y range runs from -360 to 160.
        if (-yMin > yMax) {
            maxAbs = -yMin;
        }
        // An x range from 0.5 to length+0.5 centres bar i at x=i with half a slot on each side.
        ComaxBarGraphUtils.setChartSettings(mRenderer, "", getString(R.string.months), getString(R.string.amount), 0.5, length + 0.5, yMin - maxAbs / 5, yMax + maxAbs / 5, Color.BLACK, Color.BLACK);
        // No numeric x labels, so only the month texts added above are shown.
        mRenderer.setXLabels(0);
        mRenderer.setYLabels(3);
        int seriesCount = mRenderer.getSeriesRendererCount();
        // Every series renderer prints its bar values, aligned to the left.
        for (int i = 0; i < seriesCount; i++) {
            XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) mRenderer.getSeriesRendererAt(i);
            seriesRenderer.setDisplayChartValues(true);
            seriesRenderer.setChartValuesTextAlign(Paint.Align.LEFT);
        }
        mRenderer.setGridColor(Color.parseColor("#AA000000"));
        mRenderer.setShowGridY(true);
        mRenderer.setShowGridX(true);
        mRenderer.setXLabelsAngle(45);
        mRenderer.setXLabelsAlign(Paint.Align.RIGHT);
        String titles[] = {getString(R.string.debts)};
        // A single series named debts, made from the one value array.
        GraphicalView cDate = ChartFactory.getBarChartView(getActivity(), ComaxBarGraphUtils.buildBarDataset(titles, values), mRenderer, BarChart.Type.DEFAULT);
        by_date_title.setVisibility(View.VISIBLE);
        comboGraph.setVisibility(View.VISIBLE);

        // Replaces the chart, so the dialog always shows the latest one.
        gr1 = cDate;

        // The container holds only the current chart.
        graphContainerDoc.removeAllViews();
        graphContainerDoc.addView(gr1);
    }

    /**
     * One-pixel black line that spans the table width, placed between rows.
     */
    private LinearLayout getTableDivider() {
        LinearLayout tableDivider = new LinearLayout(getActivity());
        tableDivider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tableDivider.setBackgroundColor(Color.BLACK);
        return tableDivider;
    }

    /**
     * Next and previous make the same host call, and no direction is passed.
     */
    @Override
    public void onNextButtonClick(PrevNextNavigationView view) {
        host.loadCustomer();
    }

    @Override
    public void onPrevButtonClick(PrevNextNavigationView view) {
        host.loadCustomer();
    }

    /**
     * A tap on the title navigates back.
     */
    @Override
    public void onButtonClick(PrevNextNavigationView view) {
        host.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                host.onBackPressed();
                break;
            case R.id.new_invoice:
                host.showCustomerInvoices();
                break;
            case R.id.telVal:
            case R.id.telphoneCall:
                runCallIntent(tel.getText().toString());
                break;
            case R.id.pelVal:
            case R.id.pelphoneCall:
                runCallIntent(pel.getText().toString());
                break;
            case R.id.graphDateDoc:
                // The chart is shown inside the dialog. On dismiss it is detached from the
                // dialog's parent before being re-added, because an Android view can have only one
                // parent and addView throws if it is still attached.
                ViewGraphDialog.showViewGraphDialog(getActivity(), title, gr1, (DialogInterface dialog) -> {
                    ((ViewGroup) gr1.getParent()).removeView(gr1);
                    graphContainerDoc.addView(gr1);
                });
                break;
        }
    }

    /**
     * A failure to start the call, such as a missing CALL_PHONE permission, is shown as a short
     * message.
     */
    private void runCallIntent(String tel) {
        // ACTION_CALL places the call directly instead of opening the dialer.
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + tel));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getActivity().startActivity(callIntent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Android usually calls this once when the spinner is first laid out, so debts can be
     * requested without user action.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
        by_date = String.valueOf(by.getSelectedItemPosition() + 1);
        String date;

        // Any position other than 0 selects value date.
        if (by_date.equals("1")) {
            by_date_title.setText(R.string.by_document_date);
            date = getString(R.string.by_document_date);
            title = date;
        } else {
            by_date_title.setText(R.string.by_value_date);
            date = getString(R.string.by_value_date);
            title = date;
        }
        host.checkDebts(by_date);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The gioolHovot section is hidden for invalid data, but the table and chart are still rebuilt
     * from the DTO.
     */
    @Override
    public void update(DebtDTO dto) {
        if (dto.isInvalid()) {
            gioolHovot.setVisibility(View.GONE);
        } else {
            gioolHovot.setVisibility(View.VISIBLE);
        }
        update(dto.getDebts(), dto.getBalance(), dto.getSum(), dto.getPayType(), dto.getPayDays());
    }
}
