/*
 * Host calls the list screen makes to request a page of customers after a given one and to open a
 * customer's details.
 */
package com.obnotec.comaxphone.ui.sales.customers;

import com.obnotec.comaxphone.objects.Customer;
import com.obnotec.comaxphone.ui.common.activity.IHostToolbarSearchActivity;

public interface ICustomersListFragmentHost extends IHostToolbarSearchActivity {
    void showCustomerDetailsScreen(Customer item);

    void getCustomers(String query, Customer lastCustomer);
}
