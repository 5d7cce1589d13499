/*
 * Counts how often each menu item is used and picks the most-used ones for quick access. update
 * finds an entry by item id, appends a new one when none matches, and raises its count.
 * getQuickAccessItems sorts, filters and trims that same list. AppPref stores and restores the
 * whole object as JSON with Gson, so the list and the setup flag persist between runs.
 */
package com.obnotec.comaxphone.ui.util;

import com.obnotec.comaxphone.ui.menu.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class HistoryStatistics {


    /**
     * Cap on how many items are returned; fewer come back when fewer qualify.
     */
    private static final int QUICK_ACCESS_ITEMS_SIZE = 3;
    private static final int MIN_ACCESS_COUNT = 5;
    private boolean hasSetup = false;

    boolean isHasSetup() {
        return hasSetup;
    }

    void setHasSetup(boolean b) {
        hasSetup = b;
    }

    private List<MenuStatisticItem> history;

    public List<MenuStatisticItem> getHistory() {
        return history;
    }

    public void setHistory(List<MenuStatisticItem> history) {
        this.history = history;
    }


    /**
     * Example: counts 2, 9, 5, 7, 6 sort to 9, 7, 6, 5, 2. The 2 is dropped, and the first three
     * (9, 7 and 6) are returned. The sort and the removals change the history list itself, and the
     * result is a view of it, not a copy.
     */
    public List<MenuStatisticItem> getQuickAccessItems() {
        List<MenuStatisticItem> result = history;
        if (result == null || result.isEmpty()) {
            result = new ArrayList<>();
        } else {
            // Descending by count, so the most-used remaining items come first.
            Collections.sort(history, (new Comparator<MenuStatisticItem>() {
                public int compare(MenuStatisticItem m1, MenuStatisticItem m2) {
                    int count1 = m1.getCount();
                    int count2 = m2.getCount();
                    if (count1 > count2) {
                        return -1;
                    } else if (count1 < count2) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }));
            try {
                Iterator<MenuStatisticItem> iterator = history.iterator();
                while (iterator.hasNext()) {
                    MenuStatisticItem next = iterator.next();
                    // Entries whose item id is 20 are removed whatever their count.
                    if (next.getCount() < MIN_ACCESS_COUNT) {
                        iterator.remove();
                    } else if (next.getItemId() == 20){
                        iterator.remove();
                    }

                }
            } catch (Exception ignored) {
            }
            int toIndex = history.size();
            if (toIndex >= QUICK_ACCESS_ITEMS_SIZE) {
                toIndex = QUICK_ACCESS_ITEMS_SIZE;
            }
            result = history.subList(0, toIndex);
        }
        return result;
    }

    public void update(MenuItem item) {
        List<MenuStatisticItem> history = getHistory();
        MenuStatisticItem foundItem = null;
        // history must already be set. Only the first entry with a matching id is counted.
        for (MenuStatisticItem next : history) {
            if (next.getItemId() == item.id) {
                foundItem = next;
                break;
            }
        }
        if (foundItem == null) {
            foundItem = new MenuStatisticItem(item.id);
            history.add(foundItem);
        }
        foundItem.setCount(foundItem.getCount() + 1);
    }
}
