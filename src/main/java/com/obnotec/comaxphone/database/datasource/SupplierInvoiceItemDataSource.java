/*
 * Reads and writes supplier invoice lines through greenDAO as a lazily created singleton, with a
 * static raw Database handle for SQL that joins other tables. Lines are found by item code, or by
 * parent header and line code. The deposit methods report through an IRequestResultListener
 * instead of a return value. checkDepositItemInDoc tells whether a header has deposit lines.
 * addDepositItems first deletes the header's generated deposit lines, then sums the
 * deposit-bearing lines per deposit item and inserts one fresh line per group, so calling it again
 * rebuilds those lines rather than adding them twice.
 */
package com.obnotec.comaxphone.database.datasource;

import android.content.Context;
import android.database.Cursor;

import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceItemEntityDao;
import com.obnotec.comaxphone.objects.OpenOrderItem;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.json.JSONObject;

public class SupplierInvoiceItemDataSource extends AbstractDataSource<SupplierInvoiceItemEntity, Long> {

    /**
     * Double-checked locking; volatile lets other threads see the finished instance.
     */
    private static volatile SupplierInvoiceItemDataSource instance;

    public static SupplierInvoiceItemDataSource getInstance() {
        if (instance == null) {
            synchronized (SupplierInvoiceItemDataSource.class) {
                if (instance == null) {
                    // The static db used by the raw queries below is assigned here, before the
                    // instance exists.
                    db = DaoSessionHolder.getDaoSession().getDatabase();
                    instance = new SupplierInvoiceItemDataSource();

                }
            }
        }
        return instance;
    }
    static Database db;
    public SupplierInvoiceItemDataSource() {
        super(DaoSessionHolder.getDaoSession().getSupplierInvoiceItemEntityDao());
    }

    @Override
    public List<SupplierInvoiceItemEntity> findByC(String C) {
        // Matches lines on Item_C.
        return queryBuilder()
                .where(SupplierInvoiceItemEntityDao.Properties.Item_C.eq(C))
                .list();
    }

    /**
     * Counts the header's lines whose joined ITEM_ENTITY row has Kot = 3 or DEPOSIT = 1, then
     * calls onSuccess(null) for a positive count and onError(null, "") for zero or for any
     * exception.
     */
    public void checkDepositItemInDoc(SupplierInvoiceEntity orderView,IRequestResultListener iRequestResultListener) {

        Cursor filteredItem=null;
        try {
            // The header id is formatted into the SQL text; with a null id it reads
            // PARENT_ENTITY_ID=null, which matches no row, so the count is 0 and onError follows.
            String sql = String.format(
                    " select count(*) \n" +
                            "  from %s docItems \n " +
                            "left join ITEM_ENTITY on ITEM_ENTITY.C=docItems.ITEM__C \n" +
                            " where docItems.PARENT_ENTITY_ID=%s \n"+
                            " and (Kot = 3 or DEPOSIT = 1) ", "SUPPLIER_INVOICE_ITEM_ENTITY", orderView.getId());
            filteredItem = db.rawQuery(sql,null);
            if (filteredItem.moveToFirst()){
                int count = filteredItem.getInt(0);
                if (count>0){
                    iRequestResultListener.onSuccess(null);
                }else {
                    iRequestResultListener.onError(null,"");
                }

            }

        } catch (Exception ex) {
            iRequestResultListener.onError(null,"");
        } finally {
            // The cursor is still null if building or running the query threw, so it is checked
            // before closing.
            if(filteredItem!=null){
                filteredItem.close();
            }

        }
    }

