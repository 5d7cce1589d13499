/*
 * Manages customer shipment item lines: lookups by item code and by document, deposit handling,
 * and merging of repeated lines. Deposit and merge logic run raw SQL that joins item lines to
 * ITEM_ENTITY through the static Database handle set in getInstance(), so getInstance must run
 * before those methods. checkDepositItemInDoc reports through the listener whether a document
 * holds deposit-related lines. addDepositItems rebuilds the deposit lines from the document's
 * items, and SumMuiltiItemLine collapses duplicate lines item by item with findByItemDoc.
 */
package com.obnotec.comaxphone.database.datasource;

import android.content.Context;
import android.database.Cursor;

import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerShipmentItemEntityDao;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.json.JSONObject;

public class CustomerShipmentItemDataSource extends AbstractDataSource<CustomerShipmentItemEntity, Long> {

    private static volatile CustomerShipmentItemDataSource instance;
    /**
     * Shared raw-SQL handle, assigned only in getInstance; the methods that use it do not fetch it
     * again.
     */
    static Database db;

    public static CustomerShipmentItemDataSource getInstance() {
        if (instance == null) {
            synchronized (CustomerShipmentItemDataSource.class) {
                if (instance == null) {
                    db = DaoSessionHolder.getDaoSession().getDatabase();
                    instance = new CustomerShipmentItemDataSource();
                }
            }
        }
        return instance;
    }

    public CustomerShipmentItemDataSource() {
        super(DaoSessionHolder.getDaoSession().getCustomerShipmentItemEntityDao());
    }

    @Override
    public List<CustomerShipmentItemEntity> findByC(String c) {
        return queryBuilder().where(CustomerShipmentItemEntityDao.Properties.Item_C.eq(c)).list();
    }


    /**
     * Counts the document's lines whose joined item has Kot = 3 or DEPOSIT = 1. Lines with no
     * matching item get null columns from the left join and are not counted. A count above zero
     * calls onSuccess(null); zero, or any exception, calls onError(null, ""). count(*) always
     * yields one row, so the cursor always has a first row.
     */
    public void checkDepositItemInDoc(CustomerShipmentEntity entity, IRequestResultListener listener) {
        try {

            String query = String.format(" select count(*) \n " +
                            " from %s docItems \n" +
                            " left join ITEM_ENTITY on ITEM_ENTITY.C=docItems.ITEM__C \n" +
                            " where docItems.PARENT_ENTITY_ID=%s \n" +
                            " and (Kot = 3 or DEPOSIT = 1) ",
                    "CUSTOMER_SHIPMENT_ITEM_ENTITY", entity.getId());

            Cursor cursor = db.rawQuery(query, null);

            try {
                if (cursor.moveToFirst()) {
                    if (cursor.getInt(0) > 0) {
                        listener.onSuccess(null);
                    } else {
                        listener.onError(null, "");
                    }
                }
            } finally {
                cursor.close();
            }

        } catch (Exception e) {
            listener.onError(null, "");
        }
    }


