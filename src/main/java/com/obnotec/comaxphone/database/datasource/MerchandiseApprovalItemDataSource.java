/*
 * Reads MerchandiseApprovalItemEntity rows belonging to a parent document.
 * searchItemInEDIByBarcode turns scanned or typed text into a GreenDAO query by trying a series of
 * match rules. Each retry starts from refreshQuery, which applies the status chosen in
 * MerchandiseApprovalActivity.SELECTED_STATUS. The final query runs on an async session whose
 * listener is called on the main thread. checkDepositItemInDoc and checkIfPartialLinesExist answer
 * yes/no questions about one document. The first uses raw SQL through the static db handle set by
 * the constructor.
 */
package com.obnotec.comaxphone.database.datasource;

import android.database.Cursor;

import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.MerchandiseApprovalItemAsyncListener;
import com.obnotec.comaxphone.database.entities.BarcodeEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalItemEntityDao;
import com.obnotec.comaxphone.ui.procurement.MerchandiseApproval.MerchandiseApprovalActivity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.Utils;

import java.util.List;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class MerchandiseApprovalItemDataSource extends AbstractDataSource<MerchandiseApprovalItemEntity, Long> {

    private static MerchandiseApprovalItemDataSource instance;
    /**
     * Static and replaced each time the constructor runs. checkDepositItemInDoc relies on it
     * having been set by at least one construction.
     */
    static Database db;

    public static MerchandiseApprovalItemDataSource getInstance() {
        if (instance == null) {
            synchronized (MerchandiseApprovalItemDataSource.class) {
                if (instance == null)
                    instance = new MerchandiseApprovalItemDataSource();
            }
        }
        return instance;
    }

    public MerchandiseApprovalItemDataSource() {
        super(
                DaoSessionHolder.getDaoSession().getMerchandiseApprovalItemEntityDao()
        );

        db = DaoSessionHolder.getDaoSession().getDatabase();
    }

    /**
     * Matches entityId against the Item_C column, so the result holds every item line for that
     * item code.
     */
    @Override
    public List<MerchandiseApprovalItemEntity> findByC(String entityId) {
        return queryBuilder().where(
                MerchandiseApprovalItemEntityDao.Properties.Item_C.eq(entityId)

        ).list();
    }

    public List<MerchandiseApprovalItemEntity> findByParentId(Long parentEntityId) {
        return queryBuilder().where(
                MerchandiseApprovalItemEntityDao.Properties.ParentEntityId.eq(parentEntityId)

        ).list();
    }

    /**
     * Starts from all lines of document id, at most 101 rows ordered by barcode. Empty input goes
     * straight to the async query, without the status filter that refreshQuery adds. Otherwise it
     * tries, in order: alternative item, the 26- or 22-character form, exact barcode, contains
     * match, the barcode table, the 729 prefix, the last six characters and Remark. Each fallback
     * runs only when queryBuilder.list(), executed synchronously, came back empty. Non-digit text
     * goes to a name or remark search.
     */
    public void searchItemInEDIByBarcode(CharSequence charSequence, Long id,
                                         MerchandiseApprovalItemAsyncListener merchandiseApprovalListListener) {

        QueryBuilder<MerchandiseApprovalItemEntity> queryBuilder = queryBuilder()
                .where(
                        MerchandiseApprovalItemEntityDao.Properties.ParentEntityId.eq(id)
                );

        // Same cap, offset and ordering that refreshQuery applies, so the first attempt and its
        // retries page alike.
        queryBuilder.limit(101);
        queryBuilder.offset(0);
        queryBuilder.orderAsc(MerchandiseApprovalItemEntityDao.Properties.Barcode);


        if (!TextUtils.isEmpty(charSequence)) {

            try {
                // Parsing as a long drops surrounding spaces and leading zeros, so " 00123"
                // becomes "123". Text that is not numeric is logged and kept as typed.
                charSequence = String.valueOf(Long.parseLong(charSequence.toString().trim()));
            } catch (Exception e) {
                e.printStackTrace();
                Utils.writeLog("getItemsBulkEQ_All() catch:" + e.getMessage());
            }

            boolean isAlternativeItem = false;
            // When this setting is 1, an AlternativeItem filter is added to the base query, which
            // has no status filter, and the query is run. Any hit makes this the final query and
            // skips every later step.
            if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {

                queryBuilder.where(
                        MerchandiseApprovalItemEntityDao.Properties.AlternativeItem.eq(charSequence)
                );
                isAlternativeItem = !queryBuilder.list().isEmpty();
            }

            boolean isShakilBarcode = false;
            // Input of 26 or 22 characters is passed to getShakilBarcode_new. A non-empty result
            // replaces the input and marks it as that form. The quantity returned by getShakilQty
            // is not used here.
            if (!isAlternativeItem && (charSequence.length() == 26 || charSequence.length() == 22)) {

                if (!Utils.getShakilBarcode_new(charSequence.toString()).equals("")) {
                    isShakilBarcode = true;
                    Utils.getShakilQty(charSequence.toString());
                    charSequence = Utils.getShakilBarcode_new(charSequence.toString());
                }

                queryBuilder = refreshQuery(id);

                // LIKE with "_" needs exactly one more trailing character: "123" matches "1234"
                // but not "123" or "12345".
                queryBuilder.where(MerchandiseApprovalItemEntityDao.Properties.Barcode.like(charSequence + "_"));

                try {
                    // For a recognized form with hits, the query is narrowed to the LineC of the
                    // first row. Note that list() runs the query a second time here. Any failure
                    // is printed and the unnarrowed query is kept.
                    if (!queryBuilder.list().isEmpty() && isShakilBarcode) {
                        queryBuilder.where(
                                MerchandiseApprovalItemEntityDao.Properties.LineC.eq(queryBuilder.list().get(0).getLineC())
                        );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A 26- or 22-character input that getShakilBarcode_new did not recognize also reaches
            // this block. Its LIKE query is then replaced by refreshQuery.
            if (!isAlternativeItem) {
                if (!isShakilBarcode) {

                    queryBuilder = refreshQuery(id);

                    // Hyphens are ignored for the digits check only. Hyphenated input then fails
                    // the parse below and keeps its hyphens in the exact-match value.
                    if (TextUtils.isDigitsOnly(charSequence.toString().replace("-", ""))) {

                        try {
                            charSequence = String.valueOf(Long.parseLong(charSequence.toString().trim()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        queryBuilder.where(
                                MerchandiseApprovalItemEntityDao.Properties.Barcode.eq(charSequence)
                        );

                        // Unless this setting is "1", an empty exact match widens to barcodes
                        // containing the input anywhere.
                        if (!Cache.getInstance().getMasofon_SwMustScan_Ishur250().equals("1")) {
                            if (queryBuilder.list().isEmpty()) {
                                queryBuilder = refreshQuery(id);
                                queryBuilder.where(
                                        MerchandiseApprovalItemEntityDao.Properties.Barcode.like("%" + charSequence + "%")
                                );
                            }
                        }

                        if (queryBuilder.list().isEmpty()) {


                            // Looks the barcode up in the barcode table and matches item lines
                            // whose Item_C equals the Prt of the first row found.
                            List<BarcodeEntity> barcodePrt = BarcodeDataSource.getInstance().findByBarcode(charSequence.toString().trim());
                            if (barcodePrt != null && !barcodePrt.isEmpty()) {
                                queryBuilder = refreshQuery(id);

                                    queryBuilder.where(
                                            MerchandiseApprovalItemEntityDao.Properties.Item_C.eq(barcodePrt.get(0).getPrt())
                                    );
                            }
                        }
                        // For input starting with "729", the three-character prefix is stripped
                        // and the rest is parsed to drop leading zeros. For example, "7290012345"
                        // becomes "0012345" and then "12345". If parsing fails, the stripped text
                        // is used as is.
                        if (queryBuilder.list().isEmpty() &&
                                charSequence.length() >= 4 && charSequence.toString().substring(0, 3).equals("729")) {
                            queryBuilder = refreshQuery(id);
                            String item = charSequence.toString();
                            try {
                                item = charSequence.subSequence(3, charSequence.length()).toString();

                                long aLong = Long.parseLong(item);

                                item = String.valueOf(aLong);
                            } catch (Exception e) {
                            }

                            queryBuilder.where(
                                    MerchandiseApprovalItemEntityDao.Properties.Barcode.eq(item)
                            );

                        }
                        // Tries the last six characters as an exact barcode, so "1234567890" is
                        // looked up as "567890".
                        if (queryBuilder.list().isEmpty() && charSequence.length() > 6) {
                            queryBuilder = refreshQuery(id);
                            queryBuilder.where(
                                    MerchandiseApprovalItemEntityDao.Properties.Barcode.eq(charSequence.toString().substring(charSequence.length() - 6))
                            );
                        }

                        // Final attempt: the whole input must equal the Remark column.
                        if (queryBuilder.list().isEmpty() && charSequence.length() > 6) {
                            queryBuilder = refreshQuery(id);
                            queryBuilder.where(
                                    MerchandiseApprovalItemEntityDao.Properties.Remark.eq(charSequence)
                            );
                        }
                    } else {
                        // Text that is not digits searches the refreshed query. Normally
                        // ProductName or Remark must contain it. With the setting "1", Remark must
                        // match the input as a LIKE pattern with no added wildcards.
                        if (!Cache.getInstance().getMasofon_SwMustScan_Ishur250().equals("1")) {
                            queryBuilder
                                    .whereOr(
                                            MerchandiseApprovalItemEntityDao.Properties.ProductName.like("%" + charSequence + "%"),
                                            MerchandiseApprovalItemEntityDao.Properties.Remark.like("%" + charSequence + "%")
                                    );
                        } else {
                            queryBuilder
                                    .where(
                                            MerchandiseApprovalItemEntityDao.Properties.Remark.like(charSequence.toString())
                                    );
                        }
                    }
                }
            }
        }

        // mDao comes from AbstractDataSource. The query runs off the calling thread and its result
        // list reaches the listener on the main thread, so this method returns before any rows are
        // known.
        AsyncSession session = mDao.getSession().startAsyncSession();
        session.setListenerMainThread(merchandiseApprovalListListener);
        session.queryList(queryBuilder.build());
    }

    // Builds a fresh query for the document, filtered by the status selected on screen
    private QueryBuilder<MerchandiseApprovalItemEntity> refreshQuery(Long id) {
        final QueryBuilder<MerchandiseApprovalItemEntity> query = queryBuilder()
                .where(
                        MerchandiseApprovalItemEntityDao.Properties.ParentEntityId.eq(id)
                );

        // Status 0 keeps lines whose Supplied differs from Quantity and whose CauseC is "0" or
        // empty. Status 1 keeps lines where Supplied equals Quantity or CauseC is anything else.
        // Any other value adds no filter. The raw StringCondition text uses the column names
        // Supplied and Quantity directly.
        switch (MerchandiseApprovalActivity.SELECTED_STATUS) {
            case 0:

                query.where(
                        new WhereCondition.StringCondition("Supplied <> Quantity"),
                        MerchandiseApprovalItemEntityDao.Properties.CauseC.in("0", "")
                );

                break;
            case 1:
                query.whereOr(
                        new WhereCondition.StringCondition("Supplied == Quantity"),
                        MerchandiseApprovalItemEntityDao.Properties.CauseC.notIn("0", "")
                );
                break;
        }

        query.limit(101);
        query.offset(0);
        query.orderAsc(MerchandiseApprovalItemEntityDao.Properties.Barcode);
        return query;
    }

    /**
     * Counts this document's lines in EDI_ITEM_ENTITY that join to an ITEM_ENTITY with Kot = 3
     * (plus the Remark condition when enabled) or with DEPOSIT = 1. A count above zero calls
     * onSuccess(null). A zero count or any query error calls onError(null, "").
     */
    public void checkDepositItemInDoc(MerchandiseApprovalCertificateEntity docEntity, IRequestResultListener requestResultListener) {
        String hasDeposit = "";
        Cursor cursor = null;

        String specialPikadon = "";

        // When SwPikadonSpecial is "1", the Kot = 3 branch also requires Remark to equal the fixed
        // literal. The DEPOSIT = 1 branch is left unchanged.
        if (Cache.getInstance().getSwPikadonSpecial().equals("1"))
            specialPikadon = " and Remark = 'פקדון'";


        try {

            String unionDoc = "EDI_ITEM_ENTITY";
            // The document id is formatted straight into the SQL. A null id gives
            // PARENT_ENTITY_ID=null, which is never true in SQL, so the count is 0 and onError is
            // called.
            String select = String.format(" select count(*) \n" +
                    "  from %s docItems \n" +
                    " left join ITEM_ENTITY on ITEM_ENTITY.C=docItems.ITEM__C \n" +
                    " where docItems.PARENT_ENTITY_ID=%s \n" +
                    " and ((Kot = 3 %s) or DEPOSIT = 1) ", unionDoc, docEntity.getId(), specialPikadon);

            try {
                // Uses the static db handle, so an instance must have been constructed before this
                // runs.
                cursor = db.rawQuery(select, null);

                // count(*) always returns one row, so this branch is taken whenever the query
                // succeeds.
                if (cursor.moveToFirst()) {
                    if (cursor.getInt(0) > 0) {

                        requestResultListener.onSuccess(null);

                    } else {

                        requestResultListener.onError(null, hasDeposit);
                    }
                }
            } catch (Exception ex) {
                requestResultListener.onError(null, hasDeposit);
            }
        } finally {
            // The cursor is closed in the outer finally, so it is released after either callback,
            // including when onSuccess or onError throws.
            if (cursor != null) {

                cursor.close();

            }
        }
    }


    /**
     * Reports whether any line of document id has a CauseName other than the empty string. Lines
     * whose CauseName is NULL don't count, because SQL <> with NULL is never true.
     */
    public boolean checkIfPartialLinesExist(Long id) {
        List<MerchandiseApprovalItemEntity> list = queryBuilder()
                .where(
                        MerchandiseApprovalItemEntityDao.Properties.ParentEntityId.eq(id),
                        MerchandiseApprovalItemEntityDao.Properties.CauseName.notEq("")
                ).list();

        if (list != null && list.size() > 0)
            return true;

        return false;
    }
}
