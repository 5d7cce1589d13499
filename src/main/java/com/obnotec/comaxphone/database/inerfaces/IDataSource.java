package com.obnotec.comaxphone.database.inerfaces;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Store contract for entity type T with key type K. The methods mirror a greenDAO DAO, and
 * queryBuilder, getDatabase and getProperties expose greenDAO types directly.
 */
public interface IDataSource<T, K> {

    /**
     * Returns a query builder for the entities.
     */
    QueryBuilder<T> queryBuilder();

    /**
     * Returns a list rather than one entity, so callers must handle an empty result and several
     * matches.
     */
    List<T> findByC(String code);

    /**
     * Loads entity by ID, or null if not found.
     *
     * @param key entity key
     * @return {@link T} entity matching key or null
     */
    T load(final K key);

    /**
     * Loads all available entities from the database.
     *
     * @return list of all stored entities {@link T}
     */
    List<T> loadAll();

    /**
     * Inserts entity in the database.
     *
     * @param entity entity {@link T} to insert
     */
    long insert(final T entity);

    /**
     * Inserts given entities in the database using a transaction.
     *
     * @param entities iterable of {@link T} entities
     */
    void insertInTx(Iterable<T> entities);

    /**
     * Update the given entities in the database using a transaction.
     *
     * @param entities iterable of {@link T} entities
     */
    void updateInTx(Iterable<T> entities);

    /**
     * Saves entity in the database.
     *
     * @param entity entity {@link T} to insert or update
     */
    void save(final T entity);

    /**
     * Inserts or replaces an entity in the database.
     *
     * @param entity entity {@link T} entity to insert
     */
    long insertOrReplace(final T entity);

    /**
     * Inserts or replaces the given entities in the database using a transaction.
     *
     * @param entities iterable of {@link T} entities
     */
    void insertOrReplaceInTx(Iterable<T> entities);

    /**
     * Updates entity in the database.
     *
     * @param entity entity {@link T} to update
     */
    void update(final T entity);

    /**
     * Deletes the given entity from the database.
     *
     * @param entity entity {@link T} to delete
     */
    void delete(final T entity);

    /**
     * Deletes all available entities from the database.
     */
    void deleteAll();

    /**
     * Deletes the given entities from the database using a transaction.
     *
     * @param entities iterable of {@link T} entities
     */
    void deleteInTx(Iterable<T> entities);

    /**
     * Returns the number of all entities.
     *
     * @return count of entries
     */
    long count();

    /**
     * Underlying greenDAO database handle, for work the typed methods here do not cover.
     */
    Database getDatabase();

    /**
     * Entity property metadata, usable to build conditions for queryBuilder.
     */
    Property[] getProperties();
}
