package com.obnotec.comaxphone.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.DaoMaster;
import com.obnotec.comaxphone.database.entities.DaoSession;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StockTakingItemNewEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntity;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DaoMasterTest {

    /** A fresh database, opened as the app opens it, has the table of every DAO the session knows. */
    @Test
    public void freshDatabaseHasEveryTable() {
        SQLiteDatabase db = new DatabaseUpgradeHelper(RuntimeEnvironment.getApplication(), "fresh").getWritableDatabase();
        int daos = 0;
        for (AbstractDao<?, ?> dao : new DaoMaster(db).newSession().getAllDaos()) {
            Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{dao.getTablename()});
            assertTrue(dao.getTablename(), cursor.moveToFirst());
            cursor.close();
            daos++;
        }
        assertEquals(86, daos);
    }

    /** A data source reads back, by its code, what its DAO wrote. */
    @Test
    public void dataSourceReadsBackWhatItsDaoWrote() {
        ItemEntity item = new ItemEntity();
        item.setC(1001L);
        item.setName("Milk");
        DaoSessionHolder.getDaoSession().getItemEntityDao().insert(item);

        List<ItemEntity> found = ItemDataSource.getInstance().findByC("1001");
        assertEquals(1, found.size());
        assertEquals("Milk", found.get(0).getName());
    }

    /** A saved stocktaking, read back once the session has let go of it, lists the line saved for it. */
    @Test
    public void savedStocktakingReadBackListsItsLines() {
        DaoSession session = DaoSessionHolder.getDaoSession();
        StocktakingNewEntity doc = new StocktakingNewEntity();
        session.getStocktakingNewEntityDao().insert(doc);
        StockTakingItemNewEntity line = new StockTakingItemNewEntity();
        line.setUniqueIdReference(doc.getUniqueId());
        session.getStockTakingItemNewEntityDao().insert(line);
        session.clear();

        StocktakingNewEntity read = session.getStocktakingNewEntityDao().loadAll().get(0);
        assertEquals(1, read.getStockTakingItemEntityList().size());
    }

    /** A picking line saved with no quantities reads back with none, and takes the quantities picked next. */
    @Test
    public void savedPickingLineReadBackTakesPickedQuantities() {
        DaoSession session = DaoSessionHolder.getDaoSession();
        session.getOrderGatheringItemEntityDao().insert(new OrderGatheringItemEntity());
        session.clear();

        OrderGatheringItemEntity read = session.getOrderGatheringItemEntityDao().loadAll().get(0);
        assertTrue(read.getQtyList().isEmpty());
        read.setQtyList(Arrays.asList("12.000"));
        assertEquals(Arrays.asList("12.000"), read.getQtyList());
    }
}
