/*
 * Turns one server reply into a flat holder of text values that are read back through getters.
 * parseFromJSON reads header values from a Params object and item values from only the first row
 * of a Table array. A Params block whose SwBlock is 1 makes it return null instead of an object.
 * Every value is stored as trimmed text: some setters rewrite numeric text with two decimals and
 * keep the raw text when it does not parse, and setKod drops everything from the first dot.
 * getDeliveryDayOfTheWeek maps a Hebrew day name found in ItratDaysSpkDate2_Save to a Calendar day
 * constant.
 */
package com.obnotec.comaxphone.ui.recommendation_express;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * Instances are mutable. The public setters may be called after parsing to replace single values,
 * and the formatting setters apply the same rules then as during parsing.
 */
public class RecommendationExpressObject {
    /**
     * All values are strings. The initial values are what the getters return when parseFromJSON
     * never reaches the matching setter. That happens to the Params fields when the reply has no
     * Params object, and to the item fields when Table is absent or empty. SwBlock, SwNosaf_2,
     * SwMlayMin, SwItraMarlog and the four Mekadem fields start at 0, SwAzmanaCmtAmr starts at 1,
     * and every other field starts empty.
     */
    private String SwBlock = "0",
            SwNosaf_2 = "0",
            SwAzmanaCmtAmr = "1",
            CntPrt = "",
            CntEndMivza = "",
            CntMivza = "",
            ItratDaysSpk1 = "",
            ItratDaysSpk2 = "",
            ItratDaysSpkDate1 = "",
            ItratDaysSpkDate2 = "",
            ItratDaysSpkDay1 = "",
            ItratDaysSpkDay2 = "",
            ItratDaysSpkDate2_Save = "",
            SwRikuz = "",
            SwMlayMin = "0",
            C = "",
            AczMekademMivzaBuy = "",
            MivzaSell = "",
            DifDateKodem = "",
            DifDate = "",
            CmtView = "",
            ItratDaysSpk = "",
            ItratMivza = "",
            Q1234 = "",
            SwShakil = "",
            Prt_Days = "",
            SwNew = "",
            Kod = "",
            Nm = "",
            ItraV = "",
            OnAzmama = "",
            Mumlaz = "",
            MumlazHarig = "",
            MidaC = "",
            MidaNm = "",
            Sell = "",
            WeekSell = "",
            CmtAmr = "",
            Rem = "",
            SwUpData = "",
            Title = "",
            SellYomi = "",
            MonthSell = "",
            ZefiMchr = "",
            ZefiMchrMivza = "",
            SellYomiMivzaKodem = "",
            MekdemGidolMechira = "",
            Z = "",
            DaysForCalcAmlazaRcs = "",
            SellMivza = "",
            AczMadafMin = "",
            Sw216CalcAmlaza = "",
            CmtViewTmp = "",
            KizuzBama = "",
            AczGibuyMivzaMhr = "",
            MikumFromDate = "",
            MikumToDate = "",
            FromDateMivza = "",
            ToDateMivza = "",
            FromDateMivzaKodem = "",
            ToDateMivzaKodem = "",
            SwAmlazaByDayOfTheWeek = "",
            Onot = "",
            MikumC = "",
            Mikum_PrtC = "",
            MivzaType = "",
            SwMivzaKupa = "",
            SwEndMivza = "",
            SwMhrUp = "",
            MhrKnia_Now = "",
            MhrKnia_Next = "",
            MivzaNm = "",
            MivzaKod = "",
            SwBlockPrt = "",
            ZefiMchrMivzaMechashzv = "",
            StoreMlayMin = "",
            StoreMlayMax = "",
            KodRikuz = "",
            NmRikuz = "",
            Supak = "",
            SpkNm = "",
            MlayMadaf = "",
            Spk = "",
            PicSrc = "",
            SwItraMarlog = "0",
            MekademMax_Prt = "0",
            MekademMin_Prt = "0",
            MekademMax_Mivtza = "0",
            MekademMin_Mivtza = "0";

