/*
 * Reads branch rows through the BranchEntity DAO of the shared DAO session: findByC matches the C
 * column exactly, and queryByCodeOrName runs a substring search on either the code or the name
 * column, picked from the form of the input.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.BranchEntity;
import com.obnotec.comaxphone.database.entities.BranchEntityDao;
import com.obnotec.comaxphone.database.inerfaces.IBranchDataSource;
import com.obnotec.comaxphone.utils.TextUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The type Branch data source.
 */
public class BranchDataSource extends AbstractDataSource<BranchEntity, Long>
        implements IBranchDataSource {

    /**
     * Instantiates a new Branch data source.
     */
    public BranchDataSource() {
        // The DAO is fetched once here, so the instance keeps using the session DaoSessionHolder
        // held when it was built.
        super(DaoSessionHolder.getDaoSession().getBranchEntityDao());
    }

    /**
     * Find by c.
     *
     * @param c the c
     * @return the list
     */
    @Override
    public List<BranchEntity> findByC(String c) {
        return queryBuilder().where(BranchEntityDao.Properties.C.eq(c)).list();
    }

    @Override
    public List<BranchEntity> queryByCodeOrName(String codeOrName) {
        QueryBuilder<BranchEntity> queryBuilder = queryBuilder();
        // Empty input adds no condition, so every branch row is returned.
        if (!TextUtils.isEmpty(codeOrName)) {
            // Input that TextUtils.isDigitsOnly accepts is searched inside codes, so "12" matches
            // code "0123"; any other text is searched inside names.
            if (TextUtils.isDigitsOnly(codeOrName)) {
                queryBuilder = queryBuilder.where(BranchEntityDao.Properties.Code.like("%" + codeOrName.trim() + "%"));
            } else {
                queryBuilder = queryBuilder.where(BranchEntityDao.Properties.Name.like("%" + codeOrName.trim() + "%"));
            }
        }
        return queryBuilder.list();
    }

}
