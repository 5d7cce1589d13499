/*
 * Holds two string values from a sign-check response; both start as empty strings, so each getter
 * returns "" until its setter is called.
 */
package com.obnotec.comaxphone.api.responseDto;

public class CheckSignResultDTO {
    private String terminal270Sw = "";
    private String terminal271Ref = "";

    public void setTerminal_270Sw(String terminal270Sw) {
        this.terminal270Sw = terminal270Sw;
    }

    public String getTerminal270Sw() {
        return terminal270Sw;
    }

    public void setTerminal_271Ref(String terminal271Ref) {
        this.terminal271Ref = terminal271Ref;
    }

    public String getTerminal_271Ref() {
        return terminal271Ref;
    }
}
