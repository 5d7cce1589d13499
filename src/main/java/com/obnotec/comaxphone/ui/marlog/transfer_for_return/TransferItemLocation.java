package com.obnotec.comaxphone.ui.marlog.transfer_for_return;

import com.obnotec.comaxphone.database.entities.ItemEntity;

/**
 * One line of a transfer for return: an item, the quantity taken and the location (line, column,
 * height) it is taken from. submitTransferForReturn sends each line as PrtC, Cmt, FromSLine,
 * FromSColumn and FromSHeight.
 */
public class TransferItemLocation {

    private Long itemC;
    private String itemName;
    private String itemBarcode;
    private double qty;
    private String line;
    private String column;
    private String height;

    public TransferItemLocation(ItemEntity item) {
        this.itemC = item.getC();
        this.itemName = item.getName();
        this.itemBarcode = item.getItemBarcode();
    }

    public Long getItemC() {
        return itemC;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemBarcode() {
        return itemBarcode;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
