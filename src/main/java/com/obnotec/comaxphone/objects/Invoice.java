/*
 * Turns one JSON object into an Invoice record. Five keys are required and throw JSONException
 * when missing. All other keys are optional, and a failed read prints a stack trace and leaves
 * that field null. Two fields each have two source keys, and the later read overwrites the earlier
 * one, so the order of the try blocks decides which value wins. checkoutReference normalizes the
 * reference after construction.
 */
package com.obnotec.comaxphone.objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Invoice {

    private Long c = null;
    private String date = null;
    private String payment_date = null;
    private Long type = null;
    private Long document = null;
    /**
     * Filled from "Details" first, then overwritten by "Remarks" when that key is present.
     */
    private String details = null;
    /**
     * Filled from "ScmDoc" first, then overwritten by "Scm" when that key is present.
     */
    private Double money = null;
    private Double balance = null;
    private Double balance1 = null;
    private Long line = null;
    private String acount = null;
    private Long acountCode = null;
    private String typeName = null;
    /**
     * Only the constructor and checkoutReference can change this, since setReference is private.
     */
    private String reference = null;
    private String accounting_date = null;
    private String activity_date = null;
    private String alternate_acount = null;
    private String alternateAcountCode = null;

    public Invoice(JSONObject json_object) throws JSONException {
        // The required keys are "C", "DateDoc", "DatePeraon", "DocType" and "Doc"; a missing one
        // aborts construction.
        c = json_object.getLong("C");
        date = json_object.getString("DateDoc");
        payment_date = json_object.getString("DatePeraon");
        type = json_object.getLong("DocType");
        document = json_object.getLong("Doc");
        // These four reads share one try, so the first failure skips the rest. Without "Details",
        // money, balance and balance1 are not read from this block even if their keys exist,
        // though money can still come from "Scm" below.
        try {
            details = json_object.getString("Details");
            money = json_object.getDouble("ScmDoc");
            balance = json_object.getDouble("Yitra");
            balance1 = json_object.getDouble("Yitra1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            typeName = json_object.getString("DocTypeNm");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            line = json_object.getLong("Line");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            acount = json_object.getString("Idx");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // "IdxKod" is read as a Long, while "IdxNegdiKod" below is read as a String.
            acountCode = json_object.getLong("IdxKod");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            reference = json_object.getString("Ref");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            alternate_acount = json_object.getString("IdxNegdi");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            alternateAcountCode = json_object.getString("IdxNegdiKod");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            accounting_date = json_object.getString("DateUpdate");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            activity_date = json_object.getString("DateIt");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the "ScmDoc" read, so for {"ScmDoc": 10, "Scm": 12} money ends as 12.0. When
        // "Scm" is missing, the catch keeps the earlier value.
        try {
            money = json_object.getDouble("Scm");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same overwrite rule as money: "Remarks" replaces any "Details" value, and its absence
        // keeps the earlier one.
        try {
            details = json_object.getString("Remarks");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Long getLine() {
        return line;
    }

    public void setLine(Long line) {
        this.line = line;
    }

    public String getAcount() {
        return acount;
    }

    public void setAcount(String acount) {
        this.acount = acount;
    }

    public Long getAcountCode() {
        return acountCode;
    }

    public void setAcountCode(Long acountCode) {
        this.acountCode = acountCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getReference() {
        return reference;
    }

    private void setReference(String reference) {
        this.reference = reference;
    }

    public String getAccounting_date() {
        return accounting_date;
    }

    public void setAccounting_date(String accounting_date) {
        this.accounting_date = accounting_date;
    }

    public String getActivity_date() {
        return activity_date;
    }

    public void setActivity_date(String activity_date) {
        this.activity_date = activity_date;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPayment_date() {
        return payment_date;
    }

    public void setPayment_date(String payment_date) {
        this.payment_date = payment_date;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public Long getDocument() {
        return document;
    }

    public void setDocument(Long document) {
        this.document = document;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Double getBalance1() {
        return balance1;
    }

    public void setBalance1(Double balance1) {
        this.balance1 = balance1;
    }

    public Long getC() {
        return c;
    }

    public void setC(Long c) {
        this.c = c;
    }

    public String getAlternate_acount() {
        return alternate_acount;
    }

    public void setAlternate_acount(String alternate_acount) {
        this.alternate_acount = alternate_acount;
    }

    public String getAlternateAcountCode() {
        return alternateAcountCode;
    }

    public void setAlternateAcountCode(String alternateAcountCode) {
        this.alternateAcountCode = alternateAcountCode;
    }


    /**
     * Replaces both a null reference and the literal text "null" with an empty string, so
     * afterwards getReference returns neither; any other value is left unchanged.
     */
    public void checkoutReference() {
        if (getReference() == null || getReference().equals("null")) setReference("");
    }


}
