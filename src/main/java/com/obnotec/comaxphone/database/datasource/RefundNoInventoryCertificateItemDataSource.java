/*
 * Stores and queries the item lines of refund-without-inventory certificates and builds their
 * deposit lines. getInstance sets the package-level db handle used by the raw SQL here and in
 * RefundNoInventoryCertificateDataSource. The raw-query methods therefore rely on getInstance, or
 * that other class, having filled it first. checkDepositItemInDoc reports through the listener
 * whether a document holds any deposit-type line. addDepositItems deletes a document's Kot 3 lines
 * and inserts one line per deposit code, totalling the deposit items. Both methods read the cached
 * SwPikadonSpecial switch to decide which items qualify.
 */
package com.obnotec.comaxphone.database.datasource;

import android.content.Context;
import android.database.Cursor;

import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateItemEntityDao;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONObject;

public class RefundNoInventoryCertificateItemDataSource extends AbstractDataSource<RefundNoInventoryCertificateItemEntity, Long> {

    /**
     * Package-visible handle shared with the header data source; getInstance sets it, and the
     * header class may set it too.
     */
    static Database db;
    private static volatile RefundNoInventoryCertificateItemDataSource instance;

    public static RefundNoInventoryCertificateItemDataSource getInstance() {
        if (instance == null) {
            synchronized (RefundNoInventoryCertificateItemDataSource.class) {
                if (instance == null) {
                    // Assigned before the instance is published, so raw queries have a handle once
                    // getInstance returns.
                    db = DaoSessionHolder.getDaoSession().getDatabase();
                    instance = new RefundNoInventoryCertificateItemDataSource();
                }
            }
        }
        return instance;
    }

    public RefundNoInventoryCertificateItemDataSource() {
        super(DaoSessionHolder.getDaoSession().getRefundNoInventoryCertificateItemEntityDao());
    }

    /**
     * Matches lines by item code (Item_C), not by line id.
     */
    @Override
    public List<RefundNoInventoryCertificateItemEntity> findByC(String c) {
        QueryBuilder<RefundNoInventoryCertificateItemEntity> builder = queryBuilder();
        builder = builder.where(RefundNoInventoryCertificateItemEntityDao.Properties.Item_C.eq(c));
        return builder.list();
    }

