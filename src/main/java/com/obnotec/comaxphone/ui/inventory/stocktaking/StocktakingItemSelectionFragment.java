/*
 * Hosts one RecyclerView and switches it between two adapters: the stocktaking items already
 * selected, and product search results. isProductListAdapter decides which adapter setAdapter
 * builds; setSearchResult, showSelectedList and setCurrentStockTakingItems change that flag. The
 * host activity must implement the listener interface, which onAttach checks, and is also cast to
 * StocktakingActivity in onCreate. Through the listener the fragment starts searches, reports
 * selections, toggles the next button and moves on to the submission screen. Each setAdapter call
 * creates a new adapter instance instead of reusing the previous one.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StockTakingItemNewEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.view_model.IProductVM;

import java.util.ArrayList;
import java.util.List;

public class StocktakingItemSelectionFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private OnItemSelectionListInteractionListener mListener;

    private RecyclerView recyclerView;
    public StocktakingItemSelectionAdapter stocktakingItemSelectionAdapter;
    private StocktakingProductsListAdapter stocktakingItemsListAdapter;
    /**
     * The selected items. setData, refreshItems and setCurrentStockTakingItems replace it
     * outright, and it is handed by reference to the item adapter.
     */
    private List<StockTakingItemNewEntity> mItemEntities = new ArrayList<>();
    private List<IProductVM> productsList = new ArrayList<>();
    StocktakingNewEntity currentStocktaking;
    private View view;
    private StocktakingActivity root;
    /**
     * True means the recycler shows search results; false means it shows the selected items.
     */
    public boolean isProductListAdapter = false;

    public StocktakingItemSelectionFragment() {
    }

    public static StocktakingItemSelectionFragment newInstance(int columnCount) {
        StocktakingItemSelectionFragment fragment = new StocktakingItemSelectionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onStart and onNextClick call methods on root, so the host must be a StocktakingActivity
        // or this cast throws ClassCastException.
        root = (StocktakingActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_stocktaking_item_list, container, false);
        recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // setAdapter also runs in onStart, so any list or mode changed while the fragment was
        // stopped is rebuilt there.
        setAdapter();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setupActivityView();
        setAdapter();
        // Once the item count reaches the configured maximum, shows the limit message and hides
        // the activity's search view and menu button.
        if (checkMaxLines()) {
            root.showException(R.string.msg_max_line);
            root.setSearchViewVisibility(View.GONE);
            root.setMenuBtnVisibility(View.GONE);
        }
    }

    public void setupActivityView() {
        // The next button is shown only when at least one item is selected and hidden otherwise.
        if (mItemEntities.size() > 0) {
            mListener.setOnNextButtonVisibility(View.VISIBLE);
        } else {
            mListener.setOnNextButtonVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes the attach fail with a
        // RuntimeException.
        if (context instanceof OnItemSelectionListInteractionListener) {
            mListener = (OnItemSelectionListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void setProductListAdapter(boolean isProductListAdapter) {
        this.isProductListAdapter = isProductListAdapter;
    }

    public void setAdapter() {
        // Search mode: builds a products adapter over productsList, attaches it and refreshes it.
        if (isProductListAdapter) {
            stocktakingItemsListAdapter = new StocktakingProductsListAdapter(productsList, mListener);
            stocktakingItemsListAdapter.setItems(productsList);
            recyclerView.setAdapter(stocktakingItemsListAdapter);
            stocktakingItemsListAdapter.notifyDataSetChanged();
        } else {
            // With nothing selected yet, asks the listener to search the current stocktaking's
            // products with an empty string.
            if (mItemEntities.isEmpty()) {
                mListener.searchCurrentStocktakingProducts("");
            }
            // location
            StoreEntity storeEntity = StoreDataSource.getInstance().findByStoreC(UniRequest.store.getC());
            Boolean SwMikum = false;
            if(storeEntity != null && Cache.getInstance().getMesofon_Sfira_SwByMikum().equals("1") && storeEntity.getPlace().equals("1"))
                SwMikum = true;

            stocktakingItemSelectionAdapter = new StocktakingItemSelectionAdapter(mItemEntities, mListener,SwMikum);
            stocktakingItemSelectionAdapter.setItems(mItemEntities);
            recyclerView.setAdapter(stocktakingItemSelectionAdapter);
            stocktakingItemSelectionAdapter.notifyDataSetChanged();

            setupNextBtn();

        }
    }

    public void setData(StocktakingNewEntity stocktakingEntity, List<StockTakingItemNewEntity> stockTakingItemNewEntities) {
        currentStocktaking = stocktakingEntity;
        mItemEntities = stockTakingItemNewEntities;
    }


    public void refreshItems(List<StockTakingItemNewEntity> stockTakingItemEntities) {
        mItemEntities = stockTakingItemEntities;
        stocktakingItemSelectionAdapter.setItems(mItemEntities);
    }

    private boolean checkMaxLines() {
        // The max-line setting is parsed as an int, and non-numeric text throws
        // NumberFormatException. Zero turns the limit off. With max 50, 50 items give true and 49
        // give false.
        int maxLines = Integer.parseInt(Cache.getInstance().getStocktakingPrefsInstance().getMaxLine_masofon());
        return maxLines <= mItemEntities.size() && maxLines != 0;
    }

    public void addSearchResult(List<IProductVM> productList, boolean isBarcode) {
        // Results are appended only after a products adapter has been created; before that they
        // are dropped.
        if (stocktakingItemsListAdapter != null) {
            stocktakingItemsListAdapter.addItems(productList);
        }
    }

    public void setSearchResult(List<IProductVM> productList, boolean isBarcode) {
        productsList = productList;
        isProductListAdapter = true;
        // Null or empty results switch back to the selected-items list, because showSelectedList
        // resets the flag to false.
        if (productList == null || productList.size() == 0) {
            showSelectedList();
            return;
        }

        // A single result skips the list and goes straight to onProductSelected at position 0. The
        // flag stays true but the adapter is not rebuilt here.
        if (productsList.size() == 1)
            mListener.onProductSelected(productsList.get(0), 0);
        else {
            isProductListAdapter = true;
            setAdapter();
        }
    }

    /**
     * Only stores the list and the mode; the display changes the next time setAdapter runs, for
     * example in onStart.
     */
    public void setCurrentStockTakingItems(List<StockTakingItemNewEntity> stockTakingItemEntities) {
        isProductListAdapter = false;
        mItemEntities = stockTakingItemEntities;
    }

    private void showSelectedList() {
        isProductListAdapter = false;
        setAdapter();
        setupNextBtn();
    }

    /**
     * Unlike setupActivityView, this only ever shows the button and never hides it.
     */
    private void setupNextBtn() {
        if (mItemEntities.size() > 0) {
            mListener.setOnNextButtonVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands the current list to the listener before the submission fragment is shown, then returns
     * focus to the activity's search.
     */
    public void onNextClick() {
        mListener.setCurrentStocktakingItems(mItemEntities);
        mListener.showStockingSubmissionFragment();
        root.setSearchFocuse();
    }

    /**
     * Implemented by the host activity, and passed to both adapters so row taps reach it.
     */
    public interface OnItemSelectionListInteractionListener {
        void onItemSelectionListInteraction(StockTakingItemNewEntity item);

        void setOnNextButtonVisibility(int visibility);

        void setCurrentStocktakingItems(List<StockTakingItemNewEntity> stockTakingItemEntities);

        void showStockingSubmissionFragment();

        void searchCurrentStocktakingProducts(String str);

        void onItemClicked(StockTakingItemNewEntity item, int pos);

        void onProductSelected(IProductVM item, int pos);

        void getProducts(String searchFromText, int page, IProductVM item);
    }
}
