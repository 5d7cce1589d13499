package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderEntityDao;
import com.obnotec.comaxphone.utils.TextUtils;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The type Customer order data source.
 */
public class CustomerOrderDataSource extends AbstractDataSource<CustomerOrderEntity, Long> {
    /**
     * Set only when getInstance() first builds the instance. An object made with the public
     * constructor leaves it untouched, so deleteOldTransmittedDocs depends on getInstance() having
     * run.
     */
    static Database db;
    private static volatile CustomerOrderDataSource instance;
    public static CustomerOrderDataSource getInstance() {
        if (instance == null) {
            synchronized (CustomerOrderDataSource.class){
                if (instance == null) {
                    db = DaoSessionHolder.getDaoSession().getDatabase();
                    instance = new CustomerOrderDataSource();
                }
            }
        }
        return instance;
    }

    /**
     * Only all-digit input adds a filter. Empty or non-digit text returns every order.
     */
    public List<CustomerOrderEntity> queryByReference(String reference) {
        QueryBuilder<CustomerOrderEntity> queryBuilder = queryBuilder();
        if (!TextUtils.isEmpty(reference) && TextUtils.isDigitsOnly(reference)) {
            queryBuilder = queryBuilder.where(CustomerOrderEntityDao.Properties.Reference.like("%" + reference.trim() + "%"));
        }
        return queryBuilder.list();
    }

    /**
     * Instantiates a new Customer order data source.
     */
    public CustomerOrderDataSource() {
        super(DaoSessionHolder.getDaoSession().getCustomerOrderEntityDao());
    }

    /**
     * Find by reference list.
     *
     * @param ref the ref
     * @return the list
     */
    public List<CustomerOrderEntity> findByReference(String ref) {
        return queryBuilder().where(CustomerOrderEntityDao.Properties.Reference.eq(ref)).list();
    }

    /**
     * Find open docs list.
     *
     * @return the list
     */
    public List<CustomerOrderEntity> findOpenDocs() {
        // Open means not yet transmitted and belonging to the store in UniRequest.store, which
        // must be set. Transmitted docs below are listed for every store.
        return queryBuilder().where(CustomerOrderEntityDao.Properties.StoreC.eq(UniRequest.store.getC())).where(CustomerOrderEntityDao.Properties.Transmitted.eq(false)).list();
    }

    /**
     * Find transmitted docs list.
     *
     * @return the list
     */
    public List<CustomerOrderEntity> findTransmittedDocs() {
        return queryBuilder().where(CustomerOrderEntityDao.Properties.Transmitted.eq(true)).list() ;
    }

    /**
     * Deletes transmitted docs older than three months, together with their items.
     * DATE is read as MM/dd/yyyy and rebuilt as yyyy-MM-dd for the comparison.
     */
    public void deleteOldTransmittedDocs() {
        // Items are removed first because their subquery selects parent rows that the next
        // statement deletes. The other order would leave items whose parents no longer exist.
        // SUBSTR takes characters 7-10, 1-2 and 4-5. A DATE not in that exact layout makes date()
        // return NULL, the comparison fails, and the row is kept.
        db.execSQL(" delete from CUSTOMER_ORDER_ITEM_ENTITY where PARENT_ENTITY_ID in (" +
                " select _id from CUSTOMER_ORDER_ENTITY  where TRANSMITTED = 1 and  date(SUBSTR(DATE,7,4) || '-' || SUBSTR(DATE,1,2) || '-' || SUBSTR(DATE,4,2) ) < date('now','-3 month') " +
                ")");
        db.execSQL(" delete from CUSTOMER_ORDER_ENTITY where _id in (" +
                " select _id from CUSTOMER_ORDER_ENTITY  where TRANSMITTED = 1 and  date(SUBSTR(DATE,7,4) || '-' || SUBSTR(DATE,1,2) || '-' || SUBSTR(DATE,4,2) ) < date('now','-3 month') " +
                ")");
    }

    /**
     * Find finished docs by id.
     *
     * @param ref the id
     * @return the list
     */
    public List<CustomerOrderEntity> findByReferenceNTramsmitted(String ref) {
        // Filters on Finished and compares the string ref with the Id column.
        return queryBuilder().where(CustomerOrderEntityDao.Properties.Finished.eq(true)).where(CustomerOrderEntityDao.Properties.Id.eq(ref)).list() ;
    }

    @Override
    public List<CustomerOrderEntity> findByC(String item_C) {
        return null;
    }
}
