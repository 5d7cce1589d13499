/*
 * Runs a two-step transfer of packages from one cart to another. In the first step,
 * CartsTransferFirstFragment collects the source cart, the target cart and a return date, and the
 * toolbar's next button validates them and asks the server for the source cart's packages. In the
 * second step, those packages are listed and the user scans each barcode into the search view,
 * which takes one unit off that package and drops the package once it reaches zero. The list is
 * one instance shared with the list fragment's adapter, so the activity edits it directly and only
 * asks the fragment to refresh. Once the list is empty, next sends the transfer request and closes
 * the screen on success.
 */
package com.obnotec.comaxphone.ui.inventory.carts_transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.objects.Packaging;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.Utils;

import java.util.List;

public class CartsTransferActivity extends BaseActivity {
    CartsTransferFirstFragment cartsTransferFirstFragment;
    CartTransferListFragment packagingListFragment;
    protected TextView toolbarTitle;
    protected View toolbarNext, toolbarCancel;
    /**
     * Filled from the server reply and shared by reference with packagingListFragment's adapter.
     * Scanning shrinks it, and an empty list means every package was scanned.
     */
    List<Packaging> packagingList;
    WaitDialog waitDialog;
    private FragmentManager mFragmentManager;
    private SearchView search_view;

    public static Intent getIntent(Context context) {
        return new Intent(context, CartsTransferActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carts_review);
        initialToolBarSetup();
        waitDialog = new WaitDialog(this);

        mFragmentManager = getSupportFragmentManager();
        search_view = (SearchView) findViewById(R.id.search_view);
        // The search view stays hidden until the package list step is shown.
        showFistFragment();
    }

