/*
 * Keeps the app's settings in one SharedPreferences instance: user names, login details, feature
 * and sync flags, connection state and the menu usage history. Getters fall back to "" or false
 * when a key is missing. The offline password is saved as a random salt and a PBKDF2 hash.
 * isPasswordEqualToLastPassword checks against that form, and converts a stored value that is not
 * in salt:hash form into it once it matches.
 */
package com.obnotec.comaxphone.utils;

import android.content.SharedPreferences;

import com.obnotec.comaxphone.ui.util.HistoryStatistics;
import com.obnotec.comaxphone.utils.interfaces.IPrefs;
import com.google.gson.Gson;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class AppPref implements IPrefs {

    /**
     * This key is only read in this class, so it reads false unless something else has written it.
     */
    private final static String PREF_KIOSK_MODE = "pref_kiosk_mode";
    /**
     * PBKDF2 settings: 10000 HMAC-SHA1 rounds, a 16-byte random salt and a 32-byte key, which is
     * requested below as 32 * 8 = 256 bits.
     */
    private static final int PASSWORD_HASH_ITERATIONS = 10000;
    private static final int PASSWORD_SALT_LENGTH = 16;
    private static final int PASSWORD_HASH_LENGTH = 32;
    private final SharedPreferences prefs;

    public AppPref(SharedPreferences p) {
        prefs = p;
    }

    private SharedPreferences getSharedPrefs() {
        return prefs;
    }

    private SharedPreferences.Editor getPrefsEditor() {
        return getSharedPrefs().edit();
    }

    @Override
    public String getPreviousUser() {
        return getSharedPrefs().getString("usernameprevious", "");
    }

    @Override
    public void setCurrentUser(String str) {
        prefs.edit().putString("username", str).apply();
    }

    @Override
    public String getCurrentUser() {
        return getSharedPrefs().getString("username", "");
    }

    @Override
    public void setCurrentUserC(String str) {
        // The userC key is also written by saveLoginData, so whichever of the two calls runs later
        // wins.
        prefs.edit().putString("userC", str).apply();
    }

    @Override
    public String getCurrentUserC() {
        return getSharedPrefs().getString("userC", "");
    }

    @Override
    public void setPreviousUser(String str) {
        getPrefsEditor().putString("usernameprevious", str).apply();
    }

    @Override
    public void setLastChooseCompanyByCode(String value) {
        getPrefsEditor().putString("last_choose_company_by_c", value).apply();
    }

    @Override
    public void saveLoginData(String company, String login, String userC) {
        SharedPreferences.Editor pe = getPrefsEditor();
        pe.putString("login_company", company);
        pe.putString("login_login", login);
        pe.putString("userC", userC);
        // commit writes synchronously and blocks until the values are on disk. The other setters
        // here use apply, which writes in the background.
        pe.commit();
    }

    @Override
    public void saveLoginDataForOfflineLast(String company, String login, String password) {
        SharedPreferences.Editor pe = getPrefsEditor();
        pe.putString("login_company_last", company);
        pe.putString("login_login_last", login);
        // Only the salted hash is stored. A null password is passed on as null without hashing.
        pe.putString("login_password_last", password == null ? null : hashPassword(password));
        pe.apply();
    }

    /**
     * Checked crypto errors, such as a missing algorithm, are rethrown unchecked as
     * IllegalStateException.
     */
    private static byte[] derivePasswordHash(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt,
                    PASSWORD_HASH_ITERATIONS, PASSWORD_HASH_LENGTH * 8);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A fresh salt on each call means the same password hashes differently each time. The stored
     * text is Base64(salt) + ":" + Base64(hash). 16 bytes encode to 24 characters and 32 bytes to
     * 44, so the string is 69 characters long.
     */
    private static String hashPassword(String password) {
        byte[] salt = new byte[PASSWORD_SALT_LENGTH];
        new SecureRandom().nextBytes(salt);
        return Base64.encodeToString(salt, Base64.NO_WRAP) + ":"
                + Base64.encodeToString(derivePasswordHash(password, salt), Base64.NO_WRAP);
    }

    @Override
    public void setWorkWithBoxesExpress(boolean value) {
        getPrefsEditor().putBoolean("work_with_boxes", value).apply();
    }

    @Override
    public boolean getWorkWithBoxesExpress() {
        return getSharedPrefs().getBoolean("work_with_boxes", false);
    }

    @Override
    public String getLastChooseCompanyByCode() {
        return getSharedPrefs().getString("last_choose_company_by_c", "");
    }

    private String getSavedLoginDataForOfflineLastCompany() {
        return getSharedPrefs().getString("login_company_last", "");
    }

    private String getSavedLoginDataForOfflineLastLogin() {
        return getSharedPrefs().getString("login_login_last", "");
    }

    private String getSavedLoginDataForOfflineLastPassword() {
        return getSharedPrefs().getString("login_password_last", "");
    }

    @Override
    public String getLoginLogin() {
        return getSharedPrefs().getString("login_login", "");
    }

    @Override
    public String getLoginCompany() {
        return getSharedPrefs().getString("login_company", "");
    }

    @Override
    public boolean isCompanyEqualToLastCompany(String company) {
        // company must not be null. A missing saved value is "", which only an empty company
        // equals.
        return company.equals(getSavedLoginDataForOfflineLastCompany());
    }

    @Override
    public boolean isLoginEqualToLastLogin(String login) {
        return login.equals(getSavedLoginDataForOfflineLastLogin());
    }

    @Override
    public boolean isPasswordEqualToLastPassword(String password) {
        String stored = getSavedLoginDataForOfflineLastPassword();
        // The -1 limit keeps trailing empty parts, so "abc:" splits into two parts instead of one.
        String[] parts = stored.split(":", -1);
        if (parts.length == 2) {
            try {
                // Android's Base64.decode throws IllegalArgumentException on malformed text, and
                // that falls through to the plain comparison below.
                byte[] salt = Base64.decode(parts[0], Base64.NO_WRAP);
                byte[] expected = Base64.decode(parts[1], Base64.NO_WRAP);
                // Only a pair with exactly these lengths is treated as a hash. The password is
                // re-derived with the stored salt and compared with MessageDigest.isEqual.
                if (salt.length == PASSWORD_SALT_LENGTH && expected.length == PASSWORD_HASH_LENGTH) {
                    return MessageDigest.isEqual(expected, derivePasswordHash(password, salt));
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        // A stored value that is not a valid hash pair is compared as plain text. On a match it is
        // replaced by a salted hash, so later checks take the hash path. With nothing stored the
        // value is "", so only an empty password matches, and nothing is rewritten.
        boolean matches = password.equals(stored);
        if (matches && !stored.isEmpty()) {
            getPrefsEditor().putString("login_password_last", hashPassword(password)).apply();
        }
        return matches;
    }

    @Override
    public void saveConnectionState(boolean isConnected) {
        getPrefsEditor().putBoolean("connection_state", isConnected).apply();
    }

    @Override
    public boolean getConnectionState() {
        return getSharedPrefs().getBoolean("connection_state", false);
    }

    @Override
    public HistoryStatistics getHistoryStatistics() {
        SharedPreferences prefs = getSharedPrefs();

        // With no saved key, "{}" yields an object whose history is null and hasSetup is false, so
        // setHistory must be called before update can run.
        String statisticsJsonString = prefs.getString("history_statistics", "{}");
        return new Gson().fromJson(statisticsJsonString, HistoryStatistics.class);
    }

    @Override
    public void saveHistoryStatistics(HistoryStatistics historyStatistics) {
        SharedPreferences.Editor editor = getPrefsEditor();
        Gson gson = new Gson();
        // Gson writes the instance fields history and hasSetup; the static constants are not
        // included.
        String statisticsJsonString = gson.toJson(historyStatistics);
        editor.putString("history_statistics", statisticsJsonString);
        editor.apply();
    }

    @Override
    public boolean getKioskModeState() {
        return getSharedPrefs().getBoolean(PREF_KIOSK_MODE, false);
    }

    @Override
    public void setReference(String value) {
        prefs.edit().putString("reference", value).apply();
    }

    @Override
    public void setWaitingForNetworkToSync(boolean value) {
        getPrefsEditor().putBoolean("waitForSnc", value).apply();
    }

    @Override
    public boolean isWaitingForNetworkToSync() {
        return getSharedPrefs().getBoolean("waitForSnc", false);
    }

    @Override
    public void setPhotoStatus(boolean value) {
        getPrefsEditor().putBoolean("photoStatus", value).apply();
    }

    @Override
    public boolean getPhotoStatus() {
        return getSharedPrefs().getBoolean("photoStatus", false);
    }
}
