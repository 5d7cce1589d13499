/*
 * Typed Bulk container of Customer objects, adding nothing beyond what Bulk provides.
 */
package com.obnotec.comaxphone.api.responseDto;

import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.objects.Customer;

public class CustomerDTO extends Bulk<Customer> {
}
