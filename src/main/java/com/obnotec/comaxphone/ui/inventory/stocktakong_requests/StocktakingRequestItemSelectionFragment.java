/*
 * Shows a vertical list of stocktaking request items taken from a list that the host fills through
 * setDocsList, and passes item clicks and long clicks to the host Context, which must implement
 * the nested listener interface. onAttach stores the host as the listener before onCreateView
 * builds the adapter with it. The new-item button from the shared list layout is hidden here.
 */
package com.obnotec.comaxphone.ui.inventory.stocktakong_requests;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxphone.R;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class StocktakingRequestItemSelectionFragment extends Fragment {

    private OnItemSelectionListInteractionListener mListener;
    private StocktakingRequestItemSelectionAdapter adapter;
    /**
     * Created once and only cleared and refilled, never reassigned, so the instance handed to the
     * adapter stays the one that setDocsList changes.
     */
    private ArrayList<StocktakingRequestItem> mStocktakingEntityArrayList = new ArrayList<>();

    public interface OnItemSelectionListInteractionListener {
        void onItemClicked(StocktakingRequestItem entity, boolean longClick);
    }

    public StocktakingRequestItemSelectionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stocktaking_list, container, false);
        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Passes mListener, which onAttach has already set by this point in the fragment
        // lifecycle; the adapter is also kept in a field.
        recyclerView.setAdapter(adapter = new StocktakingRequestItemSelectionAdapter(getContext() , mStocktakingEntityArrayList, mListener));
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.new_stocktaking_fab);
        fab.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at once with a RuntimeException,
        // before any view exists.
        if (context instanceof OnItemSelectionListInteractionListener) {
            mListener = (OnItemSelectionListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IStockTakingRequestDocsInteractionListener");
        }
    }

    public void setDocsList(List<StocktakingRequestItem> docsList){
        // Clear followed by addAll replaces the contents in place. An empty list leaves it empty,
        // and a null list makes addAll throw.
        mStocktakingEntityArrayList.clear();
        mStocktakingEntityArrayList.addAll(docsList);
    }

}
