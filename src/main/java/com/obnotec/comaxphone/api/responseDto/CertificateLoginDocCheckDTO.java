/*
 * Holds values read from one JSON object about a document check. parse fills them through private
 * setters, so parse is the only way they change after construction. "MhrC" and "Doc" are required,
 * and getString/getInt throw JSONException if either is missing. Each other key is read only when
 * present, and the keys map to differently named fields: MlayEDI to amountEdit, PrtGivun to
 * productDiversity, SwStopEDI to stopEdit, MlayDoc_MsofonC to terminal.
 */
package com.obnotec.comaxphone.api.responseDto;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificateLoginDocCheckDTO {
    private String price;
    /**
     * int fields start at 0, so a field whose optional key was absent reads 0, the same as an
     * explicit 0 from the server.
     */
    private int docState, cnt, terminal, mlayEdi=0, prtGivun=0, amountEdit, productDiversity, stopEdit, swStopEDI=0;

    private void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    private void setDocState(int docState) {
        this.docState = docState;
    }

    public int getDocState() {
        return docState;
    }

    private void setAmountEdit(int amountEdit) {
        this.amountEdit = amountEdit;
    }

    public int getAmountEdit() {
        return amountEdit;
    }

    private void setProductDiversity(int productDiversity) {
        this.productDiversity = productDiversity;
    }

    public int getProductDiversity() {
        return productDiversity;
    }

    private void setStopEdit(int stopEdit) {
        this.stopEdit = stopEdit;
    }

    public int getStopEdit() {
        return stopEdit;
    }

    private void setTerminal(int terminal) {
        this.terminal = terminal;
    }

    public int getTerminal() {
        return terminal;
    }

    private void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public int getCnt() {
        return cnt;
    }

    /**
     * The required keys are read first, so a missing one throws before any optional field is set.
     * Example: {"MhrC":"12.5","Doc":3} gives price "12.5", docState 3, and 0 for every other
     * getter.
     */
    public void parse(JSONObject object) throws JSONException {

            setPrice(object.getString("MhrC"));
        setDocState(object.getInt("Doc"));
        if (object.has("Cnt")) {
            setCnt(object.getInt("Cnt"));
        }
        if (object.has("MlayDoc_MsofonC")) {
            setTerminal(object.getInt("MlayDoc_MsofonC"));
        }
        if (object.has("MlayEDI")) {
            setAmountEdit(object.getInt("MlayEDI"));
        }
        if (object.has("PrtGivun")) {
            setProductDiversity(object.getInt("PrtGivun"));
        }
        if (object.has("SwStopEDI")) {
            setStopEdit(object.getInt("SwStopEDI"));
        }

    }
}
