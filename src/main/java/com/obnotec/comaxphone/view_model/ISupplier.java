/*
 * Read-only supplier data: kod, name, code, stop date, getSupKod.
 */
package com.obnotec.comaxphone.view_model;

public interface ISupplier {
    Long getSuppliersKod();
    String getSuppliersName();
    Long getSuppliersCode();
    String getSupplierDateStopHechzer();
    String getSupKod();
}
