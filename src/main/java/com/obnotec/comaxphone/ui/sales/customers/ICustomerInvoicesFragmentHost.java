/*
 * Host calls the invoices screen makes to get its customer, load invoices and step to the next or
 * previous customer.
 */
package com.obnotec.comaxphone.ui.sales.customers;

import com.obnotec.comaxphone.ui.common.activity.IHostToolbarSearchActivity;

public interface ICustomerInvoicesFragmentHost extends IHostToolbarSearchActivity {
    void getInvoiceCustomer();
    void getInvoices();
    void getNextCustomer();
    void getPreviousCustomer();
}
