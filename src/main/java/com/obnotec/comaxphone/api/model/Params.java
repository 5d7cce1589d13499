/*
 * Plain holder for nine Double totals, set together through the constructor or one at a time
 * through paired getters and setters. The fields are boxed Doubles, so any total may be null, and
 * unboxing a null into a double throws NullPointerException. toString prints the first seven
 * totals in declaration order; Total_ScmNoMaam and Total_ScmNoMaamM do not appear in it.
 */
package com.obnotec.comaxphone.api.model;

public class Params {
    public Double getTotal_ScmAlut() {
        return Total_ScmAlut;
    }

    public void setTotal_ScmAlut(Double total_ScmAlut) {
        Total_ScmAlut = total_ScmAlut;
    }

    public Double getTotal_Cmt() {

        return Total_Cmt;
    }

    public void setTotal_Cmt(Double total_Cmt) {
        Total_Cmt = total_Cmt;
    }

    public Double getTotal_ScmM() {

        return Total_ScmM;
    }

    public void setTotal_ScmM(Double total_ScmM) {
        Total_ScmM = total_ScmM;
    }

    public Double getTotal_Scm() {

        return Total_Scm;
    }

    public void setTotal_Scm(Double total_Scm) {
        Total_Scm = total_Scm;
    }

    public Double getTotal_ScmAczRev() {

        return Total_ScmAczRev;
    }

    public void setTotal_ScmAczRev(Double total_ScmAczRev) {
        Total_ScmAczRev = total_ScmAczRev;
    }

    public Double getTotal_Revach() {
        return Total_Revach;
    }

    public void setTotal_Revach(Double total_Revach) {
        Total_Revach = total_Revach;
    }

    public Double getTotal_AczRevach() {
        return Total_AczRevach;
    }

    public void setTotal_AczRevach(Double total_AczRevach) {
        Total_AczRevach = total_AczRevach;
    }

    public Double getTotal_ScmNoMaam() {
        return Total_ScmNoMaam;
    }

    public void setTotal_ScmNoMaam(Double total_ScmNoMaam) {
        Total_ScmNoMaam = total_ScmNoMaam;
    }

    public Double getTotal_ScmNoMaamM() {
        return Total_ScmNoMaamM;
    }

    public void setTotal_ScmNoMaamM(Double total_ScmNoMaamM) {
        Total_ScmNoMaamM = total_ScmNoMaamM;
    }

    /**
     * Field names keep their leading capital and underscore, and each accessor repeats the name
     * exactly, for example getTotal_Cmt for Total_Cmt.
     */
    private Double Total_Cmt;
    private Double Total_ScmM;
    private Double Total_Scm;
    private Double Total_ScmAczRev;
    private Double Total_Revach;
    private Double Total_AczRevach;
    private Double Total_ScmAlut;
    private Double Total_ScmNoMaam;
    private Double Total_ScmNoMaamM;

    @Override
    public String toString() {
        // Null totals print as the word null, for example Params{Total_Cmt=1.5, Total_ScmM=null,
        // ...}, ending at Total_ScmAlut.
        return "Params{" +
                "Total_Cmt=" + Total_Cmt +
                ", Total_ScmM=" + Total_ScmM +
                ", Total_Scm=" + Total_Scm +
                ", Total_ScmAczRev=" + Total_ScmAczRev +
                ", Total_Revach=" + Total_Revach +
                ", Total_AczRevach=" + Total_AczRevach +
                ", Total_ScmAlut=" + Total_ScmAlut + '}';
    }

    /**
     * All nine arguments are positional Doubles, so the compiler cannot catch two swapped totals.
     * The parameter order follows field declaration order, not the getter order above, which
     * starts with Total_ScmAlut.
     */
    public Params(Double total_Cmt, Double total_ScmM, Double total_Scm, Double total_ScmAczRev,
                  Double total_Revach, Double total_AczRevach, Double total_ScmAlut,
                  Double total_ScmNoMaam, Double total_ScmNoMaamM) {
        Total_Cmt = total_Cmt;
        Total_ScmM = total_ScmM;
        Total_Scm = total_Scm;
        Total_ScmAczRev = total_ScmAczRev;
        Total_Revach = total_Revach;
        Total_AczRevach = total_AczRevach;
        Total_ScmAlut = total_ScmAlut;
        Total_ScmNoMaam = total_ScmNoMaam;
        Total_ScmNoMaamM = total_ScmNoMaamM;
    }
}
