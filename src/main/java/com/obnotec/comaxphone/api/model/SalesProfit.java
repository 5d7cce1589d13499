/*
 * Holds one row of mixed text and number fields behind plain getters and setters, with a toString
 * that prints most of them.
 */
package com.obnotec.comaxphone.api.model;

/**
 * The class is package-private and declares no constructor, so every field starts as null until a
 * setter runs.
 */
class SalesProfit {

    private String C;
    private String Kod;
    private String Nm;
    /**
     * Cmt, ScmM, Scm, Revach and both ScmNoMaam fields are boxed Doubles, so their getters can
     * return null, and unboxing that null would throw.
     */
    private Double Cmt;
    private Double ScmM;
    private Double Scm;
    private String ScmAczRev;
    private Double Revach;
    private String AczTr;
    private Double ScmNoMaam;
    private Double ScmNoMaamM;

    public String getC() {
        return C;
    }

    public void setC(String c) {
        C = c;
    }

    public String getNm() {
        return Nm;
    }

    public void setNm(String nm) {
        Nm = nm;
    }

    public Double getCmt() {
        return Cmt;
    }

    public void setCmt(Double cmt) {
        Cmt = cmt;
    }

    public Double getScmM() {
        return ScmM;
    }

    public void setScmM(Double scmM) {
        ScmM = scmM;
    }

    public Double getScm() {
        return Scm;
    }

    public void setScm(Double scm) {
        Scm = scm;
    }

    public String getScmAczRev() {
        return ScmAczRev;
    }

    public void setScmAczRev(String scmAczRev) {
        ScmAczRev = scmAczRev;
    }

    public Double getRevach() {
        return Revach;
    }

    public void setRevach(Double revach) {
        Revach = revach;
    }

    public String getAczTr() {
        return AczTr;
    }

    public void setAczTr(String aczTr) {
        AczTr = aczTr;
    }

    public String getKod() {
        return Kod;
    }

    public void setKod(String kod) {
        Kod = kod;
    }

    public Double getScmNoMaam() {
        return ScmNoMaam;
    }

    public Double getScmNoMaamM() {
        return ScmNoMaamM;
    }

    public void setScmNoMaamM(Double scmNoMaamM) {
        ScmNoMaamM = scmNoMaamM;
    }

    public void setScmNoMaam(Double scmNoMaam) {
        ScmNoMaam = scmNoMaam;
    }

    /**
     * Lists every field except ScmNoMaam and ScmNoMaamM; String fields are wrapped in single
     * quotes, so an unset C prints as C='null'.
     */
    @Override
    public String toString() {
        return "SalesProfit{" +
                "C='" + C + '\'' +
                ", Kod='" + Kod + '\'' +
                ", Nm='" + Nm + '\'' +
                ", Cmt=" + Cmt +
                ", ScmM=" + ScmM +
                ", Scm=" + Scm +
                ", ScmAczRev='" + ScmAczRev + '\'' +
                ", Revach=" + Revach +
                ", AczTr='" + AczTr + '\'' +
                '}';
    }
}
