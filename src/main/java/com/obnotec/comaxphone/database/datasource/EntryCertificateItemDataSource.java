/*
 * Reads and writes the lines of entry certificate documents through greenDAO, mixing generated
 * queries with raw SQL on a shared Database handle. The raw-SQL methods need getInstance to have
 * run first, because only it assigns the static db field. checkDepositItemInDoc reports through a
 * listener whether a certificate holds deposit-related lines. addDepositItems rebuilds a
 * certificate's deposit lines by summing deposit quantities per deposit item, pricing each one and
 * inserting them in one transaction. convertFromOpenOrderItem maps an open-order line back to the
 * stored line of an edited certificate.
 */
package com.obnotec.comaxphone.database.datasource;

import android.content.Context;
import android.database.Cursor;

import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateItemEntityDao;
import com.obnotec.comaxphone.objects.OpenOrderItem;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.json.JSONObject;

public class EntryCertificateItemDataSource extends AbstractDataSource<EntryCertificateItemEntity, Long> {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile EntryCertificateItemDataSource instance;
    /**
     * Used by every raw-SQL method here and assigned only inside getInstance, so it stays null if
     * the class is created only through the public constructor.
     */
    static Database db;

    public static EntryCertificateItemDataSource getInstance() {
        if (instance == null) {
            synchronized (EntryCertificateItemDataSource.class) {
                if (instance == null) {
                    db = DaoSessionHolder.getDaoSession().getDatabase();
                    instance = new EntryCertificateItemDataSource();
                }
            }
        }
        return instance;
    }

    public EntryCertificateItemDataSource() {
        super(DaoSessionHolder.getDaoSession().getEntryCertificateItemEntityDao());
    }

    @Override
    public List<EntryCertificateItemEntity> findByC(String c) {
        return queryBuilder().where(EntryCertificateItemEntityDao.Properties.Item_C.eq(c)).list();
    }

    /**
     * Matches the ParentEntityId column, so it returns every line of one certificate; the id is
     * passed as a string.
     */
    public List<EntryCertificateItemEntity> findByPrentId(String parentEntityId) {
        return queryBuilder().where(EntryCertificateItemEntityDao.Properties.ParentEntityId.eq(parentEntityId)).list();
    }

