/*
 * Looks up transfer cause rows by exact match on one of three fields, with each call running a
 * fresh greenDAO query through a lazily built singleton.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.entities.TransferCauseEntity;
import com.obnotec.comaxphone.database.entities.TransferCauseEntityDao;

import java.util.List;

public class TransferCauseDataSource extends AbstractDataSource<TransferCauseEntity, Long>
{

private static TransferCauseDataSource instance;

public static TransferCauseDataSource getInstance()
{
if (instance == null)
{
synchronized (TransferCauseDataSource.class)
{
if (instance == null)
{
instance = new TransferCauseDataSource();
}
}
}
return instance;
}


public TransferCauseDataSource()
{
super(DaoSessionHolder
.getDaoSession()
.getTransferCauseEntityDao());
}

@Override
public List<TransferCauseEntity> findByC(String value) {
        return queryBuilder()
                .where(TransferCauseEntityDao
                        .Properties
                        .C.eq(value))
                .list();
        }


/**
 * Like findByC and findByNm, returns an empty list rather than null when nothing matches, because
 * greenDAO's list() builds a new list.
 */
public List<TransferCauseEntity> findByKod(String value) {
        return queryBuilder()
                .where(TransferCauseEntityDao
                        .Properties
                        .Kod.eq(value))
                .list();
        }
public List<TransferCauseEntity> findByNm(String value) {
        return queryBuilder()
                .where(TransferCauseEntityDao
                        .Properties
                        .Nm.eq(value))
                .list();
        }
}
