/*
 * Declares the shared data-access operations for ItemSubGroupsEntity rows, keyed by Long.
 */
package com.obnotec.comaxphone.database.inerfaces;

import com.obnotec.comaxphone.database.entities.ItemSubGroupsEntity;

public interface IItemSubGroupsDataSource extends IDataSource<ItemSubGroupsEntity, Long> {

}
