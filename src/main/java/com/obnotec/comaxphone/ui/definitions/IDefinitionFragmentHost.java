/*
 * Requests the settings fragment makes of its host activity, added to the toolbar host operations
 * it also uses.
 */
package com.obnotec.comaxphone.ui.definitions;

import com.obnotec.comaxphone.ui.common.activity.IHostToolbarActivity;

interface IDefinitionFragmentHost extends IHostToolbarActivity {
    void proceedToBranches();

    void getSetupData();

    void getBranches();
}
