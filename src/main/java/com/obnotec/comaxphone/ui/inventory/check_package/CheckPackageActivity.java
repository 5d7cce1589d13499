/*
 * Runs a two-step package check for a vehicle. First the user fills in the car, package and driver
 * fields and presses next, which requests the package list from the network manager. A non-empty
 * reply hides the form, shows the scan box, and keeps both the list and the car number returned by
 * the server. Each scanned code is normalised by convertPackageBarcode, matched against the list's
 * MitanNo values, marked with SwScan and added to CheckPackageAdapter. Pressing next again splits
 * the list into scanned and unscanned numbers, asks for confirmation if any are unscanned, and
 * reports the scanned ones through updatePackageList before closing.
 */
package com.obnotec.comaxphone.ui.inventory.check_package;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckPackageActivity extends BaseActivity {

    SearchView search_view;
    EditText package_et, car_et, driver_et, searchEditText;
    FrameLayout package_list_fl, details_fl;
    RecyclerView recycler;
    CheckPackageAdapter adapter;

    protected View toolbarNext;
    protected View toolbarCancel;

    WaitDialog waitDialog;

    protected TextView toolbarTitle;

    /**
     * Null until a non-empty list arrives, and the scan box stays hidden until then; scanning
     * writes SwScan directly into these objects.
     */
    JSONArray packageList = null;
    /**
     * Car number taken from the server reply; it is used in the confirmation and result messages
     * and in the status update.
     */
    String CarNum = "";

    public static Intent getIntent(Context context) {
        return new Intent(context, CheckPackageActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_package);

        initialToolBarSetup();

        waitDialog = new WaitDialog(this);

        search_view = findViewById(R.id.search_view);
        package_et = findViewById(R.id.package_et);
        car_et = findViewById(R.id.car_et);
        driver_et = findViewById(R.id.driver_et);
        package_list_fl = findViewById(R.id.package_list_fl);
        details_fl = findViewById(R.id.details_fl);
        recycler = findViewById(R.id.recycler);

        // Hidden until the package list is loaded, so scans only reach the matching code once
        // packageList is set.
        search_view.setVisibility(View.GONE);

        adapter = new CheckPackageAdapter(new JSONArray());
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);

        // Looks up the SearchView's inner text field by its framework id, so a failed scan can
        // select and refocus the entered text.
        int id = search_view.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);

        searchEditText = search_view.findViewById(id);

        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String newText) {
                boolean flag = false;
                // Matching is an exact string comparison against MitanNo after normalising; a scan
                // that does not parse becomes an empty string and matches only an empty MitanNo.
                newText = convertPackageBarcode(newText);
                try {
                    for (int i = 0; i < packageList.length(); i++) {
                        if (packageList.getJSONObject(i).optString("MitanNo").equals(newText)) {
                            // The first matching package is marked and appended to the visible
                            // list; scanning the same package again appends it once more while
                            // SwScan stays true.
                            packageList.getJSONObject(i).put("SwScan", true);
                            setPackageList(packageList.getJSONObject(i));
                            flag = true;
                            break;
                        }
                    }

                    // On a miss, dismissing the message dialog selects the scanned text so the
                    // next scan replaces it; on a hit, the query is cleared without resubmitting.
                    if (!flag)
                        MessageDialog.showDialog(CheckPackageActivity.this, "מטען לא שייך לרכב או לסניף זה", dialog -> {
                            searchEditText.selectAll();
                            searchEditText.requestFocus();
                        });
                    else
                        search_view.setQuery("", false);

                }catch (Exception ignored){ }

                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
    }

    private void setupToolbar(){
        Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.check_package);

        toolbarCancel.setOnClickListener(view -> onBackPressed());

        toolbarNext.setOnClickListener(view -> onNextPressed());
    }

    public void setToolbarTitle(int resId) {
        toolbarTitle.setText(resId);
    }

    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Normalises a scanned package code to a plain number string. One leading '0' is removed, or a
     * leading 'L' on a 20-character code; then every "CT" and "FR" is removed and the rest is
     * parsed as a long. For example, "0CT00123" becomes "CT00123", then "00123", then "123". Input
     * that does not parse, including an empty or null string, gives "".
     */
    public String convertPackageBarcode(String str){
        String s = "";
        try {
            if (str.length() > 0 && str.charAt(0) == '0')
                s = str.substring(1);
            else if(str.length() == 20 && str.charAt(0) == 'L')
                s = str.substring(1);
            else
                s = str;
            s = s.replace("CT", "");
            s = s.replace("FR", "");
            return String.valueOf(Long.parseLong(s));
        }
        catch (Exception e) { return ""; }
    }

    public void onNextPressed() {

        // The visible frame selects the step: if the details form is showing, fetch the list;
        // otherwise finish the scan.
        if(details_fl.getVisibility() == View.VISIBLE){
            String strCarNum = car_et.getText().toString().trim();
            String strPackNum = convertPackageBarcode(package_et.getText().toString().trim());
            String strTrans = driver_et.getText().toString().trim();

            // At least a car or a package number is required; the driver field is optional, and a
            // package code that fails to parse counts as empty.
            if (strPackNum.equals("") && strCarNum.equals("")) {
                package_et.requestFocus();
                package_et.setError("הכנס נתונים באחד השדות");
                return;
            }

            waitDialog.show();

            getNetworkManager().getPackageList(strCarNum, strPackNum, strTrans, new IRequestResultListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    waitDialog.dismiss();
                    try {
                        // The car number is taken from the reply, so a search by package number
                        // alone still yields the car used later in messages and in the status
                        // update.
                        String recvCarNum = result.getJSONObject("Params").optString("CarNum");
                        JSONArray list = result.getJSONArray("Table");

                        // An empty table keeps the form open and shows a message instead.
                        if(list != null && list.length() != 0) {

                            search_view.setVisibility(View.VISIBLE);
                            searchEditText.requestFocus();

                            details_fl.setVisibility(View.GONE);
                            package_list_fl.setVisibility(View.VISIBLE);

                            packageList = list;
                            CarNum = recvCarNum;
                        }
                        else
                            MessageDialog.showDialog(CheckPackageActivity.this, "אין מטענים לבדיקה" );

                    }catch (Exception ignored){}
                }

                @Override
                public void onError(Throwable throwable, String userMessage) {
                    waitDialog.dismiss();
                    MessageDialog.showDialog(CheckPackageActivity.this, userMessage);
                }
            });
        }
        else{
            // Builds comma-separated number lists: if 101 was scanned and 102 and 103 were not,
            // packageScanned is "101" and packageNotScanned is "102,103".
            boolean allScanned = true;
            String packageScanned = "";
            String packageNotScanned = "";

            try {
                for (int i = 0; i < packageList.length(); i++) {
                    if (!packageList.getJSONObject(i).optBoolean("SwScan", false)) {
                        if(packageNotScanned.length() > 0)
                            packageNotScanned += ",";
                        packageNotScanned += packageList.getJSONObject(i).optString("MitanNo", "");

                        allScanned = false;
                    }
                    else{
                        if(packageScanned.length() > 0)
                            packageScanned += ",";
                        packageScanned += packageList.getJSONObject(i).optString("MitanNo", "");
                    }
                }

                if(!allScanned) {
                    // Copied into a local that is never reassigned, so the dialog lambda can
                    // capture it.
                    String scanned = packageScanned;
                    YesNoDialog.showYesNoDialogStr(CheckPackageActivity.this, "טרם נסרקו כל המטענים שמשוייכים לרכב מספר "+ CarNum +
                    ".  מספרי המטענים החסרים הם:" +packageNotScanned+ "\n האם ברצונך להמשיך?", (dialog, which) -> {
                        // Answering no leaves the user on the scan list to keep scanning; yes
                        // reports the partial result.
                        if(which)
                            updatePackageList(false, scanned);
                    });
                }
                else
                    updatePackageList(true, packageScanned);

            }catch (Exception ignored){}

        }
    }

    void setPackageList(JSONObject item){
        try {
            adapter.addItem(item);
        }catch (Exception ignored){ }
    }

    /**
     * Sends the car number and the scanned package numbers, passed in the parameter named
     * branches; swEnd only adds a note about unscanned packages to the success message.
     */
    private void updatePackageList(boolean swEnd, String branches){

        waitDialog.show();
        getNetworkManager().updatePackageListStatus(CarNum, branches, new IRequestResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                waitDialog.dismiss();
                String msg = "תהליך בדיקת מטענים לרכב מספר "+ CarNum+" הסתיים בהצלחה";

                if(!swEnd)
                    msg += ", \n לא נסרקו כל המטענים לסניפך";

                // The activity closes once the result dialog is dismissed.
                MessageDialog.showDialog(CheckPackageActivity.this, msg, dialog -> finish());
            }

            @Override
            public void onError(Throwable throwable, String userMessage) {
                // A failed update only closes the wait dialog, leaving the list on screen so next
                // can be pressed again.
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Hides the soft keyboard for the window that holds the given view.
     */
    public static void hideKeyboard(Context ctx, View view) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }
}
