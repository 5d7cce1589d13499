package com.obnotec.comaxphone.database.entities;

import org.json.JSONObject;

/**
 * Stocktaking type or refund cause: a numeric code, its text code (Kod) and its name.
 */
public class Cause {

    private Long id;
    private int code;
    private String kod;
    private String name;


    public Cause() {
    }

    public Cause(Long id, int code, String kod, String name) {
        this.id = id;
        this.code = code;
        this.kod = kod;
        this.name = name;
    }

    /**
     * Kod stays null, which marks the entry as a placeholder rather than a server row.
     */
    public Cause(int code, String name) {
        this.code = code;
        this.name = name;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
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

    /**
     * Builds a cause from a server row: Kod (a number) and Nm.
     */
    public static Cause parseFromJSON(JSONObject json) {
        Cause cause = new Cause(json.optInt("Kod", 0), json.optString("Nm", ""));
        cause.setKod(json.optString("Kod"));
        return cause;
    }

}
