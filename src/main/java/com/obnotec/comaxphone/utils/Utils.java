/*
 * Static helpers shared across the app: soft-keyboard and alert-dialog handling, cutting codes and
 * quantities out of barcode strings, device-id and GUID strings built from the Android ID and the
 * clock, image URLs built from the cached branch, date comparisons, a debug file logger, and
 * parsing of document preference rows into the local database. Most methods stand alone, but
 * several read the Cache singleton (branch, unique device id, document selection setting), so that
 * cache must be filled before they are called. The only shared state is versionCode, filled lazily
 * once, and debugger, which gates writeLog.
 */
package com.obnotec.comaxphone.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.ServerChooser;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.DaoSessionHolder;
import com.obnotec.comaxphone.database.datasource.DocPrefDataSource;
import com.obnotec.comaxphone.database.datasource.WorkerDataSource;
import com.obnotec.comaxphone.database.entities.CategoryEntity;
import com.obnotec.comaxphone.database.entities.DocPrefsEntity;
import com.obnotec.comaxphone.database.entities.ItemDepEntityDao;
import com.obnotec.comaxphone.database.entities.ItemEntityDao;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.objects.CatalogItem;
import com.obnotec.comaxphone.objects.CatalogModel;
import com.obnotec.comaxphone.objects.Product;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	/**
	 * Null until getApplicationVersionCode first succeeds; after that the package manager is not
	 * queried again.
	 */
	private static Integer versionCode;
	/**
	 * Set through setDebugger; while false, writeLog returns before touching storage.
	 */
	private static boolean debugger;

	/**
	 * Hiding needs the window token, so a null view or one not attached to a window is ignored.
	 */
	public static void closeKeyboard(View view) {
		if (view == null || view.getWindowToken() == null)
			return;
		InputMethodManager imm = getInputMethodManager(view.getContext());
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void showAlert(final Context context, int alertMessageId,
			final TextView view) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.alert);
		builder.setMessage(alertMessageId);
		// On dismiss, asks for the soft keyboard and fires the view's click handler; any
		// exception, such as from a null view, is swallowed so dismissal cannot crash.
		builder.setOnDismissListener(dialog -> {
			try {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				view.callOnClick();
			} catch (Exception e) {

			}
		});
		builder.show();
	}

	/**
	 * Exposes the Cache singleton as ICache; workerCodeValid reads the selection setting through
	 * it.
	 */
	protected static ICache getCache() {
		return Cache.getInstance();
	}

	/**
	 * A leading "0" is dropped and the rest parsed as a long, which also strips further zeros
	 * ("00123" gives "123"). Otherwise, for lengths 5 to 13, the first three characters are
	 * dropped and the rest parsed ("7291234" gives "1234"). Blank input and other lengths come
	 * back unchanged. A failed inner parse keeps the original string. A null input, or a lone "0"
	 * whose remainder is empty, throws into the outer catch and yields "".
	 */
	public static String getShortBarcode(String fullBarcode_) {
		String fullBarcode = "";
		try {
			fullBarcode = fullBarcode_;
			if (!fullBarcode_.trim().equals("")) {
				String prefix = fullBarcode.substring(0, 1);

				if (prefix.equals("0")) {
					fullBarcode = String.valueOf(Long.parseLong(fullBarcode
							.substring(1)));
				} else if (!fullBarcode_.trim().equals("")
						&& (fullBarcode_.length() >= 5 && fullBarcode_.length() < 14)) {

					try {
						fullBarcode = String.valueOf(Long.parseLong(fullBarcode_.substring(3)));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		} catch (Exception ex) {
			return "";
		}
		return fullBarcode;
	}

	/**
	 * Takes the six characters after the first, appends "0" and parses them: "2123456012345" gives
	 * "1234560", so 1234560. Inputs shorter than 7 characters, null or non-digit input return 0.
	 */
	public static Long getShakilBarcode(String fullBarcode_) {
		try {
			return Long.parseLong(fullBarcode_.substring(1, 7) + "0");
		} catch (Exception ex) {
			return 0L;
		}
	}

	/**
	 * Same six characters without the appended zero, parsed so leading zeros drop: "2012345..."
	 * gives "12345". Returns "" on failure.
	 */
	public static String getShakilBarcode_new(String fullBarcode_) {
		try {
			return String.valueOf(Long.parseLong(fullBarcode_.substring(1, 7)));
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * For length 13 or 17 reads characters 7 to 11, otherwise characters 13 to 16, then divides by
	 * 1000. Example: "2123456012345" has 13 characters, so "01234" becomes 1.234. Lengths 14 to 16
	 * and anything unparsable return 0.
	 */
	public static Double getShakilQty(String fullBarcode_) {
		try {
			return Double.valueOf(fullBarcode_.length() == 13
					|| fullBarcode_.length() == 17 ? fullBarcode_.substring(
					7, 12) : fullBarcode_.substring(13, 17)) / 1000;
		} catch (Exception ex) {
			return 0D;
		}
	}

	public static void showKeyboard(View view) {
		if (view != null) {
			// Focus comes first so the input method has a target view.
			view.requestFocus();
			InputMethodManager imm = getInputMethodManager(view.getContext());
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	private static InputMethodManager getInputMethodManager(Context context) {
		return (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Each character of the Android ID is replaced by its numeric value, so a letter such as "a"
	 * becomes "10" and digits stay as they are. The digits are joined, and when the result exceeds
	 * seven characters only the first six are kept. A result of exactly seven characters is
	 * returned whole.
	 */
	public static String getUniqueDeviceId(Context context) {
		StringBuilder stringBuilder = new StringBuilder();
		String androidDeviceId = Settings.Secure.getString(
				context.getContentResolver(), "android_id");

		for (int i = 0, n = androidDeviceId.length(); i < n; ++i) {
			stringBuilder.append(Character.getNumericValue(androidDeviceId
					.charAt(i)));
		}

		if (stringBuilder.length() > 7)
			stringBuilder.delete(6, stringBuilder.length());

		return stringBuilder.toString();
	}

	/**
	 * The raw Android ID, without the digit conversion or the cut to six characters.
	 */
	public static String getCleanUniqueDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				"android_id");
	}

	/**
	 * Picks one of three image file names by the first picture flag that is set: flag 1 gives
	 * "<id>.jpg", flag 2 "_<id>.jpg", flag 3 "__<id>.jpg". The company folder is the branch's
	 * Prt_company, or its C code when that is null. Returns null for a null object, an unknown
	 * type, or when no flag is set.
	 */
	public static String formatModelImageURL(Object modelObject) {
		if (modelObject != null) {
			CategoryEntity branch = Cache.getInstance().getBranch();
			String company = branch.getPrt_company() != null ? branch
					.getPrt_company() : branch.getC();
			String id;
			boolean sw1;
			boolean sw2;
			boolean sw3;

			if (modelObject instanceof CatalogModel) {
				CatalogModel model = (CatalogModel) modelObject;

				sw1 = model.isSwPic1();
				sw2 = model.isSwPic2();
				sw3 = model.isSwPic3();
				id = String.valueOf(model.getCode());
			} else if (modelObject instanceof Product) {
				Product model = (Product) modelObject;

				sw1 = model.isSwPic1();
				sw2 = model.isSwPic2();
				sw3 = model.isSwPic3();
				id = String.valueOf(model.getCode());
			} else {
				// Unknown types are logged with all flags false, so the method falls through to
				// return null.
				Log.w("utils",
						"can't resolve url for type of modelObject:"
								+ modelObject.getClass().getName());
				id = "";
				sw1 = false;
				sw2 = false;
				sw3 = false;
			}

			if (sw1) {
				return String.format(
						"https://www.upload-host.example/Max2000Upload/%s/Prt_Degem/%s/%s.jpg",
						UniRequest.LkC, company, id);
			} else if (sw2) {
				return String.format(
						"https://www.upload-host.example/Max2000Upload/%s/Prt_Degem/%s/_%s.jpg",
						UniRequest.LkC, company, id);
			} else if (sw3) {
				return String
						.format("https://www.upload-host.example/Max2000Upload/%s/Prt_Degem/%s/__%s.jpg",
								UniRequest.LkC, company, id);
			}
		}

		return null;
	}

	/**
	 * The base URL comes from the system property named by ServerChooser.SERVER_URL_SETTING, with
	 * a fixed default, and the folder is always the cached branch's C code. ImageSizeBig gives
	 * "<id>.jpg"; every other size gives "_<id>.jpg".
	 */
	public static String formatItemImageURL(String company, String id,
			ImageSize size) {
		String urlPatter = String.format(
				"%sMax2000Upload/%s/Prt_Pic/%s", System.getProperty(ServerChooser.SERVER_URL_SETTING, "https://www.upload-host.example/"),
				UniRequest.LkC, Cache.getInstance().getBranch().getC());

		switch (size) {
		case ImageSizeBig:
			return String.format("%s/%s.jpg", urlPatter, id);
		default:
			return String.format("%s/_%s.jpg", urlPatter, id);
		}
	}

	/**
	 * Uses the fixed host and the Prt_company-or-C folder. Only CatalogItem and Product set an id,
	 * so any other type returns null.
	 */
	public static String formatItemImageURL(Object modelObject, ImageSize size) {
		CategoryEntity branch = Cache.getInstance().getBranch();
		String company = branch.getPrt_company() != null ? branch
				.getPrt_company() : branch.getC();
		String id = null;

		if (modelObject instanceof CatalogItem) {
			CatalogItem model = (CatalogItem) modelObject;
			id = String.valueOf(model.getCode());
		} else if (modelObject instanceof Product) {
			Product model = (Product) modelObject;
			id = String.valueOf(model.getCode());
		}

		if (id != null) {
			String urlPatter = String.format(
					"https://www.upload-host.example/Max2000Upload/%s/Prt_Pic/%s",
					UniRequest.LkC, company);
			switch (size) {
			case ImageSizeBig:
				return String.format("%s/%s.jpg", urlPatter, id);
			default:
				return String.format("%s/_%s.jpg", urlPatter, id);
			}
		}
		return null;
	}

	/**
	 * Returns null when the package lookup fails.
	 */
	public static String getVersionName(Context context) {
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * The lookup result is kept in versionCode. While the lookup fails the method returns 0 and
	 * tries again on the next call.
	 */
	public static int getApplicationVersionCode(Context context) {
		if (versionCode == null) {
			try {
				PackageInfo pInfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
				versionCode = pInfo.versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return versionCode != null ? versionCode : 0;
	}

	public static boolean isNetworkAvailable(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A connection that is still being set up also counts as available; no active network
		// gives false.
		return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
	}

	public static boolean isWorkerCodeValid(String code) {
		// Valid when at least one worker has this kod; a null or empty result is invalid.
		List<WorkerEntity> list = WorkerDataSource.getInstance().findByKod(code);
		return list != null && !list.isEmpty();
	}

	/**
	 * Setting "0" skips the check and returns true, and a non-null entity is always accepted. A
	 * null entity is refused, with an alert, only when the setting is "2"; any other value lets it
	 * through.
	 */
	public static boolean workerCodeValid(final Context activity, WorkerEntity entity) {
		if (!getCache().getDocSwSelectByUser().equals("0")) {
			if (entity == null) {
				if (getCache().getDocSwSelectByUser().equals("2")) {
					showAlert(activity, R.string.worker_code_dialog_message);
					return false;
				}
			} else {
				return true;
			}
		}
		return true;
	}

	/**
	 * Reads the "Table" array and turns each row into a DocPrefsEntity. Missing string fields
	 * default to "" (a few to "0") and numeric ones to 0. A row that fails JSON access is reported
	 * through the network manager and skipped, and the loop goes on to the next row.
	 */
	public static void parseAndSaveDocPrefs(JSONObject json) {
		DocPrefDataSource docPrefDataSource = DocPrefDataSource.getInstance();
		JSONArray jsonArray = json.optJSONArray("Table");
		if (jsonArray != null) {

			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject object = jsonArray.getJSONObject(i);
					DocPrefsEntity entity = new DocPrefsEntity();

					// Rows are keyed by the branch that is active in the cache at parse time.
					long companyC = Long.parseLong(Cache.getInstance().getBranch().getC());

					entity.setCompanyC(companyC);

					entity.setType(object.optString("Type", "").trim());
					entity.setSwMustRef(object.optString("SwMustRef", "").trim());
					entity.setSwMustScmBikoret(object.optString("SwMustScmBikoret","").trim());
					entity.setSwFromGivun(object.optString("SwFromGivun", "").trim());
					entity.setMaxCmt(object.optString("MaxCmt", "").trim());
					entity.setSwStatus(object.optString("SwStatus", "").trim());
					entity.setSwPrm1(object.optString("SwPrm1", "").trim());
					entity.setSwMikum(object.optString("SwMikum", "").trim());
					entity.setSwLoMhr_Scr(object.optString("SwLoMhr_Scr", "").trim());
					entity.setDateDoc_From(object.optString("DateDoc_From", "").trim());
					entity.setDateDoc_To(object.optString("DateDoc_To", "").trim());
					entity.setSwChgObligo(object.optString("SwChgObligo", "").trim());
					entity.setSwChgCmtMlay(object.optString("SwChgCmtMlay", "").trim());
					entity.setSwAmaraCursor(object.optString("SwAmaraCursor", "").trim());
					entity.setSwCmt1(object.optString("SwCmt1", "").trim());
					entity.setSwTk(object.optString("SwTk", "").trim());
					entity.setSign(object.optString("Sign", "").trim());
					entity.setSwMustReturnType_Doc(object.optString("SwMustReturnType_Doc", "").trim());
					entity.setLikut_OnlyUserMenuTv(object.optString("Likut_OnlyUserMenuTv", "").trim());
					entity.setSwRedPoint_Auto(object.optString("SwRedPoint_Auto", "").trim());
					entity.setSwMustPratim(object.optString("SwMustPratim", "").trim());
					entity.setSwMust_KabatNm(object.optString("SwMust_KabatNm", "").trim());
					entity.setSwMust_NmNaag(object.optString("SwMust_NmNaag", "").trim());
					entity.setSwMust_NumCar(object.optString("SwMust_NumCar", "").trim());
					entity.setSwRedPoint_Reason(object.optString("SwRedPoint_Reason", "").trim());
					entity.setSwMesofon_ChkCmtPrt(object.optString("SwMesofon_ChkCmtPrt", "").trim());
					entity.setCmtDocIshur(object.optString("CmtDocIshur", "").trim());
					entity.setSwMustReceiveSign(object.optString("SwMustReceiveSign", "").trim());
					entity.setSwNotChk_PrtHasum(object.optString("SwNotChk_PrtHasum", "").trim());
					entity.setSwMustRemarksIn(object.optString("SwMustRemarksIn", "").trim());
					entity.setSwKlitatPrtByAriza(object.optString("SwKlitatPrtByAriza", "").trim());
					entity.setMlyByMhr(object.optString("MlyByMhr", "").trim());
					entity.setSwMustReturnType_BM(object.optString("SwMustReturnType_BM", "").trim());
					entity.setStorePasul(object.optString("StorePasul", "0").trim());
					entity.setSwNoShiuchEDI(object.optString("SwNoShiuchEDI", "0").trim());
					entity.setSwDeposit(object.optInt("SwStatus", 0));
					entity.setSwPrtBonus(object.optString("SwPrtBonus", "0").trim());
					entity.setMaxDocLines(object.optLong("MaxDocLines", 0));
					entity.setSwExpirationDate(object.optString("SwDateTokef", ""));
					entity.setSwChkStore_DateStop_Buy(object.optString("SwChkStore_DateStop_Buy", ""));

					entity.setMoveToComp_Spk(object.optString("MoveToComp_Spk", "0"));
					entity.setMoveToComp_SwUpMhr(object.optString("MoveToComp_SwUpMhr", "0"));
					entity.setSwNoChkPrtArc(object.optString("SwNoChkPrtArc", "0"));

					entity.setIgulAfterMaam(object.optInt("IgulAfterMaam", 0));

                    entity.setSwMaxCmt_Block(object.optInt("SwMaxCmt_Block", 0));

					// Deletes the first stored row of the same Type before insertOrReplace, so the
					// new values take its place.
					List<DocPrefsEntity> row = docPrefDataSource.findByType(entity.getType());
					if (row != null && !row.isEmpty()) {
						docPrefDataSource.delete(docPrefDataSource.findByType(entity.getType()).get(0));
					}
					docPrefDataSource.insertOrReplace(entity);
				} catch (JSONException e) {
					ComaxPhoneApplication.getInstance().getNetworkManager().writeError(" Utils - parseAndSaveDocPrefs", e);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Joins the cached unique device id with the current time in hex, pads with '0' to 32
	 * characters, then splits the first 32 as 8-4-4-4-12. Example: a 17-character join gets 15
	 * zeros appended before the split.
	 */
	public static String generateGUID() {
		String retVal = Cache.getInstance().getUniqueDeviceId()
				.concat(Long.toHexString(Calendar.getInstance().getTimeInMillis()));
		if (retVal.length() > 32) {
			retVal.substring(0, 32);
		}

		if (retVal.length() < 32) {
			int x = 32 - retVal.length();
			for (int i = 0; i < x; i++) {
				retVal += "0";
			}
		}

		String guid = retVal.substring(0, 8) + "-";
		guid += retVal.substring(8, 12) + "-";
		guid += retVal.substring(12, 16) + "-";
		guid += retVal.substring(16, 20) + "-";
		guid += retVal.substring(20, 32);

		return guid;
	}

	/**
	 * Produces the same 8-4-4-4-12 string as generateGUID by identical steps.
	 */
	public static String generateUniqeNumber() {
		String retVal = Cache.getInstance().getUniqueDeviceId()
				.concat(Long.toHexString(Calendar.getInstance().getTimeInMillis()));
		if (retVal.length() > 32) {
			retVal.substring(0, 32);
		}

		if (retVal.length() < 32) {
			int x = 32 - retVal.length();
			for (int i = 0; i < x; i++) {
				retVal += "0";
			}
		}

		String guid = retVal.substring(0, 8) + "-";
		guid += retVal.substring(8, 12) + "-";
		guid += retVal.substring(12, 16) + "-";
		guid += retVal.substring(16, 20) + "-";
		guid += retVal.substring(20, 32);

		return guid;
	}

	/**
	 * Epoch milliseconds with the last three digits cut off, which is whole seconds as text:
	 * 1700000000123 gives "1700000000".
	 */
	public static String generateLocalDoc() {
		long timetampInt = Calendar.getInstance().getTimeInMillis();
		String timetamp = String.valueOf(timetampInt);
		timetamp = timetamp.substring(0, timetamp.length() - 3);
		return timetamp;
	}

	/**
	 * Plain alert with the fixed title and no dismiss handling.
	 */
	public static void showAlert(Context context, int alertMessageId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.alert);
		builder.setMessage(alertMessageId);
		builder.show();
	}

	/**
	 * The caller's listener runs when the dialog closes, whatever closed it.
	 */
	public static void showAlert(Context context, int alertMessageId,
			DialogInterface.OnDismissListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.alert);
		builder.setMessage(alertMessageId);
		builder.setOnDismissListener(listener);
		builder.show();
	}

	public static void showAlert(Context context, int alertMessageId,
			EditText view) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.alert);
		builder.setMessage(alertMessageId);
		// Refocusing and selecting all the text means the next typing replaces the old value;
		// exceptions are swallowed.
		builder.setOnDismissListener(dialog -> {
			try {
				view.requestFocus();
				view.selectAll();
			} catch (Exception e) {

			}
		});
		builder.show();
	}

	public static void showAlertNotCancelable(final Context context, int alertMessageId,
			final EditText view) {
		// Built with create() so the cancel flags can be set: the back key and touches outside do
		// not close it, only OK does, after which the field gets focus again.
		final AlertDialog alert = new AlertDialog.Builder(context).create();
		alert.setTitle(R.string.alert);
		alert.setMessage(context.getString(alertMessageId));
		alert.setCancelable(false);
		alert.setCanceledOnTouchOutside(false);
		alert.setOnDismissListener(dialog -> {
			try {
				view.requestFocus();
			} catch (Exception e) {

			}
		});
		alert.setButton(context.getResources().getString(R.string.label_ok), (dialog, which) -> {
			dialog.dismiss();
		});
		alert.show();

	}

	/**
	 * Here the resource id is the title and the free-text message is the body.
	 */
	public static void showAlert(Context context, int alertMessageId,
			String errorMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(alertMessageId);
		builder.setMessage(errorMessage);
		builder.show();
	}

	/**
	 * True when the date, parsed month-first by Formatter, is at or before the current instant.
	 * Null, blank or unparsable input gives false.
	 */
	public static boolean dateMMDDIsOver(String dateInsertedStr) {
		if (dateInsertedStr == null || dateInsertedStr.trim().equals("")) {
			return false;
		}
		try {
			Date dateInserted = Formatter.parseMMDDYYYY(dateInsertedStr.trim());
			Date now = Calendar.getInstance().getTime();
			return !dateInserted.after(now);
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * Same rule as dateMMDDIsOver, but the date is parsed day-first.
	 */
	public static boolean dateDDMMIsOver(String dateInsertedStr) {
		if (dateInsertedStr == null || dateInsertedStr.trim().equals("")) {
			return false;
		}
		try {
			Date dateInserted = Formatter.parseDDMMYYYY(dateInsertedStr.trim());
			Date now = Calendar.getInstance().getTime();
			return !dateInserted.after(now);
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * A null date is never over; otherwise it is over once it is not after now.
	 */
	public static boolean dateIsOver(Date dateInserted) {
		if (dateInserted == null)
			return false;
		try {
			Date now = Calendar.getInstance().getTime();
			return !dateInserted.after(now);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Whole days from the parsed month-first date to now, with integer division truncating toward
	 * zero. A date 36 hours back gives 1; a future date gives 0 or a negative count. Blank or
	 * unparsable input gives 0.
	 */
	public static long dateIsOverByDay(String dateInsertedStr) {
		if (dateInsertedStr == null || dateInsertedStr.trim().equals("")) {
			return 0;
		}
		try {
			Date dateInserted = Formatter.parseMMDDYYYY(dateInsertedStr.trim());
			Date now = Calendar.getInstance().getTime();
			long startTime = dateInserted.getTime();
			long endTime = now.getTime();
			long diffTime = endTime - startTime;
			// 86,400,000 ms per day; the int product stays below 2^31, so it does not overflow.
			long diffDays = diffTime / (1000 * 60 * 60 * 24);
			return diffDays;
		} catch (ParseException e) {
			return 0;
		}
	}

	public static boolean isDebugger() {
		return debugger;
	}

	public static void setDebugger(boolean debugger) {
		Utils.debugger = debugger;
	}

	/**
	 * Appends "timestamp - message" lines to a file per day, LogFile-yyyy-MM-dd, under
	 * documents/Vendor/PDA/Logs on external storage, creating the folder and the file as needed.
	 * Every exception is swallowed, so logging never interrupts the caller.
	 */
	public static void writeLog(String message) {

		try {
			if (!isDebugger()) {
				return;
			}
			File logPath = new File(Environment
					.getExternalStorageDirectory().getPath()
					+ "/documents/Vendor/PDA/Logs");

			if (!logPath.exists()) {
				logPath.mkdirs();
			}

			String timeStamp = new SimpleDateFormat("yyyy-MM-dd")
					.format(Calendar.getInstance().getTime());

			File file = new File(logPath, String.format("LogFile-%s",
					timeStamp));

			if (!file.exists()) {
				file.createNewFile();
			}

			OutputStreamWriter osw = new OutputStreamWriter(
					new FileOutputStream(file, true));

			message += "\n";

			String messageWithDate = String.format(
					"%s - %s",
					Formatter.getLogTimeStamp(Calendar.getInstance().getTime()),
					message);

			osw.write(messageWithDate);
			osw.flush();
			osw.close();
		} catch (Exception e) {

		}
	}

	public static void finishOrRestart(Integer message, Activity activity) {
		// The activity finishes whichever choice is made; when the callback flag is true, the
		// intent that started it is launched again, restarting the same screen.
		YesNoDialog.showYesNoDialog(activity, message, R.string.new_,
				R.string.exit, (dialog, which) -> {
            activity.finish();
            if (which) {
                Intent intent = activity.getIntent();
                activity.finish();
                activity.startActivity(intent);
            }
        });

	}

	/**
	 * Whole days from time1 to time2 in MM/dd/yyyy. Dates three days apart give 3, or -3 in
	 * reverse order. Returns 0 when either string fails to parse.
	 */
	public static Long DiffrenceBetween2Dates(String time1, String time2) {

		Long differenceLong = 0L;

		SimpleDateFormat myFormat = new SimpleDateFormat("MM/dd/yyyy");
		// Strict parsing rejects values such as month 13 instead of rolling them into the next
		// year.
		myFormat.setLenient(false);

		Date date1;
		Date date2;

		try {
			date1 = myFormat.parse(time1);
			date2 = myFormat.parse(time2);

			long diff = date2.getTime() - date1.getTime();

			differenceLong = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

		} catch (ParseException e) {

			e.printStackTrace();
		}
		return differenceLong;
	}

	/**
	 * Scales by 100, rounds with Math.round and scales back: 3.14159 becomes 314.159, then 314,
	 * then 3.14.
	 */
	public static double round(double value) {
		int places = 2;
		long factor = (long) Math.pow(10, places);
		value = value * factor;
		long tmp = Math.round(value);
		return (double) tmp / factor;
	}

	/**
	 * Builds raw SQL that sums, per line, the chosen price column times QUANTITY times (100 -
	 * DISCOUNT). That product is then combined through the plusOrMinus operator with vatRate when
	 * SW_VAT_CALCULATE is 0 or null, and with 1 otherwise. Lines are joined to items and their
	 * departments and limited to one parent entity. Example: price 10, quantity 2, discount 0,
	 * flag 1 gives 10*2*100*1 = 2000.
	 */
	public static double certificateItemsPriceSum(String itemsPrice,
			double vatRate, String plusOrMinus, String tableName, long parentId) {


		String query = String.format("select sum( ((DocItems.%s) * DocItems.QUANTITY ) * "
				+ "(100- DocItems.DISCOUNT) %s "

				+ "(case when SW_VAT_CALCULATE = 0 or SW_VAT_CALCULATE is null then %s  else 1 end))"

				+ "  from %s DocItems "
				+ " left join %s items on items.%s= DocItems.ITEM__C "
				+ " left join %s department on department.%s=items.%s "
				+ " where DocItems.PARENT_ENTITY_ID=%s ",

				itemsPrice, plusOrMinus, vatRate, tableName,
				"ITEM_ENTITY",
				ItemEntityDao.Properties.C.columnName,
				"ITEM_DEP_ENTITY",
				ItemDepEntityDao.Properties.C.columnName,
				ItemEntityDao.Properties.Department.columnName,
				parentId);

		// The cursor is closed in finally even when reading the sum throws.
		Cursor c = DaoSessionHolder.getDaoSession().getDatabase()
				.rawQuery(query, null);
		try {
			c.moveToFirst();

			double sum = c.getDouble(0);

			return sum;
		} finally {
			c.close();
		}
	}

	public static double addVAT(double value) {
		// Multiplies by the fixed factor 1.17: 100 gives 117.
		return value * 1.17;
	}

	public static double removeVAT(double value) {
		// Inverse of addVAT: 117 gives 100.
		return value / 1.17;
	}

}
