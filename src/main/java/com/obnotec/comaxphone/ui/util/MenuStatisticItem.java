package com.obnotec.comaxphone.ui.util;

/**
 * How many times one menu item (by its MenuItem id) was opened. Saved inside HistoryStatistics
 * through Gson.
 */
public class MenuStatisticItem {
    private int itemId;
    private int count;

    public MenuStatisticItem(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