    /**
     * Expects a reply holding a Params object and a Table array. Each lookup is wrapped on its
     * own, so a reply missing one part still produces an object filled from the other part plus
     * initial values. Null is returned only for the blocked case checked below.
     */
    public static RecommendationExpressObject parseFromJSON(JSONObject result) {
        // Created before either part is read so that the Params and Table blocks can fill their
        // own fields independently of each other.
        RecommendationExpressObject obj = new RecommendationExpressObject();

        // Both stay null unless their lookup succeeds. The null checks further down are what skip
        // the matching block of setters.
        JSONObject dataobj = null, tableobj = null;
        try {
            // getJSONObject throws when Params is absent or is not an object. The catch then
            // leaves dataobj null and parsing goes on with Table.
            dataobj = result.getJSONObject("Params");
        }catch (JSONException e){
            // The failure is only printed, and no error reaches the caller.
            e.printStackTrace();
        }

        try {
            // Only the first row is used, and any further rows are ignored. When Table is absent,
            // when its first element is not an object, or when the array is empty, tableobj stays
            // null and every item field keeps its initial value.
            JSONArray array = result.getJSONArray("Table");
            if(array != null && array.length()>0)
                tableobj = array.getJSONObject(0);
        }catch (JSONException e){
            e.printStackTrace();
        }
        if (dataobj != null){
            // Checked before any setter runs, so a blocked reply returns null without reading
            // anything from Table. The comparison is made on trimmed text, so both 1 and " 1 "
            // block, while 01 or 1.0 do not.
            if(dataobj.optString("SwBlock", "0").trim().equals("1")){
               return null;
            }
            // Value 1 has already returned, so what gets stored here is any other text, or 0 when
            // the key is missing.
            obj.setSwBlock(dataobj.optString("SwBlock", "0").trim());
            // These fallbacks equal the field initial values, so a missing key leaves SwNosaf_2 at
            // 0 and SwAzmanaCmtAmr at 1.
            obj.setSwNosaf_2(dataobj.optString("SwNosaf_2", "0").trim());
            obj.setSwAzmanaCmtAmr(dataobj.optString("SwAzmanaCmtAmr", "1").trim());
            obj.setCntPrt(dataobj.optString("CntPrt", "").trim());
            obj.setCntEndMivza(dataobj.optString("CntEndMivza", "").trim());
            obj.setCntMivza(dataobj.optString("CntMivza", "").trim());
            obj.setItratDaysSpk1(dataobj.optString("ItratDaysSpk1", "").trim());
            obj.setItratDaysSpk2(dataobj.optString("ItratDaysSpk2", "").trim());
            obj.setItratDaysSpkDate1(dataobj.optString("ItratDaysSpkDate1", "").trim());
            obj.setItratDaysSpkDate2(dataobj.optString("ItratDaysSpkDate2", "").trim());
            obj.setItratDaysSpkDay1(dataobj.optString("ItratDaysSpkDay1", "").trim());
            obj.setItratDaysSpkDay2(dataobj.optString("ItratDaysSpkDay2", "").trim());
            obj.setItratDaysSpkDate2_Save(dataobj.optString("ItratDaysSpkDate2_Save", "").trim());
            obj.setSwRikuz(dataobj.optString("SwRikuz", "").trim());
            // This fallback is empty, unlike the field initial value of 0. A Params object without
            // SwMlayMin therefore leaves this field empty, while a reply with no Params at all
            // leaves it at 0.
            obj.setSwMlayMin(dataobj.optString("SwMlayMin", "").trim());
        }

        // Each value is trimmed before its setter runs, so the numeric setters parse the trimmed
        // text, and a value that is only spaces reaches its setter as empty text.
        if (tableobj != null){
            obj.setC(tableobj.optString("C", "").trim());
            // Both setters rewrite numeric text to two decimals. Empty text from a missing key
            // fails to parse and is stored empty.
            obj.setAczMekademMivzaBuy(tableobj.optString("AczMekademMivzaBuy", "").trim());
            obj.setMivzaSell(tableobj.optString("MivzaSell", "").trim());
            obj.setDifDateKodem(tableobj.optString("DifDateKodem", "").trim());
            obj.setDifDate(tableobj.optString("DifDate", "").trim());
            obj.setCmtView(tableobj.optString("CmtView", "").trim());
            obj.setItratDaysSpk(tableobj.optString("ItratDaysSpk", "").trim());
            obj.setItratMivza(tableobj.optString("ItratMivza", "").trim());
            obj.setQ1234(tableobj.optString("Q1234", "").trim());
            obj.setSwShakil(tableobj.optString("SwShakil", "").trim());
            obj.setPrt_Days(tableobj.optString("Prt_Days", "").trim());
            obj.setSwNew(tableobj.optString("SwNew", "").trim());
            // setKod cuts the code at its first dot, so a code that arrives as 123.0 is stored as
            // 123.
            obj.setKod(tableobj.optString("Kod", "").trim());
            obj.setNm(tableobj.optString("Nm", "").trim());
            obj.setItraV(tableobj.optString("ItraV", "").trim());
            // The next two setters reformat to two decimals, while MidaC and MidaNm right after
            // them are stored exactly as received.
            obj.setOnAzmama(tableobj.optString("OnAzmama", "").trim());
            obj.setMumlaz(tableobj.optString("Mumlaz", "").trim());
            obj.setMumlazHarig(tableobj.optString("MumlazHarig", "").trim());
            obj.setMidaC(tableobj.optString("MidaC", "").trim());
            obj.setMidaNm(tableobj.optString("MidaNm", "").trim());
            obj.setSell(tableobj.optString("Sell", "").trim());
            obj.setWeekSell(tableobj.optString("WeekSell", "").trim());
            obj.setCmtAmr(tableobj.optString("CmtAmr", "").trim());
            obj.setRem(tableobj.optString("Rem", "").trim());
            obj.setSwUpData(tableobj.optString("SwUpData", "").trim());
            obj.setTitle(tableobj.optString("Title", "").trim());
            obj.setSellYomi(tableobj.optString("SellYomi", "").trim());
            obj.setMonthSell(tableobj.optString("MonthSell", "").trim());
            obj.setZefiMchr(tableobj.optString("ZefiMchr", "").trim());
            obj.setZefiMchrMivza(tableobj.optString("ZefiMchrMivza", "").trim());
            obj.setSellYomiMivzaKodem(tableobj.optString("SellYomiMivzaKodem", "").trim());
            obj.setMekdemGidolMechira(tableobj.optString("MekdemGidolMechira", "").trim());
            obj.setZ(tableobj.optString("Z", "").trim());
            obj.setDaysForCalcAmlazaRcs(tableobj.optString("DaysForCalcAmlazaRcs", "").trim());
            obj.setSellMivza(tableobj.optString("SellMivza", "").trim());
            obj.setAczMadafMin(tableobj.optString("AczMadafMin", "").trim());
            obj.setSw216CalcAmlaza(tableobj.optString("Sw216CalcAmlaza", "").trim());
            obj.setCmtViewTmp(tableobj.optString("CmtViewTmp", "").trim());
            obj.setKizuzBama(tableobj.optString("KizuzBama", "").trim());
            obj.setKizuzBama(tableobj.optString("KizuzBama", "").trim());
            obj.setAczGibuyMivzaMhr(tableobj.optString("AczGibuyMivzaMhr", "").trim());
            obj.setAczGibuyMivzaMhr(tableobj.optString("AczGibuyMivzaMhr", "").trim());
            obj.setMikumFromDate(tableobj.optString("MikumFromDate", "").trim());
            obj.setMikumFromDate(tableobj.optString("MikumFromDate", "").trim());
            obj.setMikumToDate(tableobj.optString("MikumToDate", "").trim());
            obj.setFromDateMivza(tableobj.optString("FromDateMivza", "").trim());
            obj.setToDateMivza(tableobj.optString("ToDateMivza", "").trim());
            obj.setFromDateMivzaKodem(tableobj.optString("FromDateMivzaKodem", "").trim());
            obj.setToDateMivzaKodem(tableobj.optString("ToDateMivzaKodem", "").trim());
            obj.setSwAmlazaByDayOfTheWeek(tableobj.optString("SwAmlazaByDayOfTheWeek", "").trim());
            obj.setOnot(tableobj.optString("Onot", "").trim());
            obj.setMikumC(tableobj.optString("MikumC", "").trim());
            obj.setMikum_PrtC(tableobj.optString("Mikum_PrtC", "").trim());
            obj.setMikum_PrtC(tableobj.optString("Mikum_PrtC", "").trim());
            obj.setMivzaType(tableobj.optString("MivzaType", "").trim());
            obj.setSwMivzaKupa(tableobj.optString("SwMivzaKupa", "").trim());
            obj.setSwEndMivza(tableobj.optString("SwEndMivza", "").trim());
            obj.setSwMhrUp(tableobj.optString("SwMhrUp", "").trim());
            obj.setSwMhrUp(tableobj.optString("SwMhrUp", "").trim());
            obj.setMhrKnia_Now(tableobj.optString("MhrKnia_Now", "").trim());
            obj.setMhrKnia_Now(tableobj.optString("MhrKnia_Now", "").trim());
            obj.setMhrKnia_Next(tableobj.optString("MhrKnia_Next", "").trim());
            obj.setMivzaNm(tableobj.optString("MivzaNm", "").trim());
            obj.setMivzaKod(tableobj.optString("MivzaKod", "").trim());
            obj.setSwBlockPrt(tableobj.optString("SwBlockPrt", "").trim());
            obj.setZefiMchrMivzaMechashzv(tableobj.optString("ZefiMchrMivzaMechashzv", "").trim());
            obj.setStoreMlayMin(tableobj.optString("StoreMlayMin", "").trim());
            obj.setStoreMlayMax(tableobj.optString("StoreMlayMax", "").trim());
            obj.setKodRikuz(tableobj.optString("KodRikuz", "").trim());
            obj.setNmRikuz(tableobj.optString("NmRikuz", "").trim());
            obj.setSupak(tableobj.optString("Supak", "").trim());
            obj.setSpkNm(tableobj.optString("SpkNm", "").trim());
            obj.setMlayMadaf(tableobj.optString("MlayMadaf", "").trim());
            obj.setSpk(tableobj.optString("Spk", "").trim());
            obj.setPicSrc(tableobj.optString("PicSrc", "").trim());
            // These five use 0 as their fallback, matching their initial values, so a row that
            // lacks them still reads as 0 rather than empty.
            obj.setSwItraMarlog(tableobj.optString("SwItraMarlog", "0").trim());
            obj.setMekademMax_Prt(tableobj.optString("MekademMax_Prt", "0").trim());
            obj.setMekademMin_Prt(tableobj.optString("MekademMin_Prt", "0").trim());
            obj.setMekademMax_Mivtza(tableobj.optString("MekademMax_Mivtza", "0").trim());
            obj.setMekademMin_Mivtza(tableobj.optString("MekademMin_Mivtza", "0").trim());
        }

        // Reached whenever SwBlock is not 1, including when neither Params nor Table could be
        // read.
        return obj;
    }

