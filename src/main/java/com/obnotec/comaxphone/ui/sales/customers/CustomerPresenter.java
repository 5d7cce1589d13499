/*
 * Connects the customer screens to the network manager and holds the customer currently shown.
 * Every request shows progress and hides it on both success and error before it hands the result
 * or an error message to the view. setCustomer, loadCustomer and getCustomerInvoice set
 * currentCustomer. getInvoices and the private loadCustomer read it, so one of the setters must
 * run first. The branch code for each request comes from the cache.
 */
package com.obnotec.comaxphone.ui.sales.customers;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.IApp;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requestDto.RequestCustomer;
import com.obnotec.comaxphone.api.requestDto.RequestCustomers;
import com.obnotec.comaxphone.api.responseDto.CustomerDTO;
import com.obnotec.comaxphone.api.responseDto.DebtDTO;
import com.obnotec.comaxphone.api.responseDto.InvoicesBulkDTO;
import com.obnotec.comaxphone.objects.Customer;
import com.obnotec.comaxphone.ui.common.presenter.CommonPresenter;

public class CustomerPresenter extends CommonPresenter<ICustomersView> implements ICustomersPresenter {

    /**
     * Binds the view to the application singleton as IApp.
     */
    static ICustomersPresenter providePresenter(ICustomersView view) {
        return new CustomerPresenter(view, ComaxPhoneApplication.getInstance());
    }

    private CustomerPresenter(ICustomersView view, IApp app) {
        super(view, app);
    }

    private Customer currentCustomer;

    @Override
    public void getCustomers(String filter, Customer last) {
        view.showProgress();
        String branchC = getCache().getBranch().getC();
        // Requests pages of "30". A null last means the first page, and setCustomers receives last
        // != null so it can tell a follow-up page from a fresh list.
        RequestCustomers requestCustomers = new RequestCustomers(branchC, filter, "30", last);
        getNetworkManager().getCustomers(requestCustomers, new IRequestResultListener<CustomerDTO>() {
            @Override
            public void onSuccess(CustomerDTO response) {
                view.hideProgress();
                // A null response only hides the progress.
                if (response != null)
                    view.setCustomers(response.getEntities(), response.isHasMoreRows(), last != null);
            }

            @Override
            public void onError(Throwable e, String exceptionKey) {
                view.hideProgress();
                view.showToast(R.string.load_categories_fail);
            }
        });
    }

    @Override
    public void setCustomer(Customer customer) {
        currentCustomer = customer;
    }

    @Override
    public void checkDebts(String by_date) {
        view.showProgress();
        // The request carries the branch code and by_date; the customer is not passed.
        getNetworkManager().loadDebts(getCache().getBranch().getC(), by_date, new IRequestResultListener<DebtDTO>() {
            @Override
            public void onSuccess(DebtDTO response) {
                view.hideProgress();
                view.updateDetails(response);
            }

            @Override
            public void onError(Throwable e, String exceptionKey) {
                view.hideProgress();
                view.showException(R.string.request_fail);
            }
        });
    }

    @Override
    public void loadCustomer() {
        view.showProgress();
        // Always sends "next_item", so both arrows on the details screen lead here.
        loadCustomer("next_item", new IRequestResultListener<Customer>() {
            @Override
            public void onSuccess(Customer response) {
                view.hideProgress();
                // Updated before the view is told, so getCustomer returns the new customer.
                currentCustomer = response;
                view.setCustomerDetails(response);
            }

            @Override
            public void onError(Throwable e, String exceptionKey) {
                view.hideProgress();
                view.showToast(R.string.load_categories_fail);
            }
        });
    }

    @Override
    public void getInvoices() {
        view.showProgress();
        String branchC = getCache().getBranch().getC();
        // Needs currentCustomer to be set, because its code selects the invoices.
        getNetworkManager().getInvoices(branchC, currentCustomer.getCode(), new IRequestResultListener<InvoicesBulkDTO>() {
            @Override
            public void onSuccess(InvoicesBulkDTO response) {
                view.hideProgress();
                view.setInvoices(response.getEntities(), response.isHasMoreRows(), response.getTotalBalance());
            }

            @Override
            public void onError(Throwable e, String exceptionKey) {
                view.hideProgress();
                view.showException(R.string.request_fail);
            }
        });
    }

    @Override
    public void getCustomerInvoice(String next) {
        view.showProgress();
        // The caller's string takes the place that loadCustomer() fills with "next_item".
        loadCustomer(next, new IRequestResultListener<Customer>() {
            @Override
            public void onSuccess(Customer response) {
                view.hideProgress();
                currentCustomer = response;
                view.setupCustomer(response);
            }

            @Override
            public void onError(Throwable e, String exceptionKey) {
                view.hideProgress();
                view.showToast(R.string.load_categories_fail);
            }
        });
    }

    @Override
    public Customer getCustomer() {
        return currentCustomer;
    }

    /**
     * Builds the request from the given string, the branch code and currentCustomer, and passes
     * the listener straight to the network call.
     */
    private void loadCustomer(String date, IRequestResultListener<Customer> listener) {
        RequestCustomer requestCustomer = new RequestCustomer(date, getCache().getBranch().getC(), currentCustomer);
        getNetworkManager().getCustomer(requestCustomer, listener);
    }
}
