/*
 * Immutable carrier of the values the settings screen displays. The presenter builds it and the
 * fragment reads its fields directly. store may be null, and the fragment then shows the empty
 * text.
 */
package com.obnotec.comaxphone.ui.definitions;

import com.obnotec.comaxphone.database.entities.BranchEntity;

class DefinitionsPramsDTO {

    final String userName;
    /**
     * When this is true, the fragment shows an all-stores text instead of loading the store list.
     */
    final boolean aSuper;
    final boolean blockToBuyPrices;
    final BranchEntity store;
    final String uid;

    DefinitionsPramsDTO(String userName,
                        boolean aSuper,
                        boolean blockToBuyPrices,
                        BranchEntity store,
                        String uid) {
        this.userName = userName;
        this.aSuper = aSuper;
        this.blockToBuyPrices = blockToBuyPrices;
        this.store = store;
        this.uid = uid;
    }
}
