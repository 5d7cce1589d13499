/*
 * Holds one branch's name, code and C value and exposes them through IBranch, filled either from a
 * stored BranchEntity or from a JSON object with the keys "Nm", "Kod" and "C". The name and code
 * getters are private, so outside code reads them only through getBranchName and getBranchCode,
 * while C is reachable both directly and through getBranchC/setBranchC.
 */
package com.obnotec.comaxphone.objects;

import com.obnotec.comaxphone.database.entities.BranchEntity;
import com.obnotec.comaxphone.view_model.IBranch;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch implements IBranch {

    private String name = null;
    private String code = null;
    private String C = null;

    /**
     * Leaves all three fields null until the setters are called.
     */
    public Branch() {

    }

    public Branch(BranchEntity branchEntity) {
        setName(branchEntity.getName());
        setCode(branchEntity.getCode());
        setC(branchEntity.getC());
    }


    /**
     * If any of the three keys is missing, getString throws JSONException, so no half-filled
     * branch is returned.
     */
    public Branch(JSONObject json_object) throws JSONException {
        setName(json_object.getString("Nm"));
        setCode(json_object.getString("Kod"));
        setC(json_object.getString("C"));
    }

    public String getC() {
        return C;
    }

    public void setC(String c) {
        C = c;
    }

    private String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Category{");
        sb.append("name='").append(name).append('\'');
        sb.append(", code='").append(code).append('\'');
        sb.append(", C='").append(C).append('\'');
        sb.append('}');
        return sb.toString();
    }


    @Override
    public String getBranchC() {
        return getC();
    }

    @Override
    public void setBranchC(String c) {
        setC(c);
    }

    @Override
    public String getBranchName() {
        return getName();
    }

    @Override
    public String getBranchCode() {
        return getCode();
    }

    @Override
    public String getPlace() {
        return null;
    }
}
