/*
 * Pairs a menu entry's id, label and icon resource, and maps an entry id to the Intent that opens
 * its screen; the menu activity builds the entries and the adapter calls openMenu on each tap.
 */
package com.obnotec.comaxphone.ui.inventory.surface_construction.surface_construction_menu;

import android.content.Context;
import android.content.Intent;

import com.obnotec.comaxphone.ui.inventory.surface_construction.surface_construction.SurfaceConstructionActivity;
import com.obnotec.comaxphone.ui.inventory.surface_construction.surface_list.SurfaceListActivity;

public class SurfaceConstructionItemMenu {

    int id;
    int iconId;
    String name;

    public SurfaceConstructionItemMenu(int id, String name, int iconId) {
        this.id = id;
        this.iconId = iconId;
        this.name = name;
    }
    /**
     * Id 1 opens the surface construction screen and id 2 the surface list; any other id falls
     * through and yields null.
     */
    public static Intent openMenu(Context mContext, int id) {
        switch (id) {
            case 1:
                return SurfaceConstructionActivity.getIntent(mContext);
            case 2:
                return SurfaceListActivity.getIntent(mContext);
        }
        return null;
    }
}
