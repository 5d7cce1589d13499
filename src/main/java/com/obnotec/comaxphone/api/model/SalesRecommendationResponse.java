/*
 * Wraps a list of SalesRecommendation rows together with HasMoreRows, TotalRows and a Params block
 * of extra values. The constructor fills all four fields at once, after which each setter replaces
 * a single field. toString nests the output of Params and of every row in Table. Params is an
 * inner, non-static class, so creating one in code needs an existing SalesRecommendationResponse,
 * as in response.new Params().
 */
package com.obnotec.comaxphone.api.model;

import java.util.List;

public class SalesRecommendationResponse {

    private Boolean HasMoreRows;
    private Integer TotalRows;

    private Params Params;
    /**
     * The field holds whatever list reference it is given rather than a copy, so later changes to
     * the caller's list show up here. A null list is stored as null.
     */
    private List<SalesRecommendation> Table;

    /**
     * This is the only constructor, so the class has no no-argument constructor. Every argument,
     * including null, is stored as given.
     */
    public SalesRecommendationResponse(Boolean hasMoreRows, Integer totalRows, Params params, List<SalesRecommendation> table) {
        HasMoreRows = hasMoreRows;
        TotalRows = totalRows;
        Params = params;
        Table = table;
    }

    public Params getParams() {
        return Params;
    }

    public void setParams(Params params) {
        Params = params;
    }

    public List<SalesRecommendation> getTable() {
        return Table;
    }

    public void setTable(List<SalesRecommendation> table) {
        Table = table;
    }

    public Boolean getHasMoreRows() {
        return HasMoreRows;
    }

    public void setHasMoreRows(Boolean hasMoreRows) {
        HasMoreRows = hasMoreRows;
    }

    public Integer getTotalRows() {
        return TotalRows;
    }

    /**
     * This is the only method that changes TotalRows after construction.
     */
    public void setTotalRows(Integer totalRows) {
        TotalRows = totalRows;
    }


    @Override
    public String toString() {
        // Table is printed through the list's toString, which calls SalesRecommendation.toString
        // on each row, so the text grows with the number of rows. A null Params or Table prints as
        // null.
        return "SalesRecommendationResponse{" +
                "HasMoreRows=" + HasMoreRows +
                ", TotalRows=" + TotalRows +
                ", Params=" + Params +
                ", Table=" + Table +
                '}';
    }

    /**
     * The fields are package-private. Several of them, such as ItratDaysSpkDay2 and both _Save
     * strings, have getters but no setters, so code outside this package can read them but has no
     * method here to change them.
     */
    public class Params {

        /**
         * Held as Double, so each reads null until set, and unboxing an unset one into a double
         * throws NullPointerException.
         */
        Double CntPrt, CntEndMivza, CntMivza;

        String ItratDaysSpk1, ItratDaysSpk2, ItratDaysSpkDate1, ItratDaysSpkDate2,ItratDaysSpkDate1_Save, ItratDaysSpkDay1, ItratDaysSpkDay2, ItratDaysSpkDate2_Save,SwRikuz;

        /**
         * Boxed Integer with no initialiser, so getTMlayOnLine returns null until setTMlayOnLine
         * runs.
         */
        Integer TMlayOnLine;

        public Double getCntPrt() {
            return CntPrt;
        }

        public void setCntPrt(Double cntPrt) {
            CntPrt = cntPrt;
        }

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

        public String getItratDaysSpkDate2_Save() {
            return ItratDaysSpkDate2_Save;
        }

        public String getSwRikuz() {
            return SwRikuz;
        }

        public void setSwRikuz(String swRikuz) {
            SwRikuz = swRikuz;
        }

        public String getItratDaysSpkDate1_Save() {
            return ItratDaysSpkDate1_Save;
        }

        public Integer getTMlayOnLine() {
            return TMlayOnLine;
        }

        public void setTMlayOnLine(Integer TMlayOnLine) {
            this.TMlayOnLine = TMlayOnLine;
        }

        /**
         * Omits TMlayOnLine and ItratDaysSpkDate1_Save. Every String field is wrapped in single
         * quotes, so an unset one prints as 'null'.
         */
        @Override
        public String toString() {
            return "Params{" +
                    "CntPrt=" + CntPrt +
                    ", CntEndMivza=" + CntEndMivza +
                    ", CntMivza=" + CntMivza +
                    ", ItratDaysSpk1='" + ItratDaysSpk1 + '\'' +
                    ", ItratDaysSpk2='" + ItratDaysSpk2 + '\'' +
                    ", ItratDaysSpkDate1='" + ItratDaysSpkDate1 + '\'' +
                    ", ItratDaysSpkDate2='" + ItratDaysSpkDate2 + '\'' +
                    ", ItratDaysSpkDay1='" + ItratDaysSpkDay1 + '\'' +
                    ", ItratDaysSpkDay2='" + ItratDaysSpkDay2 + '\'' +
                    ", ItratDaysSpkDate2_Save='" + ItratDaysSpkDate2_Save + '\'' +
                    ", SwRikuz='" + SwRikuz + '\'' +
                    '}';
        }
    }
}
