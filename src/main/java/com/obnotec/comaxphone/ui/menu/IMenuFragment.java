/*
 * A menu fragment that can be handed a list of items to show.
 */
package com.obnotec.comaxphone.ui.menu;

import java.util.List;

interface IMenuFragment {
    void setItemsList(List<MenuItem> items);
}
