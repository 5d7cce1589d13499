/*
 * Declares the shared data-access operations for MenuEntity rows, keyed by Long.
 */
package com.obnotec.comaxphone.database.inerfaces;

import com.obnotec.comaxphone.database.entities.MenuEntity;

public interface IMenuDataSource extends IDataSource<MenuEntity, Long> {

}