    public String getSwBlock() {
        return SwBlock;
    }

    public String getSwNosaf_2() {
        return SwNosaf_2;
    }

    public String getSwAzmanaCmtAmr() {
        return SwAzmanaCmtAmr;
    }

    public String getCntPrt() {
        return CntPrt;
    }

    public String getCntEndMivza() {
        return CntEndMivza;
    }

    public String getCntMivza() {
        return CntMivza;
    }

    public String getItratDaysSpk1() {
        return ItratDaysSpk1;
    }

    public String getItratDaysSpk2() {
        return ItratDaysSpk2;
    }

    public String getItratDaysSpkDate1() {
        return ItratDaysSpkDate1;
    }

    public String getItratDaysSpkDate2() {
        return ItratDaysSpkDate2;
    }

    public String getItratDaysSpkDay1() {
        return ItratDaysSpkDay1;
    }

    public String getItratDaysSpkDay2() {
        return ItratDaysSpkDay2;
    }

    public String getItratDaysSpkDate2_Save() {
        return ItratDaysSpkDate2_Save;
    }

    public String getSwRikuz() {
        return SwRikuz;
    }

    public String getC() {
        return C;
    }

    public String getAczMekademMivzaBuy() {
        return AczMekademMivzaBuy;
    }

    public String getMivzaSell() {
        return MivzaSell;
    }

