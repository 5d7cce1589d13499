/*
 * Lets the user look up an item by barcode, enter a line, column and level for it, and send that
 * location to the server, with title and success text chosen by the static MODE. Submitting a
 * search runs findItems, whose asynchronous result either clears the selection or shows the item
 * through showLocationScan. The toolbar's next button then calls okClick, which blocks touches,
 * checks the input and calls updateItemLocation. A non-empty reply opens UpdateItemLocationDialog
 * with that reply, while an empty one shows a success message and restarts the screen. Errors are
 * mapped to specific messages and touches come back when that message closes.
 */
package com.obnotec.comaxphone.ui.marlog.update_item_location;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class UpdateItemLocationActivity extends BaseActivity implements UpdateItemLocationDialog.OnLocationListInteractionListener{

    /**
     * Values for MODE: LIKUT selects the likut title and message, any other value the achsana
     * ones.
     */
    public static final int ACHSANA = 0;
    public static final int LIKUT = 1;
    EditText column_et, line_et, level_et, searchEditText;
    TextView item_name_tv, item_code_tv;
    LinearLayout item_data_ll;
    private FragmentManager mFragmentManager;

    protected TextView toolbarTitle;
    protected View toolbarNext;
    protected View toolbarCancel;

    SearchView search_view;
    WaitDialog waitDialog;
    /**
     * Null until a search finds a match and set back to null when a search finds nothing; okClick
     * refuses to send while it is null.
     */
    ItemEntity selectedItem;
    public static Intent getIntent(Context context){
        return new Intent(context, UpdateItemLocationActivity.class);
    }

    /**
     * Static and sent with every updateItemLocation call; this class sets it back to false only
     * after a successful update, and being static its value carries over to the restarted screen.
     */
    public static Boolean IsMikumExistsOk = false;

    private List<ItemEntity> mAvailableItems = new ArrayList<>();
    private ItemDataSource mItemDataSource = new ItemDataSource();

    /**
     * Static, so callers set it before starting the activity; left unset it is 0, the same as
     * ACHSANA.
     */
    public static int MODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_item_location);
        waitDialog = new WaitDialog(this);

        mFragmentManager = getSupportFragmentManager();

        search_view = (SearchView)findViewById(R.id.search_view);

        // Looks up the SearchView's inner text field by its resource name so that its text size
        // and input type can be set directly.
        int searchSrcTextId = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = (EditText) search_view.findViewById(searchSrcTextId);
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.search_view_tx_size));
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Each tap switches the keyboard between text and number input; any other input type is
        // left untouched.
        searchEditText.setOnClickListener(v -> {
            if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                // With this setting at 1, number mode also accepts a hyphen, e.g. "12-34", besides
                // the digits.
                if(Cache.getInstance().getMesofon_SwPrtHalufi() == 1) {
                    searchEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                }
            }
        });


        item_code_tv = (TextView)findViewById(R.id.item_code_tv);
        item_name_tv = (TextView)findViewById(R.id.item_name_tv);
        line_et = (EditText)findViewById(R.id.line_et);
        column_et = (EditText)findViewById(R.id.column_et);
        level_et = (EditText)findViewById(R.id.level_et);

        item_data_ll = (LinearLayout)findViewById(R.id.item_data_ll);
        // A setting of "1" allows letters, typed as capitals, in the location fields; any other
        // value allows only numbers.
        if (Cache.getInstance().getSwWorkWithAlfaMikum().equals("1")) {
            level_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            column_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            line_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        } else {
            level_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            column_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            line_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Pressing Enter in any location field passes its text to setBarcodeLocation; when that
        // returns a result, its first three elements overwrite line, column and level, so one
        // scanned location fills all three.
        View.OnKeyListener onKeyListener = (v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                String[] splittedBarcodeLocation = EntitiesSearchTools.setBarcodeLocation(((AppCompatEditText) v).getText().toString());
                if (splittedBarcodeLocation != null) {
                    line_et.setText(splittedBarcodeLocation[0]);
                    column_et.setText(splittedBarcodeLocation[1]);
                    level_et.setText(splittedBarcodeLocation[2]);
                }
            }
            // False lets the field still handle the key in its usual way.
            return false;
        };

        level_et.setOnKeyListener(onKeyListener);
        column_et.setOnKeyListener(onKeyListener);
        line_et.setOnKeyListener(onKeyListener);
        // The item details and location fields stay hidden until a search finds an item.
        item_data_ll.setVisibility(View.GONE);
        searchEditText.requestFocus();
        setItemSearcher();

        initialToolBarSetup();
    }

    /**
     * Must run after setContentView, because setupToolbar looks up toolbarTitle in the layout.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        // MODE is read only here, so changing it later does not change the title of a screen
        // already open.
        if (MODE == LIKUT){
            toolbarTitle.setText(R.string.update_item_location_likut);
        }else{
            toolbarTitle.setText(R.string.update_item_location_achsana);
        }


    }

    private void setupToolbar() {
        // Find the toolbar view inside the activity layout
        Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        // By default the navigation (back) button is shown, hide it.
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        View cancelBtn = findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(v -> finish());
        toolbarNext = findViewById(R.id.actionBarNext);
        // The toolbar passes no reply array and no dialog, so okClick blocks and unblocks touches
        // on the activity's own window.
        toolbarNext.setOnClickListener(view -> okClick(null, null));
    }

    public void setItemSearcher(){
        search_view.setQueryHint(getString(R.string.scan_or_type_barcode));
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // findItems always returns true, so the SearchView treats the submit as handled
                // while the lookup itself finishes later.
                return (findItems(query));
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        hideKeyboard();
    }

    public boolean findItems(String query){
        // Cleared before the request and again when the result arrives, so only the latest result
        // is kept.
        mAvailableItems.clear();
        mItemDataSource.getItemsBulkEQ_All(0, query, new ItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<ItemEntity> itemEntityBulk) {
                mAvailableItems.clear();
                mAvailableItems.addAll(itemEntityBulk.getEntities());
                // When nothing matches, the item area is hidden and selectedItem is cleared, so a
                // later okClick asks for an item scan.
                if(mAvailableItems.isEmpty() || !(mAvailableItems.size() > 0)){
                    Utils.showAlert(UpdateItemLocationActivity.this, R.string.item_not_exist);
                    item_data_ll.setVisibility(View.GONE);
                    selectedItem = null;
                } else {
                    // When several items match, the first one is used.
                    showLocationScan(mAvailableItems.get(0));
                }
            }
        });
        return true;
    }

    private void showLocationScan(ItemEntity item){
        selectedItem = item;
        item_data_ll.setVisibility(View.VISIBLE);
        item_code_tv.setText(String.valueOf(item.getRBarCode()));
        item_name_tv.setText(item.getItemName());
        // Focus moves to the line field so that the next scan or typed location lands there.
        line_et.requestFocus();
        hideKeyboard();
    }

    @Override
    public void okClick(JSONArray bulk, Dialog d) {
        // Touches are blocked first; each validation failure below lifts the block only when its
        // alert is closed.
        touchFlag(true, d);
        // The checks run in order: an item must be chosen before the three location fields are
        // looked at.
        if(selectedItem == null){
            Utils.showAlert(this, R.string.scan_item,
                    (DialogInterface dci) -> {
                        searchEditText.requestFocus();
                        hideKeyboard();
                        touchFlag(false, d);
                    });
            return;
        } else if (line_et.getText().toString().trim().equals("") ||
                column_et.getText().toString().trim().equals("") ||
                level_et.getText().toString().trim().equals("")) {
            Utils.showAlert(this, R.string.scan_location,
                    (DialogInterface dci) -> {
                        line_et.requestFocus();
                        hideKeyboard();
                        touchFlag(false, d);
                    });
            return;
        }



        waitDialog.show();

        // Built from the selected item's getC value and the trimmed location fields.
        ItemLocation itemLocation = new ItemLocation(selectedItem.getC(), line_et.getText().toString().trim(), column_et.getText().toString().trim(),
                level_et.getText().toString().trim()
        );

        // bulk is passed through unchanged, and it is null when the call comes from the toolbar.
        getNetworkManager().updateItemLocation(itemLocation, 0.0, IsMikumExistsOk, bulk, new IRequestResultListener<JSONArray>() {

            @Override
            public void onSuccess(JSONArray success) {
                waitDialog.dismiss();
                // A non-empty reply needs more input from the user: touches come back and the
                // dialog receives the reply together with the selected item.
                if (success != null && success.length() > 0){
                    touchFlag(false, d);
                    // Mikum Exists, need user input
                    ItemEntity itemEntity = selectedItem;
                    UpdateItemLocationDialog dialog = new UpdateItemLocationDialog(UpdateItemLocationActivity.this, UpdateItemLocationActivity.this, success, itemEntity);
                    dialog.show();
                }else {
                    // success
                    String message = (MODE == LIKUT)?"עדכון מיקום ליקוט בוצע בהצלחה":"עדכון מיקום אחסנה בוצע בהצלחה";
                    // Closing the success message resets the static flag and replaces this screen
                    // with a new instance, clearing the item and fields; touches stay blocked
                    // until then.
                    MessageDialog.showDialog(UpdateItemLocationActivity.this, message, dialog1 -> {
                        IsMikumExistsOk = false;
                        startActivity(UpdateItemLocationActivity.getIntent(UpdateItemLocationActivity.this));
                        finish();
                    });
                }
            }

            @Override
            public void onError(Throwable e, String message) {

                waitDialog.dismiss();

                int msgCode = R.string.server_error;
                // The exception message is compared with the constant first, so a null message
                // falls through to server_error.
                if ("MikumNotExist".equals(e.getMessage())) {
                    msgCode = R.string.location_not_exist;
                } else if ("MikumNoType".equals(e.getMessage())) {
                    msgCode = R.string.invalid_location;
                }
                // Touches come back only once the user closes the error message.
                MessageDialog.showDialog(UpdateItemLocationActivity.this, msgCode, dialog ->{touchFlag(false, d);});
            }
        });
    }

    /**
     * Sets or clears FLAG_NOT_TOUCHABLE on the given dialog's window, or on the activity's window
     * when diag is null, so the same dialog must be passed both to set the flag and to clear it.
     */
    private void touchFlag(boolean set, Dialog diag) {
        if(set) {
            if(diag != null){
                diag.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        } else {
            if(diag != null){
                diag.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }

        }
    }


    @Override
    public void hideKeyboard(){
        // Runs 70 ms later, so it hides the keyboard for whichever view has focus at that point,
        // including one focused just before the call.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                //Find the currently focused view, so we can grab the correct window token from it.
                View view = getCurrentFocus();
                //If no view currently has focus, create a new one, just so we can grab a window token from it
                if (view == null) {
                    view = new View(UpdateItemLocationActivity.this);
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }, 70);
    }
    @Override
    protected INetworkManager getNetworkManager() {
        // Every request goes through the network manager held by the application instance.
        return  ComaxPhoneApplication.getInstance().getNetworkManager();
    }
}
