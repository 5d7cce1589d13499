/*
 * Hosts a three-step transfer approval flow in one frame: a certificate list, the lines of one
 * picked certificate, and a confirmation screen that submits it. The list fragment asks this
 * activity to load certificates from the network and reports taps back through
 * OnListFragmentInteractionListener. The confirmation fragment reports back through
 * onSubmitResult. mCurrentCertificate carries the picked certificate between steps. The toolbar
 * Next and Cancel buttons and the back key move forward or one step back, depending on which
 * fragment is visible.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_approval;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.NetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.Cache;

import java.util.ArrayList;
import java.util.List;

public class TransferApprovalActivity extends BaseActivity
        implements TransferApprovalCertificateListFragment.OnListFragmentInteractionListener, TransferApprovalConfirmationFragment.SubmissionResult

{

    protected TextView toolbarTitle;
    protected View toolbarNext;
    protected View toolbarCancel;

    FrameLayout activity_transfer_approval_placeholder_fl;

    TransferApprovalCertificateListFragment mCertificateListFragment;
    TransferApprovalCertificateFragment mCertificateFragment;
    TransferApprovalConfirmationFragment mApprovalFragment;
    FragmentManager mFragmentManager;
    WaitDialog waitDialog;

    /**
     * Starts as an empty certificate so the title code has an object before any row is tapped;
     * onListFragmentInteraction replaces it with the tapped certificate.
     */
    private TransferCertificate mCurrentCertificate = new TransferCertificate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_approval);
        waitDialog = new WaitDialog(this);

        activity_transfer_approval_placeholder_fl = findViewById(R.id.activity_transfer_approval_placeholder_fl);
        mFragmentManager = getSupportFragmentManager();
        mCertificateListFragment = new TransferApprovalCertificateListFragment();
        // waitDialog is built before this line because the list fragment's onCreate calls
        // getTransferApprovalList, which shows it.
        replaceFragment(mCertificateListFragment);

        setupToolbar();
        setToolbarTitle(R.string.programs_transfer_approval);
        setOnNextButtonVisibility(View.GONE);

        // Next only moves forward from the details screen. On the list it shows a prompt to tap a
        // certificate. On the details screen it builds a fresh confirmation fragment that reports
        // back here and holds the current certificate. On the confirmation screen neither branch
        // matches, so Next does nothing, and it is hidden there.
        setOnNextListener(view -> {
            if (mCertificateListFragment.isVisible()) {
                Toast.makeText(this, "נא לחץ על תעודה ברשימה להמשך", Toast.LENGTH_LONG).show();
            } else if (mCertificateFragment.isVisible()) {
                mApprovalFragment = new TransferApprovalConfirmationFragment();
                mApprovalFragment.submissionResultDelegate = TransferApprovalActivity.this;
                mApprovalFragment.setTransferCertificate(mCurrentCertificate);
                replaceFragment(mApprovalFragment);
                setOnNextButtonVisibility(View.GONE);
                setToolbarTitle(R.string.programs_transfer_approval);
            }
        });

        // Cancel walks one step back. From the list it closes the activity. From details it
        // returns to the list with Next hidden. From confirmation it returns to the same details
        // fragment with Next shown and the document number in the title. onBackPressed repeats
        // these steps.
        setOnCancelListener(view -> {
            if (mCertificateListFragment.isVisible()) {
                finish();
            } else if (mCertificateFragment.isVisible()) {
                replaceFragment(mCertificateListFragment);
                setOnNextButtonVisibility(View.GONE);
                setToolbarTitle(R.string.programs_transfer_approval);
            } else if (mApprovalFragment.isVisible()) {
                replaceFragment(mCertificateFragment);
                setOnNextButtonVisibility(View.VISIBLE);
                setToolbarTitle("מספר מזהה: " + mCurrentCertificate.getCertificate_Doc());
            }
        });
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        toolbarTitle = findViewById(R.id.action_bar_textView_title);
        toolbarCancel = findViewById(R.id.cancel);
        toolbarNext = findViewById(R.id.actionBarNext);
    }

    public void setToolbarTitle(@StringRes int title) {
        toolbarTitle.setText(title);
    }

    public void setToolbarTitle(@NonNull String title) {
        toolbarTitle.setText(title);
    }

    public static Intent getIntent(@NonNull Context context) {
        return new Intent(context, TransferApprovalActivity.class);
    }

    public void setOnCancelListener(@NonNull View.OnClickListener listener) {
        toolbarCancel.setOnClickListener(listener);
    }

    public void setOnNextListener(@NonNull View.OnClickListener listener) {
        toolbarNext.setOnClickListener(listener);
    }

    public void setOnNextButtonVisibility(int visibility) {
        toolbarNext.setVisibility(visibility);
    }

    public void setOnCancelButtonVisibility(int visibility) {
        toolbarCancel.setVisibility(visibility);
    }


    /**
     * Same step-back as the Cancel button, except that on the list screen the default back
     * handling runs instead of a direct finish.
     */
    @Override
    public void onBackPressed() {
        if (mCertificateListFragment.isVisible()) {
            super.onBackPressed();
        } else if (mCertificateFragment.isVisible()) {
            replaceFragment(mCertificateListFragment);
            setOnNextButtonVisibility(View.GONE);
            setToolbarTitle(R.string.programs_transfer_approval);
        } else if (mApprovalFragment.isVisible()) {
            replaceFragment(mCertificateFragment);
            setOnNextButtonVisibility(View.VISIBLE);
            setToolbarTitle("מספר מזהה: " + mCurrentCertificate.getCertificate_Doc());
        }
    }

    /**
     * Called by the list adapter when a row is tapped. The certificate is handed to the new
     * details fragment before the replace, because that fragment starts its detail request in
     * onCreate with the certificate it holds.
     */
    @Override
    public void onListFragmentInteraction(TransferCertificate certificate) {
        mCurrentCertificate = certificate;
        mCertificateFragment = new TransferApprovalCertificateFragment();
        mCertificateFragment.setCertificate(mCurrentCertificate);
        replaceFragment(mCertificateFragment);
        setOnNextButtonVisibility(View.VISIBLE);
        setToolbarTitle("אישור ת.העברה: " + mCurrentCertificate.getCertificate_Doc());
    }

    /**
     * commitAllowingStateLoss lets the swap go through even after the activity state has been
     * saved, such as from a late network callback, at the cost that the change may not be
     * restored.
     */
    public void replaceFragment(@NonNull Fragment fragment) {
        mFragmentManager.beginTransaction().replace(R.id.activity_transfer_approval_placeholder_fl, fragment).commitAllowingStateLoss();
    }

    /**
     * On success a brand new list fragment is shown, and its onCreate requests the list again, so
     * the list is reloaded from the server. On failure the confirmation screen stays as it is.
     */
    @Override
    public void onSubmitResult(boolean success) {
        if (success) {
            mCertificateListFragment = new TransferApprovalCertificateListFragment();
            replaceFragment(mCertificateListFragment);
        }
    }

    @Override
    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    /**
     * Loads the certificates for the branch held in Cache while the wait dialog is up, then passes
     * them to the current list fragment. The cast requires the network layer to deliver an
     * ArrayList. On error the dialog is dismissed and the list keeps what it had.
     */
    @Override
    public void getTransferApprovalList()  {
        waitDialog.show();
        getNetworkManager().getTransferCertificates(Cache.getInstance().getBranch(), new IRequestResultListener<List<TransferCertificate>>() {
            @Override
            public void onSuccess(List<TransferCertificate> list) {
                waitDialog.dismiss();
                mCertificateListFragment.passList((ArrayList<TransferCertificate>) list);
            }

            @Override
            public void onError(Throwable error, String errMessage) {
                waitDialog.dismiss();
            }
        });
    }

    @Override
    public void onEntryListFragmentInteraction(TransferCertificate certificate) {
        // Printing runs only after the user answers yes, off the UI thread since sendDocToPrint
        // waits for the server, and the value it returns becomes the toast text.
        YesNoDialog.showYesNoDialog(this, R.string.wanna_print_dialog, (dialog, which) -> {
            if (which) {
                new Thread(() -> {
                    String msg = NetworkManager.sendDocToPrint("", DocTypeNumber.TRANSFER_CERTIFICATE, certificate.getCertificate_C(), "1");
                    runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_LONG).show());
                }).start();
            }
        });
    }
}
