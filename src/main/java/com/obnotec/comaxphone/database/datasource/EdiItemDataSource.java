/*
 * Looks up EDI line items that belong to one certificate, using greenDAO queries and raw SQL.
 * searchItemInEDIByBarcode turns scanned or typed text into a QueryBuilder. It works through a
 * chain of lookups, where each step only runs if the steps before it found nothing. It then runs
 * whatever builder is left asynchronously. Most steps start from refreshQuery, so the status
 * filter in EDIActivity.SELECTED_STATUS and the cache settings shape their results. The deposit
 * methods run raw SQL through the static db handle that the constructor sets. addDepositItems
 * first deletes lines, then inserts new ones. getItemCertificate can merge lines that share an EDI
 * reference into summary lines.
 */
package com.obnotec.comaxphone.database.datasource;

import android.content.Context;
import android.database.Cursor;

import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.EDIItemAsyncListener;
import com.obnotec.comaxphone.database.entities.BarcodeEntity;
import com.obnotec.comaxphone.database.entities.FormatBarcodeEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.SupplierDiversity;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiItemEntityDao;
import com.obnotec.comaxphone.ui.procurement.EDI.EDIActivity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.json.JSONObject;

public class EdiItemDataSource extends AbstractDataSource<EdiItemEntity, Long> {
	/**
	 * Shared by every instance and reassigned by each constructor call; only the raw-SQL deposit
	 * methods use it.
	 */
	static Database db;

	private static EdiItemDataSource instance;

	/**
	 * Lazy singleton built with double-checked locking on the class object.
	 */
	public static EdiItemDataSource getInstance() {
		if (instance == null) {
			synchronized (EdiItemDataSource.class) {
				if (instance == null) {
					instance = new EdiItemDataSource();
				}
			}
		}
		return instance;
	}

	public EdiItemDataSource() {
		super(DaoSessionHolder.getDaoSession().getEdiItemEntityDao());
		db = DaoSessionHolder.getDaoSession().getDatabase();
	}


	@Override
	public List<EdiItemEntity> findByC(String c) {

		return queryBuilder().where(EdiItemEntityDao.Properties.Item_C.eq(c)).list();
	}

	public List<EdiItemEntity> findByParentId(Long certificateId) {
		return queryBuilder().where(EdiItemEntityDao.Properties.ParentEntityId.eq(certificateId)).list();
	}

	public List<EdiItemEntity> findByItemRef(Long certificateId, String editItemRef) {
		// editItemRef is used as a LIKE pattern, so any % or _ inside it acts as a wildcard.
		return queryBuilder().where(EdiItemEntityDao.Properties.ParentEntityId.eq(certificateId))
				.where(EdiItemEntityDao.Properties.RefEDI.like(editItemRef)).list();

	}

