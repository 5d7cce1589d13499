/*
 * Bulk container of Invoice objects that also carries a total balance, which is 0.0 until it is
 * set.
 */
package com.obnotec.comaxphone.api.responseDto;

import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.objects.Invoice;

public class InvoicesBulkDTO extends Bulk<Invoice> {

    private double totalBalance;

    public void setTotalBalance(double totalBalance) {
        this.totalBalance = totalBalance;
    }

    public double getTotalBalance() {
        return totalBalance;
    }
}
