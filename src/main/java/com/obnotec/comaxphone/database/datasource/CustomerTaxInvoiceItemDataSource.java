/*
 * Gives singleton access to customer tax invoice item rows through their greenDAO DAO, with one
 * lookup on the Item_C property.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerTaxInvoiceItemEntityDao;

import java.util.List;

public class CustomerTaxInvoiceItemDataSource extends AbstractDataSource<CustomerTaxInvoiceItemEntity, Long> {

    private static CustomerTaxInvoiceItemDataSource ourInstance;


    /**
     * Created lazily on first call; the constructor is public too, so other instances can still be
     * made.
     */
    public static CustomerTaxInvoiceItemDataSource getInstance() {
        if (ourInstance == null) {
            synchronized (CustomerTaxInvoiceItemDataSource.class) {
                if (ourInstance == null) {
                    ourInstance = new CustomerTaxInvoiceItemDataSource();
                }
            }
        }
        return ourInstance;
    }

    public CustomerTaxInvoiceItemDataSource() {
        super(DaoSessionHolder.getDaoSession().getCustomerTaxInvoiceItemEntityDao());
    }

    @Override
    public List<CustomerTaxInvoiceItemEntity> findByC(String c) {
        // Matches Item_C, not a C or key column, and is not limited to one parent invoice.
        return queryBuilder().where(CustomerTaxInvoiceItemEntityDao.Properties.Item_C.eq(c)).list();
    }

}
