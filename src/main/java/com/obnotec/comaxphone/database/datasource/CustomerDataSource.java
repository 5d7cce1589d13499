package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.CustomerEntity;
import com.obnotec.comaxphone.database.entities.CustomerEntityDao;
import com.obnotec.comaxphone.utils.Cache;

import java.util.List;

/**
 * The type Customer data source.
 */
public class CustomerDataSource extends AbstractDataSource<CustomerEntity, Long> {

    private static CustomerDataSource instance;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static CustomerDataSource getInstance() {
        // Checked again inside the lock so racing callers share one instance.
        if (instance == null) {
            synchronized (CustomerDataSource.class){
                if (instance == null) {
                    instance = new CustomerDataSource();
                }
            }
        }
        return instance;
    }

    /**
     * Instantiates a new Customer data source.
     */
    public CustomerDataSource() {
        super(DaoSessionHolder.getDaoSession().getCustomerEntityDao());
    }

    @Override
    public List<CustomerEntity> findByC(String c) {
        return queryBuilder().where(CustomerEntityDao.Properties.C.eq(c)).list();
    }

    /**
     * Find by c customer entity.
     *
     * @param c the c
     * @return the customer entity
     */
    public CustomerEntity findByC(long c) {
        // Numeric overload of findByC. It returns the first match or null. With duplicates, the
        // row returned depends on query order, since none is set.
        List<CustomerEntity> list = queryBuilder().where(CustomerEntityDao.Properties.C.eq(c)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Find by company list.
     *
     * @return the list
     */
    public List<CustomerEntity> findByCompany() {
        // Scoped to the company of the cached branch, whose c is compared with CompanyC. Cache
        // must already hold a branch. At most 1000 rows come back.
        return queryBuilder()
                .where(CustomerEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC()))
                .limit(1000).list();
    }

    /**
     * Find by kod.
     *
     * @param kod the kod
     * @return the list
     */
    public List<CustomerEntity> findByKod(String kod) {
        // The two where calls are combined with AND, so the code must match within the current
        // company.
        return queryBuilder()
                .where(CustomerEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC()))
                .where(CustomerEntityDao.Properties.Kod.eq(kod))
                .limit(1000).list();
    }

    /**
     * Find by partial nm.
     *
     * @param partOfCustomerNm the part of customer nm
     * @return the list
     */
    public List<CustomerEntity> findByPartialNm(String partOfCustomerNm) {
        // Name substring within the current company. It is capped at 1000 rows like the other
        // company-scoped lookups.
        return queryBuilder()
                .where(CustomerEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC()))
                .where(CustomerEntityDao.Properties.Nm.like("%" + partOfCustomerNm + "%"))
                .limit(1000).list();
    }
}
