/*
 * Holds two base URL string constants, one for each server host.
 */
package com.obnotec.comaxphone.api;

class Urls {

        public static final String BASE_URL_ISRAEL = "https://api.example/";
        public static final String BASE_URL_RAMI_LEVI = "https://api-two.example/";

}