    public String getDifDateKodem() {
        return DifDateKodem;
    }

    public String getDifDate() {
        return DifDate;
    }

    public String getCmtView() {
        return CmtView;
    }

    public String getItratDaysSpk() {
        return ItratDaysSpk;
    }

    public String getItratMivza() {
        return ItratMivza;
    }

    public String getQ1234() {
        return Q1234;
    }

    public String getSwShakil() {
        return SwShakil;
    }

    public String getPrt_Days() {
        return Prt_Days;
    }

    public String getSwNew() {
        return SwNew;
    }

    public String getKod() {
        return Kod;
    }

    public String getNm() {
        return Nm;
    }

    public String getItraV() {
        return ItraV;
    }

    public String getOnAzmama() {
        return OnAzmama;
    }

    public String getMumlaz() {
        return Mumlaz;
    }

    public String getMumlazHarig() {
        return MumlazHarig;
    }

    public String getMidaC() {
        return MidaC;
    }

    public String getMidaNm() {
        return MidaNm;
    }

    public String getSell() {
        return Sell;
    }

    public String getWeekSell() {
        return WeekSell;
    }

    public String getCmtAmr() {
        return CmtAmr;
    }

    public String getRem() {
        return Rem;
    }

    public String getSwUpData() {
        return SwUpData;
    }

    public String getTitle() {
        return Title;
    }

    public String getSellYomi() {
        return SellYomi;
    }

    public String getMonthSell() {
        return MonthSell;
    }

    public String getZefiMchr() {
        return ZefiMchr;
    }

    public String getZefiMchrMivza() {
        return ZefiMchrMivza;
    }

    public String getSellYomiMivzaKodem() {
        return SellYomiMivzaKodem;
    }

    public String getMekdemGidolMechira() {
        return MekdemGidolMechira;
    }

    public String getZ() {
        return Z;
    }

    public String getDaysForCalcAmlazaRcs() {
        return DaysForCalcAmlazaRcs;
    }

    public String getSellMivza() {
        return SellMivza;
    }

    public String getAczMadafMin() {
        return AczMadafMin;
    }

    public String getSw216CalcAmlaza() {
        return Sw216CalcAmlaza;
    }

    public String getCmtViewTmp() {
        return CmtViewTmp;
    }

