/*
 * Plain holder for three integer values, count, diversity and stockDoc, each 0 until its setter is
 * called.
 */
package com.obnotec.comaxphone.api.responseDto;

public class Doc470DTO {
    private int count, diversity, stockDoc;

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setDiversity(int diversity) {
        this.diversity = diversity;
    }

    public int getDiversity() {
        return diversity;
    }

    public void setStockDoc(int stockDoc) {
        this.stockDoc = stockDoc;
    }

    public int getStockDoc() {
        return stockDoc;
    }
}
