package com.obnotec.comaxphone.api.requests;

class ServerChooser {
    private static final String url_israel = "https://api.example/";
    private static final String url_israel_test = "https://api-test.example/";
    public static final String url_rami = "https://api-partner.example/";

    /**
     * isTestMode is read on each call, so a switch affects only requests built afterwards.
     */
    static String getUrl() {
        if (UniRequest.isTestMode) {
            return url_israel_test;
        }
        return url_israel;
    }

    static String getRamiUrl() {
        return url_rami;
    }
}