    /**
     * Calls onSuccess(null) when at least one line of the document passes the deposit filter, and
     * onError(null, "") when none do or the query throws.
     */
    public void checkDepositItemInDoc(RefundNoInventoryCertificateEntity pDocEntity, IRequestResultListener pListener) {
        Cursor cursor = null;
        String where = "";
        // With the switch at "1", a line qualifies if its item has Kot 3 and the fixed remark, or
        // has the DEPOSIT flag; otherwise only DEPOSIT = 1 qualifies.
        if (Cache.getInstance().getSwPikadonSpecial().equals("1")) {
            where = " and ((Kot = 3 and Remark like 'פקדון') or DEPOSIT = 1)";
        } else {
            where = " and ITEM_ENTITY.DEPOSIT = 1";
        }

        try {
            // Because of the left join, a line whose item is missing from ITEM_ENTITY has null
            // item columns and so fails the appended filter.
            String query = String.format(" select _id \n" +
                            "  from %s docItems \n" +
                            " left join ITEM_ENTITY on ITEM_ENTITY.C=docItems.ITEM__C \n" +
                            " where docItems.PARENT_ENTITY_ID=%s%s"
                    , "REFUND_NO_INVENTORY_CERTIFICATE_ITEM_ENTITY"
                    , pDocEntity.getId()
                    , where
            );

            cursor = db.rawQuery(query, null);

            // Only the row count is used; no column is read.
            if (cursor.getCount() > 0) {
                pListener.onSuccess(null);
            } else {
                pListener.onError(null, "");
            }
        } catch (Exception e) {
            pListener.onError(null, "");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * First deletes the document's existing Kot 3 lines, then sums its DEPOSIT items per deposit
     * code and inserts one line for each code, with the fixed remark and a price looked up per
     * line.
     */
    public void addDepositItems(Context pContext, RefundNoInventoryCertificateEntity pDocEntity, IRequestResultListener<String> pListener) {
        String where = "";
        // With the switch at "1", only Kot 3 lines carrying the fixed remark are deleted, and
        // other Kot 3 lines stay.
        if (Cache.getInstance().getSwPikadonSpecial().equals("1")) {
            where = " and Remark = 'פקדון'";
        }

        db.execSQL(String.format(" DELETE FROM %s \n" +
                        "  WHERE PARENT_ENTITY_ID = %s and \n ITEM__C in ( select C from ITEM_ENTITY where Kot = 3) %s"
                , "REFUND_NO_INVENTORY_CERTIFICATE_ITEM_ENTITY"
                , pDocEntity.getId()
                , where
        ));

        // Groups deposit items by DEPOSIT_C from DEPOSIT_DETAIL_ENTITY, or by the cached
        // PrtPikadon code when there is none, and multiplies each quantity by deposit_Count, which
        // counts as 1 when it is null or 0. Example: 4 units with deposit_Count 6 plus 2 units
        // with no count, neither having a detail row, give one PrtPikadon row of 4×6 + 2×1 = 26.
        String query = String.format(" select  case ifnull(DEPOSIT_DETAIL_ENTITY.DEPOSIT_C,0) when 0 then %s else DEPOSIT_DETAIL_ENTITY.DEPOSIT_C end DEPOSIT ,\n" +
                        " sum( docItems.Quantity * \n" +
                        "                      (case ifnull(ITEM_ENTITY.deposit_Count,0) when 0 then 1 else ITEM_ENTITY.deposit_Count end) \n" +
                        "    ) Quantity  \n" +
                        " from %s docItems \n" +
                        " inner join ITEM_ENTITY on ITEM_ENTITY.C=docItems.ITEM__C  \n" +
                        " left join DEPOSIT_DETAIL_ENTITY on DEPOSIT_DETAIL_ENTITY.ITEM_C  = docItems.ITEM__C  \n" +
                        " where DEPOSIT = 1 and docItems.PARENT_ENTITY_ID = %s \n" +
                        " group by case ifnull(DEPOSIT_DETAIL_ENTITY.DEPOSIT_C,0) when 0 then %s else DEPOSIT_DETAIL_ENTITY.DEPOSIT_C end "
                , Cache.getInstance().getPrtPikadon()
                , "REFUND_NO_INVENTORY_CERTIFICATE_ITEM_ENTITY"
                , String.valueOf(pDocEntity.getId())
                , Cache.getInstance().getPrtPikadon()
        );

        Cursor cursor = db.rawQuery(query, null);

        try {
            List<RefundNoInventoryCertificateItemEntity> items = new ArrayList<>();

            if (cursor.moveToFirst()) {
                do {
                    String deposit_c = cursor.getString(cursor.getColumnIndex("DEPOSIT"));
                    Double quantity = cursor.getDouble(cursor.getColumnIndex("Quantity"));

                    // Deposit codes with no matching ItemEntity produce no line.
                    ItemEntity item = ItemDataSource.getInstance().findByItemC(deposit_c);
                    if (item != null) {
                        RefundNoInventoryCertificateItemEntity docItem = new RefundNoInventoryCertificateItemEntity(pDocEntity.getId().longValue(), item);

                        docItem.setQuantity(quantity);
                        docItem.setRemark("פקדון");
                        // A failed price lookup still adds the line, with its constructor's
                        // price.
                        try {
                            JSONObject obj = EntitiesSearchTools.getPrice(pContext, String.valueOf(docItem.getItem_C()), Long.valueOf(pDocEntity.getSupplierC()), pDocEntity.getDocTypeNumber().toString());
                            docItem.setBuyPrice(obj.optDouble("Mhr", 0.0));
                            docItem.setDiscount(obj.optDouble("AczDis", 0.0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        items.add(docItem);
                    }
                } while (cursor.moveToNext());
            }

            // All collected lines are inserted in one transaction after the loop. Any failure
            // while reading or inserting reaches onError with the exception and its message.
            insertInTx(items);
            pListener.onSuccess("");
        } catch (Exception e) {
            pListener.onError(e, e.getMessage());
        } finally {
            cursor.close();
        }
    }
}
