/*
 * Reads stocktaker rows through one shared instance whose DAO comes from the session in
 * DaoSessionHolder, so that session must exist before the first getInstance call. Each finder
 * builds a greenDAO query with a single equality or LIKE condition and returns every match, except
 * the Long overload of findByC, which returns one row or null.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.StocktakerEntity;
import com.obnotec.comaxphone.database.entities.StocktakerEntityDao;

import java.util.List;

public class StocktakerDataSource extends AbstractDataSource<StocktakerEntity, Long> {

    private static StocktakerDataSource instance;

    /**
     * Creates the instance on first use under the class lock; the second null check stops two
     * threads that both saw null from each building an instance.
     */
    public static StocktakerDataSource getInstance() {
        if (null == instance) {
            synchronized (StocktakerDataSource.class) {
                if (null == instance) {
                    instance = new StocktakerDataSource();
                }
            }
        }
        return instance;
    }

    public StocktakerDataSource() {
        super(DaoSessionHolder.getDaoSession().getStocktakerEntityDao());
    }

    @Override
    public List<StocktakerEntity> findByC(String c) {
        return queryBuilder().where(StocktakerEntityDao.Properties.C.eq(c)).list();
    }

    /**
     * Returns the first row whose C equals c, or null when none match; with duplicate C values the
     * row picked depends on database order, since the query sets no ordering.
     */
    public StocktakerEntity findByC(Long c) {
        List<StocktakerEntity> foundEntities = queryBuilder().where(StocktakerEntityDao.Properties.C.eq(c)).list();
        if (foundEntities != null && foundEntities.size() > 0)
            return foundEntities.get(0);
        return null;
    }

    public List<StocktakerEntity> findByKod(String kod) {
        return queryBuilder().where(StocktakerEntityDao.Properties.Kod.eq(kod)).list();
    }

    public List<StocktakerEntity> findByNm(String nm) {
        return queryBuilder().where(StocktakerEntityDao.Properties.Nm.eq(nm)).list();
    }

    /**
     * Wrapping nm in % makes any row whose Nm contains it match; a null nm becomes the text "null"
     * inside the pattern.
     */
    public List<StocktakerEntity> findByPartialNm(String nm) {
        return queryBuilder().where(StocktakerEntityDao.Properties.Nm.like("%" + nm + "%")).list();
    }

}
