/*
 * Hosts product search. The first fragment is the product list, and a tapped product is replaced
 * by its details fragment. Searches go to the presenter, which returns pages through setProducts
 * into the list fragment. The details fragment asks for its data through getProductDetails, and
 * the presenter answers through setDetails, which reaches the fragment kept in detailsFragment.
 * When both cached add-product flags equal "1", a tap also shows an edit button that opens
 * NewItemCreationActivity with request code 10. Any result for that code rebuilds the list
 * fragment.
 */
package com.obnotec.comaxphone.ui.products;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.ui.common.activity.FragmentActivityWithToolbarAndSearch;
import com.obnotec.comaxphone.ui.new_item_creation.NewItemCreationActivity;
import com.obnotec.comaxphone.ui.util.Mapper;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.view_model.IProductVM;

import java.util.List;

public class ProductsActivity extends FragmentActivityWithToolbarAndSearch<IProductsPresenter>
        implements IProductsView, View.OnClickListener,
        IProductsFragmentHost, IProductDetailsFragmentHost{

    private IProductsFragment mainFragment;
    private IProductDetailsFragment detailsFragment;

    public static Intent getIntent(Context context, long itemId) {
        Intent intent = new Intent(context, ProductsActivity.class);
        intent.putExtra("ITEM", itemId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same value 6 is passed to the list fragment in getFirstFragment.
        presenter.setCachedDoc(6);
    }

    @Override
    protected IProductsPresenter initPresenter() {
        return ProductsPresenter.providePresenter(this);
    }

    @Override
    protected Fragment getFirstFragment(Bundle savedInstanceState) {
        ProductsFragment pf = ProductsFragment.newInstance(6);
        // Kept so that setProducts can reach the list, and replaced whenever the first fragment is
        // built again.
        this.mainFragment = pf;
        return pf;
    }

    @Override
    public void setSortBtnVisibility(int visibility) {

    }

    /**
     * A new search hides the edit button, which only a selected item can show. The doc argument is
     * passed on as the paging position; last is not passed on.
     */
    @Override
    public void getProducts(String text, int doc, final IProductVM last) {
        setEditBtnVisibility(View.GONE);
        presenter.getProducts(text, doc);
    }

    @Override
    public void setProducts(List<ItemEntity> products, boolean isFinal, int previousCount) {
        // A position of 0 means a new search, which replaces the results. Any other position
        // appends the next page.
        if (previousCount == 0)
            mainFragment.setSearchResult(Mapper.remapItemsAsIProducts(products), isFinal);
        else
            mainFragment.addSearchResult(Mapper.remapItemsAsIProducts(products), isFinal);
    }

    @Override
    public void onProductItemClicked(IProductVM vm, int position) {
        // The edit button is offered only when both the store flag and the user flag are "1".
        if(Cache.getInstance().getMesofon_SwAddPrt().equals("1")
                && Cache.getInstance().getUser_SwAddPrt().equals("1")) {
            setEditBtnVisibility(View.VISIBLE);
            // The listener captures this tap's item, so the edit screen opens with the item that
            // was tapped last.
            setOnEditBtnListener(view -> {
                Intent intent = new Intent(this, NewItemCreationActivity.class);
                intent.putExtra("UPDATE_ITEM", vm.getItemC());
                startActivityForResult(intent, 10);
            });
        }

        ProductDetailsFragment instance = ProductDetailsFragment.getInstance(vm.getProductC());
        // Kept so that setDetails can reach this fragment once the presenter answers.
        detailsFragment = instance;
        setFragment(instance, true, null);
    }

    @Override
    public void getProductDetails(String productC) {
        presenter.getProductDetails(productC);
    }

    @Override
    public void setDetails(ProductDetailsModel details) {
        detailsFragment.setDetails(details);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so any return from the edit screen rebuilds the list and
        // clears the shown results.
        if(requestCode == 10)
            setFragment(getFirstFragment(null));
    }
}
