/*
 * Data source for PriceListEntity keyed by Long, plus a bulk lookup reporting through an
 * ItemAsyncListener.
 */
package com.obnotec.comaxphone.database.inerfaces;

import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.entities.PriceListEntity;

public interface IPriceListDataSource extends IDataSource<PriceListEntity, Long> {
    void getPriceListBulkEQ(int max, CharSequence pattern, ItemAsyncListener listener);
}
