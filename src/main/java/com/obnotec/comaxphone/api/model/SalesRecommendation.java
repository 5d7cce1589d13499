/*
 * Holds one row of a sales recommendation result as a mutable bean made of boxed Double, Integer
 * and String fields that stay null until set, plus a few primitive or pre-initialised flags. Each
 * accessor reads or writes a single field, with three exceptions: getBarKod turns null into 0.0,
 * getSwBlockPrt reduces an Integer to a boolean, and getKodLabelValue builds display text from
 * getBarKod. SalesRecommendationResponse carries a list of these rows in its Table field. No
 * method here depends on another having been called first.
 */
package com.obnotec.comaxphone.api.model;

public class SalesRecommendation {

    /**
     * These Integer fields have no initialiser, so their getters return null until a setter runs.
     * Assigning such a result to an int then throws NullPointerException on unboxing.
     */
    private Integer C, SwEndMivza, Onot, SwNew, SwMhrUp;
    /**
     * SLine, SColumn and SHeight are reached through getLine/setLine, getColumn/setColumn and
     * getFloor/setFloor, but toString prints them under these field names and without quotes.
     */
    private String SLine, SColumn, SHeight;
    /**
     * All of these start as null. toString prints an unset one as the text null rather than
     * skipping it.
     */
    private Double Kod, MivzaType, ItraV, WeekSell, MonthSell, OnAzmama, Mumlaz, OrderTo, DaysForCalcAmlazaRcs, SellMivza, SellYomi, ZefiMchr, ZefiMchrMivza, ItratMivza, SellYomiMivzaKodem, MhrKnia_Next,
            AczGibuyMivzaMhr, Sell, MivzaSell, AczMekademMivzaBuy, CmtViewTmp, KizuzBama, CmtAmr, MekdemGidolMechira, MhrKnia_Now, AczMadafMin, ZefiMchrMivzaMechashzv, DifDate;
    private Double Z, Q1234, SwAmlazaByDayOfTheWeek, Sw216CalcAmlaza, Supak;
    private String Nm, FromDateMivzaKodem, ToDateMivzaKodem, Spk, SpkNm, KodRikuz, NmRikuz,MikumFromDate,MikumToDate;
    /**
     * Boxed but initialised to false, so getUpdate returns false on a fresh object. A call to
     * setUpdate(null) would still leave it null.
     */
    private Boolean update = false;
    /**
     * Primitive, so it can never be null. It is accessed through isOpen/setOpen and is left out of
     * toString.
     */
    private boolean isOpen =false;
    private String PicSrc;
    /**
     * Read only through getBarKod, which replaces null with 0.0. It is not printed by toString.
     */
    private  Double BarKod;
    /**
     * Primitive double, so it reads 0.0 until set and never null. It is not printed by toString.
     */
    private double MlayMadaf;
    /**
     * Starts at 0 and has no setter in this class. getSwBlockPrt exposes it only as a boolean.
     */
    private Integer SwBlockPrt=0;

    public Double getKod() {
        return Kod;
    }

    public void setKod(Double kod) {
        Kod = kod;
    }


    /**
     * Substitutes 0.0 for a missing value. Callers always get a non-null Double, but they cannot
     * tell an unset BarKod from a stored 0.0.
     */
    public Double getBarKod() {
        if (BarKod != null)
            return BarKod;
        return 0.0;
    }

    public void setBarKod(Double barKod) {
        BarKod = barKod;
    }

    public String getNm() {
        return Nm;
    }

    public void setNm(String nm) {
        Nm = nm;
    }

    public Double getMivzaType() {
        return MivzaType;
    }

    public void setMivzaType(Double mivzaType) {
        MivzaType = mivzaType;
    }

    public Double getItraV() {
        return ItraV;
    }

    public void setItraV(Double itraV) {
        ItraV = itraV;
    }

    public Double getWeekSell() {
        return WeekSell;
    }

    public void setWeekSell(Double weekSell) {
        WeekSell = weekSell;
    }

    public Double getMonthSell() {
        return MonthSell;
    }

    public void setMonthSell(Double monthSell) {
        MonthSell = monthSell;
    }

    public Double getOnAzmama() {
        return OnAzmama;
    }

    public void setOnAzmama(Double onAzmama) {
        OnAzmama = onAzmama;
    }

