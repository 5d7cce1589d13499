package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.CustomerGroupEntity;
import com.obnotec.comaxphone.database.entities.CustomerGroupEntityDao;
import com.obnotec.comaxphone.utils.Cache;

import java.util.List;

/**
 * The type Customer group data source.
 */
public class CustomerGroupDataSource extends AbstractDataSource<CustomerGroupEntity, Long> {


    private static CustomerGroupDataSource instance;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static CustomerGroupDataSource getInstance() {
        // Checked again inside the lock so only one instance is created.
        if (instance == null) {
            synchronized (CustomerGroupDataSource.class){
                if (instance == null) {
                    instance = new CustomerGroupDataSource();
                }
            }
        }
        return instance;
    }

    /**
     * Instantiates a new Customer group data source.
     */
    public CustomerGroupDataSource() {
        super(DaoSessionHolder.getDaoSession().getCustomerGroupEntityDao());
    }

    /**
     * Find by company list.
     *
     * @return the list
     */
    public List<CustomerGroupEntity> findByCompany() {
        // Same company scoping as customers, taken from the cached branch, but with no row limit.
        return queryBuilder()
                .where(CustomerGroupEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC())).list();
    }

    /**
     * Not scoped to the current company, unlike the other lookups here.
     */
    @Override
    public List<CustomerGroupEntity> findByC(String c) {
        return queryBuilder().where(CustomerGroupEntityDao.Properties.C.eq(c)).list();
    }

    /**
     * Find by nm.
     *
     * @param nm the nm
     * @return the list
     */
    public List<CustomerGroupEntity> findByNm(String nm) {
        // Exact name within the current company. Several groups may share it, so a list is
        // returned.
        return queryBuilder()
                .where(CustomerGroupEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC()))
                .where(CustomerGroupEntityDao.Properties.Nm.eq(nm)).list();
    }

    /**
     * Find by partial nm list.
     *
     * @param nm the nm
     * @return the list
     */
    public List<CustomerGroupEntity> findByPartialNm(String nm) {
        // Name substring within the current company. The text goes into the LIKE pattern as given.
        return queryBuilder()
                .where(CustomerGroupEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC()))
                .where(CustomerGroupEntityDao.Properties.Nm.like("%" + nm + "%")).list();
    }

}
