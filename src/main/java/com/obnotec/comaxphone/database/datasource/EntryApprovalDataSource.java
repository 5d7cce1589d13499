/*
 * Reads entry approval certificates through greenDAO, either as entity lists or as counts. The
 * lazy singleton sets the shared static db handle before constructing the instance. The two count
 * methods re-fetch that handle if it is still null. Each count method filters on the Finished or
 * Transmitted flag and on IsSupplier. It matches either an exact date through the QueryBuilder or
 * the first two characters of SubmissioDate through raw SQL.
 */
package com.obnotec.comaxphone.database.datasource;

import android.database.Cursor;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryApprovalCertificateEntityDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

public class EntryApprovalDataSource extends AbstractDataSource<EntryApprovalCertificateEntity, Long> {
    /**
     * Set in getInstance. Instances built directly with the public constructor leave it null until
     * a count method fills it.
     */
    static Database db;


    private static volatile EntryApprovalDataSource instance;

    public static EntryApprovalDataSource getInstance() {
        if (instance == null) {
            synchronized (EntryApprovalDataSource.class) {
                if (instance == null) {
                    db = DaoSessionHolder.getDaoSession().getDatabase();
                    instance = new EntryApprovalDataSource();
                }
            }
        }
        return instance;
    }


    public EntryApprovalDataSource() {
        super(DaoSessionHolder.getDaoSession().getEntryApprovalCertificateEntityDao());
    }

    /**
     * Always returns null, whatever ref is; lookups by reference go through findByRef.
     */
    @Override
    public List<EntryApprovalCertificateEntity> findByC(String ref) {
        return null;
    }

    public List<EntryApprovalCertificateEntity> findByRef(String ref) {
        return queryBuilder().where(EntryApprovalCertificateEntityDao.Properties.Ref
                .eq(ref)).list();
    }

    /**
     * When several rows share Edi_C, the first one in list order is returned. No order is set
     * here.
     */
    public EntryApprovalCertificateEntity findByEdiC(Long ref) {
        List<EntryApprovalCertificateEntity> list = queryBuilder().where(EntryApprovalCertificateEntityDao.Properties.Edi_C.eq(ref)).list();
        if (list != null && list.size() > 0)
            return list.get(0);
        return null;
    }

    public List<EntryApprovalCertificateEntity> findTransmittedDocs() {
        return queryBuilder().where(EntryApprovalCertificateEntityDao.Properties.Transmitted.eq(true)).list();
    }

    public List<EntryApprovalCertificateEntity> findByReferenceNTramsmitted(String reference) {
        return queryBuilder().where(EntryApprovalCertificateEntityDao.Properties.Finished.eq(true))
                .where(EntryApprovalCertificateEntityDao.Properties.Id.eq(reference)).list();
    }

    /**
     * Locally saved means finished but not yet transmitted.
     */
    public List<EntryApprovalCertificateEntity> findByLocalSaved() {
        return queryBuilder().where(EntryApprovalCertificateEntityDao.Properties.Transmitted.eq(false))
                .where(EntryApprovalCertificateEntityDao.Properties.Finished.eq(true)).list();
    }

    /**
     * A non-null date matches SubmissioDate exactly. Otherwise fr and to, both required non-null,
     * are each compared with the first two characters of SubmissioDate. These are two single
     * values, not a range: "03" and "05" skip "04". Returns -1 when date is null and fr or to is
     * "0".
     */
    public int findByLocalSaved(String date, String fr, String to,boolean isSupplier) {
        if (date != null) {
            return queryBuilder().where(EntryApprovalCertificateEntityDao.Properties.Finished.eq(true))
                    .where(EntryApprovalCertificateEntityDao.Properties.IsSupplier.eq(isSupplier))
                    .where(EntryApprovalCertificateEntityDao.Properties.SubmissioDate.eq(date)).list().size();
        } else {
            if (!fr.equals("0") && !to.equals("0")) {
                // isSupplier is written into the SQL as 0 or 1, while fr and to are bound as
                // parameters.
                String query = " SELECT * FROM ENTRY_APPROVAL_CERTIFICATE_ENTITY WHERE FINISHED = 1 AND IS_SUPPLIER = " + (!isSupplier ? "0" : "1") + " AND (SUBSTR(" + EntryApprovalCertificateEntityDao.Properties.SubmissioDate.columnName + ", 1,2)"
                        + " == ? OR SUBSTR(" + EntryApprovalCertificateEntityDao.Properties.SubmissioDate.columnName + ", 1,2)" + " == ?)";
                if (db == null) db = DaoSessionHolder.getDaoSession().getDatabase();
                Cursor cursor = db.rawQuery(query, new String[]{fr, to});
                List<Long> list = new ArrayList<>();
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            // Rows are counted by collecting GUIDs. If a read fails, the rows
                            // gathered so far are still counted.
                            list.add(cursor.getLong(cursor.getColumnIndex("GUID")));
                        } while (cursor.moveToNext());

                    }
                } catch (Exception e) {
                } finally {
                    cursor.close();
                }
                return list.size();
            }
        }

        return -1;
    }

    /**
     * Follows the same rules as the counting findByLocalSaved, but filters on Transmitted instead
     * of Finished. A null date with fr or to equal to "0" returns -1, and a null date needs
     * non-null fr and to.
     */
    public int findByTransmitted(String date, String fr, String to,boolean isSupplier) {

        if (date != null) {
            return queryBuilder().where(EntryApprovalCertificateEntityDao.Properties.Transmitted.eq(true))
                    .where(EntryApprovalCertificateEntityDao.Properties.IsSupplier.eq(isSupplier))
                    .where(EntryApprovalCertificateEntityDao.Properties.SubmissioDate.eq(date)).list().size();
        } else {

            if (!fr.equals("0") && !to.equals("0")) {
                String query = "SELECT * FROM ENTRY_APPROVAL_CERTIFICATE_ENTITY WHERE TRANSMITTED = 1 AND IS_SUPPLIER = " + (!isSupplier ? "0" : "1") + " AND (SUBSTR(" + EntryApprovalCertificateEntityDao.Properties.SubmissioDate.columnName + ", 1,2)"
                        + " == ? OR SUBSTR(" + EntryApprovalCertificateEntityDao.Properties.SubmissioDate.columnName + ", 1,2)" + " == ?)" + ";";
                if (db == null) db = DaoSessionHolder.getDaoSession().getDatabase();
                // Only the two-character SubmissioDate prefixes equal to fr or to are counted, not
                // the values between them.
                Cursor cursor = db.rawQuery(query, new String[]{fr, to});
                List<Long> list = new ArrayList<>();
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            list.add(cursor.getLong(cursor.getColumnIndex("GUID")));
                        } while (cursor.moveToNext());

                    }
                } catch (Exception e) {
                } finally {
                    cursor.close();
                }
                return list.size();
            }


        }
        return -1;
    }

}
