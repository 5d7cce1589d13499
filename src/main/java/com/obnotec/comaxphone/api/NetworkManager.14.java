package com.obnotec.comaxphone.api;

import android.content.Context;
import android.widget.Toast;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.HttpRequest;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.inventory.tasks_gathering.TaskItem;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager implements INetworkManager {
    /**
     * A cached pool starts a new thread whenever none is idle, so each call below runs
     * independently, with no ordering between calls.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    /**
     * Unlike the other methods, this one does the HTTP post on the calling thread rather than in
     * the pool.
     */
    @Override
    public void getCompanyPreference(Context context, boolean showDialog) {
        WaitDialog wd = null;
        if (showDialog) {
            wd = new WaitDialog(context);
            wd.show();

        }

        // Falls back to company "0" when there is no branch, and the request is still sent.
        String c;
        try {
            c = Cache.getInstance().getBranch().getC();
        } catch (Exception e) {
            e.printStackTrace();
            c = "0";
        }
        // An empty Lk is sent rather than skipping the request.
        String Lk;
        try {
            Lk = Cache.getInstance().getLkC_fromPrefs();
        } catch (Exception e) {
            e.printStackTrace();
            Lk = "";
        }
        String sqlg;
        try {
            sqlg = UniRequest.SwSQL;
        } catch (Exception e) {
            sqlg = "";
            e.printStackTrace();
        }

        UniRequest ur = new UniRequest("Prt/getParams.aspx");
        ur.addLine("MobileNo", Utils.getUniqueDeviceId(context));
        ur.addLine("Lk", Lk);
        ur.addLine("Company", c);
        ur.addLine("SwSQL", sqlg);
        ur.addLine("cmd", "table");

        // Any failure of the post, or a non-JSON exception during parsing, ends here. It dismisses
        // the dialog and leaves the cached settings unchanged, and the caller gets no signal.
        try {
            String data = HttpRequest.doPostAsString(ur);
            updateCompanyPrefsFromJSON(data, wd, context);
        } catch (Exception e) {
            if (wd != null)
                if (wd.isShowing())
                    wd.dismiss();
            try {
                e.printStackTrace();
            } catch (Exception error) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects an object holding a "Table" array of objects. Only JSONException is caught here; any
     * other exception reaches the caller's catch.
     */
    public void updateCompanyPrefsFromJSON(String data,
                                           WaitDialog wd, Context context) {
        try {

            JSONArray jsonArray = new JSONObject(data).getJSONArray("Table");

            // Only the first row of "Table" is read and any further rows are ignored. An empty
            // array throws JSONException here, before any setter runs, so the cached settings stay
            // as they were.
            JSONObject jsonObject = jsonArray.getJSONObject(0);

            // optString and optInt never throw, so from here on a missing key only falls back to
            // its default and the remaining settings are still applied.
            Cache.getInstance().setRememberLoginUser(jsonObject.optString("Mesofon_SaveLogin", "0"));
            Cache.getInstance().setMhrComp(jsonObject.optString("Mhr", "0"));
            Cache.getInstance().setMesofon_SwFullAspaka(jsonObject.optString("Mesofon_SwFullAspaka", "0"));
            Cache.getInstance().setMesofon_Mikum_Amara(jsonObject.optString("Mesofon_Mikum_Amara", "0"));
            Cache.getInstance().setMesofon_SwAddPrt(jsonObject.optString("Mesofon_SwAddPrt", "0"));
            Cache.getInstance().setSwShowVatInLines(jsonObject.optString("Mesofon_270_SwShowVatInLines", "0"));
            Cache.getInstance().setMesofon_270_SwShowSaleMhr(jsonObject.optString("Mesofon_270_SwShowSaleMhr", "0"));
            Cache.getInstance().setDocSwSelectByUser(jsonObject.optString("Mesofon_DocSwSelectByUser", "0"));
            Cache.getInstance().setMesofon_271_SwMustCar(jsonObject.optString("Mesofon_271_SwMustCar", "0"));
            // These four are read as ints with a default of 0. A numeric string such as "4" is
            // converted to 4, and a non-numeric value gives 0.
            Cache.getInstance().setMesofon_MikumSLine_Len(jsonObject.optInt("Mesofon_MikumSLine_Len", 0));
            Cache.getInstance().setMesofon_MikumSColumn_Len(jsonObject.optInt("Mesofon_MikumSColumn_Len", 0));
            Cache.getInstance().setMesofon_MikumSHeight_Len(jsonObject.optInt("Mesofon_MikumSHeight_Len", 0));
            Cache.getInstance().setMesofon_SwPrtHalufi(jsonObject.optInt("Mesofon_SwPrtHalufi", 0));
            Cache.getInstance().setSupplierRequired(jsonObject.optString("Prt_Prm_SwMustSpk", "0"));
            Cache.getInstance().setDepartmentRequired(jsonObject.optString("Prt_Prm_SwMustDep", "0"));
            Cache.getInstance().setGroupRequired(jsonObject.optString("Prt_Prm_SwMustGrp", "0"));
            Cache.getInstance().setSubGroupRequired(jsonObject.optString("Prt_Prm_SwMustGrpTt", "0"));
            // The JSON key differs from the setter name here ("Mesofion" vs "Mesofon"). Renaming
            // either side changes which server field feeds this setting.
            Cache.getInstance().setMesofon_270_Amara(jsonObject.optString("Mesofion_270_Amara", "0"));
            Cache.getInstance().setMesofon_SwEDIMistach(jsonObject.optString("Mesofon_SwEDIMistach", "0"));
            Cache.getInstance().setMesofon_270_SwDefCmt(jsonObject.optString("Mesofon_270_SwDefCmt", "0"));
            Cache.getInstance().setMesofon_Sfira_SwEnterCmt(jsonObject.optString("Mesofon_Sfira_SwEnterCmt", "0"));
            Cache.getInstance().setMesofon_Sfira_SwByMikum(jsonObject.optString("Mesofon_Sfira_SwByMikum", "0"));
            Cache.getInstance().setMesofon_Sfira_MultiLines(jsonObject.optString("Mesofon_Sfira_MultiLines", "0"));
            // The key reads "Cmx_Max" while the setter says "Cmt_Max"; the key string decides
            // which field is read.
            Cache.getInstance().setMesofon_Sfira_Cmt_Max(jsonObject.optString("Mesofon_Sfira_Cmx_Max", "0"));
            Cache.getInstance().setMesofon_Sfira_Cmt_Brera(jsonObject.optString("Mesofon_Sfira_Cmt_Brera", "0"));
            Cache.getInstance().setMesofon_470_MustSiba(jsonObject.optString("Mesofion_470_MustSiba", "0"));
            Cache.getInstance().setMesofon_470_SwDefCmt(jsonObject.optString("Mesofon_470_SwDefCmt", "0"));
            Cache.getInstance().setSwMustSign_SpkInvoice(jsonObject.optString("SwMustSign_Spk", "0"));
            Cache.getInstance().setSwMustSign_LkInvoice(jsonObject.optString("SwMustSign_Lk", "0"));
            Cache.getInstance().setMasofon_Sw250Lines_Tikun(jsonObject.optString("Masofon_Sw250Lines_Tikun", "0"));
            Cache.getInstance().setMasofon_Sw270Lines_Tikun(jsonObject.optString("Masofon_Sw270Lines_Tikun", "0"));
            Cache.getInstance().setMesofion_250_schum_Bikoret(jsonObject.optString("Mesofion_250_schum_Bikoret", "0"));
            Cache.getInstance().setMesofon_270_SwNoChangeDate(jsonObject.optString("Mesofon_270_SwNoChangeDate", "0"));
            Cache.getInstance().setMesofion_270_RedPoint_SwFromOved(jsonObject.optString("Mesofion_270_RedPoint_SwFromOved", "0"));
            Cache.getInstance().setPrtPikadon(jsonObject.optString("PrtPikadon", "0"));
            Cache.getInstance().setLikut_SwShiuhHzmBy(jsonObject.optString("Mesofon_Likut_SwShiuhHzmBy", "0"));
            Cache.getInstance().setLikutSwChangeMikum(jsonObject.optString("Mesofon_LikutSwChangeMikum", "0"));
            Cache.getInstance().setLikut_SwNoThreadSync(jsonObject.optString("Mesofon_Likut_SwNoThreadSync", "0"));
            Cache.getInstance().setSwLikutCloseMishtah(jsonObject.optString("Masofon_SwLikutCloseMishtah", "0"));
            Cache.getInstance().setSwLikutUpdateLines(jsonObject.optString("Masofon_SwLikutUpdateLines", "0"));
            Cache.getInstance().setSwPikadonSpecial(jsonObject.optString("SwPikadonSpecial", "0"));
            Cache.getInstance().setMesofon_No216(jsonObject.optString("Mesofon_No216", "0"));
            Cache.getInstance().setMesofion_216_Ref(jsonObject.optString("Mesofion_216_Ref", "0"));
            Cache.getInstance().setMesofion_216_Ref2(jsonObject.optString("Mesofion_216_Ref2", "0"));
            Cache.getInstance().setMesofion_216_Amara(jsonObject.optString("Mesofion_216_Amara", "0"));
            Cache.getInstance().setMesofion_271_Amara(jsonObject.optString("Mesofion_271_Amara", "0"));
            // The key is "Mesofon_470_Amara" but the setter is setMesofion_470_Amara.
            Cache.getInstance().setMesofion_470_Amara(jsonObject.optString("Mesofon_470_Amara", "0"));
            Cache.getInstance().setMesofon_470Ishur_SwMustSign(jsonObject.optString("Mesofon_470Ishur_SwMustSign", "0"));
            Cache.getInstance().setMesofon_671_SwMustSign(jsonObject.optString("Mesofon_671_SwMustSign", "0"));
            Cache.getInstance().setMesofon_270_SwMustSign(jsonObject.optString("Mesofon_270_SwMustSign", "0"));
            Cache.getInstance().setMesofon_271_SwMustSign(jsonObject.optString("Mesofon_271_SwMustSign", "0"));
            Cache.getInstance().setMesofon_670_SwMustSign(jsonObject.optString("Mesofon_670_SwMustSign", "0"));
            Cache.getInstance().setMesofon_SwLineRem270(jsonObject.optString("Mesofon_SwLineRem270", "0"));
            Cache.getInstance().setMesofon_SwLineRem271(jsonObject.optString("Mesofon_SwLineRem271", "0"));
            Cache.getInstance().setMesofon_SwLineRem470(jsonObject.optString("Mesofon_SwLineRem470", "0"));
            Cache.getInstance().setMikumBarKod_SifBikoret(jsonObject.optString("Mesofon_MikumBarKod_SifBikoret", "0"));
            Cache.getInstance().setMlay_MikumNumDigit(jsonObject.optString("Mesofon_Mlay_MikumNumDigit", "0"));
            Cache.getInstance().setEDI_SwMustSrika(jsonObject.optString("Mesofon_EDI_SwMustSrika", "0"));
            Cache.getInstance().setSwStop_OdefEDI(jsonObject.optString("Mesofon_SwStop_OdefEDI", "0"));
            Cache.getInstance().setDoc_600_No_Amara(jsonObject.optString("Mesofon_600_No_Amara", "0"));
            Cache.getInstance().setSwWorkWithAlfaMikum(jsonObject.optString("SwWorkWithAlfaMikum", "0"));
            Cache.getInstance().setMesofon_LikutSwPrt_Halufi(jsonObject.optString("Mesofon_LikutSwPrt_Halufi", "0"));
            Cache.getInstance().setSwBlockOverQty(jsonObject.optString("SwBlockOverQty", "0"));
            Cache.getInstance().setSwNoMhrTikun(jsonObject.optString("SwNoMhrTikun", "0"));
            Cache.getInstance().setMesofon_LikutChkBarKod(jsonObject.optString("Mesofon_LikutChkBarKod", "0"));
            Cache.getInstance().setMesofon_LikutDefCmt(jsonObject.optString("Mesofon_LikutDefCmt", "0"));
            // This setter is fed from the 670 key, not a 470 one, so the setter name does not
            // identify the source field.
            Cache.getInstance().setMesofon_470_AmaraM(jsonObject.optString("Mesofon_670_Amara", "0"));
            Cache.getInstance().setMesofon_650_Amara(jsonObject.optString("Mesofon_650_Amara", "0"));
            Cache.getInstance().setMasofon_SwLikutIzunStockLocation(jsonObject.optString("Masofon_SwLikutIzunStockLocation", "0"));
            Cache.getInstance().setMesofon_270_ShowBegin(jsonObject.optString("Mesofon_270_ShowBegin", "0"));
            Cache.getInstance().setMesofon_SwShakil(jsonObject.optString("Mesofon_SwShakil", "0"));

            // The default is empty rather than "0", so an absent key here cannot be told apart
            // from an empty value.
            Cache.getInstance().setMesofon_616_HefreshLikut_Status(jsonObject.optString("Mesofon_616_HefreshLikut_Status", ""));

            Cache.getInstance().setMesofon_SwLikut(jsonObject.optString("Mesofon_SwLikut", "0"));
            Cache.getInstance().setMesofion_271_Ref(jsonObject.optString("Mesofion_271_Ref", "0"));
            Cache.getInstance().setMesofon_EDI_ListTeuda(jsonObject.optString("Mesofon_EDI_ListTeuda", "0"));
            Cache.getInstance().setMasofon_SwFullAsp(jsonObject.optString("Masofon_SwFullAsp", "0"));
            Cache.getInstance().setMesofon_Mlay_SwWorkMikumType(jsonObject.optString("Mesofon_Mlay_SwWorkMikumType", "0"));
            Cache.getInstance().setMesofion_271_Ishur(jsonObject.optString("Mesofion_271_Ishur", "0"));
            Cache.getInstance().setMesofon_270_SwMustCar(jsonObject.optString("Mesofon_270_SwMustCar", "0"));
            Cache.getInstance().setMesofon_470_SwMustCar(jsonObject.optString("Mesofon_470_SwMustCar", "0"));
            Cache.getInstance().setMesofon_SwBegin416(jsonObject.optString("Mesofon_SwBegin416", "0"));

            // The three location-part names default to empty strings rather than "0".
            Cache.getInstance().setSLine_Nm(jsonObject.optString("SLine_Nm", ""));
            Cache.getInstance().setSColumn_Nm(jsonObject.optString("SColumn_Nm", ""));
            Cache.getInstance().setSHeight_Nm(jsonObject.optString("SHeight_Nm", ""));

            // The key carries a "270" suffix that the setter name drops.
            Cache.getInstance().setMasofon_SwPic(jsonObject.optString("Masofon_SwPic270", "0"));

            Cache.getInstance().setMesofon_SwShowItra(jsonObject.optString("Mesofon_SwShowItra", "0"));

            Cache.getInstance().setMasofon_SwMustScan_Ishur250(jsonObject.optString("Masofon_SwMustScan_Ishur250", "0"));

            Cache.getInstance().setMesofon_SwMhrFrom652(jsonObject.optString("Mesofon_SwMhrFrom652", "0"));

            Cache.getInstance().setMesofon_416_SwPrtList(jsonObject.optString("Mesofon_416_SwPrtList", "0"));

            Cache.getInstance().setMesofon_416_PListStore(jsonObject.optString("Mesofon_416_PListStore", ""));

            Cache.getInstance().setMesofon_Sfira_AdminPassword(jsonObject.optString("Mesofon_Sfira_AdminPassword", ""));

            Cache.getInstance().setMesofon_Sfira_PassWord(jsonObject.optString("Mesofon_Sfira_PassWord", ""));

            Cache.getInstance().setMesofon_270_SpkEdi_Access(jsonObject.optString("Mesofon_270_SpkEdi_Access", "0"));

            Cache.getInstance().setMesofon_Likut_BlockCmt_Menael(jsonObject.optString("Mesofon_Likut_BlockCmt_Menael", ""));

            Cache.getInstance().setMesofon_LikutCreateDocType(jsonObject.optString("Mesofon_LikutCreateDocType", "0"));

            Cache.getInstance().setMasofon_SwPrintLk(jsonObject.optString("Masofon_SwPrintLk", "0"));

            Cache.getInstance().setMesofon_SwCreateDocBikoret(jsonObject.optString("Mesofon_SwCreateDocBikoret", "0"));

            // The key has an "Sw" prefix that the setter lacks.
            Cache.getInstance().setMesofon_LikutByEzor(jsonObject.optString("Mesofon_SwLikutByEzor", "0"));

            Cache.getInstance().setMesofon_SwAmara(jsonObject.optString("Mesofon_SwAmara", "0"));

            Cache.getInstance().setMesofon_LikutAddMishtach(jsonObject.optString("Mesofon_LikutAddMishtach", "0"));

            Cache.getInstance().setMesofon_LikutMustOved(jsonObject.optString("Mesofon_LikutMustOved", "0"));
            // optBoolean accepts only a JSON boolean or the string "true"/"false" (any case), so a
            // server value of 1 or "1" yields false and is stored as "0"; true becomes "1".
            Cache.getInstance().setSwSidraComp(jsonObject.optBoolean("SwSidraComp", false) ? "1" : "0");

            Cache.getInstance().setLikut_SwLikut_Bikoret(jsonObject.optString("Mesofon_Likut_SwLikut_Bikoret", "0"));

            Cache.getInstance().setSwDefaultToCmt1(jsonObject.optString("SwDefaultToCmt1", "0"));

            Cache.getInstance().setMesofon_CheckMhrPrintFormat(jsonObject.optString("Mesofon_CheckMhrPrintFormat", "0"));

            // The key is spelled "Mesofion" while the setter uses "Mesofon".
            Cache.getInstance().setMesofon_270_SwInsMishtahim(jsonObject.optString("Mesofion_270_SwInsMishtahim", "0"));

            // When absent, this password defaults to "0", unlike the two Sfira passwords above,
            // which default to empty.
            Cache.getInstance().setMesofon_Likut_AdminPassword(jsonObject.optString("Mesofon_Likut_AdminPassword", "0"));

            Cache.getInstance().setPListStore_270_Amara(jsonObject.optString("PListStore_270_Amara", ""));

            Cache.getInstance().setPListStore_Mesofon_SwEDIMistach(jsonObject.optString("PListStore_Mesofon_SwEDIMistach", ""));

            Cache.getInstance().setMesofon_SwShort_Serial(jsonObject.optString("Mesofon_SwShort_Serial", "0"));

            Cache.getInstance().setMesofon_SwKlita_ByMishtach(jsonObject.optString("Mesofon_SwKlita_ByMishtach", "0"));

            Cache.getInstance().setMesofon_LikutChkMikum(jsonObject.optString("Mesofon_LikutChkMikum", "0"));

            Cache.getInstance().setMasofon_SwScan_Mishtach(jsonObject.optString("Masofon_SwScan_Mishtach", "0"));

            Cache.getInstance().setMesofon_470_SwIntegrated_PrtMishtach(jsonObject.optString("Mesofon_470_SwIntegrated_PrtMishtach", "0"));

            Cache.getInstance().setMasofon_Print_End(jsonObject.optString("Masofon_Print_End", "0"));

            Cache.getInstance().setPosition_Struct_RTL(jsonObject.optString("Position_Struct_RTL", "0"));

            Cache.getInstance().setMesofion_270_HideKeyboard(jsonObject.optString("Mesofion_270_HideKeyboard", "0"));

            Cache.getInstance().setMesofion_250_HideKeyboard(jsonObject.optString("Mesofion_250_HideKeyboard", "0"));

            Cache.getInstance().setMesofon_SwNotShowQtyEdi(jsonObject.optString("Mesofon_SwNotShowQtyEdi", "0"));

            Cache.getInstance().setMasofon_NotShowQtyInConf250(jsonObject.optString("Masofon_NotShowQtyInConf250", "0"));

            Cache.getInstance().setBegin_Hazmana(jsonObject.optString("Begin_Hazmana", "0"));

            Cache.getInstance().setSwPic271(jsonObject.optString("SwPic271", "0"));

            Cache.getInstance().setMesofon_271_Block_Days(jsonObject.optString("Mesofon_271_Block_Days", "0"));

            Cache.getInstance().setMasofon_StokLocationChk(jsonObject.optString("Masofon_StokLocationChk", "0"));

            Cache.getInstance().setSwWork_With_Model(jsonObject.optString("SwWork_With_Model", "0"));

            Cache.getInstance().setMesofon_SwCloseMonth_V2(jsonObject.optString("Mesofon_SwCloseMonth_V2", "0"));

            Cache.getInstance().setList_Block_PrtNosaf(jsonObject.optString("List_Block_PrtNosaf", "0"));

            // The success toast appears only when a dialog was passed in and is still showing, so
            // a call with showDialog false gives no visible confirmation.
            if (wd != null)
                if (wd.isShowing()) {
                    wd.dismiss();
                    Toast.makeText(context, "טעי~נת מאפייני חברה בוצעה בהצלחה", Toast.LENGTH_LONG).show();
                }
        } catch (JSONException e) {
            // Dismisses the dialog first so it does not stay up after a parse failure, then
            // records the error under the given label.
            if (wd != null)
                if (wd.isShowing())
                    wd.dismiss();
            try {
                writeError("CompaniesActivity.updateCompanyPrefsFromJSON",
                        e);
                e.printStackTrace();
            } catch (Exception er) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fire-and-forget: there is no listener, and a failed post is only printed.
     */
    @Override
    public void checkLocationForStocktaking(TaskItem location) {
        // location is read inside the task, so the values sent are the ones it holds when the task
        // runs, not when this method is called.
        pool.execute(() -> {
            UniRequest uniRequest = UniRequest.createStoreCAsStore("Mikum/MikumSfira.aspx", "update_record");
            uniRequest.addLine("SLine", location.getLocationLine());
            uniRequest.addLine("SColumn", location.getLocationColumn());
            uniRequest.addLine("SHeight", location.getLocationHeight());
            // These Cache lookups run on the pool thread and sit outside the try, so an exception
            // from them is not caught inside this task.
            uniRequest.addLine("Store", Cache.getInstance().getWarehouse().getBranchC());
            uniRequest.addLine("Company", getCache().getBranch().getC());

            try {
                HttpRequest.doPostAsJson(uniRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void getLocationForStocktakingList(IRequestResultListener<List<ItemLocation>> listener) {
        pool.execute(() -> {
            // Checks connectivity before any Cache access or request building. If there is no
            // connection, the listener gets an error and nothing is sent.
            if (notConnected()) {
                sendError(listener, new Exception("אין תקשורת"));
                return;
            }

            UniRequest uniRequest = UniRequest.createStoreCAsStore("Mikum/MikumSfira.aspx", "table");
            uniRequest.addLine("Store", Cache.getInstance().getWarehouse().getBranchC());
            uniRequest.addLine("Company", getCache().getBranch().getC());

            try {
                String data = HttpRequest.doPostAsString(uniRequest);

                JSONObject jsonData = new JSONObject(data);
                // A reply without a "Table" array throws, and the listener gets an error. An empty
                // array produces an empty list, reported as success.
                JSONArray table = jsonData.getJSONArray("Table");

                List<ItemLocation> locations = new ArrayList<>();

                // Builds one ItemLocation per row, in server order. A row that is not an object
                // throws, so the listener gets an error instead of a partial list.
                for (int i = 0; i < table.length(); i++) {
                    locations.add(ItemLocation.parseFromJSON(table.getJSONObject(i)));
                }

                // sendSuccess is inside the try, so if it throws, the catch below also reports
                // this same request to the listener as an error.
                sendSuccess(listener, locations);

            } catch (Exception e) {
                sendError(listener, e);
                e.printStackTrace();
            }
        });
    }
}
