package com.obnotec.comaxphone.api.requests;

public class ServerChooser {
    /** Setting (a system property) that points every request at another server, such as the ERP stand-in. */
    public static final String SERVER_URL_SETTING = "comaxphone.server.url";
    private static final String url_israel = "https://api.example/";
    private static final String url_israel_test = "https://api-test.example/";
    public static final String url_rami = "https://api-partner.example/";

    /**
     * isTestMode is read on each call, so a switch affects only requests built afterwards.
     */
    public static String getUrl() {
        if (UniRequest.isTestMode && System.getProperty(SERVER_URL_SETTING) == null) {
            return url_israel_test;
        }
        return System.getProperty(SERVER_URL_SETTING, url_israel);
    }

    static String getRamiUrl() {
        return System.getProperty(SERVER_URL_SETTING, url_rami);
    }
}
