/*
 * Runs a step-by-step order review screen: order-number entry, the order's item list, quantity
 * entry for one item, and a closing submission step, each swapped into one frame by
 * replaceFragment. The toolbar's next button calls onNextPressed, which acts according to
 * whichever fragment is visible, and onBackPressed walks the same steps backwards. Loading an
 * order asks the network manager for its items and keeps the returned key in orderC. Searches,
 * line syncing and the closing request all use that key against the local data source and server.
 * Before the submission step, pending lines are uploaded one at a time through chained callbacks
 * that share entitiesForSync.
 */
package com.obnotec.comaxphone.ui.sales.gathering_review;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.GatheringReviewItemAsyncListener;
import com.obnotec.comaxphone.database.datasource.GatheringReviewItemDataSource;
import com.obnotec.comaxphone.database.entities.GatheringReviewItemEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GatheringReviewActivity extends BaseActivity implements GatheringReviewItemsFragment.OnItemSelectionListInteractionListener {
    protected View toolbarCancel;
    protected View toolbarNext;
    protected TextView toolbarTitle;
    private GatheringReviewFirstFragment mFirstFragment;
    private GatheringReviewItemsFragment mGatheringReviewItemsFragment;
    private GatheringReviewItemDataFragment mGatheringReviewItemDataFragment;
    private GatheringReviewSubmissionFragment mGatheringReviewSubmissionFragment;

    private FragmentManager mFragmentManager;
    private SearchView search_view;
    private WaitDialog waitDialog;
    /**
     * Key returned by the server when an order loads; it stays 0 until then, and 0 from the server
     * means there is nothing to review.
     */
    Long orderC = 0L;
    GatheringReviewItemDataSource mItemDataSource;

    private EditText searchEditText;
    /**
     * Lines waiting for upload, taken by syncAllLines and walked by index in syncLine.
     */
    List<GatheringReviewItemEntity> entitiesForSync;

    public static Intent getIntent(Context context) {
        return new Intent(context, GatheringReviewActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_gathering);
        waitDialog = new WaitDialog(this);
        initialToolBarSetup();
        mItemDataSource = GatheringReviewItemDataSource.getInstance();
        mFragmentManager = getSupportFragmentManager();
        search_view = findViewById(R.id.search_view);
        setItemSearcher();
        search_view.setVisibility(View.GONE);
        search_view.setInputType(InputType.TYPE_CLASS_TEXT);
        // Looks up the framework's id for the SearchView's inner text field by name, so its input
        // type, text and focus can be controlled directly.
        int id = search_view.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        searchEditText = search_view.findViewById(id);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Tapping the search field toggles the keyboard between text and numeric input
        searchEditText.setOnClickListener(v -> {
            if (searchEditText.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (searchEditText.getInputType() == InputType.TYPE_CLASS_TEXT) {
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });

        mFirstFragment = new GatheringReviewFirstFragment();
        // Sets the same next handler that initialToolBarSetup already set.
        setOnNextListener(this::onNextPressed);
        replaceFragment(mFirstFragment);
    }


    /**
     * Clears the old search text, then loads the entered order; the items fragment is rebuilt on
     * every successful load and filled from the local data source.
     */
    public void getOrderItems() {
        waitDialog.show();
        searchEditText.setText("");
        getNetworkManager().getOrderItemsForGatheringReview(mFirstFragment.getOrderNumber(), new IRequestResultListener<Long>() {
            @Override
            public void onSuccess(Long orderC) {
                waitDialog.dismiss();
                // The callback parameter shadows the field, so the field must be named through the
                // outer instance to be set.
                GatheringReviewActivity.this.orderC = orderC;
                // A zero key shows an alert and leaves the order-entry step on screen.
                if (orderC == 0) {
                    Utils.showAlert(GatheringReviewActivity.this, R.string.empty, "הזמנה לא קיימת/ לא קיימים פריטים בהזמנה ");
                } else {
                    search_view.setVisibility(View.VISIBLE);
                    setToolbarTitle("ביקורת הזמנה " + mFirstFragment.getOrderNumber());
                    mGatheringReviewItemsFragment = new GatheringReviewItemsFragment();
                    mGatheringReviewItemsFragment.setItemEntities(GatheringReviewItemDataSource.getInstance().findItemsForReview(orderC), GatheringReviewActivity.this.orderC);
                    replaceFragment(mGatheringReviewItemsFragment);
                }
            }

            @Override
            public void onError(Throwable t, String errorMessage) {
                waitDialog.dismiss();
                Utils.showAlert(GatheringReviewActivity.this, R.string.server_error);
            }
        });
    }

    /**
     * Submitting a query runs the item lookup; clearing the text to whitespace reloads the full
     * item list, and returning false keeps the SearchView's default handling.
     */
    public void setItemSearcher() {
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                itemSearcher(query);
                search_view.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.trim().equals("")) {
                    // The items fragment is null until an order loads, so text typed before then
                    // reloads nothing.
                    if (mGatheringReviewItemsFragment != null) {
                        mGatheringReviewItemsFragment.showSearchResult(GatheringReviewItemDataSource.getInstance().findItemsForReview(orderC), false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Always returns false, and the submit handler ignores the value.
     */
    public boolean itemSearcher(String text) {
        findItems(text);
        return false;
    }

    /**
     * Searches asynchronously within the current order; no match shows an alert and clears the
     * query, otherwise the first match is opened.
     */
    public void findItems(String text) {
        final List<GatheringReviewItemEntity> mAvailableItems = new ArrayList<>();
        mItemDataSource.searchItemInOrder(text, orderC, new GatheringReviewItemAsyncListener() {
            @Override
            public void onSuccess(Bulk<GatheringReviewItemEntity> bulk) {
                mAvailableItems.clear();
                mAvailableItems.addAll(bulk.getEntities());
                waitDialog.dismiss();
                if (mAvailableItems.isEmpty() || mAvailableItems.size() == 0) {

                    Utils.showAlert(GatheringReviewActivity.this, R.string.item_not_exist_in_order);
                    search_view.setQuery("", false);
                } else {
                    // Only the first entity of the result is used; if the text matches three
                    // items, only bulk's first one opens.
                    onItemSelectionListInteraction(mAvailableItems.get(0));
                }
            }
        });
    }

    @Override
    public void onItemSelectionListInteraction(GatheringReviewItemEntity itemEntity) {
        if (itemEntity.getCollectedQty() == 0) {
            YesNoDialog.showYesNoDialogStr(this, "פריט לא לוקט במסופון, האם להמשיך לביקורת?", (dialog, isYes) -> {
                if (isYes) {
                    openItemData(itemEntity);
                }
                search_view.setQuery("", false);
                searchEditText.requestFocus();
                hideKeyboard(GatheringReviewActivity.this);
            });
        } else {
            openItemData(itemEntity);
        }
    }

    private void openItemData(GatheringReviewItemEntity itemEntity) {
        search_view.setVisibility(View.GONE);
        mGatheringReviewItemDataFragment = new GatheringReviewItemDataFragment();
        mGatheringReviewItemDataFragment.setItemEntity(itemEntity);
        replaceFragment(mGatheringReviewItemDataFragment);
    }

    @Override
    public void hideKeyboard(Context context) {
        // The 100 ms delay lets the focus change just requested take effect first; with nothing
        // focused, a new view supplies the window token argument.
        new Handler().postDelayed(() -> {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (view == null) {
                view = new View(GatheringReviewActivity.this);
            }
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }, 100);

    }

    private void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
        // initialToolBarSetup replaces this listener right after setupToolbar returns, so cancel
        // ends up calling onBackPressed.
        toolbarCancel.setOnClickListener(this::onNextPressed);

    }


    /**
     * setupToolbar must run first, since every setter below uses the toolbar views it looks up.
     */
    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.title_activity_gathering_review);
        setOnNextButtonVisibility(View.VISIBLE);
        setOnNextListener(this::onNextPressed);
        setOnCancelListener(v -> {
            onBackPressed();
        });
    }

    public void setOnNextListener(View.OnClickListener onNextListener) {
        toolbarNext.setOnClickListener(onNextListener);
    }

    public void setToolbarTitle(int string_id) {
        toolbarTitle.setText(string_id);
    }

    public void setToolbarTitle(String text) {
        toolbarTitle.setText(text);
    }

    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }

    public void setOnCancelListener(View.OnClickListener onClickListener) {
        toolbarCancel.setOnClickListener(onClickListener);
    }

    /**
     * The branches are tested in order and the first visible fragment decides the action, so only
     * one step runs per press.
     */
    public void onNextPressed(View view) {
        if (mFirstFragment != null && mFirstFragment.isVisible()) {
            if (mFirstFragment.getOrderNumber().trim().equals("")) {
                Utils.showAlert(this, R.string.press_order);
            } else {
                getOrderItems();
            }

        } else if (mGatheringReviewItemDataFragment != null && mGatheringReviewItemDataFragment.isVisible()) {
            // An item that already has a review quantity asks how to apply the new one, and the
            // answer is passed to updateData as isYes; with no existing quantity, false is passed
            // directly.
            if (mGatheringReviewItemDataFragment.getItemEntity().getReviewQty() > 0) {
                YesNoDialog.showYesNoDialogStr(this, "קיימת כמות ביקורת, האם ברצונך לעדכן/להוסיף? ", R.string.add, R.string.update, (dialog, isYes) -> updateData(isYes), false, false, false);
            } else {
                updateData(false);
            }

        } else if (mGatheringReviewItemsFragment != null && mGatheringReviewItemsFragment.isVisible()) {
            // From the item list, pending lines are uploaded before the submission step is shown.
            syncAllLines();
        } else if (mGatheringReviewSubmissionFragment != null && mGatheringReviewSubmissionFragment.isVisible()) {
            // When the submission fragment rejects its input, nothing is sent.
            if (!mGatheringReviewSubmissionFragment.updateData())
                return;
            waitDialog.show();
            // Closes the review for orderC with the fragment's document date and print counter.
            getNetworkManager().closeReview(orderC, mGatheringReviewSubmissionFragment.getDateDoc(), mGatheringReviewSubmissionFragment.getPrintCounter(), new IRequestResultListener<Long>() {
                @Override
                public void onSuccess(Long result) {
                    waitDialog.dismiss();

                    YesNoDialog.showYesNoDialog(GatheringReviewActivity.this, R.string.order_review_finish, R.string.new_, R.string.exit, (dialog, isYes) -> {
                        // The screen is finished whichever button is chosen; on yes, the
                        // no-argument getIntent returns the intent that started this activity, so
                        // a new screen starts at order entry.
                        GatheringReviewActivity.this.finish();

                        if (isYes) {
                            Intent intent = getIntent();
                            finish();
                            startActivity(intent);
                        }
                    });
                }

                @Override
                public void onError(Throwable t, String errorMessage) {
                    waitDialog.dismiss();
                    Utils.showAlert(GatheringReviewActivity.this, R.string.server_error);
                }
            });
        }
    }

    /**
     * Runs only when the item fragment accepts its data, then uploads that one line with a null
     * listener, so its result is not handled, and returns to the item list.
     */
    private void updateData(boolean isYes) {
        if (mGatheringReviewItemDataFragment.updateData(isYes)) {
            ComaxPhoneApplication.getInstance().getNetworkManager().SyncReviewLine(mGatheringReviewItemDataFragment.getItemEntity(), null);
            search_view.setVisibility(View.VISIBLE);
            // If the query held text, clearing it reaches onQueryTextChange, which reloads the
            // full list.
            search_view.setQuery("", true);
            searchEditText.requestFocus();
            hideKeyboard(GatheringReviewActivity.this);
            replaceFragment(mGatheringReviewItemsFragment);
        }
    }

    /**
     * A null or empty list of pending lines goes straight to the submission step.
     */
    private void syncAllLines() {
        entitiesForSync = GatheringReviewItemDataSource.getInstance().getLinesForSync(orderC);
        if (entitiesForSync != null && entitiesForSync.size() > 0) {
            syncLine(0);
        } else {
            showSubmissionFragment();
        }
    }


    /**
     * Each success starts the next index, and after the last one the submission step opens; with 3
     * lines, syncLine runs for 0, 1 and 2, then 3 > 3 is false. An error stops the chain, leaves
     * later lines unsent and keeps the item list shown.
     */
    private void syncLine(int index) {
        waitDialog.show();
        getNetworkManager().SyncReviewLine(entitiesForSync.get(index), new IRequestResultListener<Long>() {
            @Override
            public void onSuccess(Long result) {
                if (entitiesForSync.size() > index + 1) {
                    syncLine(index + 1);
                } else {
                    waitDialog.dismiss();
                    showSubmissionFragment();
                }
            }

            @Override
            public void onError(Throwable t, String errorMessage) {
                Utils.showAlert(GatheringReviewActivity.this, R.string.empty, "נכשל בסנכרון שורת ביקורת");
                waitDialog.dismiss();
            }
        });
    }

    private void showSubmissionFragment() {
        // Built once per activity; every visit gives it the order loaded now and its current review lines.
        if (mGatheringReviewSubmissionFragment == null) {
            mGatheringReviewSubmissionFragment = new GatheringReviewSubmissionFragment();
        }
        mGatheringReviewSubmissionFragment.setOrder(GatheringReviewItemDataSource.getInstance().getReviewLinesByOrderC(orderC), mFirstFragment.getOrderNumber());
        search_view.setVisibility(View.GONE);

        replaceFragment(mGatheringReviewSubmissionFragment);
    }

    @Override
    public void onBackPressed() {
        if ((mGatheringReviewItemDataFragment != null && mGatheringReviewItemDataFragment.isVisible()) || (mGatheringReviewSubmissionFragment != null && mGatheringReviewSubmissionFragment.isVisible())) {
            search_view.setVisibility(View.VISIBLE);
            searchEditText.requestFocus();
            hideKeyboard(GatheringReviewActivity.this);
            replaceFragment(mGatheringReviewItemsFragment);
        } else if (mGatheringReviewItemsFragment != null && mGatheringReviewItemsFragment.isVisible()) {
            search_view.setVisibility(View.GONE);
            setToolbarTitle(R.string.title_activity_gathering_review);
            replaceFragment(mFirstFragment);
        } else {
            finish();
        }
    }

    /**
     * No back-stack entry is added, so all backward navigation goes through onBackPressed;
     * commitAllowingStateLoss lets network callbacks swap fragments even after state is saved,
     * with the risk that the change is not restored.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction()
                .replace(R.id.order_gathering_main_frame, fragment)
                .commitAllowingStateLoss();
    }
}
