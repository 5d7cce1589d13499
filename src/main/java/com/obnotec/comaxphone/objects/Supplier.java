/*
 * Holds a supplier built either from a JSON search row or from three strings, and exposes it
 * through ISupplier. Code and kod are stored as strings. getSuppliersCode and getSuppliersKod
 * parse them to Long on each call and return null when the string is null or empty.
 */
package com.obnotec.comaxphone.objects;

import android.text.TextUtils;

import com.obnotec.comaxphone.view_model.ISupplier;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Supplier row of the supplier searches (Mobile/Spk.aspx, Server/Combo/UsersComp.aspx): "C" is
 * required, "Kod", "Nm" and "DateStopHechzer" stay empty when absent.
 */
public class Supplier implements ISupplier, Serializable {

    private String code;
    private String name;
    private String kod;
    /**
     * Starts as "", so an object built with the three-string constructor, which never sets this
     * field, still returns "" and not null.
     */
    private String dateStopHechzer = "";

    public Supplier(JSONObject json) throws JSONException {
        code = json.getString("C");
        kod = json.optString("Kod", "");
        // kod is not trimmed here. getSuppliersKod trims it before parsing, but getKod and
        // getSupKod return it as stored.
        name = json.optString("Nm", "").trim();
        dateStopHechzer = json.optString("DateStopHechzer", "");
    }

    public Supplier(String code, String name, String kod) {
        this.code = code;
        this.name = name;
        this.kod = kod;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getKod() {
        return kod;
    }

    @Override
    public Long getSuppliersKod() {
        // Example: kod " 123 " gives 123. A non-numeric kod such as "A1" throws
        // NumberFormatException. A kod of only spaces is not empty to TextUtils, so it is trimmed
        // to "" and parseLong throws.
        return TextUtils.isEmpty(kod) ? null : Long.parseLong(kod.trim());
    }

    @Override
    public String getSuppliersName() {
        return name;
    }

    @Override
    public Long getSuppliersCode() {
        // Parses code in the same way as getSuppliersKod, with the same null, empty and
        // non-numeric cases.
        return TextUtils.isEmpty(code) ? null : Long.parseLong(code.trim());
    }

    @Override
    public String getSupplierDateStopHechzer() {
        return dateStopHechzer;
    }

    @Override
    public String getSupKod() {
        return kod;
    }
}
