/*
 * Lets the user pick surfaces for a transfer by entering their codes, then submits them as one
 * transfer document. onCreate fetches the available surfaces from the network manager and shows
 * them in a list fragment. Each submitted search query moves a matching surface from surfaceList
 * to scanSurfaceList. The next button first switches to a summary fragment over scanSurfaceList
 * and, on a second press, sends that list to createTransferDocForSurfaceList; back undoes the same
 * two steps. The first scanned surface fixes the receiving store for the whole batch.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_doc_surfaces;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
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
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TransferDocSurfaceActivity extends BaseActivity {

    private TransferDocSurfcaseListFragment mSurfcaseTransferListFragment;
    private FragmentManager mFragmentManager;
    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;
    protected SearchView search_view;
    protected EditText searchEditText;
    /**
     * Surfaces still available to add; findSurfcase removes each one as it is added.
     */
    List<TransferSurcafe> surfaceList = new ArrayList<>();
    /**
     * Surfaces added so far, in order; element 0 decides the receiving store, and the submission
     * fragment gets this same list.
     */
    List<TransferSurcafe> scanSurfaceList = new ArrayList<>();
    TransferDocSurfaceSubmissionFragment submissionFragment;
    WaitDialog waitDialog;


    public static Intent getIntent(Context context) {
        return new Intent(context, TransferDocSurfaceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_toolbat_search);
        mFragmentManager = getSupportFragmentManager();
        waitDialog = new WaitDialog(this);

        initialToolBarSetup();
        setupSearchView();

        showListFragment();
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.includeToolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    public void initialToolBarSetup() {
        setupToolbar();

        toolbarTitle.setText(R.string.transfer_doc_surface);

        toolbarNext.setVisibility(View.VISIBLE);

        toolbarCancel.setOnClickListener(__ -> onBackPressed());
        toolbarNext.setOnClickListener(__ -> onNextPressed());
    }

    private void setupSearchView() {
        search_view = findViewById(R.id.searchView);
        search_view.setIconifiedByDefault(false);
        search_view.setVisibility(View.GONE);

        // Looks up the platform's inner text field of the SearchView by resource name, so it can
        // be styled and its focus watched.
        int id = search_view.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        searchEditText = search_view.findViewById(id);
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.search_view_tx_size));
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);

        // When the field loses focus while the list is showing, focus is taken back after 40 ms,
        // so the next code entered goes into the search field.
        searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                new Handler().postDelayed(() -> {
                    if (mSurfcaseTransferListFragment != null && mSurfcaseTransferListFragment.isVisible())
                        searchEditText.requestFocus();
                }, 40);
            }
        });


        setItemSearcher();
    }

    public void showListFragment() {
        waitDialog.show();
        // The wait dialog is dismissed in both callbacks, so it never stays up after a failure.
        getNetworkManager().getSurfaceListForTransfer(
                new IRequestResultListener<List<TransferSurcafe>>() {
                    @Override
                    public void onSuccess(List<TransferSurcafe> surfaceList) {
                        waitDialog.dismiss();

                        search_view.setVisibility(View.VISIBLE);

                        // The fetched list replaces surfaceList; scanSurfaceList is left unchanged
                        // here.
                        TransferDocSurfaceActivity.this.surfaceList = surfaceList;
                        mSurfcaseTransferListFragment = new TransferDocSurfcaseListFragment();

                        mSurfcaseTransferListFragment.setList(surfaceList);
                        replaceFragment(mSurfcaseTransferListFragment);

                        // Focus goes to the search field and the soft keyboard is hidden 100 ms
                        // later, so codes can be entered while the keyboard stays hidden.
                        searchEditText.requestFocus();

                        new Handler().postDelayed(() -> {
                            hideKeyboard();
                        }, 100);
                    }

                    @Override
                    public void onError(Throwable e, String message) {
                        waitDialog.dismiss();
                        MessageDialog.showDialog(TransferDocSurfaceActivity.this, message);
                    }
                }
        );
    }

    public void setItemSearcher() {
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Surrounding spaces are dropped before matching, and the query is cleared
                // afterwards so the next code starts from an empty field.
                findSurfcase(query.trim());
                search_view.setQuery("", false);

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling; only submit
                // acts.
                return false;
            }
        });
    }

    private void findSurfcase(String code) {
        TransferSurcafe finded = null;
        for (TransferSurcafe s : surfaceList) {
            if (s.getCode().equals(code)) {

                // A match bound for a different store than the first added surface is refused with
                // a message naming that surface's store code: after a surface for store C 5, one
                // for store C 7 is not added.
                if(scanSurfaceList.size()>0) {
                    if (!scanSurfaceList.get(0).getToStoreC().equals(s.getToStoreC())) {
                        MessageDialog.showDialog(this, "משטח זה משויך למחסן מקבל שונה. עליך לסרוק משטחים למחסן " + scanSurfaceList.get(0).getToStoreCode());
                        return;
                    }
                }

                finded = s;
                break;
            }
        }

        // When nothing matches, a second search of the added surfaces picks between the not-found
        // and the already-added message, since an added surface is no longer in surfaceList.
        if (finded == null) {
            String errorMessage = "משטח לא נמצא";
            for (TransferSurcafe s : scanSurfaceList) {
                if (s.getCode().equals(code)) {
                    errorMessage = "משטח כבר נסרק";
                    break;
                }
            }
            MessageDialog.showDialog(this, errorMessage);

            return;
        }

        // Moving the surface out of surfaceList is what keeps a code from being added twice.
        surfaceList.remove(finded);
        scanSurfaceList.add(finded);
        mSurfcaseTransferListFragment.setList(surfaceList);

    }

    /**
     * Acts on whichever fragment is visible: from the list it opens the summary, and from the
     * summary it submits; with neither visible it does nothing.
     */
    private void onNextPressed() {
        if (mSurfcaseTransferListFragment != null && mSurfcaseTransferListFragment.isVisible()) {
            // An empty batch cannot go to the summary, which reads element 0 of the list.
            if (scanSurfaceList.size() == 0) {
                MessageDialog.showDialog(this, "לא נסרקו משטחים");
                return;
            }

            search_view.setVisibility(View.GONE);
            submissionFragment = new TransferDocSurfaceSubmissionFragment();
            submissionFragment.setItems(scanSurfaceList);
            replaceFragment(submissionFragment);
        } else if (submissionFragment != null && submissionFragment.isVisible()) {
            waitDialog.show();
            // The receiving store comes from the first scanned surface, which findSurfcase keeps
            // the same for every added surface.
            getNetworkManager().createTransferDocForSurfaceList(scanSurfaceList.get(0).getToStoreC().toString(), scanSurfaceList,new IRequestResultListener<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    waitDialog.dismiss();
                    Utils.finishOrRestart(R.string.the_certificate_was_received, TransferDocSurfaceActivity.this);
                }

                @Override
                public void onError(Throwable e, String message) {
                    MessageDialog.showDialog(TransferDocSurfaceActivity.this,message);
                    waitDialog.dismiss();
                }
            });


        }
    }

    @Override
    public void onBackPressed() {
        // Back from the summary returns to the same list fragment instance, so the added surfaces
        // are kept.
        if (submissionFragment != null && submissionFragment.isVisible()) {
            search_view.setVisibility(View.VISIBLE);
            replaceFragment(mSurfcaseTransferListFragment);
        } else {
            // Leaving with added surfaces asks for confirmation first, since they are held only in
            // this activity.
            if (scanSurfaceList.size() > 0) {
                YesNoDialog.showYesNoDialog(this, R.string.data_lost_if_exit, (dialog, which) -> {
                    if (which) {
                        finish();
                    }
                });
            } else {
                finish();
            }
        }
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    public void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // commitAllowingStateLoss lets this run from a network callback even after the activity's
        // state was saved, at the cost of the change not being kept in that saved state.
        fragmentTransaction.replace(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
    }

}
