/*
 * Builds a new surface record from the user's choices and weighings, then sends it to the server.
 * The flow starts at getWorkStation, which fixes workStation and then loads surfaces, packages and
 * item groups for it. Picking a group loads that group's items into a searchable list, and picking
 * an item opens the package picker. The pick dialogs and onNextPressed fill the shared newSurface.
 * calcItemWeight keeps item_weight_tv up to date, and both onNextPressed and submit read the
 * weight back from that text.
 */
package com.obnotec.comaxphone.ui.inventory.surface_construction.surface_construction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.datasource.UserPropertiesDataSource;
import com.obnotec.comaxphone.database.entities.UserPropertiesEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.fragment_new.jsonList.JSONListFragment;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the list fragment's item callback, so tapping a row in the item list reaches
 * onItemSelected.
 */
public class SurfaceConstructionActivity extends BaseActivity implements JSONListFragment.IItemListAdapterListener {
    protected LinearLayout search_view_ll;
    protected LinearLayout surface_details_ll;
    RecyclerView recycler;
    EditText package_et;
    EditText surface_et;
    EditText weight_et;
    TextView item_weight_tv;
    TextView item_tv;
    TextView package_weight_tv;
    SearchView search_view;
    Button weight_btn;
    EditText package_qty_et;
    EditText surface_weight_et;
    WaitDialog waitDialog;
    JSONListFragment listFragment;
    NewSurface newSurface;
    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;
    /**
     * Server arrays filled by the fetch callbacks. Each fetch method replaces its array before
     * sending the request, so a picker opened while a request is still running shows an empty
     * list.
     */
    private JSONArray GroupItemList;
    private JSONArray ItemList;
    private JSONArray surfaceList;
    private JSONArray packageList;
    private FragmentManager mFragmentManager;
    /**
     * Zero means no work station has been resolved yet, and getWorkStation also treats a stored
     * zero as missing.
     */
    int workStation = 0;