    /**
     * Looks up the line already stored under this header with the same line code as the open-order
     * line; it returns the first match, or null when there is none or when the query throws.
     */
    public SupplierInvoiceItemEntity convertFromOpenOrderItem(OpenOrderItem openOrderItem, Long parentEntityId) {
        try {
            List<SupplierInvoiceItemEntity> orderItems = queryBuilder()
                    .where(SupplierInvoiceItemEntityDao.Properties.ParentEntityId.eq(parentEntityId), SupplierInvoiceItemEntityDao.Properties.Line_c.eq(openOrderItem.getLineC()))
                    .list();

            if (orderItems != null && orderItems.size() > 0) {
                return orderItems.get(0);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public void addDepositItems(Context appContext, SupplierInvoiceEntity orderHeader, IRequestResultListener<String> iRequestResultListener) {

        // When the SwPikadonSpecial setting is "1", only lines that also carry the fixed deposit
        // remark are deleted, and other Kot = 3 lines stay.
        String append = "";
        if (Cache.getInstance().getSwPikadonSpecial().equals("1")) {
            append = " and Remark = 'פקדון'";
        }
        // Clears the header's previously generated deposit lines so that the inserts below replace
        // them instead of adding to them.
        String sql = String.format(" DELETE FROM %s \n " +
                        " WHERE PARENT_ENTITY_ID = %s and \n" +
                        " ITEM__C in ( select C from ITEM_ENTITY where Kot = 3) %s ",
                "SUPPLIER_INVOICE_ITEM_ENTITY", orderHeader.getId(),append);

        // This delete runs outside the try, so an exception from it goes to the caller and the
        // listener is not called.
        db.execSQL(sql);
        // Groups the header's DEPOSIT = 1 lines by deposit item, using
        // DEPOSIT_DETAIL_ENTITY.DEPOSIT_C when present and non-zero, else getPrtPikadon(). Each
        // line adds QUANTITY_TIKUN if set, else Quantity, times deposit_Count, which counts as 1
        // when null or 0. For example, lines of 2 and 3 units with deposit_Count 6 and no detail
        // row give one group of 30 under the default code.
        String sql2 = String.format(" select  case ifnull(DEPOSIT_DETAIL_ENTITY.DEPOSIT_C,0) when 0 then %s else DEPOSIT_DETAIL_ENTITY.DEPOSIT_C end DEPOSIT ,\n" +
                        " sum( case when docItems.QUANTITY_TIKUN IS NULL then docItems.Quantity else docItems.QUANTITY_TIKUN end * \n" +
                        "                      (case ifnull(ITEM_ENTITY.deposit_Count,0) when 0 then 1 else ITEM_ENTITY.deposit_Count end) \n" +
                        "    ) Quantity  \n" +
                        " from %s docItems \n" +
                        " inner join ITEM_ENTITY on ITEM_ENTITY.C=docItems.ITEM__C  \n" +
                        " left join DEPOSIT_DETAIL_ENTITY on DEPOSIT_DETAIL_ENTITY.ITEM_C  = docItems.ITEM__C  \n" +
                        " where DEPOSIT = 1 and docItems.PARENT_ENTITY_ID = %s \n" +
                        " group by case ifnull(DEPOSIT_DETAIL_ENTITY.DEPOSIT_C,0) when 0 then %s else DEPOSIT_DETAIL_ENTITY.DEPOSIT_C end ",
                Cache.getInstance().getPrtPikadon(),
                "SUPPLIER_INVOICE_ITEM_ENTITY",
                String.valueOf(orderHeader.getId()),
                Cache.getInstance().getPrtPikadon());

        Cursor orderItemsCursor = db.rawQuery(sql2, null);
        try {

            List<SupplierInvoiceItemEntity> lst = new ArrayList<>();
            SupplierInvoiceItemEntity qOrderItemRow = null;

            if (orderItemsCursor.moveToFirst()) {
                do {
                    String itemC = orderItemsCursor.getString(orderItemsCursor.getColumnIndex("DEPOSIT"));
                    Double qty = orderItemsCursor.getDouble(orderItemsCursor.getColumnIndex("Quantity"));
                    // A group whose deposit code has no item in ItemDataSource is skipped and
                    // produces no line.
                    ItemEntity itemEntity = ItemDataSource.getInstance().findByItemC(itemC);
                    if (itemEntity != null) {
                        // The new line is tied to the header id and built from the deposit item,
                        // then given the summed quantity and the fixed deposit remark that the
                        // special-mode delete looks for.
                        qOrderItemRow = new SupplierInvoiceItemEntity(orderHeader.getId().longValue(), itemEntity);
                        qOrderItemRow.setQuantity(qty);
                        qOrderItemRow.setRemark(("פקדון"));
                        // If the price lookup fails, the line keeps its default price and
                        // discount. It is still inserted.
                        try {

                            // Keys missing from the price result leave the buy price and discount
                            // at 0.0.
                            JSONObject jsonObjectBestPrice = EntitiesSearchTools.getPrice(appContext, String.valueOf(qOrderItemRow.getItem_C()), Long.valueOf(orderHeader.getSupplierC()), orderHeader.getDocTypeNumber().toString());
                            qOrderItemRow.setBuyPrice(jsonObjectBestPrice.optDouble("Mhr", 0.0));
                            qOrderItemRow.setDiscount(jsonObjectBestPrice.optDouble("AczDis", 0.0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        lst.add(qOrderItemRow);
                    }
                } while (orderItemsCursor.moveToNext());
            }

            // All new lines are inserted in one transaction; when no group produced a line, the
            // list is empty and onSuccess still follows.
            insertInTx(lst);
            iRequestResultListener.onSuccess("");
        } catch (Exception ex) {
            // Any exception while reading groups or inserting reaches onError with its message,
            // after the old deposit lines have already been deleted.
            iRequestResultListener.onError(ex, ex.getMessage());
        } finally {
            orderItemsCursor.close();
        }

    }
}
