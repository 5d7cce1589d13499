package com.obnotec.comaxphone.ui.settingsInfra;

import com.obnotec.comaxphone.view_model.IBranch;

import java.util.List;

/**
 * Settings for branch lists, which also get a chance to adjust or replace the list before it is
 * shown.
 */
public interface IBranchesListSettings<T> extends ISettings<T> {
    /**
     * Checking if list can be displayed as is, or should be modified first.
     */
    List<IBranch> checkBranchesList(List<IBranch> dataSet);
}
