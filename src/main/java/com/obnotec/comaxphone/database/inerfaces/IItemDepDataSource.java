/*
 * Declares the shared data-access operations for ItemDepEntity rows, keyed by Long.
 */
package com.obnotec.comaxphone.database.inerfaces;

import com.obnotec.comaxphone.database.entities.ItemDepEntity;

public interface IItemDepDataSource extends IDataSource<ItemDepEntity, Long> {

}
