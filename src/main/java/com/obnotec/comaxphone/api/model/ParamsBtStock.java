/*
 * Mutable parameter holder that mixes String, int and Double fields, each reached through its own
 * getter and setter with no other logic. The fields are package-private, so classes in this
 * package can also read or write them directly without the accessors. There is no explicit
 * constructor, so the String and Double fields start as null and TMlayOnLine starts at 0.
 */
package com.obnotec.comaxphone.api.model;

public class ParamsBtStock {

    public String getItratDaysSpkDate1_Save() {
        return ItratDaysSpkDate1_Save;
    }

    public void setItratDaysSpkDate1_Save(String itratDaysSpkDate1_Save) {
        ItratDaysSpkDate1_Save = itratDaysSpkDate1_Save;
    }
    /**
     * Where a field is declared has no effect on behaviour; fields here sit next to their
     * accessors or in groups.
     */
    String ItratDaysSpkDate1_Save;



    public String getSwMlayMin() {
        return SwMlayMin;
    }

    public void setSwMlayMin(String swMlayMin) {
        SwMlayMin = swMlayMin;
    }

    /**
     * Stored as a String like the other Sw fields, so any text is accepted; nothing here parses or
     * validates it.
     */
    String SwMlayMin;

    public int getTMlayOnLine() {
        return TMlayOnLine;
    }

    public void setTMlayOnLine(int TMlayOnLine) {
        this.TMlayOnLine = TMlayOnLine;
    }

    /**
     * The only primitive field: it is never null and reads 0 until set, so an unset value cannot
     * be told apart from an explicit 0.
     */
    int TMlayOnLine;

    public String getSwBlock() {
        return SwBlock;
    }

    public void setSwBlock(String swBlock) {
        SwBlock = swBlock;
    }

    String SwBlock;

    public String getSwNosaf_2() {
        return SwNosaf_2;
    }

    public void setSwNosaf_2(String swNosaf_2) {
        SwNosaf_2 = swNosaf_2;
    }

    String SwNosaf_2;

    public String getSwAzmanaCmtAmr() {
        return SwAzmanaCmtAmr;
    }

    public void setSwAzmanaCmtAmr(String swAzmanaCmtAmr) {
        SwAzmanaCmtAmr = swAzmanaCmtAmr;
    }

    String SwAzmanaCmtAmr;

    /**
     * Boxed Doubles, so their getters can return null, and assigning that result to a double
     * throws NullPointerException.
     */
    Double CntPrt;
    Double CntMivza;
    /**
     * The ItratDaysSpk, ItratDaysSpkDate and ItratDaysSpkDay fields come in numbered 1 and 2
     * pairs, and each date also has a separate _Save field. Every setter changes only its own
     * field, so nothing keeps a pair or a _Save copy in step with the value it sits beside.
     */
    String ItratDaysSpk1;
    String ItratDaysSpk2;
    String ItratDaysSpkDate1;

    public Double getCntPrt() {
        return CntPrt;
    }

    public void setCntPrt(Double cntPrt) {
        CntPrt = cntPrt;
    }

    /**
     * Reads CntEndMivza, which is declared at the end of the class; field order has no effect on
     * access.
     */
    public Double getCntEndMivza() {
        return CntEndMivza;
    }

    public void setCntEndMivza(Double cntEndMivza) {
        CntEndMivza = cntEndMivza;
    }

    public Double getCntMivza() {
        return CntMivza;
    }

    public void setCntMivza(Double cntMivza) {
        CntMivza = cntMivza;
    }

    public String getItratDaysSpk1() {
        return ItratDaysSpk1;
    }

    public void setItratDaysSpk1(String itratDaysSpk1) {
        ItratDaysSpk1 = itratDaysSpk1;
    }

    public String getItratDaysSpk2() {
        return ItratDaysSpk2;
    }

    public void setItratDaysSpk2(String itratDaysSpk2) {
        ItratDaysSpk2 = itratDaysSpk2;
    }

    public String getItratDaysSpkDate1() {
        return ItratDaysSpkDate1;
    }

    public void setItratDaysSpkDate1(String itratDaysSpkDate1) {
        ItratDaysSpkDate1 = itratDaysSpkDate1;
    }

    public String getItratDaysSpkDate2() {
        return ItratDaysSpkDate2;
    }

    public void setItratDaysSpkDate2(String itratDaysSpkDate2) {
        ItratDaysSpkDate2 = itratDaysSpkDate2;
    }

    public String getItratDaysSpkDay1() {
        return ItratDaysSpkDay1;
    }

    public void setItratDaysSpkDay1(String itratDaysSpkDay1) {
        ItratDaysSpkDay1 = itratDaysSpkDay1;
    }

    public String getItratDaysSpkDay2() {
        return ItratDaysSpkDay2;
    }

    public void setItratDaysSpkDay2(String itratDaysSpkDay2) {
        ItratDaysSpkDay2 = itratDaysSpkDay2;
    }

    String ItratDaysSpkDate2;

    /**
     * Holds the same kind of String as ItratDaysSpkDate2 but is set and read on its own, so an
     * update to one leaves the other unchanged.
     */
    public String getItratDaysSpkDate2_Save() {
        return ItratDaysSpkDate2_Save;
    }

    public void setItratDaysSpkDate2_Save(String itratDaysSpkDate2_Save) {
        ItratDaysSpkDate2_Save = itratDaysSpkDate2_Save;
    }

    String ItratDaysSpkDate2_Save;
    String ItratDaysSpkDay1;
    String ItratDaysSpkDay2;
    String SwRikuz;

    public String getSwRikuz() {
        return SwRikuz;
    }

    public void setSwRikuz(String swRikuz) {
        SwRikuz = swRikuz;
    }

    /**
     * Starts as null like the other Doubles and is set only through setCntEndMivza or direct
     * package access.
     */
    Double CntEndMivza;
}
