package com.obnotec.comaxphone.database.inerfaces;

import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.entities.ItemEntity;

import java.util.List;

public interface IItemsDataSource extends IDataSource<ItemEntity, Long> {


    /**
     * search item by barcode, returning the result directly
     */
    ItemEntity getItemsBulkDirect(int bulkLength, CharSequence barCode);

    /**
     * search item by barcode, delivering the result to the listener
     */
    void getItemsBulkEQ(int bulkLength, CharSequence barCode, boolean isOnlyInStock, ItemAsyncListener listener);

    /**
     * Same shape as getItemsBulkEQ but with no isOnlyInStock argument; the result also arrives
     * through the listener.
     */
    void getItemsBulkEQ_All(int bulkLength, CharSequence barCode, ItemAsyncListener listener);

    List<ItemEntity> findByNm(String name);

    List<ItemEntity> findByPartialNm(String name);
}
