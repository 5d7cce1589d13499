/*
 * Queries the pick-review lines of one order and resolves a scanned or typed string to the lines
 * it refers to. searchItemInOrder first tries the configured barcode formats. Only when no format
 * exists does it try Shakil-style barcodes. Otherwise it falls back to a plain chain: exact
 * barcode, additional barcodes, the 729 prefix, the last six digits, or a name match. Each step
 * rebuilds its criteria with refreshQuery and tests them with synchronous list() calls. Only the
 * final query goes to an async session, whose listener receives the result on the main thread.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.GatheringReviewItemAsyncListener;
import com.obnotec.comaxphone.database.entities.BarcodeEntity;
import com.obnotec.comaxphone.database.entities.FormatBarcodeEntity;
import com.obnotec.comaxphone.database.entities.GatheringReviewItemEntity;
import com.obnotec.comaxphone.database.entities.GatheringReviewItemEntityDao;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class GatheringReviewItemDataSource extends AbstractDataSource<GatheringReviewItemEntity, Long> {
    private static GatheringReviewItemDataSource instance;

    public static GatheringReviewItemDataSource getInstance() {
        if (instance == null) {
            synchronized (GatheringReviewItemDataSource.class) {
                if (instance == null) {
                    instance = new GatheringReviewItemDataSource();
                }
            }
        }
        return instance;
    }

    public GatheringReviewItemDataSource() {
        super(DaoSessionHolder.getDaoSession().getGatheringReviewItemEntityDao());
    }

    @Override
    public List<GatheringReviewItemEntity> findByC(String order_c) {
        return queryBuilder().where(GatheringReviewItemEntityDao.Properties.OrderC.eq(order_c)).list();
    }

    /**
     * Likut_SwLikut_Bikoret values "2" and "3" return every line of the order; any other value
     * returns only lines with ReviewQty above 0.
     */
    public List<GatheringReviewItemEntity> findItemsForReview(long orderC) {

        if (Cache.getInstance().getLikut_SwLikut_Bikoret().equals("2") || Cache.getInstance().getLikut_SwLikut_Bikoret().equals("3"))
            return findByC(String.valueOf(orderC));
        return getReviewLinesByOrderC(orderC);
    }

    public List<GatheringReviewItemEntity> getReviewLinesByOrderC(Long orderC) {
        return queryBuilder().where(GatheringReviewItemEntityDao.Properties.OrderC.eq(orderC))
                .where(GatheringReviewItemEntityDao.Properties.ReviewQty.gt(0))
                .list();
    }

    /**
     * Returns lines whose ReviewQty differs from TransmittedQty, compared in SQL; under SQL rules
     * a row with NULL in either column fails the <> test and is left out.
     */
    public List<GatheringReviewItemEntity> getLinesForSync(Long orderC) {
        return queryBuilder()
                .where(GatheringReviewItemEntityDao.Properties.OrderC.eq(orderC))
                .where(new WhereCondition.StringCondition(GatheringReviewItemEntityDao.Properties.ReviewQty.columnName + " <> " +
                        GatheringReviewItemEntityDao.Properties.TransmittedQty.columnName))
                .list();
    }

    /**
     * The result reaches the listener through greenDAO's async session, not a return value. An
     * empty string leaves the plain refreshQuery, so the listener gets up to 101 lines of the
     * order in barcode order.
     */
    public void searchItemInOrder(CharSequence item_string, Long orderC, GatheringReviewItemAsyncListener gatheringReviewItemListener) {
        Double weight = 0d;
        QueryBuilder<GatheringReviewItemEntity> query = refreshQuery(orderC);

        boolean IsWeightBarcode = false;
        boolean IsShkilBarcode = false;
        boolean shakilByUserFse = false;
        if (!TextUtils.isEmpty(item_string)) {
            // počet formátov nie je nulový?
            if (FormatBarcodeDataSource.getInstance().count() > 0) {
                // najprv sa prejde zoznam formátov, ak sa chytí, tak vyfiltruje a ďalej sa to nerieši
                List<FormatBarcodeEntity> listFormats = new ArrayList<>();
                listFormats.addAll(FormatBarcodeDataSource.getInstance().loadAll());
                String s_find = item_string.toString();
                // The loop stops at the first format whose length matches, whose prefix (if it has
                // one) matches, and whose item part finds a line. If no format succeeds,
                // IsWeightBarcode stays false and the plain search below replaces the query.
                for (FormatBarcodeEntity format : listFormats) {
                    // kontrola, či načítaný kód je podľa formátu
                    if ((format.getLenBarKod().equals(item_string.length())))
                    {
                        // pozor niektoré formáty nemusia mať definované feld PREFIX
                        // ak nemajú nastavené, nemá sa overovať
                        int s_prefix = -1;
                        // zistiť, či daný formát má predčíslie (PREFIX) > 0
                        if (format.getPrefix()>0) {
                            // Prefix positions are 1-based and inclusive, so PrefixFrom 1 and
                            // PrefixTo 2 on a scan starting with 27 read 27. A prefix that cannot
                            // be parsed becomes -1 and never matches.
                            try {
                                s_prefix = Integer.parseInt(
                                        item_string.subSequence(format.getPrefixFrom() - 1, format.getPrefixTo()).toString());
                            }
                            catch (Exception ex)
                            {
                                s_prefix = -1;
                            }
                            // overiť, či PREFIX načítaného kódu sedí s PREFIXOM z formátu
                            if (s_prefix != format.getPrefix())
                                // ak nesedí, nemá sa vyhodnotiť
                                continue;
                        }
                        // item code part of the scanned barcode, as defined by the format
                        try
                        {
                            // KodFrom..KodTo is cut the same 1-based way, then passed through Long
                            // to drop leading zeros, so 00123 becomes 123. If either step fails,
                            // s_find keeps its previous value.
                            s_find = item_string.subSequence(format.getKodFrom() - 1, format.getKodTo()).toString();
                            s_find = String.valueOf(Long.parseLong(s_find));
                        }
                        catch (Exception ex)
                        {

                        }
                        // findWeightBarcode returns a fresh query, so criteria from earlier
                        // formats do not carry over.
                        query = findWeightBarcode(s_find, query, orderC);
                        if (!query.list().isEmpty())
                        {
                            IsWeightBarcode = true;
                            weight = 0d;
                            if (format.getCmtFrom() > 0 && format.getCmtTo() > 0)
                            {
                                try
                                {
                                    String kg = item_string.subSequence(format.getCmtFrom() - 1, format.getCmtTo()).toString();
                                    // number of decimal places is given by the format
                                    double dKg;
                                    dKg = Double.parseDouble(kg);
                                    for (int ct = 0; ct < format.getNumDigit(); ct++) {
                                        dKg = dKg / 10;
                                    }
                                    weight = dKg;
                                }
                                catch (Exception ex)
                                {
                                    weight = 0d;
                                }
                            }
                            break;
                        }
                    }
                }
            } else {
                // no barcode formats defined: check for a Shakil barcode
                if ((item_string.length() == 26) || (item_string.length() == 22))
                {
                    // Reached only when no formats are defined. A 26- or 22-character scan counts
                    // as a Shakil barcode when Utils.getShakilBarcode_new yields a non-empty code,
                    // and that code then replaces the scanned string.
                    if (!Utils.getShakilBarcode_new(item_string.toString()).equals(""))
                    {
                        IsShkilBarcode = true;
                        Utils.getShakilQty(item_string.toString());
                        item_string = Utils.getShakilBarcode_new(item_string.toString());
                    }
                }
                else if (((item_string.length() == 13) || (item_string.length() == 17)) && (item_string.subSequence(0, 1).equals("2"))
                        && !Utils.getShakilBarcode_new(item_string.toString()).equals(""))
                {
                    // With Mesofon_SwShakil set to "1", a line whose stored barcode equals the
                    // whole scan is preferred. When such a line exists, the query is narrowed to
                    // its LineC, and shakilByUserFse skips the reduced-code search below.
                    if (Cache.getInstance().getMesofon_SwShakil().equals("1")) {
                        query = refreshQuery(orderC);
                        query.where(GatheringReviewItemEntityDao.Properties.ItemBarcode.eq(item_string));
                        List<GatheringReviewItemEntity> list = query.limit(1).list();

                        try {
                            if (!list.isEmpty()) {
                                // query.list() here still carries the limit(1) set above, because
                                // QueryBuilder.limit changes the builder itself.
                                query.where(GatheringReviewItemEntityDao.Properties.LineC.eq(query.list().get(0).getLineC()));
                                shakilByUserFse = true;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    Utils.getShakilQty(item_string.toString());
                    item_string = Utils.getShakilBarcode_new(item_string.toString());
                    IsShkilBarcode = true;
                }

                if (IsShkilBarcode && !shakilByUserFse)
                {
                    // weight zatiaľ nech je nula
                    weight = 0d;
                    query = refreshQuery(orderC);
                    // The LIKE underscore matches exactly one extra character, so code 12345 finds
                    // 123450 but not 12345 or 1234500. The query is then narrowed to the LineC of
                    // the first hit, which is the lowest barcode given refreshQuery's ordering.
                    query.where(GatheringReviewItemEntityDao.Properties.ItemBarcode.like(item_string + "_"));
                    try {
                        if (!query.list().isEmpty())
                        {
                            query.where(GatheringReviewItemEntityDao.Properties.LineC.eq(query.list().get(0).getLineC()));
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        if (query.list().isEmpty())
                        {
                            query = refreshQuery(orderC);
                            // Fallback: any barcode that ends with the code.
                            query.where(GatheringReviewItemEntityDao.Properties.ItemBarcode.like("%" + item_string.toString()));
                        }
                    } catch (Exception ex) {

                    }
                    if (query.list().isEmpty()) {
                        //prve hladanie zo zoznamu dodatocnych barcodov
                        List<BarcodeEntity> list_bar_c = BarcodeDataSource.getInstance().findByBarcode(item_string.toString().trim());
                        // A hit in the additional barcodes gives its Prt, which is matched against
                        // the line's ItemC; only the first hit is used.
                        if (list_bar_c != null && !list_bar_c.isEmpty()) {
                            query = refreshQuery(orderC);
                            query.where(GatheringReviewItemEntityDao.Properties.ItemC.eq(list_bar_c.get(0).getPrt()));
                        }
                    }
                }
            }

            // Runs for anything that was neither a matched format nor a Shakil barcode, starting
            // again from a fresh query.
            if (!IsWeightBarcode && !IsShkilBarcode)
            {
                query = refreshQuery(orderC);
                // Digits, with or without hyphens, are treated as a barcode; anything else is
                // searched as part of an item name.
                if (TextUtils.isDigitsOnly(item_string.toString().replace("-", ""))) {
                    try {
                        // Parsing through Long strips leading zeros, so 007290123 becomes 7290123.
                        // A string with hyphens fails to parse and is used as typed.
                        item_string = String.valueOf(Long.parseLong(item_string.toString().trim()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    query.where(GatheringReviewItemEntityDao.Properties.ItemBarcode.eq(item_string));
                    if (query.list().isEmpty()) {
                        query = refreshQuery(orderC);
                        query.where(GatheringReviewItemEntityDao.Properties.ItemBarcode.eq(item_string));
                    }
                    if (query.list().isEmpty()) {
                        //prve hladanie zo zoznamu dodatocnych barcodov
                        List<BarcodeEntity> list_bar_c = BarcodeDataSource.getInstance().findByBarcode(item_string.toString().trim());
                        if (list_bar_c != null && !list_bar_c.isEmpty()) {
                            query = refreshQuery(orderC);
                            query.where(GatheringReviewItemEntityDao.Properties.ItemC.eq(list_bar_c.get(0).getPrt()));
                        }
                    }

                    // If nothing matches yet, a code starting with 729 is retried without those
                    // three digits and the zeros after them, so 7290001234 is searched as 1234.
                    if (query.list().isEmpty() && (item_string.length() >= 4) && (item_string.toString().substring(0, 3).equals("729"))) {
                        //odcite predcislie pri 729
                        query = refreshQuery(orderC);
                        String s_item = item_string.toString();
                        try {
                            s_item = item_string.subSequence(3, item_string.length()).toString();
                            s_item = String.valueOf(Long.parseLong(s_item));
                        } catch (Exception ex) {

                        }
                        query.where(GatheringReviewItemEntityDao.Properties.ItemBarcode.eq(s_item));

                    }
                    // Last barcode fallback, on the final six characters: 7290012345678 is
                    // searched as 345678. Each fallback runs only when the previous query is
                    // empty, and it replaces that query.
                    if (query.list().isEmpty() && (item_string.length() > 6)) {
                        // match on the last 6 digits
                        query = refreshQuery(orderC);
                        query.where(GatheringReviewItemEntityDao.Properties.ItemBarcode.eq(item_string.toString().substring((item_string.length() - 6))));
                    }
                } else {
                    // vyhľadanie podľa zadaného názvu artiklu
                    query.where(GatheringReviewItemEntityDao.Properties.ItemName.like("%" + item_string + "%"));
                }
            }
        }

        // Runs the final query off the calling thread and delivers the list to the listener on the
        // main thread; the earlier list() checks in this method all ran synchronously.
        AsyncSession asyncSession = mDao.getSession().startAsyncSession();
        asyncSession.setListenerMainThread(gatheringReviewItemListener);
        asyncSession.queryList(query.build());
    }

    /**
     * Every fallback starts from this builder because where() adds conditions with AND instead of
     * replacing them. The limit of 101 caps each result, and sorting by ItemBarcode makes
     * list().get(0) the lowest barcode.
     */
    private QueryBuilder<GatheringReviewItemEntity> refreshQuery(Long orderC) {
        QueryBuilder<GatheringReviewItemEntity> query = queryBuilder().where(GatheringReviewItemEntityDao.Properties.OrderC.eq(orderC));
        query.limit(101);
        query.offset(0);
        query.orderAsc(GatheringReviewItemEntityDao.Properties.ItemBarcode);
        return query;
    }


    /**
     * Resolves the item part of a format barcode in the same steps as the Shakil search: one extra
     * trailing character, then a suffix match, then the additional-barcode table. The query
     * argument is replaced at once by a fresh one, so only orderC and item_string affect the
     * result.
     */
    private QueryBuilder<GatheringReviewItemEntity> findWeightBarcode(CharSequence item_string,
                                                                      QueryBuilder<GatheringReviewItemEntity> query, Long orderC) {

        query = refreshQuery(orderC);
        query.where(GatheringReviewItemEntityDao.Properties.ItemBarcode.like(item_string + "_"));
        try {
            if (!query.list().isEmpty()) {
                query.where(GatheringReviewItemEntityDao.Properties.LineC.eq(query.list().get(0).getLineC()));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (query.list().isEmpty()) {
                query = refreshQuery(orderC);
                query.where(GatheringReviewItemEntityDao.Properties.ItemBarcode.like("%" + item_string.toString()));
            }
        } catch (Exception ex) {

        }
        if (query.list().isEmpty()) {
            //prve hladanie zo zoznamu dodatocnych barcodov
            List<BarcodeEntity> list_bar_c = BarcodeDataSource.getInstance().findByBarcode(item_string.toString().trim());
            if (list_bar_c != null && !list_bar_c.isEmpty()) {
                query = refreshQuery(orderC);
                query.where(GatheringReviewItemEntityDao.Properties.ItemC.eq(list_bar_c.get(0).getPrt()));
            }
        }
        return query;
    }

}
