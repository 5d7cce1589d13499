/*
 * Wraps one department read from a JSON object with the keys "C", "Kod" and "Nm", all kept as
 * strings.
 */
package com.obnotec.comaxphone.objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Department {

    private String code = null;
    private String kod = null;
    private String name = null;

    /**
     * All three keys are required, and a missing one throws JSONException; because the setters are
     * private, the fields cannot be changed afterwards.
     */
    public Department(JSONObject json_object) throws JSONException {
        setCode(json_object.getString("C"));
        setKod(json_object.getString("Kod"));
        setName(json_object.getString("Nm"));
    }

    public String getCode() {
        return code;
    }

    private void setCode(String code) {
        this.code = code;
    }

    public String getKod() {
        return kod;
    }

    private void setKod(String kod) {
        this.kod = kod;
    }

    public String getName() {
        return name;
    }

    private void setName(String name) {
        this.name = name;
    }

}
