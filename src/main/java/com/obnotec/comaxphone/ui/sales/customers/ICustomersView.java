/*
 * Calls the presenter makes back into the activity to deliver customer pages, debt results,
 * customer details, invoice pages and the customer for the invoices screen; the activity routes
 * each one to the matching fragment.
 */
package com.obnotec.comaxphone.ui.sales.customers;

import com.obnotec.comaxphone.api.responseDto.DebtDTO;
import com.obnotec.comaxphone.objects.Customer;
import com.obnotec.comaxphone.objects.Invoice;
import com.obnotec.comaxphone.ui.common.presenter.IView;

import java.util.List;

public interface ICustomersView extends IView {
    void setCustomers(List<Customer> customers, boolean hasMoreRows, boolean append);

    void updateDetails(DebtDTO result);

    void setCustomerDetails(Customer customer);

    void setInvoices(List<Invoice> invoices, boolean hasMoreRows, double sumInvoices);

    void setupCustomer(Customer customer);
}
