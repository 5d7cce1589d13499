/*
 * Holds one page of results of type T, together with a more-rows flag and an integer check result.
 * The list starts empty, and add recreates it if setEntities left it null. isValid and isEmpty
 * always return opposite values, and both treat a null list as empty.
 */
package com.obnotec.comaxphone.api;

import java.util.ArrayList;
import java.util.List;

public class Bulk <T> {

    private List<T> items = new ArrayList<>();
    private boolean hasMoreRows;
    private int checkResult;

    //region Getters/Setters
    public List<T> getEntities() {
        return items;
    }

    public void setEntities(List<T> itemList) {
        // Stores the given reference as it is, null included.
        items = itemList;
    }

    public boolean isHasMoreRows() {
        return hasMoreRows;
    }

    public void setHasMoreRows(boolean hasMoreRows) {
        this.hasMoreRows = hasMoreRows;
    }
    //endregion

    public void add(T item){
        if(items == null)
            items = new ArrayList<>();
        items.add(item);
    }

    public boolean isValid(){
        return items != null && !items.isEmpty();
    }

    public boolean isEmpty(){
        return items == null || items.isEmpty();
    }

    public int getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(int checkResult) {
        this.checkResult = checkResult;
    }
}
