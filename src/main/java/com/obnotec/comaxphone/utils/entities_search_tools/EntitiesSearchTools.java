/*
 * Static helpers for lookups against local data sources and for a server price request.
 * SearchSupplier matches suppliers by query text and, when that finds none, falls back to
 * suppliers linked through diversity records found by item code or barcode. setBarcodeLocation
 * splits a location barcode into three zero-padded parts, using lengths that initParams copies
 * from the cache into static fields, which complit_To_NumDigit also reads. The getPrice and
 * getIsPriceWithVat overloads all lead to one method that posts to Prt/getMhr.aspx and returns the
 * Params object of the JSON reply.
 */
package com.obnotec.comaxphone.utils.entities_search_tools;

import android.content.Context;

import com.obnotec.comaxphone.api.requests.HttpRequest;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.DiversityDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.SupplierDiversity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitiesSearchTools {

    /**
     * Data sources and cache are fetched once at class load and shared by every call.
     */
    private static ItemDataSource mItemDataSource = ItemDataSource.getInstance();
    private static SupplierDataSource mSupplierDataSource = SupplierDataSource.getInstance();
    private static DiversityDataSource mDiversityDataSource = DiversityDataSource.getInstance();
    private static ICache cache = Cache.getInstance();
    /**
     * Refilled by initParams on each setBarcodeLocation call and shared by all callers.
     */
    protected static int Mesofon_MikumSLine_Len;
    protected static int Mesofon_MikumSColumn_Len;
    protected static int Mesofon_MikumSHeight_Len;
    protected static int Mesofon_Mikum_Total_Barcode_Len;
    protected static String MikumBarKod_SifBikoret;
    protected static Integer Mlay_MikumNumDigit;
    public static List<SupplierEntity> SearchSupplier(final String text, final int limit) {
        String toFind = text.trim();
        // Numeric text is normalised by Long.parseLong, which drops leading zeros ("00123" becomes
        // "123"). Non-numeric text keeps its trimmed form, and the exception is only printed; the
        // untrimmed text is parsed, so surrounding spaces make parsing fail.
        try{
            toFind = String.valueOf(Long.parseLong(text));
        }catch (Exception e){
            e.printStackTrace();
        }

        // The name query uses the raw text, not toFind; any results it finds are returned as they
        // are.
        final List<SupplierEntity> foundByName = mSupplierDataSource.getBulkByQuery(mSupplierDataSource, text, limit).getEntities();
        if (foundByName.isEmpty() || foundByName.size() <= 0){

            List<String> searchByMakat = new ArrayList<String>();

            List<SupplierEntity> foundBySupC = new ArrayList<SupplierEntity>();

            List<SupplierDiversity> searchDivSupC = new ArrayList<SupplierDiversity>();

            // A direct item lookup comes first. A barcode lookup follows only when that found
            // nothing and toFind is not exactly 22 characters long.
            ItemEntity itemEntity = mItemDataSource.getItemsBulkDirect(limit, toFind);

            if(!(toFind.length()==22) && itemEntity==null)
                itemEntity = mItemDataSource.getItemByBarcode(toFind, limit);

            // Only strings shorter than 22 characters are also tried as a makat in the diversity
            // table.
            if (toFind.length() < 22) {
                searchByMakat.add(toFind);
            }

            if (itemEntity != null) {
                // Each diversity row of the found item adds every supplier returned by findByC for
                // that row's supplier.
                searchDivSupC = mDiversityDataSource.getDiversityByItemC(Long.toString(itemEntity.getC()));
            }
            if (searchDivSupC != null && !searchDivSupC.isEmpty()){
                for (SupplierDiversity divEntitiy : searchDivSupC) {
                    foundBySupC.addAll(mSupplierDataSource.findByC(divEntitiy.getSupplier()));
                }
            }

            List<SupplierDiversity> searchDiv = new ArrayList<SupplierDiversity>();

            if (!searchByMakat.isEmpty()) {
                for (String makat : searchByMakat) {
                    searchDiv = mDiversityDataSource.getDiversityByMakat(makat);
                    if (searchDiv != null && !searchDiv.isEmpty()) {
                        for (SupplierDiversity div : searchDiv) {
                            if(!foundBySupC.contains(mSupplierDataSource.findByC(div.getSupplier())))
                                foundBySupC.addAll(mSupplierDataSource.findByC(div.getSupplier()));
                        }
                    }
                }
            }

            // Duplicates are removed through a HashSet, which relies on SupplierEntity's
            // equals/hashCode and does not keep the earlier order.
            Set<SupplierEntity> noDuplicates = new HashSet<>(foundBySupC);
            foundBySupC.clear();
            foundBySupC.addAll(noDuplicates);
            return foundBySupC;
        }else {
            return foundByName;
        }
    }

    /**
     * Returns {line, column, height} strings after removing dashes, or null when no layout matches
     * or a step throws. initParams runs outside the try, so its exceptions reach the caller.
     */
    public static String[] setBarcodeLocation(String strBarcode) {
        initParams();
        String[] mResult = new String[]{"","",""};
        String tmpStr = strBarcode.substring(0, strBarcode.toCharArray().length).replace("-","");
        try {
            if (UniRequest.LkC.equals("1438") || UniRequest.LkC.equals("4280")) {
                // Example: "123456789012" splits 3/4/4 into "123", "4567", "8901"; the twelfth
                // character is not used.
                if (tmpStr.length() == 12) {
                    mResult[0] =complit_To_NumDigit(tmpStr.substring(0, 3));
                    mResult[1] = complit_To_NumDigit(tmpStr.substring(3, 7));
                    mResult[2] = complit_To_NumDigit(tmpStr.substring(7, 11));
                    return mResult;

                }else if ((Cache.getInstance().getWarehouse().getBranchC().equals("1357")) && (tmpStr.length()==8)){
                    mResult[0] = complit_To_NumDigit(tmpStr.substring(0, 2));
                    mResult[1] = complit_To_NumDigit(tmpStr.substring(2, 4));
                    mResult[2] = complit_To_NumDigit(tmpStr.substring(4, 8));
                    return mResult;
                }
            }
            // The configured layout applies only when all three cached lengths are nonzero.
            if (Mesofon_MikumSLine_Len!=0 && Mesofon_MikumSColumn_Len!=0 && Mesofon_MikumSHeight_Len!=0){
                // With the flag "1", the last character is dropped before the length check.
                // Example: lengths 2/3/2 accept an 8-character code and split its first 7
                // characters.
                if (MikumBarKod_SifBikoret.trim().equals("1"))
                    tmpStr = tmpStr.substring(0, tmpStr.length() - 1);
                if (tmpStr.trim().length() == Mesofon_Mikum_Total_Barcode_Len) {
                    mResult[0] = complit_To_NumDigit(tmpStr.substring(0, Mesofon_MikumSLine_Len));
                    mResult[1] = complit_To_NumDigit(tmpStr.substring(Mesofon_MikumSLine_Len, Mesofon_MikumSLine_Len + Mesofon_MikumSColumn_Len));
                    mResult[2] = complit_To_NumDigit(tmpStr.substring(Mesofon_MikumSLine_Len + Mesofon_MikumSColumn_Len, Mesofon_Mikum_Total_Barcode_Len));
                    return mResult;
                }
            }
            return null;
        }
        catch (Exception ex) {
            return null;
        }
    }
    /**
     * Reads the layout from the cache on every call. Integer.parseInt throws when the digit
     * setting is not numeric.
     */
    private static void initParams(){
        Mesofon_MikumSLine_Len = cache.getMesofon_MikumSLine_Len();
        Mesofon_MikumSColumn_Len =cache.getMesofon_MikumSColumn_Len();
        Mesofon_MikumSHeight_Len =cache.getMesofon_MikumSHeight_Len();
        Mesofon_Mikum_Total_Barcode_Len = Mesofon_MikumSLine_Len+
                Mesofon_MikumSColumn_Len+
                Mesofon_MikumSHeight_Len;
        MikumBarKod_SifBikoret= cache.getMikumBarKod_SifBikoret();
        Mlay_MikumNumDigit = Integer.parseInt(Cache.getInstance().getMlay_MikumNumDigit());
    }

    /**
     * Parses val as an int to drop leading zeros, then left-pads it with '0' to Mlay_MikumNumDigit
     * characters; a setting of 1 or less adds no padding. Example: "007" with 4 gives "0007".
     * Non-numeric input is returned unchanged.
     */
    private static String complit_To_NumDigit(String val){
        try {
            val = String.valueOf(Integer.parseInt(val));
            if (Mlay_MikumNumDigit <= 1) {
                return val;
            }else {
                for(int i=val.length();i< Mlay_MikumNumDigit;i++){
                    val = '0' + val;
                }
                return val;
            }
        }catch (Exception ex){
            return val;
        }

    }
    public static JSONObject getPrice(final Context context, final String PrtC, final String cmd){

        // Uses an empty IdxC and docType, SwMechiron false and Invoice 0, so no Invoice line is
        // sent.
        return getIsPriceWithVat(context, PrtC, "", "",false,0L, cmd);

    }

    public static JSONObject getPrice(final Context context, final String PrtC, final Long IdxC, final String docType){

        // String.valueOf turns a null IdxC into "null".
        return getIsPriceWithVat(context, PrtC, String.valueOf(IdxC),docType,false);

    }
    public static JSONObject getIsPriceWithVat(final Context context, String PrtC, String IdxC, String docType, boolean SwMechiron) {
        // Defaults Invoice to 0 and cmd to "item".
        return getIsPriceWithVat(context, PrtC, IdxC, docType, SwMechiron,0L, "item");

    }
    public static JSONObject getIsPriceWithVat(final Context context, String PrtC, String IdxC, String docType, boolean SwMechiron,Long Invoice, String cmd) {
        String Company;
        try {
            // Company falls back to "1" when the cached branch cannot be read.
            Company = Cache.getInstance().getBranch().getC();
        } catch (Exception e) {
            e.printStackTrace();
            Company = "1";
        }

        String Lk;
        try {
            Lk = UniRequest.LkC;
        } catch (Exception e) {
            e.printStackTrace();
            Lk = "";
        }

        String SwSQL;
        try {
            SwSQL = UniRequest.SwSQL;
        } catch (Exception e) {
            e.printStackTrace();
            SwSQL = "";
        }

        UniRequest uniRequest = new UniRequest("Prt/getMhr.aspx");
        uniRequest.addLine("MobileNo", Utils.getUniqueDeviceId(context));
        uniRequest.addLine("Lk", Lk);
        uniRequest.addLine("SwSQL", SwSQL);
        uniRequest.addLine("UserC", UniRequest.UserC);
        uniRequest.addLine("StoreC", UniRequest.store.getC());
        uniRequest.addLine("IdxC", IdxC);
        uniRequest.addLine("DocType", docType);
        uniRequest.addLine("PrtC", PrtC);
        uniRequest.addLine("Company", Company);
        uniRequest.addLine("SwMechiron", SwMechiron ? "1" : "0");
        uniRequest.addLine("cmd", cmd);
        // The Invoice line is added only for a positive value.
        if (Invoice > 0){
            uniRequest.addLine("Invoice",String.valueOf(Invoice));
        }

        String response = "";
        try {
            // Errors from the post are only printed; any reply that is not a JSON object with a
            // Params object makes the method return null.
            response = HttpRequest.doPostAsString(uniRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            return new JSONObject(response).getJSONObject("Params");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
