/*
 * Calls the activity makes on the settings fragment to pass presenter results on to it.
 */
package com.obnotec.comaxphone.ui.definitions;

import com.obnotec.comaxphone.view_model.IBranch;

import java.util.List;

interface IDefinitionFragment {

    void setBranches(List<IBranch> branches);

    void setupView(DefinitionsPramsDTO dto);

}
