/*
 * Runs a planogram screen with three levels: a list of planograms, the items of one planogram, and
 * the detail of one item. On start it asks the server to check dates and then loads every
 * planogram. A search lists the matches, or opens the items directly when only one planogram
 * matches. On an item's detail, the Next button sends an order quantity to the server. The single
 * SearchView is shared between levels, so its query listener is swapped between planogram search
 * (setPlanogramSearcher) and item filtering (setItemSearcher) depending on which screen is shown.
 * Fragments replace one another in R.id.main_frame without a back stack, and onBackPressed reads
 * the three fragment fields to decide where to step back.
 */
package com.obnotec.comaxphone.ui.procurement.planogram;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.ItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives callbacks from the planogram list and item list fragments through their interaction
 * interfaces.
 */
public class PlanogramActivity extends BaseActivity implements PlanogramListFragment.OnPlanogramListInteraction, PlanogramItemListFragment.OnPlanogramItemListInteraction {
    private FragmentManager mFragmentManager;
    /**
     * One wait dialog shared by every network call; each call shows it first and dismisses it in
     * both its success and error callbacks.
     */
    WaitDialog waitDialog;
    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;
    protected TextView rotate_btn;
    private SearchView search_view;
    private EditText searchEditText;
    ItemDataSource mItemDataSource;
    PlanogramItemDataFragment planogramItemDataFragment;
    PlanogramItemListFragment planogramItemListFragment;
    /**
     * Stays null until a search returns more than one planogram; onBackPressed relies on this to
     * choose between reshowing the list and clearing the frame.
     */
    PlanogramListFragment planogramListFragment;

