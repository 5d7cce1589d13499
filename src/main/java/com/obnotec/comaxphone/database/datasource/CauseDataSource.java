package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.Cause;
import com.obnotec.comaxphone.database.entities.CauseDao;

import java.util.List;

/**
 * The type Cause data source.
 */
public class CauseDataSource extends AbstractDataSource<Cause, Long> {

    private static CauseDataSource instance;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static CauseDataSource getInstance() {
        // Checked again inside the lock so only one instance is ever built.
        if (instance == null) {
            synchronized (CauseDataSource.class){
                if (instance == null) {
                    instance = new CauseDataSource();
                }
            }
        }
        return instance;
    }

    /**
     * Instantiates a new Cause data source.
     */
    public CauseDataSource() {
        super(DaoSessionHolder.getDaoSession().getCauseDao());
    }

    /**
     * Matches the Id column; the string is passed to the query unchanged.
     */
    @Override
    public List<Cause> findByC(String id) {
        return queryBuilder().where(CauseDao.Properties.Id.eq(id)).list();
    }

    /**
     * Find by code.
     *
     * @param code the code
     * @return the first matching cause, or null if there is none
     */
    public Cause findByCode(int code) {
        // When several causes share a code, the first returned row wins. No ordering is set, so
        // which row that is is not fixed.
        List<Cause> list = queryBuilder().where(CauseDao.Properties.Code.eq(code)).list();
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }
}
