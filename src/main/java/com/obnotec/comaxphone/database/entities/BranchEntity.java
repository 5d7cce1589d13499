/*
 * Branch record stored by BranchEntityDao and exposed to view code through IBranch. In that
 * interface the branch key is the text field C, not the database id. The entity is filled either
 * from cursor rows or from a JSON object through parse, which reads the keys C, Nm and Kod.
 * getPlace always returns null.
 */
package com.obnotec.comaxphone.database.entities;

import com.obnotec.comaxphone.view_model.IBranch;

import org.json.JSONException;
import org.json.JSONObject;

public class BranchEntity implements IBranch{
    private Long id;
    private String name;
    private String code;
    private String C;

    public BranchEntity() {
        this.id=null;
        this.name=null;
        this.code=null;
        this.C=null;
    }

    public BranchEntity(Long id, String name, String code, String C) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.C = C;
    }
    /**
     * id stays null, so inserting this entity lets SQLite assign the row key.
     */
    public BranchEntity(String name, String code, String C) {

        this.name = name;
        this.code = code;
        this.C = C;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getC() {
        return C;
    }

    public void setC(String c) {
        this.C = c;
    }

    /**
     * The IBranch key maps to C, the code read from JSON, not to id, which is the local row key.
     */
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

    public void parse(JSONObject jsonObject) throws JSONException {
        // All three reads run before any setter. A missing key therefore throws JSONException and
        // leaves the entity unchanged.
        String C = String.valueOf(jsonObject.getString("C"));
        String name = String.valueOf(jsonObject.getString("Nm"));
        String code = String.valueOf(jsonObject.getString("Kod"));

        setC(C);
        setName(name);
        setCode(code);
    }
}
