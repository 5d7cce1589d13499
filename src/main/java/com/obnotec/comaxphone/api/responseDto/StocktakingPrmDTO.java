/*
 * Parses stocktaking parameters from a JSON object: an hour and minute, an hours-without-update
 * value and a maximum line count. Each key is read on its own, so a missing key leaves only its
 * field at 0.
 */
package com.obnotec.comaxphone.api.responseDto;

import org.json.JSONObject;

public class StocktakingPrmDTO {
    /**
     * All four start at 0, which is what a getter returns when its key was missing or could not be
     * read as an int.
     */
    private int hour, minutes, hoursWithoutUpdate, maxLine_masofon;
    /**
     * Four independent try blocks; a failure prints a stack trace and parsing moves on, so a DTO
     * is returned every time. The key SwHourNoUpdate fills hoursWithoutUpdate, and MaxLine_Masofon
     * fills maxLine_masofon.
     */
    public static StocktakingPrmDTO parseFromJSON(JSONObject JSONObj) {
        StocktakingPrmDTO correctDto = new StocktakingPrmDTO();
        try {
            correctDto.setHour(JSONObj.getInt("Hour"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            correctDto.setMinutes(JSONObj.getInt("Minutes"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            correctDto.setHoursWithoutUpdate(JSONObj.getInt("SwHourNoUpdate"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            correctDto.setMaxLine_masofon(JSONObj.getInt("MaxLine_Masofon"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return correctDto;
    }

    private void setHour(int hour) {
        this.hour = hour;
    }

    public int getHour() {
        return hour;
    }

    private void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getMinutes() {
        return minutes;
    }

    private void setHoursWithoutUpdate(int hoursWithoutUpdate) { this.hoursWithoutUpdate = hoursWithoutUpdate; }

    public int getHoursWithoutUpdate() { return  hoursWithoutUpdate; }

    public int getMaxLine_masofon() {
        return maxLine_masofon;
    }

    public void setMaxLine_masofon(int maxLine_masofon) {
        this.maxLine_masofon = maxLine_masofon;
    }
}
