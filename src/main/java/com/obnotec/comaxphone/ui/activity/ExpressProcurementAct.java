/*
 * Runs an express procurement flow in one fragment container. A submitted search starts a product
 * lookup through CheckProductTask. A product picked in ProductsListProcurementExpressFragment
 * starts a supplier lookup through CheckSupplierTask, and a supplier picked in
 * SupplierOrderProcExpressFragment opens ProcurementExpressFragment. The other public methods swap
 * in the product or supplier list, or show a toast for a missing item or supplier. code_product,
 * stored at the product step, and the static work_without_stoke flag carry into the last step, so
 * the product step must come before the supplier step. The toolbar's cancel and next views switch
 * between a close look and a save-and-menu look as the last fragment opens or closes.
 */
package com.obnotec.comaxphone.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.CheckProductTask;
import com.obnotec.comaxphone.api.requests.CheckSupplierTask;
import com.obnotec.comaxphone.objects.Product;
import com.obnotec.comaxphone.objects.Supplier;
import com.obnotec.comaxphone.ui.fragments.ProcurementExpressFragment;
import com.obnotec.comaxphone.ui.fragments.ProductsListProcurementExpressFragment;
import com.obnotec.comaxphone.ui.fragments.SupplierOrderProcExpressFragment;
import com.obnotec.comaxphone.ui.recommendation.WorkWithoutStoreDialog;

import java.util.ArrayList;

@Deprecated
public class ExpressProcurementAct extends ReportActivity implements View.OnClickListener {

    private SearchView searchView;
    /**
     * Holds the latest search text from both submit and change callbacks. It is sent to
     * CheckProductTask and shown in the no-supplier toast.
     */
    private String filterText;

    /**
     * Built during activity construction, so it is bound to the main thread's looper and posted
     * actions run on the UI thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * Static, so a value set by the dialog carries over to later instances in the same process.
     * The dialog's answer sets it to "1" or "0".
     */
    private static String work_without_stoke = "0";
    private ProcurementExpressFragment procurementExpressFragment;
    private SupplierOrderProcExpressFragment supplierOrderProcExpressFragment;
    private TextView save_btn;
    /**
     * Set when a product is picked and passed to ProcurementExpressFragment. It stays null until
     * the first product pick.
     */
    private String code_product;
    private View next;
    /**
     * Closes any open procurement fragment first, then starts a new product lookup for the current
     * filterText.
     */
    private final Runnable mFilterCustomerAction = () -> {
        reload();
        doLoadCustomersAction(null);
    };

    private static Intent getIntent(final Context context) {
        return new Intent(context, ExpressProcurementAct.class);
    }

