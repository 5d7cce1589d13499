package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.inerfaces.IDataSource;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Base of the data sources: passes the IDataSource calls on to the greenDAO DAO of the table.
 * Each subclass says in findByC which column its code is looked up in.
 */
public abstract class AbstractDataSource<T, K> implements IDataSource<T, K> {

    protected final AbstractDao<T, K> mDao;

    public AbstractDataSource(AbstractDao<T, K> dao) {
        this.mDao = dao;
    }

    @Override
    public QueryBuilder<T> queryBuilder() {
        return mDao.queryBuilder();
    }

    @Override
    public abstract List<T> findByC(String code);

    @Override
    public T load(final K key) {
        return mDao.load(key);
    }

    @Override
    public List<T> loadAll() {
        return mDao.loadAll();
    }

    @Override
    public long insert(final T entity) {
        return mDao.insert(entity);
    }

    @Override
    public void insertInTx(Iterable<T> entities) {
        mDao.insertInTx(entities);
    }

    @Override
    public void updateInTx(Iterable<T> entities) {
        mDao.updateInTx(entities);
    }

    @Override
    public void save(final T entity) {
        mDao.save(entity);
    }

    @Override
    public long insertOrReplace(final T entity) {
        return mDao.insertOrReplace(entity);
    }

    @Override
    public void insertOrReplaceInTx(Iterable<T> entities) {
        mDao.insertOrReplaceInTx(entities);
    }

    @Override
    public void update(final T entity) {
        mDao.update(entity);
    }

    @Override
    public void delete(final T entity) {
        mDao.delete(entity);
    }

    @Override
    public void deleteAll() {
        mDao.deleteAll();
    }

    @Override
    public void deleteInTx(Iterable<T> entities) {
        mDao.deleteInTx(entities);
    }

    @Override
    public long count() {
        return mDao.count();
    }

    @Override
    public Database getDatabase() {
        return mDao.getDatabase();
    }

    @Override
    public Property[] getProperties() {
        return mDao.getProperties();
    }
}
