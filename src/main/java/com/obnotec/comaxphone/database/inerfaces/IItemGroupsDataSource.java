/*
 * Declares the shared data-access operations for ItemGroupsEntity rows, keyed by Long.
 */
package com.obnotec.comaxphone.database.inerfaces;

import com.obnotec.comaxphone.database.entities.ItemGroupsEntity;

public interface IItemGroupsDataSource extends IDataSource<ItemGroupsEntity, Long> {

}