    public String getKizuzBama() {
        return KizuzBama;
    }

    public String getAczGibuyMivzaMhr() {
        return AczGibuyMivzaMhr;
    }

    public String getMikumFromDate() {
        return MikumFromDate;
    }

    public String getMikumToDate() {
        return MikumToDate;
    }

    public String getFromDateMivza() {
        return FromDateMivza;
    }

    public String getToDateMivza() {
        return ToDateMivza;
    }

    public String getFromDateMivzaKodem() {
        return FromDateMivzaKodem;
    }

    public String getToDateMivzaKodem() {
        return ToDateMivzaKodem;
    }

    public String getSwAmlazaByDayOfTheWeek() {
        return SwAmlazaByDayOfTheWeek;
    }

    public String getOnot() {
        return Onot;
    }

    public String getMikumC() {
        return MikumC;
    }

    public String getMikum_PrtC() {
        return Mikum_PrtC;
    }

    public String getMivzaType() {
        return MivzaType;
    }

    public String getSwMivzaKupa() {
        return SwMivzaKupa;
    }

    public String getSwEndMivza() {
        return SwEndMivza;
    }

    public String getSwMhrUp() {
        return SwMhrUp;
    }

    public String getMhrKnia_Now() {
        return MhrKnia_Now;
    }

    public String getMhrKnia_Next() {
        return MhrKnia_Next;
    }

    public String getMivzaNm() {
        return MivzaNm;
    }

    public String getMivzaKod() {
        return MivzaKod;
    }

    /**
     * True only for the exact text 1. The initial empty value and any other text give false.
     * parseFromJSON trims the value first, but setSwBlockPrt does not, so " 1" passed directly to
     * the setter reads as false.
     */
    public boolean isBlockPrt() {

        return SwBlockPrt.equals("1");
    }

    public String getZefiMchrMivzaMechashzv() {
        return ZefiMchrMivzaMechashzv;
    }

    public String getStoreMlayMin() {
        return StoreMlayMin;
    }

    public String getStoreMlayMax() {
        return StoreMlayMax;
    }

    public String getKodRikuz() {
        return KodRikuz;
    }

    public String getNmRikuz() {
        return NmRikuz;
    }

    public String getSupak() {
        return Supak;
    }

    public String getSpkNm() {
        return SpkNm;
    }

    public String getMlayMadaf() {
        return MlayMadaf;
    }

    public String getSpk() {
        return Spk;
    }

    public String getPicSrc() {
        return PicSrc;
    }

    public String getSwItraMarlog() {
        return SwItraMarlog;
    }

    public String getSwMlayMin() {
        return SwMlayMin;
    }

    public String getMekademMax_Prt() {
        return MekademMax_Prt;
    }

    public String getMekademMin_Prt() {
        return MekademMin_Prt;
    }

    public String getMekademMax_Mivtza() {
        return MekademMax_Mivtza;
    }

    public String getMekademMin_Mivtza() {
        return MekademMin_Mivtza;
    }

    public void setSwItraMarlog(String swItraMarlog) {
        SwItraMarlog = swItraMarlog;
    }

    public void setSwBlock(String swBlock) {
        SwBlock = swBlock;
    }

    public void setSwNosaf_2(String swNosaf_2) {
        SwNosaf_2 = swNosaf_2;
    }

    public void setSwAzmanaCmtAmr(String swAzmanaCmtAmr) {
        SwAzmanaCmtAmr = swAzmanaCmtAmr;
    }

    public void setCntPrt(String cntPrt) {
        CntPrt = cntPrt;
    }

    public void setCntEndMivza(String cntEndMivza) {
        CntEndMivza = cntEndMivza;
    }

    public void setCntMivza(String cntMivza) {
        CntMivza = cntMivza;
    }

    public void setItratDaysSpk1(String itratDaysSpk1) {
        ItratDaysSpk1 = itratDaysSpk1;
    }

    public void setItratDaysSpk2(String itratDaysSpk2) {
        ItratDaysSpk2 = itratDaysSpk2;
    }

    public void setItratDaysSpkDate1(String itratDaysSpkDate1) {
        ItratDaysSpkDate1 = itratDaysSpkDate1;
    }

    public void setItratDaysSpkDate2(String itratDaysSpkDate2) {
        ItratDaysSpkDate2 = itratDaysSpkDate2;
    }

    public void setItratDaysSpkDay1(String itratDaysSpkDay1) {
        ItratDaysSpkDay1 = itratDaysSpkDay1;
    }

    public void setItratDaysSpkDay2(String itratDaysSpkDay2) {
        ItratDaysSpkDay2 = itratDaysSpkDay2;
    }

