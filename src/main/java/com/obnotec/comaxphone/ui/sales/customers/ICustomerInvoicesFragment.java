/*
 * Receives invoice pages, a more-rows flag, a summary number and the customer the invoices belong
 * to.
 */
package com.obnotec.comaxphone.ui.sales.customers;

import com.obnotec.comaxphone.objects.Customer;
import com.obnotec.comaxphone.objects.Invoice;

import java.util.List;

public interface ICustomerInvoicesFragment {
    void setInvoices(List<Invoice> invoices, boolean hasMoreRows, double sumInvoices);
    void setupCustomer(Customer customer);
}
