/*
 * Provides singleton data access to entry-approval document lines through greenDAO.
 * searchItemInEDIByBarcode builds one query through a chain of fallbacks, each rebuilt by
 * refreshQuery so it stays scoped to the parent document, then hands only the final query to an
 * async session that reports on the main thread. checkDepositItemInDoc and addDepositItems use raw
 * SQL on the static db, which the constructor sets, so an instance must exist before either runs.
 * addDepositItems replaces a document's Kot = 3 lines with totals built from its DEPOSIT = 1
 * lines.
 */
package com.obnotec.comaxphone.database.datasource;

import android.content.Context;
import android.database.Cursor;

import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.EntryApprovalItemAsyncListener;
import com.obnotec.comaxphone.database.entities.BarcodeEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalItemEntityDao;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalItemEntityDao.Properties;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONObject;

public class EntryApprovalItemDataSource extends AbstractDataSource<EntryApprovalItemEntity, Long> {
    /**
     * Created lazily by getInstance, with a null check both outside and inside the class lock so
     * that only one instance is built.
     */
    private static EntryApprovalItemDataSource instance;

    public static EntryApprovalItemDataSource getInstance() {
        if (instance == null) {
            synchronized (EntryApprovalItemDataSource.class) {
                if (instance == null) {
                    instance = new EntryApprovalItemDataSource();
                }
            }
        }

        return instance;
    }

    /**
     * Each construction assigns the shared static db that the raw-SQL methods use.
     */
    public EntryApprovalItemDataSource() {
        super(DaoSessionHolder.getDaoSession().getEntryApprovalItemEntityDao());
        db = DaoSessionHolder.getDaoSession().getDatabase();
    }
    /**
     * Null until the first instance is constructed; checkDepositItemInDoc and addDepositItems read
     * it without checking.
     */
    static Database db;
    @Override
    public List<EntryApprovalItemEntity> findByC(String c) {
        return queryBuilder().where(Properties.Item_C.eq(c)).list();
    }

    public List<EntryApprovalItemEntity> findByParentId(Long id) {
        return  queryBuilder().where(Properties.ParentEntityId.eq(id)).list();
    }

