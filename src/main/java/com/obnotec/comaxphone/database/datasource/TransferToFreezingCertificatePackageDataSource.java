/*
 * Query helper over the greenDAO table of package-certificate line entities, reached through one
 * lazily created shared instance. The constructor hands the session's certificate DAO to
 * AbstractDataSource, and each finder builds on the inherited queryBuilder. Rows can be filtered
 * by item key, by parent document id, or by parent plus package number. findByItem adds up
 * quantities instead of returning rows.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferTofreezingPackageCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferTofreezingPackageCertificateEntityDao;

import java.util.List;

import org.greenrobot.greendao.database.Database;

public class TransferToFreezingCertificatePackageDataSource extends AbstractDataSource<TransferTofreezingPackageCertificateEntity, Long> {

    /**
     * volatile makes the double-checked lock in getInstance publish a fully constructed object to
     * other threads.
     */
    private static volatile TransferToFreezingCertificatePackageDataSource instance;
    /**
     * Assigned only inside getInstance, at the moment the shared instance is first created.
     */
    static Database db;

    public TransferToFreezingCertificatePackageDataSource() {
        super(DaoSessionHolder.getDaoSession().getTransferTofreezingPackageCertificateEntityDao());
    }

    public static TransferToFreezingCertificatePackageDataSource getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from each building an instance.
        if (instance == null) {
            synchronized (TransferToFreezingCertificatePackageDataSource.class) {
                if (instance == null) {
                    db = DaoSessionHolder.getDaoSession().getDatabase();
                    instance = new TransferToFreezingCertificatePackageDataSource();
                }
            }
        }
        return instance;
    }

    @Override
    public List<TransferTofreezingPackageCertificateEntity> findByC(String c) {
        // Matches on Item_C across all parent documents, not only one.
        return queryBuilder().where(TransferTofreezingPackageCertificateEntityDao.Properties.Item_C.eq(c)).list();
    }

    public Double findByItem(Long parentId, Long itemC) {
        List<TransferTofreezingPackageCertificateEntity> entities = queryBuilder().where(
                TransferTofreezingPackageCertificateEntityDao.Properties.ParentEntityId.eq(parentId),
                TransferTofreezingPackageCertificateEntityDao.Properties.Item_C.eq(itemC))
                .list();
        // Starting at 0.0 means no matching rows give 0.0, not null. For example, rows with
        // quantities 2.0 and 3.5 under the same parent and item give 5.5.
        Double sum = 0.0d;
        for (TransferTofreezingPackageCertificateEntity entity : entities) {
            sum += entity.getQuantity();
        }
        return sum;
    }

    public List<TransferTofreezingPackageCertificateEntity> findByPackageNum(Long parentId, int packageNum) {
        // Conditions passed together to where are ANDed, so only rows of this parent with this
        // package number come back.
        return queryBuilder().where(TransferTofreezingPackageCertificateEntityDao.Properties.ParentEntityId.eq(parentId),
                TransferTofreezingPackageCertificateEntityDao.Properties.PackageNumber.eq(packageNum)).list();
    }

    public List<TransferTofreezingPackageCertificateEntity> findByParentId(Long parentId) {
            return queryBuilder().where(TransferTofreezingPackageCertificateEntityDao.Properties.ParentEntityId.eq(parentId)).list();
        }
}
