/*
 * Declares the shared data-access operations for SupplierEntity rows, keyed by Long.
 */
package com.obnotec.comaxphone.database.inerfaces;

import com.obnotec.comaxphone.database.entities.SupplierEntity;

public interface ISupplierDataSource extends IDataSource<SupplierEntity, Long> {

}
