/*
 * Exposes a branch's place, code, name and a settable getBranchC value.
 */
package com.obnotec.comaxphone.view_model;

public interface IBranch {
    String getPlace();
    String getBranchCode();
    String getBranchName();
    String getBranchC();

    void setBranchC(String s);
}
