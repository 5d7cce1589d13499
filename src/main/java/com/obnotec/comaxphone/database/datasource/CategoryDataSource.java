/*
 * Reads category rows through the CategoryEntity DAO of the shared DAO session, offering an exact
 * lookup on the code column, a code-or-name substring search and an exact lookup on the C column.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.CategoryEntity;
import com.obnotec.comaxphone.database.entities.CategoryEntityDao;
import com.obnotec.comaxphone.database.inerfaces.ICategoryDataSource;
import com.obnotec.comaxphone.utils.TextUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The type Category data source.
 */
public class CategoryDataSource extends AbstractDataSource<CategoryEntity, Long> implements ICategoryDataSource {

    /**
     * Instantiates a new Category data source.
     */
    public CategoryDataSource() {
        super(DaoSessionHolder.getDaoSession().getCategoryEntityDao());
    }

    @Override
    public List<CategoryEntity> queryByC(String c) {
        QueryBuilder<CategoryEntity> queryBuilder = queryBuilder();
        // Empty input adds no condition, and every category row comes back.
        if (!TextUtils.isEmpty(c)) {
            // greenDAO's where adds the condition to this same builder, so the filter applies even
            // though the result is not reassigned; this matches Code, while findByC matches C.
            queryBuilder.where(CategoryEntityDao.Properties.Code.eq(c));
        }
        return queryBuilder.list();
    }

    @Override
    public List<CategoryEntity> queryByCodeOrName(String codeOrName) {
        QueryBuilder<CategoryEntity> queryBuilder = queryBuilder();
        if (!TextUtils.isEmpty(codeOrName)) {
            // Digit-only input is matched inside codes and other text inside names; the trim
            // happens only when the pattern is built, so the digit check sees the untrimmed text.
            if (TextUtils.isDigitsOnly(codeOrName)) {
                queryBuilder = queryBuilder.where(CategoryEntityDao.Properties.Code.like("%" + codeOrName.trim() + "%"));
            } else {
                queryBuilder = queryBuilder.where(CategoryEntityDao.Properties.Name.like("%" + codeOrName.trim() + "%"));
            }
        }
        return queryBuilder.list();
    }

    @Override
    public List<CategoryEntity> findByC(String c) {
        return queryBuilder().where(CategoryEntityDao.Properties.C.eq(c)).list();
    }
}
