/*
 * Builds the login request for "Organization/Login.aspx" from the credentials, device details and
 * app version passed to the constructor. setupRequest builds one of two forms. The demo form
 * carries only the language. The full form carries organization, user, password, app name, phone,
 * device ID, the manufacturer serial from Cache and the current version code.
 */
package com.obnotec.comaxphone.api.requestDto;

import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.utils.Cache;

public class RequestLogin {
	public final String organization;
	public final String username;
	public final String password;
	public final String appName;

	/**
	 * isDemo compares this value with 2, so this value decides which form setupRequest builds.
	 */
	private final short taskType = 1;

	private String mobileNo;
	private String uniqueID;
	private int versionCode;
	private String SwPasswordSMSLk;


	private final String url = "Organization/Login.aspx";
	private final String command = "login";
	private final String lang = null;

	public RequestLogin(String organization, String username, String password, String appName, String phoneNumber, String  uniqueID, int versionCode, String SwPasswordSMSLk) {
		this.organization = organization;
		this.username = username;
		this.password = password;
		this.appName = appName;
		this.mobileNo = phoneNumber;
		this.uniqueID = uniqueID;
		this.versionCode = versionCode;
		this.SwPasswordSMSLk = SwPasswordSMSLk;
	}

	public UniRequest setupRequest() {
		UniRequest r = new UniRequest(url, command);

		if (isDemo()) {
			r.addLine("SwLang", lang);
		} else {
			r.addLine("org", organization);
			r.addLine("username", username);
			r.addLine("password", password);
			r.addLine("appName", appName);
			r.addLine("MobileNo", mobileNo);
			r.addLine("deviceOpenUDID", uniqueID);
			// The serial is read from the Cache singleton when setupRequest runs, not when the
			// object is built.
			r.addLine("SerialNo", Cache.getInstance().getManufacturerSerial());
			r.addLine("CurrVer", String.valueOf(versionCode));
			// The flag line is sent only for the exact string "1"; null or any other value leaves
			// it out.
			if ("1".equals(SwPasswordSMSLk)) {
				r.addLine("SwPasswordSMSLk", SwPasswordSMSLk);
			}
		}
		return r;
	}

	private boolean isDemo() {
		return taskType == 2;
	}
}
