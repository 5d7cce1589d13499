/*
 * Listener that receives a parsed JSON body, or a failure with a message.
 */
package com.obnotec.comaxphone.api.interfaces;

import org.json.JSONObject;

public interface IResultJsonListener {

    void onSuccess(JSONObject body);

    void onError(Throwable throwable, String message);

}
