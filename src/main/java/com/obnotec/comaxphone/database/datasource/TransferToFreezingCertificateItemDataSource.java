/*
 * Looks up lines of freezing-transfer certificates stored by greenDAO, either by item code across
 * all documents or by package barcode within one document. getInstance shares one lazily created
 * object and caches the raw Database in db.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferTofreezingItemCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferTofreezingItemCertificateEntityDao;

import java.util.List;

import org.greenrobot.greendao.database.Database;

public class TransferToFreezingCertificateItemDataSource extends AbstractDataSource<TransferTofreezingItemCertificateEntity, Long> {

    static Database db;
    private static volatile TransferToFreezingCertificateItemDataSource instance;

    public static TransferToFreezingCertificateItemDataSource getInstance() {
        if (instance == null) {
            synchronized (TransferToFreezingCertificateItemDataSource.class) {
                if (instance == null) {
                    db = DaoSessionHolder.getDaoSession().getDatabase();
                    instance = new TransferToFreezingCertificateItemDataSource();
                }
            }
        }
        return instance;
    }

    public TransferToFreezingCertificateItemDataSource() {
        super(DaoSessionHolder.getDaoSession().getTransferTofreezingItemCertificateEntityDao());
    }

    /**
     * Matches by item code across all documents, with no parent filter.
     */
    @Override
    public List<TransferTofreezingItemCertificateEntity> findByC(String itemC) {
        return queryBuilder()
                .where(TransferTofreezingItemCertificateEntityDao.Properties.Item_C.eq(itemC))
                .list();
    }

    /**
     * The two conditions in one where are ANDed, so true means this document already has a line
     * with that package barcode, and an empty list gives false.
     */
    public boolean findByPackageBarcode(String packageBarcode, Long parentEntityId) {
        List<TransferTofreezingItemCertificateEntity> list = queryBuilder()
                .where(TransferTofreezingItemCertificateEntityDao.Properties.ParentEntityId.eq(parentEntityId),
                        TransferTofreezingItemCertificateEntityDao.Properties.PackageBarcode.eq(packageBarcode))
                .list();

        return list != null && list.size() > 0;
    }
}