    /**
     * Stores procurement_code under the extra key "PROCUREMENT_EXPRESS" on the base intent.
     */
    public static Intent getIntent(final Context context, final int procurement_code) {
        final Intent intent = getIntent(context);
        intent.putExtra("PROCUREMENT_EXPRESS", procurement_code);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_procurement);
        setupActionBar();
        // Shown on every onCreate, including recreation. Each answer sets the flag.
        WorkWithoutStoreDialog.showWorkWithoutStoreDialog(this, (dialog, isChecked) -> {
            dialog.dismiss();
            work_without_stoke = isChecked ? "1" : "0";
        });

        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getString(R.string.scan_barcode_or_product_name));
        // SearchView does not expose its inner plate and text field, so their framework ids are
        // looked up by name; the plate lookup is null-checked before use.
        int searchPlateId = getResources().getIdentifier("android:id/search_plate", null, null);
        int editTextId = getResources().getIdentifier("android:id/search_src_text", null, null);
        AutoCompleteTextView searchAutoCompleteTextView = (AutoCompleteTextView) searchView.findViewById(editTextId);
        // The pixel value from getDimension is applied without rescaling.
        searchAutoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.search_view_size));
        View searchPlate = searchView.findViewById(searchPlateId);
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(Color.TRANSPARENT);
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A non-empty submit removes any pending lookup before posting, so quick repeated
                // submits run the lookup once. An empty submit returns false and leaves the
                // default handling to the SearchView.
                filterText = query;
                if (!query.isEmpty()) {
                    mHandler.removeCallbacks(mFilterCustomerAction);
                    mHandler.post(mFilterCustomerAction);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing non-empty text after a submit cancels a lookup that has not run yet.
                // Clearing the field to empty leaves a pending lookup in place.
                filterText = newText;
                if (!newText.isEmpty()) {
                    mHandler.removeCallbacks(mFilterCustomerAction);
                }
                return false;
            }
        });
    }

    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.includeToolbar);
        setSupportActionBar(toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.action_bar_textView_title);
        // The view with id cancel serves as the close button and, at the last step, as the save
        // button. next stays hidden until a supplier is chosen.
        save_btn = (TextView) toolbar.findViewById(R.id.cancel);
        title.setText(R.string.procurement_express);
        next = toolbar.findViewById(R.id.actionBarNext);
        next.setVisibility(View.INVISIBLE);
        save_btn.setOnClickListener(this);
        next.setOnClickListener(this);
    }


    private void doLoadCustomersAction(final Product customer) {
        // Passes this activity both as the context and as the second constructor argument, with
        // "100" and the current filterText as task parameters.
        new CheckProductTask(this, this).execute("100", filterText);
    }

    public void openProductFragment(ArrayList<Product> productItems) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replaced without a back stack entry, so Back does not return from the product list to
        // what it replaced.
        fragmentTransaction.replace(R.id.fragment_container, ProductsListProcurementExpressFragment.newInstance(productItems)).commitAllowingStateLoss();
        next.setVisibility(View.INVISIBLE);

    }

    public void retrieveDataFromProductListFrag(String productCode, String kodItem) {
        // Kept for getDataFromSupplierOrderProcFrag; the supplier check itself uses both the
        // product code and the item code.
        code_product = productCode;
        new CheckSupplierTask(this, this).execute(code_product, kodItem);
        next.setVisibility(View.INVISIBLE);

    }

    public void terminateProgram(final int code) {
        // Code 1 clears the search text, which fires onQueryTextChange with an empty string and so
        // resets filterText; nothing is posted. Code 2 names the current filterText in the toast.
        // Other codes do nothing.
        switch (code) {
            case 1:
                Toast.makeText(ExpressProcurementAct.this, R.string.item_not_exist, Toast.LENGTH_SHORT).show();
                searchView.setQuery("", true);
                break;
            case 2:
                Toast.makeText(ExpressProcurementAct.this, getString(R.string.no_supplier_for_item, filterText), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    public void getDatFromCheckSupTaskMultipleSuppliers(ArrayList<Supplier> supplier) {
        // Kept in a field and added to the back stack, so Back returns to the product list and
        // onBackPressed can tell which step is open.
        supplierOrderProcExpressFragment = SupplierOrderProcExpressFragment.newInstance(supplier);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, supplierOrderProcExpressFragment).addToBackStack(null).commitAllowingStateLoss();
        next.setVisibility(View.INVISIBLE);
    }

    public void getDataFromSupplierOrderProcFrag(String sup) {
        // Reads work_without_stoke at this moment; a later dialog answer does not reach a fragment
        // that already exists. The toolbar then switches to save mode: save icon, visible menu
        // button, hidden search.
        procurementExpressFragment = ProcurementExpressFragment.newInstance(sup, code_product, work_without_stoke);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, procurementExpressFragment).addToBackStack(null).commitAllowingStateLoss();
        save_btn.setBackgroundResource(R.drawable.save_new_btn);
        next.setBackgroundResource(R.drawable.hamburger_without_frame);

        next.setVisibility(View.VISIBLE);
        save_btn.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);

    }

    public void reload() {
        // Acts only while a procurement fragment is open. It takes the fragment out without using
        // the back stack and restores the close icon.
        if (procurementExpressFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(procurementExpressFragment).commitAllowingStateLoss();

            if (next != null && save_btn != null) {
                save_btn.setBackgroundResource(R.drawable.x_white_new);
                next.setVisibility(View.GONE);

                // ProcurementExpressFragment.onStart sets itself as the click listener on these
                // two views, so the activity sets itself again to take them back.
                save_btn.setOnClickListener(this);
                next.setOnClickListener(this);

            }
        }
    }

    @Override
    public void onClick(View v) {

        // Only the cancel/save view is handled here; clicks on next do nothing in the activity.
        if (v == save_btn) {
            onBackPressed();
        }

    }

    @Override
    public void onBackPressed() {
        // At the procurement step, Back restores the close look and the search, then pops to the
        // supplier list. Both references are cleared before the pop, so a second Back only pops
        // the back stack without touching the toolbar.
        if (procurementExpressFragment != null) {
            save_btn.setBackgroundResource(R.drawable.x_white_new);
            next.setVisibility(View.GONE);

            save_btn.setOnClickListener(this);
            next.setOnClickListener(this);

            searchView.setVisibility(View.VISIBLE);
        }
        if (supplierOrderProcExpressFragment != null) {

            save_btn.setOnClickListener(this);
            next.setOnClickListener(this);
        }
        procurementExpressFragment = null;
        supplierOrderProcExpressFragment = null;
        super.onBackPressed();

    }
}
