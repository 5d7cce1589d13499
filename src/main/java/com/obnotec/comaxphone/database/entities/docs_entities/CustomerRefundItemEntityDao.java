/*
 * Maps refund line-item records to and from the CUSTOMER_REFUND_ITEM_ENTITY SQLite table through
 * greenDAO's AbstractDao, keyed by a nullable Long row id. The Properties ordinals tie everything
 * together: ordinal N is cursor column offset+N when reading and bind index N+1 when writing.
 * createTable, bindValues and both readEntity overloads must list the columns in that same order.
 * A cached, parameterised query loads every item whose PARENT_ENTITY_ID matches a given parent id,
 * which feeds a parent entity's to-many items list.
 */
package com.obnotec.comaxphone.database.entities.docs_entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obnotec.comaxphone.database.entities.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "CUSTOMER_REFUND_ITEM_ENTITY".
 */
public class CustomerRefundItemEntityDao extends AbstractDao<CustomerRefundItemEntity, Long> {

	public static final String TABLENAME = "CUSTOMER_REFUND_ITEM_ENTITY";

	/**
	 * Properties of entity CustomerRefundItemEntity.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Ordinal 0 maps to the "_id" column and is flagged as the primary key; readKey and
		 * updateKeyAfterInsert both rely on this being column 0.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property ParentEntityId = new Property(1, Long.class, "parentEntityId", false, "PARENT_ENTITY_ID");
		/**
		 * Property name item_C becomes column ITEM__C, with the underscore doubled, so raw SQL
		 * must use the column name rather than the property name.
		 */
		public final static Property Item_C = new Property(2, Long.class, "item_C", false, "ITEM__C");
		public final static Property Barcode = new Property(3, String.class, "barcode", false, "BARCODE");
		public final static Property ProductName = new Property(4, String.class, "productName", false, "PRODUCT_NAME");
		public final static Property Quantity = new Property(5, Double.class, "quantity", false, "QUANTITY");
		public final static Property Size = new Property(6, String.class, "size", false, "SIZE");
		/**
		 * CurrentPrice and Discount use primitive double, unlike the other numeric properties, so
		 * they are the only columns declared NOT NULL and are always bound.
		 */
		public final static Property CurrentPrice = new Property(7, double.class, "currentPrice", false, "CURRENT_PRICE");
		public final static Property Discount = new Property(8, double.class, "discount", false, "DISCOUNT");
		public final static Property OrderLineC = new Property(9, Long.class, "orderLineC", false, "ORDER_LINE_C");
		public final static Property Store = new Property(10, Integer.class, "store", false, "STORE");
	}

	/**
	 * Built lazily on the first call to _queryCustomerRefundEntity_Items and reused afterwards;
	 * guarded by this DAO's monitor.
	 */
	private Query<CustomerRefundItemEntity> customerRefundEntity_ItemsQuery;

	public CustomerRefundItemEntityDao(DaoConfig config) {
		super(config);
	}

	public CustomerRefundItemEntityDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// With ifNotExists true, the statement becomes "CREATE TABLE IF NOT EXISTS ...", so
		// calling it against an existing table is a no-op instead of an SQL error.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// "_id" is INTEGER PRIMARY KEY, which makes it an alias of SQLite's rowid, so a row
		// inserted with a NULL id gets a fresh rowid as its key.
		db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_REFUND_ITEM_ENTITY\" (" + //
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
				"\"PARENT_ENTITY_ID\" INTEGER," + // 1: parentEntityId
				"\"ITEM__C\" INTEGER," + // 2: item_C
				"\"BARCODE\" TEXT," + // 3: barcode
				"\"PRODUCT_NAME\" TEXT," + // 4: productName
				"\"QUANTITY\" REAL," + // 5: quantity
				"\"SIZE\" TEXT," + // 6: size
				"\"CURRENT_PRICE\" REAL NOT NULL ," + // 7: currentPrice
				"\"DISCOUNT\" REAL NOT NULL ," + // 8: discount
				"\"ORDER_LINE_C\" INTEGER," + // 9: orderLineC
				"\"STORE\" INTEGER);"); // 10: store
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_REFUND_ITEM_ENTITY\"";
		db.execSQL(sql);
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, CustomerRefundItemEntity entity) {
		// The statement is reused across entities, and null fields are skipped rather than bound,
		// so clearing first makes each skipped parameter NULL instead of the previous entity's
		// value.
		stmt.clearBindings();

		Long id = entity.getId();
		// When id is null, parameter 1 stays NULL and SQLite assigns the key on insert;
		// updateKeyAfterInsert then copies it back into the entity.
		if (id != null) {
			stmt.bindLong(1, id);
		}

		Long parentEntityId = entity.getParentEntityId();
		if (parentEntityId != null) {
			stmt.bindLong(2, parentEntityId);
		}

		Long item_C = entity.getItem_C();
		if (item_C != null) {
			stmt.bindLong(3, item_C);
		}

		String barcode = entity.getBarcode();
		if (barcode != null) {
			stmt.bindString(4, barcode);
		}

		String productName = entity.getProductName();
		if (productName != null) {
			stmt.bindString(5, productName);
		}

		Double quantity = entity.getQuantity();
		if (quantity != null) {
			stmt.bindDouble(6, quantity);
		}

		String size = entity.getSize();
		if (size != null) {
			stmt.bindString(7, size);
		}
		// No null check here because getCurrentPrice and getDiscount are bound with bindDouble as
		// plain doubles, matching the NOT NULL columns 8 and 9.
		stmt.bindDouble(8, entity.getCurrentPrice());
		stmt.bindDouble(9, entity.getDiscount());

		Long orderLineC = entity.getOrderLineC();
		if (orderLineC != null) {
			stmt.bindLong(10, orderLineC);
		}

		Integer store = entity.getStore();
		if (store != null) {
			stmt.bindLong(11, store);
		}
	}

	/**
	 * Same binding as the DatabaseStatement overload but against Android's SQLiteStatement
	 * directly; the two must change together or the paths will write different rows.
	 */
	@Override
	protected final void bindValues(SQLiteStatement stmt, CustomerRefundItemEntity entity) {
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		Long parentEntityId = entity.getParentEntityId();
		if (parentEntityId != null) {
			stmt.bindLong(2, parentEntityId);
		}

		Long item_C = entity.getItem_C();
		if (item_C != null) {
			stmt.bindLong(3, item_C);
		}

		String barcode = entity.getBarcode();
		if (barcode != null) {
			stmt.bindString(4, barcode);
		}

		String productName = entity.getProductName();
		if (productName != null) {
			stmt.bindString(5, productName);
		}

		Double quantity = entity.getQuantity();
		if (quantity != null) {
			stmt.bindDouble(6, quantity);
		}

		String size = entity.getSize();
		if (size != null) {
			stmt.bindString(7, size);
		}
		stmt.bindDouble(8, entity.getCurrentPrice());
		stmt.bindDouble(9, entity.getDiscount());

		Long orderLineC = entity.getOrderLineC();
		if (orderLineC != null) {
			stmt.bindLong(10, orderLineC);
		}

		Integer store = entity.getStore();
		if (store != null) {
			stmt.bindLong(11, store);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// Reads only the key column at offset, returning null for a NULL _id so callers can tell
		// an unsaved row.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}    

	/** @inheritdoc */
	@Override
	public CustomerRefundItemEntity readEntity(Cursor cursor, int offset) {
		// Arguments are passed in column order 0 to 10, and each nullable column is read as null
		// rather than a 0 or empty default. Example: a NULL QUANTITY gives quantity null, not 0.0.
		CustomerRefundItemEntity entity = new CustomerRefundItemEntity( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parentEntityId
				cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // item_C
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // barcode
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productName
				cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // quantity
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // size
				cursor.getDouble(offset + 7), // currentPrice
				cursor.getDouble(offset + 8), // discount
				cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // orderLineC
				cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // store
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, CustomerRefundItemEntity entity, int offset) {
		// Refills an existing instance in place, field by field, from the same column layout as
		// the constructor variant.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setParentEntityId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
		entity.setItem_C(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
		entity.setBarcode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setProductName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setQuantity(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
		entity.setSize(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		// Columns 7 and 8 are read without an isNull check because the schema forbids NULL there.
		entity.setCurrentPrice(cursor.getDouble(offset + 7));
		entity.setDiscount(cursor.getDouble(offset + 8));
		entity.setOrderLineC(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
		entity.setStore(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
	}

	@Override
	protected final Long updateKeyAfterInsert(CustomerRefundItemEntity entity, long rowId) {
		// rowId is the SQLite rowid of the new row; since _id aliases rowid, it is the entity's
		// key as well.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public Long getKey(CustomerRefundItemEntity entity) {
		// Null-tolerant: a null entity yields a null key instead of throwing.
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(CustomerRefundItemEntity entity) {
		// Unlike getKey, this dereferences entity, so the argument must be non-null.
		return entity.getId() != null;
	}

	/** Internal query to resolve the "items" to-many relationship of CustomerRefundEntity. */
	public List<CustomerRefundItemEntity> _queryCustomerRefundEntity_Items(Long parentEntityId) {
		// Locking on the DAO ensures concurrent first calls build the shared query only once.
		synchronized (this) {
			if (customerRefundEntity_ItemsQuery == null) {
				QueryBuilder<CustomerRefundItemEntity> queryBuilder = queryBuilder();
				// eq(null) is only a placeholder for parameter 0; the real parent id is set per
				// call below.
				queryBuilder.where(Properties.ParentEntityId.eq(null));
				customerRefundEntity_ItemsQuery = queryBuilder.build();
			}
		}
		// forCurrentThread returns a per-thread copy, so the setParameter call that follows cannot
		// overwrite another thread's parameter on the shared query.
		Query<CustomerRefundItemEntity> query = customerRefundEntity_ItemsQuery.forCurrentThread();
		// Index 0 is the sole where-condition, PARENT_ENTITY_ID. Example: parentEntityId 7 returns
		// every item row whose PARENT_ENTITY_ID is 7, or an empty list if none match.
		query.setParameter(0, parentEntityId);
		return query.list();
	}

	@Override
	protected final boolean isEntityUpdateable() {
		// Returning true lets AbstractDao.update and refresh operate on these rows.
		return true;
	}

}
