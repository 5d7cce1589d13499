/*
 * Carries a list of SalesProfit rows together with HasMoreRows, TotalRows and a Params object, all
 * supplied through the single constructor.
 */
package com.obnotec.comaxphone.api.model;

import java.util.List;

public class SalesProfitResponse {
    private Boolean HasMoreRows;
    /**
     * TotalRows is final and has no setter, so it keeps the constructor value, possibly null, for
     * the object's lifetime.
     */
    private final Integer TotalRows;
    private List<SalesProfit> Table;
    private Params Params;

    public SalesProfitResponse(Boolean hasMoreRows, Integer totalRows, Params params, List<SalesProfit> table) {
        HasMoreRows = hasMoreRows;
        TotalRows = totalRows;
        Params = params;
        Table = table;
    }

    public List<SalesProfit> getTable() {
        return Table;
    }

    public void setTable(List<SalesProfit> table) {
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

    public Params getParams() {
        return Params;
    }

    public void setParams(Params params) {
        Params = params;
    }

    /**
     * Delegates to Params.toString and the list's toString, which prints each SalesProfit in its
     * own format; a null Table or Params prints as null.
     */
    @Override
    public String toString() {
        return "SalesProfitResponse{" +
                "HasMoreRows=" + HasMoreRows +
                ", TotalRows=" + TotalRows +
                ", Params=" + Params +
                ", Table=" + Table +
                '}';
    }
}