    public Double getMumlaz() {
        return Mumlaz;
    }

    public void setMumlaz(Double mumlaz) {
        Mumlaz = mumlaz;
    }

    public Double getOrderTo() {
        return OrderTo;
    }

    public void setOrderTo(Double orderTo) {
        OrderTo = orderTo;
    }

    public Double getDaysForCalcAmlazaRcs() {
        return DaysForCalcAmlazaRcs;
    }

    public void setDaysForCalcAmlazaRcs(Double daysForCalcAmlazaRcs) {
        DaysForCalcAmlazaRcs = daysForCalcAmlazaRcs;
    }

    public Double getSellMivza() {
        return SellMivza;
    }

    public void setSellMivza(Double sellMivza) {
        SellMivza = sellMivza;
    }

    public Double getSellYomi() {
        return SellYomi;
    }

    public void setSellYomi(Double sellYomi) {
        SellYomi = sellYomi;
    }

    public Double getZefiMchr() {
        return ZefiMchr;
    }

    public void setZefiMchr(Double zefiMchr) {
        ZefiMchr = zefiMchr;
    }

    public Double getZefiMchrMivza() {
        return ZefiMchrMivza;
    }

    public void setZefiMchrMivza(Double zefiMchrMivza) {
        ZefiMchrMivza = zefiMchrMivza;
    }

    public Double getItratMivza() {
        return ItratMivza;
    }

    public void setItratMivza(Double itratMivza) {
        ItratMivza = itratMivza;
    }

    public Double getSellYomiMivzaKodem() {
        return SellYomiMivzaKodem;
    }

    public void setSellYomiMivzaKodem(Double sellYomiMivzaKodem) {
        SellYomiMivzaKodem = sellYomiMivzaKodem;
    }

    public String getFromDateMivzaKodem() {
        return FromDateMivzaKodem;
    }

    public void setFromDateMivzaKodem(String fromDateMivzaKodem) {
        FromDateMivzaKodem = fromDateMivzaKodem;
    }

    public String getToDateMivzaKodem() {
        return ToDateMivzaKodem;
    }

    public void setToDateMivzaKodem(String toDateMivzaKodem) {
        ToDateMivzaKodem = toDateMivzaKodem;
    }

    public Double getMekdemGidolMechira() {
        return MekdemGidolMechira;
    }

    public void setMekdemGidolMechira(Double mekdemGidolMechira) {
        MekdemGidolMechira = mekdemGidolMechira;
    }

    public Double getAczGibuyMivzaMhr() {
        return AczGibuyMivzaMhr;
    }

    public void setAczGibuyMivzaMhr(Double aczGibuyMivzaMhr) {
        AczGibuyMivzaMhr = aczGibuyMivzaMhr;
    }

    public Double getMhrKnia_Next() {
        return MhrKnia_Next;
    }

    public void setMhrKnia_Next(Double mhrKnia_Next) {
        MhrKnia_Next = mhrKnia_Next;
    }

    public Double getMhrKnia_Now() {
        return MhrKnia_Now;
    }

    public void setMhrKnia_Now(Double mhrKnia_Now) {
        MhrKnia_Now = mhrKnia_Now;
    }

    public Double getAczMadafMin() {
        return AczMadafMin;
    }

    public void setAczMadafMin(Double aczMadafMin) {
        AczMadafMin = aczMadafMin;
    }

    public Double getQ1234() {
        return Q1234;
    }

    public void setQ1234(Double q1234) {
        Q1234 = q1234;
    }

    public Double getSwAmlazaByDayOfTheWeek() {
        return SwAmlazaByDayOfTheWeek;
    }

    public void setSwAmlazaByDayOfTheWeek(Double swAmlazaByDayOfTheWeek) {
        SwAmlazaByDayOfTheWeek = swAmlazaByDayOfTheWeek;
    }

    public Double getSw216CalcAmlaza() {
        return Sw216CalcAmlaza;
    }

    public void setSw216CalcAmlaza(Double sw216CalcAmlaza) {
        Sw216CalcAmlaza = sw216CalcAmlaza;
    }

    public Double getSell() {
        return Sell;
    }

    public void setSell(Double sell) {
        Sell = sell;
    }

    public Double getMivzaSell() {
        return MivzaSell;
    }

    public void setMivzaSell(Double mivzaSell) {
        MivzaSell = mivzaSell;
    }

