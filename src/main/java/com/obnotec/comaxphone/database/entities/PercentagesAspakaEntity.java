package com.obnotec.comaxphone.database.entities;

/**
 * Idx_Acz_Srika is a primitive double, so it is never null and a no-arg instance holds 0.0 until
 * set; C and spkC stay nullable.
 */
public class PercentagesAspakaEntity {
     private Long C;
     private Long spkC;


/** Not-null value. */
     private double Idx_Acz_Srika;



    public PercentagesAspakaEntity() {
    }

    public PercentagesAspakaEntity(Long C, Long spkC,double Idx_Acz_Srika) {
        this.C = C;
        this.spkC = spkC;
        this.Idx_Acz_Srika = Idx_Acz_Srika;
    }

    public Long getSpkC() {
        return spkC;
    }

    public void setSpkC(Long spkC) {
        this.spkC = spkC;
    }


    /** Not-null value. */
    public double getIdx_Acz_Srika() {
        return Idx_Acz_Srika;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setIdx_Acz_Srika(double Idx_Acz_Srika) {
        this.Idx_Acz_Srika = Idx_Acz_Srika;
    }

    public Long getC() {
        return C;
    }

    public void setC(Long c) {
        C = c;
    }
}
