/*
 * Declares data access for CategoryEntity rows keyed by Long, adding two list-returning lookups
 * that each take a string.
 */
package com.obnotec.comaxphone.database.inerfaces;

import com.obnotec.comaxphone.database.entities.CategoryEntity;

import java.util.List;

public interface ICategoryDataSource extends IDataSource<CategoryEntity, Long> {

    List<CategoryEntity> queryByC(String code);

    List<CategoryEntity> queryByCodeOrName(String codeOrName);

}
