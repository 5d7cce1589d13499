/*
 * Callbacks through which the presenter delivers setup data and loaded branches back to the
 * settings activity.
 */
package com.obnotec.comaxphone.ui.definitions;

import com.obnotec.comaxphone.ui.common.presenter.IView;
import com.obnotec.comaxphone.view_model.IBranch;

import java.util.List;

interface IDefinitionView extends IView {

    void setupView(DefinitionsPramsDTO dto);

    void setBranches(List<IBranch> branches);
}
