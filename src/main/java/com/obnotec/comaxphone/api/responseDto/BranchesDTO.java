package com.obnotec.comaxphone.api.responseDto;

import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.database.entities.BranchEntity;

/**
 * The branches (stores) of a company; status holds the caller's params value.
 */
public class BranchesDTO extends Bulk<BranchEntity> {

    private int status;

    public void setStatus(int status) {
        this.status = status;
    }
}
