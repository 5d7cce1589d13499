/*
 * Holds the permission name string that allows setting the system time.
 */
package com.obnotec.comaxphone;

public final class Manifest {
    public static final class permission {
        public static final String SET_TIME = "android.permission.SET_TIME";
    }
}
