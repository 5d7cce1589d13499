/*
 * Receives customers from the host, either replacing the list or appending a page, with a flag
 * telling whether further rows exist.
 */
package com.obnotec.comaxphone.ui.sales.customers;

import com.obnotec.comaxphone.objects.Customer;

import java.util.List;

public interface ICustomersListFragment {
    void setCustomers(List<Customer> customers, boolean hasMoreRows, boolean append);
}
