/*
 * Reads refund certificate item lines and rebuilds their deposit lines, mixing the greenDAO DAO
 * with raw SQL on a static database handle. getInstance fills that handle before building the
 * shared instance; a directly constructed object leaves it as it is. checkDepositItemInDoc reports
 * through the listener whether a document holds deposit items. addDepositItems deletes a
 * document's old deposit lines, sums quantities per deposit item and inserts one priced line per
 * sum.
 */
package com.obnotec.comaxphone.database.datasource;

import android.content.Context;
import android.database.Cursor;

import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateItemEntityDao;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.json.JSONObject;

public class RefundCertificateItemDataSource extends AbstractDataSource<RefundCertificateItemEntity, Long> {
    /**
     * Package-visible so RefundCertificateDataSource can read and fill it; it stays null until
     * getInstance runs or that class sets it.
     */
    static Database db;
    private static volatile RefundCertificateItemDataSource instance;

    public static RefundCertificateItemDataSource getInstance() {
        if (instance == null) {
            synchronized (RefundCertificateItemDataSource.class) {
                if (instance == null) {
                    db = DaoSessionHolder.getDaoSession().getDatabase();
                    instance = new RefundCertificateItemDataSource();
                }
            }
        }
        return instance;
    }

    public RefundCertificateItemDataSource() {
        super(DaoSessionHolder.getDaoSession().getRefundCertificateItemEntityDao());
    }

    /**
     * Returns the lines whose Item_C equals C, across all documents.
     */
    @Override
    public List<RefundCertificateItemEntity> findByC(String C) {
        return queryBuilder()
                .where(RefundCertificateItemEntityDao.Properties.Item_C.eq(C))
                .list();
    }

    public void checkDepositItemInDoc(RefundCertificateEntity doc, final IRequestResultListener listResultListener) {
        String itemCond;
        // With SwPikadonSpecial set to "1", items of Kot 3 whose Remark matches the deposit text
        // also count, besides those flagged DEPOSIT.
        if (Cache.getInstance().getSwPikadonSpecial().equals("1")) {
            itemCond = " and ((Kot = 3 and Remark like 'פקדון') or DEPOSIT = 1)";
        } else {
            itemCond = " and ITEM_ENTITY.DEPOSIT = 1";
        }
        Cursor c = null;
        try {
            String sql = String.format(" select _id \n " +
                    " from %s docItems \n left join ITEM_ENTITY on ITEM_ENTITY.C=docItems.ITEM__C \n where docItems.PARENT_ENTITY_ID=%s",
                    "REFUND_CERTIFICATE_ITEM_ENTITY", doc.getId()) + itemCond ;
            c = db.rawQuery(sql, null);

            // Any matching row calls onSuccess; no row and any exception both call onError with an
            // empty message, so the caller cannot tell them apart.
            if (c.getCount() > 0) {
                listResultListener.onSuccess(null);
            } else {
                listResultListener.onError(null, "");
            }
        } catch (Exception e) {
            listResultListener.onError(null, "");
        } finally {
            if (c != null)
                c.close();
        }
    }

    public void addDepositItems(Context context, RefundCertificateEntity doc, final IRequestResultListener<String> resultListener) {
        String itemCond = "";
        // With the switch on, only Kot 3 lines whose own Remark is the deposit text are deleted;
        // otherwise all Kot 3 lines of the document go.
        if (Cache.getInstance().getSwPikadonSpecial().equals("1"))
            itemCond += " and Remark = 'פקדון'";

///#region delete
        String sql = String.format(" DELETE FROM %s \n " +
                        " WHERE PARENT_ENTITY_ID = %s and \n" +
                        " ITEM__C in ( select C from ITEM_ENTITY where Kot = 3) %s",
                "REFUND_CERTIFICATE_ITEM_ENTITY", doc.getId(), itemCond);

        // Runs outside the try, so a failure here throws to the caller instead of reaching
        // resultListener; once done, it is not undone if the insert below fails.
        db.execSQL(sql);

///#endregion delete

///#region insert
        sql = String.format(" select " +
                        " case ifnull(DEPOSIT_DETAIL_ENTITY.DEPOSIT_C,0) when 0 then %s else DEPOSIT_DETAIL_ENTITY.DEPOSIT_C end DEPOSIT ,\n" +
                        " sum( docItems.Quantity * \n" +
                        "                      (case ifnull(ITEM_ENTITY.deposit_Count,0) when 0 then 1 else ITEM_ENTITY.deposit_Count end) \n" +
                        "    ) Quantity  \n" +
                        " from %s docItems \n" +
                        " inner join ITEM_ENTITY on ITEM_ENTITY.C=docItems.ITEM__C  \n" +
                        " left join DEPOSIT_DETAIL_ENTITY on DEPOSIT_DETAIL_ENTITY.ITEM_C  = docItems.ITEM__C  \n" +
                        " where DEPOSIT = 1 and docItems.PARENT_ENTITY_ID = %s \n" +
                        " group by case ifnull(DEPOSIT_DETAIL_ENTITY.DEPOSIT_C,0) when 0 then %s else DEPOSIT_DETAIL_ENTITY.DEPOSIT_C end ",
                Cache.getInstance().getPrtPikadon(), "REFUND_CERTIFICATE_ITEM_ENTITY", String.valueOf(doc.getId()),Cache.getInstance().getPrtPikadon());

        // Groups the document's deposit-flagged lines by deposit item, using PrtPikadon when no
        // DEPOSIT_DETAIL_ENTITY row gives one, and multiplies each quantity by deposit_Count,
        // treating null or 0 as 1. Example: a line of 2 with deposit_Count 6 and a line of 3 with
        // deposit_Count 0, both without detail rows, give one PrtPikadon row of 2*6 + 3*1 = 15.
        Cursor c = db.rawQuery(sql, null);

        try {
            List<RefundCertificateItemEntity> depositItems = new ArrayList<>();
            if (c.moveToFirst()) {
                do {
                    RefundCertificateItemEntity e;
                    String depositItemC = c.getString(c.getColumnIndex("DEPOSIT"));
                    Double Quantity = c.getDouble(c.getColumnIndex("Quantity"));
                    // A deposit code with no matching item is skipped without notice.
                    ItemEntity item = ItemDataSource.getInstance().findByItemC(depositItemC);
                    if (item != null) {
                        e = new RefundCertificateItemEntity(doc.getId(), item);
                        e.setQuantity(Quantity);
                        e.setRemark("פקדון");
                        // A failed price lookup still adds the line, without price or discount; a
                        // missing Mhr or AczDis becomes 0.
                        try {
                            JSONObject foudPrice = EntitiesSearchTools.getPrice(context, String.valueOf(e.getItem_C()),
                                    Long.valueOf(doc.getSupplierC()), doc.getDocTypeNumber().toString());
                            e.setBuyPrice(foudPrice.optDouble("Mhr", 0));
                            e.setDiscount(foudPrice.optDouble("AczDis", 0));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        depositItems.add(e);
                    }
                } while (c.moveToNext());
            }

            // Reached with an empty list too, so onSuccess is called even when no deposit line was
            // added.
            insertInTx(depositItems);
            resultListener.onSuccess("");

        } catch (Exception e) {
            // Errors in reading the cursor, building lines or inserting go to onError with the
            // exception and its message.
            resultListener.onError(e, e.getMessage());
        } finally {
            c.close();
        }
///#endregion insert

    }
}
