/*
 * Lists a customer's open invoices together with the customer's telephone and total balance. After
 * the activity is created the host is asked for the customer. setupCustomer stores it, clears the
 * list and requests invoices, and setInvoices fills the list, balance and title. Prev and next ask
 * the host for neighbouring customers. Cancel saves the displayed customer to the static
 * UniRequest.customer before going back.
 */
package com.obnotec.comaxphone.ui.sales.customers;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.objects.Customer;
import com.obnotec.comaxphone.objects.Invoice;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.fragment.HostedBaseFragment;
import com.obnotec.comaxphone.ui.customview.PrevNextNavigationView;
import com.obnotec.comaxphone.utils.Formatter;

import java.util.List;

/**
 * Fragment for customer invoices
 */
public class CustomerInvoicesFragment extends HostedBaseFragment<ICustomerInvoicesFragmentHost>
        implements View.OnClickListener, PrevNextNavigationView.OnPrevNextNavigateViewListener, CommonRecyclerAdapter.IOnItemClickListener<Invoice>, ICustomerInvoicesFragment {

    private InvoicesAdapter adapter;
    private PrevNextNavigationView mNavigationByStoreView;
    private TextView telephone, telephoneCall, balance, balanceVal, telephoneVal;
    /**
     * Set by setupCustomer and read by the title update and by cancel, so setupCustomer must run
     * before setInvoices.
     */
    private Customer customer;

    public CustomerInvoicesFragment() {
    }

    public static CustomerInvoicesFragment getInstance() {
        return new CustomerInvoicesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customers_new_invoice, container, false);
        init(view);
        return view;
    }

    private void init(View view) {

        RecyclerView mCustomerInvoicesRV = (RecyclerView) view.findViewById(R.id.new_invoice_list);

        telephone = (TextView) view.findViewById(R.id.tel);
        telephoneVal = (TextView) view.findViewById(R.id.telVal);
        telephoneCall = (TextView) view.findViewById(R.id.telphoneCall);
        telephoneCall.setOnClickListener(this);

        balance = (TextView) view.findViewById(R.id.balance);
        balanceVal = (TextView) view.findViewById(R.id.balanceVal);

        mNavigationByStoreView = new PrevNextNavigationView(view.findViewById(R.id.navigationByStoreView));
        mNavigationByStoreView.setTitleStyle(R.color.gray, 17);
        mNavigationByStoreView.setListener(this);

        // The adapter reports row clicks to onItemClicked here.
        mCustomerInvoicesRV.setAdapter(adapter = new InvoicesAdapter(getActivity(), this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        host.getInvoiceCustomer();
    }

    @Override
    public void onStart() {
        super.onStart();
        host.setToolbarTitle(R.string.open_invoices);
        host.setOnNextButtonVisibility(View.GONE);
        host.setOnCancelListener(this);
        host.setSearchViewVisibility(View.GONE);
    }

    @Override
    public void setupCustomer(Customer customer) {
        this.customer = customer;
        // Clears the list so the earlier customer's invoices are not shown while the new ones
        // load.
        adapter.clear();
        host.getInvoices();
    }

    @Override
    public void setInvoices(List<Invoice> entities, boolean hasMoreRows, double totalBalance) {
        adapter.setItems(entities);
        adapter.setHasMoreRows(hasMoreRows);
        setBalance(totalBalance);
        updateNavigationByStoreTitle();
    }

    /**
     * Hidden for null or zero. The zero test compares Double.toString with "0.0", so -0.0, whose
     * text is "-0.0", is still shown. A negative balance such as -12.5 is shown in red; any other
     * value is shown in gray.
     */
    private void setBalance(Double balance) {
        if (balance != null && !balance.toString().equals("0.0")) {
            this.balance.setVisibility(View.VISIBLE);
            balanceVal.setVisibility(View.VISIBLE);
            balanceVal.setText(Formatter.getInstance().formatValueTowDig(balance));
            if (balance < 0) {
                balanceVal.setTextColor(Color.RED);
            } else {
                balanceVal.setTextColor(getActivity().getResources().getColor(R.color.gray));
            }

        } else {
            this.balance.setVisibility(View.GONE);
            balanceVal.setVisibility(View.GONE);
        }
    }

    /**
     * Shows both arrows and the customer's name, then shows the telephone row and hides it again
     * if the number text is empty. A null number also gives empty text.
     */
    private void updateNavigationByStoreTitle() {
        mNavigationByStoreView.setPrevNextButtonsVisible(true, true);
        String title;
        String name = customer.getName();
        title = Formatter.getInstance().formatValue(name);
        mNavigationByStoreView.setTitle(title);
        telephoneCall.setVisibility(View.VISIBLE);
        telephone.setVisibility(View.VISIBLE);
        telephoneVal.setVisibility(View.VISIBLE);
        telephoneVal.setText(customer.getTel());
        if (telephoneVal.getText().length() == 0) {
            telephoneCall.setVisibility(View.GONE);
            telephone.setVisibility(View.GONE);
            telephoneVal.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Saves the displayed customer to the shared static field before leaving.
                UniRequest.customer = customer;
                host.onBackPressed();
                break;
            case R.id.telphoneCall:
                // Dials the shown number directly. If starting the call fails, for example without
                // the CALL_PHONE permission, the error text is shown as a toast.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + telephoneVal.getText().toString()));
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getActivity().startActivity(callIntent);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onNextButtonClick(PrevNextNavigationView view) {
        host.getNextCustomer();
    }

    @Override
    public void onPrevButtonClick(PrevNextNavigationView view) {
        host.getPreviousCustomer();
    }

    /**
     * Unlike the details screen, a tap on the title only refreshes the title and the telephone
     * row.
     */
    @Override
    public void onButtonClick(PrevNextNavigationView view) {
        updateNavigationByStoreTitle();
    }

    /**
     * Invoice rows take no action when clicked.
     */
    @Override
    public void onItemClicked(Invoice object, int position) {
    }
}