    public static Intent getIntent(Context context) {
        return new Intent(context, SurfaceConstructionActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surface_construction);
        initialToolBarSetup();
        newSurface = new NewSurface();
        recycler = (RecyclerView) findViewById(R.id.recycler);
        surface_details_ll = (LinearLayout) findViewById(R.id.surface_details_ll);
        search_view_ll = (LinearLayout) findViewById(R.id.search_view_ll);
        package_et = (EditText) findViewById(R.id.package_et);
        package_qty_et = (EditText) findViewById(R.id.package_qty_et);
        surface_et = (EditText) findViewById(R.id.surface_et);
        surface_weight_et = (EditText) findViewById(R.id.surface_weight_et);
        weight_et = (EditText) findViewById(R.id.weight_et);
        item_weight_tv = (TextView) findViewById(R.id.item_weight_tv);
        item_tv = (TextView) findViewById(R.id.item_tv);
        package_weight_tv = (TextView) findViewById(R.id.package_weight_tv);
        search_view = (SearchView) findViewById(R.id.search_view);
        weight_btn = (Button) findViewById(R.id.weight_btn);
        waitDialog = new WaitDialog(this);
        mFragmentManager = getSupportFragmentManager();
        // The search bar stays hidden until showItemList shows the item list.
        search_view_ll.setVisibility(View.GONE);
        package_et.setOnClickListener(v -> showPackage());
        surface_et.setOnClickListener(v -> {
            showSurface();
        });
        // Enter released in the package count field opens the surface picker. Returning false lets
        // the key event go on to the field's default handling.
        package_qty_et.setOnKeyListener((v, keyCode, event) -> {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_UP) {
                showSurface();
            }
            return false;
        });
        surface_weight_et.setOnKeyListener((v, keyCode, event) -> {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_UP) {
                weight_et.requestFocus();
            }
            return false;
        });
        // One watcher is shared by the four inputs, so editing gross weight, package weight,
        // surface weight or package count recomputes the item weight.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                calcItemWeight();
            }
        };
        weight_et.addTextChangedListener(textWatcher);
        package_weight_tv.addTextChangedListener(textWatcher);
        surface_weight_et.addTextChangedListener(textWatcher);
        package_qty_et.addTextChangedListener(textWatcher);
        weight_btn.setOnClickListener(v -> getWeight());
        // Starts the load chain; every later network call uses the workStation it resolves.
        getWorkStation();
    }

    /**
     * Uses the work station code cached in user properties when it is nonzero. Otherwise it asks
     * the server: exactly one returned station is saved at once, while zero or several open a
     * picker, which is empty for an empty response.
     */
    private void getWorkStation() {
        UserPropertiesEntity userPropertiesEntity = UserPropertiesDataSource.getInstance().getUserProperties();
        if (userPropertiesEntity == null || userPropertiesEntity.getWorkStationC() == 0) {
            waitDialog.show();
            getNetworkManager().getWorkStation(new IRequestResultListener<JSONArray>() {
                @Override
                public void onSuccess(JSONArray response) {
                    waitDialog.dismiss();
                    if (response.length() == 1) {
                        try {
                            saveWorkStation(response.getJSONObject(0));
                        } catch (Exception e) {
                        }
                    } else {
                        showWorkStationList(response);
                    }
                }

                @Override
                public void onError(Throwable t, String error) {
                    Utils.showAlert(SurfaceConstructionActivity.this, R.string.server_error, error);
                    waitDialog.dismiss();
                }
            });
        } else {
            workStation = userPropertiesEntity.getWorkStationC();
            getSurfaceList();
            getGroupItemByWorkStation();
        }
    }

    /**
     * Creates user properties when none are stored and copies code "C" and name "Nm" into them. It
     * persists them with insertOrReplace and then starts the same two loads as the cached path in
     * getWorkStation.
     */
    private void saveWorkStation(JSONObject jsonObject) {
        UserPropertiesEntity userPropertiesEntity = UserPropertiesDataSource.getInstance().getUserProperties();
        if (userPropertiesEntity == null)
            userPropertiesEntity = new UserPropertiesEntity();
        try {
            // optInt yields 0 when "C" is absent, which leaves workStation at zero and makes the
            // next launch ask the server again.
            userPropertiesEntity.setWorkStationC(jsonObject.optInt("C"));
            userPropertiesEntity.setWorkStationName(jsonObject.optString("Nm"));
            workStation = userPropertiesEntity.getWorkStationC();
        } catch (Exception e) {
        }
        UserPropertiesDataSource.getInstance().insertOrReplace(userPropertiesEntity);
        getSurfaceList();
        getGroupItemByWorkStation();
    }

    /**
     * Lists station names from "Nm" in array order, so the dialog's index maps back to the same
     * JSON entry.
     */
    private void showWorkStationList(JSONArray jsonArray) {
        List<CharSequence> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                list.add(jsonArray.getJSONObject(i).optString("Nm"));
            } catch (Exception e) {
            }
        }
        Dialogs.showEDICausesDialogWithCustomTitle(this, R.string.choose_work_station,
                list.toArray(new CharSequence[list.size()]),
                (dialog, which) -> {
                    // The bound check keeps the chosen index inside the array before that entry is
                    // saved.
                    if (jsonArray.length() > which)
                        try {
                            saveWorkStation(jsonArray.getJSONObject(which));
                        } catch (Exception e) {
                        }
                    dialog.dismiss();
                }, false);
    }


    /**
     * The dialog's listener writes the read value with three decimals, for example 12.5 as
     * "12.500". That fires the shared watcher, so the item weight is recomputed.
     */
    private void getWeight() {
        GetWeightDialog getWeightDialog = GetWeightDialog.newInstance();
        getWeightDialog.setListener(d -> {
            // String.format uses the default locale, so the decimal separator follows the device
            // settings.
            weight_et.setText(String.format("%.3f", d));
            getWeightDialog.dismiss();
        });
        getWeightDialog.show(getFragmentManager(), "");
    }

    /**
     * Filters ItemList on submit by substring match against "barcode" or "name". For example,
     * query "12" keeps barcode "4512" and name "A12". Clearing the query restores the full list.
     * The listeners read the listFragment field when they fire, so showItemList must assign it
     * first.
     */
    public void setItemSearcher() {
        search_view.setQueryHint(getString(R.string.scan_or_type_barcode));
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                try {
                    JSONArray products_json = new JSONArray();
                    for (int i = 0; i < ItemList.length(); i++) {
                        // String.contains is case sensitive, so "abc" does not match "ABC".
                        if ((ItemList.getJSONObject(i).optString("barcode", "").contains(query)
                                || ItemList.getJSONObject(i).optString("name", "").contains(query)
                        ))
                            products_json.put(ItemList.getJSONObject(i));
                    }
                    listFragment.setItemEntities(products_json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                if (query.trim().length() == 0) {
                    listFragment.setItemEntities(ItemList);
                    listFragment.refreshList();
                }
                return false;
            }
        });
    }

    /**
     * Sends the work station, newSurface and the item weight parsed from item_weight_tv.
     * Unparsable text sends 0. On success Utils.finishOrRestart handles leaving the screen.
     */
    private void submit() {
        waitDialog.show();
        Double weight = 0d;
        try {
            weight = Double.parseDouble(item_weight_tv.getText().toString().trim());
        } catch (Exception e) {
        }
        getNetworkManager().createNewSurface(workStation, newSurface,weight, new IRequestResultListener<String>() {
            @Override
            public void onSuccess(String response) {
                Utils.finishOrRestart(R.string.the_surface_was_received, SurfaceConstructionActivity.this);
                waitDialog.dismiss();

            }

            @Override
            public void onError(Throwable t, String error) {
                Utils.showAlert(SurfaceConstructionActivity.this, R.string.server_error, error);
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Next starts hidden; showSurfaceDetails reveals it after a surface or package is picked.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);

        toolbarNext = findViewById(R.id.actionBarNext);
        toolbarNext.setVisibility(View.GONE);
        toolbarNext.setOnClickListener(v -> SurfaceConstructionActivity.this.onNextPressed());

    }

    /**
     * Splits the response by "type": 1 goes to surfaces, and anything else, including a missing
     * type that optInt reads as 0, goes to packages.
     */
    private void getSurfaceList() {
        surfaceList = new JSONArray();
        packageList = new JSONArray();
        getNetworkManager().getSurfaceList(workStation, new IRequestResultListener<JSONArray>() {
            @Override
            public void onSuccess(JSONArray response) {
                try {
                    for (int i = 0; i < response.length(); i++) {
                        if (response.getJSONObject(i).optInt("type") == 1) {
                            surfaceList.put(response.getJSONObject(i));
                        } else {
                            packageList.put(response.getJSONObject(i));
                        }
                    }
                    // With exactly one surface only its name is prefilled. newSurface.surfaceId
                    // stays zero, so onNextPressed still opens the surface picker.
                    if (surfaceList.length() == 1) {
                        surface_et.setText(surfaceList.getJSONObject(0).optString("name", "").trim());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable t, String error) {
                Utils.showAlert(SurfaceConstructionActivity.this, R.string.server_error);
                waitDialog.dismiss();
            }
        });
    }

    /**
     * On success the group picker opens right away, so the user chooses a group before anything
     * else on the screen.
     */
    private void getGroupItemByWorkStation() {
        GroupItemList = new JSONArray();
        waitDialog.show();
        getNetworkManager().getGroupItemByWorkStation(workStation, new IRequestResultListener<JSONArray>() {
            @Override
            public void onSuccess(JSONArray response) {
                GroupItemList = response;
                showGroupItemList();
                waitDialog.dismiss();
            }

            @Override
            public void onError(Throwable t, String error) {
                Utils.showAlert(SurfaceConstructionActivity.this, R.string.server_error);
                waitDialog.dismiss();
            }
        });
    }

    /**
     * The group id comes from the group picker; on success the items replace the details panel
     * through showItemList.
     */
    private void getItemsByGroup(Long id) {
        ItemList = new JSONArray();
        waitDialog.show();
        getNetworkManager().getItemsByGroup(workStation, id, new IRequestResultListener<JSONArray>() {
            @Override
            public void onSuccess(JSONArray response) {
                ItemList = response;
                waitDialog.dismiss();
                showItemList();
            }

            @Override
            public void onError(Throwable t, String error) {
                Utils.showAlert(SurfaceConstructionActivity.this, R.string.server_error);
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Checks in a fixed order: surface, package, blank gross weight, then item weight above zero,
     * and only then submit. The first missing part reopens its picker or sets an error.
     */
    public void onNextPressed() {
        try {
            // An unparsable count leaves newSurface's previous package count in place.
            newSurface.setPackageCount(Integer.parseInt(package_qty_et.getText().toString().trim()));
        } catch (Exception e) {
        }
        Double weight = 0d;
        try {
            weight = Double.parseDouble(item_weight_tv.getText().toString().trim());
        } catch (Exception e) {
        }
        // Example: surface and package chosen, gross "10" and item weight "-1.50". The blank check
        // passes, the weight <= 0 branch sets the error and nothing is sent.
        if (newSurface.surfaceId == 0)
            showSurface();
        else if (newSurface.packageId == 0)
            showPackage();
        else if (weight_et.getText().toString().trim().equals("")) {
            weight_et.setError("שקול משטח");
        } else if (weight <= 0) {
            weight_et.setError("משקל שלילי לפריט");
        } else {
            submit();
        }
    }

    /**
     * Item weight = gross weight − (surface weight + package weight × package count). Example:
     * gross 25, surface 3.00, package 0.50 × 4 gives 25 − 5 = 20.00.
     */
    private void calcItemWeight() {
        // The package check looks at package_et, the package name, not at package_weight_tv. Any
        // blank input clears the result.
        if (surface_weight_et.getText().toString().trim().equals("")
                || package_et.getText().toString().trim().equals("")
                || weight_et.getText().toString().trim().equals("")
                || package_qty_et.getText().toString().trim().equals("")) {
            item_weight_tv.setText("");
            return;
        }
        try {
            Double sum_weight = 0d;
            sum_weight += Double.parseDouble(surface_weight_et.getText().toString().trim());
            sum_weight += Double.parseDouble(package_weight_tv.getText().toString().trim()) * Integer.parseInt(package_qty_et.getText().toString().trim());
            Double weight = Double.parseDouble(weight_et.getText().toString().trim()) - sum_weight;
            item_weight_tv.setText(String.format("%.2f", weight));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows group names from "name"; a pick loads that group's items by its "id".
     */
    private void showGroupItemList() {
        List<CharSequence> list = new ArrayList<>();
        for (int i = 0; i < GroupItemList.length(); i++) {
            try {
                list.add(GroupItemList.getJSONObject(i).optString("name"));
            } catch (Exception e) {
            }
        }
        Dialogs.showEDICausesDialogWithCustomTitle(this, R.string.choose_group_item,
                list.toArray(new CharSequence[list.size()]),
                (dialog, which) -> {
                    if (GroupItemList.length() > which)
                        try {
                            getItemsByGroup(GroupItemList.getJSONObject(which).optLong("id"));
                        } catch (Exception e) {
                        }
                    dialog.dismiss();
                });
    }

    /**
     * A new fragment is created on each call, and its list is the whole ItemList until a search
     * narrows it.
     */
    private void showItemList() {
        search_view_ll.setVisibility(View.VISIBLE);
        surface_details_ll.setVisibility(View.GONE);
        listFragment = new JSONListFragment();
        setItemSearcher();
        listFragment.setItemEntities(ItemList);
        replaceFragment(listFragment);
    }

    /**
     * Formats the barcode as a number with no decimals, so 7290001234567 prints without a
     * fraction. optDouble gives NaN when the barcode is missing or not numeric. The method then
     * brings back the details panel and opens the package picker.
     */
    @Override
    public void onItemSelected(JSONObject jsonObject) {
        item_tv.setText(String.format("%.0f", jsonObject.optDouble("barcode")) +" - " + jsonObject.optString("name"));
        newSurface.setItemId(jsonObject.optLong("id"));
        removeFragment(listFragment);
        search_view_ll.setVisibility(View.GONE);
        surface_details_ll.setVisibility(View.VISIBLE);
        showPackage();
    }

    /**
     * Stores the surface id and name, and writes its "packageWeight" with two decimals into
     * surface_weight_et, which fires the watcher. Focus then moves to that field.
     */
    private void showSurface() {
        List<CharSequence> list = new ArrayList<>();
        for (int i = 0; i < surfaceList.length(); i++) {
            try {
                list.add(surfaceList.getJSONObject(i).optString("name"));
            } catch (Exception e) {
            }
        }
        Dialogs.showEDICausesDialogWithCustomTitle(this, R.string.choose_surface,
                list.toArray(new CharSequence[list.size()]),
                (dialog, which) -> {
                    if (surfaceList.length() > which) {
                        try {
                            newSurface.setSurfaceId(surfaceList.getJSONObject(which).optInt("id"));
                            surface_et.setText(surfaceList.getJSONObject(which).optString("name"));
                            surface_weight_et.setText(String.format("%.2f", surfaceList.getJSONObject(which).optDouble("packageWeight")));
                            surface_weight_et.requestFocus();
                        } catch (Exception e) {
                        }
                        showSurfaceDetails();
                    }
                    dialog.dismiss();
                });
    }

    /**
     * Stores the package id and name, and writes the package's "packageWeight" into
     * package_weight_tv, which fires the watcher. Focus then moves to the count field.
     */
    private void showPackage() {
        List<CharSequence> list = new ArrayList<>();
        for (int i = 0; i < packageList.length(); i++) {
            try {
                list.add(packageList.getJSONObject(i).optString("name"));
            } catch (Exception e) {
            }
        }
        Dialogs.showEDICausesDialogWithCustomTitle(this, R.string.choose_package,
                list.toArray(new CharSequence[list.size()]),
                (dialog, which) -> {
                    if (packageList.length() > which) {
                        try {
                            newSurface.setPackageId(packageList.getJSONObject(which).optInt("id"));
                            package_et.setText(packageList.getJSONObject(which).optString("name"));

                            package_weight_tv.setText(String.format("%.2f", packageList.getJSONObject(which).optDouble("packageWeight")));
                            package_qty_et.requestFocus();
                        } catch (Exception e) {
                        }
                        showSurfaceDetails();
                    }
                    dialog.dismiss();
                });
    }

    /**
     * Picking a surface or a package reveals Next; the required fields are checked later by
     * onNextPressed.
     */
    private void showSurfaceDetails() {
        toolbarNext.setVisibility(View.VISIBLE);

    }

    /**
     * Binds the toolbar views first, because the title and the cancel listener use them.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.surface_construction_menu);
        toolbarCancel.setOnClickListener(v -> finish());
    }

    public void setToolbarTitle(int resId) {
        toolbarTitle.setText(resId);
    }

    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }

    /**
     * Closes the screen directly, also while the item list is shown.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * commitAllowingStateLoss does not throw when a network callback arrives after the state is
     * saved, but that transaction may be lost on restore.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction()
                .replace(R.id.list_fl, fragment)
                .commitAllowingStateLoss();
    }

    public void removeFragment(Fragment fragment) {
        mFragmentManager.beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    /**
     * Hides the soft keyboard for the window that the given view is attached to.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager =(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
