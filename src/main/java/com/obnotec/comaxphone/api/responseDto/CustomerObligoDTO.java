/*
 * Builds a customer obligo result from a JSON object by reading a message and two numeric flags.
 * Each key is read on its own, so a missing or malformed key leaves only that field at its
 * default.
 */
package com.obnotec.comaxphone.api.responseDto;

import org.json.JSONObject;

public class CustomerObligoDTO {
    private String MessageToDisplay = "";
    /**
     * Defaults kept when a key cannot be read: 0 for both flags and "" for the message.
     */
    private Long SwWarn = 0L, SwBlockCustomer = 0L;

    /**
     * Each key has its own try block; a failure prints a stack trace and parsing goes on, so a DTO
     * is returned even when every read fails.
     */
    public static CustomerObligoDTO parseFromJSON(JSONObject JSONObj) {
        CustomerObligoDTO correctDto = new CustomerObligoDTO();
        try {
            correctDto.setSwWarn(JSONObj.getLong("SwWarn"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            correctDto.setMessageToDisplay(JSONObj.getString("MessageToDisplay"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            correctDto.setSwBlockCustomer(JSONObj.getLong("SwBlockCustomer"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return correctDto;
    }

    public String getMessageToDisplay() {
        return MessageToDisplay;
    }

    public Long getSwBlockCustomer() {
        return SwBlockCustomer;
    }

    public Long getSwWarn() {
        return SwWarn;
    }

    public void setMessageToDisplay(String messageToDisplay) {
        MessageToDisplay = messageToDisplay;
    }

    public void setSwBlockCustomer(Long swBlockCustomer) {
        SwBlockCustomer = swBlockCustomer;
    }

    public void setSwWarn(Long swWarn) {
        SwWarn = swWarn;
    }
}
