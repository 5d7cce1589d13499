/*
 * An item listener that, once the page is built, looks up supplier-diversity rows for each item
 * under one supplier code. The page handed to onSuccess keeps all of its entities; only its check
 * result changes. It becomes NOT_FOUND for an empty page and NOT_IN_DIVERSITY when no item has any
 * diversity row. Otherwise the check result is left as it was.
 */
package com.obnotec.comaxphone.database;

import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.database.datasource.DiversityDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.SupplierDiversity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public abstract class ItemAsyncListenerWithDiversity extends ItemAsyncListener {
    /**
     * This is the same value the base class sets for an empty page.
     */
    protected static final int NOT_FOUND = 404;
    protected static final int NOT_IN_DIVERSITY = 1;

    private final DiversityDataSource source;
    private final String suppliersCode;

    protected ItemAsyncListenerWithDiversity(DiversityDataSource source, String suppliersCode) {
        this.source = source;
        this.suppliersCode = suppliersCode;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CheckResult {
    }

    @Override
    protected void checkDiversity(Bulk<ItemEntity> bulk) {
        if (bulk.isEmpty())
            bulk.setCheckResult(NOT_FOUND);
        else {
            List<ItemEntity> entities = bulk.getEntities();
            List<ItemEntity> result = new ArrayList<>();
            // There is one synchronous data-source lookup per entity, so up to 100 lookups run
            // inside this callback. getDiversity must return a non-null list.
            for (ItemEntity entity : entities) {
                List<SupplierDiversity> list = source.getDiversity(entity.getProductC(), suppliersCode);
                // Matching entities are gathered only to find out whether any matched; the bulk
                // still holds every entity.
                if (!list.isEmpty() && list.size() > 0)
                    result.add(entity);
            }
            if (result.isEmpty() || result.size() == 0)
                bulk.setCheckResult(NOT_IN_DIVERSITY);
        }
        onSuccess(bulk);
    }
}
