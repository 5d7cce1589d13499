/*
 * Host callbacks a menu fragment uses to request items and report clicks.
 */
package com.obnotec.comaxphone.ui.menu;

import com.obnotec.comaxphone.ui.common.activity.IHostToolbarActivity;

interface IMenuFragmentHost extends IHostToolbarActivity {
    void getMenuItems();
    void onItemClicked(MenuItem menuItem);
}
