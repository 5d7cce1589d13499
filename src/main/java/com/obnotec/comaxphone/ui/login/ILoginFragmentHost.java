/*
 * Requests the login screen sends to its hosting activity: credential lookup, version text, login
 * and the two-step SMS flow.
 */
package com.obnotec.comaxphone.ui.login;

interface ILoginFragmentHost {
    void checkSavedCredentials();
    String getAppVersion();
    void doLoginRequest(String[] credentials, boolean smsPassword);
    void checkSMSParameters(String phone, String type);
    void sendSMS(String kod);
}
