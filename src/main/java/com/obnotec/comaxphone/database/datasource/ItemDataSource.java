/*
 * Looks up item rows for the current branch by trying a chain of barcode and name match
 * strategies, stopping at the first one whose query returns rows. Each strategy starts from
 * refreshQuery, which builds the base query: branch filter, a page of up to 101 rows from an
 * offset, ordered by BarKod. Each step runs the query at once with list() to decide whether to
 * fall through to the next. The bulk methods hand the final query to a greenDAO async session
 * whose listener runs on the main thread, while getItemsBulkDirect and getItemByBarcode return the
 * first row directly. Weighed-item codes are split with Utils helpers or FormatBarcodeEntity
 * layouts, and a parsed quantity is stored on the matched entity through setAdditionalCmt.
 */
package com.obnotec.comaxphone.database.datasource;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.entities.BarcodeEntity;
import com.obnotec.comaxphone.database.entities.FormatBarcodeEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.ItemEntityDao;
import com.obnotec.comaxphone.database.entities.SupplierDiversityDao;
import com.obnotec.comaxphone.database.inerfaces.IItemsDataSource;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ItemDataSource extends AbstractDataSource<ItemEntity, Long> implements IItemsDataSource {

    /**
     * volatile is what makes double-checked locking work here: a thread that sees a non-null
     * instance also sees it fully constructed.
     */
    private static volatile ItemDataSource instance = null;
    static Database db;

    /**
     * Lazy singleton with double-checked locking. db is assigned inside the same lock, right before
     * instance is created.
     */
    public static ItemDataSource getInstance() {
        if (instance == null) {
            synchronized (ItemDataSource.class) {
                if (instance == null) {
                    db = DaoSessionHolder.getDaoSession().getDatabase();
                    instance = new ItemDataSource();
                }
            }
        }
        return instance;
    }

    /**
     * Takes the ItemEntityDao from the shared DAO session, so DaoSessionHolder must already hold a
     * session when the first instance is created.
     */
    public ItemDataSource() {
        super(DaoSessionHolder.getDaoSession().getItemEntityDao());
    }

    /**
     * With isBarcode false, searches the page by alternative item, then barcode fallbacks, then
     * name. With isBarcode true, walks reverse barcodes until it finds a weighable row. Either way
     * the final query runs asynchronously.
     */
    @Override
    public void getItemsBulkEQ(int curItemsCount, CharSequence filter, boolean isBarcode, ItemAsyncListener listener) {
        // Every query in this class is scoped to the company of the cached branch, so Cache must
        // have a branch before any search.
        QueryBuilder<ItemEntity> query2 = queryBuilder().where(ItemEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC()));
        boolean found = false;
        if (!isBarcode) {

            // Paging is 101 rows from curItemsCount; refreshQuery applies the same values, so
            // later steps keep the caller's page.
            query2.limit(101);
            query2.offset(curItemsCount);
            query2.orderAsc(ItemEntityDao.Properties.BarKod);
            if (!TextUtils.isEmpty(filter)) {
                // With this switch at 1, an exact AlternativeItem match is tried first; list()
                // runs the query now just to test for rows.
                if(Cache.getInstance().getMesofon_SwPrtHalufi() == 1){
                    query2.where(ItemEntityDao.Properties.AlternativeItem.eq(filter));
                    if(!query2.list().isEmpty()){
                        found = true;
                    }
                }
                if(!found) {
                    // where() conditions accumulate (ANDed) on a QueryBuilder, so a new base query
                    // is needed to drop the AlternativeItem condition.
                    query2 = refreshQuery(curItemsCount);
                    //Basic search: by barcode & reverse barcode.

                    if (TextUtils.isDigitsOnly(filter.toString().replace("-", ""))) {
                        query2.whereOr(ItemEntityDao.Properties.BarKod.eq(filter), ItemEntityDao.Properties.RBarCode.eq(filter));
                        if (query2.list().isEmpty()) {
                            // Falls back to the barcode table; the first match's Prt is used as
                            // the item's C.
                            List<BarcodeEntity> barcodeEntity = BarcodeDataSource.getInstance().findByBarcode(filter.toString().trim());
                            if (barcodeEntity != null && !barcodeEntity.isEmpty()) {
                                query2 = refreshQuery(curItemsCount);
                                query2.where(ItemEntityDao.Properties.C.eq(barcodeEntity.get(0).getPrt()));
                            }
                        }
                        // The suffix match is skipped only when UniRequest.LkC equals "1964"; a
                        // null LkC still runs it.
                        if ((UniRequest.LkC == null) || (!UniRequest.LkC.equals("1964"))) {
                            if (query2.list().isEmpty()) {
                                query2 = refreshQuery(curItemsCount);
                                // Suffix match on BarKod: filter "345" matches BarKod "12345".
                                query2.where(ItemEntityDao.Properties.BarKod.like("%" + filter));
                            }
                        }

                        // Last resort for digit filters: any item whose name contains the filter.
                        if (query2.list().isEmpty()) {
                            query2 = refreshQuery(curItemsCount);
                            query2.where(ItemEntityDao.Properties.Name.like("%" + filter + "%"));
                        }

                    } else {
                        // A filter with non-digits goes straight to a name-contains search.
                        query2.where(ItemEntityDao.Properties.Name.like("%" + filter + "%"));
                    }
                }
            }
        } else {
            if (TextUtils.isDigitsOnly(filter)) {

                // Starting code for the walk; if no row has this RBarCode, the loop ends at once.
                Long bc = Utils.getShakilBarcode(filter.toString());
                boolean doCont = true;
                // Step through consecutive existing reverse barcodes until a weighable item is found
                while (doCont) {
                    query2 = refreshQuery(curItemsCount);
                    // unique() throws if more than one row in the branch shares this RBarCode, and
                    // returns null when none does.
                    ItemEntity ifound = query2.where(ItemEntityDao.Properties.RBarCode.eq(bc)).unique();
                    if (ifound != null) {
                        // Only a row with Foreseeable 1 ends the search; otherwise the next code
                        // is tried, so 1000 not weighable leads to a check of 1001. The parsed
                        // quantity is stored on this loaded instance.
                        if (ifound.getForeseeable() == 1) {
                            ifound.setAdditionalCmt(Utils.getShakilQty(filter.toString()));
                            doCont = false;
                        } else bc++;
                    } else doCont = false;
                }
            }
        }

        // The query is built here and runs on the async session's thread; the method returns
        // before results exist, and the listener receives them on the main thread.
        AsyncSession asyncSession = mDao.getSession().startAsyncSession();
        asyncSession.setListenerMainThread(listener);
        asyncSession.queryList(query2.build());
    }

    /**
     * Supplier 0 turns off the supplier restriction, which applies only when supplier > 0.
     */
    @Override
    public void getItemsBulkEQ_All(int curItemsCount, CharSequence filter,  ItemAsyncListener listener) {
        getItemsBulkEQ_All(curItemsCount, filter, 0L, listener);
    }

    /**
     * Tries alternative item, then weighed-barcode formats, then the general digit and name
     * fallbacks; supplier narrows only the name search.
     */
    public void getItemsBulkEQ_All(int curItemsCount, CharSequence filter, Long supplier, ItemAsyncListener listener) {
        QueryBuilder<ItemEntity> query2 = queryBuilder().where(ItemEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC()));
        // Quantity stored on a weighed match; it stays 0.0 when no quantity is parsed.
        Double tmpQty = 0.0;

        query2.limit(101);
        query2.offset(curItemsCount);
        query2.orderAsc(ItemEntityDao.Properties.BarKod);
        if (!TextUtils.isEmpty(filter)) {
//CHECK FOR LEADING ZERO
            try{
                // Strips leading zeros, so "000123" becomes "123". Non-numeric or too-long input
                // (beyond the range of long, e.g. 22 or 26 digits) throws, and the filter is kept
                // as entered.
                filter = String.valueOf(Long.parseLong(filter.toString().trim()));
            }catch (Exception e){
                e.printStackTrace();
            }

            boolean found = false;
            if(Cache.getInstance().getMesofon_SwPrtHalufi() == 1){
                query2.where(ItemEntityDao.Properties.AlternativeItem.eq(filter));
                if(!query2.list().isEmpty()){
                    found = true;
                }
            }


            // Set once the filter is recognised as a weighed-barcode layout; it blocks the general
            // search at the end even if no row was found.
            boolean startFormatFound = false;
            // If any FormatBarcode rows exist, they fully replace the built-in length checks for
            // 22/26 and 13/17 digit codes.
            if(FormatBarcodeDataSource.getInstance().count() > 0){
                if(!found){
                    List<FormatBarcodeEntity> formatList = new ArrayList<>();
                    formatList.addAll(FormatBarcodeDataSource.getInstance().loadAll());
                    String itemBarcode = filter.toString();
                    for(FormatBarcodeEntity entity : formatList){
                        // A layout is tried only when its LenBarKod equals the filter length.
                        if(!entity.getLenBarKod().equals(filter.length())) continue;
                        // Prefix positions are 1-based and inclusive: PrefixFrom 1 and PrefixTo 2
                        // on "28123…" read "28". A failed parse leaves -1, which skips the layout.
                        if(entity.getPrefix() > 0){
                            int prefix = -1;
                            try{
                                prefix = Integer.parseInt(filter.subSequence(entity.getPrefixFrom() - 1, entity.getPrefixTo()).toString());
                            }catch (Exception e){}
                            if(prefix != entity.getPrefix()) continue;
                        }
                        try{
                            // The item code is taken from KodFrom to KodTo with leading zeros
                            // stripped. On failure itemBarcode keeps its earlier value, at first
                            // the whole filter.
                            itemBarcode = filter.subSequence(entity.getKodFrom() - 1, entity.getKodTo()).toString();
                            itemBarcode = String.valueOf(Long.parseLong(itemBarcode));
                        }catch (Exception e){}
                        // Only a non-empty result stops the loop; when no layout matches,
                        // startFormatFound stays false and the general search runs.
                        query2 = findWeightBarcode(itemBarcode, query2, curItemsCount);
                        if(!query2.list().isEmpty()){
                            // The quantity digits are divided by 10^NumDigit: "01250" with
                            // NumDigit 3 gives 1250 / 1000 = 1.25. A parse failure keeps the
                            // previous tmpQty.
                            if(entity.getCmtFrom() > 0 && entity.getCmtTo() > 0){
                                try{
                                    Double qty = Double.parseDouble(filter.subSequence(entity.getCmtFrom() - 1, entity.getCmtTo()).toString());
                                    int pow = 1;
                                    for(int i = 0; i < entity.getNumDigit(); i++) pow = pow * 10;
                                    tmpQty = qty / pow;
                                }catch (Exception e){}
                            }
                            // Sets the quantity on the first row of a fresh list() run of the
                            // matched query.
                            query2.list().get(0).setAdditionalCmt(tmpQty);
                            startFormatFound = true;
                            found = true;
                            // The first layout that yields a row wins.
                            break;
                        }
                    }
                }
            } else if((filter.length() == 26 || filter.length() == 22)){
                if(!Utils.getShakilBarcode_new(filter.toString()).equals("")) {
                    tmpQty = Utils.getShakilQty(filter.toString());
                    filter = Utils.getShakilBarcode_new(filter.toString());
                    startFormatFound = true;
                }
            } else if((filter.length() == 13 || filter.length() == 17) && filter.subSequence(0,1).equals("2")) {
                if(!Utils.getShakilBarcode_new(filter.toString()).equals("")) {
                    // When SwShakil is "1", an exact RBarCode match on the full code is tried
                    // first; a hit sets found, which skips the weighed lookup below.
                    if (!found && Cache.getInstance().getMesofon_SwShakil().equals("1")) {
                        query2 = refreshQuery(curItemsCount);
                        query2.where(ItemEntityDao.Properties.RBarCode.eq(filter));
                        List<ItemEntity> items = query2.limit(1).list();
                        try {
                            if (!items.isEmpty()) {
                                query2.where(ItemEntityDao.Properties.C.eq(items.get(0).getC()));
                                found = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    CharSequence shakilBarcode = Utils.getShakilBarcode_new(filter.toString());
                    if(filter.length() == 17) tmpQty = Utils.getShakilQty(filter.toString());
                    filter = shakilBarcode;
                    startFormatFound = true;
                }
            }

            // A recognised layout with no match yet falls back to findWeightBarcode on the
            // extracted code.
            if(startFormatFound && !found){
                query2 = findWeightBarcode(filter, query2, curItemsCount);
                if(!query2.list().isEmpty()){
                    query2.list().get(0).setAdditionalCmt(tmpQty);
                    found = true;
                }
            }

            // General search: each fallback below is applied only while the previous query returns
            // no rows.
            if (!found && !startFormatFound) {
                query2 = refreshQuery(curItemsCount);
                if (TextUtils.isDigitsOnly(filter.toString().replace("-", ""))) {
                    query2.where(ItemEntityDao.Properties.RBarCode.eq(filter));
                    if (query2.list().isEmpty()) {
                        query2 = refreshQuery(curItemsCount);
                        query2.where(ItemEntityDao.Properties.BarKod.eq(filter));
                    }
                    if (query2.list().isEmpty()) {
                        List<BarcodeEntity> barcodeEntity = BarcodeDataSource.getInstance().findByBarcode(filter.toString().trim());
                        if (barcodeEntity != null && !barcodeEntity.isEmpty()) {
                            query2 = refreshQuery(curItemsCount);
                            query2.where(ItemEntityDao.Properties.C.eq(barcodeEntity.get(0).getPrt()));
                        }
                    }

                    // The remaining steps treat the filter as a number and only run when it has no
                    // dash.
                    if(!filter.toString().contains("-")){
                        try{
                            if(query2.list().isEmpty() && filter.subSequence(0,1).toString().equals("0")){
                                query2 = refreshQuery(curItemsCount);
                                query2.where(ItemEntityDao.Properties.RBarCode.eq(Long.parseLong(filter.toString())));
                            }
                        }catch (Exception e){}

                        // A filter starting with "729" is retried without those three characters
                        // and with leading zeros stripped: "7290001234567" gives "1234567".
                        if(query2.list().isEmpty() && (filter.length() >= 4)){
                            if(filter.toString().substring(0,3).equals("729")){
                                query2 = refreshQuery(curItemsCount);
                                String itemCode = filter.toString();
                                try{
                                    itemCode = filter.subSequence(3,filter.length()).toString();
                                    itemCode = String.valueOf(Long.parseLong(itemCode));
                                }catch (Exception e){}
                                query2.where(ItemEntityDao.Properties.RBarCode.eq(itemCode));
                            }
                        }

                        // A filter of up to 10 characters is retried with 7290000000000 added:
                        // "1234567" gives 7290001234567. That number is then also checked in the
                        // barcode table.
                        if(query2.list().isEmpty() && (filter.length() <= 10)){
                            String itemCode = String.valueOf(Long.parseLong(filter.toString()) +  7290000000000L);
                            query2 = refreshQuery(curItemsCount);
                            query2.where(ItemEntityDao.Properties.RBarCode.eq(itemCode));
                            if (query2.list().isEmpty()) {
                                List<BarcodeEntity> barcodeEntity = BarcodeDataSource.getInstance().findByBarcode(itemCode);
                                if (barcodeEntity != null && !barcodeEntity.isEmpty()) {
                                    query2 = refreshQuery(curItemsCount);
                                    query2.where(ItemEntityDao.Properties.C.eq(barcodeEntity.get(0).getPrt()));
                                }
                            }
                        }
                    }

                    // The last digit fallback compares RBarCode with the final six characters:
                    // "123456789" gives "456789".
                    if(query2.list().isEmpty() && (filter.length() > 6)){
                        query2 = refreshQuery(curItemsCount);
                        query2.where(ItemEntityDao.Properties.RBarCode.eq(filter.toString().substring(filter.length() - 6)));
                    }
                } else {
                    // Each space-separated word must appear in the name (conditions are ANDed), so
                    // "red apple" needs both words. An empty word from a double space gives "%%",
                    // which matches any name.
                    String[] filters = filter.toString().split(" ");
                    for(int i=0; i<filters.length; i++)
                        query2.where(ItemEntityDao.Properties.Name.like("%" + filters[i] + "%"));

                    // Keeps only items whose C appears among the SUPPLIER_DIVERSITY rows of this
                    // supplier; the supplier number is written into the SQL text.
                    if(supplier > 0) {
                        query2.where(new WhereCondition.StringCondition(ItemEntityDao.Properties.C.columnName + " in " +
                                "(  select " + SupplierDiversityDao.Properties.ItemC.columnName + "  from " + "SUPPLIER_DIVERSITY  " +
                                " where " + SupplierDiversityDao.Properties.Supplier.columnName + " = " + supplier + ") "));
                    }
                }
            }
        }

        AsyncSession asyncSession = mDao.getSession().startAsyncSession();
        asyncSession.setListenerMainThread(listener);
        asyncSession.queryList(query2.build());
    }



    /**
     * A fresh builder is the only way to drop earlier conditions; it repeats the branch filter,
     * paging and ordering of the entry points.
     */
    private QueryBuilder<ItemEntity> refreshQuery(int curItemsCount){
        QueryBuilder<ItemEntity> query = queryBuilder().where(ItemEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC()));
        query.limit(101);
        query.offset(curItemsCount);
        query.orderAsc(ItemEntityDao.Properties.BarKod);
        return query;
    }

    /**
     * The passed builder is replaced. First pass: weighable rows whose RBarCode is the code plus
     * exactly one character ("1234" matches "12345", not "123456"). Second pass: any weighable
     * RBarCode ending with the code. limit(1) changes the builder itself, so the returned query
     * yields at most one row, narrowed to the C of the row found.
     */
    private QueryBuilder<ItemEntity> findWeightBarcode(CharSequence filter, QueryBuilder<ItemEntity> query2, int curItemsCount){
        query2 = refreshQuery(curItemsCount);
        query2.where(ItemEntityDao.Properties.Foreseeable.eq(1)).where(ItemEntityDao.Properties.RBarCode.like(filter +"_"));
        List<ItemEntity> items = query2.limit(1).list();
        try{
            if(!items.isEmpty()) query2.where(ItemEntityDao.Properties.C.eq(items.get(0).getC()));
        }catch (Exception e){e.printStackTrace();}

        try{
            if(query2.list().isEmpty()){
                query2 = refreshQuery(curItemsCount);
                query2.where(ItemEntityDao.Properties.Foreseeable.eq(1)).where(ItemEntityDao.Properties.RBarCode.like("%"+filter.toString()));
                items = query2.limit(1).list();
                if(!items.isEmpty()) query2.where(ItemEntityDao.Properties.C.eq(items.get(0).getC()));
            }
        }catch (Exception e){}

        return query2;
    }

    /**
     * Synchronous form of the search: returns the first matching row ordered by BarKod, or null.
     * It uses no format table and parses no quantity.
     */
    @Override
    public ItemEntity getItemsBulkDirect(int curItemsCount, CharSequence filter) {
        QueryBuilder<ItemEntity> query2 = queryBuilder().where(ItemEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC()));
        query2.limit(101);
        query2.offset(curItemsCount);
        query2.orderAsc(ItemEntityDao.Properties.BarKod);

        if (!TextUtils.isEmpty(filter)) {

            boolean found = false;
            if(Cache.getInstance().getMesofon_SwPrtHalufi() == 1){
                query2.where(ItemEntityDao.Properties.AlternativeItem.eq(filter));
                if(!query2.list().isEmpty()){
                    found = true;
                }
            }
            boolean shkl = false;
            // Same weighed-code rules as getItemsBulkEQ_All: 22 or 26 characters, or 13 or 17
            // starting with "2", replace the filter with the extracted item code.
            if((filter.length() == 26 || filter.length() == 22) ){
                if(!Utils.getShakilBarcode_new(filter.toString()).equals(""))  {
                    shkl = true;
                    filter = Utils.getShakilBarcode_new(filter.toString());
                }
            } else if((filter.length() == 13 || filter.length() == 17) && filter.subSequence(0,1).equals("2") ) {

                if(!Utils.getShakilBarcode_new(filter.toString()).equals("")) {

                    shkl = true;

                    if (!found && Cache.getInstance().getMesofon_SwShakil().equals("1")) {

                        query2 = refreshQuery(curItemsCount);
                        query2.where(ItemEntityDao.Properties.RBarCode.eq(filter));
                        List<ItemEntity> items = query2.limit(1).list();
                        try {
                            if (!items.isEmpty()) {
                                query2.where(ItemEntityDao.Properties.C.eq(items.get(0).getC()));
                                found = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    filter = Utils.getShakilBarcode_new(filter.toString());
                }
            }
            // Same two passes as findWeightBarcode, but the suffix pass is not narrowed to one C.
            if(shkl && !found){
                query2 = refreshQuery(curItemsCount);
                query2.where(ItemEntityDao.Properties.Foreseeable.eq(1)).where(ItemEntityDao.Properties.RBarCode.like(filter + "_"));
                List<ItemEntity> items = query2.limit(1).list();
                try{
                    if(!items.isEmpty()) query2.where(ItemEntityDao.Properties.C.eq(items.get(0).getC()));
                }catch (Exception e){e.printStackTrace();}

                try{
                    if(query2.list().isEmpty()){
                        query2 = refreshQuery(curItemsCount);
                        query2.where(ItemEntityDao.Properties.Foreseeable.eq(1)).where(ItemEntityDao.Properties.RBarCode.like("%"+filter.toString()));
                    }
                }catch (Exception e){}
                if(!query2.list().isEmpty()) found = true;
            }
            // Same digit fallback chain as getItemsBulkEQ_All, ending with the six-character
            // suffix.
            if (!found && !shkl) {
                query2 = refreshQuery(curItemsCount);
                if (TextUtils.isDigitsOnly(filter.toString().replace("-", ""))) {
                    query2.where(ItemEntityDao.Properties.RBarCode.eq(filter));
                    if (query2.list().isEmpty()) {
                        query2 = refreshQuery(curItemsCount);
                        query2.where(ItemEntityDao.Properties.BarKod.eq(filter));
                    }
                    if (query2.list().isEmpty()) {
                        List<BarcodeEntity> barcodeEntity = BarcodeDataSource.getInstance().findByBarcode(filter.toString().trim());
                        if (barcodeEntity != null && !barcodeEntity.isEmpty()) {
                            query2 = refreshQuery(curItemsCount);
                            query2.where(ItemEntityDao.Properties.C.eq(barcodeEntity.get(0).getPrt()));
                        }
                    }

                    if(!filter.toString().contains("-")){
                        try{
                            if(query2.list().isEmpty() && filter.subSequence(0,1).toString().equals("0")){
                                query2 = refreshQuery(curItemsCount);
                                query2.where(ItemEntityDao.Properties.RBarCode.eq(Long.parseLong(filter.toString())));
                            }
                        }catch (Exception e){}

                        if(query2.list().isEmpty() && (filter.length() >= 4)){
                            if(filter.toString().substring(0,3).equals("729")){
                                query2 = refreshQuery(curItemsCount);
                                String itemCode = filter.toString();
                                try{
                                    itemCode = filter.subSequence(3,filter.length()).toString();
                                    itemCode = String.valueOf(Long.parseLong(itemCode));
                                }catch (Exception e){}
                                query2.where(ItemEntityDao.Properties.RBarCode.eq(itemCode));
                            }
                        }

                        if(query2.list().isEmpty() && (filter.length() <= 10)){
                            String itemCode = String.valueOf(Long.parseLong(filter.toString()) +  7290000000000L);
                            query2 = refreshQuery(curItemsCount);
                            query2.where(ItemEntityDao.Properties.RBarCode.eq(itemCode));
                            if (query2.list().isEmpty()) {
                                List<BarcodeEntity> barcodeEntity = BarcodeDataSource.getInstance().findByBarcode(itemCode);
                                if (barcodeEntity != null && !barcodeEntity.isEmpty()) {
                                    query2 = refreshQuery(curItemsCount);
                                    query2.where(ItemEntityDao.Properties.C.eq(barcodeEntity.get(0).getPrt()));
                                }
                            }
                        }
                    }

                    if(query2.list().isEmpty() && (filter.length() > 6)){
                        query2 = refreshQuery(curItemsCount);
                        query2.where(ItemEntityDao.Properties.RBarCode.eq(filter.toString().substring(filter.length() - 6)));
                    }
                } else {
                    // Non-digit filters match a substring of the name, BarKod or RBarCode.
                    query2.whereOr(ItemEntityDao.Properties.Name.like("%" + filter + "%"),
                            ItemEntityDao.Properties.BarKod.like("%" + filter + "%"),
                            ItemEntityDao.Properties.RBarCode.like("%" + filter + "%"));
                }
            }
        }
        // Each build().list() runs the query again; the first row of the page is returned.
        if (query2.build().list() != null && !query2.build().list().isEmpty())
            return query2.build().list().get(0);

        return null;
    }


    /**
     * Returns every row whose C equals c, in any company, since no CompanyC condition is added.
     */
    @Override
    public List<ItemEntity> findByC(String c) {
        return queryBuilder().where(ItemEntityDao.Properties.C.eq(c)).list();
    }

    /**
     * Same lookup as findByC but returns only the first row, or null.
     */
    public ItemEntity findByItemC(String c) {
        List<ItemEntity> list = queryBuilder().where(ItemEntityDao.Properties.C.eq(c)).list();
        if(list != null && list.size() > 0) return list.get(0);
        else return null;
    }

    /**
     * Matches AlternativeItem or BarKod in any company; the first row is returned with no
     * ordering.
     */
    public ItemEntity findByAltBarcode(String barcode){
        List<ItemEntity> items = queryBuilder().whereOr(ItemEntityDao.Properties.AlternativeItem.eq(barcode),ItemEntityDao.Properties.BarKod.eq(barcode)).list();
        if(items != null && !items.isEmpty()) return items.get(0);
        else return null;
    }


    /**
     * nm goes into LIKE as given, so callers supply any % wildcards; without them this is an exact
     * match.
     */
    @Override
    public List<ItemEntity> findByNm(String nm) {
        return queryBuilder().where(ItemEntityDao.Properties.Name.like(nm)).list();
    }

    /**
     * Loads every item of every company into memory and keeps those whose name contains nm,
     * ignoring case.
     */
    @Override
    public List<ItemEntity> findByPartialNm(String nm) {
        List<ItemEntity> ret = new ArrayList<>();
        List<ItemEntity> all = loadAll();
        for (ItemEntity it:all) {
            if (it.getName().toLowerCase().contains(nm.toLowerCase()))
                ret.add(it);
        }
        return ret;
    }

    /**
     * Tries, in order: alternative item (when the switch is 1), exact BarKod/RBarCode match, the
     * Utils short barcode, the barcode table, then a BarKod suffix match.
     */
    public ItemEntity getItemByBarcode(String barcode,int offset) {
        if(Cache.getInstance().getMesofon_SwPrtHalufi() == 1){
            ItemEntity itemEntity = findByAltBarcode(barcode);
            if(itemEntity != null) return itemEntity;
        }
        try{
            // Strips leading zeros when the barcode parses as a long; otherwise the barcode is
            // kept as given.
            barcode = String.valueOf(Long.parseLong(barcode));
        }catch (Exception e){
            e.printStackTrace();
        }
        QueryBuilder<ItemEntity> query2 = getQuery(barcode,offset);
        if(query2.list().size() == 0){
            // The short form is queried only when Utils returns a non-empty string.
            String bc = Utils.getShortBarcode(barcode);
            if(!bc.equals("")){query2 =   getQuery(bc,offset); }
        }
        List<ItemEntity> items = query2.list();
        if(items.isEmpty()){
            List<BarcodeEntity> barcodeEntity = BarcodeDataSource.getInstance().findByBarcode(barcode);
            if (barcodeEntity != null && !barcodeEntity.isEmpty()) {
                // This lookup uses findByC, which has no branch filter or paging, unlike the other
                // steps.
                items = findByC(barcodeEntity.get(0).getPrt());
            }
        }
        if (items.isEmpty()) {
            query2 = refreshQuery(offset);
            // Suffix match on BarKod within the caller's page, as in getItemsBulkEQ.
            query2.where(ItemEntityDao.Properties.BarKod.like("%" + barcode));
            items = query2.list();
        }

        if (items != null && !items.isEmpty())
            return items.get(0);
        return null;
    }

    /**
     * An empty filter leaves only the branch page. A digits-only filter needs an exact BarKod or
     * RBarCode match; any other filter matches a substring of the name, BarKod or RBarCode.
     */
    private QueryBuilder getQuery(String filter,int curItemsCount) {
        QueryBuilder<ItemEntity> itemEntityQueryBuilder = queryBuilder().where(ItemEntityDao.Properties.CompanyC.eq(Cache.getInstance().getBranch().getC()));
        itemEntityQueryBuilder.limit(101);
        itemEntityQueryBuilder.offset(curItemsCount);
        itemEntityQueryBuilder.orderAsc(ItemEntityDao.Properties.BarKod);
        if (!TextUtils.isEmpty(filter)) {
            if (TextUtils.isDigitsOnly(filter)) {
                itemEntityQueryBuilder.whereOr(ItemEntityDao.Properties.BarKod.eq(filter), ItemEntityDao.Properties.RBarCode.eq(filter));
            } else {
                itemEntityQueryBuilder.whereOr(ItemEntityDao.Properties.Name.like("%" + filter + "%"),
                        ItemEntityDao.Properties.BarKod.like("%" + filter + "%"),
                        ItemEntityDao.Properties.RBarCode.like("%" + filter + "%"));
            }
        }
        return itemEntityQueryBuilder;
    }

}
