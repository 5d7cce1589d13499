/*
 * Reads and edits the lines of a transfer certificate document stored by greenDAO, each line tied
 * to its header through ParentEntityId. getInstance creates one shared object and caches the raw
 * Database in the static db field, which checkDepositItemInDoc and addDepositItems need for their
 * hand-written SQL, so those two must be reached through getInstance. searchInOrderItemByBarcode
 * narrows a typed or scanned query through a chain of fallback lookups and hands the final query
 * to an async session that reports to a listener on the main thread. Deposit handling reads Cache
 * switches: SwPikadonSpecial adds a Remark filter, and PrtPikadon gives the default deposit item
 * code.
 */
package com.obnotec.comaxphone.database.datasource;

import android.content.Context;
import android.database.Cursor;

import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.TransferOrderItemAsyncListener;
import com.obnotec.comaxphone.database.entities.BarcodeEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateItemEntityDao;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class TransferCertificateItemDataSource extends AbstractDataSource<TransferCertificateItemEntity, Long> {

    /**
     * Raw database handle shared by every object of this class; it is filled only inside
     * getInstance, not by the constructor.
     */
    static Database db;
    private static volatile TransferCertificateItemDataSource instance;

    /**
     * Lazy creation checked twice, with the second check under the class lock. db is assigned in
     * the same locked block, right before the instance.
     */
    public static TransferCertificateItemDataSource getInstance() {
        if (instance == null) {
            synchronized (TransferCertificateItemDataSource.class) {
                if (instance == null) {
                    db = DaoSessionHolder.getDaoSession().getDatabase();
                    instance = new TransferCertificateItemDataSource();
                }
            }
        }
        return instance;
    }

    public TransferCertificateItemDataSource() {
        super(DaoSessionHolder.getDaoSession().getTransferCertificateItemEntityDao());
    }

    /**
     * Matches lines of any document by item code, with no ParentEntityId filter.
     */
    @Override
    public List<TransferCertificateItemEntity> findByC(String itemC) {
        return queryBuilder()
                .where(TransferCertificateItemEntityDao.Properties.Item_C.eq(itemC))
                .list();
    }

    /**
     * The two where calls are ANDed, giving the lines of one document whose MishtachNo equals the
     * given value.
     */
    public List<TransferCertificateItemEntity> findByMishtachNo(Long mishtachNo, Long parentEntityId) {
        return queryBuilder()
                .where(TransferCertificateItemEntityDao.Properties.MishtachNo.eq(mishtachNo))
                .where(TransferCertificateItemEntityDao.Properties.ParentEntityId.eq(parentEntityId))
                .list();
    }


    /**
     * notEq(0) keeps every nonzero quantity of one document, negative quantities included.
     */
    public List<TransferCertificateItemEntity> findByQtyBigerThen0(Long parentEntityId) {
        return queryBuilder()
                .where(TransferCertificateItemEntityDao.Properties.ParentEntityId.eq(parentEntityId))
                .where(TransferCertificateItemEntityDao.Properties.Quantity.notEq(0))
                .list();
    }

    /**
     * Counts the document's lines whose joined item has Kot 3 (narrowed by the Remark filter when
     * SwPikadonSpecial is "1") or whose DEPOSIT flag is 1. A count above zero is reported through
     * onSuccess(null), and a count of zero through onError without an exception.
     */
    public void checkDepositItemInDoc(TransferCertificateEntity orderEntity, IRequestResultListener responseListener) {
        Cursor cursor = null;

        try {
            String remarkCondition = "";
            // Only the exact setting "1" adds the filter, and a like pattern without wildcards
            // matches only the whole remark text.
            if (Cache.getInstance().getSwPikadonSpecial().equals("1"))
                remarkCondition = " and Remark like 'פקדון'";

            try {
                // The left join keeps lines whose item is absent from ITEM_ENTITY. The document id
                // is formatted into the text, so a null id becomes PARENT_ENTITY_ID=null, matches
                // no rows, and the count of 0 goes to onError.
                String rawQuery = String.format(" select count(*) \n" +
                                "  from %s docItems \n" +
                                " left join ITEM_ENTITY on ITEM_ENTITY.C=docItems.ITEM__C \n" +
                                " where docItems.PARENT_ENTITY_ID=%s \n" +
                                " and ((Kot = 3 %s) or DEPOSIT = 1) ",
                        "TRANSFER_CERTIFICATE_ITEM_ENTITY",
                        orderEntity.getId(),
                        remarkCondition);

                cursor = db.rawQuery(rawQuery, null);

                // count(*) yields a single row, so the listener is called once and the return
                // still passes through the finally that closes the cursor.
                if (cursor.moveToFirst()) {
                    if (cursor.getInt(0) > 0) {
                        responseListener.onSuccess(null);
                    } else {
                        responseListener.onError(null, "");
                    }

                    return;
                }
            } catch (Exception exp) {
                // Any failure while building or running the query is reported without the
                // exception object.
                responseListener.onError(null, "");
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Rebuilds the deposit lines of a document in two steps. First it deletes the document's lines
     * whose item has Kot 3. Then it sums deposit quantities per deposit item and inserts one new
     * line per group, marked with the deposit remark literal. The delete runs before the select
     * and the insert.
     */
    public void addDepositItems(Context context,
                                TransferCertificateEntity orderEntity,
                                IRequestResultListener<String> responseListener) {

        String pikadonQuery = "";
        // The filter is appended after the subquery's closing parenthesis, so Remark is tested on
        // the document lines, not on ITEM_ENTITY, and here with = where checkDepositItemInDoc uses
        // like.
        if (Cache.getInstance().getSwPikadonSpecial().equals("1"))
            pikadonQuery = " and Remark = 'פקדון'";

        String rawQuery22 = String.format(" DELETE FROM %s \n" +
                        "  WHERE PARENT_ENTITY_ID = %s and \n" +
                        " ITEM__C in ( select C from ITEM_ENTITY where Kot = 3) %s ",
                "TRANSFER_CERTIFICATE_ITEM_ENTITY",
                orderEntity.getId(),
                pikadonQuery);

        db.execSQL(rawQuery22);

        // Each line with DEPOSIT = 1 is grouped by its DEPOSIT_C, or by PrtPikadon when there is
        // none, and its quantity is multiplied by deposit_Count, with 0 or null counting as 1. For
        // example, 2 units of an item with deposit_Count 6 plus 3 units of an item with no count,
        // both without a detail row, give one PrtPikadon line of 2*6 + 3*1 = 15. The inner join
        // drops lines whose item is unknown.
        String rawQuery = String.format(" select  case ifnull(DEPOSIT_DETAIL_ENTITY.DEPOSIT_C,0) when 0 then %s else DEPOSIT_DETAIL_ENTITY.DEPOSIT_C end DEPOSIT ,\n" +
                         " sum(docItems.Quantity * \n" +
                         "      (case ifnull(ITEM_ENTITY.deposit_Count,0) when 0 then 1 else ITEM_ENTITY.deposit_Count end) \n" +
                         "    ) Quantity  \n" +
                         " from %s docItems \n" +
                         " inner join ITEM_ENTITY on ITEM_ENTITY.C=docItems.ITEM__C  \n" +
                         " left join DEPOSIT_DETAIL_ENTITY on DEPOSIT_DETAIL_ENTITY.ITEM_C  = docItems.ITEM__C  \n" +
                         " where DEPOSIT = 1 and docItems.PARENT_ENTITY_ID = %s \n" +
                         " group by case ifnull(DEPOSIT_DETAIL_ENTITY.DEPOSIT_C,0) when 0 then %s else DEPOSIT_DETAIL_ENTITY.DEPOSIT_C end ",
                Cache.getInstance().getPrtPikadon(),
                "TRANSFER_CERTIFICATE_ITEM_ENTITY",
                String.valueOf(orderEntity.getId()),
                Cache.getInstance().getPrtPikadon());

        // The cursor is opened before the try, so an error in the query itself reaches the caller
        // instead of onError, and the delete above has already run.
        Cursor c = db.rawQuery(rawQuery, null);
        try {
            List<TransferCertificateItemEntity> result = new ArrayList<>();
            if (c.moveToFirst()) {
                do {
                    String itemC = c.getString(c.getColumnIndex("DEPOSIT"));
                    Double quantity = c.getDouble(c.getColumnIndex("Quantity"));

                    // A group code with no matching ItemEntity is skipped, so its summed quantity
                    // never becomes a line.
                    ItemEntity item = ItemDataSource.getInstance().findByItemC(itemC);
                    if (item != null) {
                        TransferCertificateItemEntity orderItemEntity = new TransferCertificateItemEntity(orderEntity.getId(), item);
                        orderItemEntity.setQuantity(quantity);
                        orderItemEntity.setRemark("פקדון");
                        result.add(orderItemEntity);
                    }

                } while (c.moveToNext());
            }
            // Runs after the whole cursor is read, and an empty result still leads to onSuccess.
            insertInTx(result);
            responseListener.onSuccess("");
        } catch (Exception exp) {
            responseListener.onError(exp, exp.getMessage());
        } finally {
            c.close();
        }
    }


    /**
     * Builds one query over a document's lines, capped at 101 rows and ordered by Barcode, and
     * runs it asynchronously. Each fallback step calls list() synchronously only to test for
     * emptiness, and the last builder assigned is the one whose rows reach the listener. An empty
     * query returns the document's first lines with no further filter.
     */
    public void searchInOrderItemByBarcode(
            CharSequence query,
            Long parenId,
            TransferOrderItemAsyncListener threadListener) {

        QueryBuilder<TransferCertificateItemEntity> queryBuilder =
                queryBuilder().where(TransferCertificateItemEntityDao
                        .Properties.ParentEntityId.eq(parenId))
                        .limit(101)
                        .offset(0)
                        .orderAsc(TransferCertificateItemEntityDao.Properties.Barcode);

        boolean EQ_HALUFOT = false;
        if (!TextUtils.isEmpty(query)) {
            try {
                // Numeric input loses spaces and leading zeros, so " 00123" becomes "123".
                // Non-numeric input is only logged and kept as typed, untrimmed.
                query = String.valueOf(Long.parseLong(query.toString().trim()));
            } catch (Exception ex) {
                ex.printStackTrace();
                Utils.writeLog("getItemsBulkEQ_All() catch:" + ex.getMessage());
            }
            // Match by alternative item code when enabled
            if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
                // This condition is added to the initial builder, and EQ_HALUFOT records whether
                // it found rows. When it did, the filtered builder is what runs, unless the 22/26
                // branch below replaces it.
                queryBuilder.where(TransferCertificateItemEntityDao.Properties.AlternativeItem.eq(query));

                List<TransferCertificateItemEntity> list = queryBuilder.list();
                if (list.isEmpty())
                    EQ_HALUFOT = false;
                else
                    EQ_HALUFOT = true;
            }

            // Weighed-item barcodes (22 or 26 characters)
            boolean shakel = false;
            // If the helper yields a nonempty barcode, query becomes that barcode and shakel is
            // set. Either way the builder is replaced by Barcode like query plus one '_', which
            // matches the barcode followed by exactly one more character. That builder survives
            // only when shakel is set or EQ_HALUFOT found rows.
            if ((query.length() == 26) || (query.length() == 22)) {
                String sw = query.toString();
                if (!Utils.getShakilBarcode_new(query.toString()).equals("")) {
                    Utils.getShakilQty(query.toString());

                    query = "";
                    query = Utils.getShakilBarcode_new(sw);
                    shakel = true;
                }

                queryBuilder = refreshQuery(parenId).where(
                        TransferCertificateItemEntityDao.Properties.Barcode.like(query + "_"));
            }

            // The general search runs only when neither earlier branch settled the query, and it
            // starts from a fresh builder, dropping their conditions.
            if (!EQ_HALUFOT && !shakel) {
                queryBuilder = refreshQuery(parenId);

                // Dashes are ignored only for the digits test, so "12-34" fails to parse and goes
                // into the barcode chain with its dash, while any other character sends the query
                // to the product name search.
                if (TextUtils.isDigitsOnly(query.toString().replace("-", ""))) {
                    try {
                        query = String.valueOf(Long.parseLong(query.toString().trim()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // The fallbacks run in order: exact barcode, barcode containing the query,
                    // item code of the first BarcodeEntity found, the query without a leading 729,
                    // and finally the last six characters. Each one is tried only when every
                    // earlier one returned no rows.
                    queryBuilder.where(TransferCertificateItemEntityDao.Properties.Barcode.eq(query));


                    List<TransferCertificateItemEntity> list = queryBuilder.list();
                    if (list.isEmpty()) {
                        queryBuilder = refreshQuery(parenId).where(
                                TransferCertificateItemEntityDao.Properties.Barcode.like("%" + query + "%"));
                    }


                    list = queryBuilder.list();
                    if (list.isEmpty()) {
                        List<BarcodeEntity> barcodes = BarcodeDataSource.getInstance().findByBarcode(query.toString().trim());
                        if (barcodes != null && !barcodes.isEmpty()) {
                            queryBuilder = refreshQuery(parenId).where(
                                    TransferCertificateItemEntityDao.Properties.Item_C.eq(barcodes.get(0).getPrt()));
                        }
                    }

                    list = queryBuilder.list();
                    if (list.isEmpty()) {
                        if ((query.length() >= 4) && (query.toString().substring(0, 3).equals("729"))) {
                            queryBuilder = refreshQuery(parenId);

                            CharSequence queryB = query.toString();

                            try {
                                // For 72900045, cutting the first three characters gives 00045,
                                // and parsing turns it into 45. If parsing fails, queryB keeps the
                                // cut text.
                                queryB = query.subSequence(3, query.length()).toString();
                                queryB = String.valueOf(Long.parseLong(queryB.toString()));
                            } catch (Exception ex) {
                            }

                            queryBuilder.where(TransferCertificateItemEntityDao.Properties.Barcode.eq(queryB));
                        }
                    }

                    list = queryBuilder.list();
                    if (list.isEmpty()) {
                        if (query.length() > 6) {
                            queryBuilder = refreshQuery(parenId);
                            // For 1234567890, the last six characters 567890 are compared exactly
                            // with Barcode.
                            queryBuilder.where(TransferCertificateItemEntityDao.Properties.Barcode.eq(query.toString().substring(query.length() - 6)));
                        }
                    }

                } else {
                    // Text that is not all digits matches anywhere in ProductName.
                    queryBuilder.where(TransferCertificateItemEntityDao.Properties.ProductName.like("%" + query + "%"));
                }
            }
        }

        // setListenerMainThread makes greenDAO deliver the finished queryList operation to
        // threadListener on the Android main thread.
        AsyncSession asyncSession = mDao.getSession().startAsyncSession();
        asyncSession.setListenerMainThread(threadListener);
        asyncSession.queryList(queryBuilder.build());
    }

    /**
     * Returns a new builder with the same document filter, limit, offset and order as the initial
     * one, so each fallback starts without conditions left from earlier steps.
     */
    private QueryBuilder<TransferCertificateItemEntity> refreshQuery(Long parenId) {
        return queryBuilder()
                .where(TransferCertificateItemEntityDao
                        .Properties.ParentEntityId.eq(parenId))
                .limit(101)
                .offset(0)
                .orderAsc(TransferCertificateItemEntityDao.Properties.Barcode);
    }

}
