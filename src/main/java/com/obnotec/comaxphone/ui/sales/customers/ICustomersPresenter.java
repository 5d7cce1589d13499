/*
 * Presenter operations the activity forwards to: paging customers, checking debts, holding the
 * selected customer, loading invoices and stepping to another customer by a direction string.
 */
package com.obnotec.comaxphone.ui.sales.customers;

import com.obnotec.comaxphone.objects.Customer;
import com.obnotec.comaxphone.ui.common.presenter.IPresenter;

public interface ICustomersPresenter extends IPresenter {
    void getCustomers(String query, Customer lastCustomer);
    void checkDebts(String customerKey);
    void setCustomer(Customer customer);
    void loadCustomer();
    Customer getCustomer();
    void getInvoices();
    void getCustomerInvoice(String nextItem);
}