    public void setItratDaysSpkDate2_Save(String itratDaysSpkDate2_Save) {
        ItratDaysSpkDate2_Save = itratDaysSpkDate2_Save;
    }

    public void setSwRikuz(String swRikuz) {
        SwRikuz = swRikuz;
    }

    public void setC(String c) {
        C = c;
    }

    /**
     * Parses the text as a double and formats it with two decimals in the default locale: 1.456
     * becomes 1.46, 3 becomes 3.00, and a comma-decimal locale gives 1,46. When parsing throws,
     * for example on the empty text that parseFromJSON passes for a missing key or on a null
     * argument, the stack trace is printed and the argument is stored unchanged.
     */
    public void setAczMekademMivzaBuy(String aczMekademMivzaBuy) {
        try {
            AczMekademMivzaBuy = String.format("%.2f", Double.parseDouble(aczMekademMivzaBuy));
        } catch (Exception e) {
            e.printStackTrace();
            AczMekademMivzaBuy = aczMekademMivzaBuy;
        }
    }

    /**
     * Same two-decimal rewrite and raw fallback as setAczMekademMivzaBuy. By contrast,
     * setSellMivza stores its value without any rewrite.
     */
    public void setMivzaSell(String mivzaSell) {
        try {
            MivzaSell = String.format("%.2f", Double.parseDouble(mivzaSell));
        } catch (Exception e) {
            e.printStackTrace();
            MivzaSell = mivzaSell;
        }
    }

    public void setDifDateKodem(String difDateKodem) {
        DifDateKodem = difDateKodem;
    }

    public void setDifDate(String difDate) {
        DifDate = difDate;
    }

    public void setCmtView(String cmtView) {
        CmtView = cmtView;
    }

    public void setItratDaysSpk(String itratDaysSpk) {
        ItratDaysSpk = itratDaysSpk;
    }

    public void setItratMivza(String itratMivza) {
        ItratMivza = itratMivza;
    }

    public void setQ1234(String q1234) {
        Q1234 = q1234;
    }

    public void setSwShakil(String swShakil) {
        SwShakil = swShakil;
    }

    public void setPrt_Days(String prt_Days) {
        Prt_Days = prt_Days;
    }

    public void setSwNew(String swNew) {
        SwNew = swNew;
    }

    /**
     * Keeps the text before the first dot: 123.0 becomes 123 and 12.3.4 becomes 12. Text without a
     * dot is stored as it is. Unlike the formatting setters, there is no catch here, so a null
     * argument throws from contains.
     */
    public void setKod(String kod) {
        if (kod.contains("."))
            Kod = kod.split("\\.")[0];
        else
            Kod = kod;
    }

    public void setNm(String nm) {
        Nm = nm;
    }

    /**
     * Two-decimal rewrite. Text that does not parse, such as empty text, is stored as it is.
     */
    public void setItraV(String itraV) {
        try {
            ItraV = String.format("%.2f", Double.parseDouble(itraV));
        } catch (Exception e) {
            e.printStackTrace();
            ItraV = itraV;
        }
    }

    /**
     * Same rewrite and fallback as setItraV. Double.parseDouble also accepts exponent forms, so
     * 1e2 is stored as 100.00.
     */
    public void setOnAzmama(String onAzmama) {
        try {
            OnAzmama = String.format("%.2f", Double.parseDouble(onAzmama));
        } catch (Exception e) {
            e.printStackTrace();
            OnAzmama = onAzmama;
        }
    }

    /**
     * Two-decimal rewrite with a raw fallback, like setMumlazHarig below.
     */
    public void setMumlaz(String mumlaz) {
        try {
            Mumlaz = String.format("%.2f", Double.parseDouble(mumlaz));
        } catch (Exception e) {
            e.printStackTrace();
            Mumlaz = mumlaz;
        }
    }

    /**
     * Two-decimal rewrite. Values that do not parse, such as the empty text of a missing key, are
     * stored unchanged.
     */
    public void setMumlazHarig(String mumlazHarig) {
        try {
            MumlazHarig = String.format("%.2f", Double.parseDouble(mumlazHarig));
        } catch (Exception e) {
            e.printStackTrace();
            MumlazHarig = mumlazHarig;
        }
    }

    public void setMidaC(String midaC) {
        MidaC = midaC;
    }

    public void setMidaNm(String midaNm) {
        MidaNm = midaNm;
    }

    /**
     * Stored exactly as given, with no two-decimal rewrite, unlike WeekSell, MonthSell and
     * SellYomi.
     */
    public void setSell(String sell) {
        Sell = sell;
    }

    /**
     * Two-decimal rewrite with a raw fallback: 7 becomes 7.00, and empty text stays empty.
     */
    public void setWeekSell(String weekSell) {
        try {
            WeekSell = String.format("%.2f", Double.parseDouble(weekSell));
        } catch (Exception e) {
            e.printStackTrace();
            WeekSell = weekSell;
        }
    }