    public Double getZ() {
        return Z;
    }

    public void setZ(Double z) {
        Z = z;
    }

    public Double getZefiMchrMivzaMechashzv() {
        return ZefiMchrMivzaMechashzv;
    }

    public void setZefiMchrMivzaMechashzv(Double zefiMchrMivzaMechashzv) {
        ZefiMchrMivzaMechashzv = zefiMchrMivzaMechashzv;
    }

    public Double getAczMekademMivzaBuy() {
        return AczMekademMivzaBuy;
    }

    public void setAczMekademMivzaBuy(Double aczMekademMivzaBuy) {
        AczMekademMivzaBuy = aczMekademMivzaBuy;
    }

    public Double getCmtViewTmp() {
        return CmtViewTmp;
    }

    public void setCmtViewTmp(Double cmtViewTmp) {
        CmtViewTmp = cmtViewTmp;
    }

    public Double getKizuzBama() {
        return KizuzBama;
    }

    public void setKizuzBama(Double kizuzBama) {
        KizuzBama = kizuzBama;
    }

    public String getMikumFromDate() {
        return MikumFromDate;
    }

    /**
     * Writes MikumFromDate only and leaves KizuzBama untouched despite the parameter's name.
     * setMikumToDate, setNmRikuz and setKodRikuz follow the same pattern with their own fields.
     */
    public void setMikumFromDate(String kizuzBama) {
        MikumFromDate = kizuzBama;
    }
    public String getMikumToDate() {
        return MikumToDate;
    }

    public void setMikumToDate(String kizuzBama) {
        MikumToDate = kizuzBama;
    }

    public String getNmRikuz() {
        return NmRikuz;
    }
    public void setNmRikuz(String kizuzBama) {
        NmRikuz = kizuzBama;
    }

    public String   getKodRikuz() {
        return KodRikuz;
    }
    public void setKodRikuz(String kizuzBama) {
        KodRikuz = kizuzBama;
    }

    public Double getSupak() {
        return Supak;
    }
    public void setSupak(Double sepak) {
        Supak = sepak;
    }

    public Integer getC() {
        return C;
    }

    public void setC(Integer c) {
        C = c;
    }

    public Integer getSwEndMivza() {
        return SwEndMivza;
    }

    public void setSwEndMivza(Integer swEndMivza) {
        SwEndMivza = swEndMivza;
    }

    public Integer getOnot() {
        return Onot;
    }

    public void setOnot(Integer onot) {
        Onot = onot;
    }

    public Integer getSwNew() {
        return SwNew;
    }

    public void setSwNew(Integer swNew) {
        SwNew = swNew;
    }

    public Integer getSwMhrUp() {
        return SwMhrUp;
    }

    public void setSwMhrUp(Integer swMhrUp) {
        SwMhrUp = swMhrUp;
    }

    public Double getDifDate() {
        return DifDate;
    }

    public void setDifDate(Double difDate) {
        DifDate = difDate;
    }

    public Double getCmtAmr() {
        return CmtAmr;
    }

    public void setCmtAmr(Double cmtAmr) {
        CmtAmr = cmtAmr;
    }

    public String getSpk() {
        return Spk;
    }

    public void setSpk(String spk) {
        Spk = spk;
    }

    public String getSpkNm() {
        return SpkNm;
    }

    public void setSpkNm(String spkNm) {
        SpkNm = spkNm;
    }

    public Boolean getUpdate() {
        return update;
    }

    public void setUpdate(Boolean update) {
        this.update = update;
    }

    /**
     * Backed by SLine, so the property reached through these accessors is line while the field
     * itself is SLine.
     */
    public String getLine() {
        return SLine;
    }

    public void setLine(String line) {
        SLine = line;
    }

    public String getColumn() {
        return SColumn;
    }

    public void setColumn(String column) {
        SColumn = column;
    }

    /**
     * The floor accessors read and write SHeight, not a field named after floor.
     */
    public String getFloor() {
        return SHeight;
    }

    public void setFloor(String floor) {
        SHeight = floor;
    }

    /**
     * The image accessors read and write PicSrc, which toString prints unquoted.
     */
    public String getImage() {
        return PicSrc;
    }
    public void setImage(String path) {
        PicSrc = path;
    }

    public double getMlayMadaf() {
        return MlayMadaf;
    }

