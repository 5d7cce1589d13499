package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.AgentEntity;
import com.obnotec.comaxphone.database.entities.AgentEntityDao;

import java.util.List;

/**
 * The type Agents data source.
 */
public class AgentsDataSource extends AbstractDataSource<AgentEntity, Long> {

    private static AgentsDataSource instance;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static AgentsDataSource getInstance() {
        // Checked again inside the lock, so two threads that both pass the first test still
        // construct only one instance.
        if (instance == null) {
            synchronized (AgentsDataSource.class){
                if (instance == null) {
                    instance = new AgentsDataSource();
                }
            }
        }
        return instance;
    }

    /**
     * Instantiates a new Agents data source.
     */
    public AgentsDataSource() {
        // The constructor is public, so other instances can exist beside the shared one. Each
        // takes its DAO from the session DaoSessionHolder holds at construction time.
        super(DaoSessionHolder.getDaoSession().getAgentEntityDao());
    }

    @Override
    public List<AgentEntity> findByC(String c) {
        return queryBuilder().where(AgentEntityDao.Properties.C.eq(c)).list();
    }

    /**
     * Find by kod.
     *
     * @param kod the kod
     * @return the list
     */
    public List<AgentEntity> findByKod(String kod) {
        return queryBuilder().where(AgentEntityDao.Properties.Kod.eq(kod)).list();
    }

    /**
     * Find by nm.
     *
     * @param nm the nm
     * @return the list
     */
    public List<AgentEntity> findByNm(String nm) {
        return queryBuilder().where(AgentEntityDao.Properties.Nm.eq(nm)).list();
    }

    /**
     * Find by partial nm.
     *
     * @param partialNm the partial nm
     * @return the list
     */
    public List<AgentEntity> findByPartialNm(String partialNm) {
        // The text is placed in the LIKE pattern as given, so any % or _ it contains also act as
        // wildcards.
        return queryBuilder().where(AgentEntityDao.Properties.Nm.like("%" + partialNm + "%")).list();
    }

    /**
     * Find by kod nm and store list.
     *
     * @param kodOrNm the kod or nm
     * @return the list
     */
    public List<AgentEntity> findByKodNmAndStore(String kodOrNm) {
        // Either condition is enough: an exact code match, or a name that contains the text
        // anywhere.
        return queryBuilder()
                .whereOr(AgentEntityDao.Properties.Kod.eq(kodOrNm),
                        AgentEntityDao.Properties.Nm.like("%" + kodOrNm + "%")).list();
    }

}
