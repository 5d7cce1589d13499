/*
 * Typed Bulk container of MenuItem objects with no members of its own.
 */
package com.obnotec.comaxphone.api.responseDto;

import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.ui.menu.MenuItem;

public class MenuItemsDTO extends Bulk<MenuItem> {}