    /**
     * Same rewrite. CmtAmr therefore reads back with two decimals whenever the server value is
     * numeric.
     */
    public void setCmtAmr(String cmtAmr) {
        try {
            CmtAmr = String.format("%.2f", Double.parseDouble(cmtAmr));
        } catch (Exception e) {
            e.printStackTrace();
            CmtAmr = cmtAmr;
        }
    }

    public void setRem(String rem) {
        Rem = rem;
    }

    public void setSwUpData(String swUpData) {
        SwUpData = swUpData;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * Two-decimal rewrite with a raw fallback, like the other sales totals.
     */
    public void setSellYomi(String sellYomi) {
        try {
            SellYomi = String.format("%.2f", Double.parseDouble(sellYomi));
        } catch (Exception e) {
            e.printStackTrace();
            SellYomi = sellYomi;
        }
    }

    /**
     * Two-decimal rewrite: 12.345678 becomes 12.35, and text that does not parse is kept as it is.
     */
    public void setMonthSell(String monthSell) {
        try {
            MonthSell = String.format("%.2f", Double.parseDouble(monthSell));
        } catch (Exception e) {
            e.printStackTrace();
            MonthSell = monthSell;
        }
    }

    /**
     * The ZefiMchr values are stored raw, so any decimal places they carry are kept exactly as
     * received.
     */
    public void setZefiMchr(String zefiMchr) {
        ZefiMchr = zefiMchr;
    }

    public void setZefiMchrMivza(String zefiMchrMivza) {
        ZefiMchrMivza = zefiMchrMivza;
    }

    public void setSellYomiMivzaKodem(String sellYomiMivzaKodem) {
        SellYomiMivzaKodem = sellYomiMivzaKodem;
    }

    public void setMekdemGidolMechira(String mekdemGidolMechira) {
        MekdemGidolMechira = mekdemGidolMechira;
    }

    public void setZ(String z) {
        Z = z;
    }

    public void setDaysForCalcAmlazaRcs(String daysForCalcAmlazaRcs) {
        DaysForCalcAmlazaRcs = daysForCalcAmlazaRcs;
    }

    /**
     * Stored raw, while MivzaSell is reformatted to two decimals.
     */
    public void setSellMivza(String sellMivza) {
        SellMivza = sellMivza;
    }

    public void setAczMadafMin(String aczMadafMin) {
        AczMadafMin = aczMadafMin;
    }

    public void setSw216CalcAmlaza(String sw216CalcAmlaza) {
        Sw216CalcAmlaza = sw216CalcAmlaza;
    }

    public void setCmtViewTmp(String cmtViewTmp) {
        CmtViewTmp = cmtViewTmp;
    }

    public void setKizuzBama(String kizuzBama) {
        KizuzBama = kizuzBama;
    }

    public void setAczGibuyMivzaMhr(String aczGibuyMivzaMhr) {
        AczGibuyMivzaMhr = aczGibuyMivzaMhr;
    }

    public void setMikumFromDate(String mikumFromDate) {
        MikumFromDate = mikumFromDate;
    }

    public void setMikumToDate(String mikumToDate) {
        MikumToDate = mikumToDate;
    }

    public void setFromDateMivza(String fromDateMivza) {
        FromDateMivza = fromDateMivza;
    }

    public void setToDateMivza(String toDateMivza) {
        ToDateMivza = toDateMivza;
    }

    public void setFromDateMivzaKodem(String fromDateMivzaKodem) {
        FromDateMivzaKodem = fromDateMivzaKodem;
    }

    public void setToDateMivzaKodem(String toDateMivzaKodem) {
        ToDateMivzaKodem = toDateMivzaKodem;
    }

    public void setSwAmlazaByDayOfTheWeek(String swAmlazaByDayOfTheWeek) {
        SwAmlazaByDayOfTheWeek = swAmlazaByDayOfTheWeek;
    }

    public void setOnot(String onot) {
        Onot = onot;
    }

    public void setMikumC(String mikumC) {
        MikumC = mikumC;
    }

    public void setMikum_PrtC(String mikum_PrtC) {
        Mikum_PrtC = mikum_PrtC;
    }

    public void setMivzaType(String mivzaType) {
        MivzaType = mivzaType;
    }

    public void setSwMivzaKupa(String swMivzaKupa) {
        SwMivzaKupa = swMivzaKupa;
    }

    public void setSwEndMivza(String swEndMivza) {
        SwEndMivza = swEndMivza;
    }

    public void setSwMhrUp(String swMhrUp) {
        SwMhrUp = swMhrUp;
    }

    /**
     * Two-decimal rewrite with a raw fallback. setMhrKnia_Next applies the same rule.
     */
    public void setMhrKnia_Now(String mhrKnia_Now) {
        try {
            MhrKnia_Now = String.format("%.2f", Double.parseDouble(mhrKnia_Now));
        } catch (Exception e) {
            e.printStackTrace();
            MhrKnia_Now = mhrKnia_Now;
        }
    }

    /**
     * Same rewrite as setMhrKnia_Now, so the two values read back in matching formats when both
     * are numeric.
     */
    public void setMhrKnia_Next(String mhrKnia_Next) {
        try {
            MhrKnia_Next = String.format("%.2f", Double.parseDouble(mhrKnia_Next));
        } catch (Exception e) {
            e.printStackTrace();
            MhrKnia_Next = mhrKnia_Next;
        }
    }

    public void setMivzaNm(String mivzaNm) {
        MivzaNm = mivzaNm;
    }

    public void setMivzaKod(String mivzaKod) {
        MivzaKod = mivzaKod;
    }

    public void setSwBlockPrt(String swBlockPrt) {
        SwBlockPrt = swBlockPrt;
    }

    public void setZefiMchrMivzaMechashzv(String zefiMchrMivzaMechashzv) {
        ZefiMchrMivzaMechashzv = zefiMchrMivzaMechashzv;
    }

    public void setStoreMlayMin(String storeMlayMin) {
        StoreMlayMin = storeMlayMin;
    }

    public void setStoreMlayMax(String storeMlayMax) {
        StoreMlayMax = storeMlayMax;
    }

    public void setKodRikuz(String kodRikuz) {
        KodRikuz = kodRikuz;
    }

    public void setNmRikuz(String nmRikuz) {
        NmRikuz = nmRikuz;
    }

    /**
     * Reformatted to two decimals like the numeric sales values, while SpkNm and Spk are stored
     * raw.
     */
    public void setSupak(String supak) {
        try {
            Supak = String.format("%.2f", Double.parseDouble(supak));
        } catch (Exception e) {
            e.printStackTrace();
            Supak = supak;
        }
    }

    public void setSpkNm(String spkNm) {
        SpkNm = spkNm;
    }

    public void setMlayMadaf(String mlayMadaf) {
        MlayMadaf = mlayMadaf;
    }

    public void setSpk(String spk) {
        Spk = spk;
    }

    public void setPicSrc(String picSrc) {
        PicSrc = picSrc;
    }

    public void setSwMlayMin(String swMlayMin) {
        SwMlayMin = swMlayMin;
    }

    /**
     * The Mekadem setters store their argument raw. parseFromJSON supplies 0 for a missing key,
     * but empty text passed here directly replaces the 0.
     */
    public void setMekademMax_Prt(String mekademMax_Prt) {
        MekademMax_Prt = mekademMax_Prt;
    }

    public void setMekademMin_Prt(String mekademMin_Prt) {
        MekademMin_Prt = mekademMin_Prt;
    }

    public void setMekademMax_Mivtza(String mekademMax_Mivtza) {
        MekademMax_Mivtza = mekademMax_Mivtza;
    }

    public void setMekademMin_Mivtza(String mekademMin_Mivtza) {
        MekademMin_Mivtza = mekademMin_Mivtza;
    }

    /**
     * Checks ItratDaysSpkDate2_Save for each Hebrew day name in Sunday-to-Saturday order and
     * returns the matching Calendar constant, from SUNDAY (1) to SATURDAY (7). The name may appear
     * anywhere inside longer text. The first check that matches wins, so text naming two days
     * returns the one earlier in the week, not the one earlier in the text.
     */
    public int getDeliveryDayOfTheWeek() {
        if(ItratDaysSpkDate2_Save.contains("ראשון")){
            return Calendar.SUNDAY;
        }else if(ItratDaysSpkDate2_Save.contains("שני")){
            return Calendar.MONDAY;
        }else if(ItratDaysSpkDate2_Save.contains("שלישי")){
            return Calendar.TUESDAY;
        }else if(ItratDaysSpkDate2_Save.contains("רביעי")){
            return Calendar.WEDNESDAY;
        }else if(ItratDaysSpkDate2_Save.contains("חמישי")){
            return Calendar.THURSDAY;
        }else if(ItratDaysSpkDate2_Save.contains("שישי")){
            return Calendar.FRIDAY;
        }else if(ItratDaysSpkDate2_Save.contains("שבת")) {
            return Calendar.SATURDAY;
        }else { // no day name found
            // 0 lies below Calendar.SUNDAY (1), so callers can tell it apart from any real day.
            // The initial empty value also ends here.
            return 0;
        }
    }
}
