/*
 * Plain data holder for one barcode-format record: a Long key c plus eleven Integer settings, each
 * with a getter and setter. FormatBarcodeEntityDao persists it, mapping each field in declaration
 * order to one column of FORMAT_BARCODE_ENTITY. The DAO builds instances through the full
 * constructor and writes rows back from the getters, so a null Integer here becomes a NULL column
 * and the reverse.
 */
package com.obnotec.comaxphone.database.entities;

public class FormatBarcodeEntity {
    /**
     * Key stored in the "_id" column; it stays null until the caller sets it or the DAO's
     * updateKeyAfterInsert copies in the new row id, and hasKey tests exactly this null check.
     */
    private Long c;
    /**
     * Each Integer field starts at 0, so an entity made with the no-arg constructor binds 0 rather
     * than NULL; the full constructor and the setters still accept null, which the DAO stores as
     * NULL.
     */
    private Integer PrefixFrom = 0;
    private Integer PrefixTo = 0;
    private Integer KodFrom = 0;
    private Integer KodTo = 0;
    private Integer SwBikoretKod = 0;
    private Integer CmtFrom = 0;
    private Integer CmtTo = 0;
    private Integer NumDigit = 0;
    private Integer Bikoret = 0;
    private Integer LenBarKod = 0;// אורך הברקוד
    private Integer Prefix = 0;

    /**
     * Used by the DAO's readEntity, which passes the columns in ordinal order 0 to 11; the
     * parameter order must stay in step with FormatBarcodeEntityDao.Properties or values land in
     * the wrong fields.
     */
    public FormatBarcodeEntity(Long c, Integer PrefixFrom, Integer PrefixTo, Integer KodFrom, Integer KodTo,
            Integer SwBikoretKod, Integer CmtFrom, Integer CmtTo, Integer NumDigit, Integer Bikoret,
            Integer LenBarKod, Integer Prefix) {
        this.c = c;
        this.PrefixFrom = PrefixFrom;
        this.PrefixTo = PrefixTo;
        this.KodFrom = KodFrom;
        this.KodTo = KodTo;
        this.SwBikoretKod = SwBikoretKod;
        this.CmtFrom = CmtFrom;
        this.CmtTo = CmtTo;
        this.NumDigit = NumDigit;
        this.Bikoret = Bikoret;
        this.LenBarKod = LenBarKod;
        this.Prefix = Prefix;
    }

    /**
     * Leaves c null and every Integer at its 0 default.
     */
    public FormatBarcodeEntity() {
    }

    public Long getC() {
        return this.c;
    }

    public void setC(Long c) {
        this.c = c;
    }

    public Integer getPrefixFrom() {
        return PrefixFrom;
    }

    public void setPrefixFrom(Integer PrefixFrom) {
        this.PrefixFrom = PrefixFrom;
    }

    public Integer getPrefixTo() {
        return PrefixTo;
    }

    public void setPrefixTo(Integer PrefixTo) {
        this.PrefixTo = PrefixTo;
    }

    public Integer getKodFrom() {
        return KodFrom;
    }

    public void setKodFrom(Integer KodFrom) {
        this.KodFrom = KodFrom;
    }

    public Integer getKodTo() {
        return KodTo;
    }

    public void setKodTo(Integer KodTo) {
        this.KodTo = KodTo;
    }

    public Integer getSwBikoretKod() {
        return SwBikoretKod;
    }

    public void setSwBikoretKod(Integer SwBikoretKod) {
        this.SwBikoretKod = SwBikoretKod;
    }

    public Integer getCmtFrom() {
        return CmtFrom;
    }

    public void setCmtFrom(Integer CmtFrom) {
        this.CmtFrom = CmtFrom;
    }

    public Integer getCmtTo() {
        return CmtTo;
    }

    public void setCmtTo(Integer CmtTo) {
        this.CmtTo = CmtTo;
    }

    public Integer getNumDigit() {
        return NumDigit;
    }

    public void setNumDigit(Integer NumDigit) {
        this.NumDigit = NumDigit;
    }

    public Integer getBikoret() {
        return Bikoret;
    }

    public void setBikoret(Integer Bikoret) {
        this.Bikoret = Bikoret;
    }

    public Integer getLenBarKod() {
        return LenBarKod;
    }

    public void setLenBarKod(Integer LenBarKod) {
        this.LenBarKod = LenBarKod;
    }

    public Integer getPrefix() {
        return Prefix;
    }

    public void setPrefix(Integer Prefix) {
        this.Prefix = Prefix;
    }
}