    /**
     * Returns nothing: the matching lines of document id, at most 101 ordered by barcode, go to
     * resultQueryListener. An empty value runs the base query and so lists the document's first
     * 101 lines.
     */
    public void searchItemInEDIByBarcode(CharSequence value,Long id,EntryApprovalItemAsyncListener resultQueryListener){

        QueryBuilder queryBuilder = queryBuilder().where(Properties.ParentEntityId.eq(id));
        int itemFoundInEdi = 0;
        int shakilItem = 0;
        Double shakilQty = 0d;
        queryBuilder.limit(101);
        queryBuilder.offset(0);
        queryBuilder.orderAsc(Properties.Barcode);
        String barCodeSrch = "";

        if (!TextUtils.isEmpty(value)) {
            try {
                // Parsing as a long trims spaces and drops leading zeros, so " 00123" becomes
                // "123". Non-numeric input keeps the raw, untrimmed text.
                barCodeSrch = String.valueOf(Long.parseLong(value.toString().trim()));

            }catch (Exception exception){
                exception.printStackTrace();
                Utils.writeLog("getItemsBulkEQ_All() catch:" + exception.getMessage());
                barCodeSrch = value.toString();
            }

            if(Cache.getInstance().getMesofon_SwPrtHalufi()==1) {
                // This adds to the base query rather than replacing it. On a hit the 22/26-digit
                // branch and the fallback chain below are skipped, and this query is the one that
                // runs.
                queryBuilder.where(Properties.AlternativeItem.eq(barCodeSrch));
                itemFoundInEdi = queryBuilder.list().isEmpty()?0:1;

            }

            // 22/26-digit barcodes may carry a barcode together with a quantity
            if (!(itemFoundInEdi==1) && (barCodeSrch.length() == 26 ||barCodeSrch.length() == 22)) {

                // A non-empty result from getShakilBarcode_new marks this as a shakil item, keeps
                // its quantity and replaces the search text. Otherwise shakilItem stays 0, so the
                // general chain below still runs.
                if(!Utils.getShakilBarcode_new(barCodeSrch.toString()).equals("")) {
                    shakilItem = 1;
                    shakilQty = (Utils.getShakilQty(barCodeSrch.toString()));
                    barCodeSrch = (Utils.getShakilBarcode_new(barCodeSrch.toString()));
                }
                queryBuilder = refreshQuery(id);
                // "_" matches exactly one more character, so "123" matches "1234" but not "123" or
                // "12345".
                queryBuilder.where(Properties.Barcode.like(barCodeSrch + "_"));

                try {
                    if (!queryBuilder.list().isEmpty() && shakilItem == 1) {
                        ((EntryApprovalItemEntity) queryBuilder.list().get(0)).setAdditionalCmt(shakilQty);
                        queryBuilder.where(Properties.EdiLineC.eq(((EntryApprovalItemEntity) queryBuilder.list().get(0)).getEdiLineC()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Runs only when neither the alternative-item lookup nor the shakil conversion
            // succeeded. It starts again from a fresh parent-scoped query.
            if (!(itemFoundInEdi==1) && shakilItem == 0){
                queryBuilder = refreshQuery(id);
                // Hyphens are ignored only for this digit test. Text that is not all digits goes
                // to the product-name search in the else branch.
                if (TextUtils.isDigitsOnly(barCodeSrch.toString().replace("-", ""))) {
                    try {
                        // A hyphenated value fails to parse here and keeps its hyphens for the
                        // barcode comparisons below.
                        barCodeSrch = String.valueOf(Long.parseLong(barCodeSrch.toString().trim()));

                    }catch (Exception exception){
                        exception.printStackTrace();
                    }
                    queryBuilder.where(EntryApprovalItemEntityDao.Properties.Barcode.eq(barCodeSrch));
                    // if not found, search for a barcode containing the value
                    if (queryBuilder.list().isEmpty()) {
                        queryBuilder = refreshQuery(id);
                        queryBuilder.where(EntryApprovalItemEntityDao.Properties.Barcode.like("%" + barCodeSrch + "%"));
                    }
                    // if not found continue to check if search exists in barcodes table
                    if (queryBuilder.list().isEmpty()) {
                        // Matches in the separate barcode table are mapped back to a line through
                        // the Prt of the first hit, used as Item_C.
                        List<BarcodeEntity> list2 = BarcodeDataSource.getInstance().findByBarcode(barCodeSrch.toString().trim());
                        if (list2 != null && !list2.isEmpty()) {
                            queryBuilder = refreshQuery(id);
                            queryBuilder.where(Properties.Item_C.eq(list2.get(0).getPrt()));
                        }
                    }
                    // retry without the "729" prefix
                    if ((queryBuilder.list().isEmpty()) && barCodeSrch.length() >= 4 && barCodeSrch.toString().substring(0, 3).equals("729")) {
                        queryBuilder = refreshQuery(id);
                        String tempPrt = barCodeSrch.toString();
                        try {
                            tempPrt = barCodeSrch.subSequence(3, barCodeSrch.length()).toString();
                            tempPrt = String.valueOf(Long.parseLong(tempPrt));
                        }catch (Exception exception){

                        }
                        queryBuilder.where(Properties.Barcode.eq(tempPrt));
                    }

                    // retry with the last six digits
                    if ((queryBuilder.list().isEmpty()) && barCodeSrch.length() > 6) {
                        queryBuilder = refreshQuery(id);
                        queryBuilder.where(Properties.Barcode.eq(barCodeSrch.toString().substring(barCodeSrch.length() - 6)));
                    }
                } else {
                    queryBuilder.where(Properties.ProductName.like("%" + barCodeSrch + "%"));
                }
            }
        }

        // The query runs on the async session's thread, and setListenerMainThread delivers its
        // completion to the listener on the main thread.
        AsyncSession asyncSession = mDao.getSession().startAsyncSession();

        asyncSession.setListenerMainThread(resultQueryListener);
        asyncSession.queryList(queryBuilder.build());
    }


    /**
     * Rebuilds the same base query as searchItemInEDIByBarcode: parent id, limit 101, offset 0,
     * ascending barcode.
     */
    private QueryBuilder<EntryApprovalItemEntity> refreshQuery(Long id) {
        QueryBuilder queryBuilder = queryBuilder().where(Properties.ParentEntityId.eq(id));
        queryBuilder.limit( 101);
        queryBuilder.offset(0);
        queryBuilder.orderAsc(Properties.Barcode);
        return queryBuilder;
    }

    /**
     * Counts this document's lines whose item has Kot = 3, or whose DEPOSIT is 1. Any count above
     * 0 calls onSuccess(null). A zero count or an exception calls onError(null, ""). A cursor with
     * no rows calls neither.
     */
    public void checkDepositItemInDoc(EntryApprovalCertificateEntity docEntity, IRequestResultListener resultListener) {
        String s = Cache.getInstance().getSwPikadonSpecial();
        // This runs before the try, so an exception thrown here reaches the caller instead of
        // onError.
        boolean isCustomDeposit = s.equals("1");
        // The fragment sits inside the Kot = 3 group, so custom mode narrows only those lines, not
        // DEPOSIT = 1 lines.
        String swCustom = isCustomDeposit ? " and Remark = '" + "פקדון" + "'" : "";

        Cursor cursor = null;
        try {
            String queryString = " select count(*) \n " +
                    " from %s docItems \n" +
                    " left join ITEM_ENTITY on ITEM_ENTITY.C=docItems.ITEM__C \n" +
                    " where docItems.PARENT_ENTITY_ID=%s \n" +
                    " and ((Kot = 3 %s) or DEPOSIT = 1) ";
            String query = String.format(queryString, "ENTRY_APPROVAL_ITEM_ENTITY", docEntity.getId(), swCustom);

            cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                if (cursor.getInt(0) > 0) {
                    resultListener.onSuccess(null);
                } else
                    resultListener.onError(null, "");

            }
        } catch (Exception e) {
            resultListener.onError(null, "");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The delete runs first, then the select groups DEPOSIT = 1 lines by deposit item code. That
     * code is the DEPOSIT_C from DEPOSIT_DETAIL_ENTITY, or PrtPikadon when it is missing or 0.
     * Quantities are multiplied by deposit_Count, with a null or 0 count treated as 1. Example:
     * lines of 3 with count 6 and 4 with count 0 give 18 + 4 = 22.
     */
    public void addDepositItems(Context mActivity, EntryApprovalCertificateEntity certificate, final IRequestResultListener<String> listener) {
        String s = Cache.getInstance().getSwPikadonSpecial();
        boolean isCustomDeposit = s.equals("1");
        String swCustom = isCustomDeposit ? " and Remark = '" + "פקדון" + "'" : "";

        // In custom mode the Remark condition is appended after the subquery, so it filters the
        // document lines themselves.
        String query = String.format(" DELETE FROM %s \n " +
                " WHERE PARENT_ENTITY_ID = %s and \n" +
                " ITEM__C in ( select C from ITEM_ENTITY where Kot = 3) %s ", "ENTRY_APPROVAL_ITEM_ENTITY", certificate.getId(), swCustom);
        // Runs outside the try, so a failure here reaches the caller without any listener
        // callback.
        db.execSQL(query);

        String sql = " select " +
                " case ifnull(DEPOSIT_DETAIL_ENTITY.DEPOSIT_C,0) when 0 then %s else DEPOSIT_DETAIL_ENTITY.DEPOSIT_C end DEPOSIT " +
                ",\n   \n" +
                " sum( docItems.Quantity * \n" +
                "     (case ifnull(ITEM_ENTITY.deposit_Count,0) when 0 then 1 else ITEM_ENTITY.deposit_Count end) \n" +
                "    ) as Quantity , \n" +
                " sum(docItems.Supplied * \n" +
                "     (case ifnull(ITEM_ENTITY.deposit_Count,0) when 0 then 1 else ITEM_ENTITY.deposit_Count end) \n" +
                "    ) as Supplied  " +
                "from %s docItems \n" +
                " inner join ITEM_ENTITY on ITEM_ENTITY.C=docItems.ITEM__C  \n" +
                " left join DEPOSIT_DETAIL_ENTITY on DEPOSIT_DETAIL_ENTITY.ITEM_C  = docItems.ITEM__C  \n" +
                " where DEPOSIT = 1 and docItems.PARENT_ENTITY_ID = %s \n" +
                " group by" +
                " case ifnull(DEPOSIT_DETAIL_ENTITY.DEPOSIT_C,0) when 0 then %s else DEPOSIT_DETAIL_ENTITY.DEPOSIT_C end " +
                "";
        // PrtPikadon fills both the selected column and the group-by expression, keeping the two
        // identical.
        sql = String.format(sql, Cache.getInstance().getPrtPikadon(),
                "ENTRY_APPROVAL_ITEM_ENTITY", String.valueOf(certificate.getId()), Cache.getInstance().getPrtPikadon());

        Cursor cursor = db.rawQuery(sql, null);
        List<EntryApprovalItemEntity> items = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    String item_c = cursor.getString(cursor.getColumnIndex("DEPOSIT"));
                    Double supplied = cursor.getDouble(cursor.getColumnIndex("Supplied"));
                    Double quantity = cursor.getDouble(cursor.getColumnIndex("Quantity"));

                    // Grouped rows whose code has no ItemEntity are skipped.
                    ItemEntity item = ItemDataSource.getInstance().findByItemC(item_c);
                    if (item != null) {
                        EntryApprovalItemEntity orderItem=new EntryApprovalItemEntity(certificate.getId(), item);
                        orderItem.setSupplied(supplied);
                        orderItem.setQuantity(quantity);
                        orderItem.setRemark("פקדון");
                        try {
                            // A failed price lookup is only printed, and the line is still added.
                            // Mhr and AczDis default to 0 when absent.
                            JSONObject prices = EntitiesSearchTools.getPrice(mActivity, String.valueOf(orderItem.getItem_C()), Long.valueOf(certificate.getSupplierC()), certificate.getDocTypeNumber().toString());
                            orderItem.setCurrentPrice(prices.optDouble("Mhr", 0));
                            orderItem.setDiscountPrecent(prices.optDouble("AczDis", 0));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        items.add(orderItem);
                    }
                } while (cursor.moveToNext());
            }
            // Inserts every new line in one transaction. onSuccess("") is called even when the
            // list is empty.
            insertInTx(items);
            listener.onSuccess("");
        }  catch (Exception e) {
            listener.onError(e, e.getMessage());
        } finally {
            cursor.close();
        }
    }
}
