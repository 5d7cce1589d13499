/*
 * Reads and prunes customer tax invoice rows through a greenDAO DAO, reached as a lazily created
 * singleton from getInstance. Most lookups build greenDAO queries on Reference, Id, StoreC,
 * Transmitted, Finished and Date and return the matching list. The two counting methods either
 * count rows for one exact date or run raw SQL on the shared static Database handle to match the
 * stored date's month prefix. deleteOldTransmittedDocs also uses that handle and removes item rows
 * before their invoices.
 */
package com.obnotec.comaxphone.database.datasource;

import android.database.Cursor;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceEntityDao;
import com.obnotec.comaxphone.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class CustomerTaxInvoiceDataSource extends AbstractDataSource<CustomerTaxInvoiceEntity, Long> {

    private static volatile CustomerTaxInvoiceDataSource ourInstance;
    /**
     * Shared handle for the raw SQL paths; getInstance fills it, and the counting methods fetch it
     * again while it is still null, as after the public constructor is used directly.
     */
    static Database db;


    /**
     * Double-checked lazy creation; db is assigned before the instance is built.
     */
    public static CustomerTaxInvoiceDataSource getInstance() {
        if (ourInstance == null) {
            synchronized (CustomerTaxInvoiceDataSource.class) {
                if (ourInstance == null) {
                    db = DaoSessionHolder.getDaoSession().getDatabase();
                    ourInstance = new CustomerTaxInvoiceDataSource();
                }
            }
        }
        return ourInstance;
    }


    /**
     * Returns every invoice when reference is empty or not digits only, as judged by the app's
     * TextUtils; otherwise a substring match on Reference, so "123" also returns a row whose
     * reference is "981234".
     */
    public List<CustomerTaxInvoiceEntity> queryByReference(String reference) {
        QueryBuilder<CustomerTaxInvoiceEntity> builder = queryBuilder();
        if (!TextUtils.isEmpty(reference) && TextUtils.isDigitsOnly(reference)) {
            builder.where(CustomerTaxInvoiceEntityDao.Properties.Reference.like("%" + reference.trim() + "%"));
        }
        return builder.list();
    }


    public CustomerTaxInvoiceDataSource() {
        super(DaoSessionHolder.getDaoSession().getCustomerTaxInvoiceEntityDao());
    }

    public List<CustomerTaxInvoiceEntity> findByReference(String reference) {
        return queryBuilder().where(CustomerTaxInvoiceEntityDao.Properties.Reference.eq(reference)).list();
    }

    /**
     * Open documents are untransmitted invoices of the current store; UniRequest.store must be set
     * before the call, because its C value is read while the query is built.
     */
    public List<CustomerTaxInvoiceEntity> findOpenDocs() {
        return queryBuilder().
                where(CustomerTaxInvoiceEntityDao.Properties.StoreC.eq(UniRequest.store.getC())).
                where(CustomerTaxInvoiceEntityDao.Properties.Transmitted.eq(false)).
                list();
    }

    public List<CustomerTaxInvoiceEntity> findTransmittedDocs() {
        return queryBuilder().
                where(CustomerTaxInvoiceEntityDao.Properties.Transmitted.eq(true)).
                list();
    }

    /**
     * Filters on Finished being true and Id equal to id; Transmitted is not checked.
     */
    public List<CustomerTaxInvoiceEntity> findByReferenceNTramsmitted(String id) {
        return queryBuilder()
                .where(CustomerTaxInvoiceEntityDao.Properties.Finished.eq(true))
                .where(CustomerTaxInvoiceEntityDao.Properties.Id.eq(id))
                .list();
    }

    public List<CustomerTaxInvoiceEntity> findByLocalSaved() {
        return queryBuilder().where(CustomerTaxInvoiceEntityDao.Properties.Transmitted.eq(false))
                .where(CustomerTaxInvoiceEntityDao.Properties.Finished.eq(true))
                .list();
    }

    /**
     * Counts finished invoices. A non-null date counts rows whose Date equals it exactly.
     * Otherwise fromDate and tillDate must be non-null, and "0" in either returns -1. Each value
     * is compared separately with the first two characters of Date, so "03" and "05" count rows of
     * months 03 and 05 but none of 04.
     */
    public int findByLocalSaved(String date, String fromDate, String tillDate) {
        if (date != null) {
            return queryBuilder().
                    where(CustomerTaxInvoiceEntityDao.Properties.Finished.eq(true)).
                    where(CustomerTaxInvoiceEntityDao.Properties.Date.eq(date))
                    .list().size();
        } else {
            if (!fromDate.equals("0") && !tillDate.equals("0")) {
                // the first two characters of the date are the month
                String query = " SELECT * FROM " + "CUSTOMER_TAX_INVOICE_ENTITY" + " WHERE " + "FINISHED" + " = 1 AND " + "(SUBSTR(" + CustomerTaxInvoiceEntityDao.Properties.Date.columnName + ", 1,2) == ? OR " + "SUBSTR(" + CustomerTaxInvoiceEntityDao.Properties.Date.columnName + ", 1,2) == ?)";
                if (db == null) db = DaoSessionHolder.getDaoSession().getDatabase();
                // Both month values are bound arguments, not spliced into the SQL text.
                Cursor cursor = db.rawQuery(query, new String[]{fromDate, tillDate});
                List<Long> margeList = new ArrayList<>();
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            // GUID values are gathered only so the list size can serve as the row
                            // count.
                            margeList.add(cursor.getLong(cursor.getColumnIndex("GUID")));
                        } while (cursor.moveToNext());
                    }
                } catch (Exception ignored) {
                } finally {
                    cursor.close();
                }
                return margeList.size();
            } else return -1;
        }
    }

    /**
     * Same two modes as the finished count above, but over rows with Transmitted set, with the
     * same non-null and "0" rules.
     */
    public int findByTransmitted(String date, String fromDate, String tillDate) {
        if (date != null) {
            return queryBuilder().
                    where(CustomerTaxInvoiceEntityDao.Properties.Transmitted.eq(true)).
                    where(CustomerTaxInvoiceEntityDao.Properties.Date.eq(date))
                    .list().size();
        } else {
            if (!fromDate.equals("0") && !tillDate.equals("0")) {
                String query = "SELECT * FROM " + "CUSTOMER_TAX_INVOICE_ENTITY" + " WHERE " + "TRANSMITTED" + " = 1 AND " + "(SUBSTR(" + CustomerTaxInvoiceEntityDao.Properties.Date.columnName + ", 1,2) == ? OR " + "SUBSTR(" + CustomerTaxInvoiceEntityDao.Properties.Date.columnName + ", 1,2) == ?);";
                if (db == null) db = DaoSessionHolder.getDaoSession().getDatabase();
                Cursor cursor = db.rawQuery(query, new String[]{fromDate, tillDate});
                List<Long> margeList = new ArrayList<>();
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            margeList.add(cursor.getLong(cursor.getColumnIndex("GUID")));
                        } while (cursor.moveToNext());
                    }
                } catch (Exception ignored) {
                } finally {
                    cursor.close();
                }
                return margeList.size();
            } else return -1;
        }
    }

    /**
     * Removes transmitted invoices whose Date is more than three months old, together with their
     * items. Each Date is rebuilt from month (characters 1-2), day (4-5) and year (7-10) into
     * year-month-day so SQLite's date() can compare it with date('now','-3 month').
     */
    public void deleteOldTransmittedDocs() {

        String query = " delete from " + "CUSTOMER_TAX_INVOICE_ITEM_ENTITY where PARENT_ENTITY_ID in (" +
                " select _id from " + "CUSTOMER_TAX_INVOICE_ENTITY" + "  where " + "TRANSMITTED" + " = 1 and " +
                " date(SUBSTR(" + "DATE" + ",7,4) || '-' || SUBSTR(" + "DATE" + ",1,2) || '-' || SUBSTR(" + "DATE" + ",4,2) ) < date('now','-3 month') " +
                ")";
        // Items go first: their subquery finds parents by the same age test, and once the invoices
        // are deleted it would match nothing, leaving the items behind.
        db.execSQL(query);

        query = " delete from " + "CUSTOMER_TAX_INVOICE_ENTITY where _id in (" +
                " select _id from " + "CUSTOMER_TAX_INVOICE_ENTITY" + "  where " + "TRANSMITTED" + " = 1 and " +
                " date(SUBSTR(" + "DATE" + ",7,4) || '-' || SUBSTR(" + "DATE" + ",1,2) || '-' || SUBSTR(" + "DATE" + ",4,2) ) < date('now','-3 month') " +
                ")";
        db.execSQL(query);
    }

    @Override
    public List<CustomerTaxInvoiceEntity> findByC(String c) {
        return null;
    }
}
