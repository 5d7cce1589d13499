/*
 * Lets the details screen receive the selected customer and the debt result for it.
 */
package com.obnotec.comaxphone.ui.sales.customers;

import com.obnotec.comaxphone.api.responseDto.DebtDTO;
import com.obnotec.comaxphone.objects.Customer;

public interface ICustomerDetailsFragment {
    void update(DebtDTO result);
    void setCustomer(Customer customer);
}
