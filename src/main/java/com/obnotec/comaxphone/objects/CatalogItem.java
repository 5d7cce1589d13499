/*
 * Builds one catalog item from a JSON object. Its keys are either required or optional. A missing
 * required key aborts construction with JSONException. A failed optional read only prints a stack
 * trace and leaves that field at its initial value. The rest of the class is plain accessors.
 */
package com.obnotec.comaxphone.objects;

import org.json.JSONException;
import org.json.JSONObject;

public class CatalogItem {

    private Long code = null;
    private Double barCode = null;
    private Double kod = null;
    private String name = null;
    private String supplierName = null;
    private Long supplierCod = null;
    /**
     * Stays false when the shared try block at the top of the constructor fails before it reaches
     * "SwPic".
     */
    private boolean swPic = false;
    private String department = null;
    private String group = null;
    private Double balance = null;
    private String subGroup = null;
    private String picSrc = null;

    private String alternateId = null;


    public CatalogItem(JSONObject json_object) throws JSONException {
        // The required keys here and below are "C", "BarKod", "Nm", "Supp" and "SuppKod"; if any
        // of them is missing, the constructor throws.
        code = json_object.getLong("C");
        barCode = json_object.getDouble("BarKod");
        // "Kod" and "SwPic" share one try, so a missing "Kod" also skips reading "SwPic". That
        // leaves kod null and swPic false even if "SwPic" is present.
        try {
            kod = json_object.getDouble("Kod");
            swPic = json_object.getBoolean("SwPic");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            setPicSrc(json_object.getString("PicSrc"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        name = json_object.getString("Nm");
        supplierName = json_object.getString("Supp");
        supplierCod = json_object.getLong("SuppKod");
        try {
            department = json_object.getString("DepNm");

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            setGroup(json_object.getString("GrpNm"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Balance falls back in order from "Yitra" to "Balance" to 0. For example, {"Balance": 5}
        // with no "Yitra" gives 5.0, and having neither key gives 0.0, so balance is never null
        // after construction. These fallback failures print nothing.
        try {
            setBalance(json_object.getDouble("Yitra"));
        } catch (Exception e) {
            try {
                balance = json_object.getDouble("Balance");
            } catch (Exception ex) {
                balance = 0D;
            }
        }
        try {
            subGroup = json_object.getString("GrpTtNm");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            setAlternateId(json_object.getString("AlternateId"));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public Double getBarCode() {
        return barCode;
    }

    public void setBarCode(Double barCode) {
        this.barCode = barCode;
    }

    public Double getKod() {
        return kod;
    }

    public void setKod(Double kod) {
        this.kod = kod;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public Long getSupplierCod() {
        return supplierCod;
    }

    public void setSupplierCod(Long supplierCod) {
        this.supplierCod = supplierCod;
    }

    public boolean isSwPic() {
        return swPic;
    }

    public void setSwPic(boolean swPic) {
        this.swPic = swPic;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getGroup() {
        return group;
    }

    /**
     * Private, like setBalance, setPicSrc and setAlternateId, so these four fields are only filled
     * by the JSON constructor.
     */
    private void setGroup(String group) {
        this.group = group;
    }

    public Double getBalance() {
        return balance;
    }

    private void setBalance(Double balance) {
        this.balance = balance;
    }

    public String getSubGroup() {
        return subGroup;
    }

    public void setSubGroup(String subGroup) {
        this.subGroup = subGroup;
    }

    public String getPicSrc() {
        return picSrc;
    }

    private void setPicSrc(String picSrc) {
        this.picSrc = picSrc;
    }

    public String getAlternateId() {
        return alternateId;
    }

    private void setAlternateId(String alternateId) {
        this.alternateId = alternateId;
    }


}
