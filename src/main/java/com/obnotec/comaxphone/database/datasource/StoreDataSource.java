/*
 * Reads store rows through a lazily created shared instance bound to the store DAO from
 * DaoSessionHolder. Lookups go by C, Scan, company or a Code/Name substring. Several are narrowed
 * to the company C of Cache's current branch and to flag columns compared with the strings "0" or
 * "1". Two searches also keep only stores whose DateClose_BuyAnd470 is null or later than the
 * moment the query is built.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.StoreEntityDao;
import com.obnotec.comaxphone.utils.Cache;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StoreDataSource extends AbstractDataSource<StoreEntity, Long> {

    private static StoreDataSource instance;

    public static StoreDataSource getInstance() {
        if (null == instance) {
            synchronized (StoreDataSource.class) {
                if (null == instance) {
                    instance = new StoreDataSource();
                }
            }
        }
        return instance;
    }

    public StoreDataSource() {
        super(DaoSessionHolder.getDaoSession().getStoreEntityDao());
    }

    @Override
    public List<StoreEntity> findByC(String c) {
        return queryBuilder().where(StoreEntityDao.Properties.C.eq(c)).list();
    }

    /**
     * Returns the first store whose C equals c, or null when none does.
     */
    public StoreEntity findByStoreC(String c) {
        List<StoreEntity> foundStores = queryBuilder().where(StoreEntityDao.Properties.C.eq(c)).list();
        if (foundStores != null && foundStores.size() > 0)
            return foundStores.get(0);
        return null;
    }

    /**
     * Matches when either Code or Name contains text; unlike the searches further down, no company
     * filter applies here.
     */
    public List<StoreEntity> findByCodeName(String text) {
        return queryBuilder().whereOr(StoreEntityDao.Properties.Code.like("%" +
                text + "%"), StoreEntityDao.Properties.Name.like("%" + text + "%")).list();
    }

    public List<StoreEntity> findByScan(String scaned) {
        return queryBuilder().where(StoreEntityDao.Properties.Scan.eq(scaned)).list();
    }


    /**
     * The cast requires list() to hand back an ArrayList; any other List type throws
     * ClassCastException.
     */
    public ArrayList<StoreEntity> findByCompanyC(String c) {
        return (ArrayList<StoreEntity>) queryBuilder().where(StoreEntityDao.Properties.CompanyC.eq(c)).list();
    }

    public List<StoreEntity> findByCWithSwHasumToStore(String c) {
        return queryBuilder().where(StoreEntityDao.Properties.C.eq(c))
                .where(StoreEntityDao.Properties.SwHasumToStoreHasum.eq("0")).list();
    }

    /**
     * Conditions from where and whereOr are ANDed. A row passes only if it belongs to the cached
     * branch's company, has SwHasumToStoreHasum "0", and has either no DateClose_BuyAnd470 or one
     * after now; a store whose close date was an hour ago is excluded.
     */
    public List<StoreEntity> findAllWithSwHasumToStore() {
        return queryBuilder()
                .where(StoreEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC()))
                .where(StoreEntityDao.Properties.SwHasumToStoreHasum.eq("0"))
                .whereOr(StoreEntityDao.Properties.DateClose_BuyAnd470.isNull(),
                        StoreEntityDao.Properties.DateClose_BuyAnd470.gt(new Date())).list();
    }

    public List<StoreEntity> findByCodeNameWithSwHasumToStore(String text) {
        return queryBuilder().where(StoreEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC()))
                .whereOr(StoreEntityDao.Properties.Code.like("%" +
                        text + "%"), StoreEntityDao.Properties.Name.like("%" + text + "%"))
                .where(StoreEntityDao.Properties.SwHasumToStoreHasum.eq("0"))
                .whereOr(StoreEntityDao.Properties.DateClose_BuyAnd470.isNull(),
                        StoreEntityDao.Properties.DateClose_BuyAnd470.gt(new Date())).list();
    }

    /**
     * Keeps stores of the cached branch's company whose Code or Name contains text and whose
     * SwStoreWorkWithMishtachim is "1"; close dates are not checked.
     */
    public List<StoreEntity> findByCodeNameWithPackage1(String text) {
        return queryBuilder().where(StoreEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC()))
                .whereOr(StoreEntityDao.Properties.Code.like("%" + text + "%"),
                        StoreEntityDao.Properties.Name.like("%" + text + "%"))
                .where(StoreEntityDao.Properties.SwStoreWorkWithMishtachim.eq("1"))
                .list();
    }
}
