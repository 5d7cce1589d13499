package com.obnotec.comaxphone.database.inerfaces;

import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.entities.ItemEntity;

import java.util.List;

public interface IItemsDataSource extends IDataSource<ItemEntity, Long> {


    /**
     * search item by barcode, returning the result directly
     */
    ItemEntity getItemsBulkDirect(int curItemsCount, CharSequence barCode);

    /**
     * search item by barcode, delivering the result to the listener
     */
    void getItemsBulkEQ(int curItemsCount, CharSequence barCode, boolean isBarcode, ItemAsyncListener listener);

    /**
     * Same shape as getItemsBulkEQ but with no isBarcode argument; the result also arrives
     * through the listener.
     */
    void getItemsBulkEQ_All(int curItemsCount, CharSequence barCode, ItemAsyncListener listener);

    List<ItemEntity> findByNm(String name);

    List<ItemEntity> findByPartialNm(String name);
}
