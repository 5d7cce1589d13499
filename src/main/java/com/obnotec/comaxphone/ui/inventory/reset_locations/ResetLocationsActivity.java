/*
 * Builds a list of storage locations to reset and sends them to the server for deletion in one
 * request. A location is typed or scanned into line, column and level fields, and on Done or Enter
 * the text may be split as a location barcode. Once all three fields have text, checkLocation
 * rejects blanks and duplicates already in the list, asks the server whether the location exists
 * in the current branch, and adds it to ResetLocationsLocationAdapter when it does. The delete
 * button, after confirmation, passes the adapter's list to deleteItemsLocations and restarts the
 * activity on success. The dialogIsShow flag, shared with the adapter through showAlert and
 * alertDismiss, lets only one confirmation dialog open at a time and blocks back navigation while
 * set.
 */
package com.obnotec.comaxphone.ui.inventory.reset_locations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

public class ResetLocationsActivity extends BaseActivity implements ResetLocationsLocationAdapter.IResetLocationsLocationAdapterInteraction {

    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;
    private FragmentManager mFragmentManager;
    EditText level_et;
    EditText column_et;
    EditText line_et;
    RecyclerView list;
    Button delete_items_location_btn;
    WaitDialog waitDialog;
    ResetLocationsLocationAdapter adapter;
    /**
     * True while a dialog owned by this screen is open; it is set before showing and cleared in
     * each dialog callback.
     */
    public boolean dialogIsShow = false;