    private void showFistFragment() {
        cartsTransferFirstFragment = new CartsTransferFirstFragment();
        search_view.setVisibility(View.GONE);
        replaceFragment(cartsTransferFirstFragment);
    }


    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        toolbarTitle = (TextView) findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.carts_transfer);
        toolbarCancel.setOnClickListener(v -> onBackPressed());
        toolbarNext.setOnClickListener(this::onNextPressed);
    }

    public void setToolbarTitle(int resourceId) {
        toolbarTitle.setText(resourceId);
    }

    /**
     * commitAllowingStateLoss does not throw when the activity's state is already saved, which can
     * happen when this runs from a network callback or a dialog. The cost is that such a switch
     * may be lost on restore.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction()
                        .replace(R.id.main_frame, fragment)
                        .commitAllowingStateLoss();

    }

    private void getPackageForCartFroServer() {
        waitDialog.show();
        getNetworkManager().getPackagingCart(cartsTransferFirstFragment.getFromCart(), cartsTransferFirstFragment.getReturnDate(), new IRequestResultListener<List<Packaging>>() {
            @Override
            public void onSuccess(List<Packaging> packagingList) {
                CartsTransferActivity.this.waitDialog.dismiss();
                // A null or empty reply keeps the user on the first step with a message. Only a
                // non-empty list advances to scanning.
                if (packagingList == null || packagingList.size() == 0) {
                    MessageDialog.showDialog(CartsTransferActivity.this, "אין חבילות בעגלה זו");
                } else {
                    CartsTransferActivity.this.packagingList = packagingList;
                    showPackagingCartListFragment();
                }
            }

            @Override
            public void onError(Throwable e, String errorMessage) {
                CartsTransferActivity.this.waitDialog.dismiss();
                String errorText = getString(R.string.server_error);
                // An exception's own message, when present, takes precedence over the server's
                // error message, which in turn takes precedence over the generic server error text.
                if (e != null && e.getMessage() != null && !e.getMessage().isEmpty()) {
                    errorText = e.getMessage();
                } else if (errorMessage != null && !errorMessage.isEmpty()) {
                    errorText = errorMessage;
                }
                MessageDialog.showDialog(CartsTransferActivity.this, errorText);
            }
        });
    }

    private void showPackagingCartListFragment() {
        search_view.setVisibility(View.VISIBLE);
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty submit is consumed and ignored. This check uses the untrimmed query,
                // while the matching below compares the trimmed one.
                if (query.equals("")) {
                    return true;
                }
                boolean found = false;
                Packaging removePackaging = null;
                // Each entry whose barcode equals the trimmed scan loses one unit. With duplicate
                // barcodes, matches are decremented in order until one reaches zero or below,
                // which stops the loop and marks that entry for removal. Example: a single entry
                // with barcode 123 and quantity 2 drops to 1 on the first scan of 123 and is
                // removed on the second.
                for (Packaging packaging : packagingList) {
                    if (query.trim().equals(packaging.getBarcode())) {
                        packaging.setQuantity(packaging.getQuantity() - 1);
                        found = true;
                        if (packaging.getQuantity() <= 0) {
                            removePackaging = packaging;
                            break;
                        }
                    }
                }
                if (!found) {
                    MessageDialog.showDialog(CartsTransferActivity.this, "חבילה לא קיימת בעגלה");
                } else {
                    if (removePackaging != null) {
                        // Removal happens after the loop, because removing inside the for-each
                        // would throw ConcurrentModificationException.
                        packagingList.remove(removePackaging);
                    }
                    packagingListFragment.refreshList();
                }
                // Clears the field without resubmitting, so the next scan starts from an empty
                // query.
                search_view.setQuery("", false);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the default handling. Only submitted scans
                // change the list.
                return false;
            }
        });
        packagingListFragment = new CartTransferListFragment();
        // Must come before replaceFragment, because the fragment builds its adapter from this list
        // when its view is created.
        packagingListFragment.setPackagingList(packagingList);
        replaceFragment(packagingListFragment);
    }

    @Override
    public void onBackPressed() {
        // On the first step, back closes the screen. On the list step, it asks for confirmation
        // before returning to the first step. In any other state it does nothing.
        if (cartsTransferFirstFragment != null && cartsTransferFirstFragment.isVisible()) {
            finish();
        } else if (packagingListFragment != null && packagingListFragment.isVisible()) {
            YesNoDialog.showYesNoDialogStr(this, "ביציאה ממסך זה הנתונים לא ישמרו, האם להמשיך? ", (dialog, which) -> {
                if (which) {
                    search_view.setVisibility(View.GONE);
                    // Reuses the same first-step instance, so onStart writes its return date back
                    // into the new view. The scanned list is replaced by a fresh server fetch the
                    // next time next is pressed.
                    replaceFragment(cartsTransferFirstFragment);
                }
            });
        }
    }

    public void onNextPressed(View view) {
        if (cartsTransferFirstFragment != null && cartsTransferFirstFragment.isVisible()) {
            if (cartsTransferFirstFragment.checkData()) {
                getPackageForCartFroServer();
            }
        } else if (packagingListFragment != null && packagingListFragment.isVisible()) {
            // The transfer is sent only after every package has been scanned off the list.
            // Otherwise a message is shown and focus goes back to the search view when it closes.
            if (packagingList.size() > 0) {
                MessageDialog.showDialog(this, "טרם נסרקו כל החבילות", dialog -> {
                    search_view.requestFocus();
                });
            } else {
                waitDialog.show();
                // On success, the message names the target cart and the screen closes when that
                // message is dismissed. On error, a generic server error is shown and the user
                // stays on the list.
                getNetworkManager().transferCarts(cartsTransferFirstFragment.getFromCart(), cartsTransferFirstFragment.getToCart(), new IRequestResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        waitDialog.dismiss();
                        MessageDialog.showDialog(CartsTransferActivity.this, "חבילות הועברו בהצלחה לעגלה מס " + cartsTransferFirstFragment.getToCart(), dialog -> {
                            finish();
                        });

                    }

                    @Override
                    public void onError(Throwable e, String errorMessage) {
                        Utils.showAlert(CartsTransferActivity.this, R.string.server_error);
                        waitDialog.dismiss();
                    }
                });
            }
        }
    }
}
