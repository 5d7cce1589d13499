/*
 * Looks up supplier diversity rows through a singleton greenDAO data source. Queries filter on
 * ItemC, Supplier, Number or C, and the item-and-supplier lookup adds the company code of the
 * branch held in the app Cache. getDiversityByMakatAndSupplier narrows the result to a single row
 * or null.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.SupplierDiversity;
import com.obnotec.comaxphone.database.entities.SupplierDiversityDao;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.TextUtils;

import java.util.List;

import org.greenrobot.greendao.database.Database;

public class DiversityDataSource extends AbstractDataSource<SupplierDiversity, Long> {

    private static DiversityDataSource ourInstance;
    static Database db;


    public static DiversityDataSource getInstance() {
        if (ourInstance == null) {
            synchronized (DiversityDataSource.class) {
                if (ourInstance == null) {
                    ourInstance = new DiversityDataSource();
                }
            }
        }
        return ourInstance;
    }

    public DiversityDataSource() {
        super(DaoSessionHolder.getDaoSession().getSupplierDiversityDao());
    }

    /**
     * An empty supplier drops the supplier condition, so every supplier's row for the item within
     * the current branch's company comes back. Cache must already hold a branch, because its C is
     * read in both branches of the if.
     */
    public List<SupplierDiversity> getDiversity(String item, String supplier) {
        if (TextUtils.isEmpty(supplier))
            return queryBuilder().where(SupplierDiversityDao.Properties.ItemC.eq(item),
                    SupplierDiversityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC())).list();
        else
            return queryBuilder().where(SupplierDiversityDao.Properties.ItemC.eq(item),
                    SupplierDiversityDao.Properties.Supplier.eq(supplier),
                    SupplierDiversityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC())).list();
    }

    @Override
    public List<SupplierDiversity> findByC(String itemC) {
        // The itemC parameter is compared with the C column, not with ItemC.
        return queryBuilder().where(SupplierDiversityDao.Properties.C.eq(itemC)).list();
    }

    public List<SupplierDiversity> getDiversityByItemC(String item) {
        return queryBuilder().where(SupplierDiversityDao.Properties.ItemC.eq(item)).list();
    }

    public List<SupplierDiversity> getDiversityByMakat(String number) {
        return queryBuilder().where(SupplierDiversityDao.Properties.Number.eq(number)).list();
    }

    /**
     * limit(1) with no ordering, so when several rows share number and supplier, which one comes
     * back is not fixed; no match gives null.
     */
    public SupplierDiversity getDiversityByMakatAndSupplier(String number, String supplier) {
        List<SupplierDiversity> data = queryBuilder()
                .where(SupplierDiversityDao.Properties.Number.eq(number))
                .where(SupplierDiversityDao.Properties.Supplier.eq(supplier)).limit(1).list();

        if (data != null && data.size() > 0)
            return data.get(0);
        else
            return null;
    }

}