    /**
     * Takes a Context and so does not replace Activity.getIntent(), which is the no-argument call
     * used in deleteItemsLocation.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, ResetLocationsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_location);
        mFragmentManager = getSupportFragmentManager();
        this.initialToolBarSetup();
        waitDialog = new WaitDialog(this);
        // Sets the branch that checkLocation later reads through getFromBranch().getBranchC().
        ComaxPhoneApplication.getInstance().setFromBranch(UniRequest.store);

        level_et = findViewById(R.id.location_height_et);
        line_et = findViewById(R.id.location_line_et);
        column_et = findViewById(R.id.location_column_et);
        delete_items_location_btn = findViewById(R.id.delete_items_location_btn);
        delete_items_location_btn.setOnClickListener(view -> {

            // Ignores a second tap while a dialog is already open, so two confirmation dialogs
            // cannot stack.
            if (dialogIsShow)
                return;
            dialogIsShow = true;
            // The flag is cleared whatever the answer; only a positive answer starts the deletion.
            YesNoDialog.showYesNoDialogNoCancelable(this, R.string.delete_items_location_sure, (dialogInterface, i) -> {
                dialogIsShow = false;
                if (i)
                    deleteItemsLocation();
            });
        });
        list = findViewById(R.id.list);
        adapter = new ResetLocationsLocationAdapter(this, this);
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(this));

        line_et.requestFocus();
        if (Cache.getInstance().getSwWorkWithAlfaMikum().equals("1")) {
            line_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            column_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            level_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        } else {
            line_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            column_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            level_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            line_et.setOnClickListener(null);
            column_et.setOnClickListener(null);
            level_et.setOnClickListener(null);
        }

        // On "done" or Enter: parse a scanned location barcode, then check the location once all parts are filled
        TextView.OnEditorActionListener onEditorActionListener = (textView, i, keyEvent) -> {
            // Proceeds only for the Done action or an Enter key event; another action with a null
            // keyEvent is ignored.
            if (i != EditorInfo.IME_ACTION_DONE
                    && (keyEvent == null || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER))
                return false;
            AppCompatEditText edit_text = (AppCompatEditText) textView;
            // Parses the text of whichever field fired; a non-null result overwrites all three
            // fields.
            String[] loc = EntitiesSearchTools.setBarcodeLocation(edit_text.getText().toString());
            if (loc != null) {
                line_et.setText(loc[0]);
                column_et.setText(loc[1]);
                level_et.setText(loc[2]);
            }
            // This check is on untrimmed text, so a field holding only spaces passes here.
            // getLocation inside checkLocation then rejects it with the invalid-location alert.
            if (line_et.getText().toString().equals("") || column_et.getText().toString().equals("") || level_et.getText().toString().equals("")) {
                return false;
            }

            checkLocation();

            // Returning false leaves the event to the editor's default handling.
            return false;

        };

        line_et.setOnEditorActionListener(onEditorActionListener);
        column_et.setOnEditorActionListener(onEditorActionListener);
        level_et.setOnEditorActionListener(onEditorActionListener);

    }

    /**
     * Every exit path dismisses the wait dialog shown at the start: invalid input, a local
     * duplicate, a server answer and a server error.
     */
    private void checkLocation() {
        waitDialog.show();

        final String[] location = getLocation();
        if (location == null) {
            Utils.showAlert(ResetLocationsActivity.this, R.string.invalid_location, line_et);
            waitDialog.dismiss();
            return;
        } else {
            // Rejects a location already in the list by exact string comparison of the trimmed
            // parts. For example, line "3", column "12", level "2" entered twice alerts
            // location_exist without a server call, while "03" would not match "3".
            for (ItemLocation loc : adapter.getList()) {
                if (loc.getLine().equals(location[0]) && loc.getColumn().equals(location[1]) && loc.getLevel().equals(location[2])) {
                    Utils.showAlert(ResetLocationsActivity.this, R.string.location_exist, line_et);
                    waitDialog.dismiss();
                    return;
                }
            }
            // The existence lookup is scoped to the branch set in onCreate.
            getNetworkManager().checkIfLocationExist(ComaxPhoneApplication.getInstance().getFromBranch().getBranchC(), location[0], location[1], location[2], new IRequestResultListener<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    waitDialog.dismiss();
                    // On a positive answer the location is appended with id 0L, and the fields are
                    // cleared with focus back on line for the next entry. A false answer keeps the
                    // text so it can be corrected.
                    if (result) {
                        adapter.addLocation(new ItemLocation(0L, location[0], location[1], location[2]));
                        line_et.setText("");
                        column_et.setText("");
                        level_et.setText("");
                        line_et.requestFocus();
                    } else

                        Utils.showAlert(ResetLocationsActivity.this, R.string.location_not_exist, line_et);
                }

                @Override
                public void onError(Throwable error, String errorMsg) {
                    waitDialog.dismiss();
                    Utils.showAlert(ResetLocationsActivity.this, R.string.server_error);
                }
            });
        }

    }

    private void deleteItemsLocation() {
        waitDialog.show();
        // Passes the adapter's live list as it stands at the moment of the call.
        getNetworkManager().deleteItemsLocations(adapter.getList(), new IRequestResultListener() {
            @Override
            public void onSuccess(Object result) {
                waitDialog.dismiss();
                // Set again so back presses and new dialogs are blocked while the success dialog
                // is up; the restart below builds a fresh activity, so it is not cleared here.
                dialogIsShow = true;
                YesNoDialog.showOneBtnDialog(ResetLocationsActivity.this, R.string.items_delete, (dialogInterface, i) -> {
                    // Restart the activity to clear the screen
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);

                });
            }

            @Override
            public void onError(Throwable error, String errorMsg) {
                waitDialog.dismiss();
                Utils.showAlert(ResetLocationsActivity.this, R.string.server_error);
            }
        });

    }

    /**
     * Returns the three trimmed parts in line, column, level order, or null when any trimmed part
     * is empty. For example, " 4 ", "B", "1" gives ["4","B","1"], while "4", " ", "1" gives null.
     */
    public String[] getLocation() {

        if (line_et.getText().toString().trim().equals("") || column_et.getText().toString().trim().equals("") || level_et.getText().toString().trim().equals("")) {

            return null;

        }
        String[] location = new String[3];
        location[0] = line_et.getText().toString().trim();
        location[1] = column_et.getText().toString().trim();
        location[2] = level_et.getText().toString().trim();
        return location;

    }

    // Toggles the field between numeric and text input on each click
    public void setOnClickListener(EditText editText) {
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editText.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                } else if (editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS)) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
        });
    }

    /**
     * Hides the toolbar's next button and keeps references to the title and cancel views, which
     * setToolbarTitle and setOnCancelButtonVisibility rely on.
     */
    private void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(false);

        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        findViewById(R.id.actionBarNext).setVisibility(View.GONE);
    }

    /**
     * Has to run before setToolbarTitle, since the title view is assigned in setupToolbar.
     */
    public void initialToolBarSetup() {

        this.setupToolbar();
        this.setToolbarTitle(R.string.reset_location);

        // Cancel goes through onBackPressed, so it is likewise ignored while a dialog is open.
        toolbarCancel.setOnClickListener(v -> {
            onBackPressed();
        });

    }

    public void setToolbarTitle(int stringResource) {
        toolbarTitle.setText(stringResource);
    }

    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }

    /**
     * Finishes directly without calling super; while dialogIsShow is set the press does nothing.
     */
    @Override
    public void onBackPressed() {
        if (!dialogIsShow)
            this.finish();
    }


    /**
     * Hides the soft keyboard for the window that holds pView.
     */
    public static void hideKeyboard(Context pContext, View pView) {
        InputMethodManager mgr = (InputMethodManager) pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(pView.getWindowToken(), 0);
    }

    /**
     * commitAllowingStateLoss lets the replace go through even after the activity state has been
     * saved, though that change is then not restored with the state.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager
                .beginTransaction()
                .replace(R.id.package_location_transfer_main_frame, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    /**
     * Works as a test-and-set for the adapter: the first caller gets true and claims the flag, and
     * later callers get false until alertDismiss clears it.
     */
    @Override
    public boolean showAlert() {
        if (!dialogIsShow) {
            dialogIsShow = true;
            return true;
        } else
            return false;
    }

    @Override
    public void alertDismiss() {
        dialogIsShow = false;
    }
}
