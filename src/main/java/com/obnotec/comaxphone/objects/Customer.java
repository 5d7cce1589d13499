/*
 * Reads one customer from a JSON object into fields that have getters only. "C" and "Kod" are read
 * with getString and getLong, which throw JSONException when the key is missing. The other fields
 * default to "" and are trimmed. The class is Serializable, so any field added must also be
 * serializable.
 */
package com.obnotec.comaxphone.objects;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Customer row of Lk/Lk.aspx. "C" and "Kod" are required; the rest stay empty when absent.
 */
public class Customer implements Serializable {

    private String code;
    private Long kod;
    private String name;
    private String tel;
    private String pelefon;
    private String email;
    private String groupNm;
    private String city;
    private String address;

    public Customer(JSONObject json) throws JSONException {
        code = json.getString("C");
        // org.json's getLong also accepts a numeric string such as "42"; a non-numeric value
        // throws JSONException.
        kod = json.getLong("Kod");
        name = json.optString("Nm", "").trim();
        tel = json.optString("Tel", "").trim();
        pelefon = json.optString("Pelefon", "").trim();
        email = json.optString("Email", "").trim();
        groupNm = json.optString("GroupNm", "").trim();
        city = json.optString("City", "").trim();
        // The "Street" key is stored as address.
        address = json.optString("Street", "").trim();
    }

    public String getCode() {
        return code;
    }

    public Long getKod() {
        return kod;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getPelefon() {
        return pelefon;
    }

    public String getEmail() {
        return email;
    }

    public String getGroupNm() {
        return groupNm;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
