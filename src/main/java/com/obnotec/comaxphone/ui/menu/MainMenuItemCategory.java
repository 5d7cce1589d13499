/*
 * Groups MenuItems under a numeric category type and maps that type to a display label and an icon
 * resource for the grid. The type is a plain int with no checks, so any value the constants do not
 * cover falls to the default branch in both lookups. The setters return this, so calls can be
 * chained.
 */
package com.obnotec.comaxphone.ui.menu;

import com.obnotec.comaxphone.R;

import java.util.ArrayList;

public class MainMenuItemCategory {

    public static final int PROCUREMENT = 1; //רכש
    public static final int SYSTEM = 2; //מערכת
    public static final int INVENTORY = 3; //מלאי
    public static final int CATALOGUE = 4; //קטלוג
    public static final int LOADING = 5; //העמסה
    public static final int SALES = 6;//מכירות
    public static final int OTHER = 7;//אחר
    public static final int MARLOG = 8;//מרלוג
    public static final int ALL = 9;//הכל

    /**
     * Read through getType by both lookup switches.
     */
    private int mType;
    private ArrayList<MenuItem> mEntries = new ArrayList<>();

    MainMenuActivity mainMenuActivity = new MainMenuActivity();

    public MainMenuItemCategory(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public MainMenuItemCategory setType(int type) {
        mType = type;
        return this;
    }

    /**
     * Returns the live list, so callers that change it change this category.
     */
    public ArrayList<MenuItem> getEntries() {
        return mEntries;
    }

    /**
     * Appends instead of replacing: entries [a] followed by setEntries([b, c]) gives [a, b, c].
     */
    public MainMenuItemCategory setEntries(ArrayList<MenuItem> entries) {
        this.mEntries.addAll(entries);
        return this;
    }


    public MainMenuItemCategory addEntry(MenuItem i) {
        this.mEntries.add(i);
        return this;
    }

    /**
     * OTHER has no case of its own, so it and any unknown type such as 0 or 42 get the default
     * label.
     */
    public String getTypeName() {

        String text = null;

        switch (getType()) {
            case PROCUREMENT:
                text = "רכש";
                break;
            case SYSTEM:
                text = "מערכת";
                break;
            case INVENTORY:
                text = "מלאי";
                break;
            case CATALOGUE:
                text = "קטלוג";
                break;
            case LOADING:
                text = "העמסה";
                break;
            case SALES:
                text = "מכירות";
                break;
            case MARLOG:
                text = "מרלוג";
                break;
            case ALL:
                text = "הכל";
                break;
            default:
                text = "אחר";
                break;
        }
        return text;
    }

    public int getIconDrawableId() {

        int id = 0;

        // Same type mapping as getTypeName. OTHER and unknown types get R.drawable.all_002, and
        // every branch assigns a real drawable, so the initial 0 is never returned.
        switch (getType()) {
            case PROCUREMENT:
                id = R.drawable.rehash;
                break;
            case SYSTEM:
                id = R.drawable.systam;
                break;
            case INVENTORY:
                id = R.drawable.depo;
                break;
            case CATALOGUE:
                id = R.drawable.catalog;
                break;
            case LOADING:
                id = R.drawable.loading;
                break;
            case SALES:
                id = R.drawable.sales;
                break;
            case MARLOG:
                id = R.drawable.marlog;
                break;
            case ALL:
                id = R.drawable.all;
                break;
            default:
                id = R.drawable.all_002;
                break;
        }
        return id;
    }
}
