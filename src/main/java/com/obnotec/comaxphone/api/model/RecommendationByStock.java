/*
 * Holds one row of the Table array that RecommendationByStockResponse parses, as flat, mutable
 * fields. fromJson first calls the constructor, which seeds most fields with 0, 0.0, the empty
 * string or false. It then overwrites every field except Z from the matching JSON key, falling
 * back to 0, 0.0 or the empty string when a key is absent. Callers read the values through plain
 * getters. getKodLabelValue turns the numeric BarKod into a whole-number string, and isBlockPrt
 * exposes a flag decoded from a numeric JSON value.
 */
package com.obnotec.comaxphone.api.model;

import org.json.JSONObject;

public class RecommendationByStock {
    /**
     * C, AczMekademMivzaBuy, MivzaSell, DifDate and ItratMivza get no value in the constructor, so
     * on an instance built with new they stay null until their setters or fromJson run; unboxing
     * such a getter result, as in getC() + 1, would then throw NullPointerException.
     */
    private Integer C;
    private Double AczMekademMivzaBuy;
    private Double MivzaSell;
    private Double DifDate;
    private Double ItratMivza;
    private Double Q1234;
    private Integer SwShakil;
    private Integer SwNew;
    private Double Kod;
    /**
     * String fields start as the empty string rather than null, so a fresh instance can be
     * concatenated or compared with equals without a null check.
     */
    private String Nm;
    private Double ItraV;

    private Double OnAzmama;
    private Double Mumlaz;

    private String MidaNm;
    private Double WeekSell;
    private Double CmtAmr;
    private Integer SwUpData;
    private String Title;
    private Double SellYomi;
    private Double MonthSell;
    private Double ZefiMchr;
    private Double ZefiMchrMivza;
    private Double SellYomiMivzaKodem;
    private Double MekdemGidolMechira;
    /**
     * Z is assigned only in the constructor, has no setter and is never written by fromJson, so
     * getZ always returns 0.0; the constructor also copies it into many fields as their starting
     * zero.
     */
    private Double Z;
    private Double DaysForCalcAmlazaRcs;
    private Double SellMivza;
    private Double AczMadafMin;
    private Double Sw216CalcAmlaza;
    private Double CmtViewTmp;
    private Double KizuzBama;
    private Double AczGibuyMivzaMhr;
    private String MikumFromDate;
    private String MikumToDate;
    private String FromDateMivzaKodem;
    private String ToDateMivzaKodem;
    /**
     * SwAmlazaByDayOfTheWeek, like MivzaType below, gets no starting value, so it is null until
     * its setter or fromJson assigns it.
     */
    private Double SwAmlazaByDayOfTheWeek;
    private Integer Onot;
    private Double MivzaType;
    private Integer SwEndMivza;
    private Integer SwMhrUp;
    private Double MhrKnia_Now;
    private Double MhrKnia_Next;
    private String KodRikuz;
    private String NmRikuz;
    private Double KodRikuz0;
    private Double Supak;
    private String SpkNm;
    private String Spk;
    /**
     * BarKod is kept as a Double, which holds whole numbers up to 2^53 exactly; getKodLabelValue
     * rounds it back to a digit string.
     */
    private Double BarKod;
    private String PicSrc;
    /**
     * Akz_Cmt is a primitive int, so it can never be null and starts at 0; getAkz_Cmt boxes it
     * into an Integer.
     */
    private int Akz_Cmt;

    /**
     * SwBlockPrt is a primitive boolean read through isBlockPrt; fromJson derives it from a
     * numeric JSON value, not from a JSON boolean.
     */
    private boolean SwBlockPrt;