	/**
	 * The final query is sent to listener on the main thread and is not returned. With an empty
	 * barcode, none of the lookup steps run, so the query returns this certificate's lines without
	 * the status or RefEDI filters that refreshQuery adds.
	 */
	public void searchItemInEDIByBarcode(CharSequence barcode, Long certificateId, Long supplierC,
										 EDIItemAsyncListener listener) {
		QueryBuilder<EdiItemEntity> builder = queryBuilder()
				.where(EdiItemEntityDao.Properties.ParentEntityId.eq(certificateId));
		Double addToQuantity = 0.0;
		// The same 101-row limit and barcode order are reapplied in refreshQuery, so every branch
		// returns at most 101 lines.
		builder.limit(101);
		builder.offset(0);
		builder.orderAsc(EdiItemEntityDao.Properties.Barcode);
		if (!TextUtils.isEmpty(barcode)) {
			boolean isShakil = false;

			try {
				// Parsing as a long drops leading zeros, so "00123" becomes "123". Text that is
				// not a number stays untouched and untrimmed.
				barcode = String.valueOf(Long.parseLong(barcode.toString().trim()));
			} catch (Exception e) {
				e.printStackTrace();
			}
            boolean find = false;
            // When this setting is 1 and an alternative-item match exists, find is set, and this
            // builder, still holding the AlternativeItem condition, is the query that runs at the
            // end.
            if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {

				builder.where(EdiItemEntityDao.Properties.AlternativeItem.eq(barcode));

				find = !builder.list().isEmpty();
            }
			// When any barcode format exists, the 26/22-length route below is never tried, even if
			// no format matches.
			if (FormatBarcodeDataSource.getInstance().count() > 0) {
				if (!find) {

					// weighed items: the barcode layout (prefix, item code, amount) comes from the barcode formats
					List<FormatBarcodeEntity> formatBarcodes = new ArrayList<>();
					formatBarcodes.addAll(FormatBarcodeDataSource.getInstance().loadAll());
					String barcodeString = barcode.toString();
					for (FormatBarcodeEntity entity : formatBarcodes) {
						if (!entity.getLenBarKod().equals(barcode.length()))
							continue;
						if (entity.getPrefix() > 0) {
							int pref = -1;
							try {
								// Positions are 1-based and inclusive, hence the -1. For example,
								// PrefixFrom 1 and PrefixTo 2 on "2912345001250" give "29". An
								// unparsable prefix leaves -1, which never matches a positive
								// prefix.
								pref = Integer.parseInt(barcode.subSequence(entity.getPrefixFrom() - 1, entity.getPrefixTo()).toString());
							} catch (Exception e) {
							}

							if (pref != entity.getPrefix()) continue;
						}

						try {
							// If this fails, barcodeString keeps its earlier value, which is the
							// full barcode or the previous format's item code.
							barcodeString = barcode.subSequence(entity.getKodFrom() - 1,
									entity.getKodTo()).toString();
							barcodeString = String.valueOf(Long.parseLong(barcodeString));

						} catch (Exception e) {
						}

						builder = findWeightBarcode(barcodeString, builder, certificateId);
						if (!builder.list().isEmpty()) {
							// The amount digits are scaled by 10^NumDigit. For example, "01250"
							// with NumDigit 3 gives 1250 / 1000 = 1.25.
							if (entity.getCmtFrom() > 0 && entity.getCmtTo() > 0) {
								try {
									Double cmt = Double.parseDouble(barcode.subSequence(entity.getCmtFrom() - 1,
											entity.getCmtTo()).toString());

									int div = 1;
									for (int xx = 0; xx < entity.getNumDigit(); xx++)
										div *= 10;
									addToQuantity = cmt / div;

								} catch (Exception e) {
								}
							}

                            // The extra amount is set on the first matching entity and is not
                            // saved here.
                            builder.list().get(0).setAdditionalCmt(addToQuantity);
							find = true;
							break;
						}
					}
				}
			} else if (!find && (barcode.length() == 26 || barcode.length() == 22)) {
				if (!Utils.getShakilBarcode_new(barcode.toString()).equals("")) {
					addToQuantity = Utils.getShakilQty(barcode.toString());
					isShakil = true;
					barcode = (Utils.getShakilBarcode_new(barcode.toString()));

				} else isShakil = false;
				builder = refreshQuery(certificateId);
				builder.where(EdiItemEntityDao.Properties.Barcode.like(barcode + "_"));
				try {
					if (!builder.list().isEmpty() && isShakil) {
						builder.list().get(0).setAdditionalCmt(addToQuantity);
						// Narrows the query to the EdiLineC of the first hit, so the final query
						// returns only that line's rows.
						builder.where(EdiItemEntityDao.Properties.EdiLineC.eq(builder.list().get(0).getEdiLineC()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (!find && !isShakil) {
				builder = refreshQuery(certificateId);

				// Hyphens are ignored here, so "123-456" takes the numeric path. Any other
				// non-digit text searches product names instead.
				if (TextUtils.isDigitsOnly(barcode.toString().replace("-", ""))) {
					try {
						barcode = String.valueOf(Long.parseLong(barcode.toString().trim()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					builder.where(EdiItemEntityDao.Properties.Barcode.eq(barcode));
					// Unless MUST_SCAN is set, a missed exact match is retried as a substring
					// match.
					if (!EDIActivity.MUST_SCAN && builder.list().isEmpty()) {
						builder = refreshQuery(certificateId);
						builder.where(EdiItemEntityDao.Properties.Barcode.like("%" + barcode + "%"));
					}


					if (builder.list().isEmpty()) {
						// Falls back to the general barcode table and uses the Prt of the first
						// hit as the item code.
						List<BarcodeEntity> findByBarcode = BarcodeDataSource.getInstance().findByBarcode(barcode.toString().trim());
						if (findByBarcode != null && !findByBarcode.isEmpty()) {
							builder = refreshQuery(certificateId);
							builder.where(EdiItemEntityDao.Properties.Item_C.eq(findByBarcode.get(0).getPrt()));


						}
					}

					// retry without the "729" country prefix
					if (builder.list().isEmpty() && barcode.length() >= 4 && barcode.toString().substring(0, 3).equals("729")) {
						// For example, "7290001234567" becomes "0001234567", which parses to
						// "1234567".
						builder = refreshQuery(certificateId);
						String barcodeString = barcode.toString();
						try {
							barcodeString = barcode.subSequence(3, barcode.length()).toString();
							barcodeString = String.valueOf(Long.parseLong(barcodeString));

						} catch (Exception e) {
						}
						builder.where(EdiItemEntityDao.Properties.Barcode.eq(barcodeString));
					}

					// retry with the last 6 digits only
					if (builder.list().isEmpty() && barcode.length() > 6) {
						builder = refreshQuery(certificateId);
						// For example, "7290001234567" leaves "234567".
						String small = barcode.toString().substring(barcode.length() - 6);
						builder.where(EdiItemEntityDao.Properties.Barcode.eq(small));
					}
				} else {
					if (!EDIActivity.MUST_SCAN)
						builder.where(EdiItemEntityDao.Properties.ProductName.like("%" + barcode + "%"));
					else
						builder.where(EdiItemEntityDao.Properties.ProductName.like(barcode.toString()));

				}

				// Last fallback, a supplier-specific item code. supplierC is dereferenced here, so
				// it must be non-null whenever this step is reached.
				if (builder.list().isEmpty()) {
					SupplierDiversity diversity;
					diversity = DiversityDataSource.getInstance().getDiversityByMakatAndSupplier(barcode.toString(),
							supplierC.toString()

					);
					if (diversity != null) {
						builder = refreshQuery(certificateId);

						builder.where(EdiItemEntityDao.Properties.Item_C.eq(diversity.getItemC()));
					}
				}

			}
		}

		// Whatever builder is current at this point is run, including the last query that was
		// tried when every step found nothing.
		AsyncSession asyncSession = mDao.getSession().startAsyncSession();
		asyncSession.setListenerMainThread(listener);
		asyncSession.queryList(builder.build());
	}

	/**
	 * The builder passed in is replaced, not refined. The first pass allows one trailing character
	 * after small. The second pass keeps only IsForeseeable lines whose barcode ends with small.
	 * Exceptions are printed and the builder is returned as it stands.
	 */
	private QueryBuilder<EdiItemEntity> findWeightBarcode(CharSequence small, QueryBuilder<EdiItemEntity> builder, Long certificateId) {
		try {

			builder = refreshQuery(certificateId);

			builder.where(EdiItemEntityDao.Properties.Barcode.like(small + "_"));
			if (builder.list().isEmpty()) {
				builder = refreshQuery(certificateId);

				builder.where(EdiItemEntityDao.Properties.IsForeseeable.eq(1))
						.where(EdiItemEntityDao.Properties.Barcode.like("%" + small.toString()));
			}


			if (!builder.list().isEmpty()) {
				builder.where(EdiItemEntityDao.Properties.EdiLineC.eq(builder.list().get(0).getEdiLineC()));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return builder;

	}

	/**
	 * Any SELECTED_STATUS other than 0 or 1 adds no status filter.
	 */
	private QueryBuilder<EdiItemEntity> refreshQuery(Long certificateId) {
		QueryBuilder<EdiItemEntity> builder = queryBuilder().where(EdiItemEntityDao.Properties.ParentEntityId.eq(certificateId));


		// 0: lines still open, 1: lines fully supplied or with a cause
		switch (EDIActivity.SELECTED_STATUS) {

			case 0:
				builder.where(new WhereCondition.StringCondition("Supplied < ROUND(Quantity,2)"))
						.where(EdiItemEntityDao.Properties.CauseC.eq("0"));
				break;
			case 1:
				builder.whereOr(new WhereCondition.StringCondition("Supplied >= ROUND(Quantity,2)"),
						EdiItemEntityDao.Properties.CauseC.notEq("0"));
				break;
		}
		// When this setting is "2", lines that already carry an EDI reference are excluded from
		// searches.
		if (Cache.getInstance().getMesofon_SwEDIMistach().equals("2")) builder.where(EdiItemEntityDao.Properties.RefEDI.eq(""));
		builder.limit(101);
		builder.offset(0);
		builder.orderAsc(EdiItemEntityDao.Properties.Barcode);
		return builder;
	}


	/**
	 * The callback is onSuccess(null) when at least one line of the certificate has a joined item
	 * with Kot = 3 or has DEPOSIT = 1. Otherwise, or if the query fails, it is onError. The
	 * trailing %s is filled with an empty string and adds nothing.
	 */
	public void checkDepositItemInDoc(EdiCertificateEntity certificateEntity, IRequestResultListener listener) {

		try (Cursor cursor = db.rawQuery(String.format(" select count(*) \n " +
						" from %s docItems \n" +
						" left join ITEM_ENTITY on ITEM_ENTITY.C=docItems.ITEM__C \n" +
						" where docItems.PARENT_ENTITY_ID=%s \n" +
						" and ((Kot = 3 %s) or DEPOSIT = 1) ",
				"EDI_ITEM_ENTITY",
				certificateEntity.getId(),
				""


		), null)) {
			if (cursor.moveToFirst()) {
				if (cursor.getInt(0) > 0) {
					listener.onSuccess(null);
				} else {
					listener.onError(null, "");
				}

			}
		} catch (Exception e) {
			listener.onError(null, "");
		}
	}


	/**
	 * Lines whose item has Kot = 3 are deleted first, and then one line is inserted per deposit
	 * code. The deposit code comes from DEPOSIT_DETAIL_ENTITY, or from PrtPikadon when there is
	 * none. The quantity sums Supplied times deposit_Count, with 0 or null counted as 1. For
	 * example, supplied 6 (count 0) and 4 (count 2) give 6 + 8 = 14.
	 */
	public void addDepositItems(Context context,EdiCertificateEntity certificateEntity, IRequestResultListener<String> listener) {


		String deleteSQL = String.format(" DELETE FROM %s \n" +
						" WHERE PARENT_ENTITY_ID = %s and \n" +
						" ITEM__C in ( select C from ITEM_ENTITY where Kot = 3) %s ",
				"EDI_ITEM_ENTITY",
				certificateEntity.getId(),
				""
		);


		// This and the rawQuery below run outside the try block, so their exceptions reach the
		// caller rather than the listener.
		db.execSQL(deleteSQL);

		String rawQuery = String.format(" select " +
						" case ifnull(DEPOSIT_DETAIL_ENTITY.DEPOSIT_C,0) " +
						"   when 0 then %s else DEPOSIT_DETAIL_ENTITY.DEPOSIT_C end DEPOSIT ,\n" +
						" sum( docItems.Supplied * \n" +
						"     (case ifnull(ITEM_ENTITY.deposit_Count,0) when 0 then 1 else ITEM_ENTITY.deposit_Count end) \n" +
						"    ) Quantity  \n" +
						" from %s docItems \n" +
						" inner join ITEM_ENTITY on ITEM_ENTITY.C=docItems.ITEM__C  \n" +
						" left join DEPOSIT_DETAIL_ENTITY on DEPOSIT_DETAIL_ENTITY.ITEM_C  = docItems.ITEM__C  \n"+
						" where DEPOSIT = 1 and docItems.PARENT_ENTITY_ID = %s \n" +
						" group by case ifnull(DEPOSIT_DETAIL_ENTITY.DEPOSIT_C,0) " +
						"   when 0 then %s else  CAST(DEPOSIT_DETAIL_ENTITY.DEPOSIT_C as LONG) end ",
				Cache.getInstance().getPrtPikadon(),
				"EDI_ITEM_ENTITY",
				String.valueOf(certificateEntity.getId()),
				Cache.getInstance().getPrtPikadon()

		);

		Cursor cursor = db.rawQuery(rawQuery, null);

		try {
			List<EdiItemEntity> list = new ArrayList<>();

			if (cursor.moveToFirst()) {
				do {
					String itemDepositC = cursor.getString(cursor.getColumnIndex("DEPOSIT"));
					Double quantity = cursor.getDouble(cursor.getColumnIndex("Quantity"));

					ItemEntity item = ItemDataSource.getInstance().findByItemC(itemDepositC);

					// Deposit codes with no ItemEntity are skipped silently.
					if (item != null) {
						EdiItemEntity docItem = new EdiItemEntity(certificateEntity, item);
						docItem.setSupplied(quantity);
						docItem.setQuantity(quantity);
						// If pricing fails, the line is still added, with its default price and
						// discount.
						try {

						JSONObject json = EntitiesSearchTools.getPrice(context,
                                String.valueOf(docItem.getItem_C()),
                                Long.valueOf(certificateEntity.getSupplierC()),
                                certificateEntity.getDocTypeNumber().toString()
				);
						docItem.setCurrentPrice(json.optDouble("Mhr", 0));
						docItem.setDiscountPrecent(json.optDouble("AczDis", 0));

						docItem.setRemark("פקדון");
					} catch (Exception e) {
						e.printStackTrace();
					}
						list.add(docItem);
					}

				} while (cursor.moveToNext());

			}
			// Everything is inserted in one transaction. onSuccess is called even when the list is
			// empty.
			insertInTx(list);
			listener.onSuccess("");
		} catch (Exception e) {
			listener.onError(e, e.getMessage());
		} finally {
			cursor.close();
		}

	}

	public List<EdiItemEntity> getItemCertificate(EdiCertificateEntity certificateEntity) {
		// resetItems forces getItems to reload the lines from the database instead of reusing the
		// cached list.
		certificateEntity.resetItems();
		List<EdiItemEntity> list = certificateEntity.getItems();
		// The raw list is returned unless the setting is "2" and at least one line has a non-empty
		// RefEDI.
		if (list.stream().filter(i->!i.getRefEDI().equals("")).count()==0 ||
				!Cache.getInstance().getMesofon_SwEDIMistach().equals("2")) return list;

		// merge lines sharing the same EDI reference into one summary line
		List<EdiItemEntity> rList = new ArrayList<>();
		for (EdiItemEntity item : list) {
			if (item.getRefEDI().equals("")) rList.add(item);
			else {
				boolean found = false;
				for (EdiItemEntity i : rList) {
					if (i.getRefEDI().equals(item.getRefEDI())) {
						System.out.println("debugaaaaa " + i.getRefEDI() + " " + item.getQuantity() + " " + item.getSupplied());
						i.setQuantity(i.getQuantity() + item.getQuantity());
						i.setSupplied(i.getSupplied() + item.getSupplied());
						found = true;
						break;
					}
				}
				if (!found) {
					// The summary line is new and unsaved, and it only carries quantity, supplied,
					// RefEDI and cause. For example, two lines with reference "A", quantities 3
					// and 2, and supplied 1 and 2 become one line with 5 and 3.
					EdiItemEntity i = new EdiItemEntity();
					i.setQuantity(item.getQuantity());
					i.setSupplied(item.getSupplied());
					i.setRefEDI(item.getRefEDI());
					i.setCauseC(item.getCauseC());
					i.setCauseName(item.getCauseName());
					rList.add(i);
					System.out.println("debugaaaaa " + i.getRefEDI() + " " + i.getQuantity() + " " + i.getSupplied());


				}

			}
		}

		return rList;

	}
}
