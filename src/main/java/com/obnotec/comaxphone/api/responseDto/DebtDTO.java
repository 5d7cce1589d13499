/*
 * Carries debt figures for one record: a type code, a balance, a sum, pay terms and an ordered map
 * of named debt amounts. Fields are set one by one, and isInvalid reports whether any of them was
 * set.
 */
package com.obnotec.comaxphone.api.responseDto;

import java.util.LinkedHashMap;

public class DebtDTO {

    private int type;
    private Double balance;
    private Double sum;
    private String payType;
    private String payDays;
    /**
     * LinkedHashMap keeps the debt entries in the order they were put in.
     */
    private LinkedHashMap<String, Double> debts;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Double getBalance() {
        return balance;
    }

    public void setSum(Double sum) {
        this.sum = sum;
    }

    public Double getSum() {
        return sum;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayDays(String payDays) {
        this.payDays = payDays;
    }

    public String getPayDays() {
        return payDays;
    }

    public void setDebts(LinkedHashMap<String, Double> debts) {
        this.debts = debts;
    }

    public LinkedHashMap<String, Double> getDebts() {
        return debts;
    }

    /**
     * True only while every field is at its initial value: type 0 and all references null. Setting
     * any one of them, even to an empty map or an empty string, makes this false.
     */
    public boolean isInvalid() {
        return type == 0 && debts == null && balance == null &&
                sum == null && payDays == null && payType == null;
    }
}
