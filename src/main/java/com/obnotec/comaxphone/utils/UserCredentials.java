package com.obnotec.comaxphone.utils;

import android.content.Context;

/**
 * The store the user works in (name and C), kept across app starts. Fields are set directly and
 * written with saveState.
 */
public class UserCredentials {

    private static final String KEY_USER_CREDENTIALS = "user_credentials";
    private static UserCredentials instance;

    public String StoreN;
    public String StoreC;

    /**
     * The one instance, read from the saved state on first use.
     */
    public static synchronized UserCredentials getInstance(Context context) {
        if (instance == null) {
            instance = new PersistenceManager(context).getObject(KEY_USER_CREDENTIALS, UserCredentials.class);
            if (instance == null) instance = new UserCredentials();
        }
        return instance;
    }

    public void saveState(Context context) {
        new PersistenceManager(context).saveObject(KEY_USER_CREDENTIALS, this);
    }
}
