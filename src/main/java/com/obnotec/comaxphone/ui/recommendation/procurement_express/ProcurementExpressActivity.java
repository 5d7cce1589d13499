/*
 * Runs the procurement express flow as a stack of screens: product search first, then a supplier
 * list, then the procurement screen, each pushed onto the fragment back stack. The activity is
 * both the presenter's view and the host of all three screens, forwarding their requests to the
 * presenter and routing the presenter's results to whichever screen reference is set. The selected
 * product, supplier and stroke mode are kept in the presenter. The supplier and procurement
 * references mark which screens are open and are cleared on back navigation, so results that
 * arrive for a closed screen are dropped.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_express;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.model.SalesRecommendationResponse;
import com.obnotec.comaxphone.objects.QtyPrtSpk;
import com.obnotec.comaxphone.ui.common.activity.FragmentActivityWithToolbarAndSearch;
import com.obnotec.comaxphone.ui.products.IProductsFragment;
import com.obnotec.comaxphone.ui.products.IProductsFragmentHost;
import com.obnotec.comaxphone.ui.products.ProductsFragment;
import com.obnotec.comaxphone.ui.recommendation.WorkWithoutStoreDialog;
import com.obnotec.comaxphone.ui.supplier.ISuppliersFragment;
import com.obnotec.comaxphone.ui.supplier.ISuppliersFragmentHost;
import com.obnotec.comaxphone.ui.supplier.SuppliersFragment;
import com.obnotec.comaxphone.view_model.IProductVM;
import com.obnotec.comaxphone.view_model.ISupplier;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ProcurementExpressActivity extends FragmentActivityWithToolbarAndSearch<IProcurementExpressPresenter> implements IProcurementExpressView, IProductsFragmentHost, ISuppliersFragmentHost, IProcurementExpressFragmentHost {

    private IProductsFragment productsFragment;
    /**
     * The supplier and procurement references are set when their screens are pushed and cleared by
     * onBackPressed; presenter results for a cleared screen are ignored.
     */
    private ISuppliersFragment suppliersFragment;
    private IProcurementExpressFragment procurementExpressFragment;
    /**
     * Gates the work-without-store dialog in onStart; the dialog callback clears it, so a later
     * onStart does not prompt again.
     */
    private boolean workWithoutStokeCheck = false;

    /**
     * Intent extra key carrying the table order button code given to getIntent.
     */
    private static final String KEY_PROCUREMENT_EXPR = "PROCUREMENT_EXPRESS";

    public static Intent getIntent(Context context, int tableOrderBtnCode) {
        Intent i = new Intent(context, ProcurementExpressActivity.class);
        i.putExtra(KEY_PROCUREMENT_EXPR, tableOrderBtnCode);
        return i;
    }

    @Override
    protected IProcurementExpressPresenter initPresenter() {
        return ProcurementExpressPresenter.providePresenter(this);
    }

    @Override
    public void setSortBtnVisibility(int value) {
        //do nothing
    }

    @Override
    public void onClick(View view) {
        // Clicks on any other view are ignored.
        if (view == toolbarCancel) { // Back button
            onBackPressed();
        }
    }

    /**
     * super pops one screen first. If the procurement screen was open, the toolbar is restored and
     * a second pop also removes the supplier list below it, when there is one, returning toward
     * the product search.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (procurementExpressFragment != null) {
            setCancelBtnBackgroundResource(R.drawable.x_white_new);
            setOnNextButtonVisibility(View.GONE);
            setSearchViewVisibility(View.VISIBLE);

            // Clearing this makes setProcurement and setUpdatedBalance drop later results meant
            // for the closed procurement screen.
            procurementExpressFragment = null;
            // Without this check, a second super call on an empty back stack would fall through to
            // the activity's default back handling instead of staying on the product search.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0)
                super.onBackPressed();
        }
        if (suppliersFragment != null) {
            // Leaving the supplier list installs the activity again as the toolbar next and cancel
            // listener.
            setOnNextListener(this);
            setOnCancelListener(this);
            suppliersFragment = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setToolbarTitle(R.string.procurement_express);
        setSearchHint(R.string.scan_barcode_or_product_name);
        if (workWithoutStokeCheck) {
            WorkWithoutStoreDialog.showWorkWithoutStoreDialog(this, (dialog, value) -> {
                dialog.dismiss();
                workWithoutStokeCheck = false;

                // Declining leaves the presenter's stroke mode as it was.
                if (value) {
                    presenter.setStrokeMode("1");
                }
            });
        }
    }

    @Override
    protected Fragment getFirstFragment(Bundle savedInstanceState) {
        productsFragment = ProductsFragment.newInstance(16, true);
        return (Fragment) productsFragment;
    }

    @Override
    public void getProducts(String filter, int searchType, IProductVM selectedProduct) {
        presenter.getProducts(filter, searchType, selectedProduct);
    }

    @Override
    public void clearSearch() {
        setQuery("", true);
    }

    @Override
    public void setSearchResult(List<IProductVM> data, boolean exactlySearch) {
        // Keeps only products that are not blocked for procurement at this moment.
        List<IProductVM> productsOk = new ArrayList<>();
        long current = Calendar.getInstance().getTimeInMillis();
        for (IProductVM item : data) {
            if (!item.isBlockedForProcurementNow()) {
                productsOk.add(item);
            }
        }
        // For example, three results with one blocked show two in the list; three results all
        // blocked show a toast and an alert and leave the list unchanged; an empty result changes
        // nothing.
        if (productsOk.isEmpty()) {
            if (!data.isEmpty()) {
                Toast.makeText(this, R.string.item_blocked_for_procurement, Toast.LENGTH_SHORT).show();
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle(R.string.alert);
                alertDialog.setMessage(R.string.item_blocked_for_procurement);
                alertDialog.show();
            }
        } else productsFragment.setSearchResult(productsOk, exactlySearch);
    }

    @Override
    public void onProductItemClicked(IProductVM data, int position) {
        presenter.setSelectedProduct(data);
        // The supplier list opens only while no supplier is selected. Otherwise the
        // procurement screen opens for the stored supplier.
        if (presenter.getSelectedSupplier() == null) {
            suppliersFragment = SuppliersFragment.newInstance(16, false);
            setFragmentToBackStack((Fragment) suppliersFragment);
        } else {
            onSupplierSelected(presenter.getSelectedSupplier(), position);
        }
    }

    @Override
    public void getSuppliers(String filterText, int filterType, ISupplier SelectedSuppliers) {
        presenter.getSuppliers();
    }

    @Override
    public void setSuppliers(List<ISupplier> data, boolean status) {
        // Results are shown only while the supplier list is open; the status flag is not passed
        // on, and false is given instead.
        if (suppliersFragment != null) {
            suppliersFragment.setSuppliers(data, false);
            hideKeyboard(searchEditText);
        }
    }

    @Override
    public void onSupplierSelected(ISupplier data, int position) {
        // The choice is stored before the push, so setupProcurement, which reads it back from the
        // presenter, finds it set. A new procurement screen is pushed on each selection.
        presenter.setSelectedSupplier(data);
        procurementExpressFragment = ProcurementExpressFragment.newInstance();
        setFragmentToBackStack((Fragment) procurementExpressFragment);
    }

    @Override
    public void setupProcurement() {
        procurementExpressFragment.setupProcurement(
                presenter.getSelectedSupplier().getSuppliersCode(),
                presenter.getSelectedProduct().getProductCode(),
                presenter.getStrokeMode());
    }

    @Override
    public void submitProcurement(List<QtyPrtSpk> data, String stockWork) {
        presenter.submitRecommendation(data, stockWork);
    }

    @Override
    public void reset() {
        onBackPressed();
    }

    @Override
    public void  setProcurement(SalesRecommendationResponse response) {
        // Null after the procurement screen is closed, in which case the response is dropped.
        if (procurementExpressFragment != null) {
            procurementExpressFragment.setProcurement(response);
        }
    }

    @Override
    public void setUpdatedBalance(double recomendedValue, double clientSetValue) {
        // Dropped the same way once the procurement screen is closed.
        if (procurementExpressFragment != null) {
            procurementExpressFragment.updateProcurement(recomendedValue, clientSetValue);
        }
    }

    @Override
    public void getProcurement(String supplier, String product) {
        presenter.getProcurement(supplier, product);
    }

    @Override
    public void updateProcurementBalance(String orderDate, String deliveryDate) {
        presenter.updateProcurementBalance(orderDate, deliveryDate);
    }
}
