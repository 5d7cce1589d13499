/*
 * Gives shared access to pack-transfer certificate headers stored by greenDAO. getInstance creates
 * one object lazily and caches the raw Database in db, and findOpenDocs lists the headers of the
 * current store that are not yet transmitted.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferPackCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferPackCertificateEntityDao;

import java.util.List;

import org.greenrobot.greendao.database.Database;

public class TransferPackCertificateDataSource extends AbstractDataSource<TransferPackCertificateEntity, Long> {

    static Database db;
    private static volatile TransferPackCertificateDataSource instance;

    public static TransferPackCertificateDataSource getInstance() {
        if (instance == null) {
            synchronized (TransferPackCertificateDataSource.class) {
                if (instance == null) {
                    db = DaoSessionHolder.getDaoSession().getDatabase();
                    instance = new TransferPackCertificateDataSource();
                }
            }
        }
        return instance;
    }

    public TransferPackCertificateDataSource() {
        super(DaoSessionHolder.getDaoSession().getTransferPackCertificateEntityDao());
    }

    /**
     * Reads UniRequest.store at call time, so a store must already be set, and untransmitted
     * documents of other stores are left out.
     */
    public List<TransferPackCertificateEntity> findOpenDocs() {
        return queryBuilder()
                .where(TransferPackCertificateEntityDao.Properties.Transmitted.eq(false))
                .where(TransferPackCertificateEntityDao.Properties.FromStoreC.eq(UniRequest.store.getC()))
                .list();
    }

    /**
     * Returns null rather than an empty list, so callers must check for null.
     */
    @Override
    public List<TransferPackCertificateEntity> findByC(String itemC) {
        return null;
    }
}
