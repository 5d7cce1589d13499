/*
 * Builds a catalog summary entry from a JSON object in which every key is optional. Each read sits
 * in a try block, so a missing or unreadable key prints a stack trace, that field stays null or
 * false, and the constructor never throws. hasImage combines the four picture flags into one
 * answer.
 */
package com.obnotec.comaxphone.objects;

import org.json.JSONObject;

public class CatalogModel {


    private Long code = null;
    private String kod = null;
    private String name = null;
    private Long items = null;
    private Double balance = null;
    /**
     * Four independent picture flags; hasImage treats the entry as having an image when any one of
     * them is true.
     */
    private boolean swPic = false;
    private boolean swPic1 = false;
    private boolean swPic2 = false;
    private boolean swPic3 = false;

    public CatalogModel(JSONObject json_object) {
        try {
            code = json_object.getLong("C");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Unlike CatalogItem, this class reads "Kod" as a String. It shares a try with
            // "SwPic", so a failed "Kod" read leaves swPic false.
            kod = json_object.getString("Kod");
            swPic = json_object.getBoolean("SwPic");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The has() check skips an absent "SwPic1" without an exception or stack trace; a
            // value that is present but not boolean still throws inside the try and is caught. The
            // same applies to "SwPic2" and "SwPic3".
            if (json_object.has("SwPic1"))
                swPic1 = json_object.getBoolean("SwPic1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (json_object.has("SwPic2"))
                swPic2 = json_object.getBoolean("SwPic2");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (json_object.has("SwPic3"))
                swPic3 = json_object.getBoolean("SwPic3");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            name = json_object.getString("Nm");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            items = json_object.getLong("Items");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            balance = json_object.getDouble("Balance");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, SwPic false and SwPic2 true gives true; it returns false only when all four
     * flags are false.
     */
    public boolean hasImage() {
        return swPic || swPic1 || swPic2 || swPic3;
    }

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public String getKod() {
        return kod;
    }

    public void setKod(String kod) {
        this.kod = kod;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getItems() {
        return items;
    }

    public void setItems(Long items) {
        this.items = items;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public boolean isSwPic() {
        return swPic;
    }

    public boolean isSwPic1() {
        return swPic1;
    }

    public void setSwPic1(boolean swPic1) {
        this.swPic1 = swPic1;
    }

    public boolean isSwPic2() {
        return swPic2;
    }

    public void setSwPic2(boolean swPic2) {
        this.swPic2 = swPic2;
    }

    public boolean isSwPic3() {
        return swPic3;
    }

    public void setSwPic3(boolean swPic3) {
        this.swPic3 = swPic3;
    }

    public void setSwPic(boolean swPic) {
        this.swPic = swPic;
    }
}