    /**
     * Counts the certificate's lines that either join to an item with Kot 3 or have DEPOSIT equal
     * to 1. It calls onSuccess when the count is above zero and onError otherwise. A failing query
     * also ends in onError, and the cursor is closed in every case.
     */
    public void checkDepositItemInDoc(EntryCertificateEntity certificate, IRequestResultListener resultListener) {
        Cursor c = null;
        try {
            String command = String.format(" select count(*) \n  from %s docItems \n left join ITEM_ENTITY on ITEM_ENTITY.C=docItems.ITEM__C \n where docItems.PARENT_ENTITY_ID=%s \n and ((Kot = 3 %s) or DEPOSIT = 1) ",
                    "ENTRY_CERTIFICATE_ITEM_ENTITY", certificate.getId(), "");
            c = db.rawQuery(command, null);
            // A count(*) query always yields exactly one row, so this branch runs whenever the
            // query itself succeeds.
            if (c.moveToFirst()) {
                int count = c.getInt(0);
                if (count > 0) {
                    resultListener.onSuccess(null);
                } else {
                    resultListener.onError(null, "");
                }
            }
        } catch (Exception e) {
            resultListener.onError(null, "");
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public void addDepositItems(Context context, EntryCertificateEntity certificate, IRequestResultListener<String> resultListener) {
        // This delete runs outside the try block below, so an SQL error here reaches the caller
        // rather than the listener. If the deposit items inserted later have Kot 3, repeated calls
        // replace them instead of adding them again.
        String command = String.format(" DELETE FROM %s \n  WHERE PARENT_ENTITY_ID = %s and \n ITEM__C in ( select C from ITEM_ENTITY where Kot = 3) %s ",
                "ENTRY_CERTIFICATE_ITEM_ENTITY", certificate.getId(), "");
        db.execSQL(command);
        // Each line with DEPOSIT = 1 contributes its QUANTITY_TIKUN, or Quantity when that is
        // null, times the item's deposit_Count, which counts as 1 when it is null or 0. These are
        // summed per deposit item, taken from DEPOSIT_DETAIL_ENTITY or from getPrtPikadon when
        // there is no detail row. Example: 4 units with deposit_Count 6, plus 2 units with no
        // deposit_Count under the same deposit item, give one row with Quantity 26.
        command = String.format(" select  case ifnull(DEPOSIT_DETAIL_ENTITY.DEPOSIT_C,0) when 0 then %s else DEPOSIT_DETAIL_ENTITY.DEPOSIT_C end DEPOSIT ,\n sum( case when docItems.QUANTITY_TIKUN IS NULL then docItems.Quantity else docItems.QUANTITY_TIKUN end * \n" +
                        "                      (case ifnull(ITEM_ENTITY.deposit_Count,0) when 0 then 1 else ITEM_ENTITY.deposit_Count end) \n" +
                        "    ) Quantity  \n" +
                        " from %s docItems \n" +
                        " inner join ITEM_ENTITY on ITEM_ENTITY.C=docItems.ITEM__C  \n" +
                        " left join DEPOSIT_DETAIL_ENTITY on DEPOSIT_DETAIL_ENTITY.ITEM_C  = docItems.ITEM__C  \n" +
                        " where DEPOSIT = 1 and docItems.PARENT_ENTITY_ID = %s \n" +
                        " group by case ifnull(DEPOSIT_DETAIL_ENTITY.DEPOSIT_C,0) when 0 then %s else DEPOSIT_DETAIL_ENTITY.DEPOSIT_C end ",
                Cache.getInstance().getPrtPikadon(), "ENTRY_CERTIFICATE_ITEM_ENTITY", certificate.getId() + "",
                Cache.getInstance().getPrtPikadon());

        Cursor c = db.rawQuery(command, null);
        try {

            ArrayList<EntryCertificateItemEntity> list = new ArrayList<>();
            EntryCertificateItemEntity line;
            if (c.moveToFirst()) {

                do {
                    String depositC = c.getString(c.getColumnIndex("DEPOSIT"));
                    Double Quantity = c.getDouble(c.getColumnIndex("Quantity"));
                    // Rows whose deposit code has no matching item are dropped without notice.
                    ItemEntity item = ItemDataSource.getInstance().findByItemC(depositC);
                    if (item != null) {
                        line = new EntryCertificateItemEntity(certificate.getId(), item);
                        line.setQuantity(Quantity);

                        JSONObject json_obj;
                        // If pricing throws, the failure is only logged and the line is still
                        // added, but without the buy price, discount or remark set here.
                        try {
                            json_obj = EntitiesSearchTools.getPrice(context, String.valueOf(line.getItem_C()), Long.valueOf(certificate.getSupplierC()), certificate.getDocTypeNumber().toString());
                            line.setBuyPrice(json_obj.optDouble("Mhr", 0.0D));
                            line.setDiscount(json_obj.optDouble("AczDis", 0.0D));
                            line.setRemark("פקדון");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        list.add(line);
                    }
                } while (c.moveToNext());
            }

            // An empty list still reaches onSuccess, so success does not mean any deposit line was
            // added.
            insertInTx(list);
            resultListener.onSuccess("");
        } catch (Exception e) {
            resultListener.onError(e, e.getMessage());
        } finally {
            c.close();
        }

    }

    /**
     * Builds no new entity. It finds the line of certificate editableDocumentId whose LINE_C
     * equals the open-order item's line code and loads that stored entity by its _id. It returns
     * null when nothing matches, and also when the query throws, since the exception is swallowed;
     * if several lines match, the first row is used.
     */
    public EntryCertificateItemEntity convertFromOpenOrderItem(OpenOrderItem item, Long editableDocumentId) {
        Cursor c = null;
        try {
            String string_query = String.format(" select DocLines._id " +
                            " from ENTRY_CERTIFICATE_ENTITY Doc " +
                            " left join ENTRY_CERTIFICATE_ITEM_ENTITY DocLines on Doc._id = DocLines.PARENT_ENTITY_ID " +
                            " where Doc._id = %s and DocLines.LINE_C = %s ",
                    editableDocumentId, item.getLineC());

            c = db.rawQuery(string_query, null);
            if (c.moveToFirst()) {
                Long line_id = c.getLong(c.getColumnIndex("_id"));
                return EntryCertificateItemDataSource.getInstance().load(line_id);
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }
}
