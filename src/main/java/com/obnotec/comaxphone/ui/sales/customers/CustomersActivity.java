/*
 * Hosts the customer browsing flow: a searchable customer list, a details screen and an invoices
 * screen, each a fragment that the activity keeps a reference to. Fragments call the host methods,
 * which the activity forwards to the presenter. The presenter answers through the view methods,
 * which the activity routes to the matching fragment field. The list fragment is created first.
 * The details and invoices fragments exist only after their screens have been pushed onto the back
 * stack, so view callbacks meant for them must not arrive before then.
 */
package com.obnotec.comaxphone.ui.sales.customers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obnotec.comaxphone.api.responseDto.DebtDTO;
import com.obnotec.comaxphone.objects.Customer;
import com.obnotec.comaxphone.objects.Invoice;
import com.obnotec.comaxphone.ui.common.activity.FragmentActivityWithToolbarAndSearch;

import java.util.List;

public class CustomersActivity extends FragmentActivityWithToolbarAndSearch<ICustomersPresenter>
        implements ICustomersView,ICustomersListFragmentHost,
        ICustomerDetailsFragmentHost,ICustomerInvoicesFragmentHost {


    public static Intent getIntent(Context context){
        return new Intent(context,CustomersActivity.class);
    }


    /**
     * Each fragment field holds the last instance this activity created for that screen; opening
     * the screen again replaces it with a new instance rather than reusing the old one.
     */
    private ICustomersListFragment customersListFragment;
    private ICustomerDetailsFragment detailsFragment;
    private ICustomerInvoicesFragment customerInvoicesFragment;

    @Override
    protected ICustomersPresenter initPresenter() {
        return CustomerPresenter.providePresenter(this);
    }

    @Override
    protected Fragment getFirstFragment(Bundle savedInstanceState) {
        CustomersListFragment instance = CustomersListFragment.getInstance();
        customersListFragment = instance;
        return instance;
    }

    @Override
    public void getCustomers(String query,Customer lastCustomer) {
        presenter.getCustomers(query,lastCustomer);
    }

    @Override
    public void setCustomers(List<Customer> customers, boolean hasMoreRows, boolean append) {
        customersListFragment.setCustomers(customers, hasMoreRows, append);
    }

    //for browse customers
    @Override
    public void showCustomerDetailsScreen(Customer customer) {
        // The customer is handed to the presenter before the details fragment is created, so the
        // fragment can later read it back through getCustomer or loadCustomer.
        presenter.setCustomer(customer);
        CustomerDetailsFragment fragment = CustomerDetailsFragment.newInstance();
        detailsFragment = fragment;
        setFragmentToBackStack(fragment);
    }

    @Override
    public void checkDebts(String customerKey) {
        presenter.checkDebts(customerKey);
    }

    @Override
    public void updateDetails(DebtDTO result) {
        // The detailsFragment field is set only by showCustomerDetailsScreen, so debt results are
        // delivered only after that screen has been opened.
        detailsFragment.update(result);
    }

    @Override
    public void loadCustomer() {
        presenter.loadCustomer();
    }

    @Override
    public void setCustomerDetails(Customer customer) {
        detailsFragment.setCustomer(customer);
    }

    @Override
    public void showCustomerInvoices() {
        CustomerInvoicesFragment instance = CustomerInvoicesFragment.getInstance();
        customerInvoicesFragment = instance;
        setFragmentToBackStack(instance);
    }

    @Override
    public void getCustomer() {
        // Pulls the customer stored by showCustomerDetailsScreen from the presenter and pushes it
        // straight into the details fragment.
        detailsFragment.setCustomer(presenter.getCustomer());
    }

    @Override
    public void getInvoiceCustomer() {
        customerInvoicesFragment.setupCustomer(presenter.getCustomer());
    }

    @Override
    public void getInvoices() {
        presenter.getInvoices();
    }

    @Override
    public void setInvoices(List<Invoice> invoices, boolean hasMoreRows,double lastGraphPoint) {
        customerInvoicesFragment.setInvoices(invoices, hasMoreRows,lastGraphPoint);
    }

    @Override
    public void setupCustomer(Customer customer) {
        customerInvoicesFragment.setupCustomer(customer);
    }


    //For browse next customer or previous customer
    @Override
    public void getNextCustomer() {
       // Both directions go through the same presenter call and differ only by the token string
       // passed.
       getCustomerInvoice("next_item");
    }
    @Override
    public void getPreviousCustomer() {
        getCustomerInvoice("prev_item");
    }

    private void getCustomerInvoice(String direction) {
        presenter.getCustomerInvoice(direction);
    }

    /**
     * This activity has no effect here and ignores the requested sort button visibility.
     */
    @Override
    public void setSortBtnVisibility(int visibility) {

    }
}
