/*
 * Host calls the details screen makes to check debts, get the selected customer and open its
 * invoices.
 */
package com.obnotec.comaxphone.ui.sales.customers;

import com.obnotec.comaxphone.ui.common.activity.IHostToolbarSearchActivity;

public interface ICustomerDetailsFragmentHost extends IHostToolbarSearchActivity {
    void checkDebts(String customerKey);
    void loadCustomer();
    void getCustomer();
    void showCustomerInvoices();
}
