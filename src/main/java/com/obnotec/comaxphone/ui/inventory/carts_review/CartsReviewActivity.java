/*
 * Drives a two-step cart review: the first screen collects a cart id and a return date, the server
 * returns that cart's packages, and barcode scans typed or submitted in the search box count them
 * down until the list is empty, after which the cart is sent for printing. The toolbar's next and
 * cancel buttons and the back key act according to which fragment is visible. The package list is
 * one object shared by this activity, the list fragment and its adapter, so edits made here appear
 * once the list is refreshed. A wait dialog covers each server call.
 */
package com.obnotec.comaxphone.ui.inventory.carts_review;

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

import java.util.List;

public class CartsReviewActivity extends BaseActivity {
    CartsReviewFirstFragment cartsReviewFirstFragment;
    PackagingListFragment packagingListFragment;
    /**
     * Holds the packages returned by the server; the list fragment and its adapter hold this same
     * reference, so removals and quantity changes here are what they display.
     */
    List<Packaging> packagingList;
    protected TextView toolbarTitle;
    protected View toolbarCancel, toolbarNext;
    private FragmentManager mFragmentManager;
    private SearchView search_view;
    WaitDialog waitDialog;

    /**
     * Builds an explicit intent for starting this screen from any context.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, CartsReviewActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carts_review);
        initialToolBarSetup();
        waitDialog = new WaitDialog(this);
        // The fragment manager and search view must be set before showing the first fragment,
        // since that step hides the search view and replaces the fragment through the manager.
        mFragmentManager = getSupportFragmentManager();
        search_view = (SearchView) findViewById(R.id.search_view);
        showFistFragment();
    }

    private void showFistFragment() {
        cartsReviewFirstFragment = new CartsReviewFirstFragment();
        search_view.setVisibility(View.GONE);
        replaceFragment(cartsReviewFirstFragment);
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
        setToolbarTitle(R.string.carts_review);
        toolbarCancel.setOnClickListener(view -> onBackPressed());
        toolbarNext.setOnClickListener(this::onNextPressed);
    }

    public void setToolbarTitle(int newTitle) {
        toolbarTitle.setText(newTitle);
    }

    /**
     * Allows the commit even after the activity state was saved, as can happen when it runs from a
     * network callback, at the cost of the transaction possibly being lost on restore.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction()
                .replace(R.id.main_frame, fragment)
                .commitAllowingStateLoss();

    }

    /**
     * Sends the cart id and return date read from the first fragment; an empty or null result
     * shows a message and leaves the user on the first screen, otherwise the list is stored and
     * the scanning screen is shown.
     */
    private void getPackageForCartFroServer() {
        waitDialog.show();
        getNetworkManager().getPackagingCart(cartsReviewFirstFragment.getCart(), cartsReviewFirstFragment.getReturnDate(), new IRequestResultListener<List<Packaging>>() {
            @Override
            public void onSuccess(List<Packaging> data) {
                waitDialog.dismiss();
                if (data == null || data.size() == 0) {
                    MessageDialog.showDialog(CartsReviewActivity.this, "אין חבילות בעגלה זו");
                    return;
                }
                packagingList = data;
                showPackagingCartListFragment();
            }

            @Override
            public void onError(Throwable error, String errorBody) {
                waitDialog.dismiss();
                String message = getString(R.string.server_error);
                // A non-null error's own message replaces the generic server error text.
                message = error != null ? error.getMessage() : message;
                MessageDialog.showDialog(CartsReviewActivity.this, message);
            }
        });
    }

    /**
     * The search view is only visible and wired to scanning while the package list is shown.
     */
    private void showPackagingCartListFragment() {
        search_view.setVisibility(View.VISIBLE);
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (query.equals("")) return true;
                Packaging packaging = null;
                boolean found = false;
                // Every matching package is decremented until one runs out
                for (Packaging p : packagingList) {
                    // Example: with entries for barcode A holding quantities 2 and 1, scanning A
                    // makes the first 1 and the second 0, so the second is chosen and the loop
                    // stops, leaving one entry with quantity 1.
                    if (query.trim().equals(p.getBarcode())) {
                        p.setQuantity(p.getQuantity() - 1);
                        found = true;
                        if (p.getQuantity() <= 0) {
                            packaging = p;
                            break;
                        }
                    }
                }
                if (!found)
                    MessageDialog.showDialog(CartsReviewActivity.this, "חבילה לא קיימת בעגלה");
                else {
                    // At most one entry is removed per scan, the one that ran out; the list view
                    // is redrawn in every case where a match was found.
                    if (packaging != null) packagingList.remove(packaging);
                    packagingListFragment.refreshList();
                }
                // Clears the box without submitting, so the next scan starts empty.
                search_view.setQuery("", false);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the search view's default handling; only a
                // submit counts a scan.
                return false;
            }

        });
        packagingListFragment = new PackagingListFragment();
        // The list must be handed over before the fragment builds its view, because the adapter
        // captures the reference at that point.
        packagingListFragment.setPackagingList(packagingList);
        replaceFragment(packagingListFragment);
    }


    @Override
    public void onBackPressed() {
        // From the first screen back closes the activity; from the list it asks for confirmation
        // and, on yes, returns to the same first-fragment instance, so its stored return date is
        // kept.
        if (cartsReviewFirstFragment != null && cartsReviewFirstFragment.isVisible())
            finish();
        else if (packagingListFragment != null && packagingListFragment.isVisible()) {
            YesNoDialog.showYesNoDialogStr(CartsReviewActivity.this, "ביציאה ממסך זה הנתונים לא ישמרו, האם להמשיך? ",
                    (dialog, which) -> {
                        if (which) {
                            search_view.setVisibility(View.GONE);
                            replaceFragment(cartsReviewFirstFragment);
                        }
                    });
        }
    }


    public void onNextPressed(View view) {
        // On the first screen, next validates the inputs and fetches the packages; on the list
        // screen it prints only once every package has been scanned away.
        if (cartsReviewFirstFragment != null && cartsReviewFirstFragment.isVisible()) {
            if (!cartsReviewFirstFragment.checkData()) return;
            getPackageForCartFroServer();
        } else if (packagingListFragment != null && packagingListFragment.isVisible()) {
            // While packages remain, dismissing the message puts focus back on the search box for
            // further scanning.
            if (packagingList.size() > 0)
                MessageDialog.showDialog(CartsReviewActivity.this,
                        "טרם נסרקו כל החבילות", dialog -> search_view.requestFocus());
            else {
                waitDialog.show();
                getNetworkManager().printCart(cartsReviewFirstFragment.getCart(), new IRequestResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        waitDialog.dismiss();
                        // Dismissing the success message closes the activity.
                        MessageDialog.showDialog(CartsReviewActivity.this,
                                "ביקורת עגלה הסתיימה בהצלחה", dialog-> finish());
                    }

                    @Override
                    public void onError(Throwable error, String errorBody) {
                        waitDialog.dismiss();
                        MessageDialog.showDialog(CartsReviewActivity.this, R.string.server_error);
                    }
                });
            }
        }
    }

}
