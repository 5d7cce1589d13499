/*
 * Sends form-encoded POST requests and returns the reply as text. The public methods take a
 * UniRequest's URL, headers, parameters and user agent and pass them to doPost. doPost can encrypt
 * each non-null parameter value with Encrypter, then URL-encodes the parameters into the body and
 * writes it. It reads the body of an OK reply line by line and can decrypt it. doPostAsJson parses
 * that text into a JSONObject.
 */
package com.obnotec.comaxphone.api.requests;

import android.os.StrictMode;
import android.util.Log;

import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequest {

	/**
	 * Sends the values as plain text, still decrypts the reply, and drops the result.
	 */
	public static void doPostNotEncrypted(String url, HashMap<String, String> headers,
										HashMap<String, String> params, String userAgent) throws Exception {

		doPost(url, headers, params, false, true, userAgent,0);
	}

	/**
	 * Returns null only when r is null. A reply that is not JSON, such as the empty text of a
	 * failed request, makes the JSONObject constructor throw.
	 */
	public static JSONObject doPostAsJson(UniRequest r) throws Exception {

		String res = doPostAsString(r);
		return res == null ? null : new JSONObject(res);
	}

	public static String doPostAsString(UniRequest r) throws Exception {
		return r == null ? null : doPost(
				r.getUrl(), r.getHttpHeadersMap(), r.getHttpParamsMap(), true, true, r.userAgent,0);
	}

	/**
	 * timeout is in milliseconds and applies only to connecting, not to reading; zero or less
	 * keeps the default.
	 */
	public static String doPostAsString(UniRequest r,int timeout) throws Exception {
		return r == null ? null : doPost(
				r.getUrl(), r.getHttpHeadersMap(), r.getHttpParamsMap(), true, true, r.userAgent,timeout);
	}

	private static String doPost(String url, HashMap<String, String> mapHeaders,
								 HashMap<String, String> mapParams,
								 boolean requestNeedToEncrypt,  boolean responseNeedToDecrypt, String userAgent, int timeout) throws Exception {
		
		Log.d("atf","\tcall url: " + url );
		Log.d("atf","\theaders: " + mapToString(mapHeaders));
		// only parameter names are logged, values may hold credentials
		Log.d("atf","\tparams: " + (mapParams == null ? "null" : mapParams.keySet().toString()));

		// Lifts StrictMode limits for the current thread, so the network call is allowed even when
		// it runs on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

			// encryptParams replaces the values in the map passed here in place, so that map holds
			// ciphertext afterwards.
			if (requestNeedToEncrypt) {
				encryptParams(mapParams);
			}

			String query = getQuery(mapParams);

			URL obj = new URL(url);
			HttpURLConnection con = (HttpURLConnection) obj.openConnection();

			// URL-encoded text is ASCII, so its length in the default charset equals the UTF-8
			// bytes written below.
			con.setRequestProperty("Content-Length", "" + Integer.toString(query.getBytes().length));
			con.addRequestProperty("User-Agent",userAgent);

			con.setRequestMethod("POST");
			con.setDoInput(true);
			con.setDoOutput(true);
			if(timeout > 0) con.setConnectTimeout(timeout);

			if (mapHeaders != null) {
				for (Map.Entry<String, String> entry : mapHeaders.entrySet()) {
					con.addRequestProperty(entry.getKey(), entry.getValue());
				}
			}

			try {
			OutputStream os = con.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			writer.write(query);
			writer.flush();
			writer.close();
			os.close();
			con.connect();
			int responseCode = con.getResponseCode();

		StringBuilder result = new StringBuilder();
			try {
				Utils.writeLog("EDI addImage doPost length: " + query.getBytes().length );
				Utils.writeLog("EDI addImage doPost: " + responseCode);
				Utils.writeLog("EDI addImage doPost: " + con.getResponseMessage());
			} catch (Exception e) {

			}
			// Any status other than 200 leaves result empty. decrypt then turns that into "",
			// which the method returns instead of throwing.
			if (responseCode == HttpURLConnection.HTTP_OK) {

				BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
				String inputLine;

				// readLine drops line breaks, so a multi-line Base64 reply is joined into one
				// string, which Base64.decode still accepts.
				while ((inputLine = in.readLine()) != null) {

					result.append(inputLine);
				}
				in.close();
			}

			String responseStr = result.toString();
			if (responseNeedToDecrypt) {
				responseStr = Encrypter.decrypt(responseStr);
			}
			Log.d("atf","\tresponse: " + responseStr );
			return responseStr;
			} finally {
				// Runs on both the return path and the exception path.
				con.disconnect();
			}

	}

	/**
	 * Builds "key=value&..." with both sides URL-encoded in UTF-8, and sends a null or empty value
	 * as the text null. For example {a="x y", b=""} gives "a=x+y&b=null", in the map's iteration
	 * order.
	 */
	private static String getQuery(Map<String, String> params) throws UnsupportedEncodingException {
		
		if (null == params) {
			return "";
		}
		
		StringBuilder result = new StringBuilder();

		for (Map.Entry<String, String> entry : params.entrySet()) {

			result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
			result.append("=");
			String value = entry.getValue();
			if (!TextUtils.isEmpty(value)) {
				result.append(URLEncoder.encode(value, "UTF-8"));
			}
			else {
				result.append(URLEncoder.encode("null", "UTF-8"));
			}
			result.append("&");
		}

		// Removes the "&" left after the last pair.
		result.deleteCharAt(result.length() - 1);

		return result.toString();
	}
	
	/**
	 * Formats a map for the log, showing values as well as keys.
	 */
	private static String mapToString(HashMap<String, String> map) {
		
		if (map == null)
			return "null";
		
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		
		for (Map.Entry<String, String> entry : map.entrySet()) {
			builder.append(entry.getKey()).append("=").append(entry.getValue()).append(" ");
		}
		
		builder.append("}");
		
		return builder.toString();
    }
	
	/**
	 * Replacing the value of an existing key is not a structural change, so looping over keySet
	 * does not throw ConcurrentModificationException. Null values stay null, and getQuery then
	 * sends them as "null".
	 */
	private static void encryptParams(Map<String, String> params) {
		
		if (null == params) {
			return;
		}
		
		for (String key : params.keySet()) {
			String value = params.get(key);
			if (null != value) {
				params.put(key, Encrypter.encrypt(value));
			}
		}
	}
}