    /**
     * Gives a hand-built instance no null Strings and zeros in most numeric fields; fromJson
     * relies on it for Z, the one field it never overwrites.
     */
    public RecommendationByStock() {
        Q1234 = 0.0;
        SwShakil = 0;
        SwNew = 0;
        Kod = 0.0;
        Nm = "";
        ItraV = 0.0;
        OnAzmama = 0.0;
        Mumlaz = 0.0;
        MidaNm = "";
        WeekSell = 0.0;
        CmtAmr = 0.0;
        SwUpData = 0;
        Title = "";
        SellYomi = 0.0;
        MonthSell = 0.0;
        ZefiMchr = 0.0;
        ZefiMchrMivza = 0.0;
        SellYomiMivzaKodem = 0.0;
        MekdemGidolMechira = 0.0;
        // Z must be assigned before the lines that copy it: read any earlier, it would still be
        // null and those fields would start as null instead of 0.0.
        Z = 0.0;
        // Each of these fields takes Z's value, 0.0; a later setter on one of them replaces only
        // that field's reference, leaving the others at 0.0.
        DaysForCalcAmlazaRcs = Z;
        SellMivza = Z;
        AczMadafMin = Z;
        Sw216CalcAmlaza = Z;
        CmtViewTmp = Z;
        KizuzBama = Z;
        AczGibuyMivzaMhr = Z;
        MikumFromDate = "";
        MikumToDate = "";
        FromDateMivzaKodem = "";
        ToDateMivzaKodem = "";
        Onot = 0;
        SwEndMivza = 0;
        SwMhrUp = 0;
        MhrKnia_Now = Z;
        MhrKnia_Next = Z;
        KodRikuz = "";
        NmRikuz = "";
        KodRikuz0 = Z;
        Supak = Z;
        SpkNm = "";
        Spk = "";
        BarKod = Z;
        PicSrc = "";
        Akz_Cmt = 0;
        SwBlockPrt = false;
    }

    /**
     * Accepts null and stores it as is; fromJson always passes a boxed optInt result, so it never
     * passes null.
     */
    public void setC(Integer c) {
        C = c;
    }

    public void setAczMekademMivzaBuy(Double aczMekademMivzaBuy) {
        AczMekademMivzaBuy = aczMekademMivzaBuy;
    }

    public void setMivzaSell(Double mivzaSell) {
        MivzaSell = mivzaSell;
    }

    public void setDifDate(Double difDate) {
        DifDate = difDate;
    }

    public void setItratMivza(Double itratMivza) {
        ItratMivza = itratMivza;
    }

    public void setQ1234(Double q1234) {
        Q1234 = q1234;
    }

    public void setSwShakil(Integer swShakil) {
        SwShakil = swShakil;
    }

    public void setSwNew(Integer swNew) {
        SwNew = swNew;
    }

    public void setKod(Double kod) {
        Kod = kod;
    }

    public void setNm(String nm) {
        Nm = nm;
    }

    public void setOnAzmama(Double onAzmama) {
        OnAzmama = onAzmama;
    }

    public void setMidaNm(String midaNm) {
        MidaNm = midaNm;
    }

    public void setWeekSell(Double weekSell) {
        WeekSell = weekSell;
    }

