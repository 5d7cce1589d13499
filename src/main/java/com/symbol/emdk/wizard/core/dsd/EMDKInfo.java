/*
 * Holds a shared emdkCategory value in one instance, which getInstance creates on its first call
 * and returns on every later call.
 */
package com.symbol.emdk.wizard.core.dsd;

// NOTE:  Prototype singleton.

public class EMDKInfo {
    public String emdkCategory;

    private static EMDKInfo instance = null;

    protected EMDKInfo() {}

    public static EMDKInfo getInstance() {
        if(instance == null) {
           instance = new EMDKInfo();
        }

        return instance;
    }
}
