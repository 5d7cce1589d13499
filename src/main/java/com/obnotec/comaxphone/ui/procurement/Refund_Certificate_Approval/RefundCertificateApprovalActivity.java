/*
 * Runs a step-by-step flow inside one frame, swapping fragments and rebinding the toolbar's Next
 * button at each step. The first fragment supplies a supplier and a document value. Next asks the
 * network manager for a matching document list, and tapping a document fetches that document's
 * item lines. Next on the items screen then opens a submit fragment, whose Next hands the chosen
 * document to checkData. The fragment fields and selectedDoc carry state between steps, and
 * onBackPressed uses whichever fragment is visible to rebuild the previous step, including its
 * Next listener and visibility.
 */
package com.obnotec.comaxphone.ui.procurement.Refund_Certificate_Approval;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefundCertificateApprovalActivity extends BaseActivity
        implements RefundCertificateApprovalSupListFragment.OnSupListFragmentInteractionListener,
        RefundApprovalFirstFragment.OnFirstFragmentInteractionListener,
        RefundCertificateApprovalDocListFragment.IStoredDocsInteractionListener {
    /**
     * Holds the latest search result; each search replaces it with the list SearchSupplier
     * returned.
     */
    List<SupplierEntity> mAvailableSuppliers = new ArrayList<>();
    /**
     * Kept for the whole activity, so the supplier set on it and its own inputs survive leaving it
     * and coming back.
     */
    RefundApprovalFirstFragment mRefundApprovalFirstFragment;
    RefundCertificateApprovalSupListFragment mRefundCertificateSupListFragment;
    RefundCertificateApprovalDocListFragment mRefundCertificateApprovalDocListFragment;
    RefundCertificateApprovalItemDocListFragment mRefundCertificateApprovalItemDocListFragment;
    RefundApprovalSubmitFragment mRefundApprovalSubmitFragment;
    WaitDialog waitDialog;
    FragmentManager mFragmentManager;
    protected TextView toolbarTitle;
    protected View toolbarCancel;
    protected View toolbarNext;
    /**
     * Document tapped in the doc list; back navigation from the submit step reloads its items, and
     * the submit step passes it to checkData.
     */
    JSONObject selectedDoc;

    public static Intent getIntent(Context context) {
        return new Intent(context, RefundCertificateApprovalActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_certificate_approval);
        // Must be set before the first replaceFragment call below.
        mFragmentManager = getSupportFragmentManager();
        // Finds the toolbar views; every later Next or cancel call uses these fields, so this must
        // run first.
        initialToolBarSetup();
        waitDialog = new WaitDialog(this);

        mRefundApprovalFirstFragment = new RefundApprovalFirstFragment();
        // Next on the first step loads the document list for the values the first fragment
        // currently holds.
        setOnNextListener(v -> showDocListFragment());
        replaceFragment(mRefundApprovalFirstFragment);

    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    /**
     * Zero matches shows an alert and keeps the current screen. Exactly one match is applied as if
     * it had been tapped in a list. Two or more open the supplier list with Next hidden, so a
     * supplier must be tapped.
     */
    @Override
    public void searchSupplier(String searchTerms) {
        // If nothing has focus, the null view makes hideKeyboard throw internally, and it returns
        // without doing anything.
        hideKeyboard(this, this.getCurrentFocus());
        mAvailableSuppliers.clear();
        mAvailableSuppliers = EntitiesSearchTools.SearchSupplier(searchTerms, 0);

        if (mAvailableSuppliers.isEmpty()) {
            Utils.showAlert(RefundCertificateApprovalActivity.this, R.string.supplier_not_found);
        } else if (mAvailableSuppliers.size() == 1) {
            onSupListFragmentInteraction(mAvailableSuppliers.get(0));
        } else {
            setOnNextButtonVisibility(View.GONE);
            mRefundCertificateSupListFragment = new RefundCertificateApprovalSupListFragment();
            mRefundCertificateSupListFragment.setValues(mAvailableSuppliers);
            replaceFragment(mRefundCertificateSupListFragment);
        }
    }

    /**
     * Sets the supplier on the kept first fragment and shows Next again. The Next listener still
     * loads the document list, because it was bound in onCreate or onBackPressed and nothing on
     * the supplier path rebinds it.
     */
    @Override
    public void onSupListFragmentInteraction(SupplierEntity supplier) {
        setOnNextButtonVisibility(View.VISIBLE);
        mRefundApprovalFirstFragment.setSupplier(supplier);
        replaceFragment(mRefundApprovalFirstFragment);
    }

    /**
     * The wait dialog is dismissed on both success and error. A null or empty array raises an
     * alert and leaves the current screen. A non-empty one replaces it with the doc list and hides
     * Next, since a document must be tapped.
     */
    private void showDocListFragment() {
        waitDialog.show();
        getNetworkManager().get271DocList(
                "271",
                mRefundApprovalFirstFragment.getSelectedDoc(),
                mRefundApprovalFirstFragment.getSupplierC(),
                new IRequestResultListener<JSONArray>() {
                    @Override
                    public void onSuccess(JSONArray result) {
                        waitDialog.dismiss();
                        if (result != null && result.length() > 0) {
                            setOnNextButtonVisibility(View.GONE);
                            // A new fragment is built on every load, so returning here from the
                            // items screen fetches the list again.
                            mRefundCertificateApprovalDocListFragment = new RefundCertificateApprovalDocListFragment();
                            mRefundCertificateApprovalDocListFragment.setDocsList(result);
                            replaceFragment(mRefundCertificateApprovalDocListFragment);
                        } else
                            Utils.showAlert(RefundCertificateApprovalActivity.this, R.string.no_doc_found);
                    }

                    @Override
                    public void onError(Throwable error, String errorMsg) {
                        waitDialog.dismiss();
                        Utils.showAlert(RefundCertificateApprovalActivity.this, R.string.server_error);
                    }
                }
        );
    }

    @Override
    public void onDocSelected(JSONObject doc) {
        // Stored before loading, so back navigation and the submit step can use it. The lines are
        // keyed by the document's Counter value, with "0" used when the key is missing.
        this.selectedDoc = doc;
        try {
            showItemsDoc(doc.optString("Counter", "0"));
        } catch (Exception e) {
        }
    }

    /**
     * On success the items screen is shown with Next visible and rebound to the submit step. On
     * error only the dialog closes and the current screen stays, with no alert.
     */
    private void showItemsDoc(String counter) {
        waitDialog.show();

        getNetworkManager().get271ItemsDocList(
                counter,
                new IRequestResultListener<JSONArray>() {
                    @Override
                    public void onSuccess(JSONArray result) {
                        waitDialog.dismiss();
                        setOnNextButtonVisibility(View.VISIBLE);
                        mRefundCertificateApprovalItemDocListFragment = new RefundCertificateApprovalItemDocListFragment();
                        mRefundCertificateApprovalItemDocListFragment.setItemsDocList(result);
                        setOnNextListener(view -> {
                            ShowSubmitFragment();
                        });
                        replaceFragment(mRefundCertificateApprovalItemDocListFragment);
                    }

                    @Override
                    public void onError(Throwable error, String errorMsg) {
                        waitDialog.dismiss();
                    }
                }
        );
    }

    /**
     * Next on the submit screen passes selectedDoc to the submit fragment's checkData; this
     * activity does nothing further itself.
     */
    private void ShowSubmitFragment() {
        mRefundApprovalSubmitFragment = new RefundApprovalSubmitFragment();
        setOnNextListener(v -> {mRefundApprovalSubmitFragment.checkData(selectedDoc);});
        replaceFragment(mRefundApprovalSubmitFragment);
    }

    /**
     * Checks the fragments from the last step back to the first and acts on the one that is
     * visible. Submit reloads the items for selectedDoc, and the items screen reloads the doc list
     * from the network. The doc list and the supplier list both return to the first fragment with
     * Next shown and rebound to loading documents. Anything else finishes the activity. Because
     * isVisible is checked, a field that is still set but no longer on screen is skipped.
     */
    @Override
    public void onBackPressed() {
        if (mRefundApprovalSubmitFragment != null && mRefundApprovalSubmitFragment.isVisible() && selectedDoc != null) {
            showItemsDoc(selectedDoc.optString("Counter", "0"));
        } else if (mRefundCertificateApprovalItemDocListFragment != null && mRefundCertificateApprovalItemDocListFragment.isVisible()) {
            showDocListFragment();
        } else if (mRefundCertificateApprovalDocListFragment != null && mRefundCertificateApprovalDocListFragment.isVisible()) {
            setOnNextButtonVisibility(View.VISIBLE);
            setOnNextListener(view -> {
                showDocListFragment();
            });
            replaceFragment(mRefundApprovalFirstFragment);
        } else if (mRefundCertificateSupListFragment != null && mRefundCertificateSupListFragment.isVisible()) {
            setOnNextButtonVisibility(View.VISIBLE);
            setOnNextListener(view -> {
                showDocListFragment();
            });
            replaceFragment(mRefundApprovalFirstFragment);
        } else
            finish();
    }

    public void initialToolBarSetup() {
        setupToolbar();
        setToolbarTitle(R.string.refund_certificate_approval);
        // Cancel routes through onBackPressed, so it steps back exactly as the system back button
        // does.
        setOnCancelListener(view -> onBackPressed());
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = toolbar.findViewById(R.id.action_bar_textView_title);
        toolbarCancel = toolbar.findViewById(R.id.cancel);
        toolbarNext = toolbar.findViewById(R.id.actionBarNext);
    }

    public void setToolbarTitle(int title) {
        toolbarTitle.setText(title);
    }

    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    public void setOnCancelListener(View.OnClickListener onCancel) {
        toolbarCancel.setOnClickListener(onCancel);
    }

    public void setOnNextListener(View.OnClickListener onNextClick) {
        toolbarNext.setOnClickListener(onNextClick);
    }

    /**
     * No back stack is used, so back navigation is entirely onBackPressed. commitAllowingStateLoss
     * lets network callbacks swap fragments even after the state has been saved, though such a
     * change can be lost on restore.
     */
    public void replaceFragment(Fragment fragment) {
        mFragmentManager.beginTransaction()
                .replace(R.id.main_frame, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Any exception here, for example from a null view, is swallowed.
     */
    public static void hideKeyboard(Context context, View currentView) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
            currentView.setFocusable(true);
            currentView.isFocused();
        } catch (Exception e) {
        }
    }
}
