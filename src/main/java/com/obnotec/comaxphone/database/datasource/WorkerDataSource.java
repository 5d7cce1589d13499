/*
 * Lookups over the stored worker table through one lazily created shared instance built on the
 * session's worker DAO. Finders match on C, on Kod, or on Nm, either exactly or by substring, and
 * two of them also filter by store. findByKodNmAndStore reads the current store from the static
 * UniRequest.store, so that must be set before it is called.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.database.entities.WorkerEntityDao;

import java.util.List;

public class WorkerDataSource extends AbstractDataSource<WorkerEntity, Long> {

    private static WorkerDataSource instance;

    public WorkerDataSource() {
        super(DaoSessionHolder.getDaoSession().getWorkerEntityDao());
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static WorkerDataSource getInstance() {
        if (instance == null) {
            synchronized (WorkerDataSource.class) {
                if (instance == null) {
                    instance = new WorkerDataSource();
                }
            }
        }
        return instance;
    }

    @Override
    public List<WorkerEntity> findByC(String c) {
        return queryBuilder().where(WorkerEntityDao.Properties.C.eq(c)).list();
    }

    public WorkerEntity findByWorkerC(String workerC) {
        // With duplicate C values, the query's row order decides which match is returned. It
        // returns null when nothing matches.
        List<WorkerEntity> matchList = queryBuilder().where(WorkerEntityDao.Properties.C.eq(workerC)).list();
        if (matchList != null && matchList.size() > 0) {
            return matchList.get(0);
        }
        return null;
    }

    public List<WorkerEntity> findByKod(String kod) {
        return queryBuilder().where(WorkerEntityDao.Properties.Kod.eq(kod)).list();
    }

    public List<WorkerEntity> findByKodNmAndStore(String value) {
        // The where is ANDed with the whereOr group, so a row must satisfy (Kod equals value OR Nm
        // contains value) AND Store equals the current store's C. For example, value 12 matches
        // Kod 12 or the name A12B. The value enters the LIKE pattern unchanged, so % or _ in it
        // act as wildcards.
        return queryBuilder()
                .whereOr(
                        WorkerEntityDao.Properties.Kod.eq(value),
                        WorkerEntityDao.Properties.Nm.like("%"+ value +"%"))
                .where(WorkerEntityDao.Properties.Store.eq(UniRequest.store.getC()))
                .list();
    }

    public List<WorkerEntity> findByUserAndStore(String userId,String storeId) {
        // Chained where calls are ANDed, giving rows in storeId whose C equals userId.
        return queryBuilder().where(WorkerEntityDao.Properties.Store.eq(storeId)).where(WorkerEntityDao.Properties.C.eq(userId)).list();
    }

    public List<WorkerEntity> findByNm(String name) {
        return queryBuilder().where(WorkerEntityDao.Properties.Nm.eq(name)).list();
    }

    public List<WorkerEntity> findByPartialNm(String partialName) {
        // Substring match. SQLite's LIKE ignores ASCII letter case by default, so ab also matches
        // AB.
        return queryBuilder().where(WorkerEntityDao.Properties.Nm.like("%" + partialName + "%")).list();
    }
}
