/*
 * Declares data access for BranchEntity rows keyed by Long, plus a lookup by code-or-name text.
 */
package com.obnotec.comaxphone.database.inerfaces;

import com.obnotec.comaxphone.database.entities.BranchEntity;

import java.util.List;

public interface IBranchDataSource extends IDataSource<BranchEntity, Long> {

    List<BranchEntity> queryByCodeOrName(String codeOrName);

}