    public void setMlayMadaf(double mlayMadaf) {
        MlayMadaf = mlayMadaf;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Returns true only when SwBlockPrt equals Integer 1, since Integer.equals compares values.
     * Any other number, including the initial 0, gives false. The field must be non-null, because
     * calling equals on null throws NullPointerException.
     */
    public boolean getSwBlockPrt() {
        return SwBlockPrt.equals(1);
    }

    /**
     * Lists the fields in a fixed order. Nm, Spk, SpkNm, the date strings, KodRikuz and NmRikuz
     * are wrapped in single quotes, so an unset one prints as 'null'. Numbers, the location
     * strings and PicSrc are printed bare. isOpen, BarKod, MlayMadaf and SwBlockPrt are not
     * included.
     */
    @Override
    public String toString() {
        return "SalesRecommendation{" +
                "C=" + C +
                ", SwEndMivza=" + SwEndMivza +
                ", Onot=" + Onot +
                ", SwNew=" + SwNew +
                ", SwMhrUp=" + SwMhrUp +
                ", SLine=" + SLine +
                ", SColumn=" + SColumn +
                ", SHeight=" + SHeight +
                ", Kod=" + Kod +
                ", Nm='" + Nm + '\'' +
                ", Spk='" + Spk + '\'' +
                ", SpkNm='" + SpkNm + '\'' +
                ", MivzaType=" + MivzaType +
                ", ItraV=" + ItraV +
                ", WeekSell=" + WeekSell +
                ", MonthSell=" + MonthSell +
                ", OnAzmama=" + OnAzmama +
                ", Mumlaz=" + Mumlaz +
                ", OrderTo=" + OrderTo +
                ", DaysForCalcAmlazaRcs=" + DaysForCalcAmlazaRcs +
                ", SellMivza=" + SellMivza +
                ", SellYomi=" + SellYomi +
                ", ZefiMchr=" + ZefiMchr +
                ", ZefiMchrMivza=" + ZefiMchrMivza +
                ", ItratMivza=" + ItratMivza +
                ", SellYomiMivzaKodem=" + SellYomiMivzaKodem +
                ", FromDateMivzaKodem='" + FromDateMivzaKodem + '\'' +
                ", ToDateMivzaKodem='" + ToDateMivzaKodem + '\'' +
                ", MekdemGidolMechira=" + MekdemGidolMechira +
                ", AczGibuyMivzaMhr=" + AczGibuyMivzaMhr +
                ", MhrKnia_Next=" + MhrKnia_Next +
                ", MhrKnia_Now=" + MhrKnia_Now +
                ", AczMadafMin=" + AczMadafMin +
                ", Q1234=" + Q1234 +
                ", SwAmlazaByDayOfTheWeek=" + SwAmlazaByDayOfTheWeek +
                ", Sw216CalcAmlaza=" + Sw216CalcAmlaza +
                ", MivzaSell=" + MivzaSell +
                ", Sell=" + Sell +
                ", Z=" + Z +
                ", ZefiMchrMivzaMechashzv=" + ZefiMchrMivzaMechashzv +
                ", CmtViewTmp=" + CmtViewTmp +
                ", KizuzBama=" + KizuzBama +
                ", CmtAmr=" + CmtAmr +

                ", MikumFromDate='" + MikumFromDate + '\'' +
                ", MikumToDate='" + MikumToDate + '\'' +
                ", AczMekademMivzaBuy=" + AczMekademMivzaBuy +
                ", KodRikuz='" + KodRikuz + '\'' +
                ", NmRikuz='" + NmRikuz + '\'' +
                ", Supak=" + Supak +
                ", DifDate=" + DifDate +
                ", update=" + update +
                ", PicSrc=" + PicSrc +
                '}';
    }

    /**
     * Rounds the value from getBarKod to the nearest whole number with Math.round, which returns a
     * long, so the text has no decimal part. For example, 12.5 becomes "13", 7.0 becomes "7", and
     * an unset BarKod becomes "0" because getBarKod substitutes 0.0. A value beyond the long range
     * is clamped to Long.MAX_VALUE or Long.MIN_VALUE before conversion.
     */
    public String getKodLabelValue(){
        if (this.getBarKod()!=null) {
            return String.valueOf((Math.round(this.getBarKod())));

        }else
            return "";
    }
}
