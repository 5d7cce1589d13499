/*
 * Calls the login host makes back into the login screen, carrying saved credentials and the
 * results of the SMS steps.
 */
package com.obnotec.comaxphone.ui.login;

import org.json.JSONObject;

interface ILoginFragment {
    void setSavedLogin(String user, String password);
    void checkSMSParams(boolean isValid);
    void afterSendSMS(JSONObject response);
}
