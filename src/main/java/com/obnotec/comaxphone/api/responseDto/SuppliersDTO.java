/*
 * Bulk container of Supplier objects that may also hold one last Supplier.
 */
package com.obnotec.comaxphone.api.responseDto;

import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.objects.Supplier;
import com.obnotec.comaxphone.view_model.ISupplier;

public class SuppliersDTO extends Bulk<Supplier> {

    private Supplier last;

    public SuppliersDTO(Supplier last) {
        this.last = last;
    }

    public SuppliersDTO() {
    }

    public SuppliersDTO(ISupplier supplier) {
    }

    /**
     * True for objects built with the no-argument or ISupplier constructor, or with a null
     * Supplier.
     */
    public boolean noLastItem(){
        return last == null;
    }
}