    public void addDepositItems(Context context, CustomerShipmentEntity entity, IRequestResultListener<String> listener) {

        // Existing lines whose item has Kot = 3 are deleted first, so running this again rebuilds
        // those lines rather than adding a second set.
        String delete = String.format(" DELETE FROM %s \n " +
                        " WHERE PARENT_ENTITY_ID = %s and \n" +
                        " ITEM__C in ( select C from ITEM_ENTITY where Kot = 3) ", "CUSTOMER_SHIPMENT_ITEM_ENTITY",
                entity.getId());

        db.execSQL(delete);

        // Groups the document's DEPOSIT = 1 lines by deposit item code, taken from
        // DEPOSIT_DETAIL_ENTITY or, when none is set, from Cache's getPrtPikadon value. Each line
        // adds Quantity times deposit_Count, where a 0 or null count counts as 1. Lines of qty 3
        // with count 6 and qty 4 with count 0, both in one group, give 18 + 4 = 22.
        String query = String.format(" select  case ifnull(DEPOSIT_DETAIL_ENTITY.DEPOSIT_C,0) when 0 then %s else DEPOSIT_DETAIL_ENTITY.DEPOSIT_C end DEPOSIT ,\n" +
                        " sum(docItems.Quantity * (case ifnull(ITEM_ENTITY.deposit_Count,0) when 0 then 1 else ITEM_ENTITY.deposit_Count end )) Quantity  \n" +
                        " from %s docItems \n" +
                        " inner join ITEM_ENTITY on ITEM_ENTITY.C=docItems.ITEM__C  \n" +
                        " left join DEPOSIT_DETAIL_ENTITY on DEPOSIT_DETAIL_ENTITY.ITEM_C  = docItems.ITEM__C  \n" +
                        " where DEPOSIT = 1 and docItems.PARENT_ENTITY_ID = %s \n" +
                        " group by case ifnull(DEPOSIT_DETAIL_ENTITY.DEPOSIT_C,0) when 0 then %s else DEPOSIT_DETAIL_ENTITY.DEPOSIT_C end ",
                Cache.getInstance().getPrtPikadon(), "CUSTOMER_SHIPMENT_ITEM_ENTITY",
                String.valueOf(entity.getId()),
                Cache.getInstance().getPrtPikadon());

        Cursor cursorLines = db.rawQuery(query, null);

        try {

            List<CustomerShipmentItemEntity> depositList = new ArrayList<>();

            if (cursorLines.moveToFirst()) {
                do {
                    String item_deposit = cursorLines.getString(cursorLines.getColumnIndex("DEPOSIT"));
                    Double item_deposit_quantity = cursorLines.getDouble(cursorLines.getColumnIndex("Quantity"));
                    // A group whose deposit code has no ItemEntity is skipped and adds no line.
                    ItemEntity itemEntity = ItemDataSource.getInstance().findByItemC(item_deposit);
                    if (itemEntity != null) {
                        CustomerShipmentItemEntity deposit = new CustomerShipmentItemEntity(entity.getId().longValue(), itemEntity);
                        deposit.setQuantity(item_deposit_quantity);

                        // If the price lookup throws, the line is still added with whatever price
                        // and discount it already had, and without the remark.
                        try {
                            JSONObject priceJsn = EntitiesSearchTools.getPrice(context, String.valueOf(deposit.getItem_C()), Long.valueOf(entity.getCustomerC()), entity.getDocTypeNumber().toString());


                            // A missing Mhr or AczDis field in the price JSON falls back to 0.
                            deposit.setCurrentPrice(priceJsn.optDouble("Mhr", 0));
                            deposit.setDiscount(priceJsn.optDouble("AczDis", 0));
                            deposit.setRemark("פקדון");

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        depositList.add(deposit);
                    }
                } while (cursorLines.moveToNext());
            }

            // All new deposit lines are inserted in one transaction, and onSuccess("") is called
            // only after that insert.
            insertInTx(depositList);
            listener.onSuccess("");
        } catch (Exception e) {

            listener.onError(e, e.getMessage());

        } finally {
            cursorLines.close();
        }

    }


    // Merges repeated lines of the same foreseeable item into the first line and deletes the rest.
    public void SumMuiltiItemLine(long parentId) {
        // Selects only FORESEEABLE items that have more than one line in the document, along with
        // their summed quantity. Because of the WHERE condition, lines whose item is missing from
        // ITEM_ENTITY are left out.
        String query = String.format(" select CUSTOMER_SHIPMENT_ITEM_ENTITY.ITEM__C as itemC , " +
                        " sum(CUSTOMER_SHIPMENT_ITEM_ENTITY.QUANTITY) qty from CUSTOMER_SHIPMENT_ITEM_ENTITY " +
                        " left join ITEM_ENTITY on ITEM_ENTITY.C = CUSTOMER_SHIPMENT_ITEM_ENTITY.ITEM__C " +
                        " where CUSTOMER_SHIPMENT_ITEM_ENTITY.PARENT_ENTITY_ID =%d and ITEM_ENTITY.FORESEEABLE = 1 " +
                        " group by CUSTOMER_SHIPMENT_ITEM_ENTITY.ITEM__C " +
                        " having count(CUSTOMER_SHIPMENT_ITEM_ENTITY._id) > 1 ",
                parentId);

        Cursor cursor = db.rawQuery(query, null);

        try {

            if (cursor.moveToFirst()) {

                do {
                    Long ItemC = cursor.getLong(cursor.getColumnIndex("itemC"));
                    Double qty = cursor.getDouble(cursor.getColumnIndex("qty"));

                    // For lines of quantities 2, 3 and 5, the first line is set to 10, its remark
                    // gets the line count 3 appended, and the other two lines are deleted. update
                    // runs before deleteInTx, so the merged total is stored before the other lines
                    // are removed.
                    List<CustomerShipmentItemEntity> SumList = findByItemDoc(parentId, ItemC);
                    CustomerShipmentItemEntity e = SumList.get(0);
                    e.setQuantity(qty);
                    e.setRemark(e.getRemark() + "\nמספר קרטונים: " + SumList.size());
                    update(e);
                    SumList.remove(0);
                    deleteInTx(SumList);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {

        } finally {
            cursor.close();
        }
    }

    /**
     * Every line of the given document whose Item_C equals itemC; SumMuiltiItemLine uses the first
     * element of this list as the line that keeps the total.
     */
    public List<CustomerShipmentItemEntity> findByItemDoc(long docGuid, long itemC) {
        return queryBuilder().
                where(CustomerShipmentItemEntityDao.Properties.Item_C.eq(itemC)).
                where(CustomerShipmentItemEntityDao.Properties.ParentEntityId.eq(docGuid)).
                list();
    }

}