    public static Intent getIntent(Context context) {
        return new Intent(context, PlanogramActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_certificate_new);
        mFragmentManager = getSupportFragmentManager();
        initialToolBarSetup();
        waitDialog = new WaitDialog(this);
        mItemDataSource = ItemDataSource.getInstance();
        search_view = (SearchView) findViewById(R.id.search_view);
        rotate_btn = (TextView) findViewById(R.id.rotate_btn);
        // Get searchview edit text
        int id = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = search_view.findViewById(id);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.requestFocus();
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Each tap toggles the keyboard between text and numeric input. When the cached
        // getMesofon_SwPrtHalufi setting equals 1, numeric mode also accepts a hyphen.
        searchEditText.setOnClickListener(view -> {
                    if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    } else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                        searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
                            searchEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                        }
                    }
                });

        // Flips the requested orientation from the current configuration: portrait goes to
        // landscape and landscape goes to portrait; any other value leaves the orientation
        // unchanged.
        rotate_btn.setOnClickListener(view -> {
            try {
                int orientation = getResources().getConfiguration().orientation;
                switch (orientation) {
                    case Configuration.ORIENTATION_PORTRAIT:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;

                    case Configuration.ORIENTATION_LANDSCAPE:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The planogram listener is installed before checkDates, because the success callback of
        // checkDates loads the first, unfiltered planogram list.
        setPlanogramSearcher();
        checkDates();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Restores focus and the cursor to the search field each time fragments resume, so the
        // user can type or scan straight away.
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.includeToolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.planogram);
        setOnNextButtonVisibility(View.GONE);
        // Cancel goes through onBackPressed, so the toolbar button steps back exactly as the
        // system back key does.
        setOnCancelListener(view -> PlanogramActivity.this.onBackPressed());
    }

    public void setToolbarTitle(int resId) {
        toolbarTitle.setText(resId);
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        toolbarCancel.setOnClickListener(listener);
    }

    public void setOnNextButtonVisibility(int v) {
        toolbarNext.setVisibility(v);
    }

    public void setOnCancelButtonVisibility(int v) {
        toolbarCancel.setVisibility(v);
    }

    public void setPlanogramSearcher() {
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return planogramSearcher(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the query reloads the unfiltered list by sending an empty search text
                // and an empty id. Returning false leaves the default SearchView handling in
                // place.
                if (newText.trim().isEmpty()) {
                    findPlanogram("", "");
                }
                return false;
            }
        });
    }

    /**
     * A query that TextUtils.isDigitsOnly accepts is treated as an item code: it is looked up in
     * the local item data source, and the first match's getStrC is sent as the id. Any other query
     * is sent as free search text. For example, "milk" becomes findPlanogram("milk", "").
     */
    public boolean planogramSearcher(String query) {
        hideKeyboard(this, getCurrentFocus());

        if (TextUtils.isDigitsOnly(query)) {
            mItemDataSource.getItemsBulkEQ_All(0, query, new ItemAsyncListener() {
                @Override
                public void onSuccess(Bulk<ItemEntity> entities) {
                    if (entities.getEntities().isEmpty() || entities.getEntities().size() <= 0) {
                        Utils.showAlert(PlanogramActivity.this, R.string.item_not_exist);
                    } else {
                        findPlanogram("", entities.getEntities().get(0).getStrC());
                    }
                }
            });
        } else {
            findPlanogram(query, "");
        }
        // Selecting the whole query lets the next scan or typed text replace it. Returning true
        // marks the submit as handled.
        searchEditText.selectAll();
        return true;
    }

    /**
     * On success, a non-empty server message is shown as information before the planograms load.
     * On error, the activity closes once the message dialog is dismissed.
     */
    private void checkDates() {
        waitDialog.show();
        getNetworkManager().checkDateBeforRecommendation(new IRequestResultListener<String>() {
            @Override
            public void onSuccess(String msg) {
                waitDialog.dismiss();
                if (!msg.equals("")) {
                    MessageDialog.showDialog(PlanogramActivity.this, msg);
                }
                findPlanogram("", "");
            }

            @Override
            public void onError(Throwable ex, String msg) {
                waitDialog.dismiss();
                MessageDialog.showDialog(PlanogramActivity.this, msg, dialog -> finish());
            }
        });
    }

    /**
     * The server result decides the outcome by its length: 0 rows shows a message and clears the
     * query, 1 row opens that planogram's items directly, and more rows show a selectable list.
     * The single-row case leaves planogramListFragment unchanged.
     */
    private void findPlanogram(String searcher, String id) {
        waitDialog.show();
        hideKeyboard(getCurrentFocus());
        getNetworkManager().getPlanogram(searcher, id, new IRequestResultListener<JSONArray>() {
            @Override
            public void onSuccess(JSONArray data) {
                waitDialog.dismiss();
                if (data == null || data.length() == 0) {
                    MessageDialog.showDialog(PlanogramActivity.this, "פריט לא נמצא בפלנוגרמה", dialog -> PlanogramActivity.this.search_view.setQuery("", false));
                } else if (data.length() == 1) {
                    try {
                        onPlanogramSelected(data.getJSONObject(0));
                    } catch (Exception e) {
                    }
                } else {
                    planogramListFragment = new PlanogramListFragment();
                    planogramListFragment.setList(data);
                    replaceFragment(planogramListFragment);
                    // The fragment commit runs asynchronously, so hiding the keyboard is delayed
                    // 50 ms until the new fragment has taken focus.
                    new Handler().postDelayed(
                            () -> hideKeyboard(PlanogramActivity.this, PlanogramActivity.this.getCurrentFocus()),
                            50);
                }
            }

            @Override
            public void onError(Throwable ex, String msg) {
                waitDialog.dismiss();
            }
        });
    }

    @Override
    public void onPlanogramSelected(final JSONObject jsonObj) {
        // Remarks becomes the toolbar title, MikumC is the planogram id sent to the server, and
        // FileNm is passed on to the item list fragment.
        final String planogramName = jsonObj.optString("Remarks", "");
        String planogrem_id = jsonObj.optString("MikumC", "");
        waitDialog.show();
        getNetworkManager().getPlanogramItems(planogrem_id, new IRequestResultListener<List<PlanogramItem>>() {
            @Override
            public void onSuccess(List<PlanogramItem> planogramItems) {
                waitDialog.dismiss();
                // With no items, the current screen stays as it is and only a message is shown.
                if (planogramItems == null || planogramItems.size() == 0) {
                    MessageDialog.showDialog(PlanogramActivity.this, R.string.no_item);
                } else {
                    search_view.setVisibility(View.VISIBLE);
                    setToolbarTitle(planogramName);
                    planogramItemListFragment = new PlanogramItemListFragment();
                    planogramItemListFragment.setList(planogramItems, jsonObj.optString("FileNm", ""));
                    replaceFragment(planogramItemListFragment);
                    // From here on, submitting the search filters the items of this planogram
                    // instead of searching planograms.
                    setItemSearcher();
                }
            }

            @Override
            public void onError(Throwable ex, String msg) {
                waitDialog.dismiss();
            }
        });
    }

    /**
     * The 50 ms delay lets the focus request take effect before the keyboard is hidden. This uses
     * the no-argument hideKeyboard, not the static one below.
     */
    public void setItemSearcher() {
        searchEditText.requestFocus();
        new Handler().postDelayed(
                PlanogramActivity.this::hideKeyboard,
                50);
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return itemSearcher(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.trim().isEmpty()) {
                    itemSearcher("");
                }
                return false;
            }
        });
    }

    /**
     * Needs planogramItemListFragment to be set, which happens only after onPlanogramSelected has
     * loaded a non-empty item list.
     */
    public boolean itemSearcher(String query) {
        hideKeyboard(this, getCurrentFocus());
        planogramItemListFragment.searchItem(query);
        searchEditText.selectAll();
        return true;
    }

    @Override
    public void onItemSelected(PlanogramItem item) {
        // The Next button appears only for items whose isSwBlockPrt is false, so a blocked item
        // can be viewed but not ordered from here. Next sends whatever the detail fragment's
        // getData returns at the moment of the click.
        planogramItemDataFragment = new PlanogramItemDataFragment();
        planogramItemDataFragment.setPlanogramItem(item);
        if (!item.isSwBlockPrt()) {
            setOnNextButtonVisibility(View.VISIBLE);
        }
        search_view.setVisibility(View.GONE);
        toolbarNext.setOnClickListener(view -> {
            saveRecommendationExpress(planogramItemDataFragment.getData(), null);
        });
        replaceFragment(planogramItemDataFragment);
    }

    @Override
    public void saveRecommendationExpress(PlanogramItem data, IRequestResultListener<Boolean> listener) {
        waitDialog.show();
        // The quantity sent is the quantity to order times the conversion. For example, 3 with a
        // conversion of 12 sends 36.0. On success the screen returns to the item list, hides Next,
        // clears and shows the search field, and restores item filtering.
        getNetworkManager().saveRecommendationExpress(data.getItemC(), data.getQtyToOrder() * data.getConversion(), data.getSupplier(), new IRequestResultListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                waitDialog.dismiss();

                replaceFragment(planogramItemListFragment);
                setOnNextButtonVisibility(View.GONE);
                search_view.setQuery("", false);
                search_view.setVisibility(View.VISIBLE);
                setItemSearcher();
                // The Next button passes a null listener, so only fragment callers that supply a
                // listener hear the outcome.
                if (listener != null) {
                    listener.onSuccess(true);
                }
            }

            @Override
            public void onError(Throwable ex, String msg) {
                waitDialog.dismiss();
                if (listener != null) {
                    listener.onError(ex, msg);
                }
            }
        });
    }

    @Override
    public void showRotateButton(boolean flag) {
        // Hiding the button also forces portrait, so the user cannot be left in landscape with no
        // way to rotate back.
        if (flag) {
            rotate_btn.setVisibility(View.VISIBLE);
        } else {
            rotate_btn.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void searchViewVisibility(int visibility) {
        search_view.setVisibility(visibility);
    }

    @Override
    public void onBackPressed() {
        // Item list visible: return to planogram search and reshow the earlier multi-result list,
        // or, if there was none, remove the first fragment so the frame is left empty. Item detail
        // visible: return to the item list. Any other screen closes the activity.
        if (planogramItemListFragment != null && planogramItemListFragment.isVisible()) {
            showRotateButton(false);
            search_view.setVisibility(View.VISIBLE);
            setToolbarTitle(R.string.planogram);
            setPlanogramSearcher();
            searchEditText.requestFocus();
            hideKeyboard();
            if (this.planogramListFragment != null) {
                setToolbarTitle(R.string.planogram);
                search_view.setVisibility(View.VISIBLE);
                replaceFragment(this.planogramListFragment);
            } else if (getSupportFragmentManager().getFragments().size() > 0) {
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().getFragments().get(0)).commitAllowingStateLoss();
            }
        } else if (this.planogramItemDataFragment != null && this.planogramItemDataFragment.isVisible()) {
            setOnNextButtonVisibility(View.GONE);
            search_view.setQuery("", false);
            search_view.setVisibility(View.VISIBLE);
            setItemSearcher();
            replaceFragment(this.planogramItemListFragment);
        } else {
            finish();
        }
    }


    /**
     * A null view makes getWindowToken throw, and the exception is swallowed, so the call then
     * does nothing. This matters because getCurrentFocus can return null.
     */
    public static void hideKeyboard(Context activity, View view) {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception ex) {
        }
    }

    /**
     * Replacing without addToBackStack means the system never pops fragments on its own, and all
     * back navigation goes through onBackPressed. commitAllowingStateLoss allows the commit from
     * network callbacks that may arrive after the state has been saved.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction().replace(R.id.main_frame, fragment).commitAllowingStateLoss();
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }
}
