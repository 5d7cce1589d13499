/*
 * Reads supplier rows scoped to the company C of Cache's current branch, through a lazily created
 * shared instance over the supplier DAO. getBulkByQuery serves paged searches. It builds one query
 * with the company filter, a page window and an optional Kod or Nm condition, then wraps at most
 * 100 rows in a Bulk with a flag that says whether more rows exist. Every finder here requires
 * Cache to hold a branch.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.SupplierEntityDao;
import com.obnotec.comaxphone.database.inerfaces.ISupplierDataSource;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.TextUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SupplierDataSource extends AbstractDataSource<SupplierEntity, Long> implements ISupplierDataSource {

    private static SupplierDataSource instance;

    public static SupplierDataSource getInstance() {
        if (null == instance) {
            synchronized (SupplierDataSource.class) {
                if (null == instance) {
                    instance = new SupplierDataSource();
                }
            }
        }
        return instance;
    }

    public SupplierDataSource() {
        super(DaoSessionHolder.getDaoSession().getSupplierEntityDao());
    }

    /**
     * where is the row offset, not a condition. A null dataSource is replaced by a new instance,
     * not the shared one.
     */
    public static Bulk<SupplierEntity> getBulkByQuery(SupplierDataSource dataSource,
                                                               String query, int where) {

        if (dataSource == null) {
            dataSource = new SupplierDataSource();
        }
        QueryBuilder<SupplierEntity> queryBuilder = dataSource.queryBuilder();
        queryBuilder.where(SupplierEntityDao.Properties.CompanyC.eq(Cache.getInstance()
                .getBranch().getC()));
        // one extra row tells whether more rows follow
        queryBuilder.limit(101);
        // Skips rows already served: a caller that read offset 0 passes 100 for the next page.
        queryBuilder.offset(where);
        // A digits-only query matches Kod exactly; other text matches an Nm containing it or a Kod
        // equal to it, and an empty query adds no search condition.
        if (!TextUtils.isEmpty(query)) {
            if (TextUtils.isDigitsOnly(query)) {
                queryBuilder.where(SupplierEntityDao.Properties.Kod.eq(query));
            } else {
                queryBuilder.whereOr(SupplierEntityDao.Properties.Nm.like("%" + query
                        + "%"), SupplierEntityDao.Properties.Kod.eq(query));
            }
        }
        List<SupplierEntity> suppliers = queryBuilder.list();
        // If 101 rows come back, hasMore is true and only rows 0 to 99 are kept; if 40 come back,
        // it is false and all 40 are kept. subList returns a view over the fetched list.
        boolean hasMore = suppliers.size() > 100 ? true : false;
        List<SupplierEntity> list = suppliers.size() > 100 ? suppliers.subList(0,
                100) : suppliers;
        Bulk<SupplierEntity> bulk = new Bulk<>();
        bulk.setEntities(list);
        bulk.setHasMoreRows(hasMore);
        return bulk;
    }

    /**
     * Both where calls apply, so only rows of the current branch's company with that C are
     * returned.
     */
    @Override
    public List<SupplierEntity> findByC(String c) {
        return queryBuilder().where(SupplierEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC())).where(SupplierEntityDao.Properties.C.eq(c)).list();
    }

    /**
     * Returns the first such supplier, or null when none match.
     */
    public SupplierEntity findBySupplierC(Long supplierC) {
        List<SupplierEntity> suppliers = queryBuilder().where(SupplierEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC())).where(SupplierEntityDao.Properties.C.eq(supplierC)).list();
        if (suppliers != null && suppliers.size() > 0)
            return suppliers.get(0);
        return null;
    }

    public List<SupplierEntity> getAllCurrentCompanySuppliers() {
        return queryBuilder().where(SupplierEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC())).list();
    }
}