    public void setCmtAmr(Double cmtAmr) {
        CmtAmr = cmtAmr;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setSellYomi(Double sellYomi) {
        SellYomi = sellYomi;
    }

    public void setMonthSell(Double monthSell) {
        MonthSell = monthSell;
    }

    public void setZefiMchr(Double zefiMchr) {
        ZefiMchr = zefiMchr;
    }

    public void setZefiMchrMivza(Double zefiMchrMivza) {
        ZefiMchrMivza = zefiMchrMivza;
    }

    public void setSellYomiMivzaKodem(Double sellYomiMivzaKodem) {
        SellYomiMivzaKodem = sellYomiMivzaKodem;
    }

    public void setMekdemGidolMechira(Double mekdemGidolMechira) {
        MekdemGidolMechira = mekdemGidolMechira;
    }

    public void setDaysForCalcAmlazaRcs(Double daysForCalcAmlazaRcs) {
        DaysForCalcAmlazaRcs = daysForCalcAmlazaRcs;
    }

    public void setSellMivza(Double sellMivza) {
        SellMivza = sellMivza;
    }

    public void setAczMadafMin(Double aczMadafMin) {
        AczMadafMin = aczMadafMin;
    }

    public void setSw216CalcAmlaza(Double sw216CalcAmlaza) {
        Sw216CalcAmlaza = sw216CalcAmlaza;
    }

    public void setCmtViewTmp(Double cmtViewTmp) {
        CmtViewTmp = cmtViewTmp;
    }

    public void setKizuzBama(Double kizuzBama) {
        KizuzBama = kizuzBama;
    }

    public void setAczGibuyMivzaMhr(Double aczGibuyMivzaMhr) {
        AczGibuyMivzaMhr = aczGibuyMivzaMhr;
    }

    public void setMikumFromDate(String mikumFromDate) {
        MikumFromDate = mikumFromDate;
    }

    public void setMikumToDate(String mikumToDate) {
        MikumToDate = mikumToDate;
    }

    public void setFromDateMivzaKodem(String fromDateMivzaKodem) {
        FromDateMivzaKodem = fromDateMivzaKodem;
    }

    public void setToDateMivzaKodem(String toDateMivzaKodem) {
        ToDateMivzaKodem = toDateMivzaKodem;
    }

    public void setSwAmlazaByDayOfTheWeek(Double swAmlazaByDayOfTheWeek) {
        SwAmlazaByDayOfTheWeek = swAmlazaByDayOfTheWeek;
    }

    public void setOnot(Integer onot) {
        Onot = onot;
    }

    public void setMivzaType(Double mivzaType) {
        MivzaType = mivzaType;
    }

    public void setSwEndMivza(Integer swEndMivza) {
        SwEndMivza = swEndMivza;
    }

    public void setSwMhrUp(Integer swMhrUp) {
        SwMhrUp = swMhrUp;
    }

    public void setMhrKnia_Now(Double mhrKnia_Now) {
        MhrKnia_Now = mhrKnia_Now;
    }

    public void setMhrKnia_Next(Double mhrKnia_Next) {
        MhrKnia_Next = mhrKnia_Next;
    }

    public void setKodRikuz(String kodRikuz) {
        KodRikuz = kodRikuz;
    }

    public void setKodRikuz0(Double kodRikuz0) {
        KodRikuz0 = kodRikuz0;
    }

    public void setNmRikuz(String nmRikuz) {
        NmRikuz = nmRikuz;
    }

    public void setSpkNm(String spkNm) {
        SpkNm = spkNm;
    }

    public void setSpk(String spk) {
        Spk = spk;
    }

    /**
     * Passing null here is the only way to make getKodLabelValue return the empty string, since
     * both the constructor and fromJson leave BarKod non-null.
     */
    public void setBarKod(Double barKod) {
        BarKod = barKod;
    }

    public void setPicSrc(String picSrc) {
        PicSrc = picSrc;
    }

    public void setAkz_Cmt(int akz_Cmt) {
        Akz_Cmt = akz_Cmt;
    }

    public Integer getC() {
        return C;
    }

    public Double getAczMekademMivzaBuy() {
        return AczMekademMivzaBuy;
    }

    public Double getMivzaSell() {
        return MivzaSell;
    }

    public Double getDifDate() {
        return DifDate;
    }

    public Double getItratMivza() {
        return ItratMivza;
    }

    public Double getQ1234() {
        return Q1234;
    }

    public Integer getSwShakil() {
        return SwShakil;
    }

    public Integer getSwNew() {
        return SwNew;
    }

    public Double getKod() {
        return Kod;
    }

    public String getNm() {
        return Nm;
    }

    public Double getItraV() {
        return ItraV;
    }

    public void setItraV(Double itraV) {
        ItraV = itraV;
    }

    public Double getOnAzmama() {
        return OnAzmama;
    }

    public Double getMumlaz() {
        return Mumlaz;
    }

    public void setMumlaz(Double mumlaz) {
        Mumlaz = mumlaz;
    }

    public String getMidaNm() {
        return MidaNm;
    }

    public Double getWeekSell() {
        return WeekSell;
    }

    public Double getCmtAmr() {
        return CmtAmr;
    }

    public Integer getSwUpData() {
        return SwUpData;
    }

    public void setSwUpData(Integer swUpData) {
        SwUpData = swUpData;
    }

    public String getTitle() {
        return Title;
    }

    public Double getSellYomi() {
        return SellYomi;
    }

    public Double getMonthSell() {
        return MonthSell;
    }

    public Double getZefiMchr() {
        return ZefiMchr;
    }

    public Double getZefiMchrMivza() {
        return ZefiMchrMivza;
    }

    public Double getSellYomiMivzaKodem() {
        return SellYomiMivzaKodem;
    }

    public Double getMekdemGidolMechira() {
        return MekdemGidolMechira;
    }

    public Double getZ() {
        return Z;
    }

    public Double getDaysForCalcAmlazaRcs() {
        return DaysForCalcAmlazaRcs;
    }

    public Double getSellMivza() {
        return SellMivza;
    }

    public Double getAczMadafMin() {
        return AczMadafMin;
    }

    public Double getSw216CalcAmlaza() {
        return Sw216CalcAmlaza;
    }

    public Double getCmtViewTmp() {
        return CmtViewTmp;
    }

    public Double getKizuzBama() {
        return KizuzBama;
    }

    public Double getAczGibuyMivzaMhr() {
        return AczGibuyMivzaMhr;
    }

    public String getMikumFromDate() {
        return MikumFromDate;
    }

    public String getMikumToDate() {
        return MikumToDate;
    }

    public String getFromDateMivzaKodem() {
        return FromDateMivzaKodem;
    }

    public String getToDateMivzaKodem() {
        return ToDateMivzaKodem;
    }

    public Double getSwAmlazaByDayOfTheWeek() {
        return SwAmlazaByDayOfTheWeek;
    }

    public Integer getOnot() {
        return Onot;
    }

    public Double getMivzaType() {
        return MivzaType;
    }

    public Integer getSwEndMivza() {
        return SwEndMivza;
    }

    public Integer getSwMhrUp() {
        return SwMhrUp;
    }

    public Double getMhrKnia_Now() {
        return MhrKnia_Now;
    }

    public Double getMhrKnia_Next() {
        return MhrKnia_Next;
    }

    public String getKodRikuz() {
        return KodRikuz;
    }

    public Double getKodRikuz0() {
        return KodRikuz0;
    }

    public String getNmRikuz() {
        return NmRikuz;
    }

    public Double getSupak() {
        return Supak;
    }

    public void setSupak(Double supak) {
        Supak = supak;
    }

    public String getSpkNm() {
        return SpkNm;
    }

    public String getSpk() {
        return Spk;
    }

    public Double getBarKod() {
        return BarKod;
    }

    public String getPicSrc() {
        return PicSrc;
    }

    /**
     * Always returns a non-null Integer boxed from the int field, unlike getC, which may return
     * null.
     */
    public Integer getAkz_Cmt() {
        return Akz_Cmt;
    }

    /**
     * Rounds BarKod half up and prints it without a decimal point: for example, 1234567890123.0
     * gives "1234567890123" and 12.5 gives "13". The default 0.0 gives "0", and only a null BarKod
     * gives the empty string.
     */
    public String getKodLabelValue() {
        if (getBarKod() != null) {
            // Math.round on the unboxed double returns a long, so String.valueOf prints no
            // fractional part; values beyond the long range clamp to Long.MAX_VALUE or
            // Long.MIN_VALUE.
            return String.valueOf(Math.round(getBarKod()));
        } else {
            return "";
        }
    }

    /**
     * Returns the flag fromJson sets when SwBlockPrt arrives as 1; a hand-built instance returns
     * false until setSwBlockPrt(true) is called.
     */
    public boolean isBlockPrt() {
        return SwBlockPrt;
    }

    public void setSwBlockPrt(boolean swBlockPrt) {
        SwBlockPrt = swBlockPrt;
    }

    /**
     * Builds a fully populated instance from one JSON object. json must not be null, since the
     * first opt call would then throw NullPointerException. Every opt call supplies a fallback, so
     * missing keys produce 0, 0.0 or the empty string rather than an exception.
     */
    public static RecommendationByStock fromJson(JSONObject json) {
        RecommendationByStock recommendationByStock = new RecommendationByStock();
        // optInt falls back to 0 when C is absent or not numeric, so after fromJson getC is never
        // null, unlike on a bare instance.
        recommendationByStock.setC(json.optInt("C", 0));
        // The int default 0 widens to 0.0 for optDouble, so a missing numeric key ends up as a
        // boxed 0.0.
        recommendationByStock.setAczMekademMivzaBuy(json.optDouble("AczMekademMivzaBuy", 0));
        recommendationByStock.setMivzaSell(json.optDouble("MivzaSell", 0));
        recommendationByStock.setDifDate(json.optDouble("DifDate", 0));
        recommendationByStock.setItratMivza(json.optDouble("ItratMivza", 0));
        recommendationByStock.setQ1234(json.optDouble("Q1234", 0));
        recommendationByStock.setKod(json.optDouble("Kod", 0));
        recommendationByStock.setItraV(json.optDouble("ItraV", 0));
        recommendationByStock.setOnAzmama(json.optDouble("OnAzmama", 0));
        recommendationByStock.setMumlaz(json.optDouble("Mumlaz", 0));
        recommendationByStock.setSellYomi(json.optDouble("SellYomi", 0));
        recommendationByStock.setMonthSell(json.optDouble("MonthSell", 0));
        recommendationByStock.setZefiMchr(json.optDouble("ZefiMchr", 0));
        recommendationByStock.setZefiMchrMivza(json.optDouble("ZefiMchrMivza", 0));
        recommendationByStock.setSellYomiMivzaKodem(json.optDouble("SellYomiMivzaKodem", 0));
        recommendationByStock.setMekdemGidolMechira(json.optDouble("MekdemGidolMechira", 0));
        recommendationByStock.setDaysForCalcAmlazaRcs(json.optDouble("DaysForCalcAmlazaRcs", 0));
        recommendationByStock.setSellMivza(json.optDouble("SellMivza", 0));
        recommendationByStock.setAczMadafMin(json.optDouble("AczMadafMin", 0));
        recommendationByStock.setSw216CalcAmlaza(json.optDouble("Sw216CalcAmlaza", 0));
        recommendationByStock.setCmtViewTmp(json.optDouble("CmtViewTmp", 0));
        recommendationByStock.setKizuzBama(json.optDouble("KizuzBama", 0));
        recommendationByStock.setWeekSell(json.optDouble("WeekSell", 0));
        recommendationByStock.setCmtAmr(json.optDouble("CmtAmr", 0));
        recommendationByStock.setMhrKnia_Now(json.optDouble("MhrKnia_Now", 0));
        recommendationByStock.setMhrKnia_Next(json.optDouble("MhrKnia_Next", 0));
        recommendationByStock.setAczGibuyMivzaMhr(json.optDouble("AczGibuyMivzaMhr", 0));
        recommendationByStock.setMivzaType(json.optDouble("MivzaType", 0));
        // BarKod is read with optDouble, so it arrives as a floating value that getKodLabelValue
        // later rounds back to digits.
        recommendationByStock.setBarKod(json.optDouble("BarKod", 0));
        recommendationByStock.setSupak(json.optDouble("Supak", 0));
        recommendationByStock.setSwAmlazaByDayOfTheWeek(json.optDouble("SwAmlazaByDayOfTheWeek", 0));
        // optString returns the empty string for an absent key, matching the constructor defaults,
        // so String getters stay non-null after parsing.
        recommendationByStock.setNm(json.optString("Nm", ""));
        recommendationByStock.setMidaNm(json.optString("MidaNm", ""));
        recommendationByStock.setTitle(json.optString("Title", ""));
        recommendationByStock.setMikumFromDate(json.optString("MikumFromDate", ""));
        recommendationByStock.setMikumToDate(json.optString("MikumToDate", ""));
        recommendationByStock.setFromDateMivzaKodem(json.optString("FromDateMivzaKodem", ""));
        recommendationByStock.setToDateMivzaKodem(json.optString("ToDateMivzaKodem", ""));
        recommendationByStock.setKodRikuz(json.optString("KodRikuz", ""));
        recommendationByStock.setKodRikuz0(json.optDouble("KodRikuz0", 0));
        recommendationByStock.setNmRikuz(json.optString("NmRikuz", ""));
        recommendationByStock.setSpkNm(json.optString("SpkNm", ""));
        recommendationByStock.setSpk(json.optString("Spk", ""));
        recommendationByStock.setPicSrc(json.optString("PicSrc", ""));
        // The integer keys from here on default to 0 when absent; values are stored as read with
        // no range check, so 2 or -1 pass through unchanged.
        recommendationByStock.setSwShakil(json.optInt("SwShakil", 0));
        recommendationByStock.setSwNew(json.optInt("SwNew", 0));
        recommendationByStock.setSwUpData(json.optInt("SwUpData", 0));
        recommendationByStock.setOnot(json.optInt("Onot", 0));
        recommendationByStock.setSwEndMivza(json.optInt("SwEndMivza", 0));
        recommendationByStock.setSwMhrUp(json.optInt("SwMhrUp", 0));
        recommendationByStock.setAkz_Cmt(json.optInt("Akz_Cmt", 0));
        // Only a numeric value of 1 turns the flag on. A value of 0 or 2, an absent key or
        // non-numeric text all give false, because optInt falls back to 0 for anything it cannot
        // read as a number.
        recommendationByStock.setSwBlockPrt(json.optInt("SwBlockPrt", 0) == 1);
        return recommendationByStock;
    }
}
